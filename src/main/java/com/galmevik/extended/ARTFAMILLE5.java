/*
 * Reads the fifth family level from the local database by building SQL strings for scjDB, with
 * labels taken in the vendor's data language. It lists the families belonging to one fourth-level
 * domain, optionally filtered to a set of article or model ids, and looks up the label of a
 * model's or an article's family. Rows whose CODE_MOV is 'S' are skipped, while a null CODE_MOV is
 * kept. Callers own and must close the cursors from the list methods; the label lookups close
 * their cursor before returning.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_FAMILLE5;
import com.galmevik.softwearpad.appSession;

public class ARTFAMILLE5 extends ART_FAMILLE5 {

    /**
     * Shortcut without the blank row.
     */
    public static Cursor getFamille5(int iSsociete, int iDomaine) {
        return getFamille5(iSsociete, iDomaine, false);
    }

    /**
     * iDomaine matches ID_DOMAINE_FAMILLE4, the parent level. The inner label join removes
     * families that have no label in the vendor's language, and the _id alias suits Android's
     * CursorAdapter.
     */
    public static Cursor getFamille5(int iSsociete, int iDomaine, boolean pAjoutBlanc) {

        String sql;
        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        sql = "select  distinct id_domaine_famille5 as _id, CODE_FAMILLE5, DOM_LIBELLE, famille.FAM_DEFAUT, famille.FAM_ORDRE from ART_FAMILLE5 as famille";
        // Nothing from the parent table is selected, and the left join keeps orphan families;
        // distinct removes duplicate rows.
        sql += " left join ART_FAMILLE4 as famille4 on (famille.ID_SOCIETE = famille4.ID_SOCIETE)";
        sql += " and (famille.ID_DOMAINE_FAMILLE4 = famille4.ID_DOMAINE_FAMILLE4)";
        sql += " inner join PAR_DOMAINE_LIBELLE on ID_DOMAINE_FAMILLE5 = ID_DOMAINE and dom_table=" + scjChaine
                .FormatDb(
                        "ART_FAMILLE5");
        sql += " and ID_LANGUE = " + scjInt.FormatDb(langue);
        sql += " where famille.ID_SOCIETE = " + scjInt.FormatDb(iSsociete);
        sql += " and famille.ID_DOMAINE_FAMILLE4 = " + scjInt.FormatDb(iDomaine);
        sql += " and (famille.CODE_MOV <> " + scjChaine.FormatDb("S") + " or famille.CODE_MOV is null)";

        if (pAjoutBlanc) {
            // The blank choice carries _id -1 and FAM_ORDRE -1, placing it before any family whose
            // FAM_ORDRE is 0 or more. UNION also drops duplicate rows.
            sql += " UNION select -1 as _id, ' ' as CODE_FAMILLE5, ' ' as DOM_LIBELLE, 0 as FAM_DEFAUT, -1 as FAM_ORDRE";

        }
        sql += " order by famille.FAM_ORDRE, DOM_LIBELLE ASC";
        return scjDB.execute(sql);
    }

    public static Cursor getFamille5Tri(int iSsociete, int iDomaine, String ids, boolean pAjoutBlanc) {
        String sql;
        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        Boolean isAfficherCatalogueAvecColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;
        // When the colour-catalogue setting is on, the ids are article ids from article
        // classification; otherwise they are model ids from model classification. The alias mod is
        // the same either way.
        if (isAfficherCatalogueAvecColoris) {
            sql = "select  distinct famille5.id_domaine_famille5 as _id, CODE_FAMILLE5, DOM_LIBELLE, famille5.FAM_DEFAUT, famille5.FAM_ORDRE ";
            sql += " from ART_ARTICLE_CLASSIFICATION as mod ";
        } else {
            sql = "select  distinct famille5.id_domaine_famille5 as _id, CODE_FAMILLE5, DOM_LIBELLE, famille5.FAM_DEFAUT, famille5.FAM_ORDRE ";
            sql += " from ART_MODELE_CLASSIFICATION as mod ";
        }

        sql += " left join ART_FAMILLE5 as famille5";
        sql += " on famille5.id_domaine_famille5=mod.id_domaine_famille5 ";

        // This inner join drops classification rows with no family or no label in the language,
        // even though the family join above is a left join.
        sql += " inner join PAR_DOMAINE_LIBELLE on famille5.ID_DOMAINE_FAMILLE5 = ID_DOMAINE and dom_table=" + scjChaine
                .FormatDb("ART_FAMILLE5");
        sql += " and ID_LANGUE = " + scjInt.FormatDb(langue);
        sql += " where ID_SOCIETE = " + scjInt.FormatDb(iSsociete);
        sql += " and mod.ID_DOMAINE_FAMILLE4 = " + scjInt.FormatDb(iDomaine);
        sql += " and (famille5.CODE_MOV <> " + scjChaine.FormatDb("S") + " or famille5.CODE_MOV is null) ";
        if (isAfficherCatalogueAvecColoris) {
            sql += " and id_article in (" + formatIds(ids) + ")";

        } else {
            sql += " and id_modele in (" + formatIds(ids) + ")";

        }

        if (pAjoutBlanc) {
            sql += " UNION select -1 as _id, ' ' as CODE_FAMILLE5, ' ' as DOM_LIBELLE, 0 as FAM_DEFAUT, -1 as FAM_ORDRE";

        }
        sql += " order by famille5.FAM_ORDRE, DOM_LIBELLE ASC";
        Log.i("FAMILLE5 TRI", "sql:" + sql);
        return scjDB.execute(sql);
    }

    /**
     * Retourne le libelle de la famille 5 d'un modele.
     *
     * @param idSociete
     * @param idModele
     * @return le libelle, ou null si aucun
     */
    public static String getLibFamille5(int idSociete, int idModele) {
        String lib = null;

        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        // Both joins are left joins here, so a model classified without a family or label still
        // returns a row. The first row by CLA_ORDRE supplies the label.
        Cursor cr = scjDB.execute(" SELECT DOM_LIBELLE FROM ART_MODELE_CLASSIFICATION as mod "
                + " left join ART_FAMILLE5 as famille5 on famille5.ID_DOMAINE_FAMILLE5"
                + " = mod.ID_DOMAINE_FAMILLE5 " + " left join par_domaine_libelle as lib "
                + "on famille5.id_domaine_famille5= lib.id_domaine and dom_table="
                + scjChaine.FormatDb("ART_FAMILLE5") + " and ID_LANGUE =" + scjInt.FormatDb(langue) + " where "
                + "ID_SOCIETE" + "=" + scjInt.FormatDb(idSociete) + " and ID_MODELE=" + scjInt.FormatDb(idModele) +
                " and (mod.CODE_MOV <> " + scjChaine.FormatDb("S") + " or mod.CODE_MOV is null) order by " +
                "mod.CLA_ORDRE ASC");
        if (cr.getCount() > 0) {
            cr.moveToFirst();
            lib = cr.getString(cr.getColumnIndex("DOM_LIBELLE"));
        }
        cr.close();
        return lib;
    }

    public static String getLibArtFamille5(int pIdSociete, int pIdArticle) {
        String lib = null;

        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        // The highest ID_CLASSIFICATION is taken first, then the lowest CLA_ORDRE, and that row's
        // label is returned.
        Cursor cr = scjDB.execute(" SELECT DOM_LIBELLE FROM ART_ARTICLE_CLASSIFICATION as art "
                + " left join ART_FAMILLE5 as famille5 on famille5.ID_DOMAINE_FAMILLE5"
                + " = art.ID_DOMAINE_FAMILLE5 " + " left join par_domaine_libelle as lib "
                + "on famille5.id_domaine_famille5= lib.id_domaine and dom_table="
                + scjChaine.FormatDb("ART_FAMILLE5") + " and ID_LANGUE =" + scjInt.FormatDb(langue) + " where "
                + "ID_SOCIETE" + "=" + scjInt.FormatDb(pIdSociete) + " and ID_ARTICLE=" + scjInt.FormatDb(pIdArticle)
                + " and (art.CODE_MOV <> " + scjChaine.FormatDb("S")
                + " or art.CODE_MOV is null) order by art.ID_CLASSIFICATION DESC, art.CLA_ORDRE ASC");
        if (cr.getCount() > 0) {
            cr.moveToFirst();
            lib = cr.getString(cr.getColumnIndex("DOM_LIBELLE"));
        }
        cr.close();
        return lib;
    }

    /**
     * Converts comma-separated ids into formatted integers for the IN clause. Null yields "null",
     * so nothing matches. Whitespace-only pieces are skipped, and a non-integer piece throws
     * NumberFormatException. Example: " 8 ,9," trims to "8" and "9", and the trailing empty piece
     * is dropped.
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
