/*
 * Maps one ART_ARTICLE_TAXE row keyed on ID_ARTICLE alone. It carries a country-code string and
 * three Float tax columns alongside the shared creation, movement, integration and archive
 * columns.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_ARTICLE_TAXE")
public class ART_ARTICLE_TAXE extends ScjEntity<ART_ARTICLE_TAXE>
{

@Column(name = "ID_ARTICLE", primarykey = true) public Integer ID_ARTICLE;
/**
 * TAX_CODEPAYS has no primarykey marking, so the key does not tell rows apart by this code.
 */
public String TAX_CODEPAYS;
public Float TAX_TVA;
public Float TAX_TGAP;
public Float TAX_DEEE;
public Boolean ARCHIVE;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;


	public ART_ARTICLE_TAXE() 
	{
	}
	
	/**
	 * Sets only ID_ARTICLE, and the tax values stay null until they are assigned.
	 */
	public ART_ARTICLE_TAXE(Integer ID_ARTICLE
		) 
	{
		this.ID_ARTICLE = ID_ARTICLE;
	}
	
	public ART_ARTICLE_TAXE(Integer ID_ARTICLE,
		String TAX_CODEPAYS,
		Float TAX_TVA,
		Float TAX_TGAP,
		Float TAX_DEEE,
		Boolean ARCHIVE,
		Long DATE_CREATION,
		Integer SITE_CREATION,
		Long DATE_MOV,
		Integer SITE_MOV,
		String CODE_MOV,
		Long DATE_INTEGRATION
	) 
	{
		this.ID_ARTICLE = ID_ARTICLE;
		this.TAX_CODEPAYS = TAX_CODEPAYS;
		this.TAX_TVA = TAX_TVA;
		this.TAX_TGAP = TAX_TGAP;
		this.TAX_DEEE = TAX_DEEE;
		this.ARCHIVE = ARCHIVE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
	}
}
