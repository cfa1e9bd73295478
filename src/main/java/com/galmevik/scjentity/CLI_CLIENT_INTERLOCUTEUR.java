/*
 * Holds one row of the CLI_CLIENT_INTERLOCUTEUR table in twenty-one public wrapper-typed fields,
 * keyed only by ID_INTERLOCUTEUR. It also carries ID_CLIENT and ID_DOMAINE_FONCTION as plain,
 * unannotated fields; the same names are key fields in CLI_CLIENT_VENDEUR and CLI_FONCTION. An
 * object is built empty, from its key alone, or from all twenty-one values by position.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_CLIENT_INTERLOCUTEUR")
public class CLI_CLIENT_INTERLOCUTEUR extends ScjEntity<CLI_CLIENT_INTERLOCUTEUR> {
	public CLI_CLIENT_INTERLOCUTEUR() {
	}
	
	/**
	 * Sets only ID_INTERLOCUTEUR, so every other field, INT_PRINCIPAL included, stays null.
	 */
	public CLI_CLIENT_INTERLOCUTEUR(
		Integer pID_INTERLOCUTEUR
	) {
		ID_INTERLOCUTEUR = pID_INTERLOCUTEUR;
	}

	/**
	 * Nine String parameters run in a row, from CODE_INTERLOCUTEUR through INT_SERVICE. An
	 * argument shifted among them, for instance a phone value passed where INT_FAX belongs,
	 * compiles and stores the wrong text. INT_PRINCIPAL comes after ARCHIVE, so the last two
	 * arguments are adjacent Booleans that can also be swapped unnoticed.
	 */
	public CLI_CLIENT_INTERLOCUTEUR(
		Integer pID_INTERLOCUTEUR,
		Integer pID_CLIENT,
		Integer pID_DOMAINE_CIVILITE,
		String pCODE_INTERLOCUTEUR,
		String pINT_PRENOM,
		String pINT_NOM,
		String pINT_TELEPHONE,
		String pINT_PORTABLE,
		String pINT_FAX,
		String pINT_MAIL,
		String pINT_COMMENTAIRE,
		String pINT_SERVICE,
		Integer pID_DOMAINE_FONCTION,
		Long pDATE_CREATION,
		Integer pSITE_CREATION,
		Long pDATE_MOV,
		Integer pSITE_MOV,
		String pCODE_MOV,
		Long pDATE_INTEGRATION,
		Boolean pARCHIVE,
		Boolean pINT_PRINCIPAL
	) {
		ID_INTERLOCUTEUR=pID_INTERLOCUTEUR;
		ID_CLIENT=pID_CLIENT;
		ID_DOMAINE_CIVILITE=pID_DOMAINE_CIVILITE;
		CODE_INTERLOCUTEUR=pCODE_INTERLOCUTEUR;
		INT_PRENOM=pINT_PRENOM;
		INT_NOM=pINT_NOM;
		INT_TELEPHONE=pINT_TELEPHONE;
		INT_PORTABLE=pINT_PORTABLE;
		INT_FAX=pINT_FAX;
		INT_MAIL=pINT_MAIL;
		INT_COMMENTAIRE=pINT_COMMENTAIRE;
		INT_SERVICE=pINT_SERVICE;
		ID_DOMAINE_FONCTION=pID_DOMAINE_FONCTION;
		DATE_CREATION=pDATE_CREATION;
		SITE_CREATION=pSITE_CREATION;
		DATE_MOV=pDATE_MOV;
		SITE_MOV=pSITE_MOV;
		CODE_MOV=pCODE_MOV;
		DATE_INTEGRATION=pDATE_INTEGRATION;
		ARCHIVE=pARCHIVE;
		INT_PRINCIPAL=pINT_PRINCIPAL;
	}
		
		
	@Column(name = "ID_INTERLOCUTEUR", primarykey = true)
	public Integer ID_INTERLOCUTEUR;
	public Integer ID_CLIENT;
	public Integer ID_DOMAINE_CIVILITE;
	public String CODE_INTERLOCUTEUR;
	public String INT_PRENOM;
	public String INT_NOM;
	public String INT_TELEPHONE;
	public String INT_PORTABLE;
	public String INT_FAX;
	public String INT_MAIL;
	public String INT_COMMENTAIRE;
	public String INT_SERVICE;
	public Integer ID_DOMAINE_FONCTION;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	public Boolean INT_PRINCIPAL;
	
}
