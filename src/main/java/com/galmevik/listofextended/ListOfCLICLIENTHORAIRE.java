/*
 * Loads the weekly schedule rows of one client from CLI_CLIENT_HORAIRE, limited to type 2276999
 * and skipping rows whose CODE_MOV is "S". When no such row exists, the constructor instead builds
 * seven new in-memory entries, stamped with the current time and the "machine" property. Callers
 * construct the list with a client id, edit the entries, then call submitChanges. That method
 * pushes every entry through submitChange and resets its state with initEtat.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.CLICLIENTHORAIRE;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class ListOfCLICLIENTHORAIRE extends ListOfscjEntity<CLICLIENTHORAIRE>
{
	/**
	 * Read from the app session when the list is built. The "machine" key must hold integer text,
	 * or parseInt throws NumberFormatException in the default branch below.
	 */
	private Properties properties = appSession.getInstance().properties;	
	public ListOfCLICLIENTHORAIRE() { }
	public ListOfCLICLIENTHORAIRE(int ID_CLIENT)
	{
		Cursor c = null;
		// A null CODE_MOV counts as live because SQL's <> gives unknown on null, hence the
		// explicit is null clause. Only rows of type 2276999 are read, the same value given to
		// default entries.
		String query = "select  * "+
					   "from CLI_CLIENT_HORAIRE as horaire "+
					   "where horaire.ID_CLIENT="+scjInt.FormatDb(ID_CLIENT)+" and (horaire.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or horaire.CODE_MOV is null) and horaire.ID_DOMAINE_TYPE_HORAIRE = 2276999";
		try { c = getAllDb(query); } catch (ClassNotFoundException e) { e.printStackTrace(); }
		
		if(c.getCount() > 0)
		{
			// The do/while needs the count check above: the cursor sits on the first row before
			// the body runs, and the loop stops once moveToNext passes the last row.
			c.moveToFirst();
			do
			{
				CLICLIENTHORAIRE horaire = new CLICLIENTHORAIRE();
				horaire.ID_DOMAINE_TYPE_HORAIRE = c.getInt(c.getColumnIndex("ID_DOMAINE_TYPE_HORAIRE"));
				horaire.ID_CLIENT = c.getInt(c.getColumnIndex("ID_CLIENT"));
				horaire.HOR_JOUR = c.getInt(c.getColumnIndex("HOR_JOUR"));
				horaire.HOR_STATUT_AM = c.getString(c.getColumnIndex("HOR_STATUT_AM"));
				horaire.HOR_STATUT_PM = c.getString(c.getColumnIndex("HOR_STATUT_PM"));
				horaire.HOR_FROM_AM = c.getString(c.getColumnIndex("HOR_FROM_AM"));
				horaire.HOR_TO_AM = c.getString(c.getColumnIndex("HOR_TO_AM"));
				horaire.HOR_FROM_PM = c.getString(c.getColumnIndex("HOR_FROM_PM"));
				horaire.HOR_TO_PM = c.getString(c.getColumnIndex("HOR_TO_PM"));
				horaire.DATE_CREATION = c.getLong(c.getColumnIndex("DATE_CREATION"));
				horaire.SITE_CREATION = c.getInt(c.getColumnIndex("SITE_CREATION"));
				horaire.DATE_MOV = c.getLong(c.getColumnIndex("DATE_MOV"));
				horaire.SITE_MOV = c.getInt(c.getColumnIndex("SITE_MOV"));
				horaire.CODE_MOV = c.getString(c.getColumnIndex("CODE_MOV"));
				horaire.DATE_INTEGRATION = c.getLong(c.getColumnIndex("DATE_INTEGRATION"));
				// Any positive stored value reads as true, and 0 reads as false.
				horaire.ARCHIVE = c.getInt(c.getColumnIndex("ARCHIVE")) > 0 ? true : false;			
				horaire.etatDroid = "";
				this.add(horaire);
				c.moveToNext();
				
			}while(c.isAfterLast() == false);
		}
		else
		{
			// no schedule stored yet: create one default entry per day of the week
			for (int i = 0; i < 7; i++) 
			{
				CLICLIENTHORAIRE horaire = new CLICLIENTHORAIRE();
				horaire.ID_DOMAINE_TYPE_HORAIRE = 2276999;
				horaire.ID_CLIENT = ID_CLIENT;
				// The loop index 0..6 gives HOR_JOUR values 1..7.
				horaire.HOR_JOUR = i+1;
				horaire.HOR_STATUT_AM = "";
				horaire.HOR_STATUT_PM = "";
				horaire.DATE_CREATION = scjDate.DateTimeToScj();
				horaire.SITE_CREATION = Integer.parseInt(properties.getProperty("machine")) ;
				horaire.DATE_MOV = scjDate.DateTimeToScj();
				horaire.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
				// New entries carry CODE_MOV "C" while etatDroid stays "", the same state given to
				// rows loaded from the database.
				horaire.CODE_MOV = "C";
				horaire.DATE_INTEGRATION = scjDate.DateTimeToScj();
				horaire.etatDroid = "";
				this.add(horaire);
			}
		}
		// Reached from both branches; in the default branch the cursor is empty but still has to
		// be closed.
		c.close();
	}
	
	/**
	 * Every entry is submitted, modified or not. A failing submit is printed, the loop goes on,
	 * and that entry keeps its state so it can be submitted again.
	 */
	public void submitChanges()
	{
		for (CLICLIENTHORAIRE horaire : this.getAllValue()) 
		{
			try { horaire.submitChange(); horaire.initEtat(); } 
			catch (Exception e){ e.printStackTrace(); }
		}
	}
}
