/*
 * Binds each GrilleArticle of an order to a list row showing its label, code, PCB, a hit rank with
 * an icon, totals, the line's delivery date and one size column of cells for quantity, free
 * quantity, gross and net price, PVC, stock and incoming stock. Tapping the quantity or free cell
 * moves the single focus: it writes the row into the shared FocusGrille, clears Focus on every
 * article, marks the tapped one and redraws. Popup helpers for prices, PVC, incoming stock,
 * packages, delivery delay, comments, assortments and services write their results into the
 * GrilleArticle and into the COMMANDE (setQuantiteSku, setPvcSku, submitChange, submitChanges).
 * The delay and comment dialogs share the layout and detail fields, so each Show method must load
 * its own view before reading them.
 */
package com.galmevik.scjAdapter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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

/**
 * Raw ArrayAdapter over the same list object kept in Article, so Focus values changed by the tap
 * handlers are seen by whoever else holds that list.
 */
public class commandeListArticleAdapter extends ArrayAdapter {
	/**
	 * Used to inflate rows and dialogs, to look up messages through getMsg and to apply setLang to
	 * the comment dialog.
	 */
	scjActivity context;
	
	int layoutResourceId;
	
	/**
	 * Same list as the one given to super; getView reads it by position and the tap handlers reset
	 * Focus on each entry.
	 */
	ArrayList<GrilleArticle> Article = null;
	
	COMMANDE cde;
	
	/**
	 * Receives the row (i) and cell (j) of the last tapped cell; j is always 0 because each row
	 * has a single size cell.
	 */
	FocusGrille Foc;
	
	
	/**
	 * triorder is compared with equals in getView, so it must not be null; cde must already have
	 * its header, since the stock status list is keyed on its company.
	 */
	public commandeListArticleAdapter(scjActivity context, int layoutResourceId, ArrayList<GrilleArticle> article, FocusGrille focusGrille,COMMANDE _cde,String vidtriorder) {
		super(context, layoutResourceId, article);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.Article = article;
		this.Foc = focusGrille;
		this.cde = _cde;
		listSTKSTATUT = new ListOfARTSTKSTATUT(cde._entete.ID_SOCIETE);
		this.triorder=vidtriorder;
		// Cached screen density converts dp sizes to pixels for the cells built in getView; at
		// density 2.0 a 50 dp cell is 100 px wide.
		density=context.getResources().getDisplayMetrics().density;
	}
	
	/******************************************************************/
	/* Variables points de suspension                                 */
	/******************************************************************/
	public Boolean gestion_gratuit; // ajout d'une colonne pour le gratuit 
	/**
	 * These display flags, with gestion_gratuit above, are unboxed in getView, so each must be
	 * assigned before the list is first drawn; a null one throws NullPointerException.
	 */
	public Boolean brut_affichage;// affichage d'une colonne avec le prix brut (AVANT PROMOTION)
	public Boolean tarif_affichage;// affichage d'une colonne avec le prix net (APRES PROMOTION)
	public Boolean stock_affichage;// affichage d'une colonne avec le stock disponible (0 = affichage des couleurs seules)
	/**
	 * Only decides whether the available number is written in the stock cell; the status colour is
	 * applied whenever stock_affichage is on.
	 */
	public Boolean stock_valorise;// affichage d'une colonne avec le stock disponible (0 = affichage des couleurs seules)
	public Boolean taille_affichage;// affichage de la colonne des tailles
	public Boolean pvc_affichage; // affichage d'une colonne avec le prix de vente conseillé
	public Boolean arrivage_affichage; // affichage d'une colonne avec les quantités à venir dans le stock
	
	/**
	 * Reassigned each time getView inflates a new row, so they refer to the table rows of the most
	 * recently inflated list row.
	 */
	TableRow gratuit;
	TableRow rowbrut;
	TableRow tarif;
	TableRow stock;
	TableRow arrivage;
	TableRow rowpvc;
	TableRow lblarrivage;
	TableRow lblbrut;
	TableRow lblpvc;
	TableRow lblstock;
	TableRow lbltarif;
	scjButton btnEnregistrerDelai;
    
	/******************************************************************/
	/* Variables données client                                       */
	/******************************************************************/
	appData data = appSession.getInstance().data;
	
	/**
	 * Vendor order settings from the session: code visibility, line delay mode, crossed-out size
	 * display and PVC line management.
	 */
	private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
	
    private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
    /**
     * intHitDefaut from this section picks the hit rank shown when triorder names no hit order.
     */
    private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();

    /**
     * True highlights the focused quantity cell in blue; false highlights the free quantity cell
     * in orange. Set by the two tap handlers.
     */
    public boolean SaisieQte = true;
	
	ListOfARTSTKSTATUT listSTKSTATUT ;
	
	/**
	 * Sort order name; "HitNational", "HitVendeur" and "HitSecteur" choose which hit rank each row
	 * displays.
	 */
	public String triorder;
	
	private float density;
    
