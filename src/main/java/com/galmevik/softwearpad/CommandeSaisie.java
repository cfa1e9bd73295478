/*
 * Screen for entering quantities per article and size for one model, inside an order picked from
 * the session's order list. onCreate reads the intent extras and builds the three keyboards, the
 * sort and filter controls and the order spinner. Selecting an order sets cde and calls
 * afficherSaisie. It queries the model's articles and builds one GrilleArticle row per existing
 * order line, or one row for an article with none. It then fills sizes, stock, prices and ordered
 * quantities through the comma list lart and the id map ListArticle. Keyboard input goes to the
 * saisie listener, which checks each entry, writes it into cde and moves the FocusGrille cursor
 * over Article.
 */
package com.galmevik.softwearpad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.galmevik.clavier.scjClavier;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTARTICLESAISON;
import com.galmevik.extended.ARTAXE1;
import com.galmevik.extended.ARTAXE2;
import com.galmevik.extended.ARTAXE3;
import com.galmevik.extended.ARTAXE4;
import com.galmevik.extended.ARTAXE5;
import com.galmevik.extended.ARTMODELE;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDEDETAIL;
import com.galmevik.extended.CDETYPE;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.STAHITPARADE;
import com.galmevik.listofextended.ListOfSTAHITPARADE;
import com.galmevik.scjAdapter.commandeGrilleArticleAdapter;
import com.galmevik.scjAdapter.spinnerAdapter;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.ARTICLE;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Silences lint for Integer-keyed HashMaps such as ListArticle below.
 */
@SuppressLint("UseSparseArrays")
public class CommandeSaisie extends scjActivity implements OnClickListener, OnTouchListener {
	/**
	 * The grid list, looked up in afficherSaisie from android.R.id.list; after each keyboard
	 * action setFocusArticle scrolls it to the focused row.
	 */
	private ListView listArticle;

	/**
	 * Null until afficherSaisie finds at least one article, and set back to null when none match;
	 * the saisie and sort listeners test it before touching Article, so a non-null adapter also
	 * means Article has a row 0.
	 */
	commandeGrilleArticleAdapter adapter;
	/**
	 * Popup holding the single preference entry built in loadViewOption; btnOptionSaisie_OnClick
	 * shows it.
	 */
	private actionBar quickOption;

	private LinearLayout panelLeft, panelRight;

	/**
	 * The session's order list; it is written back to appSession before leaving or opening the
	 * synthesis, and reloaded from it in onActivityResult.
	 */
	private ArrayList<COMMANDE> listCommande;
	/**
	 * One map per order, in the same order as listCommande, with keys ID_COMMANDE and NOM; it
	 * backs cmbClient, and selectCommande uses its index as the spinner position.
	 */
	private ArrayList<HashMap<String, String>> listClient;

	/**
	 * Action ids of the general menu, matched in its switch to open the synthesis or the
	 * configuration dialog.
	 */
	private static final int ID_SYNTHESE = 2;
	private static final int PERSONNALISER = 1;
	/**
	 * General menu popup built in chargerMenuGeneral and shown by btnMenu_OnClick.
	 */
	private actionBar QuickAction;


	/**
	 * Toggled by btnLigneZero_OnClick; afficherSaisie reads it to keep only rows with no pieces.
	 */
	private scjCheckBox chkLigneZero;
	/**
	 * Floating keyboard; ClavierLeft and ClavierRight are its docked forms, and only one of the
	 * three is meant to be visible at a time.
	 */
	private scjClavier monClavier;

	/**
	 * Axis filter ids, -1 from the intent defaults meaning no filter; a pick in a filter panel
	 * replaces them, and they go into the article and variant queries.
	 */
	private Integer id_domaine_axe1;
	private Integer id_domaine_axe2;
	private Integer id_domaine_axe3;
	private Integer id_domaine_axe4;
	private Integer id_domaine_axe5;
	/**
	 * Sort spinner whose item ids feed sortSynthese and the query sort mapping in afficherSaisie;
	 * its position is saved as intTriSaisie.
	 */
	private scjSpinner cmbTriSaisie;
	/**
	 * Set by the cmbClient listener; afficherSaisie reads its country domain for the hit-parade
	 * lists, so the grid can only be built after an order has been selected.
	 */
	private CLIENT client;
	private scjSpinner cmbClient;
	/**
	 * Shown only when the model has more than one variant; its selection rebuilds the grid.
	 */
	private scjSpinner cmbVariante;
	/**
	 * Colour filter, loaded by refreshColoris from the article ids of the current grid.
	 */
	private scjSpinner cmbColoris;
	/**
	 * Its tag holds "asc" or "desc"; the tag sets the in-memory sort direction and the direction
	 * passed to the article query.
	 */
	private scjButton btnSort;
	private scjButton btnLigneZero;
	/**
	 * Opens the express filter popup through loadFilterExpress.
	 */
	private scjButton btnFiltreExpress;

	/**
	 * Article2 holds the rows shown; Article holds the rows that focus, entry and sorting work
	 * on, which is the same list. Only when the zero-lines filter hides every row does Article
	 * keep them all, and the empty grid then takes no entry.
	 */
	private ArrayList<GrilleArticle> Article;
	private ArrayList<GrilleArticle> Article2;
	/**
	 * The order being edited; onCreate picks it from listCommande and the cmbClient listener
	 * replaces it. Every query and write here goes through its header and detail collections.
	 */
	COMMANDE cde;

	/**
	 * Counts afficherSaisie runs; the variant listener uses it to decide whether a selection
	 * should rebuild the grid.
	 */
	private int nbAffichage = 0;
	/**
	 * Screen width and height in pixels, read in afficherClavier; deplacerClavier uses them for
	 * its edge zones.
	 */
	private int largeur;
	private int hauteur;
	/**
	 * Current sort id, first from the TRI extra and then from the sort spinner; it is handed to
	 * the adapter.
	 */
	private String triorder;

	/**
	 * Sort direction radios of the configuration dialog; only optTriAsc is read when saving.
	 */
	private scjRadioButton optTriAsc;
	private scjRadioButton optTriDesc;
	/**
	 * Row holding the quantities for cut and paste; it goes through appSession.cacheArticle, so a
	 * paste can use rows from an earlier screen.
	 */
	private GrilleArticle cacheArticle;

	/**
	 * Grid cursor: i indexes a row of Article, j a size column. getFocusArticle recreates it on
	 * each grid build.
	 */
	private FocusGrille Focus;

	/**
	 * Maps an article id to every grid row of that article, one per order line, so the stock,
	 * price and quantity cursors, keyed by article id, can update all of its lines.
	 */
	private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();

	/**
	 * True during onCreate; the colour listener ignores selections while it is set.
	 */
	private Boolean blnChargement;
	/**
	 * False while refreshAxe reloads the panels and the colour list, so the colour spinner's
	 * selection events during that reload do not rebuild the grid.
	 */
	private Boolean blnRefresh;

	/**
	 * -1 when the model has at most one variant, which means no variant filter; otherwise the
	 * chosen variant's _id.
	 */
	private int id_variante;

	private scjClavier ClavierRight;
	private scjClavier ClavierLeft;

	/**
	 * The btnleftright button of each keyboard; touching it drags the floating keyboard or undocks
	 * a side one.
	 */
	private ImageButton gauche_droite;
	private ImageButton to_left;
	private ImageButton to_right;
	/**
	 * Article scope flags from the intent, 1 and 0 by default, passed unchanged to the variant and
	 * article queries.
	 */
	private int isArticleActifs;
	private int isArticleTous;
	String[] PressePapier;
	/**
	 * Cursor of the grid's articles; it stays open because getListeArticle reads it again for the
	 * colour filter, and it is closed before each new query and in onDestroy.
	 */
	private Cursor curListeArticle;

	/**
	 * The seller's display settings for this screen; created in chargerConfig and saved by the
	 * configuration dialog and by keyboard drops.
	 */
	private VENDEUR_CONFIG.SectionConfigCommandeSaisie sectionConfigCommandeSaisie;
	/**
	 * Extra article filter from the order type, with the order header's variables replaced; empty
	 * when the type has none.
	 */
	private String filtreType = "";
	actionBar quickFilter;

	/**
	 * Cursors behind the five filter panels; each is closed before it is reloaded.
	 */
	private Cursor curAxe1, curAxe2, curAxe3, curAxe4, curAxe5;
	public EditText qte1, qte2, qte3, qte4, qte5;

	/**
	 * Rows of the filter popup; an axis row is hidden when it offers fewer than two values.
	 */
	private LinearLayout llFAxe1, llFAxe2, llFAxe3, llFAxe4, llFAxe5, llFCdeAxe1, llFCdeAxe2, llFCdeAxe3;
	private LinearLayout llFamille1, llFamille2, llFamille3, llFamille4, llFamille5;

