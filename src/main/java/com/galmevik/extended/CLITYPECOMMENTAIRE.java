/*
 * Builds the cursor of comment types for one company, labelled in the data language of the
 * session's seller. A type with no label in that language still appears, with DOM_LIBELLE null.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.softwearpad.appSession;

public class CLITYPECOMMENTAIRE {
    public static Cursor getTypeCommentaire(int ID_SOCIETE) {
        return getTypeCommentaire(ID_SOCIETE, false);
    }

    public static Cursor getTypeCommentaire(int ID_SOCIETE, boolean ajoutLigneVide) {
        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String requete =
                "select  distinct id_domaine_type_commentaire as _id, DOM_LIBELLE, TYP_DEFAUT, TYP_ORDRE "
                        + "from CLI_TYPE_COMMENTAIRE"
                        + " as type_commentaire "
                        + "left join PAR_DOMAINE_LIBELLE as domaine on "
                        + "id_domaine_type_commentaire= id_domaine and dom_table="
                        + scjChaine.FormatDb("CLI_TYPE_COMMENTAIRE")
                        + " and ID_LANGUE =" + scjInt.FormatDb(langue)
                        + " where ID_SOCIETE=" + scjInt.FormatDb(ID_SOCIETE) + " "
                        + "and (type_commentaire.CODE_MOV <> " + scjChaine.FormatDb("S")
                        + " or type_commentaire.CODE_MOV is null) ";
        // The blank row has no code column because the main select has none. Its columns must
        // match the select above in number for the UNION to run.
        if (ajoutLigneVide) {
            requete += " UNION select -1 as _id, ' ' as DOM_LIBELLE, 0 as TYP_DEFAUT, -1 as TYP_ORDRE";
        }
        // Default types come first, then TYP_ORDRE, then label. The blank row's TYP_DEFAUT of 0
        // and TYP_ORDRE of -1 put it after the defaults and before non-default types ordered above
        // -1.
        requete += " order by TYP_DEFAUT DESC, TYP_ORDRE, " + "DOM_LIBELLE ASC";
        return scjDB.execute(requete);
    }
}
