/*
 * Maps one row of the ART_TARIF_SPECIAL table onto public fields, one per column, through the
 * Table and Column annotations and the ScjEntity base class, which is typed with this class
 * itself. Every field uses a wrapper type, so any column can be held as null. Only
 * ID_TARIF_SPECIAL is flagged as the primary key. An instance can be built empty, with just that
 * key while the other fields stay null, or fully populated. The full constructor copies each
 * argument into the field of the same name with no checks or conversions.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

/**
 * The table name given here is the only table binding in the class, and the generic argument of
 * ScjEntity is this class itself.
 */
@Table(name="ART_TARIF_SPECIAL")
public class ART_TARIF_SPECIAL extends ScjEntity<ART_TARIF_SPECIAL> {

	/**
	 * primarykey = true is set on this field alone; no other field in the class carries a Column
	 * annotation.
	 */
	@Column(name="ID_TARIF_SPECIAL", primarykey = true)
	public Integer ID_TARIF_SPECIAL;
	public String CODE_TARIF_SPECIAL;
	public Integer ID_SOCIETE;
	public Integer ID_ARTICLE;
	public Integer ID_DOMAINE_TAILLE;
	public Integer ID_DOMAINE_SAISON;
	public Integer ID_CLIENT;
	public Integer ID_ENSEIGNE;
	public Integer ID_CENTRALE;
	public Integer ID_DOMAINE_DEVISE;
	public Integer ID_DOMAINE_ORIGINE_PRIX;
	/**
	 * The five client axis ids and the five article family ids are declared in numeric order, 1 to
	 * 5.
	 */
	public Integer ID_DOMAINE_CLI_AXE1;
	public Integer ID_DOMAINE_CLI_AXE2;
	public Integer ID_DOMAINE_CLI_AXE3;
	public Integer ID_DOMAINE_CLI_AXE4;
	public Integer ID_DOMAINE_CLI_AXE5;
	public Integer ID_DOMAINE_MARQUE;
	public Integer ID_DOMAINE_ART_FAMILLE1;
	public Integer ID_DOMAINE_ART_FAMILLE2;
	public Integer ID_DOMAINE_ART_FAMILLE3;
	public Integer ID_DOMAINE_ART_FAMILLE4;
	public Integer ID_DOMAINE_ART_FAMILLE5;
	public Integer ID_DOMAINE_ART_AXE1;
	public Integer ID_DOMAINE_ART_AXE2;
	public Integer ID_DOMAINE_ART_AXE3;
	/**
	 * ART_AXE5 is declared before ART_AXE4, and the full constructor keeps that order. A
	 * positional caller therefore passes AXE5 as the 26th argument and AXE4 as the 27th, and since
	 * both are Integer a swap would compile unnoticed.
	 */
	public Integer ID_DOMAINE_ART_AXE5;
	public Integer ID_DOMAINE_ART_AXE4;
	/**
	 * Price, discount and the start and end values are Float, so they hold single-precision
	 * numbers or null.
	 */
	public Float ATS_PU;
	public Float ATS_REMISE;
	public Boolean ATS_REMISABLE;
	public Float ATS_DEBUT;
	public Float ATS_FIN;
	/**
	 * Nothing in this class relates the two tier bounds to each other; whatever pair is assigned
	 * is stored as is.
	 */
	public Integer ATS_PALIER_MIN;
	public Integer ATS_PALIER_MAX;
	public String ATS_TYPE;
	public Integer ATS_PRIORITE;
	public Boolean ARCHIVE;
	/**
	 * Creation, movement and integration times are held as Long values with no conversion done in
	 * this class.
	 */
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public String ATS_CIBLE;
	public Integer ID_DOMAINE_GROUPE_REMISE;

	/**
	 * Leaves all 45 fields null, because none is a primitive and no field has an initializer.
	 */
	public ART_TARIF_SPECIAL(){
	}

	/**
	 * Sets only the primary key and leaves the other 44 fields null, which gives a key-only
	 * instance.
	 */
	public ART_TARIF_SPECIAL(Integer ID_TARIF_SPECIAL){
		this.ID_TARIF_SPECIAL = ID_TARIF_SPECIAL;
	}

