/*
 * Extends CLI_CLIENT with creation defaults, loading by id, save stamping and queries returning
 * Cursors of clients, cities and postal codes that skip rows whose CODE_MOV is 'S'. The
 * no-argument constructor reserves a new ID_CLIENT from a sequence keyed on the machine property
 * and fills creation defaults, while the int constructor loads an existing row. submitChange
 * stamps site and dates before saveBdd.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjData.scjSequence;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_CLIENT;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.PARAMETRE_GENERAL;

import java.util.Properties;

public class CLICLIENT extends CLI_CLIENT implements Cloneable {

    /**
     * Field initialisers run right after super() and before either constructor body, so the
     * constructors can already read the machine property here.
     */
    private Properties properties =  appSession.getInstance().properties;

    public CLICLIENT() {
        super();

        //Ajout défaut des champs
        PARAMETRE_GENERAL.SectionSequence oSec = appSession.getInstance().paramGeneral.sectionSequence;
        // A missing or non-numeric machine property throws NumberFormatException here, before any
        // sequence number is requested.
        scjSequence oSeq = new scjSequence(Integer.valueOf(properties.getProperty("machine")) , "CLI_CLIENT", "ID_CLIENT", oSec.strMode);
        int iID = 0;

        try {
            iID = oSeq.getSequence();
        } catch (Exception e) {
            Ecrire("Error sequence - client");
            e.printStackTrace();
            throw new IllegalStateException("Error sequence - client", e);
        }
        // If the sequence call failed, construction stops with an exception.
        this.ID_CLIENT = iID;

        // Takes the _id of the first row of the company's default client type, or leaves the type
        // null when there is none; the cursor is closed on both paths.
        Cursor oTypeClient = CLITYPE.getTypeClientDefaut(appSession.getInstance().societe);
       if(oTypeClient.getCount() > 0 ){
           oTypeClient.moveToFirst();
           this.ID_DOMAINE_TYPE_CLIENT =  oTypeClient.getInt(oTypeClient.getColumnIndex("_id")) ;
       }else this.ID_DOMAINE_TYPE_CLIENT = null;

        oTypeClient.close();
        this.CLI_STATUT = "A";
        this.DATE_CREATION = scjDate.DateTimeToScj();

        this.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));

        this.CLI_QFINANCIERE = "A";

        this.CLI_ACTIF = true;

        this.DATE_MOV = scjDate.DateTimeToScj();
        this.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
        this.CODE_MOV = "C";
        this.DATE_INTEGRATION = scjDate.DateTimeToScj();
        this.ARCHIVE = false;

    }

    /**
     * Only CLI_CLIENT's no-argument constructor runs, not the one above, so no sequence number is
     * used; if no live row has this id the object holds ID_CLIENT and none of the creation
     * defaults.
     */
    public CLICLIENT(int ID_CLIENT){
        String strSQL = "SELECT *" + " FROM CLI_CLIENT";
        strSQL += " WHERE ID_CLIENT = " + ID_CLIENT + " and (CODE_MOV<>'S' or CODE_MOV is null)";

        Cursor oCur = scjDB.execute(strSQL);
        if(oCur.getCount() != 0) {
            this.setData(oCur);
        }else{
            this.ID_CLIENT = ID_CLIENT;
        }
        oCur.close();
    }

    public static Cursor getClientSysteme(int ID_SOCIETE){
        // Requiring CODE_TYPE 'SYST' in the where clause drops clients with no matching type, so
        // this left join acts as an inner join; the column comes back as ID_CLIENT, not _id.
        String strSQL = "select  ID_CLIENT from CLI_CLIENT as client left join CLI_TYPE as type on type.ID_DOMAINE_TYPE_CLIENT = client.ID_DOMAINE_TYPE_CLIENT where client.ID_SOCIETE="+ scjInt.FormatDb(ID_SOCIETE) +" and (client.CODE_MOV <> "+scjChaine.FormatDb("S") +" or client.CODE_MOV is null) and CODE_TYPE = 'SYST' ";
        return scjDB.execute(strSQL);
    }

    public static Cursor getListClient(int ID_SOCIETE){
        return getListClient(ID_SOCIETE, false);
    };

    public static Cursor getListClient(int ID_SOCIETE, Boolean withEmptyLines)
    {
        // In SQLite || yields NULL if any part is NULL, so a client with no city gets a null
        // CLIENT; code C01, name Nord and city Lyon give 'C01 - Nord - Lyon'.
        String strSQL = "select distinct id_client as _id, CODE_CLIENT|| ' - ' ||CLI_RSOCIALE||' - '||CLI_VILLE as CLIENT from CLI_CLIENT as client left join CLI_TYPE as type on type.id_domaine_type_client = client.id_domaine_type_client";
        strSQL += " where client.ID_SOCIETE="+ scjInt.FormatDb(ID_SOCIETE) +" and (client.CODE_MOV <> "+scjChaine.FormatDb("S") +" or client.CODE_MOV is null) and CODE_TYPE='C'";
        if( withEmptyLines)
            strSQL += " UNION select -1 as _id, ' ' as CLIENT";

        strSQL += " order by CLIENT ASC";
        return scjDB.execute(strSQL);
    }
    
    public static Cursor getVille(int ID_SOCIETE){
        return getVille(ID_SOCIETE, false);
    }
    
    public static Cursor getVille(int ID_SOCIETE, boolean withEmptyLine){
        // Here _id is the city text, while the blank row's _id is the integer -1; CLI_VILLE <> ''
        // also leaves out NULL cities, since a comparison with NULL is never true.
        String strSQL = "select distinct CLI_VILLE as _id, CLI_VILLE from CLI_CLIENT where ID_SOCIETE="+ scjInt.FormatDb(ID_SOCIETE) +" and CLI_VILLE <> '' and (CODE_MOV <> "+scjChaine.FormatDb("S") +" or CODE_MOV is null)";
        if( withEmptyLine)
            strSQL += " UNION select -1 as _id, '' as CLI_VILLE";
        strSQL += " order by CLI_VILLE ASC";

        return scjDB.execute(strSQL);
    }

    public static Cursor getVilleVendeur(int ID_SOCIETE, int ID_VENDEUR){
        return getVilleVendeur(ID_SOCIETE, ID_VENDEUR, false);
    }

    public static Cursor getVilleVendeur(int ID_SOCIETE, int ID_VENDEUR, boolean withEmptyLine){
        // Keeps cities of clients linked to this seller through cli_client_vendeur that have a
        // non-empty code, are active or have no active flag, and whose cli_qfinanciere is not 'B';
        // a NULL cli_qfinanciere fails that last test too.
        String strSQL = "select distinct CLI_VILLE as _id, CLI_VILLE from CLI_CLIENT as cli inner join cli_client_vendeur ccv on ccv.id_client = cli.id_client  where cli.ID_SOCIETE="+ scjInt.FormatDb(ID_SOCIETE) +" and ccv.id_vendeur = "+ scjInt.FormatDb(ID_VENDEUR) + " and cli.code_client <> '' and cli.code_client is not null and CLI_VILLE <> ''  and (cli.cli_actif = 1 or cli.cli_actif is null) and cli.cli_qfinanciere <> 'B' and (cli.CODE_MOV <> "+scjChaine.FormatDb("S") +" or cli.CODE_MOV is null)";
        if( withEmptyLine)
            strSQL += " UNION select -1 as _id, '' as CLI_VILLE";
        strSQL += " order by CLI_VILLE ASC";
        return scjDB.execute(strSQL);
    }

    // Renvoie l'id du client de même raison sociale dans la société, -1 sinon
    public int intExistSociete(int idSociete){
        // The query has no order, so when several live clients share the name, the id returned is
        // whichever row the cursor yields first.
        int oRtnExiste = -1;
        String strSQL = "select id_client as _id from CLI_CLIENT where ID_SOCIETE="+ scjInt.FormatDb(idSociete) +" and CLI_RSOCIALE = "+ scjChaine.FormatDb(CLI_RSOCIALE)+" and (CODE_MOV <> "+scjChaine.FormatDb("S") +" or CODE_MOV is null)";
        Log.i("EXISTE","SOCIETE/CLIENT:"+strSQL);
        Cursor oCurClient = scjDB.execute(strSQL);
        if(oCurClient != null && oCurClient.getCount() > 0) {
            Log.i("CLIENT","DUPLIQUER >0:" + oCurClient.getCount());
            oCurClient.moveToFirst();
            oRtnExiste = oCurClient.getInt(oCurClient.getColumnIndex("_id"));
            Log.i("CLIENT","DUPLIQUER:" + oRtnExiste);
        }
        oCurClient.close();

        return oRtnExiste;
    }

    public static Cursor getCP(int ID_SOCIETE, boolean withEmptyLine){
        // The filter is on CLI_CP, so empty or NULL postal codes are left out
        // here.
        String strSQL = "select distinct CLI_CP as _id, CLI_CP from CLI_CLIENT where ID_SOCIETE="+ scjInt.FormatDb(ID_SOCIETE) +" and CLI_CP <> '' and (CODE_MOV <> "+scjChaine.FormatDb("S") +" or CODE_MOV is null)";
        if( withEmptyLine)
            strSQL += " UNION select -1 as _id, ' ' as CLI_CP";
        strSQL += " order by CLI_CP ASC";

        return scjDB.execute(strSQL);
    }

    /**
     * A thrown exception, such as from a missing machine property, is printed and not rethrown,
     * and saveBdd's boolean is not read, so the caller gets no sign of a failed save.
     */
    public void submitChange(){
        try
        {
            SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            DATE_MOV = scjDate.DateTimeToScj();
            DATE_INTEGRATION = scjDate.DateTimeToScj();
            saveBdd(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public CLICLIENT clone(){
        // If super.clone throws CloneNotSupportedException, the trace goes to System.err and null
        // is returned.
        CLICLIENT oCPYCLIENT =null;
        try {
            oCPYCLIENT = (CLICLIENT) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace(System.err);
        }

        return oCPYCLIENT;

    }
}
