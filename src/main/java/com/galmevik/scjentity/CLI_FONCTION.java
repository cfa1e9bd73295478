/*
 * Holds one row of the CLI_FONCTION table in thirteen public fields, with ID_DOMAINE_FONCTION as
 * the only @Column primary key. The same name is an ordinary field of CLI_CLIENT_INTERLOCUTEUR.
 * Here the order is FON_DEFAUT, FON_ORDRE, then LIBELLE_MAINTENANCE, which differs from both the
 * AXE and CLI_CREGLEMENT layouts.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_FONCTION")
public class CLI_FONCTION extends ScjEntity<CLI_FONCTION> {
	public CLI_FONCTION() {
	}
	
	/**
	 * Sets only the key, so a call with 1 leaves the other twelve fields null.
	 */
	public CLI_FONCTION(
		Integer pID_DOMAINE_FONCTION
	) {
		ID_DOMAINE_FONCTION = pID_DOMAINE_FONCTION;
	}

	/**
	 * Boolean, Integer and String come first in that order, so copying a call from a class with a
	 * different order fails to compile. The later Long and Integer arguments can still be swapped
	 * without any error.
	 */
	public CLI_FONCTION(
		Integer pID_DOMAINE_FONCTION,
		Integer pID_SOCIETE,
		String pCODE_FONCTION,
		Boolean pFON_DEFAUT,
		Integer pFON_ORDRE,
		String pLIBELLE_MAINTENANCE,
		Long pDATE_CREATION,
		Integer pSITE_CREATION,
		Long pDATE_MOV,
		Integer pSITE_MOV,
		String pCODE_MOV,
		Long pDATE_INTEGRATION,
		Boolean pARCHIVE
	) {
		ID_DOMAINE_FONCTION=pID_DOMAINE_FONCTION;
		ID_SOCIETE=pID_SOCIETE;
		CODE_FONCTION=pCODE_FONCTION;
		FON_DEFAUT=pFON_DEFAUT;
		FON_ORDRE=pFON_ORDRE;
		LIBELLE_MAINTENANCE=pLIBELLE_MAINTENANCE;
		DATE_CREATION=pDATE_CREATION;
		SITE_CREATION=pSITE_CREATION;
		DATE_MOV=pDATE_MOV;
		SITE_MOV=pSITE_MOV;
		CODE_MOV=pCODE_MOV;
		DATE_INTEGRATION=pDATE_INTEGRATION;
		ARCHIVE=pARCHIVE;
	}
		
		
	@Column(name = "ID_DOMAINE_FONCTION", primarykey = true)
	public Integer ID_DOMAINE_FONCTION;
	public Integer ID_SOCIETE;
	public String CODE_FONCTION;
	public Boolean FON_DEFAUT;
	public Integer FON_ORDRE;
	public String LIBELLE_MAINTENANCE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	
}
