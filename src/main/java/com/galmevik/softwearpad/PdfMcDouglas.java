/*
 * Renders one order as an A4 PDF with iText and writes it under the working folder of the
 * configured storage root. The constructor loads the order and its client and calls Creer, which
 * opens the document and adds four sections in a fixed order: order and seller details, billing
 * and delivery addresses, the per-model size and colour grid, then totals, comments, signature,
 * colour legend and optional terms pages. lignesCommande first fills the shared Article list and
 * the ListArticle index by running four loaders in sequence, each later one writing sizes, prices
 * and quantities into the objects the first one created. totalCommandeLigne reads that same state,
 * so it has to run after lignesCommande.
 */
package com.galmevik.softwearpad;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLICREGLEMENT;
import com.galmevik.extended.CLIMODEPAIEMENT;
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
 * Lint's suggestion to replace Integer-keyed HashMaps with SparseArray is switched off for this
 * class, which keeps ListArticle and the per-size price maps as HashMaps.
 */
@SuppressLint("UseSparseArrays")
public class PdfMcDouglas {

	/**
	 * Opened in Creer and closed there after the last section; informationCommande,
	 * adressesCommande, lignesCommande and totalCommandeLigne each add their table to it, so they
	 * only work between those two calls.
	 */
	private Document pdfDocument;
	private PdfWriter pdfWriter;

	private scjActivity _activity;
	private CLIENT objClient;
	private COMMANDE objCommande;
	/**
	 * Models of the order in cursor order, filled by chargerListeArticles; it stays null when the
	 * model query returns no rows, in which case lignesCommande prints no grid.
	 */
	private ArrayList<GrilleModele> listeModele ;
	/**
	 * One entry per article row of the order; chargerListeArticles replaces this list when the
	 * article query has rows, and totalCommandeLigne sorts it in place before building the
	 * per-axis summary and the colour legend.
	 */
	private ArrayList<GrilleArticle> Article = new ArrayList<GrilleArticle>();
	/**
	 * Comma-separated article ids, one per article row with duplicates kept, passed to the size,
	 * price and quantity queries; it stays null when the order has no article rows.
	 */
	private String lart;
	/**
	 * Inserted into the terms image file names between the prefix and the company id; nothing in
	 * this class assigns it, so those names carry no language part.
	 */
	private String strCodeLangue="";
	/**
	 * When true, totalCommandeLigne appends up to three terms images, each on its own page, after
	 * the totals.
	 */
	private Boolean afficheCgv;
	
	/**
	 * Indexes the same GrilleArticle objects held in Article by article id; one id can map to
	 * several entries when it appears on more than one order line, and the size, price and
	 * quantity loaders update entries through this map so that Article sees the changes.
	 */
	private HashMap<Integer,List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();

	/**
	 * Reads the order by id and its client from the order header, then builds the PDF at once, so
	 * construction itself does the database reads and the file output.
	 */
	public PdfMcDouglas(scjActivity actv, Integer cdeId,Boolean afficheCgv)
	{
		this._activity 	= actv;
		this.objCommande	= new COMMANDE(cdeId);
		this.objClient = new CLIENT(objCommande._entete.ID_CLIENT) ;
		this.afficheCgv=afficheCgv;
		// Called last because it needs the order, the client and the terms flag already set.
		Creer();
	}

	/**
	 * The file name comes from the order; an existing file is kept only for orders whose status is
	 * T or R, and any other status rewrites it on every call. Exceptions from opening the file or
	 * from a section are printed and the document is still closed afterwards, so the file holds
	 * the sections added before the failure.
	 */
	public void Creer(){

		File fichierPdf = new File( appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + objCommande.getNomFichier() + ".pdf") ;
		if( !fichierPdf.exists() || ( !objCommande._entete.CDE_STATUT.equals("T") && !objCommande._entete.CDE_STATUT.equals("R"))  )
		{
			// A4 page; the four numbers are the left, right, top and bottom margins in points.
			pdfDocument = new Document(PageSize.A4, 30, 30, 15, 40);

			try {

				pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream( appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + objCommande.getNomFichier() + ".pdf"));
				// Asks the viewer to open the file with its outline panel shown.
				pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
				// The page event is registered before open so that it is in place for the first
				// page.
				PdfPageEvent event = new PdfPageEvent();		
				pdfWriter.setPageEvent(event);

				pdfDocument.open();
				// Sections appear in the PDF in call order; lignesCommande must come before
				// totalCommandeLigne because it loads the articles, sizes, prices and quantities
				// that the totals read.
				informationCommande();
				adressesCommande() ;
				lignesCommande() ;
				totalCommandeLigne() ;	
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			pdfDocument.close();
		}
	}

	/**
	 * Adds the top block: a three-column table whose first row carries the order number, then the
	 * company block on the left, a narrow gap, and a bordered table of order, client, delivery and
	 * seller details on the right.
	 */
	private void informationCommande()
	{ 
		PdfPTable 	masterTable;
		PdfPTable 	tableSuiviClient;

		// Relative widths 48, 4 and 48 at 100 percent width give two equal halves separated by a 4
		// percent gap column.
		masterTable = new PdfPTable( new float[] {48,4,48});
		masterTable.setWidthPercentage(100);
		PdfCellule celluleMaster = new PdfCellule(masterTable);
		celluleMaster.Ajout(" ",2,1);
		celluleMaster.Padding(5);
		// 03 is an octal literal in Java and equals 3; digits 8 and 9 are not allowed after a
		// leading zero, so a value written as 08 would not compile.
		celluleMaster.setPaddingHaut(03);
		// Color.argb packs alpha 120 out of 255 with the given red, green and blue into one int.
		celluleMaster.setCouleurFond( Color.argb(120, 119, 119, 119));
		celluleMaster.setStyle(Font.BOLD);
		//
		celluleMaster.setTaillePolice(8);
		celluleMaster.setCouleurPolice(Color.WHITE);
		celluleMaster.Ajout(_activity.getMsg("msgCommande") + " N\u00b0 " + objCommande._entete.ID_COMMANDE ,1,1);
		celluleMaster.setCouleurFond(Color.WHITE);
		celluleMaster.setCouleurPolice(Color.BLACK);
		//
		celluleMaster.Padding(2);
		// The 2-point font makes this blank row a thin separator; size 8 is restored for what
		// follows.
		celluleMaster.setTaillePolice(2);
		celluleMaster.Ajout(" ",3,1);
		celluleMaster.setTaillePolice(8);
		
		// Labels and values alternate, so each label and value pair takes two of the four columns
		// and two pairs share a row.
		tableSuiviClient = new PdfPTable( new float[] {30,30,20,20});
		tableSuiviClient.setWidthPercentage(100);
		PdfCellule celluleSuiviClient = new PdfCellule(tableSuiviClient);
		celluleSuiviClient.setCouleurFond(Color.WHITE);
		celluleSuiviClient.Padding(5);
		celluleSuiviClient.setPaddingBas(03);
		// DATE
		celluleSuiviClient.setCouleurPolice(  Color.argb(120, 164, 164, 164) );
		celluleSuiviClient.Ajout(_activity.getMsg("msgDate") + " : ");
		celluleSuiviClient.setCouleurPolice( Color.BLACK );
		String dateCommande = "";
		// When the date cannot be formatted, the value cell prints an empty string.
		try { dateCommande = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE); }
		catch (Exception e) { e.printStackTrace(); }
		celluleSuiviClient.Ajout( dateCommande );

		//
		//CLIENT
		celluleSuiviClient.setCouleurPolice(  Color.argb(120, 164, 164, 164) );
		celluleSuiviClient.Ajout(_activity.getMsg("msgClientPdf") + " : ");
		celluleSuiviClient.setCouleurPolice( Color.BLACK );
		celluleSuiviClient.Ajout( objClient._informations.CODE_CLIENT );

		// Without a delivery mode the reference and season row is the last of its group, so its
		// bottom padding drops to 0; with a mode, the padding stays 3 until the delivery row sets
		// it to 0.
		if (objCommande._entete.ID_DOMAINE_MODE_LIVRAISON==null)
		{
			celluleSuiviClient.setPaddingBas(0);
		}
		//
		//Référence de la commande
		celluleSuiviClient.setCouleurPolice( Color.argb(120, 164, 164, 164) );
		celluleSuiviClient.Ajout(_activity.getMsg("msgRefCommandePdf") + " : ");
		celluleSuiviClient.setCouleurPolice( Color.BLACK );
		celluleSuiviClient.Ajout( objCommande._entete.CDE_REF_CLIENT ,1,1);
		//
		//Saison
		celluleSuiviClient.setCouleurPolice( Color.argb(120, 164, 164, 164) );
		celluleSuiviClient.Ajout(_activity.getMsg("msgSaisonPdf") + " : ");
		celluleSuiviClient.setCouleurPolice( Color.BLACK );
		celluleSuiviClient.Ajout( ARTSAISON.getLibelleSaison(objCommande._entete.ID_SOCIETE,objCommande._entete.ID_DOMAINE_SAISON),1,1);

