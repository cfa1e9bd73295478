/*
 * Represents one row of the ART_MODELE_VISUEL table as an object with public fields, and extends
 * ScjEntity parameterised on its own type. The @Table name and one @Column flag marking ID_VISUEL
 * as primary key are the only mapping metadata declared here. An object can be built empty, with
 * only the key, or with every field in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_MODELE_VISUEL")
public  class ART_MODELE_VISUEL extends ScjEntity<ART_MODELE_VISUEL> {

	
	
	/**
	 * This is the only field flagged primarykey=true, so one ID_VISUEL value alone identifies a
	 * row.
	 */
	@Column(name="ID_VISUEL" ,primarykey=true )
	public  Integer ID_VISUEL;	
	public  Integer ID_MODELE;	
	public  Integer ID_DOMAINE_RUBRIQUE_VISUEL;	
	public  String VIS_VIGNETTE;	
	public  String VIS_PHOTO;	
	public  String VIS_ZOOM;	
	public  String VIS_DOC;	
	public  String VIS_TYPE;	
	public  Integer VIS_ORDRE;	
	public  String LIBELLE_MAINTENANCE;	
	public  Boolean ARCHIVE;	
	public  Long DATE_CREATION;	
	public  Integer SITE_CREATION;	
	public  Long DATE_MOV;	
	public  Integer SITE_MOV;	
	public  String CODE_MOV;	
	public  Long DATE_INTEGRATION;	

	/**
	 * Leaves every field null, for callers that fill the public fields one at a time.
	 */
	public  ART_MODELE_VISUEL()
	{}

	/** Constructeur minimal
	 * @param idVisuel
	 */
	public ART_MODELE_VISUEL(Integer idVisuel) {
		super();
		// Only the key is set; for example, new ART_MODELE_VISUEL(5) has ID_VISUEL 5 while
		// VIS_ORDRE and ARCHIVE stay null.
		this.ID_VISUEL = idVisuel;
	}


	/**
	 * Arguments are positional and follow field declaration order. Five String parameters in a
	 * row, VIS_VIGNETTE through VIS_TYPE, share a type, so a swapped pair compiles without error.
	 * Each argument is stored as given, nulls included.
	 */
	public ART_MODELE_VISUEL(Integer ID_VISUEL, Integer ID_MODELE, Integer ID_DOMAINE_RUBRIQUE_VISUEL, String VIS_VIGNETTE, String VIS_PHOTO, String VIS_ZOOM, String VIS_DOC, String VIS_TYPE, Integer VIS_ORDRE, String LIBELLE_MAINTENANCE, Boolean ARCHIVE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION)  {

		super();
		this.ID_VISUEL = ID_VISUEL;		
		this.ID_MODELE = ID_MODELE;		
		this.ID_DOMAINE_RUBRIQUE_VISUEL = ID_DOMAINE_RUBRIQUE_VISUEL;		
		this.VIS_VIGNETTE = VIS_VIGNETTE;		
		this.VIS_PHOTO = VIS_PHOTO;		
		this.VIS_ZOOM = VIS_ZOOM;		
		this.VIS_DOC = VIS_DOC;		
		this.VIS_TYPE = VIS_TYPE;		
		this.VIS_ORDRE = VIS_ORDRE;		
		this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;		
		this.ARCHIVE = ARCHIVE;		
		this.DATE_CREATION = DATE_CREATION;		
		this.SITE_CREATION = SITE_CREATION;		
		this.DATE_MOV = DATE_MOV;		
		this.SITE_MOV = SITE_MOV;		
		this.CODE_MOV = CODE_MOV;		
		this.DATE_INTEGRATION = DATE_INTEGRATION;		
	}



}
