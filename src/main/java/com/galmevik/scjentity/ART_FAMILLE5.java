/*
 * Maps rows of the ART_FAMILLE5 table onto an ScjEntity subclass typed on itself, with one public
 * field per column. It has the same shape as ART_FAMILLE4 but is keyed on ID_DOMAINE_FAMILLE5.
 * Instances are built empty, from all fifteen values, or from the key alone.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_FAMILLE5")
public class ART_FAMILLE5 extends ScjEntity<ART_FAMILLE5>
{
	@Column (name = "ID_DOMAINE_FAMILLE5", primarykey = true)
	public Integer ID_DOMAINE_FAMILLE5;

	public Integer ID_SOCIETE;

	/**
	 * A plain Integer with the same name as ART_FAMILLE4's key field. Nothing in this class checks
	 * that such a row exists.
	 */
	public Integer ID_DOMAINE_FAMILLE4;

	public String CODE_FAMILLE5;

	public String LIBELLE_MAINTENANCE;

	public Integer FAM_ORDRE;

	public Boolean FAM_DEFAUT;

	public String FAM_VIGNETTE;

	public Long DATE_CREATION;

	public Integer SITE_CREATION;

	public Long DATE_MOV;

	public Integer SITE_MOV;

	public String CODE_MOV;

	public Long DATE_INTEGRATION;

	public Boolean ARCHIVE;

	public ART_FAMILLE5()
	{
	}

	public ART_FAMILLE5(Integer __ID_DOMAINE_FAMILLE5,
		Integer __ID_SOCIETE,
		Integer __ID_DOMAINE_FAMILLE4,
		String __CODE_FAMILLE5,
		String __LIBELLE_MAINTENANCE,
		Integer __FAM_ORDRE,
		Boolean __FAM_DEFAUT,
		String __FAM_VIGNETTE,
		Long __DATE_CREATION,
		Integer __SITE_CREATION,
		Long __DATE_MOV,
		Integer __SITE_MOV,
		String __CODE_MOV,
		Long __DATE_INTEGRATION,
		Boolean __ARCHIVE )
	{
		ID_DOMAINE_FAMILLE5 = __ID_DOMAINE_FAMILLE5;
		ID_SOCIETE = __ID_SOCIETE;
		ID_DOMAINE_FAMILLE4 = __ID_DOMAINE_FAMILLE4;
		CODE_FAMILLE5 = __CODE_FAMILLE5;
		LIBELLE_MAINTENANCE = __LIBELLE_MAINTENANCE;
		FAM_ORDRE = __FAM_ORDRE;
		FAM_DEFAUT = __FAM_DEFAUT;
		FAM_VIGNETTE = __FAM_VIGNETTE;
		DATE_CREATION = __DATE_CREATION;
		SITE_CREATION = __SITE_CREATION;
		DATE_MOV = __DATE_MOV;
		SITE_MOV = __SITE_MOV;
		CODE_MOV = __CODE_MOV;
		DATE_INTEGRATION = __DATE_INTEGRATION;
		ARCHIVE = __ARCHIVE;
	}

	public ART_FAMILLE5(Integer ID_DOMAINE_FAMILLE5)
	{
		// Without this, the assignment would target the parameter instead of the field. All
		// non-key fields stay null.
		this.ID_DOMAINE_FAMILLE5 = ID_DOMAINE_FAMILLE5;
	}
}
