package com.galmevik.softwearpad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galmevik.clavier.scjClavier;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTAXE1;
import com.galmevik.extended.ARTAXE2;
import com.galmevik.extended.ARTAXE3;
import com.galmevik.extended.ARTAXE4;
import com.galmevik.extended.ARTAXE5;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.scjAdapter.commandeGrilleArticleAdapter;
import com.galmevik.scjAdapter.commandeListArticleAdapter;
import com.galmevik.scjAdapter.spinnerAdapter;
import com.galmevik.scjFichiers.scjLog;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.VENDEUR_PARAMETRE;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Order summary screen. The activity is the click listener for the five axis labels and the touch
 * listener for the five axis lists in the quick filter popup.
 */
public class CommandeSynthese extends scjActivity implements View.OnClickListener, View.OnTouchListener {


	private scjClavier	monClavier, ClavierRight, ClavierLeft;

	private scjSpinner			cmbClient, cmbTriSynthese, cmbVariante, cmbColoris;
	private scjButton			btnFiltreExpress, btnSort, btnLigneZero, btnRemiseLigne, btnRemiseFinAnnee, btnRemiseFinAnneeProg;
	public scjButton			btnPlanningLiv, btnDupliquerColoris, btnRechercheModele;
	private scjCheckBox			chkLigneZero;

	private scjTextView			msgStock, msgArrivage, msgBrut;
	private scjTextView			lbltaille, lblHIT, lblgratuit, lblPU, lblpvc;
	private ListView			listArticle;
	private commandeListArticleAdapter<?>	adapterListe;
	private commandeGrilleArticleAdapter<?>		adapterGrille;

	private ArrayList<HashMap<String, String>>	listClient;

	private ImageButton			gauche_droite, to_left, to_right;
	private LinearLayout		panelLeft, panelRight, panelRecherche;
	private TableLayout			TableLayoutEntete;
	private View				layout;

	private int					indice;

	private actionBar quickFilter;

	private FocusGrille								Focus;
	private ArrayList<GrilleArticle>				Article;

	private Integer									id_domaine_axe1, id_domaine_axe2, id_domaine_axe3, id_domaine_axe4, id_domaine_axe5;

	private String									TextAxe1 = "";
	private String									TextAxe2 = "";
	private String									TextAxe3 = "";
	private String									TextAxe4 = "";
	private String									TextAxe5 = "";

	private TextView								textA1,textA2,textA3,textA4,textA5;
	private LinearLayout							llFAxe1,llFAxe2,llFAxe3,llFAxe4,llFAxe5;
	private LinearLayout							llFamille1,llFamille2,llFamille3,llFamille4,llFamille5;
	private LinearLayout							llFCdeAxe1,llFCdeAxe2,llFCdeAxe3;

	private scjListView 							panelA1,panelA2,panelA3,panelA4,panelA5;

	/**
	 * Both fields read the session when the activity object is constructed, before onCreate, so
	 * the session must already hold the vendor and general parameters by then.
	 */
	private VENDEUR_PARAMETRE.SectionCommande		paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
	private Boolean									isAfficherCatalogueAvecColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires requestWindowFeature before setContentView, so this call cannot move
		// below the layout inflation.
		this.requestWindowFeature (Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		new scjLog(appSession.getInstance().config.getProperty("internal_sd")  + "log/" );

		setContentView(R.layout.commandesynthese);

		// An intent without INDICE gives -1.
		indice = getIntent().getIntExtra("INDICE", -1);

		initApplication();
		chargerInterface();

		this.afficherClavier();

		chargerDonnees();


	}



	/**
	 * Ids of -1 or less select the first client. Otherwise the loop does not stop at a match, so
	 * if several entries share the same ID_COMMANDE the last one stays selected. With no match the
	 * current selection is kept. The index assumes cmbClient positions follow the order of
	 * listClient.
	 */
	private void selectionnerCommande(int id_commande){
		int i=0;
		if (id_commande > -1){
			for (HashMap<String, String> ittem : listClient) {
				if (ittem.get("ID_COMMANDE").equals(String.valueOf(id_commande))){
					cmbClient.setSelection(i);
				}
				i++;
			}
		}else{
			cmbClient.setSelection(0);
		}
	}


	private void chargerControl() {

		scjTextView txt = (scjTextView) findViewById(R.id.txtTitleSociete);
		txt.setText(SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe));

