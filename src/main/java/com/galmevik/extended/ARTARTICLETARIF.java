/*
 * Looks up an article's unit price in ART_ARTICLE_TARIF for one tariff domain, size domain, season
 * and article, and returns it as a string.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_ARTICLE_TARIF;

//Table : ART_ARTICLE_TARIF
public class ARTARTICLETARIF extends ART_ARTICLE_TARIF {
	
	
	// ================================================================
	// ACCESSOR
	// ================================================================

	public static String getTarif(Integer ID_DOMAINE_TARIF,
			Integer ID_DOMAINE_TAILLE, 
			Integer ID_DOMAINE_SAISON,
			Integer ID_ARTICLE
			) {
		// Stays "0" when no row matches; otherwise it holds TAR_PU from the first row, read as
		// text. This query does not test CODE_MOV.
		String RESULT = "0";
		String SQL = "select TAR_PU from ART_ARTICLE_TARIF"
				+ " where ID_DOMAINE_TARIF=" + scjInt.FormatDb(ID_DOMAINE_TARIF)+
				" and  ID_DOMAINE_TAILLE = "+ scjInt.FormatDb(ID_DOMAINE_TAILLE)+
				" and ID_DOMAINE_SAISON=" + scjInt.FormatDb(ID_DOMAINE_SAISON) +
				" and  ID_ARTICLE =" + scjInt.FormatDb(ID_ARTICLE);

		Log.i("tarif","sql:"+SQL);
		Cursor cur = scjDB.execute(SQL);
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			RESULT = cur.getString(cur.getColumnIndex("TAR_PU"));
		}
		cur.close();
		return RESULT;

	}



}
