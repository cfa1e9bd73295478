/*
 * Holds one row of the CLI_ENSEIGNE table in eleven public fields, with ID_ENSEIGNE as the sole
 * @Column primary key. Its layout matches CLI_CENTRALE, with ENS_LIBELLE as the String after the
 * code. It can be built empty, by key, or with every field set by position.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_ENSEIGNE")
public class CLI_ENSEIGNE extends ScjEntity<CLI_ENSEIGNE> {
	public CLI_ENSEIGNE() {
	}
	
	/**
	 * Sets the key only; the other ten fields keep their default of null.
	 */
	public CLI_ENSEIGNE(
		Integer pID_ENSEIGNE
	) {
		ID_ENSEIGNE = pID_ENSEIGNE;
	}

	/**
	 * CODE_ENSEIGNE and ENS_LIBELLE are adjacent Strings, and DATE_CREATION, DATE_MOV and
	 * DATE_INTEGRATION are all Long. Swapped arguments in either group compile and store values in
	 * the wrong fields.
	 */
	public CLI_ENSEIGNE(
		Integer pID_ENSEIGNE,
		Integer pID_SOCIETE,
		String pCODE_ENSEIGNE,
		String pENS_LIBELLE,
		Long pDATE_CREATION,
		Integer pSITE_CREATION,
		Long pDATE_MOV,
		Integer pSITE_MOV,
		String pCODE_MOV,
		Long pDATE_INTEGRATION,
		Boolean pARCHIVE
	) {
		ID_ENSEIGNE=pID_ENSEIGNE;
		ID_SOCIETE=pID_SOCIETE;
		CODE_ENSEIGNE=pCODE_ENSEIGNE;
		ENS_LIBELLE=pENS_LIBELLE;
		DATE_CREATION=pDATE_CREATION;
		SITE_CREATION=pSITE_CREATION;
		DATE_MOV=pDATE_MOV;
		SITE_MOV=pSITE_MOV;
		CODE_MOV=pCODE_MOV;
		DATE_INTEGRATION=pDATE_INTEGRATION;
		ARCHIVE=pARCHIVE;
	}
		
		
	@Column(name = "ID_ENSEIGNE", primarykey = true)
	public Integer ID_ENSEIGNE;
	public Integer ID_SOCIETE;
	public String CODE_ENSEIGNE;
	public String ENS_LIBELLE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	
}
