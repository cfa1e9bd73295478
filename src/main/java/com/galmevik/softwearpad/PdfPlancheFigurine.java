/*
 * Builds an A4 PDF sheet of product thumbnails for the orders whose ids arrive in the COMMANDES
 * intent extra, then opens it in a PDF viewer. onCreate reads the vendor's grouping mode and
 * axis/family filters. Creer writes the document, and afficherPdf launches the viewer only when
 * writing succeeded. The header from enteteCommande shows the order numbers and a per-group
 * summary whose counts come from four query helpers. plancheFigurines then lays one small table
 * per article into a four-column grid, adding a bold heading row whenever the grouping label
 * changes. The SQL fragment fields are shared state that each builder rewrites before use, so the
 * count helpers are only valid right after getListeAxeFamille has filled them.
 */
package com.galmevik.softwearpad;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.VENDEUR_CONFIG;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Activity that only produces the PDF and hands it off; it sets no layout of its own and calls
 * finish whether the file was built or not.
 */
public class PdfPlancheFigurine extends scjActivity {

	/**
	 * Document shared by Creer and both section builders; sections can only be added between its
	 * open() and close() in Creer.
	 */
	private Document pdfDocument;
	private PdfWriter pdfWriter;
	/**
	 * Base name of the output, so the file always lands at carte_sd/TRAVAIL/planche_figurine.pdf
	 * and each run overwrites the previous sheet.
	 */
	private String nameFile="planche_figurine";
	/**
	 * SQL fragments filled by getParametre and getListeAxeFamille and read by the queries;
	 * getParametre leaves a trailing comma on strOrder, while getListeAxeFamille trims it off.
	 */
	private String strColonne = "",strJointure="",strClause="",strOrder="",strGroupBy="",strCfgRupture="";
	/**
	 * filtreAxe and filtreFamille are domain suffixes from the vendor config, appended to
	 * id_domaine_ and ART_ to name the id column and the label table; null or empty disables that
	 * grouping. idAxe and idFam receive the resulting id column names in getListeAxeFamille.
	 */
	private String filtreAxe="",filtreFamille="",idAxe="",idFam="";
	private int intSaveLang=appSession.getInstance().lang;
	/**
	 * Built when the activity object is created, from the vendor of the current session; onCreate
	 * reads its carnet section.
	 */
	private VENDEUR_CONFIG configVendeur= new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
	/**
	 * Order ids taken from the intent; _idCommande below holds the same ids joined with commas for
	 * SQL IN lists.
	 */
	private ArrayList<Integer> _commandes;
	private String _idCommande;
	
	private VENDEUR_CONFIG.SectionConfigCommandeCarnet sectionConfigCommandeCarnet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Intent mIntent = getIntent();
		// The extra must be present and non-empty, because getListeIdCommande iterates it straight
		// away and trims a trailing comma.
		_commandes = mIntent.getIntegerArrayListExtra("COMMANDES");
		_idCommande = getListeIdCommande();
		// SectionConfigCommandeCarnet is an inner class, so it has to be created through the
		// configVendeur instance.
		sectionConfigCommandeCarnet=configVendeur.new SectionConfigCommandeCarnet();
		// Selects how thumbnails are grouped: AxeFamille, Axe or Famille; any other value adds no
		// group headings to the grid.
		strCfgRupture = sectionConfigCommandeCarnet.strRupturePlancheFigurine;
		filtreAxe = sectionConfigCommandeCarnet.strFiltreAxe;
		filtreFamille = sectionConfigCommandeCarnet.strFiltreFamille;

