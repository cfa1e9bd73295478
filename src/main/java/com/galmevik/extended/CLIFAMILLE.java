/*
 * Lists a company's live client families, with labels joined in the session seller's data
 * language, optionally preceded by a blank entry. The cursor is returned open to the caller. The
 * Integer overload adds the blank entry for null or 0, and the single-argument overload never adds
 * it.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_FAMILLE;
import com.galmevik.softwearpad.appSession;

public class CLIFAMILLE extends CLI_FAMILLE {
    public static Cursor getFamille(int id_societe) {
        return getFamille(id_societe, false);
    }

    public static Cursor getFamille(int id_societe, Integer default_value) {
        return getFamille(id_societe,
                default_value == null || default_value == 0);
    }

    public static Cursor getFamille(int id_societe, boolean default_value) {
        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String sql="select  distinct id_domaine_famille as _id, CODE_FAMILLE , DOM_LIBELLE, FAM_DEFAUT, FAM_ORDRE " +
                "from CLI_FAMILLE as famille " +
                "left join PAR_DOMAINE_LIBELLE as domaine on id_domaine_famille= domaine.id_domaine and dom_table=" + scjChaine.FormatDb("CLI_FAMILLE") + " " +
                "and ID_LANGUE =" + scjInt.FormatDb(id_langue) + " where ID_SOCIETE=" + scjInt.FormatDb(id_societe) + " " +
                "and (famille.CODE_MOV <> " + scjChaine.FormatDb("S") + " or famille.CODE_MOV is null) ";
        if (default_value) {
            // The blank entry's FAM_ORDRE of -1 places it ahead of every family whose order is 0
            // or more, because the sort is on FAM_ORDRE first.
            sql += " UNION select -1 as _id, ' ' as CODE_FAMILLE, ' ' as DOM_LIBELLE, 0 as FAM_DEFAUT, -1 as FAM_ORDRE";
        }
        sql += " order by  FAM_ORDRE, DOM_LIBELLE ASC";
        return scjDB.execute(sql);
    }
}
