/*
 * Builds SQL text for the brand table ART_MARQUE and runs it through scjDB, returning either a
 * cursor of brands or a single code or label string. Labels come from PAR_DOMAINE_LIBELLE rows
 * tagged ART_MARQUE in the data language of the session's vendeur, so appSession must hold a
 * vendeur before any label query runs. Every query drops brand rows whose CODE_MOV equals "S" and
 * keeps those where it is null, since a plain <> test is never true against null. getMarque
 * removes brands listed for the session's vendeur in VDR_VENDEUR_MARQUE_OUT, and getMarqueCommande
 * also removes those listed for the client in CLI_CLIENT_MARQUE_OUT.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_MARQUE;
import com.galmevik.softwearpad.appSession;

public class ARTMARQUE extends ART_MARQUE {

    /**
     * Lists every live brand of the société with its label, without the vendeur exclusions,
     * ordered by MAR_DEFAUT descending so the row with the highest MAR_DEFAUT comes first; rows
     * that tie keep no guaranteed order.
     */
    public static Cursor getMarqueDefaut(int societeId) {
        int idDomaineLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        // The dom_table and ID_LANGUE tests sit in the ON clause of the left join, so a brand
        // lacking a label in that language still appears with DOM_LIBELLE null; moving them to
        // WHERE would drop that brand.
        String strSql = "select  distinct id_domaine_marque as _id, CODE_MARQUE , DOM_LIBELLE"
                + " from ART_MARQUE as marque"
                + " left join PAR_DOMAINE_LIBELLE as domaine"
                + " on id_domaine_marque= id_domaine"
                + " and dom_table=" + scjChaine.FormatDb("ART_MARQUE")
                + " and ID_LANGUE =" + scjInt.FormatDb(idDomaineLangue)
                + " where ID_SOCIETE=" + scjInt.FormatDb(societeId) + " and (marque.CODE_MOV <> " + scjChaine.FormatDb("S") + " or marque.CODE_MOV is null) ";
        strSql = strSql + " order by MAR_DEFAUT DESC";
        return scjDB.execute(strSql);
    }

    public static Cursor getMarque(int societeId) {
        return getMarque(societeId, false);
    }

    /**
     * When includeAll is true the cursor also carries a blank entry; the select lists five
     * columns, and the blank row must match them one for one or the UNION fails.
     */
    public static Cursor getMarque(int societeId, Boolean includeAll) {
        int idDomaineLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String strSql = "select  distinct id_domaine_marque as _id, CODE_MARQUE , DOM_LIBELLE, MAR_DEFAUT, MAR_ORDRE"
                + " from ART_MARQUE as marque"
                + " left join PAR_DOMAINE_LIBELLE as domaine"
                + " on id_domaine_marque= id_domaine"
                + " and dom_table=" + scjChaine.FormatDb("ART_MARQUE")
                + " and ID_LANGUE =" + scjInt.FormatDb(idDomaineLangue)
                + " where ID_SOCIETE=" + scjInt.FormatDb(societeId) + " and (marque.CODE_MOV <> " + scjChaine.FormatDb("S") + " or marque.CODE_MOV is null) ";
        // Exclusion rows that are themselves marked "S" in CODE_MOV are ignored, so such a row no
        // longer hides its brand.
        strSql = strSql
                + " and id_domaine_marque not in (select ID_DOMAINE_MARQUE"
                + " FROM VDR_VENDEUR_MARQUE_OUT"
                + " where ID_VENDEUR= "
                + appSession.getInstance().vendeur.ID_VENDEUR
                + " and ("
                + "CODE_MOV <> " + scjChaine.FormatDb("S") + " or "
                + "CODE_MOV is null)) ";

        // The blank row has _id -1 and MAR_ORDRE -1, so the final ascending sort places it before
        // any brand whose MAR_ORDRE is zero or more.
        if (includeAll) {
            //ajout de la ligne vide ' '
            strSql = strSql + " UNION select -1 as _id, ' ' as CODE_MARQUE, ' ' as DOM_LIBELLE, 0 as MAR_DEFAUT, -1 as MAR_ORDRE";
        }

        strSql = strSql + " order by MAR_ORDRE, DOM_LIBELLE ASC";

        return scjDB.execute(strSql);
    }

    public static Cursor getMarqueCommande(int societeId, int clientId) {
        return getMarqueCommande(societeId, clientId, false);
    }

    /**
     * Same result as getMarque plus a second NOT IN filter on CLI_CLIENT_MARQUE_OUT for clientId;
     * both exclusion lists apply together, so a brand listed in either one is dropped.
     */
    public static Cursor getMarqueCommande(int societeId, int clientId, Boolean includeAll) {
        int idDomaineLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String strSql = "select  distinct id_domaine_marque as _id, CODE_MARQUE , DOM_LIBELLE, MAR_DEFAUT, MAR_ORDRE"
                + " from ART_MARQUE as marque"
                + " left join PAR_DOMAINE_LIBELLE as domaine"
                + " on id_domaine_marque= id_domaine"
                + " and dom_table=" + scjChaine.FormatDb("ART_MARQUE")
                + " and ID_LANGUE =" + scjInt.FormatDb(idDomaineLangue)
                + " where ID_SOCIETE=" + scjInt.FormatDb(societeId) + " and (marque.CODE_MOV <> " + scjChaine.FormatDb("S") + " or marque.CODE_MOV is null) ";
        strSql = strSql + " and id_domaine_marque not in (select ID_DOMAINE_MARQUE FROM VDR_VENDEUR_MARQUE_OUT"
                + " where ID_VENDEUR= " + appSession.getInstance().vendeur.ID_VENDEUR
                + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)) ";
        strSql = strSql + " and id_domaine_marque not in (select ID_DOMAINE_MARQUE FROM CLI_CLIENT_MARQUE_OUT"
                + " where ID_CLIENT= " + scjInt.FormatDb(clientId)
                + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)) ";

        if (includeAll) {
            //ajout de la ligne vide ' '
            strSql = strSql + " UNION select -1 as _id, ' ' as CODE_MARQUE, ' ' as DOM_LIBELLE, 0 as MAR_DEFAUT, -1 as MAR_ORDRE";
        }

        strSql = strSql + " order by MAR_ORDRE ASC, DOM_LIBELLE ASC";
        return scjDB.execute(strSql);
    }

    /**
     * Returns CODE_MARQUE of the first row found, or an empty string when no live brand has that
     * id; the query has no société filter and no ORDER BY, so with several matches which one is
     * read is not fixed.
     */
    public static String getCodeMarque(int idDomaineMarque) {
        Cursor c;
        String strSql = "";
        String strCodeMarque = "";

        strSql = "select  CODE_MARQUE from ART_MARQUE"
                + " where ID_DOMAINE_MARQUE=" + scjInt.FormatDb(idDomaineMarque)
                + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) ";

        c = scjDB.execute(strSql);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            strCodeMarque = c.getString(c.getColumnIndex("CODE_MARQUE"));
        }
        c.close();
        return strCodeMarque;
    }

    /**
     * Returns the label in the vendeur's language, or an empty string when no live brand matches;
     * a brand with no label in that language still yields a row through the left join, and its
     * DOM_LIBELLE then reads as null.
     */
    public static String getLibMarque(int idDomaine) {
        Cursor c;
        String strSql = "";
        String strLibMarque = "";
        int idDomaineLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        strSql = "select  DOM_LIBELLE from ART_MARQUE as mar "
                + " left join PAR_DOMAINE_LIBELLE as lib on lib."
                + "id_domaine = mar."
                + "id_domaine_marque and "
                + "dom_table='ART_MARQUE'"
                + " and "
                + "ID_LANGUE =" + scjInt.FormatDb(idDomaineLangue)
                + " where ID_DOMAINE_MARQUE=" + scjInt.FormatDb(idDomaine) + " and (mar.CODE_MOV <> " + scjChaine.FormatDb("S") + " or mar.CODE_MOV is null) ";

        c = scjDB.execute(strSql);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            strLibMarque = c.getString(c.getColumnIndex("DOM_LIBELLE"));
        }
        c.close();
        return strLibMarque;
    }

}
