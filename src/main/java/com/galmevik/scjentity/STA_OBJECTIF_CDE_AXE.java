/*
 * Mirrors the STA_OBJECTIF_CDE_AXE table as public mutable fields: eight Integer key columns, a
 * Float OBJ_MONTANT and a Long OBJ_QUANTITE, then the archive and audit columns. Instances are
 * built empty, from the eight keys, or with all seventeen fields, which are always assigned by
 * position.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="STA_OBJECTIF_CDE_AXE")
public class STA_OBJECTIF_CDE_AXE extends ScjEntity< STA_OBJECTIF_CDE_AXE> {

	@Column(name="ID_SOCIETE" ,  primarykey = true ) public Integer ID_SOCIETE ;
	@Column(name="ID_DOMAINE_SAISON" ,  primarykey = true ) public Integer ID_DOMAINE_SAISON ;
	@Column(name="ID_VENDEUR" ,  primarykey = true ) public Integer ID_VENDEUR ;
	/**
	 * In STA_COMPARATIVE only AXE1 is a key column, but here AXE1, AXE2 and AXE3 all belong to the
	 * key, so each combination of the three values is a separate row.
	 */
	@Column(name="ID_DOMAINE_CDE_AXE1" ,  primarykey = true ) public Integer ID_DOMAINE_CDE_AXE1 ;
	@Column(name="ID_DOMAINE_CDE_AXE2" ,  primarykey = true ) public Integer ID_DOMAINE_CDE_AXE2 ;
	@Column(name="ID_DOMAINE_CDE_AXE3" ,  primarykey = true ) public Integer ID_DOMAINE_CDE_AXE3 ;
	/**
	 * ID_CLIENT comes after the three axis columns in this key, whereas it is the third key column
	 * in STA_COMPARATIVE.
	 */
	@Column(name="ID_CLIENT" ,  primarykey = true ) public Integer ID_CLIENT ;
	@Column(name="ID_DOMAINE_TYPE_COMMANDE" ,  primarykey = true ) public Integer ID_DOMAINE_TYPE_COMMANDE ;
	 /**
	  * The amount is Float and the quantity is Long, the same types as the MNT_ and QTE_ fields of
	  * STA_COMPARATIVE.
	  */
	 public Float OBJ_MONTANT ;
	 public Long OBJ_QUANTITE ;
	 public Boolean ARCHIVE ;
	 public Long DATE_CREATION ;
	 public Integer SITE_CREATION ;
	 public Long DATE_MOV ;
	 public Integer SITE_MOV ;
	 public String CODE_MOV ;
	 public Long DATE_INTEGRATION ;

	public	STA_OBJECTIF_CDE_AXE (){	}

	/**
	 * All eight key parameters are Integer; for example, a call with AXE2 and AXE3 swapped
	 * compiles and names another row.
	 */
	public STA_OBJECTIF_CDE_AXE (Integer ID_SOCIETE, Integer ID_DOMAINE_SAISON, Integer ID_VENDEUR, Integer ID_DOMAINE_CDE_AXE1, Integer ID_DOMAINE_CDE_AXE2, Integer ID_DOMAINE_CDE_AXE3, Integer ID_CLIENT, Integer ID_DOMAINE_TYPE_COMMANDE) {
		this.ID_SOCIETE = ID_SOCIETE;
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_VENDEUR = ID_VENDEUR;
		this.ID_DOMAINE_CDE_AXE1 = ID_DOMAINE_CDE_AXE1;
		this.ID_DOMAINE_CDE_AXE2 = ID_DOMAINE_CDE_AXE2;
		this.ID_DOMAINE_CDE_AXE3 = ID_DOMAINE_CDE_AXE3;
		this.ID_CLIENT = ID_CLIENT;
		this.ID_DOMAINE_TYPE_COMMANDE = ID_DOMAINE_TYPE_COMMANDE;
	}

	public	STA_OBJECTIF_CDE_AXE (Integer ID_SOCIETE   , Integer ID_DOMAINE_SAISON   , Integer ID_VENDEUR   , Integer ID_DOMAINE_CDE_AXE1   , Integer ID_DOMAINE_CDE_AXE2   , Integer ID_DOMAINE_CDE_AXE3   , Integer ID_CLIENT   , Integer ID_DOMAINE_TYPE_COMMANDE   , Float OBJ_MONTANT   , Long OBJ_QUANTITE   , Boolean ARCHIVE   , Long DATE_CREATION   , Integer SITE_CREATION   , Long DATE_MOV   , Integer SITE_MOV   , String CODE_MOV   , Long DATE_INTEGRATION  ){
		this.ID_SOCIETE = ID_SOCIETE;
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_VENDEUR = ID_VENDEUR;
		this.ID_DOMAINE_CDE_AXE1 = ID_DOMAINE_CDE_AXE1;
		this.ID_DOMAINE_CDE_AXE2 = ID_DOMAINE_CDE_AXE2;
		this.ID_DOMAINE_CDE_AXE3 = ID_DOMAINE_CDE_AXE3;
		this.ID_CLIENT = ID_CLIENT;
		this.ID_DOMAINE_TYPE_COMMANDE = ID_DOMAINE_TYPE_COMMANDE;
		this.OBJ_MONTANT = OBJ_MONTANT;
		this.OBJ_QUANTITE = OBJ_QUANTITE;
		this.ARCHIVE = ARCHIVE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
	}



}
