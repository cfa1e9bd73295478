/*
 * Represents one row of ART_RUBRIQUE_VISUEL, keyed by ID_DOMAINE_RUBRIQUE_VISUEL.
 * ART_MODELE_VISUEL has a non-key field of the same name. The class extends ScjEntity on its own
 * type and can be built empty, with only the key, or with all twelve fields.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_RUBRIQUE_VISUEL")
public  class ART_RUBRIQUE_VISUEL extends ScjEntity<ART_RUBRIQUE_VISUEL> {

	
	
	@Column(name="ID_DOMAINE_RUBRIQUE_VISUEL" ,primarykey=true )
	public  Integer ID_DOMAINE_RUBRIQUE_VISUEL;	
	public  String RUB_ICONE;	
	/**
	 * This is a boxed Integer, so an object from the key-only constructor holds null here, not 0.
	 */
	public  Integer RUB_ORDRE;	
	/**
	 * This is boxed, so it has three states (true, false or null). A null value needs a check
	 * before it is unboxed.
	 */
	public  Boolean RUB_PRINCIPAL;	
	public  String LIBELLE_MAINTENANCE;	
	public  Boolean ARCHIVE;	
	public  Long DATE_CREATION;	
	public  Integer SITE_CREATION;	
	public  Long DATE_MOV;	
	public  Integer SITE_MOV;	
	public  String CODE_MOV;	
	public  Long DATE_INTEGRATION;	

	public  ART_RUBRIQUE_VISUEL()
	{}

	/** Constructeur minimal
	 * @param idDomaineRubriqueVisuel
	 */
	public ART_RUBRIQUE_VISUEL(Integer idDomaineRubriqueVisuel) {
		super();
		// Only the key is assigned; RUB_ICONE, RUB_ORDRE and RUB_PRINCIPAL remain null.
		this.ID_DOMAINE_RUBRIQUE_VISUEL = idDomaineRubriqueVisuel;
	}


	/**
	 * Parameters mirror field order, with ARCHIVE sixth, before the audit fields DATE_CREATION
	 * through DATE_INTEGRATION.
	 */
	public ART_RUBRIQUE_VISUEL(Integer ID_DOMAINE_RUBRIQUE_VISUEL, String RUB_ICONE, Integer RUB_ORDRE, Boolean RUB_PRINCIPAL, String LIBELLE_MAINTENANCE, Boolean ARCHIVE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION)  {

		super();
		this.ID_DOMAINE_RUBRIQUE_VISUEL = ID_DOMAINE_RUBRIQUE_VISUEL;		
		this.RUB_ICONE = RUB_ICONE;		
		this.RUB_ORDRE = RUB_ORDRE;		
		this.RUB_PRINCIPAL = RUB_PRINCIPAL;		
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
