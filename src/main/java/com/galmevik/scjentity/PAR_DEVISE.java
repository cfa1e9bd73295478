/*
 * Holds one PAR_DEVISE row on an ScjEntity subclass, keyed by ID_DOMAINE_DEVISE. There are three
 * ways to build one: an empty object, the key alone, or every field at once. All fields are boxed,
 * so each may be null.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "PAR_DEVISE")
public class PAR_DEVISE extends ScjEntity<PAR_DEVISE> {
	@Column(name = "ID_DOMAINE_DEVISE",primarykey=true)
	public Integer ID_DOMAINE_DEVISE;
	public Integer ID_SOCIETE;
	public String CODE_DEVISE;
	/**
	 * Code reading DEV_DEFAUT or DEV_ORDRE must allow for null, for example after the key-only
	 * constructor. Unboxing a null throws NullPointerException.
	 */
	public Boolean DEV_DEFAUT;
	public Integer DEV_ORDRE;
	public String LIBELLE_MAINTENANCE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	public PAR_DEVISE(Integer idDomaineDevise) {
		this.ID_DOMAINE_DEVISE = idDomaineDevise;
	}

	public PAR_DEVISE() { }
	
	/**
	 * Assigns every argument to its matching field, in declaration order.
	 */
	public PAR_DEVISE(
		Integer idDomaineDevise,
		Integer idSociete,
		String codeDevise,
		Boolean devDefaut,
		Integer devOrdre,
		String libelleMaintenance,
		Long dateCreation,
		Integer siteCreation,
		Long dateMov,
		Integer siteMov,
		String codeMov,
		Long dateIntegration,
		Boolean archive) {
		ID_DOMAINE_DEVISE = idDomaineDevise;
		ID_SOCIETE = idSociete;
		CODE_DEVISE = codeDevise;
		DEV_DEFAUT = devDefaut;
		DEV_ORDRE = devOrdre;
		LIBELLE_MAINTENANCE = libelleMaintenance;
		DATE_CREATION = dateCreation;
		SITE_CREATION = siteCreation;
		DATE_MOV = dateMov;
		SITE_MOV = siteMov;
		CODE_MOV = codeMov;
		DATE_INTEGRATION = dateIntegration;
		ARCHIVE = archive;
	}

}
