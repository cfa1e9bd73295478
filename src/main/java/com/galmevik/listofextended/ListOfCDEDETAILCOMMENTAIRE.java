/*
 * Loads the CDE_DETAIL_COMMENTAIRE rows of one order line into this list, turning each cursor row
 * into a CDEDETAILCOMMENTAIRE entity, and writes changed entities back. The two-key constructor
 * fills the list at creation. Alternatively, the empty constructor followed by
 * getCOMMENTAIRE_LIGNE fills it with an extra filter on the comment type. getCOMMENTAIRE_LIGNE
 * never clears the list first, so calling it twice, or after the keyed constructor, adds the
 * matching rows again. Callers read the entities through getListCDEDETAILCOMMENTAIRE and persist
 * edits with submitChanges.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.CDEDETAILCOMMENTAIRE;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjInt;

import java.util.ArrayList;

public class ListOfCDEDETAILCOMMENTAIRE extends ListOfscjEntity<CDEDETAILCOMMENTAIRE> {


    public ListOfCDEDETAILCOMMENTAIRE() {
    }

    public ListOfCDEDETAILCOMMENTAIRE(int aIdCommande, int aIdLigne) {

        // The keys go through scjInt.FormatDb and are concatenated into the SQL text. The explicit
        // column list names exactly the columns read below by getColumnIndex.
        String command = "select ID_COMMANDE, ID_LIGNE, ID_DOMAINE_TYPE_COMMENTAIRE, DET_OBSERVATION, DATE_CREATION,SITE_CREATION, DATE_MOV,  SITE_MOV, CODE_MOV, DATE_INTEGRATION, ARCHIVE  from CDE_DETAIL_COMMENTAIRE where ID_COMMANDE = " + scjInt.FormatDb(aIdCommande) + " and ID_LIGNE=" + scjInt.FormatDb(aIdLigne);

        Cursor cur = null;
        try {
            cur = getAllDb(command);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // The count check matters because a do-while runs its body once before testing
        // isAfterLast. On an empty result there is no first row, so reading the columns would
        // fail.
        if (cur.getCount() > 0) {
            cur.moveToFirst();

            do {
                CDEDETAILCOMMENTAIRE valcde = new CDEDETAILCOMMENTAIRE();
                // Each column is looked up by name, so the mapping does not depend on the column
                // order of the select.
                valcde.ID_COMMANDE = cur.getInt(cur.getColumnIndex("ID_COMMANDE"));
                valcde.ID_LIGNE = cur.getInt(cur.getColumnIndex("ID_LIGNE"));
                valcde.ID_DOMAINE_TYPE_COMMENTAIRE = cur.getInt(cur.getColumnIndex("ID_DOMAINE_TYPE_COMMENTAIRE"));
                valcde.DET_OBSERVATION = cur.getString(cur.getColumnIndex("DET_OBSERVATION"));
                valcde.DATE_CREATION = cur.getLong(cur.getColumnIndex("DATE_CREATION"));
                valcde.SITE_CREATION = cur.getInt(cur.getColumnIndex("SITE_CREATION"));
                valcde.DATE_MOV = cur.getLong(cur.getColumnIndex("DATE_MOV"));
                valcde.SITE_MOV = cur.getInt(cur.getColumnIndex("SITE_MOV"));
                valcde.CODE_MOV = cur.getString(cur.getColumnIndex("CODE_MOV"));
                valcde.DATE_INTEGRATION = cur.getLong(cur.getColumnIndex("DATE_INTEGRATION"));
                // ARCHIVE is stored as an integer and becomes true for any value above zero: 0
                // gives false, 1 or 2 give true.
                valcde.ARCHIVE = cur.getInt(cur.getColumnIndex("ARCHIVE")) > 0;

                this.add(valcde);
                // Stepping past the last row makes isAfterLast true. With 3 rows, the body
                // therefore runs exactly 3 times.
                cur.moveToNext();
            } while (!cur.isAfterLast());

        }
        // The entities hold copied values, not references into the cursor, so closing it here
        // leaves the list usable.
        cur.close();
    }


    /**
     * Uses the same query and mapping as the keyed constructor, with ID_DOMAINE_TYPE_COMMENTAIRE
     * added to the where clause. Matching rows are appended to whatever the list already holds.
     */
    public void getCOMMENTAIRE_LIGNE(int aIdCommande, int aIdLigne, int aIdDomaineTypeCommentaire) {

        String command = "select ID_COMMANDE, ID_LIGNE, ID_DOMAINE_TYPE_COMMENTAIRE, DET_OBSERVATION, DATE_CREATION,SITE_CREATION, DATE_MOV,  SITE_MOV, CODE_MOV, DATE_INTEGRATION, ARCHIVE  from CDE_DETAIL_COMMENTAIRE where ID_COMMANDE = " + scjInt.FormatDb(aIdCommande) + " and ID_LIGNE=" + scjInt.FormatDb(aIdLigne)+" and ID_DOMAINE_TYPE_COMMENTAIRE="+scjInt.FormatDb(aIdDomaineTypeCommentaire);

        Cursor cur = null;
        try {
            cur = getAllDb(command);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (cur.getCount() > 0) {
            cur.moveToFirst();

            do {
                CDEDETAILCOMMENTAIRE valcde = new CDEDETAILCOMMENTAIRE();
                valcde.ID_COMMANDE = cur.getInt(cur.getColumnIndex("ID_COMMANDE"));
                valcde.ID_LIGNE = cur.getInt(cur.getColumnIndex("ID_LIGNE"));
                valcde.ID_DOMAINE_TYPE_COMMENTAIRE = cur.getInt(cur.getColumnIndex("ID_DOMAINE_TYPE_COMMENTAIRE"));
                valcde.DET_OBSERVATION = cur.getString(cur.getColumnIndex("DET_OBSERVATION"));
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

    /**
     * Returns the base-class collection from getAllValue as-is.
     */
    public ArrayList<CDEDETAILCOMMENTAIRE> getListCDEDETAILCOMMENTAIRE() {
        return getAllValue();
    }

    /**
     * Only items reporting isModified are written. The exception is caught inside the loop, so one
     * failing item does not stop the rest, and keeps its state so a later save retries it.
     */
    public void submitChanges() {
        for (CDEDETAILCOMMENTAIRE item : getAllValue()) {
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
