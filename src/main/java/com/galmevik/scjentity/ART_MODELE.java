/*
 * Maps rows of the ART_MODELE table onto an ScjEntity subclass typed on itself, with one public
 * field per column, keyed on ID_MODELE. Instances are built empty, from all fifteen values, or
 * from the key alone.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_MODELE")
public class ART_MODELE extends ScjEntity<ART_MODELE>
{
	@Column (name = "ID_MODELE", primarykey = true)
	public Integer ID_MODELE;

	/**
	 * Named like ART_MARQUE's key field, just as ID_DOMAINE_FOURNISSEUR below matches
	 * ART_FOURNISSEUR's. Both are plain Integers, and this class enforces no link between them.
	 */
	public Integer ID_DOMAINE_MARQUE;

	public Integer ID_DOMAINE_FOURNISSEUR;

	public Integer ID_SOCIETE;

	public String CODE_MODELE;

	public String LIBELLE_MAINTENANCE;

	public Boolean MOD_ACTIF;

	public Long MOD_QUANTITE_DECIMALE;

	public Boolean ARCHIVE;

	public Long DATE_CREATION;

	public Integer SITE_CREATION;

	public Long DATE_MOV;

	public Integer SITE_MOV;

	public String CODE_MOV;

	public Long DATE_INTEGRATION;

	public ART_MODELE()
	{
	}

	/**
	 * Unlike most classes here, __ARCHIVE comes ninth, before __DATE_CREATION, matching this
	 * class's field order. A call copied from another class's argument order must be adjusted.
	 */
	public ART_MODELE(Integer __ID_MODELE,
		Integer __ID_DOMAINE_MARQUE,
		Integer __ID_DOMAINE_FOURNISSEUR,
		Integer __ID_SOCIETE,
		String __CODE_MODELE,
		String __LIBELLE_MAINTENANCE,
		Boolean __MOD_ACTIF,
		Long __MOD_QUANTITE_DECIMALE,
		Boolean __ARCHIVE,
		Long __DATE_CREATION,
		Integer __SITE_CREATION,
		Long __DATE_MOV,
		Integer __SITE_MOV,
		String __CODE_MOV,
		Long __DATE_INTEGRATION )
	{
		ID_MODELE = __ID_MODELE;
		ID_DOMAINE_MARQUE = __ID_DOMAINE_MARQUE;
		ID_DOMAINE_FOURNISSEUR = __ID_DOMAINE_FOURNISSEUR;
		ID_SOCIETE = __ID_SOCIETE;
		CODE_MODELE = __CODE_MODELE;
		LIBELLE_MAINTENANCE = __LIBELLE_MAINTENANCE;
		MOD_ACTIF = __MOD_ACTIF;
		MOD_QUANTITE_DECIMALE = __MOD_QUANTITE_DECIMALE;
		ARCHIVE = __ARCHIVE;
		DATE_CREATION = __DATE_CREATION;
		SITE_CREATION = __SITE_CREATION;
		DATE_MOV = __DATE_MOV;
		SITE_MOV = __SITE_MOV;
		CODE_MOV = __CODE_MOV;
		DATE_INTEGRATION = __DATE_INTEGRATION;
	}

	public ART_MODELE(Integer ID_MODELE)
	{
		this.ID_MODELE = ID_MODELE;
	}
}
