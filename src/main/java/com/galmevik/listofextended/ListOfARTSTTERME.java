/*
 * Loads the ART_STTERME rows for one depot, article and size that become available on or after a
 * given date into a typed entity list. The parameterised constructor runs its query through
 * scjDB.execute and maps each row to an ARTSTTERME; the empty constructor builds an empty list.
 */
package com.galmevik.listofextended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.extended.ARTSTTERME;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;

public class ListOfARTSTTERME extends ListOfscjEntity<ARTSTTERME> {

    public ListOfARTSTTERME() {

    }

    public ListOfARTSTTERME(Integer idDepot, Integer idArticle, Integer idTaille, Integer idSaison, Long date) {
        // Season matches either the given idSaison or -1, so rows stored with -1 are returned for
        // every season. Rows with CODE_MOV "S" are excluded, while rows with a null CODE_MOV are
        // kept.
        String sql = "SELECT * from ART_STTERME where ID_DOMAINE_DEPOT = " + scjInt.FormatDb(idDepot)
                + " and  (ID_DOMAINE_SAISON =" + scjInt.FormatDb(idSaison) + " or ID_DOMAINE_SAISON=-1)"
                + " and  ID_ARTICLE = " + scjInt.FormatDb(idArticle)
                + " and  ID_DOMAINE_TAILLE = " + scjInt.FormatDb(idTaille)
                + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)"
                + " and STT_DTDISPONIBLE >= " + date;
        Log.i("LISTE","STTERME:" + sql);
        Cursor c = scjDB.execute(sql);

        // moveToFirst runs only after the count check, because the do-while body reads the current
        // row before any end test. Each pass appends one entity and advances until isAfterLast.
        if (c.getCount() > 0) {
            c.moveToFirst();

            do {
                ARTSTTERME artstterme = new ARTSTTERME();
                artstterme.ID_DOMAINE_DEPOT = c.getInt(c.getColumnIndex("ID_DOMAINE_DEPOT"));
                artstterme.ID_DOMAINE_SAISON = c.getInt(c.getColumnIndex("ID_DOMAINE_SAISON"));
                artstterme.ID_ARTICLE = c.getInt(c.getColumnIndex("ID_ARTICLE"));
                artstterme.ID_DOMAINE_TAILLE = c.getInt(c.getColumnIndex("ID_DOMAINE_TAILLE"));
                artstterme.STT_QUANTITE = c.getFloat(c.getColumnIndex("STT_QUANTITE"));
                artstterme.STT_DTDISPONIBLE = c.getLong(c.getColumnIndex("STT_DTDISPONIBLE"));
                artstterme.DATE_CREATION = c.getLong(c.getColumnIndex("DATE_CREATION"));
                artstterme.SITE_CREATION = c.getInt(c.getColumnIndex("SITE_CREATION"));
                artstterme.DATE_MOV = c.getLong(c.getColumnIndex("DATE_MOV"));
                artstterme.SITE_MOV = c.getInt(c.getColumnIndex("SITE_MOV"));
                artstterme.CODE_MOV = c.getString(c.getColumnIndex("CODE_MOV"));
                artstterme.DATE_INTEGRATION = c.getLong(c.getColumnIndex("DATE_INTEGRATION"));
                artstterme.ARCHIVE = c.getInt(c.getColumnIndex("ARCHIVE")) > 0;
                this.add(artstterme);
                c.moveToNext();
            } while (!c.isAfterLast());

        }

        c.close();
    }

}