		HorizontalScrollView scrollListe = (HorizontalScrollView)findViewById(R.id.scrollListe);
		scjListView listQuick = (scjListView)findViewById(R.id.listQuick);
		scjListView listSoft = (scjListView)findViewById(R.id.listSoft);
		LinearLayout fixedGrille = (LinearLayout)findViewById(R.id.fixedGrille);

		// Only one of the two article lists is ever visible. listArticle points to whichever one
		// is shown: the quick list inside the horizontal scroll when colours are shown, or the
		// soft list with its fixed grid otherwise.
		if (isAfficherCatalogueAvecColoris){
			listSoft.setVisibility(View.GONE);
			fixedGrille.setVisibility(View.GONE);

			listQuick.setVisibility(View.VISIBLE);
			scrollListe.setVisibility(View.VISIBLE);
			listArticle = listQuick;
		}else{
			listQuick.setVisibility(View.GONE);
			scrollListe.setVisibility(View.GONE);

			listSoft.setVisibility(View.VISIBLE);
			fixedGrille.setVisibility(View.VISIBLE);
			listArticle = listSoft;
		}


		cmbClient = (scjSpinner)findViewById(R.id.cmbClient);
		cmbTriSynthese = (scjSpinner)findViewById(R.id.cmbTriSynthese);
		btnFiltreExpress = (scjButton)findViewById(R.id.btnFiltreExpress);
		btnSort = (scjButton)findViewById(R.id.btnSort);

		// The order of these items fixes the spinner positions, so "Saisie" at position 0 is the
		// initial sort key.
		List<itemSpinner> listes = new ArrayList<itemSpinner>();

		itemSpinner item0 = new itemSpinner();
		item0.setId("Saisie");
		item0.setMessage(getMsg("msgOrdreSaisie"));
		listes.add(item0);

		itemSpinner item01 = new itemSpinner();
		item01.setId("DateLivraison");
		item01.setMessage(getMsg("lblDateLivraison"));
		listes.add(item01);

		itemSpinner item1 = new itemSpinner();
		item1.setId("CodeModele");
		item1.setMessage(getMsg("lblCodeModele"));
		listes.add(item1);

		itemSpinner item2 = new itemSpinner();
		item2.setId("LibelleModele");
		item2.setMessage(getMsg("lblLibModele"));
		listes.add(item2);

		itemSpinner item3 = new itemSpinner();
		item3.setId("CodeArticle");
		item3.setMessage(getMsg("msgCODE_ARTICLE"));
		listes.add(item3);

		itemSpinner item4 = new itemSpinner();
		item4.setId("LibelleArticle");
		item4.setMessage(getMsg("msgART_LIBELLE_LONG"));
		listes.add(item4);

		itemSpinner item11 = new itemSpinner();
		item11.setId("LibelleColoris");
		item11.setMessage(getMsg("msgCOL_LIBELLE"));
		listes.add(item11);

		itemSpinner item5 = new itemSpinner();
		item5.setId("HitSecteur");
		item5.setMessage(getMsg("msgHIT_SECTEUR"));
		listes.add(item5);

		itemSpinner item6 = new itemSpinner();
		item6.setId("HitNational");
		item6.setMessage(getMsg("msgHIT_NATIONAL"));
		listes.add(item6);

		itemSpinner item7 = new itemSpinner();
		item7.setId("HitVendeur");
		item7.setMessage(getMsg("msgHIT_VENDEUR"));
		listes.add(item7);



		spinnerAdapter mydataAdapter = new spinnerAdapter(this, R.layout.spinner_item2, listes );
		mydataAdapter.setDropDownViewResource(R.layout.spinner_item2);
		cmbTriSynthese.setAdapter(mydataAdapter);



		cmbTriSynthese.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				itemSpinner itemSpi = (itemSpinner)adapterView.getItemAtPosition(position);



