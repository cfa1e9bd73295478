/*
 * Loads the CDE_DETAIL_SERVICE rows of one order line into this list, copying each column into a
 * CDEDETAILSERVICE entity. Changes go back through submitChanges, which handles only entities
 * reporting isModified. The properties field is read from the appSession singleton when the list
 * is created.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.CDEDETAILSERVICE;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.softwearpad.appSession;

import java.util.ArrayList;
import java.util.Properties;

public class ListOfCDEDETAILSERVICE extends ListOfscjEntity<CDEDETAILSERVICE> {

    Properties properties = appSession.getInstance().properties;

    public ListOfCDEDETAILSERVICE() {
    }

    public ListOfCDEDETAILSERVICE(int idCommande, int idLigne) {

        // With select *, the column set comes from the table itself, so every name passed to
        // getColumnIndex below must exist in CDE_DETAIL_SERVICE.
        String command = "select * from CDE_DETAIL_SERVICE where ID_COMMANDE = " + scjInt.FormatDb(idCommande) + " and ID_LIGNE="+scjInt.FormatDb(idLigne);

        Cursor cur = null;
        try {
            cur = getAllDb(command);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Skipping an empty cursor keeps the do-while from reading a first row that does not
        // exist.
        if (cur.getCount() > 0) {
            cur.moveToFirst();

            do {
                CDEDETAILSERVICE valcde = new CDEDETAILSERVICE();
                valcde.ID_DOMAINE_SERVICE = cur.getInt(cur.getColumnIndex("ID_DOMAINE_SERVICE"));
                valcde.ID_DOMAINE_TARIF = cur.getInt(cur.getColumnIndex("ID_DOMAINE_TARIF"));
                valcde.ID_DOMAINE_DEVISE = cur.getInt(cur.getColumnIndex("ID_DOMAINE_DEVISE"));
                valcde.ID_COMMANDE = cur.getInt(cur.getColumnIndex("ID_COMMANDE"));
                valcde.ID_LIGNE = cur.getInt(cur.getColumnIndex("ID_LIGNE"));
                // SER_FORFAIT is stored as an integer and becomes true when above zero; ARCHIVE
                // below is converted the same way.
                valcde.SER_FORFAIT = cur.getInt(cur.getColumnIndex("SER_FORFAIT")) > 0;
                // SER_PU and SER_MONTANT are read as doubles; the remaining numeric columns are
                // read as int or long.
                valcde.SER_PU = cur.getDouble(cur.getColumnIndex("SER_PU"));
                valcde.SER_MONTANT = cur.getDouble(cur.getColumnIndex("SER_MONTANT"));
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


    public ArrayList<CDEDETAILSERVICE> getListCDEDETAILSERVICE() {
        return getAllValue();
    }

    /**
     * initEtat sits outside the try, so an item's state is reset whether submitChange succeeded or
     * threw. An exception from one item is printed and the loop moves on to the next.
     */
    public void submitChanges() {
        for (CDEDETAILSERVICE item : getAllValue()) {
            if (item.isModified()) {
                try {
                    item.submitChange();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                item.initEtat();
            }
        }
    }
}
