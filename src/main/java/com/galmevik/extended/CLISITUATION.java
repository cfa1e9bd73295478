/*
 * Loads a client's CLI_SITUATION row, joined with its CLI_CLIENT row, into this entity. When there
 * is no such row, it fills a new situation with empty amounts and creation metadata.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_SITUATION;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class CLISITUATION extends CLI_SITUATION implements Cloneable {

    /**
     * Set from the session before the constructor body runs, which the fallback branch needs in
     * order to read the machine property.
     */
    private Properties  properties = appSession.getInstance().properties;

    public CLISITUATION(int ID_CLIENT) {
        String requete =
                "select * from CLI_SITUATION as situation"
                        + " left join CLI_CLIENT as client on situation.ID_CLIENT=client.ID_CLIENT"
                        + " where situation.ID_CLIENT=" + scjInt.FormatDb(ID_CLIENT)
                        + " and (situation.CODE_MOV"
                        + " <> " + scjChaine.FormatDb("S")
                        + " or situation.CODE_MOV is null) ";

        Cursor curseur = scjDB.execute(requete);
        // The query excludes rows whose CODE_MOV is 'S', so a client whose only situation row has
        // that code gets the fallback values.
        if (curseur.getCount() > 0) {
            this.setData(curseur);
        } else {
            this.ID_CLIENT = ID_CLIENT;
            this.SIT_RISQUE = null;
            this.SIT_CREDIT = null;
            this.SIT_CA_N2 = null;
            this.SIT_CA_N1 = null;
            this.SIT_CA_N = null;
            this.SIT_CA_RFA_N = null;
            this.SIT_CA_RFA_N1 = null;
            this.SIT_CA_RFA_N2 = null;
            this.SIT_CA_RAL_N2 = null;
            this.SIT_CA_RAL_N1 = null;
            this.SIT_CA_RAL_N = null;
            this.SIT_ENCOURS = null;
            this.SIT_SOLDE = null;
            this.DATE_CREATION = scjDate.DateTimeToScj();
            // The machine property must hold an integer, because Integer.parseInt throws
            // NumberFormatException when it is missing or not numeric.
            this.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
            this.DATE_MOV = scjDate.DateTimeToScj();
            this.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            // The creation, movement and integration dates all take the current time, and both
            // site fields take the same machine number.
            this.CODE_MOV = "C";
            this.DATE_INTEGRATION = scjDate.DateTimeToScj();
            this.ARCHIVE = false;
        }
        curseur.close();
    }
}
