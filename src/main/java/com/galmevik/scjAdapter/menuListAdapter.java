/*
 * Binds each cursor row to a three-field list item: columns 0 and 1 are shown as they are, and
 * column 2 goes through scjDate.Format before it is displayed. newView inflates the row layout and
 * bindView fills it, so a date that cannot be formatted leaves the third field blank without
 * stopping the bind.
 */
package com.galmevik.scjAdapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.galmevik.component.scjTextView;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.softwearpad.R;

public class menuListAdapter extends CursorAdapter {

    public menuListAdapter(Context context, Cursor c) {
        super(context, c);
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
		
		//tentative d'extraire la date
		String date = "";
		// If formatting throws for any reason, the stack trace is printed and date keeps its
		// initial value, so the third zone is cleared rather than left showing a recycled row's
		// text.
		try {
			date=scjDate.Format(context, cursor.getString(2));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	    zone1.setText(cursor.getString(0));
	    zone2.setText(cursor.getString(1));      
		zone3.setText(date);
		
    }
}
