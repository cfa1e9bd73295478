/*
 * Runs one query for ART_STTERME arrival rows (available date and STT_QUANTITE) of a depot,
 * article and taille, and returns the open Cursor to the caller.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_STTERME;

public class ARTSTTERME extends ART_STTERME { 

 	public static Cursor getArrivage(Integer idDepot, Integer idArticle, Integer idTaille, Integer idSaison) {
		
		// _id joins the four ids as text (3, 45, 2, 1 gives "34521"). The date comes from
		// characters 7-8, 5-6 and 1-4, joined with slashes. Rows with ID_DOMAINE_SAISON -1 match
		// any idSaison, and rows whose CODE_MOV is "S" are left out.
		String strSql = "SELECT id_domaine_depot||id_article||id_domaine_taille||id_domaine_saison as _id," +
				"(substr(STT_DTDISPONIBLE,7,2)||'/'||substr(STT_DTDISPONIBLE,5,2)||'/'||substr(STT_DTDISPONIBLE,1,4)) as STT_DT_DISPONIBLE, STT_QUANTITE from ART_STTERME" +
				" where ID_DOMAINE_DEPOT = " + scjInt.FormatDb(idDepot) +
				" and " + " (ID_DOMAINE_SAISON = " + scjInt.FormatDb(idSaison)+
				" or ID_DOMAINE_SAISON=-1) and " + " ID_ARTICLE = " + scjInt.FormatDb(idArticle) + 
				" and " + " ID_DOMAINE_TAILLE = " + scjInt.FormatDb(idTaille) +
				" and (CODE_MOV <> " +scjChaine.FormatDb("S")+" or CODE_MOV is null)";
				
		Log.i("Arrivage", "query:" + strSql);
		return scjDB.execute(strSql);
	}
}