	/**
	 * The filter panel now expanded; ScaleAnimToShow sets it and ScaleAnimToHide clears it, and
	 * hideThemAll reads it to know which panel to close.
	 */
	private View openLayout;
	private scjListView panelA1, panelA2, panelA3, panelA4, panelA5;
	private TextView textA1, textA2, textA3, textA4, textA5;
	/**
	 * Labels of the chosen axis values; a header shows one only when it is longer than one
	 * character, else the default message.
	 */
	private String TextAxe1 = "";
	private String TextAxe2 = "";
	private String TextAxe3 = "";
	private String TextAxe4 = "";
	private String TextAxe5 = "";
	/**
	 * Built when the field is initialised from the session seller, so appSession must hold a
	 * seller before this activity is created.
	 */
	private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);

	private scjTextView modlib;

	/**
	 * -1 means no colour filter; it is reset to -1 whenever the colour list is hidden.
	 */
	private int id_coloris = -1;
	Properties properties = appSession.getInstance().properties;
	private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
	private VENDEUR_PARAMETRE.SectionTarif paramTarif = appSession.getInstance().paramVendeur.sectionTarif;
	/**
	 * modele is the model id as a string, parsed with Integer.valueOf on each use;
	 * commande_en_cours is the order id from the intent; lart is the comma list of grid article
	 * ids that afficherSaisie builds for the grid queries.
	 */
	String modele, commande_en_cours, lart = "";

	/**
	 * Startup order matters: controls and configuration first, then the menu, then intent data and
	 * the order list, since the loop below needs listCommande. The grid itself is built later,
	 * through the order spinner listener.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commandesaisie);

		// Keeps the colour listener from rebuilding the grid while the controls are being set up.
		blnChargement = true;
		blnRefresh = true;
		initApplication();
		chargerMenuGeneral();
		chargerDonnees();
		// Picks the order named by the intent; if ids repeat, the last match wins. cde must be
		// found here because chargerComboVariante reads its header next.
		for (COMMANDE c : listCommande) {
			if (c._entete.ID_COMMANDE.toString().equals(commande_en_cours))
				cde = c;
		}

		// Needs the keyboards found by chargerControl; it also records the screen size used when
		// dragging.
		afficherClavier();
		chargerComboVariante();
		// The order spinner listener is attached before selectCommande sets the selection, so that
		// selection is what triggers the first afficherSaisie.
		itemSelected();
		selectCommande();
		// From here on, colour selections rebuild the grid.
		blnChargement = false;
	}

	/**
	 * Only the axis headers of the filter popup register this activity as click listener.
	 */
	@Override
	public void onClick(View v) {
		hideOthers(v);
	}

	/**
	 * Finds the views of the main layout and wires the sort, express filter and colour controls;
	 * chargerConfig relies on these fields being set.
	 */
	private void chargerControl() {

		scjTextView txtTitleSociete = ((scjTextView) findViewById(R.id.txtTitleSociete));
		txtTitleSociete.setText(SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe));
		Log.i("Tri Saisie Coloris", ":" + appSession.getInstance().tri);

		cmbClient = (scjSpinner) findViewById(R.id.cmbClient);
		btnFiltreExpress = (scjButton) findViewById(R.id.btnFiltreExpress);
		btnLigneZero = (scjButton) findViewById(R.id.btnLigneZero);
		chkLigneZero = (scjCheckBox) findViewById(R.id.chkLigneZero);
		cmbVariante = (scjSpinner) findViewById(R.id.cmbVariante);
		cmbColoris = (scjSpinner) findViewById(R.id.cmbColoris);
		modlib = (scjTextView) findViewById(R.id.msgModele);

		btnSort = (scjButton) findViewById(R.id.btnSort);
		monClavier = (scjClavier) findViewById(R.id.clavier);
		ClavierRight = (scjClavier) findViewById(R.id.clavier2);
		ClavierLeft = (scjClavier) findViewById(R.id.clavier3);

		// Each keyboard's own btnleftright is looked up inside that keyboard: gauche_droite on the
		// floating one, to_left on the right one and to_right on the left one.
		gauche_droite = (ImageButton) monClavier.findViewById(R.id.btnleftright);
		to_left = (ImageButton) ClavierRight.findViewById(R.id.btnleftright);
		to_right = (ImageButton) ClavierLeft.findViewById(R.id.btnleftright);

		panelLeft = (LinearLayout) findViewById(R.id.panelLeft);
		panelRight = (LinearLayout) findViewById(R.id.panelRight);
		if (paramCommande.isBloquerDuplicationLigne) {
			// Made INVISIBLE, not GONE, so the duplicate buttons keep their space on all three
			// keyboards.
			monClavier.buttondupliquer.setVisibility(View.INVISIBLE);
			ClavierRight.buttondupliquer.setVisibility(View.INVISIBLE);
			ClavierLeft.buttondupliquer.setVisibility(View.INVISIBLE);
		}

		// The six ids are read by sortSynthese and by afficherSaisie, and the configuration dialog
		// lists the same items in the same order, so a saved position means the same sort in both.
		cmbTriSaisie = (scjSpinner) findViewById(R.id.cmbSaisie);
		ArrayList<itemSpinner> spinnerArray = new ArrayList<itemSpinner>();
		itemSpinner it;

		it = new itemSpinner();
		it.setId("Code");
		it.setMessage(getMsg("msgCODE_ARTICLE"));
		spinnerArray.add(it);

		it = new itemSpinner();
		it.setId("Libelle");
		it.setMessage(getMsg("msgART_LIBELLE_LONG"));
		spinnerArray.add(it);

		it = new itemSpinner();
		it.setId("LibelleColoris");
		it.setMessage(getMsg("msgCOL_LIBELLE"));
		spinnerArray.add(it);

		it = new itemSpinner();
		it.setId("HitSecteur");
		it.setMessage(getMsg("msgHIT_SECTEUR"));
		spinnerArray.add(it);

		it = new itemSpinner();
		it.setId("HitNational");
		it.setMessage(getMsg("msgHIT_NATIONAL"));
		spinnerArray.add(it);

		it = new itemSpinner();
		it.setId("HitVendeur");
		it.setMessage(getMsg("msgHIT_VENDEUR"));
		spinnerArray.add(it);

		spinnerAdapter spinnerArrayAdapter = new spinnerAdapter(CommandeSaisie.this, R.layout.spinner_item2, spinnerArray);

		spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item2);
		cmbTriSaisie.setAdapter(spinnerArrayAdapter);

		for (itemSpinner ee : spinnerArray) {
			if (ee.getId().equals(appSession.getInstance().tri))
				spinnerArray.indexOf(ee);
		}

		// Sorts Article in place, reversed when the button tag is "desc", then puts the focus back
		// on the first row. As Article2 is normally the same list, the shown rows move too.
		cmbTriSaisie.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				itemSpinner it = (itemSpinner) parent.getItemAtPosition(position);
				triorder = it.getId();

				// A null adapter means no grid yet; the selection made by chargerConfig at startup
				// lands here and only records triorder.
				if (adapter != null) {
					if (btnSort.getTag() == "asc") {
						Collections.sort(Article, new sortSynthese(it.getId()));
					} else {
						Collections.sort(Article, Collections.reverseOrder(new sortSynthese(it.getId())));
					}

					// NbArticle is the last row index, so 12 rows give 11.
					Focus.NbArticle = Article.size() - 1;
					Focus.i = 0;
					Focus.j = 0;
					for (int i = 0; i < Article.size(); i++) {
						// Every row loses its highlighted size before the first row gets column 0.
						Article.get(i).Focus = -1;
					}
					Article.get(0).Focus = 0;
					adapter.triorder = triorder;
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		// Flips the tag between "asc" and "desc", changes the icon, then re-sorts and resets the
		// focus as the spinner listener does.
		btnSort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSpinner it = (itemSpinner) cmbTriSaisie.getSelectedItem();
				if (v.getTag() == "asc") {
					v.setTag("desc");
					Drawable iconeTri = getResources().getDrawable(R.drawable.sort_desc);
					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, iconeTri);
					if (adapter != null) {

						Collections.sort(Article, Collections.reverseOrder(new sortSynthese(it.getId())));

						Focus.NbArticle = Article.size() - 1;
						Focus.i = 0;
						Focus.j = 0;
						for (int i = 0; i < Article.size(); i++) {
							Article.get(i).Focus = -1;
						}
						Article.get(0).Focus = 0;

						adapter.notifyDataSetChanged();
					}
				} else {
					v.setTag("asc");
					Drawable iconeTri = getResources().getDrawable(R.drawable.sort_asc);
					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, iconeTri);

					if (adapter != null) {
						Collections.sort(Article, new sortSynthese(it.getId()));

						Focus.NbArticle = Article.size() - 1;
						Focus.i = 0;
						Focus.j = 0;
						for (int i = 0; i < Article.size(); i++) {
							Article.get(i).Focus = -1;
						}
						Article.get(0).Focus = 0;

						adapter.notifyDataSetChanged();
					}
				}

			}
		});

		btnFiltreExpress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFilterExpress(v);
			}
		});
		// Reads the colour id from column 0 of the spinner's cursor, then rebuilds the grid with
		// that colour filter.
		cmbColoris.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Skipped during onCreate and while refreshAxe reloads the list.
				if (blnChargement == false && blnRefresh == true) {
					Cursor c = ((scjSpinner.ComboCursorAdapter) parent.getAdapter()).getCursor();
					id_coloris = c.getInt(0);

					Log.i("Combo cmbColoris", "setOnItemSelected:" + nbAffichage + "/" + id_coloris + "/" + String.valueOf(blnRefresh));
					afficherSaisie();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Builds a new popup on each call: loadControlFiltreExpress rebinds the header and panel
	 * fields to it, and loadListe fills the panels. Headers then take the labels of the current
	 * axis ids.
	 */
	private void loadFilterExpress(View v) {
		ViewGroup root = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_filtreexpress, null,
				false);
		loadControlFiltreExpress(root);
		loadListe();
		TextAxe1 = ARTAXE1.getLibelleAxe1(id_domaine_axe1);
		if (TextAxe1 != "")
			this.textA1.setText(TextAxe1);
		TextAxe2 = ARTAXE2.getLibelleAxe2(id_domaine_axe2);
		if (TextAxe2 != "")
			this.textA2.setText(TextAxe2);
		TextAxe3 = ARTAXE3.getLibelleAxe3(id_domaine_axe3);
		if (TextAxe3 != "")
			this.textA3.setText(TextAxe3);
		TextAxe4 = ARTAXE4.getLibelleAxe4(id_domaine_axe4);
		if (TextAxe4 != "")
			this.textA4.setText(TextAxe4);
		TextAxe5 = ARTAXE5.getLibelleAxe5(id_domaine_axe5);
		if (TextAxe5 != "")
			this.textA5.setText(TextAxe5);

		// The popup replaces any earlier one in quickFilter.
		quickFilter = new actionBar(getContext());
		quickFilter.setView(root);
		// Le filtre n'est proposé que si au moins un axe offre un choix
		if (llFAxe1.getVisibility() == View.VISIBLE || llFAxe2.getVisibility() == View.VISIBLE || llFAxe3.getVisibility() == View.VISIBLE
				|| llFAxe4.getVisibility() == View.VISIBLE || llFAxe5.getVisibility() == View.VISIBLE) {
			quickFilter.show(v);
		}
	}

	/**
	 * Shows only the five article axes: the filter and clear entries, the order-axis rows and the
	 * family rows are hidden. Each header gets the stored label when it is longer than one
	 * character.
	 */
	private void loadControlFiltreExpress(ViewGroup root) {
		TextView filtre = (TextView) root.findViewById(R.id.menu_filtre);
		filtre.setVisibility(View.GONE);
		TextView effacer = (TextView) root.findViewById(R.id.menu_effacer);
		effacer.setVisibility(View.GONE);
		textA1 = (TextView) root.findViewById(R.id.textA1);
		textA2 = (TextView) root.findViewById(R.id.textA2);
		textA3 = (TextView) root.findViewById(R.id.textA3);
		textA4 = (TextView) root.findViewById(R.id.textA4);
		textA5 = (TextView) root.findViewById(R.id.textA5);
		llFAxe1 = (LinearLayout) root.findViewById(R.id.llFAxe1);
		llFAxe2 = (LinearLayout) root.findViewById(R.id.llFAxe2);
		llFAxe3 = (LinearLayout) root.findViewById(R.id.llFAxe3);
		llFAxe4 = (LinearLayout) root.findViewById(R.id.llFAxe4);
		llFAxe5 = (LinearLayout) root.findViewById(R.id.llFAxe5);
		llFCdeAxe1 = (LinearLayout) root.findViewById(R.id.llFCdeAxe1);
		llFCdeAxe2 = (LinearLayout) root.findViewById(R.id.llFCdeAxe2);
		llFCdeAxe3 = (LinearLayout) root.findViewById(R.id.llFCdeAxe3);
		llFCdeAxe1.setVisibility(View.GONE);
		llFCdeAxe2.setVisibility(View.GONE);
		llFCdeAxe3.setVisibility(View.GONE);
		llFamille1 = (LinearLayout) root.findViewById(R.id.llFFamille1);
		llFamille2 = (LinearLayout) root.findViewById(R.id.llFFamille2);
		llFamille3 = (LinearLayout) root.findViewById(R.id.llFFamille3);
		llFamille4 = (LinearLayout) root.findViewById(R.id.llFFamille4);
		llFamille5 = (LinearLayout) root.findViewById(R.id.llFFamille5);
		TextView legendeF1 = (TextView) root.findViewById(R.id.legendeF1);
		LinearLayout hrFamille = (LinearLayout) root.findViewById(R.id.hrFamille);
		effacer.setVisibility(View.GONE);
		legendeF1.setVisibility(View.GONE);
		hrFamille.setVisibility(View.GONE);
		llFamille1.setVisibility(View.GONE);
		llFamille2.setVisibility(View.GONE);
		llFamille3.setVisibility(View.GONE);
		llFamille4.setVisibility(View.GONE);
		llFamille5.setVisibility(View.GONE);
		if (TextAxe1.length() > 1) {
			this.textA1.setText(TextAxe1);
		} else
			this.textA1.setText(getMsg("textA1"));
		if (TextAxe2.length() > 1) {
			this.textA2.setText(TextAxe2);
		} else
			this.textA2.setText(getMsg("textA2"));
		if (TextAxe3.length() > 1) {
			this.textA3.setText(TextAxe3);
		} else
			this.textA3.setText(getMsg("textA3"));
		if (TextAxe4.length() > 1) {
			this.textA4.setText(TextAxe4);
		} else
			this.textA4.setText(getMsg("textA4"));
		if (TextAxe5.length() > 1) {
			this.textA5.setText(TextAxe5);
		} else
			this.textA5.setText(getMsg("textA5"));

		// Header clicks go to onClick, which expands that axis panel and closes the one open.
		textA1.setOnClickListener(this);
		textA2.setOnClickListener(this);
		textA3.setOnClickListener(this);
		textA4.setOnClickListener(this);
		textA5.setOnClickListener(this);

		panelA1 = (scjListView) root.findViewById(R.id.panelA1);
		panelA2 = (scjListView) root.findViewById(R.id.panelA2);
		panelA3 = (scjListView) root.findViewById(R.id.panelA3);
		panelA4 = (scjListView) root.findViewById(R.id.panelA4);
		panelA5 = (scjListView) root.findViewById(R.id.panelA5);

		// Touches go to onTouch, so each list can scroll inside the popup.
		panelA1.setOnTouchListener(this);
		panelA2.setOnTouchListener(this);
		panelA3.setOnTouchListener(this);
		panelA4.setOnTouchListener(this);
		panelA5.setOnTouchListener(this);

	}

	/**
	 * Closes the previous cursor, then loads the axis values for the model when tri is given, else
	 * for the order's season. With fewer than two values there is nothing to choose, so the whole
	 * axis row is hidden.
	 */
	private void chargerAxe1(String tri) {
		if (curAxe1 != null)
			curAxe1.close();
		if (tri != "")
			curAxe1 = ARTAXE1.getAxe1Tri(cde._entete.ID_SOCIETE, tri, cde._entete.ID_DOMAINE_SAISON, true);

		else
			curAxe1 = ARTAXE1.getSaisonAxe1(cde._entete.ID_SOCIETE, cde._entete.ID_DOMAINE_SAISON, true);

		// For example, a single value hides the row, and two values fill the panel with their
		// DOM_LIBELLE labels.
		if (curAxe1.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(getBaseContext(), android.R.layout.simple_list_item_1, curAxe1, from, to);
			panelA1.setAdapter(adapter);
		} else {
			llFAxe1.setVisibility(View.GONE);
		}

	}

	/**
	 * Same as chargerAxe1, except that without tri the values come from the whole company, not the
	 * season.
	 */
	private void chargerAxe2(String tri) {
		if (curAxe2 != null)
			curAxe2.close();
		if (tri != "")
			curAxe2 = ARTAXE2.getAxe2Tri(cde._entete.ID_SOCIETE, tri, cde._entete.ID_DOMAINE_SAISON, true);
		else
			curAxe2 = ARTAXE2.getAxe2(cde._entete.ID_SOCIETE, true);
		if (curAxe2.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(getBaseContext(), android.R.layout.simple_list_item_1, curAxe2, from, to);
			panelA2.setAdapter(adapter);
		} else {
			llFAxe2.setVisibility(View.GONE);
		}
	}

	/**
	 * Same pattern as chargerAxe2 for the third axis.
	 */
	private void chargerAxe3(String tri) {
		if (curAxe3 != null)
			curAxe3.close();
		if (tri != "")
			curAxe3 = ARTAXE3.getAxe3Tri(cde._entete.ID_SOCIETE, tri, cde._entete.ID_DOMAINE_SAISON, true);
		else
			curAxe3 = ARTAXE3.getAxe3(cde._entete.ID_SOCIETE, true);
		if (curAxe3.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(getBaseContext(), android.R.layout.simple_list_item_1, curAxe3, from, to);
			panelA3.setAdapter(adapter);
		} else
			llFAxe3.setVisibility(View.GONE);
	}

	/**
	 * Same pattern as chargerAxe2 for the fourth axis.
	 */
	private void chargerAxe4(String tri) {
		if (curAxe4 != null)
			curAxe4.close();
		if (tri != "")
			curAxe4 = ARTAXE4.getAxe4Tri(cde._entete.ID_SOCIETE, tri, cde._entete.ID_DOMAINE_SAISON, true);
		else
			curAxe4 = ARTAXE4.getAxe4(cde._entete.ID_SOCIETE, true);
		if (curAxe4.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(getBaseContext(), android.R.layout.simple_list_item_1, curAxe4, from, to);
			panelA4.setAdapter(adapter);
		} else
			llFAxe4.setVisibility(View.GONE);
	}

	/**
	 * Same pattern as chargerAxe2 for the fifth axis.
	 */
	private void chargerAxe5(String tri) {
		if (curAxe5 != null)
			curAxe5.close();
		if (tri != "")
			curAxe5 = ARTAXE5.getAxe5Tri(cde._entete.ID_SOCIETE, tri, cde._entete.ID_DOMAINE_SAISON, true);
		else
			curAxe5 = ARTAXE5.getAxe5(cde._entete.ID_SOCIETE, true);
		if (curAxe5.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(getBaseContext(), android.R.layout.simple_list_item_1, curAxe5, from, to);
			panelA5.setAdapter(adapter);
		} else
			llFAxe5.setVisibility(View.GONE);
	}

	/**
	 * refreshAxe("init") loads all five panels without reloading colours; each panel then gets a
	 * click listener that applies the picked value.
	 */
	private void loadListe() {
		refreshAxe("init");
		// Moves the cursor to the clicked row, takes its _id and label, and rebuilds the grid with
		// the new axis id at once. The other axes are then reloaded; a label of one character or
		// less shows the default header and, as "axes" matches no name, reloads all five.
		panelA1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curAxe1.moveToPosition(position);
				id_domaine_axe1 = curAxe1.getInt(curAxe1.getColumnIndex("_id"));
				TextAxe1 = curAxe1.getString(curAxe1.getColumnIndex("DOM_LIBELLE"));
				afficherSaisie();
				if (TextAxe1.length() > 1) {
					textA1.setText(TextAxe1);
					refreshAxe("axe1");
				} else {
					textA1.setText(getMsg("textA1"));
					refreshAxe("axes");
				}

			}
		});
		panelA2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curAxe2.moveToPosition(position);
				id_domaine_axe2 = curAxe2.getInt(curAxe2.getColumnIndex("_id"));
				TextAxe2 = curAxe2.getString(curAxe2.getColumnIndex("DOM_LIBELLE"));
				afficherSaisie();
				if (TextAxe2.length() > 1) {
					textA2.setText(TextAxe2);
					refreshAxe("axe2");
				} else {
					textA2.setText(getMsg("textA2"));
					refreshAxe("axes");
				}

			}
		});

		panelA3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curAxe3.moveToPosition(position);
				id_domaine_axe3 = curAxe3.getInt(curAxe3.getColumnIndex("_id"));
				TextAxe3 = curAxe3.getString(curAxe3.getColumnIndex("DOM_LIBELLE"));
				afficherSaisie();
				if (TextAxe3.length() > 1) {
					textA3.setText(TextAxe3);
					refreshAxe("axe3");
				} else {
					textA3.setText(getMsg("textA3"));
					refreshAxe("axes");
				}

			}
		});
		panelA4.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curAxe4.moveToPosition(position);
				id_domaine_axe4 = curAxe4.getInt(curAxe4.getColumnIndex("_id"));
				TextAxe4 = curAxe4.getString(curAxe4.getColumnIndex("DOM_LIBELLE"));
				afficherSaisie();
				if (TextAxe4.length() > 1) {
					textA4.setText(TextAxe4);
					refreshAxe("axe4");
				} else {
					textA4.setText(getMsg("textA4"));
					refreshAxe("axes");
				}

			}
		});
		panelA5.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curAxe5.moveToPosition(position);
				id_domaine_axe5 = curAxe5.getInt(curAxe5.getColumnIndex("_id"));
				TextAxe5 = curAxe5.getString(curAxe5.getColumnIndex("DOM_LIBELLE"));
				afficherSaisie();
				if (TextAxe5.length() > 1) {
					textA5.setText(TextAxe5);
					refreshAxe("axe5");
				} else {
					textA5.setText(getMsg("textA5"));
					refreshAxe("axes");
				}

			}
		});
	}

	// Recharge tous les axes sauf celui qui vient d'être choisi
	private void refreshAxe(String axe) {
		// Every panel reload is restricted to the current model.
		String tri = modele;
		// Cleared so that refilling the colour list here does not trigger a grid rebuild from its
		// listener.
		blnRefresh = false;
		if (!axe.equals("axe1"))
			chargerAxe1(tri);
		if (!axe.equals("axe2"))
			chargerAxe2(tri);
		if (!axe.equals("axe3"))
			chargerAxe3(tri);
		if (!axe.equals("axe4"))
			chargerAxe4(tri);
		if (!axe.equals("axe5"))
			chargerAxe5(tri);
		// "init" skips the colour reload, since on popup opening no axis value has changed.
		if (!axe.equals("init")) {
			Log.i("REFRESH", "COLORIS AXE");
			refreshColoris();
		}
		blnRefresh = true;
	}

	/**
	 * Creates the settings section and applies it: the keyboard position picks which keyboard and
	 * side panel are shown ("A gauche", "A droite" or floating), all three keyboards get the digit
	 * count, and the sort button and spinner take the saved direction and sort.
	 */
	private void chargerConfig() {

		sectionConfigCommandeSaisie = configVendeur.new SectionConfigCommandeSaisie();
		monClavier.setVisibility(View.VISIBLE);
		if (sectionConfigCommandeSaisie.strPositionClavier.equals("A gauche")) {
			monClavier.setVisibility(View.GONE);
			panelLeft.setVisibility(View.VISIBLE);
			ClavierLeft.setVisibility(View.VISIBLE);
		} else if (sectionConfigCommandeSaisie.strPositionClavier.equals("A droite")) {
			monClavier.setVisibility(View.GONE);
			ClavierRight.setVisibility(View.VISIBLE);
			panelRight.setVisibility(View.VISIBLE);
		} else {
			monClavier.setVisibility(View.VISIBLE);
		}
		monClavier.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);
		ClavierLeft.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);
		ClavierRight.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);
		if (sectionConfigCommandeSaisie.isTriSaisieAsc) {
			btnSort.setTag("asc");
			Drawable iconeTri = getResources().getDrawable(R.drawable.sort_asc);
			btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, iconeTri);
		} else {
			btnSort.setTag("desc");
			Drawable iconeTri = getResources().getDrawable(R.drawable.sort_desc);
			btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, iconeTri);
		}

		// No grid exists yet at startup, so the resulting spinner event only records triorder.
		cmbTriSaisie.setSelection(sectionConfigCommandeSaisie.intTriSaisie);

	}

	/**
	 * Configuration dialog. The controls are filled from the current settings; nothing is written
	 * until Valider, so Annuler just closes the dialog. Valider stores the values, saves them,
	 * applies them to the keyboards, sort button and sort spinner, then rebuilds the grid.
	 */
	private void afficherVDR_CONFIG() {
		View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.commandesaisie_vdrconfig, null);
		setLang((LinearLayout) v.findViewById(R.id.commandesaisie_vdrconfig));

		scjCheckBox chkStockAffichage = (scjCheckBox) v.findViewById(R.id.chkStockAffichage);
		scjCheckBox chkStockValorise = (scjCheckBox) v.findViewById(R.id.chkStockValorise);

		scjCheckBox chkBrutAffichage = (scjCheckBox) v.findViewById(R.id.chkBrutAffichage);
		scjCheckBox chkTarifAffichage = (scjCheckBox) v.findViewById(R.id.chkTarifAffichage);

		scjCheckBox chkPVCAffichage = (scjCheckBox) v.findViewById(R.id.chkPVCAffichage);
		scjEditText txtDigitClavier = (scjEditText) v.findViewById(R.id.txtDigitClavier);

		scjCheckBox chkArrivageAffichage = (scjCheckBox) v.findViewById(R.id.chkArrivageAffichage);
		scjCheckBox chkTailleAffichage = (scjCheckBox) v.findViewById(R.id.chkTailleAffichage);

		scjSpinner cmbTriModele = (scjSpinner) v.findViewById(R.id.cmbTriModele);

		optTriAsc = (scjRadioButton) v.findViewById(R.id.optTriAsc);
		optTriDesc = (scjRadioButton) v.findViewById(R.id.optTriDesc);

		scjButton btnAnnuler = (scjButton) v.findViewById(R.id.btnCancelConfig);
		scjButton btnValider = (scjButton) v.findViewById(R.id.btnValideConfig);

		ArrayList<itemSpinner> spinnerArray = new ArrayList<itemSpinner>();
		itemSpinner it;

		it = new itemSpinner();
		it.setId("Code");
		it.setMessage(getMsg("msgCODE_ARTICLE"));
		spinnerArray.add(it);

		it = new itemSpinner();
		it.setId("Libelle");
		it.setMessage(getMsg("msgART_LIBELLE_LONG"));
		spinnerArray.add(it);

		it = new itemSpinner();
		it.setId("LibelleColoris");
		it.setMessage(getMsg("msgCOL_LIBELLE"));
		spinnerArray.add(it);

		it = new itemSpinner();
		it.setId("HitSecteur");
		it.setMessage(getMsg("msgHIT_SECTEUR"));
		spinnerArray.add(it);

		it = new itemSpinner();
		it.setId("HitNational");
		it.setMessage(getMsg("msgHIT_NATIONAL"));
		spinnerArray.add(it);

		it = new itemSpinner();
		it.setId("HitVendeur");
		it.setMessage(getMsg("msgHIT_VENDEUR"));
		spinnerArray.add(it);

		spinnerAdapter spinnerArrayAdapter = new spinnerAdapter(CommandeSaisie.this, R.layout.spinner_item2black, spinnerArray);

		cmbTriModele.setAdapter(spinnerArrayAdapter);

		// Position in the shared item order, which is also the saved intTriSaisie.
		cmbTriModele.setSelection(sectionConfigCommandeSaisie.intTriSaisie);

		optTriAsc.setChecked(sectionConfigCommandeSaisie.isTriSaisieAsc);
		optTriDesc.setChecked(!sectionConfigCommandeSaisie.isTriSaisieAsc);

		chkStockAffichage.setChecked(sectionConfigCommandeSaisie.isStockAffichage);
		// Valued stock only makes sense when stock is shown, so it follows the stock box, now and
		// through the listener below.
		chkStockValorise.setEnabled(sectionConfigCommandeSaisie.isStockAffichage);
		chkStockValorise.setChecked(sectionConfigCommandeSaisie.isStockValorise);

		chkBrutAffichage.setChecked(sectionConfigCommandeSaisie.isBrutAffichage);
		chkTarifAffichage.setChecked(sectionConfigCommandeSaisie.isTarifAffichage);
		chkPVCAffichage.setChecked(sectionConfigCommandeSaisie.isPvcAffichage);
		txtDigitClavier.setText(sectionConfigCommandeSaisie.intDigitClavier.toString());
		chkArrivageAffichage.setChecked(sectionConfigCommandeSaisie.isArrivageAffichage);
		chkTailleAffichage.setChecked(sectionConfigCommandeSaisie.isTailleAffichage);

		chkStockAffichage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					chkStockValorise.setEnabled(true);
				else
					chkStockValorise.setEnabled(false);
			}
		});

		// The dialog is shown first and its buttons wired afterwards; both only act once tapped.
		final Dialog alert = new Dialog(CommandeSaisie.this);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(v);
		alert.show();

		btnAnnuler.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});

		btnValider.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sectionConfigCommandeSaisie.isStockAffichage = chkStockAffichage.isChecked();
				sectionConfigCommandeSaisie.isStockValorise = chkStockValorise.isChecked();
				sectionConfigCommandeSaisie.isBrutAffichage = chkBrutAffichage.isChecked();
				sectionConfigCommandeSaisie.isTarifAffichage = chkTarifAffichage.isChecked();
				sectionConfigCommandeSaisie.isPvcAffichage = chkPVCAffichage.isChecked();
				// An empty or non-numeric digit count keeps the previous value.
				try {
					sectionConfigCommandeSaisie.intDigitClavier = Integer.valueOf(txtDigitClavier.getText().toString());
				} catch (NumberFormatException e) {
				}
				sectionConfigCommandeSaisie.isArrivageAffichage = chkArrivageAffichage.isChecked();
				sectionConfigCommandeSaisie.isTailleAffichage = chkTailleAffichage.isChecked();

				sectionConfigCommandeSaisie.intTriSaisie = cmbTriModele.getSelectedItemPosition();
				sectionConfigCommandeSaisie.isTriSaisieAsc = optTriAsc.isChecked();

				// Saved before being applied, so the stored settings match the screen even if the
				// rebuild below fails.
				sectionConfigCommandeSaisie.enregistrerConfig();

				monClavier.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);
				ClavierLeft.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);
				ClavierRight.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);

				if (sectionConfigCommandeSaisie.isTriSaisieAsc) {
					btnSort.setTag("asc");
					// Here v is the Valider button passed to this listener, so this tag is set on
					// it, while btnSort gets its own tag just above.
					v.setTag("asc");
					Drawable iconeTri = getResources().getDrawable(R.drawable.sort_asc);
					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, iconeTri);
				} else {
					btnSort.setTag("desc");
					v.setTag("desc");
					Drawable iconeTri = getResources().getDrawable(R.drawable.sort_desc);

					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, iconeTri);
				}

				cmbTriSaisie.setSelection(sectionConfigCommandeSaisie.intTriSaisie);
				// Display flags reach the adapter only when afficherSaisie creates it, so the
				// rebuild is what shows the new columns.
				afficherSaisie();

				alert.dismiss();
			}
		});
	}

	/**
	 * The option popup has a single configuration entry, which closes the popup before opening the
	 * configuration dialog.
	 */
	private void loadViewOption() {
		ViewGroup root = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_option, null, false);
		setLang((RelativeLayout) root.findViewById(R.id.view_option));
		quickOption = new actionBar(this);

		quickOption.setView(root);

		scjTextView btnConfiguration = (scjTextView) root.findViewById(R.id.actionbar_preference);

		btnConfiguration.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quickOption.dismiss();

				afficherVDR_CONFIG();
			}
		});
	}

	/**
	 * chargerControl must come first: chargerConfig sets the keyboards, sort button and sort
	 * spinner that it finds.
	 */
	private void initApplication() {
		chargerControl();
		chargerConfig();
		setLang((RelativeLayout) findViewById(R.id.commandesaisie));

	}

	/**
	 * Reads the intent extras; missing axis ids become -1 (no filter) and the scope flags default
	 * to active articles only.
	 */
	private void recupererDonnees() {
		commande_en_cours = getIntent().getStringExtra("COMMANDE");
		modele = getIntent().getStringExtra("MODELE");
		listCommande = appSession.getInstance().listCommande;

		isArticleActifs = getIntent().getIntExtra("ACTIF", 1);
		isArticleTous = getIntent().getIntExtra("TOUS", 0);

		id_domaine_axe1 = getIntent().getIntExtra("AXE1", -1);
		id_domaine_axe2 = getIntent().getIntExtra("AXE2", -1);
		id_domaine_axe3 = getIntent().getIntExtra("AXE3", -1);
		id_domaine_axe4 = getIntent().getIntExtra("AXE4", -1);
		id_domaine_axe5 = getIntent().getIntExtra("AXE5", -1);

		triorder = getIntent().getStringExtra("TRI");
	}

	/**
	 * Builds one label per order: customer code, then the delivery address's company name when the
	 * order has one, else the customer's second company name, then the order id. One CLIENT object
	 * is created per order.
	 */
	private void chargerListeCommandes() {
		listClient = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> row;
		for (COMMANDE c : listCommande) {
			row = new HashMap<String, String>();
			CLIENT cl = new CLIENT(c._entete.ID_CLIENT);
			row.put("ID_COMMANDE", c._entete.ID_COMMANDE.toString());
			String nomclient = cl._informations.CLI_RSOCIALE2;
			if (c._entete.ID_ADRESSE_LIVRAISON != null)
				nomclient = CLICLIENTADRESSE.getRSocialeAdrLivraison(c._entete.ID_ADRESSE_LIVRAISON);
			row.put("NOM", cl._informations.CODE_CLIENT + " - " + nomclient + ", R\u043f\u0457\u0405f: " + c._entete.ID_COMMANDE);
			listClient.add(row);
		}
	}

	/**
	 * Maps NOM and ID_COMMANDE into the two text views of each spinner row.
	 */
	private void chargerComboMultiCommandes() {
		String[] from = new String[] { "NOM", "ID_COMMANDE" };
		int[] to = new int[] { R.id.txtItemText1, R.id.txtItemText2 };
		SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), listClient, R.layout.spinner_item2, from, to);
		cmbClient.setAdapter(adapter);
	}

	/**
	 * Counts the model's variants; with more than one, the variant spinner is filled with the
	 * variants matching season, scope and axis filters, and the first row's id becomes the initial
	 * variant.
	 */
	private void chargerComboVariante() {
		variante = ARTARTICLE.existanceVariante(cde._entete.ID_SOCIETE, Integer.valueOf(modele));
		LinearLayout llvariante = (LinearLayout) findViewById(R.id.layoutVariante);

		// With zero or one variant the row is hidden and -1 disables the variant filter in the
		// article query.
		if (variante > 1) {
			Cursor cur = ARTARTICLE.getVariante(cde._entete.ID_SOCIETE, Integer.valueOf(modele), null, cde._entete.ID_DOMAINE_SAISON, isArticleTous,
					isArticleActifs, id_domaine_axe1, id_domaine_axe2, id_domaine_axe3, id_domaine_axe4, id_domaine_axe5, true);
			cmbVariante.ChargerListeDeroulanteWhite(getBaseContext(), cur, "libelle", "_id");
			llvariante.setVisibility(View.VISIBLE);
			cur.moveToFirst();
			this.id_variante = cur.getInt(cur.getColumnIndex("_id"));
		} else {
			llvariante.setVisibility(View.GONE);
			this.id_variante = -1;
		}
	}

	/**
	 * Variant count kept for refreshColoris, which shows colours only when there are several
	 * variants.
	 */
	private int variante;

	/**
	 * Fills the colour filter from the ids of the articles now in the grid, so it needs a built
	 * grid and an open curListeArticle; it is shown only when the model has more than one colour
	 * and more than one variant.
	 */
	private void refreshColoris() {
		int coloris = ARTARTICLE.existanceColoris(cde._entete.ID_SOCIETE, Integer.valueOf(modele));
		LinearLayout llcoloris = (LinearLayout) findViewById(R.id.layoutColoris);

		if (coloris > 1 && variante > 1) {
			Cursor curAux = ARTARTICLE.getFiltreColoris(this.getListeArticle(), true);
			cmbColoris.ChargerListeDeroulanteWhite(getBaseContext(), curAux, "libelle", "_id");
			llcoloris.setVisibility(View.VISIBLE);
		} else {
			llcoloris.setVisibility(View.GONE);
			this.id_coloris = -1;

		}
		// Reads Article, so afficherSaisie must have run before.
		Log.i("refreshColoris", "Article:" + Article.size());
	}

	/**
	 * Intent data must be read first, because the order list and spinner come from listCommande.
	 */
	private void chargerDonnees() {
		recupererDonnees();
		chargerListeCommandes();
		chargerComboMultiCommandes();
	}

	/**
	 * Wires the cart button and the general menu. Both open the synthesis with request code 0; the
	 * answer is handled in onActivityResult.
	 */
	private void chargerMenuGeneral() {
		
		scjButton btnSync = (scjButton) findViewById(R.id.actionbar_cpanier);
		btnSync.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(CommandeSaisie.this, CommandeSynthese.class);
				intent.putExtra("COMMANDE", cde._entete.ID_COMMANDE);
				
				// The synthesis reads the order list from the session, so it is stored there
				// first.
				appSession.getInstance().listCommande = listCommande;
                startActivityForResult(intent, 0);
			}
		});
		// Two entries: configuration dialog and synthesis.
		QuickAction = new actionBar(CommandeSaisie.this);
        actionBarItem action1 = new actionBarItem(PERSONNALISER, getString(R.string.msgPERSONNALISER), CommandeSaisie.this.getResources()
                .getDrawable(R.drawable.actionbar_preferences));
        actionBarItem action2 = new actionBarItem(ID_SYNTHESE, getString(R.string.msgID_SYNTHESE), CommandeSaisie.this.getResources()
                .getDrawable(R.drawable.actionbar_commande));
        QuickAction.addActionItem(action1);
        QuickAction.addActionItem(action2);
        QuickAction.setOnActionItemClickListener(new actionBar.OnActionItemClickListener() {
            @Override
            public void onItemClick(actionBar source, int pos, int actionId) {
                switch (actionId) {
                    case PERSONNALISER:
                        afficherVDR_CONFIG();
                        break;
                    case ID_SYNTHESE:
                        Intent intent = new Intent(CommandeSaisie.this, CommandeSynthese.class);
                        intent.putExtra("COMMANDE", cde._entete.ID_COMMANDE);
                        startActivityForResult(intent, 0);
                        break;
                }
            }
        });
		// Prepares the option popup now so btnOptionSaisie_OnClick can show it.
		loadViewOption();

	}

    // Déplace le clavier flottant ; relâché près d'un bord, il s'y ancre
    public void deplacerClavier(MotionEvent me, View view) {
        // The keyboard must sit in a RelativeLayout, since its params are cast to that type.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setLayoutParams(lp);
                break;
            // While moving, the keyboard's bottom edge follows the finger and it is centred on it:
            // rawY 600 with a 400 px keyboard gives a top margin of 200. Within 200 px of a side
            // the matching side panel shows as a drop zone.
            case MotionEvent.ACTION_MOVE:

                lp.topMargin = (int) me.getRawY() - view.getHeight();
                lp.leftMargin = (int) me.getRawX() - view.getWidth() / 2;
                view.setLayoutParams(lp);
                if (me.getRawX() < 200) {
                    panelLeft.setVisibility(View.VISIBLE);
                } else
                    panelLeft.setVisibility(View.GONE);
                if (me.getRawX() > largeur - 200) {
                    panelRight.setVisibility(View.VISIBLE);
                } else
                    panelRight.setVisibility(View.GONE);
                // Near the top (under 300 px) the keyboard is held at 50 px from the top.
                if (me.getRawY() < 300) {

                    lp.topMargin = 50;
                    lp.leftMargin = (int) me.getRawX() - view.getWidth() / 2;
                    view.setLayoutParams(lp);
                }
                // Near the bottom it is held 50 px above it: with hauteur 800 and a 400 px
                // keyboard the top margin is 350.
                if (me.getRawY() > hauteur - 50) {
                    lp.topMargin = hauteur - view.getHeight() - 50;
                    lp.bottomMargin = 50;
                    lp.leftMargin = (int) me.getRawX() - view.getWidth() / 2;

                    view.setLayoutParams(lp);
                }
                break;

            // On release, the sides are tested before top and bottom, so a drop in a corner docks
            // the keyboard. A side drop hides the floating keyboard, shows the docked one and
            // stores its side; top and bottom drops only pin the keyboard, and the stored position
            // stays as it was.
            case MotionEvent.ACTION_UP:

                lp.topMargin = (int) me.getRawY() - view.getHeight();
                lp.leftMargin = (int) me.getRawX() - view.getWidth() / 2;
                view.setLayoutParams(lp);
                if (me.getRawX() > largeur - 200) {
                    view.setVisibility(View.GONE);
                    ClavierRight.setVisibility(View.VISIBLE);
                    sectionConfigCommandeSaisie.strPositionClavier = "A droite";

                } else if (me.getRawX() < 200) {
                    view.setVisibility(View.GONE);
                    ClavierLeft.setVisibility(View.VISIBLE);
                    sectionConfigCommandeSaisie.strPositionClavier = "A gauche";

                } else if (me.getRawY() < 300) {

                    lp.topMargin = 50;
                    lp.leftMargin = (int) me.getRawX() - view.getWidth() / 2;

                } else if (me.getRawY() > hauteur - 50) {
                    lp.topMargin = hauteur - view.getHeight() - 50;
                    lp.bottomMargin = 50;
                    lp.leftMargin = (int) me.getRawX() - view.getWidth() / 2;

                } else {

                    // Any other drop point leaves the keyboard floating and stores "center".
                    sectionConfigCommandeSaisie.strPositionClavier = "center";
                }
                // Saved after every release, including the pinned cases.
                sectionConfigCommandeSaisie.enregistrerConfig();
                break;

        }
    }

    /**
     * Undocks the right keyboard: the floating one is placed at a fixed 407 px top margin and 200
     * px from the right edge, the docked one is hidden, and the same touch event goes on to
     * deplacerClavier so the drag continues.
     */
    public void cacherClavierDroit(MotionEvent me, View view) {

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) monClavier.getLayoutParams();

        lp.topMargin = 407;
        lp.leftMargin = largeur - 200;
        monClavier.setLayoutParams(lp);
        view.setVisibility(View.GONE);
        monClavier.setVisibility(View.VISIBLE);
        deplacerClavier(me, monClavier);

    }

    /**
     * Same as cacherClavierDroit for the left side; the -200 px left margin starts the keyboard
     * partly off screen.
     */
    public void cacherClavierGauche(MotionEvent me, View view) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) monClavier.getLayoutParams();

        lp.topMargin = 407;
        lp.leftMargin = -200;
        monClavier.setLayoutParams(lp);
        view.setVisibility(View.GONE);
        monClavier.setVisibility(View.VISIBLE);
        deplacerClavier(me, monClavier);

    }


	// Avance jusqu'à la prochaine taille autorisée, sinon revient à la position de départ
	private void focusSuivant(int i, int j) {
		// Called after the cursor has already moved one step; (i, j) is the cell it started from.
		Log.i("FocusGrille", "FOCUS SUIVANT:" + i + "," + j);
		boolean continuer = true;
		// Loops while the cursor is on a size that cannot be ordered (TailleAutorise 0).
		while (Article.get(Focus.i).TailleAutorise[Focus.j] == 0 && continuer) {

			// At the last column of the last row there is nowhere further to go, so the cursor
			// goes back to the starting cell.
			if (Focus.Taille == Focus.j && Focus.NbArticle == Focus.i) {
				Focus.j = j;
				Focus.i = i;
				Log.i("FocusGrille", "FINT:" + i + "," + j);
				continuer = false;
			} else {
				Log.i("FocusGrille", "PAS FINI:" + i + "," + j + "," + Focus.j + "," + Focus.i + "," + Focus.Taille);
				// At the end of a row, with automatic line change off, the cursor stays on this
				// row and takes back the starting column.
				if (Focus.j == Focus.Taille && !paramCommande.isGrilleTailleChangementLigneAuto) {
					Focus.j = j;
					continuer = false;
				} else {
					// Otherwise it steps on and tests the next cell.
					Focus.setTabNext();
				}

			}
		}

	}

	/**
	 * Mirror of focusSuivant going backwards: it skips sizes that cannot be ordered and, on
	 * reaching the first cell of the first row, goes back to the starting cell.
	 */
	private void focusPrecedent(int i, int j) {
		boolean continuer = true;
		while (Article.get(Focus.i).TailleAutorise[Focus.j] == 0 && continuer) {
			if (Focus.j == 0 && Focus.i == 0) {
				Focus.j = j;
				Focus.i = i;
				continuer = false;
			} else
				Focus.setTabPrevious();
		}
	}

	/**
	 * Puts a new cursor on the first orderable size of row 0 and marks it on that row. It needs at
	 * least one row, which afficherSaisie ensures before calling it.
	 */
	private void getFocusArticle() {
		int nbArticle = Article.size();
		// The size count of the first row is used for the whole grid.
		int nbTaille = Article.get(0).Taille.length;
		Log.i("TAILLE", "nbTaille:" + nbTaille);
		int Position_i = 0;
		int Position_j = 0;

		Focus = new FocusGrille(Position_i, Position_j);
		// Skips sizes that cannot be ordered, up to column 24 at most: if sizes 0 and 1 are
		// closed, j ends at 2.
		while (Article.get(Focus.i).TailleAutorise[Focus.j] == 0 && Focus.j < 24) {
			Focus.j = Focus.j + 1;
		}
		// The row's Focus field tells the adapter which size cell to highlight.
		Article.get(Focus.i).Focus = Focus.j;
		Focus.setTaille(nbTaille, nbArticle);

	}

	/**
	 * Brings the focused row into view after the list's pending layout, then gives focus to its
	 * view. first and last are captured now, before the scroll.
	 */
	private void setFocusArticle(final ListView liste, final int position) {
		Log.i("LISTVIEW", "first:last->" + liste.getFirstVisiblePosition() + ":" + liste.getLastVisiblePosition() + "->" + position);
		final int first = liste.getFirstVisiblePosition();
		final int last = liste.getLastVisiblePosition();

		liste.post(new Runnable() {
			@Override
			public void run() {
				
				// A row below the visible range scrolls the list by one: with rows 3 to 9 visible
				// and position 10, the selection becomes 4.
				if (position > last) {
					liste.setSelection(first + 1);
				} else if (position < first) {
					liste.setSelection(position);
					
				}
				// Child views only exist for visible rows, so the index is relative to the first
				// visible one and may have no view.
				View v = liste.getChildAt(position - liste.getFirstVisiblePosition());
				if (v != null) {
					
					v.requestFocus();
				}
			}
		});


	}


	/**
	 * Reads the screen size, puts the floating keyboard's top-left corner at the screen centre
	 * (640, 400 on a 1280x800 screen), and gives all three keyboards the same input listener.
	 */
	public void afficherClavier() {
		Display ecran = getWindowManager().getDefaultDisplay();
		largeur = ecran.getWidth();
		hauteur = ecran.getHeight();

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) monClavier.getLayoutParams();
		lp.topMargin = hauteur / 2;
		lp.leftMargin = largeur / 2;
		monClavier.setLayoutParams(lp);

		monClavier.setOnSaisieListener(saisie);
		ClavierRight.setOnSaisieListener(saisie);
		ClavierLeft.setOnSaisieListener(saisie);

		// The touch listeners return false, so the buttons still handle the events themselves.
		gauche_droite.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent me) {
				deplacerClavier(me, monClavier);
				return false;
			}
		});

		to_left.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent me) {
				cacherClavierDroit(me, ClavierRight);
				return false;
			}
		});

		to_right.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent me) {
				cacherClavierGauche(me, ClavierLeft);
				return false;
			}
		});
	}

	// Traite une saisie du clavier : contrôles (délai, gratuit, actif, stock, PCB) puis enregistrement et déplacement du focus
	private scjClavier.OnSaisieListener saisie = new scjClavier.OnSaisieListener() {
		@Override
		public void onSaisie(String saisie, String action, scjClavier clavier) {
			// Without a grid there is nothing to enter into.
			if (adapter == null || adapter.isEmpty())
				return;
			int positionArticle = Focus.getArticle();
			int positionTaille = Focus.getQuantite();
			String demande = action;
			boolean errorSaisie = false;
			boolean recalculTotal = false;
			// An empty value skips the checks and the write; only the action is applied.
			if (!saisie.equals("")) {
				if (Article.get(positionArticle).TailleAutorise[positionTaille] == 1) {
					// With one delay per article, the row's delay must be accepted by the order,
					// else entry is refused.
					if (!paramCommande.isDelaiMultiligne && !cde.isValiderDelai(Article.get(positionArticle).Delai)) {
						afficherDelai(Article.get(positionArticle).DET_DATE_DELAI);
						errorSaisie = true;
					}
					// A net price of zero is refused unless free lines are managed.
					if (!paramTarif.isGestionGratuit && scjNum.FormatDecimal(Article.get(positionArticle).TarifNet[positionTaille], false) == 0) {
						afficherNoGratuit();
						errorSaisie = true;
					}
					if (Article.get(positionArticle).Actif == 0 && !paramCommande.isAutoriserCdeArticleInactif) {
						afficherNoActif();
						errorSaisie = true;
					}
					// Any failed check has already shown its dialog; nothing is written and
					// recalculTotal stays false.
					if (!errorSaisie) {
						// Missing stock counts as 0.
						int stock;
						if (Article.get(positionArticle).Stock[positionTaille] == null) {
							stock = 0;
						} else
							stock = Integer.parseInt(Article.get(positionArticle).Stock[positionTaille]);

						// The value passed as arrivage comes from the row's Reliquat, 0 when
						// missing.
						int arrivage;
						if (Article.get(positionArticle).Reliquat[positionTaille] == null) {
							arrivage = 0;
						} else
							arrivage = Integer.parseInt(Article.get(positionArticle).Reliquat[positionTaille]);

						boolean blnPCB = true;
						Long delai = null;
						// Availability is checked when stock control applies to reassort orders
						// (by order type or season), or when stock control for MEP is on.
						if ((paramCommande.isControleStock && (CDETYPE.isReassort(cde._entete.ID_DOMAINE_TYPE_COMMANDE) || ARTSAISON
								.isReassort(cde._entete.ID_DOMAINE_SAISON))) || paramCommande.isControleStockMEP) {
							delai = ARTICLE.getDateDisponible(Integer.parseInt(saisie),
									cde._entete.CDE_DATE, Article.get(positionArticle).Depot, Article.get(positionArticle)._id,
									Article.get(positionArticle).IDTaille[positionTaille], stock, arrivage, cde._entete.ID_DOMAINE_SAISON);

							// A null date means the quantity is not available: with blocking on,
							// entry is refused; with warning on, it goes through after the
							// message; otherwise it is silently refused.
							if (delai == null) {
								if (paramCommande.isStockBlocageCde) {
									afficherInterdiction();
									blnPCB = false;
								} else if (paramCommande.isStockAvertissement) {
									afficherAvertissement();
									blnPCB = true;
								} else
									blnPCB = false;

							} else {

								// With one delay per line, an existing line whose availability
								// date is not earlier than its delay, in ARRIVAGE_SKU_MAX mode,
								// moves that line's delay to the availability date and keeps it
								// for the write. In every other case the write gets no date.
								if (paramCommande.isDelaiMultiligne) {
									Log.i("ARTICLE EXISTE", "DELAI:" + delai + "/" + Article.get(positionArticle).Delai);
									if (Article.get(positionArticle).Ligne > 0) {
										if (delai >= Article.get(positionArticle).Delai) {
											if (paramCommande.strDelaiLigneContenu.equals("ARRIVAGE_SKU_MAX")) {
												// Shown if date formatting throws.
												String strDelai = "01/01/2099";
												try {
													strDelai = scjDate.Format(getBaseContext(), delai);
												} catch (Exception e) {

													e.printStackTrace();
												}
												Article.get(positionArticle).DET_DATE_DELAI = strDelai;
												Article.get(positionArticle).Delai = delai;
												adapter.notifyDataSetChanged();
											} else {
												delai = null;
											}
										} else {
											delai = null;

										}
									} else {

										// For a new line the date is compared with the article's
										// minimum delay, or with the order's delivery start when
										// that minimum may not be used; a later date only updates
										// the shown delay, since delai is cleared below.
										Long delai_min = ARTARTICLESAISON.getDelaiMin(cde._entete.ID_DOMAINE_SAISON, cde._entete.ID_SOCIETE,
												Article.get(positionArticle)._id);
										Log.i("ARTICLE N'EXISTE PAS", "DELAI:" + delai_min + "/" + paramCommande.isAutoriserDelaiMinReassort);

										if (!paramCommande.isAutoriserDelaiMinReassort) {
											delai_min = cde._entete.CDE_DATE_LIVRAISON_DEBUT;
											Log.i("ART_DELAI_MIN", ":" + delai_min);
										}

										if (delai > delai_min) {
											if (paramCommande.strDelaiLigneContenu.equals("ARRIVAGE_SKU_MAX")) {
												String strDelai = "01/01/2099";
												try {

													strDelai = scjDate.Format(getBaseContext(), delai);
												} catch (Exception e) {
													e.printStackTrace();
												}
												Article.get(positionArticle).DET_DATE_DELAI = strDelai;
												Article.get(positionArticle).Delai = delai;
												Log.i("ART_DELAI_MIN", ":" + delai_min + "/" + delai);
												adapter.notifyDataSetChanged();
											}
										}
										delai = null;

									}

								} else {
									// With one delay per article, availability after the delivery
									// start refuses the entry with the delay dialog.
									if (delai > cde._entete.CDE_DATE_LIVRAISON_DEBUT) {
										afficherDelai(Article.get(positionArticle).DET_DATE_DELAI);
										blnPCB = false;
									}
									delai = null;
								}

							}

						}


						// Only an entry that passed the stock step goes on to the write.
						if (blnPCB) {

							Log.i("PCB", "CONTROL:" + paramCommande.isPcbControleSaisie + "/PCB:" + Article.get(positionArticle).PCB);

							// The quantity must be a multiple of the pack size: with PCB 6, 14
							// leaves 2 and is refused, while 12 is accepted. afficherSaisie turns
							// a PCB of 0 into 1, so the modulo can always be computed.
							if (paramCommande.isPcbControleSaisie) {
								int valeur = 0;

								if (Article.get(positionArticle).PCB > 0)
									try {
										valeur = Integer.valueOf(saisie) % Article.get(positionArticle).PCB;
									} catch (ArithmeticException e) {
										new AlertDialog.Builder(CommandeSaisie.this).setTitle("Carte externe non trouv\u0413\u00a9e")
												.setMessage("Contacter Editeur Mobile - www.editeur.example")
												.setNeutralButton("Fermer", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int whichButton) {
														finish();
													}
												}).show();
										e.printStackTrace();
									}
								Log.i("Reste", "valeur:" + valeur);
								if (valeur != 0) {
									afficherInformationPCB(Article.get(positionArticle).PCB);
									recalculTotal = false;
								} else {
									// On an assortment article the value is a number of
									// assortments spread over the sizes, and the cursor moves down
									// a row rather than across.
									if (Article.get(positionArticle).isAssortiment) {
										saisieAssortiment(Article.get(positionArticle), saisie);
										demande = "down";
									} else {
										// The old quantity is kept so regulQtePrix can take it out
										// of the row totals before adding the new one.
										String quantityBeforeEdit = Article.get(positionArticle).Quantite[positionTaille];
										Article.get(positionArticle).Quantite[positionTaille] = saisie;
										// Each missing price or rate counts as 0.
										float prixNet = ((Article.get(positionArticle).TarifNet[positionTaille] == null) ? 0
												: scjNum.FormatDecimal(Article.get(positionArticle).TarifNet[positionTaille]));
										float prixBrut = ((Article.get(positionArticle).TarifBrut[positionTaille] == null) ? 0
												: scjNum.FormatDecimal(Article.get(positionArticle).TarifBrut[positionTaille]));
										float tarifNegocie = ((Article.get(positionArticle).PrixNegocie[positionTaille] == null) ? 0
												: Float.parseFloat(Article.get(positionArticle).PrixNegocie[positionTaille]));
										float remise = ((Article.get(positionArticle).TauxRemise[positionTaille] == null) ? 0
												: Float.parseFloat(Article.get(positionArticle).TauxRemise[positionTaille]));
										float coefpvc = ((Article.get(positionArticle).CoefPvc[positionTaille] == null) ? 0
												: scjNum.FormatDecimal(Article.get(positionArticle).CoefPvc[positionTaille]));
										float pvc = ((Article.get(positionArticle).Pvc[positionTaille] == null) ? 0 : scjNum
												.FormatDecimal(Article.get(positionArticle).Pvc[positionTaille]));
										regulQtePrix(quantityBeforeEdit, saisie, prixNet, Article.get(positionArticle));
										Log.i("PVC AVANT TRAITEMENT", ":" + Article.get(positionArticle).CoefPvc[positionTaille] + "/"
												+ Article.get(positionArticle).Pvc[positionTaille]);
										Log.i("set quantit\u043f\u0457\u0405", ":" + saisie + "/remise:" + remise + " coef/pvc:" + coefpvc + "/" + pvc);

										// Writes the size line in the order; a new line's number
										// is then read from cde.nouvelleLigne so later entries on
										// this row go to the same line.
										cde.setQuantiteSku(Article.get(positionArticle)._id, Article.get(positionArticle).Ligne,
												Article.get(positionArticle).Grille, Article.get(positionArticle).IDTaille[positionTaille],
												Long.valueOf(saisie), prixNet, prixBrut, tarifNegocie, delai, remise, coefpvc, pvc);
										if (Article.get(positionArticle).Ligne == 0)
											Article.get(positionArticle).Ligne = cde.nouvelleLigne;

										// Lets the final branch move the cursor to the next
										// orderable size.
										recalculTotal = true;
									}
								}
							} else {
								// Same write as above, without the pack-size test.
								if (Article.get(positionArticle).isAssortiment) {
									saisieAssortiment(Article.get(positionArticle), saisie);
									demande = "down";
								} else {
									String quantityBeforeEdit = Article.get(positionArticle).Quantite[positionTaille];
									Article.get(positionArticle).Quantite[positionTaille] = saisie;
									float prixNet = ((Article.get(positionArticle).TarifNet[positionTaille] == null) ? 0
											: scjNum.FormatDecimal(Article.get(positionArticle).TarifNet[positionTaille]));
									float prixBrut = ((Article.get(positionArticle).TarifBrut[positionTaille] == null) ? 0
											: scjNum.FormatDecimal(Article.get(positionArticle).TarifBrut[positionTaille]));
									float tarifNegocie = ((Article.get(positionArticle).PrixNegocie[positionTaille] == null) ? 0
											: scjNum.FormatDecimal(Article.get(positionArticle).PrixNegocie[positionTaille]));
									float remise = ((Article.get(positionArticle).TauxRemise[positionTaille] == null) ? 0
											: scjNum.FormatDecimal(Article.get(positionArticle).TauxRemise[positionTaille]));
									float coefpvc = ((Article.get(positionArticle).CoefPvc[positionTaille] == null) ? 0
											: scjNum.FormatDecimal(Article.get(positionArticle).CoefPvc[positionTaille]));
									float pvc = ((Article.get(positionArticle).Pvc[positionTaille] == null) ? 0 : scjNum
											.FormatDecimal(Article.get(positionArticle).Pvc[positionTaille]));
									regulQtePrix(quantityBeforeEdit, saisie, prixNet, Article.get(positionArticle));
									Log.i("PVC AVANT TRAITEMENT", ":" + Article.get(positionArticle).CoefPvc[positionTaille] + "/"
											+ Article.get(positionArticle).Pvc[positionTaille]);
									Log.i("set quantit\u043f\u0457\u0405", ":" + saisie + "/remise:" + remise + " coef/pvc:" + coefpvc + "/" + pvc);

									cde.setQuantiteSku(Article.get(positionArticle)._id, Article.get(positionArticle).Ligne,
											Article.get(positionArticle).Grille, Article.get(positionArticle).IDTaille[positionTaille],
											Long.valueOf(saisie), prixNet, prixBrut, tarifNegocie, delai, remise, coefpvc, pvc);
									if (Article.get(positionArticle).Ligne == 0)
										Article.get(positionArticle).Ligne = cde.nouvelleLigne;
									recalculTotal = true;
								}
							}
						}
					}

				}
			}

			// Navigation keeps the start cell so focusSuivant and focusPrecedent can go back to it
			// when no orderable size is found.
			if (demande.equals("next")) {
				int anciennePositionArticle = Focus.i;
				int anciennePositionTaille = Focus.j;
				Focus.setTabNext();
				CommandeSaisie.this.focusSuivant(anciennePositionArticle, anciennePositionTaille);
			} else if (demande.equals("previous")) {
				int anciennePositionArticle = Focus.i;
				int anciennePositionTaille = Focus.j;
				Focus.setTabPrevious();
				CommandeSaisie.this.focusPrecedent(anciennePositionArticle, anciennePositionTaille);
			} else if (demande.equals("up")) {
				// For up and down, the start passed in is the new cell itself, so if it cannot be
				// ordered and nothing further is found, the cursor stays there.
				Focus.setTabUp();
				CommandeSaisie.this.focusSuivant(Focus.i, Focus.j);
			} else if (demande.equals("down")) {
				Focus.setTabDown();
				CommandeSaisie.this.focusSuivant(Focus.i, Focus.j);
			} else if (demande.equals("erase")) {

				// Erasing takes the quantity and its amount out of the row totals, clears the cell
				// and removes the size from the order; an empty cell is left as it is.
				if (Article.get(positionArticle).Quantite[positionTaille] != null) {
					Article.get(positionArticle).nbpiece = Article.get(positionArticle).nbpiece
							- Integer.valueOf(Article.get(positionArticle).Quantite[positionTaille]);
					float prixNet = ((Article.get(positionArticle).TarifNet[positionTaille] == null) ? 0
							: scjNum.FormatDecimal(Article.get(positionArticle).TarifNet[positionTaille]));
					Article.get(positionArticle).montant = Article.get(positionArticle).montant
							- Integer.valueOf(Article.get(positionArticle).Quantite[positionTaille]) * prixNet;
					Article.get(positionArticle).Quantite[positionTaille] = null;
					cde._skus.effacerQuantite(Article.get(positionArticle)._id, Article.get(positionArticle).Ligne,
							Article.get(positionArticle).IDTaille[positionTaille], prixNet);
				}

			} else if (demande.equals("copy")) {
				// Copy, paste and cut act on the whole focused row, not a single size.
				CommandeSaisie.this.copierQuantite(Article.get(positionArticle));
			} else if (demande.equals("past")) {
				CommandeSaisie.this.collerQuantite(Article.get(positionArticle));
			} else if (demande.equals("cut")) {
				CommandeSaisie.this.couperQuantite(Article.get(positionArticle));
			} else if (demande.equals("dupliquer")) {

				// Duplication needs pieces on the row; otherwise an error dialog is shown.
				if (String.valueOf(Article.get(positionArticle).nbpiece) != null
						&& String.valueOf(Article.get(positionArticle).nbpiece) != ""
						&& Article.get(positionArticle).nbpiece > 0) {
					// Kept in a final variable for the popup's callback, which runs after this
					// listener returns.
					final GrilleArticle articleDuplique = Article.get(positionArticle);
					new CommandePopupCadencerDuplication(CommandeSaisie.this, cde, Article.get(positionArticle)).setOnEnregistrerDuplication(new CommandePopupCadencerDuplication.OnEnregistrerDuplicationListener() {
						@Override
						public void onEnregistrerDuplication(Boolean isEnregistrer, ArrayList<String> datesAjoutees, ArrayList<String> datesSupprimees) {
							// Each added date (a long value as text) becomes a copy of the line;
							// each removed date unselects every row of the same article whose
							// delay equals it; the grid is then rebuilt.
							if (isEnregistrer) {
								for (String textInputDate : datesAjoutees) {

									Log.i("DUPLICATION", "DATE:" + textInputDate);
									cde.dupliquerDetail(articleDuplique._id, articleDuplique.Ligne, articleDuplique.Grille, Long.parseLong(textInputDate));
								}
								for (String textInputDate : datesSupprimees) {

									for (GrilleArticle article : Article) {
										if (article._id == articleDuplique._id && article.Delai == Long.parseLong(textInputDate)) {
											Log.i("ARTICLE A SUPPRIMER", "ID/LIGNE/DATE:" + article._id + "/" + article.Ligne + "/" + article.Delai);
											cde.deselectionnerArticle(article._id, article.Ligne);

										}
									}
								}
								afficherSaisie();

							}

						}
					});
				} else {
					new AlertDialog.Builder(CommandeSaisie.this).setTitle("Duplication impossible")
							.setMessage(getMsg("msgErrorDuplication")).setNeutralButton(getMsg("msgClose"), null).show();
				}
			} else {
				// For any other action, the cursor moves on only after a successful write.
				if (recalculTotal)
				{
					int anciennePositionArticle = Focus.i;
					int anciennePositionTaille = Focus.j;
					Focus.setTabNext();

					CommandeSaisie.this.focusSuivant(anciennePositionArticle, anciennePositionTaille);
				}
			}
			Log.i("refresh", "selection");
			// Runs after every action: scrolls to the focused row, then moves the highlight to the
			// focused cell.
			setFocusArticle(listArticle, Focus.i);
			for (int i = 0; i <= Focus.NbArticle; i++) {
				Article.get(i).Focus = -1;
			}
			Article.get(Focus.getArticle()).Focus = Focus.getQuantite();
			Log.i("refresh", "adapter");
			adapter.notifyDataSetChanged();
			Log.i("saisie", "finish");
		}

	};

	/**
	 * Keeps the row's piece count and amount in step with one size change: from "3" to "5" at
	 * price 10, nbpiece grows by 2 and montant by 20. A null old quantity is only added.
	 * Quantities are parsed with Integer.valueOf.
	 */
	private void regulQtePrix(String oldQuantity, String quantity, Float Prix, GrilleArticle cartAffected) {
		if (oldQuantity != null) {
			cartAffected.nbpiece = cartAffected.nbpiece - Integer.valueOf(oldQuantity);
			float prixNet = Prix;
			cartAffected.montant = cartAffected.montant - Integer.valueOf(oldQuantity) * prixNet;
		}
		cartAffected.nbpiece = cartAffected.nbpiece + Integer.valueOf(quantity);
		float prixNet = Prix;
		cartAffected.montant = cartAffected.montant + Integer.valueOf(quantity) * prixNet;
	}

	/**
	 * Stores the row object itself, so changes made later to this row also show in a paste.
	 */
	private void copierQuantite(GrilleArticle articleToFix) {
		appSession.getInstance().cacheArticle = articleToFix;
	}

	/**
	 * Moves every quantity of the row into a new cache row: each quantity leaves the row totals,
	 * its cell is cleared and its size is removed from the order. The cache row becomes the
	 * session clipboard.
	 */
	private void couperQuantite(GrilleArticle articleToFix) {
		cacheArticle = new GrilleArticle();

		for (int i = 0; i < articleToFix.Quantite.length; i++) {
			cacheArticle.Quantite[i] = articleToFix.Quantite[i];
			if (articleToFix.Quantite[i] != null) {
				articleToFix.nbpiece = articleToFix.nbpiece - Integer.valueOf(articleToFix.Quantite[i]);
				float ForMontant = scjNum.FormatDecimal(articleToFix.TarifNet[i], false);
				articleToFix.montant = articleToFix.montant - Integer.valueOf(articleToFix.Quantite[i]) * (ForMontant);
				String q = articleToFix.Quantite[i];
				articleToFix.Quantite[i] = null;
				cacheArticle.Quantite[i] = q;
				float prixNet = ((articleToFix.TarifNet[i] == null) ? 0 : scjNum.FormatDecimal(articleToFix.TarifNet[i]));
				cde._skus.effacerQuantite(articleToFix._id, articleToFix.Ligne, articleToFix.IDTaille[i], prixNet);
			}
		}
		appSession.getInstance().cacheArticle = cacheArticle;
	}

	/**
	 * Pastes the clipboard onto the row, size by size, only where the size can be ordered and the
	 * cached quantity is above zero. Each such size replaces the row's quantity, corrects the
	 * totals and is written to the order without a date. Cached [2, null, 0] pastes only the first
	 * size.
	 */
	private void collerQuantite(GrilleArticle articleToFix) {
		cacheArticle = appSession.getInstance().cacheArticle;
		if (cacheArticle != null) {
			for (int i = 0; i < cacheArticle.Quantite.length; i++) {
				if (articleToFix.TailleAutorise[i] == 1) {
					if (cacheArticle.Quantite[i] != null && Long.parseLong(cacheArticle.Quantite[i]) > 0) {
						if (articleToFix.Quantite[i] != null) {
							articleToFix.nbpiece = articleToFix.nbpiece - Integer.valueOf(articleToFix.Quantite[i]);
							articleToFix.montant = articleToFix.montant
									- Integer.valueOf(articleToFix.Quantite[i]) * scjNum.FormatDecimal(articleToFix.TarifNet[i], false);

						}
						articleToFix.Quantite[i] = cacheArticle.Quantite[i];
						articleToFix.nbpiece = articleToFix.nbpiece + Integer.valueOf(cacheArticle.Quantite[i]);
						articleToFix.montant = articleToFix.montant
								+ Integer.valueOf(cacheArticle.Quantite[i]) * scjNum.FormatDecimal(articleToFix.TarifNet[i], false);

						float prixNet = ((articleToFix.TarifNet[i] == null) ? 0 : scjNum.FormatDecimal(articleToFix.TarifNet[i]));
						float prixBrut = ((articleToFix.TarifBrut[i] == null) ? 0 : scjNum.FormatDecimal(articleToFix.TarifBrut[i]));
						float tarifNegocie = ((articleToFix.PrixNegocie[i] == null) ? 0 : Float.parseFloat(articleToFix.PrixNegocie[i]));
						float remise = ((articleToFix.TauxRemise[i] == null) ? 0 : Float.parseFloat(articleToFix.TauxRemise[i]));
						float coefpvc = ((articleToFix.CoefPvc[i] == null) ? 0 : scjNum.FormatDecimal(articleToFix.CoefPvc[i]));
						float pvc = ((articleToFix.Pvc[i] == null) ? 0 : scjNum.FormatDecimal(articleToFix.Pvc[i]));

						cde.setQuantiteSku(articleToFix._id, articleToFix.Ligne, articleToFix.Grille, articleToFix.IDTaille[i],
								Long.valueOf(cacheArticle.Quantite[i]), prixNet, prixBrut, tarifNegocie, null, remise, coefpvc, pvc);
						if (articleToFix.Ligne == 0)
							articleToFix.Ligne = cde.nouvelleLigne;
					}
				}
			}
		}
	}

	// Répartit la quantité saisie sur les tailles selon l'assortiment
	private void saisieAssortiment(GrilleArticle articleToFix, String saisie) {
		// For example, assortment 1, 2, 2, 1 with an entry of 3 writes 3, 6, 6, 3, 18 pieces in
		// all; sizes that cannot be ordered or have no assortment quantity are skipped.
		for (int i = 0; i < articleToFix.Assortiment.length; i++) {
			if (articleToFix.TailleAutorise[i] == 1) {
				if (articleToFix.Assortiment[i] != null && Long.parseLong(articleToFix.Assortiment[i]) > 0) {
					Long q = Long.valueOf(articleToFix.Assortiment[i]);
					Long s = Long.valueOf(saisie);
					String q1 = String.valueOf(q * s);
					articleToFix.Quantite[i] = q1;
					articleToFix.nbpiece = articleToFix.nbpiece + Integer.valueOf(q1);

					float prixNet = ((articleToFix.TarifNet[i] == null) ? 0 : scjNum.FormatDecimal(articleToFix.TarifNet[i]));
					float prixBrut = ((articleToFix.TarifBrut[i] == null) ? 0 : scjNum.FormatDecimal(articleToFix.TarifBrut[i]));
					float tarifNegocie = ((articleToFix.PrixNegocie[i] == null) ? 0 : Float.parseFloat(articleToFix.PrixNegocie[i]));
					float remise = ((articleToFix.TauxRemise[i] == null) ? 0 : Float.parseFloat(articleToFix.TauxRemise[i]));
					float coefpvc = ((articleToFix.CoefPvc[i] == null) ? 0 : scjNum.FormatDecimal(articleToFix.CoefPvc[i]));
					float pvc = ((articleToFix.Pvc[i] == null) ? 0 : scjNum.FormatDecimal(articleToFix.Pvc[i]));

					cde.setQuantiteSku(articleToFix._id, articleToFix.Ligne, articleToFix.Grille, articleToFix.IDTaille[i],
							Long.valueOf(q1), prixNet, prixBrut, tarifNegocie, null, remise, coefpvc, pvc);
					if (articleToFix.Ligne == 0)
						articleToFix.Ligne = cde.nouvelleLigne;
				}
			}
		}
	}

	/**
	 * The message dialogs below only inform: each has a single close button with no action, so the
	 * entry and cursor stay as they were.
	 */
	private void afficherDelai(String delai) {
		new AlertDialog.Builder(CommandeSaisie.this).setTitle(getMsg("msgInterdiction")).setMessage(getMsg("msgDateDelai") + delai)
				.setNeutralButton(getMsg("msgClose"), null).show();
	}

	private void afficherInformationPCB(int pcb) {
		new AlertDialog.Builder(CommandeSaisie.this).setTitle(getMsg("msgInformation")).setMessage(getMsg("msgInfoPcb") + pcb)
				.setNeutralButton(getMsg("msgClose"), null).show();
	}

	private void afficherInterdiction() {
		new AlertDialog.Builder(CommandeSaisie.this).setTitle(getMsg("msgInterdiction")).setMessage(getMsg("msgBlocagePcb"))
				.setNeutralButton(getMsg("msgClose"), null).show();
	}

	private void afficherAvertissement() {
		new AlertDialog.Builder(CommandeSaisie.this).setTitle(getMsg("msgInformation")).setMessage(getMsg("msgInfoStock"))
				.setNeutralButton(getMsg("msgClose"), null).show();
	}

	private void afficherNoGratuit() {
		new AlertDialog.Builder(CommandeSaisie.this).setTitle(getMsg("msgInterdiction")).setMessage(getMsg("msgInfoGratuit"))
				.setNeutralButton(getMsg("msgClose"), null).show();
	}

	private void afficherNoActif() {
		new AlertDialog.Builder(CommandeSaisie.this).setTitle(getMsg("msgInterdiction")).setMessage(getMsg("msgInfoNoActif"))
				.setNeutralButton(getMsg("msgClose"), null).show();
	}

	/**
	 * Finds the spinner position of the intent's order; setting it fires the cmbClient listener,
	 * which builds the grid.
	 */
	private void selectCommande() {
		int cpt = 0;
		for (HashMap<String, String> map : listClient) {
			if (map.get("ID_COMMANDE").equals(commande_en_cours)) {
				Log.i("Combo cmbClient", "selectCommande->setSelection");
				cmbClient.setSelection(cpt);
			}
			cpt++;
		}
	}

	// Construit la grille des articles du modèle (une ligne par détail de commande existant) et l'affiche
	private void afficherSaisie() {
		// Rebuilds the grid from scratch: new Article list, new adapter and new cursor, so every
		// filter, sort or setting change goes through here.
		Log.i("Function", "afficherSaisie");
		// The model header reads row 0 of the model info and shows "code - long label".
		Cursor c2 = ARTMODELE.getInfosModele(cde._entete.ID_SOCIETE, Integer.valueOf(modele));
		c2.moveToPosition(0);
		String libmodele = c2.getString(c2.getColumnIndex("CODE_MODELE")) + " - "
				+ c2.getString(c2.getColumnIndex("MOD_LIBELLE_LONG"));
		modlib.setText(libmodele);
		c2.close();

		int coloris = (this.id_coloris > -1) ? this.id_coloris : -1;
		int varia = (this.id_variante > -1) ? this.id_variante : -1;

		itemSpinner atri = (itemSpinner) cmbTriSaisie.getSelectedItem();

		// Only code, label and colour label sort the query; the hit-parade ids fall back to the
		// long label and are sorted in memory when the sort listeners run.
		String tri = atri.getId().equals("Code") ? "CODE_ARTICLE"
				: atri.getId().equals("Libelle") ? "ART_LIBELLE_LONG"
						: atri.getId().equals("LibelleColoris") ? "libelle.ART_LIBELLE_COLORIS" : "ART_LIBELLE_LONG";

		if (curListeArticle != null)
			curListeArticle.close();
		// The query takes every active filter: depot, season, variant, colour, scope, order type
		// filter, referencing and axes, with the sort direction from the button tag.
		curListeArticle = ARTMODELE.getListArticleModele(appSession.getInstance().societe, Integer.valueOf(modele), cde._entete.ID_DOMAINE_DEPOT,
				cde._entete.ID_DOMAINE_SAISON, varia, coloris, isArticleTous, isArticleActifs, filtreType, tri, btnSort.getTag().toString(), null,
				cde._entete.ID_REFERENCEMENT, id_domaine_axe1, id_domaine_axe2, id_domaine_axe3, id_domaine_axe4, id_domaine_axe5);

		// Three hit-parade lists (seller, sector, national) give each row its HitVendeur,
		// HitSecteur and HitNational values.
		ListOfSTAHITPARADE vendeur = new ListOfSTAHITPARADE();
		vendeur.getListHitVendeur(cde._entete.ID_DOMAINE_SAISON, appSession.getInstance().vendeur.ID_VENDEUR, client._informations.ID_DOMAINE_PAYS,
				appSession.getInstance().societe, Integer.valueOf(modele));
		Log.i("VENDEUR", "COUNT:" + vendeur.taille());

		ListOfSTAHITPARADE secteur = new ListOfSTAHITPARADE();
		secteur.getListHitSecteur(cde._entete.ID_DOMAINE_SAISON, appSession.getInstance().vendeur.ID_VENDEUR, client._informations.ID_DOMAINE_PAYS,
				appSession.getInstance().societe, Integer.valueOf(modele));
		Log.i("SECTEUR", "COUNT:" + secteur.taille());

		ListOfSTAHITPARADE national = new ListOfSTAHITPARADE();
		national.getListHitNational(cde._entete.ID_DOMAINE_SAISON, appSession.getInstance().vendeur.ID_VENDEUR, client._informations.ID_DOMAINE_PAYS,
				appSession.getInstance().societe, Integer.valueOf(modele));
		Log.i("SATIONAL", "COUNT:" + national.getAllValue().size());

		Article = new ArrayList<GrilleArticle>();
		if (curListeArticle != null && curListeArticle.getCount() > 0) {
			curListeArticle.moveToFirst();
			lart = "";
			int posi = 0;
			do {
				int idArticle = curListeArticle.getInt(curListeArticle.getColumnIndex("_id"));
				int idGrille = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_GRILLE"));

				// An article with order lines gets one row per line, each with that line's number
				// and delay; an article without lines gets a single row below.
				ArrayList<CDEDETAIL> listDelai = cde._details.getCDEDETAILCOMMANDE(idArticle, idGrille);
				if (listDelai.size() > 0) {
					for (CDEDETAIL l : listDelai) {
						GrilleArticle Article2 = new GrilleArticle();

						Article2._id = curListeArticle.getInt(curListeArticle.getColumnIndex("_id"));
						Article2.Ligne = l.ID_LIGNE;
						Article2.Article = curListeArticle.getString(curListeArticle.getColumnIndex("VIGNETTE"));
						Article2.Grille = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_GRILLE"));
						Article2.Modele = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_MODELE"));
						Article2.Libelle = curListeArticle.getString(curListeArticle.getColumnIndex("ART_LIBELLE_LONG"));
						Article2.LibelleModele = curListeArticle.getString(curListeArticle.getColumnIndex("MOD_LIBELLE_LONG"));
						Article2.LibColoris = curListeArticle.getString(curListeArticle.getColumnIndex("ART_LIBELLE_COLORIS"));
						Article2.LIG = curListeArticle.getString(curListeArticle.getColumnIndex("ART_LIBELLE_COLORIS"));

						Article2.Code = curListeArticle.getString(curListeArticle.getColumnIndex("CODE_ARTICLE"));
						Article2.Saison = cde._entete.ID_DOMAINE_SAISON;
						Article2.Actif = curListeArticle.getInt(curListeArticle.getColumnIndex("ACTIF"));
						// A PCB of 0 becomes 1 so the modulo in the entry check stays valid.
						if (curListeArticle.getInt(curListeArticle.getColumnIndex("ART_PCB")) == 0)
							Article2.PCB = 1;
						else
							Article2.PCB = curListeArticle.getInt(curListeArticle.getColumnIndex("ART_PCB"));
						// Shown if formatting the delay throws.
						String strDelai = "01/01/2099";
						try {
							strDelai = scjDate.Format(getBaseContext(), l.DET_DATE_DELAI);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Article2.DET_DATE_DELAI = strDelai;
						Article2.Delai = l.DET_DATE_DELAI;
						Article2.pathImage = Article2.setPathImage(this);
						Article2.isColis = curListeArticle.getInt(curListeArticle.getColumnIndex("ART_COLIS")) > 0 ? true : false;

						// Each row adds its article id to lart, so an article with two lines
						// appears twice: ids 12, 15, 15 give "12,15,15," before the trailing comma
						// is cut.
						String article = String.valueOf(Article2._id) + ",";

						lart = lart + article;
						// If an article appears several times in a list, the last value wins.
						for (STAHITPARADE stv : vendeur.getAllValue()) {
							if (stv.ID_ARTICLE == Article2._id) {
								Article2.HitVendeur = stv.HIT_QUANTITE;
							}
						}

						for (STAHITPARADE stv : secteur.getAllValue()) {
							if (stv.ID_ARTICLE == Article2._id) {
								Article2.HitSecteur = stv.HIT_QUANTITE;
							}
						}

						for (STAHITPARADE stv : national.getAllValue()) {
							if (stv.ID_ARTICLE == Article2._id) {
								Article2.HitNational = stv.HIT_QUANTITE;
							}
						}
						Article.add(posi, Article2);
						posi++;
						// Groups the rows by article id, so the size, price and quantity loaders
						// can reach every line of an article.
						if (ListArticle.containsKey(Article2._id)) {
							ListArticle.get(Article2._id).add(Article2);
						} else {
							List<GrilleArticle> listeSKU = new ArrayList<GrilleArticle>();
							listeSKU.add(Article2);
							ListArticle.put(Article2._id, listeSKU);

						}
					}
				} else {
					GrilleArticle Article2 = new GrilleArticle();
					Article2._id = curListeArticle.getInt(curListeArticle.getColumnIndex("_id"));
					Article2.Article = curListeArticle.getString(curListeArticle.getColumnIndex("VIGNETTE"));
					Article2.Grille = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_GRILLE"));
					Article2.Modele = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_MODELE"));
					Article2.Libelle = curListeArticle.getString(curListeArticle.getColumnIndex("ART_LIBELLE_LONG"));
					Article2.LibelleModele = curListeArticle.getString(curListeArticle.getColumnIndex("MOD_LIBELLE_LONG"));
					Article2.LibColoris = curListeArticle.getString(curListeArticle.getColumnIndex("ART_LIBELLE_COLORIS"));
					Article2.Code = curListeArticle.getString(curListeArticle.getColumnIndex("CODE_ARTICLE"));
					Article2.Saison = cde._entete.ID_DOMAINE_SAISON;
					Article2.Actif = curListeArticle.getInt(curListeArticle.getColumnIndex("ACTIF"));
					if (curListeArticle.getInt(curListeArticle.getColumnIndex("ART_PCB")) == 0)
						Article2.PCB = 1;
					else
						Article2.PCB = curListeArticle.getInt(curListeArticle.getColumnIndex("ART_PCB"));
					String strDelai = "01/01/2099";
					try {
						// A row without an order line takes the order's delay for this article.
						strDelai = scjDate.Format(getBaseContext(), cde.getDateDelai(curListeArticle.getInt(curListeArticle.getColumnIndex("_id"))));
					} catch (Exception e) {
						e.printStackTrace();
					}
					Article2.DET_DATE_DELAI = strDelai;
					Article2.Delai = cde.getDateDelai(curListeArticle.getInt(curListeArticle.getColumnIndex("_id")));
					Article2.pathImage = Article2.setPathImage(this);
					Article2.isColis = curListeArticle.getInt(curListeArticle.getColumnIndex("ART_COLIS")) > 0 ? true : false;

					String article = String.valueOf(Article2._id) + ",";

					lart = lart + article;
					for (STAHITPARADE stv : vendeur.getAllValue()) {
						if (stv.ID_ARTICLE == Article2._id) {
							Article2.HitVendeur = stv.HIT_QUANTITE;
						}
					}

					for (STAHITPARADE stv : secteur.getAllValue()) {
						if (stv.ID_ARTICLE == Article2._id) {
							Article2.HitSecteur = stv.HIT_QUANTITE;
						}
					}

					for (STAHITPARADE stv : national.getAllValue()) {
						if (stv.ID_ARTICLE == Article2._id) {
							Article2.HitNational = stv.HIT_QUANTITE;
						}
					}
					Article.add(posi, Article2);
					posi++;
					if (ListArticle.containsKey(Article2._id)) {
						ListArticle.get(Article2._id).add(Article2);
					} else {
						List<GrilleArticle> listeSKU = new ArrayList<GrilleArticle>();
						listeSKU.add(Article2);
						ListArticle.put(Article2._id, listeSKU);
					}

				}
			} while (curListeArticle.moveToNext());
			// Removes the trailing comma; the loop above ran at least once, so lart is not empty.
			lart = lart.substring(0, lart.length() - 1);
			// Order matters: stock fills the size ids that the price and quantity loaders rely on,
			// and quantities overwrite the initial values set by the stock loader.
			chargerGrilleStock();
			chargerGrilleTarif();
			chargerGrilleQuantite();
			// The cursor is set on the full list first and set again if the list is filtered
			// below.
			getFocusArticle();
			Article2 = new ArrayList<GrilleArticle>();
			// With the zero-lines box checked, only rows without pieces are shown, and Article
			// becomes that list so that focus, entry and sorting index the rows shown. Otherwise
			// Article2 is the same list as Article, so sorting one sorts the other.
			if (chkLigneZero.isChecked()) {
				for (GrilleArticle a : Article) {
					if (a.nbpiece == 0) {
						Article2.add(a);
					}
				}
				// If no row is free of pieces, Article keeps all rows while the shown list is
				// empty.
				if (!Article2.isEmpty()) {
					Article = Article2;
					getFocusArticle();
				}
			} else {
				Article2 = Article;
			}

			Log.i("Adapter", "commandeGrilleArticleAdapter");
			// The adapter shows Article2 and shares Focus and cde with this screen.
			adapter = new commandeGrilleArticleAdapter(CommandeSaisie.this, R.layout.commandesaisie_lignearticle, Article2, Focus, cde, triorder);

			Log.i("Adapter", "OK");
			listArticle = (ListView) findViewById(android.R.id.list);
			// Display settings are copied onto each new adapter.
			adapter.stock_affichage = sectionConfigCommandeSaisie.isStockAffichage;
			adapter.stock_valorise = sectionConfigCommandeSaisie.isStockValorise;
			adapter.brut_affichage = sectionConfigCommandeSaisie.isBrutAffichage;
			adapter.tarif_affichage = sectionConfigCommandeSaisie.isTarifAffichage;
			adapter.pvc_affichage = sectionConfigCommandeSaisie.isPvcAffichage;
			adapter.arrivage_affichage = sectionConfigCommandeSaisie.isArrivageAffichage;
			adapter.taille_affichage = sectionConfigCommandeSaisie.isTailleAffichage;
			listArticle.setAdapter(adapter);
			Log.i("Adapter", "AFFECTATION OK");

			listArticle.setClickable(true);

			// Row checkbox: ticking selects the article in the order and takes its line number;
			// unticking unselects that line and resets the row's line to 0. Positions index
			// Article2, the list the adapter shows.
			adapter.setOnChkSelectListener(new commandeGrilleArticleAdapter.OnChkSelectListener() {
				@Override
				public void onChkSelect(Boolean isConsultation, int positionArticle) {
					if (!isConsultation) {
						cde.selectionnerArticle(Article2.get(positionArticle)._id);
						if (Article2.get(positionArticle).Ligne == 0)
							Article2.get(positionArticle).Ligne = cde.getNoLigne(Article2.get(positionArticle)._id);
					} else {
						cde.deselectionnerArticle(Article2.get(positionArticle)._id, Article2.get(positionArticle).Ligne);
						Article2.get(positionArticle).Ligne = 0;
					}

					adapter.notifyDataSetChanged();
				}
			});

		} else {
			// No article matches: the list is emptied so no stale row stays shown.
			adapter = null;
			((ListView) findViewById(android.R.id.list)).setAdapter(null);
		}
		// Counts builds for the variant spinner's rebuild rule.
		nbAffichage++;

	}

	/**
	 * Builds the comma list of article ids from the grid cursor, one per article with no repeats
	 * for extra lines; returns an empty string when the cursor is empty. It moves the shared
	 * cursor.
	 */
	private String getListeArticle() {
		String lart = "";
		if (curListeArticle != null && curListeArticle.getCount() > 0) {
			curListeArticle.moveToFirst();

			do {

				int idArticle = curListeArticle.getInt(curListeArticle.getColumnIndex("_id"));
				String article = String.valueOf(idArticle) + ",";
				lart = lart + article;

			} while (curListeArticle.moveToNext());
			lart = lart.substring(0, lart.length() - 1);

		}
		return lart;
	}

	// Remplit tailles, assortiments et stocks ; les lignes du curseur sont groupées par article/grille, l'index de taille repart à 0 à chaque nouveau groupe
	private void chargerGrilleStock() {
		Log.i("Function", "chargerGrilleStock");
		CLIENT cl = new CLIENT(cde._entete.ID_CLIENT);
		// Rows come per article, grid and size; the loop relies on them being grouped by article
		// and grid.
		Cursor c = ARTARTICLE.getGrilleStock(cde._entete.ID_SOCIETE, lart, cde._entete.ID_DOMAINE_SAISON, cde._entete.ID_DOMAINE_DEPOT,
				false);

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			int iarticle = 0;
			int igrille = 0;
			int itaille = 0;
			do {
				int idArticle = c.getInt(c.getColumnIndex("_id"));
				int idGrille = c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE"));
				String Taille = c.getString(c.getColumnIndex("DOM_LIBELLE"));
				int idTaille = c.getInt(c.getColumnIndex("domainetaille"));
				String assortiment = c.getString(c.getColumnIndex("ASS_QTE"));
				int TailleAutorise = c.getInt(c.getColumnIndex("SKU_AUTORISATION"));
				String Stock = c.getString(c.getColumnIndex("STK_QUANTITE"));
				String Arrivage = c.getString(c.getColumnIndex("STK_QUANTITE_STTERME"));
				String Reliquat = c.getString(c.getColumnIndex("STK_RELIQUAT"));
				String QuantiteComposants = c.getString(c.getColumnIndex("COL_QTE_COMPOSANT"));

				// A row of the same article and grid as the last one fills the next size column; a
				// new pair restarts at column 0. Rows A/G1 for sizes S, M, L fill columns 0, 1, 2.
				// As the previous ids start at 0, the first row opens a group for any non-zero id.
				if (idArticle == iarticle && idGrille == igrille) {
					// Every line of the article with this grid gets the same size data.
					for (GrilleArticle Article0 : ListArticle.get(idArticle)) {
						if (idGrille == Article0.Grille) {
							Article0.Taille[itaille] = Taille;
							Article0.IDTaille[itaille] = idTaille;
							if (assortiment != null && Long.parseLong(assortiment) > 0) {
								Article0.isAssortiment = true;
							}
							Article0.Assortiment[itaille] = assortiment;
							Article0.TailleAutorise[itaille] = TailleAutorise;
							Article0.Stock[itaille] = Stock;
							Article0.Arrivage[itaille] = Arrivage;
							Article0.Reliquat[itaille] = Reliquat;
							// Initial quantity from the component column; chargerGrilleQuantite
							// overwrites it where the order has a line.
							Article0.Quantite[itaille] = QuantiteComposants;
						}
					}

				} else {
					for (GrilleArticle Article0 : ListArticle.get(idArticle)) {
						if (idGrille == Article0.Grille) {
							Article0.Depot = cde._entete.ID_DOMAINE_DEPOT;
							Article0.Taille[0] = Taille;
							Article0.IDTaille[0] = idTaille;
							if (assortiment != null && Long.parseLong(assortiment) > 0) {
								Article0.isAssortiment = true;
							}
							Article0.Assortiment[0] = assortiment;
							Article0.TailleAutorise[0] = TailleAutorise;
							Article0.Stock[0] = Stock;
							Article0.Arrivage[0] = Arrivage;
							Article0.Reliquat[0] = Reliquat;
							Article0.Quantite[0] = QuantiteComposants;
						}

					}
					// Next rows of this pair continue from column 1.
					iarticle = idArticle;
					igrille = idGrille;
					itaille = 0;
				}

				itaille++;
			} while (c.moveToNext());
			c.close();
		} else {
			// Without stock rows, sizes come from the size grid alone and every stock value is
			// "0".
			if (c != null)
				c.close();

			Cursor cTaille = ARTARTICLE.getGrilleTaille(cde._entete.ID_SOCIETE, lart, cde._entete.ID_DOMAINE_SAISON, false);
			if (cTaille != null && cTaille.getCount() > 0) {
				cTaille.moveToFirst();
				int iarticle = 0;
				int igrille = 0;
				int itaille = 0;
				do {
					int idArticle = cTaille.getInt(cTaille.getColumnIndex("_id"));
					int idGrille = cTaille.getInt(cTaille.getColumnIndex("ID_DOMAINE_GRILLE"));
					String Taille = cTaille.getString(cTaille.getColumnIndex("DOM_LIBELLE"));
					int idTaille = cTaille.getInt(cTaille.getColumnIndex("domainetaille"));
					String assortiment = cTaille.getString(cTaille.getColumnIndex("ASS_QTE"));
					int TailleAutorise = cTaille.getInt(cTaille.getColumnIndex("SKU_AUTORISATION"));
					if (idArticle == iarticle && idGrille == igrille) {
						for (GrilleArticle Article0 : ListArticle.get(idArticle)) {
							if (idGrille == Article0.Grille) {
								Article0.Taille[itaille] = Taille;
								Article0.IDTaille[itaille] = idTaille;
								if (assortiment != null && Long.parseLong(assortiment) > 0) {
									Article0.isAssortiment = true;
								}
								Article0.Assortiment[itaille] = assortiment;
								Article0.TailleAutorise[itaille] = TailleAutorise;
								Article0.Stock[itaille] = "0";
								Article0.Arrivage[itaille] = "0";
								Article0.Reliquat[itaille] = "0";
							}
						}

					} else {
						for (GrilleArticle Article0 : ListArticle.get(idArticle)) {
							if (idGrille == Article0.Grille) {
								Article0.Depot = cde._entete.ID_DOMAINE_DEPOT;
								Article0.Taille[0] = Taille;
								Article0.IDTaille[0] = idTaille;
								if (assortiment != null && Long.parseLong(assortiment) > 0) {
									Article0.isAssortiment = true;
								}
								Article0.Assortiment[0] = assortiment;
								Article0.TailleAutorise[0] = TailleAutorise;
								Article0.Stock[0] = "0";
								Article0.Arrivage[0] = "0";
								Article0.Reliquat[0] = "0";
							}
						}
						iarticle = idArticle;
						igrille = idGrille;
						itaille = 0;
					}

					itaille++;
				} while (cTaille.moveToNext());
				cTaille.close();
			}
		}
	}

	/**
	 * Fills each size's gross, net, retail and negotiated prices using the same article and grid
	 * grouping as chargerGrilleStock; for articles sold by package, sizes after the first get the
	 * package price divided by the piece count.
	 */
	private void chargerGrilleTarif() {
		Log.i("Function", "chargerGrilleTarif");

		Cursor cTarif = ARTARTICLE.getGrilleTarifSpec(cde, lart);
		Integer pcb = 0;
		if (cTarif.moveToFirst()) {
			int iarticle = 0;
			int igrille = 0;
			int itaille = 0;
			do {
				int idArticle = cTarif.getInt(cTarif.getColumnIndex("_id"));
				int idGrille = cTarif.getInt(cTarif.getColumnIndex("ID_DOMAINE_GRILLE"));
				String TarifBrut = cTarif.getString(cTarif.getColumnIndex("TAR_PU"));
				String TarifPVC = cTarif.getString(cTarif.getColumnIndex("TAR_PVC"));
				String TarifNegocie = cTarif.getString(cTarif.getColumnIndex("ATS_PU"));
				String TauxRemise = cTarif.getString(cTarif.getColumnIndex("ATS_REMISE"));

				// Prix négocié : remise de ligne de la commande, sinon remise article, sinon tarif brut
				Float tauxRemi = cde._entete.CDE_TAUX_REMISE_LIGNE;
				// A line discount on the order takes precedence: gross 40 with 10 % gives 36.00.
				// Otherwise a missing or zero negotiated price comes from the article discount
				// (gross 40 with 25 % gives 30.00), or else equals the gross price.
				if (tauxRemi != null && TarifBrut != null) {
					Float PrixTarifNegocie = Float.valueOf(TarifBrut) * (1 - tauxRemi / 100);
					PrixTarifNegocie = scjNum.FormatDecimal(String.format("%.2f", PrixTarifNegocie));
					TarifNegocie = String.valueOf(PrixTarifNegocie);
				} else if (TarifNegocie == null || TarifNegocie.equals("0")) {
					if (TauxRemise != null && TarifBrut != null) {
						Float PrixTarifNegocie = Float.valueOf(TarifBrut) * (1 - Float.parseFloat(String.valueOf(TauxRemise)) / 100);
						PrixTarifNegocie = scjNum.FormatDecimal(String.format("%.2f", PrixTarifNegocie));
						TarifNegocie = String.valueOf(PrixTarifNegocie);
					} else
						TarifNegocie = TarifBrut;
				}

				// pcb here is the one found when this group's first row was read.
				if (idArticle == iarticle && idGrille == igrille) {

					for (GrilleArticle Article0 : ListArticle.get(idArticle)) {
						if (idGrille == Article0.Grille) {
							Article0.TarifBrut[itaille] = scjNum.FormatDecimalDb(TarifBrut, false);
							Article0.TarifNet[itaille] = scjNum.FormatDecimalDb(TarifNegocie, false);
							Article0.Pvc[itaille] = scjNum.FormatDecimalDb(TarifPVC, false);
							Article0.PrixNegocie[itaille] = TarifNegocie;
							Article0.TauxRemise[itaille] = TauxRemise;


							// Article vendu en colis : prix unitaire = prix du colis / nombre de pièces
							if (Article0.isColis & pcb > 0) {
								Log.i("TARIF", "ARTICLE COLIS");

								// Column 0 holds the package price, so each size gets it divided
								// by pcb: 60 for a package of 6 gives 10.
								float newTarif = scjNum.FormatDecimal(Article0.TarifBrut[0]) / pcb;
								Article0.TarifBrut[itaille] = scjNum.FormatDecimalDb(newTarif);

								float newTarifNet = scjNum.FormatDecimal(Article0.TarifNet[0]) / pcb;
								Article0.TarifNet[itaille] = scjNum.FormatDecimalDb(newTarifNet);

								Log.i("TARIF", "ARTICLE COLIS:" + newTarif + "/" + newTarifNet);
							}

						}
					}
				} else {
					// First row of a group sets column 0 and, for package articles, spreads the
					// price to every later size that has a size id.
					for (GrilleArticle Article0 : ListArticle.get(idArticle)) {
						if (idGrille == Article0.Grille) {
							Article0.TarifBrut[0] = scjNum.FormatDecimalDb(TarifBrut, false);
							Article0.TarifNet[0] = scjNum.FormatDecimalDb(TarifNegocie, false);

							Article0.Pvc[0] = scjNum.FormatDecimalDb(TarifPVC, false);
							Article0.PrixNegocie[0] = TarifNegocie;
							Article0.TauxRemise[0] = TauxRemise;

							if (Article0.isColis) {
								// The piece count is read per article and kept for the following
								// rows of the group.
								pcb = new ARTARTICLE(Article0._id).ART_NB_PIECES;

								if (pcb > 0)
									for (int j = 1; j < Article0.IDTaille.length; j++) {
										if (Article0.IDTaille[j] > 0) {
											float newTarif = scjNum.FormatDecimal(Article0.TarifBrut[0]) / pcb;
											Article0.TarifBrut[j] = scjNum.FormatDecimalDb(newTarif);
											newTarif = scjNum.FormatDecimal(Article0.TarifNet[0]) / pcb;
											Article0.TarifNet[j] = scjNum.FormatDecimalDb(newTarif);
											Article0.Pvc[j] = scjNum.FormatDecimalDb(TarifPVC, false);
										}
									}
							}
						}
					}
					iarticle = idArticle;
					igrille = idGrille;
					itaille = 0;
				}

				itaille++;
			} while (cTarif.moveToNext());
		}
		// Closed in both cases: an empty cursor skips the loop.
		cTarif.close();
	}

	/**
	 * Loads the quantities and prices already on the order: each cursor row names an article,
	 * grid, line and size id, and goes to the matching grid row and size column. It also adds to
	 * the row's amount and piece count.
	 */
	private void chargerGrilleQuantite() {
		Log.i("Function", "chargerGrilleQuantite");
		Cursor cdetail = ARTARTICLE.getGrilleQuantite(cde._entete.ID_SOCIETE, cde._entete.ID_COMMANDE, lart);
		Integer pcb = 0;
		// Moved before the count test; an empty cursor skips the loop.
		cdetail.moveToFirst();
		if (cdetail.getCount() > 0) {

			int idArticle;
			int idGrille;
			int itaille;
			int iarticle = 0;
			int igrille = 0;
			do {
				idArticle = cdetail.getInt(cdetail.getColumnIndex("_id"));
				idGrille = cdetail.getInt(cdetail.getColumnIndex("ID_DOMAINE_GRILLE"));
				int idligne = cdetail.getInt(cdetail.getColumnIndex("ID_LIGNE"));
				// Ordered quantity minus cancelled: 10 ordered with 3 cancelled shows "7".
				String Quantite = String.valueOf(cdetail.getInt(cdetail.getColumnIndex("DET_QUANTITE"))
						- cdetail.getInt(cdetail.getColumnIndex("DET_QUANTITE_ANNULE")));
				String TarifBrut = cdetail.getString(cdetail.getColumnIndex("DET_PU_BRUT"));
				String PN = cdetail.getString(cdetail.getColumnIndex("DET_PU"));
				String Taux_Remise = cdetail.getString(cdetail.getColumnIndex("DET_TAUX_REMISE"));
				String PrixVc = cdetail.getString(cdetail.getColumnIndex("DET_PUPVC"));
				String CoefPVC = cdetail.getString(cdetail.getColumnIndex("DET_COEFPVC"));
				String PrixNegocie = cdetail.getString(cdetail.getColumnIndex("DET_PN"));
				// This column holds a size id, matched against IDTaille, so sizes must already be
				// loaded.
				itaille = cdetail.getInt(cdetail.getColumnIndex("taille"));

				if (idArticle == iarticle && idGrille == igrille) {
					for (GrilleArticle Article0 : ListArticle.get(idArticle)) {
						// Only the row of the same order line and grid is updated.
						if (Article0.Ligne == idligne && Article0.Grille == idGrille) {
							for (int i = 0; i < Article0.IDTaille.length; i++) {
								if (Article0.IDTaille[i] == itaille) {
									Article0.Quantite[i] = Quantite;
									Article0.TarifBrut[i] = scjNum.FormatDecimalDb(TarifBrut);
									Article0.TarifNet[i] = scjNum.FormatDecimalDb(PN);
									Article0.TauxRemise[i] = Taux_Remise;
									Article0.Pvc[i] = scjNum.FormatDecimalDb(PrixVc);
									Article0.CoefPvc[i] = CoefPVC;
									Article0.PrixNegocie[i] = PrixNegocie;

									// The amount is built from quantity and net price, so it must
									// start at zero for this build.
									Article0.montant = Article0.montant + Integer.valueOf(Quantite)
											* scjNum.FormatDecimal(Article0.TarifNet[i]);

									// Package articles: sizes other than the first get the package
									// price divided by pcb, and the first size's retail price.
									if (Article0.isColis && i != 0 && pcb > 0) {
										float newTarif = scjNum.FormatDecimal(Article0.TarifBrut[0]) / pcb;
										Article0.TarifBrut[i] = scjNum.FormatDecimalDb(newTarif);
										newTarif = scjNum.FormatDecimal(Article0.TarifNet[0]) / pcb;
										Article0.TarifNet[i] = scjNum.FormatDecimalDb(newTarif);
										Article0.Pvc[i] = Article0.Pvc[0];
									}

								}

							}
							if (Quantite != null)
								Article0.nbpiece = Article0.nbpiece + Integer.valueOf(Quantite);

						}
					}

				} else {
					for (GrilleArticle Article0 : ListArticle.get(idArticle)) {
						if (Article0.Ligne == idligne && Article0.Grille == idGrille) {
							for (int i = 0; i < Article0.IDTaille.length; i++) {
								if (Article0.IDTaille[i] == itaille) {
									Article0.Quantite[i] = Quantite;
									Article0.TarifBrut[i] = scjNum.FormatDecimalDb(TarifBrut, false);
									Article0.TarifNet[i] = scjNum.FormatDecimalDb(PN, false);
									Article0.TauxRemise[i] = Taux_Remise;
									Article0.Pvc[i] = scjNum.FormatDecimalDb(PrixVc, false);
									Article0.CoefPvc[i] = CoefPVC;
									Article0.PrixNegocie[i] = PrixNegocie;

									Article0.montant = Article0.montant + Integer.valueOf(Quantite)
											* scjNum.FormatDecimal(Article0.TarifNet[i], false);
								}

							}
							if (Quantite != null)
								Article0.nbpiece = Article0.nbpiece + Integer.valueOf(Quantite);

							// After the first row of an article, package pricing is spread to
							// every size that has a label.
							if (Article0.isColis) {
								pcb = new ARTARTICLE(Article0._id).ART_NB_PIECES;

								if (pcb > 0)
									for (int i = 0; i < Article0.IDTaille.length; i++) {
										if (Article0.isColis && i != 0 && Article0.Taille[i] != null && Article0.Taille[i].length() > 0) {
											if (i != 0) {
												float newTarif = scjNum.FormatDecimal(Article0.TarifBrut[0]) / pcb;
												Article0.TarifBrut[i] = scjNum.FormatDecimalDb(newTarif, false);
												newTarif = scjNum.FormatDecimal(Article0.TarifNet[0]) / pcb;
												Article0.TarifNet[i] = scjNum.FormatDecimalDb(newTarif, false);
											}
											Article0.Pvc[i] = Article0.Pvc[0];
										}

									}
							}
						}
					}

					// Next rows of the same pair go through the branch above.
					iarticle = idArticle;
					igrille = idGrille;
				}

			} while (cdetail.moveToNext());
		}
		cdetail.close();
	}

	/**
	 * Wires the order and variant spinners; the order listener is the one that builds the grid.
	 */
	private void itemSelected() {
		Log.i("Function", "itemSelected");
		// Selecting an order makes it current, loads its customer and type filter, rebuilds the
		// grid and then the colour list; the colour list needs the new grid.
		cmbClient.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);

				for (COMMANDE c : listCommande) {
					if (c._entete.ID_COMMANDE.toString().equals(map.get("ID_COMMANDE"))) {
						cde = c;

						// Commande transmise ou refusée : saisie impossible, claviers masqués
						if (cde._entete.CDE_STATUT.equals("T") || cde._entete.CDE_STATUT.equals("R")) {
							ClavierLeft.setVisibility(View.GONE);
							ClavierRight.setVisibility(View.GONE);
							monClavier.setVisibility(View.GONE);
							panelRight.setVisibility(View.GONE);
							panelLeft.setVisibility(View.GONE);

						}

					}
				}
				Log.i("Combo cmbClient", "itemSelected -> setSelection");
				// afficherSaisie reads this customer's country domain.
				client = new CLIENT(cde._entete.ID_CLIENT);
				CDETYPE cdeType = new CDETYPE(cde._entete.ID_DOMAINE_TYPE_COMMANDE);
                // The type filter gets the order header's values substituted in.
                if (cdeType.TYP_FILTRE_ARTICLE_PAD != null && !cdeType.TYP_FILTRE_ARTICLE_PAD.isEmpty())
                    filtreType = cdeType.remplacerVariable(cde._entete, cdeType.TYP_FILTRE_ARTICLE_PAD);
				afficherSaisie();
				Log.i("REFRESH", "COLORIS");
				refreshColoris();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Reads the variant id from column 0 of the spinner's cursor.
		cmbVariante.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				Cursor c = ((scjSpinner.ComboCursorAdapter) parentView.getAdapter()).getCursor();
				id_variante = c.getInt(0);
				// Rebuilds after the first builds, or whenever a real variant is chosen.
				if (nbAffichage > 1 || id_variante > -1) {
					afficherSaisie();

				}

			}

			public void onNothingSelected(AdapterView<?> parentView) {

			}
		});

	}

	/**
	 * Shows the general menu under the button.
	 */
	public void btnMenu_OnClick(View v) {
		QuickAction.show(v);
	}

	/**
	 * Amount popup for the current order.
	 */
	public void btnPopupMontant_OnClick(View v) {
		new CommandePopupMontant(CommandeSaisie.this).showMontant(cde);
	}

	public void btnOptionSaisie_OnClick(View v) {
		quickOption.show(v);
	}

	/**
	 * Summary popup for the current order.
	 */
	public void btnPopupBilan_OnClick(View v) {
		new CommandePopupBilan(CommandeSaisie.this).afficherBilan(cde);
	}


	/**
	 * Hands the edited order list back to the session and closes with result 5, as the back key
	 * does.
	 */
	public void btnRetour_OnClick(View v) {
		appSession.getInstance().listCommande = listCommande;
		setResult(5);
		finish();
	}

	/**
	 * Toggles the zero-lines box, updates the button icon and rebuilds the grid with the new
	 * filter.
	 */
	public void btnLigneZero_OnClick(View v) {
		boolean blnChecked = chkLigneZero.isChecked();
		chkLigneZero.setChecked(!blnChecked);
		if (!blnChecked) {
			Drawable top = getResources().getDrawable(R.drawable.viewzeroon24);
			btnLigneZero.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
		} else {
			Drawable top = getResources().getDrawable(R.drawable.viewzero24);
			((scjButton) v).setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
		}
		afficherSaisie();
	}



	/**
	 * The synthesis may replace the order list, so it is reloaded first. Results 1, 2 and 0 close
	 * this screen with the same code; RESULT_OK rebuilds the grid; other codes only refresh the
	 * list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		listCommande = appSession.getInstance().listCommande;
		if (resultCode == 1) {
			setResult(1);
			finish();
		}
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
		if (resultCode == 0) {
			setResult(0);
			finish();
		}
		if (resultCode == RESULT_OK) {
			Log.i("OnActivityResult", "setSelection");
			afficherSaisie();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Same as the return button: list back to the session, result 5.
	 */
	@Override
	public void onBackPressed() {
		appSession.getInstance().listCommande = listCommande;
		setResult(5);
		finish();
	}

	/**
	 * Closes the grid cursor that was kept open for getListeArticle.
	 */
	@Override
	protected void onDestroy() {
		if (curListeArticle != null)
			curListeArticle.close();
		super.onDestroy();
	}

	// Animation d'ouverture d'un panneau du filtre express (la marge basse suit la progression)
	public class ScaleAnimToShow extends ScaleAnimation {
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;
		/**
		 * Bottom margin moves from -height to 0 while the panel opens.
		 */
		private int mMarginBottomFromY, mMarginBottomToY;

		public ScaleAnimToShow(float fromX, float toX, float fromY, float toY, int duration, View v, boolean b) {
			// The from and to values are swapped: with (1, 1, 1, 0) from hideOthers, the panel
			// grows vertically from 0 to full height.
			super(toX, fromX, toY, fromY);
			// Records this panel as the open one for hideThemAll.
			openLayout = v;
			setDuration(duration);
			mView = v;
			mLayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
			mView.setVisibility(View.VISIBLE);
			mMarginBottomFromY = 0;
			// Height at construction time is the distance the margin travels.
			mMarginBottomToY = v.getHeight();
			Log.v("CZ", ".................height..." + mMarginBottomToY + " , mMarginBottomFromY...." + mMarginBottomFromY + " , mMarginBottomToY.."
					+ mMarginBottomToY);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			super.applyTransformation(interpolatedTime, transformation);
			if (interpolatedTime < 1.0f) {
				// With a 300 px panel, halfway gives -150, so the panel seems to slide down as it
				// grows.
				int newMarginBottom = (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime) - mMarginBottomToY;
				mLayoutParams.setMargins(mLayoutParams.leftMargin, mLayoutParams.topMargin, mLayoutParams.rightMargin, newMarginBottom);
				mView.getParent().requestLayout();
			}
		}
	}

	// Animation de fermeture d'un panneau, masqué à la fin si demandé
	public class ScaleAnimToHide extends ScaleAnimation {
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;
		private int mMarginBottomFromY, mMarginBottomToY;
		/**
		 * When set, the panel becomes GONE once the animation ends.
		 */
		private boolean mVanishAfter = false;

		public ScaleAnimToHide(float fromX, float toX, float fromY, float toY, int duration, View v, boolean b) {
			// Arguments are used as given: (1, 1, 1, 0) shrinks the panel vertically to nothing.
			super(fromX, toX, fromY, toY);
			setDuration(duration);
			// Cleared at once, so hideThemAll will not close this panel again.
			openLayout = null;
			mView = v;
			mVanishAfter = b;
			mLayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
			// With a 300 px panel and bottom margin 0, the margin moves from 0 to -300.
			mMarginBottomFromY = (int) (fromY * v.getHeight()) + mLayoutParams.bottomMargin - v.getHeight();
			mMarginBottomToY = -(int) (0 + (toY * v.getHeight()) + mLayoutParams.bottomMargin) - v.getHeight();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			super.applyTransformation(interpolatedTime, transformation);
			// Each frame before the end moves the margin; the last frame only hides the panel when
			// asked.
			if (interpolatedTime < 1.0f) {
				int newMarginBottom = mMarginBottomFromY + (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);
				mLayoutParams.setMargins(mLayoutParams.leftMargin, mLayoutParams.topMargin, mLayoutParams.rightMargin, newMarginBottom);
				mView.getParent().requestLayout();
			} else if (mVanishAfter) {
				mView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Toggles the panel of the clicked header. Its visibility is read before hideThemAll runs, so
	 * tapping the header of the open panel just closes it, while any other header closes the open
	 * panel and expands its own.
	 */
	private void hideOthers(View v) {
		if (v.getId() == R.id.textA1) {
			int visibility = panelA1.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				panelA1.startAnimation(new ScaleAnimToShow(1f, 1f, 1f, 0f, 500, panelA1, true));
			}
		} else if (v.getId() == R.id.textA2) {
			int visibility = panelA2.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				panelA2.startAnimation(new ScaleAnimToShow(1f, 1f, 1f, 0f, 500, panelA2, true));
			}
		} else if (v.getId() == R.id.textA3) {
			int visibility = panelA3.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				panelA3.startAnimation(new ScaleAnimToShow(1f, 1f, 1f, 0f, 500, panelA3, true));
			}
		} else if (v.getId() == R.id.textA4) {
			int visibility = panelA4.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				panelA4.startAnimation(new ScaleAnimToShow(1f, 1f, 1f, 0f, 500, panelA4, true));
			}
		} else if (v.getId() == R.id.textA5) {
			int visibility = panelA5.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				panelA5.startAnimation(new ScaleAnimToShow(1f, 1f, 1f, 0f, 500, panelA5, true));
			}
		}
	}

	/**
	 * Starts the closing animation of the panel now open, if any.
	 */
	private void hideThemAll() {
		if (openLayout == null)
			return;
		if (openLayout == panelA1) {
			panelA1.startAnimation(new ScaleAnimToHide(1f, 1f, 1f, 0f, 500, panelA1, true));
		}
		if (openLayout == panelA2) {
			panelA2.startAnimation(new ScaleAnimToHide(1f, 1f, 1f, 0f, 500, panelA2, true));
		}
		if (openLayout == panelA3) {
			panelA3.startAnimation(new ScaleAnimToHide(1f, 1f, 1f, 0f, 500, panelA3, true));
		}
		if (openLayout == panelA4) {
			panelA4.startAnimation(new ScaleAnimToHide(1f, 1f, 1f, 0f, 500, panelA4, true));
		}
		if (openLayout == panelA5) {
			panelA5.startAnimation(new ScaleAnimToHide(1f, 1f, 1f, 0f, 500, panelA5, true));
		}
	}

	// Laisse la liste d'un panneau défiler sans que le parent intercepte le geste
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down stops the parent from taking the gesture; up gives it back.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			v.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		// The event is passed to the list itself and then consumed here.
		v.onTouchEvent(event);
		return true;
	}

}
