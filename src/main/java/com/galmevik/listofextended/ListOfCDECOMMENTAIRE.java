/*
 * Holds the CDE_COMMENTAIRE rows of an order as a typed entity list and drives their write-back.
 * The constructor loads every comment of one order, and getCOMMENTAIRE loads only one comment type
 * into an existing list. supprimer calls desactiver on every entry, and submitChanges writes the
 * entries flagged as modified. The usual order is therefore load, edit or supprimer, then
 * submitChanges.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.softwearpad.appSession;

import java.util.ArrayList;
import java.util.Properties;

public class ListOfCDECOMMENTAIRE extends ListOfscjEntity<CDECOMMENTAIRE> {

    Properties properties = appSession.getInstance().properties;

    public ListOfCDECOMMENTAIRE() {

    }

    public ListOfCDECOMMENTAIRE(int idCommande) {
        // Columns are listed explicitly rather than with *, and each one named here is read back
        // by name in the loop below, so adding a field means extending both places.
        String sql = "select ID_COMMANDE, ID_DOMAINE_TYPE_COMMENTAIRE, COM_OBSERVATION, DATE_CREATION,SITE_CREATION, DATE_MOV,  SITE_MOV, CODE_MOV, DATE_INTEGRATION, ARCHIVE"
                + "  from CDE_COMMENTAIRE"
                + " where ID_COMMANDE = " + scjInt.FormatDb(idCommande);

        Cursor c = null;

        try {
            c = getAllDb(sql);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The count is checked before moveToFirst because the do-while reads a row before testing
        // isAfterLast. An order with no comments leaves the list empty.
        if (c.getCount() > 0) {
            c.moveToFirst();

            do {
                CDECOMMENTAIRE cdecommentaire = new CDECOMMENTAIRE();
                cdecommentaire.ID_COMMANDE = c.getInt(c.getColumnIndex("ID_COMMANDE"));
                cdecommentaire.ID_DOMAINE_TYPE_COMMENTAIRE = c.getInt(c.getColumnIndex("ID_DOMAINE_TYPE_COMMENTAIRE"));
                cdecommentaire.COM_OBSERVATION = c.getString(c.getColumnIndex("COM_OBSERVATION"));
                cdecommentaire.DATE_CREATION = c.getLong(c.getColumnIndex("DATE_CREATION"));
                cdecommentaire.SITE_CREATION = c.getInt(c.getColumnIndex("SITE_CREATION"));
                cdecommentaire.DATE_MOV = c.getLong(c.getColumnIndex("DATE_MOV"));
                cdecommentaire.SITE_MOV = c.getInt(c.getColumnIndex("SITE_MOV"));
                cdecommentaire.CODE_MOV = c.getString(c.getColumnIndex("CODE_MOV"));
                cdecommentaire.DATE_INTEGRATION = c.getLong(c.getColumnIndex("DATE_INTEGRATION"));
                cdecommentaire.ARCHIVE = c.getInt(c.getColumnIndex("ARCHIVE")) > 0;

                this.add(cdecommentaire);
                c.moveToNext();
            } while (!c.isAfterLast());
        }
        c.close();
    }

    /**
     * Appends the comments of one order and one ID_DOMAINE_TYPE_COMMENTAIRE to this list without
     * clearing it first. Calling it on a list already loaded by the idCommande constructor, or
     * calling it twice, therefore adds the same rows again.
     */
    public void getCOMMENTAIRE(int idCommande, int idDomaineCommentaire) {
        String sql = "select ID_COMMANDE, ID_DOMAINE_TYPE_COMMENTAIRE, COM_OBSERVATION, DATE_CREATION,SITE_CREATION, DATE_MOV,  SITE_MOV, CODE_MOV, DATE_INTEGRATION, ARCHIVE"
                + "  from CDE_COMMENTAIRE"
                + " where ID_COMMANDE = " + scjInt.FormatDb(idCommande)
                + " and ID_DOMAINE_TYPE_COMMENTAIRE=" + scjInt.FormatDb(idDomaineCommentaire);

        Cursor c = null;

        try {
            c = getAllDb(sql);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (c.getCount() > 0) {
            c.moveToFirst();

            // Same row mapping as the constructor; ARCHIVE becomes true for any integer above
            // zero.
            do {
                CDECOMMENTAIRE cdecommentaire = new CDECOMMENTAIRE();
                cdecommentaire.ID_COMMANDE = c.getInt(c.getColumnIndex("ID_COMMANDE"));
                cdecommentaire.ID_DOMAINE_TYPE_COMMENTAIRE = c.getInt(c.getColumnIndex("ID_DOMAINE_TYPE_COMMENTAIRE"));
                cdecommentaire.COM_OBSERVATION = c.getString(c.getColumnIndex("COM_OBSERVATION"));
                cdecommentaire.DATE_CREATION = c.getLong(c.getColumnIndex("DATE_CREATION"));
                cdecommentaire.SITE_CREATION = c.getInt(c.getColumnIndex("SITE_CREATION"));
                cdecommentaire.DATE_MOV = c.getLong(c.getColumnIndex("DATE_MOV"));
                cdecommentaire.SITE_MOV = c.getInt(c.getColumnIndex("SITE_MOV"));
                cdecommentaire.CODE_MOV = c.getString(c.getColumnIndex("CODE_MOV"));
                cdecommentaire.DATE_INTEGRATION = c.getLong(c.getColumnIndex("DATE_INTEGRATION"));
                cdecommentaire.ARCHIVE = c.getInt(c.getColumnIndex("ARCHIVE")) > 0;

                this.add(cdecommentaire);
                c.moveToNext();
            } while (!c.isAfterLast());
        }
        c.close();
    }

    /**
     * Returns the base list from getAllValue, holding the same entries that submitChanges and
     * supprimer iterate.
     */
    public ArrayList<CDECOMMENTAIRE> getListCDECOMMENTAIRE() {
        return this.getAllValue();
    }

    /**
     * Writes each modified comment. initEtat runs only when the write succeeded, so a failed entry
     * still counts as modified and a later save retries it.
     */
    public void submitChanges() {
        for (CDECOMMENTAIRE ec : this.getAllValue()) {
            if (ec.isModified()) {
                try {
                    ec.submitChange();
                    ec.initEtat();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Calls desactiver on every comment in the list, whatever its type. The entries stay in the
     * list, so a later submitChanges still visits them.
     */
    public void supprimer() {
        for (CDECOMMENTAIRE ec : this.getAllValue()) {
            ec.desactiver();
        }
    }

}
