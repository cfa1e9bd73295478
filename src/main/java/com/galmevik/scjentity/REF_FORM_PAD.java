/*
 * Mirrors the REF_FORM_PAD table named in its @Table annotation as public mutable fields, with the
 * String ID_FORMULAIRE as its only primary key column. Instances are built empty, from the key
 * alone, or with all nine fields in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="REF_FORM_PAD")
public class REF_FORM_PAD extends ScjEntity< REF_FORM_PAD> {

	@Column(name="ID_FORMULAIRE" ,  primarykey = true ) public String ID_FORMULAIRE ;
	 public String FOR_LIBELLE ;
	 public Long DATE_CREATION ;
	 public Integer SITE_CREATION ;
	 public Long DATE_MOV ;
	 public Integer SITE_MOV ;
	 public String CODE_MOV ;
	 public Long DATE_INTEGRATION ;
	 public Boolean ARCHIVE ;

	public	REF_FORM_PAD (){	}

	/**
	 * Sets only the key. Every other field stays null, because all fields use boxed types.
	 */
	public REF_FORM_PAD (String ID_FORMULAIRE) {
		this.ID_FORMULAIRE = ID_FORMULAIRE;
	}

	public	REF_FORM_PAD (String ID_FORMULAIRE    , String FOR_LIBELLE    , Long DATE_CREATION    , Integer SITE_CREATION    , Long DATE_MOV    , Integer SITE_MOV    , String CODE_MOV    , Long DATE_INTEGRATION    , Boolean ARCHIVE  ){
		this.ID_FORMULAIRE = ID_FORMULAIRE;
		this.FOR_LIBELLE = FOR_LIBELLE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
		this.ARCHIVE = ARCHIVE;
	}



}
