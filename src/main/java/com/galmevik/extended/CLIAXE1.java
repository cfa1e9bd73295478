/*
 * Lists one company's CLI_AXE1 rows whose CODE_MOV is not 'S' as a Cursor, with id_domaine_axe1 as
 * _id and each code's label in the session seller's data language. The int and Integer overloads
 * only decide whether a blank row is added, then call the boolean version, which builds and runs
 * the SQL.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_AXE1;
import com.galmevik.softwearpad.appSession;

public class CLIAXE1 extends CLI_AXE1 {
    public static Cursor getAxe1(int idSociete)
    {
        return getAxe1(idSociete, false);
    }

    /**
     * A null or zero valeurDefaut adds the blank line. Any other value leaves it out.
     */
    public static Cursor getAxe1(int idSociete, Integer valeurDefaut)
    {
        // Testing for null first keeps the unboxing in valeurDefaut == 0 from throwing.
        return getAxe1(idSociete, valeurDefaut == null || valeurDefaut == 0);
    }

    public static Cursor getAxe1(int idSociete, boolean withEmptyLine)
    {
        int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        // The language test sits in the join rather than the where clause, so a code with no label
        // in that language still appears, with a null DOM_LIBELLE.
        String strSQL ="select  distinct id_domaine_axe1 as _id, CODE_AXE1 , DOM_LIBELLE," +
                " AXE1_DEFAUT, AXE1_ORDRE from CLI_AXE1 as axe1 left join PAR_DOMAINE_LIBELLE as domaine" +
                " on id_domaine_axe1= id_domaine and dom_table="+scjChaine.FormatDb("CLI_AXE1") +
                " and ID_LANGUE ="+scjInt.FormatDb(idLangue) + " where ID_SOCIETE="+scjInt.FormatDb(idSociete)+ " and" +
                " (axe1.CODE_MOV <> "+scjChaine.FormatDb("S") +"" +
                " or axe1.CODE_MOV is null) ";

        if( withEmptyLine)
            strSQL += " UNION select -1 as _id, ' ' as CODE_AXE1, ' ' as DOM_LIBELLE, 0 as AXE1_DEFAUT, -1 as AXE1_ORDRE";

        strSQL += " order by  AXE1_ORDRE, DOM_LIBELLE ASC";

        return scjDB.execute(strSQL);
    }
}
