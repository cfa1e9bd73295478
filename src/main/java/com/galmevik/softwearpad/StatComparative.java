/*
 * Compares order statistics for two seasons, id_saison and id_saison1, grouped by client, model,
 * brand or one of the article or order axes. The result shows as a sortable grid with a totals
 * row, as a bar chart of at most 20 rows, or as two pie charts of at most 15 rows. Every display
 * runs one SQL string that construireRequete rebuilds from the activity's fields: the seasons, the
 * stat-by key strStatSur, family and axis ids, vendor, client and text filters, the radio-button
 * HAVING choice and the grid sort. Listeners therefore only update those fields and call
 * Actualiser, which redraws whichever display bouton selects. Spinner listeners act only after a
 * touch has set userSelect, so selections made in code don't requery. The grid path also refreshes
 * the totals, and the Pareto builder divides by one of them (qte), so charts depend on the last
 * grid load.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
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
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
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
import com.galmevik.extended.ARTAXE;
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
import com.galmevik.extended.ARTMARQUE;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDEAXE1;
import com.galmevik.extended.CDEAXE2;
import com.galmevik.extended.CDEAXE3;
import com.galmevik.extended.CDETYPE;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.PARPAYS;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.VENDEUR_CONFIG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the quick-filter headers (onClick, which goes to hideOthers)
 * and as its own touch listener for the scrollable filter lists (onTouch).
 */
