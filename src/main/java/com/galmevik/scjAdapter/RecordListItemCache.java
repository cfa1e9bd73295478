/*
 * Holds the views of one product list row, plus per-row state such as the checked flag, quantity
 * and PCB. It has only public fields and no logic, so an adapter can keep it with the row and
 * reuse the views without looking them up again.
 */
package com.galmevik.scjAdapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjTextView;

final class RecordListItemCache {
	
    public scjTextView txtPRIX;
    public scjTextView txtMOD_QTE;
    public scjTextView txtMOD_LIBELLE_LONG;
    public scjTextView txtID_COLORIS;
    public scjTextView txtCODE_MODELE;
    public scjTextView txtLIBELLE_COLORIS;
    public scjTextView txtHIT;
    public scjTextView lblCODE_MODELE;
    public scjCheckBox chk;
    public boolean checked;
    public ImageView imgHIT;
    public scjImageView imgPhoto;
    public scjButton btnPlus;
    public scjButton btnMoins;
    /**
     * quantite and PCB are boxed and stay null until assigned.
     */
    public Integer quantite;
    public Integer PCB;
    public scjButton btnSelect;
    public scjButton commande;
    public scjButton loupe;
    public LinearLayout cadre;
    public RelativeLayout llQuantite;
    public RelativeLayout rel;
    public scjTextView txtQuantite;
    public scjTextView txtStock;
    public LinearLayout llHIT;
    public LinearLayout llMarquee;

    public RecordListItemCache() {}
}
