/*
 * Writes an A4 order-form PDF for one order with iText, and does so as soon as the object is
 * constructed. Creer opens the document and then adds, in page order, the order header with the
 * company block and seller, the billing and delivery addresses, the article grid, and the totals
 * section with optional terms-of-sale images. The grid and the totals read shared state filled by
 * the loaders. Article and ListArticle hold one GrilleArticle per article row, and lart lists
 * their ids for later queries. The size, tariff and quantity loaders then fill each article's
 * per-size slots, in that order, so totalCommandeLigne must run after lignesCommande2.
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
import com.galmevik.extended.ARTCOLIS;
import com.galmevik.extended.ARTMARQUE;
import com.galmevik.extended.ARTMODELE;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CDETYPECOMMENTAIRE;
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
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint suggests SparseArray for maps keyed by Integer; suppressing it keeps the HashMap used for
 * ListArticle and for the family totals.
 */
@SuppressLint("UseSparseArrays")
public class PdfHumeau {

	/**
	 * Supplies the localized labels through getMsg and the base context used for every date
	 * format.
	 */
	private scjActivity _activity;
	/**
	 * Open only between open() and close() in Creer; each section method adds its table to it, so
	 * they only work inside that window.
	 */
	private Document pdfDocument;
	private PdfWriter pdfWriter;

	/**
	 * Loaded from the id given to the constructor; its header _entete supplies almost every
	 * printed value and the query keys used by the loaders.
	 */
	private COMMANDE objCommande;
	private CLIENT objClient;
	/**
	 * Inserted into the terms-of-sale image names between the prefix and the company id, as is for
	 * the upper-case name and lower-cased for the other.
	 */
	private String strCodeLangue = "";

	/**
	 * When true, totalCommandeLigne appends up to three terms-of-sale pages after the totals.
	 */
	private Boolean afficheCgv;
	private Boolean afficheVignette;

	/**
	 * One entry per model row returned for the order, filled by chargerListeArticles.
	 */
	private ArrayList<GrilleModele> listeModele ;
	/**
	 * One entry per article row of the order, in query order until lignesCommande2 sorts it by
	 * GroupPdf; stays null when the article query returns no rows.
	 */
	private ArrayList<GrilleArticle> Article;
	/**
	 * Maps an article _id to every GrilleArticle sharing it. The loaders find rows here, and since
	 * these are the same objects as in Article, updates show in the grid.
	 */
	private HashMap<Integer,List<GrilleArticle>> ListArticle = new HashMap<Integer,List<GrilleArticle>>();
	/**
	 * Comma-separated article ids, e.g. "12,15", passed to the size, tariff, quantity and pack
	 * queries.
	 */
	private String lart;

	/**
	 * Distinct size labels found in the pack rows, rebuilt by chargerGrilleQuantiteListColis and
	 * sorted before it becomes the pack grid's header.
	 */
	private ArrayList<String> listTaille;

	/**
	 * Read from the session once per instance; its isEditionModifiable flag makes Creer rewrite
	 * the file even for an order in status T or R.
	 */
	private VENDEUR_PARAMETRE.SectionBonCommande paramBonCommande = appSession.getInstance().paramVendeur.sectionBonCommande;


	/**
	 * Loads the order, then the client named by the order header, and calls Creer straight away.
	 * The PDF is therefore written, or the existing one kept, by the time the constructor returns.
	 */
	public PdfHumeau(scjActivity activity, Integer commandeId, Boolean afficheVignette, Boolean afficheCgv) {
		_activity = activity;

		objCommande = new COMMANDE(commandeId);
		this.objClient = new CLIENT(objCommande._entete.ID_CLIENT);
		this.afficheCgv = afficheCgv;
		this.afficheVignette = afficheVignette;

		this.Creer();
	}

