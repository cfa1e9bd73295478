/*
 * Reads the seasons of ART_SAISON for a société: cursors for lists and combos, and single values
 * such as the default or permanent season id, code, label, dates and the reassort flag. Labels
 * come from PAR_DOMAINE_LIBELLE rows tagged ART_SAISON in the data language of the session's
 * vendeur. getSaison and getSaisonCombo hide permanent seasons unless
 * paramGeneral.sectionCommande.isSaisonPermanenteVisible is set, and both can add a blank row with
 * _id -1 through a UNION. The shorter getSaison overloads pass false for includeAll and
 * actifSeulement.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_SAISON;
import com.galmevik.softwearpad.appSession;

public class ARTSAISON extends ART_SAISON {

    public static Cursor getSaison(int societeId) {
        return getSaison(societeId, false);
    }

    public static Cursor getSaison(int societeId, boolean includeAll) {
        return getSaison(societeId, includeAll, false);
    }

    /**
     * Unlike getSaisonDefaut and getSaisonCombo, this uses an inner join, so a season without a
     * label in the vendeur's language is left out entirely.
     */
    public static Cursor getSaison(int societeId, boolean includeAll, boolean actifSeulement) {
        int idDomaineLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String strSql = "select  distinct id_domaine_saison as _id, CODE_SAISON , DOM_LIBELLE, SAI_DEBUT, SAI_FIN, SAI_ORDRE, SAI_DEFAUT"
                + " from ART_SAISON as saison"
                + " inner join PAR_DOMAINE_LIBELLE as domaine"
                + " on id_domaine_saison= id_domaine"
                + " and dom_table=" + scjChaine.FormatDb("ART_SAISON")
                + " and ID_LANGUE =" + scjInt.FormatDb(idDomaineLangue)
                + " where ID_SOCIETE=" + scjInt.FormatDb(societeId) + " and (saison.CODE_MOV <> " + scjChaine.FormatDb("S") + " or saison.CODE_MOV is null) ";
        // These filters are appended before any UNION, so SAI_PERMANENT and ACTIF restrict only
        // the real seasons and never remove the blank row.
        if (!appSession.getInstance().paramGeneral.sectionCommande.isSaisonPermanenteVisible) {
            strSql = strSql + " and SAI_PERMANENT = 0";
        }
        if (actifSeulement) {
            strSql = strSql + " and ACTIF=1";
        }
        // The blank row fills all seven selected columns with -1, spaces or empty strings; adding
        // a column to the select requires adding one here too, or the UNION fails.
        if (includeAll) strSql = strSql + " UNION select -1 as _id, ' ' as CODE_SAISON, ' ' as DOM_LIBELLE, ' ' as SAI_DEBUT, ' ' as SAI_FIN, '' as SAI_ORDRE, '' as SAI_DEFAUT";
        // Highest SAI_DEFAUT first, then SAI_ORDRE, then label, applied to the whole union.
        strSql = strSql + " order by SAI_DEFAUT DESC, SAI_ORDRE, DOM_LIBELLE ASC";
        Log.i("SAISON", "SQL:" + strSql);
        return scjDB.execute(strSql);
    }

    /**
     * Returns all live seasons of the société, permanent ones included and with a null label when
     * none exists in that language, highest SAI_DEFAUT first and with no blank row.
     */
    public static Cursor getSaisonDefaut(int societeId) {
        int idDomaineLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String strSql = "select  distinct id_domaine_saison as _id, CODE_SAISON , DOM_LIBELLE, SAI_DEBUT, SAI_FIN, SAI_DEFAUT"
                + " from ART_SAISON as saison"
                + " left join PAR_DOMAINE_LIBELLE as domaine"
                + " on id_domaine_saison= id_domaine"
                + " and dom_table=" + scjChaine.FormatDb("ART_SAISON")
                + " and ID_LANGUE =" + scjInt.FormatDb(idDomaineLangue)
                + " where ID_SOCIETE=" + scjInt.FormatDb(societeId) + " and (saison.CODE_MOV <> " + scjChaine.FormatDb("S") + " or saison.CODE_MOV is null) ";
        strSql = strSql + " order by SAI_DEFAUT DESC";
        return scjDB.execute(strSql);
    }

    /**
     * Returns the id of a season flagged sai_permanent=1, or 0 when the société has none;
     * getGrilleStock in ARTSTOCK calls it to widen its season filters. With several flagged
     * seasons, LIMIT 1 without ORDER BY leaves the choice to the database.
     */
    public static Integer getSaisonPermanent(int societeId) {
        Cursor c;
        String strSql = "";
        Integer idSaisonPermanent = 0;

        strSql = "select  distinct id_domaine_saison as _id"
                + " from ART_SAISON as saison"
                + " where ID_SOCIETE=" + scjInt.FormatDb(societeId)
                + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)"
                + " and sai_permanent=1 LIMIT 1";
        c = scjDB.execute(strSql);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            idSaisonPermanent = c.getInt(c.getColumnIndex("_id"));
        }
        c.close();
        return idSaisonPermanent;
    }

    /**
     * Takes the first row of the seasons sorted by sai_defaut descending, so the flagged default
     * wins; the société must have at least one live season, because with none getInt reads an
     * unpositioned cursor and throws.
     */
    public static int getIdSaisonDefaut(int societeId) {
        //requete pour recherche l'id sai_defaut
        String strSql = "select  distinct id_domaine_saison as _id, sai_defaut from ART_SAISON as saison"
                + " where ID_SOCIETE=" + scjInt.FormatDb(societeId) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) order by sai_defaut desc";
        Cursor c = scjDB.execute(strSql);
        c.moveToFirst();
        int idSaisonDefaut = c.getInt(c.getColumnIndex("_id"));
        c.close();
        return idSaisonDefaut;
    }

    /**
     * Maps a season to its id_saison_n1 when that is set: for season 12 with id_saison_n1 8 the
     * result is 8, while a value of 0, or no live row, returns 12 unchanged.
     */
    public static int getIdSaisonN1(int idDomaineSaison) {
        //requete pour recherche id_saison_n1
        String strSql = "select  distinct id_saison_n1 as _id from ART_SAISON as saison"
                + " where ID_DOMAINE_SAISON=" + scjInt.FormatDb(idDomaineSaison) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)";
        Cursor c = scjDB.execute(strSql);
        Log.i("Saison N1", "sql:" + strSql);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            int idSaisonN1 = c.getInt(c.getColumnIndex("_id"));
            if (idSaisonN1 != 0) {
                idDomaineSaison = idSaisonN1;
            }
        }
        if (c != null) c.close();
        return idDomaineSaison;
    }

    /**
     * Empty string when no live season matches; a season without a label in the vendeur's language
     * still yields a row through the left join, and its DOM_LIBELLE reads as null.
     */
    public static String getLibelleSaison(int societeId, int idDomaineSaison) {
        String libelleSaison = "";
        int idDomaineLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        Cursor cursor = scjDB.execute("select  DOM_LIBELLE from ART_SAISON as saison"
                + " left join PAR_DOMAINE_LIBELLE as domaine"
                + " on id_domaine_saison= id_domaine"
                + " and dom_table=" + scjChaine.FormatDb("ART_SAISON")
                + " and ID_LANGUE =" + scjInt.FormatDb(idDomaineLangue)
                + " where ID_DOMAINE_SAISON=" + scjInt.FormatDb(idDomaineSaison)
                + " and ID_SOCIETE=" + scjInt.FormatDb(societeId) + " and (saison.CODE_MOV <> " + scjChaine.FormatDb("S") + " or saison.CODE_MOV is null)");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            libelleSaison = cursor.getString(cursor.getColumnIndex("DOM_LIBELLE"));
        }
        if (cursor != null) cursor.close();
        return libelleSaison;
    }

    /**
     * Needs a live matching season: the cursor is read without checking moveToFirst, so an empty
     * result throws instead of returning the initial empty string.
     */
    public static String getCodeSaison(int societeId, int idDomaineSaison) {
        String codeSaison = "";
        Cursor cursor = scjDB.execute("select  CODE_SAISON from ART_SAISON as saison"
                + " where ID_DOMAINE_SAISON=" + scjInt.FormatDb(idDomaineSaison)
                + " and ID_SOCIETE=" + scjInt.FormatDb(societeId) + " and (saison.CODE_MOV <> " + scjChaine.FormatDb("S") + " or saison.CODE_MOV is null)");
        cursor.moveToFirst();
        codeSaison = cursor.getString(cursor.getColumnIndex("CODE_SAISON"));
        cursor.close();
        return codeSaison;
    }

    /**
     * The four date getters filter on société and season only, not on CODE_MOV, and return the
     * stored text as is; each needs a matching row, since an empty cursor makes getString throw.
     */
    public static String getDateDebut(int idDomaineSaison, int idSociete) {
        String strSql = "select SAI_DEBUT from ART_SAISON where ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " and ID_DOMAINE_SAISON = " + scjInt.FormatDb(idDomaineSaison);
        Cursor c = scjDB.execute(strSql);
        c.moveToFirst();
        Log.i("SAISON", "sql:" + strSql);
        String dateDebut = c.getString(c.getColumnIndex("SAI_DEBUT"));
        c.close();
        return dateDebut;
    }

    public static String getDateFin(int idDomaineSaison, int idSociete) {
        String strSql = "select SAI_FIN from ART_SAISON where ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " and ID_DOMAINE_SAISON = " + scjInt.FormatDb(idDomaineSaison);
        Cursor c = scjDB.execute(strSql);
        c.moveToFirst();
        Log.i("SAISON", "sql:" + strSql);
        String dateFin = c.getString(c.getColumnIndex("SAI_FIN"));
        c.close();
        return dateFin;
    }

    public static String getDateLivraisonDebut(int idDomaineSaison, int idSociete) {
        String strSql = "select SAI_DATE_LIVRAISON_DEBUT from ART_SAISON where ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " and ID_DOMAINE_SAISON = " + scjInt.FormatDb(idDomaineSaison);
        Cursor c = scjDB.execute(strSql);
        c.moveToFirst();
        Log.i("SAISON", "sql:" + strSql);
        String dateLivraisonDebut = c.getString(c.getColumnIndex("SAI_DATE_LIVRAISON_DEBUT"));
        c.close();
        return dateLivraisonDebut;
    }

    public static String getDateLivraisonFin(int idDomaineSaison, int idSociete) {
        String strSql = "select SAI_DATE_LIVRAISON_FIN from ART_SAISON where ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " and ID_DOMAINE_SAISON = " + scjInt.FormatDb(idDomaineSaison);
        Cursor c = scjDB.execute(strSql);
        c.moveToFirst();
        String dateLivraisonFin = c.getString(c.getColumnIndex("SAI_DATE_LIVRAISON_FIN"));
        c.close();
        return dateLivraisonFin;
    }

    /**
     * No société or CODE_MOV filter here. The id is concatenated as is, so a null argument becomes
     * the text null, matches nothing and yields false; any SAI_REASSORT above zero means true.
     */
    public static Boolean isReassort(Integer idDomaineSaison) {
        Boolean bReassort=false;
        String strSql = "select SAI_REASSORT from ART_SAISON where ID_DOMAINE_SAISON=" + idDomaineSaison;
        Cursor c = scjDB.execute(strSql);
        if (c.getCount() > 0) {
            c.moveToFirst();
            long valReassort = c.getInt(c.getColumnIndex("SAI_REASSORT"));
            if (valReassort > 0) bReassort=true;
        }
        c.close();

        return bReassort;
    }

    /**
     * Like getSaison without CODE_SAISON and SAI_ORDRE, but with a left join so unlabelled seasons
     * stay with a null label; permanent seasons are hidden under the same setting.
     */
    public static Cursor getSaisonCombo(int societeId, boolean includeAll) {
        int idDomaineLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String strSql = "select  distinct id_domaine_saison as _id, DOM_LIBELLE, SAI_DEBUT, SAI_FIN, SAI_DEFAUT"
                + " from ART_SAISON as saison"
                + " left join PAR_DOMAINE_LIBELLE as domaine"
                + " on id_domaine_saison= id_domaine"
                + " and dom_table=" + scjChaine.FormatDb("ART_SAISON")
                + " and ID_LANGUE =" + scjInt.FormatDb(idDomaineLangue)
                + " where ID_SOCIETE=" + scjInt.FormatDb(societeId) + " and (saison.CODE_MOV <> " + scjChaine.FormatDb("S") + " or saison.CODE_MOV is null) ";
        if (!appSession.getInstance().paramGeneral.sectionCommande.isSaisonPermanenteVisible) {
            strSql = strSql + " and SAI_PERMANENT = 0";
        }
        if (includeAll)
            strSql = strSql + " UNION select -1 as _id, ' ' as DOM_LIBELLE, ' ' as SAI_DEBUT, ' ' as SAI_FIN, '' as SAI_DEFAUT";
        // Only DOM_LIBELLE is sorted descending; SAI_DEBUT and SAI_FIN sort ascending, so seasons
        // are grouped by start then end before labels break ties.
        strSql = strSql + " order by SAI_DEBUT, SAI_FIN, DOM_LIBELLE DESC";
        return scjDB.execute(strSql);
    }

}
