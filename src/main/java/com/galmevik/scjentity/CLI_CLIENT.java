/*
 * Entity for one row of CLI_CLIENT, keyed on ID_CLIENT, the one field its Column annotation marks
 * as primary key. The other public fields carry no annotation and hold the remaining values as
 * boxed types, so an unset value reads null.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_CLIENT")
public class CLI_CLIENT extends ScjEntity<CLI_CLIENT> {
	public CLI_CLIENT() {
	}

	@Column(name = "ID_CLIENT", primarykey = true)
	public Integer ID_CLIENT;
	/**
	 * The ID_DOMAINE_ fields and ID_SOCIETE, ID_ENSEIGNE are plain Integer ids; the entity holds
	 * only the numbers, not the linked records.
	 */
	public Integer ID_DOMAINE_CREGLEMENT;
	public Integer ID_DOMAINE_MODEPAIEMENT;
	public Integer ID_DOMAINE_TYPE_CLIENT;
	public Integer ID_SOCIETE;
	public Integer ID_ENSEIGNE;
	public Integer ID_DOMAINE_DEVISE;
	public Integer ID_DOMAINE_TYPE_PORT;
	public Integer ID_DOMAINE_PAYS;
	public Integer ID_DOMAINE_DEPOT;
	public Integer ID_DOMAINE_TOURNEE_LIVRAISON;
	public Integer ID_DOMAINE_TARIF;
	public Integer ID_DOMAINE_TARIF_PLANCHER;
	public Integer ID_DOMAINE_DEVISE_PVC;
	public Integer ID_DOMAINE_TARIF_PVC;
	public String CODE_CLIENT;
	public Boolean CLI_ACTIF;
	public String CLI_MOTRECHERCHE;
	public String CLI_QFINANCIERE;
	public String CLI_RSOCIALE;
	/**
	 * Amount and rate values such as CLI_FRANCO, CLI_REMISE and CLI_COEFPVC are Float, so they
	 * carry single precision and may be null.
	 */
	public Float CLI_FRANCO;
	/**
	 * Creation and change stamps: dates as Long, sites as Integer, CODE_MOV as text; the same
	 * block recurs in the other CLI_ entities.
	 */
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public String CLI_ADR1;
	public String CLI_ADR2;
	public String CLI_ADR3;
	public String CLI_CP;
	public String CLI_VILLE;
	public String CLI_TELEPHONE;
	public String CLI_FAX;
	public String CLI_MAIL;
	public String CLI_SIRET;
	public String CLI_SIREN;
	public String CLI_APE;
	public String CLI_IDFISC1;
	public String CLI_IDFISC2;
	public String CLI_TVAINTRA;
	public String CLI_DOMICILIATION;
	public String CLI_RIB;
	/**
	 * Boolean flags are boxed, so a flag that was never set reads null rather than false and needs
	 * a null check before unboxing.
	 */
	public Boolean CLI_WEB;
	public Float CLI_REMISE;
	public Float CLI_REMISE_PIED;
	public Float CLI_COEFPVC;
	public Boolean CLI_ETIQUETAGE;
	public String CLI_TAXCODEPAYS;
	public Boolean CLI_TGAP;
	public Boolean CLI_TVA;
	public Boolean CLI_DEEE;
	public Boolean CLI_DERNIERPRIXPRATIQUE;
	public Boolean ARCHIVE;
	public String CLI_IBAN;
	public String CLI_BIC;
	public String CLI_RSOCIALE2;
	public Integer ID_DOMAINE_FAMILLE;
	public Integer ID_DOMAINE_SFAMILLE;
	public Integer ID_DOMAINE_SSFAMILLE;
	public Integer ID_DOMAINE_FORME_JURIDIQUE;
	public Integer ID_DOMAINE_DEVISE_PLANCHER;
	public String CLI_ETAT;
	public String CLI_PROVINCE;
	public String CLI_STATUT;
	public Boolean CLI_EXPORT;
	public String CLI_TELEPHONE2;
	public String CLI_ENSEIGNE_SAISIE;
}
