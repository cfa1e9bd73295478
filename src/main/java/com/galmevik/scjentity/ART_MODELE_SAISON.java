/*
 * Maps rows of the ART_MODELE_SAISON table onto an ScjEntity subclass typed on itself. It is keyed
 * on three annotated fields: ID_MODELE, ID_DOMAINE_SAISON and ID_DOMAINE_GRILLE. Instances are
 * built empty, from all fifteen values, or from the three key values.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_MODELE_SAISON")
public class ART_MODELE_SAISON extends ScjEntity<ART_MODELE_SAISON>
{
	@Column (name = "ID_MODELE", primarykey = true)
	public Integer ID_MODELE;

	@Column (name = "ID_DOMAINE_SAISON", primarykey = true)
	public Integer ID_DOMAINE_SAISON;

	/**
	 * ID_DOMAINE_GRILLE is part of the key here, unlike in ART_GRILLE_DETAIL, where it is an
	 * ordinary field.
	 */
	@Column (name = "ID_DOMAINE_GRILLE", primarykey = true)
	public Integer ID_DOMAINE_GRILLE;

	public Boolean MOD_ACTIF;

	public Integer MOD_ORDRE;

	public Boolean ARCHIVE;

	public Long DATE_CREATION;

	public Integer SITE_CREATION;

	public Long DATE_MOV;

	public Integer SITE_MOV;

	public String CODE_MOV;

	public Long DATE_INTEGRATION;

	/**
	 * These three Float fields are declared after DATE_INTEGRATION, so they are also the last
	 * three constructor arguments. Because they share a type, they can be swapped without a
	 * compile error.
	 */
	public Float MOD_DELAI_MIN;

	public Float MOD_DELAI_MAX;

	public Float MOD_DT_ARRET_COMMERCIAL;

	public ART_MODELE_SAISON()
	{
	}

	public ART_MODELE_SAISON(Integer __ID_MODELE,
		Integer __ID_DOMAINE_SAISON,
		Integer __ID_DOMAINE_GRILLE,
		Boolean __MOD_ACTIF,
		Integer __MOD_ORDRE,
		Boolean __ARCHIVE,
		Long __DATE_CREATION,
		Integer __SITE_CREATION,
		Long __DATE_MOV,
		Integer __SITE_MOV,
		String __CODE_MOV,
		Long __DATE_INTEGRATION,
		Float __MOD_DELAI_MIN,
		Float __MOD_DELAI_MAX,
		Float __MOD_DT_ARRET_COMMERCIAL )
	{
		ID_MODELE = __ID_MODELE;
		ID_DOMAINE_SAISON = __ID_DOMAINE_SAISON;
		ID_DOMAINE_GRILLE = __ID_DOMAINE_GRILLE;
		MOD_ACTIF = __MOD_ACTIF;
		MOD_ORDRE = __MOD_ORDRE;
		ARCHIVE = __ARCHIVE;
		DATE_CREATION = __DATE_CREATION;
		SITE_CREATION = __SITE_CREATION;
		DATE_MOV = __DATE_MOV;
		SITE_MOV = __SITE_MOV;
		CODE_MOV = __CODE_MOV;
		DATE_INTEGRATION = __DATE_INTEGRATION;
		MOD_DELAI_MIN = __MOD_DELAI_MIN;
		MOD_DELAI_MAX = __MOD_DELAI_MAX;
		MOD_DT_ARRET_COMMERCIAL = __MOD_DT_ARRET_COMMERCIAL;
	}

	public ART_MODELE_SAISON(Integer ID_MODELE,
		Integer ID_DOMAINE_SAISON,
		Integer ID_DOMAINE_GRILLE )
	{
		this.ID_MODELE = ID_MODELE;
		this.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;
		// Every field outside the key, including the three Float values, stays null.
		this.ID_DOMAINE_GRILLE = ID_DOMAINE_GRILLE;
	}
}
