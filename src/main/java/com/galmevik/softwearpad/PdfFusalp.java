/*
 * Builds one order's PDF form with iText and writes it under the TRAVAIL folder of carte_sd. The
 * constructor loads the order and its client and calls Creer at once. Creer keeps an existing file
 * when the order status is T or R and otherwise writes it again. It first calls lignesCommande,
 * which loads the article, size, tariff and quantity grids into the shared Article list and
 * ListArticle map and lays out one block per article group. It then calls totalCommandeLigne,
 * which adds the totals, a breakdown by family and delivery date, comments, signature and optional
 * CGV image pages. The grid loaders must run in the order list, sizes, tariffs, quantities,
 * because each later step finds its slots through ids that the earlier steps filled in.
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
import com.galmevik.extended.ARTARTICLELIBELLE;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CDETYPE;
import com.galmevik.extended.CDETYPEDATELIVRAISON;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLICREGLEMENT;
import com.galmevik.extended.CLIMODEPAIEMENT;
import com.galmevik.extended.PARDEVISE;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ListArticle is only ever added to and never cleared, so each Creer call on the same instance
 * adds the order's articles to it again.
 */
public class PdfFusalp {
	/**
	 * Order being printed: its _entete header supplies every id, date, amount and status used
	 * below, and _commentaires feeds the comment box.
	 */
	private COMMANDE objCommande;
	/**
	 * Client of the order, loaded from the header's ID_CLIENT; its _informations are printed when
	 * an address row has no company name.
	 */
	private CLIENT objClient;
	/**
	 * pdfDocument and pdfWriter are created afresh each time Creer rewrites the file; every layout
	 * method adds to pdfDocument, so they can only run between open and close.
	 */
	private Document pdfDocument;
	private PdfWriter pdfWriter;
	/**
	 * Prefix for the CGV image names, set only when afficherCgv is true: the language code
	 * followed by an underscore, e.g. code FR gives FR_.
	 */
	private String strCodeLangue = "";
	private scjActivity _activity;
	/**
	 * When false, each article block gets a blank cell instead of a thumbnail, so the two-column
	 * row is still complete.
	 */
	private Boolean afficherVignette;
	private Boolean afficherCgv;
	/**
	 * Season label read at the start of Creer and printed in every group header line.
	 */
	private String libSaison = "";
	/**
	 * One entry per cursor row of the order's articles; stays null when the order has no article
	 * rows, which is why lignesCommande and totalCommandeLigne test it before use.
	 */
	private ArrayList<GrilleArticle> Article;
	/**
	 * Comma-separated article ids passed as a filter to the size, tariff and quantity queries,
	 * e.g. rows with ids 12, 15 and 15 give 12,15,15.
	 */
	private String lart;
	/**
	 * Groups the GrilleArticle entries by article id, because one article can appear in several
	 * rows; the grid loaders look up the list by the _id of each cursor row and update every entry
	 * whose grille (and order line) matches.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();


	/**
	 * Construction does the whole job: after loading the order and client it calls Creer, so
	 * creating an instance writes or keeps the PDF file.
	 */
	public PdfFusalp(scjActivity activity, Integer id_commande, Boolean pAfficherVignette,
			Boolean pAfficherCgv) {
		super();
		this._activity = activity;
		this.objCommande = new COMMANDE(id_commande);
		this.objClient = new CLIENT(this.objCommande._entete.ID_CLIENT);
		this.afficherVignette = pAfficherVignette;
		this.afficherCgv = pAfficherCgv;
		Creer();
	}

