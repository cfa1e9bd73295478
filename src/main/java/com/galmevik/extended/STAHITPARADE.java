/*
 * Reads sales quantities (HIT_QUANTITE) in STA_HIT_PARADE for one season, country, company and
 * article, at three levels. The levels are the session seller, the sellers under that seller in
 * VDR_HIERARCHIE, and the row stored under seller id -1. Each method builds its query, reads the
 * first row if there is one, closes the cursor and returns 0 when no row comes back.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.STA_HIT_PARADE;
import com.galmevik.softwearpad.appSession;

public class STAHITPARADE extends STA_HIT_PARADE  {

	/**
	 * The seller comes from appSession, not from a parameter, so the session must hold a seller
	 * before this is called.
	 */
	public static int getHitVendeur(int domaineSaison, int produit, int domainePays, int societe, int article) {
		Cursor cursor = null;
		int hit = 0;
		
		//On construit la requete 
		String requete = "select * from STA_HIT_PARADE" +
						 " where id_domaine_saison = " + scjInt.FormatDb(domaineSaison) +
						 " and (CODE_MOV <> "+scjChaine.FormatDb("S")+" or CODE_MOV is null) " +
						 " and id_vendeur = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) +
						 " and id_domaine_pays=" + scjInt.FormatDb(domainePays) +
						 " and ID_SOCIETE=" + scjInt.FormatDb(societe) +
						 " and id_article=" + scjInt.FormatDb(article);

		Log.i("VENDEUR", "->" + requete);
		try {
			cursor =  scjDB.execute(requete);
		} catch (Exception e) {	
			e.printStackTrace();
		}
	
		if(cursor.getCount() != 0) {
			cursor.moveToFirst();
			// Only the first matching row is read; any further live rows with the same keys are
			// ignored.
			hit = cursor.getInt(cursor.getColumnIndex("HIT_QUANTITE"));
		}
		
		cursor.close();	
		
		return hit;
	}
	
	public static int getHitSecteur(
										int domaineSaison, 
										int produit, 
										int domainePays, 
										int societe, 
										int article
									) {
		
		Cursor cursor = null;
		int hit = 0;
		
		//On construit la requete 
		String requete = "select sum(HIT_QUANTITE) as HIT_QUANTITE from STA_HIT_PARADE" + 
						 " where id_domaine_saison = " + scjInt.FormatDb(domaineSaison) + 
						 " and (CODE_MOV <> "+scjChaine.FormatDb("S")+" or CODE_MOV is null) " + 
						 " and id_vendeur IN " + 
						 	"(SELECT ID_VENDEUR_ENFANT from VDR_HIERARCHIE HIE " +
						 	 "where HIE.ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " " +
						 	 "and (HIE.CODE_MOV <> "+scjChaine.FormatDb("S")+" or HIE.CODE_MOV is null)) " +
						 	 " and id_domaine_pays=" + scjInt.FormatDb(domainePays) + 
						 	 " and ID_SOCIETE=" + scjInt.FormatDb(societe) +
						 	 " and id_article=" + scjInt.FormatDb(article);

		Log.i("SECTEUR", "->" + requete);
		try {
			cursor =  scjDB.execute(requete);
		} catch (Exception e) {	
			e.printStackTrace();
		}
	
		// This aggregate always returns one row. With no matching child rows, the sum is NULL,
		// which the cursor reads as 0.
		if(cursor.getCount() != 0) {
			cursor.moveToFirst();
			hit = cursor.getInt(cursor.getColumnIndex("HIT_QUANTITE"));
		}
		
		cursor.close();	
		
		return hit;
	}

	public static int getHitNational(int domaineSaison, int domainePays, int societe, int article) {
		
		Cursor cursor = null;
		int hit = 0;
		
		//On construit la requete 
		String requete = "select * from STA_HIT_PARADE" +
						 " where id_domaine_saison = " + scjInt.FormatDb(domaineSaison) +
						 " and (CODE_MOV <> "+scjChaine.FormatDb("S")+" or CODE_MOV is null) " +
						 " and id_vendeur=-1" +
						 " and id_domaine_pays=" + scjInt.FormatDb(domainePays) + 
						 " and ID_SOCIETE=" + scjInt.FormatDb(societe) +
						 " and id_article=" + scjInt.FormatDb(article);

		Log.i("SECTEUR", "->" + requete);
		try {
			cursor =  scjDB.execute(requete);
		} catch (Exception e) {	
			e.printStackTrace();
		}
	
		if(cursor.getCount() != 0) {
			cursor.moveToFirst();
			hit = cursor.getInt(cursor.getColumnIndex("HIT_QUANTITE"));
		}
		
		cursor.close();	
		
		return hit;
	}
}
