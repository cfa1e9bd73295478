/*
 * Maps rows of the ART_MODELE_CLASSIFICATION table onto an ScjEntity subclass typed on itself,
 * with one public field per column, keyed on ID_CLASSIFICATION alone. Instances are built empty,
 * from all fifteen values, or from the key alone.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_MODELE_CLASSIFICATION")
public class ART_MODELE_CLASSIFICATION extends ScjEntity<ART_MODELE_CLASSIFICATION>
{
	@Column (name = "ID_CLASSIFICATION", primarykey = true)
	public Integer ID_CLASSIFICATION;

	/**
	 * Named like ART_MODELE's key field but not annotated as a key here. ID_CLASSIFICATION alone
	 * is marked as the key.
	 */
	public Integer ID_MODELE;

	public Integer ID_DOMAINE_FAMILLE1;

	public Integer ID_DOMAINE_FAMILLE2;

	public Integer ID_DOMAINE_FAMILLE3;

	public Integer ID_DOMAINE_FAMILLE4;

	public Integer ID_DOMAINE_FAMILLE5;

	public Long CLA_DEBUT;

	public Long DATE_CREATION;

	public Integer SITE_CREATION;

	public Long DATE_MOV;

	public Integer SITE_MOV;

	public String CODE_MOV;

	public Long DATE_INTEGRATION;

	public Boolean ARCHIVE;

	public ART_MODELE_CLASSIFICATION()
	{
	}

	/**
	 * Seven Integer ids lead the list, so swapping, for example, __ID_MODELE and
	 * __ID_DOMAINE_FAMILLE1 compiles. __CLA_DEBUT and __DATE_CREATION are adjacent Long arguments
	 * and can also be swapped silently.
	 */
	public ART_MODELE_CLASSIFICATION(Integer __ID_CLASSIFICATION,
		Integer __ID_MODELE,
		Integer __ID_DOMAINE_FAMILLE1,
		Integer __ID_DOMAINE_FAMILLE2,
		Integer __ID_DOMAINE_FAMILLE3,
		Integer __ID_DOMAINE_FAMILLE4,
		Integer __ID_DOMAINE_FAMILLE5,
		Long __CLA_DEBUT,
		Long __DATE_CREATION,
		Integer __SITE_CREATION,
		Long __DATE_MOV,
		Integer __SITE_MOV,
		String __CODE_MOV,
		Long __DATE_INTEGRATION,
		Boolean __ARCHIVE )
	{
		ID_CLASSIFICATION = __ID_CLASSIFICATION;
		ID_MODELE = __ID_MODELE;
		ID_DOMAINE_FAMILLE1 = __ID_DOMAINE_FAMILLE1;
		ID_DOMAINE_FAMILLE2 = __ID_DOMAINE_FAMILLE2;
		ID_DOMAINE_FAMILLE3 = __ID_DOMAINE_FAMILLE3;
		ID_DOMAINE_FAMILLE4 = __ID_DOMAINE_FAMILLE4;
		ID_DOMAINE_FAMILLE5 = __ID_DOMAINE_FAMILLE5;
		CLA_DEBUT = __CLA_DEBUT;
		DATE_CREATION = __DATE_CREATION;
		SITE_CREATION = __SITE_CREATION;
		DATE_MOV = __DATE_MOV;
		SITE_MOV = __SITE_MOV;
		CODE_MOV = __CODE_MOV;
		DATE_INTEGRATION = __DATE_INTEGRATION;
		ARCHIVE = __ARCHIVE;
	}

	public ART_MODELE_CLASSIFICATION(Integer ID_CLASSIFICATION)
	{
		// All fourteen non-key fields stay null.
		this.ID_CLASSIFICATION = ID_CLASSIFICATION;
	}
}
