/*
 * Reads the delivery delays of ART_SAISON_DELAI for one season and société, returning cursors with
 * _id set to ID_DOMAINE_DELAI, DEL_DATE reshaped in SQL and rows ordered by DEL_ORDRE, or the raw
 * DEL_DATE of one delay. getDateLivraisonAffinee adds a lower bound on the date; the shorter
 * overloads pass includeAll false.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_SAISON_DELAI;

public class ARTSAISONDELAI extends ART_SAISON_DELAI {

    public static Cursor getDateLivraison(int idDomaineSaison, int societeId) {
        return getDateLivraison(idDomaineSaison, societeId, false);
    }

    public static Cursor getDateLivraison(int idDomaineSaison, int societeId, boolean includeAll) {

        // The substr calls expect an eight-digit year, month, day text: 12345678 becomes
        // 78/56/1234, and substr(DEL_DATE,7) keeps everything from the seventh character on.
        String strSql = "select "
                + "ID_DOMAINE_DELAI as _id, "
                + "substr(DEL_DATE,7)||'/'||substr(DEL_DATE,5,2)||'/'||substr(DEL_DATE,1,4) as DEL_DATE, "
                + "DEL_ORDRE"
                + " from ART_SAISON_DELAI"
                + " where ID_DOMAINE_SAISON = " + scjInt.FormatDb(idDomaineSaison)
                + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)"
                + " and ID_SOCIETE= " + scjInt.FormatDb(societeId);
        // The blank row with _id -1 and DEL_ORDRE -1 sorts before any delay whose DEL_ORDRE is
        // zero or more.
        if (includeAll) {
            strSql = strSql + " UNION select -1 as _id, ' ' as DEL_DATE, -1 as DEL_ORDRE";
        }
        strSql = strSql + " order by DEL_ORDRE asc";

        return scjDB.execute(strSql);
    }

    public static Cursor getDateLivraisonAffinee(int idDomaineSaison, int societeId, long numDateActuelle) {
        return getDateLivraisonAffinee(idDomaineSaison, societeId, numDateActuelle, false);
    }

    /**
     * numDateActuelle is compared with DEL_DATE, so it must use the same eight-digit layout for
     * the >= bound to keep that day and later ones.
     */
    public static Cursor getDateLivraisonAffinee(int idDomaineSaison, int societeId, long numDateActuelle, boolean includeAll) {
        String strSql = "select "
                + "ID_DOMAINE_DELAI as _id, "
                + "substr(DEL_DATE,7)||'/'||substr(DEL_DATE,5,2)||'/'||substr(DEL_DATE,1,4) as DEL_DATE, "
                + "DEL_ORDRE"
                + " from ART_SAISON_DELAI"
                + " where ID_DOMAINE_SAISON = " + scjInt.FormatDb(idDomaineSaison)
                + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)"
                + " and ID_SOCIETE= " + scjInt.FormatDb(societeId)
                + " and DEL_DATE >=" + numDateActuelle;

        if (includeAll) {
            strSql = strSql + " UNION select -1 as _id, ' ' as DEL_DATE, -1 as DEL_ORDRE";
        }
        strSql = strSql + " order by DEL_ORDRE asc";

        return scjDB.execute(strSql);
    }

    /**
     * Returns DEL_DATE as stored, without the reshaping done in the cursor queries, or an empty
     * string when no live delay has that id.
     */
    public static String getDelaiLigne(int idDomaineDelai) {
        String strSql = "select "
                + "DEL_DATE"
                + " from ART_SAISON_DELAI"
                + " where ID_DOMAINE_DELAI = " + scjInt.FormatDb(idDomaineDelai)
                + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)";
        String delai = "";
        Cursor c = scjDB.execute(strSql);
        if (c != null & c.getCount() > 0) {
            c.moveToFirst();
            delai = c.getString(c.getColumnIndex("DEL_DATE"));
        }
        c.close();
        return delai;
    }

}
