/*
 * Mirrors the STA_COMPARATIVE table as public mutable fields. Eight Integer key columns identify a
 * row, followed by fourteen more Integer domain references, Long quantities, Float amounts, a
 * currency reference and the archive and audit columns. Rows are made empty, from the eight key
 * values, or through one 38-argument constructor that copies every field in declaration order. All
 * fields are boxed, so any field not passed stays null, and code reading a key-only instance must
 * check non-key values for null before unboxing them.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="STA_COMPARATIVE")
public class STA_COMPARATIVE extends ScjEntity<STA_COMPARATIVE> {

	@Column(name="ID_SOCIETE" ,  primarykey = true ) public Integer ID_SOCIETE ;
	@Column(name="ID_DOMAINE_SAISON" ,  primarykey = true ) public Integer ID_DOMAINE_SAISON ;
	@Column(name="ID_CLIENT" ,  primarykey = true ) public Integer ID_CLIENT ;
	@Column(name="ID_VENDEUR" ,  primarykey = true ) public Integer ID_VENDEUR ;
	@Column(name="ID_MODELE" ,  primarykey = true ) public Integer ID_MODELE ;
	@Column(name="ID_ARTICLE" ,  primarykey = true ) public Integer ID_ARTICLE ;
	@Column(name="ID_DOMAINE_TYPE_COMMANDE" ,  primarykey = true ) public Integer ID_DOMAINE_TYPE_COMMANDE ;
	/**
	 * ID_DOMAINE_CDE_AXE1 is part of the key but AXE2 to AXE5 below are not, so two rows that
	 * differ only in AXE2 to AXE5 have the same key.
	 */
	@Column(name="ID_DOMAINE_CDE_AXE1" ,  primarykey = true ) public Integer ID_DOMAINE_CDE_AXE1 ;
	 public Integer ID_DOMAINE_CDE_AXE2 ;
	 public Integer ID_DOMAINE_CDE_AXE3 ;
	 public Integer ID_DOMAINE_CDE_AXE4 ;
	 public Integer ID_DOMAINE_CDE_AXE5 ;
	 public Integer ID_DOMAINE_FAMILLE1 ;
	 public Integer ID_DOMAINE_FAMILLE2 ;
	 public Integer ID_DOMAINE_FAMILLE3 ;
	 public Integer ID_DOMAINE_FAMILLE4 ;
	 public Integer ID_DOMAINE_FAMILLE5 ;
	 public Integer ID_DOMAINE_AXE1 ;
	 public Integer ID_DOMAINE_AXE2 ;
	 public Integer ID_DOMAINE_AXE3 ;
	 public Integer ID_DOMAINE_AXE4 ;
	 public Integer ID_DOMAINE_AXE5 ;
	 /**
	  * Quantities use Long and amounts use Float. The constructor takes them in this same
	  * interleaved order, so QTE_CDE_TOTAL comes after MNT_CDE_TOTAL and ID_DOMAINE_DEVISE, not
	  * next to the other quantities.
	  */
	 public Long QTE_NONLIVRE ;
	 public Long QTE_ANNULE ;
	 public Long QTE_CDE_REA ;
	 public Float MNT_NONLIVRE ;
	 public Float MNT_ANNULE ;
	 public Float MNT_CDE_REA ;
	 public Float MNT_CDE_TOTAL ;
	 public Integer ID_DOMAINE_DEVISE ;
	 public Long QTE_CDE_TOTAL ;
	 /**
	  * ARCHIVE comes before the audit columns here, while REF_FORM_PAD and SOC_SOCIETE place it
	  * last. The full constructor follows this local order, so ARCHIVE is its 32nd argument: 22
	  * Integers, 3 Longs, 4 Floats, the currency, then QTE_CDE_TOTAL.
	  */
	 public Boolean ARCHIVE ;
	 public Long DATE_CREATION ;
	 public Integer SITE_CREATION ;
	 public Long DATE_MOV ;
	 public Integer SITE_MOV ;
	 public String CODE_MOV ;
	 public Long DATE_INTEGRATION ;

	public	STA_COMPARATIVE (){	}

	/**
	 * The key arguments follow the order in which the key fields are declared, with ID_CLIENT
	 * third and ID_DOMAINE_CDE_AXE1 last. All eight are Integer, so a swap compiles and points at
	 * a different row.
	 */
	public STA_COMPARATIVE (Integer ID_SOCIETE, Integer ID_DOMAINE_SAISON, Integer ID_CLIENT, Integer ID_VENDEUR, Integer ID_MODELE, Integer ID_ARTICLE, Integer ID_DOMAINE_TYPE_COMMANDE, Integer ID_DOMAINE_CDE_AXE1) {
		this.ID_SOCIETE = ID_SOCIETE;
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_CLIENT = ID_CLIENT;
		this.ID_VENDEUR = ID_VENDEUR;
		this.ID_MODELE = ID_MODELE;
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_DOMAINE_TYPE_COMMANDE = ID_DOMAINE_TYPE_COMMANDE;
		this.ID_DOMAINE_CDE_AXE1 = ID_DOMAINE_CDE_AXE1;
	}

	/**
	 * Copies all 38 fields by position; only their position tells the 22 leading Integer
	 * parameters apart.
	 */
	public	STA_COMPARATIVE (Integer ID_SOCIETE   , Integer ID_DOMAINE_SAISON   , Integer ID_CLIENT   , Integer ID_VENDEUR   , Integer ID_MODELE   , Integer ID_ARTICLE   , Integer ID_DOMAINE_TYPE_COMMANDE   , Integer ID_DOMAINE_CDE_AXE1   , Integer ID_DOMAINE_CDE_AXE2   , Integer ID_DOMAINE_CDE_AXE3   , Integer ID_DOMAINE_CDE_AXE4   , Integer ID_DOMAINE_CDE_AXE5   , Integer ID_DOMAINE_FAMILLE1   , Integer ID_DOMAINE_FAMILLE2   , Integer ID_DOMAINE_FAMILLE3   , Integer ID_DOMAINE_FAMILLE4   , Integer ID_DOMAINE_FAMILLE5   , Integer ID_DOMAINE_AXE1   , Integer ID_DOMAINE_AXE2   , Integer ID_DOMAINE_AXE3   , Integer ID_DOMAINE_AXE4   , Integer ID_DOMAINE_AXE5   , Long QTE_NONLIVRE   , Long QTE_ANNULE   , Long QTE_CDE_REA   , Float MNT_NONLIVRE   , Float MNT_ANNULE   , Float MNT_CDE_REA   , Float MNT_CDE_TOTAL   , Integer ID_DOMAINE_DEVISE   , Long QTE_CDE_TOTAL   , Boolean ARCHIVE   , Long DATE_CREATION   , Integer SITE_CREATION   , Long DATE_MOV   , Integer SITE_MOV   , String CODE_MOV   , Long DATE_INTEGRATION  ){
		this.ID_SOCIETE = ID_SOCIETE;
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_CLIENT = ID_CLIENT;
		this.ID_VENDEUR = ID_VENDEUR;
		this.ID_MODELE = ID_MODELE;
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_DOMAINE_TYPE_COMMANDE = ID_DOMAINE_TYPE_COMMANDE;
		this.ID_DOMAINE_CDE_AXE1 = ID_DOMAINE_CDE_AXE1;
		this.ID_DOMAINE_CDE_AXE2 = ID_DOMAINE_CDE_AXE2;
		this.ID_DOMAINE_CDE_AXE3 = ID_DOMAINE_CDE_AXE3;
		this.ID_DOMAINE_CDE_AXE4 = ID_DOMAINE_CDE_AXE4;
		this.ID_DOMAINE_CDE_AXE5 = ID_DOMAINE_CDE_AXE5;
		this.ID_DOMAINE_FAMILLE1 = ID_DOMAINE_FAMILLE1;
		this.ID_DOMAINE_FAMILLE2 = ID_DOMAINE_FAMILLE2;
		this.ID_DOMAINE_FAMILLE3 = ID_DOMAINE_FAMILLE3;
		this.ID_DOMAINE_FAMILLE4 = ID_DOMAINE_FAMILLE4;
		this.ID_DOMAINE_FAMILLE5 = ID_DOMAINE_FAMILLE5;
		this.ID_DOMAINE_AXE1 = ID_DOMAINE_AXE1;
		this.ID_DOMAINE_AXE2 = ID_DOMAINE_AXE2;
		this.ID_DOMAINE_AXE3 = ID_DOMAINE_AXE3;
		this.ID_DOMAINE_AXE4 = ID_DOMAINE_AXE4;
		this.ID_DOMAINE_AXE5 = ID_DOMAINE_AXE5;
		this.QTE_NONLIVRE = QTE_NONLIVRE;
		this.QTE_ANNULE = QTE_ANNULE;
		this.QTE_CDE_REA = QTE_CDE_REA;
		this.MNT_NONLIVRE = MNT_NONLIVRE;
		this.MNT_ANNULE = MNT_ANNULE;
		this.MNT_CDE_REA = MNT_CDE_REA;
		this.MNT_CDE_TOTAL = MNT_CDE_TOTAL;
		this.ID_DOMAINE_DEVISE = ID_DOMAINE_DEVISE;
		this.QTE_CDE_TOTAL = QTE_CDE_TOTAL;
		this.ARCHIVE = ARCHIVE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
	}



}
