/*
 * Represents one row of ART_MODELE_VISUEL_LIBELLE, keyed by the pair ID_VISUEL and ID_LANGUE,
 * which both carry primarykey=true. It extends ScjEntity on its own type and offers empty,
 * key-only and all-field constructors.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_MODELE_VISUEL_LIBELLE")
public  class ART_MODELE_VISUEL_LIBELLE extends ScjEntity<ART_MODELE_VISUEL_LIBELLE> {

	
	
	@Column(name="ID_VISUEL" ,primarykey=true )
	public  Integer ID_VISUEL;	
	/**
	 * This is the second key column, so identifying a row needs both ID_VISUEL and ID_LANGUE.
	 */
	@Column(name="ID_LANGUE" ,primarykey=true )
	public  Integer ID_LANGUE;	
	public  String VIS_LIBELLE;	
	public  Long DATE_CREATION;	
	public  Integer SITE_CREATION;	
	public  Long DATE_MOV;	
	public  Integer SITE_MOV;	
	public  String CODE_MOV;	
	public  Long DATE_INTEGRATION;	
	public  Boolean ARCHIVE;	

	public  ART_MODELE_VISUEL_LIBELLE()
	{}

	/** Constructeur minimal
	 * @param idVisuel
	 * @param idLangue
	 */
	public ART_MODELE_VISUEL_LIBELLE(Integer idVisuel, Integer idLangue) {
		super();
		// Arguments follow key declaration order. For example, (7, 2) sets ID_VISUEL 7 and
		// ID_LANGUE 2, and leaves VIS_LIBELLE null.
		this.ID_VISUEL = idVisuel;
		this.ID_LANGUE = idLangue;
	}


	/**
	 * Here ARCHIVE is the last parameter, after DATE_INTEGRATION, because it follows this class's
	 * field order.
	 */
	public ART_MODELE_VISUEL_LIBELLE(Integer ID_VISUEL, Integer ID_LANGUE, String VIS_LIBELLE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE)  {

		super();
		this.ID_VISUEL = ID_VISUEL;		
		this.ID_LANGUE = ID_LANGUE;		
		this.VIS_LIBELLE = VIS_LIBELLE;		
		this.DATE_CREATION = DATE_CREATION;		
		this.SITE_CREATION = SITE_CREATION;		
		this.DATE_MOV = DATE_MOV;		
		this.SITE_MOV = SITE_MOV;		
		this.CODE_MOV = CODE_MOV;		
		this.DATE_INTEGRATION = DATE_INTEGRATION;		
		this.ARCHIVE = ARCHIVE;		
	}



}