	public void Creer(){
		// The target is <carte_sd>/TRAVAIL/<order file name>.pdf; the same path is built again for
		// the output stream.
		File file = new File(appSession.getInstance().config.getProperty("carte_sd") +"/TRAVAIL/" + objCommande.getNomFichier() + ".pdf");
		// The PDF is rebuilt when no file exists, when the status is neither T nor R, or when the
		// seller settings allow edits. Example: status "T", file present, edits not allowed, so
		// nothing is written and the old PDF stays.
		if (!file.exists() || !(objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R")) || paramBonCommande.isEditionModifiable ){
			// A4 with margins of 30 left and right, 15 top and 40 bottom, in iText's left, right,
			// top, bottom order.
			pdfDocument= new Document( PageSize.A4, 30, 30, 15, 40 );

			try {

				// FileOutputStream replaces any existing file at that path.
				pdfWriter = PdfWriter.getInstance( pdfDocument, new FileOutputStream(appSession.getInstance().config.getProperty("carte_sd")  + "/TRAVAIL/" +  objCommande.getNomFichier() + ".pdf"));
				// Asks the viewer to open with the outline panel shown.
				pdfWriter.setViewerPreferences( PdfWriter.PageModeUseOutlines );
				// The page event is registered before open() so its handlers are in place from the
				// first page.
				PdfPageEvent pdfPageEvent = new PdfPageEvent();
				pdfWriter.setPageEvent( pdfPageEvent );
				pdfDocument.open();
				// The sections go into the document in this call order. lignesCommande2 loads
				// Article and lart, which totalCommandeLigne then reads.
				informationCommande();
				adressesCommande();

				lignesCommande2();

				totalCommandeLigne();


			} catch (Exception de) {
				// Any exception is printed and the sections after it are skipped; close() still
				// runs so what was already added gets written.
				de.printStackTrace();
			}
			pdfDocument.close();
		}
	}

	private void informationCommande(){
		// The three columns take 48, 4 and 48 percent of the page width; the narrow middle one
		// only separates the two blocks.
		PdfPTable tableInfoCommande = new PdfPTable(new float[] { 48, 4, 48 });
		tableInfoCommande.setWidthPercentage(100);
		// PdfCellule applies each setter to the cells added after it, so the order of set and
		// Ajout calls decides the look. The two numbers after the content are spans, as with the
		// six-row logo cell in societeCommande.
		PdfCellule cellule = new PdfCellule(tableInfoCommande);
		// First row: a grey bold band over the first two columns, and the order number completing
		// the third.
		cellule.Ajout(" ",2,1);
        cellule.Padding(5);
        cellule.setPaddingHaut(3);
        cellule.setCouleurFond(Color.argb(120,119,119,119));
        cellule.setStyle(Font.BOLD);
        cellule.setTaillePolice(8);
        cellule.setCouleurPolice(Color.WHITE);

        cellule.Ajout(_activity.getMsg("msgCommande")  + " N° " + objCommande._entete.ID_COMMANDE,1,1);
        cellule.setCouleurFond(Color.WHITE);
        cellule.setCouleurPolice(Color.BLACK);
        // Padding 2 with font size 2 makes the blank row spanning all three columns a thin gap;
        // size 8 is restored for what follows.
        cellule.Padding(2);
        cellule.setTaillePolice(2);
        cellule.Ajout(" ",3,1);
        cellule.setTaillePolice(8);

        //Détail commande
        PdfPTable tableDetailCommande = new PdfPTable(new float[] { 30, 30, 20, 20 });
		tableDetailCommande.setWidthPercentage(100);
		PdfCellule celluleDetail = new PdfCellule(tableDetailCommande);
		celluleDetail.setCouleurFond(Color.WHITE);
		celluleDetail.Padding(5);
		celluleDetail.setPaddingBas(3);
		celluleDetail.setCouleurPolice(Color.argb(120,164,164,164));
		celluleDetail.Ajout(_activity.getMsg("msgDate") + " : ");
		celluleDetail.setCouleurPolice(Color.BLACK);
		String info ="";
		// If the date cannot be formatted, the cell shows an empty text.
		try {
			info = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		celluleDetail.Ajout(info);
		celluleDetail.setCouleurPolice(Color.argb(120,164,164,164));
		celluleDetail.Ajout(_activity.getMsg("msgClientPdf") + " : ");
		celluleDetail.setCouleurPolice(Color.BLACK);
		celluleDetail.Ajout(objClient._informations.CODE_CLIENT );
		if (objCommande._entete.ID_DOMAINE_MODE_LIVRAISON  == null){
			celluleDetail.setPaddingBas(0);
		}
		celluleDetail.setCouleurPolice(Color.argb(120,164,164,164));
		celluleDetail.Ajout(_activity.getMsg("msgRefCommandePdf") + " : ");
		celluleDetail.setCouleurPolice(Color.BLACK);
		celluleDetail.Ajout(objCommande._entete.CDE_REF_CLIENT,1,1);

		celluleDetail.setCouleurPolice(Color.argb(120,164,164,164)); 
		celluleDetail.Ajout(_activity.getMsg("msgSaisonPdf") + " : ");
		celluleDetail.setCouleurPolice(Color.BLACK);
		celluleDetail.Ajout(ARTSAISON.getLibelleSaison(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_DOMAINE_SAISON),1,1); 

		// The delivery-mode row appears only for a positive id; it prints the numeric id, with the
		// value spanning the three remaining columns.
		if (objCommande._entete.ID_DOMAINE_MODE_LIVRAISON != null && objCommande._entete.ID_DOMAINE_MODE_LIVRAISON.intValue() > 0 ){
			celluleDetail.setPaddingBas(0);
			celluleDetail.setCouleurPolice(Color.argb(120,164,164,164)); 
			celluleDetail.Ajout("LIVRAISON : " );
			celluleDetail.setCouleurPolice(Color.BLACK);
			celluleDetail.Ajout(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON.toString(),3,1);
		}

		// Left as a single space when there is no end date, so a range then prints with a blank
		// end.
		String DateFin = " ";

		if (objCommande._entete.CDE_DATE_LIVRAISON_FIN > 0){ 
			try {
				DateFin =  scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE_LIVRAISON_FIN.toString());
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}

		if (objCommande._entete.CDE_DATE_LIVRAISON_DEBUT > 0){
			celluleDetail.setPaddingBas(0);
			celluleDetail.setCouleurPolice(Color.argb(120,164,164,164)); 
			celluleDetail.Ajout(_activity.getMsg("msgDateLivPdf") + " : ");
			celluleDetail.setCouleurPolice(Color.BLACK);
			String DateDebut = " ";
			try {
				DateDebut =  scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE_LIVRAISON_DEBUT.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Equal formatted dates print once; otherwise the cell shows "start - end".
			if (!DateDebut.equals(DateFin)){
				celluleDetail.Ajout(DateDebut + " - " + DateFin , 3,1);
			}else{
				celluleDetail.Ajout(DateDebut , 3,1);
			}
		}

		///////////ajout information vendeur////////////
		VDRVENDEUR mobjVendeur = new VDRVENDEUR(objCommande._entete.ID_VENDEUR);

		celluleDetail.setCouleurPolice(Color.argb(120,164,164,164));  
		celluleDetail.Ajout(_activity.getMsg("msgSuiviPdf"));
		celluleDetail.setCouleurPolice(Color.BLACK);  
		celluleDetail.Ajout(mobjVendeur.CODE_VENDEUR + " - " + mobjVendeur.VDR_NOM + " " + mobjVendeur.VDR_PRENOM , 3 , 1);	

		celluleDetail.setCouleurPolice(Color.argb(120,164,164,164));  
		celluleDetail.Ajout(_activity.getMsg("msgMail") + " : ");
		celluleDetail.setCouleurPolice(Color.BLACK);  
		celluleDetail.Ajout(mobjVendeur.VDR_MAIL , 3 , 1);

		celluleDetail.setCouleurPolice(Color.argb(120,164,164,164));  
		celluleDetail.Ajout(_activity.getMsg("msgMobile") + " : ");
		celluleDetail.setCouleurPolice(Color.BLACK);  
		celluleDetail.Ajout(mobjVendeur.VDR_TEL , 3 , 1);

		// creation bloc centrale 2 tables
		cellule.EpaisseurBord(0);
		// Centre block: the company table goes unbordered in the left column, a blank spacer in
		// the middle, and the bordered detail table with 8 bottom padding on the right.
		cellule.Ajout(societeCommande());
		cellule.Ajout(" ");
		cellule.EpaisseurBord(1);
		cellule.setPaddingBas(8);
		cellule.Ajout(tableDetailCommande);	


		try {
			// Added only after both nested tables are filled; a DocumentException is printed and
			// the header is left out.
			pdfDocument.add(tableInfoCommande);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the left header block: a logo or blank cell in the first column over six rows, a
	 * blank second column over six rows, and the company's lines down the third column.
	 */
	private PdfPTable societeCommande(){ 
		PdfPTable tableInfoSociete = new PdfPTable(new float[] { 48, 4, 48 });
		tableInfoSociete.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(tableInfoSociete);
		cellule.Padding(5);
		cellule.setPaddingBas(3);
		cellule.setPaddingHaut(1);
		// The brand logo is tried first as logoPdf_<code>, then as logopdf_<lower-case code>. If
		// neither exists, the same two names are tried with the company id. Without any logo, a
		// blank cell keeps the 6-row span.
		String codeMarque = ARTMARQUE.getCodeMarque(objCommande._entete.ID_DOMAINE_MARQUE);

		// The cursor is moved to its first row once; its SOC column is read below, and it is
		// closed just before the return.
		Cursor rowSociete = SOCSOCIETE.getNomSociete(objCommande._entete.ID_SOCIETE); 
		rowSociete.moveToFirst();

		// The brand file names differ in prefix case, logoPdf_ with the code as stored versus
		// logopdf_ with the code lower-cased; the upper-case name is tried first.
		File fichierLogo = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" + codeMarque + ".jpg");
		File fichierLogoMin = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_" + codeMarque.toLowerCase() + ".jpg");

		Image logo = null;
		if (fichierLogo.exists() || fichierLogoMin.exists()){
			// le fichier de la marque interne a été trouvé alors on créer le logo
			if (fichierLogo.exists()){
				try {
					logo = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" +  codeMarque + ".jpg");
				} catch (Exception ue) {
					ue.printStackTrace(); 
				}
			}else{
				try {
					logo = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_" +    codeMarque.toLowerCase() + ".jpg");
				} catch (Exception ue) {
					ue.printStackTrace();
				}
			}
			// A file that exists but fails to load still yields a blank six-row cell, so the
			// layout holds.
			if (logo != null){
				// The brand logo is scaled to 23 percent; the company logo further down uses 25.
				logo.scalePercent(23);
				// The logo spans 6 rows, the blank second column spans 6 rows too, and each address
				// line below fills one row of the third column.
				cellule.Ajout(logo,1,6);
			}else{
				cellule.Ajout(" ",1,6);
			}
		}else{
			// le fichier de la marque interne n'a pas été trouvé alors on recherche le logo de la societé
			File fichierLogoERP = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" + objCommande._entete.ID_SOCIETE + ".jpg");
			File fichierLogoERPMin = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_" +  objCommande._entete.ID_SOCIETE + ".jpg");
			if (fichierLogoERP.exists() || fichierLogoERPMin.exists()){
				if (fichierLogoERP.exists()){
					try {
						logo = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" +     objCommande._entete.ID_SOCIETE + ".jpg");
					} catch (Exception ue) {
						ue.printStackTrace();
					}
				}else{
					try {
						logo = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_" +   objCommande._entete.ID_SOCIETE + ".jpg");
					} catch (Exception ue) {
						ue.printStackTrace();
					}
				}
				if (logo != null){
					logo.scalePercent(25);
					cellule.Ajout(logo,1,6);
				}else{
					cellule.Ajout(" ",1,6);
				}
			}else{
				cellule.Ajout(" ",1,6); 
			}
		}


		cellule.setAlignementVertical(8);
		cellule.setCouleurFond(Color.WHITE);
		// This blank cell covers the middle column for the same six rows, so each Ajout below
		// lands in the third column.
		cellule.Ajout(" ",1,6);
		cellule.setPaddingHaut(5);
		cellule.setStyle(Font.BOLDITALIC);
		// The lines are written only when SOC matches one of the two exact labels; any other label
		// adds no company lines.
		if ( rowSociete.getString(rowSociete.getColumnIndex("SOC")).equals("02 - HUMEAU-BEAUPREAU") ) {
			cellule.Ajout(rowSociete.getString(rowSociete.getColumnIndex("SOC")));
			cellule.Ajout("B.P. 00000 - 1, rue de l'Exemple");
			cellule.Ajout("00000 VILLE Cedex (France)");
			cellule.Ajout("Tel: 00 00 00 00 00 - fax: 00 00 00 00 01");
			cellule.Ajout("Site: www.societe-a.example");
			cellule.Ajout("www.marque-a.example");
		}

		if ( rowSociete.getString(rowSociete.getColumnIndex("SOC")).equals("03 - BAUDOU") ){
			cellule.Ajout(rowSociete.getString(rowSociete.getColumnIndex("SOC"))); 
			cellule.Ajout("B.P. 000");
			cellule.Ajout("00000 Ville-Exemple");
			cellule.Ajout("Tel: (33) 00 00 00 00 00 - fax: (33) 00 00 00 00 01");
			cellule.Ajout("Mail: contact@societe-b.example");
			cellule.Ajout("Site: www.societe-b.example");
		}

		rowSociete.close();

		return tableInfoSociete;
	}

	private void adressesCommande(){
		PdfPTable tableAdresses = new PdfPTable(new float[] { 48, 4, 48 });
		tableAdresses.setSpacingBefore(15);
		tableAdresses.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(tableAdresses);
		cellule.setStyle(Font.BOLD);
		cellule.setPaddingHaut(3);
		cellule.setPaddingBas(5);
		cellule.setCouleurFond(Color.WHITE);
		cellule.setCouleurPolice(Color.BLACK);
		// First row: the client's business name in bold across all three columns. It is added
		// before the alignment change, so it keeps the earlier alignment.
		cellule.Ajout(objClient._informations.CLI_RSOCIALE,3,1);
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.setAlignementVertical(Element.ALIGN_MIDDLE);

		// Second row: grey headings over the billing and delivery columns, with a white blank
		// between them.
		cellule.setCouleurFond(Color.argb(120,224,224,224));
		cellule.setCouleurPolice(Color.argb(120,119,119,119));
		cellule.Ajout(_activity.getMsg("msgAdrFactPdf"));

		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");

		cellule.setCouleurFond(Color.argb(120,224,224,224));
		cellule.Ajout(_activity.getMsg("msgAdrLivPdf"));
		cellule.setCouleurFond(Color.WHITE);

		// A thin blank row spanning all three columns separates the headings from the address
		// boxes.
		cellule.Padding(2);
		cellule.setTaillePolice(2);
		cellule.Ajout(" ",3,1);
		cellule.setTaillePolice(8);


		// A second builder for the address row: bordered billing and delivery tables with an
		// unbordered blank cell between them.
		PdfCellule celluleAdresse = new PdfCellule(tableAdresses);
		celluleAdresse.EpaisseurBord(1);
		celluleAdresse.Padding(5); 
		celluleAdresse.Ajout(getAdresseFacturation());
		celluleAdresse.EpaisseurBord(0);
		celluleAdresse.setCouleurFond(Color.WHITE);
		celluleAdresse.Ajout(" ");
		celluleAdresse.EpaisseurBord(1);
		celluleAdresse.Padding(5); 
		celluleAdresse.Ajout(getAdresseLivraison());


		try {
			pdfDocument.add(tableAdresses);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Lays out the article grid. For each group of articles with the same family, model and grid
	 * it prints a model heading, an image beside an inner table with a size header, and one row
	 * per distinct net price.
	 */
	private void  lignesCommande2(){
		// Loads Article, ListArticle, lart and the per-size slots; everything below reads them.
		chargerDonneesCommandeTarif();

		// Outer table: 15 percent for the model image, 85 for the inner line tables.
		PdfPTable tableLignes = new PdfPTable(new float[] { 15, 85 });
		tableLignes.setWidthPercentage(100);
		tableLignes.setSpacingBefore(5);
		PdfCellule cellule = new PdfCellule(tableLignes);
		cellule.Padding(5);
		// Only the first row, the note, repeats at the top of each page the table runs onto; the
		// Designation and Size headings do not.
		tableLignes.setHeaderRows(1);
		cellule.setPaddingHaut(3);
		cellule.setStyle(Font.ITALIC);
		cellule.Ajout(_activity.getMsg("msgPdfNote") , 2 , 1);
		cellule.setStyle(Font.NORMAL);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(_activity.getMsg("msgDesPdf"));
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.Ajout(_activity.getMsg("msgTaillePdf"));
		cellule.Padding(2);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ",2,1);
		// Carried across the loop: the current group's inner table and its builder, the last group
		// key and family printed, and the size count of the group's first article.
		PdfPTable tRefArticle = null;
		PdfCellule cellule2 = null; 
		String groupPdf = "";
		String famille =  "";
		int mNbTaille = 0 ;
		if (Article != null && Article.size() > 0 ){

			// Ordered by GroupPdf so that rows of one group are adjacent. The key is family label
			// plus model code plus grid id, as built in chargerListeArticles.
			Collections.sort(Article, new sortSynthese("GroupPdf"));
			// Six inner columns: article label, size grid, delivery date, quantity, price and
			// amount.
			float[] widths = new float[] { 25, 45, 10, 6,6,8 };
			for (GrilleArticle g : Article) {

				if (!groupPdf.equals(g.GroupPdf)){ 
					// On a new group after the first, the finished inner table fills the outer
					// grid column next to the previous image, followed by a spacer row whose 0.8
					// bottom border separates groups.
					if (!groupPdf.equals("")){
						cellule.Ajout(tRefArticle);
						cellule.setEpaisseurBordBas(0.8f);
						cellule.Ajout(" ",2,1);
						tRefArticle = new PdfPTable(widths);
						cellule2 = new PdfCellule(tRefArticle); 
					}else{
						tRefArticle = new PdfPTable(widths);
						cellule2 = new PdfCellule(tRefArticle); 
					}

					// Counts the filled size slots. Example: IDTaille 4, 7, 9, then zeros gives 3,
					// and only slots 0 to 2 are shown.
					mNbTaille = 0 ;
					for(int i : g.IDTaille){
						if (i  > 0 ){
							mNbTaille = mNbTaille  + 1;
						}
					}

					// nouvelle famille : ligne de titre sur toute la largeur
					if (!famille.equals(g.Famille)){
						cellule.setCouleurFond(Color.argb(120,224,224,224));
						cellule.setCouleurPolice(Color.argb(120,119,119,119));
						cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
						cellule.Ajout(g.Famille,2,1);
						cellule.setCouleurFond(Color.WHITE);
						famille = g.Famille;
					}
					// Reset so the model rows do not inherit the separator's bottom border.
					cellule.setEpaisseurBordBas(0);

					groupPdf = g.GroupPdf ;
					cellule.setCouleurPolice(Color.BLACK);
					cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
					// Model row: reference in the image column, long model label in the grid
					// column.
					cellule.Ajout(_activity.getMsg("msgRefPdf") + " : " + g.CodeModele);
					cellule.Ajout(g.LibelleModele);

					// The image or blank cell starts the next outer row; the group's inner table
					// is placed beside it when the group is flushed.
					File fichierMini = new File(g.pathImage);
					cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
					if (fichierMini.exists()){
						try {
							Image logo = Image.getInstance(g.pathImage);
							logo.scalePercent(20);

							cellule.Ajout(  logo   );
						} catch (Exception e) {
							cellule.Ajout(" ");
							e.printStackTrace();
						}

					}else{
						cellule.Ajout(" ");
					}
					// One equal-width column per counted size, reading slots 0 to mNbTaille-1.
					// This relies on chargerGrilleTaille filling slots from 0 without gaps.
					PdfPTable tGrilleTaille = new PdfPTable(mNbTaille);
					tGrilleTaille.setWidthPercentage(100);
					PdfCellule cellTaille = new PdfCellule(tGrilleTaille);
					cellTaille.setCouleurFond(Color.argb(120,119,119,119));
					cellTaille.setCouleurPolice(Color.WHITE);
					for (int i=0;i < mNbTaille ;i++){
						if ( i == 0 && g.isColis) {
							int idColis = g.IDTaille[i];
						}else{
							cellTaille.setEpaisseurBordDroit(0);
						}
						if (g.Taille[i] != null ){
							cellTaille.Ajout(g.Taille[i]);
						}else{
							cellTaille.Ajout(" ");
						}
					}
					// Inner header row: a blank above the labels, the size grid, then the delay,
					// quantity, price and amount headings.
					cellule2.Ajout(" ");
					cellule2.Ajout(tGrilleTaille);
					cellule2.setAlignementHorizontal(Element.ALIGN_CENTER);
					cellule2.Ajout(_activity.getMsg("msgDelaiPdf"));
					cellule2.setAlignementHorizontal(Element.ALIGN_RIGHT);
					cellule2.Ajout(_activity.getMsg("msgQtePdf"));
					cellule2.Ajout(_activity.getMsg("msgTarif"));
					cellule2.Ajout(_activity.getMsg("msgMntNetPdf"));
					cellule2.setAlignementHorizontal(Element.ALIGN_LEFT);
					
					// One line per distinct net price among the shown sizes. Example: prices 10.5,
					// 10.5, 12 give two lines, the first holding sizes 0 and 1 and the second size
					// 2.
					ArrayList<String> listeTarif = getVarianteTarif(g, mNbTaille);
					for (String tarif : listeTarif) {
						int indexTarif = listeTarif.indexOf(tarif);
						// The colour code, then the article label with the model label removed.
						// Example: model "Polo", article "Polo navy", code B12 gives "B12  navy".
						cellule2.Ajout(g.LIG + " " + g.Libelle.replace(g.LibelleModele,"")); //article

						PdfPTable tGrilleQuantite = new PdfPTable(mNbTaille);
						tGrilleQuantite.setWidthPercentage(100);
						PdfCellule cellQuantite = new PdfCellule(tGrilleQuantite);
						int qteTotale = 0;
						// A quantity is shown only where that size's net price equals this line's
						// price; qteTotale sums those quantities.
						for (int i=0;i < mNbTaille ;i++){
							if (g.Quantite[i] != null && g.TarifNet[i].equals(tarif) ) {
								cellQuantite.Ajout(g.Quantite[i]);
								qteTotale = qteTotale + Integer.valueOf(g.Quantite[i]);
							}else{
								cellQuantite.Ajout(" ");
							}
						}
						cellule2.Ajout(tGrilleQuantite);
						String strDateLivraison = null;
						try {
							strDateLivraison = scjDate.Format(_activity.getBaseContext(), g.Delai);
						} catch (Exception e) {
							e.printStackTrace();
						}
						cellule2.Ajout(strDateLivraison);
						cellule2.setAlignementHorizontal(Element.ALIGN_RIGHT);
						cellule2.Ajout(String.valueOf(qteTotale));
						// The amount is this line's price times its total quantity. Example: 12.5
						// with 3 and 1 pieces gives 4 × 12.5 = 50.
						cellule2.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(tarif)));
						cellule2.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(tarif,false) * qteTotale));

						cellule2.setAlignementHorizontal(Element.ALIGN_LEFT);
					}
					
				}else{
					// Same group as the previous article: rows are appended to the current inner
					// table, using the size count of the group's first article; no model heading
					// is repeated.
					ArrayList<String> listeTarif = getVarianteTarif(g, mNbTaille);
					for (String tarif : listeTarif) {
						int indexTarif = listeTarif.indexOf(tarif);
						cellule2.Ajout(g.LIG + " " + g.Libelle.replace(g.LibelleModele,"")); //article

						PdfPTable tGrilleQuantite = new PdfPTable(mNbTaille);
						tGrilleQuantite.setWidthPercentage(100);
						PdfCellule cellQuantite = new PdfCellule(tGrilleQuantite);
						int qteTotale = 0;
						for (int i=0;i < mNbTaille ;i++){
							if (g.Quantite[i] != null && g.TarifNet[i].equals(tarif) ) {
								cellQuantite.Ajout(g.Quantite[i]);
								qteTotale = qteTotale + Integer.valueOf(g.Quantite[i]);
							}else{
								cellQuantite.Ajout(" ");
							}
						}
						cellule2.Ajout(tGrilleQuantite);
						String strDateLivraison = null;
						try {
							strDateLivraison = scjDate.Format(_activity.getBaseContext(), g.Delai);
						} catch (Exception e) {
							e.printStackTrace();
						}
						cellule2.Ajout(strDateLivraison);
						cellule2.setAlignementHorizontal(Element.ALIGN_RIGHT);
						cellule2.Ajout(String.valueOf(qteTotale));
						cellule2.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(tarif)));
						cellule2.Ajout(scjNum.FormatDecimalDb(scjNum.FormatDecimal(tarif,false) * qteTotale));

						cellule2.setAlignementHorizontal(Element.ALIGN_LEFT);
					}
				} 		
			}

			// The last group is flushed without a trailing separator; with no articles, only the
			// headings are added.
			cellule.Ajout(tRefArticle);
		}

		try {
			Log.i("PDF", "AFFICHAGE LIGNE");
			pdfDocument.add(tableLignes);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the closing section: order quantity and net total, a per-family summary, comments and
	 * signature, remarks and the pack-composition grid. The section is kept on one page where
	 * possible and may be followed by terms-of-sale pages.
	 */
	private void totalCommandeLigne(){
		Log.i("PDF", "TOTAL COMMANDE");
		// Groups thousands and keeps at most two decimals, using the default locale's symbols;
		// 1234.5 gives "1,234.5" in an English locale.
		DecimalFormat decimal = new DecimalFormat("##,###.##");
		// Five columns: quantity label, quantity, spacer, total label, total amount.
		PdfPTable tableLignes = new PdfPTable(new float[] { 25, 12, 26 , 25 ,12});
		tableLignes.setSpacingBefore(15);
		tableLignes.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(tableLignes);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordGauche(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);

		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(_activity.getMsg("msgQuantitePdf") );
		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(decimal.format(objCommande._entete.CDE_QUANTITE) );
		cellule.setEpaisseurBordHaut(0);
		cellule.setEpaisseurBordDroit(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");

		cellule.EpaisseurBord(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		//TOTAL
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordGauche(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(_activity.getMsg("msgMontantTotalPdf") + " (HT)");
		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		// Net total is amount minus the order discount plus the service amount. Example: 1000 at
		// 10 percent with 15 service gives 1000 - 100 + 15 = 915.
		cellule.Ajout(scjNum.FormatDecimalDb(Float.valueOf(objCommande._entete.CDE_MONTANT.floatValue() - (objCommande._entete.CDE_MONTANT.floatValue() * (objCommande._entete.CDE_TAUX_REMISE.floatValue()/100f)) + objCommande._entete.CDE_MONTANT_SERVICE.floatValue())) );
		cellule.EpaisseurBord(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		// Family labels in first-seen order of the sorted Article list; the list is empty when
		// Article is null, so the loop below never reaches getMntFamille.
		ArrayList<String> listeFamille = getListeFamille();

		PdfPTable tGrilleFamille = new PdfPTable(4);
		tGrilleFamille.setSpacingBefore(15);
		tGrilleFamille.setWidthPercentage(100);
		PdfCellule cellFamille = new PdfCellule(tGrilleFamille);
		cellFamille.EpaisseurBord(0.6f);
		cellFamille.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellFamille.setStyle(Font.BOLD);
		cellFamille.Ajout(_activity.getMsg("lblFamille"));
		cellFamille.Ajout(_activity.getMsg("msgQuantite"));
		cellFamille.Ajout(_activity.getMsg("msgMontant"));
		cellFamille.Ajout(_activity.getMsg("msgPourcent"));

		cellFamille.setStyle(Font.NORMAL);
		int qteTotale = 0;
		Float mntTotal = 0F;
		// getMntFamille returns a single entry, so each family adds exactly one row of quantity,
		// amount and percentage.
		for (String famille : listeFamille) {
			cellFamille.Ajout(famille);
			HashMap<Integer,Float> CmntFamille = getMntFamille(famille);
			cellFamille.setAlignementHorizontal(Element.ALIGN_RIGHT);
			for (Map.Entry<Integer,Float> pairs : CmntFamille.entrySet()) {
				qteTotale = qteTotale + pairs.getKey();
				mntTotal = mntTotal + pairs.getValue();

				cellFamille.Ajout(pairs.getKey().toString());
				cellFamille.Ajout(scjNum.FormatDecimalDb(pairs.getValue()));
				//Pourcentage
				Float pourc = objCommande._entete.CDE_QUANTITE != null && objCommande._entete.CDE_QUANTITE.floatValue() > 0 ? pairs.getKey() /  objCommande._entete.CDE_QUANTITE.floatValue() * 100:0f;
				cellFamille.Ajout(scjNum.FormatDecimalDb(pourc));
			}
			cellFamille.setAlignementHorizontal(Element.ALIGN_CENTER);
		}
		cellFamille.setStyle(Font.BOLD);
		// The totals row sums the family rows; its percentage cell is the fixed text "100%".
		cellFamille.Ajout(   _activity.getMsg("msgID_TOTAUX")  );
		cellFamille.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellFamille.Ajout(String.valueOf(qteTotale));
		cellFamille.Ajout(scjNum.FormatDecimalDb(mntTotal));
		cellFamille.Ajout("100%");
		cellFamille.setStyle(Font.NORMAL);
		// The family table spans all five columns, followed by a blank row.
		cellule.Ajout(tGrilleFamille,5,1);
		cellule.Ajout(" ",5,1);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setStyle(Font.BOLD);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.EpaisseurBord(0.6f);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		// The comment heading spans three columns and the signature heading two; the comment text
		// and signature sit under them in the next row.
		cellule.Ajout(_activity.getMsg("msgCommentairePdf") , 3 ,1);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.Ajout(_activity.getMsg("msgSignaturePdf") , 2 ,1);
		// Starts with a space so the cell is never empty; each non-internal comment adds its text
		// and a line break.
		String commentaire = " ";
		for (CDECOMMENTAIRE c : objCommande._commentaires.getAllValue() ){
			if (!CDETYPECOMMENTAIRE.getTypeInterne(c.ID_DOMAINE_TYPE_COMMENTAIRE)){
				commentaire  = commentaire + c.COM_OBSERVATION + "\n"; 
			}
		}

		cellule.Ajout(commentaire  , 3 ,1);

		// The signature is read from <carte_sd>/SIGNATURES/<order id>.jpg and scaled to 15
		// percent; otherwise a blank cell keeps the row's width.
		File fichierSignature = new File(appSession.getInstance().config.getProperty("carte_sd") + "/SIGNATURES/" + objCommande._entete.ID_COMMANDE + ".jpg");
		if (fichierSignature.exists()){
			Image imageSignature = null;
			try {
				imageSignature = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "/SIGNATURES/" + objCommande._entete.ID_COMMANDE + ".jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
			if (imageSignature != null){
				imageSignature.scalePercent(15);
				cellule.Ajout(imageSignature, 2 ,1);
			}else{
				cellule.Ajout(" " , 2 ,1);
			}
		}else{
			cellule.Ajout(" " , 2 ,1);
		}
		cellule.EpaisseurBord(0);
		cellule.Ajout(" " , 5 ,1);
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.setStyle(Font.BOLD);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.Ajout(_activity.getMsg("msgRemarquePdf"), 5 ,1);
		cellule.Ajout(" " , 5 ,1);

		// The pack data is loaded before the sort because the loader rebuilds listTaille.
		ArrayList<legendeColis> listeColis = chargerGrilleQuantiteListColis();
		// Sorted as text, so "M", "L", "S" become "L", "M", "S" and "10" comes before "8".
		Collections.sort(listTaille);

		// One column for the pack's variant code, plus one per size label.
		PdfPTable tGrilleColis = new PdfPTable(listTaille.size() + 1 ); 
		tGrilleColis.setSpacingBefore(15);
		tGrilleColis.setWidthPercentage(100);
		PdfCellule cellColis = new PdfCellule(tGrilleColis);
		cellColis.EpaisseurBord(0.6f);
		cellColis.setStyle(Font.BOLD);
		cellColis.Ajout("");
		for (String libelle : listTaille) {
			cellColis.Ajout(libelle);
		}
		cellColis.setStyle(Font.NORMAL);
		String colisPrec = "";
		//Parcours de la liste des colis afin de palcer la quantité dans la bonne taille.
		//comme il y a des colis ou il manque des tailles et des couleurs on ajoute un cellule vide si besoin.
		int indice = 0;
		// indice is the next size column of the current pack row. Each entry fills blanks up to
		// the column of its size, then its quantity. Example: sizes L, M, S and pack A with M=2,
		// S=1 gives A, blank, 2, 1.
		for (legendeColis colis : listeColis) { 
			Boolean Precedent = true;
			Log.i("Colis", ":"+colis.colis);
			//nouveau colis
			if (!colisPrec.equals(colis.colis)){ 
				// Before starting a new pack row, the remaining columns of the previous one are
				// padded with blanks.
				if (!colisPrec.equals("")){ 
					if (listTaille.size() > indice){
						while ( listTaille.size() > indice) {

							Log.i("KEY", "VALUE1 J:" + indice + "::" + listTaille.get(indice));
							cellColis.Ajout(" ");
							indice++;
						}
					}
				}
				cellColis.Ajout(colis.colis);
				colisPrec = colis.colis;  
				indice = 0 ;
			}
			for(int av=0 ; av < listTaille.size() ; av++ ){
				Log.i("LISTE TAILLE", "indice/taille:" + av + "/" + listTaille.get(av) );
			}
			// indice only moves forward. A pack's entries must therefore arrive in the sorted size
			// order, and each size label must be one listed in listTaille.
			while (Precedent){
				Log.i("KEY", "VALUE I:" + indice + "::" + listTaille.get(indice) + "///" + colis.taille + "/" + colis.qte );
				if (listTaille.get(indice).equals(colis.taille)){
					Log.i("KEY", "VALUE I:EGALITE" + indice );

					cellColis.Ajout(colis.qte);
					Precedent = false;
				}else{
					Log.i("KEY", "VALUE I:DIFFERENT ON CONTINU EGALITE" + indice );
					cellColis.Ajout(" ");
					Precedent = true;

				}
				indice++;
			}  
		}
		// Pads the last pack row to the full width.
		while ( listTaille.size() > indice) {
			Log.i("KEY", "VALUE0 J:" + indice );
			cellColis.Ajout(" ");
			indice++;
		}  
		cellule.Ajout(tGrilleColis , 5 , 1); 
		cellule.Ajout(" " , 5 ,1);

		try {
			// Asks iText to keep the whole totals table on one page where it fits.
			tableLignes.setKeepTogether(true);
			pdfDocument.add(tableLignes);
			if (afficheCgv){
				// Terms-of-sale image names: CGV_ with the language part as is, or cgv_ with it
				// lower-cased, then the company id and .bmp; the upper-case name is preferred.
				String nomFichier = "VISUELS/Articles/IMG/VIGNETTE/CGV_" + strCodeLangue + objCommande._entete.ID_SOCIETE +".bmp";
				File mcgv = new File(appSession.getInstance().config.getProperty("carte_sd") + nomFichier);
				String nomFichierMin = "VISUELS/Articles/IMG/VIGNETTE/cgv_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp";
				File mcgvBase = new File(appSession.getInstance().config.getProperty("carte_sd") + nomFichierMin);
				if ( mcgv.exists() || mcgvBase.exists() ){
					Image imageCGV = null;
					if ( mcgv.exists() ){
						try {
							imageCGV = Image.getInstance( appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp"  );
						} catch (Exception io) {
							io.printStackTrace();
						}
					}else{
						try {
							imageCGV = Image.getInstance( appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp"  );
						} catch (Exception io) {
							io.printStackTrace();
						}
					}
					float[] widths = new float[] { 100 };

					PdfPTable t = new PdfPTable(widths);
					t.setSpacingBefore(15);
					t.setWidthPercentage(100);
					PdfCellule cell = new PdfCellule(t);
					cell.Ajout(imageCGV);
					// The first terms image goes on a new page at its natural size.
					pdfDocument.newPage();
					pdfDocument.add(t);

					nomFichier = "VISUELS/Articles/IMG/VIGNETTE/CGV2_" + strCodeLangue + objCommande._entete.ID_SOCIETE +".bmp";
					mcgv = new File(appSession.getInstance().config.getProperty("carte_sd") + nomFichier);

					nomFichierMin = "VISUELS/Articles/IMG/VIGNETTE/cgv2_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp";
					mcgvBase = new File(appSession.getInstance().config.getProperty("carte_sd") + nomFichierMin);
					// The second image is looked for only when a first one exists, and the third
					// only when a second one does; both are scaled to 75 percent.
					if ( mcgv.exists() || mcgvBase.exists() ){
						Image imageCGV2 = null;

						if ( mcgv.exists() ){
							try {
								imageCGV2 = Image.getInstance( appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV2_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp"  );
							} catch (Exception io) {
								io.printStackTrace();
							}
						}else{
							try {
								imageCGV2 = Image.getInstance( appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv2_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp"  );
							} catch (Exception io) {
								io.printStackTrace();
							}
						}
						widths = new float[] { 100 };

						t = new PdfPTable(widths);
						t.setSpacingBefore(15);
						t.setWidthPercentage(100);
						cell = new PdfCellule(t);
						if (imageCGV2 != null){
							imageCGV2.scalePercent(75);
							cell.Ajout(imageCGV2);
							pdfDocument.newPage();
							pdfDocument.add(t);
						}

						nomFichier = "VISUELS/Articles/IMG/VIGNETTE/CGV3_" + strCodeLangue + objCommande._entete.ID_SOCIETE +".bmp";
						mcgv = new File(appSession.getInstance().config.getProperty("carte_sd") + nomFichier);

						nomFichierMin = "VISUELS/Articles/IMG/VIGNETTE/cgv3_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp";
						mcgvBase = new File(appSession.getInstance().config.getProperty("carte_sd") + nomFichierMin);
						if ( mcgv.exists() || mcgvBase.exists() ){
							Image imageCGV3 = null;

							if ( mcgv.exists() ){
								try {
									imageCGV3 = Image.getInstance( appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV3_" + strCodeLangue + objCommande._entete.ID_SOCIETE + ".bmp"  );
								} catch (Exception io) {
									io.printStackTrace();
								}
							}else{
								try {
									imageCGV3 = Image.getInstance( appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv3_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp"  );
								} catch (Exception io) {
									io.printStackTrace();
								}
							}
							widths = new float[] { 100 };

							t = new PdfPTable(widths);
							t.setSpacingBefore(15);
							t.setWidthPercentage(100);
							cell = new PdfCellule(t);
							if (imageCGV3 != null){
								imageCGV3.scalePercent(75);
								cell.Ajout(imageCGV3);
								pdfDocument.newPage();
								pdfDocument.add(t);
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
	 * Order matters: the articles and lart come first, then the size slots. The tariff and
	 * quantity steps find their slot by matching IDTaille, and the quantity step overwrites each
	 * ordered size's net price with the order's unit price.
	 */
	private void chargerDonneesCommandeTarif(){
		chargerListeArticles();
		chargerGrilleTaille();
		chargerGrilleTarif() ;
		chargerGrilleQuantitePrix();
	}

	/**
	 * Billing address from the order's billing address record; when that record has no business
	 * name, the client's own address fields are used.
	 */
	private PdfPTable getAdresseFacturation(){
		PdfPTable tableAdresse = new PdfPTable(1);
		tableAdresse.setSpacingBefore(5);
		tableAdresse.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(tableAdresse);

		CLICLIENTADRESSE mobjAdr = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT,objCommande._entete.ID_ADRESSE_FACTURATION);
		if (mobjAdr != null && mobjAdr.ADR_RSOCIALE != null){ 
			cellule.setStyle(Font.BOLD);
			cellule.setCouleurFond(Color.WHITE);
			cellule.Ajout(scjChaine.Format(mobjAdr.ADR_RSOCIALE,false));
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(scjChaine.Format(mobjAdr.ADR_ENSEIGNE,false));
			cellule.Ajout(scjChaine.Format(mobjAdr.ADR_ADR1,false));
			cellule.Ajout(scjChaine.Format(mobjAdr.ADR_ADR2,false));
			cellule.Ajout(scjChaine.Format(mobjAdr.ADR_ADR3,false));
			cellule.Ajout(scjChaine.Format(mobjAdr.ADR_CP,false) + " " + scjChaine.Format(mobjAdr.ADR_VILLE,false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(mobjAdr.ID_DOMAINE_PAYS,false)),false) + " ");
		}else{
			cellule.setStyle(Font.BOLD);
			cellule.setCouleurFond(Color.WHITE);
			// The fallback prints the client's two name fields together and a blank line in place
			// of the shop sign.
			cellule.Ajout(objClient._informations.CLI_RSOCIALE + " " +  objClient._informations.CLI_RSOCIALE2 );
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(" ");
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_CP,false) + " " + scjChaine.Format(objClient._informations.CLI_VILLE,false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))  + " ");
		}
		return tableAdresse;
	}

	/**
	 * Same as getAdresseFacturation but for the delivery address id; in the address-record branch
	 * the second business name is appended to the first.
	 */
	private PdfPTable getAdresseLivraison(){
		PdfPTable tableAdresse = new PdfPTable(1);
		tableAdresse.setSpacingBefore(4);
		tableAdresse.setWidthPercentage(100);
		PdfCellule cellule = new PdfCellule(tableAdresse);

		CLICLIENTADRESSE mobjAdr = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT,objCommande._entete.ID_ADRESSE_LIVRAISON);
		if (mobjAdr != null && mobjAdr.ADR_RSOCIALE != null){ 
			cellule.setStyle(Font.BOLD);
			cellule.setCouleurFond(Color.WHITE);
			cellule.Ajout(scjChaine.Format(mobjAdr.ADR_RSOCIALE,false) + " " + scjChaine.Format(mobjAdr.ADR_RSOCIALE2,false));
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(scjChaine.Format(mobjAdr.ADR_ENSEIGNE,false));
			cellule.Ajout(scjChaine.Format(mobjAdr.ADR_ADR1,false));
			cellule.Ajout(scjChaine.Format(mobjAdr.ADR_ADR2,false));
			cellule.Ajout(scjChaine.Format(mobjAdr.ADR_ADR3,false));
			cellule.Ajout(scjChaine.Format(mobjAdr.ADR_CP,false) + " " + scjChaine.Format(mobjAdr.ADR_VILLE,false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(mobjAdr.ID_DOMAINE_PAYS,false)),false) + " ");
		}else{
			cellule.setStyle(Font.BOLD);
			cellule.setCouleurFond(Color.WHITE);
			cellule.Ajout(objClient._informations.CLI_RSOCIALE + " " +  objClient._informations.CLI_RSOCIALE2 );
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(" ");
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_CP,false) + " " + scjChaine.Format(objClient._informations.CLI_VILLE,false) + " " + scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))  + " ");
		}
		return tableAdresse;
	}

	/**
	 * One cell of the pack grid: the variant code that names the row, the size label that picks
	 * the column, and the quantity text.
	 */
	public class legendeColis{
		public String colis;
		public String taille;
		public String qte;
		public legendeColis(String colis,String taille,String qte){
			this.colis = colis;
			this.taille = taille;
			this.qte = qte;
		}

	}

	/**
	 * A model row from the model query: id, model code, axis label and grid id.
	 */
	public class GrilleModele{
		public int _id ;
		public String CODE ;
		public String LIBELLE ;
		public String Axe;
		public int Grille ;

		public GrilleModele( ){

		}

		public GrilleModele( 
				int id,
				String CODE,
				String LIBELLE , 
				String Axe,
				int grille) {

			this._id = id ;
			this.CODE = CODE;
			this.LIBELLE = LIBELLE; 
			this.Axe = Axe;
			this.Grille = grille; 

		}
	}

	/**
	 * Distinct family labels in the order they first appear in Article.
	 */
	private ArrayList<String> getListeFamille(){
		ArrayList<String> listeFamille = new ArrayList<String>();
		if (Article == null) return listeFamille;
		for (GrilleArticle g : Article) {
			if (!listeFamille.contains(g.Famille)) {
				listeFamille.add(g.Famille);
			}
		}
		return listeFamille;
	}

	/**
	 * Sums nbpiece and montant over every article of the given family and returns them as one
	 * entry, pieces mapped to amount. Example: 3 and 5 pieces worth 30 and 50 give {8 → 80}.
	 */
	private HashMap<Integer,Float> getMntFamille(String famille) {
		HashMap<Integer,Float> mapMontant = new HashMap<Integer,Float>();
		Integer nbPiece = 0;
		Float mnt = 0F;
		for (GrilleArticle g : Article) {
			if (g.Famille.equals(famille)){
				nbPiece = nbPiece + g.nbpiece;
				mnt = mnt + g.montant;

			}
		}
		mapMontant.put(nbPiece,mnt);
		return mapMontant;
	}

	private void chargerListeArticles(){
		Cursor rowModele = ARTMODELE.getListModeleCommandeByAxe(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE, objCommande._entete.ID_DOMAINE_SAISON);

		// listeModele is created only when the model query returns rows.
		if (rowModele != null && rowModele.getCount() > 0 ){
			listeModele = new ArrayList<GrilleModele>();
			for (rowModele.moveToFirst(); !rowModele.isAfterLast(); rowModele.moveToNext()) {
				GrilleModele d	= new GrilleModele();  	
				d._id = rowModele.getInt(rowModele.getColumnIndex("_id"));
				d.CODE = rowModele.getString(rowModele.getColumnIndex("CODE_MODELE")); 
				d.Axe = rowModele.getString(rowModele.getColumnIndex("LIB_AXE"));
				d.Grille = rowModele.getInt(rowModele.getColumnIndex("ID_DOMAINE_GRILLE"));
				listeModele.add(d);
			}
		} 

		if (rowModele != null) rowModele.close();

		/*determine le statut isModifiable ou pas*/
		Boolean isModifiable = true;
		if ( objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R")){
			isModifiable = false;
		}
		// The isModifiable flag from the status check above is passed to the article query.
		Cursor rowArticle = ARTARTICLE.getListArticleCommandeByAxeFam(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE.intValue(), objCommande._entete.ID_DOMAINE_DEPOT.intValue(), objCommande._entete.ID_DOMAINE_SAISON.intValue(), isModifiable, true);

		if (rowArticle.getCount() != 0){
			Article = new ArrayList<GrilleArticle>();  
			int i = 0;
			rowArticle.moveToFirst();
			lart = "";
			for (i= 0; !rowArticle.isAfterLast();   i++, rowArticle.moveToNext()) {
				GrilleArticle d	= new GrilleArticle();
				d._id = rowArticle.getInt(rowArticle.getColumnIndex("_id"));
				d.Ligne = rowArticle.getInt(rowArticle.getColumnIndex("ID_LIGNE"));
				d.Grille = rowArticle.getInt(rowArticle.getColumnIndex("ID_DOMAINE_GRILLE"));
				d.Modele = rowArticle.getInt(rowArticle.getColumnIndex("ID_MODELE"));
				d.CodeModele = rowArticle.getString(rowArticle.getColumnIndex("CODE_MODELE"));
				d.LibelleModele = rowArticle.getString(rowArticle.getColumnIndex("MOD_LIBELLE_LONG")); 
				d.Libelle = rowArticle.getString(rowArticle.getColumnIndex("ART_LIBELLE_LONG"));
				d.LIG = rowArticle.getString(rowArticle.getColumnIndex("CODE_COLORIS"));
				d.Code = rowArticle.getString(rowArticle.getColumnIndex("CODE_ARTICLE"));
				d.Famille = rowArticle.getString(rowArticle.getColumnIndex("LIB_FAMILLE"));
				d.Axe = rowArticle.getString(rowArticle.getColumnIndex("LIB_AXE"));
				d.Axe2 = rowArticle.getString(rowArticle.getColumnIndex("LIB_AXE2"));
				// The group key joins family label, model code and grid id, e.g. "TOPS" + "P100" +
				// "3" gives "TOPSP1003".
				d.GroupPdf = rowArticle.getString(rowArticle.getColumnIndex("LIB_FAMILLE")) + rowArticle.getString(rowArticle.getColumnIndex("CODE_MODELE")) + rowArticle.getString(rowArticle.getColumnIndex("ID_DOMAINE_GRILLE"));
				// Marked as a pack article when ART_COLIS is positive.
				d.isColis = rowArticle.getInt(rowArticle.getColumnIndex("ART_COLIS")) > 0 ? true : false ;
				d.Saison = objCommande._entete.ID_DOMAINE_SAISON;
				d.pathImage = appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/" + rowArticle.getString(rowArticle.getColumnIndex("VIGNETTE"));
				d.Delai = rowArticle.getLong(rowArticle.getColumnIndex("DET_DATE_DELAI"));
				d.Variante = rowArticle.getString(rowArticle.getColumnIndex("LIBVAR"));
				// Builds lart with a trailing comma, e.g. "12,15,", which is cut after the loop.
				lart = lart + d._id + ",";
				Article.add(i, d);

				// Articles sharing an _id are kept together, so one query row can update all of
				// them.
				if (ListArticle.containsKey(d._id)){
					ListArticle.get(d._id).add(d);
				}else{
					List<GrilleArticle> mGrilleArt = new ArrayList<GrilleArticle>();
					mGrilleArt.add(d);
					ListArticle.put(d._id, mGrilleArt);
				}
			}
			// Safe to cut one character here because the guard above ensures at least one row was
			// read.
			lart = lart.substring(0, lart.length()-1);
		}   
		rowArticle.close();
	}

	/**
	 * Fills Taille and IDTaille slot by slot for each article and grid. Rows of one article and
	 * grid must be contiguous, because a change of pair restarts at slot 0.
	 */
	private void chargerGrilleTaille(){

		/* Taille */
		Cursor rowTaille = ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE, lart , objCommande._entete.ID_DOMAINE_SAISON, true);

		if ( rowTaille != null && rowTaille.getCount() > 0 ){
			rowTaille.moveToFirst();
			int ArticleId = 0 ;
			int ArticleGrilleId = 0 ;
			int i = 0;

			while (!rowTaille.isAfterLast()) {
				int ArticleIdN = rowTaille.getInt(rowTaille.getColumnIndex("_id"));
				int ArticleGrilleIdN = rowTaille.getInt(rowTaille.getColumnIndex("ID_DOMAINE_GRILLE"));
				String mCodeTaille = rowTaille.getString(rowTaille.getColumnIndex("CODE_TAILLE")); 
				int mIdTaille = rowTaille.getInt(rowTaille.getColumnIndex("domainetaille")); 

				// Same article and grid as the previous row: the size goes into slot i of each
				// matching GrilleArticle.
				if (ArticleIdN == ArticleId && ArticleGrilleId == ArticleGrilleIdN) {

					for (GrilleArticle g : ListArticle.get(ArticleIdN) ) {
						if (ArticleGrilleId == g.Grille ){
							g.Taille[i] = mCodeTaille;
							g.IDTaille[i] = mIdTaille;
						}
					}

				} else {

					// First row of a new article and grid: the size goes into slot 0 and the
					// counter restarts. Each _id returned must be a key of ListArticle.
					for (GrilleArticle g : ListArticle.get(ArticleIdN) ) {
						if (ArticleGrilleIdN == g.Grille ){
							g.Taille[0] = mCodeTaille;
							g.IDTaille[0] = mIdTaille;
						}
					}
					ArticleId = ArticleIdN;
					ArticleGrilleId = ArticleGrilleIdN;
					i = 0;
				}
				rowTaille.moveToNext();
				// Example: article 5 on grid 2 with rows S, M, L gives Taille[0]=S, Taille[1]=M
				// and Taille[2]=L.
				i = i + 1;
			}
		} 
		rowTaille.close();
	}

	/**
	 * Writes the gross, net, retail and discount values into the size slot whose IDTaille matches
	 * the row's size id, for each article of that id on that grid.
	 */
	private void chargerGrilleTarif(){

		Cursor rowTarif = ARTARTICLE.getGrilleTarif(objCommande._entete.ID_SOCIETE, lart , objCommande._entete.ID_DOMAINE_SAISON, objCommande._entete.ID_DOMAINE_TARIF,objCommande._entete.ID_DOMAINE_TARIF_PVC);

		rowTarif.moveToFirst();
		if ( rowTarif.getCount() > 0 ){
			int ArticleId = 0 ;
			int ArticleGrilleId = 0 ;

			while (!rowTarif.isAfterLast()) {

				int ArticleIdN = rowTarif.getInt(rowTarif.getColumnIndex("_id"));
				int ArticleGrilleIdN = rowTarif.getInt(rowTarif.getColumnIndex("ID_DOMAINE_GRILLE"));
				String mtarpu = rowTarif.getString(rowTarif.getColumnIndex("TAR_PU"));
				String mtarpvc = rowTarif.getString(rowTarif.getColumnIndex("TAR_PVC"));
				String mtarnet = rowTarif.getString(rowTarif.getColumnIndex("ATS_PU"));
				String mremise = rowTarif.getString(rowTarif.getColumnIndex("ATS_REMISE"));
				// sans prix net, on l'obtient en appliquant la remise au tarif brut
				if (mtarnet == null || mtarnet.equals("0")  ){
					if (mremise != null && mtarpu !=null){
						float mremisefloat = Float.parseFloat(mremise);
						float mtarpufloat = Float.parseFloat(mtarpu);
						Float tarf = 1 - (mremisefloat /100);
						mtarnet = String.valueOf(((Float)(Float.valueOf(mtarpufloat) * tarf)));
					}else{
						mtarnet = mtarpu;
					}
				}
				if (mtarnet == null){mtarnet = "0";}
				int iddeomaineTaille = rowTarif.getInt(rowTarif.getColumnIndex("taille"));

				// Both branches write the same values; the else branch also records the new
				// article and grid pair.
				if (ArticleIdN == ArticleId && ArticleGrilleId == ArticleGrilleIdN) {
					for (GrilleArticle g : ListArticle.get(ArticleIdN) ) {
						if (ArticleGrilleId == g.Grille ){
							for (int a=0 ; a< g.IDTaille.length ; a++){
								if (g.IDTaille[a] == iddeomaineTaille){
									g.TarifBrut[a] = scjNum.FormatDecimalDb(mtarpu,false); 
									g.TarifNet[a] = mtarnet;
									g.Pvc[a] = scjNum.FormatDecimalDb(mtarpvc,false);
									g.PrixNegocie[a] = mtarnet;
									g.TauxRemise[a] = mremise;
								}
							}
						}
					}
				} else {
					for (GrilleArticle g : ListArticle.get(ArticleIdN) ) {
						if (ArticleGrilleIdN == g.Grille ){

							for (int a=0 ; a< g.IDTaille.length ; a++){
								if (g.IDTaille[a] == iddeomaineTaille){
									g.TarifBrut[a] = scjNum.FormatDecimalDb(mtarpu,false); 
									g.TarifNet[a] = mtarnet;
									g.Pvc[a] = scjNum.FormatDecimalDb(mtarpvc,false);
									g.PrixNegocie[a] = mtarnet;
									g.TauxRemise[a] = mremise;
								} 
							}

						}
					}
					ArticleId = ArticleIdN;
					ArticleGrilleId = ArticleGrilleIdN;
				}
				rowTarif.moveToNext();
			}
		} 
		rowTarif.close();

	}
	 
	/**
	 * Writes each ordered quantity into the matching size slot, replacing that slot's net price
	 * with the order's unit price, and adds to the article's amount and piece count.
	 */
	private void  chargerGrilleQuantitePrix(){
		// Quantite
		Cursor rowQuantiteCmd = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_COMMANDE, lart);

		rowQuantiteCmd.moveToFirst();
		if ( rowQuantiteCmd.getCount() > 0 ){
				int ArticleId = 0 ;
				int ArticleGrille = 0 ;
				 
				
				 while (!rowQuantiteCmd.isAfterLast()) {
					 
					int ArticleIdN = rowQuantiteCmd.getInt(rowQuantiteCmd.getColumnIndex("_id"));
					int LigneN = rowQuantiteCmd.getInt(rowQuantiteCmd.getColumnIndex("ID_LIGNE"));
					int ArticleGrilleN = rowQuantiteCmd.getInt(rowQuantiteCmd.getColumnIndex("ID_DOMAINE_GRILLE"));
					
					String mCodeTaille = rowQuantiteCmd.getString(rowQuantiteCmd.getColumnIndex("CODE_TAILLE")); 
					
					String mDET_QUANTITE = rowQuantiteCmd.getString(rowQuantiteCmd.getColumnIndex("DET_QUANTITE")); 
					String mDET_PU = rowQuantiteCmd.getString(rowQuantiteCmd.getColumnIndex("DET_PU")); 
					String mDET_TAUX_REMISE = rowQuantiteCmd.getString(rowQuantiteCmd.getColumnIndex("DET_TAUX_REMISE")); 
					int iddeomaineTaille = rowQuantiteCmd.getInt(rowQuantiteCmd.getColumnIndex("taille"));
					
					 if (ArticleIdN == ArticleId && ArticleGrilleN == ArticleGrille ) {
						 
						 for (GrilleArticle g : ListArticle.get(ArticleIdN) ) {
							 // The line id is matched as well as the grid, so several order lines
							 // of the same article keep their own quantities.
							 if (LigneN == g.Ligne &&  ArticleGrilleN == g.Grille ) {
								 for (int a=0 ; a< g.IDTaille.length ; a++){
									 if (g.IDTaille[a] == iddeomaineTaille){
										 g.Taille[a] = mCodeTaille;
										 g.Quantite[a] = mDET_QUANTITE;
										 g.TarifNet[a] = mDET_PU;
										 g.TauxRemise[a] = mDET_TAUX_REMISE;
										 // Adds quantity times unit price to the article amount,
										 // e.g. 3 × 12.5 adds 37.5.
										 g.montant = g.montant + (Integer.valueOf(mDET_QUANTITE) *  Float.valueOf( g.TarifNet[a] ));
									 } 
								 }
								 // The piece count only grows for rows with a quantity;
								 // getMntFamille later totals it per family.
								 if (mDET_QUANTITE != null)
									 g.nbpiece = g.nbpiece + Integer.valueOf( mDET_QUANTITE);
							 }
						 }
						 
					 }else{
						 for (GrilleArticle g : ListArticle.get(ArticleIdN) ) {
							 if (LigneN == g.Ligne &&  ArticleGrilleN == g.Grille ) {
								 for (int a=0 ; a< g.IDTaille.length ; a++){
									 if (g.IDTaille[a] == iddeomaineTaille){
										g.Taille[a] = mCodeTaille;
									 	g.Quantite[a]= mDET_QUANTITE;
									 	g.TarifNet[a] = mDET_PU;
									 	g.TauxRemise[a] = mDET_TAUX_REMISE;
									 	g.montant = g.montant + (Integer.valueOf(mDET_QUANTITE) *  Float.valueOf( g.TarifNet[a] ));
									 }
								 } 
								 if (mDET_QUANTITE != null)
									 g.nbpiece = g.nbpiece + Integer.valueOf( mDET_QUANTITE);
								 
							 }
						 } 
						 ArticleId = ArticleIdN;
						 ArticleGrille = ArticleGrilleN;
					 }
					 rowQuantiteCmd.moveToNext(); 
				 }
		}
		rowQuantiteCmd.close();
	}

	/**
	 * Distinct non-null net prices among the first Taille slots, in slot order. A size with a
	 * price but no quantity still counts, so its price can produce a line with a total of 0.
	 */
	private  ArrayList<String> getVarianteTarif(GrilleArticle g,int Taille){
		ArrayList<String> ListTarif = new ArrayList<String>();
		for (int i=0;i < Taille ;i++){
			if (g.TarifNet[i] != null){
				if (!ListTarif.contains(g.TarifNet[i])){
					ListTarif.add(g.TarifNet[i]);
				}
			}
		}
		return ListTarif;
	}

	/**
	 * Reads the pack composition rows for the order's articles into legendeColis entries in cursor
	 * order, and rebuilds listTaille from their size labels.
	 */
	private  ArrayList<legendeColis> chargerGrilleQuantiteListColis(){
		ArrayList<legendeColis> listeColis = new ArrayList<legendeColis>();
		listTaille =  new ArrayList<String>();
		Cursor tab = ARTCOLIS.getTableauQuantiteTailleColis(lart,objCommande._entete.ID_DOMAINE_SAISON,objCommande._entete.ID_SOCIETE);

		if ( tab != null && tab.getCount() > 0){
			Log.i("Colis", "Count:" + tab.getCount());

			tab.moveToFirst();
			do{
				Log.i("Cursor", "variante:" + tab.getString(tab.getColumnIndex("CODE_VARIANTE")).toString());
				legendeColis ajout = new legendeColis(tab.getString(tab.getColumnIndex("CODE_VARIANTE")), tab.getString(tab.getColumnIndex("DOM_LIBELLE")).toString(), tab.getString(tab.getColumnIndex("COL_QTE_COMPOSANT")).toString());
				listeColis.add(ajout);
				// Each size label is added once, in first-seen order; totalCommandeLigne sorts the
				// list afterwards.
				if (!listTaille.contains(tab.getString(tab.getColumnIndex("DOM_LIBELLE")).toString() )){
					listTaille.add(tab.getString(tab.getColumnIndex("DOM_LIBELLE")).toString());
				}
			} while (tab.moveToNext());

		}
		tab.close();
		return listeColis;
	}
}
