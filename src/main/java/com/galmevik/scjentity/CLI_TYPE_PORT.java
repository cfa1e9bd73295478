/*
 * Holds one CLI_TYPE_PORT row as boxed public fields on an ScjEntity subclass, keyed by
 * ID_DOMAINE_TYPE_PORT. Objects come from a no-argument constructor, a key-only constructor, or a
 * constructor that sets every field.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_TYPE_PORT")
public class CLI_TYPE_PORT extends ScjEntity<CLI_TYPE_PORT> {
	@Column(name = "ID_DOMAINE_TYPE_PORT",primarykey=true)
	public Integer ID_DOMAINE_TYPE_PORT;
	public Integer ID_SOCIETE;
	public String CODE_TYPE_PORT;
	public Boolean TPP_DEFAUT;
	public Integer TPP_ORDRE;
	public String LIBELLE_MAINTENANCE;
	/**
	 * This is a Boolean, so it is null on an instance built from the key alone. Unboxing it to a
	 * boolean in that case throws NullPointerException.
	 */
	public Boolean TPP_SAISIEFRAIS;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	public CLI_TYPE_PORT(Integer idDomaineTypePort) {
		this.ID_DOMAINE_TYPE_PORT = idDomaineTypePort;
	}

	public CLI_TYPE_PORT() { }
	
	/**
	 * tppSaisiefrais comes right after libelleMaintenance, matching the field order. Callers must
	 * keep that order, because the Long and Integer arguments that follow can be transposed
	 * without a compile error.
	 */
	public CLI_TYPE_PORT(
		Integer idDomaineTypePort,
		Integer idSociete,
		String codeTypePort,
		Boolean tppDefaut,
		Integer tppOrdre,
		String libelleMaintenance,
		Boolean tppSaisiefrais,
		Long dateCreation,
		Integer siteCreation,
		Long dateMov,
		Integer siteMov,
		String codeMov,
		Long dateIntegration,
		Boolean archive) {
		ID_DOMAINE_TYPE_PORT = idDomaineTypePort;
		ID_SOCIETE = idSociete;
		CODE_TYPE_PORT = codeTypePort;
		TPP_DEFAUT = tppDefaut;
		TPP_ORDRE = tppOrdre;
		LIBELLE_MAINTENANCE = libelleMaintenance;
		TPP_SAISIEFRAIS = tppSaisiefrais;
		DATE_CREATION = dateCreation;
		SITE_CREATION = siteCreation;
		DATE_MOV = dateMov;
		SITE_MOV = siteMov;
		CODE_MOV = codeMov;
		DATE_INTEGRATION = dateIntegration;
		ARCHIVE = archive;
	}

}
