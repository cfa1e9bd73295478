/*
 * Maps one CDE_COMMENTAIRE row, keyed by ID_COMMANDE alone, onto nullable public fields.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="CDE_COMMENTAIRE")
public class CDE_COMMENTAIRE extends ScjEntity<CDE_COMMENTAIRE> {

	/**
	 * Only ID_COMMANDE is marked as the primary key; ID_DOMAINE_TYPE_COMMENTAIRE has no
	 * annotation.
	 */
	@Column(name="ID_COMMANDE", primarykey = true)
	public Integer ID_COMMANDE;
	public Integer ID_DOMAINE_TYPE_COMMENTAIRE;
	public String COM_OBSERVATION;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	public CDE_COMMENTAIRE(){
	}

	/**
	 * Sets the order id and leaves the type, text and bookkeeping fields null.
	 */
	public CDE_COMMENTAIRE(Integer ID_COMMANDE){
		this.ID_COMMANDE = ID_COMMANDE;
	}

	/**
	 * The parameter order differs from the field order: the type id comes first and the order id
	 * second. Both are Integer, so calling (orderId, typeId) compiles and stores the values in
	 * each other's fields.
	 */
	public CDE_COMMENTAIRE(Integer ID_DOMAINE_TYPE_COMMENTAIRE,
				Integer ID_COMMANDE,
				String COM_OBSERVATION,
				Long DATE_CREATION,
				Integer SITE_CREATION,
				Long DATE_MOV,
				Integer SITE_MOV,
				String CODE_MOV,
				Long DATE_INTEGRATION,
				Boolean ARCHIVE){
		this.ID_DOMAINE_TYPE_COMMENTAIRE=ID_DOMAINE_TYPE_COMMENTAIRE;
		this.ID_COMMANDE=ID_COMMANDE;
		this.COM_OBSERVATION=COM_OBSERVATION;
		this.DATE_CREATION=DATE_CREATION;
		this.SITE_CREATION=SITE_CREATION;
		this.DATE_MOV=DATE_MOV;
		this.SITE_MOV=SITE_MOV;
		this.CODE_MOV=CODE_MOV;
		this.DATE_INTEGRATION=DATE_INTEGRATION;
		this.ARCHIVE=ARCHIVE;
	}

}