	/**
	 * Uses the holder pattern: a new row gets its cell TextViews built and added once, then stored
	 * as the tag; recycled rows fetch the holder back. Every call then rebinds texts, colours,
	 * visibility and listeners for the article at position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		GrilleArticleActif holder = null;
		
		// Only new rows are built here; anything set in this block, such as hiding the size row,
		// stays with the view when it is recycled.
		if (row == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			LinearLayout llParent = (LinearLayout)row.findViewById(R.id.commandesaisie_listarticle); 
			
			holder = new GrilleArticleActif();
			
			holder.llHIT = (LinearLayout) row.findViewById(R.id.llHIT);
			holder.imgHIT = (ImageView) row.findViewById(R.id.imgHIT);
			holder.hit = (scjTextView) row.findViewById(R.id.txtHIT);
			
			holder.designation = (TextView) row.findViewById(R.id.designationarticle);
			holder.codearticle = (scjTextView) row.findViewById(R.id.codearticle);
			holder.datelivraison = (scjTextView) row.findViewById(R.id.datelivraison);			
			holder.pcb = (TextView) row.findViewById(R.id.pcb);
			
			final TableRow gri = (TableRow) row.findViewById(R.id.taille);
			final TableRow qte = (TableRow) row.findViewById(R.id.qte);
			gratuit = (TableRow) row.findViewById(R.id.gratuit);
			// Applied only at inflation, so a recycled row keeps the size-row visibility it was
			// built with.
			if (!taille_affichage) gri.setVisibility(View.GONE);
			rowbrut = (TableRow) row.findViewById(R.id.rowbrut);
			tarif = (TableRow) row.findViewById(R.id.tarif);
			stock = (TableRow) row.findViewById(R.id.stock);
			arrivage = (TableRow) row.findViewById(R.id.arrivage);
			rowpvc = (TableRow) row.findViewById(R.id.rowpvc);

			holder.sumQte = (scjTextView) row.findViewById(R.id.txtSumQte);
			holder.sumMontant = (scjTextView) row.findViewById(R.id.txtSumMontant);
			
			// One-element arrays: a row shows a single size column, matching the j < 1 loop below.
			holder.gri = new TextView[1];
			holder.qte = new TextView[1];
			holder.gratuit =new TextView[1];
			holder.brut = new TextView[1];
			holder.trf = new TextView[1];
			holder.pvc = new TextView[1];
			holder.sto= new TextView[1];
			holder.arr = new TextView[1];
			
			holder.gri[0] = new TextView(context);
			holder.gri[0].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			// Width truncates and height rounds: at density 1.33, 50 dp gives 66 px wide and
			// 40*1.33+0.5 = 53.7 gives 53 px high.
			holder.gri[0].setWidth((int)(50*density));
			holder.gri[0].setHeight((int)(40 * density + 0.5f));			
			holder.gri[0].setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			holder.gri[0].setTextColor(Color.parseColor("#000000"));
			holder.gri[0].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			gri.addView(holder.gri[0]);
			
			holder.qte[0] = new TextView(context);
			holder.qte[0].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			holder.qte[0].setWidth((int)(40*density));
			holder.qte[0].setHeight((int)(40 * density + 0.5f));			
			holder.qte[0].setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			holder.qte[0].setTextColor(Color.parseColor("#000000"));
			// Made clickable so the focus listener set on each bind receives taps.
			holder.qte[0].setClickable(true);
			qte.addView(holder.qte[0]);
			
			holder.gratuit[0] = new TextView(context);
			holder.gratuit[0].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			holder.gratuit[0].setWidth((int)(38*density));
			holder.gratuit[0].setHeight((int)(40 * density + 0.5f));			
			holder.gratuit[0].setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			holder.gratuit[0].setTextColor(Color.parseColor("#000000"));
			holder.gratuit[0].setClickable(true);
			gratuit.addView(holder.gratuit[0]);
			
			holder.brut[0] = new TextView(context);
			holder.brut[0].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			holder.brut[0].setWidth((int)(40*density));
			holder.brut[0].setHeight((int)(40 * density + 0.5f));			
			holder.brut[0].setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			holder.brut[0].setTextColor(Color.parseColor("#000000"));
			rowbrut.addView(holder.brut[0]);
			
			holder.trf[0] = new TextView(context);
			holder.trf[0].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			holder.trf[0].setWidth((int)(40*density));
			holder.trf[0].setHeight((int)(40 * density + 0.5f));			
			holder.trf[0].setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			holder.trf[0].setTextColor(Color.parseColor("#000000"));
			tarif.addView(holder.trf[0]);
			
			holder.pvc[0] = new TextView(context);
			holder.pvc[0].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			holder.pvc[0].setWidth((int)(40*density));
			holder.pvc[0].setHeight((int)(40 * density + 0.5f));			
			holder.pvc[0].setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			holder.pvc[0].setTextColor(Color.parseColor("#000000"));			
			rowpvc.addView(holder.pvc[0]);
			
			holder.sto[0] = new TextView(context);
			holder.sto[0].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			holder.sto[0].setWidth((int)(38*density));
			holder.sto[0].setHeight((int)(40 * density + 0.5f));			
			holder.sto[0].setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			holder.sto[0].setTextColor(Color.parseColor("#000000"));
			stock.addView(holder.sto[0]);
			
			holder.arr[0] = new TextView(context);
			holder.arr[0].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			holder.arr[0].setWidth((int)(40*density));
			holder.arr[0].setHeight((int)(40 * density + 0.5f));			
			holder.arr[0].setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			holder.arr[0].setTextColor(Color.parseColor("#000000"));
			arrivage.addView(holder.arr[0]);
						
			// Stored on the row so the else branch can fetch the same holder when the view is
			// recycled.
			row.setTag(holder);
		} else {
			holder = (GrilleArticleActif)row.getTag();
		}
		
	    Log.i("ARTICLE","POSITION:" + position);
	    
		GrilleArticle article = Article.get(position); 
		// Index of the focused size cell in this article, or -1 after another row was tapped;
		// compared with j to place the highlight.
		int positionfocus = article.Focus;

		holder.designation.setText(article.LibelleModele);
		holder.pcb.setText(String.valueOf(article.PCB));
		holder.codearticle.setText(article.Code);
		
		// INVISIBLE rather than GONE keeps the code's space in the row layout.
		if (paramCommande.isMatriceAffichageCodeArticle)
			holder.codearticle.setVisibility(View.VISIBLE);
		else
			holder.codearticle.setVisibility(View.INVISIBLE);

			
		String imageText="";
		int resImage=0;
		
		// Explicit hit orders win; otherwise intHitDefaut 0, 1 and 2 pick national, sector and
		// vendor rank. Example: triorder "Prix" with intHitDefaut 1 shows HitSecteur with the
		// business32 icon.
		if (triorder.equals("HitNational"))
		{
			imageText = String.valueOf(article.HitNational);
			holder.llHIT.setVisibility(View.VISIBLE);
			resImage = R.drawable.flag32;
		}
		else if (triorder.equals("HitVendeur"))
		{
			imageText = String.valueOf(article.HitVendeur);
			holder.llHIT.setVisibility(View.VISIBLE);
			resImage = R.drawable.business32;
		}
		else  if (triorder.equals("HitSecteur"))
		{
			imageText = String.valueOf(article.HitSecteur);
			holder.llHIT.setVisibility(View.VISIBLE);
			resImage = R.drawable.business32;
		}
		else
		{
			if (sectionConfigCatalogue.intHitDefaut==0)
			{
				imageText = String.valueOf(article.HitNational);
				holder.llHIT.setVisibility(View.VISIBLE);
				resImage = R.drawable.flag32;
			}
			else if (sectionConfigCatalogue.intHitDefaut==1)
			{
				imageText = String.valueOf(article.HitSecteur);
				holder.llHIT.setVisibility(View.VISIBLE);
				resImage = R.drawable.business32;
			}
			else if (sectionConfigCatalogue.intHitDefaut==2)
			{
				imageText = String.valueOf(article.HitVendeur);
				holder.llHIT.setVisibility(View.VISIBLE);
				resImage = R.drawable.business32;
			}
			else
			{
				// No rank: the hit area is hidden, and flag32 is still set so setImageResource
				// gets a valid resource.
				imageText="";
				holder.llHIT.setVisibility(View.GONE);
				resImage = R.drawable.flag32;
			}
		}
		holder.imgHIT.setImageResource(resImage);
		holder.hit.setText(imageText);
			// Uses the "##,###.##" pattern with default-locale symbols: 1234.5 pieces show as
			// 1,234.5 in an English locale.
			holder.sumQte.setText(format.format(article.nbpiece));
			holder.sumMontant.setText(scjNum.FormatDecimalDb(article.montant));

			// Modes 1, 2 and 3 all display the stored date string; they differ only in which
			// controls LoadViewDelai shows in the delay dialog.
			if(paramCommande.isDelaiLigneGestion){
				
				switch(paramCommande.intDelaiLigneMode){
				
				case 1:
					holder.datelivraison.setText(article.DET_DATE_DELAI);
				break;
				
				case 2:
					
					holder.datelivraison.setText(article.DET_DATE_DELAI);
					
				break;			

				case 3:
					
					holder.datelivraison.setText(article.DET_DATE_DELAI);
					
				break;
					
				}	
				
			}

		for (int j=0;j<1; j++){
			// A recycled row may carry hidden cells over from a previous size: every cell
			// starts visible.
			holder.gri[j].setVisibility(View.VISIBLE);
			holder.qte[j].setVisibility(View.VISIBLE);
			holder.gratuit[j].setVisibility(View.VISIBLE);
			holder.brut[j].setVisibility(View.VISIBLE);
			holder.trf[j].setVisibility(View.VISIBLE);
			holder.pvc[j].setVisibility(View.VISIBLE);
			holder.sto[j].setVisibility(View.VISIBLE);
			holder.arr[j].setVisibility(View.VISIBLE);
			// A size with TailleAutorise 0 is not orderable: quantity is disabled. If it has a
			// label, every cell turns grey and the column is hidden unless crossed-out sizes are
			// configured or a quantity was already entered; without a label the cells go
			// transparent.
			if (article.TailleAutorise[0] == 0){
				holder.qte[j].setEnabled(false);
				holder.qte[j].setBackgroundColor(Color.parseColor("#FFFFFF"));
				if (article.Taille[0]!= null) {
					holder.gri[j].setBackgroundColor(Color.parseColor("#D0D0D0"));
					holder.qte[j].setBackgroundColor(Color.parseColor("#D0D0D0"));
					holder.gratuit[j].setBackgroundColor(Color.parseColor("#D0D0D0"));
					holder.brut[j].setBackgroundColor(Color.parseColor("#D0D0D0"));
					holder.trf[j].setBackgroundColor(Color.parseColor("#D0D0D0"));
					holder.pvc[j].setBackgroundColor(Color.parseColor("#D0D0D0"));
					holder.sto[j].setBackgroundColor(Color.parseColor("#D0D0D0"));
					holder.arr[j].setBackgroundColor(Color.parseColor("#D0D0D0"));
					// Both empty branches keep the grey column visible: one when crossed-out sizes
					// are displayed, the other when a quantity exists.
					if (paramCommande.isAffichageTailleBarree){
					}else if((article.Quantite[0] != null)&&(!article.Quantite[0].equals(""))){
						
					}else{	
						// retrait des tailles barrées
						holder.gri[j].setVisibility(View.GONE);
						holder.qte[j].setVisibility(View.GONE);
						holder.gratuit[j].setVisibility(View.GONE);
						holder.brut[j].setVisibility(View.GONE);
						holder.trf[j].setVisibility(View.GONE);
						holder.pvc[j].setVisibility(View.GONE);
						holder.sto[j].setVisibility(View.GONE);
						holder.arr[j].setVisibility(View.GONE);
					}
				}else {
					holder.gri[j].setBackgroundColor(Color.TRANSPARENT);
					holder.gratuit[j].setBackgroundColor(Color.TRANSPARENT);
					holder.brut[j].setBackgroundColor(Color.TRANSPARENT);
					holder.trf[j].setBackgroundColor(Color.TRANSPARENT);
					holder.pvc[j].setBackgroundColor(Color.TRANSPARENT);
					holder.sto[j].setBackgroundColor(Color.TRANSPARENT);
					holder.arr[j].setBackgroundColor(Color.TRANSPARENT);
				}
			}else{
				// Resets every state a recycled row may carry over from a size that was not
				// allowed: enabled flag and background.
				holder.gri[j].setEnabled(true);
				holder.gri[j].setBackgroundColor(Color.parseColor("#FFFFFF"));

				holder.qte[j].setEnabled(true);
				holder.qte[j].setBackgroundColor(Color.parseColor("#FFFFFF"));

				holder.gratuit[j].setEnabled(true);
				holder.gratuit[j].setBackgroundColor(Color.parseColor("#FFFFFF"));
					
				holder.brut[j].setEnabled(true);
				holder.brut[j].setBackgroundColor(Color.parseColor("#FFFFFF"));
					
				holder.trf[j].setEnabled(true);
				holder.trf[j].setBackgroundColor(Color.parseColor("#FFFFFF"));
					
				holder.pvc[j].setEnabled(true);
				holder.pvc[j].setBackgroundColor(Color.parseColor("#FFFFFF"));
					
				holder.sto[j].setEnabled(true);
				holder.sto[j].setBackgroundColor(Color.parseColor("#FFFFFF"));
					
				holder.arr[j].setEnabled(true);
				holder.arr[j].setBackgroundColor(Color.parseColor("#FFFFFF"));
					
			}
			
			Log.i("FOCUS","VALEUR:" + positionfocus + "/" + j);
			// Comes after the background resets above so the focus colour overrides them.
			if (positionfocus == j) {
				if(SaisieQte) holder.qte[j].setBackgroundColor(Color.parseColor("#67CAE5"));
				else holder.gratuit[j].setBackgroundColor(Color.parseColor("#fb9d23"));
			}
			// Listener is recreated on every bind to capture this position; clearing Focus on all
			// articles first leaves only one highlighted cell after notifyDataSetChanged redraws.
			holder.qte[j].setOnClickListener(new OnClickListener()
			{
				public void onClick(View view)
				{
					Foc.i=position;
					Foc.j=0;
					for (int i =0 ;i<Article.size();i++)
					{
						Article.get(i).Focus=-1;
					}
					Article.get(position).Focus=0; //selectionner la taille de zero

					SaisieQte = true;  // saisie a lieu sur la qte classique

					notifyDataSetChanged();
				}	
			});

			// Same focus move as the quantity cell, but SaisieQte false routes entry to the free
			// quantity and gives the orange highlight.
			holder.gratuit[j].setOnClickListener(new OnClickListener()
			{																									
				public void onClick(View view)
				{
					Foc.i=position;
					Foc.j=0;
					for (int i =0 ;i<Article.size();i++)
					{
						Article.get(i).Focus=-1;
					}
					Article.get(position).Focus=0; //selectionner la taille de zero

					SaisieQte = false;  // saisie a lieu sur la qte gratuit
					notifyDataSetChanged();
				}
			});
			
			// Size label must be set before the star check, which reads it back with getText.
			holder.gri[j].setText(article.Taille[j]);
			holder.qte[j].setText(article.Quantite[j]);
			holder.gratuit[j].setText(article.QuantiteGratuit[j]);
			
			// The free text is already written above; when free quantities are off, the free table
			// row is hidden instead.
			if (gestion_gratuit)
			{
				holder.gratuit[j].setText(article.QuantiteGratuit[j]);
			}
			else
			{
				gratuit.setVisibility(View.GONE);
			}
			
			if (tarif_affichage)
			{
				holder.trf[j].setText(article.TarifNet[j]);
			}
			else
			{
				tarif.setVisibility(View.GONE);
			}
			
			// Marks a promoted size: for an allowed size with both prices present and different
			// strings, a yellow superscript asterisk is appended. Example: gross "12,00" and net
			// "10,80" turn label "M" into "M*". Prices are compared as text, not as numbers.
			if (article.TailleAutorise[j] > 0){
				if (article.TarifBrut[j] != null){
					if(article.TarifNet[j] != null){
						if (!article.TarifBrut[j].equals(article.TarifNet[j])){
							String tailleStar = holder.gri[j].getText()+" <SUP><font color=#ffcc00>*</font></SUP>";
							holder.gri[j].setText(Html.fromHtml(tailleStar));	
						}	
					}	
				}
			}
			
			if (brut_affichage)
				holder.brut[j].setText(article.TarifBrut[j]);
			else
				rowbrut.setVisibility(View.GONE);
			
			// Available = stock minus outstanding quantity, e.g. "20" and "5" give "15"; both must
			// be integer text or parseInt throws NumberFormatException.
			if (stock_affichage)
			{
				String dispo = "";
				if (article.Stock[j] != null && article.Reliquat[j] != null){
					dispo = String.valueOf(Integer.parseInt(article.Stock[j]) - Integer.parseInt(article.Reliquat[j]));
				}
				// stock_valorise = 1 : quantité dispo est affichée
				if (stock_valorise) holder.sto[j].setText(dispo);
				
				if (article.TailleAutorise[j] > 0)
				{
					if (article.Stock[j] != null && article.Reliquat[j] != null && article.Arrivage[j] != null)
					{	
						// Colour is chosen from stock, outstanding and incoming quantities; "#90"
						// prefixes an alpha byte, so the returned value must be six hex digits for
						// parseColor to accept it.
						String couleur = listSTKSTATUT.getCouleur(Integer.parseInt(article.Stock[j]), Integer.parseInt(article.Reliquat[j]), Integer.parseInt(article.Arrivage[j]));
						
						Log.i("STOCK", "COULEUR:" + couleur);
						
						holder.sto[j].setBackgroundColor(Color.parseColor("#90" + couleur));
					}
				}
			}
			else
			{
				stock.setVisibility(View.GONE);
			}
			
			// When PVC line management is off, the PVC row is neither filled nor hidden here.
			if (paramCommande.isPvcGestionLigne)
			{
				if (pvc_affichage)
					holder.pvc[j].setText(article.Pvc[j]);
				else
					rowpvc.setVisibility(View.GONE);
			}
			
			// Unlike the other optional rows, this one is set back to VISIBLE on every bind.
			if (arrivage_affichage)
			{
				arrivage.setVisibility(View.VISIBLE);
				holder.arr[j].setText(article.Arrivage[j]);
			}
			else
			{
				arrivage.setVisibility(View.GONE);
			}
			
		}
		
		Log.i("POSITION", ":" + position);
		// Alternates backgrounds by list index: even rows white, odd rows a translucent tint from
		// the ARGB value.
		if(Article.indexOf(article) % 2 == 0){
		row.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		else{
		row.setBackgroundColor(Color.parseColor("#2001376D"));
		}
		return row;
	}
	
	/******************************************************************/
	/* DEBUT TARIFS                                                   */
	/******************************************************************/
	
