/*
 * Entity for one row of CLI_CLIENT_AXE, keyed on ID_CLIENT, holding five Integer ids
 * ID_DOMAINE_AXE1 to ID_DOMAINE_AXE5 for that client plus the stamp and archive fields.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_CLIENT_AXE")
public class CLI_CLIENT_AXE extends ScjEntity<CLI_CLIENT_AXE> {
	public CLI_CLIENT_AXE() {
	}

	@Column(name = "ID_CLIENT", primarykey = true)
	public Integer ID_CLIENT;
	public Integer ID_DOMAINE_AXE1;
	public Integer ID_DOMAINE_AXE2;
	public Integer ID_DOMAINE_AXE3;
	public Integer ID_DOMAINE_AXE4;
	public Integer ID_DOMAINE_AXE5;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
}
