/*
 * Maps rows of the ART_FOURNISSEUR table onto an ScjEntity subclass typed on itself, with one
 * public field per column, keyed on ID_DOMAINE_FOURNISSEUR. Instances are built empty, from all
 * thirteen values, or from the key alone.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_FOURNISSEUR")
public class ART_FOURNISSEUR extends ScjEntity<ART_FOURNISSEUR>
{
	@Column (name = "ID_DOMAINE_FOURNISSEUR", primarykey = true)
	public Integer ID_DOMAINE_FOURNISSEUR;

	public Integer ID_SOCIETE;

	public String CODE_FOURNISSEUR;

	public String FOU_NOM;

	public Integer FOU_ORDRE;

	/**
	 * Declared as Boolean rather than boolean, so it can hold null as well as true and false.
	 * Unboxing a null here throws NullPointerException.
	 */
	public Boolean FOU_DEFAUT;

	public Long DATE_CREATION;

	public Integer SITE_CREATION;

	public Long DATE_MOV;

	public Integer SITE_MOV;

	public String CODE_MOV;

	public Long DATE_INTEGRATION;

	public Boolean ARCHIVE;

	public ART_FOURNISSEUR()
	{
	}

	public ART_FOURNISSEUR(Integer __ID_DOMAINE_FOURNISSEUR,
		Integer __ID_SOCIETE,
		String __CODE_FOURNISSEUR,
		String __FOU_NOM,
		Integer __FOU_ORDRE,
		Boolean __FOU_DEFAUT,
		Long __DATE_CREATION,
		Integer __SITE_CREATION,
		Long __DATE_MOV,
		Integer __SITE_MOV,
		String __CODE_MOV,
		Long __DATE_INTEGRATION,
		Boolean __ARCHIVE )
	{
		ID_DOMAINE_FOURNISSEUR = __ID_DOMAINE_FOURNISSEUR;
		ID_SOCIETE = __ID_SOCIETE;
		CODE_FOURNISSEUR = __CODE_FOURNISSEUR;
		FOU_NOM = __FOU_NOM;
		FOU_ORDRE = __FOU_ORDRE;
		FOU_DEFAUT = __FOU_DEFAUT;
		DATE_CREATION = __DATE_CREATION;
		SITE_CREATION = __SITE_CREATION;
		DATE_MOV = __DATE_MOV;
		SITE_MOV = __SITE_MOV;
		CODE_MOV = __CODE_MOV;
		DATE_INTEGRATION = __DATE_INTEGRATION;
		ARCHIVE = __ARCHIVE;
	}

	public ART_FOURNISSEUR(Integer ID_DOMAINE_FOURNISSEUR)
	{
		// Only the key is set; the other twelve fields stay null.
		this.ID_DOMAINE_FOURNISSEUR = ID_DOMAINE_FOURNISSEUR;
	}
}
