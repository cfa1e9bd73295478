/*
 * Returns an open cursor on the PAR_VALEUR rows whose PAR_CODE is 'VERSION'. The caller reads the
 * value and closes the cursor.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjentity.PAR_PARAMETRE;

public class PARPARAMETRE extends PAR_PARAMETRE {

	public static Cursor getVersionBdd(){
		Cursor c=null;

		c = scjDB.execute("select PAR_VALEUR from PAR_PARAMETRE where PAR_CODE='VERSION'");

		return c;
	}
}
