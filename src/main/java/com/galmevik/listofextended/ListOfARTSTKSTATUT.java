/*
 * Loads the ART_STKSTATUT rows whose CODE_MOV is not "S", or is null, into a typed entity list and
 * picks a display colour string from them. The constructor queries through the inherited getAllDb
 * and maps each cursor row to an ARTSTKSTATUT. Both getCouleur overloads then scan that loaded
 * list in order and return the STK_COULEUR of the first entry whose inclusive STK_QUANTITE_DEBUT
 * to STK_QUANTITE_FIN range holds the stock figure. The no-argument constructor leaves the list
 * empty, so both getCouleur calls on such a list return the default.
 */
package com.galmevik.listofextended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.extended.ARTSTKSTATUT;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;

import java.util.ArrayList;

public class ListOfARTSTKSTATUT extends ListOfscjEntity<ARTSTKSTATUT> {

    public ListOfARTSTKSTATUT() {

    }

    public ListOfARTSTKSTATUT(Integer idStatut) {
        String sql = "SELECT *"
                + " FROM ART_STKSTATUT";

        // Rows with CODE_MOV "S" are left out. The explicit null test is needed because SQL's <>
        // is not true for a null CODE_MOV, and those rows must still load.
        sql += " WHERE  (CODE_MOV<> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)";
        Log.i("STK STATUT",": " + sql);
        Cursor c = null;
        try {
            c = getAllDb(sql);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("STATUT","count:" +c.getCount());

        if (c != null && c.getCount() > 0) {

            // Positional walk over the cursor: each row becomes one entity appended in cursor
            // order. That order decides which range wins in getCouleur when ranges overlap.
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                ARTSTKSTATUT artstkstatut = new ARTSTKSTATUT();
                artstkstatut.ID_DOMAINE_STKSTATUT = c.getInt(c.getColumnIndex("ID_DOMAINE_STKSTATUT"));
                artstkstatut.CODE_STKSTATUT = c.getString(c.getColumnIndex("CODE_STKSTATUT"));
                artstkstatut.LIBELLE_MAINTENANCE = c.getString(c.getColumnIndex("LIBELLE_MAINTENANCE"));
                artstkstatut.DATE_CREATION = c.getLong(c.getColumnIndex("DATE_CREATION"));
                artstkstatut.SITE_CREATION = c.getInt(c.getColumnIndex("SITE_CREATION"));
                artstkstatut.DATE_MOV = c.getLong(c.getColumnIndex("DATE_MOV"));
                artstkstatut.SITE_MOV = c.getInt(c.getColumnIndex("SITE_MOV"));
                artstkstatut.CODE_MOV = c.getString(c.getColumnIndex("CODE_MOV"));
                artstkstatut.DATE_INTEGRATION = c.getLong(c.getColumnIndex("DATE_INTEGRATION"));
                // Flag columns are read as integers, and any value above zero gives true; ARCHIVE
                // and the three STK_ flags below follow this rule.
                artstkstatut.ARCHIVE = c.getInt(c.getColumnIndex("ARCHIVE")) > 0;
                artstkstatut.STK_COULEUR = c.getString(c.getColumnIndex("STK_COULEUR"));
                artstkstatut.STK_QUANTITE_DEBUT = c.getFloat(c.getColumnIndex("STK_QUANTITE_DEBUT"));
                artstkstatut.STK_QUANTITE_FIN = c.getFloat(c.getColumnIndex("STK_QUANTITE_FIN"));
                artstkstatut.STK_STOCK = c.getInt(c.getColumnIndex("STK_STOCK")) > 0;
                artstkstatut.STK_STTERME = c.getInt(c.getColumnIndex("STK_STTERME")) > 0;
                artstkstatut.STK_RELIQUAT = c.getInt(c.getColumnIndex("STK_RELIQUAT")) > 0;

                this.add(artstkstatut);
            }
        }

        c.close();
    }

