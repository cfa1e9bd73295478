/*
 * Mirrors the STA_OBJECTIF_CLIENT_ENTETE table as public mutable fields, keyed by ID_SOCIETE,
 * ID_DOMAINE_SAISON, ID_VENDEUR and ID_DOMAINE_TYPE_COMMANDE, with no client column in the key. It
 * adds a String status, two dates held as String rather than the Long used by the audit columns, a
 * second Integer seller reference and two String comments. Instances are built empty, from the
 * four keys, or with all seventeen fields.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="STA_OBJECTIF_CLIENT_ENTETE")
public class STA_OBJECTIF_CLIENT_ENTETE extends ScjEntity< STA_OBJECTIF_CLIENT_ENTETE> {

	@Column(name="ID_SOCIETE" ,  primarykey = true ) public Integer ID_SOCIETE ;
	@Column(name="ID_DOMAINE_SAISON" ,  primarykey = true ) public Integer ID_DOMAINE_SAISON ;
	@Column(name="ID_VENDEUR" ,  primarykey = true ) public Integer ID_VENDEUR ;
	@Column(name="ID_DOMAINE_TYPE_COMMANDE" ,  primarykey = true ) public Integer ID_DOMAINE_TYPE_COMMANDE ;
	 public String OBJ_STATUT ;
	 /**
	  * Held as String, so assigning a value does no date parsing or format check; any text, an
	  * empty string or null is accepted.
	  */
	 public String OBJ_DATE_DEMANDE_CONFIRMATION ;
	 public String OBJ_DATE_CONFIRMATION ;
	 /**
	  * A plain Integer outside the key, so nothing here stops it from being null or equal to
	  * ID_VENDEUR.
	  */
	 public Integer ID_VENDEUR_HIERARCHIE ;
	 public String STA_COMMENTAIRE_VENDEUR ;
	 public String STA_COMMENTAIRE_HIERARCHIE ;
	 public Long DATE_CREATION ;
	 public Integer SITE_CREATION ;
	 public Long DATE_MOV ;
	 public Integer SITE_MOV ;
	 public String CODE_MOV ;
	 public Long DATE_INTEGRATION ;
	 public Boolean ARCHIVE ;

	public	STA_OBJECTIF_CLIENT_ENTETE (){	}

	/**
	 * Sets the four key fields in declaration order; OBJ_STATUT and the other non-key fields stay
	 * null until assigned.
	 */
	public STA_OBJECTIF_CLIENT_ENTETE (Integer ID_SOCIETE, Integer ID_DOMAINE_SAISON, Integer ID_VENDEUR, Integer ID_DOMAINE_TYPE_COMMANDE) {
		this.ID_SOCIETE = ID_SOCIETE;
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_VENDEUR = ID_VENDEUR;
		this.ID_DOMAINE_TYPE_COMMANDE = ID_DOMAINE_TYPE_COMMANDE;
	}

	public	STA_OBJECTIF_CLIENT_ENTETE (Integer ID_SOCIETE   , Integer ID_DOMAINE_SAISON   , Integer ID_VENDEUR   , Integer ID_DOMAINE_TYPE_COMMANDE   , String OBJ_STATUT   , String OBJ_DATE_DEMANDE_CONFIRMATION   , String OBJ_DATE_CONFIRMATION   , Integer ID_VENDEUR_HIERARCHIE   , String STA_COMMENTAIRE_VENDEUR   , String STA_COMMENTAIRE_HIERARCHIE   , Long DATE_CREATION   , Integer SITE_CREATION   , Long DATE_MOV   , Integer SITE_MOV   , String CODE_MOV   , Long DATE_INTEGRATION   , Boolean ARCHIVE  ){
		this.ID_SOCIETE = ID_SOCIETE;
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_VENDEUR = ID_VENDEUR;
		this.ID_DOMAINE_TYPE_COMMANDE = ID_DOMAINE_TYPE_COMMANDE;
		this.OBJ_STATUT = OBJ_STATUT;
		this.OBJ_DATE_DEMANDE_CONFIRMATION = OBJ_DATE_DEMANDE_CONFIRMATION;
		this.OBJ_DATE_CONFIRMATION = OBJ_DATE_CONFIRMATION;
		this.ID_VENDEUR_HIERARCHIE = ID_VENDEUR_HIERARCHIE;
		this.STA_COMMENTAIRE_VENDEUR = STA_COMMENTAIRE_VENDEUR;
		this.STA_COMMENTAIRE_HIERARCHIE = STA_COMMENTAIRE_HIERARCHIE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
		this.ARCHIVE = ARCHIVE;
	}



}
