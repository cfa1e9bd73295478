/*
 * Maps one row of the ART_ARTICLE table to a mutable object whose public fields hold the columns,
 * with ID_ARTICLE as its only key column. The three constructors build an empty object, a key-only
 * object or a fully filled one, and any field not given stays null.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_ARTICLE")
public class ART_ARTICLE extends ScjEntity<ART_ARTICLE>
{

/**
 * Only this field carries primarykey = true, so ID_ARTICLE alone identifies an instance.
 */
@Column(name = "ID_ARTICLE", primarykey = true) public Integer ID_ARTICLE;
public Integer ID_SOCIETE;
public Integer ID_MODELE;
public Integer ID_VARIANTE;
public Integer ID_COLORIS;
public Integer ID_DOMAINE_STATUT;
public String CODE_ARTICLE;
/**
 * The Boolean flags are boxed and start null, so unboxing one that was never set, as in if
 * (a.ART_ACTIF), throws NullPointerException.
 */
public Boolean ART_ACTIF;
public Boolean ART_VISIBLE;
public Boolean ART_COLIS;
public Boolean ART_COLIS_UNIQUEMENT;
public Integer ART_NB_PIECES;
public String LIBELLE_MAINTENANCE;
public Boolean ARCHIVE;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;


	public ART_ARTICLE() 
	{
	}
	
	/**
	 * Sets only the key and leaves every other column null.
	 */
	public ART_ARTICLE(Integer ID_ARTICLE
		) 
	{
		this.ID_ARTICLE = ID_ARTICLE;
	}
	
	/**
	 * Arguments follow the field declaration order, and several neighbours share a type, so
	 * swapping a pair still compiles.
	 */
	public ART_ARTICLE(Integer ID_ARTICLE,
		Integer ID_SOCIETE,
		Integer ID_MODELE,
		Integer ID_VARIANTE,
		Integer ID_COLORIS,
		Integer ID_DOMAINE_STATUT,
		String CODE_ARTICLE,
		Boolean ART_ACTIF,
		Boolean ART_VISIBLE,
		Boolean ART_COLIS,
		Boolean ART_COLIS_UNIQUEMENT,
		Integer ART_NB_PIECES,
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
		this.ID_ARTICLE = ID_ARTICLE;
		this.ID_SOCIETE = ID_SOCIETE;
		this.ID_MODELE = ID_MODELE;
		this.ID_VARIANTE = ID_VARIANTE;
		this.ID_COLORIS = ID_COLORIS;
		this.ID_DOMAINE_STATUT = ID_DOMAINE_STATUT;
		this.CODE_ARTICLE = CODE_ARTICLE;
		this.ART_ACTIF = ART_ACTIF;
		this.ART_VISIBLE = ART_VISIBLE;
		this.ART_COLIS = ART_COLIS;
		this.ART_COLIS_UNIQUEMENT = ART_COLIS_UNIQUEMENT;
		this.ART_NB_PIECES = ART_NB_PIECES;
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
