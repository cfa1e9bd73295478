/*
 * Holds one row of the CLI_FAMILLE table in thirteen public fields. The @Column annotation marks
 * ID_DOMAINE_FAMILLE as the only primary-key field. The fields follow the AXE pattern:
 * LIBELLE_MAINTENANCE, then FAM_ORDRE, then FAM_DEFAUT. An object is built empty, from its key, or
 * from all values in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_FAMILLE")
public class CLI_FAMILLE extends ScjEntity<CLI_FAMILLE> {
	public CLI_FAMILLE() {
	}
	
	/**
	 * Stores only the key, so passing 11 leaves FAM_ORDRE and FAM_DEFAUT null.
	 */
	public CLI_FAMILLE(
		Integer pID_DOMAINE_FAMILLE
	) {
		ID_DOMAINE_FAMILLE = pID_DOMAINE_FAMILLE;
	}

	/**
	 * Values bind by position to the same-named fields. The Integer ID_SOCIETE, FAM_ORDRE and SITE
	 * parameters can be swapped without a compile error.
	 */
	public CLI_FAMILLE(
		Integer pID_DOMAINE_FAMILLE,
		Integer pID_SOCIETE,
		String pCODE_FAMILLE,
		String pLIBELLE_MAINTENANCE,
		Integer pFAM_ORDRE,
		Boolean pFAM_DEFAUT,
		Long pDATE_CREATION,
		Integer pSITE_CREATION,
		Long pDATE_MOV,
		Integer pSITE_MOV,
		String pCODE_MOV,
		Long pDATE_INTEGRATION,
		Boolean pARCHIVE
	) {
		ID_DOMAINE_FAMILLE=pID_DOMAINE_FAMILLE;
		ID_SOCIETE=pID_SOCIETE;
		CODE_FAMILLE=pCODE_FAMILLE;
		LIBELLE_MAINTENANCE=pLIBELLE_MAINTENANCE;
		FAM_ORDRE=pFAM_ORDRE;
		FAM_DEFAUT=pFAM_DEFAUT;
		DATE_CREATION=pDATE_CREATION;
		SITE_CREATION=pSITE_CREATION;
		DATE_MOV=pDATE_MOV;
		SITE_MOV=pSITE_MOV;
		CODE_MOV=pCODE_MOV;
		DATE_INTEGRATION=pDATE_INTEGRATION;
		ARCHIVE=pARCHIVE;
	}
		
		
	@Column(name = "ID_DOMAINE_FAMILLE", primarykey = true)
	public Integer ID_DOMAINE_FAMILLE;
	public Integer ID_SOCIETE;
	public String CODE_FAMILLE;
	public String LIBELLE_MAINTENANCE;
	public Integer FAM_ORDRE;
	public Boolean FAM_DEFAUT;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	
}
