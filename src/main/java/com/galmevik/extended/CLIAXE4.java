/*
 * Returns a Cursor of one company's CLI_AXE4 codes, leaving out rows whose CODE_MOV is 'S', with
 * id_domaine_axe4 as _id and labels in the session seller's data language. The int and Integer
 * overloads only decide on the blank row before calling the boolean version.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_AXE4;
import com.galmevik.softwearpad.appSession;

public class CLIAXE4 extends CLI_AXE4 {
    public static Cursor getAxe4(int idSociete)
    {
        return getAxe4(idSociete, false);
    }

    /**
     * A null or zero valeurDefaut adds the blank line. Any other value leaves it out.
     */
    public static Cursor getAxe4(int idSociete, Integer valeurDefaut)
    {
        // Checking null first avoids unboxing a null Integer.
        return getAxe4(idSociete, valeurDefaut == null || valeurDefaut == 0);
    }

    public static Cursor getAxe4(int idSociete, boolean withEmptyLine)
    {
        int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        // A code without a label in the seller's language is kept, with a null DOM_LIBELLE,
        // because the language test is part of the join.
        String strSQL ="select  distinct id_domaine_axe4 as _id, CODE_AXE4 , DOM_LIBELLE," +
                " AXE4_DEFAUT, AXE4_ORDRE from CLI_AXE4 as axe4 left join PAR_DOMAINE_LIBELLE as domaine" +
                " on id_domaine_axe4= id_domaine and dom_table="+scjChaine.FormatDb("CLI_AXE4") +
                " and ID_LANGUE ="+scjInt.FormatDb(idLangue) + " where ID_SOCIETE="+scjInt.FormatDb(idSociete)+ " and" +
                " (axe4.CODE_MOV <> "+scjChaine.FormatDb("S") +"" +
                " or axe4.CODE_MOV is null) ";

        if( withEmptyLine)
            strSQL += " UNION select -1 as _id, ' ' as CODE_AXE4, ' ' as DOM_LIBELLE, 0 as AXE4_DEFAUT, -1 as AXE4_ORDRE";

        // With DEFAUT sorted descending first, rows whose AXE4_DEFAUT is above 0 come before the
        // blank row.
        strSQL += " order by AXE4_DEFAUT DESC, AXE4_ORDRE, DOM_LIBELLE ASC";

        return scjDB.execute(strSQL);
    }
}
