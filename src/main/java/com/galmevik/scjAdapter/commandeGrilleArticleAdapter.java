/*
 * Renders the order-entry matrix as a list with one row per GrilleArticle. Each row shows labels,
 * a hit rank, quantity and amount totals, and up to 25 size columns of quantities, net, gross and
 * retail prices, stock and incoming stock. getView creates the size cells once per inflated row
 * and keeps them in a GrilleArticleActif holder. On each bind it resets and refills them from the
 * article, the vendor's order parameters and the public display flags. Row buttons open popups and
 * dialogs whose callbacks write back through the COMMANDE object or its detail lists, then call
 * notifyDataSetChanged to redraw.
 */
package com.galmevik.scjAdapter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Vibrator;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTARTICLESAISON;
import com.galmevik.extended.ARTASSORTIMENT;
import com.galmevik.extended.ARTSAISONDELAI;
import com.galmevik.extended.CDEDETAIL;
import com.galmevik.extended.CDEDETAILCOMMENTAIRE;
import com.galmevik.extended.CDEDETAILSERVICE;
import com.galmevik.extended.CDESERVICE;
import com.galmevik.extended.CDETYPECOMMENTAIRE;
import com.galmevik.extended.CDETYPEDATELIVRAISON;
import com.galmevik.listofextended.ListOfARTSTKSTATUT;
import com.galmevik.listofextended.ListOfCDEDETAILCOMMENTAIRE;
import com.galmevik.listofextended.ListOfCDEDETAILSERVICE;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.scjentity.CDE_DETAIL_COMMENTAIRE;
import com.galmevik.softwearpad.CommandePopupArrivage;
import com.galmevik.softwearpad.CommandePopupColis;
import com.galmevik.softwearpad.CommandePopupTarif;
import com.galmevik.softwearpad.CommandePopupTarifPvc;
import com.galmevik.softwearpad.FiltreZoom;
import com.galmevik.softwearpad.FocusGrille;
import com.galmevik.softwearpad.GrilleArticle;
import com.galmevik.softwearpad.actionBar;
import com.galmevik.softwearpad.R;
import com.galmevik.softwearpad.appData;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;

public class commandeGrilleArticleAdapter extends ArrayAdapter {

	/**
	 * Same list the ArrayAdapter superclass was given; getView reads items by position, and the
	 * quantity-cell handler rewrites the Focus field of every item in it.
	 */
	ArrayList<GrilleArticle> 	Article=null;
			 actionBar 		quickaction;
	/**
	 * Shared application data taken from the session singleton when the adapter is built.
	 */
	appData 					data 			= appSession.getInstance().data;
	/**
	 * Vendor order settings read once at construction; every bind and every dialog consults them,
	 * so later changes to the session settings show only in a new adapter.
	 */
	private VENDEUR_PARAMETRE.SectionCommande paramCommande =  appSession.getInstance().paramVendeur.sectionCommande;

	/**
	 * The display flags are Boolean objects that getView unboxes, so the owner must set each of
	 * them before the first row is drawn; a null value throws NullPointerException.
	 */
	public  Boolean pvc_affichage;
	public  Boolean brut_affichage;
	public  Boolean tarif_affichage;
	public  Boolean stock_affichage;
	public  Boolean taille_affichage;
	public  Boolean arrivage_affichage;
	
	/**
	 * Only read when stock_affichage is true; it decides whether the computed available stock is
	 * written into the stock cells, while the stock status colour is applied either way.
	 */
	public  Boolean stock_valorise;
	
	/**
	 * Focus holder shared with the caller; a tap on a quantity cell stores the row position in i
	 * and the size index, 0 to 24, in j.
	 */
	FocusGrille			Foc;
	COMMANDE 			cde;
	/**
	 * Sort key compared in getView to choose which hit rank the row shows; it must not be null
	 * because equals is called on it.
	 */
	public String 		triorder;
	/**
	 * Screen density used to turn dp sizes into pixels, rounding by adding 0.5 before the cast: at
	 * density 2, 50 dp gives 100 px and 40 dp gives 80 px.
	 */
	private float density;
	/**
	 * Cursors opened for the delivery-date and comment dialogs; they live in fields so a dismiss
	 * listener, or the branch that refuses to show the comment dialog, can close them later.
	 */
	private Cursor curLstDateLivraison;
	private Cursor curTypeDateLivraison;
	private Cursor curTypeCommentaire;
	/**
	 * Root view of the dialog being built; LoadViewDelai and LoadViewCommentaire each inflate a
	 * new one and replace this value, and ShowDelai and ShowCommentaire look up their buttons in
	 * it right after.
	 */
	View 				layout;
	DatePickerDialog dateDlg;
	DatePickerDialog dateDlg2;

	/**
	 * Year, month and day the date pickers open on; both picker handlers reset them to today
	 * before building the dialog.
	 */
	private int 		myYear;
	private int 		myMonth;
	private int 		myDay;
	/**
	 * yyyyMMdd text from the start-date picker; ShowDelai sets it back to null on each opening so
	 * a date picked in an earlier dialog is never saved again.
	 */
	private CharSequence	strDateDelai;
	
	static final int	ID_DATELIVRAISONDEBUT         = 0;
	static final int	ID_DATELIVRAISONFIN         = 1;

	scjButton				btnEnregistrerDelai;

	
	/**
	 * Widgets of the delivery-date dialog; LoadViewDelai binds them again to the freshly inflated
	 * layout on every opening.
	 */
	scjSpinner   			cmbTypeDateLivraison;
	scjTextView				lblDateLivraisonDebut;
	scjEditText				txtDateLivraisonDebut;
	scjImageView			imgDateLivraisonDebut;
	scjTextView				lblDateLivraisonFin;
	scjEditText				txtDateLivraisonFin;
	scjImageView			imgDateLivraisonFin;

	scjButton				btnEnregistrer;
	/**
	 * Order line of the article whose comments or services are being edited, set by
	 * LoadCommentaire or afficherServices; it is null when the article has no matching line.
	 */
	CDEDETAIL						detail;
	ArrayList<CDEDETAILSERVICE>	Services;
	ListOfCDEDETAILSERVICE		listeService;
	/**
	 * Comments of that line, held both as the detail's list object and as a plain list;
	 * btnEnregistrer_OnClick edits entries of the plain list, adds new ones to the list object and
	 * then persists the list object.
	 */
	ArrayList<CDEDETAILCOMMENTAIRE>	Commentaires;
	ListOfCDEDETAILCOMMENTAIRE		listeCommentaire;
	scjSpinner				cmbTypeCommentaire;
	scjEditText				txtCommentaire;
	scjSpinner 				cmbLstDateLivraison ;

	int 					layoutResourceId;
	scjActivity 					context;
	/**
	 * These row fields are reassigned each time a new row view is inflated, so they refer to the
	 * rows of the latest inflated item view rather than to the view of the holder being bound.
	 */
	TableRow 				lblbrut,rowbrut,lbltarif,tarif,lblstock,stock;
	TableRow 		        lblarrivage,arrivage;
	TableRow 				lblpvc,rowpvc;
	
	/**
	 * Stock status colours for the order's society; getView looks up one colour per allowed size
	 * from its stock, back-order and incoming quantities.
	 */
	ListOfARTSTKSTATUT 		listSTKSTATUT;


	/**
	 * Groups thousands and keeps at most two decimals, with separators from the default locale:
	 * 1234.5 gives "1,234.5" and 14 gives "14".
	 */
	private DecimalFormat format = new DecimalFormat("##,###.##");

	/**
	 * Configuration of the logged-in vendor; its catalogue section supplies intHitDefaut, the hit
	 * rank shown when the sort key names none.
	 */
	private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
	private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();

	
	/**
	 * Must be set before a selection button is tapped, because the click handler calls it without
	 * a null check.
	 */
	private OnChkSelectListener listenerChkSelect;
	// Donner la main à l'activité pour répondre à l'évènement 
	public void setOnChkSelectListener(OnChkSelectListener listenerChkSelect) {
		this.listenerChkSelect = listenerChkSelect;
	}
	/**
	 * Callback of the selection button: checked is the hidden checkbox state of the row, and index
	 * is the article's position in the list at the moment of the tap.
	 */
	public static interface OnChkSelectListener {
		void onChkSelect(Boolean checked, int index);
	}

	
	/**
	 * View holder stored as the row view's tag, so a recycled row reuses its widgets and generated
	 * cells instead of finding or creating them again.
	 */
	static class GrilleArticleActif
	{
		ImageView vignette;
		LinearLayout llMarquee;
		scjCheckBox chkSelect;
		scjButton btnSelect;
		ImageView imgHIT;
		scjTextView hit;
		LinearLayout llHIT;
		ImageView cadenas ;
		ImageView colis ;
		scjTextView txtNbPiecesColis ;
		scjTextView sumQte;
		scjTextView sumMontant;
		TextView reference;
		TextView designation;
		TextView coloris;
		TextView position;
		LinearLayout barrebouton;
		scjButton pu;
		scjButton btnPVC;
		scjButton commentaire;
		scjButton service;
		scjButton btnASS;
		scjButton delai;
		
		scjTextView codearticle;
		scjTextView variante;
		scjTextView datelivraison;
		HorizontalScrollView scrollGrille;
		LinearLayout coltaille;
		TableRow grille;
		TableRow stock;
		TableRow arrivage; 
		TableRow rowbrut;
		TableRow rowpvc;
		
		TextView gri1;
		TextView gri2;
		TextView gri3;
		TextView gri4;
		TextView gri5;
		TextView gri6;
		TextView gri7;
		TextView gri8;
		TextView gri9;
		TextView gri10;
		TextView gri11;
		TextView gri12;
		TextView gri13;
		TextView gri14;
		TextView gri15;
		TextView gri16;
		TextView gri17;
		TextView gri18;
		TextView gri19;
		TextView gri20;
		TextView gri21;
		TextView gri22;
		TextView gri23;
		TextView gri24;
		TextView gri25;
		
