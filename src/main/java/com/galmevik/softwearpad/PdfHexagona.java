/*
 * Builds an A4 PDF of one order under the TRAVAIL folder of the configured storage root. The
 * constructor loads the order and its client, then calls Creer, which writes five sections in a
 * fixed order: company header, addresses, client block, order lines and totals. The order-lines
 * step first fills GrilleArticle objects from four cursors (articles, sizes, prices, quantities),
 * held both in the Article list and in the ListArticle map keyed by article id. The totals step
 * then reuses those objects for the per-axis summary. Each exception is printed and not rethrown,
 * and the document is closed whether or not a section failed.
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
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTMODELE;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CDETYPECOMMENTAIRE;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLICREGLEMENT;
import com.galmevik.extended.CLIMODEPAIEMENT;
import com.galmevik.extended.CLITYPEPORT;
import com.galmevik.extended.PARPAYS;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdfHexagona {
	private COMMANDE objCommande;
	private CLIENT objClient;
	private Document pdfDocument;
	private PdfWriter pdfWriter;
	private Boolean afficheCgv;
	private scjActivity _activity;
	/**
	 * Maps an article _id to every GrilleArticle row read for that id. Several order lines can
	 * share one _id, so the list can hold more than one row. The size, price and quantity loaders
	 * look rows up here to fill in their per-size arrays.
	 */
	private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();
	/**
	 * Models of the order in cursor order. It stays null when the model query returns nothing, and
	 * lignesCommande then adds the grid table with no rows.
	 */
	private ArrayList<GrilleModele> listeModele;
	/**
	 * Every article row of the order, in cursor order. It stays null when the article query is
	 * empty, which is why totalCommandeLigne creates an empty list before sorting it.
	 */
	private ArrayList<GrilleArticle> Article;
	/**
	 * Comma-separated article ids passed to the size, price and quantity queries. For example, ids
	 * 12 and 15 give "12,15".
	 */
	private String lart;
	/**
	 * Inserted between the prefix and the society id in the CGV image file names, in original case
	 * for the CGV prefix and lower case for the cgv prefix.
	 */
	private String strCodeLangue = "";
	
	/**
	 * Construction does all the work: it loads the order header, loads the client named by the
	 * header's ID_CLIENT, and writes the PDF before returning.
	 */
	public PdfHexagona(scjActivity activity, Integer ID_COMMANDE, Boolean bCGV){
		this._activity = activity;
		objCommande = new COMMANDE(ID_COMMANDE);
			
		objClient = new CLIENT(objCommande._entete.ID_CLIENT);
		this.afficheCgv = bCGV;
		Creer();
	}
	
	public void Creer(){
		File file = new File(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + objCommande.getNomFichier() + ".pdf");
		// A PDF is written when the file is missing, or when the status is neither "T" nor "R".
		// For example, status "T" with an existing file leaves that file untouched, while any
		// other status rewrites it.
		if(!file.exists() || (!objCommande._entete.CDE_STATUT.equals("T") && !objCommande._entete.CDE_STATUT.equals("R"))){
			// A4 page with 30-point left and right margins, a 15-point top margin and a 40-point
			// bottom margin.
			pdfDocument = new Document(PageSize.A4, 30, 30, 15, 40);
			
			try {
				pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + objCommande.getNomFichier() + ".pdf"));
		
				pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
				// The page event is registered before open(), so iText calls it for every page.
				// Its footer text is set just after open.
				PdfPageEvent event= new PdfPageEvent();
		        pdfWriter.setPageEvent(event);
		        
		        pdfDocument.open();
		        
		        event.setFooter(" SAS au capital de 100 000,00 \u0402");
		        
				// The call order fixes the vertical order of the sections. lignesCommande must run
				// before totalCommandeLigne because it loads Article, which the totals summary
				// reads.
				informationCommande ();
				
				adressesCommande ();
	
				informationClient ();

				lignesCommande ();
				
				totalCommandeLigne ();
			} 
			catch (Exception e){e.printStackTrace();}
			// Runs even after a caught exception, so whatever sections were already added are
			// written out.
			pdfDocument.close();
		}
	}

	private void informationCommande (){
		// Relative column widths 35/30/35. The first row holds a blank cell, the logo or a blank,
		// and a blank cell. Five centred lines of company details follow, each spanning all three
		// columns.
		PdfPTable table = new PdfPTable(new float[]{35, 30, 35});
		table.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(table);
		cellule.Ajout(" ");
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);

		Image img = null;
		// The logo is looked up under two spellings, logoPdf_ and logopdf_, each followed by the
		// society id. The first spelling is preferred when both exist.
		File fLogo = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" + objCommande._entete.ID_SOCIETE +".png");
		File flogo = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_" + objCommande._entete.ID_SOCIETE +".png");
		if(fLogo.exists() || flogo.exists()){
			if(fLogo.exists()){
				try {
					img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" + objCommande._entete.ID_SOCIETE +".png");
				} catch (Exception e) {e.printStackTrace();}
			}else {
				try {
					img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_" + objCommande._entete.ID_SOCIETE +".png");
				} catch (Exception e) {e.printStackTrace();}
			}
			// When loading fails, a blank cell takes the logo's place. This keeps the first row at
			// three cells, so the colspan-3 lines that follow start a new row.
			if(img != null){
				// Scales the logo to 15 percent of its natural size.
				img.scalePercent(15);
				cellule.Ajout(img);
			}else{
				cellule.Ajout(" ");
			}
		}else{
			cellule.Ajout(" ");
		}
		cellule.Ajout(" ");
		cellule.setStyle(Font.BOLD);
		cellule.Ajout("1 Rue de l'Exemple - CS 00000 EXEMPLEVILLE", 3, Element.ALIGN_CENTER);
		cellule.Ajout("00000 EXEMPLEVILLE CEDEX", 3, Element.ALIGN_CENTER);
		cellule.setStyle(Font.NORMAL);
		cellule.Ajout("SIRET: 00000000000000 - APE: 4649Z - ID TVA: FR00000000000", 3, Element.ALIGN_CENTER);
		cellule.Ajout("T\u0439l\u0439phone: +33 1 00 00 00 00 - T\u0439l\u0439copie: 01 00 00 00 00", 3, Element.ALIGN_CENTER);
		cellule.Ajout("Mail: contact@societe.example - www.societe.example", 3, Element.ALIGN_CENTER);
		
		// A DocumentException is printed and the section is left out. The sections after it are
		// still written.
		try{pdfDocument.add(table);} catch (DocumentException e) {e.printStackTrace();}
	}

	private void informationClient (){
		// Two equal halves with a 1-point border and 5-point padding. Each half holds a nested
		// 20/30 table of label/value pairs.
		PdfPTable table = new PdfPTable(new float[]{50, 50});
		table.setSpacingBefore(15f);
		table.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(table);
		
		cellule.EpaisseurBord(1);
		cellule.Padding(5);
		// Bloc de gauche : client, date, paiement, transport
		PdfPTable TableInformation = new PdfPTable(new float[]{20, 30});
		TableInformation.setWidthPercentage(100);
		PdfCellule cellInformation = new PdfCellule(TableInformation);

		// Each Ajout fills the next cell of the two-column nested table, so labels and values
		// alternate between left and right.
		cellInformation.Ajout(_activity.getMsg("msgClientPdf") + " : ");
		cellInformation.Ajout(objClient._informations.CODE_CLIENT);
		String date = "";
		
		// When formatting fails, the date cell stays empty.
		try{date = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE);} catch (Exception e) {e.printStackTrace();}
		cellInformation.Ajout(_activity.getMsg("msgDate") + " : "); cellInformation.Ajout(date);
		
		cellInformation.Ajout(_activity.getMsg("lblModePaiement") + ": "); cellInformation.Ajout(CLIMODEPAIEMENT.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT));
	
		// This label is a literal French string, not a message looked up through getMsg like the
		// other labels.
		cellInformation.Ajout("Type de transport:"); cellInformation.Ajout(CLITYPEPORT.getLibPort(objCommande._entete.ID_DOMAINE_TYPE_PORT));
		
		cellule.Ajout(TableInformation);
		
		// Bloc de droite : livraison, règlement, vendeur, référence
		PdfPTable TableInformation2 = new PdfPTable(new float[]{20, 30});
		TableInformation2.setWidthPercentage(100);
		PdfCellule cellInformation2 = new PdfCellule(TableInformation2);

		// The delivery-date row is written only when CDE_DATE_LIVRAISON_DEBUT is positive. Zero or
		// a negative value omits the whole label/value pair.
		if(objCommande._entete.CDE_DATE_LIVRAISON_DEBUT> 0){
			date = " ";
			try{date = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE_LIVRAISON_DEBUT.toString());} catch (Exception e) {e.printStackTrace();}
			cellInformation2.Ajout(_activity.getMsg("msgDateLivPdf") + " : "); cellInformation2.Ajout(date);
		}
		cellInformation2.Ajout(_activity.getMsg("lblConditionReglement") + " : "); cellInformation2.Ajout(CLICREGLEMENT.getLibConditionReglement(objCommande._entete.ID_DOMAINE_CREGLEMENT));
	
		// Loads the seller named by the header's ID_VENDEUR and prints "code - last name first
		// name".
		VDRVENDEUR vendeur = new VDRVENDEUR(objCommande._entete.ID_VENDEUR);
		cellInformation2.Ajout(_activity.getMsg("msgSuivipar") + " : "); cellInformation2.Ajout(vendeur.CODE_VENDEUR+ " - " + vendeur.VDR_NOM + " " + vendeur.VDR_PRENOM);
		
		cellInformation2.Ajout(_activity.getMsg("msgRefCommandePdf") + " : "); cellInformation2.Ajout(objCommande._entete.CDE_REF_CLIENT);
		
		// The second nested table fills the right half of the bordered outer table.
		cellule.Ajout(TableInformation2);
		
		try{pdfDocument.add(table);} catch (DocumentException e) {e.printStackTrace();}
	}

	private void adressesCommande (){
		// Relative widths 48/4/48: delivery address on the left, a 4 percent gutter, billing
		// address on the right.
		PdfPTable table = new PdfPTable(new float[]{48, 4, 48});
		table.setSpacingBefore(15f);
		table.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(table);

		cellule.setStyle(Font.BOLD);
		cellule.setPaddingHaut(3);
		cellule.setPaddingBas(5);
		cellule.setCouleurFond(Color.WHITE);
		cellule.setCouleurPolice(Color.BLACK);
		
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.setAlignementVertical(Element.ALIGN_MIDDLE);
		// The title cells get a light grey background with alpha 120 and grey text. The background
		// goes back to white for the gutter cell between them and again after the second title.
		cellule.setCouleurFond(Color.argb(120, 224, 224, 224));
		cellule.setCouleurPolice(Color.argb(120, 119, 119, 119));
		cellule.Ajout(_activity.getMsg("msgAdrLivPdf"));
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");
		cellule.setCouleurFond(Color.argb(120, 224, 224, 224));
		cellule.Ajout(_activity.getMsg("msgAdrFactPdf"));
		cellule.setCouleurFond(Color.WHITE);

		// A single cell spanning all three columns, at font size 2 with 2-point padding, makes a
		// thin gap under the titles. The font then returns to size 8 for the addresses.
		cellule.Padding(2);
		cellule.setTaillePolice(2);
		cellule.Ajout(" ", 3, Element.ALIGN_CENTER);
		cellule.setTaillePolice(8);
		
		// Adresse de livraison
		PdfCellule cellule2 = new PdfCellule(table);
		cellule2.EpaisseurBord(1);
		cellule2.Padding(5);
		cellule2.Ajout(getAdresseLivraison ());
		
		// The gutter cell has no border, unlike the two address cells around it.
		cellule2.EpaisseurBord(0);
		cellule2.setCouleurFond(Color.WHITE);
		cellule2.Ajout(" ");
		
		// Adresse de facturation
		cellule2.EpaisseurBord(1);
		cellule2.Padding(5);
		cellule2.Ajout(getAdresseFacturation ());
		
		try{pdfDocument.add(table);} catch (DocumentException e) {e.printStackTrace();}
	}

	/*** Lignes de la commande **/
	private void lignesCommande () {
		PdfPTable tableBase = new PdfPTable(new float[]{50, 50});
		tableBase.setWidthPercentage(100);
		tableBase.setSpacingBefore(5f);
		PdfCellule cellule = new PdfCellule(tableBase);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		
		cellule.setStyle(Font.BOLD);
		cellule.setTaillePolice(8);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.Ajout(_activity.getMsg("msgCommande") + " N\u00b0 " + objCommande._entete.ID_COMMANDE, 1, 1);
		
		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		// Today's date is formatted as yyyyMMdd, passed through Long and back to a string, then
		// given to scjDate.Format, which is the same input form used for the order dates.
		Calendar dcal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
        String date = " ";
        try{ date = scjDate.Format(_activity.getBaseContext(), Long.valueOf(s.format(dcal.getTime())).toString()); } catch (Exception e) {e.printStackTrace();}
        cellule.Ajout(_activity.getMsg("msgDate") + " : " + date, 1, 1);
		try{pdfDocument.add(tableBase);} catch (DocumentException e) {e.printStackTrace();}

		// Must run before the grid, which reads listeModele and Article and the arrays this call
		// fills.
		chargerDonneesCommandeTarif();
		
		// Grille de la commande
		PdfPTable table = new PdfPTable(new float[]{15, 85});
		table.setWidthPercentage(100);
		table.setSpacingBefore(5f);
		cellule = new PdfCellule(table);
		cellule.Padding(5);
		cellule.EpaisseurBord(1);

		PdfPTable table2 = null;
		
		// Without models the loop is skipped, and the outer grid is added with no rows.
		if(listeModele!=null && listeModele.size() > 0){
			String sAxe = "";
			float[] widths2 = new float[]{2, 55, 5, 10, 10, 10, 8};
			for (GrilleModele grille : listeModele) {
				if(!sAxe.equals(grille.Axe)){
					if(!sAxe.equals("")){
						table2 = new PdfPTable(widths2);
						new PdfCellule(table2);
					}else{
						table2 = new PdfPTable(widths2);
						new PdfCellule(table2);
					}
					cellule.setEpaisseurBordBas(0);

					sAxe = grille.Axe;
					cellule.setCouleurPolice(Color.BLACK);
					cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
					cellule.setCouleurFond(Color.argb(120, 224, 224, 224));
					cellule.setCouleurPolice(Color.argb(120, 119, 119, 119));
					cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
					cellule.Ajout(grille.Axe, 2, 1);
					cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
					cellule.setCouleurFond(Color.WHITE);
					cellule.setCouleurPolice(Color.BLACK);
					// Distinct colour labels of this axis and model, in first-seen order.
					ArrayList<String> listeColoris = getListeColoris(grille.Axe, grille.CODE);
					
					// Every article row of this axis and model, duplicates kept. nbColoris counts
					// these rows, not distinct labels.
					ArrayList<GrilleArticle> listeGrille = getListeModeleColoris(grille.Axe, grille.CODE);
					int nbColoris = listeGrille.size();
					// One block is written per distinct net price, at any ordered size, across the
					// model's colours. For example, colours at 10.00, 10.00 and 12.00 give two
					// blocks.
					ArrayList<String> tarif = getNetToutesTailles(listeGrille);
					
					// Each distinct net price gives one grid row: the model code in the left
					// column and a new table2 block in the right column.
					for (String string : tarif) {
						cellule.setEpaisseurBordHaut(0.8f);
						cellule.setEpaisseurBordHaut(0);

						// Seven relative widths. The header row is a blank cell, the model label,
						// then the headings for quantity, gross price, discount, net price and
						// total.
						table2 = new PdfPTable(widths2);
						PdfCellule public2 = new PdfCellule(table2);

						cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
						cellule.setCouleurFond(Color.WHITE);
						cellule.setCouleurPolice(Color.BLACK);
						cellule.EpaisseurBord(1);
						cellule.Ajout(grille.CODE);
						
						PdfPTable table3 = new PdfPTable(nbColoris);
						table3.setWidthPercentage(100);
						PdfCellule public3 = new PdfCellule(table3);
						public2.Ajout(" ");
						for (String coloris : listeColoris) {
							public3.Ajout(coloris+"PP");
						}
						public2.setStyle(Font.NORMAL);
						public2.Ajout(grille.LIBELLE);
						
						public2.setStyle(Font.NORMAL);
						public2.setAlignementHorizontal(Element.ALIGN_RIGHT);
						public2.Ajout(_activity.getMsg("msgQtePdf"));
						public2.Ajout(_activity.getMsg("msgPUBRUTPdf"));
						public2.Ajout(_activity.getMsg("msgRemise"));
						public2.Ajout(_activity.getMsg("msgPUNETPdf"));
						public2.Ajout(_activity.getMsg("lblNDFTOTAL"));
						public2.setAlignementHorizontal(Element.ALIGN_LEFT);
						
						// Size slots come from the first row of the model, so every row of the
						// model is read with that row's size layout. A null slot is an unused size
						// and is skipped.
						String[] Taille = getTaille(listeGrille);
						// For each size index, allB lists the distinct gross prices and allR the
						// distinct discount rates across the model's rows.
						HashMap<Integer,ArrayList<String>> allB = getAllBrut(listeGrille);
						HashMap<Integer,ArrayList<String>> allR = getAllRemise(listeGrille);
						for (int i = 0; i < Taille.length; i++) {
							if(Taille[i]!=null){
								ArrayList<String> tarifB = allB.get(i);
								ArrayList<String> tarifR = allR.get(i);
								
								// Writes one detail line per distinct gross price at this size.
								for (int j = 0; j < tarifB.size(); j++) {
									public2.Ajout(" ");
									// Table des coloris (10 colonnes)
									PdfPTable table4 = new PdfPTable(10);
									table4.setWidthPercentage(100);
									PdfCellule public4 = new PdfCellule(table4);
									public4.setCouleurFond(Color.WHITE);
									public4.setCouleurPolice(Color.BLACK);
									public4.setEpaisseurBordGauche(0);
									public4.setEpaisseurBordBas(0);
									public4.setEpaisseurBordHaut(0);
									public4.setEpaisseurBordDroit(1);
									
									int nbPiece = 0;
									int totalLigne = 0;
									
									int k;
									// Each row of listeGrille is shown with its own colour label,
									// so rows sharing a label are all shown.
									for (k = 0; k < nbColoris; k++) {
										PdfPTable lt = new PdfPTable(1);
										PdfCellule plt = new PdfCellule(lt);
										Log.i("PRICE", "price/tarif:"+string+"/"+listeGrille.get(k).TarifNet[i]);
										// A colour is shown only when its net price at size i
										// equals this block's price and it has a quantity at that
										// size. Other rows add no cell to table4.
										if(listeGrille.get(k).TarifNet[i].equals(string) && listeGrille.get(k).Quantite[i]!=null){
											nbPiece++;
											plt.setAlignementHorizontal(Element.ALIGN_CENTER);
											plt.setStyle(Font.BOLD);
											plt.setTaillePolice(5);
											plt.Ajout(listeGrille.get(k).Libelle);
											plt.setStyle(Font.NORMAL);
											plt.setTaillePolice(7);
											plt.Ajout(listeGrille.get(k).Quantite[i]);
											// Quantities are parsed as integers and summed. For
											// example, 3 and 5 give 8 in the quantity column.
											totalLigne += Integer.valueOf(listeGrille.get(k).Quantite[i]);
											plt.setAlignementHorizontal(Element.ALIGN_LEFT);
											public4.Ajout(lt);
										}else{
											plt.Ajout("NOK ");
											plt.Ajout("NOK ");
										}
									}
									// Complète la rangée de 10 colonnes avec des cellules vides
									int modulo = nbPiece%10;
									if(modulo!=0){
										int difference = 10-modulo;
										for(int ik = 0; ik< difference;ik++){
											PdfPTable lt = new PdfPTable(1);
											PdfCellule plt = new PdfCellule(lt);
											plt.Ajout(" ");
											plt.Ajout(" ");
											public4.Ajout(lt);
										}
									}
									// Places the colour grid in the wide column. The next five
									// cells are the right-aligned figures.
									public2.Ajout(table4);
									public2.setAlignementHorizontal(Element.ALIGN_RIGHT);
									
									public2.Ajout(String.valueOf(totalLigne));
									// position is the index of this block's price among the
									// distinct net prices of the model. When the discount or
									// net list is shorter than that, its last entry is used
									// instead.
									int position = tarif.indexOf(string);
									Log.i("H/K", ":"+position+"/"+j+"->"+tarifR.size());
									// The gross price column shows the j-th distinct gross price
									// of this size, as returned by FormatDecimal with its default
									// flag.
									public2.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(tarifB.get(j))));
									if(position>=tarifR.size()){
										public2.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(tarifR.get(tarifR.size()-1), false)));
									}else{
										public2.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(tarifR.get(position), false)));
									}
									
									// position indexes tarif itself, so the net column shows the
									// block's own price.
									if(position>=tarif.size()){
										public2.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(tarif.get(tarif.size()-1), false)));
									}else{
										public2.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(tarif.get(position), false)));
									}
									// The line total is the block's net price × the summed
									// quantity, for example 12.50 × 4 = 50.00.
									public2.Ajout(scjNum.FormatDecimalDb(Float.valueOf(scjNum.FormatDecimal(string, false) * Float.valueOf(totalLigne))));
									public2.setAlignementHorizontal(Element.ALIGN_LEFT);

								}
							}
						}
						cellule.Ajout(table2);
						
					}
				}else{
					ArrayList<String> listeColoris = getListeColoris(grille.Axe, grille.CODE);
					ArrayList<GrilleArticle> listeGrille = getListeModeleColoris(grille.Axe, grille.CODE);
					int nbColoris = listeGrille.size();
					ArrayList<String> tarif = getNetToutesTailles(listeGrille);
					
					for (String string : tarif) {
						cellule.setEpaisseurBordHaut(0.8f);
						cellule.setEpaisseurBordHaut(0);

						table2 = new PdfPTable(widths2);
						PdfCellule public2 = new PdfCellule(table2);

						cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
						cellule.setCouleurFond(Color.WHITE);
						cellule.setCouleurPolice(Color.BLACK);
						cellule.EpaisseurBord(1);
						cellule.Ajout(grille.CODE);
						
						PdfPTable table3 = new PdfPTable(nbColoris);
						table3.setWidthPercentage(100);
						PdfCellule public3 = new PdfCellule(table3);
						public2.Ajout(" ");
						for (String coloris : listeColoris) {
							// Colour labels are added here without the "PP" suffix used in the
							// other branch.
							public3.Ajout(coloris);
						}
						public2.setStyle(Font.NORMAL);
						public2.Ajout(grille.LIBELLE);
						
						public2.setStyle(Font.NORMAL);
						public2.setAlignementHorizontal(Element.ALIGN_RIGHT);
						public2.Ajout(_activity.getMsg("msgQtePdf"));
						public2.Ajout(_activity.getMsg("msgPUBRUTPdf"));
						public2.Ajout(_activity.getMsg("msgRemise"));
						public2.Ajout(_activity.getMsg("msgPUNETPdf"));
						public2.Ajout(_activity.getMsg("lblNDFTOTAL"));
						public2.setAlignementHorizontal(Element.ALIGN_LEFT);
						
						String[] Taille = getTaille(listeGrille);
						HashMap<Integer,ArrayList<String>> allB = getAllBrut(listeGrille);
						HashMap<Integer,ArrayList<String>> allR = getAllRemise(listeGrille);
						for (int i = 0; i < Taille.length; i++) {
							if(Taille[i]!=null){
								ArrayList<String> tarifB = allB.get(i);
								ArrayList<String> tarifR = allR.get(i);
								
								for (int j = 0; j < tarifB.size(); j++) {
									public2.Ajout(" ");
									// Table des coloris (10 colonnes)
									PdfPTable table4 = new PdfPTable(10);
									table4.setWidthPercentage(100);
									PdfCellule public4 = new PdfCellule(table4);
									public4.setCouleurFond(Color.WHITE);
									public4.setCouleurPolice(Color.BLACK);
									public4.setEpaisseurBordGauche(0);
									public4.setEpaisseurBordBas(0);
									public4.setEpaisseurBordHaut(0);
									public4.setEpaisseurBordDroit(1);
									
									int totalLigne = 0;
									int nbPiece = 0;
									int k;
									for (k = 0; k < nbColoris; k++) {
										PdfPTable lt = new PdfPTable(1);
										PdfCellule plt = new PdfCellule(lt);
										Log.i("PRICE", "price/tarif:"+string+"/"+listeGrille.get(k).TarifNet[i]);
										if(listeGrille.get(k).TarifNet[i].equals(string) && listeGrille.get(k).Quantite[i]!=null){
											nbPiece++;
											plt.setAlignementHorizontal(Element.ALIGN_CENTER);
											plt.setStyle(Font.BOLD);
											plt.setTaillePolice(5);
											plt.Ajout(listeGrille.get(k).Libelle);
											plt.setStyle(Font.NORMAL);
											plt.setTaillePolice(7);
											plt.Ajout(listeGrille.get(k).Quantite[i]);
											totalLigne += Integer.valueOf(listeGrille.get(k).Quantite[i]);
											plt.setAlignementHorizontal(Element.ALIGN_LEFT);
											public4.Ajout(lt);
										}else{
											plt.Ajout("NOK ");
											plt.Ajout("NOK ");
										}
									}
									// Complète la rangée de 10 colonnes avec des cellules vides
									int modulo = nbPiece%10;
									if(modulo!=0){
										int difference = 10-modulo;
										for(int ik = 0; ik< difference;ik++){
											PdfPTable lt = new PdfPTable(1);
											PdfCellule plt = new PdfCellule(lt);
											plt.Ajout(" ");
											plt.Ajout(" ");
											public4.Ajout(lt);
										}
									}
									public2.Ajout(table4);
									public2.setAlignementHorizontal(Element.ALIGN_RIGHT);
									public2.Ajout(String.valueOf(totalLigne));

									int position = tarif.indexOf(string);
									Log.i("H/K", ":"+position+"/"+j+"->"+tarifR.size());
									public2.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(tarifB.get(j))));
									if(position>=tarifR.size()){
										public2.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(tarifR.get(tarifR.size()-1), false)));
									}else{
										public2.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(tarifR.get(position), false)));
									}
									
									if(position>=tarif.size()){
										public2.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(tarif.get(tarif.size()-1), false)));
									}else{
										public2.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(tarif.get(position), false)));
									}
									// Line total = block net price × summed quantity. For example,
									// 12.50 × 4 gives 50.00.
									public2.Ajout(scjNum.FormatDecimalDb(Float.valueOf(scjNum.FormatDecimal(string, false) * Float.valueOf(totalLigne))));
									public2.setAlignementHorizontal(Element.ALIGN_LEFT);

								}
							}
						}
						cellule.Ajout(table2);
						
					}
				}
				
			}

			cellule.Ajout(table2);
		}
		
		// The outer grid is added as one table after all models are processed.
		try{pdfDocument.add(table);} catch (DocumentException e) {e.printStackTrace();}
	}

	private void totalCommandeLigne (){
		// Groups digits and keeps at most two decimals, using the default locale's separators. For
		// example, 1234.5 is shown as 1,234.5 in an English locale.
		DecimalFormat f = new DecimalFormat("##,###.##");
		// Relative widths 25/12/26/25/12: quantity label and value, a blank gap, then total amount
		// label and value.
		PdfPTable table = new PdfPTable(new float[]{25, 12, 26, 25, 12});
		table.setSpacingBefore(15f);
		table.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(table);
		
		cellule.setAlignementHorizontal(Rectangle.ALIGN_LEFT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordGauche(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);

		cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(_activity.getMsg("msgQuantitePdf"));
		
		cellule.setAlignementHorizontal(Rectangle.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		
		cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		// Shows the order header's total quantity, not a sum of the lines.
		cellule.Ajout(f. format(objCommande._entete.CDE_QUANTITE));
		
		cellule.setEpaisseurBordHaut(0);
		cellule.setEpaisseurBordDroit(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");
		// The gap cell is borderless. The borders are set again before the amount cells.
		cellule.EpaisseurBord(0);

		// Montant total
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
		cellule.setAlignementHorizontal(Rectangle.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);
		
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120, 119, 119, 119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		// Total shown = CDE_MONTANT − CDE_MONTANT × (CDE_TAUX_REMISE / 100) + CDE_MONTANT_SERVICE,
		// taken from the header rather than summed from the lines.
		cellule.Ajout(scjNum.FormatDecimalDb(objCommande._entete.CDE_MONTANT - (objCommande._entete.CDE_MONTANT * (objCommande._entete.CDE_TAUX_REMISE / 100)) + objCommande._entete.CDE_MONTANT_SERVICE));
		
		cellule.setCouleurFond(Color.WHITE);
		cellule.EpaisseurBord(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);

		// Article is null when the article query returned no rows. The empty list lets the sort
		// and the summary loop run with no entries.
		if(Article == null) Article = new ArrayList<GrilleArticle>();
		// Sorting by the "Axe" key before getListeAxe makes the axes come out in sorted order.
		Collections.sort(Article, new sortSynthese("Axe"));
		ArrayList<String> listeAxe = getListeAxe();
		// Four-column summary: axis, pieces, amount, share of the order's total quantity.
		PdfPTable table2 = new PdfPTable(4);
		table2.setSpacingBefore(15f);
		table2.setWidthPercentage(100);
		PdfCellule cellule2 = new PdfCellule(table2);
		cellule2.EpaisseurBord(0.6f);
		
		// Synthèse par axe
		cellule2.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule2.setStyle(Font.BOLD);
		cellule2.Ajout(_activity.getMsg("lblAxe1"));
		cellule2.Ajout(_activity.getMsg("msgQuantite"));
		cellule2.Ajout(_activity.getMsg("msgMontant"));
		cellule2.Ajout(_activity.getMsg("msgPourcent"));
		
		cellule2.setStyle(Font.NORMAL);
		
		Float fMontant = 0f;
		int fQuantite = 0;
		for (String str : listeAxe) {
			cellule2.Ajout(str);
			
			// getMnt returns a map with a single entry, so this inner loop writes exactly one
			// quantity/amount/percent triple per axis.
			HashMap<Integer,Float> Montant = getMnt(str);
			
			cellule2.setAlignementHorizontal(Element.ALIGN_RIGHT);
			for (Map.Entry<Integer,Float> entry : Montant.entrySet()) {
				// Running totals for the TOTAUX row, summed over all axes.
				fQuantite += entry.getKey();
				fMontant += entry.getValue();

				cellule2.Ajout(entry.getKey().toString());

				cellule2.Ajout(scjNum.FormatDecimalDb(entry.getValue()));
				// Share = the axis's pieces divided by the header's CDE_QUANTITE, times 100.
				cellule2.Ajout(scjNum.FormatDecimalDb((entry.getKey() / objCommande._entete.CDE_QUANTITE) * 100));
			}

			cellule2.setAlignementHorizontal(Element.ALIGN_CENTER);
		}

		cellule2.setStyle(Font.BOLD);
		cellule2.Ajout(_activity.getMsg("msgID_TOTAUX"));
		cellule2.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule2.Ajout(String.valueOf(fQuantite));
		cellule2.Ajout(scjNum.FormatDecimalDb(fMontant));
		// The totals row always shows the literal "100%"; this cell is not computed.
		cellule2.Ajout("100%");
		
		cellule2.setStyle(Font.NORMAL);
		
		// The summary table, and the blank row after it, span all five columns of the totals
		// table.
		cellule.Ajout(table2, 5, 1);
		cellule.Ajout(" ", 5, 1);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setStyle(Font.BOLD);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.EpaisseurBord(0.6f);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		// Comment heading over three columns, signature heading over two, which completes the
		// five-column row.
		cellule.Ajout(_activity.getMsg("msgCommentairePdf"), 3, 1);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.Ajout(_activity.getMsg("msgSignaturePdf"), 2, 1);
		
		// Seuls les commentaires non internes sont imprimés
		String strCommentaire = " ";
		for (CDECOMMENTAIRE commentaire : objCommande._commentaires.getAllValue()) {
			if(!CDETYPECOMMENTAIRE.getTypeInterne(commentaire.ID_DOMAINE_TYPE_COMMENTAIRE)){
				strCommentaire += commentaire.COM_OBSERVATION + "\n";
			}
		}
		cellule.Ajout(strCommentaire, 3, 1);

		Image img;
		// Signature image path: carte_sd + "/SIGNATURES/" + order id + ".jpg", scaled to 15
		// percent. When the file is missing or fails to load, a blank two-column cell keeps the
		// row at five cells.
		if(new File(appSession.getInstance().config.getProperty("carte_sd") + "/SIGNATURES/" + objCommande._entete.ID_COMMANDE + ".jpg").exists()){
			img = null;
			try {
				img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "/SIGNATURES/" + objCommande._entete.ID_COMMANDE + ".jpg");
			} catch (Exception e) {e.printStackTrace();}
			if(img != null){
				img.scalePercent(15);
				cellule.setAlignementHorizontal(Rectangle.ALIGN_CENTER);
				cellule.Ajout(img,2, 1);
			}else{
				cellule.Ajout(" ",2, 1);
			}
		}else{
			cellule.Ajout(" ",2, 1);
		}
		cellule.EpaisseurBord(0);

		cellule.Ajout(" ", 5, 1);
		cellule.setStyle(Font.NORMAL);
		
		cellule.setTaillePolice(6);
		cellule.Padding(1);
		cellule.Ajout("Les marchandises restent notre propri\u0439t\u0439 jusqu'au paiement int\u0439gral suivant la loi n\u00b080335 du 12/05/1980. Elles sont prises et payables \u0430 Paris quel que soit le mode", 5, 1);
		cellule.Ajout(" de r\u0438glement et voyagent aux risques et p\u0439rils du destinataire. Juridiction exclusive du Tribunal de Commerce de Paris.", 5, 1);
		cellule.Ajout(" L'escompte financier de 2% n'est accord\u0439 qu'au r\u0438glement au comptant \u0430 r\u0439ception de facture pour un montant sup\u0439rieur\u0430 2000\u0402 H.T.", 5, 1);
		cellule.setStyle(Font.BOLD);
		cellule.Ajout("Au-del\u0430 de l'\u0439ch\u0439ance sera appliqu\u0439e une p\u0439nalit\u0439 \u0439gale \u0430 12% (taux de la BCE major\u0439 ajout\u0439 au taux de l'int\u0439r\u043at l\u0439gal major\u0439 \u0439galement) rajout\u0439 \u0430 cela l'indemnit\u0439 ", 5, 1);
		cellule.Ajout("forfaitaire pour frais de recouvrement en cas de retard de paiement, conform\u0439ment \u0430 l'article 121-II de la loi n\u00b0 2012-387 du 22 mars 2012. Cette indemnit\u0439 est ", 5, 1);
		cellule.Ajout("fix\u0439e \u0430 40\u0402 par le d\u0439cret n\u00b0 2012-1115 du 02 octobre 2012. Il vous sera factur\u0439 des frais pour toute modification de lettre de change \u0439chue ou LCR impay\u0439e. ", 5, 1);
		cellule.setStyle(Font.NORMAL);
		
		try{
			// Asks iText to keep the whole totals table on one page, moving it to the next page
			// when it does not fit.
			table.setKeepTogether(true);
			pdfDocument.add(table);
			
			// Up to three CGV images are added, each on a new page. The second is looked up only
			// when the first exists, and the third only when the second exists. For each image the
			// upper-case prefix is preferred, and the lower-case name also lower-cases
			// strCodeLangue.
			if(afficheCgv){
				File fCGV = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV_"+ strCodeLangue + objCommande._entete.ID_SOCIETE +".bmp");
				File fcgv = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv_"+ strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE +".bmp");
				if(fCGV.exists() || fcgv.exists()){
					img = null;
					if(fCGV.exists()){
						try {
							img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV_"+ strCodeLangue + objCommande._entete.ID_SOCIETE +".bmp");
						} catch (Exception e) {e.printStackTrace();}
					}else{
						try {
							img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv_"+ strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE +".bmp");
						} catch (Exception e) {e.printStackTrace();}
					}
					table = new PdfPTable(new float[]{100});
					table.setSpacingBefore(15f);
					table.setWidthPercentage(100);
					cellule = new PdfCellule(table);
					// The first CGV image is added at its natural size, with no null check. The
					// second and third are scaled to 75 percent and added only when they loaded.
					cellule.Ajout(img);
					pdfDocument.newPage();
					pdfDocument.add(table);

					// Second CGV page: CGV2_ or cgv2_, then the language code and the society id.
					File fCGV2 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV2_" + strCodeLangue + objCommande._entete.ID_SOCIETE +".bmp");
					File fcgv2 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv2_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE +".bmp");
					if(fCGV2.exists() || fcgv2.exists()){
						img = null;
						if(fCGV2.exists()){
							try {
								img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV2_"+ strCodeLangue +objCommande._entete.ID_SOCIETE+".bmp");
							} catch (Exception e) {e.printStackTrace();}
						}else{
							try {
								img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv2_"+ strCodeLangue.toLowerCase() +objCommande._entete.ID_SOCIETE+".bmp");
							} catch (Exception e) {e.printStackTrace();}
						}
						table = new PdfPTable(new float[]{100});
						table.setSpacingBefore(15f);
						table.setWidthPercentage(100);
						cellule = new PdfCellule(table);
						if(img != null){
							img.scalePercent(75);
							cellule.Ajout(img);
							pdfDocument.newPage();
							pdfDocument.add(table);
						}
						
						// Third CGV page: CGV3_ or cgv3_, looked up the same way.
						File fCGV3 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV3_"+ strCodeLangue +objCommande._entete.ID_SOCIETE+".bmp");
						File fcgv3 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv3_" + strCodeLangue.toLowerCase() +objCommande._entete.ID_SOCIETE+".bmp");
						if(fCGV3.exists() || fcgv3.exists()){
							img = null;
							if(fCGV3.exists()){
								try {
									img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV3_"+ strCodeLangue + objCommande._entete.ID_SOCIETE +".bmp");
								} catch (Exception e) {e.printStackTrace();}
							}else{
								try {
									img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv3_"+ strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE +".bmp");
								} catch (Exception e) {e.printStackTrace();}
							}
							table = new PdfPTable(new float[]{100});
							table.setSpacingBefore(15f);
							table.setWidthPercentage(100);
							cellule = new PdfCellule(table);
							if(img != null){
								img.scalePercent(75);
								cellule.Ajout(img);
								pdfDocument.newPage();
								pdfDocument.add(table);
							}
						}
					}
				}
				
			}
			
		} catch (DocumentException e) {e.printStackTrace();}
	}

	/** Chargement des articles, tailles, tarifs et quantités de la commande **/
	private void chargerDonneesCommandeTarif(){
		// Order matters. Articles build Article, ListArticle and lart. Sizes fill Taille and
		// IDTaille. Prices are matched through IDTaille. Quantities come last and overwrite
		// Taille, TarifNet and TauxRemise with the order's own values for the sizes ordered.
		chargerListeArticles();
		
		chargerGrilleTaille();
		
		chargerGrilleTarif();
		
		chargerGrilleQuantitePrix();
		
	}
	
	/** Adresses de la commande **/
	private PdfPTable getAdresseFacturation () {
		// One-column table of address lines for the billing address of the order's client.
		PdfPTable table = new PdfPTable(1);
		table.setSpacingBefore(5f);
		table.setWidthPercentage(100);
		
		PdfCellule cellule2 = new PdfCellule(table);

		// Looks up the address by client id and the header's billing address id. When ADR_RSOCIALE
		// is null, the client record's own company name and address lines are used instead, with a
		// blank line where the sign name would be.
		CLICLIENTADRESSE clicliadr = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT, objCommande._entete.ID_ADRESSE_FACTURATION);
		if(clicliadr!=null && clicliadr.ADR_RSOCIALE!=null){
			cellule2.setStyle(Font.BOLD);
			cellule2.setCouleurFond(Color.WHITE);
			cellule2.Ajout(scjChaine.Format(clicliadr.ADR_RSOCIALE, false));
			cellule2.setStyle(Font.NORMAL);
			cellule2.Ajout(scjChaine.Format(clicliadr.ADR_ENSEIGNE, false));
			cellule2.Ajout(scjChaine.Format(clicliadr.ADR_ADR1, false));
			cellule2.Ajout(scjChaine.Format(clicliadr.ADR_ADR2, false));
			cellule2.Ajout(scjChaine.Format(clicliadr.ADR_ADR3, false));
			// Last line: postcode, city and country name, where the country label comes from
			// PARPAYS for the address's country id.
			cellule2.Ajout(scjChaine.Format(clicliadr.ADR_CP, false) + " " + scjChaine.Format(clicliadr.ADR_VILLE, false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(clicliadr.ID_DOMAINE_PAYS, false)), false) + " ");
		}else{
			cellule2.setStyle(Font.BOLD); cellule2.setCouleurFond(Color.WHITE);cellule2.Ajout(objClient._informations.CLI_RSOCIALE);
			cellule2.setStyle(Font.NORMAL);cellule2.Ajout(" ");
			cellule2.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1, false));
			cellule2.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2, false));
			cellule2.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3, false));
			cellule2.Ajout(scjChaine.Format(objClient._informations.CLI_CP, false)+ " " + scjChaine.Format(objClient._informations.CLI_VILLE, false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))+ " ");	
		}
		return table;
	}
	/**
	 * Same layout as getAdresseFacturation, but for the header's delivery address id and with 4
	 * points of spacing before the table.
	 */
	private PdfPTable getAdresseLivraison () {
		PdfPTable table = new PdfPTable(1);
		table.setSpacingBefore(4f);
		table.setWidthPercentage(100);
		PdfCellule cellule2 = new PdfCellule(table);
		
		CLICLIENTADRESSE clicliadr = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT, objCommande._entete.ID_ADRESSE_LIVRAISON);
		if(clicliadr!=null && clicliadr.ADR_RSOCIALE!=null){
			cellule2.setStyle(Font.BOLD);
			cellule2.setCouleurFond(Color.WHITE);
			cellule2.Ajout(scjChaine.Format(clicliadr.ADR_RSOCIALE, false));
			cellule2.setStyle(Font.NORMAL);
			cellule2.Ajout(scjChaine.Format(clicliadr.ADR_ENSEIGNE, false));
			cellule2.Ajout(scjChaine.Format(clicliadr.ADR_ADR1, false));
			cellule2.Ajout(scjChaine.Format(clicliadr.ADR_ADR2, false));
			cellule2.Ajout(scjChaine.Format(clicliadr.ADR_ADR3, false));
			cellule2.Ajout(scjChaine.Format(clicliadr.ADR_CP, false) + " " + scjChaine.Format(clicliadr.ADR_VILLE, false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(clicliadr.ID_DOMAINE_PAYS, false)), false) + " ");
		}else{
			cellule2.setStyle(Font.BOLD); cellule2.setCouleurFond(Color.WHITE);cellule2.Ajout(objClient._informations.CLI_RSOCIALE);
			cellule2.setStyle(Font.NORMAL);cellule2.Ajout(" ");
			cellule2.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1, false));
			cellule2.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2, false));
			cellule2.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3, false));
			cellule2.Ajout(scjChaine.Format(objClient._informations.CLI_CP, false)+ " " + scjChaine.Format(objClient._informations.CLI_VILLE, false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))+ " ");	
		}
		return table;
	}

	/***** Utilitaires **********/
	private ArrayList<String> getListeAxe(){
		// Distinct axes in the order they first appear in Article. Because Article is sorted by
		// axis first, the result comes out sorted.
		ArrayList<String> liste = new ArrayList<String>();
		for (GrilleArticle grilleArticle : Article) {
			if(!liste.contains(grilleArticle.Axe)){
				liste.add(grilleArticle.Axe);
			}
		}
		return liste;
	}
	/**
	 * The size codes of the first row. listeGrille must be non-empty.
	 */
	private String[] getTaille (ArrayList<GrilleArticle> listeGrille){
		return listeGrille.get(0).Taille;
	}
	private HashMap<Integer, ArrayList<String>> getAllNet(ArrayList<GrilleArticle> listeGrille){
		GrilleArticle First = listeGrille.get(0);
		HashMap<Integer, ArrayList<String>> AllTaille = new HashMap<Integer, ArrayList<String>>();
		for (int i = 0; i < First.Taille.length; i++) {
			ArrayList<String> sPrix = new ArrayList<String>();
			for (GrilleArticle grilleArticle : listeGrille) {
				if(!sPrix.contains(grilleArticle.TarifNet[i])){
					sPrix.add(grilleArticle.TarifNet[i]);
				}
			}
			AllTaille.put(i, sPrix);
		}
		return AllTaille;
	}
	/**
	 * Distinct net prices over every ordered size of the model, in first-seen order.
	 */
	private ArrayList<String> getNetToutesTailles(ArrayList<GrilleArticle> listeGrille){
		ArrayList<String> lesTarifs = new ArrayList<String>();
		// Only size slots set on the first row are checked, and only rows with a quantity at that
		// size contribute. For example, a colour with no quantity at any size adds no price.
		for(int taille = 0; taille < listeGrille.get(0).Taille.length; taille ++) {
			if (listeGrille.get(0).Taille[taille] == null) continue;
			for (GrilleArticle aD : listeGrille)
				if (aD.Quantite[taille] != null && !lesTarifs.contains(aD.TarifNet[taille])) lesTarifs.add(aD.TarifNet[taille]);
		}
		// When no row has a quantity, the result is the distinct net prices at size index 0 across
		// all rows.
		if (lesTarifs.isEmpty()) return getAllNet(listeGrille).get(0);
		return lesTarifs;
	}
	/**
	 * For each size index, the distinct gross prices across the rows in first-seen order. The
	 * order-lines loop writes one detail line per entry.
	 */
	private HashMap<Integer, ArrayList<String>> getAllBrut(ArrayList<GrilleArticle> listeGrille){
		GrilleArticle First = listeGrille.get(0);
		HashMap<Integer, ArrayList<String>> AllTaille = new HashMap<Integer, ArrayList<String>>();
		for (int i = 0; i < First.Taille.length; i++) {
			ArrayList<String> sPrix = new ArrayList<String>();
			for (GrilleArticle grilleArticle : listeGrille) {
				if(!sPrix.contains(grilleArticle.TarifBrut[i])){
					sPrix.add(grilleArticle.TarifBrut[i]);
				}
			}
			AllTaille.put(i, sPrix);
		}
		return AllTaille;
	}
	/**
	 * For each size index, the distinct discount rates across the rows in first-seen order. The
	 * order-lines loop picks an entry by price position, falling back to the last one.
	 */
	private HashMap<Integer, ArrayList<String>> getAllRemise(ArrayList<GrilleArticle> listeGrille){
		GrilleArticle First = listeGrille.get(0);
		HashMap<Integer, ArrayList<String>> AllTaille = new HashMap<Integer, ArrayList<String>>();
		for (int i = 0; i < First.Taille.length; i++) {
			ArrayList<String> sRemise = new ArrayList<String>();
			for (GrilleArticle grilleArticle : listeGrille) {
				if(!sRemise.contains(grilleArticle.TauxRemise[i])){
					sRemise.add(grilleArticle.TauxRemise[i]);
				}
			}
			AllTaille.put(i, sRemise);
		}
		return AllTaille;
	}

	/**
	 * Distinct colour labels (Libelle) among the rows of the given axis and model code. Each row
	 * compared is logged.
	 */
	private ArrayList<String> getListeColoris (String Axe, String Modele){
		ArrayList<String> liste = new ArrayList<String>();
		for (GrilleArticle grilleArticle : Article) {
			Log.i("LISTE COLORIS","axe/modele:"+grilleArticle.Axe+"/"+grilleArticle.CodeModele+"::"+Axe+"/"+Modele);
			if(grilleArticle.Axe.equals(Axe)  && grilleArticle.CodeModele.equals(Modele)){
				if(!liste.contains(grilleArticle.Libelle))
					liste.add(grilleArticle.Libelle);
			}
		}
		return liste;
	}

	/**
	 * All rows of the given axis and model code, duplicates kept, in Article order.
	 */
	private ArrayList<GrilleArticle> getListeModeleColoris (String Axe, String Modele){
		ArrayList<GrilleArticle> liste = new ArrayList<GrilleArticle>();
		for (GrilleArticle grilleArticle : Article) {
			if(grilleArticle.Axe.equals(Axe) && grilleArticle.CodeModele.equals(Modele)){
				liste.add(grilleArticle);
			}
		}
		return liste;
	}

	// Une seule entrée : nombre de pièces de l'axe -> montant de l'axe
	private HashMap<Integer,Float> getMnt (String Axe){
		HashMap<Integer,Float> Montant = new HashMap<Integer,Float>();
		float montant = 0;
		int piece = 0;
		for (GrilleArticle grilleArticle : Article) {
			if(grilleArticle.Axe.equals(Axe)){
				piece += grilleArticle.nbpiece;
				montant += grilleArticle.montant;
			}
		}
		
		Montant.put(piece, montant);
		return Montant;
	}

	/***** Chargement des données de la commande **********/
	/*** Liste des articles **/
	private void chargerListeArticles(){
		// Models of the order, filtered by the session's society, the order id and the season.
		Cursor cMod = ARTMODELE.getListModeleCommandeByAxe(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE, objCommande._entete.ID_DOMAINE_SAISON);
		if(cMod!=null && cMod.getCount()>0){
			listeModele = new ArrayList<GrilleModele>();
			cMod.moveToFirst();
			
			int	_id = 0; 
			String CODE = ""; 
			String LIBELLE = ""; 
			String Axe = ""; 
			int Grille = 0;
			
			do{
				_id = cMod.getInt(cMod.getColumnIndex("_id"));
				CODE = cMod.getString(cMod.getColumnIndex("CODE_MODELE")); 
				LIBELLE = cMod.getString(cMod.getColumnIndex("MOD_LIBELLE_LONG")); 
				// A null axis becomes " ", the same as for article rows, so models and articles
				// with no axis still match in getListeColoris and getListeModeleColoris.
				if (cMod.getString(cMod.getColumnIndex("LIB_AXE")) == null) {
					Axe = " ";
				} else {
					Axe = cMod.getString(cMod.getColumnIndex("LIB_AXE"));
				}
				Grille = cMod.getInt(cMod.getColumnIndex("ID_DOMAINE_GRILLE"));
				GrilleModele grilleobj = (new GrilleModele(_id, CODE, LIBELLE, Axe, Grille));
				listeModele.add(grilleobj);
			}while (cMod.moveToNext());
		}
		if(cMod!=null) cMod.close();

		// bStatut is false for status "T" or "R", the same statuses for which Creer keeps an
		// existing file. It is passed to the article query.
		Boolean bStatut = true;
		if(objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R") ){
			bStatut = false;
		}

		Cursor cArt = ARTARTICLE.getListArticleCommandeByAxeFam(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE, objCommande._entete.ID_DOMAINE_DEPOT, objCommande._entete.ID_DOMAINE_SAISON, bStatut, true);
		// When the query returns no rows, Article and lart keep the values they already had.
		if(cArt.getCount()!=0){
			Article = new ArrayList<GrilleArticle>();
			cArt.moveToFirst();
			lart = "";
			int i = 0;
			
			do{
				GrilleArticle obgrille = new GrilleArticle();
				
				obgrille._id = cArt.getInt(cArt.getColumnIndex("_id"));
				obgrille.Ligne = cArt.getInt(cArt.getColumnIndex("ID_LIGNE"));
				obgrille.Grille = cArt.getInt(cArt.getColumnIndex("ID_DOMAINE_GRILLE"));
				obgrille.Modele = cArt.getInt(cArt.getColumnIndex("ID_MODELE"));
				obgrille.CodeModele = cArt.getString(cArt.getColumnIndex("CODE_MODELE"));
				obgrille.LibelleModele = cArt.getString(cArt.getColumnIndex("MOD_LIBELLE_LONG"));
				obgrille.Libelle = cArt.getString(cArt.getColumnIndex("ART_LIBELLE_COLORIS"));
				obgrille.LIG = cArt.getString(cArt.getColumnIndex("CODE_COLORIS"));
				obgrille.Code = cArt.getString(cArt.getColumnIndex("CODE_ARTICLE"));
				obgrille.Famille = cArt.getString(cArt.getColumnIndex("LIB_FAMILLE"));
				if (cArt.getString(cArt.getColumnIndex("LIB_AXE")) == null) {
					obgrille.Axe = " ";
				} else {
					obgrille.Axe = cArt.getString(cArt.getColumnIndex("LIB_AXE"));
				}
				obgrille.Axe2 = cArt.getString(cArt.getColumnIndex("LIB_AXE2"));
				// Built from the raw LIB_AXE, so a null axis gives the text "null" here, unlike
				// Axe, which becomes " ".
				obgrille.GroupPdf = cArt.getString(cArt.getColumnIndex("LIB_AXE"))
						+ cArt.getString(cArt.getColumnIndex("CODE_MODELE"))
						+ cArt.getString(cArt.getColumnIndex("CODE_COLORIS"));
				obgrille.isColis = cArt.getInt(cArt.getColumnIndex("ART_COLIS")) > 0;
				obgrille.Saison = objCommande._entete.ID_DOMAINE_SAISON;
				obgrille.pathImage = appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/" + cArt.getString(cArt.getColumnIndex("VIGNETTE"));
				obgrille.Delai = cArt.getLong(cArt.getColumnIndex("DET_DATE_DELAI"));
				obgrille.Variante = cArt.getString(cArt.getColumnIndex("LIBVAR"));
				
				lart += obgrille._id + ",";
				
				// i equals the current size of the list, so this appends.
				Article.add(i, obgrille);

				// Groups rows by _id. A second row with the same _id joins the existing list
				// instead of replacing it.
				if (ListArticle.containsKey(obgrille._id)) {
					ListArticle.get(obgrille._id).add(obgrille);
				} else {
					ArrayList<GrilleArticle> temp = new ArrayList<GrilleArticle>();
					temp.add(obgrille);
					ListArticle.put(obgrille._id, temp);
				}
				
				i++;
			}while(cArt.moveToNext());
			lart = lart.substring(0, lart.length()-1);
		}
		cArt.close();
	}

	/*** Grille des tailles **/
	private void chargerGrilleTaille(){
		// Size rows must come grouped by article and grid. The first row of a group goes into slot
		// 0 and each following row into the next slot. For example, rows (7, G, S), (7, G, M), (7,
		// G, L) give Taille [S, M, L], and IDTaille holds their ids in the same slots.
		Cursor cGrille = ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, true);
		if(cGrille!=null && cGrille.getCount()>0){
			cGrille.moveToFirst();
	
			int	_id = 0; 
			int Grille = 0; 
			String CODE = ""; 
			int TAT_ID = 0; 
			
			int idBack = 0;
			int grilleBack = 0;
			int idx = 0;
			
			do{
				_id = cGrille.getInt(cGrille.getColumnIndex("_id"));
				Grille = cGrille.getInt(cGrille.getColumnIndex("ID_DOMAINE_GRILLE"));
				CODE = cGrille.getString(cGrille.getColumnIndex("CODE_TAILLE")); 
				TAT_ID = cGrille.getInt(cGrille.getColumnIndex("domainetaille"));
				
				// même article et même grille que la ligne précédente : taille suivante
				if(_id == idBack && Grille == grilleBack){
					// Every _id the query returns is expected to be in ListArticle. All rows of
					// that id whose grid matches receive the size.
					List<GrilleArticle> listG = ListArticle.get(_id);
					
					for (GrilleArticle grilleArticle : listG) {
						if(Grille == grilleArticle.Grille){
							grilleArticle.Taille[idx] = CODE;
							grilleArticle.IDTaille[idx] = TAT_ID;
						}
					}
					
				}else{
					List<GrilleArticle> listG = ListArticle.get(_id);
					
					for (GrilleArticle grilleArticle : listG) {
						if(Grille == grilleArticle.Grille){
							grilleArticle.Taille[0] = CODE;
							grilleArticle.IDTaille[0] = TAT_ID;
						}
					}
					
					idBack = _id;
					grilleBack = Grille;
					idx = 0;
				}
				// After a group starts at slot 0, this makes the next row of the same group land
				// in slot 1.
				idx++;
			}while(cGrille.moveToNext());
		}
		cGrille.close();
	}

	/*** Grille des tarifs **/
	private void chargerGrilleTarif(){
		// Price rows are matched to sizes by IDTaille, not by position, so their order within an
		// article does not matter. The two branches apply the same update and differ only in
		// recording idBack and grilleBack.
		Cursor cArtilcle = ARTARTICLE.getGrilleTarifSpec(objCommande, lart);
		cArtilcle.moveToFirst();
		
		
		if(cArtilcle.getCount()>0){
			
			int	_id = 0; 
			int Grille = 0;
			String TAR_PU = ""; 
			String TAR_PVC = ""; 
			String ATS_PU = ""; 
			String ATS_REMISE = ""; 
			int TAILLE = 0;
			
			int idBack = 0;
			int grilleBack = 0;
			
			do{
				_id = cArtilcle.getInt(cArtilcle.getColumnIndex("_id"));
				Grille = cArtilcle.getInt(cArtilcle.getColumnIndex("ID_DOMAINE_GRILLE"));
				TAR_PU= cArtilcle.getString(cArtilcle.getColumnIndex("TAR_PU")); 
				TAR_PVC= cArtilcle.getString(cArtilcle.getColumnIndex("TAR_PVC")); 
				ATS_PU= cArtilcle.getString(cArtilcle.getColumnIndex("ATS_PU")); 
				ATS_REMISE= cArtilcle.getString(cArtilcle.getColumnIndex("ATS_REMISE")); 
				
				// sans prix spécifique, le prix net est le tarif diminué de la remise
				if(ATS_PU == null || ATS_PU.equals("0")){
					if(ATS_REMISE != null && TAR_PU!= null){
						float fRemise = Float.parseFloat(ATS_REMISE);
						Float fPu = Float.parseFloat(TAR_PU);
						fPu = fPu * (1.0f - (fRemise/100));
						// Written with String.valueOf, so a net price of 15 is stored as "15.0".
						ATS_PU = String.valueOf(fPu);
					}else{
						ATS_PU = TAR_PU;
					}
				}
				if(ATS_PU==null){
					ATS_PU = "0";
				}
					
				TAILLE = cArtilcle.getInt(cArtilcle.getColumnIndex("taille"));
	
				if(_id == idBack && Grille == grilleBack){
					List<GrilleArticle> listG = ListArticle.get(_id);
					
					for (GrilleArticle grilleArticle : listG) {
						if(Grille == grilleArticle.Grille){
							for (int i = 0; i < grilleArticle.IDTaille.length; i++) {
								if(grilleArticle.IDTaille[i] == TAILLE){
									// Gross price and PVC go through FormatDecimalDb, while the
									// net price and negotiated price keep the raw string.
									grilleArticle.TarifBrut[i] = scjNum.FormatDecimalDb(TAR_PU, false);
									grilleArticle.TarifNet[i] = ATS_PU;
									grilleArticle.Pvc[i] = scjNum.FormatDecimalDb(TAR_PVC, false);
									grilleArticle.PrixNegocie[i] = ATS_PU;
									grilleArticle.TauxRemise[i] = ATS_REMISE;
								}
							}
						}
					}
					
				}else{
					List<GrilleArticle> listG = ListArticle.get(_id);
					
					for (GrilleArticle grilleArticle : listG) {
						if(Grille == grilleArticle.Grille){
							for (int i = 0; i < grilleArticle.IDTaille.length; i++) {
								if(grilleArticle.IDTaille[i] == TAILLE){
									grilleArticle.TarifBrut[i] = scjNum.FormatDecimalDb(TAR_PU, false);
									grilleArticle.TarifNet[i] = ATS_PU;
									grilleArticle.Pvc[i] = scjNum.FormatDecimalDb(TAR_PVC, false);
									grilleArticle.PrixNegocie[i] = ATS_PU;
									grilleArticle.TauxRemise[i] = ATS_REMISE;
								}
							}
						}
					}
					
					idBack = _id;
					grilleBack = Grille;
				}
			}while(cArtilcle.moveToNext());
		}
		cArtilcle.close();
	}

	/*** Grille des quantités **/
	private void chargerGrilleQuantitePrix(){
		// Quantity rows also carry ID_LIGNE. This lets rows that share an _id but belong to
		// different order lines each receive their own quantities.
		Cursor cArt = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_COMMANDE, lart);

		cArt.moveToFirst();
		
		
		if(cArt.getCount()>0){
			
			int	_id = 0; 
			int Ligne = 0;
			int Grille = 0; 
			String TAT_LIBELLE = ""; 
			String DET_QUANTITE = ""; 
			String DET_PU = ""; 
			String DET_TAUX_REMISE = ""; 
			
			int TAILLE = 0;
			int idBack = 0;
			int grilleBack = 0;
			
			do{
				_id = cArt.getInt(cArt.getColumnIndex("_id"));
				Ligne = cArt.getInt(cArt.getColumnIndex("ID_LIGNE"));
				Grille = cArt.getInt(cArt.getColumnIndex("ID_DOMAINE_GRILLE"));
				
				TAT_LIBELLE= cArt.getString(cArt.getColumnIndex("CODE_TAILLE")); 
				DET_QUANTITE= cArt.getString(cArt.getColumnIndex("DET_QUANTITE")); 
				DET_PU = cArt.getString(cArt.getColumnIndex("DET_PU")); 
				DET_TAUX_REMISE= cArt.getString(cArt.getColumnIndex("DET_TAUX_REMISE")); 
				
				TAILLE = cArt.getInt(cArt.getColumnIndex("taille"));
				
	
				if(_id == idBack && Grille == grilleBack){
					List<GrilleArticle> listG = ListArticle.get(_id);
					
					for (GrilleArticle grilleArticle : listG) {
						if(grilleArticle.Ligne == Ligne && grilleArticle.Grille == Grille){
							for (int i = 0; i < grilleArticle.IDTaille.length; i++) {
								if(grilleArticle.IDTaille[i] == TAILLE){
									// The order's own size label, quantity, unit price and
									// discount replace the tariff values for that size.
									grilleArticle.Taille[i] = TAT_LIBELLE;
									grilleArticle.Quantite[i] = DET_QUANTITE;
									grilleArticle.TarifNet[i] = DET_PU;
									grilleArticle.TauxRemise[i] = DET_TAUX_REMISE;
									
									// Adds quantity × unit price to the row's amount. For example,
									// 3 × 12.5 adds 37.5.
									grilleArticle.montant += (Integer.valueOf(DET_QUANTITE) * Float.valueOf(grilleArticle.TarifNet[i]));
								}
							}
							// Pieces are added once per cursor row, after the size loop, whether
							// or not a size slot matched.
							if(DET_QUANTITE!=null)
								grilleArticle.nbpiece += Integer.valueOf(DET_QUANTITE);
						}
					}
					
				}else{
					
					List<GrilleArticle> listG = ListArticle.get(_id);
					
					for (GrilleArticle grilleArticle : listG) {
						if(grilleArticle.Ligne == Ligne && grilleArticle.Grille == Grille){
							for (int i = 0; i < grilleArticle.IDTaille.length; i++) {
								if(grilleArticle.IDTaille[i] == TAILLE){
									grilleArticle.Taille[i] = TAT_LIBELLE;
									grilleArticle.Quantite[i] = DET_QUANTITE;
									grilleArticle.TarifNet[i] = DET_PU;
									grilleArticle.TauxRemise[i] = DET_TAUX_REMISE;
									
									grilleArticle.montant += (Integer.valueOf(DET_QUANTITE) * Float.valueOf(grilleArticle.TarifNet[i]));
								}
							}

							if(DET_QUANTITE!=null)
								grilleArticle.nbpiece += Integer.valueOf(DET_QUANTITE);
						}
					}
					idBack = _id;
					grilleBack = Grille;
	
				}
			}while(cArt.moveToNext());
		}
		cArt.close();
	}
	
	
	/**
	 * One model of the order, holding its id, code, long label, axis (" " when the column is null)
	 * and grid id.
	 */
	public class GrilleModele{
		public int _id;
		public String CODE;
		public String LIBELLE;
		public String Axe;
		public int Grille;
		
		public GrilleModele () {}
		public GrilleModele (int _id, String CODE,String LIBELLE,String Axe,int Grille) {
			this._id = _id;
			this.CODE = CODE;
			this.LIBELLE = LIBELLE;
			this.Axe = Axe;
			this.Grille = Grille;
		}
	}
}
