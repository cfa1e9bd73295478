/*
 * Holds one PAR_PARAMETRE_GENERAL row with a four-part key: ID_SOCIETE, ID_MACHINE, PAR_SECTION
 * and PAR_CLEF. The row's single value is PAR_VALEUR. All parts are boxed, so each may be null. An
 * instance can be built empty, from the key alone, or with every field set.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "PAR_PARAMETRE_GENERAL")
public class PAR_PARAMETRE_GENERAL extends ScjEntity<PAR_PARAMETRE_GENERAL> {
	@Column(name = "ID_SOCIETE",primarykey=true)
	public Integer ID_SOCIETE;
	@Column(name = "ID_MACHINE",primarykey=true)
	public Integer ID_MACHINE;
	@Column(name = "PAR_SECTION",primarykey=true)
	public String PAR_SECTION;
	@Column(name = "PAR_CLEF",primarykey=true)
	public String PAR_CLEF;
	public String PAR_VALEUR;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	/**
	 * The key parts must be given in declaration order: two Integers, then two Strings. Swapping
	 * either pair compiles without complaint.
	 */
	public PAR_PARAMETRE_GENERAL(Integer idSociete, Integer idMachine, String parSection, String parClef) {
		this.ID_SOCIETE = idSociete;
		this.ID_MACHINE = idMachine;
		this.PAR_SECTION = parSection;
		this.PAR_CLEF = parClef;
	}

	public PAR_PARAMETRE_GENERAL() { }
	
	/**
	 * Sets the four key fields first, in the same order as the key-only constructor, then
	 * PAR_VALEUR and the bookkeeping fields.
	 */
	public PAR_PARAMETRE_GENERAL(
		Integer idSociete,
		Integer idMachine,
		String parSection,
		String parClef,
		String parValeur,
		Long dateCreation,
		Integer siteCreation,
		Long dateMov,
		Integer siteMov,
		String codeMov,
		Long dateIntegration,
		Boolean archive) {
		ID_SOCIETE = idSociete;
		ID_MACHINE = idMachine;
		PAR_SECTION = parSection;
		PAR_CLEF = parClef;
		ID_SOCIETE = idSociete;
		PAR_VALEUR = parValeur;
		DATE_CREATION = dateCreation;
		SITE_CREATION = siteCreation;
		DATE_MOV = dateMov;
		SITE_MOV = siteMov;
		CODE_MOV = codeMov;
		DATE_INTEGRATION = dateIntegration;
		ARCHIVE = archive;
	}

}