		TextView sto1;
		TextView sto2;
		TextView sto3;
		TextView sto4;
		TextView sto5;
		TextView sto6;
		TextView sto7;
		TextView sto8;
		TextView sto9;
		TextView sto10;
		TextView sto11;
		TextView sto12;
		TextView sto13;
		TextView sto14;
		TextView sto15;
		TextView sto16;
		TextView sto17;
		TextView sto18;
		TextView sto19;
		TextView sto20;
		TextView sto21;
		TextView sto22;
		TextView sto23;
		TextView sto24;
		TextView sto25;
		

		Button qte1;
		Button qte2;
		Button qte3;
		Button qte4;
		Button qte5;
		Button qte6;
		Button qte7;
		Button qte8;
		Button qte9;
		Button qte10;
		Button qte11;
		Button qte12;
		Button qte13;
		Button qte14;
		Button qte15;
		Button qte16;
		Button qte17;
		Button qte18;
		Button qte19;
		Button qte20;
		Button qte21;
		Button qte22;
		Button qte23;
		Button qte24;
		Button qte25;

		TextView pvc1;
		TextView pvc2;
		TextView pvc3;
		TextView pvc4;
		TextView pvc5;
		TextView pvc6;
		TextView pvc7;
		TextView pvc8;
		TextView pvc9;
		TextView pvc10;
		TextView pvc11;
		TextView pvc12;
		TextView pvc13;
		TextView pvc14;
		TextView pvc15;
		TextView pvc16;
		TextView pvc17;
		TextView pvc18;
		TextView pvc19;
		TextView pvc20;
		TextView pvc21;
		TextView pvc22;
		TextView pvc23;
		TextView pvc24;
		TextView pvc25;
		
		TextView brut1;
		TextView brut2;
		TextView brut3;
		TextView brut4;
		TextView brut5;
		TextView brut6;
		TextView brut7;
		TextView brut8;
		TextView brut9;
		TextView brut10;
		TextView brut11;
		TextView brut12;
		TextView brut13;
		TextView brut14;
		TextView brut15;
		TextView brut16;
		TextView brut17;
		TextView brut18;
		TextView brut19;
		TextView brut20;
		TextView brut21;
		TextView brut22;
		TextView brut23;
		TextView brut24;
		TextView brut25;
		
		TextView trf1;
		TextView trf2;
		TextView trf3;
		TextView trf4;
		TextView trf5;
		TextView trf6;
		TextView trf7;
		TextView trf8;
		TextView trf9;
		TextView trf10;
		TextView trf11;
		TextView trf12;
		TextView trf13;
		TextView trf14;
		TextView trf15;
		TextView trf16;
		TextView trf17;
		TextView trf18;
		TextView trf19;
		TextView trf20;
		TextView trf21;
		TextView trf22;
		TextView trf23;
		TextView trf24;
		TextView trf25;
		
		/**
		 * Generated cells of each grid line, created with 26 slots in getView; slot t holds size
		 * t, so size l of the article maps to slot l + 1 and slot 0 is never filled.
		 */
		TextView[] gri;
		TextView[] qte;
		TextView[] pvc;
		TextView[] brut;
		TextView[] trf;
		TextView[] sto;
		TextView[] arr;
		
		
		
	}



	/**
	 * Keeps the list, focus holder and order, loads the stock status colours for the order's
	 * society and reads the screen density. The display flags, sort-independent settings and
	 * selection listener are set afterwards by the owner.
	 */
	public commandeGrilleArticleAdapter(scjActivity context, int layoutResourceId, 
			ArrayList<GrilleArticle> Articles, FocusGrille Focus, COMMANDE cde, String strtri) {

		super(context, layoutResourceId, Articles);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		Article = Articles;
		Foc = Focus;
		this.cde = cde;
		this.listSTKSTATUT=new ListOfARTSTKSTATUT(this.cde._entete.ID_SOCIETE);
		this.triorder=strtri;
		density = context.getResources().getDisplayMetrics().density;							
	}

