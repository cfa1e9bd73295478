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
import com.galmevik.extended.CDETYPEDATELIVRAISON;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Suppresses Android lint's SparseArray advice for Integer-keyed maps such as ListArticle.
 */
@SuppressLint("UseSparseArrays")
public class PdfCommandeHardy {
	
	/**
	 * Activity that supplies localized labels through getMsg and the context used for date
	 * formatting.
	 */
	private scjActivity _activity;
    /**
     * Document for the current run, created and closed inside Creer; every add call from the
     * helpers has to happen between its open and close.
     */
    private Document pdfDocument;
    /**
     * Writer bound to pdfDocument and the output file; it also carries the page event that
     * receives the footer text.
     */
    private PdfWriter pdfWriter;
    
    /**
     * Order loaded once in the constructor; its header (_entete) drives every query, file path and
     * total in this class.
     */
    private COMMANDE objCommande;
    /**
     * Client of the order, used for the banner name and as the address fallback when an order
     * address has no company name.
     */
    private CLIENT objClient;
    
    /**
     * One entry per cursor row of chargerListeArticles, sorted in place by lignesCommande; stays
     * null when the order has no article row, which lignesCommande checks.
     */
    private ArrayList<GrilleArticle> Article;
    
    /**
     * Language code plus an underscore, built only when condition pages are requested and inserted
     * into their file names.
     */
    private String strCodeLangue = "";
    /**
     * Season label fetched at the start of Creer and repeated in each article's info line.
     */
    private String libSaison = "";
    
    /**
     * Article id to all rows loaded for that id; the same GrilleArticle objects are in Article, so
     * the size, price and quantity loaders update what lignesCommande later reads.
     */
    @SuppressLint("UseSparseArrays")
	private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();
    /**
     * Comma-separated article ids, e.g. ids 12 and 15 give "12,15", passed to the size, tariff and
     * quantity queries.
     */
    private String lart;//liste articles
    
    /**
     * When true each article block shows its thumbnail or a default picture; when false a blank
     * cell takes its place.
     */
    private Boolean afficherVignette;
    /**
     * When true, condition-of-sale images are appended on separate pages after the totals.
     */
    private Boolean afficherCgv;
    
	/**
	 * Loads the order and its client, stores the two display flags, then builds the PDF at once
	 * through Creer; the flags are set first because lignesCommande and totalCommandeLigne read
	 * them.
	 */
	public PdfCommandeHardy(scjActivity activity, Integer ID_COMMANDE, Boolean _afficherVignette, Boolean _afficherCgv) {
    	_activity=activity;
    	objCommande = new COMMANDE(ID_COMMANDE);
    	objClient = new CLIENT(objCommande._entete.ID_CLIENT);
    	
    	this.afficherVignette = _afficherVignette;
    	this.afficherCgv = _afficherCgv;

    	Creer();
	}
    
    /**
     * Builds the whole file by running header, lines and totals in that order, so their tables
     * land in the document one after another.
     */
    public void Creer()
    {
    	// Fetched first because both article info paths in lignesCommande print libSaison.
    	libSaison = ARTSAISON.getLibelleSaison(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_DOMAINE_SAISON);
    	
    	//Verifie si le fichier doit être reprise avec un statut T
        File mfFichier = new File(appSession.getInstance().config.getProperty("carte_sd")+"/TRAVAIL/"+objCommande.getNomFichier()+".pdf");
        // An existing file for an order in status T or R is kept untouched and nothing is
        // regenerated; any other status, or a missing file, rebuilds it and the output stream
        // overwrites the old file.
        if (mfFichier.exists() && (objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R"))) {
        }else{
	    	// A4 with margins of 30 left, 30 right, 15 top and 40 bottom.
	    	pdfDocument = new Document(PageSize.A4,30,30,15,40);
	    	try {
			    // Writes straight to the working file; if the stream cannot be opened the catch
			    // below prints the error and the three building steps are skipped.
			    pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(appSession.getInstance().config.getProperty("carte_sd")+"/TRAVAIL/"+objCommande.getNomFichier()+".pdf"));
			   
			    // Asks viewers to open the file with the outline panel shown.
			    pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
			    
				// The page event is registered before open so it applies from the first page on.
				PdfPageEvent event = new PdfPageEvent();
				pdfWriter.setPageEvent(event);

				// Content can only be added once the document is open; the helper methods below
				// rely on this.
				pdfDocument.open();
			    
			    String footer ="MAISON EXEMPLE SAS – Siиge Social, 1 rue de l'Exemple, 75000 Paris T +33(0) 1 0000 0000 - F +33(0) 1 0000 0001"+"\n"
			    		      +"SARL au capital social de 100 000Ђ - R.C.S. Paris 000 000 000";
			    // Footer text is handed to the page event after open but before any content, so it
			    // is already set when the first page ends.
			    event.setFooter(footer);
			    
			    // The order of these three calls fixes the vertical order of the tables in the
			    // PDF; lignesCommande also runs the data loaders it alone uses.
			    EnteteCommande();
		        lignesCommande();
		        totalCommandeLigne();
		        
			}catch (Exception e) {
				// A failure in any of the three steps skips the remaining ones, but the document
				// is still closed just below.
				e.printStackTrace();
			}
			pdfDocument.close();
        }
    }
    
	/**
	 * Builds the two top tables: a three-column banner (client name, company logo, order number
	 * and delivery-date type) and a seven-column block whose grey header row and bordered value
	 * row show order, brand, billing and delivery information side by side. Both are added to the
	 * document at the end.
	 */
	private void EnteteCommande() {
		// Relative widths: 35 for the client name, 30 for the logo, 35 for the order number.
		float[] leftRightColum = {35,30,35};
		PdfPTable enteteTable = new PdfPTable(leftRightColum);
		enteteTable.setSpacingBefore(5);
		enteteTable.setWidthPercentage(100);
		PdfCellule cell = new PdfCellule(enteteTable);
	
		//raison sociale du client
		    cell.Ajout(objClient._informations.CLI_RSOCIALE);
			cell.setAlignementHorizontal(Element.ALIGN_CENTER);
			
			//LOGO DE LA SOCIETE
			Image logoSociete  = null;
			// The logo file is tried under two spellings, logoPdf_<society>.jpg then
			// logopdf_<society>.jpg; on a case-sensitive file system these are distinct files.
			File mfLogo = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/logoPdf_"+objCommande._entete.ID_SOCIETE+".jpg");
			File mfLogo2 = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/logopdf_"+objCommande._entete.ID_SOCIETE+".jpg");
			// With neither file present a blank fills the middle cell, so the order number still
			// lands in the third column.
			if(!mfLogo.exists() && !mfLogo2.exists()){
				cell.Ajout(" ");
			}else{
			if(mfLogo.exists()){
	        	try { 
	        		logoSociete = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/logoPdf_"+objCommande._entete.ID_SOCIETE+".jpg");
	        		
	        	}catch(Exception e){
	        		e.printStackTrace();
	        	}
			}else{
				try { 
					logoSociete = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/logopdf_"+objCommande._entete.ID_SOCIETE+".jpg");
					
        		}catch(Exception e){
	        			e.printStackTrace();
				} 
			}
			
				// A load failure above leaves logoSociete null and a blank keeps the row complete;
				// otherwise the logo is drawn at 60% of its size.
				if(logoSociete != null){
					logoSociete.scalePercent(60);
					cell.Ajout(logoSociete);
				}else{
					cell.Ajout(" ");
				}
			}
			cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
			cell.setStyle(Font.BOLD);
			// Third cell: the localized order label, then "#:" and the order id, e.g. id 4512
			// gives "<label>#:4512".
			cell.Ajout(_activity.getMsg("msgCommande")+"#:"+objCommande._entete.ID_COMMANDE);
			
			// The delivery-date type label is added only when the lookup finds one for the order's
			// type in the session language.
			String libelleTypeDateLivraison = CDETYPEDATELIVRAISON.getLibelleTypeDateLivraison(objCommande._entete.ID_DOMAINE_TLV, appSession.getInstance().lang);
        	if(libelleTypeDateLivraison != null){
           	    cell.Ajout(libelleTypeDateLivraison, 3,1);
        	}
			cell.setCouleurFond(Color.WHITE);
			cell.setStyle(Font.NORMAL);
			// Seven columns: four info blocks of width 24 separated by narrow gap columns of 1, 2
			// and 1, so each row alternates content and blank cells.
			PdfPTable infosTable = new PdfPTable(new float[] {24,1,24,2,24,1,24});
			infosTable.setSpacingBefore(5);
			infosTable.setWidthPercentage(100);
			cell = new PdfCellule(infosTable);
			//Libellé
			cell.setStyle(Font.BOLD);
			cell.setPaddingHaut(3);
			cell.setPaddingBas(5);
			cell.setCouleurFond(Color.WHITE);
			cell.setCouleurPolice(Color.BLACK);
			
			cell.setAlignementHorizontal(Element.ALIGN_CENTER);
			cell.setAlignementVertical(Element.ALIGN_MIDDLE);
			// Header cells use small grey text (size 6) on a translucent light-grey fill; the gap
			// cells in between are switched back to white.
			cell.setCouleurPolice(Color.argb(120, 119, 119, 119));
			cell.setTaillePolice(6);
			cell.setCouleurFond(Color.argb(120, 224, 224, 224));
			cell.Ajout(_activity.getMsg("msgInfoCommandePdf"));
			cell.setCouleurFond(Color.WHITE);
			cell.Ajout(" ");
			cell.setCouleurFond(Color.argb(120, 224, 224, 224));
			cell.Ajout(_activity.getMsg("msgInfoBrandPdf"));
			cell.setCouleurFond(Color.WHITE);
			cell.Ajout(" ");
			cell.setCouleurFond(Color.argb(120, 224, 224, 224));
			cell.Ajout(_activity.getMsg("msgAdrFactPdf"));
			cell.setCouleurFond(Color.WHITE);
			cell.Ajout(" ");
			cell.setCouleurFond(Color.argb(120, 224, 224, 224));
			cell.Ajout(_activity.getMsg("msgAdrLivPdf"));
			//Valeurs
			cell = new PdfCellule(infosTable);
			cell.EpaisseurBord(1);
			cell.Padding(1);
			// The order block uses padding 1, the other three blocks padding 5.
			cell.Ajout(getInformationCommande());
			cell.EpaisseurBord(0);
			cell.setCouleurFond(Color.WHITE);
			cell.Ajout(" ");
			cell.EpaisseurBord(1);
			cell.Padding(5);
			cell.Ajout(getInformationMarque());
			cell.EpaisseurBord(0);
			cell.setCouleurFond(Color.WHITE);
			cell.Ajout(" ");
			cell.EpaisseurBord(1);
			cell.Padding(5);
			cell.Ajout(getAdresseFacturation());
			cell.EpaisseurBord(0);
			cell.setCouleurFond(Color.WHITE);
			cell.Ajout(" ");
			cell.EpaisseurBord(1);
			cell.Padding(5);
			cell.Ajout(getAdresseLivraison());
			
			//On ajoute le tableau entête dans le pdf
			try {
				// Both tables are added here in order; a DocumentException is printed and the rest
				// of the PDF is still built.
				pdfDocument.add(enteteTable);
				pdfDocument.add(infosTable);
			}catch (DocumentException e) {
				e.printStackTrace();
			}
    }
    
