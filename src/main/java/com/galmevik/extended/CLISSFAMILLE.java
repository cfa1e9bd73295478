/*
 * Builds the cursor of sub-sub-families under one sub-family in one company, labelled in the data
 * language of the session's seller, with an optional blank leading row.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_SSFAMILLE;
import com.galmevik.softwearpad.appSession;

public class CLISSFAMILLE extends CLI_SSFAMILLE {

    public static Cursor getSousSousFamille(int societe, int domaineSfamille) {
        return getSousSousFamille(societe, domaineSfamille, false);
    }

    /**
     * Both joins are left joins and the CODE_MOV test accepts null. So a sub-family with no
     * CLI_SSFAMILLE row still yields one row whose _id, code and label are null. The caller must
     * close the cursor.
     */
    public static Cursor getSousSousFamille(int societe, int domaineSfamille, boolean ajoutLigneVide) {
        int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        java.lang.String requete = "select "
                + " distinct id_domaine_ssfamille as _id,"
                + " CODE_SSFAMILLE"
                + ", DOM_LIBELLE"
                + ", SSFAM_DEFAUT"
                + ", SSFAM_ORDRE"
                + " from CLI_SFAMILLE as sfamille"
                + " left join CLI_SSFAMILLE as ssfamille"
                + " on (sfamille.ID_SOCIETE = ssfamille.ID_SOCIETE)"
                + " and (sfamille.ID_DOMAINE_SFAMILLE = ssfamille.ID_DOMAINE_SFAMILLE)"
                + " left join PAR_DOMAINE_LIBELLE"
                + " on ssfamille.ID_DOMAINE_SSFAMILLE = ID_DOMAINE and dom_table=" + scjChaine.FormatDb("CLI_SSFAMILLE") + " and ID_LANGUE = " + scjInt.FormatDb(langue);
        requete += " where sfamille.ID_SOCIETE = " + scjInt.FormatDb(societe);
        requete += " and sfamille.ID_DOMAINE_SFAMILLE = " + scjInt.FormatDb(domaineSfamille);
        requete += " and (ssfamille.CODE_MOV <> " + scjChaine.FormatDb("S") + " or ssfamille.CODE_MOV is null)";

        if (ajoutLigneVide) {
            requete += " UNION select -1 as _id, ' ' as CODE_SSFAMILLE, ' ' as DOM_LIBELLE, 0 as SSFAM_DEFAUT, -1 as SSFAM_ORDRE";
        }
        // Default entries come first (SSFAM_DEFAUT descending), then SSFAM_ORDRE, then label. The
        // blank row has SSFAM_DEFAUT 0 and SSFAM_ORDRE -1.
        requete += " order by SSFAM_DEFAUT DESC,"
                + " SSFAM_ORDRE"
                + ", DOM_LIBELLE"
                + " ASC";
        return scjDB.execute(requete);
    }
}
