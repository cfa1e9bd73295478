/*
 * Entity for one row of CLI_CLIENT_ADRESSE, keyed on ID_ADRESSE: an address with company names,
 * postal lines, contact details and delivery and billing flags, plus the usual stamp and archive
 * fields.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_CLIENT_ADRESSE")
public class CLI_CLIENT_ADRESSE extends ScjEntity<CLI_CLIENT_ADRESSE> {
	public CLI_CLIENT_ADRESSE() {
	}

	@Column(name = "ID_ADRESSE", primarykey = true)
	public Integer ID_ADRESSE;
	/**
	 * ID_CLIENT, ID_CLIENT_LIVRE and ID_CLIENT_FACTURE are plain Integer ids, not references to
	 * CLI_CLIENT objects.
	 */
	public Integer ID_CLIENT;
	public Integer ID_DOMAINE_PAYS;
	public Integer ID_CLIENT_LIVRE;
	public Integer ID_CLIENT_FACTURE;
	public String CODE_ADRESSE;
	public String ADR_RSOCIALE;
	public String ADR_RSOCIALE2;
	public String ADR_ENSEIGNE;
	public String ADR_ADR1;
	public String ADR_ADR2;
	public String ADR_ADR3;
	public String ADR_CP;
	public String ADR_VILLE;
	/**
	 * These four delivery and billing flags are boxed Booleans, so an unset flag is null rather
	 * than false.
	 */
	public Boolean ADR_LIVRAISON;
	public Boolean ADR_FACTURATION;
	public Boolean ADR_LIVRAISON_DEFAUT;
	public Boolean ADR_FACTURATION_DEFAUT;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	public String ADR_TELEPHONE;
	public String ADR_FAX;
	public String ADR_MAIL;
	public String ADR_ETAT;
	public String ADR_PROVINCE;
}
