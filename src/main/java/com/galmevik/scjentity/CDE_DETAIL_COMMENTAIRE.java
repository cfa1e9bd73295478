/*
 * Maps one CDE_DETAIL_COMMENTAIRE row, whose primary key has three columns: ID_COMMANDE, ID_LIGNE
 * and ID_DOMAINE_TYPE_COMMENTAIRE. Several comment types can therefore attach to the same order
 * line. The fields are nullable public values filled by the constructors.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="CDE_DETAIL_COMMENTAIRE")
public class CDE_DETAIL_COMMENTAIRE extends ScjEntity<CDE_DETAIL_COMMENTAIRE> {

	/**
	 * Three fields carry primarykey = true, this one and the next two.
	 */
	@Column(name="ID_COMMANDE", primarykey = true)
	public Integer ID_COMMANDE;
	@Column(name="ID_LIGNE", primarykey = true)
	public Integer ID_LIGNE;
	/**
	 * Being part of the key, this type id separates comment rows that share the same order and
	 * line.
	 */
	@Column(name="ID_DOMAINE_TYPE_COMMENTAIRE", primarykey = true)
	public Integer ID_DOMAINE_TYPE_COMMENTAIRE;
	public String DET_OBSERVATION;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

	public CDE_DETAIL_COMMENTAIRE(){
	}

	/**
	 * Sets two of the three key fields; ID_DOMAINE_TYPE_COMMENTAIRE is not assigned here and stays
	 * null.
	 */
	public CDE_DETAIL_COMMENTAIRE(Integer ID_COMMANDE,Integer ID_LIGNE){
		this.ID_COMMANDE = ID_COMMANDE;
		this.ID_LIGNE = ID_LIGNE;
	}

	/**
	 * Takes the three key parts first, in declaration order, followed by the text and the
	 * bookkeeping values. Each value is stored unchanged.
	 */
	public CDE_DETAIL_COMMENTAIRE(Integer ID_COMMANDE,
				Integer ID_LIGNE,
				Integer ID_DOMAINE_TYPE_COMMENTAIRE,
				String DET_OBSERVATION,
				Long DATE_CREATION,
				Integer SITE_CREATION,
				Long DATE_MOV,
				Integer SITE_MOV,
				String CODE_MOV,
				Long DATE_INTEGRATION,
				Boolean ARCHIVE){
		this.ID_COMMANDE=ID_COMMANDE;
		this.ID_LIGNE=ID_LIGNE;
		this.ID_DOMAINE_TYPE_COMMENTAIRE=ID_DOMAINE_TYPE_COMMENTAIRE;
		this.DET_OBSERVATION=DET_OBSERVATION;
		this.DATE_CREATION=DATE_CREATION;
		this.SITE_CREATION=SITE_CREATION;
		this.DATE_MOV=DATE_MOV;
		this.SITE_MOV=SITE_MOV;
		this.CODE_MOV=CODE_MOV;
		this.DATE_INTEGRATION=DATE_INTEGRATION;
		this.ARCHIVE=ARCHIVE;
	}

}
