/*
 * Maps rows of the ART_MODELE_LIBELLE table onto an ScjEntity subclass typed on itself, keyed on
 * the pair ID_MODELE and ID_LANGUE. Instances are built empty, from all thirteen values, or from
 * the two key values.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_MODELE_LIBELLE")
public class ART_MODELE_LIBELLE extends ScjEntity<ART_MODELE_LIBELLE>
{
	@Column (name = "ID_MODELE", primarykey = true)
	public Integer ID_MODELE;

	@Column (name = "ID_LANGUE", primarykey = true)
	public Integer ID_LANGUE;

	public String MOD_LIBELLE_COURT;

	public String MOD_LIBELLE_LONG;

	public String MOD_ARGUMENT;

	public String MOD_OBS;

	public Boolean ARCHIVE;

	public Long DATE_CREATION;

	public Integer SITE_CREATION;

	public Long DATE_MOV;

	public Integer SITE_MOV;

	public String CODE_MOV;

	public Long DATE_INTEGRATION;

	public ART_MODELE_LIBELLE()
	{
	}

	/**
	 * Four String arguments follow the key, __MOD_LIBELLE_COURT through __MOD_OBS, so the compiler
	 * does not check their order. Here __ARCHIVE comes before the DATE and SITE values, matching
	 * the field order.
	 */
	public ART_MODELE_LIBELLE(Integer __ID_MODELE,
		Integer __ID_LANGUE,
		String __MOD_LIBELLE_COURT,
		String __MOD_LIBELLE_LONG,
		String __MOD_ARGUMENT,
		String __MOD_OBS,
		Boolean __ARCHIVE,
		Long __DATE_CREATION,
		Integer __SITE_CREATION,
		Long __DATE_MOV,
		Integer __SITE_MOV,
		String __CODE_MOV,
		Long __DATE_INTEGRATION )
	{
		ID_MODELE = __ID_MODELE;
		ID_LANGUE = __ID_LANGUE;
		MOD_LIBELLE_COURT = __MOD_LIBELLE_COURT;
		MOD_LIBELLE_LONG = __MOD_LIBELLE_LONG;
		MOD_ARGUMENT = __MOD_ARGUMENT;
		MOD_OBS = __MOD_OBS;
		ARCHIVE = __ARCHIVE;
		DATE_CREATION = __DATE_CREATION;
		SITE_CREATION = __SITE_CREATION;
		DATE_MOV = __DATE_MOV;
		SITE_MOV = __SITE_MOV;
		CODE_MOV = __CODE_MOV;
		DATE_INTEGRATION = __DATE_INTEGRATION;
	}

	public ART_MODELE_LIBELLE(Integer ID_MODELE,
		Integer ID_LANGUE )
	{
		// Both key fields are set; the remaining eleven stay null.
		this.ID_MODELE = ID_MODELE;
		this.ID_LANGUE = ID_LANGUE;
	}
}
