/*
 * Builds the PDF of one sales order with iText and writes it under the TRAVAIL folder of the
 * configured storage root. Building the object loads the order and its client and renders at once:
 * logo, order title, billing, delivery and reference blocks, and the article lines go into one
 * outer table, followed by a totals block with per-delivery-date sums, comments, signature and
 * conditions, and optionally CGV images on extra pages. The article data comes from four cursor
 * passes that fill shared GrilleArticle objects, reachable both in list order (Article) and by
 * article id (ListArticle), so the loaders must run in their fixed order before any rendering.
 * Layout relies on PdfCellule writers that append cells to a table in call order, so the sequence
 * of Ajout calls decides where each cell lands. A static helper merges PDF files, which setCGV
 * uses to join a quote with a CGV PDF.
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
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSmartCopy;
import com.itextpdf.text.pdf.PdfWriter;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTMARQUE;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CDEDETAILCOMMENTAIRE;
import com.galmevik.extended.CDETYPE;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLICREGLEMENT;
import com.galmevik.extended.CLIMODEPAIEMENT;
import com.galmevik.extended.PARDEVISE;
import com.galmevik.extended.PARPAYS;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.listofextended.ListOfCDEDETAILCOMMENTAIRE;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the iText document and writer, the loaded order and client, and the article data shared
 * between the loading passes and the rendering methods of a single order.
 */
public class PdfMadoMarcel
{

    /**
     * Created and opened in Creer; every rendering method adds to it, so they must run between the
     * open and close done there.
     */
    private Document pdfDocument;
    private PdfWriter pdfWriter;

    private scjActivity _activity;

    /**
     * Order header (_entete), its comments and its file name all come from this object, loaded
     * once in the constructor.
     */
    private COMMANDE objCommande;
    /**
     * Client of the order, source of the fallback addresses, the customer code and the depot id
     * passed to the article query.
     */
    private CLIENT objClient;

    /**
     * Maps an article _id to every GrilleArticle loaded for it; several order lines can share one
     * article, so each size, tariff or quantity row fetched by id is fanned out to all of them and
     * then filtered by grid or by line.
     */
    private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();
    /**
     * Same objects in rendering order; it stays null when the article query returns no row, which
     * totalCommandeLigne replaces with an empty list.
     */
    private ArrayList<GrilleArticle> Article;
    /**
     * Comma-separated _id list built in chargerListeArticles and passed as a filter to the size,
     * tariff and quantity queries; ids are appended per row, so rows with ids 5, 5 and 7 give
     * "5,5,7".
     */
    private String lart;

    /**
     * When true, each model group shows its thumbnail in the left column; otherwise that cell is
     * blank.
     */
    private Boolean afficherVignette;
    /**
     * Chooses how the CGV appear: false embeds CGV_<company>.jpg inside the totals block, true
     * appends the CGV1, CGV2 and CGV3 bitmaps as separate pages.
     */
    private Boolean afficheCgv;

    /**
     * Loads the order, then its client through the order's ID_CLIENT, and renders immediately
     * through Creer, so constructing the object is enough to produce the file; the order id is
     * unboxed, so it must not be null.
     */
    public PdfMadoMarcel(scjActivity context, Integer ID_COMMANDE, Boolean affichage_vignette, Boolean cgvs, String  pathICONES){

        this._activity = context;
        this.objCommande = new COMMANDE(ID_COMMANDE.intValue());
        this.objClient = new CLIENT(objCommande._entete.ID_CLIENT.intValue());
        this.afficherVignette = affichage_vignette;
        this.afficheCgv = cgvs;
        Creer();
    }

