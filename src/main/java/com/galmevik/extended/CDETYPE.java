package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CDE_TYPE;
import com.galmevik.softwearpad.appSession;

import java.util.StringTokenizer;

public class CDETYPE extends CDE_TYPE {

    public CDETYPE() {

    }

    /**
     * Loads the non-deleted type with this id. When no row matches, the fields keep their
     * defaults.
     */
    public CDETYPE(int idDomaineTypeCommande) {
        Cursor c = scjDB.execute("SELECT *" + " FROM CDE_TYPE"
                + " WHERE ID_DOMAINE_TYPE_COMMANDE = " + scjInt.FormatDb(idDomaineTypeCommande)
                + " and (CODE_MOV<>" + scjChaine.FormatDb("S") + " or CODE_MOV is null)");

        if (c.getCount() > 0)
            setData(c);
        c.close();
    }

    /**
     * Obtenir les types de commande
     *
     * @return Cursor
     */
    public static Cursor getType(int idSociete) {
        return getType(idSociete, false);
    }

    /**
     * Obtenir les tpes de commande
     *
     * @param all boolean
     *
     * @return Cursor
     */
    public static Cursor getType(int idSociete, boolean all) {
        return getType(idSociete, all, false);
    }

    /**
     * Obtenir les tpes de commande
     *
     * @param all       boolean
     * @param full      uniquement les types actifs
     *
     * @return Cursor
     */
    public static Cursor getType(int idSociete, boolean all, boolean full) {
        int ID_LANGUE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        // TYP_COMMANDE=1 limits the list to order types. The left join keeps types that have no
        // label in the vendor's language.
        String query = "select  distinct id_domaine_type_commande as _id, DOM_LIBELLE,CODE_TYPE ,  TYP_DEFAUT, TYP_ORDRE from CDE_TYPE as type "
                + "left join PAR_DOMAINE_LIBELLE as domaine on id_domaine_type_commande= id_domaine and dom_table="
                + scjChaine.FormatDb("CDE_TYPE") + " and ID_LANGUE =" + scjInt.FormatDb(ID_LANGUE)
                + " where ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " and (type.CODE_MOV <> " + scjChaine.FormatDb("S") + " or type.CODE_MOV is null)  and TYP_COMMANDE=1";
        // full adds the ACTIF filter, so only active types are listed.
        if (full) query += " and ACTIF = 1 ";
        // UNION matches columns by position, and names come from the first select. The blank row
        // has _id -1 and TYP_ORDRE -1, so it sorts ahead of any type whose order is above -1.
        if (all)
            query += " UNION select -1 as _id, ' ' as CODE_TYPE, ' ' as DOM_LIBELLE, '' as TYP_DEFAUT, -1 as TYP_ORDRE";
        // This ORDER BY sorts the whole union, not just the first select.
        query += " order by TYP_ORDRE,DOM_LIBELLE ASC";

        Log.i("SQL TYPE CDE", ":" + query + "/" + all);
        return scjDB.execute(query);
    }

    /**
     * Obtenir le type par defaut
     *
     * @return int identifiant du type
     */
    public static int getTypeDefaut(int idSociete) {
        return getTypeDefaut(idSociete, false);
    }

    /**
     * Obtenir le type par defaut
     *
     * @param isReassort Boolean. Dans le cas d'un réassort on prend un autre type par défaut
     * @return int identifiant du type
     */
    public static int getTypeDefaut(int idSociete, boolean isReassort) {
        String query;
        // For a reassort, the type with the highest TYP_REASSORT comes first. Otherwise the
        // highest TYP_DEFAUT comes first. Ties are broken by TYP_ORDRE, and only the first row is
        // used.
        if (isReassort) {
            query = "select  distinct id_domaine_type_commande as _id from CDE_TYPE "
                    + " where ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) " + " order by TYP_REASSORT desc, TYP_ORDRE ASC ";
        } else {
            query = "select  distinct id_domaine_type_commande as _id from CDE_TYPE "
                    + " where ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) " + " order by TYP_DEFAUT  desc, TYP_ORDRE ASC ";
        }

        Log.i("Type Defaut", ":" + query);
        // 0 is returned when the company has no non-deleted type.
        int id = 0;
        Cursor c = scjDB.execute(query);
        if (c.getCount() > 0) {
            c.moveToFirst();
            id = c.getInt(c.getColumnIndex("_id"));
        }
        c.close();
        return id;
    }


