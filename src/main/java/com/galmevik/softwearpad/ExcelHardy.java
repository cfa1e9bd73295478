/*
 * Builds an .xls sheet for one order with the jxl library and then opens it in an external viewer.
 * The constructor does all the work: it loads the client, calls genererFichierExcel, and then
 * either shows the file or just finishes the activity, depending on _fichierGenere. During
 * generation, chargerDonneesCommandeTarif fills the shared Article list and ListArticle map from
 * four cursors. chargerListeArticles must run first, because it creates both collections and
 * builds lart, the comma-separated id list that the other three queries filter on. Each article
 * becomes one sheet row with an image, per-size quantities, prices and row formulas, followed by
 * subtotal, discount and total rows.
 */
package com.galmevik.softwearpad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTARTICLELIBELLE;
import com.galmevik.extended.CDETYPEDATELIVRAISON;
import com.galmevik.extended.PARDEVISE;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.Pattern;
import jxl.format.VerticalAlignment;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * The lint suppression covers ListArticle, a HashMap keyed by Integer article ids.
 */
@SuppressLint("UseSparseArrays")
public class ExcelHardy {

	private scjActivity _activity;
	private COMMANDE _objCommande;
	private CLIENT _objClient;
	/**
	 * Set to true only after the workbook has been written and closed; the constructor reads it to
	 * choose between opening the file and finishing the activity.
	 */
	private boolean _fichierGenere=false;
	
	/* Traitement centré sur la sélection des articles d'une commande --> Fichier Excel */
	
	private int articleIndex=0;

	/**
	 * Comma-separated article ids (one entry per cursor row, so an id can repeat), passed as a
	 * filter to the size, tariff and quantity queries.
	 */
	private String lart="";
	private ArrayList<GrilleArticle>Article;  //les articles de la commande
	/**
	 * Several GrilleArticle entries can share one _id when the same article appears on several
	 * lines or grids; the loaders look entries up here by id and then match on grid (and line).
	 */
	private HashMap<Integer, ArrayList<GrilleArticle> > ListArticle=new HashMap<Integer, ArrayList<GrilleArticle> >();  // les articles de la commande, par identifiant

	
	/**
	 * All generation happens inside the constructor, so creating the object is enough; in both
	 * outcomes the activity ends up finished.
	 */
	public ExcelHardy(scjActivity activity,COMMANDE objCommande){
		
		_activity=activity;
		_objCommande=objCommande;
		
		//Chargement des caractéristiques du client
		_objClient=new CLIENT(objCommande._entete.ID_CLIENT.intValue());
		
		//Appel des méthodes de génération du fichier Excel
		genererFichierExcel(objCommande._entete.ID_COMMANDE+".xls");
		
		//Ouverture du fichier Excel en lecture
		if(_fichierGenere)
			afficherFichierExcel();
		else
			_activity.finish();
	}
	
