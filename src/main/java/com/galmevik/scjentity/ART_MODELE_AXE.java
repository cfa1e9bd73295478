/*
 * Maps rows of the ART_MODELE_AXE table onto an ScjEntity subclass typed on itself. Each row is
 * identified by three annotated key fields: ID_MODELE, ID_DOMAINE_SAISON and ID_ARTICLE. Instances
 * are built empty, from all fifteen values, or from the three key values.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_MODELE_AXE")
public class ART_MODELE_AXE extends ScjEntity<ART_MODELE_AXE>
{
	/**
	 * This field and the next two each carry primarykey = true, and the short constructor takes
	 * them in this same order.
	 */
	@Column (name = "ID_MODELE", primarykey = true)
	public Integer ID_MODELE;

	@Column (name = "ID_DOMAINE_SAISON", primarykey = true)
	public Integer ID_DOMAINE_SAISON;

	@Column (name = "ID_ARTICLE", primarykey = true)
	public Integer ID_ARTICLE;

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

	public ART_MODELE_AXE()
	{
	}

	/**
	 * The list opens with eight Integer arguments: three key ids, then the five ID_DOMAINE_AXE
	 * values. Any misordering among them compiles; for example, passing __ID_ARTICLE second puts
	 * it in ID_DOMAINE_SAISON.
	 */
	public ART_MODELE_AXE(Integer __ID_MODELE,
		Integer __ID_DOMAINE_SAISON,
		Integer __ID_ARTICLE,
		Integer __ID_DOMAINE_AXE1,
		Integer __ID_DOMAINE_AXE2,
		Integer __ID_DOMAINE_AXE3,
		Integer __ID_DOMAINE_AXE4,
		Integer __ID_DOMAINE_AXE5,
		Long __DATE_CREATION,
		Integer __SITE_CREATION,
		Long __DATE_MOV,
		Integer __SITE_MOV,
		String __CODE_MOV,
		Long __DATE_INTEGRATION,
		Boolean __ARCHIVE )
	{
		ID_MODELE = __ID_MODELE;
		ID_DOMAINE_SAISON = __ID_DOMAINE_SAISON;
		ID_ARTICLE = __ID_ARTICLE;
		ID_DOMAINE_AXE1 = __ID_DOMAINE_AXE1;
		ID_DOMAINE_AXE2 = __ID_DOMAINE_AXE2;
		ID_DOMAINE_AXE3 = __ID_DOMAINE_AXE3;
		ID_DOMAINE_AXE4 = __ID_DOMAINE_AXE4;
		ID_DOMAINE_AXE5 = __ID_DOMAINE_AXE5;
		DATE_CREATION = __DATE_CREATION;
		SITE_CREATION = __SITE_CREATION;
		DATE_MOV = __DATE_MOV;
		SITE_MOV = __SITE_MOV;
		CODE_MOV = __CODE_MOV;
		DATE_INTEGRATION = __DATE_INTEGRATION;
		ARCHIVE = __ARCHIVE;
	}

	/**
	 * Sets only the three key fields. The five ID_DOMAINE_AXE fields and the rest stay null.
	 */
	public ART_MODELE_AXE(Integer ID_MODELE,
		Integer ID_DOMAINE_SAISON,
		Integer ID_ARTICLE )
	{
		this.ID_MODELE = ID_MODELE;
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_ARTICLE = ID_ARTICLE;
	}
}
