/*
 * Fills this list with STA_HIT_PARADE rows for one season, country domain, company and model,
 * using one of three loaders that differ only in which seller rows they keep: the session's
 * current seller, the sellers one level below that seller in VDR_HIERARCHIE, or the rows whose
 * id_vendeur is -1. Each loader copies only the model, article and quantity columns into a new
 * STAHITPARADE and appends it. None of them clears the list, so calling two loaders on the same
 * instance mixes their rows.
 */
package com.galmevik.listofextended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.extended.STAHITPARADE;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.softwearpad.appSession;

public class ListOfSTAHITPARADE extends ListOfscjEntity<STAHITPARADE> {

    /**
     * The seller filter is read from appSession's current vendeur, so that session value must be
     * set before this runs.
     */
    public void getListHitVendeur(int DomaineSaison , int IdVendeur, int IdDomainePays, int IdSociete, int IdModele){
        String strQuery;
        // Rows with id_article -1 are left out here, as are rows whose CODE_MOV equals the
        // formatted "S"; a null CODE_MOV still matches.
        strQuery = "select * from STA_HIT_PARADE where " +
                "id_domaine_saison = " + scjInt.FormatDb(DomaineSaison) +
                " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)  and id_vendeur = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR)+
                " and id_domaine_pays="+scjInt.FormatDb(IdDomainePays)+" and ID_SOCIETE="+scjInt.FormatDb(IdSociete)+ " and id_modele=" + scjInt.FormatDb(IdModele) + " and id_article<>-1";

        // Logs the full query under the tag VENDEUR.
        Log.i("VENDEUR", "->" + strQuery);
        Cursor cur = null;
        try {
            cur = getAllDb(strQuery);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if(cur.getCount()!=0)
        {
            // Rows are visited by absolute position; for 3 rows, moveToPosition is called with 0,
            // 1 and 2.
            for(int i=0; i < cur.getCount(); i++){
                cur.moveToPosition(i);
                STAHITPARADE s = new STAHITPARADE();

                s.ID_MODELE = cur.getInt(cur.getColumnIndex("ID_MODELE"));
                s.ID_ARTICLE = cur.getInt(cur.getColumnIndex("ID_ARTICLE"));
                s.HIT_QUANTITE = cur.getInt(cur.getColumnIndex("HIT_QUANTITE"));

                add(s);
            }
        }
        cur.close();
    }
    /**
     * Keeps the rows of the sellers listed directly under the session's current seller, one level
     * deep, ignoring hierarchy links whose CODE_MOV equals the formatted "S".
     */
    public void getListHitSecteur(int DomaineSaison , int IdVendeur, int IdDomainePays, int IdSociete, int IdModele){
        String strQuery;
        strQuery = "select * from STA_HIT_PARADE where " +
                "id_domaine_saison = " + scjInt.FormatDb(DomaineSaison) +
                " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)  and id_vendeur IN (SELECT ID_VENDEUR_ENFANT from VDR_HIERARCHIE HIE where HIE.ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR)+" and (HIE.CODE_MOV <> "+scjChaine.FormatDb("S")+" or HIE.CODE_MOV is null)) "+
                " and id_domaine_pays="+scjInt.FormatDb(IdDomainePays)+" and ID_SOCIETE="+scjInt.FormatDb(IdSociete)+ " and id_modele=" + scjInt.FormatDb(IdModele) + " and id_article<>-1";


        // Logs the full query under the tag SECTEUR.
        Log.i("SECTEUR", "->" + strQuery);
        Cursor cur = null;
        try {
            cur = getAllDb(strQuery);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if(cur.getCount()!=0)
        {
            for(int i=0; i < cur.getCount(); i++){
                cur.moveToPosition(i);
                STAHITPARADE s = new STAHITPARADE();

                s.ID_MODELE = cur.getInt(cur.getColumnIndex("ID_MODELE"));
                s.ID_ARTICLE = cur.getInt(cur.getColumnIndex("ID_ARTICLE"));
                s.HIT_QUANTITE = cur.getInt(cur.getColumnIndex("HIT_QUANTITE"));

                add(s);
            }
        }
        cur.close();
    }
    /**
     * Keeps only the rows whose id_vendeur is -1, and unlike the other two loaders it does not
     * drop rows with id_article -1.
     */
    public void getListHitNational(int DomaineSaison , int IdVendeur, int IdDomainePays, int IdSociete, int IdModele){
        String strQuery;
        strQuery = "select * from STA_HIT_PARADE where " +
                "id_domaine_saison = " + scjInt.FormatDb(DomaineSaison) +
                " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)  and id_vendeur=-1" +
                " and id_domaine_pays="+scjInt.FormatDb(IdDomainePays)+" and ID_SOCIETE="+scjInt.FormatDb(IdSociete)+ " and id_modele=" + scjInt.FormatDb(IdModele);

        // Logs the full query under the tag NATIONAL.
        Log.i("NATIONAL", "->" + strQuery);
        Cursor cur = null;
        try {
            cur = getAllDb(strQuery);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if(cur.getCount()!=0)
        {
            for(int i=0; i < cur.getCount(); i++){
                cur.moveToPosition(i);
                STAHITPARADE s = new STAHITPARADE();

                s.ID_MODELE = cur.getInt(cur.getColumnIndex("ID_MODELE"));
                s.ID_ARTICLE = cur.getInt(cur.getColumnIndex("ID_ARTICLE"));
                s.HIT_QUANTITE = cur.getInt(cur.getColumnIndex("HIT_QUANTITE"));

                add(s);
            }
        }
        cur.close();
    }
}
