/*
 * Represents one row of ART_STOCK, keyed by four Integer columns: ID_DOMAINE_DEPOT, ID_ARTICLE,
 * ID_DOMAINE_TAILLE and ID_DOMAINE_SAISON, each flagged primarykey=true. It holds three Float
 * quantities and the shared audit and archive fields. Constructors build it empty, with the four
 * key values, or with all fourteen fields in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_STOCK")
public  class ART_STOCK extends ScjEntity<ART_STOCK> {

	
	
	/**
	 * This is the first of four key fields; a row is identified only by all four values together.
	 */
	@Column(name="ID_DOMAINE_DEPOT" ,primarykey=true )
	public  Integer ID_DOMAINE_DEPOT;	
	@Column(name="ID_ARTICLE" ,primarykey=true )
	public  Integer ID_ARTICLE;	
	@Column(name="ID_DOMAINE_TAILLE" ,primarykey=true )
	public  Integer ID_DOMAINE_TAILLE;	
	@Column(name="ID_DOMAINE_SAISON" ,primarykey=true )
	public  Integer ID_DOMAINE_SAISON;	
	/**
	 * STK_QUANTITE, STK_RELIQUAT and STK_QUANTITE_STTERME are boxed Float. They are null after
	 * key-only construction and hold only float precision.
	 */
	public  Float STK_QUANTITE;	
	public  Float STK_RELIQUAT;	
	public  Float STK_QUANTITE_STTERME;	
	public  Long DATE_CREATION;	
	public  Integer SITE_CREATION;	
	public  Long DATE_MOV;	
	public  Integer SITE_MOV;	
	public  String CODE_MOV;	
	public  Long DATE_INTEGRATION;	
	public  Boolean ARCHIVE;	

	public  ART_STOCK()
	{}

	/** Constructeur minimal
	 * @param idDomaineDepot
	 * @param idArticle
	 * @param idDomaineTaille
	 * @param idDomaineSaison
	 */
	public ART_STOCK(Integer idDomaineDepot, Integer idArticle, Integer idDomaineTaille, Integer idDomaineSaison) {
		super();
		// Key values are taken in declaration order. For example, new ART_STOCK(1, 10, 3, 2) gives
		// depot 1, article 10, taille 3, saison 2, and all quantities null.
		this.ID_DOMAINE_DEPOT = idDomaineDepot;
		this.ID_ARTICLE = idArticle;
		this.ID_DOMAINE_TAILLE = idDomaineTaille;
		this.ID_DOMAINE_SAISON = idDomaineSaison;
	}


	/**
	 * The four key parameters are all Integer, so their order is not checked by the compiler; a
	 * swapped depot and article still compiles.
	 */
	public ART_STOCK(Integer ID_DOMAINE_DEPOT, Integer ID_ARTICLE, Integer ID_DOMAINE_TAILLE, Integer ID_DOMAINE_SAISON, Float STK_QUANTITE, Float STK_RELIQUAT, Float STK_QUANTITE_STTERME, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE)  {

		super();
		this.ID_DOMAINE_DEPOT = ID_DOMAINE_DEPOT;		
		this.ID_ARTICLE = ID_ARTICLE;		
		this.ID_DOMAINE_TAILLE = ID_DOMAINE_TAILLE;		
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;		
		this.STK_QUANTITE = STK_QUANTITE;		
		this.STK_RELIQUAT = STK_RELIQUAT;		
		this.STK_QUANTITE_STTERME = STK_QUANTITE_STTERME;		
		this.DATE_CREATION = DATE_CREATION;		
		this.SITE_CREATION = SITE_CREATION;		
		this.DATE_MOV = DATE_MOV;		
		this.SITE_MOV = SITE_MOV;		
		this.CODE_MOV = CODE_MOV;		
		this.DATE_INTEGRATION = DATE_INTEGRATION;		
		this.ARCHIVE = ARCHIVE;		
	}



}