	private void afficherTarif(View view, final GrilleArticle article)
	{
		// Opens the price popup; on validation a package article applies only popup entry 1 and
		// then derives per-piece net prices for its other sizes, while other articles apply each
		// checked entry. Ends with a redraw.
		final CommandePopupTarif tarif = new CommandePopupTarif(context, view, cde._entete.ID_SOCIETE, article);
		
		tarif.setOnTarifEvtListener(new CommandePopupTarif.OnTarifEvtListener()
		{ 
			 public void onTarifEvt(Boolean valid, TextView[] arrTarif, TextView[] arrRemise, CheckBox[] arrCheckTarif)
			 {
			 	if (valid == true)
			 	{
			 		if (article.isColis)
	 			 	{
	 			 		// Package articles: only entry 1, which maps to size index 0, is read from
	 			 		// the popup.
	 			 		if (arrTarif[1] != null && arrTarif[1].getText().length() > 0 && arrCheckTarif[1] != null  && arrCheckTarif[1].isChecked())
	 			 		{
		 			 		String sPrix = arrTarif[1].getText().toString();
		 			 		String sRemise = "0";
		 			 		
		 			 		// Discount defaults to "0" when its field is empty; otherwise it is
		 			 		// normalised through FormatDecimal and turned back into text.
		 			 		if (arrTarif[1] != null && arrRemise[1].getText().length() > 0)
		 			 		{
		 			 			sRemise = String.valueOf(scjNum.FormatDecimal(arrRemise[1].getText().toString(), false));
		 			 		}
		 			 		
		 			 		regularisationSKU(article, 1, sPrix, sRemise);
		 			 		
		 			 		ARTARTICLE infoArticle = new ARTARTICLE(article._id);
		 			 		
		 			 		Integer nbpiece = infoArticle.ART_NB_PIECES;
		 			 		float prixColis = 0;
		 			 		float prixPiece = 0;
	 			 			
		 			 		// Every labelled size after index 0 gets the package net price split
		 			 		// per piece: 24.00 with ART_NB_PIECES 12 gives 2.00. Float division,
		 			 		// so 0 pieces yields Infinity.
		 			 		for (int j = 0; j < article.IDTaille.length; j++)
			 			 	{
			 			 		if (article.isColis && j != 0 && article.Taille[j] != null && article.Taille[j].length() > 0)
			 			 		{
			 			 			prixColis = scjNum.FormatDecimal(article.TarifNet[0]);
			 			 			
			 			 			prixPiece = prixColis / nbpiece;
			 			 			
			 			 			article.TarifNet[j] = scjNum.FormatDecimalDb(prixPiece);
			 			 		}
			 			 	}
	 			 		}
	 			 	}
	 			 	else
	 			 	{
	 			 		// regularisationSKU reads index j-1, so checked popup entries must start
	 			 		// at index 1; entry j updates size j-1.
	 			 		for (int j = 0; j < arrTarif.length; j++)
		 			 	{
		 			 		if (arrTarif[j] != null && arrTarif[j].getText().length() > 0 && arrCheckTarif[j] != null && arrCheckTarif[j].isChecked())
		 			 		{
		 			 			String sPrix = arrTarif[j].getText().toString();
		 			 			String sRemise = "0";
		 			 			
		 			 			if (arrTarif[j] != null && arrRemise[j].getText().length() > 0)
		 			 			{
		 			 				sRemise = String.valueOf(scjNum.FormatDecimal(arrRemise[j].getText().toString(), false));
		 			 			}
		 			 			
		 			 			regularisationSKU(article, j, sPrix, sRemise);
		 			 		}
		 			 	}
	 			 	}
			 	
			 		notifyDataSetChanged();
			 	}
			 }
			});
	}
	
