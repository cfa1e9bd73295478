/*
 * Maps a CDE_ENTETE_SERVICE row whose key spans four Integer fields, each annotated as a
 * primary-key column. The class shares ID_COMMANDE with CDE_ENTETE and its other three key names
 * with CDE_SERVICE, but no code here links the classes. Instances come from an empty, key-only or
 * full constructor, and every field is boxed and nullable.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CDE_ENTETE_SERVICE")
public class CDE_ENTETE_SERVICE extends ScjEntity<CDE_ENTETE_SERVICE>{ 
@Column(name="ID_DOMAINE_SERVICE", primarykey=true) 	public Integer ID_DOMAINE_SERVICE ;
@Column(name="ID_DOMAINE_TARIF", primarykey=true) 	public Integer ID_DOMAINE_TARIF ;
@Column(name="ID_DOMAINE_DEVISE", primarykey=true) 	public Integer ID_DOMAINE_DEVISE ;
@Column(name="ID_COMMANDE", primarykey=true) 	public Integer ID_COMMANDE ;
public Boolean SER_FORFAIT ;
/**
 * Double, as in CDE_SERVICE, whereas the amounts in CDE_ENTETE are Float.
 */
public Double SER_PU ;
public Boolean ARCHIVE ;
public Long DATE_CREATION ;
public Integer  SITE_CREATION ;
public Long DATE_MOV ;
public Integer  SITE_MOV ;
public String CODE_MOV ;
public Long DATE_INTEGRATION ;
public CDE_ENTETE_SERVICE() {
super();
} 
/**
 * All four key parameters are Integer, so only their position tells them apart:
 * ID_DOMAINE_SERVICE, ID_DOMAINE_TARIF, ID_DOMAINE_DEVISE, then ID_COMMANDE, which comes last here
 * but first in CDE_SKU's key.
 */
public CDE_ENTETE_SERVICE(	Integer ID_DOMAINE_SERVICE, 	Integer ID_DOMAINE_TARIF, 	Integer ID_DOMAINE_DEVISE, 	Integer ID_COMMANDE
) {
super();
 		this.ID_DOMAINE_SERVICE= ID_DOMAINE_SERVICE;
 		this.ID_DOMAINE_TARIF= ID_DOMAINE_TARIF;
 		this.ID_DOMAINE_DEVISE= ID_DOMAINE_DEVISE;
 		this.ID_COMMANDE= ID_COMMANDE;
	}
public CDE_ENTETE_SERVICE(	Integer ID_DOMAINE_SERVICE, 	Integer ID_DOMAINE_TARIF, 	Integer ID_DOMAINE_DEVISE, 	Integer ID_COMMANDE, 	Boolean SER_FORFAIT, 	Double SER_PU, 	Boolean ARCHIVE, 	Long DATE_CREATION, 	Integer SITE_CREATION, 	Long DATE_MOV, 	Integer SITE_MOV, 	String CODE_MOV, 	Long DATE_INTEGRATION
) {
super();
 		this.ID_DOMAINE_SERVICE= ID_DOMAINE_SERVICE;
 		this.ID_DOMAINE_TARIF= ID_DOMAINE_TARIF;
 		this.ID_DOMAINE_DEVISE= ID_DOMAINE_DEVISE;
 		this.ID_COMMANDE= ID_COMMANDE;
 		this.SER_FORFAIT= SER_FORFAIT;
 		this.SER_PU= SER_PU;
 		this.ARCHIVE= ARCHIVE;
 		this.DATE_CREATION= DATE_CREATION;
 		this.SITE_CREATION= SITE_CREATION;
 		this.DATE_MOV= DATE_MOV;
 		this.SITE_MOV= SITE_MOV;
 		this.CODE_MOV= CODE_MOV;
 		this.DATE_INTEGRATION= DATE_INTEGRATION;
	}
}
