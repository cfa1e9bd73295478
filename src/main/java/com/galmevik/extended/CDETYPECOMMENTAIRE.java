/*
 * Reads comment types for a company from CDE_TYPE_COMMENTAIRE. getTypeCommentaire returns a cursor
 * of active types with their label in the seller's data language, and can add a blank row.
 * getTypeInterne reports whether one type is marked internal. Rows whose CODE_MOV is "S" are
 * skipped in both queries; a null CODE_MOV counts as active.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CDE_TYPE_COMMENTAIRE;
import com.galmevik.softwearpad.appSession;

public class CDETYPECOMMENTAIRE extends CDE_TYPE_COMMENTAIRE {


    /**
     * Obtenir les types de commmentaires
     *
     * @return Cursor
     */
    public static Cursor getTypeCommentaire(int idSociete) {
        return getTypeCommentaire(idSociete, false);
    }

    /**
     * Obtenir les types des commmentaires
     *
     * @param all boolean
     *
     * @return Cursor
     */
    public static Cursor getTypeCommentaire(int idSociete, boolean all) {
        int ID_LANGUE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        // The left join keeps a type even when it has no label in this language; DOM_LIBELLE is
        // then null.
        String query = "select  distinct id_domaine_type_commentaire as _id, DOM_LIBELLE, TYP_DEFAUT, TYP_ORDRE from CDE_TYPE_COMMENTAIRE as type_commentaire "
                + "left join PAR_DOMAINE_LIBELLE as domaine on id_domaine_type_commentaire= id_domaine and dom_table="
                + scjChaine.FormatDb("CDE_TYPE_COMMENTAIRE") + " and ID_LANGUE =" + scjInt.FormatDb(ID_LANGUE)
                + " where ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " and (type_commentaire.CODE_MOV <> " + scjChaine.FormatDb("S") + " or type_commentaire.CODE_MOV is null) ";
        // Adds a blank row with _id -1 and TYP_ORDRE -1, so it sorts ahead of any type whose
        // TYP_ORDRE is above -1.
        if (all)
            query += " UNION select -1 as _id, ' ' as DOM_LIBELLE, 0 as TYP_DEFAUT, -1 as TYP_ORDRE";
        // Types with the same TYP_ORDRE are listed by label in descending order.
        query += " order by TYP_ORDRE, DOM_LIBELLE DESC";

        return scjDB.execute(query);
    }


    /**
     * Determine si le type de commentaire associé est de type interne ou externe
     *
     * @param idTypeCommentaire au type commentaire
     * @return true interne, sinon false
     */
    public static Boolean getTypeInterne(int idTypeCommentaire) {
        Boolean interne = false;
        Cursor c = scjDB.execute("select  TYP_INTERNE  from CDE_TYPE_COMMENTAIRE as type_commentaire "
                + " where ID_DOMAINE_TYPE_COMMENTAIRE=" + scjInt.FormatDb(idTypeCommentaire) + " and (type_commentaire.CODE_MOV <> " + scjChaine.FormatDb("S") + " or type_commentaire.CODE_MOV is null) ");
        // If no active row matches, the method returns false. Otherwise any TYP_INTERNE above 0
        // means internal; for example, 1 gives true and 0 gives false.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            Integer val = c.getInt(c.getColumnIndex("TYP_INTERNE"));
            if (val > 0)
                interne = true;
        }
        c.close();
        return interne;
    }


}
