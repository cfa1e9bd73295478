/*
 * Maps the VDR_VENDEUR table to an entity whose public fields hold one seller row, on top of the
 * generic ScjEntity base typed to this class. Only ID_VENDEUR carries @Column, which marks it as
 * the primary key; the other fields have no annotation. Three constructors build an empty object,
 * a key-only object or a fully filled one.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="VDR_VENDEUR")
public class VDR_VENDEUR extends ScjEntity<VDR_VENDEUR> {
	
	/**
	 * This is the only field with a declared column mapping, and primarykey=true flags it as the
	 * identifying column.
	 */
	@Column(name = "ID_VENDEUR" ,primarykey=true)
	public Integer ID_VENDEUR;
	public String CODE_VENDEUR;
	public Integer ID_PROFIL;
	public String VDR_NOM;
	public String VDR_PRENOM;
	public String VDR_FAX;
	public String VDR_TEL;
	public String VDR_MAIL;
	public Boolean VDR_SYSTEME;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	public Integer ID_LANGUE_DONNEE;
	public Integer ID_LANGUE_LIBELLE;
	public Integer ID_DOMAINE_DEVISE_TRAVAIL;
	public String VDR_ADR2;
	public String VDR_ADR3;
	public String VDR_CP;
	public String VDR_VILLE;
	public Integer ID_LANGUE_GRILLE_TAILLE;
	
public VDR_VENDEUR(){};
	
	/**
	 * Sets only the key; every other field stays null.
	 */
	public VDR_VENDEUR(Integer ID_VENDEUR){
		this.ID_VENDEUR=ID_VENDEUR;
	}
	
	/**
	 * Copies each argument into the field of the same name. The parameters follow the field
	 * declaration order, so positional callers break silently if fields are reordered and this
	 * list is not.
	 */
	public VDR_VENDEUR(Integer ID_VENDEUR,
			String CODE_VENDEUR,
			Integer ID_PROFIL,
			String VDR_NOM,
			String VDR_PRENOM,
			String VDR_FAX,
			String VDR_TEL,
			String VDR_MAIL,
			Boolean VDR_SYSTEME,
			Long DATE_CREATION,
			Integer SITE_CREATION,
			Long DATE_MOV,
			Integer SITE_MOV,
			String CODE_MOV,
			Long DATE_INTEGRATION,
			Boolean ARCHIVE,
			Integer ID_LANGUE_DONNEE,
			Integer ID_LANGUE_LIBELLE,
			Integer ID_DOMAINE_DEVISE_TRAVAIL,
			String VDR_ADR2,
			String VDR_ADR3,
			String VDR_CP,
			String VDR_VILLE,
			Integer ID_LANGUE_GRILLE_TAILLE){
			
			this.ID_VENDEUR=ID_VENDEUR;
			this.CODE_VENDEUR=CODE_VENDEUR;
			this.ID_PROFIL=ID_PROFIL;
			this.VDR_NOM=VDR_NOM;
			this.VDR_PRENOM=VDR_PRENOM;
			this.VDR_FAX=VDR_FAX;
			this.VDR_TEL=VDR_TEL;
			this.VDR_MAIL=VDR_MAIL;
			this.VDR_SYSTEME=VDR_SYSTEME;
			this.DATE_CREATION=DATE_CREATION;
			this.SITE_CREATION=SITE_CREATION;
			this.DATE_MOV=DATE_MOV;
			this.SITE_MOV=SITE_MOV;
			this.CODE_MOV=CODE_MOV;
			this.DATE_INTEGRATION=DATE_INTEGRATION;
			this.ARCHIVE=ARCHIVE;
			this.ID_LANGUE_DONNEE=ID_LANGUE_DONNEE;
			this.ID_LANGUE_LIBELLE=ID_LANGUE_LIBELLE;
			this.ID_DOMAINE_DEVISE_TRAVAIL=ID_DOMAINE_DEVISE_TRAVAIL;
			this.VDR_ADR2=VDR_ADR2;
			this.VDR_ADR3=VDR_ADR3;
			this.VDR_CP=VDR_CP;
			this.VDR_VILLE=VDR_VILLE;
			this.ID_LANGUE_GRILLE_TAILLE=ID_LANGUE_GRILLE_TAILLE;
	}

}
