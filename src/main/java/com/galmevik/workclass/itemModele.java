package com.galmevik.workclass;

public class itemModele {
	private boolean selected;
	public String Vignette;
	/**
	 * Static, so each constructor call replaces the label that getLibelle returns for every
	 * instance.
	 */
	public static String Libelle;
	public String Code;
	public int id;
	
	/**
	 * Also static, so setChecked and toggleChecked on any instance change the one flag all
	 * instances share.
	 */
	public static Boolean checked = false;
	
	public itemModele() {}
	
	public itemModele(int id, String Code, String Libelle, String Vignette){
		this.id = id;
		this.Code = Code;
		itemModele.Libelle = Libelle;
		this.Vignette = Vignette;
	}	
	
	public static boolean isChecked() {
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
