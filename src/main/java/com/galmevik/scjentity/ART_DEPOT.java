/*
 * Maps one ART_DEPOT row onto public boxed fields, with ID_DOMAINE_DEPOT as the only primary-key
 * column. It adds an order number and two Boolean flags to the label and audit fields. Every field
 * may be null, and none is filled unless a constructor argument or a direct assignment sets it.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_DEPOT")
public class ART_DEPOT extends ScjEntity<ART_DEPOT> {
	@Column(primarykey = true, name="ID_DOMAINE_DEPOT")
	public Integer ID_DOMAINE_DEPOT;
	public Integer ID_SOCIETE;
	public String CODE_DEPOT;
	public String LIBELLE_MAINTENANCE;
	public Integer DEP_ORDRE;
	public Boolean DEP_DEFAUT;
	/**
	 * Boxed Boolean with three states: true, false, or null when never set. Code that unboxes it
	 * must handle null first, or it throws a NullPointerException.
	 */
	public Boolean DEP_TOUS;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	
	public ART_DEPOT(){}
	
	public ART_DEPOT(Integer ID_DOMAINE_DEPOT){
		this.ID_DOMAINE_DEPOT = ID_DOMAINE_DEPOT;
	}
	
	/**
	 * DEP_DEFAUT and DEP_TOUS are adjacent Boolean parameters. Swapping them compiles and stores
	 * each flag in the other's field.
	 */
	public ART_DEPOT(Integer ID_DOMAINE_DEPOT, Integer ID_SOCIETE, String CODE_DEPOT, String LIBELLE_MAINTENANCE, 
			Integer DEP_ORDRE, Boolean DEP_DEFAUT, Boolean DEP_TOUS, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV,
			Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE){
		this.ID_DOMAINE_DEPOT = ID_DOMAINE_DEPOT;
		this.ID_SOCIETE = ID_SOCIETE;
		this.CODE_DEPOT = CODE_DEPOT;
		this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;
		this.DEP_ORDRE = DEP_ORDRE;
		this.DEP_DEFAUT = DEP_DEFAUT;
		this.DEP_TOUS = DEP_TOUS;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
		this.ARCHIVE = ARCHIVE;
	}
}