	/**
	 * Opens the PVC popup; on validation a package article applies entry 1 and copies the
	 * resulting PVC unchanged to its other labelled sizes, while other articles apply each checked
	 * entry. Ends with a redraw.
	 */
	private void afficherTarifPvc(View view, final GrilleArticle article)
	{
		final CommandePopupTarifPvc tarifPvc = new CommandePopupTarifPvc(context, view, cde._entete.ID_SOCIETE, article);
		
		tarifPvc.setOnTarifPvcEvtListener(new CommandePopupTarifPvc.OnTarifPvcEvtListener()
		{ 
		 	 public void onTarifPvcEvt(Boolean valid, TextView[] arrTarif, TextView[] arrRemise, CheckBox[] arrCheckTarif)
		 	 {
		 		if (valid == true)
		 		{
		 			if(article.isColis)
		 			{
		 				// Unlike net prices, the package PVC is not divided by the number of
		 				// pieces; each size gets the same value.
		 				if (arrTarif[1] != null && arrTarif[1].getText().length() > 0 && arrCheckTarif[1] != null && arrCheckTarif[1].isChecked())
			 			{
		 					String sPvc = arrTarif[1].getText().toString();
		 			 		String sCoefPvc = "0";
		 			 		
		 			 		if (arrTarif[1] != null && arrRemise[1].getText().length() > 0)
		 			 		{
		 			 			sCoefPvc = String.valueOf(scjNum.FormatDecimal(arrRemise[1].getText().toString(), false));
		 			 		}
		 			 		
		 			 		modifierPvc(article, 1, sPvc, sCoefPvc);
		 			 		
		 			 		for (int j = 0; j < article.IDTaille.length; j++)
		 			 		{
		 			 			if(article.isColis && j != 0 && article.Taille[j] != null && article.Taille[j].length() > 0)
		 			 			{
		 			 				article.Pvc[j] = article.Pvc[0];
		 			 			}
		 			 		}
			 			}
		 			}	
		 			else
		 			{
		 				for (int j = 0; j < arrTarif.length; j++)
			 			{
			 				if (arrTarif[j] != null && arrTarif[j].getText().length() > 0 && arrCheckTarif[j] != null && arrCheckTarif[j].isChecked())
			 				{
			 					String sPvc = arrTarif[j].getText().toString();
			 			 		String sCoefPvc = "0";
			 			 		
			 			 		if (arrTarif[j] != null && arrRemise[j].getText().length() > 0)
			 			 		{
			 			 			sCoefPvc = String.valueOf(scjNum.FormatDecimal(arrRemise[j].getText().toString(), false));
			 			 		}
			 			 		
			 			 		modifierPvc(article, j, sPvc, sCoefPvc);
			 			 	}
			 			}	
		 			}
		 			
		 			notifyDataSetChanged();
		 		}
		 	 }
		});
	}
	
