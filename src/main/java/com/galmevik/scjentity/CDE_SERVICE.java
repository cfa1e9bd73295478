/*
 * Maps a CDE_SERVICE row keyed by three Integer fields (ID_DOMAINE_SERVICE, ID_DOMAINE_TARIF,
 * ID_DOMAINE_DEVISE), the same names as the first three key fields of CDE_ENTETE_SERVICE. The
 * remaining fields are plain, unannotated and boxed, so each may be null. Instances are built
 * empty, from the key alone, or from every field in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CDE_SERVICE")
public class CDE_SERVICE extends ScjEntity<CDE_SERVICE>{ 
@Column(name="ID_DOMAINE_SERVICE", primarykey=true) 	public Integer ID_DOMAINE_SERVICE ;
@Column(name="ID_DOMAINE_TARIF", primarykey=true) 	public Integer ID_DOMAINE_TARIF ;
@Column(name="ID_DOMAINE_DEVISE", primarykey=true) 	public Integer ID_DOMAINE_DEVISE ;
public String CODE_SERVICE ;
public Integer  ID_SOCIETE ;
public Integer  SER_ORDRE ;
/**
 * SER_FORFAIT and SER_PU have the same names and types as in CDE_ENTETE_SERVICE; nothing here
 * copies values between the two classes.
 */
public Boolean SER_FORFAIT ;
public Double SER_PU ;
public String LIBELLE_MAINTENANCE ;
public Boolean ARCHIVE ;
public Long DATE_CREATION ;
public Integer  SITE_CREATION ;
public Long DATE_MOV ;
public Integer  SITE_MOV ;
public String CODE_MOV ;
public Long DATE_INTEGRATION ;
/**
 * ACTIF and ARCHIVE are separate Booleans that may each be null, and nothing here ties one to the
 * other.
 */
public Boolean ACTIF ;
public CDE_SERVICE() {
super();
} 
/**
 * The three Integer key parameters are told apart only by position, so they must be passed in
 * field order.
 */
public CDE_SERVICE(	Integer ID_DOMAINE_SERVICE, 	Integer ID_DOMAINE_TARIF, 	Integer ID_DOMAINE_DEVISE
) {
super();
 		this.ID_DOMAINE_SERVICE= ID_DOMAINE_SERVICE;
 		this.ID_DOMAINE_TARIF= ID_DOMAINE_TARIF;
 		this.ID_DOMAINE_DEVISE= ID_DOMAINE_DEVISE;
	}
public CDE_SERVICE(	Integer ID_DOMAINE_SERVICE, 	Integer ID_DOMAINE_TARIF, 	Integer ID_DOMAINE_DEVISE, 	String CODE_SERVICE, 	Integer ID_SOCIETE, 	Integer SER_ORDRE, 	Boolean SER_FORFAIT, 	Double SER_PU, 	String LIBELLE_MAINTENANCE, 	Boolean ARCHIVE, 	Long DATE_CREATION, 	Integer SITE_CREATION, 	Long DATE_MOV, 	Integer SITE_MOV, 	String CODE_MOV, 	Long DATE_INTEGRATION, 	Boolean ACTIF
) {
super();
 		this.ID_DOMAINE_SERVICE= ID_DOMAINE_SERVICE;
 		this.ID_DOMAINE_TARIF= ID_DOMAINE_TARIF;
 		this.ID_DOMAINE_DEVISE= ID_DOMAINE_DEVISE;
 		this.CODE_SERVICE= CODE_SERVICE;
 		this.ID_SOCIETE= ID_SOCIETE;
 		this.SER_ORDRE= SER_ORDRE;
 		this.SER_FORFAIT= SER_FORFAIT;
 		this.SER_PU= SER_PU;
 		this.LIBELLE_MAINTENANCE= LIBELLE_MAINTENANCE;
 		this.ARCHIVE= ARCHIVE;
 		this.DATE_CREATION= DATE_CREATION;
 		this.SITE_CREATION= SITE_CREATION;
 		this.DATE_MOV= DATE_MOV;
 		this.SITE_MOV= SITE_MOV;
 		this.CODE_MOV= CODE_MOV;
 		this.DATE_INTEGRATION= DATE_INTEGRATION;
 		this.ACTIF= ACTIF;
	}
}
