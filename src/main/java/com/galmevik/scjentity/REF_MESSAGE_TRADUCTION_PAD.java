/*
 * Mirrors the REF_MESSAGE_TRADUCTION_PAD table as public mutable fields, identified by the pair
 * ID_LANGUE and ID_MESSAGE, which are both marked as primary key columns. Instances are built
 * empty, from the two key values, or with all ten fields.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="REF_MESSAGE_TRADUCTION_PAD")
public class REF_MESSAGE_TRADUCTION_PAD extends ScjEntity< REF_MESSAGE_TRADUCTION_PAD> {

	@Column(name="ID_LANGUE" ,  primarykey = true ) public Integer ID_LANGUE ;
	@Column(name="ID_MESSAGE" ,  primarykey = true ) public String ID_MESSAGE ;
	 public String TRA_LIBELLE ;
	 public Long DATE_CREATION ;
	 public Integer SITE_CREATION ;
	 public Long DATE_MOV ;
	 public Integer SITE_MOV ;
	 public String CODE_MOV ;
	 public Long DATE_INTEGRATION ;
	 public Boolean ARCHIVE ;

	public	REF_MESSAGE_TRADUCTION_PAD (){	}

	/**
	 * Takes the Integer language key before the String message key, the same order as the fields;
	 * the other eight fields stay null.
	 */
	public REF_MESSAGE_TRADUCTION_PAD (Integer ID_LANGUE, String ID_MESSAGE) {
		this.ID_LANGUE = ID_LANGUE;
		this.ID_MESSAGE = ID_MESSAGE;
	}

	/**
	 * Arguments are assigned purely by position, so swapping the two Integer site arguments or any
	 * two Long date arguments still compiles but stores wrong values.
	 */
	public	REF_MESSAGE_TRADUCTION_PAD (Integer ID_LANGUE   , String ID_MESSAGE   , String TRA_LIBELLE    , Long DATE_CREATION    , Integer SITE_CREATION    , Long DATE_MOV    , Integer SITE_MOV    , String CODE_MOV    , Long DATE_INTEGRATION    , Boolean ARCHIVE  ){
		this.ID_LANGUE = ID_LANGUE;
		this.ID_MESSAGE = ID_MESSAGE;
		this.TRA_LIBELLE = TRA_LIBELLE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
		this.ARCHIVE = ARCHIVE;
	}



}
