/*
 * Builds SQL lookups of the referencing entries a client may use today, and stamps and saves
 * single client-referencing rows. Both static queries apply the same filters: company, client
 * link, validity dates, and brand exclusions for the session seller and for the client. They
 * return the cursor from scjDB.execute open, so the caller must close it. The detail variant adds
 * four translated labels. The instance side keeps the session Properties from construction and
 * reads them when submitChange stamps the row before saving.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_CLIENT_REFERENCEMENT;
import com.galmevik.softwearpad.appSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

public class CLICLIENTREFERENCEMENT extends CLI_CLIENT_REFERENCEMENT {

    /**
     * Points at the session's Properties object as it was when this instance was built;
     * submitChange reads its "machine" key.
     */
    private Properties properties;

    public CLICLIENTREFERENCEMENT() {
        properties = appSession.getInstance().properties;
    }

    /**
     * Returns _id plus a "code - label" Libelle. Each CODE_MOV test is paired with "is null"
     * because a null CODE_MOV makes the <> comparison unknown in SQL, which would otherwise drop
     * the row. Only rows marked "S" are excluded.
     */
    public static Cursor getReferencement(Integer id_societe, Integer id_client) {
        Calendar date_jour = Calendar.getInstance();
        // Today's date is formatted as yyyyMMdd and parsed to a Long, giving an eight-digit number
        // whose numeric order matches calendar order. It is compared inclusively with
        // REF_DATE_DEBUT and REF_DATE_FIN, so an entry is kept on its first and last day.
        SimpleDateFormat format_jour = new SimpleDateFormat("yyyyMMdd");
        // The link row must belong to this client or carry client id -1. Brands listed for the
        // session seller in VDR_VENDEUR_MARQUE_OUT, or for this client in CLI_CLIENT_MARQUE_OUT,
        // are removed. REF_DEFAUT DESC puts default entries first, and REF_ORDRE orders the rest.
        String sql = "select cliref.ID_REFERENCEMENT as _id, " +
                "CODE_REFERENCEMENT||' - '|| REF_LIBELLE as Libelle " +
                "from CLI_REFERENCEMENT as cliref " +
                " left join CLI_CLIENT_REFERENCEMENT as ccr on ccr.ID_REFERENCEMENT=cliref.ID_REFERENCEMENT and (ccr.CODE_MOV<>" + scjChaine.FormatDb("S") + " or ccr.CODE_MOV is null) " +
                " where (ccr.ID_CLIENT=" + scjInt.FormatDb(id_client) + " or ccr.ID_CLIENT=" + -1 + ") " +
                " and cliref.ID_SOCIETE = " + scjInt.FormatDb(id_societe) + " and (ccr.CODE_MOV <> " + scjChaine.FormatDb("S") + " or ccr.CODE_MOV is null) " +
                " and cliref.REF_DATE_DEBUT<= " + Long.valueOf(format_jour.format(date_jour.getTime())) + " and cliref.REF_DATE_FIN>= " + Long.valueOf(format_jour.format(date_jour.getTime())) +
                " and cliref.id_domaine_marque not in (select ID_DOMAINE_MARQUE FROM VDR_VENDEUR_MARQUE_OUT where ID_VENDEUR= " + appSession.getInstance().vendeur.ID_VENDEUR + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)) " +
                " and cliref.id_domaine_marque not in (select ID_DOMAINE_MARQUE FROM CLI_CLIENT_MARQUE_OUT where ID_CLIENT= " + scjInt.FormatDb(id_client) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)) " +
                " order by REF_DEFAUT DESC, REF_ORDRE ASC";
        Log.i("REFERENCEMENT", "SQL REFERENCEMENT:" + sql);
        return scjDB.execute(sql);
    }

    /**
     * Returns the same rows, filters and order as getReferencement, with SAISON, MARQUE, TYPE and
     * AXE labels added. Each label is a separate left join on PAR_DOMAINE_LIBELLE, limited to one
     * dom_table, the seller's data language and non-"S" rows. A missing label therefore leaves
     * that column null without removing the entry.
     */
    public static Cursor getDetailReferencement(Integer id_societe, Integer id_client) {
        // The label language comes from the session seller, so a session whose vendeur is null
        // throws a NullPointerException here, before any query runs.
        int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        Calendar date_jour = Calendar.getInstance();
        SimpleDateFormat format_jour = new SimpleDateFormat("yyyyMMdd");
        String sql = "select cliref.ID_REFERENCEMENT as _id, " +
            "CODE_REFERENCEMENT||' - '|| REF_LIBELLE as Libelle, " +
            "libsai.DOM_LIBELLE as SAISON, libmar.DOM_LIBELLE as MARQUE, libtype.DOM_LIBELLE as TYPE, libaxe.DOM_LIBELLE as AXE " +
            "from CLI_REFERENCEMENT as cliref " +
            " left join CLI_CLIENT_REFERENCEMENT as ccr on ccr.ID_REFERENCEMENT=cliref.ID_REFERENCEMENT and (ccr.CODE_MOV<>" + scjChaine.FormatDb("S") + " or ccr.CODE_MOV is null) " +
            " left join PAR_DOMAINE_LIBELLE as libsai on cliref.id_domaine_saison = libsai.id_domaine and (libsai.CODE_MOV <> "+ scjChaine.FormatDb("S")+" or libsai.CODE_MOV is null) and libsai.dom_table=" +scjChaine.FormatDb("ART_SAISON")+" and libsai.ID_LANGUE ="+scjInt.FormatDb(id_langue) +
            " left join PAR_DOMAINE_LIBELLE as libmar on cliref.id_domaine_marque = libmar.id_domaine and (libmar.CODE_MOV <> "+ scjChaine.FormatDb("S")+" or libmar.CODE_MOV is null) and libmar.dom_table=" +scjChaine.FormatDb("ART_MARQUE")+" and libmar.ID_LANGUE ="+scjInt.FormatDb(id_langue) +
            " left join PAR_DOMAINE_LIBELLE as libtype on cliref.id_domaine_type_commande = libtype.id_domaine and (libtype.CODE_MOV <> "+ scjChaine.FormatDb("S")+" or libtype.CODE_MOV is null) and libtype.dom_table="+scjChaine.FormatDb("CDE_TYPE")+" and libtype.ID_LANGUE ="+scjInt.FormatDb(id_langue) +
            " left join PAR_DOMAINE_LIBELLE as libaxe on cliref.id_domaine_axe1 = libaxe.id_domaine and (libaxe.CODE_MOV <> "+ scjChaine.FormatDb("S")+" or libaxe.CODE_MOV is null) and libaxe.dom_table="+scjChaine.FormatDb("CDE_AXE1")+" and libaxe.ID_LANGUE ="+scjInt.FormatDb(id_langue) +
            " where (ccr.ID_CLIENT=" + scjInt.FormatDb(id_client) + " or ccr.ID_CLIENT=" + -1 + ") " +
            " and cliref.ID_SOCIETE = " + scjInt.FormatDb(id_societe) + " and (ccr.CODE_MOV <> " + scjChaine.FormatDb("S") + " or ccr.CODE_MOV is null) " +
            " and cliref.REF_DATE_DEBUT<= " + Long.valueOf(format_jour.format(date_jour.getTime())) + " and cliref.REF_DATE_FIN>= " + Long.valueOf(format_jour.format(date_jour.getTime())) +
            " and cliref.id_domaine_marque not in (select ID_DOMAINE_MARQUE FROM VDR_VENDEUR_MARQUE_OUT where ID_VENDEUR= " + appSession.getInstance().vendeur.ID_VENDEUR + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)) " +
            " and cliref.id_domaine_marque not in (select ID_DOMAINE_MARQUE FROM CLI_CLIENT_MARQUE_OUT where ID_CLIENT= " + scjInt.FormatDb(id_client) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)) " +
            " order by REF_DEFAUT DESC, REF_ORDRE ASC";
        Log.i("REFERENCEMENT", "SQL REFERENCEMENT:" + sql);
        return scjDB.execute(sql);
    }

    /**
     * The copy comes from the parent's clone. If CloneNotSupportedException is thrown, the trace
     * goes to standard error and null is returned.
     */
    @Override
    public CLICLIENTREFERENCEMENT clone() {
        CLICLIENTREFERENCEMENT clone = null;

        try {
            clone = (CLICLIENTREFERENCEMENT) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace(System.err);
        }

        return clone;
    }

    /**
     * Stamps SITE_MOV from the "machine" property and sets DATE_MOV and DATE_INTEGRATION to now,
     * then saves. Any exception is printed and rethrown unchecked, including the NumberFormatException
     * from a missing or non-numeric "machine", so the caller learns that nothing was saved.
     */
    public void submitChange() {
        try {
            SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            DATE_MOV = scjDate.DateTimeToScj();
            DATE_INTEGRATION = scjDate.DateTimeToScj();
            this.saveBdd(this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
