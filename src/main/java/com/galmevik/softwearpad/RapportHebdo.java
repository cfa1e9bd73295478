/*
 * Shows one week of a seller's activity, or that of the sellers under the session seller, as a
 * table: two visit rows and one row per appointment status, order type and follow-up action type,
 * with columns for seven days, the week and the month. afficherHitParade binds widgets, spinners
 * and listeners and creates the rows. getSemaine then sets the Monday–Sunday week and fills them.
 * Each chargerRow method runs a query from a GetSql builder over the week fields, the seller
 * choice and id_societe, and writes results into TextView arrays held in four maps keyed by row
 * id. Tapping rows or column headers opens detail dialogs.
 */
package com.galmevik.softwearpad;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.CDETYPE;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.SVCTYPEACTION;
import com.galmevik.extended.VDRSTATUTRDV;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The lint check silenced here flags HashMap instances with Integer keys, which all four row maps
 * below use.
 */
@SuppressLint("UseSparseArrays")
public class RapportHebdo extends scjActivity {

	// Control
	private scjButton btnCritere;
	/**
	 * The two spinners pick the seller and the company that every query filters on. Company rows
	 * come from the seller chosen in cmbVendeur.
	 */
	private scjSpinner cmbSociete;
	private scjSpinner cmbVendeur;
	/**
	 * When checked, every query swaps the single selected seller for all ID_VENDEUR_ENFANT values
	 * under the session seller in VDR_HIERARCHIE.
	 */
	private scjCheckBox chkTousVendeur;
	/**
	 * Filled by getSemaine with the week number and the formatted Monday and Sunday of the
	 * displayed week.
	 */
	private scjTextView lblNumSemaine;
	private scjTextView lblDebutSemaine;
	private scjTextView lblFinSemaine;
	/**
	 * Checking radioDecompte sets mode 1 and checking radioChiffre sets mode 2. Both reload all
	 * rows.
	 */
	private scjRadioButton radioDecompte;
	private scjRadioButton radioChiffre;

	// Variable
	public Integer		_numSemaine = 1;
	public Integer		_premierJour = 2;
	/**
	 * Holds the displayed week. After getSemaine it always sits on the week's Sunday, because
	 * debutSemaine moves it to Monday and finSemaine then adds six days. The previous and next
	 * buttons shift it by one week from there.
	 */
	public Calendar		_calendar;
    /**
     * Monday of the displayed week split into fields. _debMois keeps Calendar's zero-based month
     * so it can be passed straight back to Calendar.set. Every row loader and OnClickColonne
     * rebuilds Monday from these three fields.
     */
    public Integer		_debAnnee;
    public Integer		_debMois;
    public Integer		_debJour;
    public Integer		_finAnnee;
    public Integer		_finMois;
    public Integer		_finJour;
    /**
     * DAY_OF_WEEK of the date before it is moved to Monday, using Calendar's numbering where
     * Sunday is 1 and Saturday is 7.
     */
    public Integer		_numJour;
    /**
     * Week bounds as yyyyMMdd digits stored in a Long. Queries compare them numerically with the
     * date columns, or as quoted strings with the first eight characters of a timestamp column.
     */
    public Long			_debSem;
    public Long			_finSem;
    /**
     * Shared yyyyMMdd formatter. Its output is the key that row loaders compare against the date
     * column of each query result.
     */
    private SimpleDateFormat pattern = new SimpleDateFormat("yyyyMMdd");
    
    /**
     * 1 shows order counts and 2 shows summed amounts. Only chargerRowCommande reads it, so the
     * other row groups always show counts.
     */
    private int mode = 1;
    String statut = "0";
    /**
     * Starts as the session company and is replaced by the company spinner's selection. It decides
     * which order-type rows exist and restricts every query.
     */
    private Integer 	id_societe = appSession.getInstance().societe;

    /**
     * Holds every report row and separator. The company and checkbox listeners clear it entirely
     * before recreating the rows.
     */
    private TableLayout tableRapport;
    /**
     * Each creation overwrites these references with the last row built. Cells are reached through
     * the maps instead.
     */
    private TableRow rowNbVisiteTotal;
    private TableRow rowNbVisiteCommande;
    private TableRow rowRdvPrevu;
    /**
     * Day and total column headers. OnClickColonne tells them apart by their view tag.
     */
    private scjTextView colLundi;
    private scjTextView colMardi;
    private scjTextView colMercredi;
    private scjTextView colJeudi;
    private scjTextView colVendredi;
    private scjTextView colSamedi;
    private scjTextView colDimanche;
    private scjTextView colTotalHebdo;
    private scjTextView colTotalMensuel;
    /**
     * Incremented before each row is created, and never reset. Odd values get the tinted
     * background and even values white, so stripe parity after a rebuild continues from the
     * previous count.
     */
    private Integer 	rowBackground = 0;

	/**
	 * Cursors backing the two spinners. They must stay open while their adapters use them and are
	 * closed in onDestroy or when a new company list replaces the old one.
	 */
	private Cursor curVendeur;
	private Cursor curSociete;
	private ViewFlipper viewFlipper;

	/**
	 * Read by Rechercher to decide whether btnCritere is shown. btnCritere_OnClick switches it to
	 * the list view value.
	 */
	private String flagVue = "rapporthebdo_recherche";	
	
	public Boolean bnlInitGrid = true;
	/**
	 * Each value holds ten cells: index 0 is the label, 1 to 7 are Monday to Sunday, 8 is the
	 * weekly total and 9 is the monthly total. Keys are the order type, status or action type id,
	 * or 1 and 2 for the two visit rows. They must match the string the matching loader puts in
	 * dataRapport.ligne.
	 */
	private HashMap<Integer, TextView[]> mapTypeCde = new HashMap<Integer, TextView[]>();
	private HashMap<Integer, TextView[]> mapRdv = new HashMap<Integer, TextView[]>();
	private HashMap<Integer, TextView[]> mapNbVisite = new HashMap<Integer, TextView[]>();
	private HashMap<Integer, TextView[]> mapSuivi = new HashMap<Integer, TextView[]>();
	
	Properties properties = appSession.getInstance().properties;
	TextView _memo = null;
	/**
	 * Screen density multiplier set in onCreate. Every padding, width and height in dp is
	 * multiplied by it, so it must be set before any row is created.
	 */
	private float density = 0;
	int client;

