/*
 * Holds one PAR_PARAMETRE row keyed by the String PAR_CODE, with a single String value,
 * PAR_VALEUR. It can be built empty, from the code alone, or with every field set.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "PAR_PARAMETRE")
public class PAR_PARAMETRE extends ScjEntity<PAR_PARAMETRE> {
	@Column(name = "PAR_CODE",primarykey=true)
	public String PAR_CODE;
	public String PAR_VALEUR;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	/**
	 * Sets only the key; PAR_VALEUR and the other fields stay null. Nothing here checks parCode
	 * for null or empty.
	 */
	public PAR_PARAMETRE(String parCode) {
		this.PAR_CODE = parCode;
	}

	public PAR_PARAMETRE() { }
	
	public PAR_PARAMETRE(
		String parCode,
		String parValeur,
		Long dateCreation,
		Integer siteCreation,
		Long dateMov,
		Integer siteMov,
		String codeMov,
		Long dateIntegration,
		Boolean archive) {
		PAR_CODE = parCode;
		PAR_VALEUR = parValeur;
		DATE_CREATION = dateCreation;
		SITE_CREATION = siteCreation;
		DATE_MOV = dateMov;
		SITE_MOV = siteMov;
		CODE_MOV = codeMov;
		DATE_INTEGRATION = dateIntegration;
		ARCHIVE = archive;
	}

}
