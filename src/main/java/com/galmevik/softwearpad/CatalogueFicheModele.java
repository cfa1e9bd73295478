/*
 * Shows the catalogue sheet of one model inside an order: thumbnails of its articles, the photos
 * and videos of the chosen article, its codes, labels, axes and families, and a size grid with
 * price, stock and arrival rows. onCreate reads the model, order and filters from the launching
 * intent and fills any missing season, tariff or depot from the order header. AfficherFiche then
 * queries the articles and hands the chosen one to loadData, which rebuilds the grid. The size row
 * fills TAutorise, which the price, stock and arrival rows read to grey out sizes, so loadData
 * must keep that order. Display flags live in sectionConfigCommandeSaisie, are edited in a dialog,
 * and redraw the sheet when saved.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTableRow;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTAXE1;
import com.galmevik.extended.ARTAXE2;
import com.galmevik.extended.ARTAXE3;
import com.galmevik.extended.ARTAXE4;
import com.galmevik.extended.ARTAXE5;
import com.galmevik.extended.ARTCOLORIS;
import com.galmevik.extended.ARTFAMILLE1;
import com.galmevik.extended.ARTFAMILLE2;
import com.galmevik.extended.ARTFAMILLE3;
import com.galmevik.extended.ARTFAMILLE4;
import com.galmevik.extended.ARTFAMILLE5;
import com.galmevik.extended.ARTMODELE;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.ARTSTKSTATUT;
import com.galmevik.extended.CDETYPE;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.PARAMETRE_GENERAL;
import com.galmevik.workclass.VENDEUR_CONFIG;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that owns the whole sheet; every query result it shows is held in a cursor tied to an
 * adapter or to the activity, and each redraw releases the cursors of the adapters it replaces.
 */
public class CatalogueFicheModele extends scjActivity {

	private RelativeLayout catalogue_fichemodele;
	private scjButton actionbar_commande;
	/**
	 * Season, tariff and depot used by every query; a zero from the intent is replaced by the
	 * order header value in getSaisonDefault.
	 */
	private int saison;
	private int id_tarif;
	private int depot;
	private float density;
	/**
	 * Id of the article whose photos are in the pager; the zoom button passes it to
	 * ImageFullScreen, and both AfficherFiche and a thumbnail tap update it.
	 */
	private int zoomArticle;
	/**
	 * Read from the REFERENCEMENT extra with -1 when absent and passed unchanged to the article
	 * list query.
	 */
	private int referencement;
	/**
	 * Path of the photo named by the page the pager built most recently, whether or not that file
	 * exists.
	 */
	String photoLive;
	private int intPCB;
	private String modele;
	String mFiles[] = null;
	String Files[] = null;
	private String commande_en_cours;
	private String coloris;
	private int axe1;
	private int axe2;
	private int axe3;
	private int axe4;
	private int axe5;

	/**
	 * Active-article filter from the ACTIF extra (default 1); it only takes effect in the queries
	 * when isArticleTous is 0.
	 */
	private int isArticleActifs;	
	/**
	 * When 0, the size, tariff and variant queries are limited to articles whose art_actif equals
	 * isArticleActifs; any other value drops that limit.
	 */
	private int isArticleTous;
	private ImageView zoom;

	ImageView fullScreenContainer;

	private LinearLayout layoutVariante;
	private scjSpinner cmbVariante;
	/**
	 * Number of variants returned for the model; only a value above 1 shows the variant spinner.
	 */
	private int variante;
	/**
	 * Order being worked on, built from the COMMANDE extra; its header supplies the company,
	 * season, order type and mode used across the sheet.
	 */
	private COMMANDE cde;
	ArrayList<Integer> list_multi_commandes;
	/**
	 * Position of the last page the pager instantiated; also stored as the zoom button's tag.
	 */
	private int indice;
	private VENDEUR_CONFIG configVendeur;

	private scjTextView txtGENCOD;
	private scjTextView txtCODE_MODELE;
	private scjTextView txtLIB_MODELE;
	private scjTextView txtCODE_ARTICLE;
	private scjTextView txtLIB_ARTICLE;
	private scjTextView txtLIB_ARGUMENT;
	private scjTextView txtAxe1;
	private scjTextView txtAxe2;
	private scjTextView txtAxe3;
	private scjTextView txtAxe4;
	private scjTextView txtAxe5;

	private TableRow rowAxe1;
	private TableRow rowAxe2;
	private TableRow rowAxe3;
	private TableRow rowAxe4;
	private TableRow rowAxe5;

	private scjTextView txtFamille;
	private TableRow rowPCB;
	private scjTextView txtPCB;	

	private Gallery gallerieModele;
	private GridView gallerie;
	private GridView gallerieVideo;
	private ViewPager viewPager;
	/**
	 * Rebuilt only when the article code in gencod is longer than one character; loadData reads it
	 * only under the same test.
	 */
	private EAN13CodeBuilder gencodarticle;
	/**
	 * Size codes, each inserted at the front, so the list runs in reverse of the grid order.
	 */
	List<String> Taille = new ArrayList<String>();
	/**
	 * Maps a size code to its SKU_AUTORISATION value. The size row fills it, and the price, stock
	 * and arrival rows look codes up in it to shade cells, so it must be filled first.
	 */
	HashMap<String, Integer> TAutorise = new HashMap<String, Integer>();

	private TableRow grilleStock;
	private TableRow grilleArrivage;
	private TableRow grillePrix;
	private scjTextView couleur;
	private scjTableRow rowCouleur;
	private TableRow grilleTaille;

	private LinearLayout layoutVisuel;
	private scjButton popupmontant;
	private scjTextView actionbar_preference;

	/**
	 * Photo cursor currently shown by the pager; selectDot reads its count, so it has to be set
	 * before the dot panel is built.
	 */
	Cursor curVisuel;

	/**
	 * One dot per photo, rebuilt by createDotPanel and recoloured by selectDot.
	 */
	private scjImageView[] listImageView;

	private  actionBar quickOption=null;
	appData data = appSession.getInstance().data;

	/**
	 * Variant id passed to the article query; -1 is used when the model has fewer than two
	 * variants.
	 */
	private int id_variante=-1;
	private String codemodele;
	private String libmodele;
	private String codearticle;
	private String libarticle;
	private String argumentarticle;
	private String gencod;
	private String strAxe1;
	private String strAxe2;
	private String strAxe3;
	private String strAxe4;
	private String strAxe5;
	private String strFamille1;
	private String strFamille2;
	private String strFamille3;
	private String strFamille4;
	private String strFamille5;

