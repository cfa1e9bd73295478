/*
 * Maps rows of the ART_GRILLE_DETAIL table onto an ScjEntity subclass typed on itself, with one
 * public field per column. ID_DOMAINE_GRILLE carries no key annotation, so only ID_DOMAINE_TAILLE
 * is marked as the key. Instances are built empty, from all thirteen values, or from the key
 * alone.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "ART_GRILLE_DETAIL")
public class ART_GRILLE_DETAIL extends ScjEntity<ART_GRILLE_DETAIL>
{
	@Column (name = "ID_DOMAINE_TAILLE", primarykey = true)
	public Integer ID_DOMAINE_TAILLE;

	public Integer ID_DOMAINE_GRILLE;

	public Integer ID_SOCIETE;

	public String CODE_TAILLE;

	public Integer TAI_POSITION;

	public String LIBELLE_MAINTENANCE;

	public Long DATE_CREATION;

	public Integer SITE_CREATION;

	public Long DATE_MOV;

	public Integer SITE_MOV;

	public String CODE_MOV;

	public Long DATE_INTEGRATION;

	public Boolean ARCHIVE;

	public ART_GRILLE_DETAIL()
	{
	}

	/**
	 * The first two arguments are both Integer ids: __ID_DOMAINE_TAILLE, then __ID_DOMAINE_GRILLE.
	 * Passing them reversed compiles and puts the grid id in the key field.
	 */
	public ART_GRILLE_DETAIL(Integer __ID_DOMAINE_TAILLE,
		Integer __ID_DOMAINE_GRILLE,
		Integer __ID_SOCIETE,
		String __CODE_TAILLE,
		Integer __TAI_POSITION,
		String __LIBELLE_MAINTENANCE,
		Long __DATE_CREATION,
		Integer __SITE_CREATION,
		Long __DATE_MOV,
		Integer __SITE_MOV,
		String __CODE_MOV,
		Long __DATE_INTEGRATION,
		Boolean __ARCHIVE )
	{
		ID_DOMAINE_TAILLE = __ID_DOMAINE_TAILLE;
		ID_DOMAINE_GRILLE = __ID_DOMAINE_GRILLE;
		ID_SOCIETE = __ID_SOCIETE;
		CODE_TAILLE = __CODE_TAILLE;
		TAI_POSITION = __TAI_POSITION;
		LIBELLE_MAINTENANCE = __LIBELLE_MAINTENANCE;
		DATE_CREATION = __DATE_CREATION;
		SITE_CREATION = __SITE_CREATION;
		DATE_MOV = __DATE_MOV;
		SITE_MOV = __SITE_MOV;
		CODE_MOV = __CODE_MOV;
		DATE_INTEGRATION = __DATE_INTEGRATION;
		ARCHIVE = __ARCHIVE;
	}

	public ART_GRILLE_DETAIL(Integer ID_DOMAINE_TAILLE)
	{
		// Only the key is set, leaving ID_DOMAINE_GRILLE and every other field null.
		this.ID_DOMAINE_TAILLE = ID_DOMAINE_TAILLE;
	}
}
