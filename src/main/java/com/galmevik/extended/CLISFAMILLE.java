/*
 * Builds the cursor of sub-families of one family in one company, labelled in the data language of
 * the session's seller, with an optional blank leading row.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_SFAMILLE;
import com.galmevik.softwearpad.appSession;

public class CLISFAMILLE extends CLI_SFAMILLE {

    public static Cursor getSousFamille(int societe, int domaineFamille) {
        return getSousFamille(societe, domaineFamille, false);
    }

    /**
     * The inner join keeps only sub-families whose family exists for the same company and family
     * domain. The left join keeps a sub-family that has no label, with DOM_LIBELLE null. The
     * caller must close the cursor.
     */
    public static Cursor getSousFamille(int societe, int domaineFamille, boolean ajoutLigneVide) {
        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        String requete = "select "
                + " distinct id_domaine_sfamille as _id,"
                + " CODE_SFAMILLE"
                + ", DOM_LIBELLE"
                + ", SFAM_DEFAUT"
                + ", SFAM_ORDRE"
                + " from CLI_FAMILLE as famille"
                + " inner join CLI_SFAMILLE as sfamille"
                + " on (famille.ID_SOCIETE = sfamille.ID_SOCIETE)"
                + " and (famille.ID_DOMAINE_FAMILLE = sfamille.ID_DOMAINE_FAMILLE)"
                + " left join PAR_DOMAINE_LIBELLE"
                + " on sfamille.ID_DOMAINE_SFAMILLE = ID_DOMAINE and dom_table=" + scjChaine.FormatDb("CLI_SFAMILLE") + " and ID_LANGUE = " + scjInt.FormatDb(langue);
        requete += " where famille.ID_SOCIETE = " + scjInt.FormatDb(societe);
        requete += " and famille.ID_DOMAINE_FAMILLE = " + scjInt.FormatDb(domaineFamille);
        requete += " and (sfamille.CODE_MOV <> " + scjChaine.FormatDb("S") + " or sfamille.CODE_MOV is null)";

        if (ajoutLigneVide) {
            requete += " UNION select -1 as _id, ' ' as CODE_SFAMILLE, ' ' as DOM_LIBELLE, 0 as SFAM_DEFAUT, -1 as SFAM_ORDRE";
        }
        // Default sub-families (SFAM_DEFAUT above 0) sort ahead of the blank row, whose
        // SFAM_DEFAUT is 0. Among rows with the same default value, the blank row's SFAM_ORDRE of
        // -1 puts it before orders above -1.
        requete += " order by SFAM_DEFAUT DESC, SFAM_ORDRE, DOM_LIBELLE ASC";
        return scjDB.execute(requete);
    }

}
