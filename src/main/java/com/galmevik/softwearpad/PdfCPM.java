/*
 * Builds an A4 PDF order form for one order with iText and writes it under the configured storage
 * root in the TRAVAIL folder, named after the order. Building the object starts the whole process:
 * the constructor loads the order and its client, then calls Creer. Creer opens the document and
 * adds four sections in a fixed top-to-bottom order: the order header with the company block, the
 * billing and delivery addresses, the order lines, and the totals with comments, signature and
 * optional terms pages. The line section first runs four loaders in a required order; they share
 * the Article list, the ListArticle map and the lart id string, and they also set afficherRemise,
 * which changes the column widths. For orders with status T or R whose file already exists, the
 * file is left as it is.
 */
package com.galmevik.softwearpad;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.BarcodeEAN;
import com.itextpdf.text.pdf.PdfContentByte;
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
import java.util.List;

@SuppressLint("UseSparseArrays") 
public class PdfCPM 
{
	/**
	 * The writer is kept as a field because lignesCommandes needs it to build a PdfContentByte for
	 * the barcode images.
	 */
	private PdfWriter pdfWriter;
	/**
	 * Shared by every section method; each one adds its table here, so the call order in Creer is
	 * the order of the page content.
	 */
	private Document pdfDocument;
	
    /**
     * Flat list of order rows filled by chargerListeArticles; it stays null when the article query
     * returns no rows, and lignesCommandes tests for that before printing lines.
     */
    private ArrayList<GrilleArticle> Article;    
	
    /**
     * lart holds the article ids joined by commas (ids 12 and 40 give "12,40") and is passed to
     * the size, tariff and quantity queries; strCodeLangue is set only when the terms pages are
     * built.
     */
    private String lart,strCodeLangue ="";
    private COMMANDE objCommande;
    private CLIENT objClient;
  
    @SuppressLint("UseSparseArrays")
	private HashMap<Integer,List<GrilleArticle>> ListArticle =new HashMap<Integer,List<GrilleArticle>>();
    /**
     * When true, totalCommandeLigne appends up to two terms images, each on its own page.
     */
    private Boolean afficherCgv;
    private scjActivity _activity;
    /**
     * Starts false and is only ever set to true by the tariff and quantity loaders when a positive
     * discount rate is found; it is never reset.
     */
    private Boolean afficherRemise=false;
   
    /**
     * The PDF file is written as a side effect of construction, because Creer runs here once the
     * order, the client and the terms flag are set.
     */
    public PdfCPM(scjActivity activity,Integer key,Boolean cgv)  
    {
        _activity = activity;
    	objCommande= new COMMANDE(key);
    	objClient = new CLIENT(objCommande._entete.ID_CLIENT);
    	afficherCgv=cgv;
    	Creer();
    }

    
	