    /**
     * Writes the order PDF; any exception raised while writing is printed, and the document is
     * closed after the try block either way.
     */
    public void Creer()
    {
        String nomFichier = objCommande.getNomFichier();
        String pathFichier = appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + nomFichier + ".pdf";
        File fichier_diffuse = new File(pathFichier);

        // An existing file is kept only when the status is "T" or "R"; a missing file, or any
        // other status, regenerates it. Example: status "R" with the file present makes both tests
        // false and nothing is written.
        if(!fichier_diffuse.exists() || (!objCommande._entete.CDE_STATUT.equals("T") && !objCommande._entete.CDE_STATUT.equals("R"))) {

            // Creation document
            this.pdfDocument = new Document(PageSize.A4, 30, 30, 15, 40);

            try {
                // Creation fichier
                this.pdfWriter = PdfWriter.getInstance(this.pdfDocument, new FileOutputStream(pathFichier));
                // Asks PDF viewers to open the file with the outline panel shown.
                this.pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);

                // Evenement de page (pied de page)
                PdfPageEvent event = new PdfPageEvent();
                // Registered before the document is opened, so the event is in place from the
                // first page on.
                this.pdfWriter.setPageEvent(event);

                // Ouverture du fichier
                this.pdfDocument.open();

                // Footer text depends on the company: id 1999 gets the first block, every other id
                // the second.
                if (objCommande._entete.ID_SOCIETE == 1999) {
                    event.setFooter("EXEMPLE SAS 'MARQUE A' - 1 Rue de l'Exemple - 00000 VILLE - FRANCE\n" +
                            "Tel/Phone : France ADV : 01.00.00.00.01 / Export Sales dpt. : +33.1.00.00.00.02\n" +
                            "courriel : contact@marque-a.example - www.marque-a.example");
                } else {
                    event.setFooter("EXEMPLE SAS 'MARQUE B' - 1 Rue de l'Exemple - 00000 VILLE - FRANCE\n" +
                            "Tel. +33.(0).1.00.00.00.03/ Fax. : +33.(0).1.00.00.00.04 - www.marque-b.example - courriel : contact@marque-b.example");
                }

                // Must run before totalCommandeLigne: it loads Article through
                // chargerDonneesCommandeTarif, and the totals read the nbpiece, montant and Delai
                // values left there.
                lignesCommande();
                totalCommandeLigne();

            } catch (Exception de) {
                de.printStackTrace();
            }
            // Fermeture du fichier
            this.pdfDocument.close();
        }
    }

    /**
     * En-tête commande : références et adresse client
     */
    private PdfPTable enteteCommande()
    {
        // Two cells side by side at 70/30: the reference and address block from referenceARappeler
        // on the left, the client's main address on the right.
        PdfPTable table = new PdfPTable(new float[] {70, 30});
        table.setWidthPercentage(100);
        table.setSpacingBefore(5);

        PdfCellule cel = new PdfCellule(table);
        cel.Padding(5);

        cel.Ajout(referenceARappeler(), 1, 1);
        cel.Ajout(getAdresseClient(), 1, 1);

        return table;
    }

    /**
     * Lignes de la commande
     */
    private void lignesCommande()
    {
        // Fills Article and ListArticle before anything reads them; when no article row comes
        // back, Article stays null and the line section below is skipped.
        chargerDonneesCommandeTarif();

        String sigleDevise =PARDEVISE.getCodeDevise(objCommande._entete.ID_DOMAINE_DEVISE);
        // Infos réferences
        PdfPTable table = new PdfPTable(new float[] {15, 85} );
        // Outer table: a narrow 15% column for model codes and thumbnails and an 85% column for
        // labels and detail tables; full-width rows are added with a width argument of 2.
        table.setWidthPercentage(100);
        table.setSpacingBefore(5);

        PdfCellule cel = new PdfCellule(table);

        cel.Padding(5);
        // setHeaderRows(1) makes the first row, the logo row from EntetePdf added next, repeat at
        // the top of every page this table spans.
        table.setHeaderRows(1); // ligne d'en-tête répétée

        cel.Ajout(EntetePdf(), 2, 1);

        // N° commande en gros titre
        cel.Padding(5);
        cel.setPaddingHaut(1);
        // Grey bar with white bold text for the order number; colour and size are reset right
        // after, because the writer keeps its style for the following cells.
        cel.setCouleurFond(Color.argb(120, 119, 119, 119));
        cel.setStyle(Font.BOLD);
        cel.setTaillePolice(8);
        cel.setCouleurPolice(Color.WHITE);
        cel.Ajout(_activity.getMsg("msgCommande") + " N° " + this.objCommande._entete.ID_COMMANDE, 2, 1);
        cel.setCouleurFond(Color.WHITE);
        cel.setCouleurPolice(Color.BLACK);
        cel.Padding(2);
        cel.setTaillePolice(8);

        // en-tête commande
        cel.Ajout(enteteCommande(), 2, 1);
        cel.Padding(2);
        cel.setCouleurFond(Color.WHITE);
        // Blank full-width row as spacing before the brand bar.
        cel.Ajout(" ", 2, 1);

        // Marque
        if (ARTMARQUE.getLibMarque(objCommande._entete.ID_DOMAINE_MARQUE).length() > 1)  {
            // The brand bar is added only when the brand label is longer than one character, so an
            // empty or one-character label adds no row.
            cel.setCouleurFond(Color.argb(120, 119, 119, 119));
            cel.setStyle(Font.BOLD);
            cel.setTaillePolice(9);
            cel.setCouleurPolice(Color.WHITE);
            cel.setAlignementHorizontal(Element.ALIGN_CENTER);
            cel.Ajout(ARTMARQUE.getLibMarque(objCommande._entete.ID_DOMAINE_MARQUE.intValue()), 2, 1);
            cel.setCouleurFond(Color.WHITE);
            cel.setCouleurPolice(Color.BLACK);
            cel.setTaillePolice(8);
        }

        // en-tête des lignes
        PdfPTable tableEntete = new PdfPTable(new float[] {15, 14, 39, 6, 6, 6, 6, 8});
        // Column headers in eight columns: article, colour, quantity/size, then quantity, gross
        // unit price, discount percent, net unit price and net amount.
        tableEntete.setWidthPercentage(100);
        PdfCellule celEntete = new PdfCellule(tableEntete);
        celEntete.setCouleurFond(Color.argb(120, 119, 119, 119));
        celEntete.setTaillePolice(9);
        celEntete.setCouleurPolice(Color.WHITE);
        celEntete.setAlignementHorizontal(Element.ALIGN_CENTER);
        celEntete.setAlignementVertical(Element.ALIGN_CENTER);
        celEntete.setEpaisseurBordHaut(0.6f);
        celEntete.setEpaisseurBordBas(0.6f);
        celEntete.setEpaisseurBordGauche(0.6f);
        celEntete.setPaddingHaut(3);
        celEntete.setPaddingBas(3);
        celEntete.Ajout("Article");
        celEntete.Ajout("Coloris");
        celEntete.Ajout("Quantitй / Taille");
        celEntete.Ajout(_activity.getMsg("msgQtePdf"));
        celEntete.Ajout(_activity.getMsg("msgPUBRUTPdf"));
        celEntete.Ajout(_activity.getMsg("msgPourcent"));
        celEntete.Ajout(_activity.getMsg("msgPUPdf"));
        celEntete.Ajout(_activity.getMsg("msgMntNetPdf"));
        celEntete.setCouleurFond(Color.WHITE);
        celEntete.setCouleurPolice(Color.BLACK);
        celEntete.Padding(2);
        celEntete.setTaillePolice(8);
        celEntete.EpaisseurBord(0f);
        // The header table goes into the outer table as one full-width row.
        cel.Ajout(tableEntete, 2, 1);


        cel.Padding(2);
        // lignes
        if (Article != null && Article.size() > 0) {
            PdfPTable tableArticle = null;
            PdfCellule celArticle = null;

            // The grouping below compares each row only with the previous one, so rows of one
            // model and grid merge into one block only when this ordering puts them next to each
            // other; totalCommandeLigne later re-sorts the same list.
            Collections.sort(Article, new sortSynthese("Saisie"));
            // Key of the current group; the empty code marks that no group has started yet.
            String CodeModele = "";
            Integer Grille = 0;

            String delimiteurCouleur;

            // Seven detail columns: colour label, per-size quantities, pieces, gross price,
            // discount, net price and amount.
            float[] colWidths = new float[]{17, 41, 8, 8, 8, 8, 10};
            // Size count of the current group, reused by the colour lines that follow its first
            // row.
            int longueurTailles = 0;

            for (GrilleArticle art : Article) {

                // A new group starts when the model code or the grid differs from the previous
                // row. Example: rows (M1, g2), (M1, g2), (M1, g3) give two groups, the second row
                // adding a colour line to the first group.
                if (!CodeModele.equals(art.CodeModele) || !Grille.equals(art.Grille)) {

                    // Closing the previous group: its detail table becomes the right-hand cell
                    // beside the thumbnail added when that group opened, then a blank full-width
                    // row with a 0.8 bottom border separates the groups.
                    if (!CodeModele.equals("")) {
                        tableArticle.setKeepTogether(true);
                        cel.Ajout(tableArticle);
                        cel.setEpaisseurBordBas(0.8f);
                        cel.Ajout(" ", 2, 1);

                        tableArticle = new PdfPTable(colWidths);
                        tableArticle.setKeepTogether(true);
                        celArticle = new PdfCellule(tableArticle);

                    } else {
                        // First group: there is nothing to close yet.
                        tableArticle = new PdfPTable(colWidths);
                        celArticle = new PdfCellule(tableArticle);
                    }

                    delimiteurCouleur = "-";
                    int nbtailles = 0;

                    // Sizes with an IDTaille above zero are counted; the size pass fills slots
                    // from 0 upward, so e.g. IDTaille [11, 12, 13, 0, ...] gives 3 columns.
                    for (int taille : art.IDTaille) {
                        if (taille > 0) {
                            nbtailles++;
                        }
                    }

                    String dte = "";
                    try {
                        dte = scjDate.Format(this._activity, art.Delai);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // At least one column, since iText rejects a table built with zero columns.
                    if (nbtailles <= 0) {
                        nbtailles = 1;
                    }

                    // Group header cells go without a bottom border; the separator row above set
                    // its own border before this reset.
                    cel.setEpaisseurBordBas(0f);

                    CodeModele = art.CodeModele;
                    Grille = art.Grille;

                    cel.setCouleurPolice(Color.BLACK);
                    cel.setAlignementHorizontal(Element.ALIGN_LEFT);
                    // Model code in the left column and model label in the right one complete one
                    // row of the outer table.
                    cel.Ajout(art.CodeModele);
                    cel.Ajout(art.LibelleModele);

                    String tarifActuel = "0";
                    Boolean preparationTarif = true;
                    String TailleDebut = "0";
                    String tailleprix = "";

                    for (int i = 0; i < nbtailles; i++) {
                        if (art.TarifNet[i] != null) {
                            if (!tarifActuel.equals(art.TarifNet[i])) {
                                if (preparationTarif == true) {
                                    tarifActuel = art.TarifNet[i];
                                    TailleDebut = art.Taille[i];
                                    preparationTarif = false;

                                    if (nbtailles == 1) {
                                        tailleprix += " " + TailleDebut + ": " + scjNum.FormatDecimalDb(tarifActuel) +  " "+sigleDevise;
                                    }
                                } else {
                                    String TailleFin = art.Taille[i - 1];
                                    if (tailleprix.length() > 1) {
                                        tailleprix += ", ";
                                    }

                                    tailleprix += TailleDebut + "/" + TailleFin + ": " + scjNum.FormatDecimalDb(tarifActuel) +  " "+sigleDevise;

                                    TailleDebut = art.Taille[i];
                                    tarifActuel = art.TarifNet[i];
                                }
                            } else {
                                if (i == nbtailles - 1) {
                                    tailleprix += " " + TailleDebut + "/" + art.Taille[i] + ": " + scjNum.FormatDecimalDb(tarifActuel) +  " "+sigleDevise;
                                }
                            }
                        } else {
                            if (preparationTarif == false) {
                                String TailleFin = art.Taille[i - 1];
                                if (tailleprix.length() > 1) {
                                    tailleprix += ", ";
                                }

                                tailleprix += TailleDebut + "/" + TailleFin + ": " + scjNum.FormatDecimalDb(tarifActuel) +  " "+sigleDevise;

                                preparationTarif = true;
                                tarifActuel = "-1";
                            }
                        }
                    }

                    // Kept for the colour lines of this group, which must use the same number of
                    // size columns.
                    longueurTailles = nbtailles;

                    // The thumbnail or a blank cell fills the left column of the next outer row,
                    // so the detail table added when the group closes lands beside it.
                    if (this.afficherVignette) {
                        File file = new File(art.pathImage);
                        cel.setAlignementHorizontal(Element.ALIGN_CENTER);
                        if (file.exists()) {
                            try {
                                Image image = Image.getInstance(art.pathImage);
                                // Thumbnail shown at 40% of its natural size; a load failure is
                                // printed and replaced by a blank cell.
                                image.scalePercent(40);
                                cel.Ajout(image);
                            } catch (Exception ioe) {
                                cel.Ajout(" ");
                                ioe.printStackTrace();
                            }
                        } else {
                            cel.Ajout(" ");
                        }
                    } else {
                        cel.Ajout(" ");
                    }
                    // Cellule détails précédente
                    celArticle.Ajout(" ", 2, 1);
                    celArticle.setAlignementHorizontal(Element.ALIGN_RIGHT);
                    celArticle.Ajout(" ", 5, 1);
                    celArticle.setAlignementHorizontal(Element.ALIGN_LEFT);


                    PdfPTable tableTailles = new PdfPTable(nbtailles);
                    tableTailles.setWidthPercentage(100);
                    PdfCellule celTailles = new PdfCellule(tableTailles);
                    celTailles.setCouleurFond(Color.argb(120, 119, 119, 119));
                    celTailles.setCouleurPolice(Color.WHITE);
                    for (int i = 0; i < nbtailles; i++) {
                        if (art.Taille[i] != null) {
                            celTailles.Ajout(art.Taille[i]);
                        } else {
                            celTailles.Ajout(" ");
                        }
                    }

                    // One column per size of the grid; cells are added only for sizes with a
                    // quantity, then a filler covers the rest of the row.
                    PdfPTable tableQte = new PdfPTable(nbtailles);
                    tableQte.setWidthPercentage(100);
                    PdfCellule celQte = new PdfCellule(tableQte);
                    celQte.setCouleurFond(Color.WHITE);
                    celQte.setCouleurPolice(Color.BLACK);

                    celArticle.setTaillePolice(6);
                    // Colour label: the second '-'-separated part of the article code plus the
                    // colour name, e.g. code "A12-03" gives "03"; the code must contain a '-' for
                    // index 1 to exist.
                    celArticle.Ajout(art.Code.split(delimiteurCouleur)[1] + " " + art.LIG);
                    celArticle.setTaillePolice(8);

                    // Parallel lists with one entry per distinct net price among sizes that carry
                    // both a price and a quantity, in size order; entry i of the discount and
                    // gross lists belongs to the size where net price i first appears.
                    ArrayList<String> listeTarif = getVarianteTarif(art, nbtailles);
                    ArrayList<String> listeRemise = getVarianteRemise(art, nbtailles);
                    ArrayList<String> listeTarifBrut = getVarianteTarifBrut(art, nbtailles);
                    int nbQuantites = 0;

                    for (int i = 0; i < nbtailles; i++) {
                        if (art.Quantite[i] != null) {
                            // Each ordered size shows as quantity/size, e.g. "3/M".
                            celQte.Ajout(art.Quantite[i] + "/" + art.Taille[i]);
                            nbQuantites++;
                        }
                    }

                    Iterator<String> varianteTarif = listeTarif.iterator();

                    String TarifNet = "0";
                    int TarifPosition = 0;

                    // Leaves TarifNet on the last distinct net price and TarifPosition on its
                    // index, so a line with several prices shows the last one with its own gross
                    // price and discount. Example: net prices 10, 10, 12 give [10, 12], TarifNet
                    // "12" and position 1.
                    while (varianteTarif.hasNext()) {
                        TarifNet = varianteTarif.next();
                        TarifPosition = listeTarif.indexOf(TarifNet);
                    }

                    // Fills the unused size columns so the nested row is complete; 3 sizes with 2
                    // quantities give a filler of width 1.
                    celQte.Ajout(" ", nbtailles - nbQuantites, 1);

                    celArticle.Ajout(tableQte);
                    celArticle.setAlignementHorizontal(Element.ALIGN_RIGHT);
                    // Pieces, gross, discount and net unit price, then amount: five right-aligned
                    // cells that, with the colour label and quantity table, make the seven columns
                    // of a detail row.
                    celArticle.Ajout(String.valueOf(art.nbpiece));
                    // Each list must hold an entry at TarifPosition, so the line needs at least
                    // one size with both a price and a quantity; with empty lists get(0) throws,
                    // which ends rendering inside Creer's try.
                    celArticle.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(listeTarifBrut.get(TarifPosition))));
                    celArticle.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(listeRemise.get(TarifPosition))));
                    celArticle.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(TarifNet)));

                    // Line amount summed in chargerGrilleQuantitePrix as quantity times net price
                    // over the sizes.
                    celArticle.Ajout(scjNum.FormatDecimalDb(art.montant));

                    celArticle.setAlignementHorizontal(Element.ALIGN_LEFT);

                    // Comments attached to this order line, joined one per text line.
                    ListOfCDEDETAILCOMMENTAIRE CDEDT = new ListOfCDEDETAILCOMMENTAIRE(this.objCommande._entete.ID_COMMANDE.intValue(), art.Ligne);
                    String commentaire = " ";
                    for (CDEDETAILCOMMENTAIRE cddet : CDEDT.getAllValue()) {
                        commentaire += cddet.DET_OBSERVATION + "\n";
                    }

                    // The text starts with one space, so a length above 1 means at least one
                    // comment was appended; the block then spans all seven columns.
                    if (commentaire.length() > 1) {
                        celArticle.Ajout(commentaire, 7, 1);
                    }

                } else {
                    // Même modèle et même grille : ligne de coloris supplémentaire
                    delimiteurCouleur = "-";

                    // Another colour of the same model and grid: no header cells or thumbnail,
                    // just another detail row, sized with the group's stored longueurTailles so
                    // its quantity table lines up with the first colour's.
                    celArticle.setTaillePolice(6);
                    celArticle.Ajout(art.Code.split(delimiteurCouleur)[1] + " " + art.LIG);
                    celArticle.setTaillePolice(8);

                    PdfPTable tableQte = new PdfPTable(longueurTailles);
                    tableQte.setWidthPercentage(100);
                    PdfCellule celQte = new PdfCellule(tableQte);

                    ArrayList<String> listeTarif = getVarianteTarif(art, longueurTailles);
                    ArrayList<String> listeRemise = getVarianteRemise(art, longueurTailles);
                    ArrayList<String> listeTarifBrut = getVarianteTarifBrut(art, longueurTailles);
                    int nbQuantites = 0;

                    for (int i = 0; i < longueurTailles; i++) {
                        if (art.Quantite[i] != null) {
                            celQte.Ajout(art.Quantite[i] + "/" + art.Taille[i]);
                            nbQuantites++;
                        }
                    }

                    Iterator<String> varianteTarif = listeTarif.iterator();

                    String TarifNet = "0";
                    int TarifPosition = 0;

                    while (varianteTarif.hasNext()) {
                        TarifNet = varianteTarif.next();
                        TarifPosition = listeTarif.indexOf(TarifNet);
                    }

                    celQte.Ajout(" ", longueurTailles - nbQuantites, 1);

                    celArticle.Ajout(tableQte);
                    celArticle.setAlignementHorizontal(Element.ALIGN_RIGHT);
                    celArticle.Ajout(String.valueOf(art.nbpiece));
                    celArticle.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(listeTarifBrut.get(TarifPosition))));
                    celArticle.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(listeRemise.get(TarifPosition))));
                    celArticle.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(TarifNet)));
                    celArticle.Ajout(scjNum.FormatDecimalDb(art.montant));
                    celArticle.setAlignementHorizontal(Element.ALIGN_LEFT);

                    // Same per-line comment block as for the group's first colour.
                    ListOfCDEDETAILCOMMENTAIRE CDEDT = new ListOfCDEDETAILCOMMENTAIRE(this.objCommande._entete.ID_COMMANDE.intValue(), art.Ligne);
                    String commentaire = " ";
                    for (CDEDETAILCOMMENTAIRE cddet : CDEDT.getAllValue()) {
                        commentaire += cddet.DET_OBSERVATION + "\n";
                    }

                    if (commentaire.length() > 1) {
                        celArticle.Ajout(commentaire, 7, 1);
                    }
                }


            }

            // ajout de la dernière table liée au dernier article
            tableArticle.setKeepTogether(true);
            // The last group is closed here, because inside the loop a group is only closed when
            // the next one starts.
            cel.Ajout(tableArticle);
        }

        try {
            // The whole section, logo and order header included, goes into the document as one
            // table; a DocumentException is printed.
            this.pdfDocument.add(table);
        } catch (DocumentException de) {
            de.printStackTrace();
        }
    }

    /**
     * Récupérer les données liées à Commande Tarif
     */
    private void chargerDonneesCommandeTarif() {
        // Order matters: the list pass creates the objects and lart, the size pass sets IDTaille,
        // and the tariff and quantity passes find positions by IDTaille, the quantity pass
        // overwriting the net price and discount set by the tariff pass.
        this.chargerListeArticles();
        this.chargerGrilleTaille();
        this.chargerGrilleTarif();
        this.chargerGrilleQuantitePrix();
    }

    /**
     * Liste articles
     */
    private void chargerListeArticles() {
        Boolean avancee = true;

        // Statuses "T" and "R" pass avancee as false to the article query; every other status
        // passes true.
        if (this.objCommande._entete.CDE_STATUT.equals("T") || this.objCommande._entete.CDE_STATUT.equals("R")) {
            avancee = false;
        }

        Cursor ListArt = ARTARTICLE.getListArticleCommande(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE, objClient._informations.ID_DOMAINE_DEPOT, objCommande._entete.ID_DOMAINE_SAISON, avancee, true);
        // With no rows, Article and lart keep their previous values and only the cursor is closed.
        if (ListArt != null && ListArt.getCount() > 0) {
            this.Article = new ArrayList<GrilleArticle>();
            ListArt.moveToFirst();
            this.lart = "";
            int cpt = 0;
            do {
                GrilleArticle art = new GrilleArticle();
                // Each cursor row becomes one GrilleArticle; its Ligne is what the quantity pass
                // matches on, and Grille is what the size and tariff passes filter on.
                art._id = ListArt.getInt(ListArt.getColumnIndex("_id"));
                art.Ligne = ListArt.getInt(ListArt.getColumnIndex("ID_LIGNE"));
                art.Grille = ListArt.getInt(ListArt.getColumnIndex("ID_DOMAINE_GRILLE"));
                art.Modele = ListArt.getInt(ListArt.getColumnIndex("ID_MODELE"));
                art.CodeModele = ListArt.getString(ListArt.getColumnIndex("CODE_MODELE"));
                art.LibelleModele = ListArt.getString(ListArt.getColumnIndex("MOD_LIBELLE_LONG"));
                art.Libelle = ListArt.getString(ListArt.getColumnIndex("ART_LIBELLE_LONG"));
                art.LIG = ListArt.getString(ListArt.getColumnIndex("ART_LIBELLE_COLORIS"));
                art.Code = ListArt.getString(ListArt.getColumnIndex("CODE_ARTICLE"));
                art.isColis = (ListArt.getInt(ListArt.getColumnIndex("ART_COLIS")) > 0);
                art.Saison = this.objCommande._entete.ID_DOMAINE_SAISON;
                // Thumbnail path under <carte_sd>/VISUELS/Articles/IMG/VIGNETTE/; lignesCommande
                // checks that the file exists before loading it.
                art.pathImage = appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/" + ListArt.getString(ListArt.getColumnIndex("VIGNETTE"));
                art.Delai = ListArt.getLong(ListArt.getColumnIndex("DET_DATE_DELAI"));
                try {
                    String delai = scjDate.Format(this._activity, art.Delai);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The trailing comma is removed after the loop: ids 5 and 7 give "5,7," and then
                // "5,7".
                lart += art._id + ",";

                // cpt equals the current list size, so this appends in cursor order.
                this.Article.add(cpt, art);

                // Rows sharing an _id are kept together under that id, so later passes, which
                // fetch by id, reach each of them.
                if (ListArticle.containsKey(art._id)) {
                    List<GrilleArticle> article = ListArticle.get(art._id);
                    article.add(art);
                } else {
                    List<GrilleArticle> article = new ArrayList<GrilleArticle>();
                    article.add(art);
                    ListArticle.put(art._id, article);
                }
                cpt++;
            } while (ListArt.moveToNext());

            this.lart = this.lart.substring(0, lart.length() - 1);
        }
        if (ListArt != null) {
            ListArt.close();
        }
    }
    
    /**
     * Chargement de la grille taille
     */
    private void chargerGrilleTaille()
    {
        // Fills Taille and IDTaille in cursor order; rows of one (id, grid) pair must come one
        // after another, since the first row of a pair writes slot 0 and resets the counter.
        // Example: (5, g2, "S"), (5, g2, "M"), (5, g2, "L") give Taille [S, M, L].
        Cursor grilleTaille = ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE, this.lart, objCommande._entete.ID_DOMAINE_SAISON, true);
        if (grilleTaille != null && grilleTaille.getCount() > 0) {

            grilleTaille.moveToFirst();
            int lastID = 0;
            int lastGRILLE = 0;
            int t = 0;

            do {
                int id = grilleTaille.getInt(grilleTaille.getColumnIndex("_id"));
                int grille = grilleTaille.getInt(grilleTaille.getColumnIndex("ID_DOMAINE_GRILLE"));
                String libelleCourt = grilleTaille.getString(grilleTaille.getColumnIndex("CODE_TAILLE"));
                int domaineTaille = grilleTaille.getInt(grilleTaille.getColumnIndex("domainetaille"));

                // Same pair as the previous row: write the next slot.
                if (id == lastID && grille == lastGRILLE) {
                    List<GrilleArticle> article = ListArticle.get(id);
                    for (GrilleArticle art : article) {
                        // Only articles on this grid take the size; others sharing the id keep
                        // their own sizes.
                        if (grille == art.Grille) {
                            art.Taille[t] = libelleCourt;
                            art.IDTaille[t] = domaineTaille;
                        }
                    }
                } else {
                    List<GrilleArticle> article = ListArticle.get(id);
                    for (GrilleArticle art : article) {
                        if (grille == art.Grille) {
                            art.Taille[0] = libelleCourt;
                            art.IDTaille[0] = domaineTaille;
                        }
                    }

                    lastID = id;
                    lastGRILLE = grille;
                    t = 0;
                }
                // t is now the slot for the next row of the same pair.
                t++;
            } while (grilleTaille.moveToNext());
        }
        grilleTaille.close();
    }
    
    /**
     * Chargement des grilles tarifs
     */
    private void chargerGrilleTarif()
    {
        Cursor grilleTarif = ARTARTICLE.getGrilleTarif(objCommande._entete.ID_SOCIETE, this.lart, objCommande._entete.ID_DOMAINE_SAISON, objCommande._entete.ID_DOMAINE_TARIF, objCommande._entete.ID_DOMAINE_TARIF_PVC);
        grilleTarif.moveToFirst();
        if (grilleTarif.getCount() > 0) {
            int lastID = 0;
            int lastGRILLE = 0;

            do {
                int id = grilleTarif.getInt(grilleTarif.getColumnIndex("_id"));
                int grille = grilleTarif.getInt(grilleTarif.getColumnIndex("ID_DOMAINE_GRILLE"));
                String tarif = grilleTarif.getString(grilleTarif.getColumnIndex("TAR_PU"));
                String pvc = grilleTarif.getString(grilleTarif.getColumnIndex("TAR_PVC"));
                String tarifAffaire = grilleTarif.getString(grilleTarif.getColumnIndex("ATS_PU"));
                String tauxRemise = grilleTarif.getString(grilleTarif.getColumnIndex("ATS_REMISE"));

                // Net price rule, first match wins: TAR_PU reduced by the order-level line
                // discount; else, when ATS_PU is missing or "0", TAR_PU reduced by ATS_REMISE if
                // both exist, or TAR_PU itself; otherwise ATS_PU unchanged.
                if (this.objCommande._entete.CDE_TAUX_REMISE_LIGNE != null && tarif != null) {
                    // Rounded to two decimals with String.format, then passed through
                    // scjNum.FormatDecimal and turned back into a String.
                    tarifAffaire = String.format("%.2f", Float.parseFloat(tarif) * (1 - this.objCommande._entete.CDE_TAUX_REMISE_LIGNE / 100));
                    tarifAffaire = String.valueOf(scjNum.FormatDecimal(tarifAffaire).floatValue());
                } else if (tarifAffaire == null || tarifAffaire.equals("0")) {
                    if (tauxRemise != null && tarif != null) {
                        Float tr = Float.parseFloat(tauxRemise);
                        // Example: TAR_PU "20" with ATS_REMISE "25" gives 20 × 0.75 = 15.0.
                        tarifAffaire = String.valueOf(Float.parseFloat(tarif) * (1 - tr / 100));
                    } else {
                        tarifAffaire = tarif;
                    }
                }

                int taille = grilleTarif.getInt(grilleTarif.getColumnIndex("taille"));

                // Both branches store the same values and differ only in recording the new (id,
                // grid) pair; positions are found by matching IDTaille, so tariff rows of a grid
                // may come in any order and a size with no tariff row keeps null prices.
                if (id == lastID && grille == lastGRILLE) {

                    List<GrilleArticle> article = ListArticle.get(id);
                    for (GrilleArticle art : article) {
                        if (grille == art.Grille) {
                            for (int r = 0; r < art.IDTaille.length; r++) {
                                if (art.IDTaille[r] == taille) {
                                    // Gross price and PVC are reformatted; TarifNet and
                                    // PrixNegocie both take the computed net price.
                                    art.TarifBrut[r] = scjNum.FormatDecimalDb(tarif,false);
                                    art.TarifNet[r] = tarifAffaire;
                                    art.Pvc[r] = scjNum.FormatDecimalDb(pvc,false);
                                    art.PrixNegocie[r] = tarifAffaire;
                                    art.TauxRemise[r] = tauxRemise;
                                }
                            }
                        }
                    }
                } else {
                    List<GrilleArticle> article = ListArticle.get(id);
                    for (GrilleArticle art : article) {
                        if (grille == art.Grille) {
                            for (int r = 0; r < art.IDTaille.length; r++) {
                                if (art.IDTaille[r] == taille) {
                                    art.TarifBrut[r] = scjNum.FormatDecimalDb(tarif,false);
                                    art.TarifNet[r] = tarifAffaire;
                                    art.Pvc[r] = scjNum.FormatDecimalDb(pvc,false);
                                    art.PrixNegocie[r] = tarifAffaire;
                                    art.TauxRemise[r] = tauxRemise;
                                }
                            }
                        }
                    }

                    lastID = id;
                    lastGRILLE = grille;
                }
            } while (grilleTarif.moveToNext());
        }
        grilleTarif.close();
    }

    /**
     * Grille Quantité & Prix
     */
    private void chargerGrilleQuantitePrix()
    {
        // Rows carry the order line, so values land only on the GrilleArticle with the same Ligne
        // and grid, not on every line sharing the article id.
        Cursor grilleQuantite = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_COMMANDE, this.lart);
        grilleQuantite.moveToFirst();
        if (grilleQuantite.getCount() > 0) {

            int lastID = 0;
            int lastGRILLE = 0;

            do {
                int id = grilleQuantite.getInt(grilleQuantite.getColumnIndex("_id"));
                int ligne = grilleQuantite.getInt(grilleQuantite.getColumnIndex("ID_LIGNE"));
                int grille = grilleQuantite.getInt(grilleQuantite.getColumnIndex("ID_DOMAINE_GRILLE"));
                String tailleCode = grilleQuantite.getString(grilleQuantite.getColumnIndex("CODE_TAILLE"));
                String quantite = grilleQuantite.getString(grilleQuantite.getColumnIndex("DET_QUANTITE"));
                String prixUnitaire = grilleQuantite.getString(grilleQuantite.getColumnIndex("DET_PU"));
                String remise = grilleQuantite.getString(grilleQuantite.getColumnIndex("DET_TAUX_REMISE"));
                int taille = grilleQuantite.getInt(grilleQuantite.getColumnIndex("taille"));

                if (id == lastID && grille == lastGRILLE) {
                    
                    List<GrilleArticle> article = ListArticle.get(id);
                    for (GrilleArticle art : article) {
                        if (art.Ligne == ligne && art.Grille == grille) {
                            for (int r = 0; r < art.IDTaille.length; r++) {
                                if (art.IDTaille[r] == taille) {
                                    art.Taille[r] = tailleCode;
                                    art.Quantite[r] = quantite;
                                    // The line's own unit price and discount replace the values
                                    // set by the tariff pass.
                                    art.TarifNet[r] = prixUnitaire;
                                    art.TauxRemise[r] = remise;
                                    // Amount accumulates quantity times unit price per size; e.g.
                                    // quantity "3" at "12.5" adds 37.5.
                                    art.montant = art.montant + (Integer.valueOf(quantite) * Float.valueOf(art.TarifNet[r]));
                                }
                            }

                            if (quantite != null) {
                                // Pieces accumulate once per quantity row, outside the position
                                // loop; rows of 3 and 2 give nbpiece 5.
                                art.nbpiece = art.nbpiece + Integer.valueOf(quantite);
                            }
                        }
                    }
                } else {
                    List<GrilleArticle> article = ListArticle.get(id);
                    for (GrilleArticle art : article) {
                        if (art.Ligne == ligne && art.Grille == grille) {
                            for (int r = 0; r < art.IDTaille.length; r++) {
                                if (art.IDTaille[r] == taille) {
                                    art.Taille[r] = tailleCode;
                                    art.Quantite[r] = quantite;
                                    art.TarifNet[r] = prixUnitaire;
                                    art.TauxRemise[r] = remise;
                                    art.montant = art.montant + (Integer.valueOf(quantite) * Float.valueOf(art.TarifNet[r]));
                                }
                            }

                            if (quantite != null) {
                                art.nbpiece = art.nbpiece + Integer.valueOf(quantite);
                            }
                        }
                    }

                    lastID = id;
                    lastGRILLE = grille;
                }
            } while (grilleQuantite.moveToNext());
        }
        grilleQuantite.close();
    }

    /**
     * Mise en forme entête Pdf
     */
    private PdfPTable EntetePdf()
    {
        Image entetePdf = null;
        // Three columns at 48/4/48; the logo, or a blank cell, is added with width 3 and so fills
        // the whole row.
        PdfPTable table = new PdfPTable(new float[] {48, 4, 48});
        table.setWidthPercentage(100);
        PdfCellule cel = new PdfCellule(table);

        // Logo search order: entetePdf_<axis>.jpg; then, when neither brand file exists, the
        // company image under internal_sd; otherwise the brand-code image. Images from the
        // VIGNETTE folder are scaled to 23%.
        int axe = this.objCommande._entete.ID_DOMAINE_AXE2;
        String codeMarque = ARTMARQUE.getCodeMarque(objCommande._entete.ID_DOMAINE_MARQUE);

        File axeImg = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "entetePdf_" + axe + ".jpg");
        File axeImg2 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "entetePdf_" + codeMarque + ".jpg");
        File axeImg3 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "entetepdf_" + codeMarque.toLowerCase() + ".jpg");
        if (axeImg.exists()) {
            if (axeImg.exists()) {
                try {
                    entetePdf = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "entetePdf_" + axe + ".jpg");
                } catch (Exception ioe) {
                    ioe.printStackTrace();
                }
            }
            if (entetePdf != null) {
                entetePdf.scalePercent(23);
                cel.Ajout(entetePdf, 3, 1);
            } else {
                cel.Ajout(" ", 3, 1);
            }
        } else {
            // Neither brand file exists: fall back to entetePdf_<company>.jpg under internal_sd,
            // added at natural size.
            if (!axeImg2.exists() && !axeImg3.exists()) {
                File internal_image = new File(appSession.getInstance().config.getProperty("internal_sd") + "VISUELS/entetePdf_" + this.objCommande._entete.ID_SOCIETE + ".jpg");
                if (internal_image.exists()) {
                    try {
                        entetePdf = Image.getInstance(appSession.getInstance().config.getProperty("internal_sd") + "VISUELS/entetePdf_" + this.objCommande._entete.ID_SOCIETE + ".jpg");
                    } catch (Exception ioe) {
                        ioe.printStackTrace();
                    }
                    cel.Ajout(entetePdf, 3, 1);
                } else {
                    cel.Ajout(" ", 3, 1);
                }

            } else {
                // The exact-case brand file takes precedence over the lower-case entetepdf_ one.
                if (axeImg2.exists()) {
                    try {
                        entetePdf = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "entetePdf_" + codeMarque + ".jpg");
                    } catch (Exception ioe) {
                        ioe.printStackTrace();
                    }
                } else {
                    try {
                        entetePdf = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "entetepdf_" + codeMarque.toLowerCase() + ".jpg");
                    } catch (Exception ioe) {
                        ioe.printStackTrace();
                    }
                }
                if (entetePdf != null) {
                    entetePdf.scalePercent(23);
                    cel.Ajout(entetePdf, 3, 1);
                } else {
                    cel.Ajout(" ", 3, 1);
                }
            }
        }
        return table;
    }
    
    /**
     * Bandeau commande information client
     */
    private PdfPTable bandeauCommande()
    {
        PdfPTable table = new PdfPTable(new float[] {48, 4, 48});
        table.setWidthPercentage(100);
        PdfCellule cel = new PdfCellule(table);
        cel.Padding(5);
        cel.setPaddingHaut(1);
        cel.setCouleurFond(Color.argb(120, 119, 119, 119));
        cel.setStyle(Font.BOLD);
        cel.setTaillePolice(8);
        cel.setCouleurPolice(Color.WHITE);
        cel.Ajout(_activity.getMsg("msgCommande") + " N° " + this.objCommande._entete.ID_COMMANDE, 1, 1);
        cel.Ajout(" ", 2, 1);
        cel.setCouleurFond(Color.WHITE);
        cel.setCouleurPolice(Color.BLACK);
        cel.Padding(2);
        cel.setTaillePolice(8);

        // tableau des données liées au vendeur 
        PdfPTable table2 = new PdfPTable(new float[] {25, 25, 25, 25});
        table2.setWidthPercentage(100);
        PdfCellule cel2 = new PdfCellule(table2);
        cel2.setCouleurFond(Color.WHITE);
        cel2.Padding(5);
        cel2.setPaddingBas(3);

        VDRVENDEUR v = new VDRVENDEUR(this.objCommande._entete.ID_VENDEUR);
        
        cel2.setCouleurPolice(Color.argb(120, 164, 164, 164));
        cel2.Ajout(_activity.getMsg("msgSuiviPdf"));
        cel2.setCouleurPolice(Color.BLACK);
        cel2.Ajout(v.CODE_VENDEUR + " - " + v.VDR_NOM + " " + v.VDR_PRENOM);

        cel2.setCouleurPolice(Color.argb(120, 164, 164, 164));
        cel2.Ajout(_activity.getMsg("msgDate") + " : ");
        cel2.setCouleurPolice(Color.BLACK);
        String dte = "";
        try {
            dte = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cel2.Ajout(dte);

        cel2.setCouleurPolice(Color.argb(120, 164, 164, 164));
        cel2.Ajout(_activity.getMsg("msgVendeurTel") + " : ");
        cel2.setCouleurPolice(Color.BLACK);
        cel2.Ajout(v.VDR_TEL);

        cel2.setCouleurPolice(Color.argb(120, 164, 164, 164));
        cel2.Ajout(_activity.getMsg("msgVendeurMail") + " : ");
        cel2.setCouleurPolice(Color.BLACK);
        cel2.Ajout(v.VDR_MAIL);

        cel2.setCouleurPolice(Color.argb(120, 164, 164, 164));
        cel2.Ajout(_activity.getMsg("msgClientPdf") + " : ");
        cel2.setCouleurPolice(Color.BLACK);
        cel2.Ajout(objClient._informations.CODE_CLIENT);
        cel2.setCouleurPolice(Color.argb(120, 164, 164, 164));
        cel2.Ajout(_activity.getMsg("msgSaisonPdf") + " : ");
        cel2.setCouleurPolice(Color.BLACK);
        cel2.Ajout(ARTSAISON.getCodeSaison(objCommande._entete.ID_SOCIETE.intValue(), objCommande._entete.ID_DOMAINE_SAISON.intValue()), 1, 1);

        cel2.setCouleurPolice(Color.argb(120, 164, 164, 164));
        cel2.Ajout(_activity.getMsg("msgTelPdf") + " : ");
        cel2.setCouleurPolice(Color.BLACK);
        cel2.Ajout(objClient._informations.CLI_TELEPHONE);
        cel2.setCouleurPolice(Color.argb(120, 164, 164, 164));
        cel2.Ajout(" ");
        cel2.setCouleurPolice(Color.BLACK);
        cel2.Ajout(" ", 1, 1);

        cel.EpaisseurBord(1f);
        cel.Ajout(table2, 3, 1);

        return table;
    }

    /**
     * Mise en forme référence à rappeler
     */
    private PdfPTable referenceARappeler()
    {
        // Two writers, cel for grey captions and cel2 for bordered contents, append to the same
        // three-column table, so their call order alone decides the layout: each group of calls
        // below completes one row of three cells (left, 4% gap, right).
        PdfPTable table = new PdfPTable(new float[] {48, 4, 48});
        table.setSpacingBefore(15);
        table.setWidthPercentage(100);
        PdfCellule cel = new PdfCellule(table);
        cel.setAlignementHorizontal(Element.ALIGN_CENTER);
        cel.setAlignementVertical(Element.ALIGN_MIDDLE);
        cel.setCouleurFond(Color.argb(120, 224, 224, 224));
        cel.setCouleurPolice(Color.argb(120, 119, 119, 119));
        // Row 1: billing caption, white gap, delivery caption.
        cel.Ajout(_activity.getMsg("msgAdrFactPdf", true));
        cel.setCouleurFond(Color.WHITE);
        cel.Ajout(" ");
        cel.setCouleurFond(Color.argb(120, 224, 224, 224));
        cel.Ajout(_activity.getMsg("msgAdrLivPdf", true));
        cel.setCouleurFond(Color.WHITE);

        PdfCellule cel2 = new PdfCellule(table);
        cel2.EpaisseurBord(1f);
        cel2.Padding(5);

        // Row 2: billing address, borderless gap, delivery address.
        cel2.Ajout(getAdresseFacturation());

        cel2.EpaisseurBord(0f);
        cel2.setCouleurFond(Color.WHITE);
        cel2.Ajout(" ");

        cel2.EpaisseurBord(1f);
        cel2.Padding(5);
        cel2.Ajout(getAdresseLivraison());

        cel.setAlignementHorizontal(Element.ALIGN_LEFT);
        cel.setAlignementVertical(Element.ALIGN_MIDDLE);
        cel.setCouleurFond(Color.argb(120, 224, 224, 224));
        cel.setCouleurPolice(Color.argb(120, 119, 119, 119));
        // Row 3: reference caption, then a blank cell covering the gap and the right column.
        cel.Ajout(_activity.getMsg("msgReferenceARappeler", true));
        cel.setCouleurFond(Color.WHITE);
        cel.Ajout(" ", 2, 1);
        cel.setCouleurFond(Color.WHITE);
        cel.setStyle(Font.NORMAL);

        cel2.EpaisseurBord(1f);
        // Row 4: customer, order, date and brand block; gap; order type, season, currency and
        // payment block.
        cel2.Ajout(getReferencePartie1());
        cel2.EpaisseurBord(0f);
        cel2.setCouleurFond(Color.WHITE);
        cel2.Ajout(" ");
        cel2.EpaisseurBord(1f);
        cel2.Ajout(getReferencePartie2());

        cel.setCouleurFond(Color.argb(120, 224, 224, 224));
        cel.setCouleurPolice(Color.argb(120, 119, 119, 119));
        // Row 5: information caption, then blank over two columns.
        cel.Ajout(_activity.getMsg("msgInformation", true));
        cel.setCouleurFond(Color.WHITE);
        cel.Ajout(" ", 2, 1);

        // Row 6: vendor block on the left, blank over the other two columns.
        cel2.Ajout(getReferencePartie3());
        cel2.EpaisseurBord(0f);
        cel2.setCouleurFond(Color.WHITE);
        cel2.Ajout(" ", 2, 1);

        return table;
    }

    private PdfPTable getReferencePartie1()
    {
        // Label/value pairs in two columns at font size 6: customer code, order id, order date and
        // brand label; a date that fails to format shows as an empty cell.
        PdfPTable table = new PdfPTable(new float[] {50, 50});
        table.setWidthPercentage(100);
        PdfCellule cel = new PdfCellule(table);
        cel.setCouleurFond(Color.WHITE);
        cel.setStyle(Font.NORMAL);
        cel.Padding(5);
        cel.setPaddingBas(3);
        cel.setTaillePolice(6);

        cel.Ajout(_activity.getMsg("msgClientPdf") + " : ");
        cel.Ajout(objClient._informations.CODE_CLIENT);

        cel.Ajout(_activity.getMsg("msgCommande") + " :");
        cel.Ajout(this.objCommande._entete.ID_COMMANDE.toString());

        cel.Ajout(_activity.getMsg("msgDate") + " : ");
        String dte = "";
        try {
            dte = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cel.Ajout(dte);
        
        cel.Ajout(_activity.getMsg("msgMARQUE") + " : ");
        cel.Ajout(ARTMARQUE.getLibMarque(this.objCommande._entete.ID_DOMAINE_MARQUE.intValue()));
        
        cel.setTaillePolice(8);

        return table;
    }

    private PdfPTable getReferencePartie2()
    {
        // Label/value pairs for order type, season code, currency and payment mode, in two columns
        // at font size 6.
        PdfPTable table = new PdfPTable(new float[]{50, 50});
        table.setWidthPercentage(100);
        PdfCellule cel = new PdfCellule(table);
        cel.setCouleurFond(Color.WHITE);
        cel.Padding(5);
        cel.setPaddingBas(3);
        cel.setTaillePolice(6);

        cel.Ajout(_activity.getMsg("lblTypeCommande") + " : ");
        cel.Ajout(CDETYPE.getLibTypeCommande(this.objCommande._entete.ID_DOMAINE_TYPE_COMMANDE.intValue()));

        cel.Ajout(_activity.getMsg("msgSaisonPdf") + " : ");
        cel.Ajout(ARTSAISON.getCodeSaison(this.objCommande._entete.ID_SOCIETE.intValue(), this.objCommande._entete.ID_DOMAINE_SAISON.intValue()));


        cel.Ajout(_activity.getMsg("lblDevise") + ": ");
        cel.Ajout(PARDEVISE.getLibDevise(this.objCommande._entete.ID_DOMAINE_DEVISE.intValue()));
        cel.Ajout(_activity.getMsg("lblModePaiement") + ": ");
        cel.Ajout(CLIMODEPAIEMENT.getLibModePaiement(this.objCommande._entete.ID_DOMAINE_MODEPAIEMENT.intValue()));

        // The payment-terms pair is added only for a terms id above zero; both cells go in
        // together, so rows stay whole.
        if(this.objCommande._entete.ID_DOMAINE_CREGLEMENT>0) {
            cel.Ajout(_activity.getMsg("lblConditionReglement") + ": ");
            cel.Ajout(CLICREGLEMENT.getLibConditionReglement(this.objCommande._entete.ID_DOMAINE_CREGLEMENT.intValue()));
        }

        cel.setTaillePolice(8);

        return table;
    }

    private PdfPTable getReferencePartie3()
    {
        PdfPTable table = new PdfPTable(new float[] {50, 50});
        table.setWidthPercentage(100);
        PdfCellule cel = new PdfCellule(table);
        cel.setCouleurFond(Color.WHITE);
        cel.setStyle(Font.NORMAL);
        cel.Padding(5);
        cel.setPaddingBas(3);
        cel.setTaillePolice(6);

        // Vendor of the order, loaded by its id, supplies name, phone and mail.
        VDRVENDEUR v = new VDRVENDEUR(this.objCommande._entete.ID_VENDEUR);

        cel.Ajout(_activity.getMsg("msgSuiviPdf"));
        cel.Ajout(v.VDR_NOM + " " + v.VDR_PRENOM);

        cel.Ajout(_activity.getMsg("msgVendeurTel") + " : ");
        cel.Ajout(v.VDR_TEL);

        cel.Ajout(_activity.getMsg("msgVendeurMail") + " : ");
        cel.Ajout(v.VDR_MAIL);
        cel.setTaillePolice(8);

        return table;
    }

    /**
     * Cellule adresse client
     */
    private PdfPTable getAdresseClient()
    {
        // Single column: bold company names, address lines separated by blank cells, postcode and
        // city, then the country label looked up from the client's country id.
        PdfPTable table = new PdfPTable(1);
        table.setSpacingBefore(25);
        table.setWidthPercentage(100);
        PdfCellule cel = new PdfCellule(table);
        cel.setStyle(Font.BOLD);
        cel.setCouleurFond(Color.WHITE);
        cel.setTaillePolice(9);
        cel.Ajout(objClient._informations.CLI_RSOCIALE + " " + objClient._informations.CLI_RSOCIALE2);

        cel.setStyle(Font.NORMAL);
        cel.Ajout(" ");
        cel.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
        cel.Ajout(" ");
        cel.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
        cel.Ajout(" ");
        cel.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
        cel.Ajout(" ");

        cel.Ajout(scjChaine.Format(objClient._informations.CLI_CP,false) + " " + scjChaine.Format(objClient._informations.CLI_VILLE,false));
        cel.Ajout(scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)),false));
        cel.setTaillePolice(8);

        return table;
    }

    /**
     * Adresse de facturation de la commande, sinon adresse du client
     */
    private PdfPTable getAdresseFacturation()
    {
        PdfPTable table = new PdfPTable(1);
        table.setSpacingBefore(5);
        table.setWidthPercentage(100);
        PdfCellule cel = new PdfCellule(table);
        // The order's billing address of this client; when its company name is null the client's
        // main address is printed instead.
        CLICLIENTADRESSE cliA = new CLICLIENTADRESSE(this.objCommande._entete.ID_CLIENT.intValue(), this.objCommande._entete.ID_ADRESSE_FACTURATION.intValue());
        if (cliA == null || cliA.ADR_RSOCIALE == null) {
            cel.setStyle(Font.BOLD);
            cel.setCouleurFond(Color.WHITE);
            cel.Ajout(objClient._informations.CLI_RSOCIALE + " " + objClient._informations.CLI_RSOCIALE2);

            cel.setStyle(Font.NORMAL);
            cel.Ajout(" ");
            cel.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
            cel.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
            cel.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
            cel.Ajout(scjChaine.Format(objClient._informations.CLI_CP,false) + " " + scjChaine.Format(objClient._informations.CLI_VILLE,false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))
                    + " ");
        } else {
            // Dedicated address: company name in bold italic, then sign name, address lines and a
            // postcode, city and country line.
            cel.setStyle(Font.BOLDITALIC);
            cel.setCouleurFond(Color.WHITE);
            cel.Ajout(scjChaine.Format(cliA.ADR_RSOCIALE,false));
            cel.setStyle(Font.NORMAL);
            cel.Ajout(scjChaine.Format(cliA.ADR_ENSEIGNE,false));
            cel.Ajout(scjChaine.Format(cliA.ADR_ADR1,false));
            cel.Ajout(scjChaine.Format(cliA.ADR_ADR2,false));
            cel.Ajout(scjChaine.Format(cliA.ADR_ADR3,false));
            cel.Ajout(scjChaine.Format(cliA.ADR_CP,false) + " " + scjChaine.Format(cliA.ADR_VILLE,false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(cliA.ID_DOMAINE_PAYS,false)),false)
                    + " ");
        }

        return table;
    }

    /**
     * Adresse de livraison de la commande, sinon adresse du client
     */
    private PdfPTable getAdresseLivraison()
    {
        PdfPTable table = new PdfPTable(1);
        table.setSpacingBefore(4);
        table.setWidthPercentage(100);
        PdfCellule cel = new PdfCellule(table);
        CLICLIENTADRESSE cliA = null;
        // The order's delivery address of this client, with the same fallback to the main address
        // when its company name is null.
        cliA = new CLICLIENTADRESSE(this.objCommande._entete.ID_CLIENT.intValue(), this.objCommande._entete.ID_ADRESSE_LIVRAISON.intValue());
        if (cliA == null || cliA.ADR_RSOCIALE == null) {
            cel.setStyle(Font.BOLD);
            cel.setCouleurFond(Color.WHITE);
            cel.Ajout(objClient._informations.CLI_RSOCIALE + " " + objClient._informations.CLI_RSOCIALE2);

            cel.setStyle(Font.NORMAL);
            cel.Ajout(" ");
            cel.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
            cel.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
            cel.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
            cel.Ajout(scjChaine.Format(objClient._informations.CLI_CP,false) + " " + scjChaine.Format(objClient._informations.CLI_VILLE,false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))
                    + " ");
        } else {
            // Dedicated delivery address shows both company names in bold, then sign name, address
            // lines and postcode, city and country.
            cel.setStyle(Font.BOLD);
            cel.setCouleurFond(Color.WHITE);
            cel.Ajout(scjChaine.Format(cliA.ADR_RSOCIALE,false) + " " + scjChaine.Format(cliA.ADR_RSOCIALE2,false));

            cel.setStyle(Font.NORMAL);
            cel.Ajout(scjChaine.Format(cliA.ADR_ENSEIGNE,false));
            cel.Ajout(scjChaine.Format(cliA.ADR_ADR1,false));
            cel.Ajout(scjChaine.Format(cliA.ADR_ADR2,false));
            cel.Ajout(scjChaine.Format(cliA.ADR_ADR3,false));
            cel.Ajout(scjChaine.Format(cliA.ADR_CP,false) + " " + scjChaine.Format(cliA.ADR_VILLE,false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(cliA.ID_DOMAINE_PAYS,false)),false)
                    + " ");
        }
        
        return table;
    }

    private PdfPTable totalEntete(){
        DecimalFormat arrondiQte = new DecimalFormat("##,###.##");

        PdfPTable table2 = new PdfPTable(new float[] {25, 12, 26, 25, 12});
        table2.setSpacingBefore(15);
        table2.setWidthPercentage(100);
        PdfCellule cel2 = new PdfCellule(table2);

        cel2.setAlignementHorizontal(Element.ALIGN_LEFT);

        cel2.setEpaisseurBordHaut(0.6f);
        cel2.setEpaisseurBordBas(0.6f);
        cel2.setEpaisseurBordGauche(0.6f);
        cel2.Padding(5);
        cel2.setPaddingHaut(3);
        cel2.setCouleurFond(Color.argb(120, 119, 119, 119));
        cel2.setStyle(Font.BOLD);
        cel2.setCouleurPolice(Color.WHITE);
        cel2.Ajout(_activity.getMsg("msgQuantitePdf"));

        cel2.setAlignementHorizontal(Element.ALIGN_RIGHT);

        cel2.setEpaisseurBordHaut(0.6f);
        cel2.setEpaisseurBordDroit(0.6f);
        cel2.Padding(5);
        cel2.setPaddingHaut(3);
        cel2.setCouleurFond(Color.argb(120, 119, 119, 119));
        cel2.setStyle(Font.BOLD);
        cel2.setCouleurPolice(Color.WHITE);
        cel2.Ajout(arrondiQte.format(this.objCommande._entete.CDE_QUANTITE));
        cel2.setEpaisseurBordHaut(0f);
        cel2.setEpaisseurBordDroit(0f);
        cel2.setEpaisseurBordBas(0f);
        cel2.Padding(5);
        cel2.setPaddingHaut(3);
        cel2.setCouleurFond(Color.WHITE);
        cel2.Ajout(" ");
        cel2.EpaisseurBord(0f);
        cel2.Padding(5);
        cel2.setPaddingHaut(3);
        cel2.setCouleurFond(Color.WHITE);
        cel2.setAlignementHorizontal(Element.ALIGN_LEFT);

        cel2.setEpaisseurBordHaut(0.6f);
        cel2.setEpaisseurBordBas(0.6f);
        cel2.setEpaisseurBordGauche(0.6f);
        cel2.Padding(5);
        cel2.setPaddingHaut(3);
        cel2.setCouleurFond(Color.argb(120, 119, 119, 119));
        cel2.setStyle(Font.BOLD);
        cel2.setCouleurPolice(Color.WHITE);

        cel2.Ajout(_activity.getMsg("msgMontantTotalPdf"));

        cel2.setAlignementHorizontal(Element.ALIGN_RIGHT);
        cel2.setEpaisseurBordHaut(0.6f);
        cel2.setEpaisseurBordBas(0.6f);
        cel2.setEpaisseurBordDroit(0.6f);
        cel2.Padding(5);
        cel2.setPaddingHaut(3);
        cel2.setCouleurFond(Color.argb(120, 119, 119, 119));
        cel2.setStyle(Font.BOLD);
        cel2.setCouleurPolice(Color.WHITE);

        cel2.Ajout(scjNum.FormatDecimalDb(Float.valueOf(this.objCommande._entete.CDE_MONTANT - this.objCommande._entete.CDE_MONTANT * (this.objCommande._entete.CDE_TAUX_REMISE / 100) + this.objCommande._entete.CDE_MONTANT_SERVICE))
        );

        return table2;
    }

    /**
     * Total commande informées au niveau de cdedetail
     */
    private void totalCommandeLigne()
    {
        // Quantity format with grouping separators and at most two decimals.
        DecimalFormat arrondiQte = new DecimalFormat("##,###.##");
        PdfPTable table2 = new PdfPTable(new float[] {25, 12, 26, 25, 12});
        table2.setSpacingBefore(15);
        table2.setWidthPercentage(100);
        PdfCellule cel2 = new PdfCellule(table2);
        cel2.EpaisseurBord(0f);
        cel2.Padding(5);
        cel2.setPaddingHaut(3);
        cel2.setCouleurFond(Color.WHITE);
        // Lets the sort and loops below run when no article was loaded.
        if (Article == null) {
            Article = new ArrayList<GrilleArticle>();
        }
        // Re-sorts the shared list; the lines are already rendered, so only the totals below see
        // this order.
        Collections.sort(Article, new sortSynthese("Famille"));
        ArrayList<String> Familles = getListeFamille();
        // Distinct delivery dates in ascending order, one row each in the table below.
        ArrayList<Long> Livraisons = getListeDate();

        // Three columns: delivery date, pieces and amount with currency sign.
        PdfPTable table3 = new PdfPTable(3);
        table3.setSpacingBefore(15);
        table3.setWidthPercentage(100);
        PdfCellule cel3 = new PdfCellule(table3);
        cel3.EpaisseurBord(0.6f);
        cel3.setStyle(Font.BOLD);
        cel3.Ajout(_activity.getMsg("msgLivraisonPdf"));
        cel3.Ajout(_activity.getMsg("msgQtePdf"));
        cel3.Ajout(_activity.getMsg("msgMntPdf"));
        String laDate = "";

        // A date that fails to format becomes null before being added.
        for (Long dte : Livraisons) {
            try {
                laDate = scjDate.Format(this._activity.getBaseContext(), dte);
            } catch (Exception e) {
                e.printStackTrace();
                laDate = null;
            }
            cel3.Ajout(laDate);
            // getMntDelai returns one entry whose key is the piece count and value the amount, so
            // each date adds exactly three cells. Example: two lines due that date with 3 and 2
            // pieces and 37.5 and 20 give 5 and 57.5.
            HashMap<Integer, Float> valeurs = getMntDelai(dte);
            Iterator<HashMap.Entry<Integer, Float>> entries = valeurs.entrySet().iterator();
            while (entries.hasNext()) {
                HashMap.Entry<Integer, Float> entry = entries.next();
                cel3.Ajout(entry.getKey().toString());
                cel3.Ajout(scjNum.FormatDecimalDb(entry.getValue()) + getDeviseSigle());
            }
        }
        // The delivery table spans all five columns of the totals table.
        cel2.Ajout(table3, 5, 1);

        cel2.setAlignementHorizontal(Element.ALIGN_LEFT);

        cel2.setEpaisseurBordHaut(0.6f);
        cel2.setEpaisseurBordBas(0.6f);
        cel2.setEpaisseurBordGauche(0.6f);
        cel2.Padding(5);
        cel2.setPaddingHaut(3);
        cel2.setCouleurFond(Color.argb(120, 119, 119, 119));
        cel2.setStyle(Font.BOLD);
        cel2.setCouleurPolice(Color.WHITE);
        // Row: quantity caption, total quantity, white gap, amount caption, total amount, five
        // cells over the five columns.
        cel2.Ajout(_activity.getMsg("msgQuantitePdf"));

        cel2.setAlignementHorizontal(Element.ALIGN_RIGHT);

        cel2.setEpaisseurBordHaut(0.6f);
        cel2.setEpaisseurBordDroit(0.6f);
        cel2.Padding(5);
        cel2.setPaddingHaut(3);
        cel2.setCouleurFond(Color.argb(120, 119, 119, 119));
        cel2.setStyle(Font.BOLD);
        cel2.setCouleurPolice(Color.WHITE);
        cel2.Ajout(arrondiQte.format(this.objCommande._entete.CDE_QUANTITE));
        cel2.setEpaisseurBordHaut(0f);
        cel2.setEpaisseurBordDroit(0f);
        cel2.Padding(5);
        cel2.setPaddingHaut(3);
        cel2.setCouleurFond(Color.WHITE);
        cel2.Ajout(" ");
        cel2.EpaisseurBord(0f);
        cel2.Padding(5);
        cel2.setPaddingHaut(3);
        cel2.setCouleurFond(Color.WHITE);
        cel2.setAlignementHorizontal(Element.ALIGN_LEFT);

        cel2.setEpaisseurBordHaut(0.6f);
        cel2.setEpaisseurBordBas(0.6f);
        cel2.setEpaisseurBordGauche(0.6f);
        cel2.Padding(5);
        cel2.setPaddingHaut(3);
        cel2.setCouleurFond(Color.argb(120, 119, 119, 119));
        cel2.setStyle(Font.BOLD);
        cel2.setCouleurPolice(Color.WHITE);

        cel2.Ajout(_activity.getMsg("msgMontantTotalPdf"));

        cel2.setAlignementHorizontal(Element.ALIGN_RIGHT);
        cel2.setEpaisseurBordHaut(0.6f);
        cel2.setEpaisseurBordBas(0.6f);
        cel2.setEpaisseurBordDroit(0.6f);
        cel2.Padding(5);
        cel2.setPaddingHaut(3);
        cel2.setCouleurFond(Color.argb(120, 119, 119, 119));
        cel2.setStyle(Font.BOLD);
        cel2.setCouleurPolice(Color.WHITE);

        // Order total: the amount minus the order discount percentage of it, plus the service
        // amount.
        cel2.Ajout(scjNum.FormatDecimalDb(Float.valueOf(this.objCommande._entete.CDE_MONTANT - this.objCommande._entete.CDE_MONTANT * (this.objCommande._entete.CDE_TAUX_REMISE / 100) + this.objCommande._entete.CDE_MONTANT_SERVICE))
        );

        cel2.EpaisseurBord(0f);
        cel2.Padding(5);
        cel2.setPaddingHaut(3);
        cel2.setCouleurFond(Color.WHITE);

        // En-têtes commentaire et signature
        cel2.EpaisseurBord(0.6f);
        cel2.setCouleurPolice(Color.BLACK);
        cel2.setAlignementHorizontal(Element.ALIGN_LEFT);
        // Comment caption over three columns and signature caption over two; the next row holds
        // the comment text and the signature in the same widths.
        cel2.Ajout(_activity.getMsg("msgCommentairePdf"), 3, 1);
        // Case signature
        cel2.setCouleurPolice(Color.BLACK);
        cel2.setAlignementHorizontal(Element.ALIGN_LEFT);
        cel2.Ajout(_activity.getMsg("msgSignaturePdf"), 2, 1);

        // Order comments joined by newlines after a leading space.
        String comTmp = " ";
        for (CDECOMMENTAIRE comm : this.objCommande._commentaires.getAllValue()) {
            comTmp += comm.COM_OBSERVATION + "\n";
        }

        // Case commentaire
        cel2.Ajout(comTmp, 3, 1);

        // Signature
        File fichier = new File(appSession.getInstance().config.getProperty("carte_sd") + "/SIGNATURES/" + this.objCommande._entete.ID_COMMANDE + ".jpg");
        // Signature <carte_sd>/SIGNATURES/<order id>.jpg at 15%; a blank cell keeps the row whole
        // when the file is missing or cannot be loaded.
        if (fichier.exists()) {
            Image img = null;
            try {
                img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "/SIGNATURES/" + this.objCommande._entete.ID_COMMANDE + ".jpg");
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
            if (img != null) {
                img.scalePercent(15);
                cel2.setAlignementHorizontal(Element.ALIGN_CENTER);
                cel2.Ajout(img, 2, 1);
            } else {
                cel2.Ajout(" ", 2, 1);
            }
        } else {
            cel2.Ajout(" ", 2, 1);
        }

        cel2.EpaisseurBord(0f);
        cel2.Ajout(" ", 5, 1);
        cel2.setAlignementHorizontal(Element.ALIGN_CENTER);

        // Société
        Cursor SocRs = SOCSOCIETE.getLibelleSociete(objCommande._entete.ID_SOCIETE);
        // Company name for the conditions text, a single space when no company row is found.
        String libSociete = " ";
        if (SocRs != null && SocRs.getCount() > 0) {
            SocRs.moveToFirst();
            libSociete = SocRs.getString(SocRs.getColumnIndex("SOC_NOM"));
        }
        SocRs.close();
        cel2.setAlignementHorizontal(Element.ALIGN_LEFT);
        // Fixed text line over the full width.
        cel2.Ajout("France : 10Ђ HT, Export : 15Ђ HT - Franco а partir de 750Ђ de commande.",
                5, 1);
        cel2.setAlignementHorizontal(Element.ALIGN_CENTER);
        cel2.Ajout(" ", 5, 1);
        // Conditions message with #VAR1# replaced by the company name, #VAR2# by the
        // msgTribunalCommerce message and #CRLF# by a line break.
        cel2.Ajout(_activity.getMsg("msgConditionPdf5").replace("#VAR1#", libSociete).replace("#VAR2#", _activity.getMsg("msgTribunalCommerce")).replace("#CRLF#", "\n"), 5, 1);
        cel2.EpaisseurBord(0f);
        cel2.Padding(5);
        cel2.setPaddingHaut(3);
        cel2.setCouleurFond(Color.WHITE);
        cel2.setAlignementHorizontal(Element.ALIGN_CENTER);
        cel2.setCouleurPolice(Color.argb(120, 164, 164, 164));
        cel2.setStyle(Font.BOLD);

        File imgFile =  new  File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/CGV_"+ this.objCommande._entete.ID_SOCIETE +".jpg");
        // CGV embedded as an image only when afficheCgv is false; true selects the separate pages
        // added after the totals.
        if(!this.afficheCgv && imgFile.exists()){
            Image cgv = null;
            try {
                cgv = Image.getInstance(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/CGV_"+ this.objCommande._entete.ID_SOCIETE +".jpg");
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
            if (cgv != null) {
                cgv.scalePercent(40);
                cel2.Ajout(cgv, 5, 1);
            }
        }

        try {
            // Kept together, so the totals block moves whole to a new page when it does not fit on
            // the current one.
            table2.setKeepTogether(true);
            this.pdfDocument.add(table2);

            File imgFile1 =  new  File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/CGV1_"+ this.objCommande._entete.ID_SOCIETE +".bmp");
            // Appended CGV pages: CGV1 at natural size on a new page; CGV2 is looked for only when
            // CGV1 exists and CGV3 only when CGV2 exists, each at 75% on its own new page.
            if (this.afficheCgv && imgFile1.exists()) {
                PdfPTable table33 = null;
                PdfCellule cel33 = null;
                Image img = null;
                try {
                    img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/CGV1_" + this.objCommande._entete.ID_SOCIETE + ".bmp");
                } catch (Exception ioe) {
                    ioe.printStackTrace();
                }


                table33 = new PdfPTable(new float[]{100});
                table33.setSpacingBefore(15);
                table33.setWidthPercentage(100);
                cel33 = new PdfCellule(table33);
                cel33.Ajout(img);
                this.pdfDocument.newPage();
                this.pdfDocument.add(table33);

                File imgFile2 =  new  File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/CGV2_"+ this.objCommande._entete.ID_SOCIETE +".bmp");
                if ( imgFile2.exists()) {
                    try {
                        Image cgv = null;
                        table33 = null;
                        cel33 = null;
                        cgv = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/CGV2_" + this.objCommande._entete.ID_SOCIETE + ".bmp");

                        table33 = new PdfPTable(new float[]{100});
                        table33.setSpacingBefore(15);
                        table33.setWidthPercentage(100);
                        cel33 = new PdfCellule(table33);
                        cgv.scalePercent(75);
                        cel33.Ajout(cgv);

                        this.pdfDocument.newPage();
                        this.pdfDocument.add(table33);
                    } catch (Exception ioe) {
                        ioe.printStackTrace();
                    }
                    File imgFile3 =  new  File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/CGV3_"+ this.objCommande._entete.ID_SOCIETE +".bmp");
                    if(imgFile3.exists()){
                        Image cgv = null;
                        table33 = null;
                        cel33 = null;
                        try {
                            cgv = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/CGV3_"+ this.objCommande._entete.ID_SOCIETE +".bmp");

                            table33 = new PdfPTable(new float[]{100});
                            table33.setSpacingBefore(15);
                            table33.setWidthPercentage(100);
                            cel33 = new PdfCellule(table33);
                            cgv.scalePercent(75);
                            cel33.Ajout(cgv);

                            this.pdfDocument.newPage();
                            this.pdfDocument.add(table33);
                        }catch (Exception ioe){
                            ioe.printStackTrace();
                        }
                    }
                }
            }
        } catch (DocumentException de) {
            de.printStackTrace();
        }
    }
    
    private ArrayList<String> getVarianteTarif(GrilleArticle art, int taille) {
        ArrayList<String> listeTarif = new ArrayList<String>();

        // Distinct net prices in size order among sizes with both a net price and a quantity;
        // contains compares the strings, so "12" and "12.0" count as two prices.
        for (int s = 0; s < taille; s++) {
            if (art.TarifNet[s] != null) {
                if (art.Quantite[s] != null) {
                    if (!listeTarif.contains(art.TarifNet[s])) {
                        listeTarif.add(art.TarifNet[s]);
                    }
                }
            }
        }
        return listeTarif;
    }

    private ArrayList<String> getVarianteRemise(GrilleArticle art, int taille) {
        ArrayList<String> listeTarif = new ArrayList<String>();
        ArrayList<String> listeRemise = new ArrayList<String>();

        // Rebuilds the distinct-price list only to know where each price first appears, and
        // records that size's discount, "0" when null, at the same index.
        for (int s = 0; s < taille; s++) {
            if (art.TarifNet[s] != null) {
                if (art.Quantite[s] != null) {
                    if (!listeTarif.contains(art.TarifNet[s])) {
                        listeTarif.add(art.TarifNet[s]);
                        if (art.TauxRemise[s] != null) {
                            listeRemise.add(art.TauxRemise[s]);
                        } else {
                            listeRemise.add("0");
                        }
                    }
                }
            }
        }
        return listeRemise;
    }

    private ArrayList<String> getVarianteTarifBrut(GrilleArticle art, int taille) {
        ArrayList<String> listeTarif = new ArrayList<String>();
        ArrayList<String> listeTarifBrut = new ArrayList<String>();

        // Same scheme as getVarianteRemise with the gross price, "0" when null.
        for (int s = 0; s < taille; s++) {
            if (art.TarifNet[s] != null) {
                if (art.Quantite[s] != null) {
                    if (!listeTarif.contains(art.TarifNet[s])) {
                        listeTarif.add(art.TarifNet[s]);
                        if (art.TarifBrut[s] != null) {
                            listeTarifBrut.add(art.TarifBrut[s]);
                        } else {
                            listeTarifBrut.add("0");
                        }
                    }
                }
            }
        }
        return listeTarifBrut;
    }

    private ArrayList<String> getListeFamille() {
        ArrayList<String> listeFamille = new ArrayList<String>();

        // Distinct families in the current list order.
        for (GrilleArticle article : this.Article) {
            if (!listeFamille.contains(article.Famille)) {
                listeFamille.add(article.Famille);
            }
        }

        return listeFamille;
    }

    private ArrayList<Long> getListeDate() {
        ArrayList<Long> listeDate = new ArrayList<Long>();

        // Distinct delivery dates, compared with Long.equals, then sorted ascending.
        for (GrilleArticle article : this.Article) {
            if (!listeDate.contains(article.Delai)) {
                listeDate.add(article.Delai);
            }
        }
        Collections.sort(listeDate);
        return listeDate;
    }

    private HashMap<Integer, Float> getMntDelai(Long delai) {
        HashMap<Integer, Float> qte = new HashMap<Integer, Float>();

        int piece = 0;
        float mnt = 0;
        // Sums pieces and amounts of every article due on this date and returns them as a
        // one-entry map from pieces to amount.
        for (GrilleArticle article : this.Article) {
            if (article.Delai.equals(delai)) {
                piece += article.nbpiece;
                mnt += article.montant;
            }
        }
        qte.put(piece, mnt);

        return qte;
    }

    private String getDeviseSigle()
    {
        String sigle = "";
        // Currency sign of the order's currency for its company, skipping rows whose code_mov is
        // 'S'; an empty string when no row matches.
        Cursor Sql = scjDB.execute("select DEV_SIGLE from par_devise where ID_DOMAINE_DEVISE = " + objCommande._entete.ID_DOMAINE_DEVISE + " and ID_SOCIETE=" + objCommande._entete.ID_SOCIETE + " and (code_mov<>'S' or code_mov is null)");


        if (Sql != null && Sql.getCount() > 0) {
            Sql.moveToFirst();
            sigle = Sql.getString(Sql.getColumnIndex("DEV_SIGLE"));
        }
        Sql.close();
        return sigle;
    }

    /**
     * Concatenation de fichiers CGV et DEVIS
     *
     * @param listOfPdfFiles fichiers à concaténer
     * @param outputPdfFile fichier résultat
     * @throws DocumentException
     * @throws IOException
     */
    public static void concatenatePdfs(List<File> listOfPdfFiles, File outputPdfFile) throws DocumentException, IOException {
        // Appends every page of each file, in list order, to outputPdfFile through PdfSmartCopy,
        // which reuses identical resources across inputs.
        Document document = new Document();
        FileOutputStream outputStream = new FileOutputStream(outputPdfFile);

        try {
            PdfCopy pdfCopy = new PdfSmartCopy(document, outputStream);
            document.open();

            for (File pdfFile : listOfPdfFiles) {
                PdfReader reader = new PdfReader(pdfFile.getAbsolutePath());
                pdfCopy.addDocument(reader);
                // Each reader is closed once its pages are copied.
                reader.close();
            }

            Log.i("CONCATENATION", "TERMINE");
        } finally {
            // The document is closed if it was opened, and the stream is closed in an inner
            // finally so it is released even when closing the document throws; an error from an
            // unreadable input still reaches the caller.
            try {
                if (document.isOpen()) {
                    document.close();
                }
            } finally {
                outputStream.close();
            }
        }
    }

    public void setCGV(){
        try {
            List<File> listFiles = new ArrayList<File>();

            File devis = new File(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/DEV_" + this.objCommande.getNomFichier() + ".pdf");
            File cgv = new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/CGV_"+ this.objCommande._entete.ID_SOCIETE+".pdf");
            listFiles.add(devis);

            listFiles.add(cgv);
            File outputFile = new File(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + this.objCommande.getNomFichier() +".pdf");
            Log.i("CONCATENATION", "PDF");
            concatenatePdfs(listFiles, outputFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
