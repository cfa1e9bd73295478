/*
 * Entity for one row of CLI_CLIENT_CENTRALE whose only key field is ID_CLIENT; it ties a client to
 * an ID_CENTRALE with an order CEN_ORDRE and a member number text, plus stamps.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_CLIENT_CENTRALE")
public class CLI_CLIENT_CENTRALE extends ScjEntity<CLI_CLIENT_CENTRALE> {
	public CLI_CLIENT_CENTRALE() {
	}

	@Column(name = "ID_CLIENT", primarykey = true)
	public Integer ID_CLIENT;
	public Integer ID_CENTRALE;
	public Integer CEN_ORDRE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	public String CEN_NUM_ADHERENT;
}
