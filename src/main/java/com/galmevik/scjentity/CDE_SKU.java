/*
 * Maps a CDE_SKU row keyed by ID_COMMANDE, ID_LIGNE and ID_DOMAINE_TAILLE. Unlike the other
 * classes, it mixes boxed fields with primitive float fields: the floats default to 0.0f and can
 * never be null, while the Long, Integer and Float fields default to null. Instances are built
 * empty, from the three key values, or from every field in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CDE_SKU")
public class CDE_SKU extends ScjEntity<CDE_SKU>{ 
@Column(name="ID_COMMANDE", primarykey=true) 	public Integer ID_COMMANDE ;
@Column(name="ID_LIGNE", primarykey=true) 	public Integer ID_LIGNE ;
@Column(name="ID_DOMAINE_TAILLE", primarykey=true) 	public Integer ID_DOMAINE_TAILLE ;
public Integer  ID_DOMAINE_SAISON ;
public Integer  ID_ARTICLE ;
public Integer  ID_DOMAINE_TARIF ;
public Long DET_DATE_DELAI ;
public Long DET_GRATUIT ;
public Long DET_QUANTITE ;
/**
 * DET_MONTANT through DET_PUPVC, except DET_PU_REVIENT, are primitive floats. After the empty or
 * key-only constructor they read 0.0f, which cannot be told apart from an explicit zero.
 */
public float DET_MONTANT ;
public float DET_MONTANT_BRUT ;
/**
 * Long, so it holds whole numbers only, unlike the float fields around it.
 */
public Long DET_PU_REVIENT ;
public float DET_PU_BRUT ;
public float DET_PN ;
public float DET_PU ;
public float DET_TAUX_REMISE ;
public float DET_COEFPVC ;
public float DET_PUPVC ;
public Long DET_TAX_TGAP ;
public Long DET_TAX_TVA ;
public Long DET_TAX_DEEE ;
public Long DET_QUANTITE_ANNULE ;
public Long DET_QUANTITE_NONLIVRE ;
public Integer  ID_DOMAINE_DEVISE ;
public Integer  ID_DOMAINE_ORIGINE_PRIX ;
public String DET_LETTRAGE ;
public Long DATE_CREATION ;
public Integer  SITE_CREATION ;
public Long DATE_MOV ;
public Integer  SITE_MOV ;
public String CODE_MOV ;
public Long DATE_INTEGRATION ;
public Boolean ARCHIVE ;
/**
 * These two are boxed Float and so may be null, while DET_TAUX_REMISE above is a primitive float
 * and cannot be.
 */
public Float DET_TAUX_REMISE_PALIER ;
public Float DET_TAUX_REMISE_LIGNE ;
public CDE_SKU() {
super();
} 
public CDE_SKU(	Integer ID_COMMANDE, 	Integer ID_LIGNE, 	Integer ID_DOMAINE_TAILLE
) {
super();
 		this.ID_COMMANDE= ID_COMMANDE;
 		this.ID_LIGNE= ID_LIGNE;
 		this.ID_DOMAINE_TAILLE= ID_DOMAINE_TAILLE;
	}
/**
 * DET_MONTANT and DET_MONTANT_BRUT are taken as boxed Float but stored in primitive float fields.
 * Passing null for either throws NullPointerException when the value is unboxed. The other float
 * parameters are primitive and cannot receive null.
 */
public CDE_SKU(	Integer ID_COMMANDE, 	Integer ID_LIGNE, 	Integer ID_DOMAINE_TAILLE, 	Integer ID_DOMAINE_SAISON, 	Integer ID_ARTICLE, 	Integer ID_DOMAINE_TARIF, 	Long DET_DATE_DELAI, 	Long DET_GRATUIT, 	Long DET_QUANTITE, 	Float DET_MONTANT, 	Float DET_MONTANT_BRUT, 	Long DET_PU_REVIENT, 	float DET_PU_BRUT, 	float DET_PN, 	float DET_PU, 	float DET_TAUX_REMISE, 	float DET_COEFPVC, 	float DET_PUPVC, 	Long DET_TAX_TGAP, 	Long DET_TAX_TVA, 	Long DET_TAX_DEEE, 	Long DET_QUANTITE_ANNULE, 	Long DET_QUANTITE_NONLIVRE, 	Integer ID_DOMAINE_DEVISE, 	Integer ID_DOMAINE_ORIGINE_PRIX, 	String DET_LETTRAGE, 	Long DATE_CREATION, 	Integer SITE_CREATION, 	Long DATE_MOV, 	Integer SITE_MOV, 	String CODE_MOV, 	Long DATE_INTEGRATION, 	Boolean ARCHIVE, 	Float DET_TAUX_REMISE_PALIER, 	Float DET_TAUX_REMISE_LIGNE
) {
super();
 		this.ID_COMMANDE= ID_COMMANDE;
 		this.ID_LIGNE= ID_LIGNE;
 		this.ID_DOMAINE_TAILLE= ID_DOMAINE_TAILLE;
 		this.ID_DOMAINE_SAISON= ID_DOMAINE_SAISON;
 		this.ID_ARTICLE= ID_ARTICLE;
 		this.ID_DOMAINE_TARIF= ID_DOMAINE_TARIF;
 		this.DET_DATE_DELAI= DET_DATE_DELAI;
 		this.DET_GRATUIT= DET_GRATUIT;
 		this.DET_QUANTITE= DET_QUANTITE;
 		// Unboxing happens here, so a null argument throws after the fields above are set and
 		// before the rest. For example, 12.5f is stored unchanged.
 		this.DET_MONTANT= DET_MONTANT;
 		this.DET_MONTANT_BRUT= DET_MONTANT_BRUT;
 		this.DET_PU_REVIENT= DET_PU_REVIENT;
 		this.DET_PU_BRUT= DET_PU_BRUT;
 		this.DET_PN= DET_PN;
 		this.DET_PU= DET_PU;
 		this.DET_TAUX_REMISE= DET_TAUX_REMISE;
 		this.DET_COEFPVC= DET_COEFPVC;
 		this.DET_PUPVC= DET_PUPVC;
 		this.DET_TAX_TGAP= DET_TAX_TGAP;
 		this.DET_TAX_TVA= DET_TAX_TVA;
 		this.DET_TAX_DEEE= DET_TAX_DEEE;
 		this.DET_QUANTITE_ANNULE= DET_QUANTITE_ANNULE;
 		this.DET_QUANTITE_NONLIVRE= DET_QUANTITE_NONLIVRE;
 		this.ID_DOMAINE_DEVISE= ID_DOMAINE_DEVISE;
 		this.ID_DOMAINE_ORIGINE_PRIX= ID_DOMAINE_ORIGINE_PRIX;
 		this.DET_LETTRAGE= DET_LETTRAGE;
 		this.DATE_CREATION= DATE_CREATION;
 		this.SITE_CREATION= SITE_CREATION;
 		this.DATE_MOV= DATE_MOV;
 		this.SITE_MOV= SITE_MOV;
 		this.CODE_MOV= CODE_MOV;
 		this.DATE_INTEGRATION= DATE_INTEGRATION;
 		this.ARCHIVE= ARCHIVE;
 		this.DET_TAUX_REMISE_PALIER= DET_TAUX_REMISE_PALIER;
 		this.DET_TAUX_REMISE_LIGNE= DET_TAUX_REMISE_LIGNE;
	}
}
