/*
 * Holds the link between one client and one seller. The two-id constructor loads the first live
 * CLI_CLIENT_VENDEUR row for the pair. If there is none, it creates one in-memory entry marked
 * "C", stamped with the current time and the "machine" property. Either way the list then holds
 * exactly one entry. submitChanges writes entries whose isModified is true and resets them with
 * initEtat.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.CLICLIENTVENDEUR;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.softwearpad.appSession;

import java.util.ArrayList;
import java.util.Properties;

public class ListOfCLICLIENTVENDEUR extends ListOfscjEntity<CLICLIENTVENDEUR>
{
	public ListOfCLICLIENTVENDEUR() { }
	public ListOfCLICLIENTVENDEUR(int ID_CLIENT, int ID_VENDEUR)
	{		
		Cursor c = null ;
		String query = "SELECT *";
			   query += " FROM CLI_CLIENT_VENDEUR";
			   // Both ids pass through scjInt.FormatDb. A null CODE_MOV counts as live because of
			   // the is null clause.
			   query += " WHERE ID_CLIENT = " + scjInt.FormatDb(ID_CLIENT) + " and ID_VENDEUR = " + scjInt.FormatDb(ID_VENDEUR) + " and (CODE_MOV<>" +scjChaine.FormatDb("S") +" or CODE_MOV is null)";
		
		try { c = getAllDb(query); } catch (ClassNotFoundException e) { e.printStackTrace(); }
		if(c.getCount() > 0)
		{
			// Only the first matching row is read, even if several rows match the pair.
			c.moveToFirst();
			CLICLIENTVENDEUR objCliVendeur = new CLICLIENTVENDEUR();
			objCliVendeur.ID_CLIENT = c.getInt(c.getColumnIndex("ID_CLIENT"));
			objCliVendeur.ID_VENDEUR = c.getInt(c.getColumnIndex("ID_VENDEUR"));
			objCliVendeur.DATE_CREATION = c.getLong(c.getColumnIndex("DATE_CREATION"));
			objCliVendeur.SITE_CREATION = c.getInt(c.getColumnIndex("SITE_CREATION"));
			objCliVendeur.DATE_MOV = c.getLong(c.getColumnIndex("DATE_MOV"));
			objCliVendeur.SITE_MOV = c.getInt(c.getColumnIndex("SITE_MOV"));
			objCliVendeur.CODE_MOV = c.getString(c.getColumnIndex("CODE_MOV"));
			objCliVendeur.DATE_INTEGRATION = c.getLong(c.getColumnIndex("DATE_INTEGRATION"));
			// etatDroid is not assigned for a loaded row, unlike the new-row branch below.
			objCliVendeur.ARCHIVE = (c.getInt(c.getColumnIndex("ARCHIVE")) > 0);
			this.add(objCliVendeur);
			c.close();
		}
		else
		{
			// The cursor is closed before the new entry is built, since the empty result is no
			// longer needed.
			c.close();
			CLICLIENTVENDEUR objCliVendeur = new CLICLIENTVENDEUR();
			objCliVendeur.ID_CLIENT = ID_CLIENT;
			objCliVendeur.ID_VENDEUR = ID_VENDEUR;
			objCliVendeur.DATE_CREATION = scjDate.DateTimeToScj(); 
			Properties properties = appSession.getInstance().properties;
			objCliVendeur.SITE_CREATION =  Integer.parseInt(properties.getProperty("machine")) ;
			objCliVendeur.DATE_MOV = scjDate.DateTimeToScj(); 
			objCliVendeur.SITE_MOV = Integer.parseInt(properties.getProperty("machine")) ;
			objCliVendeur.CODE_MOV = "C" ;
			// A new link gets "C" in both CODE_MOV and etatDroid, while DATE_INTEGRATION and
			// ARCHIVE keep the defaults of CLICLIENTVENDEUR.
			objCliVendeur.etatDroid = "C";
			this.add(objCliVendeur);
		}
	}
	
	public ArrayList<CLICLIENTVENDEUR> getListClientVendeur()
	{
		// Returns the value of getAllValue directly. The result has one entry after the two-id
		// constructor and none after the no-argument one.
		return this.getAllValue();
	}
	
	public void submitChanges()
	{
		for (CLICLIENTVENDEUR vendeur : this.getAllValue()) 
		{
			if(vendeur.isModified())
			{
				try { vendeur.submitChange(); vendeur.initEtat(); } 
				catch (Exception e){ e.printStackTrace(); }
			}
		}
	}	
}
