/*
 * Queries the local database for the fourth family level, using the vendor's data language from
 * appSession for every label join. getFamille4 lists the families under a third-level domain.
 * getFamille4Tri limits that list to families used by a given set of articles or models, chosen by
 * a session setting. The two label lookups return one label for a model or an article. Rows whose
 * CODE_MOV is 'S' are excluded throughout. Returned cursors stay open for the caller, and the
 * label lookups close their own.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_FAMILLE4;
import com.galmevik.softwearpad.appSession;

public class ARTFAMILLE4 extends ART_FAMILLE4 {

    /**
     * Delegates with no blank row added.
     */
    public static Cursor getFamille4(int iSsociete, int iDomaine) {
        return getFamille4(iSsociete, iDomaine, false);
    }

    /**
     * The filter is on the parent column ID_DOMAINE_FAMILLE3, so iDomaine is a third-level domain
     * id. The inner label join keeps only families labelled in the vendor's language, and _id
     * gives Android cursor adapters the column they need.
     */
    public static Cursor getFamille4(int iSsociete, int iDomaine, boolean pAjoutBlanc) {

        String sql;

        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        sql = "select  distinct id_domaine_famille4 as _id, CODE_FAMILLE4, DOM_LIBELLE, famille.FAM_DEFAUT, famille.FAM_ORDRE from ART_FAMILLE4 as famille";
        // The parent join adds no selected column and, being a left join, removes no family;
        // distinct absorbs any duplicates it creates.
        sql += " left join ART_FAMILLE3 as famille3 on (famille.ID_SOCIETE = famille3.ID_SOCIETE)";
        sql += " and (famille.ID_DOMAINE_FAMILLE3 = famille3.ID_DOMAINE_FAMILLE3)";
        sql += " inner join PAR_DOMAINE_LIBELLE on ID_DOMAINE_FAMILLE4 = ID_DOMAINE and dom_table=" + scjChaine
                .FormatDb(
                        "ART_FAMILLE4");
        sql += " and ID_LANGUE = " + scjInt.FormatDb(langue);
        sql += " where famille.ID_SOCIETE = " + scjInt.FormatDb(iSsociete);
        sql += " and famille.ID_DOMAINE_FAMILLE3 = " + scjInt.FormatDb(iDomaine);
        sql += " and (famille.CODE_MOV <> " + scjChaine.FormatDb("S") + " or famille.CODE_MOV is null)";

        if (pAjoutBlanc) {
            // This optional row has _id -1 and FAM_ORDRE -1, so it comes before families whose
            // order is 0 or higher. UNION discards duplicates across both parts.
            sql += " UNION select -1 as _id, ' ' as CODE_FAMILLE4, ' ' as DOM_LIBELLE, 0 as FAM_DEFAUT, -1 as FAM_ORDRE";

        }
        sql += " order by famille.FAM_ORDRE, DOM_LIBELLE ASC";
        return scjDB.execute(sql);
    }

    public static Cursor getFamille4Tri(int iSsociete, int iDomaine, String ids, boolean pAjoutBlanc) {
        String sql;
        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        Boolean isAfficherCatalogueAvecColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;

        // The setting decides whether ids are article ids, matched through article classification,
        // or model ids, matched through model classification. The shared alias mod keeps the later
        // clauses identical.
        if (isAfficherCatalogueAvecColoris) {
            sql = "select  distinct famille4.id_domaine_famille4 as _id, CODE_FAMILLE4, DOM_LIBELLE, famille4.FAM_DEFAUT, famille4.FAM_ORDRE ";
            sql += " from ART_ARTICLE_CLASSIFICATION as mod ";
        } else {
            sql = "select  distinct famille4.id_domaine_famille4 as _id, CODE_FAMILLE4, DOM_LIBELLE, famille4.FAM_DEFAUT, famille4.FAM_ORDRE ";
            sql += " from ART_MODELE_CLASSIFICATION as mod ";
        }

        sql += " left join ART_FAMILLE4 as famille4";
        sql += " on famille4.id_domaine_famille4=mod.id_domaine_famille4 ";

        // Being inner, this join discards classification rows whose family is missing or
        // unlabelled, which overrides the preceding left join.
        sql += " inner join PAR_DOMAINE_LIBELLE on famille4.ID_DOMAINE_FAMILLE4 = ID_DOMAINE and dom_table=" + scjChaine
                .FormatDb("ART_FAMILLE4");
        sql += " and ID_LANGUE = " + scjInt.FormatDb(langue);
        sql += " where ID_SOCIETE = " + scjInt.FormatDb(iSsociete);
        sql += " and mod.ID_DOMAINE_FAMILLE3 = " + scjInt.FormatDb(iDomaine);
        sql += " and (famille4.CODE_MOV <> " + scjChaine.FormatDb("S") + " or famille4.CODE_MOV is null) ";
        if (isAfficherCatalogueAvecColoris) {
            sql += " and id_article in (" + formatIds(ids) + ")";

        } else {
            sql += " and id_modele in (" + formatIds(ids) + ")";

        }

        if (pAjoutBlanc) {
            sql += " UNION select -1 as _id, ' ' as CODE_FAMILLE4, ' ' as DOM_LIBELLE, 0 as FAM_DEFAUT, -1 as FAM_ORDRE";

        }
        sql += " order by famille4.FAM_ORDRE, DOM_LIBELLE ASC";
        Log.i("FAMILLE4 TRI", "sql:" + sql);
        return scjDB.execute(sql);
    }

    /**
     * Retourne le libelle de la famille 4 d'un modele.
     *
     * @param idSociete
     * @param idModele
     * @return le libelle, ou null si aucun
     */
    public static String getLibFamille4(int idSociete, int idModele) {
        String lib = null;

        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        // Unlike the third-level lookup, the label join here is inner, so a model whose family has
        // no label in the language yields no row and the method returns null.
        Cursor cr = scjDB.execute(" SELECT DOM_LIBELLE FROM ART_MODELE_CLASSIFICATION as mod "
                + " left join ART_FAMILLE4 as famille4 on famille4.ID_DOMAINE_FAMILLE4"
                + " = mod.ID_DOMAINE_FAMILLE4 " + " inner join par_domaine_libelle as lib "
                + "on famille4.id_domaine_famille4= lib.id_domaine and dom_table="
                + scjChaine.FormatDb("ART_FAMILLE4") + " and ID_LANGUE =" + scjInt.FormatDb(langue) + " where "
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

    public static String getLibArtFamille4(int pIdSociete, int pIdArt) {
        String lib = null;

        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        // The label join is inner, as in the model lookup. Ordering puts the highest
        // ID_CLASSIFICATION first, so that classification's label is returned.
        Cursor cr = scjDB.execute(" SELECT DOM_LIBELLE FROM ART_ARTICLE_CLASSIFICATION as art "
                + " left join ART_FAMILLE4 as famille4 on famille4.ID_DOMAINE_FAMILLE4"
                + " = art.ID_DOMAINE_FAMILLE4 " + " inner join par_domaine_libelle as lib "
                + "on famille4.id_domaine_famille4= lib.id_domaine and dom_table="
                + scjChaine.FormatDb("ART_FAMILLE4") + " and ID_LANGUE =" + scjInt.FormatDb(langue) + " where "
                + "ID_SOCIETE" + "=" + scjInt.FormatDb(pIdSociete) + " and ID_ARTICLE=" + scjInt.FormatDb(pIdArt)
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
     * Builds the IN list from a comma-separated string. A null input becomes "null", which matches
     * no row, and blank pieces are skipped. Every piece must parse as an int, or
     * NumberFormatException is thrown. For "3,,5" the middle empty piece is skipped, giving
     * FormatDb(3) + "," + FormatDb(5).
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
