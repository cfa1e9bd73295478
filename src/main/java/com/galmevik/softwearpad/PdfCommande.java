/*
 * Builds the PDF order form for one order, then opens it in a PDF viewer or attaches it to an
 * email, all driven by the intent extras that onCreate reads. Creer picks a builder from the
 * report name: several names hand the order to separate generator classes, and the others are laid
 * out here as iText tables (header, addresses, lines, totals) added in that order to one A4
 * Document written under the TRAVAIL folder. The line builders share the Article list, the
 * ListArticle and ListArticleDoublons maps and the lart id string. The charger loaders fill these
 * in a fixed order: article list first, then size grids, then tariffs and quantities. The session
 * language may be switched for the build and is restored from intSaveLang by retablirLangue; for a
 * status A order, an export setting also copies the file to the CDEPDF folder.
 */
package com.galmevik.softwearpad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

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
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.ARTTARIF;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CDETYPE;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLICREGLEMENT;
import com.galmevik.extended.CLIMODEPAIEMENT;
import com.galmevik.extended.PARDEVISE;
import com.galmevik.extended.PARLANGUE;
import com.galmevik.extended.PARLIBELLETRADUCTION;
import com.galmevik.extended.PARPAYS;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.extended.VDRVENDEURSOCIETE;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Activite qui genere le bon de commande PDF, puis l'affiche ou l'envoie par mail
 */
@SuppressLint("UseSparseArrays")
public class PdfCommande extends scjActivity
{
	/**
	 * Currency label appended to the tariff and PVC row titles of the line grids. societeCommande
	 * can replace it with a dollar label. Because societeCommande runs inside informationCommande,
	 * before Creer builds the lines, that change reaches every line title of the same document.
	 */
	private String strSymbol = "(\u20ac)";

	/**
	 * Permet de creer le document pdf
	 */
	private Document pdfDocument;

	/**
	 * Writer bound to pdfDocument and to the TRAVAIL output file in Creer's in-code build path.
	 * totalCommandeLigne reads it, so that method can only run after Creer has created the writer
	 * for the current document.
	 */
	private PdfWriter pdfWriter;


	/**
	 * Base file name taken from the order. The build, the export copy, the viewer intent and the
	 * mail attachment all derive their paths from it. It stays empty when onCreate receives no
	 * order id.
	 */
	private String nameFile = "";
	/**
	 * Session language captured when the activity object is created, before onCreate can switch
	 * it. retablirLangue puts both the language and its translation list back from this value,
	 * whatever language was used for the build.
	 */
	private int intSaveLang = appSession.getInstance().lang;

	/**
	 * VENDEUR_PARAMETRE :PDF
	 */
	private VENDEUR_PARAMETRE.SectionBonCommande	paramBonCommande=appSession.getInstance().paramVendeur.sectionBonCommande;
	/**
	 * Seller order parameters. Only isServiceGestion is read here, in totalCommande, to decide
	 * whether a service amount row appears among the totals.
	 */
	private VENDEUR_PARAMETRE.SectionCommande 		paramCommande =appSession.getInstance().paramVendeur.sectionCommande;


	/**
	 * Loaded in onCreate from the COMMANDE extra. Every builder reads its header (_entete): ids,
	 * dates, amounts, status. Any build therefore needs a non-zero order id from the caller.
	 */
	private COMMANDE objCommande;

	/**
	 * Client of the order, loaded from the header's client id. It supplies the client code, phone,
	 * company name and the fallback addresses when the order has no address record of its own.
	 */
	private CLIENT objClient;

	/**
	 * Options from the intent. APERCU opens the viewer, SEND mails the file, CREATION forces an
	 * extra build, VIGNETTE adds article images (default true), CGV appends terms pages (default
	 * true), and PREIMPRIME is only forwarded to one generator class.
	 */
	private Boolean	blnApercu,blnVignette,blnCreation,blnCgv,blnSend,blnPreImprime;

	/**
	 * Explicit recipient from the mail extra. envoyerMail prefers it over destinataire when it has
	 * more than one character; null becomes an empty string there.
	 */
	private String mail	= "";
	/**
	 * Report name from the edi extra. Creer, totalCommande and totalCommandeLigne compare it with
	 * exact strings to choose a generator class or an in-code layout, so its spelling and case
	 * must match exactly.
	 */
	private String strEDI_NOM	= "";
	private String objet	= "";
	private String message	= "";
	private String destinataire	= "";
	/**
	 * Language id as text from the LANGUE extra. When it is non-empty, onCreate loads that
	 * language's translations and Creer sets the session language to it for the duration of the
	 * build.
	 */
	private String strValeur	= "";
	/**
	 * Language code followed by an underscore, used as a prefix in CGV image names. For example,
	 * code XX and company 3 give CGV_XX_3.bmp, or cgv_xx_3.bmp for the lower-case spelling.
	 */
	private String strCodeLangue	= "";

	/**
	 * Comma-separated article ids of the order lines, built by the list loaders, e.g. 12,15,15
	 * when article 15 sits on two lines. The size, tariff, quantity and colis queries all take it,
	 * so a list loader must run before any of them.
	 */
	private String	lart;

	/**
	 * Article id mapped to every GrilleArticle loaded for it, one per order line. The size, tariff
	 * and quantity loaders update the objects through this map. The same objects are also held in
	 * Article, so the line builders see those updates.
	 */
	private HashMap<Integer,List<GrilleArticle>> ListArticle = new HashMap<>();
	/**
	 * Same structure as ListArticle, filled by the Doublons loaders that lignesCommandeDoublons
	 * uses. Lines of one article are told apart later by their Ligne id.
	 */
	private HashMap<Integer,List<GrilleArticle>> ListArticleDoublons = new HashMap<>();
	/**
	 * Order lines in cursor order, replaced by each list loader. The line builders sort it in
	 * place with sortSynthese before printing, which changes its order for any later reader.
	 */
	private ArrayList<GrilleArticle> Article;


	/**
	 * Totaux en-cours
	 */
	private Integer totalColis;
	/**
	 * totalColis and totalPieces are reset and accumulated only by the colis-aware line builder.
	 * totalCommande prints them as colis / pieces for that same report; on other paths they are
	 * never set.
	 */
	private Integer totalPieces;

