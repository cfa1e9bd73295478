/*
 * Entity for one row of CLI_CLIENT_COMMENTAIRE holding a CLI_MEMO text; three fields are marked
 * primarykey, so the key is the combination of language, client and comment type.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_CLIENT_COMMENTAIRE")
public class CLI_CLIENT_COMMENTAIRE extends ScjEntity<CLI_CLIENT_COMMENTAIRE> {
	public CLI_CLIENT_COMMENTAIRE() {
	}

	@Column(name = "ID_LANGUE", primarykey = true)
	public Integer ID_LANGUE;
	@Column(name = "ID_CLIENT", primarykey = true)
	public Integer ID_CLIENT;
	@Column(name = "ID_DOMAINE_TYPE_COMMENTAIRE", primarykey = true)
	public Integer ID_DOMAINE_TYPE_COMMENTAIRE;
	public String CLI_MEMO;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
}
