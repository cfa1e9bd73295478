/*
 * Represents one row of ART_SAISON_DELAI, keyed by the pair ID_DOMAINE_SAISON and DEL_DATE. It
 * extends ScjEntity on its own type and can be built empty, with both key values, or with all ten
 * fields in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_SAISON_DELAI")
public  class ART_SAISON_DELAI extends ScjEntity<ART_SAISON_DELAI> {

	
	
	@Column(name="ID_DOMAINE_SAISON" ,primarykey=true )
	public  Integer ID_DOMAINE_SAISON;	
	/**
	 * This key part is a Float. Float.equals compares exact bit patterns, so two values that print
	 * alike can still differ.
	 */
	@Column(name="DEL_DATE" ,primarykey=true )
	public  Float DEL_DATE;	
	public  Integer DEL_ORDRE;	
	public  Boolean ARCHIVE;	
	public  Long DATE_CREATION;	
	public  Integer SITE_CREATION;	
	public  Long DATE_MOV;	
	public  Integer SITE_MOV;	
	public  String CODE_MOV;	
	public  Long DATE_INTEGRATION;	

	public  ART_SAISON_DELAI()
	{}

	/** Constructeur minimal
	 * @param idDomaineSaison
	 * @param delDate
	 */
	public ART_SAISON_DELAI(Integer idDomaineSaison, Float delDate) {
		super();
		this.ID_DOMAINE_SAISON = idDomaineSaison;
		// Both key values are set and the rest stay null. For example, (4, 1.5f) leaves DEL_ORDRE
		// null.
		this.DEL_DATE = delDate;
	}


	/**
	 * Arguments follow field declaration order, with the two key values first.
	 */
	public ART_SAISON_DELAI(Integer ID_DOMAINE_SAISON, Float DEL_DATE, Integer DEL_ORDRE, Boolean ARCHIVE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION)  {

		super();
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;		
		this.DEL_DATE = DEL_DATE;		
		this.DEL_ORDRE = DEL_ORDRE;		
		this.ARCHIVE = ARCHIVE;		
		this.DATE_CREATION = DATE_CREATION;		
		this.SITE_CREATION = SITE_CREATION;		
		this.DATE_MOV = DATE_MOV;		
		this.SITE_MOV = SITE_MOV;		
		this.CODE_MOV = CODE_MOV;		
		this.DATE_INTEGRATION = DATE_INTEGRATION;		
	}



}
