/*
 * Loads, when constructed, the translated labels of one form's controls in one language from
 * REF_CONTROL_TRADUCTION_PAD into this list, one REFCONTROLTRADUCTIONPAD per row.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.REFCONTROLTRADUCTIONPAD;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;

public class ListOfREFCONTROLTRADUCTIONPAD extends ListOfscjEntity<REFCONTROLTRADUCTIONPAD> {


    /**
     * Language and form filters read by getTraduction; the constructor sets both before calling
     * it.
     */
    private int _langue;
    private String _formulaire;

    public ListOfREFCONTROLTRADUCTIONPAD(String nomFormulaire, int langue) {

        _formulaire = nomFormulaire;
        _langue = langue;
        // Runs at once, so the list is filled on construction; nothing here clears the list, so a
        // later call adds the rows again.
        getTraduction();

    }

    public void getTraduction() {
        // The form name is wrapped in single quotes and the language is inserted as a bare number;
        // rows whose CODE_MOV equals the formatted "S" are skipped, while rows with a null
        // CODE_MOV are kept.
        String strQuery = "select ID_LANGUE, ID_CONTROL, ID_FORMULAIRE, TRA_LIBELLE from REF_CONTROL_TRADUCTION_PAD where ID_FORMULAIRE = '" + _formulaire + "' and ID_LANGUE=" + _langue + " and (CODE_MOV<> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)";
        Cursor cur = null;
        try {
            cur = getAllDb(strQuery);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The do-while reads a row before it tests isAfterLast, so this count check is what keeps
        // an empty result from being read.
        if(cur.getCount()>0) {
            cur.moveToFirst();
            do {
                REFCONTROLTRADUCTIONPAD c = new REFCONTROLTRADUCTIONPAD();
                c.ID_LANGUE = cur.getInt(cur.getColumnIndex("ID_LANGUE"));
                c.ID_CONTROL = cur.getString(cur.getColumnIndex("ID_CONTROL"));
                c.ID_FORMULAIRE = cur.getString(cur.getColumnIndex("ID_FORMULAIRE"));
                c.TRA_LIBELLE = cur.getString(cur.getColumnIndex("TRA_LIBELLE"));
                add(c);
                cur.moveToNext();
            } while (!cur.isAfterLast());

        }
        cur.close();
    }
}
