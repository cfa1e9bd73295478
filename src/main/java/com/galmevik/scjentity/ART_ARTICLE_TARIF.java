/*
 * Maps one ART_ARTICLE_TARIF row whose key spans six columns: ID_DOMAINE_SAISON, ID_DOMAINE_TARIF,
 * ID_ARTICLE, ID_DOMAINE_TAILLE, TAR_PALIER_MIN and ID_DOMAINE_DEVISE. The key-only constructor
 * takes those six in that order. The full one inserts TAR_PU and TAR_PVC after ID_DOMAINE_TAILLE,
 * following the field declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_ARTICLE_TARIF")
public class ART_ARTICLE_TARIF extends ScjEntity<ART_ARTICLE_TARIF>
{

@Column(name = "ID_DOMAINE_SAISON", primarykey = true) public Integer ID_DOMAINE_SAISON;
@Column(name = "ID_DOMAINE_TARIF", primarykey = true) public Integer ID_DOMAINE_TARIF;
@Column(name = "ID_ARTICLE", primarykey = true) public Integer ID_ARTICLE;
@Column(name = "ID_DOMAINE_TAILLE", primarykey = true) public Integer ID_DOMAINE_TAILLE;
/**
 * TAR_PU and TAR_PVC are Float, so amounts keep about seven significant digits; 12345.67, for
 * instance, is stored as 12345.669921875.
 */
public Float TAR_PU;
public Float TAR_PVC;
/**
 * TAR_PALIER_MIN is part of the key but TAR_PALIER_MAX below is not, so two rows that differ only
 * in TAR_PALIER_MAX share one key.
 */
@Column(name = "TAR_PALIER_MIN", primarykey = true) public Integer TAR_PALIER_MIN;
@Column(name = "ID_DOMAINE_DEVISE", primarykey = true) public Integer ID_DOMAINE_DEVISE;
public Integer TAR_PALIER_MAX;
public Boolean ARCHIVE;
public Integer TAR_ORDRE;
public Boolean TAR_DEFAUT;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;


	public ART_ARTICLE_TARIF() 
	{
	}
	
	/**
	 * All six arguments are Integer, so swapping a pair such as ID_ARTICLE and ID_DOMAINE_TAILLE
	 * compiles and sets the wrong key value without any error.
	 */
	public ART_ARTICLE_TARIF(Integer ID_DOMAINE_SAISON,
		Integer ID_DOMAINE_TARIF,
		Integer ID_ARTICLE,
		Integer ID_DOMAINE_TAILLE,
		Integer TAR_PALIER_MIN,
		Integer ID_DOMAINE_DEVISE
		) 
	{
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_DOMAINE_TARIF = ID_DOMAINE_TARIF;
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_DOMAINE_TAILLE = ID_DOMAINE_TAILLE;
		this.TAR_PALIER_MIN = TAR_PALIER_MIN;
		this.ID_DOMAINE_DEVISE = ID_DOMAINE_DEVISE;
	}
	
	/**
	 * Non-key values are interleaved with the key here: after TAR_PU and TAR_PVC come two more key
	 * arguments, TAR_PALIER_MIN and ID_DOMAINE_DEVISE, before TAR_PALIER_MAX.
	 */
	public ART_ARTICLE_TARIF(Integer ID_DOMAINE_SAISON,
		Integer ID_DOMAINE_TARIF,
		Integer ID_ARTICLE,
		Integer ID_DOMAINE_TAILLE,
		Float TAR_PU,
		Float TAR_PVC,
		Integer TAR_PALIER_MIN,
		Integer ID_DOMAINE_DEVISE,
		Integer TAR_PALIER_MAX,
		Boolean ARCHIVE,
		Integer TAR_ORDRE,
		Boolean TAR_DEFAUT,
		Long DATE_CREATION,
		Integer SITE_CREATION,
		Long DATE_MOV,
		Integer SITE_MOV,
		String CODE_MOV,
		Long DATE_INTEGRATION
	) 
	{
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		this.ID_DOMAINE_TARIF = ID_DOMAINE_TARIF;
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_DOMAINE_TAILLE = ID_DOMAINE_TAILLE;
		this.TAR_PU = TAR_PU;
		this.TAR_PVC = TAR_PVC;
		this.TAR_PALIER_MIN = TAR_PALIER_MIN;
		this.ID_DOMAINE_DEVISE = ID_DOMAINE_DEVISE;
		this.TAR_PALIER_MAX = TAR_PALIER_MAX;
		this.ARCHIVE = ARCHIVE;
		this.TAR_ORDRE = TAR_ORDRE;
		this.TAR_DEFAUT = TAR_DEFAUT;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
	}
}
