/*
 * Holds one PAR_LANGUE row keyed by the Integer ID_LANGUE, with a label, a flag string and three
 * Boolean markers. Instances come from a no-argument constructor, a key-only constructor, or a
 * full constructor.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "PAR_LANGUE")
public class PAR_LANGUE extends ScjEntity<PAR_LANGUE> {
	@Column(name = "ID_LANGUE",primarykey=true)
	public Integer ID_LANGUE;
	public String LAN_LIBELLE;
	public String LAN_FLAG;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean LAN_SYSTEME;
	public Boolean ARCHIVE;
	public Boolean LAN_FICTIF;

	public PAR_LANGUE(Integer idLangue) {
		this.ID_LANGUE = idLangue;
	}

	public PAR_LANGUE() { }
	
	/**
	 * The last three arguments (lanSysteme, archive, lanFictif) are all Boolean. Swapping any of
	 * them compiles but stores the values in the wrong columns.
	 */
	public PAR_LANGUE(
		Integer idLangue,
		String lanLibelle,
		String lanFlag,
		Long dateCreation,
		Integer siteCreation,
		Long dateMov,
		Integer siteMov,
		String codeMov,
		Long dateIntegration,
		Boolean lanSysteme,
		Boolean archive,
		Boolean lanFictif) {
		ID_LANGUE = idLangue;
		LAN_LIBELLE = lanLibelle;
		LAN_FLAG = lanFlag;
		DATE_CREATION = dateCreation;
		SITE_CREATION = siteCreation;
		DATE_MOV = dateMov;
		SITE_MOV = siteMov;
		CODE_MOV = codeMov;
		DATE_INTEGRATION = dateIntegration;
		LAN_SYSTEME = lanSysteme;
		ARCHIVE = archive;
		LAN_FICTIF = lanFictif;
	}

}
