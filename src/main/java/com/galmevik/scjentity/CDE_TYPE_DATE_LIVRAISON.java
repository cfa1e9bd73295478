/*
 * Maps a CDE_TYPE_DATE_LIVRAISON row keyed by ID_DOMAINE_TLV, the same name CDE_ENTETE uses for
 * one of its Integer fields. All fields are boxed and nullable. Instances are built empty, from
 * the key alone, or from every field in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CDE_TYPE_DATE_LIVRAISON")
public class CDE_TYPE_DATE_LIVRAISON extends ScjEntity<CDE_TYPE_DATE_LIVRAISON>{ 
@Column(name="ID_DOMAINE_TLV", primarykey=true) 	public Integer ID_DOMAINE_TLV ;
public String CODE_TLV ;
/**
 * Both TLV_FORMULE_ fields are held as text; nothing in this class evaluates or checks them.
 */
public String TLV_FORMULE_DATE_DEBUT ;
public String TLV_FORMULE_DATE_FIN ;
public String LIBELLE_MAINTENANCE ;
public Integer  TLV_ORDRE ;
/**
 * An Integer, not a Boolean like TYP_DEFAUT in CDE_TYPE, so any int value or null can be stored.
 */
public Integer  TLV_DEFAUT ;
public Long DATE_CREATION ;
public Integer  SITE_CREATION ;
public Long DATE_MOV ;
public Integer  SITE_MOV ;
public String CODE_MOV ;
public Long DATE_INTEGRATION ;
public Boolean ARCHIVE ;
public CDE_TYPE_DATE_LIVRAISON() {
super();
} 
public CDE_TYPE_DATE_LIVRAISON(	Integer ID_DOMAINE_TLV
) {
super();
 		this.ID_DOMAINE_TLV= ID_DOMAINE_TLV;
	}
public CDE_TYPE_DATE_LIVRAISON(	Integer ID_DOMAINE_TLV, 	String CODE_TLV, 	String TLV_FORMULE_DATE_DEBUT, 	String TLV_FORMULE_DATE_FIN, 	String LIBELLE_MAINTENANCE, 	Integer TLV_ORDRE, 	Integer TLV_DEFAUT, 	Long DATE_CREATION, 	Integer SITE_CREATION, 	Long DATE_MOV, 	Integer SITE_MOV, 	String CODE_MOV, 	Long DATE_INTEGRATION, 	Boolean ARCHIVE
) {
super();
 		this.ID_DOMAINE_TLV= ID_DOMAINE_TLV;
 		this.CODE_TLV= CODE_TLV;
 		this.TLV_FORMULE_DATE_DEBUT= TLV_FORMULE_DATE_DEBUT;
 		this.TLV_FORMULE_DATE_FIN= TLV_FORMULE_DATE_FIN;
 		this.LIBELLE_MAINTENANCE= LIBELLE_MAINTENANCE;
 		this.TLV_ORDRE= TLV_ORDRE;
 		this.TLV_DEFAUT= TLV_DEFAUT;
 		this.DATE_CREATION= DATE_CREATION;
 		this.SITE_CREATION= SITE_CREATION;
 		this.DATE_MOV= DATE_MOV;
 		this.SITE_MOV= SITE_MOV;
 		this.CODE_MOV= CODE_MOV;
 		this.DATE_INTEGRATION= DATE_INTEGRATION;
 		this.ARCHIVE= ARCHIVE;
	}
}
