/*
 * Loads, when constructed, every translated message for one language from
 * REF_MESSAGE_TRADUCTION_PAD into this list, one REFMESSAGETRADUCTIONPAD per row, skipping rows
 * whose CODE_MOV equals the formatted "S".
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.REFMESSAGETRADUCTIONPAD;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;

public class ListOfREFMESSAGETRADUCTIONPAD extends ListOfscjEntity<REFMESSAGETRADUCTIONPAD> {


    private int ID_LANGUE;

    public ListOfREFMESSAGETRADUCTIONPAD(int langue) {
        ID_LANGUE = langue;
        // Filled at construction; nothing here clears the list, so calling getTRADUCTION again
        // adds the same rows a second time.
        getTRADUCTION();
    }

    public void getTRADUCTION() {
        String strQuery = "select ID_LANGUE, ID_MESSAGE, TRA_LIBELLE from REF_MESSAGE_TRADUCTION_PAD where ID_LANGUE="+ ID_LANGUE +" and (CODE_MOV<> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)";
        Cursor cur = null;
        try {
            cur = getAllDb(strQuery);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Needed because the do-while reads the current row before testing isAfterLast; an empty
        // result adds nothing.
        if(cur.getCount()>0) {
            cur.moveToFirst();
            do {
                REFMESSAGETRADUCTIONPAD c = new REFMESSAGETRADUCTIONPAD();
                c.ID_LANGUE = cur.getInt(cur.getColumnIndex("ID_LANGUE"));
                c.ID_MESSAGE = cur.getString(cur.getColumnIndex("ID_MESSAGE"));
                c.TRA_LIBELLE = cur.getString(cur.getColumnIndex("TRA_LIBELLE"));
                add(c);
                cur.moveToNext();
            } while (!cur.isAfterLast());

        }
        cur.close();
    }
}
