/*
 * Maps one ART_ARTICLE_SAISON row keyed on ID_DOMAINE_SAISON, ID_ARTICLE and ID_DOMAINE_GRILLE.
 * Its other columns mix Float, Integer, Boolean and String values. ART_NB_PIECES is a Float here,
 * while ART_ARTICLE declares a field of the same name as Integer.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_ARTICLE_SAISON")
public class ART_ARTICLE_SAISON extends ScjEntity<ART_ARTICLE_SAISON>
{

/**
 * These boxed flags start null, and reading one as a boolean before it is set throws
 * NullPointerException.
 */
public Boolean ART_COLIS;
public Boolean ART_COLIS_UNIQUEMENT;
@Column(name = "ID_DOMAINE_SAISON", primarykey = true) public Integer ID_DOMAINE_SAISON;
@Column(name = "ID_ARTICLE", primarykey = true) public Integer ID_ARTICLE;
@Column(name = "ID_DOMAINE_GRILLE", primarykey = true) public Integer ID_DOMAINE_GRILLE;
/**
 * The delay columns and ART_DT_ARRET_COMMERCIAL are Float, so values round to single precision;
 * 0.1, for example, is stored as about 0.100000001.
 */
public Float ART_DELAI_MAX;
public Float ART_DELAI_MIN;
public Float ART_DT_ARRET_COMMERCIAL;
public Boolean ART_ACTIF;
public Integer ART_ORDRE;
public Integer ART_PCB;
public String ART_GENCOD;
public Boolean ARCHIVE;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
public Float ART_NB_PIECES;


	public ART_ARTICLE_SAISON() 
	{
	}
	
	/**
	 * Key-only constructor whose arguments follow the key declaration order ID_DOMAINE_SAISON,
	 * ID_ARTICLE, ID_DOMAINE_GRILLE.
	 */
	public ART_ARTICLE_SAISON(Integer ID_DOMAINE_SAISON,
		Integer ID_ARTICLE,
		Integer ID_DOMAINE_GRILLE
		) 
	{
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_DOMAINE_GRILLE = ID_DOMAINE_GRILLE;
	}
	
	/**
	 * ART_NB_PIECES is the last argument, after DATE_INTEGRATION, which matches its place in the
	 * field list.
	 */
	public ART_ARTICLE_SAISON(Integer ID_DOMAINE_SAISON,
		Integer ID_ARTICLE,
		Integer ID_DOMAINE_GRILLE,
		Float ART_DELAI_MAX,
		Float ART_DELAI_MIN,
		Float ART_DT_ARRET_COMMERCIAL,
		Boolean ART_ACTIF,
		Integer ART_ORDRE,
		Integer ART_PCB,
		String ART_GENCOD,
		Boolean ARCHIVE,
		Long DATE_CREATION,
		Integer SITE_CREATION,
		Long DATE_MOV,
		Integer SITE_MOV,
		String CODE_MOV,
		Long DATE_INTEGRATION,
		Float ART_NB_PIECES
	) 
	{
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_DOMAINE_GRILLE = ID_DOMAINE_GRILLE;
		this.ART_DELAI_MAX = ART_DELAI_MAX;
		this.ART_DELAI_MIN = ART_DELAI_MIN;
		this.ART_DT_ARRET_COMMERCIAL = ART_DT_ARRET_COMMERCIAL;
		this.ART_ACTIF = ART_ACTIF;
		this.ART_ORDRE = ART_ORDRE;
		this.ART_PCB = ART_PCB;
		this.ART_GENCOD = ART_GENCOD;
		this.ARCHIVE = ARCHIVE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
		this.ART_NB_PIECES = ART_NB_PIECES;
	}
}
