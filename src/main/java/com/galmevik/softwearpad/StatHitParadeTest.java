/*
 * Ranks models, or their articles, by the quantities summed from STA_HIT_PARADE and shows the
 * ranking as a data grid, a pie chart or a bar chart. Filter state lives in shared fields (season,
 * country, seller, scope flags, text filters, family and axis ids). Popups and spinners write
 * these fields, and construireRequete reads them to build one SQL string; before that, sumQuantite
 * runs a matching query for the grand total behind the percentage column. onCreate must run
 * initApplication before chargerControl and the first query. Every filter change ends in
 * Actualiser, which redraws the view chosen by bouton: the full result in the grid, or the first
 * 20 rows in either chart.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.datagrid.DataGrid;
import com.galmevik.extended.ARTAXE1;
import com.galmevik.extended.ARTAXE2;
import com.galmevik.extended.ARTAXE3;
import com.galmevik.extended.ARTAXE4;
import com.galmevik.extended.ARTAXE5;
import com.galmevik.extended.ARTFAMILLE1;
import com.galmevik.extended.ARTFAMILLE2;
import com.galmevik.extended.ARTFAMILLE3;
import com.galmevik.extended.ARTFAMILLE4;
import com.galmevik.extended.ARTFAMILLE5;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.PARPAYS;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.VENDEUR_CONFIG;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Properties;

/**
 * The activity is itself the click listener of the ten express-filter headers (text1..text5,
 * textA1..textA5) and the touch listener of their ten list panels, so onClick and onTouch serve
 * all of them through one method each.
 */
