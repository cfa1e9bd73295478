/*
 * Maps one ART_ASSORTIMENT row keyed on four Integer columns: ID_ASSORTIMENT, ID_DOMAINE_SAISON,
 * ID_ARTICLE and ID_DOMAINE_TAILLE. Each row carries ASS_QTE as a Float and a CODE_ASSORTIMENT
 * string, plus the shared creation, movement, integration and archive columns.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_ASSORTIMENT")
public class ART_ASSORTIMENT extends ScjEntity<ART_ASSORTIMENT>
{

/**
 * ID_ASSORTIMENT alone does not identify a row; only the four marked fields together do, so one
 * ID_ASSORTIMENT value can recur across different ID_ARTICLE and ID_DOMAINE_TAILLE values.
 */
@Column(name = "ID_ASSORTIMENT", primarykey = true) public Integer ID_ASSORTIMENT;
@Column(name = "ID_DOMAINE_SAISON", primarykey = true) public Integer ID_DOMAINE_SAISON;
@Column(name = "ID_ARTICLE", primarykey = true) public Integer ID_ARTICLE;
@Column(name = "ID_DOMAINE_TAILLE", primarykey = true) public Integer ID_DOMAINE_TAILLE;
/**
 * Float keeps fractional values; 2.5 is exact, but 0.3 is stored as about 0.30000001.
 */
public Float ASS_QTE;
public String CODE_ASSORTIMENT;
public Boolean ARCHIVE;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;


	public ART_ASSORTIMENT() 
	{
	}
	
	/**
	 * Key-only constructor whose four Integer arguments follow the key field order, so the
	 * compiler cannot catch a swapped pair.
	 */
	public ART_ASSORTIMENT(Integer ID_ASSORTIMENT,
		Integer ID_DOMAINE_SAISON,
		Integer ID_ARTICLE,
		Integer ID_DOMAINE_TAILLE
		) 
	{
		this.ID_ASSORTIMENT = ID_ASSORTIMENT;
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_DOMAINE_TAILLE = ID_DOMAINE_TAILLE;
	}
	
	public ART_ASSORTIMENT(Integer ID_ASSORTIMENT,
		Integer ID_DOMAINE_SAISON,
		Integer ID_ARTICLE,
		Integer ID_DOMAINE_TAILLE,
		Float ASS_QTE,
		String CODE_ASSORTIMENT,
		Boolean ARCHIVE,
		Long DATE_CREATION,
		Integer SITE_CREATION,
		Long DATE_MOV,
		Integer SITE_MOV,
		String CODE_MOV,
		Long DATE_INTEGRATION
	) 
	{
		this.ID_ASSORTIMENT = ID_ASSORTIMENT;
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_DOMAINE_TAILLE = ID_DOMAINE_TAILLE;
		this.ASS_QTE = ASS_QTE;
		this.CODE_ASSORTIMENT = CODE_ASSORTIMENT;
		this.ARCHIVE = ARCHIVE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
	}
}
