/*
 * Returns a Cursor of the vendors linked to the machine whose code is held in the session's
 * "machine" property, ordered by vendor code.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjentity.VDR_VENDEUR_MACHINE;
import com.galmevik.softwearpad.appSession;

public class VDRVENDEURMACHINE extends VDR_VENDEUR_MACHINE {

	/**
	 * Taken from the session singleton once, when each instance is created.
	 */
	long machine=appSession.getInstance().siteMachine;

	public static Cursor getVendeurMachine(){
		// Rows flagged "S" in CODE_MOV are dropped from each of the three tables, and a NULL
		// CODE_MOV counts as kept; only rows with VDR_SYSTEME = 0 are returned. The vendor id is
		// aliased to _id, the column name Android's CursorAdapter expects. Integer.valueOf throws
		// if the property is absent or not numeric.
		return scjDB.execute("select mac.ID_VENDEUR as _id,VDR_PRENOM,VDR_NOM,CODE_VENDEUR from vdr_vendeur_machine as mac" +
				" left join vdr_vendeur as vnd on mac.ID_VENDEUR=vnd.ID_VENDEUR and  (vnd.CODE_MOV <>  "+scjChaine.FormatDb("S")+" or vnd.CODE_MOV is null)" +
				" left join VDR_MACHINE machine on (mac.id_machine = machine.id_machine)" +
				" and (machine.CODE_MOV <>  "+scjChaine.FormatDb("S")+" or machine.CODE_MOV is null)" +
				" where (mac.CODE_MOV <> "+scjChaine.FormatDb("S")+" or mac.CODE_MOV is null)" +
				" and machine.code_machine = "+Integer.valueOf(appSession.getInstance().properties.getProperty("machine"))+" and VDR_SYSTEME = 0 order by CODE_VENDEUR ASC");
	}
}
