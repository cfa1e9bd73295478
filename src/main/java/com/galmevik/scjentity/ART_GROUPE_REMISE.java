/*
 * Maps rows of the ART_GROUPE_REMISE table onto an ScjEntity subclass typed on itself, with one
 * public field per column, keyed on ID_DOMAINE_GROUPE_REMISE. Instances are built empty, from all
 * eleven values, or from the key alone.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_GROUPE_REMISE")
public class ART_GROUPE_REMISE extends ScjEntity<ART_GROUPE_REMISE>
{
	@Column (name = "ID_DOMAINE_GROUPE_REMISE", primarykey = true)
	public Integer ID_DOMAINE_GROUPE_REMISE;

	public Integer ID_SOCIETE;

	public String CODE_GROUPE_REMISE;

	public String LIBELLE_MAINTENANCE;

	public Long DATE_CREATION;

	public Integer SITE_CREATION;

	public Long DATE_MOV;

	public Integer SITE_MOV;

	public String CODE_MOV;

	public Long DATE_INTEGRATION;

	public Boolean ARCHIVE;

	public ART_GROUPE_REMISE()
	{
	}

	/**
	 * Each argument is stored in its same-named field. The first two are both Integer, so
	 * reversing __ID_DOMAINE_GROUPE_REMISE and __ID_SOCIETE compiles but corrupts the key.
	 */
	public ART_GROUPE_REMISE(Integer __ID_DOMAINE_GROUPE_REMISE,
		Integer __ID_SOCIETE,
		String __CODE_GROUPE_REMISE,
		String __LIBELLE_MAINTENANCE,
		Long __DATE_CREATION,
		Integer __SITE_CREATION,
		Long __DATE_MOV,
		Integer __SITE_MOV,
		String __CODE_MOV,
		Long __DATE_INTEGRATION,
		Boolean __ARCHIVE )
	{
		ID_DOMAINE_GROUPE_REMISE = __ID_DOMAINE_GROUPE_REMISE;
		ID_SOCIETE = __ID_SOCIETE;
		CODE_GROUPE_REMISE = __CODE_GROUPE_REMISE;
		LIBELLE_MAINTENANCE = __LIBELLE_MAINTENANCE;
		DATE_CREATION = __DATE_CREATION;
		SITE_CREATION = __SITE_CREATION;
		DATE_MOV = __DATE_MOV;
		SITE_MOV = __SITE_MOV;
		CODE_MOV = __CODE_MOV;
		DATE_INTEGRATION = __DATE_INTEGRATION;
		ARCHIVE = __ARCHIVE;
	}

	public ART_GROUPE_REMISE(Integer ID_DOMAINE_GROUPE_REMISE)
	{
		// The other ten fields stay null.
		this.ID_DOMAINE_GROUPE_REMISE = ID_DOMAINE_GROUPE_REMISE;
	}
}
