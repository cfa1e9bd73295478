/*
 * Builds an .xls workbook for one customer order with the jxl library, then hands the file to an
 * external viewer. The constructor runs genererFichierExcel, which creates the workbook, its two
 * sheets and the order header. It then calls chargerDonneesCommandeTarif, which fills the Article
 * list and the ListArticle map from four queries run in a fixed order: articles, size grids,
 * tariffs, then order quantities. Each later query enriches the GrilleArticle objects made by the
 * first one, found through ListArticle by article id and matched by grid, line and size id. The
 * main sheet gets one row per article with an image, size columns and price formulas, and the
 * detail sheet gets one row per ordered size with an optional CODE_128 barcode.
 */
package com.galmevik.softwearpad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTARTICLELIBELLE;
import com.galmevik.extended.PARDEVISE;
import com.galmevik.extended.SOCSOCIETE;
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
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import jxl.CellReferenceHelper;
import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Alignment;
import jxl.write.Colour;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.Pattern;
import jxl.write.VerticalAlignment;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * Holds the order, its client and the per-article grids built during one generation. State is
 * filled by the constructor's single call chain, so the loading methods and the sheet writers
 * share it through fields rather than parameters.
 */
@SuppressLint("UseSparseArrays")
public class ExcelMephisto
{
	/**
	 * Opaque ARGB colours used by encodeAsBitmap for the light and dark modules of a barcode.
	 */
	private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    private scjActivity _activity;
    private CLIENT _objClient;
    private COMMANDE _objCommande;
    /**
     * Distinct size codes in first-seen order, filled by chargerGrilleTaille; its size decides how
     * many size columns the main sheet gets and where every column after them falls.
     */
    private ArrayList<String> titleTaille;
    /**
     * One entry per cursor row of the article query; stays null when that query returns nothing,
     * which makes genererFichierExcel skip all article rows.
     */
    private ArrayList<GrilleArticle> Article;
    /**
     * Comma-separated article ids, such as "12,15,12", passed to the size, tariff and quantity
     * queries; duplicates are kept.
     */
    private String lart = "";//STOCKE LA LISTE DES ID ARTICLES (POUR RECHERCHE SQL)
    /**
     * Groups the GrilleArticle objects by article id, because one id can come back on several
     * lines or grids; the later loaders look entries up here and then filter by grid and line.
     */
    private HashMap<Integer, ArrayList<GrilleArticle>> ListArticle = new HashMap<Integer, ArrayList<GrilleArticle>>();
    /**
     * 1-based index of the article being written; sheet row is articleRow + 9, so the first
     * article lands on row 10, just below the header row 9.
     */
    private int articleRow = 0;
    /**
     * Set to true only after workbook.write and close succeed; the constructor reads it to choose
     * between opening the file and finishing the activity.
     */
    private boolean _fichierGenere = false;
    /**
     * Runs the whole export synchronously: the file is named after the order id, so order 4711
     * gives "4711.xls". In both outcomes the calling activity is finished, either by
     * afficherFichierExcel after launching the viewer or directly here.
     */
    public ExcelMephisto(scjActivity activity, COMMANDE objCommande) {
        _activity = activity;
        _objCommande = objCommande;
        _objClient = new CLIENT(objCommande._entete.ID_CLIENT);
        String nomFichier = objCommande._entete.ID_COMMANDE + ".xls";
        genererFichierExcel(nomFichier);
        if (_fichierGenere)
            afficherFichierExcel();
        else
            _activity.finish();
    }
    /**
     * Writes only the header row (row 0) of the detail sheet; the data rows are added later by
     * genererFichierExcel, in the same column order: barcode image, gencod, code, label, size,
     * quantity, net unit price, PVC.
     */
    @SuppressWarnings("deprecation")
	private void chargerOngletDetail(WritableSheet sheet, Map<String, WritableCellFormat> cf) {
		String codedeviseTarif = " ";
		String codedeviseTarifPvc = " ";

  
		// A missing currency domain gives a single space, so the headers read "( )" instead of
		// failing on a null sigle.
		codedeviseTarif = (_objCommande._entete.ID_DOMAINE_DEVISE==null ? " ": PARDEVISE.getSigle(_objCommande._entete.ID_DOMAINE_DEVISE));
		codedeviseTarifPvc=(_objCommande._entete.ID_DOMAINE_DEVISE_PVC==null? " ":PARDEVISE.getSigle(_objCommande._entete.ID_DOMAINE_DEVISE_PVC));

		// Eight header texts, one per detail column 0 to 7; the unit price and PVC headers carry
		// their currency sigle in parentheses.
		String[] header = {"EAN","Num\u0413\u00a9ro EAN",_activity.getMsg("msgCodeArticle"), _activity.getMsg("msgDesArticle"),"Taille", _activity.getMsg("msgQuantite"),_activity.getMsg("msgPUNETPdf") + " (" + codedeviseTarif + ")",
				_activity.getMsg("msgPVC") + " (" + codedeviseTarifPvc+ ")"};
		
		for (int i = 0; i < header.length; i++) {
			Label label = new Label(i, 0, header[i]);
			label.setCellFormat(cf.get("header"));
			// A failing cell is only printed and the loop goes on, so one bad header does not stop
			// the remaining ones.
			try {
				sheet.addCell(label);
			} catch (RowsExceededException e) {
				e.printStackTrace();
			} catch (WriteException e){
				e.printStackTrace();
			}
			
		}
	}
    /**
     * Writes both sheets and saves the workbook. Any exception inside the outer try, including a
     * null workbook from createWorkbook, lands in the single catch, leaves _fichierGenere false
     * and so prevents the viewer from opening. Article data are loaded midway, after the header
     * block, because the column layout depends on titleTaille.
     */
    public void genererFichierExcel(final String nomFichier) {
        WritableWorkbook workbook = null;
        try {
            /*
             * Creation du workbook
             */

        	workbook = createWorkbook(nomFichier);
            // The order sheet is created first, then the detail sheet; both names come from
            // localized messages.
            WritableSheet wsheet = createSheet(workbook, _activity.getMsg("msgTitleCommande") + ": #" + _objCommande._entete.ID_COMMANDE, 1);
            WritableSheet wsheet_detail=createSheet(workbook, _activity.getMsg("msgDetailEAN"),2);

 
            // Styles are built once per workbook and shared by key; jxl cell formats belong to the
            // workbook they are used in.
            Map<String, WritableCellFormat> cf = createStyles(workbook);
            chargerOngletDetail(wsheet_detail, cf);

            // Propriété du sheet
            wsheet.setColumnView(2, 48);
            //FORMAT PRIX
    		WritableCellFormat priceFormat = new WritableCellFormat (new NumberFormat ("#0.00"));
    		// Together with priceFormat, gives two-decimal prices and whole-number quantities for
    		// the numeric cells and formulas below.
    		WritableCellFormat intFormat = new WritableCellFormat (new NumberFormat ("#0"));

            /*
             * Creation des cellules
             */
            // Static   
            Cursor c_societe=SOCSOCIETE.getNomSociete(_objCommande._entete.ID_SOCIETE);
            // Reads the company name from the first row of the cursor in column "SOC"; the cursor
            // is closed right after.
            c_societe.moveToFirst();
            Label label = new Label(3, 1, c_societe.getString(c_societe.getColumnIndex("SOC")));
            c_societe.close();
            label.setCellFormat(cf.get("title"));
            wsheet.addCell(label);
            
            // Header block on the main sheet: company title at (3,1), delivery caption and the two
            // delivery dates at rows 2 to 4, order number at (3,6) and client at (5,6).
            label = new Label(3, 6, _activity.getMsg("msgNoCommande")+ " " +  _objCommande._entete.ID_COMMANDE);
            label.setCellFormat(cf.get("sstitle"));
            wsheet.addCell(label);
        	label = new Label(5, 6, _activity.getMsg("msgClient") + " " + _objClient._informations.CODE_CLIENT + " - " + _objClient._informations.CLI_RSOCIALE);
        	label.setCellFormat(cf.get("sstitle"));
            wsheet.addCell(label);
        	label = new Label(3, 2, _activity.getMsg("msgDateLivPdf"));
        	label.setCellFormat(cf.get("sstitle"));
            wsheet.addCell(label);
            String livDebut = "";
            Log.i("DATE LIVRAISON DEBUT",":"+_objCommande._entete.CDE_DATE_LIVRAISON_DEBUT.toString());
            // A date that fails to format leaves the empty string, so the label still gets written
            // with no date after the caption.
            try {
            	livDebut = scjDate.Format(_activity, _objCommande._entete.CDE_DATE_LIVRAISON_DEBUT.toString());
            } catch (Exception e) {
				e.printStackTrace();
			}
            label = new Label(3, 3, _activity.getMsg("lblDateLivraisonDebut") + " :" + livDebut);
            label.setCellFormat(cf.get("sstitle"));
            wsheet.addCell(label);
            String livFin = "";
            try {
            	livFin = scjDate.Format(_activity, _objCommande._entete.CDE_DATE_LIVRAISON_FIN.toString());
            } catch (Exception e) {
				e.printStackTrace();
			}
            label = new Label(3, 4, _activity.getMsg("lblDateLivraisonFin") + ": " + livFin);
            label.setCellFormat(cf.get("sstitle"));
            wsheet.addCell(label);
	
            Log.i("CELL","entete");
            
			// Same null-to-space fallback as in chargerOngletDetail, here for the main sheet's
			// price headers.
			String sigleDevise=" ";
			String sigleDevisePvc=" ";
			if (_objCommande._entete.ID_DOMAINE_DEVISE!=null)
				sigleDevise = PARDEVISE.getSigle(_objCommande._entete.ID_DOMAINE_DEVISE);
			if (_objCommande._entete.ID_DOMAINE_DEVISE_PVC!=null)
				sigleDevisePvc = PARDEVISE.getSigle(_objCommande._entete.ID_DOMAINE_DEVISE_PVC);

            //Dynamique
            Log.i("Charger","Datas");
         // chargement datas
            chargerDonneesCommandeTarif();
            Log.i("CHARGER DONNEES","TAILLE:"+(Article == null ? 0 : Article.size()));
            //Récupérer code taille
            String CODE_TAILLE="";
            // Builds a comma list of the size codes, skipping null and "0"; the result is only
            // logged.
            for (String code : titleTaille)
            {
            	Log.i("BOUCLE","CODE_TAILLE:"+code);
            	if (code != null && !code.equals("0"))
            		CODE_TAILLE += code + ",";
            }
            Log.i("BOUCLE FIN ","Liste des CODE_TAILLE:"+(CODE_TAILLE.length() > 0 ? CODE_TAILLE.substring(0,CODE_TAILLE.length()-1) : ""));
            // Header layout: 9 fixed titles, then one per size, then 5 price and total titles.
            // With 3 sizes the array has 17 entries, sizes sit at indexes 9 to 11, and PVC, gross
            // price, net price, quantity and total at 12 to 16.
            String[] strTitle = new String[titleTaille.size() + 14];
            strTitle[0] = _activity.getMsg("msgImage");
            strTitle[1] = _activity.getMsg("msgAxe1");
            strTitle[2] = _activity.getMsg("msgAxe2");
            strTitle[3] = _activity.getMsg("msgAxe3");
            strTitle[4] = _activity.getMsg("msgFamille1");
            strTitle[5] = _activity.getMsg("msgCodeModele");
            strTitle[6] = _activity.getMsg("msgDesPdf");
            strTitle[7] = _activity.getMsg("msgCodeArticle");
            strTitle[8] = _activity.getMsg("msgDesArticle");
            Log.i("COLONNE","TERMINE");
            //Ajout des tailles au tableau
            for (int i=0; i < titleTaille.size() ;i++)
                strTitle[i + 9] = titleTaille.get(i);
            Log.i("TAILLE","TERMINE");
            strTitle[titleTaille.size() + 9] = _activity.getMsg("msgPVC") + sigleDevisePvc ;
            strTitle[titleTaille.size() + 10] = _activity.getMsg("msgPUBRUTPdf") + " (" + sigleDevise + ")";
            strTitle[titleTaille.size() + 11] = _activity.getMsg("msgPUNETPdf") + " (" + sigleDevise + ")";
            strTitle[titleTaille.size() + 12] = _activity.getMsg("msgQuantite");
            strTitle[titleTaille.size() + 13] = _activity.getMsg("msgTotal");
            
       

            Log.i("TOTAUX","TERMINE");
            //Entête colonne
            for (int i = 0; i < strTitle.length; i++) {
                // Each title i goes to column i + 2 on row 9, so title 0 (image) lands on column 2
                // and the size titles on columns 11 onward, the same columns the quantity cells
                // use.
                label = new Label(i + 2, 9, strTitle[i]);
                label.setCellFormat(cf.get("header"));
                wsheet.addCell(label);
            }
            Log.i("MISE EN PLACE EXCEL","TERMINE");
            
            // Both sizes come from the application settings: tailleBase is the reference image
            // size in pixels for scaling, and tailleSortie drives row height and the width of the
            // image column.
            int tailleBase = appSession.getInstance().paramGeneral.sectionExcel.intTailleBase;
            int tailleSortie = appSession.getInstance().paramGeneral.sectionExcel.intTailleSortie;
            
            if (Article != null)
            {
            	if (Article.size() > 0)
            	{
            		// Next free row on the detail sheet; row 0 holds the header written by
            		// chargerOngletDetail.
            		int detail_line=1;
                    // Sorting happens before rows are assigned, so the sheet order follows the
                    // sortSynthese("Saisie") comparator, not the query order.
                    Collections.sort(Article,new sortSynthese("Saisie"));//Classement Article
                    //Chargement article
                    for (GrilleArticle objArt : Article)
                    {
                        // Incremented before use, so each article gets its own row starting at 10.
                        articleRow++;
                        // Default row height: with tailleSortie 100 it is 0.411 × 25600 = 10521
                        // after truncation.
                        int height=(int) (0.411f*(tailleSortie*256));
                        //Selection Image
                        WritableImage bimg;
						File fileManager = new File(objArt.pathImage);
						// An existing thumbnail is decoded and may shrink the row; a missing one
						// is replaced by the no_image.jpg placeholder and keeps the default
						// height.
						if (fileManager.exists())
						{
							FileInputStream pChemin_image = new FileInputStream(objArt.pathImage);
							Bitmap mBitmap = BitmapFactory.decodeStream(pChemin_image);
							pChemin_image.close();
							// Scaling applies only when the image is no wider than tailleBase.
							// With tailleBase 200 and default height 10521, a 150×100 image gives
							// 100/200 × 10521 = 5260; a 100×250 image gives 200/100 × 10521 =
							// 21042.
							if (mBitmap.getWidth() <= tailleBase)
							{
								if (mBitmap.getHeight() < tailleBase)
								{
									height = (int) (((float)mBitmap.getHeight() / (float) tailleBase)*height);
								}
								else 
								{
									height = (int) (((float) tailleBase / (float)mBitmap.getWidth())*(height));
								}
							}
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
							// The image is anchored at column 2 on the article row and spans one
							// cell in each direction.
							bimg = new WritableImage(2.0, (articleRow + 9), 1.0, 1.0, stream.toByteArray());
						}
						else
						{
							//Select Absence image
							String cheminimage = appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/no_image.jpg";
							// Placeholder from the card's VISUELS folder, re-encoded as JPEG at
							// quality 60 instead of 100.
							FileInputStream pChemin_image = new FileInputStream(cheminimage);
							Bitmap mBitmap = BitmapFactory.decodeStream(pChemin_image);
							pChemin_image.close();
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
							bimg = new WritableImage(2.0, (articleRow + 9), 1.0, 1.0, stream.toByteArray());
						}
						//HAUTEUR LIGNE
						wsheet.setRowView((articleRow + 9),height);
						wsheet.addImage(bimg);
                        //Infos
                            Log.i("CELL","Axe");
                            wsheet.addCell(new Label(3, articleRow + 9, objArt.Axe));
                            Log.i("CELL","Axe2");
                            wsheet.addCell(new Label(4, articleRow + 9, objArt.Axe2));
                            wsheet.addCell(new Label(5, articleRow + 9, objArt.Axe3));
                            wsheet.addCell(new Label(6, articleRow + 9, objArt.Famille));
                            wsheet.addCell(new Label(7, articleRow + 9, objArt.CodeModele));
                        Log.i("CELL","libelle modele");
                            // An extra label, when present, is appended as " / text" after the
                            // model label in column 8.
                            String libelleComplement = ARTARTICLELIBELLE.getArgument(objArt._id);
                            if (libelleComplement.length() > 0)
                            	libelleComplement = " / " + libelleComplement;
                            wsheet.addCell(new Label(8, articleRow + 9, objArt.LibelleModele + " " + libelleComplement + "      ")); //ajout d'espace pour que lisible.
                            wsheet.addCell(new Label(9, articleRow + 9, objArt.Code));
                            wsheet.addCell(new Label(10, articleRow + 9, objArt.Article));
                       //Tarifs et Quantite Colonne
                        Log.i("Nombre Taille Article","nb:" + objArt.IDTaille.length);
                        for (int idTaille : objArt.IDTaille){
                        	Log.i("taille",":" + idTaille);
                        }
                        // offset_n walks the article's own size slots while i walks the header
                        // columns; quantite_index remembers the last slot with a positive quantity
                        // and stays 0 if none has one.
                        int offset_n = 0;
                        int quantite_index=0;
                        // Matching is sequential: a slot is only compared with the current column,
                        // so the article's sizes have to appear in the same relative order as
                        // titleTaille for each of them to find its column, and offset_n is capped
                        // below 25.
                        for (int i=0; i < titleTaille.size(); i++)
                        {
                            if (offset_n < 25)
                            {
                            	if (objArt.Taille[offset_n] != null){
                                    // The article's size code has commas replaced by dots before
                                    // comparing with the header text, so "38,5" matches a column
                                    // titled "38.5".
                                    if (strTitle[i + 9].equals(objArt.Taille[offset_n].replace(",", ".")))
                                    {
                                        WritableCell num = new jxl.write.Number(i + 11, articleRow + 9,scjNum.FormatDecimal(objArt.Quantite[offset_n], false).floatValue());
                                        // Zero or negative quantities write no cell and no detail
                                        // line, but the slot still counts as matched through
                                        // offset_n below.
                                        if (scjNum.FormatDecimal(objArt.Quantite[offset_n], false)>0 ){
                                        	wsheet.addCell(num);
                                        	quantite_index=offset_n;
                                        	
                                          	//EXTRACTION DES GENCODES ET CREATION D IMAGE
            	                            if (objArt.TailleGencod[offset_n]!=null && !objArt.TailleGencod[offset_n].equals("") && objArt.TailleGencod.length>1)
            	                            {
            	                            	Log.i("GENCOD","valeur:"+objArt.TailleGencod[offset_n]);
            	                            	//Generation Gencode
            	                            	try {
            	                            		  // Reached only when the size has a non-empty gencod
            	                            		  // and TailleGencod has more than one slot. The code
            	                            		  // is drawn as a 300×300 CODE_128 bitmap and anchored
            	                            		  // at column 0 of the detail row; an encoding error
            	                            		  // is logged and the text gencod is still written.
            	                            		  Bitmap bitmap = encodeAsBitmap(objArt.TailleGencod[offset_n], BarcodeFormat.CODE_128, 300, 300);
            	                            		  ByteArrayOutputStream stream = new ByteArrayOutputStream();
            	                        		      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            	                        		      // Although rendered from TailleGencod, the image
            	                        		      // goes to the detail sheet, not to the main sheet
            	                        		      // where the loop is running.
            	                        		      WritableImage bimggencod = new WritableImage(0.0, detail_line, 1.0, 1.0, stream.toByteArray());
            	                        		      wsheet_detail.addImage(bimggencod);
            	                            	} catch (WriterException e) {
            	                            		  e.printStackTrace();
            	                            		  Log.i("BITMAP","ERREUR");
            	                            	}
	                            					wsheet_detail.addCell(new Label(1,detail_line, objArt.TailleGencod[offset_n] ));
            	                            }
            	                            
    			                             //DETAIL EDITION
    		                            	//CODE ARTICLE
	    		                            wsheet_detail.addCell(new Label(2,detail_line, objArt.Code ));
	    			                         //Desarticle
	    			                             wsheet_detail.addCell(new Label(3,detail_line, objArt.Article ));
	    			                        //TAILLE
	    			                            wsheet_detail.addCell(new Label(4,detail_line, objArt.Taille[offset_n]  ));
		    			                    //QUANTITE
    			                            	wsheet_detail.addCell(new jxl.write.Number(5,detail_line, scjNum.FormatDecimal(objArt.Quantite[offset_n], false).floatValue()));
		    			                    //PU NET
	    	    			                    num = new jxl.write.Number(6,detail_line, scjNum.FormatDecimal(objArt.TarifNet[offset_n], false).floatValue(), priceFormat );
                            					wsheet_detail.addCell(num);
                            					
    		                            	//PVC
	    		                            	 num = new jxl.write.Number(7,detail_line, scjNum.FormatDecimal(objArt.Pvc[offset_n], false).floatValue(), priceFormat );
	                            					wsheet_detail.addCell(num);
	                            					
	                            					// Advances only after a full detail line, so the
	                            					// detail sheet has one row per size with a positive
	                            					// quantity, with no gaps.
	                            					detail_line++;
            	                            
                                        }
                                        // Moves to the article's next size slot whether or not its
                                        // quantity was written.
                                        offset_n++;
                                    }
                            	}

                            }
                        }
                        //PVC
                        // Formattage prix
                        WritableCell num = new jxl.write.Number(titleTaille.size() + 11, articleRow + 9, scjNum.FormatDecimal(objArt.Pvc[quantite_index], false).floatValue(), priceFormat );
                        // The three price cells take slot quantite_index, so an article with
                        // several ordered sizes shows the prices of its last ordered size; with 3
                        // sizes they land in columns 14, 15 and 16.
                        wsheet.addCell(num);
                            num = new jxl.write.Number(titleTaille.size() + 12, articleRow + 9, scjNum.FormatDecimal(objArt.TarifBrut[quantite_index], false).floatValue(), priceFormat );
                            wsheet.addCell(num);
                            num = new jxl.write.Number(titleTaille.size() + 13, articleRow + 9, scjNum.FormatDecimal(objArt.TarifNet[quantite_index], false).floatValue(), priceFormat);
                            wsheet.addCell(num);
                            
                        //Total Quantite
                        WritableCell quantite = new Formula(titleTaille.size() + 14, articleRow + 9, ("SOMME(" + CellReferenceHelper.getColumnReference(11) + (articleRow + 9 + 1) + ":" + CellReferenceHelper.getColumnReference(titleTaille.size() + 10) + (articleRow + 9 + 1) + ")"),intFormat);
                        wsheet.addCell(quantite);

                        // Line amount is net unit price times total quantity on the same row; with
                        // 3 sizes and articleRow 1 it reads (Q11*R11) in column 18.
                        WritableCell montant = new Formula(titleTaille.size() + 15, articleRow + 9, ("(" + CellReferenceHelper.getColumnReference(titleTaille.size() + 13) + (articleRow + 9 + 1) + "*" + CellReferenceHelper.getColumnReference(titleTaille.size() + 14) + (articleRow + 9 + 1) + ")"),priceFormat);
                        wsheet.addCell(montant);
                        //Total Montant
                        wsheet.addCell(new Label(titleTaille.size() + 14, articleRow + 10, " "));
                        wsheet.addCell(new Label(titleTaille.size() + 15, articleRow + 10, " "));
                        String fin_Article_Segment = "";//POUR TOTAL BRUT
                        label = new Label(titleTaille.size() + 14, articleRow + 11, _activity.getMsg("lblTotalBrut"));
                        wsheet.addCell(label);
                        String totauxPrix = "";
                        for (int k = 1; k <= articleRow; k++){
                                // Concatenates one price-times-quantity term per article written
                                // so far: with 2 articles and 3 sizes it builds "(Q11*R11)
                                // +(Q12*R12) +".
                                fin_Article_Segment = "(" + CellReferenceHelper.getColumnReference(titleTaille.size() + 13) + (k + 10) + "*" + CellReferenceHelper.getColumnReference(titleTaille.size() + 14) + (k + 10) + ") +";
                                totauxPrix += fin_Article_Segment;
                        }
                        // Drops the trailing "+" so the formula ends on the last term; articleRow
                        // is at least 1 here, so the string is never empty.
                        totauxPrix =totauxPrix.substring(0,totauxPrix.length()-1);
                        num = new Formula(titleTaille.size() + 15, articleRow + 11, totauxPrix,priceFormat);
                        wsheet.addCell(num);
                        //Cumul Remise
                        label = new Label(titleTaille.size() + 14, articleRow + 12, _activity.getMsg("msgRemisePdf"));
                        label.setCellFormat(cf.get("sstitle"));
                        wsheet.addCell(label);
                        //Total NET
                        label = new Label(titleTaille.size() + 14, articleRow + 13, "Total:");
                        label.setCellFormat(cf.get("title"));
                        wsheet.addCell(label);
                        wsheet.addCell(new Label(titleTaille.size() + 15, articleRow + 12, "0"));
                        // Net total sums the amount column from row 11 through the last article
                        // row, so with 2 articles it covers rows 11 to 12.
                        num = new Formula(titleTaille.size() + 15, articleRow + 13, "SOMME(" + CellReferenceHelper.getColumnReference(titleTaille.size() + 15) + 11 + ":" + CellReferenceHelper.getColumnReference(titleTaille.size() + 15) + (articleRow + 10) + ")",priceFormat);
                        wsheet.addCell(num);
                        //TAILLE PAGE
                        for (int i=0; i < 41; i++)
                        {
                            // Columns 0 to 40 are auto-sized except column 2, which holds the
                            // images and gets a fixed width of tailleSortie characters at 256
                            // units per character.
                            if (i != 2)
                            {
                                CellView cell = wsheet.getColumnView(i);
                                cell.setAutosize(true);
                                wsheet.setColumnView(i, cell);
                            }
                            else
                            {

                                CellView cv = wsheet.getColumnView(i);
                                CellView cell_ = wsheet.getColumnView(articleRow);
                                cv.setSize((256*tailleSortie));
                                wsheet.setColumnView(i, cv);
                            }
                        }
                        //TAILLE FICHE DETAIL
                        for (int i=0; i < 7; i++)
                        {
                            // On the detail sheet column 0 holds the barcode images and gets half
                            // that width, 128 × tailleSortie, while columns 1 to 6 are auto-sized.
                            if (i != 0)
                            {
                                CellView cell = wsheet_detail.getColumnView(i);
                                cell.setAutosize(true);
                                wsheet_detail.setColumnView(i, cell);
                            }
                            else
                            {
                                CellView cv = wsheet_detail.getColumnView(i);
                                cv.setSize((128*tailleSortie));
                                wsheet_detail.setColumnView(i, cv);
                            }
                        }
                    }
            	}
            			
            }

            // The workbook is written only when every step succeeded.
            workbook.write();
            // Closing after write is what flushes the workbook to the TRAVAIL folder; only then is
            // the file marked as generated.
            workbook.close();
            _fichierGenere = true;

        } catch (Exception e) {
            // Any failure above is logged and the workbook closed. The constructor then opens no file.
            Log.i("ERREUR","GENERATION EXCEL:"+e.getMessage()+"/"+e.getStackTrace());
            // The workbook may be null when createWorkbook failed, so it is only closed when it
            // exists; a close failure is just printed.
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception ce) {
                    ce.printStackTrace();
                }
            }
        }
    }
    /**
     * Rebuilds the same path createWorkbook wrote to and asks the system to open it with any app
     * that handles the Excel MIME type. Must run only after a successful generation.
     */
    public void afficherFichierExcel()
    {
        Log.i("Affichier","Fichier Excel");
        //Afficher le fichier excel
        File file = new File(appSession.getInstance().config.getProperty("carte_sd") + "TRAVAIL/" + _objCommande._entete.ID_COMMANDE + ".xls");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");

        _activity.startActivity(intent);
        // Result code 1 tells the caller the file was produced before this activity closes.
        _activity.setResult(1);
        _activity.finish();
    }

    /*
	 * Creation du workbook
	 */
    public WritableWorkbook createWorkbook(String file)
    {
        // jxl buffers the workbook in a temporary file during write instead of in memory, which
        // limits memory use when many images are embedded.
        WorkbookSettings wbS = new WorkbookSettings();
        wbS.setUseTemporaryFileDuringWrite(true);
        wbS.setWriteAccess("something");

        WritableWorkbook wb = null;
		// Files go to the TRAVAIL folder under the configured card root, the same folder
		// afficherFichierExcel opens from.
		File wbFile = new File(appSession.getInstance().config.getProperty("carte_sd") + "TRAVAIL", file);
        try {
            // On IOException this returns null; the following createSheet call then throws, which
            // genererFichierExcel catches as a failed generation.
            wb = Workbook.createWorkbook(wbFile, wbS);

        } catch (IOException e) {
            Log.i("ERREUR","CREATION WORKBOOK");
        }
        return wb;
    }
    public WritableSheet createSheet(WritableWorkbook wb,String name, int index)
    {
		// Thin wrapper so sheet creation goes through the same object as workbook creation; the
		// index sets the sheet's position.
		return wb.createSheet(name, index);
    }
    
    /**
     * The order matters: the article query fills lart and ListArticle, the size query fills the
     * size slots and titleTaille, and the tariff and quantity queries find their slots by matching
     * IDTaille values set by the size query.
     */
    private void chargerDonneesCommandeTarif() {

		chargerListeArticles(); 
		// Restitue la liste des articles en cours de commande et ayant une
		// saison identique à celle de la commande et relatif au domaine de dépot
		chargerGrilleTaille(); // Restitue la liste des tailles selon les articles en cours de commande
		chargerGrilleTarif(); // Restitue la liste des tarifs pour les articles en cours de commande
		chargerGrilleQuantitePrix(); // Restitue la liste des quantités pour les articles en cours de commande
	}
	
    /**
     * Runs the article query for the order and builds three views of the result: the Article list,
     * the ListArticle map by id and the lart id string. Nothing is set when the cursor is empty,
     * so Article stays null and lart keeps its previous value.
     */
    private void chargerListeArticles() {
		Cursor c;
       
 	   
		Boolean tarifPose = true;
        
        Boolean avecStock;
        
        // Orders with status "T" or "R" are queried without stock; all other statuses with stock.
        if (_objCommande._entete.CDE_STATUT.equals("T") || ( _objCommande._entete.CDE_STATUT.equals("R")) )
        	avecStock = false ;
        else
        	avecStock = true ;
        
		// Grouped by "Famille1" with the tariff flag always true; the cursor is read from its
		// first row.
		c = ARTARTICLE.getListArticleCommandeByAxeFam(appSession.getInstance().societe,_objCommande._entete.ID_COMMANDE, _objCommande._entete.ID_DOMAINE_DEPOT, _objCommande._entete.ID_DOMAINE_SAISON, avecStock, tarifPose, "Famille1");
		int cpt = c.getCount();
		if (cpt != 0) 
		{
			Article = new ArrayList<GrilleArticle>();
			c.moveToFirst();
			int i = 0;
			lart = "";
			
			do 
			{
				
				GrilleArticle obj = new GrilleArticle();
				
				obj._id = c.getInt(c.getColumnIndex("_id"));
				obj.Ligne = c.getInt(c.getColumnIndex("ID_LIGNE"));
				obj.Grille = c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
				obj.Modele = c.getInt(c.getColumnIndex("ID_MODELE"));
				obj.CodeModele = c.getString(c.getColumnIndex("CODE_MODELE"));
				obj.LibelleModele = c.getString(c.getColumnIndex("MOD_LIBELLE_LONG"));
				obj.Article = c.getString(c.getColumnIndex("ART_LIBELLE_LONG"));
				obj.Libelle = c.getString(c.getColumnIndex("ART_LIBELLE_LONG"));
				obj.LIG = c.getString(c.getColumnIndex("ART_LIBELLE_COLORIS"));
				obj.Code = c.getString(c.getColumnIndex("CODE_ARTICLE"));
				obj.Famille = c.getString(c.getColumnIndex("LIB_FAMILLE"));
				obj.Axe = c.getString(c.getColumnIndex("LIB_AXE"));
				obj.Axe2 = c.getString(c.getColumnIndex("LIB_AXE2"));
				obj.Axe3 = c.getString(c.getColumnIndex("LIB_AXE3"));
				obj.isColis = (c.getInt(c.getColumnIndex("ART_COLIS")) > 0 ? true:false);
				obj.Saison = _objCommande._entete.ID_DOMAINE_SAISON;
				obj.pathImage= appSession.getInstance().config.getProperty("carte_sd") +  "VISUELS/Articles/IMG/VIGNETTE/" + c.getString(c.getColumnIndex("VIGNETTE"));
				obj.Delai= c.getLong(c.getColumnIndex("DET_DATE_DELAI"));
				
				obj.Variante = c.getString(c.getColumnIndex("LIBVAR"));

				// Each row adds its id with a trailing comma, trimmed after the loop.
				lart = lart + obj._id + ",";

				Article.add(i, obj);
				// The first entry for an id creates its list; later rows with the same id, for
				// another line or grid, join it.
				if (ListArticle.containsKey(obj._id)){
					(ListArticle.get(obj._id)).add(obj);
				}else{
					ArrayList<GrilleArticle> lstworkarticle= new  ArrayList<GrilleArticle>();
					lstworkarticle.add(obj);
					ListArticle.put(obj._id,lstworkarticle );
				}
				i++;
			
			} while (c.moveToNext());
			
			c.close();
			if (lart.length() > 0) {
				lart = lart.substring(0, lart.length() - 1);
			}
		}
		else
			c.close();
		
	}
	/**
	 * Reads the size grid of every article in lart and writes each size code, size id and gencod
	 * into consecutive slots of the matching GrilleArticle objects, while collecting distinct
	 * codes into titleTaille. It relies on each article id in the cursor already being a key of
	 * ListArticle.
	 */
	private void chargerGrilleTaille() {

		Cursor c = ARTARTICLE.getGrilleTaille(_objCommande._entete.ID_SOCIETE,
				lart, _objCommande._entete.ID_DOMAINE_SAISON, true);
		int idarticlecourant=0;
		int idgrillecourant=0;
		int tailleindex=0;

		titleTaille = new ArrayList<String>();
		
		
		if (c != null && c.getCount() > 0) {
			Log.i("Taille","nb taille:"+c.getCount());
			c.moveToFirst();
			
			// Rows are expected in ascending article then grid order, so a run of rows for one
			// article and grid fills slots 0, 1, 2 and so on. For rows (A,g1,S), (A,g1,M),
			// (B,g2,S): S goes to slot 0 of A, M to slot 1 of A, and S to slot 0 of B.
			do{//OPTIMISATION: ID_ARTICLE ET ID_DOMAINE_GRILLE SONT RESTITUES PAR ORDRE CROISSANT
				
				int idarticle=c.getInt(c.getColumnIndex("_id"));
				int idgrille=c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
				String code_taille=c.getString(c.getColumnIndex("CODE_TAILLE"));
				int iddomaine_taille=c.getInt(c.getColumnIndex("domainetaille"));
				String gencod=c.getString(c.getColumnIndex("SKU_GENCOD"));
				
				Log.i("Boucle","debug velues:"+idarticle+"/"+idgrille+"/"+code_taille+"/"+iddomaine_taille+"/"+gencod);
				// Same article and grid as the previous row: write into the running slot index
				// rather than restarting at 0.
				if (idarticle==idarticlecourant && idgrille==idgrillecourant ){
					Log.i("MEME ARTICLE","MEME GRILLE");
					for (GrilleArticle work : ListArticle.get(idarticle)){
						if (idgrille==work.Grille){
							work.Taille[tailleindex]=code_taille;
							work.IDTaille[tailleindex]=iddomaine_taille;
                        	work.TailleGencod[tailleindex]=gencod;
							
							//Ajout dans le tableau si nécessaire
		                    if (!titleTaille.contains(code_taille)){
		                        // contains keeps titleTaille free of duplicates, so a size shared
		                        // by several articles gives one column.
		                        titleTaille.add(code_taille);
		                    }
						}

					}
				}else{
					Log.i("ListArticle/ListeGrille",":"+ListArticle.size());
					for (GrilleArticle work : ListArticle.get(idarticle)){
						if (idgrille==work.Grille){
							work.Taille[0]=code_taille;
							work.IDTaille[0]=iddomaine_taille;
							work.TailleGencod[0]=gencod;
							
							//Ajout dans le tableau si nécessaire
		                    if (!titleTaille.contains(code_taille)){
		                        titleTaille.add(code_taille);
		                    }
						}

					}
					idarticlecourant=idarticle;
					idgrillecourant=idgrille;
					tailleindex=0;
				}
				// Advanced after both branches, so after a new article's first row it is 1, ready
				// for the next slot.
				tailleindex=tailleindex+1;
				
				
			}while(c.moveToNext());
 
			
		}		
		c.close();
	}
	
	/**
	 * Reads the tariff rows for the articles in lart and stores gross, net and retail prices per
	 * size slot. The tariff and currency domains come from the order, falling back to the client's
	 * when the order has 0 or no currency.
	 */
	private void chargerGrilleTarif() {

		// A zero tariff domain on the order is replaced by the client's, and a null or zero
		// currency by the client's currency.
		int domainetarif=_objCommande._entete.ID_DOMAINE_TARIF_PVC;
		int domainedevise=_objCommande._entete.ID_DOMAINE_DEVISE_PVC!=null ? _objCommande._entete.ID_DOMAINE_DEVISE_PVC.intValue() : 0;
		Log.i("COMMANDE","ID_DOMAINE_PVC");
		//SI LE TARIF DE LA COMMANDE EST A ZERO PRENDRE LA VALEUR DU CLIENT
		if (_objCommande._entete.ID_DOMAINE_TARIF_PVC==0){
			domainetarif=_objClient._informations.ID_DOMAINE_TARIF_PVC;
			Log.i("CLIENT","ID_DOMAINE_PVC");

		}
		if (domainedevise==0){
			domainedevise=_objClient._informations.ID_DOMAINE_DEVISE_PVC;
			Log.i("CLIENT","ID_DOMAINE_DEVISE_PVC");

		}
		
		Cursor c = ARTARTICLE.getGrilleTarifSpec(_objCommande, lart,domainetarif,domainedevise);
		c.moveToFirst();
		int idarticlecourant=0;
		int idgrillecourant=0;
		String tarifnet;
		String tarifbrut;
		String pvc;
		String remise;
		int tailleid;
		// The first moveToFirst is harmless on an empty cursor; the loop body only runs when there
		// is at least one row.
		if (c.getCount() > 0) {
		do{
			int idarticle=c.getInt(c.getColumnIndex("_id"));
			int idgrille=c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
			Log.i("TARIF","VALEUR="+c.getString(c.getColumnIndex("TAR_PU")));
			tarifbrut=c.getString(c.getColumnIndex("TAR_PU"));
			pvc=c.getString(c.getColumnIndex("TAR_PVC"));
			tarifnet=c.getString(c.getColumnIndex("ATS_PU"));
			remise=c.getString(c.getColumnIndex("ATS_REMISE"));
			
			// When no net price is given, or it is "0", it is derived from gross and discount:
			// gross "100" with discount "20" gives 100 × (1 − 0.2) = "80.0"; if either is missing
			// the gross price is used as net.
			if (tarifnet==null || tarifnet.equals("0")){
				if (remise!=null && tarifbrut!=null){
					Float remiseval=Float.parseFloat(remise);
					Float brutval=Float.parseFloat(tarifbrut);
					tarifnet=String.valueOf(brutval*(1-(remiseval/100)));
				}else {
					tarifnet=tarifbrut;
				}
			}
			tailleid=c.getInt(c.getColumnIndex("taille"));
			// Both branches write the same fields; the second also records the current article and
			// grid.
			if (idarticle==idarticlecourant && idgrille==idgrillecourant ){
				for (GrilleArticle work : ListArticle.get(idarticle)){
					//TARIF ASSOCIE A UNE GRILLE
					if (idgrille==work.Grille){
						// A price row reaches a slot only through its size id, so slots never
						// filled by chargerGrilleTaille receive no price.
						for (int i=0;i<work.IDTaille.length;i++){
							if (work.IDTaille[i]==tailleid){
									work.TarifBrut[i]=scjNum.FormatDecimalDb(tarifbrut, false);
									work.TarifNet[i]=scjNum.FormatDecimalDb(tarifnet, false);
									work.Pvc[i]=scjNum.FormatDecimalDb(pvc, false);
									// The raw strings are kept alongside the formatted numbers:
									// the derived net price and the discount as read.
									work.PrixNegocie[i]=tarifnet;
									work.TauxRemise[i]=remise;
							}
						}
			
					}
				}
			}else{
				
				
				for (GrilleArticle work : ListArticle.get(idarticle)){
					//TARIF ASSOCIE A UNE GRILLE
					if (idgrille==work.Grille){
						for (int i=0;i<work.IDTaille.length;i++){
							if (work.IDTaille[i]==tailleid){
									work.TarifBrut[i]=scjNum.FormatDecimalDb(tarifbrut, false);
									work.TarifNet[i]=scjNum.FormatDecimalDb(tarifnet, false);
									Log.i("TARIFNET","valeur="+i+"/"+scjNum.FormatDecimalDb(tarifnet, false));
									work.Pvc[i]=scjNum.FormatDecimalDb(pvc, false);
									work.PrixNegocie[i]=tarifnet;
									work.TauxRemise[i]=remise;
							}
						}
			
					}
				}
				idarticlecourant=idarticle;
				idgrillecourant=idgrille;
				
				
			}
			
			
			
		}while(c.moveToNext());
		}
		c.close();
		}
	
	/**
	 * Reads the order's detail lines and overwrites size code, quantity, net price, retail price
	 * and discount in the matching slots, then accumulates amount and piece count. Values here
	 * come from the order itself, so they replace the prices written by chargerGrilleTarif for the
	 * same slots.
	 */
	private void chargerGrilleQuantitePrix() {


		Cursor c = ARTARTICLE.getGrilleQuantite(_objCommande._entete.ID_SOCIETE,_objCommande._entete.ID_COMMANDE,lart);
		
		c.moveToFirst();
		int idarticlecourant=0;
		int idgrillecourant=0;
		String quantite;
		String tarifnet;
		String pvc;
		String remise;
		int tailleid;
		if (c.getCount() > 0) {
		do{
			int idarticle=c.getInt(c.getColumnIndex("_id"));
			int ligne=c.getInt(c.getColumnIndex("ID_LIGNE"));
			int idgrille=c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
			String code_taille=c.getString(c.getColumnIndex("CODE_TAILLE"));
			quantite=c.getString(c.getColumnIndex("DET_QUANTITE"));
			tarifnet=c.getString(c.getColumnIndex("DET_PU"));
			pvc=c.getString(c.getColumnIndex("DET_PUPVC"));
			remise=c.getString(c.getColumnIndex("DET_TAUX_REMISE"));
			
			tailleid=c.getInt(c.getColumnIndex("taille"));
			if (idarticle==idarticlecourant && idgrille==idgrillecourant ){
				for (GrilleArticle work : ListArticle.get(idarticle)){
					//TARIF ASSOCIE A UNE GRILLE
					if (work.Ligne==ligne && work.Grille==idgrille){
						// Unlike the tariff pass, a row must match both the order line and the
						// grid, so one article on two lines keeps separate quantities.
						for (int i=0;i<work.IDTaille.length;i++){
							if (work.IDTaille[i]==tailleid){
								work.Taille[i]=code_taille;
								work.Quantite[i]=quantite;
								work.TarifNet[i]=scjNum.FormatDecimalDb(tarifnet, false);
								Log.i("TARIFNET 2","valeur="+i+"/"+scjNum.FormatDecimalDb(tarifnet, false));
								work.Pvc[i]=scjNum.FormatDecimalDb(pvc);
								work.TauxRemise[i]=remise;
								// Quantities must parse as integers; a value such as "2.5" throws
								// NumberFormatException, which ends generation through the catch
								// in genererFichierExcel. Example: quantity "3" at net "12.5" adds
								// 37.5.
								if (quantite!=null && tarifnet!=null)
									work.montant=work.montant+Integer.valueOf(quantite)*Float.valueOf(tarifnet);
								
							}
						}
						// Added once per matching row, outside the size loop, so pieces are
						// counted even when no size id matched.
						if (quantite!=null){
							work.nbpiece=work.nbpiece+Integer.valueOf(quantite);
						}
			
					}
				}
			}else{
				
				
				for (GrilleArticle work : ListArticle.get(idarticle)){
					//TARIF ASSOCIE A UNE GRILLE
					if (work.Ligne==ligne && work.Grille==idgrille){
						for (int i=0;i<work.IDTaille.length;i++){
							if (work.IDTaille[i]==tailleid){
								work.Taille[i]=code_taille;
								work.Quantite[i]=quantite;
								work.TarifNet[i]=scjNum.FormatDecimalDb(tarifnet, false);
								Log.i("TARIFNET 2","valeur="+i+"/"+scjNum.FormatDecimalDb(tarifnet, false));
								work.Pvc[i]=scjNum.FormatDecimalDb(pvc, false);
								work.TauxRemise[i]=remise;
								if (quantite!=null && tarifnet!=null)
									work.montant=work.montant+Integer.valueOf(quantite)*Float.valueOf(tarifnet);
							}
						}
						if (quantite!=null){
							work.nbpiece=work.nbpiece+Integer.valueOf(quantite);
						}
			
					}
				}
				idarticlecourant=idarticle;
				idgrillecourant=idgrille;
				
				
			}
			
			
			
		}while(c.moveToNext());
		}
		c.close();
		}
	
	/**
	 * Creation predefini des styles d'affichages
	 */
	private static Map<String, WritableCellFormat> createStyles(WritableWorkbook wb) throws WriteException {
		// Builds the five named formats in one map; the main and detail sheets look up "title",
		// "sstitle" and "header".
		Map<String, WritableCellFormat> map = new HashMap<String, WritableCellFormat>();
 
		//TITRE
		WritableFont wfont;
		
		wfont = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
		WritableCellFormat cf = new WritableCellFormat(wfont);
		cf.setAlignment(Alignment.LEFT);
		map.put("title", cf);
        
		//SOUS TITRE
		wfont = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD);
		cf = new WritableCellFormat(wfont);
		cf.setAlignment(Alignment.LEFT);
		map.put("sstitle", cf);
 
		//COLONNES HEADERS TAILLE EAN
		wfont = new WritableFont(WritableFont.ARIAL, 11,
				WritableFont.BOLD);
		// Header cells use white bold text on a solid 50% grey background, centred.
		wfont.setColour(Colour.WHITE);
		cf = new WritableCellFormat(wfont);
		cf.setBackground(Colour.GRAY_50, Pattern.SOLID);
		cf.setAlignment(Alignment.CENTRE);
		map.put("header", cf);
 
		//CONTENU STRAIGHT
		wfont = new WritableFont(WritableFont.ARIAL, 10,WritableFont.NO_BOLD);
		wfont.setColour(Colour.BLACK);
		cf = new WritableCellFormat(wfont);
		cf.setBackground(Colour.WHITE);
		cf.setAlignment(Alignment.LEFT);
		cf.setVerticalAlignment(VerticalAlignment.CENTRE);
		map.put("cell", cf);
		
		//CONTENU GRIS
		wfont = new WritableFont(WritableFont.ARIAL, 10,WritableFont.NO_BOLD);
		wfont.setColour(Colour.BLACK);
		cf = new WritableCellFormat(wfont);
		cf.setBackground(Colour.GRAY_25);
		cf.setAlignment(Alignment.LEFT);
		cf.setVerticalAlignment(VerticalAlignment.CENTRE);
		map.put("cellGrey", cf);
 
		return map;
	}
	

	
	/**
	 * Renders a text as a barcode bitmap with ZXing, returning null for null content or when the
	 * writer rejects the format or content. The hints always request UTF-8.
	 */
	private Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
		  String contentsToEncode = contents;
		  if (contentsToEncode == null) {
		    return null;
		  }
		  Map<EncodeHintType, Object> hints = null;
		  String encoding = "UTF-8";
		  if (encoding != null) {
		    hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		    hints.put(EncodeHintType.CHARACTER_SET, encoding);
		  }
		  MultiFormatWriter writer = new MultiFormatWriter();
		  BitMatrix result;
		  try {
		    // The requested 300×300 size is passed to the writer, which may return a matrix of a
		    // different size; the bitmap below follows the matrix.
		    result = writer.encode(contentsToEncode, format, img_width, img_height, hints);
		  } catch (IllegalArgumentException iae) {
		    // Unsupported format
		    return null;
		  }
		  int width = result.getWidth();
		  int height = result.getHeight();
		  // Pixels are laid out row by row: the pixel at (x, y) sits at y × width + x.
		  int[] pixels = new int[width * height];
		  for (int y = 0; y < height; y++) {
		    int offset = y * width;
		    for (int x = 0; x < width; x++) {
		      pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
		    }
		  }

		  // ARGB_8888 matches the opaque 32-bit colours written into the pixel array.
		  Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		  bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		  return bitmap;
		}

		/**
		 * Returns "UTF-8" as soon as one character is above 0xFF, and null when every character
		 * fits in one byte or the text is empty.
		 */
		private static String guessAppropriateEncoding(CharSequence contents) {
		  // Very crude at the moment
		  for (int i = 0; i < contents.length(); i++) {
		    if (contents.charAt(i) > 0xFF) {
		      return "UTF-8";
		    }
		  }
		  return null;
		}

		private static AssetManager getAssets() {
		  return null;
		}
}
