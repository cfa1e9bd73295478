/*
 * Feeds a list of Category objects to an expandable list: each Category is a group, and each
 * ItemDetail of its item list is a child. Groups and children inflate different layouts but share
 * bind, which fills the same three TextView ids, so both layouts must contain bilanLibelle,
 * bilanQuantite and bilanMontant.
 */
package com.galmevik.softwearpad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galmevik.extended.Category;
import com.galmevik.extended.ItemDetail;
import com.galmevik.scjFormat.scjNum;

import java.util.List;

/**
 * The order breakdown list of CommandePopupBilan: one group per Category, its ItemDetail lines as
 * children, each showing label, quantity and amount.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Kept by reference, not copied, so changes the caller makes to the list show at the next
	 * refresh of the view.
	 */
	private final List<Category> catList;
	private final LayoutInflater inflater;

	public ExpandableAdapter(List<Category> catList, Context context) {
		this.catList = catList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override public int getGroupCount() { return catList.size(); }
	@Override public int getChildrenCount(int g) { return catList.get(g).getItemList().size(); }
	@Override public Object getGroup(int g) { return catList.get(g); }
	@Override public Object getChild(int g, int c) { return catList.get(g).getItemList().get(c); }
	/**
	 * Ids are positions and hasStableIds is false, so the list cannot keep an item's identity
	 * across data changes.
	 */
	@Override public long getGroupId(int g) { return g; }
	@Override public long getChildId(int g, int c) { return c; }
	@Override public boolean hasStableIds() { return false; }
	@Override public boolean isChildSelectable(int g, int c) { return false; }

	@Override
	public View getGroupView(int g, boolean isExpanded, View v, ViewGroup parent) {
		// A recycled view is reused as it is; a group layout is inflated only when none is passed
		// in.
		return bind(catList.get(g), v != null ? v : inflater.inflate(R.layout.bilan_groupe, parent, false));
	}

	@Override
	public View getChildView(int g, int c, boolean isLastChild, View v, ViewGroup parent) {
		return bind(catList.get(g).getItemList().get(c), v != null ? v : inflater.inflate(R.layout.bilan_item, parent, false));
	}

	private View bind(ItemDetail d, View v) {
		((TextView) v.findViewById(R.id.bilanLibelle)).setText(d.getLibelle());
		((TextView) v.findViewById(R.id.bilanQuantite)).setText(String.valueOf(d.getQuantite()));
		((TextView) v.findViewById(R.id.bilanMontant)).setText(scjNum.FormatDecimalDb(d.getMontant(), false));
		return v;
	}
}
