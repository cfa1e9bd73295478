/*
 * Loads the CLI_CLIENT_CENTRALE rows of one client, skipping those with CODE_MOV "S". It can save
 * modified entries and can flag all of them with "S". The int constructor runs the query through
 * getAllDb and maps columns to entities. supprimer changes fields only in memory, and writing
 * happens in submitChanges.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.CLICLIENTCENTRALE;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;

import java.util.Iterator;

public class ListOfCLICLIENTCENTRALE extends ListOfscjEntity<CLICLIENTCENTRALE> {
	
	public ListOfCLICLIENTCENTRALE(){
		
	}

	public ListOfCLICLIENTCENTRALE(int ID_CLIENT) {
		
		// The column list is explicit, and every name read through getColumnIndex below appears in
		// it. A NULL CODE_MOV still passes the filter through the "is null" test.
		String sql = "" +
				"select ID_CLIENT,ID_CENTRALE,CEN_ORDRE,DATE_CREATION,SITE_CREATION,DATE_MOV,SITE_MOV," +
				"CODE_MOV,  DATE_INTEGRATION,ARCHIVE,CEN_NUM_ADHERENT  from CLI_CLIENT_CENTRALE " +
				"where ID_CLIENT = "+scjInt.FormatDb(ID_CLIENT)+" and (CODE_MOV<> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)" ;
		
		CLICLIENTCENTRALE Elem;
		Cursor resultat = null;
			try {
				resultat = getAllDb(sql);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

		// The mapping loop is skipped both for a null cursor, left when getAllDb throws
		// ClassNotFoundException, and for an empty one.
		if ((resultat != null) && (resultat.getCount()>0)){
			resultat.moveToFirst();
			do {
				Elem = new CLICLIENTCENTRALE();
				Elem.ID_CLIENT = resultat.getInt(resultat.getColumnIndex("ID_CLIENT"));
				Elem.ID_CENTRALE = resultat.getInt(resultat.getColumnIndex("ID_CENTRALE"));
				Elem.CEN_ORDRE = resultat.getInt(resultat.getColumnIndex("CEN_ORDRE"));
				Elem.CEN_NUM_ADHERENT = resultat.getString(resultat.getColumnIndex("CEN_NUM_ADHERENT"));
				Elem.DATE_CREATION = resultat.getLong(resultat.getColumnIndex("DATE_CREATION"));
				Elem.SITE_CREATION = resultat.getInt(resultat.getColumnIndex("SITE_CREATION"));
				Elem.DATE_MOV = resultat.getLong(resultat.getColumnIndex("DATE_MOV"));
				Elem.SITE_MOV = resultat.getInt(resultat.getColumnIndex("SITE_MOV"));
				Elem.CODE_MOV = resultat.getString(resultat.getColumnIndex("CODE_MOV"));
				Elem.DATE_INTEGRATION = resultat.getLong(resultat.getColumnIndex("DATE_INTEGRATION"));
				Elem.ARCHIVE = (resultat.getInt(resultat.getColumnIndex("ARCHIVE")) > 0);
				
				add(Elem);
				resultat.moveToNext();
			}while(resultat.isAfterLast() == false);
		}

		resultat.close();

	}
	
	
	
	/**
	 * Only entries reporting isModified are sent; the others are left untouched.
	 */
	public void submitChanges(){				
		/*on enregistre les centrales modifiées*/
		CLICLIENTCENTRALE centrale;		
		Iterator<CLICLIENTCENTRALE> centrales = getAllValue().iterator();
		while(centrales.hasNext()){
			centrale = centrales.next();
			if (centrale.isModified()){
				try{
					centrale.submitChange();
				}
				catch(Exception e){
					e.printStackTrace();
				}
				// initEtat sits outside the try, so it is reached even when submitChange throws,
				// and the loop then goes on to the next entry.
				centrale.initEtat();
			}
		}
	}
	
	public void supprimer(){
		/*on marque toutes les centrales comme supprimées*/
		CLICLIENTCENTRALE centrale;		
		Iterator<CLICLIENTCENTRALE> centrales = getAllValue().iterator();
		while(centrales.hasNext()){
			centrale = centrales.next();
			centrale.CODE_MOV="S";
			centrale.etatDroid="S";	
		}
	}
}