	/**
	 * Order section of the general parameters; its isAfficherCatalogueAvecColoris flag decides
	 * which article the sheet opens on.
	 */
	private PARAMETRE_GENERAL.SectionCommande paramGeneral = appSession.getInstance().paramGeneral.sectionCommande;
	private VENDEUR_CONFIG.SectionConfigCommandeSaisie sectionConfigCommandeSaisie;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The steps run in a fixed order: the vendor config before chargerConfig, the views before
		// any text is set, the intent values before getSaisonDefault, and the order object before
		// the variant spinner and the first draw, since each step reads what the previous one set.
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);

		setContentView(R.layout.catalogue_fichemodele);

		chargerConfig();

		loadControl();

		loadMenuGeneral();

		// Int extras that are missing arrive as 0 here and are resolved from the order header just
		// below.
		saison = getIntent().getIntExtra("SAISON", 0);
		id_tarif = getIntent().getIntExtra("TARIF", 0);
		depot = getIntent().getIntExtra("DEPOT", 0);
		modele = getIntent().getStringExtra("MODELE");
		commande_en_cours = getIntent().getStringExtra("COMMANDE");
		list_multi_commandes = getIntent().getIntegerArrayListExtra("COMMANDES");
		coloris = getIntent().getStringExtra("COLORIS");
		Log.i("COLORIS", "INTENT:"+coloris);
		// -1 marks that no REFERENCEMENT extra was given.
		referencement = getIntent().getIntExtra("REFERENCEMENT", -1);
		axe1 = getIntent().getIntExtra("AXE1", 0);
		axe2 = getIntent().getIntExtra("AXE2", 0);
		axe3 = getIntent().getIntExtra("AXE3", 0);
		axe4 = getIntent().getIntExtra("AXE4", 0);
		axe5 = getIntent().getIntExtra("AXE5", 0);

		// Defaults: active articles only (1) and not all articles (0), so by default the queries
		// keep active articles.
		isArticleActifs = getIntent().getIntExtra("ACTIF",1);            	
		isArticleTous =  getIntent().getIntExtra("TOUS",0);
		Log.i("Saisie -> Actif/Tous:",":"+isArticleActifs+"/"+isArticleTous);

		// Screen density used to turn dp sizes into pixels for the grid cells and thumbnails; at
		// density 2.0 a 40 dp cell becomes 80 px.
		density = getResources().getDisplayMetrics().density;

		getSaisonDefault();

		// Integer.parseInt throws if the COMMANDE extra is null or not a number, so the caller
		// must always pass a numeric order id.
		cde = new COMMANDE(Integer.parseInt(commande_en_cours));

		// In the no-variant branch the sheet is drawn inside chargerComboVariante, so the next
		// line draws it a second time; each draw first closes the cursors of the adapters it
		// replaces.
		chargerComboVariante();

		AfficherFiche();

		// Applies the per-profile control settings for this screen, identified by the layout name.
		setConfigControl(appSession.getInstance().vendeur.ID_PROFIL, "catalogue_fichemodele");

	}
	
	/**
	 * Builds the saisie display section from configVendeur, so it must run after configVendeur is
	 * created in onCreate; its four flags drive the stock, arrival and pack rows.
	 */
	private void chargerConfig() {

		sectionConfigCommandeSaisie =  configVendeur.new SectionConfigCommandeSaisie();

	}

	private void loadControl() {

		scjTextView txtTitleSociete = (scjTextView) findViewById(R.id.txtTitleSociete);
		txtTitleSociete.setText(SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe));

		fullScreenContainer = (ImageView) findViewById(R.id.full_screen_container);
		// Tapping the full-screen image hides it again.
		fullScreenContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				fullScreenContainer.setVisibility(View.GONE);
			}

		});

		zoom = (ImageView) findViewById(R.id.zoom);
		// Opens the full-screen viewer for the article currently shown, using the id held in
		// zoomArticle at the time of the tap.
		zoom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.i("ZOOM", "CLICK: " + zoomArticle);
				Intent intent = new Intent(CatalogueFicheModele.this, ImageFullScreen.class);
				intent.putExtra("ID_ARTICLE", zoomArticle);
				startActivity(intent);

			}

		});

		layoutVariante = (LinearLayout) findViewById(R.id.layoutVariante);
		cmbVariante = (scjSpinner) findViewById(R.id.cmbVariante);

		gallerie = (GridView) findViewById(R.id.gallery);
		gallerieVideo = (GridView) findViewById(R.id.galleryVideo);
		gallerieModele = (Gallery) findViewById(R.id.galleryModele);
		viewPager = (ViewPager) findViewById(R.id.pager);
		layoutVisuel = (LinearLayout) findViewById(R.id.dotPanel);

		popupmontant = (scjButton) findViewById(R.id.popupmontant);			
		txtCODE_MODELE = (scjTextView) findViewById(R.id.txtCODE_MODELE);
		txtLIB_MODELE = (scjTextView) findViewById(R.id.txtLIB_MODELE);
		txtCODE_ARTICLE = (scjTextView) findViewById(R.id.txtCODE_ARTICLE);
		txtLIB_ARTICLE = (scjTextView) findViewById(R.id.txtLIB_ARTICLE);
		txtLIB_ARGUMENT = (scjTextView) findViewById(R.id.txtLIB_ARGUMENT);
		txtGENCOD = (scjTextView) findViewById(R.id.txtGENCOD);

		// The article code text is drawn in a font loaded from the app assets at 72 sp.
		Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/EANP72_1.TTF");
		txtGENCOD.setTypeface(typeface);
		txtGENCOD.setTextSize(TypedValue.COMPLEX_UNIT_SP,72);

		rowCouleur = (scjTableRow) findViewById(R.id.rowCouleur);
		couleur = (scjTextView) findViewById(R.id.compo2);

		rowAxe1 = (TableRow) findViewById(R.id.rowAxe1);
		rowAxe2 = (TableRow) findViewById(R.id.rowAxe2);
		rowAxe3 = (TableRow) findViewById(R.id.rowAxe3);
		rowAxe4 = (TableRow) findViewById(R.id.rowAxe4);
		rowAxe5 = (TableRow) findViewById(R.id.rowAxe5);

		txtAxe1 = (scjTextView) findViewById(R.id.txtAxe1);
		txtAxe2 = (scjTextView) findViewById(R.id.txtAxe2);
		txtAxe3 = (scjTextView) findViewById(R.id.txtAxe3);
		txtAxe4 = (scjTextView) findViewById(R.id.txtAxe4);
		txtAxe5 = (scjTextView) findViewById(R.id.txtAxe5);

		txtFamille = (scjTextView) findViewById(R.id.txtFamille);
		rowPCB = (TableRow) findViewById(R.id.rowPCB);
		txtPCB = (scjTextView) findViewById(R.id.txtPCB);


		grilleTaille = (TableRow) findViewById(R.id.gridTaille);
		grillePrix = (TableRow) findViewById(R.id.gridPrix);
		grilleStock = (TableRow) findViewById(R.id.gridStock);
		grilleArrivage = (TableRow) findViewById(R.id.gridArrivage);	

		// The dot highlight follows onPageScrolled, which reports the index of the leftmost
		// visible page, so the dot changes while the user swipes and not only when a page settles.
		viewPager.setOnPageChangeListener(new OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

				selectDot(arg0);
			}

			@Override
			public void onPageSelected(int position) {
			}

		});

		// Applies translated labels to the views under the root layout.
		setLang((RelativeLayout)findViewById(R.id.catalogue_fichemodele));

	}

	/**
	 * Wires the order button and builds the options popup; both rely on fields that onCreate sets
	 * later, which is fine because they are read only when the user taps.
	 */
	private void loadMenuGeneral() {

		actionbar_commande = (scjButton) findViewById(R.id.actionbar_commande);
		// Returns to order entry for this model with the current axis filters and order list;
		// request code 0 brings the outcome back to onActivityResult.
		actionbar_commande.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(CatalogueFicheModele.this,
						CommandeSaisie.class);
				intent.putExtra("COMMANDE", commande_en_cours);
				intent.putExtra("MODELE", modele);
				intent.putExtra("AXE1", axe1);
				intent.putExtra("AXE2", axe2);
				intent.putExtra("AXE3", axe3);
				intent.putExtra("AXE4", axe4);
				intent.putExtra("AXE5", axe5);
				intent.putIntegerArrayListExtra("COMMANDES", list_multi_commandes);
				startActivityForResult(intent, 0);

			}
		});

		loadViewOption();

	}

	/**
	 * Inflates the options view into an actionBar popup; btnOptionFiche_OnClick shows it next to
	 * the tapped button.
	 */
	private void loadViewOption() {

		ViewGroup view = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_option, null);

		setLang((RelativeLayout)view.findViewById(R.id.view_option));

		quickOption = new actionBar(this);
		quickOption.setView(view);

		actionbar_preference = (scjTextView) view.findViewById(R.id.actionbar_preference);
		// The preference entry closes the popup before opening the display settings dialog.
		actionbar_preference.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				quickOption.dismiss();
				afficherVDR_CONFIG();
			}
		});

	}

	/**
	 * Builds its own COMMANDE from commande_en_cours and fills each of saison, id_tarif and depot
	 * only when it is 0; for example, a missing SEASON extra gives 0 and is replaced by the header
	 * ID_DOMAINE_SAISON, while a non-zero extra is kept.
	 */
	public void getSaisonDefault(){

		COMMANDE cde = new COMMANDE(Integer.parseInt(commande_en_cours));

		if(saison == 0){
			saison = cde._entete.ID_DOMAINE_SAISON;
		}
		if(id_tarif == 0){
			id_tarif = cde._entete.ID_DOMAINE_TARIF;
		}
		if(depot == 0){
			depot = cde._entete.ID_DOMAINE_DEPOT;
		}

	}

	/**
	 * Opens the arrival popup for one article and size, using the sheet's current season and
	 * depot.
	 */
	private void afficherArrivage(final Integer idArticle, final Integer id_domaine_taille){

		new CommandePopupArrivage(CatalogueFicheModele.this, idArticle, id_domaine_taille, saison, depot).showArrivage();

	}

	/**
	 * Dialog that edits the four display flags; Cancel drops the edits, while Validate saves them
	 * through enregistrerConfig and redraws the sheet with AfficherFiche.
	 */
	private void afficherVDR_CONFIG(){

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
		View layout = inflater.inflate(R.layout.catalogue_fichemodele_vdrconfig,
				null);

		setLang((LinearLayout)layout.findViewById(R.id.catalogue_fichemodele_vdrconfig));

		final scjCheckBox chkStockAffichage = (scjCheckBox) layout.findViewById(R.id.chkStockAffichage);
		final scjCheckBox chkStockValorise = (scjCheckBox) layout.findViewById(R.id.chkStockValorise);
		final scjCheckBox chkArrivageAffichage = (scjCheckBox) layout.findViewById(R.id.chkArrivageAffichage);
		final scjCheckBox chkPcbAffichage = (scjCheckBox) layout.findViewById(R.id.chkPcbAffichage);
		scjButton btnCancel = (scjButton) layout.findViewById(R.id.btnCancelConfig);
		scjButton btnValide = (scjButton) layout.findViewById(R.id.btnValideConfig);

		chkStockAffichage.setChecked(sectionConfigCommandeSaisie.isStockAffichage);
		// The valued-stock box can only be toggled while stock display is checked, and the
		// listener below keeps that link as the user clicks.
		chkStockValorise.setEnabled(sectionConfigCommandeSaisie.isStockAffichage);
		chkStockValorise.setChecked(sectionConfigCommandeSaisie.isStockValorise);
		chkArrivageAffichage.setChecked(sectionConfigCommandeSaisie.isArrivageAffichage);
		chkPcbAffichage.setChecked(sectionConfigCommandeSaisie.isPcbAffichage);

		chkStockAffichage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if(isChecked){
					chkStockValorise.setEnabled(true);

				}else{
					chkStockValorise.setEnabled(false);
				}

			}

		});

		// The dialog is shown before the buttons get their listeners; both listeners are set in
		// this same call, so they are in place before any tap can be handled on the UI thread.
		final Dialog alert = new Dialog(this);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(layout);
		alert.show();

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});

		btnValide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The valued-stock value is saved even when its box is disabled, so it keeps its
				// checked state for the next time stock display is turned on.
				sectionConfigCommandeSaisie.isStockAffichage = chkStockAffichage.isChecked();
				sectionConfigCommandeSaisie.isStockValorise = chkStockValorise.isChecked();
				sectionConfigCommandeSaisie.isArrivageAffichage = chkArrivageAffichage.isChecked();
				sectionConfigCommandeSaisie.isPcbAffichage = chkPcbAffichage.isChecked();

				sectionConfigCommandeSaisie.enregistrerConfig();
				AfficherFiche();

				alert.dismiss();
			}
		});

	}

	/**
	 * Counts the model's variants; with more than one it fills the spinner and preselects the
	 * first row, and otherwise it hides the spinner, sets id_variante to -1 and draws the sheet.
	 */
	private void chargerComboVariante(){

		variante = ARTARTICLE.existanceVariante(cde._entete.ID_SOCIETE ,Integer.valueOf(modele));

		if(variante > 1){

			Boolean _preSelection = true;
			// The parameter works in reverse: when isPreSelectionVariante is true, false is passed
			// to the variant query.
			if(appSession.getInstance().paramGeneral.sectionCommande.isPreSelectionVariante)
				_preSelection = false;    	        

			// The variant query takes its season from the order header, not from the saison field
			// that the intent may have set.
			Cursor cur = ARTARTICLE.getVariante(cde._entete.ID_SOCIETE, Integer.valueOf(modele),null,cde._entete.ID_DOMAINE_SAISON,isArticleTous,isArticleActifs, axe1,axe2, axe3, axe4, axe5, _preSelection);
			cmbVariante.ChargerListeDeroulanteWhite(CatalogueFicheModele.this, cur,"libelle", "_id");

			layoutVariante.setVisibility(View.VISIBLE);

			cmbVariante.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View v,int position, long id) {

					// Reads the variant id from column 0 of the spinner's own cursor at the chosen
					// position, then redraws the whole sheet for that variant.
					scjSpinner.ComboCursorAdapter adapter = (scjSpinner.ComboCursorAdapter) parent.getAdapter();
					Cursor cur = adapter.getCursor();    

					cur.moveToPosition(position);
					id_variante = cur.getInt(0);
					AfficherFiche();

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			// Sets id_variante from the first row so that the draw in onCreate uses the first
			// variant before any selection event fires.
			cur.moveToFirst();
			id_variante = cur.getInt(cur.getColumnIndex("_id"));

		}else{

			// pas de variante
			layoutVariante.setVisibility(View.GONE);
			id_variante =-1;
			AfficherFiche();

		}
	}

	/**
	 * Linear scan for the row whose _id equals idarticle. For ids 12, 15, 18, searching 18 returns
	 * 2 and searching 20 returns 0, so an unmatched article falls back to the first row. The
	 * cursor is left moved, so callers must reposition it.
	 */
	private int getPositionArticle(Cursor curseur, int idarticle){

		for(int i=0; i<curseur.getCount(); i++){

			Log.i("CURSOR", "POSITION:"+i);

			curseur.moveToPosition(i);

			Log.i("ARTICLE", "LECTURE:"+curseur.getInt(curseur.getColumnIndex("_id")));

			if(curseur.getInt(curseur.getColumnIndex("_id")) == idarticle) {

				Log.i("TROUVB", "TROUVER:"+i);

				return i;

			}

		}

		return 0;
	}

	/**
	 * Releases the cursor behind an adapter that is about to be replaced.
	 * CursorAdapter.changeCursor(null) closes the old cursor, the pager adapter's cursor is closed
	 * directly, and a null or other adapter is ignored.
	 */
	private void fermerCurseurAdapter(Object adapter){
		if(adapter instanceof CursorAdapter) ((CursorAdapter) adapter).changeCursor(null);
		else if(adapter instanceof pagerAdapter) ((pagerAdapter) adapter)._cursor.close();
	}

	/**
	 * Queries the model's articles with the order-type filter and fills the thumbnail grid and
	 * model video gallery. When there is at least one article it picks one, loads its fields,
	 * videos and photos, calls loadData, installs the tap listeners and sets button visibility
	 * from the order mode. With no articles the detail views keep their previous content.
	 */
	public void AfficherFiche(){

		Cursor cur;

		int idarticle;
		int iddomainegrille;

		// filtre article
		CDETYPE cdetype = new CDETYPE(cde._entete.ID_DOMAINE_TYPE_COMMANDE);
		String filtreArticle = "";

		// The filter is used only when the order type defines a non-empty one; remplacerVariable
		// fills its variables from the order header, and otherwise an empty filter is passed.
		if(cdetype.TYP_FILTRE_ARTICLE_PAD != null && !cdetype.TYP_FILTRE_ARTICLE_PAD.isEmpty()) filtreArticle = cdetype.remplacerVariable(cde._entete, cdetype.TYP_FILTRE_ARTICLE_PAD);                                        		

		// Articles
		cur = ARTMODELE.getListArticleModele(appSession.getInstance().societe, Integer.valueOf(modele), depot, saison, id_variante, -1, isArticleTous, isArticleActifs, filtreArticle, "CODE_ARTICLE", "ASC", null, referencement, axe1, axe2, axe3, axe4, axe5);

		// The grid adapter takes ownership of cur, and the code below reads the chosen article
		// from that same cursor.
		fermerCurseurAdapter(gallerie.getAdapter());
		gallerie.setAdapter(new ImageAdapter2(cur));	

		fermerCurseurAdapter(gallerieModele.getAdapter());
		// The model video gallery gets an adapter only when the model has videos, and is hidden
		// otherwise.
		Cursor curVideo = ARTMODELE.getListVideoModele(Integer.valueOf(modele));
		if(curVideo.getCount() > 0){

			gallerieModele.setAdapter(new VideoGalleryAdapter(curVideo));

		}else{

			gallerieModele.setAdapter(null);
			gallerieModele.setVisibility(View.GONE);

		}

		// A null or empty article cursor skips the rest, so loadData is not called and the
		// listeners set below are not replaced.
		if(cur != null && cur.getCount() > 0){

			int position = 0;

			// Opens on the article matching the model and the COLORIS extra. Integer.valueOf needs
			// a numeric coloris, and an article missing from the list gives position 0.
			if(paramGeneral.isAfficherCatalogueAvecColoris){

				int article = ARTARTICLE.getIDARTICLE(Integer.valueOf(modele), Integer.valueOf(coloris));

				position = getPositionArticle(cur, article);

			}

			Log.i("POSITION",":"+position);

			// Repositions explicitly because getPositionArticle may have left the cursor on
			// another row.
			cur.moveToPosition(position);

			idarticle = scjInt.Format(cur.getInt(cur.getColumnIndex("_id")));
			iddomainegrille = scjInt.Format(cur.getInt(cur.getColumnIndex("ID_DOMAINE_GRILLE")));
			codemodele = scjChaine.Format(cur.getString(cur.getColumnIndex("CODE_MODELE")),false);
			libmodele = scjChaine.Format(cur.getString(cur.getColumnIndex("MOD_LIBELLE_LONG")),false);
			codearticle = scjChaine.Format(cur.getString(cur.getColumnIndex("CODE_ARTICLE")),false);
			libarticle = scjChaine.Format(cur.getString(cur.getColumnIndex("ART_LIBELLE_LONG")),false);
			argumentarticle = scjChaine.Format(cur.getString(cur.getColumnIndex("ART_ARGUMENT")),false);
			gencod = scjChaine.Format(cur.getString(cur.getColumnIndex("ART_GENCOD")),false);    					
			// Codes of one character or less keep the previous builder; loadData hides the code in
			// that case, so the stale builder is never read.
			if(gencod.length() > 1){    						
				gencodarticle = new EAN13CodeBuilder(gencod);
			}
			intPCB = scjInt.Format(cur.getInt(cur.getColumnIndex("ART_PCB")));    					

			// Video
			fermerCurseurAdapter(gallerieVideo.getAdapter());
			Cursor curArticleVideo = ARTARTICLE.getListArticleVideo(idarticle);
			Log.i("Nombre", "video:"+curArticleVideo.getCount());
			if(curArticleVideo.getCount() > 0){

				gallerieVideo.setAdapter(new VideoAdapter(curArticleVideo));

			}else{

				gallerieVideo.setAdapter(null);

			}

			// Photo
			Log.i("ViewPager", "First");

			// The old photo cursor is closed before curVisuel is replaced, and selectDot then logs
			// the count of the new one.
			fermerCurseurAdapter(viewPager.getAdapter());
			curVisuel = ARTARTICLE.getListArticleVisuel(idarticle);

			zoomArticle = idarticle;
			Log.i("ZOOMARTICLE","ARTICLE:"+zoomArticle);
			pagerAdapter pageradapter = new pagerAdapter(curVisuel);
			viewPager.setAdapter(pageradapter); 
			// One dot per photo row, drawn after the adapter so both use the same cursor count.
			createDotPanel(layoutVisuel, curVisuel.getCount());

			// loadData reads the code and label fields assigned above, so they must be set before
			// this call.
			loadData(idarticle, iddomainegrille);

			// Listener

			gallerie.setOnItemClickListener(new GridView.OnItemClickListener() {
				// Repeats the per-article part of AfficherFiche for the tapped thumbnail, reading
				// from the grid's cursor without querying the article list again. Each call of
				// AfficherFiche sets a new listener that replaces the previous one.
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					// This is the cursor that AfficherFiche passed to ImageAdapter2, so moving it
					// also moves the row AfficherFiche read from.
					Cursor cur = ((android.widget.CursorAdapter) parent.getAdapter()).getCursor();
					cur.moveToPosition(position);

					int idarticle = scjInt.Format(cur.getInt(cur.getColumnIndex("_id")));
					int iddomainegrille = scjInt.Format(cur.getInt(cur.getColumnIndex("ID_DOMAINE_GRILLE")));

					// Keeps the zoom button in step with the tapped article.
					zoomArticle = idarticle;

					// Photo

					Log.i("ViewPager", "TWICE");

					fermerCurseurAdapter(viewPager.getAdapter());
					Cursor curArticleVisuel = ARTARTICLE.getListArticleVisuel(idarticle);
					curVisuel = curArticleVisuel;

					pagerAdapter pageradapter = new pagerAdapter(curArticleVisuel);
					viewPager.setAdapter(pageradapter); 

					// Video
					fermerCurseurAdapter(gallerieVideo.getAdapter());
					Cursor curArticleVideo = ARTARTICLE.getListArticleVideo(idarticle);
					Log.i("Nombre", "video:"+curArticleVideo.getCount());
					if(curArticleVideo.getCount() > 0){
						gallerieVideo.setAdapter(new VideoAdapter(curArticleVideo));
					}
					else{
						gallerieVideo.setAdapter(null);
					}


					createDotPanel(layoutVisuel, curArticleVisuel.getCount());

					// Charge data

					codemodele = scjChaine.Format(cur.getString(cur.getColumnIndex("CODE_MODELE")),false);
					libmodele = scjChaine.Format(cur.getString(cur.getColumnIndex("MOD_LIBELLE_LONG")),false);
					codearticle = scjChaine.Format(cur.getString(cur.getColumnIndex("CODE_ARTICLE")),false);
					libarticle = scjChaine.Format(cur.getString(cur.getColumnIndex("ART_LIBELLE_LONG")),false);
					argumentarticle = scjChaine.Format(cur.getString(cur.getColumnIndex("ART_ARGUMENT")),false);
					gencod = scjChaine.Format(cur.getString(cur.getColumnIndex("ART_GENCOD")),false);
					if(gencod.length() > 1){    						
						gencodarticle = new EAN13CodeBuilder(gencod);
					}

					intPCB = scjInt.Format(cur.getInt(cur.getColumnIndex("ART_PCB")));
					loadData(idarticle, iddomainegrille);

				}
			});

			// Plays the tapped article video full screen only if its file exists under the storage
			// root; a missing file does nothing.
			gallerieVideo.setOnItemClickListener(new GridView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					Cursor cur = ((android.widget.CursorAdapter) parent.getAdapter()).getCursor();
					cur.moveToPosition(position);

					// The path is the carte_sd config property, then VISUELS/Articles/VID/, then
					// the VIDEO column.
					String fichierVid = appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/VID/"+cur.getString(cur.getColumnIndex("VIDEO"));

					if(new File(fichierVid).exists()){

						Intent intent = new Intent(CatalogueFicheModele.this, FiltrePleinEcran.class);
						intent.putExtra("VIDEO", fichierVid);  
						startActivity(intent);  
						// Lancer le full screen...

					}
				}
			});

			// Same behaviour as the article video grid, for the model-level videos in the
			// horizontal gallery.
			gallerieModele.setOnItemClickListener(new Gallery.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					Cursor cur = ((android.widget.CursorAdapter) parent.getAdapter()).getCursor();
					cur.moveToPosition(position);

					String fichierVid = appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/VID/"+cur.getString(cur.getColumnIndex("VIDEO"));

					if(new File(fichierVid).exists()){

						Intent intent = new Intent(CatalogueFicheModele.this, FiltrePleinEcran.class);
						intent.putExtra("VIDEO", fichierVid);  
						startActivity(intent);  
						// Lancer le full screen...

					}
				}
			});

			// In CATALOGUE mode the sheet is for browsing only, so the order total and order entry
			// buttons are hidden; any other mode shows both.
			if(cde.strMode.equals("CATALOGUE")){

				popupmontant.setVisibility(View.GONE);
				actionbar_commande.setVisibility(View.GONE);

			}else{

				popupmontant.setVisibility(View.VISIBLE);
				actionbar_commande.setVisibility(View.VISIBLE);

			}

		}	

	}

	/**
	 * Rebuilds the detail panel for one article. It sets the labels, axes, families and colour,
	 * then adds four rows of cells after a header cell: sizes, prices, stock and arrivals, all
	 * ordered by size position so their columns line up. Finally it applies the display flags to
	 * the stock, arrival and pack rows.
	 */
	private void loadData(int myArticle, int myDomaineGrille){

		txtCODE_MODELE.setText(codemodele);
		txtLIB_MODELE.setText(libmodele);

		txtCODE_ARTICLE.setText(codearticle);
		txtLIB_ARTICLE.setText(libarticle);
		txtLIB_ARGUMENT.setText(argumentarticle);

		// Same length test as when gencodarticle is built, so the builder is read only when it was
		// made for this code.
		if(gencod.length() > 1){

			txtGENCOD.setText(gencodarticle.getCode());
			txtGENCOD.setVisibility(View.VISIBLE);

		}else{

			txtGENCOD.setVisibility(View.GONE);

		}    					

		// Each axis label is looked up for the model, article and season; a null label hides its
		// row below.
		strAxe1 = ARTAXE1.getLibAxe1(appSession.getInstance().societe,Integer.parseInt(modele),myArticle,saison);
		strAxe2 = ARTAXE2.getLibAxe2(appSession.getInstance().societe,Integer.parseInt(modele),myArticle,saison);
		strAxe3 = ARTAXE3.getLibAxe3(appSession.getInstance().societe,Integer.parseInt(modele),myArticle,saison);
		strAxe4 = ARTAXE4.getLibAxe4(appSession.getInstance().societe,Integer.parseInt(modele),myArticle,saison);
		strAxe5 = ARTAXE5.getLibAxe5(appSession.getInstance().societe,Integer.parseInt(modele),myArticle,saison);

		strFamille1 = ARTFAMILLE1.getLibArtFamille1(appSession.getInstance().societe,myArticle);
		strFamille2 = ARTFAMILLE2.getLibArtFamille2(appSession.getInstance().societe,myArticle);
		strFamille3 = ARTFAMILLE3.getLibArtFamille3(appSession.getInstance().societe,myArticle);
		strFamille4 = ARTFAMILLE4.getLibArtFamille4(appSession.getInstance().societe,myArticle);
		strFamille5 = ARTFAMILLE5.getLibArtFamille5(appSession.getInstance().societe,myArticle);

		Log.i("FAMILLE1", "ARTICLE:"+strFamille1+"/"+myArticle);

		String libC = "";
		// Uses ART_LIBELLE_COLORIS from the first colour row and leaves the colour blank when
		// there are no rows.
		Cursor curColoris = ARTCOLORIS.getColorisArticle(appSession.getInstance().societe, myArticle);
		if(curColoris != null && curColoris.getCount() > 0) {

			curColoris.moveToFirst();
			libC = curColoris.getString(curColoris.getColumnIndex("ART_LIBELLE_COLORIS"));

		}

		Log.i("COULEUR", "ARTICLE:"+libC);
		curColoris.close();
		couleur.setText(libC);

		txtAxe1.setText(strAxe1);
		txtAxe2.setText(strAxe2);
		txtAxe3.setText(strAxe3);
		txtAxe4.setText(strAxe4);
		txtAxe5.setText(strAxe5);

		rowAxe1.setVisibility(strAxe1 == null ? View.GONE : View.VISIBLE);
		rowAxe2.setVisibility(strAxe2 == null ? View.GONE : View.VISIBLE);
		rowAxe3.setVisibility(strAxe3 == null ? View.GONE : View.VISIBLE);
		rowAxe4.setVisibility(strAxe4 == null ? View.GONE : View.VISIBLE);
		rowAxe5.setVisibility(strAxe5 == null ? View.GONE : View.VISIBLE);

		// Joins the non-null family labels with " - "; for example "A", null, "C", null, null
		// gives "A - C", and when only the second label is set the text is " - B".
		String strFamille = "";

		if(strFamille1 != null) strFamille += strFamille1 ;
		if(strFamille2 != null) strFamille += " - " + strFamille2 ;
		if(strFamille3 != null) strFamille += " - " + strFamille3 ;
		if(strFamille4 != null) strFamille += " - " + strFamille4 ;
		if(strFamille5 != null) strFamille += " - " + strFamille5 ;

		txtFamille.setText(strFamille);

		// Shown as a plain integer; whether its row is visible depends on isPcbAffichage at the
		// end of this method.
		txtPCB.setText(String.valueOf(intPCB));

		// Charge les tailles
		Cursor curTaille = getTaille(appSession.getInstance().societe, myArticle, saison, myDomaineGrille);
		// Hands the cursor to the activity, which manages and closes it with the activity's
		// lifecycle.
		startManagingCursor(curTaille);    
		// Clears the previous article's cells so the row is rebuilt from scratch on every call.
		grilleTaille.removeAllViewsInLayout();

		scjTextView textentete = new scjTextView(this);
		textentete.setGravity(Gravity.CENTER);
		textentete.setTextColor(Color.parseColor("#000000"));
		textentete.setBackgroundColor(Color.parseColor("#FFFFFF"));
		textentete.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textentete.setText(getMsg("msgTaille"));
		// 60 dp header; at density 1.5 this is 90 px wide and 60 px high.
		textentete.setWidth((int)(60 * density));
		textentete.setHeight((int)(40 * density));
		grilleTaille.addView(textentete);

		if (curTaille.getCount() > 0) {
			curTaille.moveToFirst();

			// One cell per size row. moveToNext returns false after the last row, which ends the
			// loop.
			do
			{
				// Define List
				Taille.add(0,curTaille.getString(curTaille.getColumnIndex("CODE_TAILLE")));
				TextView item = new TextView(this);
				// The density-scaled width set a few lines below is the one that sticks.
				item.setWidth(50);
				item.setGravity(Gravity.CENTER);
				item.setTextColor(Color.parseColor("#000000"));
				item.setTextSize(14);
				item.setWidth((int)(50 * density));
				item.setHeight((int)(40 * density));
				item.setPadding(3, 2, 3, 2);
				item.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				item.setText(curTaille.getString(curTaille.getColumnIndex("DOM_LIBELLE")));
				// Sizes with SKU_AUTORISATION 0 are shaded #D0D0D0; any other value gives a white
				// cell.
				if(curTaille.getInt(curTaille.getColumnIndex("SKU_AUTORISATION")) == 0){
					item.setBackgroundColor(Color.parseColor("#D0D0D0"));
				}else{
					item.setBackgroundColor(Color.WHITE);
				}
				// Records the authorisation per size code for the rows built next; a repeated code
				// keeps the value of its last row.
				TAutorise.put(curTaille.getString(curTaille.getColumnIndex("CODE_TAILLE")), curTaille.getInt(curTaille.getColumnIndex("SKU_AUTORISATION")));
				grilleTaille.addView(item);
			}while (curTaille.moveToNext() && !curTaille.isAfterLast());
		}

		// Charge les prix
		Cursor curTarif = getTarif(appSession.getInstance().societe, myArticle, saison, myDomaineGrille, id_tarif);
		startManagingCursor(curTarif);
		grillePrix.removeAllViewsInLayout();

		scjTextView textenteteprix = new scjTextView(this);
		textenteteprix.setGravity(Gravity.CENTER);
		textenteteprix.setTextColor(Color.parseColor("#000000"));
		textenteteprix.setBackgroundColor(Color.parseColor("#FFFFFF"));
		textenteteprix.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textenteteprix.setWidth((int)(40 * density));
		textenteteprix.setHeight((int)(40 * density));
		textenteteprix.setText(getMsg("msgTarif"));
		grillePrix.addView(textenteteprix);        	

		// charge l'article
		ARTARTICLE article = new ARTARTICLE(myArticle);
		// Stays 0 unless the article is sold as a pack, in which case it holds ART_NB_PIECES.
		Integer An_Pieces=0;

		if(article.ART_COLIS){

			An_Pieces = article.ART_NB_PIECES;

		}

		Log.i("PAUL_MARTIN", "COLIS:"+article.ART_COLIS+"/"+An_Pieces);

		if (curTarif != null && curTarif.getCount() > 0) {

			// False only for the first price cell. For pack articles every later cell shows the
			// per-piece price taken from the first row.
			boolean firstSbox = false;
			curTarif.moveToFirst();

			float fltprixColis=0;

			// Per-piece price is the first row's TAR_PU divided by the piece count; for example
			// "24.00" and 6 pieces give 4.0. A null TAR_PU or a count of 0 leaves it at 0.
			if (article.ART_COLIS) {  // Gestion du PU si article en colis...

				String PTar_PU = curTarif.getString(curTarif.getColumnIndex("TAR_PU"));

				if(PTar_PU != null){

					if(An_Pieces  > 0) {

						float fPTar_PU = scjNum.FormatDecimal(PTar_PU);    
						fltprixColis = (fPTar_PU / An_Pieces);

					}            		

				}

			}

			do
			{
				TextView item = new TextView(this);
				item.setWidth(50);
				item.setGravity(Gravity.CENTER);
				item.setTextColor(Color.parseColor("#000000"));
				item.setTextSize(12);
				item.setWidth((int)(40 * density));
				item.setHeight((int)(40 * density));
				item.setPadding(3, 2, 3, 2);
				// Every cell starts with its own row's formatted TAR_PU; pack articles overwrite
				// this just below from the second cell on.
				item.setText(scjNum.FormatDecimalDb(curTarif.getString(curTarif.getColumnIndex("TAR_PU")),false));

				// Shades the price cell like its size cell; rows with no size code keep the
				// default background.
				if(curTarif.getString(curTarif.getColumnIndex("CODE_TAILLE")) != null) {
					if(TAutorise.get(curTarif.getString(curTarif.getColumnIndex("CODE_TAILLE"))) == 0){
						item.setBackgroundColor(Color.parseColor("#D0D0D0"));
					}else{
						item.setBackgroundColor(Color.WHITE);
					}
				}

				if(article.ART_COLIS){

					if(firstSbox){

						item.setText(scjNum.FormatDecimalDb(fltprixColis,false));    						

					}

				}

				grillePrix.addView(item);
				// The cursor is advanced inside the loop body and the loop condition checks
				// isAfterLast.
				curTarif.moveToNext();
				firstSbox = true;

			}while (!curTarif.isAfterLast());

		} else {
			Log.e("Error","No records");
		}


		// Charge le stock      	
		Cursor curStock = getStock(appSession.getInstance().societe, myArticle, saison, myDomaineGrille, depot);

		// The stock row is always rebuilt; isStockAffichage only controls whether it is shown.
		startManagingCursor(curStock);
		grilleStock.removeAllViewsInLayout();
		TextView textentetestock = new TextView(this);
		textentetestock.setGravity(Gravity.CENTER);
		textentetestock.setTextColor(Color.parseColor("#000000"));
		textentetestock.setBackgroundColor(Color.parseColor("#FFFFFF"));
		textentetestock.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textentetestock.setWidth((int)(40 * density));
		textentetestock.setHeight((int)(40 * density));
		textentetestock.setText(getMsg("msgStock"));
		grilleStock.addView(textentetestock);

		if (curStock.getCount() > 0) {
			curStock.moveToFirst();

			do
			{
				TextView item = new TextView(this);
				item.setWidth(50);
				item.setGravity(Gravity.CENTER);
				item.setTextColor(Color.parseColor("#000000"));
				item.setWidth((int)(40 * density));
				item.setHeight((int)(40 * density));
				item.setTextSize(12);
				item.setPadding(3, 2, 3, 2);

				// With valued stock on, a cell shows STK_QUANTITE minus STK_RELIQUAT, for example
				// 10 and 3 give 7. When either value is null it shows the raw quantity. With
				// valued stock off the cell is added with no text.
				if(sectionConfigCommandeSaisie.isStockValorise){

					if ((curStock.getString(curStock.getColumnIndex("STK_QUANTITE")) != null)&&(curStock.getString(curStock.getColumnIndex("STK_RELIQUAT")) != null)){
						item.setText(String.valueOf(Integer.parseInt(curStock.getString(curStock.getColumnIndex("STK_QUANTITE")))-Integer.parseInt(curStock.getString(curStock.getColumnIndex("STK_RELIQUAT")))));

					}else{
						item.setText(curStock.getString(curStock.getColumnIndex("STK_QUANTITE")));
					}

				}

				if(curStock.getString(curStock.getColumnIndex("CODE_TAILLE")) != null) {
					// The map lookup is checked for null first, so a size code that the size row
					// did not record falls into the coloured branch.
					if((TAutorise.get(curStock.getString(curStock.getColumnIndex("CODE_TAILLE"))) != null) && (TAutorise.get(curStock.getString(curStock.getColumnIndex("CODE_TAILLE"))) == 0)){
						item.setBackgroundColor(Color.parseColor("#D0D0D0"));
					}else{
						item.setBackgroundColor(Color.WHITE);
						// Looks up a status colour for the quantity; STKCOULEUR holds the hex
						// digits without '#', which is added here. With no match the cell is
						// white, and the lookup cursor is closed for each cell.
						Cursor curseur =ARTSTKSTATUT.getStkCouleur(curStock.getString(curStock.getColumnIndex("STK_QUANTITE")));
						if(curseur.getCount()!=0){
							curseur.moveToPosition(0);
							String couleurfond= "#"+curseur.getString(curseur.getColumnIndex("STKCOULEUR")); 
							item.setBackgroundColor(Color.parseColor(couleurfond));
						}else{
							item.setBackgroundColor(Color.parseColor("#"+"FFFFFF"));
						}
						curseur.close();
					}
				}
				grilleStock.addView(item);
				// Same loop pattern as the price row: advance inside, stop once past the last row.
				curStock.moveToNext();
			}while (!curStock.isAfterLast());

		} else {
			Log.e("Error","No records");
		}


		// Charge Arrivage
		Cursor curArrivage = getStock(appSession.getInstance().societe, myArticle, saison, myDomaineGrille, depot);

		// The arrival row reads the same stock query as the stock row and uses its
		// STK_QUANTITE_STTERME column.
		startManagingCursor(curArrivage);
		grilleArrivage.removeAllViewsInLayout();

		scjTextView textentetearrivage = new scjTextView(this);
		textentetearrivage.setGravity(Gravity.CENTER);
		textentetearrivage.setTextColor(Color.parseColor("#000000"));
		textentetearrivage.setBackgroundColor(Color.parseColor("#FFFFFF"));
		textentetearrivage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textentetearrivage.setWidth((int)(40 * density));
		textentetearrivage.setHeight((int)(40 * density));
		textentetearrivage.setText(getMsg("msgArrivage"));
		grilleArrivage.addView(textentetearrivage);

		if (curArrivage.getCount() > 0) {
			curArrivage.moveToFirst();

			do
			{
				final TextView item = new TextView(this);
				item.setWidth(50);
				item.setGravity(Gravity.CENTER);
				item.setTextColor(Color.parseColor("#000000"));
				item.setWidth((int)(40 * density));
				item.setHeight((int)(40 * density));
				item.setTextSize(12);
				item.setPadding(3, 2, 3, 2);
				// Shows the forward quantity as stored, with no formatting.
				item.setText(curArrivage.getString(curArrivage.getColumnIndex("STK_QUANTITE_STTERME")));

				if(curArrivage.getString(curArrivage.getColumnIndex("CODE_TAILLE")) != null) {

					if((TAutorise.get(curArrivage.getString(curArrivage.getColumnIndex("CODE_TAILLE"))) != null) && (TAutorise.get(curArrivage.getString(curArrivage.getColumnIndex("CODE_TAILLE"))) == 0)){
						item.setBackgroundColor(Color.parseColor("#D0D0D0"));
					}else{
						item.setBackgroundColor(Color.WHITE);
					}
				}

				// Copied into finals so the click listener keeps this row's size, not the cursor
				// position at tap time.
				final int id_domaine_taille = curArrivage.getInt(curArrivage.getColumnIndex("ID_DOMAINE_TAILLE"));
				final String STK_QUANTITE_STTERME = curArrivage.getString(curArrivage.getColumnIndex("STK_QUANTITE_STTERME"));

				if(STK_QUANTITE_STTERME != null){
					// Only cells whose forward quantity is at least 1 open the arrival popup;
					// "0.5" stays inert and "2" is clickable.
					if(scjNum.FormatDecimal(STK_QUANTITE_STTERME, false) >= 1){

						item.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								afficherArrivage(myArticle, id_domaine_taille);

							}
						});

					}
				}

				grilleArrivage.addView(item);
				curArrivage.moveToNext();
			}while (!curArrivage.isAfterLast());

		} else {
			Log.e("Error","No records");
		}

		// Visibility is set after the rows are rebuilt, so toggling a flag in the settings dialog
		// takes effect on the redraw that follows.
		if(sectionConfigCommandeSaisie.isStockAffichage){

			grilleStock.setVisibility(View.VISIBLE);

		}else{

			grilleStock.setVisibility(View.GONE);

		}

		if(sectionConfigCommandeSaisie.isArrivageAffichage){

			grilleArrivage.setVisibility(View.VISIBLE);

		}else{

			grilleArrivage.setVisibility(View.GONE);

		}

		if(sectionConfigCommandeSaisie.isPcbAffichage){

			rowPCB.setVisibility(View.VISIBLE);

		}else{

			rowPCB.setVisibility(View.GONE);

		}

	}

	/**
	 * Public and taking a View, the form Android requires for a handler named in a layout's
	 * onClick attribute. It shows the running total of the current order.
	 */
	public void btnPopupMontant_OnClick(View v)
	{

		new CommandePopupMontant(CatalogueFicheModele.this).showMontant(Integer.valueOf(commande_en_cours));

	}

	/**
	 * Shows the options popup anchored to the tapped view.
	 */
	public void btnOptionFiche_OnClick(View v)
	{

		quickOption.show(v);

	}	

	/**
	 * Forwards result codes 1, 2 and 0 to this sheet's own caller and closes the sheet; any other
	 * code keeps the sheet open. Because Android delivers 0 (RESULT_CANCELED) when order entry
	 * finishes without setting a result, leaving order entry that way also closes this sheet.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){

		if (resultCode == 1) {

			setResult(1);

			finish();

		}

		if (resultCode == 2) {

			// SI FINISH

			Log.i("saisie", "finish");
			setResult(2);
			finish();

		}

		if (resultCode == 0) {

			setResult(0);

			finish();

		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Back returns code 5, which differs from the codes forwarded from order entry, so the caller
	 * can tell that the user simply left the sheet.
	 */
	@Override
	public void onBackPressed()
	{

		setResult(5);
		finish();

	}

	/**
	 * Returns one row per size of the article in the given grid, for the season or the permanent
	 * season, with its authorisation, code and label in the vendor's size-label language, ordered
	 * by tai_position. Rows whose CODE_MOV is 'S' are excluded, and art_visible must be 1.
	 */
	public Cursor getTaille(int societe, int article, int saison, int grille){

		int langue = appSession.getInstance().vendeur.ID_LANGUE_GRILLE_TAILLE;

		// Adds the active filter only when isArticleTous is 0; with isArticleActifs 1 it becomes "
		// and art_actif = 1".
		String paramact="";

		if(isArticleTous==0) paramact = " and art_actif = "+isArticleActifs;

		// The WHERE test on grille.ID_DOMAINE_GRILLE drops every row that the left join did not
		// match to the grid, so only sizes of that grid remain.
		String sql = " select article.id_article as _id, sku_autorisation,code_taille,taille.id_domaine_taille as domainetaille, dom_libelle"+
				" from art_article as article "+
				" left join art_article_taille as taille on article.id_article=taille.id_article and (taille.id_domaine_saison="+scjInt.FormatDb(saison)+
				" or taille.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(societe)+")"+
				" and (taille.CODE_MOV <> "+scjChaine.FormatDb("S")+" or taille.CODE_MOV is null)"+
				" left join art_grille_detail as gtaille on taille.id_domaine_taille= gtaille.id_domaine_taille and gtaille.ID_SOCIETE="+scjInt.FormatDb(societe)+
				" and (gtaille.CODE_MOV <> "+scjChaine.FormatDb("S")+" or gtaille.CODE_MOV is null) "+
				// Libellé de la Taille 
				" left join PAR_DOMAINE_LIBELLE as domaine on gtaille.id_domaine_taille= id_domaine and dom_table="+scjChaine.FormatDb("ART_GRILLE_DETAIL")+" and ID_LANGUE ="+scjInt.FormatDb(langue)+
				" left join art_grille as grille on grille.id_domaine_grille=gtaille.id_domaine_grille and grille.ID_SOCIETE="+scjInt.FormatDb(societe)+
				" and (grille.CODE_MOV <> "+scjChaine.FormatDb("S")+" or grille.CODE_MOV is null)"+				
				" where article.ID_SOCIETE="+scjInt.FormatDb(societe)+
				" and (article.CODE_MOV <> "+scjChaine.FormatDb("S")+" or article.CODE_MOV is null)"+
				" and article.ID_ARTICLE="+scjInt.FormatDb(article)+paramact+				
				" and art_visible=1 and grille.ID_DOMAINE_GRILLE = "+scjInt.FormatDb(grille)+
				" order by gtaille.tai_position asc";

		Log.i("taille", "sql:"+sql);

		// The caller owns the returned cursor; loadData hands it to the activity with
		// startManagingCursor.
		return scjDB.execute(sql);

	}

	/**
	 * Same row set and order as getTaille, plus the unit price for the given tariff, so price
	 * cells line up under the size cells.
	 */
	public Cursor getTarif(int societe, int article, int saison, int grille, int tarif){

		String paramact="";

		if(isArticleTous==0) paramact = " and art_actif = "+isArticleActifs;

		// Tariff rows are matched on article, size, season or the permanent season, and
		// ID_DOMAINE_TARIF; a size without a tariff still yields a row with a null tar_pu.
		String sql = " select article.id_article as _id, code_taille, tar_pu"+
				" from art_article as article "+
				" left join art_article_taille as taille on article.id_article=taille.id_article and (taille.ID_DOMAINE_SAISON ="+scjInt.FormatDb(saison)+
				" or taille.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(societe)+")"+
				" and (taille.CODE_MOV <> "+scjChaine.FormatDb("S")+" or taille.CODE_MOV is null)"+
				" left join art_article_tarif as tarif on article.id_article=tarif.id_article and tarif.id_domaine_taille=taille.id_domaine_taille"+
				" and (tarif.ID_DOMAINE_SAISON ="+scjInt.FormatDb(saison)+" or tarif.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(societe)+")"+
				" and (tarif.CODE_MOV <> "+scjChaine.FormatDb("S")+" or tarif.CODE_MOV is null) "+
				" and tarif.ID_DOMAINE_TARIF = "+scjInt.FormatDb(tarif)+
				" left join art_tarif as tar on tar.id_domaine_tarif=tarif.id_domaine_tarif"+
				" and tar.ID_SOCIETE="+scjInt.FormatDb(societe)+
				" and (tar.CODE_MOV <> "+scjChaine.FormatDb("S")+" or tar.CODE_MOV is null)"+
				" left join art_grille_detail as gtaille on taille.id_domaine_taille= gtaille.id_domaine_taille and gtaille.ID_SOCIETE="+scjInt.FormatDb(societe)+
				" and (gtaille.CODE_MOV <> "+scjChaine.FormatDb("S")+" or gtaille.CODE_MOV is null)"+
				" left join art_grille as grille on grille.id_domaine_grille=gtaille.id_domaine_grille and grille.ID_SOCIETE="+scjInt.FormatDb(societe)+
				" and (grille.CODE_MOV <> "+scjChaine.FormatDb("S")+" or grille.CODE_MOV is null)"+
				" where article.ID_SOCIETE="+scjInt.FormatDb(societe)+
				" and article.ID_ARTICLE="+scjInt.FormatDb(article)+paramact+			
				" and art_visible=1 and grille.ID_DOMAINE_GRILLE="+scjInt.FormatDb(grille)+
				" order by gtaille.tai_position asc";

		Log.i("tarif", ":"+sql);

		return scjDB.execute(sql);

	}

	/**
	 * Per-size stock for the article in the given depot, used for both the stock row and the
	 * arrival row. Unlike the size and tariff queries it has no art_actif or art_visible
	 * condition.
	 */
	public Cursor getStock(int societe, int article, int saison, int grille, int depot){

		// Stock rows match the season or season -1, and the season and depot are inserted as plain
		// numbers rather than through FormatDb.
		String sql = " select article.id_article as _id, taille.id_domaine_taille,code_taille, stk_quantite, stk_reliquat,stk_quantite_stterme"+
				" from art_article as article "+
				" left join art_article_taille as taille on article.id_article=taille.id_article and (taille.ID_DOMAINE_SAISON="+scjInt.FormatDb(saison)+
				" or taille.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(societe)+") "+
				" and (taille.CODE_MOV <> "+scjChaine.FormatDb("S")+" or taille.CODE_MOV is null)"+
				" left join art_grille_detail as gtaille on taille.id_domaine_taille= gtaille.id_domaine_taille"+
				" left join art_grille as grille on grille.id_domaine_grille = gtaille.id_domaine_grille and grille.ID_SOCIETE="+scjInt.FormatDb(societe)+
				" and (grille.CODE_MOV <> "+scjChaine.FormatDb("S")+" or grille.CODE_MOV is null)"+
				" left join art_stock as stock on article.id_article=stock.id_article and (stock.ID_DOMAINE_SAISON="+saison+
				" or stock.ID_DOMAINE_SAISON=-1) and stock.id_domaine_taille=taille.id_domaine_taille and stock.id_domaine_depot="+depot+
				" where article.ID_SOCIETE="+scjInt.FormatDb(societe)+" and (article.CODE_MOV <> "+scjChaine.FormatDb("S")+" or article.CODE_MOV is null) and article.ID_ARTICLE="+scjInt.FormatDb(article)+
				" and grille.ID_DOMAINE_GRILLE="+scjInt.FormatDb(grille)+" order by gtaille.tai_position asc";

		Log.i("STOCK", "SQL:"+sql);

		return scjDB.execute(sql);

	}

	/**
	 * Replaces the dots with one grey dot per photo and then highlights the first; a count of 0
	 * leaves the panel empty and highlights nothing.
	 */
	private void createDotPanel(LinearLayout layout, int count)
	{
		Log.i("image","count:"+count);
		layout.removeAllViews();

		// Sized to the photo count so selectDot can loop over exactly the dots shown.
		listImageView = new scjImageView[count];

		for (int i = 0; i < count; i++)
		{
			// Affectation dans layout
			listImageView[i] = new scjImageView(this);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0, 0);
			params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			// The 25 margin is in pixels and is not scaled by density.
			params.leftMargin = 25;
			params.gravity = Gravity.CENTER;
			listImageView[i].setLayoutParams(params);
			listImageView[i].setImageResource(R.drawable.gray_circle);

			layout.addView(listImageView[i]);
		}

		// Sélectionne le premier point
		selectDot(0);
	}

	/**
	 * Makes dot i black and all others grey; an index outside the array leaves every dot grey. It
	 * logs curVisuel's count, so curVisuel must be set before this runs.
	 */
	private void selectDot(int i)
	{
		Log.i("SELECT DOT","POSITION:"+i);
		Log.i("SELECT DOT", "CURSEUR:"+curVisuel.getCount());
		for (int j = 0; j < listImageView.length; j++)
		{

			if (j == i)
			{
				listImageView[j].setImageResource(R.drawable.black_circle);
			}
			else
			{
				listImageView[j].setImageResource(R.drawable.gray_circle);
			}
		}

	}

	/**
	 * One pager page per row of a photo cursor. The adapter holds that cursor, and
	 * fermerCurseurAdapter closes it when the pager gets a new adapter.
	 */
	public class pagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;
		private Cursor _cursor;

		public pagerAdapter(Cursor curseur){

			_cursor = curseur;		

		}

		@Override
		public int getCount() {
			return _cursor.getCount();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Wraps the position into the row range; with 3 photos, position 5 maps to row 2.
			final int actual_pos = position % getCount();
			_cursor.moveToPosition(actual_pos);

			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);       

			View viewLayout = inflater.inflate(R.layout.fullscreen_modele, container, false);

			ImageView imgDisplay;

			imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay); 

			String Photo = ""; 

			// Uses the row's PHOTO file if it exists under the storage root, and otherwise
			// no_photo.jpg from the same folder.
			if(new File(appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/PHOTO/"+_cursor.getString(_cursor.getColumnIndex("PHOTO"))).exists()){

				Photo = appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/PHOTO/"+_cursor.getString(_cursor.getColumnIndex("PHOTO"));

			}else{

				Photo = appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/PHOTO/no_photo.jpg";

			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes the file at full size with 32-bit colour.
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeFile(Photo, options);

			imgDisplay.setImageBitmap(bitmap);

			Log.i("pagerAdapter", "Path:"+Photo);

			Log.i("POSITION/COUNT", ":"+actual_pos+"/"+getCount());

			// Records the path built from the PHOTO column even when the fallback image was shown.
			photoLive = appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/PHOTO/"+_cursor.getString(_cursor.getColumnIndex("PHOTO"));

			container.addView(viewLayout);

			// The pager also builds neighbouring pages ahead of time, so this index and the zoom
			// tag belong to the page built last, which may not be the one on screen.
			indice = actual_pos;

			zoom.setTag(indice);

			Log.i("POSITION", "indice:"+indice);

			return viewLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Casts to RelativeLayout, so the fullscreen_modele layout's root must be a
			// RelativeLayout.
			container.removeView((RelativeLayout) object);
		}

		@Override
		public boolean isViewFromObject(View v, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return v == arg1;
		}

	}

	/**
	 * Thumbnail grid of the model's articles; each cell shows the VIGNETTE image from storage, or
	 * the no_image drawable when the file is missing.
	 */
	class ImageAdapter2 extends CursorAdapter {
		int mGalleryItemBackground;

		public ImageAdapter2(Cursor c) {
			super(CatalogueFicheModele.this, c);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			view.setBackgroundResource(mGalleryItemBackground);            		        	        	        		

			// The thumbnail path joins the carte_sd property directly with
			// VISUELS/Articles/IMG/VIGNETTE/ and the VIGNETTE column.
			if(new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/"+cursor.getString(cursor.getColumnIndex("VIGNETTE"))).exists()){        	        	    
				((scjImageView)view).setImageURI(Uri.parse(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/"+cursor.getString(cursor.getColumnIndex("VIGNETTE"))));
			}
			else{        	        	    
				((scjImageView)view).setImageResource(R.drawable.no_image);
			}

			// Cells are 78 by 105 dp; at density 2.0 that is 156 by 210 px.
			view.setLayoutParams(new AbsListView.LayoutParams((int)(78 * density), (int)(105 * density)));

			view.setPadding(0, 0, 0, 0);
			view.setBackgroundColor(Color.WHITE);

			Log.i("ImageAdapter2", "Path OK");

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Cell width is held at 70 dp by setting the same minimum and maximum.
			ImageView imageView = new scjImageView(context);

			imageView.setMinimumWidth((int)(70 * density));
			imageView.setMaxWidth((int)(70 * density));

			// Binds right away so a new cell shows the current row's image.
			bindView(imageView, context, cursor);

			return imageView;
		}

	}

	/**
	 * Grid of an article's videos. Each bind builds a thumbnail from the video file;
	 * ThumbnailUtils returns null when the file cannot be read, which leaves the cell without an
	 * image.
	 */
	class VideoAdapter extends CursorAdapter {
		int mGalleryItemBackground;

		public VideoAdapter(Cursor c) {
			super(CatalogueFicheModele.this, c);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			view.setBackgroundResource(mGalleryItemBackground);

			// The thumbnail is built again on every bind and is not cached.
			Bitmap bmp= ThumbnailUtils.createVideoThumbnail(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/VID/"+cursor.getString(cursor.getColumnIndex("VIDEO")),
					MediaStore.Images.Thumbnails.MINI_KIND);

			((scjImageView)view).setImageBitmap(bmp);

			// Taille des miniatures
			view.setLayoutParams(new AbsListView.LayoutParams((int)(78 * density), (int)(105 * density)));

			view.setPadding(0, 0, 0, 0);

			view.setBackgroundColor(Color.WHITE);

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			ImageView imageView = new scjImageView(context);
			imageView.setMinimumWidth((int)(70 * density));
			imageView.setMaxWidth((int)(70 * density));

			bindView(imageView, context, cursor);

			return imageView;
		}

	}

	/**
	 * Horizontal gallery of model-level videos, with thumbnails built the same way as
	 * VideoAdapter.
	 */
	class VideoGalleryAdapter extends CursorAdapter {
		int mGalleryItemBackground;

		public VideoGalleryAdapter(Cursor c) {
			super(CatalogueFicheModele.this, c);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			view.setBackgroundResource(mGalleryItemBackground);       		
			Bitmap bmp= ThumbnailUtils.createVideoThumbnail(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/VID/"+cursor.getString(cursor.getColumnIndex("VIDEO")),
					MediaStore.Images.Thumbnails.MINI_KIND);
			((scjImageView)view).setImageBitmap(bmp);
			// Gallery cells are 200 by 115 dp; at density 1.5 that is 300 by 172 px after the int
			// cast.
			view.setLayoutParams(new Gallery.LayoutParams((int)(200 * density), (int)(115 * density)));

			view.setPadding(0, 0, 0, 0);

			view.setBackgroundColor(Color.WHITE);

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			ImageView imageView = new scjImageView(context);
			bindView(imageView, context, cursor);

			return imageView;
		}

	}

}