public class StatComparative extends scjActivity implements OnClickListener,
		OnTouchListener {

	/**
	 * pieChartN and pieChartN1 show amounts per category for the current and the comparison
	 * season; pieChartPGC shows the lost, gained and comparable split built by piePerduGagne.
	 */
	private PieChart pieChartN,pieChartN1,pieChartPGC;
	private LinearLayout layoutButtonRecherche , layoutGraphique,layoutButtonListe,layoutOption;
	/**
	 * Container holding the two season pies, so both are shown or hidden together.
	 */
	private LinearLayout pieChart;
	private ViewFlipper viewFlipper;
	private scjButton btnRefresh,btnRefreshBlink;
	/**
	 * Totals row under the grid; it is hidden in the chart views and in the lost/gained pie, whose
	 * data it doesn't describe.
	 */
	private TableRow rowTotaux;
	/**
	 * Cursor-backed lists in the quick-filter popup: panel1 to panel5 for the five family levels,
	 * panelA1 to panelA5 for article axes, panelCdeA1 to panelCdeA3 for order axes. They are
	 * rebound each time the popup is inflated.
	 */
	private scjListView panel1, panel2, panel3, panel4, panel5, panelA1,
			panelA2, panelA3, panelA4, panelA5, panelCdeA1, panelCdeA2,
			panelCdeA3;
	/**
	 * Headers in the popup that toggle their list open or closed; each shows the selected label,
	 * or the default message when no usable label is stored.
	 */
	private TextView text1, text2, text3, text4, text5, textA1, textA2, textA3,
			textA4, textA5, textCdeA1, textCdeA2, textCdeA3;
	private LinearLayout llFFamille1, llFFamille2, llFFamille3, llFFamille4,
			llFFamille5, llFAxe1, llFAxe2, llFAxe3, llFAxe4, llFAxe5,
			llFCdeAxe1, llFCdeAxe2, llFCdeAxe3, llGraph;

	/**
	 * The one filter list currently expanded. ScaleAnimToShow sets it, ScaleAnimToHide clears it,
	 * and hideThemAll reads it to know which list to collapse.
	 */
	private View openLayout;
	/**
	 * Session data holder; InitialiserGrille takes the database resource from it.
	 */
	private appData data = appSession.getInstance().data;
	private DataGrid grid;
	private actionBar quickFilter;
	/**
	 * Display density, read in onCreate and used by Grille to turn 40 dp into pixels.
	 */
	private float density;
	/**
	 * Sorted labels shown by cmbStatSur; the index of strStatSurLib in this list gives the spinner
	 * position.
	 */
	private List<String> listStatSur;
	/**
	 * Totals-row cells: btnCell0 holds the label, btnCell1 to btnCell6 hold the six sums in grid
	 * column order (quantity, quantity N-1, quantity gap, amount, amount N-1, amount gap).
	 */
	private scjButton btnCell0, btnCell1, btnCell2, btnCell3, btnCell4,
			btnCell5, btnCell6;
	private Cursor curVendeur, curSociete, curFamille1, curFamille2,
			curFamille3, curFamille4, curFamille5;
	private Cursor curPays, curSaison, curSaison1, curSaisonRech,
			curSaison1Rech;
	private Cursor curMarque;
	private Cursor curCdeType;
	private Cursor curAxe1, curAxe1Rech, curAxe2, curAxe2Rech, curAxe3,
			curAxe3Rech, curAxe4, curAxe4Rech, curAxe5, curAxe5Rech;
	private Cursor curCdeAxe1, curCdeAxe2, curCdeAxe3;
	/**
	 * True until the first Rechercher call; after that each call also passes the new SQL to
	 * changeDataSource.
	 */
	public Boolean bnlInitGrid = true;
	private scjEditText txtCodeModele, txtLibModele, txtLibRechModele, txtCodeCli, txtRaisSoc;
	/**
	 * strStatSur is the key construireRequete branches on (Client, Modele, Marque, Axe1 to Axe5,
	 * CdeAxe1 to CdeAxe3); strStatSurLib is its displayed label and also the caption of the
	 * DOM_LIBELLE column. colonne keeps the select and group-by column text of the last query.
	 */
	private String colonne, strSqlStat, strStatSur = "Client",
			strStatSurLib = "Client";
	private scjSpinner cmbVendeur, cmbSociete, cmbStatSur, cmbAxe1, cmbAxe2,
			cmbAxe3, cmbAxe4, cmbAxe5, cmbCdeAxe1, cmbCdeAxe2, cmbCdeAxe3,
			cmbCdeType;
	private scjSpinner cmbFamille1, cmbFamille2, cmbFamille3;
	private scjSpinner cmbSaison, cmbSaison1, cmbMarque, cmbSaisonRech,
			cmbSaison1Rech;
	private scjCheckBox chkTousVendeur;
	/**
	 * Filter ids. construireRequete adds a condition only for a value above zero, so null or -1
	 * means no filter; effacerCritere writes -1.
	 */
	private Integer id_vendeur, id_saison, id_saison1,
			id_domaine_marque, id_domaine_type_commande,
			id_domaine_axe1, id_domaine_axe2, id_domaine_axe3, id_domaine_axe4,
			id_domaine_axe5, id_domaine_cde_axe1, id_domaine_cde_axe2,
			id_domaine_cde_axe3,intPays;
	/**
	 * The lowercase itemFamille2 and itemFamille3 are read only as the preselected value in
	 * ChargerFamille2 and ChargerFamille3; the quick filter keeps its choices in the capitalised
	 * ItemFamille fields below.
	 */
	private Integer itemFamille1, itemFamille2, itemFamille3;
	/**
	 * When true the query covers every vendor under the logged vendor in VDR_hierarchie instead of
	 * id_vendeur alone; copied from chkTousVendeur when the dialog is applied.
	 */
	private Boolean blnTousVendeur = false;
	/**
	 * Text filters copied from the search dialog on Filtrer; a blank value adds no condition.
	 */
	private String strCodeCli = "", strRaisSoc = "";
	private String strLibModele = "";
	private Dialog alert;
	/**
	 * Shared by the five main spinners: any touch sets it, and each onItemSelected handler acts
	 * only while it is set and then clears it, so selections done by SelectItemSpinner or
	 * setSelection don't start a refresh.
	 */
	private Boolean userSelect = false;
	/**
	 * Labels of the current selections. A label longer than one character counts as chosen;
	 * anything shorter makes the header show its default message.
	 */
	private String TextFamille1 = "", TextFamille2 = "", TextFamille3 = "",
			TextFamille4 = "", TextFamille5 = "";
	private String TextAxe1 = "", TextAxe2 = "", TextAxe3 = "", TextAxe4 = "",
			TextAxe5 = "";
	private String TextCdeAxe1 = "", TextCdeAxe2 = "", TextCdeAxe3 = "";
	/**
	 * ItemFamille values of -1 mean no family filter. ID_CLIENT comes from the intent extra of the
	 * same name; -1 means no single-client restriction.
	 */
	private Integer ItemFamille1 = -1, ItemFamille2 = -1, ItemFamille3 = -1,
			ItemFamille4 = -1, ItemFamille5 = -1, ID_CLIENT;
	/**
	 * Lost, gained and comparable each add a HAVING clause in construireRequete; Tous adds none.
	 */
	private scjRadioButton optClientsPerdus, optClientsComparables,
			optClientsGagnes, optClientsTous;
	/**
	 * Current display: 1 is the grid, 2 the bar chart, and any other value the pie charts.
	 */
	private Integer bouton = 1;

	private BarChart mChartSBC;
	private ProgressDialog progress;
	/**
	 * Sums over the grid rows, recomputed by afficherTotaux; qte is also the divisor of every
	 * percentage in genererDataPareto.
	 */
	private double qte = 0, qte1 = 0, mnt = 0, mnt1 = 0, ecartQ = 0,
			ecartM = 0;
	/**
	 * Grid row height kept as a string and parsed in configurerColonne.
	 */
	private String hauteurLigne = "35";
	private String flagVue = "statcomparative_liste";
	private scjTextView txtTitleSociete, lblMarque, lblRefresh;
	private TextView lblTop20;
	/**
	 * Sort state shared by the grid header click and the ORDER BY of construireRequete. savColumn
	 * starts null because colonne is still null when the fields initialise, so no ORDER BY is
	 * added until a header is clicked.
	 */
	private String savSort = "asc", savColumn = colonne;

	/**
	 * Stat-by choices, key to label; filled in chargerCombo and searched in reverse when
	 * cmbStatSur changes.
	 */
	private HashMap<String, String> datas;
	private RelativeLayout loadingPanel;
	/**
	 * Built when the activity object is created, so the session vendor must already be set by
	 * then.
	 */
	private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(
			appSession.getInstance().vendeur.ID_VENDEUR);
	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters below: initApplication sets the season ids that chargerCombo converts to
		// strings, and chargerControl binds the views that chargerCombo and construireRequete
		// read.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.statcomparative);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Pixels per dp; for example 2.0 on a screen where 40 dp becomes 80 px.
		density = getResources().getDisplayMetrics().density;
		// -1 when the intent carries no client, which leaves construireRequete without a client
		// condition.
		ID_CLIENT = getIntent().getIntExtra("ID_CLIENT", -1);
		initApplication();
		chargerControl();
		chargerCombo();
		txtTitleSociete = (scjTextView) findViewById(R.id.txtTitleSociete);
		// The title shows the code and name of the session company.
		txtTitleSociete.setText("  "+SOCSOCIETE.getCodeNomSociete(appSession
				.getInstance().societe));
		// The screen starts in grid mode, so every chart view is hidden.
		mChartSBC.setVisibility(View.GONE);
		pieChart.setVisibility(View.GONE);
		pieChartPGC.setVisibility(View.GONE);
		
		// Recomputes the default season and its comparison season the same way initApplication
		// does, so the first query runs on that pair.
		int saison = ARTSAISON
				.getIdSaisonDefaut(appSession.getInstance().societe);
		int saisonN1 = ARTSAISON.getIdSaisonN1(saison);
		id_saison = saison;
		id_saison1 = saisonN1;
		Log.i("Saison N1", "valeur:" + id_saison1);
		// Both refresh buttons stay hidden; refreshes come from the listeners instead.
		btnRefreshBlink.setVisibility(View.GONE);
		btnRefresh.setVisibility(View.GONE);
		flagVue = "statcomparative_liste";
		// First query, built with bouton at 1 and no filters other than the intent client, then
		// loaded into the grid together with its totals.
		strSqlStat = construireRequete();
		grid.setVisibility(View.VISIBLE);
		Rechercher(strSqlStat);
		layoutButtonRecherche.setVisibility(View.GONE);
		layoutGraphique.setVisibility(View.VISIBLE);
		llGraph.setVisibility(View.VISIBLE);
		layoutOption.setVisibility(View.VISIBLE);
		layoutButtonListe.setVisibility(View.VISIBLE);
		// The position is only logged here; chargerCombo has already applied the selection.
		int position = listStatSur.indexOf(strStatSurLib); 
		Log.i("btnRechercher", "strStatSur:"+strStatSur+"/"+position);
		// Fills the header label of each axis or order axis whose id is already above zero; null
		// or non-positive ids leave the label as it is.
		if ((id_domaine_axe1 != null) && (id_domaine_axe1 > 0)) {
			TextAxe1 = ARTAXE1.getLibelleAxe1(id_domaine_axe1);
		}
		
		if ((id_domaine_axe2 != null) && (id_domaine_axe2 > 0)) {
			TextAxe2 = ARTAXE2.getLibelleAxe2(id_domaine_axe2);
		}
		if ((id_domaine_axe3 != null) && (id_domaine_axe3 > 0)) {
			TextAxe3 = ARTAXE3.getLibelleAxe3(id_domaine_axe3);
		}

		if ((id_domaine_axe4 != null) && (id_domaine_axe4 > 0)) {
			TextAxe4 = ARTAXE4.getLibelleAxe4(id_domaine_axe4);
		}
		if ((id_domaine_axe5 != null) && (id_domaine_axe5 > 0)) {
			TextAxe5 = ARTAXE5.getLibelleAxe5(id_domaine_axe5);
		}

		if ((id_domaine_cde_axe1 != null) && (id_domaine_cde_axe1 > 0)) {
			TextCdeAxe1 = CDEAXE1.getLibelleAxe1(id_domaine_cde_axe1);
		}
		if ((id_domaine_cde_axe2 != null) && (id_domaine_cde_axe2 > 0)) {
			TextCdeAxe2 = CDEAXE2.getLibelleAxe2(id_domaine_cde_axe2);
		}
		if ((id_domaine_cde_axe3 != null) && (id_domaine_cde_axe3 > 0)) {
			TextCdeAxe3 = CDEAXE3.getLibelleAxe3(id_domaine_cde_axe3);
		}
	}

	private void initApplication() {
		// Applies the profile's control settings and the screen language before any data is
		// loaded.
		setConfigControl(appSession.getInstance().vendeur.ID_PROFIL, "statcomparative");
		setLang((RelativeLayout) findViewById(R.id.statcomparative));
		id_vendeur = appSession.getInstance().vendeur.ID_VENDEUR;
		// Default season of the session company and the season ARTSAISON.getIdSaisonN1 pairs with
		// it; the query compares these two.
		id_saison = ARTSAISON.getIdSaisonDefaut(appSession.getInstance().societe);
		id_saison1 = ARTSAISON.getIdSaisonN1(id_saison);
		curPays = PARPAYS.getPaysDefaut(appSession.getInstance().societe, true);
		// Reads the _id of the first row of the default-country cursor, so the cursor must hold at
		// least one row, then closes it.
		curPays.moveToFirst();
		intPays = curPays.getInt(curPays.getColumnIndex("_id"));
		curPays.close();
	}

	private void chargerControl() {
		// Binds the main-screen views; it must run before chargerCombo, which fills these
		// spinners.
		llGraph = (LinearLayout) findViewById(R.id.llGraph);
		layoutOption = (LinearLayout) findViewById(R.id.layoutOption);
		btnRefreshBlink = (scjButton) findViewById(R.id.btnRefreshBlink);
		btnRefresh = (scjButton) findViewById(R.id.btnRefresh);
		rowTotaux = (TableRow) findViewById(R.id.rowTotaux);
		btnCell0 = (scjButton) findViewById(R.id.btnCell0);
		btnCell1 = (scjButton) findViewById(R.id.btnCell1);
		btnCell2 = (scjButton) findViewById(R.id.btnCell2);
		btnCell3 = (scjButton) findViewById(R.id.btnCell3);
		btnCell4 = (scjButton) findViewById(R.id.btnCell4);
		btnCell5 = (scjButton) findViewById(R.id.btnCell5);
		btnCell6 = (scjButton) findViewById(R.id.btnCell6);
		cmbStatSur = (scjSpinner) findViewById(R.id.cmbStatSur);
		lblTop20 = (TextView) findViewById(R.id.lblTop20);
		// The Top 20 label is shown only in chart modes.
		lblTop20.setVisibility(View.GONE);
		optClientsPerdus = (scjRadioButton) findViewById(R.id.optClientsPerdus);
		optClientsGagnes = (scjRadioButton) findViewById(R.id.optClientsGagnes);
		optClientsComparables = (scjRadioButton) findViewById(R.id.optClientsComparables);
		optClientsTous = (scjRadioButton) findViewById(R.id.optClientsTous);
		// Each option handler ignores isChecked, so it runs Actualiser both when its button is
		// checked and when it is unchecked.
		optClientsPerdus
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Actualiser();
					}
				});
		optClientsGagnes
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Actualiser();
					}
				});
		optClientsComparables
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Actualiser();
					}
				});
		optClientsTous
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Actualiser();
					}
				});
		cmbSaison = (scjSpinner) findViewById(R.id.cmbSaison);
		cmbSaison1 = (scjSpinner) findViewById(R.id.cmbSaison1);
		cmbCdeType = (scjSpinner) findViewById(R.id.cmbCdeType);
		lblMarque = (scjTextView) findViewById(R.id.lblMarque);
		cmbMarque = (scjSpinner) findViewById(R.id.cmbMarque);
		// Brand filter controls appear only when the statistics parameters enable the brand
		// filter.
		if (appSession.getInstance().paramGeneral.sectionStat.isFiltreMarque) {
			lblMarque.setVisibility(View.VISIBLE);
			cmbMarque.setVisibility(View.VISIBLE);
		} else {
			lblMarque.setVisibility(View.GONE);
			cmbMarque.setVisibility(View.GONE);
		}
		layoutButtonRecherche = (LinearLayout) findViewById(R.id.layoutButtonRecherche);
		layoutButtonListe = (LinearLayout) findViewById(R.id.layoutButtonListe);
		layoutGraphique = (LinearLayout) findViewById(R.id.layoutGraphique);

		grid = (DataGrid) findViewById(R.id.dataGridComparative);
		// Clicking the same column flips the direction; a new column starts descending. For
		// example, SumMnt then SumMnt again gives desc then asc. savColumn and savSort also feed
		// the ORDER BY of later queries, so a requery keeps the order.
		grid.setOnClickHeader(new DataGrid.OnClickHeader() {

			@Override
			public void onColumnClick(String column, DataGrid grid) {
				if (column == savColumn) {
					if (savSort == "desc") {
						savSort = "asc";
					} else {
						savSort = "desc";
					}
				} else {
					savSort = "desc";
					savColumn = column;
				}
				grid.trierGrille(column, savSort);
				grid.refresh();
			}
		});

		// A long press moves the column within the grid, then redraws.
		grid.setOnLongClickHeader(new DataGrid.OnLongClickHeader() {
			@Override
			public void onLongColumnClick(String column, String longTime,
					DataGrid grid) {
				grid.deplacerColonne(column, longTime);
				grid.refresh();
			}
		});

		// Row taps are received but do nothing.
		grid.setOnClickItem(new DataGrid.OnClickItem() {
			@Override
			public void onItemClick(View v) {

			}
		});

		scjButton btnFiltreExpress = (scjButton) findViewById(R.id.btnFiltreExpress);
		btnFiltreExpress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFilterExpress(v);
			}
		});
		// Chart views, hidden or shown as a group by the afficher methods.
		mChartSBC = (BarChart) findViewById(R.id.mChartSBC);	
		pieChart = (LinearLayout) findViewById(R.id.pieChart);
		pieChartN = (PieChart) findViewById(R.id.pieChartN);	
		pieChartN1 = (PieChart) findViewById(R.id.pieChartN1);	
		pieChartPGC = (PieChart) findViewById(R.id.pieChartPGC);
	}

	private void loadFilterExpress(View v) {
		// Builds the quick-filter popup. Controls must be bound before loadListe, which fills the
		// lists and hides empty sections.
		ViewGroup dialogLayout = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popup_filtreexpress, null);
		loadControlFiltreExpress(dialogLayout);
		loadListe();
		// The popup is recreated each time and opened from the tapped view v.
		quickFilter = new actionBar(getContext());
		quickFilter.setView(dialogLayout);
		quickFilter.show(v);
	}

	private void loadControlFiltreExpress(ViewGroup dialogLayout) {
		// Binds the popup's headers, lists and section layouts into fields shared with loadListe,
		// hideOthers and effacerCritere.
		TextView menuFiltre = (TextView) dialogLayout
				.findViewById(R.id.menu_filtre);
		TextView menuEffacer = (TextView) dialogLayout
				.findViewById(R.id.menu_effacer);
		text1 = (TextView) dialogLayout.findViewById(R.id.text1);
		text2 = (TextView) dialogLayout.findViewById(R.id.text2);
		text3 = (TextView) dialogLayout.findViewById(R.id.text3);
		text4 = (TextView) dialogLayout.findViewById(R.id.text4);
		text5 = (TextView) dialogLayout.findViewById(R.id.text5);
		textA1 = (TextView) dialogLayout.findViewById(R.id.textA1);
		textA2 = (TextView) dialogLayout.findViewById(R.id.textA2);
		textA3 = (TextView) dialogLayout.findViewById(R.id.textA3);
		textA4 = (TextView) dialogLayout.findViewById(R.id.textA4);
		textA5 = (TextView) dialogLayout.findViewById(R.id.textA5);
		textCdeA1 = (TextView) dialogLayout.findViewById(R.id.textCdeA1);
		textCdeA2 = (TextView) dialogLayout.findViewById(R.id.textCdeA2);
		textCdeA3 = (TextView) dialogLayout.findViewById(R.id.textCdeA3);
		TextView legendeF1 = (TextView) dialogLayout
				.findViewById(R.id.legendeF1);
		LinearLayout hrFamille = (LinearLayout) dialogLayout
				.findViewById(R.id.hrFamille);
		llFFamille1 = (LinearLayout) dialogLayout
				.findViewById(R.id.llFFamille1);
		llFFamille2 = (LinearLayout) dialogLayout
				.findViewById(R.id.llFFamille2);
		llFFamille3 = (LinearLayout) dialogLayout
				.findViewById(R.id.llFFamille3);
		llFFamille4 = (LinearLayout) dialogLayout
				.findViewById(R.id.llFFamille4);
		llFFamille5 = (LinearLayout) dialogLayout
				.findViewById(R.id.llFFamille5);
		llFAxe1 = (LinearLayout) dialogLayout.findViewById(R.id.llFAxe1);
		llFAxe2 = (LinearLayout) dialogLayout.findViewById(R.id.llFAxe2);
		llFAxe3 = (LinearLayout) dialogLayout.findViewById(R.id.llFAxe3);
		llFAxe4 = (LinearLayout) dialogLayout.findViewById(R.id.llFAxe4);
		llFAxe5 = (LinearLayout) dialogLayout.findViewById(R.id.llFAxe5);
		llFCdeAxe1 = (LinearLayout) dialogLayout.findViewById(R.id.llFCdeAxe1);
		llFCdeAxe2 = (LinearLayout) dialogLayout.findViewById(R.id.llFCdeAxe2);
		llFCdeAxe3 = (LinearLayout) dialogLayout.findViewById(R.id.llFCdeAxe3);

		// A stored label is shown only when it is longer than one character; otherwise the default
		// message is used.
		if (TextFamille1.length() > 1) {
			text1.setText(TextFamille1);
		} else {
			text1.setText(getMsg("text1"));
		}

		if (TextFamille2.length() > 1) {
			text2.setText(TextFamille2);
		} else {
			text2.setText(getMsg("text2"));
		}

		if (TextFamille3.length() > 1) {
			text3.setText(TextFamille3);
		} else {
			text3.setText(getMsg("text3"));
		}

		if (TextFamille4.length() > 1) {
			text4.setText(TextFamille4);
		} else {
			text4.setText(getMsg("text4"));
		}

		// Family 5 has no fallback here, so a short label leaves the layout's own text.
		if (TextFamille5.length() > 1) {
			text5.setText(TextFamille5);
		}

		if (TextAxe1.length() > 1) {
			textA1.setText(TextAxe1);
		} else {
			textA1.setText(getMsg("textA1"));
		}

		if (TextAxe2.length() > 1) {
			textA2.setText(TextAxe2);
		} else {
			textA2.setText(getMsg("textA2"));
		}

		if (TextAxe3.length() > 1) {
			textA3.setText(TextAxe3);
		} else {
			textA3.setText(getMsg("textA3"));
		}

		if (TextAxe4.length() > 1) {
			textA4.setText(TextAxe4);
		} else {
			textA4.setText(getMsg("textA4"));
		}

		if (TextAxe5.length() > 1) {
			textA5.setText(TextAxe5);
		} else {
			textA5.setText(getMsg("textA5"));
		}

		if (TextCdeAxe1.length() > 1) {
			textCdeA1.setText(TextCdeAxe1);
		} else {
			textCdeA1.setText(getMsg("textCdeA1"));
		}
		if (TextCdeAxe2.length() > 1) {
			textCdeA2.setText(TextCdeAxe2);
		} else {
			textCdeA2.setText(getMsg("textCdeA2"));
		}
		if (TextCdeAxe3.length() > 1) {
			textCdeA3.setText(TextCdeAxe3);
		} else {
			textCdeA3.setText(getMsg("textCdeA3"));
		}

		// Header taps go to onClick, which expands one list and collapses the open one.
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
		textCdeA1.setOnClickListener(this);
		textCdeA2.setOnClickListener(this);
		textCdeA3.setOnClickListener(this);

		panel1 = (scjListView) dialogLayout.findViewById(R.id.panel1);
		panel2 = (scjListView) dialogLayout.findViewById(R.id.panel2);
		panel3 = (scjListView) dialogLayout.findViewById(R.id.panel3);
		panel4 = (scjListView) dialogLayout.findViewById(R.id.panel4);
		panel5 = (scjListView) dialogLayout.findViewById(R.id.panel5);
		panelA1 = (scjListView) dialogLayout.findViewById(R.id.panelA1);
		panelA2 = (scjListView) dialogLayout.findViewById(R.id.panelA2);
		panelA3 = (scjListView) dialogLayout.findViewById(R.id.panelA3);
		panelA4 = (scjListView) dialogLayout.findViewById(R.id.panelA4);
		panelA5 = (scjListView) dialogLayout.findViewById(R.id.panelA5);
		panelCdeA1 = (scjListView) dialogLayout.findViewById(R.id.panelCdeA1);
		panelCdeA2 = (scjListView) dialogLayout.findViewById(R.id.panelCdeA2);
		panelCdeA3 = (scjListView) dialogLayout.findViewById(R.id.panelCdeA3);

		// Touch on a list goes to onTouch so the list, not its scrolling parent, handles drag
		// gestures.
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

		panelCdeA1.setOnTouchListener(this);
		panelCdeA2.setOnTouchListener(this);
		panelCdeA3.setOnTouchListener(this);

		// The popup is dismissed before the full search dialog opens.
		menuFiltre.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quickFilter.dismiss();
				loadFilter();
			}
		});

		// Clears every quick-filter choice, requeries with the current display, then closes the
		// popup.
		menuEffacer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				effacerCritere();
				Actualiser();
				quickFilter.dismiss();
			}
		});
	}

	private void effacerCritere() {
		// Each id goes to -1, below the "> 0" test in construireRequete, so the condition drops
		// out. Brand, order type, seasons, vendor and text filters are left as they are.
		ItemFamille1 = -1;
		TextFamille1 = "";
		text1.setText(getMsg("text1"));

		ItemFamille2 = -1;
		TextFamille2 = "";
		text2.setText(getMsg("text2"));

		ItemFamille3 = -1;
		TextFamille3 = "";
		text3.setText(getMsg("text3"));

		ItemFamille4 = -1;
		TextFamille4 = "";
		text4.setText(getMsg("text4"));

		ItemFamille5 = -1;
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

		id_domaine_cde_axe1 = -1;
		TextCdeAxe1 = "";
		textCdeA1.setText(getMsg("textCdeA1"));

		id_domaine_cde_axe2 = -1;
		TextCdeAxe2 = "";
		textCdeA2.setText(getMsg("textCdeA2"));

		id_domaine_cde_axe3 = -1;
		TextCdeAxe3 = "";
		textCdeA3.setText(getMsg("textCdeA3"));

	}

	private void loadFilter() {
		// Inflates the search dialog, binds its controls, fills its spinners and wires the three
		// buttons; the dialog is kept in alert so FiltrerStat can close it.
		View dialogLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.statcomparative_recherche, null);
		setLang((LinearLayout) dialogLayout
				.findViewById(R.id.statcomparative_recherche));
		alert = new Dialog(this);
		loadControlFilter(dialogLayout);
		loadCombo();
		scjButton btnFiltre = (scjButton) dialogLayout
				.findViewById(R.id.btnCatFiltre);
		scjButton btnAnnule = (scjButton) dialogLayout
				.findViewById(R.id.btnCatAnnule);
		scjButton btnReset = (scjButton) dialogLayout
				.findViewById(R.id.btnCatReset);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(dialogLayout);
		btnFiltre.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applying the dialog drops the client passed in the intent, so only the dialog's
				// text filters restrict clients from here on.
				ID_CLIENT = -1;
				// Brings the main season spinners in line with the ids picked in the dialog;
				// cmbSaisonRech and cmbSaison1Rech already wrote those ids.
				cmbSaison.SelectItemSpinner("_id", curSaison,
						id_saison.toString());
				cmbSaison1.SelectItemSpinner("_id", curSaison1,
						id_saison1.toString());
				// The text filters and the all-vendors flag take effect only here, when Filtrer is
				// pressed.
				strCodeCli = txtCodeCli.getText().toString();
				strLibModele = txtLibRechModele.getText().toString();
				strRaisSoc = txtRaisSoc.getText().toString();
				blnTousVendeur = chkTousVendeur.isChecked();
				FiltrerStat();
			}
		});
		btnAnnule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		btnReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset empties every dialog field, reloads the company and vendor spinners for
				// the logged vendor, then requeries and closes.
				ID_CLIENT = -1;
				chkTousVendeur.setChecked(false);
				blnTousVendeur = false;
				txtCodeCli.setText("");
				strCodeCli = "";
				txtLibRechModele.setText("");
				strLibModele = "";
				txtRaisSoc.setText("");
				strRaisSoc = "";
				chargerComboSociete(appSession.getInstance().vendeur.ID_VENDEUR);
				chargerComboVendeur();
				FiltrerStat();
			}
		});
		// Keeps the soft keyboard hidden when the dialog opens.
		alert.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		alert.show();
	}

	private void FiltrerStat() {
		// Redraws the current display with the new criteria before closing the dialog.
		Actualiser();
		alert.dismiss();
	}

	private void loadCombo() {
		// The vendor spinner is reloaded from the hierarchy each time the dialog opens, and the
		// checkbox shows the stored flag.
		chargerComboVendeur();
		chkTousVendeur.setChecked(blnTousVendeur);
		// New season cursors replace curSaison and curSaison1, which btnFiltre then passes to the
		// main spinners' SelectItemSpinner.
		curSaison = ARTSAISON.getSaisonCombo(appSession.getInstance().societe, true);
		cmbSaisonRech.ChargerListeDeroulante(getBaseContext(), curSaison,
				"DOM_LIBELLE", "_id");
		cmbSaisonRech.SelectItemSpinner("_id", curSaison, id_saison.toString());
		curSaison1 = ARTSAISON.getSaisonCombo(appSession.getInstance().societe, true);
		cmbSaison1Rech.ChargerListeDeroulante(getBaseContext(), curSaison1,
				"DOM_LIBELLE", "_id");
		cmbSaison1Rech.SelectItemSpinner("_id", curSaison1,
				id_saison1.toString());
		// These handlers have no userSelect guard and start no refresh; they only store the id,
		// which the query reads once Filtrer is pressed.
		cmbSaisonRech
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						id_saison = (int) parent.getItemIdAtPosition(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});
		cmbSaison1Rech
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						id_saison1 = (int) parent
								.getItemIdAtPosition(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});
	}

	private void loadControlFilter(View dialogLayout) {
		cmbSociete = (scjSpinner) dialogLayout.findViewById(R.id.cmbSociete);
		cmbVendeur = (scjSpinner) dialogLayout.findViewById(R.id.cmbVendeur);
		chkTousVendeur = (scjCheckBox) dialogLayout
				.findViewById(R.id.chkTousVendeur);
		txtCodeCli = (scjEditText) dialogLayout.findViewById(R.id.txtCodeCli);
		// A client passed in the intent fills the client code and company name fields so the
		// dialog shows the active restriction.
		if(ID_CLIENT>-1){
			CLICLIENT cliclient = new CLICLIENT(ID_CLIENT);
			strCodeCli = cliclient.CODE_CLIENT;
			strRaisSoc = cliclient.CLI_RSOCIALE;
		}
		txtCodeCli.setText(strCodeCli);
		txtRaisSoc = (scjEditText) dialogLayout.findViewById(R.id.txtRaisSoc);
		txtRaisSoc.setText(strRaisSoc);
		cmbSaisonRech = (scjSpinner) dialogLayout
				.findViewById(R.id.cmbSaisonRech);
		cmbSaison1Rech = (scjSpinner) dialogLayout
				.findViewById(R.id.cmbSaison1Rech);
		txtLibRechModele = (scjEditText) dialogLayout
				.findViewById(R.id.txtLibRechModele);
		txtLibRechModele.setText(strLibModele);
	}

	private void loadListe() {
		// The name "axes" matches none of "axe1" to "axe5", so every axis list is reloaded;
		// "cdeaxes" does the same for the order axes.
		refreshAxe("axes");
		refreshCdeAxe("cdeaxes");
		curFamille1 = ARTFAMILLE1.getFamille1(appSession.getInstance().societe, true);
		// A list with fewer than two rows is not offered; its whole section is hidden.
		if (curFamille1.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter infoAdapterF = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curFamille1, from, to);
			panel1.setAdapter(infoAdapterF);
		} else {
			llFFamille1.setVisibility(View.GONE);
		}

		// Loads each family level under the selection of the level above; at first these are -1.
		ChargerListeFamille2(ItemFamille1);
		ChargerListeFamille3(ItemFamille2);
		ChargerListeFamille4(ItemFamille3);
		ChargerListeFamille5(ItemFamille4);

		// Choosing a family 1 resets the family 2 and 3 selections to -1 with default headers,
		// reloads family 2 under the new parent, reloads every axis list and requeries.
		panel1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is read from the adapter's cursor at the tapped position, taking its _id
				// and DOM_LIBELLE.
				curFamille1.moveToPosition(position);
				ItemFamille1 = curFamille1.getInt(curFamille1
						.getColumnIndex("_id"));
				Log.i("FAMILLE1", "Valeur:" + String.valueOf(ItemFamille1));
				TextFamille1 = curFamille1.getString(curFamille1
						.getColumnIndex("DOM_LIBELLE"));
				ItemFamille2 = -1;
				TextFamille2 = getMsg("text2");
				text2.setText(TextFamille2);
				ItemFamille3 = -1;
				TextFamille3 = getMsg("text3");
				text3.setText(TextFamille3);
				ChargerListeFamille2(ItemFamille1);
				if (TextFamille1.length() > 1) {
					text1.setText(TextFamille1);
				} else {
					text1.setText(getMsg("text1"));
				}
				chargerAxe1();
				chargerAxe2();
				chargerAxe3();
				chargerAxe4();
				chargerAxe5();

				chargerCdeAxe1();
				chargerCdeAxe2();
				chargerCdeAxe3();
				Actualiser();
			}
		});

		// Family 2 reloads only family 3 beneath it; the lower selections keep their values.
		panel2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curFamille2.moveToPosition(position);
				ItemFamille2 = curFamille2.getInt(curFamille2
						.getColumnIndex("_id"));
				TextFamille2 = curFamille2.getString(curFamille2
						.getColumnIndex("DOM_LIBELLE"));
				ChargerListeFamille3(ItemFamille2);
				if (TextFamille2.length() > 1) {
					text2.setText(TextFamille2);
				} else {
					text2.setText(getMsg("text2"));
				}
				chargerAxe1();
				chargerAxe2();
				chargerAxe3();
				chargerAxe4();
				chargerAxe5();

				chargerCdeAxe1();
				chargerCdeAxe2();
				chargerCdeAxe3();
				Actualiser();
			}
		});

		panel3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curFamille3.moveToPosition(position);
				ItemFamille3 = curFamille3.getInt(curFamille3
						.getColumnIndex("_id"));
				TextFamille3 = curFamille3.getString(curFamille3
						.getColumnIndex("DOM_LIBELLE"));
				ChargerListeFamille4(ItemFamille3);
				if (TextFamille3.length() > 1) {
					text3.setText(TextFamille3);
				} else {
					text3.setText(getMsg("text3"));
				}
				chargerAxe1();
				chargerAxe2();
				chargerAxe3();
				chargerAxe4();
				chargerAxe5();

				chargerCdeAxe1();
				chargerCdeAxe2();
				chargerCdeAxe3();
				Actualiser();
			}
		});

		// Family 4 writes its label straight to the header, with no length check.
		panel4.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curFamille4.moveToPosition(position);
				ItemFamille4 = curFamille4.getInt(curFamille4
						.getColumnIndex("_id"));
				TextFamille4 = curFamille4.getString(curFamille4
						.getColumnIndex("DOM_LIBELLE"));
				ChargerListeFamille5(ItemFamille4);
				text4.setText(TextFamille4);
				chargerAxe1();
				chargerAxe2();
				chargerAxe3();
				chargerAxe4();
				chargerAxe5();

				chargerCdeAxe1();
				chargerCdeAxe2();
				chargerCdeAxe3();
				Actualiser();
			}
		});

		panel5.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curFamille5.moveToPosition(position);
				ItemFamille5 = curFamille5.getInt(curFamille5
						.getColumnIndex("_id"));
				TextFamille5 = curFamille5.getString(curFamille5
						.getColumnIndex("DOM_LIBELLE"));
				text5.setText(TextFamille5);
				chargerAxe1();
				chargerAxe2();
				chargerAxe3();
				chargerAxe4();
				chargerAxe5();

				chargerCdeAxe1();
				chargerCdeAxe2();
				chargerCdeAxe3();
				Actualiser();
			}
		});

		// A usable label reloads every axis list except this one (refreshAxe("axe1") skips axe1),
		// so the tapped list keeps its adapter and cursor; a short label reloads all five.
		panelA1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curAxe1.moveToPosition(position);
				id_domaine_axe1 = curAxe1.getInt(curAxe1
						.getColumnIndex("_id"));
				TextAxe1 = curAxe1.getString(curAxe1
						.getColumnIndex("DOM_LIBELLE"));
				if (TextAxe1.length() > 1) {
					textA1.setText(TextAxe1);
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curAxe2.moveToPosition(position);
				id_domaine_axe2 = curAxe2.getInt(curAxe2
						.getColumnIndex("_id"));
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curAxe3.moveToPosition(position);
				id_domaine_axe3 = curAxe3.getInt(curAxe3
						.getColumnIndex("_id"));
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curAxe4.moveToPosition(position);
				id_domaine_axe4 = curAxe4.getInt(curAxe4
						.getColumnIndex("_id"));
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curAxe5.moveToPosition(position);
				id_domaine_axe5 = curAxe5.getInt(curAxe5
						.getColumnIndex("_id"));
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

		// Order axes follow the same rule as article axes, through refreshCdeAxe.
		panelCdeA1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curCdeAxe1.moveToPosition(position);
				id_domaine_cde_axe1 = curCdeAxe1.getInt(curCdeAxe1
						.getColumnIndex("_id"));
				TextCdeAxe1 = curCdeAxe1.getString(curCdeAxe1
						.getColumnIndex("DOM_LIBELLE"));
				if (TextCdeAxe1.length() > 1) {
					textCdeA1.setText(TextCdeAxe1);
					refreshCdeAxe("cdeaxe1");
				} else {
					textCdeA1.setText(getMsg("textCdeA1"));
					refreshCdeAxe("cdeaxes");
				}
				Actualiser();
			}
		});
		panelCdeA2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curCdeAxe2.moveToPosition(position);
				id_domaine_cde_axe2 = curCdeAxe2.getInt(curCdeAxe2
						.getColumnIndex("_id"));
				TextCdeAxe2 = curCdeAxe2.getString(curCdeAxe2
						.getColumnIndex("DOM_LIBELLE"));
				if (TextCdeAxe2.length() > 1) {
					textCdeA2.setText(TextCdeAxe2);
					refreshCdeAxe("cdeaxe2");
				} else {
					textCdeA2.setText(getMsg("textCdeA2"));
					refreshCdeAxe("cdeaxes");
				}
				Actualiser();
			}
		});
		panelCdeA3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curCdeAxe3.moveToPosition(position);
				id_domaine_cde_axe3 = curCdeAxe3.getInt(curCdeAxe3
						.getColumnIndex("_id"));
				TextCdeAxe3 = curCdeAxe3.getString(curCdeAxe3
						.getColumnIndex("DOM_LIBELLE"));
				if (TextCdeAxe3.length() > 1) {
					textCdeA3.setText(TextCdeAxe3);
					refreshCdeAxe("cdeaxe3");
				} else {
					textCdeA3.setText(getMsg("textCdeA3"));
					refreshCdeAxe("cdeaxes");
				}
				Actualiser();
			}
		});
	}

	/**
	 * Reloads every article-axis list whose name differs from axeStat; refreshAxe("axe2") reloads
	 * axes 1, 3, 4 and 5, and refreshAxe("axes") reloads all five.
	 */
	private void refreshAxe(String axeStat) {
		if (axeStat.equals("axe1")) {
		}else {
			chargerAxe1();
		}
		if (axeStat.equals("axe2")) {
		}else {
			chargerAxe2();
		}
		if (axeStat.equals("axe3")) {
		}else {
			chargerAxe3();
		}
		if (axeStat.equals("axe4")) {
		}else {
			chargerAxe4();
		}
		if (axeStat.equals("axe5")) {
		}else {
			chargerAxe5();
		}
	}

	/**
	 * Same rule for the three order axes: refreshCdeAxe("cdeaxe1") reloads 2 and 3.
	 */
	private void refreshCdeAxe(String axeStat) {
		if (axeStat.equals("cdeaxe1")) {

		}else {
			chargerCdeAxe1();
		}
		
		if (axeStat.equals("cdeaxe2")) {
			
		}else {
			chargerCdeAxe2();
		}
		if (axeStat.equals("cdeaxe3")) {
			
		}else {
			chargerCdeAxe3();
		}
	}

	/**
	 * Fills the main spinners and the stat-by choices for the session company. It runs again when
	 * the company changes in the dialog.
	 */
	private void chargerCombo() {
		curMarque = ARTMARQUE.getMarque(appSession.getInstance().societe,
				Boolean.valueOf(true));
		cmbMarque.ChargerListeDeroulanteWhite(getBaseContext(), curMarque,
				"DOM_LIBELLE", "_id");
		// "-1" selects the row whose _id is -1, which construireRequete treats as no filter.
		cmbMarque.SelectItemSpinner("_id", curMarque, "-1");
		curCdeType = CDETYPE.getType(appSession.getInstance().societe, true);
		cmbCdeType.ChargerListeDeroulanteWhite(getBaseContext(), curCdeType,
				"DOM_LIBELLE", "_id");
		Log.i("CHARGER COMBO","TYPE");
		cmbCdeType.SelectItemSpinner("_id", curCdeType, "-1");
		
		curSaison = ARTSAISON.getSaisonCombo(appSession.getInstance().societe,true);
		cmbSaison.ChargerListeDeroulanteWhite(getBaseContext(), curSaison,
				"DOM_LIBELLE", "_id");
		Log.i("CHARGER COMBO","SAISON");
		// Main season spinners start on the ids set in initApplication.
		cmbSaison.SelectItemSpinner("_id", curSaison,
				id_saison.toString());
		curSaison1 = ARTSAISON.getSaisonCombo(appSession.getInstance().societe,true);
		cmbSaison1.ChargerListeDeroulanteWhite(getBaseContext(), curSaison1,
				"DOM_LIBELLE", "_id");
		Log.i("CHARGER COMBO","SAISON N-1");
		cmbSaison1.SelectItemSpinner("_id", curSaison1,
				id_saison1.toString());

		// Builds the stat-by choices. An order axis or article axis is offered only when its
		// cursor is non-null, has more than one row and ARTAXE.isVisible allows it; brand only
		// when the brand filter is on; model and client always.
		datas = new HashMap<String, String>();

		curCdeAxe1 = CDEAXE1.getAxe1(appSession.getInstance().societe,-1, false);
		if ((curCdeAxe1 != null) && (curCdeAxe1.getCount() > 1)) {
			if (ARTAXE.isVisible("CDE_AXE1",appSession.getInstance().societe)) {
				datas.put("CdeAxe1", getMsg("textCdeA1"));
			}
		}

		curCdeAxe2 = CDEAXE2.getAxe2(appSession.getInstance().societe,-1, false);
		if ((curCdeAxe2 != null) && (curCdeAxe2.getCount() > 1)) {
			if (ARTAXE.isVisible("CDE_AXE2",appSession.getInstance().societe)) {
				datas.put("CdeAxe2", getMsg("textCdeA2"));
			}
		}

		curCdeAxe3 = CDEAXE3.getAxe3(appSession.getInstance().societe,-1, false);
		if ((curCdeAxe3 != null) && (curCdeAxe3.getCount() > 1)) {
			if (ARTAXE.isVisible("CDE_AXE3",appSession.getInstance().societe)) {
				datas.put("CdeAxe3", getMsg("textCdeA3"));
			}
		}

		curAxe1 = ARTAXE1.getAxe1(appSession.getInstance().societe,true);
		if ((curAxe1 != null) && (curAxe1.getCount() > 1)) {
			if (ARTAXE.isVisible("ART_AXE1",appSession.getInstance().societe)) {
				datas.put("Axe1", getMsg("textA1"));
			}
		}

		curAxe2 = ARTAXE2.getAxe2(appSession.getInstance().societe,true);
		if ((curAxe2 != null) && (curAxe2.getCount() > 1)) {
			if (ARTAXE.isVisible("ART_AXE2",appSession.getInstance().societe)) {
				datas.put("Axe2", getMsg("textA2"));
			}
		}

		curAxe3 = ARTAXE3.getAxe3(appSession.getInstance().societe,true);
		if ((curAxe3 != null) && (curAxe3.getCount() > 1)) {
			if (ARTAXE.isVisible("ART_AXE3",appSession.getInstance().societe)) {
				datas.put("Axe3", getMsg("textA3"));
			}
		}

		curAxe4 = ARTAXE4.getAxe4(appSession.getInstance().societe,true);
		if ((curAxe4 != null) && (curAxe4.getCount() > 1)) {
			if (ARTAXE.isVisible("ART_AXE4",appSession.getInstance().societe)) {
				datas.put("Axe4", getMsg("textA4"));
			}
		}

		curAxe5 = ARTAXE5.getAxe5(appSession.getInstance().societe,true);
		if ((curAxe5 != null) && (curAxe5.getCount() > 1)) {
			if (ARTAXE.isVisible("ART_AXE5",appSession.getInstance().societe)) {
				datas.put("Axe5", getMsg("textA5"));
			}
		}
		if (appSession.getInstance().paramGeneral.sectionStat.isFiltreMarque) {
			datas.put("Marque", getMsg("msgMARQUE"));
		}
		datas.put("Modele", getMsg("Modele"));
		datas.put("Client", getMsg("msgClient"));

		// Labels sorted ignoring case, for example "client", "Axe" and "Modele" become "Axe",
		// "client", "Modele".
		listStatSur = new ArrayList<String>();
		for (Map.Entry<String, String> entry : datas.entrySet()) {
			listStatSur.add(entry.getValue().toString());
		}
		Collections.sort(listStatSur, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareToIgnoreCase(rhs);
			}
		});
		
		// indexOf gives -1 when strStatSurLib is not among the labels.
		int position = listStatSur.indexOf(strStatSurLib);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_white_item, listStatSur);
		cmbStatSur.setAdapter(adapter);
		Log.i("CHARGER COMBO","STA SUR");
		cmbStatSur.setSelection(position);

		// Listeners are attached after the initial selections; the userSelect guard still blocks
		// any later selection made in code.
		itemSelected();
	}

	private void chargerComboSociete(int vendeurSelect) {
			// Lists the companies open to the given vendor and preselects the session company.
			curSociete = SOCSOCIETE.getSociete(vendeurSelect);
			cmbSociete.ChargerListeDeroulante(getBaseContext(), curSociete,"SOC_NOM", "_id");
			cmbSociete.SelectItemSpinner("_id", curSociete,String.valueOf(appSession.getInstance().societe));
			cmbSociete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
							// Picking a company changes the session company for the whole app,
							// updates the title and rebuilds every main spinner for it.
							curSociete = ((SimpleCursorAdapter) parent.getAdapter()).getCursor();
							curSociete.moveToPosition(position);
							appSession.getInstance().societe = curSociete.getInt(0);
							txtTitleSociete.setText("  "+SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe));
							chargerCombo();
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {}
			});
	}
	
	private void chargerComboVendeur() {
		// Lists the logged vendor and the vendors below in the hierarchy, with the logged vendor
		// preselected.
		curVendeur = VDRVENDEUR.getVendeurHierarchie(appSession.getInstance().vendeur.ID_VENDEUR);
		cmbVendeur.ChargerListeDeroulante(getBaseContext(), curVendeur,"NOM_PRENOM", "_id");
		cmbVendeur.SelectItemSpinner("_id", curVendeur,String.valueOf(appSession.getInstance().vendeur.ID_VENDEUR));
		cmbVendeur
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				curVendeur = ((SimpleCursorAdapter) parent
						.getAdapter()).getCursor();
				// The long row id becomes an Integer by way of its string; an id outside int range
				// would throw NumberFormatException. The company spinner is then reloaded for that
				// vendor.
				id_vendeur = Integer.valueOf(String.valueOf(id));
				chargerComboSociete(Integer.valueOf(String.valueOf(id)));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	private void itemSelected() {
		// Returning false lets the spinner handle the touch as usual; the flag only marks the next
		// selection as the user's.
		cmbSaison.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				userSelect = true;
				return false;
			}
		});
		cmbSaison.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A season picked by the user becomes the current season and the display is
				// redrawn at once.
				if (userSelect) {
					id_saison = (int) parent
							.getItemIdAtPosition(position);
					Actualiser();
					userSelect = false;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		cmbSaison1.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				userSelect = true;
				return false;
			}
		});
		cmbSaison1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				if (userSelect) {
					id_saison1 = (int) parent.getItemIdAtPosition(position);
					Log.i("SELECT","SAISON 1");
					Actualiser();
					userSelect = false;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		cmbMarque.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				userSelect = true;
				return false;
			}
		});
		cmbMarque.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (userSelect) {
					id_domaine_marque = (int) parent
							.getItemIdAtPosition(position);
					Actualiser();
					userSelect = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		cmbCdeType.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				userSelect = true;
				return false;
			}
		});
		cmbCdeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				if (userSelect) {
					id_domaine_type_commande = (int) parent.getItemIdAtPosition(position);
					Log.i("SELECT","TYPE");
					Actualiser();
					userSelect = false;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		cmbStatSur.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				userSelect = true;
				return false;
			}
		});
		// Maps the chosen label back to its key by scanning datas; if two keys shared a label, the
		// last match in iteration order would win.
		cmbStatSur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						if (userSelect) {
							for (Map.Entry<String, String> entry : datas.entrySet()) {
								if (entry.getValue().equals(parent.getItemAtPosition(position).toString())) {
									strStatSur = entry.getKey().toString();
									strStatSurLib = entry.getValue().toString();
									// The old sort column may not exist in the new query
									// (CODE_CLIENT appears only for Client), so the ORDER BY is
									// dropped until a header is clicked again.
									savColumn = null;
									Log.i("CMB STAT SUR",":"+strStatSur+"/"+strStatSurLib);
								}
							}
							Log.i("SELECT","STAT SUR");
							Actualiser();
							userSelect = false;
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
		});
	}

	/**
	 * Loads the family 2 spinner under the given family 1 and preselects itemFamille2.
	 */
	private void ChargerFamille2(int itemFamille1) {
		curFamille2 = ARTFAMILLE2.getFamille2(appSession.getInstance().societe, itemFamille1, true);
		cmbFamille2.ChargerListeDeroulante(getBaseContext(), curFamille2,
				"DOM_LIBELLE", "_id");
		cmbFamille2.SelectItemSpinner("_id", curFamille2, String.valueOf(itemFamille2));
	}

	/**
	 * Same for family 3 under the given family 2, preselecting itemFamille3.
	 */
	private void ChargerFamille3(int itemFamille2) {
		curFamille3 = ARTFAMILLE3.getFamille3(appSession.getInstance().societe, itemFamille2, true);
		cmbFamille3.ChargerListeDeroulante(getBaseContext(), curFamille3,"DOM_LIBELLE", "_id");
		cmbFamille3.SelectItemSpinner("_id", curFamille3,String.valueOf(itemFamille3));
	}

	private void TraduireColonne() {
		// Each caption is the formatted message for "msg" plus the field name, or the field name
		// when that message is empty. DOM_LIBELLE always takes the stat-by label, since its
		// meaning changes with strStatSur.
		for (int i = 0; i < grid.Columns.size(); i++) {
			String strMsg = scjChaine.Format(getMsg("msg"+ grid.Columns(i).Field));
			if (strMsg.isEmpty()) {
				strMsg = grid.Columns(i).Field;
			}
			if (grid.Columns(i).Field.equals("DOM_LIBELLE")) {
				strMsg = strStatSurLib;
			}
			
			grid.Columns(i).Caption = strMsg;
		}
	}

	private void ChargerProprietesColonne() {
		// The six sum columns are typed, right-aligned and 100 wide; the two gap columns use the
		// colour type.
		grid.Columns("SumQte").DataType = "intsep";
		grid.Columns("SumQte1").DataType = "intsep";
		grid.Columns("SumEcartQ").DataType = "intsepColor";
		grid.Columns("SumMnt").DataType = "intsep";
		grid.Columns("SumMnt1").DataType = "intsep";
		grid.Columns("SumEcartM").DataType = "intsepColor";
		grid.Columns("SumQte").Align = "R";
		grid.Columns("SumQte1").Align = "R";
		grid.Columns("SumEcartQ").Align = "R";
		grid.Columns("SumMnt").Align = "R";
		grid.Columns("SumMnt1").Align = "R";
		grid.Columns("SumEcartM").Align = "R";
		grid.Columns("SumQte").Width = 100;
		grid.Columns("SumQte1").Width = 100;
		grid.Columns("SumEcartQ").Width = 100;
		grid.Columns("SumMnt").Width = 100;
		grid.Columns("SumMnt1").Width = 100;
		grid.Columns("SumEcartM").Width = 100;
		grid.Columns(0).Width = 370;
		// The Client query starts with two label columns, so the 370 width of the single label
		// column is split into 100 plus 270.
		if (colonne.equals(" CODE_CLIENT, CLI_RSOCIALE ")) {
			grid.Columns(0).Width = 100;
			grid.Columns(1).Width = 270;
		}else {
			grid.Columns(0).Width = 370;
		}
	}

	private void InitialiserGrille(String sql) {
		// Reinitialises the grid on the given SQL and then translates and sizes its columns; the
		// columns exist only after InitDataGrid.
		grid.multiSelect = false;
		grid.Header.Height = 35;
		grid.multiColor = true;
		grid.InitDataGrid(sql, data.getRessourceDB());
		TraduireColonne();
		ChargerProprietesColonne();
	}

	private void configurerColonne() {
		// Row height ends at 35 whatever hauteurLigne held before.
		grid.initDetail(Integer.parseInt(hauteurLigne));
		hauteurLigne = "35";
		grid.initDetail(Integer.parseInt(hauteurLigne));
	}

	/**
	 * One result row with its label, quantities and amounts for both seasons and their gaps.
	 */
	public class objSTATCOMP {
		public String strLibelle;
		public int intQte;
		public int intQte1;
		public int intEcartQte;
		public float floatMnt;
		public float floatMnt1;
		public float floatEcartMnt;
	}

	/**
	 * Builds one TableRow of TextViews per row returned by chargerObjet.
	 */
	public void Grille(String sql) {
		ArrayList<objSTATCOMP> list = chargerObjet(sql);
		TextView value;
		TableLayout lay = new TableLayout(getBaseContext());
		for (objSTATCOMP row : list) {
			TableRow row1 = new TableRow(getBaseContext());
			value = new TextView(getBaseContext());
			value.setGravity(Gravity.CENTER);
			// 40 dp to pixels, rounded: at density 2.0, 40 × 2 + 0.5 = 80.5, cast to 80.
			value.setWidth((int) ((40 * density) + 0.5f));
			value.setHeight((int) ((40 * density) + 0.5f));
			value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			value.setTextColor(Color.parseColor("#000000"));
			value.setClickable(true);
			value.setText(row.strLibelle);
			row1.addView(value);

			value = new TextView(getBaseContext());
			value.setGravity(Gravity.CENTER);
			value.setWidth((int) ((40 * density) + 0.5f));
			value.setHeight((int) ((40 * density) + 0.5f));
			value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			value.setTextColor(Color.parseColor("#000000"));
			value.setClickable(true);
			value.setText(row.intQte);
			row1.addView(value);

			value = new TextView(getBaseContext());
			value.setGravity(Gravity.CENTER);
			value.setWidth((int) ((40 * density) + 0.5f));
			value.setHeight((int) ((40 * density) + 0.5f));
			value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			value.setTextColor(Color.parseColor("#000000"));
			value.setClickable(true);
			value.setText(row.intQte1);
			row1.addView(value);

			value = new TextView(getBaseContext());
			value.setGravity(Gravity.CENTER);
			value.setWidth((int) ((40 * density) + 0.5f));
			value.setHeight((int) ((40 * density) + 0.5f));
			value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			value.setTextColor(Color.parseColor("#000000"));
			value.setClickable(true);
			value.setText(row.intQte1);
			row1.addView(value);

			lay.addView(row1);
		}

	}

	public void Rechercher(String sql) {
		// Both branches rebuild the grid from sql; later calls also pass sql to changeDataSource.
		// The totals are always recomputed from the loaded rows.
		if (bnlInitGrid) {
			InitialiserGrille(sql);
			configurerColonne();
			grid.loadHeader();
			grid.loadDetail();
			bnlInitGrid = false;
		} else {
			InitialiserGrille(sql);
			configurerColonne();
			grid.loadHeader();
			grid.loadDetail();
			grid.changeDataSource(sql);
		}
		afficherTotaux();
	}

	public void btnRechercher_OnClick(View v) {
		// Runs a grid search, shows the grid and list panels, and brings the stat-by and season
		// spinners in line with the current fields.
		flagVue = "statcomparative_liste";
		strSqlStat = construireRequete();
		mChartSBC.setVisibility(View.GONE);
		pieChart.setVisibility(View.GONE);
		pieChartPGC.setVisibility(View.GONE);
		grid.setVisibility(View.VISIBLE);
		Rechercher(strSqlStat);
		layoutButtonRecherche.setVisibility(View.GONE);
		layoutGraphique.setVisibility(View.VISIBLE);
		llGraph.setVisibility(View.VISIBLE);
		layoutOption.setVisibility(View.VISIBLE);
		layoutButtonListe.setVisibility(View.VISIBLE);
		int position = listStatSur.indexOf(strStatSurLib); 
		cmbStatSur.setSelection(position);
		cmbSaison.SelectItemSpinner("_id", curSaison,
				id_saison.toString());
		cmbSaison1.SelectItemSpinner("_id", curSaison1,
				id_saison1.toString());
		// Header labels are looked up again for every axis id above zero.
		if ((id_domaine_axe1 != null) && (id_domaine_axe1 > 0)) {
			TextAxe1 = ARTAXE1.getLibelleAxe1(id_domaine_axe1);
		}
		if ((id_domaine_axe2 != null) && (id_domaine_axe2 > 0)) {
			TextAxe2 = ARTAXE2.getLibelleAxe2(id_domaine_axe2);
		}
		if ((id_domaine_axe3 != null) && (id_domaine_axe3 > 0)) {
			TextAxe3 = ARTAXE3.getLibelleAxe3(id_domaine_axe3);
		}
		if ((id_domaine_axe4 != null) && (id_domaine_axe4 > 0)) {
			TextAxe4 = ARTAXE4.getLibelleAxe4(id_domaine_axe4);
		}
		if ((id_domaine_axe5 != null) && (id_domaine_axe5 > 0)) {
			TextAxe5 = ARTAXE5.getLibelleAxe5(id_domaine_axe5);
		}
		if ((id_domaine_cde_axe1 != null) && (id_domaine_cde_axe1 > 0)) {
			TextCdeAxe1 = CDEAXE1.getLibelleAxe1(id_domaine_cde_axe1);
		}
		if ((id_domaine_cde_axe2 != null) && (id_domaine_cde_axe2 > 0)) {
			TextCdeAxe2 = CDEAXE2.getLibelleAxe2(id_domaine_cde_axe2);
		}
		if ((id_domaine_cde_axe3 != null) && (id_domaine_cde_axe3 > 0)) {
			TextCdeAxe3 = CDEAXE3.getLibelleAxe3(id_domaine_cde_axe3);
		}
		// The null check lets this run when no flipper is bound.
		if (viewFlipper != null) {
			viewFlipper.showNext();
		}
	}

	public void btnPerduGagne_OnClick(View v) {
		// Draws the lost, gained and comparable split over all clients, whatever the current
		// stat-by choice.
		rowTotaux.setVisibility(View.GONE);
		String strTempStatSur = strStatSur; 
		strStatSur = "Client";
		// setChecked can fire the listener from chargerControl, which calls Actualiser while
		// strStatSur is still "Client".
		optClientsTous.setChecked(true);
		// Built with Tous checked, so no HAVING clause is added and every client row reaches
		// piePerduGagne.
		strSqlStat = construireRequete();
		mChartSBC.setVisibility(View.GONE);
		pieChart.setVisibility(View.GONE);
		grid.setVisibility(View.GONE);
		piePerduGagne(genererDataPareto(strSqlStat));
		pieChartPGC.setVisibility(View.VISIBLE);
		// strStatSur is restored, but the Tous option stays checked.
		strStatSur = strTempStatSur; 
	}

	public void btnRefresh_OnClick(View v) {
		Actualiser();
	}

	private void Actualiser() {
		// Redraws the current display with the current criteria; any bouton other than 1 or 2
		// falls to the pies.
		if (bouton == 1) {
			afficher_tableau();
		} else if (bouton == 2) {
			afficher_bar();
		} else {
			afficher_pie();
		}
	}

	public void btnTableau_OnClick(View v) {
		// Each display button records its mode, so later refreshes from filters and spinners
		// redraw the same display.
		bouton = 1;
		lblTop20.setVisibility(View.GONE);
		afficher_tableau();
	}

	public void btnBarChart_OnClick(View v) {
		bouton = 2;
		lblTop20.setVisibility(View.VISIBLE);
		afficher_bar();
	}

	public void btnPieChart_OnClick(View v) {
		bouton = 3;
		lblTop20.setVisibility(View.VISIBLE);
		afficher_pie();
	}

	private void afficher_tableau() {
		// Grid mode: no row limit, totals row visible.
		strSqlStat = construireRequete();
		mChartSBC.setVisibility(View.GONE);
		pieChart.setVisibility(View.GONE);
		pieChartPGC.setVisibility(View.GONE);
		grid.setVisibility(View.VISIBLE);
		rowTotaux.setVisibility(View.VISIBLE);
		Rechercher(strSqlStat);
	}

	private void afficher_bar() {
		// At most 20 rows; the bar chart needs no totals row. genererDataPareto reads qte from the
		// last grid load.
		strSqlStat = construireRequete(20);
		stackedBarChart(genererDataPareto(strSqlStat));
		mChartSBC.setVisibility(View.VISIBLE);
		pieChart.setVisibility(View.GONE);
		pieChartPGC.setVisibility(View.GONE);
		rowTotaux.setVisibility(View.GONE);
		grid.setVisibility(View.GONE);
	}

	private void afficher_pie() {
		// At most 15 rows for the two season pies.
		strSqlStat = construireRequete(15);
		ArrayList<objPareto> dataPareto = genererDataPareto(strSqlStat);
		Log.i("PARETO","COUNT:"+dataPareto.size());
		pieChart(dataPareto);
		pieChart.setVisibility(View.VISIBLE);
		mChartSBC.setVisibility(View.GONE);
		pieChartPGC.setVisibility(View.GONE);
		grid.setVisibility(View.GONE);
		rowTotaux.setVisibility(View.GONE);
	}

	private void effacerFormulaire() {
		// Puts the search spinners back to defaults: the session vendor, the season whose
		// SAI_DEFAUT is 1, and -1 elsewhere, which means no filter.
		cmbVendeur.SelectItemSpinner("_id", curVendeur,
				appSession.getInstance().vendeur.ID_VENDEUR.toString());
		txtCodeModele.setText("");
		txtLibModele.setText("");
		cmbSaison.SelectItemSpinner("SAI_DEFAUT", curSaison, "1");
		cmbSaison1.SelectItemSpinner("_id", curSaison1, "-1");
		cmbAxe1.SelectItemSpinner("_id", curAxe1, "-1");
		cmbAxe2.SelectItemSpinner("_id", curAxe2, "-1");
		cmbAxe3.SelectItemSpinner("_id", curAxe3, "-1");
		cmbAxe4.SelectItemSpinner("_id", curAxe4, "-1");
		cmbAxe5.SelectItemSpinner("_id", curAxe5, "-1");
		cmbCdeAxe1.SelectItemSpinner("_id", curCdeAxe1, "-1");
		cmbCdeAxe2.SelectItemSpinner("_id", curCdeAxe2, "-1");
		cmbCdeAxe3.SelectItemSpinner("_id", curCdeAxe3, "-1");
		cmbFamille1.SelectItemSpinner("_id", curFamille1, "-1");
	}

	public void btnEffacer_OnClick(View v) {
		effacerFormulaire();
	}

	private String construireRequete() {
		// 0 adds no LIMIT clause.
		return construireRequete(0);
	}

	/**
	 * Assembles the whole query by string concatenation. Two subqueries, sai1 for id_saison1 and
	 * sai for id_saison, sum qte_cde_total and mnt_cde_total per group_by. They are left-joined to
	 * the base rows, so a group missing in one season reads 0 through COALESCE. The gaps are
	 * current minus comparison, for example 120 - 80 = 40.
	 */
	private String construireRequete(int top20) {
		int langue_donnee = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String gb = " ";
		colonne = " dom_libelle ";
		String group_by = "";
		String inner = " ";
		// Default label join on axis 2, kept for the Client choice; the other choices replace it
		// and Marque builds its own.
		if (!strStatSur.equals("Marque")) {
			inner = " left join par_domaine_libelle as lib on lib.id_domaine=sta.id_domaine_axe2 and dom_table='ART_AXE2' and lib.id_langue="+langue_donnee;
		}
		// strWcSta filters the base rows, excluding rows whose CODE_MOV is 'S'; strWcStaDomaine
		// starts the subquery filter without the sta prefix.
		String strWcSta = " sta.ID_SOCIETE="+appSession.getInstance().societe+" and (sta.CODE_MOV <> 'S' or sta.CODE_MOV is null) ";
		String strWcStaDomaine = " sta.ID_SOCIETE=" + appSession.getInstance().societe;
		
		// Each id above zero narrows both filters; null, 0 and -1 add nothing.
		if ((id_domaine_axe1 != null) && (id_domaine_axe1 > 0)) {
			strWcSta = strWcSta + " and sta.id_domaine_axe1 = " + id_domaine_axe1;
			strWcStaDomaine = strWcStaDomaine + " and id_domaine_axe1 = "+ id_domaine_axe1;
		}
		if ((id_domaine_axe2 != null) && (id_domaine_axe2 > 0)) {
			strWcSta = strWcSta + " and sta.id_domaine_axe2 = " + id_domaine_axe2;
			strWcStaDomaine = strWcStaDomaine + " and id_domaine_axe2 = "+ id_domaine_axe2;
		}
		if ((id_domaine_axe3 != null) && (id_domaine_axe3 > 0)) {
			strWcSta = strWcSta + " and sta.id_domaine_axe3 = " + id_domaine_axe3;
			strWcStaDomaine = strWcStaDomaine + " and id_domaine_axe3 = "+ id_domaine_axe3;
		}
		if ((id_domaine_axe4 != null) && (id_domaine_axe4 > 0)) {
			strWcSta = strWcSta + " and sta.id_domaine_axe4 = " + id_domaine_axe4;
			strWcStaDomaine = strWcStaDomaine + " and id_domaine_axe4 = "+ id_domaine_axe4;
		}
		if ((id_domaine_axe5 != null) && (id_domaine_axe5 > 0)) {
			strWcSta = strWcSta + " and sta.id_domaine_axe5 = " + id_domaine_axe5;
			strWcStaDomaine = strWcStaDomaine + " and id_domaine_axe5 = "+ id_domaine_axe5;
		}

		if ((id_domaine_cde_axe1 != null) && (id_domaine_cde_axe1 > 0)) {
			strWcSta = strWcSta + " and sta.id_domaine_cde_axe1 = "+ id_domaine_cde_axe1;
			strWcStaDomaine = strWcStaDomaine + " and id_domaine_cde_axe1 = "+ id_domaine_cde_axe1;
		}
		if ((id_domaine_cde_axe2 != null) && (id_domaine_cde_axe2 > 0)) {
			strWcSta = strWcSta + " and sta.id_domaine_cde_axe2 = "+ id_domaine_cde_axe2;
			strWcStaDomaine = strWcStaDomaine + " and id_domaine_cde_axe2 = "+ id_domaine_cde_axe2;
		}
		if ((id_domaine_cde_axe3 != null) && (id_domaine_cde_axe3 > 0)) {
			strWcSta = strWcSta + " and sta.id_domaine_cde_axe3 = "+ id_domaine_cde_axe3;
			strWcStaDomaine = strWcStaDomaine + " and id_domaine_cde_axe3 = "+ id_domaine_cde_axe3;
		}

		if ((ItemFamille1 != null) && (ItemFamille1 > 0)) {
			strWcSta = strWcSta + " and sta.id_domaine_famille1 = "+ ItemFamille1;
			strWcStaDomaine = strWcStaDomaine + " and id_domaine_famille1 = "+ ItemFamille1;
		}
		if ((ItemFamille2 != null) && (ItemFamille2 > 0)) {
			strWcSta = strWcSta + " and sta.id_domaine_famille2 = "+ ItemFamille2;
			strWcStaDomaine = strWcStaDomaine + " and id_domaine_famille2 = "+ ItemFamille2;
		}
		if ((ItemFamille3 != null) && (ItemFamille3 > 0)) {
			strWcSta = strWcSta + " and sta.id_domaine_famille3 = "+ ItemFamille3;
			strWcStaDomaine = strWcStaDomaine + " and id_domaine_famille3 = "+ ItemFamille3;
		}
		if ((ItemFamille4 != null) && (ItemFamille4 > 0)) {
			strWcSta = strWcSta + " and sta.id_domaine_famille4 = "+ ItemFamille4;
			strWcStaDomaine = strWcStaDomaine + " and id_domaine_famille4 = "+ ItemFamille4;
		}
		if ((ItemFamille5 != null) && (ItemFamille5 > 0)) {
			strWcSta = strWcSta + " and sta.id_domaine_famille5 = "+ ItemFamille5;
			strWcStaDomaine = strWcStaDomaine + " and id_domaine_famille5 = "+ ItemFamille5;
		}
		if ((id_domaine_type_commande != null) && (id_domaine_type_commande > 0)) {
			strWcSta = strWcSta + " and sta.id_domaine_type_commande = "+ id_domaine_type_commande;
			strWcStaDomaine = strWcStaDomaine + " and id_domaine_type_commande = "+ id_domaine_type_commande;
		}

		// The brand id narrows only the subquery filter, which the subqueries use through sub_sai.
		if ((id_domaine_marque != null) && (id_domaine_marque) > 0) {
			strWcStaDomaine = strWcStaDomaine + " and id_domaine_marque = "+ id_domaine_marque;
		}
		// Picks the label column, the grouping key and the label join for the chosen stat-by.
		// Order axes use an inner join, so groups without a label row are dropped; article axes
		// use a left join.
		if (strStatSur.equals("Axe1")) {
			colonne = " dom_libelle ";
			group_by = "id_domaine_axe1";
			inner = " left join par_domaine_libelle as lib on lib.id_domaine=sta.id_domaine_axe1 and dom_table='ART_AXE1' and lib.id_langue="	+ langue_donnee;
		}
		if (strStatSur.equals("Axe2")) {
			colonne = " dom_libelle ";
			group_by = "id_domaine_axe2";
			inner = " left join par_domaine_libelle as lib on lib.id_domaine=sta.id_domaine_axe2 and dom_table='ART_AXE2' and lib.id_langue="+ langue_donnee;
		}
		if (strStatSur.equals("Axe3")) {
			colonne = " dom_libelle ";
			group_by = "id_domaine_axe3";
			inner = " left join par_domaine_libelle as lib on lib.id_domaine=sta.id_domaine_axe3 and dom_table='ART_AXE3' and lib.id_langue="+ langue_donnee;
		}
		if (strStatSur.equals("Axe4")) {
			colonne = " dom_libelle ";
			group_by = "id_domaine_axe4";
			inner = " left join par_domaine_libelle as lib on lib.id_domaine=sta.id_domaine_axe4 and dom_table='ART_AXE4' and lib.id_langue="	+ langue_donnee;
		}
		if (strStatSur.equals("Axe5")) {
			colonne = " dom_libelle ";
			group_by = "id_domaine_axe5";
			inner = " left join par_domaine_libelle as lib on lib.id_domaine=sta.id_domaine_axe5 and dom_table='ART_AXE5' and lib.id_langue="+ langue_donnee;
		}
		if (strStatSur.equals("CdeAxe1")) {
			colonne = " dom_libelle ";
			group_by = "id_domaine_cde_axe1";
			inner = " inner join par_domaine_libelle as lib on lib.id_domaine=sta.id_domaine_cde_axe1 and dom_table='CDE_AXE1' and lib.id_langue="+ langue_donnee;
		}
		if (strStatSur.equals("CdeAxe2")) {
			colonne = " dom_libelle ";
			group_by = "id_domaine_cde_axe2";
			inner = " inner join par_domaine_libelle as lib on lib.id_domaine=sta.id_domaine_cde_axe2 and dom_table='CDE_AXE2' and lib.id_langue="	+ langue_donnee;
		}
		if (strStatSur.equals("CdeAxe3")) {
			colonne = " dom_libelle ";
			group_by = "id_domaine_cde_axe3";
			inner = " inner join par_domaine_libelle as lib on lib.id_domaine=sta.id_domaine_cde_axe3 and dom_table='CDE_AXE3' and lib.id_langue="	+ langue_donnee;
		}
		// Brand appends its join because the base table becomes art_marque; the other choices
		// assign inner.
		if (strStatSur.equals("Marque")) {
			colonne = " dom_libelle ";
			group_by = "id_domaine_marque";
			inner += " left join par_domaine_libelle as lib on lib.id_domaine = mar.id_domaine_marque and (lib.code_mov<>'S' or lib.code_mov is null) and dom_table='ART_MARQUE' and lib.id_langue="+ langue_donnee;
		}
		if (strStatSur.equals("Modele")) {
			colonne = " MOD_LIBELLE_LONG ";
			group_by = "id_modele";
			inner = " left join ART_MODELE_LIBELLE as modlib on sta.ID_MODELE=modlib.ID_MODELE and modlib.ID_LANGUE=" + langue_donnee;
		}
		// Every choice except brand joins CLI_CLIENT, which supplies CODE_CLIENT and CLI_RSOCIALE
		// to the Client choice.
		if (!strStatSur.equals("Marque")) {
			inner += " inner join CLI_CLIENT as client on sta.ID_CLIENT=client.ID_CLIENT ";
		}
		strWcSta = strWcSta + " and sta.ID_CLIENT <> -1";
		
		// Client overrides the label column with code and company name and groups by client.
		if (strStatSur.equals("Client")) {
			colonne = " CODE_CLIENT, CLI_RSOCIALE ";
			group_by = "id_client";
		}
		
		String sta_sai;
		String sub_sai;
		// sta_sai filters the base rows and sub_sai filters the subqueries; both restrict vendors
		// either to the hierarchy under the logged vendor or to id_vendeur alone.
		if (blnTousVendeur) {
			String strVendeur = "sta.id_vendeur IN (SELECT ID_VENDEUR_ENFANT";
			strVendeur += " from VDR_hierarchie hie";
			strVendeur += " where hie.id_vendeur_parent = "
					+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR);
			strVendeur += " and (hie.CODE_MOV <> " + scjChaine.FormatDb("S")
					+ " or hie.CODE_MOV is null))";
			sta_sai = strWcSta +" and " + strVendeur;
			sub_sai = strWcStaDomaine+" and id_vendeur IN (SELECT ID_VENDEUR_ENFANT from VDR_hierarchie hie where hie.id_vendeur_parent = "+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR)+" and (hie.CODE_MOV <> " + scjChaine.FormatDb("S")+ " or hie.CODE_MOV is null))";
		} else {
			sta_sai = strWcSta + " and sta.id_vendeur = "+ scjInt.FormatDb(id_vendeur);
			sub_sai = strWcStaDomaine + " and id_vendeur = "+ scjInt.FormatDb(id_vendeur);
		}

		if (ID_CLIENT>-1) {
			sta_sai = sta_sai +" and sta.id_client="+scjInt.FormatDb(ID_CLIENT);
			sub_sai = sub_sai +" and id_client = "+ID_CLIENT; 
		}
		
		// A model text filter needs the model label join unless Modele already added it; the
		// pattern is "%text%".
		if (!strLibModele.trim().equals("")) {
			if (!strStatSur.equals("Modele")) {
				inner += " left join ART_MODELE_LIBELLE as modlib on sta.ID_MODELE=modlib.ID_MODELE and modlib.ID_LANGUE="+ langue_donnee;
			}
			sta_sai = sta_sai+" and MOD_LIBELLE_LONG like "+ scjChaine.FormatDb("%" + strLibModele + "%");
		}
		
		// The client code filter is a prefix match (code%) and the company name filter a contains
		// match (%name%); both go into the base and subquery filters.
		if (!strCodeCli.trim().equals("")) {
			sub_sai = sub_sai+" and id_client in (select id_client from cli_client where CODE_CLIENT like "+ scjChaine.FormatDb(strCodeCli + "%")+")";
			sta_sai = sta_sai + " and sta.id_client in (select id_client from cli_client where CODE_CLIENT like "+ scjChaine.FormatDb(strCodeCli + "%")+")";
		}
		
		if (!strRaisSoc.trim().equals("")) {
			sta_sai = sta_sai + " and sta.id_client in (select id_client from cli_client where CLI_RSOCIALE like "+ scjChaine.FormatDb("%" + strRaisSoc + "%")+")";
			sub_sai = sub_sai+" and id_client in (select id_client from cli_client where CLI_RSOCIALE like "+ scjChaine.FormatDb("%" + strRaisSoc + "%")+")";
		}
		
		// SumQte, SumQte1 and SumEcartQ come from sai and sai1, and so do the amount columns.
		String strRequete = "select "+colonne+",COALESCE(sai.qte,0) as SumQte, COALESCE(sai1.qte,0) as SumQte1, (COALESCE(sai.qte,0) - COALESCE(sai1.qte,0) ) as SumEcartQ";
		strRequete = strRequete + ",COALESCE(sai.mnt,0) as SumMnt, COALESCE(sai1.mnt,0) as SumMnt1, (COALESCE(sai.mnt,0) - COALESCE(sai1.mnt,0) ) as SumEcartM";
		
		// HAVING by option. Lost keeps groups with no current quantity or amount but a positive
		// N-1 one, gained the reverse, comparable a positive value in both seasons; Tous leaves gb
		// blank.
		if (optClientsPerdus.isChecked()) {
			gb += " having ((SumQte = 0 or SumQte is null) and (SumQte1 > 0))" + "or ((SumMnt = 0 or SumMnt is null) and (SumMnt1 > 0)) ";
		} else {
			if (optClientsGagnes.isChecked()) {
				gb += " having ((SumQte1 = 0 or SumQte1 is null) and (SumQte > 0)) or ((SumMnt1 = 0 or SumMnt1 is null) and (SumMnt > 0))";
			} else {
				if (optClientsComparables.isChecked()) {
					gb += " having (SumQte > 0 and SumQte1 > 0) or (SumMnt > 0 and SumMnt1 > 0) ";
				}
			}
		}
		if (!strStatSur.equals("Marque")) {
			strRequete = strRequete + " from sta_comparative as sta";
		}else {
			strRequete = strRequete + " from art_marque as mar";
		}
		// With a model text filter (outside Modele) both subqueries join model labels and repeat
		// the like condition, so their sums count only matching models.
		if (!strLibModele.trim().equals("") && !strStatSur.equals("Modele")) {
			strRequete = strRequete + " left join ("
					+ "select "
					+ group_by
					+ ",sum(qte_cde_total) as qte, sum(mnt_cde_total) as mnt from sta_comparative as sta "
					+"left join ART_MODELE_LIBELLE as modlib on sta.ID_MODELE=modlib.ID_MODELE and modlib.ID_LANGUE="+ langue_donnee
					+" where  " + sub_sai +" and id_domaine_saison = " + id_saison1
					+ " "
					+ " and MOD_LIBELLE_LONG like "
					+ scjChaine.FormatDb("%" + strLibModele + "%")
					+" group by "+ group_by +") as sai1 on sai1." + group_by+ "=sta."+ group_by;
			
			strRequete = strRequete + " left join ("
					+ "select "
					+ group_by
					+ ",sum(qte_cde_total) as qte, sum(mnt_cde_total) as mnt from sta_comparative as sta "
					+"left join ART_MODELE_LIBELLE as modlib on sta.ID_MODELE=modlib.ID_MODELE and modlib.ID_LANGUE="+ langue_donnee
					+" where  " + sub_sai +" and id_domaine_saison =" + id_saison
					+ " "
					+ " and MOD_LIBELLE_LONG like "
					+ scjChaine.FormatDb("%" + strLibModele + "%")
					+" group by "+ group_by +") as sai on sai." + group_by+ "=sta."+ group_by;
		} else {
			
			// Brand subqueries use sta_sai and join on id_domaine_marque of the art_marque row.
			if (strStatSur.equals("Marque")) {
				strRequete = strRequete + " left join ("
						+ "select "+group_by+", sum(qte_cde_total) as qte, sum(mnt_cde_total) as mnt from sta_comparative as sta left join ART_MODELE as mod on mod.id_modele = sta.id_modele and (mod.code_mov<>'S' or mod.code_mov is null ) where  "
						+  sta_sai + " and id_domaine_saison = " + id_saison1+ " group by "+ group_by 
						+ ") as sai1 on sai1.id_domaine_marque = mar.id_domaine_marque";
				strRequete = strRequete + " left join ("
						+ "select "+group_by+", sum(qte_cde_total) as qte, sum(mnt_cde_total) as mnt from sta_comparative as sta left join ART_MODELE as mod on mod.id_modele = sta.id_modele and (mod.code_mov<>'S' or mod.code_mov is null ) where  "
						+  sta_sai + " and id_domaine_saison = " + id_saison+ " group by "+ group_by +
						") as sai on sai.id_domaine_marque = mar.id_domaine_marque";
			}else {
				// Modele groups on sta.id_modele, prefixing the column because the subquery also
				// joins ART_MODELE.
				if (strStatSur.equals("Modele")) {
					strRequete = strRequete + " left join ("
							+ "select sta."+group_by+", sum(qte_cde_total) as qte, sum(mnt_cde_total) as mnt from sta_comparative as sta left join ART_MODELE as mod on mod.id_modele = sta.id_modele and (mod.code_mov<>'S' or mod.code_mov is null ) where  "
							+ sub_sai + " and (sta.code_mov<>'S' or sta.code_mov is null) and id_domaine_saison = " + id_saison1 + " group by sta."+ group_by
							+ ") as sai1 on sai1."+group_by+"=sta."+group_by+"";

					strRequete = strRequete + " left join ("
							+ "select sta."+group_by+", sum(qte_cde_total) as qte, sum(mnt_cde_total) as mnt from sta_comparative as sta left join ART_MODELE as mod on mod.id_modele = sta.id_modele and (mod.code_mov<>'S' or mod.code_mov is null ) where  "
							+ sub_sai + " and (sta.code_mov<>'S' or sta.code_mov is null) and id_domaine_saison =" + id_saison + " group by sta."+ group_by +") as sai on sai."+group_by+"=sta."+group_by+"";
				}else {
					strRequete = strRequete + " left join ("
							+ "select "+group_by+", sum(qte_cde_total) as qte, sum(mnt_cde_total) as mnt from sta_comparative as sta left join ART_MODELE as mod on mod.id_modele = sta.id_modele and (mod.code_mov<>'S' or mod.code_mov is null ) where  "
							+ sub_sai + " and (sta.code_mov<>'S' or sta.code_mov is null) and id_domaine_saison = " + id_saison1 + " group by "+ group_by
							+ ") as sai1 on sai1."+group_by+"=sta."+group_by+"";
	
					strRequete = strRequete + " left join ("
							+ "select "+group_by+", sum(qte_cde_total) as qte, sum(mnt_cde_total) as mnt from sta_comparative as sta left join ART_MODELE as mod on mod.id_modele = sta.id_modele and (mod.code_mov<>'S' or mod.code_mov is null ) where  "
							+ sub_sai + " and (sta.code_mov<>'S' or sta.code_mov is null) and id_domaine_saison =" + id_saison + " group by "+ group_by +") as sai on sai."+group_by+"=sta."+group_by+"";
				}
			}

		}
		// The outer WHERE reuses sta_sai and keeps rows of either season, so a group that has rows
		// in only one season still appears.
		strWcStaDomaine = sta_sai + " and (id_domaine_saison = " + id_saison+ " or id_domaine_saison=" + id_saison1 + ") ";
		strRequete = strRequete + inner;
		// Brand lists every active brand of the company, taking its figures from the joined
		// subqueries.
		if (strStatSur.equals("Marque")) {
			strRequete = strRequete + " where "+" mar.ID_SOCIETE="+appSession.getInstance().societe+" and (mar.CODE_MOV <> 'S' or mar.CODE_MOV is null)";
		}else {
			strRequete = strRequete + " where " + strWcStaDomaine;
		}
		// Worked case, Axe1 with Lost checked: select dom_libelle and the sums from sta, left join
		// sai1 and sai grouped by id_domaine_axe1, left join the ART_AXE1 labels, inner join
		// CLI_CLIENT, where sta_sai and either season, group by dom_libelle, having the lost
		// clause.
		if (strStatSur.equals("Modele")) {
			strRequete = strRequete + " group by sta.id_modele" +gb;
		}else {
			if (strStatSur.equals("Marque")) {
				strRequete = strRequete + " group by mar.id_domaine_marque, dom_libelle" +gb;	
			}else {
				strRequete = strRequete + " group by " + colonne+ gb;	
			}
			
		}
		// Applies the grid header sort, for example " order by SumMnt desc".
		if (savColumn != null) {
			strRequete += " order by " + savColumn + " " + savSort;
		}

		// Only a limit above 1 is applied; afficher_bar passes 20, afficher_pie 15 and the grid 0.
		if (top20 > 1) {
			strRequete = strRequete + " limit " + top20;
		}
		Log.i("situation", "sql:" + strRequete);
		return strRequete;
	}

	private void afficherTotaux() {
		// Resets the six totals, then sums each column over the grid rows, skipping empty cells; a
		// non-numeric cell would make Double.valueOf throw.
		qte = qte1 = mnt = mnt1 = ecartQ = ecartM = 0;
		for (int i = 0; i < grid.Rows.size(); i++) {
			if (!grid.Rows.get(i).Column("SumQte").Value.equals(""))
				qte += Double.valueOf(grid.Rows.get(i).Column("SumQte").Value.toString());
			if (!grid.Rows.get(i).Column("SumQte1").Value.equals(""))
				qte1 += Double.valueOf(grid.Rows.get(i).Column("SumQte1").Value.toString());
			if (!grid.Rows.get(i).Column("SumEcartQ").Value.equals(""))
				ecartQ += Double.valueOf(grid.Rows.get(i).Column("SumEcartQ").Value.toString());
			if (!grid.Rows.get(i).Column("SumMnt").Value.equals(""))
				mnt += Double.valueOf(grid.Rows.get(i).Column("SumMnt").Value.toString());
			if (!grid.Rows.get(i).Column("SumMnt1").Value.equals(""))
				mnt1 += Double.valueOf(grid.Rows.get(i).Column("SumMnt1").Value.toString());
			if (!grid.Rows.get(i).Column("SumEcartM").Value.equals(""))
				ecartM += Double.valueOf(grid.Rows.get(i).Column("SumEcartM").Value.toString());
		}

		Log.i("qte after", "=" + qte);
		Log.i("AFTER", "qte, qte1, ecartQ, mnt, mnt1, ecartM ="+ qte + "|" + qte1 + "|" + ecartQ + "|" + mnt + "|"+ mnt1 + "|" + ecartM);
		// Totals shown below the grid rows
		btnCell0.setText(getMsg("msgTotal")); 
		// Totals are written with no decimals, in the grid's column order.
		btnCell1.setText(scjNum.FormatNoDecimalDb(qte));
		btnCell2.setText(scjNum.FormatNoDecimalDb(qte1));
		btnCell3.setText(scjNum.FormatNoDecimalDb(ecartQ));
		btnCell4.setText(scjNum.FormatNoDecimalDb(mnt));
		btnCell5.setText(scjNum.FormatNoDecimalDb(mnt1));
		btnCell6.setText(scjNum.FormatNoDecimalDb(ecartM));
		
	}

	/**
	 * Builds one BarData per result row, each holding two bars: SumMnt at index 0 and SumMnt1 at
	 * index 1, labelled "Saison" and "Saison N-1". The data set takes the row's label column for
	 * the current stat-by. It gives the element type ChartDataAdapter takes.
	 */
	private ArrayList<BarData> histogramme(String sql) {
		ArrayList<BarData> list = new ArrayList<BarData>();
		Cursor res = scjDB.execute(sql);
		// An empty result returns an empty list.
		if (res != null && res.getCount() > 0) {
			res.moveToFirst();
			do {
				ArrayList<BarEntry> valueSet = new ArrayList<>();
				BarEntry v1e1 = new BarEntry(res.getFloat(res.getColumnIndex("SumMnt")), 0); 
				BarEntry v1e2 = new BarEntry(res.getFloat(res.getColumnIndex("SumMnt1")), 1); 
				valueSet.add(v1e1);
				valueSet.add(v1e2);
				BarDataSet barDataSet1 = null;
				if (strStatSur.equals("Modele")) {
					barDataSet1 = new BarDataSet(valueSet,res.getString(res.getColumnIndex("MOD_LIBELLE_LONG")));
				} else {
					if (strStatSur.equals("Client")) {
						barDataSet1 = new BarDataSet(valueSet,res.getString(res.getColumnIndex("CLI_RSOCIALE")));
					} else {
						barDataSet1 = new BarDataSet(valueSet,res.getString(res.getColumnIndex("DOM_LIBELLE")));
					}
				}
				barDataSet1.setBarSpacePercent(20f);
				barDataSet1.setColors(ColorTemplate.VORDIPLOM_COLORS);
				barDataSet1.setBarShadowColor(Color.rgb(203, 203, 203));
				ArrayList<BarDataSet> dataSets = new ArrayList<>();
				dataSets.add(barDataSet1);
				ArrayList<String> labels = new ArrayList<>();
				labels.add("Saison");
				labels.add("Saison N-1");
				list.add(new BarData(labels, dataSets));
				res.moveToNext();
			} while (res.isAfterLast() != true);
		}
		res.close();
		return list;
	}

	/**
	 * Same per-row layout as histogramme for pies: one PieData per row with the current and N-1
	 * amounts as two slices, a palette made of several templates plus holo blue, and the row label
	 * as the set name.
	 */
	private ArrayList<PieData> camembert(String sql) {
		ArrayList<PieData> list = new ArrayList<PieData>();
		Cursor res = scjDB.execute(sql);
		if (res != null && res.getCount() > 0) {
			res.moveToFirst();
			do {
				ArrayList<String> labels = new ArrayList<String>();
				ArrayList<Entry> valueSet = new ArrayList<>();
				ArrayList<Integer> colors = new ArrayList<Integer>();
				labels.add("Saison"); 
				labels.add("Saison N-1");
				Entry v1e1 = new Entry(res.getFloat(res.getColumnIndex("SumMnt")),0); 
				Entry v1e2 = new Entry(res.getFloat(res.getColumnIndex("SumMnt1")), 1); 
				valueSet.add(v1e1);
				valueSet.add(v1e2);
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
				PieDataSet pieDataSet = null;
				if (strStatSur.equals("Modele")) {
					pieDataSet = new PieDataSet(valueSet,res.getString(res.getColumnIndex("MOD_LIBELLE_LONG")));
				} else {
					if (strStatSur.equals("Client")) {
						pieDataSet = new PieDataSet(valueSet,res.getString(res.getColumnIndex("CLI_RSOCIALE")));
					} else {
						pieDataSet = new PieDataSet(valueSet,res.getString(res.getColumnIndex("DOM_LIBELLE")));
					}
				}
				pieDataSet.setSliceSpace(3f);
				pieDataSet.setSelectionShift(5f);
				colors.add(ColorTemplate.getHoloBlue());
				pieDataSet.setColors(colors);
				list.add(new PieData(labels, pieDataSet));
				res.moveToNext();
			} while (res.isAfterLast() != true);
		}
		res.close();
		return list;
	}			

	@Override
	public void onClick(View v) {
		// Every registered click comes from one of the popup headers.
		hideOthers(v);
	}

	private void hideOthers(View v) {
		// Toggles the list under the tapped header. If it was hidden, the open list is collapsed
		// and this one animated open; if it was visible, only the collapse runs. For example,
		// tapping text2 while panel1 is open closes panel1 and opens panel2, and tapping text2
		// again just closes panel2.
		if (v.getId() == R.id.text1) {
			// Only family 1 is made visible before the check; for the others the ScaleAnimToShow
			// constructor makes the list visible.
			int visibility = panel1.getVisibility();
			if (visibility != View.VISIBLE) {
				panel1.setVisibility(View.VISIBLE);
				Log.v("CZ", "height..." + panel1.getHeight());
			}
			// hideThemAll must run before the show animation is built, because ScaleAnimToHide
			// clears openLayout and ScaleAnimToShow then records the new list.
			hideThemAll();
			if (visibility != View.VISIBLE) {
				ScaleAnimToShow startAnim = new ScaleAnimToShow(1f, 1f, 1f,
						0.0f, 500, panel1, true);
				panel1.startAnimation(startAnim);
			}
		}else if (v.getId() == R.id.text2) {
			int visibility = panel2.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				ScaleAnimToShow startAnim = new ScaleAnimToShow(1f, 1f, 1f,
						0.0f, 500, panel2, true);
				panel2.startAnimation(startAnim);
			}
		}else if (v.getId() == R.id.text3) {
			int visibility = panel3.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				ScaleAnimToShow startAnim = new ScaleAnimToShow(1f, 1f, 1f,
						0.0f, 500, panel3, true);
				panel3.startAnimation(startAnim);
			}
		}else if (v.getId() == R.id.text4) {
			int visibility = panel4.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				ScaleAnimToShow startAnim = new ScaleAnimToShow(1f, 1f, 1f,
						0.0f, 500, panel4, true);
				panel4.startAnimation(startAnim);
			}
		}else if (v.getId() == R.id.text5) {
			int visibility = panel5.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				ScaleAnimToShow startAnim = new ScaleAnimToShow(1f, 1f, 1f,
						0.0f, 500, panel5, true);
				panel5.startAnimation(startAnim);
			}
		}else if (v.getId() == R.id.textA1) {
			int visibility = panelA1.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				ScaleAnimToShow startAnim = new ScaleAnimToShow(1f, 1f, 1f,
						0.0f, 500, panelA1, true);
				panelA1.startAnimation(startAnim);
			}
		}else if (v.getId() == R.id.textA2) {
			int visibility = panelA2.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				ScaleAnimToShow startAnim = new ScaleAnimToShow(1f, 1f, 1f,
						0.0f, 500, panelA2, true);
				panelA2.startAnimation(startAnim);
			}
		}else if (v.getId() == R.id.textA3) {
			int visibility = panelA3.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				ScaleAnimToShow startAnim = new ScaleAnimToShow(1f, 1f, 1f,
						0.0f, 500, panelA3, true);
				panelA3.startAnimation(startAnim);
			}
		}else if (v.getId() == R.id.textA4) {
			int visibility = panelA4.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				ScaleAnimToShow startAnim = new ScaleAnimToShow(1f, 1f, 1f,
						0.0f, 500, panelA4, true);
				panelA4.startAnimation(startAnim);
			}
		}else if (v.getId() == R.id.textA5) {
			int visibility = panelA5.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				ScaleAnimToShow startAnim = new ScaleAnimToShow(1f, 1f, 1f,
						0.0f, 500, panelA5, true);
				panelA5.startAnimation(startAnim);
			}
		}else if (v.getId() == R.id.textCdeA1) {
			int visibility = panelCdeA1.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				ScaleAnimToShow startAnim = new ScaleAnimToShow(1f, 1f, 1f,
						0.0f, 500, panelCdeA1, true);
				panelCdeA1.startAnimation(startAnim);
			}
		}else if (v.getId() == R.id.textCdeA2) {
			int visibility = panelCdeA2.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				ScaleAnimToShow startAnim = new ScaleAnimToShow(1f, 1f, 1f,
						0.0f, 500, panelCdeA2, true);
				panelCdeA2.startAnimation(startAnim);
			}
		}else if (v.getId() == R.id.textCdeA3) {
			int visibility = panelCdeA3.getVisibility();
			hideThemAll();
			if (visibility != View.VISIBLE) {
				ScaleAnimToShow startAnim = new ScaleAnimToShow(1f, 1f, 1f,
						0.0f, 500, panelCdeA3, true);
				panelCdeA3.startAnimation(startAnim);
			}
		}
	}

	private void hideThemAll() {
		// Collapses the list in openLayout, if any, by a vertical scale from 1 to 0 over 500 ms;
		// at most one list is recorded as open.
		if (openLayout == null)
			return;
		if (openLayout == panel1) {
			ScaleAnimToHide startAnim = new ScaleAnimToHide(1f, 1f, 1f, 0.0f,
					500, panel1, true);
			panel1.startAnimation(startAnim);
		}
		if (openLayout == panel2) {
			ScaleAnimToHide startAnim = new ScaleAnimToHide(1f, 1f, 1f, 0.0f,
					500, panel2, true);
			panel2.startAnimation(startAnim);
		}
		if (openLayout == panel3) {
			ScaleAnimToHide startAnim = new ScaleAnimToHide(1f, 1f, 1f, 0.0f,
					500, panel3, true);
			panel3.startAnimation(startAnim);
		}
		if (openLayout == panel4) {
			ScaleAnimToHide startAnim = new ScaleAnimToHide(1f, 1f, 1f, 0.0f,
					500, panel4, true);
			panel4.startAnimation(startAnim);
		}
		if (openLayout == panel5) {
			ScaleAnimToHide startAnim = new ScaleAnimToHide(1f, 1f, 1f, 0.0f,
					500, panel5, true);
			panel5.startAnimation(startAnim);
		}
		if (openLayout == panelA1) {
			ScaleAnimToHide startAnim = new ScaleAnimToHide(1f, 1f, 1f, 0.0f,
					500, panelA1, true);
			panelA1.startAnimation(startAnim);
		}
		if (openLayout == panelA2) {
			ScaleAnimToHide startAnim = new ScaleAnimToHide(1f, 1f, 1f, 0.0f,
					500, panelA2, true);
			panelA2.startAnimation(startAnim);
		}
		if (openLayout == panelA3) {
			ScaleAnimToHide startAnim = new ScaleAnimToHide(1f, 1f, 1f, 0.0f,
					500, panelA3, true);
			panelA3.startAnimation(startAnim);
		}
		if (openLayout == panelA4) {
			ScaleAnimToHide startAnim = new ScaleAnimToHide(1f, 1f, 1f, 0.0f,
					500, panelA4, true);
			panelA4.startAnimation(startAnim);
		}
		if (openLayout == panelA5) {
			ScaleAnimToHide startAnim = new ScaleAnimToHide(1f, 1f, 1f, 0.0f,
					500, panelA5, true);
			panelA5.startAnimation(startAnim);
		}
		if (openLayout == panelCdeA1) {
			ScaleAnimToHide startAnim = new ScaleAnimToHide(1f, 1f, 1f, 0.0f,
					500, panelCdeA1, true);
			panelCdeA1.startAnimation(startAnim);
		}
		if (openLayout == panelCdeA2) {
			ScaleAnimToHide startAnim = new ScaleAnimToHide(1f, 1f, 1f, 0.0f,
					500, panelCdeA2, true);
			panelCdeA2.startAnimation(startAnim);
		}
		if (openLayout == panelCdeA3) {
			ScaleAnimToHide startAnim = new ScaleAnimToHide(1f, 1f, 1f, 0.0f,
					500, panelCdeA3, true);
			panelCdeA3.startAnimation(startAnim);
		}
	}

	// Keeps the parent scroll view from intercepting touches while a filter list is scrolled.
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The down event stops the parent from taking the gesture and the up event gives it back.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			view.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		// The event still goes to the list's own handler so it scrolls and selects, and returning
		// true consumes it here.
		view.onTouchEvent(event);
		return true;
	}

	private void chargerAxe1() {
		// Closes the previous cursor before a new query, then binds DOM_LIBELLE to a simple list
		// row when more than one row exists; otherwise the section is hidden.
		if (curAxe1 != null) curAxe1.close();
		curAxe1 = ARTAXE1.getAxe1(appSession.getInstance().societe, true);
		if (curAxe1.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter infoAdapterF3 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curAxe1, from, to);
			panelA1.setAdapter(infoAdapterF3);
		} else {
			llFAxe1.setVisibility(View.GONE);
		}
	}

	private void chargerAxe2() {
		if (curAxe2 != null) curAxe2.close();
		curAxe2 = ARTAXE2.getAxe2(appSession.getInstance().societe, true);
		if (curAxe2.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter infoAdapterF4 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curAxe2, from, to);
			panelA2.setAdapter(infoAdapterF4);
		} else {
			llFAxe2.setVisibility(View.GONE);
		}
	}

	private void chargerAxe3() {
		if (curAxe3 != null) curAxe3.close();
		curAxe3 = ARTAXE3.getAxe3(appSession.getInstance().societe, true);
		if (curAxe3.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter infoAdapterF5 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curAxe3, from, to);
			panelA3.setAdapter(infoAdapterF5);
		} else {
			llFAxe3.setVisibility(View.GONE);
		}
	}

	private void chargerAxe4() {
		if (curAxe4 != null) curAxe4.close();
		curAxe4 = ARTAXE4.getAxe4(appSession.getInstance().societe, true);
		if (curAxe4.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter infoAdapterF5 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curAxe4, from, to);
			panelA4.setAdapter(infoAdapterF5);
		} else {
			llFAxe4.setVisibility(View.GONE);
		}
	}

	private void chargerAxe5() {
		if (curAxe5 != null) curAxe5.close();
		curAxe5 = ARTAXE5.getAxe5(appSession.getInstance().societe, true);
		if (curAxe5.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter infoAdapterF5 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curAxe5, from, to);
			panelA5.setAdapter(infoAdapterF5);
		} else {
			llFAxe5.setVisibility(View.GONE);
		}
	}

	private void chargerCdeAxe1() {
		if (curCdeAxe1 != null) curCdeAxe1.close();
		// Order-axis lists follow the same close, query and bind steps, with -1 and true passed to
		// the query.
		curCdeAxe1 = CDEAXE1.getAxe1(appSession.getInstance().societe, -1,true);
		Log.i("Charger Cde Axe1",":"+curCdeAxe1.getCount());
		if (curCdeAxe1.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter infoAdapterF3 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curCdeAxe1, from, to);
			panelCdeA1.setAdapter(infoAdapterF3);
		} else {
			llFCdeAxe1.setVisibility(View.GONE);
		}
	}

	private void chargerCdeAxe2() {
		if (curCdeAxe2 != null) curCdeAxe2.close();
		curCdeAxe2 = CDEAXE2.getAxe2(appSession.getInstance().societe, -1,true);
		if (curCdeAxe2.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter infoAdapterF4 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curCdeAxe2, from, to);
			panelCdeA2.setAdapter(infoAdapterF4);
		} else {
			llFCdeAxe2.setVisibility(View.GONE);
		}
	}

	private void chargerCdeAxe3() {
		if (curCdeAxe3 != null) curCdeAxe3.close();
		curCdeAxe3 = CDEAXE3.getAxe3(appSession.getInstance().societe, -1,true);
		if (curCdeAxe3.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter infoAdapterF5 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curCdeAxe3, from, to);
			panelCdeA3.setAdapter(infoAdapterF5);
		} else {
			llFCdeAxe3.setVisibility(View.GONE);
		}
	}

	private void ChargerListeFamille2(int parentId) {
		// Loads the family 2 children of parentId. The section is shown when more than one row
		// comes back and hidden otherwise, so it reappears after a parent change.
		curFamille2 = ARTFAMILLE2.getFamille2(appSession.getInstance().societe, parentId, true);
		if (curFamille2.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter infoAdapterF2 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curFamille2, from, to);
			panel2.setAdapter(infoAdapterF2);
			llFFamille2.setVisibility(View.VISIBLE);
		} else {
			llFFamille2.setVisibility(View.GONE);
		}
	}

	private void ChargerListeFamille3(int parentId) {
		curFamille3 = ARTFAMILLE3.getFamille3(appSession.getInstance().societe, parentId, true);
		if (curFamille3.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter infoAdapterF3 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curFamille3, from, to);
			panel3.setAdapter(infoAdapterF3);
			llFFamille3.setVisibility(View.VISIBLE);
		} else {
			llFFamille3.setVisibility(View.GONE);
		}
	}

	private void ChargerListeFamille4(int parentId) {
		curFamille4 = ARTFAMILLE4.getFamille4(appSession.getInstance().societe, parentId, true);
		if (curFamille4.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter infoAdapterF4 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curFamille4, from, to);
			panel4.setAdapter(infoAdapterF4);
			llFFamille4.setVisibility(View.VISIBLE);
		} else {
			llFFamille4.setVisibility(View.GONE);
		}
	}

	private void ChargerListeFamille5(int parentId) {
		curFamille5 = ARTFAMILLE5.getFamille5(appSession.getInstance().societe, parentId, true);
		if (curFamille5.getCount() > 1) {
			String[] from = new String[] { "DOM_LIBELLE" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter infoAdapterF5 = new SimpleCursorAdapter(
					getBaseContext(), android.R.layout.simple_list_item_1,
					curFamille5, from, to);
			panel5.setAdapter(infoAdapterF5);
			llFFamille5.setVisibility(View.VISIBLE);
		} else {
			llFFamille5.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads every result row into objSTATCOMP, picking the label column the current stat-by
	 * produces: MOD_LIBELLE_LONG, CLI_RSOCIALE or DOM_LIBELLE.
	 */
	private ArrayList<objSTATCOMP> chargerObjet(String sql) {
		ArrayList<objSTATCOMP> list = new ArrayList<objSTATCOMP>();
		Cursor res = scjDB.execute(sql);
		if (res != null && res.getCount() > 0) {
			res.moveToFirst();
			do {
				objSTATCOMP row = new objSTATCOMP();
				row.intQte = res.getInt(res.getColumnIndex("SumQte"));
				row.intQte1 = res.getInt(res.getColumnIndex("SumQte1"));
				row.intEcartQte = res.getInt(res.getColumnIndex("SumEcartQ"));
				row.floatMnt = res.getFloat(res.getColumnIndex("SumMnt"));
				row.floatMnt1 = res.getFloat(res.getColumnIndex("SumMnt1"));
				row.floatEcartMnt = res.getFloat(res.getColumnIndex("SumEcartM"));
				if (strStatSur.equals("Modele")) {
					row.strLibelle = res.getString(res.getColumnIndex("MOD_LIBELLE_LONG"));
				}else if (strStatSur.equals("Client")) {
					row.strLibelle = res.getString(res.getColumnIndex("CLI_RSOCIALE"));
				} else {
					row.strLibelle = res.getString(res.getColumnIndex("DOM_LIBELLE"));
				}
				
				list.add(row);
				res.moveToNext();
			} while (res.isAfterLast() != true);
		}
		res.close();
		return (list);
	}

	/**
	 * Opening animation for a filter list: scales Y from 0 to 1 while growing the bottom margin
	 * from minus its height to 0, which pushes the following views down as it opens.
	 */
	public class ScaleAnimToShow extends ScaleAnimation {

		private int mMarginBottomFromY, mMarginBottomToY;
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;

		public ScaleAnimToShow(float toX, float fromX, float toY, float fromY,
				int durationMillis, View view, boolean vanishAfter) {
			// The constructor takes the target before the start value, so the call (1f, 1f, 1f,
			// 0f) scales X 1 to 1 and Y 0 to 1.
			super(fromX, toX, fromY, toY);
			// Records this list as the open one for hideThemAll.
			openLayout = view;
			setDuration(durationMillis);
			mView = view;
			mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

			mView.setVisibility(View.VISIBLE);

			// Margin runs from -height to 0; the height is the one measured when the animation is
			// built.
			mMarginBottomFromY = 0;
		    mMarginBottomToY = mView.getHeight();
			Log.v("CZ", ".................height..." + mMarginBottomToY
					+ " , mMarginBottomFromY...." + mMarginBottomFromY
					+ " , mMarginBottomToY.." + mMarginBottomToY);
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1.0f) {
				// With a height of 200 at time 0.5: (200 - 0) × 0.5 - 200 = -100. The parent is
				// laid out again each frame so the margin change shows.
				int newMarginBottom = (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime) - mMarginBottomToY;
				mLayoutParams.setMargins(mLayoutParams.leftMargin,
						mLayoutParams.topMargin, mLayoutParams.rightMargin,
						newMarginBottom);
				mView.getParent().requestLayout();
			}
		}
	}

	/**
	 * Closing animation: scales Y from fromY to toY while the bottom margin moves from the current
	 * margin to minus (height plus margin), then hides the view when vanishAfter is set.
	 */
	public class ScaleAnimToHide extends ScaleAnimation {
		private int mMarginBottomFromY, mMarginBottomToY;
		private View mView;
		private boolean mVanishAfter = false;
		private LinearLayout.LayoutParams mLayoutParams;

		public ScaleAnimToHide(float fromX, float toX, float fromY, float toY,
				int durationMillis, View view, boolean vanishAfter) {
			super(fromX, toX, fromY, toY);
			setDuration(durationMillis);
			// Clears the open-list record at once, before the animation runs.
			openLayout = null;
			mView = view;
			mVanishAfter = vanishAfter;
			mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

			int height = mView.getHeight();

			// With height 200, margin 0, fromY 1 and toY 0: start margin 200 + 0 - 200 = 0, end
			// margin -(0 + 0) - 200 = -200, so at time 0.5 the margin is -100.
			mMarginBottomFromY = (int) (fromY * height)
					+ mLayoutParams.bottomMargin - height;
			mMarginBottomToY = (int) (0 - (height * toY + mLayoutParams.bottomMargin))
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
				mView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Splits the quantities of all client rows into three slices, shown as percentages.
	 */
	private void piePerduGagne(ArrayList<objPareto> list) {
		pieChartPGC.setUsePercentValues(true);
		pieChartPGC.setExtraOffsets(5, 10, 5, 5);
		pieChartPGC.setDragDecelerationFrictionCoef(0.95f);
		pieChartPGC.setExtraOffsets(20.f, 0.f, 20.f, 0.f);
		pieChartPGC.setDrawHoleEnabled(true);
		pieChartPGC.setHoleColor(Color.WHITE);
		pieChartPGC.setTransparentCircleColor(Color.WHITE);
		pieChartPGC.setTransparentCircleAlpha(110);
		pieChartPGC.setHoleRadius(58f);
		pieChartPGC.setTransparentCircleRadius(61f);
		pieChartPGC.setDrawCenterText(true);
		pieChartPGC.setCenterText(getMsg("msgStatComparative"));
		pieChartPGC.setRotationAngle(0);
		// enable rotation of the chart by touch
		pieChartPGC.setRotationEnabled(true);
		pieChartPGC.setHighlightPerTapEnabled(true);
		ArrayList<String> labels = new ArrayList<String>();
		labels.add(getMsg("optClientsPerdus")); 
		labels.add(getMsg("optClientsGagnes"));
		labels.add(getMsg("optClientsComparables"));
		ArrayList<Entry> valueSet = new ArrayList<>();
		int intPerdu = 0;
		int intGagne = 0;
		int intComparable = 0;
		// Both seasons above zero add the current quantity to comparable; only the current above
		// zero adds it to gained; otherwise the N-1 quantity goes to lost. Rows (4, 2), (3, 0) and
		// (0, 5) give comparable 4, gained 3 and lost 5, so 33%, 25% and 42% of 12.
		for (objPareto pareto : list) {
			if ((pareto.intValeur>0) && (pareto.intValeur1>0)) {
				intComparable = intComparable + pareto.intValeur;	
			}else {
				if (pareto.intValeur>0) {
					intGagne = intGagne + pareto.intValeur;
				}else {
					intPerdu = intPerdu + pareto.intValeur1;
				}
			}
		}
		// Entry indexes 0, 1 and 2 match the label order: lost, gained, comparable.
		Entry v1e1 = new Entry(intPerdu,0);
		Entry v1e2 = new Entry(intGagne,1); 
		Entry v1e3 = new Entry(intComparable, 2);
		valueSet.add(v1e1);
		valueSet.add(v1e2);
		valueSet.add(v1e3);

		// The palette repeats the same template sequence used in camembert, ending with holo blue.
		PieDataSet pieDataSet = new PieDataSet(valueSet,null);
		pieDataSet.setSliceSpace(3f);
		pieDataSet.setSelectionShift(5f);
		// add a lot of colors

		ArrayList<Integer> colors = new ArrayList<Integer>();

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

		pieDataSet.setColors(colors);

		PieData data = new PieData(labels, pieDataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.BLACK);
		pieChartPGC.setData(data);

		// undo all highlights
		pieChartPGC.highlightValues(null);

		pieChartPGC.animateY(1400, Easing.EasingOption.EaseInOutQuad);
		Legend l = pieChartPGC.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		l.setEnabled(false);
		pieChartPGC.invalidate();
	}

	/**
	 * Draws two pies from the same rows: pieChartN with the current-season amounts (floatValeur)
	 * and pieChartN1 with the comparison amounts (floatValeur1), each centred on the season label.
	 */
	private void pieChart(ArrayList<objPareto> list) {
		pieChartN.setUsePercentValues(true);
		pieChartN.setExtraOffsets(5, 10, 5, 5);
		pieChartN.setDragDecelerationFrictionCoef(0.95f);
		pieChartN.setExtraOffsets(20.f, 0.f, 20.f, 0.f);
		pieChartN.setDrawHoleEnabled(true);
		pieChartN.setHoleColor(Color.WHITE);
		pieChartN.setTransparentCircleColor(Color.WHITE);
		pieChartN.setTransparentCircleAlpha(110);
		pieChartN.setHoleRadius(58f);
		pieChartN.setTransparentCircleRadius(61f);
		pieChartN.setDrawCenterText(true);
		pieChartN.setCenterText(getMsg("msgStatComparative")+"\n "+ARTSAISON.getLibelleSaison(appSession.getInstance().societe,id_saison));
		pieChartN.setRotationAngle(0);
		// enable rotation of the chart by touch
		pieChartN.setRotationEnabled(true);
		pieChartN.setHighlightPerTapEnabled(true);

		pieChartN1.setUsePercentValues(true);
		pieChartN1.setExtraOffsets(5, 10, 5, 5);
		pieChartN1.setDragDecelerationFrictionCoef(0.95f);
		pieChartN1.setExtraOffsets(20.f, 0.f, 20.f, 0.f);
		pieChartN1.setDrawHoleEnabled(true);
		pieChartN1.setHoleColor(Color.WHITE);
		pieChartN1.setTransparentCircleColor(Color.WHITE);
		pieChartN1.setTransparentCircleAlpha(110);
		pieChartN1.setHoleRadius(58f);
		pieChartN1.setTransparentCircleRadius(61f);
		pieChartN1.setDrawCenterText(true);
		pieChartN1.setCenterText(getMsg("msgStatComparative")+"\n "+ARTSAISON.getLibelleSaison(appSession.getInstance().societe,id_saison1));
		pieChartN1.setRotationAngle(0);
		// enable rotation of the chart by touch
		pieChartN1.setRotationEnabled(true);
		pieChartN1.setHighlightPerTapEnabled(true);
		
		Log.i("PARETO","USE LIST");
		// Slice i takes the category label and value of row i, so both pies keep the same order
		// and colour per category.
		ArrayList<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++)
			labels.add(list.get(i).strCategorie);
		
		ArrayList<Entry> valueSet = new ArrayList<>();
		for (int i = 0; i < list.size(); i++){
			valueSet.add(new Entry(list.get(i).floatValeur,i));
		}
		PieDataSet pieDataSet = new PieDataSet(valueSet,getMsg("msgStatComparative"));
		pieDataSet.setSliceSpace(3f);
		pieDataSet.setSelectionShift(5f);
		// add a lot of colors
		Log.i("PARETO","ADD COLOR");
		ArrayList<Integer> colors = new ArrayList<Integer>();		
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
		
		Log.i("PARETO","LINE 2943");
		colors.add(ColorTemplate.getHoloBlue());
		pieDataSet.setColors(colors);
		Log.i("PARETO","LINE 2951");
		PieData data = new PieData(labels, pieDataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.BLACK);
		Log.i("PARETO","PIE SET DATA");
		pieChartN.setData(data);
		
		// undo all highlights
		pieChartN.highlightValues(null);
		
		pieChartN.animateY(1400, Easing.EasingOption.EaseInOutQuad);
		pieChartN.setDescription("");
		pieChartN.getLegend().setEnabled(false);
		pieChartN.invalidate();
		
		// pieChart1 Année-1
		Log.i("PARETO","LINE 2975");
		// Second pie, built the same way from the N-1 amounts.
		ArrayList<Entry> valueSet1 = new ArrayList<>();
		for (int i = 0; i < list.size(); i++){
			valueSet1.add(new Entry(list.get(i).floatValeur1,i));
		}		
		
		ArrayList<String> labels1 = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++)
			labels1.add(list.get(i).strCategorie);
		
		PieDataSet pieDataSet1 = new PieDataSet(valueSet1,getMsg("msgStatComparative"));
		pieDataSet1.setSliceSpace(3f);
		pieDataSet1.setSelectionShift(5f);
		
		ArrayList<Integer> colors1 = new ArrayList<Integer>();		
		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors1.add(c);
		
		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors1.add(c);
		
		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors1.add(c);
		
		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors1.add(c);
		
		for (int c : ColorTemplate.PASTEL_COLORS)
			colors1.add(c);
		
		colors1.add(ColorTemplate.getHoloBlue());
		pieDataSet1.setColors(colors1);
		
		PieData data1 = new PieData(labels1, pieDataSet1);
		data1.setValueFormatter(new PercentFormatter());
		data1.setValueTextSize(11f);
		data1.setValueTextColor(Color.BLACK);
		pieChartN1.setData(data1);
		
		// undo all highlights
		pieChartN1.highlightValues(null);
		
		pieChartN1.animateY(1400, Easing.EasingOption.EaseInOutQuad);
		pieChartN1.setDescription("");
		pieChartN1.getLegend().setEnabled(false);
		pieChartN1.invalidate();
	}

	/**
	 * Draws each category twice at the same x index: current-season amount in the first set and
	 * comparison amount in the second, each named after its season and coloured from
	 * VORDIPLOM_COLORS.
	 */
	private void stackedBarChart(ArrayList<objPareto> list) {
		mChartSBC.setDescription("");
		mChartSBC.setPinchZoom(false);
		mChartSBC.setDrawGridBackground(false);
		mChartSBC.setDrawBarShadow(false);
		mChartSBC.setDrawValueAboveBar(false);
		mChartSBC.getAxisLeft().setAxisMinValue(0);
		mChartSBC.getAxisRight().setEnabled(false);
		mChartSBC.getXAxis().setPosition(XAxis.XAxisPosition.TOP);
		Legend legend = mChartSBC.getLegend();
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
		legend.setFormSize(8f);
		legend.setFormToTextSpace(4f);
		legend.setXEntrySpace(6f);
		ArrayList<String> labels = new ArrayList<String>();
		// X labels are the category names in row order.
		ArrayList<String> listePareto = (ArrayList<String>) getListePareto(list);
		ArrayList<BarEntry> valueSet1 = new ArrayList<>();
		ArrayList<BarEntry> valueSet2 = new ArrayList<>();
		for (int i = 0; i < list.size(); i++){
			valueSet1.add(new BarEntry(list.get(i).floatValeur,i));
			valueSet2.add(new BarEntry(list.get(i).floatValeur1,i));
		}
		BarDataSet barDataSet1 = new BarDataSet(valueSet1, ARTSAISON.getLibelleSaison(appSession.getInstance().societe,id_saison));
		barDataSet1.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);

		BarDataSet barDataSet2 = new BarDataSet(valueSet2, ARTSAISON.getLibelleSaison(appSession.getInstance().societe,id_saison1));
		barDataSet2.setColor(ColorTemplate.VORDIPLOM_COLORS[2]);

		ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);
		
        BarData data = new BarData(listePareto, dataSets);
		// Both axes animate over 2.5 s before the data is set and the chart redrawn.
		mChartSBC.animateY(2500);
		mChartSBC.animateX(2500);
		mChartSBC.setData(data);
		mChartSBC.invalidate();
	}
	
	/**
	 * Returns the first two colours of VORDIPLOM_COLORS, one for each of the two values per entry.
	 */
	private int[] getColors() {

		// have as many colors as stack-values per entry
		int[] colors = new int[2];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = ColorTemplate.VORDIPLOM_COLORS[i];
		}

		return colors;

	}

	/**
	 * Builds a cubic line of the N-1 quantities (intValeur1) per row index, on the left axis.
	 */
	@SuppressWarnings("unused")
	private LineData generateLineData(ArrayList<objPareto> lstPareto) {

		LineData d = new LineData();

		ArrayList<Entry> entries = new ArrayList<Entry>();

		for (int index = 0; index < lstPareto.size(); index++)
			entries.add(new Entry(lstPareto.get(index).intValeur1, index));

		LineDataSet set = new LineDataSet(entries, "Line DataSet");
		set.setColor(Color.rgb(240, 238, 70));
		set.setLineWidth(2.5f);
		set.setCircleColor(Color.rgb(240, 238, 70));
		set.setFillColor(Color.rgb(240, 238, 70));
		set.setDrawCubic(true);
		set.setDrawValues(true);
		set.setValueTextSize(10f);
		set.setValueTextColor(Color.rgb(240, 238, 70));

		set.setAxisDependency(YAxis.AxisDependency.LEFT);
		d.addDataSet(set);

		return d;
	}

	/**
	 * Builds a bar set of the current quantities (intValeur) per row index, on the left axis.
	 */
	@SuppressWarnings("unused")
	private BarData generateBarData(ArrayList<objPareto> lstPareto) {

		BarData d = new BarData();

		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

		for (int index = 0; index < lstPareto.size(); index++)
			entries.add(new BarEntry(lstPareto.get(index).intValeur, index));

		BarDataSet set = new BarDataSet(entries, "Bar DataSet");
		set.setColor(Color.rgb(60, 220, 78));
		set.setValueTextColor(Color.rgb(60, 220, 78));
		set.setValueTextSize(10f);
		d.addDataSet(set);
		set.setAxisDependency(YAxis.AxisDependency.LEFT);
		return d;
	}

	/**
	 * Category names in row order, used as x labels.
	 */
	private List<String> getListePareto(ArrayList<objPareto> lstPareto) {
		List<String> labels = new ArrayList<String>();
		for (objPareto pareto : lstPareto) {
			labels.add(pareto.strCategorie);
		}
		return labels;
	}

	/**
	 * Reads the chart rows with running totals. Every cumulative percentage divides by qte, the
	 * grid total quantity from the last afficherTotaux, so a zero qte gives infinite or NaN
	 * ratios.
	 */
	private ArrayList<objPareto> genererDataPareto(String sql) {
		ArrayList<objPareto> list = new ArrayList<objPareto>();
		Cursor res = scjDB.execute(sql);
		if (res != null && res.getCount() > 0) {
			res.moveToFirst();
			int cumulValeur = 0;
			int cumulValeur1 = 0;
			float floatCumulValeur = 0;
			float floatCumulValeur1 = 0;
			do {
				objPareto row = new objPareto();
				row.intValeur = res.getInt(res.getColumnIndex("SumQte"));
				
				cumulValeur = cumulValeur + row.intValeur;
				row.intCumulValeur = cumulValeur;				
				// With qte 200 and quantities 50 then 30: cumulative 50 gives 25%, cumulative 80
				// gives 40%.
				double div = cumulValeur / qte;
				Log.i("Pareto A","Pourcentage:"+cumulValeur+"/"+qte+"="+Math.round(div * 100));
				row.intCumulPourcentage = Math.round(div *100);
				
				row.intValeur1 = res.getInt(res.getColumnIndex("SumQte1"));
				cumulValeur1 = cumulValeur1 + row.intValeur1;
				row.intCumulValeur1 = cumulValeur1;
				// The N-1 cumulative quantity is divided by the same qte.
				double div1 = cumulValeur1 / qte;
				Log.i("Pareto B","Pourcentage:"+cumulValeur1+"/"+qte+"="+Math.round(div1 * 100));
				row.intCumulPourcentage1 = Math.round(div1 * 100);
				
				row.floatValeur = res.getFloat(res.getColumnIndex("SumMnt"));
				floatCumulValeur = floatCumulValeur + row.floatValeur;
				row.floatCumulValeur = floatCumulValeur;
				Log.i("Pareto C","Pourcentage:"+cumulValeur1+"/"+qte+"="+Math.round(div1 * 100));
				// Amount percentages are also the running amount divided by qte, times 100, kept
				// as float.
				row.floatCumulPourcentage = (float) (floatCumulValeur / qte * 100);
				
				
				row.floatValeur1 = res.getFloat(res.getColumnIndex("SumMnt1"));
				floatCumulValeur1 = floatCumulValeur1 + row.floatValeur1;
				row.floatCumulValeur1 = floatCumulValeur1;
				Log.i("Pareto D","Pourcentage:"+cumulValeur1+"/"+qte+"="+Math.round(div1 * 100));
				row.floatCumulPourcentage1 = (float) (floatCumulValeur1 / qte * 100);	
				
				if (strStatSur.equals("Modele")) {
					row.strCategorie = res.getString(res.getColumnIndex("MOD_LIBELLE_LONG"));
				}else {
					if (strStatSur.equals("Client")) {
						row.strCategorie = res.getString(res.getColumnIndex("CLI_RSOCIALE"));
					}else {
						// A missing label, possible through the left-joined label tables, shows as
						// "-".
						row.strCategorie = res.getString(res.getColumnIndex("DOM_LIBELLE")) != null ? res.getString(res.getColumnIndex("DOM_LIBELLE")) : "-";
					}
				}
				list.add(row);
				res.moveToNext();
			} while (res.isAfterLast() != true);
		}
		res.close();
		return (list);
	}

	/**
	 * One chart category: its label, both seasons' quantities and amounts, and their running
	 * totals and percentages.
	 */
	public class objPareto {
		public String strCategorie;
		public int intValeur;
		public int intValeur1;
		public float floatValeur;
		public float floatValeur1;
		public int intCumulValeur;
		public long intCumulPourcentage;
		public float floatCumulValeur;
		public float floatCumulPourcentage;
		public int intCumulValeur1;
		public long intCumulPourcentage1;
		public float floatCumulValeur1;
		public float floatCumulPourcentage1;
		public int intTotalValeur;
		public int intTotalValeur1;
		public float floatTotalValeur;
		public float floatTotalValeur1;
	}

	/**
	 * List adapter drawing one horizontal bar chart per BarData item, in the layout
	 * list_item_barchart.
	 */
	private class ChartDataAdapter extends ArrayAdapter<BarData> {

		public ChartDataAdapter(Context context, List<BarData> objects) {
			super(context, 0, objects);
		}

		private class ViewHolder {
			HorizontalBarChart chart;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			BarData data = getItem(position);

			// A recycled row keeps its holder in the view tag, so the chart is looked up only once
			// per row view; styling and data are reapplied on every call.
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.list_item_barchart, null);
				holder.chart = (HorizontalBarChart) convertView
						.findViewById(R.id.chart);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// apply styling
			data.setValueTextColor(Color.BLACK);
			holder.chart.setDescription("");

			holder.chart.setDrawGridBackground(false);

			XAxis xAxis = holder.chart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setDrawGridLines(false);

			YAxis leftAxis = holder.chart.getAxisLeft();
			leftAxis.setLabelCount(5, false);
			leftAxis.setSpaceTop(15f);

			YAxis rightAxis = holder.chart.getAxisRight();
			rightAxis.setLabelCount(5, false);
			rightAxis.setSpaceTop(15f);

			// set data
			holder.chart.setData(data);

			holder.chart.animateY(1700, Easing.EasingOption.EaseInCubic);

			return convertView;
		}
	}

	/**
	 * List adapter drawing one percentage pie per PieData item, in the layout list_item_piechart.
	 */
	private class PieDataAdapter extends ArrayAdapter<PieData> {

		public PieDataAdapter(Context context, List<PieData> objects) {
			super(context, 0, objects);
		}

		private class ViewPieHolder {
			PieChart chart;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewPieHolder holder = null;

			PieData data = getItem(position);

			// The same recycling pattern as ChartDataAdapter; the pie settings and data are
			// applied again on every call.
			if (convertView == null) {

				holder = new ViewPieHolder();

				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.list_item_piechart, null);
				holder.chart = (PieChart) convertView
						.findViewById(R.id.piechart);

				convertView.setTag(holder);

			} else {
				holder = (ViewPieHolder) convertView.getTag();
			}


			holder.chart.setUsePercentValues(true);
			holder.chart.setDescription("");

			holder.chart.setExtraOffsets(5, 10, 5, 5);

			holder.chart.setDragDecelerationFrictionCoef(0.95f);

			holder.chart.setDrawHoleEnabled(true);
			holder.chart.setHoleColor(Color.WHITE);

			holder.chart.setTransparentCircleColor(Color.WHITE);
			holder.chart.setTransparentCircleAlpha(110);

			holder.chart.setHoleRadius(58f);
			holder.chart.setTransparentCircleRadius(61f);

			holder.chart.setDrawCenterText(true);

			holder.chart.setRotationAngle(0);
			// enable rotation of the chart by touch
			holder.chart.setRotationEnabled(true);
			holder.chart.setHighlightPerTapEnabled(true);

			data.setValueFormatter(new PercentFormatter());
			data.setValueTextSize(11f);
			data.setValueTextColor(Color.BLACK);
			holder.chart.setData(data);
			
			// undo all highlights
			holder.chart.highlightValues(null);
			
			holder.chart.invalidate();
			return convertView;
		}
	}


}
