/*
 * Holds one sales order in memory as a header (`_entete`) plus four child lists: header services,
 * footer comments, detail lines and SKU rows per size. It keeps them in step with the local SQLite
 * database through the lists' `submitChanges`/`saveBdd` calls and hand-built SQL. Quantities are
 * entered per SKU through `setQuantiteSku`, which creates the detail line on demand. Totals and
 * delivery delays are then recomputed from the SKUs and the article-season minimum delays before
 * one of the `enregistrer` methods saves the header and writes a customer follow-up record. Whole
 * orders can be duplicated to another customer or season, merged into another order, or split into
 * one order per delay date. Rows carry a movement code, C on creation, M on change and S for a
 * soft deletion, and the SQL here filters S rows out.
 */
package com.galmevik.workclass;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.util.Log;

import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTARTICLESAISON;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CDEDETAIL;
import com.galmevik.extended.CDEDETAILCOMMENTAIRE;
import com.galmevik.extended.CDEENTETE;
import com.galmevik.extended.CDEENTETESERVICE;
import com.galmevik.extended.CDESKU;
import com.galmevik.extended.CDETYPE;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.CLIREFERENCEMENT;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.SVCRELANCE;
import com.galmevik.extended.SVCSUIVICLIENT;
import com.galmevik.extended.SVCTYPEACTION;
import com.galmevik.listofextended.ListOfCDECOMMENTAIRE;
import com.galmevik.listofextended.ListOfCDEDETAIL;
import com.galmevik.listofextended.ListOfCDEDETAILCOMMENTAIRE;
import com.galmevik.listofextended.ListOfCDEENTETESERVICE;
import com.galmevik.listofextended.ListOfCDESKU;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.softwearpad.CommandePopupDupliquerColoris;
import com.galmevik.softwearpad.appSession;
import com.galmevik.softwearpad.sortDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Properties;

/**
 * Silences the Android lint hint that proposes `SparseArray`, because the model and colour maps
 * built below are `HashMap`s keyed by `Integer`.
 */
@SuppressLint("UseSparseArrays")
public class COMMANDE implements Cloneable {
    /**
     * Order header. Its `ID_COMMANDE` keys every child list and every SQL statement in this class,
     * and its status gates the saving and deleting methods.
     */
    public CDEENTETE _entete;
    /**
     * Child collections of the header. They are replaced wholesale by the `setList` methods,
     * `clone` and `dupliquer`, so code holding an older reference keeps the previous list.
     */
    public ListOfCDEENTETESERVICE _services;
    public ListOfCDECOMMENTAIRE _commentaires;
    public ListOfCDEDETAIL _details;
    public ListOfCDESKU _skus;

    /**
     * Free text copied into the follow-up record's `SUI_COMMENTAIRE` by `gererSuivi`, and carried
     * into each split order by `creerCommande`.
     */
    public String strSuiviCommentaire = "";
    /**
     * Set to true only by the constructor that receives the -2 code.
     */
    public Boolean isNouvelleCommande = false;
    /**
     * Copied into the follow-up record as `SUI_VISITE`. It also decides whether `gererRelance`
     * touches the customer's visit record at all.
     */
    public Boolean isVisite = false;
    public Boolean isModifier = false;
    /**
     * Set by `supprimer` just before `gererSuivi`, so the follow-up record is written with
     * `SUI_ANNULER` true.
     */
    public Boolean isSupprimer = false;
    /**
     * Raised by `enregistrerATransmettre` once the status has been set to A.
     */
    public Boolean isEnregistrer = false;
    /**
     * Line number returned by `ajouterSelectionArticle` when `setQuantiteSku` had to create a
     * detail line. It is 0 when creation was refused.
     */
    public int nouvelleLigne;
    /**
     * "COMMANDE" by default, switched to "CATALOGUE" by the -2 constructor.
     */
    public String strMode="COMMANDE";

    /**
     * Session properties read once per instance. The "machine" entry is parsed with
     * `Integer.parseInt` for every `SITE_MOV`/`SITE_CREATION` stamp, so a missing or non-numeric
     * value makes those stamping steps throw `NumberFormatException`.
     */
    private Properties properties = appSession.getInstance().properties;
    /**
     * Vendor order settings read once per instance. Their flags steer delay computation, stock
     * control, service amounts and the blocking rules used throughout this class.
     */
    private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;

    //Créer un commande de façon temporaire
    public COMMANDE() {
        // A fresh header is built first so that all four lists can be keyed on whatever
        // `ID_COMMANDE` that header holds.
        _entete = new CDEENTETE();
        _services = new ListOfCDEENTETESERVICE(_entete.ID_COMMANDE);
        _commentaires = new ListOfCDECOMMENTAIRE(_entete.ID_COMMANDE);
        _details = new ListOfCDEDETAIL(_entete.ID_COMMANDE);
        _skus = new ListOfCDESKU(_entete.ID_COMMANDE);
    }

    //Charger une commande par son ID
    public COMMANDE(int codeCommande) {
        // The code -2 switches the instance to catalogue mode, marks it as new and also writes -2
        // into the shared session's `client_systeme` before loading.
        if (codeCommande == -2){
            strMode="CATALOGUE";
            isNouvelleCommande=true;
            appSession.getInstance().client_systeme = -2;
        }
        // Header and all four lists are loaded with the same code, so they describe the same
        // order.
        _entete = new CDEENTETE(codeCommande);
        _services = new ListOfCDEENTETESERVICE(codeCommande);
        _commentaires = new ListOfCDECOMMENTAIRE(codeCommande);
        _details = new ListOfCDEDETAIL(codeCommande);
        _skus = new ListOfCDESKU(codeCommande);
    }

    //Retourner la date de délai pour un article commandé
    public Long getDateDelai(int codeArticle) {
        // Starts from the article's minimum delay for the order's season and company; later steps
        // may only replace it.
        Long res = ARTARTICLESAISON.getDelaiMin(_entete.ID_DOMAINE_SAISON, _entete.ID_SOCIETE, codeArticle);
        Long dateDefaut = Long.valueOf("20990101");
        // For an export customer, when the article-export setting is on, the delay is shifted by
        // the header's `decalerDelta`. A `CLICLIENT` is built from the client ID on every call to
        // read `CLI_EXPORT`.
        if (paramCommande.isDelaiArticleExport && new CLICLIENT(_entete.ID_CLIENT).CLI_EXPORT) {
            res = _entete.decalerDelta(res);
        }
        // For a reorder type, when the setting forbids the minimum delay there, the header's
        // delivery start replaces the article delay.
        if (!paramCommande.isAutoriserDelaiMinReassort && CDETYPE.isReassort(_entete.ID_DOMAINE_TYPE_COMMANDE)) {
            res = _entete.CDE_DATE_LIVRAISON_DEBUT;
        }
        // Keeps the later of the computed delay and the header's delivery end, and falls back to
        // the end when no delay was found. Example: delay 150 with end 120 gives 150; delay 110
        // with end 120 gives 120.
        if (res == null || _entete.CDE_DATE_LIVRAISON_FIN >= res) {
            res = _entete.CDE_DATE_LIVRAISON_FIN;
        }
        return res;
    }

    //Vérifier le délai d'une commande
    public Boolean verifierDateDelai(Long delai){
        // Returns false as soon as one detail line's article has a minimum delay later than
        // `delai`, and true for an empty order. It applies the export shift but not the reorder or
        // delivery-end rules of `getDateDelai`. Example: `delai` 100 with article delays 90 and
        // 110 stops at the second line.
        int codeArticle;
        Long res;

        for (int i = 0; i < _details.taille(); i++) {
            codeArticle = _details.get(i).ID_ARTICLE;

            res = ARTARTICLESAISON.getDelaiMin(_entete.ID_DOMAINE_SAISON, _entete.ID_SOCIETE, codeArticle);

            if (paramCommande.isDelaiArticleExport && new CLICLIENT(_entete.ID_CLIENT).CLI_EXPORT) {
                res = _entete.decalerDelta(res);
            }

            if(delai<res){
                return false;
            }
        }
        return true;
    }

    //Vérifier le délai global d'une commande
    public Boolean isValiderDelai(Long delai){
        Long dateDefaut = Long.valueOf("20990101");

        // Accepts the delay only when it equals the header's delivery start. Comparing the text
        // forms also treats two nulls as equal, since both become "null".
        if(!String.valueOf(delai).equals(String.valueOf(_entete.CDE_DATE_LIVRAISON_DEBUT))){
            return false;
        }else{
            return true;
        }
    }

    //Vérifier le délai d'un article
    public Boolean isValiderArticleDelai(Integer idArticle, Long delai) {
        // True when the article's minimum delay for the order's season and company is not after
        // the proposed delay. Example: minimum 90, proposed 100 gives true.
        Long res =  ARTARTICLESAISON.getDelaiMin(_entete.ID_DOMAINE_SAISON, _entete.ID_SOCIETE, idArticle);

        if (res <= delai){
            return true;
        }else{
            return false;
        }
    }

    //Vérifier le stock d'un article
    public Boolean isValiderArticleStock(Integer idArticle, Long delai, Integer idDomaineGrille, Integer idDomaineTarif, Integer idDomaineDevise) {
        Integer idDomainePointure;
        Boolean resStock = true;

        // With stock control off, every article passes without any lookup.
        if (!paramCommande.isControleStock) {
            return true;
        } else {
            // Checks each SKU (size) of the article against stock available at the delay, and
            // stops at the first size that is short. An article with no SKUs passes. The quantity
            // goes through `toString` and `parseInt` to reach an `int`.
            for (CDESKU c: _skus.getCDESKU(idArticle)) {
                idDomainePointure = c.ID_DOMAINE_TAILLE;

                resStock = ARTICLE.isStockDispo(Integer.parseInt(c.DET_QUANTITE.toString()), delai, idDomaineGrille, c.ID_ARTICLE, idDomainePointure, idDomaineTarif, idDomaineDevise, _entete.ID_DOMAINE_SAISON);
                if (!resStock)
                    return false;
            }
        }
        return true;
    }

    //Mettre à jour les délais du détail après modifications
    public void majDelaiDetail() {
        // Recomputes each line's delay with `getDateDelai`, marks the line modified, then copies
        // that delay onto every SKU of the same article. The SKUs are matched by article, not by
        // line number.
        for (int i = 0; i < _details.taille(); i++) {
            _details.get(i).DET_DATE_DELAI = getDateDelai(_details.get(i).ID_ARTICLE);
            _details.get(i).etatDroid = "M";

            for(int j = 0; j < _skus.taille(); j++){
                if (_skus.get(j).ID_ARTICLE.equals(_details.get(i).ID_ARTICLE)){
                    _skus.get(j).DET_DATE_DELAI = _details.get(i).DET_DATE_DELAI;
                    _skus.get(j).etatDroid = "M";
                }
            }
        }
        // Both lists are persisted once, after all in-memory updates, rather than row by row.
        _details.submitChanges();
        _skus.submitChanges();
    }

    /**
     * Delegates to the detail list's own count of lines.
     */
    public int getNbLigne() {
        return _details.getNbLigne();
    }

    // Retourner le nombre de piece de la commande
    public Float getNbPiece() {
        // The in-memory SKU count is kept only as a fallback. A SUM without GROUP BY returns one
        // row, so the database value normally replaces it.
        Float quantite;
        quantite = _skus.getNbPieces();
        String s = "";


        // In PIECE entry mode quantities are already pieces. Otherwise rows flagged `art_colis`
        // '1' are multiplied by `art_nb_pieces`. Example: 3 packs of 6 plus 4 loose units gives 18
        // + 4 = 22. Both queries ignore SKUs coded S.
        if(paramCommande.strTypeSaisie.equals("PIECE")){
            s = "SELECT sum(det_quantite) as sumPieces " +
                    " from cde_sku sku left join art_article article on article.id_article=sku.id_article " +
                    " where sku.id_commande=" + _entete.ID_COMMANDE + " and (SKU.CODE_MOV <>" + scjChaine.FormatDb("S") + " or SKU.CODE_MOV is null)";
        }else{
            s = "SELECT sum(CASE (\"art_colis\") WHEN '1' " +
                    "THEN art_nb_pieces * det_quantite " +
                    "WHEN '0' THEN det_quantite END) as sumPieces " +
                    " from cde_sku sku left join art_article article on article.id_article=sku.id_article " +
                    " where sku.id_commande=" + _entete.ID_COMMANDE + " and (SKU.CODE_MOV <>" + scjChaine.FormatDb("S") + " or SKU.CODE_MOV is null)";
        }

        Cursor c = scjDB.execute(s);

        if (c.getCount() > 0) {
            c.moveToFirst();
            quantite = c.getFloat(c.getColumnIndex("sumPieces"));
        }
        c.close();
        return quantite;
    }

