/*
 * Writes a PDF order form for one order with iText, into the TRAVAIL folder under the storage path
 * held in the session configuration. The constructor loads the order and its client and then calls
 * Creer, which opens the document and adds four sections in order: the header with company and
 * order details, the billing and delivery addresses, the order lines grouped by family and axis,
 * and the totals with optional terms-of-sale pages. The line section first runs four loaders that
 * read database cursors into the shared Article list and ListArticle map and decide
 * afficherRemise. The totals section then reads the piece counts and amounts those loaders built
 * up. Exceptions raised while the sections are built are printed and swallowed, and the document
 * is still closed.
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
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.scjentity.SOC_SOCIETE;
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
 * Construction already produces the file, so an instance is used once: the loaders fill Article,
 * ListArticle and the per-row totals that the later sections read.
 */
public class PdfNaturana  {
	
	private Document pdfDocument;
	private PdfWriter pdfWriter;
	private COMMANDE objCommande;
	private CLIENT objClient;
	private scjActivity _activity;
	/**
	 * Set only in the terms-of-sale step, to "F_" or "A_", and used as a prefix in the image file
	 * names.
	 */
	private String strCodeLangue = "";

	/**
	 * Comma-separated article ids built by chargerListeArticles and passed to the size, tariff and
	 * quantity queries; it stays null when the article query returns no rows.
	 */
	private String lart;
	/**
	 * One entry per row of the article query, sorted in place by the line and totals sections;
	 * null when that query returns no rows, which the line section, getListeAxe and getListeDate
	 * check before use.
	 */
	private ArrayList<GrilleArticle> Article;
	
	/**
	 * Maps an article id to every row that shares it, so the size, tariff and quantity loaders can
	 * reach all of them; each row's grid and line number then decide which entries take a value.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer,List<GrilleArticle>> ListArticle = new HashMap<Integer,List<GrilleArticle>>();
	
	/**
	 * Starts false and is set to true by the tariff or quantity loader on seeing a discount above
	 * zero; it picks the column layout, so it has to be settled before the line tables are built.
	 */
	private Boolean afficherRemise = false;
	/**
	 * Set from the constructor argument; when true, the terms-of-sale images are appended after
	 * the totals.
	 */
	private Boolean afficherCgv;
	
	/**
	 * Loads the order by id, then the client named in the order header, then writes the PDF at
	 * once; idCommande is unboxed, so a null id throws here.
	 */
	public PdfNaturana(scjActivity activity, Integer idCommande, Boolean cgv){
		_activity = activity;
		objCommande = new COMMANDE(idCommande.intValue());
		objClient = new CLIENT(objCommande._entete.ID_CLIENT.intValue());
		afficherCgv = cgv;
		Creer();
	}
	
	public void Creer(){
		
		// The path joins the "carte_sd" property, "/TRAVAIL/", the order's file name and ".pdf";
		// the output stream below rebuilds the same string.
		File fichier = new File(appSession.getInstance().config.getProperty("carte_sd")+"/TRAVAIL/"+objCommande.getNomFichier()+".pdf");
		// An existing file is kept only when the order status is "T" or "R"; a missing file or any
		// other status means the PDF is written again, replacing an earlier copy.
		if(!fichier.exists() || (!objCommande._entete.CDE_STATUT.equals("T") && !objCommande._entete.CDE_STATUT.equals("R")))
		{
			// A4 page with left, right, top and bottom margins of 30, 30, 15 and 40 points.
			pdfDocument = new Document(PageSize.A4, 30, 30, 15, 40);
			
			try {
				pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(appSession.getInstance().config.getProperty("carte_sd")+"/TRAVAIL/"+objCommande.getNomFichier()+".pdf"));
				pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
				// The page event is registered before open() so that it sees the document from its
				// first page.
				PdfPageEvent event = new PdfPageEvent();
				pdfWriter.setPageEvent(event);
				pdfDocument.open();
				
				// Each section adds its table to the open document in turn, so this call order is
				// the order on the page; lignesCommandeBarbara2 also loads the data that
				// totalCommandeLigne reads, so it has to run first.
				informationCommande();
				adressesCommande();
				lignesCommandeBarbara2();
				totalCommandeLigne();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Sits outside the try so the document is closed even when a section throws part-way
			// through.
			pdfDocument.close();
		}
	}
	
