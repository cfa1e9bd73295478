/*
 * Builds a PDF order form for one order on the device's storage and writes it under the configured
 * storage root's TRAVAIL folder, named after the order. The constructor loads the order and its
 * client, then runs the whole build at once. The build adds four blocks in a fixed order: a header
 * with the selling company and order details, the billing and delivery addresses, the order lines
 * grouped by family and axis, and totals with optional terms pages. The line block first loads the
 * articles, size grids, tariffs and quantities into the shared article list and the per-id map,
 * and the totals block then re-sorts and sums that same list. A discount flag set while loading
 * decides whether the line tables get extra gross-price and rate columns.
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
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLICREGLEMENT;
import com.galmevik.extended.CLIMODEPAIEMENT;
import com.galmevik.extended.PARLANGUE;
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

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays") public class PdfAubade {

	/**
	 * One entry per order line row read from the article cursor; filled by chargerListeArticles,
	 * sorted by GroupPdf for drawing and re-sorted by Axe2 for the delivery totals.
	 */
	private ArrayList<GrilleArticle> Article = new ArrayList<GrilleArticle>();
	/**
	 * Comma-separated list of the loaded article ids (for example "12,15,12"), passed to the size,
	 * tariff and quantity queries; it keeps its earlier value when the article cursor returns no
	 * rows.
	 */
	private String lart;

	private scjActivity _activity;


	private Document pdfDocument;
	private PdfWriter pdfWriter;

	/**
	 * Language prefix for the terms image file names, set only when terms are shown: "F_" for code
	 * F, "A_" otherwise.
	 */
	private String strCodeLangue = "";
	/**
	 * Maps an article _id to every GrilleArticle sharing that id, since one article can appear on
	 * several order lines; the grid loaders use it to reach all rows of an id from one cursor row.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();
 
	private COMMANDE objCommande;
	private CLIENT objClient;
	/**
	 * afficherRemise starts false and turns true as soon as any loaded tariff or line discount
	 * rate is above zero; it then switches every line table to its wider discount layout.
	 */
	private Boolean afficherRemise=false, afficherCgv;

	/**
	 * Constructing the object produces the file: the order and its client are loaded first because
	 * Creer reads both.
	 */
	public PdfAubade(scjActivity Activity, Integer idCommande,Boolean pAfficherCgv) {
		_activity = Activity;
		
		objCommande =  new COMMANDE(idCommande);
		objClient = new CLIENT(objCommande._entete.ID_CLIENT);
		
		this.afficherCgv = pAfficherCgv;
		Creer();
		
	}

	/**
	 * Opens the document and writer, then adds the header, addresses, lines and totals in that
	 * order. Any exception from those steps is printed and the document is still closed. An
	 * existing file is kept untouched only when the order status is T or R; for any other status
	 * it is overwritten.
	 */
	public void Creer() {
		// un PDF deja genere pour une commande transmise ou reprise n'est pas regenere
		File mfile = new File(appSession.getInstance().config.getProperty("carte_sd")+ "/TRAVAIL/" + objCommande.getNomFichier()+ ".pdf");
		if (mfile.exists()) {
			if(objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R")) {
				return;
			}
		}

		// A4 page with left, right, top and bottom margins of 30, 30, 15 and 40 points; the larger
		// bottom margin leaves room below the body.
		pdfDocument = new Document(PageSize.A4, 30, 30, 15, 40);
		try { 
			// The writer streams into the same path tested above, so a second build for the same
			// order replaces the earlier file.
			pdfWriter = PdfWriter.getInstance(
					pdfDocument,
					new FileOutputStream(appSession.getInstance().config.getProperty("carte_sd")+ "/TRAVAIL/" + objCommande.getNomFichier()+ ".pdf"));
			// Asks viewers to open the file with the outline panel shown.
			pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines); 

			// The page event handler is registered before open so it sees the document from the
			// first page onward.
			PdfPageEvent event = new PdfPageEvent();
			pdfWriter.setPageEvent(event);

			pdfDocument.open();

			// Each block adds its own table to the document directly, so the call order is the
			// page order.
			informationCommande();

			adressesCommande();

			// ligne de commande
			lignesCommandeBarbara2();

			// Must run after lignesCommandeBarbara2, which fills the article list and the amounts
			// this block sums and re-sorts.
			totalCommandeLigne();

		} catch (Exception e) {
			// An exception here skips the remaining blocks but not the close below, so a partial
			// file can still be written.
			e.printStackTrace();
		}


		// Also reached after a failed writer creation; close is the only step after the try.
		pdfDocument.close();
	}

	/**
	 * Builds the company header: the logo in the first column, an empty middle column, and the
	 * company name and postal lines in the third column. The Ajout counts give 5 rows in the logo
	 * column against 4 text lines, the last spanning 2.
	 */
	private PdfPTable societeCommande() {
		PdfPTable pdfPtable = new PdfPTable(new float[] { 48, 4, 48 });
		// initialisation en %
		pdfPtable.setWidthPercentage(100);
		PdfCellule Cel = new PdfCellule(pdfPtable);
		
		Cel.Padding(5);
		Cel.setPaddingBas(3);
		Cel.setPaddingHaut(1);
    	Cursor cursSociete = SOCSOCIETE.getNomSociete(objCommande._entete.ID_SOCIETE);
        cursSociete.moveToFirst();
        
        Image imageSociete = null;
        // Two file names differing only in case are tried, since storage paths can be
        // case-sensitive; the upper-case variant wins when both exist.
        File fLogopdf = new File(appSession.getInstance().config.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/logoPdf_"+objCommande._entete.ID_SOCIETE+".jpg");
        File fLogoPdf = new File(appSession.getInstance().config.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/logopdf_"+objCommande._entete.ID_SOCIETE+".jpg");
		// With no logo file, a blank cell of the same span keeps the three-column row layout
		// intact.
		if (!fLogopdf.exists() && !fLogoPdf.exists()) {
			Cel.Ajout(" ", 1, 5);
		} else {
			if(fLogopdf.exists())
				try {
					imageSociete = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/logoPdf_"+objCommande._entete.ID_SOCIETE+".jpg");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			else
				try {
					imageSociete = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/logopdf_"+objCommande._entete.ID_SOCIETE+".jpg");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			// Image.getInstance failures are caught above and leave the image null, so a corrupt
			// file falls back to a blank cell.
			if (imageSociete != null) {
				imageSociete.scalePercent(40);
				Cel.Ajout(imageSociete, 1, 5);
			} else {
				Cel.Ajout(" ", 1, 5);
			}
		}
		
        // Blank cell for the 4-unit middle column between logo and address.
        Cel.setCouleurFond(Color.WHITE);
        Cel.Ajout(" ", 1, 5);
        Cel.setPaddingHaut(5);
        Cel.setStyle(Font.BOLDITALIC);
        // The company label from the cursor is compared against fixed values, and each match
        // writes its own postal lines; a label matching none of them leaves the third column
        // without text.
        if(cursSociete.getString(cursSociete.getColumnIndex("SOC")).equals("001 - AUBADE PARIS")){
        	Cel.Ajout(cursSociete.getString(cursSociete.getColumnIndex("SOC")));
        	Cel.Ajout("12, rue des Exemples");
        	Cel.Ajout(" ");
        	Cel.Ajout("F-00000 EXEMPLEVILLE", 1, 2);
        	
        }
    	if(cursSociete.getString(cursSociete.getColumnIndex("SOC")).equals("002 - BELAUBADE SA")){
        	Cel.Ajout(cursSociete.getString(cursSociete.getColumnIndex("SOC")));
        	Cel.Ajout("45, avenue de l'Essai");
        	Cel.Ajout(" ");
        	Cel.Ajout("0000 ESSAIVILLE", 1, 2);
        	
        }
    	if(cursSociete.getString(cursSociete.getColumnIndex("SOC")).equals("003 - AUBADE PARIS UK LTD")){
        	Cel.Ajout(cursSociete.getString(cursSociete.getColumnIndex("SOC")));
        	Cel.Ajout("7 SAMPLE STREET");
        	Cel.Ajout("SAMPLETON AB1 2CD");
        	Cel.Ajout("SAMPLESHIRE", 1, 2);
        }
    	// This branch prints a fixed legal name instead of the label read from the cursor.
    	if(cursSociete.getString(cursSociete.getColumnIndex("SOC")).equals("004 - BELAUBADE NEDERLAND")){
        	Cel.Ajout("Voorbeeld Handel NV");
        	Cel.Ajout("Voorbeeldstraat 1");
        	Cel.Ajout(" ");
        	Cel.Ajout("0000 AA VOORBEELDSTAD", 1, 2);
        }
    	if(cursSociete.getString(cursSociete.getColumnIndex("SOC")).equals("005 - SOLAUBADE")){
        	Cel.Ajout(cursSociete.getString(cursSociete.getColumnIndex("SOC")));
        	Cel.Ajout("PLAZA DEL EJEMPLO N°1, 1° 1a");
        	Cel.Ajout(" ");
        	Cel.Ajout("00000 CIUDAD EJEMPLO", 1, 2);
        }
    	// The cursor is only read for the comparisons above, so it is closed before the table is
    	// returned.
    	cursSociete.close();
    	
		return pdfPtable;
	}
	
	/**
	 * Adds the top block: a title row with the order number, then a row holding the company header
	 * table and a four-column detail table with date, client code, client reference, season,
	 * optional delivery mode and the salesperson's name, mail and phone.
	 */
	private void informationCommande() {
		float[] colWidth = {48,4,48};
		PdfPTable Table = new PdfPTable(colWidth);
		// initialisation en %
		Table.setWidthPercentage(100);

		PdfCellule cel = new PdfCellule(Table);
		// Blank cell spanning the first two columns, so the order-number cell lands in the third
		// column; 2 + 1 fills the 48/4/48 layout.
		cel.Ajout(" ", 2, 1);
		cel.Padding(5);
		cel.setPaddingHaut(3);

		// Title cell style: semi-transparent grey fill with white bold 8-point text; the lines
		// below reset fill and text colour for later cells.
		cel.setCouleurFond(Color.argb(120, 119, 119, 119));
		cel.setStyle(Font.BOLD);
		cel.setTaillePolice(8);
		cel.setCouleurPolice(Color.WHITE);

		cel.Ajout(_activity.getMsg("msgCommande") + " N° " + objCommande._entete.ID_COMMANDE, 1, 1);

		cel.setCouleurFond(Color.WHITE);
		cel.setCouleurPolice(Color.BLACK);
		cel.Padding(2);

		// A 2-point font on a blank full-width cell gives a thin spacer row; the size goes back to
		// 8 at once so later text is unaffected.
		cel.setTaillePolice(2);
		cel.Ajout(" ", 3, 1);
		cel.setTaillePolice(8);

		// Four columns hold label/value pairs side by side, for example date label, date, client
		// label, client code.
		float[] colInfo = {30,30,20,20};
		PdfPTable rowInformation = new PdfPTable(colInfo);
		// initialisation en %
		rowInformation.setWidthPercentage(100);
		PdfCellule info = new PdfCellule(rowInformation);

		info.setCouleurFond(Color.WHITE);
		info.Padding(5);
		info.setPaddingBas(3);
		
		//Date/Client
		info.setCouleurPolice(Color.argb(120, 164, 164, 164));
		info.Ajout(_activity.getMsg("msgDate") + " : ");
		info.setCouleurPolice(Color.BLACK);

		// If the date cannot be formatted, the cell gets an empty string rather than stopping the
		// block.
		String l_Date="";
		try {
			l_Date = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		info.Ajout(l_Date);

		info.setCouleurPolice(Color.argb(120, 164, 164, 164));
		info.Ajout(_activity.getMsg("msgClientPdf") + " : ");
		info.setCouleurPolice(Color.BLACK);
		info.Ajout(objClient._informations.CODE_CLIENT);

		// With no delivery mode, the bottom padding drops to 0 from the reference and season row
		// onward; a delivery mode above zero sets it to 0 from its own row, and a non-null mode of
		// zero or less leaves the padding at 3.
		if(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON==null) {
			info.setPaddingBas(0);
		}
		//commande/saison
		info.setCouleurPolice(Color.argb(120, 164, 164, 164));
		info.Ajout(_activity.getMsg("msgRefCommandePdf") + " : ");
		info.setCouleurPolice(Color.BLACK);
		info.Ajout(objCommande._entete.CDE_REF_CLIENT, 1, 1);
		info.setCouleurPolice(Color.argb(120, 164, 164, 164));
		info.Ajout(_activity.getMsg("msgSaisonPdf") + " : ");
		info.setCouleurPolice(Color.BLACK);
		info.Ajout(ARTSAISON.getLibelleSaison(objCommande._entete.ID_SOCIETE,objCommande._entete.ID_DOMAINE_SAISON),1,1);
		
		// The delivery row is written only for a mode above zero; its value spans the remaining 3
		// columns, so label plus value fill the 4.
		if(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON!=null && objCommande._entete.ID_DOMAINE_MODE_LIVRAISON>0) {
			info.setPaddingBas(0);
			info.setCouleurPolice(Color.argb(120, 164, 164, 164));
			info.Ajout(_activity.getMsg("Livraison"));
			info.setCouleurPolice(Color.BLACK);
			info.Ajout(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON.toString(),3,1);
		}
		//vendeur
		VDRVENDEUR vendeur = new VDRVENDEUR(objCommande._entete.ID_VENDEUR);
		info.setCouleurPolice(Color.argb(120, 164, 164, 164));
		info.Ajout(_activity.getMsg("msgSuiviPdf"));
		info.setCouleurPolice(Color.BLACK);
		// Each salesperson line pairs a grey label with a value spanning 3 columns, filling one
		// full row of the four-column table.
		info.Ajout(vendeur.CODE_VENDEUR + " - " + vendeur.VDR_NOM + " " + vendeur.VDR_PRENOM,3, 1);
		
		//mail comercial
		info.setCouleurPolice(Color.argb(120, 164, 164, 164));
		info.Ajout(_activity.getMsg("msgMail") + " : ");
		info.setCouleurPolice(Color.BLACK);
		info.Ajout(vendeur.VDR_MAIL,3, 1);
		
		//Tel commercial
		info.setCouleurPolice(Color.argb(120, 164, 164, 164));
		info.Ajout(_activity.getMsg("msgMobile") + " : ");
		info.setCouleurPolice(Color.BLACK);
		info.Ajout(vendeur.VDR_TEL,3, 1);
		
		//propriete en commun de la cellule
		//encadrer false le table information
		cel.EpaisseurBord(0);
		
		//en en Tete
		cel.Ajout(societeCommande());
		// The company table goes in without borders and the blank middle cell keeps the 48/4/48
		// split; the border is set back to 1 just below for the detail table in the third column.
		cel.Ajout(" ");
		//information commande et vendeur
		cel.EpaisseurBord(1);
		cel.setPaddingBas(8);
		cel.Ajout(rowInformation);

		// ajouter toutes las tables
		try {
			// A DocumentException here is printed and the block is left out; Creer keeps going
			// with the next block.
			pdfDocument.add(Table);
		} catch (DocumentException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Adds the address block: the client's legal name across the full width, a grey row with
	 * billing and delivery labels, a thin spacer, then the billing and delivery address tables
	 * side by side with an empty middle column.
	 */
	private void adressesCommande() {

		float[] colWidth = {48,4,48};
		PdfPTable Table = new PdfPTable(colWidth);

		Table.setSpacingBefore(15);
		Table.setWidthPercentage(100);

		PdfCellule cel = new PdfCellule(Table);
		cel.setStyle(Font.BOLD);
		cel.setPaddingHaut(3);
		cel.setPaddingBas(5);
		cel.setCouleurFond(Color.WHITE);
		cel.setCouleurPolice(Color.BLACK);
		// Full-width bold row; span 3 covers the whole 48/4/48 table.
		cel.Ajout(objClient._informations.CLI_RSOCIALE, 3, 1);

		// Centred, light-grey header cells for the two address labels; the middle cell is switched
		// to white so only the outer columns look shaded.
		cel.setAlignementHorizontal(Element.ALIGN_CENTER);
		cel.setAlignementVertical(Element.ALIGN_MIDDLE);
		cel.setCouleurFond(Color.argb(120, 224, 224, 224));
		cel.setCouleurPolice(Color.argb(120, 119, 119, 119));
		cel.Ajout(_activity.getMsg("msgAdrFactPdf"));
		cel.setCouleurFond(Color.WHITE);
		cel.Ajout(" ");
		cel.setCouleurFond(Color.argb(120, 224, 224, 224));
		cel.Ajout(_activity.getMsg("msgAdrLivPdf"));
		cel.setCouleurFond(Color.WHITE);
		cel.Padding(2);

		cel.setTaillePolice(2);
		cel.Ajout(" ", 3, 1);
		cel.setTaillePolice(8);

		// A fresh cell builder on the same table starts the address row from default styling
		// instead of carrying over the centred grey header style.
		cel = new PdfCellule(Table);
		cel.EpaisseurBord(1);
		cel.Padding(5);
		// The billing table is bordered; the border is cleared for the blank middle column and set
		// back to 1 for the delivery table.
		cel.Ajout(getAdresseFacturation());
		cel.EpaisseurBord(0);

		cel.setCouleurFond(Color.WHITE);
		cel.Ajout(" ");
		cel.EpaisseurBord(1);
		cel.Padding(5);

		cel.Ajout(getAdresseLivraison());

		// ajouter toutes las tables
		try {
			pdfDocument.add(Table);
		} catch (DocumentException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Loads the line data, then builds a two-column table whose first row holds the payment mode
	 * and repeats on each page. Under it come a column-title strip and, for each family and axis
	 * group, a group title row followed by one row per model: code/colour on the left, and on the
	 * right a nested table with the model name, size labels and one row per distinct net price.
	 */
	private void lignesCommandeBarbara2() {
		
		// Loading has to come first because it can set afficherRemise, which chooses every column
		// layout below.
		chargerDonneesCommandeTarif();

		float[] tabWidth = {20,80};
		// The discount layout narrows the left column to 15 so the nested line tables have more
		// room for their extra columns.
		if (afficherRemise) {
			
			tabWidth = new float[]{ 15, 85};
		}
		
		PdfPTable Table = new PdfPTable(tabWidth);

		Table.setWidthPercentage(100);
		
		Table.setSpacingBefore(5);
		
		PdfCellule cel = new PdfCellule(Table);
		cel.Padding(5);
		// Declared before any cell is added, so the first row added, the payment-mode row, is the
		// one repeated on each page.
		Table.setHeaderRows(1);
		cel.setPaddingHaut(3);
		

		// Spans both columns; this is the repeated header row.
		cel.Ajout(_activity.getMsg("lblModePaiement") + ": " + CLIMODEPAIEMENT.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT), 2, 1);

		// The payment-conditions row appears only for a positive condition id.
		if (objCommande._entete.ID_DOMAINE_CREGLEMENT > 0){
			cel.setPaddingHaut(3);
			cel.Ajout(_activity.getMsg("lblConditionReglement") + ": " + CLICREGLEMENT.getLibConditionReglement(objCommande._entete.ID_DOMAINE_CREGLEMENT), 2, 1);	
		}
		
		cel.setCouleurFond(Color.argb(120, 119, 119, 119));
		cel.setStyle(Font.BOLD);
		cel.setCouleurPolice(Color.WHITE);

		// Seven title columns normally and nine with discounts. The titles added below match: four
		// text titles, then price and quantity (or quantity, gross price, rate and net price),
		// then the net amount.
		float[] tabWidth2 = {16, 20, 40, 8, 5, 3, 8};
		
		if (afficherRemise) {

			tabWidth2 = new float[]{14, 18, 33, 8, 3, 5, 5, 5, 9};
		}
		PdfPTable TableLigne = new PdfPTable(tabWidth2);

		TableLigne.setWidthPercentage(100);
		
		//entete des lignes
    	PdfCellule celEnteteLigne = new PdfCellule(TableLigne);
    	// Grey bold white-text style for every column title in this strip.
    	celEnteteLigne.setCouleurFond(Color.argb(120, 119, 119, 119));
    	celEnteteLigne.setStyle(Font.BOLD);
    	celEnteteLigne.setCouleurPolice(Color.WHITE);

		celEnteteLigne.setPaddingBas(3);
		celEnteteLigne.setPaddingHaut(3);
		
        celEnteteLigne.Padding(1);
        celEnteteLigne.Ajout(_activity.getMsg("msgModeleColoris"));
        celEnteteLigne.Ajout(_activity.getMsg("msgDesPdf"));
        celEnteteLigne.Ajout(_activity.getMsg("msgTaillePdf"));
        celEnteteLigne.Ajout(_activity.getMsg("msgDelaiPdf"));
        
        // Numeric column titles are right-aligned; left alignment is restored after the net-amount
        // title.
        celEnteteLigne.setAlignementHorizontal(Element.ALIGN_RIGHT);
	    // The column order differs between layouts: quantity comes before the prices with
	    // discounts and after the unit price without.
	    if (afficherRemise) {
	    	celEnteteLigne.Ajout(_activity.getMsg("msgQtePdf"));
	    	celEnteteLigne.Ajout(_activity.getMsg("msgPUBRUTPdf"));
	    	celEnteteLigne.Ajout(_activity.getMsg("msgPourcent"));
	    	celEnteteLigne.Ajout(_activity.getMsg("msgPUPdf"));
	    } else {
	    	celEnteteLigne.Ajout(_activity.getMsg("msgPUPdf"));
	    	celEnteteLigne.Ajout(_activity.getMsg("msgQtePdf"));
	    }
		celEnteteLigne.Ajout(_activity.getMsg("msgMntNetPdf"));
    	
		celEnteteLigne.setAlignementHorizontal(Element.ALIGN_LEFT);
		
		cel.Padding(0);
		// The title strip spans both outer columns with zero padding so its inner borders line up
		// with the line tables below.
		cel.Ajout(TableLigne, 2, 1);
		
		cel.setCouleurFond(Color.WHITE);
		// Blank full-width row separating the title strip from the first group.
		cel.Ajout(" ", 2, 1);

		// With no loaded articles, only the header rows are written.
		if (Article != null && Article.size() > 0){

			// GroupPdf joins family, axis, model code and colour label, so after sorting all rows
			// of a group, and within it all rows of a model, are adjacent; the group and model
			// change tests below depend on that.
			Collections.sort(Article, new sortSynthese("GroupPdf"));


			// Empty until the first group, which is how the first iteration is told apart from a
			// real group change.
			String groupeprecedent="";
			// Six columns for a variant row (variant, size quantities, delay, price, quantity,
			// amount) or eight with discounts (variant, sizes, delay, quantity, gross, rate, net,
			// amount); the model title row uses 2 cells plus a blank span of 4 or 6 to match.
			float[] tabWidth3= {20, 50, 10, 6, 4, 10};
			if (afficherRemise) {

				tabWidth3= new float[]{ 20, 39, 10, 4, 6, 6, 6, 9};

			}
			PdfPTable aLigne = null;
			PdfCellule aLigne2Cel1 = null;
			String ModelePrecedent = "";
			int nbTailles = 0;
			// Three cases per article: a new family/axis group, the same model again (extra
			// variant rows appended to the open nested table), or a new model in the same group
			// (the open table is written out and a new one begun).
			for(GrilleArticle art : Article){
				if(!groupeprecedent.equals(art.Famille + art.Axe)){
					// On a group change after the first group, the previous model's nested table
					// is written as the right-hand cell, then a spacer row with a 0.8 bottom
					// border closes the group.
					if(!groupeprecedent.equals("")){
						cel.Ajout(aLigne);
						cel.setEpaisseurBordBas(0.8f);
						cel.Ajout(" ", 2, 1);
						aLigne = new PdfPTable(tabWidth3);
						aLigne2Cel1 = new PdfCellule(aLigne);
						
						
					}else{
						aLigne = new PdfPTable(tabWidth3);
						aLigne2Cel1 = new PdfCellule(aLigne);
					}
					
					// Counts the sizes with an id above zero; for example IDTaille {3, 5, 0, 0}
					// gives 2. The loaders fill sizes from index 0 onward, so indexes 0 to
					// nbTailles-1 are the used ones.
					nbTailles = 0;
					for(Integer i : art.IDTaille){
						if(i>0)
							nbTailles++;
					}
					
					// The bottom border used for the closing spacer is reset so the group title
					// and following cells are drawn without it.
					cel.setEpaisseurBordBas(0.0f);
					
					groupeprecedent=art.Famille + art.Axe;

					cel.setCouleurPolice(Color.BLACK);
	                cel.setAlignementHorizontal(Element.ALIGN_LEFT);
	                cel.setCouleurFond(Color.argb(120, 224, 224, 224));
	                cel.setCouleurPolice(Color.argb(120, 119, 119, 119));
	                cel.setAlignementHorizontal(Element.ALIGN_CENTER);
	                // Group title row across both columns, centred on a light-grey fill; alignment
	                // and colours go back to left, white and black right after.
	                cel.Ajout(art.Famille + " - " + art.Axe, 2, 1);
	                cel.setAlignementHorizontal(Element.ALIGN_LEFT);
		            cel.setCouleurFond(Color.WHITE);
		            cel.setCouleurPolice(Color.BLACK);
		            

	                // Left-hand cell of the model row; the matching right-hand cell is the nested
	                // table written when the model or group changes, or after the loop.
	                cel.Ajout(art.CodeModele + "/" + art.LIG);
	                
	                ModelePrecedent = art.CodeModele;
				    
	                //Table Tailles
				    PdfPTable TableTaille = new PdfPTable(nbTailles);
	                TableTaille.setWidthPercentage(100);
					
	                PdfCellule celTailles = new PdfCellule(TableTaille);
	        		celTailles.setCouleurFond(Color.argb(120, 119, 119, 119));
	        		celTailles.setCouleurPolice(Color.WHITE);
	                
	                // One grey size-label cell per used size, blank where a size has no label, so
	                // the size columns line up with the quantity table in each variant row.
	                for (int i = 0; i < nbTailles; i++){
	                	if (art.Taille[i] != null){
	                		celTailles.Ajout(art.Taille[i]);
	                	} else {
	                		celTailles.Ajout(" ");
	                	}
	
	                }	                
	                // Model title row of the nested table: bold model name, then the size-label
	                // table, then a blank span filling the remaining 4 or 6 columns.
	                aLigne2Cel1.setStyle(Font.BOLD);
	                aLigne2Cel1.Ajout(art.LibelleModele);
	                aLigne2Cel1.setStyle(Font.NORMAL);
	                aLigne2Cel1.Ajout(TableTaille);
	                
					aLigne2Cel1.setAlignementHorizontal(Element.ALIGN_RIGHT);
					if (afficherRemise) {
						aLigne2Cel1.Ajout(" ", 6, 1);
					} else {
						aLigne2Cel1.Ajout(" ", 4, 1);
					}
					
					aLigne2Cel1.setAlignementHorizontal(Element.ALIGN_LEFT);
					
					// TableRow and rCellule are set up here but nothing is added through them in
					// this branch.
					PdfPTable TableRow = new PdfPTable(nbTailles);
	                TableRow.setWidthPercentage(100);
	                
	                PdfCellule rCellule = new PdfCellule(TableRow);
	                rCellule.setCouleurFond(Color.WHITE);
	                rCellule.setCouleurPolice(Color.BLACK);

					// All three lists are built over the same sizes in the same order and skip the
					// same duplicate net prices, so index n in each refers to the same price
					// variant.
					ArrayList<String> variantetarif = getVarianteTarif(art, nbTailles);
					ArrayList<String> variantetarifremise = getVarianteRemise(art, nbTailles);
					ArrayList<String> variantetarifbrut = getVarianteTarifBrut(art, nbTailles);

					// One row per distinct net price among sizes with a quantity; for example
					// Quantite {2, 3, 1} with TarifNet {"10", "10", "12"} gives a "10" row with 2,
					// 3 and a blank (quantity 5) and a "12" row with two blanks and 1 (quantity
					// 1). Prices are matched as exact strings, so equal values written differently
					// end up in separate rows.
					for (String s : variantetarif){
						// indexOf is exact here because variantetarif holds no duplicates, so it
						// gives the current row's index into the parallel gross and rate lists.
						int position = variantetarif.indexOf(s);
						aLigne2Cel1.Ajout(art.Variante);
					
						// Sums only the size quantities priced at s; this total feeds the quantity
						// column and the row amount.
						int quantite = 0;
	                    PdfPTable TableCellule3 = new PdfPTable(nbTailles);
	                    TableCellule3.setWidthPercentage(100);

	                    PdfCellule aLigne3CellTaille = new PdfCellule(TableCellule3);

						for (int i2 = 0; i2 < nbTailles; i2++){
                             // The null test comes first, so TarifNet is compared only for sizes
                             // that have a quantity; sizes with another price or no quantity get a
                             // blank cell.
                             if(art.Quantite[i2] == null || !art.TarifNet[i2].equals(s)){
                             	aLigne3CellTaille.Ajout(" ");
                             } else {
                                 aLigne3CellTaille.Ajout(art.Quantite[i2]);
                             	quantite = quantite + Integer.valueOf(art.Quantite[i2]);
                             	art.DETMONTANT[i2].floatValue();
                             }
						}
						aLigne2Cel1.Ajout(TableCellule3);
							
							
						// A delay that cannot be formatted leaves the string null, and that value
						// is passed to the cell as is.
						String dateString = null;
						try {
							dateString = scjDate.Format(_activity.getBaseContext(), art.Delai);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						aLigne2Cel1.Ajout(dateString);

						aLigne2Cel1.setAlignementHorizontal(Element.ALIGN_RIGHT);
						// The discount layout writes quantity, gross price, rate and net price,
						// matching the wider title strip.
						if (afficherRemise) {
							
							
							aLigne2Cel1.Ajout(String.valueOf(quantite));
							
							
							// The gross list holds "0" where a size had no gross tariff; such
							// entries, and null ones, are meant to print as blank.
							if (variantetarifbrut.get(position) != null  && variantetarifbrut.get(position) != "0") {
								aLigne2Cel1.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(variantetarifbrut.get(position))));
							} else {
								aLigne2Cel1.Ajout(" ");
							}
							
							// A rate of "0" or null prints a blank cell, so only real discounts
							// show a percentage.
							if (variantetarifremise.get(position) != null &&  !"0".equals(variantetarifremise.get(position))) {
								aLigne2Cel1.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(variantetarifremise.get(position))));
							} else {
								aLigne2Cel1.Ajout(" ");
							}
							
							// Net unit price of this variant row; it is the same price s used to
							// pick the quantities above.
							aLigne2Cel1.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(s)));
							
							
						} else {
							// Without discounts the order is unit price, then quantity, matching
							// the title strip.
							aLigne2Cel1.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(s)));

							aLigne2Cel1.Ajout(String.valueOf(quantite));
						}

						// Row amount is net price times the summed quantity; for example price 10
						// and quantity 5 give 50.
						aLigne2Cel1.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(s,false)*quantite));
						
						aLigne2Cel1.setAlignementHorizontal(Element.ALIGN_LEFT);
						
					}

				}else{
					// Same code as the previous article in the same group: its price rows are
					// appended to the open nested table, reusing the size count worked out when
					// the model started.
					if(ModelePrecedent.equals(art.CodeModele)){
						ArrayList<String> variantetarif = getVarianteTarif(art, nbTailles);
						ArrayList<String> variantetarifremise = getVarianteRemise(art, nbTailles);
						ArrayList<String> variantetarifbrut = getVarianteTarifBrut(art, nbTailles);

						// Same row building as in the new-group branch, so both layouts stay in
						// step with the title strip.
						for (String s : variantetarif){
							int position = variantetarif.indexOf(s);
							aLigne2Cel1.Ajout(art.Variante);
						
							int quantite = 0;
		                    PdfPTable TableCellule3 = new PdfPTable(nbTailles);
		                    TableCellule3.setWidthPercentage(100);

		                    PdfCellule aLigne3CellTaille = new PdfCellule(TableCellule3);

							for (int i2 = 0; i2 < nbTailles; i2++){
	                             if(art.Quantite[i2] == null || !art.TarifNet[i2].equals(s)){
	                             	aLigne3CellTaille.Ajout(" ");
	                             } else {
	                                 aLigne3CellTaille.Ajout(art.Quantite[i2]);
	                             	quantite = quantite + Integer.valueOf(art.Quantite[i2]);
	                             	art.DETMONTANT[i2].floatValue();
	                             }
							}
							aLigne2Cel1.Ajout(TableCellule3);
								
							
							String dateString = null;
							try {
								dateString = scjDate.Format(_activity.getBaseContext(), art.Delai);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							aLigne2Cel1.Ajout(dateString);

							aLigne2Cel1.setAlignementHorizontal(Element.ALIGN_RIGHT);

							if (afficherRemise) {

								aLigne2Cel1.Ajout(String.valueOf(quantite));

								if (variantetarifbrut.get(position) != null  && variantetarifbrut.get(position) != "0") {
									aLigne2Cel1.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(variantetarifbrut.get(position))));
								} else {
									aLigne2Cel1.Ajout(" ");
								}

								if (variantetarifremise.get(position) != null && !"0".equals(variantetarifremise.get(position))) {
									aLigne2Cel1.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(variantetarifremise.get(position))));
								} else {
									aLigne2Cel1.Ajout(" ");
								}

								aLigne2Cel1.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(s)));


							} else {
								aLigne2Cel1.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(s)));

								aLigne2Cel1.Ajout(String.valueOf(quantite));
							}

							aLigne2Cel1.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(s,false)*quantite));

							aLigne2Cel1.setAlignementHorizontal(Element.ALIGN_LEFT);
							
						}

						
					}else{

						// A new model in the same group: the open nested table becomes the right
						// cell of the previous model row before a new one is started.
						cel.Ajout(aLigne);
						aLigne = new PdfPTable(tabWidth3);
						aLigne2Cel1 = new PdfCellule(aLigne);
						
						
						// Left cell of the new model row; the model code is remembered so
						// following rows of the same model join this nested table.
						cel.Ajout(art.CodeModele + "/" + art.LIG);
						ModelePrecedent = art.CodeModele;
						
						// Size count is recomputed because a new model can use a different size
						// grid.
						nbTailles = 0;
						for(Integer i : art.IDTaille){
							if(i>0)
								nbTailles++;
						}
						
						//Table Tailles
						PdfPTable TableTaille = new PdfPTable(nbTailles);
		                TableTaille.setWidthPercentage(100);
						
		                PdfCellule celTailles = new PdfCellule(TableTaille);
		        		celTailles.setCouleurFond(Color.argb(120, 119, 119, 119));
		        		celTailles.setCouleurPolice(Color.WHITE);
		                
		                // Size-label strip for the new model, built the same way as in the
		                // group-change branch.
		                for (int i = 0; i < nbTailles; i++){
		                	if (art.Taille[i] != null){
		                		celTailles.Ajout(art.Taille[i]);
		                	} else {
		                		celTailles.Ajout(" ");
		                	}
		
		                }
		                aLigne2Cel1.setStyle(Font.BOLD);
		                aLigne2Cel1.Ajout(art.LibelleModele);
		                aLigne2Cel1.setStyle(Font.NORMAL);
		                aLigne2Cel1.Ajout(TableTaille);
						aLigne2Cel1.setAlignementHorizontal(Element.ALIGN_RIGHT);
						
						// Blank span of 6 or 4 completes the model title row to the 8 or 6 columns
						// of the nested table.
						if (afficherRemise) {
							aLigne2Cel1.Ajout(" ", 6, 1);
						} else {
							aLigne2Cel1.Ajout(" ", 4, 1);
						}
						
						aLigne2Cel1.setAlignementHorizontal(Element.ALIGN_LEFT);

						PdfPTable TableRow = new PdfPTable(nbTailles);
		                TableRow.setWidthPercentage(100);
		                
		                PdfCellule rCellule = new PdfCellule(TableRow);
		                rCellule.setCouleurFond(Color.WHITE);
		                rCellule.setCouleurPolice(Color.BLACK);

						// Parallel price, rate and gross lists for this model's variant rows,
						// indexed the same way as in the other branches.
						ArrayList<String> variantetarif = getVarianteTarif(art, nbTailles);
						ArrayList<String> variantetarifremise = getVarianteRemise(art, nbTailles);
						ArrayList<String> variantetarifbrut = getVarianteTarifBrut(art, nbTailles);

						// One row per distinct net price, matching the other two branches cell for
						// cell.
						for (String s : variantetarif){
							int position = variantetarif.indexOf(s);
							aLigne2Cel1.Ajout(art.Variante);
						
							int quantite = 0;
		                    PdfPTable TableCellule3 = new PdfPTable(nbTailles);
		                    TableCellule3.setWidthPercentage(100);

		                    PdfCellule aLigne3CellTaille = new PdfCellule(TableCellule3);

							for (int i2 = 0; i2 < nbTailles; i2++){
	                             if(art.Quantite[i2] == null || !art.TarifNet[i2].equals(s)){
	                             	aLigne3CellTaille.Ajout(" ");
	                             } else {
	                                 aLigne3CellTaille.Ajout(art.Quantite[i2]);
	                             	quantite = quantite + Integer.valueOf(art.Quantite[i2]);
	                             	art.DETMONTANT[i2].floatValue();
	                             }
							}
							aLigne2Cel1.Ajout(TableCellule3);
								
							
							String dateString = null;
							try {
								dateString = scjDate.Format(_activity.getBaseContext(), art.Delai);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							aLigne2Cel1.Ajout(dateString);

							aLigne2Cel1.setAlignementHorizontal(Element.ALIGN_RIGHT);
							
							if (afficherRemise) {
								aLigne2Cel1.Ajout(String.valueOf(quantite));

								if (variantetarifbrut.get(position) != null  && variantetarifbrut.get(position) != "0") {
									aLigne2Cel1.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(variantetarifbrut.get(position))));
								} else {
									aLigne2Cel1.Ajout(" ");
								}

								if (variantetarifremise.get(position) != null &&  !"0".equals(variantetarifremise.get(position))) {
									aLigne2Cel1.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(variantetarifremise.get(position))));
								} else {
									aLigne2Cel1.Ajout(" ");
								}

								aLigne2Cel1.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(s)));

							} else {
								aLigne2Cel1.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(s)));

								aLigne2Cel1.Ajout(String.valueOf(quantite));
							}

							aLigne2Cel1.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(s,false) * quantite));
						
							
							aLigne2Cel1.setAlignementHorizontal(Element.ALIGN_LEFT);
						}
						
					}

				}

			}
			// The last model's nested table is written only here, after the loop.
			cel.Ajout(aLigne);
		}

		// ajouter toutes las tables
		try {
			// The whole line table is added in one call; a DocumentException is printed and the
			// block is left out.
			pdfDocument.add(Table);
		} catch (DocumentException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Adds the closing block: quantity and pre-tax total boxes, a table of quantity and amount per
	 * delivery date and secondary axis, notices, order comments beside the signature image, the
	 * company conditions text, and, when requested, one or two terms images on new pages.
	 */
	private void totalCommandeLigne() {
		// Thousands grouping with at most two decimals, using the default locale's symbols; for
		// example 1234.5 prints as 1,234.5 under an English locale.
		DecimalFormat df = new DecimalFormat("##,###.##");
		// Five columns: quantity label, quantity, gap, total label, total.
		float[] colWidth = {25,12,26,25,12};
		PdfPTable Table = new PdfPTable(colWidth);

		Table.setSpacingBefore(15);
		Table.setWidthPercentage(100);

		// The label cell gets top, bottom and left borders and the value cell adds the right
		// border, so label and value look like one framed box.
		PdfCellule cel = new PdfCellule(Table);
		cel.setAlignementHorizontal(Element.ALIGN_LEFT);
		cel.setEpaisseurBordHaut(0.6f);
		cel.setEpaisseurBordBas(0.6f);
		cel.setEpaisseurBordGauche(0.6f);
		cel.Padding(5);
		cel.setPaddingHaut(3);
		cel.setCouleurFond(Color.argb(120, 119, 119, 119));
		cel.setStyle(Font.BOLD);
		cel.setCouleurPolice(Color.WHITE);
		cel.Ajout(_activity.getMsg("msgQuantitePdf"));

		cel.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cel.setEpaisseurBordHaut(0.6f);
		cel.setEpaisseurBordDroit(0.6f);
		cel.Padding(5);
		cel.setPaddingHaut(3);
		cel.setCouleurFond(Color.argb(120, 119, 119, 119));
		cel.setStyle(Font.BOLD);
		cel.setCouleurPolice(Color.WHITE);
		// Order quantity from the header, not a sum of the lines.
		cel.Ajout(df.format(objCommande._entete.CDE_QUANTITE));

		// Borders are cleared so the gap column has no frame.
		cel.setEpaisseurBordHaut(0f);
		cel.setEpaisseurBordDroit(0f);
		cel.Padding(5);
		cel.setPaddingHaut(3);
		cel.setCouleurFond(Color.WHITE);
		cel.Ajout(" ");

		// All borders are cleared, then the total label gets top, bottom and left borders like the
		// quantity label.
		cel.EpaisseurBord(0);
		cel.Padding(5);
		cel.setPaddingHaut(3);
		cel.setCouleurFond(Color.WHITE);
		cel.setAlignementHorizontal(Element.ALIGN_LEFT);
		cel.setEpaisseurBordHaut(0.6f);
		cel.setEpaisseurBordBas(0.6f);
		cel.setEpaisseurBordGauche(0.6f);
		cel.Padding(5);
		cel.setPaddingHaut(3);
		cel.setCouleurFond(Color.argb(120, 119, 119, 119));
		cel.setStyle(Font.BOLD);
		cel.setCouleurPolice(Color.WHITE);
		cel.Ajout(_activity.getMsg("msgMontantTotalPdf") + " (HT)" );

		cel.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cel.setEpaisseurBordHaut(0.6f);
		cel.setEpaisseurBordBas(0.6f);
		cel.setEpaisseurBordDroit(0.6f);
		cel.Padding(5);
		cel.setPaddingHaut(3);
		cel.setCouleurFond(Color.argb(120, 119, 119, 119));
		cel.setStyle(Font.BOLD);
		cel.setCouleurPolice(Color.WHITE);
		// montant HT remise deduite, services inclus
		Float totalht=objCommande._entete.CDE_MONTANT.floatValue()-(objCommande._entete.CDE_MONTANT.floatValue()*(objCommande._entete.CDE_TAUX_REMISE.floatValue()/100))+objCommande._entete.CDE_MONTANT_SERVICE.floatValue();
		cel.Ajout(scjNum.FormatDecimalDb(totalht));
		

		cel.EpaisseurBord(0);

		cel.Padding(5);
		cel.setPaddingHaut(3);
		cel.setCouleurFond(Color.WHITE);

		// Re-sorts the shared list by Axe2, so this must stay after the line table, which relied
		// on the GroupPdf order.
		Collections.sort(Article, new sortSynthese("Axe2"));
		// Axes are listed by first appearance after the sort, and dates by first appearance in the
		// same order.
		ArrayList<String> listAxe2 = getListeAxe2();
		ArrayList<Long> listDate = getListeDate();
		// One column for the date plus a quantity and an amount column per axis; for example two
		// axes give 5 columns.
		PdfPTable TableLivraison = new PdfPTable((listAxe2.size()*2)+1);
		TableLivraison.setSpacingBefore(15);
		TableLivraison.setWidthPercentage(100);

		PdfCellule celLivraison = new PdfCellule(TableLivraison);
		// All cells of the delivery table get 0.6 borders.
		celLivraison.EpaisseurBord(0.6f);
		celLivraison.Ajout(_activity.getMsg("msgLivraisonPdf"));

		// Header row: delivery label, then a quantity and an amount title per axis.
		for (String s : listAxe2){
			celLivraison.Ajout(_activity.getMsg("msgQtePdf") + " " + s);
			celLivraison.Ajout(_activity.getMsg("msgMntPdf") + " " + s);
		}
		// One row per distinct delay date; dates that cannot be formatted give a null cell value.
		for (Long date : listDate){
			String dateString =  null;
			try {
				dateString = scjDate.Format(_activity.getBaseContext(), date);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			celLivraison.Ajout(dateString);
			for (String s : listAxe2){
				// getMnt always returns exactly one entry, so each axis adds exactly 2 cells and
				// rows stay aligned with the header.
				for(Map.Entry<Integer, Float> entry: getMnt(date, s).entrySet()){
					celLivraison.Ajout(entry.getKey().toString());
					celLivraison.Ajout(scjNum.FormatDecimalDb(entry.getValue()));
				}
			}	
		}
		
		
		// The delivery table spans all five columns of the totals table.
		cel.Ajout(TableLivraison, 5, 1);

		cel.Ajout(" ", 5, 1);
		
		cel.setAlignementHorizontal(Element.ALIGN_LEFT);
		cel.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cel.setStyle(Font.BOLD);
		cel.Padding(5);
		cel.setPaddingHaut(3);
		// Grey bold notice across the full width; the border is then set to 0.6 and the colour
		// back to black for the comment and signature cells.
		cel.Ajout(_activity.getMsg("msgDelaiMessagePdf"), 5, 1);
		cel.EpaisseurBord(0.6f);
		cel.setCouleurPolice(Color.BLACK);
		
		
		cel.setAlignementHorizontal(Element.ALIGN_LEFT);
		
		// Comment title over 3 columns and signature title over 2 fill one row; the comment text
		// and signature image below use the same split.
		cel.Ajout(_activity.getMsg("msgCommentairePdf"), 3, 1);
		cel.setCouleurPolice(Color.BLACK);
		
		cel.setAlignementHorizontal(Element.ALIGN_LEFT);
		
				
		cel.Ajout(_activity.getMsg("msgSignaturePdf"),2, 1);
				
		// Starts with a space so the comment cell is never empty, even when the order has no
		// comments.
		String mCommentaire = " ";
		// Each comment observation is followed by a newline, so several comments stack in one
		// cell.
		Iterator itCommentaires = objCommande._commentaires.getAllValue().iterator();
		while (itCommentaires.hasNext()) {
			mCommentaire+=((CDECOMMENTAIRE) itCommentaires.next()).COM_OBSERVATION+"\n";
		}

		cel.Ajout(mCommentaire, 3, 1);
		
		// The signature is looked up by order id; a missing file or failed load leaves a blank
		// 2-column cell so the row still fills 5 columns.
		File fSignature = new File(appSession.getInstance().config.getProperty("carte_sd")+ "/SIGNATURES/" + objCommande._entete.ID_COMMANDE+".jpg");
		if (fSignature.exists()) {
			Image im;
			try {
				im = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+ "/SIGNATURES/" + objCommande._entete.ID_COMMANDE+".jpg");
			} catch (Exception e) {
				im = null;
				e.printStackTrace();
			}
			if (im != null) {
				// Scaled to 15% of its original size to fit the signature cell.
				im.scalePercent(15);

				cel.setAlignementHorizontal(Element.ALIGN_CENTER);
				cel.Ajout(im, 2, 1);
			} else {
				cel.Ajout(" ", 2, 1);
			}
		} else {
			cel.Ajout(" ", 2, 1);
		}
		cel.EpaisseurBord(0);
		cel.Ajout(" ", 5, 1);
		cel.setAlignementHorizontal(Element.ALIGN_CENTER);
		// The company name fills the conditions text; it stays a single space when no row is
		// found.
		Cursor cursSociete = SOCSOCIETE.getLibelleSociete(objCommande._entete.ID_SOCIETE);
		String lib= " ";
        if (cursSociete != null && cursSociete.getCount() > 0){
        	cursSociete.moveToFirst();
        	lib=cursSociete.getString(cursSociete.getColumnIndex("SOC_NOM"));
        }
        cursSociete.close();
		
		// #VAR1# is replaced with the company name and #CRLF# with a newline in the localised
		// conditions message.
		cel.Ajout(_activity.getMsg("msgConditionPdf0").replace("#VAR1#", lib).replace("#CRLF#", "\n"), 5, 1);

		// ajouter toutes las tables
		try {
			
			// Asks iText to move the whole totals table to the next page rather than split it,
			// when it fits on one page.
			Table.setKeepTogether(true);
			pdfDocument.add(Table);
			
			
			// The terms pages are added only when the constructor flag is set and an image file
			// exists.
			if (afficherCgv){
				
				// Language code F gives the "F_" prefix, and any other code gives "A_".
				if (PARLANGUE.getCode(appSession.getInstance().lang).equals("F")) {
					strCodeLangue = "F_";
				} else {
					strCodeLangue = "A_";
				}
				
				File fCgv;
				// Upper-case file name first, lower-case name as fallback, as with the logo.
				fCgv = new File(appSession.getInstance().config.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/CGV_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".png");
		        
		        File fcgv = new File(appSession.getInstance().config.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/cgv_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".png");
		        // The second terms page is looked for only when the first terms file exists.
		        if (fCgv.exists() || fcgv.exists()){
					 
		        	Image imageCgv;
					if(fCgv.exists())
						try {
							imageCgv = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/CGV_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".png");
						} catch (Exception e) {
							imageCgv = null;
							e.printStackTrace();
						}
					else
						try {
							imageCgv = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/cgv_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".png");
						} catch (Exception e) {
							imageCgv = null;
							e.printStackTrace();
						}

					// Single full-width column holding the image; a load failure leaves the image
					// null.
					float[] widthListCgv = {100};
					PdfPTable Table_CGV = new PdfPTable(widthListCgv);
					Table_CGV.setSpacingBefore(15);
					Table_CGV.setWidthPercentage(100);
					
					PdfCellule celCgv = new PdfCellule(Table_CGV);
					celCgv.Ajout(imageCgv);
					
					// Each terms image starts on a new page.
					pdfDocument.newPage();
					pdfDocument.add(Table_CGV);
						
					//CGV2
					
					File fCgv2;
					// Same two-name lookup for the second terms image, which goes on its own page
					// when present.
					fCgv2 = new File(appSession.getInstance().config.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/CGV2_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".png");
			        
			        File fcgv2 = new File(appSession.getInstance().config.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/cgv2_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".png");
			        if (fCgv2.exists() || fcgv2.exists()){
						 
			        	Image imageCgv2;
						if(fCgv2.exists())
							try {
								imageCgv2 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/CGV2_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".png");
							} catch (Exception e) {
								imageCgv2 = null;
								e.printStackTrace();
							}
						else
							try {
								imageCgv2 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+ "VISUELS/Articles/IMG/VIGNETTE/cgv2_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".png");
							} catch (Exception e) {
								imageCgv2 = null;
								e.printStackTrace();
							}

						float[] widthListCgv2 = {100};
						PdfPTable Table_CGV2 = new PdfPTable(widthListCgv2);
						Table_CGV2.setSpacingBefore(15);
						Table_CGV2.setWidthPercentage(100);
						
						PdfCellule celCgv2 = new PdfCellule(Table_CGV2);
						celCgv2.Ajout(imageCgv2);
						
						pdfDocument.newPage();
						pdfDocument.add(Table_CGV2);	
			        }
		        	
		        }
		        
			} 
		} catch (DocumentException e) {

			// A failure here is printed; the remaining terms pages are skipped.
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns a one-column table with the billing address. It uses the order's billing address
	 * when that record has a legal name, and otherwise the client's main address. The legal name
	 * is bold italic on the first line, then sign, three address lines and a postcode/city/country
	 * line.
	 */
	private PdfPTable getAdresseFacturation(){
		PdfPTable Table = new PdfPTable(1);
		// initialisation en %

		Table.setSpacingBefore(5);
		Table.setWidthPercentage(100);
		PdfCellule cel = new PdfCellule(Table);

		// The constructor result is never null here, so the check below turns on ADR_RSOCIALE
		// alone.
		CLICLIENTADRESSE objAdresse = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT, objCommande._entete.ID_ADRESSE_FACTURATION);
		if (objAdresse != null && objAdresse.ADR_RSOCIALE != null) {
			cel.setStyle(Font.BOLDITALIC);
			cel.setCouleurFond(Color.WHITE);
			cel.Ajout(scjChaine.Format(objAdresse.ADR_RSOCIALE, false));
			cel.setStyle(Font.NORMAL);
			cel.Ajout(scjChaine.Format(objAdresse.ADR_ENSEIGNE, false));
			cel.Ajout(scjChaine.Format(objAdresse.ADR_ADR1, false));
			cel.Ajout(scjChaine.Format(objAdresse.ADR_ADR2, false));
			cel.Ajout(scjChaine.Format(objAdresse.ADR_ADR3, false));
			// Postcode, city and country label on one line; the country id is formatted before the
			// label lookup.
			cel.Ajout(scjChaine.Format(objAdresse.ADR_CP, false) + " " + scjChaine.Format(objAdresse.ADR_VILLE, false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objAdresse.ID_DOMAINE_PAYS, false)), false) + " ");
		} else {

			// Fallback from the client record: both legal-name parts in bold, a blank line in
			// place of the sign, then the address lines.
			cel.setStyle(Font.BOLD);
			cel.setCouleurFond(Color.WHITE);
			cel.Ajout(objClient._informations.CLI_RSOCIALE + " " + objClient._informations.CLI_RSOCIALE2);
			cel.setStyle(Font.NORMAL);
			cel.Ajout(" ");
			cel.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1, false));
			cel.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2, false));
			cel.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3, false));

			cel.Ajout(scjChaine.Format(objClient._informations.CLI_CP, false) + " " + scjChaine.Format(objClient._informations.CLI_VILLE, false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS))) + " ");
		}

		return Table;  
	}

	/**
	 * Same layout as the billing table but for the delivery address id, with both legal-name parts
	 * in bold, and the same fallback to the client's own address.
	 */
	private PdfPTable getAdresseLivraison(){
		PdfPTable Table = new PdfPTable(1);
		// initialisation en %

		Table.setSpacingBefore(4);
		Table.setWidthPercentage(100);

		PdfCellule cel = new PdfCellule(Table);

		CLICLIENTADRESSE objAdresse = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT, objCommande._entete.ID_ADRESSE_LIVRAISON);
		// An address record without a legal name counts as missing, and the client's main address
		// is used instead.
		if (objAdresse != null && objAdresse.ADR_RSOCIALE != null) {
			cel.setStyle(Font.BOLD);
			cel.setCouleurFond(Color.WHITE);
			cel.Ajout(scjChaine.Format(objAdresse.ADR_RSOCIALE, false) + " " + scjChaine.Format(objAdresse.ADR_RSOCIALE2, false));
			cel.setStyle(Font.NORMAL);
			cel.Ajout(scjChaine.Format(objAdresse.ADR_ENSEIGNE, false));
			cel.Ajout(scjChaine.Format(objAdresse.ADR_ADR1, false));
			cel.Ajout(scjChaine.Format(objAdresse.ADR_ADR2, false));
			cel.Ajout(scjChaine.Format(objAdresse.ADR_ADR3, false));
			cel.Ajout(scjChaine.Format(objAdresse.ADR_CP, false) + " " + scjChaine.Format(objAdresse.ADR_VILLE, false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objAdresse.ID_DOMAINE_PAYS, false)), false) + " ");
		} else {
			cel.setStyle(Font.BOLD);
			cel.setCouleurFond(Color.WHITE);
			cel.Ajout(objClient._informations.CLI_RSOCIALE + " " + objClient._informations.CLI_RSOCIALE2);
			cel.setStyle(Font.NORMAL);
			cel.Ajout(" ");
			cel.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1, false));
			cel.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2, false));
			cel.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3, false));
			cel.Ajout(scjChaine.Format(objClient._informations.CLI_CP, false) + " " + scjChaine.Format(objClient._informations.CLI_VILLE, false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS))) + " ");
		}
		return Table;
	}
	
	/**
	 * Order matters: articles and lart first, then size grids, which fill the size slots that the
	 * tariff and quantity loaders match by size id.
	 */
	private void chargerDonneesCommandeTarif() {
		chargerListeArticles();
		chargerGrilleTaille();
		chargerGrilleTarif();
		chargerGrilleQuantitePrix();
	}

	/**
	 * Distinct Axe2 values in list order; the caller sorts by Axe2 first so the header follows
	 * that order.
	 */
	private ArrayList<String> getListeAxe2(){
		ArrayList<String> list = new ArrayList<String>();
		for(GrilleArticle article : Article){
			if(!list.contains(article.Axe2)){
				list.add(article.Axe2);
			}
		}
		return list;
	}
	
	/**
	 * Distinct delay dates in list order; Long values are compared with equals inside contains.
	 */
	private ArrayList<Long> getListeDate(){
		ArrayList<Long> list = new ArrayList<Long>();
		for(GrilleArticle article : Article){
			if(!list.contains(article.Delai)){
				list.add(article.Delai);
			}
		}
		return list;
	}
	
	/**
	 * Sums pieces and amounts of every article with the given delay and axis, and returns them as
	 * a single-entry map from piece count to amount, for example {5=120.0}; with no match the
	 * entry is {0=0.0}.
	 */
	private HashMap<Integer, Float> getMnt(Long date, String axe2){
		HashMap<Integer, Float> map = new HashMap<Integer, Float>();
		int nb=0;
		float mnt=0;
		for(GrilleArticle article : Article){
			if(article.Delai.equals(date) && article.Axe2.equals(axe2)){
				nb=nb+article.nbpiece;
				mnt=mnt+article.montant;
				Log.i("OK","DATE AXE:"+nb+"/"+mnt);
			}
		}
		// The map always has exactly one entry, so callers can read it as a pair.
		map.put(nb, mnt);
		return map;
	}

	/**
	 * Reads the order's article lines into Article and ListArticle, and builds lart from their
	 * ids. The last flag of the query is fixed at true, and the active flag is set to false for
	 * status T or R.
	 */
	private void chargerListeArticles() {
		Boolean actif = true;
		if (objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R")) {
			actif = false;
		}
		Cursor cursMesArticles = null;

		// Each cursor row becomes its own GrilleArticle; an id can repeat across rows.
		cursMesArticles = ARTARTICLE.getListArticleCommandeByAxeFam(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE, objCommande._entete.ID_DOMAINE_DEPOT, objCommande._entete.ID_DOMAINE_SAISON, actif, true);
		// With no rows, Article, ListArticle and lart keep their earlier values.
		if (cursMesArticles.getCount() != 0) {
			Article = new ArrayList<GrilleArticle>();

			int i = 0;
			cursMesArticles.moveToFirst();
			lart = "";
			do {
				GrilleArticle art = new GrilleArticle();
				art._id = cursMesArticles.getInt(cursMesArticles.getColumnIndex("_id"));
				art.Ligne = cursMesArticles.getInt(cursMesArticles.getColumnIndex("ID_LIGNE"));
				art.Grille = cursMesArticles.getInt(cursMesArticles.getColumnIndex("ID_DOMAINE_GRILLE"));
				art.Modele = cursMesArticles.getInt(cursMesArticles.getColumnIndex("ID_MODELE"));
				art.CodeModele = cursMesArticles.getString(cursMesArticles.getColumnIndex("CODE_MODELE"));
				art.LibelleModele = cursMesArticles.getString(cursMesArticles.getColumnIndex("MOD_LIBELLE_LONG"));
				art.Libelle = cursMesArticles.getString(cursMesArticles.getColumnIndex("ART_LIBELLE_LONG"));
				art.LIG = cursMesArticles.getString(cursMesArticles.getColumnIndex("CODE_COLORIS"));
				art.Code = cursMesArticles.getString(cursMesArticles.getColumnIndex("CODE_ARTICLE"));
				art.Famille = cursMesArticles.getString(cursMesArticles.getColumnIndex("LIB_FAMILLE"));
				art.Axe = cursMesArticles.getString(cursMesArticles.getColumnIndex("LIB_AXE"));
				art.Axe2 = cursMesArticles.getString(cursMesArticles.getColumnIndex("LIB_AXE2"));
				// Sort key joining family, axis, model code and colour label, so sorting groups
				// rows first by family and axis, then by model.
				art.GroupPdf = cursMesArticles.getString(cursMesArticles.getColumnIndex("LIB_FAMILLE")) + cursMesArticles.getString(cursMesArticles.getColumnIndex("LIB_AXE")) + cursMesArticles.getString(cursMesArticles.getColumnIndex("CODE_MODELE")) + cursMesArticles.getString(cursMesArticles.getColumnIndex("ART_LIBELLE_COLORIS"));
				// A parcel flag: any positive ART_COLIS value counts as true.
				art.isColis = (cursMesArticles.getInt(cursMesArticles.getColumnIndex("ART_COLIS")) > 0);
				art.Saison = objCommande._entete.ID_DOMAINE_SAISON;
				art.pathImage = appSession.getInstance().config.getProperty("carte_sd")+ "/VISUELS/Articles/IMG/VIGNETTE/" + cursMesArticles.getString(cursMesArticles.getColumnIndex("VIGNETTE"));
				art.Delai = cursMesArticles.getLong(cursMesArticles.getColumnIndex("DET_DATE_DELAI"));
				art.Variante = cursMesArticles.getString(cursMesArticles.getColumnIndex("LIBVAR"));
				
				// Each id is followed by a comma, for example "12,15,"; the trailing comma is
				// removed after the loop.
				lart = lart + art._id + ",";
				Article.add(i, art);
				// Groups rows by _id so a later cursor row for one id can update every line
				// carrying that article.
				if (ListArticle.containsKey(art._id)) {
					ListArticle.get(art._id).add(art);
				} else {
					ArrayList<GrilleArticle> mapart = new ArrayList<GrilleArticle>();
					mapart.add(art);
					ListArticle.put(art._id, mapart);
				}
				i = i + 1;
			} while (cursMesArticles.moveToNext());

			// Drops the final comma, for example "12,15," becomes "12,15".
			lart = lart.substring(0, lart.length() - 1);
		}
		cursMesArticles.close();
		
	}

	/**
	 * Fills each article's size labels and ids from a cursor whose rows come grouped by article
	 * and grid. The first row of each new (id, grid) pair goes to slot 0 and each following row to
	 * the next slot; for example rows (7, G1, S) and (7, G1, M) give Taille {S, M}.
	 */
	private void chargerGrilleTaille() {
		Cursor cursMesTailles = ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, true);

		if (cursMesTailles != null) {
			if(cursMesTailles.getCount() > 0){
				cursMesTailles.moveToFirst();
				int id, grille, i=0;
				// Both start at 0, so the first row always counts as a new pair.
				int idArtPrec=0;
				int idGrillePrec=0;
				String valeurTaille;
				int idTaille;
				do {
					
					id = cursMesTailles.getInt(cursMesTailles.getColumnIndex("_id"));
					grille  = cursMesTailles.getInt(cursMesTailles.getColumnIndex("ID_DOMAINE_GRILLE"));
					valeurTaille = cursMesTailles.getString(cursMesTailles.getColumnIndex("DOM_LIBELLE"));
					idTaille = cursMesTailles.getInt(cursMesTailles.getColumnIndex("domainetaille"));
					
					// meme article et meme grille : taille suivante
					if(id==idArtPrec && grille==idGrillePrec){
						// Every line with this id and grid gets the size at slot i; lines of the
						// same id on another grid are skipped.
						for (GrilleArticle article : ListArticle.get(id)) {
							if (grille == article.Grille) {
								article.Taille[i] = valeurTaille;
								article.IDTaille[i] = idTaille;
							}
						}
						
					}else{
						// A new pair restarts at slot 0 and becomes the reference for the rows
						// that follow.
						for (GrilleArticle article : ListArticle.get(id)) {
							if (grille == article.Grille) {
								article.Taille[0] = valeurTaille;
								article.IDTaille[0] = idTaille;
								
							}
						}
						idArtPrec=id;
						idGrillePrec=grille;
						// Reset to 0 and then raised to 1 below, so the next row of the same pair
						// goes to slot 1.
						i=0;
						
						
					}
					i=i+1;
				}while (cursMesTailles.moveToNext());
					
			}
		}
		
		cursMesTailles.close();
	}
	

	/**
	 * Sets gross, net, retail and negotiated prices and the rate for each size by matching the
	 * cursor's size id against IDTaille. Without a negotiated price, the net price is worked out
	 * from the unit price and the rate.
	 */
	private void chargerGrilleTarif() {
		Cursor cursMesTarif = ARTARTICLE.getGrilleTarif(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, objCommande._entete.ID_DOMAINE_TARIF, objCommande._entete.ID_DOMAINE_TARIF_PVC);
		// Reading starts only when getCount is above zero, so the earlier moveToFirst has no
		// effect on an empty cursor.
		cursMesTarif.moveToFirst();
		if(cursMesTarif.getCount() > 0){
			int id, grille, taille;
			int idArtPrec=0;
			int idGrillePrec=0;
			String PU, PVC, PrixNegocie, ValeurTaux;
			do {
				id = cursMesTarif.getInt(cursMesTarif.getColumnIndex("_id"));
				grille = cursMesTarif.getInt(cursMesTarif.getColumnIndex("ID_DOMAINE_GRILLE"));
				PU = cursMesTarif.getString(cursMesTarif.getColumnIndex("TAR_PU"));
				PVC = cursMesTarif.getString(cursMesTarif.getColumnIndex("TAR_PVC"));
				PrixNegocie = cursMesTarif.getString(cursMesTarif.getColumnIndex("ATS_PU"));
				ValeurTaux = cursMesTarif.getString(cursMesTarif.getColumnIndex("ATS_REMISE"));

				// sans prix negocie, le prix net est le tarif remise
				if (PrixNegocie == null || PrixNegocie.equals("0")){
					// With both rate and unit price, for example PU 50 and rate 20, the net price
					// is 50 × (1 − 0.2) = 40, stored as the float's string "40.0"; with either
					// missing, the unit price is used.
					if (ValeurTaux != null && PU != null){
						float valtaux = Float.parseFloat(ValeurTaux);

						// Any positive tariff rate switches the whole document to the discount
						// layout.
						if (valtaux > 0) {
							afficherRemise = true;
						} 
						
						PrixNegocie = String.valueOf((Float.valueOf(Float.parseFloat(PU)) * (1 - (valtaux/100))));
					} else {
						PrixNegocie = PU;
					}
				}

				// The tariff row is matched to a slot by size id, not by position, so its order
				// relative to the size grid does not matter.
				taille = cursMesTarif.getInt(cursMesTarif.getColumnIndex("taille"));

				// Both branches write the same fields; the only difference is that a new (id,
				// grid) pair is stored as the reference.
				if (id == idArtPrec && grille==idGrillePrec) {
					for (GrilleArticle article : ListArticle.get(id)) {
						if(grille==article.Grille){
							for(int i=0; i<article.IDTaille.length; i++){
								if(article.IDTaille[i] == taille){
									// Gross and retail prices go through FormatDecimalDb, while
									// net and negotiated prices stay as raw strings because the
									// line table groups and compares them as text.
									article.TarifBrut[i] = scjNum.FormatDecimalDb(PU,false);
									article.TarifNet[i] = PrixNegocie;
									article.Pvc[i] = scjNum.FormatDecimalDb(PVC,false);
									article.PrixNegocie[i] = PrixNegocie;
									article.TauxRemise[i] = ValeurTaux;
									
								}
							}
						}
					}
				} else {
					for (GrilleArticle article : ListArticle.get(id)) {
						
						if(grille==article.Grille){
							for(int i=0; i<article.IDTaille.length; i++){
								
								if(article.IDTaille[i] == taille){
									article.TarifBrut[i] = scjNum.FormatDecimalDb(PU,false);
									article.TarifNet[i] = PrixNegocie;
									article.Pvc[i] = scjNum.FormatDecimalDb(PVC,false);
									article.PrixNegocie[i] = PrixNegocie;
									article.TauxRemise[i] = ValeurTaux;
								}
							}
						}
						
					}

					idArtPrec	= id;
					idGrillePrec 		= grille;
				}
			}while (cursMesTarif.moveToNext());
		}
		cursMesTarif.close();
	}

	/**
	 * Applies each ordered quantity to the matching line, grid and size, and overwrites the net
	 * price with the line's own unit price. It also adds up per-line amounts and piece counts for
	 * the delivery totals.
	 */
	private void chargerGrilleQuantitePrix() {
		Cursor cursMesQuantites = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_COMMANDE, lart);
		cursMesQuantites.moveToFirst();
		if(cursMesQuantites.getCount()>0){
			int id, ligne, grille, taille;
			int idArtPrec=0;
			int idGrillePrec=0;
			String Quantite, Valeurgrille, PU, ValeurTaux;
			do {
				id = cursMesQuantites.getInt(cursMesQuantites.getColumnIndex("_id"));
				ligne = cursMesQuantites.getInt(cursMesQuantites.getColumnIndex("ID_LIGNE"));
				grille = cursMesQuantites.getInt(cursMesQuantites.getColumnIndex("ID_DOMAINE_GRILLE"));
				Valeurgrille = cursMesQuantites.getString(cursMesQuantites.getColumnIndex("DOM_LIBELLE"));
				Quantite = cursMesQuantites.getString(cursMesQuantites.getColumnIndex("DET_QUANTITE"));
				PU = cursMesQuantites.getString(cursMesQuantites.getColumnIndex("DET_PU"));

				ValeurTaux = cursMesQuantites.getString(cursMesQuantites.getColumnIndex("DET_TAUX_REMISE"));
				
				// A positive line discount rate also turns on the discount layout, even when the
				// tariffs had none.
				if (ValeurTaux != null) {
					float valtaux = Float.parseFloat(ValeurTaux);
					if (valtaux > 0) {
						afficherRemise = true;
					}
				}

				taille = cursMesQuantites.getInt(cursMesQuantites.getColumnIndex("taille"));
				// Both branches write the same values; the lines are matched on line id and grid
				// as well as article id, so a quantity goes only to its own order line.
				if (id == idArtPrec && grille==idGrillePrec) {
					for (GrilleArticle article : ListArticle.get(id)) {
						if(article.Ligne==ligne && article.Grille==grille){
							for(int i=0; i<article.IDTaille.length; i++){
								if(article.IDTaille[i] == taille){
									article.Taille[i] = Valeurgrille;
									article.Quantite[i] = Quantite;
									// The line's unit price replaces the tariff net price, so the
									// amounts shown use the price stored on the order line.
									article.TarifNet[i] = PU;
									article.TauxRemise[i] = ValeurTaux;
									
									// The line amount is rounded to two decimals as a string, then
									// read back and added to montant; for example quantity 3 and
									// price 12.5 give "37.50".
									String pum=String.format("%.2f", Float.valueOf(Integer.valueOf(Quantite)*Float.valueOf(PU)));
									
									// Unrounded amount per size; Integer.valueOf throws on a null
									// quantity string, so this path needs a quantity for every
									// matched size.
									article.DETMONTANT[i]= Integer.valueOf(Quantite)*Float.valueOf(article.TarifNet[i]);
									article.montant=article.montant+scjNum.Format(pum);

								}
							}
							// Pieces are counted once per matching cursor row, outside the size
							// loop, and a null quantity is skipped.
							if(Quantite!=null){
								article.nbpiece=article.nbpiece+Integer.valueOf(Quantite);
							}
						}
					}
				} else {
					for (GrilleArticle article : ListArticle.get(id)) {
						if(article.Ligne==ligne && article.Grille==grille){
							for(int i=0; i<article.IDTaille.length; i++){
								if(article.IDTaille[i] == taille){
									article.Taille[i] = Valeurgrille;
									article.Quantite[i] = Quantite;
									article.TarifNet[i] = PU;
									article.TauxRemise[i] = ValeurTaux;
									
									article.DETMONTANT[i]= Integer.valueOf(Quantite)*Float.valueOf(article.TarifNet[i]);
									String pum=String.format("%.2f", Float.valueOf(Integer.valueOf(Quantite)*Float.valueOf(PU)));
									
									article.montant=article.montant+scjNum.Format(pum);
								}
							}
							if(Quantite!=null){
								article.nbpiece=article.nbpiece+Integer.valueOf(Quantite);
							}
						}
					}
					idArtPrec = id;
					idGrillePrec = grille;
				}
			}while (cursMesQuantites.moveToNext());
		}
		cursMesQuantites.close();
	}

	/**
	 * Returns the articles whose axis and model code both equal the given values, in list order;
	 * an empty list when none match.
	 */
	private ArrayList<GrilleArticle> getListeModeleColoris(String Axe, String CodeModele){
		ArrayList<GrilleArticle> list = new ArrayList<GrilleArticle>();
		for(GrilleArticle article : Article){
			if(article.Axe.equals(Axe) && article.CodeModele.equals(CodeModele)){
				list.add(article);
			}
		}
		return list;
	}
	
	/**
	 * Distinct net prices, in size order, of the first nbTailles sizes that have both a price and
	 * a quantity; this order fixes the variant rows and the indexes of the two lists below.
	 */
	private ArrayList<String> getVarianteTarif(GrilleArticle article, int nbTailles){
		ArrayList<String> list = new ArrayList<String>();
		for(int i=0; i<nbTailles; i++){
			if(article.TarifNet[i]!=null && article.Quantite[i]!=null)
				if(!list.contains(article.TarifNet[i]))
					list.add(article.TarifNet[i]);
		}
		return list;
	}
	
	/**
	 * Gross price for each distinct net price, taken from the first size that carries that price,
	 * with "0" where the gross is null; it stays index-aligned with getVarianteTarif.
	 */
	private ArrayList<String> getVarianteTarifBrut(GrilleArticle article, int nbTailles){
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<String> listBrut = new ArrayList<String>();
		for(int i=0; i<nbTailles; i++){
			if(article.TarifNet[i]!=null && article.Quantite[i]!=null){
				if(!list.contains(article.TarifNet[i])){
					list.add(article.TarifNet[i]);
					if (article.TarifBrut[i] != null) {
						listBrut.add(article.TarifBrut[i]);
					} else {
						listBrut.add("0");
					}
				}
			}
		}
		return listBrut;
	}
	
	/**
	 * Discount rate for each distinct net price, taken from its first size, with "0" where the
	 * rate is null; it stays index-aligned with getVarianteTarif.
	 */
	private ArrayList<String> getVarianteRemise(GrilleArticle article, int nbTailles){
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<String> listBrut = new ArrayList<String>();
		for(int i=0; i<nbTailles; i++){
			if(article.TarifNet[i]!=null && article.Quantite[i]!=null){
				if(!list.contains(article.TarifNet[i])){
					list.add(article.TarifNet[i]);
					if (article.TauxRemise[i] != null) {
						listBrut.add(article.TauxRemise[i]);
					} else {
						listBrut.add("0");
					}
				}
			}
		}
		return listBrut;
	}
	
	/**
	 * For each size slot of the first article, lists the distinct net prices found at that slot
	 * across all given articles, nulls included; the map key is the slot index.
	 */
	private HashMap<Integer, ArrayList<String>> getAllTarif(ArrayList<GrilleArticle> liste){
		HashMap<Integer, ArrayList<String>> map = new HashMap<Integer, ArrayList<String>>();
		// The list must not be empty, since get(0) throws on an empty list; the slot count comes
		// from the first article's Taille array.
		GrilleArticle premier = liste.get(0);
		for(int i=0; i<premier.Taille.length; i++){
			ArrayList<String> list = new ArrayList<String>();
			for(GrilleArticle article : liste){
				if(!list.contains(article.TarifNet[i])){
					list.add(article.TarifNet[i]);
				}
			}
			map.put(i, list);
		}
		return map;
	}

}