		// The delivery row appears only for a positive id, and the id itself is printed rather
		// than a label.
		if(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON!=null && objCommande._entete.ID_DOMAINE_MODE_LIVRAISON>0){
			celluleSuiviClient.setPaddingBas(0);
			celluleSuiviClient.setCouleurPolice( Color.argb(120, 164, 164, 164) );
			celluleSuiviClient.Ajout( "LIVRAISON : ");
			celluleSuiviClient.setCouleurPolice( Color.BLACK );
			celluleSuiviClient.Ajout( objCommande._entete.ID_DOMAINE_MODE_LIVRAISON.toString() ,3,1);


		}
		//
		String strTo = " ";
		// strFrom gets the formatted end date and strTo the start date; both start as a single
		// space so that a missing or unformattable date prints blank.
		String strFrom = " ";
		if(objCommande._entete.CDE_DATE_LIVRAISON_FIN>0){
			try {
				strFrom = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE_LIVRAISON_FIN.toString());
				
			} catch (Exception e) {
				strFrom = " " ;
				e.printStackTrace();
			}
		}
		// The delivery date row is printed only when the start date is positive. If the end date
		// is 0, strFrom stays " " and differs from the start text, so the cell shows the start
		// followed by " -  "; when both dates format to the same text, only one is shown.
		if(objCommande._entete.CDE_DATE_LIVRAISON_DEBUT>0){
			celluleSuiviClient.setPaddingBas(0);
			celluleSuiviClient.setCouleurPolice( Color.argb(120, 164, 164, 164) );
			celluleSuiviClient.Ajout(_activity.getMsg("msgDateLivPdf") + " : ");
			celluleSuiviClient.setCouleurPolice( Color.BLACK );

			try {

				strTo = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE_LIVRAISON_DEBUT.toString());
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			// si les dates sont differentes
			if(!strTo.equals(strFrom))
				celluleSuiviClient.Ajout( strTo + " - " + strFrom  ,3,1);
			else
				celluleSuiviClient.Ajout( strTo ,3,1);
		}

		// The seller is loaded from the order's seller id; its code, names, mail and phone fill
		// the last three rows.
		VDRVENDEUR vdr = new VDRVENDEUR( objCommande._entete.ID_VENDEUR);
		//
		//VENDEUR ASSURANT LE SUIVI
		celluleSuiviClient.setCouleurPolice( Color.argb(120, 164, 164, 164) );
		celluleSuiviClient.Ajout(_activity.getMsg("msgSuiviPdf"));
		celluleSuiviClient.setCouleurPolice( Color.BLACK );
		celluleSuiviClient.Ajout( vdr.CODE_VENDEUR + " - " + vdr.VDR_NOM + " " + vdr.VDR_PRENOM ,3,1);
		//
		//MAIL
		celluleSuiviClient.setCouleurPolice( Color.argb(120, 164, 164, 164) );
		celluleSuiviClient.Ajout(_activity.getMsg("msgMail") + " : ");
		celluleSuiviClient.setCouleurPolice( Color.BLACK );
		celluleSuiviClient.Ajout( vdr.VDR_MAIL ,3,1);
		//
		//MOBILE
		celluleSuiviClient.setCouleurPolice( Color.argb(120, 164, 164, 164) );
		celluleSuiviClient.Ajout(_activity.getMsg("msgMobile") + " : ");
		celluleSuiviClient.setCouleurPolice( Color.BLACK );
		celluleSuiviClient.Ajout( vdr.VDR_TEL ,3,1);



		//Synthèse
		celluleMaster.EpaisseurBord(0);
		// Left column: the company block without a border; middle: a blank gap; right: the details
		// table with a border of 1 and extra bottom padding.
		celluleMaster.Ajout(societeCommande());
		celluleMaster.Ajout( " " );
		celluleMaster.EpaisseurBord(1);
		celluleMaster.setPaddingBas(8);
		celluleMaster.Ajout(tableSuiviClient);

		try { pdfDocument.add(masterTable);  } catch (DocumentException e) { 
			e.printStackTrace();
		}
	}


	/**
	 * Builds the company block as a three-column table whose first cell is the company logo, or a
	 * blank cell when no logo file loads, followed by blank cells.
	 */
	private PdfPTable societeCommande()
	{
		PdfPTable 	table 		= null;		 
		PdfCellule 	celluleEntte= null;
		float margin =0;
		table = new PdfPTable( new float[] {48+margin,4,48} ); 
		table.setWidthPercentage(100);
		celluleEntte = new PdfCellule(table);
		celluleEntte.Padding(5);
		celluleEntte.setPaddingBas(3);
		celluleEntte.setPaddingHaut(1);

		Cursor cursorSociete = SOCSOCIETE.getNomSociete(objCommande._entete.ID_SOCIETE);
		cursorSociete.moveToFirst();
		File image = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" + objCommande._entete.ID_SOCIETE + ".jpg");
		File image2 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_" + objCommande._entete.ID_SOCIETE + ".jpg");
		// Two capitalisations of the logo name are checked, both built from the company id; the
		// logoPdf_ file is used when both exist.
		if (image.exists() || image2.exists()) {

			Image logo = null;
			if (image.exists()){

				try { logo = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" + objCommande._entete.ID_SOCIETE + ".jpg"); } catch (Exception e) {
					e.printStackTrace();
				}
			}else if (image2.exists()){								
				try { logo = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_" + objCommande._entete.ID_SOCIETE + ".jpg"); } catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A load failure is printed and leaves logo null, so a blank cell takes its place and
			// the table keeps the same number of cells.
			if (logo != null)
			{
				// Renders the logo at a quarter of its natural size.
				logo.scalePercent(25);
				celluleEntte.Ajout( logo , 1, 5);
			}
			else
			{
				celluleEntte.Ajout( " ",1,5);
			}
		}else{ 
			celluleEntte.Ajout( " ",1,5);
		}
		//
		celluleEntte.setCouleurFond(Color.WHITE);
		//
		celluleEntte.Ajout( " ",1,5);
		celluleEntte.setPaddingHaut(5);
		celluleEntte.setStyle(Font.BOLDITALIC);
		celluleEntte.Ajout( " ",1,5);
		cursorSociete.close();
		return table;

	}

	/**
	 * Adds a three-column table: the client's company name across the top, a grey title row for
	 * billing and delivery, a thin separator, then the billing and delivery address tables side by
	 * side with a blank gap between them.
	 */
	private void adressesCommande() {

		PdfPTable masterTable;
		PdfCellule celluleMaster;
		PdfCellule 	cellule= null;
		// MASTER TABLE A 3 COLONNES
		masterTable = new PdfPTable( new float[] {48+0,4,48} );
		// Leaves 15 points above the table so it stands apart from the top block.
		masterTable.setSpacingBefore(15);
		masterTable.setWidthPercentage(100);
		celluleMaster = new PdfCellule(masterTable);

		// LANGUETTE
		celluleMaster.setStyle(Font.BOLD);
		celluleMaster.setPaddingHaut(3);
		celluleMaster.setPaddingBas(5);
		celluleMaster.setCouleurFond( Color.WHITE );
		celluleMaster.setCouleurPolice( Color.BLACK );
		celluleMaster.Ajout( objClient._informations.CLI_RSOCIALE, 3, 1 );
		//
		// LIGNE TITRES
		celluleMaster.setAlignementHorizontal(Element.ALIGN_CENTER);
		celluleMaster.setAlignementVertical(Element.ALIGN_MIDDLE);
		celluleMaster.setCouleurFond(Color.argb(120, 224, 224, 224));
		celluleMaster.setCouleurPolice( Color.argb(120, 119, 119, 119) );
		celluleMaster.Ajout( _activity.getMsg("msgAdrFactPdf") );
		celluleMaster.setCouleurFond( Color.WHITE );
		celluleMaster.Ajout( " " );
		celluleMaster.setCouleurFond(Color.argb(120, 224, 224, 224));

		celluleMaster.Ajout( _activity.getMsg("msgAdrLivPdf") );
		celluleMaster.setCouleurFond( Color.WHITE );
		//
		celluleMaster.Padding(2);
		celluleMaster.setTaillePolice(2);
		celluleMaster.Ajout(" ",3,1);
		celluleMaster.setTaillePolice(8);
		// LIGNE CONTENU ADRESSES
		cellule = new PdfCellule(masterTable);
		cellule.EpaisseurBord(1);
		cellule.Padding(5);
		cellule.Ajout( getAdresseFacturation() );
		cellule.EpaisseurBord(0);
		cellule.setCouleurFond( Color.WHITE );
		cellule.Ajout( " " );
		cellule.EpaisseurBord(1);
		cellule.Padding(5);
		cellule.Ajout( getAdresseLivraison() );

		try { pdfDocument.add(masterTable); } catch (DocumentException e) { e.printStackTrace(); }
	}

	/**
	 * Loads the order data, then builds a two-column master table: payment rows first, then for
	 * each ordered model a row with its code in the narrow column and a six-column grid of sizes,
	 * prices and colour quantities in the wide one. An axis header row is inserted when a model's
	 * axis differs from the previous model's, so models of one axis are grouped only when the
	 * model query returns them next to each other; for axes A, A, B the output is header A, model
	 * 1, model 2, header B, model 3.
	 */
	private void lignesCommande(){

		chargerDonneesCommandeTarif();

		// MASTER TABLE A 2 COLONNES
		PdfPTable masterTable = new PdfPTable(new float[] {15,85});
		masterTable.setWidthPercentage(100);
		masterTable.setSpacingBefore(5);
		PdfCellule celluleMaster = new PdfCellule(masterTable);
		celluleMaster.Padding(5);

		// The first row, the payment mode line, is repeated at the top of each page the table runs
		// onto.
		masterTable.setHeaderRows(1);
		celluleMaster.setPaddingHaut(3);
	
		// 	LIBELLE MODE DE PAIEMENT
		String modePaiement = _activity.getMsg("lblModePaiement") ;
		celluleMaster.Ajout(  modePaiement + ": " + CLIMODEPAIEMENT.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT) ,2, 1);
		// The payment terms row appears only for a positive terms id.
		if (objCommande._entete.ID_DOMAINE_CREGLEMENT > 0)
		{
			celluleMaster.setPaddingHaut(3);
			celluleMaster.Ajout(_activity.getMsg("lblConditionReglement") + ": "+ CLICREGLEMENT.getLibConditionReglement(objCommande._entete.ID_DOMAINE_CREGLEMENT) ,2,1);
		}
		celluleMaster.setCouleurFond(Color.argb(120, 119, 119, 119));
		celluleMaster.setStyle(Font.BOLD);
		celluleMaster.setCouleurPolice(Color.WHITE);
		celluleMaster.setCouleurFond(Color.WHITE);
		celluleMaster.Ajout( " " ,2,1);

		
		PdfPTable table = null;
		PdfCellule cellule = null;

		// With no models loaded, the table holds only the payment rows.
		if (listeModele != null && listeModele.size() > 0)
		{
			String listeAxe = "";
			// Six widths for size, unit price, retail price, the colour sub-table, the quantity
			// total and the row amount; header and data rows each add exactly six cells in that
			// order.
			float[] maxColonne = {7,7,7,63,06,10};
			for (GrilleModele modele : listeModele)
			{
				// listeAxe starts as "", so the first model enters this branch and creates the
				// first table; this relies on axis labels not being empty.
				if (!listeAxe.equals(modele.Axe))
				{
					// An empty listeAxe means no table exists yet, so there is nothing to flush.
					if (listeAxe.equals(""))
					{
						table = new PdfPTable(maxColonne);
						cellule = new PdfCellule(table);
					}
					else
					{
						// The previous model's finished grid is added to the master before a new
						// one is started, followed by a blank row with a 0.8 bottom border as a
						// divider.
						celluleMaster.Ajout(table);
						celluleMaster.setEpaisseurBordBas(0.8f);
						celluleMaster.Ajout(" ", 2, 1);
						table = new PdfPTable(maxColonne);
						cellule = new PdfCellule(table);
					}

					//coloris selon modele LIG
					ArrayList<String> coloris = getListeColoris(modele.Axe,modele.CODE);

					//VALEUR GRILLE AVEC LIG
					ArrayList<GrilleArticle> listeValeur = getListeModeleColoris(modele.Axe,modele.CODE);


					//UNE COLONNE PAR COLORIS
					int nbcol = coloris.size();	

					//AXE
					celluleMaster.setEpaisseurBordBas(0);
					// Remembered so that the next model with the same axis skips the axis header.
					listeAxe = modele.Axe;
					celluleMaster.setCouleurPolice(Color.BLACK);
					celluleMaster.setAlignementHorizontal(Element.ALIGN_LEFT);
					celluleMaster.setCouleurFond(Color.argb(120, 224, 224, 224));
					celluleMaster.setCouleurPolice(Color.argb(120, 119, 119, 119));
					celluleMaster.setAlignementHorizontal(Element.ALIGN_LEFT);
					// The axis label row uses a light grey fill and grey text; the model code row
					// that follows switches back to white and black.
					celluleMaster.Ajout( modele.Axe,2,1 );

					//
					//MODELE
					celluleMaster.setAlignementHorizontal(Element.ALIGN_LEFT);
					celluleMaster.setCouleurFond(Color.WHITE);
					celluleMaster.setCouleurPolice(Color.BLACK);
					celluleMaster.Ajout( modele.CODE );
					Log.i("ARTICLE", "EN ERREUR:" + modele.CODE);
					//
					//Table COLORIS
					PdfPTable tableLigne = new PdfPTable(nbcol);
					tableLigne.setWidthPercentage(100);
					PdfCellule celluleLIG = new PdfCellule(tableLigne);
					//
					cellule.Ajout( " " );
					cellule.Ajout( "PU" );
					cellule.Ajout( "PVP" );
					celluleLIG.setCouleurFond(Color.argb(120, 119, 119, 119));
					celluleLIG.setCouleurPolice(Color.WHITE);
					for (String fields : coloris) {
						celluleLIG.Ajout(fields);
					}
					cellule.setStyle(Font.NORMAL);
					cellule.Ajout(tableLigne);
					cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
					cellule.Ajout(  _activity.getMsg("msgQtePdf")); 
					cellule.Ajout(_activity.getMsg("lblNDFTOTAL") );
					cellule.setAlignementHorizontal(Element.ALIGN_LEFT);

					// Size labels come from the first article of the model. All
					// colours of a model are assumed to share its size grid.
					String[] taille = getTaille(listeValeur);
					// Both maps hold, per size slot, the distinct values found across all of the
					// model's entries in first-seen order: net prices in mapTarif, retail prices
					// in mapPvc. Each size gets one printed row per distinct net price. For size S
					// with red at 10.00 and blue at 12.00, two S rows are printed, red's quantity
					// on the 10.00 row and blue's on the 12.00 row, with the other colour cell
					// blank on each.
					HashMap<Integer,ArrayList<String>> mapTarif=getAllTarif(listeValeur);
					HashMap<Integer,ArrayList<String>> mapPvc=getAllPVC(listeValeur);

					for (int t = 0; t < taille.length; t++)
					{
						// A null label marks a slot the size grid does not use, and no row is
						// printed for it. The maps cover every slot of the first entry's size
						// array, so mapTarif.get(t) has a list here.
						if (taille[t] != null) 
						{  		
							ArrayList<String> listeTarifTaille= mapTarif.get(t);
							ArrayList<String> listePvcTaille= mapPvc.get(t);

							// One row per distinct net price at this size; the size label is
							// repeated on each of them.
							for (int t2 = 0; t2 < listeTarifTaille.size(); t2++)
							{
								// TAILLE
								cellule.Ajout( taille[t] );
								// TARIF
								cellule.Ajout( scjNum.FormatDecimalDb(scjNum.FormatDecimal(listeTarifTaille.get(t2), false)) );
								//PVC
								if(t2>=listePvcTaille.size())
								{
									cellule.Ajout( scjNum.FormatDecimalDb( scjNum.FormatDecimal (listePvcTaille.get(listePvcTaille.size()-1),false)   ) );
								}
								else
								{
									cellule.Ajout( scjNum.FormatDecimalDb( scjNum.FormatDecimal (listePvcTaille.get(t2),false)   ) );
								}
								// Sum of the colour quantities printed on this row, shown in the
								// quantity column and used for the row amount.
								int total=0;
								//Table des quantités
								PdfPTable  tabQuantite = new PdfPTable(nbcol);
								tabQuantite.setWidthPercentage(100);
								PdfCellule cellQuantite = null;
								cellQuantite = new PdfCellule(tabQuantite);
								cellQuantite.setCouleurFond(Color.WHITE);
								cellQuantite.setCouleurPolice(Color.BLACK);

								for (int i = 0; i < nbcol; i++)
								{
									// Colour column i sums the quantities of every entry of
									// listeValeur whose colour code is coloris.get(i) and whose
									// net price is the price of this row.
									String quantiteColoris = getQuantiteColoris(listeValeur, coloris.get(i), t, listeTarifTaille.get(t2));
									// SI LE TARIF EST LE TARIF COURANT ET LA QUANTITE RENSEIGNEE
									if (quantiteColoris != null) 
									{ 
										// Each colour cell gets either the summed quantity or a
										// blank, so the sub-table receives nbcol cells and its row
										// stays complete.
										cellQuantite.Ajout( quantiteColoris  )  ; 
										// getQuantiteColoris returns the text of an Integer sum,
										// so Integer.valueOf reads the same number back.
										total += Integer.valueOf( quantiteColoris );

									}
									else { 
										cellQuantite.Ajout( " " )  ; 
									}
								}
							
								//  AJOUT TABLE QUANTITE DANS TABLE COMMANDE
								cellule.Ajout(tabQuantite);
								cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
								cellule.Ajout( String.valueOf(total)  );
								// The row amount is the row total times the net price of this
								// row. For example, 4 pieces at 12.50 print 50.00.
								cellule.Ajout(  scjNum.FormatDecimalDb(   (scjNum.FormatDecimal(listeTarifTaille.get(t2),false)).floatValue()*total  ))  ;
								cellule.setAlignementHorizontal(Element.ALIGN_LEFT);


							}
						}
					}

				}
				//
				//AXE EST LE MEME ON CONTINUE AVEC NOUVEAU MODELE
				else
				{
					// AJOUT TABLE A CELLULE
					celluleMaster.Ajout(table);
					// Same axis as the previous model: its grid is flushed and a new one started,
					// but no axis header row is added.
					celluleMaster.setEpaisseurBordBas(0.8f);
					celluleMaster.Ajout(" ", 2, 1);
					table = new PdfPTable(maxColonne);
					cellule = new PdfCellule(table);


					//coloris selon modele LIG
					ArrayList<String> coloris = getListeColoris(modele.Axe,modele.CODE);

					//VALEUR GRILLE AVEC LIG
					ArrayList<GrilleArticle> listeValeur = getListeModeleColoris(modele.Axe,modele.CODE);


					//UNE COLONNE PAR COLORIS
					int nbcol = coloris.size();	

					//
					//MODELE
					celluleMaster.setAlignementHorizontal(Element.ALIGN_LEFT);
					celluleMaster.setCouleurFond(Color.WHITE);
					celluleMaster.setCouleurPolice(Color.BLACK);
					celluleMaster.Ajout( modele.CODE );
					Log.i("ARTICLE", "EN ERREUR:" + modele.CODE);
					//
					//Table COLORIS
					PdfPTable tableLigne = new PdfPTable(nbcol);
					tableLigne.setWidthPercentage(100);
					PdfCellule celluleLIG = new PdfCellule(tableLigne);
					//
					cellule.Ajout( " " );
					cellule.Ajout( "PU" );
					cellule.Ajout( "PVP" );
					celluleLIG.setCouleurFond(Color.argb(120, 119, 119, 119));
					celluleLIG.setCouleurPolice(Color.WHITE);
					for (String fields : coloris) {
						celluleLIG.Ajout(fields);
					}
					cellule.setStyle(Font.NORMAL);
					cellule.Ajout(tableLigne);
					cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
					// In place of the quantity and total labels that the first model of an axis
					// gets, this header row ends with a blank Ajout(" ",2,1).
					cellule.Ajout( " ",2,1 );
					cellule.setAlignementHorizontal(Element.ALIGN_LEFT);

					String[] taille = getTaille(listeValeur);
					HashMap<Integer,ArrayList<String>> mapTarif=getAllTarif(listeValeur);
					HashMap<Integer,ArrayList<String>> mapPvc=getAllPVC(listeValeur);

					for (int t = 0; t < taille.length; t++)
					{
						if (taille[t] != null) 
						{  		
							ArrayList<String> listeTarifTaille= mapTarif.get(t);
							ArrayList<String> listePvcTaille= mapPvc.get(t);

							for (int t2 = 0; t2 < listeTarifTaille.size(); t2++)
							{

								cellule.Ajout( taille[t] );
								cellule.Ajout( scjNum.FormatDecimalDb(scjNum.FormatDecimal(listeTarifTaille.get(t2))) );

								//PVC
								if(t2>=listePvcTaille.size())
								{
									cellule.Ajout( scjNum.FormatDecimalDb( scjNum.FormatDecimal (listePvcTaille.get(listePvcTaille.size()-1),false)   ) );
								}
								else
								{
									cellule.Ajout( scjNum.FormatDecimalDb( scjNum.FormatDecimal (listePvcTaille.get(t2),false)   ) );
								}
								int total=0;
								PdfPTable  tabQuantite = new PdfPTable(nbcol);
								tabQuantite.setWidthPercentage(100);
								PdfCellule cellQuantite = null;
								cellQuantite = new PdfCellule(tabQuantite);
								cellQuantite.setCouleurFond(Color.WHITE);
								cellQuantite.setCouleurPolice(Color.BLACK);

								for (int i = 0; i < nbcol; i++)
								{
									String quantiteColoris = getQuantiteColoris(listeValeur, coloris.get(i), t, listeTarifTaille.get(t2));
									// SI LE TARIF EST LE TARIF COURANT ET LA QUANTITE RENSEIGNEE
									if (quantiteColoris != null) 
									{ 
										cellQuantite.Ajout( quantiteColoris  )  ; 
										total += Integer.valueOf( quantiteColoris );

									}
									else { cellQuantite.Ajout( " " )  ; }
								}
								cellule.Ajout(tabQuantite);
								cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
								cellule.Ajout( String.valueOf(total)  );
								
								cellule.Ajout(  scjNum.FormatDecimalDb(   (scjNum.FormatDecimal(listeTarifTaille.get(t2),false)).floatValue()*total  ))  ;
								cellule.setAlignementHorizontal(Element.ALIGN_LEFT);


							}
						}
					}
				}
			}
			// The last model's grid is still open when the loop ends; without this add it would be
			// missing from the PDF.
			celluleMaster.Ajout(table);
		}
		try { pdfDocument.add(masterTable);  } catch (DocumentException e) { e.printStackTrace(); }
	}





	/**
	 * Adds the closing block as a five-column table kept on one page: quantity and amount totals,
	 * a per-axis summary, the comment and signature row, and a colour legend. When afficheCgv is
	 * set, terms images follow on new pages. The per-axis figures come from the nbpiece and
	 * montant values that chargerGrilleQuantitePrix accumulated on each entry.
	 */
	private void totalCommandeLigne() { 

		// Groups thousands and shows at most two decimals, dropping trailing zeros; in an English
		// locale 1234 prints as 1,234 and 1234.5 as 1,234.5.
		DecimalFormat dFormat = new DecimalFormat("##,###.##"); 

		// TABLE A 5 COLONNES
		PdfPTable masterTable = new PdfPTable( new float[] {25,12,26,25,12} );
		masterTable.setSpacingBefore(15);
		masterTable.setWidthPercentage(100);
		PdfCellule celluleMaster = new PdfCellule(masterTable);

		// LIGNE TOTAL
		celluleMaster.setAlignementHorizontal(Element.ALIGN_LEFT);

		celluleMaster.setEpaisseurBordHaut(0.6f);
		celluleMaster.setEpaisseurBordBas(0.6f);
		celluleMaster.setEpaisseurBordGauche(0.6f);
		celluleMaster.Padding(5);
		celluleMaster.setPaddingHaut(3);
		celluleMaster.setCouleurFond( Color.argb(120, 119, 119, 119) );
		celluleMaster.setStyle(Font.BOLD);
		celluleMaster.setCouleurPolice(Color.WHITE);
		celluleMaster.Ajout( _activity.getMsg("msgQuantitePdf"));

		celluleMaster.setAlignementHorizontal(Element.ALIGN_RIGHT);
		celluleMaster.setEpaisseurBordHaut(0.6f);
		celluleMaster.setEpaisseurBordDroit(0.6f);
		celluleMaster.Padding(5);
		celluleMaster.setPaddingHaut(3);
		celluleMaster.setCouleurFond( Color.argb(120, 119, 119, 119) );
		celluleMaster.setStyle(Font.BOLD);
		celluleMaster.setCouleurPolice(Color.WHITE);
		// Prints the quantity stored on the order header, not a sum of the grid rows.
		celluleMaster.Ajout( dFormat.format( objCommande._entete.CDE_QUANTITE ) );


		// Third column: a white gap cell with its top and right borders cleared.
		celluleMaster.setEpaisseurBordHaut(0);
		celluleMaster.setEpaisseurBordDroit(0);
		celluleMaster.Padding(5);
		celluleMaster.setPaddingHaut(3);
		celluleMaster.setCouleurFond( Color.WHITE );
		celluleMaster.Ajout( " " );

		celluleMaster.EpaisseurBord(0);
		celluleMaster.Padding(5);
		celluleMaster.setPaddingHaut(3);
		celluleMaster.setCouleurFond( Color.WHITE );
		celluleMaster.setAlignementHorizontal(Element.ALIGN_LEFT);

		celluleMaster.setEpaisseurBordHaut(0.6f);
		celluleMaster.setEpaisseurBordBas(0.6f);
		celluleMaster.setEpaisseurBordGauche(0.6f);
		celluleMaster.Padding(5);
		celluleMaster.setPaddingHaut(3);
		celluleMaster.setCouleurFond( Color.argb(120, 119, 119, 119) );
		celluleMaster.setStyle(Font.BOLD);
		celluleMaster.setCouleurPolice(Color.WHITE);
		// The label marks the amount as excluding tax.
		celluleMaster.Ajout( _activity.getMsg("msgMontantTotalPdf") + " (HT)");
		
		
		celluleMaster.setAlignementHorizontal(Element.ALIGN_RIGHT);
		celluleMaster.setEpaisseurBordHaut(0.6f);
		celluleMaster.setEpaisseurBordBas(0.6f);
		celluleMaster.setEpaisseurBordDroit(0.6f);
		celluleMaster.Padding(5);
		celluleMaster.setPaddingHaut(3);
		celluleMaster.setCouleurFond( Color.argb(120, 119, 119, 119)  );
		celluleMaster.setStyle(Font.BOLD);
		celluleMaster.setCouleurPolice(Color.WHITE);
		// TARIF NET HT
		celluleMaster.Ajout( scjNum.FormatDecimalDb( objCommande._entete.CDE_MONTANT - ( objCommande._entete.CDE_MONTANT * (objCommande._entete.CDE_TAUX_REMISE / 100) ) + objCommande._entete.CDE_MONTANT_SERVICE ) );
		celluleMaster.EpaisseurBord(0);
		celluleMaster.Padding(5);
		celluleMaster.setPaddingHaut(3);
		celluleMaster.setCouleurFond( Color.WHITE );

		// TRI PAR AXE
		Collections.sort(Article, new sortSynthese("Axe"));


		// ///////////////////////////TABLES LEGENDABLES////////////////////////////////
		// TABLE TITRES
		PdfPTable tabAxe = new PdfPTable(4);
		tabAxe.setSpacingBefore(15);
		tabAxe.setWidthPercentage(100);
		PdfCellule cellAxe = new PdfCellule(tabAxe);
		cellAxe.EpaisseurBord(0.6f);
		cellAxe.setAlignementHorizontal(Element.ALIGN_CENTER);

		cellAxe.setStyle(Font.BOLD);
		cellAxe.Ajout(_activity.getMsg("lblAxe1") );
		cellAxe.Ajout(_activity.getMsg("msgQuantite"));
		cellAxe.Ajout(_activity.getMsg("msgMontant"));

		cellAxe.Ajout(_activity.getMsg("msgPourcent"));
		
		cellAxe.setStyle(Font.NORMAL);

		// TABLE CONTENU
		ArrayList<String> listeAx = getListeAxe();
		Float montant = 0f;
		int nbpiece = 0;
		for (String string : listeAx) {

			cellAxe.Ajout(string);
			// getMnt returns a single entry mapping the axis piece count to its amount, so the
			// inner loop adds one row of three cells per axis.
			HashMap<Integer,Float> listmnt=getMnt(string);

			// QUANTITE
			cellAxe.setAlignementHorizontal(Element.ALIGN_RIGHT);
			for (Map.Entry<Integer, Float> item : listmnt.entrySet()) {
				// Grand totals for the totals row, summed from the per-axis values.
				nbpiece += item.getKey();
				montant += item.getValue();
				// The share is the axis pieces divided by the header quantity, times 100, in float
				// arithmetic: 30 pieces of an order of 120 give 25. A header quantity of 0 yields
				// Infinity, or NaN when the axis also has 0 pieces.
				cellAxe.Ajout(item.getKey().toString());
				// MONTANT
				cellAxe.Ajout(scjNum.FormatDecimalDb( item.getValue() ));
				// POURCENTAGE
				cellAxe.Ajout(scjNum.FormatDecimalDb( (item.getKey() / objCommande._entete.CDE_QUANTITE.floatValue())*100 ) );


			}
			cellAxe.setAlignementHorizontal(Element.ALIGN_CENTER);
		}
		
		// LIGNE TOTAUX
		cellAxe.setStyle(Font.BOLD);
		cellAxe.Ajout(_activity.getMsg("msgID_TOTAUX"));
		cellAxe.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellAxe.Ajout(String.valueOf(nbpiece));
		cellAxe.Ajout(scjNum.FormatDecimalDb( montant ));
		// The total share is fixed text, not computed from nbpiece.
		cellAxe.Ajout("100%") ;
		
		cellAxe.setStyle(Font.NORMAL);



		// AJOUT TABLEAU AXE
		celluleMaster.Ajout(tabAxe , 05 , 01 );
		celluleMaster.Ajout(" ", 05, 01);

		// LIGNE COMMENTAIRE SIGNATURE
		celluleMaster.setAlignementHorizontal(Element.ALIGN_LEFT);
		celluleMaster.setStyle(Font.BOLD);

		celluleMaster.Padding(5);
		celluleMaster.setPaddingHaut(3);
		
		celluleMaster.EpaisseurBord(0.6f);
		celluleMaster.setCouleurPolice(Color.BLACK);
		celluleMaster.setAlignementHorizontal(Element.ALIGN_LEFT);
		
		// The comment and signature headers share a row; the content row below follows the same
		// split.
		celluleMaster.Ajout(_activity.getMsg("msgCommentairePdf") , 3 , 1);
		celluleMaster.setCouleurPolice(Color.BLACK);
		celluleMaster.setAlignementHorizontal(Element.ALIGN_LEFT);
		celluleMaster.Ajout(_activity.getMsg("msgSignaturePdf"), 2 , 1);

		// LIGNE CONTENU COMMENTAIRE
		String commentaire = " ";
		// Every order comment is appended with a trailing line break after an initial space, so
		// all comments go into a single cell.
		for (Object item:objCommande._commentaires.getAllValue()) {
			commentaire += ((CDECOMMENTAIRE) item).COM_OBSERVATION + "\n";
		}
		celluleMaster.Ajout(commentaire,3, 1);
		// LIGNE CONTENU SIGNATURE
		File signature = new File(appSession.getInstance().config.getProperty("carte_sd") + "/SIGNATURES/" + objCommande._entete.ID_COMMANDE + ".jpg");

		if (signature.exists())
		{
			Image ImageSignature=null;

			try { ImageSignature = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "/SIGNATURES/" + objCommande._entete.ID_COMMANDE + ".jpg"); } catch (Exception e) {
				e.printStackTrace();
			}
			if (ImageSignature != null)
			{
				ImageSignature.scalePercent(15);
				celluleMaster.setAlignementHorizontal(Element.ALIGN_CENTER);
				celluleMaster.Ajout(ImageSignature,2, 1);
			}
			else
			{
				celluleMaster.Ajout(" ",2, 1);
			}
		}
		else
		{
			celluleMaster.Ajout(" ",2, 1);
		}
		celluleMaster.EpaisseurBord(0);
		celluleMaster.Ajout(" ", 05, 1);


		// ///////////////////////////GENERE LEGENDE POUR TABLEAU PRINCIPAL////////////////////////////////

		// TABLE TITRES
		PdfPTable tabLEGENDECol = new PdfPTable(2);
		tabLEGENDECol.setSpacingBefore(15);
		tabLEGENDECol.setWidthPercentage(100);
		PdfCellule cellLEGENDECol = new PdfCellule(tabLEGENDECol);
		cellLEGENDECol.EpaisseurBord(0.6f);
		cellLEGENDECol.setStyle(Font.BOLD);
		cellLEGENDECol.Ajout(_activity.getMsg("msgCODE_COLORIS"));
		cellLEGENDECol.Ajout(_activity.getMsg("msgCOL_LIBELLE"));
		cellLEGENDECol.setStyle(Font.NORMAL);

		// TABLE CONTENU

		HashMap<String,String> ListeColoris = getLegendeColoris();
		for (Map.Entry<String, String> item : ListeColoris.entrySet()) {
			cellLEGENDECol.Ajout(item.getKey().toString()  );
			cellLEGENDECol.Ajout(item.getValue().toString()  );			
		}


		celluleMaster.Ajout(tabLEGENDECol , 05 , 01 );


		celluleMaster.Ajout(" ", 05, 01);


		// AJOUT TABLE PRINCIPAL LDANS PDF
		try { masterTable.setKeepTogether(true); pdfDocument.add(masterTable); 
		//Ajout CdeSpeciales
		
		if(afficheCgv){
		File image;
		image = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "CGV_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp");
		File image2 = new File(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/" + "cgv_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");

		if (image.exists() || image2.exists())
		{
			Image ImageCdeSpeciale=null;

			if (image.exists()){
				try { ImageCdeSpeciale = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "CGV_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp"); } catch (Exception e) {
					e.printStackTrace();
				}
			}else if (image2.exists()){
				try { ImageCdeSpeciale = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/" + "cgv_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp"); } catch (Exception e) {
					e.printStackTrace();
				}
			}

			//MASTER TABLE A  LIGNE
			float[] maxColonne = {100};
			PdfPTable Table = new PdfPTable(maxColonne);
			Table.setSpacingBefore(15);
			Table.setWidthPercentage(100);
			PdfCellule tableCelule = new PdfCellule(Table);
			tableCelule.Ajout(ImageCdeSpeciale);
			// The first terms image starts a new page at its natural size, unlike the next two,
			// which are scaled to 75 percent and added only when they load.
			pdfDocument.newPage();
			pdfDocument.add(Table);


			//	CdeSpeciale Endroit
			image = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "CGV2_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp");
			image2 = new File(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/" + "cgv2_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");
			if (image.exists() || image2.exists())
			{
				ImageCdeSpeciale=null;

				if (image.exists()){
					try { ImageCdeSpeciale = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "CGV2_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp"); } catch (Exception e) {
						e.printStackTrace();
					}
				}else if (image2.exists()){
					try { ImageCdeSpeciale = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/" + "cgv2_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp"); } catch (Exception e) {
						e.printStackTrace();
					}
				}

				//MASTER TABLE A  LIGNE
				float[] maxColonne2 = {100};
				PdfPTable Table2 = new PdfPTable(maxColonne2);
				Table2.setSpacingBefore(15);
				Table2.setWidthPercentage(100);
				PdfCellule tableCelule2 = new PdfCellule(Table2);
				if (ImageCdeSpeciale != null)
				{
					ImageCdeSpeciale.scalePercent(75);
					tableCelule2.Ajout(ImageCdeSpeciale);
					pdfDocument.newPage();
					pdfDocument.add(Table2);
				}

				//	CdeSpeciale Verso
				image = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "CGV3_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp");
				image2 = new File(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/" + "cgv3_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");
				if (image.exists() || image2.exists())
				{
					ImageCdeSpeciale=null;

					if (image.exists()){
						try { ImageCdeSpeciale = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + "CGV3_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp"); } catch (Exception e) {
							e.printStackTrace();
						}
					}else if (image2.exists()){
						try { ImageCdeSpeciale = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/" + "cgv3_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp"); } catch (Exception e) {
							e.printStackTrace();
						}
					}

					//MASTER TABLE A  LIGNE
					float[] maxColonne3 = {100};
					PdfPTable Table3 = new PdfPTable(maxColonne3);
					Table3.setSpacingBefore(15);
					Table3.setWidthPercentage(100);
					PdfCellule tableCelule3 = new PdfCellule(Table3);
					if (ImageCdeSpeciale != null)
					{
						ImageCdeSpeciale.scalePercent(75);
						tableCelule3.Ajout(ImageCdeSpeciale);
						pdfDocument.newPage();
						pdfDocument.add(Table3);
					}

				}
			}
			//


		}
		
		}

		} catch (DocumentException e) { e.printStackTrace(); }



	}



	/**
	 * The order of the four loaders matters: chargerListeArticles creates the entries, the ids
	 * list lart and the ListArticle index; chargerGrilleTaille fills the size slots and their size
	 * ids; chargerGrilleTarif and chargerGrilleQuantitePrix find a slot by matching its size id,
	 * and the quantity loader then overwrites the net price with the order line's price.
	 */
	private void chargerDonneesCommandeTarif(){

		chargerListeArticles();
		chargerGrilleTaille();
		chargerGrilleTarif();
		chargerGrilleQuantitePrix();
	}




	/**
	 * Builds the billing address as a one-column table of six lines. The address is looked up by
	 * client and the order's billing address id; when it has no company name, the client's own
	 * name and address are used instead, with a blank second line in place of the sign name.
	 */
	private PdfPTable getAdresseFacturation()
	{
		// TABLE PRINCIPAL
		PdfPTable tableInfo = new PdfPTable(1); 
		tableInfo.setSpacingBefore(5);
		tableInfo.setWidthPercentage(100);
		PdfCellule celluleInfo = new PdfCellule(tableInfo);
		//--------------------------------------------------------
		// ON CHERCHE L'ADRESSE DE FACTURATION
		CLICLIENTADRESSE CliAdrFact  = new CLICLIENTADRESSE( objCommande._entete.ID_CLIENT, objCommande._entete.ID_ADRESSE_FACTURATION);	
		if (CliAdrFact == null || CliAdrFact.ADR_RSOCIALE == null)
		{
			// LIGNE 0 RAISON SOCIALE
			celluleInfo.setStyle(Font.BOLD);
			celluleInfo.setCouleurFond( Color.WHITE );
			celluleInfo.Ajout( objClient._informations.CLI_RSOCIALE + " " + objClient._informations.CLI_RSOCIALE2 );
			celluleInfo.setStyle(Font.NORMAL);
			// LIGNE 1 VIDE
			celluleInfo.Ajout( " " );
			// LIGNE 2 ADR1
			celluleInfo.Ajout( scjChaine.Format( objClient._informations.CLI_ADR1, false) );
			// LIGNE 3 ADR2
			celluleInfo.Ajout( scjChaine.Format( objClient._informations.CLI_ADR2, false) );
			// LIGNE 4 ADR3
			celluleInfo.Ajout( scjChaine.Format( objClient._informations.CLI_ADR3, false) );
			// LIGNE 5 CP + VILLE
			celluleInfo.Ajout(
					scjChaine.Format( objClient._informations.CLI_CP, false) + " " 
							+ scjChaine.Format( objClient._informations.CLI_VILLE, false) + " "
							+ scjChaine.Format( PARPAYS.getLibellePays( scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)) ) + " "
					);
		}
		else 
		{ 
			// LIGNE 0 RAISON SOCIALE
			celluleInfo.setStyle(Font.BOLD);
			celluleInfo.setCouleurFond( Color.WHITE );
			celluleInfo.Ajout( scjChaine.Format( CliAdrFact.ADR_RSOCIALE, false) );
			celluleInfo.setStyle(Font.NORMAL);
			// LIGNE 1 ENSEIGNE
			celluleInfo.Ajout( scjChaine.Format( CliAdrFact.ADR_ENSEIGNE, false) );
			// LIGNE 2 ADR1
			celluleInfo.Ajout( scjChaine.Format( CliAdrFact.ADR_ADR1, false) );
			// LIGNE 3 ADR2
			celluleInfo.Ajout( scjChaine.Format( CliAdrFact.ADR_ADR2, false) );
			// LIGNE 4 ADR3
			celluleInfo.Ajout( scjChaine.Format( CliAdrFact.ADR_ADR3, false) );
			// LIGNE 5 CP + VILLE LIBELLE DES PAYS
			celluleInfo.Ajout(
					scjChaine.Format( CliAdrFact.ADR_CP, false) + " " 
							+ scjChaine.Format( CliAdrFact.ADR_VILLE, false) + " "
							+ scjChaine.Format( PARPAYS.getLibellePays( scjInt.Format(CliAdrFact.ID_DOMAINE_PAYS, false)) , false ) + " "
					);
		}
		return tableInfo;
	}

	/**
	 * Same layout as the billing block for the order's delivery address id, with the same fallback
	 * to the client's own address.
	 */
	private PdfPTable getAdresseLivraison()
	{
		// TABLE PRINCIPAL
		PdfPTable tableInfo = new PdfPTable(1);
		tableInfo.setSpacingBefore(4);
		tableInfo.setWidthPercentage(100);
		PdfCellule celluleInfo = new PdfCellule(tableInfo);
		//--------------------------------------------------------
		// ON CHERCHE L'ADRESSE DE LIVRAISON
		CLICLIENTADRESSE CliAdrFact  = new CLICLIENTADRESSE( objCommande._entete.ID_CLIENT, objCommande._entete.ID_ADRESSE_LIVRAISON);			
		if (CliAdrFact == null || CliAdrFact.ADR_RSOCIALE == null)
		{
			// LIGNE 0 RAISON SOCIALE
			celluleInfo.setStyle(Font.BOLD);
			celluleInfo.setCouleurFond( Color.WHITE );
			celluleInfo.Ajout( objClient._informations.CLI_RSOCIALE + " " + objClient._informations.CLI_RSOCIALE2 );
			celluleInfo.setStyle(Font.NORMAL);
			// LIGNE 1 VIDE
			celluleInfo.Ajout( " " );
			// LIGNE 2 ADR1
			celluleInfo.Ajout( scjChaine.Format( objClient._informations.CLI_ADR1, false) );
			// LIGNE 3 ADR2
			celluleInfo.Ajout( scjChaine.Format( objClient._informations.CLI_ADR2, false) );
			// LIGNE 4 ADR3
			celluleInfo.Ajout( scjChaine.Format( objClient._informations.CLI_ADR3, false) );
			// LIGNE 5 CP + VILLE
			celluleInfo.Ajout(
					scjChaine.Format( objClient._informations.CLI_CP, false) + " " 
							+ scjChaine.Format( objClient._informations.CLI_VILLE, false) + " "
							+ scjChaine.Format( PARPAYS.getLibellePays( scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)) ) + " "
					);
		}
		else {
			// LIGNE 0 RAISON SOCIALE
			celluleInfo.setStyle(Font.BOLD);
			celluleInfo.setCouleurFond( Color.WHITE );
			// Unlike the billing block, the company line here also appends the address's second
			// company name.
			celluleInfo.Ajout( scjChaine.Format( CliAdrFact.ADR_RSOCIALE, false) + " " + scjChaine.Format( CliAdrFact.ADR_RSOCIALE2, false) );
			celluleInfo.setStyle(Font.NORMAL);
			// LIGNE 1 ENSEIGNE
			celluleInfo.Ajout( scjChaine.Format( CliAdrFact.ADR_ENSEIGNE, false) );
			// LIGNE 2 ADR1
			celluleInfo.Ajout( scjChaine.Format( CliAdrFact.ADR_ADR1, false) );
			// LIGNE 3 ADR2
			celluleInfo.Ajout( scjChaine.Format( CliAdrFact.ADR_ADR2, false) );
			// LIGNE 4 ADR3
			celluleInfo.Ajout( scjChaine.Format( CliAdrFact.ADR_ADR3, false) );
			// LIGNE 5 CP + VILLE LIBELLE DES PAYS
			celluleInfo.Ajout(
					scjChaine.Format( CliAdrFact.ADR_CP, false) + " " 
							+ scjChaine.Format( CliAdrFact.ADR_VILLE, false) + " "
							+ scjChaine.Format( PARPAYS.getLibellePays( scjInt.Format(CliAdrFact.ID_DOMAINE_PAYS, false)) , false ) + " "
					);
		}
		return tableInfo;
	}

	
	/**
	 * Distinct axis labels in first-occurrence order of Article; the contains check keeps
	 * duplicates out.
	 */
	private ArrayList<String> getListeAxe() {
		ArrayList<String>Axe = new ArrayList<String>();
		for (GrilleArticle element : Article) {
			if(!Axe.contains(element.Axe)){
				Axe.add(element.Axe);
			}
		}

		return Axe;
	}
	
	/**
	 * Returns the first entry's own size array, not a copy; an empty list makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	private String[] getTaille(ArrayList<GrilleArticle> listeValeur) {
		return listeValeur.get(0).Taille; 
	}

	/**
	 * For each size slot of the first entry, lists the distinct net prices of all entries at that
	 * slot in first-seen order, with null counted as a value. Entries with TarifNet "10", "12",
	 * "10" at slot 0 give ["10", "12"]. Each entry's TarifNet array must be at least as long as
	 * the first entry's size array.
	 */
	private HashMap<Integer,ArrayList<String>> getAllTarif(ArrayList<GrilleArticle> listeValeur){
		GrilleArticle grilleArticle = listeValeur.get(0);
		HashMap<Integer,ArrayList<String>> listeTarif= new HashMap<Integer,ArrayList<String>>();
		for (int t = 0; t < grilleArticle.Taille.length; t++)
		{
			ArrayList<String> listeTarifTaille= new ArrayList<String>();
			for (GrilleArticle element : listeValeur) {

				if(!listeTarifTaille.contains(element.TarifNet[t])){

					listeTarifTaille.add(element.TarifNet[t]);

				}
			}
			listeTarif.put(t, listeTarifTaille);
		}

		return listeTarif;
	}

	/**
	 * Same as getAllTarif, for retail prices.
	 */
	private HashMap<Integer,ArrayList<String>> getAllPVC(ArrayList<GrilleArticle> listeValeur){
		GrilleArticle grilleArticle = listeValeur.get(0);
		HashMap<Integer,ArrayList<String>> listeTarif= new HashMap<Integer,ArrayList<String>>();
		for (int t = 0; t < grilleArticle.Taille.length; t++)
		{
			ArrayList<String> listeTarifTaille= new ArrayList<String>();
			for (GrilleArticle element : listeValeur) {
				if(!listeTarifTaille.contains(element.Pvc[t])){

					listeTarifTaille.add(element.Pvc[t]);

				}
			}
			listeTarif.put(t, listeTarifTaille);
		}

		return listeTarif;
	}

	/**
	 * Distinct colour codes of the entries matching both axis and model, in Article order; the log
	 * calls only trace the comparisons.
	 */
	private ArrayList<String> getListeColoris(String pAxe,String pModele)
	{
		ArrayList<String>listeColoris = new ArrayList<String>();
		for (GrilleArticle element : Article) {
			Log.i("LISTE COLORIS" ,"axe/modele:" + element.Axe + "/" + element.CodeModele + "::" + pAxe + "/" + pModele);
			if(element.Axe.equals(pAxe)){
				Log.i("EGALITE", "Axe OK");
			}
			if(element.CodeModele.equals(pModele)){
				Log.i("EGALITE", "Modele OK");
			}
			if(element.Axe.equals(pAxe) && element.CodeModele.equals(pModele)){
				Log.i("COLORIS" ,":"+ element.LIG);
				if(!listeColoris.contains(element.LIG)){
					Log.i("Ajout du coloris" ,"OK");
					listeColoris.add(element.LIG);
				}
			}


		}
		return listeColoris;		
	}

	/**
	 * Maps each colour code to the label of the first entry carrying it; later labels for the same
	 * code are ignored.
	 */
	private HashMap<String,String> getLegendeColoris()
	{
		HashMap<String,String>listeColoris = new HashMap<String,String>();
		for (GrilleArticle element : Article) 
		{
			if(!listeColoris.containsKey(element.LIG))
			{

				Log.i("Ajout du coloris" ,"OK");
				listeColoris.put(element.LIG,element.Libelle); 
			}

		}
		return listeColoris;		
	}

	/**
	 * All entries of one axis and model, including several lines of the same colour, which
	 * getQuantiteColoris later sums.
	 */
	private ArrayList<GrilleArticle> getListeModeleColoris(String pAxe,String pModele) {
		ArrayList<GrilleArticle>listeArticles = new ArrayList<GrilleArticle>();
		for (GrilleArticle element : Article) {
			if(element.Axe.equals(pAxe) && element.CodeModele.equals(pModele)){
				listeArticles.add(element);
			}
		}
		return listeArticles;		
	}

	/**
	 * The summed quantity of one colour for size slot t at one net price, or null when none.
	 */
	private String getQuantiteColoris(ArrayList<GrilleArticle> listeValeur, String lig, int t, String tarifCourant) {
		// TextUtils.equals treats two null codes as equal. Two matching entries with quantities
		// "3" and "2" give "5"; when none match or all their quantities are null, the result stays
		// null and the grid prints a blank.
		Integer somme = null;
		for (GrilleArticle valeur : listeValeur) {
			if (TextUtils.equals(lig, valeur.LIG) && valeur.TarifNet[t].equals(tarifCourant) && valeur.Quantite[t] != null) {
				somme = ((somme == null) ? 0 : somme) + Integer.valueOf(valeur.Quantite[t]);
			}
		}
		return (somme == null) ? null : String.valueOf(somme);
	}

	/**
	 * Sums the piece count and amount of all entries on one axis and returns them as a
	 * single-entry map keyed by the piece count. Entries with 4 pieces for 50.0 and 6 for 90.0
	 * give {10=140.0}.
	 */
	private HashMap<Integer,Float> getMnt(String axe){
		HashMap<Integer, Float> detail =new HashMap<Integer, Float>();
		int nbpiece = 0;
		float montant =0;
		
		for (GrilleArticle element : Article) {		
			if(element.Axe.equals(axe)){
				nbpiece +=element.nbpiece;
				montant +=element.montant;
			}
		}
		detail.put(nbpiece, montant);
		return detail;	
	}


	/**
	 * Reads the ordered models into listeModele and the ordered article rows into Article,
	 * ListArticle and lart. Cursor columns are read by name, and getColumnIndex returns -1 for a
	 * name the query does not return.
	 */
	private void chargerListeArticles()
	{

		// /////////////////////RECUPERATION DES MODELES EN COMMANDE POUR COD SAISON CHOISIS /////////////////////
		Cursor cursorModeleCommande = ARTMODELE.getListModeleCommandeByAxe(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE, objCommande._entete.ID_DOMAINE_SAISON);
		// A null cursor or one with no rows leaves listeModele as it was.
		if ( cursorModeleCommande != null && cursorModeleCommande.getCount() > 0 )
		{
			listeModele = new ArrayList<GrilleModele>();
			cursorModeleCommande.moveToFirst();
			do
			{
				GrilleModele modele = new GrilleModele();
				modele._id = cursorModeleCommande.getInt( cursorModeleCommande.getColumnIndex("_id"));
				modele.CODE = cursorModeleCommande.getString( cursorModeleCommande.getColumnIndex("CODE_MODELE") );
				modele.Axe = cursorModeleCommande.getString( cursorModeleCommande.getColumnIndex("LIB_AXE") );
				modele.Grille = cursorModeleCommande.getInt( cursorModeleCommande.getColumnIndex("ID_DOMAINE_GRILLE"));

				listeModele.add(modele);
			} while (cursorModeleCommande.moveToNext());
			cursorModeleCommande.close();
		}
		else if (cursorModeleCommande != null)
		{
			cursorModeleCommande.close();
		}

		// /////////////////////RECUPERATION DES ARTICLES EN COMMANDE POUR NUM SAISON CHOISIS /////////////////////
		Boolean isModifiable = true;
		// Orders with status T or R are passed to the article query as not modifiable.
		if (objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R") ) { isModifiable = false; }
		Cursor cursorArticles = ARTARTICLE.getListArticleCommandeByAxeFam(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE, objCommande._entete.ID_DOMAINE_DEPOT, objCommande._entete.ID_DOMAINE_SAISON, isModifiable,true);

		// With no article rows, Article keeps its previous contents and lart stays null.
		if (cursorArticles.getCount()!=0) 
		{ 	
			int key=0;					
			Article = new ArrayList<GrilleArticle>();							
			cursorArticles.moveToFirst();		
			lart = "";

			do 
			{

				GrilleArticle valeur = new GrilleArticle();
				// INITIALISATION DES VALEURS
				valeur._id = cursorArticles.getInt( cursorArticles.getColumnIndex("_id") );
				valeur.Ligne = cursorArticles.getInt( cursorArticles.getColumnIndex("ID_LIGNE") );
				valeur.Grille = cursorArticles.getInt( cursorArticles.getColumnIndex("ID_DOMAINE_GRILLE") );
				valeur.Modele = cursorArticles.getInt( cursorArticles.getColumnIndex("ID_MODELE") );
				valeur.CodeModele = cursorArticles.getString( cursorArticles.getColumnIndex("CODE_MODELE") );
				valeur.LibelleModele = cursorArticles.getString( cursorArticles.getColumnIndex("MOD_LIBELLE_LONG") );
				valeur.Libelle = cursorArticles.getString(cursorArticles.getColumnIndex("ART_LIBELLE_COLORIS"));
				valeur.LIG = cursorArticles.getString(cursorArticles.getColumnIndex("CODE_COLORIS"));
				valeur.Code = cursorArticles.getString(cursorArticles.getColumnIndex("CODE_ARTICLE"));
				valeur.Famille = cursorArticles.getString(cursorArticles.getColumnIndex("LIB_FAMILLE"));
				valeur.Axe = cursorArticles.getString(cursorArticles.getColumnIndex("LIB_AXE"));
				valeur.Axe2 = cursorArticles.getString(cursorArticles.getColumnIndex("LIB_AXE2"));
				
				// Grouping key joining axis, model code and colour code with no separator.
				String group = cursorArticles.getString(cursorArticles.getColumnIndex("LIB_AXE")) + cursorArticles.getString(cursorArticles.getColumnIndex("CODE_MODELE"))+ cursorArticles.getString(cursorArticles.getColumnIndex("CODE_COLORIS"));
				valeur.GroupPdf=group;
				// Any positive ART_COLIS marks the entry as a pack.
				valeur.isColis = (cursorArticles.getInt( cursorArticles.getColumnIndex("ART_COLIS") ) > 0 ) ? true : false;
				valeur.Saison = objCommande._entete.ID_DOMAINE_SAISON;
				valeur.pathImage = appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/" + cursorArticles.getString( cursorArticles.getColumnIndex("VIGNETTE") );
				
				valeur.Delai = cursorArticles.getLong(cursorArticles.getColumnIndex("DET_DATE_DELAI"));
				valeur.Variante = cursorArticles.getString( cursorArticles.getColumnIndex("LIBVAR"));


				// Each id is followed by a comma and the trailing one is removed after the loop,
				// so three rows with ids 4, 7, 4 give "4,7,4".
				lart=lart +valeur._id +",";

				// key counts up from 0, so each entry is appended at the end.
				Article.add(key,valeur);
				// Another row with the same article id joins that id's list instead of replacing
				// it.
				if(ListArticle.containsKey(valeur._id))
				{
					ListArticle.get(valeur._id).add(valeur);					
				}
				else
				{

					ArrayList<GrilleArticle> listVal = new ArrayList<GrilleArticle>();
					listVal.add(valeur);
					ListArticle.put(valeur._id, listVal );
				}

				key++;
			} while ( cursorArticles.moveToNext());				
			cursorArticles.close();
			lart=lart.substring(0, lart.length()-1);
		}		
		else
		{
			cursorArticles.close();
		}
	}


	/**
	 * Fills each entry's size labels and size ids from a cursor whose rows for one article and
	 * grid must be adjacent and in slot order. The first row of a run writes slot 0 and each
	 * following row the next slot: for article 7 with rows S, M, L, the matching entries get S, M
	 * and L in slots 0, 1 and 2. A run that restarts later begins again at slot 0.
	 */
	private void chargerGrilleTaille()
	{


		Cursor cursorCodeTaille = ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON,true);
		if (cursorCodeTaille != null && cursorCodeTaille.getCount() > 0 ){
			cursorCodeTaille.moveToFirst();
			// The trackers start at 0, so the first row opens a new run unless its article id and
			// grid are both 0.
			int idart=0;
			int idgrillePred=0;
			int nb=0;
			do{

				int idArt= cursorCodeTaille.getInt(cursorCodeTaille.getColumnIndex("_id"));
				int idgrille= cursorCodeTaille.getInt(cursorCodeTaille.getColumnIndex("ID_DOMAINE_GRILLE"));
				String libelleTaille= cursorCodeTaille.getString(cursorCodeTaille.getColumnIndex("CODE_TAILLE"));
				int codetaille= cursorCodeTaille.getInt(cursorCodeTaille.getColumnIndex("domainetaille"));

				if(idArt==idart && idgrille==idgrillePred){
					nb++;

					// Writes the slot on every entry of this article whose grid matches the row's
					// grid.
					for (GrilleArticle item :ListArticle.get(idArt)) {
						if(idgrille==item.Grille) { 

							item.Taille[nb] = libelleTaille;
							item.IDTaille[nb] = codetaille;

						}
					}
				}
				else{
					for (GrilleArticle item : ListArticle.get(idArt)) {
						if(idgrille==item.Grille) { 
							item.Taille[0] = libelleTaille; 
							item.IDTaille[0] = codetaille; 
						} 
					}
					nb=0;
					idart=idArt;
					idgrillePred=idgrille;

				}
			}
			while (cursorCodeTaille.moveToNext());		
		}

		cursorCodeTaille.close();
	}
	
	
	/**
	 * Reads gross, retail and net prices with the discount rate for each article, grid and size
	 * id, and writes them into the slot whose size id matches, on every entry of that article and
	 * grid. Both branches write the same fields; the tracked article and grid only decide which
	 * branch runs.
	 */
	private void chargerGrilleTarif()
	{

		String tarifBrut="";
		String tarifNet="";
		String tarifPvc="";
		Cursor cursorTarif = ARTARTICLE.getGrilleTarif(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, objCommande._entete.ID_DOMAINE_TARIF, objCommande._entete.ID_DOMAINE_TARIF_PVC);
		cursorTarif.moveToFirst();
		if (cursorTarif.getCount()>0){

			int idart2=0;
			int idgrille2=0;

			do {

				int idArt= cursorTarif.getInt(cursorTarif.getColumnIndex("_id"));
				int idgrille= cursorTarif.getInt(cursorTarif.getColumnIndex("ID_DOMAINE_GRILLE"));
				tarifBrut= cursorTarif.getString(cursorTarif.getColumnIndex("TAR_PU"));
				tarifPvc= cursorTarif.getString(cursorTarif.getColumnIndex("TAR_PVC"));
				tarifNet= cursorTarif.getString(cursorTarif.getColumnIndex("ATS_PU"));
				String remisetaux= cursorTarif.getString(cursorTarif.getColumnIndex("ATS_REMISE"));

				// A missing or "0" net price is derived: with a rate and a gross price, net is
				// gross × (1 − rate / 100), otherwise it is the gross price. Gross "20" with rate
				// "25" gives 15.0, stored as the text "15.0"; if both net and gross are null, the
				// net becomes "0".
				if(tarifNet==null|| tarifNet.equals("0"))
				{ 
					if(remisetaux!=null && tarifBrut!=null){
						Float R = Float.parseFloat(remisetaux);
						Float P = Float.valueOf(R)/100;
						Float T = Float.valueOf(tarifBrut);
						Float V = T*(1-P);
						tarifNet=String.valueOf(V);
					}
					else {
						tarifNet=tarifBrut;
					} 
				}
				if(tarifNet==null ){ tarifNet="0";}

				int taille = cursorTarif.getInt(cursorTarif.getColumnIndex("taille"));
				if(idArt==idart2 && idgrille==idgrille2){

					for (GrilleArticle item : ListArticle.get(idArt)) {
						if(idgrille==item.Grille){

							for (int i = 0; i < item.IDTaille.length; i++) {
								if(item.IDTaille[i] == taille )
								{								
									// Gross and retail prices go through the decimal formatter,
									// while the net price is stored as read or derived; the
									// negotiated price starts equal to the net price.
									item.TarifBrut[i]=scjNum.FormatDecimalDb(tarifBrut,false);
									item.TarifNet[i]=tarifNet;
									item.Pvc[i]=scjNum.FormatDecimalDb(tarifPvc,false);
									item.PrixNegocie[i]=tarifNet;
									item.TauxRemise[i]=remisetaux;
								}
							}
						} 
					}
				}	
				else{
					for (GrilleArticle item : ListArticle.get(idArt)) {
						if(idgrille==item.Grille){

							for (int i = 0; i < item.IDTaille.length; i++) {

								if(item.IDTaille[i] == taille )
								{
									item.TarifBrut[i]=scjNum.FormatDecimalDb(tarifBrut,false);
									item.TarifNet[i]=tarifNet;
									item.Pvc[i]=scjNum.FormatDecimalDb(tarifPvc,false);
									item.PrixNegocie[i]=tarifNet;
									item.TauxRemise[i]=remisetaux;
								}
							}
						} 
					}

					idart2=idArt;
					idgrille2=idgrille;
				}
			} while(cursorTarif.moveToNext());
		}
		cursorTarif.close();

	}
	
	/**
	 * Applies the order's detail rows: for each row it finds the entries of that article with the
	 * same order line and grid, and in the slot whose size id matches it stores the size label,
	 * the quantity, the line's unit price as the net price, and the discount rate.
	 */
	private void chargerGrilleQuantitePrix()
	{

		Cursor cursorArticleDetail = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_COMMANDE, lart);

		cursorArticleDetail.moveToFirst();
		if (cursorArticleDetail.getCount() > 0)
		{
			int idart=0;					
			int idgrille=0;
			do
			{									
				int idArt= cursorArticleDetail.getInt( cursorArticleDetail.getColumnIndex("_id"));	
				int idligne= cursorArticleDetail.getInt( cursorArticleDetail.getColumnIndex("ID_LIGNE"));
				int idgrilleView= cursorArticleDetail.getInt( cursorArticleDetail.getColumnIndex("ID_DOMAINE_GRILLE"));
				String libelleTaille=cursorArticleDetail.getString(cursorArticleDetail.getColumnIndex("CODE_TAILLE"));
				String quantite=cursorArticleDetail.getString(cursorArticleDetail.getColumnIndex("DET_QUANTITE"));
				String tarifNego=cursorArticleDetail.getString(cursorArticleDetail.getColumnIndex("DET_PU"));
				String Remise=cursorArticleDetail.getString(cursorArticleDetail.getColumnIndex("DET_TAUX_REMISE"));
				int taille = cursorArticleDetail.getInt(cursorArticleDetail.getColumnIndex("taille"));

				// Both branches apply the row in the same way; only the second one updates the
				// tracked article and grid.
				if(idArt==idart && idgrille==idgrilleView){
					for (GrilleArticle item : ListArticle.get(idArt)) {
						if(item.Ligne ==idligne) {
							if(idgrilleView==item.Grille) {
								for (int i = 0; i < item.IDTaille.length; i++) {
									if(item.IDTaille[i] ==taille ){
										item.Taille[i]=libelleTaille;
										item.Quantite[i]=quantite;
										item.TarifNet[i]=tarifNego;
										item.TauxRemise[i]=Remise;
										// The amount adds quantity × the line price just stored,
										// so 4 pieces at "12.5" add 50.0; this amount and the
										// piece count feed getMnt and the per-axis summary.
										item.montant += (((Integer.valueOf(quantite)*Float.valueOf(item.TarifNet[i]))))  ;									
									}
								}

								// The piece count grows by the row's quantity once per matching
								// entry, whether or not a size slot matched.
								if(quantite!=null){ 
									item.nbpiece += Integer.valueOf(quantite);
								}
							}
						}
					}
				}
				else{
					for (GrilleArticle item : ListArticle.get(idArt)) {
						if(item.Ligne ==idligne) {
							if(idgrilleView==item.Grille) { 
								for (int i = 0; i < item.IDTaille.length; i++) {

									if(item.IDTaille[i] ==taille ){
										item.Taille[i]=libelleTaille;
										item.Quantite[i]=quantite;
										item.TarifNet[i]=tarifNego;
										item.TauxRemise[i]=Remise;
										item.montant += (((Integer.valueOf(quantite)*Float.valueOf(item.TarifNet[i]))));
									}
								}
								if(quantite!=null){  item.nbpiece += Integer.valueOf(quantite); }
							}
						}
					}
					idart=idArt;
					idgrille=idgrilleView;
				}					
			}while (cursorArticleDetail.moveToNext());
		}
		cursorArticleDetail.close();		
	}
	
	
	/**
	 * Holds one ordered model: its row id, model code, axis label and grid id, as read by
	 * chargerListeArticles, which uses the empty constructor and sets the fields directly.
	 */
	public class GrilleModele  {

		public int _id;
		public String CODE;
		public String LIBELLE;
		public String Axe;
		public int Grille;
		
		public GrilleModele(int _id, String code, String libelle, String axe, int grille) {
			super();
			this._id = _id;
			CODE = code;
			LIBELLE = libelle;
			Axe = axe;
			Grille = grille;
		}

		public GrilleModele() {
		}

	}
}
