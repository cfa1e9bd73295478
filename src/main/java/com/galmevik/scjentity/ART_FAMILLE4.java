/*
 * Maps rows of the ART_FAMILLE4 table onto an ScjEntity subclass typed on itself, with one public
 * field per column. Instances are built in one of three ways: empty, from all fifteen values, or
 * from the key alone. After that, callers read and set the fields directly.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_FAMILLE4")
public class ART_FAMILLE4 extends ScjEntity<ART_FAMILLE4>
{
	@Column (name = "ID_DOMAINE_FAMILLE4", primarykey = true)
	public Integer ID_DOMAINE_FAMILLE4;

	public Integer ID_SOCIETE;

	public Integer ID_DOMAINE_FAMILLE3;

	public String CODE_FAMILLE4;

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

	public ART_FAMILLE4()
	{
	}

	/**
	 * Arguments are positional, and each one lands in the field of the same name. Swapping two
	 * Integer arguments, such as __ID_SOCIETE and __ID_DOMAINE_FAMILLE3, still compiles but stores
	 * each value in the other's field.
	 */
	public ART_FAMILLE4(Integer __ID_DOMAINE_FAMILLE4,
		Integer __ID_SOCIETE,
		Integer __ID_DOMAINE_FAMILLE3,
		String __CODE_FAMILLE4,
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
		ID_DOMAINE_FAMILLE4 = __ID_DOMAINE_FAMILLE4;
		ID_SOCIETE = __ID_SOCIETE;
		ID_DOMAINE_FAMILLE3 = __ID_DOMAINE_FAMILLE3;
		CODE_FAMILLE4 = __CODE_FAMILLE4;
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

	public ART_FAMILLE4(Integer ID_DOMAINE_FAMILLE4)
	{
		// The this prefix is needed because the parameter shadows the field. Every other field
		// stays null.
		this.ID_DOMAINE_FAMILLE4 = ID_DOMAINE_FAMILLE4;
	}
}
