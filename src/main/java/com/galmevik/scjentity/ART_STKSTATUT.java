/*
 * Represents one row of ART_STKSTATUT, keyed by ID_DOMAINE_STKSTATUT, as a ScjEntity subclass with
 * public fields. Unlike most sibling entities, its own fields come after the audit fields and
 * ARCHIVE. They are a String colour, two Float quantity bounds and three Boolean flags. The
 * constructors build it empty, with only the key, or with all sixteen fields in that order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_STKSTATUT")
public  class ART_STKSTATUT extends ScjEntity<ART_STKSTATUT> {

	
	
	@Column(name="ID_DOMAINE_STKSTATUT" ,primarykey=true )
	public  Integer ID_DOMAINE_STKSTATUT;	
	public  String CODE_STKSTATUT;	
	public  String LIBELLE_MAINTENANCE;	
	public  Long DATE_CREATION;	
	public  Integer SITE_CREATION;	
	public  Long DATE_MOV;	
	public  Integer SITE_MOV;	
	public  String CODE_MOV;	
	public  Long DATE_INTEGRATION;	
	/**
	 * ARCHIVE is declared after DATE_INTEGRATION, so it is the tenth argument of the full
	 * constructor.
	 */
	public  Boolean ARCHIVE;	
	public  String STK_COULEUR;	
	/**
	 * STK_QUANTITE_DEBUT and STK_QUANTITE_FIN are Float, and the class places no constraint
	 * between them. A debut above fin is stored as given.
	 */
	public  Float STK_QUANTITE_DEBUT;	
	public  Float STK_QUANTITE_FIN;	
	public  Boolean STK_STOCK;	
	public  Boolean STK_STTERME;	
	public  Boolean STK_RELIQUAT;	

	public  ART_STKSTATUT()
	{}

	/** Constructeur minimal
	 * @param idDomaineStkstatut
	 */
	public ART_STKSTATUT(Integer idDomaineStkstatut) {
		super();
		// Only the key is set; the colour, the bounds and the three flags stay null.
		this.ID_DOMAINE_STKSTATUT = idDomaineStkstatut;
	}


	/**
	 * The three trailing Boolean parameters (STK_STOCK, STK_STTERME, STK_RELIQUAT) are positional,
	 * so reordering them compiles silently.
	 */
	public ART_STKSTATUT(Integer ID_DOMAINE_STKSTATUT, String CODE_STKSTATUT, String LIBELLE_MAINTENANCE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE, String STK_COULEUR, Float STK_QUANTITE_DEBUT, Float STK_QUANTITE_FIN, Boolean STK_STOCK, Boolean STK_STTERME, Boolean STK_RELIQUAT)  {

		super();
		this.ID_DOMAINE_STKSTATUT = ID_DOMAINE_STKSTATUT;		
		this.CODE_STKSTATUT = CODE_STKSTATUT;		
		this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;		
		this.DATE_CREATION = DATE_CREATION;		
		this.SITE_CREATION = SITE_CREATION;		
		this.DATE_MOV = DATE_MOV;		
		this.SITE_MOV = SITE_MOV;		
		this.CODE_MOV = CODE_MOV;		
		this.DATE_INTEGRATION = DATE_INTEGRATION;		
		this.ARCHIVE = ARCHIVE;		
		this.STK_COULEUR = STK_COULEUR;		
		this.STK_QUANTITE_DEBUT = STK_QUANTITE_DEBUT;		
		this.STK_QUANTITE_FIN = STK_QUANTITE_FIN;		
		this.STK_STOCK = STK_STOCK;		
		this.STK_STTERME = STK_STTERME;		
		this.STK_RELIQUAT = STK_RELIQUAT;		
	}



}
