/*
 * Generates a PDF order form for one order with iText and writes it to the TRAVAIL folder under
 * the configured "carte_sd" path, named after the order's file name. Building the object does all
 * the work: the constructor loads the order and its customer, then Creer opens the document and
 * runs four sections in a fixed order: header information, addresses, order lines and totals. The
 * lines section first fills the shared Article list, the ListArticle map and the lart id string
 * from several database cursors. The totals section then reads and re-sorts that same list, so it
 * must run after the lines section. Every section appends its tables to the single pdfDocument,
 * which Creer closes at the end.
 */
package com.galmevik.softwearpad;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTCOLIS;
import com.galmevik.extended.ARTMARQUE;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CDETYPECOMMENTAIRE;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLICREGLEMENT;
import com.galmevik.extended.CLIMODEPAIEMENT;
import com.galmevik.extended.PARPAYS;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.extended.VDRVENDEURSOCIETE;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the Android lint hint that suggests sparse arrays in place of the Integer-keyed
 * HashMaps used by ListArticle and by the amount helpers.
 */
@SuppressLint("UseSparseArrays")
public class PdfMephisto {


    /**
     * Holds one GrilleArticle per row of the order's article cursor, filled by
     * chargerListeArticles. lignesCommande sorts this list in place by GroupPdf, and
     * totalCommandeLigne later re-sorts it by Axe3, so its order depends on which section ran
     * last.
     */
    private ArrayList<GrilleArticle> Article = new ArrayList<GrilleArticle>();

    /**
     * Language code used only to build the file names of the terms-of-sale image, once as given
     * and once lowercased.
     */
    private String strCodeLangue = "";
    private ArrayList<GrilleModele> listeModele;
    /**
     * Maps an article _id to every GrilleArticle built for it, for example one per order line or
     * grid. It holds the same objects as Article, so the size, tariff and quantity loaders that
     * write through this map change the rows that the lines and totals sections read.
     */
    private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<>();


    /**
     * Created in Creer with margins that depend on setPreImprime. Each section adds its tables to
     * it, and it is closed once at the end of Creer.
     */
    private com.itextpdf.text.Document pdfDocument;
    private com.itextpdf.text.pdf.PdfWriter pdfWriter;
    /**
     * Provides the localized labels through getMsg and the context used to format dates.
     */
    private scjActivity _activity;
    /**
     * When true, the top margin is 100 instead of 5 and the logo image is replaced by a blank
     * cell.
     */
    private Boolean setPreImprime;

    /**
     * When true, societeCommande looks for a logo image and totalCommandeLigne appends the
     * terms-of-sale page. When false, neither image is looked up.
     */
    private Boolean afficheCgv;
    /**
     * If this equals "Code", the grouping key contains the model's long label. Any other value
     * puts the order line id there instead.
     */
    private String tri;
    /**
     * Distinct size labels from the pack cursor. It is rebuilt by chargerGrilleQuantiteListColis
     * and sorted by the totals section, and the pack table gets one column per entry plus one.
     */
    private ArrayList<String> listTaille;

    /**
     * Read from the session singleton when the object is created. Its isEditionModifiable flag
     * makes Creer rebuild the PDF even when the order's status is "T" or "R" and the file already
     * exists.
     */
    private VENDEUR_PARAMETRE.SectionBonCommande paramBonCommande = appSession.getInstance().paramVendeur.sectionBonCommande;
    /**
     * Set in Creer before any section runs. If it is false, the header title uses msgCommande and
     * the closing remark uses msgRemarquePdf, whatever the status is.
     */
    private Boolean isTypeMandataire;
    private CLIENT objClient;
    /**
     * Loaded in the constructor from the order id. Its _entete header supplies almost every id,
     * status and amount the sections print, and its _commentaires feed the remarks block.
     */
    private COMMANDE objCommande;

    /**
     * Comma-separated article ids, one per cursor row and without removing duplicates. For
     * example, rows with _id 12, 15 and 12 give "12,15,12". It is passed to the size, tariff,
     * quantity and pack queries, so those loaders depend on chargerListeArticles having run first.
     */
    private String lart;

    /**
     * Plain holder for a model's id, code, label, axis and grid number. The full constructor only
     * copies its five arguments.
     */
    public class GrilleModele
    {
        public int _id;
        public String CODE;
        public String LIBELLE;
        public String Axe;
        public int Grille;
        public GrilleModele()
        {

        }
        public GrilleModele(int _id, String CODE, String LIBELLE, String Axe, int Grille)
        {
            this._id = _id;
            this.CODE = CODE;
            this.LIBELLE = LIBELLE;
            this.Axe = Axe;
            this.Grille = Grille;
        }

    }
    /**
     * One row of the pack composition cursor: the pack code, a size label and a quantity, all kept
     * as strings. The totals section reads these rows in cursor order to fill the pack table.
     */
    public class legendeColis
    {
        public String colis;
        public String taille;
        public String qte;

        public legendeColis(String colis, String taille, String qte)
        {
            this.colis = colis;
            this.taille = taille;
            this.qte = qte;
        }
    }

    /**
     * Building the object generates the PDF: it loads the order, then the customer from the order
     * header's client id, stores the options and calls Creer. Exceptions thrown while loading the
     * order or the customer are not caught here.
     */
    public PdfMephisto(scjActivity activity, Integer idCommande, String strCodeLangue, Boolean afficheCgv, Boolean setPreImprime, String tri)
    {
        _activity = activity;
        // Objet commande
        objCommande = new COMMANDE(idCommande);
        objClient = new CLIENT(objCommande._entete.ID_CLIENT);
        this.strCodeLangue = strCodeLangue;
        this.afficheCgv = afficheCgv;
        this.setPreImprime = setPreImprime;
        this.tri = tri;
        Creer();
    }

