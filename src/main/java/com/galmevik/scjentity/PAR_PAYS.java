/*
 * Holds one PAR_PAYS row on an ScjEntity subclass, keyed by ID_DOMAINE_PAYS. It carries a country
 * code string, a default flag and an order value. It can be built empty, from the key, or in full.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "PAR_PAYS")
public class PAR_PAYS extends ScjEntity<PAR_PAYS> {
	@Column(name = "ID_DOMAINE_PAYS",primarykey=true)
	public Integer ID_DOMAINE_PAYS;
	public Integer ID_SOCIETE;
	public String CODE_PAYS;
	/**
	 * PAY_DEFAUT and PAY_ORDRE are boxed. Check them for null before unboxing, since the key-only
	 * constructor leaves both unset.
	 */
	public Boolean PAY_DEFAUT;
	public Integer PAY_ORDRE;
	public String LIBELLE_MAINTENANCE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	public PAR_PAYS(Integer idDomainePays) {
		this.ID_DOMAINE_PAYS = idDomainePays;
	}

	public PAR_PAYS() { }
	
	/**
	 * Takes one argument per field, in declaration order.
	 */
	public PAR_PAYS(
		Integer idDomainePays,
		Integer idSociete,
		String codePays,
		Boolean payDefaut,
		Integer payOrdre,
		String libelleMaintenance,
		Long dateCreation,
		Integer siteCreation,
		Long dateMov,
		Integer siteMov,
		String codeMov,
		Long dateIntegration,
		Boolean archive) {
		ID_DOMAINE_PAYS = idDomainePays;
		ID_SOCIETE = idSociete;
		CODE_PAYS = codePays;
		PAY_DEFAUT = payDefaut;
		PAY_ORDRE = payOrdre;
		LIBELLE_MAINTENANCE = libelleMaintenance;
		DATE_CREATION = dateCreation;
		SITE_CREATION = siteCreation;
		DATE_MOV = dateMov;
		SITE_MOV = siteMov;
		CODE_MOV = codeMov;
		DATE_INTEGRATION = dateIntegration;
		ARCHIVE = archive;
	}

}
