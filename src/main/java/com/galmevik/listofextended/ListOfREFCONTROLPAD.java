/*
 * Loads the control rows of one form, comparing ID_FORMULAIRE with the code given to the
 * constructor as a quoted text value. The constructor stores the code in forCode and then calls
 * getCONTROL. getCONTROL only appends to the list, so a second call adds its rows after those
 * already loaded.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.REFCONTROLPAD;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;

public class ListOfREFCONTROLPAD extends ListOfscjEntity<REFCONTROLPAD>
{
	/**
	 * Read by getCONTROL. Changing it and calling getCONTROL again adds another form's controls to
	 * the same list.
	 */
	String forCode;
	
	public ListOfREFCONTROLPAD(String _code)
	{
		forCode = _code;
		getCONTROL();
	}
	
	public void getCONTROL()
	{
		Cursor c = null;
		// double single quotes so the code cannot break out of the SQL literal
		String safeCode = forCode == null ? null : forCode.replace("'", "''");
		// A null code becomes the text null inside the quotes, so it matches a form id spelled
		// null, not SQL NULL.
		String query = "select ID_CONTROL, ID_FORMULAIRE, CON_LIBELLE, CON_DROIT_SAISIE, CON_TRADUCTION, CON_LONGUEURMAX "+
					   "from REF_CONTROL_PAD "+	
					   "where ID_FORMULAIRE = '"+safeCode+"' and (CODE_MOV<> "+scjChaine.FormatDb("S") + " or CODE_MOV is null)";
		
		try { c = getAllDb(query); } catch (ClassNotFoundException e) { e.printStackTrace(); }
		if(c.getCount() > 0)
		{
			c.moveToFirst();
			
			do
			{
				REFCONTROLPAD OBJCON = new REFCONTROLPAD();
				OBJCON.ID_CONTROL = c.getString(c.getColumnIndex("ID_CONTROL"));
				OBJCON.ID_FORMULAIRE = c.getString(c.getColumnIndex("ID_FORMULAIRE"));
				OBJCON.CON_LIBELLE = c.getString(c.getColumnIndex("CON_LIBELLE"));
				// Positive values read as true for both flags; 0 reads as false.
				OBJCON.CON_DROIT_SAISIE = (c.getInt(c.getColumnIndex("CON_DROIT_SAISIE")) > 0) ? true : false;
				OBJCON.CON_TRADUCTION = (c.getInt(c.getColumnIndex("CON_TRADUCTION")) > 0) ? true : false;
				OBJCON.CON_LONGUEURMAX =  c.getInt(c.getColumnIndex("CON_LONGUEURMAX"));
				this.add(OBJCON);
				c.moveToNext();
				
			}
			while(c.isAfterLast() == false);
		}
		c.close();
	}
}
