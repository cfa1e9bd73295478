/*
 * Loads every CDE_ENTETE_SERVICE row of one order into this list as CDEENTETESERVICE entities.
 * Unlike the line-level lists, the filter uses only ID_COMMANDE. supprimer calls desactiver on
 * each entity, while database writes happen only in submitChanges, for entities reporting
 * isModified. The properties field is read from the appSession singleton at construction.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.CDEENTETESERVICE;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.softwearpad.appSession;

import java.util.ArrayList;
import java.util.Properties;

public class ListOfCDEENTETESERVICE extends ListOfscjEntity<CDEENTETESERVICE> {

    Properties properties = appSession.getInstance().properties;

    public ListOfCDEENTETESERVICE() {
    }

    public ListOfCDEENTETESERVICE(int idCommande) {

        // Only the order key filters the rows, so every service row of the order is loaded. The
        // keys are formatted by scjInt.FormatDb.
        String command = "select * from CDE_ENTETE_SERVICE where ID_COMMANDE = " + scjInt.FormatDb(idCommande);

        Cursor cur = null;
        try {
            cur = getAllDb(command);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // The count guard prevents the do-while body from running against an empty cursor.
        if (cur.getCount() > 0) {
            cur.moveToFirst();

            do {
                CDEENTETESERVICE valcde = new CDEENTETESERVICE();
                valcde.ID_DOMAINE_SERVICE = cur.getInt(cur.getColumnIndex("ID_DOMAINE_SERVICE"));
                valcde.ID_DOMAINE_TARIF = cur.getInt(cur.getColumnIndex("ID_DOMAINE_TARIF"));
                valcde.ID_DOMAINE_DEVISE = cur.getInt(cur.getColumnIndex("ID_DOMAINE_DEVISE"));
                // No ID_LIGNE is read here: these rows are keyed by order and service domain only.
                valcde.ID_COMMANDE = cur.getInt(cur.getColumnIndex("ID_COMMANDE"));
                // SER_FORFAIT and ARCHIVE are integer columns turned into booleans with a
                // greater-than-zero test. For example, 0 gives false and 1 gives true.
                valcde.SER_FORFAIT = cur.getInt(cur.getColumnIndex("SER_FORFAIT")) > 0;
                valcde.SER_PU = cur.getDouble(cur.getColumnIndex("SER_PU"));
                valcde.DATE_CREATION = cur.getLong(cur.getColumnIndex("DATE_CREATION"));
                valcde.SITE_CREATION = cur.getInt(cur.getColumnIndex("SITE_CREATION"));
                valcde.DATE_MOV = cur.getLong(cur.getColumnIndex("DATE_MOV"));
                valcde.SITE_MOV = cur.getInt(cur.getColumnIndex("SITE_MOV"));
                valcde.CODE_MOV = cur.getString(cur.getColumnIndex("CODE_MOV"));
                valcde.DATE_INTEGRATION = cur.getLong(cur.getColumnIndex("DATE_INTEGRATION"));
                valcde.ARCHIVE = cur.getInt(cur.getColumnIndex("ARCHIVE")) > 0;

                this.add(valcde);
                cur.moveToNext();
            } while (!cur.isAfterLast());

        }
        cur.close();
    }


    public ArrayList<CDEENTETESERVICE> getListCDEENTETESERVICE() {
        return getAllValue();
    }

    /**
     * Calls desactiver on every held entity and writes nothing itself. Whether the change reaches
     * the database depends on a later submitChanges picking the entities up as modified.
     */
    public void supprimer() {
        for (CDEENTETESERVICE item : getAllValue()) {
            item.desactiver();
        }
    }

    /**
     * Only modified items are written. Failures are caught per item, and initEtat runs only after
     * a successful write, so a failed item stays modified.
     */
    public void submitChanges() {
        for (CDEENTETESERVICE item : getAllValue()) {
            if (item.isModified()) {
                try {
                    item.submitChange();
                    item.initEtat();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