	/**
	 * Shows incoming stock for the component using the order header's season and depot domains.
	 */
	private void afficherArrivage(Integer IDComposante, Integer ID)
	{
		new CommandePopupArrivage(context, IDComposante, ID, cde._entete.ID_DOMAINE_SAISON, cde._entete.ID_DOMAINE_DEPOT).showArrivage();
	}
	
	/**
	 * j is 1-based: entry j updates size j-1, and only when that size has a quantity. The article
	 * keeps the coefficient text as given, while the order receives "null" replaced by "0".
	 */
	private void modifierPvc(GrilleArticle article, Integer j, String prix, String coef)
	{
		if (article.Quantite[j-1] != null)
		{
			article.Pvc[j-1] = prix;
			article.CoefPvc[j-1] = coef;
			
			if (coef.equals("null"))
				coef="0";
			
			cde.setPvcSku(article._id, article.Ligne, article.IDTaille[j-1],scjNum.Format( prix),scjNum.Format(coef));
		}
	}
	
	/**
	 * Replaces the net price of size j-1 and keeps the row totals consistent: the old line value
	 * is removed and the new one added. Example: quantity 3, net 10 changed to 8 lowers montant by
	 * 30 then raises it by 24, a net change of -6.
	 */
	private void regularisationSKU(GrilleArticle article, Integer j, String prix, String remise)
	{
		if (article.Quantite[j-1] != null)
		{
			// nbpiece is reduced then restored by the same quantity, so it ends unchanged; only
			// montant moves.
			article.nbpiece -= Integer.valueOf(article.Quantite[j-1]);
			article.montant -= Integer.valueOf(article.Quantite[j-1]) * scjNum.FormatDecimal(article.TarifNet[j-1]);
			article.nbpiece += Integer.valueOf(article.Quantite[j-1]);
			article.montant += Integer.valueOf(article.Quantite[j-1]) * scjNum.FormatDecimal(prix);
			
			article.TarifNet[j-1] = prix;
			article.TauxRemise[j-1] = remise;
			
			// Missing gross or negotiated prices are sent to the order as 0.
			float mbrut = article.TarifBrut[j-1] == null ? 0 : scjNum.FormatDecimal(article.TarifBrut[j-1]);
			float mnegocie = article.PrixNegocie[j-1] == null ? 0 : Float.parseFloat(article.PrixNegocie[j-1]);
			
			// Normalised only for the call below; TauxRemise already stored the original text.
			if (remise.equals("null")) 
				remise = "0";
			
			float coef_pvc = article.CoefPvc[j-1] == null ? 0 : scjNum.FormatDecimal(article.CoefPvc[j-1]);
			float pvc = article.Pvc[j-1] == null ? 0 : scjNum.FormatDecimal(article.Pvc[j-1]);
			
			// Writes the size line into the order: quantity parsed as long, then net, gross,
			// negotiated price, discount rate, PVC coefficient and PVC.
			cde.setQuantiteSku(article._id, article.Ligne, article.Grille,article.IDTaille[j-1], Long.parseLong(article.Quantite[j-1]), 
					scjNum.Format(prix).floatValue(), //prix net
					mbrut, //prix brut
					mnegocie, // prix negocié
					null,
					scjNum.Format(remise).floatValue(), //taux remise
					coef_pvc, // coefpvc
					pvc);// prix vente consommateur
		}

	}

	/**
	 * Callback carrying a checked state and a row position; setOnChkSelectListener stores it in
	 * listenerChkSelect.
	 */
	public interface OnChkSelectListener {
		public void onChkSelect(Boolean Checked, int position);
	}
	
	private DecimalFormat format = new DecimalFormat("##,###.##");
	
	public void setOnChkSelectListener(OnChkSelectListener listener){
		listenerChkSelect = listener;
	}
	
	/**
	 * Holder kept as the row tag so recycled rows skip findViewById; getView fills the hit views,
	 * labels, code, date, totals and the one-element cell arrays.
	 */
	static class GrilleArticleActif {
		LinearLayout llMarquee;
		TextView position;
		TextView designation;
		TextView reference;
		TextView coloris;
		Button qte1;
		TextView trf1;
		TextView pvc1;
		TextView sto1;
		scjButton pu;
		TextView brut1;
		TextView gri1;
		ImageView  colis;
		ImageView vignette;
		ImageView cadenas;
		scjButton service;
		scjButton delai;
		scjCheckBox chkSelect;
		scjButton commentaire;
		HorizontalScrollView scrollGrille;
		TableRow grille;
		TableRow stock;
		TableRow arrivage;
		TableRow tarif;
		TableRow rowbrut;
		TableRow rowpvc;
		LinearLayout barrebouton;
		LinearLayout coltaille;
		scjTextView variante;
		TextView[] gri;
		TextView[] qte;
		TextView[] gratuit;
		TextView[] trf;
		TextView[] brut;
		TextView[] sto;
		TextView[] pvc;
		TextView[] arr;
		scjTextView codearticle;
		TextView pcb;
		scjTextView datelivraison;
		scjButton btnPVC;
		scjButton btnASS;
		scjButton btnSelect;
		TextView txtNbPiecesColis;
		LinearLayout llHIT;
		ImageView imgHIT;
		scjTextView hit;
		scjTextView sumQte;
		scjTextView sumMontant;
		
	}
	
