/*
 * Maps one CDE_AXE1 row onto nullable public fields, keyed by ID_DOMAINE_AXE1 alone. Unlike
 * CDE_AXE2 and CDE_AXE3, it also carries ID_DOMAINE_MARQUE. The constructors build an empty
 * instance, a key-only instance or a fully populated instance.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="CDE_AXE1")
public class CDE_AXE1 extends ScjEntity<CDE_AXE1> {

	/**
	 * Only this field has a Column annotation, and it is the primary key.
	 */
	@Column(name="ID_DOMAINE_AXE1", primarykey = true)
	public Integer ID_DOMAINE_AXE1;
	public Integer ID_DOMAINE_MARQUE;
	public Integer ID_SOCIETE;
	public String CODE_AXE1;
	public String LIBELLE_MAINTENANCE;
	/**
	 * AXE1_ORDRE and AXE1_DEFAUT are stored as given; this class enforces no ordering or
	 * single-default rule.
	 */
	public Integer AXE1_ORDRE;
	public Boolean AXE1_DEFAUT;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	public CDE_AXE1(){
	}

	/**
	 * Sets the key and leaves the other thirteen fields null.
	 */
	public CDE_AXE1(Integer ID_DOMAINE_AXE1){
		this.ID_DOMAINE_AXE1 = ID_DOMAINE_AXE1;
	}

	/**
	 * Takes all fourteen values in declaration order, with ID_DOMAINE_MARQUE second and ARCHIVE
	 * last, and assigns each unchanged.
	 */
	public CDE_AXE1(Integer ID_DOMAINE_AXE1,
				Integer ID_DOMAINE_MARQUE,
				Integer ID_SOCIETE,
				String CODE_AXE1,
				String LIBELLE_MAINTENANCE,
				Integer AXE1_ORDRE,
				Boolean AXE1_DEFAUT,
				Long DATE_CREATION,
				Integer SITE_CREATION,
				Long DATE_MOV,
				Integer SITE_MOV,
				String CODE_MOV,
				Long DATE_INTEGRATION,
				Boolean ARCHIVE){
		this.ID_DOMAINE_AXE1=ID_DOMAINE_AXE1;
		this.ID_DOMAINE_MARQUE=ID_DOMAINE_MARQUE;
		this.ID_SOCIETE=ID_SOCIETE;
		this.CODE_AXE1=CODE_AXE1;
		this.LIBELLE_MAINTENANCE=LIBELLE_MAINTENANCE;
		this.AXE1_ORDRE=AXE1_ORDRE;
		this.AXE1_DEFAUT=AXE1_DEFAUT;
		this.DATE_CREATION=DATE_CREATION;
		this.SITE_CREATION=SITE_CREATION;
		this.DATE_MOV=DATE_MOV;
		this.SITE_MOV=SITE_MOV;
		this.CODE_MOV=CODE_MOV;
		this.DATE_INTEGRATION=DATE_INTEGRATION;
		this.ARCHIVE=ARCHIVE;
	}

}
