/*
 * Represents one row of ART_STATUT, keyed by ID_DOMAINE_STATUT, as a ScjEntity subclass with
 * public fields. It adds ID_SOCIETE, a code, a label, STA_COULEUR and the shared archive and audit
 * fields. Objects are built empty, with only the key, or with all twelve fields.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_STATUT")
public  class ART_STATUT extends ScjEntity<ART_STATUT> {

	
	
	@Column(name="ID_DOMAINE_STATUT" ,primarykey=true )
	public  Integer ID_DOMAINE_STATUT;	
	public  Integer ID_SOCIETE;	
	public  String CODE_STATUT;	
	public  String LIBELLE_MAINTENANCE;	
	/**
	 * STA_COULEUR is stored as an Integer, unlike the String colour fields in ART_ORIGINE_PRIX and
	 * ART_STKSTATUT.
	 */
	public  Integer STA_COULEUR;	
	public  Boolean ARCHIVE;	
	public  Long DATE_CREATION;	
	public  Integer SITE_CREATION;	
	public  Long DATE_MOV;	
	public  Integer SITE_MOV;	
	public  String CODE_MOV;	
	public  Long DATE_INTEGRATION;	

	public  ART_STATUT()
	{}

	/** Constructeur minimal
	 * @param idDomaineStatut
	 */
	public ART_STATUT(Integer idDomaineStatut) {
		super();
		// Only the key is set; ID_SOCIETE and CODE_STATUT stay null.
		this.ID_DOMAINE_STATUT = idDomaineStatut;
	}


	/**
	 * The first two parameters are both Integer (key, then ID_SOCIETE), so swapping them compiles.
	 */
	public ART_STATUT(Integer ID_DOMAINE_STATUT, Integer ID_SOCIETE, String CODE_STATUT, String LIBELLE_MAINTENANCE, Integer STA_COULEUR, Boolean ARCHIVE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION)  {

		super();
		this.ID_DOMAINE_STATUT = ID_DOMAINE_STATUT;		
		this.ID_SOCIETE = ID_SOCIETE;		
		this.CODE_STATUT = CODE_STATUT;		
		this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;		
		this.STA_COULEUR = STA_COULEUR;		
		this.ARCHIVE = ARCHIVE;		
		this.DATE_CREATION = DATE_CREATION;		
		this.SITE_CREATION = SITE_CREATION;		
		this.DATE_MOV = DATE_MOV;		
		this.SITE_MOV = SITE_MOV;		
		this.CODE_MOV = CODE_MOV;		
		this.DATE_INTEGRATION = DATE_INTEGRATION;		
	}



}
