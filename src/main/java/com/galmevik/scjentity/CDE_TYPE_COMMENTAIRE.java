/*
 * Maps a CDE_TYPE_COMMENTAIRE row keyed by ID_DOMAINE_TYPE_COMMENTAIRE, the only field annotated
 * as a primary-key column. All fields are boxed and nullable. Instances are built empty, from the
 * key alone, or from every field in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CDE_TYPE_COMMENTAIRE")
public class CDE_TYPE_COMMENTAIRE extends ScjEntity<CDE_TYPE_COMMENTAIRE>{ 
@Column(name="ID_DOMAINE_TYPE_COMMENTAIRE", primarykey=true) 	public Integer ID_DOMAINE_TYPE_COMMENTAIRE ;
public Integer  ID_SOCIETE ;
public String CODE_DEVISE ;
/**
 * TYP_INTERNE and TYP_DEFAUT may be null, and nothing here limits how many rows have TYP_DEFAUT
 * set to true.
 */
public Boolean TYP_INTERNE ;
public Boolean TYP_DEFAUT ;
public Integer  TYP_ORDRE ;
public String LIBELLE_MAINTENANCE ;
public Long DATE_CREATION ;
public Integer  SITE_CREATION ;
public Long DATE_MOV ;
public Integer  SITE_MOV ;
public String CODE_MOV ;
public Long DATE_INTEGRATION ;
public Boolean ARCHIVE ;
public CDE_TYPE_COMMENTAIRE() {
super();
} 
public CDE_TYPE_COMMENTAIRE(	Integer ID_DOMAINE_TYPE_COMMENTAIRE
) {
super();
 		this.ID_DOMAINE_TYPE_COMMENTAIRE= ID_DOMAINE_TYPE_COMMENTAIRE;
	}
/**
 * TYP_INTERNE and TYP_DEFAUT are adjacent Boolean parameters, so swapping them compiles silently
 * and stores each value in the wrong field.
 */
public CDE_TYPE_COMMENTAIRE(	Integer ID_DOMAINE_TYPE_COMMENTAIRE, 	Integer ID_SOCIETE, 	String CODE_DEVISE, 	Boolean TYP_INTERNE, 	Boolean TYP_DEFAUT, 	Integer TYP_ORDRE, 	String LIBELLE_MAINTENANCE, 	Long DATE_CREATION, 	Integer SITE_CREATION, 	Long DATE_MOV, 	Integer SITE_MOV, 	String CODE_MOV, 	Long DATE_INTEGRATION, 	Boolean ARCHIVE
) {
super();
 		this.ID_DOMAINE_TYPE_COMMENTAIRE= ID_DOMAINE_TYPE_COMMENTAIRE;
 		this.ID_SOCIETE= ID_SOCIETE;
 		this.CODE_DEVISE= CODE_DEVISE;
 		this.TYP_INTERNE= TYP_INTERNE;
 		this.TYP_DEFAUT= TYP_DEFAUT;
 		this.TYP_ORDRE= TYP_ORDRE;
 		this.LIBELLE_MAINTENANCE= LIBELLE_MAINTENANCE;
 		this.DATE_CREATION= DATE_CREATION;
 		this.SITE_CREATION= SITE_CREATION;
 		this.DATE_MOV= DATE_MOV;
 		this.SITE_MOV= SITE_MOV;
 		this.CODE_MOV= CODE_MOV;
 		this.DATE_INTEGRATION= DATE_INTEGRATION;
 		this.ARCHIVE= ARCHIVE;
	}
}
