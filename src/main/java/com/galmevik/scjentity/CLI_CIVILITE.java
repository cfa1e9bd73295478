/*
 * Entity mapped by its Table annotation to CLI_CIVILITE, keyed on ID_DOMAINE_CIVILITE; the public
 * fields hold one row, with boxed types so each can be null.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_CIVILITE")
public class CLI_CIVILITE extends ScjEntity<CLI_CIVILITE> {
	public CLI_CIVILITE() {
	}

	@Column(name = "ID_DOMAINE_CIVILITE", primarykey = true)
	public Integer ID_DOMAINE_CIVILITE;
	public Integer ID_SOCIETE;
	public String CODE_CIVILITE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
}
