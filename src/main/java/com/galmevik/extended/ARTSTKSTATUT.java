/*
 * Looks up the stock-status colour whose quantity range covers a given quantity.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import java.math.BigDecimal;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjentity.ART_STKSTATUT;

public class ARTSTKSTATUT extends ART_STKSTATUT {

    // couleur du statut de stock dont la tranche de quantites contient la valeur donnee
    public static Cursor getStkCouleur(String quantite) {
        // Parsing through BigDecimal turns the text into a plain numeric literal, so " 1E+2 "
        // becomes 100; null or non-numeric input throws before any query runs, and both range
        // bounds are inclusive.
        String quantiteSql = new BigDecimal(quantite.trim()).toPlainString();
        String strSql = "select stk_couleur as STKCOULEUR"
                + " from art_stkstatut"
                + " where stk_quantite_debut<=" + quantiteSql
                + " and stk_quantite_fin >=" + quantiteSql;

        Cursor cCurseurStatut = scjDB.execute(strSql);
        Log.i("strSql", ":" + strSql);
        return cCurseurStatut;
    }

}
