/*
 * Holds one row of the CLI_CENTRALE table in eleven public fields, with ID_CENTRALE as the only
 * @Column primary key. Unlike the AXE classes it has no ORDRE, DEFAUT or LIBELLE_MAINTENANCE
 * fields; CEN_NOM follows CODE_CENTRALE instead. An object is built empty, from its key, or from
 * all eleven values in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_CENTRALE")
public class CLI_CENTRALE extends ScjEntity<CLI_CENTRALE> {
	public CLI_CENTRALE() {
	}
	
	/**
	 * Stores only ID_CENTRALE, so the ten other fields remain null.
	 */
	public CLI_CENTRALE(
		Integer pID_CENTRALE
	) {
		ID_CENTRALE = pID_CENTRALE;
	}

	/**
	 * CODE_CENTRALE and CEN_NOM are both Strings next to each other, so passing them in reverse
	 * order compiles and stores each in the other's field.
	 */
	public CLI_CENTRALE(
		Integer pID_CENTRALE,
		Integer pID_SOCIETE,
		String pCODE_CENTRALE,
		String pCEN_NOM,
		Long pDATE_CREATION,
		Integer pSITE_CREATION,
		Long pDATE_MOV,
		Integer pSITE_MOV,
		String pCODE_MOV,
		Long pDATE_INTEGRATION,
		Boolean pARCHIVE
	) {
		ID_CENTRALE=pID_CENTRALE;
		ID_SOCIETE=pID_SOCIETE;
		CODE_CENTRALE=pCODE_CENTRALE;
		CEN_NOM=pCEN_NOM;
		DATE_CREATION=pDATE_CREATION;
		SITE_CREATION=pSITE_CREATION;
		DATE_MOV=pDATE_MOV;
		SITE_MOV=pSITE_MOV;
		CODE_MOV=pCODE_MOV;
		DATE_INTEGRATION=pDATE_INTEGRATION;
		ARCHIVE=pARCHIVE;
	}
		
		
	@Column(name = "ID_CENTRALE", primarykey = true)
	public Integer ID_CENTRALE;
	public Integer ID_SOCIETE;
	public String CODE_CENTRALE;
	public String CEN_NOM;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	
}
