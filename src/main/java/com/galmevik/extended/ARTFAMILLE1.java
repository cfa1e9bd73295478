/*
 * Queries first-level article families for a company: a full list, a list cut down to the families
 * used by given articles or models, and a label lookup for a single model or article. Labels are
 * read from PAR_DOMAINE_LIBELLE for the table "ART_FAMILLE1" in the session seller's data
 * language, and rows with CODE_MOV "S" are dropped. The session setting
 * isAfficherCatalogueAvecColoris decides whether the filtered list reads article or model
 * classification. List methods return open cursors keyed by _id.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_FAMILLE1;
import com.galmevik.softwearpad.appSession;

public class ARTFAMILLE1 extends ART_FAMILLE1 {

    public ARTFAMILLE1() {

    }

    /**
     * Calls the two-argument form with false, so no blank row is added.
     */
    public static Cursor getFamille1(int id_societe) {
        return getFamille1(id_societe, false);
    }

    public static Cursor getFamille1(int id_societe, boolean drawLigneVide) {

        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        // The inner join drops families that have no label in the session language, so the list
        // holds only labelled families.
        String sql = "select  distinct id_domaine_famille1 as _id, CODE_FAMILLE1 , DOM_LIBELLE, FAM_DEFAUT, FAM_ORDRE " +
                "from ART_FAMILLE1 as famille " +
                "inner join PAR_DOMAINE_LIBELLE as domaine on id_domaine_famille1= id_domaine and dom_table=" + scjChaine.FormatDb("ART_FAMILLE1") + " and ID_LANGUE =" + scjInt.FormatDb(id_langue)+" "+
                "where ID_SOCIETE=" + scjInt.FormatDb(id_societe) + " and (famille.CODE_MOV <> " + scjChaine.FormatDb("S") + " or famille.CODE_MOV is null)";
        if (drawLigneVide) {
            sql += " UNION select -1 as _id, ' ' as CODE_FAMILLE1, ' ' as DOM_LIBELLE, 0 as FAM_DEFAUT, -1 as FAM_ORDRE";
        }
        sql += " order by FAM_ORDRE, DOM_LIBELLE ASC ";

        return scjDB.execute(sql);
    }

    /**
     * listeIds is pasted unchanged into an IN clause, so it must be a comma-separated list of ids
     * such as "12,15". These are article ids or model ids, depending on the session setting.
     */
    public static Cursor getFamille1Tri(int id_societe, String listeIds, boolean drawLigneVide) {

        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        // The Boolean is unboxed in the tests below, so a null setting would throw a
        // NullPointerException.
        Boolean triColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;

        String sql;
        // Both branches alias the classification table as mod, so the join and filter text that
        // follows can be shared by either table.
        if (triColoris) {
            sql = "select distinct famille1.id_domaine_famille1 as _id , CODE_FAMILLE1, DOM_LIBELLE, FAM_DEFAUT, FAM_ORDRE from " +
                    " art_article_classification as mod ";
        } else {
            sql = "select distinct famille1.id_domaine_famille1 as _id , CODE_FAMILLE1, DOM_LIBELLE, FAM_DEFAUT, FAM_ORDRE from " +
                    " art_modele_classification as mod ";
        }
        // The left join to the family is followed by an inner join on its label, so a
        // classification row only appears if its family has a label in this language.
        sql = sql +
                "left join art_famille1 as famille1 on famille1.id_domaine_famille1=mod.id_domaine_famille1 " +
                " inner join PAR_DOMAINE_LIBELLE as domaine on famille1.id_domaine_famille1= id_domaine and dom_table=" + scjChaine.FormatDb("ART_FAMILLE1") + " and ID_LANGUE =" + scjInt.FormatDb(id_langue) +
                " where ID_SOCIETE=" + scjInt.FormatDb(id_societe) +
                " and (famille1.CODE_MOV <> " + scjChaine.FormatDb("S") +
                " or famille1.CODE_MOV is null) ";
        // The id column must match the chosen table: articles for the article classification,
        // models for the model classification.
        if (triColoris) {
            sql += " and id_article in (" + listeIds + ")";
        } else {
            sql += " and id_modele in (" + listeIds + ")";
        }
        // Adds the same blank row as getFamille1: _id -1 and order -1, which puts it first in the
        // sort.
        if (drawLigneVide) {
            sql += " UNION select -1 as _id, ' ' as CODE_FAMILLE1, ' ' as DOM_LIBELLE, 0 as FAM_DEFAUT, -1 as FAM_ORDRE";
        }
        sql += " order by FAM_ORDRE, DOM_LIBELLE ASC ";

        Log.i("FAMILLE1 TRI", "sql:" + sql);

        return scjDB.execute(sql);
    }

    /**
     * Returns null when the model has no live classification. Only the first row is read, chosen
     * by the highest ID_CLASSIFICATION and then the lowest CLA_ORDRE. For example, rows (3, 2) and
     * (5, 1) yield the label for classification 5.
     */
    public static String getLibFamille1(int id_societe, int id_modele) {

        String libelle_famille1 = null;
        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String sql = " SELECT DOM_LIBELLE FROM ART_MODELE_CLASSIFICATION as mod " +
                " left join ART_FAMILLE1 as famille1 on famille1.ID_DOMAINE_FAMILLE1 = mod.ID_DOMAINE_FAMILLE1 " +
                " left join par_domaine_libelle as lib on famille1.id_domaine_famille1= lib.id_domaine and dom_table=" + scjChaine.FormatDb("ART_FAMILLE1") + " and ID_LANGUE =" + scjInt.FormatDb(id_langue) +
                " where ID_SOCIETE=" + scjInt.FormatDb(id_societe) +
                " and ID_MODELE=" + scjInt.FormatDb(id_modele) +
                " and (mod.CODE_MOV <> " + scjChaine.FormatDb("S") +
                " or mod.CODE_MOV is null) order by mod.ID_CLASSIFICATION DESC, mod.CLA_ORDRE ASC";
        Cursor dc = scjDB.execute(sql);
        if (dc.getCount() > 0) {
            dc.moveToFirst();
            libelle_famille1 = dc.getString(dc.getColumnIndex("DOM_LIBELLE"));
        }

        dc.close();

        return libelle_famille1;

    }

    /**
     * Works like getLibFamille1 and uses the same ordering, but reads ART_ARTICLE_CLASSIFICATION
     * filtered on the article id.
     */
    public static String getLibArtFamille1(int id_societe, int id_article) {

        String libelle_famille1 = null;
        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String sql = " SELECT DOM_LIBELLE FROM ART_ARTICLE_CLASSIFICATION as art " +
                " left join ART_FAMILLE1 as famille1 on famille1.ID_DOMAINE_FAMILLE1 = art.ID_DOMAINE_FAMILLE1 " +
                " left join par_domaine_libelle as lib on famille1.id_domaine_famille1= lib.id_domaine and dom_table=" + scjChaine.FormatDb("ART_FAMILLE1") + " and ID_LANGUE =" + scjInt.FormatDb(id_langue) +
                " where ID_SOCIETE=" + scjInt.FormatDb(id_societe) +
                " and ID_ARTICLE=" + scjInt.FormatDb(id_article) +
                " and (art.CODE_MOV <> " + scjChaine.FormatDb("S") +
                " or art.CODE_MOV is null) order by art.ID_CLASSIFICATION DESC, art.CLA_ORDRE ASC";
        Cursor dc = scjDB.execute(sql);
        if (dc.getCount() > 0) {
            dc.moveToFirst();
            libelle_famille1 = dc.getString(dc.getColumnIndex("DOM_LIBELLE"));
        }

        dc.close();

        return libelle_famille1;

    }

}
