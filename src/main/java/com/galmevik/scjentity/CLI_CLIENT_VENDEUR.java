/*
 * Holds one row of the CLI_CLIENT_VENDEUR table in nine public fields. The key has two parts,
 * ID_CLIENT and ID_VENDEUR, each annotated with primarykey = true. The remaining fields are the
 * DATE, SITE, CODE_MOV and ARCHIVE columns that every class here carries.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_CLIENT_VENDEUR")
public class CLI_CLIENT_VENDEUR extends ScjEntity<CLI_CLIENT_VENDEUR> {
	public CLI_CLIENT_VENDEUR() {
	}
	
	/**
	 * Sets the two key fields only. Order matters because both are Integer: (2, 6) gives ID_CLIENT
	 * = 2 and ID_VENDEUR = 6.
	 */
	public CLI_CLIENT_VENDEUR(
		Integer pID_CLIENT,
		Integer pID_VENDEUR
	) {
		ID_CLIENT = pID_CLIENT;
		ID_VENDEUR = pID_VENDEUR;
	}

	/**
	 * The key pair comes first, followed by the seven fields that every class here shares.
	 */
	public CLI_CLIENT_VENDEUR(
		Integer pID_CLIENT,
		Integer pID_VENDEUR,
		Long pDATE_CREATION,
		Integer pSITE_CREATION,
		Long pDATE_MOV,
		Integer pSITE_MOV,
		String pCODE_MOV,
		Long pDATE_INTEGRATION,
		Boolean pARCHIVE
	) {
		ID_CLIENT=pID_CLIENT;
		ID_VENDEUR=pID_VENDEUR;
		DATE_CREATION=pDATE_CREATION;
		SITE_CREATION=pSITE_CREATION;
		DATE_MOV=pDATE_MOV;
		SITE_MOV=pSITE_MOV;
		CODE_MOV=pCODE_MOV;
		DATE_INTEGRATION=pDATE_INTEGRATION;
		ARCHIVE=pARCHIVE;
	}
		
		
	@Column(name = "ID_CLIENT", primarykey = true)
	public Integer ID_CLIENT;
	@Column(name = "ID_VENDEUR", primarykey = true)
	public Integer ID_VENDEUR;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	
}
