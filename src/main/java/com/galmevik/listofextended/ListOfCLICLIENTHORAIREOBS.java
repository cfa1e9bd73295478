/*
 * Loads the free-text observation rows of one client from CLI_CLIENT_HORAIRE_OBS, skipping rows
 * marked "S". submitChanges later writes back only the entries that report themselves modified. A
 * constructor call fills the list once, and submitChanges is meant to follow any edits.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.CLICLIENTHORAIREOBS;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;

public class ListOfCLICLIENTHORAIREOBS extends ListOfscjEntity<CLICLIENTHORAIREOBS>
{
	public ListOfCLICLIENTHORAIREOBS(){ }
	public ListOfCLICLIENTHORAIREOBS(int ID_CLIENT)
	{
		Cursor c = null;
		// Unlike the schedule list, there is no type filter here, so rows of every
		// ID_DOMAINE_TYPE_HORAIRE for the client are loaded.
		String query = "select  * "+
					   "from CLI_CLIENT_HORAIRE_OBS as obs "+
					   "where obs.ID_CLIENT="+scjInt.FormatDb(ID_CLIENT)+" and (obs.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or obs.CODE_MOV is null)";
		try { c = getAllDb(query); } catch (ClassNotFoundException e) { e.printStackTrace(); }
		
		// No default entries are created, so an empty result leaves the list empty.
		if(c.getCount() > 0)
		{
			c.moveToFirst();
			do
			{
				CLICLIENTHORAIREOBS obs = new CLICLIENTHORAIREOBS();
				obs.ID_DOMAINE_TYPE_HORAIRE = c.getInt(c.getColumnIndex("ID_DOMAINE_TYPE_HORAIRE"));
				obs.ID_CLIENT = c.getInt(c.getColumnIndex("ID_CLIENT"));
				obs.HOR_OBS = c.getString(c.getColumnIndex("HOR_OBS"));
				obs.DATE_CREATION = c.getLong(c.getColumnIndex("DATE_CREATION"));
				obs.SITE_CREATION = c.getInt(c.getColumnIndex("SITE_CREATION"));
				obs.DATE_MOV = c.getLong(c.getColumnIndex("DATE_MOV"));
				obs.SITE_MOV = c.getInt(c.getColumnIndex("SITE_MOV"));
				obs.CODE_MOV = c.getString(c.getColumnIndex("CODE_MOV"));
				obs.DATE_INTEGRATION = c.getLong(c.getColumnIndex("DATE_INTEGRATION"));
				obs.ARCHIVE = c.getInt(c.getColumnIndex("ARCHIVE")) > 0 ? true : false;			
				obs.etatDroid = "";
				this.add(obs);
				c.moveToNext();
				
			}while(c.isAfterLast() == false);
		}
		c.close();
	}
	
	/**
	 * Only modified entries are submitted. If a submit fails, the exception is printed and
	 * that entry stays modified.
	 */
	public void submitChanges()
	{
		for (CLICLIENTHORAIREOBS obs : this.getAllValue()) 
		{
			if(obs.isModified())
			{
				try { obs.submitChange(); obs.initEtat(); } 
				catch (Exception e){ e.printStackTrace(); }
			}
		}
	}
}
