/*
 * Writes an A4 PDF order form for one stored order to the TRAVAIL folder on device storage, using
 * iText tables filled through the PdfCellule helper. The constructor loads the order and its
 * client and immediately calls Creer, which appends four sections in a fixed order: the header
 * with company block and order details, the billing and delivery addresses, the order lines
 * grouped by family and model, and then totals, comments, signature, a package legend and optional
 * terms-of-sale image pages. Before the lines are drawn, four loaders fill the shared Article list
 * and ListArticle map from database cursors. They run in order (articles, size columns, tariffs,
 * ordered quantities), and each later step matches rows by article id and grid into arrays set by
 * an earlier one. The comma-separated id list lart, built by the first loader, filters the other
 * queries, and the totals section reuses the per-entry amounts and piece counts those loaders
 * accumulated.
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
import com.galmevik.extended.ARTMODELE;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.PARPAYS;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRVENDEUR;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression silences Android's suggestion to replace HashMap keyed by Integer with a
 * SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class PdfFranceMode {

	/**
	 * Both are set in Creer before any section method runs; pdfDocument then receives every
	 * section table.
	 */
	private PdfWriter pdfWriter;
	private Document pdfDocument;
	/**
	 * One entry per row of the article query, in cursor order until lignesCommande2 sorts it by
	 * GroupPdf; it stays null when the query returns no rows, which the drawing code and
	 * getListeFamille check.
	 */
	private ArrayList<GrilleArticle> Article;
	/**
	 * Filled from the model cursor in chargerListeArticles with id, code, axis label and grid;
	 * left null when that cursor is empty.
	 */
	private ArrayList<GrilleModele> listeModele;
	private scjActivity _activity;
	private COMMANDE objCommande;
	private CLIENT objClient;
	/**
	 * Comma-separated article ids such as "12,15,18", built in chargerListeArticles and passed to
	 * the size, tariff, quantity and package queries.
	 */
	private String  lart;
	/**
	 * Distinct size labels met in the package query, rebuilt by chargerGrilleQuantiteListColis and
	 * sorted by its caller; they become the package legend's columns.
	 */
	private ArrayList<String> listTaille;
	/**
	 * Set from the constructor argument; when true, totalCommandeLigne appends the terms-of-sale
	 * image pages.
	 */
	private Boolean afficheCgv;
	/**
	 * Inserted between the prefix and the company id in the terms-of-sale image file names;
	 * nothing in this class assigns it another value.
	 */
	private String  strCodeLangue = "";
	/**
	 * Indexes the same GrilleArticle objects held in Article by article id, so one id can map to
	 * several entries (one per order line or grid); the loaders update entries through this map
	 * and the drawing code sees those changes through Article.
	 */
	private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();
	/**
	 * Read from the session singleton when the object is built; its isEditionModifiable flag
	 * forces regeneration in Creer.
	 */
	private VENDEUR_PARAMETRE.SectionBonCommande paramBonCommande = appSession.getInstance().paramVendeur.sectionBonCommande;


	/**
	 * All work happens here: building the object loads the order and client and writes the PDF
	 * through Creer, so the caller supplies only the activity for messages, the order id and the
	 * terms flag.
	 */
	public PdfFranceMode(scjActivity activity,Integer IDCommande,Boolean CGV){
		_activity = activity;
		this.objCommande = new COMMANDE(IDCommande.intValue());
		this.objClient = new CLIENT(objCommande._entete.ID_CLIENT.intValue());
		this.afficheCgv=CGV;
		Creer();
	}

	public void Creer() {
		// The target is the configured storage root plus TRAVAIL and the order's file name with
		// .pdf; the same path is rebuilt below for the output stream.
		File f=new File(appSession.getInstance().config.getProperty("carte_sd")+ "/TRAVAIL/"+objCommande.getNomFichier()+".pdf");
		// Regenerates when no file exists yet, when the status is neither T nor R, or when the
		// seller settings allow edits. An existing file for a T or R order is otherwise left
		// untouched; for example, status T with a file present and the flag false gives no
		// rewrite.
		if (!f.exists() || (!objCommande._entete.CDE_STATUT.equals("T") && !objCommande._entete.CDE_STATUT.equals("R")) || (paramBonCommande.isEditionModifiable)) {
			// A4 page with iText margins of left 30, right 30, top 15 and bottom 40 points.
			Document doc = new Document(PageSize.A4, 30, 30, 15, 40);

			pdfDocument = doc;
			try {
				pdfWriter = PdfWriter.getInstance(doc, new FileOutputStream(appSession.getInstance().config.getProperty("carte_sd")+ "/TRAVAIL/"+objCommande.getNomFichier()+".pdf"));
				// Asks viewers to open the file with the outline panel shown.
				pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
				PdfPageEvent event = new PdfPageEvent();
				pdfWriter.setPageEvent(event);
				// The document must be open before any table is added. The four calls below fix
				// the section order on the page, and lignesCommande2 must come before
				// totalCommandeLigne because the totals read the entries it loads.
				doc.open();
				// Intégrations des éléments
				informationCommande();
				adressesCommande();
				lignesCommande2();
				totalCommandeLigne();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Closing writes out the content; it runs after success and after a caught failure
			// alike.
			doc.close();
		}
	}

	/**
	 * Builds the header table: a title bar over the right column, a thin spacer row, then the
	 * company block from societeCommande on the left and a four-column detail table on the right.
	 * The detail table holds the date, client code, client reference, season, optional delivery
	 * mode and dates, and the seller's contact details.
	 */
	private void informationCommande() {
		PdfCellule cellule;

		PdfPTable table = new PdfPTable(new float[] { 48, 4, 48});

		table.setWidthPercentage(100);

		cellule = new PdfCellule(table);

		// A blank cell ahead of the title, so the grey title bar sits over the right-hand column
		// only.
		cellule.Ajout(" ",2,1);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond( Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setTaillePolice(8);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(_activity.getMsg("msgCommande") + " N° " + objCommande._entete.ID_COMMANDE,1,1);

		cellule.setCouleurFond( Color.WHITE);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.Padding(2);
		// Font size 2 with padding 2 makes this full-width blank row a thin gap rather than a line
		// of text.
		cellule.setTaillePolice(2);
		cellule.Ajout(" ",3,1);
		cellule.setTaillePolice(8);

		PdfPTable table4 = new PdfPTable(new float[] {30, 30, 20, 20 });
		table4.setWidthPercentage(100);

		PdfCellule cellule4 = new PdfCellule(table4);
		cellule4.setCouleurFond(Color.WHITE);
		cellule4.Padding(5);
		cellule4.setPaddingBas(3);
		cellule4.setCouleurPolice(Color.argb(120, 164, 164, 164));
		// Each label is written in translucent grey and its value in black, so the colour is
		// switched before every pair.
		cellule4.Ajout(_activity.getMsg("msgDate") + " : ");
		cellule4.setCouleurPolice(Color.BLACK);

		String dateCommande = "";

		// If the order date cannot be formatted, the error is printed and the date cell is left
		// blank.
		try {
			dateCommande = scjDate.Format(_activity.getBaseContext(),
					objCommande._entete.CDE_DATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		cellule4.Ajout(dateCommande);

		cellule4.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule4.Ajout(_activity.getMsg("msgClientPdf") + " : ");
		cellule4.setCouleurPolice(Color.BLACK);
		cellule4.Ajout(objClient._informations.CODE_CLIENT);

		// on ne reduit la marge basse que si il n'y a pas de mode de livraison
		if (objCommande._entete.ID_DOMAINE_MODE_LIVRAISON == null) {
			cellule4.setPaddingBas(0);
		}

		cellule4.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule4.Ajout(_activity.getMsg("msgRefCommandePdf") + " : ");
		cellule4.setCouleurPolice(Color.BLACK);
		cellule4.Ajout(objCommande._entete.CDE_REF_CLIENT,1,1);

		cellule4.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule4.Ajout(_activity.getMsg("msgSaisonPdf") + " : ");
		cellule4.setCouleurPolice(Color.BLACK);
		// The season label is looked up by the company id and season id from the order header.
		cellule4.Ajout(ARTSAISON.getLibelleSaison(objCommande._entete.ID_SOCIETE.intValue(), objCommande._entete.ID_DOMAINE_SAISON.intValue()),1,1);

		// The delivery-mode row appears only for a positive id, and it shows the raw id number
		// rather than a label.
		if (objCommande._entete.ID_DOMAINE_MODE_LIVRAISON != null && objCommande._entete.ID_DOMAINE_MODE_LIVRAISON > 0) {

			cellule4.setPaddingBas(0);
			cellule4.setCouleurPolice(Color.argb(120, 164, 164, 164));
			cellule4.Ajout("LIVRAISON : ");
			cellule4.setCouleurPolice(Color.BLACK);
			cellule4.Ajout(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON.toString(),3,1);
		}

		// The end date defaults to a blank and is formatted only when positive; it is used only in
		// the start-date row below.
		String dateLivFin=" ";

		if(objCommande._entete.CDE_DATE_LIVRAISON_FIN > 0) {
			try {
				dateLivFin = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE_LIVRAISON_FIN.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// No delivery-date row is written when the start date is zero or negative, even if an end
		// date is set.
		if(objCommande._entete.CDE_DATE_LIVRAISON_DEBUT > 0) {
			cellule4.setPaddingBas(0);

			cellule4.setCouleurPolice(Color.argb(120, 164, 164, 164));
			cellule4.Ajout(_activity.getMsg("msgDateLivPdf")+" : ");
			cellule4.setCouleurPolice(Color.BLACK);
			String dateLivDeb=" ";

			try {
				dateLivDeb = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE_LIVRAISON_DEBUT.toString());
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			// When start and end format to the same text, one date is printed; otherwise "start -
			// end" is printed, and with no end date the text ends in a dash followed by a blank.
			if (!dateLivDeb.equals(dateLivFin)){
				cellule4.Ajout(dateLivDeb + " - "+dateLivFin,3,1);
			}
			else{
				cellule4.Ajout(dateLivDeb,3,1);
			}
		}

		// The seller record is loaded from the order's seller id to fill the follow-up, mail and
		// mobile rows.
		VDRVENDEUR vendeur = new VDRVENDEUR(objCommande._entete.ID_VENDEUR);

		cellule4.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule4.Ajout(_activity.getMsg("msgSuiviPdf"));

		cellule4.setCouleurPolice(Color.BLACK);
		cellule4.Ajout(vendeur.CODE_VENDEUR+" - "+vendeur.VDR_NOM+" "+vendeur.VDR_PRENOM,3,1);

		cellule4.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule4.Ajout(_activity.getMsg("msgMail")+" : ");
		cellule4.setCouleurPolice(Color.BLACK);
		cellule4.Ajout(vendeur.VDR_MAIL,3,1);

		cellule4.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule4.Ajout(_activity.getMsg("msgMobile")+" : ");
		cellule4.setCouleurPolice(Color.BLACK);
		cellule4.Ajout(vendeur.VDR_TEL,3,1);

		// Left column: the borderless company block, then the borderless spacer column, then the
		// bordered detail table on the right.
		cellule.EpaisseurBord(0);
		cellule.Ajout(societeCommande());
		cellule.Ajout(" ");

		cellule.EpaisseurBord(1);

		cellule.setPaddingBas(8);
		cellule.Ajout(table4);

		// A failure to add is printed and the method returns normally, so later sections are still
		// attempted.
		try {
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the company block: a logo cell, then a name and fixed address lines chosen by the
	 * company label from SOCSOCIETE; the table is returned for the caller to place.
	 */
	private PdfPTable societeCommande() {
		PdfCellule cellule;

		PdfPTable table = new PdfPTable(new float[] { 48,4, 48});
		table.setWidthPercentage(100);
		cellule = new PdfCellule(table);
		cellule.Padding(5);
		cellule.setPaddingBas(3);
		cellule.setPaddingHaut(1);

		// Logo lookup order: the brand code with "logoPdf_" as given, then "logopdf_" with the
		// brand code lower-cased, then the same two prefixes with the company id. The first
		// existing file wins.
		String strMarque=ARTMARQUE.getCodeMarque(objCommande._entete.ID_DOMAINE_MARQUE);
		Cursor CurSoc = SOCSOCIETE.getNomSociete(
				objCommande._entete.ID_SOCIETE);
		// Only the first row of the company cursor is read below.
		CurSoc.moveToFirst();
		File   logoMarque=new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/"+"logoPdf_"+strMarque+".jpg");
		File   logoMarqueMMin=new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/"+"logopdf_"+strMarque.toLowerCase()+".jpg");

		if (logoMarque.exists() || logoMarqueMMin.exists()) {

			Image logosocete = null;

			if (logoMarque.exists()) {
				try {
					logosocete = Image
							.getInstance(appSession.getInstance().config
									.getProperty("carte_sd")
									+ "VISUELS/Articles/IMG/VIGNETTE/"
									+ "logoPdf_"+strMarque+".jpg");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				try {
					logosocete = Image
							.getInstance(appSession.getInstance().config
									.getProperty("carte_sd")
									+ "VISUELS/Articles/IMG/VIGNETTE/"
									+ "logopdf_"+strMarque.toLowerCase()+".jpg");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// If the file exists but fails to load, a blank cell takes the logo's place so the
			// layout keeps its shape. Brand logos are scaled to 23 percent and company logos to
			// 25.
			if (logosocete != null) {
				logosocete.scalePercent(23);

				cellule.Ajout(logosocete,1,5);
			}
			else {
				cellule.Ajout(" ",1,5);
			}
		}
		else {
			File   logoSoc=new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/"+"logoPdf_"+ objCommande._entete.ID_SOCIETE +".jpg");
			File   logoSocMMin=new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/"+"logopdf_"+ objCommande._entete.ID_SOCIETE +".jpg");

			if (logoSoc.exists() || logoSocMMin.exists()) {
				Image logosocete = null;

				if (logoSoc.exists()) {
					try {
						logosocete = Image
								.getInstance(appSession.getInstance().config
										.getProperty("carte_sd")
										+ "VISUELS/Articles/IMG/VIGNETTE/"
										+ "logoPdf_"+objCommande._entete.ID_SOCIETE+".jpg");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else {
					try {
						logosocete = Image
								.getInstance(appSession.getInstance().config
										.getProperty("carte_sd")
										+ "VISUELS/Articles/IMG/VIGNETTE/"
										+ "logopdf_"+objCommande._entete.ID_SOCIETE+".jpg");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (logosocete != null) {
					logosocete.scalePercent(25);

					cellule.Ajout(logosocete,1,5);
				}
				else {
					cellule.Ajout(" ",1,5);
				}

			}
			else {
				cellule.Ajout(" ",1,5);
			}
		}

		cellule.setAlignementVertical(8);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ",1,5);
		cellule.setPaddingHaut(5);
		cellule.setStyle(Font.BOLDITALIC);
		// The SOC label is compared to three fixed values, each giving its own name, address,
		// phone and fax lines; any other label gets no lines after the logo.
		if (CurSoc.getString(CurSoc.getColumnIndex("SOC")).equals("C - CS3")) {
			cellule.Ajout(CurSoc.getString(CurSoc
					.getColumnIndex("SOC")));
			cellule.Ajout("1, rue de l'Exemple");
			cellule.Ajout("00000 VILLE EXEMPLE");
			cellule.Ajout("Tel: 00 00 00 00 01");
			cellule.Ajout("Fax: 00 00 00 00 04");
		}
		if (CurSoc.getString(CurSoc.getColumnIndex("SOC")).equals("F - FRANCE MODE")) {
			cellule.Ajout(CurSoc.getString(CurSoc
					.getColumnIndex("SOC")));
			cellule.Ajout("1, rue de l'Exemple");
			cellule.Ajout("00000 VILLE EXEMPLE");
			cellule.Ajout("Tel: 00 00 00 00 02");
			cellule.Ajout("Fax: 00 00 00 00 04");
		}
		if (CurSoc.getString(CurSoc.getColumnIndex("SOC")).equals("L - LP SHOES")) {
			cellule.Ajout(CurSoc.getString(CurSoc
					.getColumnIndex("SOC")));
			cellule.Ajout("1, rue de l'Exemple");
			cellule.Ajout("00000 VILLE EXEMPLE");
			cellule.Ajout("Tel: 00 00 00 00 03");
			cellule.Ajout("Fax: 00 00 00 00 05");
		}

		// The cursor is closed only after the three comparisons that read it.
		CurSoc.close();

		return table;
	}

	/**
	 * Builds the address section: the client's company name across the top, two grey address
	 * headings with a spacer between them, then the two address boxes from getAdresseFacturation
	 * and getAdresseLivraison.
	 */
	private void adressesCommande() {
		PdfCellule cellule;

		PdfPTable table = new PdfPTable(new float[] { 48, 4, 48});
		table.setSpacingBefore(15);
		table.setWidthPercentage(100);
		cellule = new PdfCellule(table);

		cellule.setStyle(Font.BOLD);
		cellule.setPaddingHaut(3);
		cellule.setPaddingBas(5);
		cellule.setCouleurFond(Color.WHITE);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.Ajout(objClient._informations.CLI_RSOCIALE,3,1);
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.setAlignementVertical(Element.ALIGN_MIDDLE);
		cellule.setCouleurFond( Color.argb(120, 224, 224, 224));
		cellule.setCouleurPolice( Color.argb(120, 119, 119, 119));

		cellule.Ajout(_activity.getMsg("msgAdrFactPdf"));
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");
		cellule.setCouleurFond( Color.argb(120, 224, 224, 224));
		cellule.Ajout(_activity.getMsg("msgAdrLivPdf"));
		cellule.setCouleurFond(Color.WHITE);

		/* alignement pour les deux adresses facturation et livraison*/

		cellule.Padding(2);
		// The tiny font and padding turn this blank full-width row into a small gap between the
		// headings and the boxes.
		cellule.setTaillePolice(2);
		cellule.Ajout(" ",3,1);
		cellule.setTaillePolice(8);

		// A new helper on the same table keeps adding cells to it; the boxes get a border width of
		// 1 and the middle spacer gets 0.
		cellule = new PdfCellule(table);
		cellule.EpaisseurBord(1);
		cellule.Padding(5);
		cellule.Ajout(getAdresseFacturation());

		cellule.EpaisseurBord(0);
		cellule.setCouleurFond( Color.WHITE);
		cellule.Ajout(" ");

		cellule.EpaisseurBord(1);
		cellule.Padding(5);
		cellule.Ajout(getAdresseLivraison());

		try{
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the four loaders, then draws the order lines in a two-column table. The left column
	 * holds the reference, label and picture for each group. The right column holds one nested
	 * table per group, with size headers and one row per colour entry.
	 */
	private void lignesCommande2() {

		PdfCellule cellule;
		chargerDonneesCommandeTarif();
        PdfPTable table = new PdfPTable(new float[] {15 ,85 });
		table.setWidthPercentage(100);
		table.setSpacingBefore(5);
		cellule = new PdfCellule(table);
		cellule.Padding(5);

		// iText repeats the first row of this table at the top of each page it spills onto.
		table.setHeaderRows(1);

		cellule.setPaddingHaut(3);
		cellule.setStyle(Font.ITALIC);
		cellule.Ajout(_activity.getMsg("msgPdfNote"),2,1);
		cellule.setStyle(Font.NORMAL);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond( Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(_activity.getMsg("msgDesPdf"));
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.Ajout(_activity.getMsg("msgTaillePdf"));
		cellule.Padding(2);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ",2,1);

		// With no loaded articles, only the header rows are added.
		if (Article != null) {
			if (Article.size() > 0) {

				// Sorting by GroupPdf (family, model code and grid id) puts the entries of one
				// group next to each other, which the change test below relies on to start each
				// block only once.
				Collections.sort(Article, new sortSynthese("GroupPdf"));

                String newGroup = "";
				PdfPTable innerTable = null;
				PdfCellule  cellNum = null;
                // Columns of each nested group table: label or size grid, quantities, delay,
                // pieces, unit price and net amount.
                float[] colonne = {25, 45, 10, 6, 6, 8};
                String AncienneFamille ="";
				int qte = 0;
				int idcolis=0;


				for (GrilleArticle a : Article) {

					// A new GroupPdf value closes the previous group's nested table, if there is
					// one, and starts the next; on the first pass newGroup is still "", so only
					// the table is created.
					if (!newGroup.equals(a.GroupPdf)) {

						if (!newGroup.equals("")) {
							cellule.Ajout(innerTable);

							// After a finished group, a bottom border of 0.8 is set and a blank
							// two-column row is added as a separator; the bottom border is cleared
							// again further down.
							cellule.setEpaisseurBordBas(0.8f);
							cellule.Ajout(" ",2,1);

							innerTable = new PdfPTable(colonne);
							cellNum = new PdfCellule(innerTable);
						}
						else{
							innerTable = new PdfPTable(colonne);
							cellNum = new PdfCellule(innerTable);
						}


						//taille
						qte = 0;
						// Column count for the size and quantity sub-tables: the entries of this
						// group's first article that have a positive size id. For example,
						// IDTaille {4, 5, 6, 0} gives qte 3. The same count is kept for every
						// other entry of the group.
						for (int aa : a.IDTaille) {
							if (aa > 0) qte++;
						}

						// The family heading row is written only when the family differs from the
						// previous group's family.
						if (!AncienneFamille.equals(a.Famille)){
							cellule.setCouleurFond( Color.argb(120, 224, 224, 224));
							cellule.setCouleurPolice( Color.argb(120, 119, 119, 119));
							cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
							cellule.Ajout(a.Famille,2,1);
							cellule.setCouleurFond(Color.WHITE);
							AncienneFamille=a.Famille;
						}

						cellule.setEpaisseurBordBas(0);
						newGroup = a.GroupPdf;
						cellule.setCouleurPolice(Color.BLACK);
						cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
						cellule.Ajout(_activity.getMsg("msgRefPdf") + " : " + a.CodeModele);
						cellule.Ajout(a.LibelleModele);
						// The thumbnail is shown at 20 percent when the file exists and loads;
						// otherwise the picture cell is blank.
						File file = new File(a.pathImage);
						cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
						if (file.exists()) {
							try {
								Image g = Image.getInstance(a.pathImage);
								g.scalePercent(20);
								cellule.Ajout(g);
							} catch (Exception e) {
								cellule.Ajout(" ");
								e.printStackTrace();
							}
						}
						else{
							cellule.Ajout(" ");
						}

						// Size header sub-table with one column per counted size, grey with white
						// text.
						PdfPTable tableTaille = new PdfPTable(qte);
						tableTaille.setWidthPercentage(100);
                        PdfCellule cellTaille = new PdfCellule(tableTaille);
                        cellTaille.setCouleurFond( Color.argb(120, 119, 119, 119));
                        cellTaille.setCouleurPolice(Color.WHITE);

						// For a package article (isColis), the first size column is not given the
						// zero right border and its size id is remembered in idcolis; every other
						// header column gets a right border of 0.
						idcolis=0;
                        for (int j = 0; j < qte; j++) {

							if (j == 0) {
								if (a.isColis) {
									idcolis = a.IDTaille[j];
								} else {
                                    cellTaille.setEpaisseurBordDroit(0);
                                }
                            } else {
                                cellTaille.setEpaisseurBordDroit(0);
                            }
                            if (a.Taille[j] != null) {
                                cellTaille.Ajout(a.Taille[j]);
                            } else {
                                cellTaille.Ajout(" ");

                            }
                        }
                        // Header row of the group table: a blank label cell, the size sub-table,
                        // then the delay, quantity, price and net-amount headings.
                        cellNum.Ajout(" ");
                        cellNum.Ajout(tableTaille);

                        cellNum.setAlignementHorizontal(Element.ALIGN_CENTER);
                        cellNum.Ajout(_activity.getMsg("msgDelaiPdf"));
                        cellNum.setAlignementHorizontal(Element.ALIGN_RIGHT);
                        cellNum.Ajout(_activity.getMsg("msgQtePdf"));
                        cellNum.Ajout(_activity.getMsg("msgTarif"));
						cellNum.Ajout(_activity.getMsg("msgMntNetPdf"));
						cellNum.setAlignementHorizontal(Element.ALIGN_LEFT);

						PdfPTable innerTable2 = new PdfPTable(qte);
						innerTable2.setWidthPercentage(100);
						PdfCellule cellNum2 = new PdfCellule(innerTable2);


						cellNum2.setCouleurFond( Color.WHITE);

                        cellNum2.setCouleurPolice(Color.BLACK);


						// The row label is the colour code plus the article label with the model
						// label removed. For example, code "B01", label "Shirt Linen Blue" and
						// model "Shirt Linen" give "B01  Blue".
						String res = a.LIG + " " + a.Libelle.replace(a.LibelleModele, "");
						cellNum.setTaillePolice(6);
						cellNum.Ajout(res);
						cellNum.setTaillePolice(7);

						//qte

						for (int j = 0; j < qte; j++) {
							// Quantity cells follow the same size columns: the cell whose size id
							// equals idcolis gets a 0.9 right border, and a missing quantity
							// prints a blank.
							if ((a.Quantite[j] != null)) {
								if (a.IDTaille[j] == idcolis) {
									cellNum2.setEpaisseurBordDroit(0.9f);
								} else {
									cellNum2.setEpaisseurBordDroit(0);
								}
								cellNum2.Ajout(a.Quantite[j]);
							} else {
								cellNum2.Ajout(" ");

                            }
                        }

                        cellNum.Ajout(innerTable2);
                        cellNum.setAlignementHorizontal(Element.ALIGN_RIGHT);

                        String Strdelai = null;

                        // If the delay date cannot be formatted, Strdelai stays null and
                        // String.valueOf prints the word "null" in the cell.
                        try {
                            Strdelai = scjDate.Format(_activity, a.Delai);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
						cellNum.Ajout(String.valueOf(Strdelai));

						// Pieces ordered for this entry, then the net price of the first size
						// column as the unit price, then the net amount accumulated in
						// chargerGrilleQuantitePrix.
						cellNum.Ajout(String.valueOf(a.nbpiece));
                        cellNum.Ajout(scjNum.FormatDecimalDb(a.TarifNet[0]));
						cellNum.Ajout((scjNum.FormatDecimalDb(Float.valueOf(a.montant))));
						cellNum.setAlignementHorizontal(Element.ALIGN_LEFT);

					}
					else{
					// Another entry of the current group: only a data row is added to the open
					// nested table, reusing qte and idcolis from the group's first entry.
					String res = a.LIG + " " + a.Libelle.replace(a.LibelleModele, "");
					cellNum.setTaillePolice(6);
					cellNum.Ajout(res);
					cellNum.setTaillePolice(7);

					PdfPTable innerTable2 = new PdfPTable(qte);
					innerTable2.setWidthPercentage(100);
					PdfCellule cellNum2 = new PdfCellule(innerTable2);


					for (int j = 0; j < qte; j++) {
						if ((a.Quantite[j] != null)) {
							if (a.IDTaille[j] == idcolis) {
								cellNum2.setEpaisseurBordDroit(0.9f);
							} else {
								cellNum2.setEpaisseurBordDroit(0);
							}
							cellNum2.Ajout(a.Quantite[j]);
						} else cellNum2.Ajout(" ");
					}
					cellNum.Ajout(innerTable2);

					cellNum.setAlignementHorizontal(Element.ALIGN_RIGHT);

					String Strdelai = null;

					try {
						Strdelai = scjDate.Format(_activity, a.Delai);
					} catch (Exception e) {
						e.printStackTrace();
					}
					cellNum.Ajout(String.valueOf(Strdelai));

					cellNum.Ajout(String.valueOf(a.nbpiece));
					cellNum.Ajout(scjNum.FormatDecimalDb(a.TarifNet[0]));
					cellNum.Ajout((scjNum.FormatDecimalDb(Float.valueOf(a.montant))));
					cellNum.setAlignementHorizontal(Element.ALIGN_LEFT);
				}

				}
				// Flushes the last group's nested table, which the change test inside the loop
				// never reaches.
				cellule.Ajout(innerTable);
			}
		}

		// Added even when no article rows exist, so the heading rows still print.
		try {
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the closing section as one five-column table kept on a single page. It holds the
	 * total quantity and total amount boxes, the per-family summary, comments with the signature,
	 * a remark line and the package legend. When requested, terms-of-sale images follow on new
	 * pages.
	 */
	private void totalCommandeLigne() {
		PdfCellule cellule;

		// Groups thousands and shows at most two decimals, so 12345.5 prints as 12,345.5, with
		// separators following the device locale.
		DecimalFormat format = new DecimalFormat("##,###.##");

        PdfPTable table = new PdfPTable(new float[]{25, 12,26, 25, 12});
            table.setSpacingBefore(15);
		table.setWidthPercentage(100);
		cellule = new PdfCellule(table);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordGauche(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond( Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
        cellule.Ajout(_activity.getMsg("msgQuantitePdf"));

		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond( Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice( Color.WHITE);
		// The total quantity comes from the order header, not from the entries loaded for the
		// lines.
		cellule.Ajout(format.format(objCommande._entete.CDE_QUANTITE));

		// Borders are reset before the spacer cell, so the spacer does not inherit the boxed
		// borders set above.
		cellule.setEpaisseurBordHaut(0f);
		cellule.setEpaisseurBordDroit(0f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond( Color.WHITE);
		cellule.Ajout(" ");

		cellule.EpaisseurBord(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond( Color.WHITE);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordGauche(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond( Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(_activity.getMsg("msgMontantTotalPdf")+" (HT)");
		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond( Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);

		// Amount before tax is the order amount minus its discount percentage, plus the service
		// amount. For example, amount 1000, rate 10 and service 15 give 1000 - 100 + 15 = 915.
		cellule.Ajout(scjNum.FormatDecimalDb(Float.valueOf((objCommande._entete.CDE_MONTANT.floatValue()-(objCommande._entete.CDE_MONTANT.floatValue()*(objCommande._entete.CDE_TAUX_REMISE.floatValue()/100))) + objCommande._entete.CDE_MONTANT_SERVICE.floatValue())));

		cellule.EpaisseurBord(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond( Color.WHITE);

		// Families in first-seen order of the sorted Article list; the list is empty when no
		// articles were loaded, which also keeps getMntFamille from being called.
		ArrayList<String> listeFamille = getListeFamille();

		PdfPTable table2 = new PdfPTable(4);
		table2.setSpacingBefore(15);
		table2.setWidthPercentage(100);
		PdfCellule cellule2 = new PdfCellule(table2);
		cellule2.EpaisseurBord(0.6f);

		cellule2.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule2.setStyle(Font.BOLD);
		cellule2.Ajout(_activity.getMsg("lblFamille"));
		cellule2.Ajout(_activity.getMsg("msgQuantite"));
		cellule2.Ajout(_activity.getMsg("msgMontant"));
		cellule2.Ajout(_activity.getMsg("msgPourcent"));
		cellule2.setStyle(Font.NORMAL);
		Float montant = 0f;
		int qte = 0;
		// One row per family: name, pieces, net amount and the family's share of the header
		// quantity; the running sums feed the totals row.
		for (String s : listeFamille) {
			cellule2.Ajout(s);
			HashMap<Integer, Float> famille = getMntFamille(s);
			cellule2.setAlignementHorizontal(Element.ALIGN_RIGHT);
			// getMntFamille always returns exactly one entry, so this loop runs once per family.
			for (Map.Entry<Integer, Float> entry : famille.entrySet()) {
				qte += entry.getKey();
				montant += entry.getValue();
				cellule2.Ajout(entry.getKey().toString());
				cellule2.Ajout(scjNum.FormatDecimalDb(entry.getValue()));
				// The share is the family's pieces over the order header quantity, times 100. For
				// example, 30 pieces out of 120 give 25.
				cellule2.Ajout(scjNum.FormatDecimalDb(Float.valueOf(entry.getKey() / objCommande._entete.CDE_QUANTITE.floatValue()*100)));
			}
			cellule2.setAlignementHorizontal(Element.ALIGN_CENTER);
		}

		cellule2.setStyle(Font.BOLD);
		cellule2.Ajout(_activity.getMsg("msgID_TOTAUX"));
		cellule2.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule2.Ajout(String.valueOf(qte));
		cellule2.Ajout(scjNum.FormatDecimalDb(montant));
		// The totals row prints a fixed 100% rather than summing the shares.
		cellule2.Ajout("100%");
		cellule2.setStyle(Font.NORMAL);

		cellule.Ajout(table2,5,1);
		cellule.Ajout(" ",5,1);
        cellule.setAlignementHorizontal(Element.ALIGN_LEFT);

		cellule.setStyle(Font.BOLD);
		cellule.Padding(5);
        cellule.setPaddingHaut(3);

		cellule.EpaisseurBord(0.6f);
		cellule.setCouleurPolice(Color.BLACK);
        cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.Ajout(_activity.getMsg("msgCommentairePdf"),3,1);
		cellule.setCouleurPolice(Color.BLACK);
        cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.Ajout(_activity.getMsg("msgSignaturePdf"),2,1);



		// The comment text starts with a space and adds each observation followed by a line break,
		// in the collection's iteration order.
		String data = " ";
		Iterator iterator = objCommande._commentaires.getAllValue().iterator();
		while (iterator.hasNext()) {
			data += ((CDECOMMENTAIRE) iterator.next()).COM_OBSERVATION + "\n";
		}

		cellule.Ajout(data,3,1);


		File f1 = new File(appSession.getInstance().config
				.getProperty("carte_sd")
				+ "/SIGNATURES/"
				+ objCommande._entete.ID_COMMANDE + ".jpg");


		// The signature image is looked up by order id under SIGNATURES; when it is missing or
		// unreadable, a blank cell keeps the row's shape.
		if (f1.exists()) {
			Image drawingImage = null;
			try {
				drawingImage = Image
						.getInstance(appSession.getInstance().config
								.getProperty("carte_sd")
								+ "/SIGNATURES/"
								+ objCommande._entete.ID_COMMANDE + ".jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (drawingImage != null) {
				drawingImage.scalePercent(15);
				cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
				cellule.Ajout(drawingImage,2,1);
			} else {
				cellule.Ajout(" ",2,1);
			}
		} else {
			cellule.Ajout(" ",2,1);
		}

		cellule.EpaisseurBord(0);
		cellule.Ajout(" ",5,1);
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);

		cellule.setCouleurPolice(Color.BLACK);
		cellule.setStyle(Font.BOLD);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.Ajout(_activity.getMsg("msgRemarquePdf"),5,1);
		cellule.Ajout(" ",5,1);


		// Must run before listTaille is sorted and used, because it rebuilds that list.
		ArrayList<legendeColis> listColis = chargerGrilleQuantiteListColis();
		// Sizes sort as plain strings, so "L", "M", "S" stay in that order and "10" comes before
		// "8".
		Collections.sort(listTaille);

		// One column for the package code plus one per size label.
		PdfPTable table3 = new PdfPTable(listTaille.size()+1);
			table3.setSpacingBefore(15);
		table3.setWidthPercentage(100);
		PdfCellule cellule3 = new PdfCellule(table3);
		cellule3.EpaisseurBord(0.6f);

		cellule3.setStyle(Font.BOLD);
		cellule3.Ajout("");

		for (String s : listTaille) {
			cellule3.Ajout(s);
		}

		cellule3.setStyle(Font.NORMAL);
		String colisActuel = "";


        boolean bouclContinu ;
		int i = 0;

		// Writes one legend row per package: its code, then its quantities under the matching size
		// columns. Here i is the next unfilled column, and a new package first pads the previous
		// row with blanks up to listTaille.size().
		for (legendeColis l : listColis) {

			bouclContinu=true;
			Log.i("Colis", ":" +l.colis);

			if (!colisActuel.equals(l.colis)) {
				if (!colisActuel.equals("")) {
					if (i < listTaille.size()) {
						for (int j = i; j < listTaille.size(); j++) {
							Log.i("KEY", "VALUE1 J:" + j+"::"+listTaille.get(j));
							cellule3.Ajout(" ");
						}
					}
				}
				cellule3.Ajout(l.colis);
				colisActuel = l.colis;
				i = 0;

			}



					for (int k = 0; k < listTaille.size(); k++) {
						Log.i("LISTE TAILLE", "indice/taille:" + k +"/"+listTaille.get(k));
					}

				// Walks forward from column i, writing blanks until the size label matches, then
				// writes the quantity. With sizes L, M, S and a package holding M=2 then S=1, the
				// row reads blank, 2, 1. Because the walk never goes back, each package's rows
				// must arrive in sorted size order.
				while(bouclContinu){
					Log.i("KEY", "VALUE I:" + i+"::"+listTaille.get(i)+"///"+ l.taille +"/"+ l.qte );
						if (listTaille.get(i).equals(l.taille)) {
							Log.i("KEY", "VALUE I:EGALITE" + i);
							cellule3.Ajout(l.qte);
							bouclContinu=false;
						}
						else
						{
							Log.i("KEY", "VALUE I:DIFFERENT ON CONTINU EGALITE" + i);
							cellule3.Ajout(" ");
							bouclContinu=true;
						}
						i++;
					}

				}

		// Pads the last package row to the full width.
		for (int j = i; j < listTaille.size(); j++) {
			Log.i("KEY","VALUE0 J:"+j);
			cellule3.Ajout(" ");
		}

		cellule.Ajout(table3,5,1);
		cellule.Ajout(" ",5,1);

		try {

            // iText moves the whole table to the next page instead of splitting it when it does
            // not fit.
            table.setKeepTogether(true);
			pdfDocument.add(table);

			// Terms images are looked up per page: CGV_, then CGV2_ only if the first page exists,
			// then CGV3_ only if the second exists. Each is tried first with the prefix and
			// language code as written, then with both lower-cased.
			if (afficheCgv) {
				File f;
				Image imageCgv=null;
				f = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "CGV_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp");
				File   fMaj=new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "cgv_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");

				if (f.exists() || fMaj.exists()) {

					if (f.exists()) {
						try {
							imageCgv = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "CGV_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp");
						} catch (Exception e) {
							e.printStackTrace();
							imageCgv = null;
						}
					}
					else {
						try {
							imageCgv = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "cgv_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");
						} catch (Exception e) {
							e.printStackTrace();
							imageCgv = null;
						}
					}
					PdfPTable tablePage = new PdfPTable(new float[]{100});
					tablePage.setSpacingBefore(15);
					tablePage.setWidthPercentage(100);

					cellule = new PdfCellule(tablePage);
					cellule.Ajout(imageCgv);

					// The first terms image goes on a new page at its own size; the second and
					// third are scaled to 75 percent and added only if they loaded.
					pdfDocument.newPage();
					pdfDocument.add(tablePage);

					File f2=new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "CGV2_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp");
					File fMaj2=new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "cgv2_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");

					if (f2.exists() || fMaj2.exists()) {

						if (f2.exists()) {
							try {
								imageCgv = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "CGV2_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp");
							} catch (Exception e) {
								e.printStackTrace();
								imageCgv = null;
							}
						}
						else {
							try {
								imageCgv = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "cgv2_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");
							} catch (Exception e) {
								e.printStackTrace();
								imageCgv = null;
							}
						}

						tablePage = new PdfPTable(new float[]{100});
						tablePage.setSpacingBefore(15);
						tablePage.setWidthPercentage(100);
						cellule = new PdfCellule(tablePage);
						if (imageCgv != null) {
							imageCgv.scalePercent(75);
							cellule.Ajout(imageCgv);
							pdfDocument.newPage();
							pdfDocument.add(tablePage);
						}

						File f3 = new File(appSession.getInstance().config
								.getProperty("carte_sd")
								+ "VISUELS/Articles/IMG/VIGNETTE/"
								+ "CGV3_"+ strCodeLangue+objCommande._entete.ID_SOCIETE +".bmp");
						File   fMaj3=new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "cgv3_" + strCodeLangue.toLowerCase() +objCommande._entete.ID_SOCIETE +".bmp");

						if (f3.exists() || fMaj3.exists()) {

							if (f3.exists()) {
								try {
									imageCgv = Image.getInstance(appSession.getInstance().config
											.getProperty("carte_sd")
											+ "VISUELS/Articles/IMG/VIGNETTE/"
											+ "CGV3_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".bmp");
								} catch (Exception e) {
									e.printStackTrace();
									imageCgv = null;
								}
							}
							else {
								try {
									imageCgv = Image.getInstance(appSession.getInstance().config
											.getProperty("carte_sd")
											+ "VISUELS/Articles/IMG/VIGNETTE/"
											+ "cgv3_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".bmp");
								} catch (Exception e) {
									e.printStackTrace();
									imageCgv = null;
								}
							}

							tablePage = new PdfPTable(new float[]{100});
							tablePage.setSpacingBefore(15);
							tablePage.setWidthPercentage(100);
							cellule = new PdfCellule(tablePage);
							if (imageCgv != null) {
								imageCgv.scalePercent(75);
								cellule.Ajout(imageCgv);
								pdfDocument.newPage();
								pdfDocument.add(tablePage);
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
	 * Order matters: the article list creates the entries and lart, the size columns set the
	 * IDTaille values that tariffs and quantities match against, and quantities overwrite the net
	 * price set by tariffs.
	 */
	private void chargerDonneesCommandeTarif() {

		chargerListeArticles();

		chargerGrilleTaille();
		chargerGrilleTarif();
		chargerGrilleQuantitePrix();
	}

	/**
	 * Builds a one-column billing-address table from the order's billing address record, or from
	 * the client record when that address has no company name.
	 */
	private PdfPTable getAdresseFacturation() {
		PdfCellule cellule;
		PdfPTable tableFacturation = new PdfPTable(1);
		tableFacturation.setSpacingBefore(5);
		tableFacturation.setWidthPercentage(100);
		cellule = new PdfCellule(tableFacturation);

		CLICLIENTADRESSE adr = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT.intValue(),objCommande._entete.ID_ADRESSE_FACTURATION.intValue());

		if(adr!=null) {
			// Company name in bold, then sign, three address lines, and postcode, town and country
			// label; the client fallback writes a blank line where the sign would be.
			if(adr.ADR_RSOCIALE!=null) {
				cellule.setStyle(Font.BOLD);
				cellule.setCouleurFond(Color.WHITE);
				cellule.Ajout(scjChaine.Format(adr.ADR_RSOCIALE,false));
				cellule.setStyle(Font.NORMAL);
				cellule.Ajout(scjChaine.Format(adr.ADR_ENSEIGNE,false));
				cellule.Ajout(scjChaine.Format(adr.ADR_ADR1,false));
				cellule.Ajout(scjChaine.Format(adr.ADR_ADR2,false));
				cellule.Ajout(scjChaine.Format(adr.ADR_ADR3,false));
				cellule.Ajout(scjChaine.Format(adr.ADR_CP,false) + " "
						+ scjChaine.Format(adr.ADR_VILLE,false) + " "
						+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(adr.ID_DOMAINE_PAYS,false)),false)
						+ " ");
			}
			else {
				cellule.setStyle(Font.BOLD);
				cellule.setCouleurFond(Color.WHITE);
				cellule.Ajout(objClient._informations.CLI_RSOCIALE + " "
						+ objClient._informations.CLI_RSOCIALE2);
				cellule.setStyle(Font.NORMAL);
				cellule.Ajout(" ");
				cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
				cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
				cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
				cellule.Ajout(scjChaine.Format(objClient._informations.CLI_CP,false) + " "
						+ scjChaine.Format(objClient._informations.CLI_VILLE,false) + " "
						+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))
						+ " ");
			}
		}

		return tableFacturation;

	}

	/**
	 * Same layout as the billing address, for the order's delivery address, except that the
	 * company name line also appends the second company name.
	 */
	private PdfPTable getAdresseLivraison() {
		PdfCellule cellule;
		PdfPTable tableLivraison = new PdfPTable(1);
		tableLivraison.setSpacingBefore(4);
		tableLivraison.setWidthPercentage(100);
		cellule = new PdfCellule(tableLivraison);
		CLICLIENTADRESSE adr = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT.intValue(),objCommande._entete.ID_ADRESSE_LIVRAISON.intValue());
		if(adr!=null) {
			if(adr.ADR_RSOCIALE!=null) {
				cellule.setStyle(Font.BOLD);
				cellule.setCouleurFond(Color.WHITE);
				cellule.Ajout(scjChaine.Format(adr.ADR_RSOCIALE,false) + " " + scjChaine.Format(adr.ADR_RSOCIALE2,false));
				cellule.setStyle(Font.NORMAL);
				cellule.Ajout(scjChaine.Format(adr.ADR_ENSEIGNE,false));
				cellule.Ajout(scjChaine.Format(adr.ADR_ADR1,false));
				cellule.Ajout(scjChaine.Format(adr.ADR_ADR2,false));
				cellule.Ajout(scjChaine.Format(adr.ADR_ADR3,false));
				cellule.Ajout(scjChaine.Format(adr.ADR_CP,false) + " "
						+ scjChaine.Format(adr.ADR_VILLE,false) + " "
						+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(adr.ID_DOMAINE_PAYS,false)),false)
						+ " ");
			}
			else{
				cellule.setStyle(Font.BOLD);
				cellule.setCouleurFond(Color.WHITE);
				cellule.Ajout(objClient._informations.CLI_RSOCIALE + " "
						+ objClient._informations.CLI_RSOCIALE2);
				cellule.setStyle(Font.NORMAL);
				cellule.Ajout(" ");
				cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
				cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
				cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
				cellule.Ajout(scjChaine.Format(objClient._informations.CLI_CP,false) + " "
						+ scjChaine.Format(objClient._informations.CLI_VILLE,false) + " "
						+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))
						+ " ");

			}
		}

		return tableLivraison;
	}

	/**
	 * Distinct family names in Article order; duplicates are skipped with contains, so the cost
	 * grows with the number of families times the number of entries.
	 */
	private ArrayList<String> getListeFamille(){
		ArrayList<String> list = new ArrayList<String>();
		if (Article == null) return list;
		for (GrilleArticle A : Article) {
			if(!list.contains(A.Famille)) list.add(A.Famille);
		}
		return list;
	}

	/**
	 * Sums the pieces and net amounts of one family's entries and returns them as a single-entry
	 * map from piece count to amount. For example, entries of 6 and 4 pieces worth 60 and 50 give
	 * {10=110.0}. Article must be non-null.
	 */
	private HashMap<Integer, Float> getMntFamille(String Famille){
		HashMap<Integer, Float> map= new HashMap<Integer, Float>();
		int qte =0;
		float  montant = 0f;

		for (GrilleArticle A : Article) {
			if(A.Famille.equals(Famille)) {
				qte+= A.nbpiece;
				montant+=A.montant;
			}
		}
		map.put(qte,montant);
		return map;
	}


	private void chargerListeArticles() {


		// Model rows are read into listeModele, and this cursor is closed only when it is not
		// null.
		Cursor CurArt = ARTMODELE.getListModeleCommandeByAxe(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE,objCommande._entete.ID_DOMAINE_SAISON);
		if (CurArt != null) {
			if (CurArt.getCount() > 0) {
				listeModele = new ArrayList<GrilleModele>();

				CurArt.moveToFirst();
				GrilleModele modele;

				do {
					modele = new GrilleModele();
					modele._id = CurArt.getInt(CurArt.getColumnIndex("_id"));
					modele.CODE = CurArt.getString(CurArt.getColumnIndex("CODE_MODELE"));
					modele.Axe = CurArt.getString(CurArt.getColumnIndex("LIB_AXE"));
					modele.Grille = CurArt.getInt(CurArt.getColumnIndex("ID_DOMAINE_GRILLE"));

					listeModele.add(modele);
				} while (CurArt.moveToNext());
			}
			CurArt.close();
		}

		// Orders in status T or R pass false as this query flag; all others pass true.
		Boolean aparaitre = true;

		if (objCommande._entete.CDE_STATUT.equals("T")||objCommande._entete.CDE_STATUT.equals("R"))
			aparaitre = false;

		CurArt = ARTARTICLE.getListArticleCommandeByAxeFam(
				appSession.getInstance().societe,
				objCommande._entete.ID_COMMANDE.intValue(),
				objCommande._entete.ID_DOMAINE_DEPOT.intValue(),
				objCommande._entete.ID_DOMAINE_SAISON.intValue(), aparaitre.booleanValue(),true);

		// With no rows, Article is left as it was and lart is not rebuilt.
		if (CurArt.getCount() != 0) {

			Article = new ArrayList<GrilleArticle>();

			CurArt.moveToFirst();


			GrilleArticle A;
			lart = "";
			int i = 0;
			do {
				A = new GrilleArticle();// initialisation du tableau articles
				// possibles
				A._id = CurArt.getInt(CurArt.getColumnIndex("_id"));
				A.Ligne = CurArt.getInt(CurArt.getColumnIndex("ID_LIGNE"));
				A.Grille = CurArt.getInt(CurArt
						.getColumnIndex("ID_DOMAINE_GRILLE"));
				A.Modele = CurArt.getInt(CurArt.getColumnIndex("ID_MODELE"));

				A.CodeModele = CurArt.getString(CurArt.getColumnIndex("CODE_MODELE"));
				A.LibelleModele = CurArt.getString(CurArt.getColumnIndex("MOD_LIBELLE_LONG"));



				A.Libelle = CurArt.getString(CurArt.getColumnIndex("ART_LIBELLE_LONG"));
				A.LIG = CurArt.getString(CurArt.getColumnIndex("CODE_COLORIS"));
				A.Code = CurArt.getString(CurArt.getColumnIndex("CODE_ARTICLE"));
				A.Famille = CurArt.getString(CurArt.getColumnIndex("LIB_FAMILLE"));
				A.Axe = CurArt.getString(CurArt.getColumnIndex("LIB_AXE"));
				A.Axe2 = CurArt.getString(CurArt.getColumnIndex("LIB_AXE2"));
				// The group key is the family label, model code and grid id joined with no
				// separator; lignesCommande2 sorts and splits groups by it.
				A.GroupPdf=CurArt.getString(CurArt.getColumnIndex("LIB_FAMILLE"))+CurArt.getString(CurArt.getColumnIndex("CODE_MODELE"))+CurArt.getString(CurArt.getColumnIndex("ID_DOMAINE_GRILLE"));

				// A positive ART_COLIS marks a package article, whose first size column is
				// highlighted in the lines table.
				A.isColis = (CurArt.getInt(CurArt.getColumnIndex("ART_COLIS")) > 0);

				A.Saison = objCommande._entete.ID_DOMAINE_SAISON;
				// The thumbnail path is the storage root plus the VISUELS vignette folder and the
				// VIGNETTE column.
				A.pathImage = appSession.getInstance().config.getProperty("carte_sd")
						+ "/VISUELS/Articles/IMG/VIGNETTE/"
						+ CurArt.getString(CurArt.getColumnIndex("VIGNETTE"));

				A.Delai =CurArt.getLong(CurArt.getColumnIndex("DET_DATE_DELAI"));
				A.Variante = CurArt.getString(CurArt.getColumnIndex("LIBVAR"));
				// Each id is followed by a comma, and the last comma is trimmed below. For
				// example, ids 12, 15 and 18 give "12,15,18".
				lart += A._id + ",";
				Article.add(i, A);

				// Several rows may share an article id (different lines or grids), so each id
				// keeps a list of entries.
				if (ListArticle.containsKey(A._id)) {
					ListArticle.get(A._id).add(A);
				} else {
					ArrayList<GrilleArticle> lstArc = new ArrayList<GrilleArticle>();
					lstArc.add(A);
					ListArticle.put(A._id, lstArc);
				}
				i = i + 1;
			} while (CurArt.moveToNext());
			lart=lart.substring(0, lart.length()-1);
		}
		CurArt.close();
	}

	/**
	 * Fills each entry's Taille and IDTaille columns from the size-grid query: consecutive rows of
	 * the same article and grid go to successive columns, and a new article or grid restarts at
	 * column 0.
	 */
	private void chargerGrilleTaille() {

		int idarticlecourant = 0;
		int idgrillecourante = 0;
		String tailleactuelle;
		int idarticle;
		int idd;
		int idtaille;
		int j;

		Cursor CurTa = ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE,lart,objCommande._entete.ID_DOMAINE_SAISON,true);

		if (CurTa != null) {
			if (CurTa.getCount() > 0) {
				CurTa.moveToFirst();
				j = 0;
				do {
					// For example, rows (article 7, grid 2, S), (7, 2, M) and (7, 2, L) set
					// columns 0, 1 and 2 to S, M and L on every entry of article 7 with grid 2,
					// whatever its order line.
					idarticle = CurTa.getInt(CurTa.getColumnIndex("_id"));
					idd = CurTa.getInt(CurTa.getColumnIndex("ID_DOMAINE_GRILLE"));
					tailleactuelle = CurTa.getString(CurTa.getColumnIndex("CODE_TAILLE"));
					idtaille = CurTa.getInt(CurTa.getColumnIndex("domainetaille"));

					// meme article et meme grille : taille suivante, sinon on repart de la premiere colonne
					if (idarticle == idarticlecourant && idd == idgrillecourante) {
						for (GrilleArticle pt : ListArticle.get(idarticle)) {
							if (idd == pt.Grille) {
								pt.Taille[j] = tailleactuelle;
								pt.IDTaille[j] = idtaille;
							}
						}
					} else {
						for (GrilleArticle pt : ListArticle.get(idarticle)) {
							if (idd == pt.Grille) {
								pt.Taille[0] = tailleactuelle;
								pt.IDTaille[0] = idtaille;
							}
						}
						idarticlecourant = idarticle;
						idgrillecourante = idd;
						j = 0;
					}
					// j is incremented after every row, so after a restart the next row of the
					// same pair lands in column 1.
					j++;
				} while (CurTa.moveToNext());
			}
		}
		CurTa.close();
	}

	/**
	 * Copies gross, net, retail and negotiated prices and discount rates into each entry's size
	 * columns by matching size ids. Both branches write the same cells; the temp ids only track
	 * the current article and grid.
	 */
	private void chargerGrilleTarif() {

		Cursor CurTarif = ARTARTICLE.getGrilleTarif(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, objCommande._entete.ID_DOMAINE_TARIF,objCommande._entete.ID_DOMAINE_TARIF_PVC);
		CurTarif.moveToFirst();

		if (CurTarif.getCount() > 0) {
			int idArticleTemp = 0;
			int idGrilleTemp = 0;

			String tarifbrut;
			String tarifnet;
			String tauxRemise;
			String   tarifpvc;

			int idart;
			int idgril;
			int idtaille;
			if (ListArticle != null) {

				do {
					idart = CurTarif.getInt(CurTarif.getColumnIndex("_id"));
					idgril = CurTarif.getInt(CurTarif.getColumnIndex("ID_DOMAINE_GRILLE"));
					tarifbrut =CurTarif.getString(CurTarif.getColumnIndex("TAR_PU"));
					tarifpvc =CurTarif.getString(CurTarif.getColumnIndex("TAR_PVC"));
					tarifnet = CurTarif.getString(CurTarif.getColumnIndex("ATS_PU"));
					tauxRemise = CurTarif.getString(CurTarif.getColumnIndex("ATS_REMISE"));
					// Net price fallback: with no net price or "0", net = gross × (1 − rate/100)
					// when both are present, otherwise the gross price; a value that is still null
					// becomes "0". For example, gross 50 at rate 20 gives 40.0.
					if (tarifnet==null || tarifnet.equals("0")) {
						if (tauxRemise != null && tarifbrut != null) {
							float remi = Float.parseFloat(tauxRemise);
							Float tNet = Float.parseFloat(tarifbrut);
							tNet = tNet * ( 1 - (remi/100) );
							tarifnet = String.valueOf(tNet);
						}
						else
							tarifnet = tarifbrut;
					}
					if (tarifnet == null)
						tarifnet="0";

					idtaille = CurTarif.getInt(CurTarif.getColumnIndex("taille"));

					if(idart==idArticleTemp && idgril==idGrilleTemp){
						List<GrilleArticle> lstC = ListArticle.get(idart);
						for (GrilleArticle pp : lstC) {
							if (idgril == pp.Grille) {
								// Every column is scanned for the matching size id, so row order
								// within an article and grid does not matter.
								for (int b=0;b< pp.IDTaille.length ;b++) {
									if (pp.IDTaille[b] == idtaille) {
										pp.TarifBrut[b] = scjNum
												.FormatDecimalDb(tarifbrut,false);
										pp.TarifNet[b] = tarifnet;
										pp.Pvc[b] =  scjNum
												.FormatDecimalDb(tarifpvc,false);
										pp.PrixNegocie[b] = tarifnet;
										pp.TauxRemise[b] = tauxRemise;
									}
								}
							}
						}
					}
					else{
						List<GrilleArticle> lstC = ListArticle.get(idart);
						for (GrilleArticle pp : lstC) {
							if (idgril == pp.Grille) {
								for (int b=0;b< pp.IDTaille.length ;b++) {
									if (pp.IDTaille[b] == idtaille) {
										pp.TarifBrut[b] = scjNum
												.FormatDecimalDb(tarifbrut,false);
										pp.TarifNet[b] = tarifnet;
										pp.Pvc[b] =  scjNum
												.FormatDecimalDb(tarifpvc,false);
										pp.PrixNegocie[b] = tarifnet;
										pp.TauxRemise[b] = tauxRemise;
									}
								}
							}
						}
						idArticleTemp = idart;
						idGrilleTemp = idgril;
					}
				} while (CurTarif.moveToNext());
			}
		}
		CurTarif.close();
	}

	/**
	 * Applies ordered quantities per size column to the entries with the same article, line and
	 * grid. It sets the size label, the quantity, the order line's unit price in place of the
	 * tariff net price, and the discount, and it accumulates the montant and nbpiece shown by the
	 * lines and totals.
	 */
	private void chargerGrilleQuantitePrix(){

		Cursor CurForms = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_COMMANDE, lart);
		CurForms.moveToFirst();
		if (CurForms.getCount() > 0) {

			int idArticleTemp = 0;
			int idGrilleTemp = 0;

			int idLigne;
            int idGrille;
            String quanti;
            String prixnegocie;
            String taille;
            String remise;
			int i;
			int idtaille;
			int idart;

			do {
				idart = CurForms.getInt(CurForms.getColumnIndex("_id"));
				idLigne = CurForms.getInt(CurForms.getColumnIndex("ID_LIGNE"));
				idGrille = CurForms.getInt(CurForms.getColumnIndex("ID_DOMAINE_GRILLE"));
				taille = CurForms.getString(CurForms.getColumnIndex("CODE_TAILLE"));
				quanti = CurForms.getString(CurForms.getColumnIndex("DET_QUANTITE"));
				prixnegocie = CurForms.getString(CurForms.getColumnIndex("DET_PU"));
				remise = CurForms.getString(CurForms.getColumnIndex("DET_TAUX_REMISE"));
				idtaille= CurForms.getInt(CurForms.getColumnIndex("taille"));

				if(idart==idArticleTemp && idGrille==idGrilleTemp){
					List<GrilleArticle> lstC = ListArticle.get(idart);
					for (GrilleArticle pa : lstC) {
						if (idLigne == pa.Ligne && idGrille ==pa.Grille) {
							for ( i=0; i< pa.IDTaille.length; i++) {
								if (pa.IDTaille[i] == idtaille) {
									pa.Taille[i] = taille;
									pa.Quantite[i] = quanti;
									pa.TarifNet[i] = prixnegocie;
									pa.TauxRemise[i] = remise;
									// The amount adds quantity × the unit price just stored; for
									// example, 3 pieces at 12.5 add 37.5. The quantity text must
									// parse as an integer.
									if (quanti != null)
										pa.montant += (Integer.valueOf(quanti) * Float.valueOf(pa.TarifNet[i]));
								}
							}
							// Pieces are added once per matching row, outside the column scan, so
							// a row whose size id fits no column still counts.
							if (quanti != null)
								pa.nbpiece += Integer.valueOf(quanti);
						}
					}
				}
				else{
					List<GrilleArticle> lstC = ListArticle.get(idart);
					for (GrilleArticle pa : lstC) {
						if (idLigne == pa.Ligne && idGrille ==pa.Grille) {
							for ( i=0; i< pa.IDTaille.length; i++) {
								if (pa.IDTaille[i] == idtaille) {
									pa.Taille[i] = taille;
									pa.Quantite[i] = quanti;
									pa.TarifNet[i] = prixnegocie;
									pa.TauxRemise[i] = remise;
									if (quanti != null)
										pa.montant += (Integer.valueOf(quanti) * Float.valueOf(pa.TarifNet[i]));
								}
							}
							if (quanti != null)
								pa.nbpiece += Integer.valueOf(quanti);
						}
					}
					idArticleTemp=idart;
					idGrilleTemp=idGrille;
				}
			}while(CurForms.moveToNext());
		}
		CurForms.close();
	}

	/**
	 * Reads package composition rows into legend entries (package variant, size label, component
	 * quantity) and rebuilds listTaille with each distinct size label in first-seen order.
	 */
	private ArrayList<legendeColis> chargerGrilleQuantiteListColis() {
		ArrayList<legendeColis> lstLegende = new ArrayList<legendeColis>();
		listTaille = new ArrayList<String>();

		Cursor curForms = ARTCOLIS.getTableauQuantiteTailleColis(lart,objCommande._entete.ID_DOMAINE_SAISON,objCommande._entete.ID_SOCIETE);

		if (curForms != null) {
			if (curForms.getCount() > 0) {
				Log.i("Colis","Count:"+curForms.getCount());
				curForms.moveToFirst();

				do {
					Log.i("Cursor","variante:"+curForms.getString(curForms.getColumnIndex("CODE_VARIANTE")).toString());
					String variante = curForms.getString(curForms.getColumnIndex("CODE_VARIANTE"));
					String taille = curForms.getString(curForms.getColumnIndex("DOM_LIBELLE")).toString();
					String qte = curForms.getString(curForms.getColumnIndex("COL_QTE_COMPOSANT")).toString();

					legendeColis legend = new legendeColis(variante,taille,qte);
					lstLegende.add(legend);

					if (!listTaille.contains(taille)) {
						listTaille.add(taille);
					}

				} while (curForms.moveToNext());

			}
		}

			curForms.close();
			return lstLegende;
	}
	/**
	 * One legend cell: package code, size label and quantity, all kept as text.
	 */
	public class legendeColis {
		public String colis;
		public String taille;
		public String qte;


		public legendeColis(String colis, String taille, String qte) {
			this.colis = colis;
			this.taille = taille;
			this.qte = qte;
		}

	}

	/**
	 * Model summary row from the model cursor; the loader uses the empty constructor and leaves
	 * LIBELLE unset.
	 */
	public class GrilleModele {

		public int _id;
		public String CODE;
		public String LIBELLE;
		public String Axe;
		public int Grille;

		public GrilleModele() {
		}

		public GrilleModele(int arId, String arCODE, String arLIBELLE,
							String arAxe, int arGrille) {
			_id = arId;
			CODE = arCODE;
			LIBELLE = arLIBELLE;
			Axe = arAxe;
			Grille = arGrille;
		}

	}
}
