/*
 * Builds a PDF summary of one order with iText and writes it to the TRAVAIL folder under the
 * carte_sd setting. The constructor loads the order and its client and calls Creer at once. Creer
 * opens the document and appends four blocks in page order: the header with company and order
 * details, the billing and delivery addresses, the per-article grid, and the totals block with a
 * signature and optional terms pages. The article grid and totals read the shared Article list and
 * ListArticle map, which the loaders fill from database cursors in a fixed order: list, sizes,
 * tariffs, then quantities. Cells are added through PdfCellule helpers, whose colour, font and
 * border setters are called before each Ajout, so the order of those calls decides how each cell
 * looks.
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
import java.util.List;
import java.util.Map;

/**
 * All work happens inside the constructor. The fields below carry state from one building step to
 * the next, so methods that read Article, lart or the grid maps rely on a loader having run first.
 */
public class PdfLeeCooper {

	
	/**
	 * Order lines in display order. The field is null until chargerListeArticles finds rows, or
	 * until totalCommandeLigne sets it to an empty list.
	 */
	private ArrayList<GrilleArticle> Article;
	/**
	 * Currency label appended after the tariff and retail price row labels in each article's size
	 * grid.
	 */
	private String strSymbol="(Euro)";
	/**
	 * Inserted between the CGV prefix and the company id when the terms image file names are
	 * built.
	 */
	private String strCodeLangue = "";
	/**
	 * Comma-separated ids of the articles read by the last list loader, for example ids 5, 7, 5
	 * give "5,7,5". The size, tariff and quantity queries receive it to choose their rows. It
	 * stays null if no loader found rows.
	 */
	private String lart;
	/**
	 * Maps each article _id to every GrilleArticle sharing that id. The same article appears once
	 * per order line, so the size, tariff and quantity loaders look up the whole list and then
	 * pick elements by Grille or Ligne.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();
	/**
	 * Set to true by chargerGrilleTarif or chargerGrilleQuantitePrix as soon as one row carries a
	 * discount rate above zero. Nothing here sets it back to false.
	 */
	private Boolean afficherRemise = false;
	/**
	 * Same role as ListArticle, filled and read only by the loaders whose names end in Doublons.
	 */
	private HashMap<Integer, List<GrilleArticle>> ListArticleDoublons = new HashMap<Integer, List<GrilleArticle>>();
	
	/**
	 * Source of translated labels through getMsg, and of the Android context used to format dates.
	 */
	private scjActivity _activity;
	/**
	 * Created and opened by Creer. Every block method appends to it, so they may only run between
	 * open and close.
	 */
	private Document pdfDocument;
	/**
	 * Order loaded in the constructor; its _entete header supplies the ids, status, dates and
	 * totals used throughout.
	 */
	private COMMANDE objCommande;
	/**
	 * Client of the order, used for the client code, the name line, and as fallback when an
	 * address record has no company name.
	 */
	private CLIENT objClient;
	
	private Boolean afficherCgv;
	private Boolean _vignette;
	/**
	 * Writer bound to pdfDocument and the output file; it must exist before totalCommandeLigne
	 * runs, since that method reads its direct content.
	 */
	private PdfWriter pdfWriter;

	
	/**
	 * Loads the order first and then the client through the order's ID_CLIENT, so this order of
	 * the two loads is required. Creer runs before the constructor returns, so once the caller has
	 * the object the PDF has either been written or left untouched.
	 */
	public PdfLeeCooper(scjActivity activity, Integer idCommande,Boolean pVignette, Boolean pAfficherCgv)
	{
		this._activity = activity;
		_vignette = pVignette;
		objCommande = new COMMANDE(idCommande);
		objClient = new CLIENT(objCommande._entete.ID_CLIENT);
		afficherCgv = pAfficherCgv;
		
		Creer();
		
	}
	
	
	/**
	 * Writes the PDF only when the target file is missing or the order status is neither T nor R.
	 * For example, status T with an existing file skips everything, while status T with no file,
	 * or any other status, rebuilds the file. An exception in any block is caught and stops the
	 * blocks after it, and close then runs after the catch.
	 */
	public void Creer()
	{
		//stop si le fichier existe déja
		if(!new File(appSession.getInstance().config.getProperty("carte_sd") +  "/TRAVAIL/" +objCommande.getNomFichier() +".pdf").exists() || (!objCommande._entete.CDE_STATUT.equals("T") && !objCommande._entete.CDE_STATUT.equals("R")) )
		{
			// A4 page with margins of 30 left and right, 15 top and 40 bottom, in PDF points.
			pdfDocument  = new Document(PageSize.A4,30,30,15,40);
			
			try {
				// The writer must be attached before open so that everything added later goes to
				// carte_sd/TRAVAIL/ followed by the order's file name and .pdf.
				pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(appSession.getInstance().config.getProperty("carte_sd") +  "/TRAVAIL/" +objCommande.getNomFichier() + ".pdf"));
				// Asks PDF viewers to open the file with the outline panel shown.
				pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
				// Registers PdfPageEvent with the writer so it is called back as pages are
				// produced.
				PdfPageEvent event = new PdfPageEvent();
				pdfWriter.setPageEvent(event);
				
				pdfDocument.open();
			
				informationCommande();
				adressesCommande();
				// Loads the article data and draws the line grid. totalCommandeLigne reuses the
				// Article list this fills, so this call must come before it. The arguments hide
				// the retail price row and show each line's delivery date.
				lignesCommandeDoublons(false,true);
				
				
				totalCommandeLigne();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			pdfDocument.close();
		}
	}
	
