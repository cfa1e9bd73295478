/*
 * Holds one catalogue entry as a mutable set of boxed numbers and strings. Each value is written
 * by its setter and read back by its getter, with no validation or conversion. Nothing is set at
 * construction, so every field starts as null until its setter runs. Only the long model label is
 * read with a fallback; every other getter can return null.
 */
package com.galmevik.workclass;

public class VignetteCatalogue {

	/**
	 * Read through isTailleUnique and written through setTU. Because it is a Boolean it can be
	 * null, so a caller that unboxes the result to boolean must set it first.
	 */
	private Boolean TU;
	public Boolean isTailleUnique() {
		return TU;
	}

	public void setTU(Boolean tU) {
		TU = tU;
	}

	private Boolean checked;
	private Integer _id;
	private Integer quantite;
	private Integer PCB;
	private Integer IDARTICLE;
	/**
	 * Stock is kept as text and is set and read through setStock and getStock, not through
	 * accessors named after the field.
	 */
	private String sto;
	private String  MOD_LIBELLE_LONG;
	private String  CODE_MODELE;
	private  Integer ID_COLORIS;
	private String  ART_LIBELLE_COLORIS;
	private String  VIS_VIGNETTE;
	private String  HIT_QUANTITE;
	private String SIG_TAR;
	private String SIG_PVC;
	private String MOD_TARIF;
	private String MOD_PVC;




	public Integer getId() {
		return this._id;
	}
	public void setId(Integer ID) {
		this._id = ID;
	}

	public Integer getQuantite() {
		return this.quantite;
	}
	public void setQuantite(Integer quantite) {
		this.quantite = quantite;
	}

	public Integer getPCB() {
		return this.PCB;
	}
	public void setPCB(Integer PCB) {
		this.PCB = PCB;
	}

	public Integer getIdArticle() {
		return this.IDARTICLE;
	}
	public void setIdArticle(Integer IDARTICLE) {
		this.IDARTICLE = IDARTICLE;
	}

	public String getStock() {
		return this.sto;
	}
	public void setStock(String stock) {
		this.sto = stock;
	}

	public String  getMOD_LIBELLE_LONG() {
			// A null label comes back as a single space, so callers always get a non-null string.
			// An empty string stored through the setter is returned unchanged.
			if (MOD_LIBELLE_LONG != null)
				return MOD_LIBELLE_LONG;
			else
				return " ";
	}
	public void setMOD_LIBELLE_LONG(String mOD_LIBELLE_LONG) {
		MOD_LIBELLE_LONG = mOD_LIBELLE_LONG;
	}

	public String  getCODE_MODELE() {
		return CODE_MODELE;
	}
	public void setCODE_MODELE(String cODE_MODELE) {
		CODE_MODELE = cODE_MODELE;
	}

	public  Integer getID_COLORIS() {
		return ID_COLORIS;
	}
	public void setID_COLORIS( Integer iD_COLORIS) {
		ID_COLORIS = iD_COLORIS;
	}

	public String  getART_LIBELLE_COLORIS() {
		return ART_LIBELLE_COLORIS;
	}
	public void setART_LIBELLE_COLORIS(String aRT_LIBELLE_COLORIS) {
		ART_LIBELLE_COLORIS = aRT_LIBELLE_COLORIS;
	}

	public String  getVIS_VIGNETTE() {
		return VIS_VIGNETTE;
	}
	public void setVIS_VIGNETTE(String vIS_VIGNETTE) {
		VIS_VIGNETTE = vIS_VIGNETTE;
	}

	public String  getHIT_QUANTITE() {
		return HIT_QUANTITE;
	}
	public void setHIT_QUANTITE(String hIT_QUANTITE) {
		HIT_QUANTITE = hIT_QUANTITE;
	}

	public String getSIG_TAR() {
		return SIG_TAR;
	}

	public void setSIG_TAR(String SIG_TAR) {
		this.SIG_TAR = SIG_TAR;
	}

	public String getSIG_PVC() {
		return SIG_PVC;
	}

	public void setSIG_PVC(String SIG_PVC) {
		this.SIG_PVC = SIG_PVC;
	}

	public String getMOD_TARIF() {
		return MOD_TARIF;
	}

	public void setMOD_TARIF(String MOD_TARIF) {
		this.MOD_TARIF = MOD_TARIF;
	}

	public String getMOD_PVC() {
		return MOD_PVC;
	}

	public void setMOD_PVC(String MOD_PVC) {
		this.MOD_PVC = MOD_PVC;
	}

}
