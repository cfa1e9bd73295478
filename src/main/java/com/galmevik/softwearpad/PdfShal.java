/*
 * Builds a PDF quote for one order with iText, then merges it with an optional company terms PDF.
 * The constructor loads the order and its customer and calls Creer, which writes the quote file,
 * and then setCGV, which produces the merged file. Creer lays the quote out in three passes: a
 * header with parties and dates, one block per ordered article, then the totals, comments,
 * signature and an optional set of terms pages. Before the article blocks are drawn,
 * chargerDonneesCommandeTarif fills the GrilleArticle objects with sizes, prices and quantities.
 * Those objects are shared through the Article list and the ListArticle map.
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
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSmartCopy;
import com.itextpdf.text.pdf.PdfWriter;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTARTICLELIBELLE;
import com.galmevik.extended.ARTCOLIS;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLICREGLEMENT;
import com.galmevik.extended.CLIMODEPAIEMENT;
import com.galmevik.extended.PARLANGUE;
import com.galmevik.extended.PARPAYS;
import com.galmevik.extended.VDRVENDEUR;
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
import java.util.List;

/**
 * Building an instance does all the work, so use each instance once per order. ListArticle is
 * never cleared, and a second Creer run would add each article's rows to it again.
 */
public class PdfShal {
	/**
	 * The iText document being written. Creer opens and closes it, and the header, line and total
	 * methods add tables to it only while it is open.
	 */
	private Document pdfDocument;
	private PdfWriter pdfWriter;
	private COMMANDE objCommande;
	private CLIENT objClient;
	private String strCodeLangue = "";
	private String libSaison = "";
	/**
	 * Maps an article id to every GrilleArticle loaded for it. One article can appear on several
	 * order lines or grids, and the loaders push each query row into all of them.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();
	/**
	 * Comma-separated article ids with no trailing comma, for example "12,15,15". It is passed to
	 * the grid queries and is only set when the article query returns rows.
	 */
	private String lart;
	/**
	 * Articles in render order. It stays null when the order has no article rows, and
	 * lignesCommande then draws only the blank top row.
	 */
	private ArrayList<GrilleArticle> Article;
	private scjActivity _activity;
	/**
	 * When true, the terms bitmaps are appended as extra pages after the totals.
	 */
	private Boolean afficherCgv;
	/**
	 * When true, each article block shows its thumbnail or the placeholder image. When false, a
	 * blank cell keeps the column.
	 */
	private Boolean afficherVignette;

	/**
	 * Loads the order and its customer by id, stores the two display flags, then writes the quote
	 * file and merges it. Creer must run before setCGV because setCGV reads the file Creer writes.
	 */
	public PdfShal(scjActivity activity, Integer commande, Boolean vignette, Boolean cgv) {// Constructeur
		_activity = activity;
		objCommande = new COMMANDE(commande.intValue());
		objClient = new CLIENT(objCommande._entete.ID_CLIENT.intValue());
		afficherCgv = cgv;
		afficherVignette = vignette;
		Creer();
		setCGV();
	}

	/**
	 * Reuses an existing quote when the order status is T or R. In every other case, and whenever
	 * the file is absent, it rebuilds the quote from the database.
	 */
	public void Creer() {

		// Fetched once here and reused as the season label in each article block.
		libSaison = ARTSAISON.getLibelleSaison(
				objCommande._entete.ID_SOCIETE,
				objCommande._entete.ID_DOMAINE_SAISON);

		// The same path is rebuilt in pdfFile and in setCGV, so all three must change together.
		File fichierDevis = new File(appSession.getInstance().config
				.getProperty("carte_sd")
				+ "/TRAVAIL/DEV_"
				+ this.objCommande.getNomFichier() + ".pdf");
		// Le devis est regénéré s'il n'existe pas ou si la commande n'est pas au statut T ou R
		if (!fichierDevis.exists()
				|| (!objCommande._entete.CDE_STATUT.equals("T") 
						&& !objCommande._entete.CDE_STATUT.equals("R"))) {

			// A4 with margins of 30 on the left and right, 15 at the top and 40 at the bottom. The
			// wider bottom margin leaves room for the footer text drawn by the page event.
			pdfDocument = new Document(PageSize.A4, 30, 30, 15, 40);

			// file path
			String pdfFile = appSession.getInstance().config
					.getProperty("carte_sd")
					+ "/TRAVAIL/DEV_"
					+ this.objCommande.getNomFichier() + ".pdf";

			// The header, the lines and then the totals are added in this order, and that order is
			// their order on the page. An exception in any step skips the remaining steps, but the
			// document is still closed below.
			try {
				// The file is opened for writing here, so an existing quote at this path is
				// overwritten from this point on.
				pdfWriter = PdfWriter.getInstance(pdfDocument,
						new FileOutputStream(pdfFile));
				pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
				// The page event is attached before open so that it sees every page, including the
				// first. Its footer text is set just after opening.
				PdfPageEvent event = new PdfPageEvent();
				pdfWriter.setPageEvent(event);
				// open the document
				pdfDocument.open();

				// Affichage du pied de Page du devis
				event.setFooter("ACME , 1 rue Exemple, 00000 VILLE \n contact@acme.example");

				// Affichage de l'entête du devis
				EnteteCommande();

				// Affichage des lignes de la commandes
				lignesCommande();
				
				// Total de la commande
				totalCommandeLigne();

			} catch (Exception e) {
				// Errors are only printed, and close still runs. The caller gets no signal, and
				// setCGV then works with whatever file is on disk.
				e.printStackTrace();
			}

			// Close the document
			pdfDocument.close();
		}
	}

