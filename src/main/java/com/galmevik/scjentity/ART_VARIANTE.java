/*
 * Maps one ART_VARIANTE row onto nullable public fields, with ID_VARIANTE as the single
 * primary-key column, and offers empty, key-only and full constructors.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_VARIANTE")
public class ART_VARIANTE extends ScjEntity<ART_VARIANTE> {

	/**
	 * The sole Column annotation in the class; it marks this field as the primary key.
	 */
	@Column(name="ID_VARIANTE", primarykey = true)
	public Integer ID_VARIANTE;
	public Integer ID_SOCIETE;
	public String CODE_VARIANTE;
	public String LIBELLE_MAINTENANCE;
	public Boolean ARCHIVE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;

	public ART_VARIANTE(){
	}

	/**
	 * Fills in the key alone and leaves the remaining ten fields null.
	 */
	public ART_VARIANTE(Integer ID_VARIANTE){
		this.ID_VARIANTE = ID_VARIANTE;
	}

	/**
	 * Assigns all eleven arguments directly in declaration order. ARCHIVE comes fifth, before the
	 * creation and movement fields, and no value is checked.
	 */
	public ART_VARIANTE(Integer ID_VARIANTE,
				Integer ID_SOCIETE,
				String CODE_VARIANTE,
				String LIBELLE_MAINTENANCE,
				Boolean ARCHIVE,
				Long DATE_CREATION,
				Integer SITE_CREATION,
				Long DATE_MOV,
				Integer SITE_MOV,
				String CODE_MOV,
				Long DATE_INTEGRATION){
		this.ID_VARIANTE=ID_VARIANTE;
		this.ID_SOCIETE=ID_SOCIETE;
		this.CODE_VARIANTE=CODE_VARIANTE;
		this.LIBELLE_MAINTENANCE=LIBELLE_MAINTENANCE;
		this.ARCHIVE=ARCHIVE;
		this.DATE_CREATION=DATE_CREATION;
		this.SITE_CREATION=SITE_CREATION;
		this.DATE_MOV=DATE_MOV;
		this.SITE_MOV=SITE_MOV;
		this.CODE_MOV=CODE_MOV;
		this.DATE_INTEGRATION=DATE_INTEGRATION;
	}

}
