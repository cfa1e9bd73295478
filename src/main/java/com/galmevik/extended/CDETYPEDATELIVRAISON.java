package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CDE_TYPE_DATE_LIVRAISON;
import com.galmevik.softwearpad.appSession;

public class CDETYPEDATELIVRAISON extends CDE_TYPE_DATE_LIVRAISON {


    public CDETYPEDATELIVRAISON() {
        super();
    }

    /**
     * Constructeur avec la clé idDomaineTlv
     *
     * @param idDomaineTlv la clé
     */
    public CDETYPEDATELIVRAISON(int idDomaineTlv) {
        // Loads the non-deleted row for this key. When none matches, the fields keep their
        // defaults.
        Cursor c = scjDB.execute("select * from CDE_TYPE_DATE_LIVRAISON where ID_DOMAINE_TLV = " + scjInt.FormatDb(idDomaineTlv) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) ");
        if (c.getCount() > 0)
            super.setData(c);
        c.close();
    }

    public static int getIdentifiant(String code, int idSociete) {
        int id = 0;
        // The code is matched within the given company only. 0 is returned when nothing matches.
        String query = "select  id_domaine_tlv from CDE_TYPE_DATE_LIVRAISON as tdl where ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " and  CODE_TLV =" + scjChaine.FormatDb(code) + " and (tdl.CODE_MOV <> " + scjChaine.FormatDb("S") + " or tdl.CODE_MOV is null) ";
        Cursor c = scjDB.execute(query);
        if (c.getCount() > 0) {
            c.moveToFirst();
            id = c.getInt(c.getColumnIndex("ID_DOMAINE_TLV"));

        }
        c.close();
        return id;
    }

    public static int getIdentifiantDefaut(int idSociete) {
        int id = 0;
        // The highest TLV_DEFAUT comes first, then the lowest TLV_ORDRE. With no row, moveToFirst
        // fails and reading the column throws.
        String query = "select  id_domaine_tlv from CDE_TYPE_DATE_LIVRAISON as tdl where ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " and (tdl.CODE_MOV <> " + scjChaine.FormatDb("S") + " or tdl.CODE_MOV is null) ORDER BY TLV_DEFAUT DESC, TLV_ORDRE ASC";
        Cursor c = scjDB.execute(query);
        c.moveToFirst();
        id = c.getInt(c.getColumnIndex("ID_DOMAINE_TLV"));
        c.close();

        return id;
    }

