/*
 * Shows a dialog listing the incoming arrivals for one article, size, season and depot. The
 * constructor only stores the ids and the context, which must be an scjActivity. Each showArrivage
 * call inflates a new view, queries a new cursor, binds it to the list, picks a message by row
 * count and closes that cursor when the dialog is dismissed.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;

import com.galmevik.component.scjListView;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTSTTERME;
import com.galmevik.scjAdapter.menuListAgenda;
import com.galmevik.scjactivity.scjActivity;

public class CommandePopupArrivage{

	private scjActivity _mContext;
	private Integer _idArticle;
	private Integer _idTaille;
	private Integer _idSaison;
	private Integer _idDepot;
	private View DialogArrivage;
	private scjTextView txtMessageArrivage;
	private scjListView lstArrivage;



	public CommandePopupArrivage(Context ctx, Integer idArticle, Integer idTaille,
	                             Integer idSaison, Integer idDepot){
		_mContext = (scjActivity) ctx;
		_idArticle = idArticle;
		_idTaille = idTaille;
		_idSaison = idSaison;
		_idDepot = idDepot;
	}

	public void showArrivage(){
		DialogArrivage = LayoutInflater.from(_mContext).inflate(R.layout.commande_popuparrivage, null);
		txtMessageArrivage = (scjTextView) DialogArrivage.findViewById(R.id.txtMessageArrivage);
		lstArrivage = (scjListView) DialogArrivage.findViewById(R.id.lstArrivage);

		final Cursor curArrivage = ARTSTTERME.getArrivage(_idDepot, _idArticle, _idTaille, _idSaison);

		// The adapter reads rows from the cursor while the dialog is open, so the cursor is not
		// closed here.
		menuListAgenda adp = new menuListAgenda(_mContext, curArrivage, false);
		lstArrivage.setAdapter(adp);

		// A query with zero rows still shows the dialog, with an empty list and the no-arrival
		// message.
		if (curArrivage.getCount() > 0)
			txtMessageArrivage.setText(_mContext.getMsg("msgDetailArrivage"));
		else
			txtMessageArrivage.setText(_mContext.getMsg("msgAucunArrivage"));

		AlertDialog.Builder builder = new AlertDialog.Builder(_mContext);
		builder.setView(DialogArrivage);
		builder.setNegativeButton(_mContext.getMsg("msgClose"), null);
		AlertDialog dlgArrivage = builder.show();
		// The dismiss listener is attached after show(), because the dialog object exists only
		// once the builder has created it.
		dlgArrivage.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				curArrivage.close();
			}
		});
	}
}
