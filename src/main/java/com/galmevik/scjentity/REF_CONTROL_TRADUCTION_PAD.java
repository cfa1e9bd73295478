/*
 * Holds one REF_CONTROL_TRADUCTION_PAD row with a three-part key: ID_LANGUE, ID_CONTROL and
 * ID_FORMULAIRE. The last two are the same names as REF_CONTROL_PAD's key columns. Each row holds
 * one TRA_LIBELLE string. It can be built empty, from the key, or in full.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "REF_CONTROL_TRADUCTION_PAD")
public class REF_CONTROL_TRADUCTION_PAD extends ScjEntity<REF_CONTROL_TRADUCTION_PAD> {
	@Column(name = "ID_LANGUE",primarykey=true)
	public Integer ID_LANGUE;
	@Column(name = "ID_CONTROL",primarykey=true)
	public String ID_CONTROL;
	@Column(name = "ID_FORMULAIRE",primarykey=true)
	public String ID_FORMULAIRE;
	public String TRA_LIBELLE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	/**
	 * The key is an Integer language id followed by two Strings. The two Strings can be swapped
	 * without a compile error, so their order matters.
	 */
	public REF_CONTROL_TRADUCTION_PAD(Integer idLangue, String idControl, String idFormulaire) {
		this.ID_LANGUE = idLangue;
		this.ID_CONTROL = idControl;
		this.ID_FORMULAIRE = idFormulaire;
	}

	public REF_CONTROL_TRADUCTION_PAD() { }
	
	/**
	 * Sets the three key fields in the same order as the key-only constructor, then the label and
	 * the bookkeeping fields.
	 */
	public REF_CONTROL_TRADUCTION_PAD(
		Integer idLangue,
		String idControl,
		String idFormulaire,
		String traLibelle,
		Long dateCreation,
		Integer siteCreation,
		Long dateMov,
		Integer siteMov,
		String codeMov,
		Long dateIntegration,
		Boolean archive) {
		ID_LANGUE = idLangue;
		ID_CONTROL = idControl;
		ID_FORMULAIRE = idFormulaire;
		TRA_LIBELLE = traLibelle;
		DATE_CREATION = dateCreation;
		SITE_CREATION = siteCreation;
		DATE_MOV = dateMov;
		SITE_MOV = siteMov;
		CODE_MOV = codeMov;
		DATE_INTEGRATION = dateIntegration;
		ARCHIVE = archive;
	}

}
