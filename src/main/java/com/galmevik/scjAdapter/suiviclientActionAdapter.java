/*
 * Fills each row of a list of actions from a cursor. The constructor resolves two action type ids
 * through SVCTYPEACTION, and bindView compares each row's ID_DOMAINE_TYPE_ACTION with them to
 * choose how to show the date and the three info fields. One type uses SUI_DATE_ACTION and all
 * three info columns, one splits SUI_INFO2 into a date prefix and a detail, and any other type
 * shows only the date. The cancel and visit icons follow the SUI_ANNULER and SUI_VISITE flags.
 */
package com.galmevik.scjAdapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.galmevik.component.scjImageView;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.SVCTYPEACTION;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.softwearpad.R;

public class suiviclientActionAdapter extends CursorAdapter {
	Context mContext;
	Cursor mCursor;
	Activity mActivity;
	View vue;
	int commande;
	int rdv;

	public suiviclientActionAdapter(Activity context, Cursor cursor) {
		super(context, cursor);
		mActivity = context;
		// mContext is the activity's base context, used for string resources; the activity itself
		// goes to the superclass.
		mContext = context.getBaseContext();
		mCursor = cursor;
		// Type ids are resolved once per adapter with keys 1 and 2, then compared with each row's
		// ID_DOMAINE_TYPE_ACTION.
		commande = SVCTYPEACTION.getTypeAction(1);
		rdv = SVCTYPEACTION.getTypeAction(2);
	}

	static final class RecordListItemCache {
		public scjTextView txtLibelleAction;
		public scjTextView txtDateAction;
		public scjTextView txtInfo1;
		public scjTextView txtInfo2;
		public scjTextView txtInfo3;
		public scjTextView txtLblInfo1;
		public scjTextView txtLblInfo2;
		public scjTextView txtLblInfo3;
		public scjTextView lblLe;

		public boolean checked;

		public scjImageView imgEditer;
		public scjImageView imgAnnuler;
		public scjImageView imgVisite;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		RecordListItemCache cache = (RecordListItemCache) view.getTag();

		// The title joins DOM_LIBELLE and SUI_INFO4, with SUI_INFO4 formatted by scjChaine.Format
		// with false.
		cache.txtLibelleAction.setText(

		cursor.getString(cursor.getColumnIndex("DOM_LIBELLE"))

		+ " - " + scjChaine.Format(cursor.getString(cursor.getColumnIndex("SUI_INFO4")), false));

		// Stays null when formatting throws, so the date view is then given null.
		String date = null;