    public void Creer()
    {
        // The file is rebuilt in three cases: it does not exist, the status is neither "T" nor
        // "R", or isEditionModifiable is set. For example, an order with status "T" whose file
        // exists is left untouched unless that flag is on. The same path is built again below for
        // the output stream.
        File file = new File(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + objCommande.getNomFichier() + ".pdf");
        // Si le fichier de la commande existe déjà et que cette commande est transmise, ne pas éditer à nouveau le pdf
        if (!file.exists() || (!objCommande._entete.CDE_STATUT.equals("T") && !objCommande._entete.CDE_STATUT.equals("R"))
                || paramBonCommande.isEditionModifiable)
        {
            // Edition
            if (setPreImprime)
            {
                // iText's Document takes the left, right, top and bottom margins in that order.
                // The pre-printed layout reserves 100 points at the top, against 5 for the plain
                // layout. Both use A4 with 30-point sides and a 40-point bottom.
                pdfDocument = new com.itextpdf.text.Document(PageSize.A4, 30, 30, 100, 40);
            }
            else
            {
                pdfDocument = new com.itextpdf.text.Document(PageSize.A4, 30, 30, 5, 40);
            }
            // An exception in writer setup or in any section is printed and skips the sections
            // after it. The document is still closed below, whether or not a section failed.
            try
            {
                pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + objCommande.getNomFichier() + ".pdf"));
                // Asks PDF viewers to open the file with its outline panel shown.
                pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
                // The page event handler is registered before open(), so it is in place for the
                // first page.
                PdfPageEvent event = new PdfPageEvent();
                pdfWriter.setPageEvent(event);
                pdfDocument.open();


                // Must be computed before informationCommande and totalCommandeLigne, which both
                // read it. The four calls that follow must keep their order, because
                // lignesCommande loads Article and lart, which totalCommandeLigne reads and
                // re-sorts.
                isTypeMandataire = VDRVENDEURSOCIETE.getTypeMandataire(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_VENDEUR);
                informationCommande();
                adressesCommande();
                lignesCommande();
                totalCommandeLigne();


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Placed outside the try, so the document is closed even after a section has thrown.
            pdfDocument.close();
        }
    }

    /**
     * Builds the header: an outer three-column table (48/4/48 at full width) holds the title, the
     * company block from societeCommande and a nested four-column details table. The details table
     * pairs labels with values: date, client code, customer reference, season, optionally the
     * delivery mode, then the seller's name, mail and phone. The outer table is added to the
     * document once, at the end.
     */
    private void informationCommande()
    {
        PdfPTable tableau0 = new PdfPTable(new float[]{48, 4, 48});
        tableau0.setWidthPercentage(100);
        PdfCellule colonne0 = new PdfCellule(tableau0);
        colonne0.Ajout(" ", 2, 1);

        colonne0.Padding(5);
        colonne0.setPaddingHaut(3);
        colonne0.setTaillePolice(12);
        colonne0.setCouleurFond(Color.WHITE);
        colonne0.setCouleurPolice(Color.BLACK);

        // Status "T" or "R", or a seller who is not a mandataire, gives the msgCommande title.
        // Only a mandataire's order with any other status gets msgPreCommande. Both titles are
        // followed by " No :" and the order id.
        if (objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R") || !isTypeMandataire)
        {
            colonne0.Ajout(_activity.getMsg("msgCommande", true) + " No :" + objCommande._entete.ID_COMMANDE, 1, 1);
        }
        else
        {
            colonne0.Ajout(_activity.getMsg("msgPreCommande", true) + " No :" + objCommande._entete.ID_COMMANDE, 1, 1);
        }
        colonne0.setCouleurFond(Color.WHITE);
        colonne0.setCouleurPolice(Color.BLACK);
        colonne0.Padding(2);
        // Font size 2 applies only to the blank cell added next, with the arguments 3 and 1. The
        // size then returns to 8 for the details.
        colonne0.setTaillePolice(2);
        colonne0.Ajout(" ", 3, 1);
        colonne0.setTaillePolice(8);

        PdfPTable tableau3 = new PdfPTable(new float[]{30, 30, 20, 20});
        tableau3.setWidthPercentage(100);
        PdfCellule colonne3 = new PdfCellule(tableau3);

        colonne3.setCouleurFond(Color.WHITE);
        colonne3.Padding(5);
        colonne3.setPaddingBas(3);


        colonne0.setCouleurPolice(Color.BLACK);
        colonne3.Ajout(_activity.getMsg("msgDate") + " : ");
        colonne3.setCouleurPolice(Color.BLACK);
        // Starts empty so that a date formatting failure leaves an empty value instead of stopping
        // the header.
        String strDateCrea = "";
        try
        {
            strDateCrea = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        colonne3.Ajout(strDateCrea);
        colonne0.setCouleurPolice(Color.BLACK);
        colonne3.Ajout(_activity.getMsg("msgClientPdf") + " : ");
        colonne3.setCouleurPolice(Color.BLACK);
        colonne3.Ajout(objClient._informations.CODE_CLIENT);
        // When the order has no delivery mode, the bottom padding drops to 0 before the reference
        // and season pairs are added.
        if (objCommande._entete.ID_DOMAINE_MODE_LIVRAISON == null)
        {
            colonne3.setPaddingBas(0);

        }


        colonne0.setCouleurPolice(Color.BLACK);
        colonne3.Ajout(_activity.getMsg("msgRefCommandePdf") + " : ");
        colonne3.setCouleurPolice(Color.BLACK);
        colonne3.Ajout(objCommande._entete.CDE_REF_CLIENT);

        colonne0.setCouleurPolice(Color.BLACK);
        colonne3.Ajout(_activity.getMsg("msgSaisonPdf") + " : ");
        colonne3.setCouleurPolice(Color.BLACK);
        // The season code is looked up from the order's company and season ids.
        colonne3.Ajout(ARTSAISON.getCodeSaison(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_DOMAINE_SAISON));
        // The delivery line appears only for a non-null, positive id. It prints the raw id rather
        // than a label: for example, 3 is printed as "3". It is added with the arguments 3 and 1.
        if (objCommande._entete.ID_DOMAINE_MODE_LIVRAISON != null && objCommande._entete.ID_DOMAINE_MODE_LIVRAISON > 0)
        {
            colonne3.setPaddingBas(0);
            colonne0.setCouleurPolice(Color.BLACK);
            colonne3.Ajout("LIVRAISON : ");
            colonne3.setCouleurPolice(Color.BLACK);
            colonne3.Ajout(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON.toString(), 3, 1);
        }


        // Loaded from the order header's seller id. The seller line reads "CODE - NOM PRENOM",
        // built from the seller's code, last name and first name.
        VDRVENDEUR objVendeur = new VDRVENDEUR(objCommande._entete.ID_VENDEUR);
        colonne0.setCouleurPolice(Color.BLACK);
        colonne3.Ajout(_activity.getMsg("msgSuiviPdf"));
        colonne3.setCouleurPolice(Color.BLACK);
        colonne3.Ajout(objVendeur.CODE_VENDEUR + " - " + objVendeur.VDR_NOM + " " + objVendeur.VDR_PRENOM, 3, 1);

        colonne0.setCouleurPolice(Color.BLACK);
        colonne3.Ajout(_activity.getMsg("msgMail") + " : ");
        colonne3.setCouleurPolice(Color.BLACK);
        colonne3.Ajout(objVendeur.VDR_MAIL, 3, 1);

        colonne0.setCouleurPolice(Color.BLACK);
        colonne3.Ajout(_activity.getMsg("msgMobile") + " : ");
        colonne3.setCouleurPolice(Color.BLACK);
        colonne3.Ajout(objVendeur.VDR_TEL, 3, 1);

        // The company block goes in first with border 0, then a blank. The details table is added
        // after the bottom padding changes to 8.
        colonne0.EpaisseurBord(0);
        colonne0.Ajout(societeCommande());
        colonne0.Ajout(" ");
        colonne0.setPaddingBas(8);


        colonne0.Ajout(tableau3);
        // A DocumentException here is caught locally, so the header is missing but Creer still
        // runs the address, line and total sections.
        try
        {

            pdfDocument.add(tableau0);
        }
        catch (DocumentException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns a three-column table (28/4/48): a logo cell or a blank, blank spacer cells, then a
     * one-column table holding the company name and fixed address lines. The company cursor stays
     * open until the address lines have read its SOC column and is closed just before returning.
     */
    private PdfPTable societeCommande()
    {
        PdfPTable tableau0 = new PdfPTable(new float[]{28, 4, 48});
        tableau0.setWidthPercentage(100);
        PdfCellule colonne0 = new PdfCellule(tableau0);

        colonne0.setPaddingBas(3);

        colonne0.setPaddingHaut(1);
        colonne0.setAlignementVertical(Element.ALIGN_TOP);
        // LOGO
        String marque = ARTMARQUE.getCodeMarque(objCommande._entete.ID_DOMAINE_MARQUE);
        // moveToFirst places the cursor on its first row. The SOC column is read from that row
        // further down.
        Cursor curMaitre = SOCSOCIETE.getNomSociete(objCommande._entete.ID_SOCIETE);
        curMaitre.moveToFirst();
        if (afficheCgv)
        {
            File file = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" + marque + ".jpg");
            File file2 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_" + marque.toLowerCase() + ".jpg");
            // Logos are searched by brand code first, for example "logoPdf_AB.jpg" and then
            // "logopdf_ab.jpg" for brand "AB". If the first name exists, it wins.
            if (file.exists() || file2.exists())
            {
                Image image = null;

                if (file.exists())
                {
                    try
                    {
                        image = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" + marque + ".jpg");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        image = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_" + marque.toLowerCase() + ".jpg");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // The image is scaled to 32% and used only when it loaded and the layout is not
                // pre-printed. Otherwise a blank cell takes its place with the same arguments 1
                // and 7, so the row keeps its cell count.
                if (image != null && !setPreImprime)
                {
                    image.scalePercent(32f);
                    colonne0.Ajout(image, 1, 7);
                }
                else
                {
                    colonne0.Ajout(" ", 1, 7);
                }
            }
            else
            {
                // Fallback to the company id, for example "logoPdf_2.jpg" and then "logopdf_2.jpg"
                // for company 2. Lowercasing is not applied here, so the two names differ only in
                // the case of the prefix.
                file = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" + objCommande._entete.ID_SOCIETE + ".jpg");
                file2 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_" + objCommande._entete.ID_SOCIETE + ".jpg");
                if (file.exists() || file2.exists())
                {
                    Image image = null;

                    if (file.exists())
                    {
                        try
                        {
                            image = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" + objCommande._entete.ID_SOCIETE + ".jpg");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        try
                        {
                            image = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_" + objCommande._entete.ID_SOCIETE + ".jpg");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    if (image != null && !setPreImprime)
                    {
                        image.scalePercent(32f);
                        colonne0.Ajout(image, 1, 7);
                    }
                    else
                    {
                        colonne0.Ajout(" ", 1, 7);
                    }
                }
                else
                {
                    // Neither brand nor company logo file exists, so a blank cell is added.
                    colonne0.Ajout(" ", 1, 7);
                }
            }
        }
        else
        {
            // Without afficheCgv no logo file is looked up at all.
            colonne0.Ajout(" ", 1, 7);
        }
        colonne0.setAlignementVertical(8);
        colonne0.setCouleurFond(Color.WHITE);
        colonne0.Ajout(" ", 1, 7);
        colonne0.setPaddingHaut(5);
        colonne0.setStyle(Font.BOLDITALIC);

        colonne0.Ajout(" ", 1, 7);
        PdfPTable tableau1 = new PdfPTable(1);
        tableau1.setWidthPercentage(100);
        PdfCellule colonne1 = new PdfCellule(tableau1);
        // One fixed block of address lines is used when the SOC value equals this exact literal.
        // Any other company gets the second block. Both blocks start with the SOC value itself.
        if (curMaitre.getString(curMaitre.getColumnIndex("SOC")).equals("02 - HUMEAU-BEAUPREAU"))
        {
            colonne1.Ajout(curMaitre.getString(curMaitre.getColumnIndex("SOC")));
            colonne1.Ajout("B.P. 00000 - 1, rue de l'Exemple");
            colonne1.Ajout("00000 VILLE Cedex (France)");
            colonne1.Ajout("Tel: 00 00 00 00 00 - fax: 00 00 00 00 01");
            colonne1.Ajout("Site: www.societe-a.example");
            colonne1.Ajout("www.marque-a.example");
        }
        else
        {
            colonne1.Ajout(curMaitre.getString(curMaitre.getColumnIndex("SOC")));
            colonne1.Ajout("MANUFACTURE DE CHAUSSURES");
            colonne1.Ajout("B.P. 00000 - ZONE INDUSTRIELLE");
            colonne1.Ajout("00000 VILLE / FRANCE");
            colonne1.Ajout("Tel: +33 0.00.00.00.00");
            colonne1.Ajout("Fax: +33.0.00.00.00.01");
            colonne1.Ajout("www.societe-b.example");
        }

        colonne0.setStyle(Font.NORMAL);
        // The style goes back to normal before the address table is nested with the arguments 3
        // and 7, next to the logo and blank cells.
        colonne0.Ajout(tableau1, 3, 7);
        // Fermeture du curseur contenant les infos sur le fournisseur
        curMaitre.close();

        return tableau0;
    }


    /**
     * ADRESSES CLIENT
     */
    private void adressesCommande()
    {
        // The table has three columns: billing, a narrow spacer and delivery. The first row holds
        // the underlined headings. The second row holds the two address tables from
        // getAdresseFacturation and getAdresseLivraison. Payment details and a five-column summary
        // follow.
        PdfPTable tableau3 = new PdfPTable(new float[]{48, 4, 48});
        tableau3.setSpacingBefore(5);
        tableau3.setWidthPercentage(100);
        PdfCellule colonne3 = new PdfCellule(tableau3);
        colonne3.setStyle(Font.BOLD);
        colonne3.setPaddingHaut(3);
        colonne3.setPaddingBas(5);
        colonne3.setCouleurFond(Color.WHITE);
        colonne3.setCouleurPolice(Color.BLACK);
        colonne3.setTaillePolice(10);
        colonne3.setAlignementHorizontal(Element.ALIGN_LEFT);
        colonne3.setAlignementVertical(com.itextpdf.text.Element.ALIGN_MIDDLE);
        colonne3.setPaddingGauche(5);
        colonne3.setStyle(Font.UNDERLINE);
        colonne3.Ajout(_activity.getMsg("msgAdrFactPdf"));
        colonne3.setCouleurFond(Color.WHITE);
        colonne3.Ajout(" ");
        colonne3.setStyle(Font.UNDERLINE);
        colonne3.Ajout(_activity.getMsg("msgAdrLivPdf"));
        colonne3.setCouleurFond(Color.WHITE);
        colonne3.setStyle(Font.NORMAL);
        colonne3.Padding(2);
        colonne3.setTaillePolice(2);

        colonne3.setTaillePolice(8);
        PdfCellule colonneAdrs = new PdfCellule(tableau3);
        colonneAdrs.Padding(5);
        colonneAdrs.Ajout(getAdresseFacturation());
        colonneAdrs.EpaisseurBord(0);
        colonneAdrs.setCouleurFond(Color.WHITE);
        colonneAdrs.Ajout(" ");
        colonneAdrs.Padding(5);
        colonneAdrs.Ajout(getAdresseLivraison());
        // With a positive settlement condition id, the payment mode and the settlement condition
        // are both printed with a blank between them. Otherwise only the payment mode is printed,
        // with the arguments 3 and 1.
        if (objCommande._entete.ID_DOMAINE_CREGLEMENT > 0)
        {
            colonneAdrs.setPaddingHaut(3);
            colonneAdrs.Ajout(_activity.getMsg("lblModePaiement") + ": " + CLIMODEPAIEMENT.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT));
            colonneAdrs.Ajout(" ");
            colonneAdrs.Ajout(_activity.getMsg("lblConditionReglement") + ": " + CLICREGLEMENT.getLibConditionReglement(objCommande._entete.ID_DOMAINE_CREGLEMENT));
        }
        else
        {
            colonneAdrs.Ajout(_activity.getMsg("lblModePaiement") + ": " + CLIMODEPAIEMENT.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT), 3, 1);
        }
        // Five header labels followed by five values in the same order: order id, date, client
        // code, quantity and net total.
        PdfPTable tableauCdeDate = new PdfPTable(5);
        PdfCellule cdeDate = new PdfCellule(tableauCdeDate);
        cdeDate.Ajout(_activity.getMsg("msgCommande"));
        cdeDate.Ajout(_activity.getMsg("msgCDE_DATE"));
        cdeDate.Ajout(_activity.getMsg("msgClient"));
        cdeDate.Ajout(_activity.getMsg("msgQuantitePdf"));
        cdeDate.Ajout(_activity.getMsg("msgMontantTotalPdf"));

        cdeDate.Ajout(objCommande._entete.ID_COMMANDE.toString());
        String strDateCrea = "";
        try
        {
            strDateCrea = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cdeDate.Ajout(strDateCrea);
        cdeDate.Ajout(objClient._informations.CODE_CLIENT);
        // "##,###.##" groups thousands and keeps at most two decimals, for example 1234.5 gives
        // "1,234.5". The separators follow the default locale.
        cdeDate.Ajout(new DecimalFormat("##,###.##").format(objCommande._entete.CDE_QUANTITE));

        // The net total is computed in float as amount minus amount times rate/100, plus the
        // service amount. For example, an amount of 1000, a rate of 5 and a service amount of 20
        // give 1000 - 50 + 20 = 970.
        cdeDate.Ajout(scjNum.FormatDecimalDb(objCommande._entete.CDE_MONTANT.floatValue() - (objCommande._entete.CDE_MONTANT.floatValue() * (objCommande._entete.CDE_TAUX_REMISE.floatValue() / 100f)) + objCommande._entete.CDE_MONTANT_SERVICE.floatValue()));

        // Border 1 applies only to the nested summary table. It goes back to 0 right after.
        colonneAdrs.EpaisseurBord(1);
        colonneAdrs.Ajout(tableauCdeDate, 3, 1);
        colonneAdrs.EpaisseurBord(0);
        // Ajout à la mise en page
        try
        {
            pdfDocument.add(tableau3);
        }
        catch (DocumentException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * SYNTHESE DES LIGNES
     */
    private void lignesCommande()
    {
        // chargement des données pour les tarifs et les quantités
        chargerDonneesCommandeTarif();
        // Currency symbol queried once here and appended to every tariff line below.
        String strDeviseSigle = getDeviseSigle();
        PdfPTable tableauLignes = new PdfPTable(new float[]{18, 82});
        tableauLignes.setWidthPercentage(100);
        // Espace avant les lignes
        tableauLignes.setSpacingBefore(5);
        PdfCellule colonneLigne = new PdfCellule(tableauLignes);
        colonneLigne.Padding(5);
        colonneLigne.setPaddingHaut(3);


        // With an empty list, the loop and the final flush are skipped and only the empty
        // two-column table is added.
        if (Article != null && Article.size() > 0)
        {
            // tri ascendant de la liste
            Collections.sort(Article, new sortSynthese("GroupPdf"));
            String groupeActuel = "";
            // Widths total 100: a wide column for the size and quantity grids, then the delay,
            // quantity and net amount columns, in the order their headings are added below.
            float[] libelle = new float[4];
            libelle[0] = 79f;
            libelle[1] = 9f;
            libelle[2] = 5f;
            libelle[3] = 7f;

            PdfPTable lignePhOri = null;
            PdfCellule colonnePhOri = null;
            // Copied from a group's first row so the group's later rows build the same number of
            // quantity cells and mark the same pack size.
            int nbTailleEnCoursCalcul = 0;
            int idTailleColisEnCours = 0;
            String axe = "";
            for (GrilleArticle grille : Article)
            {
                // étant donné que plusieurs grilles tailles sont possible par articles, le groupage se fait quand l'un des éléments ci-dessous change
                if (!groupeActuel.equals(grille.GroupPdf))
                {
                    // An empty groupeActuel means this is the first group, so there is no earlier
                    // block to flush. Otherwise the previous block is added, followed by a blank
                    // with a 0.8 bottom border as a separator. Both branches then start a fresh
                    // four-column block with keepTogether set, so iText tries to keep it on one
                    // page.
                    if (!groupeActuel.equals(""))
                    {
                        colonneLigne.Ajout(lignePhOri);
                        colonneLigne.setEpaisseurBordBas((float) 0.8);
                        colonneLigne.Ajout(" ", 2, 1);

                        lignePhOri = new PdfPTable(libelle);
                        lignePhOri.setKeepTogether(true);
                        colonnePhOri = new PdfCellule(lignePhOri);
                    }
                    else
                    {
                        lignePhOri = new PdfPTable(libelle);
                        lignePhOri.setKeepTogether(true);
                        colonnePhOri = new PdfCellule(lignePhOri);
                    }
                    // Counts the positive ids in the whole IDTaille array. For example, {11, 12,
                    // 13, 0, 0} gives 3. The loops below use indexes 0 to nbTaille-1, which relies
                    // on the grid loader filling sizes from index 0 upward.
                    int nbTaille = 0;

                    for (int idTaille : grille.IDTaille)
                    {
                        if (idTaille > 0)
                            nbTaille++;
                    }
                    // The axis heading is printed only when Axe3 differs from the one printed
                    // last. Rows sorted by GroupPdf start with their axis value, so each run of
                    // one axis normally gets a single heading.
                    if (!axe.equals(grille.Axe3))
                    {

                        colonneLigne.setCouleurFond(Color.WHITE);
                        colonneLigne.setCouleurPolice(Color.BLACK);
                        colonneLigne.setAlignementHorizontal(Element.ALIGN_LEFT);
                        colonneLigne.setStyle(Font.UNDERLINE);
                        colonneLigne.Ajout(grille.Axe3, 2, 1);
                        colonneLigne.setCouleurFond(Color.WHITE);
                        axe = grille.Axe3;
                        colonneLigne.setStyle(Font.NORMAL);

                    }
                    colonneLigne.setEpaisseurBordBas(0);
                    groupeActuel = grille.GroupPdf;
                    colonneLigne.setCouleurPolice(Color.BLACK);
                    colonneLigne.setAlignementHorizontal(Element.ALIGN_LEFT);
                    colonneLigne.Ajout(" ");


                    PdfPTable ligneTitre = new PdfPTable(new float[]{70, 30});
                    PdfCellule colonneTitre = new PdfCellule(ligneTitre);


                    // The title reads: the localized reference label, the article code, then the
                    // model's long label and the colour label.
                    String strLib = _activity.getMsg("msgRefPdf") + " : " + grille.Code;

                    String libelleComp = "";
                    libelleComp = strLib + "   " + grille.LibelleModele + " " + grille.Libelle;

                    // Merges neighbouring sizes with the same net price into one line "from / to:
                    // price sigle", adding the retail price in brackets unless it is "0". For
                    // example, for sizes 38 to 41 priced 50, 50, 55, 55: size 38 opens a range at
                    // 50, size 40 closes "38 / 39: 50" and opens 55, and size 41, the last one,
                    // closes "40 / 41: 55".
                    Boolean premierTarif = true;
                    colonneTitre.Ajout(libelleComp);
                    colonneTitre.setAlignementHorizontal(Element.ALIGN_RIGHT);
                    Boolean premiereLigne = true;
                    String __tarifActuel = "0";
                    String __pvcActuel = "0";
                    String __taille = "0";
                    String __tailleActuel = "0";


                    for (int i = 0; i < nbTaille; i++)
                    {
                        Log.i("COL",":"+i+"/"+nbTaille);
                        // Only authorised sizes with a net price take part in ranges. Any other
                        // size closes the open range in the else branch further down.
                        if (grille.TailleAutorise[i] == 1 && grille.TarifNet[i] != null)
                        {
                            Log.i("TARIF",":"+i+"/"+grille.TarifNet[i]);
                            if (!__tarifActuel.equals(grille.TarifNet[i]))
                            {
                                Log.i("TARIF", "DIFFERENT");
                                // Opens the first range, or a new one after a gap. The else branch
                                // can only run after a range was opened, so i is at least 1 there
                                // and Taille[i - 1] is a valid index.
                                if (premierTarif)
                                {
                                    __tarifActuel = grille.TarifNet[i];
                                    __pvcActuel = grille.Pvc[i];
                                    Log.i("PVC Affichage",":"+__pvcActuel+"/"+grille.Pvc[i]);
                                    __tailleActuel = grille.Taille[i];
                                    __taille = __tailleActuel;
                                    premierTarif=false;
                                    Log.i("TAILLE", "FIRTS:"+__tarifActuel+"/"+__taille);
                                }
                                else
                                {
                                    String _t = grille.Taille[i - 1];
                                    String strligtarif = _activity.getMsg("msgTarif", true) + " : " + setIndent(__taille) + "/ " + setIndent(_t) + ": " + scjNum.FormatDecimalDb(__tarifActuel) + " " + strDeviseSigle;
                                    if (!__pvcActuel.equals("0"))
                                        strligtarif += " (" + __pvcActuel + " " + strDeviseSigle + ")";
                                    // Every tariff line but the first is preceded by a blank cell,
                                    // so the first line shares the title's row in the two-column
                                    // title table.
                                    if (!premiereLigne)
                                        colonneTitre.Ajout(" ");
                                    else premiereLigne = false;
                                    colonneTitre.Ajout(strligtarif);
                                    Log.i("TAILLE", "END:"+__tarifActuel+"/"+_t);
                                    __tailleActuel = grille.Taille[i];
                                    __taille = __tailleActuel;
                                    __tarifActuel = grille.TarifNet[i];
                                    __pvcActuel = grille.Pvc[i];
                                    Log.i("TAILLE", "FIRTS:"+__tarifActuel+"/"+__taille);
                                }
                                // gestion de la dernière colonne de taille: the range opened here
                                // ends on it.
                                if (i == (nbTaille-1))
                                {
                                    String strligtarif = _activity.getMsg("msgTarif", true) + " : " + setIndent(__taille) + ": " + scjNum.FormatDecimalDb(__tarifActuel) + " " + strDeviseSigle;
                                    if (!__pvcActuel.equals("0"))
                                        strligtarif += " (" + __pvcActuel + " " + strDeviseSigle + ")";
                                    if (!premiereLigne)
                                        colonneTitre.Ajout(" ");
                                    else premiereLigne = false;
                                    colonneTitre.Ajout(strligtarif);
                                }
                            }
                            else
                            {
                                Log.i("TARIF","EGAL");
                                // Same price on the last size: the open range is closed on this
                                // size.
                                if ( i == (nbTaille-1))
                                {
                                    String _t = grille.Taille[i];
                                    String strligtarif = _activity.getMsg("msgTarif", true) + " : " + setIndent(__taille) + "/ " + setIndent(_t) + ": " + scjNum.FormatDecimalDb(__tarifActuel) + " " + strDeviseSigle;
                                    if (!__pvcActuel.equals("0"))
                                        strligtarif += " (" + __pvcActuel + " " + strDeviseSigle + ")";
                                    if (!premiereLigne)
                                        colonneTitre.Ajout(" ");
                                    else premiereLigne = false;

                                    colonneTitre.Ajout(strligtarif);
                                }
                            }
                        }
                        else
                        {
                            Log.i("TARIF","NULL");
                            // A gap closes the open range at the previous size. The tariff and
                            // retail price are then set to "-1", and premierTarif becomes true, so
                            // the next priced size opens a new range.
                            if (!premierTarif )
                            {
                                __taille = __tailleActuel;
                                String _t = grille.Taille[i - 1];
                                String strligtarif = _activity.getMsg("msgTarif", true) + " : " + setIndent(__taille) + "/ " + setIndent(_t) + ": " + scjNum.FormatDecimalDb(__tarifActuel) + " " + strDeviseSigle;
                                if (!__pvcActuel.equals("0"))
                                strligtarif += " (" + __pvcActuel + " " + strDeviseSigle + ")";
                                if (!premiereLigne)
                                    colonneTitre.Ajout(" ");
                                else premiereLigne = false;
                                colonneTitre.Ajout(strligtarif);
                                premierTarif=true;
                                __tarifActuel = "-1";
                                __pvcActuel = "-1";
                            }
                        }
                    }
                    colonneLigne.Ajout(" ");

                    // Title table added to the group block with the arguments 4 and 1, matching
                    // the block's four columns.
                    colonnePhOri.Ajout(ligneTitre, 4, 1);

                    // image de l'article réellement sélectionné
                    File fileImage = new File(grille.pathImage);
                    colonneLigne.setAlignementHorizontal(com.itextpdf.text.Element.ALIGN_CENTER);
                    if (fileImage.exists())
                    {
                        try
                        {
                            Image image = com.itextpdf.text.Image.getInstance(grille.pathImage);

                            image.scalePercent(40f);
                            colonneLigne.Ajout(image);
                        }
                        catch (Exception exc)
                        {
                            colonneLigne.Ajout(" ");
                            exc.printStackTrace();
                        }
                    }
                    else
                    {
                        colonneLigne.Ajout(" ");
                    }

                    // GESTION DES TAILLES
                    PdfPTable tableauTaille = new PdfPTable(nbTaille);
                    tableauTaille.setWidthPercentage(100);
                    PdfCellule colonneTaille = new PdfCellule(tableauTaille);


                    colonneTaille.setCouleurFond(Color.WHITE);
                    colonneTaille.setCouleurPolice(Color.BLACK);
                    colonneTaille.setTaillePolice(5);
                    int idTailleColisVrai = 0;
                    for (int i = 0; i < nbTaille; i++)
                    {

                        // For a pack article, the first size's id is kept in idTailleColisVrai.
                        // Quantity cells in that size later get a 0.9 right border. For other
                        // articles it stays 0, which no size counted as positive can equal.
                        if (i == 0)//Si c'est la premiere taille
                        {
                            if (grille.isColis)//l'article est un colis
                            {
                                idTailleColisVrai = grille.IDTaille[i];
                            }
                            else
                            {
                                colonneTaille.setEpaisseurBordDroit(0);

                            }
                        }
                        else
                        {
                            colonneTaille.setEpaisseurBordDroit(0);

                        }

                        // A size label is shown when it is authorised and known, or when it is not
                        // authorised but has an ordered quantity. Otherwise a blank keeps the
                        // column count.
                        if ((grille.TailleAutorise[i] == 1 && grille.Taille[i] != null) || (grille.TailleAutorise[i] == 0 && grille.Quantite[i] != null))
                        {
                            colonneTaille.Ajout(grille.Taille[i]);
                        }
                        else
                        {
                            colonneTaille.Ajout(" ");
                        }
                    }

                    // The size grid fills the wide column. The delay, quantity and net amount
                    // headings fill the other three.
                    colonnePhOri.Ajout(tableauTaille);
                    colonnePhOri.setAlignementHorizontal(com.itextpdf.text.Element.ALIGN_CENTER);
                    colonnePhOri.Ajout(_activity.getMsg("msgDelaiPdf"));
                    colonnePhOri.setAlignementHorizontal(Element.ALIGN_RIGHT);

                    colonnePhOri.Ajout(_activity.getMsg("msgQtePdf"));
                    colonnePhOri.Ajout(_activity.getMsg("msgMntNetPdf"));
                    colonnePhOri.setAlignementHorizontal(Element.ALIGN_LEFT);
                    // GESTIONS DES QUANTITES
                    PdfPTable tableauQuantite = new PdfPTable(nbTaille);
                    tableauQuantite.setWidthPercentage(100);
                    PdfCellule colonneQuantite = new PdfCellule(tableauQuantite);

                    colonneQuantite.setCouleurFond(Color.WHITE);
                    colonneQuantite.setCouleurPolice(Color.BLACK);
                    String libelleCol = grille.Libelle;


                    colonnePhOri.setTaillePolice(6);
                    colonnePhOri.setTaillePolice(7);

                    // Quantity cells are handled the same way for authorised and unauthorised
                    // sizes: a value when one was ordered, a blank otherwise. Only the pack size
                    // gets the 0.9 right border.
                    for (int i = 0; i < nbTaille; i++)
                    {

                        if (grille.TailleAutorise[i] == 1)
                        {
                            if (grille.Quantite[i] != null)
                            {

                                if (grille.IDTaille[i] == idTailleColisVrai)//c'est une taille de colis
                                {
                                    colonneQuantite.setEpaisseurBordDroit((float) 0.9);
                                }
                                else
                                {
                                    colonneQuantite.setEpaisseurBordDroit(0);
                                }
                                colonneQuantite.Ajout(grille.Quantite[i]);

                            }
                            else
                            {
                                colonneQuantite.Ajout(" ");
                            }
                        }
                        else
                        {
                            if (grille.Quantite[i] != null)
                            {
                                if (grille.IDTaille[i] == idTailleColisVrai)//c'est une taille de colis
                                {
                                    colonneQuantite.setEpaisseurBordDroit((float) 0.9);
                                }
                                else
                                {
                                    colonneQuantite.setEpaisseurBordDroit(0);
                                }
                                colonneQuantite.Ajout(grille.Quantite[i]);
                            }
                            else
                            {
                                colonneQuantite.Ajout(" ");
                            }
                        }
                    }
                    colonnePhOri.Ajout(tableauQuantite);
                    colonnePhOri.setAlignementHorizontal(Element.ALIGN_RIGHT);

                    // Stays null if date formatting fails. String.valueOf then prints the text
                    // "null" rather than throwing.
                    String strDelai = null;
                    try
                    {
                        strDelai = scjDate.Format(_activity, grille.Delai);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    colonnePhOri.Ajout(String.valueOf(strDelai));
                    colonnePhOri.Ajout(String.valueOf(grille.nbpiece));
                    colonnePhOri.Ajout(scjNum.FormatDecimalDb(grille.montant));
                    // Saved here so the group's later rows, which take the else branch, reuse this
                    // row's size count and pack size.
                    nbTailleEnCoursCalcul = nbTaille;
                    idTailleColisEnCours = idTailleColisVrai;
                    colonnePhOri.setAlignementHorizontal(Element.ALIGN_LEFT);

                }
                else
                {
                    // Article du même groupe : rappel des quantités
                    String libelleCol = grille.Libelle;

                    colonnePhOri.setTaillePolice(6);
                    colonnePhOri.setTaillePolice(7);
                    // GESTIONS DES QUANTITES
                    PdfPTable tableauQuantite = new PdfPTable(nbTailleEnCoursCalcul);
                    tableauQuantite.setWidthPercentage(100);
                    PdfCellule colonneQuantite = new PdfCellule(tableauQuantite);

                    for (int i = 0; i < nbTailleEnCoursCalcul; i++)
                    {

                        if (grille.TailleAutorise[i] == 1)
                        {
                            if (grille.Quantite[i] != null)
                            {
                                if (grille.IDTaille[i] == idTailleColisEnCours)
                                {
                                    colonneQuantite.setEpaisseurBordDroit((float) 0.9);
                                }
                                else
                                {
                                    colonneQuantite.setEpaisseurBordDroit(0);
                                }
                                colonneQuantite.Ajout(grille.Quantite[i]);
                            }
                            else
                            {
                                colonneQuantite.Ajout(" ");
                            }
                        }
                        else
                        {
                            if (grille.Quantite[i] != null)
                            {
                                if (grille.IDTaille[i] == idTailleColisEnCours)
                                {
                                    colonneQuantite.setEpaisseurBordDroit((float) 0.9);
                                }
                                else
                                {
                                    colonneQuantite.setEpaisseurBordDroit(0);
                                }
                                colonneQuantite.Ajout(grille.Quantite[i]);
                            }
                            else
                            {
                                colonneQuantite.Ajout(" ");
                            }
                        }
                    }
                    colonnePhOri.Ajout(tableauQuantite);
                    colonnePhOri.setAlignementHorizontal(Element.ALIGN_RIGHT);
                    String strDelai = null;
                    try
                    {
                        strDelai = scjDate.Format(_activity, grille.Delai);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    colonnePhOri.Ajout(String.valueOf(strDelai));
                    colonnePhOri.Ajout(String.valueOf(grille.nbpiece));
                    colonnePhOri.Ajout(scjNum.FormatDecimalDb(grille.montant));
                    colonnePhOri.setAlignementHorizontal(Element.ALIGN_LEFT);
                }
            }
            // Flushes the last group's block, which the loop never reaches because no further
            // group change follows it.
            colonneLigne.Ajout(lignePhOri);
        }

        // Ajout à la mise en page
        try
        {
            Log.i("EDITION", "FIN LIGNE DE COMMANDE");

            pdfDocument.add(tableauLignes);
        }
        catch (DocumentException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Pads on the right to five characters so that tariff lines line up. For example, "38" becomes
     * "38   ". Values of five or more characters come back unchanged, because the loop does not
     * run when nbrespace is zero or negative.
     */
    private String setIndent(String value)
    {
        String resultat = "";
        int nbrespace = 5 - value.length();
        for (int i = 0; i < nbrespace; i++)
        {
            resultat += " ";
        }
        return value + resultat;
    }

    /**
     * TOTAL DE LA COMMANDE
     */
    private void totalCommandeLigne()
    {
        Log.i("EDITION", "TOTAL BON DE COMMANDE");

        //GESTION DES MT NET HT
        DecimalFormat df = new DecimalFormat("##,###.##");
        PdfPTable tableauAxe = new PdfPTable(new float[]{25, 12, 26, 25, 12});
        tableauAxe.setSpacingBefore(15);
        tableauAxe.setWidthPercentage(100);
        PdfCellule colonneAxe = new PdfCellule(tableauAxe);

        colonneAxe.EpaisseurBord(0);
        colonneAxe.Padding(5);
        colonneAxe.setPaddingHaut(3);
        colonneAxe.setCouleurFond(Color.WHITE);

        // Distinct Axe3 values in the list's current order, which is the GroupPdf order left by
        // lignesCommande.
        ArrayList<String> listeAxe = getListeAxe();


        PdfPTable tab = new PdfPTable(4);
        tab.setSpacingBefore(15);
        tab.setWidthPercentage(100);
        PdfCellule cellAxe = new PdfCellule(tab);
        cellAxe.EpaisseurBord((float) 0.6);
        cellAxe.setAlignementHorizontal(com.itextpdf.text.Element.ALIGN_CENTER);
        cellAxe.setStyle(Font.BOLD);
        cellAxe.Ajout(" ");
        cellAxe.Ajout(_activity.getMsg("msgQuantite"));
        cellAxe.Ajout(_activity.getMsg("msgMontant"));
        cellAxe.Ajout(_activity.getMsg("msgPourcent"));
        cellAxe.setStyle(Font.NORMAL);
        Float mnt = 0f;
        int nbpiece = 0;
        // For each axis, getMntAxe returns one entry mapping the piece count to the amount. The
        // share is pieces divided by the order quantity, times 100: for example, 30 of 120 pieces
        // gives 25. With an order quantity of 0, the float division yields Infinity or NaN.
        for (String axe : listeAxe)
        {
            if (axe == null) axe = " ";
            cellAxe.Ajout(axe);
            HashMap<Integer, Float> mnt2 = getMntAxe(axe);
            cellAxe.setAlignementHorizontal(Element.ALIGN_RIGHT);
            for (Map.Entry<Integer, Float> entry : mnt2.entrySet())
            {
                nbpiece += entry.getKey();
                mnt += entry.getValue();
                cellAxe.Ajout(entry.getKey().toString());
                cellAxe.Ajout(scjNum.FormatDecimalDb((entry.getValue())));
                cellAxe.Ajout(scjNum.FormatDecimalDb(((entry.getKey() / objCommande._entete.CDE_QUANTITE.floatValue()) * 100)));
            }
            cellAxe.setAlignementHorizontal(com.itextpdf.text.Element.ALIGN_CENTER);


        }
        // The totals row sums the same entries shown above. The percentage cell is the fixed text
        // "100%", not a computed value.
        cellAxe.setStyle(Font.BOLD);
        cellAxe.Ajout(_activity.getMsg("msgID_TOTAUX"));
        cellAxe.setAlignementHorizontal(Element.ALIGN_RIGHT);
        cellAxe.Ajout(String.valueOf(nbpiece));
        cellAxe.Ajout(scjNum.FormatDecimalDb(mnt));
        cellAxe.Ajout("100%");
        cellAxe.setStyle(Font.NORMAL);
        colonneAxe.Ajout(tab, 5, 1);

        colonneAxe.Ajout(" ", 5, 1);
        colonneAxe.EpaisseurBord(0);
        colonneAxe.Padding(5);
        colonneAxe.setPaddingHaut(3);
        colonneAxe.setCouleurFond(Color.WHITE);

        Collections.sort(Article, new sortSynthese("Axe3"));
        getListeAxe();
        // Distinct delivery dates in ascending order. For example, delays {20, 10, 20} give [10,
        // 20].
        ArrayList<Long> Delai = getListeDate();

        PdfPTable tabDelai = new PdfPTable(3);
        tabDelai.setSpacingBefore(15);
        tabDelai.setWidthPercentage(100);
        PdfCellule cellDelai = new PdfCellule(tabDelai);
        cellDelai.EpaisseurBord((float) 0.6);

        cellDelai.Ajout(_activity.getMsg("msgLivraisonPdf"));

        cellDelai.Ajout(_activity.getMsg("msgQtePdf"));
        cellDelai.Ajout(_activity.getMsg("msgMntPdf"));
        for (Long date : Delai)
        {
            String strDelai = null;
            try
            {
                strDelai = scjDate.Format(_activity.getBaseContext(), date);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            cellDelai.Ajout(strDelai);
            // Each date's single entry gives its piece count and its amount. The currency symbol
            // is appended with no space and fetched again from the database for every date.
            for (Map.Entry entry : getMntDelai(date).entrySet())
            {
                cellDelai.Ajout(entry.getKey().toString());
                cellDelai.Ajout(scjNum.FormatDecimalDb((Float) entry.getValue()) + getDeviseSigle());

            }
        }
        colonneAxe.Ajout(tabDelai, 5, 1);
        colonneAxe.Ajout(" ", 5, 1);
        // REMARQUES
        colonneAxe.setAlignementHorizontal(Element.ALIGN_LEFT);
        colonneAxe.setStyle(Font.BOLD);
        colonneAxe.Padding(5);
        colonneAxe.setPaddingHaut(3);
        colonneAxe.EpaisseurBord((float) 0.6);
        colonneAxe.setCouleurPolice(Color.BLACK);
        colonneAxe.setAlignementHorizontal(Element.ALIGN_LEFT);
        // The 3 and 2 headings add up to the outer table's five columns. The comment text and the
        // signature below use the same split.
        colonneAxe.Ajout(_activity.getMsg("msgCommentairePdf"), 3, 1);
        colonneAxe.setCouleurPolice(Color.BLACK);
        colonneAxe.setAlignementHorizontal(Element.ALIGN_LEFT);
        colonneAxe.Ajout(_activity.getMsg("msgSignaturePdf"), 2, 1);
        // Starts with a space and appends each non-internal comment followed by a newline. For
        // example, comments "A" and "B" give " A\nB\n". Comments whose type getTypeInterne reports
        // as internal are left out.
        String strCommentaire = " ";
        for (CDECOMMENTAIRE commentaireCommande : objCommande._commentaires.getAllValue())
        {
            if (!CDETYPECOMMENTAIRE.getTypeInterne(commentaireCommande.ID_DOMAINE_TYPE_COMMENTAIRE))
                strCommentaire += commentaireCommande.COM_OBSERVATION + "\n";
        }
        colonneAxe.Ajout(strCommentaire, 3, 1);
        // Signature si elle existe
        if ((new File(appSession.getInstance().config.getProperty("carte_sd") + "/SIGNATURES/" + objCommande._entete.ID_COMMANDE + ".jpg")).exists())
        {
            com.itextpdf.text.Image signatureImage = null;
            try
            {
                signatureImage = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "/SIGNATURES/" + objCommande._entete.ID_COMMANDE + ".jpg");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (signatureImage != null)
            {
                signatureImage.scalePercent(15f);

                colonneAxe.setAlignementHorizontal(Element.ALIGN_CENTER);
                colonneAxe.Ajout(signatureImage, 2, 1);
            }
            else
            {
                colonneAxe.Ajout(" ", 2, 1);
            }
        }
        else
            colonneAxe.Ajout(" ", 2, 1);
        colonneAxe.EpaisseurBord(0);
        colonneAxe.Ajout(" ", 5, 1);
        colonneAxe.setAlignementHorizontal(Element.ALIGN_CENTER);

        colonneAxe.setCouleurPolice(Color.BLACK);

        colonneAxe.setStyle(Font.BOLD);
        colonneAxe.Padding(5);
        colonneAxe.setPaddingHaut(3);

        // Same test as the header title. Non-mandataire sellers and orders with status "T" or "R"
        // get the plain remark. Otherwise the mandataire remark has #VAR1# replaced by the company
        // name, or a space if none is found, and #CRLF# replaced by a newline.
        if (objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R") || !isTypeMandataire)
        {
            // Remarque pour le transmis
            colonneAxe.Ajout(_activity.getMsg("msgRemarquePdf"), 5, 1);
        }
        else
        {
            Cursor c = SOCSOCIETE.getLibelleSociete(objCommande._entete.ID_SOCIETE);
            String libSociete = " ";
            if (c != null && c.getCount()>0)
            {
                c.moveToFirst();
                libSociete = c.getString(c.getColumnIndex("SOC_NOM"));
            }
            c.close();
            // Remarque pour le MANDATAIRE
            colonneAxe.Ajout(_activity.getMsg("msgRemarqueMandatairePdf").replace("#VAR1#", libSociete).replace("#CRLF#","\n"), 5, 1);
        }
        colonneAxe.Ajout(" ", 5, 1);

        // Must run before listTaille is read, because it rebuilds that list. Sorting uses natural
        // String order, so "10" comes before "9". The table has one column for the pack code plus
        // one per size.
        ArrayList<legendeColis> quantiteTailleColis = chargerGrilleQuantiteListColis();
        Collections.sort(listTaille);
        PdfPTable tabColis = new PdfPTable(listTaille.size() + 1);
        tabColis.setSpacingBefore(15);
        tabColis.setWidthPercentage(100);
        PdfCellule cellColis = new PdfCellule(tabColis);
        cellColis.EpaisseurBord((float) 0.6);
        cellColis.setStyle(Font.BOLD);
        // Empty corner cell above the pack code column.
        cellColis.Ajout("");
        for (String taille : listTaille)
        {
            cellColis.Ajout(taille);
        }
        cellColis.setStyle(Font.NORMAL);
        String idcolis = "";
        int y = 0;
        for (legendeColis colis : quantiteTailleColis)
        {
            Boolean index = true;
            Log.i("Colis", ":" + colis.colis);
            if (!idcolis.equals(colis.colis))
            {
                // A new pack code first pads the previous pack's row with blanks until y reaches
                // the size count, so each row ends at the last column.
                if (!idcolis.equals("") && y < listTaille.size())
                {
                    for (int j = y; y < listTaille.size(); j++)
                    {
                        Log.i("KEY", "VALUE1 J:" + y + "::" + listTaille.get(y));
                        cellColis.Ajout(" ");
                        y++;
                    }
                }
                // Writes the pack code in the first column and resets y, the position within the
                // size columns, to 0.
                cellColis.Ajout(colis.colis);
                idcolis = colis.colis;
                y = 0;

            }

            // Only logs each size index and label.
            for (int i = 0; i < listTaille.size(); i++)
            {
                Log.i("LISTE TAILLE", "indice/taille:" + i + "/" + listTaille.get(i));
            }
            // Advances y, writing a blank for each size that does not match this row's size, until
            // the column label equals it, then writes the quantity. For example, with sizes [38,
            // 39, 40] and rows P1/38/2 and P1/40/1, P1's row becomes 2, blank, 1. This relies on
            // each pack's rows following the sorted size order and on every size label being in
            // listTaille.
            while (index)
            {
                Log.i("KEY", "VALUE I:" + y + "::" + listTaille.get(y) + "///" + colis.taille + "/" + colis.qte);

                if (listTaille.get(y).equals(colis.taille))
                {
                    Log.i("KEY", "VALUE I:EGALITE" + y);
                    cellColis.Ajout(colis.qte);
                    index = false;
                }
                else
                {
                    Log.i("KEY", "VALUE I:DIFFERENT ON CONTINU EGALITE" + y);
                    cellColis.Ajout(" ");
                    index = true;
                }
                y++;
            }



        }
        // Pads the last pack's row to the full width. With no pack rows, listTaille is empty and
        // the table has one column holding only the corner cell.
        for (int j = y; y < listTaille.size(); j++)
        {
            Log.i("KEY", "VALUE0 J:" + y);
            cellColis.Ajout(" ");
            y++;
        }

        colonneAxe.Ajout(tabColis, 5, 1);
        colonneAxe.Ajout(" ", 5, 1);
        // Ajout à la mise en page
        try
        {
            // keepTogether asks iText to start the whole totals block on a new page rather than
            // split it.
            tableauAxe.setKeepTogether(true);
            pdfDocument.add(tableauAxe);
            // Si le JPEG des CGV existe, le mettre à la suite
            if(afficheCgv)
            {
                // The terms-of-sale file name joins the language code and the company id, for
                // example "CGV_FR2.jpg", then "cgv_fr2.jpg" as a fallback.
                File fileCGV = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".jpg");
                File fileCGV2 = new File(appSession.getInstance().config.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/cgv_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".jpg");
                if (fileCGV.exists() || fileCGV2.exists())
                {
                    Image image=null;
                    if(fileCGV.exists())
                    {
                        try
                        {
                            image = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/CGV_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".jpg");
                        }
                        catch (Exception exc)
                        {
                            exc.printStackTrace();
                        }
                    }
                    else
                    {
                        try
                        {
                            image = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/cgv_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".jpg");
                        }
                        catch (Exception exc)
                        {
                            exc.printStackTrace();
                        }

                    }
                    PdfPTable _tabImg = new PdfPTable(new float[]{100});
                    _tabImg.setSpacingBefore(15);
                    _tabImg.setWidthPercentage(100);
                    PdfCellule cellImgTime = new PdfCellule(_tabImg);
                    cellImgTime.Ajout(image);
                    // The terms-of-sale image goes on its own page after the totals, in a
                    // one-column table at full width.
                    pdfDocument.newPage();
                    pdfDocument.add(_tabImg);
                }
            }
        }
        catch (DocumentException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The order of these calls matters. Articles come first because they fill Article, ListArticle
     * and lart. Sizes come next because they set IDTaille, which the tariff and quantity loaders
     * match on. Quantities come last: they overwrite TarifNet with the line's own price for
     * ordered sizes and accumulate montant and nbpiece.
     */
    private void chargerDonneesCommandeTarif()
    {
        chargerListeArticles();//GRILLE LIGNE
        chargerGrilleTaille();

        chargerGrilleTarif();
        chargerGrilleQuantitePrix();

    }

    /**
     * The order's billing address is used when its company name is set. Otherwise the address
     * fields of the customer record are used. Both branches end with the customer's mail line.
     */
    private PdfPTable getAdresseFacturation()
    {
        // TABLEAU EDITION ADRESSE FACTURATION
        PdfPTable tabAdrFact = new PdfPTable(1);
        tabAdrFact.setSpacingBefore(5);
        tabAdrFact.setWidthPercentage(100);
        PdfCellule colFact = new PdfCellule(tabAdrFact);
        CLICLIENTADRESSE adresseFact = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT, objCommande._entete.ID_ADRESSE_FACTURATION);
        if (adresseFact != null && adresseFact.ADR_RSOCIALE != null)
        {
            colFact.setCouleurFond(Color.WHITE);
            colFact.Ajout(scjChaine.Format(adresseFact.ADR_RSOCIALE, false));
            colFact.setStyle(Font.NORMAL);
            colFact.Ajout(scjChaine.Format(adresseFact.ADR_RSOCIALE2, false));
            colFact.Ajout(scjChaine.Format(adresseFact.ADR_ENSEIGNE, false));
            colFact.Ajout(scjChaine.Format(adresseFact.ADR_ADR1, false));
            colFact.Ajout(scjChaine.Format(adresseFact.ADR_ADR2, false));
            colFact.Ajout(scjChaine.Format(adresseFact.ADR_CP, false) + " " + scjChaine.Format(adresseFact.ADR_VILLE, false));
            colFact.Ajout(scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(adresseFact.ID_DOMAINE_PAYS, false)), false));
            colFact.Ajout((_activity.getMsg("msgMail") + ": " + scjChaine.Format(objClient._informations.CLI_MAIL, false)));
        }
        else
        {
            // CORRESPONDANCE ENTRE CLIENT ET ADRESSE FACT DANS CLIENT
            colFact.setCouleurFond(Color.WHITE);
            colFact.Ajout(objClient._informations.CLI_RSOCIALE + " " + objClient._informations.CLI_RSOCIALE2);
            colFact.setStyle(Font.NORMAL);
            colFact.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1, false));
            colFact.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2, false));
            colFact.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3, false));
            colFact.Ajout(scjChaine.Format(objClient._informations.CLI_CP, false) + " " + scjChaine.Format(objClient._informations.CLI_VILLE, false));
            colFact.Ajout(scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS))));
            colFact.Ajout((_activity.getMsg("msgMail") + ": " + scjChaine.Format(objClient._informations.CLI_MAIL, false)));
        }
        return tabAdrFact;

    }

    /**
     * Same choice as the billing address, using the order's delivery address id. This block has no
     * mail line.
     */
    private PdfPTable getAdresseLivraison()
    {
        // TABLEAU EDITION ADRESSE LIVRAISON
        PdfPTable tabAdrLivr = new PdfPTable(1);
        tabAdrLivr.setSpacingBefore(4);
        tabAdrLivr.setWidthPercentage(100);
        PdfCellule colLivr = new PdfCellule(tabAdrLivr);

        CLICLIENTADRESSE adresseLivr = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT, objCommande._entete.ID_ADRESSE_LIVRAISON);
        if (adresseLivr != null && adresseLivr.ADR_RSOCIALE != null)
        {
            colLivr.setCouleurFond(Color.WHITE);
            colLivr.Ajout(scjChaine.Format(adresseLivr.ADR_RSOCIALE, false));
            colLivr.setStyle(Font.NORMAL);
            colLivr.Ajout(scjChaine.Format(adresseLivr.ADR_RSOCIALE2, false));
            colLivr.Ajout(scjChaine.Format(adresseLivr.ADR_ENSEIGNE, false));
            colLivr.Ajout(scjChaine.Format(adresseLivr.ADR_ADR1, false));
            colLivr.Ajout(scjChaine.Format(adresseLivr.ADR_ADR2, false));
            colLivr.Ajout(scjChaine.Format(adresseLivr.ADR_CP, false) + " " + scjChaine.Format(adresseLivr.ADR_VILLE, false));
            colLivr.Ajout(scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(adresseLivr.ID_DOMAINE_PAYS, false)), false));
        }
        else
        {
            // CORRESPONDANCE ENTRE CLIENT ET ADRESSE LIVR DANS CLIENT
            colLivr.setCouleurFond(Color.WHITE);
            colLivr.Ajout(objClient._informations.CLI_RSOCIALE + " " + objClient._informations.CLI_RSOCIALE2);
            colLivr.setStyle(Font.NORMAL);
            colLivr.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1, false));
            colLivr.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2, false));
            colLivr.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3, false));
            colLivr.Ajout(scjChaine.Format(objClient._informations.CLI_CP, false) + " " + scjChaine.Format(objClient._informations.CLI_VILLE, false));
            colLivr.Ajout(scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS))));
        }
        return tabAdrLivr;
    }

    /**
     * List.contains compares with equals, so repeated delays are kept once before the ascending
     * sort.
     */
    private ArrayList<Long> getListeDate()
    {
        ArrayList<Long> Date = new ArrayList<>();
        for (GrilleArticle grille : Article)
        {
            if (!Date.contains(grille.Delai))
            {
                Date.add(grille.Delai);
            }
        }
        Collections.sort(Date);

        return Date;
    }

    /**
     * Sums the pieces and amounts of rows matching both the delay and the axis. The result is a
     * single entry whose key is the piece count and whose value is the amount, which is how
     * callers of these helpers read them.
     */
    private HashMap<Integer, Float> getMnt(Long dateDelai, String axe)
    {
        HashMap<Integer, Float> mnt = new HashMap<>();
        int nbpiece = 0;
        float montant = 0f;
        for (GrilleArticle grille : Article)
        {
            if (grille.Delai.equals(dateDelai) && grille.Axe3.equals(axe))
            {
                nbpiece += grille.nbpiece;
                montant += grille.montant;
            }
        }
        mnt.put(nbpiece, montant);
        return mnt;
    }

    /**
     * Same sum as getMnt but filtered on the delay alone. For example, two rows on one date with 4
     * and 6 pieces, at 40 and 66, give {10: 106.0}.
     */
    private HashMap<Integer, Float> getMntDelai(Long dateDelai)
    {
        HashMap<Integer, Float> mnt = new HashMap<>();
        int nbpiece = 0;
        float montant = 0f;
        for (GrilleArticle grille : Article)
        {
            if (grille.Delai.equals(dateDelai))
            {
                nbpiece += grille.nbpiece;
                montant += grille.montant;
            }
        }
        mnt.put(nbpiece, montant);
        return mnt;
    }

    /**
     *
     * @return devise
     */
    private String getDeviseSigle()
    {
        String strDeviseSigle = "";
        // RECUPERER LE SYMBOLE MONETAIRE POUR AFFICHER LE TARIF SELON LA DEVISE DE LA SOCIETE
        String strSQL = "select DEV_SIGLE " +
         "from par_devise " +
         "where ID_DOMAINE_DEVISE = " + objCommande._entete.ID_DOMAINE_DEVISE + " " +
         "and ID_SOCIETE=" + objCommande._entete.ID_SOCIETE + " " +
         "and (code_mov<>'S' or code_mov is null)";
        Cursor c = scjDB.execute(strSQL);
        if (c != null && c.getCount() > 0)
        {
            c.moveToFirst();
            strDeviseSigle = c.getString(c.getColumnIndex("DEV_SIGLE"));
        }
        c.close();
        return strDeviseSigle;
    }

    /**
     * Keeps the first occurrence of each Axe3 value in list order.
     */
    private ArrayList<String> getListeAxe()
    {
        ArrayList<String> Axe = new ArrayList<>();
        for (GrilleArticle grille : Article)
        {
            if (!Axe.contains(grille.Axe3))
                Axe.add(grille.Axe3);
        }

        return Axe;
    }

    /**
     * For example, rows of axis "X" with 10 pieces at 100.0 and 5 pieces at 60.0 give {15: 160.0}.
     */
    private HashMap<Integer, Float> getMntAxe(String axe)
    {
        HashMap<Integer, Float> mnt = new HashMap<>();
        int nbpiece = 0;
        float montant = 0f;
        for (GrilleArticle grille : Article)
        {
            if (grille.Axe3.equals(axe))
            {
                nbpiece += grille.nbpiece;
                montant += grille.montant;
            }
        }

        mnt.put(nbpiece, montant);
        return mnt;
    }



    /**
     * Sous fonction de préparation pour la création du PDF : chargement des articles de la commande
     */
    private void chargerListeArticles()
    {
        int idSaison = objCommande._entete.ID_DOMAINE_SAISON;


        Boolean saisieModifiable = true;


        if (objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R"))
        {
            saisieModifiable = false;
        }

        Cursor c = ARTARTICLE.getListArticleCommandeByAxeFam(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE, objCommande._entete.ID_DOMAINE_DEPOT, idSaison, saisieModifiable, true);
        // With no rows, Article stays empty and lart stays unset, and the lines section adds only its empty
        // table.
        if (c.getCount() != 0)
        {
            Article = new ArrayList<GrilleArticle>();
            c.moveToFirst();
            lart = "";
            int i = 0;
            do
            {
                GrilleArticle grille = new GrilleArticle();
                grille._id = c.getInt(c.getColumnIndex("_id"));
                grille.Ligne = c.getInt(c.getColumnIndex("ID_LIGNE"));
                grille.Grille = c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
                grille.Modele = c.getInt(c.getColumnIndex("ID_MODELE"));
                grille.CodeModele = c.getString(c.getColumnIndex("CODE_MODELE"));
                grille.LibelleModele = c.getString(c.getColumnIndex("MOD_LIBELLE_LONG"));

                grille.Libelle = c.getString(c.getColumnIndex("ART_LIBELLE_COLORIS"));
                grille.LIG = c.getString(c.getColumnIndex("CODE_COLORIS"));
                // Drops the first character and the last two: "A12345XY" gives "12345". A code
                // shorter than three characters makes substring throw.
                grille.Code = c.getString(c.getColumnIndex("CODE_ARTICLE")).substring(1, c.getString(c.getColumnIndex("CODE_ARTICLE")).length() - 2);

                String famille = " ";
                if (c.getString(c.getColumnIndex("LIB_FAMILLE")) != null)
                    famille = c.getString(c.getColumnIndex("LIB_FAMILLE"));
                grille.Famille = famille;
                String Axe = " ";
                // LIB_FAMILLE, LIB_AXE and LIB_AXE3 fall back to a single space when null.
                // LIB_AXE2 is stored as read.
                if (c.getString(c.getColumnIndex("LIB_AXE")) != null)
                    Axe = c.getString(c.getColumnIndex("LIB_AXE"));
                grille.Axe = Axe;
                grille.Axe2 = c.getString(c.getColumnIndex("LIB_AXE2"));
                String Axe3 = " ";
                if (c.getString(c.getColumnIndex("LIB_AXE3")) != null)
                    Axe3 = c.getString(c.getColumnIndex("LIB_AXE3"));
                grille.Axe3 = Axe3;
                grille.GroupPdf = c.getString(c.getColumnIndex("LIB_AXE3")) + c.getString(c.getColumnIndex("MOD_LIBELLE_LONG")) + c.getString(c.getColumnIndex("CODE_MODELE")) + c.getString(c.getColumnIndex("ID_DOMAINE_GRILLE")) + c.getString(c.getColumnIndex("ART_LIBELLE_COLORIS"));
                if (tri.equals("Code"))
                    grille.GroupPdf = c.getString(c.getColumnIndex("LIB_AXE3")) + c.getString(c.getColumnIndex("MOD_LIBELLE_LONG")) + c.getString(c.getColumnIndex("CODE_MODELE")) + c.getString(c.getColumnIndex("ID_DOMAINE_GRILLE")) + c.getString(c.getColumnIndex("ART_LIBELLE_COLORIS"));
                else
                    grille.GroupPdf = c.getString(c.getColumnIndex("LIB_AXE3")) + (c.getInt(c.getColumnIndex("ID_LIGNE")) + 1000) + c.getString(c.getColumnIndex("CODE_MODELE")) + c.getString(c.getColumnIndex("ID_DOMAINE_GRILLE")) + c.getString(c.getColumnIndex("ART_LIBELLE_COLORIS"));
                grille.isColis = (c.getInt(c.getColumnIndex("ART_COLIS")) > 0);
                grille.Saison = objCommande._entete.ID_DOMAINE_SAISON;
                grille.pathImage = appSession.getInstance().config.getProperty("carte_sd")+ "/VISUELS/Articles/IMG/VIGNETTE/" + c.getString(c.getColumnIndex("VIGNETTE"));
                grille.Delai = c.getLong(c.getColumnIndex("DET_DATE_DELAI"));
                grille.Variante = c.getString(c.getColumnIndex("LIBVAR"));
                lart += grille._id + ",";
                // i equals the current size of the list, so this adds at the end.
                Article.add(i, grille);
                // A second row for the same _id joins the existing list, so all rows of one
                // article are reached from a single lookup.
                if (ListArticle.containsKey(grille._id))
                {
                    ListArticle.get(grille._id).add(grille);
                }
                else
                {
                    List<GrilleArticle> grilleArticles = new ArrayList<GrilleArticle>();
                    grilleArticles.add(grille);
                    ListArticle.put(grille._id, grilleArticles);
                }
                i++;
            }
            while (c.moveToNext());
            // Removes the trailing comma. For example, "12,15," becomes "12,15".
            lart = lart.substring(0, lart.length() - 1);
        }
        c.close();
    }

    /**
     * Fills the size arrays from a cursor ordered by article and grid. The index restarts at 0
     * whenever the article or grid changes and counts up while they stay the same. Each _id
     * returned must be a key of ListArticle. Every GrilleArticle of that article with the same
     * grid receives the size, so rows of one article sharing a grid share the layout.
     */
    private void chargerGrilleTaille()
    {
        Cursor c = ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, true);
        
        if (c != null && c.getCount() > 0)
        {
            c.moveToFirst();
            int idArtPrec = 0;
            int idGrillePrec = 0;
            int indiceTaille = 0;
            do
            {
                int idArticle = c.getInt(c.getColumnIndex("_id"));
                int idGrille = c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
                String taille = c.getString(c.getColumnIndex("CODE_TAILLE"));
                int idTaille = c.getInt(c.getColumnIndex("domainetaille"));
                int talAut = c.getInt(c.getColumnIndex("SKU_AUTORISATION"));
                // Trace: rows (12, grid 3, "38"), (12, 3, "39"), (15, 3, "38"). The first row is
                // new, so it is written at index 0 and the counter becomes 1. The second is
                // written at index 1. The third starts over at 0.
                if (idArticle == idArtPrec && idGrille == idGrillePrec)
                {

                    for (GrilleArticle grille : ListArticle.get(idArticle))
                    {
                        if (idGrille == grille.Grille)
                        {
                            grille.Taille[indiceTaille] = taille;
                            grille.IDTaille[indiceTaille] = idTaille;
                            grille.TailleAutorise[indiceTaille] = talAut;
                        }
                    }


                }
                else
                {

                    for (GrilleArticle grille : ListArticle.get(idArticle))
                    {
                        if (idGrille == grille.Grille)
                        {
                            grille.Taille[0] = taille;
                            grille.IDTaille[0] = idTaille;
                            grille.TailleAutorise[0] = talAut;
                        }
                    }
                    idArtPrec = idArticle;
                    idGrillePrec = idGrille;
                    indiceTaille = 0;

                }
                indiceTaille++;
            }
            while (c.moveToNext());
        }
        c.close();
 
    }

    /**
     * Sets the gross price, net price, retail price, negotiated price and discount for each size,
     * matched by size id over the whole IDTaille array. Both branches write the same way. Every
     * GrilleArticle of the article with the same grid receives the values.
     */
    private void chargerGrilleTarif()
    {
        Cursor c = ARTARTICLE.getGrilleTarif(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, objCommande._entete.ID_DOMAINE_TARIF, objCommande._entete.ID_DOMAINE_TARIF_PVC);
        c.moveToFirst();
        if (c.getCount() > 0)
        {
            int idArtPrec = 0;
            int idGrillePrec = 0;
            do
            {
                int idArticle = c.getInt(c.getColumnIndex("_id"));
                int idGrille = c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));

                // Prix net : si ATS_PU est vide ou à 0, on applique la remise au tarif
                String tarifBrut = c.getString(c.getColumnIndex("TAR_PU"));
                String pvc = c.getString(c.getColumnIndex("TAR_PVC"));
                String value = c.getString(c.getColumnIndex("ATS_PU"));
                String TAUX_REMISE = c.getString(c.getColumnIndex("ATS_REMISE"));
                if (value == null || value.equals("0"))
                {
                    // If ATS_PU is missing or "0" and both the discount and the gross price exist,
                    // the net price is the gross price minus the discount percentage: 80 with 25
                    // gives "60.0" through String.valueOf. If either is null, the gross price is
                    // used. If everything is null, the value is "0".
                    if (TAUX_REMISE != null && tarifBrut != null)
                    {
                        float remise = Float.parseFloat(TAUX_REMISE);
                        Float tar = Float.valueOf(Float.parseFloat(tarifBrut));
                        float reduit = tar * (1 - remise / 100);
                        value = String.valueOf(reduit);
                    }
                    else
                    {
                        value = tarifBrut;
                    }

                }
                if (value == null)
                    value = "0";
                int idTaille = c.getInt(c.getColumnIndex("taille"));
                if (idArticle == idArtPrec && idGrille == idGrillePrec)
                {

                    for (GrilleArticle grille : ListArticle.get(idArticle))
                    {
                        if (idGrille == grille.Grille)
                        {
                            for (int j = 0; j < grille.IDTaille.length; j++)
                            {
                                if (grille.IDTaille[j] == idTaille)
                                {
                                    grille.TarifBrut[j] = scjNum.FormatDecimalDb(tarifBrut, false);
                                    grille.TarifNet[j] = value;
                                    grille.Pvc[j] = scjNum.FormatDecimalDb(pvc,false);
                                    grille.PrixNegocie[j] = value;
                                    grille.TauxRemise[j] = TAUX_REMISE;
                                }

                            }
                        }
                    }


                }
                else
                {

                    for (GrilleArticle grille : ListArticle.get(idArticle))
                    {
                        if (idGrille == grille.Grille)
                        {
                            for (int j = 0; j < grille.IDTaille.length; j++)
                            {
                                if (grille.IDTaille[j] == idTaille)
                                {
                                    grille.TarifBrut[j] = scjNum.FormatDecimalDb(tarifBrut, false);
                                    grille.TarifNet[j] = value;
                                    grille.Pvc[j] = scjNum.FormatDecimalDb(pvc,false);
                                    grille.PrixNegocie[j] = value;
                                    grille.TauxRemise[j] = TAUX_REMISE;
                                }

                            }
                        }
                    }
                    idArtPrec = idArticle;
                    idGrillePrec = idGrille;

                }
            }
            while (c.moveToNext());
        }
        c.close();
    }

    /**
     * Unlike the tariff loader, this matches the line id as well as the grid, so each order line
     * gets only its own quantities. For every size whose id matches, it overwrites the label, the
     * quantity, the net price with DET_PU and the discount, and adds quantity times price to
     * montant.
     */
    private void chargerGrilleQuantitePrix()
    {
        Cursor c = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_COMMANDE, lart);
        
        c.moveToFirst();
        if (c.getCount() > 0)
        {
            int idArtPrec = 0;
            int idGrillePrec = 0;
            do
            {
                int idArticle = c.getInt(c.getColumnIndex("_id"));
                int idLigne = c.getInt(c.getColumnIndex("ID_LIGNE"));
                int idGrille = c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
                String taille = c.getString(c.getColumnIndex("CODE_TAILLE"));
                String value = c.getString(c.getColumnIndex("DET_QUANTITE"));
                String tarif = c.getString(c.getColumnIndex("DET_PU"));
                String TAUX_REMISE = c.getString(c.getColumnIndex("DET_TAUX_REMISE"));

                int idTaille = c.getInt(c.getColumnIndex("taille"));
                if (idArticle == idArtPrec && idGrille == idGrillePrec)
                {

                    for (GrilleArticle grille : ListArticle.get(idArticle))
                    {
                        if (grille.Ligne == idLigne && grille.Grille == idGrille)
                        {
                            for (int j = 0; j < grille.IDTaille.length; j++)
                            {
                                if (grille.IDTaille[j] == idTaille)
                                {
                                    grille.Taille[j] = taille;
                                    grille.Quantite[j] = value;
                                    grille.TarifNet[j] = tarif;
                                    grille.TauxRemise[j] = TAUX_REMISE;
                                    // For example, a quantity of "3" at "45.5" adds 136.5 to
                                    // montant. This uses the DET_PU just stored, not the tariff
                                    // loaded earlier.
                                    grille.montant += Integer.valueOf(value) * Float.valueOf(grille.TarifNet[j]);
                                }


                            }
                            // Runs once per matching GrilleArticle after the size loop, so each
                            // cursor row's quantity is counted once in nbpiece even if it matched
                            // no size.
                            if (value != null)
                                grille.nbpiece += Integer.valueOf(value);
                        }
                    }


                }
                else
                {

                    for (GrilleArticle grille : ListArticle.get(idArticle))
                    {
                        if (grille.Ligne == idLigne && grille.Grille == idGrille)
                        {
                            for (int j = 0; j < grille.IDTaille.length; j++)
                            {
                                if (grille.IDTaille[j] == idTaille)
                                {
                                    grille.Taille[j] = taille;
                                    grille.Quantite[j] = value;
                                    grille.TarifNet[j] = tarif;
                                    grille.TauxRemise[j] = TAUX_REMISE;
                                    grille.montant += Integer.valueOf(value) * Float.valueOf(grille.TarifNet[j]);
                                }


                            }
                            if (value != null)
                                grille.nbpiece += Integer.valueOf(value);
                        }
                    }
                    idArtPrec = idArticle;
                    idGrillePrec = idGrille;

                }
            }
            while (c.moveToNext());
        }
        c.close();
    }

    /**
     * Reads each pack composition row into a legendeColis and collects the distinct size labels in
     * first-seen order. The caller sorts listTaille afterwards. listTaille is replaced with a new
     * empty list before the query, so an empty cursor leaves it empty.
     */
    private ArrayList<legendeColis> chargerGrilleQuantiteListColis()
    {
        ArrayList<legendeColis> quantiteTaille = new ArrayList<>();
        listTaille = new ArrayList<>();
        Cursor c = ARTCOLIS.getTableauQuantiteTailleColis(lart, objCommande._entete.ID_DOMAINE_SAISON, objCommande._entete.ID_SOCIETE);
        
        if (c != null && c.getCount() > 0)
        {
            Log.i("Colis", "Count:" + c.getCount());
            c.moveToFirst();
            do
            {
                Log.i("Cursor", "variante:" + c.getString(c.getColumnIndex("CODE_VARIANTE")).toString());
                String idColis = c.getString(c.getColumnIndex("CODE_VARIANTE"));
                String domaineTaile = c.getString(c.getColumnIndex("DOM_LIBELLE")).toString();
                String quantite = c.getString(c.getColumnIndex("COL_QTE_COMPOSANT")).toString();

                legendeColis row = new legendeColis(idColis, domaineTaile, quantite);
                quantiteTaille.add(row);
                if (!listTaille.contains(domaineTaile))
                    listTaille.add(domaineTaile);
            }
            while (c.moveToNext());
        }
        c.close();
        return quantiteTaille;
    }
}
