/*
 * Holds one row of the CLI_CREGLEMENT table in thirteen public fields, with ID_DOMAINE_CREGLEMENT
 * as the only primary-key field. It has the same fields as the AXE classes, but the order differs:
 * CREG_DEFAUT comes before LIBELLE_MAINTENANCE, and CREG_ORDRE comes after it. An object is built
 * empty, by key, or from all thirteen values.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_CREGLEMENT")
public class CLI_CREGLEMENT extends ScjEntity<CLI_CREGLEMENT> {
	public CLI_CREGLEMENT() {
	}
	
	/**
	 * Only ID_DOMAINE_CREGLEMENT is set, so CREG_DEFAUT and CREG_ORDRE stay null rather than false
	 * or 0.
	 */
	public CLI_CREGLEMENT(
		Integer pID_DOMAINE_CREGLEMENT
	) {
		ID_DOMAINE_CREGLEMENT = pID_DOMAINE_CREGLEMENT;
	}

	/**
	 * The argument order is Boolean, String, Integer for CREG_DEFAUT, LIBELLE_MAINTENANCE and
	 * CREG_ORDRE. Because these three types differ, a call written in the AXE order (String,
	 * Integer, Boolean) does not compile. Misordered DATE or SITE arguments, however, still
	 * compile.
	 */
	public CLI_CREGLEMENT(
		Integer pID_DOMAINE_CREGLEMENT,
		Integer pID_SOCIETE,
		String pCODE_CREGLEMENT,
		Boolean pCREG_DEFAUT,
		String pLIBELLE_MAINTENANCE,
		Integer pCREG_ORDRE,
		Long pDATE_CREATION,
		Integer pSITE_CREATION,
		Long pDATE_MOV,
		Integer pSITE_MOV,
		String pCODE_MOV,
		Long pDATE_INTEGRATION,
		Boolean pARCHIVE
	) {
		ID_DOMAINE_CREGLEMENT=pID_DOMAINE_CREGLEMENT;
		ID_SOCIETE=pID_SOCIETE;
		CODE_CREGLEMENT=pCODE_CREGLEMENT;
		CREG_DEFAUT=pCREG_DEFAUT;
		LIBELLE_MAINTENANCE=pLIBELLE_MAINTENANCE;
		CREG_ORDRE=pCREG_ORDRE;
		DATE_CREATION=pDATE_CREATION;
		SITE_CREATION=pSITE_CREATION;
		DATE_MOV=pDATE_MOV;
		SITE_MOV=pSITE_MOV;
		CODE_MOV=pCODE_MOV;
		DATE_INTEGRATION=pDATE_INTEGRATION;
		ARCHIVE=pARCHIVE;
	}
		
		
	@Column(name = "ID_DOMAINE_CREGLEMENT", primarykey = true)
	public Integer ID_DOMAINE_CREGLEMENT;
	public Integer ID_SOCIETE;
	public String CODE_CREGLEMENT;
	public Boolean CREG_DEFAUT;
	public String LIBELLE_MAINTENANCE;
	public Integer CREG_ORDRE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	
}
