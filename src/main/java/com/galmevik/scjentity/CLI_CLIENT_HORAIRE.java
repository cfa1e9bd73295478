/*
 * Entity for one row of CLI_CLIENT_HORAIRE, keyed on schedule type, client and HOR_JOUR together;
 * each row carries a morning and an afternoon status with from and to times.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_CLIENT_HORAIRE")
public class CLI_CLIENT_HORAIRE extends ScjEntity<CLI_CLIENT_HORAIRE> {
	public CLI_CLIENT_HORAIRE() {
	}

	@Column(name = "ID_DOMAINE_TYPE_HORAIRE", primarykey = true)
	public Integer ID_DOMAINE_TYPE_HORAIRE;
	@Column(name = "ID_CLIENT", primarykey = true)
	public Integer ID_CLIENT;
	@Column(name = "HOR_JOUR", primarykey = true)
	public Integer HOR_JOUR;
	/**
	 * Statuses and times are Strings, so their format is whatever the stored text holds; nothing
	 * here parses them.
	 */
	public String HOR_STATUT_AM;
	public String HOR_STATUT_PM;
	public String HOR_FROM_AM;
	public String HOR_TO_AM;
	public String HOR_FROM_PM;
	public String HOR_TO_PM;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
}
