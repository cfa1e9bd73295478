/*
 * Holds one CLI_REMISE_FIN_ANNEE row as public, mutable fields named after its columns, for the
 * ScjEntity base that takes this class as its own type argument. Besides several Integer ids it
 * stores a tier number, RFA_PALIER_NIVEAU. It also holds two groups of three Float values, one
 * with _CA names and one with _PROGRESSION names.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_REMISE_FIN_ANNEE")
public class CLI_REMISE_FIN_ANNEE extends ScjEntity<CLI_REMISE_FIN_ANNEE> {
	@Column(primarykey=true , name="ID_REMISE_FIN_ANNEE")
	public Integer ID_REMISE_FIN_ANNEE;
	public Integer ID_SOCIETE;
	public Integer ID_DOMAINE_SAISON;
	public Integer ID_CLIENT;
	public Integer ID_ENSEIGNE;
	public Integer ID_CENTRALE;
	public Integer ID_DOMAINE_DEVISE;
	/**
	 * This is the only primitive field here, so it cannot be null. It starts at 0 after the
	 * no-argument and key-only constructors, while every boxed field starts null.
	 */
	public int RFA_PALIER_NIVEAU;
	/**
	 * Float is single-precision, so large values lose digits; for example, 12345678.9f is stored
	 * as 12345679.0.
	 */
	public Float RFA_PALIER_DEBUT_CA;
	public Float RFA_PALIER_FIN_CA;
	public Float RFA_REMISE_CA;
	public Float RFA_PALIER_DEBUT_PROGRESSION;
	public Float RFA_PALIER_FIN_PROGRESSION;
	public Float RFA_REMISE_PROGRESSION;
	public String LIBELLE_MAINTENANCE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

    public CLI_REMISE_FIN_ANNEE() { }
    
	public CLI_REMISE_FIN_ANNEE( Integer id_remise_fin_annee )    	 { 
		ID_REMISE_FIN_ANNEE = id_remise_fin_annee;    		 
	}
    	 
	/**
	 * Because rfa_palier_niveau is an int, passing a null Integer in that position unboxes and
	 * throws NullPointerException before the constructor body runs.
	 */
	public CLI_REMISE_FIN_ANNEE( Integer id_remise_fin_annee,				Integer id_societe,				Integer id_domaine_saison,				Integer id_client,				Integer id_enseigne,				Integer id_centrale,				Integer id_domaine_devise,				int rfa_palier_niveau,				Float rfa_palier_debut_ca,				Float rfa_palier_fin_ca,				Float rfa_remise_ca,				Float rfa_palier_debut_progression,				Float rfa_palier_fin_progression,				Float rfa_remise_progression,				String libelle_maintenance,				Long date_creation,				Integer site_creation,				Long date_mov,				Integer site_mov,				String code_mov,				Long date_integration,				Boolean archive) { 
		ID_REMISE_FIN_ANNEE = id_remise_fin_annee;
		ID_SOCIETE = id_societe;
		ID_DOMAINE_SAISON = id_domaine_saison;
		ID_CLIENT = id_client;
		ID_ENSEIGNE = id_enseigne;
		ID_CENTRALE = id_centrale;
		ID_DOMAINE_DEVISE = id_domaine_devise;
		RFA_PALIER_NIVEAU = rfa_palier_niveau;
		RFA_PALIER_DEBUT_CA = rfa_palier_debut_ca;
		RFA_PALIER_FIN_CA = rfa_palier_fin_ca;
		RFA_REMISE_CA = rfa_remise_ca;
		RFA_PALIER_DEBUT_PROGRESSION = rfa_palier_debut_progression;
		RFA_PALIER_FIN_PROGRESSION = rfa_palier_fin_progression;
		RFA_REMISE_PROGRESSION = rfa_remise_progression;
		LIBELLE_MAINTENANCE = libelle_maintenance;
		DATE_CREATION = date_creation;
		SITE_CREATION = site_creation;
		DATE_MOV = date_mov;
		SITE_MOV = site_mov;
		CODE_MOV = code_mov;
		DATE_INTEGRATION = date_integration;
		ARCHIVE = archive;
     } 
}
