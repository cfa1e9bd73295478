/*
 * Mirrors the SOC_SOCIETE table as public mutable fields, with the Integer ID_SOCIETE as sole
 * primary key. A code, a name, an Integer ordering value and a Boolean default flag come before
 * the shared archive and audit columns.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="SOC_SOCIETE")
public class SOC_SOCIETE extends ScjEntity< SOC_SOCIETE> {

	@Column(name="ID_SOCIETE" ,  primarykey = true ) public Integer ID_SOCIETE ;
	 public String CODE_SOCIETE ;
	 public String SOC_NOM ;
	 public Integer SOC_ORDRE ;
	 public Boolean SOC_DEFAUT ;
	 public Long DATE_CREATION ;
	 public Integer SITE_CREATION ;
	 public Long DATE_MOV ;
	 public Integer SITE_MOV ;
	 public String CODE_MOV ;
	 public Long DATE_INTEGRATION ;
	 public Boolean ARCHIVE ;

	public	SOC_SOCIETE (){	}

	/**
	 * Key-only form: the remaining eleven fields stay null, including SOC_DEFAUT, which as a boxed
	 * Boolean is null rather than false.
	 */
	public SOC_SOCIETE (Integer ID_SOCIETE) {
		this.ID_SOCIETE = ID_SOCIETE;
	}

	/**
	 * Takes twelve positional arguments; SOC_ORDRE, SITE_CREATION and SITE_MOV are all Integer, so
	 * putting them in the wrong order compiles silently.
	 */
	public	SOC_SOCIETE (Integer ID_SOCIETE   , String CODE_SOCIETE   , String SOC_NOM   , Integer SOC_ORDRE   , Boolean SOC_DEFAUT   , Long DATE_CREATION   , Integer SITE_CREATION   , Long DATE_MOV   , Integer SITE_MOV   , String CODE_MOV   , Long DATE_INTEGRATION   , Boolean ARCHIVE ){
		this.ID_SOCIETE = ID_SOCIETE;
		this.CODE_SOCIETE = CODE_SOCIETE;
		this.SOC_NOM = SOC_NOM;
		this.SOC_ORDRE = SOC_ORDRE;
		this.SOC_DEFAUT = SOC_DEFAUT;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
		this.ARCHIVE = ARCHIVE;
	}



}