	/**
	 * Draws the article grid. It loads the article data and sorts it, then walks it, building for
	 * each block a two-column table (thumbnail 12, details 88). The detail part of each block is a
	 * six-column table holding label, size grid, quantity, gross price, net price and amount.
	 * Finished blocks are added to the document as they close, and the last one after the loop.
	 */
	private void lignesCommande(){
		chargerDonneesCommandeTarif();
		float[] leftRightColum = {12, 88};
		PdfPTable TABLE = new PdfPTable(leftRightColum);
		// Keep-together asks iText to move the whole block to the next page rather than split it.
		TABLE.setKeepTogether(true);
		TABLE.setWidthPercentage(100);//largeur en %
		TABLE.setSpacingBefore(5);
		
		PdfCellule CELLULE = new PdfCellule(TABLE);
		CELLULE.Padding(5);
		CELLULE.setCouleurFond(Color.argb(120, 119, 119, 119));
		CELLULE.setStyle(Font.BOLD);
		CELLULE.setCouleurPolice(Color.WHITE);
		
		//Recuperation des articles
        float[] leftRightColum2 = {16,20,48,3,5,8};
        @SuppressWarnings("unused")
		PdfPTable tableauRecupArticle  = new PdfPTable(leftRightColum2);
        tableauRecupArticle.setWidthPercentage(100);
		
		// The first table starts with a blank white filler cell, which overrides the grey fill set
		// just above.
		CELLULE.setCouleurFond(Color.WHITE);
		CELLULE.Ajout(" ", 2, 1);
		
		// Currency sign queried once and appended to every price in the grid; it is empty when no
		// currency row matches.
		String deviseSigleDefaut = getDeviseSigle();
		// Starts empty so the first article only creates a detail table; afterwards it holds
		// Famille+Axe of the last article handled by the first branch.
		String cleAgregation = ""; //Clé d'agregation (Famille + Axe)
		String modelePrecedent = ""; //Code modèle du dernier article traité
		PdfPTable tableDetailArticle=null;
		PdfCellule cellDetailArticle=null;
		// With no article loaded, only the leading blank cell of TABLE reaches the document.
		if((Article != null)&&(Article.size()>0)){
			// Count of sizes with a positive id for the current article; it also sets the column
			// count of the size and quantity tables and the range passed to getVarianteTarif.
			int nombreTaille = 0; // Nombre de tailles de l'article en cours
			
			// Sorts in place with sortSynthese using the "Saisie" key; the branches below compare
			// each article with the previous one, so they depend on this order.
			Collections.sort(Article, new sortSynthese("Saisie"));
			// Detail columns: label 28, size grid 48, quantity 4, gross price 8, net price 8,
			// amount 8.
			float[] colonneDetail = {28,48,4,8,8,8};
			for (GrilleArticle articleDetail : Article ) {
				// cleAgregation is only ever set to Famille+Axe, so unless that text is "aucun"
				// this branch runs for every article and each gets its own block; the two other
				// branches handle the "aucun" case.
				if (!cleAgregation.equals("aucun")){
					// For every article after the first, the previous block is closed: its detail
					// table goes into the right-hand cell, the two-column table is added to the
					// document, and a fresh keep-together table and detail table are started.
					if (!cleAgregation.equals("")){
						//On ajoute le bloc précédent dans le pdf et on commence un nouveau bloc
						CELLULE.Ajout(tableDetailArticle);
						try {
							pdfDocument.add(TABLE);
						}catch (DocumentException de) {
							de.printStackTrace();
						}
						TABLE = new PdfPTable(leftRightColum);
						TABLE.setWidthPercentage(100);
						TABLE.setSpacingBefore(5);
						TABLE.setKeepTogether(true);
						CELLULE = new PdfCellule(TABLE);
						// A bottom border of 0.8 for the new block's leading blank cell, reset to
						// 0 below for the cells that follow.
						CELLULE.setEpaisseurBordBas(0.8f);
						CELLULE.Ajout(" ", 2, 1);
						tableDetailArticle = new PdfPTable(colonneDetail);
						cellDetailArticle = new PdfCellule(tableDetailArticle);
					}else{
						tableDetailArticle = new PdfPTable(colonneDetail);
						cellDetailArticle = new PdfCellule(tableDetailArticle);
					}
					// Recupère le nombre de taille pour l'article en cours
					nombreTaille = 0;
					for(int i=0; i<articleDetail.IDTaille.length; i++){
						if(articleDetail.IDTaille[i] > 0){
		        			nombreTaille++;
						}
					}
					CELLULE.setEpaisseurBordBas(0);
					cleAgregation = articleDetail.Famille+articleDetail.Axe;
					
					CELLULE.setCouleurPolice(Color.BLACK);
					CELLULE.setAlignementHorizontal(Element.ALIGN_LEFT);
					CELLULE.setCouleurFond(Color.argb(120, 224, 224, 224));
					CELLULE.setCouleurPolice(Color.argb(120, 119, 119, 119));
					CELLULE.setAlignementHorizontal(Element.ALIGN_CENTER);
					
					//Informations Article
					CELLULE.setAlignementHorizontal(Element.ALIGN_LEFT);
					CELLULE.setCouleurFond(Color.WHITE);
					CELLULE.setCouleurPolice(Color.BLACK);
					// One-column info table: axis in bold, then model code (Axe2) with season and
					// family, then the retail price in bold when one is found.
					PdfPTable tableInfosAxe = new PdfPTable(1);
					PdfCellule cellAxe = new PdfCellule(tableInfosAxe);
					cellAxe.setAlignementHorizontal(Element.ALIGN_LEFT);
					cellAxe.setCouleurFond(Color.WHITE);
					cellAxe.setCouleurPolice(Color.BLACK);
					cellAxe.setStyle(Font.BOLD);
					cellAxe.Ajout(articleDetail.Axe);
					cellAxe.setStyle(Font.NORMAL);
					
					//Informations Article
					String codeModele="";
					codeModele=_activity.getMsg("msgCodeModele")+": "+articleDetail.Axe2;
					String pvc="";
					// getPVCTarif returns [price, currency sign] or an empty list, in which case
					// the retail-price line stays blank.
					ArrayList<String> tarifPVCEtDeviseSigle = getPVCTarif(articleDetail,nombreTaille);
					if (tarifPVCEtDeviseSigle!=null && tarifPVCEtDeviseSigle.size() > 0){
						pvc=_activity.getMsg("msgPVC")+": "+tarifPVCEtDeviseSigle.get(0)+tarifPVCEtDeviseSigle.get(1);
					}
					cellAxe.Ajout(codeModele+"|"+libSaison+" - "+articleDetail.Famille);
					cellAxe.setStyle(Font.BOLD);
					cellAxe.Ajout(pvc);
					cellAxe.setStyle(Font.NORMAL);
					
					CELLULE.Ajout(tableInfosAxe, 2, 1);
					
					//Inclure Image de l'article
					if(this.afficherVignette){
						
						File fiVignette = new File(articleDetail.pathImage);
						if (fiVignette.exists()){

							Image img;
							try {
								img = Image.getInstance(articleDetail.pathImage);
								img.scalePercent(30);
								CELLULE.Ajout(img);
							} catch (Exception e) {
								try {//si le visuel n'est pas lisible, image par défaut
									img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/VIGNETTE/no-photo3.jpg");
									img.scalePercent(60);
									CELLULE.Ajout(img);
								} catch (Exception j) {
									CELLULE.Ajout(" ");
								}
							}
							
						}else{
							try {//si le visuel n'existe pas, image par défaut
								Image img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/VIGNETTE/no-photo3.jpg");
								img.scalePercent(60);
								CELLULE.Ajout(img);
							} catch (Exception j) {
								CELLULE.Ajout(" ");
							}
							
						}
					}else{
						CELLULE.Ajout(" ");
					}
					// Remembered so that a following article with the same model code can be
					// appended to this block by the second branch.
					modelePrecedent=articleDetail.CodeModele;
					//Traitement des tailles
					PdfPTable tailleEnfant = new PdfPTable(nombreTaille);
					tailleEnfant.setWidthPercentage(100);
					PdfCellule cellTaille = new PdfCellule(tailleEnfant);
					cellTaille.setCouleurFond(Color.argb(120, 224, 224, 224));
					cellTaille.setCouleurPolice(Color.BLACK);
					for (int i = 0; i < nombreTaille; i++ ){
						// Size labels come from the size loader, possibly overwritten with
						// CODE_TAILLE by the quantity loader.
						if(articleDetail.Taille[i] != null){
							cellTaille.Ajout(articleDetail.Taille[i]);
						}else{
							cellTaille.Ajout(" ");
						}
					}
					
					//Libellé Article
					cellDetailArticle.setStyle(Font.BOLD);
					// The extra label from ARTARTICLELIBELLE is appended after " / " only when
					// non-empty, e.g. "Shirt" and "Blue" give "Shirt  / Blue".
					String libArticle = ARTARTICLELIBELLE.getArgument(articleDetail._id);
					if(libArticle.length() > 0){
						libArticle = " / "+libArticle;
					}
					// Header row of the detail table: the label, the size codes, then the four
					// column titles right-aligned over the numbers below.
					cellDetailArticle.Ajout(articleDetail.LibelleModele+" "+libArticle);
					cellDetailArticle.setStyle(Font.NORMAL);
					cellDetailArticle.Ajout(tailleEnfant);
					cellDetailArticle.setAlignementHorizontal(Element.ALIGN_RIGHT);
					cellDetailArticle.Ajout(_activity.getMsg("msgQtePdf"));
					cellDetailArticle.Ajout(_activity.getMsg("msgPUBRUTPdf"));
					cellDetailArticle.Ajout(_activity.getMsg("msgPUNETPdf"));
					cellDetailArticle.Ajout(_activity.getMsg("msgMntNetPdf"));
					
					cellDetailArticle.setAlignementHorizontal(Element.ALIGN_LEFT);
					
					//Traitement des quantités
					PdfPTable TABQTE = new PdfPTable(nombreTaille);
					TABQTE.setWidthPercentage(100);
					PdfCellule CELLQTE = new PdfCellule(TABQTE);
					CELLQTE.setCouleurFond(Color.WHITE);
					CELLQTE.setCouleurPolice(Color.BLACK);
					// One row follows per distinct net price among the sizes, so sizes sold at
					// different prices appear on separate lines.
					ArrayList<String> lVariante = getVarianteTarif(articleDetail, nombreTaille);
					
					//Detail du total des articles
					for(String tarifNet : lVariante){
						cellDetailArticle.Ajout(" ");
						PdfPTable tableQte = new PdfPTable(nombreTaille);
						tableQte.setWidthPercentage(100);
						PdfCellule cellQte = new PdfCellule(tableQte);
						int totalQteDetail=0;
						for(int i=0; i<nombreTaille; i++){//On parcourt les tailles de l'article et on les remplit
							// Quantities are parsed as integers for the row total; the match uses
							// the formatted net-price string, the same form that getVarianteTarif
							// collected.
							if((articleDetail.Quantite[i] != null) && (articleDetail.TarifNet[i].equals(tarifNet))){
								cellQte.Ajout(articleDetail.Quantite[i]);
								totalQteDetail=totalQteDetail+Integer.valueOf(articleDetail.Quantite[i]);
							}else{
								cellQte.Ajout(" ");
							}
						}
						//Recuperation des quantités saisies
						cellDetailArticle.Ajout(tableQte);
						cellDetailArticle.setAlignementHorizontal(Element.ALIGN_RIGHT);
						cellDetailArticle.Ajout(String.valueOf(totalQteDetail));//Quantité
						// The gross price of the first size is used on every row.
						cellDetailArticle.Ajout(articleDetail.TarifBrut[0]+deviseSigleDefaut); //PU BRUT
						cellDetailArticle.Ajout(tarifNet+deviseSigleDefaut);
						// Amount equals the row's net price times its quantity, recomputed here
						// instead of using the loader's montant.
						cellDetailArticle.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(tarifNet, false)*totalQteDetail)+deviseSigleDefaut); //MONTANT
						cellDetailArticle.setAlignementHorizontal(Element.ALIGN_LEFT);
					}
					 
				}else if (modelePrecedent.equals(articleDetail.CodeModele)){
					//Actualise tableau du tarif des articles
					for(String tarifNet : getVarianteTarif(articleDetail,nombreTaille)){
						cellDetailArticle.Ajout(" ");
						PdfPTable tableQte = new PdfPTable(nombreTaille);
						tableQte.setWidthPercentage(100);
						PdfCellule cellQte = new PdfCellule(tableQte);
						for(int i=0; i<nombreTaille; i++){//On parcourt les tailles de l'article et on les remplit
							if((articleDetail.Quantite[i] != null) && (articleDetail.TarifNet[i].equals(tarifNet))){
								cellQte.Ajout(articleDetail.Quantite[i]);
							}else{
								cellQte.Ajout(" ");
							}
						}
						
						//Recuperation des quantités saisies
						cellDetailArticle.Ajout(tableQte);
						cellDetailArticle.setAlignementHorizontal(Element.ALIGN_RIGHT);
						cellDetailArticle.Ajout(String.valueOf(articleDetail.nbpiece));//Quantité
						cellDetailArticle.Ajout(articleDetail.TarifBrut[0]+deviseSigleDefaut); //PU BRUT
						cellDetailArticle.Ajout(tarifNet+deviseSigleDefaut);
						cellDetailArticle.Ajout(scjNum.FormatDecimalDb(articleDetail.montant)+deviseSigleDefaut); //MONTANT
						cellDetailArticle.setAlignementHorizontal(Element.ALIGN_LEFT);
					}
				}else{
					//Nouveau axe
					CELLULE.Ajout(tableDetailArticle);
					tableDetailArticle = new PdfPTable(colonneDetail);
					cellDetailArticle = new PdfCellule(tableDetailArticle);
					
					//Head Axe
					CELLULE.Ajout(articleDetail.Axe, 2, 1);
					
					//Informations Article
					PdfPTable tableInfosAxe = new PdfPTable(1);
					PdfCellule cellAxe = new PdfCellule(tableInfosAxe);
					cellAxe.setAlignementHorizontal(Element.ALIGN_LEFT);
					cellAxe.setCouleurFond(Color.WHITE);
					cellAxe.setCouleurPolice(Color.BLACK);
					cellAxe.setStyle(Font.BOLD);
					cellAxe.Ajout(articleDetail.Axe);
					cellAxe.setStyle(Font.NORMAL);
					
					//Informations Article
					String codeModele="";
					codeModele=_activity.getMsg("msgCodeModele")+": "+articleDetail.Axe2;
					String pvc="";
					ArrayList<String> tarifPVCEtDeviseSigle = getPVCTarif(articleDetail,nombreTaille);
					if (tarifPVCEtDeviseSigle!=null && tarifPVCEtDeviseSigle.size() > 0){
						pvc=_activity.getMsg("msgPVC")+": "+tarifPVCEtDeviseSigle.get(0)+tarifPVCEtDeviseSigle.get(1);
					}
					// In this branch the model code, retail price and season/family share one line
					// separated by "|".
					cellAxe.Ajout(codeModele+"|"+pvc+"|"+libSaison+" - "+articleDetail.Famille);
					
					CELLULE.Ajout(tableInfosAxe, 2, 1);
					
					//Inclure Image de l'article
					if(this.afficherVignette){
						File fiVignette = new File(articleDetail.pathImage);
						if (fiVignette.exists()){
							
							Image img;
							try {
								img = Image.getInstance(articleDetail.pathImage);
								img.scalePercent(60);
								CELLULE.Ajout(img);
							} catch (Exception e) {
								try {//si le visuel n'est pas lisible, image par défaut
									img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/VIGNETTE/no-photo3.jpg");
									img.scalePercent(60);
									CELLULE.Ajout(img);
								} catch (Exception j) {
									CELLULE.Ajout(" ");
								}
							}
							
						}else{
							try {//si le visuel n'existe pas, image par défaut
								Image img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/VIGNETTE/no-photo3.jpg");
								img.scalePercent(60);
								CELLULE.Ajout(img);
							} catch (Exception j) {
								CELLULE.Ajout(" ");
							}
							
						}
					}else{
						CELLULE.Ajout(" ");
					}
					modelePrecedent=articleDetail.CodeModele;
					//Traitement des tailles
					PdfPTable tableTaille = new PdfPTable(nombreTaille);
					tableTaille.setWidthPercentage(100);
					PdfCellule cellTaille = new PdfCellule(tableTaille);
					cellTaille.setCouleurFond(Color.argb(120, 224, 224, 224));
					cellTaille.setCouleurPolice(Color.BLACK);
					for (int i = 0; i < nombreTaille; i++ ){
						if(articleDetail.Taille[i] != null){
							cellTaille.Ajout(articleDetail.Taille[i]);
						}else{
							cellTaille.Ajout(" ");
						}
					}
					//Libellé Article
					cellDetailArticle.setStyle(Font.BOLD);
					String libArticleNouvA = ARTARTICLELIBELLE.getArgument(articleDetail._id);
					if(libArticleNouvA.length() > 0){
						libArticleNouvA = " / "+libArticleNouvA;
					}
					cellDetailArticle.Ajout(articleDetail.LibelleModele+" "+libArticleNouvA);
					cellDetailArticle.setStyle(Font.NORMAL);
					cellDetailArticle.Ajout(tableTaille);
					cellDetailArticle.setAlignementHorizontal(Element.ALIGN_RIGHT);
					cellDetailArticle.Ajout(_activity.getMsg("msgQtePdf"));
					cellDetailArticle.Ajout(_activity.getMsg("msgPUBRUTPdf"));
					cellDetailArticle.Ajout(_activity.getMsg("msgPUNETPdf"));
					cellDetailArticle.Ajout(_activity.getMsg("msgMntNetPdf"));
					cellDetailArticle.setAlignementHorizontal(Element.ALIGN_LEFT);
					
					//Traitement des quantités
					PdfPTable TABQTE = new PdfPTable(nombreTaille);
					TABQTE.setWidthPercentage(100);
					PdfCellule CELLQTE = new PdfCellule(TABQTE);
					CELLQTE.setCouleurFond(Color.WHITE);
					CELLQTE.setCouleurPolice(Color.BLACK);
					ArrayList<String> lVariante = getVarianteTarif(articleDetail, nombreTaille);
					
					//Detail du total des articles
					for(String tarifNet : lVariante){
						cellDetailArticle.Ajout(" ");
						for(int i=0; i<nombreTaille; i++){//On parcourt les tailles de l'article et on les remplit
							if((articleDetail.Quantite[i] != null) && (articleDetail.TarifNet[i].equals(tarifNet))){
								CELLQTE.Ajout(articleDetail.Quantite[i]);
							}else{
								CELLQTE.Ajout(" ");
							}
						}
						
						//Recuperation des quantités saisies
						cellDetailArticle.Ajout(TABQTE);
						cellDetailArticle.setAlignementHorizontal(Element.ALIGN_RIGHT);
						// Quantity and amount come from nbpiece and montant, the totals for the
						// whole article rather than for this price.
						cellDetailArticle.Ajout(String.valueOf(articleDetail.nbpiece));//Quantité
						cellDetailArticle.Ajout(articleDetail.TarifBrut[0]+deviseSigleDefaut); //PU BRUT
						cellDetailArticle.Ajout(tarifNet+deviseSigleDefaut);
						cellDetailArticle.Ajout(scjNum.FormatDecimalDb(articleDetail.montant)+deviseSigleDefaut); //MONTANT
						cellDetailArticle.setAlignementHorizontal(Element.ALIGN_LEFT);
					}
				}
			}
			// Closes the last detail table into the last block; the block itself is added just
			// below.
			CELLULE.Ajout(tableDetailArticle);
		}
		
		//On ajoute la grille totale dans le pdf
		try {
			// Adds the last block, or the lone blank table when there was no article.
			pdfDocument.add(TABLE);
		}catch (DocumentException de) {
			de.printStackTrace();
		}
	}
	
	/**
	 * Adds the totals table (quantity, gross amount, discount, net amount), then a comments and
	 * signature area. If afficherCgv is set, up to three condition-of-sale pages follow.
	 */
	private void totalCommandeLigne(){
		//Détail du Montant
			 DecimalFormat df = new DecimalFormat("##,###.##");  
			// Five columns: label, value, gap, label, value.
			float[] leftRightColum = {25,12,26,25,12};
			PdfPTable infosTable = new PdfPTable(leftRightColum);
			infosTable.setSpacingBefore(15);
			infosTable.setWidthPercentage(100);
			PdfCellule cell = new PdfCellule(infosTable);
			cell.setAlignementHorizontal(Element.ALIGN_LEFT);
			cell.setEpaisseurBordHaut(0.6f);
			cell.setEpaisseurBordBas(0.6f);
			cell.setEpaisseurBordGauche(0.6f);
			cell.Padding(5);
			cell.setPaddingHaut(3);
			cell.setCouleurFond(Color.argb(120, 119, 119, 119));
			cell.setStyle(Font.BOLD);
			cell.setCouleurPolice(Color.WHITE);
			cell.Ajout(_activity.getMsg("msgQuantitePdf"));
			cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
			cell.setEpaisseurBordHaut(0.6f);
			cell.setEpaisseurBordDroit(0.6f);
			cell.Padding(5);
			cell.setPaddingHaut(3);
			cell.setCouleurFond(Color.argb(120, 119, 119, 119));
			cell.setStyle(Font.BOLD);
			cell.setCouleurPolice(Color.WHITE);
			// The total quantity comes from the order header, not from the grid above.
			cell.Ajout(df.format(objCommande._entete.CDE_QUANTITE));
			cell.EpaisseurBord(0);
			cell.Padding(5);
			cell.setPaddingHaut(3);
			cell.setCouleurFond(Color.WHITE);
			cell.Ajout(" ");
			cell.EpaisseurBord(0);
			cell.Padding(5);
			cell.setPaddingHaut(3);
			cell.setCouleurFond(Color.WHITE);
			cell.setAlignementHorizontal(Element.ALIGN_LEFT);
			cell.setEpaisseurBordHaut(0.6f);
			cell.setEpaisseurBordBas(0.6f);
			cell.setEpaisseurBordGauche(0.6f);
			cell.Padding(5);
			cell.setPaddingHaut(3);
			cell.setCouleurFond(Color.argb(120, 119, 119, 119));
			cell.setStyle(Font.BOLD);
			cell.setCouleurPolice(Color.WHITE);
			cell.Ajout(_activity.getMsg("msgMontantTotalPdf"));
			cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
			cell.setEpaisseurBordHaut(0.6f);
			cell.setEpaisseurBordBas(0.6f);
			cell.setEpaisseurBordDroit(0.6f);
			cell.Padding(5);
			cell.setPaddingHaut(3);
			cell.setCouleurFond(Color.argb(120, 119, 119, 119));
			cell.setStyle(Font.BOLD);
			cell.setCouleurPolice(Color.WHITE);
			// Gross amount from the header, printed with the currency sign from a second
			// getDeviseSigle query.
			float montantBrut = objCommande._entete.CDE_MONTANT_BRUT;
			cell.Ajout(scjNum.FormatDecimalDb(montantBrut)+this.getDeviseSigle());
			cell.setAlignementHorizontal(Element.ALIGN_LEFT);
			cell.EpaisseurBord(0);
			cell.Padding(5);
			cell.setPaddingHaut(3);
			cell.setCouleurFond(Color.WHITE);
			// Blank filler placed before the discount label so that the label and its value sit
			// under the gross amount in the last two columns.
			cell.Ajout(" ", 3, 1);
			//Montant de la remise globale
			cell.setCouleurFond(Color.WHITE);
			cell.setAlignementHorizontal(Element.ALIGN_LEFT);
			
			cell.setCouleurFond(Color.argb(120, 119, 119, 119));
			cell.setEpaisseurBordHaut(0.6f);
			cell.setEpaisseurBordGauche(0.6f);
			cell.Padding(5);
			cell.setPaddingHaut(3);
			cell.Ajout(_activity.getMsg("msgRemisePdf"));
			cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
			cell.setEpaisseurBordHaut(0.6f);
			cell.setEpaisseurBordDroit(0.6f);
			cell.Padding(5);
			cell.setPaddingHaut(3);
			cell.setCouleurFond(Color.argb(120, 119, 119, 119));
			cell.setStyle(Font.BOLD);
			cell.setCouleurPolice(Color.WHITE);
			// Net equals CDE_MONTANT less the global rate: 1000 at 5% gives 1000 − 50 = 950.
			float montant = (objCommande._entete.CDE_MONTANT - (objCommande._entete.CDE_MONTANT * (objCommande._entete.CDE_TAUX_REMISE/100f)));
			
			// The discount shown is gross minus net, so it also takes in any gap between
			// CDE_MONTANT_BRUT and CDE_MONTANT; e.g. gross 1100 and net 950 show 150.
			cell.Ajout(scjNum.FormatDecimalDb(montantBrut - montant)+this.getDeviseSigle());
			cell.EpaisseurBord(0);
			cell.Padding(5);
			cell.setPaddingHaut(3);
			cell.setCouleurFond(Color.WHITE);
			cell.Ajout(" ", 3, 1);
			
			cell.setAlignementHorizontal(Element.ALIGN_LEFT);
			
			cell.setEpaisseurBordHaut(0.6f);
			cell.setEpaisseurBordBas(0.6f);
			cell.setEpaisseurBordGauche(0.6f);
			cell.Padding(5);
			cell.setPaddingHaut(3);
			cell.setCouleurFond(Color.argb(120, 119, 119, 119));
			cell.setStyle(Font.BOLD);
			cell.setCouleurPolice(Color.WHITE);
			cell.Ajout(_activity.getMsg("lblMontantNet"));
			cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
			cell.setEpaisseurBordHaut(0.6f);
			cell.setEpaisseurBordBas(0.6f);
			cell.setEpaisseurBordDroit(0.6f);
			cell.Padding(5);
			cell.setPaddingHaut(3);
			cell.setCouleurFond(Color.argb(120, 119, 119, 119));
			cell.setStyle(Font.BOLD);
			cell.setCouleurPolice(Color.WHITE);
			cell.Ajout(scjNum.FormatDecimalDb(montant)+this.getDeviseSigle());
			cell.EpaisseurBord(0);
			cell.Padding(5);
			cell.setPaddingHaut(3);
			cell.setCouleurFond(Color.WHITE);
			cell.Ajout(" ", 5, 1);
		
     	 //Commentaires

    	cell.Padding(5);
    	cell.setPaddingHaut(3);
    	cell.setCouleurFond(Color.WHITE);
    	cell.EpaisseurBord(0.6f);
		cell.setCouleurPolice(Color.BLACK);
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		// Comment and signature headings share one row; their contents follow on the next.
		cell.Ajout(_activity.getMsg("msgCommentairePdf"), 3, 1);
    		
		cell.setCouleurPolice(Color.BLACK);
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.Ajout(_activity.getMsg("msgSignaturePdf"), 2, 1);
		// Starts with a space so the cell is not empty when the order has no comment; each
		// observation is followed by a newline.
		String commentaires = " ";
		Iterator<CDECOMMENTAIRE> listCom = objCommande._commentaires.getAllValue().iterator();
		while (listCom.hasNext()) {
			commentaires = commentaires + listCom.next().COM_OBSERVATION+"\n";
		}
		cell.Ajout(commentaires, 3, 1);
		
		// The signature image is looked up by order id under SIGNATURES; it is drawn centred at
		// 15% when it loads, otherwise a blank keeps the row complete.
		File fiSignature = new File(appSession.getInstance().config.getProperty("carte_sd")+"/SIGNATURES/"+objCommande._entete.ID_COMMANDE+".jpg");
		//Si la signature est disponible on l'ajoute
		if (fiSignature.exists()){
			Image logoSignature = null;
        	try { 
        		logoSignature = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"/SIGNATURES/"+objCommande._entete.ID_COMMANDE+".jpg");
        	}catch(Exception e){
    			e.printStackTrace();
    		} 
			if (logoSignature != null){
				logoSignature.scalePercent(15);cell.setAlignementHorizontal(Element.ALIGN_CENTER);
				cell.Ajout(logoSignature, 2, 1);
			} else {
				cell.Ajout(" ", 2, 1);
			}
		} else {
			//on n'ajoute pas la signature
			cell.Ajout(" ", 2, 1);
		}
			cell.EpaisseurBord(0);
			cell.Ajout(" ", 5, 1);
	
		//On ajoute le tableau du détail de la commande dans le pdf
		try {
			//On force le retour à la ligne si la signature ne peut pas tenir à la suite de la même page
			infosTable.setKeepTogether(true);
			pdfDocument.add(infosTable);
			if(this.afficherCgv){
				// Language code of the session language plus "_", e.g. a code "EN" gives "EN_",
				// used in the condition-page file names.
				strCodeLangue = PARLANGUE.getCode(appSession.getInstance().lang)+"_";
				
				//Insérer CGV
				Image cgv  = null;
				Image cgv2 = null;
				Image cgv3 = null;
				// Page 1 is CGV_<lang>_<society>.bmp, else cgv_ with the language part lowercased;
				// pages 2 and 3 are only looked for when one of these exists.
				File fiCgv = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/CGV_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".bmp");
				File fiCgv2 = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/cgv_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".bmp");
				if(fiCgv.exists() || fiCgv2.exists()){
					if(fiCgv.exists()){
			        	try { 
			        		cgv = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/CGV_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".bmp");
			        		
			        	}catch(Exception e){
			        		e.printStackTrace();
			        	}
					}else{
						try { 
							cgv = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/cgv_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".bmp");
							
		        		}catch(Exception e){
			        			e.printStackTrace();
						} 
					}
					
	        		float[] leftRightColum2 = {100};
					PdfPTable cgvTable = new PdfPTable(leftRightColum2);
					cgvTable.setSpacingBefore(15);
					cgvTable.setWidthPercentage(100);
					PdfCellule cellCgv = new PdfCellule(cgvTable);
					
	        		// Each page is a one-column table holding the image, added after newPage so
	        		// that it starts on a page of its own.
	        		cellCgv.Ajout(cgv);
		        	//on ajoute la table cgv dans le pdf
		        	pdfDocument.newPage();
					pdfDocument.add(cgvTable);
	        	
		        	//Gestion de la 2e page de CGV (si elle existe)
		        	fiCgv2 = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/CGV2_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".bmp");
					File fiCgv3 = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/cgv2_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".bmp");
					if(fiCgv2.exists() || fiCgv3.exists()){
						if(fiCgv2.exists()){
				        	try { 
				        		cgv2 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/CGV2_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".bmp");
				        		
				        	}catch(Exception e){
				        		e.printStackTrace();
				        	}
						}else{
							try { 
								cgv2 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/cgv2_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".bmp");
								
			        		}catch(Exception e){
				        			e.printStackTrace();
							} 
						}
						
		        		float[] leftRightColum2x = {100};
						PdfPTable cgvTablex = new PdfPTable(leftRightColum2x);
						cgvTablex.setSpacingBefore(15);
						cgvTablex.setWidthPercentage(100);
						PdfCellule cellCgvx = new PdfCellule(cgvTablex);
						
		        		cellCgvx.Ajout(cgv2);
			        	//on ajoute la table cgv dans le pdf
			        	pdfDocument.newPage();
						pdfDocument.add(cgvTablex);
		        	}
					
					//Gestion de la 3e page de CGV (si elle existe)
		        	fiCgv3 = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/CGV3_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".bmp");
					File fiCgv4 = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/cgv3_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".bmp");
					if(fiCgv3.exists() || fiCgv4.exists()){
						if(fiCgv3.exists()){
				        	try { 
				        		cgv3 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/CGV3_"+strCodeLangue+objCommande._entete.ID_SOCIETE+".bmp");
				        		
				        	}catch(Exception e){
				        		e.printStackTrace();
				        	}
						}else{
							try { 
								cgv3 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/cgv3_"+strCodeLangue.toLowerCase()+objCommande._entete.ID_SOCIETE+".bmp");
								
			        		}catch(Exception e){
				        			e.printStackTrace();
							} 
						}
						
		        		float[] leftRightColum2y = {100};
						PdfPTable cgvTabley = new PdfPTable(leftRightColum2y);
						cgvTabley.setSpacingBefore(15);
						cgvTabley.setWidthPercentage(100);
						PdfCellule cellCgvy = new PdfCellule(cgvTabley);
						
		        		cellCgvy.Ajout(cgv3);
			        	//on ajoute la table cgv dans le pdf
			        	pdfDocument.newPage();
						pdfDocument.add(cgvTabley);
		        	}
				}
			}
		}catch (DocumentException de) {
			de.printStackTrace();
		}
	
	}
	
	/**
	 * Loader order matters. Articles come first (filling Article, ListArticle and lart), then
	 * sizes (filling IDTaille). Tariffs and quantities follow, and both match rows to sizes
	 * through IDTaille. Quantities run last and overwrite TarifNet with the order line's price.
	 */
	private void chargerDonneesCommandeTarif(){
		chargerListeArticles();
		chargerGrilleTaille();
		chargerGrilleTarif();
		chargerGrilleQuantitePrix();
	}
	
	/**
	 * Two-column label/value table in size 5: order date, the delivery window when a start date
	 * exists, the payment mode and, when set, the payment condition.
	 */
	private PdfPTable getInformationCommande(){
		float[] leftRightColum = {50, 50};
		PdfPTable table = new PdfPTable(leftRightColum);
		table.setSpacingBefore(1);
		table.setWidthPercentage(100);
		PdfCellule cell = new PdfCellule(table);
		//Libellé
		cell.setStyle(Font.NORMAL);
		cell.setCouleurPolice(Color.BLACK);
		cell.setTaillePolice(5);
		cell.Ajout(_activity.getMsg("msgDate")+" : ");
		// A formatting failure leaves an empty date rather than stopping the header.
		String dateC = "";
		try {
			dateC = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cell.Ajout(dateC);
		// The end date is formatted only when positive; otherwise it stays a single space.
		String dateLivraisonFin = " ";
    	if (objCommande._entete.CDE_DATE_LIVRAISON_FIN > 0){
		   try {
			   dateLivraisonFin = scjDate.Format(_activity,objCommande._entete.CDE_DATE_LIVRAISON_FIN.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
    	if (objCommande._entete.CDE_DATE_LIVRAISON_DEBUT > 0){
    		cell.Ajout(_activity.getMsg("msgDateLivPdf")+" : ");
    		String dateLivraisonDebut = " ";
			   try {
				   dateLivraisonDebut = scjDate.Format(_activity,objCommande._entete.CDE_DATE_LIVRAISON_DEBUT.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			// Equal formatted start and end dates print one date; otherwise "start - end" is
			// printed, which with no end date gives the start followed by " -  ".
			if (!dateLivraisonDebut.equals(dateLivraisonFin)){
				cell.Ajout(dateLivraisonDebut+" - "+dateLivraisonFin);
			}else{
				cell.Ajout(dateLivraisonDebut);
			}
    	}
		cell.Ajout(_activity.getMsg("lblModePaiement")+": ");
		cell.Ajout(CLIMODEPAIEMENT.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT));
		// Payment-condition rows appear only for a positive condition id.
		if(objCommande._entete.ID_DOMAINE_CREGLEMENT > 0){
			cell.Ajout(_activity.getMsg("lblConditionReglement")+": ");
			cell.Ajout(CLICREGLEMENT.getLibConditionReglement(objCommande._entete.ID_DOMAINE_CREGLEMENT));
        }
		return table;
	}
	
	/**
	 * Vendor block: code and name, mail and phone of the vendor loaded by VDRVENDEUR from the
	 * order's vendor id.
	 */
	private PdfPTable getInformationMarque(){
		float[] leftRightColum = {50, 50};
		PdfPTable table = new PdfPTable(leftRightColum);
		table.setSpacingBefore(1);
		table.setWidthPercentage(100);
		PdfCellule cell = new PdfCellule(table);
		//Libellé
		cell.setStyle(Font.NORMAL);
		cell.setCouleurPolice(Color.BLACK);
		cell.setTaillePolice(5);
		
		//Infos Vendeur
		VDRVENDEUR vendeur = new VDRVENDEUR(objCommande._entete.ID_VENDEUR);
		
		cell.Ajout(_activity.getMsg("msgSuiviPdf"));
		cell.Ajout(vendeur.CODE_VENDEUR+" - "+vendeur.VDR_NOM+" "+vendeur.VDR_PRENOM);
		cell.Ajout(_activity.getMsg("msgMail")+" : ");
		cell.Ajout(vendeur.VDR_MAIL);
		
		cell.Ajout(_activity.getMsg("msgTelPdf")+" : ");
		cell.Ajout(vendeur.VDR_TEL);
		
		return table;
	}
	
	/**
	 * Billing block: the order's billing address when it has a company name; otherwise the
	 * client's own name and address, with a blank line before the street.
	 */
	private PdfPTable getAdresseFacturation(){
		PdfPTable table = new PdfPTable(1);
		table.setSpacingBefore(1);
		table.setWidthPercentage(100);
		PdfCellule cell = new PdfCellule(table);
		
		CLICLIENTADRESSE clientadresse = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT, objCommande._entete.ID_ADRESSE_FACTURATION);
		
		if (clientadresse!=null && clientadresse.ADR_RSOCIALE!=null){
			cell.setStyle(Font.BOLDITALIC);
			cell.setCouleurFond(Color.WHITE);
			cell.Ajout(scjChaine.Format(clientadresse.ADR_RSOCIALE, false));
			
			cell.setStyle(Font.NORMAL);
			cell.setTaillePolice(5);
			cell.Ajout(scjChaine.Format(clientadresse.ADR_ADR1, false));
			// Line format "city, postcode country", each part passed through scjChaine.Format and
			// the country label looked up by its id.
			cell.Ajout(scjChaine.Format(clientadresse.ADR_VILLE, false)+", "+scjChaine.Format(clientadresse.ADR_CP, false)+" "+scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(clientadresse.ID_DOMAINE_PAYS, false)), false)+" ");
		}else{
			cell.setStyle(Font.BOLD);
			cell.setCouleurFond(Color.WHITE);
			cell.Ajout(objClient._informations.CLI_RSOCIALE+" "+objClient._informations.CLI_RSOCIALE2);
			
			cell.setStyle(Font.NORMAL);
			cell.setTaillePolice(5);
			cell.Ajout(" ");
			cell.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1, false));
			cell.Ajout(scjChaine.Format(scjChaine.Format(objClient._informations.CLI_VILLE, false)+", "+objClient._informations.CLI_CP, false)+" "+scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))+" ");
		}
		return table;
	}
	
	/**
	 * Delivery block, following the billing rule but with the delivery address id; the address
	 * variant shows both company-name lines.
	 */
	private PdfPTable getAdresseLivraison(){
		PdfPTable table = new PdfPTable(1);
		table.setSpacingBefore(1);
		table.setWidthPercentage(100);
		PdfCellule cell = new PdfCellule(table);
		
		CLICLIENTADRESSE clientadresse = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT, objCommande._entete.ID_ADRESSE_LIVRAISON);
		
		if (clientadresse!=null && clientadresse.ADR_RSOCIALE!=null){
			cell.setStyle(Font.BOLD);
			cell.setCouleurFond(Color.WHITE);
			cell.Ajout(scjChaine.Format(clientadresse.ADR_RSOCIALE, false)+" "+scjChaine.Format(clientadresse.ADR_RSOCIALE2, false));
			
			cell.setStyle(Font.NORMAL);
			cell.setTaillePolice(5);
			cell.Ajout(scjChaine.Format(clientadresse.ADR_ADR1, false));
			cell.Ajout(scjChaine.Format(clientadresse.ADR_VILLE, false)+", "+scjChaine.Format(clientadresse.ADR_CP, false)+" "+scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(clientadresse.ID_DOMAINE_PAYS, false)), false)+" ");
		}else{
			cell.setStyle(Font.BOLD);
			cell.setCouleurFond(Color.WHITE);
			cell.Ajout(objClient._informations.CLI_RSOCIALE+" "+objClient._informations.CLI_RSOCIALE2);
			
			cell.setStyle(Font.NORMAL);
			cell.setTaillePolice(5);
			cell.Ajout(" ");
			cell.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1, false));
			cell.Ajout(scjChaine.Format(scjChaine.Format(objClient._informations.CLI_VILLE, false)+", "+objClient._informations.CLI_CP, false)+" "+scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))+" ");
		}
		return table;
	}
	
	/**
	 * Reads the order's article rows into GrilleArticle objects, appending each to Article and to
	 * ListArticle under its id, and builds lart.
	 */
	private void chargerListeArticles(){
		// Orders in status T or R are queried as not modifiable; the flag is passed on to the
		// query.
		Boolean cdeModifiable = (objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R")) ? false : true;
		
		Cursor curGetTarifArt = ARTARTICLE.getListArticleCommandeByAxeFam(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE, objCommande._entete.ID_DOMAINE_DEPOT, objCommande._entete.ID_DOMAINE_SAISON, cdeModifiable, true);
		// With no rows, Article and lart keep their current values (null on a new object), and the
		// later loaders receive that lart.
		if(curGetTarifArt.getCount() != 0){
			Article=new ArrayList<>();
			curGetTarifArt.moveToFirst();
			lart = "";
			int i = 0;
			do {
				GrilleArticle article = new GrilleArticle();
				article._id = curGetTarifArt.getInt(curGetTarifArt.getColumnIndex("_id"));
				article.Ligne = curGetTarifArt.getInt(curGetTarifArt.getColumnIndex("ID_LIGNE"));
				article.Grille = curGetTarifArt.getInt(curGetTarifArt.getColumnIndex("ID_DOMAINE_GRILLE"));
				article.Modele = curGetTarifArt.getInt(curGetTarifArt.getColumnIndex("ID_MODELE"));
				article.CodeModele = curGetTarifArt.getString(curGetTarifArt.getColumnIndex("CODE_MODELE"));
				article.LibelleModele = curGetTarifArt.getString(curGetTarifArt.getColumnIndex("MOD_LIBELLE_LONG"));
				article.Libelle = curGetTarifArt.getString(curGetTarifArt.getColumnIndex("ART_LIBELLE_LONG"));
				article.LIG = curGetTarifArt.getString(curGetTarifArt.getColumnIndex("ART_LIBELLE_COLORIS"));
				article.Code = curGetTarifArt.getString(curGetTarifArt.getColumnIndex("CODE_ARTICLE"));
				article.Famille = curGetTarifArt.getString(curGetTarifArt.getColumnIndex("LIB_FAMILLE"));
				article.Axe = curGetTarifArt.getString(curGetTarifArt.getColumnIndex("LIB_AXE"));
				article.Axe2 = curGetTarifArt.getString(curGetTarifArt.getColumnIndex("LIB_AXE2"));
				article.isColis = (curGetTarifArt.getInt(curGetTarifArt.getColumnIndex("ART_COLIS")) > 0) ? true : false;
				article.Saison = objCommande._entete.ID_DOMAINE_SAISON;
				// Thumbnail path: the card root, the VIGNETTE folder and the row's VIGNETTE file
				// name.
				article.pathImage = appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/VIGNETTE/"+curGetTarifArt.getString(curGetTarifArt.getColumnIndex("VIGNETTE"));
				article.Delai = curGetTarifArt.getLong(curGetTarifArt.getColumnIndex("DET_DATE_DELAI"));
				article.Variante = curGetTarifArt.getString(curGetTarifArt.getColumnIndex("LIBVAR"));
				lart = lart+article._id+",";
				Article.add(i, article);

				// One article id can appear on several rows; all are kept under the same key so
				// that the later loaders update each of them.
				if(ListArticle.containsKey(article._id)){
					ListArticle.get(article._id).add(article);
				}else{
					List<GrilleArticle> ListArtic = new ArrayList<>();
					ListArtic.add(article);
					ListArticle.put(article._id, ListArtic);
				}
				i++;
			} while (curGetTarifArt.moveToNext());
			// Drops the trailing comma: "12,15," becomes "12,15".
			lart = lart.substring(0,(lart.length()-1));
		}
		curGetTarifArt.close();
	}
	
	/**
	 * Fills Taille and IDTaille of each article row from the size cursor, numbering sizes per
	 * (article, grid) pair from 0; the rows of one pair must come one after another.
	 */
	private void chargerGrilleTaille(){
		//Grille Taille
		Cursor curGetGrilleTaille = ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, true);
		if((curGetGrilleTaille != null) && (curGetGrilleTaille.getCount() > 0)){
			curGetGrilleTaille.moveToFirst();
			int idArticleDecalage = 0;
			int idGrilleDecalage = 0;
			int idTailleDecalage = 0;
			do {
				int idArticle = curGetGrilleTaille.getInt(curGetGrilleTaille.getColumnIndex("_id"));
				int idGrille = curGetGrilleTaille.getInt(curGetGrilleTaille.getColumnIndex("ID_DOMAINE_GRILLE"));
				String libelletaille = curGetGrilleTaille.getString(curGetGrilleTaille.getColumnIndex("CODE_TAILLE"));
				int idTaille = curGetGrilleTaille.getInt(curGetGrilleTaille.getColumnIndex("domainetaille"));
				
				// Same article and grid as the previous row: write at the next index. Example:
				// rows S, M, L for article 7, grid 3 give Taille[0..2] = S, M, L.
				if((idArticle == idArticleDecalage) && (idGrille == idGrilleDecalage)){
					// Every article id in the cursor must already be a key of ListArticle; only
					// the rows whose grid matches are updated.
					for(GrilleArticle ListA:ListArticle.get(idArticle)){
						if(idGrille == ListA.Grille){
							ListA.Taille[idTailleDecalage] = libelletaille;
							ListA.IDTaille[idTailleDecalage] = idTaille;
						}
					}
				}else{
					for(GrilleArticle ListA:ListArticle.get(idArticle)){
						//nouvelle grille : première taille
						if(idGrille == ListA.Grille){
							ListA.Taille[0] = libelletaille;
							ListA.IDTaille[0] = idTaille;
						}
					}
					// New pair: its first size went to index 0, the counter is reset to 0 and
					// raised to 1 just below.
					idArticleDecalage = idArticle;
					idGrilleDecalage = idGrille;
					idTailleDecalage = 0;
				}
				
				idTailleDecalage++;
			} while (curGetGrilleTaille.moveToNext());
		}
		curGetGrilleTaille.close();
	}
	
	/**
	 * Copies gross, net, retail and negotiated prices plus the discount rate into every size slot
	 * whose IDTaille equals the cursor's size id.
	 */
	private void chargerGrilleTarif(){
		//Grille Tarif
		Cursor curGetGrilleTarif = ARTARTICLE.getGrilleTarifSpec(objCommande, lart);
		curGetGrilleTarif.moveToFirst();
		int arraysize = curGetGrilleTarif.getCount();
		if(arraysize>0){
			int idArticleDecalage = 0;
			int idGrilleDecalage = 0;
			do {	
				int idArticle = curGetGrilleTarif.getInt(curGetGrilleTarif.getColumnIndex("_id"));
				int idGrille = curGetGrilleTarif.getInt(curGetGrilleTarif.getColumnIndex("ID_DOMAINE_GRILLE"));
				String tarifPU = curGetGrilleTarif.getString(curGetGrilleTarif.getColumnIndex("TAR_PU"));
				String tarifPVC = curGetGrilleTarif.getString(curGetGrilleTarif.getColumnIndex("TAR_PVC"));
				String atsPU = curGetGrilleTarif.getString(curGetGrilleTarif.getColumnIndex("ATS_PU"));
				String atsRemise = curGetGrilleTarif.getString(curGetGrilleTarif.getColumnIndex("ATS_REMISE"));

				// Net-price fallback: when ATS_PU is null or "0" it is derived from TAR_PU and
				// ATS_REMISE, e.g. 50 at 20% gives 50 × (1 − 0.2) = 40.0; when either of those is
				// missing it becomes TAR_PU.
				if (atsPU==null || atsPU.equals("0")){
					if (atsRemise!=null && tarifPU!=null){
						float remise = Float.parseFloat(atsRemise);
						float prixTarif = Float.parseFloat(tarifPU);
						atsPU =String.valueOf(prixTarif*(1-remise/100));
					}else{
						atsPU =tarifPU;
					}
				}
				
				int idTaille = curGetGrilleTarif.getInt(curGetGrilleTarif.getColumnIndex("taille"));
				// Both branches apply the same updates; only the else branch records the new
				// article/grid pair.
				if((idArticle == idArticleDecalage) && (idGrille == idGrilleDecalage)){
					for(GrilleArticle listA:ListArticle.get(idArticle)){
						if(idGrille == listA.Grille){
							for (int i=0; i<listA.IDTaille.length; i++){
								if (listA.IDTaille[i]==idTaille){
									// Prices are stored as formatted strings; lignesCommande
									// compares TarifNet strings to group sizes, so every writer
									// has to use the same FormatDecimalDb form.
									listA.TarifBrut[i] = scjNum.FormatDecimalDb(tarifPU, false);
									listA.TarifNet[i] = scjNum.FormatDecimalDb(atsPU, false);
									listA.Pvc[i]=scjNum.FormatDecimalDb(tarifPVC, false);
									listA.PrixNegocie[i] = atsPU;
									listA.TauxRemise[i] = atsRemise;
								}
							}
						}
					}
				}else{
					for(GrilleArticle listA:ListArticle.get(idArticle)){
						if(idGrille == listA.Grille){
							for (int i=0; i<listA.IDTaille.length; i++){
								if (listA.IDTaille[i]==idTaille){
									listA.TarifBrut[i] = scjNum.FormatDecimalDb(tarifPU, false);
									listA.TarifNet[i] = scjNum.FormatDecimalDb(atsPU, false);
									listA.Pvc[i]=scjNum.FormatDecimalDb(tarifPVC, false);
									listA.PrixNegocie[i] = atsPU;
									listA.TauxRemise[i] = atsRemise;
								}		
							}	
						}
					}
					idArticleDecalage = idArticle;
					idGrilleDecalage = idGrille;
				}
			}while (curGetGrilleTarif.moveToNext());
		}
		curGetGrilleTarif.close();
	}
	
	/**
	 * Applies the order's detail rows: for the matching line and grid it sets size code, quantity,
	 * line net price and rate per size, and accumulates montant and nbpiece on the article row.
	 */
	private void chargerGrilleQuantitePrix(){
		//Grille Quantite / Prix
		
		Cursor curGetGrilleQuantite = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_COMMANDE, lart);
		curGetGrilleQuantite.moveToFirst();
		int arraysize = curGetGrilleQuantite.getCount();
		if(arraysize > 0){
			int idArticleDecalage = 0;
			int idGrilleDecalage = 0;
			do {
				int idArticle = curGetGrilleQuantite.getInt(curGetGrilleQuantite.getColumnIndex("_id"));
				int idLigne = curGetGrilleQuantite.getInt(curGetGrilleQuantite.getColumnIndex("ID_LIGNE"));
				int idGrille = curGetGrilleQuantite.getInt(curGetGrilleQuantite.getColumnIndex("ID_DOMAINE_GRILLE"));
				String codeTaille = curGetGrilleQuantite.getString(curGetGrilleQuantite.getColumnIndex("CODE_TAILLE"));
				String quantite = curGetGrilleQuantite.getString(curGetGrilleQuantite.getColumnIndex("DET_QUANTITE"));
				String prixNET = curGetGrilleQuantite.getString(curGetGrilleQuantite.getColumnIndex("DET_PU"));
				String txRemise = curGetGrilleQuantite.getString(curGetGrilleQuantite.getColumnIndex("DET_TAUX_REMISE"));
				int idTaille = curGetGrilleQuantite.getInt(curGetGrilleQuantite.getColumnIndex("taille"));
				if((idArticle == idArticleDecalage) && (idGrille == idGrilleDecalage)){
					for(GrilleArticle listA:ListArticle.get(idArticle)){
						if((idLigne == listA.Ligne) && (idGrille == listA.Grille)){
							for (int i=0; i<listA.IDTaille.length; i++){
								if (listA.IDTaille[i]==idTaille){
									listA.Taille[i] = codeTaille;
									listA.Quantite[i] = quantite;
									listA.TarifNet[i] = scjNum.FormatDecimalDb(prixNET, false);
									listA.TauxRemise[i] = txRemise;
									// The amount grows by quantity times net price, e.g. 3 at 12.5
									// adds 37.5; Integer.valueOf needs an integer string here.
									listA.montant = listA.montant +Integer.valueOf(quantite)*Float.valueOf(prixNET);
								}
							}
							// nbpiece grows once per matching cursor row, whether or not a size
							// slot matched.
							if(quantite != null){
								listA.nbpiece = listA.nbpiece + Integer.valueOf(quantite);
							}
						}
					}
				}else{
					for(GrilleArticle listA:ListArticle.get(idArticle)){
						if((idLigne == listA.Ligne) && (idGrille == listA.Grille)){
							for (int i=0; i<listA.IDTaille.length; i++){
								if (listA.IDTaille[i]==idTaille){
									listA.Taille[i] = codeTaille;
									listA.Quantite[i] = quantite;
									listA.TarifNet[i] = scjNum.FormatDecimalDb(prixNET, false);
									listA.TauxRemise[i] = txRemise;
									listA.montant = listA.montant +Integer.valueOf(quantite)*Float.valueOf(prixNET);
								}
							}
							if(quantite != null){
								listA.nbpiece = listA.nbpiece + Integer.valueOf(quantite);
							}
						}
					}
					idArticleDecalage = idArticle;
					idGrilleDecalage = idGrille;		
				}	
			} while (curGetGrilleQuantite.moveToNext());	
		}
		curGetGrilleQuantite.close();				
	}
	
	/**
	 * Distinct non-null net prices of the first nombreTaille sizes in size order, e.g. 10.00,
	 * 10.00, 12.00 give [10.00, 12.00]; lignesCommande prints one price row per entry.
	 */
	private ArrayList<String> getVarianteTarif(GrilleArticle item, int nombreTaille){
		ArrayList<String> Variante = new ArrayList<>(); 
		for(int i=0; i<nombreTaille; i++){
			if((item.TarifNet[i] != null) && (!Variante.contains(item.TarifNet[i]))){
				Variante.add(item.TarifNet[i]);
			}
		}
		return Variante;
	}
    
    /**
     * Currency sign for the order's currency and society, skipping rows whose code_mov is 'S'; an
     * empty string when nothing matches.
     */
    private String getDeviseSigle(){
	    String DeviseSigle = "";
        Cursor curTarget = scjDB.execute("select DEV_SIGLE from par_devise where ID_DOMAINE_DEVISE = "+objCommande._entete.ID_DOMAINE_DEVISE+ " and ID_SOCIETE="+objCommande._entete.ID_SOCIETE +" and (code_mov<>'S' or code_mov is null)");
	     if(curTarget!=null && curTarget.getCount() > 0)
	     {
		    curTarget.moveToFirst();
	        DeviseSigle=curTarget.getString(curTarget.getColumnIndex("DEV_SIGLE"));
	     }
		 curTarget.close();
	     return DeviseSigle;
    }
    
    /**
     * Looks up the retail price of the article's model in the order's retail tariff, season and
     * retail currency, and returns [price, sign] from the first row or an empty list.
     */
    private ArrayList<String> getPVCTarif(GrilleArticle item,int nombreTaille){
        String requete="select TAR_PU, DEV_SIGLE"
                +" from ART_MODELE_TARIF as tar left join par_devise as devpvc on tar.id_domaine_devise=devpvc.id_domaine_devise"
                +" where tar.ID_DOMAINE_TARIF="+objCommande._entete.ID_DOMAINE_TARIF_PVC
                +" and tar.ID_DOMAINE_SAISON="+objCommande._entete.ID_DOMAINE_SAISON
                +" and tar.ID_DOMAINE_DEVISE="+objCommande._entete.ID_DOMAINE_DEVISE_PVC
                +" and (tar.CODE_MOV<>'S' or tar.CODE_MOV is null)"
                +" and tar.ID_MODELE= "+item.Modele;
        // Logs the full query under the tag PVC.
        Log.i("PVC",":"+requete);
                Cursor curTarget = scjDB.execute(requete); 
        ArrayList<String> prix = new ArrayList<>();
         if(curTarget!=null && curTarget.getCount() > 0)
         {
            curTarget.moveToFirst();
            prix.add(0,curTarget.getString(curTarget.getColumnIndex("TAR_PU")));
            prix.add(1,curTarget.getString(curTarget.getColumnIndex("DEV_SIGLE")));
         }
          curTarget.close();
         return prix;
    }
}
