/*
 * Lists a company's live CLI_ENSEIGNE rows as _id and ENS_LIBELLE, sorted by label, optionally
 * with a blank entry. The cursor is returned open for the caller to close.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_ENSEIGNE;

public class CLIENSEIGNE extends CLI_ENSEIGNE {
    public static Cursor getEnseigne(int id_societe) {
        return getEnseigne(id_societe, false);
    }

    /**
     * Null, 0 and -1 all add the blank entry. -1 is also the blank entry's own _id, so a value
     * already set to it still finds a matching row.
     */
    public static Cursor getEnseigne(int id_societe, Integer default_value) {
        return getEnseigne(id_societe,
                default_value == null || default_value == 0 || default_value == -1);
    }

    public static Cursor getEnseigne(int id_societe, boolean default_value) {
        String sql = "select  ID_ENSEIGNE as _id, ENS_LIBELLE " +
                "from CLI_ENSEIGNE " +
                "where ID_SOCIETE=" + scjInt.FormatDb(id_societe) + " " +
                "and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)";
        if (default_value) {
            sql += " UNION select -1 as _id, ' ' as ENS_LIBELLE";
        }
        sql += " order by ENS_LIBELLE ASC";
        return scjDB.execute(sql);
    }
}