	/***********************************************************************************************
	 	ONCREATE
	 **********************************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// No title bar, and the soft keyboard is kept hidden. The activity sets no layout of its
		// own; it only builds, shows or sends the file, then finishes.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Extras are read once here. An absent string extra comes back null: envoyerMail turns a
		// null mail or destinataire into an empty string. strEDI_NOM is compared with equals in
		// Creer, so it must be present.
		mail			=getIntent().getStringExtra("mail");
		strEDI_NOM		=getIntent().getStringExtra("edi");
		destinataire	=getIntent().getStringExtra("destinataire");
		objet			=getIntent().getStringExtra("objet");
		message			=getIntent().getStringExtra("message");
		blnApercu		=getIntent().getBooleanExtra("APERCU",false);
		blnVignette		=getIntent().getBooleanExtra("VIGNETTE",true);
		blnCreation		=getIntent().getBooleanExtra("CREATION",false);
		blnCgv			=getIntent().getBooleanExtra("CGV",true);
		blnSend			=getIntent().getBooleanExtra("SEND",false);
		blnPreImprime	=getIntent().getBooleanExtra("PREIMPRIME",false);
		strValeur		=getIntent().getStringExtra("LANGUE");


		Log.i("SEND","value:"+blnSend);
		Log.i("CGV","value:"+blnCgv);
		Log.i("EDI",":"+strEDI_NOM);

		// A LANGUE extra loads that language's translation list into the session at once, and
		// strCodeLangue follows that language. Otherwise the prefix uses the session's current
		// language. Integer.valueOf throws on text that is not a number.
		if (strValeur!=null && strValeur.length()>0)
		{
			Log.i("PDF","Langue: "+strValeur);
			strCodeLangue = PARLANGUE.getCode(Integer.valueOf(strValeur))+"_";
			appSession.getInstance().listTraduction	=PARLIBELLETRADUCTION.ListOfPARLIBELLETRADUCTION(Integer.valueOf(strValeur));
		}
		else
		{
			strCodeLangue	= PARLANGUE.getCode(appSession.getInstance().lang)+"_";
		}

		// An order id of 0 means no order: objCommande and objClient stay null and nameFile stays
		// empty. Every build path below reads the order header, so callers must pass COMMANDE.
		int intCommande	= getIntent().getIntExtra("COMMANDE",0);

		if (intCommande != 0)
		{
			objCommande = new COMMANDE(intCommande);
			objClient	= new CLIENT(objCommande._entete.ID_CLIENT);
			nameFile 	= objCommande.getNomFichier();
		}

		// Preview or send builds first, so the file they open or attach exists. Otherwise the file
		// is only rebuilt when PDF export is on and the order status is A, and the activity
		// returns result 1 right away.
		if (blnApercu || blnSend)
		{
			Creer();
		}
		else
		{
			if (appSession.getInstance().paramGeneral.sectionPdf.isExport && objCommande._entete.CDE_STATUT.equals("A"))
			{

				Creer();
			}

			// The language is restored here because Creer may not have run on this path, while
			// onCreate may already have loaded another translation list.
			retablirLangue();
			setResult(1);
			// finish() only asks for the activity to close; onCreate keeps running, so the
			// CREATION, APERCU and SEND checks below are still evaluated on this path.
			finish();
		}


		// CREATION builds again even after a build above. For example, APERCU plus CREATION runs
		// Creer twice before the viewer opens.
		if(blnCreation)
			Creer();

		// The viewer opens only after the build, and afficherPdf finishes the activity unless a
		// mail still has to be sent.
		if (blnApercu)
		{
			afficherPdf();
		}

		// Sending runs last, after any viewer intent was started, and attaches the file from the
		// TRAVAIL folder.
		if(blnSend)
		{
			envoyerMail();
		}
	}

	/**
	 * Permet de creer le fichier PDF de la commande
	 */
	public void Creer()
	{
		// Only the session language id is set here. The translation list was already switched in
		// onCreate, and retablirLangue at the end of this method undoes both.
		if (strValeur!=null && strValeur.length()>0)
		{
			appSession.getInstance().lang	=Integer.valueOf(strValeur);
		}

		// Each report name with a dedicated generator passes this activity and the order id to
		// that class, and Creer skips the in-code layout and the export copy below. The extra
		// arguments differ by class: some take the VIGNETTE flag, some a language prefix or a
		// layout mode string.
		if(strEDI_NOM.equals("rptCommandeAubade"))
		{
			new PdfAubade(this,objCommande._entete.ID_COMMANDE,blnCgv);
		}
		else if(strEDI_NOM.equals("rptCommandeHardy"))
		{
			new PdfCommandeHardy(this,objCommande._entete.ID_COMMANDE,blnVignette,blnCgv);
		}
		else if(strEDI_NOM.equals("CommandeKappa"))
		{
			new PdfMcDouglas(this,objCommande._entete.ID_COMMANDE,blnCgv);
		}
		else if(strEDI_NOM.equals("rptCommandeFranceMode"))
		{
			new PdfFranceMode(this,objCommande._entete.ID_COMMANDE,blnCgv);
		}
		else if(strEDI_NOM.equals("rptCommandeHexagona"))
		{
			new PdfHexagona(this,objCommande._entete.ID_COMMANDE,blnCgv);
		}
		else if(strEDI_NOM.equals("rptCommandeFusalp"))
		{
			new PdfFusalp(this,objCommande._entete.ID_COMMANDE,blnVignette,blnCgv);
		}
		else if(strEDI_NOM.equals("rptCommandeMephisto"))
		{
			// Two report names share one generator; the last argument, Code or Ligne, selects its
			// line layout, and PREIMPRIME is passed only here.
			new PdfMephisto(this,objCommande._entete.ID_COMMANDE,strCodeLangue,blnCgv,blnPreImprime,"Code");
		}
		else if(strEDI_NOM.equals("rptCommandeMephistoSaisie"))
		{
			new PdfMephisto(this,objCommande._entete.ID_COMMANDE,strCodeLangue,blnCgv,blnPreImprime,"Ligne");
		}
		else if(strEDI_NOM.equals("rptCommandeTeddySmithFamille"))
		{
			// Three report names share this generator, each passing its own grouping mode string.
			new PdfTeddySmith(this,objCommande._entete.ID_COMMANDE,blnCgv,"FamilleDelai");
		}
		else if(strEDI_NOM.equals("rptCommandeTeddySmithDelai"))
		{
			new PdfTeddySmith(this,objCommande._entete.ID_COMMANDE,blnCgv,"DelaiFamille");
		}
		else if(strEDI_NOM.equals("rptCommandeTeddySmithSaisie"))
		{
			new PdfTeddySmith(this,objCommande._entete.ID_COMMANDE,blnCgv,"Saisie");
		}
		else if(strEDI_NOM.equals("rptCommandeMadoMarcel"))
		{
			new PdfMadoMarcel(this,objCommande._entete.ID_COMMANDE,blnVignette,blnCgv,"Saisie");

		}
		else if(strEDI_NOM.equals("rptCommandeShal"))
		{
			new PdfShal(this,objCommande._entete.ID_COMMANDE,blnVignette,blnCgv);
		}
		else if(strEDI_NOM.equals("rptCommandeHumeau"))
		{
			new PdfHumeau(this,objCommande._entete.ID_COMMANDE,blnVignette,blnCgv);
		}
		else if(strEDI_NOM.equals("rptCommandeFontly"))
		{
			new PdfFontly(this,objCommande._entete.ID_COMMANDE,blnCgv);
		}
		else if(strEDI_NOM.equals("rptCommandeCPM"))
		{
			new PdfCPM(this,objCommande._entete.ID_COMMANDE,blnCgv);
		}
		else if(strEDI_NOM.equals("rptCommandeIdealp"))
		{
			new PdfIdealp(this,objCommande._entete.ID_COMMANDE,blnVignette,blnCgv,"");
		}
		else if(strEDI_NOM.equals("rptCommandeNaturana"))
		{
			new PdfNaturana(this,objCommande._entete.ID_COMMANDE,blnCgv);
		}
		else if(strEDI_NOM.equals("rptCommandeLeeCooper"))
		{
			new PdfLeeCooper(this,objCommande._entete.ID_COMMANDE,blnVignette,blnCgv);
		}
		else
		{

			// Working file under carte_sd/TRAVAIL, named after the order. Its existence decides
			// below whether a T or R order is rebuilt.
			File f = new File(	appSession.getInstance().config.getProperty(
					"carte_sd") + "/TRAVAIL/" + nameFile + ".pdf");

			// The file is rebuilt when it is missing, when the status is neither T nor R, or when
			// the bon de commande parameter isEditionModifiable is set. So an existing file for a
			// T or R order is reused unchanged unless editing is allowed.
			if (!f.exists() || !((objCommande._entete.CDE_STATUT.equals("T"))||(objCommande._entete.CDE_STATUT.equals("R"))) || paramBonCommande.isEditionModifiable)
			{

				// A4 page with margins of 30 points left and right, 15 at the top and 40 at the
				// bottom.
				pdfDocument = new Document(PageSize.A4, 30, 30, 15, 40);

				try
				{
					// getInstance binds the writer to the document before open(). The
					// FileOutputStream replaces any earlier file of the same name.
					pdfWriter	=PdfWriter.getInstance(pdfDocument, new FileOutputStream(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + nameFile + ".pdf"));

					pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);

					// The page event is kept in a local variable so that the branches below can
					// give it a fixed footer text before any content is added.
					PdfPageEvent event=new PdfPageEvent();
					pdfWriter.setPageEvent(event);

					pdfDocument.open();


					Log.i("PAGE HAUTEUR",":"+pdfDocument.getPageSize().getHeight());

					// The call order fixes the page order: header, addresses, lines, totals. The
					// ELI branch skips the first two because its line table carries its own header
					// and address rows. Names not listed fall into the default branch.
					if(strEDI_NOM.equals("rptCommandeBauer"))
					{
						informationCommande();
						adressesCommande();
						lignesCommandeBauer();
						totalCommande();
					}
					else if(strEDI_NOM.equals("rptCommandeBarbara"))
					{
						// The footer text is fixed per report name and is set on the page event
						// before the first table is added.
						event.setFooter("SOCIETE ALPHA S.A 1, rue de l'Exemple, 00000 Ville Tel. 00 00 00 00 00 Fax. 00 00 00 00 00 email. contact@alpha.example \n au capital de 0 EUR - siret 000 000 000 00000 - TVA CEE FR00 000 000 000");

						informationCommande();
						adressesCommande();
						lignesCommandeBarbara2();
						totalCommandeLigne();
					}
					else if(strEDI_NOM.equals("rptCommandeELI"))
					{
						lignesCommandeELI();
						totalCommandeLigneELI();
					}
					else if(strEDI_NOM.equals("rptCommandeCuirco"))
					{
						event.setFooter("DIFFUSION BETA S.A.S - Siege Social, 1 rue de l'Exemple, 00000 Ville Tel : +33(0)0.00.00.00.00 - Fax : +33(0)0.00.00.00.00\nS.A.S. au capital de 0 EUR - Siret 000 000 000 00000 - APE 000 0\nR.C.S. Ville B 000 000 000 - TVA CEE : FR 00 000 000 000");
						informationCommande();
						adressesCommande();
						// The two flags select the PVC row and the per-line delivery date. This
						// report shows PVC without dates; the default branch shows dates without
						// PVC.
						lignesCommandeDoublons(true,false);
						totalCommandeLigne();
					}
					else
					{
						informationCommande();
						adressesCommande();
						lignesCommandeDoublons(false,true);
						totalCommandeLigne();
					}

				} catch (FileNotFoundException e)
				{
					// A missing folder or a layout error is only logged. Execution continues to
					// close() and to the export step.
					e.printStackTrace();
				} catch (DocumentException e)
				{
					e.printStackTrace();
				}

				// Closing the document writes the remaining content and ends the file. The viewer
				// and mail steps read that file afterwards.
				pdfDocument.close();
			}

			// With a LANGUE extra, the session language and translations are set to it again here.
			// retablirLangue at the end of Creer then restores the saved language.
			if (strValeur!=null && strValeur.length()>0)
			{
				appSession.getInstance().lang	=Integer.valueOf(strValeur);
				appSession.getInstance().listTraduction	=PARLIBELLETRADUCTION.ListOfPARLIBELLETRADUCTION(appSession.getInstance().lang);
			}

			/*
			 * On vient copier le fichier PDF si la commande est validee
			 */
			if(appSession.getInstance().paramGeneral.sectionPdf.isExport && objCommande._entete.CDE_STATUT.equals("A"))
			{
				// Source of the export copy: the same TRAVAIL file, whether it was rebuilt above
				// or reused.
				File	fileInPDF =new File(appSession.getInstance().config.getProperty(
						"carte_sd") + "/TRAVAIL/" + nameFile + ".pdf");

				SOCSOCIETE	objSociete	=new SOCSOCIETE(objCommande._entete.ID_SOCIETE);

				VDRVENDEUR objvdrVendeur=new VDRVENDEUR(objCommande._entete.ID_VENDEUR);

				File dossierOutPDF = new File(appSession.getInstance().config.getProperty(
						"carte_sd") + "/CDEPDF");

				//Si le code client existe, je le recupere
				String strCodeClient = String.valueOf(objClient._informations.ID_CLIENT);

				// A non-empty client code replaces the numeric client id in strCodeClient; only
				// the ELI export name uses it.
				if(objClient._informations.CODE_CLIENT!=null && objClient._informations.CODE_CLIENT.length()>0)
					strCodeClient = objClient._informations.CODE_CLIENT;

				// Other reports keep the working file name in the CDEPDF folder.
				File fileOutPDF= new File(appSession.getInstance().config.getProperty(
						"carte_sd") + "/CDEPDF/"+ nameFile + ".pdf");

				//Nom de fichier specifique pour les commandes ELI
				if(strEDI_NOM.equals("rptCommandeELI"))
				{
					// The ELI export name joins the company code, seller code, season code,
					// creation site, client code and order id with underscores. For example:
					// S1_V2_E24_SITE_C100_5012.pdf.
					fileOutPDF= new File(appSession.getInstance().config.getProperty(
							"carte_sd") + "/CDEPDF/"+ objSociete.CODE_SOCIETE + "_" +objvdrVendeur.CODE_VENDEUR + "_" +ARTSAISON.getCodeSaison(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_DOMAINE_SAISON)  + "_"+objCommande._entete.SITE_CREATION+"_"+strCodeClient+"_"+objCommande._entete.ID_COMMANDE +".pdf");
				}

				/*
				 * On vient copier le fichier
				 */
				if (!dossierOutPDF.exists() && !dossierOutPDF.mkdirs())
				{
					// Reached only when CDEPDF is missing and mkdirs fails. In that case no copy
					// is attempted and only a log line records it.
					Log.i("CREATION DESTINATION", "IMPOSSIBLE:" + dossierOutPDF.getAbsolutePath());
				}
				else
				{
					try
					{
						// copyFile creates or replaces the target, so a later export of the same
						// order overwrites the earlier copy.
						copyFile(fileInPDF,fileOutPDF);

					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		// Runs after the in-code layout and after every generator class as well, so the session
		// language leaves Creer as it was when the activity was created.
		retablirLangue();
	}

	/**
	 * Restores the session language and reloads its translation list from intSaveLang. Creer calls
	 * it at the end, and so does the branch of onCreate that neither previews nor sends.
	 */
	private void retablirLangue()
	{
		appSession.getInstance().lang					=intSaveLang;
		appSession.getInstance().listTraduction			=PARLIBELLETRADUCTION.ListOfPARLIBELLETRADUCTION(intSaveLang);
	}

	/**********************************************************************************************
	 								societeCommande
	 *********************************************************************************************/
	/**
	 * Permet d'afficher les informations de la societe (C'est l'en-tete du document)
	 */
	private PdfPTable societeCommande()
	{
		PdfCellule cellule;
		PdfPTable	table;

		// Three columns of 48, 4 and 48: logo on the left, a narrow gap, company address on the
		// right. informationCommande and adressesCommande use the same split, so their columns
		// line up down the page.
		float[] widths = new float[] { 48,4f,48f };
		table = new PdfPTable(widths);
		table.setWidthPercentage(100);

		cellule				=new PdfCellule(table);
		cellule.Padding(5);
		cellule.setPaddingBas(3);
		cellule.setPaddingHaut(1);

		//LOGO
		Cursor curSociete	=SOCSOCIETE.getNomSociete(objCommande._entete.ID_SOCIETE);
		// Only the first row of the company cursor is read; its SOC column picks the address block
		// below. The company id of the order must exist, or getString has no row to read.
		curSociete.moveToFirst();

		// The logo is looked up under two spellings of the same file name, logoPdf_ and logopdf_
		// followed by the company id. The first spelling is tried first.
		File f = new File(	appSession.getInstance().config.getProperty(
				"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_" + objCommande._entete.ID_SOCIETE + ".jpg");

		File f2		=new File( appSession.getInstance().config.getProperty(
				"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_" + objCommande._entete.ID_SOCIETE + ".jpg");

		// With no logo file, a blank cell takes its place so the row keeps the same number of
		// cells.
		if(!f.exists() && !f2.exists())
		{
			Log.i("LOGO","existe pas");		
			cellule.Ajout(" ",1,5);
		}
		else
		{
			Image image=null;

			if(f.exists())
			{
				try	
				{
					image = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_"+ objCommande._entete.ID_SOCIETE + ".jpg");
				} catch (Exception e)
				{
					e.printStackTrace();
				}	
			}
			else
			{
				try			
				{
					image = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logopdf_"+ objCommande._entete.ID_SOCIETE + ".jpg");
				} catch (Exception e)
				{
					e.printStackTrace();
				}	
			}			


			Log.i("LOGO","OK:"+appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/logoPdf_"+ objCommande._entete.ID_SOCIETE + ".jpg");	

			// Logos are scaled to 40 percent, except for one company label whose logo keeps its
			// natural size.
			if(!curSociete.getString(curSociete.getColumnIndex("SOC")).equals("0 - CUIRCO DIFFUSION"))	
				image.scalePercent(40);

			cellule.Ajout(image,1,5);
		}

		// From here on, the right-hand cells use a white background and bold italic text. Each
		// block below matches one exact SOC label and adds its address lines; a label that matches
		// no block adds nothing after the blank cell.
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ",1,5);
		cellule.setPaddingHaut(5);
		cellule.setStyle(Font.BOLDITALIC);

		if(curSociete.getString(curSociete.getColumnIndex("SOC")).equals("001 - MARCEL BAUER SA"))
		{
			cellule.Ajout(curSociete.getString(curSociete.getColumnIndex("SOC")));
			cellule.Ajout("1 rue de l'Exemple");
			cellule.Ajout("CS 00000");
			cellule.Ajout("00000 VILLE CEDEX",1,2);
		}

		if(curSociete.getString(curSociete.getColumnIndex("SOC")).equals("001 - Tricots Saint James"))
		{
			// For one seller profile id, the header prints the strPiedPage parameter, one line per
			// token split on '#'; for example, A#B#C gives three lines. A parameter equal to a
			// single space, or one with no tokens, falls back to fixed lines. This branch also
			// switches the currency label to dollars.
			if(appSession.getInstance().vendeur.ID_PROFIL == 4999)
			{
				if(!paramBonCommande.strPiedPage.equals(" "))
				{
					StringTokenizer stringTokenizer=new StringTokenizer(paramBonCommande.strPiedPage,"#");
					Integer iTokenCount				=stringTokenizer.countTokens();
					String	token					="";

					if (iTokenCount > 0)
					{
						for(int i=0;i<iTokenCount;i++)
						{
							token=stringTokenizer.nextToken();
							Log.i("TOKEN","VALEUR:"+i+"/"+token);
							cellule.Ajout(token);
						}
					}
					else
					{
						cellule.Ajout("Gamma USA");
						cellule.Ajout("1 Example street, 1st floor");
						cellule.Ajout(" ");
						cellule.Ajout("00000 Example City, NY",1,2);
					}
				}
				else
				{
					cellule.Ajout("Gamma USA");
					cellule.Ajout("1 Example street, 1st floor");
					cellule.Ajout(" ");
					cellule.Ajout("00000 Example City, NY",1,2);
				}
				// Set before the line tables are built, because informationCommande, which calls
				// this method, runs ahead of the line builders in Creer.
				strSymbol ="($)";
			}
			else
			{
				cellule.Ajout(curSociete.getString(curSociete.getColumnIndex("SOC")));
				cellule.Ajout("Z.I. Route de l'Exemple");
				cellule.Ajout("B.P 0");
				cellule.Ajout("00000 VILLE (France)",1,2);
			}		
		}

		if(curSociete.getString(curSociete.getColumnIndex("SOC")).equals("003 - Captain Corsaire"))
		{
			cellule.Ajout(curSociete.getString(curSociete.getColumnIndex("SOC")));
			cellule.Ajout("Zone Industrielle");
			cellule.Ajout(" ");
			cellule.Ajout("00000 VILLE (France)",1,2);	
		}

		if(curSociete.getString(curSociete.getColumnIndex("SOC")).equals("02 - HUMEAU-BEAUPREAU"))
		{
			cellule.Ajout(curSociete.getString(curSociete.getColumnIndex("SOC")));
			cellule.Ajout("B.P. 00000 - 1, rue de l'Exemple");
			cellule.Ajout("00000 VILLE Cedex (France)");
			cellule.Ajout("Tel: 00 00 00 00 00 - fax: 00 00 00 00 00");
			cellule.Ajout("Site: www.delta-site.example");	
			cellule.Ajout("www.epsilon-site.example");
		}

		if(curSociete.getString(curSociete.getColumnIndex("SOC")).equals("1 - ETS BEAUVALLET/NATURANA"))
		{
			cellule.Ajout(curSociete.getString(curSociete.getColumnIndex("SOC")));
			cellule.Ajout("1 rue de l'Exemple - CS 00000");
			cellule.Ajout("00000 Ville Cedex");
			cellule.Ajout("Tel:+33(0) 0 00 00 00 00 - fax:+33(0) 0 00 00 00 00");
			cellule.Ajout("Mail: contact@zeta.example");
		}

		if(curSociete.getString(curSociete.getColumnIndex("SOC")).equals("ARE - ARENA FRANCE SAS"))
		{
			cellule.Ajout(curSociete.getString(curSociete.getColumnIndex("SOC")));
			cellule.Ajout("1, avenue de l'Exemple");
			cellule.Ajout("BP 000");
			cellule.Ajout("00000 VILLE CEDEX",1,2);
		}

		// This label gets four blank lines instead of an address, so the cell still has lines
		// where the other blocks print text.
		if(curSociete.getString(curSociete.getColumnIndex("SOC")).equals("1 - BARBARA BUI"))
		{
			cellule.Ajout(" ");
			cellule.Ajout(" ");
			cellule.Ajout(" ");
			cellule.Ajout(" ",1,2);

		}

		if(curSociete.getString(curSociete.getColumnIndex("SOC")).equals("001 - AUBADE PARIS"))
		{
			cellule.Ajout(curSociete.getString(curSociete.getColumnIndex("SOC")));
			cellule.Ajout("1, rue de l'Exemple");
			cellule.Ajout(" ");
			cellule.Ajout("F-00000 VILLE",1,2);
		}

		if(curSociete.getString(curSociete.getColumnIndex("SOC")).equals("03 - DELLALUI"))
		{
			cellule.Ajout(curSociete.getString(curSociete.getColumnIndex("SOC")));
			cellule.Ajout("Espace Exemple");
			cellule.Ajout("B.P 0000");
			cellule.Ajout("00000 VILLE Cedex - FRANCE",1,2);
		}


		if(curSociete.getString(curSociete.getColumnIndex("SOC")).equals("0 - CUIRCO DIFFUSION"))
		{
			cellule.Ajout("DIFFUSION BETA SAS");
			cellule.Ajout("Si\u0413\u0401ge Social");
			cellule.Ajout("1 rue de l'Exemple");
			cellule.Ajout("Z.I. Exemple");
			cellule.Ajout("00000 Ville");
		}

		if(curSociete.getString(curSociete.getColumnIndex("SOC")).equals("01 - MEPHISTO SAS"))
		{
			cellule.Ajout("SOCIETE ETA SAS");
			cellule.Ajout("1 avenue de l'Exemple");
			cellule.Ajout(" ");
			cellule.Ajout("00000 VILLE");
		}	

		if(curSociete.getString(curSociete.getColumnIndex("SOC")).equals("1 - LEE COOPER FRANCE"))
		{
			cellule.Ajout("SOCIETE THETA SAS");
			cellule.Ajout("1 Rue de l'Exemple");
			cellule.Ajout(" ");
			cellule.Ajout("00000 Ville");
		}

		if(curSociete.getString(curSociete.getColumnIndex("SOC")).equals("001 - Hexagona"))
		{
			cellule.Ajout("SOCIETE IOTA");
			cellule.Ajout("1 Rue de l'Exemple");
			cellule.Ajout(" ");
			cellule.Ajout("00000 Ville");
		}

		if(curSociete.getString(curSociete.getColumnIndex("SOC")).equals("001 - MAISON PIERRE HARDY"))
		{
			cellule.Ajout("MAISON KAPPA");
			cellule.Ajout("1, rue de l'Exemple");
			cellule.Ajout("00000 Ville - France");
			cellule.Ajout("+33 0 00 00 00 00");
		}


		// The cursor is closed only after every label comparison, since each one reads the SOC
		// column again.
		curSociete.close();

		// The table is returned for informationCommande to nest in its header row; it is not added
		// to the document here.
		return table;
	}

	/**********************************************************************************************
	 								informationCommande
	 *********************************************************************************************/
	/**
	 * Permet d'afficher les informations de la commande (numero, date, client,
	 * reference, saison, livraison, vendeur) avec l'en-tete de la societe
	 */
	private void informationCommande()
	{
		PdfCellule cellule;
		PdfCellule cellDetail;

		// Same 48/4/48 split as the company table, so the title band, company block and detail
		// grid share column edges.
		float[] widths = new float[] { 48,4f,48f };

		PdfPTable	table		=new PdfPTable(widths);
		table.setWidthPercentage(100);

		cellule = new PdfCellule(table);
		// A blank spanning two columns, then the order title in the third column, on a grey band
		// with bold white text.
		cellule.Ajout(" ", 2, 1);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setTaillePolice(8);
		cellule.setCouleurPolice(Color.WHITE);

		cellule.Ajout(getMsg("msgCommande") +" N\u0412\u00b0 "+ objCommande._entete.ID_COMMANDE,1,1);

		// The tiny font on a blank across three columns makes a thin white spacer between the
		// title band and the company and detail row.
		cellule.setCouleurFond(Color.WHITE);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.Padding(2);
		cellule.setTaillePolice(2);
		cellule.Ajout(" ", 3, 1);
		cellule.setTaillePolice(8);


		// Detail grid of four columns, filled as label/value pairs: two pairs per row, or one pair
		// when the value spans the three remaining columns.
		float[] widthsDetail = new float[] { 30,30f,20f,20f };


		PdfPTable tableDetail=new PdfPTable(widthsDetail);
		tableDetail.setWidthPercentage(100);
		cellDetail	=new PdfCellule(tableDetail);


		String tmpDate="";

		cellDetail.setCouleurFond(Color.WHITE);
		cellDetail.Padding(5);
		cellDetail.setPaddingBas(3);

		// Each label is set in light grey and its value in black; the colour is switched before
		// each Ajout, since the setting in force at that call shapes the cell.
		cellDetail.setCouleurPolice(Color.argb(120,164,164,164));
		cellDetail.Ajout(getMsg("msgDate")+" : ");
		cellDetail.setCouleurPolice(Color.BLACK);
		// A date that fails to format leaves the value cell empty; the exception is only logged.
		try
		{
			tmpDate	=scjDate.Format(getBaseContext(),objCommande._entete.CDE_DATE);
		} catch (Exception e2)
		{
			e2.printStackTrace();
		}
		cellDetail.Ajout(tmpDate);

		cellDetail.setCouleurPolice(Color.argb(120,164,164,164));
		cellDetail.Ajout(getMsg("msgClientPdf")+" : ");
		cellDetail.setCouleurPolice(Color.BLACK);
		cellDetail.Ajout(objClient._informations.CODE_CLIENT);

		//////////////////////////////LIVRAISON
		if(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON == null)	
		{
			// Without a delivery mode, the bottom padding is dropped for the following cells.
			cellDetail.setPaddingBas(0);
		}

		cellDetail.setCouleurPolice(Color.argb(120,164,164,164));
		cellDetail.Ajout(getMsg("msgRefCommandePdf")+" : ");
		cellDetail.setCouleurPolice(Color.BLACK);
		cellDetail.Ajout(objCommande._entete.CDE_REF_CLIENT,1,1);

		cellDetail.setCouleurPolice(Color.argb(120,164,164,164));
		cellDetail.Ajout(getMsg("msgSaisonPdf")+" : ");
		cellDetail.setCouleurPolice(Color.BLACK);
		cellDetail.Ajout(ARTSAISON.getLibelleSaison(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_DOMAINE_SAISON),1,1);

		// The delivery mode id itself is printed, spanning the three remaining columns, only when
		// it is set and greater than 0.
		if(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON != null && objCommande._entete.ID_DOMAINE_MODE_LIVRAISON > 0)
		{
			cellDetail.setPaddingBas(0);
			cellDetail.setCouleurPolice(Color.argb(120,164,164,164));
			cellDetail.Ajout("LIVRAISON : ");
			cellDetail.setCouleurPolice(Color.BLACK);
			cellDetail.Ajout(objCommande._entete.ID_DOMAINE_MODE_LIVRAISON.toString(),3,1);
		}


		String	strDelaiLivraison 	=" ";


		// strFin stays a single space when no end date is set (0 or less).
		String strFin=" ";

		/*
		 * On recupere la date de fin
		 */
		if(objCommande._entete.CDE_DATE_LIVRAISON_FIN > 0)
		{
			try {
				strFin	=scjDate.Format(getBaseContext(), objCommande._entete.CDE_DATE_LIVRAISON_FIN.toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}	

		//Si la date de debut est superieure a 0
		if(objCommande._entete.CDE_DATE_LIVRAISON_DEBUT > 0)
		{
			// With a start date, the row shows "start - end", or a single date when both format to
			// the same text. With no end date the text ends in a dash followed by the space held
			// in strFin. With no start date the row is left out.
			cellDetail.setPaddingBas(0);
			cellDetail.setCouleurPolice(Color.argb(120,164,164,164));
			cellDetail.Ajout(getMsg("msgDateLivPdf")+" : ");
			cellDetail.setCouleurPolice(Color.BLACK);

			try
			{
				//On recupere la date de debut
				strDelaiLivraison	=scjDate.Format(getBaseContext(),objCommande._entete.CDE_DATE_LIVRAISON_DEBUT.toString());
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}


			/*
			 * Si les dates sont differentes je les affiche separees par -
			 */
			if(!strDelaiLivraison.equals(strFin))
				cellDetail.Ajout(strDelaiLivraison+" - "+strFin,3,1);
			else//sinon j'affiche une seule date
				cellDetail.Ajout(strDelaiLivraison,3,1);
		}

		/*
		 * je recupere le vendeur
		 */
		VDRVENDEUR	vdrVendeur=new VDRVENDEUR(objCommande._entete.ID_VENDEUR);

		/*
		 * j'affiche les information du vendeur
		 */
		cellDetail.setCouleurPolice(Color.argb(120,164,164,164));
		// Seller code, name and first name, then the seller's mail and mobile phone, each value
		// spanning the last three columns of its row.
		cellDetail.Ajout(getMsg("msgSuiviPdf"));
		cellDetail.setCouleurPolice(Color.BLACK);
		cellDetail.Ajout(vdrVendeur.CODE_VENDEUR+" - "+vdrVendeur.VDR_NOM+" "+vdrVendeur.VDR_PRENOM,3,1);

		/*
		 * je recupere le mail et l'affiche
		 */
		cellDetail.setCouleurPolice(Color.argb(120,164,164,164));
		cellDetail.Ajout(getMsg("msgMail")+" : ");
		cellDetail.setCouleurPolice(Color.BLACK);
		cellDetail.Ajout(vdrVendeur.VDR_MAIL,3,1);

		/*
		 * recupere le telephone
		 */
		cellDetail.setCouleurPolice(Color.argb(120,164,164,164));
		cellDetail.Ajout(getMsg("msgMobile")+" : ");
		cellDetail.setCouleurPolice(Color.BLACK);
		cellDetail.Ajout(vdrVendeur.VDR_TEL,3,1);

		// The company table goes in borderless, then a blank gap cell, then the bordered detail
		// grid, filling the three columns of the row.
		cellule.EpaisseurBord(0);//enleve le bord
		cellule.Ajout(societeCommande());//j'affiche le tableau de l'en-tete de la societe
		cellule.Ajout(" ");
		cellule.EpaisseurBord(1);//j'affiche le bord du tableau
		cellule.setPaddingBas(8);	
		cellule.Ajout(tableDetail);//j'affiche le tableau qui contient les informations

		try {
			// The header table is added at the current position. adressesCommande must run next
			// for the address block to follow it.
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the ELI header and returns it instead of adding it, so lignesCommandeELI can make it
	 * the repeating first row of its line table. It uses a banner image from internal storage and
	 * a four-column info grid with the seller, date, client, season code and client phone.
	 */
	private PdfPTable rupturePageELI()
	{
		PdfCellule cellule;
		PdfPTable	table;

		float[] widths = new float[] { 48f,4f,48f };
		table = new PdfPTable(widths);
		table.setWidthPercentage(100);

		cellule				=new PdfCellule(table);

		/*
		 * Si l'image d'en-tete existe je l'affiche sur les 3 colonnes
		 */
		File f = new File(	appSession.getInstance().config.getProperty(
				"internal_sd") + "VISUELS/entetePdf_" + objCommande._entete.ID_SOCIETE + ".bmp");

		// The banner image spans all three columns; without the file, a blank three-column row
		// keeps the layout.
		if(f.exists() == true)
		{
			Image image=null;
			
			try	
			{
				image = Image.getInstance(appSession.getInstance().config.getProperty("internal_sd") + "VISUELS/entetePdf_"+ objCommande._entete.ID_SOCIETE + ".bmp");

			} catch (Exception e)
			{
				e.printStackTrace();
			}


			cellule.Ajout(image, 3, 1);
		}
		else
		{
			cellule.Ajout(" ", 3, 1);
		}

		cellule.Padding(5);
		cellule.setPaddingHaut(1);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setTaillePolice(8);
		cellule.setCouleurPolice(Color.WHITE);

		// Order title in the first column, with a two-column blank completing the grey band.
		cellule.Ajout(getMsg("msgCommande") +" N\u0412\u00b0 "+ objCommande._entete.ID_COMMANDE,1,1);
		cellule.Ajout(" ", 2, 1);

		/*
		 * ### Second tableau
		 */
		cellule.setCouleurFond(Color.WHITE);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.Padding(2);
		cellule.setTaillePolice(8);

		// Four equal columns, filled as two label/value pairs per row.
		float[] widthsInfos = new float[] { 25,25f,25f,25f };

		PdfPTable	tableInfos	=new PdfPTable(widthsInfos);
		tableInfos.setWidthPercentage(100);
		PdfCellule	cellInfos	=new PdfCellule(tableInfos);

		String tmpDate="";

		cellInfos.setCouleurFond(Color.WHITE);
		cellInfos.Padding(5);
		cellInfos.setPaddingBas(3);

		/*
		 * je recupere le vendeur
		 */
		VDRVENDEUR vdrVendeur=new VDRVENDEUR(objCommande._entete.ID_VENDEUR);

		/*
		 * j'affiche les information du vendeur
		 */
		cellInfos.setCouleurPolice(Color.argb(120,164,164,164));
		cellInfos.Ajout(getMsg("msgSuiviPdf"));
		cellInfos.setCouleurPolice(Color.BLACK);
		cellInfos.Ajout(vdrVendeur.CODE_VENDEUR + " - " + vdrVendeur.VDR_NOM + " " + vdrVendeur.VDR_PRENOM);


		cellInfos.setCouleurPolice(Color.argb(120,164,164,164));
		cellInfos.Ajout(getMsg("msgDate")+" : ");
		cellInfos.setCouleurPolice(Color.BLACK);
		try
		{
			tmpDate	=scjDate.Format(getBaseContext(),objCommande._entete.CDE_DATE);
		} catch (Exception e2)
		{
			e2.printStackTrace();
		}
		cellInfos.Ajout(tmpDate);

		cellInfos.setCouleurPolice(Color.argb(120,164,164,164));
		cellInfos.Ajout(getMsg("msgClientPdf")+" : ");
		cellInfos.setCouleurPolice(Color.BLACK);
		cellInfos.Ajout(objClient._informations.CODE_CLIENT);

		cellInfos.setCouleurPolice(Color.argb(120,164,164,164));
		cellInfos.Ajout(getMsg("msgSaisonPdf")+" : ");
		cellInfos.setCouleurPolice(Color.BLACK);
		cellInfos.Ajout(ARTSAISON.getCodeSaison(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_DOMAINE_SAISON),1,1);

		/*
		 * Je recupere le telephone du client
		 */
		cellInfos.setCouleurPolice(Color.argb(120,164,164,164));
		cellInfos.Ajout(getMsg("msgTelPdf")+" : ");
		cellInfos.setCouleurPolice(Color.BLACK);
		cellInfos.Ajout(objClient._informations.CLI_TELEPHONE);


		cellInfos.setCouleurPolice(Color.argb(120,164,164,164));
		// A blank label/value pair completes the third row: seller, date, client, season, phone
		// and this blank make three full rows of four cells.
		cellInfos.Ajout(" ");
		cellInfos.setCouleurPolice(Color.BLACK);
		cellInfos.Ajout(" ",1,1);

		cellule.EpaisseurBord(1);//j'affiche le bord du tableau
		// The info grid spans the three outer columns under the title band.
		cellule.Ajout(tableInfos,3,1);

		// The caller places this table in its own layout; nothing is added to pdfDocument here.
		return table;
	}

	/**********************************************************************************************
	 								informationCommandeELI
	 *********************************************************************************************/
	/**
	 * Permet d'afficher les informations de la commande au format ELI (en-tete, numero,
	 * vendeur, date, client, saison, telephone)
	 */
	private void informationCommandeELI()
	{
		// Same layout as rupturePageELI, except that the finished table is added straight to the
		// document rather than returned.
		PdfCellule cellule;

		float[] widths = new float[] { 48f,4f,48f };
		
		PdfPTable	table		=new PdfPTable(widths);
		table.setWidthPercentage(100);

		cellule = new PdfCellule(table);
		
		/*
		 * Si l'image d'en-tete existe je l'affiche sur les 3 colonnes
		 */
		File f = new File(	appSession.getInstance().config.getProperty(
				"internal_sd") + "VISUELS/entetePdf_" + objCommande._entete.ID_SOCIETE + ".bmp");
		
		// The banner comes from internal_sd, not carte_sd, as a bmp named after the company id.
		if(f.exists() == true)
		{
			Image image=null;

			try	
			{
				image = Image.getInstance(appSession.getInstance().config.getProperty("internal_sd") + "VISUELS/entetePdf_"+ objCommande._entete.ID_SOCIETE + ".bmp");

			} catch (Exception e)
			{
				e.printStackTrace();
			}


			cellule.Ajout(image, 3, 1);
		}
		else
		{
			cellule.Ajout(" ", 3, 1);
		}

		cellule.Padding(5);
		cellule.setPaddingHaut(1);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setTaillePolice(8);
		cellule.setCouleurPolice(Color.WHITE);

		cellule.Ajout(getMsg("msgCommande") +" N\u0412\u00b0 "+ objCommande._entete.ID_COMMANDE,1,1);
		cellule.Ajout(" ", 2, 1);

		/*
		 * ### Second tableau
		 */
		cellule.setCouleurFond(Color.WHITE);
		cellule.setCouleurPolice(Color.BLACK);
		cellule.Padding(2);
		cellule.setTaillePolice(8);

		float[] widthsInfos = new float[] { 25,25f,25f,25f };

		PdfPTable	tableInfos	=new PdfPTable(widthsInfos);
		tableInfos.setWidthPercentage(100);
		PdfCellule	cellInfos	=new PdfCellule(tableInfos);

		String tmpDate="";

		cellInfos.setCouleurFond(Color.WHITE);
		cellInfos.Padding(5);
		cellInfos.setPaddingBas(3);

		/*
		 * je recupere le vendeur
		 */
		VDRVENDEUR vdrVendeur=new VDRVENDEUR(objCommande._entete.ID_VENDEUR);

		/*
		 * j'affiche les information du vendeur
		 */
		cellInfos.setCouleurPolice(Color.argb(120,164,164,164));
		cellInfos.Ajout(getMsg("msgSuiviPdf"));
		cellInfos.setCouleurPolice(Color.BLACK);
		cellInfos.Ajout(vdrVendeur.CODE_VENDEUR + " - " + vdrVendeur.VDR_NOM + " " + vdrVendeur.VDR_PRENOM);


		cellInfos.setCouleurPolice(Color.argb(120,164,164,164));
		cellInfos.Ajout(getMsg("msgDate")+" : ");
		cellInfos.setCouleurPolice(Color.BLACK);
		try
		{
			tmpDate	=scjDate.Format(getBaseContext(),objCommande._entete.CDE_DATE);
		} catch (Exception e2)
		{
			e2.printStackTrace();
		}
		cellInfos.Ajout(tmpDate);

		cellInfos.setCouleurPolice(Color.argb(120,164,164,164));
		cellInfos.Ajout(getMsg("msgClientPdf")+" : ");
		cellInfos.setCouleurPolice(Color.BLACK);
		cellInfos.Ajout(objClient._informations.CODE_CLIENT);

		cellInfos.setCouleurPolice(Color.argb(120,164,164,164));
		cellInfos.Ajout(getMsg("msgSaisonPdf")+" : ");
		cellInfos.setCouleurPolice(Color.BLACK);
		cellInfos.Ajout(ARTSAISON.getCodeSaison(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_DOMAINE_SAISON),1,1);

		/*
		 * Je recupere le telephone du client
		 */
		cellInfos.setCouleurPolice(Color.argb(120,164,164,164));
		cellInfos.Ajout(getMsg("msgTelPdf")+" : ");
		cellInfos.setCouleurPolice(Color.BLACK);
		cellInfos.Ajout(objClient._informations.CLI_TELEPHONE);


		cellInfos.setCouleurPolice(Color.argb(120,164,164,164));
		cellInfos.Ajout(" ");
		cellInfos.setCouleurPolice(Color.BLACK);
		cellInfos.Ajout(" ",1,1);

		cellule.EpaisseurBord(1);//j'affiche le bord du tableau
		cellule.Ajout(tableInfos,3,1);

		try {
			// Added at the current position of the open document.
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**********************************************************************************************
	 								adressesCommande
	 *********************************************************************************************/
	/**
	 * Permet d'afficher l'adresse  de la commande 
	 */
	private void adressesCommande()
	{
		PdfCellule cellule;
		PdfCellule cellAdresses;


		float[] widths = new float[] { 48,4f,48f };

		PdfPTable	table		=new PdfPTable(widths);
		// 15 points of space separate the address block from the header table above.
		table.setSpacingBefore(15);
		table.setWidthPercentage(100);

		cellule = new PdfCellule(table);

		cellule.setStyle(Font.BOLD);
		cellule.setPaddingHaut(3);
		cellule.setPaddingBas(5);

		cellule.setCouleurFond(Color.WHITE);
		cellule.setCouleurPolice(Color.BLACK);
		// The client's company name spans the whole first row, above the two address boxes.
		cellule.Ajout(objClient._informations.CLI_RSOCIALE,3,1);

		// Centered grey titles: invoice address on the left, a white gap, delivery address on the
		// right.
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.setAlignementVertical(Element.ALIGN_MIDDLE);
		cellule.setCouleurFond(Color.argb(120,224,224,224));
		cellule.setCouleurPolice(Color.argb(120,119,119,119));

		cellule.Ajout(getMsg("msgAdrFactPdf"));
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");

		cellule.setCouleurFond(Color.argb(120,224,224,224));
		cellule.Ajout(getMsg("msgAdrLivPdf"));
		cellule.setCouleurFond(Color.WHITE);

		// A tiny font on a three-column blank gives a thin spacer between the titles and the
		// boxes.
		cellule.Padding(2);
		cellule.setTaillePolice(2);

		cellule.Ajout(" ", 3, 1);

		cellule.setTaillePolice(8);

		// A second PdfCellule on the same table adds the bordered address boxes. The middle cell
		// has border 0, so the two boxes stand apart.
		cellAdresses	=new PdfCellule(table);
		cellAdresses.EpaisseurBord(1);//j'affiche le bord du tableau
		cellAdresses.Padding(5);
		cellAdresses.Ajout(getAdresseFacturation());

		// The border is turned off for the gap cell only; it is set back to 1 before the delivery
		// box.
		cellAdresses.EpaisseurBord(0);
		cellAdresses.setCouleurFond(Color.WHITE);
		cellAdresses.Ajout(" ");

		cellAdresses.EpaisseurBord(1);//j'affiche le bord du tableau		
		cellAdresses.Padding(5);
		cellAdresses.Ajout(getAdresseLivraison());

		try {
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the address titles and boxes for the ELI line table, without the client name row or
	 * the spacer. The titles come from getMsg with true as a second argument, unlike
	 * adressesCommande.
	 */
	private PdfPTable adressesCommandeELI()
	{
		PdfCellule cellule;
		PdfCellule cellAdresses;

		float[] widths = new float[] { 48,4f,48f };

		PdfPTable	table		=new PdfPTable(widths);
		table.setSpacingBefore(15);
		table.setWidthPercentage(100);

		cellule = new PdfCellule(table);

		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.setAlignementVertical(Element.ALIGN_MIDDLE);
		cellule.setCouleurFond(Color.argb(120,224,224,224));
		cellule.setCouleurPolice(Color.argb(120,119,119,119));

		// Nothing is added to pdfDocument here; lignesCommandeELI spans the returned table over
		// its two columns.
		cellule.Ajout(getMsg("msgAdrFactPdf",true));
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");

		cellule.setCouleurFond(Color.argb(120,224,224,224));
		cellule.Ajout(getMsg("msgAdrLivPdf",true));
		cellule.setCouleurFond(Color.WHITE);


		cellAdresses	=new PdfCellule(table);
		cellAdresses.EpaisseurBord(1);//j'affiche le bord du tableau
		cellAdresses.Padding(5);
		cellAdresses.Ajout(getAdresseFacturation());

		cellAdresses.EpaisseurBord(0);
		cellAdresses.setCouleurFond(Color.WHITE);
		cellAdresses.Ajout(" ");

		cellAdresses.EpaisseurBord(1);//j'affiche le bord du tableau		
		cellAdresses.Padding(5);
		cellAdresses.Ajout(getAdresseLivraison());


		return table;
	}

	/**********************************************************************************************
	 								lignesCommande
	 *********************************************************************************************/
	/**
	 * Permet d'afficher les lignes de la commande
	 */
	private void lignesCommandeDoublons(Boolean avecPvc,Boolean avecDelai)
	{
		// valeur counts the sizes of the current line; it is set back to 0 at the end of each
		// iteration.
		Integer valeur						=0;
		Integer i;


		PdfCellule cellule,cellQte,cellTaille,cellRef;
		PdfPTable table,tableQte,tableTaille,tableRef;

		//On charge les informations
		chargerDonneesDoublons();



		// Six columns: image, reference block, row titles, size grid, pieces and amount. The
		// header spans the first two pairs, so it has four cells covering six columns.
		float[] widths = new float[] { 8,20,6,53,5,8 };

		table = new PdfPTable(widths);
		table.setWidthPercentage(100);
		table.setSpacingBefore(5);

		cellule = new PdfCellule(table);
		cellule.Padding(5);
		// setHeaderRows(1) makes iText repeat the first row (the column titles) at the top of each
		// page the table spans.
		table.setHeaderRows(1);

		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);

		cellule.Ajout(getMsg("msgDesPdf"),2,1);
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.Ajout(getMsg("msgTaillePdf"),2,1);
		cellule.Ajout(getMsg("msgQtePdf"));
		cellule.Ajout(getMsg("msgMntNetPdf") + " (HT)");

		cellule.Padding(2);

		cellule.setCouleurFond(Color.WHITE);
		// A blank spanning the six columns separates the titles from the first line.
		cellule.Ajout(" ",6,1);

		Image image;

		// With no lines, only the title rows are added.
		if(Article != null && Article.size() > 0)
		{
			//On trie la liste pour que l'ordre d'affichage soit celui de la saisie
			Collections.sort(Article, new sortSynthese("Saisie"));

			for(GrilleArticle bull : Article)
			{
				Log.i("ListArticleDoublons", ":"+bull._id+"/"+bull.Ligne);

				//Si je doit affiche l'image
				if(blnVignette)
				{
					// A missing or unreadable image leaves a blank cell, so each line still has
					// exactly six cells.
					File fichierImage=new File(bull.pathImage);

					if(fichierImage.exists())
					{
						try
						{
							image = Image.getInstance(bull.pathImage);
							// Images are scaled to 10 percent to fit the narrow first column.
							image.scalePercent(10);				        	
							cellule.Ajout(image);
						} catch (Exception e)
						{
							cellule.Ajout(" ");
							e.printStackTrace();
						}
					}
					else
					{
						cellule.Ajout(" ");
					}
				}
				else
					cellule.Ajout(" ");

				cellule.setPaddingHaut(3);

				tableRef = new PdfPTable(1);
				tableRef.setWidthPercentage(100);
				cellRef=new PdfCellule(tableRef);
				// The reference block has three rows: code, long label (or blank), then the
				// delivery date or a blank. Every block therefore has the same height.
				cellRef.Ajout(getMsg("msgRefPdf")+" : "+bull.Code);

				if(bull.Libelle != null && !bull.Libelle.equals(""))
					cellRef.Ajout(bull.Libelle);
				else
					cellRef.Ajout(" ");

				// Delai is the DET_DATE_DELAI value loaded for this line by
				// chargerListeArticlesDoublons.
				if(avecDelai)
				{
					String strDelaiLivraison 	= null;
					try
					{
						strDelaiLivraison = scjDate.Format(getBaseContext(),bull.Delai);
					} catch (Exception e1)
					{
						e1.printStackTrace();
					}
					cellRef.Ajout(getMsg("msgLivPdf")+" : "+ strDelaiLivraison);
				}
				else
				{
					cellRef.Ajout(" ");
				}


				cellule.Ajout(tableRef);//Je l'a mets dans ma liste

				tableQte 	= new PdfPTable(1);
				tableQte.setWidthPercentage(100);
				cellQte		=new PdfCellule(tableQte);

				// Row titles in a 5-point font: a blank beside the size row, then quantity, net
				// tariff with currency, and PVC with currency when requested. They match the rows
				// of the size grid next to them.
				cellQte.setTaillePolice(5);

				cellQte.Ajout(" ");
				cellQte.Ajout(getMsg("lblqte"));
				cellQte.Ajout(getMsg("lbltarif") + strSymbol);

				if(avecPvc)
					cellQte.Ajout(getMsg("lblpvc") + strSymbol);

				cellule.Ajout(tableQte);

				// valeur counts the sizes with a positive id, and the grid uses the first valeur
				// entries of each array; for example, IDTaille 4,5,6,0 gives three columns. At
				// least one column is kept, so the grid table always gets a column.
				for(i = 0; i < bull.IDTaille.length;i ++)
				{
					if(bull.IDTaille[i] > 0)
						valeur++;
				}

				if(valeur<= 0)
					valeur=1;

				tableTaille = new PdfPTable(valeur);
				tableTaille.setWidthPercentage(100);
				cellTaille=new PdfCellule(tableTaille);

				cellTaille.setTaillePolice(5);

				for(i = 0; i < valeur;i ++)
				{
					// The grid is filled row by row: sizes, quantities, net tariffs and, when
					// requested, PVC, each valeur cells wide. A null value prints as a blank so
					// the cells stay aligned.
					if(bull.Taille[i] != null)
						cellTaille.Ajout(bull.Taille[i]);
					else
						cellTaille.Ajout(" ");
				}


				for(i = 0; i < valeur;i ++)
				{
					if(bull.Quantite[i] != null)
						cellTaille.Ajout(bull.Quantite[i]);
					else
						cellTaille.Ajout(" ");
				}

				for(i = 0; i < valeur;i ++)
				{
					if(bull.TarifNet[i] != null)
						cellTaille.Ajout(bull.TarifNet[i]);
					else
						cellTaille.Ajout(" ");
				}

				// The PVC row is added only when the title column also got its PVC title, so
				// titles and grid rows stay paired.
				if(avecPvc)
				{
					for(i = 0; i < valeur;i ++)
					{
						if(bull.Pvc[i] != null)
							cellTaille.Ajout(bull.Pvc[i]);
						else
							cellTaille.Ajout(" ");
					}
				}

				cellule.Ajout(tableTaille);

				cellule.setCouleurPolice(Color.BLACK);
				cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);

				// nbpiece is the sum of the line's quantities and montant is the sum of quantity ×
				// unit price, both computed by chargerGrilleQuantitePrixDoublons.
				cellule.Ajout(String.valueOf(bull.nbpiece));
				cellule.Ajout(scjNum.FormatDecimalDb(bull.montant));

				// An empty full-width row with a 0.8 bottom border draws the separator under each
				// line.
				cellule.setEpaisseurBordBas(0.8f);
				cellule.Ajout("",6,1);


				// Reset so that the next line counts its own sizes.
				valeur=0;
			}
		}

		try {
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}			
	}

	/**
	 * Line table variant fed by ListArticle through chargerDonneesCommande. It has wider reference
	 * and amount columns and no PVC row, and every line shows its delivery date.
	 */
	private void lignesCommande()
	{
		Integer i,valeur					=0;
		PdfCellule cellule,cellQte,cellTaille,cellRef;
		PdfPTable table,tableQte,tableTaille,tableRef;

		//On charge les informations
		chargerDonneesCommande();


		float[] widths = new float[] { 8,32,6,34,10,10 };

		table = new PdfPTable(widths);
		table.setWidthPercentage(100);
		table.setSpacingBefore(5);

		cellule		=new PdfCellule(table);
		cellule.Padding(5);
		table.setHeaderRows(1);

		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);

		cellule.Ajout(getMsg("msgDesPdf"),2,1);
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.Ajout(getMsg("msgTaillePdf"),2,1);		
		cellule.Ajout(getMsg("msgQtePdf"));		
		cellule.Ajout(getMsg("msgMntNetPdf"));

		cellule.Padding(2);

		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ",6,1);

		Image image;

		// ListArticle is a HashMap, so entries come in the map's own key order, not in the order
		// the lines were entered.
		Iterator<Map.Entry<Integer, List<GrilleArticle>>> iterator = ListArticle.entrySet().iterator();

		while (iterator.hasNext())
		{
			Map.Entry grilleArticle = iterator.next();
			GrilleArticle bull = (GrilleArticle) grilleArticle.getValue();

			if(blnVignette)
			{
				File fichierImage=new File(bull.pathImage);

				if(fichierImage.exists())
				{
					try
					{
						image = Image.getInstance(bull.pathImage);
						image.scalePercent(10);				        	
						cellule.Ajout(image);
					} catch (Exception e)
					{
						cellule.Ajout(" ");
						e.printStackTrace();
					}
				}
				else
				{
					cellule.Ajout(" ");
				}
			}
			else
				cellule.Ajout(" ");


			cellule.setPaddingHaut(3);

			tableRef = new PdfPTable(1);
			tableRef.setWidthPercentage(100);
			cellRef=new PdfCellule(tableRef);
			cellRef.Ajout(getMsg("msgRefPdf")+" : "+bull.Code);

			if(bull.Libelle != null && !bull.Libelle.equals(""))
				cellRef.Ajout(bull.Libelle);
			else
				cellRef.Ajout(" ");

			String strDelaiLivraison 	= null;
			try
			{
				strDelaiLivraison = scjDate.Format(getBaseContext(),bull.Delai);
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}

			cellRef.Ajout(getMsg("msgLivPdf")+" : "+ strDelaiLivraison);
			cellule.Ajout(tableRef);//Je l'a mets dans ma liste

			tableQte = new PdfPTable(1);
			tableQte.setWidthPercentage(100);
			cellQte=new PdfCellule(tableQte);

			cellQte.setTaillePolice(5);

			cellQte.Ajout(" ");
			cellQte.Ajout(getMsg("lblqte"));
			cellQte.Ajout(getMsg("lbltarif") + strSymbol);

			cellule.Ajout(tableQte);

			for(i = 0; i < bull.IDTaille.length;i ++)
			{
				if(bull.IDTaille[i] > 0)
					valeur++;
			}

			if(valeur<= 0)
				valeur=1;

			tableTaille = new PdfPTable(valeur);
			tableTaille.setWidthPercentage(100);
			cellTaille=new PdfCellule(tableTaille);

			cellTaille.setTaillePolice(5);

			for(i = 0; i < valeur;i ++)
			{
				if(bull.Taille[i] != null)
					cellTaille.Ajout(bull.Taille[i]);
				else
					cellTaille.Ajout(" ");
			}


			for(i = 0; i < valeur;i ++)
			{
				if(bull.Quantite[i] != null)
					cellTaille.Ajout(bull.Quantite[i]);
				else
					cellTaille.Ajout(" ");
			}

			for(i = 0; i < valeur;i ++)
			{
				if(bull.TarifNet[i] != null)
					cellTaille.Ajout(bull.TarifNet[i]);
				else
					cellTaille.Ajout(" ");
			}

			cellule.Ajout(tableTaille);

			cellule.setCouleurPolice(Color.BLACK);
			cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);

			cellule.Ajout(String.valueOf(bull.nbpiece));
			cellule.Ajout(scjNum.FormatDecimalDb(bull.montant));

			cellule.setEpaisseurBordBas(0.8f);
			cellule.Ajout("",6,1);


			valeur=0;
		}

		try {
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}		
	}	


	/**
	 * Line table for orders with colis articles. The size grid has no row titles, the first colis
	 * size column gets a right border, and the quantity cell shows colis / pieces. It resets and
	 * accumulates totalColis and totalPieces for totalCommande.
	 */
	private void lignesCommandeBauer()
	{
		Integer valeur						=0;
		PdfCellule cellule,cellTaille,cellRef;
		PdfPTable table,tableTaille,tableRef;	

		//Les pieces total de la commande
		totalPieces  						=0;
		// Both totals start at 0 here, before the lines are loaded, so a rebuild does not add to
		// the previous counts.
		totalColis	 						=0;

		//On charge les informations
		chargerDonneesCommande2();


		// Six columns: image, reference block, size grid, quantity, amount and discount percent.
		float[] widths = new float[] { 8,32,40,5,10,5};

		table = new PdfPTable(widths);
		table.setWidthPercentage(100);
		table.setSpacingBefore(5);

		cellule		=new PdfCellule(table);
		cellule.Padding(5);
		table.setHeaderRows(1);

		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);

		cellule.Ajout(getMsg("msgDesPdf"),2,1);
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.Ajout(getMsg("msgTaillePdf"));		
		cellule.Ajout(getMsg("msgQtePdf"));		
		cellule.Ajout(getMsg("msgMntNetPdf"));
		cellule.Ajout("%");

		cellule.Padding(2);

		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ",6,1);

		Image image;

		// Article is set by chargerListeArticles, called above through chargerDonneesCommande2.
		// The loop keeps cursor order, without sorting.
		for (GrilleArticle bull : Article)
		{

			if(blnVignette)
			{
				File fichierImage=new File(bull.pathImage);

				if(fichierImage.exists())
				{
					try
					{
						image = Image.getInstance(bull.pathImage);
						image.scalePercent(10);				        	
						cellule.Ajout(image);
					} catch (Exception e)
					{
						cellule.Ajout(" ");
						e.printStackTrace();
					}
				}
				else
				{
					cellule.Ajout(" ");
				}
			}
			else
				cellule.Ajout(" ");

			cellule.setPaddingHaut(3);

			tableRef = new PdfPTable(1);
			tableRef.setWidthPercentage(100);
			cellRef=new PdfCellule(tableRef);
			cellRef.Ajout(getMsg("msgRefPdf")+" : "+bull.Code);

			if(bull.Libelle != null && !bull.Libelle.equals(""))
				cellRef.Ajout(bull.Libelle);
			else
				cellRef.Ajout(" ");

			String strDelaiLivraison 	= null;
			try
			{
				strDelaiLivraison = scjDate.Format(getBaseContext(),bull.Delai);
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}

			cellRef.Ajout(getMsg("msgLivPdf")+" : "+ strDelaiLivraison);
			cellule.Ajout(tableRef);//Je l'a mets dans ma liste


			for(int i = 0; i < bull.IDTaille.length;i ++)
			{
				if(bull.IDTaille[i] > 0)
					valeur++;
			}

			if(valeur<= 0)
				valeur=1;

			tableTaille = new PdfPTable(valeur);
			tableTaille.setWidthPercentage(100);
			cellTaille=new PdfCellule(tableTaille);

			cellTaille.setTaillePolice(5);

			// tmpColis holds the size id of the first column when the article is sold in colis.
			// Cells of that column get a 0.9 right border in each row, setting the colis column
			// apart from the sizes inside it. For other articles it stays 0.
			int tmpColis=0;

			//Tailles
			for(int	i = 0; i < valeur;i ++)
			{
				// Only the first size column can be the colis column; every other cell is given a
				// zero right border explicitly.
				if(bull.Taille[i] != null)
				{
					//Uniquement si c'est en colis
					if(i== 0 && bull.isColis)
					{
						tmpColis	=bull.IDTaille[i];
						cellTaille.setEpaisseurBordDroit(0.9f);
					}
					else
						cellTaille.setEpaisseurBordDroit(0.0f);

					cellTaille.Ajout(bull.Taille[i]);
				}
				else
				{
					cellTaille.setEpaisseurBordDroit(0.0f);
					cellTaille.Ajout(" ");
				}
			}

			//Quantite
			for(int	i = 0; i < valeur;i ++)
			{
				if(bull.Quantite[i] != null)
				{
					// The quantity and price rows find the colis column by comparing size ids, not
					// positions.
					if(bull.IDTaille[i] == tmpColis)
						cellTaille.setEpaisseurBordDroit(0.9f);
					else
						cellTaille.setEpaisseurBordDroit(0.0f);

					cellTaille.Ajout(bull.Quantite[i]);
				}
				else
				{
					cellTaille.setEpaisseurBordDroit(0.0f);
					cellTaille.Ajout(" ");
				}
			}

			//Prix			
			for(int i = 0; i < valeur;i ++)
			{
				if(bull.TarifNet[i] != null)
				{
					if(bull.IDTaille[i] ==tmpColis)
						cellTaille.setEpaisseurBordDroit(0.9f);
					else
						cellTaille.setEpaisseurBordDroit(0.0f);

					// Prices are formatted with scjNum here, while the quantities print as stored.
					cellTaille.Ajout(scjNum.FormatDecimalDb(bull.TarifNet[i]));	
				}
				else
				{
					cellTaille.setEpaisseurBordDroit(0.0f);
					cellTaille.Ajout(" ");
				}
			}

			cellule.Ajout(tableTaille);			
			cellule.setCouleurPolice(Color.BLACK);
			cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);

			// On a colis line, nbpiece counts colis, and the pieces are colis × ART_NB_PIECES. For
			// example, 3 colis of 12 print "3 / 36" and add 3 to totalColis and 36 to totalPieces.
			// Other lines print nbpiece and add it to totalPieces.
			Integer intColis=1;
			if(bull.isColis)
			{
				ARTARTICLE artarticle=new ARTARTICLE(bull._id);
				intColis=artarticle.ART_NB_PIECES;
				totalColis+=bull.nbpiece;
				cellule.Ajout(String.valueOf(bull.nbpiece)+" / "+String.valueOf(bull.nbpiece*intColis));
			}
			else
			{
				cellule.Ajout(String.valueOf(bull.nbpiece));
			}

			totalPieces+=bull.nbpiece*intColis;


			cellule.Ajout(scjNum.FormatDecimalDb(bull.montant));

			// The discount of the first size column is shown as the line's percent; it is blank
			// when null or equal to the text 0.
			if(bull.TauxRemise[0]!=null && !bull.TauxRemise[0].equals("0"))
				cellule.Ajout(scjNum.FormatDecimalDb(bull.TauxRemise[0]));
			else
				cellule.Ajout(" ");


			cellule.setEpaisseurBordBas(0.8f);
			cellule.Ajout("",6,1);

			valeur=0;
		}

		try {
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}	
	}

	/**********************************************************************************************
	 								lignesCommande
	 *********************************************************************************************/
	/**
	 * Permet d'afficher les lignes de la commande
	 */
	private void lignesCommandeBarbara()
	{
		// Groups the lines by model after sorting on model code. The first line of each model
		// prints a model row with its net price ranges and image; later lines of the same model
		// add only their code, quantities, pieces and amount.
		Integer valeur						=0;
		Integer i;

		String codeDevise;

		PdfCellule cellule,cellRef;
		PdfPTable table,tableRef;	

		//On charge les informations
		chargerDonneesCommande();

		// Currency code appended to each price range in the model label.
		codeDevise=PARDEVISE.getCodeDevise(objCommande._entete.ID_DOMAINE_DEVISE);


		// Four columns: reference or image, label or size block, quantity, amount.
		float[] widths = new float[] { 13,71,6,10};
		table = new PdfPTable(widths);
		table.setWidthPercentage(100);
		table.setSpacingBefore(5);

		cellule = new PdfCellule(table);
		cellule.Padding(5);
		table.setHeaderRows(1);

		cellule.setPaddingHaut(3);
		// The payment mode row spans all four columns above the column titles.
		cellule.Ajout(getMsg("lblModePaiement")+": "+CLIMODEPAIEMENT.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT),4,1);

		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);

		cellule.Ajout(getMsg("msgDesPdf"));
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.Ajout(getMsg("msgTaillePdf"));	
		cellule.Ajout(getMsg("msgQtePdf"));	
		cellule.Ajout(getMsg("msgMntNetPdf"));


		cellule.Padding(2);

		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ",4,1);

		Image image;

		if(Article != null && Article.size() > 0)
		{
			//On trie la liste par code modele
			  Collections.sort(Article, new sortSynthese("CodeModele"));

			// Model code of the previous line; a change in it starts a new model block.
			String tmpReferenceModele="";

			for(GrilleArticle bull : Article)
			{

				// valeur counts the positive size ids. The quantity grid gets two more columns
				// because the article code spans two.
				for(i = 0; i < bull.IDTaille.length;i ++)
				{
					if(bull.IDTaille[i] > 0)
						valeur++;
				}

				PdfPTable tableLignes;

				tableLignes = new PdfPTable(valeur+2);

				// New model: separator row, model code, label with price ranges, image, then the
				// size header and the first article row.
				if(!tmpReferenceModele.equals(bull.CodeModele))
				{
					cellule.setEpaisseurBordBas(0.8f);
					cellule.Ajout(" ",4,1);
					cellule.setEpaisseurBordBas(0);

					tmpReferenceModele=bull.CodeModele;

					cellule.setCouleurPolice(Color.BLACK);
					cellule.setAlignementHorizontal(Element.ALIGN_LEFT);

					cellule.Ajout(getMsg("msgRefPdf")+" : "+bull.CodeModele);

					String LibelleModele	=bull.LibelleModele;

					// Builds ranges of consecutive sizes sharing a net tariff. For sizes S, M, L
					// priced 10, 12, 12: S opens a range at 10; M differs, so ", S/S: 10" is added
					// and M opens a range at 12; L is equal and last, so ", M/L: 12" is added.
					// Each price is formatted and followed by the currency code.
					Boolean blnDebut		=true;
					String strTarif			="0";
					String strTailleDebut	="0";
					String strTailleFin		="0";



					for(i=0;i<valeur;i++)
					{	

						//Ajout des libelle de modele avec son tarif et la tailles liee
						Log.i("TARIF","i:"+i+"/"+bull.TarifNet[i]);

						if(bull.TarifNet[i] != null)
						{
							if(!strTarif.equals(bull.TarifNet[i]))
							{	
								if (blnDebut)
								{
									blnDebut		=false;	
									strTarif		=bull.TarifNet[i];
									strTailleDebut	=bull.Taille[i];
								}
								else
								{
									strTailleFin	=bull.Taille[i-1];

									LibelleModele=LibelleModele+", "+strTailleDebut+"/"+strTailleFin+": "+scjNum.FormatDecimalDb(strTarif)+" "+codeDevise;

									strTarif		=bull.TarifNet[i];	
									strTailleDebut	=bull.Taille[i];
								}	
							}
							else if(i == valeur-1)
							{
								LibelleModele=LibelleModele+", "+strTailleDebut+"/"+bull.Taille[i]+": "+scjNum.FormatDecimalDb(strTarif)+" "+codeDevise;
							}

						}
						else
						{
							// A null tariff before any range is skipped. After a range, it closes
							// that range at the previous size, and strTarif -1 makes the next
							// priced size open a new one.
							if(blnDebut)
							{
								continue;
							}
							else
							{	
								strTailleFin	=bull.Taille[i-1];
								LibelleModele=LibelleModele+", "+strTailleDebut+"/"+strTailleFin+": "+scjNum.FormatDecimalDb(strTarif)+" "+codeDevise;
								blnDebut	=true;
								strTarif="-1";
							}
						}

					}

					// The model label cell sits beside the model code; a two-column blank
					// completes the row.
					cellule.Ajout(LibelleModele);

					cellule.Ajout(" ",2,1);

					// The image goes in a one-cell nested table at 20 percent, centered, in the
					// first column of the next row.
					tableRef = new PdfPTable(1);
					tableRef.setWidthPercentage(100);
					cellRef=new PdfCellule(tableRef);

					if(blnVignette)
					{
						File fichierImage=new File(bull.pathImage);

						cellRef.setAlignementHorizontal(Element.ALIGN_CENTER);

						if(fichierImage.exists())
						{
							try
							{
								image = Image.getInstance(bull.pathImage);
								image.scalePercent(20);				        	
								cellRef.Ajout(image);
							} catch (Exception e)
							{
								cellRef.Ajout(" ");
								e.printStackTrace();
							}
						}
						else
						{
							cellRef.Ajout(" ");
						}
					}
					else
					{
						cellRef.Ajout(" ");
					}

					cellule.Ajout(tableRef);

					tableLignes.setWidthPercentage(100);
					// Grey size header: a two-column blank over the code column, then one cell per
					// size.
					PdfCellule cellReference=new PdfCellule(tableLignes);
					cellReference.setCouleurFond(Color.argb(120,119,119,119));
					cellReference.setCouleurPolice(Color.WHITE);
					cellReference.Ajout(" ",2,1);

					//Ajout des tailles
					for(i = 0; i < valeur;i ++)
					{
						if(bull.Taille[i] != null)
							cellReference.Ajout(bull.Taille[i]);
						else
							cellReference.Ajout(" ");
					}

					cellReference.setCouleurFond(Color.WHITE);
					cellReference.setCouleurPolice(Color.BLACK);

					tableLignes.setWidthPercentage(100);
					cellReference.setAlignementVertical(Element.ALIGN_BOTTOM);

					// The article code spans two columns, then its quantities sit under the sizes
					// of the header above.
					cellReference.Ajout(bull.Code,2,1);

					for(i = 0; i < valeur;i ++)
					{
								if(bull.Quantite[i] != null)
									cellReference.Ajout(bull.Quantite[i]);
								else
									cellReference.Ajout(" ");
					}

					cellule.Ajout(tableLignes);
					cellule.setCouleurPolice(Color.BLACK);
					cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
					cellule.setAlignementVertical(Element.ALIGN_BOTTOM);

					cellule.Ajout(String.valueOf(bull.nbpiece));
					cellule.Ajout(scjNum.FormatDecimalDb(bull.montant));

				}
				else
				{
							// Same model: a blank in the image column, then the code and
							// quantities aligned with the size header of the model's first row.
							cellule.Ajout(" ");

							tableLignes.setWidthPercentage(100);
							PdfCellule cellReference=new PdfCellule(tableLignes);

							cellReference.Ajout(bull.Code, 2, 1);

							for(i = 0; i < valeur;i ++)
							{
								if(bull.Quantite[i] != null)
									cellReference.Ajout(bull.Quantite[i]);
								else
									cellReference.Ajout(" ");
							}

							cellule.Ajout(tableLignes);							
							cellule.setCouleurPolice(Color.BLACK);
							cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);

							cellule.Ajout(String.valueOf(bull.nbpiece));
							cellule.Ajout(scjNum.FormatDecimalDb(bull.montant));
				}

				// Reset so that the next line counts its own sizes.
				valeur=0;
			}
		}

		try {
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Model-grouped line table for one report. Tariffs are loaded so that the model label carries
	 * net price ranges. Each model's article rows go into a nested four-column table, which is
	 * added to the main table when the next model starts and once more after the loop.
	 */
	private void lignesCommandeBarbara2()
	{
		Integer valeur						=0;
		Integer i;

		String codeDevise;

		PdfCellule cellule;
		PdfPTable table;	


		//On charge les informations
		chargerDonneesCommandeTarif();

		// Currency code appended to each price range in the model labels.
		codeDevise=PARDEVISE.getCodeDevise(objCommande._entete.ID_DOMAINE_DEVISE);


		// Two columns of 20 and 80: model reference or image on the left; label or nested model
		// table on the right.
		float[] widths = new float[] { 20,80};
		table = new PdfPTable(widths);
		table.setWidthPercentage(100);
		table.setSpacingBefore(5);

		cellule = new PdfCellule(table);
		cellule.Padding(5);
		table.setHeaderRows(1);

		cellule.setPaddingHaut(3);
		cellule.Ajout(getMsg("lblModePaiement")+": "+CLIMODEPAIEMENT.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT),2,1);

		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);

		cellule.Ajout(getMsg("msgDesPdf"));
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.Ajout(getMsg("msgTaillePdf"));	


		cellule.Padding(2);

		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ",2,1);

		Image image;

		if(Article != null && Article.size() > 0)
		{
			// Nested table of the current model, opened at each model change. It is added to the
			// main table only when the model changes and after the loop, so the last model's rows
			// are added too.
			PdfPTable tableModeles = null;
			PdfCellule cellModele=null;

			// Nested columns: code, quantity grid, pieces, amount.
			float[] widthModeles = new float[] { 20,60,10,10};

			String tmpReference="";

			//On trie la liste par code article
			Collections.sort(Article, new sortSynthese("CodeArticle"));

			for(GrilleArticle bull : Article)
			{

				// The list is sorted by article code, and a new block starts whenever the model
				// code differs from the previous line; a model that reappears after another one
				// starts a second block.
				if(!tmpReference.equals(bull.CodeModele))
				{
					// Before the first model there is no block to close; afterwards the previous
					// block and a separator row are added first.
					if(!tmpReference.equals(""))
					{
						cellule.Ajout(tableModeles);
						cellule.setEpaisseurBordBas(0.8f);
						cellule.Ajout(" ",2,1);

						tableModeles = new PdfPTable(widthModeles);
						cellModele=new PdfCellule(tableModeles);
					}
					else
					{
						tableModeles = new PdfPTable(widthModeles);
						cellModele=new PdfCellule(tableModeles);
					}

					//Nombre de tailles du modele, conserve pour les articles suivants du meme modele
					valeur=0;
					for(i = 0; i < bull.IDTaille.length;i ++)
					{
						if(bull.IDTaille[i] > 0)
							valeur++;
					}

					if(valeur<= 0)
						valeur=1;
					
					cellule.setEpaisseurBordBas(0);
					tmpReference=bull.CodeModele;

					cellule.setCouleurPolice(Color.BLACK);
					cellule.setAlignementHorizontal(Element.ALIGN_LEFT);

					cellule.Ajout(getMsg("msgRefPdf")+" : "+bull.CodeModele);

					String LibelleModele	=bull.LibelleModele;

					Boolean blnDebut		=true;
					String strTarif			="0";
					String strTailleDebut	="0";
					String strTailleFin		="0";



					for(i=0;i<valeur;i++)
					{	
						Log.i("COL",":"+i+"/"+valeur);
						//Ajout des libelle de modele avec son tarif et la tailles liee
						if(bull.TarifNet[i] != null)
						{
							Log.i("TARIF",":"+i+"/"+bull.TarifNet[i]);
							if(!strTarif.equals(bull.TarifNet[i]))
							{	
								Log.i("TARIF","DIFFERENT");

								if (blnDebut)
								{
									blnDebut		=false;	
									strTarif		=bull.TarifNet[i];
									strTailleDebut	=bull.Taille[i];

									Log.i("TAILLE","FIRTS:"+strTarif+"/"+strTailleDebut);
									
									// With a single size, the range is written at once as "size:
									// price currency", because no later column would close it.
									if(valeur==1)
										LibelleModele=LibelleModele+", "+strTailleDebut+": "+scjNum.FormatDecimalDb(strTarif)+" "+codeDevise;
								}
								else
								{
									strTailleFin	=bull.Taille[i-1];

									LibelleModele=LibelleModele+", "+strTailleDebut+"/"+strTailleFin+": "+scjNum.FormatDecimalDb(strTarif)+" "+codeDevise;
									Log.i("TAILLE","END:"+strTarif+"/"+strTailleFin);

									strTailleDebut = bull.Taille[i];	
									strTarif		=bull.TarifNet[i];	
									
									Log.i("TAILLE","FIRTS:"+strTarif+"/"+strTailleDebut);
								}	
							}
							else 
							{
								Log.i("TARIF","EGAL");
								
								if(i == valeur-1)
									LibelleModele=LibelleModele+", "+strTailleDebut+"/"+bull.Taille[i]+": "+scjNum.FormatDecimalDb(strTarif)+" "+codeDevise;
							}
							

						}
						else
						{
							Log.i("TARIF","NULL");
							
							// A null tariff before any range is skipped. After a range, it closes
							// that range and sets strTarif to -1, so the next priced size opens a
							// new range.
							if(blnDebut)
							{
								continue;
							}
							else
							{	
								strTailleFin	=bull.Taille[i-1];
								LibelleModele=LibelleModele+", "+strTailleDebut+"/"+strTailleFin+": "+scjNum.FormatDecimalDb(strTarif)+" "+codeDevise;
								blnDebut	=true;
								strTarif="-1";
							}
						}

					}

					cellule.Ajout(LibelleModele);

					if(blnVignette)
					{
						File fichierImage=new File(bull.pathImage);

						cellule.setAlignementHorizontal(Element.ALIGN_CENTER);

						if(fichierImage.exists())
						{
							try
							{
								image = Image.getInstance(bull.pathImage);
								image.scalePercent(20);				        	
								cellule.Ajout(image);
							} catch (Exception e)
							{
								cellule.Ajout(" ");
								e.printStackTrace();
							}
						}
						else
						{
							cellule.Ajout(" ");
						}
					}
					else
					{
						cellule.Ajout(" ");
					}
					Log.i("ARTICLE","EN ERREUR:"+bull.Code);

					//On reecrit les tailles dans la table du modele
					PdfPTable tableLignes;
					// Size header of the model's nested table: a blank under the code column, the
					// grey size grid, then the quantity and amount titles.
					tableLignes = new PdfPTable(valeur);
					tableLignes.setWidthPercentage(100);
					
					PdfCellule cellReference=new PdfCellule(tableLignes);
					cellReference.setCouleurFond(Color.argb(120,119,119,119));
					cellReference.setCouleurPolice(Color.WHITE);
					
					//Ajout des tailles
					for(i = 0; i < valeur;i ++)
					{
						if(bull.Taille[i] != null)
							cellReference.Ajout(bull.Taille[i]);
						else
							cellReference.Ajout(" ");
					}
					
					// In the nested four-column table this blank, the size grid and the two titles
					// make one header row.
					cellModele.Ajout(" ");
					cellModele.Ajout(tableLignes);
					
					cellModele.setAlignementHorizontal(Element.ALIGN_RIGHT);

					cellModele.Ajout(getMsg("msgQtePdf"));
					cellModele.Ajout(getMsg("msgMntNetPdf"));
					cellModele.setAlignementHorizontal(Element.ALIGN_LEFT);

					//je creer la table pour les quantite
					PdfPTable tableQtes;
					tableQtes = new PdfPTable(valeur);
					tableQtes.setWidthPercentage(100);
					PdfCellule cellQtes=new PdfCellule(tableQtes);
					
					cellQtes.setCouleurFond(Color.WHITE);
					cellQtes.setCouleurPolice(Color.BLACK);
					
					// First article row of the model: code, quantity grid, pieces and amount.
					cellModele.Ajout(bull.Code);
					
					for(i = 0; i < valeur;i ++)
					{
						if(bull.Quantite[i] != null)
							cellQtes.Ajout(bull.Quantite[i]);
						else
							cellQtes.Ajout(" ");
						
					}
					
					cellModele.Ajout(tableQtes);

					cellModele.setAlignementHorizontal(Element.ALIGN_RIGHT);
					
					cellModele.Ajout(String.valueOf(bull.nbpiece));
					cellModele.Ajout(scjNum.FormatDecimalDb(bull.montant));
					
					cellModele.setAlignementHorizontal(Element.ALIGN_LEFT);
				}
				else
				{
					// Later articles of the same model add one row to the nested table, with
					// quantity grids as wide as the model's size header.
					cellModele.Ajout(bull.Code);

					PdfPTable tableLignes;
					tableLignes = new PdfPTable(valeur);
					tableLignes.setWidthPercentage(100);
					PdfCellule cellReference=new PdfCellule(tableLignes);
					
					for(i = 0; i < valeur;i ++)
					{
						if(bull.Quantite[i] != null)
							cellReference.Ajout(bull.Quantite[i]);
						else
							cellReference.Ajout(" ");
					}
					
					cellModele.Ajout(tableLignes);
					
					cellModele.setAlignementHorizontal(Element.ALIGN_RIGHT);
					
					cellModele.Ajout(String.valueOf(bull.nbpiece));
					cellModele.Ajout(scjNum.FormatDecimalDb(bull.montant));

					cellModele.setAlignementHorizontal(Element.ALIGN_LEFT);
				}
			}
			
			// Adds the last model's block, which no later model change would add.
			cellule.Ajout(tableModeles);		
		}

		try {
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	/**
	 * ELI line table. The header from rupturePageELI and the addresses from adressesCommandeELI
	 * are its first rows, followed by the order terms and then blocks keyed by model and size
	 * grid, with each article as one row.
	 */
	private void lignesCommandeELI()
	{
		Integer valeur						=0;
		Integer i;

		String codeDevise;
		// Grid id of the current block; a block continues only while both the model code and the
		// grid match.
		Integer			intGrille=0;

		PdfCellule cellule;
		PdfPTable table;	

		//On charge les informations
		chargerDonneesCommandeTarif();

		codeDevise=PARDEVISE.getCodeDevise(objCommande._entete.ID_DOMAINE_DEVISE);


		float[] widths = new float[] { 20,80};
		table = new PdfPTable(widths);
		table.setWidthPercentage(100);
		table.setSpacingBefore(5);

		cellule = new PdfCellule(table);
		cellule.Padding(5);
		// The first row added is the header table from rupturePageELI, so setHeaderRows(1) repeats
		// the order header at the top of each page.
		table.setHeaderRows(1);

		/*
		 * Partie rupture de page
		 */
		cellule.Ajout(rupturePageELI(),2,1);

		/*
		 * Partie adresse
		 */
		cellule.Ajout(adressesCommandeELI(),2,1);

		// The payment condition row appears only when a condition id is set (greater than 0).
		if(objCommande._entete.ID_DOMAINE_CREGLEMENT > 0)
		{
			cellule.setPaddingHaut(3);
			cellule.Ajout(getMsg("lblConditionReglement")+": "+CLICREGLEMENT.getLibConditionReglement(objCommande._entete.ID_DOMAINE_CREGLEMENT),2,1);
		}


		cellule.setPaddingHaut(3);
		cellule.Ajout(getMsg("lblModePaiement")+": "+CLIMODEPAIEMENT.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT),2,1);


		String strDelaiLivraison 	=" ";

		String strFin=" ";

		/*
		 * On recupere la date de fin
		 */
		if(objCommande._entete.CDE_DATE_LIVRAISON_FIN > 0)
		{
			// Same date rule as the header: one date when start and end format the same, otherwise
			// "start - end". With no start date (0 or less) the delivery row is left out.
			try {
				strFin	=scjDate.Format(getBaseContext(), objCommande._entete.CDE_DATE_LIVRAISON_FIN.toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}	

		//Si la date de debut est superieure a 0
		if(objCommande._entete.CDE_DATE_LIVRAISON_DEBUT > 0)
		{		
			try
			{
				//On recupere la date de debut
				strDelaiLivraison	=scjDate.Format(getBaseContext(),objCommande._entete.CDE_DATE_LIVRAISON_DEBUT.toString());
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}


			/*
			 * Si les dates sont differentes je les affiche separees par -
			 */
			if(!strDelaiLivraison.equals(strFin))
			{
				cellule.setPaddingHaut(3);
				cellule.Ajout(getMsg("lblDateLivraison")+": "+strDelaiLivraison+" - "+strFin,2,1);
			}
			else
			{//sinon j'affiche une seule date
				cellule.setPaddingHaut(3);
				cellule.Ajout(getMsg("lblDateLivraison")+": "+strDelaiLivraison,2,1);
			}
		}
		
		// The order type row also shows the season label; it appears only when a type id is set.
		if(objCommande._entete.ID_DOMAINE_TYPE_COMMANDE > 0)
		{
			cellule.setPaddingHaut(3);
			cellule.Ajout(getMsg("lblTypeCommande")+": "+CDETYPE.getLibTypeCommande(objCommande._entete.ID_DOMAINE_TYPE_COMMANDE)+" - "+ARTSAISON.getLibelleSaison(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_DOMAINE_SAISON),2,1);
		}

		cellule.setPaddingHaut(3);
		// The currency row is always printed, after the optional rows and before the column
		// titles.
		cellule.Ajout(getMsg("lblDevise")+": "+PARDEVISE.getCodeDevise(objCommande._entete.ID_DOMAINE_DEVISE.intValue()),2,1);
		
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);

		cellule.Ajout(getMsg("msgDesPdf"));
		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.Ajout(getMsg("msgTaillePdf"));	


		cellule.Padding(2);

		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ",2,1);

		// With no lines, the table holds only the header, address and terms rows.
		if(Article != null && Article.size() > 0)
		{
			PdfPTable tableModeles = null;
			PdfCellule cellModele=null;

			float[] widthModeles = new float[] { 20,60,10,10};

			String tmpReference="";

			//On trie la liste pour que l'ordre d'affichage soit celui de la saisie
			Collections.sort(Article, new sortSynthese("Saisie"));

			for(GrilleArticle bull : Article)
			{

				Log.i("Grille",":"+intGrille+"/"+bull.Grille);
				// Same model and same grid: the current block continues with one more article row.
				// The first line opens a block, since tmpReference starts empty.
				if(tmpReference.equals(bull.CodeModele) && intGrille.equals(bull.Grille))
				{
					cellModele.Ajout(bull.Code);

					PdfPTable tableQtes;
					tableQtes = new PdfPTable(valeur);
					tableQtes.setWidthPercentage(100);
					PdfCellule cellQtes=new PdfCellule(tableQtes);

					for(i = 0; i < valeur;i ++)
					{
						if(bull.Quantite[i] != null)
							cellQtes.Ajout(bull.Quantite[i]);
						else
							cellQtes.Ajout(" ");

					}

					cellModele.Ajout(tableQtes);

					cellModele.setAlignementHorizontal(Element.ALIGN_RIGHT);

					cellModele.Ajout(String.valueOf(bull.nbpiece));
					cellModele.Ajout(scjNum.FormatDecimalDb(bull.montant));

					cellModele.setAlignementHorizontal(Element.ALIGN_LEFT);
				}
				else
				{
					if(!tmpReference.equals(""))
					{
						// setKeepTogether asks iText to move the block to the next page rather
						// than split it. It is set on each finished block and on each new block.
						tableModeles.setKeepTogether(true);
						cellule.Ajout(tableModeles);
						cellule.setEpaisseurBordBas(0.8f);
						cellule.Ajout(" ",2,1);

						tableModeles = new PdfPTable(widthModeles);
						tableModeles.setKeepTogether(true);

						cellModele=new PdfCellule(tableModeles);
					}
					else
					{
						tableModeles = new PdfPTable(widthModeles);
						cellModele=new PdfCellule(tableModeles);
					}

					//Nombre de tailles du modele, conserve pour les articles suivants du meme modele
					valeur=0;
					for(i = 0; i < bull.IDTaille.length;i ++)
					{
						if(bull.IDTaille[i] > 0)
							valeur++;
					}

					if(valeur<= 0)
						valeur=1;

					cellule.setEpaisseurBordBas(0);
					tmpReference	=bull.CodeModele;
					// Stores the grid with the model, so the same model on another grid starts its
					// own block.
					intGrille		=bull.Grille;

					cellule.setCouleurPolice(Color.BLACK);
					cellule.setAlignementHorizontal(Element.ALIGN_LEFT);

					cellule.Ajout(getMsg("msgRefPdf")+" : "+bull.CodeModele);

					String LibelleModele	=bull.LibelleModele;

					String strTarif			="0";
					Boolean blnDebut		=true;
					String strTailleDebut	="0";
					String strTailleFin		="0";


					for(i=0;i<valeur;i++)
					{	
						Log.i("COL",":"+i+"/"+valeur);
						//Ajout des libelle de modele avec son tarif et la tailles liee
						if(bull.TarifNet[i] != null)
						{
							Log.i("TARIF",":"+i+"/"+bull.TarifNet[i]);
							if(!strTarif.equals(bull.TarifNet[i]))
							{	
								Log.i("TARIF","DIFFERENT");

								if (blnDebut)
								{
									blnDebut		=false;	
									strTarif		=bull.TarifNet[i];
									strTailleDebut	=bull.Taille[i];

									// With a single size, the range is written at once as "size:
									// price currency", because no later column would close it.
									if(valeur==1)
										LibelleModele=LibelleModele+", "+strTailleDebut+": "+scjNum.FormatDecimalDb(strTarif)+" "+codeDevise;
									
									Log.i("TAILLE","FIRTS:"+strTarif+"/"+strTailleDebut);
								}
								else
								{
									strTailleFin	=bull.Taille[i-1];

									LibelleModele=LibelleModele+", "+strTailleDebut+"/"+strTailleFin+": "+scjNum.FormatDecimalDb(strTarif)+" "+codeDevise;
									Log.i("TAILLE","END:"+strTarif+"/"+strTailleFin);

									strTailleDebut = bull.Taille[i];	
									strTarif		=bull.TarifNet[i];	

									Log.i("TAILLE","FIRTS:"+strTarif+"/"+strTailleDebut);
								}	
							}
							else 
							{
								Log.i("TARIF","EGAL");
								
								if(i == valeur-1)
									LibelleModele=LibelleModele+", "+strTailleDebut+"/"+bull.Taille[i]+": "+scjNum.FormatDecimalDb(strTarif)+" "+codeDevise;
							}


						}
						else
						{
							Log.i("TARIF","NULL");
							if(blnDebut)
							{
								continue;
							}
							else
							{	
								strTailleFin	=bull.Taille[i-1];
								LibelleModele=LibelleModele+", "+strTailleDebut+"/"+strTailleFin+": "+scjNum.FormatDecimalDb(strTarif)+" "+codeDevise;
								blnDebut	=true;
								strTarif="-1";
							}
						}

					}

					cellule.Ajout(LibelleModele);

					// Blank left cell of the row whose right cell will hold this block's nested
					// table when it is closed.
					cellule.Ajout(" ");

					//On reecrit les tailles dans la table du modele
					PdfPTable tableLignes;
					tableLignes = new PdfPTable(valeur);
					tableLignes.setWidthPercentage(100);

					PdfCellule cellReference=new PdfCellule(tableLignes);
					cellReference.setCouleurFond(Color.argb(120,119,119,119));
					cellReference.setCouleurPolice(Color.WHITE);

					//Ajout des tailles
					for(i = 0; i < valeur;i ++)
					{
						if(bull.Taille[i] != null)
							cellReference.Ajout(bull.Taille[i]);
						else
							cellReference.Ajout(" ");
					}

					cellModele.Ajout(" ");
					cellModele.Ajout(tableLignes);

					cellModele.setAlignementHorizontal(Element.ALIGN_RIGHT);

					cellModele.Ajout(getMsg("msgQtePdf"));
					// The amount title here uses msgMntPdf, where the other builders use
					// msgMntNetPdf.
					cellModele.Ajout(getMsg("msgMntPdf"));

					cellModele.setAlignementHorizontal(Element.ALIGN_LEFT);

					//je creer la table pour les quantite
					PdfPTable tableQtes;
					tableQtes = new PdfPTable(valeur);
					tableQtes.setWidthPercentage(100);
					PdfCellule cellQtes=new PdfCellule(tableQtes);

					cellQtes.setCouleurFond(Color.WHITE);
					cellQtes.setCouleurPolice(Color.BLACK);

					cellModele.Ajout(bull.Code);

					for(i = 0; i < valeur;i ++)
					{
						if(bull.Quantite[i] != null)
							cellQtes.Ajout(bull.Quantite[i]);
						else
							cellQtes.Ajout(" ");

					}

					cellModele.Ajout(tableQtes);

					cellModele.setAlignementHorizontal(Element.ALIGN_RIGHT);

					cellModele.Ajout(String.valueOf(bull.nbpiece));
					cellModele.Ajout(scjNum.FormatDecimalDb(bull.montant));

					cellModele.setAlignementHorizontal(Element.ALIGN_LEFT);

				}
			}

			// Adds the last block, keeping it on one page like the others.
			tableModeles.setKeepTogether(true);
			cellule.Ajout(tableModeles);	
		}

		try {
			pdfDocument.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	/**********************************************************************************************
	 									totalCommande
	 *********************************************************************************************/
	/**
	 * Permet d'afficher les totaux de la commande (quantite, montants, remise, total),
	 * les commentaires, la signature et les CGV
	 */
	private void totalCommande()
	{
		// Pattern for the quantity. For example, 1234.5 prints as 1,234.5 with a comma-grouping
		// locale. Amounts use scjNum.FormatDecimalDb instead.
		DecimalFormat decimalFormat=new DecimalFormat("##,###.##");
		
		PdfCellule cellule,cellTarif;
		
		PdfPTable table;
		
		// Three columns: a left note column, labels and values. Each total takes a row made of a
		// left cell, a grey label and a grey value.
		float[] widths = new float[] { 63, 25, 12};
		
		table			=new PdfPTable(widths);
		table.setSpacingBefore(15);
		table.setWidthPercentage(100);
		
		cellule			=new PdfCellule(table);

		// The first left cell carries a note that depends on the report name; other reports get a
		// blank.
		if(strEDI_NOM.equals("rptCommandeBauer"))
		{
			cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
			cellule.setCouleurPolice(Color.argb(120,164,164,164));
			cellule.setStyle(Font.BOLD);
			cellule.Padding(5);
			cellule.setPaddingHaut(3);
			cellule.Ajout("T\u0413\u00a9l\u0413\u00a9chargez les gencods de vos commandes sur http://www.lambda.example Espace PRO N\u0413\u00a9goce");
		}
		else if(strEDI_NOM.equals("rptCommandeBarbara"))
		{
			cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
			cellule.setCouleurPolice(Color.argb(120,164,164,164));
			cellule.setStyle(Font.BOLD);
			cellule.Padding(5);
			cellule.setPaddingHaut(3);
			cellule.Ajout("Les pr\u043f\u0457\u0405sentes ne constituent qu\u043f\u0457\u0405une proposition de commande.");
		}
		else
		{
			cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
			cellule.setCouleurPolice(Color.argb(120,164,164,164));
			cellule.setStyle(Font.BOLD);
			cellule.Padding(5);
			cellule.setPaddingHaut(3);
			cellule.Ajout(" ");
		}

		/*
		 * Quantite
		 */
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setCouleurPolice(Color.argb(120,164,164,164));
		cellule.setStyle(Font.BOLD);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordGauche(0.6f);

		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.Ajout(getMsg("msgQuantitePdf"));

		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);

		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		
		// One report shows "colis / pieces" from the line builder's totals, e.g. 3 / 36; the
		// others show the header quantity.
		if(strEDI_NOM.equals("rptCommandeBauer"))
			cellule.Ajout(totalColis+" / "+totalPieces);
		else
			cellule.Ajout(decimalFormat.format(objCommande._entete.CDE_QUANTITE));


		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.EpaisseurBord(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");

		/*
		 * Brut HT - Net HT - remise - Montant Total HT
		 */
		cellule.setCouleurFond(Color.WHITE);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setCouleurPolice(Color.argb(120,164,164,164));
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordGauche(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.Ajout(getMsg("msgMontantBrutPdf"));

		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(scjNum.FormatDecimalDb(objCommande._entete.CDE_MONTANT_BRUT));

		// A second PdfCellule on the same table supplies the left cell of the net amount row: the
		// base tariff designation for one report, a blank for the others.
		cellTarif=new PdfCellule(table);
		
		if(strEDI_NOM.equals("rptCommandeBauer"))
		{
			cellTarif.setAlignementHorizontal(Element.ALIGN_LEFT);
			cellTarif.setCouleurPolice(Color.argb(120,164,164,164));
			cellTarif.setStyle(Font.BOLD);
			cellTarif.Padding(5);
			cellTarif.setPaddingHaut(3);
			cellTarif.Ajout(getMsg("msgTarifBasePdf")+": "+	ARTTARIF.getDesignationTarif(objCommande._entete.ID_DOMAINE_TARIF));
		}
		else
		{
			cellTarif.Ajout(" ");
		}
		
		cellule.setCouleurFond(Color.WHITE);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setCouleurPolice(Color.argb(120,164,164,164));
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordGauche(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.Ajout(getMsg("msgMontantNetPdf"));

		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(scjNum.FormatDecimalDb(objCommande._entete.CDE_MONTANT));

		// The service amount row is added only when the seller's order parameters enable it.
		if(paramCommande.isServiceGestion)
		{
			cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
			cellule.EpaisseurBord(0);
			cellule.Padding(5);
			cellule.setPaddingHaut(3);
			cellule.setCouleurFond(Color.WHITE);
			cellule.Ajout(" ");

			cellule.setCouleurFond(Color.WHITE);
			cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
			cellule.setCouleurPolice(Color.argb(120,164,164,164));
			cellule.setEpaisseurBordHaut(0.6f);
			cellule.setEpaisseurBordGauche(0.6f);
			cellule.Padding(5);
			cellule.setPaddingHaut(3);
			cellule.Ajout(getMsg("msgServicePdf"));

			cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
			cellule.setEpaisseurBordHaut(0.6f);
			cellule.setEpaisseurBordDroit(0.6f);
			cellule.Padding(5);
			cellule.setPaddingHaut(3);
			cellule.setCouleurFond(Color.argb(120,119,119,119));
			cellule.setStyle(Font.BOLD);
			cellule.setCouleurPolice(Color.WHITE);
			cellule.Ajout(scjNum.FormatDecimalDb(objCommande._entete.CDE_MONTANT_SERVICE));
		}

		/*
		* REMISE
		*/
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.EpaisseurBord(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");

		cellule.setCouleurFond(Color.WHITE);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setCouleurPolice(Color.argb(120,164,164,164));
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordGauche(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.Ajout(getMsg("msgRemisePdf"));

		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		// The discount rate is printed as a number, not as an amount.
		cellule.Ajout(scjNum.FormatDecimalDb(objCommande._entete.CDE_TAUX_REMISE));

		/*
		 * MONTANT TOTAL
		 */
		cellule.EpaisseurBord(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ");

		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordGauche(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(getMsg("msgMontantTotalPdf"));

		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		// Total = net − net × rate / 100 + service. For example, net 1000, rate 10 and service 20
		// give 1000 − 100 + 20 = 920.
		cellule.Ajout(scjNum.FormatDecimalDb(objCommande._entete.CDE_MONTANT-(objCommande._entete.CDE_MONTANT*(objCommande._entete.CDE_TAUX_REMISE/100))+objCommande._entete.CDE_MONTANT_SERVICE));

		/*
		 * Commentaires
		 */
		cellule.EpaisseurBord(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		cellule.Ajout(" ",3,1);

		/*
		 * Bordure
		 */
		cellule.EpaisseurBord(0.6f);

		// Comment box in the left column and signature box across the other two, both with 0.6
		// borders.
		cellule.setCouleurPolice(Color.BLACK);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.Ajout(getMsg("msgCommentairePdf"));

		cellule.setCouleurPolice(Color.BLACK);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.Ajout(getMsg("msgSignaturePdf"),2,1);

		/*
		 * Observation
		 */
		String strCommentaire		=" ";
		// The observations of the order's comments are joined one per line after a leading space,
		// e.g. " first\nsecond\n".
		CDECOMMENTAIRE 	commandeCommentaire;

		for(Object com : objCommande._commentaires.getAllValue())
		{
			commandeCommentaire =(CDECOMMENTAIRE) com;

			strCommentaire += commandeCommentaire.COM_OBSERVATION+"\n";
		}

		cellule.Ajout(strCommentaire);

		Image image;

		// The signature is read from SIGNATURES/<order id>.jpg and scaled to 15 percent; without
		// the file, the box stays blank.
		File fichierImage=	new File( appSession.getInstance().config.getProperty(
				"carte_sd") + "/SIGNATURES/"+objCommande._entete.ID_COMMANDE+".jpg");

		if(fichierImage.exists())
		{
			try
			{
				image = Image.getInstance(appSession.getInstance().config.getProperty(
						"carte_sd") + "/SIGNATURES/"+objCommande._entete.ID_COMMANDE+".jpg");

			} catch (Exception e)
			{
				e.printStackTrace();
				image=null;
			}	

			image.scalePercent(15);
			cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
			cellule.Ajout(image,2,1);			
		}
		else
			cellule.Ajout(" ",2,1);


		// The totals table is added before any CGV page, and each CGV page starts with newPage.
		try {
			pdfDocument.add(table);

			//Si l'affichage des CGV est activees
			if(blnCgv)
			{	
				// CGV images are chained: page 1 from CGV_ or cgv_ plus the language prefix and
				// company id, then CGV2_ only when page 1 exists, then CGV3_ only when page 2
				// exists. The upper-case name is tried first; the lower-case one uses the lowered
				// prefix.
				File f=	new File(appSession.getInstance().config.getProperty(
						"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV_" +  strCodeLangue+ objCommande._entete.ID_SOCIETE + ".bmp");

				File f2	= new File(appSession.getInstance().config.getProperty(
						"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv_" +  strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");

				if(f.exists() || f2.exists())
				{
					if(f.exists())
					{
						try	{image = Image.getInstance(appSession.getInstance().config.getProperty(	"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV_" +  strCodeLangue+ objCommande._entete.ID_SOCIETE + ".bmp");}
						catch (Exception e) {e.printStackTrace();image=null;}	
					}
					else
					{
						try	{image = Image.getInstance(appSession.getInstance().config.getProperty(	"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv_" +  strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");}
						catch (Exception e) {e.printStackTrace();image=null;}	
					}

					// One full-width column holding the page image.
					float[] widthsCGV = new float[] { 100};
					PdfPTable	tableCGV	=new PdfPTable(widthsCGV);
					tableCGV.setSpacingBefore(15);
					tableCGV.setWidthPercentage(100);

					PdfCellule cellCGV	=new PdfCellule(tableCGV);
					cellCGV.Ajout(image);


					// Each CGV image starts on a new page.
					pdfDocument.newPage();
					pdfDocument.add(tableCGV);
					
					
					File f3=	new File(appSession.getInstance().config.getProperty(
						"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV2_" +  strCodeLangue+ objCommande._entete.ID_SOCIETE + ".bmp");

					File f4	= new File(appSession.getInstance().config.getProperty(
						"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv2_" +  strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");

					if(f3.exists() || f4.exists())
					{	
						if(f3.exists())
						{
							try	{image = Image.getInstance(	appSession.getInstance().config.getProperty(
								"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV2_" +  strCodeLangue+ objCommande._entete.ID_SOCIETE + ".bmp");}
							catch (Exception e) {e.printStackTrace();image=null;}	
						}
						else
						{
							try	{image = Image.getInstance(appSession.getInstance().config.getProperty(
								"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv2_" + strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");}
							catch (Exception e) {e.printStackTrace();image=null;}	
						}

						float[] widthsCGV2 = new float[] { 100};
						PdfPTable	tableCGV2	=new PdfPTable(widthsCGV2);
						tableCGV2.setSpacingBefore(15);
						tableCGV2.setWidthPercentage(100);

						PdfCellule cellCGV2	=new PdfCellule(tableCGV2);
						cellCGV2.Ajout(image);


						pdfDocument.newPage();
						pdfDocument.add(tableCGV2);

						File f5=	new File(appSession.getInstance().config.getProperty(
							"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV3_" +  strCodeLangue+ objCommande._entete.ID_SOCIETE + ".bmp");

						File f6	= new File(appSession.getInstance().config.getProperty(
								"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv3_" +  strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");

						if(f5.exists() || f6.exists())
						{
							if(f5.exists())
							{
								try		{image = Image.getInstance(	appSession.getInstance().config.getProperty(
									"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV3_"+ strCodeLangue+ objCommande._entete.ID_SOCIETE + ".bmp");}
								catch (Exception e)	{e.printStackTrace();image=null;}	
							}
							else
							{
								try			{image = Image.getInstance(	appSession.getInstance().config.getProperty(
									"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/cgv3_"+ strCodeLangue.toLowerCase() + objCommande._entete.ID_SOCIETE + ".bmp");}
								catch (Exception e)	{e.printStackTrace();image=null;}	
							}


							float[] widthsCGV3 = new float[] { 100};
							PdfPTable	tableCGV3	=new PdfPTable(widthsCGV3);
							tableCGV3.setSpacingBefore(15);
							tableCGV3.setWidthPercentage(100);

							PdfCellule cellCGV3	=new PdfCellule(tableCGV3);
							cellCGV3.Ajout(image);

							pdfDocument.newPage();
							pdfDocument.add(tableCGV3);
						}
					}
				}
			}

		} catch (DocumentException e) {
			e.printStackTrace();
		}			
	}

	/**********************************************************************************************
	 									totalCommande
	 *********************************************************************************************/
	/**
	 * Permet d'afficher le total une ligne
	 */
	private void totalCommandeLigneELI()
	{
		// One-row totals for the ELI layout: quantity pair, a gap and total pair, then comment and
		// signature boxes, an optional CGV image when CGV pages are off, and the CGV pages read
		// from VISUELS without a language prefix.
		DecimalFormat decimalFormat=new DecimalFormat("##,###.##");
		
		PdfCellule cellule;
		PdfPTable table;

		// Five columns of 25, 12, 26, 25 and 12: quantity label and value, a gap, total label and
		// value.
		float[] widths = new float[] { 25,12,26,25,12};
		table = new PdfPTable(widths);
		table.setSpacingBefore(15);
		table.setWidthPercentage(100);

		cellule		=new PdfCellule(table);

		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordGauche(0.6f);

		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(getMsg("msgQuantitePdf"));


		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);

		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(decimalFormat.format(objCommande._entete.CDE_QUANTITE));

		cellule.setEpaisseurBordHaut(0);
		cellule.setEpaisseurBordDroit(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		// Gap cell between the quantity and total pairs.
		cellule.Ajout(" ");

		cellule.EpaisseurBord(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);

		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordGauche(0.6f);

		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(getMsg("msgMontantTotalPdf"));

		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);

		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		// Same total as totalCommande: net − net × rate / 100 + service.
		cellule.Ajout(scjNum.FormatDecimalDb(objCommande._entete.CDE_MONTANT-(objCommande._entete.CDE_MONTANT*(objCommande._entete.CDE_TAUX_REMISE/100))+objCommande._entete.CDE_MONTANT_SERVICE));

		cellule.EpaisseurBord(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);


		//Commentaire et signature
		cellule.EpaisseurBord(0.6f);

		cellule.setCouleurPolice(Color.BLACK);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		// The comment box spans three columns and the signature two, filling the five-column row.
		cellule.Ajout(getMsg("msgCommentairePdf"),3,1);

		cellule.setCouleurPolice(Color.BLACK);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.Ajout(getMsg("msgSignaturePdf"),2,1);

		/*
		 * Observation
		 */
		String strCommentaire		=" ";
		CDECOMMENTAIRE 	commandeCommentaire;

		for(Object com : objCommande._commentaires.getAllValue())
		{
			commandeCommentaire =(CDECOMMENTAIRE) com;

			strCommentaire += commandeCommentaire.COM_OBSERVATION+"\n";
		}

		cellule.Ajout(strCommentaire,3,1);

		Image image;

		File fichierImage=	new File( appSession.getInstance().config.getProperty(
				"carte_sd") + "/SIGNATURES/"+objCommande._entete.ID_COMMANDE+".jpg");

		if(fichierImage.exists())
		{
			try
			{
				image = Image.getInstance(appSession.getInstance().config.getProperty(
						"carte_sd") + "/SIGNATURES/"+objCommande._entete.ID_COMMANDE+".jpg");

			} catch (Exception e)
			{
				e.printStackTrace();
				image=null;
			}	

			image.scalePercent(15);
			cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
			cellule.Ajout(image,2,1);			
		}
		else
			cellule.Ajout(" ",2,1);

		//Bloc cgv
		cellule.EpaisseurBord(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);

		cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
		cellule.setCouleurPolice(Color.argb(120,164,164,164));
		cellule.setStyle(Font.BOLD);

		// When CGV pages are off, CGV_<company>.jpg from internal storage is shown at 40 percent
		// across all five columns instead.
		if(!blnCgv)
		{
			File fichierImageb=	new File( appSession.getInstance().config.getProperty(
					"internal_sd") + "VISUELS/CGV_" + objCommande._entete.ID_SOCIETE + ".jpg");
			
			if(fichierImageb.exists())
			{
				try
				{
					image	= Image.getInstance(appSession.getInstance().config.getProperty(
							"internal_sd") + "VISUELS/CGV_" + objCommande._entete.ID_SOCIETE + ".jpg");
					
				} catch (Exception e)
				{
					e.printStackTrace();
					image=null;
				}	
				image.scalePercent(40);
				cellule.Ajout(image,5,1);	
			}
		}

		try {

			// keepTogether keeps the totals, comment and signature on one page.
			table.setKeepTogether(true);
			pdfDocument.add(table);

			//Si l'affichage des CGV est activees
			if(blnCgv)
			{		
				// CGV pages come from VISUELS/CGV1_, CGV2_ and CGV3_ plus the company id, each
				// only when the previous one exists. Pages 2 and 3 are scaled to 75 percent, and a
				// failure on either is only logged.
				File f=	new File( appSession.getInstance().config.getProperty(
						"carte_sd") + "VISUELS/CGV1_" + objCommande._entete.ID_SOCIETE + ".bmp");

				//S'il existe
				if(f.exists())
				{
					try	{image	= Image.getInstance(appSession.getInstance().config.getProperty(
							"carte_sd") + "VISUELS/CGV1_" + objCommande._entete.ID_SOCIETE + ".bmp");}
					catch (Exception e) {e.printStackTrace();image=null;}	

					float[] widthsCGV = new float[] { 100};
					PdfPTable	tableCGV	=new PdfPTable(widthsCGV);
					tableCGV.setSpacingBefore(15);
					tableCGV.setWidthPercentage(100);

					PdfCellule cellCGV	=new PdfCellule(tableCGV);
					cellCGV.Ajout(image);

					pdfDocument.newPage();
					pdfDocument.add(tableCGV);
					
					File f2=	new File(appSession.getInstance().config.getProperty(
							"carte_sd") + "VISUELS/CGV2_" + objCommande._entete.ID_SOCIETE + ".bmp");
					//S'il existe
					if(f2.exists())
					{
						try	{image	= Image.getInstance(appSession.getInstance().config.getProperty(
								"carte_sd") + "VISUELS/CGV2_" + objCommande._entete.ID_SOCIETE + ".bmp");
						float[] widthsCGV2 = new float[] { 100};
						PdfPTable	tableCGV2	=new PdfPTable(widthsCGV2);
						tableCGV2.setSpacingBefore(15);
						tableCGV2.setWidthPercentage(100);

						PdfCellule cellCGV2	=new PdfCellule(tableCGV2);
						image.scalePercent(75);
						cellCGV2.Ajout(image);
						pdfDocument.newPage();
						pdfDocument.add(tableCGV2);
						
						}
						catch (Exception e) {e.printStackTrace();}
							
						
						File f3=	new File(appSession.getInstance().config.getProperty(
								"carte_sd") + "VISUELS/CGV3_" + objCommande._entete.ID_SOCIETE + ".bmp");
						//S'il existe
						if(f3.exists())
						{
							try	{image	= Image.getInstance(appSession.getInstance().config.getProperty(
									"carte_sd") + "VISUELS/CGV3_" + objCommande._entete.ID_SOCIETE + ".bmp");
							float[] widthsCGVBis = new float[] { 100};
							PdfPTable	tableCGVBis	=new PdfPTable(widthsCGVBis);
							tableCGVBis.setSpacingBefore(15);
							tableCGVBis.setWidthPercentage(100);

							PdfCellule cellCGVBis	=new PdfCellule(tableCGVBis);
							image.scalePercent(75);
							cellCGVBis.Ajout(image);
							pdfDocument.newPage();
							pdfDocument.add(tableCGVBis);
							
							}
							catch (Exception e) {e.printStackTrace();}
						}
					}
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}			
	}
	

	/**
	 * Permet d'afficher le total une ligne
	 */
	private void totalCommandeLigne()
	{
		// One-row totals for the in-code reports other than ELI and the colis report: the rows of
		// the ELI version plus a note row for one report, then signature and CGV pages with the
		// language prefix.
		PdfCellule cellule;

		PdfPTable table;

		// Reads pdfWriter, which only Creer's in-code path sets, so this method must run inside
		// that build.
		pdfWriter.getDirectContent();
		DecimalFormat decimalFormat=new DecimalFormat("##,###.##");

		float[] widths = new float[] { 25, 12, 26, 25, 12};
		table = new PdfPTable(widths);
		table.setSpacingBefore(15);
		table.setWidthPercentage(100);

		cellule = new PdfCellule(table);

		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordGauche(0.6f);

		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(getMsg("msgQuantitePdf"));

		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);

		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(decimalFormat.format(objCommande._entete.CDE_QUANTITE));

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

		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordGauche(0.6f);

		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(getMsg("msgMontantTotalPdf"));

		cellule.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cellule.setEpaisseurBordHaut(0.6f);
		cellule.setEpaisseurBordBas(0.6f);
		cellule.setEpaisseurBordDroit(0.6f);

		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.argb(120,119,119,119));
		cellule.setStyle(Font.BOLD);
		cellule.setCouleurPolice(Color.WHITE);
		cellule.Ajout(scjNum.FormatDecimalDb(objCommande._entete.CDE_MONTANT-(objCommande._entete.CDE_MONTANT*(objCommande._entete.CDE_TAUX_REMISE/100))+objCommande._entete.CDE_MONTANT_SERVICE));

		cellule.EpaisseurBord(0);
		cellule.Padding(5);
		cellule.setPaddingHaut(3);
		cellule.setCouleurFond(Color.WHITE);
		// A blank row across the five columns separates the totals from the note row.
		cellule.Ajout(" ",5,1);

		/*
		 * Pour le moment specifique
		 */
		if(strEDI_NOM.equals("rptCommandeBarbara"))
		{
			// A fixed note for one report, a blank for the others, across the full row.
			cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
			cellule.setCouleurPolice(Color.argb(120,164,164,164));
			cellule.setStyle(Font.BOLD);
			cellule.Padding(5);
			cellule.setPaddingHaut(3);
			cellule.Ajout("Les pr\u0413\u00a9sentes ne constituent qu\u0432\u0402\u2122une proposition de commande.",5,1);
		}
		else
		{
			cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
			cellule.setCouleurPolice(Color.argb(120,164,164,164));
			cellule.setStyle(Font.BOLD);
			cellule.Padding(5);
			cellule.setPaddingHaut(3);
			cellule.Ajout(" ",5,1);
		}
		//Commentaire et signature
		cellule.EpaisseurBord(0.6f);

		cellule.setCouleurPolice(Color.BLACK);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.Ajout(getMsg("msgCommentairePdf"),3,1);

		cellule.setCouleurPolice(Color.BLACK);
		cellule.setAlignementHorizontal(Element.ALIGN_LEFT);
		cellule.Ajout(getMsg("msgSignaturePdf"),2,1);

		/*
		 * Observation
		 */
		String strCommentaire		=" ";
		CDECOMMENTAIRE 	commandeCommentaire;

		// Observations are joined after a leading space, one per line.
		for(Object com : objCommande._commentaires.getAllValue())
		{
			commandeCommentaire =(CDECOMMENTAIRE) com;

			strCommentaire += commandeCommentaire.COM_OBSERVATION+"\n";
		}

		cellule.Ajout(strCommentaire,3,1);

		Image image;

		File fichierImage=	new File( appSession.getInstance().config.getProperty(
				"carte_sd") + "/SIGNATURES/"+objCommande._entete.ID_COMMANDE+".jpg");

		if(fichierImage.exists())
		{
			try
			{
				image = Image.getInstance(appSession.getInstance().config.getProperty(
						"carte_sd") + "/SIGNATURES/"+objCommande._entete.ID_COMMANDE+".jpg");

			} catch (Exception e)
			{
				e.printStackTrace();
				image=null;
			}	

			image.scalePercent(15);
			cellule.setAlignementHorizontal(Element.ALIGN_CENTER);
			cellule.Ajout(image,2,1);			
		}
		else
			cellule.Ajout(" ",2,1);



		// The totals block is kept on one page and added before any CGV page.
		try {
			table.setKeepTogether(true);
			pdfDocument.add(table);

			//Si l'affichage des CGV est activees
			if(blnCgv)
			{		
				// Only the upper-case CGV_ names with the language prefix are tried here. Page 2
				// needs page 1, and page 3 needs page 2.
				Log.i("CGV","First:"+appSession.getInstance().config.getProperty(
						"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV_" +  strCodeLangue + objCommande._entete.ID_SOCIETE+ ".bmp");
				//S'il existe
				if(new File (appSession.getInstance().config.getProperty(
						"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV_" +  strCodeLangue + objCommande._entete.ID_SOCIETE+ ".bmp").exists())
				{
					try				{image = Image.getInstance(appSession.getInstance().config.getProperty(
							"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV_" +  strCodeLangue + objCommande._entete.ID_SOCIETE+ ".bmp");}
					catch (Exception e) {e.printStackTrace();image=null;}	


					float[] widthsCGV = new float[] { 100};
					PdfPTable	tableCGV	=new PdfPTable(widthsCGV);
					tableCGV.setSpacingBefore(15);
					tableCGV.setWidthPercentage(100);

					PdfCellule cellCGV	=new PdfCellule(tableCGV);
					cellCGV.Ajout(image);


					pdfDocument.newPage();
					pdfDocument.add(tableCGV);

					//S'il existe
					if(new File (appSession.getInstance().config.getProperty(
							"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV2_" +  strCodeLangue + objCommande._entete.ID_SOCIETE+ ".bmp").exists())
					{
						try
						{
							image	= Image.getInstance(appSession.getInstance().config.getProperty(
									"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV2_" +  strCodeLangue + objCommande._entete.ID_SOCIETE+ ".bmp");

							float[] widthsCGV2 = new float[] { 100};
							PdfPTable	tableCGV2	=new PdfPTable(widthsCGV2);
							tableCGV2.setSpacingBefore(15);
							tableCGV2.setWidthPercentage(100);

							PdfCellule cellCGV2	=new PdfCellule(tableCGV2);
							image.scalePercent(75);
							cellCGV2.Ajout(image);


							pdfDocument.newPage();
							pdfDocument.add(tableCGV2);
						}
						catch (Exception e) {e.printStackTrace();}

						if(new File (appSession.getInstance().config.getProperty(
								"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV3_" +  strCodeLangue + objCommande._entete.ID_SOCIETE+ ".bmp").exists())
						{
							try			{image	= Image.getInstance(appSession.getInstance().config.getProperty(
									"carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/CGV3_" +  strCodeLangue + objCommande._entete.ID_SOCIETE+ ".bmp");
							
							float[] widthsCGV3 = new float[] { 100};
							PdfPTable	tableCGV3	=new PdfPTable(widthsCGV3);
							tableCGV3.setSpacingBefore(15);
							tableCGV3.setWidthPercentage(100);

							PdfCellule cellCGV3	=new PdfCellule(tableCGV3);
							image.scalePercent(75);
							cellCGV3.Ajout(image);


							pdfDocument.newPage();
							pdfDocument.add(tableCGV3);
							
							}
							catch (Exception e) {e.printStackTrace();}	
						}
					}
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}			
	}

	/**
	 * Fills ListArticleDoublons: articles first, then their size grids, then quantities and
	 * prices. Each step needs the lart string and the map built by the step before.
	 */
	private void chargerDonneesDoublons()
	{
		//On charge les articles
		chargerListeArticlesDoublons();

		//On charge la grille des tailles
		chargerGrilleTailleDoublons();

		//On charge les quantites
		chargerGrilleQuantitePrixDoublons();

	}

	/**
	 * Permet de charger les donnees de la commande / quantite , tarif
	 */
	private void chargerDonneesCommande()
	{
		//On charge les articles
		chargerListeArticles();

		//On charge la grille des tailles
		chargerGrilleTaille();

		//On charge les quantites
		chargerGrilleQuantitePrix();

	}

	/**
	 * Permet de charger les donnees de la commande / quantite , tarif
	 */
	private void chargerDonneesCommandeTarif()
	{
		//On charge les articles
		chargerListeArticles();

		//On charge la grille des tailles
		chargerGrilleTaille();

		//On charge les tarifs
		chargerGrilleTarif();

		//On charge les quantites
		chargerGrilleQuantitePrix();

	}

	/**
	 * Permet de charger les donnees de la commande / quantite , tarif, colis
	 */
	private void chargerDonneesCommande2()
	{
		//On charge les articles
		chargerListeArticles();

		//On charge la grille des tailles
		chargerGrilleTaille();

		//On charge les quantites
		chargerGrilleQuantitePrix();

		//On charge les quantites si Colis
		chargerGrilleQuantiteListColis();

	}

	/**
	 * Permet d'afficher l'adresse de facturation
	 */
	private PdfPTable getAdresseFacturation()
	{		
		// Invoice address of the order when its address record has a company name; otherwise the
		// client's own address. The country label is looked up from the country id.
		CLICLIENTADRESSE clicDossier;
		PdfCellule cellule;
		PdfPTable table;

		table = new PdfPTable(1);
		table.setSpacingBefore(5);
		table.setWidthPercentage(100);

		cellule = new PdfCellule(table);

		// The address is looked up by client id and invoice address id; a record without
		// ADR_RSOCIALE is handled like a missing one.
		clicDossier = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT,objCommande._entete.ID_ADRESSE_FACTURATION);

		if(clicDossier != null && clicDossier.ADR_RSOCIALE != null)
		{
			//si l'adresse existe
			cellule.setStyle(Font.BOLDITALIC);
			cellule.setCouleurFond(Color.WHITE);
			cellule.Ajout(scjChaine.Format(clicDossier.ADR_RSOCIALE,false));
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(scjChaine.Format(clicDossier.ADR_ENSEIGNE,false));
			cellule.Ajout(scjChaine.Format(clicDossier.ADR_ADR1,false));
			cellule.Ajout(scjChaine.Format(clicDossier.ADR_ADR2,false));
			cellule.Ajout(scjChaine.Format(clicDossier.ADR_ADR3,false));
			// Postal code, city and country on one line, each formatted by scjChaine.Format and
			// separated by spaces.
			cellule.Ajout(	scjChaine.Format(clicDossier.ADR_CP,false)+" "+
					scjChaine.Format(clicDossier.ADR_VILLE,false)+" "+
					scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(clicDossier.ID_DOMAINE_PAYS,false)),false)+" "
			);
		}
		else
		{

			cellule.setStyle(Font.BOLD);
			cellule.setCouleurFond(Color.WHITE);
			// Fallback: the client name with its second name line, a blank line, then the client's
			// three address lines.
			cellule.Ajout(objClient._informations.CLI_RSOCIALE+" "+ objClient._informations.CLI_RSOCIALE2);
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(" ");
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
			cellule.Ajout(	scjChaine.Format(objClient._informations.CLI_CP,false)+" "+
					scjChaine.Format(objClient._informations.CLI_VILLE,false)+" "+
					scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))+" ");
		}

		return table;
	}

	/**
	 * Permet d'afficher l'adresse de livraison
	 */
	private PdfPTable getAdresseLivraison()
	{		
		// Same pattern as the invoice address, for the delivery address id. Here the name line
		// also includes ADR_RSOCIALE2 and is bold rather than bold italic.
		PdfCellule cellule;
		PdfPTable table;

		CLICLIENTADRESSE clicDossier;

		table = new PdfPTable(1);
		table.setSpacingBefore(4);
		table.setWidthPercentage(100);

		cellule = new PdfCellule(table);

		// Looked up by the client id and the order's delivery address id.
		clicDossier = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT,objCommande._entete.ID_ADRESSE_LIVRAISON);

		if(clicDossier != null && clicDossier.ADR_RSOCIALE != null)
		{		
			//si l'adresse existe
			cellule.setStyle(Font.BOLD);
			cellule.setCouleurFond(Color.WHITE);
			cellule.Ajout(scjChaine.Format(clicDossier.ADR_RSOCIALE,false)+" "+scjChaine.Format(clicDossier.ADR_RSOCIALE2,false));
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(scjChaine.Format(clicDossier.ADR_ENSEIGNE,false));
			cellule.Ajout(scjChaine.Format(clicDossier.ADR_ADR1,false));
			cellule.Ajout(scjChaine.Format(clicDossier.ADR_ADR2,false));
			cellule.Ajout(scjChaine.Format(clicDossier.ADR_ADR3,false));
			cellule.Ajout(	scjChaine.Format(clicDossier.ADR_CP,false)+" "+
					scjChaine.Format(clicDossier.ADR_VILLE,false)+" "+
					scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(clicDossier.ID_DOMAINE_PAYS,false)),false)+" ");
		}
		else
		{		
			cellule.setStyle(Font.BOLD);
			cellule.setCouleurFond(Color.WHITE);
			cellule.Ajout(objClient._informations.CLI_RSOCIALE+" "+objClient._informations.CLI_RSOCIALE2);
			cellule.setStyle(Font.NORMAL);
			cellule.Ajout(" ");
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2,false));
			cellule.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3,false));
			cellule.Ajout(	scjChaine.Format(objClient._informations.CLI_CP,false)+" "+
					scjChaine.Format(objClient._informations.CLI_VILLE,false)+" "+
					scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)))+" ");
		}

		return table;
	}

	/**
	 * Loads the order lines into Article and ListArticleDoublons and builds lart, using the
	 * order's depot; chargerListeArticles uses the client's depot.
	 */
	private void chargerListeArticlesDoublons()
	{
		// Status T or R passes false as the fifth query argument; other statuses pass true.
		Boolean blnLigne = true;

		if(objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R"))
		{
			blnLigne =false;
		}

		Cursor listArticleCommande = ARTARTICLE.getListArticleCommande(appSession.getInstance().societe,objCommande._entete.ID_COMMANDE,objCommande._entete.ID_DOMAINE_DEPOT,objCommande._entete.ID_DOMAINE_SAISON,blnLigne,true);

		GrilleArticle commandeArticle;

		// Article is replaced here, while ListArticleDoublons is kept and only added to.
		Article = new ArrayList<>();

		if(listArticleCommande != null  && listArticleCommande.getCount() > 0)
		{
			listArticleCommande.moveToFirst();

			//Creation de la liste des id_articles
			lart=""; 
			// i is the insertion index into Article, so the list keeps cursor order.
			int i = 0;

			do
			{

				commandeArticle = new GrilleArticle();

				commandeArticle._id 		= listArticleCommande.getInt(listArticleCommande.getColumnIndex("_id"));
				commandeArticle.Ligne		= listArticleCommande.getInt(listArticleCommande.getColumnIndex("ID_LIGNE"));
				commandeArticle.Grille 		= listArticleCommande.getInt(listArticleCommande.getColumnIndex("ID_DOMAINE_GRILLE"));
				commandeArticle.Modele		= listArticleCommande.getInt(listArticleCommande.getColumnIndex("ID_MODELE"));
				commandeArticle.CodeModele	= listArticleCommande.getString(listArticleCommande.getColumnIndex("CODE_MODELE"));
				commandeArticle.LibelleModele= listArticleCommande.getString(listArticleCommande.getColumnIndex("MOD_LIBELLE_LONG"));
				commandeArticle.Libelle 	= listArticleCommande.getString(listArticleCommande.getColumnIndex("ART_LIBELLE_LONG"));
				commandeArticle.LIG 		= listArticleCommande.getString(listArticleCommande.getColumnIndex("ART_LIBELLE_COLORIS"));
				commandeArticle.Code 		= listArticleCommande.getString(listArticleCommande.getColumnIndex("CODE_ARTICLE"));
				commandeArticle.isColis		= listArticleCommande.getInt(listArticleCommande.getColumnIndex("ART_COLIS"))>0;
				commandeArticle.Saison 		= objCommande._entete.ID_DOMAINE_SAISON;
				// pathImage joins the VIGNETTE folder with the row's VIGNETTE file name; the line
				// builders check that the file exists before loading it.
				commandeArticle.pathImage 	= appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/"+ listArticleCommande.getString(listArticleCommande.getColumnIndex("VIGNETTE"));

				commandeArticle.Delai		=listArticleCommande.getLong(listArticleCommande.getColumnIndex("DET_DATE_DELAI"));
				Log.i("ARTICLE", "ligne:"+commandeArticle._id+"/"+commandeArticle.Ligne);
				/*
				 * Chargement id_liste ref
				 */
				lart +=commandeArticle._id+",";

				//On ajoute les donnees recuperes a la liste
				Article.add(i,commandeArticle);

				// Several lines of the same article share one key. Each line gets its own
				// GrilleArticle in that key's list, told apart later by Ligne.
				if(ListArticleDoublons.containsKey(commandeArticle._id))
				{
					//Si le code existe
					ListArticleDoublons.get(commandeArticle._id).add(commandeArticle);

					Log.i("ART",":"+commandeArticle._id+"/"+commandeArticle.Ligne);

				}
				else
				{
					//Sinon je cree une liste specifique
					List<GrilleArticle> listArticle = new ArrayList<>();
					listArticle.add(commandeArticle);
					Log.i("ART",":"+commandeArticle._id+"/"+commandeArticle.Ligne);
					ListArticleDoublons.put(commandeArticle._id, listArticle);
				}

				i++;

			}while(listArticleCommande.moveToNext());

			listArticleCommande.close();

			// Drops the trailing comma, e.g. "12,15," becomes "12,15". This happens only when rows
			// exist; with none, lart keeps its previous value.
			lart = lart.substring(0, lart.length()-1);

		}


	}

	/**
	 * Permet de charger la liste des tailles de l'article / commande 
	 */
	private void chargerGrilleTailleDoublons()
	{
		int idArticle,grille,taille;
		String nomTaille;

		// Size rows come grouped by article and grid. The n-th row of a group lands at index n−1
		// for each line of that article on the same grid. For example, rows (15,g1,S), (15,g1,M),
		// (16,g1,S) give article 15 sizes S, M and article 16 size S.
		Cursor	c = ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE,lart,objCommande._entete.ID_DOMAINE_SAISON,true);
		int i 		= 0;
		int idArtPrec	= 0;
		int grillePrec  = 0;

		if(c != null && c.getCount() > 0)
		{
			c.moveToFirst();
			do
			{

				idArticle	= c.getInt(c.getColumnIndex("_id"));
				grille		= c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
				nomTaille	= c.getString(c.getColumnIndex("CODE_TAILLE"));
				taille		= c.getInt(c.getColumnIndex("domainetaille"));

				// The first row of a group goes to index 0, and i restarts so that the next row of
				// the same group goes to index 1.
				if (idArticle == idArtPrec && grille == grillePrec)
				{
					for(GrilleArticle bull : ListArticleDoublons.get(idArticle))
					{
						if(grille == bull.Grille)
						{
							bull.Taille[i] 	= nomTaille;
							bull.IDTaille[i] = taille;
						}
					}
				}
				else
				{
					for(GrilleArticle bull : ListArticleDoublons.get(idArticle))
					{
						if(grille == bull.Grille)
						{
							bull.Taille[0] = nomTaille;
							bull.IDTaille[0] = taille;
						}
					}
					idArtPrec	= idArticle;
					grillePrec	= grille;
					i			= 0;
				}
				i ++;
			}while(c.moveToNext());
		}
		// The cursor is closed after the loop; every later loader reads the arrays filled here.
		c.close();
	}

	/**
	 * Permet de definir la quantite saisie pour chaque taille
	 */
	private void chargerGrilleQuantitePrixDoublons()
	{
		int 	idArticle,idArticlePrec,idGrille,idLigne,idGrillePrec,idTaille;
		String 	nomTaille,strQuantite,strTarif,strRemise;

		// Each quantity row carries its line id, so its values land only on the GrilleArticle of
		// that line and grid, in the column whose size id matches.
		Cursor	c = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE,objCommande._entete.ID_COMMANDE,lart);

		idArticlePrec	= 0;
		idGrillePrec	= 0;

		if(c != null && c.getCount() > 0)
		{
			c.moveToFirst();
			do
			{
				idArticle 	= c.getInt(c.getColumnIndex("_id"));
				idLigne	 	= c.getInt(c.getColumnIndex("ID_LIGNE"));
				idGrille 	= c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
				nomTaille 	= c.getString(c.getColumnIndex("CODE_TAILLE"));
				strQuantite	= c.getString(c.getColumnIndex("DET_QUANTITE"));
				strTarif	= c.getString(c.getColumnIndex("DET_PU"));
				strRemise	= c.getString(c.getColumnIndex("DET_TAUX_REMISE"));
				idTaille	= c.getInt(c.getColumnIndex("taille"));

				//Si j'ai le meme article et que le grille est egale
				if(idArticle == idArticlePrec && idGrille == idGrillePrec)
				{
					for(GrilleArticle bull : ListArticleDoublons.get(idArticle))
					{
						if(bull.Ligne == idLigne)
						{
							if(bull.Grille == idGrille)
							{
								for(int i=0;i < bull.IDTaille.length;i++)
								{
									if(bull.IDTaille[i] == idTaille)
									{										
										bull.Taille[i] 		= nomTaille;
										bull.Quantite[i] 	= strQuantite;
										bull.TarifNet[i]	= strTarif;		
										bull.TauxRemise[i]	= strRemise;
										// montant adds quantity × unit price for each matched
										// size; for example, 3 at 12.5 adds 37.5. nbpiece adds the
										// row's quantity once, outside the size loop.
										bull.montant += Integer.valueOf(strQuantite)*Float.valueOf(bull.TarifNet[i]);
									}
								}

								if(strQuantite != null)
									bull.nbpiece += Integer.valueOf(strQuantite);
							}
						}
					}
				}
				else
				{
					for(GrilleArticle bull : ListArticleDoublons.get(idArticle))
					{
						if(bull.Ligne == idLigne)
						{
							if(bull.Grille == idGrille)
							{								
								for(int i=0;i < bull.IDTaille.length;i++)
								{
									if(bull.IDTaille[i] == idTaille)
									{										
										bull.Taille[i] 	= nomTaille;
										bull.Quantite[i] 	= strQuantite;
										bull.TarifNet[i] = strTarif;		
										bull.TauxRemise[i]	= strRemise;
										bull.montant += Integer.valueOf(strQuantite)*Float.valueOf(bull.TarifNet[i]);
									}
								}

								if(strQuantite != null)
									bull.nbpiece += Integer.valueOf(strQuantite);
							}
						}
					}

					// Both branches apply the same update; the previous article and grid are only
					// recorded here.
					idArticlePrec	= idArticle;
					idGrillePrec	= idGrille;
				}				
			}
			while(c.moveToNext());
		}

		c.close();
	}


	/**
	 * Permet de charger la liste des articles de la commande
	 */
	private void chargerListeArticles()
	{

		// Same as chargerListeArticlesDoublons but fills ListArticle and uses the client's depot.
		// Article and ListArticle are reset before the query result is checked, so an empty order
		// prints no lines and a second build in the same activity keeps no entry of the first.
		Boolean blnLigne = true;

		// Status T or R passes false as the fifth query argument; other statuses pass true.
		if(objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R"))
		{
			blnLigne =false;
		}

		Cursor listArticleCommande = ARTARTICLE.getListArticleCommande(appSession.getInstance().societe,objCommande._entete.ID_COMMANDE,objClient._informations.ID_DOMAINE_DEPOT,objCommande._entete.ID_DOMAINE_SAISON,blnLigne,true);

		GrilleArticle commandeArticle;

		int i = 0;

		Article = new ArrayList<>();
		ListArticle.clear();

		// Articles are read only when the query returns rows; otherwise Article and ListArticle
		// stay empty.
		if(listArticleCommande.getCount() != 0)
		{
			listArticleCommande.moveToFirst();

			//Creation de la liste des id_articles
			lart=""; i = 0;

			do
			{
				commandeArticle = new GrilleArticle();

				commandeArticle._id 		= listArticleCommande.getInt(listArticleCommande.getColumnIndex("_id"));
				commandeArticle.Ligne		= listArticleCommande.getInt(listArticleCommande.getColumnIndex("ID_LIGNE"));
				commandeArticle.Grille 		= listArticleCommande.getInt(listArticleCommande.getColumnIndex("ID_DOMAINE_GRILLE"));
				commandeArticle.Modele		= listArticleCommande.getInt(listArticleCommande.getColumnIndex("ID_MODELE"));
				commandeArticle.CodeModele	= listArticleCommande.getString(listArticleCommande.getColumnIndex("CODE_MODELE"));
				commandeArticle.LibelleModele= listArticleCommande.getString(listArticleCommande.getColumnIndex("MOD_LIBELLE_LONG"));
				commandeArticle.Libelle 	= listArticleCommande.getString(listArticleCommande.getColumnIndex("ART_LIBELLE_LONG"));
				commandeArticle.LIG 		= listArticleCommande.getString(listArticleCommande.getColumnIndex("ART_LIBELLE_COLORIS"));
				commandeArticle.Code 		= listArticleCommande.getString(listArticleCommande.getColumnIndex("CODE_ARTICLE"));
				commandeArticle.isColis		= listArticleCommande.getInt(listArticleCommande.getColumnIndex("ART_COLIS"))>0;
				commandeArticle.Saison 		= objCommande._entete.ID_DOMAINE_SAISON;
				commandeArticle.pathImage 	= appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/"+ listArticleCommande.getString(listArticleCommande.getColumnIndex("VIGNETTE"));

				Log.i("DELAI", "date:"+listArticleCommande.getLong(listArticleCommande.getColumnIndex("DET_DATE_DELAI")));
				commandeArticle.Delai		=listArticleCommande.getLong(listArticleCommande.getColumnIndex("DET_DATE_DELAI"));

				/*
				 * Chargement id_liste ref
				 */
				lart +=commandeArticle._id+",";

				//On ajoute les donnees recuperes a la liste
				Article.add(i,commandeArticle);

				if(ListArticle.containsKey(commandeArticle._id))
				{
					//Si le code existe
					ListArticle.get(commandeArticle._id).add(commandeArticle);
				}
				else
				{
					//Sinon je cree une liste specifique
					List<GrilleArticle> listArticle = new ArrayList<>();
					listArticle.add(commandeArticle);
					ListArticle.put(commandeArticle._id, listArticle);
				}

				i++;

			}while(listArticleCommande.moveToNext());

			listArticleCommande.close();

			// Drops the trailing comma; for example, "12,15," becomes "12,15".
			lart = lart.substring(0, lart.length()-1);

		}
	}

	/**
	 * Permet de charger la liste des tailles de l'article / commande 
	 */
	private void chargerGrilleTaille()
	{
		int idArticle,grille,taille;
		String nomTaille;

		// Same grouping rule as chargerGrilleTailleDoublons, applied to ListArticle. The n-th size
		// row of an article and grid lands at index n−1.
		Cursor	c = ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE,lart,objCommande._entete.ID_DOMAINE_SAISON,true);
		int i 			= 0;
		int idArtPrec	= 0;
		int grillePrec  = 0;

		if(c != null && c.getCount() > 0)
		{
			c.moveToFirst();
			do
			{

				idArticle	= c.getInt(c.getColumnIndex("_id"));
				grille		= c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
				nomTaille	= c.getString(c.getColumnIndex("CODE_TAILLE"));
				taille		= c.getInt(c.getColumnIndex("domainetaille"));

				if (idArticle == idArtPrec && grille == grillePrec)
				{
					for(GrilleArticle bull : ListArticle.get(idArticle))
					{
						if(grille == bull.Grille)
						{
							bull.Taille[i] 	= nomTaille;
							bull.IDTaille[i] = taille;
						}
					}
				}
				else
				{
					for(GrilleArticle bull : ListArticle.get(idArticle))
					{
						if(grille == bull.Grille)
						{
							bull.Taille[0] = nomTaille;
							bull.IDTaille[0] = taille;
						}
					}
					idArtPrec	= idArticle;
					grillePrec	= grille;
					i			= 0;
				}
				i ++;
			}while(c.moveToNext());
		}
		c.close();
	}

	/**
	 * Permet de charger les tarifs (brut, net, pvc, remise) pour chaque taille
	 */
	private void chargerGrilleTarif()
	{
		int 	idArticle,idArticlePrec,idGrillePrec,idGrille,idTaille;

		String 	strTarifBrut,strTarifPvc,strTarifNet,strRemiseNet;

		// Tariff rows per article, grid and size, for the order's tariff and PVC tariff ids.
		Cursor	c = ARTARTICLE.getGrilleTarif(objCommande._entete.ID_SOCIETE,
				lart,
				objCommande._entete.ID_DOMAINE_SAISON,
				objCommande._entete.ID_DOMAINE_TARIF,
				objCommande._entete.ID_DOMAINE_TARIF_PVC
				);

		c.moveToFirst();

		idArticlePrec	= 0;
		idGrillePrec	= 0;

		if(c.getCount() > 0)
		{
			do
			{
				idArticle 	= c.getInt(c.getColumnIndex("_id"));
				idGrille 	= c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
				strTarifBrut= c.getString(c.getColumnIndex("TAR_PU"));
				strTarifPvc	= c.getString(c.getColumnIndex("TAR_PVC"));
				strTarifNet	= c.getString(c.getColumnIndex("ATS_PU"));
				strRemiseNet= c.getString(c.getColumnIndex("ATS_REMISE"));

				//Sans prix net, on le calcule a partir du tarif brut et de la remise
				if(strTarifNet ==null || strTarifNet.equals("0"))
				{
					// A missing or 0 net price is derived as brut × (1 − remise / 100); for
					// example, 100 with 20 gives 80.0. Without a discount or a brut price, the
					// brut value is used as it is.
					if (strRemiseNet != null  && strTarifBrut != null)
					{
						float fRemise=Float.parseFloat(strRemiseNet);

						strTarifNet	=String.valueOf(Float.valueOf(Float.parseFloat(strTarifBrut))*(1-(fRemise/100)));
					}
					else 
					{
						strTarifNet	=strTarifBrut;
					}

				}

				idTaille	= c.getInt(c.getColumnIndex("taille"));

				//Si j'ai le meme article et que le grille est egale
				if(idArticle == idArticlePrec && idGrille == idGrillePrec)
				{
					for(GrilleArticle bull : ListArticle.get(idArticle))
					{
						if(bull.Grille == idGrille)
						{

							for(int i=0;i < bull.IDTaille.length;i++)
							{
								if(bull.IDTaille[i] == idTaille)
								{
									// Brut and PVC are stored formatted; the net price is stored
									// as text, and PrixNegocie takes the same net value.
									bull.TarifBrut[i]		= scjNum.FormatDecimalDb(strTarifBrut,false);
									bull.TarifNet[i]		= strTarifNet;		
									bull.Pvc[i]				= scjNum.FormatDecimalDb(strTarifPvc,false);
									bull.PrixNegocie[i]		= strTarifNet;
									bull.TauxRemise[i]		= strRemiseNet;
								}
							}
						}		
					}
				}
				else
				{
					for(GrilleArticle bull : ListArticle.get(idArticle))
					{
						if(bull.Grille == idGrille)
						{								
							for(int i=0;i < bull.IDTaille.length;i++)
							{
								if(bull.IDTaille[i] == idTaille)
								{										
									bull.TarifBrut[i]	= scjNum.FormatDecimalDb(strTarifBrut,false);
									bull.TarifNet[i]	= strTarifNet;		
									bull.Pvc[i]			= scjNum.FormatDecimalDb(strTarifPvc,false);
									bull.PrixNegocie[i]	= strTarifNet;
									bull.TauxRemise[i]	= strRemiseNet;
								}
							}
						}
					}

					idArticlePrec	= idArticle;
					idGrillePrec = idGrille;
				}					
			}
			while(c.moveToNext());
		}

		c.close();
	}

	/**
	 * Permet de definir la quantite saisie pour chaque taille
	 */
	private void chargerGrilleQuantitePrix()
	{
		int 	idArticle,idArticlePrec,idGrille,idLigne,idGrillePrec,idTaille;
		String 	nomTaille,strQuantite,strTarif,strRemise;
		// In the tariff path this runs after chargerGrilleTarif, so TarifNet of sizes that have a
		// quantity row is replaced by the order's DET_PU. Sizes without a row keep the catalogue
		// net price.
		Cursor	c = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE,objCommande._entete.ID_COMMANDE,lart);
		c.moveToFirst();

		idArticlePrec	= 0;
		idGrillePrec   = 0;

		if(c.getCount() > 0)
		{
			do
			{
				idArticle 	= c.getInt(c.getColumnIndex("_id"));
				idLigne	 	= c.getInt(c.getColumnIndex("ID_LIGNE"));
				idGrille 	= c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
				nomTaille 	= c.getString(c.getColumnIndex("CODE_TAILLE"));
				strQuantite	= c.getString(c.getColumnIndex("DET_QUANTITE"));
				strTarif	= c.getString(c.getColumnIndex("DET_PU"));
				strRemise	= c.getString(c.getColumnIndex("DET_TAUX_REMISE"));
				idTaille	= c.getInt(c.getColumnIndex("taille"));

				//Si j'ai le meme article et que le grille est egale
				if(idArticle == idArticlePrec && idGrille == idGrillePrec)
				{
					for(GrilleArticle bull : ListArticle.get(idArticle))
					{
						if(bull.Ligne == idLigne)
						{
							if(bull.Grille == idGrille)
							{

								for(int i=0;i < bull.IDTaille.length;i++)
								{
									if(bull.IDTaille[i] == idTaille)
									{										
										bull.Taille[i] 		= nomTaille;
										bull.Quantite[i] 	= strQuantite;
										bull.TarifNet[i]	= strTarif;		
										bull.TauxRemise[i]	= strRemise;
										// montant adds quantity × unit price for each matched
										// size, and nbpiece adds the row's quantity once.
										bull.montant += Integer.valueOf(strQuantite)*Float.valueOf(bull.TarifNet[i]);
									}
								}

								if(strQuantite != null)
									bull.nbpiece += Integer.valueOf(strQuantite);
							}
						}
					}
				}
				else
				{
					for(GrilleArticle bull : ListArticle.get(idArticle))
					{
						if(bull.Ligne == idLigne)
						{
							if(bull.Grille == idGrille)
							{								

								for(int i=0;i < bull.IDTaille.length;i++)
								{
									if(bull.IDTaille[i] == idTaille)
									{										
										bull.Taille[i] 		= nomTaille;
										bull.Quantite[i] 	= strQuantite;
										bull.TarifNet[i]	= strTarif;		
										bull.TauxRemise[i]	= strRemise;
										bull.montant += Integer.valueOf(strQuantite)*Float.valueOf(bull.TarifNet[i]);
									}
								}

								if(strQuantite != null)
									bull.nbpiece += Integer.valueOf(strQuantite);
							}
						}
					}

					idArticlePrec	= idArticle;
					idGrillePrec = idGrille;
				}					
			}
			while(c.moveToNext());
		}

		c.close();
	}

	/**
	 * Permet de definir la quantite et le prix unitaire pour chaque taille des articles en colis
	 */
	private void chargerGrilleQuantiteListColis()
	{
		int 	idArticle,idArticlePrec,idTaille;
		String 	strQuantite;

		// Colis contents per article and size, for the order's season and company. Each row sets a
		// quantity and a unit price in the first GrilleArticle of that article.
		Cursor	c = ARTCOLIS.getQuantiteListPdf(lart,objCommande._entete.ID_DOMAINE_SAISON,objCommande._entete.ID_SOCIETE);

		ARTARTICLE	artarticle;
		c.moveToFirst();

		GrilleArticle articleTmp = null;
		String 	strPrix		=null;

		idArticlePrec	= 0;


		if(c.getCount() > 0)
		{
			do
			{
				idArticle 	= c.getInt(c.getColumnIndex("_id"));
				strQuantite	= c.getString(c.getColumnIndex("quantite"));
				idTaille	= c.getInt(c.getColumnIndex("taille"));

				//Si j'ai le meme article
				if(idArticle == idArticlePrec)
				{
					for(int i=0;i < articleTmp.IDTaille.length;i++)
					{
						if(articleTmp.IDTaille[i] == idTaille)
						{										

							articleTmp.Quantite[i] 	= strQuantite;
							articleTmp.TarifNet[i]	= strPrix;		
						}
					}
				}
				else
				{
					// Only the first line of the article is updated. articleTmp carries over
					// between rows, so the rows of one article must come together.
					articleTmp  = ListArticle.get(idArticle).get(0);

					artarticle	=new ARTARTICLE(idArticle);

					//Prix unitaire d'une piece du colis
					strPrix		=String.valueOf(articleTmp.montant/(articleTmp.nbpiece*artarticle.ART_NB_PIECES));

					for(int i=0;i < articleTmp.IDTaille.length;i++)
					{
						if(articleTmp.IDTaille[i] == idTaille)
						{										

							articleTmp.Quantite[i] 	= strQuantite;
							articleTmp.TarifNet[i]	= strPrix;		
						}
					}

					idArticlePrec	= idArticle;

				}					
			}
			while(c.moveToNext());
		}

		c.close();
	}


	/**
	 * Permet d'afficher le PDF de la commande
	 */
	private void afficherPdf()
	{
		// Opens the working file through a file Uri, with any app that handles application/pdf.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + nameFile + ".pdf")), "application/pdf");
		startActivity(intent);

		// When a mail follows, the activity stays open so that envoyerMail still runs.
		if(!blnSend)
		{
			setResult(1);
			finish();
		}
	}

	/**
	 * Permet d'envoyer un mail avec le PDF de la commande
	 */
	private void envoyerMail()
	{
		Log.i("ENVOYER", "MAIL");
		// A null or empty recipient becomes an empty string, so the length checks below do not
		// meet null.
		if (mail == null || mail.length() < 1)
		{
			mail =	"";
		}
		if (destinataire == null	|| destinataire.length() < 1)
		{
			destinataire = "";
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		// mail is used only when it has more than one character; otherwise destinataire is used,
		// even if it is empty.
		if (mail.length() > 1)
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mail	});
		else
			intent.putExtra(Intent.EXTRA_EMAIL,	new String[] { destinataire});

		//MAIL CC
		String CDECC = VDRVENDEURSOCIETE.getMAILCC(objCommande._entete.ID_SOCIETE,objCommande._entete.ID_VENDEUR);

		//MAIL CCC
		String CDEBcc = VDRVENDEURSOCIETE.getMAILCCC(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_VENDEUR);

		// CC and BCC addresses come from the seller-company record and are added only when
		// present.
		if(CDEBcc != null)
			intent.putExtra(Intent.EXTRA_BCC, new String[] { CDEBcc });

		if(CDECC != null)
			intent.putExtra(Intent.EXTRA_CC, new String[] { CDECC });

		intent.putExtra(Intent.EXTRA_SUBJECT, objet);
		intent.putExtra(Intent.EXTRA_TEXT, message);


		File dossier = new File(appSession.getInstance().config.getProperty("carte_sd"));
		String nomDeMonFichier = "TRAVAIL/" + nameFile + ".pdf";
		File fichier = new File(dossier, nomDeMonFichier);
		// Without a readable file, no chooser is shown and the activity stays open without setting
		// a result.
		if (fichier.exists() && fichier.canRead()) 
		{
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fichier));

			startActivity(Intent.createChooser(intent, getMsg("msgFournisseurMail")));

			setResult(1);
			finish();
		}
	}


	/**
	 * Copies src to dst in 1024-byte chunks; dst is created or truncated. IOException goes to the
	 * caller, and Creer only logs it.
	 */
	public void copyFile(File src, File dst) throws IOException
	{
		final InputStream in		=new FileInputStream(src);
		final OutputStream out		=new FileOutputStream(dst);

		// Transfer bytes from in to out
		byte[] buf =new byte[1024];
		int len;

		// read returns -1 at end of file, which ends the loop.
		while ((len =in.read(buf)) > 0)
		{
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}
}