	/**
	 * Builds or reuses a row, then rebinds every part from the article at position. Because rows
	 * are recycled, each visibility, colour, enabled state and listener set in one branch has a
	 * matching reset in the other, or a value left by a previous article would show.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View 			linhaView;
		GrilleArticleActif 	holder;

		// New row: inflate the layout, apply the translated labels, find the fixed widgets and
		// create 25 cells per grid line; the holder is attached as the tag at the end of this
		// branch.
		if(convertView==null)
		{

			LayoutInflater inflater = context.getLayoutInflater();
			linhaView = inflater.inflate(layoutResourceId, parent, false);
			LinearLayout layoutItems = (LinearLayout) linhaView.findViewById(R.id.commandesaisie_lignearticle);
			context.setLang(layoutItems);
			holder = new GrilleArticleActif();

			holder.llMarquee =  (LinearLayout)linhaView.findViewById(R.id.llMarquee);  
			holder.chkSelect = (scjCheckBox)linhaView.findViewById(R.id.chkSelectArticle);
			holder.btnSelect = (scjButton)linhaView.findViewById(R.id.btnSelect);
			

			holder.vignette =  (ImageView) linhaView.findViewById(R.id.photoarticle);

			holder.llHIT =  (LinearLayout)linhaView.findViewById(R.id.llHIT);
			holder.imgHIT =  (ImageView) linhaView.findViewById(R.id.imgHIT);
			holder.hit =  (scjTextView) linhaView.findViewById(R.id.txtHIT);
			
			holder.cadenas =  (ImageView) linhaView.findViewById(R.id.imgCadenas);
			holder.colis =  (ImageView) linhaView.findViewById(R.id.imgColis);
			holder.txtNbPiecesColis = (scjTextView) linhaView.findViewById(R.id.txtNbPiecesColis);
			
			holder.reference = (TextView)linhaView.findViewById(R.id.libellearticle);
			holder.designation = (TextView)linhaView.findViewById(R.id.designationarticle);
			holder.coloris = (TextView)linhaView.findViewById(R.id.colorisarticle);
			
			holder.barrebouton = (LinearLayout)linhaView.findViewById(R.id.LinearLayout01);
			holder.pu = (scjButton)linhaView.findViewById(R.id.btnPU);
			holder.btnPVC = (scjButton)linhaView.findViewById(R.id.btnPVC);
			holder.commentaire = (scjButton)linhaView.findViewById(R.id.btnCOM);
			holder.service = (scjButton)linhaView.findViewById(R.id.btnSER);
			holder.btnASS = (scjButton)linhaView.findViewById(R.id.btnASS);
			// The assortment button is disabled and hidden on every created row, so
			// afficherAssortiment is not reached through this row's button.
			holder.btnASS.setEnabled(false);
			holder.btnASS.setVisibility(View.GONE);
			holder.codearticle = (scjTextView)linhaView.findViewById(R.id.codearticle); 
			holder.variante = (scjTextView)linhaView.findViewById(R.id.variante);
			holder.datelivraison = (scjTextView)linhaView.findViewById(R.id.datelivraison); 
			holder.delai = (scjButton)linhaView.findViewById(R.id.btnDEL);

			holder.scrollGrille = (HorizontalScrollView)linhaView.findViewById(R.id.scrollGrille);

			// Taille
			TableRow grille =(TableRow)linhaView.findViewById(R.id.taille);
			TableRow qte =(TableRow)linhaView.findViewById(R.id.qte);
			TableRow lblgri =(TableRow)linhaView.findViewById(R.id.lbltaille);

			// The size label lines are hidden only when a row is created, so this flag is read
			// once per inflated view and not on each bind.
			if(!taille_affichage)
			{
				grille.setVisibility(View.GONE);
				lblgri.setVisibility(View.GONE);
			}

			//Brut
			lblbrut =(TableRow)linhaView.findViewById(R.id.lblbrut);
			rowbrut =(TableRow)linhaView.findViewById(R.id.rowbrut);

			//Tarif
			lbltarif =(TableRow)linhaView.findViewById(R.id.lbltarif);
			tarif =(TableRow)linhaView.findViewById(R.id.tarif);

			//Stock
			lblstock =(TableRow)linhaView.findViewById(R.id.lblstock);
			stock =(TableRow)linhaView.findViewById(R.id.stock);
			
			//Arrivage
			lblarrivage =(TableRow)linhaView.findViewById(R.id.lblarrivage);
			arrivage =(TableRow)linhaView.findViewById(R.id.arrivage);
			
			//Pvc
            lblpvc =(TableRow)linhaView.findViewById(R.id.lblpvc);
            rowpvc =(TableRow)linhaView.findViewById(R.id.rowpvc);
					
			holder.sumQte = (scjTextView)linhaView.findViewById(R.id.txtSumQte);
			holder.sumMontant = (scjTextView)linhaView.findViewById(R.id.txtSumMontant);

			// Seven arrays of 26 slots so cells can be addressed 1 to 25, matching the order in
			// which they are added to their table rows.
			holder.gri= new TextView[26];
			holder.qte= new TextView[26];
			holder.brut= new TextView[26];
			holder.trf= new TextView[26];
			holder.pvc= new TextView[26];
			holder.sto= new TextView[26];
			holder.arr= new TextView[26];
			
			// For an order with status T or R the line buttons are disabled once, when the row
			// view is created.
			if(cde._entete.CDE_STATUT.equals("T") || cde._entete.CDE_STATUT.equals("R"))
			{
				holder.commentaire.setEnabled(false);
				holder.service.setEnabled(false);
				holder.delai.setEnabled(false);
				holder.pu.setEnabled(false);
				holder.btnPVC.setEnabled(false);
			}
			

			//Grille TAILLE
			for (int t = 1; t <26; t++) 
			{ 
				// Size label cells are 50 dp wide and bold; the other grid lines use 40 dp wide
				// cells. All cells are 40 dp high with 12 sp text, so the columns line up across
				// the rows.
				holder.gri[t] =new TextView(context);
				holder.gri[t].setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
				holder.gri[t].setWidth((int) (50 * density + 0.5f));
				holder.gri[t].setHeight((int) (40 * density + 0.5f));
				holder.gri[t].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				holder.gri[t].setTextColor(Color.parseColor("#000000"));
				holder.gri[t].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)) ;

				grille.addView(holder.gri[t]);
			} 

			//QTE
			for (int q = 1; q <26; q++) 
			{ 
				holder.qte[q] =new TextView(context);
				holder.qte[q].setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
				holder.qte[q].setWidth((int) (40 * density + 0.5f));
				holder.qte[q].setHeight((int) (40 * density + 0.5f));
				holder.qte[q].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				holder.qte[q].setTextColor(Color.parseColor("#000000"));

				// Quantity cells are made clickable so the listener attached on each bind can move
				// the focus.
				holder.qte[q].setClickable(true);

				qte.addView(holder.qte[q]);

			} 
			
		
			
			//Brut
			for (int b = 1; b <26; b++) 
			{ 
				holder.brut[b] =new TextView(context);
				holder.brut[b].setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
				holder.brut[b].setWidth((int) (40 * density + 0.5f));
				holder.brut[b].setHeight((int) (40 * density + 0.5f));
				holder.brut[b].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				holder.brut[b].setTextColor(Color.parseColor("#000000"));
				
				rowbrut.addView(holder.brut[b]);

			}
			
			//Tarif
			for (int b = 1; b <26; b++) 
			{ 
				holder.trf[b] =new TextView(context);
				holder.trf[b].setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
				holder.trf[b].setWidth((int) (40 * density + 0.5f));
				holder.trf[b].setHeight((int) (40 * density + 0.5f));
				holder.trf[b].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				holder.trf[b].setTextColor(Color.parseColor("#000000"));
				
				tarif.addView(holder.trf[b]);

			}
			
			//Pvc
			for (int b = 1; b <26; b++) 
			{ 
				holder.pvc[b] =new TextView(context);
				holder.pvc[b].setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
				holder.pvc[b].setWidth((int) (40 * density + 0.5f));
				holder.pvc[b].setHeight((int) (40 * density + 0.5f));
				holder.pvc[b].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				holder.pvc[b].setTextColor(Color.parseColor("#000000"));
				
				rowpvc.addView(holder.pvc[b]);

			}
			
		  //Les stocks
			for (int b = 1; b <26; b++) 
			{ 
				holder.sto[b] =new TextView(context);
				holder.sto[b].setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
				holder.sto[b].setWidth((int) (40 * density + 0.5f));
				holder.sto[b].setHeight((int) (40 * density + 0.5f));
				holder.sto[b].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				holder.sto[b].setTextColor(Color.parseColor("#000000"));
				
				stock.addView(holder.sto[b]);

			}
			
			//Arrivage
			for (int b = 1; b <26; b++) 
			{ 
				holder.arr[b] =new TextView(context);
				holder.arr[b].setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
				holder.arr[b].setWidth((int) (40 * density + 0.5f));
				holder.arr[b].setHeight((int) (40 * density + 0.5f));
				holder.arr[b].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				holder.arr[b].setTextColor(Color.parseColor("#000000"));
				
				arrivage.addView(holder.arr[b]);

			}

			// The holder travels with the view, so the else branch below can recover it when the
			// list hands this view back for another position.
			linhaView.setTag(holder);				

		}
		else
		{
			linhaView = convertView;
			holder = (GrilleArticleActif)linhaView.getTag();
		}

		// Binding for both new and recycled rows starts here; focus is the size index, 0 to 24,
		// highlighted in this row, or -1 once another row has taken the focus.
		final GrilleArticle 		article = this.Article.get(position);
		int							focus = article.Focus;
		
		holder.reference.setText(article.LIG);
		holder.designation.setText(article.LibelleModele);
		holder.coloris.setText(article.LibColoris);
		
		// Both branches set the typeface, so a recycled row never keeps the style of the article
		// it showed before.
		if(paramCommande.isLibelleColorisGras)
		{
			holder.coloris.setTypeface(null, Typeface.BOLD);
		}
		else
		{
			holder.coloris.setTypeface(null, Typeface.NORMAL);
		}

		
		// INVISIBLE rather than GONE keeps the label space, so rows keep the same layout whether
		// or not labels are shown.
		if(paramCommande.isMatriceAffichageLibelleArticle)
		{
			holder.designation.setVisibility(View.VISIBLE);
			holder.coloris.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.designation.setVisibility(View.INVISIBLE);
			holder.coloris.setVisibility(View.INVISIBLE);
		}
		
		holder.codearticle.setText(article.Code);
		if(paramCommande.isMatriceAffichageCodeArticle)
		{
			holder.codearticle.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.codearticle.setVisibility(View.INVISIBLE);
		}
		
		holder.variante.setText(article.Variante);
		
		// Gestion du HIT
		String valeurHit = null;
		// Default icon for sector and vendor hit ranks; the national rank switches it to the flag
		// icon.
		int imageHit=R.drawable.business32;
	
		if(this.triorder.equals("HitNational"))
		{
			valeurHit = String.valueOf(article.HitNational) ;
			imageHit =R.drawable.flag32;
			holder.llHIT.setVisibility(View.VISIBLE);
		}
		else if(this.triorder.equals("HitVendeur"))
		{
			valeurHit = String.valueOf(article.HitVendeur) ;
			holder.llHIT.setVisibility(View.VISIBLE);
		}
		else if(this.triorder.equals("HitSecteur"))
		{
			valeurHit = String.valueOf(article.HitSecteur) ;
			holder.llHIT.setVisibility(View.VISIBLE);
		}
		else
		{
			// Without a hit sort key, intHitDefaut chooses the rank: 0 national, 1 sector, 2
			// vendor; any other value hides the whole hit block.
			if ( this.sectionConfigCatalogue.intHitDefaut == 0 )
			{
				valeurHit = String.valueOf(article.HitNational) ;
				imageHit =R.drawable.flag32;
				holder.llHIT.setVisibility(View.VISIBLE);
			}
			else if ( this.sectionConfigCatalogue.intHitDefaut == 1 )
			{
				valeurHit = String.valueOf(article.HitSecteur) ;
				holder.llHIT.setVisibility(View.VISIBLE);
			}
			else if ( this.sectionConfigCatalogue.intHitDefaut == 2 )
			{
				valeurHit = String.valueOf(article.HitVendeur) ;
				holder.llHIT.setVisibility(View.VISIBLE);
			}
			else
			{
				valeurHit="";
				holder.llHIT.setVisibility(View.GONE);
			}
		}

		// An empty value or "0" hides the block but keeps its space: a vendor rank of 0 becomes
		// "0" here and the block turns INVISIBLE.
		if( valeurHit != null && !valeurHit.equals("") && !valeurHit.equals("0") )
		{
			holder.imgHIT.setImageResource(imageHit);
			holder.hit.setText(valeurHit);
		}
		else
		{
			holder.llHIT.setVisibility(View.INVISIBLE);
		}

		// Plain piece total first; the two pack branches below may replace it with a combined
		// display.
		holder.sumQte.setText(format.format(article.nbpiece));

		// Inactive articles get a highlight colour on the button bar and code; active ones get the
		// neutral bar colour and a transparent code background.
		if(article.Actif==0)
		{
			holder.barrebouton.setBackgroundColor(Color.parseColor("#F6EC5A"));
			holder.codearticle.setBackgroundColor(Color.parseColor("#F6EC5A"));
		}
		else
		{
			holder.barrebouton.setBackgroundColor(Color.parseColor("#75C0C0C0"));
			holder.codearticle.setBackgroundColor(Color.TRANSPARENT);
		}
		
		// Affiche le nombre de colis en PIECE
		if(article.isColis)
		{
			// In piece entry nbpiece counts pieces, and the pack count comes from integer
			// division: 14 pieces at 6 per pack shows "2 / 14" with "(6)". A missing or zero pack
			// size keeps the plain total.
			if(paramCommande.strTypeSaisie.equals("PIECE") || paramCommande.strTypeSaisie.equals("piece") )
			{
				ARTARTICLE TableArticle = new ARTARTICLE(article._id);
				Integer colis = TableArticle.ART_NB_PIECES;

				if(colis != null && colis > 0)
				{
					holder.sumQte.setText(format.format(article.nbpiece/colis) + " / " + format.format(article.nbpiece));
					holder.txtNbPiecesColis.setText("(" + format.format(colis)+")");
				}
				else
				{
					holder.sumQte.setText(format.format(article.nbpiece));
				}
			}
		}
		
		// Affiche le nombre de pièces en COLIS
		if(article.isColis)
		{
			// In pack entry nbpiece counts packs, and pieces are multiplied out: 3 packs of 6
			// shows "3 / 18" with "(6)".
			if(paramCommande.strTypeSaisie.equals("COLIS") || paramCommande.strTypeSaisie.equals("colis"))
			{
				ARTARTICLE TableArticle = new ARTARTICLE(article._id);
				Integer colis = TableArticle.ART_NB_PIECES;

				if(colis != null && colis > 0)
				{
					holder.sumQte.setText(format.format(article.nbpiece) + " / " + format.format(article.nbpiece * colis));
					holder.txtNbPiecesColis.setText("(" + format.format(colis)+")");
				}
				else
				{
					holder.sumQte.setText(format.format(article.nbpiece));
				}
			}
		}


		// Line amount, formatted through scjNum rather than the local DecimalFormat.
		holder.sumMontant.setText(scjNum.FormatDecimalDb(article.montant));

		// Mode 1 only shows the line date; modes 2 and 3 also enable the delay button. Any other
		// mode leaves the date text and button state as the row last had them.
		if(paramCommande.isDelaiLigneGestion)
		{
			switch (paramCommande.intDelaiLigneMode) 
			{
			case 1:
				holder.datelivraison.setText(article.DET_DATE_DELAI);
				holder.delai.setEnabled(false);
				break;
			case 2:
				holder.datelivraison.setText(article.DET_DATE_DELAI);
				holder.delai.setEnabled(true);
				break;
			case 3:
				holder.datelivraison.setText(article.DET_DATE_DELAI);
				holder.delai.setEnabled(true);
				break;
			default:
				break;
			}
		}
		else
		{
			holder.delai.setEnabled(false);
		}
		
		// Hidden buttons use INVISIBLE so the other buttons of the bar keep their positions.
		if(paramCommande.isServiceLigneGestion)
		{
			holder.service.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.service.setVisibility(View.INVISIBLE);
		}
		
		if(paramCommande.isBlocagePrixUnitaire)
		{
			holder.pu.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.pu.setVisibility(View.VISIBLE);
		}

		if(!paramCommande.isPvcGestionLigne)
		{
			 holder.btnPVC.setVisibility(View.INVISIBLE);
		}
		else
		{
			 holder.btnPVC.setVisibility(View.VISIBLE);
		}
		
		if(paramCommande.isComGestionLigne)
		{
			holder.commentaire.setEnabled(true);
		}
		else
		{
			holder.commentaire.setEnabled(false);
		}

		// Thumbnail fixed at 80 dp wide, loaded from the article's image path.
		holder.vignette.setMinimumWidth((int) (80 * density + 0.5f));
		holder.vignette.setMaxWidth((int) (80 * density + 0.5f));
		holder.vignette.setImageURI(Uri.parse(article.pathImage));
		
		// A long press opens the zoom filter for the article code; the listener is replaced on
		// every bind so it always refers to the current article.
		holder.vignette.setOnLongClickListener(new View.OnLongClickListener() {

		public boolean onLongClick(View v) {
			String strCode = article.Article;
			new FiltreZoom(context, strCode);
	    	return true;
	    	}
		});

		// The checkbox is always hidden; it only carries the selected state that the selection
		// button reports to the listener.
		holder.chkSelect.setVisibility(View.GONE);
		holder.llMarquee.setBackgroundColor(Color.parseColor("#FFFFFF"));
		// Ligne 0 marks an article with no order line yet, shown with the unchecked icon.
		if( article.Ligne == 0 )
		{
			holder.chkSelect.setChecked(false);
			holder.barrebouton.setBackgroundColor(Color.parseColor("#75C0C0C0"));
			
			Drawable img = getContext().getResources().getDrawable( R.drawable.checkboxoff24);
			holder.btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, img, null, null);
			holder.btnSelect.setVisibility(View.VISIBLE);
		}
		else
		{
			// An article with a line counts as selected when its total is 0 or less, for example a
			// line whose quantities were all cleared; it then gets the configured selection colour
			// and the checked icon.
			Boolean checkBoxState = Article.get(position).nbpiece <= 0;
			holder.chkSelect.setChecked(checkBoxState);
			if ( checkBoxState )
			{
				holder.barrebouton.setBackgroundColor(Color.parseColor(paramCommande.strCouleurSelection));
			
				Drawable img = getContext().getResources().getDrawable( R.drawable.checkbox24);
				holder.btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, img, null, null);
				holder.btnSelect.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.barrebouton.setBackgroundColor(Color.parseColor("#75C0C0C0"));
				holder.btnSelect.setBackgroundColor(Color.TRANSPARENT);
				
				holder.chkSelect.setVisibility(View.GONE);
				holder.btnSelect.setVisibility(View.INVISIBLE);
			}
		}

		// The inactive colour is applied again because the selection block above may have
		// overwritten the button bar background.
		if(article.Actif==0)
		{
			holder.barrebouton.setBackgroundColor(Color.parseColor("#F6EC5A"));
			holder.codearticle.setBackgroundColor(Color.parseColor("#F6EC5A"));
		}
		

		// Final copy of the holder so the click handler can read the checkbox of this row.
		final GrilleArticleActif monarticle = holder;

		
		holder.btnSelect.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// Taps on inactive articles are ignored. Active ones vibrate for 50 ms and report
				// the checkbox state and the article's current index, looked up at tap time
				// because positions may have shifted since the bind.
				if(  article.Actif != 0 )
				{
					Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					vib.vibrate(50);

					Log.i("Article Select","OnCheck");
					// Throws if no listener was registered through setOnChkSelectListener.
					listenerChkSelect.onChkSelect(monarticle.chkSelect.isChecked(),Article.indexOf(article));
				}
			}
		});
		
		// For a closed order status the hidden checkbox is disabled on every bind.
		if(cde._entete.CDE_STATUT.equals("T") || cde._entete.CDE_STATUT.equals("R"))
		{
			holder.chkSelect.setEnabled(false);
		}

		
		holder.commentaire.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Comments open with the article's piece count only when it is positive; otherwise
				// ShowCommentaire receives 0 and shows an information message instead of the
				// dialog.
				if(String.valueOf(article.nbpiece)!=null && String.valueOf(article.nbpiece)!="" && article.nbpiece>0)
				{
				ShowCommentaire(article._id, article.Ligne, article.Grille, article.nbpiece);
				}
				else
				{
					ShowCommentaire(article._id, article.Ligne, article.Grille, 0);
				}
			}

		});


		holder.pu.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Net price editing needs an ordered quantity; with none, only an information
				// message is shown.
				if(article.nbpiece > 0)
				{
					afficherTarif(v, article);
					
				}
				else
				{
					(new AlertDialog.Builder(context))
					.setTitle(context.getMsg("msgInformation"))
					.setMessage(context.getMsg("msgInformationTarif"))
					.setNeutralButton(context.getMsg("msgClose"), null).show();
				}
				
			}

		});
		
		holder.btnPVC.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(article.nbpiece > 0)
				{
					afficherTarifPvc(v, article);
					
				}
				else
				{
					(new AlertDialog.Builder(context))
					.setTitle(context.getMsg("msgInformation"))
					.setMessage(context.getMsg("msgInformationPvc"))
					.setNeutralButton(context.getMsg("msgClose"), null).show();
				}
			}

		});
		
		// The assortment popup lists the assortment codes of the article for the order's season.
		holder.btnASS.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				afficherAssortiment(v,article._id);
			}

		});

		holder.service.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Services follow the same rule: a count of 0 makes afficherServices show a
				// message instead of the popup.
				if(String.valueOf(article.nbpiece)!=null && String.valueOf(article.nbpiece)!="" && article.nbpiece>0)
				{
				afficherServices(v,article._id, article.Ligne, article.Grille, article.nbpiece);
				}
				else
				{
					afficherServices(v,article._id, article.Ligne, article.Grille, 0);
				}
			}

		});

		// The delay dialog needs an ordered quantity; otherwise an information message is shown.
		holder.delai.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(String.valueOf(article.nbpiece)!=null && String.valueOf(article.nbpiece)!="" && article.nbpiece>0)
				{
					ShowDelai(article);
				}
				else
				{
					(new AlertDialog.Builder(context))
					.setTitle(context.getMsg("msgInformation"))
					.setMessage(context.getMsg("msgInformationDelai"))
					.setNeutralButton(context.getMsg("msgClose"), null).show();
				}
			}

		});
				
		holder.colis.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				// The pack popup receives a count in packs: in piece entry the piece total is
				// divided by the pack size, so 14 pieces at 6 per pack gives 2.
				int pieces = article.nbpiece;
				
				if(paramCommande.strTypeSaisie.equals("PIECE")) 
				{
					ARTARTICLE commarticle = new ARTARTICLE(article._id);
					Integer nbpiecescolis = commarticle.ART_NB_PIECES;
					if(nbpiecescolis != null && nbpiecescolis > 0)
					{
						pieces = article.nbpiece/nbpiecescolis;
					}
				}
				
				ShowColis(article._id, cde._entete.ID_DOMAINE_SAISON, pieces);
			
			}
		});
		
		
		// Set when any size carries an assortment value above 0; after the loop it shows the
		// padlock icon.
		Boolean bcadenas = false;
		// Affiche les tailles autorise du modele
		for (int l = 0; l < 25; l++) 
		{
			// A recycled row may carry hidden cells over from a previous article: every size
			// starts visible.
			holder.gri[l + 1].setVisibility(View.VISIBLE);
			holder.qte[l + 1].setVisibility(View.VISIBLE);
			holder.brut[l + 1].setVisibility(View.VISIBLE);
			holder.trf[l + 1].setVisibility(View.VISIBLE);
			holder.pvc[l + 1].setVisibility(View.VISIBLE);
			holder.sto[l + 1].setVisibility(View.VISIBLE);
			holder.arr[l + 1].setVisibility(View.VISIBLE);
			// Disallowed size: its quantity cell can't be used. A named size is greyed on every
			// line, and unless crossed-out display is on, a disallowed size without a quantity is
			// hidden entirely. An unnamed slot stays blank with transparent backgrounds.
			if (article.TailleAutorise[l] == 0)
			{
				holder.qte[l + 1].setEnabled(false);
				holder.qte[l + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
				if (article.Taille[l] != null) 
				{
				
					holder.gri[l + 1].setBackgroundColor(Color.parseColor("#D0D0D0"));
					holder.qte[l + 1].setBackgroundColor(Color.parseColor("#D0D0D0"));
					holder.brut[l + 1].setBackgroundColor(Color.parseColor("#D0D0D0"));
					holder.trf[l + 1].setBackgroundColor(Color.parseColor("#D0D0D0"));
					holder.pvc[l + 1].setBackgroundColor(Color.parseColor("#D0D0D0"));
					holder.sto[l + 1].setBackgroundColor(Color.parseColor("#D0D0D0"));
					holder.arr[l + 1].setBackgroundColor(Color.parseColor("#D0D0D0"));	
					
					if(!paramCommande.isAffichageTailleBarree)
					{
						if (article.Quantite[l] == null || article.Quantite[l].equals(""))
						{
							holder.gri[l + 1].setVisibility(View.GONE);
							holder.qte[l + 1].setVisibility(View.GONE);
							holder.brut[l + 1].setVisibility(View.GONE);
							holder.trf[l + 1].setVisibility(View.GONE);
							holder.pvc[l + 1].setVisibility(View.GONE);
							holder.sto[l + 1].setVisibility(View.GONE);
							holder.arr[l + 1].setVisibility(View.GONE);
						}
					}
				}
				else 
				{
					// The quantity cell was set to white just above, so only the other lines are
					// cleared here.
					holder.gri[l + 1].setBackgroundColor(Color.TRANSPARENT);

					holder.brut[l + 1].setBackgroundColor(Color.TRANSPARENT);
					holder.trf[l + 1].setBackgroundColor(Color.TRANSPARENT);
					holder.pvc[l + 1].setBackgroundColor(Color.TRANSPARENT);
					holder.sto[l + 1].setBackgroundColor(Color.TRANSPARENT);
					holder.arr[l + 1].setBackgroundColor(Color.TRANSPARENT);		 
				}
			}
			else 
			{
				// Because rows are recycled, an allowed size must undo every disabled or greyed
				// state a previous article may have left on these cells.
				holder.gri[l + 1].setEnabled(true);
				// Allowed sizes re-enable and whiten every cell of the column.
				holder.gri[l + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
				holder.qte[l + 1].setEnabled(true);
				holder.qte[l + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
				holder.brut[l + 1].setEnabled(true);
				holder.brut[l + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
				holder.trf[l + 1].setEnabled(true);
				holder.trf[l + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
				holder.pvc[l + 1].setEnabled(true);
				holder.pvc[l + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
				holder.sto[l + 1].setEnabled(true);
				holder.sto[l + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
				holder.arr[l + 1].setEnabled(true);
				holder.arr[l + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
				
			}
			
			// The focused quantity cell gets the focus colour last, over the background set above.
			if (focus == l) 
			{
				holder.qte[l + 1].setBackgroundColor(Color.parseColor("#67CAE5"));
				
				// Gestion du scroll
				if(paramCommande.isAffichageTailleBarree)
				{
					// The grid scrolls by 50 dp per column only from the seventh column on, so
					// the first columns stay in view. For example, l = 8 scrolls to 400 dp.
					if (l >= 6)
					{
						holder.scrollGrille.scrollTo((int) (l * 50 * density + 0.5f), 0);
					}
					else
					{
						holder.scrollGrille.scrollTo(0, 0);
					}
				}
				else
				{
					// With hidden columns, the scroll offset counts only the allowed sizes before
					// this one, because disallowed empty sizes take no space. For example, focus
					// on size 9 with two disallowed sizes before it gives position 7 and a scroll
					// of 350 dp.
					int intPosition=0;
					// Counts the allowed sizes before the focused one to find its visible column.
					for (int m = 0; m < l; m++) 
					{
						if(article.TailleAutorise[m] > 0) intPosition++;
					}
					
					
					if (intPosition >= 6)
					{
						holder.scrollGrille.scrollTo((int) (intPosition * 50 * density + 0.5f), 0);
					}
					else
					{
						holder.scrollGrille.scrollTo(0, 0);
					}
				}
				
			}

			final int index=l;
				
			// Tapping a quantity cell moves the single focus: every article's Focus is reset to
			// -1, this article gets the tapped size, Foc records row and size, and the redraw
			// highlights the cell and scrolls to it.
			holder.qte[l+1].setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v) 
				{
						Foc.i = position;
						Foc.j = index;
						final int max = Article.size();
						for (int i = 0; i < max; i++) {
							Article.get(i).Focus =-1;
						}
						Article.get(position).Focus=index;

						notifyDataSetChanged();
				}
			});
		
			// Size label; an assortment suffix and a price marker may be appended below.
			holder.gri[l + 1].setText(article.Taille[l]);
			if (article.Assortiment[l] != null)
			{
				// The assortment value is appended as HTML subscript and the text is re-parsed
				// with Html.fromHtml; Long.parseLong requires the stored value to be numeric.
				if(Long.parseLong(article.Assortiment[l])>0)
				{
					bcadenas = true;
					holder.gri[l + 1].setText(holder.gri[l + 1].getText()+" <SUB><font color=#ffcc00>/"+article.Assortiment[l]+"</font></SUB>");
					holder.gri[l + 1].setText(Html.fromHtml(holder.gri[l + 1].getText().toString()));
				}
			}
			holder.qte[l + 1].setText(article.Quantite[l]);

			// When net prices are off, the tariff lines are hidden on each size pass through the
			// shared row fields.
			if(tarif_affichage == true)
			{
				// Affiche le tarif article
				holder.trf[l + 1].setText(article.TarifNet[l]);
			}
			else
			{
				lbltarif.setVisibility(View.GONE);
			    tarif.setVisibility(View.GONE);
			}

		
			// A star in superscript marks allowed sizes whose gross and net price strings differ.
			if ((article.TarifBrut[l] != null) && (article.TarifNet[l] != null)) 
				if ((!article.TarifBrut[l].equals(article.TarifNet[l]))) {
					if (! (article.TailleAutorise[l] <= 0)) {
						holder.gri[l + 1].setText(holder.gri[l + 1].getText()+" <SUP><font color=#ffcc00>*</font></SUP>");
						holder.gri[l + 1].setText(Html.fromHtml(holder.gri[l + 1].getText().toString()));
					}
				}

			
			// When gross prices are off, the gross price lines are hidden through the shared row
			// fields.
			if(brut_affichage == true)
			{
				// Affiche le tarif brut
				holder.brut[l + 1].setText(article.TarifBrut[l]);
			}
			else
			{
				lblbrut.setVisibility(View.GONE);
				rowbrut.setVisibility(View.GONE);
			}
			
			// Stock lines: computed text, then a status colour for allowed sizes; with the flag
			// off the stock lines are hidden.
			if(stock_affichage)
			{
				String strstk="";
				//Stock
				if(article.Stock[l]!=null && article.Reliquat[l]!=null)
				{
					// Available stock is stock minus back orders: "10" and "3" give "7". Both
					// values must parse as integers; if either is missing the text stays empty.
					strstk = String.valueOf(Integer.parseInt(article.Stock[l])-Integer.parseInt(article.Reliquat[l]));
				}
				
				// Without valuation the stock cell text is left unchanged on this bind.
				if(stock_valorise)
				{
					holder.sto[l+1].setText(strstk);
				}

				if(article.TailleAutorise[l] > 0)
				{
					if(article.Stock[l]!=null && article.Reliquat[l]!=null && article.Arrivage[l]!=null)
					{				
						// Status colour from stock, back orders and incoming quantity, all parsed
						// as integers; prefixing "#90" puts an alpha byte before it so parseColor
						// reads it as #AARRGGBB, which needs six hex digits from getCouleur.
						String strCouleur = listSTKSTATUT.getCouleur(Integer.parseInt(article.Stock[l]),Integer.parseInt(article.Reliquat[l]),Integer.parseInt(article.Arrivage[l]));
						holder.sto[l+1].setBackgroundColor(Color.parseColor("#90"+strCouleur));
					}
				}
			}
			else
			{
				lblstock.setVisibility(View.GONE);
			    stock.setVisibility(View.GONE);
			}

			if(pvc_affichage == true)
			{
				//Affiche le pvc tarif
				holder.pvc[l + 1].setText(article.Pvc[l]);
			}
			else
			{
				lblpvc.setVisibility(View.GONE);
				rowpvc.setVisibility(View.GONE);
			}
			
			// Incoming stock lines are shown or hidden on every pass, so the flag can change
			// between binds.
			if( arrivage_affichage == true)
			{	
				lblarrivage.setVisibility(View.VISIBLE);
				arrivage.setVisibility(View.VISIBLE);
				
				// On alimente en proprité
				holder.arr[l + 1].setText(article.Arrivage[l]);
			}
			else
			{
				lblarrivage.setVisibility(View.GONE);
				arrivage.setVisibility(View.GONE);
			}
			// Incoming cells with at least 1 unit open the incoming-stock popup for the article
			// and that size's id.
			if(article.Arrivage[l]!=null && scjNum.FormatDecimal(article.Arrivage[l], false) >=1)
			{
				
								
				final int ind=l;
				holder.arr[l + 1].setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						afficherArrivage(article._id,article.IDTaille[ind]);
					}
				});
			}
			else
			{
				// Clearing the listener alone would leave the view clickable, since setting a
				// listener had made it so; clickability is removed as well.
				holder.arr[l + 1].setOnClickListener(null);
				holder.arr[l + 1].setClickable(false);
			}
				
	    }
		
		// Padlock shown only when some size has a positive assortment value.
		if(bcadenas) holder.cadenas.setVisibility(View.VISIBLE);
		else holder.cadenas.setVisibility(View.GONE);
		
		// The pack icon and pieces-per-pack count are shown only for pack articles.
		if(article.isColis) 
		{
			holder.colis.setVisibility(View.VISIBLE);
			holder.txtNbPiecesColis.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.colis.setVisibility(View.GONE);
			holder.txtNbPiecesColis.setVisibility(View.GONE);
		}

		return linhaView;	
	}

	/**
	 * Opens the net price popup for the article and, once validated, applies each ticked price to
	 * its size. The popup arrays are indexed from 1 while the article's size arrays start at 0,
	 * which regularisationSKU bridges with idx - 1.
	 */
	private void afficherTarif(View view, final GrilleArticle article)
	{
		new CommandePopupTarif(context,view,this.cde._entete.ID_SOCIETE,article)
		.setOnTarifEvtListener(new CommandePopupTarif.OnTarifEvtListener() 
		{
			public void onTarifEvt(Boolean IsValide, TextView[] tbsTt, TextView[] tbsTau, CheckBox[] tbsCB) 
			{
				if(IsValide)
				{
					// Pack article: only entry 1 is read, and it prices size 0 as the pack price.
					if(article.isColis) 
					{
						if(tbsTt[1] != null && tbsTt[1].getText().length() > 0)
						if(tbsCB[1] != null && tbsCB[1].isChecked() ) 
						{
							String strSkuValue;
							strSkuValue = tbsTt[1].getText().toString();
							// The discount defaults to "0" when its field is empty; otherwise it
							// is parsed and written back as a float string.
							String strRemiseValue = "0";
							
							if(tbsTt[1] != null && tbsTau[1].getText().length() > 0) 
							{
								strRemiseValue = String.valueOf(scjNum.FormatDecimal(tbsTau[1].getText().toString(), false));
							}
							   regularisationSKU(article,1,strSkuValue,strRemiseValue);
							   
							   // On valorise pour chaque taille du colis
							   ARTARTICLE unARTARTICLE = new ARTARTICLE(article._id);
						       Integer colis = unARTARTICLE.ART_NB_PIECES;
						       
						       for(int i = 0; i < article.IDTaille.length; i++)
							   {
						    	   if(article.isColis && i != 0)
						    	   {
						    		   if(article.Taille[i] != null && article.Taille[i].length() > 0)
						    		   {
						    			   // Every other named size gets the pack price divided by
						    			   // the pieces per pack: a pack price of 60 with 6 pieces
						    			   // gives 10 per size.
						    			   float valeur = scjNum.FormatDecimal(article.TarifNet[0]) / colis;
						    			   article.TarifNet[i] = scjNum.FormatDecimalDb(valeur);
						    		   }
						    	   }
							   }
						}
					}
					else
					{
					// Other articles: every entry with text and a ticked box is applied to its own
					// size.
					for(int i = 0; i < tbsTt.length; i++)
					{
						if(tbsTt[i] != null && tbsTt[i].getText().length() > 0		
						&& 	tbsCB[i] != null && tbsCB[i].isChecked() ) 
						{
							   
							String strSkuValue;
							strSkuValue = tbsTt[i].getText().toString();
							String strRemiseValue = "0";
									
							if(tbsTt[i] != null && tbsTau[i].getText().length() > 0) 
							{
								strRemiseValue = String.valueOf(scjNum.FormatDecimal(tbsTau[i].getText().toString(), false));
							}           		
							regularisationSKU(article,i,strSkuValue,strRemiseValue);
						}
					}
				}
					  // Redraw so the totals and price cells show the new values.
					  notifyDataSetChanged();			
				}
			}
		});
	}
	
