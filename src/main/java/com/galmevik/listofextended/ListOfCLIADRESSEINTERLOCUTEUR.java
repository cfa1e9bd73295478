/*
 * Loads non-deleted rows of CLI_ADRESSE_INTERLOCUTEUR into the inherited entity list, either for
 * one address or for every address, and writes modified ones back. Both constructors build a query
 * and pass it to loadADRESSEINTERLOCUTEUR, which maps the rows. Later, submitChanges walks
 * getAllValue and saves each entity that reports isModified.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.CLIADRESSEINTERLOCUTEUR;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;

import java.util.Iterator;

public class ListOfCLIADRESSEINTERLOCUTEUR extends ListOfscjEntity<CLIADRESSEINTERLOCUTEUR> {

	/**
	 * The address's ID_ADRESSE goes into the SQL through scjInt.FormatDb, so adresse must not be
	 * null. Rows whose CODE_MOV is "S" are excluded, but a NULL CODE_MOV is kept because NULL <>
	 * 'S' is not true in SQL and needs the explicit "is null" test.
	 */
	public ListOfCLIADRESSEINTERLOCUTEUR(CLICLIENTADRESSE adresse) {
		String sql = "select " +
				"* " +
				"from CLI_ADRESSE_INTERLOCUTEUR where " +
				"ID_ADRESSE="+scjInt.FormatDb(adresse.ID_ADRESSE) + 
				" and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)";
		loadADRESSEINTERLOCUTEUR(sql);
	}
	
	
	public ListOfCLIADRESSEINTERLOCUTEUR() {
		String sql = "select " +
				"* " +
				"from CLI_ADRESSE_INTERLOCUTEUR where " +
				"(CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)";
		loadADRESSEINTERLOCUTEUR(sql);
	}
	
	
	/**
	 * Maps each cursor row to a new CLIADRESSEINTERLOCUTEUR by column name, turning ARCHIVE into a
	 * boolean where any value above 0 is true. Each loaded entity starts with an empty etatDroid,
	 * and the cursor is closed once mapping ends.
	 */
	private void loadADRESSEINTERLOCUTEUR(String sql){
		CLIADRESSEINTERLOCUTEUR Elem;
		Cursor resultat = null;
			try {
				resultat = getAllDb(sql);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

		// The count check guards the do-while, whose body reads a row before any end test, so an
		// empty cursor is never read.
		if (resultat.getCount()>0){
			resultat.moveToFirst();
			do {
				Elem = new CLIADRESSEINTERLOCUTEUR();
				Elem.ID_ADRESSE = resultat.getInt(resultat.getColumnIndex("ID_ADRESSE"));
				Elem.ID_INTERLOCUTEUR = resultat.getInt(resultat.getColumnIndex("ID_INTERLOCUTEUR"));
				Elem.DATE_CREATION = resultat.getLong(resultat.getColumnIndex("DATE_CREATION"));
				Elem.SITE_CREATION = resultat.getInt(resultat.getColumnIndex("SITE_CREATION"));
				Elem.DATE_MOV = resultat.getLong(resultat.getColumnIndex("DATE_MOV"));
				Elem.SITE_MOV = resultat.getInt(resultat.getColumnIndex("SITE_MOV"));
				Elem.CODE_MOV = resultat.getString(resultat.getColumnIndex("CODE_MOV"));
				Elem.DATE_INTEGRATION = resultat.getLong(resultat.getColumnIndex("DATE_INTEGRATION"));
				Elem.ARCHIVE = (resultat.getInt(resultat.getColumnIndex("ARCHIVE")) > 0);
				Elem.etatDroid = "";
				add(Elem);
				resultat.moveToNext();
			}while(resultat.isAfterLast() == false);
		}
		resultat.close();
	}
	
	
	public void submitChanges(){				
		/*on enregistre les interlocuteurs modifiés*/
		CLIADRESSEINTERLOCUTEUR interlocuteur;		
		Iterator<CLIADRESSEINTERLOCUTEUR> interlocuteurs = getAllValue().iterator();
		while(interlocuteurs.hasNext()){
			interlocuteur = interlocuteurs.next();
			if (interlocuteur.isModified()){
				// A link whose submitChange throws keeps its state, so a later save retries it; one
				// failing link does not stop the others.
				try{
					interlocuteur.submitChange();
					interlocuteur.initEtat();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}	
}
