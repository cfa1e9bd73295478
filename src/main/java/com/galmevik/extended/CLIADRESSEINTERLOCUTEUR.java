package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_ADRESSE_INTERLOCUTEUR;
import com.galmevik.scjentity.CLI_CLIENT_ADRESSE;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class CLIADRESSEINTERLOCUTEUR extends  CLI_ADRESSE_INTERLOCUTEUR{

    private Properties properties =  appSession.getInstance().properties;

    public static Cursor getCLIAdresseInterlocuteur()
    {
        return getCLIAdresseInterlocuteur(null);
    }
    /**
     * A null address returns every interlocutor not marked "S", whatever its address. Otherwise
     * only that address's interlocutors are returned. Rows whose CODE_MOV is NULL count as kept in
     * both cases.
     */
    public static Cursor getCLIAdresseInterlocuteur(CLI_CLIENT_ADRESSE adresse)
    {
        String strSQL = "select * from CLI_ADRESSE_INTERLOCUTEUR where";

        // Sans adresse : tous les interlocuteurs non supprimés, sinon ceux de l'adresse
        if (adresse == null)
            strSQL += " (CODE_MOV <> " +scjChaine.FormatDb("S") + " or CODE_MOV is null)";
        else
            strSQL += " ID_ADRESSE="+ scjInt.FormatDb(adresse.ID_ADRESSE) + " and (CODE_MOV <> "+scjChaine.FormatDb("S") +" or CODE_MOV is null)";

        return scjDB.execute(strSQL);
    }

    /**
     * Stamps the site and both dates before saving. A missing or non-numeric "machine" property
     * throws before saveBdd, so nothing is saved. A failure, including a save that returns false,
     * is printed and rethrown unchecked.
     */
    public void submitChange(){
        try {
            SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            DATE_MOV = scjDate.DateTimeToScj();
            DATE_INTEGRATION = scjDate.DateTimeToScj();
            if (!saveBdd(this))
                throw new Exception("Error save - adresse interlocuteur");
        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
