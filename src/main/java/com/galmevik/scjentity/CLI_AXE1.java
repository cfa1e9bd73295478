/*
 * Holds one row of the CLI_AXE1 table in thirteen public fields. @Table names the table, and
 * @Column marks ID_DOMAINE_AXE1 as the only primary-key field. An instance can be filled field by
 * field after the empty constructor, given only its key, or given every value by position.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_AXE1")
public class CLI_AXE1 extends ScjEntity<CLI_AXE1> {
	public CLI_AXE1() {
	}
	
	/**
	 * Sets only the key, so new CLI_AXE1(7) gives ID_DOMAINE_AXE1 = 7 and leaves every other field
	 * null.
	 */
	public CLI_AXE1(
		Integer pID_DOMAINE_AXE1
	) {
		ID_DOMAINE_AXE1 = pID_DOMAINE_AXE1;
	}

	/**
	 * The three DATE parameters are all Long, and the ID, ORDRE and SITE parameters are all
	 * Integer. Arguments swapped within either group still compile and are stored in the wrong
	 * field.
	 */
	public CLI_AXE1(
		Integer pID_DOMAINE_AXE1,
		Integer pID_SOCIETE,
		String pCODE_AXE1,
		String pLIBELLE_MAINTENANCE,
		Integer pAXE1_ORDRE,
		Boolean pAXE1_DEFAUT,
		Long pDATE_CREATION,
		Integer pSITE_CREATION,
		Long pDATE_MOV,
		Integer pSITE_MOV,
		String pCODE_MOV,
		Long pDATE_INTEGRATION,
		Boolean pARCHIVE
	) {
		ID_DOMAINE_AXE1=pID_DOMAINE_AXE1;
		ID_SOCIETE=pID_SOCIETE;
		CODE_AXE1=pCODE_AXE1;
		LIBELLE_MAINTENANCE=pLIBELLE_MAINTENANCE;
		AXE1_ORDRE=pAXE1_ORDRE;
		AXE1_DEFAUT=pAXE1_DEFAUT;
		DATE_CREATION=pDATE_CREATION;
		SITE_CREATION=pSITE_CREATION;
		DATE_MOV=pDATE_MOV;
		SITE_MOV=pSITE_MOV;
		CODE_MOV=pCODE_MOV;
		DATE_INTEGRATION=pDATE_INTEGRATION;
		ARCHIVE=pARCHIVE;
	}
		
		
	/**
	 * Every field is a wrapper type, so a value never assigned stays null rather than 0 or false.
	 */
	@Column(name = "ID_DOMAINE_AXE1", primarykey = true)
	public Integer ID_DOMAINE_AXE1;
	public Integer ID_SOCIETE;
	public String CODE_AXE1;
	public String LIBELLE_MAINTENANCE;
	public Integer AXE1_ORDRE;
	public Boolean AXE1_DEFAUT;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	
}