public class StatHitParadeTest extends scjActivity implements OnClickListener,
		OnTouchListener {
	/* Controls */
	private scjButton btnCritere, btnRefresh, btnRefreshBlink;
	/**
	 * actionbar_preference is the entry in the option popup that closes that popup and opens the
	 * column configuration dialog.
	 */
	private scjTextView lblRefresh, actionbar_preference;
	private scjTextView txtTitleSociete;
	/**
	 * The three radio buttons choose the scope that construireRequete and sumQuantite put on
	 * hsec.ID_VENDEUR: the sector under the logged-in seller, the single seller in intVendeur, or
	 * neither, which matches rows stored with ID_VENDEUR -1.
	 */
	private scjRadioButton radioHitSecteur, radioHitVendeur, radioHitNational;
	private scjCheckBox chkGroupModele;
	/**
	 * panel1..panel5 list family levels 1 to 5 and panelA1..panelA5 list axes 1 to 5; they belong
	 * to the express filter popup and are rebound each time that popup is inflated.
	 */
	private scjListView panel1, panel2, panel3, panel4, panel5;
	private scjListView panelA1, panelA2, panelA3, panelA4, panelA5;
	private scjEditText txtCodeModele, txtLibModele;

	private scjSpinner cmbSociete, cmbPAYS, cmbSaison, cmbVendeur, cmbAxe1,
			cmbAxe2, cmbAxe3, cmbAxe4, cmbAxe5, cmbFamille1, cmbFamille2,
			cmbFamille3;

	private TextView lblTop20;
	private LinearLayout llGraph, layoutOption, layoutGraphique;
	private LinearLayout layoutButtonRecherche, layoutButtonListe;
	private LinearLayout llFAxe1, llFAxe2, llFAxe3, llFAxe4, llFAxe5,
			llFCdeAxe1, llFCdeAxe2, llFCdeAxe3, llFFamille1, llFFamille2,
			llFFamille3, llFFamille4, llFFamille5;
	private LinearLayout llAxe1, llAxe2, llAxe3, llAxe4, llAxe5;
	private TextView text1, text2, text3, text4, text5;
	private TextView textA1, textA2, textA3, textA4, textA5;
	private TableRow rowAxe1, rowAxe2, rowAxe3, rowAxe4, rowAxe5;
	private ViewFlipper viewFlipper;
	private actionBar quickFilter, quickOption;
	String statut = "0";

	/* Variables - Combo */
	int client;
	/**
	 * These cursors back spinners and list adapters; the chargerAxeN and ChargerListeFamilleN
	 * methods close the previous cursor before replacing it, and onDestroy closes the axis and
	 * family ones.
	 */
	private Cursor curSociete, curPays, curSaison, curVendeur, curAxe1,
			curAxe2, curAxe3, curAxe4, curAxe5, curFamille1, curFamille2,
			curFamille3, curFamille4, curFamille5;

	/**
	 * An axis id that is null or not above 0 adds no condition to the queries; effacerCritere
	 * resets each to -1.
	 */
	private Integer id_domaine_axe1, id_domaine_axe2, id_domaine_axe3,
			id_domaine_axe4, id_domaine_axe5, intVendeur, intSaison,
			intSaison1;
	/**
	 * A family id of -1, or any value not above 0, is left out by getSqlFamille, so -1 means no
	 * filter on that level.
	 */
	private Integer intPays, itemFamille1 = -1, itemFamille2 = -1,
			itemFamille3 = -1, itemFamille4 = -1, itemFamille5 = -1;

	/**
	 * bouton selects the view Actualiser redraws: 1 the grid, 2 the pie chart, any other value the
	 * bar chart.
	 */
	private Integer bouton = 1;
	// Checked
	private Boolean isCheckedCodeModele = true, isCheckedLibelleModele = true,
			isCheckedCodeArticle = true, isCheckedLibelleArticle = true,
			isCheckedCodeColoris = true, isCheckedLibColoris = true;

	/**
	 * When true, the queries read only model-level rows (hsec.id_article = -1) and group by model;
	 * when false, they read article rows and add the article columns and joins.
	 */
	private Boolean blnChkGroupModele = true;
	/**
	 * Each radio listener writes its own flag; construireRequete tests blnHitSecteur first, then
	 * blnHitVendeur, so sector wins if both were true.
	 */
	private Boolean blnHitSecteur = true, blnHitVendeur = false,
			blnHitNational = false;
	public Boolean blnTousVendeur = false;
	private String hauteurLigne = "45";

	Properties properties = appSession.getInstance().properties;
	private Dialog alert;
	/**
	 * Holds the last SQL built, whether for the grid or for a top-20 chart.
	 */
	private String strSqlStat;

	/**
	 * savColumn and savSort are the current sort; header clicks change them, and construireRequete
	 * appends them as ORDER BY so the sort survives a re-query and also decides which 20 rows a
	 * chart receives.
	 */
	private String colonne = "Quantite";
	private String savSort = "desc",savColumn = colonne;
	/**
	 * strCodeModele filters by code prefix and strLibModele by label substring; both are copied
	 * from the search dialog only when its Filtrer button is pressed.
	 */
	private String strCodeModele = "", strLibModele = "";
	private appData data = appSession.getInstance().data;
	/**
	 * The TextFamilleN and TextAxeN labels are shown on the express filter headers; a label longer
	 * than one character counts as a chosen value, anything shorter shows the default message
	 * instead.
	 */
	private String modeView = "catalogue", TextFamille1 = "", TextFamille2 = "",
			TextFamille3 = "", TextFamille4 = "", TextFamille5 = "",
			TextAxe1 = "", TextAxe2 = "", TextAxe3 = "", TextAxe4 = "",
			TextAxe5 = "";

	TextView _memo = null;
	private DataGrid grid;
	/**
	 * Stays true until the first Rechercher, which then takes its first-load branch.
	 */
	public Boolean bnlInitGrid = true;
	/**
	 * When this equals "stathitparade_liste", onResume re-runs the grid query; the initial value
	 * keeps the first resume from repeating the query onCreate already ran.
	 */
	private String flagVue = "stathitparade_resultat";
	/**
	 * The express filter panel that is open; the ScaleAnimToShow constructor sets it and the
	 * ScaleAnimToHide constructor clears it, so hideThemAll knows which panel to close.
	 */
	private View openLayout; // Animation
	private BarChart histochart;
	private PieChart piechart;

	// --- config
	private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
	/**
	 * An inner-class instance, so it is created through configVendeur and reads and saves that
	 * seller's configuration.
	 */
	private VENDEUR_CONFIG.SectionConfigStatHitParade sectionConfigStatHitParade = configVendeur.new SectionConfigStatHitParade();

	/**
	 * Builds the screen and runs a first grid query with the default scope (sector), default
	 * season and country, model grouping and no text or classification filter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stathitparade);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// initApplication must come first because it sets intSaison and intPays, which
		// construireRequete reads; chargerControl must come before Rechercher because it binds the
		// grid.
		initApplication();
		chargerControl();
		btnRefreshBlink.setVisibility(View.GONE);
		btnRefresh.setVisibility(View.GONE);
		// The first query has no limit, so the grid shows every matching model ordered by Quantite
		// descending.
		strSqlStat = construireRequete();
		Rechercher(strSqlStat);
		layoutButtonRecherche.setVisibility(View.GONE);
		layoutButtonListe.setVisibility(View.VISIBLE);
		layoutGraphique.setVisibility(View.VISIBLE);
		llGraph.setVisibility(View.VISIBLE);
		layoutOption.setVisibility(View.VISIBLE);

		// Resolves the display label of each axis id above 0 so the express filter headers can
		// show it; ids still null or not above 0 are skipped.
		if (id_domaine_axe1 != null && id_domaine_axe1 > 0) {
			TextAxe1 = ARTAXE1.getLibelleAxe1(id_domaine_axe1);
		}
		if (id_domaine_axe2 != null && id_domaine_axe2 > 0) {
			TextAxe2 = ARTAXE2.getLibelleAxe2(id_domaine_axe2);
		}
		if (id_domaine_axe3 != null && id_domaine_axe3 > 0) {
			TextAxe3 = ARTAXE3.getLibelleAxe3(id_domaine_axe3);
		}
		if (id_domaine_axe4 != null && id_domaine_axe4 > 0) {
			TextAxe4 = ARTAXE4.getLibelleAxe4(id_domaine_axe4);
		}
		if (id_domaine_axe5 != null && id_domaine_axe5 > 0) {
			TextAxe5 = ARTAXE5.getLibelleAxe5(id_domaine_axe5);
		}
	}

	/**
	 * Opens a dialog with four checkboxes preset from the seller's configuration; Valider writes
	 * them back to the configuration and to the isChecked fields, saves, and reapplies the columns
	 * to the grid without re-querying.
	 */
	private void afficherVDR_CONFIG() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(
				R.layout.stathitparade_vdrconfig, null);
		LinearLayout layout_recherche = (LinearLayout) popupView
				.findViewById(R.id.stathitparade_vdrconfig);
		setLang(layout_recherche);

		// Controles
		final scjCheckBox chkCodeModeleShow = (scjCheckBox) popupView
				.findViewById(R.id.chkCodeModeleShow);
		final scjCheckBox chkLibelleModeleShow = (scjCheckBox) popupView
				.findViewById(R.id.chkLibelleModeleShow);
		final scjCheckBox chkCodeArticleShow = (scjCheckBox) popupView
				.findViewById(R.id.chkCodeArticleShow);
		final scjCheckBox chkLibelleArticleShow = (scjCheckBox) popupView
				.findViewById(R.id.chkLibelleArticleShow);

		scjButton btnCancel = (scjButton) popupView
				.findViewById(R.id.btnCancelConfig);
		scjButton btnValide = (scjButton) popupView
				.findViewById(R.id.btnValideConfig);

		// The dialog starts from the saved configuration, not from the current isChecked fields,
		// so the two agree only after a save or a configurerColonne call.
		chkCodeModeleShow.setChecked(sectionConfigStatHitParade.isAfficherCodeModele);
		chkLibelleModeleShow.setChecked(sectionConfigStatHitParade.isAfficherLibelleModele);
		chkCodeArticleShow.setChecked(sectionConfigStatHitParade.isAfficherCodeArticle);
		chkLibelleArticleShow.setChecked(sectionConfigStatHitParade.isAfficherLibelleArticle);

		// This local dialog shadows the field alert, which loadFilter and FiltrerStat use for the
		// search dialog; the buttons below dismiss this one.
		final Dialog alert = new Dialog(this);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(popupView);
		alert.show();

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alert.dismiss();
			}
		});

		btnValide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The configuration object is updated first because configurerColonne reads the
				// visibility flags from it, not from the checkboxes.
				sectionConfigStatHitParade.isAfficherCodeModele = chkCodeModeleShow.isChecked();
				sectionConfigStatHitParade.isAfficherLibelleModele = chkLibelleModeleShow.isChecked();
				sectionConfigStatHitParade.isAfficherCodeArticle = chkCodeArticleShow.isChecked();
				sectionConfigStatHitParade.isAfficherLibelleArticle = chkLibelleArticleShow.isChecked();

				isCheckedCodeModele = chkCodeModeleShow.isChecked();
				isCheckedLibelleModele = chkLibelleModeleShow.isChecked();
				isCheckedCodeArticle = chkCodeArticleShow.isChecked();
				isCheckedLibelleArticle = chkLibelleArticleShow.isChecked();
				
				// Saves before redrawing so the new choice persists even if the grid is empty and
				// no redraw happens.
				sectionConfigStatHitParade.enregistrerConfig();

				// Only redraws when the grid holds rows: configurerColonne sets visibility and
				// calls initDetail, then header and detail are reloaded from the rows already
				// loaded.
				if(grid.Rows.size()>0){
					configurerColonne();
					grid.loadHeader();
					grid.loadDetail();
				}

				alert.dismiss();
			}
		});
	}

	// --- INIT ---
	private void initApplication() {
		// Applies the profile's control configuration for the "stathitparade" screen, translates
		// the root layout, and sets the default seller, season and country before any query is
		// built.
		setConfigControl(appSession.getInstance().vendeur.ID_PROFIL, "stathitparade");
		RelativeLayout Ly = (RelativeLayout) this.findViewById(R.id.stathitparade);
		setLang(Ly);

		// intVendeur starts as the logged-in seller, so the single-seller scope shows that
		// seller's rows until another is picked in the search dialog.
		this.intVendeur = appSession.getInstance().vendeur.ID_VENDEUR;
		this.intSaison = ARTSAISON.getIdSaisonDefaut(appSession.getInstance().societe);
		// Reads the first row's _id as the default country, so the cursor returned for the company
		// needs at least one row; it is closed at once and loadCombo later loads a fresh country
		// cursor.
		this.curPays = PARPAYS.getPaysDefaut(appSession.getInstance().societe, true);
		curPays.moveToFirst();
		this.intPays = curPays.getInt(curPays.getColumnIndex("_id"));
		curPays.close();

		// Prepares the option popup now so btnOptionHit_OnClick only has to show it.
		loadViewOption();
	}

	/**
	 * Inflates the option popup once into quickOption; its preference entry closes the popup and
	 * then opens the column configuration dialog.
	 */
	private void loadViewOption() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup popupView = (ViewGroup) layoutInflater.inflate(R.layout.view_option, null);
		RelativeLayout layoutOption = (RelativeLayout) popupView.findViewById(R.id.view_option);
		setLang(layoutOption);
		this.quickOption = new actionBar(this);
		this.quickOption.setView(popupView);

		actionbar_preference = (scjTextView) popupView.findViewById(R.id.actionbar_preference);

		actionbar_preference.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				quickOption.dismiss();
				afficherVDR_CONFIG();
			}
		});
	}

	/**
	 * Binds the main screen's controls, attaches the scope, grid and filter listeners, and sets
	 * the initial visibility, all before the first query.
	 */
	private void chargerControl() {
		
		txtTitleSociete = (scjTextView) findViewById(R.id.txtTitleSociete);
		txtTitleSociete.setText("  "+SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe));
		
		llGraph = (LinearLayout) findViewById(R.id.llGraph);
		layoutOption = (LinearLayout) findViewById(R.id.layoutOption);
		layoutGraphique = (LinearLayout) findViewById(R.id.layoutGraphique);
		btnRefreshBlink = (scjButton) findViewById(R.id.btnRefreshBlink);
		btnRefresh = (scjButton) findViewById(R.id.btnRefresh);
		lblTop20 = (TextView) findViewById(R.id.lblTop20);
		// The "top 20" label is hidden in grid mode and shown by the chart buttons, matching the
		// limit of 20 the charts query with.
		lblTop20.setVisibility(View.GONE);

		radioHitSecteur = (scjRadioButton) findViewById(R.id.radioHitSecteur);
		radioHitVendeur = (scjRadioButton) findViewById(R.id.radioHitVendeur);
		radioHitNational = (scjRadioButton) findViewById(R.id.radioHitNational);

		// The sector button is checked before any checked-change listener is attached, so this
		// default does not trigger Actualiser before the grid exists.
		radioHitSecteur.setChecked(true);

		layoutButtonRecherche = (LinearLayout) findViewById(R.id.layoutButtonRecherche);
		layoutButtonListe = (LinearLayout) findViewById(R.id.layoutButtonListe);

		// Each scope listener stores its button's checked state for the query builders and then
		// redraws the current view with the new scope.
		radioHitSecteur.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				blnHitSecteur = isChecked;
				Actualiser();
			}
		});

		radioHitVendeur.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				blnHitVendeur = isChecked;
				Actualiser();
			}
		});
		radioHitNational.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				blnHitNational = isChecked;
				Actualiser();
			}
		});

		// DataGrid
		grid = (DataGrid) findViewById(R.id.dataGridHitParade);

		// Tri sur la colonne cliquée
		grid.setOnClickHeader(new DataGrid.OnClickHeader() {
			// Sorts the loaded rows in the grid: clicking the sorted column flips between desc and
			// asc, clicking another column starts it at desc. Because savColumn and savSort also
			// feed ORDER BY, the next query keeps this sort.
			@Override
			public void onColumnClick(String column, DataGrid grid) {
				Log.i("Colonne", "cliqu\u0439e:" + column);
				if (column.equals(savColumn)) {
					if (savSort == "desc") {
						savSort = "asc";
					} else {
						savSort = "desc";
					}
				} else {
					savSort = "desc";
					savColumn = column;
				}
				// Sorts inside the grid without a new query; refresh then redraws it.
				grid.trierGrille(column, savSort);
				grid.refresh();
			}
		});

		// Echange des colonnes
		grid.setOnLongClickHeader(new DataGrid.OnLongClickHeader() {
			// A long press on one header and a release over another moves column from to the
			// position of column to.
			@Override
			public void onLongColumnClick(String from, String to, DataGrid grid) {
				grid.deplacerColonne(from, to);
				grid.refresh();
			}
		});
		// Row clicks do nothing on this screen.
		grid.setOnClickItem(new DataGrid.OnClickItem() {

			@Override
			public void onItemClick(View arg1) {
			}
		});

		// Filtre
		scjButton btnFiltreExpress = (scjButton) findViewById(R.id.btnFiltreExpress);
		// The express filter popup is anchored to the button that opened it.
		btnFiltreExpress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFilterExpress(v);
			}
		});

		// Graphique
		piechart = (PieChart) findViewById(R.id.piechart);
		// Both charts start hidden behind the grid until a chart button changes bouton and calls
		// its display method.
		histochart = (BarChart) findViewById(R.id.histochart);
	}

	/**
	 * Clears every family and axis selection to -1 and puts the default messages back on the
	 * headers. It needs the express filter popup to be bound, since it writes to text1..textA5,
	 * and the caller re-queries afterwards.
	 */
	private void effacerCritere() {

		this.itemFamille1 = -1;
		TextFamille1 = "";
		text1.setText(getMsg("text1"));

		this.itemFamille2 = -1;
		TextFamille2 = "";
		text2.setText(getMsg("text2"));

		this.itemFamille3 = -1;
		TextFamille3 = "";
		text3.setText(getMsg("text3"));

		this.itemFamille4 = -1;
		TextFamille4 = "";
		text4.setText(getMsg("text4"));

		this.itemFamille5 = -1;
		TextFamille5 = "";
		text5.setText(getMsg("text5"));

		id_domaine_axe1 = -1;
		TextAxe1 = "";
		textA1.setText(getMsg("textA1"));

		id_domaine_axe2 = -1;
		TextAxe2 = "";
		textA2.setText(getMsg("textA2"));

		id_domaine_axe3 = -1;
		TextAxe3 = "";
		textA3.setText(getMsg("textA3"));

		id_domaine_axe4 = -1;
		TextAxe4 = "";
		textA4.setText(getMsg("textA4"));

		id_domaine_axe5 = -1;
		TextAxe5 = "";
		textA5.setText(getMsg("textA5"));

	}

	/**
	 * Layout click handler of the refresh button; redraws whichever view bouton selects.
	 */
	public void btnRefresh_OnClick(View view) {
		Actualiser();
	}

	/**
	 * Rebuilds the SQL from the current filter fields and redraws one view; the table path queries
	 * without a limit, and both chart paths query the top 20.
	 */
	private void Actualiser() {
		if (bouton == 1) {
			afficher_tableau();
		} else if (bouton == 2) {
			afficher_pie();
		} else {
			afficher_bar();
		}
	}

	/**
	 * Fills the company spinner with the companies of the given seller and selects the session
	 * company. Choosing another company changes the session company, which every later query and
	 * lookup reads.
	 */
	private void chargerComboSociete(int id_vendeur) {

		this.curSociete = SOCSOCIETE.getSociete(id_vendeur);
		cmbSociete.ChargerListeDeroulante(getBaseContext(), curSociete, "SOC_NOM", "_id");
		cmbSociete.SelectItemSpinner("_id", curSociete, String.valueOf(appSession.getInstance().societe));

		// A company change invalidates the axis lists and the season and country lists, since each
		// is loaded per company, so both are reloaded after the title is updated.
		cmbSociete.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				curSociete = ((SimpleCursorAdapter) arg0.getAdapter()).getCursor();
				curSociete.moveToPosition(arg2);

				// Takes column 0 of the selected row as the company id and stores it in the
				// session, which construireRequete reads through modele.ID_SOCIETE.
				appSession.getInstance().societe = curSociete.getInt(0);

				txtTitleSociete.setText("  "+SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe));
				
				// "axe" matches none of "axe1".."axe5", so refreshAxe reloads all five axis lists.
				refreshAxe("axe");

				// loadCombo needs cmbSaison and cmbPAYS, which loadControlFilter binds before this
				// listener can fire.
				loadCombo();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Fills the seller spinner with the logged-in seller's hierarchy and selects that seller;
	 * choosing a seller sets intVendeur and reloads the company spinner for that seller.
	 */
	private void chargerComboVendeur() {

		this.curVendeur = VDRVENDEUR.getVendeurHierarchie(appSession.getInstance().vendeur.ID_VENDEUR);
		cmbVendeur.ChargerListeDeroulante(getBaseContext(), curVendeur, "NOM_PRENOM", "_id");
		cmbVendeur.SelectItemSpinner("_id", curVendeur, String.valueOf(appSession.getInstance().vendeur.ID_VENDEUR));

		cmbVendeur.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				curVendeur = ((SimpleCursorAdapter) arg0.getAdapter()).getCursor();
				// The row id is a long and goes through a string to an Integer; an id outside the
				// int range would throw NumberFormatException.
				intVendeur = Integer.valueOf(String.valueOf(arg3));

				chargerComboSociete(Integer.valueOf(String.valueOf(arg3)));

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Sets each column's caption to the message keyed "msg" plus its field name, for example
	 * "msgQuantite" for Quantite, and keeps the raw field name when that message is empty.
	 */
	private void TraduireColonne() {
		// Traduction

		for (int i = 0; i < grid.Columns.size(); i++) {

			String Label = scjChaine
					.Format(getMsg("msg" + grid.Columns(i).Field));

			if (Label.isEmpty())
				Label = grid.Columns(i).Field;

			grid.Columns(i).Caption = Label;
		}
	}

	/**
	 * Applies the saved visibility to the model columns, and to the article columns only in
	 * article mode, because the grouped query returns no CODE_ARTICLE or ART_LIBELLE_LONG columns.
	 * It ends by rebuilding the detail rows at a height of 45.
	 */
	private void configurerColonne() {

		grid.Columns("CODE_MODELE").Visible = sectionConfigStatHitParade.isAfficherCodeModele;
		isCheckedCodeModele = sectionConfigStatHitParade.isAfficherCodeModele;

		grid.Columns("MOD_LIBELLE_LONG").Visible = sectionConfigStatHitParade.isAfficherLibelleModele;
		isCheckedLibelleModele = sectionConfigStatHitParade.isAfficherLibelleModele;

		if (!blnChkGroupModele) {

			grid.Columns("CODE_ARTICLE").Visible = sectionConfigStatHitParade.isAfficherCodeArticle;
			isCheckedCodeArticle = sectionConfigStatHitParade.isAfficherCodeArticle;
			
			grid.Columns("ART_LIBELLE_LONG").Visible = sectionConfigStatHitParade.isAfficherLibelleArticle;
			isCheckedLibelleArticle = sectionConfigStatHitParade.isAfficherLibelleArticle;
		}

		grid.initDetail(45);
	}

	/**
	 * The names used here must match the aliases construireRequete selects, for example Quantite
	 * and Pourcent, or the settings point at columns that do not exist.
	 */
	private void ChargerProprietesColonne() {
		grid.Columns("CODE_VENDEUR").Width = 80;		
		grid.Columns("CODE_MODELE").Width = 120;
		grid.Columns("MOD_LIBELLE_LONG").Width = 250;
		
		grid.Columns("CODE_ARTICLE").Width = 120;
		grid.Columns("ART_LIBELLE_LONG").Width = 250;
		
		// Quantite is typed integer and Pourcent float because Pourcent comes from a floating
		// division in the SQL, or from sum(HIT_POURCENTAGE) when there is no total.
		grid.Columns("Quantite").DataType = "integer";
		grid.Columns("Pourcent").DataType = "float";
		grid.Columns("Quantite").Align = "R";
		grid.Columns("Pourcent").Align = "R";

	}

	/**
	 * Loads the column set and data from the SQL into the grid, then translates captions and sets
	 * widths, types and alignment; it must run before configurerColonne, which looks columns up by
	 * name.
	 */
	private void InitialiserGrille(String strSqlStat) {

		grid.multiSelect = false;
		grid.multiColor = true;
		grid.Header.Height = 35;
		// The grid runs the query itself against the application's database resource.
		grid.InitDataGrid(strSqlStat, data.getRessourceDB());

		TraduireColonne();
		ChargerProprietesColonne();

	}

	/**
	 * Resets the search dialog: empty code and label filters, seller back to the logged-in seller,
	 * default season of the current company, country row "0" and model grouping. It needs
	 * loadControlFilter to have bound those controls; the caller resets intVendeur and intPays.
	 */
	private void effacerFormulaire() {
		this.txtCodeModele.setText("");
		this.strCodeModele = "";

		this.txtLibModele.setText("");
		this.strLibModele = "";

		this.cmbVendeur.SelectItemSpinner("_id", curVendeur , appSession.getInstance().vendeur.ID_VENDEUR.toString());

		// intSaison is reset here directly, while the country and seller fields are reset by
		// btnReset's handler.
		this.intSaison = ARTSAISON.getIdSaisonDefaut(appSession.getInstance().societe);
		this.cmbSaison.SelectItemSpinner("_id", curSaison, intSaison.toString());

		this.cmbPAYS.SelectItemSpinner("_id", curPays, "0");
		this.chkGroupModele.setChecked(true);

	}

	/**
	 * Without a limit; the grid uses this form.
	 */
	private String construireRequete() {
		return construireRequete(0);
	}

	/**
	 * Builds the hit-parade query: _id is the model id, then model code and label, the article
	 * code and label in article mode, Quantite as the sum of HIT_QUANTITE and Pourcent as that
	 * sum's share of the grand total. A Top above 0 appends LIMIT Top.
	 */
	private String construireRequete(int Top) {
		// _id, modele,lib modele,article,lib article,quantite,%

		/*************************************  ARTICLE *****************************************/
		
		String sql;
		// These defaults are for article mode: extra article columns, joins to the article and its
		// label in the seller's data language, and article columns in GROUP BY so each article
		// gets its own row.
		String part1 = " modele.CODE_MODELE,modlib.MOD_LIBELLE_LONG,article.CODE_ARTICLE,artlib.ART_LIBELLE_LONG, ";
		String part2 = " left join ART_ARTICLE as article on article.id_article=hsec.id_article  left join ART_ARTICLE_LIBELLE as artlib on article.ID_ARTICLE = artlib.ID_ARTICLE and artlib.ID_LANGUE = "+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);
		String part3 = " group by modele.id_modele,modele.CODE_MODELE,modlib.MOD_LIBELLE_LONG,article.CODE_ARTICLE,artlib.ART_LIBELLE_LONG";

		// In model mode the article columns, joins and grouping are dropped, so one row per model
		// remains.
		if (blnChkGroupModele) {
			part1 = " modele.CODE_MODELE,modlib.MOD_LIBELLE_LONG,";
			part2 = " ";
			part3 = " group by  modele.id_modele,modele.CODE_MODELE,modlib.MOD_LIBELLE_LONG";
		}

		// #### Part1 ####
		sql = "select modele.id_modele as _id," + part1;
		
		// Both scope branches compute the same expression. With a total of 400, the total is
		// written as "400.0", so a model summing 50 gets (50*100)/(400.0) = 12.5, a floating
		// division; a total not above 0 falls back to sum(HIT_POURCENTAGE).
		if (blnHitSecteur) {
			// sumQuantite receives the same Top, but its LIMIT applies to a single aggregate row,
			// so the total covers all matching rows and chart percentages are shares of the whole
			// result, not of the 20 drawn.
			Float HIT_QUANTITE_TOTAL = Float.parseFloat(sumQuantite(Top).toString());
			if (HIT_QUANTITE_TOTAL != null && HIT_QUANTITE_TOTAL > 0) {
				sql += " sum(HIT_QUANTITE) as Quantite, "+ "(((sum(HIT_QUANTITE)*100) / ("+ HIT_QUANTITE_TOTAL + "))) as Pourcent";
			} else
				sql += " sum(HIT_QUANTITE) as Quantite, sum(HIT_POURCENTAGE) as Pourcent";
		} else {
			Float HIT_QUANTITE_TOTAL = Float.parseFloat(sumQuantite(Top).toString());
			if (HIT_QUANTITE_TOTAL != null && HIT_QUANTITE_TOTAL > 0) {
				sql += " sum(HIT_QUANTITE) as Quantite, "+ "(((sum(HIT_QUANTITE)*100) / ("+ HIT_QUANTITE_TOTAL + "))) as Pourcent";
			} else
				sql += " sum(HIT_QUANTITE) as Quantite, sum(HIT_POURCENTAGE) as Pourcent";
		}

		// #### Part2 ####
		sql += " from ART_MODELE as modele";
		// A season above 0 adds an inner join keeping only models active in that season or in the
		// company's permanent season; a season of 0 or below puts no restriction on models.
		if (intSaison > 0) {
			sql += " inner join ART_MODELE_SAISON as saison on saison.ID_MODELE=modele.ID_MODELE and (saison.ID_DOMAINE_SAISON= "+ scjInt.FormatDb(intSaison)+ " or saison.ID_DOMAINE_SAISON = "+ ARTSAISON.getSaisonPermanent(appSession.getInstance().societe)+ ") and saison.mod_actif=1 ";
		}
		// Left join so a model without a label in the data language still appears, with a null
		// label.
		sql += " left join ART_MODELE_LIBELLE as modlib on modlib.ID_MODELE=modele.ID_MODELE and modlib.ID_LANGUE= "
				+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);

		// The country condition is built separately so it can go into the ON clause of the
		// hit-parade join; a country of 0 or below adds nothing.
		String sqlPays = " ";

		if (intPays > 0) {
			sqlPays = " and hsec.ID_DOMAINE_PAYS= " + scjInt.FormatDb(intPays);
		}
		// Every condition on hsec is part of this left join's ON clause, including the scope and
		// article conditions appended below, so a model with no matching hits still yields a row
		// with null sums instead of disappearing.
		if (intSaison > 0) {
			sql += " left join STA_HIT_PARADE as hsec on hsec.id_modele=modele.id_modele "
					+ sqlPays + " and (hsec.id_domaine_saison = "
					+ scjInt.FormatDb(intSaison) + " or hsec.id_domaine_saison="
					+ ARTSAISON.getSaisonPermanent(appSession.getInstance().societe)
					+ ") and (hsec.CODE_MOV <> 'S' or hsec.CODE_MOV is null) ";
		} else
			sql += " left join STA_HIT_PARADE as hsec on hsec.id_modele=modele.id_modele "
				+ sqlPays + " and (hsec.CODE_MOV <> 'S' or hsec.CODE_MOV is null) ";

		// #### Part3 ####
		if (blnHitSecteur) {
			// The string continues the ON clause: sector scope keeps rows of every child of the
			// logged-in seller in VDR_HIERARCHIE (not of intVendeur), skipping hierarchy links
			// whose CODE_MOV is 'S'.
			sql += " and hsec.ID_VENDEUR IN (SELECT ID_VENDEUR_ENFANT"
					+ " from VDR_HIERARCHIE HIE" + " where HIE.ID_VENDEUR_PARENT = "
					+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR)
					+ " and (HIE.CODE_MOV <> " + scjChaine.FormatDb("S")
					+ " or HIE.CODE_MOV is null))";
		} else if (blnHitVendeur) {
			// Single-seller scope uses intVendeur, which the seller spinner sets.
			sql += " and hsec.ID_VENDEUR = " + scjInt.FormatDb(intVendeur);
		} else
			sql += " and hsec.ID_VENDEUR = " + "-1";

		// Model mode reads only rows stored with id_article -1, and article mode only the others,
		// so the two modes never add the same quantities twice.
		if (blnChkGroupModele == true)
			sql += " and hsec.id_article=-1";
		else
			sql += " and hsec.id_article<>-1";

		// part2 adds the article joins in article mode and a single space in model mode, then the
		// WHERE clause begins.
		sql += part2 + " where ";

		// The WHERE clause restricts only the models: the session company and a CODE_MOV other
		// than 'S' or null.
		sql += " modele.ID_SOCIETE=" + appSession.getInstance().societe
				+ " and (modele.CODE_MOV <> 'S' or modele.CODE_MOV is null)";

		// The code filter is a prefix match: "AB" becomes LIKE on "AB%"; the label filter below
		// wraps its text in % on both sides for a substring match.
		if (!strCodeModele.trim().equals("")) {
			sql += " and modele.CODE_MODELE like "
					+ scjChaine.FormatDb(strCodeModele + '%');
		}

		if (!strLibModele.trim().equals("")) {
			sql += " and modlib.MOD_LIBELLE_LONG like "
					+ scjChaine.FormatDb('%' + strLibModele + '%');
		}

		// Collects the chosen axis values into one subquery on art_modele_axe, joined with " and
		// ". Choosing axis 1 and axis 3 gives "... where ID_DOMAINE_AXE1 = x and ID_DOMAINE_AXE3 =
		// y)" with the formatted ids.
		Boolean addAnd = false;
		String sqlAnd = "and modele.id_modele in (select  id_modele from art_modele_axe where";

		if (id_domaine_axe1 != null && id_domaine_axe1 > 0) {
			if (addAnd == true)
				sqlAnd = "and modele.id_modele in (select  id_modele from art_modele_axe where"
						+ " and ";
			sqlAnd += " ID_DOMAINE_AXE1 = "
					+ scjInt.FormatDb(id_domaine_axe1);
			addAnd = true;
		}
		if (id_domaine_axe2 != null && id_domaine_axe2 > 0) {
			if (addAnd == true)
				sqlAnd += " and ";
			sqlAnd += " ID_DOMAINE_AXE2 = "
					+ scjInt.FormatDb(id_domaine_axe2);
			addAnd = true;
		}
		if (id_domaine_axe3 != null && id_domaine_axe3 > 0) {
			if (addAnd == true)
				sqlAnd += " and ";
			sqlAnd += " ID_DOMAINE_AXE3 = "
					+ scjInt.FormatDb(id_domaine_axe3);
			addAnd = true;
		}
		if (id_domaine_axe4 != null && id_domaine_axe4 > 0) {
			if (addAnd == true)
				sqlAnd += " and ";
			sqlAnd += " ID_DOMAINE_AXE4 = "
					+ scjInt.FormatDb(id_domaine_axe4);
			addAnd = true;
		}
		if (id_domaine_axe5 != null && id_domaine_axe5 > 0) {
			if (addAnd == true)
				sqlAnd += " and ";
			sqlAnd += " ID_DOMAINE_AXE5 = "
					+ scjInt.FormatDb(id_domaine_axe5);
			addAnd = true;
		}

		// The subquery is appended only if at least one axis was added, because the prefix ends in
		// "where" and would be incomplete without a condition.
		if (addAnd == true) {
			sql += sqlAnd + ")";
		}

		// Family levels above 0 go into a second subquery on art_modele_classification; see
		// getSqlFamille.
		sql += getSqlFamille();

		// GROUP BY must come after all WHERE conditions and before ORDER BY and LIMIT.
		sql += part3;

		// With Top 20 and the default sort (Quantite desc), the charts get the 20 largest sums;
		// after a header click sorted another column, they get the first 20 by that column
		// instead.
		if (savColumn != null) {
			sql += " order by " + savColumn + " " + savSort;
		}
		if (Top > 0) {
			sql += " limit " + Top;
		}

		// The full SQL is logged under the tag "situation" at info level.
		Log.i("situation", "sql:" + sql);
		return sql;
	}

	/**
	 * Computes the grand total of HIT_QUANTITE under the same joins, scope, article, text, axis
	 * and family filters as construireRequete but without GROUP BY, so any filter added there must
	 * be added here too or the percentages drift. It returns null when the query gives no row.
	 */
	private Integer sumQuantite(int Top) {
		Integer HIT_QUANTITE_TOTAL = null;
		String sql;
		// No label join in the data language is needed for the sum, except the model label join,
		// which the label filter below refers to.
		sql = "select sum(HIT_QUANTITE) as Quantite from ART_MODELE as modele";
		if (intSaison > 0) {
			sql += " inner join ART_MODELE_SAISON as saison on saison.ID_MODELE=modele.ID_MODELE and (saison.ID_DOMAINE_SAISON= "
					+ scjInt.FormatDb(intSaison)
					+ " or saison.ID_DOMAINE_SAISON = "
					+ ARTSAISON
							.getSaisonPermanent(appSession.getInstance().societe)
					+ ")"
					+ " and saison.mod_actif=1 ";
		}
		sql += " left join ART_MODELE_LIBELLE as modlib on modlib.ID_MODELE=modele.ID_MODELE and modlib.ID_LANGUE= "
				+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);

		String sqlPays = " ";

		if (intPays > 0) {
			sqlPays = " and hsec.ID_DOMAINE_PAYS= " + scjInt.FormatDb(intPays);
		}
		if (intSaison > 0) {
			sql += " left join STA_HIT_PARADE as hsec on hsec.id_modele=modele.id_modele "
					+ sqlPays
					+ " and (hsec.id_domaine_saison = "
					+ scjInt.FormatDb(intSaison)
					+ " or hsec.id_domaine_saison="
					+ ARTSAISON
							.getSaisonPermanent(appSession.getInstance().societe)
					+ ") and (hsec.CODE_MOV <> 'S' or hsec.CODE_MOV is null) ";
		} else
			sql += " left join STA_HIT_PARADE as hsec on hsec.id_modele=modele.id_modele "
					+ sqlPays
					+ " and (hsec.CODE_MOV <> 'S' or hsec.CODE_MOV is null) ";

		if (blnHitSecteur) {
			sql += " and hsec.ID_VENDEUR IN (SELECT ID_VENDEUR_ENFANT"
					+ " from VDR_HIERARCHIE HIE"
					+ " where HIE.ID_VENDEUR_PARENT = "
					+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR)
					+ " and (HIE.CODE_MOV <> " + scjChaine.FormatDb("S")
					+ " or HIE.CODE_MOV is null))";
		} else if (blnHitVendeur) {
			sql += " and hsec.ID_VENDEUR = " + scjInt.FormatDb(intVendeur);
		} else
			sql += " and hsec.ID_VENDEUR = " + "-1";

		if (blnChkGroupModele == true)
			sql += " and hsec.id_article=-1";
		else
			sql += " and hsec.id_article<>-1";

		// The article join is added for every mode here, after the hit-parade ON conditions; it
		// has no effect on the sum.
		sql += " left join ART_ARTICLE as article on article.id_article=hsec.id_article ";

		sql += " where ";

		sql += " modele.ID_SOCIETE=" + appSession.getInstance().societe
				+ " and (modele.CODE_MOV <> 'S' or modele.CODE_MOV is null)";

		if (!strCodeModele.trim().equals("")) {
			sql += " and modele.CODE_MODELE like "
					+ scjChaine.FormatDb(strCodeModele + '%');
		}

		if (!strLibModele.trim().equals("")) {
			sql += " and modlib.MOD_LIBELLE_LONG like "
					+ scjChaine.FormatDb('%' + strLibModele + '%');
		}

		// Same axis subquery as in construireRequete, built the same way.
		Boolean addAnd = false;
		String sqlAnd = "and modele.id_modele in (select  id_modele from art_modele_axe where";

		if (id_domaine_axe1 != null && id_domaine_axe1 > 0) {
			if (addAnd == true)
				sqlAnd = "and modele.id_modele in (select  id_modele from art_modele_axe where"
						+ " and ";
			sqlAnd += " ID_DOMAINE_AXE1 = "
					+ scjInt.FormatDb(id_domaine_axe1);
			addAnd = true;
		}
		if (id_domaine_axe2 != null && id_domaine_axe2 > 0) {
			if (addAnd == true)
				sqlAnd += " and ";
			sqlAnd += " ID_DOMAINE_AXE2 = "
					+ scjInt.FormatDb(id_domaine_axe2);
			addAnd = true;
		}
		if (id_domaine_axe3 != null && id_domaine_axe3 > 0) {
			if (addAnd == true)
				sqlAnd += " and ";
			sqlAnd += " ID_DOMAINE_AXE3 = "
					+ scjInt.FormatDb(id_domaine_axe3);
			addAnd = true;
		}
		if (id_domaine_axe4 != null && id_domaine_axe4 > 0) {
			if (addAnd == true)
				sqlAnd += " and ";
			sqlAnd += " ID_DOMAINE_AXE4 = "
					+ scjInt.FormatDb(id_domaine_axe4);
			addAnd = true;
		}
		if (id_domaine_axe5 != null && id_domaine_axe5 > 0) {
			if (addAnd == true)
				sqlAnd += " and ";
			sqlAnd += " ID_DOMAINE_AXE5 = "
					+ scjInt.FormatDb(id_domaine_axe5);
			addAnd = true;
		}

		if (addAnd == true) {
			sql += sqlAnd + ")";
		}

		sql += getSqlFamille();

		// LIMIT on this single-row aggregate leaves the total unchanged.
		if (Top > 0) {
			sql += " limit " + Top;
		}

		Log.i("situation SUM QUANTITE", "sql:" + sql);

		// Reads the one aggregate row; a total that comes out as 0 sends construireRequete to its
		// sum(HIT_POURCENTAGE) fallback.
		Cursor cur = scjDB.execute(sql);
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			HIT_QUANTITE_TOTAL = cur.getInt(cur.getColumnIndex("Quantite"));
		}
		cur.close();
		return HIT_QUANTITE_TOTAL;
	}

	/* -------------------------------------------- */
	/* Rechercher + Grid */
	/* -------------------------------------------- */

	public void Rechercher(String sql) {

		// Both branches rebuild the grid from scratch: columns, captions, properties, visibility,
		// then header and detail. The first call also clears bnlInitGrid, and later calls
		// additionally hand the same SQL to changeDataSource.
		if (bnlInitGrid) { // First
			InitialiserGrille(sql);
			configurerColonne();

			grid.loadHeader();
			grid.loadDetail();

			bnlInitGrid = false;
			Log.i("Rechercher", "CHANGEDATA INIT:" + sql);
		} else { // Next
			InitialiserGrille(sql);
			configurerColonne();

			grid.loadHeader();
			grid.loadDetail();

			Log.i("Rechercher", "CHANGEDATASOURCE:" + sql);
			// Runs after the grid has already been loaded from the same SQL by InitialiserGrille.
			grid.changeDataSource(sql);
		}

	}

	/**
	 * Adds up Quantite and Pourcent over the grid's rows, skipping empty cells, and shows both
	 * totals in a popup closed by its negative button.
	 */
	public void showTotaux() {
		double totalQuantite = 0, totalPoucentage = 0;

		// Reads the grid's loaded rows, not the database, so the totals match what the grid holds,
		// including any local sort.
		for (int i = 0; i < grid.Rows.size(); i++) {
			if (!grid.Rows.get(i).Column("Quantite").Value.equals(""))
				totalQuantite += Double.valueOf(grid.Rows.get(i)
						.Column("Quantite").Value.toString());
			if (!grid.Rows.get(i).Column("Pourcent").Value.equals(""))
				totalPoucentage += Double.valueOf(grid.Rows.get(i)
						.Column("Pourcent").Value.toString());
		}

		// Percent totals get exactly two decimals and quantities at most two: percents 10.5 and 25
		// give "35.50", quantities 12 and 30 give "42", with the locale's grouping separator for
		// thousands.
		DecimalFormat format_brut = new DecimalFormat("##,###.00");
		DecimalFormat format_piece = new DecimalFormat("##,###.##");

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.stathitparade_popuptotaux, null);
		LinearLayout layout_recherche = (LinearLayout) popupView.findViewById(R.id.stathitparade_popuptotaux);
		setLang(layout_recherche);

		scjTextView txtPiece = (scjTextView) popupView.findViewById(R.id.txtHitparadePiece);
		scjTextView txtBrut = (scjTextView) popupView.findViewById(R.id.txtTotalBrut);

		txtPiece.setText(format_piece.format(totalQuantite));
		// The percentage total is written into the view named txtTotalBrut.
		txtBrut.setText(format_brut.format(totalPoucentage));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(popupView);
		builder.setNegativeButton(getMsg("msgClose"), null);
		builder.show();
	}

	/**
	 * Affiche le resultat
	 ***************************************************************/
	public void btnTestVisible_OnClick(View view) {
		// Redraws the loaded grid with its header height as row height, without a new query.
		grid.loadHeader();
		grid.initDetail(grid.Header.Height);
		grid.loadDetail();
	}

	/**
	 * Runs the grid query from the current filters and switches to the result layout. Setting
	 * flagVue to the list value makes onResume re-query when the screen comes back.
	 */
	public void btnRechercher_OnClick(View view) {
		lblTop20.setVisibility(View.GONE);
		btnRefreshBlink.setVisibility(View.GONE);
		btnRefresh.setVisibility(View.VISIBLE);

		// Charger la vue principale
		flagVue = "stathitparade_liste";

		// Builds without a limit, like the grid path of Actualiser.
		strSqlStat = construireRequete();
		Rechercher(strSqlStat);
		layoutButtonRecherche.setVisibility(View.GONE);
		layoutButtonListe.setVisibility(View.VISIBLE);
		layoutGraphique.setVisibility(View.VISIBLE);
		llGraph.setVisibility(View.VISIBLE);
		layoutOption.setVisibility(View.VISIBLE);

		// Refreshes the axis labels so the express filter headers show the axes used by this
		// query.
		if (id_domaine_axe1 != null && id_domaine_axe1 > 0) {
			TextAxe1 = ARTAXE1.getLibelleAxe1(id_domaine_axe1);
		}
		if (id_domaine_axe2 != null && id_domaine_axe2 > 0) {
			TextAxe2 = ARTAXE2.getLibelleAxe2(id_domaine_axe2);
		}
		if (id_domaine_axe3 != null && id_domaine_axe3 > 0) {
			TextAxe3 = ARTAXE3.getLibelleAxe3(id_domaine_axe3);
		}
		if (id_domaine_axe4 != null && id_domaine_axe4 > 0) {
			TextAxe4 = ARTAXE4.getLibelleAxe4(id_domaine_axe4);
		}
		if (id_domaine_axe5 != null && id_domaine_axe5 > 0) {
			TextAxe5 = ARTAXE5.getLibelleAxe5(id_domaine_axe5);
		}
	}

	/**
	 * Grid mode: bouton 1 makes later refreshes stay in grid mode too.
	 */
	public void btnTableau_OnClick(View view) {
		bouton = 1;
		lblTop20.setVisibility(View.GONE);
		afficher_tableau();
	}

	/**
	 * Hides both charts, shows the grid and reloads it from a query without a limit.
	 */
	private void afficher_tableau() {
		btnRefreshBlink.setVisibility(View.GONE);
		btnRefresh.setVisibility(View.GONE);
		
		strSqlStat = construireRequete();
		piechart.setVisibility(View.GONE);
		histochart.setVisibility(View.GONE);
		grid.setVisibility(View.VISIBLE);
		Rechercher(strSqlStat);
	}

	/**
	 * Pie mode: bouton 2 and the "top 20" label, so later refreshes redraw the pie.
	 */
	public void btnPieChart_OnClick(View view) {
		bouton = 2;
		lblTop20.setVisibility(View.VISIBLE);
		afficher_pie();
	}

	/**
	 * Queries the top 20 rows in the current sort and feeds them to the pie, then hides the grid
	 * and the bar chart.
	 */
	private void afficher_pie() {
		btnRefreshBlink.setVisibility(View.GONE);
		btnRefresh.setVisibility(View.GONE);
		strSqlStat = construireRequete(20);
		pieChart(genererData(strSqlStat));

		piechart.setVisibility(View.VISIBLE);
		histochart.setVisibility(View.GONE);
		grid.setVisibility(View.GONE);
	}

	/**
	 * Bar mode: bouton 3 and the "top 20" label, so later refreshes redraw the bars.
	 */
	public void btnBarChart_OnClick(View view) {
		bouton = 3;
		lblTop20.setVisibility(View.VISIBLE);
		afficher_bar();
	}

	/**
	 * Same top-20 query as the pie, drawn as bars.
	 */
	private void afficher_bar() {
		btnRefreshBlink.setVisibility(View.GONE);
		btnRefresh.setVisibility(View.GONE);
		strSqlStat = construireRequete(20);
		histogramme(genererData(strSqlStat));
		histochart.setVisibility(View.VISIBLE);
		piechart.setVisibility(View.GONE);
		grid.setVisibility(View.GONE);
	}

	/**
	 * Resets the search dialog's controls and seller, season and country; it runs no query.
	 */
	public void btnEffacer_OnClick(View view) {

		effacerFormulaire();
	}

	/**
	 * Hides the result layouts and shows the search buttons, then flips the ViewFlipper back to
	 * the previous child.
	 */
	public void btnCritere_OnClick(View view) {

		btnCritere.setVisibility(View.GONE);
		layoutGraphique.setVisibility(View.GONE);
		llGraph.setVisibility(View.GONE);
		layoutOption.setVisibility(View.GONE);
		flagVue = "stathitparade_liste";
		layoutButtonRecherche.setVisibility(View.VISIBLE);
		layoutButtonListe.setVisibility(View.GONE);
		viewFlipper.showPrevious();
	}

	/**
	 * Layout click handler that opens the totals popup for the grid's current rows.
	 */
	public void btnPopupTotaux_OnClick(View view) {
		showTotaux();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only re-queries after btnRechercher_OnClick or btnCritere_OnClick has set the list flag,
		// so returning from another screen refreshes the grid with the current filters.
		if (flagVue.equals("stathitparade_liste")) {
			this.Rechercher(construireRequete());
		}
	}

	/**
	 * Closes the screen directly instead of returning to an earlier layout state.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The axis and family cursors are closed here because adapters in the express filter still
		// hold them until the activity ends.
		fermerCurseur(curAxe1, curAxe2, curAxe3, curAxe4, curAxe5, curFamille1, curFamille2, curFamille3, curFamille4, curFamille5);
	}

	/**
	 * The conditions of every family level above 0, inside one classification subquery; "" when
	 * there is none.
	 */
	private String getSqlFamille() {
		// The array index i maps to family level i+1, so column names id_domaine_famille1..5
		// follow the itemFamille order.
		Integer[] familles = { itemFamille1, itemFamille2, itemFamille3, itemFamille4, itemFamille5 };
		String sql = "";
		// With level 1 at 3, level 2 at -1 and level 3 at 8, the loop builds " and
		// id_domaine_famille1=3 and id_domaine_famille3=8" with the formatted ids.
		for (int i = 0; i < familles.length; i++)
			if (familles[i] != null && familles[i] > 0)
				sql += " and id_domaine_famille" + (i + 1) + "=" + scjInt.FormatDb(familles[i]);
		// "1=1" lets each collected condition start with " and "; with no level above 0 nothing is
		// appended to the query.
		return sql.equals("") ? "" : " and modele.id_modele in (select  id_modele from art_modele_classification where 1=1" + sql + ")";
	}

	/**
	 * Attaches selection listeners to the axis and family spinners: each stores the selected row
	 * id as the filter value, and family levels 1 and 2 also reload the next level's spinner.
	 */
	private void itemSelected() {
		cmbAxe1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// getItemIdAtPosition returns the row's id as a long, narrowed to int here.
				id_domaine_axe1 = (int) arg0.getItemIdAtPosition(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		cmbAxe2.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				id_domaine_axe2 = (int) arg0.getItemIdAtPosition(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		cmbAxe3.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				id_domaine_axe3 = (int) arg0.getItemIdAtPosition(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		cmbAxe4.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				id_domaine_axe4 = (int) arg0.getItemIdAtPosition(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		cmbAxe5.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				id_domaine_axe5 = (int) arg0.getItemIdAtPosition(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		cmbFamille1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Choosing level 1 reloads the level 2 spinner with that level's children.
				itemFamille1 = (int) arg0.getItemIdAtPosition(arg2);
				ChargerFamille2(itemFamille1);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		cmbFamille2.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Choosing level 2 reloads the level 3 spinner with that level's children.
				itemFamille2 = (int) arg0.getItemIdAtPosition(arg2);
				ChargerFamille3(itemFamille2);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		cmbFamille3.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				itemFamille3 = (int) arg0.getItemIdAtPosition(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	}

	/**
	 * Loads the level-2 families under the given parent into the spinner and reselects the current
	 * level-2 id if the new list contains it.
	 */
	private void ChargerFamille2(int id_domaine_famille) {
		this.curFamille2 = ARTFAMILLE2.getFamille2(appSession.getInstance().societe, id_domaine_famille, true);
		cmbFamille2.ChargerListeDeroulante(getBaseContext(), curFamille2, "DOM_LIBELLE", "_id");
		cmbFamille2.SelectItemSpinner("_id", curFamille2, String.valueOf(itemFamille2));
	}

	/**
	 * Loads the level-3 families under the given parent into the spinner and reselects the current
	 * level-3 id if the new list contains it.
	 */
	private void ChargerFamille3(int id_domaine_famille) {
		this.curFamille3 = ARTFAMILLE3.getFamille3(appSession.getInstance().societe, id_domaine_famille, true);
		cmbFamille3.ChargerListeDeroulante(getBaseContext(), curFamille3, "DOM_LIBELLE", "_id");
		cmbFamille3.SelectItemSpinner("_id", curFamille3, String.valueOf(itemFamille3));

	}

	/* Filtre express */

	private void loadFilterExpress(View v) {
		// Inflates a fresh express filter popup each time, so the header and panel fields always
		// point at the latest popup.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup popupView = (ViewGroup) layoutInflater.inflate(
				R.layout.popup_filtreexpress, null);

		// Controls must be bound before loadListe, which fills the panels and hides the blocks
		// with nothing to choose.
		loadControlFiltreExpress(popupView);
		loadListe();

		// The popup is anchored under the view that opened it.
		this.quickFilter = new actionBar(getContext());
		this.quickFilter.setView(popupView);
		this.quickFilter.show(v);
	}

	/**
	 * Binds the express filter's headers, panels and blocks, restores the chosen labels, and
	 * attaches the click, touch and menu listeners.
	 */
	private void loadControlFiltreExpress(ViewGroup popupView) {

		TextView menuFiltre = (TextView) popupView.findViewById(R.id.menu_filtre);
		TextView menuEffacer = (TextView) popupView
				.findViewById(R.id.menu_effacer);

		text1 = (TextView) popupView.findViewById(R.id.text1);
		text2 = (TextView) popupView.findViewById(R.id.text2);
		text3 = (TextView) popupView.findViewById(R.id.text3);
		text4 = (TextView) popupView.findViewById(R.id.text4);
		text5 = (TextView) popupView.findViewById(R.id.text5);
		textA1 = (TextView) popupView.findViewById(R.id.textA1);
		textA2 = (TextView) popupView.findViewById(R.id.textA2);
		textA3 = (TextView) popupView.findViewById(R.id.textA3);
		textA4 = (TextView) popupView.findViewById(R.id.textA4);
		textA5 = (TextView) popupView.findViewById(R.id.textA5);

		TextView LegendeF1 = (TextView) popupView
				.findViewById(R.id.legendeF1);
		LinearLayout llFamille = (LinearLayout) popupView
				.findViewById(R.id.hrFamille);
		llFFamille1 = (LinearLayout) popupView
				.findViewById(R.id.llFFamille1);
		llFFamille2 = (LinearLayout) popupView
				.findViewById(R.id.llFFamille2);
		llFFamille3 = (LinearLayout) popupView
				.findViewById(R.id.llFFamille3);
		llFFamille4 = (LinearLayout) popupView
				.findViewById(R.id.llFFamille4);
		llFFamille5 = (LinearLayout) popupView
				.findViewById(R.id.llFFamille5);

		llFAxe1 = (LinearLayout) popupView.findViewById(R.id.llFAxe1);
		llFAxe2 = (LinearLayout) popupView.findViewById(R.id.llFAxe2);
		llFAxe3 = (LinearLayout) popupView.findViewById(R.id.llFAxe3);
		llFAxe4 = (LinearLayout) popupView.findViewById(R.id.llFAxe4);
		llFAxe5 = (LinearLayout) popupView.findViewById(R.id.llFAxe5);

		llFCdeAxe1 = (LinearLayout) popupView
				.findViewById(R.id.llFCdeAxe1);
		llFCdeAxe2 = (LinearLayout) popupView
				.findViewById(R.id.llFCdeAxe2);
		llFCdeAxe3 = (LinearLayout) popupView
				.findViewById(R.id.llFCdeAxe3);

		// The three order-axis blocks are hidden on this screen.
		llFCdeAxe1.setVisibility(View.GONE);
		llFCdeAxe2.setVisibility(View.GONE);
		llFCdeAxe3.setVisibility(View.GONE);

		// A stored label longer than one character is shown as the current choice; otherwise the
		// header gets its default message.
		if (TextFamille1.length() > 1) {
			text1.setText(TextFamille1);
		} else
			text1.setText(getMsg("text1"));
		if (TextFamille2.length() > 1) {
			text2.setText(TextFamille2);
		} else
			text2.setText(getMsg("text2"));
		if (TextFamille3.length() > 1) {
			text3.setText(TextFamille3);
		} else
			text3.setText(getMsg("text3"));
		if (TextFamille4.length() > 1) {
			text4.setText(TextFamille4);
		} else
			text4.setText(getMsg("text4"));
		if (TextFamille5.length() > 1) {
			text5.setText(TextFamille5);
		}
		if (TextAxe1.length() > 1) {
			textA1.setText(TextAxe1);
		} else
			textA1.setText(getMsg("textA1"));
		if (TextAxe2.length() > 1) {
			textA2.setText(TextAxe2);
		} else
			textA2.setText(getMsg("textA2"));
		if (TextAxe3.length() > 1) {
			textA3.setText(TextAxe3);
		} else
			textA3.setText(getMsg("textA3"));
		if (TextAxe4.length() > 1) {
			textA4.setText(TextAxe4);
		} else
			textA4.setText(getMsg("textA4"));
		if (TextAxe5.length() > 1) {
			textA5.setText(TextAxe5);
		} else
			textA5.setText(getMsg("textA5"));

		// Header clicks go to onClick, which toggles the matching panel and closes the one open
		// before.
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		text4.setOnClickListener(this);
		text5.setOnClickListener(this);
		textA1.setOnClickListener(this);
		textA2.setOnClickListener(this);
		textA3.setOnClickListener(this);
		textA4.setOnClickListener(this);
		textA5.setOnClickListener(this);

		panel1 = (scjListView) popupView.findViewById(R.id.panel1);
		panel2 = (scjListView) popupView.findViewById(R.id.panel2);
		panel3 = (scjListView) popupView.findViewById(R.id.panel3);
		panel4 = (scjListView) popupView.findViewById(R.id.panel4);
		panel5 = (scjListView) popupView.findViewById(R.id.panel5);

		panelA1 = (scjListView) popupView.findViewById(R.id.panelA1);
		panelA2 = (scjListView) popupView.findViewById(R.id.panelA2);
		panelA3 = (scjListView) popupView.findViewById(R.id.panelA3);
		panelA4 = (scjListView) popupView.findViewById(R.id.panelA4);
		panelA5 = (scjListView) popupView.findViewById(R.id.panelA5);

		// Touch goes to onTouch so a panel can scroll inside its scrolling parent.
		panel1.setOnTouchListener(this);
		panel2.setOnTouchListener(this);
		panel3.setOnTouchListener(this);
		panel4.setOnTouchListener(this);
		panel5.setOnTouchListener(this);
		panelA1.setOnTouchListener(this);
		panelA2.setOnTouchListener(this);
		panelA3.setOnTouchListener(this);
		panelA4.setOnTouchListener(this);
		panelA5.setOnTouchListener(this);

		// Filtre closes the express popup before opening the full search dialog, so only one of
		// them is on screen.
		menuFiltre.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				quickFilter.dismiss();
				loadFilter();
			}
		});
		// Effacer clears every family and axis choice, redraws the current view, then closes the
		// popup.
		menuEffacer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				effacerCritere();
				Actualiser();
				quickFilter.dismiss();
			}
		});

	}

	/**
	 * Binds the search dialog's controls and restores the text filters and grouping from the
	 * fields. The season and country listeners write intSaison and intPays as soon as a row is
	 * chosen, so those changes stay in effect even if the dialog is cancelled.
	 */
	private void loadControlFilter(View popupView) {
		this.cmbSociete = (scjSpinner) popupView.findViewById(R.id.cmbSociete);
		this.cmbVendeur = (scjSpinner) popupView.findViewById(R.id.cmbVendeur);

		this.txtCodeModele = (scjEditText) popupView
				.findViewById(R.id.txtCodeModele);
		// The edit texts start from the fields; their new text is read back only when Filtrer is
		// pressed.
		this.txtCodeModele.setText(strCodeModele);
		this.txtLibModele = (scjEditText) popupView
				.findViewById(R.id.txtLibModele);
		this.txtLibModele.setText(strLibModele);

		this.cmbSaison = (scjSpinner) popupView.findViewById(R.id.cmbSaison);
		this.cmbPAYS = (scjSpinner) popupView.findViewById(R.id.cmbPAYS);
		this.chkGroupModele = (scjCheckBox) popupView.findViewById(R.id.chkGroupModele);
		// The checkbox starts from the current grouping mode and is read back by Filtrer and
		// Reset.
		this.chkGroupModele.setChecked(blnChkGroupModele);

		// The spinner's row id is taken as the season id.
		cmbSaison.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				curSaison = ((SimpleCursorAdapter) arg0.getAdapter()).getCursor();

				intSaison = Integer.valueOf(String.valueOf(arg3));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// The spinner's row id is taken as the country id; id 0 adds no country condition to the
		// queries.
		cmbPAYS.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				curPays = ((SimpleCursorAdapter) arg0.getAdapter()).getCursor();

				intPays = Integer.valueOf(String.valueOf(arg3));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Reloads the season and country spinners for the session company and reselects the current
	 * ids. It needs cmbSaison and cmbPAYS bound and intSaison and intPays set.
	 */
	private void loadCombo() {
		// Season list of the company, loaded with the flag false.
		this.curSaison = ARTSAISON.getSaison(appSession.getInstance().societe,false);
		this.cmbSaison.ChargerListeDeroulante(getBaseContext(), curSaison,
				"DOM_LIBELLE", "_id");
		this.cmbSaison.SelectItemSpinner("_id", curSaison, this.intSaison.toString());

		// Country list of the company, loaded with the flag true.
		this.curPays = PARPAYS.getPays(appSession.getInstance().societe,true);
		this.cmbPAYS.ChargerListeDeroulante(getBaseContext(), curPays,
				"DOM_LIBELLE", "_id");

		this.cmbPAYS.SelectItemSpinner("_id", curPays, this.intPays.toString());
	}

	/**
	 * Builds the search dialog in the field alert: controls first, then the seller spinner, whose
	 * selection chains to the company spinner and from there to the season and country spinners.
	 */
	private void loadFilter() {

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.stathitparade_recherche, null);
		LinearLayout layout_recherche = (LinearLayout) popupView.findViewById(R.id.stathitparade_recherche);
		setLang(layout_recherche);

		// Stored in the field so FiltrerStat can dismiss it after re-querying.
		alert = new Dialog(this);
		loadControlFilter(popupView);
		// Must follow loadControlFilter, which binds cmbVendeur and cmbSociete.
		chargerComboVendeur();

		// Controles
		scjButton btnFiltre = (scjButton) popupView.findViewById(R.id.btnCatFiltre);
		scjButton btnAnnule = (scjButton) popupView.findViewById(R.id.btnCatAnnule);
		scjButton btnReset = (scjButton) popupView.findViewById(R.id.btnCatReset);

		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(popupView);
		// Filtrer copies the grouping mode and both text filters into the fields, then re-queries
		// and closes the dialog.
		btnFiltre.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				blnChkGroupModele = chkGroupModele.isChecked();
				strCodeModele = txtCodeModele.getText().toString();
				strLibModele = txtLibModele.getText().toString();
				FiltrerStat();
			}
		});
		btnAnnule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		// Reset clears the dialog, takes the grouping from the cleared checkbox, resets seller and
		// country, then re-queries and closes like Filtrer.
		btnReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// effacerFormulaire also resets intSaison to the company's default season.
				effacerFormulaire();
				blnChkGroupModele = chkGroupModele.isChecked();
				intVendeur = appSession.getInstance().vendeur.ID_VENDEUR;
				// Country 0 removes the country condition from the queries.
				intPays = 0;
				FiltrerStat();
			}
		});

		alert.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		alert.show();

	}

	/**
	 * Redraws the current view with the new filter fields, then closes the search dialog.
	 */
	private void FiltrerStat() {
		Actualiser();
		alert.dismiss();
	}

	/**
	 * Fills every list in the express filter: all five axes, family level 1, then levels 2 to 5
	 * from the parents currently chosen (-1 where none is). It then attaches the click handlers
	 * that record a choice and re-query.
	 */
	private void loadListe() {
		refreshAxe("axes");
		// The old level-1 cursor is closed before a new one replaces it.
		fermerCurseur(curFamille1);
		this.curFamille1 = ARTFAMILLE1.getFamille1(appSession.getInstance().societe, true);

		// A list with one row or none is not offered: its block is hidden instead of given an
		// adapter.
		if (curFamille1.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curFamille1, from, to);
			panel1.setAdapter(adapter);
		} else
			llFFamille1.setVisibility(View.GONE);

		ChargerListeFamille2(itemFamille1);
		ChargerListeFamille3(itemFamille2);
		ChargerListeFamille4(itemFamille3);
		ChargerListeFamille5(itemFamille4);

		// Choosing level 1 records its id and label, resets levels 2 and 3 to -1 with their
		// default labels, reloads the level 2 list, reloads the axes and re-queries.
		panel1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The clicked position indexes the same cursor the adapter shows, so the row read
				// here is the row clicked.
				curFamille1.moveToPosition(arg2);
				itemFamille1 = curFamille1.getInt(curFamille1
						.getColumnIndex("_id"));
				TextFamille1 = curFamille1.getString(curFamille1
						.getColumnIndex("DOM_LIBELLE"));
				itemFamille2 = -1;

				TextFamille2 = getMsg("text2");
				text2.setText(TextFamille2);
				itemFamille3 = -1;
				TextFamille3 = getMsg("text3");
				text3.setText(TextFamille3);
				// The level 2 list is reloaded under the new level 1 id, and its block is shown
				// only if that gives more than one row.
				ChargerListeFamille2(itemFamille1);

				if (TextFamille1.length() > 1) {
					text1.setText(TextFamille1);

				} else
					text1.setText(getMsg("text1"));
				// Axis lists are reloaded after any family choice; their queries take only the
				// company, so the lists themselves do not depend on the family.
				chargerAxe1();
				chargerAxe2();
				chargerAxe3();
				chargerAxe4();
				chargerAxe5();
				Actualiser();
			}
		});
		// Choosing level 2 records it, reloads level 3 under it, reloads the axes and re-queries;
		// level 1 is kept.
		panel2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				curFamille2.moveToPosition(arg2);
				itemFamille2 = curFamille2.getInt(curFamille2
						.getColumnIndex("_id"));
				TextFamille2 = curFamille2.getString(curFamille2
						.getColumnIndex("DOM_LIBELLE"));

				// Level 3 is loaded under the new level-2 id.
				ChargerListeFamille3(itemFamille2);
				if (TextFamille2.length() > 1) {
					text2.setText(TextFamille2);
				} else
					text2.setText(getMsg("text2"));
				chargerAxe1();
				chargerAxe2();
				chargerAxe3();
				chargerAxe4();
				chargerAxe5();
				Actualiser();
			}
		});
		// Choosing level 3 records it, reloads level 4 under it, reloads the axes and re-queries.
		panel3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				curFamille3.moveToPosition(arg2);
				itemFamille3 = curFamille3.getInt(curFamille3
						.getColumnIndex("_id"));
				TextFamille3 = curFamille3.getString(curFamille3
						.getColumnIndex("DOM_LIBELLE"));

				ChargerListeFamille4(itemFamille3);

				if (TextFamille3.length() > 1) {
					text3.setText(TextFamille3);

				} else
					text3.setText(getMsg("text3"));
				chargerAxe1();
				chargerAxe2();
				chargerAxe3();
				chargerAxe4();
				chargerAxe5();
				Actualiser();

			}
		});
		// Choosing level 4 records it, reloads level 5 under it, reloads the axes and re-queries;
		// its header takes the label as is, without the length check of levels 1 to 3.
		panel4.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				curFamille4.moveToPosition(arg2);
				itemFamille4 = curFamille4.getInt(curFamille4
						.getColumnIndex("_id"));
				TextFamille4 = curFamille4.getString(curFamille4
						.getColumnIndex("DOM_LIBELLE"));

				ChargerListeFamille5(itemFamille4);

				text4.setText(TextFamille4);
				chargerAxe1();
				chargerAxe2();
				chargerAxe3();
				chargerAxe4();
				chargerAxe5();
				Actualiser();
			}
		});
		// Choosing level 5 records it and re-queries; no deeper level exists to reload.
		panel5.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				curFamille5.moveToPosition(arg2);
				itemFamille5 = curFamille5.getInt(curFamille5
						.getColumnIndex("_id"));
				TextFamille5 = curFamille5.getString(curFamille5
						.getColumnIndex("DOM_LIBELLE"));

				text5.setText(TextFamille5);

				chargerAxe1();
				chargerAxe2();
				chargerAxe3();
				chargerAxe4();
				chargerAxe5();
				Actualiser();
			}
		});

		// Choosing an axis value records its id and label and re-queries. A label longer than one
		// character reloads the other four axis lists and keeps this one; a shorter label resets
		// the header and reloads all five.
		panelA1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				curAxe1.moveToPosition(arg2);
				id_domaine_axe1 = curAxe1
						.getInt(curAxe1.getColumnIndex("_id"));
				TextAxe1 = curAxe1.getString(curAxe1
						.getColumnIndex("DOM_LIBELLE"));
				if (TextAxe1.length() > 1) {
					textA1.setText(TextAxe1);
					// Excluding axis 1 keeps its list, and the cursor just read, in place.
					refreshAxe("axe1");
				} else {
					textA1.setText(getMsg("textA1"));
					refreshAxe("axes");
				}

				Actualiser();
			}
		});
		panelA2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				curAxe2.moveToPosition(arg2);
				id_domaine_axe2 = curAxe2
						.getInt(curAxe2.getColumnIndex("_id"));
				TextAxe2 = curAxe2.getString(curAxe2
						.getColumnIndex("DOM_LIBELLE"));
				if (TextAxe2.length() > 1) {
					textA2.setText(TextAxe2);
					refreshAxe("axe2");
				} else {
					textA2.setText(getMsg("textA2"));
					refreshAxe("axes");
				}

				Actualiser();
			}
		});
		panelA3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				curAxe3.moveToPosition(arg2);
				id_domaine_axe3 = curAxe3
						.getInt(curAxe3.getColumnIndex("_id"));
				TextAxe3 = curAxe3.getString(curAxe3
						.getColumnIndex("DOM_LIBELLE"));
				if (TextAxe3.length() > 1) {
					textA3.setText(TextAxe3);
					refreshAxe("axe3");
				} else {
					textA3.setText(getMsg("textA3"));
					refreshAxe("axes");
				}

				Actualiser();
			}
		});
		panelA4.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				curAxe4.moveToPosition(arg2);
				id_domaine_axe4 = curAxe4
						.getInt(curAxe4.getColumnIndex("_id"));
				TextAxe4 = curAxe4.getString(curAxe4
						.getColumnIndex("DOM_LIBELLE"));
				if (TextAxe4.length() > 1) {
					textA4.setText(TextAxe4);
					refreshAxe("axe4");
				} else {
					textA4.setText(getMsg("textA4"));
					refreshAxe("axes");
				}

				Actualiser();
			}
		});
		panelA5.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				curAxe5.moveToPosition(arg2);
				id_domaine_axe5 = curAxe5
						.getInt(curAxe5.getColumnIndex("_id"));
				TextAxe5 = curAxe5.getString(curAxe5
						.getColumnIndex("DOM_LIBELLE"));
				if (TextAxe5.length() > 1) {
					textA5.setText(TextAxe5);
					refreshAxe("axe5");
				} else {
					textA5.setText(getMsg("textA5"));
					refreshAxe("axes");
				}

				Actualiser();
			}
		});
	}

	/**
	 * Reloads every axis list whose name differs from axeStat: "axe3" reloads axes 1, 2, 4 and 5,
	 * while "axes" or "axe" reload all five.
	 */
	private void refreshAxe(String axeStat) {
		if (!axeStat.equals("axe1"))
			chargerAxe1();
		if (!axeStat.equals("axe2"))
			chargerAxe2();
		if (!axeStat.equals("axe3"))
			chargerAxe3();
		if (!axeStat.equals("axe4"))
			chargerAxe4();
		if (!axeStat.equals("axe5"))
			chargerAxe5();
	}

	/**
	 * While a finger is down on a panel, the parent is asked not to intercept touch events, so the
	 * list scrolls instead of the surrounding scroll view; release on ACTION_UP. The event is then
	 * passed to the list itself, and true marks it as handled.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
		int action = motionEvent.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Disallow ScrollView to intercept touch events.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_UP:
			// Allow ScrollView to intercept touch events.
			v.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}

		// Handle ListView touch events.
		v.onTouchEvent(motionEvent);
		// Returning true consumes the event, so the panel's own click handling depends on the
		// onTouchEvent call above.
		return true;
	}

	/**
	 * Reloads the axis 1 values of the session company into panelA1, or hides the axis 1 block
	 * when there is at most one row. Axes 2 to 5 below follow the same steps with their own
	 * cursor, panel and block.
	 */
	private void chargerAxe1() {
		// Closes the previous cursor before it is replaced, so repeated reloads do not leave
		// cursors open.
		fermerCurseur(curAxe1);
		this.curAxe1 = ARTAXE1.getAxe1(appSession.getInstance().societe,true);

		if (curAxe1.getCount() > 1) {
			String[] from1 = new String[] { "DOM_LIBELLE" };
			int[] to1 = new int[] { android.R.id.text1 };
			SimpleCursorAdapter adapter1 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curAxe1, from1, to1);
			panelA1.setAdapter(adapter1);
		} else
			llFAxe1.setVisibility(View.GONE);
	}

	private void chargerAxe2() {
		fermerCurseur(curAxe2);
		this.curAxe2 = ARTAXE2.getAxe2(appSession.getInstance().societe,true);

		if (curAxe2.getCount() > 1) {
			String[] from2 = new String[] { "DOM_LIBELLE" };
			int[] to2 = new int[] { android.R.id.text1 };
			SimpleCursorAdapter adapter2 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curAxe2, from2, to2);
			panelA2.setAdapter(adapter2);
		} else
			llFAxe2.setVisibility(View.GONE);
	}

	private void chargerAxe3() {
		fermerCurseur(curAxe3);
		this.curAxe3 = ARTAXE3.getAxe3(appSession.getInstance().societe,true);

		if (curAxe3.getCount() > 1) {
			String[] from3 = new String[] { "DOM_LIBELLE" };
			int[] to3 = new int[] { android.R.id.text1 };
			SimpleCursorAdapter adapter3 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curAxe3, from3, to3);
			panelA3.setAdapter(adapter3);
		} else
			llFAxe3.setVisibility(View.GONE);
	}

	private void chargerAxe4() {
		fermerCurseur(curAxe4);
		this.curAxe4 = ARTAXE4.getAxe4(appSession.getInstance().societe,true);

		if (curAxe4.getCount() > 1) {
			String[] from4 = new String[] { "DOM_LIBELLE" };
			int[] to4 = new int[] { android.R.id.text1 };
			SimpleCursorAdapter adapter4 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curAxe4, from4, to4);
			panelA4.setAdapter(adapter4);
		} else
			llFAxe4.setVisibility(View.GONE);
	}

	private void chargerAxe5() {
		fermerCurseur(curAxe5);
		this.curAxe5 = ARTAXE5.getAxe5(appSession.getInstance().societe,true);

		if (curAxe5.getCount() > 1) {
			String[] from5 = new String[] { "DOM_LIBELLE" };
			int[] to5 = new int[] { android.R.id.text1 };
			SimpleCursorAdapter adapter5 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curAxe5, from5, to5);
			panelA5.setAdapter(adapter5);
		} else
			llFAxe5.setVisibility(View.GONE);
	}

	/**
	 * Reloads the level-2 families under the given parent into panel2. Unlike the axis lists, the
	 * block is shown again when the new list has more than one row; levels 3 to 5 below follow the
	 * same rule.
	 */
	private void ChargerListeFamille2(int itemFamille) {

		fermerCurseur(curFamille2);
		this.curFamille2 = ARTFAMILLE2.getFamille2(appSession.getInstance().societe, itemFamille,true);

		if (curFamille2.getCount() > 1) {
			String[] from2 = new String[] { "DOM_LIBELLE" };
			int[] to2 = new int[] { android.R.id.text1 };
			SimpleCursorAdapter adapter2 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curFamille2, from2, to2);
			panel2.setAdapter(adapter2);
			llFFamille2.setVisibility(View.VISIBLE);
		} else
			llFFamille2.setVisibility(View.GONE);
	}

	private void ChargerListeFamille3(int itemFamille) {
		fermerCurseur(curFamille3);
		this.curFamille3 = ARTFAMILLE3.getFamille3(appSession.getInstance().societe,itemFamille,true);

		// Chargement de la liste dans la vue
		if (curFamille3.getCount() > 1) {
			String[] from3 = new String[] { "DOM_LIBELLE" };
			int[] to3 = new int[] { android.R.id.text1 };
			SimpleCursorAdapter adapter3 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curFamille3, from3, to3);
			panel3.setAdapter(adapter3);
			llFFamille3.setVisibility(View.VISIBLE);
		} else
			llFFamille3.setVisibility(View.GONE);
	}

	private void ChargerListeFamille4(int itemFamille) {
		fermerCurseur(curFamille4);
		this.curFamille4 = ARTFAMILLE4.getFamille4(appSession.getInstance().societe,itemFamille,true);

		// Chargement de la liste dans la vue
		if (curFamille4.getCount() > 1) {
			String[] from4 = new String[] { "DOM_LIBELLE" };
			int[] to4 = new int[] { android.R.id.text1 };
			SimpleCursorAdapter adapter4 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curFamille4, from4, to4);
			panel4.setAdapter(adapter4);
			llFFamille4.setVisibility(View.VISIBLE);
		} else
			llFFamille4.setVisibility(View.GONE);
	}

	private void ChargerListeFamille5(int itemFamille) {

		fermerCurseur(curFamille5);
		this.curFamille5 = ARTFAMILLE5.getFamille5(appSession.getInstance().societe,itemFamille,true);

		// Chargement de la liste dans la vue
		if (curFamille5.getCount() > 1) {
			String[] from5 = new String[] { "DOM_LIBELLE" };
			int[] to5 = new int[] { android.R.id.text1 };
			SimpleCursorAdapter adapter5 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curFamille5, from5, to5);
			panel5.setAdapter(adapter5);
			llFFamille5.setVisibility(View.VISIBLE);
		} else
			llFFamille5.setVisibility(View.GONE);
	}

	/**
	 * Shows the option popup built in loadViewOption, anchored to the option button.
	 */
	public void btnOptionHit_OnClick(View view) {
		quickOption.show(view);
	}

	/**
	 * Every header click in the express filter ends here.
	 */
	@Override
	public void onClick(View v) {
		hideOthers(v);
		return;
	}

	/**
	 * Toggles the panel under the clicked header. It records whether that panel was visible,
	 * closes the open panel through hideThemAll, and starts the show animation only if the panel
	 * was hidden, so clicking the open header just closes it.
	 */
	private void hideOthers(View v) {
		if (v.getId() == R.id.text1) {
			// Check which layout was open before, to hide it
			int panel1_Clic = panel1.getVisibility();
			// Only panel1 is made visible before hideThemAll; the other headers rely on
			// ScaleAnimToShow to make their panel visible.
			if (panel1_Clic != View.VISIBLE) {
				panel1.setVisibility(View.VISIBLE);
				Log.v("CZ", "height..." + panel1.getHeight());
			}
			hideThemAll();

			// The decision uses the visibility recorded before hideThemAll and before the line
			// above, so it still reflects the state at the click.
			if (panel1_Clic != View.VISIBLE) {
				panel1.startAnimation(new ScaleAnimToShow(1.0f, 1.0f, 1.0f,
						0.0f, 500, panel1, true));

			}
		} else if (v.getId() == R.id.text2) {
			// Visibility is captured before hideThemAll, whose hide animation would otherwise
			// change what this check sees.
			int panel2_Clic = panel2.getVisibility();
			hideThemAll();
			if (panel2_Clic != View.VISIBLE) {
				panel2.startAnimation(new ScaleAnimToShow(1.0f, 1.0f, 1.0f,
						0.0f, 500, panel2, true));
			}
		} else if (v.getId() == R.id.text3) {
			int panel3_Clic = panel3.getVisibility();
			hideThemAll();
			if (panel3_Clic != View.VISIBLE) {
				panel3.startAnimation(new ScaleAnimToShow(1.0f, 1.0f, 1.0f,
						0.0f, 500, panel3, true));
			}
		} else if (v.getId() == R.id.text4) {
			int Clic = panel4.getVisibility();
			hideThemAll();
			if (Clic != View.VISIBLE) {
				panel4.startAnimation(new ScaleAnimToShow(1.0f, 1.0f, 1.0f,
						0.0f, 500, panel4, true));
			}
		} else if (v.getId() == R.id.text5) {
			int Clic = panel5.getVisibility();
			hideThemAll();
			if (Clic != View.VISIBLE) {
				panel5.startAnimation(new ScaleAnimToShow(1.0f, 1.0f, 1.0f,
						0.0f, 500, panel5, true));
			}
		} else if (v.getId() == R.id.textA1) {
			int Clic = panelA1.getVisibility();
			hideThemAll();
			if (Clic != View.VISIBLE) {
				panelA1.startAnimation(new ScaleAnimToShow(1.0f, 1.0f, 1.0f,
						0.0f, 500, panelA1, true));
			}
		} else if (v.getId() == R.id.textA2) {
			int Clic = panelA2.getVisibility();
			hideThemAll();
			if (Clic != View.VISIBLE) {
				panelA2.startAnimation(new ScaleAnimToShow(1.0f, 1.0f, 1.0f,
						0.0f, 500, panelA2, true));
			}
		} else if (v.getId() == R.id.textA3) {
			int Clic = panelA3.getVisibility();
			hideThemAll();
			if (Clic != View.VISIBLE) {
				panelA3.startAnimation(new ScaleAnimToShow(1.0f, 1.0f, 1.0f,
						0.0f, 500, panelA3, true));
			}
		} else if (v.getId() == R.id.textA4) {
			int Clic = panelA4.getVisibility();
			hideThemAll();
			if (Clic != View.VISIBLE) {
				panelA4.startAnimation(new ScaleAnimToShow(1.0f, 1.0f, 1.0f,
						0.0f, 500, panelA4, true));
			}
		} else if (v.getId() == R.id.textA5) {
			int Clic = panelA5.getVisibility();
			hideThemAll();
			if (Clic != View.VISIBLE) {
				panelA5.startAnimation(new ScaleAnimToShow(1.0f, 1.0f, 1.0f,
						0.0f, 500, panelA5, true));
			}
		}

	}

	/** 2 Animation *********************************************/
	/*
	 * Animation : Show and hide
	 * *********************************************************/
	private void hideThemAll() {
		// Nothing is open, so there is nothing to hide.
		if (openLayout == null)
			return;
		// openLayout holds at most one panel, so at most one of these hide animations starts; the
		// ScaleAnimToHide constructor then clears openLayout.
		if (openLayout == panel1) {
			panel1.startAnimation(new ScaleAnimToHide(1.0f, 1.0f, 1.0f, 0.0f,
					500, panel1, true));
		}
		if (openLayout == panel2) {

			panel2.startAnimation(new ScaleAnimToHide(1.0f, 1.0f, 1.0f, 0.0f,
					500, panel2, true));
		}
		if (openLayout == panel3) {
			panel3.startAnimation(new ScaleAnimToHide(1.0f, 1.0f, 1.0f, 0.0f,
					500, panel3, true));
		}
		if (openLayout == panel4) {
			panel4.startAnimation(new ScaleAnimToHide(1.0f, 1.0f, 1.0f, 0.0f,
					500, panel4, true));
		}
		if (openLayout == panel5) {
			panel5.startAnimation(new ScaleAnimToHide(1.0f, 1.0f, 1.0f, 0.0f,
					500, panel5, true));
		}
		if (openLayout == panelA1) {
			panelA1.startAnimation(new ScaleAnimToHide(1.0f, 1.0f, 1.0f, 0.0f,
					500, panelA1, true));
		}
		if (openLayout == panelA2) {
			panelA2.startAnimation(new ScaleAnimToHide(1.0f, 1.0f, 1.0f, 0.0f,
					500, panelA2, true));
		}
		if (openLayout == panelA3) {
			panelA3.startAnimation(new ScaleAnimToHide(1.0f, 1.0f, 1.0f, 0.0f,
					500, panelA3, true));
		}
		if (openLayout == panelA4) {
			panelA4.startAnimation(new ScaleAnimToHide(1.0f, 1.0f, 1.0f, 0.0f,
					500, panelA4, true));
		}
		if (openLayout == panelA5) {
			panelA5.startAnimation(new ScaleAnimToHide(1.0f, 1.0f, 1.0f, 0.0f,
					500, panelA5, true));
		}
	}

	/**
	 * Scale Animation
	 ****************************************/
	public class ScaleAnimToShow extends ScaleAnimation {
		/**
		 * Bottom margins in pixels that applyTransformation interpolates between while the panel
		 * grows.
		 */
		private int mMarginBottomFromY, mMarginBottomToY;
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;

		/**
		 * Registers the view as the open panel, makes it visible, and prepares a bottom margin
		 * that moves from minus the view's height up toward 0 as the panel grows.
		 */
		public ScaleAnimToShow(float toX, float fromX,
				float toY, float fromY, int durationMillis, View v,
				boolean vanishAfter) {
			// The arguments are passed to the super constructor in swapped order. A call with
			// to/from Y of 1.0 and 0.0 builds a ScaleAnimation from 0.0 to 1.0, so the panel
			// grows.
			super(fromX, toX, fromY, toY);
			// Set on construction, before the animation starts, so a following hideThemAll already
			// sees this panel as open.
			openLayout = v;
			this.setDuration(durationMillis);
			mView = v;
			// The cast means the animated view must sit in a LinearLayout; any other parent makes
			// the cast throw.
			mLayoutParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
			mView.setVisibility(View.VISIBLE);
			// Read at construction; a view that has not been laid out yet reports 0, in which case
			// the margin stays 0 and only the scale animates.
			int height = mView.getHeight();
			mMarginBottomFromY = 0;
			mMarginBottomToY = height;

			Log.v("CZ", ".................height..." + mMarginBottomToY
					+ " , mMarginBottomFromY...." + mMarginBottomFromY
					+ " , mMarginBottomToY.." + mMarginBottomToY);
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Margins are only adjusted before the final frame; at interpolatedTime 1 the last
			// margin set is kept.
			if (interpolatedTime < 1.0f) {
				int newMarginBottom = mMarginBottomFromY
						+ (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);

				// With a height of 200, at t = 0.25 the margin is 0 + 50 - 200 = -150; at t = 0.5
				// it is -100, so the panel's space opens up gradually.
				newMarginBottom = newMarginBottom - mMarginBottomToY;

				mLayoutParams.setMargins(mLayoutParams.leftMargin,
						mLayoutParams.topMargin, mLayoutParams.rightMargin,
						newMarginBottom);
				mView.getParent().requestLayout();
			}
		}
	}

	/****************************
	 * Creation de Scale Animation
	 * **************************************************/
	public class ScaleAnimToHide extends ScaleAnimation {
		/**
		 * Start and end bottom margins, derived in the constructor from the scales and the current
		 * margin.
		 */
		private int mMarginBottomFromY, mMarginBottomToY;
		private View mView;
		private boolean mVanishAfter = false;
		private LinearLayout.LayoutParams mLayoutParams;

		/**
		 * Builds the scale animation and clears openLayout at once, so the next header click sees
		 * no panel open.
		 */
		public ScaleAnimToHide(float mFromXScale, float mToXScale,
				float mFromYScale, float mToYScale, int durationMillis, View v,
				boolean vanishAfter) {
			super(mFromXScale, mToXScale, mFromYScale, mToYScale);
			this.setDuration(durationMillis);
			openLayout = null;

			mView = v;
			mVanishAfter = vanishAfter;
			mLayoutParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
			// As in ScaleAnimToShow, the height is read at construction, so it reflects the last
			// layout of the panel.
			int height = mView.getHeight();

			// With the calls in this file (from scale 1 to 0), the start margin is 1*height +
			// margin - height, the panel's current bottom margin.
			mMarginBottomFromY = (int) (mFromYScale * height)
					+ mLayoutParams.bottomMargin
					- height;

			// The end margin is -(0*height + margin) - height; with a height of 200 and a margin
			// of 0 it moves from 0 to -200, and at t = 0.5 it is -100.
			mMarginBottomToY = (int) (0 - ((mToYScale * height)
					+ mLayoutParams.bottomMargin))
					- height;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1.0f) {

				int newMarginBottom = mMarginBottomFromY
						+ (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);

				mLayoutParams.setMargins(mLayoutParams.leftMargin,
						mLayoutParams.topMargin, mLayoutParams.rightMargin,
						newMarginBottom);
				mView.getParent().requestLayout();
			} else if (mVanishAfter) {
				// On the final frame, with vanishAfter set, the panel is removed from layout so
				// the next visibility check treats it as closed.
				mView.setVisibility(View.GONE);
			}
		}
	}

	// graph

	private ArrayList<objDonnee> genererData(String sqlStat) {

		// One objDonnee per result row, in the query's order; an empty or missing result leaves
		// the list empty.
		ArrayList<objDonnee> data = new ArrayList<objDonnee>();
		objDonnee objdTemp = null;

		Cursor curStat = scjDB.execute(sqlStat);
		if (curStat != null && curStat.getCount() > 0) {

			curStat.moveToFirst();

			// The branch must match the grouping mode used when the SQL was built, because
			// model-mode results have no CODE_ARTICLE or ART_LIBELLE_LONG columns; both read
			// blnChkGroupModele.
			if (blnChkGroupModele) {
				do {
					objdTemp = new objDonnee();
					objdTemp.code_modele = curStat.getString(curStat
							.getColumnIndex("CODE_MODELE"));
					objdTemp.libelle_modele = curStat.getString(curStat
							.getColumnIndex("MOD_LIBELLE_LONG"));

					// Quantite is read as an int and Pourcent as a float.
					objdTemp.quantite = curStat.getInt(curStat
							.getColumnIndex("Quantite"));

					objdTemp.pourcentage = curStat.getFloat(curStat
							.getColumnIndex("Pourcent"));

					data.add(objdTemp);

					curStat.moveToNext();
				} while (!(curStat.isAfterLast()));
			} else {
				// Article mode also fills the article fields; the charts still label bars and
				// slices with the model label.
				do {
					objdTemp = new objDonnee();
					objdTemp.code_modele = curStat.getString(curStat
							.getColumnIndex("CODE_MODELE"));
					objdTemp.libelle_modele = curStat.getString(curStat
							.getColumnIndex("MOD_LIBELLE_LONG"));

					objdTemp.code_article = curStat.getString(curStat
							.getColumnIndex("CODE_ARTICLE"));
					objdTemp.libelle_article = curStat.getString(curStat
							.getColumnIndex("ART_LIBELLE_LONG"));

					objdTemp.quantite = curStat.getInt(curStat
							.getColumnIndex("Quantite"));

					objdTemp.pourcentage = curStat.getFloat(curStat
							.getColumnIndex("Pourcent"));

					data.add(objdTemp);

					curStat.moveToNext();
				} while (!(curStat.isAfterLast()));
			}
		}

		// Closes the cursor before returning, so the objDonnee list holds copies of the values.
		curStat.close();
		curStat = null;
		return data;
	}

	/**
	 * Draws a donut chart with one slice per row, sized by quantity and labelled with the model
	 * label. With usePercentValues the slice labels are each quantity's share of the drawn slices,
	 * which differs from the Pourcent column, a share of the grand total.
	 */
	private void pieChart(ArrayList<objDonnee> data) {

		// definir Circle
		piechart.setUsePercentValues(true);

		piechart.setExtraOffsets(5, 10, 5, 5);

		piechart.setDragDecelerationFrictionCoef(0.95f);

		// This call comes after the one above, so these offsets are the ones in effect.
		piechart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

		piechart.setDrawHoleEnabled(true);
		piechart.setHoleColor(Color.WHITE);

		piechart.setTransparentCircleColor(Color.WHITE);
		piechart.setTransparentCircleAlpha(110);

		piechart.setHoleRadius(58f);
		piechart.setTransparentCircleRadius(61f);

		piechart.setDrawCenterText(true);

		piechart.setRotationAngle(0);
		// enable rotation of the chart by touch

		piechart.setRotationEnabled(true);
		piechart.setHighlightPerTapEnabled(true);

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		for (int i = 0; i < data.size(); i++) {
			// The second Entry argument is the x index i, which pairs slice i with label i in
			// xVals.
			yVals1.add(new Entry(data.get(i).quantite, i));
		}

		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < data.size(); i++)
			xVals.add(data.get(i).libelle_modele);

		// create pie data set
		PieDataSet dataSet = new PieDataSet(yVals1, "statistiques comparatives");
		// Three pixels between slices, and a selected slice moves out by five.
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);

		// add many colors

		ArrayList<Integer> colors = new ArrayList<Integer>();

		// Colour templates are appended one after another, so slices take colours in this order.
		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.PASTEL_COLORS)
			colors.add(c);

		colors.add(ColorTemplate.getHoloBlue());

		dataSet.setColors(colors);

		PieData pData = new PieData(xVals, dataSet);
		// PercentFormatter adds a percent sign to the values that usePercentValues has turned into
		// percentages.
		pData.setValueFormatter(new PercentFormatter());
		pData.setValueTextSize(11f);
		pData.setValueTextColor(Color.BLACK);
		// The data is set first; highlights are then cleared and the Y animation replays the
		// chart.
		piechart.setData(pData);
		// undo all highlights
		piechart.highlightValues(null);
		piechart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
		piechart.setDescription("");

		// The legend's position is set, but the legend itself is disabled.
		Legend legend = piechart.getLegend();
		legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		legend.setEnabled(false);

		piechart.invalidate();

	}

	/**
	 * Draws one bar per row, with the quantity as height and the model label on the x axis. The
	 * visible value limit of 20 matches the top-20 query, so every bar shows its value.
	 */
	private void histogramme(ArrayList<objDonnee> data) {
		histochart.setDrawBarShadow(false);
		histochart.setDrawValueAboveBar(true);

		histochart.setDescription("");

		// if more than 20 entries are displayed in the chart, no values will be
		// drawn
		histochart.setMaxVisibleValueCount(20);

		// scaling can now only be done on x- and y-axis separately
		histochart.setPinchZoom(false);

		histochart.setDrawGridBackground(false);
		// This later call turns on the bar shadow that the first line turned off; the later call
		// wins.
		histochart.setDrawBarShadow(true);
		XAxis xAxis = histochart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setSpaceBetweenLabels(2);

		// Both Y axes start at 0 and leave 15 percent of space above the tallest bar.
		YAxis leftAxis = histochart.getAxisLeft();
		leftAxis.setLabelCount(8, false);
		leftAxis.setSpaceTop(15f);
		leftAxis.setAxisMinValue(0f);

		YAxis rightAxis = histochart.getAxisRight();
		rightAxis.setDrawGridLines(false);
		rightAxis.setLabelCount(8, false);
		rightAxis.setSpaceTop(15f);
		rightAxis.setAxisMinValue(0f);

		Legend l = histochart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setForm(Legend.LegendForm.SQUARE);
		l.setFormSize(9f);
		l.setTextSize(11f);
		l.setXEntrySpace(4f);
		l.setEnabled(false);

		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < data.size(); i++)
			xVals.add(data.get(i).libelle_modele);

		// Bar i uses x index i, matching label i in xVals.
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

		for (int i = 0; i < data.size(); i++) {

			yVals1.add(new BarEntry(data.get(i).quantite, i));
		}

		BarDataSet set1;

		// One data set holds every bar, coloured from one template; its legend is disabled above.
		set1 = new BarDataSet(yVals1, "DataSet");
		set1.setBarSpacePercent(35f);
		set1.setColors(ColorTemplate.VORDIPLOM_COLORS);

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);

		BarData bData = new BarData(xVals, dataSets);

		bData.setValueTextSize(10f);

		// Both animations run over 2500 ms when the data is set.
		histochart.animateY(2500);
		histochart.animateX(2500);

		histochart.setData(bData);
		histochart.invalidate();

	}

	private void afficherHitParade() {

	}

	/**
	 * Holds one ranking row for the charts; in model mode the two article fields stay null.
	 */
	public class objDonnee {
		public String code_modele;
		public String libelle_modele;
		public String code_article;
		public String libelle_article;

		/**
		 * quantite holds the summed quantity as an int; pourcentage holds Pourcent as read from
		 * the query.
		 */
		public int quantite;
		public float pourcentage;
	}

}
