/*
 * Mirrors the STA_OBJECTIF_COMMENTAIRE table as public mutable fields: a single String comment
 * keyed by ID_SOCIETE, ID_DOMAINE_SAISON, ID_VENDEUR, ID_CLIENT and ID_DOMAINE_TYPE_COMMANDE,
 * followed by the archive and audit columns. It is built empty, from the five keys, or with all
 * thirteen fields.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="STA_OBJECTIF_COMMENTAIRE")
public class STA_OBJECTIF_COMMENTAIRE extends ScjEntity< STA_OBJECTIF_COMMENTAIRE> {

	@Column(name="ID_SOCIETE" ,  primarykey = true ) public Integer ID_SOCIETE ;
	@Column(name="ID_DOMAINE_SAISON" ,  primarykey = true ) public Integer ID_DOMAINE_SAISON ;
	@Column(name="ID_VENDEUR" ,  primarykey = true ) public Integer ID_VENDEUR ;
	/**
	 * ID_CLIENT extends the four key columns of STA_OBJECTIF_CLIENT_ENTETE, so several rows here
	 * can share the same society, season, seller and order-type values and differ only by client.
	 */
	@Column(name="ID_CLIENT" ,  primarykey = true ) public Integer ID_CLIENT ;
	@Column(name="ID_DOMAINE_TYPE_COMMANDE" ,  primarykey = true ) public Integer ID_DOMAINE_TYPE_COMMANDE ;
	 public String OBJ_COMMENTAIRE ;
	 public Boolean ARCHIVE ;
	 public Long DATE_CREATION ;
	 public Integer SITE_CREATION ;
	 public Long DATE_MOV ;
	 public Integer SITE_MOV ;
	 public String CODE_MOV ;
	 public Long DATE_INTEGRATION ;

	public	STA_OBJECTIF_COMMENTAIRE (){	}

	public STA_OBJECTIF_COMMENTAIRE (Integer ID_SOCIETE, Integer ID_DOMAINE_SAISON, Integer ID_VENDEUR, Integer ID_CLIENT, Integer ID_DOMAINE_TYPE_COMMANDE) {
		this.ID_SOCIETE = ID_SOCIETE;
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_VENDEUR = ID_VENDEUR;
		this.ID_CLIENT = ID_CLIENT;
		this.ID_DOMAINE_TYPE_COMMANDE = ID_DOMAINE_TYPE_COMMANDE;
	}

	/**
	 * Positional: the five Integer keys come first, then OBJ_COMMENTAIRE and ARCHIVE, then the
	 * audit columns, matching the field order.
	 */
	public	STA_OBJECTIF_COMMENTAIRE (Integer ID_SOCIETE   , Integer ID_DOMAINE_SAISON   , Integer ID_VENDEUR   , Integer ID_CLIENT   , Integer ID_DOMAINE_TYPE_COMMANDE   , String OBJ_COMMENTAIRE   , Boolean ARCHIVE   , Long DATE_CREATION   , Integer SITE_CREATION   , Long DATE_MOV   , Integer SITE_MOV   , String CODE_MOV   , Long DATE_INTEGRATION  ){
		this.ID_SOCIETE = ID_SOCIETE;
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_VENDEUR = ID_VENDEUR;
		this.ID_CLIENT = ID_CLIENT;
		this.ID_DOMAINE_TYPE_COMMANDE = ID_DOMAINE_TYPE_COMMANDE;
		this.OBJ_COMMENTAIRE = OBJ_COMMENTAIRE;
		this.ARCHIVE = ARCHIVE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
	}



}
