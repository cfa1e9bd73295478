/*
 * Holds one seller's agenda. The three-argument constructor loads that seller's appointments whose
 * start date falls in a range, joined with their appointment type to pick up a display colour.
 * submitChanges writes back each entry that reports a change. The no-argument constructor leaves
 * the list empty.
 */
package com.galmevik.listofextended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.extended.VDRAGENDA;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.softwearpad.appSession;

import java.util.ArrayList;
import java.util.Properties;

public class ListOfVDRAGENDA extends ListOfscjEntity<VDRAGENDA> {
    Properties properties = appSession.getInstance().properties;

    public ListOfVDRAGENDA() {

    }

    public ListOfVDRAGENDA(int vendeur, Long dateStart,Long dateStop) {

        // The left join keeps appointments that have no matching type row, and TPR_COULEUR is then
        // null. BETWEEN includes both bounds, and the two Long values are inserted unquoted, so
        // AGE_DATE_DEBUT is compared with them as numbers.
        String strQuery = "select ag.*, TPR_COULEUR from VDR_AGENDA as ag left join VDR_TYPE_RDV as rdv on rdv.id_domaine_type_rdv = ag.id_domaine_type_rdv " +
                "where (ag.CODE_MOV <> " + scjChaine.FormatDb("S") + " or ag.CODE_MOV is null) and ID_VENDEUR = " +
                scjInt.FormatDb(vendeur)+" and AGE_DATE_DEBUT between "+dateStart+" and "+dateStop;
        // Logs the full query under the tag Requete.
        Log.i("Requete", ":" + strQuery);
        Cursor cur = null;
        try {
            cur = getAllDb(strQuery);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The do-while reads a row before it tests isAfterLast, so an empty result has to be
        // caught here.
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            do {
                // ID_AGENDA is passed to the constructor and also assigned to the field on the
                // next line.
                VDRAGENDA a = new VDRAGENDA(cur.getInt(cur.getColumnIndex("ID_AGENDA")));
                a.ID_AGENDA = cur.getInt(cur.getColumnIndex("ID_AGENDA"));
                a.ID_VENDEUR = cur.getInt(cur.getColumnIndex("ID_VENDEUR"));
                a.ID_CLIENT = cur.getInt(cur.getColumnIndex("ID_CLIENT"));
                a.ID_INTERLOCUTEUR = cur.getInt(cur.getColumnIndex("ID_INTERLOCUTEUR"));
                a.ID_DOMAINE_TYPE_RDV = cur.getInt(cur.getColumnIndex("ID_DOMAINE_TYPE_RDV"));
                a.ID_DOMAINE_STATUT_RDV = cur.getInt(cur.getColumnIndex("ID_DOMAINE_STATUT_RDV"));
                a.AGE_COMMENTAIRE = cur.getString(cur.getColumnIndex("AGE_COMMENTAIRE"));
                a.AGE_DATE_DEBUT = cur.getString(cur.getColumnIndex("AGE_DATE_DEBUT"));
                a.AGE_DATE_FIN = cur.getString(cur.getColumnIndex("AGE_DATE_FIN"));
                a.AGE_HEURE_DEBUT = cur.getString(cur.getColumnIndex("AGE_HEURE_DEBUT"));
                a.AGE_HEURE_FIN = cur.getString(cur.getColumnIndex("AGE_HEURE_FIN"));
                a.AGE_LIBELLE = cur.getString(cur.getColumnIndex("AGE_LIBELLE"));
                // Integer flags turn into booleans by sign, so 1 gives true and 0 gives false;
                // ARCHIVE is converted the same way.
                a.AGE_PERSONNEL = cur.getInt(cur.getColumnIndex("AGE_PERSONNEL")) > 0;
                // DATE_CREATION, DATE_MOV and DATE_INTEGRATION are read as long, unlike the AGE_
                // date fields, which are read as strings.
                a.DATE_CREATION = cur.getLong(cur.getColumnIndex("DATE_CREATION"));
                a.SITE_CREATION = cur.getInt(cur.getColumnIndex("SITE_CREATION"));
                a.DATE_MOV = cur.getLong(cur.getColumnIndex("DATE_MOV"));
                a.SITE_MOV = cur.getInt(cur.getColumnIndex("SITE_MOV"));
                a.CODE_MOV = cur.getString(cur.getColumnIndex("CODE_MOV"));
                a.DATE_INTEGRATION = cur.getLong(cur.getColumnIndex("DATE_INTEGRATION"));
                a.ARCHIVE = cur.getInt(cur.getColumnIndex("ARCHIVE")) > 0;

                // default colour when the appointment type has none
                if (cur.getString(cur.getColumnIndex("TPR_COULEUR")) != null)
                    a.COULEUR = cur.getString(cur.getColumnIndex("TPR_COULEUR"));
                else
                    a.COULEUR = "D3D3D3";
                add(a);
                cur.moveToNext();
            } while (!cur.isAfterLast());
        }
        cur.close();
    }


    public ArrayList<VDRAGENDA> getListVDRAGENDA() {
        return getAllValue();
    }

    /**
     * Only entries whose isModified is true are submitted. initEtat sits after the try, so it runs
     * even when submitChange throws, and that exception is only printed.
     */
    public void submitChanges() {
        for (VDRAGENDA a : getAllValue()) {
            if (a.isModified()) {
                try {
                    a.submitChange();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                a.initEtat();
            }
        }
    }
}
