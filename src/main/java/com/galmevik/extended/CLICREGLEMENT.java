/*
 * Reads payment-condition lookups for a company: a list cursor with translated labels and an
 * optional blank entry, and single-value conversions between domain id, code and label. Every
 * query ignores rows whose CODE_MOV is "S" and keeps those where it is null. The list variant
 * returns its cursor open for the caller. The single-value helpers close theirs and return "" or 0
 * when nothing matches.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_CREGLEMENT;
import com.galmevik.softwearpad.appSession;

public class CLICREGLEMENT extends CLI_CREGLEMENT {
    public static Cursor getConditionReglement(int id_societe) {
        return getConditionReglement(id_societe, false);
    }

    /**
     * A null or zero value adds the blank entry, and any other value lists only real conditions.
     * For example, 0 maps to true and 7 maps to false.
     */
    public static Cursor getConditionReglement(int id_societe, Integer default_value) {
        return getConditionReglement(id_societe, default_value == null || default_value == 0);
    }

    public static Cursor getConditionReglement(int id_societe, boolean default_value) {
        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        // The language test sits in the join, so a condition with no label in the seller's
        // language still appears, with a null DOM_LIBELLE. distinct folds the duplicate rows the
        // join can produce.
        String sql = "select  distinct id_domaine_creglement as _id, CODE_CREGLEMENT , DOM_LIBELLE, CREG_DEFAUT, CREG_ORDRE " +
                "from CLI_CREGLEMENT as reg " +
                "left join PAR_DOMAINE_LIBELLE as domaine on id_domaine_creglement= id_domaine and dom_table=" + scjChaine.FormatDb("CLI_CREGLEMENT") + " " +
                "and ID_LANGUE =" + scjInt.FormatDb(id_langue) + " where ID_SOCIETE=" + scjInt.FormatDb(id_societe) + " " +
                "and (reg.CODE_MOV <> " + scjChaine.FormatDb("S") + " or reg.CODE_MOV is null)  ";
        if (default_value) {
            // The blank entry has _id -1 and CREG_ORDRE 0, so it sorts by label among the other
            // order-0 rows. UNION also drops duplicate rows from the combined result.
            sql += " UNION select -1 as _id, ' ' as CODE_CREGLEMENT, ' ' as DOM_LIBELLE, '' as CREG_DEFAUT, 0 as CREG_ORDRE";

        }
        sql += " order by CREG_ORDRE,DOM_LIBELLE ASC";
        return scjDB.execute(sql);
    }

    /**
     * Returns the DOM_LIBELLE of the first matching row, joined in the seller's language, or ""
     * when no live row has this domain id.
     */
    public static String getLibConditionReglement(int id_domaine) {
        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String sql = "select  distinct id_domaine_creglement as _id, CODE_CREGLEMENT , DOM_LIBELLE from CLI_CREGLEMENT as reglement" +
                " left join PAR_DOMAINE_LIBELLE as domaine on id_domaine_creglement= id_domaine and dom_table=" + scjChaine.FormatDb("CLI_CREGLEMENT") + " and ID_LANGUE =" + scjInt.FormatDb(id_langue) +
                " where ID_DOMAINE_CREGLEMENT=" + scjInt.FormatDb(id_domaine) +
                " and (reglement.CODE_MOV <> " + scjChaine.FormatDb("S") + " or reglement.CODE_MOV is null)  ";
        Cursor c = scjDB.execute(sql);
        String libelle = "";
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            libelle = c.getString(c.getColumnIndex("DOM_LIBELLE"));
        }

        c.close();
        return libelle;
    }

    /**
     * Looks up the code with no language join, and returns "" when the id has no live row.
     */
    public static String getCodeConditionReglement(int id_domaine) {
        String sql = "select  CODE_CREGLEMENT from CLI_CREGLEMENT as reglement where ID_DOMAINE_CREGLEMENT=" + scjInt.FormatDb(id_domaine) +
                " and (reglement.CODE_MOV <> " + scjChaine.FormatDb("S") + " or reglement.CODE_MOV is null)  ";
        Cursor c = scjDB.execute(sql);
        String code = "";
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            code = c.getString(c.getColumnIndex("CODE_CREGLEMENT"));
        }

        c.close();
        return code;
    }

    /**
     * Reverse lookup from a company and code to the condition's domain id; returns 0 when nothing
     * matches.
     */
    public static int getConditionReglement(int id_societe, String code) {
        String sql = "select  distinct id_domaine_creglement as _id " +
                "from CLI_CREGLEMENT as reg " +
                "where ID_SOCIETE=" + scjInt.FormatDb(id_societe) + " " +
                "and CODE_CREGLEMENT=" + scjChaine.FormatDb(code) + " " +
                "and (reg.CODE_MOV <> " + scjChaine.FormatDb("S") + " or reg.CODE_MOV is null)  ";
        Cursor c = scjDB.execute(sql);
        int id = 0;
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            id = c.getInt(c.getColumnIndex("_id"));
        }

        c.close();
        return id;
    }

}