	/******************************************************************/
	/* FIN TARIFS                                                     */
	/******************************************************************/
	
	/******************************************************************/
	/* DEBUT GESTION DES COLIS                                        */
	/******************************************************************/
	
	private void ShowColis(int idcommande, int ligne, int article) {

		// Builds the package popup for one order line with the header's company and both tariff
		// domains.
		new CommandePopupColis(context, cde._entete.ID_SOCIETE, idcommande, ligne, article, cde._entete.ID_DOMAINE_TARIF, cde._entete.ID_DOMAINE_TARIF_PVC);

	}
	
	/******************************************************************/
	/* FIN GESTION DES COLIS                                          */
	/******************************************************************/
	
	/******************************************************************/
	/* DEBUT GESTION DES DELAIS                                          */
	/******************************************************************/

	
	
	private void ShowDelai(final GrilleArticle article){
		
		// Order matters: LoadViewDelai inflates the shared layout and assigns the spinner fields
		// that LoadTypeDelai then fills.
		LoadViewDelai();
		LoadTypeDelai(article._id);
		LoadDelai(article._id);
		
		final int ligne = article.Ligne;
		
		final Dialog dialog = new Dialog(context);
		
		scjButton btnClose = (scjButton)layout.findViewById(R.id.btnCloseDelaiLigne);
		scjButton btnCheck = (scjButton)layout.findViewById(R.id.btnCheckDelaiLigne);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(layout);
		
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		btnCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				// The list spinner's item id is the cursor _id; it is mapped to a date string and
				// parsed as a long below.
				String dateDelai = ARTSAISONDELAI.getDelaiLigne((int)cmbLstDateLivraison.getSelectedItemId());
				CDEDETAIL ligneArticle = cde._details.getCDEDETAIL(ligne);
				
				// The earliest allowed delay is the later of the season minimum and the header
				// start. Example: season 150, header 120 gives 150; a chosen 140 is ignored, 160
				// is saved.
				Long delaiSaison = ARTARTICLESAISON.getDelaiMin(ligneArticle.ID_DOMAINE_SAISON, cde._entete.ID_SOCIETE, ligneArticle.ID_ARTICLE);
				Long delaiEntete = cde._entete.CDE_DATE_LIVRAISON_DEBUT;
		
				// le délai retenu est le plus tardif entre la saison et l'entête
				if (delaiSaison > delaiEntete){
					delaiEntete = delaiSaison;
				}
				
				// An accepted date marks the detail line modified ("M") and saves it, then the
				// display string is refreshed; if formatting throws, the previous string is kept.
				if (delaiEntete <= Long.parseLong(dateDelai)){
					ligneArticle.DET_DATE_DELAI = Long.parseLong(dateDelai);
					ligneArticle.CODE_MOV = "M";
					ligneArticle.etatDroid = "M";
					ligneArticle.submitChange();
					
					String dateLigne = article.DET_DATE_DELAI;
					
					try {
						dateLigne = scjDate.Format(context, ligneArticle.DET_DATE_DELAI);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					article.DET_DATE_DELAI = dateLigne;
				}
				
				
				// The list is redrawn and the dialog closed whether or not the date was accepted.
				notifyDataSetChanged();
				
				dialog.dismiss();
				
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Shared by the delay and comment dialogs; whichever LoadView method ran last owns it.
	 */
	View layout;
	scjSpinner cmbLstDateLivraison;
	scjSpinner cmbTypeDateLivraison;
	scjTextView lblDateLivraisonDebut;
	scjEditText txtDateLivraisonDebut;
	scjImageView imgDateLivraisonDebut;
	scjTextView lblDateLivraisonFin;
	scjEditText txtDateLivraisonFin;
	scjImageView imgDateLivraisonFin;
		
	/**
	 * Mode 2 shows the type spinner and the start and end pickers and hides the date list; mode 3
	 * shows only the list; other modes keep the visibility defined in the layout.
	 */
	private void LoadViewDelai() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.commandesaisie_delai, null);

		cmbTypeDateLivraison = (scjSpinner)layout.findViewById(R.id.cmbTypeDateLivraison);
		lblDateLivraisonDebut = (scjTextView)layout.findViewById(R.id.lblDateLivraisonDebut);
		txtDateLivraisonDebut = (scjEditText)layout.findViewById(R.id.txtDateLivraisonDebut);
		imgDateLivraisonDebut = (scjImageView)layout.findViewById(R.id.imgDateLivraisonDebut);
		lblDateLivraisonFin = (scjTextView)layout.findViewById(R.id.lblDateLivraisonFin);
		txtDateLivraisonFin = (scjEditText)layout.findViewById(R.id.txtDateLivraisonFin);
		imgDateLivraisonFin = (scjImageView)layout.findViewById(R.id.imgDateLivraisonFin);
		
		cmbLstDateLivraison = (scjSpinner)layout.findViewById(R.id.cmbLstDateLivraison);
		
		
		if (paramCommande.isDelaiLigneGestion)
		{
			switch (paramCommande.intDelaiLigneMode)
			{
				case 2:
				
					cmbTypeDateLivraison.setVisibility(View.VISIBLE);
					lblDateLivraisonDebut.setVisibility(View.VISIBLE);
					txtDateLivraisonDebut.setVisibility(View.VISIBLE);
					imgDateLivraisonDebut.setVisibility(View.VISIBLE);
					lblDateLivraisonFin.setVisibility(View.VISIBLE);
					txtDateLivraisonFin.setVisibility(View.VISIBLE);
					imgDateLivraisonFin.setVisibility(View.VISIBLE);
					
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
			}
		}
		

		// Date livr. début
		imgDateLivraisonDebut.setOnClickListener(new OnClickListener() 
		{    
            public void onClick(View v) {
                // Pickers open on today's date; myYear, myMonth and myDay are overwritten on each
                // tap.
                final Calendar c = Calendar.getInstance();
                
                
                myYear = c.get(Calendar.YEAR);
                myMonth = c.get(Calendar.MONTH);
                myDay = c.get(Calendar.DAY_OF_MONTH);
                
                dateDlg = new DatePickerDialog(context, new OnDateSetListener() {
					public void onDateSet(DatePicker datePicker, int year,int month, int day) {

						// DatePicker months are 0-based like Time's, so they pass straight
						// through; the chosen day is written as dd/MM/yyyy.
						Time time = new Time();
						time.set(day, month, year);
						CharSequence date = DateFormat.format("dd/MM/yyyy", time.toMillis(true));
						txtDateLivraisonDebut.setText(date);
					}
				},
                myYear, myMonth, myDay);

                dateDlg.show();
            }   
		});
		
		// Date livr. fin
		imgDateLivraisonFin.setOnClickListener(new OnClickListener() 
		{    
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                
                
                myYear = c.get(Calendar.YEAR);
                myMonth = c.get(Calendar.MONTH);
                myDay = c.get(Calendar.DAY_OF_MONTH);
                
                dateDlg2 = new DatePickerDialog(context, new OnDateSetListener() {
					public void onDateSet(DatePicker datePicker, int year,int month, int day) {

						Time time = new Time();
						time.set(day, month, year);
						CharSequence date = DateFormat.format("dd/MM/yyyy", time.toMillis(true));
						txtDateLivraisonFin.setText(date);
					}
				},
                myYear, myMonth, myDay);

                dateDlg2.show();
            }   
		});
		
