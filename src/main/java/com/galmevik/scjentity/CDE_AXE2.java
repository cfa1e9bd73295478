/*
 * Maps one CDE_AXE2 row onto nullable public fields, keyed by ID_DOMAINE_AXE2 alone. Its shape
 * matches CDE_AXE1 except that it has no ID_DOMAINE_MARQUE field, so the full constructor takes
 * thirteen arguments rather than fourteen.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="CDE_AXE2")
public class CDE_AXE2 extends ScjEntity<CDE_AXE2> {

	/**
	 * The one primary-key column, and the only Column annotation in the class.
	 */
	@Column(name="ID_DOMAINE_AXE2", primarykey = true)
	public Integer ID_DOMAINE_AXE2;
	public Integer ID_SOCIETE;
	public String CODE_AXE2;
	public String LIBELLE_MAINTENANCE;
	/**
	 * The order and default values are plain fields; nothing here compares them across rows.
	 */
	public Integer AXE2_ORDRE;
	public Boolean AXE2_DEFAUT;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	public CDE_AXE2(){
	}

	/**
	 * Sets only the key and leaves twelve fields null.
	 */
	public CDE_AXE2(Integer ID_DOMAINE_AXE2){
		this.ID_DOMAINE_AXE2 = ID_DOMAINE_AXE2;
	}

	/**
	 * Assigns the thirteen arguments in declaration order, with ARCHIVE last and ID_SOCIETE
	 * second.
	 */
	public CDE_AXE2(Integer ID_DOMAINE_AXE2,
				Integer ID_SOCIETE,
				String CODE_AXE2,
				String LIBELLE_MAINTENANCE,
				Integer AXE2_ORDRE,
				Boolean AXE2_DEFAUT,
				Long DATE_CREATION,
				Integer SITE_CREATION,
				Long DATE_MOV,
				Integer SITE_MOV,
				String CODE_MOV,
				Long DATE_INTEGRATION,
				Boolean ARCHIVE){
		this.ID_DOMAINE_AXE2=ID_DOMAINE_AXE2;
		this.ID_SOCIETE=ID_SOCIETE;
		this.CODE_AXE2=CODE_AXE2;
		this.LIBELLE_MAINTENANCE=LIBELLE_MAINTENANCE;
		this.AXE2_ORDRE=AXE2_ORDRE;
		this.AXE2_DEFAUT=AXE2_DEFAUT;
		this.DATE_CREATION=DATE_CREATION;
		this.SITE_CREATION=SITE_CREATION;
		this.DATE_MOV=DATE_MOV;
		this.SITE_MOV=SITE_MOV;
		this.CODE_MOV=CODE_MOV;
		this.DATE_INTEGRATION=DATE_INTEGRATION;
		this.ARCHIVE=ARCHIVE;
	}

}