	@SuppressWarnings("deprecation")
	private void genererFichierExcel(String nomFichier) {
		// Kept outside the try so the catch block can close a workbook that was opened but not yet
		// written.
		WritableWorkbook wb = null;
		try{
	
			// createWorkbook returns null on IOException; the next call then throws, the catch
			// logs it, and _fichierGenere stays false.
			wb = createWorkbook(nomFichier);
			
			// Création de la page du document
			WritableSheet sheet_1 = createSheet(wb,"Order: #" + _objCommande._entete.ID_COMMANDE,1);
			
			// Configuration de la police et des styles
		    Map<String, WritableCellFormat> styles = createStyles(wb);	
		    
		    // Column 2 (C) holds the article images; its width is reset from LargeurColonne at the
		    // end of generation.
		    sheet_1.setColumnView(2, 48);
		    
		    //Format des cellules numérique
		    WritableCellFormat floatFormat = new WritableCellFormat (new NumberFormat ("#0.00")); 
		    WritableCellFormat floatFormat2 = new WritableCellFormat (new NumberFormat ("#0"));

	        // WriteCellule Content
			Label label = new Label(3, //colonne
					   1, //ligne
					   "MAISON EXEMPLE");
			label.setCellFormat(styles.get("title"));
			sheet_1.addCell(label);  
			
			// Premier titre : ligne 6
			label = new Label(3,
					   6,
					   "Order " + _objCommande._entete.ID_COMMANDE);	
			label.setCellFormat(styles.get("sstitle"));
			sheet_1.addCell(label);
			
			// Deuxième titre : ligne 6
			label = new Label(5,
					   6,
					   "Client " + _objClient._informations.CODE_CLIENT + " - " + _objClient._informations.CLI_RSOCIALE);	
			label.setCellFormat(styles.get("sstitle"));
			sheet_1.addCell(label);
			
			// Titre du type de date de livraison : ligne 7
			String msgTypeTLV=CDETYPEDATELIVRAISON.getLibelleTypeDateLivraison(_objCommande._entete.ID_DOMAINE_TLV,appSession.getInstance().lang);
			// The delivery-date type label is written only when a label is found for the order's
			// TLV domain and session language.
			if(msgTypeTLV != null){
				label = new Label(5,
						   7,
						   msgTypeTLV);	
				label.setCellFormat(styles.get("sstitle"));
				sheet_1.addCell(label);
			}
			
			// Titre de la période : ligne 2
			label = new Label(3,
					   2,
					   "Dates");	
			label.setCellFormat(styles.get("sstitle"));
			sheet_1.addCell(label);
			String msgDateDebutLivraison = "";
			Log.i("DATE LIVRAISON DEBUT",":"+_objCommande._entete.CDE_DATE_LIVRAISON_DEBUT.toString());
			// A formatting failure is only printed, and the label then shows an empty date.
			try {
				msgDateDebutLivraison = scjDate.Format(_activity, _objCommande._entete.CDE_DATE_LIVRAISON_DEBUT.toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			label = new Label(3,
					   3,
					   "Start ship :"+msgDateDebutLivraison);	
			label.setCellFormat(styles.get("sstitle"));
			sheet_1.addCell(label);
			
			String msgDateFinLivraison="";
			try {
				msgDateFinLivraison = scjDate.Format(_activity,_objCommande._entete.CDE_DATE_LIVRAISON_FIN.toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			label = new Label(3,
					   4,
					   "Complete: "+msgDateFinLivraison);	
			label.setCellFormat(styles.get("sstitle"));
			sheet_1.addCell(label);
				
			
			
			
			Log.i("CELL","entete");	
			
			//-----------------TABLEAUX DANS L'EXCEL : ZONE DE REMPLISSAGE DES ARTICLES----------------------------
			
			String codeDevise=" ";
			String codeDevisePVC=" ";
			if(_objCommande._entete.ID_DOMAINE_DEVISE !=null){
				codeDevise=PARDEVISE.getCodeDevise(_objCommande._entete.ID_DOMAINE_DEVISE);
			}
			if(_objCommande._entete.ID_DOMAINE_DEVISE_PVC !=null){
				codeDevisePVC=PARDEVISE.getCodeDevise(_objCommande._entete.ID_DOMAINE_DEVISE_PVC.intValue());
			}
			
			
			
			// Header row: 4 descriptive columns, then "TU" and 30 shoe sizes (34 to 49 in half
			// steps, 35 counted once), then retail, gross and wholesale price, units and total.
			// That is 40 entries, written to columns 2 to 41. Size index i (0 to 30) sits at array
			// index i+4 and column i+6, so "TU" lands in column 6 (G) and "49" in column 36 (AK).
			String[] TabCaracteristiquesSecondaires =new String[]{
					_activity.getMsg("msgStyleImage"),
					_activity.getMsg("msgStyleName"),
					_activity.getMsg("msgStyleNumber"),
					_activity.getMsg("msgStyle"),
					"TU", "34", "35", "35.5", "36","36.5", "37", "37.5", "38","38.5", "39", "39.5", "40","40.5", "41", "41.5", "42","42.5", "43", "43.5", "44","44.5", "45", "45.5", "46","46.5", "47", "47.5", "48","48.5", "49",
					_activity.getMsg("msgRetailPrice")+codeDevisePVC,
					_activity.getMsg("msgPUBRUTExcel")+codeDevise,
					_activity.getMsg("msgWholeSale")+codeDevise,
					"Units",
					"Total"};
			//en-têtes des colonnes
			for (int i = 0; i < TabCaracteristiquesSecondaires.length; i++) {
				Label entCol = new Label(i+2, 9, TabCaracteristiquesSecondaires[i]);
				entCol.setCellFormat(styles.get("header"));
				sheet_1.addCell(entCol);
				}
			Log.i("Charger","Datas");
			// Must run before the row loop; it fills Article, ListArticle and the per-size arrays
			// read below.
			chargerDonneesCommandeTarif();
			Log.i("Charger","Datas OK");
			int LargeurBase=appSession.getInstance().paramGeneral.sectionExcel.intTailleBase;
			int LargeurColonne=appSession.getInstance().paramGeneral.sectionExcel.intTailleSortie;
			// Article stays null when the order has no lines; the loop is then skipped and the
			// summary rows are written directly under the header.
			if(Article !=null){
				if(Article.size()>0){
				
					Log.i("effectuer","tri");	

					// Sorting happens before numbering, so articleIndex (and the sheet row)
					// follows the sorted order.
					Collections.sort(Article, new sortSynthese("Saisie"));
					
					for(GrilleArticle objArticle : Article){
						// articleIndex is 1-based, so the first article goes to zero-based row 10,
						// which is Excel row 11, just under the header row.
						articleIndex++;
						
						//GESTION VISUEL
						
						//Ajout d'une image sur la 3ème colonne
					
						int taille=(int)(LargeurColonne*256*0.411f);
						WritableImage objWritableImage;
						if(new File(objArticle.pathImage).exists()){
							FileInputStream streamImage2 = new FileInputStream(objArticle.pathImage);
							Bitmap  bitMAPimg=BitmapFactory.decodeStream(streamImage2);
							streamImage2.close();
								// Only images no wider than LargeurBase shrink the row. A short
								// image scales by height/LargeurBase: with a LargeurBase of 200
								// and a height of 100, the height becomes 2104*0.5 = 1052.
								// Otherwise it scales by LargeurBase/width. Wider images keep the
								// full height.
								if(bitMAPimg.getWidth()<=LargeurBase){
								if(bitMAPimg.getHeight()<LargeurBase){
									taille=(int) (((float)bitMAPimg.getHeight()/LargeurBase)*taille);
								}
								else{
									
									taille=(int) (((float)LargeurBase/bitMAPimg.getWidth())*taille);
								}
								
							}
							ByteArrayOutputStream blob = new ByteArrayOutputStream();
							bitMAPimg.compress(Bitmap.CompressFormat.JPEG,100, blob);
							// The image is anchored in column C of the article row and spans one
							// cell.
							objWritableImage = new WritableImage(2, articleIndex+9, 1 , 1 , blob.toByteArray());
						}else{
							// Articles without a thumbnail file get the shared placeholder image
							// from the card's VIGNETTE folder, compressed at quality 60 instead of
							// 100.
							FileInputStream streamImage2 = new FileInputStream(appSession.getInstance().config.getProperty( "carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/no-photo3.jpg");
							Bitmap  bitMAPimg=BitmapFactory.decodeStream(streamImage2);
							streamImage2.close();
							ByteArrayOutputStream blob = new ByteArrayOutputStream();
							bitMAPimg.compress(Bitmap.CompressFormat.JPEG, 60, blob);
							objWritableImage = new WritableImage(2, articleIndex+9, 1 , 1 , blob.toByteArray());
							
						}
						sheet_1.setRowView(articleIndex+9, taille);					
						sheet_1.addImage(objWritableImage);
						//ajout axe
						Log.i("CELL","Axe");	
						sheet_1.addCell(new Label(3, articleIndex+9, objArticle.Axe));
						Log.i("CELL","Axe2");	
						sheet_1.addCell(new Label(4, articleIndex+9, objArticle.Axe2));
						//ajout libellé modèle + argument
						Log.i("CELL","libelle modele");	

						String argument = ARTARTICLELIBELLE.getArgument(objArticle._id);

						// A non-empty argument is appended after " / "; an empty one adds nothing.
						if(argument.length() > 0)argument=" / " + argument;
						sheet_1.addCell(new Label(5, articleIndex+9, objArticle.LibelleModele + " " +argument+"      "));	
										
						//ajout des quantîtes
					
						//TAILLE
						int intLastQuantiteIndex=0;
						Log.i("Nombre Taille Article","nb:"+objArticle.IDTaille.length);
						// Only positive size ids count; an article with exactly one such size is
						// treated as sold in a single size.
						int nbTailles=0;
						for(int intTaille:objArticle.IDTaille){
							Log.i("taille",":"+intTaille);
							if(intTaille > 0)nbTailles++;
						}
						
						// A single-size quantity is always written to column 6, the "TU" column,
						// whatever its size code.
						if(nbTailles==1){//cas unitaire
							sheet_1.addCell(new jxl.write.Number(6, articleIndex+9, scjNum.FormatDecimal(objArticle.Quantite[0],false)));
						}else{
							int cpttaille=0;
							// Walks the 31 size headers in order, and cpttaille moves on only when
							// the article's current size matches. The article's Taille entries
							// must therefore follow header order, with decimal commas turned into
							// dots: "36,5" matches "36.5". A size missing from the header stops
							// every later size of that article from being placed.
							for(int i=0; i<=30 ;i++){
								//mais par correspondances des TAILLES
								if(objArticle.Taille[cpttaille]!=null)
								if(TabCaracteristiquesSecondaires[i+4].equals(objArticle.Taille[cpttaille].replace(",", "."))){
									//store dERNIER I
									Log.i("CELL","quantite:"+TabCaracteristiquesSecondaires[i+4]+"-"+objArticle.Taille[cpttaille].replace(",", ".")+":"+objArticle.Quantite[cpttaille]);	
									
									jxl.write.Number num=new jxl.write.Number(i+6, articleIndex+9, scjNum.FormatDecimal(objArticle.Quantite[cpttaille],false));
									// Remembers the last size that has a positive quantity, so the
									// retail price below comes from that size; it stays 0 when
									// none is positive or the article has a single size.
									if(scjNum.FormatDecimal(objArticle.Quantite[cpttaille],false) >0) {
										intLastQuantiteIndex=cpttaille;
									}
									sheet_1.addCell(num);
									cpttaille++;
								}
								
								
							}
							
						}
						//Pvc 
						sheet_1.addCell(new jxl.write.Number(37, articleIndex+9, scjNum.FormatDecimal(objArticle.Pvc[intLastQuantiteIndex],false),floatFormat));
						
						//BRUT  0
						Log.i("CELL","BRUT");	
						// Gross and net prices always come from the first size slot, whichever
						// sizes carry quantities.
						sheet_1.addCell(new jxl.write.Number(38, articleIndex+9, scjNum.FormatDecimal(objArticle.TarifBrut[0],false),floatFormat));
						
						//NET  0
						sheet_1.addCell(new jxl.write.Number(39, articleIndex+9, scjNum.FormatDecimal(objArticle.TarifNet[0],false),floatFormat));
						Log.i("CELL","SOMME QTE");	
						//SOMME(G11:AK11)
						Formula forQTE = new Formula(40,articleIndex+9,"SOMME(G"+(articleIndex+8+2)+":AK"+(articleIndex+8+2)+")",floatFormat2);
						sheet_1.addCell(forQTE);
						Log.i("CELL","MULTI QTE*MNT");	
						// Row total in column 41 (AP): AN (net/wholesale price, column 39) times
						// AO (units); for example, row 11 gives (AN11*AO11).
						forQTE = new Formula(41,articleIndex+9,"(AN"+(articleIndex+8+2)+"*AO"+(articleIndex+8+2)+")",floatFormat);
						sheet_1.addCell(forQTE);
						
					}
					
				}
				
			}
			
			//sous total
			Log.i("CELL","subtotal");	
			// Summary rows start one row below the last article: subtotal at articleIndex+11,
			// discount at +12, total at +13 (zero-based).
			sheet_1.addCell(new Label(40, articleIndex+11, "Subtotal"));
			Log.i("CELL","subtotal somme");	
			
			
			String subtotal="";
			Formula forQTE;
			// Adds one term per article row, built from columns AM (gross price, column 38) and AO
			// (units). With two articles it reads "(AM11*AO11) +(AM12*AO12) +" before the trim
			// below.
			for(int i=1;i<=articleIndex;i++){
					subtotal+="(AM"+(10+i)+"*AO"+(10+i)+") +";
			}
			// Drops the trailing "+". With no articles the string is empty and the subtotal is 0.
			subtotal=subtotal.length()>0 ? subtotal.substring(0, subtotal.length()-1) : "0";
			forQTE = new Formula(41,articleIndex+11,subtotal,floatFormat);
			sheet_1.addCell(forQTE);
		
			
			//frais envoi
			Log.i("CELL","frais envoi");	
			label = new Label(40,
					   articleIndex+12,
					  _activity.getMsg("msgRemiseExcel"));	
					label.setCellFormat(styles.get("sstitle"));
					sheet_1.addCell(label);
		
			//total
			Log.i("CELL","total");	
			Label TotCol = new Label(40, articleIndex+13, "Total:");
				TotCol.setCellFormat(styles.get("title"));
				sheet_1.addCell(TotCol);
			//sous total - total
			Log.i("CELL","shipping valeur");	
					// In Excel numbering the subtotal is row articleIndex+12 and the total is row
					// articleIndex+14, so this row shows subtotal minus total. With 3 articles it
					// is (AP15-AP17) in row 16.
					forQTE = new Formula(41,articleIndex+12,"(AP"+((articleIndex+11+1))+"-AP"+((articleIndex+11+3))+")",floatFormat);
					sheet_1.addCell(forQTE);
			Log.i("CELL","total formule");	
					// Sums the AP row totals from row 11 down to the last article row; with 3
					// articles this is SOMME(AP11:AP13).
					forQTE = new Formula(41,articleIndex+13,"SOMME(AP"+11+":AP"+((articleIndex+8+2))+")",floatFormat);
					sheet_1.addCell(forQTE);
			
					
			//optimisation de lallage des colonnes
			for (int i = 0; i < 41; i++) {
					if(i!=2){
						CellView cv = sheet_1.getColumnView(i) ;
						cv.setAutosize(true) ;  //i 0 oblige d le faire sinon pour la première colonne jxl ne prendra pas en compte le redimensionnement automatique 
						sheet_1.setColumnView(i, cv) ; 
					}
					else{
						CellView cv = sheet_1.getColumnView(i) ;
						CellView cv2 = sheet_1.getColumnView(articleIndex) ;
						cv.setSize(LargeurColonne*256) ;
						sheet_1.setColumnView(i, cv) ; 
					}
				
			}
			// Enregistrement du fichier Excel
			
			Log.i("WORKBOOK","ECRITURE");
			// The flag is set only after write and close both succeed, so any failure before this
			// point leaves the activity to be finished without a viewer.
			wb.write();
			Log.i("WORKBOOK","FERMETURE");
			wb.close();
			_fichierGenere=true;
			Log.i("SHEET","OK");

			
		} catch(Exception e){
			// Every exception raised during generation ends here, including those from the data
			// loaders and image decoding; no partial file is opened.
			Log.i("ERREUR", "GENERATION EXCEL:" + e.getMessage()+"/"+e.getStackTrace());
			if(wb != null && !_fichierGenere){
				try {
					wb.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		
	}
	
	private void afficherFichierExcel() {
		
		Log.i("Affichier","Fichier Excel");
		// Création de l'objet
		File file = new File(appSession.getInstance().config.getProperty( "carte_sd") + "TRAVAIL/" + _objCommande._entete.ID_COMMANDE + ".xls");
		
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		
		// Hands the file to whatever app handles the Excel MIME type.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
		
		_activity.startActivity(intent);    
		
		// Result code 1 tells the calling activity that a file was produced, and the activity
		// closes right after launching the viewer.
		_activity.setResult(1);
		_activity.finish();
	}
	
	// Méthode permettant de récuperer l'objet workbook
	public WritableWorkbook createWorkbook(String path){
		
		WorkbookSettings ws = new WorkbookSettings();
		// Buffers cell data in a temporary file while writing rather than in memory.
		ws.setUseTemporaryFileDuringWrite(true);
		ws.setWriteAccess("something");
		
		WritableWorkbook w = null;
		// Files are written under the configured storage root, in its TRAVAIL folder.
		File f =  new File(appSession.getInstance().config.getProperty("carte_sd")+"TRAVAIL",path);
		
		try {
			w = Workbook.createWorkbook(f, ws);
		} catch (IOException e) {
			Log.i("ERREUR", "CREATION WORKBOOK");
			// Callers receive null instead of an exception when the file cannot be created.
			w = null;
		}
		
		return w;
		
	}
	
	public WritableSheet createSheet(WritableWorkbook w,String Name, int index) {
		
		return w.createSheet(Name,index);
		
	}
	
	
	/**
	 * The order matters: sizes fill each article's size arrays, the tariff loader matches prices
	 * by those size ids, and the quantity loader overwrites net and retail prices with the order's
	 * own line values.
	 */
	private void chargerDonneesCommandeTarif(){
		chargerListeArticles();
		chargerGrilleTaille();
		chargerGrilleTarif();
		chargerGrilleQuantitePrix();
	}
	
	@SuppressWarnings("static-access")
	private void chargerListeArticles(){
		Boolean isSaisieEnCours=true;
		
		// Orders with status T or R are read as no longer being entered; the flag is passed to the
		// article query.
		if (_objCommande._entete.CDE_STATUT.equals("T") || _objCommande._entete.CDE_STATUT.equals("R"))
			isSaisieEnCours=false;
		
		Cursor listArticleCommandeByAxeFam = ARTARTICLE.getListArticleCommandeByAxeFam(appSession.getInstance().societe,_objCommande._entete.ID_COMMANDE.intValue(), _objCommande._entete.ID_DOMAINE_DEPOT.intValue(), _objCommande._entete.ID_DOMAINE_SAISON.intValue(),
				isSaisieEnCours.booleanValue(),true);
		
		int nbLignes=listArticleCommandeByAxeFam.getCount();
		// On an empty cursor, Article stays null and lart stays empty.
		if(nbLignes==0)listArticleCommandeByAxeFam.close();
		if(nbLignes!=0){
			 Article=new ArrayList<GrilleArticle>();	 
			 listArticleCommandeByAxeFam.moveToFirst();
			 lart="";
			 int compteur=0;
			do{ 
				GrilleArticle a=new GrilleArticle();		
			
				a._id=listArticleCommandeByAxeFam.getInt(listArticleCommandeByAxeFam.getColumnIndex("_id"));
				a.Ligne=listArticleCommandeByAxeFam.getInt(listArticleCommandeByAxeFam.getColumnIndex("ID_LIGNE"));
				a.Grille =listArticleCommandeByAxeFam.getInt(listArticleCommandeByAxeFam.getColumnIndex("ID_DOMAINE_GRILLE"));
				a.Modele = listArticleCommandeByAxeFam.getInt(listArticleCommandeByAxeFam.getColumnIndex("ID_MODELE"));
				a.CodeModele=listArticleCommandeByAxeFam.getString(listArticleCommandeByAxeFam.getColumnIndex("CODE_MODELE"));
				a.LibelleModele=listArticleCommandeByAxeFam.getString(listArticleCommandeByAxeFam.getColumnIndex("MOD_LIBELLE_LONG"));
				a.Libelle=listArticleCommandeByAxeFam.getString(listArticleCommandeByAxeFam.getColumnIndex("ART_LIBELLE_LONG"));
				a.LIG=listArticleCommandeByAxeFam.getString(listArticleCommandeByAxeFam.getColumnIndex("ART_LIBELLE_COLORIS"));
				a.Code=listArticleCommandeByAxeFam.getString(listArticleCommandeByAxeFam.getColumnIndex("CODE_ARTICLE"));
				a.Famille=listArticleCommandeByAxeFam.getString(listArticleCommandeByAxeFam.getColumnIndex("LIB_FAMILLE"));
				a.Axe=listArticleCommandeByAxeFam.getString(listArticleCommandeByAxeFam.getColumnIndex("LIB_AXE"));
				a.Axe2=listArticleCommandeByAxeFam.getString(listArticleCommandeByAxeFam.getColumnIndex("LIB_AXE2"));
				a.isColis=listArticleCommandeByAxeFam.getInt(listArticleCommandeByAxeFam.getColumnIndex("ART_COLIS")) > 0;
				a.Saison=_objCommande._entete.ID_DOMAINE_SAISON;
				a.pathImage=appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/" + listArticleCommandeByAxeFam.getString(listArticleCommandeByAxeFam.getColumnIndex("VIGNETTE"));
				a.Delai=listArticleCommandeByAxeFam.getLong(listArticleCommandeByAxeFam.getColumnIndex("DET_DATE_DELAI"));
				a.Variante=listArticleCommandeByAxeFam.getString(listArticleCommandeByAxeFam.getColumnIndex("LIBVAR"));
				// Builds the id list with a trailing comma, such as "12,15,", which is trimmed to
				// "12,15" after the loop.
				lart+=a._id+",";
				
				Article.add(compteur,a);							
				compteur++;
				if(ListArticle.containsKey(a._id))ListArticle.get(a._id).add(a);
				else{
					ArrayList<GrilleArticle>t=new ArrayList<GrilleArticle>();
					t.add(a);
					ListArticle.put(a._id, t);
				}		 
			 }while(listArticleCommandeByAxeFam.moveToNext());
		
			 listArticleCommandeByAxeFam.close();
			//###################### on effeace le in: virgule de fin ######################
			lart=lart.substring(0, lart.length()-1);
			
		}  
		
	}
	
	
	
	//charge le tableau qui comporte les différentes tailles par article et par grille
	private void chargerGrilleTaille(){
			
			// The three remaining loaders run even when no article was loaded, in which case they
			// receive an empty lart.
			Cursor grilleTaille = ARTARTICLE.getGrilleTaille(_objCommande._entete.ID_SOCIETE, lart, _objCommande._entete.ID_DOMAINE_SAISON,true);
			int id;
			String taille;
			int domaineTaille;
			int intidentifiant= 0;
			int intGrille= 0;
			int intpositionTaille=0;

			
			if(grilleTaille!=null)if(grilleTaille.getCount()>0){
				Log.i("Taille","nb taille:"+grilleTaille.getCount());
				grilleTaille.moveToFirst();
				do{
					//récupération des attributs libres
					id=grilleTaille.getInt(grilleTaille.getColumnIndex("_id"));
					int grille =grilleTaille.getInt(grilleTaille.getColumnIndex("ID_DOMAINE_GRILLE"));
					taille =grilleTaille.getString(grilleTaille.getColumnIndex("CODE_TAILLE"));
					domaineTaille =grilleTaille.getInt(grilleTaille.getColumnIndex("domainetaille"));
					
					Log.i("Boucle","debug velues:"+id+"/"+grille+"/"+taille+"/"+domaineTaille);
					// Rows must arrive grouped by article and grid. A new (id, grid) pair writes
					// slot 0, and each further row of the same pair takes the next slot. Rows
					// (5,A,36), (5,A,37), (5,B,40) fill A's slots 0 and 1 and B's slot 0.
					if(id !=intidentifiant || grille !=intGrille){
						Log.i("ListArticle/ListeGrille",":"+ListArticle.size());
						// Every GrilleArticle with this id and grid receives the size; an id
						// absent from ListArticle makes get return null and the loop throw.
						for(GrilleArticle l:ListArticle.get(id)){ 									
							if(grille==l.Grille){
								l.Taille[0]=taille;
								l.IDTaille[0]=domaineTaille;
				
							}
						}
					intpositionTaille=0;
					}else{//0 1 2 3
						Log.i("MEME ARTICLE","MEME GRILLE");
						for(GrilleArticle l:ListArticle.get(id)){ 
							if(grille==l.Grille){
								
								l.Taille[intpositionTaille]=taille;
								l.IDTaille[intpositionTaille]=domaineTaille;
							
							}
						}
					}
					intGrille=grille;
					intidentifiant=id;
					intpositionTaille++;
			
					
				 }while(grilleTaille.moveToNext());
			}
			grilleTaille.close();
			
			
	}
//This method loads the tariff grids of the order articles
	private void chargerGrilleTarif(){
	
		
		String netPrice;
		String bruteprice;
		String Pvc;
		String rate;
		
		int id,grille,tailleID;
		
		// The order's PVC tariff domain and currency are used when set; a zero (or a null
		// currency) falls back to the client's values.
		int idDomainePVC = _objCommande._entete.ID_DOMAINE_TARIF_PVC;
		int idDevisePVC = _objCommande._entete.ID_DOMAINE_DEVISE_PVC != null ? _objCommande._entete.ID_DOMAINE_DEVISE_PVC.intValue() : 0;
		
		Log.i("COMMANDE","ID_DOMAINE_PVC");	
		if(_objCommande._entete.ID_DOMAINE_TARIF_PVC.intValue()==0){
			idDomainePVC = _objClient._informations.ID_DOMAINE_TARIF_PVC;
			Log.i("CLIENT","ID_DOMAINE_PVC");	
			
		}
		if(idDevisePVC==0){
			
			idDevisePVC = _objClient._informations.ID_DOMAINE_DEVISE_PVC;
			Log.i("CLIENT","ID_DOMAINE_DEVISE_PVC");	
		}
	
		Cursor grilleTarifSpec = ARTARTICLE.getGrilleTarifSpec(_objCommande, lart, idDomainePVC, idDevisePVC);
		grilleTarifSpec.moveToFirst();

		//Remplissage par articles/grilles/tarifs
		
		if(grilleTarifSpec.getCount() > 0){
		
			int aid = 0;
			int grilleID = 0;
			
			do{
				//Récupération des données
				id=grilleTarifSpec.getInt(grilleTarifSpec.getColumnIndex("_id"));
				grille=grilleTarifSpec.getInt(grilleTarifSpec.getColumnIndex("ID_DOMAINE_GRILLE"));
				bruteprice=grilleTarifSpec.getString(grilleTarifSpec.getColumnIndex("TAR_PU"));
				Pvc=grilleTarifSpec.getString(grilleTarifSpec.getColumnIndex("TAR_PVC"));
				netPrice=grilleTarifSpec.getString(grilleTarifSpec.getColumnIndex("ATS_PU"));
				rate=grilleTarifSpec.getString(grilleTarifSpec.getColumnIndex("ATS_REMISE"));
				
				//Sans prix net : calcul à partir du brut et du taux de remise
				if(netPrice==null || netPrice.equals("0"))
				if(rate!=null && bruteprice!=null){
					// When no net price is given, it is derived from gross and discount rate: a
					// gross of 50 with a rate of 20 gives 50*(1-0.2) = 40.0. Without both values,
					// the net price is the gross price.
					Float fRate=Float.parseFloat(rate);
					Float fBrut=Float.parseFloat(bruteprice);
					netPrice=fBrut*(1-(fRate/100))+"";
				}else{
					netPrice=bruteprice;
				}
			
				tailleID=grilleTarifSpec.getInt(grilleTarifSpec.getColumnIndex("taille"));
				
				//Si nouvel article ou nouvelle grille
				if(id !=aid || grille !=grilleID ){
					
					// Prices are stored in the slot whose size id equals the row's size id, so
					// chargerGrilleTaille must already have filled IDTaille.
					for(GrilleArticle la:ListArticle.get(id)){ 
						//Déterminer la ligne choisie
						if(grille==la.Grille){
							//Remplissage du tarif qui correspond à l'id taille				
							for(int i=0;i<la.IDTaille.length;i++){
								if(la.IDTaille[i]==tailleID){
									//Remplissage des tarifs
									la.TarifBrut[i]=scjNum.FormatDecimalDb(bruteprice,false);
									la.TarifNet[i]=scjNum.FormatDecimalDb(netPrice,false);
									la.Pvc[i]=scjNum.FormatDecimalDb(Pvc,false);
									//Negociation tarif NET
									la.PrixNegocie[i]=netPrice;
									la.TauxRemise[i]=rate;
								}
							}
						}
					}
				
				}else{//Si même article et même grille
					// For a repeated article and grid, the same per-size assignment runs as for a
					// new pair.
					for(GrilleArticle la:ListArticle.get(id)){ 
						if(grille==la.Grille){							
							for(int i=0;i<la.IDTaille.length;i++){
									if(la.IDTaille[i]==tailleID){
										la.TarifBrut[i]=scjNum.FormatDecimalDb(bruteprice,false);
										la.TarifNet[i]=scjNum.FormatDecimalDb(netPrice,false);
										la.Pvc[i]=scjNum.FormatDecimalDb(Pvc,false);
										la.PrixNegocie[i]=netPrice;
										la.TauxRemise[i]=rate;
									}
								}
						}
					}
				}
		
				grilleID=grille;
				aid=id;
				
			}while(grilleTarifSpec.moveToNext());
			
		}
		
		grilleTarifSpec.close();

	}
	
	//This method loads the quantities and prices of the order lines
	private void chargerGrilleQuantitePrix(){
	
			int tailleID,grille;
			String taille;
			String quantite;
			String netPrice;
			int id;
			int ligne = 0;
			String puPvc=null;
			String tauxRemise = null;
			
				
			
			Cursor grilleQuantite = ARTARTICLE.getGrilleQuantite(_objCommande._entete.ID_SOCIETE, _objCommande._entete.ID_COMMANDE, lart);
			
			grilleQuantite.moveToFirst();
			if(grilleQuantite.getCount()>0){
				int aid=0;
				int grilleID=0;
				
				do{
					id=grilleQuantite.getInt(grilleQuantite.getColumnIndex("_id"));
					ligne=grilleQuantite.getInt(grilleQuantite.getColumnIndex("ID_LIGNE"));
					grille=grilleQuantite.getInt(grilleQuantite.getColumnIndex("ID_DOMAINE_GRILLE"));
					taille=grilleQuantite.getString(grilleQuantite.getColumnIndex("CODE_TAILLE"));
					quantite=grilleQuantite.getString(grilleQuantite.getColumnIndex("DET_QUANTITE"));
					netPrice=grilleQuantite.getString(grilleQuantite.getColumnIndex("DET_PU"));
					puPvc=grilleQuantite.getString(grilleQuantite.getColumnIndex("DET_PUPVC"));
					tauxRemise=grilleQuantite.getString(grilleQuantite.getColumnIndex("DET_TAUX_REMISE"));
					tailleID=grilleQuantite.getInt(grilleQuantite.getColumnIndex("taille"));
					
					// Matching uses the order line as well as the article and grid, so the same
					// article on two lines keeps separate quantities.
					if(id==aid && grille==grilleID){
						for(GrilleArticle l:ListArticle.get(id)){ 
							
							if(l.Ligne==ligne && l.Grille==grille){
								
								for(int i=0;i<l.IDTaille.length;i++){
									//Parcours pour trouver le taille correspond dans la grille
									if(l.IDTaille[i]==tailleID){
										l.Taille[i]=taille;
										l.Quantite[i]=quantite;
										l.TarifNet[i]=scjNum.FormatDecimalDb(netPrice,false);
										l.Pvc[i]=scjNum.FormatDecimalDb(puPvc);
										l.TauxRemise[i]=tauxRemise;
										// montant accumulates quantity times net price across
										// sizes. Quantity must parse as a whole number:
										// Integer.valueOf throws otherwise, and the exception
										// reaches the catch in genererFichierExcel.
										if(quantite!=null && netPrice!=null)
											l.montant+=Integer.valueOf(quantite)*Float.valueOf(netPrice);
									}
							}
								// nbpiece grows once per matching cursor row, outside the size
								// loop, so it totals the units over all sizes of the line.
								if(quantite!=null)
									l.nbpiece+=Integer.valueOf(quantite);
							
						}	
					}
					}else{
						// Same per-size update as above for the first row of a new article and
						// grid pair.
						for(GrilleArticle l:ListArticle.get(id)){ 
							if(l.Ligne==ligne && l.Grille==grille){
								
								for(int i=0;i<l.IDTaille.length;i++){
									//Parcours pour trouver le taille correspond dans la grille
									if(l.IDTaille[i]==tailleID){
										l.Taille[i]=taille;
										l.Quantite[i]=quantite;
										l.TarifNet[i]=scjNum.FormatDecimalDb(netPrice,false);
										l.Pvc[i]=scjNum.FormatDecimalDb(puPvc,false);
										l.TauxRemise[i]=tauxRemise;
										if(quantite!=null && netPrice!=null)
											l.montant+=Integer.valueOf(quantite)*Float.valueOf(netPrice);
									}
							}
								if(quantite!=null)
									l.nbpiece+=Integer.valueOf(quantite);
							
						}	
						}
					}	
				
					aid=id;
					grilleID=grille;
			}while(grilleQuantite.moveToNext());
			
			
			}
			// The cursor is closed whether or not it had rows.
			grilleQuantite.close();
			
	}
	
	/** Format Excel**/
	private static Map<String, WritableCellFormat> createStyles(WritableWorkbook wb) throws WriteException
	{
		// Cette variable servira lors du renvoie de la valeur de la méthode
	    Map<String, WritableCellFormat> styles = new HashMap<String, WritableCellFormat>();

	    // Style des titres
	    WritableFont font = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
	    // "title" style: Arial 14 bold, left aligned; used for the company name and the total
	    // label.
	    WritableCellFormat cellFormat = new WritableCellFormat(font);
	    cellFormat.setAlignment(Alignment.LEFT);
	    styles.put("title", cellFormat);     
	        
	    // Police, taill et style
	    font = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD);
	    // Initialise le style
	    cellFormat = new WritableCellFormat(font);
	    cellFormat.setAlignment(Alignment.LEFT);
	    styles.put("sstitle", cellFormat);
	    
	    
	    // "header" style: white Arial 11 bold on solid 50% grey, centred; used for the column
	    // header row.
	    font = new WritableFont(WritableFont.ARIAL, 11, WritableFont.BOLD);
	    font.setColour(Colour.WHITE);
	    // Initialise le style
	    cellFormat = new WritableCellFormat(font);
	    // Sert a definir le motif de remplissage de la cellule ici le motif est plein
	    cellFormat.setBackground(Colour.GRAY_50, Pattern.SOLID);
	    cellFormat.setAlignment(Alignment.CENTRE);
	    styles.put("header", cellFormat);
	    
	    // Police, taill et style
	    font = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD);
	    font.setColour(Colour.BLACK);
	    // Initialise le style
	    cellFormat = new WritableCellFormat(font);
	    // "cell" style: Arial 10 black on white, vertically centred.
	    cellFormat.setBackground(Colour.WHITE);
	    cellFormat.setAlignment(Alignment.LEFT);
	    cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
	    styles.put("cell", cellFormat);		// Le style de la cellule est ajoute au contenu du tableau

	    
	    // Même style sur fond gris
	    font = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD);
	    font.setColour(Colour.BLACK);
	    // Initialise le style
	    cellFormat = new WritableCellFormat(font);
	    // "cellGrey" style: the same as "cell", but on 25% grey.
	    cellFormat.setBackground(Colour.GRAY_25);
	    cellFormat.setAlignment(Alignment.LEFT);
	    cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
	    styles.put("cellGrey", cellFormat);		// Le style de la cellule est ajoute au contenu du tableau

	    

	    // Le tableau des styles existants est renvoye par la methode
	    return styles;
	    
	}
}
