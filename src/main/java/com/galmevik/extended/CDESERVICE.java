package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CDE_SERVICE;
import com.galmevik.softwearpad.appSession;

/**
 * The Class CDESERVICE.
 */
public class CDESERVICE extends CDE_SERVICE {

    /**
     * Recherche des services
     *
     * @param ID_DOMAINE_TARIF  un tarif
     * @param ID_DOMAINE_DEVISE une devise
     * @return la liste des services à appliquer à la commande avec ce tarif
     */
    public static Cursor getSERVICE(int ID_SOCIETE, int ID_DOMAINE_TARIF, int ID_DOMAINE_DEVISE) {

        // Var qui recupere l'identifiant de langue en cours
        int idLangueEnCours = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        // Android cursor adapters need an _id column, so the three ids are joined as text. For
        // example, service 5, tariff 2 and currency 1 give "521".
        String query = "select  id_domaine_service||id_domaine_tarif||id_domaine_devise as _id,"
                + "id_domaine_service, id_domaine_tarif,id_domaine_devise,CODE_SERVICE , domaine.DOM_LIBELLE as 'Service', domDevise.DOM_LIBELLE as 'Devise', "
                + "SER_ORDRE, SER_FORFAIT, SER_PU " +
                ////////// Enchainement des tables //////////
                "from CDE_SERVICE as service " +
                // Recherche le libellé de la devise dans la table libellé en utilisant la clé de jointure
                "\tleft join PAR_DOMAINE_LIBELLE as domDevise on id_domaine_devise= domDevise.id_domaine and domDevise.dom_table="
                + scjChaine.FormatDb("PAR_DEVISE") + " and domDevise.ID_LANGUE =" + scjInt.FormatDb(idLangueEnCours)
                // Recherche le libellé du service dans la table libellé en utilisant la clé de jointure
                + "\tleft join PAR_DOMAINE_LIBELLE as domaine on id_domaine_service= domaine.id_domaine and domaine.dom_table="
                + scjChaine.FormatDb("CDE_SERVICE") + " and domaine.ID_LANGUE =" + scjInt.FormatDb(idLangueEnCours)
                // Where
                + " where ID_SOCIETE=" + scjInt.FormatDb(ID_SOCIETE)
                + " and ID_DOMAINE_TARIF=" + scjInt.FormatDb(ID_DOMAINE_TARIF)
                + " and ID_DOMAINE_DEVISE = " + scjInt.FormatDb(ID_DOMAINE_DEVISE)
                + " and ACTIF=1 and (service.CODE_MOV <> " + scjChaine.FormatDb("S") + " or service.CODE_MOV is null) ";
        // Display order is SER_ORDRE first. Services with the same order are sorted by their
        // label.
        query += " order by SER_ORDRE,domaine.DOM_LIBELLE ASC";
        Log.i("SERVICE", "QUERY:" + query);
        return scjDB.execute(query);
    }

    /**
     * Recherche du libelle d'un service
     *
     * @param ID_DOMAINE_TARIF      un tarif
     * @param ID_DOMAINE_DEVISE     une devise
     * @param id_domaine_service    le service
     * @return Une Cursor
     */
    public static Cursor getLIBELLESERVICE(int id_domaine_service, int ID_DOMAINE_TARIF, int ID_DOMAINE_DEVISE) {
        // Var qui recupere l'identifiant de langue en cours
        int idLangueEnCours = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        // Looks up one service by its three keys. There is no ID_SOCIETE filter and no ordering,
        // so the caller reads the first row.
        String query = "select  id_domaine_service||id_domaine_tarif||id_domaine_devise as _id,"
                + "CODE_SERVICE , domaine.DOM_LIBELLE as 'Service', domDevise.DOM_LIBELLE as 'Devise', "
                + "SER_FORFAIT,SER_PU " +
                ////////// Enchainement des tables //////////
                "from CDE_SERVICE as service " +
                // Recherche le libellé de la devise dans la table libellé en utilisant la clé de jointure
                "\tleft join PAR_DOMAINE_LIBELLE as domDevise on id_domaine_devise= domDevise.id_domaine and domDevise.dom_table="
                + scjChaine.FormatDb("PAR_DEVISE") + " and domDevise.ID_LANGUE =" + scjInt.FormatDb(idLangueEnCours)
                // Recherche le libellé du service dans la table libellé en utilisant la clé de jointure
                + "\tleft join PAR_DOMAINE_LIBELLE as domaine on id_domaine_service= domaine.id_domaine and domaine.dom_table="
                + scjChaine.FormatDb("CDE_SERVICE") + " and domaine.ID_LANGUE =" + scjInt.FormatDb(idLangueEnCours)
                // Where
                + " where id_domaine_service = " + scjInt.FormatDb(id_domaine_service)
                + " and ID_DOMAINE_TARIF=" + scjInt.FormatDb(ID_DOMAINE_TARIF)
                + " and ID_DOMAINE_DEVISE = " + scjInt.FormatDb(ID_DOMAINE_DEVISE)
                + " and ACTIF=1 and (service.CODE_MOV <> " + scjChaine.FormatDb("S") + " or service.CODE_MOV is null) ";
        Log.i("SERVICE", "QUERY:" + query);
        return scjDB.execute(query);
    }

}
