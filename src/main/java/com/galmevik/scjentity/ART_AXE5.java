/*
 * Maps one ART_AXE5 row onto public boxed fields, with ID_DOMAINE_AXE5 marked as the single
 * primary key. Three constructors give an empty instance, a key-only instance, or a fully filled
 * one. None of them validates or copies anything beyond a plain field assignment.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_AXE5")
public class ART_AXE5 extends ScjEntity<ART_AXE5> {
	@Column(primarykey = true, name="ID_DOMAINE_AXE5")
	public Integer ID_DOMAINE_AXE5;
	public Integer ID_SOCIETE;
	public String CODE_AXE5;
	public String LIBELLE_MAINTENANCE;
	public Integer AXE5_ORDRE;
	public Boolean AXE5_DEFAUT;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	
	public ART_AXE5(){}
	
	public ART_AXE5(Integer ID_DOMAINE_AXE5){
		this.ID_DOMAINE_AXE5 = ID_DOMAINE_AXE5;
	}
	
	/**
	 * The order matches the field list: key, company ID, code, label, order, default flag, then
	 * the creation, change and integration columns, ending with ARCHIVE.
	 */
	public ART_AXE5(Integer ID_DOMAINE_AXE5, Integer ID_SOCIETE, String CODE_AXE5, String LIBELLE_MAINTENANCE, 
			Integer AXE5_ORDRE, Boolean AXE5_DEFAUT, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV,
			Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE){
		this.ID_DOMAINE_AXE5 = ID_DOMAINE_AXE5;
		this.ID_SOCIETE = ID_SOCIETE;
		this.CODE_AXE5 = CODE_AXE5;
		this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;
		this.AXE5_ORDRE = AXE5_ORDRE;
		this.AXE5_DEFAUT = AXE5_DEFAUT;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
		this.ARCHIVE = ARCHIVE;
	}
}
