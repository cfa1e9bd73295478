/*
 * Builds the A4 PDF of one order from the local database with iText and writes it to the TRAVAIL
 * folder under the "carte_sd" path. The constructor loads the order and its client, then calls
 * Creer at once. Creer opens the writer, fills the article table through lignesCommande, and
 * appends totals, comments, signature and sales terms through totalCommandeLigne. lignesCommande
 * first runs four loaders in a fixed order; they share the fields Article, ListArticle and lart
 * and fill the per-size arrays of each GrilleArticle. Most other private methods return a small
 * PdfPTable for one block of the page, and a static helper merges PDF files.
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
import java.util.Map;

public class PdfIdealp{
	/**
	 * Order whose header (_entete) drives every lookup, query and total in this class. It is set
	 * once in the constructor and never replaced.
	 */
	private COMMANDE objCommande;
	/**
	 * Index from article id (_id) to every GrilleArticle read for that id. The same article can
	 * sit on several order lines, so each key holds a list. The size, tariff and quantity loaders
	 * find their targets here, so every id they read must already be a key.
	 */
	private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();
	/**
	 * Comma-separated article ids built by chargerListeArticles, for example "12,15,12", and
	 * passed to the three later loader queries. It stays null when the article query returns no
	 * row.
	 */
	private String lart;
	/**
	 * Created in Creer. Every method that adds content must run after pdfDocument.open() and
	 * before the close at the end of Creer.
	 */
	private Document pdfDocument;
	private PdfWriter pdfWriter;
	private scjActivity _activity;
	/**
	 * Order lines in display order. It stays null when the order has no article rows.
	 * lignesCommande sorts it by "Saisie" and totalCommandeLigne re-sorts it by "Famille", so the
	 * two sorts must keep that order.
	 */
	private ArrayList<GrilleArticle> Article;
	private CLIENT objClient;
	/**
	 * When true, each model block shows the article thumbnail found at pathImage.
	 */
	private Boolean  afficherVignette;
	/**
	 * Chooses how the sales terms appear: true adds image pages after the totals, false puts one
	 * image inside the totals table.
	 */
	private Boolean afficheCgv;
	
	/**
	 * Construction does all the work: the order and client are loaded and the PDF is written
	 * before the constructor returns. The client comes from the order header, so the order must
	 * exist first.
	 */
	public PdfIdealp(scjActivity activity, Integer idCommande , Boolean afficherVignette, Boolean afficheCgv, String sDateBaseContext ){
		this._activity = activity;
		objCommande = new COMMANDE(idCommande);
		objClient = new CLIENT(objCommande._entete.ID_CLIENT);
		this.afficherVignette = afficherVignette;
		this.afficheCgv = afficheCgv;
		
		Creer();		
	}
	
	/**
	 * Writes the PDF in two phases, article lines and then totals. The file name comes from
	 * objCommande.getNomFichier(), so a second call for the same order overwrites the same file.
	 */
	public void Creer(){
		/*Si le PDF existe déjà et que la commande est tranmise on sort */
		File f = new File(appSession.getInstance().config.getProperty("carte_sd")+"/TRAVAIL/"+objCommande.getNomFichier()+".pdf");

		// A file that already exists is kept only for status "T" or "R", so those orders are never
		// rebuilt. For any other status the file is regenerated and overwritten.
		if (f.exists() && (objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R")) ){
			return;
		}
				
		/*Initialisation des paramètres par défaut du PDF */
		pdfDocument = new Document(PageSize.A4,30,30,15,40);
		
		// Any exception while building is only printed. The close after this block still runs, so
		// a partly built document can be left on disk.
		try{
			/*Création du fichier */
			pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(appSession.getInstance().config.getProperty("carte_sd")+"/TRAVAIL/"+objCommande.getNomFichier()+".pdf"));
			// Asks the viewer to open with the outline panel shown.
			pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
			
			/*Gestion des entêtes et pagination */
			PdfPageEvent event = new PdfPageEvent();
			// The page event is registered before open and gets its footer text before any content
			// is added.
			pdfWriter.setPageEvent(event);
			
			/*Ouverture du document */
			pdfDocument.open();

			/*Pied de page */
			event.setFooter("CLAUSE DE RESERVE DE PROPRIETE ET CONDITIONS GENERALES DE VENTE: VOIR EN DERNIERE PAGE - CLAUSE OF PROPERRRRRRTY RESERVE AND GENERAL SALES CONDITIONS: SEE LAST PAGE\nEXEMPLE SARL au capital de 10 000 euros - 1 rue de l'Exemple - 00000 Exempleville - APE 0000Z - TVA FR 00 000 000 000 - Siret 000 000 000 00000");
			
			/*Commandes en lignes */
			lignesCommande();
			
			/*Total */
			totalCommandeLigne();
			
		}catch(Exception e){
			// Content added so far stays in the document; later steps are skipped.
			e.printStackTrace();
		}
		
		/*Fermeture du document */
		pdfDocument.close();
	}

	/**
	 * Two-column block, 70 and 30 percent: the reference and address grid from referenceARappeler,
	 * then the client address. lignesCommande places it under the order-number band.
	 */
	private PdfPTable enteteCommande(){
		PdfPTable table = new PdfPTable(new float[]{70,30});
		table.setWidthPercentage(100);
		table.setSpacingBefore(5);
		PdfCellule cellule = new PdfCellule(table);
		cellule.Padding(5);
		
		/*Référence à rappeler */
		cellule.Ajout(referenceARappeler(), 1, 1);
		
		/*Adresse client */
		cellule.Ajout(getAdresseClient(), 1, 1);
		
		return table;
	}
	
	/*Génération des commandes en lignes */
	private void lignesCommande(){
		/*Chargement des articles */
		chargerDonneesCommandeTarif();
		
		/*Recherche du symbole de la devise */
		String sigle_devise = PARDEVISE.getCodeDevise(objCommande._entete.ID_DOMAINE_DEVISE);
		
		/*Nouveau tableau de données */
		PdfPTable table = new PdfPTable(new float[]{15,85});
		// Outer two-column table, 15 and 85 percent, that carries the whole article section. It is
		// added to the document only once, at the end of the method, so all rows are built in
		// memory first.
		table.setWidthPercentage(100);
		table.setSpacingBefore(5);
		PdfCellule cellule = new PdfCellule(table);
		
		/*Padding correspondant aux lignes du tableau */
		cellule.Padding(5);
		
		/*Gestion de l'entête répétée sur chaque page (logo) */
		table.setHeaderRows(1);
		// With setHeaderRows(1) the first row, the logo table from EntetePdf spanning both
		// columns, is repeated at the top of every page the table crosses.
		cellule.Ajout(EntetePdf(), 2, 1);
				
		/*Réinitialisation des padding à 5 */
		cellule.Padding(5);
		cellule.setPaddingHaut(1);
		// Semi-transparent grey fill used for every title band in this class; white bold text is
		// set for the band only, then black on white is restored.
		cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setTaillePolice(8);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(_activity.getMsg("msgCommande")+" N° "+objCommande._entete.ID_COMMANDE, 2, 1);
		cellule.setCouleurFond(Color.WHITE);
		cellule.setCouleurPolice(Color.BLACK);
		
		cellule.Padding(2);
		cellule.setTaillePolice(8);
		// Addresses and reference block between the order band and the article rows.
		cellule.Ajout(enteteCommande(), 2, 1);
		
		cellule.Padding(2);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ",2,1);		
		
		/*Entête "MARQUE" */
		if (ARTMARQUE.getLibMarque(objCommande._entete.ID_DOMAINE_MARQUE).length()>1){
			cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
			cellule.setStyle(Font.BOLD);
			cellule.setTaillePolice(9);
			cellule.setCouleurPolice(Color.WHITE);
			cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
			cellule.Ajout(ARTMARQUE.getLibMarque(objCommande._entete.ID_DOMAINE_MARQUE.intValue()), 2, 1);
			cellule.setCouleurFond(Color.WHITE);
			cellule.setCouleurPolice(Color.BLACK);
			cellule.setTaillePolice(8);
		}
		
		/*En-têtes des colonnes du tableau des articles (tailles, quantités, prix et montant) */
		PdfPTable tableEntetes = new PdfPTable(new float[]{15,14,39,6,6,6,6,8});
		tableEntetes.setWidthPercentage(100);
		PdfCellule celluleEntetes = new PdfCellule(tableEntetes);
		celluleEntetes.setCouleurFond(Color.argb(120, 119, 119, 119));
		celluleEntetes.setTaillePolice(9);
		celluleEntetes.setCouleurPolice(Color.WHITE);
		celluleEntetes.setAlignementHorizontal(Element.ALIGN_CENTER);
		celluleEntetes.setAlignementVertical(1);
		celluleEntetes.setEpaisseurBordHaut(0.6f);
		celluleEntetes.setEpaisseurBordBas(0.6f);		
		celluleEntetes.setEpaisseurBordGauche(0.6f);
		celluleEntetes.setPaddingHaut(3);
		celluleEntetes.setPaddingBas(3);
		celluleEntetes.Ajout("Article");
		celluleEntetes.Ajout("Coloris");
		celluleEntetes.Ajout("Quantit\u0439 / Taille");
		celluleEntetes.Ajout(_activity.getMsg("msgQtePdf"));
		celluleEntetes.Ajout(_activity.getMsg("msgPUBRUTPdf"));
		celluleEntetes.Ajout(_activity.getMsg("msgPourcent"));
		celluleEntetes.Ajout(_activity.getMsg("msgPUPdf"));
		celluleEntetes.Ajout(_activity.getMsg("msgMntNetPdf"));
		celluleEntetes.setCouleurFond(Color.WHITE);
		celluleEntetes.setCouleurPolice(Color.BLACK);
		celluleEntetes.Padding(2);
		celluleEntetes.setTaillePolice(8);
		celluleEntetes.EpaisseurBord(0);
		// The header row is a nested table placed across both outer columns, so its eight column
		// widths do not depend on the outer 15/85 split.
		cellule.Ajout(tableEntetes,2,1);
		cellule.Padding(2);
		
		// With no order line only the page header, order band, addresses and column titles are
		// written.
		if (Article != null && Article.size() > 0){
			// Lines are grouped by adjacency: the loop below starts a new block whenever the model
			// code or grid differs from the previous line. Lines of one model that are not next to
			// each other after this sort produce two separate blocks.
			Collections.sort(Article, new sortSynthese("Saisie"));
		
			/* Boucle sur chacun des articles de la liste */
			String codeModeleCourant = "";			
			Integer grilleCourant = 0;
			// Seven widths adding up to 100 for table2, one block per model and grid: colour
			// label, sizes with quantities, pieces, gross unit price, discount, net unit price and
			// amount. A full-width cell in this table spans 7.
			float[] largeur = new float[]{17,41,8,8,8,8,10}; 
			// modulo1 is the number of size slots in the current grid. modulo2 is the number of
			// those slots that have a quantity on the current line.
			int modulo1 = 0;
			int modulo2 = 0;
			// table2 and cellule2 hold the open block. They are created when a new model or grid
			// starts and added to the outer table when the next one starts or after the loop.
			PdfPTable table2 = null;
			PdfCellule cellule2 = null;
			
			for (GrilleArticle standard : Article){
				/*Même modèle et même grille : nouvelle ligne de coloris dans le bloc du modèle */
				if (codeModeleCourant.equals( standard.CodeModele ) && grilleCourant.equals(standard.Grille) ){		
					cellule2.setTaillePolice(6);					
					// split keeps only the part between the first and second hyphen, so
					// "M100-RED-XL" also shows "RED". The colour label follows it in font size 6.
					cellule2.Ajout((standard.Code.contains("-") ? standard.Code.split("-")[1] : standard.Code)	+" "+	standard.LIG);
					cellule2.setTaillePolice(8);
					modulo2=0;
					// One column per size slot of the grid. The quantity cells fill them from the
					// left.
					PdfPTable table6 = new PdfPTable(modulo1);
					table6.setWidthPercentage(100);
					PdfCellule cellule6 = new PdfCellule(table6);
					// The three lists are built from the same slots in the same order, one entry
					// per distinct net price among sizes that have a quantity. Index i therefore
					// refers to the same price group in all three lists.
					ArrayList<String> tarifNetDece = getVarianteTarif(standard, modulo1);
					ArrayList<String> tauxRemiseDece = getVarianteRemise(standard, modulo1);	
					ArrayList<String> tarifBrutDece = getVarianteTarifBrut(standard, modulo1);					
					String txDeBase = "0";
					int position = 0;
	
					/*Boucle sur le nombre de tailles dans la grille */
					for(int m=0;m<modulo1;m++){
						/*Dès qu'il y a une quantité pour l'article, je la mets dans la case correspondante */							
						if (standard.Quantite[m] != null ){
							// Sizes without a quantity are skipped, so filled cells are packed to
							// the left. With sizes S,M,L,XL and quantities only on M and XL the
							// cells read "2/M", "1/XL".
							cellule6.Ajout(standard.Quantite[m]+"/"+standard.Taille[m]);
							modulo2++;	
						}
					}
					
					/*Le tarif affiché est le dernier tarif distinct de la grille */
					for(String tarif : tarifNetDece) {
						txDeBase = tarif;
						position = tarifNetDece.indexOf(txDeBase);
					}
					// One blank cell spans the slots left empty so the row stays complete. With 6
					// sizes and 4 quantities the blank spans 2.
					cellule6.Ajout(" ",modulo1-modulo2,1);
					
					/*Joindre le tableau des quantités sur la ligne de l'article correspondant */
					cellule2.Ajout(table6);
					
					/*CELLULE : total
					 * Nombre de pièces (quantité totale de l'article)
					 * Prix unitaire de base (divers en déclinaisons de tailles)
					 * Taux de remise (divers en déclinaisons de tailles)
					 * Prix unitaire après remise (divers en déclinaisons de tailles)
					 * Montant à payer 
					 * */
					cellule2.setAlignementHorizontal(Element.ALIGN_RIGHT);
					// nbpiece and montant are totals for the line, summed by
					// chargerGrilleQuantitePrix over all its sizes.
					cellule2.Ajout(String.valueOf( standard.nbpiece ) );
					cellule2.Ajout(scjNum.FormatDecimalDb( scjNum.FormatDecimal( tarifBrutDece.get(position) ) ));
					cellule2.Ajout(scjNum.FormatDecimalDb( scjNum.FormatDecimal( tauxRemiseDece.get(position) ) ));
					cellule2.Ajout(scjNum.FormatDecimalDb( scjNum.FormatDecimal( txDeBase ) ));
					cellule2.Ajout(scjNum.FormatDecimalDb( Float.valueOf(standard.montant) ));
					cellule2.setAlignementHorizontal(Element.ALIGN_LEFT);
					
					/*Génération des commentaires */							
					ListOfCDEDETAILCOMMENTAIRE ltDetailCommentaires =  new ListOfCDEDETAILCOMMENTAIRE(objCommande._entete.ID_COMMANDE,standard.Ligne);
					// contenu starts with a single space, so a length above 1 means at least one
					// comment was appended. The comments then take a row spanning all 7 columns.
					String contenu = " ";
					for (CDEDETAILCOMMENTAIRE commentaire : ltDetailCommentaires.getAllValue()){
						contenu += commentaire.DET_OBSERVATION+"\n";
					}
					if (contenu.length() > 1){
						cellule2.Ajout(contenu, 7, 1);
					}
				}				
				else{
					// A new model or grid closes the open block. It is kept together on one page,
					// added to the outer table and followed by a spacer row with a 0.8 bottom
					// border that separates the blocks. The first line has no open block and only
					// creates one.
					if (!codeModeleCourant.equals("")){
						table2.setKeepTogether(true);
						cellule.Ajout(table2);
						cellule.setEpaisseurBordBas(0.8f);
						cellule.Ajout(" ",2,1);
						table2 = new PdfPTable(largeur);
						table2.setKeepTogether(true);
						cellule2 = new PdfCellule(table2);
					}
					else{
						table2 = new PdfPTable(largeur);
						cellule2 = new PdfCellule(table2);
					}
					
					//Définition du modulo
					int[] idTailles = standard.IDTaille;
					modulo1 = 0;
					
					/*Vérification du nombre de cases dans la grille de tailles de l'article */
					for(int item : idTailles) {
						if (item>0) {
							modulo1++;
						}
					}
					
					/*Formatage du délai de livraison */
					try{
						// Any exception from formatting the delivery date is printed and ignored;
						// the date does not stop the line from being written.
						scjDate.Format(_activity,standard.Delai);
					}catch(Exception e){
						e.printStackTrace();
					}

					
					// A grid with no known size still gets one column, because a PdfPTable needs
					// at least one column and the size loops must run once.
					if(modulo1 <= 0){
						modulo1 = 1;
					}
					
					// Clears the separator border set when the previous block was closed, so the
					// model cells have no bottom border.
					cellule.setEpaisseurBordBas(0.0f);
					// Saved for the comparison at the top of the loop that decides between a new
					// block and a colour row.
					codeModeleCourant=standard.CodeModele;
					grilleCourant = standard.Grille;

					cellule.setCouleurPolice(Color.BLACK);
					cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
					
					/*CELLULE
					 * Code modèle */
					cellule.Ajout(standard.CodeModele);		
					
					/*Libellé modèle */
					cellule.Ajout(standard.LibelleModele);
					
					// Builds text_prix, a list of size ranges that share the same net price, by
					// walking the size slots in order. String equality is used, so "10" and "10.0"
					// count as different prices.
					String tarifCourant = "0";
					Boolean debutPlage = true;
					String tailleDebut = "0";
					String text_prix = "";
					
					/*Boucle sur le nombre de tailles du modèle */
					for(int i=0;i<modulo1;i++){
						if (standard.TarifNet[i] != null ){
							// Trace with sizes S,M,L,XL and net prices 10,10,12,12. At S a range
							// opens at 10. At L the price changes, so "S/M" at 10 is written and a
							// range opens at L with 12. At XL, the last slot, " L/XL" at 12 is
							// appended.
							if(!tarifCourant.equals(standard.TarifNet[i])){
								/*Un nouveau tarif correspond à une nouvelle plage de tailles */
								if(debutPlage){
									/*Le tarif et la taille prennent la valeur initiale de la plage */
									tarifCourant = standard.TarifNet[i];
									tailleDebut = standard.Taille[i];
									debutPlage = false;
								
									/*Si la grille n'a qu'une seule taille, la plage se limite à cette taille */
									if(modulo1 == 1){
										// In a one-size grid no later slot can close the range, so
										// it is written as soon as it opens.
										text_prix += " "+tailleDebut+": "+ scjNum.FormatDecimalDb(tarifCourant) + " " + sigle_devise;
									}
								}
								else
								{
									/*Recherche de la taille finale de la plage de prix */
									String tailleFin = standard.Taille[i-1];
									
									/*Nouvelle plage de tailles, je réinitialise la taille et le tarif */
									if (text_prix.length()>1){
										text_prix+=", ";	
									}
									text_prix += tailleDebut+"/"+tailleFin+": "+ scjNum.FormatDecimalDb(tarifCourant) + " " + sigle_devise;
									
									/*Début d'une nouvelle plage de tailles, je renseigne la taille et le tarif courants */	
									tailleDebut = standard.Taille[i];
									tarifCourant = standard.TarifNet[i];
									
									}	
								}
							else{
								/*Dernière taille avec le même tarif : clôture de la plage */
								if(i == modulo1-1){	
									text_prix += " "+tailleDebut+"/"+standard.Taille[i]+": "+ scjNum.FormatDecimalDb(tarifCourant) + " " + sigle_devise;
								}
							}
						}
						else{
							/*C'est la fin d'une plage de tailles du modèle car le tarif est null */
							if(!debutPlage){
								/*Je définis la taille finale de la plage par rapport au tarif null */
								String tailleFin = standard.Taille[i - 1];
								if (text_prix.length()>1){
									text_prix+= ", ";	
								}
								text_prix += tailleDebut+"/"+tailleFin+": "+ scjNum.FormatDecimalDb(tarifCourant) + " "+ sigle_devise;
								debutPlage = true;
								tarifCourant = "-1";
							}
						}
					}
					
					// Exactly one cell is added in every branch, present image, failed load,
					// missing file or thumbnails off, so the outer table keeps its two-column rows
					// in step.
					if (afficherVignette){
						File imgFile = new File(standard.pathImage);
						cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
						if(imgFile.exists()){
							try {
								
							    com.itextpdf.text.Image myImg = com.itextpdf.text.Image.getInstance(standard.pathImage);
							    // Thumbnails are drawn at 40 percent of their natural size.
							    myImg.scalePercent(40f);
							    cellule.Ajout(myImg);
							} catch (Exception e) {
								cellule.Ajout(" ");
							    e.printStackTrace();
							}
						}
						else{
			    			cellule.Ajout(" ");
						}
					}
					else{
						cellule.Ajout(" ");
					}
					
					// First row of a new block: a blank row spanning the 2 label columns and the 5
					// figure columns, so the block starts on a blank line.
					cellule2.Ajout(" ",2,1);	
					cellule2.setAlignementHorizontal(Element.ALIGN_RIGHT);
					cellule2.Ajout(" ",5,1);
					cellule2.setAlignementHorizontal(Element.ALIGN_LEFT);
					/*TABLEAU tailles */
					PdfPTable table3 = new PdfPTable(modulo1);
					table3.setWidthPercentage(100);
					PdfCellule cellule3 = new PdfCellule(table3);
					cellule3.setCouleurFond(Color.argb(120, 119, 119, 119));
					cellule3.setCouleurPolice(Color.WHITE);
					
					/*Table des tailles pour la page PDF */
					for(int k=0;k<modulo1;k++){
						if (standard.Taille[k] != null ){
							cellule3.Ajout(standard.Taille[k]);
						}
						else{
							cellule3.Ajout(" ");
						}
					}
						
					/*TABLEAU quantités */
					PdfPTable table4 = new PdfPTable(modulo1);
					table4.setWidthPercentage(100);
					PdfCellule cellule4 = new PdfCellule(table4);
					cellule4.setCouleurFond(Color.WHITE);
					cellule4.setCouleurPolice(Color.BLACK);
					
					// The first colour row of the block is written the same way as the colour rows
					// handled by the first branch of the loop.
					cellule2.setTaillePolice(6);
					// The text after the first hyphen of the article code is shown with the colour
					// label, so "M100-RED" shows "RED". A code without a hyphen is shown whole.
					cellule2.Ajout((standard.Code.contains("-") ? standard.Code.split("-")[1] : standard.Code)	+" "+	standard.LIG);
					cellule2.setTaillePolice(8);
					
					/*TABLEAU tarifs */
					ArrayList<String> tarifNetDece = getVarianteTarif(standard, modulo1);
					ArrayList<String> tauxRemiseDece = getVarianteRemise(standard, modulo1);	
					ArrayList<String> tarifBrutDece = getVarianteTarifBrut(standard, modulo1);
					String txDeBase = "0";
					int position = 0;
					modulo2=0;
	
					/*Boucle sur le nombre de tailles dans la grille */
					for(int m=0;m<modulo1;m++){
						/*Dès qu'il y a une quantité pour l'article, je la mets dans la case correspondante */							
						if (standard.Quantite[m] != null ){
							cellule4.Ajout(standard.Quantite[m]+"/"+standard.Taille[m]);
							modulo2++;	
						}
					}
					
					/*Le tarif affiché est le dernier tarif distinct de la grille */
					for(String tarif : tarifNetDece) {
						txDeBase = tarif;
						position = tarifNetDece.indexOf(txDeBase);
					}
					// Pads the quantity row so its cells fill all modulo1 columns.
					cellule4.Ajout(" ",modulo1-modulo2,1);
					
					/*Joindre le tableau des quantités sur la ligne de l'article correspondant */
					cellule2.Ajout(table4);
					
					/*CELLULE : total
					 * Nombre de pièces (quantité totale de l'article)
					 * Prix unitaire de base (divers en déclinaisons de tailles)
					 * Taux de remise (divers en déclinaisons de tailles)
					 * Prix unitaire après remise (divers en déclinaisons de tailles)
					 * Montant à payer 
					 * */
					cellule2.setAlignementHorizontal(Element.ALIGN_RIGHT);
					// Pieces, gross price, discount and net price of the chosen price group, then
					// the line amount, all right-aligned.
					cellule2.Ajout(String.valueOf( standard.nbpiece ) );
					cellule2.Ajout(scjNum.FormatDecimalDb( scjNum.FormatDecimal( tarifBrutDece.get(position) ) ));
					cellule2.Ajout(scjNum.FormatDecimalDb( scjNum.FormatDecimal( tauxRemiseDece.get(position) ) ));
					cellule2.Ajout(scjNum.FormatDecimalDb( scjNum.FormatDecimal( txDeBase ) ));
					cellule2.Ajout(scjNum.FormatDecimalDb( Float.valueOf(standard.montant) ));
					cellule2.setAlignementHorizontal(Element.ALIGN_LEFT);
					
					/*Génération des commentaires */							
					ListOfCDEDETAILCOMMENTAIRE ltDetailCommentaires =  new ListOfCDEDETAILCOMMENTAIRE(objCommande._entete.ID_COMMANDE,standard.Ligne);
					String contenu = " ";
					for (CDEDETAILCOMMENTAIRE commentaire : ltDetailCommentaires.getAllValue()){
						contenu += commentaire.DET_OBSERVATION+"\n";
					}
					if (contenu.length() > 1){
						cellule2.Ajout(contenu, 7, 1);
					}
				}
			}
			// The loop closes a block only when the next one starts, so the last open block is
			// closed and added here.
			table2.setKeepTogether(true);
			cellule.Ajout(table2);
		}
		try{
			// The outer table with every block is added in a single call. A DocumentException is
			// only printed and the method returns normally.
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	
	/*Chargement des articles, tailles, tarifs et quantités de la commande */
	private void chargerDonneesCommandeTarif(){
		/*Procédures de traitements des informations correspondant à la commande en cours */
		chargerListeArticles(); 
		// Order is required. The article list builds lart and ListArticle, which the other three
		// need. Sizes set IDTaille, which tariffs and quantities match on. Quantities run last, so
		// the order's own unit price and discount overwrite the tariff values in TarifNet and
		// TauxRemise.
		chargerGrilleTaille();
		chargerGrilleTarif();
		chargerGrilleQuantitePrix();
	}
	
	/*Chargement des articles correspondants à la commande en cours */
	private void chargerListeArticles(){
		// rupture is false for status "T" or "R" and true otherwise, and goes to the article query
		// as its fifth argument.
		Boolean rupture = true;
		if(objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R")){
			rupture = false;
		}
		Cursor c=ARTARTICLE.getListArticleCommande(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE, objClient._informations.ID_DOMAINE_DEPOT, objCommande._entete.ID_DOMAINE_SAISON,rupture,true);
		// With no row, Article and lart stay null and ListArticle stays empty for the later
		// loaders.
		if (c!=null && c.getCount()>0){
			Article = new ArrayList<GrilleArticle>();
			c.moveToFirst();
			lart = "";
			int i=0;
			do{
				
				GrilleArticle std = new GrilleArticle();
				std._id = c.getInt(c.getColumnIndex("_id"));

				std.Ligne = c.getInt(c.getColumnIndex("ID_LIGNE"));
				std.Grille = c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
				std.Modele = c.getInt(c.getColumnIndex("ID_MODELE"));
				std.CodeModele =c.getString(c.getColumnIndex("CODE_MODELE"));
				std.LibelleModele = c.getString(c.getColumnIndex("MOD_LIBELLE_LONG"));
				std.Libelle = c.getString(c.getColumnIndex("ART_LIBELLE_LONG"));
				std.LIG = c.getString(c.getColumnIndex("ART_LIBELLE_COLORIS"));
				std.Code = c.getString(c.getColumnIndex("CODE_ARTICLE"));
				// Any positive ART_COLIS value marks the article as a package.
				std.isColis = ( c.getInt(c.getColumnIndex("ART_COLIS")) > 0 ? true : false );
				std.Saison = objCommande._entete.ID_DOMAINE_SAISON;
				// Thumbnail path built from the configured "carte_sd" folder and the file name
				// stored on the article row.
				std.pathImage = appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/VIGNETTE/"+ c.getString(c.getColumnIndex("VIGNETTE"));
				
				
				 std.Delai = c.getLong(c.getColumnIndex("DET_DATE_DELAI"));
				// Only checks that the delivery date can be formatted. An exception is printed and
				// the raw value kept in Delai is still used for grouping totals.
				try{
					scjDate.Format(_activity,std.Delai);
				}
				catch (Exception e){
					e.printStackTrace();
				} 
				
				/*Id de l'article et concaténation des variables correspondantes */
				lart += std._id+",";
				Article.add(i, std);	
				
				// Several rows can carry the same article id, so each id keeps a list and the
				// later loaders update every line of that article.
				if(ListArticle.containsKey(std._id)) {
					ListArticle.get(std._id).add(std);
				}
				else {
					ArrayList<GrilleArticle> list=new ArrayList<GrilleArticle>();
					list.add(std);
					ListArticle.put(std._id,list);
				}
				i=i+1;
			 }while(c.moveToNext());
			// Drops the trailing comma: "12,15," becomes "12,15". It runs only after at least one
			// row, so the string is never empty here.
			lart  = lart.substring(0,lart.length()-1);
		}
		if (c!=null){
			c.close();
		}
	}
	
	/*Chargement des grilles de tailles correspondant aux articles de la commande en cours */
	private void chargerGrilleTaille(){
		// Rows are read as runs of one article and one grid, in size order. id2 and g2 hold the
		// current run and k the next slot. Rows (12,3,S), (12,3,M), (12,3,L) give Taille S, M, L
		// in slots 0, 1, 2 of every line of article 12 on grid 3.
		Cursor c=ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON,true);
		if (c!=null && c.getCount()>0){
			c.moveToFirst();
			int g2=0; 
			int id2=0;
			int k = 0;
			do{
				int id=c.getInt(c.getColumnIndex("_id"));
				int grille=c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
				String taille=c.getString(c.getColumnIndex("CODE_TAILLE"));
				int idtaille=c.getInt(c.getColumnIndex("domainetaille"));
				
				// A row of the current run writes slot k, then k moves on.
				if (id==id2 && grille==g2){
				for (GrilleArticle std : ListArticle.get(id)){		
					if (grille==(std.Grille)) {
						std.Taille[k] = taille;
						std.IDTaille[k] = idtaille;
					}
				}
					k++;
					
				}else{
					// First row of a new run: slot 0 is written, the run is recorded and k becomes
					// 1 for the next row.
					for (GrilleArticle std : ListArticle.get(id)){			
						if (grille==(std.Grille)) {
							std.Taille[0] = taille;
							std.IDTaille[0] = idtaille;
						}
						
					}	
					id2 = id;
					g2 = grille;
					k=0;
					++k;
				
			}					
			
			}while(c.moveToNext());
			
		}
		c.close();
	}
	
	/*Chargement des tarifs correspondant aux articles de la commande en cours */
	private void chargerGrilleTarif(){
		// One row per article, grid and size id with gross price, retail price, stored net price
		// and stored discount. A net price is chosen for each row and written to every slot whose
		// size id matches.
		Cursor c=ARTARTICLE.getGrilleTarif(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, objCommande._entete.ID_DOMAINE_TARIF, objCommande._entete.ID_DOMAINE_TARIF_PVC);
		c.moveToFirst();
		if (c.getCount()>0){
			int id2=0;
			int g2=0; 
			do{		
				int id = c.getInt(c.getColumnIndex("_id")); 
				int gr = c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
				String prix_brut = c.getString(c.getColumnIndex("TAR_PU"));	
				String pvc = c.getString(c.getColumnIndex("TAR_PVC"));	
				String prix2 = c.getString(c.getColumnIndex("ATS_PU"));	
				String txr2 = c.getString(c.getColumnIndex("ATS_REMISE"));
				// Order-level line discount from the header. When it is set it takes priority over
				// the stored net price and the stored discount.
				Float tauxRemiseLigne = objCommande._entete.CDE_TAUX_REMISE_LIGNE;	
				
			if(tauxRemiseLigne != null && prix_brut != null ) {
				// Net price is the gross price less the line discount, rounded to two decimals:
				// 20.00 at 15 percent gives 17.00. String.format uses the default locale.
				prix2 = String.valueOf(scjNum.FormatDecimal(String.format("%.2f", Float.valueOf(Float.parseFloat(prix_brut)*(1.00F-(tauxRemiseLigne / 100.0F)) )  )).floatValue());	
			}
			else if(prix2==null || prix2.equals("0")){
				if(txr2 != null && prix_brut != null ) {
				float txremise = Float.parseFloat(txr2);

				prix2 = String.valueOf(Float.valueOf(Float.parseFloat(prix_brut)* (1.00F-(txremise / 100.0F))));

				}
				else {
					prix2 = prix_brut;
				}
				
			}
				
				// Size id of the row, matched against IDTaille filled by chargerGrilleTaille.
				int taille = c.getInt(c.getColumnIndex("taille")); 
				
				// Both branches write the same five values into every matching slot of the lines
				// on this grid. The else branch also records the new article and grid.
				if(id==id2 && gr==g2){
					for (GrilleArticle std : ListArticle.get(id)){	
						if (gr==std.Grille) {
							for(int p=0;p<std.IDTaille.length;p++){
								if(std.IDTaille[p]==taille){
									// Gross and retail prices go through scjNum.FormatDecimalDb
									// before they are stored. The net price is stored both as
									// TarifNet and as PrixNegocie.
									std.TarifBrut[p] = scjNum.FormatDecimalDb(prix_brut,false);
									std.TarifNet[p] = prix2;
									std.Pvc[p] = scjNum.FormatDecimalDb(pvc,false);
									std.PrixNegocie[p] = prix2;
									std.TauxRemise[p] = txr2;

								}
							}
						}
					}
				}else{
					for (GrilleArticle std : ListArticle.get(id)){	
						if (gr==std.Grille) {
							for(int p=0;p<std.IDTaille.length;p++){
								if(std.IDTaille[p]==taille){
									std.TarifBrut[p] = scjNum.FormatDecimalDb(prix_brut,false);
									std.TarifNet[p] = prix2;
									std.Pvc[p] = scjNum.FormatDecimalDb(pvc,false);
									std.PrixNegocie[p] = prix2;
									std.TauxRemise[p] = txr2;
								} 
							}
						}
					}
					id2 = id;
					g2 = gr;
					
				}	
					
			}while(c.moveToNext());
		}
		c.close();
	}
	
	/*Chargement des quantités et prix relatifs aux articles de la commande en cours */
	private void chargerGrilleQuantitePrix() {
		// One row per size ordered on each line. It sets the size code, quantity, unit price and
		// discount of the matching slot, and adds to the line's amount and piece count.
		Cursor c = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_COMMANDE,lart);
		c.moveToFirst();
		if (c.getCount()>0){
			int idArtPrec=0; 
			int grillePrec=0;
			do{		
				int id = c.getInt(c.getColumnIndex("_id")); 
				int lig = c.getInt(c.getColumnIndex("ID_LIGNE")); 
				int grille=c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
				String taille = c.getString(c.getColumnIndex("CODE_TAILLE")); 
				String qte = c.getString(c.getColumnIndex("DET_QUANTITE"));
				String prix = c.getString(c.getColumnIndex("DET_PU"));
				String txr2 = c.getString(c.getColumnIndex("DET_TAUX_REMISE")); 
				int idtaille=c.getInt(c.getColumnIndex("taille"));
				
				
				if(id==idArtPrec && grille==grillePrec){
					for (GrilleArticle std : ListArticle.get(id)){				
						// The line number must match as well as the grid, so two lines of the same
						// article keep their own quantities.
						if (std.Ligne == lig && std.Grille==grille){
							for(int p=0;p<std.IDTaille.length;p++){
								if(std.IDTaille[p]==idtaille){
									std.Taille[p] = taille;			
									std.Quantite[p] = qte;
									std.TarifNet[p] = prix;
									std.TauxRemise[p] = txr2;
							
									// Adds quantity times the ordered unit price to the line
									// amount: 3 pieces at 17.50 add 52.50. The order's price
									// replaces the tariff net price loaded earlier.
									std.montant = std.montant + (Integer.valueOf(qte)*Float.valueOf(std.TarifNet[p]));
									
								}
							}
							if(qte != null){
								// nbpiece grows once per row, outside the slot loop, so a row adds
								// its quantity once.
								std.nbpiece = std.nbpiece + Integer.valueOf(qte);
								
							}
						}
					}
				}else{
					for (GrilleArticle std : ListArticle.get(id)){				
					if (std.Ligne == lig && std.Grille==grille){
						for(int p=0;p<std.IDTaille.length;p++){
							if(std.IDTaille[p]==idtaille){
								std.Taille[p] = taille;			
								std.Quantite[p] = qte;
								std.TarifNet[p] = prix;
								std.TauxRemise[p] = txr2;
								
								std.montant = std.montant + (Integer.valueOf(qte)*Float.valueOf(std.TarifNet[p]));
							}

						}
						if(qte != null){
							std.nbpiece = std.nbpiece + Integer.valueOf(qte);
							
						}
					}
				}
					// Tracks the article and grid of the previous row. It is updated only when a
					// new pair starts; both branches update lines the same way.
					idArtPrec = id;
					grillePrec = grille;
				}
			}while(c.moveToNext());
		}
		c.close();

	}
			
	/*Création de l'entête de page */
	private PdfPTable EntetePdf(){
		/*Chargement des variables globales */
		PdfPTable table = new PdfPTable(new float[]{48,4,48});
		// Three columns, 48, 4 and 48, with one logo cell spanning all three, used as the repeated
		// header row of the article table.
		table.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(table);
		int id_ax2 = objCommande._entete.ID_DOMAINE_AXE2;
		// The brand code names the brand logo files; a lowercase copy of the code is the fallback
		// file name.
		String code_mq = ARTMARQUE.getCodeMarque( objCommande._entete.ID_DOMAINE_MARQUE ); 
		String docname = "entetePdf_";
		Image img = null;	
		Boolean vign_ax2 = true; 
		Boolean vign_marq = true; 

		/*Logos correspondant à une axe2 */
		File imgFileAx2 = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/"+docname+id_ax2+".jpg");
		/*Logos correspondant à une marque */
		File imgFileMq = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/"+docname+code_mq+".jpg");
		/*Logos correspondant à une marque en minuscules */
		File imgFileMq2 = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/entetepdf_"+code_mq.toLowerCase()+".jpg");
		/*Logos correspondant à une société */
		File imgFileCli = new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/"+docname+""+objCommande._entete.ID_SOCIETE+".jpg");
		
		/*Si le logo de l'axe2 existe, on le charge */
		if(imgFileAx2.exists()){
			if(vign_ax2){
				if(imgFileAx2.exists()){
					try {
						img = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/"+docname+id_ax2+".jpg");
					} catch (Exception e) {
					    e.printStackTrace();
					}						
				}
			}
		
			// A logo that fails to load leaves a blank full-width cell, so the header row still
			// has its cells.
			if(img != null)
			{
				// Axis-2 and brand logos are drawn at 23 percent of their natural size.
				img.scalePercent(23);
				cellule.Ajout(img,3,1);
			}
			else
			{
				cellule.Ajout(" ",3,1);
			}
		}	
		else {
			if(!imgFileMq.exists() && !imgFileMq2.exists()){
				/*Logo de la société par défaut */
				if(imgFileCli.exists()){
					try {
						img = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/"+docname+""+objCommande._entete.ID_SOCIETE+".jpg");
					} catch (Exception e) {
					    e.printStackTrace();
					}	
					
					cellule.Ajout(img,3,1);
				}
				else{
					cellule.Ajout(" ",3,1);	
				}	
			}
			else {
				//On charge le logo de la marque 
				if(vign_marq){
					if(imgFileMq.exists()){
						try {
							img = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/"+docname+code_mq+".jpg");
						} catch (Exception e) {
						    e.printStackTrace();
						}		
					}
					else{
						try {
							img = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/entetepdf_"+code_mq.toLowerCase()+".jpg");
						} catch (Exception e) {
						    e.printStackTrace();
						}		
						
					}				
				}
				
				if(img != null)
				{
					img.scalePercent(23);
					cellule.Ajout(img,3,1);
				}
				else
				{
					cellule.Ajout(" ",3,1);
				}
			}
		}
				
		return table;
	}
	
	/*Bandeau de la commande */
	private PdfPTable bandeauCommande() {
		// Order-number title with a blank cell spanning the rest, then a four-column grid of grey
		// labels and black values: salesperson, order date, salesperson phone and mail, client
		// code, season and client phone.
		PdfPTable mastertable= new PdfPTable(new float[]{48,4,48});
		mastertable.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(mastertable);
		cellule.Padding(5);
		cellule.setPaddingHaut(1);
		cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setTaillePolice(8);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(_activity.getMsg("msgCommande")+" N° "+objCommande._entete.ID_COMMANDE, 1, 1);
		cellule.Ajout(" ",2,1);
		cellule.setCouleurFond(Color.WHITE);
		cellule.setCouleurPolice(Color.BLACK);
		
		cellule.Padding(2);
		cellule.setTaillePolice(8);
		
		/*Tableau des données relatives au vendeur et au client */
		PdfPTable table = new PdfPTable(new float[]{25,25,25,25});
		table.setWidthPercentage(100);
		PdfCellule cellule2 = new PdfCellule(table);
		cellule2.setCouleurFond(Color.WHITE);
		cellule2.Padding(5);
		cellule2.setPaddingBas(3);
		
		VDRVENDEUR v = new VDRVENDEUR(objCommande._entete.ID_VENDEUR);
		cellule2.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule2.Ajout(_activity.getMsg("msgSuiviPdf"));
		cellule2.setCouleurPolice(Color.BLACK);
		// The salesperson is loaded from the order's ID_VENDEUR; code, last name and first name go
		// in one cell.
		cellule2.Ajout(v.CODE_VENDEUR+" - "+v.VDR_NOM+" "+v.VDR_PRENOM);
		cellule2.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule2.Ajout(_activity.getMsg("msgDate")+" : ");
		cellule2.setCouleurPolice(Color.BLACK);

		String dateCommande="";
		try{
			// The order date is formatted with the activity's base context. If formatting fails
			// the cell is left empty.
			dateCommande= scjDate.Format(_activity.getBaseContext(),objCommande._entete.CDE_DATE);
		}catch(Exception e){
			e.printStackTrace();
		}
		cellule2.Ajout(dateCommande);

		cellule2.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule2.Ajout(_activity.getMsg("msgVendeurTel")+" : ");
		cellule2.setCouleurPolice(Color.BLACK);
		cellule2.Ajout(v.VDR_TEL);
		cellule2.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule2.Ajout(_activity.getMsg("msgVendeurMail")+" : ");
		cellule2.setCouleurPolice(Color.BLACK);
		cellule2.Ajout(v.VDR_MAIL);
		cellule2.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule2.Ajout(_activity.getMsg("msgClientPdf")+" : ");
		cellule2.setCouleurPolice(Color.BLACK);
		cellule2.Ajout(objClient._informations.CODE_CLIENT);
		cellule2.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule2.Ajout(_activity.getMsg("msgSaisonPdf")+" : ");
		cellule2.setCouleurPolice(Color.BLACK);
		cellule2.Ajout(ARTSAISON.getCodeSaison(objCommande._entete.ID_SOCIETE.intValue(),objCommande._entete.ID_DOMAINE_SAISON.intValue()),1,1);
		cellule2.setCouleurPolice(Color.argb(120, 164, 164, 164));
		
		cellule2.Ajout(_activity.getMsg("msgTelPdf")+" : ");
		cellule2.setCouleurPolice(Color.BLACK);
		cellule2.Ajout(objClient._informations.CLI_TELEPHONE);
		cellule2.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule2.Ajout(" ");
		cellule2.setCouleurPolice(Color.BLACK);
		cellule2.Ajout(" ",1,1);
		cellule.EpaisseurBord(1f);
		// The whole grid goes in one cell spanning the three title columns, with a 1-point border.
		cellule.Ajout(table,3,1);
		return mastertable;
		
	}
	
	private PdfPTable referenceARappeler() {
		
		// Three columns, 48, 4 and 48, filled by two cell builders on the same table. cellule
		// writes grey title cells and cellule1 bordered content cells. The calls alternate, so
		// billing and delivery titles come before their addresses, then the reference title before
		// its two halves, then the information title before the salesperson block.
		PdfPTable mastertable1= new PdfPTable(new float[]{48,4,48});
		mastertable1.setSpacingBefore(15);
		mastertable1.setWidthPercentage(100);
		
		PdfCellule cellule = new PdfCellule(mastertable1);
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.setAlignementVertical(Element.ALIGN_MIDDLE);
		cellule.setCouleurFond(Color.argb(120, 224, 224, 224));
		cellule.setCouleurPolice(Color.argb(120, 119, 119, 119));
		cellule.Ajout(_activity.getMsg("msgAdrFactPdf",true));
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");
		cellule.setCouleurFond(Color.argb(120, 224, 224, 224));
		cellule.Ajout(_activity.getMsg("msgAdrLivPdf",true));
		cellule.setCouleurFond(Color.WHITE);
		PdfCellule cellule1 = new PdfCellule(mastertable1);
		// Content cells are boxed with a 1-point border, and the border is cleared before each
		// narrow spacer cell.
		cellule1.EpaisseurBord(1f);
		cellule1.Padding(5);
		cellule1.Ajout(getAdresseFacturation());
		cellule1.EpaisseurBord(0);

		cellule1.setCouleurFond(Color.WHITE);
		cellule1.Ajout(" ");
		cellule1.EpaisseurBord(1f);
		cellule1.Padding(5);
		cellule1.Ajout(getAdresseLivraison());
		
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setAlignementVertical(Element.ALIGN_MIDDLE);
		cellule.setCouleurFond(Color.argb(120, 224, 224, 224));
		cellule.setCouleurPolice(Color.argb(120, 119, 119, 119));
		cellule.Ajout(_activity.getMsg("msgReferenceARappeler",true));
		cellule.setCouleurFond(Color.WHITE);
		// Each title after the first pair sits in the first column; a blank cell spans the rest of
		// the row.
		cellule.Ajout(" ",2,1);
		cellule.setCouleurFond(Color.WHITE);
		cellule.setStyle(Font.NORMAL);
		cellule1.EpaisseurBord(1f);
		cellule1.Ajout(getReferencePartie1());
		cellule1.EpaisseurBord(0);

		cellule1.setCouleurFond(Color.WHITE);
		cellule1.Ajout(" ");
		cellule1.EpaisseurBord(1f);
		cellule1.Ajout(getReferencePartie2());
		
		cellule.setCouleurFond(Color.argb(120, 224, 224, 224));
		cellule.setCouleurPolice(Color.argb(120, 119, 119, 119));
		cellule.Ajout(_activity.getMsg("msgInformation",true));
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ",2,1);
		cellule1.Ajout(getReferencePartie3());
		cellule1.EpaisseurBord(0);

		cellule1.setCouleurFond(Color.WHITE);
		// Fills the rest of the row after the salesperson block.
		cellule1.Ajout(" ",2,1);
	
		return mastertable1;
	}

	private PdfPTable getReferencePartie1(){
		// Two-column label and value table: client code, order number, order date and brand label
		// in font size 6.
		PdfPTable table = new PdfPTable(new float[]{50,50});
		table.setWidthPercentage(100);
		
		PdfCellule cellule = new PdfCellule(table);
		cellule.setCouleurFond(Color.WHITE);
		cellule.setStyle(Font.NORMAL);
		cellule.Padding(5);
		cellule.setPaddingBas(3);
		cellule.setTaillePolice(6);
		cellule.Ajout(_activity.getMsg("msgClientPdf")+" : ");
		cellule.Ajout(objClient._informations.CODE_CLIENT);
		cellule.Ajout(_activity.getMsg("msgCommande")+" :");
		cellule.Ajout(objCommande._entete.ID_COMMANDE.toString());
	

		cellule.Ajout(_activity.getMsg("msgDate")+" : ");
		String dateCommande="";
		try{
			// If the date cannot be formatted the value cell stays empty.
			dateCommande= scjDate.Format(_activity.getBaseContext(),objCommande._entete.CDE_DATE);
		}catch(Exception e){
			e.printStackTrace();
		}
		cellule.Ajout(dateCommande);
		cellule.Ajout(_activity.getMsg("msgMARQUE")+" : ");
		cellule.Ajout( ARTMARQUE.getLibMarque(objCommande._entete.ID_DOMAINE_MARQUE.intValue()) );
		cellule.setTaillePolice(8);
		
		return table;
	}
	
	private PdfPTable getReferencePartie2(){
		// Label and value pairs for order type, season code, currency label and payment mode, all
		// read from the order header ids.
		PdfPTable table = new PdfPTable(new float[]{50,50});
		table.setWidthPercentage(100);
		
		PdfCellule cellule = new PdfCellule(table);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Padding(5);
		cellule.setPaddingBas(3);
		cellule.setTaillePolice(6);
		cellule.Ajout(_activity.getMsg("lblTypeCommande")+" : ");
		cellule.Ajout(CDETYPE.getLibTypeCommande(objCommande._entete.ID_DOMAINE_TYPE_COMMANDE.intValue()));
		cellule.Ajout(_activity.getMsg("msgSaisonPdf")+" : ");
		cellule.Ajout(ARTSAISON.getCodeSaison(objCommande._entete.ID_SOCIETE.intValue(),objCommande._entete.ID_DOMAINE_SAISON.intValue()));
		cellule.Ajout(_activity.getMsg("lblDevise")+": ");
		cellule.Ajout(PARDEVISE.getLibDevise(objCommande._entete.ID_DOMAINE_DEVISE.intValue()));
		cellule.Ajout(_activity.getMsg("lblModePaiement")+": ");
		cellule.Ajout(CLIMODEPAIEMENT.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT.intValue()));
		// The payment condition pair is added only when its id is positive, so a zero id leaves it
		// out.
		if (objCommande._entete.ID_DOMAINE_CREGLEMENT.intValue() > 0){
			cellule.Ajout(_activity.getMsg("lblConditionReglement")+": ");
			cellule.Ajout(CLICREGLEMENT.getLibConditionReglement(objCommande._entete.ID_DOMAINE_CREGLEMENT.intValue()));
		}
		
		cellule.setTaillePolice(8);
		return table;
	}
	
	private PdfPTable getReferencePartie3() {
		// Salesperson name, phone and mail for the information block, loaded again from the
		// order's ID_VENDEUR.
		PdfPTable table = new PdfPTable(new float[]{50,50});
		table.setWidthPercentage(100);
		
		PdfCellule cellule = new PdfCellule(table);
		cellule.setCouleurFond(Color.WHITE);
		cellule.setStyle(Font.NORMAL);
		cellule.Padding(5);
		cellule.setPaddingBas(3);
		cellule.setTaillePolice(6);
		VDRVENDEUR vnd = new VDRVENDEUR(objCommande._entete.ID_VENDEUR);
	
		cellule.Ajout(_activity.getMsg("msgSuiviPdf"));
		cellule.Ajout(vnd.VDR_NOM+" "+vnd.VDR_PRENOM);

		cellule.Ajout(_activity.getMsg("msgVendeurTel")+" : ");
		cellule.Ajout(vnd.VDR_TEL);
		cellule.Ajout(_activity.getMsg("msgVendeurMail")+" : ");
		cellule.Ajout(vnd.VDR_MAIL);	
		cellule.setTaillePolice(8);

		return table;
	}
	
	private PdfPTable getAdresseClient(){
		// Single-column block with the client's name in bold, then address lines, postcode with
		// city, and country. Each address field is passed through scjChaine.Format before display.
		PdfPTable table = new PdfPTable(1);
		table.setSpacingBefore(25);
		table.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(table);
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurFond(Color.WHITE);
		cellule.setTaillePolice(9);
		// Both company-name fields are joined with a space.
		cellule.Ajout(objClient._informations.CLI_RSOCIALE+" "+objClient._informations.CLI_RSOCIALE2);
		cellule.setStyle(Font.NORMAL);
		cellule.Ajout(" ");
		cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
		cellule.Ajout(" ");
		cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
		cellule.Ajout(" ");
		cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
		cellule.Ajout(" ");
		cellule.Ajout(scjChaine.Format(objClient._informations.CLI_CP,false)+" "+scjChaine.Format(objClient._informations.CLI_VILLE,false));
		// Country label looked up from the client's country id.
		cellule.Ajout(scjChaine.Format(PARPAYS.getLibellePays( scjInt.Format(objClient._informations.ID_DOMAINE_PAYS )),false));
		cellule.setTaillePolice(8);
		
		return table;
	}
	
	private PdfPTable getAdresseFacturation(){

		PdfPTable table = new PdfPTable(1);
		table.setSpacingBefore(5);
		table.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(table);
		
		// The billing address is looked up by client and the order's billing address id.
		CLICLIENTADRESSE cliFacturation = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT,objCommande._entete.ID_ADRESSE_FACTURATION);

		// A billing address without a company name falls back to the client's main address.
		if (cliFacturation != null && cliFacturation.ADR_RSOCIALE != null){
			cellule.setStyle(Font.BOLDITALIC);
			cellule.setCouleurFond(Color.WHITE);
			cellule.Ajout(scjChaine.Format(cliFacturation.ADR_RSOCIALE,false));
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(scjChaine.Format(cliFacturation.ADR_ENSEIGNE,false));
			cellule.Ajout(scjChaine.Format(cliFacturation.ADR_ADR1,false));
			cellule.Ajout(scjChaine.Format(cliFacturation.ADR_ADR2,false));
			cellule.Ajout(scjChaine.Format(cliFacturation.ADR_ADR3,false));
			// Postcode, city and country share one line, each formatted on its own.
			cellule.Ajout(scjChaine.Format(cliFacturation.ADR_CP,false)+" "+scjChaine.Format(cliFacturation.ADR_VILLE,false)+" "+scjChaine.Format(PARPAYS.getLibellePays( scjInt.Format(cliFacturation.ID_DOMAINE_PAYS,false)),false)+" ");
		}
		else{
			cellule.setStyle(Font.BOLD);
			cellule.setCouleurFond(Color.WHITE);
			cellule.Ajout(objClient._informations.CLI_RSOCIALE+" "+objClient._informations.CLI_RSOCIALE2);
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(" ");
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_CP,false)+" "+scjChaine.Format(objClient._informations.CLI_VILLE,false)+" "+scjChaine.Format(PARPAYS.getLibellePays( scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))+" " );
		}
		
		return table;
	}
	
	private PdfPTable getAdresseLivraison(){
		PdfPTable table = new PdfPTable(1);
		table.setSpacingBefore(4);
		table.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(table);
		
		// Same lookup and fallback as getAdresseFacturation, using the delivery address id. Unlike
		// billing, the delivery name line joins both company-name fields.
		CLICLIENTADRESSE cliLivraison = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT,objCommande._entete.ID_ADRESSE_LIVRAISON);

		if (cliLivraison != null && cliLivraison.ADR_RSOCIALE != null){
			cellule.setStyle(Font.BOLD);
			cellule.setCouleurFond(Color.WHITE);
			cellule.Ajout(scjChaine.Format(cliLivraison.ADR_RSOCIALE,false)+" "+scjChaine.Format(cliLivraison.ADR_RSOCIALE2,false));
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(scjChaine.Format(cliLivraison.ADR_ENSEIGNE,false));
			cellule.Ajout(scjChaine.Format(cliLivraison.ADR_ADR1,false));
			cellule.Ajout(scjChaine.Format(cliLivraison.ADR_ADR2,false));
			cellule.Ajout(scjChaine.Format(cliLivraison.ADR_ADR3,false));
			cellule.Ajout(scjChaine.Format(cliLivraison.ADR_CP,false)+" "+scjChaine.Format(cliLivraison.ADR_VILLE,false)+" "+scjChaine.Format(PARPAYS.getLibellePays( scjInt.Format(cliLivraison.ID_DOMAINE_PAYS,false)),false)+" ");
		}
		else{
			cellule.setStyle(Font.BOLD);
			cellule.setCouleurFond(Color.WHITE);
			cellule.Ajout(objClient._informations.CLI_RSOCIALE+" "+objClient._informations.CLI_RSOCIALE2);
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(" ");
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_CP,false)+" "+scjChaine.Format(objClient._informations.CLI_VILLE,false)+" "+scjChaine.Format(PARPAYS.getLibellePays( scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))+" " );
		}
		
		return table;
	}
	
	private PdfPTable totalEntete() {
		DecimalFormat nombre = new DecimalFormat("##,###.##");
		// Five columns, 25, 12, 26, 25 and 12, for quantity title, quantity, spacer, amount title
		// and amount.
		PdfPTable table = new PdfPTable(new float[]{25,12,26,25,12});
		table.setSpacingBefore(15);
		table.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(table);
		
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);		
		cellule.setEpaisseurBordGauche(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(_activity.getMsg("msgQuantitePdf"));
				
				cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
				cellule.setEpaisseurBordHaut(0.6f);
				cellule.setEpaisseurBordDroit(0.6f);
				cellule.Padding(5);
				cellule.setPaddingHaut(3);
				cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
				cellule.setStyle(Font.BOLD);
				cellule.setCouleurPolice(Color.WHITE);
				// Total quantity from the order header, formatted with grouping: 1250 becomes
				// "1,250" in an English locale.
				cellule.Ajout(nombre.format(objCommande._entete.CDE_QUANTITE));
				cellule.setEpaisseurBordHaut(0f);
				cellule.setEpaisseurBordDroit(0f);
				cellule.setEpaisseurBordBas(0f);
				cellule.Padding(5);
				cellule.setPaddingHaut(3);
				cellule.setCouleurFond(Color.WHITE);
				cellule.Ajout(" ");
				cellule.EpaisseurBord(0f);
				cellule.Padding(5);
				cellule.setPaddingHaut(3);
				cellule.setCouleurFond(Color.WHITE);
				cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
				cellule.setEpaisseurBordHaut(0.6f);
				cellule.setEpaisseurBordBas(0.6f);		
				cellule.setEpaisseurBordGauche(0.6f);
				cellule.Padding(5);
				cellule.setPaddingHaut(3);
				cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
				cellule.setStyle(Font.BOLD);
				cellule.setCouleurPolice(Color.WHITE);
				
		
				cellule.Ajout(_activity.getMsg("msgMontantTotalPdf"));
				cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
				cellule.setEpaisseurBordHaut(0.6f);
				cellule.setEpaisseurBordBas(0.6f);
				cellule.setEpaisseurBordDroit(0.6f);
				cellule.Padding(5);
				cellule.setPaddingHaut(3);
				cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
				cellule.setStyle(Font.BOLD);
				cellule.setCouleurPolice(Color.WHITE);
				/*TOTAL */
				cellule.Ajout(scjNum.FormatDecimalDb( Float.valueOf(( objCommande._entete.CDE_MONTANT.floatValue() - objCommande._entete.CDE_MONTANT.floatValue()*(objCommande._entete.CDE_TAUX_REMISE.floatValue()/100f) )+objCommande._entete.CDE_MONTANT_SERVICE.floatValue() )));
				return table;
	}
	
	private void totalCommandeLigne() {
		
		DecimalFormat nombre = new DecimalFormat("##,###.##");
		// Five-column closing table, 25, 12, 26, 25 and 12. Rows are the per-date summary, the
		// totals row, comment and signature titles and contents, the delivery note and the
		// conditions text.
		PdfPTable table = new PdfPTable(new float[]{25,12,26,25,12});
		table.setSpacingBefore(15);
		table.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(table);

		cellule.EpaisseurBord(0f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		// With no order line an empty list is used, so the sort and the date summary still run and
		// give no date rows.
		if(Article == null)
			Article = new ArrayList<GrilleArticle>();
		Collections.sort(Article, new sortSynthese("Famille"));
		getListeFamille();
		// Distinct delivery dates in ascending order; each one gets its own summary row.
		ArrayList<Long> ltDate = getListeDate();
		
		
		// Three-column summary: delivery date, pieces and net amount for each date.
		PdfPTable table2 = new PdfPTable(3);
		table2.setSpacingBefore(15);
		table2.setWidthPercentage(100);
		PdfCellule cellule2 = new PdfCellule(table2);
		cellule2.EpaisseurBord(0.6f);	
		cellule2.setStyle(Font.BOLD);
		cellule2.Ajout(_activity.getMsg("msgLivraisonPdf"));
		cellule2.Ajout(_activity.getMsg("msgQtePdf"));	
		cellule2.Ajout(_activity.getMsg("msgMntPdf"));
		
	
		for (Long dat : ltDate){
			String date = null;
			try{
				date = scjDate.Format(_activity.getBaseContext(),dat);
			}catch(Exception e){
				e.printStackTrace();
			}	
			cellule2.Ajout(date);
			
			// getMntDelai returns one entry keyed by the piece count, so this loop writes exactly
			// two cells for each date.
			HashMap<Integer,Float> hmQt =  getMntDelai(dat);
		    Iterator i = hmQt.entrySet().iterator();   
		    // Display elements
		    while(i.hasNext()) {
		       Map.Entry me = (Map.Entry)i.next();
		       cellule2.Ajout(me.getKey().toString());
		       // The amount is followed by the currency symbol read from the database.
		       cellule2.Ajout(scjNum.FormatDecimalDb(me.getValue())+getDeviseSigle());
		    }
		}
		// The summary table spans all five columns.
		cellule.Ajout(table2,5,1);
		
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);		
		cellule.setEpaisseurBordGauche(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		// Totals row: quantity title, total quantity, blank spacer, amount title and amount; five
		// cells fill the five columns.
		cellule.Ajout(_activity.getMsg("msgQuantitePdf"));

		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(nombre.format(objCommande._entete.CDE_QUANTITE));
		cellule.setEpaisseurBordHaut(0f);
		cellule.setEpaisseurBordDroit(0f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");
		cellule.EpaisseurBord(0f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);		
		cellule.setEpaisseurBordGauche(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);

		cellule.Ajout(_activity.getMsg("msgMontantTotalPdf"));
		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		/*TOTAL */
		cellule.Ajout(scjNum.FormatDecimalDb( Float.valueOf(( objCommande._entete.CDE_MONTANT.floatValue() - objCommande._entete.CDE_MONTANT.floatValue()*(objCommande._entete.CDE_TAUX_REMISE.floatValue()/100f) )+objCommande._entete.CDE_MONTANT_SERVICE.floatValue() )));
	

		cellule.EpaisseurBord(0f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		
		
		cellule.EpaisseurBord(0.6f);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		// The comment title spans 3 columns and the signature title 2; the contents below use the
		// same split.
		cellule.Ajout(_activity.getMsg("msgCommentairePdf"),3,1);		
		cellule.setCouleurPolice(Color.BLACK);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.Ajout(_activity.getMsg("msgSignaturePdf"),2,1);
		/*Commentaire */
		String contenu = " ";
		for (CDECOMMENTAIRE commentaire : objCommande._commentaires.getAllValue()){
			contenu += commentaire.COM_OBSERVATION+"\n";
		}	
		cellule.Ajout(contenu, 3, 1);
		
		/*Signature */
		com.itextpdf.text.Image img = null;
		// The signature image is looked up by order number; a missing or unreadable file leaves a
		// blank cell spanning 2.
		File imgFile = new File(appSession.getInstance().config.getProperty("carte_sd")+"/SIGNATURES/"+objCommande._entete.ID_COMMANDE+".jpg");
		
		if(imgFile.exists()){
			try {
			   img = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"/SIGNATURES/"+objCommande._entete.ID_COMMANDE+".jpg");

			} catch (Exception e) {
			    e.printStackTrace();
			}	
			if(img != null)
			{
				// The signature is drawn at 15 percent of its natural size.
				img.scalePercent(15f);
				cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
				cellule.Ajout(img,2,1);
			}
			else
			{
				cellule.Ajout(" ",2,1);
			}
		}
		else{						
			cellule.Ajout(" ",2,1);
		}		
			
		cellule.EpaisseurBord(0f);
		// Blank row across all five columns before the conditions.
		cellule.Ajout(" ",5,1);
		
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		// The company name fills #VAR1# in the conditions message. When no row is found it stays a
		// single space.
		Cursor curSociete= SOCSOCIETE.getLibelleSociete(objCommande._entete.ID_SOCIETE);
		String libSociete=" ";
		if (curSociete!=null && curSociete.getCount()>0){
			curSociete.moveToFirst();
			libSociete = curSociete.getString(curSociete.getColumnIndex("SOC_NOM"));
		}
		curSociete.close(); 
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.Ajout("France : 10\u0402 HT, Export : 15\u0402 HT - Franco \u0430 partir de 750\u0402 de commande.",5,1);
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.Ajout(" ",5,1);
		// #VAR1# takes the company name, #VAR2# the message "msgTribunalCommerce", and #CRLF#
		// becomes a line break.
		cellule.Ajout(_activity.getMsg("msgConditionPdf5").replace("#VAR1#",libSociete).replace("#VAR2#",_activity.getMsg("msgTribunalCommerce")).replace("#CRLF#","\n"), 5, 1);
		
		cellule.EpaisseurBord(0f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellule.setStyle(Font.BOLD);
		/*Insertion de la charte */
		com.itextpdf.text.Image img2 = null;
		// When the terms are not shown as extra pages, one image from "internal_sd" is added
		// inside this table at 40 percent. A missing or unreadable file adds nothing.
		if(afficheCgv == false){
			File cgv3 = new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/CGV_"+objCommande._entete.ID_SOCIETE+".jpg");
			if(cgv3.exists()){					
				try {
				   img2 = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/CGV_"+objCommande._entete.ID_SOCIETE+".jpg");
				} catch (Exception e) {
				    e.printStackTrace();
				}	
				if(img2 != null)
				{
					img2.scalePercent(40f);
					cellule.Ajout(img2,5,1);
				}
			}	
		}						
			
		/*Bas de page */		
		try{
			
			// The closing table is kept on one page.
			table.setKeepTogether(true);
			pdfDocument.add(table);
			/*Insertion des CGV en pages supplémentaires */
			if(afficheCgv == true){
				File cgv = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/CGV1_"+objCommande._entete.ID_SOCIETE+".bmp");
				com.itextpdf.text.Image img1 = null;
				
				if(cgv.exists()){					
					try {
					   img1 = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/CGV1_"+objCommande._entete.ID_SOCIETE+".bmp");
					} catch (Exception e) {
					    e.printStackTrace();
					}	
					float[] largeur = new float[]{100}; 
					PdfPTable table2cgv = new PdfPTable(largeur);
					table2cgv.setSpacingBefore(15);
					table2cgv.setWidthPercentage(100);
					PdfCellule cellule2cgv = new PdfCellule(table2cgv);
					// CGV1 is added at its natural size, while CGV2 and CGV3 are drawn at 75
					// percent.
					cellule2cgv.Ajout(img1);
					pdfDocument.newPage();
					pdfDocument.add(table2cgv);
					
					File cgv2 = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/CGV2_"+objCommande._entete.ID_SOCIETE+".bmp");
					com.itextpdf.text.Image img3 = null;
					if(cgv2.exists()){					
						try {
						   img3 = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/CGV2_"+objCommande._entete.ID_SOCIETE+".bmp");
						   float[] largeur1 = new float[]{100}; 
						   PdfPTable table2cgv1 = new PdfPTable(largeur1);
						   table2cgv1.setSpacingBefore(15);
						   table2cgv1.setWidthPercentage(100);
						   PdfCellule cellule2cgv1 = new PdfCellule(table2cgv1);
						   img3.scalePercent(75f);
						   cellule2cgv1.Ajout(img3);
						   pdfDocument.newPage();
						   pdfDocument.add(table2cgv1);
						} catch (Exception e) {
						    e.printStackTrace();
						}
						
						File cgv4 = new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/CGV3_"+objCommande._entete.ID_SOCIETE+".bmp");
						com.itextpdf.text.Image img4 = null;
						if(cgv4.exists()){					
							try {
							   img4 = com.itextpdf.text.Image.getInstance(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/CGV3_"+objCommande._entete.ID_SOCIETE+".bmp");
							   float[] largeur1 = new float[]{100}; 
							   PdfPTable table2cgv2 = new PdfPTable(largeur1);
							   table2cgv2.setSpacingBefore(15);
							   table2cgv2.setWidthPercentage(100);
							   PdfCellule cellule2cgv2 = new PdfCellule(table2cgv2);
							   img4.scalePercent(75f);
							   cellule2cgv2.Ajout(img4);
							   pdfDocument.newPage();
							   pdfDocument.add(table2cgv2);
							} catch (Exception e) {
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
	 * Distinct net prices among the first taille slots that have both a price and a quantity, in
	 * slot order. TarifNet [10,10,12] with Quantite [2,null,1] gives ["10","12"].
	 */
	private ArrayList<String> getVarianteTarif(GrilleArticle slignecde,int taille) {
		ArrayList<String> prix = new ArrayList<String>();
		for (int i = 0; i<taille; i++){
			if (slignecde.TarifNet[i] != null && slignecde.Quantite[i] != null){
				if (!prix.contains(slignecde.TarifNet[i])){
					prix.add(slignecde.TarifNet[i]);
				}
			}
		}
		return prix;
	}
	
	/**
	 * Discounts aligned with getVarianteTarif: one entry for each new distinct net price, with "0"
	 * when no discount is stored. With discounts [5,null,null] and the prices above the result is
	 * ["5","0"].
	 */
	private ArrayList<String> getVarianteRemise(GrilleArticle slignecde,int taille) {
		ArrayList<String> prix = new ArrayList<String>();
		ArrayList<String> tauxremise = new ArrayList<String>();
		for (int i = 0; i<taille; i++){
			if (slignecde.TarifNet[i] != null && slignecde.Quantite[i] != null){
				if (!prix.contains(slignecde.TarifNet[i])){
					prix.add(slignecde.TarifNet[i]);
					if (slignecde.TauxRemise[i] != null ){
						tauxremise.add(slignecde.TauxRemise[i]);
					}
				else{
					tauxremise.add("0");
				}
					
				}
			}
		}
		return tauxremise;
	}
	
	/**
	 * Gross prices aligned the same way, "0" where none is stored. The same index picks price,
	 * discount and gross price in lignesCommande.
	 */
	private ArrayList<String> getVarianteTarifBrut(GrilleArticle slignecde,int taille) {
		ArrayList<String> prix = new ArrayList<String>();
		ArrayList<String> tarifsBrut = new ArrayList<String>();
		for (int i = 0; i<taille; i++){
			if (slignecde.TarifNet[i] != null && slignecde.Quantite[i] != null){
				if (!prix.contains(slignecde.TarifNet[i])){
					prix.add(slignecde.TarifNet[i]);
					if (slignecde.TarifBrut[i] != null ){
						tarifsBrut.add(slignecde.TarifBrut[i]);
					}
				else{
					tarifsBrut.add("0");
				}
					
				}
			}
		}
		return tarifsBrut;
	}
	
	/**
	 * Distinct Famille values in list order, a null family counted once.
	 */
	private ArrayList<String> getListeFamille(){
		ArrayList<String> families=new ArrayList<String>();
		for (GrilleArticle fam : Article){
			if (families.contains(fam.Famille)==false){
				families.add(fam.Famille);
			}
		}
		return families;
	}
	
	/**
	 * Distinct delivery dates, compared with equals on Long, then sorted ascending.
	 */
	private ArrayList<Long> getListeDate(){
		ArrayList<Long> dates=new ArrayList<Long>();
		for (GrilleArticle article : Article){
			if (dates.contains(article.Delai)==false){
				dates.add(article.Delai);
			}
		}
		Collections.sort(dates);
		return dates;
	}
	
	/**
	 * Sums pieces and amounts of the lines due on the given date. Lines of 4 and 6 pieces worth 40
	 * and 75 give the single entry {10=115.0}.
	 */
	private HashMap<Integer, Float> getMntDelai(Long date){ 
		HashMap<Integer, Float> hmQt = new HashMap<Integer, Float>();
		int qt = 0;
		float mt = (float) 0.0;
		for (GrilleArticle dl : Article){
			if (dl.Delai.equals(date) ){
				qt=qt+dl.nbpiece;
				mt=mt+dl.montant;				
			}
		}	
		hmQt.put(qt, mt);
		return  hmQt;
	}
	

	private String getDeviseSigle(){
		String dev = "";
		
		// Reads the symbol of the order's currency for the order's company. Rows with code_mov 'S'
		// are skipped and rows with null code_mov are kept.
		Cursor currency = scjDB.execute("select DEV_SIGLE from par_devise where ID_DOMAINE_DEVISE = "+objCommande._entete.ID_DOMAINE_DEVISE+" and ID_SOCIETE="+objCommande._entete.ID_SOCIETE+" and (code_mov<>'S' or code_mov is null)");
		
		// Returns an empty string when no row matches.
		if(currency!=null && currency.getCount()>0){
			currency.moveToFirst();
			dev = currency.getString(currency.getColumnIndex("DEV_SIGLE"));
		}
		
		currency.close();
		return dev;
	}

	//concat pdf files
	public static void concatenatePdfs(List<File> pdfFiles, File targetPdf) throws DocumentException, IOException {
		// Copies every page of each input in list order into targetPdf. PdfSmartCopy reuses
		// resources that are identical across inputs.
		Document document = new Document();
	   
		FileOutputStream fos = new FileOutputStream(targetPdf);
		try {
	   	 PdfCopy copy = new PdfSmartCopy(document, fos);
	   	document.open();
	   	for (File pdf : pdfFiles) {
			// Each reader is closed after its pages are copied, even when copying fails.
			PdfReader reader = new PdfReader(pdf.getAbsolutePath());
			try {
				copy.addDocument(reader);
			} finally {
				reader.close();
			}
	   	}
	   	
	   	Log.i("CONCATENATION", "TERMINE");
	   	document.close();
		} finally {
			// On an exception the document may still be open; it is closed here with runtime
			// errors only printed, and the output stream is always closed.
			if (document.isOpen()) {
				try {
					document.close();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			fos.close();
		}
 }
	public void setCGV(){
		try {
			List<File> liste = new ArrayList<File>();
			// Merges the "DEV_" file in the TRAVAIL folder with the company terms PDF from
			// "internal_sd". The result goes to the path Creer writes, replacing that file. Any
			// failure is only printed.
			File pdf1 = new File(appSession.getInstance().config.getProperty("carte_sd")+"/TRAVAIL/"+"DEV_"+objCommande.getNomFichier()+".pdf");
			File pdf2 = new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/CGV_"+objCommande._entete.ID_SOCIETE+".pdf");
		
			liste.add(pdf1);
			liste.add(pdf2);
			File o = new File(appSession.getInstance().config.getProperty("carte_sd")+"/TRAVAIL/"+objCommande.getNomFichier()+".pdf");
			
			Log.i("CONCATENATION", "PDF");
		    concatenatePdfs(liste, o);
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
