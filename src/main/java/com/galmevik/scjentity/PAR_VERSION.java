/*
 * Holds one PAR_VERSION row whose two-part key is ID_MACHINE and VER_APP. The row also carries a
 * Long VER_DATE_RECUP and three version strings. It can be built empty, from the key, or with
 * every field set.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "PAR_VERSION")
public class PAR_VERSION extends ScjEntity<PAR_VERSION> {
	@Column(name = "ID_MACHINE",primarykey=true)
	public Integer ID_MACHINE;
	/**
	 * Declared between the two key fields but not marked primarykey, so it is not part of the key.
	 */
	public Long VER_DATE_RECUP;
	@Column(name = "VER_APP",primarykey=true)
	public String VER_APP;
	public String VER_APP_VERSION;
	public String VER_OS_VERSION;
	public String VER_BDD_VERSION;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	public PAR_VERSION(Integer idMachine, String verApp) {
		this.ID_MACHINE = idMachine;
		this.VER_APP = verApp;
	}

	public PAR_VERSION() { }
	
	/**
	 * verDateRecup sits between idMachine and verApp here, unlike the key-only constructor, where
	 * the two key parts are adjacent.
	 */
	public PAR_VERSION(
		Integer idMachine,
		Long verDateRecup,
		String verApp,
		String verAppVersion,
		String verOsVersion,
		String verBddVersion,
		Long dateCreation,
		Integer siteCreation,
		Long dateMov,
		Integer siteMov,
		String codeMov,
		Long dateIntegration,
		Boolean archive) {
		ID_MACHINE = idMachine;
		VER_DATE_RECUP = verDateRecup;
		VER_APP = verApp;
		VER_APP_VERSION = verAppVersion;
		VER_OS_VERSION = verOsVersion;
		VER_BDD_VERSION = verBddVersion;
		DATE_CREATION = dateCreation;
		SITE_CREATION = siteCreation;
		DATE_MOV = dateMov;
		SITE_MOV = siteMov;
		CODE_MOV = codeMov;
		DATE_INTEGRATION = dateIntegration;
		ARCHIVE = archive;
	}

}
