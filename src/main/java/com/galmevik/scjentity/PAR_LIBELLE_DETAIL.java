/*
 * Holds one PAR_LIBELLE_DETAIL row whose key spans two columns, ID_LIBELLE and ID_LANGUE, both
 * marked primarykey. These are the same column names used as keys in PAR_LIBELLE and PAR_LANGUE.
 * Each row carries one LIB_TRADUCTION string.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "PAR_LIBELLE_DETAIL")
public class PAR_LIBELLE_DETAIL extends ScjEntity<PAR_LIBELLE_DETAIL> {
	@Column(name = "ID_LIBELLE",primarykey=true)
	public Integer ID_LIBELLE;
	@Column(name = "ID_LANGUE",primarykey=true)
	public Integer ID_LANGUE;
	public String LIB_TRADUCTION;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	/**
	 * Both key parts are Integer, so idLibelle must come before idLangue. Reversing them still
	 * compiles but names a different row.
	 */
	public PAR_LIBELLE_DETAIL(Integer idLibelle, Integer idLangue) {
		this.ID_LIBELLE = idLibelle;
		this.ID_LANGUE = idLangue;
	}

	public PAR_LIBELLE_DETAIL() { }
	
	public PAR_LIBELLE_DETAIL(
		Integer idLibelle,
		Integer idLangue,
		String libTraduction,
		Long dateCreation,
		Integer siteCreation,
		Long dateMov,
		Integer siteMov,
		String codeMov,
		Long dateIntegration,
		Boolean archive) {
		ID_LIBELLE = idLibelle;
		ID_LANGUE = idLangue;
		LIB_TRADUCTION = libTraduction;
		DATE_CREATION = dateCreation;
		SITE_CREATION = siteCreation;
		DATE_MOV = dateMov;
		SITE_MOV = siteMov;
		CODE_MOV = codeMov;
		DATE_INTEGRATION = dateIntegration;
		ARCHIVE = archive;
	}

}
