/*
 * Maps one ART_ARTICLE_GROUPE_REMISE row keyed on ID_ARTICLE together with
 * ID_DOMAINE_GROUPE_REMISE. There is only a no-argument and a key-only constructor, so the other
 * columns are set by direct field assignment.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_ARTICLE_GROUPE_REMISE")
public class ART_ARTICLE_GROUPE_REMISE extends ScjEntity<ART_ARTICLE_GROUPE_REMISE>
{

public Boolean ARCHIVE;
public String CODE_MOV;
public Long DATE_CREATION;
public Long DATE_INTEGRATION;
public Long DATE_MOV;
@Column(name = "ID_ARTICLE", primarykey = true) public Integer ID_ARTICLE;
public Integer SITE_CREATION;
public Integer SITE_MOV;
@Column(name = "ID_DOMAINE_GROUPE_REMISE", primarykey = true) public Integer ID_DOMAINE_GROUPE_REMISE;


	public ART_ARTICLE_GROUPE_REMISE() 
	{
	}
	
	/**
	 * Takes ID_DOMAINE_GROUPE_REMISE first and ID_ARTICLE second, the reverse of their field
	 * order.
	 */
	public ART_ARTICLE_GROUPE_REMISE(Integer ID_DOMAINE_GROUPE_REMISE,
		Integer ID_ARTICLE
		) 
	{
		this.ID_DOMAINE_GROUPE_REMISE = ID_DOMAINE_GROUPE_REMISE;
		this.ID_ARTICLE = ID_ARTICLE;
	}
	
}
