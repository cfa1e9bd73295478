/*
 * Maps rows of the ART_GRILLE table onto an ScjEntity subclass typed on itself, with one public
 * field per column, keyed on ID_DOMAINE_GRILLE. Instances are built empty, from all twelve values,
 * or from the key alone.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_GRILLE")
public class ART_GRILLE extends ScjEntity<ART_GRILLE>
{
	@Column (name = "ID_DOMAINE_GRILLE", primarykey = true)
	public Integer ID_DOMAINE_GRILLE;

	public Integer ID_SOCIETE;

	public String CODE_GRILLE;

	public Integer GRI_ORDRE;

	public String LIBELLE_MAINTENANCE;

	public Long DATE_CREATION;

	public Integer SITE_CREATION;

	public Long DATE_MOV;

	public Integer SITE_MOV;

	public String CODE_MOV;

	public Long DATE_INTEGRATION;

	public Boolean ARCHIVE;

	public ART_GRILLE()
	{
	}

	/**
	 * Each argument is copied to its same-named field. __DATE_CREATION and __DATE_MOV are both
	 * Long, and the two SITE arguments are both Integer. Swapping either pair compiles but stores
	 * the wrong values.
	 */
	public ART_GRILLE(Integer __ID_DOMAINE_GRILLE,
		Integer __ID_SOCIETE,
		String __CODE_GRILLE,
		Integer __GRI_ORDRE,
		String __LIBELLE_MAINTENANCE,
		Long __DATE_CREATION,
		Integer __SITE_CREATION,
		Long __DATE_MOV,
		Integer __SITE_MOV,
		String __CODE_MOV,
		Long __DATE_INTEGRATION,
		Boolean __ARCHIVE )
	{
		ID_DOMAINE_GRILLE = __ID_DOMAINE_GRILLE;
		ID_SOCIETE = __ID_SOCIETE;
		CODE_GRILLE = __CODE_GRILLE;
		GRI_ORDRE = __GRI_ORDRE;
		LIBELLE_MAINTENANCE = __LIBELLE_MAINTENANCE;
		DATE_CREATION = __DATE_CREATION;
		SITE_CREATION = __SITE_CREATION;
		DATE_MOV = __DATE_MOV;
		SITE_MOV = __SITE_MOV;
		CODE_MOV = __CODE_MOV;
		DATE_INTEGRATION = __DATE_INTEGRATION;
		ARCHIVE = __ARCHIVE;
	}

	public ART_GRILLE(Integer ID_DOMAINE_GRILLE)
	{
		this.ID_DOMAINE_GRILLE = ID_DOMAINE_GRILLE;
	}
}
