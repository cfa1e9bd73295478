/*
 * Holds one row of the CLI_AXE3 table in thirteen wrapper-typed public fields. @Table gives the
 * table name, and ID_DOMAINE_AXE3 is the only field marked primary key. An entity is built empty,
 * from its key alone, or from all thirteen values passed in the same order as the field
 * declarations.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_AXE3")
public class CLI_AXE3 extends ScjEntity<CLI_AXE3> {
	public CLI_AXE3() {
	}
	
	/**
	 * Assigns just the key. A call with 12 leaves ID_SOCIETE through ARCHIVE at null.
	 */
	public CLI_AXE3(
		Integer pID_DOMAINE_AXE3
	) {
		ID_DOMAINE_AXE3 = pID_DOMAINE_AXE3;
	}

	/**
	 * Each parameter is copied to the field of the same name. Several parameters share Integer or
	 * Long, so the compiler cannot catch arguments given in the wrong order.
	 */
	public CLI_AXE3(
		Integer pID_DOMAINE_AXE3,
		Integer pID_SOCIETE,
		String pCODE_AXE3,
		String pLIBELLE_MAINTENANCE,
		Integer pAXE3_ORDRE,
		Boolean pAXE3_DEFAUT,
		Long pDATE_CREATION,
		Integer pSITE_CREATION,
		Long pDATE_MOV,
		Integer pSITE_MOV,
		String pCODE_MOV,
		Long pDATE_INTEGRATION,
		Boolean pARCHIVE
	) {
		ID_DOMAINE_AXE3=pID_DOMAINE_AXE3;
		ID_SOCIETE=pID_SOCIETE;
		CODE_AXE3=pCODE_AXE3;
		LIBELLE_MAINTENANCE=pLIBELLE_MAINTENANCE;
		AXE3_ORDRE=pAXE3_ORDRE;
		AXE3_DEFAUT=pAXE3_DEFAUT;
		DATE_CREATION=pDATE_CREATION;
		SITE_CREATION=pSITE_CREATION;
		DATE_MOV=pDATE_MOV;
		SITE_MOV=pSITE_MOV;
		CODE_MOV=pCODE_MOV;
		DATE_INTEGRATION=pDATE_INTEGRATION;
		ARCHIVE=pARCHIVE;
	}
		
		
	@Column(name = "ID_DOMAINE_AXE3", primarykey = true)
	public Integer ID_DOMAINE_AXE3;
	public Integer ID_SOCIETE;
	public String CODE_AXE3;
	public String LIBELLE_MAINTENANCE;
	public Integer AXE3_ORDRE;
	public Boolean AXE3_DEFAUT;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	
}