		// The PDF must be fully written and closed before afficherPdf() hands the file to the
		// viewer. A file that could not be written is not shown.
		if (Creer())
			afficherPdf();
		else
			finish();
	}

	/**
	 * Resets and rebuilds the SQL fragments for the thumbnail query in plancheFigurines. Each
	 * enabled filter adds a label column, the left joins that reach it, and an ORDER BY entry with
	 * a trailing comma. That comma is kept because the main query appends its own final sort key
	 * after strOrder.
	 */
	private void getParametre(){

		strColonne = "";
		strJointure = "";
		strOrder = "";
		strClause = " ";

		// With filtreAxe = X, the id column is id_domaine_X and labels come from
		// PAR_DOMAINE_LIBELLE rows with dom_table ART_X in the session language. The axis row may
		// be season-specific or stored with season -1, which the join accepts for any season.
		if(filtreAxe!=null && !filtreAxe.isEmpty()){
			String strAxe = "id_domaine_"+filtreAxe;
			String strTable = "ART_"+filtreAxe;
			strColonne += "libaxe.DOM_LIBELLE as LIB_AXE,";
			strJointure += " left join art_modele_axe as axe on axe.id_modele=art.id_modele and axe.id_article=detail.id_article and (axe.id_domaine_saison= detail.id_domaine_saison or axe.ID_DOMAINE_SAISON = -1)  left join PAR_DOMAINE_LIBELLE as libaxe on libaxe.id_domaine=axe."+strAxe+" and libaxe.id_langue="+appSession.getInstance().lang+" and libaxe.dom_table='"+strTable+"' ";	
			strClause += " ";
			strOrder += "LIB_AXE,";
			strGroupBy += "";
		}


		// Family labels come through art_article_classification, keyed by article only, with no
		// season condition.
		if(filtreFamille!=null && !filtreFamille.isEmpty()){
			String strFam="id_domaine_"+filtreFamille;
			String strTable = "ART_"+filtreFamille;
			strColonne += "libfam.DOM_LIBELLE as LIB_FAMILLE,";				
			strJointure += " left join art_article_classification as cla on cla.id_article=detail.id_article  "
					+ " left join PAR_DOMAINE_LIBELLE as libfam on libfam.id_domaine=cla."+strFam+" and libfam.id_langue="+appSession.getInstance().lang+" and libfam.dom_table='"+strTable+"' ";
			strClause +=" ";
			strOrder += "LIB_FAMILLE,";
			strGroupBy +="";
		}
	}

	/**
	 * Writes the whole sheet and reports whether the file was produced. Only a missing output
	 * path, or a DocumentException from the writer setup or open(), marks failure. A
	 * DocumentException while adding a section is logged inside that builder and does not. close()
	 * runs in both cases, finishing the PDF on disk before afficherPdf passes it on.
	 */
	public boolean Creer() {
		boolean cree = true;
		new File(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + nameFile + ".pdf");
		// A4 with margins of 30 units left and right, 15 at the top and 40 at the bottom.
		pdfDocument = new Document(PageSize.A4,30, 30, 15, 40);
		try{
			pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + nameFile + ".pdf"));
			// Asks viewers that honour the preference to open with the outline panel shown.
			pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);

			// The page event is registered before open() so it is already in place when the first
			// page starts.
			PdfPageEvent e= new PdfPageEvent();
			pdfWriter.setPageEvent(e);

			pdfDocument.open();
			// Header first, so it sits at the top of page one above the thumbnail grid.
			enteteCommande();
			plancheFigurines();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			cree = false;
		} catch (DocumentException e) {
			e.printStackTrace();
			cree = false;
		}
		pdfDocument.close();
		return cree;
	}

	/**
	 * Adds the header table: title and edition date, the order numbers, the optional per-group
	 * summary from getListeAxeFamille, and a nested customer box. Every row after the first spans
	 * all three columns (48/4/48 percent). In the first row, the narrow middle cell keeps the
	 * title and the date apart.
	 */
	private void enteteCommande(){
		Log.i("Planche figurine", "enteteCommande");

		//TABLE PRINCIPALE
		PdfPTable tblCommande = new PdfPTable(new float[]{  48,4,48 });
		tblCommande.setWidthPercentage(100f);

		PdfCellule pdfCellule = new PdfCellule(tblCommande);
		pdfCellule.setAlignementHorizontal(Element.ALIGN_LEFT);

		pdfCellule.setStyle(Font.BOLD); //active gras
		pdfCellule.setTaillePolice(10);
		pdfCellule.Ajout(getMsg("msgTitreFigurine"));//Titre Planche de figurine

		pdfCellule.setStyle(Font.NORMAL); //active normal
		pdfCellule.setTaillePolice(8);
		pdfCellule.Ajout(" ");
		pdfCellule.Padding(5);
		pdfCellule.setPaddingHaut(3);
		pdfCellule.setTaillePolice(8);
		pdfCellule.setCouleurPolice(Color.BLACK);
		pdfCellule.setAlignementHorizontal(Element.ALIGN_RIGHT);

		// Today's date goes to scjDate.Format as an eight-digit yyyyMMdd string; the Long round
		// trip leaves it unchanged, since the year has no leading zero. If formatting throws, the
		// date stays a single space.
		Calendar ma_date_jour= Calendar.getInstance();
		SimpleDateFormat ma_date_du_jour = new SimpleDateFormat("yyyyMMdd");
		String dateEdition = " ";
		try {
			dateEdition = scjDate.Format(getBaseContext(),Long.valueOf(ma_date_du_jour.format(ma_date_jour.getTime())).toString());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		pdfCellule.Ajout(getMsg("msgDateEdition")+" : "+dateEdition,1,1);//Date d'édition

		pdfCellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		pdfCellule.setCouleurFond(Color.WHITE);
		pdfCellule.setCouleurPolice(Color.BLACK);
		pdfCellule.Padding(2);
		// A 2-point font keeps this blank full-width row thin, so it acts as a separator.
		pdfCellule.setTaillePolice(2);
		pdfCellule.Ajout(" ",3,1); //ligne pour séparer de la partie Numéro/Date/...
		pdfCellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		pdfCellule.setTaillePolice(8);

		/************************************Référence de la commandes*********************************************************/
		String strIDCmd = getMsg("msgNoCommande")+": ";
		Iterator<Integer> cmdIterator = _commandes.iterator();
		while(cmdIterator.hasNext()){
			strIDCmd += cmdIterator.next()+", ";
		}
		pdfCellule.Ajout(strIDCmd.substring(0,strIDCmd.length()-2),3,1);

		//LISTE DES AXE ET FAMILLE DE LA COMMANDE
		if(getListeAxeFamille()!=null){
			pdfCellule.Ajout(getListeAxeFamille(),3,1);
		}

		/************************************Infos sur le client*********************************************************/
		pdfCellule.setTaillePolice(8);
		//COMPOSITION TABLEAU
		PdfPTable tblClient = new PdfPTable(new float[]{  30,30,20,20 });
		tblClient.setWidthPercentage(100f);
		//TABLEAU CLIENT
		PdfCellule cellClient = new PdfCellule(tblClient);
		//Ligne 1 colonne 1: Date
		cellClient.setCouleurFond(Color.WHITE);
		cellClient.Padding(5);
		cellClient.setPaddingBas(3);
		cellClient.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellClient.Ajout(getMsg("msgDate")+" : ");//affiche "Date"

		cellClient.setCouleurPolice(Color.BLACK);
		cellClient.Ajout("");//valeur vide sous "Date"

		//Ligne 1 colonne 2 : Client
		cellClient.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellClient.Ajout(getMsg("msgClientPdf")+" : ");//affiche "Client"

		cellClient.setCouleurPolice(Color.BLACK);

		//Insertion de Tableau
		pdfCellule.EpaisseurBord(0f);
		pdfCellule.Ajout(" "); //cellule vide sans bordure
		pdfCellule.EpaisseurBord(1f); //Ajout de l'épaisseur du bord sur chaque cellule

		pdfCellule.setPaddingBas(8);
		pdfCellule.Ajout(tblClient);

		// A failure here is only logged, so Creer still reports success.
		try {
			pdfDocument.add(tblCommande);
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Joins the order ids with commas for the SQL IN clauses, e.g. [12, 15] gives "12,15". The
	 * list must hold at least one id: on an empty list the final substring(0, -1) throws.
	 */
	private String getListeIdCommande(){
		String strIdCommande = "";
		Iterator<Integer> cmdIterator =  _commandes.iterator();
		while(cmdIterator.hasNext()){
			strIdCommande += cmdIterator.next()+",";
		}
		return strIdCommande.substring(0,strIdCommande.length()-1);
	}

	/**
	 * Runs one query that returns a row per article of the selected orders. Each article becomes a
	 * small single-column table (thumbnail, label, code with collection, quantity) placed in a
	 * four-column grid. position counts the cells used in the current grid row, so headings and
	 * the last article can pad that row out to four columns.
	 */
	private void plancheFigurines(){
		Log.i("Planche Figurine", "commande:"+_commandes.size());
		getParametre();//Rempli les string nécessaires à la requete
		// Rows with code_mov 'S' are left out of the details and of the joined article tables.
		// Results are grouped per article and ordered by the group labels in strOrder before the
		// final sort key. Each group's articles therefore come out contiguous, which the heading
		// logic below depends on.
		String strSql = "select detail.id_article,"
				+ strColonne
				+ " art_libelle_long as D\u043f\u0457\u0405signation, code_article as 'Code article', code_saison as Collection, sum(det_quantite) as Quantit\u043f\u0457\u0405, "
				+ "visuel.vis_vignette as Figurine from cde_detail as detail "
				+ " left join cde_sku as sku on sku.id_commande=detail.id_commande and sku.id_ligne=detail.id_ligne and (sku.code_mov<>'S' or sku.code_mov is null) "
				+ " left join art_article_libelle as lib on lib.id_article=detail.id_article and lib.id_langue="+appSession.getInstance().vendeur.ID_LANGUE_DONNEE+" and (lib.code_mov<>'S' or lib.code_mov is null)"
				+ " left join art_article as art on art.id_article=detail.id_article and (art.code_mov<>'S' or art.code_mov is null)"
				+ " left join art_saison as saison on saison.id_domaine_saison=detail.id_domaine_saison "
				+ strJointure
				+ " left join ART_ARTICLE_VISUEL as visuel on visuel.id_article = detail.id_article and vis_ordre=1 "
				+ " where detail.id_commande in ("+_idCommande+") "
				+ strClause
				+ " and (detail.code_mov<>'S' or detail.code_mov is null) group by detail.id_article"
				+ " order by "					
				+strOrder
				+ " D\u043f\u0457\u0405signation asc ";
		Log.i("Planche Figurine", "sql:"+strSql);
		// A null or empty cursor skips the loop, so the grid holds only its opening blank row.
		Cursor cursorArticle = scjDB.execute(strSql);

		// Four equal columns; each article takes one cell.
		PdfPTable tblLigneVignette =new PdfPTable(new float[]{  25,25,25,25 });
		tblLigneVignette.setWidthPercentage(100f);
		tblLigneVignette.setSpacingBefore(5f);
		PdfCellule cellule = new PdfCellule(tblLigneVignette);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.Padding(2);
		cellule.setCouleurFond(Color.WHITE);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);			
		cellule.Ajout(" ",6,1);

		int position=0;
		// Holds the current article; it is swapped for a fresh table after each article is placed
		// in the grid.
		PdfPTable tblVignette=new PdfPTable(1);
		tblVignette.setWidthPercentage(100f);
		tblVignette.setSpacingBefore(5f);
		PdfCellule cellVignette = new PdfCellule(tblVignette);
		//Traitement séréaliser des articles
		if (cursorArticle != null  && cursorArticle.getCount()>0) {
			int intNbArticle = cursorArticle.getCount();
			cursorArticle.moveToFirst();
			// Both start empty, so the first row normally triggers a heading. TextUtils.equals
			// accepts nulls, so a null label also counts as a change from the empty string.
			String lastLibAxe="",lastLibFamille="";
			int indice=0;
			do {
				indice=indice+1;

				// This mode reads both LIB_AXE and LIB_FAMILLE, so both filters must be configured
				// for those columns to exist in the result.
				if(strCfgRupture.equals("AxeFamille")){
					if(!TextUtils.equals(lastLibAxe, cursorArticle.getString(cursorArticle.getColumnIndex("LIB_AXE"))) || !TextUtils.equals(lastLibFamille, cursorArticle.getString(cursorArticle.getColumnIndex("LIB_FAMILLE"))) ){

						// A partly filled row is first closed with one blank spanning the
						// remaining columns. At position 6, 6 % 4 = 2, so a blank of span 2 is
						// added and position resets. The full-width blank and the bold heading
						// then each fill a whole row, leaving position at 0.
						int iReste = position%4 ;
						if (iReste>0) {
							cellule.Ajout(" ",4-iReste,1);
							position = 0;
						}
						cellule.Ajout(" ",4,1);
						cellule.setStyle(Font.BOLD); //GRAS
						cellule.Ajout(cursorArticle.getString(cursorArticle.getColumnIndex("LIB_AXE"))+"-"+cursorArticle.getString(cursorArticle.getColumnIndex("LIB_FAMILLE")),4,1);
						cellule.setStyle(Font.NORMAL); //NORMAL
						lastLibAxe=cursorArticle.getString(cursorArticle.getColumnIndex("LIB_AXE"));
						lastLibFamille=cursorArticle.getString(cursorArticle.getColumnIndex("LIB_FAMILLE"));
						Log.i("RUPTURE", "AXE/FAMILLE:"+lastLibAxe+" - "+lastLibFamille);
					}
				}else if(strCfgRupture.equals("Axe")){
					if(!TextUtils.equals(lastLibAxe, cursorArticle.getString(cursorArticle.getColumnIndex("LIB_AXE")))){
						int iReste = position%4 ;
						if (iReste>0) {
							cellule.Ajout(" ",4-iReste,1);
							position = 0;
						}
						cellule.Ajout(" ",4,1);
						cellule.setStyle(Font.BOLD); //GRAS
						cellule.Ajout(cursorArticle.getString(cursorArticle.getColumnIndex("LIB_AXE")),4,1);
						cellule.setStyle(Font.NORMAL); //NORMAL
						lastLibAxe=cursorArticle.getString(cursorArticle.getColumnIndex("LIB_AXE"));
					}					
				}else if(strCfgRupture.equals("Famille")){
					if(!TextUtils.equals(lastLibFamille, cursorArticle.getString(cursorArticle.getColumnIndex("LIB_FAMILLE"))) ){
						int iReste = position%4 ;
						if (iReste>0) {
							cellule.Ajout(" ",4-iReste,1);
							position = 0;
						}
						cellule.Ajout(" ",4,1);
						cellule.setStyle(Font.BOLD); //GRAS
						cellule.Ajout(cursorArticle.getString(cursorArticle.getColumnIndex("LIB_FAMILLE")),4,1);
						cellule.setStyle(Font.NORMAL); //NORMAL
						lastLibFamille=cursorArticle.getString(cursorArticle.getColumnIndex("LIB_FAMILLE"));
					}
				}								


				Log.i("RUPTURE", "FIGURINE:"+cursorArticle.getString(cursorArticle.getColumnIndex("Figurine")));
				// The thumbnail cell gets a bottom rule in the border colour; the width goes back
				// to 0 right after it, so the text cells have none.
				cellVignette.setCouleurBord("#305C8C");
				cellVignette.setEpaisseurBordBas(0.8f);
				// The Figurine column holds a file name inside the thumbnail folder; a null name
				// or a missing file falls back to no_image.jpg.
				if(cursorArticle.getString(cursorArticle.getColumnIndex("Figurine"))!=null){
					File file = new File(appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/"+cursorArticle.getString(cursorArticle.getColumnIndex("Figurine")));
					Log.i("CHEMIN", "VIGNETTE:"+cursorArticle.getString(cursorArticle.getColumnIndex("Figurine")));
					if(file.exists()){
						Log.i("CHEMIN", "VIGNETTE EXISTE");
						try {
							int intHaut=200;
							Image img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/"+cursorArticle.getString(cursorArticle.getColumnIndex("Figurine")));
							Bitmap bmp0 = BitmapFactory.decodeFile(appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/"+cursorArticle.getString(cursorArticle.getColumnIndex("Figurine")));
							//Agrandit les vignettes de moins de 200 pixels de haut
							if (bmp0.getHeight()<200){
								Bitmap b = bmp0;
								Log.i("VIGNETTE", "TAILLE:"+b.getWidth()+"/"+b.getHeight());

								int iHaut = 0,iLarge=0;
								iLarge = b.getWidth();
								iHaut = b.getHeight();

								if(iHaut<intHaut){
									iLarge = (iLarge * intHaut) / iHaut;
									iHaut = intHaut;								
								}

								Bitmap bmp = Bitmap.createScaledBitmap(b, iLarge, iHaut, true);
								ByteArrayOutputStream stream = new ByteArrayOutputStream(); 
								bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);

								img = Image.getInstance(stream.toByteArray());
							}

							// Every thumbnail is drawn at half its plain size, so an enlarged one
							// ends up half of 200 high.
							img.scalePercent(50);
							cellVignette.setAlignementHorizontal(Element.ALIGN_MIDDLE);
							cellVignette.setAlignementVertical(Element.ALIGN_MIDDLE);
							cellVignette.Ajout(img);
							Log.i("CHEMIN", "VIGNETTE AFFICHAGE");
						} catch (Exception e) {
							cellVignette.Ajout(" ");
							e.printStackTrace();
						}
					}else {
						// If the placeholder itself can't be loaded, the error is only logged and
						// the article table simply has no image row.
						try {
							Image img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/no_image.jpg");
							img.scalePercent(50);
							cellVignette.Ajout(img);
						} catch (BadElementException e) {
							e.printStackTrace();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}else {
					try {
						Image img = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/no_image.jpg");
						img.scalePercent(50);
						cellVignette.Ajout(img);
					} catch (BadElementException e) {
						e.printStackTrace();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				cellVignette.setEpaisseurBordBas(0f);

				Log.i("RUPTURE", "D\u043f\u0457\u0405signation:"+cursorArticle.getString(cursorArticle.getColumnIndex("D\u043f\u0457\u0405signation"))+"/"+cursorArticle.getString(cursorArticle.getColumnIndex("D\u043f\u0457\u0405signation")).length());
				Log.i("RUPTURE", "Code article:"+cursorArticle.getString(cursorArticle.getColumnIndex("Code article"))+" "+cursorArticle.getString(cursorArticle.getColumnIndex("Collection")));
				Log.i("RUPTURE", "Quantit\u043f\u0457\u0405:"+cursorArticle.getInt(cursorArticle.getColumnIndex("Quantit\u043f\u0457\u0405")));

				// Text rows use a light blue background with 2 units of left padding.
				cellVignette.setCouleurFond(Color.parseColor("#F1F8FF"));//Fond couleur
				cellVignette.setPaddingGauche(2);
				cellVignette.Ajout(cursorArticle.getString(cursorArticle.getColumnIndex("D\u043f\u0457\u0405signation")));
				cellVignette.Ajout(cursorArticle.getString(cursorArticle.getColumnIndex("Code article"))+" "+cursorArticle.getString(cursorArticle.getColumnIndex("Collection")));
				// The summed quantity is read as an int and written as plain digits.
				cellVignette.Ajout(String.valueOf(cursorArticle.getInt(cursorArticle.getColumnIndex("Quantit\u043f\u0457\u0405"))));

				Log.i("RUPTURE", "Ajout de la vignette \u043f\u0457\u0405 la planche:"+tblVignette.size()+"/"+tblLigneVignette.size()+"->"+indice+"/"+intNbArticle+"::"+position);
				// The finished article table becomes one cell of the grid.
				cellule.Ajout (tblVignette);//Ajoute le tableau pour un article
				cellVignette.setCouleurFond(Color.parseColor("#FFFFFF"));//Réinitialise la couleur de fond.
				position = position+1;

				//Ajout des cellule vide si besoin derrière le bloc
				if(indice>=intNbArticle){
					int iReste = position%4 ;
					if (iReste>0) {
						cellule.Ajout(" ",4-iReste,1);
					}
				}

				Log.i("RUPTURE", "Ligne/Total:"+indice+"/"+intNbArticle+"::"+tblLigneVignette.size());
				//Création d'un nouveau tableau pour chaque article
				if(indice<intNbArticle){
					Log.i("RUPTURE", "NOUVELLE VIGNETTE VIDE:"+position);
					tblVignette=new PdfPTable(1);
					tblVignette.setWidthPercentage(100f);
					tblVignette.setSpacingBefore(5f);
					cellVignette = new PdfCellule(tblVignette);
				}else{
					int iReste = position%4 ;
					if (iReste>0) {
						cellule.Ajout(" ",4-iReste,1);
						position = 0;
					}
				}

				// Gives the next article's image cell no left padding; its text cells set 2 again.
				cellVignette.setPaddingGauche(0);

			} while (cursorArticle.moveToNext());			
		}

		if (cursorArticle != null) {
			cursorArticle.close();
		}

		try{
			// The grid is added in one piece; a failure is only logged.
			pdfDocument.add(tblLigneVignette);
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Builds the header summary: a first column of row labels plus one column per group returned
	 * by a grouped query. Row one shows the group labels. The next four rows hold, for each group,
	 * the counts from getLigneAxe, getModeleAxe, getArticleAxe and getQuantiteAxe. With three
	 * groups that gives 4 columns and 5 rows. Returns null when no filter is set or no rows come
	 * back.
	 */
	private PdfPTable getListeAxeFamille(){
		//Ajout des jointures pour les axes et familles
		strColonne = "";
		strJointure = "";
		strOrder = "";

		if(filtreAxe!=null && !filtreAxe.isEmpty()){
			idAxe = "ID_DOMAINE_"+filtreAxe;
			String strTable = "ART_"+filtreAxe;
			// Unlike getParametre, this also selects the id columns, so each group's ids can be
			// read back and passed to the count helpers.
			strColonne += idAxe+",libaxe.DOM_LIBELLE as LIB_AXE,";
			strJointure += " left join art_modele_axe as axe on axe.id_modele=art.id_modele and axe.id_article=detail.id_article and (axe.id_domaine_saison= detail.id_domaine_saison or axe.ID_DOMAINE_SAISON = -1) "
					+ " left join PAR_DOMAINE_LIBELLE as libaxe on libaxe.id_domaine=axe."+idAxe+" and libaxe.id_langue="+appSession.getInstance().lang+" and libaxe.dom_table='"+strTable+"' ";	
			strClause += " ";
			strOrder += "LIB_AXE,";
			strGroupBy += "";
		}


		if(filtreFamille!=null && !filtreFamille.isEmpty()){
			idFam = "ID_DOMAINE_"+filtreFamille;
			String strTable = "ART_"+filtreFamille;
			strColonne += idFam+",libfam.DOM_LIBELLE as LIB_FAMILLE,";				
			strJointure += " left join art_article_classification as cla on cla.id_article=detail.id_article   "
					+ "left join PAR_DOMAINE_LIBELLE as libfam on libfam.id_domaine=cla."+idFam+" and libfam.id_langue="+appSession.getInstance().lang+" and libfam.dom_table='"+strTable+"' ";
			strClause +=" ";
			strOrder += "LIB_FAMILLE,";
			strGroupBy +="";
		}


		Cursor cursor = null;
		//Axe et famille	
		if((filtreAxe!=null && !filtreAxe.isEmpty()) || (filtreFamille!=null && !filtreFamille.isEmpty())){
			// Both lists end with a comma, removed here. strOrder then serves as the GROUP BY and
			// ORDER BY list, and stays trimmed for the count helpers, which reuse strColonne,
			// strJointure and strOrder as left here.
			strColonne = strColonne.substring(0,strColonne.length()-1);//Supprime la virgule en fin de chaine
			strOrder = strOrder.substring(0,strOrder.length()-1);//Supprime la virgule en fin de chaine
			strGroupBy = " group by "+strOrder+" order by "+strOrder+" asc ";
			String strSQL = " select "
					+strColonne
					+" from cde_detail as detail "
					+ " left join art_article as art on art.id_article=detail.id_article and (art.code_mov<>'S' or art.code_mov is null) "
					+ " left join art_saison as saison on saison.id_domaine_saison=detail.id_domaine_saison and (saison.code_mov<>'S' or saison.code_mov is null) "
					+ strJointure
					+ " where id_commande in ("+_idCommande+")"
					+" and (detail.code_mov<>'S' or detail.code_mov is null) "+strGroupBy;
			Log.i("REQUETE", "AXEFAMILLE:"+strSQL);
			cursor = scjDB.execute(strSQL);

		}
		if (cursor != null && cursor.getCount()>0) {
			String lastAxe="";
			// Indexed by result row, so entry j lines up with the j-th group column in every
			// metric row.
			Integer[] strListeAxe = new Integer[cursor.getCount()];
			Integer[] strListeFamille = new Integer[cursor.getCount()];
			// getCount() + 1 columns: the leading label column plus one per group.
			PdfPTable tblAxe =new PdfPTable(cursor.getCount()+1);
			tblAxe.setSpacingBefore(15f);
			tblAxe.setWidthPercentage(100f);
			PdfCellule cellule=new PdfCellule(tblAxe);
			cellule.EpaisseurBord(0.6f);
			int j=0;

			// Blank top-left corner above the row labels.
			cellule.Ajout(" ");
			cursor.moveToFirst();
			PdfPTable tblCelulle =new PdfPTable(1);

			PdfCellule conteneurAxeFamille=new PdfCellule(tblCelulle);
			do {
				if(strCfgRupture.equals("AxeFamille")){
					// The axis label is printed only for the first group of that axis. Later
					// groups of the same axis get a blank line instead, so family labels stay on
					// the same line across columns.
					if (!TextUtils.equals(cursor.getString(cursor.getColumnIndex("LIB_AXE")), lastAxe)) {
						lastAxe = cursor.getString(cursor.getColumnIndex("LIB_AXE"));
						conteneurAxeFamille.Ajout(cursor.getString(cursor.getColumnIndex("LIB_AXE")));
						conteneurAxeFamille.Ajout(cursor.getString(cursor.getColumnIndex("LIB_FAMILLE")));
					} else {
						conteneurAxeFamille.Ajout(" ");
						conteneurAxeFamille.Ajout(cursor.getString(cursor.getColumnIndex("LIB_FAMILLE")));
					}

					strListeAxe[j] = cursor.getInt(cursor.getColumnIndex(idAxe)); 
					strListeFamille[j] = cursor.getInt(cursor.getColumnIndex(idFam));
				}else if(strCfgRupture.equals("Axe")){
					if (!TextUtils.equals(cursor.getString(cursor.getColumnIndex("LIB_AXE")), lastAxe)) {
						lastAxe = cursor.getString(cursor.getColumnIndex("LIB_AXE"));
						conteneurAxeFamille.Ajout(cursor.getString(cursor.getColumnIndex("LIB_AXE")));
					} else {
						conteneurAxeFamille.Ajout(" ");
					}

					strListeAxe[j] = cursor.getInt(cursor.getColumnIndex(idAxe)); 
				}else if(strCfgRupture.equals("Famille")){
					if (!TextUtils.equals(cursor.getString(cursor.getColumnIndex("LIB_FAMILLE")), lastAxe)) {
						cursor.getString(cursor.getColumnIndex("LIB_FAMILLE"));
						conteneurAxeFamille.Ajout(cursor.getString(cursor.getColumnIndex("LIB_FAMILLE")));
					} else {
						conteneurAxeFamille.Ajout(" ");
						conteneurAxeFamille.Ajout(cursor.getString(cursor.getColumnIndex("LIB_FAMILLE")));
					}
					strListeFamille[j] = cursor.getInt(cursor.getColumnIndex(idFam));
				}
				// Each group's labels go into their own nested table, and a fresh one is started
				// for the next group.
				cellule.Ajout(tblCelulle); //Ajoute le tableau à la celulle conteneur
				tblCelulle =new PdfPTable(1);
				conteneurAxeFamille=new PdfCellule(tblCelulle);
				j++;
			} while (cursor.moveToNext());
			cursor.close();


			//AXE/FAMILLE LIGNES
			cellule.Ajout(getMsg("msgLigneCommande"));
			if(strCfgRupture.equals("AxeFamille")){
				for(int i=0;i<strListeAxe.length;i++){
					cellule.Ajout(String.valueOf(getLigneAxe(strListeAxe[i],strListeFamille[i])));
				}
			}else if(strCfgRupture.equals("Axe")){
				for(int i=0;i<strListeAxe.length;i++){
					cellule.Ajout(String.valueOf(getLigneAxe(strListeAxe[i],-1)));
				}
			}else if(strCfgRupture.equals("Famille")){
				for(int i=0;i<strListeFamille.length;i++){
					cellule.Ajout(String.valueOf(getLigneAxe(-1,strListeFamille[i])));
				}
			}


			//AXE/FAMILLE MODELES
			cellule.Ajout(getMsg("msgModeles"));
			if(strCfgRupture.equals("AxeFamille")){
				for(int i=0;i<strListeAxe.length;i++){
					cellule.Ajout(String.valueOf(getModeleAxe(strListeAxe[i],strListeFamille[i])));
				}
			}else if(strCfgRupture.equals("Axe")){
				for(int i=0;i<strListeAxe.length;i++){
					cellule.Ajout(String.valueOf(getModeleAxe(strListeAxe[i],-1)));
				}
			}else if(strCfgRupture.equals("Famille")){
				for(int i=0;i<strListeFamille.length;i++){
					cellule.Ajout(String.valueOf(getModeleAxe(-1,strListeFamille[i])));
				}
			}


			//AXE/FAMILLE ARTICLES
			cellule.Ajout(getMsg("msgArticlesColoris"));
			if(strCfgRupture.equals("AxeFamille")){
				for(int i=0;i<strListeAxe.length;i++){
					cellule.Ajout(String.valueOf(getArticleAxe(strListeAxe[i],strListeFamille[i])));
				}
			}else if(strCfgRupture.equals("Axe")){
				for(int i=0;i<strListeAxe.length;i++){
					cellule.Ajout(String.valueOf(getArticleAxe(strListeAxe[i],-1)));
				}
			}else if(strCfgRupture.equals("Famille")){
				for(int i=0;i<strListeFamille.length;i++){
					cellule.Ajout(String.valueOf(getArticleAxe(-1,strListeFamille[i])));
				}
			}


			//AXE/FAMILLE QUANTITES
			cellule.Ajout(getMsg("msgQuantites"));
			if(strCfgRupture.equals("AxeFamille")){
				for(int i=0;i<strListeAxe.length;i++){
					cellule.Ajout(String.valueOf(getQuantiteAxe(strListeAxe[i],strListeFamille[i])));
				}
			}else if(strCfgRupture.equals("Axe")){
				for(int i=0;i<strListeAxe.length;i++){
					cellule.Ajout(String.valueOf(getQuantiteAxe(strListeAxe[i],-1)));
				}
			}else if(strCfgRupture.equals("Famille")){
				for(int i=0;i<strListeFamille.length;i++){
					cellule.Ajout(String.valueOf(getQuantiteAxe(-1,strListeFamille[i])));
				}
			}

			return tblAxe;
		}else {return null;}
	}

	/**
	 * Counts distinct order lines for one group. An id above -1 adds an equality test on that
	 * dimension's id column, so -1 means any value. It reuses strColonne, strJointure and strOrder
	 * as getListeAxeFamille left them, with no trailing commas, and overwrites the shared
	 * strClause. Only the first result row is read; 0 is returned when there is none.
	 */
	private int getLigneAxe(int idAxe, int idFam){
		strClause = " ";
		// With filtreAxe X, idAxe 4 and idFam -1, the clause becomes " and ID_DOMAINE_X=4".
		if(idAxe>-1)
			strClause += " and ID_DOMAINE_"+filtreAxe+"="+idAxe;
		if(idFam>-1)
			strClause += " and ID_DOMAINE_"+filtreFamille+"="+idFam;
		int intNbLigne=0;
		Cursor cur = scjDB.execute(" select count(distinct detail.id_ligne) as Valeur,"
				+ strColonne
				+ " from cde_detail as detail "
				+ " left join art_article as art on art.id_article=detail.id_article "
				+ " left join art_saison as saison on saison.id_domaine_saison=detail.id_domaine_saison "
				+ strJointure
				+ " where id_commande in ("+_idCommande+") "
				+ " and (detail.code_mov<>'S' or detail.code_mov is null) "
				+ strClause
				+ " group by "+strOrder									
				+ " order by "
				+ strOrder
				+ " asc ");
		if (cur != null  && cur.getCount()>0) {
			cur.moveToFirst();
			intNbLigne=cur.getInt(cur.getColumnIndex("Valeur")); 
		}
		cur.close();
		return intNbLigne;
	}

	/**
	 * Same shape as getLigneAxe, but counts distinct models (art.id_modele) instead of order
	 * lines.
	 */
	private int getModeleAxe(int idAxe, int idFam){
		strClause = " ";
		if(idAxe>-1)
			strClause += " and ID_DOMAINE_"+filtreAxe+"="+idAxe;
		if(idFam>-1)
			strClause += " and ID_DOMAINE_"+filtreFamille+"="+idFam;
		int intNbModele=0;
		Cursor cur = scjDB.execute(" select count(distinct art.id_modele) as Valeur,"
				+ strColonne
				+ " from cde_detail as detail "
				+ " left join art_article as art on art.id_article=detail.id_article "
				+ " left join art_saison as saison on saison.id_domaine_saison=detail.id_domaine_saison "
				+ strJointure
				+ " where id_commande in ("+_idCommande+")"
				+ " and (detail.code_mov<>'S' or detail.code_mov is null) "
				+ strClause
				+ " group by "+strOrder
				+ " order by "
				+ strOrder
				+ " asc ");
		if (cur != null  && cur.getCount()>0) {
			cur.moveToFirst();
			intNbModele=cur.getInt(cur.getColumnIndex("Valeur")); 
		}
		cur.close();
		return intNbModele;
	}

	/**
	 * Same shape again, counting distinct articles of the group.
	 */
	private int getArticleAxe(int idAxe, int idFam){
		strClause = " ";
		if(idAxe>-1)
			strClause += " and ID_DOMAINE_"+filtreAxe+"="+idAxe;
		if(idFam>-1)
			strClause += " and ID_DOMAINE_"+filtreFamille+"="+idFam;
		int intNb=0;
		Cursor cur = scjDB.execute("select count(distinct detail.id_article) as Valeur,"
				+ strColonne
				+ " from cde_detail as detail "
				+ " left join art_article as art on art.id_article=detail.id_article "
				+ " left join art_saison as saison on saison.id_domaine_saison=detail.id_domaine_saison "
				+ strJointure
				+ " where id_commande in ("+_idCommande+")"
				+ " and (detail.code_mov<>'S' or detail.code_mov is null) "
				+ strClause
				+ " group by "+strOrder									
				+ " order by "
				+ strOrder
				+ " asc ");
		if (cur != null  && cur.getCount()>0) {
			cur.moveToFirst();
			intNb=cur.getInt(cur.getColumnIndex("Valeur")); 
		}
		cur.close();
		return intNb;
	}

	/**
	 * Sums quantities from cde_sku instead of cde_detail. Aliasing it as detail lets the join and
	 * filter text written for detail apply unchanged, which relies on cde_sku having id_article,
	 * id_domaine_saison, id_commande and code_mov. A group with no rows gives 0.
	 */
	private int getQuantiteAxe(int idAxe, int idFam){
		strClause = " ";
		if(idAxe>-1)
			strClause += " and ID_DOMAINE_"+filtreAxe+"="+idAxe;
		if(idFam>-1)
			strClause += " and ID_DOMAINE_"+filtreFamille+"="+idFam;
		int intNb=0;
		Cursor cur = scjDB.execute(" select sum(det_quantite) as Valeur,"
				+ strColonne
				+ " from cde_sku as detail  "
				+ " left join art_article as art on art.id_article=detail.id_article "
				+ " left join art_saison as saison on saison.id_domaine_saison=detail.id_domaine_saison "
				+ strJointure
				+ " where id_commande in ("+_idCommande+")"
				+ " and (detail.code_mov<>'S' or detail.code_mov is null) "
				+ strClause
				+ " group by "+strOrder									
				+ " order by "
				+ strOrder
				+ " asc ");
		if (cur != null  && cur.getCount()>0) {
			cur.moveToFirst();
			intNb=cur.getInt(cur.getColumnIndex("Valeur")); 
		}
		cur.close();
		return intNb;
	}

	/**
	 * Hands the written file to an app that views application/pdf, then finishes with result code
	 * 1 for the caller.
	 */
	private void afficherPdf(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + nameFile + ".pdf");

		intent.setDataAndType(Uri.fromFile(file),"application/pdf");
		startActivity(intent);

		setResult(1);
		finish();

	}

	/**
	 * Copies src to dst in 1024-byte chunks until read reports the end. The nested try/finally
	 * blocks close the output before the input, and the input is still closed when opening the
	 * output fails.
	 */
	public void copyFile(File src, File dst)throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				// Transfert octets
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
