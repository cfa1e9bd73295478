/*
 * Represents a list item with an id, code, label and image string. It tracks a checked flag and a
 * separate selected flag, and each changes independently of the other.
 */
package com.galmevik.workclass;

public class itemModele {
	private boolean selected;
	public String Vignette;
	/**
	 * Label of this instance, returned by getLibelle.
	 */
	public String Libelle;
	public String Code;
	public int id;
	
	/**
	 * Check state of this instance, changed by setChecked and toggleChecked.
	 */
	public Boolean checked = false;
	
	public itemModele() {}
	
	public itemModele(int id, String Code, String Libelle, String Vignette){
		this.id = id;
		this.Code = Code;
		this.Libelle = Libelle;
		this.Vignette = Vignette;
	}	
	
	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean chk) {
		checked = chk;
	}
	
	public void toggleChecked() {
		checked = !checked;
	}

	public boolean isSelected() {
		return selected;
	}
	
	public int getId() {
		return this.id;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getVignette() {
		return Vignette;
	}
	
	public String getLibelle() {
		return Libelle;
	}
}
