/*
 * Returns a Cursor of one company's CLI_AXE5 codes, skipping rows whose CODE_MOV is 'S', with
 * id_domaine_axe5 as _id and labels in the session seller's data language. The shorter overloads
 * only decide on the blank row; the boolean version also writes the finished SQL to the log.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_AXE5;
import com.galmevik.softwearpad.appSession;

public class CLIAXE5 extends CLI_AXE5 {
    public static Cursor getAxe5(int idSociete)
    {
        return getAxe5(idSociete, false);
    }

    /**
     * A null or zero valeurDefaut adds the blank line. Any other value leaves it out.
     */
    public static Cursor getAxe5(int idSociete, Integer valeurDefaut)
    {
        // The null test comes first, so a null Integer is never unboxed.
        return getAxe5(idSociete, valeurDefaut == null || valeurDefaut == 0);
    }

    public static Cursor getAxe5(int idSociete, boolean withEmptyLine)
    {
        int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        String strSQL ="select  distinct id_domaine_axe5 as _id, CODE_AXE5 , DOM_LIBELLE," +
                " AXE5_DEFAUT, AXE5_ORDRE from CLI_AXE5 as axe5 left join PAR_DOMAINE_LIBELLE as domaine" +
                " on id_domaine_axe5= id_domaine and dom_table="+scjChaine.FormatDb("CLI_AXE5") +
                " and ID_LANGUE ="+scjInt.FormatDb(idLangue) + " where ID_SOCIETE="+scjInt.FormatDb(idSociete)+ " and" +
                " (axe5.CODE_MOV <> "+scjChaine.FormatDb("S") +"" +
                " or axe5.CODE_MOV is null) ";

        if( withEmptyLine)
            strSQL += " UNION select -1 as _id, ' ' as CODE_AXE5, ' ' as DOM_LIBELLE, 0 as AXE5_DEFAUT, -1 as AXE5_ORDRE";

        // A row with AXE5_DEFAUT 1 sorts above the blank row, whose value is 0, because the
        // default flag is compared before AXE5_ORDRE.
        strSQL += " order by AXE5_DEFAUT DESC, AXE5_ORDRE, DOM_LIBELLE ASC";

        // Logs the whole query at info level under the tag SQL on every call.
        Log.i("SQL",":"+ strSQL);

        return scjDB.execute(strSQL);
    }


}
