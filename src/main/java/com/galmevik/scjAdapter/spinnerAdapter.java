/*
 * Shows itemSpinner entries in a spinner. Both the closed selection and each drop-down row go
 * through getCustomView, using the layout passed as textViewResourceId, whose txtItemText1
 * receives the entry's message.
 */
package com.galmevik.scjAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galmevik.datagrid.R;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.softwearpad.itemSpinner;

import java.util.List;

public class spinnerAdapter extends ArrayAdapter<itemSpinner> {
	Context _context;
	int _layout;
	List<itemSpinner> data = null;
	public spinnerAdapter(Context context, int textViewResourceId, List<itemSpinner> objects) {
		super(context, textViewResourceId, objects);
		_context = context;
		_layout = textViewResourceId;
		data = objects;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	/**
	 * Inflates a fresh view on every call instead of reusing convertView. The context must be an
	 * scjActivity, or the cast throws ClassCastException.
	 */
	public View getCustomView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = ((scjActivity)_context).getLayoutInflater();
 
		View layout = inflater.inflate(_layout, parent,false);
 
		TextView textView = (TextView)layout.findViewById(R.id.txtItemText1);
 
		
		itemSpinner entry = data.get(position);
		textView.setText(entry.getMessage().toString());
 
		return layout;
					
		
	}
}