	// Affichage de l'entête
	private void EnteteCommande() {

		// Entete du devis
		float[] columnWidthsEntete = { 30F, 40F, 30F };
		// Three columns of 30, 40 and 30 percent: customer name on the left, logo in the centre,
		// order number on the right. Exactly three cells must be added to fill the row.
		PdfPTable tableEntete = new PdfPTable(columnWidthsEntete);
		tableEntete.setSpacingBefore(5);
		tableEntete.setWidthPercentage(100);

		// The PdfCellule appears to hold the current style and add cells to the wrapped table.
		// Each setter here is called before the Ajout it should style.
		PdfCellule pdf = new PdfCellule(tableEntete);

		pdf.setAlignementHorizontal(Element.ALIGN_LEFT);
		pdf.Ajout(this.objClient._informations.CLI_RSOCIALE);

		pdf.setAlignementHorizontal(Element.ALIGN_CENTER);
		
		// Two spellings of the logo file name are tried, "logoPdf_" and then "logopdf_", because
		// file names on the storage are case-sensitive.
		File Logo = new File(appSession.getInstance().config
				.getProperty("carte_sd")
				+ "VISUELS/Articles/IMG/VIGNETTE/logoPdf_"
				+ this.objCommande._entete.ID_SOCIETE + ".jpg");
		File logo2 = new File(appSession.getInstance().config
				.getProperty("carte_sd")
				+ "VISUELS/Articles/IMG/VIGNETTE/logopdf_"
				+ this.objCommande._entete.ID_SOCIETE + ".jpg");

		// The first spelling wins when both files exist.
		if (Logo.exists() || logo2.exists()) {
			Image image = null;
			if (Logo.exists()) {
				try {
					image = Image
							.getInstance(appSession.getInstance().config
									.getProperty("carte_sd")
									+ "VISUELS/Articles/IMG/VIGNETTE/logoPdf_"
									+ this.objCommande._entete.ID_SOCIETE
									+ ".jpg");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					image = Image
							.getInstance(appSession.getInstance().config
									.getProperty("carte_sd")
									+ "VISUELS/Articles/IMG/VIGNETTE/logopdf_"
									+ this.objCommande._entete.ID_SOCIETE
									+ ".jpg");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Shown at 30 percent of its native size.
			image.scalePercent(30);
			image.setAlignment(Element.ALIGN_CENTER);

			pdf.Ajout(image);

		} else {
			// A blank cell keeps the three-cell row complete when neither logo file exists.
			pdf.Ajout(" ");
		}
		pdf.setAlignementHorizontal(Element.ALIGN_RIGHT);

		
		pdf.setStyle(Font.BOLD);
		// Bold label from the message table, followed by the order id.
		pdf.Ajout(this._activity.getMsg("msgCommande")+"#:"
				+this.objCommande._entete.ID_COMMANDE);

		pdf.setCouleurFond(Color.WHITE);
		pdf.setStyle(Font.NORMAL);

		// Information Commande
		float[] columnWidths = { 24F, 1F, 24F, 2F, 24F, 1F, 24F };
		// Seven columns: four info blocks of 24 each, separated by spacer columns of 1, 2 and 1.
		// Every row therefore alternates block, spacer, block, spacer, block, spacer, block.
		PdfPTable tableDate = new PdfPTable(columnWidths);
		tableDate.setSpacingBefore(15);
		tableDate.setWidthPercentage(100);

		PdfCellule pdfmini = new PdfCellule(tableDate);
		pdfmini.setStyle(Font.BOLD);
		pdfmini.setPaddingHaut(3);
		pdfmini.setPaddingBas(5);
		pdfmini.setCouleurFond(Color.WHITE);
		pdfmini.setCouleurPolice(Color.BLACK);
		pdfmini.setAlignementHorizontal(Element.ALIGN_CENTER);
		pdfmini.setAlignementVertical(Element.ALIGN_MIDDLE);
		// 255 * 120 / 255 evaluates to 120, so the grey text and the light grey heading background
		// are drawn at alpha 120 out of 255.
		pdfmini.setCouleurPolice(Color.argb(255 * 120 / 255, 119, 119, 119));
		pdfmini.setTaillePolice(6);
		pdfmini.setCouleurFond(Color.argb(255 * 120 / 255, 224, 224, 224));
		// Heading row. Each grey heading is followed by a white blank spacer cell, giving seven
		// cells in all.
		pdfmini.Ajout(this._activity.getMsg("msgInfoCommandePdf"));
		pdfmini.setCouleurFond(Color.WHITE);
		pdfmini.Ajout(" ");
		pdfmini.setCouleurFond(Color.argb(255 * 120 / 255, 224, 224, 224));
		pdfmini.Ajout(this._activity.getMsg("msgInfoVendeurPdf"));
		pdfmini.setCouleurFond(Color.WHITE);
		pdfmini.Ajout(" ");
		pdfmini.setCouleurFond(Color.argb(255 * 120 / 255, 224, 224, 224));
		pdfmini.Ajout(this._activity.getMsg("msgAdrFactPdf"));
		pdfmini.setCouleurFond(Color.WHITE);
		pdfmini.Ajout(" ");
		pdfmini.setCouleurFond(Color.argb(255 * 120 / 255, 224, 224, 224));
		pdfmini.Ajout(this._activity.getMsg("msgAdrLivPdf"));

		// Second row of the same table. Each block is a nested table framed with border 1, and
		// each spacer between them has its border set back to 0.
		PdfCellule pdfDate = new PdfCellule(tableDate);
		// Border and padding are set before each Ajout because the cell helper keeps the last
		// values. Without the reset to 0, the spacers would be framed too.
		pdfDate.EpaisseurBord(1);
		pdfDate.Padding(1);
		pdfDate.Ajout(this.getInformationCommande());
		pdfDate.EpaisseurBord(0);
		pdfDate.setCouleurFond(Color.WHITE);
		pdfDate.Ajout(" ");
		pdfDate.EpaisseurBord(1);
		pdfDate.Padding(5);
		pdfDate.Ajout(this.getInformationMarque());
		pdfDate.EpaisseurBord(0);
		pdfDate.setCouleurFond(Color.WHITE);
		pdfDate.Ajout(" ");
		pdfDate.EpaisseurBord(1);
		pdfDate.Padding(5);
		pdfDate.Ajout(this.getAdresseFacturation());
		pdfDate.EpaisseurBord(0);
		pdfDate.setCouleurFond(Color.WHITE);
		pdfDate.Ajout(" ");
		pdfDate.EpaisseurBord(1);
		pdfDate.Padding(5);
		pdfDate.Ajout(this.getAdresseLivraison());

		try {
			// The header table goes in first and the info table second, so the info blocks sit
			// below the name, logo and order number.
			pdfDocument.add(tableEntete);
			pdfDocument.add(tableDate);

		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Draws one block per ordered article. Each block is a two-column outer table: a reference row
	 * spanning both columns, then the thumbnail on the left and a six-column detail table on the
	 * right.
	 */
	private void lignesCommande() {

		// Must run first. It builds Article, ListArticle and lart and fills their sizes, prices
		// and quantities, and everything below reads those arrays.
		chargerDonneesCommandeTarif();

		// Outer block layout: 12 percent for the thumbnail and 88 percent for the detail table.
		float[] columnWidths = { 12f, 88f };
		PdfPTable cellTable = new PdfPTable(columnWidths);
		// Keep-together asks iText to move the whole article block to the next page rather than
		// split it.
		cellTable.setKeepTogether(true);
		cellTable.setWidthPercentage(100);
		cellTable.setSpacingBefore(5);
		PdfCellule cell = new PdfCellule(cellTable);
		// entete
		cell.Padding(5);
		cell.setCouleurFond(Color.argb(255 * 120 / 255, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);

		PdfPTable cellTable2 = new PdfPTable(new float[] { 16f, 20f, 48f, 3F,
				5f, 8F });
		cellTable2.setWidthPercentage(100);

		cell.setCouleurFond(Color.WHITE);
		// A blank row spanning both columns opens the first block.
		cell.Ajout(" ", 2, 1);

		// The currency symbol is read once and appended to every price in the blocks.
		String devise = getDeviseSigle();

		if (this.Article != null) {
			if (this.Article.size() > 0) {
				// Sorted with the sortSynthese comparator keyed by "Saisie" before rendering, so
				// the PDF order can differ from the query order.
				Collections.sort(this.Article, new sortSynthese("Saisie"));
				PdfCellule cellRef = null;
				PdfPTable cellTable3 = null;
				String str = "";
				// Counts the defined sizes of the current article. It keeps its value across
				// iterations, and the later branches use the count from the last article handled
				// by the first branch.
				int nbTaillesArticle = 0;
				float[] columnWidthss = { 26f, 50f, 4F, 8f, 8f, 8f };
				// Remembers the model code of the last article handled, for the branch that
				// compares model codes.
				String Modele = "";
				for (GrilleArticle a : this.Article) {
					// str starts empty and is then set to Famille + Axe, so this first branch runs
					// for every article unless that concatenation equals "aucun". The two later
					// branches run only in that case.
					if (!str.equals("aucun")) {
						if (!str.equals("")) {
							// From the second article on, the previous detail table is placed in
							// the right column and the finished outer block is written before a
							// new block starts.
							cell.Ajout(cellTable3);
							try {
								pdfDocument.add(cellTable);
							} catch (DocumentException e) {
								e.printStackTrace();
							}

							// Vider la cellule
							cellTable = new PdfPTable(columnWidths);
							cellTable.setWidthPercentage(100);
							cellTable.setSpacingBefore(5);
							cellTable.setKeepTogether(true);

							cell = new PdfCellule(cellTable);
							cell.setEpaisseurBordBas(0.8f);
							cell.Ajout(" ", 2, 1);

							cellTable3 = new PdfPTable(columnWidthss);
							cellRef = new PdfCellule(cellTable3);

						} else {

							// First article: no earlier block to flush, so only the detail table
							// is created.
							cellTable3 = new PdfPTable(columnWidthss);
							cellRef = new PdfCellule(cellTable3);

						}
						int[] IDTaille = a.IDTaille;
						// Calcul du nombre de taille défini
						nbTaillesArticle = 0;
						// Counts size ids above 0. The loops below read indexes 0 to count minus
						// 1, so the loaders must fill sizes from index 0 without gaps. For
						// example, ids 12, 13, 14, 0, 0 give a count of 3.
						for (int IDtaille : IDTaille) {
							if (IDtaille > 0) {
								nbTaillesArticle++;
							}
						}

						cell.setEpaisseurBordBas(0);
						// Famille and Axe joined with no separator, for example "Shirts" and
						// "Blue" give "ShirtsBlue".
						str = a.Famille
								+ "" + a.Axe;
						cell.setCouleurPolice(Color.BLACK);
						cell.setAlignementHorizontal(Element.ALIGN_LEFT);

						cell.setCouleurFond(Color.argb(255 * 120 / 255, 224,
								224, 224));
						cell.setCouleurPolice(Color.argb(255 * 120 / 255, 119,
								119, 119));
						cell.setAlignementHorizontal(Element.ALIGN_CENTER);

						cell.setAlignementHorizontal(Element.ALIGN_LEFT);

						// Photo et info (Reference, PVC et Livraison)
						cell.setCouleurFond(Color.WHITE);
						cell.setCouleurPolice(Color.BLACK);

						// One-column reference table: the axis label in bold, then the model code
						// with season, family and delivery date, then the suggested retail price
						// in bold.
						PdfPTable tableRef = new PdfPTable(1);
						PdfCellule cellRef2 = new PdfCellule(tableRef);
						cellRef2.setAlignementHorizontal(Element.ALIGN_LEFT);
						cellRef2.setCouleurFond(Color.WHITE);
						cellRef2.setCouleurPolice(Color.BLACK);
						cellRef2.setStyle(Font.BOLD);
						cellRef2.Ajout(a.Axe);
						cellRef2.setStyle(Font.NORMAL);
						String libelleModele = this._activity
								.getMsg("msgCodeModele")
								+ ": " + a.CodeModele;
						// Returns the price as element 0 and the currency symbol as element 1, or
						// an empty list when the model has no such price. For example, 59.90 and €
						// become "PVC: 59.90€".
						ArrayList<String> tarifPvc = this.getPVCTarif(a, nbTaillesArticle);
						String strPVC = "";
						
						// When no price row exists, strPVC stays empty and an empty bold cell is
						// still added, which keeps the row count fixed.
						if (tarifPvc != null) {
							if (tarifPvc.size() > 0) {
								strPVC = this._activity.getMsg("msgPVC") + ": "+tarifPvc.get(0)+tarifPvc.get(1);
							}
						}
						// The "|" is kept as literal text in the cell.
						libelleModele += "|" + this.libSaison + " - "
								+ a.Famille;
						// A delay of 0 or less means no delivery date is shown. A formatting
						// failure leaves a single space after the label.
						if (a.Delai > 0) {
							String libelleDelai = " ";
							try {
								libelleDelai = scjDate.Format(_activity,a.Delai.toString());
							} catch (Exception e) {
							    e.printStackTrace();
							}
							libelleModele += ", "
									+ this._activity
											.getMsg("msgLivPdf")
									+ " " + libelleDelai;
						}

						cellRef2.Ajout(libelleModele);
						cellRef2.setStyle(Font.BOLD);
						cellRef2.Ajout(strPVC);
						cellRef2.setStyle(Font.NORMAL);
						// The reference table spans both outer columns, so the thumbnail and the
						// detail table fall on the next row.
						cell.Ajout(tableRef, 2, 1);

						// The thumbnail is read from pathImage. A missing or unreadable file falls
						// back to no-photo3.jpg at 60 percent, and if that fails too, to a blank
						// cell. In every case the outer row gets its left cell.
						if (this.afficherVignette) {
							if (new File(a.pathImage).exists()) {
								try {
									Image vignette = com.itextpdf.text.Image
											.getInstance(a.pathImage);

									vignette.scalePercent(30);
									cell.Ajout(vignette);
								} catch (Exception ex) {
									// Reached when the thumbnail exists but iText cannot read it.
									try {
										Image vignette = com.itextpdf.text.Image
												.getInstance(appSession
														.getInstance().config
														.getProperty("carte_sd")
														+ "/VISUELS/Articles/IMG/VIGNETTE/no-photo3.jpg");

										vignette.scalePercent(60);
										cell.Ajout(vignette);
									} catch (Exception ex2) {
										// A blank cell keeps the row's cell count when even the
										// placeholder cannot be loaded.
										cell.Ajout(" ");
									}
								}
							} else {
								try {
									Image vignette = com.itextpdf.text.Image
											.getInstance(appSession
													.getInstance().config
													.getProperty("carte_sd")
													+ "/VISUELS/Articles/IMG/VIGNETTE/no-photo3.jpg");

									vignette.scalePercent(60);
									cell.Ajout(vignette);
								} catch (Exception ex2) {
									cell.Ajout(" ");
								}
							}
						} else {
							cell.Ajout(" ");
						}
						// Recorded so that a following article with the same model code can be
						// matched in the second branch.
						Modele = a.CodeModele;

						// table_detail
						GrilleArticle colis = null;
						int nbTaillesArticles = 0;
						int NbTaillesColis = 0;
						// A pack article loads one component from ARTCOLIS. Its sizes are added as
						// extra columns after the pack's own sizes.
						if (a.isColis) {
							colis = chargerColis(a._id);
							int[] IDTaille_colis = colis.IDTaille;
							// Calcul du nombre de taille défini
							NbTaillesColis = 0;
							for (int IDtaille : IDTaille_colis) {
								if (IDtaille > 0) {
									NbTaillesColis++;
								}
							}
							// For example, a pack with 1 size and a component with 4 sizes gives a
							// 5-column size table.
							nbTaillesArticles = nbTaillesArticle
									+ NbTaillesColis;
						} else {
							nbTaillesArticles = nbTaillesArticle;
						}

						// The column count must equal the number of cells added below. It is the
						// article's sizes, plus the component's sizes when the article is a pack.
						PdfPTable cellule_taille = new PdfPTable(
								nbTaillesArticles);
						cellule_taille.setWidthPercentage(100);
						PdfCellule c = new PdfCellule(cellule_taille);
						c.setCouleurFond(Color.argb(255 * 120 / 255, 224, 224,
								224));
						c.setCouleurPolice(Color.BLACK);
						c.setCouleurBord("#000000");
						c.setTaillePolice(5);

						for (int i = 0; i < nbTaillesArticle; i++) {
							if (a.Taille[i] != null) {
								// For a pack, the first cell gets a 0.9 right border to separate
								// the pack's size from the component sizes after it.
								if (i == 0 && a.isColis) {
									c.setEpaisseurBordDroit((float) 0.9);
								} else {
									c.setEpaisseurBordDroit(0);
								}
								c.Ajout(a.Taille[i]);
							} else {
								c.setEpaisseurBordDroit(0);
								c.Ajout(" ");
							}
						}
						// Border colour switches to white for any component cells that follow.
						c.setCouleurBord("#FFFFFF");

						// Component sizes are drawn only when the pack itself has exactly one
						// size.
						if (nbTaillesArticle == 1 && a.isColis) {
							for (int i = 0; i < NbTaillesColis; i++) {
								if (colis.Taille[i] != null) {
									c.setEpaisseurBordDroit(0);
									c.Ajout(colis.Taille[i]);
								} else {
									c.setEpaisseurBordDroit(0);
									c.Ajout(" ");
								}
							}
						}
						cellRef.setStyle(Font.BOLD);
						// An extra descriptive text for the article. When it is not empty, it is
						// appended after " / ".
						String targument = ARTARTICLELIBELLE.getArgument(a._id);
						if (targument.length() > 0) {
							targument = " / " + targument;
						}
						cellRef.Ajout(a.LibelleModele + " " + targument);
						cellRef.setStyle(Font.NORMAL);

						// Row 1 of the six-column detail table (widths 26, 50, 4, 8, 8, 8): label,
						// size grid, then four column headings.
						cellRef.Ajout(cellule_taille);

						// Une ligne d'en tête

						// Elle remplace l'entête Quantité, Tarif Brut, Tarif Net
						cellRef.setAlignementHorizontal(Element.ALIGN_RIGHT);
						// Headings for quantity, gross unit price, retail price and net amount. A
						// pack gets a blank in place of the retail price heading.
						cellRef.Ajout(this._activity.getMsg("msgQtePdf"));
						cellRef.Ajout(this._activity.getMsg("msgPUBRUTPdf"));

						if (a.isColis) {// Si c'est un colis, je mets rien au
											// niveau de l'entête
							cellRef.Ajout(" ");
						} else {
							cellRef.Ajout(this._activity.getMsg("msgPVC"));
						}

						cellRef.Ajout(this._activity.getMsg("msgMntNetPdf"));
						cellRef.setAlignementHorizontal(Element.ALIGN_LEFT);

						PdfPTable cellule_qte = new PdfPTable(
								nbTaillesArticles);
						cellule_qte.setWidthPercentage(100);
						PdfCellule q = new PdfCellule(cellule_qte);
						q.setCouleurFond(Color.WHITE);
						q.setCouleurPolice(Color.BLACK);
						// Its result is not used here. The variant list is only used in the two
						// later branches.
						this.getVarianteTarif(a, nbTaillesArticle);
						
						// Total quantity of this line, summed from the per-size quantity strings.
						int a_qte = 0;
						cellRef.Ajout(a.LIG);
						q.setCouleurBord("#000000");
						for (int i = 0; i < nbTaillesArticle; i++) {
							if (a.Quantite[i] != null) {
								if (i == 0 && a.isColis) {
									q.setEpaisseurBordDroit((float) 0.9);
								} else {
									q.setEpaisseurBordDroit(0);
								}
								q.Ajout(a.Quantite[i]);
								// Each non-null quantity must be an integer string, or
								// Integer.valueOf throws. For example, 3, 1 and 2 give 6.
								a_qte += Integer.valueOf(a.Quantite[i]);
							} else {
								q.Ajout(" ");
							}
						}
						q.setCouleurBord("#FFFFFF");
						// Si c'est un colis
						if (nbTaillesArticle == 1 && a.isColis) {
							for (int i = 0; i < NbTaillesColis; i++) {

								if (colis.Quantite[i] != null) {
									q.setEpaisseurBordDroit(0);
									q.Ajout(" " + colis.Quantite[i]);
								} else {
									q.setEpaisseurBordDroit(0);
									q.Ajout(" ");
								}
							}
						}
						cellRef.Ajout(cellule_qte);

						cellRef.setAlignementHorizontal(Element.ALIGN_RIGHT);
						// Affichage quantité de pièces

						if (a.isColis) {
							// For a pack, shown as packs / pieces: 4 packs whose component holds
							// 12 pieces in all show "4/48".
							cellRef.Ajout(String.valueOf(a_qte)
									+ "/"
									+ String.valueOf(colis.nbpiece * a_qte));
						} else {
							cellRef.Ajout(String.valueOf(a_qte));
						}

						// Only the first size's gross price and retail price are shown. Prices
						// that differ between sizes appear only in the variant rows of the second
						// branch.
						cellRef.Ajout(a.TarifBrut[0] + devise);
						if (a.isColis) {
							cellRef.Ajout(" ");
						} else {
							cellRef.Ajout(a.Pvc[0] + devise);
						}
						// The net amount is the line's quantity × order price summed over its
						// sizes, for example 3 × 39 + 1 × 41 = 158, as in the order totals.
						cellRef.Ajout(scjNum.FormatDecimalDb(Float.valueOf(a.montant))
								+ devise);
						cellRef.setAlignementHorizontal(Element.ALIGN_LEFT);

						// Fin premiere ligne
						// ligne du tarif brut
						if (a.isColis) {
							// Packs get two more rows: the gross price of each component size,
							// then the retail price of each component size. Each row is a blank
							// label cell, a grid and a blank spanning the last four columns.
							cellRef.Ajout(" ");
							// The grid has the same column count as the size and quantity grids,
							// so its cells line up with them.
							PdfPTable cell_tarif = new PdfPTable(nbTaillesArticles);
							cell_tarif.setWidthPercentage(100);
							PdfCellule mntachat = new PdfCellule(
									cell_tarif);
							mntachat.setCouleurFond(Color.WHITE);
							mntachat.setCouleurPolice(Color.BLACK);
							mntachat.setCouleurBord("#000000");

							for (int i = 0; i < nbTaillesArticle; i++) {
								if (a.TarifNet[i] != null) {
									if (i == 0 && a.isColis) {
										mntachat.setEpaisseurBordDroit((float) 0.9);
									} else {
										mntachat.setEpaisseurBordDroit(0);
									}
									mntachat.Ajout(this._activity
											.getMsg("msgBrut"));
								} else {
									mntachat.Ajout(" ");
								}
							}
							mntachat.setCouleurBord("#FFFFFF");
							if (nbTaillesArticle == 1 && a.isColis) {
								for (int i = 0; i < NbTaillesColis; i++) {
									// A component price is printed only where that size also has a
									// quantity. Otherwise the cell is left blank.
									if (colis.Quantite[i] != null
											&& colis.TarifBrut[i] != null) {
										mntachat.setEpaisseurBordDroit(0);
										mntachat.Ajout(" "
												+ scjNum.FormatDecimalDb(colis.TarifBrut[i]));
									} else {
										mntachat.setEpaisseurBordDroit(0);
										mntachat.Ajout(" ");
									}
								}
							}

							cellRef.Ajout(cell_tarif);
							cellRef.setAlignementHorizontal(Element.ALIGN_RIGHT);
							// A blank spanning 4 columns closes the row: 1 label cell, 1 grid and
							// 4 filler columns make the six columns.
							cellRef.Ajout(" ", 4, 1);
						}
						// ligne prix de vente

						cellRef.setAlignementHorizontal(Element.ALIGN_LEFT);
						// Same layout as the gross price row, using the component's retail prices.
						if (a.isColis) {
							cellRef.Ajout(" ");

							PdfPTable cell_tarif = new PdfPTable(nbTaillesArticles);
							cell_tarif.setWidthPercentage(100);
							PdfCellule mntachat = new PdfCellule(
									cell_tarif);
							mntachat.setCouleurFond(Color.WHITE);
							mntachat.setCouleurPolice(Color.BLACK);
							mntachat.setCouleurBord("#000000");

							for (int i = 0; i < nbTaillesArticle; i++) {
								if (a.Pvc[i] != null) {
									if (i == 0 && a.isColis) {
										mntachat.setEpaisseurBordDroit((float) 0.9);
									} else {
										mntachat.setEpaisseurBordDroit(0);
									}
									mntachat.Ajout(this._activity
											.getMsg("msgPvc"));
								} else {
									mntachat.Ajout(" ");
								}
							}
							mntachat.setCouleurBord("#FFFFFF");
							if (nbTaillesArticle == 1 && a.isColis) {
								for (int i = 0; i < NbTaillesColis; i++) {
									if (colis.Quantite[i] != null
											&& colis.Pvc[i] != null) {
										mntachat.setEpaisseurBordDroit(0);
										mntachat.Ajout(" "
												+ scjNum.FormatDecimalDb(colis.Pvc[i]));
									} else {
										mntachat.setEpaisseurBordDroit(0);
										mntachat.Ajout(" ");
									}
								}
							}

							cellRef.Ajout(cell_tarif);
							cellRef.setAlignementHorizontal(Element.ALIGN_RIGHT);
							cellRef.Ajout(" ", 4, 1);
						}

						// Fin ligne prix de vente
					} else if (Modele.equals(a.CodeModele)) {
						// Une ligne par variante de tarif net
						for (String vt : this.getVarianteTarif(a, nbTaillesArticle)) {

							// One row per distinct net price of the article. Each row shows
							// quantities only for the sizes sold at that price, and blanks for the
							// other sizes.
							cellRef.Ajout(" ");
							PdfPTable cellule_taille = new PdfPTable(
									nbTaillesArticle);
							cellule_taille.setWidthPercentage(100);
							PdfCellule c = new PdfCellule(
									cellule_taille);

							for (int i = 0; i < nbTaillesArticle; i++) {
								// For example, net prices 39, 39 and 41 give two rows: one with
								// the first two quantities and one with the third.
								if (a.Quantite[i] != null
										&& a.TarifNet[i].equals(vt)) {
									c.Ajout(a.Quantite[i]);
								} else {
									c.Ajout(" ");
								}
							}

							cellRef.Ajout(cellule_taille);
							cellRef.setAlignementHorizontal(Element.ALIGN_RIGHT);
							// nbpiece is the article's total quantity from the loaders, repeated
							// on every variant row.
							cellRef.Ajout(String.valueOf(a.nbpiece));
							cellRef.Ajout(a.TarifBrut[0] + devise);
							cellRef.Ajout(a.Pvc[0] + devise);
							cellRef.Ajout(scjNum.FormatDecimalDb(
									Float.valueOf(a.montant))
									+ devise);
							cellRef.setAlignementHorizontal(Element.ALIGN_LEFT);
						}
					} else {
						// Closes the current detail table into the right column and starts a new
						// one inside the same outer block, under a new axis heading spanning both
						// columns.
						cell.Ajout(cellTable3);
						cellTable3 = new PdfPTable(columnWidthss);
						cellRef = new PdfCellule(cellTable3);
						// The axis label spans both outer columns. The reference table and
						// thumbnail follow on the next rows.
						cell.Ajout(a.Axe, 2, 1);

						PdfPTable tableRef = new PdfPTable(1);
						PdfCellule cellRef2 = new PdfCellule(tableRef);
						cellRef2.setAlignementHorizontal(Element.ALIGN_LEFT);
						cellRef2.setCouleurFond(Color.WHITE);
						cellRef2.setCouleurPolice(Color.BLACK);
						cellRef2.setStyle(Font.BOLD);
						cellRef2.Ajout(a.Axe);
						cellRef2.setStyle(Font.NORMAL);
						String libelleModele = this._activity
								.getMsg("msgCodeModele")
								+ ": " + a.Axe2;
						ArrayList<String> tarifPvc = this.getPVCTarif(a, nbTaillesArticle);
						// Here the model line shows Axe2 rather than the model code, joined with
						// the retail price.
						String strPVC = libelleModele + "|"
								+ this._activity.getMsg("msgPVC") + ": "
								+ tarifPvc.get(0) + tarifPvc.get(1);
						cellRef2.Ajout(strPVC + "|" + this.libSaison + " - "
								+ a.Famille);
						cell.Ajout(tableRef, 2, 1);

						if (this.afficherVignette) {
							if (new File(a.pathImage).exists()) {
								try {
									Image vignette = com.itextpdf.text.Image
											.getInstance(a.pathImage);

									// Thumbnails are scaled to 60 percent in this branch and to 30
									// percent in the first branch.
									vignette.scalePercent(60);
									cell.Ajout(vignette);
								} catch (Exception ex) {
									try {
										Image vignette = com.itextpdf.text.Image
												.getInstance(appSession
														.getInstance().config
														.getProperty("carte_sd")
														+ "/VISUELS/Articles/IMG/VIGNETTE/no-photo3.jpg");

										vignette.scalePercent(60);
										cell.Ajout(vignette);
									} catch (Exception ex2) {
										cell.Ajout(" ");
									}
								}
							} else {
								try {
									Image vignette = com.itextpdf.text.Image
											.getInstance(appSession
													.getInstance().config
													.getProperty("carte_sd")
													+ "/VISUELS/Articles/IMG/VIGNETTE/no-photo3.jpg");

									vignette.scalePercent(60);
									cell.Ajout(vignette);
								} catch (Exception ex2) {
									cell.Ajout(" ");
								}
							}
						} else {
							cell.Ajout(" ");
						}
						Modele = a.CodeModele;

						PdfPTable cellule_taille = new PdfPTable(
								nbTaillesArticle);
						cellule_taille.setWidthPercentage(100);
						PdfCellule c = new PdfCellule(cellule_taille);
						c.setCouleurFond(Color.argb(255 * 120 / 255, 224, 224,
								224));
						c.setCouleurPolice(Color.BLACK);

						for (int i = 0; i < nbTaillesArticle; i++) {
							if (a.Taille[i] != null) {
								c.Ajout(a.Taille[i]);
							} else {
								c.Ajout(" ");
							}
						}
						cellRef.setStyle(Font.BOLD);
						String targument = ARTARTICLELIBELLE.getArgument(a._id);
						if (targument.length() > 0) {
							targument = " / " + targument;
						}
						cellRef.Ajout(a.LibelleModele + " " + targument);
						cellRef.setStyle(Font.NORMAL);

						cellRef.Ajout(cellule_taille);

						cellRef.setAlignementHorizontal(Element.ALIGN_RIGHT);
						cellRef.Ajout(this._activity.getMsg("msgQtePdf"));
						cellRef.Ajout(this._activity.getMsg("msgPUBRUTPdf"));
						if (a.isColis) {
							cellRef.Ajout(" ");
						} else {
							cellRef.Ajout(this._activity.getMsg("msgPVC"));
						}
						cellRef.Ajout(this._activity.getMsg("msgMntNetPdf"));
						cellRef.setAlignementHorizontal(Element.ALIGN_LEFT);

						PdfPTable cellule_qte = new PdfPTable(
								nbTaillesArticle);
						cellule_qte.setWidthPercentage(100);
						PdfCellule q = new PdfCellule(cellule_qte);
						q.setCouleurFond(Color.WHITE);
						q.setCouleurPolice(Color.BLACK);
						// One quantity row per distinct net price, in the same layout as the
						// variant rows of the second branch.
						for (String vt : this.getVarianteTarif(a, nbTaillesArticle)) {
							cellRef.Ajout(" ");
							for (int i = 0; i < nbTaillesArticle; i++) {
								if (a.Quantite[i] != null
										&& a.TarifNet[i].equals(vt)) {
									q.Ajout(a.Quantite[i]);
								} else {
									q.Ajout(" ");
								}
							}
							cellRef.Ajout(cellule_qte);
							cellRef.setAlignementHorizontal(Element.ALIGN_RIGHT);
							cellRef.Ajout(String.valueOf(a.nbpiece));
							cellRef.Ajout(a.TarifBrut[0] + devise);
							if (a.isColis) {
								cellRef.Ajout(" ");
							} else {
								cellRef.Ajout(a.Pvc[0] + devise);
							}
							cellRef.Ajout(scjNum.FormatDecimalDb(
									Float.valueOf(a.montant))
									+ devise);
							cellRef.setAlignementHorizontal(Element.ALIGN_LEFT);
						}
					}
				}
				// The last article's detail table still has to be placed, because the flush inside
				// the loop only runs when the next article starts.
				cell.Ajout(cellTable3);
			}

		}

		try {
			// Writes the last outer block, or only the blank opening row when there were no
			// articles.
			pdfDocument.add(cellTable);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Summary table with quantity, gross total, discount and net total, then comments, signature
	 * and the pack size guide. When the terms flag is set, up to three terms images follow on new
	 * pages.
	 */
	private void totalCommandeLigne() {
		// Up to two decimals, with the grouping separator of the default locale. In an English
		// locale, 12345 shows as "12,345" and 12.5 as "12.5".
		DecimalFormat decimalFormat = new DecimalFormat("##,###.##");
		// Five columns. Each summary row reads label, value, gap, label, value, and the later rows
		// open with a blank spanning the first three columns.
		float[] columnWidths = { 25F, 12F, 26F, 25F, 12F };
		PdfPTable cellTable = new PdfPTable(columnWidths);
		cellTable.setSpacingBefore(15);
		cellTable.setWidthPercentage(100);

		PdfCellule cell = new PdfCellule(cellTable);

		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordBas(0.6f);
		cell.setEpaisseurBordGauche(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(255 * 120 / 255, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		// Row 1 starts with the quantity label and value. After the blank gap cell comes the gross
		// total label and value.
		cell.Ajout(this._activity.getMsg("msgQuantitePdf"));

		// bordure entete + valeur
		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordDroit(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);

		cell.setCouleurFond(Color.argb(255 * 120 / 255, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);

		// The order header's stored total quantity, not a sum of the lines drawn above.
		cell.Ajout(decimalFormat.format(this.objCommande._entete.CDE_QUANTITE));

		// Cellule vide
		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ");

		// Cellule vide

		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);

		// bordure entete
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordBas(0.6f);
		cell.setEpaisseurBordGauche(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(255 * 120 / 255, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Ajout(this._activity.getMsg("msgMontantTotalPdf"));

		// bordure entete + valeur
		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordBas(0.6f);
		cell.setEpaisseurBordDroit(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(255 * 120 / 255, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		// The gross total comes from the order header, not from the line amounts.
		float montantGlobalBrut = this.objCommande._entete.CDE_MONTANT_BRUT;
		cell.Ajout(scjNum.FormatDecimalDb(Float.valueOf(montantGlobalBrut))
				+ this.getDeviseSigle());
		// cellule vide
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		// A blank spanning 3 columns makes the discount and net rows sit under the right-hand
		// label and value pair.
		cell.Ajout(" ", 3, 1);
		// cellule vide

		cell.setCouleurFond(Color.WHITE);
		// remise
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.setCouleurFond(Color.argb(255 * 120 / 255, 119, 119, 119));

		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordGauche(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.Ajout(this._activity.getMsg("msgRemisePdf"));

		// Bordure entête + Valeur
		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordDroit(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(255 * 120 / 255, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		// montant_remise holds the amount left after the header discount rate is applied. For
		// example, 1000 at 10 percent gives 900.
		float montant_remise = this.objCommande._entete.CDE_MONTANT
				- this.objCommande._entete.CDE_MONTANT
						* (this.objCommande._entete.CDE_TAUX_REMISE / 100f);

		// The discount shown is the gross total minus that amount. With a gross total of 1000 and
		// 900 left, it shows 100.
		cell.Ajout(scjNum.FormatDecimalDb(Float.valueOf(montantGlobalBrut
				- montant_remise))
				+ this.getDeviseSigle());

		// cellule vide
		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ", 3, 1);
		// cellule vide

		// footer droit
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordBas(0.6f);
		cell.setEpaisseurBordGauche(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(255 * 120 / 255, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Ajout(this._activity.getMsg("lblMontantNet"));

		// bordure entete + valeur
		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordBas(0.6f);
		cell.setEpaisseurBordDroit(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(255 * 120 / 255, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		// The net total is the amount after discount computed above.
		cell.Ajout(scjNum.FormatDecimalDb(Float.valueOf(montant_remise))
				+ this.getDeviseSigle());
		// Cellule vide
		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		// A blank row spanning all five columns separates the totals from the comments block.
		cell.Ajout(" ", 5, 1);
		// footer droit

		// bordure
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.EpaisseurBord(0.6f);

		cell.setCouleurPolice(Color.BLACK);
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		// Header row: comments span 3 columns and the signature spans 2.
		cell.Ajout(this._activity.getMsg("msgCommentairePdf"), 3, 1);
		cell.setCouleurPolice(Color.BLACK);

		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.Ajout(this._activity.getMsg("msgSignaturePdf"), 2, 1);

		// Afficher les commentaires

		String Commentaire = " ";
		// All order comments are joined into one cell, one per line, after a leading space. With
		// no comments, the cell holds just that space.
		for (Object object : this.objCommande._commentaires.getAllValue()) {
			CDECOMMENTAIRE com = (CDECOMMENTAIRE) object;
			Commentaire += com.COM_OBSERVATION + "\n";
		}
		cell.Ajout(Commentaire, 3, 1);

		// The signature is read from SIGNATURES/<order id>.jpg under the storage root and drawn at
		// 15 percent. Without the file, a blank cell spanning 2 columns keeps the row complete.
		if (new File(appSession.getInstance().config
				.getProperty("carte_sd")
				+ "/SIGNATURES/"
				+ this.objCommande._entete.ID_COMMANDE + ".jpg")
				.exists()) {
			Image image = null;
			try {
				image = Image.getInstance(appSession.getInstance().config
						.getProperty("carte_sd")
						+ "/SIGNATURES/"
						+ this.objCommande._entete.ID_COMMANDE + ".jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			image.scalePercent(15);
			cell.setAlignementHorizontal(Element.ALIGN_CENTER);
			cell.Ajout(image, 2, 1);
		} else {
			cell.Ajout(" ", 2, 1);
		}

		cell.EpaisseurBord(0);
		// A blank row spanning all five columns, then the pack size guide spanning the full width.
		cell.Ajout(" ", 5, 1);

		// Définition des packs d'assortiment
		cell.Ajout(affichageDefinitionPack(), 5, 1);
		try {
			// Keep-together asks iText to move the whole summary to the next page rather than
			// split it.
			cellTable.setKeepTogether(true);
			pdfDocument.add(cellTable);
			// Terms pages are images, not PDF pages. setCGV appends the separate terms PDF later.
			if (this.afficherCgv) {

		            // The language code of the session plus "_" forms the middle of the terms file
		            // names.
		            this.strCodeLangue = PARLANGUE.getCode(appSession
									.getInstance().lang) + "_";

				// Each terms page is tried as "CGV…_" and then as the lowercase "cgv…_" name. The
				// uppercase file wins when both exist.
				File CGV_1 = new File(appSession.getInstance().config
						.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/CGV_"
						+ this.strCodeLangue + this.objCommande._entete.ID_SOCIETE + ".bmp");
				File CGV_1_1 = new File(appSession.getInstance().config
						.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/cgv_"
						+ this.strCodeLangue.toLowerCase() + this.objCommande._entete.ID_SOCIETE + ".bmp");
				// The second and third terms pages are only looked for when a first page exists,
				// because their checks sit inside this block.
				if (CGV_1.exists() || CGV_1_1.exists()) {
					Image image = null;
					if (CGV_1.exists()) {
						try {
							image = Image
									.getInstance(appSession
											.getInstance().config
											.getProperty("carte_sd")
											+ "VISUELS/Articles/IMG/VIGNETTE/CGV_"
											+ this.strCodeLangue
											+ this.objCommande._entete.ID_SOCIETE
											+ ".bmp");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							image = Image
									.getInstance(appSession
											.getInstance().config
											.getProperty("carte_sd")
											+ "VISUELS/Articles/IMG/VIGNETTE/cgv_"
											+ this.strCodeLangue.toLowerCase()
											+ this.objCommande._entete.ID_SOCIETE
											+ ".bmp");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// A single full-width column holds the bitmap, and newPage puts each terms
					// image on a page of its own.
					float[] columnWidths_cgv1 = { 100f };
					PdfPTable tableCGV1 = new PdfPTable(columnWidths_cgv1);
					tableCGV1.setSpacingBefore(15);
					tableCGV1.setWidthPercentage(100);

					PdfCellule pdf = new PdfCellule(tableCGV1);

					pdf.Ajout(image);
					pdfDocument.newPage();
					pdfDocument.add(tableCGV1);
					File CGV_2 = new File(appSession.getInstance().config
							.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/CGV2_"
							+ this.strCodeLangue + this.objCommande._entete.ID_SOCIETE + ".bmp");
					File CGV_2_2 = new File(appSession.getInstance().config
							.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/cgv2_"
							+ this.strCodeLangue.toLowerCase() + this.objCommande._entete.ID_SOCIETE + ".bmp");
					// Optional second page, with the same lookup order and layout as the first.
					if (CGV_2.exists() || CGV_2_2.exists()) {
						Image image2 = null;
						if (CGV_2.exists()) {
							try {
								image2 = Image
										.getInstance(appSession
												.getInstance().config
												.getProperty("carte_sd")
												+ "VISUELS/Articles/IMG/VIGNETTE/CGV2_"
												+ this.strCodeLangue
												+ this.objCommande._entete.ID_SOCIETE
												+ ".bmp");
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								image2 = Image
										.getInstance(appSession
												.getInstance().config
												.getProperty("carte_sd")
												+ "VISUELS/Articles/IMG/VIGNETTE/cgv2_"
												+ this.strCodeLangue.toLowerCase()
												+ this.objCommande._entete.ID_SOCIETE
												+ ".bmp");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						float[] columnWidths_cgv2 = { 100f };
						PdfPTable tableCGV2 = new PdfPTable(columnWidths_cgv2);
						tableCGV2.setSpacingBefore(15);
						tableCGV2.setWidthPercentage(100);

						PdfCellule pdf_2 = new PdfCellule(tableCGV2);

						pdf_2.Ajout(image2);
						pdfDocument.newPage();
						pdfDocument.add(tableCGV2);

					}
					// Optional third page, looked for even when there is no second page.
					File CGV_3 = new File(appSession.getInstance().config
							.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/CGV3_"
							+ this.strCodeLangue + this.objCommande._entete.ID_SOCIETE + ".bmp");
					File CGV_3_3 = new File(appSession.getInstance().config
							.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/cgv3_"
							+ this.strCodeLangue.toLowerCase()+ this.objCommande._entete.ID_SOCIETE + ".bmp");
					if (CGV_3.exists() || CGV_3_3.exists()) {
						Image image3 = null;
						if (CGV_3.exists()) {
							try {
								image3 = Image
										.getInstance(appSession
												.getInstance().config
												.getProperty("carte_sd")
												+ "VISUELS/Articles/IMG/VIGNETTE/CGV3_"
												+ this.strCodeLangue
												+ this.objCommande._entete.ID_SOCIETE
												+ ".bmp");
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								image3 = Image
										.getInstance(appSession
												.getInstance().config
												.getProperty("carte_sd")
												+ "VISUELS/Articles/IMG/VIGNETTE/cgv3_"
												+ this.strCodeLangue.toLowerCase()
												+ this.objCommande._entete.ID_SOCIETE
												+ ".bmp");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						float[] columnWidths_cgv3 = { 100f };
						PdfPTable tableCGV3 = new PdfPTable(columnWidths_cgv3);
						tableCGV3.setSpacingBefore(15);
						tableCGV3.setWidthPercentage(100);

						PdfCellule pdf_3 = new PdfCellule(tableCGV3);

						pdf_3.Ajout(image3);

						pdfDocument.newPage();
						pdfDocument.add(tableCGV3);

					}

				}

			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the assortment guide from fixed text in this method, not from the order's data. It
	 * has an adult section with four columns, then a children's section that uses three.
	 */
	private PdfPTable affichageDefinitionPack() {

		// Four columns: pack name, size breakdown, piece total and extra sizes. Each adult row
		// adds exactly four cells.
		float[] columnWidthkid = { 20F, 33F, 14f, 33F };
		PdfPTable pdfKid = new PdfPTable(columnWidthkid);
		pdfKid.setWidthPercentage(100);
		PdfCellule pdf_kid = new PdfCellule(pdfKid);

		pdf_kid.setStyle(Font.BOLD);

		// Texte de présentation
		pdf_kid.Ajout(this._activity
				.getMsg("msgAssortimentHomme"), 4, 1);
		pdf_kid.Ajout(" ", 4, 1);

		// Border 0.6 and the grey heading style apply from here to the adult rows, until the
		// border is reset at the end of the section.
		pdf_kid.EpaisseurBord((float) 0.6);
		pdf_kid.Padding(5);
		pdf_kid.setPaddingHaut(3);
		pdf_kid.setCouleurFond(Color.argb(255 * 120 / 255, 119, 119, 119));
		pdf_kid.setStyle(Font.BOLD);
		pdf_kid.setCouleurPolice(Color.WHITE);
		pdf_kid.Ajout(this._activity.getMsg("msgAssortimentPack"));
		pdf_kid.Ajout(this._activity.getMsg("msgAssortimentDetail"));
		pdf_kid.Ajout(this._activity.getMsg("msgAssortimentTotal"));
		pdf_kid.Ajout(this._activity.getMsg("msgAssortimentSupplement"));

		pdf_kid.setCouleurFond(Color.WHITE);
		pdf_kid.setStyle(Font.NORMAL);
		pdf_kid.setCouleurPolice(Color.BLACK);
		pdf_kid.Ajout("CHAUSSURES");
		// The total in the next cell is the sum of the counts: 1 + 2 + 3 + 3 + 2 + 1 = 12 pieces.
		// The other rows follow the same rule.
		pdf_kid.Ajout("40:1 | 41:2 | 42:3 | 43:3 | 44:2 | 45:1");
		pdf_kid.Ajout("12 pcs");
		pdf_kid.Ajout("-");

		pdf_kid.Ajout("CEINTURES");
		pdf_kid.Ajout("90:2 | 95:3 | 100:3 | 105:2");
		pdf_kid.Ajout("10 pcs");
		pdf_kid.Ajout("-");

		pdf_kid.Ajout("CASQUETTES");
		pdf_kid.Ajout("TAILLE UNIQUE");
		pdf_kid.Ajout("10 pcs");
		pdf_kid.Ajout("-");

		pdf_kid.Ajout("JEANS");
		pdf_kid.Ajout("38:1 | 40:2 | 42:3 | 44:2");
		pdf_kid.Ajout("8 pcs");
		pdf_kid.Ajout("36 | 38 | 46 | 48 | 50");

		pdf_kid.Ajout("TEE-SHIRTS");
		pdf_kid.Ajout("S:1 | M:3 | L:3 | XL:2 | XXL:1");
		pdf_kid.Ajout("10 pcs");
		pdf_kid.Ajout("XXL | XXXL");

		pdf_kid.Ajout("POLOS");
		pdf_kid.Ajout("M:2 | L:3 | XL:3 | XXL:2");
		pdf_kid.Ajout("10 pcs");
		pdf_kid.Ajout("S | XXL | XXXL");

		pdf_kid.Ajout("POLOS SELANIC");
		pdf_kid.Ajout("M:2 | L:3 | XL:3 | XXL:2");
		pdf_kid.Ajout("10 pcs");
		pdf_kid.Ajout("XXL | XXXL");

		pdf_kid.Ajout("CHEMISES");
		pdf_kid.Ajout("M:2 | L:3 | XL:2 | XXL:1");
		pdf_kid.Ajout("8 pcs");
		pdf_kid.Ajout("S | XXL | XXXL");

		pdf_kid.Ajout("SWEATS, JOGGER");
		pdf_kid.Ajout("M:2 | L:3 | XL:2 | XXL:1");
		pdf_kid.Ajout("8 pcs");
		pdf_kid.Ajout("S | XXL | XXX");

		pdf_kid.Ajout("PULLS");
		pdf_kid.Ajout("M:2 | L:3 | XL:2 | XXL:1");
		pdf_kid.Ajout("8 pcs");
		pdf_kid.Ajout("-");

		pdf_kid.Ajout("BLOUSONS");
		pdf_kid.Ajout("M:2 | L:3 | XL:2");
		pdf_kid.Ajout("7 pcs");
		pdf_kid.Ajout("S | XXL | XXXL");

		pdf_kid.Ajout("JACKET VESTE");
		pdf_kid.Ajout("S:1 | M:2 | L:3 | XL:2");
		pdf_kid.Ajout("8pcs");
		pdf_kid.Ajout("-");

		pdf_kid.EpaisseurBord((float) 0);
		pdf_kid.Ajout(" ", 4, 1);
		pdf_kid.Ajout(" ", 4, 1);
		pdf_kid.setStyle(Font.BOLD);

		// The children's heading spans all four columns after two blank spacer rows.
		pdf_kid.Ajout(this._activity.getMsg("msgAssortimentKid"),4, 1);
			// Ajout d'un espace entre le man et le kid
		pdf_kid.Ajout(" ", 4, 1);

		pdf_kid.EpaisseurBord((float) 0.6);
		pdf_kid.Padding(5);
		pdf_kid.setPaddingHaut(3);
		pdf_kid.setCouleurFond(Color.argb(255 * 120 / 255, 119, 119, 119));
		pdf_kid.setStyle(Font.BOLD);
		pdf_kid.setCouleurPolice(Color.WHITE);
		pdf_kid.Ajout(this._activity.getMsg("msgAssortimentPack"));
		pdf_kid.Ajout(this._activity.getMsg("msgAssortimentDetail"));
		// The children's table has only three headings. The borderless blank cells added next fill
		// each row's fourth column, so every row still has four cells.
		pdf_kid.Ajout(this._activity.getMsg("msgAssortimentTotal"));

		pdf_kid.setCouleurFond(Color.WHITE);
		pdf_kid.setStyle(Font.NORMAL);
		pdf_kid.setCouleurPolice(Color.BLACK);
		
		pdf_kid.EpaisseurBord((float) 0);
		// The blank is drawn with border 0, then the border goes back to 0.6 for the next row's
		// three framed cells.
		pdf_kid.Ajout(" ");
		pdf_kid.EpaisseurBord((float) 0.6);
		pdf_kid.Ajout("TEE-SHIRTS");
		pdf_kid.Ajout("8:1 | 10:2 | 12:2 | 14:2 | 16:1");
		pdf_kid.Ajout("8 pcs");

		pdf_kid.EpaisseurBord((float) 0);
		pdf_kid.Ajout(" ");
		pdf_kid.EpaisseurBord((float) 0.6);

		pdf_kid.Ajout("POLOS");
		pdf_kid.Ajout("8:1 | 10:2 | 12:2 | 14:2 | 16:1");
		pdf_kid.Ajout("8 pcs");

		pdf_kid.EpaisseurBord((float) 0);
		pdf_kid.Ajout(" ");
		pdf_kid.EpaisseurBord((float) 0.6);
		pdf_kid.Ajout("CHEMISES");
		pdf_kid.Ajout("8:1 | 10:2 | 12:2 | 14:2 | 16:1");
		pdf_kid.Ajout("8 pcs");

		pdf_kid.EpaisseurBord((float) 0);
		pdf_kid.Ajout(" ");
		pdf_kid.EpaisseurBord((float) 0.6);
		pdf_kid.Ajout("SWEATS");
		pdf_kid.Ajout("8:1 | 10:2 | 12:2 | 14:2 | 16:1");
		pdf_kid.Ajout("8 pcs");

		pdf_kid.EpaisseurBord((float) 0);
		pdf_kid.Ajout(" ");
		pdf_kid.EpaisseurBord((float) 0.6);
		pdf_kid.Ajout("JEANS");
		pdf_kid.Ajout("8:1 | 10:2 | 12:2 | 14:2 | 16:1");
		pdf_kid.Ajout("8 pcs");

		pdf_kid.EpaisseurBord((float) 0);
		pdf_kid.Ajout(" ");
		pdf_kid.EpaisseurBord((float) 0.6);

		// The caller adds this table as one cell spanning all five columns of the summary table.
		return pdfKid;
	}

	/**
	 * Order matters. The article list sets lart and ListArticle, the size pass fills the size ids,
	 * and the price and quantity passes match rows on those ids. The quantity pass runs last, so
	 * its order prices replace the net prices from the price grid.
	 */
	private void chargerDonneesCommandeTarif() {

		// Creates Article and lart only when the article query returns rows.
		chargerListeArticles();
		chargerGrilleTaille();
		chargerGrilleTarif();
		chargerGrilleQuantitePrix();

	}

	/**
	 * Two-column label/value table in font size 5: order date, delivery window, payment method
	 * and, when set, payment terms.
	 */
	private PdfPTable getInformationCommande() {

		float[] columnWidths = { 50F, 50F };
		PdfPTable tableDate = new PdfPTable(columnWidths);
		tableDate.setSpacingBefore(1);
		tableDate.setWidthPercentage(100);
		PdfCellule pdf = new PdfCellule(tableDate);

		pdf.setStyle(Font.NORMAL);
		pdf.setCouleurPolice(Color.BLACK);
		pdf.setTaillePolice(5);

		// A date that cannot be formatted leaves its value cell empty. The label cell is still
		// added, which keeps the two-column pairs aligned.
		pdf.Ajout(this._activity.getMsg("msgDate") + " : ");

		String Date = "";
		try {
			Date = scjDate.Format(_activity.getBaseContext(),
					this.objCommande._entete.CDE_DATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pdf.Ajout(Date);

		// An unset end date stays as a single space.
		String Livraison = " ";
		if (this.objCommande._entete.CDE_DATE_LIVRAISON_FIN > 0) {
			try {
				Livraison = scjDate.Format(_activity,
						this.objCommande._entete.CDE_DATE_LIVRAISON_FIN
								.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The delivery row appears only when a start date is set. It shows "start - end" when the
		// two formatted dates differ, and only the start date when they match.
		if (this.objCommande._entete.CDE_DATE_LIVRAISON_DEBUT > 0) {
			pdf.Ajout(this._activity.getMsg("msgDateLivPdf") + " : ");
			String msgDateLiv = " ";
			try {
				msgDateLiv = scjDate.Format(_activity,
						this.objCommande._entete.CDE_DATE_LIVRAISON_DEBUT
								.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With a start date and no end date, the text reads the start date, then " - " and a
			// trailing space.
			if (!msgDateLiv.equals(Livraison)) {
				pdf.Ajout(msgDateLiv + " - " + Livraison);
			} else {
				pdf.Ajout(msgDateLiv);
			}

		}

		pdf.Ajout(this._activity.getMsg("lblModePaiement") + ": ");
		pdf.Ajout(CLIMODEPAIEMENT
				.getLibModePaiement(this.objCommande._entete.ID_DOMAINE_MODEPAIEMENT.intValue()));

		// The payment terms row is skipped when the terms id is 0 or less.
		if (this.objCommande._entete.ID_DOMAINE_CREGLEMENT.intValue() > 0) {
			pdf.Ajout(this._activity.getMsg("lblConditionReglement") + ": ");
			pdf.Ajout(CLICREGLEMENT
					.getLibConditionReglement(this.objCommande._entete.ID_DOMAINE_CREGLEMENT.intValue()));
		}

		return tableDate;

	}

	/**
	 * Salesperson block: code, last name and first name, then e-mail and phone, as label/value
	 * pairs in font size 5.
	 */
	private PdfPTable getInformationMarque() {

		float[] columnWidths = { 50F, 50F };
		PdfPTable tableMarque = new PdfPTable(columnWidths);
		tableMarque.setSpacingBefore(1);
		tableMarque.setWidthPercentage(100);
		PdfCellule pdf = new PdfCellule(tableMarque);

		pdf.setStyle(Font.NORMAL);
		pdf.setCouleurPolice(Color.BLACK);
		pdf.setTaillePolice(5);

       // Loads the salesperson from the order's salesperson id.
       VDRVENDEUR vendeur = new VDRVENDEUR(this.objCommande._entete.ID_VENDEUR);

		pdf.Ajout(this._activity.getMsg("msgSuiviPdf"));

		pdf.Ajout(vendeur.CODE_VENDEUR + " - "+vendeur.VDR_NOM + " " + vendeur.VDR_PRENOM);
		pdf.Ajout(this._activity.getMsg("msgMail") + " : ");
		pdf.Ajout(vendeur.VDR_MAIL);
		pdf.Ajout(this._activity
				.getMsg("msgTelPdf") + " : ");
		pdf.Ajout(vendeur.VDR_TEL);

		return tableMarque;

	}

	private PdfPTable getAdresseFacturation() {
		PdfPTable tableMarque = new PdfPTable(1);
		tableMarque.setSpacingBefore(1);
		tableMarque.setWidthPercentage(100);
		PdfCellule pdf = new PdfCellule(tableMarque);

		// The object is created here, so it is never null. Only the ADR_RSOCIALE check decides
		// which branch runs.
		CLICLIENTADRESSE adrfact = new CLICLIENTADRESSE(
				this.objCommande._entete.ID_CLIENT.intValue(),
				this.objCommande._entete.ID_ADRESSE_FACTURATION.intValue());

		// In the address branch, the name is in bold italic and includes only the first company
		// name field.
		if (adrfact != null && adrfact.ADR_RSOCIALE != null) {
			pdf.setStyle(Font.BOLDITALIC);
			pdf.setCouleurFond(Color.WHITE);
			pdf.Ajout(scjChaine.Format(adrfact.ADR_RSOCIALE,false));

			pdf.setStyle(Font.NORMAL);

			pdf.setTaillePolice(5);

			// Première ligne
			pdf.Ajout(scjChaine.Format(adrfact.ADR_ADR1,false));
			// Deuxieme ligne
			pdf.Ajout(scjChaine.Format(adrfact.ADR_VILLE,false) + ", "
					+ scjChaine.Format(adrfact.ADR_CP,false)
					+ " "
					+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(adrfact.ID_DOMAINE_PAYS,false)),false)
					+ " ");

		} else {
			// Fallback to the customer's main record. It shows both company name fields and adds a
			// blank line before the street.
			pdf.setStyle(Font.BOLD);
			pdf.setCouleurFond(Color.WHITE);
			// Raison sociale du client
			pdf.Ajout(this.objClient._informations.CLI_RSOCIALE
					+ " " + this.objClient._informations.CLI_RSOCIALE2);

			pdf.setStyle(Font.NORMAL);

			pdf.setTaillePolice(5);

			// This blank line appears only in the fallback branch.
			pdf.Ajout(" ");
			// Première ligne
			pdf.Ajout(scjChaine.Format(this.objClient._informations.CLI_ADR1,false));
			// Deuxieme ligne
			pdf.Ajout(scjChaine.Format(scjChaine.Format(this.objClient._informations.CLI_VILLE,false)
					+ ", "
					+ this.objClient._informations.CLI_CP,false)
					+ " "
					+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(this.objClient._informations.ID_DOMAINE_PAYS)))
					+ " ");

		}

		return tableMarque;

	}

	/**
	 * Delivery address block with the same layout and fallback as the billing block. Both company
	 * name fields are shown, in bold.
	 */
	private PdfPTable getAdresseLivraison() {

		PdfPTable tableMarque = new PdfPTable(1);
		tableMarque.setSpacingBefore(1);
		tableMarque.setWidthPercentage(100);
		PdfCellule pdf = new PdfCellule(tableMarque);

		CLICLIENTADRESSE adrliv = new CLICLIENTADRESSE(
				this.objCommande._entete.ID_CLIENT.intValue(),
				this.objCommande._entete.ID_ADRESSE_LIVRAISON.intValue());

		// As in the billing block, the check only looks at ADR_RSOCIALE.
		if (adrliv != null && adrliv.ADR_RSOCIALE != null) {
			pdf.setStyle(Font.BOLD);
			pdf.setCouleurFond(Color.WHITE);
			// Raison sociale
			pdf.Ajout(scjChaine.Format(adrliv.ADR_RSOCIALE,false)
					+ " " + scjChaine.Format(adrliv.ADR_RSOCIALE2,false));

			pdf.setStyle(Font.NORMAL);

			pdf.setTaillePolice(5);

			// Première ligne
			pdf.Ajout(scjChaine.Format(adrliv.ADR_ADR1,false));
			// Deuxieme ligne
			pdf.Ajout(scjChaine.Format(adrliv.ADR_VILLE,false) + ", "
					+ scjChaine.Format(adrliv.ADR_CP,false)
					+ " "
					+ scjChaine.Format(PARPAYS
							.getLibellePays(scjInt.Format(adrliv.ID_DOMAINE_PAYS,false)),false)
					+ " ");

		} else {
			pdf.setStyle(Font.BOLD);
			pdf.setCouleurFond(Color.WHITE);
			// Raison sociale du client
			pdf.Ajout(this.objClient._informations.CLI_RSOCIALE
					+ " " + this.objClient._informations.CLI_RSOCIALE2);

			pdf.setStyle(Font.NORMAL);

			pdf.setTaillePolice(5);

			pdf.Ajout(" ");
			// Première ligne
			pdf.Ajout(scjChaine.Format(this.objClient._informations.CLI_ADR1,false));
			// Deuxieme ligne
			pdf.Ajout(scjChaine.Format(scjChaine.Format(
					this.objClient._informations.CLI_VILLE,false)
					+ ", "
					+ this.objClient._informations.CLI_CP,false)
					+ " "
					+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(this.objClient._informations.ID_DOMAINE_PAYS)))
					+ " ");

		}

		return tableMarque;

	}

	/**
	 * Runs one query for the order's articles by axis and family and turns each row into a
	 * GrilleArticle. It appends the row to Article, to ListArticle under its id and to the lart id
	 * list.
	 */
	private void chargerListeArticles() {

		// Commande au statut T ou R : isActif passe à false
		Boolean isActif = true ;
		
		// Orders at status T or R are queried with the active flag false. Creer uses the same two
		// statuses to decide whether to reuse the file.
		if(this.objCommande._entete.CDE_STATUT.equals("T") 
				|| this.objCommande._entete.CDE_STATUT.equals("R"))
			isActif = false;
		// The company comes from the session, while the depot and season come from the order
		// header.
		Cursor query = ARTARTICLE.getListArticleCommandeByAxeFam(appSession.getInstance().societe,
				this.objCommande._entete.ID_COMMANDE.intValue(),
				this.objCommande._entete.ID_DOMAINE_DEPOT.intValue(),
				this.objCommande._entete.ID_DOMAINE_SAISON.intValue(), 
				isActif.booleanValue(),
				true);
		// With no rows, Article stays null and lart is not set.
		if (query.getCount() != 0) {
			Article = new ArrayList<GrilleArticle>();
			query.moveToFirst();
			lart = "";
			int position = 0;
			do {
				GrilleArticle art = new GrilleArticle();
				// Each column is read by name, so the query must return every column named below.
				art._id = query.getInt(query.getColumnIndex("_id"));
				art.Ligne = query.getInt(query.getColumnIndex("ID_LIGNE"));
				art.Grille = query.getInt(query.getColumnIndex("ID_DOMAINE_GRILLE"));
				art.Modele = query.getInt(query.getColumnIndex("ID_MODELE"));
				art.CodeModele = query.getString(query.getColumnIndex("CODE_MODELE"));
				art.LibelleModele = query.getString(query.getColumnIndex("MOD_LIBELLE_LONG"));
				art.Libelle = query.getString(query.getColumnIndex("ART_LIBELLE_LONG"));
				art.LIG = query.getString(query.getColumnIndex("ART_LIBELLE_COLORIS"));

				art.Code = query.getString(query.getColumnIndex("CODE_ARTICLE"));
				art.Famille = query.getString(query.getColumnIndex("LIB_FAMILLE"));
				art.Axe = query.getString(query.getColumnIndex("LIB_AXE"));
				art.Axe2 = query.getString(query.getColumnIndex("LIB_AXE2"));
				// Any ART_COLIS value above 0 marks the article as a pack.
				art.isColis = query.getInt(query.getColumnIndex("ART_COLIS")) > 0 ? true
						: false;
				art.Saison = this.objCommande._entete.ID_DOMAINE_SAISON;

				// The thumbnail path is the storage root plus the VIGNETTE column. The file may
				// not exist, and lignesCommande falls back to the placeholder in that case.
				art.pathImage = appSession.getInstance().config
						.getProperty("carte_sd")
						+ "/VISUELS/Articles/IMG/VIGNETTE/"
						+ query.getString(query.getColumnIndex("VIGNETTE"));
				art.Delai = query.getLong(query.getColumnIndex("DET_DATE_DELAI"));
				art.Variante = query.getString(query.getColumnIndex("LIBVAR"));

				// The same id can be added more than once when an article appears on several rows.
				lart += art._id + ",";
				this.Article.add(position, art);
				// Rows with an id already in the map go into the same list, so later passes update
				// every line of that article.
				if (this.ListArticle.containsKey(art._id)) {
					this.ListArticle.get(art._id).add(art);
				} else {
					List<GrilleArticle> list = new ArrayList<GrilleArticle>();
					list.add(art);
					this.ListArticle.put(art._id, list);
				}
				position++;
			} while (query.moveToNext());
			query.close();

			// Drops the trailing comma, so "12,15," becomes "12,15".
			lart = (String) lart.subSequence(0, lart.length() - 1);

		}

	}

	/**
	 * Loads the component of pack article id into one GrilleArticle. When the query returns
	 * several components, each row overwrites the same object, and the last row's data is
	 * returned.
	 */
	private GrilleArticle chargerColis(int id) {
		Cursor query = ARTCOLIS.getComposant(id,this.objCommande._entete.ID_DOMAINE_SAISON,
				this.objCommande._entete.ID_SOCIETE);

		GrilleArticle Colis = new GrilleArticle();
		// With no rows, an empty GrilleArticle is returned, and its size loops count 0 sizes.
		if (query != null) {
			if (query.getCount() > 0) {
				query.moveToFirst();
				do {
					Log.i("chargerColis", "article/_id:" + id + "/"
							+ query.getInt(query.getColumnIndex("_id")));
					Colis._id = query.getInt(query.getColumnIndex("_id"));
					Colis.Saison = query.getInt(query.getColumnIndex("ID_DOMAINE_SAISON_COMPOSANT"));
					Colis.Article = query.getString(query.getColumnIndex("VIGNETTE"));
					Colis.Modele = query.getInt(query.getColumnIndex("ID_MODELE"));
					Colis.Libelle = query.getString(query.getColumnIndex("MOD_LIBELLE_LONG"));
					Colis.LIG = query.getString(query.getColumnIndex("ART_LIBELLE_COLORIS"));
					Colis.Code = query.getString(query.getColumnIndex("CODE_ARTICLE"));
					Colis.pathImage = Colis.setPathImage(this._activity);
					// Reset for each row, so nbpiece ends up counting only the last component's
					// quantities.
					Colis.nbpiece = 0;
					chargerTaille(Colis);
					chargerTarif(Colis);
					chargerQuantite(Colis, id);
				} while (query.moveToNext());
			}
		}
		query.close();
		return Colis;
	}

	/**
	 * Fills sizes for one article from index 0 in query order, storing each size's label, id and
	 * allowed flag at the same index.
	 */
	private void chargerTaille(GrilleArticle article) {
		Cursor queryTaille = ARTARTICLE.getGrilleTaille(this.objCommande._entete.ID_SOCIETE,
				String.valueOf(article._id), this.objCommande._entete
						.ID_DOMAINE_SAISON, true);

		if (queryTaille != null) {
			if (queryTaille.getCount() > 0) {
				queryTaille.moveToFirst();
				// The index only grows. A query returning more sizes than the arrays hold would
				// run past their end.
				int i = 0;
				do {
					String label = queryTaille.getString(queryTaille
							.getColumnIndex("DOM_LIBELLE"));
					int id_taille = queryTaille.getInt(queryTaille
							.getColumnIndex("domainetaille"));
					int autorisation = queryTaille.getInt(queryTaille
							.getColumnIndex("SKU_AUTORISATION"));
					article.Taille[i] = label;
					article.IDTaille[i] = id_taille;
					article.TailleAutorise[i] = autorisation;
					i++;
				} while (queryTaille.moveToNext());
			}
		}
		queryTaille.close();

	}

	/**
	 * Copies gross and retail prices onto each size whose id matches a price row. Sizes with no
	 * matching row keep their earlier values.
	 */
	private void chargerTarif(GrilleArticle art) {
		Cursor tarif = getTarif(this.objCommande._entete.ID_SOCIETE, art._id,
				art.Saison, this.objCommande._entete.ID_DOMAINE_TARIF,
				this.objCommande._entete.ID_DOMAINE_TARIF_PVC);
		tarif.moveToFirst();
		if (tarif != null) {
			if (tarif.getCount() > 0) {
				Log.i("PRIX", "nb:" + tarif.getCount());
				do {
					String prix = tarif.getString(tarif
							.getColumnIndex("TAR_PU"));
					String pvc = tarif.getString(tarif
							.getColumnIndex("TAR_PVC"));
					int idtaille = tarif.getInt(tarif
							.getColumnIndex("domainetaille"));
					Log.i("prix", "T/p:" + idtaille + "/" + prix);
					// Every index with the matching size id gets the price, so duplicate size ids
					// all receive the same value.
					for (int i = 0; i < art.IDTaille.length; i++) {
						if (art.IDTaille[i] == idtaille) {
							art.TarifBrut[i] = prix;
							art.Pvc[i] = pvc;
							Log.i("index", "prix:" + i + "/" + prix);
						}
					}
				} while (tarif.moveToNext());
			}
		}
		tarif.close();

	}
	
	/**
	 * <p>Permet d'extraire le TAR_PU et le TAR_PVC d'un article pour chacune de ses tailles</p>
	 * @param codeSociete la société à laquelle l'article appartient
	 * @param idArticle l'identifiant de l'article concerné
	 * @param idDomaineSaison la saison de l'article
	 * @param idDomaineTarif le type de tarif
	 * @param idDomaineTarif_typePvc le tarif PVC (de vente)
	 * @return les tarifs de l'article par taille
	 */
	public Cursor getTarif(int codeSociete, int idArticle, int idDomaineSaison, int idDomaineTarif, int idDomaineTarif_typePvc) {
		// Joins the article's price rows for tariff type idDomaineTarif with its size rows. Both
		// are restricted to the given season or the permanent season, and rows whose CODE_MOV is
		// "S" are excluded. The retail price joins as optional, using the PVC tariff type. The
		// grid joins only supply the size order.
		String requette = " "
				+ "select taille.id_domaine_taille as _id, taille.id_domaine_taille as domainetaille, tarif.tar_pu as TAR_PU, tarifpvc.tar_pu as TAR_PVC from art_article as article "
				+ " inner join art_article_tarif as tarif on article.id_article=tarif.id_article and (tarif.ID_DOMAINE_SAISON ="
				+ scjInt.FormatDb(Integer.valueOf(idDomaineSaison))
				+ " or tarif.ID_DOMAINE_SAISON = "
				+ ARTSAISON.getSaisonPermanent(codeSociete)
				+ ") and (tarif.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or tarif.CODE_MOV is null)"
				+ " inner join art_article_taille as taille on article.id_article=taille.id_article and tarif.id_domaine_taille=taille.id_domaine_taille and (taille.ID_DOMAINE_SAISON ="
				+ scjInt.FormatDb(Integer.valueOf(idDomaineSaison))
				+ " or taille.ID_DOMAINE_SAISON = "
				+ ARTSAISON.getSaisonPermanent(codeSociete)
				+ ") and (taille.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or taille.CODE_MOV is null)"
				+ " left join art_article_tarif as tarifpvc on article.id_article=tarifpvc.id_article and taille.id_domaine_taille=tarifpvc.id_domaine_taille and (tarifpvc.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or tarifpvc.CODE_MOV is null)  and tarifpvc.ID_DOMAINE_TARIF= "+ scjInt.FormatDb(Integer.valueOf(idDomaineTarif_typePvc))+" and (tarifpvc.ID_DOMAINE_SAISON= "
				+ scjInt.FormatDb(Integer.valueOf(idDomaineSaison))
				+ " or tarifpvc.ID_DOMAINE_SAISON = "
				+ ARTSAISON.getSaisonPermanent(codeSociete)+")"

				+ " left join art_grille_detail as gtaille on taille.id_domaine_taille= gtaille.id_domaine_taille and gtaille.ID_SOCIETE="
				+ scjInt.FormatDb(Integer.valueOf(codeSociete)) + " and (gtaille.CODE_MOV <> "+ scjChaine.FormatDb("S") + " or gtaille.CODE_MOV is null)"
				+ " left join art_grille as grille on grille.id_domaine_grille=gtaille.id_domaine_grille and grille.ID_SOCIETE="
				+ scjInt.FormatDb(Integer.valueOf(codeSociete)) + " and (grille.CODE_MOV <> "+ scjChaine.FormatDb("S") + " or grille.CODE_MOV is null)"

				+ " where article.ID_SOCIETE=" + scjInt.FormatDb(Integer.valueOf(codeSociete)) + ""
				+ " and (tarif.CODE_MOV <> "+ scjChaine.FormatDb("S") + " or tarif.CODE_MOV is null)"
				+ " and tarif.ID_DOMAINE_TARIF = "+ scjInt.FormatDb(Integer.valueOf(idDomaineTarif)) + ""
				+ " and article.ID_ARTICLE=" + scjInt.FormatDb(Integer.valueOf(idArticle))+ "" 				
				+ " and art_actif=1 and art_visible=1" + " order by gtaille.tai_position asc";

		// The full SQL text is logged before it runs.
		Log.i("tarif", ":" + requette);

		return scjDB.execute(requette);

	}

	/**
	 * Fills the component's quantity per size for pack article and adds each quantity to nbpiece.
	 * For example, 2, 3, 3 and 2 give 10 pieces.
	 */
	private void chargerQuantite(GrilleArticle art, int article) {

		// Matches the pack id, the component's season and id, and the order's season and company.
		Cursor quantite = ARTCOLIS.getQuantite(article, art.Saison,
				art._id, this.objCommande._entete.ID_DOMAINE_SAISON,this.objCommande._entete.ID_SOCIETE);
		quantite.moveToFirst();
		if (quantite.getCount() > 0) {
			do {
				String qte = quantite.getString(quantite.getColumnIndex("COL_QTE_COMPOSANT"));
				int id_taille = quantite.getInt(quantite.getColumnIndex("ID_DOMAINE_TAILLE_COMPOSANT"));
				for (int i = 0; i < art.IDTaille.length; i++) {
					if (art.IDTaille[i] == id_taille) {
						art.Quantite[i] = qte;
						// A null quantity is stored as null and adds nothing to nbpiece.
						if (qte != null) {
							art.nbpiece += Integer.valueOf(qte);
						}
					}
				}
			} while (quantite.moveToNext());
		}
		quantite.close();

	}

	/**
	 * One query covers all listed articles. Rows are grouped by article id and grid, and each
	 * group's sizes are written at indexes 0, 1, 2… in query order to every GrilleArticle of that
	 * id with the same grid.
	 */
	private void chargerGrilleTaille() {
		// The grouping below only works if the query returns each article and grid group as
		// consecutive rows.
		Cursor queryTaille = ARTARTICLE.getGrilleTaille(this.objCommande._entete.ID_SOCIETE,
				this.lart, this.objCommande._entete.ID_DOMAINE_SAISON, true);
		if (queryTaille != null) {
			if (queryTaille.getCount() > 0) {
				queryTaille.moveToFirst();
				int i = 0;
				int article = 0;
				int grille = 0;
				do {
					final int _id = queryTaille.getInt(queryTaille
							.getColumnIndex("_id"));
					final int grille_id = queryTaille
							.getInt(queryTaille
									.getColumnIndex("ID_DOMAINE_GRILLE"));
					final String Taille = queryTaille
							.getString(queryTaille
									.getColumnIndex("CODE_TAILLE"));
					final int id_taille = queryTaille.getInt(queryTaille
							.getColumnIndex("domainetaille"));

					// Same group as the previous row: the size goes at the next index.
					if (_id == article && grille_id == grille) {
						for (GrilleArticle art : this.ListArticle.get(_id)) {
							if (grille_id == art.Grille) {
								art.Taille[i] = Taille;
								art.IDTaille[i] = id_taille;

							}

						}
					} else {
						// Nouvel article ou nouvelle grille : on repart de la première taille
						for (GrilleArticle art : this.ListArticle.get(_id)) {
							if (grille_id == art.Grille) {
								art.Taille[0] = Taille;
								art.IDTaille[0] = id_taille;
							}
						}
						// New group: its first size is written at index 0, then i restarts, and
						// the i++ below makes the next row use index 1. For example, rows A-S,
						// A-M, A-L and B-38 put S, M and L at 0, 1, 2 for A and 38 at 0 for B.
						i = 0;
						article = _id;
						grille = grille_id;

					}
					i++;
				} while (queryTaille.moveToNext());
			}
		}
		queryTaille.close();

	}
	
	/**
	 * Writes gross, net and retail prices per size for every listed article. Rows are matched by
	 * article id, grid and size id.
	 */
	private void chargerGrilleTarif() {
		// One query over the whole order and all lart ids.
		Cursor queryGrilletarif = ARTARTICLE.getGrilleTarifSpec(this.objCommande, this.lart);

		queryGrilletarif.moveToFirst();
		if (queryGrilletarif.getCount() > 0) {
			int article = 0;
			int grille = 0;

			do {
				final int _id = queryGrilletarif.getInt(queryGrilletarif
						.getColumnIndex("_id"));
				final int grille_id = queryGrilletarif.getInt(queryGrilletarif
						.getColumnIndex("ID_DOMAINE_GRILLE"));
				final String Tarifbrut = queryGrilletarif
						.getString(queryGrilletarif
								.getColumnIndex("TAR_PU"));
				final String Pvc = queryGrilletarif.getString(queryGrilletarif
						.getColumnIndex("TAR_PVC"));

				String PUNet = queryGrilletarif.getString(queryGrilletarif.getColumnIndex("ATS_PU"));
				final String PrixRemise = queryGrilletarif.getString(queryGrilletarif.getColumnIndex("ATS_REMISE"));

				// Sans prix net spécifique, on applique la remise au tarif brut
				if(PUNet == null || PUNet.equals("0")){
					// With no usable net price, the discount rate is applied to the gross price.
					// For example, a gross price of 50 and a discount of 20 give a net price of
					// 40.0. Only a null value or the exact text "0" counts as missing, so "0.00"
					// is kept as a net price.
					if(PrixRemise != null && Tarifbrut != null){
						Float Pnet= Float.parseFloat(PrixRemise);
						PUNet = String.valueOf(Float.valueOf(Float.parseFloat(Tarifbrut)) * (1.0f - Pnet / 100f));	
					}else{
						// Without both a discount rate and a gross price, the net price is the
						// gross price, which may itself be null.
						PUNet = Tarifbrut;
					}
					
				}	
				
				final int id_taille = queryGrilletarif.getInt(queryGrilletarif
						.getColumnIndex("taille"));

				// Both branches write the same fields. The else branch also records the new
				// article and grid, which sets the comparison for the next row.
				if (_id == article && grille_id == grille) {
					for (GrilleArticle art : this.ListArticle.get(_id)) {
						if (grille_id == art.Grille) {

							for (int i_taille = 0; i_taille < art
									.IDTaille.length; i_taille++) {
								if (art.IDTaille[i_taille] == id_taille) {
									art.TarifBrut[i_taille] = scjNum.FormatDecimalDb(Tarifbrut, false);
									art.TarifNet[i_taille] = scjNum.FormatDecimalDb(PUNet, false);
									art.Pvc[i_taille] = scjNum.FormatDecimalDb(Pvc, false);
									// PrixNegocie keeps the unformatted net value, while TarifNet
									// holds the formatted one used for display and variant
									// grouping.
									art.PrixNegocie[i_taille] = PUNet;
									art.TauxRemise[i_taille] = PrixRemise;
								}
							}

						}

					}
				} else {

					for (GrilleArticle art : this.ListArticle.get(_id)) {
						if (grille_id == art.Grille) {

							for (int i_taille = 0; i_taille < art
									.IDTaille.length; i_taille++) {
								if (art.IDTaille[i_taille] == id_taille) {
									art.TarifBrut[i_taille] = scjNum.FormatDecimalDb(Tarifbrut, false);
									art.TarifNet[i_taille] = scjNum.FormatDecimalDb(PUNet, false);
									art.Pvc[i_taille] = scjNum.FormatDecimalDb(Pvc, false);
									art.PrixNegocie[i_taille] = PUNet;
									art.TauxRemise[i_taille] = PrixRemise;
									
								}
							}

						}

					}
					
					article = _id;
					grille = grille_id;

				}
			} while (queryGrilletarif.moveToNext());
		}
		queryGrilletarif.close();
	}

	/**
	 * Applies the order's own lines. Rows are matched by article id, order line and grid, which
	 * gives each GrilleArticle the quantities and prices of its own line.
	 */
	private void chargerGrilleQuantitePrix() {
		// Only sizes with a row in the order get a quantity. The other sizes keep a null quantity
		// and show blank in the grids.
		Cursor queryGrille = ARTARTICLE.getGrilleQuantite(this.objCommande._entete.ID_SOCIETE,
				this.objCommande._entete.ID_COMMANDE,this.lart);
		queryGrille.moveToFirst();
		if (queryGrille.getCount() > 0) {
			int article = 0;
			int grille = 0;
			do {
				final int _id = queryGrille.getInt(queryGrille
						.getColumnIndex("_id"));
				final int ID_LIGNE = queryGrille.getInt(queryGrille
						.getColumnIndex("ID_LIGNE"));
				final int grille_id = queryGrille.getInt(queryGrille
						.getColumnIndex("ID_DOMAINE_GRILLE"));
				final String Taille = queryGrille.getString(queryGrille
						.getColumnIndex("CODE_TAILLE"));
				final String Quantite = queryGrille.getString(queryGrille
						.getColumnIndex("DET_QUANTITE"));
				final String Prix = queryGrille.getString(queryGrille
						.getColumnIndex("DET_PU"));
				final String Remise = queryGrille.getString(queryGrille
						.getColumnIndex("DET_TAUX_REMISE"));
				final int id_taille = queryGrille.getInt(queryGrille
						.getColumnIndex("taille"));
				if (_id == article && grille_id == grille) {
					for (GrilleArticle art : this.ListArticle.get(_id)) {
						// Matching on ID_LIGNE keeps two lines of the same article apart, even
						// when they share a grid.
						if (art.Ligne == ID_LIGNE && art.Grille == grille_id) {

							for (int i_taille = 0; i_taille < art
									.IDTaille.length; i_taille++) {
								if (art.IDTaille[i_taille] == id_taille) {
									art.Taille[i_taille] = Taille;
									art.Quantite[i_taille] = Quantite;
									art.TarifNet[i_taille] = scjNum.FormatDecimalDb(Prix, false);
									art.TauxRemise[i_taille] = Remise;
									// The line amount sums quantity times order price over the
									// sizes. The quantity must be an integer string here.
									art.montant += Integer.valueOf(Quantite)
											* Float.valueOf(Prix);
								}
							}
							// Added once for each query row of this line, after the size loop,
							// whether or not a size index matched.
							if (Quantite != null) {
								art.nbpiece += Integer.valueOf(Quantite);
							}
						}

					}
				} else {

					for (GrilleArticle art : this.ListArticle.get(_id)) {
						if (art.Ligne == ID_LIGNE && art.Grille == grille_id) {

							for (int i_taille = 0; i_taille < art
									.IDTaille.length; i_taille++) {
								if (art.IDTaille[i_taille] == id_taille) {
									art.Taille[i_taille] = Taille;
									art.Quantite[i_taille] = Quantite;
									art.TarifNet[i_taille] = scjNum.FormatDecimalDb(Prix, false);
									art.TauxRemise[i_taille] = Remise;
									art.montant += Integer.valueOf(Quantite)
											* Float.valueOf(Prix);
								}
							}
							if (Quantite != null) {
								art.nbpiece += Integer.valueOf(Quantite);
							}

						}

					}
					article = _id;
					grille = grille_id;

				}
			} while (queryGrille.moveToNext());
		}

		queryGrille.close();
	}

	/**
	 * Returns the distinct net prices among the first NbTailleArticle sizes, in order of first
	 * appearance. Nulls are skipped. Each value becomes one quantity row in the article block.
	 */
	private ArrayList<String> getVarianteTarif(GrilleArticle article,
			int NbTailleArticle) {
		// For example, 39, null, 39 and 41 give [39, 41].
		ArrayList<String> Vartariff = new ArrayList<String>();
		for (int i = 0; i < NbTailleArticle; i++) {
			if (article.TarifNet[i] != null
					&& !Vartariff.contains(article.TarifNet[i])) {
				Vartariff.add(article.TarifNet[i]);
			}
		}

		return Vartariff;
	}
	
	/**
	 * Returns the currency symbol of the order's currency for its company. When no row matches, it
	 * returns an empty string.
	 */
	private String getDeviseSigle() {
		String strDevise = "";
		// Rows whose code_mov is "S" are excluded, as in the other queries.
		Cursor query = scjDB.execute("select DEV_SIGLE from par_devise where ID_DOMAINE_DEVISE = "+this.objCommande._entete.ID_DOMAINE_DEVISE
				+ " and ID_SOCIETE=" + this.objCommande._entete.ID_SOCIETE+" and (code_mov<>'S' or code_mov is null)");
		if(query != null){
			if(query.getCount() > 0){
				query.moveToFirst();
				strDevise = query.getString(query.getColumnIndex("DEV_SIGLE"));
			}	
		}
		query.close();
		// It runs one query each time it is called. The totals method calls it three times.
		return strDevise;
	}

	/**
	 * Looks up the model's retail price for the order's retail tariff type, season and retail
	 * currency. It returns [price, symbol] from the first row, or an empty list when none is
	 * found.
	 */
	private ArrayList<String> getPVCTarif(GrilleArticle art, int nbTailleArticle) {
		ArrayList<String> str = new ArrayList<String>();
		// The model id comes from the article, while the other filters come from the order header.
		String requette = "select TAR_PU, DEV_SIGLE from ART_MODELE_TARIF as tar left join par_devise as devpvc on tar.id_domaine_devise=devpvc.id_domaine_devise where "+
				"tar.ID_DOMAINE_TARIF="+ this.objCommande._entete.ID_DOMAINE_TARIF_PVC
				+" and tar.ID_DOMAINE_SAISON="+this.objCommande._entete.ID_DOMAINE_SAISON
				+" and tar.ID_DOMAINE_DEVISE="+ this.objCommande._entete.ID_DOMAINE_DEVISE_PVC
				+ " and (tar.CODE_MOV<>'S' or tar.CODE_MOV is null) and tar.ID_MODELE= "+art.Modele;
		Log.i("PVC",  ":"+requette);
		Cursor query = scjDB.execute(requette);
		
		if(query != null){
			if(query.getCount()>0){
				query.moveToFirst();
				// Only the first row is used when several match.
				str.add(0, query.getString(query.getColumnIndex("TAR_PU")));
				str.add(1, query.getString(query.getColumnIndex("DEV_SIGLE")));
				
			}
		}
		query.close();
		
		return str;
	}
	
	/**
	 * Appends every page of each file, in list order, into fichier_crem. PdfSmartCopy reuses
	 * identical resources across the copied files. Failures are thrown to the caller.
	 */
	public static void concatenatePdfs(List<File> documents, File fichier_crem)
			throws DocumentException, IOException {
		Document document = new Document();
		FileOutputStream outputStream = new FileOutputStream(fichier_crem);
		try {
			// The copier must be attached before open, and each reader's pages are copied while it
			// is still open.
			PdfCopy copy = new PdfSmartCopy(document, outputStream);
			document.open();
			for (File fichier_inc : documents) {
				PdfReader reader = new PdfReader(fichier_inc.getAbsolutePath());
				try {
					copy.addDocument(reader);
				} finally {
					// Each reader is closed even when copying fails, so the source file is
					// released.
					reader.close();
				}
			}
			Log.i("CONCATENATION", "TERMINE");
		} finally {
			// The document is closed only if it was opened. The output stream is closed in every
			// case.
			if (document.isOpen())
				document.close();
			outputStream.close();
		}
	}
	
		
	/**
	 * Writes the final file without the "DEV_" prefix. It holds the quote, followed by the company
	 * terms PDF when one exists.
	 */
	public void setCGV(){
		try{
			List<File> documents = new ArrayList<File>();
			// Must match the path Creer writes. If the quote is absent, the merge fails and the
			// error is only printed.
			String strFichierDevis =appSession.getInstance().config.getProperty("carte_sd")
					+ "/TRAVAIL/DEV_"
					+ this.objCommande.getNomFichier() + ".pdf";
			File devis = new File(strFichierDevis);
			
			// The terms PDF is read from the internal storage root, not from the card root used
			// for the quote.
			String strFichierCGV =appSession.getInstance().config.getProperty("internal_sd")
					+ "VISUELS/CGV"
					+ "_" 
					+ this.objCommande._entete.ID_SOCIETE+ ".pdf";
			File cgv = new File(strFichierCGV);
			documents.add(devis);
			// Without a terms PDF for this company, the output holds just the quote pages.
			if (cgv.exists()) {
				documents.add(cgv);
			}
			
			// Sits in the same TRAVAIL folder as the quote and is overwritten on each run.
			File fichier_crem = new File(appSession.getInstance().config.getProperty("carte_sd")
					+ "/TRAVAIL/"
					+ this.objCommande.getNomFichier() + ".pdf");
			Log.i("CONCATENATION", "PDF");
			// Any failure, including a missing quote, is caught and printed here, so the
			// constructor still completes.
			PdfShal.concatenatePdfs(documents, fichier_crem);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
