/*
 * Entity for one row of CLI_CLIENT_HORAIRE_OBS, keyed on schedule type and client without a day,
 * so it holds a single HOR_OBS text per pair, plus the stamp and archive fields.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_CLIENT_HORAIRE_OBS")
public class CLI_CLIENT_HORAIRE_OBS extends ScjEntity<CLI_CLIENT_HORAIRE_OBS> {
	public CLI_CLIENT_HORAIRE_OBS() {
	}

	@Column(name = "ID_DOMAINE_TYPE_HORAIRE", primarykey = true)
	public Integer ID_DOMAINE_TYPE_HORAIRE;
	@Column(name = "ID_CLIENT", primarykey = true)
	public Integer ID_CLIENT;
	public String HOR_OBS;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
}
