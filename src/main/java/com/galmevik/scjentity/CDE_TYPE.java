/*
 * Maps a CDE_TYPE row keyed by ID_DOMAINE_TYPE_COMMANDE, a name CDE_ENTETE also declares as a
 * plain Integer field. All fields are boxed, so each reads null until set. Instances are built
 * empty, from the key alone, or from all 25 fields in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CDE_TYPE")
public class CDE_TYPE extends ScjEntity<CDE_TYPE>{ 
@Column(name="ID_DOMAINE_TYPE_COMMANDE", primarykey=true) 	public Integer ID_DOMAINE_TYPE_COMMANDE ;
public String CODE_TYPE ;
public Integer  ID_SOCIETE ;
/**
 * TYP_DEFAUT and the other TYP_ Boolean flags are boxed, so each has three states: true, false and
 * null. A caller testing one directly in a condition gets a NullPointerException when it is null.
 */
public Boolean TYP_DEFAUT ;
public Integer  TYP_ORDRE ;
public Boolean TYP_COMMANDE ;
public Boolean TYP_FACTURE ;
public Boolean TYP_REPRISE ;
public Boolean TYP_REASSORT ;
public Boolean TYP_INTERNET ;
public String TYP_ABREVIATION ;
/**
 * Float with no range check here.
 */
public Float TYP_SEUIL_MARGE ;
public Boolean TYP_DERNIERPRIXPRATIQUE ;
public String LIBELLE_MAINTENANCE ;
public Long DATE_CREATION ;
public Integer  SITE_CREATION ;
public Long DATE_MOV ;
public Integer  SITE_MOV ;
public String CODE_MOV ;
public Long DATE_INTEGRATION ;
public Boolean ARCHIVE ;
/**
 * The three filter fields are raw strings; nothing in this class parses or validates them.
 */
public String TYP_FILTRE ;
public String TYP_FILTRE_ARTICLE ;
public String TYP_FILTRE_ARTICLE_PAD ;
public Boolean TYP_REMISE_PALIER ;
public CDE_TYPE() {
super();
} 
public CDE_TYPE(	Integer ID_DOMAINE_TYPE_COMMANDE
) {
super();
 		this.ID_DOMAINE_TYPE_COMMANDE= ID_DOMAINE_TYPE_COMMANDE;
	}
/**
 * Five Boolean parameters in a row, TYP_COMMANDE to TYP_INTERNET, can be swapped without a compile
 * error, so argument order must follow the field order exactly.
 */
public CDE_TYPE(	Integer ID_DOMAINE_TYPE_COMMANDE, 	String CODE_TYPE, 	Integer ID_SOCIETE, 	Boolean TYP_DEFAUT, 	Integer TYP_ORDRE, 	Boolean TYP_COMMANDE, 	Boolean TYP_FACTURE, 	Boolean TYP_REPRISE, 	Boolean TYP_REASSORT, 	Boolean TYP_INTERNET, 	String TYP_ABREVIATION, 	Float TYP_SEUIL_MARGE, 	Boolean TYP_DERNIERPRIXPRATIQUE, 	String LIBELLE_MAINTENANCE, 	Long DATE_CREATION, 	Integer SITE_CREATION, 	Long DATE_MOV, 	Integer SITE_MOV, 	String CODE_MOV, 	Long DATE_INTEGRATION, 	Boolean ARCHIVE, 	String TYP_FILTRE, 	String TYP_FILTRE_ARTICLE, 	String TYP_FILTRE_ARTICLE_PAD, 	Boolean TYP_REMISE_PALIER
) {
super();
 		this.ID_DOMAINE_TYPE_COMMANDE= ID_DOMAINE_TYPE_COMMANDE;
 		this.CODE_TYPE= CODE_TYPE;
 		this.ID_SOCIETE= ID_SOCIETE;
 		this.TYP_DEFAUT= TYP_DEFAUT;
 		this.TYP_ORDRE= TYP_ORDRE;
 		this.TYP_COMMANDE= TYP_COMMANDE;
 		this.TYP_FACTURE= TYP_FACTURE;
 		this.TYP_REPRISE= TYP_REPRISE;
 		this.TYP_REASSORT= TYP_REASSORT;
 		this.TYP_INTERNET= TYP_INTERNET;
 		this.TYP_ABREVIATION= TYP_ABREVIATION;
 		this.TYP_SEUIL_MARGE= TYP_SEUIL_MARGE;
 		this.TYP_DERNIERPRIXPRATIQUE= TYP_DERNIERPRIXPRATIQUE;
 		this.LIBELLE_MAINTENANCE= LIBELLE_MAINTENANCE;
 		this.DATE_CREATION= DATE_CREATION;
 		this.SITE_CREATION= SITE_CREATION;
 		this.DATE_MOV= DATE_MOV;
 		this.SITE_MOV= SITE_MOV;
 		this.CODE_MOV= CODE_MOV;
 		this.DATE_INTEGRATION= DATE_INTEGRATION;
 		this.ARCHIVE= ARCHIVE;
 		this.TYP_FILTRE= TYP_FILTRE;
 		this.TYP_FILTRE_ARTICLE= TYP_FILTRE_ARTICLE;
 		this.TYP_FILTRE_ARTICLE_PAD= TYP_FILTRE_ARTICLE_PAD;
 		this.TYP_REMISE_PALIER= TYP_REMISE_PALIER;
	}
}