	/**
	 * The file is rewritten unless it already exists and the order status is T or R. For example,
	 * an order in status T with an existing file keeps that file, while an order in any other
	 * status gets a new file every time.
	 */
	public void Creer() {
		// Read before lignesCommande, which prints libSaison in every group header.
		libSaison = ARTSAISON.getLibelleSaison(objCommande._entete.ID_SOCIETE,
				objCommande._entete.ID_DOMAINE_SAISON);
		if (!new File(appSession.getInstance().config.getProperty("carte_sd")
				+ "/TRAVAIL/" + objCommande.getNomFichier() + ".pdf").exists()
				|| !(objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R"))) {
			// A4 page with margins, in points, of 30 left, 30 right, 15 top and 40 bottom.
			pdfDocument = new Document(PageSize.A4, 30F, 30F, 15F, 40F);
			try {
				pdfWriter = PdfWriter
						.getInstance(
								pdfDocument,
								new FileOutputStream(
										appSession.getInstance().config
												.getProperty("carte_sd")
												+ "/TRAVAIL/"
												+ objCommande.getNomFichier()
												+ ".pdf"));
				// Asks the viewer to open with the outline panel visible.
				pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
				PdfPageEvent event = new PdfPageEvent();

				// The page event is registered before open so that it is already in place for the
				// first page.
				pdfWriter.setPageEvent(event);
				pdfDocument.open();

				// Lines come first, then totals: totalCommandeLigne sorts Article again by family,
				// which must not happen before the lines have been laid out in Saisie order.
				lignesCommande();
				totalCommandeLigne();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// close sits outside the try, so it also runs when a layout step throws.
			pdfDocument.close();
		}
	}

	/**
	 * Builds the address pair: a grey caption row for billing and delivery, then the two bordered
	 * address sub-tables. Every row is split 48/4/48 with a white spacer cell in the middle column
	 * so the two boxes stand apart.
	 */
	private PdfPTable adressesCommande() {
		PdfPTable t = new PdfPTable(new float[] { 48F, 4F, 48F });
		t.setSpacingBefore(15F);
		t.setWidthPercentage(100F);
		PdfCellule cell = new PdfCellule(t);
		cell.setAlignementHorizontal(Element.ALIGN_CENTER);
		cell.setAlignementVertical(Element.ALIGN_MIDDLE);
		// An alpha of 120 out of 255 makes the grey fill about half transparent.
		cell.setCouleurFond(Color.argb(120, 224, 224, 224));
		cell.setCouleurPolice(Color.argb(120, 119, 119, 119));
		cell.Ajout(_activity.getMsg("msgAdrFactPdf", Boolean.TRUE));
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ");
		cell.setCouleurFond(Color.argb(120, 224, 224, 224));
		cell.Ajout(_activity.getMsg("msgAdrLivPdf", Boolean.TRUE));
		cell.setCouleurFond(Color.WHITE);

		cell = new PdfCellule(t);
		cell.EpaisseurBord(1F);
		cell.Padding(5);
		cell.Ajout(getAdresseFacturation());
		cell.EpaisseurBord(0F);
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ");
		cell.EpaisseurBord(1F);
		cell.Padding(5);
		cell.Ajout(getAdresseLivraison());

		return t;
	}

	/**
	 * Builds the page header of the lines table: the company banner image or a blank, a dark strip
	 * with the order number, and a bordered grid with the seller, date, client code, season code
	 * and phone. lignesCommande places the result in the first row of its first table, which is
	 * also that table's header row.
	 */
	private PdfPTable rupturePage() {
		PdfPTable pt = new PdfPTable(new float[] { 48F, 4F, 48F });
		pt.setWidthPercentage(100F);
		PdfCellule cell = new PdfCellule(pt);
		// The banner file name is built from ID_SOCIETE, e.g. company 3 looks for
		// VISUELS/entetePdf_3.jpg under internal_sd; without that file a blank cell takes the same
		// three-column span.
		if (new File(appSession.getInstance().config.getProperty(
				"internal_sd")
				+ "VISUELS/entetePdf_"
				+ (objCommande._entete.ID_SOCIETE)
				+ ".jpg").exists()) {

			Image image = null;
			try {
				image = Image.getInstance(appSession.getInstance().config
						.getProperty("internal_sd")
						+ "VISUELS/entetePdf_"
						+ (objCommande._entete.ID_SOCIETE) + ".jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			cell.Ajout(image, 3, 1);
		}else{
			cell.Ajout(" ", 3, 1);
		}
		cell.Padding(5);
		cell.setPaddingHaut(1);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setTaillePolice(8);
		cell.setCouleurPolice(Color.WHITE);
		// The order-number text takes one column and the blank after it spans the other two, which
		// completes the 48/4/48 row.
		cell.Ajout(_activity.getMsg("msgCommande") + " N° "
				+ objCommande._entete.ID_COMMANDE, 1, 1);
		cell.Ajout(" ", 2, 1);
		cell.setCouleurFond(Color.WHITE);
		cell.setCouleurPolice(Color.BLACK);
		cell.Padding(2);
		cell.setTaillePolice(8);

		// Label/value pairs fill four columns, two pairs per row: seller and date, client code and
		// season, then phone and a blank pair, which is 12 cells in three rows.
		PdfPTable t = new PdfPTable(new float[] { 25F, 25F, 25F, 25F });
		t.setWidthPercentage(100F);
		PdfCellule cellule = new PdfCellule(t);

		cellule.setCouleurFond(Color.WHITE);
		cellule.Padding(5);
		cellule.setPaddingBas(3);
		VDRVENDEUR vendeur = new VDRVENDEUR(objCommande._entete.ID_VENDEUR);

		cellule.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule.Ajout(_activity.getMsg("msgSuiviPdf"));
		cellule.setCouleurPolice(Color.BLACK);
		cellule.Ajout(vendeur.CODE_VENDEUR + " - " + vendeur.VDR_NOM + " "
				+ vendeur.VDR_PRENOM);

		cellule.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule.Ajout(_activity.getMsg("msgDate") + " : ");
		cellule.setCouleurPolice(Color.BLACK);
		// If the date cannot be formatted, the empty string is printed and the header is still
		// built.
		String dateCommande = "";
		try {
			dateCommande = scjDate.Format(_activity,
					objCommande._entete.CDE_DATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cellule.Ajout(dateCommande);

		cellule.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule.Ajout(_activity.getMsg("msgClientPdf") + " : ");
		cellule.setCouleurPolice(Color.BLACK);
		cellule.Ajout(objClient._informations.CODE_CLIENT);

		cellule.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule.Ajout(_activity.getMsg("msgSaisonPdf") + " : ");
		cellule.setCouleurPolice(Color.BLACK);
		cellule.Ajout(ARTSAISON.getCodeSaison(
				objCommande._entete.ID_SOCIETE,
				objCommande._entete.ID_DOMAINE_SAISON), 1, 1);

		cellule.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule.Ajout(_activity.getMsg("msgTelPdf") + " : ");
		cellule.setCouleurPolice(Color.BLACK);
		cellule.Ajout(objClient._informations.CLI_TELEPHONE);

		cellule.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule.Ajout(" ");
		cellule.setCouleurPolice(Color.BLACK);
		cellule.Ajout(" ", 1, 1);

		// The whole grid sits in one bordered cell that spans the three columns of the outer
		// table.
		cell.EpaisseurBord(1F);
		cell.Ajout(t, 3, 1);

		return pt;
	}

	/**
	 * Adds a header straight to pdfDocument: the client name, the logo, and the order number with
	 * the delivery-type label. Below it comes a seven-column strip of four bordered boxes for
	 * order information, seller, billing address and delivery address.
	 */
	private void EnteteCommande() {
		// Entête de la commande
		PdfPTable t = new PdfPTable(new float[] { 35F, 30F, 35F });
		t.setSpacingBefore(5F);
		t.setWidthPercentage(100F);
		PdfCellule cellule = new PdfCellule(t);
		cellule.Ajout(objClient._informations.CLI_RSOCIALE);

		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		// Both logoPdf_ and logopdf_ are looked up; on case-sensitive storage these are two
		// different files, and logoPdf_ is used when both exist.
		File logo = new File( appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_"+ objCommande._entete.ID_SOCIETE + ".jpg");
		File logoo = new File( appSession	.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_"+ objCommande._entete.ID_SOCIETE + ".jpg");
		if (logo.exists() || logoo.exists()) {
			Image image = null;
			if(logo.exists()){
				try {
					image = Image.getInstance( appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_"+ objCommande._entete.ID_SOCIETE + ".jpg");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}else{
				try {
					image = Image.getInstance( appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_"+ objCommande._entete.ID_SOCIETE + ".jpg");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// A blank replaces an image that failed to load, so the first row still gets its
			// middle cell.
			if (image != null) {
				image.scalePercent(60F);
				cellule.Ajout(image);
			} else {
				cellule.Ajout(" ");
			}
		} else {
			cellule.Ajout(" ");
		}

		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setStyle(Font.BOLD);
		cellule.Ajout(_activity.getMsg("msgCommande") + "#:"
				+ objCommande._entete.ID_COMMANDE);
		// When the lookup returns null, the second row with the delivery-type label is left out.
		String libDomaineTypeDateLivraison = CDETYPEDATELIVRAISON
				.getLibelleTypeDateLivraison(
						objCommande._entete.ID_DOMAINE_TLV,
						appSession.getInstance().lang);
		if (libDomaineTypeDateLivraison != null) {
			cellule.Ajout(libDomaineTypeDateLivraison, 3, 1);
		}

		cellule.setCouleurFond(Color.WHITE);
		cellule.setStyle(Font.NORMAL);

		// Widths 24/1/24/2/24/1/24 add up to 100: four equal boxes with narrow spacer columns
		// between them, so each row needs seven cells in this order.
		PdfPTable tInfos = new PdfPTable(new float[] { 24F, 1F, 24F, 2F, 24F, 1F, 24F });
		tInfos.setSpacingBefore(5F);
		tInfos.setWidthPercentage(100F);
		cellule = new PdfCellule(tInfos);

		cellule.setStyle(Font.BOLD);
		cellule.setPaddingHaut(3);
		cellule.setPaddingBas(5);

		cellule.setCouleurFond(Color.WHITE);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.setAlignementVertical(Element.ALIGN_MIDDLE);
		cellule.setCouleurPolice(Color.argb(120, 119, 119, 119));
		cellule.setTaillePolice(6);
		cellule.setCouleurFond(Color.argb(120, 224, 224, 224));
		cellule.Ajout(_activity.getMsg("msgInfoCommandePdf"));
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");
		cellule.setCouleurFond(Color.argb(120, 224, 224, 224));
		cellule.Ajout(_activity.getMsg("msgInfoBrandPdf"));
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");
		cellule.setCouleurFond(Color.argb(120, 224, 224, 224));
		cellule.Ajout(_activity.getMsg("msgAdrFactPdf"));
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");
		cellule.setCouleurFond(Color.argb(120, 224, 224, 224));
		cellule.Ajout(_activity.getMsg("msgAdrLivPdf"));

		cellule = new PdfCellule(tInfos);
		cellule.EpaisseurBord(1F);
		cellule.Padding(1);
		cellule.Ajout(getInformationCommande());
		cellule.EpaisseurBord(0F);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");
		cellule.EpaisseurBord(1F);
		cellule.Padding(5);
		cellule.Ajout(getInformationMarque());
		cellule.EpaisseurBord(0F);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");
		cellule.EpaisseurBord(1F);
		cellule.Padding(5);
		cellule.Ajout(getAdresseFacturation());
		cellule.EpaisseurBord(0F);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");
		cellule.EpaisseurBord(1F);
		cellule.Padding(5);
		cellule.Ajout(getAdresseLivraison());

		// Both tables are added only at the end, so a DocumentException on the first one skips the
		// second.
		try {
			pdfDocument.add(t);
			pdfDocument.add(tInfos);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Lays out the order body. The first table has the page header as its header row, then the
	 * addresses, then one full-width line each for payment terms, payment mode, delivery window,
	 * order type and currency, then the column captions. Each article group then gets its own
	 * 12/88 table: a full-width group header, the thumbnail in the narrow column, and in the wide
	 * column a six-column block (ptcom) of model captions and price lines. A group's table reaches
	 * the document only when the next group starts or after the loop.
	 */
	private void lignesCommande() {

		// Récuperation de la liste d'articles
		chargerDonneesCommandeTarif();

		// lignes de la commande
		PdfPTable t;
		// 12 percent of the width for the thumbnail column and 88 for the details.
		float[] cfLignesCommande = { 12F, 88F };
		t = new PdfPTable(cfLignesCommande);
		// Keep-together asks iText to move the whole table to the next page instead of splitting
		// it when it does not fit in the space left.
		t.setKeepTogether(true);
		t.setWidthPercentage(100F);
		t.setSpacingBefore(5F);
		PdfCellule cellule = new PdfCellule(t);
		cellule.Padding(5);
		// The first row added, the rupturePage block spanning both columns, becomes the header row
		// and is repeated if this first table breaks across pages.
		t.setHeaderRows(1);
		PdfPTable pt;

		// Entete de page
		pt = rupturePage();
		cellule.Ajout(pt, 2, 1);
		pt = adressesCommande();
		cellule.Ajout(pt, 2, 1);

		// Payment terms are printed only for a positive domain id; payment mode and currency are
		// printed in every case.
		if (objCommande._entete.ID_DOMAINE_CREGLEMENT > 0) {
			cellule.setPaddingHaut(3);
			cellule.Ajout(_activity.getMsg("lblConditionReglement")
					+ ": "
					+ CLICREGLEMENT
							.getLibConditionReglement(objCommande._entete.ID_DOMAINE_CREGLEMENT),
					2, 1);
		}

		cellule.setPaddingHaut(3);
		cellule.Ajout(_activity.getMsg("lblModePaiement")
				+ ": "
				+ CLIMODEPAIEMENT
						.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT),
				2, 1);

		// The end date stays a single space when CDE_DATE_LIVRAISON_FIN is 0 or cannot be
		// formatted.
		String _dateFin = " ";
		if (objCommande._entete.CDE_DATE_LIVRAISON_FIN > 0) {
			try {
				_dateFin = scjDate.Format(_activity,
						objCommande._entete.CDE_DATE_LIVRAISON_FIN.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The delivery window is shown only when there is a positive start date. Equal start and
		// end texts are printed once, otherwise as a range; an end of 0 leaves the end text as a
		// space, so the line reads as the start date, a dash and a blank.
		if (objCommande._entete.CDE_DATE_LIVRAISON_DEBUT > 0) {
			String _dateDebut = " ";
			try {
				_dateDebut = scjDate.Format(_activity,
						objCommande._entete.CDE_DATE_LIVRAISON_DEBUT
								.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			cellule.setPaddingHaut(3);
			if (!_dateDebut.equals(_dateFin)) {
				cellule.Ajout(_activity.getMsg("PdfDateLivraison") + ": "
						+ _dateDebut + " - " + _dateFin, 2, 1);
			} else {
				cellule.Ajout(_activity.getMsg("PdfDateLivraison") + ": "
						+ _dateDebut, 2, 1);
			}
		}

		// type CMD
		if (objCommande._entete.ID_DOMAINE_TYPE_COMMANDE > 0) {
			cellule.setPaddingHaut(3);
			cellule.Ajout(
					_activity.getMsg("lblTypeCommande")
							+ ": "
							+ CDETYPE
									.getLibTypeCommande(objCommande._entete.ID_DOMAINE_TYPE_COMMANDE)
							+ " - "
							+ ARTSAISON.getLibelleSaison(
									objCommande._entete.ID_SOCIETE,
									objCommande._entete.ID_DOMAINE_SAISON), 2,
					1);
		}

		// devise
		cellule.setPaddingHaut(3);
		cellule.Ajout(_activity.getMsg("lblDevise")
				+ ": "
				+ PARDEVISE
						.getCodeDevise(objCommande._entete.ID_DOMAINE_DEVISE),
				2, 1);

		// Caption row in the dark band: description over the thumbnail column and size over the
		// details column, followed by a blank full-width row.
		cellule.setPaddingHaut(3);

		cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(_activity.getMsg("msgDesPdf"));
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.Ajout(_activity.getMsg("msgTaillePdf"));
		cellule.Padding(2);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ", 2, 1);

		cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		PdfPTable enteteIdentification = new PdfPTable(new float[] { 16F, 20F,
				48F, 3F, 5F, 8F });
		enteteIdentification.setWidthPercentage(100F);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ", 2, 1);

		// The currency sign is fetched once here and appended to every price in the lines.
		String sigle = getDeviseSigle();
		// With no article rows, only the header table is added below.
		if (Article != null && Article.size() > 0) {
			// nbTaille keeps the value set by the last block header, and the alternate branch
			// reuses it for articles that join the current block.
			int nbTaille = 0;
			// Sorting changes the shared Article list itself; totalCommandeLigne later sorts it
			// again by family.
			Collections.sort(Article, new sortSynthese("Saisie"));
			
			// previousAxe starts empty, so the first article opens its block without closing an
			// earlier one; after that it holds Famille+Axe of the last article that opened a
			// block.
			String previousAxe = "";

			// Widths of the six ptcom columns: model or colour label 28, size grid 48, quantity 4,
			// gross unit price 8, net unit price 8, net amount 8.
			float[] colonnetab = { 28f, 48f, 4f, 8f, 8f, 8f };

			// Code of the model whose caption row was written last; the alternate branch compares
			// against it to choose between adding price lines only and writing a new caption.
			String strModele = "";
			PdfCellule cellulecommande = null;
			PdfPTable ptcom = null;

			for (GrilleArticle art : Article) {
				// An article opens a new block unless previousAxe holds the text aucun; the
				// alternate branch further down handles that case.
				if (!previousAxe.equals("aucun")) {

					// Closing the previous block: ptcom goes into the wide column next to the
					// earlier thumbnail, which completes that row, and the finished table is added
					// to the document before a new one is started.
					if (!previousAxe.equals("")) {
						cellule.Ajout(ptcom);
						try {
							pdfDocument.add((Element) t);
						} catch (DocumentException e) {
							e.printStackTrace();
						}
						t = new PdfPTable(cfLignesCommande);
						t.setWidthPercentage(100F);
						t.setSpacingBefore(5F);
						t.setKeepTogether(true);
						cellule = new PdfCellule(t);
						// The 0.8 bottom border on the blank spacer row separates the groups; it
						// is set back to 0 before the group header is added.
						cellule.setEpaisseurBordBas(0.8F);
						cellule.Ajout(" ", 2, 1);
						ptcom = new PdfPTable(colonnetab);
						cellulecommande = new PdfCellule(ptcom);

					} else {
						ptcom = new PdfPTable(colonnetab);
						cellulecommande = new PdfCellule(ptcom);
					}

					// Counts the size slots with a positive id, e.g. IDTaille values 5, 6, 7, 0
					// give 3. chargerGrilleTaille fills slots from index 0 upward, so the loops
					// below read slots 0 to nbTaille-1.
					nbTaille = 0;
					for (int i : art.IDTaille) {
						if (i > 0)
							nbTaille++;
					}
					cellule.setEpaisseurBordBas(0);
					previousAxe = art.Famille+art.Axe;
					cellule.setCouleurPolice(Color.BLACK);
					cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
					cellule.setCouleurFond(Color.argb(120, 224, 224, 224));
					cellule.setCouleurPolice(Color.argb(120, 119, 119, 119));
					cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
					cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
					cellule.setCouleurFond(Color.WHITE);
					cellule.setCouleurPolice(Color.BLACK);
					PdfPTable entete = new PdfPTable(1);
					PdfCellule cellulediv = new PdfCellule(entete);
					cellulediv.setAlignementHorizontal(Element.ALIGN_LEFT);
					cellulediv.setCouleurFond(Color.WHITE);
					cellulediv.setCouleurPolice(Color.BLACK);
					cellulediv.setStyle(Font.BOLD);
					cellulediv.Ajout(art.Axe);
					cellulediv.setStyle(Font.NORMAL);
					// Second header line: the model code, Axe2, the season label and the family,
					// joined by bars and a dash.
					String strInfo2 = _activity.getMsg("msgCodeModele") + ": "
							+ art.CodeModele + "|" + art.Axe2;
					// getPVCTarif returns the price and the currency sign, or an empty list; e.g.
					// 59.90 and € print as the PVC label, a colon and 59.90€.
					ArrayList<String> Pvc = getPVCTarif(art, nbTaille);
					String strPvc = "";
					if ((Pvc != null) && (Pvc.size() > 0)) {
						strPvc = _activity.getMsg("msgPVC") + ": "
								+ Pvc.get(0) + Pvc.get(1);
					}
					cellulediv.Ajout(strInfo2 + "|" + libSaison + " - " + art.Famille);
					cellulediv.setStyle(Font.BOLD);
					cellulediv.Ajout(strPvc);
					cellulediv.setStyle(Font.NORMAL);
					String strDate = null;
					try {
						strDate = _activity.getMsg("msgLivraison")
								+ ": "
								+ scjDate.Format(_activity.getBaseContext(),
										art.Delai);
					} catch (Exception e) {
						e.printStackTrace();
					}
					cellulediv.Ajout(strDate);
					// The group header spans both columns; the thumbnail added next opens the row
					// whose wide column is filled by ptcom when the block is closed.
					cellule.Ajout(entete, 2, 1);
					// The branches below add one cell to the thumbnail column: the article image
					// at 30 percent, or else no-photo3.jpg at 60 percent, or else a blank.
					if (afficherVignette) {

						if (new File(art.pathImage).exists()) {
							Image image = null;
							try {
								image = Image.getInstance(art.pathImage);
								image.scalePercent(30F);
								cellule.Ajout(image);
							} catch (Exception e) {

								try {
									image = Image
											.getInstance(appSession
													.getInstance().config
													.getProperty("carte_sd")
													+ "/VISUELS/Articles/IMG/VIGNETTE/no-photo3.jpg");
									image.scalePercent(60F);
									cellule.Ajout(image);
								} catch (Exception e1) {
									cellule.Ajout(" ");
								}
							}

						} else {
							Image image = null;
							try {
								image = Image.getInstance(appSession
										.getInstance().config
										.getProperty("carte_sd")
										+ "/VISUELS/Articles/IMG/VIGNETTE/no-photo3.jpg");
								image.scalePercent(60F);
								cellule.Ajout(image);
							} catch (Exception e) {
								cellule.Ajout(" ");
							}
						}
					} else {
						cellule.Ajout(" ");

					}
					// Tableau des Tailles
					strModele = art.CodeModele;

					// nbTaille must be at least 1 here, because iText's PdfPTable rejects a column
					// count of zero.
					pt = new PdfPTable(nbTaille);
					pt.setWidthPercentage(100F);
					PdfCellule c = new PdfCellule(pt);
					c.setCouleurFond(Color.argb(120, 224, 224, 224));
					c.setCouleurPolice(Color.BLACK);
					// Size captions; a slot without a label prints a blank so the grid keeps
					// nbTaille cells.
					for (int i = 0; i < nbTaille; i++) {
						if (art.Taille[i] != null) {
							c.Ajout(art.Taille[i]);
						} else {
							c.Ajout(" ");
						}

					}

					// Entete colonne articles
					cellulecommande
							.setStyle(Font.BOLD);
					// Caption row of the block: model name, size captions, then the four column
					// titles, which makes six cells matching colonnetab.
					cellulecommande.Ajout(art.LibelleModele + "  ");
					cellulecommande
							.setStyle(Font.NORMAL);
					cellulecommande.Ajout(pt);
					cellulecommande.setAlignementHorizontal(Element.ALIGN_RIGHT);
					cellulecommande.Ajout(_activity.getMsg("msgQtePdf"));
					cellulecommande.Ajout(_activity.getMsg("msgPUBRUTPdf"));
					cellulecommande.Ajout(_activity.getMsg("msgPUNETPdf"));
					cellulecommande.Ajout(_activity.getMsg("msgMntNetPdf"));

					cellulecommande.setAlignementHorizontal(Element.ALIGN_LEFT);

					pt = new PdfPTable(nbTaille);
					pt.setWidthPercentage(100F);
					PdfCellule cTarif = new PdfCellule(pt);
					cTarif.setCouleurFond(Color.WHITE);
					cTarif.setCouleurPolice(Color.BLACK);

					// One price line per distinct net price among authorised sizes; e.g. net
					// prices 40.00, 40.00 and 45.00 give two lines, the first holding sizes 0 and
					// 1 and the second size 2.
					ArrayList<String> Varia = getVarianteTarif(art, nbTaille);

					for (String Var : Varia) {
						// Each price line starts with the colour code and name, then a size grid
						// that shows only the quantities sold at this price.
						cellulecommande.Ajout(art.CodeColoris + " - " + art.LibColoris);
						// colonne article : quantités par taille
						pt = new PdfPTable(nbTaille);
						pt.setWidthPercentage(100F);
						PdfCellule articlePc = new PdfCellule(pt);

						int Quant = 0;
						// Recherche des quantité pour chaque Taille
						int sizetemp = 0;
						// Quant sums the matching quantities and sizetemp keeps the last matching
						// slot, whose gross price is printed; when no slot matches, sizetemp stays
						// 0.
						for (int i = 0; i < nbTaille; i++) {
							if (art.Quantite[i] != null && art.TarifNet[i].equals(Var)) {
								articlePc.Ajout(art.Quantite[i]);
								Quant += Integer.valueOf(art.Quantite[i]);
								sizetemp = i;
							} else {
								articlePc.Ajout(" ");
							}
						}

						cellulecommande.Ajout(pt);
						cellulecommande.setAlignementHorizontal(Element.ALIGN_RIGHT);
						cellulecommande.Ajout(String.valueOf(Quant));
						cellulecommande.Ajout(art.TarifBrut[sizetemp]+ sigle);
						cellulecommande.Ajout(Var+ sigle);
						// The line amount is the net price times the summed quantity, e.g. 40.00
						// with quantities 2 and 3 gives 5 pieces and 200.00.
						cellulecommande.Ajout(scjNum.FormatDecimalDb((scjNum.FormatDecimal(Var, false) * Quant)) + sigle);
						cellulecommande.setAlignementHorizontal(Element.ALIGN_LEFT);
					}

				} else {// Article normal ou différent
					// Alternate branch: an article of the same model as the last caption adds
					// price lines only, using the article totals nbpiece and montant instead of
					// per-price sums. An article of another model closes ptcom into the current
					// table and writes a new caption.
					if (strModele.equals(art.CodeModele)) {
						ArrayList<String> sref = getVarianteTarif(art, nbTaille);
						for (String Var : sref) {
							cellulecommande.Ajout(art.CodeColoris + " - " + art.LibColoris);
							// colonne article : quantités par taille
							pt = new PdfPTable(nbTaille);
							pt.setWidthPercentage(100F);
							PdfCellule articlePc = new PdfCellule(pt);

							// Recherche des quantité pour chaque Taille
							int sizetemp = 0;
							for (int i = 0; i < nbTaille; i++) {
								if (art.Quantite[i] != null && art.TarifNet[i].equals(Var)) {
									articlePc.Ajout(art.Quantite[i]);
									sizetemp = i;
								} else {
									articlePc.Ajout(" ");
								}
							}

							cellulecommande.Ajout(pt);
							cellulecommande.setAlignementHorizontal(Element.ALIGN_RIGHT);
							// Quantity and amount here are totals for the whole article from
							// chargerGrilleQuantitePrix, so when there are several price lines,
							// each one shows the same figures.
							cellulecommande.Ajout(String.valueOf(art.nbpiece));
							cellulecommande.Ajout(art.TarifBrut[sizetemp] + sigle);
							cellulecommande.Ajout(Var + sigle);
							cellulecommande.Ajout(scjNum.FormatDecimalDb(art.montant) + sigle);
							cellulecommande.setAlignementHorizontal(Element.ALIGN_LEFT);

						}

					} else {// nv entete
						cellule.Ajout(ptcom);
						ptcom = new PdfPTable(colonnetab);
						cellulecommande = new PdfCellule(ptcom);
						cellule.Ajout(art.Axe, 2, 1);
						PdfPTable entete = new PdfPTable(1);
						PdfCellule cellulediv = new PdfCellule(entete);
						cellulediv.setAlignementHorizontal(Element.ALIGN_LEFT);
						cellulediv.setCouleurFond(Color.WHITE);
						cellulediv.setCouleurPolice(Color.BLACK);
						cellulediv.setStyle(Font.BOLD);
						cellulediv.Ajout(art.Axe);
						cellulediv.setStyle(Font.NORMAL);
						String strInfo2 = _activity.getMsg("msgCodeModele")
								+ ": " + art.Axe2;
						ArrayList<String> Pvc = getPVCTarif(art, nbTaille);
						if ((Pvc != null) && (Pvc.size() > 0)) {
							strInfo2 += "|" + _activity.getMsg("msgPVC") + ": "
									+ Pvc.get(0) + Pvc.get(1);
						}
						strInfo2 += "|" + libSaison + " - " + art.Famille;
						cellulediv.Ajout(strInfo2);
						cellule.Ajout(entete, 2, 1);

						if (afficherVignette) {

							if (new File(art.pathImage).exists()) {
								Image image = null;
								try {
									image = Image
											.getInstance(art.pathImage);
									// In this branch the article image is scaled to 60 percent
									// instead of 30.
									image.scalePercent(60F);
									cellule.Ajout(image);
								} catch (Exception e) {
                          
									try {

										image = Image
												.getInstance(appSession
														.getInstance().config
														.getProperty("carte_sd")
														+ "/VISUELS/Articles/IMG/VIGNETTE/no-photo3.jpg");
										image.scalePercent(60F);
										cellule.Ajout(image);
									} catch (Exception e1) {
										cellule.Ajout(" ");
									}
								}

							} else {
								Image image = null;
								try {
									image = Image.getInstance(appSession
											.getInstance().config
											.getProperty("carte_sd")
											+ "/VISUELS/Articles/IMG/VIGNETTE/no-photo3.jpg");
									image.scalePercent(60F);
									cellule.Ajout(image);
								} catch (Exception e) {
									cellule.Ajout(" ");
								}
							}
						} else {
							cellule.Ajout(" ");

						}
						// Tableau des Tailles
						strModele = art.CodeModele;

						PdfPTable ptTaille = new PdfPTable(nbTaille);
						ptTaille.setWidthPercentage(100F);
						PdfCellule c = new PdfCellule(ptTaille);
						c.setCouleurFond(Color.argb(120, 224, 224, 224));
						c.setCouleurPolice(Color.BLACK);
						for (int i = 0; i < nbTaille; i++) {
							if (art.Taille[i] != null) {
								c.Ajout(art.Taille[i]);
							} else {
								c.Ajout(" ");
							}

						}

						// Entete colonne articles

						cellulecommande
								.setStyle(Font.BOLD);
						// A non-empty extra label for the article id is appended after a slash,
						// e.g. Jacket and Hooded give Jacket  / Hooded.
						String _article = ARTARTICLELIBELLE.getArgument(art._id);
						if (_article.length()>0) {
							_article = " / "+_article;
						}
						cellulecommande.Ajout(art.LibelleModele
								+ " " + _article);
						cellulecommande
								.setStyle(Font.NORMAL);
						cellulecommande.Ajout(ptTaille);
						cellulecommande
								.setAlignementHorizontal(Element.ALIGN_RIGHT);
						cellulecommande.Ajout(_activity.getMsg("msgQtePdf"));
						cellulecommande
								.Ajout(_activity.getMsg("msgPUBRUTPdf"));
						cellulecommande
								.Ajout(_activity.getMsg("msgPUNETPdf"));
						cellulecommande
								.Ajout(_activity.getMsg("msgMntNetPdf"));

						cellulecommande
								.setAlignementHorizontal(Element.ALIGN_LEFT);

						ptTaille = new PdfPTable(nbTaille);
						ptTaille.setWidthPercentage(100F);
						PdfCellule cTarif = new PdfCellule(ptTaille);
						cTarif.setCouleurFond(Color.WHITE);
						cTarif.setCouleurPolice(Color.BLACK);

						// Lines here start with a blank cell instead of the colour, and the
						// quantities are written into the cTarif grid built before the loop.
						ArrayList<String> var = getVarianteTarif(art,
								nbTaille);

						for (String variante : var) {// détail d'un article
							cellulecommande.Ajout(" ");

							// Recherche des quantité pour chaque Taille
							int sizetemp = 0;
							for (int i = 0; i < nbTaille; i++) {
								if (art.Quantite[i] != null && art.TarifNet[i].equals(variante)) {
									cTarif.Ajout(art.Quantite[i]);
									sizetemp = i;
								} else {
									cTarif.Ajout(" ");
								}
							}

							cellulecommande.Ajout(ptTaille);
							cellulecommande.setAlignementHorizontal(Element.ALIGN_RIGHT);
							cellulecommande.Ajout(String.valueOf(art.nbpiece));
							cellulecommande.Ajout(art.TarifBrut[sizetemp] + sigle);
							cellulecommande.Ajout(variante + sigle);
							cellulecommande.Ajout(scjNum.FormatDecimalDb(art.montant) + sigle);
							cellulecommande.setAlignementHorizontal(Element.ALIGN_LEFT);
						}

					}
				}

			}

			// Closes the last block, which completes the row of its thumbnail.
			cellule.Ajout(ptcom);
		}
		try {
			// Adds the last group's table, or only the header table when there are no articles.
			pdfDocument.add((Element) t);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds the totals table in five columns (25/12/26/25/12): quantity and gross amount, discount,
	 * net amount, an optional breakdown by family and delivery date, then comments and signature.
	 * When afficherCgv is set, up to three CGV images follow, each on its own page.
	 */
	private void totalCommandeLigne() {

		float MntNet = 0;
		// DecimalFormat uses the default locale's symbols: in an English locale a quantity of 1234
		// prints as 1,234, with at most two decimals.
		DecimalFormat f = new DecimalFormat("##,###.##");
		// Totaux

		PdfPTable table = new PdfPTable(new float[] { 25F, 12F, 26F, 25F, 12F });
		table.setSpacingBefore(15F);
		table.setWidthPercentage(100F);
		PdfCellule cell = new PdfCellule(table);
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);

		cell.setEpaisseurBordHaut(0.6F);
		cell.setEpaisseurBordBas(0.6F);
		cell.setEpaisseurBordGauche(0.6F);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		// Row one holds the quantity caption, the quantity, a blank spacer, the total caption and
		// the gross total; the setter calls just before the total caption add no cell.
		cell.Ajout(_activity.getMsg("msgQuantitePdf"));
		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);

		cell.setEpaisseurBordHaut(0.6F);
		cell.setEpaisseurBordDroit(0.6F);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Ajout(f.format(objCommande._entete.CDE_QUANTITE));

		cell.EpaisseurBord(0F);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ");

		cell.EpaisseurBord(0F);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);

		cell.setEpaisseurBordHaut(0.6F);
		cell.setEpaisseurBordBas(0.6F);
		cell.setEpaisseurBordGauche(0.6F);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Ajout(_activity.getMsg("msgMontantTotalPdf"));
		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);

		cell.setEpaisseurBordHaut(0.6F);
		cell.setEpaisseurBordBas(0.6F);
		cell.setEpaisseurBordDroit(0.6F);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		// Gross amount from the header; the discount cell below shows this value minus the net
		// amount.
		float mnt = objCommande._entete.CDE_MONTANT_BRUT;
		cell.Ajout(scjNum.FormatDecimalDb(mnt)
				+ getDeviseSigle());

		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.EpaisseurBord(0F);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		// A blank cell spanning three columns places the discount caption and value in the last
		// two columns, under the total.
		cell.Ajout(" ", 3, 1);
		cell.setCouleurFond(Color.WHITE);

		cell.setAlignementHorizontal(Element.ALIGN_LEFT);


		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setEpaisseurBordHaut(0.6F);
		cell.setEpaisseurBordGauche(0.6F);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.Ajout(_activity.getMsg("msgRemisePdf"));
		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cell.setEpaisseurBordHaut(0.6F);
		cell.setEpaisseurBordDroit(0.6F);

		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		float montantNet = 0;
		// montantNet holds the net amount, so the discount shown
		// is the gross amount minus the net amount. For example, with a gross and CDE_MONTANT of
		// 1000 and a rate of 10, montantNet is 1000 - 100 = 900 and the cell shows 100.
		montantNet = (objCommande._entete.CDE_MONTANT - ((objCommande._entete.CDE_MONTANT * (objCommande._entete.CDE_TAUX_REMISE / 100f))));
        
		cell.Ajout(scjNum.FormatDecimalDb(mnt - montantNet)
				+ getDeviseSigle());
		cell.EpaisseurBord(0F);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ", 3, 1);

		cell.setAlignementHorizontal(Element.ALIGN_LEFT);

		cell.setEpaisseurBordHaut(0.6F);
		cell.setEpaisseurBordBas(0.6F);
		cell.setEpaisseurBordGauche(0.6F);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Ajout(_activity.getMsg("lblMontantNet"));

		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cell.setEpaisseurBordHaut(0.6F);
		cell.setEpaisseurBordBas(0.6F);
		cell.setEpaisseurBordDroit(0.6F);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		
		// Same formula as montantNet: CDE_MONTANT * (1 - rate / 100). With 1000 and 10 this gives 900.
		// The division uses 100f so an integer rate is not truncated.
		MntNet = objCommande._entete.CDE_MONTANT - ((objCommande._entete.CDE_MONTANT * (objCommande._entete.CDE_TAUX_REMISE / 100f)));
		cell.Ajout(scjNum
				.FormatDecimalDb(MntNet)
				+ getDeviseSigle());
		
		cell.EpaisseurBord(0F);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ", 5, 1);

		// Distinct families in first-seen order, or an empty list when Article is null, so the
		// breakdown appears only for orders with more than one family.
		ArrayList<String> Famille1 = (Article != null) ? getListeFamille1() : new ArrayList<String>();
		Log.i("getMnt", "listeFamille1:" + Famille1.size());
		if (Famille1.size() > 1) {

			cell.EpaisseurBord(0F);
			cell.Padding(5);
			cell.setPaddingHaut(3);
			cell.setCouleurFond(Color.WHITE);
			// This sort sets the order of the dates in the breakdown; the lines have already been
			// written.
			Collections.sort(Article, new sortSynthese("Famille1"));
			ArrayList<Long> listeDate = getListeDate();
			// One date column plus a quantity column and an amount column per family, e.g.
			// families A and B give 5 columns: date, Qty A, Mnt A, Qty B, Mnt B.
			PdfPTable c = new PdfPTable(Famille1.size() * 2 + 1);
			c.setSpacingBefore(15F);
			c.setWidthPercentage(100F);
			PdfCellule cellule = new PdfCellule(c);
			cellule.EpaisseurBord(0.6F);

			cellule.Ajout(_activity.getMsg("msgLivraisonPdf"));
			for (String string : Famille1) {
				cellule.Ajout(_activity.getMsg("msgQtePdf") + " " + string);
				cellule.Ajout(_activity.getMsg("msgMntPdf") + " " + string);

			}

			for (Long dateLiv : listeDate) {
				String strDate = null;
				try {
					strDate = scjDate.Format(_activity.getBaseContext(),
							dateLiv);
				} catch (Exception e) {
					e.printStackTrace();
				}
				cellule.Ajout(strDate);
				for (String string : Famille1) {
					// getMnt returns a map with one entry, pieces to amount, so each family adds
					// exactly two cells and the rows stay aligned; a family with nothing due on
					// that date shows zero for both.
					HashMap<Integer, Float> mapmnt = getMnt(dateLiv, string);
					for (Map.Entry<Integer, Float> e : mapmnt.entrySet()) {
						cellule.Ajout(e.getKey().toString());
						cellule.Ajout(scjNum.FormatDecimalDb(e.getValue())
								+ getDeviseSigle());
					}
				}

			}
			cell.Ajout(c, 5, 1);
			cell.Ajout(" ", 5, 1);

			
			cell.setAlignementHorizontal(Element.ALIGN_LEFT);
			cell.setCouleurPolice(Color.argb(120, 164, 164, 164));
			cell.setStyle(Font.BOLD);
			cell.Padding(5);
			cell.setPaddingHaut(3);
			// The footer text is printed only together with the family breakdown.
			cell.Ajout(_activity.getMsg("msgTextFooterPdf"), 5, 1);
		}

		cell.EpaisseurBord(0F);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ", 5, 1);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.EpaisseurBord(0.6F);


		cell.setCouleurPolice(Color.BLACK);
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.Ajout(_activity.getMsg("msgCommentairePdf"), 3, 1);
		cell.setCouleurPolice(Color.BLACK);
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.Ajout(_activity.getMsg("msgSignaturePdf"), 2, 1);

		// Observations are joined after a leading space, each followed by a newline, e.g. A and B
		// give a space, A, a newline, B and a newline.
		String comment = " ";
		Iterator<CDECOMMENTAIRE> i = objCommande._commentaires.getAllValue()
				.iterator();
		while (i.hasNext()) {
			comment += i.next().COM_OBSERVATION + "\n";
		}
		cell.Ajout(comment, 3, 1);

		// The signature file is named after the order id under carte_sd/SIGNATURES; scaled to 15
		// percent, it fills the two columns beside the comments, or a blank keeps the row
		// complete.
		if (new File(appSession.getInstance().config.getProperty("carte_sd")
				+ "/SIGNATURES/" + objCommande._entete.ID_COMMANDE + ".jpg")
				.exists()) {
			Image image = null;
			try {
				image = Image.getInstance(appSession.getInstance().config
						.getProperty("carte_sd")
						+ "/SIGNATURES/"
						+ objCommande._entete.ID_COMMANDE
						+ ".jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (image != null) {
				image.scalePercent(15F);
				cell.setAlignementHorizontal(Element.ALIGN_CENTER);
				cell.Ajout(image, 2, 1);
			} else {
				cell.Ajout(" ", 2, 1);
			}
		} else {
			cell.Ajout(" ", 2, 1);
		}

		cell.EpaisseurBord(0F);
		cell.Ajout(" ", 5, 1);

		try {
			// Kept together so the totals block moves to a new page instead of splitting.
			table.setKeepTogether(true);
			pdfDocument.add(table);

			// Les cgvs sont elles affichées?
			if (afficherCgv) {

				// For a language code FR and company 3, the first page is looked up as
				// VISUELS/CGV1_FR_3.jpg under internal_sd, then as cgv1_fr_3.jpg.
				strCodeLangue = PARLANGUE.getCode(appSession.getInstance().lang)
						+ "_";
				File cgv1 = new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/CGV1_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".jpg");
				File cgv1a = new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/cgv1_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".jpg");
				// Pages two and three are looked for only when page one exists; each page found
				// goes on a new page in a one-column, full-width table.
				if (cgv1.exists() || cgv1a.exists()) {
					Image image = null;
					if (cgv1.exists()) {
						try {
							image = Image.getInstance(appSession.getInstance().config
									.getProperty("internal_sd")
									+ "VISUELS/CGV1_"
									+ strCodeLangue
									+ objCommande._entete.ID_SOCIETE
									+ ".jpg");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						try {
							image = Image.getInstance(appSession.getInstance().config
									.getProperty("internal_sd")
									+ "VISUELS/cgv1_"
									+ strCodeLangue.toLowerCase()
									+ objCommande._entete.ID_SOCIETE
									+ ".jpg");
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					PdfPTable t = new PdfPTable(new float[] { 100F });
					t.setSpacingBefore(15F);
					t.setWidthPercentage(100F);
					PdfCellule cellulean = new PdfCellule(t);
					cellulean.Ajout(image);
					pdfDocument.newPage();
					pdfDocument.add(t);
					File cgv2 = new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/CGV2_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".jpg");
					File cgv2a = new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/cgv2_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".jpg");
					if (cgv2.exists() || cgv2a.exists()) {

						if (cgv2.exists()) {
							try {
								image = Image.getInstance(appSession.getInstance().config
										.getProperty("internal_sd")
										+ "VISUELS/CGV2_"
										+ strCodeLangue
										+ objCommande._entete.ID_SOCIETE
										+ ".jpg");
							} catch (Exception e) {
								e.printStackTrace();
								image = null;
							}

						}else{
							try {
								image = Image.getInstance(appSession.getInstance().config
										.getProperty("internal_sd")
										+ "VISUELS/cgv2_"
										+ strCodeLangue.toLowerCase()
										+ objCommande._entete.ID_SOCIETE
										+ ".jpg");
							} catch (Exception e) {
								e.printStackTrace();
								image = null;
							}
						}
						t = new PdfPTable(new float[] { 100F });
						t.setSpacingBefore(15F);
						t.setWidthPercentage(100F);
						cellulean = new PdfCellule(t);
						cellulean.Ajout(image);
						pdfDocument.newPage();
						pdfDocument.add(t);

					}

					// Page three is looked for even when page two is missing.
					File cgv3 = new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/CGV3_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".jpg");
					File cgv3a = new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/cgv3_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".jpg");
					if (cgv3.exists() || cgv3a.exists()) {

						if (cgv3.exists()) {
							try {
								image = Image
										.getInstance(appSession.getInstance().config
												.getProperty("internal_sd")
												+ "VISUELS/CGV3_"
												+ strCodeLangue
												+ objCommande._entete.ID_SOCIETE
												+ ".jpg");
							} catch (Exception e) {
								e.printStackTrace();
								image = null;
							}

						}else{
							try {
								image = Image
										.getInstance(appSession.getInstance().config
												.getProperty("internal_sd")
												+ "VISUELS/cgv3_"
												+ strCodeLangue.toLowerCase()
												+ objCommande._entete.ID_SOCIETE
												+ ".jpg");
							} catch (Exception e) {
								e.printStackTrace();
								image = null;
							}

						}

						t = new PdfPTable(new float[] { 100F });
						t.setSpacingBefore(15F);
						t.setWidthPercentage(100F);
						cellulean = new PdfCellule(t);
						cellulean.Ajout(image);
						pdfDocument.newPage();
						pdfDocument.add(t);

					}

				}
			}

		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The order of these calls matters. The list step builds Article, ListArticle and lart, and
	 * the size step fills IDTaille. The tariff and quantity steps both find their slots through
	 * IDTaille. The quantity step runs last, so the order line's unit price replaces the tariff
	 * net price.
	 */
	private void chargerDonneesCommandeTarif() {
		chargerListeArticles();
		chargerGrilleTaille();
		chargerGrilleTarif();
		chargerGrilleQuantitePrix();
	}

	/**
	 * Two-column label/value grid in font size 5 for the order box: the order date, the delivery
	 * window when a start date is set, the payment mode, and the payment terms for a positive id.
	 */
	private PdfPTable getInformationCommande() {
		PdfPTable t = new PdfPTable(new float[] { 50F, 50F });
		t.setSpacingBefore(1F);
		t.setWidthPercentage(100F);
		PdfCellule cellule = new PdfCellule(t);
		cellule.setStyle(Font.NORMAL);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.setTaillePolice(5);

		cellule.Ajout(_activity.getMsg("msgDate") + " : ");
		String byCmdDate = "";
		try {
			byCmdDate = scjDate.Format(_activity.getBaseContext(),
					objCommande._entete.CDE_DATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cellule.Ajout(byCmdDate);

		// Same date rule as in lignesCommande: one date when the start and end texts match,
		// otherwise a range.
		String _dateFin = " ";
		if (objCommande._entete.CDE_DATE_LIVRAISON_FIN > 0) {
			try {
				_dateFin = scjDate.Format(_activity,
						objCommande._entete.CDE_DATE_LIVRAISON_FIN.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (objCommande._entete.CDE_DATE_LIVRAISON_DEBUT > 0) {
			cellule.Ajout(_activity.getMsg("msgDateLivPdf") + " : ");
			String _dateDebut = " ";
			try {
				_dateDebut = scjDate.Format(_activity,
						objCommande._entete.CDE_DATE_LIVRAISON_DEBUT
								.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!_dateDebut.equals(_dateFin)) {
				cellule.Ajout(_dateDebut + " - " + _dateFin);
			} else {
				cellule.Ajout(_dateDebut);
			}

		}

		cellule.Ajout(_activity.getMsg("lblModePaiement") + ": ");
		cellule.Ajout(CLIMODEPAIEMENT
				.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT));

		if (objCommande._entete.ID_DOMAINE_CREGLEMENT > 0) {
			cellule.Ajout(_activity.getMsg("lblConditionReglement") + ": ");
			cellule.Ajout(CLICREGLEMENT
					.getLibConditionReglement(objCommande._entete.ID_DOMAINE_CREGLEMENT));
		}

		return t;
	}

	/**
	 * Label/value grid for the seller box: follow-up seller code and name, mail and phone, loaded
	 * from the order's ID_VENDEUR.
	 */
	private PdfPTable getInformationMarque() {
		PdfPTable t = new PdfPTable(new float[] { 50F, 50F });
		t.setSpacingBefore(1F);
		t.setWidthPercentage(100F);
		PdfCellule cellule = new PdfCellule(t);
		cellule.setStyle(Font.NORMAL);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.setTaillePolice(5);

		VDRVENDEUR vendeur = new VDRVENDEUR(objCommande._entete.ID_VENDEUR);
		cellule.Ajout(_activity.getMsg("msgSuiviPdf"));
		cellule.Ajout(vendeur.CODE_VENDEUR + " - " + vendeur.VDR_NOM + " "
				+ vendeur.VDR_PRENOM);

		cellule.Ajout(_activity.getMsg("msgMail") + " : ");
		cellule.Ajout(vendeur.VDR_MAIL);

		cellule.Ajout(_activity.getMsg("msgTelPdf") + " : ");
		cellule.Ajout(vendeur.VDR_TEL);

		return t;
	}

	/**
	 * Prints the billing address row when it has a company name, otherwise the client master
	 * record. The master-record version adds a blank line after the name and prints city, postcode
	 * and country, e.g. LYON, 69001 FRANCE.
	 */
	private PdfPTable getAdresseFacturation() {
		PdfPTable table = new PdfPTable(1);
		table.setSpacingBefore(1F);
		table.setWidthPercentage(100F);
		PdfCellule cellAdress = new PdfCellule(table);

		CLICLIENTADRESSE adrFac = new CLICLIENTADRESSE(
				objCommande._entete.ID_CLIENT,
				objCommande._entete.ID_ADRESSE_FACTURATION);
		if (adrFac != null && adrFac.ADR_RSOCIALE != null) {
			cellAdress.setStyle(Font.BOLDITALIC);
			cellAdress.setCouleurFond(Color.WHITE);
			cellAdress.Ajout(scjChaine.Format(adrFac.ADR_RSOCIALE, false));
			cellAdress.setStyle(Font.NORMAL);
			cellAdress.setTaillePolice(5);
			cellAdress.Ajout(scjChaine.Format(adrFac.ADR_ADR1, false));
			cellAdress.Ajout(scjChaine.Format(adrFac.ADR_VILLE, false) + ", "
					+ scjChaine.Format(adrFac.ADR_CP, false) + " "
					+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(adrFac.ID_DOMAINE_PAYS, false)),false)+ " ");
		} else {
			cellAdress.setStyle(Font.BOLD);
			cellAdress.setCouleurFond(Color.WHITE);
			cellAdress.Ajout(objClient._informations.CLI_RSOCIALE + " "
					+ objClient._informations.CLI_RSOCIALE2);
			cellAdress.setStyle(Font.NORMAL);
			cellAdress.setTaillePolice(5);
			cellAdress.Ajout(" ");
			cellAdress.Ajout(scjChaine.Format(
					objClient._informations.CLI_ADR1, false));
			cellAdress.Ajout(scjChaine.Format(
					scjChaine.Format(objClient._informations.CLI_VILLE, false)
							+ ", " + objClient._informations.CLI_CP, false)
					+ " "
					+ scjChaine.Format(PARPAYS
							.getLibellePays(scjInt
									.Format(objClient._informations.ID_DOMAINE_PAYS)))
					+ " ");
		}

		return table;
	}
	
	/**
	 * Same as the billing box but for ID_ADRESSE_LIVRAISON; a delivery row prints both company
	 * name fields in bold, where the billing row prints only the first in bold italic.
	 */
	private PdfPTable getAdresseLivraison() {
		PdfPTable table = new PdfPTable(1);
		table.setSpacingBefore(1F);
		table.setWidthPercentage(100F);
		PdfCellule cellAdress = new PdfCellule(table);

		CLICLIENTADRESSE adrLiv = new CLICLIENTADRESSE(
				objCommande._entete.ID_CLIENT,
				objCommande._entete.ID_ADRESSE_LIVRAISON);
		if (adrLiv != null && adrLiv.ADR_RSOCIALE != null) {
			cellAdress.setStyle(Font.BOLD);
			cellAdress.setCouleurFond(Color.WHITE);
			cellAdress.Ajout(scjChaine.Format(adrLiv.ADR_RSOCIALE, false) + " "
					+ scjChaine.Format(adrLiv.ADR_RSOCIALE2, false));
			cellAdress.setStyle(Font.NORMAL);
			cellAdress.setTaillePolice(5);
			cellAdress.Ajout(scjChaine.Format(adrLiv.ADR_ADR1, false));
			cellAdress.Ajout(scjChaine.Format(adrLiv.ADR_VILLE, false) + ", "
					+ scjChaine.Format(adrLiv.ADR_CP, false) + " "
					+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(adrLiv.ID_DOMAINE_PAYS, false)),false)+ " ");
		} else {
			cellAdress.setStyle(Font.BOLD);
			cellAdress.setCouleurFond(Color.WHITE);
			cellAdress.Ajout(objClient._informations.CLI_RSOCIALE + " "
					+ objClient._informations.CLI_RSOCIALE2);
			cellAdress.setStyle(Font.NORMAL);
			cellAdress.setTaillePolice(5);
			cellAdress.Ajout(" ");
			cellAdress.Ajout(scjChaine.Format(
					objClient._informations.CLI_ADR1, false));
			cellAdress.Ajout(scjChaine.Format(
					scjChaine.Format(objClient._informations.CLI_VILLE, false)
							+ ", " + objClient._informations.CLI_CP, false)
					+ " "
					+ scjChaine.Format(PARPAYS
							.getLibellePays(scjInt
									.Format(objClient._informations.ID_DOMAINE_PAYS)))
					+ " ");
		}

		return table;
	}
	/**
	 * Distinct Axe2 values of Article in first-seen order; Article must not be null.
	 */
	private ArrayList<String> getListeAxe2() {
		ArrayList<String> res = new ArrayList<String>();
		for (GrilleArticle esd : Article) {
			if (res.contains(esd.Axe2) != true) {
				res.add(esd.Axe2);
			}
		}

		return res;
	}

	/**
	 * Distinct family labels of Article in first-seen order; Article must not be null.
	 */
	private ArrayList<String> getListeFamille1() {
		ArrayList<String> res = new ArrayList<String>();
		for (GrilleArticle esd : Article) {
			if (res.contains(esd.Famille) != true) {
				res.add(esd.Famille);
			}
		}

		return res;
	}

	/**
	 * Distinct delivery dates in the current order of Article; contains compares the Long values
	 * with equals.
	 */
	private ArrayList<Long> getListeDate() {
		ArrayList<Long> res = new ArrayList<Long>();
		for (GrilleArticle esd : Article) {
			if (res.contains(esd.Delai) != true) {
				res.add(esd.Delai);
			}
		}

		return res;
	}

	/**
	 * Sums the pieces and amounts of articles due on Delai in family Famille and returns them as
	 * one entry keyed by the piece count, e.g. 3 pieces for 90.0 and 2 for 50.0 give {5=140.0};
	 * with no match the entry is {0=0.0}.
	 */
	private HashMap<Integer, Float> getMnt(Long Delai, String Famille) {
		HashMap<Integer, Float> res = new HashMap<Integer, Float>();
		int nbpiece = 0;
		float montant = 0F;
		for (GrilleArticle esd : Article) {

			if (esd.Delai.equals(Delai) && esd.Famille.equals(Famille)) {
				nbpiece += esd.nbpiece;
				montant += esd.montant;
				

			}
		}

		res.put(nbpiece, montant);

		return res;

	}

	/**
	 * Reads the order's article rows into Article, ListArticle and lart. Statuses T and R pass
	 * modif as false to the query and any other status passes true; the society comes from the
	 * session, the depot and season from the order header.
	 */
	private void chargerListeArticles() {
		Boolean modif = true;
		if(objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R")){
			modif = false;
		}
		Cursor rsArticleCommande = ARTARTICLE.getListArticleCommandeByAxeFam(
				appSession.getInstance().societe, objCommande._entete.ID_COMMANDE,
				objCommande._entete.ID_DOMAINE_DEPOT,
				objCommande._entete.ID_DOMAINE_SAISON, modif,true,
				"Famille1");
		// With no rows, Article and lart are left unchanged.
		if (rsArticleCommande.getCount() != 0) {
			Article = new ArrayList<GrilleArticle>();

			rsArticleCommande.moveToFirst();
			lart = "";
			int i = 0;
			do {

				GrilleArticle e = new GrilleArticle();

				e._id = rsArticleCommande.getInt(rsArticleCommande
						.getColumnIndex("_id"));
				e.Ligne = rsArticleCommande.getInt(rsArticleCommande
						.getColumnIndex("ID_LIGNE"));
				e.Grille = rsArticleCommande.getInt(rsArticleCommande
						.getColumnIndex("ID_DOMAINE_GRILLE"));
				e.Modele = rsArticleCommande.getInt(rsArticleCommande
						.getColumnIndex("ID_MODELE"));
				e.CodeModele = rsArticleCommande.getString(rsArticleCommande
						.getColumnIndex("CODE_MODELE"));
				e.LibelleModele = rsArticleCommande.getString(rsArticleCommande
						.getColumnIndex("MOD_LIBELLE_LONG"));
				e.Libelle = rsArticleCommande.getString(rsArticleCommande
						.getColumnIndex("ART_LIBELLE_LONG"));
				e.CodeColoris = rsArticleCommande.getString(rsArticleCommande
						.getColumnIndex("CODE_COLORIS"));
				e.LibColoris = rsArticleCommande.getString(rsArticleCommande
						.getColumnIndex("ART_LIBELLE_COLORIS"));
				e.Code = rsArticleCommande.getString(rsArticleCommande
						.getColumnIndex("CODE_ARTICLE"));
				e.Famille = rsArticleCommande.getString(rsArticleCommande
						.getColumnIndex("LIB_FAMILLE"));
				e.Axe = rsArticleCommande.getString(rsArticleCommande
						.getColumnIndex("LIB_AXE"));
				e.Axe2 = rsArticleCommande.getString(rsArticleCommande
						.getColumnIndex("LIB_AXE2"));
				e.isColis = (rsArticleCommande.getInt(rsArticleCommande
						.getColumnIndex("ART_COLIS")) > 0);
				e.Saison = objCommande._entete.ID_DOMAINE_SAISON;
				// Thumbnail path built from carte_sd and the row's VIGNETTE file name.
				e.pathImage = appSession.getInstance().config
						.getProperty("carte_sd")
						+ "/VISUELS/Articles/IMG/VIGNETTE/"
						+ rsArticleCommande.getString(rsArticleCommande
								.getColumnIndex("VIGNETTE"));
				e.Delai = rsArticleCommande.getLong(rsArticleCommande
						.getColumnIndex("DET_DATE_DELAI"));
				e.Variante = rsArticleCommande.getString(rsArticleCommande
						.getColumnIndex("LIBVAR"));
				// Each row appends its id and a comma, and the last comma is cut after the loop,
				// so ids 12 and 15 give 12,15.
				lart += e._id + ",";
				// i always equals the current size of the list, so this adds at the end.
				Article.add(i, e);
				// Rows that share an id are grouped under it, so the later loaders update each
				// copy.
				if (ListArticle.containsKey(e._id)) {

					ListArticle.get(e._id).add(e);
				} else {
					ArrayList<GrilleArticle> listarticle = new ArrayList<GrilleArticle>();
					listarticle.add(e);
					ListArticle.put(e._id, listarticle);

				}
				i++;
			} while (rsArticleCommande.moveToNext());
			lart = lart.substring(0, (lart.length() - 1));
		}
		rsArticleCommande.close();
	}

	/**
	 * Fills Taille, IDTaille and TailleAutorise slot by slot. The local lart and grille remember
	 * the article and grille of the previous row: a new pair writes slot 0 and resets the counter,
	 * and a repeated pair writes the next slot. For sizes S, M and L of one article and grille, S
	 * goes to slot 0, M to 1 and L to 2. The rows of one pair must come one after another for the
	 * slots to be numbered from 0.
	 */
	private void chargerGrilleTaille() {
		Cursor rsTaille = ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE,
				lart, objCommande._entete.ID_DOMAINE_SAISON, true);
		if ((rsTaille != null) && (rsTaille.getCount() > 0)) {
			rsTaille.moveToFirst();
			// This int lart shadows the String field, which has already been passed to the query
			// above.
			int lart = 0;
			int grille = 0;
			int i = 0;
			do {
				int idart = rsTaille.getInt(rsTaille.getColumnIndex("_id"));
				int idgr = rsTaille.getInt(rsTaille
						.getColumnIndex("ID_DOMAINE_GRILLE"));
				String libtaille = rsTaille.getString(rsTaille
						.getColumnIndex("DOM_LIBELLE"));
				int idtailleu = rsTaille.getInt(rsTaille
						.getColumnIndex("domainetaille"));
				int autorisation = rsTaille.getInt(rsTaille
						.getColumnIndex("SKU_AUTORISATION"));

				if ((idart == lart) && (idgr == grille)) {
					// Every entry of the article with the same grille gets the size; ListArticle
					// must hold each id that the query returns.
					for (GrilleArticle samodele : ListArticle.get(idart)) {
						if (idgr == samodele.Grille) {
							samodele.Taille[i] = libtaille;
							samodele.IDTaille[i] = idtailleu;

							samodele.TailleAutorise[i] = autorisation;

						}

					}

				} else {
					for (GrilleArticle samodele : ListArticle.get(idart)) {
						if (idgr == samodele.Grille) {
							samodele.Taille[0] = libtaille;
							samodele.IDTaille[0] = idtailleu;
							samodele.TailleAutorise[0] = autorisation;

						}

					}
					lart = idart;
					grille = idgr;
					i = 0;

				}
				i++;
			} while (rsTaille.moveToNext());

		}

		rsTaille.close();
	}

	/**
	 * Writes gross, net and PVC prices into every matching entry, finding the slot through
	 * IDTaille. Both branches write the same fields; the branch for a new pair also records the
	 * article and grille.
	 */
	private void chargerGrilleTarif() {
		Cursor rsTarif = ARTARTICLE.getGrilleTarifSpec(objCommande, lart);
		rsTarif.moveToFirst();
		if (rsTarif.getCount() > 0) {
			int lart = 0;
			int grille = 0;
			do {
				int idart = rsTarif.getInt(rsTarif.getColumnIndex("_id"));
				int idgr = rsTarif.getInt(rsTarif
						.getColumnIndex("ID_DOMAINE_GRILLE"));
				String libtarifBrut = rsTarif.getString(rsTarif
						.getColumnIndex("TAR_PU"));
				String libtarifPvc = rsTarif.getString(rsTarif
						.getColumnIndex("TAR_PVC"));

				String atspu = rsTarif.getString(rsTarif
						.getColumnIndex("ATS_PU"));
				String atsRemise = rsTarif.getString(rsTarif
						.getColumnIndex("ATS_REMISE"));

				// The net price is ATS_PU when it is set and not 0. Otherwise it is the gross
				// price reduced by ATS_REMISE percent, e.g. 50 with 20 gives 40.0, or the gross
				// price unchanged when either the rate or the gross price is missing.
				if (atspu == null || atspu.equals("0")) {
					if ((atsRemise != null) && (libtarifBrut != null)) {
						float tx = Float.parseFloat(atsRemise);
						Float brut = Float.valueOf(libtarifBrut);
						atspu = String.valueOf(brut * (1 - (tx / 100)));
					} else {
						atspu = libtarifBrut;
					}
				}

				int idtaille = rsTarif.getInt(rsTarif.getColumnIndex("taille"));

				if ((idart == lart) && (idgr == grille)) {
					for (GrilleArticle g : ListArticle.get(idart)) {
						if (idgr == g.Grille) {
							for (int i = 0; i < g.IDTaille.length; i++) {
								if (g.IDTaille[i] == idtaille) {
									g.TarifBrut[i] = scjNum.FormatDecimalDb(
											libtarifBrut, false);
									g.TarifNet[i] = scjNum.FormatDecimalDb(
											atspu, false);
									g.Pvc[i] = scjNum.FormatDecimalDb(
											libtarifPvc, false);
									// PrixNegocie keeps the raw text, while TarifNet holds the
									// same value passed through FormatDecimalDb.
									g.PrixNegocie[i] = atspu;
									g.TauxRemise[i] = atsRemise;
								}
							}

						}

					}

				} else {
					for (GrilleArticle g : ListArticle.get(idart)) {
						if (idgr == g.Grille) {
							for (int i = 0; i < g.IDTaille.length; i++) {
								if (g.IDTaille[i] == idtaille) {
									g.TarifBrut[i] = scjNum.FormatDecimalDb(
											libtarifBrut, false);
									g.TarifNet[i] = scjNum.FormatDecimalDb(
											atspu, false);
									g.Pvc[i] = scjNum.FormatDecimalDb(
											libtarifPvc, false);
									g.PrixNegocie[i] = atspu;
									g.TauxRemise[i] = atsRemise;
								}
							}

						}

					}
					lart = idart;
					grille = idgr;

				}

			} while (rsTarif.moveToNext());
		}
		rsTarif.close();
	}
	
	/**
	 * Applies the order quantities. An entry must match both the order line and the grille, so one
	 * article on two lines keeps separate quantities. For the slot with the row's size id it sets
	 * the label, the quantity, the order unit price as TarifNet and the discount rate, and adds
	 * quantity times price to montant, e.g. 3 at 12.5 adds 37.5. nbpiece grows by the quantity
	 * once per row, even when no slot matches the size.
	 */
	private void chargerGrilleQuantitePrix() {
		Cursor rsQTE = ARTARTICLE.getGrilleQuantite(
				objCommande._entete.ID_SOCIETE, objCommande._entete.ID_COMMANDE,
				lart);
		rsQTE.moveToFirst();

		if (rsQTE.getCount() > 0) {
			int lart = 0;
			int grille = 0;
			do {
				int idart = rsQTE.getInt(rsQTE.getColumnIndex("_id"));
				int idligne = rsQTE.getInt(rsQTE.getColumnIndex("ID_LIGNE"));
				int idgr = rsQTE.getInt(rsQTE
						.getColumnIndex("ID_DOMAINE_GRILLE"));
				String libtaille = rsQTE.getString(rsQTE
						.getColumnIndex("DOM_LIBELLE"));
				String qte = rsQTE.getString(rsQTE
						.getColumnIndex("DET_QUANTITE"));
				String prix = rsQTE.getString(rsQTE.getColumnIndex("DET_PU"));
				String tauxRemise = rsQTE.getString(rsQTE
						.getColumnIndex("DET_TAUX_REMISE"));
				int idtaille = rsQTE.getInt(rsQTE.getColumnIndex("taille"));

				if ((idart == lart) && (idgr == grille)) {
					for (GrilleArticle g : ListArticle.get(idart)) {
						if ((g.Ligne == idligne) && (g.Grille == idgr)) {
							for (int i = 0; i < g.IDTaille.length; i++) {
								if (g.IDTaille[i] == idtaille) {
									g.Taille[i] = libtaille;
									g.Quantite[i] = qte;
									g.TarifNet[i] = scjNum.FormatDecimalDb(
											prix, false);
									g.TauxRemise[i] = tauxRemise;
									g.montant += Integer.valueOf(qte)*Float.valueOf(prix); 

								}
							}
							if(qte!=null){
								g.nbpiece += Integer.valueOf(qte); 
							}

						}

					}

				} else {
					for (GrilleArticle g : ListArticle.get(idart)) {
						if ((g.Ligne == idligne) && (g.Grille == idgr)) {
							for (int i = 0; i < g.IDTaille.length; i++) {
								if (g.IDTaille[i] == idtaille) {
									g.Taille[i] = libtaille;
									g.Quantite[i] = qte;
									g.TarifNet[i] = scjNum.FormatDecimalDb(
											prix, false);
									g.TauxRemise[i] = tauxRemise;
									g.montant += Integer.valueOf(qte)*Float.valueOf(prix); 

								}
							}
							if(qte!=null){
								g.nbpiece += Integer.valueOf(qte); 
							}

						}

					}
					lart = idart;
					grille = idgr;

				}

			} while (rsQTE.moveToNext());
		}
		rsQTE.close();
	}

	/**
	 * Distinct net prices, in slot order, among the first nbTaille slots, counting only sizes
	 * whose TailleAutorise is 1; unauthorised or unpriced sizes produce no line.
	 */
	private ArrayList<String> getVarianteTarif(GrilleArticle art, int nbTaille) {
		ArrayList<String> tableau = new ArrayList<String>();

		for (int i = 0; i < nbTaille; i++) {

			if ((art.TarifNet[i] != null)
					&& !tableau.contains(art.TarifNet[i])
					&& art.TailleAutorise[i] == 1) {

				tableau.add(art.TarifNet[i]);
			}

		}
		return tableau;

	}
	
	/**
	 * Reads the currency sign for the order's currency and company, ignoring rows whose code_mov
	 * is S, and returns the empty string when no row matches. Every call runs the query, and
	 * totalCommandeLigne calls it once per amount it prints.
	 */
	private String getDeviseSigle(){
		String sigle = "";
		Cursor rs = scjDB.execute("select DEV_SIGLE from par_devise where ID_DOMAINE_DEVISE = "+objCommande._entete.ID_DOMAINE_DEVISE+" and ID_SOCIETE="+objCommande._entete.ID_SOCIETE+" and (code_mov<>'S' or code_mov is null)");
		if((rs!=null)&&(rs.getCount()>0)){
			rs.moveToFirst();
			sigle = rs.getString(rs.getColumnIndex("DEV_SIGLE"));
		}
		rs.close();
		return sigle;
	}
	
	/**
	 * Looks up the model's price in the order's PVC tariff, season and PVC currency, joined with
	 * that currency's sign. Returns the price and sign from the first row, or an empty list, which
	 * the callers treat as no PVC.
	 */
	private ArrayList<String> getPVCTarif(GrilleArticle art, int nbTaille) {
		String sql = "select TAR_PU, DEV_SIGLE from ART_MODELE_TARIF as tar left join par_devise as devpvc on tar.id_domaine_devise=devpvc.id_domaine_devise where tar.ID_DOMAINE_TARIF="+objCommande._entete.ID_DOMAINE_TARIF_PVC+" and tar.ID_DOMAINE_SAISON="+objCommande._entete.ID_DOMAINE_SAISON+" and tar.ID_DOMAINE_DEVISE="+objCommande._entete.ID_DOMAINE_DEVISE_PVC+" and (tar.CODE_MOV<>'S' or tar.CODE_MOV is null) and tar.ID_MODELE= "+art.Modele;
		Log.i("PVC", ":"+sql);
		Cursor rs = scjDB.execute(sql);
		ArrayList<String> res = new ArrayList<String>();
		if ((rs != null) && (rs.getCount() > 0)) {
			rs.moveToFirst();
			res.add(0, rs.getString(rs.getColumnIndex("TAR_PU")));
			res.add(1, rs.getString(rs.getColumnIndex("DEV_SIGLE")));
		}

		rs.close();
		return res;

	}

}
