/*
 * Represents one row of ART_TARIF, keyed by ID_DOMAINE_TARIF, as a ScjEntity subclass with public
 * fields. Besides ID_SOCIETE, a code, a label and TAR_ORDRE, it carries eight Boolean TAR_ flags
 * and the shared audit fields. Objects are built empty, with only the key, or with all twenty
 * fields in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_TARIF")
public  class ART_TARIF extends ScjEntity<ART_TARIF> {

	
	
	@Column(name="ID_DOMAINE_TARIF" ,primarykey=true )
	public  Integer ID_DOMAINE_TARIF;	
	public  Integer ID_SOCIETE;	
	public  String CODE_TARIF;	
	public  String LIBELLE_MAINTENANCE;	
	/**
	 * ARCHIVE is declared fifth here, before the TAR_ fields, so it is the fifth argument of the
	 * full constructor.
	 */
	public  Boolean ARCHIVE;	
	public  Integer TAR_ORDRE;	
	/**
	 * From TAR_DEFAUT to TAR_PARQUANTITE there are eight consecutive Boolean fields, each boxed
	 * and able to be null.
	 */
	public  Boolean TAR_DEFAUT;	
	public  Boolean TAR_PUBLIC;	
	public  Boolean TAR_ACHAT;	
	public  Boolean TAR_PRIX_REVIENT;	
	public  Boolean TAR_PVC;	
	public  Boolean TAR_AFFICHABLE;	
	public  Boolean TAR_PLANCHER;	
	public  Boolean TAR_PARQUANTITE;	
	public  Long DATE_CREATION;	
	public  Integer SITE_CREATION;	
	public  Long DATE_MOV;	
	public  Integer SITE_MOV;	
	public  String CODE_MOV;	
	public  Long DATE_INTEGRATION;	

	public  ART_TARIF()
	{}

	/** Constructeur minimal
	 * @param idDomaineTarif
	 */
	public ART_TARIF(Integer idDomaineTarif) {
		super();
		// Only the key is set; all eight flags and TAR_ORDRE stay null.
		this.ID_DOMAINE_TARIF = idDomaineTarif;
	}


	/**
	 * The eight Boolean parameters run in sequence after TAR_ORDRE. Together with ARCHIVE, a
	 * misplaced flag among nine Booleans compiles without complaint, so callers must match the
	 * declaration order.
	 */
	public ART_TARIF(Integer ID_DOMAINE_TARIF, Integer ID_SOCIETE, String CODE_TARIF, String LIBELLE_MAINTENANCE, Boolean ARCHIVE, Integer TAR_ORDRE, Boolean TAR_DEFAUT, Boolean TAR_PUBLIC, Boolean TAR_ACHAT, Boolean TAR_PRIX_REVIENT, Boolean TAR_PVC, Boolean TAR_AFFICHABLE, Boolean TAR_PLANCHER, Boolean TAR_PARQUANTITE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION)  {

		super();
		this.ID_DOMAINE_TARIF = ID_DOMAINE_TARIF;		
		this.ID_SOCIETE = ID_SOCIETE;		
		this.CODE_TARIF = CODE_TARIF;		
		this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;		
		this.ARCHIVE = ARCHIVE;		
		this.TAR_ORDRE = TAR_ORDRE;		
		this.TAR_DEFAUT = TAR_DEFAUT;		
		this.TAR_PUBLIC = TAR_PUBLIC;		
		this.TAR_ACHAT = TAR_ACHAT;		
		this.TAR_PRIX_REVIENT = TAR_PRIX_REVIENT;		
		this.TAR_PVC = TAR_PVC;		
		this.TAR_AFFICHABLE = TAR_AFFICHABLE;		
		this.TAR_PLANCHER = TAR_PLANCHER;		
		this.TAR_PARQUANTITE = TAR_PARQUANTITE;		
		this.DATE_CREATION = DATE_CREATION;		
		this.SITE_CREATION = SITE_CREATION;		
		this.DATE_MOV = DATE_MOV;		
		this.SITE_MOV = SITE_MOV;		
		this.CODE_MOV = CODE_MOV;		
		this.DATE_INTEGRATION = DATE_INTEGRATION;		
	}



}
