/*
 * Reads legal-form lookups for a company: a labelled list with an optional blank entry, the rows
 * flagged as default, and conversions between domain id and code. List cursors are returned open
 * to the caller. The single-value helpers close theirs and fall back to "" or 0. Every query skips
 * rows whose CODE_MOV is "S".
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_FORME_JURIDIQUE;
import com.galmevik.softwearpad.appSession;

public class CLIFORMEJURIDIQUE extends CLI_FORME_JURIDIQUE {
    public static Cursor getForme(int id_societe) {
        return getForme(id_societe, false);
    }

    /**
     * Null, 0 and -1 each add the blank entry, which matches the blank row's _id of -1.
     */
    public static Cursor getForme(int id_societe, Integer default_value) {
        return getForme(id_societe, default_value == null || default_value == 0 || default_value == -1);
    }

    public static Cursor getForme(int id_societe, boolean default_value) {
        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        // Here ID_LANGUE is tested in WHERE rather than in the join. A row is kept only when it
        // equals the seller's data language, and a null there fails the comparison.
        String sql = "select distinct id_domaine_forme_juridique as _id, CODE_FORME_JURIDIQUE , DOM_LIBELLE, FOR_DEFAUT, FOR_ORDRE " +
                "from CLI_FORME_JURIDIQUE as forme " +
                "left join PAR_DOMAINE_LIBELLE as domaine on id_domaine_forme_juridique = id_domaine and dom_table=" + scjChaine.FormatDb("CLI_FORME_JURIDIQUE")
                + " where ID_SOCIETE=" + scjInt.FormatDb(id_societe) + " "
                + "and (forme.CODE_MOV <> " + scjChaine.FormatDb("S") + " or forme.CODE_MOV is null) "
                + "and ID_LANGUE = " + scjInt.FormatDb(id_langue);
        if (default_value) {
            // FOR_ORDRE -1 sorts the blank entry ahead of forms with order 0 or more.
            sql += " UNION select -1 as _id, ' ' as CODE_FORME_JURIDIQUE, ' ' as DOM_LIBELLE, 0 as FOR_DEFAUT, -1 as FOR_ORDRE";

        }
        sql += " order by FOR_ORDRE, DOM_LIBELLE ASC";
        return scjDB.execute(sql);
    }

    /**
     * Returns every live form flagged for_defaut = 1 for the company, as id and code only, with no
     * labels. More than one row can come back, and the caller closes the cursor.
     */
    public static Cursor getFormeDefaut(int id_societe) {
        return scjDB.execute(
            "select  distinct id_domaine_forme_juridique as _id, CODE_FORME_JURIDIQUE " +
                "from CLI_FORME_JURIDIQUE " +
                "where ID_SOCIETE="+scjInt.FormatDb(id_societe)+" " +
                "and (CODE_MOV <> "+scjChaine.FormatDb("S")+" or CODE_MOV is null) " +
                "and for_defaut = 1 ");
    }

    /**
     * Returns the code for a domain id, not limited to a company, or "" when no live row matches.
     */
    public static String getCodeFormeJuridique(int id_domaine) {
        String sql = "select  CODE_FORME_JURIDIQUE from CLI_FORME_JURIDIQUE " +
                "where ID_DOMAINE_FORME_JURIDIQUE=" + scjInt.FormatDb(id_domaine) + " " +
                "and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)";
        Cursor c = scjDB.execute(sql);
        String code = "";
        if (c!= null && c.getCount()>0) {
            c.moveToFirst();
            code = c.getString(c.getColumnIndex("CODE_FORME_JURIDIQUE"));
        }

        c.close();
        return code;
    }

    /**
     * Returns the domain id for a company and code, or 0 when no live row matches. With several
     * matches, the first row returned is used.
     */
    public static int getFormeJuridique(int id_societe, String code) {
        String sql = "select  ID_DOMAINE_FORME_JURIDIQUE as _id from CLI_FORME_JURIDIQUE " +
                "where ID_SOCIETE=" + scjInt.FormatDb(id_societe) + " " +
                "and CODE_FORME_JURIDIQUE = " + scjChaine.FormatDb(code) + " " +
                "and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)";
        Cursor c = scjDB.execute(sql);
        int id = 0;
        if (c!= null && c.getCount()>0) {
            c.moveToFirst();
            id = c.getInt(c.getColumnIndex("_id"));
        }

        c.close();
        return id;
    }
}
