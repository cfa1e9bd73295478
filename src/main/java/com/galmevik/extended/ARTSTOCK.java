/*
 * Builds the stock grid for a list of articles in one société, season and depot: one row per
 * article and size with its grid, assortment quantity, stock figures and pack component quantity.
 * formatListeIds normalizes the id list before it is placed into an IN clause, and
 * ARTSAISON.getSaisonPermanent lets rows of the permanent season join alongside the requested one.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_STOCK;

public class ARTSTOCK extends ART_STOCK {

    /**
     * Rebuilds a comma-separated id list from parsed longs: " 3, ,12" gives "3,12"; blank entries
     * are skipped, an empty or all-blank input gives an empty string, and a non-numeric entry
     * throws NumberFormatException.
     */
    private static String formatListeIds(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            String valeur = id.trim();
            if (valeur.length() == 0) continue;
            if (sb.length() > 0) sb.append(",");
            // Appending the parsed long rather than the raw text means only digits and a minus
            // sign reach the SQL.
            sb.append(Long.parseLong(valeur));
        }
        return sb.toString();
    }

    /**
     * Each of the four getSaisonPermanent calls runs its own query and gives 0 when the société
     * has no permanent season, so those joins then test against season 0.
     */
    public static Cursor getGrilleStock(int idSociete, String articleIds, int idSaison, int idDepot, Boolean getRowId) {

        // Every join is a left join, so an article with no size, stock or pack rows still appears
        // with nulls; stock rows match the requested season or season -1, not the permanent
        // season, and only for idDepot. Rows sort by article, grid, then tai_position.
        String strSql = " select article.id_article as _id,SKU_AUTORISATION,gtaille.ID_DOMAINE_GRILLE,code_taille,taille.id_domaine_taille as domainetaille,"
                + " ass_qte, STK_QUANTITE,STK_QUANTITE_STTERME,STK_RELIQUAT,COL_QTE_COMPOSANT"
                + " from art_article as article "
                + " left join art_article_taille as taille on article.id_article=taille.id_article"
                + " and (taille.ID_DOMAINE_SAISON = " + scjInt.FormatDb(idSaison) + " or taille.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(idSociete) + ")"
                + " and (taille.CODE_MOV <> " + scjChaine.FormatDb("S") + " or taille.CODE_MOV is null)"
                + " left join art_grille_detail as gtaille on gtaille.id_domaine_taille= taille.id_domaine_taille"
                + " and gtaille.ID_SOCIETE=" + scjInt.FormatDb(idSociete)
                + " and (gtaille.CODE_MOV <> " + scjChaine.FormatDb("S") + " or gtaille.CODE_MOV is null) "
                + " left join art_article_saison as artsai on artsai.id_domaine_grille=gtaille.id_domaine_grille"
                + " and artsai.id_article=article.id_article"
                + " and (artsai.ID_DOMAINE_SAISON = " + scjInt.FormatDb(idSaison) + " or artsai.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(idSociete) + ")"
                + " left join art_assortiment as ass on article.id_article=ass.id_article"
                + " and (ass.id_domaine_saison=" + scjInt.FormatDb(idSaison) + " or ass.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(idSociete) + ")"
                + " and taille.id_domaine_taille=ass.id_domaine_taille"
                + " and (ass.CODE_MOV <> " + scjChaine.FormatDb("S") + " or ass.CODE_MOV is null)"
                + " left join art_stock as stock on stock.id_domaine_taille=taille.id_domaine_taille"
                + " and (stock.ID_DOMAINE_SAISON=" + scjInt.FormatDb(idSaison) + " or stock.ID_DOMAINE_SAISON=-1)"
                + " and stock.id_article=article.id_article"
                + " and stock.id_domaine_depot = " + scjInt.FormatDb(idDepot)
                + " left join art_colis as colis on article.id_article=colis.id_article_compose"
                + " and (colis.id_domaine_saison_compose=" + scjInt.FormatDb(idSaison) + " or colis.ID_DOMAINE_SAISON_COMPOSE = " + ARTSAISON.getSaisonPermanent(idSociete) + ")"
                + " and taille.id_domaine_taille=colis.id_domaine_taille_composant"
                + " and (colis.CODE_MOV <> " + scjChaine.FormatDb("S") + " or colis.CODE_MOV is null)"
                + " where article.id_societe= " + scjInt.FormatDb(idSociete)
                + " and article.ID_ARTICLE in (" + formatListeIds(articleIds) + ")"
                + " and (article.CODE_MOV <> " + scjChaine.FormatDb("S") + " or article.CODE_MOV is null)"
                + " order by _id, gtaille.ID_DOMAINE_GRILLE, gtaille.tai_position ASC";

        Log.i("stock", ":" + strSql);

        return scjDB.execute(strSql);
    }


}
