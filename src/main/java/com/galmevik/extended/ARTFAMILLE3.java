/*
 * Builds SQL for the third family level and runs it through scjDB. It either lists the families
 * under one second-level domain as a cursor, or looks up one label for a model or an article.
 * Every query takes the language from the vendor held by appSession and keeps only rows whose
 * CODE_MOV is not 'S' or is null. The list methods return their cursor open, so the caller must
 * close it; the label methods close theirs. The filtered list picks its source table from a
 * session setting and turns an id string into an IN list through formatIds.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_FAMILLE3;
import com.galmevik.softwearpad.appSession;

public class ARTFAMILLE3 extends ART_FAMILLE3 {

    /**
     * Same list without the blank row.
     */
    public static Cursor getFamille3(int iSsociete, int iDomaine) {
        return getFamille3(iSsociete, iDomaine, false);
    }

    /**
     * Lists the families whose parent domain is iDomaine. The inner join on PAR_DOMAINE_LIBELLE
     * drops any family that has no label in the vendor's language. Aliasing the id as _id lets the
     * cursor feed an Android CursorAdapter, which needs a column of that name.
     */
    public static Cursor getFamille3(int iSsociete, int iDomaine, boolean pAjoutBlanc) {

        String sql;

        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        sql = "select  distinct id_domaine_famille3 as _id, CODE_FAMILLE3, DOM_LIBELLE, famille.FAM_DEFAUT, famille.FAM_ORDRE from ART_FAMILLE3 as famille";
        // The left join selects no column and keeps families with no matching parent; distinct
        // collapses any duplicate rows the join produces.
        sql += " left join ART_FAMILLE2 as famille2 on (famille.ID_SOCIETE = famille2.ID_SOCIETE)";
        sql += " and (famille.ID_DOMAINE_FAMILLE2 = famille2.ID_DOMAINE_FAMILLE2)";
        sql += " inner join PAR_DOMAINE_LIBELLE on ID_DOMAINE_FAMILLE3 = ID_DOMAINE and dom_table=" + scjChaine
                .FormatDb(
                        "ART_FAMILLE3");
        sql += " and ID_LANGUE = " + scjInt.FormatDb(langue);
        sql += " where famille.ID_SOCIETE = " + scjInt.FormatDb(iSsociete);
        sql += " and famille.ID_DOMAINE_FAMILLE2 = " + scjInt.FormatDb(iDomaine);
        sql += " and (famille.CODE_MOV <> " + scjChaine.FormatDb("S") + " or famille.CODE_MOV is null)";

        if (pAjoutBlanc) {
            // The blank row has _id -1 and FAM_ORDRE -1, so it sorts ahead of any family whose
            // FAM_ORDRE is 0 or more. UNION also removes duplicate rows.
            sql += " UNION select -1 as _id, ' ' as CODE_FAMILLE3, ' ' as DOM_LIBELLE, 0 as FAM_DEFAUT, -1 as FAM_ORDRE";

        }
        sql += " order by famille.FAM_ORDRE, DOM_LIBELLE ASC";
        return scjDB.execute(sql);
    }

    public static Cursor getFamille3Tri(int iSsociete, int iDomaine, String ids, boolean pAjoutBlanc) {
        String sql;
        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        Boolean isAfficherCatalogueAvecColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;
        // With the colour-catalogue setting on, ids are article ids matched in article
        // classification; otherwise they are model ids matched in model classification. Both
        // tables are aliased mod, so the rest of the query is shared.
        if (isAfficherCatalogueAvecColoris) {
            sql = "select  distinct famille3.id_domaine_famille3 as _id, CODE_FAMILLE3, DOM_LIBELLE, famille3.FAM_DEFAUT, famille3.FAM_ORDRE ";
            sql += " from ART_ARTICLE_CLASSIFICATION as mod ";
        } else {
            sql = "select  distinct famille3.id_domaine_famille3 as _id, CODE_FAMILLE3, DOM_LIBELLE, famille3.FAM_DEFAUT, famille3.FAM_ORDRE ";
            sql += " from ART_MODELE_CLASSIFICATION as mod ";
        }

        sql += " left join ART_FAMILLE3 as famille3";
        sql += " on famille3.id_domaine_famille3=mod.id_domaine_famille3 ";

        // This join is inner, so classification rows with no family or no label in the language
        // are dropped despite the left join above.
        sql += " inner join PAR_DOMAINE_LIBELLE on famille3.ID_DOMAINE_FAMILLE3 = ID_DOMAINE and dom_table=" + scjChaine
                .FormatDb("ART_FAMILLE3");
        sql += " and ID_LANGUE = " + scjInt.FormatDb(langue);
        sql += " where ID_SOCIETE = " + scjInt.FormatDb(iSsociete);
        sql += " and mod.ID_DOMAINE_FAMILLE2 = " + scjInt.FormatDb(iDomaine);
        sql += " and (famille3.CODE_MOV <> " + scjChaine.FormatDb("S") + " or famille3.CODE_MOV is null) ";
        if (isAfficherCatalogueAvecColoris) {
            sql += " and id_article in (" + formatIds(ids) + ")";
        } else {
            sql += " and id_modele in (" + formatIds(ids) + ")";
        }

        if (pAjoutBlanc) {
            sql += " UNION select -1 as _id, ' ' as CODE_FAMILLE3, ' ' as DOM_LIBELLE, 0 as FAM_DEFAUT, -1 as FAM_ORDRE";

        }
        sql += " order by famille3.FAM_ORDRE, DOM_LIBELLE ASC";
        Log.i("FAMILLE3 TRI", "sql:" + sql);
        return scjDB.execute(sql);
    }

    /**
     * Retourne le libelle de la famille 3 d'un modele.
     *
     * @param idSociete
     * @param idModele
     * @return le libelle, ou null si aucun
     */
    public static String getLibFamille3(int idSociete, int idModele) {
        String lib = null;

        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        Cursor cr = scjDB.execute(" SELECT DOM_LIBELLE FROM ART_MODELE_CLASSIFICATION as mod "
                + " left join ART_FAMILLE3 as famille3 on famille3.ID_DOMAINE_FAMILLE3"
                + " = mod.ID_DOMAINE_FAMILLE3 " + " left join par_domaine_libelle as lib "
                + "on famille3.id_domaine_famille3= lib.id_domaine and dom_table="
                + scjChaine.FormatDb("ART_FAMILLE3") + " and ID_LANGUE =" + scjInt.FormatDb(langue) + " where "
                + "ID_SOCIETE" + "=" + scjInt.FormatDb(idSociete) + " and ID_MODELE=" + scjInt.FormatDb(idModele)
                + " and (mod.CODE_MOV <> " + scjChaine.FormatDb("S") + " or mod.CODE_MOV is null) order by mod.CLA_ORDRE ASC");
        // Both joins are left joins, so a classification with no family or label still gives a
        // row. The row with the lowest CLA_ORDRE wins.
        if (cr.getCount() > 0) {
            cr.moveToFirst();
            lib = cr.getString(cr.getColumnIndex("DOM_LIBELLE"));
        }
        cr.close();
        return lib;
    }

    public static String getLibArtFamille3(int idSociete, int idArticle) {
        String lib = null;

        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        Cursor cr = scjDB.execute(" SELECT DOM_LIBELLE FROM ART_ARTICLE_CLASSIFICATION as art "
                + " left join ART_FAMILLE3 as famille3 on famille3.ID_DOMAINE_FAMILLE3"
                + " = art.ID_DOMAINE_FAMILLE3 " + " left join par_domaine_libelle as lib "
                + "on famille3.id_domaine_famille3= lib.id_domaine and dom_table="
                + scjChaine.FormatDb("ART_FAMILLE3") + " and ID_LANGUE =" + scjInt.FormatDb(langue) + " where "
                + "ID_SOCIETE" + "=" + scjInt.FormatDb(idSociete) + " and ID_ARTICLE=" + scjInt.FormatDb(idArticle)
                + " and (art.CODE_MOV <> " + scjChaine.FormatDb("S")
                + " or art.CODE_MOV is null) order by art.ID_CLASSIFICATION DESC, art.CLA_ORDRE ASC");
        // Sorting by ID_CLASSIFICATION descending first means the highest classification id wins,
        // and CLA_ORDRE only breaks ties.
        if (cr.getCount() > 0) {
            cr.moveToFirst();
            lib = cr.getString(cr.getColumnIndex("DOM_LIBELLE"));
        }
        cr.close();
        return lib;
    }

    /**
     * Turns a comma-separated id string into SQL integer literals. Null gives "null", so the IN
     * test matches no row, and an empty or all-blank string gives an empty list. Each piece is
     * trimmed and parsed as an int, so non-numeric text throws NumberFormatException. Example:
     * "12, ,7" skips the blank piece and yields FormatDb(12) + "," + FormatDb(7).
     */
    private static String formatIds(String ids) {
        if (ids == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            String v = id.trim();
            if (v.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(scjInt.FormatDb(Integer.parseInt(v)));
        }
        return sb.toString();
    }

}