	/**
	 * Same flow as afficherTarif for retail prices, with each ticked entry written through
	 * modifierPvc.
	 */
	private void afficherTarifPvc(View view, final GrilleArticle article)
	{
		new CommandePopupTarifPvc(context,view,this.cde._entete.ID_SOCIETE,article)
		.setOnTarifPvcEvtListener(new CommandePopupTarifPvc.OnTarifPvcEvtListener() 
		{
			public void onTarifPvcEvt(Boolean IsValide, TextView[] tbsTt, TextView[] tbsTau, CheckBox[] tbsCB) 
			{
				if(IsValide)
				{
					// For a pack article the other named sizes copy the retail price of size 0
					// unchanged; nothing is divided by the pack size here.
					if(article.isColis) 
					{
						if(tbsTt[1] != null && tbsTt[1].getText().length() > 0)
						if(tbsCB[1] != null && tbsCB[1].isChecked() ) 
						{
							String strSkuValue;
							strSkuValue = tbsTt[1].getText().toString();
							String strRemiseValue = "0";
									
							if(tbsTt[1] != null && tbsTau[1].getText().length() > 0) 
							{
								strRemiseValue = String.valueOf(scjNum.FormatDecimal(tbsTau[1].getText().toString(), false));
							}           		
							modifierPvc(article,1,strSkuValue,strRemiseValue);
							
							   // On valorise pour chaque taille du colis
						       for(int i = 0; i < article.IDTaille.length; i++)
							   {
						    	   if(article.isColis && i != 0)
						    	   {
						    		   if(article.Taille[i] != null && article.Taille[i].length() > 0)
						    		   {
						    			   article.Pvc[i] = article.Pvc[0];
						    		   }
						    	   }
							   }
						}
					}
					else
					{
						// Other articles: each entry with text and a ticked box updates its own
						// size.
						for(int i = 0; i < tbsTt.length; i++)
						{
							if(tbsTt[i] != null && tbsTt[i].getText().length() > 0		
							&& 	tbsCB[i] != null && tbsCB[i].isChecked() ) 
							{
								String strSkuValue;
								strSkuValue = tbsTt[i].getText().toString();
								String strRemiseValue = "0";
										
								if(tbsTt[i] != null && tbsTau[i].getText().length() > 0) 
								{
									strRemiseValue = String.valueOf(scjNum.FormatDecimal(tbsTau[i].getText().toString(), false));
								}           		
								modifierPvc(article,i,strSkuValue,strRemiseValue);
							}
						}
					}
					  notifyDataSetChanged();			
				}
			}
		});
	}
	