		cmbTypeDateLivraison.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// End-date controls appear only when the chosen type id equals the company's
				// default type id.
				if ((int)parent.getItemIdAtPosition(position) != CDETYPEDATELIVRAISON.getIdentifiantDefaut(cde._entete.ID_SOCIETE)){
					txtDateLivraisonFin.setVisibility(View.GONE);
					imgDateLivraisonFin.setVisibility(View.GONE);
					lblDateLivraisonFin.setVisibility(View.GONE);
				} else {
					lblDateLivraisonFin.setVisibility(View.VISIBLE);
					txtDateLivraisonFin.setVisibility(View.VISIBLE);
					imgDateLivraisonFin.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			
			
		});
		
	}
	private OnChkSelectListener listenerChkSelect;
	private int myYear;
	private int myMonth;
	private int myDay;
	private DatePickerDialog dateDlg;
	private DatePickerDialog dateDlg2;
	static final int ID_DATELIVRAISONDEBUT = 0;
	static final int ID_DATELIVRAISONFIN = 1;
	 
	/**
	 * Fills the date list with the season's delivery dates relative to the article's current
	 * delay, and the type spinner from the company's delivery types. SimpleCursorAdapter needs an
	 * _id column, which becomes the item id read by getSelectedItemId and getItemIdAtPosition.
	 */
	private void LoadTypeDelai(int idArticle){
		
		long dateEncours = cde.getDateDelai(idArticle);
		Cursor curDelai = ARTSAISONDELAI.getDateLivraisonAffinee(cde._entete.ID_DOMAINE_SAISON, cde._entete.ID_SOCIETE, dateEncours);

		cmbLstDateLivraison.ChargerListeDeroulante(context, curDelai, "DEL_DATE" , "_id");
		
		
		Cursor cursor = CDETYPEDATELIVRAISON.getTypeDateLivraison(cde._entete.ID_SOCIETE);
		
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(context,
				android.R.layout.simple_spinner_item, 
				cursor, 
				new String[] {"DOM_LIBELLE", "_id" },
				new int[] {android.R.id.text1, android.R.id.text2 });
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		
		cmbTypeDateLivraison.setAdapter(adapter);
		
		}

	private void LoadDelai(int idArticle){
		
	}
	
	/******************************************************************/
	/* FIN GESTION DES DELAIS                                         */
	/******************************************************************/
	
	/******************************************************************/
	/* DEBUT GESTION DES COMMENTAIRES                                 */
	/******************************************************************/
	
	private void ShowCommentaire(int idcommande, int idligne, int idarticle,int nbpiecepc) {	  
		
		// Order matters: the view is inflated first, types loaded into its spinner, then detail
		// and Commentaires loaded for the line, all used by btnEnregistrer_OnClick.
		LoadViewCommentaire();
		LoadTypeCommentaire();
        LoadCommentaire(idcommande, idligne, idarticle);
		
		final Dialog dialog = new Dialog(context);
		
		scjButton btnAnnule = (scjButton)this.layout.findViewById(R.id.btnCommentaireAnnule);
		scjButton btnValide = (scjButton)this.layout.findViewById(R.id.btnCommentaireValide);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(this.layout);
		
		LinearLayout layoutItems = (LinearLayout)this.layout.findViewById(R.id.commandeentete_commentaire);
		context.setLang(layoutItems);
		
		// Saves through btnEnregistrer_OnClick before closing, so the spinner and text are read
		// while still bound.
		btnValide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnEnregistrer_OnClick(v);
				dialog.dismiss();
			}
		});
		
		btnAnnule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// String.valueOf of an int is never null or empty, so only nbpiecepc > 0 decides between
		// the dialog and the information alert.
		if (String.valueOf(nbpiecepc) != null && String.valueOf(nbpiecepc) != "" && nbpiecepc > 0)
		dialog.show();
		else{
			new AlertDialog.Builder(context)
	 			.setTitle(context.getMsg("msgInformation"))
	 			.setMessage(context.getMsg("msgCommandeModele"))      	
	 			.setNeutralButton(context.getMsg("msgClose"), null)
	 			.show();	
		} 
	}

	/**
	 * Set by LoadCommentaire; detail is also overwritten by afficherServices.
	 */
	ListOfCDEDETAILCOMMENTAIRE listeCommentaire;
	ArrayList<CDEDETAILCOMMENTAIRE> Commentaires;
	scjSpinner cmbTypeCommentaire;
	scjEditText txtCommentaire;
	scjButton btnEnregistrer;
	CDEDETAIL detail;
	
	/**
	 * Picking a comment type clears the text and loads the observation of the comment with that
	 * type; if several match, the last one wins.
	 */
	private void LoadViewCommentaire() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.commandeentete_commentaire, null);

		cmbTypeCommentaire = (scjSpinner)layout.findViewById(R.id.cmbTypeCommentaire);
		txtCommentaire = (scjEditText)layout.findViewById(R.id.txtCommentaire);
		//  commentaire grille
		
		cmbTypeCommentaire.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int idTypeCommentaire = (int)parent.getItemIdAtPosition(position);
				txtCommentaire.setText("");
					for (CDE_DETAIL_COMMENTAIRE C: Commentaires) {
						if (C.ID_DOMAINE_TYPE_COMMENTAIRE == idTypeCommentaire) {
							txtCommentaire.setText(C.DET_OBSERVATION);
							
						}
							
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		
	}
	
	/**
	 * Types come from the session's company, not from the order header.
	 */
	private void LoadTypeCommentaire(){

		
		Cursor cursor = CDETYPECOMMENTAIRE.getTypeCommentaire(appSession.getInstance().societe);
		
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(context,
				android.R.layout.simple_spinner_item, 
				cursor, 
				new String[] {"DOM_LIBELLE", "_id" },
				new int[] {android.R.id.text1, android.R.id.text2 });
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		cmbTypeCommentaire.setAdapter(adapter);
		
	}
	
	/**
	 * When no detail line matches, detail becomes null and listeCommentaire and Commentaires keep
	 * their previous values.
	 */
	private void LoadCommentaire(int idcommande, int idligne, int idarticle){
		detail = cde._details.getCDEDETAIL_ARTICLE(idcommande, idligne, idarticle);
		
		if (detail != null){
			this.listeCommentaire = detail._commentaires;
			Commentaires = listeCommentaire.getAllValue();
			
		}
	}
	
	/**
	 * New comments get creation, integration and change stamps from scjDate and the "machine"
	 * property as site, which must be integer text or parseInt throws; "C" marks them created.
	 * They are saved only when submitChanges runs.
	 */
	private void createCommentaire(CDEDETAILCOMMENTAIRE comentaire){
		
		Properties prop = appSession.getInstance().properties;	
		
		comentaire.DATE_CREATION = scjDate.DateTimeToScj();
		comentaire.SITE_CREATION = Integer.parseInt(prop.getProperty("machine")); 
		comentaire.DATE_INTEGRATION = scjDate.DateTimeToScj();
		comentaire.DATE_MOV  = scjDate.DateTimeToScj();
		comentaire.SITE_MOV = Integer.parseInt(prop.getProperty("machine"));
		comentaire.CODE_MOV = "C";
		comentaire.etatDroid = "C";
		
		this.listeCommentaire.add(comentaire);
	}
	
	/**
	 * A comment still marked "C" stays created; any other becomes "M", and CODE_MOV mirrors that
	 * state.
	 */
	private void updateCommentaire(CDEDETAILCOMMENTAIRE commentaire){
		
		Properties prop = appSession.getInstance().properties;
		
		if (commentaire.etatDroid.equals("C") ){
			commentaire.etatDroid = "C";
		}
		else{
			commentaire.etatDroid = "M";
		}
		
		commentaire.DATE_INTEGRATION = scjDate.DateTimeToScj();
		commentaire.DATE_MOV  = scjDate.DateTimeToScj();
		commentaire.SITE_MOV = Integer.parseInt(prop.getProperty("machine"));
		commentaire.CODE_MOV = commentaire.etatDroid;
		
	}

	/**
	 * A line id of 0 only logs and saves nothing new. Otherwise each comment of the same order,
	 * line and selected type gets the typed text; if none matches, one is created. submitChanges
	 * runs in both cases.
	 */
	public void btnEnregistrer_OnClick(View v){
		
		if (detail.ID_LIGNE == 0){
			Log.i("impossible", "des quantit\u043f\u0457\u0405s doivent \u043f\u0457\u0405tre saisies");
			Log.i("nouveau", "commentaire");
		}
		else{
			Boolean existe = false;
			Log.i("liste", "commentaire nb:" + Commentaires.size());
			for (CDEDETAILCOMMENTAIRE C: Commentaires){
				if (C.ID_COMMANDE.equals(detail.ID_COMMANDE) && C.ID_LIGNE.equals(detail.ID_LIGNE)){
					// The int type id is widened to long to compare with the spinner's selected
					// _id.
					if(C.ID_DOMAINE_TYPE_COMMENTAIRE == cmbTypeCommentaire.getSelectedItemId()){
						C.DET_OBSERVATION = txtCommentaire.getText().toString();
						existe = true;
						updateCommentaire(C);
					}
				}
			}
	
			if (existe == false){
				CDEDETAILCOMMENTAIRE commentaire = new CDEDETAILCOMMENTAIRE();
				
				commentaire.ID_COMMANDE = detail.ID_COMMANDE;
				commentaire.ID_LIGNE = detail.ID_LIGNE;
				commentaire.DET_OBSERVATION = txtCommentaire.getText().toString();
				commentaire.ID_DOMAINE_TYPE_COMMENTAIRE = (int)(cmbTypeCommentaire.getSelectedItemId());
	
				this.createCommentaire(commentaire);
			}
		}
		
		this.listeCommentaire.submitChanges();
		
    }
	
	
	/******************************************************************/
	/* FIN GESTION DES COMMENTAIRES                                   */
	/******************************************************************/
	
	/******************************************************************/
	/* DEBUT GESTION DES ASSORTIMENTS                                 */
	/******************************************************************/
	
	actionBar quickaction;
	
	/**
	 * Lists the article's assortment codes for the order's season in a popup that reuses the
	 * services layout; quickaction is replaced on each call.
	 */
	private void afficherAssortiment(View view, int idarticle) {
		ViewGroup viewGroup = (ViewGroup) ((LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popup_services, null);

		scjListView lstServices = (scjListView) viewGroup
				.findViewById(R.id.lstServices);

		Cursor curAssortiment = ARTASSORTIMENT.getAssortiment(cde._entete.ID_DOMAINE_SAISON,idarticle, true);
		
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(getContext(),
				android.R.layout.simple_list_item_1, curAssortiment, new String[] {"CODE_ASSORTIMENT"},
				new int[] {android.R.id.text1});

		lstServices.setAdapter(adapter);

		quickaction = new actionBar(getContext());
		quickaction.setView(viewGroup);
		quickaction.setOnDismissListener(new actionBar.OnDismissListener() {

			@Override
			public void onDismiss() {
				Log.i("Popup", "Close");
			}
		});

		quickaction.show(view);
	}
	
	/******************************************************************/
	/* FIN GESTION DES ASSORTIMENTS                                   */
	/******************************************************************/

	/******************************************************************/
	/* DEBUT GESTION DES SERVICES                                     */
	/******************************************************************/
	
	ArrayList<CDEDETAILSERVICE> Services;
	ListOfCDEDETAILSERVICE listeService;
	
	
	
	
	/**
	 * Loads the order line, then binds every service for the header's company, tariff and currency
	 * through servicesDetailAdapter with that line. The popup opens only when nbpiecepc > 0,
	 * otherwise an alert is shown.
	 */
	private void afficherServices(View view, Integer idcommande, Integer idligne,
			int idarticle,int nbpiecepc) {
		ViewGroup viewGroup = (ViewGroup) ((LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popup_services, null);

		scjListView lstServices = (scjListView) viewGroup
				.findViewById(R.id.lstServices);

		// Overwrites the detail field that the comment dialog also relies on.
		detail = cde._details.getCDEDETAIL_ARTICLE(idcommande, idligne, idarticle);
		
		if (detail!= null){
			this.listeService = detail._services;
			Services = listeService.getAllValue();
		}
		
		Cursor cursor = CDESERVICE.getSERVICE(cde._entete.ID_SOCIETE, cde._entete.ID_DOMAINE_TARIF, cde._entete.ID_DOMAINE_DEVISE);

		servicesDetailAdapter adapter = new servicesDetailAdapter(getContext(), cursor, detail); 
		lstServices.setAdapter(adapter);

		quickaction = new actionBar(getContext());
		quickaction.setView(viewGroup);
		quickaction.setOnDismissListener(new actionBar.OnDismissListener() {

			@Override
			public void onDismiss() {
				Log.i("Popup", "Close");
			}
		});
		if (String.valueOf(nbpiecepc) != null && String.valueOf(nbpiecepc) != "" && nbpiecepc > 0)
		quickaction.show(view);
		else{
			new AlertDialog.Builder(context)
	 			.setTitle(context.getMsg("msgInformation"))
	 			.setMessage(context.getMsg("Vous devez avoir command\u043f\u0457\u0405 le modele pour lui affecter des services"))      	
	 			.setNeutralButton(context.getMsg("msgClose"), null)
	 			.show();
		}

	}
	/******************************************************************/
	/* FIN GESTION DES SERVICES                                       */
	/******************************************************************/
	
}
