/*
 * Shows the rows of a supplied cursor in a list inside an AlertDialog, one _id and MODELELIBELLE
 * pair per row. The constructor only stores the activity and cursor; afficherListeModeles builds
 * and shows the dialog, and modeleAdapter binds each row into the menu_listdercommande layout.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;

import com.galmevik.component.scjListView;
import com.galmevik.component.scjTextView;
import com.galmevik.scjactivity.scjActivity;

public class CommandePopupModele extends scjActivity {

	
	private View DialogModele;
	
	private scjListView lstModele;
	private scjActivity _activity;
	private Cursor _cursor=null;

	
	/**
	 * The cursor must contain _id and MODELELIBELLE columns. It is handed to the adapter and is
	 * not closed here.
	 */
	public CommandePopupModele(scjActivity activity,Cursor cursor)
	{
		
		_activity=activity;
		_cursor=cursor;
		
		Log.i("Modele","nb:" + cursor.getCount());

	}
	
	
	
	
	public void  afficherListeModeles() {
		
	
		DialogModele= LayoutInflater.from(_activity).inflate(R.layout.commande_popupmodele, null);
		LinearLayout fond = (LinearLayout) DialogModele.findViewById(R.id.commande_popupmodele);
        _activity.setLang(fond);
	
		lstModele = (scjListView) DialogModele.findViewById(R.id.lstModele);
							
	
		// CursorAdapter requires an _id column, and that same value is what DC_ZONE1 displays.
		modeleAdapter adapter = new modeleAdapter(_activity, _cursor);
		lstModele.setAdapter(adapter);
	    
		AlertDialog.Builder builder = new AlertDialog.Builder(_activity);

		builder.setView(DialogModele);
			
		// A negative button with a null listener only dismisses the dialog.
		builder.setNegativeButton("Fermer la fen\u043atre", null);
		
			builder.show();
	}


	public class modeleAdapter extends CursorAdapter {

		public modeleAdapter(Context context, Cursor cursor) {
			super(context, cursor);
			Log.i("cursor","adapter:" + cursor.getCount());
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			Log.i("cursor bind",":" + cursor.getCount());
			scjTextView id = (scjTextView) view.findViewById(R.id.DC_ZONE1);
			scjTextView texte = (scjTextView) view.findViewById(R.id.DC_ZONE2);
			
			Log.i("zone","valeur:" + cursor.getInt(cursor.getColumnIndex("_id")) + "/" + cursor.getString(cursor.getColumnIndex("MODELELIBELLE")));
			
			id.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
			texte.setText(cursor.getString(cursor.getColumnIndex("MODELELIBELLE")));
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			Log.i("cursor","new view:" + cursor.getCount());
			return LayoutInflater.from(parent.getContext()).inflate(
					R.layout.menu_listdercommande, parent, false);
		}

	};
	
}