	/**
	 * Opens the incoming-stock popup for one article and size, scoped to the order's season and
	 * depot domains.
	 */
	private void afficherArrivage(Integer articleId,Integer taille)
	{
		new CommandePopupArrivage(context,articleId,taille, this.cde._entete.ID_DOMAINE_SAISON,this.cde._entete.ID_DOMAINE_DEPOT)
		.showArrivage();
	}
	
	/**
	 * Sizes without a quantity are skipped. Stores the retail price and coefficient on the
	 * article, then in the order through setPvcSku.
	 */
	private void modifierPvc(GrilleArticle article, Integer idx, String strSkuValue, String strRemiseValue)
	{
		if (article.Quantite[idx-1] != null)
        {
			
			article.Pvc[idx-1] = strSkuValue;
			article.CoefPvc[idx-1] = strRemiseValue;
			
			// A coefficient equal to the text "null" is sent to the order as "0".
			String strRemisePvc = (strRemiseValue.equals("null") ? "0" : strRemiseValue);
			
			cde.setPvcSku(article._id, article.Ligne, article.IDTaille[idx-1], scjNum.Format(strSkuValue), scjNum.Format(strRemisePvc));
        }
	}
	
	/**
	 * Applies a new net price to one size, with idx counted from 1 as in the popup arrays; sizes
	 * without a quantity are skipped.
	 */
	private void regularisationSKU(GrilleArticle Article, Integer idx, String strSkuValue, String strRemiseValue)
	{
		if (Article.Quantite[idx-1] != null)
        {
			// The piece count is removed and added back, so nbpiece ends unchanged, while montant
			// swaps the old net price for the new one: 3 pieces moving from 10 to 8 remove 30 and
			// add 24.
			Article.nbpiece         -= Integer.valueOf(Article.Quantite[idx-1]).intValue();
		    Article.montant         -= Integer.valueOf(Article.Quantite[idx-1]).intValue()*scjNum.FormatDecimal(Article.TarifNet[idx-1]);

			Article.nbpiece         += Integer.valueOf(Article.Quantite[idx-1]).intValue();
		    Article.montant         += Integer.valueOf(Article.Quantite[idx-1]).intValue()*scjNum.FormatDecimal(strSkuValue);

			Article.TarifNet[idx-1] = strSkuValue;
			Article.TauxRemise[idx-1] = strRemiseValue;
			
			// Missing gross price, negotiated price, retail coefficient and retail price count as
			// 0 in the order update, and a "null" discount string is sent as "0".
			float prixBrut = (Article.TarifBrut[idx-1] == null ? 0 : scjNum.FormatDecimal(Article.TarifBrut[idx-1]));
			float nego = (Article.PrixNegocie[idx-1] == null ? 0 : Float.parseFloat(Article.PrixNegocie[idx-1]));
			String strRemise = (strRemiseValue.equals("null") ? "0" : strRemiseValue);
			float coefPvc = (Article.CoefPvc[idx-1] == null ? 0 : scjNum.FormatDecimal(Article.CoefPvc[idx-1]));
			float pvc = (Article.Pvc[idx-1] == null ? 0 : scjNum.FormatDecimal(Article.Pvc[idx-1]));
			
			// Writes the size quantity and prices into the order line identified by article, line,
			// grid and size id.
			cde.setQuantiteSku(Article._id, Article.Ligne, Article.Grille, Article.IDTaille[idx-1], Long.parseLong(Article.Quantite[idx-1]), scjNum.Format(strSkuValue), prixBrut, nego , null, scjNum.Format(strRemise), coefPvc, pvc);
        }
	}

