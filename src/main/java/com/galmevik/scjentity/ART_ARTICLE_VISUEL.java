/*
 * Maps one ART_ARTICLE_VISUEL row keyed on its own ID_VISUEL. ID_ARTICLE is an ordinary column, so
 * nothing in the key stops several rows from carrying the same article id. Constructors build an
 * empty, key-only or fully filled instance.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_ARTICLE_VISUEL")
public class ART_ARTICLE_VISUEL extends ScjEntity<ART_ARTICLE_VISUEL>
{

@Column(name = "ID_VISUEL", primarykey = true) public Integer ID_VISUEL;
/**
 * This field is not marked primarykey, so only ID_VISUEL identifies the row.
 */
public Integer ID_ARTICLE;
public Integer ID_DOMAINE_RUBRIQUE_VISUEL;
public String VIS_VIGNETTE;
public String VIS_PHOTO;
public String VIS_ZOOM;
public String VIS_DOC;
public String VIS_TYPE;
public Integer VIS_ORDRE;
public String LIBELLE_MAINTENANCE;
public Boolean ARCHIVE;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;


	public ART_ARTICLE_VISUEL() 
	{
	}
	
	/**
	 * Sets only ID_VISUEL, which is enough to identify the row, while ID_ARTICLE and every other
	 * column stay null.
	 */
	public ART_ARTICLE_VISUEL(Integer ID_VISUEL
		) 
	{
		this.ID_VISUEL = ID_VISUEL;
	}
	
	/**
	 * ID_ARTICLE comes second, right after the key, and LIBELLE_MAINTENANCE sits between VIS_ORDRE
	 * and ARCHIVE, as in the field list. The five String parameters in a row are easy to pass in
	 * the wrong order.
	 */
	public ART_ARTICLE_VISUEL(Integer ID_VISUEL,
		Integer ID_ARTICLE,
		Integer ID_DOMAINE_RUBRIQUE_VISUEL,
		String VIS_VIGNETTE,
		String VIS_PHOTO,
		String VIS_ZOOM,
		String VIS_DOC,
		String VIS_TYPE,
		Integer VIS_ORDRE,
		String LIBELLE_MAINTENANCE,
		Boolean ARCHIVE,
		Long DATE_CREATION,
		Integer SITE_CREATION,
		Long DATE_MOV,
		Integer SITE_MOV,
		String CODE_MOV,
		Long DATE_INTEGRATION
	) 
	{
		this.ID_VISUEL = ID_VISUEL;
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_DOMAINE_RUBRIQUE_VISUEL = ID_DOMAINE_RUBRIQUE_VISUEL;
		this.VIS_VIGNETTE = VIS_VIGNETTE;
		this.VIS_PHOTO = VIS_PHOTO;
		this.VIS_ZOOM = VIS_ZOOM;
		this.VIS_DOC = VIS_DOC;
		this.VIS_TYPE = VIS_TYPE;
		this.VIS_ORDRE = VIS_ORDRE;
		this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;
		this.ARCHIVE = ARCHIVE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
	}
}