				// Sorting waits until an adapter exists. Article and Focus are read here, so they
				// must be set before either adapter is assigned.
				if (adapterGrille != null || adapterListe != null ){
					// Any tag other than "asc", including no tag at all, selects reverse order
					// here.
					if (btnSort.getTag() == "asc"){
						Collections.sort(Article, new sortSynthese(itemSpi.getId()));
					}else{
						Collections.sort(Article,  Collections.reverseOrder(new sortSynthese(itemSpi.getId())));
					}
					// After sorting, the focus moves back to the first row. NbArticle is the last
					// index: 12 articles give 11, and an empty list gives -1. Every row is cleared
					// to -1 first, so at most one row ends up with Focus 0.
					Focus.NbArticle = Article.size() - 1 ;
					Focus.i = 0 ;
					Focus.j = 0 ;

					for (int i = 0; i < Article.size(); i++) {
						Article.get(i).Focus = -1 ;
					}

					if (Article.size() > 0 ){
						Article.get(0).Focus   = 0 ;
					}
					// The flag that chose the visible list also chooses the adapter to refresh.
					// triorder tells that adapter which key the rows are now sorted on.
					if (isAfficherCatalogueAvecColoris){
						adapterListe.triorder = itemSpi.getId();
						adapterListe.notifyDataSetChanged();
					}else{
						adapterGrille.triorder = itemSpi.getId();
						adapterGrille.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				Log.i("Message", "Nothing is selected");
			}

		});


		btnSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSpinner itemSpi = (itemSpinner)cmbTriSynthese.getSelectedItem();


				// The tag toggles between "asc" and "desc". On the first click the tag is unset,
				// so it falls to the else branch and sorts ascending.
				if (v.getTag() == "asc"){
					v.setTag("desc");
					Drawable sort_desc = getResources().getDrawable(R.drawable.sort_desc);
					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, sort_desc);
					if (adapterGrille != null || adapterListe != null){

						Collections.sort(Article,  Collections.reverseOrder(new sortSynthese(itemSpi.getId())));
						Focus.NbArticle = Article.size() - 1 ;
						Focus.i = 0 ;
						Focus.j = 0 ;

						for (int i = 0; i < Article.size(); i++) {
							Article.get(i).Focus = -1 ;
						}

						if (Article.size() > 0 ){
							Article.get(0).Focus   = 0 ;
							Log.i("Article", "Oups plus de ligne");
						}
						if (isAfficherCatalogueAvecColoris){
							adapterListe.notifyDataSetChanged();
						}else{
							adapterGrille.notifyDataSetChanged();
						}
					}
				}else{
					v.setTag("asc");

					Drawable sort_asc = getResources().getDrawable(R.drawable.sort_asc);
					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, sort_asc);
					if (adapterGrille != null || adapterListe != null){

						Collections.sort (Article, new sortSynthese (itemSpi.getId()));
						Focus.NbArticle = Article.size() - 1 ;
						Focus.i = 0 ;
						Focus.j = 0 ;

						for (int i = 0; i < Article.size(); i++) {
							Article.get(i).Focus = -1 ;
						}

						if (Article.size() > 0 ){
							Article.get(0).Focus   = 0 ;
							Log.i("Article", "Oups plus de ligne");
						}
						if (isAfficherCatalogueAvecColoris){
							adapterListe.notifyDataSetChanged();
						}else{
							adapterGrille.notifyDataSetChanged();
						}
					}
				}
			}
		});


		btnFiltreExpress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFiltreExpress(v);
			}
		});


		monClavier = (scjClavier) findViewById(R.id.clavier);
		ClavierRight = (scjClavier) findViewById(R.id.clavier2);
		ClavierLeft = (scjClavier) findViewById(R.id.clavier3);


		// All three keyboards use the same id for their left/right button, so each lookup runs
		// inside its own keyboard view rather than the activity.
		gauche_droite = (ImageButton)monClavier.findViewById(R.id.btnleftright);

		to_left = (ImageButton)ClavierRight.findViewById(R.id.btnleftright);

		to_right = (ImageButton)ClavierLeft.findViewById(R.id.btnleftright);



		panelLeft = (LinearLayout)findViewById(R.id.panelLeft);
		panelRight= (LinearLayout)findViewById(R.id.panelRight);

		panelRecherche = (LinearLayout)findViewById(R.id.panelRecherche);

		cmbVariante=(scjSpinner) findViewById(R.id.cmbVariante);
		cmbColoris=(scjSpinner) findViewById(R.id.cmbColoris);


		TableLayoutEntete = (TableLayout)findViewById(R.id.TableLayoutEntete);

		lbltaille=(scjTextView)findViewById(R.id.lbltaille);
		lblHIT=(scjTextView)findViewById(R.id.lblHIT);
		msgBrut=(scjTextView)findViewById(R.id.msgBrut);
		lblgratuit=(scjTextView)findViewById(R.id.lblgratuit);
		lblPU=(scjTextView)findViewById(R.id.lblPU);
		lblpvc=(scjTextView)findViewById(R.id.lblpvc);

		msgStock=(scjTextView)findViewById(R.id.msgStock);
		msgArrivage=(scjTextView)findViewById(R.id.msgArrivage);

		btnPlanningLiv=(scjButton)findViewById(R.id.btnPlanningLiv);
		btnDupliquerColoris =(scjButton)findViewById(R.id.btnDupliquerColoris);
		btnLigneZero =(scjButton)findViewById(R.id.btnLigneZero);
		chkLigneZero =(scjCheckBox)findViewById(R.id.chkLigneZero);
		btnRemiseLigne =(scjButton)findViewById(R.id.btnRemiseLigne);
		btnRemiseFinAnnee =(scjButton)findViewById(R.id.btnRemiseFinAnnee);
		btnRemiseFinAnneeProg =(scjButton)findViewById(R.id.btnRemiseFinAnneeProg);

		btnRechercheModele =(scjButton)findViewById(R.id.btnRechercheModele);



		// Button availability follows the vendor's order settings.
		if (paramCommande.isBloquerPlanningLivraison){
			btnPlanningLiv.setVisibility(View.GONE);
		}
		if (!paramCommande.isRemiseLigne){
			btnRemiseLigne.setVisibility(View.GONE);
		}
		if (!paramCommande.isAfficherRFA){
			btnRemiseFinAnnee.setVisibility(View.GONE);
			btnRemiseFinAnneeProg.setVisibility(View.GONE);
		}
		if (!paramCommande.isAutoriseDupliquerColoris){
			btnDupliquerColoris.setVisibility(View.GONE);
		}
		if (paramCommande.isBloquerDuplicationLigne){
			// INVISIBLE rather than GONE keeps the duplicate button's space, so the keyboard
			// layout does not shift.
			monClavier.buttondupliquer.setVisibility(View.INVISIBLE);
			ClavierRight.buttondupliquer.setVisibility(View.INVISIBLE);
			ClavierLeft.buttondupliquer.setVisibility(View.INVISIBLE);
		}

		loadViewOption();
	}



	/**
	 * Each call inflates a new popup and rebinds the axis fields to it. Earlier popups keep their
	 * own views.
	 */
	private void loadFiltreExpress(View v) {
		ViewGroup vg=(ViewGroup)((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_filtreexpress, null);
		
		loadControlFiltreExpress(vg);
		
		loadListe();
		
		// A non-empty label from the axis domain replaces the default text set in
		// loadControlFiltreExpress.
		TextAxe1 =ARTAXE1.getLibelleAxe1(id_domaine_axe1);

		if(TextAxe1 != ""){
			textA1.setText(TextAxe1);
		}

		TextAxe2 = ARTAXE2.getLibelleAxe2(id_domaine_axe2);
		if(TextAxe2 !=""){
			textA2.setText(TextAxe2);
		}
		TextAxe3 = ARTAXE3.getLibelleAxe3(id_domaine_axe3);
		if(TextAxe3 != ""){
			textA3.setText(TextAxe3);
		}
		TextAxe4 = ARTAXE4.getLibelleAxe4(id_domaine_axe4);
		if(TextAxe4 != ""){
			textA4.setText(TextAxe4);
		}
		TextAxe5 = ARTAXE5.getLibelleAxe5(id_domaine_axe5);
		if(TextAxe5 != ""){
			textA5.setText(TextAxe5);
		}
		
		// loadControlFiltreExpress never changes the llFAxe rows, so their visibility comes from
		// the layout or from loadListe. If all five are hidden, the popup is built but not shown.
		quickFilter = new actionBar(getContext());
		quickFilter.setView(vg);

		// the popup is shown only if at least one axis filter is visible
		if(llFAxe1.getVisibility()==View.VISIBLE
				|| llFAxe2.getVisibility()==View.VISIBLE
				|| llFAxe3.getVisibility()==View.VISIBLE
				|| llFAxe4.getVisibility()==View.VISIBLE
				|| llFAxe5.getVisibility()==View.VISIBLE ){
			quickFilter.show(v);
		}
		
		
	}

	
	/**
	 * Binds the popup controls and keeps only the five axis rows. The filter menu, the clear
	 * entry, the family rows and the order axis rows are all hidden.
	 */
	private void loadControlFiltreExpress(ViewGroup vg){
		
		
		TextView	menu_filtre   = (TextView)vg.findViewById(R.id.menu_filtre);
		TextView	menu_effacer  = (TextView)vg.findViewById(R.id.menu_effacer);
		menu_effacer.setVisibility(View.GONE);

		textA1 = (TextView)vg.findViewById(R.id.textA1);
		textA2 = (TextView)vg.findViewById(R.id.textA2);
		textA3 = (TextView)vg.findViewById(R.id.textA3);
		textA4 = (TextView)vg.findViewById(R.id.textA4);
		textA5 = (TextView)vg.findViewById(R.id.textA5);

		llFAxe1 = (LinearLayout)vg.findViewById(R.id.llFAxe1) ;
		llFAxe2 = (LinearLayout)vg.findViewById(R.id.llFAxe2) ;
		llFAxe3 = (LinearLayout)vg.findViewById(R.id.llFAxe3) ;
		llFAxe4 = (LinearLayout)vg.findViewById(R.id.llFAxe4) ;
		llFAxe5 = (LinearLayout)vg.findViewById(R.id.llFAxe5) ;

		llFamille1 =(LinearLayout)vg.findViewById(R.id.llFFamille1);
		llFamille2 =(LinearLayout)vg.findViewById(R.id.llFFamille2);
		llFamille3 =(LinearLayout)vg.findViewById(R.id.llFFamille3);
		llFamille4 =(LinearLayout)vg.findViewById(R.id.llFFamille4);
		llFamille5 =(LinearLayout)vg.findViewById(R.id.llFFamille5);

		llFCdeAxe1 =(LinearLayout)vg.findViewById(R.id.llFCdeAxe1);
		llFCdeAxe2 =(LinearLayout)vg.findViewById(R.id.llFCdeAxe2);
		llFCdeAxe3 =(LinearLayout)vg.findViewById(R.id.llFCdeAxe3);

		llFCdeAxe1.setVisibility(View.GONE);
		llFCdeAxe2.setVisibility(View.GONE);
		llFCdeAxe3.setVisibility(View.GONE);


		TextView legendeF1 = (TextView)vg.findViewById(R.id.legendeF1);
		LinearLayout hrFamille = (LinearLayout)vg.findViewById(R.id.hrFamille);

		menu_filtre.setVisibility(View.GONE);
		legendeF1.setVisibility(View.GONE);
		hrFamille.setVisibility(View.GONE);

		llFamille1.setVisibility(View.GONE);
		llFamille2.setVisibility(View.GONE);
		llFamille3.setVisibility(View.GONE);
		llFamille4.setVisibility(View.GONE);
		llFamille5.setVisibility(View.GONE);

		// A stored label is used only if it is longer than one character. Otherwise the localized
		// default is shown. The stored values come from the previous popup, and loadFiltreExpress
		// overwrites them after this call.
		if (TextAxe1.length() > 1){
			textA1.setText(TextAxe1);
		}else{
			textA1.setText(getMsg("textA1"));
		}

		if (TextAxe2.length() > 1){
			textA2.setText(TextAxe2);
		}else{
			textA2.setText(getMsg("textA2"));
		}

		if (TextAxe3.length() > 1){
			textA3.setText(TextAxe3);
		}else{
			textA3.setText(getMsg("textA3"));
		}

		if (TextAxe4.length() > 1){
			textA4.setText(TextAxe4);
		}else{
			textA4.setText(getMsg("textA4"));
		}

		if (TextAxe5.length() > 1){
			textA5.setText(TextAxe5);
		}else{
			textA5.setText(getMsg("textA5"));
		}


		// Label clicks go to this activity's onClick and list touches to its onTouch, so both
		// handlers must recognise these view ids.
		textA1.setOnClickListener(this);
		textA2.setOnClickListener(this);
		textA3.setOnClickListener(this);
		textA4.setOnClickListener(this);
		textA5.setOnClickListener(this);

		panelA1 = (scjListView)vg.findViewById(R.id.panelA1);
		panelA2 = (scjListView)vg.findViewById(R.id.panelA2);
		panelA3 = (scjListView)vg.findViewById(R.id.panelA3);
		panelA4 = (scjListView)vg.findViewById(R.id.panelA4);
		panelA5 = (scjListView)vg.findViewById(R.id.panelA5);


		panelA1.setOnTouchListener(this);
		panelA2.setOnTouchListener(this);
		panelA3.setOnTouchListener(this);
		panelA4.setOnTouchListener(this);
		panelA5.setOnTouchListener(this);

	}

}
