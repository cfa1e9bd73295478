/*
 * Maps rows of the ART_MARQUE table onto an ScjEntity subclass typed on itself, with one public
 * field per column, keyed on ID_DOMAINE_MARQUE. Instances are built empty, from all thirteen
 * values, or from the key alone.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_MARQUE")
public class ART_MARQUE extends ScjEntity<ART_MARQUE>
{
	@Column (name = "ID_DOMAINE_MARQUE", primarykey = true)
	public Integer ID_DOMAINE_MARQUE;

	public Integer ID_SOCIETE;

	public String CODE_MARQUE;

	public String LIBELLE_MAINTENANCE;

	public Integer MAR_ORDRE;

	/**
	 * Declared as the Boolean wrapper type. An object built with the key-only constructor leaves
	 * it null, and unboxing that null throws NullPointerException.
	 */
	public Boolean MAR_DEFAUT;

	public Long DATE_CREATION;

	public Integer SITE_CREATION;

	public Long DATE_MOV;

	public Integer SITE_MOV;

	public String CODE_MOV;

	public Long DATE_INTEGRATION;

	public Boolean ARCHIVE;

	public ART_MARQUE()
	{
	}

	public ART_MARQUE(Integer __ID_DOMAINE_MARQUE,
		Integer __ID_SOCIETE,
		String __CODE_MARQUE,
		String __LIBELLE_MAINTENANCE,
		Integer __MAR_ORDRE,
		Boolean __MAR_DEFAUT,
		Long __DATE_CREATION,
		Integer __SITE_CREATION,
		Long __DATE_MOV,
		Integer __SITE_MOV,
		String __CODE_MOV,
		Long __DATE_INTEGRATION,
		Boolean __ARCHIVE )
	{
		ID_DOMAINE_MARQUE = __ID_DOMAINE_MARQUE;
		ID_SOCIETE = __ID_SOCIETE;
		CODE_MARQUE = __CODE_MARQUE;
		LIBELLE_MAINTENANCE = __LIBELLE_MAINTENANCE;
		MAR_ORDRE = __MAR_ORDRE;
		MAR_DEFAUT = __MAR_DEFAUT;
		DATE_CREATION = __DATE_CREATION;
		SITE_CREATION = __SITE_CREATION;
		DATE_MOV = __DATE_MOV;
		SITE_MOV = __SITE_MOV;
		CODE_MOV = __CODE_MOV;
		DATE_INTEGRATION = __DATE_INTEGRATION;
		ARCHIVE = __ARCHIVE;
	}

	public ART_MARQUE(Integer ID_DOMAINE_MARQUE)
	{
		// The this prefix targets the field, which the parameter shadows. The remaining twelve
		// fields stay null.
		this.ID_DOMAINE_MARQUE = ID_DOMAINE_MARQUE;
	}
}
