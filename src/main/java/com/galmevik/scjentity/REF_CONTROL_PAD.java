/*
 * Holds one REF_CONTROL_PAD row with a two-part String key, ID_CONTROL and ID_FORMULAIRE. It also
 * carries a label, two Boolean switches and an Integer maximum length. It can be built empty, from
 * the key, or with every field set.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "REF_CONTROL_PAD")
public class REF_CONTROL_PAD extends ScjEntity<REF_CONTROL_PAD> {
	@Column(name = "ID_CONTROL",primarykey=true)
	public String ID_CONTROL;
	@Column(name = "ID_FORMULAIRE",primarykey=true)
	public String ID_FORMULAIRE;
	public String CON_LIBELLE;
	public Boolean CON_DROIT_SAISIE;
	public Boolean CON_TRADUCTION;
	/**
	 * This is a boxed Integer, so it is null unless set. Unboxing it without a null check throws
	 * NullPointerException.
	 */
	public Integer CON_LONGUEURMAX;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	/**
	 * Both key parts are Strings. idControl must come first, because swapping the two still
	 * compiles.
	 */
	public REF_CONTROL_PAD(String idControl, String idFormulaire) {
		this.ID_CONTROL = idControl;
		this.ID_FORMULAIRE = idFormulaire;
	}

	public REF_CONTROL_PAD() { }
	
	public REF_CONTROL_PAD(
		String idControl,
		String idFormulaire,
		String conLibelle,
		Boolean conDroitSaisie,
		Boolean conTraduction,
		Integer conLongueurmax,
		Long dateCreation,
		Integer siteCreation,
		Long dateMov,
		Integer siteMov,
		String codeMov,
		Long dateIntegration,
		Boolean archive) {
		ID_CONTROL = idControl;
		ID_FORMULAIRE = idFormulaire;
		CON_LIBELLE = conLibelle;
		CON_DROIT_SAISIE = conDroitSaisie;
		CON_TRADUCTION = conTraduction;
		CON_LONGUEURMAX = conLongueurmax;
		DATE_CREATION = dateCreation;
		SITE_CREATION = siteCreation;
		DATE_MOV = dateMov;
		SITE_MOV = siteMov;
		CODE_MOV = codeMov;
		DATE_INTEGRATION = dateIntegration;
		ARCHIVE = archive;
	}

}