	/**
	 * Builds the left part of the header as a three-column table sized 48, 4 and 48 percent. It
	 * receives the logo cell, a spacer cell and, for one company name only, four address lines.
	 * informationCommande nests the returned table in its own outer row.
	 */
	private PdfPTable societeCommande()
	{
		PdfCellule cellSociete;
		PdfPTable tableSociete = new PdfPTable(new float[] { 48,4,48 });   
		tableSociete.setWidthPercentage(100);
		cellSociete = new PdfCellule(tableSociete);
		cellSociete.Padding(5);
		cellSociete.setPaddingBas(3);
		cellSociete.setPaddingHaut(1);

		// Cursor for the company row. moveToFirst positions it so SOC can be read further down,
		// and it is closed once that read is done.
		Cursor cSociete = SOCSOCIETE.getNomSociete(objCommande._entete.ID_SOCIETE);
		cSociete.moveToFirst();

		// Two spellings of the logo file are accepted, differing only in letter case. The first
		// spelling wins when both files exist.
		File fichierImage =  new File(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" + objCommande._entete.ID_SOCIETE +  ".jpg");
		File fichierImagePropre =  new File(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/logopdf_" + objCommande._entete.ID_SOCIETE +  ".jpg");
		
		if(fichierImage.exists() || fichierImagePropre.exists())
		{
			Image Imagelogo = null;
			if(fichierImage.exists())
			{
				try {
					
					Imagelogo = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" + objCommande._entete.ID_SOCIETE +  ".jpg");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else
			{
				try {
					
					Imagelogo = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/logopdf_" + objCommande._entete.ID_SOCIETE +  ".jpg");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				
			// When Image.getInstance fails, Imagelogo stays null and a blank cell is added with
			// the same arguments. The table layout therefore does not depend on whether the logo
			// loaded.
			if(Imagelogo != null)
			{
				// Logo drawn at 40 percent of its natural size.
				Imagelogo.scalePercent(40);
				cellSociete.Ajout(Imagelogo,1,5);
			}
			else
			{
				cellSociete.Ajout(" ",1,5);
			}
		}
		else
		{
			cellSociete.Ajout(" ",1,5);	
		}
		cellSociete.setCouleurFond(Color.WHITE);
		// Spacer between the logo and the address side, on a white background.
		cellSociete.Ajout(" ",1,5);	
		cellSociete.setPaddingHaut(5);
		cellSociete.setStyle(Font.BOLDITALIC);
		// Only a company whose SOC label equals this exact text gets the four fixed address lines;
		// any other company leaves the address side empty.
		if(cSociete.getString(cSociete.getColumnIndex("SOC")).equals("1 - LEE COOPER FRANCE"))
		{
			cellSociete.Ajout("SOCIETE EXEMPLE SAS");
			cellSociete.Ajout("1 Rue de l'Exemple");
			cellSociete.Ajout(" ");
			cellSociete.Ajout("00000 Exempleville");
		}
		cSociete.close();
		
		return tableSociete;
	}
	/**
	 * Information concernant la commande
	 */
	private void informationCommande()
	{
		// Outer three-column table with a grey title row holding the order number, then a thin
		// spacer row, then a row with the company table, a blank column and the order details
		// table.
		PdfPTable tableauInformationCommande = new PdfPTable(new float[] { 48,4,48 });   
		tableauInformationCommande.setWidthPercentage(100);
		PdfCellule cellInfoCommande;
		cellInfoCommande = new PdfCellule(tableauInformationCommande);
		cellInfoCommande.Ajout(" ",2,1);
		cellInfoCommande.Padding(5);
		cellInfoCommande.setPaddingHaut(3);
		// Color.argb with alpha 120 gives a half-transparent grey. The same alpha is used for
		// every grey label and background in this class.
		cellInfoCommande.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellInfoCommande.setStyle(Font.BOLD);
		cellInfoCommande.setTaillePolice(8);
		cellInfoCommande.setCouleurPolice(Color.WHITE);
		cellInfoCommande.Ajout(_activity.getMsg("msgCommande")+" N\u043f\u0457\u0405 " + objCommande._entete.ID_COMMANDE ,1,1);
		cellInfoCommande.setCouleurFond(Color.WHITE);
		cellInfoCommande.setCouleurPolice(Color.BLACK);
		cellInfoCommande.Padding(2);
		// Font size 2 turns this blank row into a thin gap instead of a full text line.
		cellInfoCommande.setTaillePolice(2);
		cellInfoCommande.Ajout(" ",3,1);
		
		cellInfoCommande.setTaillePolice(8);
		

		
		// Inner four-column table sized 30, 30, 20 and 20 percent. Each pair of Ajout calls adds a
		// grey label and a black value, switching the font colour before each call.
		PdfPTable tableauInformationCommandeInformations = new PdfPTable(new float[] { 30, 30, 20, 20 });  
		tableauInformationCommandeInformations.setWidthPercentage(100);
		PdfCellule cellInfoCommandeInformations;
		cellInfoCommandeInformations = new PdfCellule(tableauInformationCommandeInformations);
		cellInfoCommandeInformations.setCouleurFond(Color.WHITE);
		cellInfoCommandeInformations.Padding(5);
		cellInfoCommandeInformations.setPaddingBas(3);
		cellInfoCommandeInformations.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellInfoCommandeInformations.Ajout(_activity.getMsg("msgDate") + " : ");
		cellInfoCommandeInformations.setCouleurPolice(Color.BLACK);
		// Stays empty when scjDate.Format throws, so a bad date shows as an empty cell instead of
		// stopping the header.
		String strDate = "";
		
		 
		
		try {
			strDate = scjDate.Format(_activity.getBaseContext(),objCommande._entete.CDE_DATE);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		cellInfoCommandeInformations.Ajout(strDate);
		
		
		cellInfoCommandeInformations.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellInfoCommandeInformations.Ajout(_activity.getMsg("msgClientPdf") + " : ");		
		cellInfoCommandeInformations.setCouleurPolice(Color.BLACK);
		cellInfoCommandeInformations.Ajout(objClient._informations.CODE_CLIENT);

		
		// Without a delivery mode the bottom padding is dropped here, before the reference and
		// season cells are added.
		if(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON == null)
		{
			cellInfoCommandeInformations.setPaddingBas(0);
		}
		
		cellInfoCommandeInformations.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellInfoCommandeInformations.Ajout(_activity.getMsg("msgRefCommandePdf") + " : ");
		cellInfoCommandeInformations.setCouleurPolice(Color.BLACK);
		cellInfoCommandeInformations.Ajout(objCommande._entete.CDE_REF_CLIENT,1,1);

		cellInfoCommandeInformations.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellInfoCommandeInformations.Ajout(_activity.getMsg("msgSaisonPdf") + " : ");		
		cellInfoCommandeInformations.setCouleurPolice(Color.BLACK);
		
		// recherche la saison par son ID
		String strSaison = ARTSAISON.getLibelleSaison(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_DOMAINE_SAISON);
		cellInfoCommandeInformations.Ajout(strSaison,1,1);
		
		
		// The delivery mode row appears only for a positive id, and it prints the raw id number.
		if(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON != null && objCommande._entete.ID_DOMAINE_MODE_LIVRAISON >0)
		{
			cellInfoCommandeInformations.setPaddingBas(0);
			cellInfoCommandeInformations.setCouleurPolice(Color.argb(120, 164, 164, 164));
			cellInfoCommandeInformations.Ajout("LIVRAISON : ");		
			cellInfoCommandeInformations.setCouleurPolice(Color.BLACK);
			cellInfoCommandeInformations.Ajout(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON.toString(),3,1);
		}
		
		

		// The end date defaults to a single space, so the range text below still has something to
		// print when the end date is zero or fails to format.
		String strDateFin = " ";
		
		if(objCommande._entete.CDE_DATE_LIVRAISON_FIN>0)
		{
		
			try {
				strDateFin = scjDate.Format(_activity.getBaseContext(),objCommande._entete.CDE_DATE_LIVRAISON_FIN.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		

		// Date range rules: a start and an end that format to the same text print once; a start
		// formatted as A and an end formatted as B print "A - B"; a zero end prints the start, " -
		// " and a blank. The row is skipped entirely when the start date is zero.
		if(objCommande._entete.CDE_DATE_LIVRAISON_DEBUT >0)
		{
			cellInfoCommandeInformations.setPaddingBas(0);
			cellInfoCommandeInformations.setCouleurPolice(Color.argb(120, 164, 164, 164));
			cellInfoCommandeInformations.Ajout(_activity.getMsg("msgDateLivPdf") + " : ");		
			cellInfoCommandeInformations.setCouleurPolice(Color.BLACK);
			
			String strDateDebut = " ";
			

			try {
				strDateDebut = scjDate.Format(_activity.getBaseContext(),objCommande._entete.CDE_DATE_LIVRAISON_DEBUT.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}	
			

			
			if(!strDateDebut.equals(strDateFin))
				cellInfoCommandeInformations.Ajout(strDateDebut +  " - " +  strDateFin,3,1);
			else
				cellInfoCommandeInformations.Ajout(strDateDebut,3,1);
		}
		

		// Salesperson of the order, read through VDRVENDEUR for its code, names, mail and phone.
		VDRVENDEUR objVendeur = new VDRVENDEUR(objCommande._entete.ID_VENDEUR);
		
		cellInfoCommandeInformations.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellInfoCommandeInformations.Ajout(_activity.getMsg("msgSuiviPdf"));		
		cellInfoCommandeInformations.setCouleurPolice(Color.BLACK);
		cellInfoCommandeInformations.Ajout(objVendeur.CODE_VENDEUR + " - " +objVendeur.VDR_NOM +" "+objVendeur.VDR_PRENOM,3,1);
		
		cellInfoCommandeInformations.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellInfoCommandeInformations.Ajout(_activity.getMsg("msgMail") + " : ");
		cellInfoCommandeInformations.setCouleurPolice(Color.BLACK);
		cellInfoCommandeInformations.Ajout(objVendeur.VDR_MAIL,3,1);
		
		cellInfoCommandeInformations.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellInfoCommandeInformations.Ajout(_activity.getMsg("msgMobile") + " : ");
		cellInfoCommandeInformations.setCouleurPolice(Color.BLACK);
		cellInfoCommandeInformations.Ajout(objVendeur.VDR_TEL,3,1);

		// Border 0 around the company table, then a blank separator cell, then border 1 and extra
		// bottom padding around the details table. These are the three cells of the outer row.
		cellInfoCommande.EpaisseurBord(0);
		cellInfoCommande.Ajout(societeCommande());

		cellInfoCommande.Ajout(" ");
		cellInfoCommande.EpaisseurBord(1);
		cellInfoCommande.setPaddingBas(8);
		cellInfoCommande.Ajout(tableauInformationCommandeInformations);
		
		
	
		// A DocumentException here is only logged, so Creer goes on to the address block.
		try {
			pdfDocument.add(tableauInformationCommande);
		} catch (DocumentException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Adresse de livraison et de facturation
	 */
	private void adressesCommande()
	{
		PdfCellule cellAdr;
		// Three-column table sized 48, 4 and 48 percent, placed 15 points below the header. It
		// holds the client name across all columns, then the billing and delivery captions around
		// a blank middle column, a thin spacer row, and finally the two address tables.
		PdfPTable tableauAdresseCommande = new PdfPTable(new float[] { 48,4,48 });  
		tableauAdresseCommande.setSpacingBefore(15);
		tableauAdresseCommande.setWidthPercentage(100);
		cellAdr = new PdfCellule(tableauAdresseCommande);

		
		cellAdr.setStyle(Font.BOLD);
		cellAdr.setPaddingHaut(3);
		cellAdr.setPaddingBas(5);
		cellAdr.setCouleurFond(Color.WHITE);
		cellAdr.setCouleurPolice(Color.BLACK);
		cellAdr.Ajout(objClient._informations.CLI_RSOCIALE,3,1);
		
		// Captions are centered on a light grey background. The background goes back to white for
		// the middle spacer and after the delivery caption.
		cellAdr.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellAdr.setAlignementVertical(Element.ALIGN_MIDDLE);
		cellAdr.setCouleurFond(Color.argb(120, 224, 224, 224));
		cellAdr.setCouleurPolice(Color.argb(120, 119, 119, 119));
		cellAdr.Ajout(_activity.getMsg("msgAdrFactPdf"));
		cellAdr.setCouleurFond(Color.WHITE);
		
		cellAdr.Ajout(" ");
		cellAdr.setCouleurFond(Color.argb(120, 224, 224, 224));
		cellAdr.Ajout(_activity.getMsg("msgAdrLivPdf"));
		cellAdr.setCouleurFond(Color.WHITE);

		cellAdr.Padding(2);
		cellAdr.setTaillePolice(2);
		cellAdr.Ajout(" ",3,1);
		
		cellAdr.setTaillePolice(8);
		
		
		// A second PdfCellule feeds the same table. The border and padding set on it apply to the
		// address cells, while the caption styles set above stay with cellAdr.
		PdfCellule cellInfoCommandeAdr = new PdfCellule(tableauAdresseCommande);
		cellInfoCommandeAdr.EpaisseurBord(1);
		cellInfoCommandeAdr.Padding(5);
		cellInfoCommandeAdr.Ajout(getAdresseFacturation());
		// Border switched off for the middle spacer, then back on for the delivery address.
		cellInfoCommandeAdr.EpaisseurBord(0);
		
		cellInfoCommandeAdr.setCouleurFond(Color.WHITE);
		
		cellInfoCommandeAdr.Ajout(" ");
		
		cellInfoCommandeAdr.EpaisseurBord(1);
		cellInfoCommandeAdr.Padding(5);
		
		cellInfoCommandeAdr.Ajout(getAdresseLivraison());
		
		
		try {
			pdfDocument.add(tableauAdresseCommande);
		} catch (DocumentException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Liste des articles de la commande
	 */
	private void lignesCommandeDoublons(Boolean pAfficherTailles, Boolean pPdfSpecific)
	{
		// Builds the article grid. It has a header row, then one row per GrilleArticle with six
		// cells: thumbnail, description, row labels, size grid, piece count and amount, followed
		// by a separator row. pAfficherTailles adds the retail price row and pPdfSpecific shows
		// each line's delivery date.
		PdfCellule cellDetail;
		// Fills Article, ListArticle and lart before anything below reads them.
		chargerDonneesDoublons();
		// Six columns sized 8, 20, 6, 53, 5 and 8 percent.
		PdfPTable tableauCommandeDetail = new PdfPTable(new float[] { 8,20,6,53,5,8 });
		tableauCommandeDetail.setWidthPercentage(100);
		tableauCommandeDetail.setSpacingBefore(5);
		cellDetail = new PdfCellule(tableauCommandeDetail);
		
		
		cellDetail.Padding(5);
		
		//desc. taille qte pu mt
		tableauCommandeDetail.setHeaderRows(1);
		cellDetail.setPaddingHaut(3);
		cellDetail.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellDetail.setStyle(Font.BOLD);
		cellDetail.setCouleurPolice(Color.WHITE);
		// The header spans add up to six columns: description over two, size over two, then
		// quantity and net amount.
		cellDetail.Ajout(_activity.getMsg("msgDesPdf"),2,1); 
		cellDetail.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellDetail.Ajout(_activity.getMsg("msgTaillePdf"),2,1);
		cellDetail.Ajout(_activity.getMsg("msgQtePdf")); 
		cellDetail.Ajout(_activity.getMsg("msgMntNetPdf")+" (HT)");
		
		cellDetail.Padding(2);
		cellDetail.setCouleurFond(Color.WHITE);
		// White spacer row across all six columns.
		cellDetail.Ajout(" ",6,1);
		
		
		
		/*
		 * ARTICLE
		 */
		if(Article != null)
		{
			// With no loaded articles the table keeps only its header and spacer rows.
			if(Article.size()>0)
			{
				// Sorting reorders the shared Article list in place; totalCommandeLigne sorts it
				// again with its own key.
				Collections.sort(Article, new sortSynthese("Saisie"));
			
				for (GrilleArticle art : Article) 
				{
					
					Log.i("ListArticleDoublons",":" + art._id +"/" + art.Ligne);
						
					// The thumbnail is shown only when enabled and the file exists. A failed load
					// still adds a blank cell, so each row keeps its six cells.
					if(_vignette)
					{
						File fichierImage =  new File(art.pathImage);
						if(fichierImage.exists()  )
						{
							try {
								Image img = Image.getInstance(art.pathImage);
								// Thumbnail drawn at 10 percent of its natural size.
								img.scalePercent(10);
								cellDetail.Ajout(img);
							} catch (Exception e) {
								cellDetail.Ajout(" ");
								e.printStackTrace();
							}
							
						}else
						{
							cellDetail.Ajout(" ");
						}
					}else
					{
						cellDetail.Ajout(" ");
					}
					cellDetail.setPaddingHaut(3);
					PdfPTable tabDescription = new PdfPTable(1);   
					tabDescription.setWidthPercentage(100);
					PdfCellule cellDescription;
					cellDescription = new PdfCellule(tabDescription);

					cellDescription.Ajout(_activity.getMsg("msgRefPdf") + " : " + art.Code);
					// The blank line keeps the description table at three rows when there is no
					// label.
					if(art.Libelle == null || art.Libelle.equals(""))
					{
						cellDescription.Ajout(" ");
					}else
					{
						cellDescription.Ajout(art.Libelle);
					}
					// Each line's date comes from its own Delai, so two lines of the same article
					// with different delays show different dates.
					if(pPdfSpecific)
					{
						String strDate = null;
						try
						{
							strDate = scjDate.Format(_activity.getBaseContext(),art.Delai);
						}catch (Exception e)
						{
							e.printStackTrace();
						}
						cellDescription.Ajout(_activity.getMsg("msgLivPdf") + " : " + strDate);
					}else
					{
						cellDescription.Ajout(" ");
					}
					
					cellDetail.Ajout(tabDescription);
					
					
					
					// Row labels for the size grid, in small type: a blank line next to the size
					// labels, then quantity, net price with strSymbol and, when requested, retail
					// price.
					PdfPTable tabQuantite = new PdfPTable(1);   
					tabQuantite.setWidthPercentage(100);
					PdfCellule cellQuantite;
					cellQuantite = new PdfCellule(tabQuantite);
					cellQuantite.setTaillePolice(5);
					cellQuantite.Ajout(" ");
					cellQuantite.Ajout(_activity.getMsg("lblqte"));
					cellQuantite.Ajout(_activity.getMsg("lbltarif")+strSymbol);
					if(pAfficherTailles)
					{
						cellQuantite.Ajout(_activity.getMsg("lblpvc") + strSymbol);
					}
					
					
					cellDetail.Ajout(tabQuantite);
					
					
					
					// The column count is the number of positive size ids. The size loader fills
					// ids from index 0 upward, so the positive ids sit at the front: ids 12, 15, 0
					// give two columns. With none, one column is kept so the table has at least
					// one.
					int nb = 0;
					for (int taille : art.IDTaille) 
					{
						if(taille > 0)
							nb++;
					}
					
					if(nb > 0)
					{
						
					}else
					{
						nb = 1;
					}
					PdfPTable tab = new PdfPTable(nb);   
					tab.setWidthPercentage(100);
					PdfCellule cell;
					cell = new PdfCellule(tab);
					cell.setTaillePolice(5);
					
					// The grid rows are each nb cells wide: size labels, quantities, net prices,
					// then retail prices when pAfficherTailles is set. Null entries print as blank
					// cells.
					for (int i = 0; i <nb; i++) 
					{
						
						if(art.Taille[i] !=null)
						{
							cell.Ajout(art.Taille[i]);
						}else
						{
							cell.Ajout(" ");
						}
					}
					
					
					for (int i = 0; i <nb; i++) 
					{
						
						if(art.Quantite[i] !=null)
						{
							cell.Ajout(art.Quantite[i]);
						}else
						{
							cell.Ajout(" ");
						}
					}
					
					
					for (int i = 0; i <nb; i++) 
					{
						
						if(art.TarifNet[i] !=null)
						{
							
							cell.Ajout(scjNum.FormatDecimalDb(art.TarifNet[i]));
						}else
						{
							cell.Ajout(" ");
						}
					}
					
					if(pAfficherTailles)
					{
						for (int i = 0; i <nb; i++) 
						{
							if(art.Pvc[i] !=null)
							{
								
								cell.Ajout(scjNum.FormatDecimalDb(art.Pvc[i]));
							}else
							{
								cell.Ajout(" ");
							}
						}
					}
					
					cellDetail.Ajout(tab);
					
					// The piece count and line amount come from the totals that the quantity
					// loader summed.
					cellDetail.setCouleurPolice(Color.BLACK);
					cellDetail.setAlignementHorizontal(Element.ALIGN_RIGHT);
					cellDetail.Ajout(String.valueOf(art.nbpiece));
					cellDetail.Ajout(scjNum.FormatDecimalDb(art.montant));
					// A bottom border is set before the empty six-column row that separates one
					// article from the next.
					cellDetail.setEpaisseurBordBas((float) 0.8);
					cellDetail.Ajout("",6,1);					
				}
			}
		}
		
		
		try {
			pdfDocument.add(tableauCommandeDetail);
		} catch (DocumentException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Builds the closing block as one five-column table sized 25, 12, 26, 25 and 12 percent. It
	 * holds the order quantity and amount, a nested table of pieces and amounts per delivery date
	 * and Axe3 value, a delay notice, comments beside a signature, then optional terms pages. It
	 * reads the Article list that lignesCommandeDoublons filled.
	 */
	private void totalCommandeLigne()
	{
		PdfCellule cellTotaux;
		pdfWriter.getDirectContent();
		
		// Pattern with thousands grouping and at most two decimals, using the default locale's
		// separators; it is used only for the order quantity.
		DecimalFormat df = new DecimalFormat("##,###.##");
		
		PdfPTable tableauTotalCommande = new PdfPTable(new float[] { 25,12,26,25,12 });   
		tableauTotalCommande.setSpacingBefore(15);
		tableauTotalCommande.setWidthPercentage(100);
		cellTotaux = new PdfCellule(tableauTotalCommande);
		cellTotaux.setAlignementHorizontal(Element.ALIGN_LEFT);
	
		// Bord 
		cellTotaux.setEpaisseurBordHaut((float) 0.6);
		cellTotaux.setEpaisseurBordBas((float) 0.6);
		cellTotaux.setEpaisseurBordGauche((float) 0.6);
		cellTotaux.Padding(5);
		cellTotaux.setPaddingHaut(3);
		cellTotaux.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellTotaux.setStyle(Font.BOLD);
		cellTotaux.setCouleurPolice(Color.WHITE);
		
		// First row: label and value pairs for the quantity and the total amount, with a blank
		// column between them. Grey cells get a 0.6 border on their outer sides only, so each pair
		// reads as one framed box.
		cellTotaux.Ajout(_activity.getMsg("msgQuantitePdf"));
		cellTotaux.setAlignementHorizontal(Element.ALIGN_RIGHT);
		// Bord 
		cellTotaux.setEpaisseurBordHaut((float) 0.6);
		cellTotaux.setEpaisseurBordDroit((float) 0.6);
		cellTotaux.Padding(5);
		cellTotaux.setPaddingHaut(3);
		cellTotaux.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellTotaux.setStyle(Font.BOLD);
		cellTotaux.setCouleurPolice(Color.WHITE);
		cellTotaux.Ajout(df.format(objCommande._entete.CDE_QUANTITE));
		// Borders are reset to zero for the white gap cell between the two pairs.
		cellTotaux.setEpaisseurBordHaut(0);
		cellTotaux.setEpaisseurBordDroit(0);
		cellTotaux.Padding(5);
		cellTotaux.setPaddingHaut(3);
		cellTotaux.setCouleurFond(Color.WHITE);
		cellTotaux.Ajout(" ");
		cellTotaux.EpaisseurBord(0);
		
		cellTotaux.Padding(5);
		cellTotaux.setPaddingHaut(3);
		cellTotaux.setCouleurFond(Color.WHITE);
		
		cellTotaux.setAlignementHorizontal(Element.ALIGN_LEFT);
		// Bord 
		cellTotaux.setEpaisseurBordHaut((float) 0.6);
		cellTotaux.setEpaisseurBordBas((float) 0.6);
		cellTotaux.setEpaisseurBordGauche((float) 0.6);
		cellTotaux.Padding(5);
		cellTotaux.setPaddingHaut(3);
		cellTotaux.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellTotaux.setStyle(Font.BOLD);
		cellTotaux.setCouleurPolice(Color.WHITE);
		cellTotaux.Ajout(_activity.getMsg("msgMontantTotalPdf"));
		
		cellTotaux.setAlignementHorizontal(Element.ALIGN_RIGHT);
		// Bord 
		cellTotaux.setEpaisseurBordHaut((float) 0.6);
		cellTotaux.setEpaisseurBordBas((float) 0.6);
		cellTotaux.setEpaisseurBordDroit((float) 0.6);
		cellTotaux.Padding(5);
		cellTotaux.setPaddingHaut(3);
		cellTotaux.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellTotaux.setStyle(Font.BOLD);
		cellTotaux.setCouleurPolice(Color.WHITE);
		// The displayed total applies the header discount and then adds services: an amount of
		// 1000, a rate of 10 and services of 15 give 1000 - 100 + 15 = 915. The sum is computed in
		// float.
		cellTotaux.Ajout((scjNum.FormatDecimalDb(Float.valueOf(objCommande._entete.CDE_MONTANT.floatValue() - (objCommande._entete.CDE_MONTANT.floatValue()*(objCommande._entete.CDE_TAUX_REMISE.floatValue()/100))+objCommande._entete.CDE_MONTANT_SERVICE.floatValue()))));

			
		// Tableau des quantités par axes 3
		if(Article == null)
			Article = new ArrayList<GrilleArticle>();
		// When Article was null it was replaced by an empty list just above, so this sort and the
		// helpers below run and produce an empty nested table. Sorting by the Axe3 key sets the
		// order in which getListeAxe3 and getListeDate report their values.
		Collections.sort(Article, new sortSynthese("Axe3"));
		
		
		// Distinct Axe3 values and delivery dates, each in first-seen order of the sorted list.
		ArrayList<String> listeAxe3 = getListeAxe3();
		ArrayList<Long> listeDate = getListeDate();

		Log.i("TOTAL", "TOTAL COMMANDE:" + listeAxe3.size());

		//table principale
		PdfPTable tableauTableauAxe3Mens = new PdfPTable(3); 
		// Nested three-column table. For each date it adds a blank row, then a bold row with the
		// date and the quantity and amount captions, then one row per Axe3 value.
		tableauTableauAxe3Mens.setSpacingBefore(15);
		tableauTableauAxe3Mens.setWidthPercentage(100);
		PdfCellule cellTableauAxe3Mens;
		cellTableauAxe3Mens = new PdfCellule(tableauTableauAxe3Mens);
		cellTableauAxe3Mens.EpaisseurBord((float) 0.6);
		
		
		for (Long Delai : listeDate) 
		{
			
			String strDate = null;
			try
			{
				strDate = scjDate.Format(_activity.getBaseContext(),Delai);
			}catch (Exception e1)
			{
				e1.printStackTrace();
			}
			
			cellTableauAxe3Mens.Ajout(" ", 3, 1);
			
			cellTableauAxe3Mens.setStyle(Font.BOLD);
			cellTableauAxe3Mens.Ajout(strDate);
			cellTableauAxe3Mens.Ajout(_activity.getMsg("msgQtePdf"));
			cellTableauAxe3Mens.Ajout(_activity.getMsg("msgMntPdf"));
			
			cellTableauAxe3Mens.setStyle(Font.NORMAL);
			// Every Axe3 value gets a row under every date, even when no article has that pair;
			// such rows show 0 pieces and a zero amount. getMnt returns a single entry keyed by
			// piece count, so the inner loop adds exactly two cells.
			for (String axe3 : listeAxe3) 
			{	
				cellTableauAxe3Mens.Ajout(axe3);
				HashMap<Integer, Float> Mnt = getMnt(Delai,axe3);
				for (Map.Entry<Integer, Float> mnt : Mnt.entrySet()) 
				{
					cellTableauAxe3Mens.Ajout(mnt.getKey().toString());
					cellTableauAxe3Mens.Ajout(scjNum.FormatDecimalDb(mnt.getValue()));
				}
			}
			
		}
		
		// The nested table spans all five columns and is followed by a blank full-width row.
		cellTotaux.Ajout(tableauTableauAxe3Mens,5,1);
		cellTotaux.Ajout(" ",5,1);
		
		// message sur les délais
		cellTotaux.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellTotaux.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellTotaux.setStyle(Font.BOLD);
		cellTotaux.Padding(5);
		cellTotaux.setPaddingHaut(3);
		cellTotaux.setCouleurFond(Color.WHITE);
		cellTotaux.Ajout(_activity.getMsg("msgDelaiMessagePdf") ,5,1);
		
		
		cellTotaux.EpaisseurBord((float) 0.6);
		
		cellTotaux.setCouleurPolice(Color.BLACK);
		cellTotaux.setAlignementHorizontal(Element.ALIGN_LEFT);
		// Comment caption over three columns and signature caption over two, matching the comment
		// and signature cells added next.
		cellTotaux.Ajout(_activity.getMsg("msgCommentairePdf") ,3,1);

		cellTotaux.setCouleurPolice(Color.BLACK);
		cellTotaux.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellTotaux.Ajout(_activity.getMsg("msgSignaturePdf"),2 ,1 );
		// Comments start with a space and each COM_OBSERVATION is followed by a newline, so two
		// comments A and B give " A\nB\n" in one cell.
		String commentaires = " ";
		for (Object commentaire : objCommande._commentaires.getAllValue()) 
		{
			commentaires += ((CDECOMMENTAIRE) commentaire).COM_OBSERVATION + "\n";
		}
		cellTotaux.Ajout(commentaires,3,1);
		
		
		
		
		

		// Signature image stored per order id. A missing or unreadable file leaves a blank
		// two-column cell, so the row stays five columns wide.
		File fichierImage =  new File(appSession.getInstance().config.getProperty("carte_sd") +  "/SIGNATURES/" + objCommande._entete.ID_COMMANDE +  ".jpg");
		
		
		if(fichierImage.exists())
		{
			Image Imagelogo = null;
			try {
				Imagelogo = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") +  "/SIGNATURES/" + objCommande._entete.ID_COMMANDE +  ".jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(Imagelogo != null)
			{
				// Signature drawn at 15 percent of its natural size and centered.
				Imagelogo.scalePercent(15);

				cellTotaux.setAlignementHorizontal(Element.ALIGN_CENTER);
				cellTotaux.Ajout(Imagelogo ,2 ,1 );
			}
			else
			{
				cellTotaux.Ajout(" ",2 ,1 );
			}
			
		}
		else
		{
			cellTotaux.Ajout(" ",2 ,1 );	
		}
		
		
		try {
			// Asks iText to keep the totals table on one page, moving it to a new page rather than
			// splitting it when it fits on one.
			tableauTotalCommande.setKeepTogether(true);
			pdfDocument.add(tableauTotalCommande);
			// Terms pages are chained: CGV2 is checked only when the CGV image exists, and CGV3
			// only when CGV2 exists. Each image goes into a one-column table on a new page. The
			// first is added at natural size, the others at 75 percent.
			if(afficherCgv)
			{
				Image imgCgv = null;
				Log.i("CGV", "First:" +  appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/CGV_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp");
				if( new File(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/CGV_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp").exists())
				{
					try {
						imgCgv = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/CGV_"  + strCodeLangue + objCommande._entete.ID_SOCIETE  + ".bmp");
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					float columnWidth2[] =   { 100 };  
					PdfPTable tableauCgv = new PdfPTable(columnWidth2);   
					tableauCgv.setSpacingBefore(15);
					tableauCgv.setWidthPercentage(100);
					PdfCellule cellCgv;
					cellCgv = new PdfCellule(tableauCgv);
					cellCgv.Ajout(imgCgv);
					
					pdfDocument.newPage();
					pdfDocument.add(tableauCgv);
					if(new File(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/CGV2_"  + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp").exists())
					{
						try {
							
							Image imgCgv2 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/CGV2_" + strCodeLangue +  objCommande._entete.ID_SOCIETE + ".bmp");
							
							
							float columnWidth3[] =   { 100 };  
							PdfPTable tableauCgv3 = new PdfPTable(columnWidth3);   
							tableauCgv3.setSpacingBefore(15);
							tableauCgv3.setWidthPercentage(100);
							PdfCellule cellCgv3;
							cellCgv3 = new PdfCellule(tableauCgv3);
							imgCgv2.scalePercent(75);
							cellCgv3.Ajout(imgCgv2);
							
							pdfDocument.newPage();
							pdfDocument.add(tableauCgv3);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						// CGV3 is still checked when loading CGV2 failed, since that failure is
						// caught just above.
						if(new File(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/CGV3_"  + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp").exists())
						{
							try {
							Image imgCgv3 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/CGV3_" + strCodeLangue +  objCommande._entete.ID_SOCIETE + ".bmp");
							
							
							float columnWidth3[] =   { 100 };  
							PdfPTable tableauCgv4 = new PdfPTable(columnWidth3);   
							tableauCgv4.setSpacingBefore(15);
							tableauCgv4.setWidthPercentage(100);
							PdfCellule cellCgv4;
							cellCgv4 = new PdfCellule(tableauCgv4);
							imgCgv3.scalePercent(75);
							cellCgv4.Ajout(imgCgv3);
							
							pdfDocument.newPage();
							pdfDocument.add(tableauCgv4);
							}catch (Exception e) {
								e.printStackTrace();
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
	 * Runs the four loaders in their required order. The list loader sets Article, ListArticle and
	 * lart; the size loader fills IDTaille; the tariff and quantity loaders match rows on those
	 * IDTaille values, and the quantity loader overwrites TarifNet last.
	 */
	private void chargerDonneesCommandeTarif()
	{
		chargerListeArticles();
		chargerGrilleTaille();
		chargerGrilleTarif();
		chargerGrilleQuantitePrix();
		
	}
	
	/**
	 * Returns a one-column table with the billing address. When the address record has
	 * ADR_RSOCIALE, the table shows its name in bold italic, its sign, three address lines, then
	 * postcode, city and country. Otherwise it shows the client's two names, a blank line in place
	 * of the sign, the client's address lines, and the postcode, city and country line.
	 */
	private PdfPTable getAdresseFacturation()
	{
		PdfPTable tableau = new PdfPTable(1); 
		tableau.setSpacingBefore(5);
		tableau.setWidthPercentage(100);
		PdfCellule cell = new PdfCellule(tableau);
		CLICLIENTADRESSE objAdresseFacturation = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT, objCommande._entete.ID_ADRESSE_FACTURATION);
		
		if(objAdresseFacturation != null)
		{
			if(objAdresseFacturation.ADR_RSOCIALE != null)
			{
				
				cell.setStyle(Font.BOLDITALIC);
				cell.setCouleurFond(Color.WHITE);
				cell.Ajout(scjChaine.Format(objAdresseFacturation.ADR_RSOCIALE,false));
				cell.setStyle(Font.NORMAL);
				cell.Ajout(scjChaine.Format(objAdresseFacturation.ADR_ENSEIGNE,false));
				cell.Ajout(scjChaine.Format(objAdresseFacturation.ADR_ADR1,false));
				cell.Ajout(scjChaine.Format(objAdresseFacturation.ADR_ADR2,false));
				cell.Ajout(scjChaine.Format(objAdresseFacturation.ADR_ADR3,false));
				// Country label looked up through PARPAYS from the address's country id.
				cell.Ajout(scjChaine.Format(objAdresseFacturation.ADR_CP,false) + " "+scjChaine.Format(objAdresseFacturation.ADR_VILLE,false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objAdresseFacturation.ID_DOMAINE_PAYS,false)),false) +" ");
			}else
			{
				cell.setStyle(Font.BOLD);
				cell.setCouleurFond(Color.WHITE);
				cell.Ajout(objClient._informations.CLI_RSOCIALE +" " + objClient._informations.CLI_RSOCIALE2);
				cell.setStyle(Font.NORMAL);
				cell.Ajout(" ");
				cell.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
				cell.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
				cell.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
				cell.Ajout(scjChaine.Format(objClient._informations.CLI_CP,false)  + " " +scjChaine.Format(objClient._informations.CLI_VILLE,false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))+" ");
			}
		}
		return tableau;
	}
	
	/**
	 * Same layout as getAdresseFacturation, but for the delivery address id. It uses 4 points of
	 * spacing before the table, shows the name in plain bold, and appends ADR_RSOCIALE2 to the
	 * name.
	 */
	private PdfPTable getAdresseLivraison()
	{
		PdfPTable tableau = new PdfPTable(1);   
		tableau.setSpacingBefore(4);
		tableau.setWidthPercentage(100);
		PdfCellule cell;
		cell = new PdfCellule(tableau);
		
		CLICLIENTADRESSE objAdresseLivraison = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT, objCommande._entete.ID_ADRESSE_LIVRAISON);
		if(objAdresseLivraison != null)
		{
			if(objAdresseLivraison.ADR_RSOCIALE != null)
			{
				cell.setStyle(Font.BOLD);
				cell.setCouleurFond(Color.WHITE);
				cell.Ajout(scjChaine.Format(objAdresseLivraison.ADR_RSOCIALE,false) + " " + scjChaine.Format(objAdresseLivraison.ADR_RSOCIALE2,false));
				cell.setStyle(Font.NORMAL);
				cell.Ajout(scjChaine.Format(objAdresseLivraison.ADR_ENSEIGNE,false));
				cell.Ajout(scjChaine.Format(objAdresseLivraison.ADR_ADR1,false));
				cell.Ajout(scjChaine.Format(objAdresseLivraison.ADR_ADR2,false));
				cell.Ajout(scjChaine.Format(objAdresseLivraison.ADR_ADR3,false));
				cell.Ajout(scjChaine.Format(objAdresseLivraison.ADR_CP,false) + " " + scjChaine.Format(objAdresseLivraison.ADR_VILLE,false) + " " +scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objAdresseLivraison.ID_DOMAINE_PAYS,false)),false)+ " ");
			
			}else
			{
				
				cell.setStyle(Font.BOLD);
				cell.setCouleurFond(Color.WHITE);
				cell.Ajout(objClient._informations.CLI_RSOCIALE+" "+objClient._informations.CLI_RSOCIALE2);
				cell.setStyle(Font.NORMAL);
				cell.Ajout(" ");
				cell.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
				cell.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
				cell.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
				cell.Ajout(scjChaine.Format(objClient._informations.CLI_CP,false)  + " " + scjChaine.Format(objClient._informations.CLI_VILLE,false)  + " " +scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS))) + " ");
			
			}
		}
		return tableau;
	}
	/**
	 * Distinct Axe3 values of Article in list order, compared with equals; A, B, A, null gives A,
	 * B, null. Article must not be null.
	 */
	private ArrayList<String> getListeAxe3()
	{
		ArrayList<String> _listeAxe3 = new ArrayList<String>();
		for (GrilleArticle art : Article) 
		{
			if(!_listeAxe3.contains(art.Axe3))
			{
				_listeAxe3.add(art.Axe3);
			}
		}
		
		return _listeAxe3;
	}
	
	/**
	 * Distinct Delai values in list order. Long values are compared with equals, so two boxed
	 * copies of the same value count once.
	 */
	private ArrayList<Long> getListeDate()
	{
		ArrayList<Long> _listeDate = new ArrayList<Long>();
		for (GrilleArticle art : Article) 
		{
			
			if(!_listeDate.contains(art.Delai))
			{
				_listeDate.add(art.Delai);
			}
		}
		
		return _listeDate;
	}
	
	/**
	 * Sums piece counts and amounts of the articles whose Delai equals pdate and whose non-null
	 * Axe3 equals pAxe, and returns them as one map entry from count to amount. For example, two
	 * matching articles with 3 and 5 pieces and amounts 30 and 50 give {8=80.0}. A null pAxe
	 * matches nothing and gives {0=0.0}.
	 */
	private HashMap<Integer, Float> getMnt(Long pdate,String pAxe)
	{
		HashMap<Integer, Float> mnt = new HashMap<Integer, Float>();
		
		Integer nbPieceAxe = 0;
		Float montantAxe = (float) 0;
		for (GrilleArticle art : Article) 
		{
			if(art.Delai.equals(pdate))
			{
				if(art.Axe3 != null)
				{
					if(art.Axe3.equals(pAxe))
					{
						nbPieceAxe+=art.nbpiece;
						montantAxe += art.montant;
						Log.i("OK", "DATE AXE:" + nbPieceAxe +"/" + montantAxe);
					}
				}
			}
		}
		
		mnt.put(nbPieceAxe, montantAxe);
		
		return mnt;
	}
	
	
	/**
	 * routines de récupérations des données
	 */
	
	private void chargerListeArticles()
	{
		// Orders with status T or R query with actif false; all other statuses query with true.
		Boolean actif = true;
		if(objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R"))
			actif=false;
				
		// With no rows, Article, lart and ListArticle stay as they were, so Article may remain
		// null.
		Cursor c = ARTARTICLE.getListArticleCommandeByAxeFam(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE, objCommande._entete.ID_DOMAINE_DEPOT, objCommande._entete.ID_DOMAINE_SAISON, actif, true);
		if (c.getCount()!=0)
		{
			Article = new ArrayList<GrilleArticle>();
			c.moveToFirst();
			// lart is rebuilt from scratch on each call that finds rows.
			lart = "";
			int j=0;
			do {
				GrilleArticle element = new GrilleArticle();
				element._id = c.getInt(c.getColumnIndex("_id"));
				element.Ligne=c.getInt(c.getColumnIndex("ID_LIGNE"));
				element.Grille=c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
				element.Modele=c.getInt(c.getColumnIndex("ID_MODELE"));
				element.CodeModele=c.getString(c.getColumnIndex("CODE_MODELE"));
				element.LibelleModele = c.getString(c.getColumnIndex("MOD_LIBELLE_LONG"));
				element.Libelle = c.getString(c.getColumnIndex("ART_LIBELLE_LONG"));
				element.LIG=c.getString(c.getColumnIndex("CODE_COLORIS"));
				element.Code=c.getString(c.getColumnIndex("CODE_ARTICLE"));
				element.Famille = c.getString(c.getColumnIndex("LIB_FAMILLE"));
				element.Axe = c.getString(c.getColumnIndex("LIB_AXE"));
				
				element.Axe2 = c.getString(c.getColumnIndex("LIB_AXE2"));
				element.Axe3 = c.getString(c.getColumnIndex("LIB_AXE3"));
				
				
				// GroupPdf joins the family, axis, model code and colour label into one key
				// string.
				element.GroupPdf = c.getString(c.getColumnIndex("LIB_FAMILLE")) +  c.getString(c.getColumnIndex("LIB_AXE")) + c.getString(c.getColumnIndex("CODE_MODELE")) + c.getString(c.getColumnIndex("ART_LIBELLE_COLORIS"));
				element.isColis = c.getInt(c.getColumnIndex("ART_COLIS")) >0;
				element.Saison = objCommande._entete.ID_DOMAINE_SAISON;
				element.pathImage = appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/" + c.getString(c.getColumnIndex("VIGNETTE"));
				element.Delai = c.getLong(c.getColumnIndex("DET_DATE_DELAI"));
				element.Variante = c.getString(c.getColumnIndex("LIBVAR"));
				// Each id is followed by a comma, and the last comma is cut after the loop, so ids
				// 5, 7, 5 give "5,7,5".
				lart += element._id+",";
				// j always equals the current size, so this appends in cursor order.
				Article.add(j, element);
				// An _id repeated on several order lines ends up with one list holding each of
				// those GrilleArticle objects.
				if(ListArticle.containsKey(element._id))
				{
					ListArticle.get(element._id).add(element);
				}
				else
				{
					List<GrilleArticle> list = new ArrayList<GrilleArticle>();
					list.add(element);
					ListArticle.put(element._id, list);
				}
				j++;
			} while (c.moveToNext());
			lart = lart.substring(0, lart.length()-1);
		}
		c.close();
	}
	
	/**
	 * Copies size labels and ids into every GrilleArticle of an article whose Grille matches the
	 * row. Rows must arrive grouped by article and grid: the first row of a group writes index 0,
	 * and later rows write 1, 2 and so on. Rows (5, grid 1, S), (5, 1, M), (5, 1, L) give Taille
	 * S, M, L at indexes 0 to 2. Each row's _id is looked up in ListArticle.
	 */
	private void chargerGrilleTaille()
	{	  
		Cursor cur = null;
		
		cur=ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, true);
		if(cur != null)
		{
			if (cur.getCount() > 0)
			{
				cur.moveToFirst();
				int idpro = 0;
				int idgridpro = 0;
				int i = 0;
				
				do
				{
					int idart = cur.getInt(cur.getColumnIndex("_id"));
					int grid=cur.getInt(cur.getColumnIndex("ID_DOMAINE_GRILLE"));
					String taillelibelle = cur.getString(cur.getColumnIndex("DOM_LIBELLE"));
					int tailleid = cur.getInt(cur.getColumnIndex("domainetaille"));
					
					// idpro and idgridpro start at 0, so a first row with id 0 and grid 0 takes
					// this branch with i at 0. It then writes index 0, just as the other branch
					// would.
					if (idart==idpro && grid==idgridpro)
					{
						for (GrilleArticle elementTaille : ListArticle.get(idart))
						{
							if (grid==elementTaille.Grille)
							{
								elementTaille.Taille[i] = taillelibelle;
								elementTaille.IDTaille[i] = tailleid;
							}
						}
					}
					else
					{
						for (GrilleArticle elementTaille : ListArticle.get(idart))
						{
							if (grid==elementTaille.Grille)
							{
								elementTaille.Taille[0] = taillelibelle;
								elementTaille.IDTaille[0] = tailleid;
							}
						}
						idpro = idart;
						idgridpro = grid;
						// i is reset to 0 and incremented below, so the next row of the same group
						// writes index 1.
						i = 0;
					}
					i++;
				}
				while (cur.moveToNext());	
			}
		}
		
		cur.close();
		
		
	}
	
	/**
	 * Fills the gross, net, retail and negotiated prices and the discount rate per size, for
	 * elements whose Grille matches. Each row is placed at the index whose IDTaille equals the
	 * row's taille. Both branches write the same values; the else branch also records the current
	 * article and grid.
	 */
	private void chargerGrilleTarif()
	{
		Cursor cur2 = ARTARTICLE.getGrilleTarif(objCommande._entete.ID_SOCIETE,lart, objCommande._entete.ID_DOMAINE_SAISON, objCommande._entete.ID_DOMAINE_TARIF,objCommande._entete.ID_DOMAINE_TARIF_PVC);
		cur2.moveToFirst();
		
		if(cur2.getCount() > 0)
		{
			int modid2=0;
			int gridid2=0;
			do
			{
				
				int modelid = cur2.getInt(cur2.getColumnIndex("_id"));
				int grilletar = cur2.getInt(cur2.getColumnIndex("ID_DOMAINE_GRILLE"));
				String tarif = cur2.getString(cur2.getColumnIndex("TAR_PU"));
				String tarifPvc = cur2.getString(cur2.getColumnIndex("TAR_PVC"));

				String tarNet = cur2.getString(cur2.getColumnIndex("ATS_PU"));
				String remise = cur2.getString(cur2.getColumnIndex("ATS_REMISE"));
				// A missing or "0" net price is derived from the gross price and the discount:
				// TAR_PU 50 with ATS_REMISE 20 gives 50 × 0.8 = 40.0, stored as the text "40.0".
				// Without a discount or gross price, the gross price is used as is.
				if(tarNet == null || tarNet.equals("0" ))
				{
					if(remise != null && tarif !=null)
					{
						Float fRemise = Float.parseFloat(remise);
						if(fRemise > 0)
							afficherRemise = true;
						fRemise /=100;
						fRemise = 1-fRemise;
							
						Float ftarif = Float.valueOf(tarif);
						tarNet = String.valueOf(ftarif * fRemise);
					}else
					{
						tarNet = tarif;
					}
				}
				
				int taille2 = cur2.getInt(cur2.getColumnIndex("taille"));
				if(modelid==modid2 && grilletar==gridid2)
				{
					for (GrilleArticle elementTarif : ListArticle.get(modelid))
					{
						if (grilletar==elementTarif.Grille)
						{
							for (int j=0;j<elementTarif.IDTaille.length;j++)
							{
								if(elementTarif.IDTaille[j] == taille2)
								{
									
									elementTarif.TarifBrut[j] = scjNum.FormatDecimalDb(tarif,false);
									elementTarif.TarifNet[j] = tarNet;
									elementTarif.Pvc[j] = scjNum.FormatDecimalDb(tarifPvc,false);
									elementTarif.PrixNegocie[j] = tarNet;
									elementTarif.TauxRemise[j] = remise;
								}
							}
						}
					}
				}
				else
				{
					for (GrilleArticle elementTarif : ListArticle.get(modelid))
					{
						if (grilletar==elementTarif.Grille)
						{
							
							for (int j=0;j<elementTarif.IDTaille.length;j++)
							{
								if(elementTarif.IDTaille[j] == taille2)
								{
									elementTarif.TarifBrut[j] = scjNum.FormatDecimalDb(tarif,false);
									elementTarif.TarifNet[j] = tarNet;
									elementTarif.Pvc[j] = scjNum.FormatDecimalDb(tarifPvc,false);
									elementTarif.PrixNegocie[j] = tarNet;
									elementTarif.TauxRemise[j] = remise;
								}
							}
						}
					}
					modid2=	modelid;
					gridid2=grilletar;
				}
			}
			while (cur2.moveToNext());
		}
		cur2.close();
		
	}
	
	
	/**
	 * Applies ordered quantities per order line. Rows match elements by Ligne and Grille and match
	 * sizes by IDTaille, so the same article on two lines keeps separate quantities. For matched
	 * sizes it overwrites Taille with DOM_LIBELLE and TarifNet with DET_PU, replacing what
	 * chargerGrilleTarif put there, and adds quantity × price to montant. It must run after
	 * chargerGrilleTaille so that IDTaille is filled.
	 */
	private void chargerGrilleQuantitePrix()
	{
		Cursor cur4 = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_COMMANDE,lart);
		cur4.moveToFirst();
		
		if(cur4.getCount() >0)
		{
			int modelid=0;
			int gridid=0;
			do
			{
				int modelid4 = cur4.getInt(cur4.getColumnIndex("_id"));
				int ligid4 = cur4.getInt(cur4.getColumnIndex("ID_LIGNE"));
				int gridid4=cur4.getInt(cur4.getColumnIndex("ID_DOMAINE_GRILLE"));
				String taille4 = cur4.getString(cur4.getColumnIndex("DOM_LIBELLE"));
				String quantity = cur4.getString(cur4.getColumnIndex("DET_QUANTITE"));
				String prixUnitaire = cur4.getString(cur4.getColumnIndex("DET_PU"));
				String remise = cur4.getString(cur4.getColumnIndex("DET_TAUX_REMISE"));
				
				// Any positive per-line discount rate also turns afficherRemise on.
				if(remise != null)
				{
					if(Float.parseFloat(remise) > 0)
						afficherRemise = true;
				}
				
				int taillediff = cur4.getInt(cur4.getColumnIndex("taille"));
				if(modelid4==modelid && gridid4==gridid)
				{					
			    	for (GrilleArticle elementquantite : ListArticle.get(modelid4))
						{
							if (elementquantite.Ligne == ligid4 && elementquantite.Grille == gridid4)
							{
								for (int j=0;j<elementquantite.IDTaille.length;j++)
								{
									if(elementquantite.IDTaille[j] == taillediff)
									{
										elementquantite.Taille[j] = taille4;
										elementquantite.Quantite[j] = quantity;
										elementquantite.TarifNet[j] = prixUnitaire;
										elementquantite.TauxRemise[j] = remise;
										// The line amount is formatted to two decimals by
										// String.format and converted back by scjNum.Format before
										// it is added; quantity 3 at 12.5 adds 37.5 to montant.
										Object mnt = (Integer.valueOf(quantity)*Float.valueOf(prixUnitaire));
										String strmnt = String.format("%.2f", mnt);
										elementquantite.DETMONTANT[j] = Integer.valueOf(quantity)*Float.valueOf(elementquantite.TarifNet[j]);
										elementquantite.montant += scjNum.Format(strmnt);
									}
								}
								// nbpiece grows once per matching line row, even when no size
								// index matched.
								if( quantity !=null)
									elementquantite.nbpiece +=Integer.valueOf(quantity);
							}
						}
				}
				else
				{
					for (GrilleArticle elementquantite : ListArticle.get(modelid4))
					{
						if (elementquantite.Ligne == ligid4 && elementquantite.Grille == gridid4)
						{
							for (int j=0;j<elementquantite.IDTaille.length;j++)
							{
								if(elementquantite.IDTaille[j] == taillediff)
								{
									elementquantite.Taille[j] = taille4;
									elementquantite.Quantite[j] = quantity;
									elementquantite.TarifNet[j] = prixUnitaire;
									elementquantite.TauxRemise[j] = remise;
									elementquantite.DETMONTANT[j] = Integer.valueOf(quantity)*Float.valueOf(elementquantite.TarifNet[j]);
									Object mnt = (Integer.valueOf(quantity)*Float.valueOf(prixUnitaire));
									String strmnt = String.format("%.2f", mnt);
									elementquantite.montant += scjNum.Format(strmnt);
								}
							}
							if( quantity !=null)
								elementquantite.nbpiece +=Integer.valueOf(quantity);
						}
					}
					modelid=	modelid4;
					gridid=gridid4;
				}
				
			}
			while (cur4.moveToNext());
		}
	cur4.close();
		
	}
	
	
	/**
	 * Returns the Article entries that have both the given Axe and the given CodeModele, in
	 * Article order.
	 */
	private ArrayList<GrilleArticle> getListeModeleColoris(String pAxe, String pCodeModele)
	{
		ArrayList<GrilleArticle> listeAxeMod = new ArrayList<GrilleArticle>();
		
		for (GrilleArticle art : Article)
		{
			if(art.Axe.equals(pAxe) && art.CodeModele.equals(pCodeModele))
			{
				listeAxeMod.add(art);
			}
		}
		return listeAxeMod;
	}
	
	/**
	 * Same loader sequence as chargerDonneesCommandeTarif; like it, it runs the loaders that fill
	 * ListArticle, not the ones suffixed Doublons.
	 */
	private void chargerDonneesDoublons()
	{
		chargerListeArticles();
		chargerGrilleTaille();
		chargerGrilleTarif();
		chargerGrilleQuantitePrix();
		
	}
	
	/**
	 * Variant of chargerListeArticles that uses getListArticleCommande. Article is always replaced
	 * with a new list, even when no rows come back, and the elements go into ListArticleDoublons.
	 * LIG takes the colour label rather than the colour code, and the family, axis, GroupPdf and
	 * variant fields are left unset.
	 */
	private void chargerListeArticlesDoublons()
	{
		Boolean actif = true;
		if(objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R"))
			actif=false;
				
		Cursor c = ARTARTICLE.getListArticleCommande(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE, objCommande._entete.ID_DOMAINE_DEPOT, objCommande._entete.ID_DOMAINE_SAISON, actif, true);
		Article = new ArrayList<GrilleArticle>();
		if(c !=null)
		{
			if(c.getCount() >0)
			{
				c.moveToFirst();
				lart = "";
				int j=0;
				do {
					GrilleArticle element = new GrilleArticle();
					element._id = c.getInt(c.getColumnIndex("_id"));
					element.Ligne=c.getInt(c.getColumnIndex("ID_LIGNE"));
					element.Grille=c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
					element.Modele=c.getInt(c.getColumnIndex("ID_MODELE"));
					element.CodeModele=c.getString(c.getColumnIndex("CODE_MODELE"));
					element.LibelleModele = c.getString(c.getColumnIndex("MOD_LIBELLE_LONG"));
					element.Libelle = c.getString(c.getColumnIndex("ART_LIBELLE_LONG"));
					element.LIG=c.getString(c.getColumnIndex("ART_LIBELLE_COLORIS"));
					element.Code=c.getString(c.getColumnIndex("CODE_ARTICLE"));
					
					element.isColis = c.getInt(c.getColumnIndex("ART_COLIS")) >0;
					element.Saison = objCommande._entete.ID_DOMAINE_SAISON;
					element.pathImage = appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/" + c.getString(c.getColumnIndex("VIGNETTE"));
					element.Delai = c.getLong(c.getColumnIndex("DET_DATE_DELAI"));
					
					Log.i("ARTICLE", "ligne:" + element._id +"/" + element.Ligne);
					
					lart+=element._id+",";
					Article.add(j, element);
					if(ListArticleDoublons.containsKey(element._id))
					{
						ListArticleDoublons.get(element._id).add(element);
						Log.i("ART", ":" + element._id +"/" + element.Ligne);
					}
					else
					{
						List<GrilleArticle> list = new ArrayList<GrilleArticle>();
						list.add(element);
						Log.i("ART", ":" + element._id +"/" + element.Ligne);
						ListArticleDoublons.put(element._id, list);
					}
					j++;
				} while (c.moveToNext());
				c.close();
				lart = lart.substring(0, lart.length()-1);
			}
		}
	}
	
	/**
	 * Same grouping rules as chargerGrilleTaille, taking the label from CODE_TAILLE and writing
	 * into ListArticleDoublons.
	 */
	private void chargerGrilleTailleDoublons()
	{	  
		Cursor cur = null;
		
		cur=ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, true);
		if(cur != null)
		{
			if (cur.getCount() > 0)
			{
				cur.moveToFirst();
				int idpro = 0;
				int idgridpro = 0;
				int i = 0;
				
				do
				{
					int idart = cur.getInt(cur.getColumnIndex("_id"));
					int grid=cur.getInt(cur.getColumnIndex("ID_DOMAINE_GRILLE"));
					String taillelibelle = cur.getString(cur.getColumnIndex("CODE_TAILLE"));
					int tailleid = cur.getInt(cur.getColumnIndex("domainetaille"));
					
	
					if (idart==idpro && grid==idgridpro)
					{
						for (GrilleArticle elementTaille : ListArticleDoublons.get(idart))
						{
							if (grid==elementTaille.Grille)
							{
								elementTaille.Taille[i] = taillelibelle;
								elementTaille.IDTaille[i] = tailleid;
							}
						}
						
					}
					else
					{
						for (GrilleArticle elementTaille : ListArticleDoublons.get(idart))
						{
							if (grid==elementTaille.Grille)
							{
								elementTaille.Taille[0] = taillelibelle;
								elementTaille.IDTaille[0] = tailleid;
							}
						}
						idpro = idart;
						idgridpro = grid;
						i = 0;
					}
					i++;
				}
				while (cur.moveToNext());	
			}
		}
		
		cur.close();
		
		
	}
	
	
	/**
	 * Same matching as chargerGrilleQuantitePrix, but against ListArticleDoublons. The label comes
	 * from CODE_TAILLE, the amount is added without two-decimal rounding, DETMONTANT is not
	 * filled, and afficherRemise is not touched.
	 */
	private void chargerGrilleQuantitePrixDoublons()
	{
		Cursor cur4 = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_COMMANDE,lart);
		if(cur4 != null)
		{
			if(cur4.getCount() >0)
			{
				cur4.moveToFirst();
				int modelid=0;
				int gridid=0;
				do
				{
					int modelid4 = cur4.getInt(cur4.getColumnIndex("_id"));
					int ligid4 = cur4.getInt(cur4.getColumnIndex("ID_LIGNE"));
					int gridid4=cur4.getInt(cur4.getColumnIndex("ID_DOMAINE_GRILLE"));
					String taille4 = cur4.getString(cur4.getColumnIndex("CODE_TAILLE"));
					String quantity = cur4.getString(cur4.getColumnIndex("DET_QUANTITE"));
					String prixUnitaire = cur4.getString(cur4.getColumnIndex("DET_PU"));
					String remise = cur4.getString(cur4.getColumnIndex("DET_TAUX_REMISE"));
					int taillediff = cur4.getInt(cur4.getColumnIndex("taille"));
					if(modelid4==modelid && gridid4==gridid)
					{					
				    	for (GrilleArticle elementquantite : ListArticleDoublons.get(modelid4))
							{
								if (elementquantite.Ligne == ligid4 && elementquantite.Grille == gridid4)
								{
									for (int j=0;j<elementquantite.IDTaille.length;j++)
									{
										if(elementquantite.IDTaille[j] == taillediff)
										{
											elementquantite.Taille[j] = taille4;
											elementquantite.Quantite[j] = quantity;
											elementquantite.TarifNet[j] = prixUnitaire;
											elementquantite.TauxRemise[j] = remise;
											elementquantite.montant += (Integer.valueOf(quantity)*Float.valueOf(elementquantite.TarifNet[j]));
										}
									}
									if( quantity !=null)
										elementquantite.nbpiece +=Integer.valueOf(quantity);
								}
							}
					}
					else
					{
						for (GrilleArticle elementquantite : ListArticleDoublons.get(modelid4))
						{
							if (elementquantite.Ligne == ligid4 && elementquantite.Grille == gridid4)
							{
								for (int j=0;j<elementquantite.IDTaille.length;j++)
								{
									if(elementquantite.IDTaille[j] == taillediff)
									{
										elementquantite.Taille[j] = taille4;
										elementquantite.Quantite[j] = quantity;
										elementquantite.TarifNet[j] = prixUnitaire;
										elementquantite.TauxRemise[j] = remise;
										elementquantite.montant += Integer.valueOf(quantity)*Float.valueOf(elementquantite.TarifNet[j]);
									}
								}
								if( quantity !=null)
									elementquantite.nbpiece +=Integer.valueOf(quantity);
							}
						}
						modelid=	modelid4;
						gridid=gridid4;
					}
					
					
				}
				while (cur4.moveToNext());
			}
		}
	cur4.close();
		
	}
	
	/**
	 * Distinct net prices among the first pNbTaille sizes that have both a net price and a
	 * quantity, in size order; TarifNet 10, 10, 12 with all quantities set give 10, 12.
	 */
	private ArrayList<String> getVarianteTarif(GrilleArticle pGrille, int pNbTaille)
	{
		ArrayList<String> _listeVariante = new ArrayList<String>();
		for (int i = 0; i < pNbTaille; i++)
		{
			if(pGrille.TarifNet[i] != null && pGrille.Quantite[i] != null)
			{
				if(!_listeVariante.contains(pGrille.TarifNet[i]))
				{
					_listeVariante.add(pGrille.TarifNet[i]);
				}
			}
		}
		
		return _listeVariante;
	}
	
	/**
	 * Parallel to getVarianteTarif: for each distinct net price it records the gross price of the
	 * size where that net price first appears, or "0" if that gross price is null. For example,
	 * TarifNet 10, 10, 12 with TarifBrut 15, null, 16 give 15, 16.
	 */
	private ArrayList<String> getVarianteTarifBrut(GrilleArticle pGrille, int pNbTaille)
	{
		ArrayList<String> _listeVariante = new ArrayList<String>();
		ArrayList<String> _listeTarifBrut = new ArrayList<String>();
		for (int i = 0; i < pNbTaille; i++)
		{
			if(pGrille.TarifNet[i] != null && pGrille.Quantite[i] != null)
			{
				if(!_listeVariante.contains(pGrille.TarifNet[i]))
				{
					_listeVariante.add(pGrille.TarifNet[i]);
					if(pGrille.TarifBrut[i] != null)
						_listeTarifBrut.add(pGrille.TarifBrut[i]);
					else
						_listeTarifBrut.add("0");
				}
			}
		}
		
		return _listeTarifBrut;
	}
	
	/**
	 * Same walk as getVarianteTarifBrut but returning discount rates, with "0" when a rate is
	 * missing. Its entries line up by index with the output of getVarianteTarif.
	 */
	private ArrayList<String> getVarianteRemise(GrilleArticle pGrille, int pNbTaille)
	{
		ArrayList<String> _listeVariante = new ArrayList<String>();
		ArrayList<String> _listeTarifRemise = new ArrayList<String>();
		for (int i = 0; i < pNbTaille; i++)
		{
			if(pGrille.TarifNet[i] != null && pGrille.Quantite[i] != null)
			{
				if(!_listeVariante.contains(pGrille.TarifNet[i]))
				{
					_listeVariante.add(pGrille.TarifNet[i]);
					if(pGrille.TauxRemise[i] != null)
						_listeTarifRemise.add(pGrille.TauxRemise[i]);
					else
						_listeTarifRemise.add("0");
				}
			}
		}
		
		return _listeTarifRemise;
	}
	
	/**
	 * For each size index of the first element's Taille array, lists the distinct TarifNet values
	 * across all elements at that index, with null kept once. The list must not be empty, since
	 * its first element sets the index range. Two elements with 10 and 12 at index 0 give 0 ->
	 * [10, 12].
	 */
	private HashMap<Integer, ArrayList<String>> getAllTarif(ArrayList<GrilleArticle> liste)
	{
		GrilleArticle objDefaut = liste.get(0);
		HashMap<Integer, ArrayList<String>> mapTarif = new HashMap<Integer, ArrayList<String>>();
		for (int i = 0; i < objDefaut.Taille.length; i++)
		{
			ArrayList<String> _listeVariante = new ArrayList<String>();
			for (GrilleArticle elementQuantite : liste)
			{
				if(!_listeVariante.contains(elementQuantite.TarifNet[i]))
				{
					_listeVariante.add(elementQuantite.TarifNet[i]);
				}
			}
			mapTarif.put(i, _listeVariante);
		}
		return mapTarif;
	}
}