    // Retourner le nombre total de colis
    public Float getNbColis() {
        Float quantite = 0f;

        String s = "";
        // Only pack articles (`art_colis`=1) count. In PIECE mode the entered pieces are divided
        // by pieces per pack, for example 12 pieces of a 6-piece pack make 2. Otherwise the
        // entered quantity is already in packs.
        if(paramCommande.strTypeSaisie.equals("PIECE")){
            s = "SELECT sum(det_quantite/article.ART_NB_PIECES) as sumColis " +
                    " from cde_sku sku left join art_article article on article.id_article=sku.id_article " +
                    " where sku.id_commande=" + _entete.ID_COMMANDE + " and art_colis=1 " +
                    " and (SKU.CODE_MOV <>" + scjChaine.FormatDb("S") + " or SKU.CODE_MOV is null)";
        }else{
            s = "SELECT sum(det_quantite) as sumColis " +
                    " from cde_sku sku left join art_article article on article.id_article=sku.id_article " +
                    " where sku.id_commande=" + _entete.ID_COMMANDE + " and art_colis=1 " +
                    " and (SKU.CODE_MOV <>" + scjChaine.FormatDb("S") + " or SKU.CODE_MOV is null)";
        }

        Cursor c = scjDB.execute(s);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            quantite = c.getFloat(c.getColumnIndex("sumColis"));
        }
        c.close();
        return quantite;
    }

    // Retourner le nombre de gratuit de la commande
    public Float getNbGratuit() {
        // Number of free units, summed by the SKU list.
        return _skus.getNbGratuit().floatValue();
    }

    // Retourner le montant de la commande
    public Float getMontant() {
        // The SKU total is formatted to two decimals and parsed back, so the header shows a
        // rounded amount. Example: 19.999 becomes "20.00" and then 20.0.
        return scjNum.Format(String.format("%.2f", Float.valueOf(_skus.getMontant().floatValue()))).floatValue();
    }

    // Retourner le montant brut de la commande
    public Float getMontantBrut() {
        // Same two-decimal rounding as `getMontant`, applied to the gross total before discounts.
        return scjNum.Format(String.format("%.2f", Float.valueOf(_skus.getMontantBrut().floatValue()))).floatValue();
    }

    //Retourner le nom du fichier PDF
    public String getNomFichier(){
        // Default PDF name is the bare order ID. It is kept when the company label matches neither
        // group tested below.
        String strNomFichier = "" + _entete.ID_COMMANDE;
        String rsrClient;

        CLIENT c = new CLIENT(_entete.ID_CLIENT);

        // Reads the order company's SOC label. `moveToFirst` is called without checking the row
        // count, so a company ID with no row is not handled here.
        Cursor cS = SOCSOCIETE.getNomSociete(_entete.ID_SOCIETE);
        cS.moveToFirst();

        // For two fixed company labels the name becomes client code + company name + season code +
        // order ID. In the company name "/" becomes "-" and "." is dropped, for example "A/B.C"
        // becomes "A-BC", so the name stays usable as a file name.
        if(cS.getString(cS.getColumnIndex("SOC")).equals("001 - Tricots Saint James") || cS.getString(cS.getColumnIndex("SOC")).equals("003 - Captain Corsaire")){
            rsrClient = c._informations.CLI_RSOCIALE;
            if (rsrClient.contains("/")){
                rsrClient = c._informations.CLI_RSOCIALE.replace("/", "-");
            }
            if(rsrClient.contains(".")){
                rsrClient = rsrClient.replace(".", "");
            }
            strNomFichier = c._informations.CODE_CLIENT + rsrClient + ARTSAISON.getCodeSaison(_entete.ID_SOCIETE, _entete.ID_DOMAINE_SAISON) + _entete.ID_COMMANDE;
        }

        // For five other fixed labels the name is client code, an underscore, then the order ID.
        if(cS.getString(cS.getColumnIndex("SOC")).equals("001 - AUBADE PARIS") || cS.getString(cS.getColumnIndex("SOC")).equals("002 - BELAUBADE S.A.") || cS.getString(cS.getColumnIndex("SOC")).equals("003 - AUBADE PARIS UK LTD") || cS.getString(cS.getColumnIndex("SOC")).equals("004 - BELAUBADE NEDERLAND") || cS.getString(cS.getColumnIndex("SOC")).equals("005 - SOLAUBADE")){
            strNomFichier = c._informations.CODE_CLIENT + "_" + _entete.ID_COMMANDE;
        }

        cS.close();
        return strNomFichier;
    }

    //Modifier le prix de vente conseillé d'un article commandé
    public void setPvcSku(int codeArticle, int ligne, int codeTaille, float puPvc, float coefPvc) {
        // Nothing happens when no SKU exists for this article, line and size.
        CDESKU ski = _skus.getCDESKU(codeArticle, ligne, codeTaille);

        if (ski != null) {
            // The SKU is taken out of the list, updated and added back before `saveBdd`. The same
            // remove-change-add sequence is used for every SKU and detail update in this class.
            _skus.delete(ski);

            ski.DET_PUPVC = puPvc;
            ski.DET_COEFPVC = coefPvc;

            ski.CODE_MOV = "M";
            ski.etatDroid = "M";
            // Stamps the change with the device's machine number and the current time for later
            // synchronisation.
            ski.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            ski.DATE_MOV = scjDate.DateTimeToScj();
            ski.DATE_INTEGRATION = scjDate.DateTimeToScj();

            _skus.add(ski);
            try {
                // A failed save is only printed; the in-memory list already holds the new prices.
                _skus.saveBdd(ski);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void ajouterQuantiteArticle(String strSociete, String strArticle, int quantite) {
        // Company and article arrive as text and are converted to the internal article ID. A
        // negative quantity makes the whole method do nothing.
        int codeArticle = ARTARTICLE.getIDARTICLE(Integer.valueOf(strSociete), Integer.valueOf(strArticle));

        //Si la quantitée est positive ou nulle on ajoute l'article
        if (quantite >= 0) {
            // Reads grid and prices for this article as seen by this order. When no row comes
            // back, nothing is added.
            Cursor c = ARTARTICLE.getGrilleTarifSpec(this, String.valueOf(codeArticle));

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                int idDomaineGrille = c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
                String nPUart = c.getString(c.getColumnIndex("TAR_PU"));
                String perT = c.getString(c.getColumnIndex("TAR_PVC"));
                String nPUspec = c.getString(c.getColumnIndex("ATS_PU"));
                String remasp = c.getString(c.getColumnIndex("ATS_REMISE"));

                // Net unit price rule: a specific price `ATS_PU` wins unless it is null or "0".
                // Otherwise the list price `TAR_PU` is reduced by `ATS_REMISE` percent. Without a
                // discount the list price is used. Example: `TAR_PU` 50 with 20% discount gives 50
                // × 0.8 = 40.00.
                if (nPUspec == null || nPUspec.equals("0")) {
                    if (remasp != null && nPUart != null) {
                        float remise = Float.parseFloat(remasp);
                        nPUspec = String.valueOf(scjNum.FormatDecimal(String.format("%.2f", (Float.valueOf(Float.parseFloat(nPUart)) * (1 - (remise / 100)))) ).floatValue());
                    } else {
                        nPUspec = nPUart;
                    }
                }

                //Mettre prix uni net
                float prixNet = nPUspec == null ? 0.0f : scjNum.FormatDecimal(nPUspec).floatValue();
                // Missing prices or discount become 0 instead of failing. The discount rate is
                // kept even when a specific price was used.
                float nPUartBrut = nPUart == null ? 0.0f : scjNum.FormatDecimal(nPUart).floatValue();
                float nPUartNet = nPUspec == null ? 0.0f : Float.parseFloat(nPUspec);
                float tauxRemise = remasp == null ? 0.0f : Float.parseFloat(remasp);
                float puPvc = perT == null ? 0.0f : scjNum.FormatDecimal(perT).floatValue();

                // Quantities entered this way go on the article's single size. The line is the
                // article's first active line, or 0 from `getNoLigne` when it has none.
                int idDomaineTaille = ARTARTICLE.getTailleUnique(_entete.ID_SOCIETE, codeArticle, _entete.ID_DOMAINE_SAISON);
                setQuantiteSku(codeArticle, getNoLigne(codeArticle), idDomaineGrille, idDomaineTaille, quantite, prixNet, nPUartBrut, nPUartNet, null, tauxRemise, 0, puPvc);
            }
            c.close();
        }
    }

    public void setQuantiteSku(int idArticle, int ligne, int codeTypeGrille, int idDomaineTaille, long quantite, float prixNet, float prixBrut, float prixNetRem, Long sdatedelai) {
        // Shortcut with no line discount, coefficient or PVC price, for paid (not free)
        // quantities.
        setQuantiteSku(idArticle, ligne, codeTypeGrille, idDomaineTaille, quantite, prixNet, prixBrut, prixNetRem, sdatedelai, 0, 0, 0, false);
    }

    public void setQuantiteSku(int idArticle, int ligne, int codeTypeGrille, int idDomaineTaille, long quantite, float prixNet, float prixBrut, float prixNetRem, Long sdatedelai, float tauxRemLigne, float coefficient, float puPvc) {
        // Same as the full form with `gratuit` false, so the quantity is paid.
        setQuantiteSku(idArticle, ligne, codeTypeGrille, idDomaineTaille, quantite, prixNet, prixBrut, prixNetRem, sdatedelai, tauxRemLigne, coefficient, puPvc, false);
    }

    public void setQuantiteSku(int codeArticle, int ligne, int codeTypeGrille, int idDomaineTaille, long quantite, float prixNet, float prixBrut, float prixNetRem, Long sdatedelai, float tauxRemLigne, float coefficient, float puPvc, boolean gratuit) {
        //Accélérer les requêtes
        try{
            scjDB.ExecuteQuery("PRAGMA synchronous = OFF");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("SETQUANTITESKU", ":" + codeArticle + "/" + ligne + "/" + idDomaineTaille);
        // An SKU is identified by article, line and size. The three branches below update it,
        // create it under an existing line, or create the line first.
        CDESKU ski = _skus.getCDESKU(codeArticle, ligne, idDomaineTaille);
        float montantNet;
        float montantBrut;
        String strMontantBrut;
        String strMontantNet;

        //Si sku existe on poursuit
        if (ski != null) {
            // Existing SKU: the detail line is first cleared of any permanent block through
            // `reactiverDetail`, so a quantity entered here reopens it.
            Log.i("SKU", "NON NULL");
            //Enlever le blocage permanent d'un détail
            _details.reactiverDetail(codeArticle, ligne, codeTypeGrille);

            //Vérification des délais
            CDEDETAIL det = _details.getCDEDETAIL_ARTICLE(codeArticle, ligne, codeTypeGrille);
            if (sdatedelai != null) {
                //Vérifier les délais
                if (sdatedelai > det.DET_DATE_DELAI && !paramCommande.isAutoriserDelaiMinReassort) {
                    _details.delete(det);
                    det.DET_DATE_DELAI = sdatedelai;
                    _details.add(det);
                    try {
                        _details.saveBdd(det);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Removed before being edited, then added back and saved, as in the other update
            // paths.
            _skus.delete(ski);

            //Mise à jour tarifaire
            ski.DET_PU_BRUT = prixBrut;
            // All prices are overwritten on every call, whether the quantity is paid or free.
            ski.DET_PN = prixNetRem;
            ski.DET_PU = prixNet;
            ski.DET_TAUX_REMISE = tauxRemLigne;

            // A paid quantity replaces the previous one; it is not added to it. Amounts are
            // quantity × unit price, kept to two decimals. Example: 3 × 12.5 gives 37.50. A free
            // quantity only sets `DET_GRATUIT` and leaves quantity and amounts as they were.
            if (!gratuit) {
                ski.DET_QUANTITE = quantite;
                montantBrut = quantite * prixBrut;
                montantNet = quantite * prixNet;
                strMontantBrut = String.format("%.2f", montantBrut);
                strMontantNet = String.format("%.2f", montantNet);
                ski.DET_MONTANT_BRUT = scjNum.Format(strMontantBrut);
                ski.DET_MONTANT = scjNum.Format(strMontantNet);
            } else {
                ski.DET_GRATUIT = quantite;
            }

            // Cancelled quantity restarts at 0 and the undelivered quantity equals the ordered
            // one. Without a supplied delay, the SKU gets the computed article delay.
            ski.DET_QUANTITE_ANNULE = 0L;
            ski.DET_QUANTITE_NONLIVRE = ski.DET_QUANTITE;

            //ajout des délais
            if (sdatedelai == null)
                ski.DET_DATE_DELAI = this.getDateDelai(ski.ID_ARTICLE);
            else
                ski.DET_DATE_DELAI = sdatedelai;

            ski.DET_COEFPVC = coefficient;
            ski.DET_PUPVC = puPvc;

            // Marks the SKU as modified and stamps machine and time.
            ski.CODE_MOV = "M";
            ski.etatDroid = "M";
            ski.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            ski.DATE_MOV = scjDate.DateTimeToScj();
            ski.DATE_INTEGRATION = scjDate.DateTimeToScj();

            _skus.add(ski);
            try {
                _skus.saveBdd(ski);
            } catch (Exception e) {
                e.printStackTrace();
            }
        //Sku est null donc on recherche le détail de la commande
        } else {
            Log.i("SETQUANTITESKU", ":" + codeArticle + "/" + ligne + "/" + codeTypeGrille);
            // No SKU yet: looks for the detail line that the new SKU should belong to.
            CDEDETAIL det = _details.getCDEDETAIL_ARTICLE(codeArticle, ligne, codeTypeGrille);

            //Si det existe on poursuit
            if (det != null) {
                Log.i("DETAIL", "NON NULL");

                //Vérification si l'ancien det est supprimer
                if (det.CODE_MOV.equals("S")) {
                    _details.delete(det);
                    det.CODE_MOV = "M";
                    det.etatDroid = "M";
                    det.DATE_MOV = scjDate.DateTimeToScj();
                    det.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
                    det.DATE_INTEGRATION = scjDate.DateTimeToScj();

                    _details.add(det);
                    try {
                        _details.saveBdd(det);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same forward-only delay rule as in the existing-SKU branch.
                if (sdatedelai != null) {
                    //Vérifier les délais
                    if (sdatedelai > det.DET_DATE_DELAI && !paramCommande.isAutoriserDelaiMinReassort) {
                        _details.delete(det);
                        det.DET_DATE_DELAI = sdatedelai;
                        _details.add(det);
                        try {
                            _details.saveBdd(det);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                //Création du Sku
                ski = new CDESKU();
                // The new SKU takes its order, season, tariff and currency from the header, and
                // its line number from the detail found above.
                ski.ID_COMMANDE = _entete.ID_COMMANDE;
                ski.ID_LIGNE = det.ID_LIGNE;
                ski.ID_DOMAINE_SAISON = _entete.ID_DOMAINE_SAISON;
                ski.ID_ARTICLE = codeArticle;
                ski.ID_DOMAINE_TAILLE = idDomaineTaille;

                // Vérification de la date de délai
                if (sdatedelai == null)
                    ski.DET_DATE_DELAI = this.getDateDelai(det.ID_ARTICLE);
                else
                    ski.DET_DATE_DELAI = sdatedelai;

                // Tariff and currency domains come from the header, not from the caller.
                ski.ID_DOMAINE_TARIF = _entete.ID_DOMAINE_TARIF;
                ski.ID_DOMAINE_DEVISE = _entete.ID_DOMAINE_DEVISE;

                ski.DET_PU_BRUT = prixBrut;
                ski.DET_PN = prixNetRem;
                ski.DET_PU = prixNet;
                ski.DET_TAUX_REMISE = tauxRemLigne;
                ski.DET_COEFPVC = coefficient;
                ski.DET_PUPVC = puPvc;

                // Free units carry no paid quantity and zero amounts. Paid units carry no free
                // count, and their amounts are quantity × unit price to two decimals.
                if (gratuit) {
                    ski.DET_GRATUIT = quantite;
                    ski.DET_QUANTITE = 0l;
                    ski.DET_MONTANT_BRUT = scjNum.Format("0");
                    ski.DET_MONTANT = scjNum.Format("0");
                } else {
                    ski.DET_QUANTITE = quantite;
                    ski.DET_GRATUIT = 0l;
                    montantBrut = quantite * prixBrut;
                    montantNet = quantite * prixNet;
                    strMontantBrut = String.format("%.2f", montantBrut);
                    strMontantNet = String.format("%.2f", montantNet);
                    ski.DET_MONTANT_BRUT = scjNum.Format(strMontantBrut);
                    ski.DET_MONTANT = scjNum.Format(strMontantNet);
                }
                // Cancelled quantity starts at 0 and the undelivered quantity equals the paid
                // quantity, so it is 0 for free units.
                ski.DET_QUANTITE_ANNULE = 0L;
                ski.DET_QUANTITE_NONLIVRE = ski.DET_QUANTITE;

                ski.DATE_CREATION = scjDate.DateTimeToScj();
                ski.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
                ski.DATE_MOV = scjDate.DateTimeToScj();
                ski.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
                // Creation stamp: C movement code, creation and movement times, and the machine
                // number.
                ski.CODE_MOV = "C";
                ski.DATE_INTEGRATION = scjDate.DateTimeToScj();
                ski.ARCHIVE = false;
                ski.etatDroid = "C";

                _skus.add(ski);
                try {
                    _skus.saveBdd(ski);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            //Si det n'existe pas on l'ajoute et on le sauvegarde en base le sku
            } else {
                // Neither SKU nor line exists: a line is created first. A result of 0 means
                // creation was refused for a T or R order, so nothing is recorded.
                int newLigne = ajouterSelectionArticle(codeArticle, codeTypeGrille);
                nouvelleLigne = newLigne;
                if (newLigne == 0)
                    return;
                // Repeats the whole call with the new line number, which is expected to find the
                // line just added to `_details` and take the SKU-creation branch.
                setQuantiteSku(codeArticle, newLigne, codeTypeGrille, idDomaineTaille, quantite, prixNet, prixBrut, prixNetRem, sdatedelai, tauxRemLigne, coefficient, puPvc, gratuit);
            }
        }
    }

    /**
     * Only an A order moves to B. `mouvementer` then copies the header's movement stamps onto the
     * child tables.
     */
    public void bloquer() {
        if (_entete.CDE_STATUT.equals("A")) {
            _entete.CDE_STATUT = "B";
            _entete.submitChange();
            mouvementer();
        }
    }

    /**
     * Reverse of `bloquer`: only a B order goes back to A.
     */
    public void debloquer() {
        if (_entete.CDE_STATUT.equals("B")) {
            _entete.CDE_STATUT = "A";
            _entete.submitChange();
            mouvementer();
        }
    }

    /**
     * Soft-deletes the header and every child list. Each list is marked and persisted in turn,
     * then the child movement stamps are aligned. `isSupprimer` must be set before `gererSuivi` so
     * the follow-up is flagged cancelled.
     */
    public void supprimer() {
        if (_entete.CDE_STATUT.equals("T") || _entete.CDE_STATUT.equals("R"))
            return;

        _entete.CODE_MOV = "S";
        _entete.submitChange();
        _details.supprimer();
        _details.submitChanges();
        _skus.supprimer();
        _skus.submitChanges();
        _commentaires.supprimer();
        _commentaires.submitChanges();
        _services.supprimer();
        _services.submitChanges();
        mouvementer();
        isSupprimer = true;
        gererSuivi();
    }

    /**
     * SKUs are removed before their detail line, and each list is persisted right after its
     * removal.
     */
    public void supprimerLigne(Integer idLigne) {
        _skus.supprimer(idLigne);
        _skus.submitChanges();
        _details.supprimer(idLigne);
        _details.submitChanges();
    }

    public void supprimerLigneAZero() {
        // Removes every line whose SKUs add up to less than one unit. Lines already coded S are
        // included in the scan.
        for (int i = 0; i < _details.taille(); i++) {
            if(_skus.getQuantite(_details.get(i).ID_LIGNE) < 1)
                supprimerLigne(_details.get(i).ID_LIGNE);
        }
    }

    /**
     * Builds a comma-separated list of article IDs whose lines hold no quantity. The final
     * character is then dropped. Example: articles 12 and 34 give "12, 34, ", then "12, 34,".
     */
    public String getArticleAZero() {
        String resArticle = "";
        for (int i = 0; i < _details.taille(); i++) {
            if(_skus.getQuantite(_details.get(i).ID_LIGNE) < 1) {
                resArticle = resArticle + _details.get(i).ID_ARTICLE + ", ";
            }
        }
        if (resArticle.length() > 1)
            resArticle = resArticle.substring(0,  resArticle.length() -1);

        return resArticle;
    }

    public Boolean isExistLigneAZero() {
        // Unlike `getArticleAZero`, lines coded S are skipped, so only live lines can make this
        // return true.
        for (int i = 0; i < _details.taille(); i++) {
            //si ligne qui n'est pas supprimé
            if (!_details.get(i).CODE_MOV.equals("S")) {
                //Si la quantité de la ligne = 0 il y a un soucis !
                if (_skus.getQuantite(_details.get(i).ID_LIGNE) < 1)
                    return true;
            }
        }
        return false;
    }

    public Boolean isExistDoublonsArticle() {
        //On recherche les détails qui apparaissent 2 fois
        String s = "SELECT   " +
                "COUNT(*) AS nbr_doublon, " +
                "id_article, " +
                "det_date_delai " +
                "FROM cde_detail  " +
                "WHERE (CODE_MOV<>" + scjChaine.FormatDb("S") + " or code_mov is null) and id_commande=" + _entete.ID_COMMANDE + " " +
                "GROUP BY id_article, det_date_delai " +
                "HAVING   " +
                "COUNT(*) > 1";
        //Si au moins 1 alors il existe déja
        Boolean doublon = false;
        // Active lines are grouped by article and delay and only groups of two or more are
        // returned. Any row therefore means a duplicate. Example: two lines for article 7 with the
        // same delay give a row with count 2.
        Log.i("DOUBLON","sql:"+s);
        Cursor c = scjDB.execute(s);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            doublon = c.getInt(c.getColumnIndex("nbr_doublon")) > 0 ? true : false;
        }
        c.close();
        return doublon;
    }

    public Boolean isExistDoublonsDateArticle(int idArticle) {
        // -1 for both line and delay means no line is excluded and the delay is computed with
        // `getDateDelai`.
        return isExistDoublonsDateArticle(idArticle, -1, -1);
    }

    public Boolean isExistDoublonsDateArticle(int idArticle, int idLigne, long delai) {
        //On recherche les détails qui apparaissent 2 fois
        String s = "SELECT   " +
                "COUNT(*) AS nbr_doublon " +
                "FROM cde_detail  " +
                "WHERE (CODE_MOV<>"+scjChaine.FormatDb("S") +" or code_mov is null) and id_commande=" + _entete.ID_COMMANDE + " and id_article="+idArticle;

        //Si au moins 1 alors il existe déja
        Boolean doublon = false;

        // Excluding the line being edited stops it from counting as its own duplicate.
        if (idLigne > -1)
            s+=" and id_ligne <>"+idLigne;

        // Without an explicit delay the article's computed delay is used, so the check matches the
        // delay a new line would receive.
        if (delai > -1)
            s += " and det_date_delai=" + delai;
        else
            s += " and det_date_delai=" + getDateDelai(idArticle);

        Log.i("DOUBLON DATE","sql:"+s);
        Cursor c = scjDB.execute(s);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            doublon = c.getInt(c.getColumnIndex("nbr_doublon")) > 0 ? true : false;
        }
        c.close();
        return doublon;
    }

    public void gommerLigne(Integer idLigne) {
        // Removes the line only when its SKUs total less than one unit; lines with quantities
        // stay.
        if (_skus.getQuantite(idLigne) < 1)
            supprimerLigne(idLigne);
    }

    public void dupliquerDetailLigne(Integer idLigne) {
        //On recherche la ligne en cours
        CDEDETAIL det = _details.getCDEDETAIL(idLigne);

        //Une copie de la ligne en cours reçoit un nouveau numéro de ligne
        CDEDETAIL record = new CDEDETAIL();
        // The copy starts from a clone of the line, so article, grid and delay come from the
        // source. SKUs are not copied.
        record = det.clone();

        //On ajoute les autres informations de la commande
        record.ID_LIGNE = Integer.valueOf(CDEDETAIL.getMaxLigne(_entete.ID_COMMANDE)) + 1;

        // Fresh creation stamps make the copy a new C record; the new line number is one past the
        // highest stored for the order.
        record.DATE_CREATION = scjDate.DateTimeToScj();
        record.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
        record.DATE_MOV = scjDate.DateTimeToScj();
        record.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
        record.CODE_MOV = "C";
        record.DATE_INTEGRATION = scjDate.DateTimeToScj();
        record.ARCHIVE = false;
        record.etatDroid = "C";

        _details.add(record);
        try {
            _details.submitChanges();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteBDD() {
        // Same status guard as `supprimer`, which performs the actual soft deletion.
        if (_entete.CDE_STATUT.equals("T") || _entete.CDE_STATUT.equals("R"))
            return;

        supprimer();
    }

    public void mouvementer() {
        // Copies the header's `SITE_MOV`, `DATE_MOV` and `DATE_INTEGRATION` onto every row of the
        // five child tables for this order, S rows included. Values are concatenated into the SQL,
        // so a null field is written as SQL NULL.
        String sql1 = " update CDE_DETAIL set " +
                " SITE_MOV =" + _entete.SITE_MOV + " ," +
                " DATE_MOV =" + _entete.DATE_MOV + " ," +
                " DATE_INTEGRATION =" + _entete.DATE_INTEGRATION + "   where id_commande=" + _entete.ID_COMMANDE;

        String sql2 = " update CDE_SKU set " +
                " SITE_MOV =" + _entete.SITE_MOV + " ," +
                " DATE_MOV =" + _entete.DATE_MOV + " ," +
                " DATE_INTEGRATION =" + _entete.DATE_INTEGRATION + "   where id_commande=" + _entete.ID_COMMANDE;

        String sql3 = " update CDE_COMMENTAIRE set " +
                " SITE_MOV =" + _entete.SITE_MOV + " ," +
                " DATE_MOV =" + _entete.DATE_MOV + " ," +
                " DATE_INTEGRATION =" + _entete.DATE_INTEGRATION + " " +
                "where id_commande=" + _entete.ID_COMMANDE;

        String sql4 = " update CDE_ENTETE_SERVICE set " +
                " SITE_MOV =" + _entete.SITE_MOV + " ," +
                " DATE_MOV =" + _entete.DATE_MOV + " ," +
                " DATE_INTEGRATION =" + _entete.DATE_INTEGRATION + " " +
                "where id_commande=" + _entete.ID_COMMANDE;

        String sql5 = " update CDE_DETAIL_COMMENTAIRE set " +
                " SITE_MOV =" + _entete.SITE_MOV + " ," +
                " DATE_MOV =" + _entete.DATE_MOV + " ," +
                " DATE_INTEGRATION =" + _entete.DATE_INTEGRATION + " " +
                "where id_commande=" + _entete.ID_COMMANDE;

        // Updates run in order. An exception stops the remaining ones and is only printed.
        try {
            scjDB.ExecuteQuery(sql1);
            scjDB.ExecuteQuery(sql2);
            scjDB.ExecuteQuery(sql3);
            scjDB.ExecuteQuery(sql4);
            scjDB.ExecuteQuery(sql5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nePasEnregistrer() {
        if (_entete.CDE_STATUT.equals("T") || _entete.CDE_STATUT.equals("R"))
            return;

        // Refreshes totals from the SKUs and saves without changing the status. The tax-included
        // total is set equal to the net amount.
        _entete.CDE_QUANTITE = _skus.getNbPieces();
        _entete.CDE_MONTANT = _skus.getMontant();
        _entete.CDE_MONTANT_BRUT = _skus.getMontantBrut();
        _entete.CDE_MONTANT_TTC = _entete.CDE_MONTANT;
        // Service charges count only when service management is enabled; otherwise they are reset
        // to 0.
        if (paramCommande.isServiceGestion) {
            _entete.CDE_MONTANT_SERVICE = CalculerMontantServices();
        } else {
            _entete.CDE_MONTANT_SERVICE = 0.0F;
        }
        submitChange();
        gererSuivi();
    }

    public void enregistrerBloquer() {
        if (_entete.CDE_STATUT.equals("T") || _entete.CDE_STATUT.equals("R"))
            return;

        // Forces status B and saves; totals are not recomputed.
        _entete.CDE_STATUT = "B";
        submitChange();
        gererSuivi();
    }

    public void enregistrerBrouillon() {
        if (_entete.CDE_STATUT.equals("T") || _entete.CDE_STATUT.equals("R"))
            return;

        // Same total refresh as `nePasEnregistrer`, then status N.
        _entete.CDE_QUANTITE = _skus.getNbPieces();
        _entete.CDE_MONTANT = _skus.getMontant();
        _entete.CDE_MONTANT_BRUT = _skus.getMontantBrut();
        _entete.CDE_MONTANT_TTC = _entete.CDE_MONTANT;
        if (paramCommande.isServiceGestion) {
            _entete.CDE_MONTANT_SERVICE = CalculerMontantServices();
        } else {
            _entete.CDE_MONTANT_SERVICE = 0.0F;
        }
        _entete.CDE_STATUT = "N";
        submitChange();
        gererSuivi();
    }

    public void enregistrerATransmettre() {
        if (_entete.CDE_STATUT.equals("T") || _entete.CDE_STATUT.equals("R"))
            return;
        //Mettre à jour le nombre de pièce, le montant et marquer à transmettre
        _entete.CDE_QUANTITE = _skus.getNbPieces();
        // The tax-included total is set equal to the net amount here too.
        _entete.CDE_MONTANT = _skus.getMontant();
        _entete.CDE_MONTANT_BRUT = _skus.getMontantBrut();
        _entete.CDE_MONTANT_TTC = _entete.CDE_MONTANT;

        // Header-level services are charged only when services are not managed per line. In the
        // per-line case the header amount is 0.
        if (paramCommande.isServiceGestion && !paramCommande.isServiceLigneGestion) {
            _entete.CDE_MONTANT_SERVICE = CalculerMontantServices();
        } else {
            _entete.CDE_MONTANT_SERVICE = 0.0F;
        }
        // Status A and the `isEnregistrer` flag are set before `submitChange`, so the saved header
        // carries them. The visit record and follow-up come last.
        _entete.CDE_STATUT = "A";
        isEnregistrer = true;

        submitChange();
        gererRelance();
        gererSuivi();
    }

    public void gererSuivi() {
        // Loads the follow-up record of this order. When none exists, creation fields are filled:
        // seller, customer, current user and time, and the type from
        // `SVCTYPEACTION.getTypeAction(1)`.
        SVCSUIVICLIENT suivi = new SVCSUIVICLIENT();

        if (!suivi.getSuivi(_entete.ID_COMMANDE)) {
            suivi.ID_VENDEUR = _entete.ID_VENDEUR;
            suivi.ID_CLIENT = _entete.ID_CLIENT;
            suivi.ID_VENDEUR_AJOUT = appSession.getInstance().vendeur.ID_VENDEUR;
            suivi.SUI_DATE_HEURE_AJOUT =scjDate.DateTimeToScj();
            suivi.ID_DOMAINE_TYPE_ACTION = SVCTYPEACTION.getTypeAction(1);
        }

        // These fields are refreshed on every call: cancellation and visit flags, order date,
        // order ID, quantity, amount and order-type label, plus the editing user and time.
        suivi.SUI_ANNULER = isSupprimer;
        suivi.SUI_VISITE = isVisite;
        suivi.SUI_DATE_ACTION = _entete.CDE_DATE;
        suivi.SUI_INFO1 = _entete.ID_COMMANDE.toString();
        suivi.SUI_INFO2 = scjNum.FormatDecimalDb(_entete.CDE_QUANTITE, false);
        suivi.SUI_INFO3 = scjNum.FormatDecimalDb(_entete.CDE_MONTANT, false);
        suivi.SUI_INFO4 = CDETYPE.getLibTypeCommande(_entete.ID_DOMAINE_TYPE_COMMANDE);
        suivi.SUI_COMMENTAIRE = strSuiviCommentaire;
        suivi.ID_VENDEUR_MODIF = appSession.getInstance().vendeur.ID_VENDEUR;
        suivi.SUI_DATE_HEURE_MODIF = scjDate.DateTimeToScj();
        suivi.DATE_MOV = scjDate.DateTimeToScj();
        suivi.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));

        suivi.submitChange();
    }

    public void gererRelance() {
        // Runs only when the order was taken during a visit. A new record gets this order's date
        // as last visit and zero frequencies.
        if (isVisite) {
            SVCRELANCE relance = new SVCRELANCE();

            if (!relance.getRelance(_entete.ID_CLIENT)) {
                relance.REL_DATE_PROCH_RELANCE = null;
                relance.REL_DATE_DERN_VISITE = _entete.CDE_DATE;
                relance.REL_FREQ_RELANCE = 0;
                relance.REL_FREQ_VISITE = 0;
                relance.REL_JOUR_VISITE = null;
            } else {
                // An existing record's last visit is only moved forward. Example: stored 100 with
                // order 120 gives 120; order 90 leaves 100.
                if (relance.REL_DATE_DERN_VISITE < _entete.CDE_DATE) {
                    relance.REL_DATE_DERN_VISITE = _entete.CDE_DATE;
                }
                relance.CODE_MOV = "M";
            }
            relance.DATE_MOV = scjDate.DateTimeToScj();
            relance.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            relance.submitChange();
        }
    }

    public void annulerModification() {
        // Deactivates every detail line and SKU held in memory, then persists both lists.
        for (CDEDETAIL det : _details.getAllValue()) {
            det.desactiver();
        }
        _details.submitChanges();

        for (CDESKU ski : _skus.getAllValue()) {
            ski.desactiver();
        }
        _skus.submitChanges();
    }

    public void enregistrerClonage() {
        if (_entete.CDE_STATUT.equals("T") || _entete.CDE_STATUT.equals("R"))
            return;

        // Marks the header and every child row as modified and persists each list, including each
        // line's own comments. A cloned order's contents are thus written back as updates.
        _entete.etatDroid = "M";
        _entete.submitChange();

        for (CDEDETAIL d : _details.getAllValue()) {
            d.etatDroid = "M";
            for (CDEDETAILCOMMENTAIRE c : d._commentaires.getAllValue()) {
                c.etatDroid = "M";
            }
            d._commentaires.submitChanges();
        }
        _details.submitChanges();
        for (CDECOMMENTAIRE c : _commentaires.getAllValue()) {
            c.etatDroid = "M";
        }
        _commentaires.submitChanges();
        for (CDEENTETESERVICE s : _services.getAllValue()) {
            s.etatDroid = "M";
        }
        _services.submitChanges();
        for (CDESKU ski : _skus.getAllValue()) {
            ski.etatDroid = "M";
        }
        _skus.submitChanges();
    }

    public Float CalculerMontantServices() {
        // Flat-rate services add their unit price once. Other services add unit price × the
        // order's piece count, read by `getNbPiece` on each pass. Example: flat 10 + 0.5 × 40
        // pieces = 30.
        Double montant = 0.0;
        Double montantForfait = 0.0;
        Double montantQuantite = 0.0;
        Float quantite = Float.valueOf(0);

        for (CDEENTETESERVICE es : _services.getAllValue()) {
            if (es.SER_FORFAIT) {
                montantForfait += es.SER_PU;
            } else {
                quantite = getNbPiece();
                montantQuantite += es.SER_PU * quantite;
            }
        }
        montant = montantForfait + montantQuantite;
        return montant.floatValue();
    }

    public void submitChange() {
        // Writes the header, then services, comments, lines and SKUs, then `mouvementer` so the
        // child stamps match the header. T and R orders are left untouched.
        if (_entete.CDE_STATUT.equals("T") || _entete.CDE_STATUT.equals("R"))
            return;

        _entete.submitChange();
        _services.submitChanges();
        _commentaires.submitChanges();
        _details.submitChanges();
        _skus.submitChanges();
        mouvementer();
    }

    public HashMap <Integer, String> getListeModeleSelectionnerEtCommander() {
        // Returns model ID → total ordered quantity, as text. Left joins keep selected lines
        // without SKUs, with 0 from the CASE. S lines and S SKUs are excluded.
        HashMap<Integer, String> list = new HashMap <Integer, String>();

        String s = "SELECT modele.id_modele as _id ,  " +
                        "CASE " +
                            "WHEN sum(DET_QUANTITE) is null THEN 0 " +
                        "ELSE sum(DET_QUANTITE) END as quantite " +
                        "FROM CDE_DETAIL as detail left join CDE_SKU as sku " +
                            "on sku.ID_COMMANDE=detail.ID_COMMANDE " +
                            "and sku.ID_LIGNE=detail.ID_LIGNE " +
                            " and (sku.CODE_MOV <> "+scjChaine.FormatDb("S")+" or sku.CODE_MOV is null) " +
                        "left join ART_ARTICLE as article " +
                            "on detail.id_article=article.id_article " +
                        "left join ART_MODELE modele " +
                            "on article.id_modele=modele.id_modele " +
                        " where detail.id_commande=" + scjInt.FormatDb(_entete.ID_COMMANDE) + " " +
                        " and (detail.CODE_MOV <> " + scjChaine.FormatDb("S") + " or detail.CODE_MOV is null)" +
                        " group by _id";

        Cursor c = scjDB.execute(s);
        if (c.getCount() != 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                int idModele = c.getInt(c.getColumnIndex("_id"));
                String strQuantite = c.getString(c.getColumnIndex("quantite"));

                list.put(idModele, strQuantite);
            }
        }
        c.close();
        return list;
    }

    public HashMap <Integer, HashMap <Integer, String>> getListeModeleColorisSelectionnerEtCommander() {
        HashMap <Integer, HashMap <Integer, String>> listModeleColoris = new HashMap <Integer, HashMap <Integer, String>>();

        // Same totals as the model map, split by colour, so each model maps to colour ID →
        // quantity.
        String s = "SELECT modele.id_modele as _id , article.id_coloris,  " +
                "CASE " +
                "WHEN sum(DET_QUANTITE) is null THEN 0 " +
                "ELSE sum(DET_QUANTITE) END as quantite " +
                "FROM CDE_DETAIL as detail left join CDE_SKU as sku " +
                "on sku.ID_COMMANDE=detail.ID_COMMANDE " +
                "and sku.ID_LIGNE=detail.ID_LIGNE " +
                " and (sku.CODE_MOV <> "+scjChaine.FormatDb("S")+" or sku.CODE_MOV is null) " +
                "left join ART_ARTICLE as article " +
                "on detail.id_article=article.id_article " +
                "left join ART_MODELE modele " +
                "on article.id_modele=modele.id_modele " +
                " where detail.id_commande=" + scjInt.FormatDb(_entete.ID_COMMANDE) + " " +
                " and (detail.CODE_MOV <> " + scjChaine.FormatDb("S") + " or detail.CODE_MOV is null)" +
                " group by _id, article.id_coloris";
        Log.i("ListeModeleColoris","sql:"+s);
        Cursor c = scjDB.execute(s);
        if (c.getCount() != 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                int idModele = c.getInt(c.getColumnIndex("_id"));
                int idColoris = c.getInt(c.getColumnIndex("ID_COLORIS"));
                String strQuantite = c.getString(c.getColumnIndex("quantite"));

                // The first colour of a model brings a new inner map; later colours are added to
                // the map already stored for that model.
                HashMap<Integer, String> listColoris = new HashMap <Integer, String>();
                listColoris.put(idColoris, strQuantite);

                if (listModeleColoris.containsKey(idModele)) {
                    listModeleColoris.get(idModele).put(idColoris, strQuantite);
                } else {
                    listModeleColoris.put(idModele, listColoris);
                }
            }
        }
        c.close();
        return listModeleColoris;
    }

    public void selectionnerArticle(int idModele, int idColoris) {
        // recuperation des id articles suivant l'id modele et suivant l'id coloris.
        for (Integer idArticle : ARTARTICLE.getListIDARTICLE(idModele, idColoris)) {
            // Selects each article matching the model and colour, one by one.
            selectionnerArticle(idArticle.intValue());
        }
    }

    public void selectionnerArticle(int idArticle) {
        //Lignes contenant l'article recherché
        Cursor c = getLigneArticle(_entete.ID_COMMANDE, idArticle);

        // If the article already has active lines, each is refreshed: marked modified, given the
        // header's season and a recomputed delay, then saved.
        if (c.getCount() != 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                int id_ligne = c.getInt(c.getColumnIndex("ID_LIGNE"));
                CDEDETAIL det = _details.getCDEDETAIL(id_ligne);

                if (det != null) {
                    _details.delete(det);
                    det.CODE_MOV = "M";
                    det.etatDroid = "M";
                    det.ID_DOMAINE_SAISON = _entete.ID_DOMAINE_SAISON;
                    det.DET_DATE_DELAI = getDateDelai(det.ID_ARTICLE);
                    det.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
                    det.DATE_MOV = scjDate.DateTimeToScj();
                    det.DATE_INTEGRATION = scjDate.DateTimeToScj();

                    _details.add(det);
                    try {
                        _details.saveBdd(det);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            c.close();
        } else {
            // Otherwise new lines are numbered from the highest stored line of the order plus one.
            int maxLignedet = CDEDETAIL.getMaxLigne(_entete.ID_COMMANDE);

            c.close();

            //Recherche de l'article dans ART_ARTICLE_SAISON
            Cursor c1 = getArticleSelect(appSession.getInstance().societe, idArticle, _entete.ID_DOMAINE_SAISON);

            //Si article trouvé et non inactif
            if (c1.getCount() != 0) {
                for (int i = 0; i < c1.getCount(); i++) {
                    maxLignedet++;
                    c1.moveToPosition(i);
                    //Création du détail (CDEDETAIL)
                    CDEDETAIL det = new CDEDETAIL();
                    det.ID_COMMANDE = _entete.ID_COMMANDE;
                    det.ID_LIGNE = maxLignedet;
                    det.ID_DOMAINE_GRILLE = c1.getInt(c1.getColumnIndex("ID_DOMAINE_GRILLE"));
                    det.ID_DOMAINE_SAISON = _entete.ID_DOMAINE_SAISON;
                    det.ID_ARTICLE = c1.getInt(c1.getColumnIndex("_id"));

                    det.DET_DATE_DELAI = getDateDelai(det.ID_ARTICLE);

                    det.DATE_CREATION = scjDate.DateTimeToScj();
                    det.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
                    det.DATE_MOV = scjDate.DateTimeToScj();
                    det.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
                    det.CODE_MOV = "C";
                    det.DATE_INTEGRATION = scjDate.DateTimeToScj();
                    det.ARCHIVE = false;
                    det.etatDroid = "C";

                    det._commentaires = new ListOfCDEDETAILCOMMENTAIRE(det.ID_COMMANDE, det.ID_LIGNE);

                    _details.add(det);
                    try {
                        _details.saveBdd(det);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            c1.close();
        }
    }

    public void selectionnerModele(int idModele) {
        //Lignes contenant le modèle recherché
        Cursor c = getLigne(_entete.ID_COMMANDE, idModele);

        // Model-level version of `selectionnerArticle`: existing active lines of the model are
        // refreshed, otherwise one line is created per active, visible article of the model.
        if (c.getCount() != 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                int id_ligne = c.getInt(c.getColumnIndex("ID_LIGNE"));
                CDEDETAIL det = _details.getCDEDETAIL(id_ligne);

                if (det != null) {
                    _details.delete(det);
                    det.CODE_MOV = "M";
                    det.etatDroid = "M";
                    det.ID_DOMAINE_SAISON = _entete.ID_DOMAINE_SAISON;
                    det.DET_DATE_DELAI = getDateDelai(det.ID_ARTICLE);
                    det.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
                    det.DATE_MOV = scjDate.DateTimeToScj();
                    det.DATE_INTEGRATION = scjDate.DateTimeToScj();

                    _details.add(det);
                    try {
                        _details.saveBdd(det);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            c.close();
        } else {
            // New lines are numbered from the highest stored line plus one, as in
            // `selectionnerArticle`.
            int maxLigneDet = CDEDETAIL.getMaxLigne(_entete.ID_COMMANDE);

            c.close();

            //Recherche des articles du modèle dans ART_ARTICLE_SAISON
            Cursor c1 = getListArticleSelect(appSession.getInstance().societe, idModele, _entete.ID_DOMAINE_SAISON);

            //Si des articles sont trouvés
            if (c1.getCount() != 0) {
                for (int i = 0; i < c1.getCount(); i++) {
                    maxLigneDet++;
                    c1.moveToPosition(i);

                    //Création du détail (CDEDETAIL)
                    CDEDETAIL det = new CDEDETAIL();
                    det.ID_COMMANDE = _entete.ID_COMMANDE;
                    det.ID_LIGNE = maxLigneDet;
                    det.ID_DOMAINE_GRILLE = c1.getInt(c1.getColumnIndex("ID_DOMAINE_GRILLE"));
                    det.ID_DOMAINE_SAISON = _entete.ID_DOMAINE_SAISON;
                    det.ID_ARTICLE = c1.getInt(c1.getColumnIndex("_id"));

                    det.DET_DATE_DELAI = getDateDelai(det.ID_ARTICLE);

                    det.DATE_CREATION = scjDate.DateTimeToScj();
                    det.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
                    det.DATE_MOV = scjDate.DateTimeToScj();
                    det.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
                    det.CODE_MOV = "C";
                    det.DATE_INTEGRATION = scjDate.DateTimeToScj();
                    det.ARCHIVE = false;
                    det.etatDroid = "C";

                    det._commentaires = new ListOfCDEDETAILCOMMENTAIRE(det.ID_COMMANDE, det.ID_LIGNE);

                    _details.add(det);
                    try {
                        _details.saveBdd(det);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            c1.close();
        }
    }

    public void dupliquerDetail(Integer idArticle, Integer idLigne, Integer idDomaineGrille) {
        // A null delay makes the copy keep the source line's delay.
        dupliquerDetail(idArticle, idLigne, idDomaineGrille, null);
    }

    public void dupliquerDetail(Integer idArticle, Integer idLigne, Integer idDomaineGrille, Long delai) {
        // Adds an empty line for the same article and lettering with the given grid, one past the
        // highest stored line. No SKUs are copied and the whole list is submitted.
        CDEDETAIL det = _details.getCDEDETAIL_ARTICLE(idArticle, idLigne, idDomaineGrille);
        int maxLignedet = CDEDETAIL.getMaxLigne(det.ID_COMMANDE);

        CDEDETAIL d = new CDEDETAIL();
        d.ID_COMMANDE = det.ID_COMMANDE;
        d.ID_LIGNE = maxLignedet + 1;
        d.ID_DOMAINE_GRILLE = idDomaineGrille;
        d.ID_DOMAINE_SAISON = det.ID_DOMAINE_SAISON;
        d.ID_ARTICLE = det.ID_ARTICLE;
        if (delai == null) {
            d.DET_DATE_DELAI = det.DET_DATE_DELAI;
        } else {
            d.DET_DATE_DELAI = delai;
        }
        d.DET_LETTRAGE = det.DET_LETTRAGE;

        d.DATE_CREATION = scjDate.DateTimeToScj();
        d.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
        d.DATE_MOV = scjDate.DateTimeToScj();
        d.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
        d.CODE_MOV = "C";
        d.DATE_INTEGRATION = scjDate.DateTimeToScj();
        d.ARCHIVE = false;
        d.etatDroid = "C";
        d._commentaires = new ListOfCDEDETAILCOMMENTAIRE(d.ID_COMMANDE, d.ID_LIGNE);

        _details.add(d);
        try {
            _details.submitChanges();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Cursor getListeCouleurCommune(ArrayList<CommandePopupDupliquerColoris.Coloris> listColoris) {
        // Builds one query per chosen colour, listing the other colours of the same model and
        // variant in the order's season. The queries are chained with INTERSECT, so only colours
        // common to every choice come back.
        int lang = appSession.getInstance().lang;
        String strCommun = "";

        for (CommandePopupDupliquerColoris.Coloris c: listColoris) {
            strCommun = strCommun + "select count(*),art.id_coloris as _id, ART_LIBELLE_COLORIS as COL_LIBELLE from art_article as art  "
                    + "inner join art_article_saison as sai on sai.id_article=art.id_article and sai.id_domaine_saison = " + _entete.ID_DOMAINE_SAISON + " "
                    + "left join ART_ARTICLE_LIBELLE as libelle on art.id_article= libelle.id_article and libelle.ID_LANGUE ="+ scjInt.FormatDb(lang) +" and (libelle.CODE_MOV <> "+scjChaine.FormatDb("S")+" or libelle.CODE_MOV is null) "
                    + " where art.id_modele = " + c.modele
                    + " and art.id_coloris <> " + c.coloris
                    + " and art.id_variante = " + c.variante
                    + " group by _id, COL_LIBELLE";
            strCommun = strCommun + " INTERSECT ";
        }

        // Cuts the final " INTERSECT " separator, leaving one space. The list must hold at least
        // one colour, or the cut would reach before the start of an empty string.
        return scjDB.execute(strCommun.substring(0, strCommun.length() - 10));
    }

    public int ajouterSelectionArticle(int idArticle, int idDomaineGrille) {
        // Same as the full form with no delay, so the new line gets the computed article delay.
        return ajouterSelectionArticle(idArticle, idDomaineGrille, null);
    }

    public int ajouterSelectionArticle(int idArticle, int idDomaineGrille, Long delai) {
        int newLigne = 0;

        if (!_entete.CDE_STATUT.equals("T") && !_entete.CDE_STATUT.equals("R")) {
            int maxLignedet = CDEDETAIL.getMaxLigne(_entete.ID_COMMANDE);

            maxLignedet = maxLignedet + 1;

            //Création du détail (CDEDETAIL)
            CDEDETAIL det = new CDEDETAIL();
            det.ID_COMMANDE = _entete.ID_COMMANDE;
            det.ID_LIGNE = maxLignedet;
            det.ID_DOMAINE_GRILLE = idDomaineGrille;
            det.ID_DOMAINE_SAISON = _entete.ID_DOMAINE_SAISON;
            det.ID_ARTICLE = idArticle;

            if (delai == null) {
                det.DET_DATE_DELAI = getDateDelai(det.ID_ARTICLE);
            } else {
                det.DET_DATE_DELAI = delai;
            }

            det.DATE_CREATION = scjDate.DateTimeToScj();
            det.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
            det.DATE_MOV = scjDate.DateTimeToScj();
            det.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
            det.CODE_MOV = "C";
            det.DATE_INTEGRATION = scjDate.DateTimeToScj();
            det.ARCHIVE = false;
            det.etatDroid = "C";

            det._commentaires = new ListOfCDEDETAILCOMMENTAIRE(det.ID_COMMANDE, det.ID_LIGNE);

            _details.add(det);
            try {
                _details.saveBdd(det);
            } catch (Exception e) {
                e.printStackTrace();
            }
            newLigne = det.ID_LIGNE;
        }
        return newLigne;
    }

    public void deselectionnerModeleColoris(int idModele, int idColoris) {
        // recuperation des id articles suivant l'id modele et suivant l'id coloris.
        for (Integer idArticle : ARTARTICLE.getListIDARTICLE(idModele, idColoris)) {
            // Deselects each article of the model and colour; lines still holding quantities are
            // kept.
            deselectionnerArticle(idArticle.intValue());
        }
    }

    public void deselectionnerArticle(int idArticle) {
        deselectionnerArticle(idArticle, 0);
    }

    public void deselectionnerArticle(int idArticle, int idLigne) {
        // A given line is soft-deleted (S) only when its SKUs total exactly 0.
        if (idLigne > 0) {
            Long quantite = _skus.getQuantite(idLigne);
            CDEDETAIL det = _details.getCDEDETAIL(idLigne);

            if (det != null && quantite == 0) {
                _details.delete(det);
                det.CODE_MOV = "S";
                det.etatDroid = "S";
                det.ID_DOMAINE_SAISON = _entete.ID_DOMAINE_SAISON;
                det.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
                det.DATE_MOV = scjDate.DateTimeToScj();
                det.DATE_INTEGRATION = scjDate.DateTimeToScj();

                _details.add(det);
                try {
                    _details.submitChanges();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without a line number, each active line of the article is checked and soft-deleted
            // only when its quantity is 0.
            Cursor c = getLigneArticle(_entete.ID_COMMANDE, idArticle);

            if (c.getCount() != 0) {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    Long quantite = _skus.getQuantite(c.getInt(c.getColumnIndex("ID_LIGNE")));
                    CDEDETAIL det = _details.getCDEDETAIL(c.getInt(c.getColumnIndex("ID_LIGNE")));

                    if (det != null && quantite == 0) {
                        _details.delete(det);
                        det.CODE_MOV = "S";
                        det.etatDroid = "S";
                        det.ID_DOMAINE_SAISON = _entete.ID_DOMAINE_SAISON;
                        det.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
                        det.DATE_MOV = scjDate.DateTimeToScj();
                        det.DATE_INTEGRATION = scjDate.DateTimeToScj();

                        _details.add(det);
                        try {
                            _details.submitChanges();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            c.close();
        }
    }

    public void deselectionnerModele(int idModele) {
        //Lignes contenant le modèle recherché
        Cursor c = getLigne(_entete.ID_COMMANDE, idModele);

        // Unlike `deselectionnerArticle`, every active line of the model is soft-deleted whatever
        // its quantity. Its SKUs are not touched here.
        if (c.getCount() != 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                CDEDETAIL det = _details.getCDEDETAIL(c.getInt(c.getColumnIndex("ID_LIGNE")));

                if (det != null) {
                    _details.delete(det);
                    det.CODE_MOV = "S";
                    det.etatDroid = "S";
                    det.ID_DOMAINE_SAISON = _entete.ID_DOMAINE_SAISON;
                    det.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
                    det.DATE_MOV = scjDate.DateTimeToScj();
                    det.DATE_INTEGRATION = scjDate.DateTimeToScj();

                    _details.add(det);
                    try {
                        _details.submitChanges();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        c.close();
    }

    //Retourner la listOf des commentaires
    public ListOfCDECOMMENTAIRE getListCOMMENTAIRE() {
        return _commentaires;
    }

    //Modifier la listOf des commentaires
    public void setListCOMMENTAIRE(ListOfCDECOMMENTAIRE liste) {
        // The setters swap in a new list reference without updating its order ID; `clone` relies
        // on them to install fresh lists.
        _commentaires = liste;
    }

    //Retourner la listOf des services
    public ListOfCDEENTETESERVICE getListSERVICE() {
        return _services;
    }

    //Modifier la listOf des services
    public void setListSERVICE(ListOfCDEENTETESERVICE liste) {
        _services = liste;
    }

    //Retourner la listOf des détails
    public ListOfCDEDETAIL getListDETAIL() {
        return _details;
    }

    //Modifier la listOf des détails
    public void setListDETAIL(ListOfCDEDETAIL liste) {
        _details = liste;
    }

    //Retourner la listOf des skus
    public ListOfCDESKU getListSKU() {
        return _skus;
    }

    //Modifier la listOf des skus
    public void setListSKU(ListOfCDESKU liste) {
        _skus = liste;
    }

    public Cursor getLigne(int codeCommande, int codeModele) {
        // Returns active lines of the order whose article belongs to the model and is active and
        // visible.
        String select = " select ID_LIGNE " +
                " from CDE_DETAIL as cde " +
                " left join art_article as article " +
                " on cde.id_article=article.id_article " +
                " left join art_modele as modele " +
                " on article.id_modele=modele.id_modele " +
                " left join art_article_saison as asaison " +
                " on asaison.id_article=article.id_article " +
                " left join art_saison as saison " +
                " on asaison.id_domaine_saison=saison.id_domaine_saison " +
                " and saison.SAI_DEFAUT=1 " +
                " where cde.id_commande=" + codeCommande +
                " and (cde.CODE_MOV <> " + scjChaine.FormatDb("S") + " or cde.CODE_MOV is null) " +
                " and modele.ID_MODELE=" + scjInt.FormatDb(codeModele) +
                " and article.art_actif=1 and article.art_visible=1";

        return scjDB.execute(select);
    }

    public Cursor getLigneArticle(int codeCommande, int idArticle) {
        // Returns active lines of the order for this article, limited to active and visible
        // articles.
        String select = " select ID_LIGNE " +
                " from CDE_DETAIL as cde " +
                " left join art_article as article " +
                " on cde.id_article=article.id_article " +
                " where cde.id_commande=" + codeCommande +
                " and (cde.CODE_MOV <> " + scjChaine.FormatDb("S") + " or cde.CODE_MOV is null) " +
                " and cde.ID_ARTICLE=" + scjInt.FormatDb(idArticle) +
                " and article.art_actif=1 and article.art_visible=1";
        return scjDB.execute(select);
    }

    public int getNoLigne(int codeArticle) {
        // Returns the first active line of the article, or 0 when there is none. Without ORDER BY,
        // the row picked among several lines is not fixed.
        int ligne = 0;
        Cursor c = scjDB.execute(" select ID_LIGNE " +
                " from CDE_DETAIL as cde " +
                " left join art_article as article " +
                " on cde.id_article=article.id_article " +
                " where cde.id_commande=" + _entete.ID_COMMANDE +
                " and (cde.CODE_MOV <> " + scjChaine.FormatDb("S") + " or cde.CODE_MOV is null) " +
                " and cde.ID_ARTICLE=" + scjInt.FormatDb(codeArticle) +
                " and article.art_actif=1 and article.art_visible=1");

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            ligne = c.getInt(c.getColumnIndex("ID_LIGNE"));
        }

        c.close();

        return ligne;
    }

    public Cursor getListArticleSelect(int codeSociete, int codeModele, int codeSaison) {
        // The inner join keeps only articles with a non-S season row in the requested season or
        // the company's permanent season.
        return scjDB.execute(" select article.id_article as _id,saison.id_domaine_saison,asaison.ID_DOMAINE_GRILLE " +
                " from art_article as article  " +
                " inner join art_article_saison as asaison " +
                " on asaison.id_article=article.id_article  " +
                "and (asaison.CODE_MOV <> "+scjChaine.FormatDb("S")+" or asaison.CODE_MOV is null) " +
                " left join art_saison as saison " +
                " on asaison.id_domaine_saison=saison.id_domaine_saison " +
                " where article.ID_SOCIETE="+scjInt.FormatDb(codeSociete) +
                " and (article.CODE_MOV <> " + scjChaine.FormatDb("S") + " or article.CODE_MOV is null) " +
                " and article.ID_MODELE=" + scjInt.FormatDb(codeModele) +
                " and (asaison.ID_DOMAINE_SAISON="+scjInt.FormatDb(codeSaison)+" or asaison.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(codeSociete)+")" +
                " and article.art_actif=1 and article.art_visible=1 ");
    }

    public Cursor getArticleSelect(int codeSociete, int idArticle, int codeSaison) {
        // Single-article version of `getListArticleSelect`; callers pass the session company
        // rather than the header's.
        return scjDB.execute(" select article.id_article as _id,saison.id_domaine_saison,asaison.ID_DOMAINE_GRILLE" +
                " from art_article as article  " +
                " inner join art_article_saison as asaison " +
                " on asaison.id_article=article.id_article  " +
                "and (asaison.CODE_MOV <> "+scjChaine.FormatDb("S")+" or asaison.CODE_MOV is null) " +
                " left join art_saison as saison " +
                " on asaison.id_domaine_saison=saison.id_domaine_saison " +
                " where article.ID_SOCIETE=" + scjInt.FormatDb(codeSociete) +
                " and (article.CODE_MOV <> " + scjChaine.FormatDb("S") + " or article.CODE_MOV is null)" +
                " and article.ID_ARTICLE=" + scjInt.FormatDb(idArticle) +
                " and (asaison.ID_DOMAINE_SAISON="+scjInt.FormatDb(codeSaison)+" or asaison.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(codeSociete)+")" +
                " and article.art_actif=1 and article.art_visible=1");
    }

    public void fusionner(COMMANDE commande, Boolean override) {
        //DetailCommande
        for (CDEDETAIL det : _details.getAllValue()) {
            // Copies this order's lines into `commande`. Articles inactive in the target season
            // are skipped unless inactive articles are allowed.
            if (!det.isActifSaison(commande._entete.ID_DOMAINE_SAISON) && !paramCommande.isAutoriserCdeArticleInactif)
                continue;

            // The source line object is re-pointed to the target order in memory. Missing or zero
            // delays take the target's delivery start.
            det.ID_COMMANDE = commande._entete.ID_COMMANDE;

            if (det.DET_DATE_DELAI == null || det.DET_DATE_DELAI < 1) {
                det.DET_DATE_DELAI = commande._entete.CDE_DATE_LIVRAISON_DEBUT;
            }

            // Only lines whose grid exists in the target season are copied. The copy gets a new
            // line number and is saved by `dupliquerEclateDetail`.
            if (det.getGrille(commande._entete.ID_DOMAINE_SAISON).contains(det.ID_DOMAINE_GRILLE)) {
                CDEDETAIL f = dupliquerEclateDetail(det, commande._entete.ID_COMMANDE);
                commande._details.add(f);

                float nPUartBrut = 0;
                float nPUartNet = 0;
                float tauxRemise = 0;

                //SKU
                for (CDESKU src : _skus.getCDESKU(det.ID_LIGNE)) {
                    // The price refresh below works on a copy s of the source SKU, and skuF is
                    // made from that copy afterwards, so the source SKU keeps its prices.
                    CDESKU s = src.clone();

                    // When `override` is true the source prices are kept. Otherwise prices are
                    // re-read from the target order's tariff.
                    if (!override) {
                        Cursor cTarif = ARTARTICLE.getTarifSpec(commande, s.ID_ARTICLE, s.ID_DOMAINE_TAILLE);

                        if (cTarif != null && cTarif.getCount() > 0) {
                            cTarif.moveToFirst();

                            String nPUart = cTarif.getString(cTarif.getColumnIndex("TAR_PU"));
                            String perT = cTarif.getString(cTarif.getColumnIndex("TAR_PVC"));
                            String nPUspec = cTarif.getString(cTarif.getColumnIndex("ATS_PU"));
                            String remasp = cTarif.getString(cTarif.getColumnIndex("ATS_REMISE"));

                            // Gross price is `TAR_PU`, or the SKU's own gross price when there is
                            // none. Net price follows the same rule as in
                            // `ajouterQuantiteArticle`. Example: `TAR_PU` 40 with 25% discount
                            // gives net 30; quantity 2 gives 80.00 gross and 60.00 net.
                            nPUartBrut = nPUart != null ? Float.parseFloat(nPUart) : s.DET_PU_BRUT;
                            nPUartNet = nPUart != null ? nPUartBrut : s.DET_PU;
                            tauxRemise = 0;
                            if (nPUspec == null || nPUspec.equals("0")) {
                                if (remasp != null && nPUart != null) {
                                    tauxRemise = Float.parseFloat(remasp);
                                    nPUartNet = nPUartBrut * (1 - (tauxRemise / 100));
                                }
                            } else {
                                nPUartNet = Float.parseFloat(nPUspec);
                            }

                            //Mise à jour tarifaire de la copie
                            s.ID_DOMAINE_TARIF = commande._entete.ID_DOMAINE_TARIF;

                            // The copy adopts the target tariff, and a missing or zero delay takes
                            // the target's delivery start.
                            if (s.DET_DATE_DELAI == null || s.DET_DATE_DELAI < 1) {
                                s.DET_DATE_DELAI = commande._entete.CDE_DATE_LIVRAISON_DEBUT;
                            }

                            s.DET_PU_BRUT = nPUartBrut;
                            s.DET_PN = nPUartNet;
                            s.DET_PU = nPUartNet;
                            s.DET_TAUX_REMISE = tauxRemise;

                            String montantBrut = String.format("%.2f", (s.DET_QUANTITE * nPUartBrut));
                            String montantNet = String.format("%.2f", (s.DET_QUANTITE * nPUartNet));

                            s.DET_MONTANT_BRUT = scjNum.Format(montantBrut);
                            s.DET_MONTANT = scjNum.Format(montantNet);
                            cTarif.close();
                        }
                    }
                    // The source SKU is saved, and the target SKU is built from the updated copy
                    // under the new line number.
                    src.submitChange();

                    CDESKU skuF = dupliquerEclateSku(s, f.ID_LIGNE, commande._entete.ID_COMMANDE);
                    commande._skus.add(skuF);
                }
            }
        }
    }

    public void dupliquer(int codeClient, int codeTypeCommande, int codeSaison, String commentaireSuivi, Boolean isVisiteSuivi, Boolean isCopyCom, Boolean identique, Integer idReferencement) {
        String montantBrut, montantNet;
        float tauxRemise = 0;
        float nPUartNet = 0;
        float nPUartBrut = 0;

        CLIENT c = new CLIENT(codeClient);

        //Entête de commande
        COMMANDE f = new COMMANDE();
        // Builds a new order for `codeClient` with the given type and season. The new order is
        // filled from this one and saved at the end; this order's own lines, SKUs, services and
        // comments are re-pointed to it.
        Integer idCommande = f._entete.ID_COMMANDE;
        f._entete.ID_COMMANDE = idCommande;
        f._entete.ID_CLIENT = codeClient;
        f._entete.ID_REFERENCEMENT = idReferencement;
        f._entete.ID_DOMAINE_SAISON = codeSaison;
        f._entete.ID_DOMAINE_TYPE_COMMANDE = codeTypeCommande;
        f._entete.ID_DOMAINE_MARQUE = _entete.ID_DOMAINE_MARQUE;

        f._entete.ID_DOMAINE_AXE1 = _entete.ID_DOMAINE_AXE1;

        // When the sales conditions are blocking and any of their image files is missing, the copy
        // starts as N; otherwise as A.
        if (paramCommande.isCGVBloquante && !isFileCGVExists()) {
            f._entete.CDE_STATUT = "N";
        } else {
            f._entete.CDE_STATUT = "A";
        }

        // With a single referencing, season, type, brand and axis come from the referencing
        // record. Line filtering below still uses `codeSaison`.
        if (paramCommande.isMonoReferencement && idReferencement != null) {
            CLIREFERENCEMENT r = new CLIREFERENCEMENT(idReferencement);
            if (r != null) {
                f._entete.ID_DOMAINE_SAISON = r.ID_DOMAINE_SAISON;
                f._entete.ID_DOMAINE_TYPE_COMMANDE = r.ID_DOMAINE_TYPE_COMMANDE;
                f._entete.ID_DOMAINE_MARQUE = r.ID_DOMAINE_MARQUE;
                f._entete.ID_DOMAINE_AXE1 = r.ID_DOMAINE_AXE1;
            }
        }

        // Totals copied here are recomputed from the new SKUs before saving.
        f._entete.CDE_QUANTITE = _entete.CDE_QUANTITE;
        f._entete.CDE_MONTANT = _entete.CDE_MONTANT;
        f._entete.CDE_MONTANT_BRUT = _entete.CDE_MONTANT_BRUT;
        f._entete.CDE_MONTANT_TTC = _entete.CDE_MONTANT_TTC;
        f._entete.ID_VENDEUR = _entete.ID_VENDEUR;
        f._entete.ID_DOMAINE_DEPOT = _entete.ID_DOMAINE_DEPOT;
        f._entete.ID_COMMANDE_DUPLIQUEE = this._entete.ID_COMMANDE;

        // Commercial terms (carriage, payment, currency, tariffs, PVC coefficient, footer
        // discount) come from the target customer, not from this order.
        f._entete.ID_DOMAINE_TYPE_PORT = c._informations.ID_DOMAINE_TYPE_PORT;
        f._entete.ID_DOMAINE_CREGLEMENT = c._informations.ID_DOMAINE_CREGLEMENT;
        f._entete.ID_DOMAINE_MODEPAIEMENT = c._informations.ID_DOMAINE_MODEPAIEMENT;
        f._entete.ID_DOMAINE_DEVISE = c._informations.ID_DOMAINE_DEVISE;
        f._entete.ID_DOMAINE_DEVISE_PVC = c._informations.ID_DOMAINE_DEVISE_PVC;
        f._entete.ID_DOMAINE_TARIF_PVC = c._informations.ID_DOMAINE_TARIF_PVC;
        f._entete.CDE_COEFPVC = c._informations.CLI_COEFPVC;
        f._entete.ID_DOMAINE_TARIF = c._informations.ID_DOMAINE_TARIF;
        f._entete.CDE_TAUX_REMISE = c._informations.CLI_REMISE_PIED;

        f.isVisite = isVisiteSuivi;
        f.strSuiviCommentaire = commentaireSuivi;

        f._entete.CDE_REF_CLIENT = "";
        f._entete.CODE_COMMANDE = "";
        // With per-line delays, the delivery start is raised to the highest minimum delay among
        // this order's lines, and the end is set equal to it. Example: start 100 with highest
        // delay 130 gives 130 for both.
        if(paramCommande.isDelaiLigneGestion){
            Long delaiLigne = verifMaxDelaiLigne();
            if(f._entete.CDE_DATE_LIVRAISON_DEBUT < delaiLigne){
                f._entete.CDE_DATE_LIVRAISON_DEBUT = delaiLigne;
                f._entete.CDE_DATE_LIVRAISON_FIN = f._entete.CDE_DATE_LIVRAISON_DEBUT;
            }
        }

        //DetailCommande
        Log.i("DUPLIQUER","NB DETAIL:"+_details.size());
        // Lines are moved, not cloned: each kept line object gets the new order ID and keeps its
        // line number.
        for (CDEDETAIL det : _details.getAllValue()) {
            Log.i("DUPLIQUER","DETAIL Saison active || autorise:"+det.isActifSaison(codeSaison) +"||"+paramCommande.isAutoriserCdeArticleInactif);
            if (!det.isActifSaison(codeSaison) && !paramCommande.isAutoriserCdeArticleInactif)
                continue;

            det.ID_COMMANDE = f._entete.ID_COMMANDE;

            if (det.DET_DATE_DELAI == null || det.DET_DATE_DELAI < 1) {
                det.DET_DATE_DELAI = f._entete.CDE_DATE_LIVRAISON_DEBUT;
            }

            // Only lines whose grid exists in the target season are added to the copy.
            if (det.getGrille(codeSaison).contains(det.ID_DOMAINE_GRILLE)) {
                det.etatDroid = "C";
                f._details.add(det);
            }
        }

        // Each SKU is attached when a kept line has the same line number. SKUs of skipped lines
        // are left out.
        for (CDESKU s : _skus.getAllValue()) {
            for (CDEDETAIL det : f._details.getAllValue()) {
                if (s.ID_LIGNE.equals(det.ID_LIGNE)) {
                    // Unless `identique` is set, prices are recomputed from the new order's tariff
                    // with the same rule as `fusionner`.
                    if (!identique) {
                        Cursor cTarif = ARTARTICLE.getTarifSpec(f, s.ID_ARTICLE, s.ID_DOMAINE_TAILLE);
                        if (cTarif != null && cTarif.getCount() > 0) {
                            cTarif.moveToFirst();
                            Log.i("Tarif OK","valeur:"+s.ID_ARTICLE+"/"+cTarif.getString(cTarif.getColumnIndex("TAR_PU")));
                            String nPUart = cTarif.getString(cTarif.getColumnIndex("TAR_PU"));
                            String perT = cTarif.getString(cTarif.getColumnIndex("TAR_PVC"));
                            // Without `TAR_PU` both prices fall back to the SKU's current values.
                            nPUartNet = nPUart != null ? Float.parseFloat(nPUart) : s.DET_PU;
                            String nPUspec = cTarif.getString(cTarif.getColumnIndex("ATS_PU"));
                            String remasp = cTarif.getString(cTarif.getColumnIndex("ATS_REMISE"));

                            tauxRemise = 0;
                            if(nPUart != null){
                                nPUartBrut = Float.parseFloat(nPUart);
                            }else{
                                nPUartBrut = s.DET_PU_BRUT;
                            }
                            if (nPUspec == null || nPUspec.equals("0")) {
                                if (remasp != null && nPUart != null) {
                                    tauxRemise = Float.parseFloat(remasp);
                                    nPUartBrut = Float.parseFloat(nPUart);
                                    nPUartNet = nPUartBrut * (1 - (tauxRemise / 100));
                                }
                            }else{
                                nPUartNet = Float.parseFloat(nPUspec);
                            }

                            Log.i("Tarif OK","ID_DOMAINE_TARIF:"+f._entete.ID_DOMAINE_TARIF);
                            s.ID_DOMAINE_TARIF = f._entete.ID_DOMAINE_TARIF;

                            if (s.DET_DATE_DELAI == null || s.DET_DATE_DELAI < 1) {
                                s.DET_DATE_DELAI = f._entete.CDE_DATE_LIVRAISON_DEBUT;
                            }
                            Log.i("Tarif OK","BRUT:"+nPUartBrut);
                            s.DET_PU_BRUT = nPUartBrut;
                            s.DET_PN = nPUartNet;
                            s.DET_PU = nPUartNet;
                            s.DET_TAUX_REMISE = tauxRemise;

                            montantBrut = String.format("%.2f", (s.DET_QUANTITE * nPUartBrut));
                            montantNet = String.format("%.2f", (s.DET_QUANTITE * nPUartNet));

                            s.DET_MONTANT_BRUT = scjNum.Format(montantBrut);
                            s.DET_MONTANT = scjNum.Format(montantNet);
                            cTarif.close();
                        } else if (cTarif != null) {
                            cTarif.close();
                        }
                    }
                    // The SKU object itself is re-pointed to the new order and marked for
                    // creation.
                    s.ID_COMMANDE = f._entete.ID_COMMANDE;
                    s.etatDroid = "C";
                    f._skus.add(s);
                }
            }
        }

        //Services de la commande
        for (CDEENTETESERVICE es : _services.getAllValue()) {
            // Services always follow the order, whereas comments follow only when `isCopyCom` is
            // true.
            es.ID_COMMANDE = f._entete.ID_COMMANDE;
            es.etatDroid = "C";
            f._services.add(es);
        }

        //Commentaires de la commande
        if (isCopyCom) {
            for (CDECOMMENTAIRE co : _commentaires.getAllValue()) {
                co.ID_COMMANDE = f._entete.ID_COMMANDE;
                co.etatDroid = "C";
                f._commentaires.add(co);
            }
        }

        //Charger les montants
        f._entete.CDE_QUANTITE = f._skus.getNbPieces();
        // Totals are rebuilt from the SKUs attached to the copy.
        f._entete.CDE_MONTANT = f._skus.getMontant();
        f._entete.CDE_MONTANT_BRUT = f._skus.getMontantBrut();
        f._entete.CDE_MONTANT_TTC = f._entete.CDE_MONTANT;


        // A copy with no pieces is saved as B. With the zero-line setting, so is a copy holding
        // any empty live line.
        if (f._skus.getNbPieces() < 1) {
            f._entete.CDE_STATUT = "B";
        }

        if(paramCommande.isBloquerLigneAZero){
            if(f.isExistLigneAZero()){
                f._entete.CDE_STATUT = "B";
            }
        }
        // Saves the copy, then updates the visit record and the follow-up for it.
        f.submitChange();
        f.gererRelance();
        f.gererSuivi();
    }

    public ArrayList<COMMANDE> eclaterParDate(ArrayList<COMMANDE>  listCommande){
        // Starts at 0 so that the first live line opens the first new order.
        Long sdatelivraisonencours = 0L;
        COMMANDE f = null;

        ArrayList<CDEDETAIL> listdetail = _details.getListCDEDETAILS();

        //Trie du détail de la commande sur la date de délai
        Collections.sort(listdetail, new sortDetail());

        // Lines are sorted by delay, and each run of equal delays becomes one new order. Example:
        // delays 100, 100, 120 give two orders, one with the first two lines and one with the
        // third. S lines are ignored.
        for (CDEDETAIL det : listdetail) {
            if (det.CODE_MOV.equals("S"))
                continue;

            if (det.DET_DATE_DELAI.equals(sdatelivraisonencours)) {
                ajouterLigne(det, f);
            } else {
                //Enregistrement de la commande en cours
                if (sdatelivraisonencours != 0L) {
                    // When the delay changes, the order being filled is saved as A and the
                    // signature file is copied to its ID.
                    f.enregistrerATransmettre();

                    copyFileSignature(f._entete.ID_COMMANDE);
                }
                //Nouvelle commande avec la même entête que l'ancienne
                sdatelivraisonencours = det.DET_DATE_DELAI;
                // The next order reuses this header's terms, with the line's delay as both
                // delivery start and end.
                f = creerCommande(det.DET_DATE_DELAI);

                ajouterLigne(det, f);

                listCommande.add(f);
            }
        }

        //Enregistrement de la dernière commande
        if (f != null) {
            // The last order is saved the same way. If there were no live lines, `f` is still null
            // and the original order is kept.
            f.enregistrerATransmettre();

            copyFileSignature(f._entete.ID_COMMANDE);

            //Suppression de la commande de départ
            Log.i("SUPPRESSION ","COMMANDE");
            // The source order is soft-deleted only after all split orders have been saved.
            supprimer();
        }
        return listCommande;
    }

    private void copyFileSignature(int idNouvelleCommande){
        //Copie de la signature d'une commande à l'autre
        File filein = new File(appSession.getInstance().config.getProperty("carte_sd") + "/SIGNATURES/" + this._entete.ID_COMMANDE + ".jpg");
        // Copies `<carte_sd>/SIGNATURES/<this ID>.jpg` to the same folder under the new ID in 1 KB
        // chunks. Nothing happens when the source is absent, and errors are only logged.
        File fileout = new File(appSession.getInstance().config.getProperty("carte_sd") + "/SIGNATURES/" + idNouvelleCommande + ".jpg");

        try {
            if(filein.exists()){
                InputStream in = new FileInputStream(filein);
                OutputStream out = new FileOutputStream(fileout);

                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0){
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException ex){
            Log.e("tag", ex.getMessage());
        } catch (Exception e){
            Log.e("tag", e.getMessage());
        }
    }

    private COMMANDE creerCommande(Long sdatelivraisonencours) {
        // Builds an unsaved order sharing this header's customer, type, season, seller, brand and
        // terms, with status A. It gets the new header's own ID.
        COMMANDE f = new COMMANDE();
        f._entete.ID_CLIENT = this._entete.ID_CLIENT;
        f._entete.ID_DOMAINE_TYPE_COMMANDE = this._entete.ID_DOMAINE_TYPE_COMMANDE;
        f._entete.CDE_STATUT = "A";
        f._entete.ID_DOMAINE_SAISON = this._entete.ID_DOMAINE_SAISON;
        f._entete.ID_VENDEUR = this._entete.ID_VENDEUR;
        f._entete.ID_DOMAINE_MARQUE = this._entete.ID_DOMAINE_MARQUE;
        f._entete.ID_DOMAINE_TYPE_PORT = this._entete.ID_DOMAINE_TYPE_PORT;
        f._entete.ID_DOMAINE_CREGLEMENT = this._entete.ID_DOMAINE_CREGLEMENT;
        f._entete.ID_DOMAINE_MODEPAIEMENT = this._entete.ID_DOMAINE_MODEPAIEMENT;
        f._entete.ID_DOMAINE_DEVISE = this._entete.ID_DOMAINE_DEVISE;
        f._entete.ID_DOMAINE_DEVISE_PVC = this._entete.ID_DOMAINE_DEVISE_PVC;
        f._entete.ID_DOMAINE_TARIF_PVC = this._entete.ID_DOMAINE_TARIF_PVC;
        f._entete.CDE_COEFPVC = this._entete.CDE_COEFPVC;
        f._entete.ID_DOMAINE_TARIF = this._entete.ID_DOMAINE_TARIF;
        f._entete.CDE_TAUX_REMISE = this._entete.CDE_TAUX_REMISE;
        f._entete.CDE_DATE_LIVRAISON_DEBUT = sdatelivraisonencours;
        f._entete.CDE_DATE_LIVRAISON_FIN = f._entete.CDE_DATE_LIVRAISON_DEBUT;
        f.isVisite = this.isVisite;
        f.strSuiviCommentaire = this.strSuiviCommentaire;
        return f;
    }

    private void ajouterLigne(CDEDETAIL det, COMMANDE f) {
        //Récupération de la nouvelle ligne en détail de la commande
        CDEDETAIL detailf = dupliquerEclateDetail(det, f._entete.ID_COMMANDE);
        // The copied line is saved with `submitChange` inside `dupliquerEclateDetail` and numbered
        // from `CDEDETAIL.getMaxLigne` for the target order.
        f._details.add(detailf);

        for (CDESKU sku : _skus.getCDESKU(det.ID_LIGNE)) {
            //Récupération de la nouvelle ligne en sku de la commande
            CDESKU skuf = dupliquerEclateSku(sku, detailf.ID_LIGNE, f._entete.ID_COMMANDE);
            // Each SKU of the source line is copied under the new line number and order ID.
            f._skus.add(skuf);
        }
    }

    public CDEDETAIL dupliquerEclateDetail(CDEDETAIL det, int idCommande) {
        // Copies only the line's business fields (delay, lettering, article, grid, season,
        // discount reason). It sets new order and line numbers and creation stamps, and saves
        // before returning.
        CDEDETAIL detailf = new CDEDETAIL();
        Integer maxligne = CDEDETAIL.getMaxLigne(idCommande);

        detailf.DET_DATE_DELAI = det.DET_DATE_DELAI;

        detailf.DET_LETTRAGE = det.DET_LETTRAGE;
        detailf.ID_ARTICLE = det.ID_ARTICLE;
        detailf.ID_DOMAINE_GRILLE = det.ID_DOMAINE_GRILLE;
        detailf.ID_DOMAINE_SAISON = det.ID_DOMAINE_SAISON;
        detailf.ID_DOMAINE_MOTIF_REMISE = det.ID_DOMAINE_MOTIF_REMISE;
        detailf.ID_COMMANDE = idCommande;
        detailf.ID_LIGNE = maxligne + 1;

        detailf.DATE_CREATION = scjDate.DateTimeToScj();
        detailf.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
        detailf.DATE_MOV = scjDate.DateTimeToScj();
        detailf.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
        detailf.CODE_MOV = "C";
        detailf.DATE_INTEGRATION = scjDate.DateTimeToScj();
        detailf.ARCHIVE = false;
        detailf.etatDroid = "C";

        detailf.submitChange();
        return detailf;
    }

    public CDESKU dupliquerEclateSku(CDESKU sku, int idLigne, int idCommande) {
        // Copies prices, quantities, taxes and domains of the SKU. It sets the new line and order
        // numbers and creation stamps, and saves before returning.
        CDESKU skuf = new CDESKU();
        skuf.DET_COEFPVC = sku.DET_COEFPVC;
        skuf.DET_DATE_DELAI = sku.DET_DATE_DELAI;
        skuf.DET_GRATUIT = sku.DET_GRATUIT;
        skuf.DET_LETTRAGE = sku.DET_LETTRAGE;
        skuf.DET_MONTANT = sku.DET_MONTANT;
        skuf.DET_MONTANT_BRUT = sku.DET_MONTANT_BRUT;
        skuf.DET_PN = sku.DET_PN;
        skuf.DET_PU = sku.DET_PU;
        skuf.DET_PU_BRUT = sku.DET_PU_BRUT;
        skuf.DET_PU_REVIENT = sku.DET_PU_REVIENT;
        skuf.DET_PUPVC = sku.DET_PUPVC;
        skuf.DET_QUANTITE = sku.DET_QUANTITE;
        skuf.DET_QUANTITE_ANNULE = sku.DET_QUANTITE_ANNULE;
        skuf.DET_QUANTITE_NONLIVRE = sku.DET_QUANTITE_NONLIVRE;
        skuf.DET_TAUX_REMISE = sku.DET_TAUX_REMISE;
        skuf.DET_TAUX_REMISE_LIGNE = sku.DET_TAUX_REMISE_LIGNE;
        skuf.DET_TAUX_REMISE_PALIER = sku.DET_TAUX_REMISE_PALIER;
        skuf.DET_TAX_DEEE = sku.DET_TAX_DEEE;
        skuf.DET_TAX_TGAP = sku.DET_TAX_TGAP;
        skuf.DET_TAX_TVA = sku.DET_TAX_TVA;
        skuf.ID_ARTICLE = sku.ID_ARTICLE;
        skuf.ID_LIGNE = idLigne;

        skuf.ID_COMMANDE = idCommande;

        skuf.ID_DOMAINE_DEVISE = sku.ID_DOMAINE_DEVISE;
        skuf.ID_DOMAINE_ORIGINE_PRIX = sku.ID_DOMAINE_ORIGINE_PRIX;
        skuf.ID_DOMAINE_SAISON = sku.ID_DOMAINE_SAISON;
        skuf.ID_DOMAINE_TAILLE = sku.ID_DOMAINE_TAILLE;
        skuf.ID_DOMAINE_TARIF = sku.ID_DOMAINE_TARIF;

        skuf.DATE_CREATION = scjDate.DateTimeToScj();
        skuf.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
        skuf.DATE_MOV = scjDate.DateTimeToScj();
        skuf.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
        skuf.CODE_MOV = "C";
        skuf.DATE_INTEGRATION = scjDate.DateTimeToScj();
        skuf.ARCHIVE = false;
        skuf.etatDroid = "C";

        skuf.submitChange();
        return skuf;
    }

    private Long verifMaxDelaiLigne(){
        Long delaiMaxLigne = 0L;
        // Highest `ART_DELAI_MIN` over active lines of the order, in the order's season or the
        // company's permanent season. MAX without GROUP BY returns one row.
        String s = "select max(ART_DELAI_MIN) from ART_ARTICLE_SAISON as art " +
                "inner join CDE_DETAIL as detail " +
                "on detail.ID_ARTICLE=art.ID_ARTICLE  where (art.id_domaine_saison = " + _entete.ID_DOMAINE_SAISON + " " +
                "or art.id_domaine_saison="+ ARTSAISON.getSaisonPermanent(_entete.ID_SOCIETE) +") and id_commande= " + _entete.ID_COMMANDE + " " +
                "and (detail.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or detail.CODE_MOV is null)";

        Cursor c = scjDB.execute(s);
        if(c.getCount() > 0){
            c.moveToFirst();
            delaiMaxLigne = c.getLong(0);
        }
        c.close();
        return delaiMaxLigne;
    }

    public Boolean isFileCGVExists(){
        boolean existFondEcranCommande, existCGV1, existCGV2, existCGV3;
        // All four files must exist: one JPEG under the internal path and three BMPs under the
        // card path. The configured paths are concatenated directly, so they must end with a
        // separator.
        File f = new File(appSession.getInstance().config.getProperty("internal_sd") + "VISUELS/CGV_" + this._entete.ID_SOCIETE + ".jpg");
        File cgv1 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/CGV1_" + this._entete.ID_SOCIETE + ".bmp");
        File cgv2 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/CGV2_" + this._entete.ID_SOCIETE + ".bmp");
        File cgv3 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/CGV3_" + this._entete.ID_SOCIETE + ".bmp");

        existFondEcranCommande = f.exists();
        existCGV1 = cgv1.exists();
        existCGV2 = cgv2.exists();
        existCGV3 = cgv3.exists();

        if(!existFondEcranCommande || !existCGV1 || !existCGV2 || !existCGV3){
            return false;
        }
        return true;
    }

    //Clonage de la commande et de ses listes
    @Override
    public Object clone()  {
        // `super.clone` gives a shallow copy. The header and all four lists are then replaced by
        // new lists of cloned elements, so edits to the clone's rows do not reach this order's
        // lists. The new lists are built without an order ID.
        COMMANDE o = null;

        try {
            // On récupère l'instance à renvoyer par l'appel de la
            // méthode super.clone()
            o = (COMMANDE) super.clone();
        } catch(CloneNotSupportedException cnse) {
            // Ne devrait jamais arriver car nous implémentons
            // l'interface Cloneable
            cnse.printStackTrace(System.err);
        }

        //on clone l'entête
        o._entete = _entete.clone();

        //on clone le détail
        o.setListDETAIL(new ListOfCDEDETAIL());

        for (CDEDETAIL det : _details.getAllValue())
        {
            o._details.add(det.clone());
        }

        //on clone le SKU
        o.setListSKU(new ListOfCDESKU());

        for (CDESKU ski : _skus.getAllValue())
        {
            o._skus.add(ski.clone());
        }

        //on clone les services
        o.setListSERVICE(new ListOfCDEENTETESERVICE());

        for (CDEENTETESERVICE sev : _services.getAllValue())
        {
            o._services.add(sev.clone());
        }

        //on clone les commentaires du bas
        o.setListCOMMENTAIRE(new ListOfCDECOMMENTAIRE());

        for (CDECOMMENTAIRE coment : _commentaires.getAllValue())
        {
            o._commentaires.add(coment.clone());
        }

        return o;
    }

    public boolean compareTo(Object O)
    {
        // The same instance counts as equal. For another `COMMANDE`, header, services, comments,
        // lines and SKUs are compared in that order, stopping at the first difference.
        if(O == this) { return true;}
        else if(O instanceof COMMANDE)
        {
            COMMANDE c = (COMMANDE)O;
            //Comparaison de l'entête
            if (!this._entete.compareTo(c._entete)) { return false;}
            //Comparaison des services
            if (!this._services.compareListTo(c._services)) { return false;}
            //Comparaison des commentaires
            if (!this._commentaires.compareListTo(c._commentaires)) { return false;}
            //Comparaison des détails
            if (!this._details.compareListTo(c._details)) { return false;}
            //Comparaison des SKU
            if (!this._skus.compareListTo(c._skus)) { return false;}
        }
        return true;
    }
}
