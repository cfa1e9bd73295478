/*
 * Represents one row of ART_STTERME, keyed by five fields: three Integer ids, STT_DTDISPONIBLE and
 * ID_DOMAINE_SAISON. ID_DOMAINE_SAISON is a primitive int, unlike every other field. STT_QUANTITE
 * is declared between the key fields without being a key itself. Constructors build it empty, with
 * the five key values, or with all thirteen fields in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_STTERME")
public  class ART_STTERME extends ScjEntity<ART_STTERME> {

	
	
	@Column(name="ID_DOMAINE_DEPOT" ,primarykey=true )
	public  Integer ID_DOMAINE_DEPOT;	
	@Column(name="ID_ARTICLE" ,primarykey=true )
	public  Integer ID_ARTICLE;	
	@Column(name="ID_DOMAINE_TAILLE" ,primarykey=true )
	public  Integer ID_DOMAINE_TAILLE;	
	/**
	 * This field is not part of the key, even though it sits among the key fields; it is the only
	 * Float here.
	 */
	public  Float STT_QUANTITE;	
	@Column(name="STT_DTDISPONIBLE" ,primarykey=true )
	public  Long STT_DTDISPONIBLE;	
	/**
	 * As a primitive int this is never null; the no-arg constructor leaves it at 0.
	 */
	@Column(name="ID_DOMAINE_SAISON" ,primarykey=true )
	public  int ID_DOMAINE_SAISON;	
	public  Long DATE_CREATION;	
	public  Integer SITE_CREATION;	
	public  Long DATE_MOV;	
	public  Integer SITE_MOV;	
	public  String CODE_MOV;	
	public  Long DATE_INTEGRATION;	
	public  Boolean ARCHIVE;	

	public  ART_STTERME()
	{}

	/** Constructeur minimal
	 * @param idDomaineDepot
	 * @param idArticle
	 * @param idDomaineTaille
	 * @param sttDtdisponible
	 * @param idDomaineSaison
	 */
	public ART_STTERME(Integer idDomaineDepot, Integer idArticle, Integer idDomaineTaille, Long sttDtdisponible, Integer idDomaineSaison) {
		super();
		this.ID_DOMAINE_DEPOT = idDomaineDepot;
		this.ID_ARTICLE = idArticle;
		this.ID_DOMAINE_TAILLE = idDomaineTaille;
		this.STT_DTDISPONIBLE = sttDtdisponible;
		// The Integer argument is unboxed to int, so a null idDomaineSaison throws
		// NullPointerException here, after the first four fields are assigned.
		this.ID_DOMAINE_SAISON = idDomaineSaison;
	}


	/**
	 * STT_QUANTITE comes fourth, between the key parameters, because the order follows field
	 * declarations. The minimal constructor lists only the five key values.
	 */
	public ART_STTERME(Integer ID_DOMAINE_DEPOT, Integer ID_ARTICLE, Integer ID_DOMAINE_TAILLE, Float STT_QUANTITE, Long STT_DTDISPONIBLE, Integer ID_DOMAINE_SAISON, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE)  {

		super();
		this.ID_DOMAINE_DEPOT = ID_DOMAINE_DEPOT;		
		this.ID_ARTICLE = ID_ARTICLE;		
		this.ID_DOMAINE_TAILLE = ID_DOMAINE_TAILLE;		
		this.STT_QUANTITE = STT_QUANTITE;		
		this.STT_DTDISPONIBLE = STT_DTDISPONIBLE;		
		// This also unboxes, so a null ID_DOMAINE_SAISON argument throws NullPointerException.
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;		
		this.DATE_CREATION = DATE_CREATION;		
		this.SITE_CREATION = SITE_CREATION;		
		this.DATE_MOV = DATE_MOV;		
		this.SITE_MOV = SITE_MOV;		
		this.CODE_MOV = CODE_MOV;		
		this.DATE_INTEGRATION = DATE_INTEGRATION;		
		this.ARCHIVE = ARCHIVE;		
	}



}
