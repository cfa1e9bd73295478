/*
 * Maps one ART_ARTICLE_LIBELLE row of string columns for an article, keyed on the pair ID_ARTICLE
 * and ID_LANGUE. The key-only constructor fills just that pair. The full one fills every column in
 * declaration order, ending with ART_LIBELLE_COLORIS.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_ARTICLE_LIBELLE")
public class ART_ARTICLE_LIBELLE extends ScjEntity<ART_ARTICLE_LIBELLE>
{

@Column(name = "ID_ARTICLE", primarykey = true) public Integer ID_ARTICLE;
/**
 * Together with ID_ARTICLE this forms a two-column key, so article 5 with language 1 and article 5
 * with language 2 are distinct rows.
 */
@Column(name = "ID_LANGUE", primarykey = true) public Integer ID_LANGUE;
public String ART_LIBELLE_COURT;
public String ART_LIBELLE_LONG;
public String ART_ARGUMENT;
public String ART_OBS;
public Boolean ARCHIVE;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
public String ART_LIBELLE_COLORIS;


	public ART_ARTICLE_LIBELLE() 
	{
	}
	
	/**
	 * Leaves all four label strings and the shared columns null.
	 */
	public ART_ARTICLE_LIBELLE(Integer ID_ARTICLE,
		Integer ID_LANGUE
		) 
	{
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_LANGUE = ID_LANGUE;
	}
	
	/**
	 * ART_LIBELLE_COLORIS comes last here, as in the field list, not next to the other label
	 * strings.
	 */
	public ART_ARTICLE_LIBELLE(Integer ID_ARTICLE,
		Integer ID_LANGUE,
		String ART_LIBELLE_COURT,
		String ART_LIBELLE_LONG,
		String ART_ARGUMENT,
		String ART_OBS,
		Boolean ARCHIVE,
		Long DATE_CREATION,
		Integer SITE_CREATION,
		Long DATE_MOV,
		Integer SITE_MOV,
		String CODE_MOV,
		Long DATE_INTEGRATION,
		String ART_LIBELLE_COLORIS
	) 
	{
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_LANGUE = ID_LANGUE;
		this.ART_LIBELLE_COURT = ART_LIBELLE_COURT;
		this.ART_LIBELLE_LONG = ART_LIBELLE_LONG;
		this.ART_ARGUMENT = ART_ARGUMENT;
		this.ART_OBS = ART_OBS;
		this.ARCHIVE = ARCHIVE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
		this.ART_LIBELLE_COLORIS = ART_LIBELLE_COLORIS;
	}
}
