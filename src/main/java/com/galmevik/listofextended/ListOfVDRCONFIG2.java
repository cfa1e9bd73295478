/*
 * Holds one seller's VDR_CONFIG parameter rows. The constructor loads all of them and keeps the
 * seller id, so that getSectionCONFIG can append the rows of one PAR_SECTION. submitChanges stamps
 * each modified entry with the machine number from the session properties and the current time,
 * then writes it back. Neither loader clears the list, so calling getSectionCONFIG after
 * construction adds that section's rows a second time.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.VDRCONFIG;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.softwearpad.appSession;

import java.util.ArrayList;
import java.util.Properties;

public class ListOfVDRCONFIG2 extends ListOfscjEntity< VDRCONFIG> {
    /**
     * Session properties, taken when the instance is created; submitChanges reads the "machine"
     * entry from them.
     */
    Properties properties = appSession.getInstance().properties;
    /**
     * Seller id saved by the constructor and reused by getSectionCONFIG, so both queries filter on
     * the same seller.
     */
    private int ID_VENDEUR;

    public ListOfVDRCONFIG2(int vendeurId) {
        // tous les parametrage de base
        ID_VENDEUR = vendeurId;
        // The formatted seller id is wrapped in single quotes; rows whose CODE_MOV equals the
        // formatted "S" are left out, and null CODE_MOV rows are kept.
        String strQuery = "select *  from VDR_CONFIG where ID_VENDEUR = '" + scjInt.FormatDb(vendeurId) + "' and (CODE_MOV<> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)";
        Cursor cur = null;
        try {
            cur = getAllDb(strQuery);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Guards the do-while, which reads a row before it tests isAfterLast, so an empty result
        // adds nothing.
        if(cur.getCount()>0) {
          cur.moveToFirst();
            do {
                VDRCONFIG c = new VDRCONFIG();
                c.ID_VENDEUR = cur.getInt(cur.getColumnIndex("ID_VENDEUR"));
                c.PAR_SECTION = cur.getString(cur.getColumnIndex("PAR_SECTION"));
                c.PAR_CLEF = cur.getString(cur.getColumnIndex("PAR_CLEF"));
                c.PAR_VALEUR = cur.getString(cur.getColumnIndex("PAR_VALEUR"));
                // PRO_DEFAUT and ARCHIVE become true when the stored integer is positive, for
                // example 1, and false for 0.
                c.PRO_DEFAUT = cur.getInt(cur.getColumnIndex("PRO_DEFAUT")) > 0;
                c.DATE_CREATION = cur.getLong(cur.getColumnIndex("DATE_CREATION"));
                c.SITE_CREATION = cur.getInt(cur.getColumnIndex("SITE_CREATION"));
                c.DATE_MOV = cur.getLong(cur.getColumnIndex("DATE_MOV"));
                c.SITE_MOV = cur.getInt(cur.getColumnIndex("SITE_MOV"));
                c.CODE_MOV = cur.getString(cur.getColumnIndex("CODE_MOV"));
                c.DATE_INTEGRATION = cur.getLong(cur.getColumnIndex("DATE_INTEGRATION"));
                c.ARCHIVE = cur.getInt(cur.getColumnIndex("ARCHIVE")) > 0;
                // Every loaded entry starts with an empty etatDroid.
                c.etatDroid="";
                add(c);
                cur.moveToNext();
            } while (!cur.isAfterLast());

        }
        cur.close();
    }
    public void getSectionCONFIG(String section) {
        // Same filters as the constructor plus PAR_SECTION equal to the section formatted by
        // scjChaine.FormatDb.
        String strQuery = "select *  from VDR_CONFIG where ID_VENDEUR = '" + scjInt.FormatDb(ID_VENDEUR) + "' and PAR_SECTION="+scjChaine.FormatDb(section)+" and (CODE_MOV<> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)";
        Cursor cur = null;
        try {
            cur = getAllDb(strQuery);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if(cur.getCount()>0) {
            cur.moveToFirst();
            do {
                VDRCONFIG c = new VDRCONFIG();
                c.ID_VENDEUR = cur.getInt(cur.getColumnIndex("ID_VENDEUR"));
                c.PAR_SECTION = cur.getString(cur.getColumnIndex("PAR_SECTION"));
                c.PAR_CLEF = cur.getString(cur.getColumnIndex("PAR_CLEF"));
                c.PAR_VALEUR = cur.getString(cur.getColumnIndex("PAR_VALEUR"));
                c.PRO_DEFAUT = cur.getInt(cur.getColumnIndex("PRO_DEFAUT")) > 0;
                c.DATE_CREATION = cur.getLong(cur.getColumnIndex("DATE_CREATION"));
                c.SITE_CREATION = cur.getInt(cur.getColumnIndex("SITE_CREATION"));
                c.DATE_MOV = cur.getLong(cur.getColumnIndex("DATE_MOV"));
                c.SITE_MOV = cur.getInt(cur.getColumnIndex("SITE_MOV"));
                c.CODE_MOV = cur.getString(cur.getColumnIndex("CODE_MOV"));
                c.DATE_INTEGRATION = cur.getLong(cur.getColumnIndex("DATE_INTEGRATION"));
                c.ARCHIVE = cur.getInt(cur.getColumnIndex("ARCHIVE")) > 0;
                c.etatDroid="";
                add(c);
                cur.moveToNext();
            } while (!cur.isAfterLast());

        }
        cur.close();
    }

    public ArrayList<VDRCONFIG> getListVDRCONFIG() {
        return getAllValue();
    }

    /**
     * For each modified entry, SITE_MOV is parsed from the "machine" property. If that property is
     * missing or not a number, parseInt throws and the entry is not submitted, but initEtat still
     * runs because it sits after the try. DATE_MOV and DATE_INTEGRATION are both set from
     * scjDate.DateTimeToScj before submitChange, so the stored row carries the time of the write.
     */
    public void submitChanges() {
        for (VDRCONFIG v : getAllValue()) {
            if (v.isModified()) {
                try {
                    v.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
                    v.DATE_MOV = scjDate.DateTimeToScj();
                    v.DATE_INTEGRATION = scjDate.DateTimeToScj();
                    v.submitChange();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                v.initEtat();
            }
        }
    }
}