	/**
	 * Only logs the clicked view's tag. It opens no detail.
	 */
	View.OnClickListener OnClickActionVisite = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i("Ligne", "Clique:" + v.getTag().toString());
		}
	};

	/**
	 * Attached to appointment status rows, whose tag is the Integer status id. The parsed id
	 * restricts the detail query to that status for the displayed week.
	 */
	View.OnClickListener OnClickActionRdv = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i("Ligne", "Clique:" + v.getTag().toString());
			String query = GetSqlRDVDetail("", Integer.parseInt(v.getTag().toString()));
			afficherHebdoDetail(query);
			Log.i("DETAIL", "RDV:" + query);
		}
	};

	/**
	 * The substring removes the two-character prefix. For example, the tag CT7 gives order type 7.
	 */
	View.OnClickListener OnClickActionCommande = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Le tag de la ligne est préfixé par "CT"
			Log.i("Ligne", "Clique:" + v.getTag().toString().substring(2));
			int idDomaineTypeCommande = Integer.parseInt(v.getTag().toString().substring(2));
			String query = GetSqlCommandesPasseesDetail("", idDomaineTypeCommande);
			afficherHebdoDetail(query);
			Log.i("DETAIL", "RDV:" + query);
		}
	};

	/**
	 * Attached to action-type rows, whose tag is the Integer action type id, and opens that type's
	 * follow-ups for the week.
	 */
	View.OnClickListener OnClickActionType = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i("Ligne", "Clique:" + v.getTag().toString());
			String query = GetSqlSuiviClienteleDetail("", Integer.parseInt(v.getTag().toString()));
			afficherHebdoDetail(query);
			Log.i("DETAIL", "RDV:" + query);
		}
	};

	/**
	 * Turns a header tap into a yyyyMMdd range for chargerDetail. A day header offsets Monday by 0
	 * to 6 and uses that single day as both bounds. The weekly total spans Monday to Monday plus
	 * six. The monthly total spans day 1 to the last day of Monday's month, even when the week
	 * crosses into the next month. For example, the lblJeudi tag gives Monday plus three for both
	 * dates.
	 */
	View.OnClickListener OnClickColonne = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	
	    	Long dateDebut = 0L;
	    	Long dateFin = 0L;
			Log.i("Ligne", "Clique:" + v.getTag().toString());
			// Only the date fields are replaced. The time of day left from getInstance does not
			// matter because the result is only formatted as yyyyMMdd.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, _debAnnee);
			calendar.set(Calendar.MONTH, _debMois);
			calendar.set(Calendar.DAY_OF_MONTH, _debJour);
	        if (v.getTag().equals("lblLundi"))
	        	calendar.add(Calendar.DAY_OF_MONTH, 0);
	        if (v.getTag().equals("lblMardi"))
	        	calendar.add(Calendar.DAY_OF_MONTH, 1);
	        if (v.getTag().equals("lblMercredi"))
	        	calendar.add(Calendar.DAY_OF_MONTH, 2);
	        if (v.getTag().equals("lblJeudi"))
	        	calendar.add(Calendar.DAY_OF_MONTH, 3);
	        if (v.getTag().equals("lblVendredi"))
	        	calendar.add(Calendar.DAY_OF_MONTH, 4);
	        if (v.getTag().equals("lblSamedi"))
	        	calendar.add(Calendar.DAY_OF_MONTH, 5);
	        if (v.getTag().equals("lblDimanche"))
	        	calendar.add(Calendar.DAY_OF_MONTH, 6);		        	
	        // The start date is captured before six days are added, so dateFin becomes Sunday
	        // while dateDebut stays Monday.
	        if (v.getTag().equals("lblTotalHebdo"))
	        {
	        	dateDebut = Long.valueOf(pattern.format(calendar.getTime()));
	        	calendar.add(Calendar.DAY_OF_MONTH, 6);    
	        }
	        // The month comes from the Monday fields, not from the week's end.
	        if (v.getTag().equals("lblTotalMensuel"))
	        {
	        	Log.i("Annee", "Mois" + _debAnnee.toString() + "/" + _debMois.toString());
        		// Day 1 is set first so getActualMaximum reports the length of this month before
        		// the end bound is moved to its last day.
        		calendar.set(Calendar.DAY_OF_MONTH, 1);

	        	dateDebut = Long.valueOf(pattern.format(calendar.getTime()));
        		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	        }
	        dateFin = Long.valueOf(pattern.format(calendar.getTime()));
	        // Only the two total headers set dateDebut. For a single day it stays 0 and takes
	        // dateFin, so both bounds name the same date.
	        if (dateDebut == 0)
	        	dateDebut = dateFin;
			
			chargerDetail(dateDebut, dateFin);
		}
	};

	/**
	 * The order of steps matters. Widgets and rows must exist before getSemaine writes labels and
	 * fills cells through the maps.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rapporthebdo);
        
		// Fermeture automatique du clavier
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
		// Récupérer la densité de l'écran
		this.density = this.getResources().getDisplayMetrics().density;
        
        // Initialiser et charger l'écran
        initApplication();
        // Binds the controls, loads the spinners, wires listeners and creates the rows. getSemaine
        // must come after it, because it writes to lblNumSemaine and fills the maps this call
        // populates.
        afficherHitParade();
        _calendar = Calendar.getInstance();
        // Mutates _calendar: it is left on Sunday, and the week fields and all row values are set.
        getSemaine(_calendar);
	}
	
	private void initApplication() {

		// Multi-Langue
		setLang((RelativeLayout)findViewById(R.id.rapporthebdo));
	}

	/**
	 * Must run before chargerEvenement and any grid or label work, since those dereference these
	 * fields without null checks.
	 */
	private void chargerControl()
	{
		btnCritere = (scjButton) findViewById(R.id.btnCritere);
		cmbSociete = (scjSpinner) findViewById(R.id.cmbSociete);
		cmbVendeur = (scjSpinner) findViewById(R.id.cmbVendeur);
		chkTousVendeur = (scjCheckBox) findViewById(R.id.chkTousVendeur);
		lblNumSemaine = (scjTextView) findViewById(R.id.lblNumSemaine);
		lblDebutSemaine = (scjTextView) findViewById(R.id.lblDebutSemaine);
		lblFinSemaine = (scjTextView) findViewById(R.id.lblFinSemaine);
		radioDecompte = (scjRadioButton) findViewById(R.id.radioDecompte);
		radioChiffre = (scjRadioButton) findViewById(R.id.radioChiffre);
		tableRapport = (TableLayout) findViewById(R.id.tableRapport);
		
	    this.colLundi = (scjTextView)findViewById(R.id.lblLundi);
	    this.colMardi = (scjTextView)findViewById(R.id.lblMardi);
	    this.colMercredi = (scjTextView)findViewById(R.id.lblMercredi);
	    this.colJeudi = (scjTextView)findViewById(R.id.lblJeudi);
	    this.colVendredi = (scjTextView)findViewById(R.id.lblVendredi);
	    this.colSamedi = (scjTextView)findViewById(R.id.lblSamedi);
	    this.colDimanche = (scjTextView)findViewById(R.id.lblDimanche);
	    this.colTotalHebdo = (scjTextView)findViewById(R.id.lblTotalHebdo);
	    this.colTotalMensuel = (scjTextView)findViewById(R.id.lblTotalMensuel);
	}
	
	/**
	 * Attaches behaviour to the radios, the hierarchy checkbox and the nine header cells. It needs
	 * chargerControl to have run first.
	 */
	private void chargerEvenement()
	{
		radioDecompte.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
				      // Shows every tagged row again. Separators are LinearLayout and not
				      // TableRow, so the instanceof test skips them.
				      for (int i = 0; i < tableRapport.getChildCount(); i++) {
				    	  View row = tableRapport.getChildAt(i);
				    	  if (row instanceof TableRow)
				    	  {				  
				    		  if (row.getTag() != null)
				    			  row.setVisibility(View.VISIBLE);
				    	  }
				      }
					mode = 1;
					chargerRowVisite();
					chargerRowRdv();
					chargerRowCommande();
					chargerRowSuivi();
				}
			}
		});

		// Amount mode hides every tagged row and then shows only those whose tag starts with CT.
		// Only order-type rows stay visible, because amounts exist only for orders.
		radioChiffre.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					  for (int i = 0; i < tableRapport.getChildCount(); i++) {
				    	  View row = tableRapport.getChildAt(i);
				    	  if (row instanceof TableRow)
				    	  {				  
				    		  if (row.getTag() != null)
				    		  {
				    			  row.setVisibility(View.GONE);
				    			  // Status and action rows have Integer tags, and visit rows have
				    			  // the tags visiteTotal and visiteCommande. None of these start
				    			  // with CT, so all of them stay hidden.
				    			  if(row.getTag().toString().startsWith("CT"))
				    			  	  row.setVisibility(View.VISIBLE);
				    		  }
				    	  }
				      }
					mode = 2;
					chargerRowVisite();
					chargerRowRdv();
					chargerRowCommande();
					chargerRowSuivi();
				}
			}
		});

		// The grid is rebuilt rather than just refilled, in the same order as at startup. Cells
		// are cleared by removing all views, then rows are recreated and reloaded with the new
		// seller scope.
		chkTousVendeur.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				tableRapport.removeAllViewsInLayout();
				tableRapport.invalidate();
				creerGrilleVisite();
				creerGrilleRdv();
				creerGrilleTypeCde(id_societe);
				creerGrilleTypeAction();

				chargerRowVisite();
				chargerRowRdv();
				chargerRowCommande();
				chargerRowSuivi();
			}
		});
		
		// All nine headers share one listener, which tells them apart by tag.
		colLundi.setOnClickListener(OnClickColonne);
		colMardi.setOnClickListener(OnClickColonne);
		colMercredi.setOnClickListener(OnClickColonne);
		colJeudi.setOnClickListener(OnClickColonne);
		colVendredi.setOnClickListener(OnClickColonne);
		colSamedi.setOnClickListener(OnClickColonne);
		colDimanche.setOnClickListener(OnClickColonne);
		colTotalHebdo.setOnClickListener(OnClickColonne);
		colTotalMensuel.setOnClickListener(OnClickColonne);
	}

	/**
	 * Loads the companies returned by SOCSOCIETE.getSociete for the given seller id and preselects
	 * the session company. The previous cursor is closed first because each call creates a new
	 * one.
	 */
	private void chargerComboSociete(int id){
		if (curSociete != null)
			curSociete.close();
		curSociete = SOCSOCIETE.getSociete(id);
		cmbSociete.ChargerListeDeroulante(this.getBaseContext(), curSociete, "SOC_NOM", "_id");
		cmbSociete.SelectItemSpinner("_id",curSociete,String.valueOf(appSession.getInstance().societe));

		// A new listener replaces the old one on each call. Selecting a company rebuilds the grid,
		// since the set of order-type rows depends on the company.
		cmbSociete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				SimpleCursorAdapter adapter = (SimpleCursorAdapter) parent.getAdapter();
				curSociete = adapter.getCursor();
				curSociete.moveToPosition(position);
				
				// Assumes the company id is the first column of the spinner's cursor.
				id_societe = curSociete.getInt(0);
				
				tableRapport.removeAllViewsInLayout();
				tableRapport.invalidate();
				creerGrilleVisite();
				creerGrilleRdv();
				creerGrilleTypeCde(id_societe);
				creerGrilleTypeAction();
				
				chargerRowVisite();
				chargerRowRdv();
				chargerRowCommande();
				chargerRowSuivi();
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}});
	}
	
	/**
	 * Fills the seller spinner with the session seller's hierarchy and selects the session seller
	 * itself. Selecting a seller reloads the company spinner for that seller.
	 */
	private void chargerComboVendeur(){
		curVendeur = VDRVENDEUR.getVendeurHierarchie(appSession.getInstance().vendeur.ID_VENDEUR);
		cmbVendeur.ChargerListeDeroulante(this.getBaseContext(), curVendeur, "NOM_PRENOM", "_id");
		cmbVendeur.SelectItemSpinner("_id",curVendeur,String.valueOf(appSession.getInstance().vendeur.ID_VENDEUR));

		cmbVendeur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {

				SimpleCursorAdapter adapter = (SimpleCursorAdapter) parent.getAdapter();
				curVendeur = adapter.getCursor();
				// The item id is the cursor's _id. Going through a String means an id beyond int
				// range throws NumberFormatException instead of wrapping.
				chargerComboSociete(Integer.valueOf(String.valueOf(id)));
			}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}});
	}
	
	/**
	 * Creates the two fixed visit rows under keys 1 and 2, which match the ligne values set in
	 * chargerRowVisite. Both rows carry non-null tags that do not start with CT, so amount mode
	 * hides them.
	 */
	private void creerGrilleVisite(){
		
		// With a counter of 0 before this call, the total row gets 1 and is tinted, and the order
		// row gets 2 and is white.
		rowBackground += 1;
		rowNbVisiteTotal = new TableRow(this);
		rowNbVisiteTotal.setTag("visiteTotal");
	    rowNbVisiteTotal.setPadding((int)(5*density), 0, (int)(5*density), 0);
	
	    // Odd counts get the tinted background and even counts white, so consecutive rows
	    // alternate.
	    if (this.rowBackground % 2 == 0)
		      rowNbVisiteTotal.setBackgroundColor(Color.parseColor("#FFFFFF"));
	    else
	      rowNbVisiteTotal.setBackgroundColor(Color.parseColor("#2001376D"));
		
	    tableRapport.addView(rowNbVisiteTotal);
	
	    // Widths are 0 with layout weights: the label has weight 3 and each of the nine value
	    // cells weight 1. The label therefore gets 3/12 of the width left after the fixed 2dp
	    // separators.
	    TextView[] colonnesVisiteTotal = new TextView[10];
	    for (int i = 0; i < 10; i++) {
	      colonnesVisiteTotal[i] = new TextView(this);
	      colonnesVisiteTotal[i].setTextColor(Color.parseColor("#000000"));
	      colonnesVisiteTotal[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	      colonnesVisiteTotal[i].setPadding(0, 0, (int)(2*density), 0);
	      if (i == 0) {
	    	  colonnesVisiteTotal[i].setGravity(Gravity.LEFT);
	    	  colonnesVisiteTotal[i].setLayoutParams(new TableRow.LayoutParams(0, (int)(35*density), 3));
	    	  colonnesVisiteTotal[i].setText(getMsg("lblNbVisiteTotal"));
	      }
	      else {
	    	  colonnesVisiteTotal[i].setGravity(Gravity.CENTER);
	    	  colonnesVisiteTotal[i].setLayoutParams(new TableRow.LayoutParams(0, (int)(35*density), 1));
	      }
	      rowNbVisiteTotal.addView(colonnesVisiteTotal[i]);
	      // A thin separator view goes after each of the first nine cells, so the row holds 19
	      // children. Only the ten cells are kept in the map.
	      if (i < 9) {
		        TextView v = new TextView(this);
		        v.setLayoutParams(new TableRow.LayoutParams((int)(2*density),TableRow.LayoutParams.MATCH_PARENT));
		        v.setBackgroundColor(Color.parseColor("#75D3D3D3"));
		        rowNbVisiteTotal.addView(v);
	      }
	    }
	    // The cell array must be stored under the same key the loader writes into ligne, here 1
	    // for total visits.
	    mapNbVisite.put(1, colonnesVisiteTotal);

		rowBackground += 1;
		rowNbVisiteCommande = new TableRow(this);
		rowNbVisiteCommande.setTag("visiteCommande");
		rowNbVisiteCommande.setPadding((int)(5*density), 0, (int)(5*density), 0);
	    if (this.rowBackground % 2 == 0)
		      rowNbVisiteCommande.setBackgroundColor(Color.parseColor("#FFFFFF"));
	    else
	      rowNbVisiteCommande.setBackgroundColor(Color.parseColor("#2001376D"));
		
	    tableRapport.addView(rowNbVisiteCommande);
	
	    TextView[] colonnesVisiteCommande = new TextView[10];
	    for (int i = 0; i < 10; i++) {
	      colonnesVisiteCommande[i] = new TextView(this);
	      colonnesVisiteCommande[i].setTextColor(Color.parseColor("#000000"));
	      colonnesVisiteCommande[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	      colonnesVisiteCommande[i].setPadding(0, 0, (int)(2*density), 0);
	      if (i == 0) {
	    	  colonnesVisiteCommande[i].setGravity(Gravity.LEFT);
	    	  colonnesVisiteCommande[i].setLayoutParams(new TableRow.LayoutParams(0, (int)(35*density), 3));
	    	  colonnesVisiteCommande[i].setText(getMsg("lblNbVisiteCommande"));
	      }
	      else {
	    	  colonnesVisiteCommande[i].setGravity(Gravity.CENTER);
	    	  colonnesVisiteCommande[i].setLayoutParams(new TableRow.LayoutParams(0, (int)(35*density), 1));
	      }
	      rowNbVisiteCommande.addView(colonnesVisiteCommande[i]);
	      if (i < 9) {
		        TextView v = new TextView(this);
		        v.setLayoutParams(new TableRow.LayoutParams((int)(2*density),TableRow.LayoutParams.MATCH_PARENT));
		        v.setBackgroundColor(Color.parseColor("#75D3D3D3"));
		        rowNbVisiteCommande.addView(v);
	      }
	    }
	    
	    // A coloured 4dp bar closes the visit group. It is not a TableRow, so the radio handlers
	    // never hide it.
	    LinearLayout lineSeparator = new LinearLayout(this);
	    lineSeparator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(4*density)));
	    lineSeparator.setBackgroundColor(Color.parseColor("#BDD74C"));
	    tableRapport.addView(lineSeparator);
	    mapNbVisite.put(2, colonnesVisiteCommande);
	}
	
	/**
	 * Creates one row per appointment status, but only when the profile's menu items contain
	 * AGENDA. Without that, mapRdv gets no new entries and the appointment counts have no row to
	 * appear in.
	 */
	private void creerGrilleRdv(){
		
		// A new MenuProfil is built from the session seller's ID_PROFIL on every rebuild.
		if(new MenuProfil(appSession.getInstance().vendeur.ID_PROFIL).getItemMenu().contains("AGENDA"))
		{
			Cursor curStatutRdv = VDRSTATUTRDV.getStatutRdv(false);
			if(curStatutRdv.getCount() > 0){
				curStatutRdv.moveToFirst();
				do{
			    	rowBackground += 1;
					rowRdvPrevu = new TableRow(this);
					// The Integer tag is what OnClickActionRdv parses back into a status id.
					rowRdvPrevu.setTag(curStatutRdv.getInt(curStatutRdv.getColumnIndex("_id")));
					rowRdvPrevu.setOnClickListener(OnClickActionRdv);
					rowRdvPrevu.setPadding((int)(5*density), 0, (int)(5*density), 0);
				    if (this.rowBackground % 2 == 0)
					      rowRdvPrevu.setBackgroundColor(Color.parseColor("#FFFFFF"));
				    else
				      rowRdvPrevu.setBackgroundColor(Color.parseColor("#2001376D"));
					
				    tableRapport.addView(rowRdvPrevu);
				
				    TextView[] colonnes = new TextView[10];
				    for (int i = 0; i < 10; i++) {
				      colonnes[i] = new TextView(this);
				      colonnes[i].setTextColor(Color.parseColor("#000000"));
				      colonnes[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				      if (i == 0) {
				    	  colonnes[i].setGravity(Gravity.LEFT);
				    	  colonnes[i].setLayoutParams(new TableRow.LayoutParams(0, (int)(35*density), 3));
				    	  colonnes[i].setText(curStatutRdv.getString(curStatutRdv.getColumnIndex("DOM_LIBELLE")));
				      }
				      else {
				    	  colonnes[i].setGravity(Gravity.CENTER);
				    	  colonnes[i].setLayoutParams(new TableRow.LayoutParams(0, (int)(35*density), 1));
				      }
				      rowRdvPrevu.addView(colonnes[i]);
				      if (i < 9) {
					        TextView v = new TextView(this);
					        v.setLayoutParams(new TableRow.LayoutParams((int)(2*density),TableRow.LayoutParams.MATCH_PARENT));
					        v.setBackgroundColor(Color.parseColor("#75D3D3D3"));
					        rowRdvPrevu.addView(v);
				      }
				    }
				    // Keyed by the same status id that chargerRowRdv compares, as a string, with
				    // ID_DOMAINE_STATUT_RDV.
				    mapRdv.put(curStatutRdv.getInt(curStatutRdv.getColumnIndex("_id")), colonnes);
					
				}while(curStatutRdv.moveToNext());
			    LinearLayout lineSeparator = new LinearLayout(this);
			    lineSeparator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(4*density)));
			    lineSeparator.setBackgroundColor(Color.parseColor("#BDD74C"));
			    tableRapport.addView(lineSeparator);
			}
			// Closed whether or not any row was built. The separator is only added when there was
			// at least one status.
			curStatutRdv.close();
		}
	}
	
	/**
	 * Creates one row per order type of the given company, using the same cell layout as the other
	 * groups.
	 */
	private void creerGrilleTypeCde(int societe){
		Cursor curTypeCde = CDETYPE.getType(societe);
		if(curTypeCde.getCount() > 0){
			curTypeCde.moveToFirst();
			do{
		    	rowBackground += 1;
				TableRow rowRapport = new TableRow(this);
				rowRapport.setPadding((int)(5*density), 0, (int)(5*density), 0);
				// The CT prefix marks order rows so amount mode can keep them visible and
				// OnClickActionCommande can strip it. The map key below has no prefix.
				rowRapport.setTag("CT" + curTypeCde.getString(curTypeCde.getColumnIndex("_id")));
				rowRapport.setOnClickListener(OnClickActionCommande);
			    if (this.rowBackground % 2 == 0)
				      rowRapport.setBackgroundColor(Color.parseColor("#FFFFFF"));
			    else
			      rowRapport.setBackgroundColor(Color.parseColor("#2001376D"));
				
			    tableRapport.addView(rowRapport);
			
			    TextView[] colonnes = new TextView[10];
			    for (int i = 0; i < 10; i++) {
			      colonnes[i] = new TextView(this);
			      colonnes[i].setTextColor(Color.parseColor("#000000"));
			      colonnes[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			      colonnes[i].setPadding(0, 0, (int)(2*density), 0);
			      if (i == 0) {
			    	  colonnes[i].setGravity(Gravity.LEFT);
			    	  colonnes[i].setLayoutParams(new TableRow.LayoutParams(0, (int)(35*density), 3));
			    	  colonnes[i].setText(curTypeCde.getString(curTypeCde.getColumnIndex("DOM_LIBELLE")));
			      }
			      else {
			    	  colonnes[i].setGravity(Gravity.CENTER);
			    	  colonnes[i].setLayoutParams(new TableRow.LayoutParams(0, (int)(35*density), 1));
			      }
			      rowRapport.addView(colonnes[i]);
			      if (i < 9) {
				        TextView v = new TextView(this);
				        v.setLayoutParams(new TableRow.LayoutParams((int)(2*density),TableRow.LayoutParams.MATCH_PARENT));
				        v.setBackgroundColor(Color.parseColor("#75D3D3D3"));
				        rowRapport.addView(v);
			      }
			    }
			    // Keyed by the numeric type id, matched in chargerRowCommande against
			    // ID_DOMAINE_TYPE_COMMANDE.
			    mapTypeCde.put(curTypeCde.getInt(curTypeCde.getColumnIndex("_id")), colonnes);			    
			}while(curTypeCde.moveToNext());
		    LinearLayout lineSeparator = new LinearLayout(this);
		    lineSeparator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(4*density)));
		    lineSeparator.setBackgroundColor(Color.parseColor("#BDD74C"));
		    tableRapport.addView(lineSeparator);
		}
		curTypeCde.close();
	}

	/**
	 * Creates one row per follow-up action type, tagged and keyed by its Integer id. No separator
	 * follows, as these rows end the table.
	 */
	private void creerGrilleTypeAction(){
		Cursor curAction = SVCTYPEACTION.getAction(false);
		if(curAction.getCount() > 0){
			curAction.moveToFirst();
			do{
		    	rowBackground += 1;
				TableRow rowRapport = new TableRow(this);
				rowRapport.setPadding((int)(5*density), 0, (int)(5*density), 0);
				rowRapport.setTag(curAction.getInt(curAction.getColumnIndex("_id")));
				rowRapport.setOnClickListener(OnClickActionType);
				
			    if (this.rowBackground % 2 == 0)
				      rowRapport.setBackgroundColor(Color.parseColor("#FFFFFF"));
			    else
			      rowRapport.setBackgroundColor(Color.parseColor("#2001376D"));
				
			    tableRapport.addView(rowRapport);
			
			    TextView[] colonnes = new TextView[10];
			    for (int i = 0; i < 10; i++) {
			      colonnes[i] = new TextView(this);
			      colonnes[i].setTextColor(Color.parseColor("#000000"));
			      colonnes[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			      colonnes[i].setPadding(0, 0, (int)(2*density), 0);
			      if (i == 0) {
			    	  colonnes[i].setGravity(Gravity.LEFT);
			    	  colonnes[i].setLayoutParams(new TableRow.LayoutParams(0, (int)(35*density), 3));
			    	  colonnes[i].setText(curAction.getString(curAction.getColumnIndex("DOM_LIBELLE")));
			      }
			      else {
			    	  colonnes[i].setGravity(Gravity.CENTER);
			    	  colonnes[i].setLayoutParams(new TableRow.LayoutParams(0, (int)(35*density), 1));
			      }
			      rowRapport.addView(colonnes[i]);
			      if (i < 9) {
				        TextView v = new TextView(this);
				        v.setLayoutParams(new TableRow.LayoutParams((int)(2*density),TableRow.LayoutParams.MATCH_PARENT));
				        v.setBackgroundColor(Color.parseColor("#75D3D3D3"));
				        rowRapport.addView(v);
			      }
			    }
			    mapSuivi.put(curAction.getInt(curAction.getColumnIndex("_id")), colonnes);			    
			}while(curAction.moveToNext());
		}
		curAction.close();
	}

	/**
	 * Fills the two visit rows. The first query gives per-day visit counts under ligne 1, and the
	 * second gives per-day visits whose action type is flagged TPA_COMMANDE under ligne 2. Only
	 * day cells 1 to 7 are written, so the two total cells stay empty.
	 */
	private void chargerRowVisite() {
		
		ArrayList<dataRapport> listeResultat = new ArrayList<dataRapport>();
		
		// The SUIDTAJOUT column is a yyyyMMdd string, compared below with each weekday's formatted
		// date.
		Cursor curCumulJour = scjDB.execute(GetSqlNbVisite("", false));
		
		if(curCumulJour.getCount() > 0){
			curCumulJour.moveToFirst();
			do{
				dataRapport rapport = new dataRapport();
				rapport.ligne = "1";
				rapport.colonne = curCumulJour.getString(curCumulJour.getColumnIndex("SUIDTAJOUT"));
				rapport.valeur = curCumulJour.getString(curCumulJour.getColumnIndex("SUICUMUL"));
				listeResultat.add(rapport);
				
			}while(curCumulJour.moveToNext());
		}
		curCumulJour.close();

		// Only this second cursor is null-checked before use.
		Cursor curCumul = scjDB.execute(GetSqlNbVisite("", true));
		
		if(curCumul != null){
			if(curCumul.getCount() > 0){
				curCumul.moveToFirst();
				do{
					dataRapport rapport = new dataRapport();
					rapport.ligne = "2";
					rapport.colonne = curCumul.getString(curCumul.getColumnIndex("SUIDTAJOUT"));
					rapport.valeur = curCumul.getString(curCumul.getColumnIndex("SUICUMUL"));
					listeResultat.add(rapport);
					
				}while(curCumul.moveToNext());
			}
			curCumul.close();
		}
		
		Calendar calendar = Calendar.getInstance();

		// Every cell except the label is cleared first, so a day with no result shows blank
		// instead of the previous week's value.
		for(Map.Entry<Integer, TextView[]> entry: mapNbVisite.entrySet())
		{
			Integer key = entry.getKey();
			TextView[] listeControl = entry.getValue();
			
			// The loop stops at index 9, so the label in cell 0 is left alone.
			for(int i=1; i < 10; i++) {
				listeControl[i].setText("");
			}
			
			for(dataRapport valeur: listeResultat){
				calendar.set(Calendar.YEAR, _debAnnee);
				calendar.set(Calendar.MONTH, _debMois);
				calendar.set(Calendar.DAY_OF_MONTH, _debJour);
				
				if(!key.toString().equals(valeur.ligne)) continue;
				
				// Starts at Monday for index 1 and adds a day for each later index. A result dated
				// on Wednesday therefore matches at index 3. A result outside the week matches
				// nothing, and if two results share a date, the later one overwrites the earlier.
				for(int i=1; i < 8; i++){
					if(i > 1)
						calendar.add(Calendar.DAY_OF_MONTH, 1);
					if (String.valueOf(Long.valueOf(pattern.format(calendar.getTime()))).equals(valeur.colonne))
						listeControl[i].setText(valeur.valeur);
				}
			}
		}
	}

	/**
	 * Fills the appointment status rows from three queries: per status and day, per status for the
	 * week (marked CUMUL), and per status for Monday's month (marked CUMULMENSUEL). The two marker
	 * values never equal a yyyyMMdd string, so they skip the day loop and land only in cells 8 and
	 * 9.
	 */
	private void chargerRowRdv() {
		
		ArrayList<dataRapport> listeResultat = new ArrayList<dataRapport>();
		
		listeResultat.clear();
		Cursor curCumulJour = scjDB.execute(GetSqlRDV("", false, false));
		
		if(curCumulJour.getCount() > 0){
			curCumulJour.moveToFirst();
			do{
				dataRapport rapport = new dataRapport();
				rapport.ligne = curCumulJour.getString(curCumulJour.getColumnIndex("ID_DOMAINE_STATUT_RDV"));
				rapport.colonne = curCumulJour.getString(curCumulJour.getColumnIndex("AGE_DATE_DEBUT"));
				rapport.valeur = curCumulJour.getString(curCumulJour.getColumnIndex("SUICUMUL"));
				listeResultat.add(rapport);
			}while(curCumulJour.moveToNext());
		}
		curCumulJour.close();
		
		// The weekly total query has no date column, so the CUMUL marker stands in for one.
		Cursor curCumul = scjDB.execute(GetSqlRDV("", true, false));
		
		if(curCumul.getCount() > 0){
			curCumul.moveToFirst();
			do{
				dataRapport rapport = new dataRapport();
				rapport.ligne = curCumul.getString(curCumul.getColumnIndex("ID_DOMAINE_STATUT_RDV"));
				rapport.colonne = "CUMUL";
				rapport.valeur = curCumul.getString(curCumul.getColumnIndex("SUICUMUL"));
				listeResultat.add(rapport);
			}while(curCumul.moveToNext());
		}
		curCumul.close();

		// Covers the whole month of the displayed Monday, written to cell 9.
		Cursor curCumulMensuel = scjDB.execute(GetSqlRDV("", false, true));
		
		if(curCumulMensuel.getCount() > 0){
			curCumulMensuel.moveToFirst();
			do{
				dataRapport rapport = new dataRapport();
				rapport.ligne = curCumulMensuel.getString(curCumulMensuel.getColumnIndex("ID_DOMAINE_STATUT_RDV"));
				rapport.colonne = "CUMULMENSUEL";
				rapport.valeur = curCumulMensuel.getString(curCumulMensuel.getColumnIndex("SUICUMUL"));
				listeResultat.add(rapport);
			}while(curCumulMensuel.moveToNext());
		}
		curCumulMensuel.close();
		
		Calendar calendar = Calendar.getInstance();

		for(Map.Entry<Integer, TextView[]> entry: mapRdv.entrySet())
		{
			Integer key = entry.getKey();
			TextView[] listeControl = entry.getValue();
			
			for(int i=1; i < 10; i++){
				listeControl[i].setText("");
			}
			
			for(dataRapport valeur: listeResultat){
				calendar.set(Calendar.YEAR, _debAnnee);
				calendar.set(Calendar.MONTH, _debMois);
				calendar.set(Calendar.DAY_OF_MONTH, _debJour);
				
				if(!key.toString().equals(valeur.ligne)) continue;
				
				// Index 8 would compare against the Monday after the week. The daily query stops
				// at Sunday, so only the CUMUL entry ever fills cell 8.
				for(int i = 1; i < 9; i++){
					if(i > 1)
						calendar.add(Calendar.DAY_OF_MONTH, 1);
					if (String.valueOf(Long.valueOf(pattern.format(calendar.getTime()))).equals(valeur.colonne))
						listeControl[i].setText(valeur.valeur);
				}
				// The marker checks run after the day loop, placing the weekly and monthly totals
				// whatever date loop result came before.
				if(valeur.colonne.equals("CUMUL"))
				{
					listeControl[8].setText(valeur.valeur);
				}
				if(valeur.colonne.equals("CUMULMENSUEL"))
				{
					listeControl[9].setText(valeur.valeur);
				}
			}
		}
	}

	/**
	 * Same three-query layout as chargerRowRdv, for order types. In mode 2 each value is the
	 * summed CDE_MONTANT formatted by scjNum.FormatDecimalDb instead of the order count.
	 */
	private void chargerRowCommande() {

		ArrayList<dataRapport> listeResultat = new ArrayList<dataRapport>();

		Cursor curCumulJour = scjDB.execute(GetSqlCommandesPassees("", false, false));
		
		if(curCumulJour.getCount() > 0){
			curCumulJour.moveToFirst();
			do{
				dataRapport rapport = new dataRapport();
				rapport.ligne = curCumulJour.getString(curCumulJour.getColumnIndex("ID_DOMAINE_TYPE_COMMANDE"));
				rapport.colonne = curCumulJour.getString(curCumulJour.getColumnIndex("CDE_DATE"));
				// Mode is read at load time, so the radio handlers must reload after changing it
				// for the cells to switch between counts and amounts.
				if(mode == 1)
					rapport.valeur = curCumulJour.getString(curCumulJour.getColumnIndex("SUICUMUL"));
				else
					rapport.valeur = scjNum.FormatDecimalDb(curCumulJour.getFloat(curCumulJour.getColumnIndex("CDE_MONTANT")), false);
				listeResultat.add(rapport);
			}while(curCumulJour.moveToNext());
		}
		curCumulJour.close();
		
		Cursor curCumul = scjDB.execute(GetSqlCommandesPassees("", true, false));
		if(curCumul.getCount() > 0){
			curCumul.moveToFirst();
			do{
				dataRapport rapport = new dataRapport();
				rapport.ligne = curCumul.getString(curCumul.getColumnIndex("ID_DOMAINE_TYPE_COMMANDE"));
				rapport.colonne = "CUMUL";
				if(mode == 1)
					rapport.valeur = curCumul.getString(curCumul.getColumnIndex("SUICUMUL"));
				else
					rapport.valeur = scjNum.FormatDecimalDb(curCumul.getFloat(curCumul.getColumnIndex("CDE_MONTANT")), false);
				listeResultat.add(rapport);
			}while(curCumul.moveToNext());
		}
		curCumul.close();
		
		Cursor curCumulMensuel = scjDB.execute(GetSqlCommandesPassees("", false, true));
		if(curCumulMensuel.getCount() > 0){
			curCumulMensuel.moveToFirst();
			do{
				dataRapport rapport = new dataRapport();
				rapport.ligne = curCumulMensuel.getString(curCumulMensuel.getColumnIndex("ID_DOMAINE_TYPE_COMMANDE"));
				rapport.colonne = "CUMULMENSUEL";
				if(mode == 1)
					rapport.valeur = curCumulMensuel.getString(curCumulMensuel.getColumnIndex("SUICUMUL"));
				else
					rapport.valeur = scjNum.FormatDecimalDb(curCumulMensuel.getFloat(curCumulMensuel.getColumnIndex("CDE_MONTANT")), false);
				listeResultat.add(rapport);
			}while(curCumulMensuel.moveToNext());
		}
		curCumulMensuel.close();
		
		// Placement is identical to the appointment rows: daily values in cells 1 to 7, CUMUL in
		// cell 8 and CUMULMENSUEL in cell 9.
		Calendar calendar = Calendar.getInstance();

		for(Map.Entry<Integer, TextView[]> entry: mapTypeCde.entrySet())
		{
			Integer key = entry.getKey();
			TextView[] listeControl = entry.getValue();
			
			for(int i=1; i < 10; i++) {
				listeControl[i].setText("");
			}
			
			for(dataRapport valeur: listeResultat){
				calendar.set(Calendar.YEAR, _debAnnee);
				calendar.set(Calendar.MONTH, _debMois);
				calendar.set(Calendar.DAY_OF_MONTH, _debJour);
				
				if(!key.toString().equals(valeur.ligne)) continue;
				
				for(int i=1; i < 9; i++){
					if(i > 1)
						calendar.add(Calendar.DAY_OF_MONTH, 1);
					if (String.valueOf(Long.valueOf(pattern.format(calendar.getTime()))).equals(valeur.colonne))
						listeControl[i].setText(valeur.valeur);
				}
				if(valeur.colonne.equals("CUMUL"))
				{
					listeControl[8].setText(valeur.valeur);
				}
				if(valeur.colonne.equals("CUMULMENSUEL"))
				{
					listeControl[9].setText(valeur.valeur);
				}
			}
		}
	}

	/**
	 * Same three-query layout for follow-up action types, counting follow-ups per type by the day
	 * of SUI_DATE_HEURE_AJOUT.
	 */
	private void chargerRowSuivi() {
	
		ArrayList<dataRapport> listeResultat = new ArrayList<dataRapport>();

		Cursor curCumulJour = scjDB.execute(GetSqlSuiviClientele("", false, false));
		
		if(curCumulJour.getCount() > 0){
			curCumulJour.moveToFirst();
			do{
				dataRapport rapport = new dataRapport();
				rapport.ligne = curCumulJour.getString(curCumulJour.getColumnIndex("ID_DOMAINE_TYPE_ACTION"));
				rapport.colonne = curCumulJour.getString(curCumulJour.getColumnIndex("SUIDTAJOUT"));
				rapport.valeur = curCumulJour.getString(curCumulJour.getColumnIndex("SUICUMUL"));
				listeResultat.add(rapport);
			}while(curCumulJour.moveToNext());
		}
		curCumulJour.close();
		
		// The weekly count query groups only by action type and goes into cell 8.
		Cursor curCumul = scjDB.execute(GetSqlSuiviClientele("", true, false));

		if (curCumul.getCount() > 0)
        {
            curCumul.moveToFirst();
            do{
            	dataRapport rapport = new dataRapport();
				rapport.ligne = curCumul.getString(curCumul.getColumnIndex("ID_DOMAINE_TYPE_ACTION"));
				rapport.colonne = "CUMUL";
				rapport.valeur = curCumul.getString(curCumul.getColumnIndex("SUICUMUL"));
				listeResultat.add(rapport);
            } while (curCumul.moveToNext());
        }
		curCumul.close();

		Cursor curCumulMensuel = scjDB.execute(GetSqlSuiviClientele("", false, true));

		if (curCumulMensuel.getCount() > 0)
        {
            curCumulMensuel.moveToFirst();
            do{
            	dataRapport rapport = new dataRapport();
				rapport.ligne = curCumulMensuel.getString(curCumulMensuel.getColumnIndex("ID_DOMAINE_TYPE_ACTION"));
				rapport.colonne = "CUMULMENSUEL";
				rapport.valeur = curCumulMensuel.getString(curCumulMensuel.getColumnIndex("SUICUMUL"));
				listeResultat.add(rapport);
            } while (curCumulMensuel.moveToNext());
        }
		curCumulMensuel.close();		

		Calendar calendar = Calendar.getInstance();

		for(Map.Entry<Integer, TextView[]> entry: mapSuivi.entrySet())
		{
			Integer key = entry.getKey();
			TextView[] listeControl = entry.getValue();
			
			for(int i=1; i < 10; i++) {
				listeControl[i].setText("");
			}
			
			for(dataRapport valeur: listeResultat){
				calendar.set(Calendar.YEAR, _debAnnee);
				calendar.set(Calendar.MONTH, _debMois);
				calendar.set(Calendar.DAY_OF_MONTH, _debJour);
				
				if(!key.toString().equals(valeur.ligne)) continue;
				
				for(int i=1; i < 9; i++){
					if(i > 1)
						calendar.add(Calendar.DAY_OF_MONTH, 1);
					if (String.valueOf(Long.valueOf(pattern.format(calendar.getTime()))).equals(valeur.colonne))
						listeControl[i].setText(valeur.valeur);
				}
				if(valeur.colonne.equals("CUMUL"))
				{
					listeControl[8].setText(valeur.valeur);
				}
				if(valeur.colonne.equals("CUMULMENSUEL"))
				{
					listeControl[9].setText(valeur.valeur);
				}
			}
		}
	}    

	/**
	 * Sets the shared week state from the calendar's date, updates the three header labels and
	 * reloads every row group. The calendar is left on the week's Sunday.
	 */
	private void getSemaine(Calendar calendar)
	{
		String debutSem = "";
		String finSem = "";
		
		// Read before the calendar is moved. It follows Calendar's own week rules from the default
		// locale, while the bounds below always run Monday to Sunday.
		_numSemaine = calendar.get(Calendar.WEEK_OF_YEAR);
		lblNumSemaine.setText(_numSemaine.toString());

		debutSemaine(calendar);
		finSemaine(calendar);
		
		// If formatting fails, the label is set to the empty string it started with.
		try {
			debutSem = scjDate.Format(this.getBaseContext(), _debSem);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			finSem = scjDate.Format(this.getBaseContext(), _finSem);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		lblDebutSemaine.setText(debutSem);
		lblFinSemaine.setText(finSem);
		
		// The week fields are set at this point, so all four loaders use the new bounds.
		chargerRowVisite();
		chargerRowRdv();
		chargerRowCommande();
		chargerRowSuivi();
	}

	/**
	 * _calendar is on the shown week's Sunday, so adding one week lands on the next Sunday.
	 * getSemaine then moves back to that week's Monday.
	 */
	private void setSemaineSuivante(Calendar calendar)
	{
		calendar.add(Calendar.WEEK_OF_YEAR, 1);
		getSemaine(calendar);
	}

	/**
	 * From the shown Sunday, minus one week gives the previous Sunday, which belongs to the
	 * previous Monday–Sunday week.
	 */
	private void setSemainePrecedente(Calendar calendar)
	{
		calendar.add(Calendar.WEEK_OF_YEAR, -1);
		getSemaine(calendar);
	}

	/**
	 * Moves the calendar back to the Monday of its week and records that Monday in _debSem and the
	 * three _deb fields.
	 */
	private void debutSemaine(Calendar calendar)
	{
		_numJour = calendar.get(Calendar.DAY_OF_WEEK);

		// La semaine commence le lundi : le dimanche compte comme 8e jour
		int jourSemaine = _numJour;
		// Calendar numbers Sunday 1, which would put it before Monday. Mapping it to 8 makes
		// Sunday the last day of the week.
		if (jourSemaine == Calendar.SUNDAY) {
			jourSemaine = 8;
		}
		
		// 2 is Monday's number. Wednesday (4) gives -2, Saturday (7) gives -5, and Sunday (mapped
		// to 8) gives -6, each landing on the Monday that starts its week.
		calendar.add(Calendar.DATE, 2 - jourSemaine);
		_debSem = Long.valueOf(pattern.format(calendar.getTime()));
		_debAnnee = calendar.get(Calendar.YEAR);
		_debMois = calendar.get(Calendar.MONTH);
		_debJour = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Depends on debutSemaine having set the _deb fields. It records Sunday in _finSem and the
	 * _fin fields and leaves the calendar on that Sunday.
	 */
	private void finSemaine(Calendar calendar)
	{
		calendar.set(Calendar.YEAR, _debAnnee);
		calendar.set(Calendar.MONTH, _debMois);
		calendar.set(Calendar.DAY_OF_MONTH, _debJour);
		// Adding by date lets month and year roll over, so a week starting late in a month ends
		// correctly in the next.
		calendar.add(Calendar.DATE, 6);
		
		_finSem = Long.valueOf(pattern.format(calendar.getTime()));

		_finAnnee = calendar.get(Calendar.YEAR);
		_finMois = calendar.get(Calendar.MONTH);
		_finJour = calendar.get(Calendar.DAY_OF_MONTH);
	}	
	
	/**
	 * Runs once from onCreate. The order matters: controls are bound before the spinners and
	 * listeners use them, and tableRapport must exist before rows are added.
	 */
	private void afficherHitParade() {
		chargerControl();
		chargerComboVendeur();
		chargerEvenement();
		creerGrilleVisite();
		creerGrilleRdv();
		creerGrilleTypeCde(id_societe);
		creerGrilleTypeAction();
	}
	
	/**
	 * Reselects the session seller and unchecks the hierarchy box. Unchecking only fires the
	 * checkbox listener, with its rebuild, if the box was checked.
	 */
	private void effacerFormulaire()
	{
		cmbVendeur.SelectItemSpinner("_id", curVendeur, appSession.getInstance().vendeur.ID_VENDEUR.toString());
		chkTousVendeur.setChecked(false);
	}

	
	/**
	 * Toggles btnCritere by the current view flag: it is shown only in the list view.
	 */
	public void Rechercher(String extraFilter)
	{
		bnlInitGrid.booleanValue();
		if (flagVue.equals("rapporthebdo_liste")) 
		{
			btnCritere.setVisibility(View.VISIBLE);
		}
		else
		{
			btnCritere.setVisibility(View.GONE);
		}
	}
	
	public void btnEffacer_OnClick(View v)
	{
		effacerFormulaire();
	}
	
	/**
	 * Hides the button, marks the list view as current and flips viewFlipper to its previous
	 * child.
	 */
	public void btnCritere_OnClick(View v)
	{
		btnCritere.setVisibility(View.GONE);
		flagVue = "rapporthebdo_liste";
		viewFlipper.showPrevious();
	}

	/**
	 * The week buttons only shift _calendar and let getSemaine refresh everything.
	 */
	public void imgPrecedent_OnClick(View v)
	{
		setSemainePrecedente(_calendar);
	}

	public void imgSuivant_OnClick(View v)
	{
		setSemaineSuivante(_calendar);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed()
	{
		finish();
	}
	
	/**
	 * Releases the spinner cursors kept open for their adapters.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (curVendeur != null)
			curVendeur.close();
		if (curSociete != null)
			curSociete.close();
	}

	//=====
	//===== Rapports
	//=====

	private String GetSqlNbVisite(String Filtre, Boolean typeRapport)
	{
		// Builds per-day visit counts for the week. In the daily form, two subqueries are joined
		// with union all. The first takes visits whose action type is flagged TPA_RDV, dated by
		// the start of SUI_INFO2. The second takes other or untyped visits, dated by the day of
		// SUI_DATE_HEURE_AJOUT. The outer select sums them per day. In the other form, only visits
		// of TPA_COMMANDE types are counted.
		String query = "";
		
		// typeRapport false gives row 1 and true gives row 2 of chargerRowVisite.
		if (!typeRapport)
		{
			query += "select SUIDTAJOUT, sum(SUICUMUL) as SUICUMUL from (";
			// The company restriction sits in the inner join, so visits whose client belongs to
			// another company are dropped.
			query += " select (substr(SUI.SUI_INFO2, 1,4)||substr(SUI.SUI_INFO2, 5, 2)||substr(SUI.SUI_INFO2, 7, 2)) as SUIDTAJOUT , count(*) as SUICUMUL from SVC_SUIVI_CLIENT SUI inner join CLI_CLIENT CLI on SUI.ID_CLIENT = CLI.ID_CLIENT and cli.id_societe=" + id_societe;
			query += " where (SUI.CODE_MOV <> 'S' or SUI.CODE_MOV is null)";
			if (chkTousVendeur.isChecked())
			{
				query += " and SUI.ID_VENDEUR in (select ID_VENDEUR_ENFANT from VDR_HIERARCHIE where ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null))";				
			}
			else
			{
				query += " and SUI.ID_VENDEUR = " + scjInt.FormatDb(cmbVendeur.getSelectedItemId());
			}

			// These bounds are quoted, so the comparison is on text. That works for yyyyMMdd
			// because equal-length digit strings sort like numbers.
			query += " and substr(SUI.SUI_INFO2, 1,8) >= '" + _debSem + "'";		
			query += " and substr(SUI.SUI_INFO2, 1,8) <= '" + _finSem + "'";		
			query += " and SUI.SUI_VISITE = 1";
			query += " and ( SUI.SUI_ANNULER = 0 or SUI.SUI_ANNULER is null )";
			query += " and sui.ID_DOMAINE_TYPE_ACTION in ";
			query += "(";
			query +=   " select ID_DOMAINE_TYPE_ACTION from SVC_TYPE_ACTION where TPA_RDV = 1 and ( CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null )";
			query += " ) ";
			
			//Filtre
			query += Filtre;
			
			query += "group by SUIDTAJOUT";
			
			// Both halves have the same two columns, so union all stacks them. A day present in
			// both halves appears twice until the outer group by adds them: for example, 2
			// appointment-type visits and 3 others on one day give SUICUMUL 5.
			query += " union all";

			// The two halves are disjoint by action type: this one excludes types flagged TPA_RDV
			// and includes a null type, so no visit is counted twice.
			query += " select (substr(SUI.SUI_DATE_HEURE_AJOUT, 1,4)||substr(SUI.SUI_DATE_HEURE_AJOUT, 5, 2)||substr(SUI.SUI_DATE_HEURE_AJOUT, 7, 2)) as SUIDTAJOUT , count(*) as SUICUMUL from SVC_SUIVI_CLIENT SUI inner join CLI_CLIENT CLI on SUI.ID_CLIENT = CLI.ID_CLIENT and cli.id_societe=" + id_societe;
			query += " where (SUI.CODE_MOV <> " + scjChaine.FormatDb("S") + " or SUI.CODE_MOV is null)";
			if (chkTousVendeur.isChecked())
			{
				query += " and SUI.ID_VENDEUR in (select ID_VENDEUR_ENFANT from VDR_HIERARCHIE where ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null))";				
			}
			else
			{
				query += " and SUI.ID_VENDEUR = " + scjInt.FormatDb(cmbVendeur.getSelectedItemId());
			}
			// SUI_DATE_ACTION is compared numerically with the unquoted week bounds, unlike the
			// text comparison in the first half.
			query += " and SUI.SUI_DATE_ACTION >= " + _debSem;
			query += " and SUI.SUI_DATE_ACTION <= " + _finSem;
			query += " and SUI.SUI_VISITE = 1";
			query += " and ( SUI.SUI_ANNULER = 0 or SUI.SUI_ANNULER is null )";
			query += " and (";
					query += " sui.ID_DOMAINE_TYPE_ACTION not in (";
					query += " select ID_DOMAINE_TYPE_ACTION from SVC_TYPE_ACTION where TPA_RDV = 1 and ( CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null )  ";
					query += ") or sui.ID_DOMAINE_TYPE_ACTION is null";
			query += ")";

			//Filtre
			query += Filtre;
			
			query += "group by SUIDTAJOUT";
			// Filtre is inserted directly before group by with no space added, so a non-empty
			// filter must end with a space.
			query += " ) group by SUIDTAJOUT";
		}
		else
		{
			// Row 2 only counts visits whose action type is flagged TPA_COMMANDE and not TPA_RDV,
			// grouped by the day the follow-up was added.
			query += " select (substr(SUI.SUI_DATE_HEURE_AJOUT,1,4)||substr(SUI.SUI_DATE_HEURE_AJOUT,5,2)||substr(SUI.SUI_DATE_HEURE_AJOUT,7,2)) as SUIDTAJOUT";
			query += " , count(*) as SUICUMUL";
			query += " from SVC_SUIVI_CLIENT SUI";
			query += "      inner join SVC_TYPE_ACTION TYP on SUI.ID_DOMAINE_TYPE_ACTION = TYP.ID_DOMAINE_TYPE_ACTION and TYP.TPA_COMMANDE = 1 ";
			query += "      inner join CLI_CLIENT CLI on SUI.ID_CLIENT = CLI.ID_CLIENT and cli.id_societe=" + id_societe;
			query += " where (SUI.CODE_MOV <> 'S' or SUI.CODE_MOV is null)";
			if (chkTousVendeur.isChecked())
			{
				query += " and SUI.ID_VENDEUR in (select ID_VENDEUR_ENFANT from VDR_HIERARCHIE where ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null))";				
			}
			else
			{
				query += " and SUI.ID_VENDEUR = " + scjInt.FormatDb(cmbVendeur.getSelectedItemId());
			}
			query += " and SUI.SUI_DATE_ACTION >= " + _debSem;
			query += " and SUI.SUI_DATE_ACTION <= " + _finSem;
			query += " and SUI.SUI_VISITE = 1";
			query += " and ( SUI.SUI_ANNULER = 0 or SUI.SUI_ANNULER is null )";
			query += " and (";
					query += " sui.ID_DOMAINE_TYPE_ACTION not in (";
					query += " select ID_DOMAINE_TYPE_ACTION from SVC_TYPE_ACTION where TPA_RDV = 1 and ( CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null )  ";
					query += ") or sui.ID_DOMAINE_TYPE_ACTION is null";
			query += ")";
			
			//Filtre
			query += Filtre;
			
			query += " group by (substr(SUI.SUI_DATE_HEURE_AJOUT,1,4)||substr(SUI.SUI_DATE_HEURE_AJOUT,5,2)||substr(SUI.SUI_DATE_HEURE_AJOUT,7,2) ";
			query += " )";
		}
		Log.i("VISITE","QUERY:" + query);
		return query;
	}
	
	/**
	 * Counts agenda entries per appointment status. The daily form also selects and groups by
	 * AGE_DATE_DEBUT. The weekly total (typeTotal) and the monthly form (typeMensuel) drop the
	 * date so each status gets one count.
	 */
	private String GetSqlRDV(String Filtre, Boolean typeTotal, Boolean typeMensuel)
	{
		String query = "";
		
		// The column names SUICUMUL and ID_DOMAINE_STATUT_RDV are read by chargerRowRdv.
		query += "select count(AGE.ID_AGENDA) as SUICUMUL, AGE.ID_DOMAINE_STATUT_RDV";
		
		if(!typeMensuel && !typeTotal)
		{
			query += ", AGE.AGE_DATE_DEBUT ";
		}

		// Because the company condition sits in a left join, agenda rows stay in the count
		// whatever their client's company.
		query += " from VDR_AGENDA AGE left join CLI_CLIENT CLI on AGE.ID_CLIENT = CLI.ID_CLIENT and cli.id_societe=" + id_societe;
		query += " where (AGE.CODE_MOV <> " + scjChaine.FormatDb("S") + " or AGE.CODE_MOV is null) ";
		
		if (chkTousVendeur.isChecked())
		{
			query += " and AGE.ID_VENDEUR in (select ID_VENDEUR_ENFANT from VDR_HIERARCHIE where ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null))";
		}
		else
		{
			query += " and AGE.ID_VENDEUR = " + scjInt.FormatDb(cmbVendeur.getSelectedItemId());
		}
		
		// The monthly form ignores the week end and uses Monday's month.
		if(typeMensuel)
		{
			// The first six digits of _debSem are the year and month, so day 01 and day 31 bound
			// the month numerically. 31 also works for shorter months, since no real date of that
			// month exceeds it and the next month's first day is larger.
			Long debutMois = Long.parseLong(_debSem.toString().substring(0, 6) + "01");
			Long finMois = Long.parseLong(_debSem.toString().substring(0, 6) + "31");

			query += " and AGE.AGE_DATE_DEBUT >= " + debutMois;		
			query += " and AGE.AGE_DATE_DEBUT <= " + finMois;		
		}
		else
		{
			query += " and AGE.AGE_DATE_DEBUT >= " + _debSem;		
			query += " and AGE.AGE_DATE_DEBUT <= " + _finSem;
		}
		
		query += Filtre;
		query += " group by AGE.ID_DOMAINE_STATUT_RDV";

		if(!typeMensuel && !typeTotal)
		{
			query += ", AGE.AGE_DATE_DEBUT ";
		}
		
		Log.i("RDV","QUERY:" + query);
		return query;
	}

	/**
	 * Lists one status's agenda entries for the week in seven columns: _id, label, date, start
	 * hour, end hour, client, client id. With seven columns, detailListAdapter shows the from–to
	 * hours branch.
	 */
	private String GetSqlRDVDetail(String Filtre, Integer id_domaine_statut_rdv)
	{
		int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String query = "";
		
		query += "select ";
		// CursorAdapter needs a column named _id. Here it is built by concatenating the status and
		// client ids.
		query += " AGE.ID_DOMAINE_STATUT_RDV||AGE.ID_CLIENT as _id";
		query += ",domaine.DOM_LIBELLE";
		query += ", (substr(AGE.AGE_DATE_DEBUT, 7, 2)||'/'||substr(AGE.AGE_DATE_DEBUT, 5, 2)||'/'||substr(AGE.AGE_DATE_DEBUT, 1,4)) as DATE ";
		query += ",AGE.AGE_HEURE_DEBUT";
		query += ",AGE.AGE_HEURE_FIN";
		query += ", CLI.CODE_CLIENT||' - '||CLI.CLI_RSOCIALE||' '||CLI.CLI_RSOCIALE2 as Client";
		query += ",AGE.ID_CLIENT";
		query += " from VDR_AGENDA AGE inner join CLI_CLIENT CLI on AGE.ID_CLIENT = CLI.ID_CLIENT and cli.id_societe=" + id_societe;		
		query += " left join PAR_DOMAINE_LIBELLE as domaine" ;
		query += " on age.id_domaine_statut_rdv= id_domaine";
		query += " and dom_table=" + scjChaine.FormatDb("VDR_STATUT_RDV");
		query += " and ID_LANGUE =" + scjInt.FormatDb(id_langue);
		query += " where (AGE.CODE_MOV <> " + scjChaine.FormatDb("S") + " or AGE.CODE_MOV is null) ";
		
		if (chkTousVendeur.isChecked())
		{
			query += " and AGE.ID_VENDEUR in (select ID_VENDEUR_ENFANT from VDR_HIERARCHIE where ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null))";
		}
		else
		{
			query += " and AGE.ID_VENDEUR = " + scjInt.FormatDb(cmbVendeur.getSelectedItemId());
		}

		query += " and AGE.AGE_DATE_DEBUT >= " + _debSem;		
		query += " and AGE.AGE_DATE_DEBUT <= " + _finSem;
		
		query += " and AGE.ID_DOMAINE_STATUT_RDV = " + scjInt.FormatDb(id_domaine_statut_rdv);
		
		query += Filtre;
		
		// DATE is the dd/MM/yyyy text built above, so ordering is by that string.
		query += " order by DATE,AGE.AGE_HEURE_DEBUT,AGE.ID_DOMAINE_STATUT_RDV ASC";
		
		Log.i("RDV","QUERY:" + query);
		return query;
	}
	
	/**
	 * Counts and sums orders per order type for the company, with the same daily, weekly and
	 * monthly forms as GetSqlRDV. CDE_MONTANT feeds amount mode and SUICUMUL feeds count mode.
	 */
	private String GetSqlCommandesPassees(String Filtre, Boolean cumul, Boolean typeMensuel)
	{
		String query = "";

		if(!typeMensuel && !cumul)
			query += "select count(CDE.ID_COMMANDE) as SUICUMUL, sum(CDE.CDE_QUANTITE) as CDE_QUANTITE, sum(CDE.CDE_MONTANT) as CDE_MONTANT, CDE.ID_DOMAINE_TYPE_COMMANDE, CDE.CDE_DATE ";
		else
			query += "select count(CDE.ID_COMMANDE) as SUICUMUL, sum(CDE.CDE_QUANTITE) as CDE_QUANTITE, sum(CDE.CDE_MONTANT) as CDE_MONTANT, CDE.ID_DOMAINE_TYPE_COMMANDE ";

		// The company is taken from the order header itself, not from the client.
		query += " from CDE_ENTETE CDE inner join CLI_CLIENT CLI on CDE.ID_CLIENT = CLI.ID_CLIENT  where cde.id_societe=" + id_societe;
		query += " and (CDE.CODE_MOV <> " + scjChaine.FormatDb("S") + " or CDE.CODE_MOV is null) ";

		if (chkTousVendeur.isChecked())
		{
			query += " and CDE.ID_VENDEUR in (select ID_VENDEUR_ENFANT from VDR_HIERARCHIE where ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null))";
		}
		else
		{
			query += " and CDE.ID_VENDEUR = " + scjInt.FormatDb(cmbVendeur.getSelectedItemId());
		}
		
		if(typeMensuel)
		{
			Long debutMois = Long.parseLong(_debSem.toString().substring(0, 6) + "01");
			Long finMois = Long.parseLong(_debSem.toString().substring(0, 6) + "31");
    		
			query += " and CDE.CDE_DATE >= " + debutMois;		
			query += " and CDE.CDE_DATE <= " + finMois;
		}
		else
		{
			query += " and CDE.CDE_DATE >= " + _debSem;		
			query += " and CDE.CDE_DATE <= " + _finSem;
		}
		// Orders with status N are left out of every order figure, including the detail and day
		// lists.
		query += " and CDE.CDE_STATUT <> " + scjChaine.FormatDb("N");
		
		// Only the daily form groups by CDE_DATE, matching the extra column selected at the top.
		if(!typeMensuel && !cumul)
		{
            query += Filtre + " group by CDE.ID_DOMAINE_TYPE_COMMANDE, CDE.CDE_DATE ";
		}
		else 
        	query += Filtre + " group by CDE.ID_DOMAINE_TYPE_COMMANDE ";
		
		Log.i("Commandes pass\u0439es","QUERY:" + query);
		return query;
	}

	private String GetSqlCommandesPasseesDetail(String Filtre, Integer idDomaineTypeCommande)
	{
		// One order type's orders for the week, in 8 columns. detailListAdapter reads 3 as
		// quantity, 4 as amount and 6 as order id, and uses a column count above 7 with the
		// 'COMMANDE' marker in column 7 to pick this layout.
		int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String query = "";
		
		query += "select ";
		// The concatenated ids give the CursorAdapter its required _id column.
		query += "CDE.ID_DOMAINE_TYPE_COMMANDE||CDE.ID_CLIENT as _id";
		query += ",domaine.DOM_LIBELLE";
		query += ", (substr(CDE.CDE_DATE, 7,2)||'/'||substr(CDE.CDE_DATE, 5, 2)||'/'||substr(CDE.CDE_DATE, 1, 4)) as DATE";
		query += ", CDE.CDE_QUANTITE as QUANTITE";
		query += ", CDE.CDE_MONTANT as MONTANT";
		query += ",CLI.CODE_CLIENT||' - '||CLI.CLI_RSOCIALE||' '||CLI.CLI_RSOCIALE2 as Client";
		query += ", CDE.ID_COMMANDE";
		query += ", 'COMMANDE'";
		
		query += " from CDE_ENTETE CDE inner join CLI_CLIENT CLI on CDE.ID_CLIENT = CLI.ID_CLIENT ";
		query += " left join PAR_DOMAINE_LIBELLE as domaine";
		query += " on cde.id_domaine_type_commande= id_domaine";
		query += " and dom_table=" + scjChaine.FormatDb("CDE_TYPE");
		query += " and ID_LANGUE =" + scjInt.FormatDb(id_langue);
		query += " where cde.id_societe=" + id_societe;
		query += " and (CDE.CODE_MOV <> " + scjChaine.FormatDb("S") + " or CDE.CODE_MOV is null) ";

		if (chkTousVendeur.isChecked())
		{
			query += " and CDE.ID_VENDEUR in (select ID_VENDEUR_ENFANT from VDR_HIERARCHIE where ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null))";
		}
		else
		{
			query += " and CDE.ID_VENDEUR = " + scjInt.FormatDb(cmbVendeur.getSelectedItemId());
		}
		
		query += " and CDE.CDE_DATE >= " + _debSem;		
		query += " and CDE.CDE_DATE <= " + _finSem;
		query += " and CDE.CDE_STATUT <> " + scjChaine.FormatDb("N");
		
		// Restricts the list to the order row that was tapped.
		query += " and CDE.ID_DOMAINE_TYPE_COMMANDE = " + scjInt.FormatDb(idDomaineTypeCommande);
		query += " order by DATE,QUANTITE,MONTANT,CDE.ID_DOMAINE_TYPE_COMMANDE ASC";
		
		Log.i("Commandes pass\u0439es","QUERY:" + query);
		return query;
	}

	/**
	 * Counts follow-ups per action type, leaving out types flagged TPA_COMMANDE or TPA_RDV and
	 * cancelled follow-ups. The daily form adds SUIDTAJOUT, the yyyyMMdd day of
	 * SUI_DATE_HEURE_AJOUT.
	 */
	private String GetSqlSuiviClientele(String Filtre, Boolean cumul, Boolean typeMensuel)
	{
		String query = "";
		
		if(!typeMensuel && !cumul)
			query += "select count(SUI.ID_SUIVI) as SUICUMUL, SUI.ID_DOMAINE_TYPE_ACTION ";
		else
			query += "select count(SUI.ID_SUIVI) as SUICUMUL, SUI.ID_DOMAINE_TYPE_ACTION ";

		if(!typeMensuel && !cumul)
			query += ", (substr(SUI.SUI_DATE_HEURE_AJOUT, 1,4)||substr(SUI.SUI_DATE_HEURE_AJOUT, 5, 2)||substr(SUI.SUI_DATE_HEURE_AJOUT, 7, 2)) as SUIDTAJOUT ";
		query += " from SVC_SUIVI_CLIENT SUI "; 
		query += " inner join CLI_CLIENT CLI on SUI.ID_CLIENT = CLI.ID_CLIENT and cli.id_societe=" + id_societe;
		query += " inner join SVC_TYPE_ACTION TPA on SUI.ID_DOMAINE_TYPE_ACTION = TPA.ID_DOMAINE_TYPE_ACTION ";
		query += " where (SUI.CODE_MOV <> " + scjChaine.FormatDb("S") + " or SUI.CODE_MOV is null) ";

		if (chkTousVendeur.isChecked())
		{
			query += " and SUI.ID_VENDEUR in (select ID_VENDEUR_ENFANT from VDR_HIERARCHIE where ID_VENDEUR_PARENT = " + appSession.getInstance().vendeur.ID_VENDEUR + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null))";
		}
		else
		{
			query += " and SUI.ID_VENDEUR = " + scjInt.FormatDb(cmbVendeur.getSelectedItemId());
		}

		// The month bounds are compared as quoted text against the first eight characters of the
		// timestamp, using the same 01 and 31 day suffixes as the other monthly queries.
		if(typeMensuel)
		{
			String debutMois = _debSem.toString().substring(0, 6) + "01";
			String finMois = _debSem.toString().substring(0, 6) + "31";
    		
			query += " and substr(SUI.SUI_DATE_HEURE_AJOUT,1,8) >= '" + debutMois + "'";		
			query += " and substr(SUI.SUI_DATE_HEURE_AJOUT,1,8) <= '" + finMois + "'";
		}
		else
		{
			query += " and substr(SUI.SUI_DATE_HEURE_AJOUT,1,8) >= '" + _debSem + "'";		
			query += " and substr(SUI.SUI_DATE_HEURE_AJOUT,1,8) <= '" + _finSem + "'";
		}
		// The inner join on SVC_TYPE_ACTION means follow-ups without an action type are never
		// counted here.
		query += " and (TPA.TPA_COMMANDE = 0)";
		query += " and TPA.TPA_RDV = 0";
		query += " and ( SUI.SUI_ANNULER = 0 or SUI.SUI_ANNULER is null )";
		
		query += Filtre + " group by SUI.ID_DOMAINE_TYPE_ACTION";

		if(!typeMensuel && !cumul)
			query += ", SUIDTAJOUT ";
		Log.i("SUIVI","CLIENTELE:" + query);

		return query;
	}
	
	/**
	 * Lists one action type's follow-ups for the week in eight columns. Column 7 is SUIDTAJOUT,
	 * not the COMMANDE marker, so detailListAdapter still uses the hours branch for columns 3 and
	 * 4.
	 */
	private String GetSqlSuiviClienteleDetail(String Filtre, Integer idDomaineTypeAction)
	{
		int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String query = "";
		
		query += " select ";
		query += "SUI.ID_DOMAINE_TYPE_ACTION||SUI.ID_CLIENT as _id";
		query += ",domaine.DOM_LIBELLE";
		query += ", (substr(SUI.SUI_DATE_HEURE_AJOUT, 7, 2)||'/'||substr(SUI.SUI_DATE_HEURE_AJOUT, 5, 2)||'/'||substr(SUI.SUI_DATE_HEURE_AJOUT, 1,4)) as DATE ";
    	// Start and end hours are five characters starting at position 9 of SUI_INFO2 and
    	// SUI_INFO3, after the eight date characters.
    	query += ",substr(SUI.SUI_INFO2,9,5) as HEURE_DEBUT,substr(SUI.SUI_INFO3,9,5) as HEURE_FIN";
    	query += ", CLI.CODE_CLIENT||' - '||CLI.CLI_RSOCIALE||' '||CLI.CLI_RSOCIALE2 as Client";
    	query += ",SUI.SUI_COMMENTAIRE";
		// This column is what makes the result eight columns wide. The column-count check in
		// detailListAdapter alone therefore does not pick the order layout.
		query += ", (substr(SUI.SUI_DATE_HEURE_AJOUT, 1,4)||substr(SUI.SUI_DATE_HEURE_AJOUT, 5, 2)||substr(SUI.SUI_DATE_HEURE_AJOUT, 7, 2)) as SUIDTAJOUT ";
		
		query += " from SVC_SUIVI_CLIENT SUI "; 
		query += " inner join CLI_CLIENT CLI on SUI.ID_CLIENT = CLI.ID_CLIENT and cli.id_societe=" + id_societe;
		query += " inner join SVC_TYPE_ACTION TPA on SUI.ID_DOMAINE_TYPE_ACTION = TPA.ID_DOMAINE_TYPE_ACTION ";
		query += " left join PAR_DOMAINE_LIBELLE as domaine" ;
		query += " on sui.id_domaine_type_action= id_domaine";
		query += " and dom_table=" + scjChaine.FormatDb("SVC_TYPE_ACTION");
		query += " and ID_LANGUE =" + scjInt.FormatDb(id_langue);
		query += " where (SUI.CODE_MOV <> " + scjChaine.FormatDb("S") + " or SUI.CODE_MOV is null) ";

		if (chkTousVendeur.isChecked())
		{
			query += " and SUI.ID_VENDEUR in (select ID_VENDEUR_ENFANT from VDR_HIERARCHIE where ID_VENDEUR_PARENT = " + appSession.getInstance().vendeur.ID_VENDEUR + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null))";
		}
		else
		{
			query += " and SUI.ID_VENDEUR = " + scjInt.FormatDb(cmbVendeur.getSelectedItemId());
		}
			
		query += " and substr(SUI.SUI_DATE_HEURE_AJOUT,1,8) >= '" + _debSem + "'";		
		query += " and substr(SUI.SUI_DATE_HEURE_AJOUT,1,8) <= '" + _finSem + "'";
		query += " and (TPA.TPA_COMMANDE = 0)";
		query += " and TPA.TPA_RDV = 0";
		query += " and ( SUI.SUI_ANNULER = 0 or SUI.SUI_ANNULER is null )";
			
		query += " and SUI.ID_DOMAINE_TYPE_ACTION = " + scjInt.FormatDb(idDomaineTypeAction);
		query += Filtre;
		query += " order by DATE,HEURE_DEBUT,SUI.ID_DOMAINE_TYPE_ACTION ASC";
		
		// Appended after the order by clause, it adds SUIDTAJOUT as the last sort key.
		query += ", SUIDTAJOUT ";

		Log.i("SUIVI","CLIENTELE:" + query);
		return query;
	}
	    
    /**
     * Shows a query result in a dialog. The cursor stays open while the adapter reads rows from it
     * and is closed when the dialog is dismissed.
     */
    private void afficherHebdoDetail(String query) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View layout = inflater.inflate(R.layout.rapporthebdo_popupdetail, null);
		
        // Multi-Langue
        setLang((LinearLayout)layout.findViewById(R.id.rapporthebdo_popupdetail));
        
		scjListView lstDetail  = (scjListView) layout.findViewById(R.id.lstDetail);

		// The adapter reads columns by position, so the query's column order decides what each row
		// shows.
		final Cursor curDetail = scjDB.execute(query);
		lstDetail.setAdapter(new detailListAdapter(this.getBaseContext(), curDetail));
		
		Dialog dialogue = new Dialog(RapportHebdo.this);
		dialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogue.setContentView(layout);
		dialogue.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				curDetail.close();
			}
		});
		dialogue.show();
    }
    
    /**
     * Shows the already built day-detail list in the same popup layout. No cursor stays open,
     * since the data is held in memory.
     */
    private void afficherDetailJournee(ArrayList<dataDetailJournee> listeResultat) {
		LayoutInflater inflaterDetailJournee = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View layoutDetailJournee = inflaterDetailJournee.inflate(R.layout.rapporthebdo_popupdetail, null);
		
        // Multi-Langue
        setLang((LinearLayout)layoutDetailJournee.findViewById(R.id.rapporthebdo_popupdetail));
        
		scjListView lstDetail = (scjListView) layoutDetailJournee.findViewById(R.id.lstDetail);

        // Each dataDetailJournee supplies the label, client, date and information text of one
        // line.
        lstDetail.setAdapter(new detailArrayAdapter(this.getBaseContext(), R.layout.rapporthebdo_listdetail, listeResultat));

		Dialog dialogueDetailJournee = new Dialog(RapportHebdo.this);
		dialogueDetailJournee.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogueDetailJournee.setContentView(layoutDetailJournee);
		dialogueDetailJournee.show();
    }

    /**
     * Binds prebuilt dataDetailJournee items to list rows, keeping the looked-up cell views in a
     * holder on the row's tag.
     */
    public class detailArrayAdapter extends ArrayAdapter<dataDetailJournee> {

        Context context; 
        int layoutResourceId;    
        ArrayList<dataDetailJournee> data = null;
 
        public detailArrayAdapter(Context context, int layoutResourceId, ArrayList<dataDetailJournee> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
        }
 
        /**
         * Recycled rows reuse their holder, so findViewById runs only when a row is first
         * inflated. The first zone is looked up but not filled.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            dataDetailJourneeHolder holder = null;
           
            // A null convertView means there is no recycled row to reuse, so one is inflated and
            // its holder created.
            if(row == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(layoutResourceId, parent, false);
                
                holder = new dataDetailJourneeHolder();
                holder.zone1 = (scjTextView) row.findViewById(R.id.lstID_ACTION);
                holder.zone2 = (scjTextView) row.findViewById(R.id.lstAction);
                holder.zone3 = (scjTextView) row.findViewById(R.id.lstClient);
                holder.zone4 = (scjTextView) row.findViewById(R.id.lstDate);
                holder.zone5 = (scjTextView) row.findViewById(R.id.lstInformation);

                row.setTag(holder);
            }
            else { 
                holder = (dataDetailJourneeHolder)row.getTag();
            }
           
            holder.zone2.setText(data.get(position).Libelle);
            holder.zone3.setText(data.get(position).Client);
            holder.zone4.setText(data.get(position).Date);
            holder.zone5.setText(data.get(position).Information);
            
            return row;
        }
       
        class dataDetailJourneeHolder {
            public scjTextView zone1;
            public scjTextView zone2;
            public scjTextView zone3;
            public scjTextView zone4;
            public scjTextView zone5;
        }
    }

    /**
     * Binds detail query rows by column position: 0 to the first zone, 1 to the label, 5 to the
     * client and 2 to the date. The last zone shows either order details or a from–to hour span.
     */
    public class detailListAdapter extends CursorAdapter {
		public detailListAdapter(Context context, Cursor cursor) {
			super(context, cursor);
		}

		/**
		 * The reads assume each detail query places client in column 5 and date in column 2, as
		 * all three builders do.
		 */
		@Override
		public void bindView(View row, Context context, Cursor cursor) {
            scjTextView zone1 = (scjTextView) row.findViewById(R.id.lstID_ACTION);
            scjTextView zone2 = (scjTextView) row.findViewById(R.id.lstAction);
            scjTextView zone3 = (scjTextView) row.findViewById(R.id.lstClient);
            scjTextView zone4 = (scjTextView) row.findViewById(R.id.lstDate);
            scjTextView zone5 = (scjTextView) row.findViewById(R.id.lstInformation);

            // Column 0 is the concatenated _id built by the detail query.
            zone1.setText(cursor.getString(0));
            zone2.setText(cursor.getString(1));
            zone3.setText(cursor.getString(5));
            zone4.setText(cursor.getString(2));
            
            // Plus de 7 colonnes : détail des commandes
            if(cursor.getColumnCount() > 7 && "COMMANDE".equals(cursor.getString(7)))
            {
            	// Column 4 is the amount. When it is null, only the order id from column 6 is
            	// shown, without the quantity and amount text.
            	if(cursor.getString(4) != null)
            		zone5.setText(cursor.getString(6) + " - " + getMsg("msgQuantite") + ": " + scjNum.FormatDecimalDb(cursor.getFloat(3), false) + " " + getMsg("msgMontant") + ": " + scjNum.FormatDecimalDb(cursor.getFloat(4), false));
            	else
            		zone5.setText(cursor.getString(6));
            }
            else
            {
				// For appointment and follow-up detail, columns 3 and 4 are the start and end
				// hours.
				zone5.setText(getMsg("msgDe") + " " + cursor.getString(3) + " " + getMsg("msgA") + " " + cursor.getString(4));
            }
		}
		
		/**
		 * Inflates an empty row. The CursorAdapter then calls bindView to fill it from the current
		 * cursor row.
		 */
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflatteur = LayoutInflater.from(context);
			return inflatteur.inflate(R.layout.rapporthebdo_listdetail, parent, false);
		}
	}

    /**
     * Gathers everything between the two yyyyMMdd bounds into one list: agenda entries first, then
     * orders, then follow-ups. The list is shown by afficherDetailJournee. The seller filter
     * follows the checkbox as in the other queries, and each query adds the client's company.
     */
    private void chargerDetail(Long debSem, Long finSem)
	{
		int id_langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		// Applied to CLI, which is left-joined in the agenda and follow-up queries. Rows without a
		// client therefore fail this condition and are dropped.
		String filtreSociete = " and CLI.ID_SOCIETE = " + id_societe;
		
    	String queryDetailJournee = "";
    	queryDetailJournee += "select TRA.DOM_LIBELLE as TPR_LIBELLE, (substr(AGE.AGE_DATE_DEBUT, 7, 2)||'/'||substr(AGE.AGE_DATE_DEBUT, 5, 2)||'/'||substr(AGE.AGE_DATE_DEBUT, 1,4)) as DATE, AGE.AGE_HEURE_DEBUT, AGE.AGE_HEURE_FIN";
    	queryDetailJournee += ",CLI.CODE_CLIENT||' - '||CLI.CLI_RSOCIALE||' '||CLI.CLI_RSOCIALE2 as Client, AGE.ID_AGENDA, AGE.ID_VENDEUR, ACR.ACR_NOTE ";
    	queryDetailJournee += " from VDR_AGENDA AGE ";
    	// The note from VDR_AGENDA_COMPTE_RENDU is selected but not used in the list.
    	queryDetailJournee += " left join VDR_AGENDA_COMPTE_RENDU ACR on AGE.ID_AGENDA = ACR.ID_AGENDA and AGE.ID_VENDEUR = ACR.ID_VENDEUR";
    	queryDetailJournee += " left join CLI_CLIENT CLI on AGE.ID_CLIENT = CLI.ID_CLIENT ";
    	queryDetailJournee += " left join PAR_DOMAINE_LIBELLE TRA on TRA.DOM_TABLE = 'VDR_TYPE_RDV' and AGE.ID_DOMAINE_TYPE_RDV = TRA.ID_DOMAINE and TRA.ID_LANGUE = " + scjInt.FormatDb(id_langue);
    	queryDetailJournee += " where (AGE.CODE_MOV <> " + scjChaine.FormatDb(Character.valueOf('S')) + " or AGE.CODE_MOV is null) ";
		if (chkTousVendeur.isChecked())
		{
			queryDetailJournee += " and AGE.ID_VENDEUR in (select ID_VENDEUR_ENFANT from VDR_HIERARCHIE where ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null))";
		}
		else
		{
			queryDetailJournee += " and AGE.ID_VENDEUR = " + scjInt.FormatDb(cmbVendeur.getSelectedItemId());
		}
    	queryDetailJournee += " and AGE.AGE_DATE_DEBUT >= " + debSem;
    	
		queryDetailJournee += " and AGE.AGE_DATE_DEBUT <= " + finSem;
		queryDetailJournee += filtreSociete;
    	queryDetailJournee += " order by AGE.AGE_HEURE_DEBUT, AGE.AGE_HEURE_FIN";

    	// Orders whose status is not N, with their type label in the data language and the order
    	// code, quantity and amount for the information text.
    	String querySitCom = "";
    	querySitCom += "select CDE.ID_COMMANDE, CDE.CODE_COMMANDE, CDE.CDE_QUANTITE, CDE.CDE_MONTANT, TRA.DOM_LIBELLE as TYP_LIBELLE";
    	querySitCom += ",CLI.CODE_CLIENT||' - '||CLI.CLI_RSOCIALE||' '||CLI.CLI_RSOCIALE2 as Client, CDE.ID_DOMAINE_TYPE_COMMANDE";
    	querySitCom += ",(substr(CDE.CDE_DATE, 7, 2)||'/'||substr(CDE.CDE_DATE, 5, 2)||'/'||substr(CDE.CDE_DATE, 1,4)) as DATE ";
    	querySitCom += " from CDE_ENTETE CDE inner join CLI_CLIENT CLI on CDE.ID_CLIENT = CLI.ID_CLIENT ";
    	querySitCom += " left join PAR_DOMAINE_LIBELLE TRA on TRA.DOM_TABLE = 'CDE_TYPE' and CDE.ID_DOMAINE_TYPE_COMMANDE = TRA.ID_DOMAINE and TRA.ID_LANGUE = " + scjInt.FormatDb(id_langue);
    	querySitCom += " where (CDE.CODE_MOV <> " + scjChaine.FormatDb(Character.valueOf('S')) + " or CDE.CODE_MOV is null) ";

		if (chkTousVendeur.isChecked())
		{
			querySitCom += " and CDE.ID_VENDEUR in (select ID_VENDEUR_ENFANT from VDR_HIERARCHIE where ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null))";
		}
		else
		{
			querySitCom += " and CDE.ID_VENDEUR = " + scjInt.FormatDb(cmbVendeur.getSelectedItemId());
		}
    	querySitCom += " and CDE.CDE_DATE >= " + debSem;
    	querySitCom += " and CDE.CDE_DATE <= " + finSem;
    	querySitCom += " and CDE.CDE_STATUT <> " + scjChaine.FormatDb("N");
    	querySitCom += filtreSociete;

    	// Follow-ups of action types flagged neither TPA_RDV nor TPA_COMMANDE, and not cancelled,
    	// for the same range.
    	String querySitJournee = "";
    	querySitJournee += "select TRA.DOM_LIBELLE as TPA_LIBELLE, SUI.SUI_ANNULER";
    	querySitJournee += ", CLI.CODE_CLIENT||' - '||CLI.CLI_RSOCIALE||' '||CLI.CLI_RSOCIALE2 as Client";
    	querySitJournee += ", SUI.SUI_COMMENTAIRE, SUI.ID_SUIVI";
    	querySitJournee += ", (substr(SUI.SUI_DATE_HEURE_AJOUT, 7, 2)||'/'||substr(SUI.SUI_DATE_HEURE_AJOUT, 5, 2)||'/'||substr(SUI.SUI_DATE_HEURE_AJOUT, 1,4)) as DATE ";
       	querySitJournee += " from SVC_SUIVI_CLIENT SUI left join CLI_CLIENT CLI on SUI.ID_CLIENT = CLI.ID_CLIENT ";
		querySitJournee += " inner join SVC_TYPE_ACTION TPA on SUI.ID_DOMAINE_TYPE_ACTION = TPA.ID_DOMAINE_TYPE_ACTION ";
    	querySitJournee += " left join PAR_DOMAINE_LIBELLE TRA on TRA.DOM_TABLE = 'SVC_TYPE_ACTION' and TPA.ID_DOMAINE_TYPE_ACTION = TRA.ID_DOMAINE and TRA.ID_LANGUE = " + scjInt.FormatDb(id_langue);
		querySitJournee += " where (SUI.CODE_MOV <> " + scjChaine.FormatDb("S") + " or SUI.CODE_MOV is null)";

		if (chkTousVendeur.isChecked())
		{
			querySitJournee += " and SUI.ID_VENDEUR in (select ID_VENDEUR_ENFANT from VDR_HIERARCHIE where ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null))";
		}
		else
		{
			querySitJournee += " and SUI.ID_VENDEUR = " + scjInt.FormatDb(cmbVendeur.getSelectedItemId());
		}
		querySitJournee += " and substr(SUI.SUI_DATE_HEURE_AJOUT,1,8) >= '" + debSem + "'";
		querySitJournee += " and substr(SUI.SUI_DATE_HEURE_AJOUT,1,8) <= '" + finSem + "'";
		querySitJournee += " and TPA.TPA_RDV = 0";
		querySitJournee += " and (TPA.TPA_COMMANDE = 0)";
		querySitJournee += " and ( SUI.SUI_ANNULER = 0 or SUI.SUI_ANNULER is null )";
    	querySitJournee += filtreSociete;
		
		// Filled in query order, so the list always shows agenda entries, then orders, then
		// follow-ups.
		ArrayList<dataDetailJournee> listeResultat = new ArrayList<dataDetailJournee>();
		
		//Préparation des données
		String Libelle="";
		String Client="";
		String Date="";
		String Information="";
		
		// Calendrier
		Cursor curDetail = scjDB.execute(queryDetailJournee);
		// Only the row count is checked before moveToFirst. An empty result adds nothing and skips
		// the loop.
		if(curDetail != null){
			if(curDetail.getCount() > 0){
     			curDetail.moveToFirst();
     			do{
     				dataDetailJournee detail = new dataDetailJournee();
     				Libelle = curDetail.getString(curDetail.getColumnIndex("TPR_LIBELLE"));
     				Client = curDetail.getString(curDetail.getColumnIndex("Client"));
     				Date = curDetail.getString(curDetail.getColumnIndex("DATE"));
     				Information = getMsg("msgDe") + " " + curDetail.getString(curDetail.getColumnIndex("AGE_HEURE_DEBUT")) + " " +  getMsg("msgA") + " " + curDetail.getString(curDetail.getColumnIndex("AGE_HEURE_FIN"));
     				detail.Libelle = Libelle;
     				detail.Client = Client;
     				detail.Date = Date;
     				detail.Information = Information;
     				
     				listeResultat.add(detail);
     			}while(curDetail.moveToNext());
			}
		}
		curDetail.close();

		// Situation commerciale
		Cursor curSitCom = scjDB.execute(querySitCom);
		if(curSitCom != null){
			if(curSitCom.getCount() > 0){
				curSitCom.moveToFirst();
				do{
					dataDetailJournee detail = new dataDetailJournee();

					Libelle=curSitCom.getString(curSitCom.getColumnIndex("TYP_LIBELLE"));
					Client=curSitCom.getString(curSitCom.getColumnIndex("Client"));
					Date=curSitCom.getString(curSitCom.getColumnIndex("DATE"));
					Information = curSitCom.getString(curSitCom.getColumnIndex("CODE_COMMANDE")) + " - " + getMsg("msgQuantite") + ": " + curSitCom.getString(curSitCom.getColumnIndex("CDE_QUANTITE")) + " - " + getMsg("msgMontant") + ": " + scjNum.FormatDecimalDb(curSitCom.getFloat(curSitCom.getColumnIndex("CDE_MONTANT")), false);
					// Java turns a null CODE_COMMANDE into the text null when concatenating, so
					// the line is rebuilt with ID_COMMANDE in its place.
					if(curSitCom.getString(curSitCom.getColumnIndex("CODE_COMMANDE")) == null)
						Information = curSitCom.getString(curSitCom.getColumnIndex("ID_COMMANDE")) + " - " + getMsg("msgQuantite") + ": " + curSitCom.getString(curSitCom.getColumnIndex("CDE_QUANTITE")) + " - " + getMsg("msgMontant") + ": " + scjNum.FormatDecimalDb(curSitCom.getFloat(curSitCom.getColumnIndex("CDE_MONTANT")), false);
					detail.Libelle = Libelle;
					detail.Client = Client;
					detail.Date = Date;
					detail.Information = Information;
     				
					listeResultat.add(detail);
				}while(curSitCom.moveToNext());
			}
		}
		curSitCom.close();

		Log.i("SUIVI", "JOURNEE:" + querySitJournee);
		// Situation journée
		Cursor curSitJournee = scjDB.execute(querySitJournee);
		if(curSitJournee != null){
			if(curSitJournee.getCount() > 0){
     			curSitJournee.moveToFirst();
     			do{
     				dataDetailJournee detail = new dataDetailJournee();

     				Libelle=curSitJournee.getString(curSitJournee.getColumnIndex("TPA_LIBELLE"));
					Client=curSitJournee.getString(curSitJournee.getColumnIndex("Client"));
     				Date=curSitJournee.getString(curSitJournee.getColumnIndex("DATE"));
     				Information = curSitJournee.getString(curSitJournee.getColumnIndex("SUI_COMMENTAIRE"));
     				detail.Libelle = Libelle;
     				detail.Client = Client;
     				detail.Date = Date;
     				detail.Information = Information;
     				

     				listeResultat.add(detail);
     			}while(curSitJournee.moveToNext());
			}
		}
		curSitJournee.close();
		
		// Opens the combined list even when all three queries returned nothing, showing an empty
		// dialog.
		afficherDetailJournee(listeResultat);
		
	}
}
