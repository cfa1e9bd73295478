/*
 * Represents one row of the CLI_TYPE_COMMENTAIRE table as public fields on an ScjEntity subclass.
 * The key column is marked with @Column(primarykey=true). An instance can be built empty, from its
 * key alone, or with every field set at once. Every field is a boxed type, so any of them may be
 * null.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_TYPE_COMMENTAIRE")
public class CLI_TYPE_COMMENTAIRE extends ScjEntity<CLI_TYPE_COMMENTAIRE> {
	/**
	 * This is the only key field. The one-argument constructor sets just this field, so every
	 * other field of that instance stays null.
	 */
	@Column(name = "ID_DOMAINE_TYPE_COMMENTAIRE",primarykey=true)
	public Integer ID_DOMAINE_TYPE_COMMENTAIRE;
	public Integer ID_SOCIETE;
	public String CODE_TYPE_COMMENTAIRE;
	public Boolean TYP_DEFAUT;
	public Integer TYP_ORDRE;
	public String LIBELLE_MAINTENANCE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	public CLI_TYPE_COMMENTAIRE(Integer idDomaineTypeCommentaire) {
		this.ID_DOMAINE_TYPE_COMMENTAIRE = idDomaineTypeCommentaire;
	}

	public CLI_TYPE_COMMENTAIRE() { }
	
	/**
	 * Each argument goes to one field, in declaration order. Neighbouring parameters often share a
	 * type (Integer, Long, String), so swapped arguments still compile.
	 */
	public CLI_TYPE_COMMENTAIRE(
		Integer idDomaineTypeCommentaire,
		Integer idSociete,
		String codeTypeCommentaire,
		Boolean typDefaut,
		Integer typOrdre,
		String libelleMaintenance,
		Long dateCreation,
		Integer siteCreation,
		Long dateMov,
		Integer siteMov,
		String codeMov,
		Long dateIntegration,
		Boolean archive) {
		ID_DOMAINE_TYPE_COMMENTAIRE = idDomaineTypeCommentaire;
		ID_SOCIETE = idSociete;
		CODE_TYPE_COMMENTAIRE = codeTypeCommentaire;
		TYP_DEFAUT = typDefaut;
		TYP_ORDRE = typOrdre;
		LIBELLE_MAINTENANCE = libelleMaintenance;
		DATE_CREATION = dateCreation;
		SITE_CREATION = siteCreation;
		DATE_MOV = dateMov;
		SITE_MOV = siteMov;
		CODE_MOV = codeMov;
		DATE_INTEGRATION = dateIntegration;
		ARCHIVE = archive;
	}

}
