/*
 * Maps one CDE_ENTETE row onto public fields of a ScjEntity subclass whose type parameter is the
 * class itself. ID_COMMANDE is the only field annotated with @Column and the only one marked as
 * primary key; the other fields carry no annotation. Callers create an instance through one of
 * three constructors (empty, key only, or every field in declaration order) and then read and
 * write the fields directly. Every field is a boxed type, so a field that was never set reads null
 * rather than zero or false.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CDE_ENTETE")
public class CDE_ENTETE extends ScjEntity<CDE_ENTETE>{ 
/**
 * Marked as the key with primarykey=true; the column name is spelled out and matches the field
 * name exactly.
 */
@Column(name="ID_COMMANDE", primarykey=true) 	public Integer ID_COMMANDE ;
public Integer  ID_SOCIETE ;
public Integer  ID_CLIENT ;
public Integer  ID_VENDEUR ;
public String CODE_COMMANDE ;
/**
 * CDE_DATE and the other Long fields hold raw numbers; nothing in this class converts or checks
 * them, so null and any long value pass through unchanged.
 */
public Long CDE_DATE ;
public Integer  ID_DOMAINE_TYPE_COMMANDE ;
public Integer  ID_DOMAINE_TLV ;
public String CDE_STATUT ;
public Integer  ID_DOMAINE_MODEPAIEMENT ;
public Integer  ID_DOMAINE_CREGLEMENT ;
public Integer  ID_DOMAINE_TARIF ;
public Integer  ID_DOMAINE_DEVISE ;
public Integer  ID_DOMAINE_TYPE_PORT ;
public Integer  ID_DOMAINE_TARIF_PVC ;
public Integer  ID_DOMAINE_DEVISE_PVC ;
public Integer  ID_DOMAINE_SAISON ;
public Integer  ID_DOMAINE_MARQUE ;
public Integer  ID_REFERENCEMENT ;
public Integer  ID_ADRESSE_LIVRAISON ;
public Integer  ID_ADRESSE_FACTURATION ;
public String CDE_LIBELLE ;
public String CDE_REF_CLIENT ;
public Long CDE_DATE_FERMETURE_DEBUT ;
public Long CDE_DATE_FERMETURE_FIN ;
public Long CDE_DATE_LIVRAISON_DEBUT ;
public Long CDE_DATE_LIVRAISON_FIN ;
/**
 * CDE_QUANTITE through CDE_COEFPVC are single-precision Float; no relation between them, such as
 * CDE_MONTANT against CDE_MONTANT_BRUT, is computed or enforced here.
 */
public Float CDE_QUANTITE ;
public Float CDE_MONTANT_TTC ;
public Float CDE_MONTANT ;
public Float CDE_MONTANT_BRUT ;
public Float CDE_TAUX_REMISE ;
public Float CDE_COEFPVC ;
/**
 * DATE_CREATION through ARCHIVE form the same seven fields, with the same names and types, that
 * each of the other entity classes alongside this one declares.
 */
public Long DATE_CREATION ;
public Integer  SITE_CREATION ;
public Long DATE_MOV ;
public Integer  SITE_MOV ;
public String CODE_MOV ;
public Long DATE_INTEGRATION ;
public Boolean ARCHIVE ;
public Float CDE_MONTANT_SERVICE ;
public Integer  ID_DOMAINE_MODE_LIVRAISON ;
public Integer  ID_DOMAINE_MOTIF_REMISE ;
public Float CDE_TAUX_REMISE_PALIER ;
public Float CDE_TAUX_REMISE_LIGNE ;
/**
 * Same Integer type as ID_COMMANDE but not part of the key; nothing here checks that it differs
 * from ID_COMMANDE.
 */