    /**
     * Each section method adds its own table straight to the open document, so swapping these
     * calls would reorder the printed page.
     */
    public void Creer()      
    {
    	// The existence check and the writer at 88 build the same path from the storage root, so a
    	// change to one must be made in both.
    	File fileTravail = new File(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/"+objCommande.getNomFichier()+".pdf");			
    	// An existing file is reused only for statuses T and R; every other status rebuilds the
    	// PDF on each call and overwrites the file.
    	if ((fileTravail.exists() &&(objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R"))))
    	{
    	
    	}	
    	else
    	{	
	    	// iText takes the margins in the order left, right, top, bottom, so this gives 30
	    	// points on each side, 15 at the top and 40 at the bottom.
	    	pdfDocument = new Document(PageSize.A4, 30, 30, 15, 40);      
	    	try
	    	{
			pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/"+objCommande.getNomFichier()+".pdf")); 
			// Makes PDF viewers open the document with the outline panel shown.
			pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
	        // The page event is attached before open so it is already in place when the first page
	        // starts.
	        PdfPageEvent event = new PdfPageEvent();
	        pdfWriter.setPageEvent(event);            
	        pdfDocument.open();
	        informationCommande();
	        adressesCommande();
	        lignesCommandes();
	        totalCommandeLigne();
	    	}catch(Exception e){e.printStackTrace();}
			// close runs after the try, so it also runs when an exception has been caught and
			// printed partway through the build.
			pdfDocument.close();
    	}	
	}
    
   /**
    * Returns a three-column table (48/4/48): the logo cell, a narrow spacer and the company
    * address cell; informationCommande places it inside its own table.
    */
   private PdfPTable societeCommande()
	{
		PdfPTable table = new PdfPTable(new float[] {48,4,48});
		table.setWidthPercentage(100); 	
		Cursor c;
		PdfCellule mcell = new PdfCellule(table);
		mcell.Padding(5);
		mcell.setPaddingBas(3);
        mcell.setPaddingHaut(1);
	
		c =  SOCSOCIETE.getNomSociete(objCommande._entete.ID_SOCIETE);
		// The company name is read from the first row, so this relies on the query returning at
		// least one row.
		c.moveToFirst();
		/*** NOM DE LA SOCIETE **/			
		Image imglogocDom=null;
		// Two file names are tried, "logoPdf_" and "logopdf_" followed by the company id, because
		// the file system tells upper and lower case apart; the first spelling wins when both
		// exist.
		File fichierlogo,fichierlogoMinu;
		fichierlogo= new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_"+objCommande._entete.ID_SOCIETE+".jpg");
		fichierlogoMinu= new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_"+objCommande._entete.ID_SOCIETE+".jpg");
		
		if(fichierlogo.exists()||(fichierlogoMinu.exists()))
		{
			Log.i("LOGO","EXISTE");
			if (fichierlogo.exists()) 
			{
				try {
					imglogocDom = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_"+objCommande._entete.ID_SOCIETE+".jpg");
				} catch (Exception e) {e.printStackTrace();}
			}
			else 
			{
				try {
					imglogocDom = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_"+objCommande._entete.ID_SOCIETE+".jpg");
				} catch (Exception e) {e.printStackTrace();}
			}
			// The logo is drawn at half its natural size.
			if (imglogocDom != null) imglogocDom.scalePercent(50);
		
		// A blank cell stands in when the image could not be loaded, so the logo column is filled
		// in every case.
		if (imglogocDom != null) mcell.Ajout(imglogocDom,1,5); else mcell.Ajout(" ",1,5);
		
		}
		else 
		{
			Log.i("LOGO","N'EXISTE PAS");
			mcell.Ajout(" ",1,5);
		}
		// The colour, padding and style are set before the address cell so they apply to the text
		// added after them.
		mcell.setCouleurFond(Color.WHITE);
		mcell.Ajout(" ",1,5);
		mcell.setPaddingHaut(5);
		mcell.setStyle(Font.BOLDITALIC);
		// The address block is chosen by an exact match on the SOC column; when no literal
		// matches, nothing is added here and only the closing blank cell follows.
		if (c.getString(c.getColumnIndex("SOC")).equals("001 - AUBADE PARIS")) 
		{
	
			mcell.Ajout(c.getString(c.getColumnIndex("SOC")));
			mcell.Ajout("1, rue de l'Exemple");
			mcell.Ajout(" ");          
			mcell.Ajout("F-00001 VILLE",1,2);
		
		}
		
		if (c.getString(c.getColumnIndex("SOC")).equals("002 - BELAUBADE SA")) 
		{
			mcell.Ajout(c.getString(c.getColumnIndex("SOC")));
			mcell.Ajout("2, avenue de l'Exemple");
			mcell.Ajout(" ");          
			mcell.Ajout("0002 VILLE",1,2);
			
		}		
		
		if (c.getString(c.getColumnIndex("SOC")).equals("003 - AUBADE PARIS UK LTD")) 
		{
	
			mcell.Ajout(c.getString(c.getColumnIndex("SOC")));
			mcell.Ajout("3 EXAMPLE STREET");
			mcell.Ajout("EXAMPLE TOWN AB1 2CD");  
			mcell.Ajout("COUNTY",1,2);
		}
		
		if (c.getString(c.getColumnIndex("SOC")).equals("004 - BELAUBADE NEDERLAND")) 
		{
			// This branch prints a fixed first line instead of the SOC value.
			mcell.Ajout("Exemple NV");
			mcell.Ajout("Voorbeeldstraat 4");
			mcell.Ajout(" ");          
			mcell.Ajout("0004 AA PLAATS",1,2);
		
		}
		if (c.getString(c.getColumnIndex("SOC")).equals("005 - SOLAUBADE")) 
		{
			mcell.Ajout(c.getString(c.getColumnIndex("SOC")));
			mcell.Ajout("PLAZA EJEMPLO N\u00b05");
			mcell.Ajout(" ");          
			mcell.Ajout("00005 CIUDAD",1,2);
		
		}
		if (c.getString(c.getColumnIndex("SOC")).equals("01 - ADCL")) 
		{
			mcell.Ajout(c.getString(c.getColumnIndex("SOC")));
			mcell.Ajout("6, rue de l'Exemple");
			mcell.Ajout("00006 Ville");
			mcell.Ajout("Tel: 00.00.00.00.00");
			mcell.Ajout("Fax: 00.00.00.00.01");
		
		}
		// Closing blank cell added after whichever address block matched.
		mcell.Ajout(" ",1,5);
		// The cursor stays open until all the SOC comparisons above are done.
		c.close();
		return table;					
	}   
   
	/**
	 * Builds the header block: a grey title with the order number, a thin spacer row, then the
	 * company block beside a four-column table with date, client, reference, season, delivery mode
	 * and seller details.
	 */
	private void informationCommande()
	{

		PdfPTable table = new PdfPTable(new float[] {48,4,48});
		table.setWidthPercentage(100); 	
		PdfCellule mcell = new PdfCellule(table);
		//Cellule vide pour l'encadrement du bloc table
		mcell.Ajout(" ",2,1);

		mcell.Padding(5);
		mcell.setPaddingHaut(3);
				
		// An alpha of 120 out of 255 makes the grey background partly transparent; the same value
		// is used for every grey cell in this class.
		mcell.setCouleurFond(Color.argb(120, 119, 119, 119)); /* définition du fond gris*/
		mcell.setStyle(Font.BOLD);
		mcell.setTaillePolice(8);
		mcell.setCouleurPolice(Color.WHITE);
		mcell.Ajout(_activity.getMsg("msgCommande")+" N° "+objCommande._entete.ID_COMMANDE,1,1);
		
		mcell.setCouleurFond(Color.WHITE); /* définition du fond blanc*/
		
		mcell.setCouleurPolice(Color.BLACK);
		mcell.Padding(2);
		// A blank row with font size 2 spans all three columns and serves as a thin spacer.
		mcell.setTaillePolice(2);
		mcell.Ajout(" ",3,1);
		
		/**** DATE *******/
		mcell.setTaillePolice(8);		 
		// Cells fill table2 from left to right as label/value pairs, so date and client make the
		// first row of four cells and reference and season make the second.
		PdfPTable table2 = new PdfPTable(new float[] {30,30,20,20});
		table2.setWidthPercentage(100); 	
		 
		PdfCellule mcell22 = new PdfCellule(table2);
		mcell22.setCouleurFond(Color.WHITE); /* définition du fond blanc*/
		mcell22.Padding(5);
		mcell22.setPaddingBas(3);
		mcell22.setCouleurPolice(Color.argb(120, 164, 164, 164));
		mcell22.Ajout(_activity.getMsg("msgDate")+" : ");	
		mcell22.setCouleurPolice(Color.BLACK);
		String Libelle = "";
		// If date formatting throws, Libelle stays empty and an empty cell keeps the pair aligned.
		try {Libelle = scjDate.Format(_activity.getBaseContext() , objCommande._entete.CDE_DATE);} catch (Exception e) {e.printStackTrace();}
		mcell22.Ajout(Libelle);
		/**** CLIENT ****/
		mcell22.setCouleurPolice(Color.argb(120, 164, 164, 164));
		mcell22.Ajout(_activity.getMsg("msgClientPdf")+" : ");	
		mcell22.setCouleurPolice(Color.BLACK);
		mcell22.Ajout(objClient._informations.CODE_CLIENT);							 	
		
		/**** REF COMMANDE ****/	
		if (objCommande._entete.ID_DOMAINE_MODE_LIVRAISON ==null)
		{
			// With no delivery mode, bottom padding drops to 0 from the reference row onward; with
			// a mode that is zero or negative, it stays at 3.
			mcell22.setPaddingBas(0);
		}
		
		
		mcell22.setCouleurPolice(Color.argb(120, 164, 164, 164));
		mcell22.Ajout(_activity.getMsg("msgRefCommandePdf")+" : ");	
		mcell22.setCouleurPolice(Color.BLACK);
		mcell22.Ajout(objCommande._entete.CDE_REF_CLIENT,1,1);

								
		/**** SAISON ****/
		mcell22.setCouleurPolice(Color.argb(120, 164, 164, 164));
		mcell22.Ajout(_activity.getMsg("msgSaisonPdf")+" : ");	
		mcell22.setCouleurPolice(Color.BLACK);
		mcell22.Ajout(ARTSAISON.getLibelleSaison(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_DOMAINE_SAISON),1,1);
	
		/**** Mode Livraison ******/
		if (objCommande._entete.ID_DOMAINE_MODE_LIVRAISON != null && objCommande._entete.ID_DOMAINE_MODE_LIVRAISON > 0)
		{
			mcell22.setPaddingBas(0);
			mcell22.setCouleurPolice(Color.argb(120, 164, 164, 164));
			mcell22.Ajout(_activity.getMsg("Livraison"));	
			mcell22.setCouleurPolice(Color.BLACK);			
			mcell22.Ajout(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON.toString(),3,1);
			
		}
		
		//***** VENDEUR**************			
		VDRVENDEUR objVendeur = new VDRVENDEUR(objCommande._entete.ID_VENDEUR);	
		mcell22.setCouleurPolice(Color.argb(120, 164, 164, 164));			   
		mcell22.Ajout(_activity.getMsg("msgSuiviPdf"));				  
		mcell22.setCouleurPolice(Color.BLACK); 			  						
		mcell22.Ajout(objVendeur.CODE_VENDEUR+" - "+objVendeur.VDR_NOM+" "+objVendeur.VDR_PRENOM,3,1);
		mcell22.setCouleurPolice(Color.argb(120, 164, 164, 164));					   
		mcell22.Ajout(_activity.getMsg("msgMail")+" : ");	
		mcell22.setCouleurPolice(Color.BLACK); 			  						
		mcell22.Ajout(objVendeur.VDR_MAIL,3,1);
		mcell22.setCouleurPolice(Color.argb(120, 164, 164, 164));			   				  
		mcell22.Ajout(_activity.getMsg("msgMobile")+" : ");	
		mcell22.setCouleurPolice(Color.BLACK); 			  						
		mcell22.Ajout(objVendeur.VDR_TEL,3,1);		

		// The company block goes in without a border, then the spacer, then the bordered info
		// table with 8 points of bottom padding, which completes the third row of the outer table.
		mcell.EpaisseurBord(0f);
		mcell.Ajout(societeCommande());
		mcell.Ajout(" ");
		mcell.EpaisseurBord(1f);
		mcell.setPaddingBas(8);
		mcell.Ajout(table2);
		
		
		
		
		// A DocumentException is printed and this section is then missing from the PDF, but Creer
		// goes on with the next sections.
		try {
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Builds the address section: the client name across the full width, the billing and delivery
	 * headings in light grey, a thin spacer, then the two address tables side by side with an
	 * empty middle column.
	 */
	private void adressesCommande()
	{
		PdfPTable table = new PdfPTable(new float[] {48,4,48});
		table.setSpacingBefore(15f);
        table.setWidthPercentage(100);              
		
		PdfCellule mcell = new PdfCellule(table);
		mcell.setStyle(Font.BOLD);
		mcell.setPaddingHaut(3);
        mcell.setPaddingBas(5);
		/***** Création du nom du client  ************/

		mcell.setCouleurFond(Color.WHITE); /* définition du fond blanc*/
		mcell.setCouleurPolice(Color.BLACK);
		// Added while the bold style is set and before the centering below, so the name cell keeps
		// the default alignment.
		mcell.Ajout(objClient._informations.CLI_RSOCIALE,3,1);
		// Alignment is changed after the name cell, so it applies to the headings and the cells
		// that follow.
		mcell.setAlignementHorizontal(Element.ALIGN_CENTER); 
	    mcell.setAlignementVertical(Element.ALIGN_MIDDLE);
		mcell.setCouleurFond(Color.argb(120, 224, 224, 224)); /* définition du fond gris clair*/
		mcell.setCouleurPolice(Color.argb(120, 119, 119, 119));
		mcell.Ajout(_activity.getMsg("msgAdrFactPdf"));		
		mcell.setCouleurFond(Color.WHITE); 
		mcell.Ajout(" ");
		mcell.setCouleurFond(Color.argb(120, 224, 224, 224)); /* définition du fond gris clair*/
		mcell.Ajout(_activity.getMsg("msgAdrLivPdf"));
		mcell.setCouleurFond(Color.WHITE);
		
		/**** LIGNE VIDE ****/
		mcell.Padding(2);
		mcell.setTaillePolice(2);
		// A blank row with font size 2 acts as a spacer; the font size is set back to 8 right
		// after.
		mcell.Ajout(" ",3,1);
		mcell.setTaillePolice(8);
		
		/********** ADRESSE FACTURATION *****************/
		
		PdfCellule mcell2 = new PdfCellule(table);
		// mcell2 adds cells to the same table, and its border and padding are set on it rather
		// than on mcell.
		mcell2.EpaisseurBord(1);
		mcell2.Padding(5);
		mcell2.Ajout(getAdresseFacturation());  
		/********** ADRESSE LIVRAISON *****************/
		
		mcell2.EpaisseurBord(0f);
		mcell2.setCouleurFond(Color.WHITE);		
		mcell2.Ajout(" ");
		mcell2.EpaisseurBord(1);
		mcell2.Padding(5);
		mcell2.Ajout(getAdresseLivraison());
		
		try {
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	
		
	/**
	 * Loads the line data, then builds a two-column outer table whose cells all span both columns:
	 * payment mode, optional payment terms, the grey column header, a blank row and the body table
	 * with one row per price variant.
	 */
	private void lignesCommandes()
	{	
		// The outer widths change to 15/85 when discounts are shown; since every cell spans two
		// columns, this only changes how the outer columns are split.
		float[] width = {20,80};
		float[] widthDetail;	
		
		PdfPTable table;
		// Must run before the width choice and before the loop, because it fills Article and sets
		// afficherRemise.
		chargerDonneesCommandeTarif();
		// Eight columns: code, description, quantity, gross unit price, percent, net amount, delay
		// and barcode, matching the eight header cells added below.
		widthDetail = new float[] {14,26,8,8,8,9,12,15};
		if (afficherRemise)
		{
			width = new float[] {15,85};
		}
		
		table = new PdfPTable(width);
		table.setWidthPercentage(100);  
		table.setSpacingBefore(5f);
		PdfCellule mcell = new PdfCellule(table); 		 
		mcell.Padding(5);
		mcell.setPaddingHaut(3);
		

		//***** Mode de Paiement**************				
		mcell.Ajout(_activity.getMsg("lblModePaiement")+": "+CLIMODEPAIEMENT.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT),2,1);
		// Payment terms are printed only when the terms id is positive.
		if (objCommande._entete.ID_DOMAINE_CREGLEMENT > 0 )
		{
			mcell.setPaddingHaut(3);
			mcell.Ajout(_activity.getMsg("lblConditionReglement")+": "+CLICREGLEMENT.getLibConditionReglement(objCommande._entete.ID_DOMAINE_CREGLEMENT),2,1);
		}
		mcell.setCouleurFond(Color.argb(120, 119, 119, 119)); /* définition du fond gris*/
		mcell.setStyle(Font.BOLD);
		mcell.setCouleurPolice(Color.WHITE);
		/**** Titre Colonne ****/		
		PdfPTable table2 = new PdfPTable(widthDetail);
		table2.setWidthPercentage(100); 		
		PdfCellule mcell2 = new PdfCellule(table2);		
		mcell2.setCouleurFond(Color.argb(120, 119, 119, 119)); /* définition du fond gris*/
		mcell2.setStyle(Font.BOLD);
		mcell2.setCouleurPolice(Color.WHITE);		
		mcell2.setPaddingBas(3);
		mcell2.setPaddingHaut(3);
		mcell2.Padding(1);
		
		mcell2.Ajout(_activity.getMsg("msgCode")); 
		mcell2.Ajout(_activity.getMsg("msgDesPdf"));
		// Right alignment covers the quantity, gross price, percent and net amount headers; delay
		// and barcode are centered.
		mcell2.setAlignementHorizontal(Element.ALIGN_RIGHT);
		mcell2.Ajout(_activity.getMsg("msgQtePdf"));
		mcell2.Ajout(_activity.getMsg("msgPUBRUTPdf"));								
		mcell2.Ajout(_activity.getMsg("msgPourcent"));
		mcell2.Ajout(_activity.getMsg("msgMntNetPdf"));	
		mcell2.setAlignementHorizontal(Element.ALIGN_CENTER);
		mcell2.Ajout(_activity.getMsg("msgDelaiPdf"));
		mcell2.Ajout(_activity.getMsg("msgGenCod"));		
		
	
		
		mcell2.setAlignementHorizontal(Element.ALIGN_LEFT);	
		/**** Ligne VIDE ****/
		mcell.Padding(0);		
		mcell.Ajout(table2,2,1);
		mcell.setCouleurFond(Color.WHITE);		
		mcell.Ajout(" ",2,1);
	
		// table3 is built here with the eight header widths, so its columns line up with the
		// header; the arrays assigned to widthDetail below only reach table4.
		PdfPTable table3 = new PdfPTable(widthDetail);
		PdfCellule mcell3 = new PdfCellule(table3);			
		// With no rows loaded, the section shows only the payment lines and the column header.
		if ((Article != null) && (Article.size() > 0))
		{					 
			//Trier le tableau 
			Collections.sort(Article, new sortSynthese("GroupPdf"));
			
			widthDetail = new float[] {20,50,10,6,4,10};
			if (afficherRemise)
			{
				widthDetail = new float[] {20,39,10,4,6,6,6,9};
			}
			PdfPTable table4=null;
			
	        for (GrilleArticle item: Article)
	        {			        	
				String astrgroupe="";
	        	if (!astrgroupe.equals(""))
			    {
	        		mcell.Ajout(table4);
	        		mcell.setEpaisseurBordBas((float) 0.8);       	
	        		mcell.Ajout(" ",2,1);
	        		table4 = new PdfPTable(widthDetail);
	        		PdfCellule mcell4 = new PdfCellule(table4);
			    }
			    else 
			    {			    
				    table4 = new PdfPTable(widthDetail);
				    PdfCellule mcell4 = new PdfCellule(table4);    	    
			    }
	        
			    //Récupérer la liste des tailles;				
				int nbTailles=0;
				// Counts the size slots with a positive id. Sizes are filled from slot 0 without
				// gaps, so slots 0..nbTailles-1 are the sizes shown.
				for(int i : item.IDTaille)
				{
					if(i >0) 
					{
						nbTailles=nbTailles + 1;
					}
				}
				// Each printed row in table3 takes eight cells: code, description, quantity,
				// gross, discount, net amount, delay and barcode; the code and description are
				// filled only for the first price row.
				if(item.CodeModele!=null)
				{		
					mcell3.Ajout(item.CodeModele);
				}
				else 
				{
					//Ajout une cellule vide
					mcell3.Ajout(" ");
				}
				
				astrgroupe=item.CodeModele;
				// ### affichage the Libelle dans la cellule				
				if(item.Libelle!=null)
				{		
					mcell3.Ajout(item.Libelle);
				}
				else 
				{
					//Ajout une cellule vide
					mcell3.Ajout(" ");
				}
					
				//***Tailles*****
				mcell3.setStyle(Font.NORMAL);
				mcell3.setAlignementHorizontal(Element.ALIGN_RIGHT);
								
				//Récupérer la liste des tarifs nets
				ArrayList<String> VarianteTarif=getVarianteTarif(item,nbTailles);
				
				ArrayList<String> VarianteRemise=getVarianteRemise(item,nbTailles);
				ArrayList<String> VarianteTarifBrut=getVarianteTarifBrut(item,nbTailles);
				// When no size has both a quantity and a net price, six blank cells follow the
				// code and description so the row still has eight cells.
				if (VarianteTarif.isEmpty())
				{
					for (int k=0;k<6;k++) mcell3.Ajout(" ");
				}
				
				// One printed row per distinct net price. For example, sizes S/M/L with quantities
				// 2/3/1 at 10/10/12 give two rows: quantity 5 with amount 10 * 5 = 50, then
				// quantity 1 with amount 12.
				for (String mytarif : VarianteTarif) 
				{
					//récuperer l'index du tarif
					int i= VarianteTarif.indexOf(mytarif);
					int qteparTarif=0;
					// Later price rows of the same article leave the code and description cells
					// blank.
					if (i > 0)
					{
						mcell3.Ajout(" ");
						mcell3.Ajout(" ");
					}
					for (int j=0;j < nbTailles;j++)
					{						
						// Sizes with no quantity are skipped; a size that has a quantity is
						// expected to have a net price, since equals is called on it.
						if((item.Quantite[j]!=null) && (item.TarifNet[j].equals(mytarif)))
						{
							// The row quantity is added once, after the size loop.

							qteparTarif=qteparTarif + Integer.valueOf(item.Quantite[j]);
							float montant =item.DETMONTANT[j];
						}
					}
					mcell3.Ajout(String.valueOf(qteparTarif));
					mcell3.setAlignementHorizontal(Element.ALIGN_RIGHT);							
					
					// The gross price cell stays blank when the value is null.
					if((VarianteTarifBrut.get(i) !=null) && (VarianteTarifBrut.get(i) !="0"))
					{														
						mcell3.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(VarianteTarifBrut.get(i))));
					}
					else
					{
						//Ajout une cellule vide
						mcell3.Ajout(" ");
					}
					//afficher la remise
					if((VarianteRemise.get(i) !=null) && (!"0".equals(VarianteRemise.get(i))))
					{														
						mcell3.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(VarianteRemise.get(i))));
					}
					else
					{
						//Ajout une cellule vide
						mcell3.Ajout(" ");
					}
					
					//afficher le montant net									
					mcell3.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(mytarif,false) * qteparTarif));
					
					//afficher Delai
					String strDate =null;
					// If the delay cannot be formatted, strDate stays null and is added as the
					// cell value.
					try {strDate = scjDate.Format(_activity.getBaseContext(), item.Delai);} catch (Exception e) {e.printStackTrace();}
					mcell3.Ajout(strDate);
					String genCod=item.GenCod;
					
					// A barcode is drawn only when GenCod is longer than one character; otherwise
					// an empty cell keeps the eight-column row complete.
					if (genCod != null && genCod.length() >1) {
					    // The barcode image is rendered against a content byte built on this
					    // document's writer.
					    PdfContentByte cb = new PdfContentByte(pdfWriter);
				
					    BarcodeEAN codeEAN = new BarcodeEAN();
					    codeEAN.setCodeType(BarcodeEAN.EAN13);
					    codeEAN.setCode(genCod);
					    codeEAN.setGuardBars(false);
					    // Bars are 15 points high and the printed digits use a font size of 6.
					    codeEAN.setBarHeight(15);
					    codeEAN.setSize(6);
					    // Bars and text are both drawn in black.
					    Image codeEANImage = codeEAN.createImageWithBarcode(cb, BaseColor.BLACK, BaseColor.BLACK);
						if (codeEANImage!=null) {
						    mcell3.Ajout(codeEANImage);
						}else
						{
							mcell3.Ajout("");	
						}
					    
						}else
						{
							mcell3.Ajout("");	
						}
					
					// Alignment goes back to left so the next row's code and description are not
					// right aligned.
					mcell3.setAlignementHorizontal(Element.ALIGN_LEFT);		
				}
	        }
	        // table3 holds the rows of every article and is added once, after the loop, spanning
	        // both outer columns.
	        mcell.Ajout(table3,2,1);
        			 
		}
		
		try {
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the totals block in a five-column table (25/12/26/25/12), then adds it to the
	 * document and appends the terms pages when afficherCgv is set.
	 */
	private void totalCommandeLigne()
	{
		// Groups thousands and keeps at most two decimals, using the device locale's separators;
		// in an English locale 12345.678 prints as "12,345.68".
		DecimalFormat df = new DecimalFormat("##,###.##");
		
		// Row 1 is quantity label, total quantity, spacer, amount label and gross amount; each
		// following totals row is a blank span of 3 plus a label and a value, so every row holds
		// five columns.
		PdfPTable table = new PdfPTable(new float[] {25,12,26,25,12});
		table.setSpacingBefore(15f);
        table.setWidthPercentage(100); 
		
		PdfCellule mcell = new PdfCellule(table);			
		
		//Cellule pour la quantité total
		mcell.setAlignementHorizontal(Element.ALIGN_LEFT);
		mcell.setEpaisseurBordHaut((float) 0.6);
		mcell.setEpaisseurBordBas((float) 0.6);	
		mcell.setEpaisseurBordGauche((float) 0.6);
		mcell.Padding(5);
		mcell.setPaddingHaut(3);
		mcell.setCouleurFond(Color.argb(120, 119, 119, 119)); /* définition du fond gris*/
		mcell.setStyle(Font.BOLD);
		mcell.setCouleurPolice(Color.WHITE);		
		mcell.Ajout(_activity.getMsg("msgQuantitePdf"));
		
		mcell.setAlignementHorizontal(Element.ALIGN_RIGHT);		
		mcell.setEpaisseurBordHaut((float) 0.6);
		mcell.setEpaisseurBordDroit((float) 0.6);
		mcell.Padding(5);
		mcell.setPaddingHaut(3);
		mcell.setCouleurFond(Color.argb(120, 119, 119, 119)); /* définition du fond gris*/
		mcell.setStyle(Font.BOLD);
		mcell.setCouleurPolice(Color.WHITE);
		// The total quantity comes from the order header, not from the loaded lines.
		mcell.Ajout(df.format(objCommande._entete.CDE_QUANTITE));
		
		//Nouvelle Cellule pour le retour à la ligne
		mcell.setEpaisseurBordHaut((float) 0);
		mcell.setEpaisseurBordDroit((float) 0);
		mcell.Padding(5);
		mcell.setPaddingHaut(3);
		mcell.setCouleurFond(Color.WHITE);
		mcell.Ajout(" ");
		
		mcell.EpaisseurBord(0);		
		mcell.Padding(5);
		mcell.setPaddingHaut(3);
		mcell.setCouleurFond(Color.WHITE);

		//Cellule pour le montant total
		mcell.setAlignementHorizontal(Element.ALIGN_LEFT);
		mcell.setEpaisseurBordHaut((float) 0.6);
		mcell.setEpaisseurBordBas((float) 0.6);	
		mcell.setEpaisseurBordGauche((float) 0.6);
		mcell.Padding(5);
		mcell.setPaddingHaut(3);
		mcell.setCouleurFond(Color.argb(120, 119, 119, 119)); /* définition du fond gris*/
		mcell.setStyle(Font.BOLD);
		mcell.setCouleurPolice(Color.WHITE);
		mcell.Ajout(_activity.getMsg("msgMontantTotalPdf"));
		
		mcell.setAlignementHorizontal(Element.ALIGN_RIGHT);		
		mcell.setEpaisseurBordHaut((float) 0.6);
		mcell.setEpaisseurBordBas((float) 0.6);	
		mcell.setEpaisseurBordDroit((float) 0.6);
		mcell.Padding(5);
		mcell.setPaddingHaut(3);
		mcell.setCouleurFond(Color.argb(120, 119, 119, 119)); /* définition du fond gris*/
		mcell.setStyle(Font.BOLD);
		mcell.setCouleurPolice(Color.WHITE);
		float MntBrutCde=objCommande._entete.CDE_MONTANT_BRUT;
		// The currency symbol is appended with no space, and each call to getDeviseSigle runs a
		// new query.
		mcell.Ajout(scjNum.FormatDecimalDb(MntBrutCde) + getDeviseSigle());
		
		
		//Nouvelle Cellule pour le retour à la ligne
		mcell.setAlignementHorizontal(Element.ALIGN_LEFT);
		mcell.EpaisseurBord(0);		
		mcell.Padding(5);
		mcell.setPaddingHaut(3);
		mcell.setCouleurFond(Color.WHITE);
		mcell.Ajout(" ",3,1);

		// ###  Ligne remise ####//

		//Cellule pour le montant de Remise
		mcell.setCouleurFond(Color.WHITE); /* définition du fond */
		mcell.setAlignementHorizontal(Element.ALIGN_LEFT);
		mcell.setCouleurFond(Color.argb(120, 119, 119, 119)); /* définition du fond gris*/
		mcell.setEpaisseurBordHaut((float) 0.6);
		mcell.setEpaisseurBordGauche((float) 0.6);	
		mcell.Padding(5);
		mcell.setPaddingHaut(3);
		mcell.Ajout(_activity.getMsg("msgRemisePdf"));
		
		mcell.setAlignementHorizontal(Element.ALIGN_RIGHT);
		mcell.setEpaisseurBordHaut((float) 0.6);
		mcell.setEpaisseurBordDroit((float) 0.6);
		mcell.Padding(5);
		mcell.setPaddingHaut(3);
		mcell.setCouleurFond(Color.argb(120, 119, 119, 119)); /* définition du fond gris*/
		mcell.setStyle(Font.BOLD);
		mcell.setCouleurPolice(Color.WHITE);
		float MntCdeNet= objCommande._entete.CDE_MONTANT;
		// The discount shown is gross minus net; a gross of 1000 and a net of 850 print 150.
		mcell.Ajout(scjNum.FormatDecimalDb(MntBrutCde-MntCdeNet)+ getDeviseSigle());
		
		//nouvelle ligne vide
		mcell.EpaisseurBord(0);		
		mcell.Padding(5);
		mcell.setPaddingHaut(3);
		mcell.setCouleurFond(Color.WHITE);
		mcell.Ajout(" ",3,1);

		// ###  Ligne net a payer ####//
		//Cellule pour le montant Net a payer
		mcell.setAlignementHorizontal(Element.ALIGN_LEFT);
		mcell.setCouleurFond(Color.argb(120, 119, 119, 119)); /* définition du fond gris*/
		mcell.setEpaisseurBordHaut((float) 0.6);
		mcell.setEpaisseurBordBas((float) 0.6);	
		mcell.setEpaisseurBordGauche((float) 0.6);
		mcell.Padding(5);
		mcell.setPaddingHaut(3);
		
		mcell.setStyle(Font.BOLD);
		mcell.setCouleurPolice(Color.WHITE);
		mcell.Ajout(_activity.getMsg("lblMontantNet"));
		
		mcell.setAlignementHorizontal(Element.ALIGN_RIGHT);		
		mcell.setEpaisseurBordHaut((float) 0.6);
		mcell.setEpaisseurBordBas((float) 0.6);	
		mcell.setEpaisseurBordDroit((float) 0.6);
		mcell.Padding(5);
		mcell.setPaddingHaut(3);
		mcell.setCouleurFond(Color.argb(120, 119, 119, 119)); /* définition du fond gris*/
		mcell.setStyle(Font.BOLD);
		mcell.setCouleurPolice(Color.WHITE);
		mcell.Ajout(scjNum.FormatDecimalDb(MntCdeNet) + getDeviseSigle());
		
		mcell.EpaisseurBord(0);		
		mcell.Padding(5);
		mcell.setPaddingHaut(3);
		mcell.setCouleurFond(Color.WHITE);
		// After this full-width blank row, the message spans 5, then the comment label spans 3
		// next to the signature label spanning 2, with the comment text and signature image below
		// them in the same split.
		mcell.Ajout(" ",5,1);
		mcell.setAlignementHorizontal(Element.ALIGN_LEFT);
		mcell.setCouleurPolice(Color.argb(120, 164, 164, 164));
		mcell.setStyle(Font.BOLD);
		mcell.Padding(5);
		mcell.setPaddingHaut(3);
		mcell.Ajout(_activity.getMsg("msgDelaiMessagePdf"),5,1);
		
		mcell.EpaisseurBord((float) 0.6);	
		mcell.setCouleurPolice(Color.BLACK);			
		mcell.setAlignementHorizontal(Element.ALIGN_LEFT);
		mcell.Ajout(_activity.getMsg("msgCommentairePdf"),3,1);
		mcell.setCouleurPolice(Color.BLACK);					
		mcell.setAlignementHorizontal(Element.ALIGN_LEFT);
		mcell.Ajout(_activity.getMsg("msgSignaturePdf"),2,1);
		
    	// The text starts with a space and each observation ends with a newline, so the comments
    	// "A" and "B" give " A\nB\n".
    	String com=" ";
	    for (CDECOMMENTAIRE obj : objCommande._commentaires.getAllValue())
        {
			com = com + obj.COM_OBSERVATION + "\n";
        }
	    mcell.Ajout(com,3,1);
	    // The signature image is looked up by order id under SIGNATURES and drawn at 15 percent of
	    // its size.
	    File fichier = new File(appSession.getInstance().config.getProperty("carte_sd")+ "/SIGNATURES/" + objCommande._entete.ID_COMMANDE + ".jpg");
		if (fichier.exists())
		{
			Image img=null;
			try {
				img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+ "/SIGNATURES/" + objCommande._entete.ID_COMMANDE + ".jpg");
			} catch (Exception e) {e.printStackTrace();}
			if (img != null) img.scalePercent(15);
			mcell.setAlignementHorizontal(Element.ALIGN_CENTER);
			// A blank cell takes the signature's place when the image could not be loaded, so the
			// row keeps its five columns.
			if (img != null) mcell.Ajout(img,2,1); else mcell.Ajout(" ",2,1);
		}else
		{
			mcell.Ajout(" ",2,1);
		}	
		mcell.EpaisseurBord(0);
		mcell.Ajout(" ",5,1);
		mcell.setAlignementHorizontal(Element.ALIGN_CENTER);
		String LibelleSociete =" ";
		// The company name comes from SOC_NOM; when no row is found, LibelleSociete stays a single
		// space.
		Cursor c = SOCSOCIETE.getLibelleSociete(objCommande._entete.ID_SOCIETE);
		if (c != null) 
		{ 				
		  if (c.getCount() > 0)	{
			  c.moveToFirst();  
			  LibelleSociete = c.getString(c.getColumnIndex("SOC_NOM"));
		  }  							 								      	
		}
		c.close();
		// The message template's #VAR1# is replaced with the company name and #CRLF# with a line
		// break.
		mcell.Ajout(_activity.getMsg("msgConditionPdf0").replace("#VAR1#",LibelleSociete).replace("#CRLF#","\n"),5,1);
						
		try {
			// Asks iText to keep the totals table together on one page instead of splitting it.
			table.setKeepTogether(true);
			pdfDocument.add(table);
			
			if (afficherCgv)
			{		
				Image imgcgv=null;
				File fichiercgv;
				File fichiercgvMinu;
				
				
				//Récupéation de la langue client
				if (PARLANGUE.getCode( appSession.getInstance().lang).equals("F"))
				{
					strCodeLangue="F_";
				}
				else 
				{
					strCodeLangue="A_";
				}
				
				//calcul du nom du cgv à appliquer
				fichiercgv= new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".png");
				fichiercgvMinu= new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".png");
				
				if(fichiercgv.exists()||(fichiercgvMinu.exists()))
				{

					if (fichiercgv.exists()) 
					{
						try {
							imgcgv = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".png");
						} catch (Exception e1) {e1.printStackTrace();}
					}
					else 
					{
						try {
							imgcgv = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".png");
						} catch (Exception e) {e.printStackTrace();}
					}
					
					
					float[] lmWidthsCgv = { 100f};
					PdfPTable tableCgv = new PdfPTable(lmWidthsCgv); 
					tableCgv.setSpacingBefore(15f);
			        tableCgv.setWidthPercentage(100); 
			        PdfCellule mcellcgv = new PdfCellule(tableCgv);
			        mcellcgv.Ajout(imgcgv);		
			        // Each terms image starts on a new page; the second image is looked for only
			        // when the first one was found.
			        pdfDocument.newPage();
					pdfDocument.add(tableCgv);
					
					//CGV PARTIE 2
					Image imgcgv2=null;
					File fichiercgv2;
					File fichiercgv2Minu;		
					fichiercgv2= new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV2_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".png");
					fichiercgv2Minu= new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv2_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".png");
					
