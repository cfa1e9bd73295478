/*
 * Maps one ART_FAMILLE3 row onto public boxed fields, with ID_DOMAINE_FAMILLE3 marked as its sole
 * primary key. It carries ID_DOMAINE_FAMILLE2, named like the key of ART_FAMILLE2, while keeping
 * the same label, order, default-flag, image and audit fields as the other family levels. All
 * values may be null.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_FAMILLE3")
public class ART_FAMILLE3 extends ScjEntity<ART_FAMILLE3> {
	@Column(primarykey = true, name="ID_DOMAINE_FAMILLE3")
	public Integer ID_DOMAINE_FAMILLE3;
	public Integer ID_SOCIETE;
	/**
	 * Non-key Integer that takes its name from the ART_FAMILLE2 key. An instance built with the
	 * key-only constructor leaves it null.
	 */
	public Integer ID_DOMAINE_FAMILLE2;
	public String CODE_FAMILLE3;
	public String LIBELLE_MAINTENANCE;
	public Integer FAM_ORDRE;
	public Boolean FAM_DEFAUT;
	public String FAM_VIGNETTE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	
	public ART_FAMILLE3(){}
	
	public ART_FAMILLE3(Integer ID_DOMAINE_FAMILLE3){
		this.ID_DOMAINE_FAMILLE3 = ID_DOMAINE_FAMILLE3;
	}
	
	/**
	 * Own key, company and FAMILLE2 ID are three adjacent Integer parameters. For example, passing
	 * (5, 1, 2) sets ID_DOMAINE_FAMILLE3 = 5, ID_SOCIETE = 1 and ID_DOMAINE_FAMILLE2 = 2, so any
	 * reordering is silent.
	 */
	public ART_FAMILLE3(Integer ID_DOMAINE_FAMILLE3, Integer ID_SOCIETE, Integer ID_DOMAINE_FAMILLE2, String CODE_FAMILLE3, 
			String LIBELLE_MAINTENANCE, Integer FAM_ORDRE, Boolean FAM_DEFAUT, String FAM_VIGNETTE, Long DATE_CREATION, 
			Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE){
		this.ID_DOMAINE_FAMILLE3 = ID_DOMAINE_FAMILLE3;
		this.ID_SOCIETE = ID_SOCIETE;
		this.ID_DOMAINE_FAMILLE2 = ID_DOMAINE_FAMILLE2;
		this.CODE_FAMILLE3 = CODE_FAMILLE3;
		this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;
		this.FAM_ORDRE = FAM_ORDRE;
		this.FAM_DEFAUT = FAM_DEFAUT;
		this.FAM_VIGNETTE = FAM_VIGNETTE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
		this.ARCHIVE = ARCHIVE;
	}
}
