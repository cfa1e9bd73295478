/*
 * Returns the EDI_NOM of the first PAR_EDITION row whose CODE_MOV is not 'S'. Rows are ordered by
 * EDI_DEFAUT descending, so a row flagged as default comes first. Returns an empty string when no
 * row exists.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjentity.PAR_EDITION;

public class PAREDITION extends PAR_EDITION{
	
	public static String getEditionNomDefaut() {
		String nom = "";
		String sql = "SELECT EDI_NOM FROM par_edition "
				+ " where	(CODE_MOV  <> "+ scjChaine.FormatDb("S") +" or CODE_MOV is null)";
		
		Cursor curs=scjDB.execute(sql + " order by EDI_DEFAUT DESC");
		if (curs != null && curs.getCount() > 0) {
			curs.moveToFirst();
			nom = curs.getString(curs.getColumnIndex("EDI_NOM"));

		}
		curs.close();
				
		return nom;
	}
	
}
