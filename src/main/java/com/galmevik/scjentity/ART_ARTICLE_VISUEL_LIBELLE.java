/*
 * Maps one ART_ARTICLE_VISUEL_LIBELLE row keyed on ID_VISUEL and ID_LANGUE. It holds one
 * VIS_LIBELLE string plus the shared creation, movement, integration and archive columns.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_ARTICLE_VISUEL_LIBELLE")
public class ART_ARTICLE_VISUEL_LIBELLE extends ScjEntity<ART_ARTICLE_VISUEL_LIBELLE>
{

@Column(name = "ID_VISUEL", primarykey = true) public Integer ID_VISUEL;
/**
 * Together with ID_VISUEL this forms a two-column key, so visual 8 with language 1 and visual 8
 * with language 2 are separate rows.
 */
@Column(name = "ID_LANGUE", primarykey = true) public Integer ID_LANGUE;
public String VIS_LIBELLE;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
public Boolean ARCHIVE;


	public ART_ARTICLE_VISUEL_LIBELLE() 
	{
	}
	
	/**
	 * Leaves VIS_LIBELLE and all shared columns null.
	 */
	public ART_ARTICLE_VISUEL_LIBELLE(Integer ID_VISUEL,
		Integer ID_LANGUE
		) 
	{
		this.ID_VISUEL = ID_VISUEL;
		this.ID_LANGUE = ID_LANGUE;
	}
	
	/**
	 * ARCHIVE is the last argument, after DATE_INTEGRATION.
	 */
	public ART_ARTICLE_VISUEL_LIBELLE(Integer ID_VISUEL,
		Integer ID_LANGUE,
		String VIS_LIBELLE,
		Long DATE_CREATION,
		Integer SITE_CREATION,
		Long DATE_MOV,
		Integer SITE_MOV,
		String CODE_MOV,
		Long DATE_INTEGRATION,
		Boolean ARCHIVE
	) 
	{
		this.ID_VISUEL = ID_VISUEL;
		this.ID_LANGUE = ID_LANGUE;
		this.VIS_LIBELLE = VIS_LIBELLE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
		this.ARCHIVE = ARCHIVE;
	}
}
