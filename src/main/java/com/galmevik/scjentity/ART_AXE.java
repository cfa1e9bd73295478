/*
 * Declares the row shape of the ART_AXE table as public, directly assignable fields, with ID_AXE
 * as its single primary-key column and the class passed as its own type argument to ScjEntity.
 * Every field uses a boxed type, so null means "not set" and is kept apart from 0 or false.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_AXE")
public class ART_AXE extends ScjEntity<ART_AXE> {
	/**
	 * This is the only field with a Column annotation. The column name is written out here, so
	 * renaming the Java field does not rename the key column.
	 */
	@Column(primarykey = true, name="ID_AXE")
	public Integer ID_AXE;
	public String CODE_AXE;
	public Integer ID_SOCIETE;
	public Integer AXE_ORDRE_WEB;
	public Boolean AXE_FILTRE_WEB;
	public Boolean AXE_COLLAPSE_WEB;
	public Boolean AXE_VISIBLE_WEB;
	public Boolean AXE_VISIBLE_FDV;
	public Boolean AXE_FILTRE_FDV;
	public Boolean ARCHIVE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	
	public ART_AXE(){}
	
	public ART_AXE(Integer ID_AXE){
		this.ID_AXE = ID_AXE;
	}
	
	/**
	 * Arguments are stored in declaration order. Six Boolean flags sit next to each other, so
	 * swapping two of them still compiles and silently stores the wrong flag.
	 */
	public ART_AXE(Integer ID_AXE, String CODE_AXE, Integer ID_SOCIETE,
			Integer AXE_ORDRE_WEB, Boolean AXE_FILTRE_WEB, Boolean AXE_COLLAPSE_WEB, Boolean AXE_VISIBLE_WEB,
			Boolean AXE_VISIBLE_FDV, Boolean AXE_FILTRE_FDV, Boolean ARCHIVE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV,
			Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION){
		this.ID_AXE = ID_AXE;
		this.CODE_AXE = CODE_AXE;
		this.ID_SOCIETE = ID_SOCIETE;
		this.AXE_ORDRE_WEB = AXE_ORDRE_WEB;
		this.AXE_FILTRE_WEB = AXE_FILTRE_WEB;
		this.AXE_COLLAPSE_WEB = AXE_COLLAPSE_WEB;
		this.AXE_VISIBLE_WEB = AXE_VISIBLE_WEB;
		this.AXE_VISIBLE_FDV = AXE_VISIBLE_FDV;
		this.AXE_FILTRE_FDV = AXE_FILTRE_FDV;
		this.ARCHIVE = ARCHIVE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;		
	}
}
