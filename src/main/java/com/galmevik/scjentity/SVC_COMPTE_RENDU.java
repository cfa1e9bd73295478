/*
 * Mirrors the SVC_COMPTE_RENDU table as public mutable fields: a String note keyed by the Integer
 * ID_SUIVI, plus the audit columns and ARCHIVE. It is built empty, from the key, or with all nine
 * fields in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="SVC_COMPTE_RENDU")
public class SVC_COMPTE_RENDU extends ScjEntity< SVC_COMPTE_RENDU> {

	@Column(name="ID_SUIVI" ,  primarykey = true ) public Integer ID_SUIVI ;
	 public String SCR_NOTE ;
	 public Long DATE_CREATION ;
	 public Integer SITE_CREATION ;
	 public Long DATE_MOV ;
	 public Integer SITE_MOV ;
	 public String CODE_MOV ;
	 public Long DATE_INTEGRATION ;
	 public Boolean ARCHIVE ;

	public	SVC_COMPTE_RENDU (){	}

	/**
	 * Only ID_SUIVI is set; SCR_NOTE and the audit fields stay null.
	 */
	public SVC_COMPTE_RENDU (Integer ID_SUIVI) {
		this.ID_SUIVI = ID_SUIVI;
	}

	public	SVC_COMPTE_RENDU (Integer ID_SUIVI   , String SCR_NOTE   , Long DATE_CREATION   , Integer SITE_CREATION   , Long DATE_MOV   , Integer SITE_MOV   , String CODE_MOV   , Long DATE_INTEGRATION   , Boolean ARCHIVE ){
		this.ID_SUIVI = ID_SUIVI;
		this.SCR_NOTE = SCR_NOTE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
		this.ARCHIVE = ARCHIVE;
	}



}
