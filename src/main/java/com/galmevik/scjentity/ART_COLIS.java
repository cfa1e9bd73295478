/*
 * Holds one ART_COLIS row keyed by ID_COLIS. Besides the key, it carries a season-domain and
 * article ID pair for the COMPOSE side, the same pair plus a size-domain ID for the COMPOSANT
 * side, and a Float quantity. All fields are public and boxed, so any of them may be null.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_COLIS")
public class ART_COLIS extends ScjEntity<ART_COLIS> {
	@Column(primarykey = true, name="ID_COLIS")
	public Integer ID_COLIS;
	public Integer ID_DOMAINE_SAISON_COMPOSE;
	public Integer ID_ARTICLE_COMPOSE;
	public Integer ID_DOMAINE_SAISON_COMPOSANT;
	public Integer ID_ARTICLE_COMPOSANT;
	public Integer ID_DOMAINE_TAILLE_COMPOSANT;
	/**
	 * Float allows fractional quantities but keeps only single precision. For example, 0.1f
	 * widened to double reads 0.10000000149011612, not 0.1.
	 */
	public Float COL_QTE_COMPOSANT;
	public Boolean ARCHIVE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	
	public ART_COLIS(){}
	
	public ART_COLIS(Integer ID_COLIS){
		this.ID_COLIS = ID_COLIS;
	}
	
	/**
	 * The five Integer IDs after ID_COLIS are adjacent. Passing the COMPOSE pair and the COMPOSANT
	 * pair in swapped order compiles and silently reverses which article contains which.
	 */
	public ART_COLIS(Integer ID_COLIS, Integer ID_DOMAINE_SAISON_COMPOSE, Integer ID_ARTICLE_COMPOSE,
			Integer ID_DOMAINE_SAISON_COMPOSANT, Integer ID_ARTICLE_COMPOSANT, Integer ID_DOMAINE_TAILLE_COMPOSANT, 
			Float COL_QTE_COMPOSANT, Boolean ARCHIVE, Long DATE_CREATION,
			Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION){
		this.ID_COLIS = ID_COLIS;
		this.ID_DOMAINE_SAISON_COMPOSE = ID_DOMAINE_SAISON_COMPOSE;
		this.ID_ARTICLE_COMPOSE = ID_ARTICLE_COMPOSE;
		this.ID_DOMAINE_SAISON_COMPOSANT = ID_DOMAINE_SAISON_COMPOSANT;
		this.ID_ARTICLE_COMPOSANT = ID_ARTICLE_COMPOSANT;
		this.ID_DOMAINE_TAILLE_COMPOSANT = ID_DOMAINE_TAILLE_COMPOSANT;
		this.COL_QTE_COMPOSANT = COL_QTE_COMPOSANT;
		this.ARCHIVE = ARCHIVE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
	}
}
