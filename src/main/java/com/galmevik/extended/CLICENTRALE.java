/*
 * Lists a company's CLI_CENTRALE rows whose CODE_MOV is not 'S' as a Cursor of ID_CENTRALE as _id
 * and CEN_NOM, sorted by name, with an optional blank row. It has no label join, so unlike the
 * axis lists it reads nothing from the session.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_CENTRALE;

public class CLICENTRALE extends CLI_CENTRALE {
    public static Cursor getCentrale(int idSociete)
    {
        return getCentrale(idSociete, false);
    }

    /**
     * A null or zero valeurDefaut adds the blank line. Any other value leaves it out.
     */
    public static Cursor getCentrale(int idSociete, Integer valeurDefaut)
    {
        // Null is tested before the unboxing compare, so a null argument yields the blank row
        // rather than an exception.
        return getCentrale(idSociete, valeurDefaut == null || valeurDefaut == 0);
    }

    public static Cursor getCentrale(int idSociete, boolean withEmptyLine)
    {
        String strSQL ="select ID_CENTRALE as _id, CEN_NOM from CLI_CENTRALE where ID_SOCIETE="+ scjInt.FormatDb(idSociete) +" and (CODE_MOV <> "+scjChaine.FormatDb("S") +" or CODE_MOV is null)";

        if( withEmptyLine)
            strSQL += " UNION select -1 as _id, ' ' as CEN_NOM";

        strSQL += "  order by CEN_NOM ASC";

        return scjDB.execute(strSQL);
    }
}
