/*
 * Runs SQL lookups on the depot table through scjDB: a cursor listing a company's depots, and
 * single-value lookups that turn a depot id into its code or label, or a company and code into an
 * id. Every query skips rows whose CODE_MOV is "S". Labels come from PAR_DOMAINE_LIBELLE, matched
 * on the table name "ART_DEPOT" and on the language id of the current session's seller.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_DEPOT;
import com.galmevik.softwearpad.appSession;

public class ARTDEPOT extends ART_DEPOT {

    public ARTDEPOT() {

    }

    /**
     * Calls the boolean form with false, so the list never gets the blank leading row.
     */
    public static Cursor getDepot(int id_societe) {
        return getDepot(id_societe, false);
    }

    /**
     * Passes true when the flag is null or 0 and false for any other value, so drawLigneVide = 1
     * gives a list without the blank row.
     */
    public static Cursor getDepot(int id_societe, Integer drawLigneVide) {

        return getDepot(id_societe, (drawLigneVide == null || drawLigneVide == 0));
    }

    /**
     * The cursor is returned open with the id aliased as _id, and this method does not close it.
     */
    public static Cursor getDepot(int id_societe, boolean drawLigneVide) {

        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        // The left join keeps depots that have no label in the seller's language; for those,
        // DOM_LIBELLE comes back null.
        String sql = " select  distinct depot.id_domaine_depot as _id, CODE_DEPOT, DOM_LIBELLE,DEP_DEFAUT,DEP_ORDRE " +
                " from ART_DEPOT as depot " +
                " left join PAR_DOMAINE_LIBELLE on depot.ID_DOMAINE_DEPOT=ID_DOMAINE and dom_table=" + scjChaine.FormatDb("ART_DEPOT") + " and ID_LANGUE =" + scjInt.FormatDb(id_langue) +
                " where depot.ID_SOCIETE=" + scjInt.FormatDb(id_societe) + " and (depot.CODE_MOV <> " + scjChaine.FormatDb("S") + " or depot.CODE_MOV is null) ";
        // The blank row has _id -1, blank code and label, and DEP_ORDRE -1, so the ordering below
        // places it before any depot with a higher order value.
        if (drawLigneVide) {
            sql += " UNION select -1 as _id, ' ' as CODE_DEPOT, ' ' as DOM_LIBELLE, 0 as DEP_DEFAUT, -1 as DEP_ORDRE";
        }
        // This ORDER BY applies to the whole result, including the unioned blank row.
        sql += " order by DEP_ORDRE, DOM_LIBELLE ASC ";

        Log.i("DEPOT", "SQL:" + sql);

        return scjDB.execute(sql);

    }

    /**
     * Returns "" when no live depot has this id; when several rows match, only the first row the
     * database returns is read.
     */
    public static String getCodeDepot(int id_depot) {

        String code_depot = "";

        String sql = " select  CODE_DEPOT " +
                " from ART_DEPOT as depot " +
                " where depot.ID_DOMAINE_DEPOT=" + scjInt.FormatDb(id_depot) +
                " and (depot.CODE_MOV <> " + scjChaine.FormatDb("S") + " or depot.CODE_MOV is null) ";

        Cursor dep = scjDB.execute(sql);

        if (dep != null && dep.getCount() > 0) {
            dep.moveToFirst();
            code_depot = dep.getString(dep.getColumnIndex("CODE_DEPOT"));
        }
        if (dep != null) {
            dep.close();
        }

        return code_depot;
    }

    /**
     * Follows the same steps as getCodeDepot but reads the label joined for the session language.
     * It returns "" when no depot matches.
     */
    public static String getLibDepot(int id_depot) {

        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        String lib_depot = "";

        String sql = " select  DOM_LIBELLE " +
                " from ART_DEPOT as depot " +
                " left join PAR_DOMAINE_LIBELLE on depot.ID_DOMAINE_DEPOT=ID_DOMAINE and dom_table=" + scjChaine.FormatDb("ART_DEPOT") + " and ID_LANGUE =" + scjInt.FormatDb(id_langue) +
                " where depot.ID_DOMAINE_DEPOT=" + scjInt.FormatDb(id_depot) +
                " and (depot.CODE_MOV <> " + scjChaine.FormatDb("S") + " or depot.CODE_MOV is null) ";

        Cursor dep = scjDB.execute(sql);

        if (dep != null && dep.getCount() > 0) {
            dep.moveToFirst();
            lib_depot = dep.getString(dep.getColumnIndex("DOM_LIBELLE"));
        }
        dep.close();

        return lib_depot;
    }

    /**
     * Returns 0 when the company has no live depot with this code; otherwise it returns the id
     * from the first matching row.
     */
    public static int getDepot(int id_societe, String code_depot) {

        int id_depot = 0;

        String sql = " select  ID_DOMAINE_DEPOT as _id " +
                " from ART_DEPOT as depot " +
                " where depot.ID_SOCIETE=" + scjInt.FormatDb(id_societe) +
                " and CODE_DEPOT=" + scjChaine.FormatDb(code_depot) +
                " and (depot.CODE_MOV <> " + scjChaine.FormatDb("S") + " or depot.CODE_MOV is null) ";

        Cursor dep = scjDB.execute(sql);

        if (dep != null && dep.getCount() > 0) {
            dep.moveToFirst();
            id_depot = dep.getInt(dep.getColumnIndex("_id"));
        }
        dep.close();

        return id_depot;
    }

}
