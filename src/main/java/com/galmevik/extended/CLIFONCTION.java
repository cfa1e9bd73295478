/*
 * Lists a company's live client functions, with labels joined in the session seller's data
 * language, optionally with a blank entry, and returns the open cursor. The single-argument
 * overload never adds the blank entry.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_FONCTION;
import com.galmevik.softwearpad.appSession;

public class CLIFONCTION extends CLI_FONCTION {
    public static Cursor getFonction(int id_societe) {
        return getFonction(id_societe, false);
    }

    public static Cursor getFonction(int id_societe, boolean default_value) {
        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String sql = "select  distinct id_domaine_fonction as _id, CODE_FONCTION , DOM_LIBELLE " +
                "from CLI_FONCTION as fonction " +
                "left join PAR_DOMAINE_LIBELLE as domaine on id_domaine_fonction= id_domaine and dom_table=" + scjChaine.FormatDb("CLI_FONCTION") + " " +
                "and ID_LANGUE =" + scjInt.FormatDb(id_langue) + " where ID_SOCIETE=" + scjInt.FormatDb(id_societe) + " " +
                "and (fonction.CODE_MOV <> " + scjChaine.FormatDb("S") + " or fonction.CODE_MOV is null)";
        if (default_value) {
            sql += " UNION select -1 as _id, ' ' as CODE_FONCTION, ' ' as DOM_LIBELLE";

        }
        // Rows sort by CODE_FONCTION first, so the blank entry's single-space code decides where
        // it falls. This list has no ordering column like the other lookups.
        sql += " order by CODE_FONCTION, DOM_LIBELLE ASC";
        return scjDB.execute(sql);
    }
}
