/*
 * An order line that adds soft deletion and reactivation, save stamping, and article-season
 * lookups to CDE_DETAIL. desactiver and reactiver set CODE_MOV and etatDroid to "S" or "M", and
 * submitChange stamps SITE_MOV from the session "machine" property and both dates from scjDate
 * before calling saveBdd. The lookups build SQL by joining ID_ARTICLE and season ids into the
 * text, run it through scjDB.execute and close the cursor before returning. Child comment and
 * service lists are held by reference and deep-copied by clone.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.listofextended.ListOfCDEDETAILCOMMENTAIRE;
import com.galmevik.listofextended.ListOfCDEDETAILSERVICE;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.softwearpad.appSession;

import java.util.ArrayList;
import java.util.Properties;

public class CDEDETAIL extends com.galmevik.scjentity.CDE_DETAIL {

    private Properties properties = appSession.getInstance().properties;
    public int Focus = -1;
    public int nbpiece = 0;
    public ListOfCDEDETAILCOMMENTAIRE _commentaires;
    public ListOfCDEDETAILSERVICE _services;

    public static int getMaxLigne(int id_commande) {
        String req = "select  " +
                "CASE " +
                " WHEN max(id_ligne) >= 0 THEN max(id_ligne) " +
                " ELSE 0 " +
                " END as Nbligne " +
                " from cde_detail where id_commande="+id_commande;
        Cursor cursor = scjDB.execute(req);
        // An aggregate query always yields exactly one row, so the first row can be read without a
        // count check.
        cursor.moveToFirst();
        int nbLigne = cursor.getInt(cursor.getColumnIndex("Nbligne"));
        cursor.close();
        return nbLigne;
    }

    public void reactiver() {

        // Only a soft-deleted line is changed, to "M", and then saved; any other code leaves the
        // line untouched and unsaved.
        if(CODE_MOV.equals("S")) {
            CODE_MOV = "M";
            etatDroid = "M";
            DATE_MOV = scjDate.DateTimeToScj();
            SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            DATE_INTEGRATION = scjDate.DateTimeToScj();
            try{
                submitChange();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the line deleted and stamps it in memory only; nothing is written until submitChange
     * is called.
     */
    public void desactiver() {
        CODE_MOV = "S";
        etatDroid = "S";
        SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
        DATE_MOV = scjDate.DateTimeToScj();
        DATE_INTEGRATION = scjDate.DateTimeToScj();
    }

    /**
     * True when at least one article-season row matches this line's article and season with
     * art_actif=1. A null CODE_MOV counts as not deleted because <> 'S' alone would exclude nulls.
     */
    public boolean isActif() {
        String sql = "select * from ART_ARTICLE_SAISON where art_actif=1 and id_article="+ID_ARTICLE+" and " +
                "id_domaine_saison="+ID_DOMAINE_SAISON+" and " +
                "(CODE_MOV <> 'S' or CODE_MOV is null)";
        Cursor conTmp = scjDB.execute(sql);
        boolean actif = conTmp != null && conTmp.getCount() > 0;
        if (conTmp != null) conTmp.close();
        return actif;
    }

    /**
     * Same test as isActif, but a row for either the given season or the company's permanent
     * season is enough.
     */
    public boolean isActifSaison(int saison) {
        String sql = "select * from ART_ARTICLE_SAISON where art_actif=1 and id_article="+ID_ARTICLE+" and " +
                "(id_domaine_saison="+saison + " or id_domaine_saison=" + ARTSAISON.getSaisonPermanent(appSession.getInstance().societe) +") and " +
                "(CODE_MOV <> 'S' or CODE_MOV is null)";
        Log.i("isActifSaison","saison/bool:"+saison+"/"+ID_ARTICLE);
        Cursor conTmp = scjDB.execute(sql);
        if(conTmp != null && conTmp.getCount() > 0) {
            conTmp.close();
            return true;
        }
        conTmp.close();
        return false;
    }

    /**
     * Collects ID_DOMAINE_GRILLE from each matching row for the given season or the permanent
     * season. The list is empty when nothing matches and is not deduplicated, so a grid present in
     * both seasons appears twice.
     */
    public ArrayList<Integer> getGrille(int saison) {
        ArrayList<Integer> grille = new ArrayList<Integer>();
        Cursor conGrille = scjDB.execute("select id_domaine_grille from art_article_saison where " +
                "(id_domaine_saison="+saison+" or id_domaine_saison=" + ARTSAISON.getSaisonPermanent(appSession.getInstance().societe) + ") and id_article="+ID_ARTICLE+" and (CODE_MOV <> 'S' or CODE_MOV is null)");

        if(conGrille != null && conGrille.getCount() > 0) {
            conGrille.moveToFirst();
            do {
                grille.add(conGrille.getInt(conGrille.getColumnIndex("ID_DOMAINE_GRILLE")));
                conGrille.moveToNext();
            } while (!conGrille.isAfterLast());
        }
        conGrille.close();
        return grille;
    }

    public ListOfCDEDETAILCOMMENTAIRE getListDETAILCOMMENTAIRE() {
        return _commentaires;
    }

    public void setListDETAILCOMMENTAIRE(ListOfCDEDETAILCOMMENTAIRE t) {
        _commentaires = t;
    }

    public ListOfCDEDETAILSERVICE getListDETAILSERVICE() {
        return _services;
    }

    public void setListDETAILSERVICE(ListOfCDEDETAILSERVICE t) {
        _services = t;
    }

    @Override
    public CDEDETAIL clone() {
        CDEDETAIL cdeDetail = null;
        // super.clone copies field by field, so the copy would share the two child lists with this
        // line.
        try {
            cdeDetail = (CDEDETAIL)super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace(System.err);
        }
        // deep copy of the comment and service lists
        cdeDetail.setListDETAILCOMMENTAIRE(new ListOfCDEDETAILCOMMENTAIRE());
        for (CDEDETAILCOMMENTAIRE detailCommentaire: _commentaires.getAllValue()) {
            cdeDetail._commentaires.add(detailCommentaire.clone());
        }
        cdeDetail.setListDETAILSERVICE(new ListOfCDEDETAILSERVICE());
        for (CDEDETAILSERVICE detailService: _services.getAllValue()) {
            cdeDetail._services.add(detailService.clone());
        }
        return cdeDetail;
    }

    /**
     * The result of saveBdd is ignored, and a parse or save exception is printed and not rethrown,
     * so callers cannot tell whether the save succeeded.
     */
    public void submitChange() {
        try {
            SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            DATE_MOV = scjDate.DateTimeToScj();
            DATE_INTEGRATION = scjDate.DateTimeToScj();
            saveBdd(this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
