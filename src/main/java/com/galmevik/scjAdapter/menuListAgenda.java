/*
 * Fills the same three-field row layout as the date list adapter, but shows cursor columns 0, 1
 * and 2 as raw strings with no formatting. A constructor flag can hide the first field, and
 * bindView applies it after the text has been set.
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

public class menuListAgenda extends CursorAdapter {
	
	// Si on ne veut pas afficher la première zone
	private boolean zone1Visible = true;
	
    public menuListAgenda(Context context, Cursor c) {
        super(context, c);
    }
    
    /**
     * Passing false hides the first zone on every row this adapter binds, while the two-argument
     * constructor leaves the default of true.
     */
    public menuListAgenda(Context context, Cursor c, boolean visible) {
        super(context, c);
        this.zone1Visible=visible;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.menu_listdercommande, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        scjTextView zone1 = (scjTextView) view.findViewById(R.id.DC_ZONE1);
		scjTextView zone2 = (scjTextView) view.findViewById(R.id.DC_ZONE2);
		scjTextView zone3 = (scjTextView) view.findViewById(R.id.DC_ZONE3);
		
	    zone1.setText(cursor.getString(0));
	    zone2.setText(cursor.getString(1));      
		zone3.setText(cursor.getString(2));
		
		// The flag is set only in a constructor, so all rows of one adapter get the same
		// treatment; nothing here sets the zone back to visible, so with true the layout's own
		// visibility stands.
		if (!zone1Visible)
			zone1.setVisibility(View.GONE);

		
    }
}
