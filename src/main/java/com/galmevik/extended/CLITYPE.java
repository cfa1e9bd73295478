/*
 * Reads client types from CLI_TYPE: a labelled list cursor for a company, a cursor of the
 * company's default types, the code for a domain id and the domain id for a code. Every query
 * skips rows whose CODE_MOV is 'S'. The list reads labels in the data language of the session's
 * seller.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_TYPE;
import com.galmevik.softwearpad.appSession;

public class CLITYPE extends CLI_TYPE {
    public static Cursor getType(int ID_SOCIETE) {
        return getType(ID_SOCIETE, false);
    }

    /**
     * A blank row is added only when valeurDefaut is null or 0; any other value, negative
     * included, gives none.
     */
    public static Cursor getType(int ID_SOCIETE, Integer valeurDefaut) {
        return getType(ID_SOCIETE, valeurDefaut == null || valeurDefaut == 0);
    }

    /**
     * The language test sits in the where clause, so a type with no label row in the seller's
     * language is left out instead of appearing with a null label.
     */
    public static Cursor getType(int ID_SOCIETE, boolean ajoutLigneVide) {
        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String requete =
                "select distinct id_domaine_type_client as _id, CODE_TYPE , DOM_LIBELLE, TYP_DEFAUT, TYP_ORDRE "
                        + "from CLI_TYPE"
                        + " as type left join PAR_DOMAINE_LIBELLE "
                        + "as domaine on id_domaine_type_client = id_domaine and dom_table=" + scjChaine.FormatDb("CLI_TYPE") + " "
                        + "where ID_SOCIETE=" + scjInt.FormatDb(ID_SOCIETE) + " " +
                        "and (type.CODE_MOV <> " + scjChaine.FormatDb("S") + " or type.CODE_MOV is null) "
                        + "and ID_LANGUE = " + scjInt.FormatDb(langue);
        if (ajoutLigneVide) {
            // The blank row's TYP_ORDRE of -1 puts it before any type ordered above -1, and the
            // order by below sorts the whole union.
            requete += " UNION select -1 as _id, ' ' as CODE_TYPE, ' ' as DOM_LIBELLE, 0 as TYP_DEFAUT, -1 as TYP_ORDRE";
        }
        requete += " order by TYP_ORDRE, " + "DOM_LIBELLE ASC";
        return scjDB.execute(requete);
    }

    /**
     * Returns every remaining type with typ_defaut = 1, which may be several or none. The caller
     * must close the cursor.
     */
    public static Cursor getTypeClientDefaut(int ID_SOCIETE) {
        String requete =
                "select  distinct id_domaine_type_client as _id, CODE_TYPE "
                        + "from CLI_TYPE"
                        + " where ID_SOCIETE=" + scjInt.FormatDb(ID_SOCIETE) + " "
                        + "and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) "
                        + "and typ_defaut = 1 ";
        return scjDB.execute(requete);
    }

    /**
     * Looks up by domain id alone, with no company filter, and gives the first row's code or an
     * empty string.
     */
    public static String getCodeTypeClient(int ID_DOMAINE_TYPE) {
        String requete =
                "select  distinct id_domaine_type_client as _id, CODE_TYPE "
                        + "from CLI_TYPE"
                        + " where ID_DOMAINE_TYPE_CLIENT=" + scjInt.FormatDb(ID_DOMAINE_TYPE) + " "
                        + "and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) ";
        Cursor curseur = scjDB.execute(requete);
        String code = "";
        if (curseur != null && curseur.getCount() > 0) {
            curseur.moveToFirst();
            code = curseur.getString(curseur.getColumnIndex("CODE_TYPE"));
        }
        curseur.close();
        return code;
    }

    public static int getTypeClient(int societe, String code) {
        String requete =
                "select id_domaine_type_client as _id from CLI_TYPE"
                        + " where ID_SOCIETE=" + scjInt.FormatDb(societe) + " "
                        + "and CODE_TYPE = " + scjChaine.FormatDb(code) + " "
                        + "and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) ";
        Cursor curseur = scjDB.execute(requete);
        int resultat = 0;
        if (curseur != null && curseur.getCount() > 0) {
            curseur.moveToFirst();
            // Only a positive id is returned. A match whose id is 0 or negative gives 0, the same
            // as no match.
            if (curseur.getInt(curseur.getColumnIndex("_id")) > 0)
                resultat = curseur.getInt(curseur.getColumnIndex("_id"));
        }
        curseur.close();
        return resultat;
    }
}
