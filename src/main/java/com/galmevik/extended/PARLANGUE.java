/*
 * Maps a language id to its CODE_LANGUE in PAR_LANGUE, skipping rows whose CODE_MOV is 'S'.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.PAR_LANGUE;

public class PARLANGUE extends PAR_LANGUE {
	/**
	 * The parameter is matched against ID_LANGUE. An empty string comes back when no row matches.
	 */
	public static String getCode(int idDomaine) {
		String code = "";
		Cursor c = scjDB.execute("select" 
				+ " CODE_LANGUE from PAR_LANGUE "
				+ " where ID_LANGUE="+ scjInt.FormatDb(idDomaine) 
				+ " and (CODE_MOV <> "+ scjChaine.FormatDb("S") +" or CODE_MOV is null) ");
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			code = c.getString(c.getColumnIndex("CODE_LANGUE"));
		}
		c.close();
		return code;
	}

}
