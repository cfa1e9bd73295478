/*
 * Loads the CDE_SKU rows of one order, leaving out rows whose CODE_MOV is 'S', and serves lookups
 * by line, article and size. It also provides totals of quantities and amounts. Removal is done by
 * marking entities with CODE_MOV and etatDroid set to 'S'. Marked entities stay in this list, so
 * getMontant, getMontantBrut and getNbPieces still count them, while getNbGratuit skips them.
 * effacerQuantite submits its change at once, whereas annulerModification and supprimer only
 * change entities in memory.
 */
package com.galmevik.listofextended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.extended.CDESKU;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.softwearpad.appSession;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Properties;

public class ListOfCDESKU extends ListOfscjEntity<CDESKU> {

    private Properties properties = appSession.getInstance().properties;

    public ListOfCDESKU() {
    }

    public ListOfCDESKU(int idCommande) {

        String command = "SELECT *";
        command += " FROM CDE_SKU";
        // In SQL, CODE_MOV <> 'S' is unknown rather than true when CODE_MOV is NULL. The extra "is
        // null" test is what keeps rows that were never marked.
        command += " WHERE ID_COMMANDE = " + scjInt.FormatDb(idCommande)+ " and (CODE_MOV<> "+ scjChaine.FormatDb("S") + " or CODE_MOV is null)";

        Cursor cur = null;
        try {
            cur = getAllDb(command);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (cur != null && cur.getCount() != 0) {
            // Rows are visited by position: a cursor with 3 rows is read at positions 0, 1 and 2.
            for (int i = 0; i < cur.getCount(); i++) {
                cur.moveToPosition(i);
                CDESKU dde = new CDESKU();

                // ID_COMMANDE comes from the parameter rather than the column. The where clause
                // makes the two equal.
                dde.ID_COMMANDE = idCommande;
                dde.ID_LIGNE = cur.getInt(cur.getColumnIndex("ID_LIGNE"));
                dde.ID_DOMAINE_TAILLE = cur.getInt(cur.getColumnIndex("ID_DOMAINE_TAILLE"));
                dde.ID_DOMAINE_SAISON = cur.getInt(cur.getColumnIndex("ID_DOMAINE_SAISON"));
                dde.ID_ARTICLE = cur.getInt(cur.getColumnIndex("ID_ARTICLE"));
                dde.ID_DOMAINE_TARIF = cur.getInt(cur.getColumnIndex("ID_DOMAINE_TARIF"));
                dde.DET_DATE_DELAI = cur.getLong(cur.getColumnIndex("DET_DATE_DELAI"));
                dde.DET_LETTRAGE = cur.getString(cur.getColumnIndex("DET_LETTRAGE"));
                // DET_GRATUIT, DET_QUANTITE, DET_PU_REVIENT and the tax columns are read as longs,
                // while prices and amounts are read as floats.
                dde.DET_GRATUIT = cur.getLong(cur.getColumnIndex("DET_GRATUIT"));
                dde.DET_QUANTITE = cur.getLong(cur.getColumnIndex("DET_QUANTITE"));
                dde.DET_MONTANT = cur.getFloat(cur.getColumnIndex("DET_MONTANT"));
                dde.DET_MONTANT_BRUT = cur.getFloat(cur.getColumnIndex("DET_MONTANT_BRUT"));
                dde.DET_PU_REVIENT = cur.getLong(cur.getColumnIndex("DET_PU_REVIENT"));
                dde.DET_PU_BRUT = cur.getFloat(cur.getColumnIndex("DET_PU_BRUT"));
                dde.DET_PN = cur.getFloat(cur.getColumnIndex("DET_PN"));
                dde.DET_PU = cur.getFloat(cur.getColumnIndex("DET_PU"));
                dde.DET_TAUX_REMISE = cur.getFloat(cur.getColumnIndex("DET_TAUX_REMISE"));
                dde.DET_COEFPVC = cur.getFloat(cur.getColumnIndex("DET_COEFPVC"));
                dde.DET_PUPVC = cur.getFloat(cur.getColumnIndex("DET_PUPVC"));
                dde.DET_TAX_TGAP = cur.getLong(cur.getColumnIndex("DET_TAX_TGAP"));
                dde.DET_TAX_TVA = cur.getLong(cur.getColumnIndex("DET_TAX_TVA"));
                dde.DET_TAX_DEEE = cur.getLong(cur.getColumnIndex("DET_TAX_DEEE"));
                dde.DET_QUANTITE_ANNULE = cur.getLong(cur.getColumnIndex("DET_QUANTITE_ANNULE"));
                dde.DET_QUANTITE_NONLIVRE = cur.getLong(cur.getColumnIndex("DET_QUANTITE_NONLIVRE"));
                dde.ID_DOMAINE_DEVISE = cur.getInt(cur.getColumnIndex("ID_DOMAINE_DEVISE"));
                dde.ID_DOMAINE_ORIGINE_PRIX = cur.getInt(cur.getColumnIndex("ID_DOMAINE_ORIGINE_PRIX"));
                dde.DATE_CREATION = cur.getLong(cur.getColumnIndex("DATE_CREATION"));
                dde.SITE_CREATION = cur.getInt(cur.getColumnIndex("SITE_CREATION"));
                dde.DATE_MOV = cur.getLong(cur.getColumnIndex("DATE_MOV"));
                dde.SITE_MOV = cur.getInt(cur.getColumnIndex("SITE_MOV"));
                dde.CODE_MOV = cur.getString(cur.getColumnIndex("CODE_MOV"));
                dde.DATE_INTEGRATION = cur.getLong(cur.getColumnIndex("DATE_INTEGRATION"));
                dde.ARCHIVE = cur.getInt(cur.getColumnIndex("ARCHIVE")) > 0;
                this.add(dde);
            }
        }
        cur.close();
    }


    public ArrayList<CDESKU> getListCDESKUS() {
        return getAllValue();
    }

    /**
     * Scans the whole list and keeps overwriting the result. If two entities match, the later one
     * is returned; if none match, the result is null.
     */
    public CDESKU  getCDESKU(int idArticle, int idLigne, int idDomaineTaille) {
        CDESKU order = null;
        for( CDESKU item : getAllValue() ){
            if( item.ID_ARTICLE.intValue() == idArticle && item.ID_LIGNE.intValue() == idLigne&& item.ID_DOMAINE_TAILLE.intValue() == idDomaineTaille){
                order = item;
            }
        }
        return order;
    }
    /**
     * Returns a new list of the entities on idLigne. The list is empty when none match, never
     * null.
     */
    public ArrayList<CDESKU>  getCDESKU( int idLigne) {
        ArrayList<CDESKU> order = new ArrayList<>();
        for( CDESKU item : getAllValue() ){
            if(  item.ID_LIGNE.intValue() == idLigne ){
                order.add(item);
            }
        }
        return order;
    }

    /**
     * Built on getCDESKU(idLigne), so only sizes already held for that line count.
     */
    public Boolean isTailleExiste(int idLigne , int idDomaineTaille){
        for( CDESKU item : this.getCDESKU(idLigne) ){
            if(item.ID_DOMAINE_TAILLE.intValue() == idDomaineTaille){
                return true;
            }
        }
        return false;
    }

    public Long getQuantite(int aIdLigne) {
        Long VQuantite= 0L;
        for( CDESKU item : getAllValue() ){
            // ID_LIGNE is unboxed here, so the values are compared as numbers, not as object
            // references.
            if(item.ID_LIGNE==aIdLigne) {
                Log.i("Quantite", ":"+aIdLigne+"/"+item.DET_QUANTITE.toString());
                VQuantite += item.DET_QUANTITE;
            }
        }
        return VQuantite;
    }

    /**
     * An item's state is reset only when its submitChange returns normally. A failed item keeps
     * its modified state, and the loop continues with the next item.
     */
    public void submitChanges() {
        for (CDESKU item : getAllValue()) {
            if (item.isModified()) {
                try {
                    item.submitChange();
                    item.initEtat();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds DET_MONTANT over every entity, including ones marked 'S', and gives 0 for an empty
     * list.
     */
    public Float getMontant() {

        float montant = 0;
        for (CDESKU item : getAllValue()) {
            montant += item.DET_MONTANT;
        }
        return montant;
    }

    public Float getMontantBrut() {

        float montantBrut = 0;
        for (CDESKU item : getAllValue()) {
            montantBrut += item.DET_MONTANT_BRUT;
        }
        return montantBrut;
    }

    /**
     * The long quantities are summed into a float and returned boxed. Entities marked 'S' are
     * included.
     */
    public Float getNbPieces() {
        float VQuantite= 0;
        for( CDESKU item : getAllValue() ){
            VQuantite += item.DET_QUANTITE;
        }
        return VQuantite;
    }
    /**
     * Unlike getNbPieces, this skips entities whose CODE_MOV is 'S'. For example, free quantities
     * 1 (CODE_MOV null) and 2 (CODE_MOV 'S') give 1.
     */
    public Float getNbGratuit() {
        float VQuantite= 0;
        for( CDESKU item : getAllValue() ){
            // CODE_MOV may be null for rows loaded by the constructor
            if(!"S".equals(item.CODE_MOV)) {
                VQuantite += item.DET_GRATUIT;
            }
        }
        return VQuantite;
    }

    /**
     * Finds one entity by article, line and size, then zeroes its quantity and amounts, sets its
     * unit price to aDET_PU, marks it 'S' and submits it immediately. When no entity matches,
     * nothing happens.
     */
    public void effacerQuantite(int idArticle, int idLigne, int idDomaineTaille, float aDET_PU ) {

        CDESKU avoprod = getCDESKU(idArticle, idLigne, idDomaineTaille);

        if(avoprod != null){
            // The entity is taken out with delete before its fields change and put back with add
            // after the edits.
            delete(avoprod);
            avoprod.DET_QUANTITE = 0L;
            avoprod.DET_PU=aDET_PU;
            avoprod.DET_MONTANT=0.0F;
            avoprod.DET_MONTANT_BRUT=0.0F;

            avoprod.CODE_MOV = "S";
            avoprod.etatDroid = "S";
            // parseInt throws NumberFormatException when the machine property is missing or not
            // numeric. In that case the entity has already been taken out of the list at this
            // point.
            avoprod.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            // DATE_MOV and DATE_INTEGRATION come from two separate DateTimeToScj calls.
            avoprod.DATE_MOV = scjDate.DateTimeToScj();
            avoprod.DATE_INTEGRATION = scjDate.DateTimeToScj();

            add(avoprod);
            try {
                avoprod.submitChange();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Marks every entity 'S' with the current machine and time, but keeps its quantities and
     * amounts and does not submit anything.
     */
    public void annulerModification() {
        for (CDESKU item : getAllValue()){

            delete(item);
            item.CODE_MOV = "S";
            item.etatDroid = "S";
            item.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            item.DATE_MOV = scjDate.DateTimeToScj();
            item.DATE_INTEGRATION = scjDate.DateTimeToScj();

            add(item);
        }

    }

    /**
     * Objects.equals compares the boxed values, so a null idLigne matches only entities whose
     * ID_LIGNE is null.
     */
    public void supprimer(Integer idLigne) {
        for (CDESKU item : getAllValue()) {
            if(Objects.equals(item.ID_LIGNE, idLigne)){
                item.desactiver();
            }
        }
    }
    /**
     * Calls desactiver on every entity regardless of line; any database write is left to
     * submitChanges.
     */
    public void supprimer() {
        for (CDESKU item : getAllValue()) {
            item.desactiver();
        }
    }
}
