/*
 * Maps one ART_VARIANTE_LIBELLE row, whose primary key spans two columns, ID_LANGUE and
 * ID_VARIANTE. VAR_LIBELLE and the bookkeeping fields are plain nullable values copied in by the
 * full constructor.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_VARIANTE_LIBELLE")
public class ART_VARIANTE_LIBELLE extends ScjEntity<ART_VARIANTE_LIBELLE> {

	/**
	 * Both this field and ID_VARIANTE below carry primarykey = true, so the key is the pair.
	 */
	@Column(name="ID_LANGUE", primarykey = true)
	public Integer ID_LANGUE;
	@Column(name="ID_VARIANTE", primarykey = true)
	public Integer ID_VARIANTE;
	public String VAR_LIBELLE;
	public Boolean ARCHIVE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;

	public ART_VARIANTE_LIBELLE(){
	}

	/**
	 * Sets both key parts, ID_LANGUE first, and leaves the other eight fields null.
	 */
	public ART_VARIANTE_LIBELLE(Integer ID_LANGUE,Integer ID_VARIANTE){
		this.ID_LANGUE = ID_LANGUE;
		this.ID_VARIANTE = ID_VARIANTE;
	}

	/**
	 * Takes ID_LANGUE before ID_VARIANTE; both are Integer, so swapped arguments compile and are
	 * stored as given.
	 */
	public ART_VARIANTE_LIBELLE(Integer ID_LANGUE,
				Integer ID_VARIANTE,
				String VAR_LIBELLE,
				Boolean ARCHIVE,
				Long DATE_CREATION,
				Integer SITE_CREATION,
				Long DATE_MOV,
				Integer SITE_MOV,
				String CODE_MOV,
				Long DATE_INTEGRATION){
		this.ID_LANGUE=ID_LANGUE;
		this.ID_VARIANTE=ID_VARIANTE;
		this.VAR_LIBELLE=VAR_LIBELLE;
		this.ARCHIVE=ARCHIVE;
		this.DATE_CREATION=DATE_CREATION;
		this.SITE_CREATION=SITE_CREATION;
		this.DATE_MOV=DATE_MOV;
		this.SITE_MOV=SITE_MOV;
		this.CODE_MOV=CODE_MOV;
		this.DATE_INTEGRATION=DATE_INTEGRATION;
	}

}
