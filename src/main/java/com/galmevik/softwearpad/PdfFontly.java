/*
 * Renders one order as an A4 PDF with iText, and building the object immediately writes the file
 * under the configured storage root's TRAVAIL folder, named after the order. Creer runs the
 * sections in a fixed order: company header, delivery and billing addresses, client and order
 * details, the line grid, then totals, the per-axis summary, comments, signature, legal notes and
 * optional terms pages. The line grid and the summary share state built by the charger* loaders.
 * Article and ListArticle hold one GrilleArticle per order line, filled in passes keyed by article
 * id, grid and size id, and lart lists the article ids for the later queries. Each section calls
 * PdfCellule style setters before the Ajout calls they are meant to affect.
 */
package com.galmevik.softwearpad;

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
import com.galmevik.extended.ARTMODELE;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CDETYPECOMMENTAIRE;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLICREGLEMENT;
import com.galmevik.extended.CLIMODEPAIEMENT;
import com.galmevik.extended.CLITYPEPORT;
import com.galmevik.extended.PARPAYS;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdfFontly {
    /**
     * Supplies localized labels through getMsg and the Android context that scjDate.Format is
     * given.
     */
    private scjActivity _activity;
    private Document pdfDocument ;
    private PdfWriter pdfWriter ;
    private COMMANDE objCommande;
    private CLIENT objClient;
    /**
     * Decides whether terms-of-sale image pages are appended after the totals table.
     */
    private Boolean afficheCgv;
    /**
     * Inserted into the terms image file names as given for the CGV_ spellings and lower-cased for
     * the cgv_ spellings.
     */
    private String strCodeLangue = "";//Fr ou En
    /**
     * Maps an article _id to every GrilleArticle built for it, so an article ordered on several
     * order lines gets one entry per line; the size, tariff and quantity loaders update rows
     * through this map.
     */
    private HashMap<Integer,List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();
    /**
     * Comma-separated article ids of the order, built by chargerListeArticles and passed to the
     * size, tariff and quantity queries.
     */
    private String lart;
    /**
     * One GrilleArticle per row of the article cursor, in cursor order; the line grid selects from
     * it by axis and model code, and the summary re-sorts it by axis.
     */
    private ArrayList<GrilleArticle> Article = new ArrayList<GrilleArticle>();
    /**
     * Models of the order in the order the model cursor returns them, walked by the line grid to
     * print axis headers; stays null when that cursor has no rows.
     */
    private ArrayList<PdfFontly.GrilleModele> listeModele;

    /**
     * Constructing the object writes the PDF at once through Creer, so no further call is needed;
     * the order is loaded from idCom and the client from that order's ID_CLIENT.
     */
    public PdfFontly(scjActivity activity, Integer idCom, Boolean cgv){
        _activity = activity;
        objCommande =  new COMMANDE(idCom);
        objClient = new CLIENT(objCommande._entete.ID_CLIENT);
        afficheCgv = cgv;
        Creer();
    }

    /**
     * Sections must run in this order: lignesCommande fills Article through
     * chargerDonneesCommandeTarif, and totalCommandeLigne later reads Article for the per-axis
     * summary. Any exception escaping a section stops the remaining ones, is printed, and close
     * still runs afterwards, so the file keeps whatever had been added.
     */
    public void Creer(){


        // Same path the writer uses below: storage root from the session config, then /TRAVAIL/,
        // the order's file name and .pdf.
        File f = new File(appSession.getInstance().config.getProperty("carte_sd") +"/TRAVAIL/"+ objCommande.getNomFichier() +".pdf" );
        // For statuses T and R an existing PDF is kept as it is; any other status regenerates the
        // file, and the FileOutputStream overwrites the previous one.
        if(f.exists() && ((objCommande._entete.CDE_STATUT.equals("T")) || (objCommande._entete.CDE_STATUT.equals("R")))){
            return;
        }
        // A4 with margins in points: 30 left and right, 15 at the top and 40 at the bottom.
        pdfDocument = new Document(PageSize.A4, 30f, 30f, 15f, 40f);

        try {

            pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(appSession.getInstance().config.getProperty("carte_sd") +"/TRAVAIL/"+ objCommande.getNomFichier() +".pdf" ));
            // PageModeUseOutlines asks the viewer to open the file with its outline panel shown.
            pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);

            PdfPageEvent event = new PdfPageEvent();

            pdfWriter.setPageEvent(event);

            // The page event is registered before open, as iText needs for events to apply from
            // the first page; the footer text is set on it just after opening.
            pdfDocument.open();
            event.setFooter(" SAS au capital de 100 000,00 \u0402");
            informationCommande();
            adressesCommande();
            informationClient();
            lignesCommande();
            totalCommandeLigne();
        } catch (Exception e) {

            e.printStackTrace();
        }
        this.pdfDocument.close();

    }

    /**
     * Builds the top header as a three-column table (35/30/35 percent): a blank cell, the company
     * logo or a blank in the middle, another blank, then address and registration lines each
     * passed 3, the table's column count, so each fills its own row.
     */
    private void informationCommande(){
        PdfPTable tblEntete = new PdfPTable(new float[] { 35, 30, 35 });
        tblEntete.setWidthPercentage(100);
        PdfCellule Cellule = new PdfCellule(tblEntete);
        Cellule.Ajout(" ");
        // Centre alignment is set after the first blank cell, so it applies to the logo cell and
        // the cells after it.
        Cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
        // Two spellings of the logo name are tried, logoPdf_ and logopdf_ followed by the company
        // id, so either capitalization found on storage is accepted; the first spelling wins when
        // both exist.
        File filelogo = new File(appSession.getInstance().config.getProperty("carte_sd") +"VISUELS/Articles/IMG/VIGNETTE/logoPdf_"+ objCommande._entete.ID_SOCIETE +".png");
        File filelogo2 = new File(appSession.getInstance().config.getProperty("carte_sd") +"VISUELS/Articles/IMG/VIGNETTE/logopdf_"+ objCommande._entete.ID_SOCIETE +".png");
        if(filelogo.exists() || filelogo2.exists()) {
            Image logo = null;
            if(filelogo.exists()) {
                try {
                    logo = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" + objCommande._entete.ID_SOCIETE + ".png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    logo = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") +"VISUELS/Articles/IMG/VIGNETTE/logopdf_"+ objCommande._entete.ID_SOCIETE +".png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A logo that fails to load still produces a blank cell, so the first row keeps its
            // three cells and the full-width lines below stay aligned.
            if (logo != null) {
                // scalePercent(15f) draws the image at 15 percent of its natural size: a
                // 1000-point-wide image prints 150 points wide.
                logo.scalePercent(15f);
                Cellule.Ajout(logo);
            } else {
                Cellule.Ajout(" ");
            }
        }else{
            Cellule.Ajout(" ");
        }
        Cellule.Ajout(" ");
        Cellule.setStyle(Font.BOLD);
        Cellule.Ajout("1 Rue Exemple",3,1);
        Cellule.Ajout("75001 PARIS CEDEX",3,1);
        Cellule.setStyle(Font.NORMAL);
        Cellule.Ajout("SIRET: 123456788910231 - APE: 4649Z - ID TVA: FR712458751214",3,1);
        Cellule.Ajout("T\u0439l\u0439phone: +33 1 00 00 00 00 - T\u0439l\u0439copie: 01 00 00 00 00",3,1);
        Cellule.Ajout("Mail: professionnels@fournisseur.example - www.fournisseur.example",3,1);
        try {
            // DocumentException from add is printed here instead of reaching Creer, so the next
            // sections still run.
            pdfDocument.add(tblEntete);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a bordered two-column box whose halves each hold a nested 20/30 label-value table.
     * The left one shows client code, order date, payment mode and transport type; the right one
     * the optional delivery date, payment terms, the assigned seller and the client's order
     * reference. Labels and values alternate, so each pair of Ajout calls fills one row.
     */
    private void informationClient() {
        PdfPTable tblClient0 = new PdfPTable(new float[] { 50, 50});
        tblClient0.setSpacingBefore(15f);
        tblClient0.setWidthPercentage(100);
        PdfCellule cellule = new PdfCellule(tblClient0);
        // Border 1 and padding 5 are set before the two nested tables are added, so both halves of
        // the box get them.
        cellule.EpaisseurBord(1f);
        cellule.Padding(5);
        PdfPTable tblClient = new PdfPTable(new float[] { 20, 30});
        tblClient.setWidthPercentage(100);
        PdfCellule entete = new PdfCellule(tblClient);
        entete.Ajout(_activity.getMsg("msgClientPdf") + " : ");
        entete.Ajout(objClient._informations.CODE_CLIENT);
        // If formatting the order date throws, the empty string is printed after the date label.
        String sDate = "";
        try {
            sDate = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        entete.Ajout(_activity.getMsg("msgDate") + " : ");
        entete.Ajout(sDate);
        entete.Ajout(_activity.getMsg("lblModePaiement") + ": ");
        entete.Ajout(CLIMODEPAIEMENT.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT));
        entete.Ajout("Type de transport:");
        entete.Ajout(CLITYPEPORT.getLibPort(objCommande._entete.ID_DOMAINE_TYPE_PORT));
        cellule.Ajout(tblClient);

        PdfPTable tblClient1 = new PdfPTable(new float[] { 20, 30});
        tblClient1.setWidthPercentage(100);
        PdfCellule entete1 = new PdfCellule(tblClient1);
        // The delivery date row is written only for a value above zero; label and value are added
        // together so the nested table keeps its two-column pairing.
        if(objCommande._entete.CDE_DATE_LIVRAISON_DEBUT > 0){
            String sDateLiv = " ";
            try {
                sDateLiv = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE_LIVRAISON_DEBUT.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            entete1.Ajout(_activity.getMsg("msgDateLivPdf") + " : ");
            entete1.Ajout(sDateLiv);
        }
        entete1.Ajout(_activity.getMsg("lblConditionReglement") + " : ");
        entete1.Ajout(CLICREGLEMENT.getLibConditionReglement(objCommande._entete.ID_DOMAINE_CREGLEMENT));
        // The seller is loaded by the order's ID_VENDEUR and shown as code, a dash, last name and
        // first name.
        VDRVENDEUR vdr = new VDRVENDEUR(objCommande._entete.ID_VENDEUR);
        entete1.Ajout(_activity.getMsg("msgSuivipar") + " : "); entete1.Ajout(vdr.CODE_VENDEUR + " - " +  vdr.VDR_NOM + " " + vdr.VDR_PRENOM);
        entete1.Ajout(_activity.getMsg("msgRefCommandePdf") + " : ");
        entete1.Ajout(objCommande._entete.CDE_REF_CLIENT);
        cellule.Ajout(tblClient1);
        try {
            pdfDocument.add(tblClient0);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the address block as a 48/4/48 table: a header row with the delivery label left, an
     * empty narrow gutter and the billing label right, a thin full-width spacer row, then both
     * address tables in framed cells separated by the borderless gutter.
     */
    private void adressesCommande() {
        PdfPTable tblAr= new PdfPTable(new float[] { 48, 4, 48 });
        tblAr.setSpacingBefore(15f);
        tblAr.setWidthPercentage(100);
        PdfCellule entete1 = new PdfCellule(tblAr);
        entete1.setStyle(Font.BOLD);
        entete1.setPaddingHaut(3);
        entete1.setPaddingBas(5);
        entete1.setCouleurFond(Color.WHITE);
        entete1.setCouleurPolice(Color.BLACK);
        entete1.setAlignementHorizontal(Element.ALIGN_CENTER);
        entete1.setAlignementVertical(Element.ALIGN_MIDDLE);
        // The semi-transparent grey background (alpha 120) and grey text apply to the two label
        // cells; white is set back for the gutter between them.
        entete1.setCouleurFond(Color.argb(120, 224, 224, 224));
        entete1.setCouleurPolice(Color.argb(120, 119, 119, 119));
        entete1.Ajout(_activity.getMsg("msgAdrLivPdf"));
        entete1.setCouleurFond(Color.WHITE);
        entete1.Ajout(" ");
        entete1.setCouleurFond(Color.argb(120, 224, 224, 224));
        entete1.Ajout(_activity.getMsg("msgAdrFactPdf"));
        entete1.setCouleurFond(Color.WHITE);
        entete1.Padding(2);
        // Font size 2 with padding 2 keeps the full-width blank row thin; size 8 is restored
        // before the address cells.
        entete1.setTaillePolice(2);
        entete1.Ajout(" ",3,1);
        entete1.setTaillePolice(8);
        PdfCellule entete2 = new PdfCellule(tblAr);
        // Each address cell gets border 1 and padding 5, while the gutter between them is added
        // with border 0, so only the two addresses are framed.
        entete2.EpaisseurBord(1f);
        entete2.Padding(5);
        // Delivery is added first so it lands in the left column under the delivery label,
        // matching the header order.
        entete2.Ajout(getAdresseLivraison());
        entete2.EpaisseurBord(0f);
        entete2.setCouleurFond(Color.WHITE);
        entete2.Ajout(" ");//colonne vide
        entete2.EpaisseurBord(1f);
        entete2.Padding(5);
        entete2.Ajout(getAdresseFacturation());
        try {
            pdfDocument.add(tblAr);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes a title row with the order number and today's date, loads the line data, then prints
     * a 15/85 table where each model gets, for every distinct net price, its code on the left and
     * a detail table on the right. When a model's axis differs from the previous model's, a grey
     * axis header spanning both columns comes first, so listeModele must keep models of one axis
     * together for each axis header to appear once.
     */
    private void lignesCommande(){
        PdfPTable tblLignes = new PdfPTable(new float[]{50,50});
        tblLignes.setWidthPercentage(100);
        tblLignes.setSpacingBefore(5f);
        PdfCellule cellule = new PdfCellule(tblLignes);
        cellule.Padding(5);
        cellule.setPaddingHaut(3);
        cellule.setStyle(Font.BOLD);
        cellule.setTaillePolice(8);
        cellule.setCouleurPolice(Color.BLACK);
        cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
        cellule.Ajout(_activity.getMsg("msgCommande") + " N\u00b0 " + objCommande._entete.ID_COMMANDE, 1,1);
        cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
        Calendar calendar = Calendar.getInstance();
        // Today's date is built as an eight-digit yyyyMMdd string, passed through Long and back,
        // then to scjDate.Format; if formatting throws, a single space follows the date label.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String sDateLiv = " ";
        try {
            sDateLiv = scjDate.Format(_activity.getBaseContext(), Long.valueOf(format.format(calendar.getTime()) ).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        cellule.Ajout(_activity.getMsg("msgDate") + " : " + sDateLiv, 1,1);
        try {
            pdfDocument.add(tblLignes);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // Must run before listeModele and Article are read below; it also fills the Article rows
        // that totalCommandeLigne summarises later.
        chargerDonneesCommandeTarif();
        PdfPTable tblDetail = new PdfPTable(new float[]{15, 85});
        tblDetail.setWidthPercentage(100);
        tblDetail.setSpacingBefore(5f);
        PdfCellule cellule2 = new PdfCellule(tblDetail);
        cellule2.Padding(5);
        cellule2.EpaisseurBord(1f);
        PdfPTable tblDetail1 = null;
        // With no models loaded no rows are added, and the empty detail table is still added to
        // the document.
        if(listeModele != null && listeModele.size() > 0) {
            String axe = "";
            // Relative widths of the seven detail columns: a narrow blank lead, the colour grid,
            // quantity, gross unit price, discount, net unit price and line total.
            float[] tab = new float[]{2, 55, 5, 10, 10, 10, 8};
            for(PdfFontly.GrilleModele m : listeModele){
                // Same axis as the previous model: no axis header, only the model's price blocks.
                if(axe.equals(m.Axe)){
                    ArrayList<String> listeColoris = getListeColoris(m.Axe, m.CODE);
                    ArrayList<GrilleArticle> listeModeleColoris = getListeModeleColoris(m.Axe, m.CODE);
                    int nbColoris = listeModeleColoris.size();
                    // Blocks are split by the distinct net prices found at any size across the
                    // model's colours. A model whose colours share one price at every size prints a
                    // single block.
                    ArrayList<String> listePrixNet = getNetToutesTailles(listeModeleColoris);
                    // Each block repeats the model code in the left cell and builds a fresh
                    // seven-column table headed by the model label and the column titles.
                    for(String detPu : listePrixNet) {
                        cellule2.setEpaisseurBordHaut(0.8f);
                        cellule2.setEpaisseurBordHaut(0f);
                        tblDetail1 = new PdfPTable(tab);
                        PdfCellule cellule3 = new PdfCellule(tblDetail1);
                        cellule2.setAlignementHorizontal(Element.ALIGN_LEFT);
                        cellule2.setCouleurFond(Color.WHITE);
                        cellule2.setCouleurPolice(Color.BLACK);
                        cellule2.EpaisseurBord(1f);
                        cellule2.Ajout(m.CODE);
                        //detail2
                        PdfPTable tblDetail21 = new PdfPTable(nbColoris);
                        tblDetail21.setWidthPercentage(100);
                        PdfCellule cellule4 = new PdfCellule(tblDetail21);
                        cellule3.Ajout(" ");
                        for (String coloris : listeColoris) {
                            cellule4.Ajout(coloris);
                        }
                        cellule3.setStyle(Font.NORMAL);
                        cellule3.Ajout(m.LIBELLE);
                        cellule3.setStyle(Font.NORMAL);
                        cellule3.setAlignementHorizontal(Element.ALIGN_RIGHT);
                        cellule3.Ajout(_activity.getMsg("msgQtePdf"));
                        cellule3.Ajout(_activity.getMsg("msgPUBRUTPdf"));
                        cellule3.Ajout(_activity.getMsg("msgRemise"));
                        cellule3.Ajout(_activity.getMsg("msgPUNETPdf"));
                        cellule3.Ajout(_activity.getMsg("lblNDFTOTAL"));
                        cellule3.setAlignementHorizontal(Element.ALIGN_LEFT);

                        // Size labels come from the first colour row only, so every colour of a
                        // model is read by the same size index; getTaille throws on a model with
                        // no rows.
                        String[] listeTaille = getTaille(listeModeleColoris);
                        HashMap<Integer, ArrayList<String>> listeAllPu = getAllBrut(listeModeleColoris);
                        HashMap<Integer, ArrayList<String>> listeAllRemise = getAllRemise(listeModeleColoris);

                        // Sizes with no label are skipped. Within a size, one row is printed for
                        // each distinct gross price among the colours, and each of these rows
                        // repeats the same colour grid and quantity.
                        for(int taille = 0; taille < listeTaille.length; taille ++) {
                            if (listeTaille[taille] != null) {
                                ArrayList<String> listePu = listeAllPu.get(taille);
                                ArrayList<String> listeRemise = listeAllRemise.get(taille);
                                for(int i = 0 ; i < listePu.size() ; i++) {
                                    cellule3.Ajout(" ");
                                    // The colour grid has 10 columns; each colour ordered at this
                                    // size at the block's net price adds a one-column cell with
                                    // its label in bold size 5 over its quantity in size 7.
                                    PdfPTable tbl = new PdfPTable(10);
                                    tbl.setWidthPercentage(100);
                                    PdfCellule celluleBody = new PdfCellule(tbl);
                                    celluleBody.setCouleurFond(Color.WHITE);
                                    celluleBody.setCouleurPolice(Color.BLACK);
                                    celluleBody.setEpaisseurBordGauche(0f);
                                    celluleBody.setEpaisseurBordBas(0f);
                                    celluleBody.setEpaisseurBordHaut(0f);
                                    celluleBody.setEpaisseurBordDroit(1f);
                                    // coloriscompose counts the colours placed in the grid, and
                                    // sommeQuantite adds their quantities for the row's quantity
                                    // column.
                                    int coloriscompose = 0, sommeQuantite = 0;
                                    for (int couleur = 0; couleur < nbColoris; couleur++) {
                                        PdfPTable tb = new PdfPTable(1);
                                        PdfCellule cl = new PdfCellule(tb);
                                        GrilleArticle g = listeModeleColoris.get(couleur);
                                        Log.i("PRICE", "price/tarif:" + detPu + "/" + g.TarifNet[taille]);
                                        // A colour belongs to this row only when its net price at
                                        // this size equals the block's price as text, so a colour
                                        // ordered at another net price shows in that other block.
                                        // The comparison is textual: "30" and "30.0" are two
                                        // different prices.
                                        if (g.TarifNet[taille].equals(detPu) && g.Quantite[taille] != null) {
                                            coloriscompose += 1;
                                            cl.setAlignementHorizontal(Element.ALIGN_CENTER);
                                            cl.setStyle(Font.BOLD);
                                            cl.setTaillePolice(5);
                                            cl.Ajout(g.Libelle);
                                            cl.setStyle(Font.NORMAL);
                                            cl.setTaillePolice(7);
                                            cl.Ajout(g.Quantite[taille]);
                                            // Quantities are strings parsed as integers; a
                                            // non-integer value throws NumberFormatException,
                                            // which reaches Creer and stops the PDF there.
                                            sommeQuantite += Integer.valueOf(g.Quantite[taille]);
                                            cl.setAlignementHorizontal(Element.ALIGN_LEFT);
                                            celluleBody.Ajout(tb);
                                        } else {
                                            cl.Ajout("NOK ");
                                            cl.Ajout("NOK ");
                                        }
                                    }
                                    //colonnes vide
                                    int c = coloriscompose % 10;
                                    // Pads the grid with blank cells to a multiple of 10, because
                                    // iText does not render an incomplete last row of a PdfPTable:
                                    // 3 colours give c = 3 and 7 blanks, 12 colours give c = 2 and
                                    // 8 blanks, and exactly 10 or 20 need none.
                                    if (c != 0) {//remplir
                                        int nbrmanquantes = 10 - c;
                                        for (int a = 0; a < nbrmanquantes; a++) {
                                            PdfPTable tb = new PdfPTable(1);
                                            PdfCellule cl = new PdfCellule(tb);
                                            cl.Ajout(" ");
                                            cl.Ajout(" ");
                                            celluleBody.Ajout(tb);
                                        }
                                    }

                                    cellule3.Ajout(tbl);

                                    cellule3.setAlignementHorizontal(Element.ALIGN_RIGHT);
                                    cellule3.Ajout(String.valueOf(sommeQuantite));
                                    // indexNetVal is the block's position in listePrixNet and also
                                    // selects from the distinct discounts at this size; when there
                                    // are fewer discounts than prices, the last one is used. With
                                    // prices [10, 8] and discounts [0], the 8 block has index 1,
                                    // which falls back to discount 0.
                                    int indexNetVal = listePrixNet.indexOf(detPu);
                                    Log.i("H/K",":"+ indexNetVal +"/"+ i +"->"+ listeRemise.size());
                                    // The gross price shown is the i-th distinct gross price at
                                    // this size, the one this row was created for.
                                    cellule3.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(listePu.get(i))));
                                    if (indexNetVal >= (listeRemise.size())) {
                                        cellule3.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(listeRemise.get(listeRemise.size() - 1),false)));
                                    } else {
                                        cellule3.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(listeRemise.get(indexNetVal),false)));
                                    }
                                    if (indexNetVal >= (listePrixNet.size()))
                                        cellule3.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(listePrixNet.get(listePrixNet.size() - 1), false)));
                                    else cellule3.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(listePrixNet.get(indexNetVal), false)));

                                    // The line total uses the block's net price, multiplied by
                                    // the summed quantity. For example, 3 pieces at 12.5 give
                                    // 37.5.
                                    Float tmp = scjNum.FormatDecimal(detPu, false) * sommeQuantite;
                                    cellule3.Ajout(scjNum.FormatDecimalDb(tmp));
                                    cellule3.setAlignementHorizontal(Element.ALIGN_LEFT);
                                }
                            }
                        }

                        // The finished block becomes the 85 percent cell beside the model code
                        // added at the start of the block.
                        cellule2.Ajout(tblDetail1);
                    }
                }else{
                    //ecrire le libelle de ce jeu
                    //colonne 2
                    if (!axe.equals("")) {
                        tblDetail1 = new PdfPTable(tab);
                        PdfCellule cellulefin = new PdfCellule(tblDetail1);
                    } else {
                        tblDetail1 = new PdfPTable(tab);
                        PdfCellule cellulefin = new PdfCellule(tblDetail1);
                    }

                    //detail 1
                    cellule2.setEpaisseurBordBas(0f);
                    // Records the new axis so the following models with the same axis take the
                    // first branch.
                    axe = m.Axe;
                    cellule2.setCouleurPolice(Color.BLACK);
                    cellule2.setAlignementHorizontal(Element.ALIGN_LEFT);
                    cellule2.setCouleurFond(Color.argb(120, 224, 224, 224));
                    cellule2.setCouleurPolice(Color.argb(120, 119, 119, 119));
                    cellule2.setAlignementHorizontal(Element.ALIGN_LEFT);
                    // The grey axis header is passed 2, the width of the detail table, so it takes
                    // a full row above the model's blocks.
                    cellule2.Ajout(m.Axe, 2, 1);
                    //recuperer les details commandes correspondants
                    cellule2.setAlignementHorizontal(Element.ALIGN_LEFT);
                    // White background and black text are restored so the code cells of the blocks
                    // below are not grey.
                    cellule2.setCouleurFond(Color.WHITE);
                    cellule2.setCouleurPolice(Color.BLACK);

                    ArrayList<String> listeColoris = getListeColoris(m.Axe, m.CODE);
                    ArrayList<GrilleArticle> listeModeleColoris = getListeModeleColoris(m.Axe, m.CODE);

                    int nbColoris = listeModeleColoris.size();

                    // From here the blocks are built as in the same-axis branch, so any change to
                    // the row layout has to be made in both branches for the two kinds of model to
                    // print alike.
                    ArrayList<String> listePrixNet = getNetToutesTailles(listeModeleColoris);
                    for (String detPu : listePrixNet) {
                        cellule2.setEpaisseurBordHaut(0.8f);
                        cellule2.setEpaisseurBordHaut(0f);
                        tblDetail1 = new PdfPTable(tab);
                        PdfCellule cellule3 = new PdfCellule(tblDetail1);
                        cellule2.setAlignementHorizontal(Element.ALIGN_LEFT);
                        cellule2.setCouleurFond(Color.WHITE);
                        cellule2.setCouleurPolice(Color.BLACK);
                        cellule2.EpaisseurBord(1f);
                        cellule2.Ajout(m.CODE);
                        PdfPTable tblDetail21 = new PdfPTable(nbColoris);
                        tblDetail21.setWidthPercentage(100);
                        PdfCellule cellule4 = new PdfCellule(tblDetail21);
                        cellule3.Ajout(" ");
                        for (String l : listeColoris) {
                            cellule4.Ajout(l + "PP");
                        }
                        cellule3.setStyle(Font.NORMAL);
                        cellule3.Ajout(m.LIBELLE);
                        cellule3.setStyle(Font.NORMAL);
                        cellule3.setAlignementHorizontal(Element.ALIGN_RIGHT);
                        cellule3.Ajout(_activity.getMsg("msgQtePdf"));
                        cellule3.Ajout(_activity.getMsg("msgPUBRUTPdf"));
                        cellule3.Ajout(_activity.getMsg("msgRemise"));
                        cellule3.Ajout(_activity.getMsg("msgPUNETPdf"));
                        cellule3.Ajout(_activity.getMsg("lblNDFTOTAL"));
                        cellule3.setAlignementHorizontal(Element.ALIGN_LEFT);

                        String[] listeTaille = getTaille(listeModeleColoris);
                        // Gross prices and discounts are gathered per size over all colours of the
                        // model, including colours with no quantity at that size.
                        HashMap<Integer, ArrayList<String>> listeAllPu = getAllBrut(listeModeleColoris);
                        HashMap<Integer, ArrayList<String>> listeAllRemise = getAllRemise(listeModeleColoris);

                        for (int taille = 0; taille < listeTaille.length; taille++) {
                            if (listeTaille[taille] != null) {
                                ArrayList<String> listePu = listeAllPu.get(taille);
                                ArrayList<String> listeRemise = listeAllRemise.get(taille);
                                for (int i = 0; i < listePu.size(); i++) {
                                    cellule3.Ajout(" ");
                                    PdfPTable tbl = new PdfPTable(10);
                                    tbl.setWidthPercentage(100);
                                    PdfCellule celluleBody = new PdfCellule(tbl);
                                    celluleBody.setCouleurFond(Color.WHITE);
                                    celluleBody.setCouleurPolice(Color.BLACK);
                                    celluleBody.setEpaisseurBordGauche(0f);
                                    celluleBody.setEpaisseurBordBas(0f);
                                    celluleBody.setEpaisseurBordHaut(0f);
                                    celluleBody.setEpaisseurBordDroit(1f);
                                    int sommeQuantite = 0, coloriscompose = 0;
                                    for (int couleur = 0; couleur < nbColoris; couleur++) {
                                        PdfPTable tb = new PdfPTable(1);
                                        PdfCellule cl = new PdfCellule(tb);
                                        GrilleArticle g = listeModeleColoris.get(couleur);
                                        Log.i("PRICE", "price/tarif:" + detPu + "/" + g.TarifNet[taille]);
                                        if (g.TarifNet[taille].equals(detPu) && g.Quantite[taille] != null) {
                                            coloriscompose += 1;
                                            cl.setAlignementHorizontal(Element.ALIGN_CENTER);
                                            cl.setStyle(Font.BOLD);
                                            cl.setTaillePolice(5);
                                            cl.Ajout(g.Libelle);
                                            cl.setStyle(Font.NORMAL);
                                            cl.setTaillePolice(7);
                                            cl.Ajout(g.Quantite[taille]);
                                            sommeQuantite += Integer.valueOf(g.Quantite[taille]);
                                            cl.setAlignementHorizontal(Element.ALIGN_LEFT);
                                            celluleBody.Ajout(tb);
                                        } else {
                                            cl.Ajout("NOK ");
                                            cl.Ajout("NOK ");
                                        }
                                    }
                                    //ce sont les colonnes manquantes
                                    int c = coloriscompose % 10;
                                    if (c != 0) {//remplir
                                        int nbrmanquantes = 10 - c;
                                        for (int a = 0; a < nbrmanquantes; a++) {
                                            PdfPTable tb = new PdfPTable(1);
                                            PdfCellule cl = new PdfCellule(tb);
                                            cl.Ajout(" ");
                                            cl.Ajout(" ");
                                            celluleBody.Ajout(tb);
                                        }
                                    }

                                    cellule3.Ajout(tbl);

                                    //quantité de la ligne
                                    cellule3.setAlignementHorizontal(Element.ALIGN_RIGHT);
                                    cellule3.Ajout(String.valueOf(sommeQuantite));
                                    int indexNetVal = listePrixNet.indexOf(detPu);
                                    Log.i("H/K", ":" + indexNetVal + "/" + i + "->" + listeRemise.size());
                                    cellule3.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(listePu.get(i))));
                                    if (indexNetVal >= (listeRemise.size())) {
                                        cellule3.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(listeRemise.get(listeRemise.size() - 1), false)));
                                    } else {
                                        cellule3.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(listeRemise.get(indexNetVal), false)));
                                    }
                                    if (indexNetVal >= (listePrixNet.size()))
                                        cellule3.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(listePrixNet.get(listePrixNet.size() - 1), false)));
                                    else
                                        cellule3.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(listePrixNet.get(indexNetVal), false)));
                                    //montant de la ligne
                                    Float tmp = scjNum.FormatDecimal(detPu, false) * sommeQuantite;
                                    cellule3.Ajout(scjNum.FormatDecimalDb(tmp));
                                    cellule3.setAlignementHorizontal(Element.ALIGN_LEFT);
                                }
                            }
                        }

                        cellule2.Ajout(tblDetail1);
                    }
                }
            }
            cellule2.Ajout(tblDetail1);
        }
        try {
        // The detail table is added in one piece after all models, so a DocumentException here
        // loses the whole grid but not the totals that follow.
        pdfDocument.add(tblDetail);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds a five-column table (25/12/26/25/12) holding the totals row, the per-axis summary,
     * comments with the signature and the legal notes, then appends up to three terms-of-sale
     * images on their own pages when afficheCgv is set. It reads Article, so lignesCommande has to
     * run first.
     */
    private void totalCommandeLigne(){
        // The pattern groups thousands and prints at most two decimals, dropping trailing zeros:
        // 1234.5 prints as 1,234.5, with separators from the default locale.
        DecimalFormat df = new DecimalFormat("##,###.##");
        PdfPTable tblTotal = new PdfPTable(new float[]{25,12,26,25,12});
        tblTotal.setSpacingBefore(15f);
        tblTotal.setWidthPercentage(100);
        PdfCellule cellule = new PdfCellule(tblTotal);
        cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
        // Borders, padding and colours are set again before each Ajout because the settings carry
        // over to later cells; the quantity label and value form one grey box, as do the amount
        // label and value.
        cellule.setEpaisseurBordHaut(0.6f);
        cellule.setEpaisseurBordBas(0.6f);
        cellule.setEpaisseurBordGauche(0.6f);
        cellule.Padding(5);
        cellule.setPaddingHaut(3);
        cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
        cellule.setStyle(Font.BOLD);
        cellule.setCouleurPolice(Color.WHITE);
        cellule.Ajout(_activity.getMsg("msgQuantitePdf"));
        cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
        cellule.setEpaisseurBordHaut(0.6f);
        cellule.setEpaisseurBordDroit(0.6f);
        cellule.Padding(5);
        cellule.setPaddingHaut(3);
        cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
        cellule.setStyle(Font.BOLD);
        cellule.setCouleurPolice(Color.WHITE);
        cellule.Ajout(df.format(objCommande._entete.CDE_QUANTITE));
        cellule.setEpaisseurBordHaut(0f);
        cellule.setEpaisseurBordDroit(0f);
        cellule.Padding(5);
        cellule.setPaddingHaut(3);
        cellule.setCouleurFond(Color.WHITE);
        // A blank white cell in the third column separates the quantity box from the amount box.
        cellule.Ajout(" ");//colonne vide 1
        cellule.EpaisseurBord(0f);
        cellule.Padding(5);
        cellule.setPaddingHaut(3);
        cellule.setCouleurFond(Color.WHITE);
        cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
        cellule.setEpaisseurBordHaut(0.6f);
        cellule.setEpaisseurBordBas(0.6f);
        cellule.setEpaisseurBordGauche(0.6f);
        cellule.Padding(5);
        cellule.setPaddingHaut(3);
        cellule.setCouleurFond(Color.argb(120,119,119,119));
        cellule.setStyle(Font.BOLD);
        cellule.setCouleurPolice(Color.WHITE);
        cellule.Ajout(_activity.getMsg("msgMontantTotalPdf"));
        cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
        cellule.setEpaisseurBordHaut(0.6f);
        cellule.setEpaisseurBordBas(0.6f);
        cellule.setEpaisseurBordDroit(0.6f);
        cellule.Padding(5);
        cellule.setPaddingHaut(3);
        cellule.setCouleurFond(Color.argb(120,119,119,119));
        cellule.setStyle(Font.BOLD);
        cellule.setCouleurPolice(Color.WHITE);
        // Total is the order amount, minus the order discount rate applied to it, plus the service
        // amount: 1000 at a rate of 5 with 20 of service gives 1000 - 50 + 20 = 970. The per-line
        // amounts are not summed here.
        Float montanTot = objCommande._entete.CDE_MONTANT.floatValue() - (objCommande._entete.CDE_MONTANT.floatValue() * (objCommande._entete.CDE_TAUX_REMISE.floatValue() / 100f)) + objCommande._entete.CDE_MONTANT_SERVICE.floatValue();
        cellule.Ajout(scjNum.FormatDecimalDb(montanTot));
        cellule.setCouleurFond(Color.WHITE);
        cellule.EpaisseurBord(0f);
        cellule.Padding(5);
        cellule.setPaddingHaut(3);
        cellule.setCouleurFond(Color.WHITE);

        //tableau synthese
        sortSynthese sorter = new sortSynthese("Axe");
        Collections.sort(Article, sorter);
        ArrayList<String> listeAxe = getListeAxe();
        // Four columns: axis, quantity, amount and share of the order quantity, with one row per
        // axis and a totals row.
        PdfPTable tblSyn = new PdfPTable(4);
        tblSyn.setSpacingBefore(15f);
        tblSyn.setWidthPercentage(100);
        PdfCellule syn = new PdfCellule(tblSyn);
        syn.EpaisseurBord(0.6f);
        syn.setAlignementHorizontal(Element.ALIGN_CENTER);
        syn.setStyle(Font.BOLD);
        syn.Ajout(_activity.getMsg("lblAxe1"));
        syn.Ajout(_activity.getMsg("msgQuantite"));
        syn.Ajout(_activity.getMsg("msgMontant"));
        syn.Ajout(_activity.getMsg("msgPourcent"));
        syn.setStyle(Font.NORMAL);
        Float totalMontant = 0F;
        int totalQantite = 0;
        for(String a : listeAxe) {
            syn.Ajout(a);
            // getMnt returns a one-entry map used as a pair, the key being the axis piece count
            // and the value its amount, so the inner loop runs once per axis.
            HashMap<Integer, Float> list = getMnt(a);
            syn.setAlignementHorizontal(Element.ALIGN_RIGHT);
            for (Map.Entry<Integer, Float> p : list.entrySet()) {
                totalQantite += p.getKey();
                totalMontant += p.getValue();
                syn.Ajout(p.getKey().toString());
                syn.Ajout(scjNum.FormatDecimalDb(p.getValue()));
                // The share divides the axis quantity by the order header quantity: 30 pieces out
                // of 120 print 25. A header quantity of zero gives Infinity or NaN in float
                // arithmetic rather than an exception.
                syn.Ajout(scjNum.FormatDecimalDb(((float) p.getKey() / objCommande._entete.CDE_QUANTITE.floatValue() *100)));
            }
            syn.setAlignementHorizontal(Element.ALIGN_CENTER);
        }
        syn.setStyle(Font.BOLD);
        syn.Ajout(_activity.getMsg("msgID_TOTAUX"));
        syn.setAlignementHorizontal(Element.ALIGN_RIGHT);
        // Totals add the per-axis values; the percentage cell is the fixed text 100%, not a sum of
        // the shares.
        syn.Ajout(String.valueOf(totalQantite));
        syn.Ajout(scjNum.FormatDecimalDb(totalMontant));
        syn.Ajout("100%");
        syn.setStyle(Font.NORMAL);

        // The finished summary table is nested into the totals table across all five columns.
        cellule.Ajout(tblSyn,5,1);

        cellule.Ajout(" ",5,1);
        cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
        cellule.setStyle(Font.BOLD);
        cellule.Padding(5);
        cellule.setPaddingHaut(3);
        cellule.EpaisseurBord(0.6f);
        cellule.setCouleurPolice(Color.BLACK);
        cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
        // The comment label over three columns and the signature label over two form a header row;
        // the comment text and signature image fill the row below in the same split.
        cellule.Ajout(_activity.getMsg("msgCommentairePdf"),3,1);
        cellule.setCouleurPolice(Color.BLACK);
        cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
        cellule.Ajout(_activity.getMsg("msgSignaturePdf"),2,1);
        String commentaires = " ";
        // Only comments for which getTypeInterne returns false are printed, each followed by a
        // newline; the text starts with a space, so the cell still has content when no comment
        // qualifies.
        for (CDECOMMENTAIRE unCommentaire : objCommande._commentaires.getAllValue()) {
            if (!CDETYPECOMMENTAIRE.getTypeInterne(unCommentaire.ID_DOMAINE_TYPE_COMMENTAIRE)) {
                commentaires += unCommentaire.COM_OBSERVATION + "\n";
            }
        }
        cellule.Ajout(commentaires,3,1);
        //signature
        File signature = new File(appSession.getInstance().config.getProperty( "carte_sd" ) + "/SIGNATURES/" + objCommande._entete.ID_COMMANDE + ".jpg");
        if (signature.exists()) {

            Image signaturePng = null;

            try {
                signaturePng = Image.getInstance(appSession.getInstance().config.getProperty( "carte_sd" ) + "/SIGNATURES/" + objCommande._entete.ID_COMMANDE + ".jpg");

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (signaturePng != null) {
                signaturePng.scalePercent(15f);

                cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
                cellule.Ajout(signaturePng,2,1);
            } else {
                cellule.Ajout(" ",2, 1);
            }
        }else {
            cellule.Ajout(" ",2, 1);
        }

        //pied de page
        cellule.EpaisseurBord(0f);
        // Border 0 and a blank five-column row separate the framed area from the legal notes,
        // which follow in font size 6 with padding 1, each text fragment taking a full row.
        cellule.Ajout(" ",5,1);
        cellule.setStyle(Font.NORMAL);
        cellule.setTaillePolice(6);
        cellule.Padding(1);
        cellule.Ajout("Les marchandises restent notre propri\u0439t\u0439 jusqu'au paiement int\u0439gral suivant la loi n\u00b080335 du 12/05/1980. Elles sont prises et payables \u0430 Paris quel que soit le mode",5,1);
        cellule.Ajout(" de r\u0438glement et voyagent aux risques et p\u0439rils du destinataire. Juridiction exclusive du Tribunal de Commerce de Paris.",5,1);
        cellule.Ajout(" L'escompte financier de 2% n'est accord\u0439 qu'au r\u0438glement au comptant \u0430 r\u0439ception de facture pour un montant sup\u0439rieur\u0430 2000\u0402 H.T.",5,1);
        cellule.setStyle(Font.BOLD);
        cellule.Ajout("Au-del\u0430 de l'\u0439ch\u0439ance sera appliqu\u0439e une p\u0439nalit\u0439 \u0439gale \u0430 12% (taux de la BCE major\u0439 ajout\u0439 au taux de l'int\u0439r\u043at l\u0439gal major\u0439 \u0439galement) rajout\u0439 \u0430 cela l'indemnit\u0439 ",5,1);
        cellule.Ajout("forfaitaire pour frais de recouvrement en cas de retard de paiement, conform\u0439ment \u0430 l'article 121-II de la loi n\u00b0 2012-387 du 22 mars 2012. Cette indemnit\u0439 est ",5,1);
        cellule.Ajout("fix\u0439e \u0430 40\u0402 par le d\u0439cret n\u00b0 2012-1115 du 02 octobre 2012. Il vous sera factur\u0439 des frais pour toute modification de lettre de change \u0439chue ou LCR impay\u0439e. ",5,1);
        cellule.setStyle(Font.NORMAL);
        try {
            // setKeepTogether makes iText move the whole table to the next page instead of
            // splitting it, as long as it fits on one page.
            tblTotal.setKeepTogether(true);
            pdfDocument.add(tblTotal);
            if(afficheCgv) {
                // Terms images are searched under the logo folder as CGV_, CGV2_ and CGV3_ plus
                // the language code, company id and .bmp, each also in a lower-case spelling with
                // a lower-cased language code; the upper-case spelling wins when both exist.
                File cgv1 = new File(appSession.getInstance().config.getProperty( "carte_sd" ) + "VISUELS/Articles/IMG/VIGNETTE/CGV_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp");
                File cgv1low = new File(appSession.getInstance().config.getProperty( "carte_sd" ) + "VISUELS/Articles/IMG/VIGNETTE/cgv_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");
                // Page two is looked up only when a page-one file exists, and page three only when
                // a page-two file exists, so a gap in the numbering ends the sequence.
                if (cgv1.exists() || cgv1low.exists()) {
                    Image imgCgs1 = null;
                    if (cgv1.exists()) {
                        try {
                            imgCgs1 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            imgCgs1 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Each terms image sits alone in a one-column table, and newPage before add
                    // starts it on a fresh page.
                    float[] tab1 = new float[]{100};
                    PdfPTable tblCgvPage1 = new PdfPTable(tab1);
                    tblCgvPage1.setSpacingBefore(15f);
                    tblCgvPage1.setWidthPercentage(100);
                    PdfCellule cellCgvPage1 = new PdfCellule(tblCgvPage1);
                    cellCgvPage1.Ajout(imgCgs1);
                    //Nouvelle page
                    pdfDocument.newPage();
                    pdfDocument.add(tblCgvPage1);

                    //debut de seconde page
                    File cgv2 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV2_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp");
                    File cgv2low = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv2_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");
                    if(cgv2.exists() || cgv2low.exists()) {
                        Image imgCgs2 = null;
                        if (cgv2.exists()) {
                            try {
                                imgCgs2 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV2_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                imgCgs2 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv2_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        float[] tab12 = new float[]{100};
                        PdfPTable tblCgvPage2 = new PdfPTable(tab12);
                        tblCgvPage2.setSpacingBefore(15f);
                        tblCgvPage2.setWidthPercentage(100);
                        PdfCellule cellCgvPage2 = new PdfCellule(tblCgvPage2);
                        // A page-two file that fails to load adds no page, while page three is
                        // still looked up.
                        if (imgCgs2 != null) {
                            // Pages two and three are scaled to 75 percent, while the page-one
                            // image is added at its natural size.
                            imgCgs2.scalePercent(75f);

                            cellCgvPage2.Ajout(imgCgs2);
                            //Nouvelle page
                            pdfDocument.newPage();
                            pdfDocument.add(tblCgvPage2);
                        }

                        File cgv3 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV3_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp");
                        File cgv3low = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv3_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");
                        if(cgv3.exists() || cgv3low.exists()) {
                            Image imgCgs3 = null;

                            if (cgv3.exists()) {
                                try {
                                    imgCgs3 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV3_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    imgCgs3 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv3_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            float[] tab13 = new float[]{100};
                            PdfPTable tblCgvPage3 = new PdfPTable(tab13);
                            tblCgvPage3.setSpacingBefore(15f);
                            tblCgvPage3.setWidthPercentage(100);
                            PdfCellule cellCgvPage3 = new PdfCellule(tblCgvPage3);
                            if (imgCgs3 != null) {
                                imgCgs3.scalePercent(75f);

                                cellCgvPage3.Ajout(imgCgs3);
                                //Nouvelle page
                                pdfDocument.newPage();
                                pdfDocument.add(tblCgvPage3);
                            }
                        }
                    }
                }
            }
        } catch (DocumentException e) {
                e.printStackTrace();
            }

    }
    /**
     * Returns a one-column table with the billing address: the client address named by the order's
     * ID_ADRESSE_FACTURATION when it has a company name, otherwise the client's master record.
     * Each field goes through scjChaine.Format with false, and the last line joins postcode, town
     * and country label with spaces.
     */
    private PdfPTable getAdresseFacturation() {
        PdfPTable adresseCommande = new PdfPTable(1);
        adresseCommande.setSpacingBefore(5f);
        adresseCommande.setWidthPercentage(100);
        PdfCellule cdeAr = new PdfCellule(adresseCommande);
        CLICLIENTADRESSE unClient = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT, objCommande._entete.ID_ADRESSE_FACTURATION);
        // An address whose ADR_RSOCIALE is null falls back to the client's own details.
        if (unClient != null && unClient.ADR_RSOCIALE != null) {
            cdeAr.setStyle(Font.BOLD);
            cdeAr.setCouleurFond(Color.WHITE);
            cdeAr.Ajout(scjChaine.Format(unClient.ADR_RSOCIALE, false));
            cdeAr.setStyle(Font.NORMAL);
            cdeAr.Ajout(scjChaine.Format(unClient.ADR_ENSEIGNE, false));
            cdeAr.Ajout(scjChaine.Format(unClient.ADR_ADR1, false));
            cdeAr.Ajout(scjChaine.Format(unClient.ADR_ADR2, false));
            cdeAr.Ajout(scjChaine.Format(unClient.ADR_ADR3, false));
            cdeAr.Ajout(scjChaine.Format(unClient.ADR_CP, false) + " " + scjChaine.Format(unClient.ADR_VILLE, false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(unClient.ID_DOMAINE_PAYS, false)), false) + " ");
        } else {
            cdeAr.setStyle(Font.BOLD);
            cdeAr.setCouleurFond(Color.WHITE);
            cdeAr.Ajout(objClient._informations.CLI_RSOCIALE);
            cdeAr.setStyle(Font.NORMAL);
            // The client record has no shop-sign field, so a blank takes its place and both
            // variants print the same number of lines.
            cdeAr.Ajout(" ");
            cdeAr.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1, false));
            cdeAr.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2, false));
            cdeAr.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3, false));
            cdeAr.Ajout(scjChaine.Format(objClient._informations.CLI_CP, false) + " " + scjChaine.Format(objClient._informations.CLI_VILLE, false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS))) + " ");
        }
        return adresseCommande;
    }
    /**
     * Same layout as getAdresseFacturation, but reads ID_ADRESSE_LIVRAISON and uses 4 points of
     * spacing instead of 5; adressesCommande puts it in the left column.
     */
    private PdfPTable getAdresseLivraison(){
        PdfPTable adresseCommandeLiv = new PdfPTable(1);
        adresseCommandeLiv.setSpacingBefore(4f);
        adresseCommandeLiv.setWidthPercentage(100);
        PdfCellule cdeArLiv = new PdfCellule(adresseCommandeLiv);
        CLICLIENTADRESSE unClient = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT,objCommande._entete.ID_ADRESSE_LIVRAISON);
        if (unClient != null && unClient.ADR_RSOCIALE != null) {
            cdeArLiv.setStyle(Font.BOLD);
            cdeArLiv.setCouleurFond(Color.WHITE);
            cdeArLiv.Ajout(scjChaine.Format(unClient.ADR_RSOCIALE, false));
            cdeArLiv.setStyle(Font.NORMAL);
            cdeArLiv.Ajout(scjChaine.Format(unClient.ADR_ENSEIGNE, false));
            cdeArLiv.Ajout(scjChaine.Format(unClient.ADR_ADR1, false));
            cdeArLiv.Ajout(scjChaine.Format(unClient.ADR_ADR2, false));
            cdeArLiv.Ajout(scjChaine.Format(unClient.ADR_ADR3, false));
            cdeArLiv.Ajout(scjChaine.Format(unClient.ADR_CP, false) + " " + scjChaine.Format(unClient.ADR_VILLE, false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(unClient.ID_DOMAINE_PAYS, false)), false) + " ");
        } else {
            cdeArLiv.setStyle(Font.BOLD);
            cdeArLiv.setCouleurFond(Color.WHITE);
            cdeArLiv.Ajout(objClient._informations.CLI_RSOCIALE);
            cdeArLiv.setStyle(Font.NORMAL);
            cdeArLiv.Ajout(" ");
            cdeArLiv.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1, false));
            cdeArLiv.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2, false));
            cdeArLiv.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3, false));
            cdeArLiv.Ajout(scjChaine.Format(objClient._informations.CLI_CP, false) + " " + scjChaine.Format(objClient._informations.CLI_VILLE, false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS))) + " ");
        }
        return adresseCommandeLiv;
    }

    /**
     * Distinct axis labels of Article in first-seen order; after the sort in totalCommandeLigne
     * this is the sorted axis order.
     */
    private ArrayList<String> getListeAxe() {
        ArrayList<String> axe = new ArrayList<String>();
        for(GrilleArticle aD : Article){
            if (!axe.contains(aD.Axe)) axe.add(aD.Axe);
        }
        return axe;
    }
    /**
     * Size labels of the first row only; callers treat all rows of one model as sharing the grid,
     * and an empty list throws IndexOutOfBoundsException.
     */
    private String[] getTaille(ArrayList<GrilleArticle> article) { return article.get(0).Taille;}
    /**
     * For each size index of the first row's grid, the distinct net prices of all rows at that
     * index in row order, null included; getNetToutesTailles uses index 0 of it as a fallback.
     */
    private HashMap<Integer, ArrayList<String>> getAllNet(ArrayList<GrilleArticle> article){
        GrilleArticle gr = article.get(0);
        HashMap<Integer, ArrayList<String>> toute = new HashMap<Integer, ArrayList<String>>();
        for(int taille = 0; taille < gr.Taille.length; taille ++) {
            ArrayList<String> lesTarifs = new ArrayList<String>();
            for (GrilleArticle aD : article){
                if (lesTarifs.contains(aD.TarifNet[taille]) == false) lesTarifs.add(aD.TarifNet[taille]);
            }
            toute.put(taille, lesTarifs);
        }
        return toute;}
    /**
     * Distinct net prices over every ordered size of the model, in first-seen order.
     */
    private ArrayList<String> getNetToutesTailles(ArrayList<GrilleArticle> article){
        ArrayList<String> lesTarifs = new ArrayList<String>();
        // Example: colour A is at 10 for size 0 with quantity 2 and at 11 for size 1 with no
        // quantity; colour B is at 10 and 12, both ordered. The result is [10, 12], since 11 was
        // not ordered.
        for(int taille = 0; taille < article.get(0).Taille.length; taille ++) {
            if (article.get(0).Taille[taille] == null) continue;
            for (GrilleArticle aD : article)
                if (aD.Quantite[taille] != null && !lesTarifs.contains(aD.TarifNet[taille])) lesTarifs.add(aD.TarifNet[taille]);
        }
        // When no size carries a quantity, the distinct net prices of size index 0 are used, so
        // blocks are still printed from the first size's prices.
        if (lesTarifs.isEmpty()) return getAllNet(article).get(0);
        return lesTarifs;}
    /**
     * Distinct gross prices per size index across all rows; lignesCommande prints one row per
     * entry at each size.
     */
    private HashMap<Integer, ArrayList<String>> getAllBrut(ArrayList<GrilleArticle> article){
        GrilleArticle gr = article.get(0);
        HashMap<Integer, ArrayList<String>> toute = new HashMap<Integer, ArrayList<String>>();
        for(int taille = 0; taille < gr.Taille.length; taille ++) {
            ArrayList<String> lesTarifs = new ArrayList<String>();
            for (GrilleArticle aD : article){
                if (lesTarifs.contains(aD.TarifBrut[taille]) == false) lesTarifs.add(aD.TarifBrut[taille]);
            }
            toute.put(taille, lesTarifs);
        }
        return toute;}
    /**
     * Distinct discount rates per size index across all rows; lignesCommande picks one of them by
     * the block's position in the net price list.
     */
    private HashMap<Integer, ArrayList<String>> getAllRemise(ArrayList<GrilleArticle> article){
        GrilleArticle gr = article.get(0);
        HashMap<Integer, ArrayList<String>> toute = new HashMap<Integer, ArrayList<String>>();
        for(int taille = 0; taille < gr.Taille.length; taille ++) {
            ArrayList<String> lesTarifs = new ArrayList<String>();
            for (GrilleArticle aD : article){
                if (lesTarifs.contains(aD.TauxRemise[taille]) == false) lesTarifs.add(aD.TauxRemise[taille]);
            }
            toute.put(taille, lesTarifs);
        }
        return toute;}
    /**
     * Distinct colour labels for the axis and model. The detail loop reads each label from its own
     * getListeModeleColoris row, so rows sharing a label are all shown.
     */
    private ArrayList<String> getListeColoris(String Axe1,String code) {
        ArrayList<String> list = new ArrayList<String>();
        for(GrilleArticle a : Article){
            Log.i("LISTE COLORIS","axe/modele:"+a.Axe+"/"+a.CodeModele+"::"+Axe1+"/"+code);
            if((a.Axe.equals(Axe1))&&(a.CodeModele.equals(code))){
                if(!list.contains(a.Libelle))list.add(a.Libelle);
            }
        }
        return list;}
    /**
     * Every row with the given axis and model code, in Article order; unlike getListeColoris it
     * keeps rows that share a colour label, and its size sets the colour loop count in
     * lignesCommande.
     */
    private ArrayList<GrilleArticle> getListeModeleColoris(String Axe1,String code) {
        ArrayList<GrilleArticle> list = new ArrayList<GrilleArticle>();
        for(GrilleArticle a : Article){
            if((a.Axe.equals(Axe1))&&(a.CodeModele.equals(code))){
                list.add(a);
            }
        }
        return list;}
    /**
     * Sums the piece count and amount of every row of one axis, both accumulated by
     * chargerGrilleQuantitePrix, and returns them as a single-entry map keyed by the quantity.
     */
    private HashMap<Integer, Float> getMnt(String cat){
        HashMap<Integer, Float> m = new HashMap<Integer,Float>();
        int qte = 0; float mnt = 0F;
        for(GrilleArticle a : Article){
            if(a.Axe.equals(cat)){
                qte += a.nbpiece;
                mnt += a.montant ;}
        }
        m.put(qte,mnt);return m;
    }

    /**
     * One model of the order as read from the model cursor: database id, code, long label, axis
     * label (a space when the column is null) and grid id. As a non-static inner class, each
     * instance is tied to a PdfFontly.
     */
    public class GrilleModele{
        public int _id;
        public String CODE;
        public String LIBELLE;
        public String Axe;
        public int Grille;

        public GrilleModele(){

        }
        public GrilleModele(int id, String code, String libelle, String axee, int grille){
            this._id = id;
            this.CODE = code;
            this.LIBELLE = libelle;
            this.Axe = axee;
            this.Grille = grille;
        }
    }
    /**
     * Load order is required: chargerListeArticles builds the rows and lart, chargerGrilleTaille
     * places size ids in each row, chargerGrilleTarif finds slots by those ids, and
     * chargerGrilleQuantitePrix then overrides net price and discount with the order line values
     * for the ordered sizes.
     */
    private void chargerDonneesCommandeTarif(){

        chargerListeArticles();
        chargerGrilleTaille();
        chargerGrilleTarif();
        chargerGrilleQuantitePrix();
    }
    /**
     * Reads the order's models into listeModele and its article lines into Article and
     * ListArticle, and builds lart from the article ids.
     */
    private void chargerListeArticles(){

        //preparation de la liste des modeles d'une commande

        Cursor curModelCde = ARTMODELE.getListModeleCommandeByAxe(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE, objCommande._entete.ID_DOMAINE_SAISON);
        // listeModele is created only when the cursor has rows; otherwise it stays null and
        // lignesCommande prints no models.
        if (curModelCde != null && curModelCde.getCount() > 0) {
            listeModele = new ArrayList<GrilleModele>();
            curModelCde.moveToFirst();
            do{
                GrilleModele grillemodele = new GrilleModele();
                grillemodele._id = curModelCde.getInt(curModelCde.getColumnIndex("_id"));
                grillemodele.CODE = curModelCde.getString(curModelCde.getColumnIndex("CODE_MODELE"));
                grillemodele.LIBELLE = curModelCde.getString(curModelCde.getColumnIndex("MOD_LIBELLE_LONG"));
                // A null axis becomes a single space, the same substitution applied to Article
                // rows below, so axis comparisons between models and rows still match.
                if (curModelCde.getString(curModelCde.getColumnIndex("LIB_AXE")) == null){
                    grillemodele.Axe = " ";
                }else {
                    grillemodele.Axe = curModelCde.getString(curModelCde.getColumnIndex("LIB_AXE"));
                }
                grillemodele.Grille = curModelCde.getInt(curModelCde.getColumnIndex("ID_DOMAINE_GRILLE"));

                listeModele.add(grillemodele);
            }while (curModelCde.moveToNext());
        }
        if (curModelCde != null) curModelCde.close();

        // saisieEnCours is false for statuses T and R, the statuses for which Creer keeps an
        // existing PDF; this flag and sansStock, always true here, are passed to the article
        // query.
        Boolean saisieEnCours = true;
        if((objCommande._entete.CDE_STATUT.equals("T")) || (objCommande._entete.CDE_STATUT.equals("R"))){
            saisieEnCours = false;
        }
        Boolean sansStock = true;
        Cursor curArt = ARTARTICLE.getListArticleCommandeByAxeFam(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE, objCommande._entete.ID_DOMAINE_DEPOT, objCommande._entete.ID_DOMAINE_SAISON, saisieEnCours,sansStock);
        // Article is only refilled when the cursor has rows.
        if (curArt.getCount() != 0){
            Article = new ArrayList<GrilleArticle>();
            curArt.moveToFirst();
            lart = "";
            int i = 0;
            do{
                GrilleArticle GrilleA = new GrilleArticle();
                GrilleA._id = curArt.getInt(curArt.getColumnIndex("_id"));
                GrilleA.Ligne = curArt.getInt(curArt.getColumnIndex("ID_LIGNE"));
                GrilleA.Grille = curArt.getInt(curArt.getColumnIndex("ID_DOMAINE_GRILLE"));
                GrilleA.Modele = curArt.getInt(curArt.getColumnIndex("ID_MODELE"));
                GrilleA.CodeModele = curArt.getString(curArt.getColumnIndex("CODE_MODELE"));
                GrilleA.LibelleModele = curArt.getString(curArt.getColumnIndex("MOD_LIBELLE_LONG"));
                GrilleA.Libelle = curArt.getString(curArt.getColumnIndex("ART_LIBELLE_COLORIS"));
                GrilleA.LIG = curArt.getString(curArt.getColumnIndex("CODE_COLORIS"));
                GrilleA.Code = curArt.getString(curArt.getColumnIndex("CODE_ARTICLE"));
                GrilleA.Famille = curArt.getString(curArt.getColumnIndex("LIB_FAMILLE"));
                if (curArt.getString(curArt.getColumnIndex("LIB_AXE")) == null) {
                    GrilleA.Axe = " ";
                } else {
                    GrilleA.Axe = curArt.getString(curArt.getColumnIndex("LIB_AXE"));
                }
                GrilleA.Axe2 = curArt.getString(curArt.getColumnIndex("LIB_AXE2"));
                // GroupPdf concatenates axis, model code and colour code from the raw columns, so
                // a null axis contributes the text "null" here, unlike Axe.
                GrilleA.GroupPdf = curArt.getString(curArt.getColumnIndex("LIB_AXE")) + curArt.getString(curArt.getColumnIndex("CODE_MODELE")) + curArt.getString(curArt.getColumnIndex("CODE_COLORIS"));
                GrilleA.isColis = curArt.getInt(curArt.getColumnIndex("ART_COLIS")) > 0;
                GrilleA.Saison = objCommande._entete.ID_DOMAINE_SAISON;
                // The vignette path is the storage root, the vignette folder and the VIGNETTE
                // column value.
                GrilleA.pathImage = appSession.getInstance().config.getProperty( "carte_sd" ) +"/VISUELS/Articles/IMG/VIGNETTE/" + curArt.getString(curArt.getColumnIndex("VIGNETTE"));
                GrilleA.Delai = curArt.getLong(curArt.getColumnIndex("DET_DATE_DELAI"));
                GrilleA.Variante = curArt.getString(curArt.getColumnIndex("LIBVAR"));

                // lart collects every row's article id followed by a comma, and the last comma is
                // cut after the loop: ids 5, 7 and 7 give "5,7,7", with repeats kept.
                lart += GrilleA._id + ",";
                Article.add(i, GrilleA);
                // Rows with the same article id share one key, so an article on several order
                // lines gets several GrilleArticle entries that the later loaders all update.
                if(ListArticle.containsKey(GrilleA._id))
                {
                    ListArticle.get(GrilleA._id).add(GrilleA);
                }
                else
                {
                    ArrayList<GrilleArticle> lgrillea = new ArrayList<GrilleArticle>();
                    lgrillea.add(GrilleA);
                    ListArticle.put(GrilleA._id, lgrillea);
                }
                i++;
            }while (curArt.moveToNext());
            lart = lart.substring(0, lart.length() - 1);
        }
        curArt.close();
    }
    /**
     * Fills each row's Taille and IDTaille arrays by position from the size cursor, which must
     * list each article's sizes for a grid consecutively and in display order; the position
     * counter restarts at 0 whenever the article or grid changes.
     */
    private void chargerGrilleTaille(){

        Cursor curTaille = ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, true);
        if(curTaille != null && curTaille.getCount() > 0){
            curTaille.moveToFirst();
            // Starting from 0 and 0 does not disturb the first row: an article 0 with grid 0 would
            // take the continuation branch, but taille is also 0 then, so it still lands in slot
            // 0.
            int art_id_prec = 0;
            int grille_id_prec = 0;
            int taille = 0;
            do
            {
                int art_id = curTaille.getInt(curTaille.getColumnIndex("_id"));
                int grille_id = curTaille.getInt(curTaille.getColumnIndex("ID_DOMAINE_GRILLE"));
                String code_taille = curTaille.getString(curTaille.getColumnIndex("CODE_TAILLE"));
                int ID_taille = curTaille.getInt(curTaille.getColumnIndex("domainetaille"));
                // même article et même grille : taille suivante, sinon on repart de la première taille
                if ((art_id == art_id_prec) && (grille_id == grille_id_prec))

                {
                    // Example: rows (a1,g1,S), (a1,g1,M), (a1,g1,L), (a2,g1,S) write S, M and L to
                    // slots 0, 1 and 2 of a1 and S to slot 0 of a2. More sizes than the arrays
                    // hold would throw ArrayIndexOutOfBoundsException, which reaches Creer.
                    for (GrilleArticle g : ListArticle.get(art_id)){
                        if (grille_id == g.Grille){
                            g.Taille[taille] = code_taille;
                            g.IDTaille[taille] = ID_taille;
                        }
                    }
                }else
                {
                    // A new article or grid writes slot 0 and resets the counter; the increment
                    // below then points it at slot 1 for the next row.
                    for (GrilleArticle g : ListArticle.get(art_id)){
                        if (grille_id == g.Grille){
                            g.Taille[0] = code_taille;
                            g.IDTaille[0] = ID_taille;

                        }
                    }
                    art_id_prec = art_id;
                    grille_id_prec = grille_id;
                    taille = 0;
                }
                taille++;
            }while (curTaille.moveToNext());
        }
        curTaille.close();

    }
    /**
     * Sets gross price, net price, public price, negotiated price and discount on every row of an
     * article and grid, in the slot whose IDTaille equals the cursor's size id, so
     * chargerGrilleTaille must have run first; a size id with no matching slot is ignored.
     */
    private void chargerGrilleTarif() {
        //on charge la grille tarif
        Cursor cTarifSpec = ARTARTICLE.getGrilleTarifSpec(objCommande, lart);
        cTarifSpec.moveToFirst();
        if(cTarifSpec.getCount() > 0){
            int art_id_prec = 0;
            int grille_id_prec = 0;

            do {
                int art_id = cTarifSpec.getInt(cTarifSpec.getColumnIndex("_id"));
                int grille_id = cTarifSpec.getInt(cTarifSpec.getColumnIndex("ID_DOMAINE_GRILLE"));
                String s_tar_pu = cTarifSpec.getString(cTarifSpec.getColumnIndex("TAR_PU"));
                String s_tar_pvc = cTarifSpec.getString(cTarifSpec.getColumnIndex("TAR_PVC"));
                String s_ats_pu = cTarifSpec.getString(cTarifSpec.getColumnIndex("ATS_PU"));
                String s_ats_remise = cTarifSpec.getString(cTarifSpec.getColumnIndex("ATS_REMISE"));

                //Si ATS_PU est vide ou à 0, on calcule le PU net à partir de la remise et du PU de base
                if (s_ats_pu == null || s_ats_pu.equals("0")) {
                    if (s_ats_remise != null && s_tar_pu != null) {
                        float remise = Float.parseFloat(s_ats_remise);
                        // Example: TAR_PU 40 with ATS_REMISE 25 gives 40 × 0.75 = 30.0, stored as
                        // the string "30.0". Only the exact text "0" counts as zero, so "0.00" is
                        // kept as the net price; a non-numeric discount or price throws
                        // NumberFormatException.
                        s_ats_pu = String.valueOf(Float.valueOf(Float.parseFloat(s_tar_pu)) * (1 - (remise / 100)));
                    } else {
                        //sinon nous prenons le PU de base
                        s_ats_pu = s_tar_pu;
                    }
                }
                //aucun PU : on met 0
                if (s_ats_pu == null) {
                    s_ats_pu = "0";
                }

                //maintenant on met à jour le tarif pour la taille
                int ID_taille = cTarifSpec.getInt(cTarifSpec.getColumnIndex("taille"));
                // Both branches write the same fields; only the else branch records the new
                // article and grid, which does not change what is written.
                if ((art_id == art_id_prec) && (grille_id == grille_id_prec)) {
                    //on met le tarif uniquement pour la taille en cours
                    for (GrilleArticle g : ListArticle.get(art_id)) {
                        if (grille_id == g.Grille) {
                            for (int tailles = 0; tailles < g.IDTaille.length; tailles++) {
                                if (g.IDTaille[tailles] == ID_taille) {
                                    // Gross and public prices are reformatted with FormatDecimalDb
                                    // while the net price stays the raw or computed string;
                                    // lignesCommande compares net prices as text, so this format
                                    // decides how blocks split.
                                    g.TarifBrut[tailles] = scjNum.FormatDecimalDb(s_tar_pu, false);
                                    g.TarifNet[tailles] = s_ats_pu;
                                    g.Pvc[tailles] = scjNum.FormatDecimalDb(s_tar_pvc, false);
                                    // PrixNegocie receives the same value as TarifNet.
                                    g.PrixNegocie[tailles] = s_ats_pu;
                                    g.TauxRemise[tailles] = s_ats_remise;
                                }
                            }
                        }
                    }
                } else {
                    for (GrilleArticle g : ListArticle.get(art_id)) {
                        if (grille_id == g.Grille) {
                            for (int tailles = 0; tailles < g.IDTaille.length; tailles++) {
                                if (g.IDTaille[tailles] == ID_taille) {
                                    g.TarifBrut[tailles] = scjNum.FormatDecimalDb(s_tar_pu, false);
                                    g.TarifNet[tailles] = s_ats_pu;
                                    g.Pvc[tailles] = scjNum.FormatDecimalDb(s_tar_pvc, false);
                                    g.PrixNegocie[tailles] = s_ats_pu;
                                    g.TauxRemise[tailles] = s_ats_remise;
                                }
                            }
                        }
                    }
                    art_id_prec = art_id;
                    grille_id_prec = grille_id;
                }
            } while (cTarifSpec.moveToNext());
        }

        cTarifSpec.close();
    }

    /**
     * Copies each order line's quantity, unit price and discount into the row matched by article
     * id, line id and grid, in the slot matched by size id, and accumulates the row's piece count
     * and amount that getMnt later sums per axis.
     */
    private void chargerGrilleQuantitePrix() {
        Cursor curTaille = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_COMMANDE, lart);
        curTaille.moveToFirst();
        if(curTaille.getCount() > 0){

            int art_id_prec = 0;
            int grille_id_prec = 0;
            do
            {
                int art_id = curTaille.getInt(curTaille.getColumnIndex("_id"));
                int ligne_id = curTaille.getInt(curTaille.getColumnIndex("ID_LIGNE"));
                int grille_id = curTaille.getInt(curTaille.getColumnIndex("ID_DOMAINE_GRILLE"));
                String code_taille = curTaille.getString(curTaille.getColumnIndex("CODE_TAILLE"));
                String quantite = curTaille.getString(curTaille.getColumnIndex("DET_QUANTITE"));
                String pu = curTaille.getString(curTaille.getColumnIndex("DET_PU"));
                String tauxRemise = curTaille.getString(curTaille.getColumnIndex("DET_TAUX_REMISE"));
                int ID_taille = curTaille.getInt(curTaille.getColumnIndex("taille"));
                if ((art_id == art_id_prec) && (grille_id == grille_id_prec))

                {
                    for (GrilleArticle g : ListArticle.get(art_id)){
                        if ((g.Ligne == ligne_id) && (grille_id == g.Grille)) {
                            for (int tailles = 0; tailles < g.IDTaille.length; tailles++)
                            {
                                if (g.IDTaille[tailles] == ID_taille)
                                {
                                    g.Taille[tailles] = code_taille;
                                    g.Quantite[tailles] = quantite;
                                    // The order line's DET_PU replaces the tariff net price for
                                    // that size, so ordered sizes show the line's price and the
                                    // blocks in lignesCommande split on these values.
                                    g.TarifNet[tailles] = pu;
                                    g.TauxRemise[tailles] = tauxRemise;
                                    // Adds quantity times unit price to the row amount: quantity 3
                                    // at 12.5 adds 37.5. A null or non-integer quantity, or a null
                                    // or non-numeric price, throws here and the exception reaches
                                    // Creer.
                                    g.montant += (Integer.valueOf(quantite) * Float.valueOf(g.TarifNet[tailles]));
                                }
                            }
                            // nbpiece is increased once per cursor row, outside the size loop, and
                            // only for a non-null quantity.
                            if(quantite != null) {
                                g.nbpiece += Integer.valueOf(quantite);
                            }
                        }
                    }
                }else
                {
                    for (GrilleArticle g : ListArticle.get(art_id)){
                        if ((g.Ligne == ligne_id) && (grille_id == g.Grille))
                        {
                            for (int tailles = 0; tailles < g.IDTaille.length; tailles++)
                            {
                                if (g.IDTaille[tailles] == ID_taille)
                                {
                                    g.Taille[tailles] = code_taille;
                                    g.Quantite[tailles] = quantite;
                                    g.TarifNet[tailles] = pu;
                                    g.TauxRemise[tailles] = tauxRemise;
                                    g.montant += (Integer.valueOf(quantite) * Float.valueOf(g.TarifNet[tailles]));
                                }
                            }
                            if(quantite != null) {
                                g.nbpiece += Integer.valueOf(quantite);
                            }
                        }
                    }
                    // Recording the previous article and grid does not change which rows are
                    // written, since both branches do the same work.
                    art_id_prec = art_id;
                    grille_id_prec = grille_id;
                }
            }while (curTaille.moveToNext());

        }
        curTaille.close();
    }
}
