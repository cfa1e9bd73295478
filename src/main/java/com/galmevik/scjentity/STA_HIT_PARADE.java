/*
 * Mirrors the STA_HIT_PARADE table as public mutable fields: six Integer key columns, an Integer
 * HIT_QUANTITE, a Float HIT_POURCENTAGE, and the archive and audit columns. Instances are built
 * empty, from the six keys, or with all fifteen fields assigned by position.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="STA_HIT_PARADE")
public class STA_HIT_PARADE extends ScjEntity< STA_HIT_PARADE> {

	@Column(name="ID_DOMAINE_SAISON" ,  primarykey = true ) public Integer ID_DOMAINE_SAISON ;
	@Column(name="ID_VENDEUR" ,  primarykey = true ) public Integer ID_VENDEUR ;
	@Column(name="ID_DOMAINE_PAYS" ,  primarykey = true ) public Integer ID_DOMAINE_PAYS ;
	@Column(name="ID_ARTICLE" ,  primarykey = true ) public Integer ID_ARTICLE ;
	@Column(name="ID_MODELE" ,  primarykey = true ) public Integer ID_MODELE ;
	/**
	 * ID_SOCIETE is the last key column here, while STA_COMPARATIVE and the STA_OBJECTIF tables
	 * declare it first; the key constructor follows this local order.
	 */
	@Column(name="ID_SOCIETE" ,  primarykey = true ) public Integer ID_SOCIETE ;
	 public Integer HIT_QUANTITE ;
	 /**
	  * Stored exactly as given; nothing here derives it from HIT_QUANTITE or checks its range.
	  */
	 public Float HIT_POURCENTAGE ;
	 public Boolean ARCHIVE ;
	 public Long DATE_CREATION ;
	 public Integer SITE_CREATION ;
	 public Long DATE_MOV ;
	 public Integer SITE_MOV ;
	 public String CODE_MOV ;
	 public Long DATE_INTEGRATION ;

	public	STA_HIT_PARADE (){	}

	/**
	 * Takes six Integer keys in the order ID_DOMAINE_SAISON, ID_VENDEUR, ID_DOMAINE_PAYS,
	 * ID_ARTICLE, ID_MODELE, ID_SOCIETE. For example, passing ID_MODELE before ID_ARTICLE compiles
	 * but builds a different key.
	 */
	public STA_HIT_PARADE (Integer ID_DOMAINE_SAISON, Integer ID_VENDEUR, Integer ID_DOMAINE_PAYS, Integer ID_ARTICLE, Integer ID_MODELE, Integer ID_SOCIETE) {
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_VENDEUR = ID_VENDEUR;
		this.ID_DOMAINE_PAYS = ID_DOMAINE_PAYS;
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_MODELE = ID_MODELE;
		this.ID_SOCIETE = ID_SOCIETE;
	}

	public	STA_HIT_PARADE (Integer ID_DOMAINE_SAISON   , Integer ID_VENDEUR   , Integer ID_DOMAINE_PAYS   , Integer ID_ARTICLE   , Integer ID_MODELE   , Integer ID_SOCIETE   , Integer HIT_QUANTITE   , Float HIT_POURCENTAGE   , Boolean ARCHIVE   , Long DATE_CREATION   , Integer SITE_CREATION   , Long DATE_MOV   , Integer SITE_MOV   , String CODE_MOV   , Long DATE_INTEGRATION  ){
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_VENDEUR = ID_VENDEUR;
		this.ID_DOMAINE_PAYS = ID_DOMAINE_PAYS;
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_MODELE = ID_MODELE;
		this.ID_SOCIETE = ID_SOCIETE;
		this.HIT_QUANTITE = HIT_QUANTITE;
		this.HIT_POURCENTAGE = HIT_POURCENTAGE;
		this.ARCHIVE = ARCHIVE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
	}



}
