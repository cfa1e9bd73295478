/*
 * Reads one parameter value from VDR_PARAMETRE by profile, section and key. Rows for the given
 * company and shared rows with ID_SOCIETE -1 are both accepted.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.VDR_PARAMETRE;

public class VDRPARAMETRE extends VDR_PARAMETRE {

	public VDRPARAMETRE() {
	}

	public static String get(Integer profil, String section, String clef,  Integer societe) {
		// PAR_CLEF is matched with LIKE, so % or _ in clef can match several keys. The first row
		// returned wins, and no ORDER BY decides between a company row and a -1 row.
		String query = "select  PAR_SECTION, PAR_CLEF, PAR_VALEUR from VDR_PARAMETRE" 
				+" where ID_PROFIL="
				+ scjInt.FormatDb(profil) + " and PAR_SECTION="
				+ scjChaine.FormatDb(section) + " and PAR_CLEF like "
				+ scjChaine.FormatDb(clef) +" and "
				+"(ID_SOCIETE="+  scjInt.FormatDb(societe)  +" or ID_SOCIETE = -1)"
				+" and (CODE_MOV <> "+ scjChaine.FormatDb("S") +" or CODE_MOV is null)";
		Cursor config = scjDB.execute(query);
		// Stays null when no row matches.
		String res = null;
		if (config.getCount() > 0) {
			config.moveToFirst();
			res = config.getString(config.getColumnIndex("PAR_VALEUR"));
		}
		config.close();
		return res;
	}
}
