package com.galmevik.extended;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the order breakdown (CommandePopupBilan): its label, totals and article lines.
 */
public class Category extends ItemDetail {
	private List<ItemDetail> itemList = new ArrayList<ItemDetail>();

	public Category(long id, String libelle, int quantite, float montant) {
		super(id, libelle, quantite, montant);
	}

	public List<ItemDetail> getItemList() { return itemList; }
	public void setItemList(ArrayList<ItemDetail> itemList) { this.itemList = itemList; }
}