	/**
	 * Opens the pack popup with the order's society and its tariff and retail tariff domains.
	 */
	private void ShowColis(int articleId, int iddomainesaison, int nbPieces)
	{	
		new CommandePopupColis(context,
				this.cde._entete.ID_SOCIETE,
				articleId,
				iddomainesaison,
				nbPieces,
				this.cde._entete.ID_DOMAINE_TARIF,
				this.cde._entete.ID_DOMAINE_TARIF_PVC);

	}
	
	/**
	 * Loads the dialog view first, then the date lists into its spinners; LoadTypeDelai needs the
	 * spinners bound by LoadViewDelai.
	 */
	private void ShowDelai(final GrilleArticle article)
	{
		LoadViewDelai();
		LoadTypeDelai(article._id);
		LoadDelai(article._id);
		
		// ligne identifies the order line to update when the dialog is confirmed.
		strDateDelai = null;
		final int ligne = article.Ligne;
		
		final Dialog dialog = new Dialog(context);

		scjButton btnCloseDelaiLigne = (scjButton) layout.findViewById(R.id.btnCloseDelaiLigne);
		scjButton btnCheckDelaiLigne = (scjButton) layout.findViewById(R.id.btnCheckDelaiLigne);

		// Closes both cursors opened by LoadTypeDelai, whichever button dismissed the dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface d)
			{
				curLstDateLivraison.close();
				curTypeDateLivraison.close();
			}
		});

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);

		btnCloseDelaiLigne.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
		
		// Confirm: choose the date for the mode, check it against the earliest allowed date and
		// duplicates, save the order line, then redraw and close.
		btnCheckDelaiLigne.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Mode 3 takes the date from the list of refined delivery dates. Mode 2 replaces
				// it with the yyyyMMdd value from the start-date picker, so in mode 2 nothing is
				// saved until a date has been picked in this dialog.
				if(paramCommande.intDelaiLigneMode == 2 && strDateDelai == null) return;
				String delai = ARTSAISONDELAI.getDelaiLigne((int) cmbLstDateLivraison.getSelectedItemId());
				if(paramCommande.intDelaiLigneMode == 2) delai = strDateDelai.toString();
				
				// The order line is taken from the order's details by line number.
				CDEDETAIL commdetail = cde._details.getCDEDETAIL(ligne);
				Long dmMin = ARTARTICLESAISON.getDelaiMin(commdetail.ID_DOMAINE_SAISON, cde._entete.ID_SOCIETE, commdetail.ID_ARTICLE);
				Long dmEntete = cde._entete.CDE_DATE_LIVRAISON_DEBUT;
				// The bound is the later of the order's start delivery date and the article's
				// minimum delay for its season; dates compare as yyyyMMdd numbers, so numeric
				// order is date order. An earlier date closes the dialog without saving or
				// message.
				if(dmMin > dmEntete) dmEntete = dmMin;
				
				if(dmEntete <= Long.parseLong(delai))
				{

					// Unless duplicates are allowed, the article can't receive a date already used
					// on another of its lines; that case shows an error and saves nothing.
					if( paramCommande.isAutoriserDoublonArticle || !cde.isExistDoublonsDateArticle(commdetail.ID_ARTICLE, commdetail.ID_LIGNE, Long.parseLong(delai)) )
					{
						// The line is marked modified and saved with submitChange before the
						// displayed text is refreshed.
						commdetail.DET_DATE_DELAI = Long.parseLong(delai);
						commdetail.CODE_MOV= "M";
						commdetail.etatDroid = "M";
						commdetail.submitChange();

						// Met à jour la date affichée sur la ligne
						String strDate = article.DET_DATE_DELAI;
						// If formatting fails, the row keeps the date text it had before.
						try
						{
							strDate = scjDate.Format(context, commdetail.DET_DATE_DELAI);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						article.DET_DATE_DELAI = strDate;
					}
					else
					{
						(new AlertDialog.Builder(context))
						.setTitle(context.getMsg("msgInterdiction"))
						.setMessage(context.getMsg("msgErreurDuplication"))
						.setNeutralButton(context.getMsg("msgClose"), null).show();
					}
				}
				// Redraw and close run on every path past the mode-2 guard, including a refused
				// date.
				commandeGrilleArticleAdapter.this.notifyDataSetChanged();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Inflates a new delivery-date layout on each call and binds its widgets to the fields.
	 */
	private void LoadViewDelai()
	{

		LayoutInflater inflater = (LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.
				inflate(R.layout.commandesaisie_delai,	null);

		this.cmbTypeDateLivraison				= (scjSpinner) layout.findViewById(R.id.cmbTypeDateLivraison);
		this.lblDateLivraisonDebut				= (scjTextView) layout.findViewById(R.id.lblDateLivraisonDebut);
		this.txtDateLivraisonDebut				= (scjEditText) layout.findViewById(R.id.txtDateLivraisonDebut);
		this.imgDateLivraisonDebut				= (scjImageView) layout.findViewById(R.id.imgDateLivraisonDebut);
		this.lblDateLivraisonFin				= (scjTextView) layout.findViewById(R.id.lblDateLivraisonFin);
		this.txtDateLivraisonFin				= (scjEditText) layout.findViewById(R.id.txtDateLivraisonFin);
		this.imgDateLivraisonFin				= (scjImageView) layout.findViewById(R.id.imgDateLivraisonFin);
		this.cmbLstDateLivraison				= (scjSpinner) layout.findViewById(R.id.cmbLstDateLivraison);

		
		// Mode 2 shows the delivery type list and the start date, mode 3 only the refined date
		// list; other modes keep the layout's own visibility.
		if(paramCommande.isDelaiLigneGestion)
		{
			switch (paramCommande.intDelaiLigneMode) 
			{
			case 2:
				cmbTypeDateLivraison.setVisibility(View.VISIBLE);
				lblDateLivraisonDebut.setVisibility(View.VISIBLE);
				txtDateLivraisonDebut.setVisibility(View.VISIBLE);
				imgDateLivraisonDebut.setVisibility(View.VISIBLE);
				lblDateLivraisonFin.setVisibility(View.GONE);
				txtDateLivraisonFin.setVisibility(View.GONE);
				imgDateLivraisonFin.setVisibility(View.GONE);
				cmbLstDateLivraison.setVisibility(View.GONE);
		
				break;
			case 3:
				cmbTypeDateLivraison.setVisibility(View.GONE);
				lblDateLivraisonDebut.setVisibility(View.GONE);
				txtDateLivraisonDebut.setVisibility(View.GONE);
				imgDateLivraisonDebut.setVisibility(View.GONE);
				lblDateLivraisonFin.setVisibility(View.GONE);
				txtDateLivraisonFin.setVisibility(View.GONE);
				imgDateLivraisonFin.setVisibility(View.GONE);
				cmbLstDateLivraison.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		
		// The start-date picker opens on today; the chosen date is shown as dd/MM/yyyy and kept as
		// yyyyMMdd in strDateDelai for saving.
		imgDateLivraisonDebut.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view)
			{

				final Calendar c = Calendar.getInstance();
				myYear = c.get(Calendar.YEAR);
				myMonth = c.get(Calendar.MONTH);
				myDay = c.get(Calendar.DAY_OF_MONTH);

				dateDlg = new DatePickerDialog(commandeGrilleArticleAdapter.this.context,
						new DatePickerDialog.OnDateSetListener(){

					public void onDateSet(DatePicker view, int year, int month, int day)
					{
						Time time = new Time();
						// Time.set takes day, month, year with a zero-based month, the same as
						// DatePicker, so the month passes through unchanged.
						time.set(day, month, year);
						long dateval = time.toMillis(true);

						final CharSequence strDate = DateFormat.format("dd/MM/yyyy",    dateval);
						// The saved form is yyyyMMdd so Long.parseLong in the confirm handler can
						// compare it with other delivery dates.
						strDateDelai = DateFormat.format("yyyyMMdd",    dateval);
						commandeGrilleArticleAdapter.this.txtDateLivraisonDebut.setText(String.valueOf(strDate));
						

					}

				},myYear,myMonth,myDay);
				dateDlg.show();
			}});
		
		// The end-date picker only fills the end field; its date is not read when the dialog is
		// confirmed.
		imgDateLivraisonFin.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view)
			{

				final Calendar c = Calendar.getInstance();
				myYear = c.get(Calendar.YEAR);
				myMonth = c.get(Calendar.MONTH);
				myDay = c.get(Calendar.DAY_OF_MONTH);

				dateDlg2 = new DatePickerDialog(commandeGrilleArticleAdapter.this.context,
						new DatePickerDialog.OnDateSetListener(){

					public void onDateSet(DatePicker view, int year, int month, int day)
					{
						Time time = new Time();
						time.set(day, month, year);
						long dateval = time.toMillis(true);

						final CharSequence strDate = DateFormat.format("dd/MM/yyyy",    dateval);
						commandeGrilleArticleAdapter.this.txtDateLivraisonFin.setText(strDate);
					}

				},myYear,myMonth,myDay);
				dateDlg2.show();
			}});
		
		// Any delivery type other than the society's default hides the end-date widgets; the
		// default leaves them as they are.
		cmbTypeDateLivraison.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() 
		{
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) 
			{
				final int intPosition = (int)arg0.getItemIdAtPosition(position);
				// The spinner's item id is the cursor's _id value, compared with the default type
				// id of the order's society.
				if(intPosition == CDETYPEDATELIVRAISON.getIdentifiantDefaut(cde._entete.ID_SOCIETE))
				{
					
				}
				else
				{
					commandeGrilleArticleAdapter.this.txtDateLivraisonFin.setVisibility(View.GONE);
					commandeGrilleArticleAdapter.this.imgDateLivraisonFin.setVisibility(View.GONE);
					commandeGrilleArticleAdapter.this.lblDateLivraisonFin.setVisibility(View.GONE);
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}


		});
	
	}

	
	/**
	 * Loads the refined delivery dates and the delivery types into the dialog's spinners; both
	 * cursors stay in fields until the dialog is dismissed.
	 */
	private void LoadTypeDelai(int articleId)
	{
		// The article's current delay date in the order is the base for the list of refined dates
		// for the order's season and society.
		long dateDelai = cde.getDateDelai(articleId);
		Cursor cursor = ARTSAISONDELAI.getDateLivraisonAffinee(cde._entete.ID_DOMAINE_SAISON,cde._entete.ID_SOCIETE, dateDelai);
		curLstDateLivraison = cursor;

		// The selected id of this spinner is the _id that getDelaiLigne turns into a date when
		// confirming.
		cmbLstDateLivraison.ChargerListeDeroulante(context, cursor, "DEL_DATE", "_id");
		
		final Cursor cur2 = CDETYPEDATELIVRAISON.getTypeDateLivraison(cde._entete.ID_SOCIETE);
		curTypeDateLivraison = cur2;
		SimpleCursorAdapter ad;
		// SimpleCursorAdapter needs an _id column in the cursor; the label comes from DOM_LIBELLE
		// and the id is also bound to a second text view.
		ad = new SimpleCursorAdapter(context, android.R.layout.simple_spinner_item, cur2,
				new String[] { "DOM_LIBELLE", "_id" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cmbTypeDateLivraison.setAdapter(ad);
		
		
	}	
	
	/**
	 * Builds the comment dialog: view, comment types, then the line's existing comments. The type
	 * spinner's selection handler reads Commentaires, which LoadCommentaire fills.
	 */
	private void ShowCommentaire(int articleId, int ligne, int grille, int nbPieces)
	{
		LoadViewCommentaire();		
		LoadTypeCommentaire();	
		LoadCommentaire(articleId,ligne,grille);

		final Dialog dialog = new Dialog(context);
		
		scjButton btnCommentaireAnnule = (scjButton) layout.findViewById(R.id.btnCommentaireAnnule);
		scjButton btnCommentaireValide = (scjButton) layout.findViewById(R.id.btnCommentaireValide);

		// Closes the comment type cursor whenever a shown dialog is dismissed.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface d)
			{
				curTypeCommentaire.close();
			}
		});
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		dialog.setContentView(layout);
		
		// Applies the translated labels to the comment layout.
		LinearLayout layoutItems = (LinearLayout) layout.findViewById(R.id.commandeentete_commentaire);
		context.setLang(layoutItems);
		
		btnCommentaireValide.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				btnEnregistrer_OnClick(view);
				dialog.dismiss();
			}
		});
		
		btnCommentaireAnnule.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
		
		// Only ordered articles get the dialog; otherwise it is never shown, so its dismiss
		// listener never runs.
		if(String.valueOf(nbPieces)!=null && String.valueOf(nbPieces)!="" && nbPieces>0)
		{
	         dialog.show();

		}else{
			// The cursor is closed here directly because the dialog will not be dismissed.
			curTypeCommentaire.close();
			new AlertDialog.Builder(context)
	    	.setTitle(context.getMsg("msgInformation"))
	    	.setMessage(context.getMsg("msgCommandeModele"))
	    	.setNeutralButton(context.getMsg("msgClose"), null).show();
		}

	}

	/**
	 * Inflates a new comment layout on each call and wires the type spinner to the text field.
	 */
	private void LoadViewCommentaire()
	{

		LayoutInflater inflater = (LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.
				inflate(R.layout.commandeentete_commentaire,	null);

		this.cmbTypeCommentaire				= (scjSpinner) layout.findViewById(R.id.cmbTypeCommentaire);
		this.txtCommentaire					= (scjEditText) layout.findViewById(R.id.txtCommentaire);
		
		// Each selected type clears the text, then fills it with the observation of the line
		// comment of that type.
		cmbTypeCommentaire.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() 
		{
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) 
			{
				final int intPositionId = (int)arg0.getItemIdAtPosition(position);
				
				txtCommentaire.setText("");
				// If several comments share the selected type, the last one in the list wins.
				for(CDE_DETAIL_COMMENTAIRE uneligne : Commentaires) 
				{
					   if(uneligne.ID_DOMAINE_TYPE_COMMENTAIRE == intPositionId)
					   {
						   txtCommentaire.setText(uneligne.DET_OBSERVATION);
					   }
				}
				
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}


		});
	}
	
	/**
	 * Fills the comment type spinner from a cursor kept in curTypeCommentaire for later closing.
	 */
	private void LoadTypeCommentaire()
	{

		// Comment types come from the session's society, not from the order header.
		final Cursor cur2 = CDETYPECOMMENTAIRE.getTypeCommentaire(appSession.getInstance().societe);
		curTypeCommentaire = cur2;
		SimpleCursorAdapter ad;
		ad = new SimpleCursorAdapter(context, android.R.layout.simple_spinner_item, cur2,
				new String[] { "DOM_LIBELLE", "_id" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cmbTypeCommentaire.setAdapter(ad);


	}	
	
	/**
	 * Picks the order line for the article, line and grid; when none matches, the comment fields
	 * keep the values of the previous call.
	 */
	private void LoadCommentaire(int articleId , int ligne , int grille )
	{
		detail = this.cde._details.getCDEDETAIL_ARTICLE(articleId,ligne,grille);
		// Commentaires is a plain list taken from the line's comment list object.
		if(detail != null)
		{
			listeCommentaire = detail._commentaires;
			Commentaires = listeCommentaire.getAllValue();
		}
	}
	
	/**
	 * Stamps a new comment with creation, integration and movement times and marks it "C", then
	 * adds it to the line's comment list; it is persisted by submitChanges.
	 */
	private void createCommentaire(CDEDETAILCOMMENTAIRE uneCommentaire) 
	{		
		Properties properties = appSession.getInstance().properties;
		
		uneCommentaire.DATE_CREATION = scjDate.DateTimeToScj();
		// The site number is the "machine" property parsed as an int; Integer.parseInt throws
		// NumberFormatException if the property is absent or not numeric.
		uneCommentaire.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
		
		uneCommentaire.DATE_INTEGRATION = scjDate.DateTimeToScj();
		uneCommentaire.DATE_MOV = scjDate.DateTimeToScj();
		uneCommentaire.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
		uneCommentaire.CODE_MOV = "C";
		uneCommentaire.etatDroid = "C";
    	// Only the list object receives the new comment; the plain Commentaires list is not
    	// updated here.
    	listeCommentaire.add(uneCommentaire);          

	}
	/**
	 * Refreshes integration and movement stamps of an edited comment; the movement code matches
	 * the kept state.
	 */
	private void updateCommentaire(CDEDETAILCOMMENTAIRE uneCommentaire) 
	{	
		Properties properties = appSession.getInstance().properties;
		String strDroit="";
		// A comment still marked "C" stays "C"; any other state becomes "M".
		if(uneCommentaire.etatDroid.equals("C"))
		{
			strDroit = "C";
			uneCommentaire.etatDroid = "C";
		}else{
			strDroit = "M";
			uneCommentaire.etatDroid = "M";
		}

		uneCommentaire.DATE_INTEGRATION = scjDate.DateTimeToScj();
		uneCommentaire.DATE_MOV = scjDate.DateTimeToScj();
		uneCommentaire.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
		uneCommentaire.CODE_MOV = strDroit;

	}
	
	/**
	 * Shows the article's assortment codes for the order's season in a popup list anchored to the
	 * view.
	 */
	private void afficherAssortiment(View view, int articleId)
	{
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(
				R.layout.popup_services, null);

		scjListView lstServices= (scjListView) viewGroup.findViewById(R.id.lstServices);

		// The cursor is closed when the popup is dismissed.
		final Cursor Services = ARTASSORTIMENT.getAssortiment(cde._entete.ID_DOMAINE_SAISON,articleId,true);

		String[] columns = new String[] { "CODE_ASSORTIMENT" };
		int[] to = new int[] { android.R.id.text1};

		SimpleCursorAdapter adapter = new SimpleCursorAdapter(getContext(),
				android.R.layout.simple_list_item_1, Services, columns, to);
		lstServices.setAdapter(adapter);


		quickaction = new actionBar(getContext());
		quickaction.setView(viewGroup);

		quickaction.setOnDismissListener(new actionBar.OnDismissListener() {

			public void onDismiss() {
				Log.i("Popup", "Close");
				Services.close();

			}
		});
		
		quickaction.show(view);
	}

	/**
	 * Shows the service popup for the article's order line, or a message when the article has no
	 * pieces ordered.
	 */
	private void afficherServices(View view, Integer articleId, Integer ligne , int grille, int nbPieces)
	{
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(
				R.layout.popup_services, null);

		scjListView lstServices= (scjListView) viewGroup.findViewById(R.id.lstServices);
		// Loads the line and its service list into the fields when a line matches.
		detail = this.cde._details.getCDEDETAIL_ARTICLE(articleId,ligne,grille);
		if(detail != null)
		{
			listeService = detail._services;
			
			Services = listeService.getAllValue();
		}
		// This local cursor shadows the field Services, so from here on the name means the service
		// cursor for the order's society, tariff and currency domains.
		final Cursor Services = CDESERVICE.getSERVICE(cde._entete.ID_SOCIETE,cde._entete.ID_DOMAINE_TARIF,cde._entete.ID_DOMAINE_DEVISE);
		
	    // The adapter receives the order line, which is null when the article has no line.
	    servicesDetailAdapter adapter = new servicesDetailAdapter(getContext(), Services,detail);		
		lstServices.setAdapter(adapter);
		

		quickaction = new actionBar(getContext());
		quickaction.setView(viewGroup);

		quickaction.setOnDismissListener(new actionBar.OnDismissListener() {

			public void onDismiss() {
				Log.i("Popup", "Close");
				Services.close();

			}
		});
		// Without pieces the popup is not shown, so its dismiss listener can't close the cursor
		// and it is closed here.
		if(String.valueOf(nbPieces)!=null && String.valueOf(nbPieces)!="" && nbPieces>0)
		{
	       quickaction.show(view);

		}else{
			Services.close();
			
			new AlertDialog.Builder(context)
	    	.setTitle(context.getMsg("msgInformation"))
	    	.setMessage(context.getMsg("Vous devez avoir command\u0439 le modele pour lui affecter des services"))
	    	.setNeutralButton(context.getMsg("msgClose"), null).show();
		}
		
	}


	/**
	 * Saves the comment typed in the dialog; it relies on detail, Commentaires and
	 * listeCommentaire set by LoadCommentaire, and detail must not be null.
	 */
	public void btnEnregistrer_OnClick(View v)
	{
		Boolean found=false;

		// A line id of 0 only logs; the list is still submitted afterwards.
		if(detail.ID_LIGNE == 0)
		{
			Log.i("impossible", "des quantit\u0439s doivent \u043atre saisies");
			Log.i("nouveau", "commentaire");

		}
		else
		{

			Log.i("liste", "commentaire nb:"+Commentaires.size());

			for(CDEDETAILCOMMENTAIRE row : Commentaires)
			{
				// Every comment matching the line's order, line and selected type takes the typed
				// text and is restamped.
				if((row.ID_COMMANDE.equals(detail.ID_COMMANDE)) && (row.ID_LIGNE.equals(detail.ID_LIGNE)) && (row.ID_DOMAINE_TYPE_COMMENTAIRE== cmbTypeCommentaire.getSelectedItemId() ))
				{
					row.DET_OBSERVATION = txtCommentaire.getText().toString();
					found = true;

					updateCommentaire(row);
				}
			}
			
			// No match: a new comment of the selected type is built for the line and stamped as
			// created.
			if(found== false)
			{
				CDEDETAILCOMMENTAIRE newCommentaire = new CDEDETAILCOMMENTAIRE();
				newCommentaire.ID_COMMANDE = detail.ID_COMMANDE;
				
				newCommentaire.ID_LIGNE = detail.ID_LIGNE;
				newCommentaire.DET_OBSERVATION = txtCommentaire.getText().toString();
				// The type id is the _id of the selected spinner row, narrowed to int.
				newCommentaire.ID_DOMAINE_TYPE_COMMENTAIRE = (int) cmbTypeCommentaire.getSelectedItemId();
				
				createCommentaire(newCommentaire);
			}
			}

		// Save the new list into the database 
		listeCommentaire.submitChanges();

	}
	
	/**
	 * ShowDelai calls this after the date lists are loaded; the body performs no work.
	 */
	private void LoadDelai(int articleId)
	{
	}
}
