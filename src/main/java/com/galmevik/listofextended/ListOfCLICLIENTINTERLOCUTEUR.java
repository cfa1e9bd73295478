/*
 * Loads the live contacts of one client, ordered by CODE_INTERLOCUTEUR. supprimer marks every
 * loaded contact as deleted in memory, and submitChanges writes back the entries that report
 * themselves modified. The two getters split the contacts not marked "S" by INT_PRINCIPAL, so each
 * such contact falls into exactly one of them.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.CLICLIENTINTERLOCUTEUR;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;

import java.util.ArrayList;

public class ListOfCLICLIENTINTERLOCUTEUR extends ListOfscjEntity<CLICLIENTINTERLOCUTEUR>
{
	public ListOfCLICLIENTINTERLOCUTEUR() {	}
	
	public ListOfCLICLIENTINTERLOCUTEUR(int ID_CLIENT )
	{
		// Runs through scjDB.execute rather than getAllDb, so no ClassNotFoundException is caught
		// here. The left join adds no columns because only contact.* is selected, and a contact
		// whose CLI_CLIENT row is missing is still returned.
		Cursor c = scjDB.execute("select contact.* from CLI_CLIENT_INTERLOCUTEUR as contact "+
								 "left join CLI_CLIENT as client on contact.ID_CLIENT=client.ID_CLIENT "+
								 "where contact.ID_CLIENT="+scjInt.FormatDb(ID_CLIENT)+" and (contact.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or contact.CODE_MOV is null) " +
								 "order by CODE_INTERLOCUTEUR ASC");
		if(c.getCount() > 0)
		{
			c.moveToFirst();
			do
			{
				// The contact id goes through the constructor; all other columns are assigned
				// field by field.
				CLICLIENTINTERLOCUTEUR contact = new CLICLIENTINTERLOCUTEUR(c.getInt(c.getColumnIndex("ID_INTERLOCUTEUR")));				
				contact.CODE_INTERLOCUTEUR = c.getString(c.getColumnIndex("CODE_INTERLOCUTEUR"));
				contact.ID_CLIENT = c.getInt(c.getColumnIndex("ID_CLIENT"));
				contact.ID_DOMAINE_CIVILITE = c.getInt(c.getColumnIndex("ID_DOMAINE_CIVILITE"));
				contact.INT_NOM = c.getString(c.getColumnIndex("INT_NOM"));
				contact.INT_PRENOM = c.getString(c.getColumnIndex("INT_PRENOM"));				
				contact.INT_TELEPHONE = c.getString(c.getColumnIndex("INT_TELEPHONE"));
				contact.INT_PORTABLE = c.getString(c.getColumnIndex("INT_PORTABLE"));
				contact.INT_MAIL = c.getString(c.getColumnIndex("INT_MAIL"));
				contact.INT_FAX = c.getString(c.getColumnIndex("INT_FAX"));
				contact.INT_SERVICE = c.getString(c.getColumnIndex("INT_SERVICE"));
				contact.INT_COMMENTAIRE = c.getString(c.getColumnIndex("INT_COMMENTAIRE"));
				contact.ID_DOMAINE_FONCTION = c.getInt(c.getColumnIndex("ID_DOMAINE_FONCTION"));
				contact.DATE_CREATION = c.getLong(c.getColumnIndex("DATE_CREATION"));
				contact.SITE_CREATION = c.getInt(c.getColumnIndex("SITE_CREATION"));
				contact.DATE_MOV = c.getLong(c.getColumnIndex("DATE_MOV"));
				contact.SITE_MOV = c.getInt(c.getColumnIndex("SITE_MOV"));
				contact.CODE_MOV = c.getString(c.getColumnIndex("CODE_MOV"));
				contact.DATE_INTEGRATION = c.getLong(c.getColumnIndex("DATE_INTEGRATION"));
				contact.ARCHIVE = c.getInt(c.getColumnIndex("ARCHIVE")) > 0 ? true : false;
				// Any positive INT_PRINCIPAL marks the contact as principal, which decides which
				// getter returns it.
				contact.INT_PRINCIPAL = c.getInt(c.getColumnIndex("INT_PRINCIPAL")) > 0 ? true : false;
				contact.etatDroid = "";
				this.add(contact);
				
				c.moveToNext();
				
			}while(c.isAfterLast() == false);
		}
		c.close();
	}
	
	/**
	 * Sets CODE_MOV and etatDroid to "S" on every entry in memory only; nothing reaches the
	 * database until submitChanges runs, and only for entries whose isModified returns true.
	 */
	public void supprimer()
	{
		for (CLICLIENTINTERLOCUTEUR contact : this.getAllValue()) 
		{
			contact.CODE_MOV = "S";
			contact.etatDroid = "S";
		}
	}
	
	public void submitChanges()
	{
		for (CLICLIENTINTERLOCUTEUR contact : this.getAllValue()) 
		{
			if(contact.isModified())
			{
				try { contact.submitChange(); contact.initEtat(); } 
				catch (Exception e){ e.printStackTrace(); }
			}
		}
	}
	
	public ArrayList<CLICLIENTINTERLOCUTEUR> getAllInterlocuteurPrincipal()
	{
		ArrayList<CLICLIENTINTERLOCUTEUR> contactListe = new ArrayList<CLICLIENTINTERLOCUTEUR>();
		for (CLICLIENTINTERLOCUTEUR contact : this.getAllValue())
		{
			// The check is written as "S".equals, so a null CODE_MOV counts as live. After
			// supprimer, this getter and the next one both return empty lists.
			if(!"S".equals(contact.CODE_MOV))
			{
				if(contact.INT_PRINCIPAL == true)
					contactListe.add(contact);
			}
		}
		
		return contactListe;
	}
	
	/**
	 * The complement of getAllInterlocuteurPrincipal: for example, live contacts A (principal) and
	 * B (not) give [A] there and [B] here.
	 */
	public ArrayList<CLICLIENTINTERLOCUTEUR> getAllInterlocuteurAutre()
	{
		ArrayList<CLICLIENTINTERLOCUTEUR> contactAutreListe = new ArrayList<CLICLIENTINTERLOCUTEUR>();
		for (CLICLIENTINTERLOCUTEUR contact : this.getAllValue())
		{
			if(!"S".equals(contact.CODE_MOV))
			{
				if(contact.INT_PRINCIPAL == false)
					contactAutreListe.add(contact);
			}
		}
		
		return contactAutreListe;
	}
}