public Integer  ID_COMMANDE_DUPLIQUEE ;
public Integer  ID_DOMAINE_AXE1 ;
public Integer  ID_DOMAINE_AXE2 ;
public Integer  ID_DOMAINE_AXE3 ;
public Integer  ID_DOMAINE_DEPOT ;
public Boolean CDE_LIVRAISON_ANTICIPEE ;
/**
 * Leaves every field null, the key included.
 */
public CDE_ENTETE() {
super();
} 
/**
 * Sets only the key, giving an instance that names one row while all other fields stay null.
 */
public CDE_ENTETE(	Integer ID_COMMANDE) {
super();
 		this.ID_COMMANDE= ID_COMMANDE;
	}
/**
 * Parameters follow field declaration order exactly. Many neighbours share a type, such as the run
 * of Integer ID_DOMAINE_ arguments, so swapped arguments still compile. Callers must match this
 * order, and a new field must be added at the same position in both the field list and this
 * parameter list.
 */
public CDE_ENTETE(	Integer ID_COMMANDE, 	Integer ID_SOCIETE, 	Integer ID_CLIENT, 	Integer ID_VENDEUR, 	String CODE_COMMANDE, 	Long CDE_DATE, 	Integer ID_DOMAINE_TYPE_COMMANDE, 	Integer ID_DOMAINE_TLV, 	String CDE_STATUT, 	Integer ID_DOMAINE_MODEPAIEMENT, 	Integer ID_DOMAINE_CREGLEMENT, 	Integer ID_DOMAINE_TARIF, 	Integer ID_DOMAINE_DEVISE, 	Integer ID_DOMAINE_TYPE_PORT, 	Integer ID_DOMAINE_TARIF_PVC, 	Integer ID_DOMAINE_DEVISE_PVC, 	Integer ID_DOMAINE_SAISON, 	Integer ID_DOMAINE_MARQUE, 	Integer ID_REFERENCEMENT, 	Integer ID_ADRESSE_LIVRAISON, 	Integer ID_ADRESSE_FACTURATION, 	String CDE_LIBELLE, 	String CDE_REF_CLIENT, 	Long CDE_DATE_FERMETURE_DEBUT, 	Long CDE_DATE_FERMETURE_FIN, 	Long CDE_DATE_LIVRAISON_DEBUT, 	Long CDE_DATE_LIVRAISON_FIN, 	Float CDE_QUANTITE, 	Float CDE_MONTANT_TTC, 	Float CDE_MONTANT, 	Float CDE_MONTANT_BRUT, 	Float CDE_TAUX_REMISE, 	Float CDE_COEFPVC, 	Long DATE_CREATION, 	Integer SITE_CREATION, 	Long DATE_MOV, 	Integer SITE_MOV, 	String CODE_MOV, 	Long DATE_INTEGRATION, 	Boolean ARCHIVE, 	Float CDE_MONTANT_SERVICE, 	Integer ID_DOMAINE_MODE_LIVRAISON, 	Integer ID_DOMAINE_MOTIF_REMISE, 	Float CDE_TAUX_REMISE_PALIER, 	Float CDE_TAUX_REMISE_LIGNE, 	Integer ID_COMMANDE_DUPLIQUEE, 	Integer ID_DOMAINE_AXE1, 	Integer ID_DOMAINE_AXE2, 	Integer ID_DOMAINE_AXE3, 	Integer ID_DOMAINE_DEPOT, 	Boolean CDE_LIVRAISON_ANTICIPEE
) {
super();
 		this.ID_COMMANDE= ID_COMMANDE;
 		this.ID_SOCIETE= ID_SOCIETE;
 		this.ID_CLIENT= ID_CLIENT;
 		this.ID_VENDEUR= ID_VENDEUR;
 		this.CODE_COMMANDE= CODE_COMMANDE;
 		this.CDE_DATE= CDE_DATE;
 		this.ID_DOMAINE_TYPE_COMMANDE= ID_DOMAINE_TYPE_COMMANDE;
 		this.ID_DOMAINE_TLV= ID_DOMAINE_TLV;
 		this.CDE_STATUT= CDE_STATUT;
 		this.ID_DOMAINE_MODEPAIEMENT= ID_DOMAINE_MODEPAIEMENT;
 		this.ID_DOMAINE_CREGLEMENT= ID_DOMAINE_CREGLEMENT;
 		this.ID_DOMAINE_TARIF= ID_DOMAINE_TARIF;
 		this.ID_DOMAINE_DEVISE= ID_DOMAINE_DEVISE;
 		this.ID_DOMAINE_TYPE_PORT= ID_DOMAINE_TYPE_PORT;
 		this.ID_DOMAINE_TARIF_PVC= ID_DOMAINE_TARIF_PVC;
 		this.ID_DOMAINE_DEVISE_PVC= ID_DOMAINE_DEVISE_PVC;
 		this.ID_DOMAINE_SAISON= ID_DOMAINE_SAISON;
 		this.ID_DOMAINE_MARQUE= ID_DOMAINE_MARQUE;
 		this.ID_REFERENCEMENT= ID_REFERENCEMENT;
 		this.ID_ADRESSE_LIVRAISON= ID_ADRESSE_LIVRAISON;
 		this.ID_ADRESSE_FACTURATION= ID_ADRESSE_FACTURATION;
 		this.CDE_LIBELLE= CDE_LIBELLE;
 		this.CDE_REF_CLIENT= CDE_REF_CLIENT;
 		this.CDE_DATE_FERMETURE_DEBUT= CDE_DATE_FERMETURE_DEBUT;
 		this.CDE_DATE_FERMETURE_FIN= CDE_DATE_FERMETURE_FIN;
 		this.CDE_DATE_LIVRAISON_DEBUT= CDE_DATE_LIVRAISON_DEBUT;
 		this.CDE_DATE_LIVRAISON_FIN= CDE_DATE_LIVRAISON_FIN;
 		this.CDE_QUANTITE= CDE_QUANTITE;
 		this.CDE_MONTANT_TTC= CDE_MONTANT_TTC;
 		this.CDE_MONTANT= CDE_MONTANT;
 		this.CDE_MONTANT_BRUT= CDE_MONTANT_BRUT;
 		this.CDE_TAUX_REMISE= CDE_TAUX_REMISE;
 		this.CDE_COEFPVC= CDE_COEFPVC;
 		this.DATE_CREATION= DATE_CREATION;
 		this.SITE_CREATION= SITE_CREATION;
 		this.DATE_MOV= DATE_MOV;
 		this.SITE_MOV= SITE_MOV;
 		this.CODE_MOV= CODE_MOV;
 		this.DATE_INTEGRATION= DATE_INTEGRATION;
 		this.ARCHIVE= ARCHIVE;
 		this.CDE_MONTANT_SERVICE= CDE_MONTANT_SERVICE;
 		this.ID_DOMAINE_MODE_LIVRAISON= ID_DOMAINE_MODE_LIVRAISON;
 		this.ID_DOMAINE_MOTIF_REMISE= ID_DOMAINE_MOTIF_REMISE;
 		this.CDE_TAUX_REMISE_PALIER= CDE_TAUX_REMISE_PALIER;
 		this.CDE_TAUX_REMISE_LIGNE= CDE_TAUX_REMISE_LIGNE;
 		this.ID_COMMANDE_DUPLIQUEE= ID_COMMANDE_DUPLIQUEE;
 		this.ID_DOMAINE_AXE1= ID_DOMAINE_AXE1;
 		this.ID_DOMAINE_AXE2= ID_DOMAINE_AXE2;
 		this.ID_DOMAINE_AXE3= ID_DOMAINE_AXE3;
 		this.ID_DOMAINE_DEPOT= ID_DOMAINE_DEPOT;
 		this.CDE_LIVRAISON_ANTICIPEE= CDE_LIVRAISON_ANTICIPEE;
	}
}
