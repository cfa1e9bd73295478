/*
 * Loads a client's comments from CLI_CLIENT_COMMENTAIRE, skipping rows with CODE_MOV "S", and
 * saves modified ones. The int constructor loads every comment type for the client, while the
 * no-argument constructor leaves the list empty. getCOMMENTAIRE runs the same mapping narrowed to
 * one ID_DOMAINE_TYPE_COMMENTAIRE and appends to the same list. submitChanges walks getAllValue
 * and sends each modified entry through its own submitChange.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.CLICLIENTCOMMENTAIRE;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;

import java.util.Iterator;

public class ListOfCLICLIENTCOMMENTAIRE extends ListOfscjEntity<CLICLIENTCOMMENTAIRE> {

	public ListOfCLICLIENTCOMMENTAIRE(){
		
	}


	public ListOfCLICLIENTCOMMENTAIRE(int ID_CLIENT) {

		// ID_CLIENT goes into the SQL through scjInt.FormatDb. Because the where clause uses <> on
		// CODE_MOV, the extra "is null" test is what keeps rows that have no CODE_MOV.
		String sql = "" +
				"select ID_LANGUE, ID_CLIENT, ID_DOMAINE_TYPE_COMMENTAIRE, CLI_MEMO, DATE_CREATION," +
				"SITE_CREATION, DATE_MOV,  SITE_MOV, CODE_MOV, DATE_INTEGRATION, ARCHIVE  from " +
				"CLI_CLIENT_COMMENTAIRE where ID_CLIENT = "+scjInt.FormatDb(ID_CLIENT) + " and (CODE_MOV<> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)";


		CLICLIENTCOMMENTAIRE Elem;
		Cursor resultat = null;
		try {
			resultat = getAllDb(sql);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// The do-while reads a row before testing isAfterLast, so this count check keeps an empty
		// cursor from being read.
		if (resultat.getCount()>0){
			resultat.moveToFirst();
			do {
				Elem = new CLICLIENTCOMMENTAIRE();
				Elem.ID_LANGUE = resultat.getInt(resultat.getColumnIndex("ID_LANGUE"));
				Elem.ID_CLIENT = resultat.getInt(resultat.getColumnIndex("ID_CLIENT"));
				Elem.ID_DOMAINE_TYPE_COMMENTAIRE = resultat.getInt(resultat.getColumnIndex("ID_DOMAINE_TYPE_COMMENTAIRE"));
				Elem.CLI_MEMO = resultat.getString(resultat.getColumnIndex("CLI_MEMO"));
				Elem.DATE_CREATION = resultat.getLong(resultat.getColumnIndex("DATE_CREATION"));
				Elem.SITE_CREATION = resultat.getInt(resultat.getColumnIndex("SITE_CREATION"));
				Elem.DATE_MOV = resultat.getLong(resultat.getColumnIndex("DATE_MOV"));
				Elem.SITE_MOV = resultat.getInt(resultat.getColumnIndex("SITE_MOV"));
				Elem.CODE_MOV = resultat.getString(resultat.getColumnIndex("CODE_MOV"));
				Elem.DATE_INTEGRATION = resultat.getLong(resultat.getColumnIndex("DATE_INTEGRATION"));
				// ARCHIVE becomes true for any stored value above 0 and false for 0.
				Elem.ARCHIVE = (resultat.getInt(resultat.getColumnIndex("ARCHIVE")) > 0);

				add(Elem);
				resultat.moveToNext();
			}while(!resultat.isAfterLast());
		}

		resultat.close();
	}

	/**
	 * Matching rows are passed to add on top of whatever the list already holds, since nothing
	 * here clears it first. The method returns nothing, so its results are reachable only through
	 * the list itself.
	 */
	public void getCOMMENTAIRE(int ID_CLIENT,int ID_DOMAINE_TYPE_COMMENTAIRE) {

		// Same query as the constructor with one more condition. For client 12 and type 3, only
		// rows with ID_CLIENT 12 and ID_DOMAINE_TYPE_COMMENTAIRE 3 are returned.
		String sql = "" +
				"select ID_LANGUE, ID_CLIENT, ID_DOMAINE_TYPE_COMMENTAIRE, CLI_MEMO, DATE_CREATION," +
				"SITE_CREATION, DATE_MOV,  SITE_MOV, CODE_MOV, DATE_INTEGRATION, ARCHIVE  from " +
				"CLI_CLIENT_COMMENTAIRE where ID_CLIENT = "+scjInt.FormatDb(ID_CLIENT) + " and " +
				"ID_DOMAINE_TYPE_COMMENTAIRE="+scjInt.FormatDb(ID_DOMAINE_TYPE_COMMENTAIRE)+" and " +
				"(CODE_MOV<> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)";


		CLICLIENTCOMMENTAIRE Elem;
		Cursor resultat = null;
		try {
			resultat = getAllDb(sql);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		if (resultat.getCount()>0){
			resultat.moveToFirst();
			do {
				Elem = new CLICLIENTCOMMENTAIRE();
				Elem.ID_LANGUE = resultat.getInt(resultat.getColumnIndex("ID_LANGUE"));
				Elem.ID_CLIENT = resultat.getInt(resultat.getColumnIndex("ID_CLIENT"));
				Elem.ID_DOMAINE_TYPE_COMMENTAIRE = resultat.getInt(resultat.getColumnIndex("ID_DOMAINE_TYPE_COMMENTAIRE"));
				Elem.CLI_MEMO = resultat.getString(resultat.getColumnIndex("CLI_MEMO"));
				Elem.DATE_CREATION = resultat.getLong(resultat.getColumnIndex("DATE_CREATION"));
				Elem.SITE_CREATION = resultat.getInt(resultat.getColumnIndex("SITE_CREATION"));
				Elem.DATE_MOV = resultat.getLong(resultat.getColumnIndex("DATE_MOV"));
				Elem.SITE_MOV = resultat.getInt(resultat.getColumnIndex("SITE_MOV"));
				Elem.CODE_MOV = resultat.getString(resultat.getColumnIndex("CODE_MOV"));
				Elem.DATE_INTEGRATION = resultat.getLong(resultat.getColumnIndex("DATE_INTEGRATION"));
				Elem.ARCHIVE = (resultat.getInt(resultat.getColumnIndex("ARCHIVE")) > 0);

				add(Elem);
				resultat.moveToNext();
			}while(!resultat.isAfterLast());
		}

		resultat.close();
	}


	/**
	 * Unlike the loaders, this runs no SQL itself, and entries whose isModified is false are
	 * skipped.
	 */
	public void submitChanges(){				
		//on enregistre les commentaires modifiés 
		CLICLIENTCOMMENTAIRE commentaire;		
		Iterator<CLICLIENTCOMMENTAIRE> commentaires = getAllValue().iterator();
		while(commentaires.hasNext()){
			commentaire = commentaires.next();
			if (commentaire.isModified()){
				// A comment whose submitChange throws keeps its state, so a later save retries it;
				// one failing comment does not stop the others.
				try{
					commentaire.submitChange();
					commentaire.initEtat();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}		
	}	
}
