/*
 * Loads, when built, the module rights of one profile from VDR_DROIT. Each row becomes a VDRDROIT
 * that holds the module id and its read and write flags, and getListDroit returns the loaded
 * entries.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.VDRDROIT;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;

import java.util.ArrayList;

public class ListOfVDRDROIT extends ListOfscjEntity<VDRDROIT >  {
    public ListOfVDRDROIT(int idProfil){
        // The formatted profile id is wrapped in single quotes; rows whose CODE_MOV equals the
        // formatted "S" are skipped, while null CODE_MOV rows are kept.
        String strQuery = "select ID_MODULE, DR_LECTURE,DR_ECRITURE from VDR_DROIT where ID_PROFIL='"+scjInt.FormatDb(idProfil)+"' and (CODE_MOV <> "+scjChaine.FormatDb("S")+" or CODE_MOV is null)";

        Cursor cur = null;
        try {
            cur = getAllDb(strQuery);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The do-while reads a row before it tests isAfterLast, so an empty result has to stop
        // here.
        if(cur.getCount()>0) {
            cur.moveToFirst();
            do {
                VDRDROIT c = new VDRDROIT();
                c.ID_MODULE = cur.getString(cur.getColumnIndex("ID_MODULE"));
                // A stored right counts as granted when its integer is positive, for example 1,
                // and as denied for 0; DR_ECRITURE follows the same rule.
                c.DR_LECTURE = cur.getInt(cur.getColumnIndex("DR_LECTURE")) > 0;
                c.DR_ECRITURE = cur.getInt(cur.getColumnIndex("DR_ECRITURE")) > 0;

                add(c);
                cur.moveToNext();
            } while (!cur.isAfterLast());

        }
        cur.close();
    }
    public ArrayList<VDRDROIT> getListDroit() {
        return getAllValue();
    }
}
