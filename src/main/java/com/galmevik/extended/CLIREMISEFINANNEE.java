/*
 * Reads the year-end discount tiers in CLI_REMISE_FIN_ANNEE that apply to an order. Both the count
 * and the tier lists filter on the order's company, season, client and currency, and on the
 * client's ID_ENSEIGNE. A stored -1 in any of those columns matches every value. A CLIENT is built
 * from the order's client and seller ids only to read ID_ENSEIGNE. getPaliersCA and getPaliersProg
 * share one private loader that differs only in the sort column and in skipping empty progression
 * tiers.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_REMISE_FIN_ANNEE;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;

import java.util.ArrayList;

public class CLIREMISEFINANNEE extends CLI_REMISE_FIN_ANNEE {

    /**
     * One tier row. MONTANT_MIN, MONTANT_MAX and REMISE_BASE come from the RFA_*_CA columns, and
     * PROG_MIN, PROG_MAX and REMISE_PROG come from the RFA_*_PROGRESSION columns.
     */
    public static class palier {
        public Float PROG_MIN;
        public Float PROG_MAX;
        public Float REMISE_PROG;
        public Float MONTANT_MIN;
        public Float MONTANT_MAX;
        public Float REMISE_BASE;
    }

    /**
     * Counts every matching row, including rows that getPaliersProg later skips. For example, a
     * row with both progression bounds at 0 is counted here but is not returned as a progression
     * tier. Gives 0 when the cursor is null or empty.
     */
    public static int getCountPaliers(COMMANDE commande) {
        CLIENT client = new CLIENT(commande._entete.ID_CLIENT, commande._entete.ID_VENDEUR);

        java.lang.String requete = "select count(*) as Nb from CLI_REMISE_FIN_ANNEE"
                + " where "
                + " id_societe = " + scjInt.Format(commande._entete.ID_SOCIETE)
                + " and ((id_domaine_saison = " + scjInt.Format(commande._entete.ID_DOMAINE_SAISON) + ")"
                + " or ( id_domaine_saison = -1))"
                + " and ((id_client = " + scjInt.Format(commande._entete.ID_CLIENT) + ")"
                + " or (id_client = -1))"
                + " and ((id_enseigne = " + scjInt.Format(client._informations.ID_ENSEIGNE) + ")"
                + " or (id_enseigne = -1))"
                + " and ((id_domaine_devise = " + scjInt.Format(commande._entete.ID_DOMAINE_DEVISE) + ")"
                + " or (id_domaine_devise = -1))"
                + " and (CODE_MOV <> 'S' or CODE_MOV is null)";
        Log.i("PALIER", "RFA:" + requete);
        Cursor curseur = scjDB.execute(requete);
        int nbPalier = 0;
        if (curseur != null && curseur.getCount() > 0) {
            curseur.moveToFirst();
            nbPalier = curseur.getInt(curseur.getColumnIndex("Nb"));
        }
        if (curseur != null) {
            curseur.close();
        }
        return nbPalier;
    }

    public static ArrayList<palier> getPaliersCA(COMMANDE commande) {
        return getPaliers(commande, 1);
    }

    public static ArrayList<palier> getPaliersProg(COMMANDE commande) {
        return getPaliers(commande, 2);
    }

    /**
     * ordre 1 sorts by RFA_PALIER_DEBUT_CA ascending, and any other value sorts by
     * RFA_PALIER_DEBUT_PROGRESSION ascending. Each row fills all six fields of a palier, whichever
     * order is asked for.
     */
    private static ArrayList<palier> getPaliers(COMMANDE commande, int ordre) {
        CLIENT client = new CLIENT(commande._entete.ID_CLIENT, commande._entete.ID_VENDEUR);

        java.lang.String requete = "select * from CLI_REMISE_FIN_ANNEE"
                + " where "
                + " id_societe = " + scjInt.Format(commande._entete.ID_SOCIETE)
                + " and ((id_domaine_saison = " + scjInt.Format(commande._entete.ID_DOMAINE_SAISON) + ")"
                + " or (id_domaine_saison = -1))"
                + " and ((id_client = " + scjInt.Format(commande._entete.ID_CLIENT) + ")"
                + " or (id_client = -1))"
                + " and ((id_enseigne = " + scjInt.Format(client._informations.ID_ENSEIGNE) + ")"
                + " or (id_enseigne = -1))"
                + " and ((id_domaine_devise = " + scjInt.Format(commande._entete.ID_DOMAINE_DEVISE) + ")"
                + " or (id_domaine_devise = -1))"
                + " and (CODE_MOV <> 'S' or CODE_MOV is null)";
        if (ordre == 1) {
            requete += " order by RFA_PALIER_DEBUT_CA ASC";
        } else {
            requete += " order by RFA_PALIER_DEBUT_PROGRESSION ASC";
        }

        Log.i("PALIER", "RFA:" + requete);
        Cursor curseur = scjDB.execute(requete);
        ArrayList<palier> result = new ArrayList<>();
        if (curseur != null && curseur.getCount() > 0) {
            // Walks the rows by position, so the list keeps the query's sort order.
            for (int i = 0; i < curseur.getCount(); i++) {
                curseur.moveToPosition(i);
                palier monPalier = new palier();
                monPalier.MONTANT_MIN = (curseur.getFloat(curseur.getColumnIndex("RFA_PALIER_DEBUT_CA")));
                monPalier.MONTANT_MAX = (curseur.getFloat(curseur.getColumnIndex("RFA_PALIER_FIN_CA")));
                monPalier.REMISE_BASE = (curseur.getFloat(curseur.getColumnIndex("RFA_REMISE_CA")));

                monPalier.PROG_MIN = (curseur.getFloat(curseur.getColumnIndex("RFA_PALIER_DEBUT_PROGRESSION")));
                monPalier.PROG_MAX = (curseur.getFloat(curseur.getColumnIndex("RFA_PALIER_FIN_PROGRESSION")));
                monPalier.REMISE_PROG = (curseur.getFloat(curseur.getColumnIndex("RFA_REMISE_PROGRESSION")));

                // Applies only to the progression list, with the Float values unboxed for the
                // comparison. A row with PROG_MIN 0 and PROG_MAX 5 is kept, while one with 0 and 0
                // is skipped.
                if (ordre == 2 && monPalier.PROG_MIN == 0 && monPalier.PROG_MAX == 0) {
                    continue;
                }
                result.add(monPalier);
            }
        }
        if (curseur != null) {
            curseur.close();
        }
        // Never null: gives an empty list when no row matches or the cursor is null.
        return result;
    }
}
