/*
 * Queries second-level article families inside a given first-level family. It builds a full list,
 * a list cut down to the families used by given articles or models, and label lookups for a model
 * or an article. Labels come from PAR_DOMAINE_LIBELLE for "ART_FAMILLE2" in the session seller's
 * language, and rows with CODE_MOV "S" are excluded. The session setting
 * isAfficherCatalogueAvecColoris picks which classification table the filtered list reads. List
 * results are returned as open cursors with the id aliased to _id.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_FAMILLE2;
import com.galmevik.softwearpad.appSession;

public class ARTFAMILLE2 extends ART_FAMILLE2 {

    /**
     * Calls the three-argument form with false, so no blank row is added.
     */
    public static Cursor getFamille2(int id_societe, int id_famille1) {
        return getFamille2(id_societe, id_famille1, false);
    }

    public static Cursor getFamille2(int id_societe, int id_famille1, boolean drawLigneVide) {

        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        // The inner join keeps only second-level families that have a label in the session
        // language.
        String sql = "select  distinct id_domaine_famille2 as _id, CODE_FAMILLE2, DOM_LIBELLE, famille.FAM_DEFAUT, famille.FAM_ORDRE from ART_FAMILLE2 as famille inner join PAR_DOMAINE_LIBELLE on ID_DOMAINE_FAMILLE2 = ID_DOMAINE and dom_table=" + scjChaine.FormatDb("ART_FAMILLE2") + " and ID_LANGUE = " + scjInt.FormatDb(id_langue);
        sql += " where famille.ID_SOCIETE = " + scjInt.FormatDb(id_societe);
        // In this method the parent filter is tested on the second-level family row itself.
        sql += " and famille.ID_DOMAINE_FAMILLE1 = " + scjInt.FormatDb(id_famille1);
        sql += " and (famille.CODE_MOV <> " + scjChaine.FormatDb("S") + " or famille.CODE_MOV is null)";
        if (drawLigneVide) {
            // The blank row has _id -1 and FAM_ORDRE -1, so the ordering places it ahead of
            // families with a higher order value.
            sql += " UNION select -1 as _id, ' ' as CODE_FAMILLE2, ' ' as DOM_LIBELLE, 0 as FAM_DEFAUT, -1 as FAM_ORDRE";
        }
        sql += " order by famille.FAM_ORDRE, DOM_LIBELLE ASC ";

        return scjDB.execute(sql);

    }

    /**
     * listeIds goes straight into an IN clause and must be a comma-separated id list such as
     * "4,9". The ids are articles when the coloris setting is true and models otherwise.
     */
    public static Cursor getFamille2Tri(int id_societe, int id_famille1, String listeIds, boolean drawLigneVide) {

        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        // The Boolean is unboxed in the tests below, so a null setting would throw.
        Boolean afficherCatalogueAvecColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;

        String sql = "select  distinct famille2.id_domaine_famille2 as _id, CODE_FAMILLE2, DOM_LIBELLE, famille2.FAM_DEFAUT, famille2.FAM_ORDRE ";
        if (afficherCatalogueAvecColoris) {
            sql += " from ART_ARTICLE_CLASSIFICATION as mod ";
        } else {
            sql += " from ART_MODELE_CLASSIFICATION as mod ";
        }
        // The left join is followed by an inner join on the label, so only families that have a
        // label in this language reach the result.
        sql += " left join ART_FAMILLE2 as famille2 on famille2.id_domaine_famille2=mod.id_domaine_famille2 ";

        sql += " inner join PAR_DOMAINE_LIBELLE on famille2.ID_DOMAINE_FAMILLE2 = ID_DOMAINE and dom_table=" + scjChaine.FormatDb("ART_FAMILLE2") + " and ID_LANGUE = " + scjInt.FormatDb(id_langue);
        sql += " where ID_SOCIETE = " + scjInt.FormatDb(id_societe);
        // In this method the parent filter is tested on the classification row, not on the
        // second-level family row as in getFamille2.
        sql += " and mod.ID_DOMAINE_FAMILLE1 = " + scjInt.FormatDb(id_famille1);
        sql += " and (famille2.CODE_MOV <> " + scjChaine.FormatDb("S") + " or famille2.CODE_MOV is null) ";
        // The IN clause uses the id column that matches the classification table chosen above.
        if (afficherCatalogueAvecColoris) {
            sql += " and id_article in (" + listeIds + ")";
        } else {
            sql += " and id_modele in (" + listeIds + ")";
        }
        if (drawLigneVide) {
            sql += " UNION select -1 as _id, ' ' as CODE_FAMILLE2, ' ' as DOM_LIBELLE, 0 as FAM_DEFAUT, -1 as FAM_ORDRE";
        }
        sql += " order by famille2.FAM_ORDRE, DOM_LIBELLE ASC ";

        Log.i("FAMILLE2 TRI", "sql:" + sql);

        return scjDB.execute(sql);

    }


    /**
     * Returns null when there is no live classification row and reads only the first row. Rows are
     * sorted by CLA_ORDRE alone, while getLibArtFamille2 sorts by ID_CLASSIFICATION DESC first.
     */
    public static String getLibFamille2(int id_societe, int id_modele) {

        String libelle_famille2 = null;
        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String sql = " SELECT DOM_LIBELLE FROM ART_MODELE_CLASSIFICATION as mod " +
                " left join ART_FAMILLE2 as famille2 on famille2.ID_DOMAINE_FAMILLE2 = mod.ID_DOMAINE_FAMILLE2 " +
                " left join par_domaine_libelle as lib on famille2.id_domaine_famille2= lib.id_domaine and dom_table=" + scjChaine.FormatDb("ART_FAMILLE2") + " and ID_LANGUE =" + scjInt.FormatDb(id_langue) +
                " where ID_SOCIETE=" + scjInt.FormatDb(id_societe) +
                " and ID_MODELE=" + scjInt.FormatDb(id_modele) +
                " and (mod.CODE_MOV <> " + scjChaine.FormatDb("S") +
                " or mod.CODE_MOV is null) order by mod.CLA_ORDRE ASC";
        Cursor dc = scjDB.execute(sql);
        if (dc.getCount() > 0) {
            dc.moveToFirst();
            libelle_famille2 = dc.getString(dc.getColumnIndex("DOM_LIBELLE"));
        }

        dc.close();

        return libelle_famille2;

    }

    /**
     * For an article, rows are sorted by the highest ID_CLASSIFICATION and then the lowest
     * CLA_ORDRE, and only the first row is read. It returns null when no live classification
     * exists.
     */
    public static String getLibArtFamille2(int id_societe, int id_article) {

        String libelle_famille2 = null;
        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String sql = " SELECT DOM_LIBELLE FROM ART_ARTICLE_CLASSIFICATION as art " +
                " left join ART_FAMILLE2 as famille2 on famille2.ID_DOMAINE_FAMILLE2 = art.ID_DOMAINE_FAMILLE2 " +
                " left join par_domaine_libelle as lib on famille2.id_domaine_famille2= lib.id_domaine and dom_table=" + scjChaine.FormatDb("ART_FAMILLE2") + " and ID_LANGUE =" + scjInt.FormatDb(id_langue) +
                " where ID_SOCIETE=" + scjInt.FormatDb(id_societe) +
                " and ID_ARTICLE=" + scjInt.FormatDb(id_article) +
                " and (art.CODE_MOV <> " + scjChaine.FormatDb("S") +
                " or art.CODE_MOV is null) order by art.ID_CLASSIFICATION DESC, art.CLA_ORDRE ASC";
        Cursor dc = scjDB.execute(sql);
        if (dc.getCount() > 0) {
            dc.moveToFirst();
            libelle_famille2 = dc.getString(dc.getColumnIndex("DOM_LIBELLE"));
        }

        dc.close();

        return libelle_famille2;

    }

}