		if (cursor.getInt(cursor.getColumnIndex("ID_DOMAINE_TYPE_ACTION")) == commande) {
			try {
				date = scjDate.Format(context, cursor.getString(cursor.getColumnIndex("SUI_DATE_ACTION")));
			} catch (Exception e) {
				e.printStackTrace();
			}

			cache.txtDateAction.setText(date);
			cache.txtLblInfo1.setText(mContext.getString(R.string.msgInfo1Commande));
			cache.txtInfo1.setText(cursor.getString(cursor.getColumnIndex("SUI_INFO1")));
			cache.txtLblInfo2.setText(mContext.getString(R.string.msgInfo2Commande));
			cache.txtLblInfo3.setText(mContext.getString(R.string.msgInfo3Commande));
			// SUI_INFO2 passes through scjNum.FormatDecimal and then FormatDecimalDb with false
			// before it is displayed.
			cache.txtInfo2.setText(scjNum.FormatDecimalDb(
					scjNum.FormatDecimal(cursor.getString(cursor.getColumnIndex("SUI_INFO2"))), false));
			cache.txtInfo3.setText(cursor.getString(cursor.getColumnIndex("SUI_INFO3")));
		} else if (cursor.getInt(cursor.getColumnIndex("ID_DOMAINE_TYPE_ACTION")) == rdv) {
			// the first 8 characters of SUI_INFO2 hold the date, the rest the detail
			try {
				// substring throws for a null or short SUI_INFO2, and the catch then leaves date
				// null.
				date = scjDate.Format(context,
						cursor.getString(cursor.getColumnIndex("SUI_INFO2")).substring(0, 8));
			} catch (Exception e) {
				e.printStackTrace();
			}
			cache.txtDateAction.setText(date);

			cache.txtLblInfo1.setText("");
			cache.txtInfo1.setText("");
			cache.txtLblInfo2.setText(mContext.getString(R.string.msgInfo2Rdv));
			cache.txtLblInfo3.setText(mContext.getString(R.string.msgInfo3Rdv));
			// A SUI_INFO2 value that is null or shorter than 8 characters leaves the detail empty.
			cache.txtInfo2.setText(afterPrefix(cursor.getString(cursor.getColumnIndex("SUI_INFO2"))));
			// SUI_INFO3 also drops its first 8 characters, so "12345678xyz" shows "xyz" and a
			// value of exactly 8 characters shows nothing.
			cache.txtInfo3.setText(afterPrefix(cursor.getString(cursor.getColumnIndex("SUI_INFO3"))));
		} else {
			try {
				date = scjDate.Format(context, cursor.getString(cursor.getColumnIndex("SUI_DATE_ACTION")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			cache.txtDateAction.setText(date);

			// Every label and info field is cleared, since a recycled view may still show text
			// from a row of another type.
			cache.txtLblInfo1.setText("");
			cache.txtInfo1.setText("");
			cache.txtLblInfo2.setText("");
			cache.txtLblInfo3.setText("");
			cache.txtInfo2.setText("");
			cache.txtInfo3.setText("");
		}

		// Any positive SUI_ANNULER or SUI_VISITE shows its icon. INVISIBLE rather than GONE keeps
		// the icon's space, so rows keep the same layout with or without the flag.
		if (cursor.getInt(cursor.getColumnIndex("SUI_ANNULER")) > 0) {
			cache.imgAnnuler.setVisibility(View.VISIBLE);
		} else {
			cache.imgAnnuler.setVisibility(View.INVISIBLE);
		}

		if (cursor.getInt(cursor.getColumnIndex("SUI_VISITE")) > 0) {
			cache.imgVisite.setVisibility(View.VISIBLE);
		} else {
			cache.imgVisite.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Returns everything after the first 8 characters, or an empty string when the value is null
	 * or shorter than that.
	 */
	private static String afterPrefix(String value) {
		return (value == null || value.length() < 8) ? "" : value.substring(8);
	}

	/**
	 * Inflates suiviclient_list and stores its views in the tag for bindView to reuse.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup group) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.suiviclient_list, group, false);

		RecordListItemCache cache = new RecordListItemCache();
		cache.txtLibelleAction = (scjTextView) view.findViewById(R.id.txtLibelleAction);
		cache.txtDateAction = (scjTextView) view.findViewById(R.id.txtDateAction);
		cache.txtInfo1 = (scjTextView) view.findViewById(R.id.txtInfo1);
		cache.txtInfo2 = (scjTextView) view.findViewById(R.id.txtInfo2);
		cache.txtInfo3 = (scjTextView) view.findViewById(R.id.txtInfo3);
		cache.txtLblInfo1 = (scjTextView) view.findViewById(R.id.txtLblInfo1);
		cache.txtLblInfo2 = (scjTextView) view.findViewById(R.id.txtLblInfo2);
		cache.txtLblInfo3 = (scjTextView) view.findViewById(R.id.txtLblInfo3);
		cache.imgEditer = (scjImageView) view.findViewById(R.id.imgEditer);
		cache.imgAnnuler = (scjImageView) view.findViewById(R.id.imgAnnuler);
		cache.imgVisite = (scjImageView) view.findViewById(R.id.imgVisite);

		view.setTag(cache);
		return view;
	}
}