	/**
	 * Takes all 45 values in field-declaration order and assigns each one unchanged, so a null
	 * argument stays null. No range or consistency check is made; for example, ATS_PALIER_MIN = 10
	 * with ATS_PALIER_MAX = 5 is stored exactly as passed.
	 */
	public ART_TARIF_SPECIAL(Integer ID_TARIF_SPECIAL,
				String CODE_TARIF_SPECIAL,
				Integer ID_SOCIETE,
				Integer ID_ARTICLE,
				Integer ID_DOMAINE_TAILLE,
				Integer ID_DOMAINE_SAISON,
				Integer ID_CLIENT,
				Integer ID_ENSEIGNE,
				Integer ID_CENTRALE,
				Integer ID_DOMAINE_DEVISE,
				Integer ID_DOMAINE_ORIGINE_PRIX,
				Integer ID_DOMAINE_CLI_AXE1,
				Integer ID_DOMAINE_CLI_AXE2,
				Integer ID_DOMAINE_CLI_AXE3,
				Integer ID_DOMAINE_CLI_AXE4,
				Integer ID_DOMAINE_CLI_AXE5,
				Integer ID_DOMAINE_MARQUE,
				Integer ID_DOMAINE_ART_FAMILLE1,
				Integer ID_DOMAINE_ART_FAMILLE2,
				Integer ID_DOMAINE_ART_FAMILLE3,
				Integer ID_DOMAINE_ART_FAMILLE4,
				Integer ID_DOMAINE_ART_FAMILLE5,
				Integer ID_DOMAINE_ART_AXE1,
				Integer ID_DOMAINE_ART_AXE2,
				Integer ID_DOMAINE_ART_AXE3,
				Integer ID_DOMAINE_ART_AXE5,
				Integer ID_DOMAINE_ART_AXE4,
				Float ATS_PU,
				Float ATS_REMISE,
				Boolean ATS_REMISABLE,
				Float ATS_DEBUT,
				Float ATS_FIN,
				Integer ATS_PALIER_MIN,
				Integer ATS_PALIER_MAX,
				String ATS_TYPE,
				Integer ATS_PRIORITE,
				Boolean ARCHIVE,
				Long DATE_CREATION,
				Integer SITE_CREATION,
				Long DATE_MOV,
				Integer SITE_MOV,
				String CODE_MOV,
				Long DATE_INTEGRATION,
				String ATS_CIBLE,
				Integer ID_DOMAINE_GROUPE_REMISE){
		this.ID_TARIF_SPECIAL=ID_TARIF_SPECIAL;
		this.CODE_TARIF_SPECIAL=CODE_TARIF_SPECIAL;
		this.ID_SOCIETE=ID_SOCIETE;
		this.ID_ARTICLE=ID_ARTICLE;
		this.ID_DOMAINE_TAILLE=ID_DOMAINE_TAILLE;
		this.ID_DOMAINE_SAISON=ID_DOMAINE_SAISON;
		this.ID_CLIENT=ID_CLIENT;
		this.ID_ENSEIGNE=ID_ENSEIGNE;
		this.ID_CENTRALE=ID_CENTRALE;
		this.ID_DOMAINE_DEVISE=ID_DOMAINE_DEVISE;
		this.ID_DOMAINE_ORIGINE_PRIX=ID_DOMAINE_ORIGINE_PRIX;
		this.ID_DOMAINE_CLI_AXE1=ID_DOMAINE_CLI_AXE1;
		this.ID_DOMAINE_CLI_AXE2=ID_DOMAINE_CLI_AXE2;
		this.ID_DOMAINE_CLI_AXE3=ID_DOMAINE_CLI_AXE3;
		this.ID_DOMAINE_CLI_AXE4=ID_DOMAINE_CLI_AXE4;
		this.ID_DOMAINE_CLI_AXE5=ID_DOMAINE_CLI_AXE5;
		this.ID_DOMAINE_MARQUE=ID_DOMAINE_MARQUE;
		this.ID_DOMAINE_ART_FAMILLE1=ID_DOMAINE_ART_FAMILLE1;
		this.ID_DOMAINE_ART_FAMILLE2=ID_DOMAINE_ART_FAMILLE2;
		this.ID_DOMAINE_ART_FAMILLE3=ID_DOMAINE_ART_FAMILLE3;
		this.ID_DOMAINE_ART_FAMILLE4=ID_DOMAINE_ART_FAMILLE4;
		this.ID_DOMAINE_ART_FAMILLE5=ID_DOMAINE_ART_FAMILLE5;
		this.ID_DOMAINE_ART_AXE1=ID_DOMAINE_ART_AXE1;
		this.ID_DOMAINE_ART_AXE2=ID_DOMAINE_ART_AXE2;
		this.ID_DOMAINE_ART_AXE3=ID_DOMAINE_ART_AXE3;
		this.ID_DOMAINE_ART_AXE5=ID_DOMAINE_ART_AXE5;
		this.ID_DOMAINE_ART_AXE4=ID_DOMAINE_ART_AXE4;
		this.ATS_PU=ATS_PU;
		this.ATS_REMISE=ATS_REMISE;
		this.ATS_REMISABLE=ATS_REMISABLE;
		this.ATS_DEBUT=ATS_DEBUT;
		this.ATS_FIN=ATS_FIN;
		this.ATS_PALIER_MIN=ATS_PALIER_MIN;
		this.ATS_PALIER_MAX=ATS_PALIER_MAX;
		this.ATS_TYPE=ATS_TYPE;
		this.ATS_PRIORITE=ATS_PRIORITE;
		this.ARCHIVE=ARCHIVE;
		this.DATE_CREATION=DATE_CREATION;
		this.SITE_CREATION=SITE_CREATION;
		this.DATE_MOV=DATE_MOV;
		this.SITE_MOV=SITE_MOV;
		this.CODE_MOV=CODE_MOV;
		this.DATE_INTEGRATION=DATE_INTEGRATION;
		this.ATS_CIBLE=ATS_CIBLE;
		this.ID_DOMAINE_GROUPE_REMISE=ID_DOMAINE_GROUPE_REMISE;
	}

}
