/*
 * Holds the CDE_DETAIL lines of one order as a typed entity list, with lookups, counts and
 * write-back. The constructor loads each line and, for each one, builds its comment and service
 * child lists from the order and line ids. The lookups then filter the loaded entries in memory by
 * article, line and grille, and submitChanges writes the entries flagged as modified. CODE_MOV
 * drives the state: getCDEDETAILCOMMANDE skips "S" lines, and getNbLigne counts only "M" and "C"
 * lines.
 */
package com.galmevik.listofextended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.extended.CDEDETAIL;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjInt;

import java.util.ArrayList;

public class ListOfCDEDETAIL extends ListOfscjEntity<CDEDETAIL> {

    public ListOfCDEDETAIL() {

    }

    public ListOfCDEDETAIL(int idCommande) {

        String sql = "SELECT *"
                + " FROM CDE_DETAIL";

        sql += " WHERE ID_COMMANDE = " + scjInt.FormatDb(idCommande);
        Cursor c = null;
        try {
            c = getAllDb(sql);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (c.getCount() != 0) {

            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                CDEDETAIL cdedetail = new CDEDETAIL();

                cdedetail.ID_COMMANDE = c.getInt(c.getColumnIndex("ID_COMMANDE"));
                // ID_COMMANDE ends up as the constructor argument, which is the same value the
                // WHERE clause filtered on.
                cdedetail.ID_COMMANDE = idCommande;
                cdedetail.ID_LIGNE = c.getInt(c.getColumnIndex("ID_LIGNE"));
                cdedetail.ID_DOMAINE_GRILLE = c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
                cdedetail.ID_DOMAINE_SAISON = c.getInt(c.getColumnIndex("ID_DOMAINE_SAISON"));
                cdedetail.ID_ARTICLE = c.getInt(c.getColumnIndex("ID_ARTICLE"));
                cdedetail.DET_DATE_DELAI = c.getLong(c.getColumnIndex("DET_DATE_DELAI"));
                cdedetail.DET_LETTRAGE = c.getString(c.getColumnIndex("DET_LETTRAGE"));
                cdedetail.DATE_CREATION = c.getLong(c.getColumnIndex("DATE_CREATION"));
                cdedetail.SITE_CREATION = c.getInt(c.getColumnIndex("SITE_CREATION"));
                cdedetail.DATE_MOV = c.getLong(c.getColumnIndex("DATE_MOV"));
                cdedetail.SITE_MOV = c.getInt(c.getColumnIndex("SITE_MOV"));
                // A null CODE_MOV is stored as "M", so loaded lines never carry null here.
                // getCDEDETAILCOMMANDE and getNbLigne call equals on CODE_MOV and count such lines
                // as active.
                if (c.getString(c.getColumnIndex("CODE_MOV")) == null) {
                    cdedetail.CODE_MOV = "M";
                } else {
                    cdedetail.CODE_MOV = c.getString(c.getColumnIndex("CODE_MOV"));
                }
                cdedetail.DATE_INTEGRATION = c.getLong(c.getColumnIndex("DATE_INTEGRATION"));
                cdedetail.ARCHIVE = c.getInt(c.getColumnIndex("ARCHIVE")) > 0;

                // Each detail line builds two child lists from its order and line ids, so loading
                // an order with n lines constructs 2n further lists.
                cdedetail._commentaires = new ListOfCDEDETAILCOMMENTAIRE(cdedetail.ID_COMMANDE.intValue(), cdedetail.ID_LIGNE.intValue());
                cdedetail._services = new ListOfCDEDETAILSERVICE(cdedetail.ID_COMMANDE.intValue(), cdedetail.ID_LIGNE.intValue());
                this.add(cdedetail);
            }
        }
        c.close();

    }

    public ArrayList<CDEDETAIL> getListCDEDETAILS() {
        return this.getAllValue();
    }

    /**
     * Scans the whole list without stopping, so if two entries share idLigne the last one wins.
     * Returns null when none matches.
     */
    public CDEDETAIL getCDEDETAIL(int idLigne) {

        CDEDETAIL cdedetail = null;

        for (CDEDETAIL cdedetail1 : this.getAllValue()) {

            if (cdedetail1.ID_LIGNE.intValue() == idLigne) {
                cdedetail = cdedetail1;

            }
        }
        return cdedetail;
    }

