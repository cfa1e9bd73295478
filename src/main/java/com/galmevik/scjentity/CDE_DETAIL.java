/*
 * Maps one CDE_DETAIL row, whose primary key is the pair ID_COMMANDE plus ID_LIGNE, onto nullable
 * public fields. The grid, season, article and motive ids are plain values, and the constructors
 * build an empty, key-only or full instance.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="CDE_DETAIL")
public class CDE_DETAIL extends ScjEntity<CDE_DETAIL> {

	/**
	 * ID_COMMANDE and ID_LIGNE both carry primarykey = true, so one order can hold many rows told
	 * apart by ID_LIGNE.
	 */
	@Column(name="ID_COMMANDE", primarykey = true)
	public Integer ID_COMMANDE;
	@Column(name="ID_LIGNE", primarykey = true)
	public Integer ID_LIGNE;
	public Integer ID_DOMAINE_GRILLE;
	public Integer ID_DOMAINE_SAISON;
	public Integer ID_ARTICLE;
	/**
	 * The deadline is a Long, like the bookkeeping times, and is not converted here.
	 */
	public Long DET_DATE_DELAI;
	public String DET_LETTRAGE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	/**
	 * Declared last, after ARCHIVE, and it is also the last constructor parameter.
	 */
	public Integer ID_DOMAINE_MOTIF_REMISE;

	public CDE_DETAIL(){
	}

	/**
	 * Sets both key parts, the order then the line, and leaves the other thirteen fields null.
	 */
	public CDE_DETAIL(Integer ID_COMMANDE,Integer ID_LIGNE){
		this.ID_COMMANDE = ID_COMMANDE;
		this.ID_LIGNE = ID_LIGNE;
	}

	/**
	 * Takes fifteen values in declaration order and assigns each unchanged. For example,
	 * ID_COMMANDE = 7 with ID_LIGNE = 1 and then 2 gives two distinct rows of the same order.
	 */
	public CDE_DETAIL(Integer ID_COMMANDE,
				Integer ID_LIGNE,
				Integer ID_DOMAINE_GRILLE,
				Integer ID_DOMAINE_SAISON,
				Integer ID_ARTICLE,
				Long DET_DATE_DELAI,
				String DET_LETTRAGE,
				Long DATE_CREATION,
				Integer SITE_CREATION,
				Long DATE_MOV,
				Integer SITE_MOV,
				String CODE_MOV,
				Long DATE_INTEGRATION,
				Boolean ARCHIVE,
				Integer ID_DOMAINE_MOTIF_REMISE){
		this.ID_COMMANDE=ID_COMMANDE;
		this.ID_LIGNE=ID_LIGNE;
		this.ID_DOMAINE_GRILLE=ID_DOMAINE_GRILLE;
		this.ID_DOMAINE_SAISON=ID_DOMAINE_SAISON;
		this.ID_ARTICLE=ID_ARTICLE;
		this.DET_DATE_DELAI=DET_DATE_DELAI;
		this.DET_LETTRAGE=DET_LETTRAGE;
		this.DATE_CREATION=DATE_CREATION;
		this.SITE_CREATION=SITE_CREATION;
		this.DATE_MOV=DATE_MOV;
		this.SITE_MOV=SITE_MOV;
		this.CODE_MOV=CODE_MOV;
		this.DATE_INTEGRATION=DATE_INTEGRATION;
		this.ARCHIVE=ARCHIVE;
		this.ID_DOMAINE_MOTIF_REMISE=ID_DOMAINE_MOTIF_REMISE;
	}

}
