/*
 * Shows summary rows for orders waiting to be sent: cursor column 1 is a status code that picks
 * the label of the first field, and column 2 fills the second field. Only a code equal to "BLO"
 * gets the blocked label, and every other code gets the to-transmit label.
 */
package com.galmevik.scjAdapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.galmevik.component.scjTextView;
import com.galmevik.softwearpad.R;

public class menuTransAdapter extends CursorAdapter {

    public menuTransAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.menu_listtrans, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
		scjTextView zone1 = (scjTextView) view.findViewById(R.id.DC_ZONE1);
		scjTextView zone2 = (scjTextView) view.findViewById(R.id.DC_ZONE2);
		
		// The comparison is exact and case-sensitive, so "blo" falls into the to-transmit branch;
		// both branches fill zone2 from column 2 in the same way.
		if (cursor.getString(1).equals("BLO")){
		    zone1.setText("Commande(s) bloqu\u0413\u00a9e(s)");
		    zone2.setText(cursor.getString(2));
		}
		else{
		    zone1.setText("Commande(s) \u0413\u00a0 transmettre");
		    zone2.setText(cursor.getString(2));		
		}
    }
}
