package com.galmevik.extended;

/**
 * One article line of a group in the order breakdown (CommandePopupBilan): label, quantity, amount.
 */
public class ItemDetail {
	private long id;
	private String libelle;
	private int quantite;
	private float montant;

	public ItemDetail(long id, String libelle, int quantite, float montant) {
		this.id = id;
		this.libelle = libelle;
		this.quantite = quantite;
		this.montant = montant;
	}

	public String getLibelle() { return libelle; }
	public int getQuantite() { return quantite; }
	public void setQuantite(int quantite) { this.quantite = quantite; }
	public float getMontant() { return montant; }
	public void setMontant(float montant) { this.montant = montant; }
}
