/*
 * Returns a Cursor of a company's CLI_CIVILITE codes, skipping rows whose CODE_MOV is 'S', with
 * id_domaine_civilite as _id and a label in the session seller's data language. The one-argument
 * form calls the two-argument one without the blank row.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_CIVILITE;
import com.galmevik.softwearpad.appSession;

public class CLICIVILITE extends CLI_CIVILITE {
    public static Cursor getCivilite(int idSociete)
    {
        return getCivilite(idSociete, false);
    }

    public static Cursor getCivilite(int idSociete, boolean withEmptyLine)
    {
        int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        // Because the language condition is in the join, a code with no label in that language is
        // still listed, with a null DOM_LIBELLE.
        String strSQL ="select  distinct id_domaine_civilite as _id, CODE_CIVILITE , DOM_LIBELLE" +
                " from CLI_CIVILITE as civilite left join PAR_DOMAINE_LIBELLE as domaine" +
                " on id_domaine_civilite= id_domaine and dom_table="+scjChaine.FormatDb("CLI_CIVILITE") +
                " and ID_LANGUE ="+scjInt.FormatDb(idLangue) + " where ID_SOCIETE="+scjInt.FormatDb(idSociete)+ " and" +
                " (civilite.CODE_MOV <> "+scjChaine.FormatDb("S") +"" +
                " or civilite.CODE_MOV is null)";
        if( withEmptyLine)
            strSQL += " UNION select -1 as _id, ' ' as CODE_CIVILITE, ' ' as DOM_LIBELLE";
        // There is no order column here, so the blank row with code ' ' takes its place among the
        // codes by that text value.
        strSQL += " order by CODE_CIVILITE, DOM_LIBELLE ASC";

        return scjDB.execute(strSQL);
    }
}