    /**
     * Same last-match scan as getCDEDETAIL, except that the article, line and grille must all
     * match.
     */
    public CDEDETAIL getCDEDETAIL_ARTICLE(int idArticle, int idLigne, int idDomaineGrille) {

        CDEDETAIL cdedetail = null;

        for (CDEDETAIL cdedetail1 : this.getAllValue()) {
            Log.i("LIST DETAIL", "COMPARE:" + cdedetail1.ID_ARTICLE + "/" + idArticle + "::" +
                    cdedetail1.ID_LIGNE + "/" + idLigne + "::" + cdedetail1.ID_DOMAINE_GRILLE + "/" + idDomaineGrille);
            if (cdedetail1.ID_ARTICLE.intValue() == idArticle && cdedetail1.ID_LIGNE.intValue() == idLigne && cdedetail1.ID_DOMAINE_GRILLE.intValue() == idDomaineGrille) {
                Log.i("DETAIL", "LIGNE TROUVEE");
                cdedetail = cdedetail1;
            }
        }
        return cdedetail;
    }

    /**
     * Unlike the lookups above, ignores ID_LIGNE and returns every line of the article and grille
     * whose CODE_MOV is not "S", in list order. Returns an empty list, not null, when none match.
     */
    public ArrayList<CDEDETAIL> getCDEDETAILCOMMANDE(int idArticle, int idDomaineGrille) {

        ArrayList<CDEDETAIL> _cdedetail = new ArrayList<>();

        for (CDEDETAIL cdedetail1 : this.getAllValue()) {

            if (cdedetail1.ID_ARTICLE.intValue() == idArticle && cdedetail1.ID_DOMAINE_GRILLE.intValue() == idDomaineGrille && !cdedetail1.CODE_MOV.equals("S")) {
                _cdedetail.add(cdedetail1);
            }
        }
        return _cdedetail;
    }

    /**
     * Counts every entry, including those with CODE_MOV "S", whereas getNbLigne counts only "M"
     * and "C" lines. Example: lines marked M, C and S give a size of 3 and a getNbLigne of 2.
     */
    public int size() {

        return this.getAllValue().size();
    }

    public int getNbLigne() {
        int nbLigne = 0;
        for (CDEDETAIL cdedetail : this.getAllValue()) {
            if (cdedetail.CODE_MOV.equals("M") || cdedetail.CODE_MOV.equals("C")) {
                nbLigne = nbLigne + 1;
            }
        }
        return nbLigne;
    }

    /**
     * Does nothing when no line matches all three ids.
     */
    public void reactiverDetail(int idArticle, int idLigne, int idGrille) {
        CDEDETAIL _cdedetail = this.getCDEDETAIL_ARTICLE(idArticle, idLigne, idGrille);
        if (_cdedetail != null) {
            this.delete(_cdedetail);
            _cdedetail.reactiver();
            this.add(_cdedetail);
        }
    }

    public void annulerModification() {
        for (CDEDETAIL cdedetail : this.getAllValue()) {
            this.delete(cdedetail);
            cdedetail.desactiver();
            this.add(cdedetail);
        }
    }

    /**
     * Deactivates every line whose ID_LIGNE equals idLigne, not only the first. The comparison
     * uses Integer.equals, so values match by number.
     */
    public void supprimer(Integer idLigne) {
        for (CDEDETAIL cdedetail : this.getAllValue()) {
            Log.i("Detail","supprimer ligne:" + idLigne + "/" + cdedetail.ID_LIGNE);
            if (cdedetail.ID_LIGNE.equals(idLigne)){
                Log.i("Detail","supprimer");
                cdedetail.desactiver();
            }
        }
    }

    public void supprimer() {
        for (CDEDETAIL cdedetail : this.getAllValue()) {
           cdedetail.desactiver();
        }
    }

    /**
     * initEtat runs after the try block, so it also runs when submitChange throws. Unlike
     * ListOfCDECOMMENTAIRE, a failed line stops counting as modified and is not retried by a later
     * save.
     */
    public void submitChanges() {
        for (CDEDETAIL cdedetail : this.getAllValue()) {
            if (cdedetail.isModified()) {
                try {
                    cdedetail.submitChange();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cdedetail.initEtat();
            }
        }
    }
}
