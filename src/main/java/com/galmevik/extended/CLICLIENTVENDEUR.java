/*
 * Loads or initializes a client's seller-assignment row, looks up the seller assigned to a client,
 * and stamps and saves changes. The two-argument constructor either fills the object from the
 * existing non-deleted row or prepares a new row marked "C" with creation and movement stamps.
 * submitChange then refreshes the movement stamps and saves. Both paths read the "machine"
 * property from the session Properties captured at construction.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_CLIENT_VENDEUR;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class CLICLIENTVENDEUR extends CLI_CLIENT_VENDEUR implements Cloneable {

    private Properties properties;

    public CLICLIENTVENDEUR() {
        properties = appSession.getInstance().properties;
    }

    /**
     * Only id_client selects the row. The query also joins CLI_CLIENT, and setData receives the
     * cursor as the query returns it. The finally block closes the cursor whether setData succeeds
     * or throws.
     */
    public CLICLIENTVENDEUR(int id_client, int id_vendeur) {
        properties = appSession.getInstance().properties;
        String query = "select * from CLI_CLIENT_VENDEUR as cliven " +
                "left join CLI_CLIENT as client on cliven.ID_CLIENT=client.ID_CLIENT " +
                "where cliven.ID_CLIENT=" + scjInt.FormatDb(id_client) + " " +
                "and (cliven.CODE_MOV <> " + scjChaine.FormatDb("S") + " or cliven.CODE_MOV is null) ";
        Cursor cursor = scjDB.execute(query);
        try {
        if (cursor.getCount() > 0) {
            setData(cursor);
        } else {
            // With no live row, the new row takes the given client id and the current session's
            // seller. DATE_CREATION, DATE_MOV and DATE_INTEGRATION are all set from the current
            // date-time.
            ID_CLIENT = id_client;
            ID_VENDEUR = appSession.getInstance().vendeur.ID_VENDEUR;
            DATE_CREATION = scjDate.DateTimeToScj();
            // Nothing catches here, so a missing or non-numeric "machine" property throws out of
            // the constructor.
            SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
            DATE_MOV = scjDate.DateTimeToScj();
            SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            CODE_MOV = "C";
            DATE_INTEGRATION = scjDate.DateTimeToScj();
            ARCHIVE = false;
        }
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the ID_VENDEUR of the first non-deleted row for the client, or 0 when there is none.
     * The query has no ORDER BY, so with several rows the database decides which comes first.
     */
    public static int getVendeur(int id_client) {
        String query = "select ID_VENDEUR from CLI_CLIENT_VENDEUR " +
                "where ID_CLIENT=" + scjInt.FormatDb(id_client) + " " +
                "and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) ";
        Cursor cursor = scjDB.execute(query);
        int id_vendeur = 0;
        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToFirst();
            id_vendeur = cursor.getInt(cursor.getColumnIndex("ID_VENDEUR"));
        }
        cursor.close();
        return id_vendeur;
    }

    /**
     * Same stamping as on create, except that CODE_MOV and the creation fields are left untouched;
     * a failure, including a save that returns false, is printed and rethrown unchecked.
     */
    public void submitChange() {
        try {
            SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            DATE_MOV = scjDate.DateTimeToScj();
            DATE_INTEGRATION = scjDate.DateTimeToScj();
            if (!this.saveBdd(this))
                throw new Exception("Error save - client vendeur");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * The copy comes from the parent's clone. If CloneNotSupportedException is thrown, the trace
     * is printed and null is returned.
     */
    @Override
    public CLICLIENTVENDEUR clone() {
        CLICLIENTVENDEUR clone = null;

        try {
            clone = (CLICLIENTVENDEUR) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace(System.err);
        }

        return clone;
    }
}
