/*
 * Holds one PAR_SEQUENCE row keyed by the pair ID_MACHINE and SEQ_TABLE, carrying an Integer
 * SEQ_COMPTEUR for that pair. It can be built empty, from the pair alone, or with every field set.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "PAR_SEQUENCE")
public class PAR_SEQUENCE extends ScjEntity<PAR_SEQUENCE> {
	@Column(name = "ID_MACHINE",primarykey=true)
	public Integer ID_MACHINE;
	@Column(name = "SEQ_TABLE",primarykey=true)
	public String SEQ_TABLE;
	/**
	 * This is a boxed Integer, so it is null after the two-argument constructor. Int arithmetic on
	 * its value wraps past 2147483647 to a negative number.
	 */
	public Integer SEQ_COMPTEUR;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	/**
	 * Sets only the two key parts, the Integer machine id first, then the String table name.
	 */
	public PAR_SEQUENCE(Integer idMachine, String seqTable) {
		this.ID_MACHINE = idMachine;
		this.SEQ_TABLE = seqTable;
	}

	public PAR_SEQUENCE() { }
	
	public PAR_SEQUENCE(
		Integer idMachine,
		String seqTable,
		Integer seqCompteur,
		Long dateCreation,
		Integer siteCreation,
		Long dateMov,
		Integer siteMov,
		String codeMov,
		Long dateIntegration,
		Boolean archive) {
		ID_MACHINE = idMachine;
		SEQ_TABLE = seqTable;
		SEQ_COMPTEUR = seqCompteur;
		DATE_CREATION = dateCreation;
		SITE_CREATION = siteCreation;
		DATE_MOV = dateMov;
		SITE_MOV = siteMov;
		CODE_MOV = codeMov;
		DATE_INTEGRATION = dateIntegration;
		ARCHIVE = archive;
	}

}