    /**
     * Retourne le code corrspond a idDomaineTlv
     *
     * @param idDomaineTlv identifiant du type date livraison
     * @return int code
     */
    public static int getCode(int idDomaineTlv) {
        // 1 is the fallback when the row is missing or CODE_TLV is null.
        int code = 1;

        String query = "select  CODE_TLV from CDE_TYPE_DATE_LIVRAISON as tdl where ID_DOMAINE_TLV =" + scjInt.FormatDb(idDomaineTlv) + " and (tdl.CODE_MOV <> " + scjChaine.FormatDb("S") + " or tdl.CODE_MOV is null) ";
        Cursor c = scjDB.execute(query);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            if (c.getString(c.getColumnIndex("CODE_TLV")) != null) {
                // CODE_TLV is stored as text but must hold an integer. For example, "2" gives 2,
                // and a non-numeric value throws NumberFormatException.
                code = Integer.valueOf(c.getString(c.getColumnIndex("CODE_TLV")));
            }
        }
        if (c != null)
            c.close();
        return code;
    }



    /**
     * Retourne le CODE_TLV_ERP corrspond a idDomaineTlv
     *
     * @param idDomaineTlv identifiant du type date livraison
     * @return String code
     */
    public static String getCodeERP(int idDomaineTlv) {
        // Stays empty when the row is missing or CODE_TLV_ERP is null.
        String code = "";
        String query = "select  CODE_TLV_ERP from CDE_TYPE_DATE_LIVRAISON as tdl where ID_DOMAINE_TLV =" + scjInt.FormatDb(idDomaineTlv) + " and (tdl.CODE_MOV <> " + scjChaine.FormatDb("S") + " or tdl.CODE_MOV is null) ";
        Cursor c = scjDB.execute(query);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            if (c.getString(c.getColumnIndex("CODE_TLV_ERP")) != null) {
                code = c.getString(c.getColumnIndex("CODE_TLV_ERP"));
            }
        }
        if (c != null)
            c.close();
        return code;
    }
    /**
     * Cursor pour le domaine type date livraison
     *
     * @param idSociete  identifiant de la société
     * @return Cursor
     */
    public static Cursor getTypeDateLivraison(int idSociete) {
        return  getTypeDateLivraison(idSociete, false);
    }

    /**
     * Cursor pour le domaine type date livraison
     *
     * @param idSociete  identifiant de la société
     * @param all         pour ajouter la ligne vide
     * @return Cursor
     */
    public static Cursor getTypeDateLivraison(int idSociete, boolean all) {
        int ID_LANGUE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        // The inner join drops types with no label in the vendor's language. The company and
        // CODE_MOV conditions sit in the ON clause, which acts like WHERE for an inner join.
        String query = "select  distinct id_domaine_tlv as _id, DOM_LIBELLE, TLV_DEFAUT, TLV_ORDRE from CDE_TYPE_DATE_LIVRAISON as type_date_livraison "
                + "inner join PAR_DOMAINE_LIBELLE as domaine on id_domaine_tlv= id_domaine and dom_table="
                + scjChaine.FormatDb("CDE_TYPE_DATE_LIVRAISON") + " and ID_LANGUE =" + scjInt.FormatDb(ID_LANGUE)
                + " and type_date_livraison.id_societe=" + scjInt.FormatDb(idSociete)
                + " and (type_date_livraison.CODE_MOV <> " + scjChaine.FormatDb("S") + " or type_date_livraison.CODE_MOV is null) ";
        if (all)
            query += " UNION select -1 as _id, ' ' as DOM_LIBELLE, 0 as TLV_DEFAUT, -1 as TLV_ORDRE";
        // Default types come first. A type with TLV_DEFAUT 1 sorts before the blank row, and the
        // blank row sorts before other types with TLV_DEFAUT 0.
        query += " order by TLV_DEFAUT DESC ,TLV_ORDRE, DOM_LIBELLE ASC";
        Log.i("Type Date Livraison", "query:" + query);
        return scjDB.execute(query);
    }

    /**
     * Libellé du type date livraison
     *
     * @param idDomaineTlv  identifiant du type date livraison
     * @param idLangue      idientifiant de la langue souhaité
     * @return String libelle
     */

    public static String getLibelleTypeDateLivraison(int idDomaineTlv, int idLangue) {
        String libelle = "";
        // The language is taken from the argument, not the session. An empty string is returned
        // when no label exists for it.
        String query = "select DOM_LIBELLE from CDE_TYPE_DATE_LIVRAISON as type_date_livraison "
                + "inner join PAR_DOMAINE_LIBELLE as domaine on id_domaine_tlv= id_domaine and dom_table="
                + scjChaine.FormatDb("CDE_TYPE_DATE_LIVRAISON") + " and ID_LANGUE =" + scjInt.FormatDb(idLangue)
                + " and ID_DOMAINE_TLV=" + scjInt.FormatDb(idDomaineTlv) + " and (type_date_livraison.CODE_MOV <> " + scjChaine.FormatDb("S") + " or type_date_livraison.CODE_MOV is null) ";

        Log.i("Type Date Livraison", "query:" + query);
        Cursor c = scjDB.execute(query);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            libelle = c.getString(c.getColumnIndex("DOM_LIBELLE"));
        }
        c.close();

        return libelle;
    }


    /**
     * Retourne la formule de la date de debut
     *
     * @param idDomaineTlv identifiant du type Date livraison
     * @param idSociete identifiant de la sociéte
     * @return String
     */
    public static String getFormuleDebut(int idDomaineTlv, int idSociete) {
        String formule = "";
        // With no matching row, moveToFirst fails and the read throws. A null column is returned
        // as null.
        String query = "select  TLV_FORMULE_DATE_DEBUT from CDE_TYPE_DATE_LIVRAISON where ID_SOCIETE="+scjInt.FormatDb(idSociete)+ " and ID_DOMAINE_TLV ="+scjInt.FormatDb(idDomaineTlv)+" and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) ";
        Log.i("FORMULE DEBUT", ":" + query);
        Cursor c = scjDB.execute(query);
        c.moveToFirst();
        formule = c.getString(c.getColumnIndex("TLV_FORMULE_DATE_DEBUT"));
        c.close();
        return formule;
    }

    /**
     * Retourne la formule de la date de fin
     *
     * @param idDomaineTlv identifiant du type Date livraison
     * @param idSociete identifiant de la sociéte
     * @return String
     */
    public static String getFormuleFin(int idDomaineTlv, int idSociete) {
        String formule = "";
        // Same rules as getFormuleDebut. A missing row throws, and a null column gives null.
        String query = "select  TLV_FORMULE_DATE_FIN from CDE_TYPE_DATE_LIVRAISON where ID_SOCIETE="+scjInt.FormatDb(idSociete)+ " and ID_DOMAINE_TLV ="+scjInt.FormatDb(idDomaineTlv)+" and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) ";
        Cursor c = scjDB.execute(query);
        c.moveToFirst();
        formule = c.getString(c.getColumnIndex("TLV_FORMULE_DATE_FIN"));
        c.close();
        return formule;
    }

}
