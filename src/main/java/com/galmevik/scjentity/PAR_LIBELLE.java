/*
 * Holds one PAR_LIBELLE row keyed by the Integer ID_LIBELLE, with one String label,
 * LIB_LIBELLE_SYSTEME, plus the shared date, site and movement fields. It can be built empty, from
 * its key, or in full.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "PAR_LIBELLE")
public class PAR_LIBELLE extends ScjEntity<PAR_LIBELLE> {
	@Column(name = "ID_LIBELLE",primarykey=true)
	public Integer ID_LIBELLE;
	public String LIB_LIBELLE_SYSTEME;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	public PAR_LIBELLE(Integer idLibelle) {
		this.ID_LIBELLE = idLibelle;
	}

	public PAR_LIBELLE() { }
	
	/**
	 * Sets the key, then the label, then the bookkeeping fields, each from the argument of the
	 * same meaning.
	 */
	public PAR_LIBELLE(
		Integer idLibelle,
		String libLibelleSysteme,
		Long dateCreation,
		Integer siteCreation,
		Long dateMov,
		Integer siteMov,
		String codeMov,
		Long dateIntegration,
		Boolean archive) {
		ID_LIBELLE = idLibelle;
		LIB_LIBELLE_SYSTEME = libLibelleSysteme;
		DATE_CREATION = dateCreation;
		SITE_CREATION = siteCreation;
		DATE_MOV = dateMov;
		SITE_MOV = siteMov;
		CODE_MOV = codeMov;
		DATE_INTEGRATION = dateIntegration;
		ARCHIVE = archive;
	}

}
