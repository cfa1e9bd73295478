/*
 * Maps one ART_ARTICLE_REFERENCEMENT row keyed on three integer columns: ID_MODELE, ID_ARTICLE and
 * ID_REFERENCEMENT. Besides the key it carries only the creation, movement, integration and
 * archive columns that the other entities here also declare.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_ARTICLE_REFERENCEMENT")
public class ART_ARTICLE_REFERENCEMENT extends ScjEntity<ART_ARTICLE_REFERENCEMENT>
{

@Column(name = "ID_MODELE", primarykey = true) public Integer ID_MODELE;
@Column(name = "ID_ARTICLE", primarykey = true) public Integer ID_ARTICLE;
@Column(name = "ID_REFERENCEMENT", primarykey = true) public Integer ID_REFERENCEMENT;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
public Boolean ARCHIVE;


	public ART_ARTICLE_REFERENCEMENT() 
	{
	}
	
	/**
	 * All three key arguments are Integer, so the compiler does not check their order (ID_MODELE,
	 * ID_ARTICLE, ID_REFERENCEMENT).
	 */
	public ART_ARTICLE_REFERENCEMENT(Integer ID_MODELE,
		Integer ID_ARTICLE,
		Integer ID_REFERENCEMENT
		) 
	{
		this.ID_MODELE = ID_MODELE;
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_REFERENCEMENT = ID_REFERENCEMENT;
	}
	
	/**
	 * ARCHIVE comes last in this constructor, whereas ART_ARTICLE places it before the date
	 * columns.
	 */
	public ART_ARTICLE_REFERENCEMENT(Integer ID_MODELE,
		Integer ID_ARTICLE,
		Integer ID_REFERENCEMENT,
		Long DATE_CREATION,
		Integer SITE_CREATION,
		Long DATE_MOV,
		Integer SITE_MOV,
		String CODE_MOV,
		Long DATE_INTEGRATION,
		Boolean ARCHIVE
	) 
	{
		this.ID_MODELE = ID_MODELE;
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_REFERENCEMENT = ID_REFERENCEMENT;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
		this.ARCHIVE = ARCHIVE;
	}
}
