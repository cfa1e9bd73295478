/*
 * Reads payment modes from CLI_MODEPAIEMENT for one company: a labelled list cursor, the label or
 * code for a domain id, and the domain id for a code. Every query drops rows whose CODE_MOV is 'S'
 * and keeps rows where it is null. Labels come from PAR_DOMAINE_LIBELLE in the data language of
 * the session's current seller, so appSession must hold a seller before any call that joins
 * labels.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_MODEPAIEMENT;
import com.galmevik.softwearpad.appSession;

public class CLIMODEPAIEMENT extends CLI_MODEPAIEMENT {
    /**
     * Returns the list with no blank leading row, the same as passing false to the boolean
     * overload.
     */
    public static Cursor getModePaiement(int ID_SOCIETE) {
        return getModePaiement(ID_SOCIETE, false);
    }

    /**
     * A blank row is added only when the value is null or 0. Any other value, negative included,
     * gives no blank row.
     */
    public static Cursor getModePaiement(int ID_SOCIETE, Integer valeurDefaut) {
        return getModePaiement(ID_SOCIETE, valeurDefaut == null || valeurDefaut == 0);
    }

    /**
     * Builds the list cursor. The _id alias supplies the key column that Android list adapters
     * require. The left join keeps a mode that has no label in the seller's language, with
     * DOM_LIBELLE null. The caller owns the returned cursor and must close it.
     */
    public static Cursor getModePaiement(int ID_SOCIETE, boolean ajoutLigneVide) {
        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String requete =
                "select  distinct id_domaine_modepaiement as _id, CODE_MODEPAIEMENT , DOM_LIBELLE, "
                        + "PAI_DEFAUT, PAI_ORDRE "
                        + "from CLI_MODEPAIEMENT"
                        + " as paiement "
                        + "left join PAR_DOMAINE_LIBELLE as domaine on "
                        + "id_domaine_modepaiement= id_domaine and dom_table="
                        + scjChaine.FormatDb("CLI_MODEPAIEMENT")
                        + " and ID_LANGUE =" + scjInt.FormatDb(langue)
                        + " where ID_SOCIETE=" + scjInt.FormatDb(ID_SOCIETE) + " "
                        + "and (paiement.CODE_MOV <> " + scjChaine.FormatDb("S")
                        + " or paiement.CODE_MOV is null)  ";
        if (ajoutLigneVide) {
            // The blank row has _id -1 and PAI_ORDRE -1, so it comes before every mode whose
            // PAI_ORDRE is above -1. UNION also drops duplicate rows from the combined result.
            requete += " UNION select -1 as _id, ' ' as CODE_MODEPAIEMENT, ' ' as DOM_LIBELLE, 0 as PAI_DEFAUT, -1 as PAI_ORDRE";
        }
        // This clause is appended after the UNION, so it sorts the whole combined result and not
        // only the first select.
        requete += " order by PAI_ORDRE," + "DOM_LIBELLE ASC";

        return scjDB.execute(requete);
    }

    /**
     * Looks up by domain id alone, with no company filter, and takes the label of the first row.
     * Gives an empty string when nothing matches, and can give null when the mode exists but has
     * no label in the seller's language.
     */
    public static String getLibModePaiement(int idDomaineModePaiement) {
        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String requete =
                "select  distinct id_domaine_modepaiement as _id, CODE_MODEPAIEMENT , DOM_LIBELLE "
                + "from CLI_MODEPAIEMENT"
                + " as paiement "
                + "left join PAR_DOMAINE_LIBELLE as domaine on "
                + "id_domaine_modepaiement= id_domaine and dom_table="
                + scjChaine.FormatDb("CLI_MODEPAIEMENT")
                + " and ID_LANGUE =" + scjInt.FormatDb(langue)
                + " where ID_DOMAINE_MODEPAIEMENT=" + scjInt.FormatDb(idDomaineModePaiement) + " "
                + "and (paiement.CODE_MOV <> " + scjChaine.FormatDb("S")
                + " or paiement.CODE_MOV is null)  ";
        Cursor curseur = scjDB.execute(requete);
        String libelle = "";
        if (curseur != null && curseur.getCount() > 0) {
            curseur.moveToFirst();
            libelle = curseur.getString(curseur.getColumnIndex("DOM_LIBELLE"));
        }
        curseur.close();
        return libelle;
    }

    /**
     * Does the same lookup as the label method but without the label join. Gives the code of the
     * first matching row, or an empty string.
     */
    public static String getCodeModePaiement(int idDomaineModePaiement) {
        String requete =
                "select  distinct id_domaine_modepaiement as _id, CODE_MODEPAIEMENT "
                        + "from CLI_MODEPAIEMENT"
                        + " as paiement "
                        + "where ID_DOMAINE_MODEPAIEMENT=" + scjInt.FormatDb(idDomaineModePaiement) + " "
                        + "and (paiement.CODE_MOV <> " + scjChaine.FormatDb("S")
                        + " or paiement.CODE_MOV is null)  ";
        Cursor curseur = scjDB.execute(requete);
        String code = "";
        if (curseur != null && curseur.getCount() > 0) {
            curseur.moveToFirst();
            code = curseur.getString(curseur.getColumnIndex("CODE_MODEPAIEMENT"));
        }
        curseur.close();
        return code;
    }

    /**
     * Reverse lookup within one company: gives the domain id of the first row with that code, or 0
     * when none matches.
     */
    public static int getModePaiement(int societe, String code) {
        String requete =
                "select  distinct id_domaine_modepaiement as _id from CLI_MODEPAIEMENT"
                        + " as paiement "
                        + "where ID_SOCIETE=" + scjInt.FormatDb(societe) + " "
                        + "and CODE_MODEPAIEMENT=" + scjChaine.FormatDb(code) + " "
                        + "and (paiement.CODE_MOV <> " + scjChaine.FormatDb("S")
                        + " or paiement.CODE_MOV is null)  ";
        Cursor curseur = scjDB.execute(requete);
        int resultat = 0;
        if (curseur != null && curseur.getCount() > 0) {
            curseur.moveToFirst();
            resultat = curseur.getInt(curseur.getColumnIndex("_id"));
        }
        curseur.close();
        return resultat;
    }
}
