/*
 * Represents one row of ART_SAISON, keyed by ID_DOMAINE_SAISON, as a ScjEntity subclass with
 * public fields. Besides the key it carries ID_SOCIETE, a code and label, two Float bounds, three
 * Boolean flags, the two Integer fields ID_SAISON_N1 and ID_SAISON_N2, and the shared archive and
 * audit fields. Constructors build it empty, with only the key, or with all eighteen fields.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_SAISON")
public  class ART_SAISON extends ScjEntity<ART_SAISON> {

	
	
	@Column(name="ID_DOMAINE_SAISON" ,primarykey=true )
	public  Integer ID_DOMAINE_SAISON;	
	public  Integer ID_SOCIETE;	
	public  String CODE_SAISON;	
	public  String LIBELLE_MAINTENANCE;	
	/**
	 * SAI_DEBUT and SAI_FIN are Float, so they keep only float precision. For example, 16777217 is
	 * stored as 16777216.
	 */
	public  Float SAI_DEBUT;	
	public  Float SAI_FIN;	
	public  Boolean SAI_REASSORT;	
	public  Boolean SAI_PERMANENT;	
	public  Boolean SAI_DEFAUT;	
	/**
	 * ID_SAISON_N1 and ID_SAISON_N2 are plain Integer values; nothing in this class ties them to
	 * other ART_SAISON objects.
	 */
	public  Integer ID_SAISON_N1;	
	public  Integer ID_SAISON_N2;	
	public  Boolean ARCHIVE;	
	public  Long DATE_CREATION;	
	public  Integer SITE_CREATION;	
	public  Long DATE_MOV;	
	public  Integer SITE_MOV;	
	public  String CODE_MOV;	
	public  Long DATE_INTEGRATION;	

	public  ART_SAISON()
	{}

	/** Constructeur minimal
	 * @param idDomaineSaison
	 */
	public ART_SAISON(Integer idDomaineSaison) {
		super();
		// Only the key is set; the Float bounds and every flag stay null.
		this.ID_DOMAINE_SAISON = idDomaineSaison;
	}


	/**
	 * Three Boolean parameters in a row (SAI_REASSORT, SAI_PERMANENT, SAI_DEFAUT) and two Integers
	 * (ID_SAISON_N1, ID_SAISON_N2) are positional, so swapping either group compiles unnoticed.
	 */
	public ART_SAISON(Integer ID_DOMAINE_SAISON, Integer ID_SOCIETE, String CODE_SAISON, String LIBELLE_MAINTENANCE, Float SAI_DEBUT, Float SAI_FIN, Boolean SAI_REASSORT, Boolean SAI_PERMANENT, Boolean SAI_DEFAUT, Integer ID_SAISON_N1, Integer ID_SAISON_N2, Boolean ARCHIVE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION)  {

		super();
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;		
		this.ID_SOCIETE = ID_SOCIETE;		
		this.CODE_SAISON = CODE_SAISON;		
		this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;		
		this.SAI_DEBUT = SAI_DEBUT;		
		this.SAI_FIN = SAI_FIN;		
		this.SAI_REASSORT = SAI_REASSORT;		
		this.SAI_PERMANENT = SAI_PERMANENT;		
		this.SAI_DEFAUT = SAI_DEFAUT;		
		this.ID_SAISON_N1 = ID_SAISON_N1;		
		this.ID_SAISON_N2 = ID_SAISON_N2;		
		this.ARCHIVE = ARCHIVE;		
		this.DATE_CREATION = DATE_CREATION;		
		this.SITE_CREATION = SITE_CREATION;		
		this.DATE_MOV = DATE_MOV;		
		this.SITE_MOV = SITE_MOV;		
		this.CODE_MOV = CODE_MOV;		
		this.DATE_INTEGRATION = DATE_INTEGRATION;		
	}



}
