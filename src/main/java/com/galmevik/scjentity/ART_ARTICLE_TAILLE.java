/*
 * Maps one ART_ARTICLE_TAILLE row keyed on ID_DOMAINE_TAILLE, ID_DOMAINE_SAISON and ID_ARTICLE. It
 * holds two SKU columns plus the shared creation, movement, integration and archive columns.
 * Instances start empty, key-only or fully filled through the three constructors.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_ARTICLE_TAILLE")
public class ART_ARTICLE_TAILLE extends ScjEntity<ART_ARTICLE_TAILLE>
{

/**
 * The key here starts with ID_DOMAINE_TAILLE, unlike ART_ARTICLE_SAISON, which starts with
 * ID_DOMAINE_SAISON and then ID_ARTICLE. Constructor arguments follow this file's order.
 */
@Column(name = "ID_DOMAINE_TAILLE", primarykey = true) public Integer ID_DOMAINE_TAILLE;
@Column(name = "ID_DOMAINE_SAISON", primarykey = true) public Integer ID_DOMAINE_SAISON;
@Column(name = "ID_ARTICLE", primarykey = true) public Integer ID_ARTICLE;
public Boolean SKU_AUTORISATION;
public String SKU_GENCOD;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
public Boolean ARCHIVE;


	public ART_ARTICLE_TAILLE() 
	{
	}
	
	/**
	 * Example: new ART_ARTICLE_TAILLE(3, 7, 42) sets ID_DOMAINE_TAILLE to 3, ID_DOMAINE_SAISON to
	 * 7 and ID_ARTICLE to 42.
	 */
	public ART_ARTICLE_TAILLE(Integer ID_DOMAINE_TAILLE,
		Integer ID_DOMAINE_SAISON,
		Integer ID_ARTICLE
		) 
	{
		this.ID_DOMAINE_TAILLE = ID_DOMAINE_TAILLE;
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_ARTICLE = ID_ARTICLE;
	}
	
	/**
	 * SKU_AUTORISATION and SKU_GENCOD come right after the three key arguments, and ARCHIVE is
	 * last.
	 */
	public ART_ARTICLE_TAILLE(Integer ID_DOMAINE_TAILLE,
		Integer ID_DOMAINE_SAISON,
		Integer ID_ARTICLE,
		Boolean SKU_AUTORISATION,
		String SKU_GENCOD,
		Long DATE_CREATION,
		Integer SITE_CREATION,
		Long DATE_MOV,
		Integer SITE_MOV,
		String CODE_MOV,
		Long DATE_INTEGRATION,
		Boolean ARCHIVE
	) 
	{
		this.ID_DOMAINE_TAILLE = ID_DOMAINE_TAILLE;
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_ARTICLE = ID_ARTICLE;
		this.SKU_AUTORISATION = SKU_AUTORISATION;
		this.SKU_GENCOD = SKU_GENCOD;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
		this.ARCHIVE = ARCHIVE;
	}
}
