/*
 * Maps one ART_FAMILLE1 row onto public boxed fields, with ID_DOMAINE_FAMILLE1 flagged as the
 * single primary key. ART_FAMILLE2 carries a field of that same name and type. The class itself
 * holds no reference to those rows and checks nothing about them.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_FAMILLE1")
public class ART_FAMILLE1 extends ScjEntity<ART_FAMILLE1> {
	@Column(primarykey = true, name="ID_DOMAINE_FAMILLE1")
	public Integer ID_DOMAINE_FAMILLE1;
	public Integer ID_SOCIETE;
	public String CODE_FAMILLE1;
	public String LIBELLE_MAINTENANCE;
	public Integer FAM_ORDRE;
	public Boolean FAM_DEFAUT;
	/**
	 * Free-text String stored exactly as given. No length or format rule is applied here, and it
	 * stays null unless set.
	 */
	public String FAM_VIGNETTE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	
	public ART_FAMILLE1(){}
	
	public ART_FAMILLE1(Integer ID_DOMAINE_FAMILLE1){
		this.ID_DOMAINE_FAMILLE1 = ID_DOMAINE_FAMILLE1;
	}
	
	/**
	 * Arguments are copied into fields in declaration order. FAM_VIGNETTE follows FAM_DEFAUT and
	 * precedes DATE_CREATION, so the String and Long positions must not be mixed up when adding
	 * columns.
	 */
	public ART_FAMILLE1(Integer ID_DOMAINE_FAMILLE1, Integer ID_SOCIETE, String CODE_FAMILLE1, String LIBELLE_MAINTENANCE, 
			Integer FAM_ORDRE, Boolean FAM_DEFAUT, String FAM_VIGNETTE, Long DATE_CREATION, Integer SITE_CREATION, 
			Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE){
		this.ID_DOMAINE_FAMILLE1 = ID_DOMAINE_FAMILLE1;
		this.ID_SOCIETE = ID_SOCIETE;
		this.CODE_FAMILLE1 = CODE_FAMILLE1;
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
