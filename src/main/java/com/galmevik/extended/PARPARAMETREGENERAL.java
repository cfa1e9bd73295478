/*
 * Reads one general setting for a section and key, scoped to a company and a machine.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.PAR_PARAMETRE_GENERAL;

public class PARPARAMETREGENERAL extends PAR_PARAMETRE_GENERAL {

	public static String get(Integer idSociete, Integer idMachine, String section, String clef) {
		String valeur = null;

		// A value of -1 in ID_SOCIETE or ID_MACHINE matches any company or machine. clef goes
		// through LIKE, so % and _ in it act as wildcards. With no ORDER BY, the query does not
		// fix which row is returned when several match.
		Cursor c = scjDB.execute(
				"select PAR_SECTION, PAR_CLEF, PAR_VALEUR from PAR_PARAMETRE_GENERAL where (ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " or ID_SOCIETE = -1)" + " and (ID_MACHINE=" + scjInt.FormatDb(idMachine) + " or ID_MACHINE=-1)" + " and PAR_SECTION=" + scjChaine.FormatDb(section) + " and PAR_CLEF like " + scjChaine.FormatDb(clef) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)");

		// Returns null, not an empty string, when nothing matches.
		if (c.getCount() > 0) {
			c.moveToFirst();
			valeur = c.getString(c.getColumnIndex("PAR_VALEUR"));
		}

		c.close();

		return valeur;
	}

}