    /**
     * Determine si le type de commande peUt etre utilise dans le cas d'un reassort
     *
     * @return true reassort , false sinon
     */
    public static Boolean isReassort(Integer idType) {
        Boolean reassort = false;
        Cursor c = scjDB.execute("select TYP_REASSORT from CDE_TYPE where ID_DOMAINE_TYPE_COMMANDE=" + idType);
        if (c.getCount() > 0) {
            c.moveToFirst();
            Integer val = c.getInt(c.getColumnIndex("TYP_REASSORT"));
            // Any TYP_REASSORT above 0 counts as reassort. When no row is found, the result is
            // false.
            if (val > 0)
                reassort = true;
        }
        c.close();
        return reassort;
    }

    /**
     * Retourne le libelle du type de commande
     *
     * @param id identifiant du type de commande
     * @return String libelle
     */
    public static String getLibTypeCommande(int id) {
        int ID_LANGUE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        // Stays empty when the type is not found. DOM_LIBELLE can be null when no label exists in
        // the vendor's language.
        String libelle = "";

        Cursor c = scjDB.execute("select  distinct id_domaine_type_commande as _id, CODE_TYPE , DOM_LIBELLE from CDE_TYPE as type "
                + "left join PAR_DOMAINE_LIBELLE as domaine on id_domaine_type_commande= id_domaine and dom_table="
                + scjChaine.FormatDb("CDE_TYPE") + " and ID_LANGUE =" + scjInt.FormatDb(ID_LANGUE)
                + " where ID_DOMAINE_TYPE_COMMANDE=" + scjInt.FormatDb(id) + " and (type.CODE_MOV <> " + scjChaine.FormatDb("S") + " or type.CODE_MOV is null)  ");
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            libelle = c.getString(c.getColumnIndex("DOM_LIBELLE"));
        }
        c.close();
        return libelle;
    }

    /**
     * Retourne le filtre de 'article pour le type de commande
     *
     * @param id identifiant du type de commande
     * @return String filtre
     */
    public static String getTypeFiltre(int id) {
        // Stays empty when the type is not found or is deleted.
        String filtre = "";

        Cursor c = scjDB.execute("select TYP_FILTRE_PAD from CDE_TYPE where id_domaine_type_commande=" + scjInt.FormatDb(id) + " and (code_mov<>" + scjChaine.FormatDb("S") + " or code_mov is null)");
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            filtre = c.getString(c.getColumnIndex("TYP_FILTRE_PAD"));
        }
        c.close();
        return filtre;
    }


    /**
     * Remplacer les variables dans le zones commentaires
     *
     * @param cdeentete    commande associee
     * @param laZone       ZONE
     * @return String Valeur
     */
    public String remplacerVariable(CDEENTETE cdeentete, String laZone) {
        // Returns the zone with one variable replaced, or "" when nothing applies. For example,
        // "Ref #CDE_AXE1.CODE_AXE1# x" gives the tokens "Ref ", "CDE_AXE1.CODE_AXE1" and " x", and
        // the second token is the zone name.
        String zone, valeur;
        valeur = "";
        if (laZone != null) {
            // Recuperer la zone
            StringTokenizer st = new StringTokenizer(laZone, "#");
            if (st.countTokens() > 1 && !laZone.startsWith("#")) {
                st.nextToken();
                zone = st.nextToken();
            } else {
                zone = st.hasMoreTokens() ? st.nextToken() : "";
            }
            Log.i("ZONE", "valeur:" + zone);

            // The axis must be set and positive, otherwise "" is returned. An unknown variable
            // also gives "", not the original text.
            if (zone.equals("CDE_AXE1.CODE_AXE1") && cdeentete.ID_DOMAINE_AXE1 != null && cdeentete.ID_DOMAINE_AXE1 > 0) {
                valeur = laZone.replace("#CDE_AXE1.CODE_AXE1#", CDEAXE1.getCodeAxe(cdeentete.ID_DOMAINE_AXE1));
            } else if (zone.equals("CDE_AXE2.CODE_AXE2") && cdeentete.ID_DOMAINE_AXE2 != null && cdeentete.ID_DOMAINE_AXE2 > 0) {
                valeur = laZone.replace("#CDE_AXE2.CODE_AXE2#", CDEAXE2.getCodeAxe(cdeentete.ID_DOMAINE_AXE2));
            } else if (zone.equals("CDE_AXE3.CODE_AXE3") && cdeentete.ID_DOMAINE_AXE3 != null && cdeentete.ID_DOMAINE_AXE3 > 0) {
                valeur = laZone.replace("#CDE_AXE3.CODE_AXE3#", CDEAXE3.getCodeAxe(cdeentete.ID_DOMAINE_AXE3));
            }
            Log.i("TERMINE ZONE", "Valeur:" + valeur);
        }
        return valeur;
    }
}
