/*
 * Represents one row of ART_ORIGINE_PRIX as a ScjEntity subclass with public fields, keyed by the
 * single column ID_DOMAINE_ORIGINE_PRIX. Objects start empty, with only the key, or with all
 * twelve fields copied in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_ORIGINE_PRIX")
public  class ART_ORIGINE_PRIX extends ScjEntity<ART_ORIGINE_PRIX> {

	
	
	@Column(name="ID_DOMAINE_ORIGINE_PRIX" ,primarykey=true )
	public  Integer ID_DOMAINE_ORIGINE_PRIX;	
	public  String CODE_ORIGINE_PRIX;	
	public  String LIBELLE_MAINTENANCE;	
	/**
	 * This is a boxed Boolean, so it can be true, false or null. Unboxing it to a primitive
	 * boolean while it is null throws NullPointerException.
	 */
	public  Boolean ORI_MODIF_PRIX;	
	public  String ORI_COULEUR;	
	public  Boolean ARCHIVE;	
	public  Long DATE_CREATION;	
	public  Integer SITE_CREATION;	
	public  Long DATE_MOV;	
	public  Integer SITE_MOV;	
	public  String CODE_MOV;	
	public  Long DATE_INTEGRATION;	

	public  ART_ORIGINE_PRIX()
	{}

	/** Constructeur minimal
	 * @param idDomaineOriginePrix
	 */
	public ART_ORIGINE_PRIX(Integer idDomaineOriginePrix) {
		super();
		// Sets only the key. For example, new ART_ORIGINE_PRIX(3) leaves CODE_ORIGINE_PRIX,
		// ORI_MODIF_PRIX and ORI_COULEUR null.
		this.ID_DOMAINE_ORIGINE_PRIX = idDomaineOriginePrix;
	}


	/**
	 * There are four String and two Boolean parameters, all positional, so callers must follow the
	 * declaration order exactly. A mismatch between two Strings still compiles.
	 */
	public ART_ORIGINE_PRIX(Integer ID_DOMAINE_ORIGINE_PRIX, String CODE_ORIGINE_PRIX, String LIBELLE_MAINTENANCE, Boolean ORI_MODIF_PRIX, String ORI_COULEUR, Boolean ARCHIVE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION)  {

		super();
		this.ID_DOMAINE_ORIGINE_PRIX = ID_DOMAINE_ORIGINE_PRIX;		
		this.CODE_ORIGINE_PRIX = CODE_ORIGINE_PRIX;		
		this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;		
		this.ORI_MODIF_PRIX = ORI_MODIF_PRIX;		
		this.ORI_COULEUR = ORI_COULEUR;		
		this.ARCHIVE = ARCHIVE;		
		this.DATE_CREATION = DATE_CREATION;		
		this.SITE_CREATION = SITE_CREATION;		
		this.DATE_MOV = DATE_MOV;		
		this.SITE_MOV = SITE_MOV;		
		this.CODE_MOV = CODE_MOV;		
		this.DATE_INTEGRATION = DATE_INTEGRATION;		
	}



}
