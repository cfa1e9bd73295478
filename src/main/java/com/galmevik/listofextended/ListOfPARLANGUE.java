/*
 * Loads every language row not marked "S" when the list is built, reading only four columns.
 * getLangueDefaut then scans that list for the system-flagged entry.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.PARLANGUE;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;

import java.util.ArrayList;

public class ListOfPARLANGUE extends ListOfscjEntity<PARLANGUE>
{
	public ListOfPARLANGUE()
	{
		Cursor c = null;
		String query = "select ID_LANGUE,LAN_LIBELLE,LAN_FLAG,LAN_SYSTEME " +
					   "from PAR_LANGUE " +
					   "where CODE_MOV <> "+scjChaine.FormatDb("S")+" or CODE_MOV is null";
		try { c = this.getAllDb(query); } catch (ClassNotFoundException e) { e.printStackTrace(); }
		if(c.getCount() > 0)
		{
			c.moveToFirst();
			do
			{
				PARLANGUE lan = new PARLANGUE();
				lan.ID_LANGUE = c.getInt(c.getColumnIndex("ID_LANGUE"));
				lan.LAN_LIBELLE = c.getString(c.getColumnIndex("LAN_LIBELLE"));
				lan.LAN_FLAG = c.getString(c.getColumnIndex("LAN_FLAG"));
				// Any positive LAN_SYSTEME marks the language as a system language, which
				// getLangueDefaut uses.
				lan.LAN_SYSTEME = (c.getInt(c.getColumnIndex("LAN_SYSTEME")) > 0) ? true : false;
				this.add(lan);
				
				c.moveToNext();
				
			}while(!c.isAfterLast());
		}
		c.close();
	}
	
	public ArrayList<PARLANGUE> getListeLangue()
	{
		return this.getAllValue();
	}
	
	/**
	 * Returns the ID_LANGUE of the last entry in load order with LAN_SYSTEME true, or 0 when none
	 * is flagged or the list is empty. For example, rows (1,false), (3,true), (5,true) give 5.
	 */
	public int getLangueDefaut()
	{
		int langueDefaut = 0;
		for (PARLANGUE parlangue : getListeLangue())
		{
			if(parlangue.LAN_SYSTEME)
				langueDefaut = parlangue.ID_LANGUE;
		}
		
		return langueDefaut;
	}
	
	
}