	/**
	 * Builds the company block that informationCommande places in the header's left cell: a logo
	 * or blank cell, a blank cell, and address lines for one company name.
	 */
	private PdfPTable societeCommande(){
		PdfPTable table = new PdfPTable(new float[]{ 48, 4, 48});
		table.setWidthPercentage(100);
		
		PdfCellule cellule = new PdfCellule(table);
		cellule.Padding(5); cellule.setPaddingBas(3); cellule.setPaddingHaut(1);
		
		SOC_SOCIETE objSociete = new SOCSOCIETE(objCommande._entete.ID_SOCIETE);
		
		Boolean imageOk = false;
		// Two logo file names that differ only in the case of one letter are tried in turn; the
		// first name wins when both files exist.
		File image = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/logoPdf_"+objCommande._entete.ID_SOCIETE+".jpg");
		File logo = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/logopdf_"+objCommande._entete.ID_SOCIETE+".jpg");
		Image monImage = null;
		
		if(image.exists()){
			try {
				monImage = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/logoPdf_"+objCommande._entete.ID_SOCIETE+".jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// imageOk turns true as soon as a file exists, even if loading it fails; the null
			// check below then falls back to a blank cell.
			imageOk = true;
		}else if(logo.exists()){
			try {
				monImage = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/logopdf_"+objCommande._entete.ID_SOCIETE+".jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			imageOk = true;
		}
		
		if(imageOk && monImage != null){
			// The logo is scaled to 40 percent of its natural size.
			monImage.scalePercent(40);
			cellule.Ajout(monImage, 1, 5);
		}else{
			cellule.Ajout(" ", 1, 5);			
		}
		
		cellule.setCouleurFond(Color.WHITE);	
		cellule.Ajout(" ", 1, 5);
		
		cellule.setPaddingHaut(5);
		cellule.setStyle(Font.BOLDITALIC);
		
		// The fixed address lines are added only when the company name equals this exact literal;
		// any other company gets just the logo and blank cells.
		if(objSociete.SOC_NOM.equals("ETS BEAUVALLET/NATURANA")){
			cellule.Ajout(objSociete.SOC_NOM);
			cellule.Ajout("12 rue des Exemples");
			cellule.Ajout("CS 00000 - Zone Exemple");
			cellule.Ajout("00000 Ville Exemple");
		}
		return table;		
	}
	
	/**
	 * Adds the header as a three-column table weighted 48/4/48: the company block on the left, a
	 * narrow spacer, and the order details on the right.
	 */
	private void informationCommande(){
		PdfPTable table = new PdfPTable(new float[]{ 48, 4, 48});
		table.setWidthPercentage(100);
		
		PdfCellule cellule = new PdfCellule(table);
		cellule.Ajout(" ", 2, 1); cellule.Padding(5); cellule.setPaddingHaut(3);
		// Grey title cell with white bold 8-point text showing the localised "order" label and the
		// order id.
		cellule.setCouleurFond(Color.argb(120, 119, 119, 119));	cellule.setStyle(Font.BOLD); cellule.setTaillePolice(8); cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(_activity.getMsg("msgCommande")+" N° "+objCommande._entete.ID_COMMANDE, 1, 1);
		
		// A blank row in 2-point type acts as a thin separator; the font size goes back to 8 for
		// the cells that follow.
		cellule.setCouleurFond(Color.WHITE); cellule.setCouleurPolice(Color.BLACK); cellule.Padding(2); cellule.setTaillePolice(2);
		cellule.Ajout(" ", 3, 1); cellule.setTaillePolice(8);

		// DETAILS DE LA COMMANDE
		PdfPTable tableDetails = new PdfPTable(new float[]{ 30, 30, 20, 20});
		// The details table has four columns weighted 30/30/20/20, filled in pairs of a grey label
		// and a black value.
		tableDetails.setWidthPercentage(100);
		
		PdfCellule celluleDetails = new PdfCellule(tableDetails);
		celluleDetails.setCouleurFond(Color.WHITE); celluleDetails.Padding(5); celluleDetails.setPaddingBas(3);
		
		celluleDetails.setCouleurPolice(Color.argb(120, 164, 164, 164));	
		celluleDetails.Ajout(_activity.getMsg("msgDate")+" : ");	
		celluleDetails.setCouleurPolice(Color.BLACK);
		// Starts empty, so a failure while formatting the date leaves the cell blank instead of
		// stopping the header.
		String strChaineDate = "";
		try {
			strChaineDate = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		celluleDetails.Ajout(strChaineDate);
		
		celluleDetails.setCouleurPolice(Color.argb(120, 164, 164, 164));	celluleDetails.Ajout(_activity.getMsg("msgClientPdf")+" : ");
		celluleDetails.setCouleurPolice(Color.BLACK); 
		celluleDetails.Ajout(objClient._informations.CODE_CLIENT);
		
		// With no delivery mode, bottom padding drops to 0 and stays there for every detail cell
		// added after this point.
		if (objCommande._entete.ID_DOMAINE_MODE_LIVRAISON == null)
			celluleDetails.setPaddingBas(0);
		
		celluleDetails.setCouleurPolice(Color.argb(120, 164, 164, 164));	celluleDetails.Ajout(_activity.getMsg("msgRefCommandePdf")+" : ");
		celluleDetails.setCouleurPolice(Color.BLACK); 
		celluleDetails.Ajout(objCommande._entete.CDE_REF_CLIENT, 1, 1);
		
		celluleDetails.setCouleurPolice(Color.argb(120, 164, 164, 164));	celluleDetails.Ajout(_activity.getMsg("msgSaisonPdf")+" : ");
		celluleDetails.setCouleurPolice(Color.BLACK);
		// The season label is looked up from the company and season ids; both are unboxed, so both
		// have to be set.
		celluleDetails.Ajout(ARTSAISON.getLibelleSaison(objCommande._entete.ID_SOCIETE.intValue(), objCommande._entete.ID_DOMAINE_SAISON.intValue()), 1, 1);
		
		// The delivery row is added only for a positive id, and it prints the numeric id, not a
		// label.
		if(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON != null && objCommande._entete.ID_DOMAINE_MODE_LIVRAISON > 0){
			celluleDetails.setPaddingBas(0); celluleDetails.setCouleurPolice(Color.argb(120, 164, 164, 164));
			celluleDetails.Ajout(_activity.getMsg("Livraison"));
	
			celluleDetails.setCouleurPolice(Color.BLACK);
			celluleDetails.Ajout(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON.toString(), 3, 1);
		}
		
		// The seller named in the order header supplies the code and names, mail address and phone
		// shown in the last three detail rows.
		VDRVENDEUR objVendeur = new VDRVENDEUR(objCommande._entete.ID_VENDEUR);
		
		celluleDetails.setCouleurPolice(Color.argb(120, 164, 164, 164));	celluleDetails.Ajout(_activity.getMsg("msgSuiviPdf"));
		celluleDetails.setCouleurPolice(Color.BLACK);
		celluleDetails.Ajout(objVendeur.CODE_VENDEUR+" - "+objVendeur.VDR_NOM+" "+objVendeur.VDR_PRENOM, 3, 1);
		
		celluleDetails.setCouleurPolice(Color.argb(120, 164, 164, 164));	celluleDetails.Ajout(_activity.getMsg("msgMail")+" : ");
		celluleDetails.setCouleurPolice(Color.BLACK);
		celluleDetails.Ajout(objVendeur.VDR_MAIL, 3, 1);
		
		celluleDetails.setCouleurPolice(Color.argb(120, 164, 164, 164));	celluleDetails.Ajout(_activity.getMsg("msgMobile")+" : ");
		celluleDetails.setCouleurPolice(Color.BLACK);
		celluleDetails.Ajout(objVendeur.VDR_TEL, 3, 1);
		
		// The company block and the spacer go in without a border; the details table then gets a
		// 1-point border and 8 points of bottom padding.
		cellule.EpaisseurBord(0);
		cellule.Ajout(societeCommande());	cellule.Ajout(" ");
		
		cellule.EpaisseurBord(1); cellule.setPaddingBas(8);
		cellule.Ajout(tableDetails);	
		
		try {
			// A failure to add the table is printed and the remaining sections still run.
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}				
	}
	
/**
 * Adds a three-column 48/4/48 table, 15 points below the header: the client's company name, grey
 * titles for billing and delivery around a blank spacer, a thin separator row, then the two
 * address tables.
 */
private void adressesCommande(){
		
		PdfPTable table = new PdfPTable(new float[]{ 48, 4, 48});
		table.setSpacingBefore(15);		
		table.setWidthPercentage(100);
		
		PdfCellule cellule = new PdfCellule(table);
		cellule.setStyle(Font.BOLD);
		cellule.setPaddingHaut(3); cellule.setPaddingBas(5);
		cellule.setCouleurFond(Color.WHITE); cellule.setCouleurPolice(Color.BLACK);
		
		cellule.Ajout(objClient._informations.CLI_RSOCIALE, 3, 1);
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.setAlignementVertical(Element.ALIGN_MIDDLE);
		cellule.setCouleurFond(Color.argb(120, 224, 224, 224));	cellule.setCouleurPolice(Color.argb(120, 119, 119, 119));	
		cellule.Ajout(_activity.getMsg("msgAdrFactPdf"));
		
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");
		
		cellule.setCouleurFond(Color.argb(120, 224, 224, 224));	
		cellule.Ajout(_activity.getMsg("msgAdrLivPdf"));
		
		cellule.setCouleurFond(Color.WHITE); cellule.Padding(2); cellule.setTaillePolice(2);
		// Blank row in 2-point type, with the size restored to 8 afterwards.
		cellule.Ajout(" ", 3, 1); cellule.setTaillePolice(8);
		
		// A second helper on the same table carries on adding cells after the first, with its own
		// border and padding settings.
		PdfCellule celluleAdresse = new PdfCellule(table);
		celluleAdresse.EpaisseurBord(1); celluleAdresse.Padding(5);
		// The middle cell has no border, so the two bordered address blocks stand apart.
		celluleAdresse.Ajout(getAdresseFacturation());
		
		celluleAdresse.EpaisseurBord(0); celluleAdresse.setCouleurFond(Color.WHITE);
		celluleAdresse.Ajout(" ");
		celluleAdresse.EpaisseurBord(1); celluleAdresse.Padding(5);
		celluleAdresse.Ajout(getAdresseLivraison());
		
		try {
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	private void lignesCommandeBarbara2(){
		// Has to run first: it fills Article and decides afficherRemise, which picks the widths
		// and columns used below.
		chargerDonneesCommandeTarif();
		
		PdfPTable table;
		// Two outer columns weighted 20/80, or 15/85 when discounts are shown; setHeaderRows(1)
		// makes the first row repeat at the top of each page.
		float[] tailleColonnes = {20, 80};
		if(afficherRemise)
			tailleColonnes = new float[]{15,85};
		
		table = new PdfPTable(tailleColonnes);
		table.setWidthPercentage(100);
		table.setSpacingBefore(5);
		
		PdfCellule cellule = new PdfCellule(table);
		cellule.Padding(5); table.setHeaderRows(1); cellule.setPaddingHaut(3);
		
		// The payment mode id is unboxed, so it has to be set; the payment terms line is added
		// only for a positive id.
		cellule.Ajout(_activity.getMsg("lblModePaiement")+": "+CLIMODEPAIEMENT.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT.intValue()), 2, 1);
		
		if(objCommande._entete.ID_DOMAINE_CREGLEMENT.intValue()>0){ cellule.setPaddingHaut(3); cellule.Ajout(_activity.getMsg("lblConditionReglement")+": "+CLICREGLEMENT.getLibConditionReglement(objCommande._entete.ID_DOMAINE_CREGLEMENT.intValue()), 2, 1);}
			
		// ENTETE DES LIGNES
		cellule.setCouleurFond(Color.argb(120, 119, 119, 119)); cellule.setStyle(Font.BOLD); cellule.setCouleurPolice(Color.WHITE);
		
		// Seven header columns without discount and nine with it; the discount layout adds gross
		// price and percentage columns and puts the quantity before the prices.
		float[] tailleColonnes2 = {16,20,40, 8,5,3,8};
		if(afficherRemise)
			tailleColonnes2 = new float[]{14,18,33, 8,3,5,5, 5,9};
		PdfPTable tableEntete = new PdfPTable(tailleColonnes2);
		tableEntete.setWidthPercentage(100);
		
		PdfCellule celluleEntete = new PdfCellule(tableEntete);
		celluleEntete.setCouleurFond(Color.argb(120, 119, 119, 119)); celluleEntete.setStyle(Font.BOLD); celluleEntete.setCouleurPolice(Color.WHITE);
		celluleEntete.setPaddingBas(3); celluleEntete.setPaddingHaut(3); celluleEntete.Padding(1);
		
		celluleEntete.Ajout(_activity.getMsg("msgModeleColoris"));
		celluleEntete.Ajout(_activity.getMsg("msgDesPdf"));
		celluleEntete.Ajout(_activity.getMsg("msgTaillePdf"));
		celluleEntete.Ajout(_activity.getMsg("msgDelaiPdf"));
		// The price and quantity headings are right-aligned to sit over the numbers; alignment
		// goes back to left after the net amount heading.
		celluleEntete.setAlignementHorizontal(Element.ALIGN_RIGHT);
		
		if(afficherRemise){
			celluleEntete.Ajout(_activity.getMsg("msgQtePdf"));
			celluleEntete.Ajout(_activity.getMsg("msgPUBRUTPdf"));
			celluleEntete.Ajout(_activity.getMsg("msgPourcent"));
			celluleEntete.Ajout(_activity.getMsg("msgPUPdf"));
		}else{
			celluleEntete.Ajout(_activity.getMsg("msgPUPdf"));
			celluleEntete.Ajout(_activity.getMsg("msgQtePdf"));
		}
		
		celluleEntete.Ajout(_activity.getMsg("msgMntNetPdf")); celluleEntete.setAlignementHorizontal(Element.ALIGN_LEFT);
		
		cellule.Padding(0);
		cellule.Ajout(tableEntete, 2, 1);

		// A white blank row separates the column headings from the first group.
		cellule.setCouleurFond(Color.WHITE); cellule.Ajout(" ", 2, 1);
		
		// With no article rows, only the payment and heading rows are written.
		if(Article != null && Article.size()>0)	{
			// Sorting by GroupPdf, which is family, axis, model code and colour joined in
			// chargerListeArticles, makes rows of one family and axis, and then of one model,
			// adjacent; the change checks below depend on that.
			Collections.sort(Article, new sortSynthese("GroupPdf"));
			String sGroup = "";
			
			// Each model table holds the model label, the size grid, filler cells, then one row
			// per net price with variant, quantities per size, date and price columns; six columns
			// without discount and eight with it.
			float[] tailleColVarianteTarif = {20,50, 10,6,4, 10};
			if(afficherRemise)
				tailleColVarianteTarif = new float[]{20,39, 10,4,6, 6,6, 9}; 
			
			String codeModele = "";
			// Starts null; it is created at the first group, added to the outer table whenever the
			// group or the model changes, and once more after the loop.
			PdfPTable tableVarianteTarif = null;
			PdfCellule celluleVarianteTarif = null;
			int nbTaille=0;
			// Each row takes one of three paths: a new family and axis starts a banner and a new
			// table; the same model as the last row only adds price rows; a new model within the
			// same group adds the current table and starts another.
			for(GrilleArticle Article : Article)
			{
				// sGroup holds the previous row's family and axis key; it is empty only before the
				// first row, so nothing is added to the outer table at that point.
				if(!sGroup.equals(Article.Famille+Article.Axe))
				{
					if(!sGroup.equals(""))
					{
						cellule.Ajout(tableVarianteTarif);
						
						cellule.setEpaisseurBordBas((float)0.8);
						cellule.Ajout(" ", 2, 1);
						tableVarianteTarif = new PdfPTable(tailleColVarianteTarif);
						celluleVarianteTarif = new PdfCellule(tableVarianteTarif);
					}
					else{
						tableVarianteTarif = new PdfPTable(tailleColVarianteTarif);
						celluleVarianteTarif = new PdfCellule(tableVarianteTarif);
					}
					
					// nbTaille counts the positive size ids, e.g. IDTaille {4, 7, 9, 0} gives 3.
					// The loops below use indices 0 to nbTaille-1, which matches
					// chargerGrilleTaille filling sizes from index 0 without gaps.
					nbTaille=0;
					for (int j : Article.IDTaille) {
						if(j > 0) nbTaille++;
					}
					
					cellule.setEpaisseurBordBas(0);
					sGroup = Article.Famille+Article.Axe;
					
					cellule.setCouleurPolice(Color.BLACK); cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
					cellule.setCouleurFond(Color.argb(120, 224, 224, 224)); cellule.setCouleurPolice(Color.argb(120, 119, 119, 119)); cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
					cellule.Ajout(Article.Famille+" - "+Article.Axe, 2, 1); cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
					
					cellule.setCouleurFond(Color.WHITE); cellule.setCouleurPolice(Color.BLACK);
	
					// Model code and colour label fill the left column of the outer table beside
					// the model table.
					cellule.Ajout(Article.CodeModele+"/"+Article.LIG);
					codeModele = Article.CodeModele;
					
					// Size header with one column per counted size; a size with no label prints a
					// blank cell.
					PdfPTable tableTaille = new PdfPTable(nbTaille);
					tableTaille.setWidthPercentage(100);
					
					PdfCellule celluleTaille = new PdfCellule(tableTaille);
					celluleTaille.setCouleurFond(Color.argb(120, 119, 119, 119)); celluleTaille.setCouleurPolice(Color.WHITE);
					
					for(int i=0;i<nbTaille;i++)
					{
						if(Article.Taille[i] != null)
							celluleTaille.Ajout(Article.Taille[i]);
						else
							celluleTaille.Ajout(" ");					
					}
					
					celluleVarianteTarif.setStyle(Font.BOLD);
					celluleVarianteTarif.Ajout(Article.LibelleModele);
					celluleVarianteTarif.setStyle(Font.NORMAL);
					celluleVarianteTarif.Ajout(tableTaille);
										
					celluleVarianteTarif.setAlignementHorizontal(Element.ALIGN_RIGHT);
					// Filler cells complete the row after the model label and size grid: six with
					// discounts, four without.
					if(afficherRemise){
						celluleVarianteTarif.Ajout(" ", 6, 1);
					}else{
						celluleVarianteTarif.Ajout(" ", 4, 1);
					}
					celluleVarianteTarif.setAlignementHorizontal(Element.ALIGN_LEFT);
					
					PdfPTable tableTarifRemiseQte = new PdfPTable(nbTaille);
					tableTarifRemiseQte.setWidthPercentage(100);
					
					PdfCellule celluleTarifRemiseQte = new PdfCellule(tableTarifRemiseQte);
					celluleTarifRemiseQte.setCouleurFond(Color.WHITE); celluleTarifRemiseQte.setCouleurPolice(Color.BLACK);
					// The three lists run in parallel: each helper walks the sizes in the same
					// order and keeps an entry at the first appearance of each distinct net price,
					// so one index refers to the same price in all three.
					ArrayList<String> vVATarif = getVarianteTarif(Article, nbTaille);
					ArrayList<String> vVARemise = getVarianteRemise(Article, nbTaille);
					ArrayList<String> vVATarifBrut = getVarianteTarifBrut(Article, nbTaille);
					
					// One row per distinct net price. Example: net prices "10", "10", "12" with
					// quantities 2, 3 and 1 give two rows, the first with 2 and 3 under their
					// sizes, qte 5 and amount 50, the second with 1 under the third size, qte 1
					// and amount 12.
					for(String s : vVATarif)
					{
						// indexOf returns the position of the current price, because the list
						// holds no duplicates.
						int index = vVATarif.indexOf(s);
						celluleVarianteTarif.Ajout(Article.Variante);
						
						PdfPTable tableTarifRemise = new PdfPTable(nbTaille);
						tableTarifRemise.setWidthPercentage(100);
						
						PdfCellule celluleTarifRemise = new PdfCellule(tableTarifRemise);
						int qte = 0;
						
						for(int x=0;x<nbTaille;x++)
						{
							// A size shows its quantity only in the row of its own net price;
							// every other size gets a blank so that the columns stay aligned.
							// Integer.valueOf needs the quantity to be an integer string.
							if(Article.Quantite[x] != null && Article.TarifNet[x].equals(s))
							{
								celluleTarifRemise.Ajout(Article.Quantite[x]);
								qte += Integer.valueOf(Article.Quantite[x]);
								Article.DETMONTANT[x].floatValue();
							}	
							else
								celluleTarifRemise.Ajout(" "); 
						}
						
						celluleVarianteTarif.Ajout(tableTarifRemise);
						
						String strChaineDate = null;
						try {
							// Delivery date of the row; it stays null if formatting throws.
							strChaineDate = scjDate.Format(_activity.getBaseContext(), Article.Delai);
						} catch (Exception e) {
							e.printStackTrace();
						}
						celluleVarianteTarif.Ajout(strChaineDate);
						celluleVarianteTarif.setAlignementHorizontal(Element.ALIGN_RIGHT);
						
						if(afficherRemise){
							celluleVarianteTarif.Ajout(String.valueOf(qte));
							// Gross price and discount cells stay blank when the value is null or
							// the string "0".
							if(vVATarifBrut.get(index) != null && !"0".equals(vVATarifBrut.get(index)))
								celluleVarianteTarif.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(vVATarifBrut.get(index))));
							else
								celluleVarianteTarif.Ajout(" ");
							if(vVARemise.get(index) != null && !"0".equals(vVARemise.get(index)))
								celluleVarianteTarif.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(vVARemise.get(index))));
							else
								celluleVarianteTarif.Ajout(" ");
							celluleVarianteTarif.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(s)));
						}else{
							celluleVarianteTarif.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(s)));
							celluleVarianteTarif.Ajout(String.valueOf(qte));
						}
						// The row amount is the unrounded net price times qte, formatted by
						// scjNum.FormatDecimalDb; e.g. "12.5" and 4 give 50.
						celluleVarianteTarif.Ajout(scjNum.FormatDecimalDb(Float.valueOf(scjNum.FormatDecimal(s, false))*qte));
						celluleVarianteTarif.setAlignementHorizontal(Element.ALIGN_LEFT);
					}
				}
				else
				{
					// A row of the same model as the last one, such as another colour or delivery
					// date, only adds price rows to the open table and reuses nbTaille from when
					// that table was started.
					if(codeModele.equals(Article.CodeModele))
					{						
						ArrayList<String> vVATarif = getVarianteTarif(Article, nbTaille);
						ArrayList<String> vVARemise = getVarianteRemise(Article, nbTaille);
						ArrayList<String> vVATarifBrut = getVarianteTarifBrut(Article, nbTaille);
						
						for(String s : vVATarif) 
						{
							int index = vVATarif.indexOf(s);
							celluleVarianteTarif.Ajout(Article.Variante);
							
							PdfPTable tableTarifRemise = new PdfPTable(nbTaille);
							tableTarifRemise.setWidthPercentage(100);
							
							PdfCellule celluleTarifRemise = new PdfCellule(tableTarifRemise);
							int qte = 0;
							
							for(int x=0;x<nbTaille;x++)
							{
								if(Article.Quantite[x] != null && Article.TarifNet[x].equals(s))
								{
									celluleTarifRemise.Ajout(Article.Quantite[x]);
									qte += Integer.valueOf(Article.Quantite[x]);
									Article.DETMONTANT[x].floatValue();
								}	
								else
									celluleTarifRemise.Ajout(" ");
							}
							
							celluleVarianteTarif.Ajout(tableTarifRemise);
							
							String strChaineDate = null;
							try {
								strChaineDate = scjDate.Format(_activity.getBaseContext(), Article.Delai);
							} catch (Exception e) {
								e.printStackTrace();
							}
							celluleVarianteTarif.Ajout(strChaineDate);
							celluleVarianteTarif.setAlignementHorizontal(Element.ALIGN_RIGHT);
							
							if(afficherRemise){
								celluleVarianteTarif.Ajout(String.valueOf(qte));
								if(vVATarifBrut.get(index) != null && !"0".equals(vVATarifBrut.get(index)))
									celluleVarianteTarif.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(vVATarifBrut.get(index))));
								else
									celluleVarianteTarif.Ajout(" ");
								if(vVARemise.get(index) != null && !"0".equals(vVARemise.get(index)))
									celluleVarianteTarif.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(vVARemise.get(index))));
								else
									celluleVarianteTarif.Ajout(" ");
								celluleVarianteTarif.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(s)));
							}else{
								celluleVarianteTarif.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(s)));
								celluleVarianteTarif.Ajout(String.valueOf(qte));
							}
							celluleVarianteTarif.Ajout(scjNum.FormatDecimalDb(Float.valueOf(scjNum.FormatDecimal(s, false))*qte));
							celluleVarianteTarif.setAlignementHorizontal(Element.ALIGN_LEFT);
						}
					}
					else
					{
						// A new model in the same family and axis: the current table is added to
						// the outer table, a fresh one is started and the size count is taken
						// again for this model.
						cellule.Ajout(tableVarianteTarif);
						
						tableVarianteTarif = new PdfPTable(tailleColVarianteTarif);
						celluleVarianteTarif = new PdfCellule(tableVarianteTarif);
						
						cellule.Ajout(Article.CodeModele+"/"+Article.LIG);
						codeModele = Article.CodeModele;
						
						nbTaille=0;
						for (int j : Article.IDTaille) {
							if(j > 0) nbTaille++;
						}
						
						PdfPTable tableTaille = new PdfPTable(nbTaille);
						tableTaille.setWidthPercentage(100);
						
						PdfCellule celluleTaille = new PdfCellule(tableTaille);
						celluleTaille.setCouleurFond(Color.argb(120, 119, 119, 119)); celluleTaille.setCouleurPolice(Color.WHITE);
						
						for(int i=0;i<nbTaille;i++)
						{
							if(Article.Taille[i] != null)
								celluleTaille.Ajout(Article.Taille[i]);
							else
								celluleTaille.Ajout(" ");					
						}
						
						celluleVarianteTarif.setStyle(Font.BOLD);
						celluleVarianteTarif.Ajout(Article.LibelleModele);
						celluleVarianteTarif.setStyle(Font.NORMAL);
						celluleVarianteTarif.Ajout(tableTaille);
											
						celluleVarianteTarif.setAlignementHorizontal(Element.ALIGN_RIGHT);
						
						if(afficherRemise){
							celluleVarianteTarif.Ajout(" ", 6, 1);
						}else{
							celluleVarianteTarif.Ajout(" ", 4, 1);
						}
						
						celluleVarianteTarif.setAlignementHorizontal(Element.ALIGN_LEFT);
						
						PdfPTable tableTarifRemiseQte = new PdfPTable(nbTaille);
						tableTarifRemiseQte.setWidthPercentage(100);
						
						PdfCellule celluleTarifRemiseQte = new PdfCellule(tableTarifRemiseQte);
						celluleTarifRemiseQte.setCouleurFond(Color.WHITE); celluleTarifRemiseQte.setCouleurPolice(Color.BLACK);
						ArrayList<String> vVATarif = getVarianteTarif(Article, nbTaille);
						ArrayList<String> vVARemise = getVarianteRemise(Article, nbTaille);
						ArrayList<String> vVATarifBrut = getVarianteTarifBrut(Article, nbTaille);
						
						for(String s : vVATarif)
						{
							int index = vVATarif.indexOf(s);
							celluleVarianteTarif.Ajout(Article.Variante);
							
							PdfPTable tableTarifRemise = new PdfPTable(nbTaille);
							tableTarifRemise.setWidthPercentage(100);
							
							PdfCellule celluleTarifRemise = new PdfCellule(tableTarifRemise);
							int qte = 0;
							
							for(int x=0;x<nbTaille;x++)
							{
								if(Article.Quantite[x] != null && Article.TarifNet[x].equals(s))
								{
									celluleTarifRemise.Ajout(Article.Quantite[x]);
									qte += Integer.valueOf(Article.Quantite[x]);
									Article.DETMONTANT[x].floatValue();
								}		
								else
									celluleTarifRemise.Ajout(" ");
							}
							
							celluleVarianteTarif.Ajout(tableTarifRemise);
							
							String strChaineDate = null;
							try {
								strChaineDate = scjDate.Format(_activity.getBaseContext(), Article.Delai);
							} catch (Exception e) {
								e.printStackTrace();
							}
							celluleVarianteTarif.Ajout(strChaineDate);
							celluleVarianteTarif.setAlignementHorizontal(Element.ALIGN_RIGHT);
							
							if(afficherRemise){
								celluleVarianteTarif.Ajout(String.valueOf(qte));
								if(vVATarifBrut.get(index) != null && !"0".equals(vVATarifBrut.get(index)))
									celluleVarianteTarif.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(vVATarifBrut.get(index))));
								else
									celluleVarianteTarif.Ajout(" ");
								if(vVARemise.get(index) != null && !"0".equals(vVARemise.get(index)))
									celluleVarianteTarif.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(vVARemise.get(index))));
								else
									celluleVarianteTarif.Ajout(" ");
								celluleVarianteTarif.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(s)));
							}else{
								celluleVarianteTarif.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(s)));
								celluleVarianteTarif.Ajout(String.valueOf(qte));
							}
							celluleVarianteTarif.Ajout(scjNum.FormatDecimalDb(Float.valueOf(scjNum.FormatDecimal(s, false))*qte));
							celluleVarianteTarif.setAlignementHorizontal(Element.ALIGN_LEFT);
						}
					}
					
				}
			}
			
			// Adds the last model table, because the loop only adds a table when the group or
			// model changes.
			cellule.Ajout(tableVarianteTarif);
		}
		try {
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();			
		}
	}
	
	/**
	 * Returns the distinct axis values in list order, with null kept as a value of its own; the
	 * list is empty when Article is null.
	 */
	private ArrayList<String> getListeAxe(){
		ArrayList<String> listeAxe = new ArrayList<String>();
		if (Article != null)
		for (GrilleArticle article : Article) {
			if(!listeAxe.contains(article.Axe))
				listeAxe.add(article.Axe);
		}
		return listeAxe;
	}

	/**
	 * Sums the pieces and amounts of rows with the given axis, treating a null axis as " " to
	 * match the substitution in totalCommandeLigne. Returns a one-entry map, pieces as key and
	 * amount as value; e.g. rows with 10 and 20 pieces worth 100 and 250 give {30=350.0}.
	 */
	private HashMap<Integer, Float> getMntAxe(String axe){
		HashMap<Integer, Float> qtemnt = new HashMap<Integer, Float>();
		int piece = 0;
		float mnt = 0;
		for (GrilleArticle article : Article) {
			if((article.Axe == null ? " " : article.Axe).equals(axe)){
				piece += article.nbpiece;
				mnt += article.montant;
			}
		}
		qtemnt.put(piece, mnt);
		return qtemnt;
	}
	
	/**
	 * Same sum per delivery date; the Long values are compared with equals, so equal dates match
	 * across different Long objects.
	 */
	private HashMap<Integer, Float> getMntDelai(Long date){
		HashMap<Integer, Float> qtemnt = new HashMap<Integer, Float>();
		int piece = 0;
		float mnt = 0;
		for (GrilleArticle article : Article) {
			if(article.Delai.equals(date)){
				piece += article.nbpiece;
				mnt += article.montant;
			}
		}
		qtemnt.put(piece, mnt);
		return qtemnt;
	}

	/**
	 * Returns the currency symbol for the order's currency and company, skipping rows whose
	 * code_mov is 'S'; it returns an empty string when no row matches. The ids are joined straight
	 * into the SQL text.
	 */
	private String getDeviseSigle(){
		String dev_dev = "";
		Cursor cur = scjDB.execute("select DEV_SIGLE from par_devise " +
				"where ID_DOMAINE_DEVISE = "+objCommande._entete.ID_DOMAINE_DEVISE+" and ID_SOCIETE="+objCommande._entete.ID_SOCIETE+" and (code_mov<>'S' or code_mov is null)");
		if(cur != null && cur.getCount()>0){
			cur.moveToFirst();
			dev_dev = cur.getString(cur.getColumnIndex("DEV_SIGLE"));
		}
		cur.close();
		return dev_dev;
	}
	/**
	 * Adds the totals block: a five-column row with the total quantity and pre-tax total, then a
	 * per-axis table and a per-delivery-date table that each span all five columns, then the
	 * optional terms-of-sale pages.
	 */
	private void totalCommandeLigne(){
		// "##,###.##" groups thousands and keeps at most two decimals, e.g. 1234.5 becomes
		// 1,234.5, using the default locale's separators.
		DecimalFormat df = new DecimalFormat("##,###.##");
		PdfPTable table = new PdfPTable(new float[]{ 25,12,26, 25,12});
		table.setSpacingBefore(15);		
		table.setWidthPercentage(100);
		
		PdfCellule cellule = new PdfCellule(table);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setEpaisseurBordHaut((float)0.6); cellule.setEpaisseurBordBas((float)0.6); cellule.setEpaisseurBordGauche((float)0.6);
		cellule.Padding(5); cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120, 119, 119, 119)); cellule.setStyle(Font.BOLD); cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(_activity.getMsg("msgQuantitePdf"));
		
		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut((float)0.6); cellule.setEpaisseurBordDroit((float)0.6);
		cellule.Padding(5); cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120, 119, 119, 119)); cellule.setStyle(Font.BOLD); cellule.setCouleurPolice(Color.WHITE);
			
		cellule.Ajout(df.format(objCommande._entete.CDE_QUANTITE));
		cellule.setEpaisseurBordHaut(0); cellule.setEpaisseurBordDroit(0);
		cellule.Padding(5); cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
			
		cellule.Ajout(" ");
		cellule.EpaisseurBord(0);
		cellule.Padding(5); cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
			
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setEpaisseurBordHaut((float)0.6); cellule.setEpaisseurBordBas((float)0.6); cellule.setEpaisseurBordGauche((float)0.6);
		cellule.Padding(5); cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120, 119, 119, 119)); cellule.setStyle(Font.BOLD); cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(_activity.getMsg("msgMontantTotalPdf")+" (HT)");
			
		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut((float)0.6); cellule.setEpaisseurBordBas((float)0.6); cellule.setEpaisseurBordDroit((float)0.6);
		cellule.Padding(5); cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120, 119, 119, 119)); cellule.setStyle(Font.BOLD); cellule.setCouleurPolice(Color.WHITE);
			
		// The total is CDE_MONTANT less CDE_TAUX_REMISE percent of it, plus CDE_MONTANT_SERVICE,
		// all unboxed. Example: 1000, 5 and 20 give 1000 − 50 + 20 = 970.
		cellule.Ajout(scjNum.FormatDecimalDb(objCommande._entete.CDE_MONTANT.floatValue()-(objCommande._entete.CDE_MONTANT.floatValue()*(objCommande._entete.CDE_TAUX_REMISE.floatValue()/100))+objCommande._entete.CDE_MONTANT_SERVICE.floatValue()));
		cellule.EpaisseurBord(0);
		cellule.Padding(5); cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		
		ArrayList<String> listeAxe = getListeAxe();
		// Four columns: axis, pieces, amount, and the axis share of the pieces.
		PdfPTable table2 = new PdfPTable(4);
		table2.setSpacingBefore(15);		
		table2.setWidthPercentage(100);
		
		PdfCellule cellulePoka = new PdfCellule(table2);
		cellulePoka.EpaisseurBord((float)0.6);
		cellulePoka.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellulePoka.setStyle(Font.BOLD);
		cellulePoka.Ajout(" ");
		cellulePoka.Ajout(_activity.getMsg("msgQuantite"));
		cellulePoka.Ajout(_activity.getMsg("msgMontant"));
		cellulePoka.Ajout(_activity.getMsg("msgPourcent"));
		cellulePoka.setStyle(Font.NORMAL);
			
		Float fTotMnt = (float) 0;
		int iTotQte = 0;
		for (String axe : listeAxe) {
			// A null axis is shown as " " and passed as " " to getMntAxe, which maps null row axes
			// the same way, so those rows are still counted.
			if(axe==null) axe=" ";
			cellulePoka.Ajout(axe);
			HashMap<Integer, Float> qtemnt = getMntAxe(axe);
			
			cellulePoka.setAlignementHorizontal(Element.ALIGN_RIGHT);
			for (Map.Entry<Integer, Float> map : qtemnt.entrySet()) {
				iTotQte += map.getKey();
				fTotMnt += map.getValue();
				cellulePoka.Ajout(map.getKey().toString());
				cellulePoka.Ajout(scjNum.FormatDecimalDb(map.getValue()));
				// The share is the axis pieces over the header quantity times 100, e.g. 30 of 120
				// gives 25. The totals row prints a fixed "100%"; its piece and amount totals are
				// summed from the axis rows, not taken from the header.
				cellulePoka.Ajout(scjNum.FormatDecimalDb(((float)map.getKey()/objCommande._entete.CDE_QUANTITE.floatValue())*100));
			}
			cellulePoka.setAlignementHorizontal(Element.ALIGN_CENTER);
		}
		
		cellulePoka.setStyle(Font.BOLD);
		cellulePoka.Ajout(_activity.getMsg("msgID_TOTAUX"));
		cellulePoka.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellulePoka.Ajout(String.valueOf(iTotQte));
		cellulePoka.Ajout(scjNum.FormatDecimalDb(fTotMnt));
		cellulePoka.Ajout("100%");
		cellulePoka.setStyle(Font.NORMAL);
		
		cellule.Ajout(table2, 5, 1);
		
		cellule.Ajout(" ",5,1);
		cellule.EpaisseurBord(0);
		cellule.Padding(5); cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		
		if(Article != null)
			Collections.sort(Article, new sortSynthese("Axe1"));
		getListeAxe();
		ArrayList<Long> listeDate = getListeDate();
		// Three columns: delivery date, quantity and amount with the currency symbol; dates follow
		// the order of the freshly sorted Article list.
		PdfPTable table3 = new PdfPTable(3);
		table3.setSpacingBefore(15);		
		table3.setWidthPercentage(100);
		
		PdfCellule celluleDate = new PdfCellule(table3);
		celluleDate.EpaisseurBord((float)0.6);
		celluleDate.Ajout(_activity.getMsg("msgLivraisonPdf"));
		celluleDate.Ajout(_activity.getMsg("msgQtePdf"));
		celluleDate.Ajout(_activity.getMsg("msgMntPdf"));
			
		for (Long date : listeDate) {
			String strChaineDate = null;
			try {
				strChaineDate = scjDate.Format(_activity.getBaseContext(), date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			celluleDate.Ajout(strChaineDate);
			HashMap<Integer, Float> qtemnt = getMntDelai(date);
			for (Map.Entry<Integer, Float> map : qtemnt.entrySet()) {
				celluleDate.Ajout(map.getKey().toString());
				// The currency symbol is queried again for each date row.
				celluleDate.Ajout(scjNum.FormatDecimalDb(map.getValue())+getDeviseSigle());
			}
		}
		cellule.Ajout(table3, 5, 1);
		
		try {
			// setKeepTogether asks iText to move the whole totals table to a new page when it does
			// not fit on the current one.
			table.setKeepTogether(true);
			pdfDocument.add(table);
			//======================== CGV ======================================
			if(afficherCgv){
				// The session language code "F" selects the "F_" prefix; every other language uses
				// "A_".
				if(PARLANGUE.getCode(appSession.getInstance().lang).equals("F"))
					strCodeLangue = "F_";
				else
					strCodeLangue = "A_";
	
				// Upper-case and lower-case file names are both tried, and the upper-case one wins
				// when both exist.
				File cgv = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/CGV_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".png");
				File cgv2 = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/cgv_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".png");
				Image imgCgv = null;
				
				if(cgv.exists() || cgv2.exists()){				
					if(cgv.exists()){
						try {
							imgCgv = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/CGV_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".png");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						try {
							imgCgv = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/cgv_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".png");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					float[] tailleCellule = new float[] { 100 };
					PdfPTable tablecgv = new PdfPTable(tailleCellule);		
					tablecgv.setSpacingBefore(15);		
					tablecgv.setWidthPercentage(100);
					PdfCellule celluleCgv = new PdfCellule(tablecgv);
					celluleCgv.Ajout(imgCgv);
					// Each terms image goes on a new page, inside a single full-width column.
					pdfDocument.newPage();
					pdfDocument.add(tablecgv);
				
					// A second terms page is looked for only after the first terms image file has
					// been found.
					File cgv2_1 = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/CGV2_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".png");
					File cgv2_2 = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/cgv2_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".png");
					Image imgCgv2 = null;
					
					if(cgv2_1.exists() || cgv2_2.exists()){				
						if(cgv2_1.exists()){
							try {
								imgCgv2 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/CGV2_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".png");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							try {
								imgCgv2 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/cgv2_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".png");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						float[] colscgv2 = new float[] { 100 };
						PdfPTable tablecgv2 = new PdfPTable(colscgv2);		
						tablecgv2.setSpacingBefore(15);		
						tablecgv2.setWidthPercentage(100);
						PdfCellule cellulecgv2 = new PdfCellule(tablecgv2);
						cellulecgv2.Ajout(imgCgv2);
						pdfDocument.newPage();
						pdfDocument.add(tablecgv2);
					}
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();			
		}
	}
	
	/**
	 * The order matters: the article query builds lart and ListArticle, the size loader fills
	 * IDTaille, tariff rows are placed by matching IDTaille, and quantity rows then replace
	 * TarifNet with the price on the order line.
	 */
	private void chargerDonneesCommandeTarif(){
		chargerListeArticles();		
		chargerGrilleTaille();
		chargerGrilleTarif();
		chargerGrilleQuantitePrix();
	}
	
	/**
	 * Builds the billing address block; when the address record has no company name, the client's
	 * own address is used. This block prints the name in bold italic, without the second name
	 * line.
	 */
	private PdfPTable getAdresseFacturation(){
			
		PdfPTable table = new PdfPTable(1);
		table.setSpacingBefore(5);		
		table.setWidthPercentage(100);
        
		PdfCellule cellule = new PdfCellule(table);
			
		CLICLIENTADRESSE objClientAdr = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT.intValue(), objCommande._entete.ID_ADRESSE_FACTURATION.intValue());
		if(objClientAdr==null || objClientAdr.ADR_RSOCIALE==null){
			cellule.setStyle(Font.BOLD); cellule.setCouleurFond(Color.WHITE);
			cellule.Ajout(objClient._informations.CLI_RSOCIALE+ " "+objClient._informations.CLI_RSOCIALE2);
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(" ");cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
			// Postcode, town and country label on one line; the country label comes from the
			// client's country id.
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_CP,false)+" "+scjChaine.Format(objClient._informations.CLI_VILLE,false)+" "+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))+" ");
		}else{
			cellule.setStyle(Font.BOLDITALIC); cellule.setCouleurFond(Color.WHITE);
			cellule.Ajout(scjChaine.Format(objClientAdr.ADR_RSOCIALE,false));
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(scjChaine.Format(objClientAdr.ADR_ENSEIGNE,false));
			cellule.Ajout(scjChaine.Format(objClientAdr.ADR_ADR1,false));
			cellule.Ajout(scjChaine.Format(objClientAdr.ADR_ADR2,false));
			cellule.Ajout(scjChaine.Format(objClientAdr.ADR_ADR3,false));
			cellule.Ajout(scjChaine.Format(objClientAdr.ADR_CP,false)+" "+scjChaine.Format(objClientAdr.ADR_VILLE,false)+" "+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClientAdr.ID_DOMAINE_PAYS, false)),false)+" ");
		}
		
		return table;
	}

	/**
	 * Builds the delivery address block with the same fallback to the client's own address; it
	 * prints the name in bold and adds ADR_RSOCIALE2 to it.
	 */
	private PdfPTable getAdresseLivraison(){
		
		PdfPTable table = new PdfPTable(1);
		table.setSpacingBefore(4);		
		table.setWidthPercentage(100);
        
       	PdfCellule cellule = new PdfCellule(table);
	
		CLICLIENTADRESSE objClientAdr = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT.intValue(), objCommande._entete.ID_ADRESSE_LIVRAISON.intValue());
		if(objClientAdr==null || objClientAdr.ADR_RSOCIALE==null){
	        cellule.setStyle(Font.BOLD); cellule.setCouleurFond(Color.WHITE);
			cellule.Ajout(objClient._informations.CLI_RSOCIALE+" "+objClient._informations.CLI_RSOCIALE2);
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(" ");cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_CP,false)+" "+scjChaine.Format(objClient._informations.CLI_VILLE,false)+" "+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))+" ");
		}else{
	        cellule.setStyle(Font.BOLD); cellule.setCouleurFond(Color.WHITE);
			cellule.Ajout(scjChaine.Format(objClientAdr.ADR_RSOCIALE, false)+" "+ scjChaine.Format(objClientAdr.ADR_RSOCIALE2,false));
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(scjChaine.Format(objClientAdr.ADR_ENSEIGNE,false));
			cellule.Ajout(scjChaine.Format(objClientAdr.ADR_ADR1,false));
			cellule.Ajout(scjChaine.Format(objClientAdr.ADR_ADR2,false));
			cellule.Ajout(scjChaine.Format(objClientAdr.ADR_ADR3,false));
			cellule.Ajout(scjChaine.Format(objClientAdr.ADR_CP,false)+" "+scjChaine.Format(objClientAdr.ADR_VILLE,false)+" "+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClientAdr.ID_DOMAINE_PAYS, false)),false)+" ");
		}
		
		return table;
	}
	
	/**
	 * Returns the distinct values of the second axis in list order; it reads Article with no null
	 * check.
	 */
	private ArrayList<String> getListeAxe2(){
		ArrayList<String> listeAxe = new ArrayList<String>();
		for (GrilleArticle Article : Article) {
			if(!listeAxe.contains(Article.Axe2))
				listeAxe.add(Article.Axe2);
		}
		return listeAxe;
	}
	
	/**
	 * Returns the distinct delivery dates in list order; the list is empty when Article is null.
	 */
	private ArrayList<Long> getListeDate(){
		ArrayList<Long> listeDate = new ArrayList<Long>();
		if (Article != null)
		for (GrilleArticle Article : Article) {
			if(!listeDate.contains(Article.Delai))
				listeDate.add(Article.Delai);
		}
		return listeDate;
	}
	
	/**
	 * Sums pieces and amounts of rows that match both the delivery date and the second axis,
	 * logging the running totals at each match; the result has the same one-entry shape as
	 * getMntAxe.
	 */
	private HashMap<Integer, Float> getMnt(Long date, String axe){
		HashMap<Integer, Float> qtemnt = new HashMap<Integer, Float>();
		int piece = 0;
		float mnt = 0;
		for (GrilleArticle Article : Article) {
			if(Article.Delai.equals(date) && Article.Axe2.equals(axe)){
				piece += Article.nbpiece;
				mnt += Article.montant;
				Log.i("OK", "DATE AXE:"+piece+"/"+mnt);
			}
		}
		qtemnt.put(piece, mnt);
		return qtemnt;
	}
	
	
	/**
	 * Runs the article query for the order, depot and season; orders with status "T" or "R" pass
	 * fullAccess false to it.
	 */
	private void chargerListeArticles(){
		Cursor csArticle;
		Boolean fullAccess = true;
		if(objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R"))
			fullAccess = false;
			
		csArticle = ARTARTICLE.getListArticleCommandeByAxeFam(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE.intValue(), objCommande._entete.ID_DOMAINE_DEPOT.intValue(), objCommande._entete.ID_DOMAINE_SAISON.intValue(), fullAccess, true);
		// With no rows, Article and lart stay null and ListArticle stays empty.
		if (csArticle.getCount() != 0){
			Article = new ArrayList<GrilleArticle>();
			
			csArticle.moveToFirst();
			lart = "";
			int iPos = 0;
			do
			{
				GrilleArticle Article = new GrilleArticle();
				Article._id = csArticle.getInt(csArticle.getColumnIndex("_id"));
				Article.Ligne = csArticle.getInt(csArticle.getColumnIndex("ID_LIGNE"));
				Article.Grille = csArticle.getInt(csArticle.getColumnIndex("ID_DOMAINE_GRILLE"));
				Article.Modele = csArticle.getInt(csArticle.getColumnIndex("ID_MODELE"));
				Article.CodeModele = csArticle.getString(csArticle.getColumnIndex("CODE_MODELE"));
				Article.LibelleModele = csArticle.getString(csArticle.getColumnIndex("MOD_LIBELLE_LONG"));
				Article.Libelle = csArticle.getString(csArticle.getColumnIndex("ART_LIBELLE_LONG"));
				Article.LIG = csArticle.getString(csArticle.getColumnIndex("ART_LIBELLE_COLORIS"));
				Article.Code = csArticle.getString(csArticle.getColumnIndex("CODE_ARTICLE"));
				Article.Famille = csArticle.getString(csArticle.getColumnIndex("LIB_FAMILLE"));	
				Article.Axe = csArticle.getString(csArticle.getColumnIndex("LIB_AXE"));
				Article.Axe2 = csArticle.getString(csArticle.getColumnIndex("LIB_AXE2"));
				// The GroupPdf key joins family, axis, model code and colour; a null column adds
				// the text "null".
				Article.GroupPdf = csArticle.getString(csArticle.getColumnIndex("LIB_FAMILLE"))+csArticle.getString(csArticle.getColumnIndex("LIB_AXE"))+csArticle.getString(csArticle.getColumnIndex("CODE_MODELE"))+csArticle.getString(csArticle.getColumnIndex("ART_LIBELLE_COLORIS"));
				Article.isColis = csArticle.getInt(csArticle.getColumnIndex("ART_COLIS")) > 0;
				Article.Saison = objCommande._entete.ID_DOMAINE_SAISON;
				Article.pathImage = appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/VIGNETTE/"+csArticle.getString(csArticle.getColumnIndex("VIGNETTE"));
				Article.Delai = csArticle.getLong(csArticle.getColumnIndex("DET_DATE_DELAI"));
				Article.Variante = csArticle.getString(csArticle.getColumnIndex("LIBVAR"));
				
				// Collects each row's id followed by a comma, and the last comma is cut after the
				// loop; e.g. rows with ids 12, 12 and 15 give "12,12,15".
				lart = lart + Article._id + ",";
				this.Article.add(iPos, Article);
				iPos ++;
				// Rows that share an id are kept in one list so the later loaders update each of
				// them.
				if(ListArticle.containsKey(Article._id))
					ListArticle.get(Article._id).add(Article);
				else{
					ArrayList<GrilleArticle> Articles = new ArrayList<GrilleArticle>();
					Articles.add(Article);
					ListArticle.put(Article._id,Articles);
				}
			}while(csArticle.moveToNext());
			lart = lart.substring(0, lart.length()-1);
		}
		csArticle.close();
	}
	
	private void chargerGrilleTaille(){
		Cursor csTaille;
		// Reads size rows for the ids in lart; the rows of one article and grid are taken as
		// consecutive, and each one goes to the next slot.
		csTaille = ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, true);
		
		if(csTaille!=null && csTaille.getCount()>0){
			csTaille.moveToFirst();
			int iArticleInit = 0; int iGridInit = 0; int iPos = 0;
			do{
				int iArticle = csTaille.getInt(csTaille.getColumnIndex("_id"));
				int iGrid = csTaille.getInt(csTaille.getColumnIndex("ID_DOMAINE_GRILLE"));
				String sTaille = csTaille.getString(csTaille.getColumnIndex("DOM_LIBELLE"));
				int iTaille = csTaille.getInt(csTaille.getColumnIndex("domainetaille"));
	            // A row for the same article and grid as the last one writes at iPos; a new pair
	            // writes at index 0 and restarts the count. Example: rows S, M, L for one pair
	            // fill indexes 0, 1 and 2.
	            if(iArticle==iArticleInit && iGrid==iGridInit){
	            	for (GrilleArticle Article : ListArticle.get(iArticle)) {
						if (iGrid==Article.Grille) {
							Article.Taille[iPos]=sTaille;
							Article.IDTaille[iPos]=iTaille;
						}
					}
	            }else{
	            	for (GrilleArticle Article : ListArticle.get(iArticle)) {
						if (iGrid==Article.Grille) {
			            	Article.Taille[0]=sTaille;
			            	Article.IDTaille[0]=iTaille;
						}
					}
	            	iArticleInit = iArticle;
	            	iGridInit = iGrid;
	            	iPos = 0;
            	}
	            iPos++;
			}while(csTaille.moveToNext());
		}
		csTaille.close();
	}

	private void chargerGrilleTarif(){
		Cursor csTarif;
		csTarif = ARTARTICLE.getGrilleTarif(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, objCommande._entete.ID_DOMAINE_TARIF, objCommande._entete.ID_DOMAINE_TARIF_PVC);
		// moveToFirst runs before the count check; an empty cursor skips the loop.
		csTarif.moveToFirst();
		
		if(csTarif.getCount()>0){
			int iArticleInit = 0; int iGridInit = 0;
			do{
				int iArticle = csTarif.getInt(csTarif.getColumnIndex("_id"));
				int iGrid = csTarif.getInt(csTarif.getColumnIndex("ID_DOMAINE_GRILLE"));
				String sTarifBrut = csTarif.getString(csTarif.getColumnIndex("TAR_PU"));
				String sPVC = csTarif.getString(csTarif.getColumnIndex("TAR_PVC"));
				String sTarifNego = csTarif.getString(csTarif.getColumnIndex("ATS_PU"));
				String sRemise = csTarif.getString(csTarif.getColumnIndex("ATS_REMISE"));
				
				// With no negotiated price, or "0", the net price is derived: with both a discount
				// and a gross price it is gross × (1 − discount / 100), e.g. 40 and 25 give
				// "30.0"; otherwise it is the gross price. A discount above zero turns on the
				// discount columns.
				if((sTarifNego==null || sTarifNego.equals("0")) ){
					if(sRemise!=null && sTarifBrut != null){
						float remise = Float.parseFloat(sRemise);
						if(remise > 0)
							afficherRemise = true;
						Float tarifnet = Float.parseFloat(sTarifBrut) * (1-(remise/100));
						sTarifNego = String.valueOf(tarifnet);
					}else{
						sTarifNego = sTarifBrut;
					}	
				}
				
				int iTaille = csTarif.getInt(csTarif.getColumnIndex("taille"));
				 
	            // Both branches write the same fields; only the second records the new article and
	            // grid pair. Prices go to each size whose IDTaille equals the row's size id, not
	            // to a position.
	            if(iArticle==iArticleInit && iGrid==iGridInit){
	            	for (GrilleArticle Article : ListArticle.get(iArticle)) {
						if (iGrid==Article.Grille) {						
							for (int i = 0; i < Article.IDTaille.length; i++) {
								if(Article.IDTaille[i] == iTaille){
					            	Article.TarifBrut[i]=scjNum.FormatDecimalDb(sTarifBrut, false);
					            	Article.TarifNet[i]=sTarifNego;
					            	Article.Pvc[i]=scjNum.FormatDecimalDb(sPVC, false);
					            	Article.PrixNegocie[i]=sTarifNego;
					            	Article.TauxRemise[i]=sRemise;
								}
							}
						}
					}
	            }else{
	            	for (GrilleArticle Article : ListArticle.get(iArticle)) {
						if (iGrid==Article.Grille) {
							for (int i = 0; i < Article.IDTaille.length; i++) {
								if(Article.IDTaille[i] == iTaille){
					            	Article.TarifBrut[i]=scjNum.FormatDecimalDb(sTarifBrut, false);
					            	Article.TarifNet[i]=sTarifNego;
					            	Article.Pvc[i]=scjNum.FormatDecimalDb(sPVC, false);
					            	Article.PrixNegocie[i]=sTarifNego;
					            	Article.TauxRemise[i]=sRemise;
								}
							}
						}
					}
	            	iArticleInit = iArticle;
	            	iGridInit = iGrid;
            	}
			}while(csTarif.moveToNext());
		}
		csTarif.close();
	}

	private void chargerGrilleQuantitePrix(){
		Cursor csQuantite;
		// Reads the quantity and price rows of this order for the ids in lart.
		csQuantite = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_COMMANDE, lart);
		csQuantite.moveToFirst();

		if(csQuantite.getCount()>0){
			int iArticleInit = 0;	int iGridInit = 0;
			do{
				int iArticle = csQuantite.getInt(csQuantite.getColumnIndex("_id"));
				int iLigne = csQuantite.getInt(csQuantite.getColumnIndex("ID_LIGNE"));
				int iGrid = csQuantite.getInt(csQuantite.getColumnIndex("ID_DOMAINE_GRILLE"));
				String sTaille = csQuantite.getString(csQuantite.getColumnIndex("DOM_LIBELLE"));
				String sQuantite = csQuantite.getString(csQuantite.getColumnIndex("DET_QUANTITE"));
				String sPrixNego = csQuantite.getString(csQuantite.getColumnIndex("DET_PU"));
				String dRemise = csQuantite.getString(csQuantite.getColumnIndex("DET_TAUX_REMISE"));
				// A line discount above zero also turns on the discount columns; Float.parseFloat
				// throws on a value that is not numeric.
				if (dRemise!=null && Float.parseFloat(dRemise) > 0)
					afficherRemise = true;
				int iTaille = csQuantite.getInt(csQuantite.getColumnIndex("taille"));
				
	            if(iArticle==iArticleInit && iGrid==iGridInit){
	            	for (GrilleArticle Article : ListArticle.get(iArticle)) {
						// The line number is matched as well, so each order line's row receives
						// only its own quantities.
						if (iLigne==Article.Ligne && iGrid==Article.Grille){
							for (int i =0; i < Article.IDTaille.length; i++) {
								if(Article.IDTaille[i] == iTaille){
					            	Article.Taille[i]=sTaille;
					            	Article.Quantite[i]=sQuantite;
					            	// TarifNet becomes the price on the order line, which is the
					            	// value the line section groups by; DETMONTANT is quantity
					            	// times that price.
					            	Article.TarifNet[i]=sPrixNego;
					            	Article.TauxRemise[i]=dRemise;
					            	Article.DETMONTANT[i]=Integer.valueOf(sQuantite) *  Float.valueOf(Article.TarifNet[i]);
					            	// The product is formatted to two decimals in the default
					            	// locale, e.g. 3 × 12.5 gives "37.50", then passed through
					            	// scjNum.Format and added to montant, which the axis and date
					            	// totals read.
					            	String tot = String.format("%.2f", Integer.valueOf(sQuantite) *  Float.valueOf(sPrixNego));
					            	Article.montant += scjNum.Format(tot);
								}
							}
							// nbpiece grows by the quantity once for each matching cursor row,
							// after the size loop.
							if(sQuantite!=null)
								Article.nbpiece += Integer.valueOf(sQuantite);
					    }
					}
	            }else{
	            	for (GrilleArticle Article : ListArticle.get(iArticle)) {
						if (iLigne==Article.Ligne && iGrid==Article.Grille) {
							for (int i =0; i < Article.IDTaille.length; i++) {
								if(Article.IDTaille[i] == iTaille){
					            	Article.Taille[i]=sTaille;
					            	Article.Quantite[i]=sQuantite;
					            	Article.TarifNet[i]=sPrixNego;
					            	Article.TauxRemise[i]=dRemise;
					            	Article.DETMONTANT[i]=Integer.valueOf(sQuantite) *  Float.valueOf(Article.TarifNet[i]);
					            	String tot = String.format("%.2f", Integer.valueOf(sQuantite) * Float.valueOf(sPrixNego));
					            	Article.montant += scjNum.Format(tot);
								}
							}
							if(sQuantite!=null)
								Article.nbpiece += Integer.valueOf(sQuantite);
			            }
					}
		            // The tracked article and grid pair changes only in this branch.
		            iArticleInit = iArticle;
		            iGridInit = iGrid;
            	}	
			}while(csQuantite.moveToNext());	
		}
		csQuantite.close();
	}

	/**
	 * Returns the rows with the given axis and model code; each row's Axe has to be non-null for
	 * the equals call.
	 */
	private ArrayList<GrilleArticle> getListeModeleColoris(String Axe, String CodeGroup){
		ArrayList<GrilleArticle> listeArticle = new ArrayList<GrilleArticle>();
		for (GrilleArticle Article : Article) {
			if (Article.Axe.equals(Axe) && Article.CodeModele.equals(CodeGroup)){
				listeArticle.add(Article);
			}
		}
		return listeArticle;
	}
	
	/**
	 * Returns the distinct net prices, in size order, among the first nbTaille sizes that have
	 * both a price and a quantity; e.g. "10", "10", "12" give ["10", "12"].
	 */
	private ArrayList<String> getVarianteTarif(GrilleArticle Article, int nbTaille){
		ArrayList<String> vVariante = new ArrayList<String>();
		for(int i = 0;i < nbTaille; i++) {
			if(Article.TarifNet[i] != null && Article.Quantite[i] != null && !vVariante.contains(Article.TarifNet[i]))		
				vVariante.add(Article.TarifNet[i]);
		}						
		return vVariante;
	}
	
	/**
	 * Returns the gross price at each first appearance of a distinct net price, or "0" when it is
	 * missing, so its indices line up with getVarianteTarif.
	 */
	private ArrayList<String> getVarianteTarifBrut(GrilleArticle Article, int nbTaille){
		ArrayList<String> vVarianteBrut = new ArrayList<String>();
		ArrayList<String> vVariante = new ArrayList<String>();
		for(int i = 0;i < nbTaille; i++) {
			if(Article.TarifNet[i] != null && Article.Quantite[i] != null && !vVariante.contains(Article.TarifNet[i])){		
				vVariante.add(Article.TarifNet[i]);
				if(Article.TarifBrut[i] != null)
					vVarianteBrut.add(Article.TarifBrut[i]);
				else
					vVarianteBrut.add("0");
			}
		}						
		return vVarianteBrut;
	}

	/**
	 * Returns the discount rate at each first appearance of a distinct net price, or "0" when it
	 * is missing, lined up the same way.
	 */
	private ArrayList<String> getVarianteRemise(GrilleArticle Article, int nbTaille){
		ArrayList<String> vVarianteRemise = new ArrayList<String>();
		ArrayList<String> vVariante = new ArrayList<String>();
		for(int i = 0;i < nbTaille; i++) {
			if(Article.TarifNet[i] != null && Article.Quantite[i] != null && !vVariante.contains(Article.TarifNet[i])){		
				vVariante.add(Article.TarifNet[i]);
				if(Article.TauxRemise[i] != null)
					vVarianteRemise.add(Article.TauxRemise[i]);
				else
					vVarianteRemise.add("0");
			}
		}						
		return vVarianteRemise;
	}
	
	/**
	 * For each size index up to the length of the first row's Taille array, lists the distinct net
	 * prices found across all the given rows, null included; the list has to contain at least one
	 * row.
	 */
	private HashMap<Integer, ArrayList<String>> getAllTarif(ArrayList<GrilleArticle> Article){
		GrilleArticle art = Article.get(0);
		HashMap<Integer, ArrayList<String>> listevariante = new HashMap<Integer, ArrayList<String>>();
		
		for(int j = 0; j < art.Taille.length; j++){
			ArrayList<String> vVariante = new ArrayList<String>();
			for (GrilleArticle article : Article) {
				if(!vVariante.contains(article.TarifNet[j]))
					vVariante.add(article.TarifNet[j]);
			}
			listevariante.put(j, vVariante);
		}
		return listevariante;
	}
}
