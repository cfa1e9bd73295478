/*
 * Holds one row of the CLI_CLIENT_REFERENCEMENT table in nine public fields. Two fields,
 * ID_REFERENCEMENT and ID_CLIENT, both carry @Column with primarykey = true, so the key is the
 * pair of them. Apart from those two, only the shared DATE, SITE, CODE_MOV and ARCHIVE fields are
 * present.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_CLIENT_REFERENCEMENT")
public class CLI_CLIENT_REFERENCEMENT extends ScjEntity<CLI_CLIENT_REFERENCEMENT> {
	public CLI_CLIENT_REFERENCEMENT() {
	}
	
	/**
	 * Fills both key fields in order and leaves the rest null. Both are Integer, so new
	 * CLI_CLIENT_REFERENCEMENT(4, 8) and (8, 4) both compile but build different keys.
	 */
	public CLI_CLIENT_REFERENCEMENT(
		Integer pID_REFERENCEMENT,
		Integer pID_CLIENT
	) {
		ID_REFERENCEMENT = pID_REFERENCEMENT;
		ID_CLIENT = pID_CLIENT;
	}

	/**
	 * Assigns all nine fields by position, key pair first.
	 */
	public CLI_CLIENT_REFERENCEMENT(
		Integer pID_REFERENCEMENT,
		Integer pID_CLIENT,
		Long pDATE_CREATION,
		Integer pSITE_CREATION,
		Long pDATE_MOV,
		Integer pSITE_MOV,
		String pCODE_MOV,
		Long pDATE_INTEGRATION,
		Boolean pARCHIVE
	) {
		ID_REFERENCEMENT=pID_REFERENCEMENT;
		ID_CLIENT=pID_CLIENT;
		DATE_CREATION=pDATE_CREATION;
		SITE_CREATION=pSITE_CREATION;
		DATE_MOV=pDATE_MOV;
		SITE_MOV=pSITE_MOV;
		CODE_MOV=pCODE_MOV;
		DATE_INTEGRATION=pDATE_INTEGRATION;
		ARCHIVE=pARCHIVE;
	}
		
		
	@Column(name = "ID_REFERENCEMENT", primarykey = true)
	public Integer ID_REFERENCEMENT;
	@Column(name = "ID_CLIENT", primarykey = true)
	public Integer ID_CLIENT;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	
}