					if(fichiercgv2.exists()||(fichiercgv2Minu.exists()))
					{
						
						if (fichiercgv2.exists()) 
						{
							try {
								imgcgv2 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV2_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".png");
							} catch (Exception e1) {e1.printStackTrace();}
						}
						else 
						{
							try {
								imgcgv2 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv2_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".png");
							} catch (Exception e) {e.printStackTrace();}
						}
						float[] lmWidthscgv2 = { 100f};
						PdfPTable tableCgv2 = new PdfPTable(lmWidthscgv2); 
						tableCgv2.setSpacingBefore(15f);
				        tableCgv2.setWidthPercentage(100); 
				        PdfCellule mcellcgv2 = new PdfCellule(tableCgv2);
				        mcellcgv2.Ajout(imgcgv2);		
						pdfDocument.newPage();
						pdfDocument.add(tableCgv2);
					}
		        
				}	
			
			}	
			
		}catch(DocumentException de) {de.printStackTrace();}
	}

   
	// ### Affectation d'une liste Article et une liste de prix pour chaque article  (HashMap<Integer,List<GrilleArticle>>) ####
	private void chargerDonneesCommandeTarif()
	{
		// The order matters: the list builds Article, ListArticle and lart; the size loader fills
		// IDTaille; the tariff and quantity loaders then find their slots by matching IDTaille, so
		// reordering these calls leaves prices and quantities unplaced.
		chargerListeArticles();
		chargerGrilleTaille();
		chargerGrilleTarif();
		chargerGrilleQuantitePrix();					
	}

						
	//*********************** ADRESSE DE FACTURATION *************
	private PdfPTable getAdresseFacturation()
	{
		// Uses the order's billing address when it loads with a company name; otherwise it falls
		// back to the client's own name and address, with a blank line where the sign name would
		// be.
		PdfPTable lmtlAdresse = new PdfPTable(1);
		lmtlAdresse.setSpacingBefore(5f);
        lmtlAdresse.setWidthPercentage(100); 
        PdfCellule mcell = new PdfCellule(lmtlAdresse);
        
		CLICLIENTADRESSE _adresse = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT,objCommande._entete.ID_ADRESSE_FACTURATION);		
		// The first address line is bold italic here, while the delivery address uses plain bold
		// and also adds the second company name.
		if ((_adresse != null) && ((_adresse.ADR_RSOCIALE != null)))
		{
			mcell.setStyle(Font.BOLDITALIC);
			mcell.setCouleurFond(Color.WHITE);
			mcell.Ajout(scjChaine.Format(_adresse.ADR_RSOCIALE,false));
	        mcell.setStyle(Font.NORMAL);
	        mcell.Ajout(scjChaine.Format(_adresse.ADR_ENSEIGNE,false));
	        mcell.Ajout(scjChaine.Format(_adresse.ADR_ADR1,false));
	        mcell.Ajout(scjChaine.Format(_adresse.ADR_ADR2,false));
	        mcell.Ajout(scjChaine.Format(_adresse.ADR_ADR3,false));  
	        mcell.Ajout(scjChaine.Format(_adresse.ADR_CP,false)+" "+scjChaine.Format(_adresse.ADR_VILLE,false)+" "+scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(_adresse.ID_DOMAINE_PAYS,false)),false)+" ");  
		}
		else 
		{
			mcell.setStyle(Font.BOLD);
	        mcell.setCouleurFond(Color.WHITE);
	        mcell.Ajout(objClient._informations.CLI_RSOCIALE+" "+objClient._informations.CLI_RSOCIALE2);
	        mcell.setStyle(Font.NORMAL);
	        mcell.Ajout(" ");
	        mcell.Ajout(scjChaine.Format( objClient._informations.CLI_ADR1,false));
	        mcell.Ajout(scjChaine.Format( objClient._informations.CLI_ADR2,false));
	        mcell.Ajout(scjChaine.Format( objClient._informations.CLI_ADR3,false));
	        mcell.Ajout(scjChaine.Format( objClient._informations.CLI_CP,false)+" "+scjChaine.Format( objClient._informations.CLI_VILLE,false)+" "+scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))+" "); 
		}	
		
		return lmtlAdresse;
	}	
	
	//*********************** ADRESSE DE LIVRAISON *************
	private PdfPTable getAdresseLivraison()
	{
		
		PdfPTable lmtlAdresse = new PdfPTable(1);
		lmtlAdresse.setSpacingBefore(4f);
        lmtlAdresse.setWidthPercentage(100); 
        PdfCellule mcell = new PdfCellule(lmtlAdresse);
             		
		CLICLIENTADRESSE _adresse = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT,objCommande._entete.ID_ADRESSE_LIVRAISON);		
		if ((_adresse != null) && ((_adresse.ADR_RSOCIALE != null)))
		{
			mcell.setStyle(Font.BOLD);
	        mcell.setCouleurFond(Color.WHITE);
	        mcell.Ajout(scjChaine.Format(_adresse.ADR_RSOCIALE,false)+" "+scjChaine.Format(_adresse.ADR_RSOCIALE2,false));
	        mcell.setStyle(Font.NORMAL);
	        mcell.Ajout(scjChaine.Format(_adresse.ADR_ENSEIGNE,false));
	        mcell.Ajout(scjChaine.Format(_adresse.ADR_ADR1,false));
	        mcell.Ajout(scjChaine.Format(_adresse.ADR_ADR2,false));
	        mcell.Ajout(scjChaine.Format(_adresse.ADR_ADR3,false));  
	        mcell.Ajout(scjChaine.Format(_adresse.ADR_CP,false)+" "+scjChaine.Format(_adresse.ADR_VILLE,false)+" "+scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(_adresse.ID_DOMAINE_PAYS,false)),false)+" ");  
		}
		else 
		{
			mcell.setStyle(Font.BOLD);
	        mcell.setCouleurFond(Color.WHITE);
	        mcell.Ajout(objClient._informations.CLI_RSOCIALE+" "+objClient._informations.CLI_RSOCIALE2);
	        mcell.setStyle(Font.NORMAL);
	        mcell.Ajout(" ");
	        mcell.Ajout(scjChaine.Format( objClient._informations.CLI_ADR1,false));
	        mcell.Ajout(scjChaine.Format( objClient._informations.CLI_ADR2,false));
	        mcell.Ajout(scjChaine.Format( objClient._informations.CLI_ADR3,false));
	        mcell.Ajout(scjChaine.Format( objClient._informations.CLI_CP,false)+" "+scjChaine.Format( objClient._informations.CLI_VILLE,false)+" "+scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))+" "); 
		}				
		return lmtlAdresse;
	}
	   
	/**
	 * Returns the distinct Axe2 values in the order they first appear in Article.
	 */
	private ArrayList<String> getListeAxe2()            //Liste Axe2
	{
		ArrayList<String> listeAxe2 = new ArrayList<String>();
		for (GrilleArticle item : Article) 
			if (!listeAxe2.contains(item.Axe2))  listeAxe2.add(item.Axe2);
		return listeAxe2;
	}                 
    
	/**
	 * Returns the distinct delay dates in the order they first appear in Article.
	 */
	private ArrayList<Long> getListeDate()            //Liste des dates de délai
	{
		ArrayList<Long> listeDate = new ArrayList<Long>();
		for (GrilleArticle item : Article) 
			if (!listeDate.contains(item.Delai))  listeDate.add(item.Delai);
		return listeDate;
	}
	
	/**
	 * Returns the currency symbol for the order's currency and company, ignoring rows whose
	 * code_mov is 'S'; it returns an empty string when no row is found.
	 */
	private String getDeviseSigle()
	{
		String Sigle="";
		Cursor cur = scjDB.execute("select DEV_SIGLE from par_devise where ID_DOMAINE_DEVISE = "+objCommande._entete.ID_DOMAINE_DEVISE+" and ID_SOCIETE="+objCommande._entete.ID_SOCIETE+" and (code_mov<>'S' or code_mov is null)");
		if (cur != null) 
		  if (cur.getCount() > 0) 
		  {
			  cur.moveToFirst(); 
			  Sigle = cur.getString(cur.getColumnIndex("DEV_SIGLE"));  			  
		  }		
		cur.close();
		return Sigle;
		
	}	

	// nombre de pièces et montant cumulés pour une date de délai et un axe
	private HashMap<Integer, Float> getMnt(Long Delai,String Axe)
	{
		HashMap<Integer, Float> Data = new HashMap<Integer, Float>();
		int nbpiece=0;
		float montant=0;
		for (GrilleArticle item : Article)	
		{
			
			if (item.Delai.equals(Delai) && (item.Axe2.equals(Axe)))
			{
				nbpiece = nbpiece + item.nbpiece;
				montant=montant + item.montant ;
				Log.i("OK","DATE AXE:"+nbpiece+"/"+montant);
				
			}
		}

		Data.put(nbpiece, montant);
		return Data;
	}
	
	/**
	 * Lines are read in entry mode (saisie true) for every status except T and R.
	 */
	private void chargerListeArticles()
	{
		Boolean saisie = false;		
		String strCdeStatut = objCommande._entete.CDE_STATUT;
		if(!(strCdeStatut.equals("T") || strCdeStatut.equals("R")))saisie = true;	
		Cursor cur = ARTARTICLE.getListArticleCommandeByAxeFam(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE,objCommande._entete.ID_DOMAINE_DEPOT,objCommande._entete.ID_DOMAINE_SAISON, saisie,true);	
		int i=0;
		// With no rows, Article stays null and lart is never built.
		if(cur.getCount()!=0)
		{
			Article=new ArrayList<GrilleArticle>();
			cur.moveToFirst();
			lart="";
			do {							
				GrilleArticle obj = new GrilleArticle();
				obj._id = cur.getInt(cur.getColumnIndex("_id"));
			    obj.Ligne = cur.getInt(cur.getColumnIndex("ID_LIGNE"));
			    obj.Grille = cur.getInt(cur.getColumnIndex("ID_DOMAINE_GRILLE"));
				obj.Modele = cur.getInt(cur.getColumnIndex("ID_MODELE"));
				obj.CodeModele = cur.getString(cur.getColumnIndex("CODE_MODELE"));
				obj.LibelleModele = cur.getString(cur.getColumnIndex("MOD_LIBELLE_LONG"));
				obj.Libelle = cur.getString(cur.getColumnIndex("ART_LIBELLE_LONG"));
				obj.LIG = cur.getString(cur.getColumnIndex("CODE_COLORIS"));
				obj.Code =  cur.getString(cur.getColumnIndex("CODE_ARTICLE"));
			            
				obj.Famille = cur.getString(cur.getColumnIndex("LIB_FAMILLE"));
				obj.Axe = cur.getString(cur.getColumnIndex("LIB_AXE"));
				obj.Axe2 = cur.getString(cur.getColumnIndex("LIB_AXE2"));
				obj.GroupPdf="";
				// isColis is true when ART_COLIS is positive.
				obj.isColis= (cur.getInt(cur.getColumnIndex("ART_COLIS")) > 0) ?true : false;
				
				obj.Saison= objCommande._entete.ID_DOMAINE_SAISON;
				obj.GenCod=cur.getString(cur.getColumnIndex("ART_GENCOD"));
				obj.pathImage= appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/"+cur.getString(cur.getColumnIndex("VIGNETTE"));
				obj.Delai = cur.getLong(cur.getColumnIndex("DET_DATE_DELAI"));
				obj.Variante=cur.getString(cur.getColumnIndex("LIBVAR"));
				// Every id is followed by a comma, and the last comma is cut off after the loop,
				// so "12,40," becomes "12,40".
				lart = lart + obj._id + ",";
				// i always equals the current list size, so this add appends at the end.
				Article.add(i,obj);									
				// The same object goes into both Article and the id's list in ListArticle, so
				// later loaders can fill it through the map.
				if(ListArticle.containsKey(obj._id))
				{
					ListArticle.get(obj._id).add(obj);					
				}
				else
				{
					List<GrilleArticle> liste = new ArrayList<GrilleArticle>();
					liste.add(obj);
					ListArticle.put(obj._id,liste);					
					
				}	
				i=i+1;
				
				}while(cur.moveToNext());	
			
			(cur).close();
			lart = lart.substring(0,lart.length()-1);
    	}
		else cur.close();
	}
	
	/**
	 * Fills the Taille and IDTaille slots of each row; it relies on the cursor giving rows grouped
	 * by article and grid, with sizes in order, so article 12, grid 3, sizes S, M, L fills slots
	 * 0, 1 and 2.
	 */
	private void chargerGrilleTaille()
	{
		
		Cursor cur =ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE, lart,objCommande._entete.ID_DOMAINE_SAISON,true);
		int LastId =0;
		int LastGrille=0;
		int cpt=0;
		if((cur!=null)&&(cur.getCount() > 0))
		{
			cur.moveToFirst();
			LastId = 0;
			do {
				//ID ARTICLE + GRILLE + TAILLE 
				int id = cur.getInt(cur.getColumnIndex("_id"));
				int Grille = cur.getInt(cur.getColumnIndex("ID_DOMAINE_GRILLE"));
				String tailles = cur.getString(cur.getColumnIndex("DOM_LIBELLE"));
				int idTaille = cur.getInt(cur.getColumnIndex("domainetaille"));

				// A row that continues the same article and grid goes into slot cpt; a new article
				// or grid writes slot 0 and resets the counter.
				if ((id == LastId) && (Grille==LastGrille))
				{
				
					// Every id in this cursor must have been loaded by chargerListeArticles,
					// because ListArticle.get returns null for unknown ids.
					for(GrilleArticle ldet:ListArticle.get(id))
					{
						if ((Grille==ldet.Grille))
						{ 
							ldet.Taille[cpt]=tailles;
							ldet.IDTaille[cpt]=idTaille;
						}
					}
				}
				else
				{
					for(GrilleArticle ldet:ListArticle.get(id))
					{
						if (Grille==ldet.Grille) 
						{ 
							ldet.Taille[0]=tailles;
							ldet.IDTaille[0]=idTaille;											
						}
					}
					LastGrille=Grille;
					LastId = id;
					cpt =0;
				}
				
				// cpt goes up after every row, so the row after a reset lands in slot 1.
				cpt=cpt+1;
			}while(cur.moveToNext());
		}	
		cur.close();
	
	}
	
	/**
	 * Sets the gross, net, retail and discount values for each size slot whose IDTaille equals the
	 * row's size id; the update is the same whether or not the row continues the previous article.
	 */
	private void chargerGrilleTarif()
	{
		Cursor cur =ARTARTICLE.getGrilleTarif(objCommande._entete.ID_SOCIETE,lart,objCommande._entete.ID_DOMAINE_SAISON,objCommande._entete.ID_DOMAINE_TARIF,objCommande._entete.ID_DOMAINE_TARIF_PVC);
		// The cursor is moved to the first row before the count check; with zero rows the loop is
		// skipped.
		cur.moveToFirst();
		int LastId=0;
		//intialisation grille max
		int LastGrille=0;
		
		if(cur.getCount() >0)
		{
			
			do {
				//_id
				int id = cur.getInt(cur.getColumnIndex("_id"));
				//Grille
				int Grille = cur.getInt(cur.getColumnIndex("ID_DOMAINE_GRILLE"));
				String tarifBrut = cur.getString(cur.getColumnIndex("TAR_PU"));					
				String tarifPvc = cur.getString(cur.getColumnIndex("TAR_PVC"));
				String Ats = cur.getString(cur.getColumnIndex("ATS_PU"));
				String AtsRemise = cur.getString(cur.getColumnIndex("ATS_REMISE"));
				
				// The net price is ATS_PU unless it is null or "0"; in that case it is the gross
				// price less the discount, or the gross price when either value is missing.
				if((Ats == null) || Ats.equals("0"))
				{
					if((AtsRemise != null) && (tarifBrut!= null))
					{
						float tauxRemise = Float.parseFloat(AtsRemise);		
						// Any positive tariff discount turns on the discount layout in
						// lignesCommandes.
						if(tauxRemise > 0)
						{
							afficherRemise = true;
						}
						float prixBrut= Float.parseFloat(tarifBrut);
						float coef=(1 - tauxRemise/100);				
						// For example, a gross price of "20" with a discount of "25" gives 20 ×
						// 0.75, stored as "15.0".
						Ats = String.valueOf(prixBrut*coef);									
					}
					else{Ats= tarifBrut;}
				}
				
				//Taille
				int taille = cur.getInt(cur.getColumnIndex("taille"));					
				
				// si l'on passe sur le meme article qu'à la ligne précédente
				if((id == LastId)&& (Grille == LastGrille))
				{
					for(GrilleArticle ldet:ListArticle.get(id))
					{
						if (Grille == ldet.Grille)
						{ 
							for(int i =0;i<ldet.IDTaille.length;i++){
							if (ldet.IDTaille[i] == taille)
							{
								ldet.TarifBrut[i]=scjNum.FormatDecimalDb(tarifBrut,false);
								ldet.TarifNet[i]=Ats;
								ldet.Pvc[i]=scjNum.FormatDecimalDb(tarifPvc,false);
								// The negotiated price starts out equal to the computed net price.
								ldet.PrixNegocie[i]=Ats;
								ldet.TauxRemise[i]=AtsRemise;
								
							}}
						}
					}
				}
				else									
				{
					//mise à jour du prix grace à l'ID de la ligne et du max grille
					for(GrilleArticle ldet:ListArticle.get(id))
					{
						if (Grille == ldet.Grille)
						{
							for(int i =0;i<ldet.IDTaille.length;i++){
							if (ldet.IDTaille[i] == taille) 
							{
								ldet.TarifBrut[i]=scjNum.FormatDecimalDb(tarifBrut,false);
								ldet.TarifNet[i]=Ats;
								ldet.Pvc[i]=scjNum.FormatDecimalDb(tarifPvc,false);
								ldet.PrixNegocie[i]=Ats;
								ldet.TauxRemise[i]=AtsRemise;								
								}}
							}
						}
					
					LastGrille=Grille;
					LastId=id;
				}
				
			}while(cur.moveToNext());
		}
		cur.close();
	}

	/**
	 * Adds each order line's per-size data to the matching row (same line id and grid); DET_PU
	 * replaces the net price set by the tariff loader, which is why this loader must run last.
	 */
	private void chargerGrilleQuantitePrix()
	{
		Cursor cur =ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE,objCommande._entete.ID_COMMANDE,lart);
		cur.moveToFirst();
			int LastId =0;
			int LastGrille=0;
		if(cur.getCount() > 0)
		{	
			do {	

				int id = cur.getInt(cur.getColumnIndex("_id"));		
				int ligne = cur.getInt(cur.getColumnIndex("ID_LIGNE"));
				int Grille = cur.getInt(cur.getColumnIndex("ID_DOMAINE_GRILLE"));

				String taille = cur.getString(cur.getColumnIndex("DOM_LIBELLE"));
				String quantite = cur.getString(cur.getColumnIndex("DET_QUANTITE"));

				String prix = cur.getString(cur.getColumnIndex("DET_PU"));
				String tauxremise = cur.getString(cur.getColumnIndex("DET_TAUX_REMISE"));				

				// Any positive line discount also turns on the discount layout.
				if((tauxremise!=null) && (Float.parseFloat(tauxremise) >0))
				{
					afficherRemise = true;
				}
				
				int tailleint =1;
				tailleint = cur.getInt(cur.getColumnIndex("taille"));	
				if ((id == LastId) && (Grille==LastGrille))
				{
					for(GrilleArticle ldet:ListArticle.get(id))
					{
						if ((ldet.Ligne==ligne) && (Grille==ldet.Grille))
						{ 				
							for(int i =0;i<ldet.IDTaille.length;i++){							
							if (ldet.IDTaille[i] == tailleint)   
							{
								ldet.Taille[i]=taille;
								ldet.Quantite[i]=quantite;
								ldet.TarifNet[i]=prix;
								ldet.TauxRemise[i]=tauxremise;
								// The amount is rounded to two decimals before it is added to
								// montant; quantity "3" at price "9.99" gives "29.97", with the
								// decimal separator taken from the default locale.
								double temp=Integer.valueOf(quantite) * Float.valueOf(prix);
								String detailmnt = String.format("%.2f",temp);
								// DETMONTANT keeps the unrounded product of the quantity and the
								// net price just stored.
								ldet.DETMONTANT[i]=Integer.valueOf(quantite) * (Float.valueOf(ldet.TarifNet[i])) ;				
								ldet.montant= ldet.montant + scjNum.Format(detailmnt);								
							}}
							// Pieces are counted once per cursor row, outside the size loop, so
							// the quantity adds to nbpiece even when no slot matched.
							if (quantite!=null) 
							{
								ldet.nbpiece=ldet.nbpiece + Integer.valueOf(quantite);
							}

						}
					}
				}
				else									
				{
					for(GrilleArticle ldet:ListArticle.get(id))
					{
						if ((ldet.Ligne==ligne) && (Grille==ldet.Grille))
						{ 				
							for(int i =0;i<ldet.IDTaille.length;i++){							
								if (ldet.IDTaille[i] == tailleint)
								{

									ldet.Taille[i]=taille;
					                ldet.Quantite[i]=quantite;
					                ldet.TarifNet[i]=prix;
					                ldet.TauxRemise[i]=tauxremise;
					                ldet.DETMONTANT[i]=Integer.valueOf(quantite) * (Float.valueOf(ldet.TarifNet[i])) ;								
									String detailmnt = String.format("%.2f",Integer.valueOf(quantite) * (Float.valueOf(prix)));	 							
									ldet.montant= ldet.montant + scjNum.Format(detailmnt);

								}}
							if (quantite!=null)
							{
								ldet.nbpiece=ldet.nbpiece + Integer.valueOf(quantite);
							}
						}
					}
					LastGrille=Grille;
					LastId=id;
				}				

			}while (cur.moveToNext());			

		}
		cur.close();
	}


	/**
	 * Returns the rows of Article whose axis and model code both equal the given values.
	 */
	private ArrayList<GrilleArticle> getListeModeleColoris(String textaxe,String codemodele)
	{
		ArrayList<GrilleArticle> listeMC = new ArrayList<GrilleArticle>();
		for (GrilleArticle item : Article) 
		{
			if ((item.Axe.equals(textaxe)) && (item.CodeModele.equals(codemodele) )) 
			
			listeMC.add(item);
		}
		return listeMC;
	}

	/**
	 * Returns the distinct net prices among the first taille slots that have both a price and a
	 * quantity, in slot order; prices 10, 10, 12 give ["10", "12"].
	 */
	private ArrayList<String> getVarianteTarif(GrilleArticle item,int taille) 
	{
		ArrayList<String> listeva = new ArrayList<String>();

		for (int i =0;i < taille;i++) 
		{
			if ((item.TarifNet[i] != null) && (item.Quantite[i] != null) && (!listeva.contains(item.TarifNet[i])))
				listeva.add(item.TarifNet[i]);
		}

		return listeva;
	}


	/**
	 * Returns a list parallel to getVarianteTarif's: for each new net price, the gross price of
	 * the first slot with that net price, or "0" when it is missing.
	 */
	private ArrayList<String> getVarianteTarifBrut(GrilleArticle item,int taille) 
	{
		ArrayList<String> listeva = new ArrayList<String>();
		ArrayList<String> listevaBrut = new ArrayList<String>();		
		for (int i =0;i < taille;i++) 
		{
			if ((item.TarifNet[i] != null) && (item.Quantite[i] != null) && (!listeva.contains(item.TarifNet[i]))) 
			{
				listeva.add(item.TarifNet[i]);
							
				if(item.TarifBrut[i]!=null)listevaBrut.add(item.TarifBrut[i]);
				else {listevaBrut.add("0");}
			}						
		}		
		return listevaBrut;
	}

	/**
	 * Same walk as getVarianteTarifBrut, but it collects the discount rate of each new net price,
	 * using "0" when the rate is missing.
	 */
	private ArrayList<String> getVarianteRemise(GrilleArticle item,int taille) 
	{
		ArrayList<String> listeva = new ArrayList<String>();
		ArrayList<String> listevaRemise = new ArrayList<String>();

		for (int i =0;i < taille;i++) 
		{
			if ((item.TarifNet[i] != null) && (item.Quantite[i] != null) && (!listeva.contains(item.TarifNet[i]))) 
			{
				listeva.add(item.TarifNet[i]);
							
				if(item.TauxRemise[i]!=null)listevaRemise.add(item.TauxRemise[i]);
				else {listevaRemise.add("0");}
			}						
		}		
		return listevaRemise;
	}

	
	/**
	 * For each slot index of the first row's Taille array, lists the distinct net prices at that
	 * index across all the given rows, null included; liste must not be empty.
	 */
	private HashMap<Integer, ArrayList<String>> getAllTarif(ArrayList<GrilleArticle> liste)
	{
		GrilleArticle art = liste.get(0);
		HashMap<Integer, ArrayList<String>> thash = new HashMap<Integer, ArrayList<String>>(); 
		for (int k=0; k< art.Taille.length; k++)
		{
			ArrayList<String> listeva = new ArrayList<String>();
			for (GrilleArticle ldet :liste)
			{
				if (!listeva.contains(ldet.TarifNet[k])) 
				{
					listeva.add(ldet.TarifNet[k]);
				}
			}
			thash.put(k, listeva);			
		}		
		return thash;
	}
	
	
}
