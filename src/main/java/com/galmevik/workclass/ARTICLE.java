package com.galmevik.workclass;

import android.util.Log;

import com.galmevik.extended.ARTSTTERME;
import com.galmevik.listofextended.ListOfARTSTTERME;
import com.galmevik.softwearpad.appSession;

/**
 * Taken from the session once, when the class is first loaded.
 */
public class ARTICLE {

    // Paramètre de gestion des commandes
    private static VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;

    /**
     * True only when the requested quantity is available on or before the planned delivery date.
     * No available date gives false.
     */
    static public Boolean isStockDispo(Integer quantite, Long dateLivPrevu, Integer codeArt, Integer codeCol, Integer codeTail, Integer stkVdrDispo, Integer stkVdrHitRes, Integer codeDPT) {
        Boolean blnRes = false;

        // Date à laquelle la quantité demandée est disponible
        Long dateDisponible = getDateDisponible(quantite, dateLivPrevu, codeArt, codeCol, codeTail, stkVdrDispo, stkVdrHitRes, codeDPT);
        if (dateDisponible == null) {
            return false;
        }
        if (dateDisponible <= dateLivPrevu) {
            blnRes = true;
        }

        return blnRes;
    }

    /**
     * strModeControleStock chooses the rule. When stock covers the quantity, the planned date is
     * returned, and null when it cannot. A mode not listed here always returns null.
     */
    static public Long getDateDisponible(Integer quantite, Long dateLivPrevu, Integer codeArt, int codeCol, Integer codeTail, Integer stkVdrDispo, Integer stkVdrHitRes, Integer codeDPT) {

        // Si traitement du stock physique sans prendre en compte les réservations
        if (paramCommande.strModeControleStock.equals("STK")) {
            if (quantite <= stkVdrDispo) {
                return dateLivPrevu;
            } else {
                return null;
            }
            // Si traitement du stock brut + réservés - pris en compte des réservés
        } else if (paramCommande.strModeControleStock.equals("STK-REL")) {
            // Reserved stock is deducted: 10 available with 4 reserved allows at most 6.
            if (quantite <= (stkVdrDispo - stkVdrHitRes)) {
                return dateLivPrevu;
            } else {
                return null;
            }
            // Si traitement du stock physique + stock d'arrivage sans prendre en compte les réservations
        } else if (paramCommande.strModeControleStock.equals("STK-ARR")) {
            if (quantite <= stkVdrDispo) {
                return dateLivPrevu;
            } else {
                // On va chercher sur les dates d'arrivage future
                ListOfARTSTTERME arrivage = new ListOfARTSTTERME(codeArt, codeCol, codeTail, codeDPT, dateLivPrevu);
                // The first arrival whose quantity alone covers the request gives the date.
                // Quantities are not added up across arrivals, so the order returned by
                // ListOfARTSTTERME decides the result.
                for (ARTSTTERME itemArrivage : arrivage.getAllValue()) {
                    Log.i("ARRIVAGE", "quantite/date:" + itemArrivage.STT_QUANTITE + "/" + itemArrivage.STT_DTDISPONIBLE);
                    if (quantite <= itemArrivage.STT_QUANTITE) {
                        return itemArrivage.STT_DTDISPONIBLE;
                    }
                }
            }
        } else
            // Si traitement du stock physique + stock d'arrivage en tenant compte des réservations
            if (paramCommande.strModeControleStock.equals("STK-ARR-REL")) {
                if (quantite <= (stkVdrDispo - stkVdrHitRes)) {
                    return dateLivPrevu;
                } else {
                    // On va chercher sur les dates d'arrivage future
                    ListOfARTSTTERME arrivage = new ListOfARTSTTERME(codeArt, codeCol, codeTail, codeDPT, dateLivPrevu);
                    for (ARTSTTERME itemArrivage : arrivage.getAllValue()) {
                        Log.i("ARRIVAGE", "quantite/date:" + itemArrivage.STT_QUANTITE + "/" + itemArrivage.STT_DTDISPONIBLE);
                        // Reserved stock is deducted from each arrival's quantity as well.
                        if (quantite <= (itemArrivage.STT_QUANTITE - stkVdrHitRes)) {
                            return itemArrivage.STT_DTDISPONIBLE;
                        }
                    }
                }
            }

        // Retour de la fonction
        return null;
    }

}