    private ARTSTKSTATUT bind(Cursor c) {
        ARTSTKSTATUT artstkstatut = new ARTSTKSTATUT();
        artstkstatut.ID_DOMAINE_STKSTATUT = c.getInt(c.getColumnIndex("ID_DOMAINE_STKSTATUT"));
        artstkstatut.CODE_STKSTATUT = c.getString(c.getColumnIndex("CODE_STKSTATUT"));
        artstkstatut.LIBELLE_MAINTENANCE = c.getString(c.getColumnIndex("LIBELLE_MAINTENANCE"));
        artstkstatut.DATE_CREATION = c.getLong(c.getColumnIndex("DATE_CREATION"));
        artstkstatut.SITE_CREATION = c.getInt(c.getColumnIndex("SITE_CREATION"));
        artstkstatut.DATE_MOV = c.getLong(c.getColumnIndex("DATE_MOV"));
        artstkstatut.SITE_MOV = c.getInt(c.getColumnIndex("SITE_MOV"));
        artstkstatut.CODE_MOV = c.getString(c.getColumnIndex("CODE_MOV"));
        artstkstatut.DATE_INTEGRATION = c.getLong(c.getColumnIndex("DATE_INTEGRATION"));
        artstkstatut.ARCHIVE = c.getInt(c.getColumnIndex("ARCHIVE")) > 0;
        artstkstatut.STK_COULEUR = c.getString(c.getColumnIndex("STK_COULEUR"));
        artstkstatut.STK_QUANTITE_DEBUT = c.getFloat(c.getColumnIndex("STK_QUANTITE_DEBUT"));
        artstkstatut.STK_QUANTITE_FIN = c.getFloat(c.getColumnIndex("STK_QUANTITE_FIN"));
        artstkstatut.STK_STOCK = c.getInt(c.getColumnIndex("STK_STOCK")) > 0;
        artstkstatut.STK_STTERME = c.getInt(c.getColumnIndex("STK_STTERME")) > 0;
        artstkstatut.STK_RELIQUAT = c.getInt(c.getColumnIndex("STK_RELIQUAT")) > 0;

        return artstkstatut;
    }

    public ArrayList<ARTSTKSTATUT> getListARTSTKSTATUT() {
        return this.getAllValue();
    }

    /**
     * Computes the stock figure to test from each entry's flags, then returns the colour of the
     * first entry whose range holds it. Example: stock 10, stockRelique 3 and stockTerme 5 on an
     * entry with STK_STOCK, STK_RELIQUAT and STK_STTERME all set give 10 - 3 + 5 = 12. A range of
     * 10 to 15 then matches and its STK_COULEUR is returned; with no match anywhere the default is
     * returned.
     */
    public String getCouleur(int stock, int stockRelique, int stockTerme) {
        String couleur = "FFFFFF"; //couleur par defaut
        Float stockResultat= Float.valueOf(stock);

        // stockResultat is reset to stock for each entry. Any other flag combination tests the
        // stock itself.
        for (ARTSTKSTATUT artstkstatut : this.getAllValue()) {
            stockResultat = Float.valueOf(stock);

            if (artstkstatut.STK_STOCK && artstkstatut.STK_RELIQUAT && artstkstatut.STK_STTERME) {
                stockResultat = Float.valueOf(stock - stockRelique + stockTerme);
            }

            if (artstkstatut.STK_STOCK && artstkstatut.STK_RELIQUAT && !artstkstatut.STK_STTERME) {
                stockResultat = Float.valueOf(stock - stockRelique);
            }

            // Without STK_STOCK the figure ignores stock entirely: stockTerme 5 and stockRelique 3
            // give 2.
            if (!artstkstatut.STK_STOCK && artstkstatut.STK_RELIQUAT && artstkstatut.STK_STTERME) {
                stockResultat= Float.valueOf(stockTerme - stockRelique);
            }

            // Both bounds are inclusive, so a figure exactly equal to STK_QUANTITE_FIN still
            // matches.
            if (artstkstatut.STK_QUANTITE_DEBUT <= stockResultat && artstkstatut.STK_QUANTITE_FIN >= stockResultat) {
                couleur = artstkstatut.STK_COULEUR;
                return couleur;
            }
        }
        return couleur;
    }

    /**
     * Same first-match range search without the flag arithmetic. The text is parsed with
     * Integer.valueOf, so it must hold a whole number; text such as "2.5" throws
     * NumberFormatException before any entry is checked.
     */
    public String getCouleur(String stock)  {
        String couleur = "FFFFFF"; //couleur par defaut
        int StockTotal=Integer.valueOf(stock);
        Float stockResultat= Float.valueOf(StockTotal);
        for (ARTSTKSTATUT artstkstatut : this.getAllValue()) {
            if (artstkstatut.STK_QUANTITE_DEBUT <= stockResultat && artstkstatut.STK_QUANTITE_FIN >= stockResultat) {
                couleur = artstkstatut.STK_COULEUR;
                return couleur;
            }
        }
        return couleur;
    }

}
