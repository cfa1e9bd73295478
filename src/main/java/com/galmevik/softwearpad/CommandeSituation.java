/*
 * Builds a report over CDE_ENTETE rows and their CDE_SKU lines. A search form on the first page of
 * a ViewFlipper produces an SQL string, and the result fills a DataGrid on the next page. At
 * start-up the views are bound, and then selection listeners form a chain: picking an entry in
 * cmbVendeur reloads cmbSociete for that id, and picking a societe stores it in appSession and
 * calls chargerCombo, which reloads the saison and axis lists and the grouping choices in
 * cmbFiltreSur. The grouping key kept in strFiltreSur picks the select list, extra joins and group
 * by in construireRequete, and Rechercher rebuilds the grid from that SQL. Column visibility and
 * row height come from a per-vendeur config section that a dialog edits and saves, a popup sums
 * the quantity and amount columns, and flagVue records which page is showing.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjDatePicker;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTableRow;
import com.galmevik.component.scjTextView;
import com.galmevik.datagrid.DataGrid;
import com.galmevik.extended.ARTAXE1;
import com.galmevik.extended.ARTAXE2;
import com.galmevik.extended.ARTAXE3;
import com.galmevik.extended.ARTAXE4;
import com.galmevik.extended.ARTAXE5;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDEAXE1;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.VENDEUR_CONFIG;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One activity holds both the search form and the result grid, and switches between them with
 * viewFlipper.showNext and showPrevious. Most of its fields are views bound once in chargerControl
 * and read later by construireRequete.
 */
public class CommandeSituation extends scjActivity{
	private scjButton btnCritere, popupmontant;	
	private scjEditText txtCodeCli, txtRaiSoc, txtCodeModele, txtLibModele, txtCDECodeCommande;
	private scjSpinner cmbFiltreSur, cmbCdeAxe1, cmbCdeSaison, cmbSociete, cmbVendeur;
	private scjRadioButton optSituationAxe1, optSituationAxe2, optSituationAxe3, optSituationAxe4, optSituationAxe5, optSituationCdeAxe1, optSituationTaille, optSituationColoris, optSituationModele, optCommandeSoldee, optCommandeNonSoldee;
	private scjCheckBox chkPeriode, chkToutesSaisons, chkTousVendeur;
	private LinearLayout layoutButtonRecherche, layoutListFiltre;
	private List<String> listFiltreSur;
	private scjDatePicker txtCDEPeriodeDebut, txtCDEPeriodeFin;
	private scjTableRow rowCdeAxe1, rowCodeModele;
	private scjTextView lblSaison, txtTitleSociete,actionbar_preference;
	private Cursor curAxe1, curAxe2, curAxe3, curAxe4, curAxe5, curCdeAxe1, curCdeSaison, curSociete, curVendeur;
	private HashMap<String, String> datas;
	private DataGrid grid;
	private ViewFlipper viewFlipper;
  private actionBar quickOption;
 	/**
 	 * Column visibility flags, one per optional grid column. configurerColonne copies the saved
 	 * config section into them on every search, so after the first search they match
 	 * sectionConfigCommandeSituation and these start values no longer count.
 	 */
 	private Boolean isCheckedCodeColoris=true, isCheckedTaille=true, isCheckedDate=true;
	private Boolean isCheckedPU=true, isCheckedLibColoris=true;
	private Boolean isCheckedCodeClient=true, isCheckedRaiSoc=true, isCheckedCodeVariante=false, isCheckedLibVariante=false;
	private Boolean isCheckedVendeur=true, isCheckedScj=true, isCheckedQuantite=false, isCheckedQuantiteAnnule=false, isCheckedQuantiteNonLivre=false, isCheckedQuantiteLivre=false, isCheckedMontant=false, isCheckedMontantAnnule=false, isCheckedMontantNonLivre=false, isCheckedMontantLivre=false;
  /**
   * Row height kept as text for the config dialog. It is refreshed from
   * sectionConfigCommandeSituation.intHauteurLigne whenever the config is saved or applied.
   */
  private String hauteurLigne="50";
  /**
   * Key into datas, not the displayed label. construireRequete compares it with "Taille",
   * "Coloris", "Axe1" to "Axe5", "CdeAxe1", "Client" and "ClientCommande", and any other key falls
   * through to the model branch.
   */
  private String strFiltreSur="Client";
  /**
   * Either "commandesituation_recherche" (form showing) or "commandesituation_liste" (grid
   * showing). Rechercher reads it to show or hide btnCritere and popupmontant, and onResume reads
   * it to decide whether to re-run the query.
   */
  private String flagVue = "commandesituation_recherche";
  private appData data = appSession.getInstance().data;
  public Boolean bnlInitGrid = true;
  /**
   * The config is tied to the vendeur logged in when the activity is built. Changing cmbVendeur
   * later does not change which config is read or saved.
   */
  private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
	private VENDEUR_CONFIG.SectionConfigCommandeSituation sectionConfigCommandeSituation = configVendeur.new SectionConfigCommandeSituation();
  /**
   * Label of the grouping chosen last time. chargerCombo looks it up in the sorted label list to
   * preselect cmbFiltreSur, and itemSelected overwrites it with each new choice.
   */
  private String strFiltreSurLib = sectionConfigCommandeSituation.strFiltreSurSit;
	/**
	 * ID_CLIENT from the launching intent, 0 when the extra is absent. A nonzero value makes
	 * ChargerSituation jump straight to the grid for that client.
	 */
	int client;
	
  Properties properties = appSession.getInstance().properties;
  
  public static final int MSG_ERR = 0;
  public static final int MSG_CNF = 1;
  public static final int MSG_IND = 2;
	
  Cursor cursor;
  // Progress Dialog
  ProgressDialog mProgressDialog;
  String statut="0";
  TextView _memo = null;	
	// ProgressBar
	ProgressBar pb;

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commandesituation);
		// Keeps the soft keyboard closed when the form first appears, even though it holds several
		// text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Read before initApplication so that construireRequete, which logs when client is
		// nonzero, sees the final value.
		client=getIntent().getIntExtra("ID_CLIENT", 0);
		
		// initApplication applies labels and language and builds the option popup.
		// afficherSituationCommande binds the views and fills the spinners, and ChargerSituation
		// uses both, so the three calls must keep this order.
		initApplication();
		afficherSituationCommande();
		ChargerSituation(client);	
	}

  /**
   * Opens a dialog of checkboxes, one per optional column, plus a row-height field. The controls
   * are prefilled from the saved config section. Cancel discards every change. Validate writes the
   * choices to both the config section and the isChecked flags, saves the config, and redraws the
   * grid when it already holds rows.
   */
  private void afficherVDR_CONFIG(){

    LayoutInflater inflaterChoiseRow = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View layoutChoiseRow = inflaterChoiseRow.inflate(R.layout.commandesituation_vdrconfig, null);
    // setLang runs on the inflated tree before any text is set here, so translated labels are in
    // place when the dialog opens.
    setLang((LinearLayout) layoutChoiseRow.findViewById(R.id.commandesituation_vdrconfig));
		scjTableRow rowConfigColoris = (scjTableRow) layoutChoiseRow.findViewById(R.id.rowConfigColoris);
		scjCheckBox chkCodeColorisShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkCodeColorisShow);
		// The colour column option is offered only when the vendeur parameters enable colour
		// filtering. The checkbox still exists and its value is still saved.
		if (!appSession.getInstance().paramVendeur.sectionGeneral.isFiltreColoris)
		{
			rowConfigColoris.setVisibility(View.GONE);
		}
		scjCheckBox chkCodeClientShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkCodeClientShow);
    scjCheckBox chkRaiSocShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkRaiSocShow);      
    scjCheckBox chkPUShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkPUShow);
    scjCheckBox chkDateShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkDateShow);
    scjCheckBox chkCodeVarianteShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkCodeVarianteShow);
    scjCheckBox chkLibVarianteShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkLibVarianteShow);
    scjCheckBox chkVendeurShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkVendeurShow);
    scjCheckBox chkQuantiteShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkQuantiteShow);
    scjCheckBox chkQuantiteAnnuleShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkQuantiteAnnuleShow);
    scjCheckBox chkQuantiteNonLivreShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkQuantiteNonLivreShow);
    scjCheckBox chkQuantiteLivreShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkQuantiteLivreShow);
    scjCheckBox chkMontantShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkMontantShow);
    scjCheckBox chkMontantAnnuleShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkMontantAnnuleShow);
    scjCheckBox chkMontantNonLivreShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkMontantNonLivreShow);
    scjCheckBox chkMontantLivreShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkMontantLivreShow);
    scjCheckBox chkScjShow = (scjCheckBox) layoutChoiseRow.findViewById(R.id.chkScjShow);
    scjEditText txtHauteurLigneShow = (scjEditText) layoutChoiseRow.findViewById(R.id.txtHauteurLigneShow);    
    scjButton btnCancel = (scjButton) layoutChoiseRow.findViewById(R.id.btnCancelConfig);
    scjButton btnValide = (scjButton) layoutChoiseRow.findViewById(R.id.btnValideConfig);            
    txtHauteurLigneShow.setText(hauteurLigne);
    chkCodeColorisShow.setChecked(sectionConfigCommandeSituation.isAfficherCodeColoris);
    chkDateShow.setChecked(sectionConfigCommandeSituation.isAfficherDate);
    chkCodeClientShow.setChecked(sectionConfigCommandeSituation.isAfficherCodeClient);
    chkRaiSocShow.setChecked(sectionConfigCommandeSituation.isAfficherRaiSoc);
    chkPUShow.setChecked(sectionConfigCommandeSituation.isAfficherPU);
    chkCodeVarianteShow.setChecked(sectionConfigCommandeSituation.isAfficherCodeVariante);
    chkLibVarianteShow.setChecked(sectionConfigCommandeSituation.isAfficherLibelleVariante);
    chkVendeurShow.setChecked(sectionConfigCommandeSituation.isAfficherVendeur);
    chkQuantiteShow.setChecked(sectionConfigCommandeSituation.isAfficherQuantite);
    chkQuantiteAnnuleShow.setChecked(sectionConfigCommandeSituation.isAfficherQuantiteAnnule);
    chkQuantiteNonLivreShow.setChecked(sectionConfigCommandeSituation.isAfficherQuantiteNonLivre);
    chkQuantiteLivreShow.setChecked(sectionConfigCommandeSituation.isAfficherQuantiteLivre);
    chkMontantShow.setChecked(sectionConfigCommandeSituation.isAfficherMontant);
    chkMontantAnnuleShow.setChecked(sectionConfigCommandeSituation.isAfficherMontantAnnule);
    chkMontantNonLivreShow.setChecked(sectionConfigCommandeSituation.isAfficherMontantNonLivre);
    chkMontantLivreShow.setChecked(sectionConfigCommandeSituation.isAfficherMontantLivre);
    chkScjShow.setChecked(sectionConfigCommandeSituation.isAfficherScj);
    // The saved height replaces the text taken from hauteurLigne just above, so the dialog always
    // opens with the stored value.
    txtHauteurLigneShow.setText(sectionConfigCommandeSituation.intHauteurLigne.toString());

    // Listeners are attached after show(). This works because their callbacks only run on a later
    // click.
    final Dialog alert = new Dialog(this);
    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
    alert.setContentView(layoutChoiseRow);
    alert.show();

    btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(View v) {
      // Nothing is written back on cancel, so the config section and the flags keep their earlier
      // values.
      alert.dismiss();
      }
    });

    btnValide.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(View v) {
				// The config section is filled first because enregistrerConfig saves exactly what
				// it holds when called below.
				sectionConfigCommandeSituation.isAfficherCodeColoris = chkCodeColorisShow.isChecked();
        sectionConfigCommandeSituation.isAfficherCodeClient = chkCodeClientShow.isChecked();
        sectionConfigCommandeSituation.isAfficherRaiSoc = chkRaiSocShow.isChecked();
        sectionConfigCommandeSituation.isAfficherPU = chkPUShow.isChecked();
        sectionConfigCommandeSituation.isAfficherDate = chkDateShow.isChecked();
        sectionConfigCommandeSituation.isAfficherCodeVariante = chkCodeVarianteShow.isChecked();
        sectionConfigCommandeSituation.isAfficherLibelleVariante = chkLibVarianteShow.isChecked();
        sectionConfigCommandeSituation.isAfficherVendeur = chkVendeurShow.isChecked();        
        sectionConfigCommandeSituation.isAfficherQuantite = chkQuantiteShow.isChecked();
        sectionConfigCommandeSituation.isAfficherQuantiteAnnule = chkQuantiteAnnuleShow.isChecked();
        sectionConfigCommandeSituation.isAfficherQuantiteNonLivre = chkQuantiteNonLivreShow.isChecked();
        sectionConfigCommandeSituation.isAfficherQuantiteLivre = chkQuantiteLivreShow.isChecked();
        sectionConfigCommandeSituation.isAfficherMontant = chkMontantShow.isChecked();
        sectionConfigCommandeSituation.isAfficherMontantAnnule = chkMontantAnnuleShow.isChecked();
        sectionConfigCommandeSituation.isAfficherMontantNonLivre = chkMontantNonLivreShow.isChecked();
        sectionConfigCommandeSituation.isAfficherMontantLivre = chkMontantLivreShow.isChecked();
        sectionConfigCommandeSituation.isAfficherScj = chkScjShow.isChecked();
        // The height field must contain an integer. Empty or non-numeric text keeps the
        // previous height.
        try {
          sectionConfigCommandeSituation.intHauteurLigne = Integer.valueOf(txtHauteurLigneShow.getText().toString());
        } catch (NumberFormatException e) {
        }
				// The flags are copied too, because the first half of configurerColonne applies
				// them before the saved values are applied.
				isCheckedCodeColoris = chkCodeColorisShow.isChecked();
        isCheckedCodeClient = chkCodeClientShow.isChecked();
        isCheckedRaiSoc = chkRaiSocShow.isChecked();
        isCheckedPU = chkPUShow.isChecked();
        isCheckedDate = chkDateShow.isChecked();
        isCheckedCodeVariante = chkCodeVarianteShow.isChecked();
        isCheckedLibVariante = chkLibVarianteShow.isChecked();
        isCheckedVendeur = chkVendeurShow.isChecked();        
        isCheckedQuantite = chkQuantiteShow.isChecked();
        isCheckedQuantiteAnnule = chkQuantiteAnnuleShow.isChecked();
        isCheckedQuantiteNonLivre = chkQuantiteNonLivreShow.isChecked();
        isCheckedQuantiteLivre = chkQuantiteLivreShow.isChecked();
        isCheckedMontant = chkMontantShow.isChecked();
        isCheckedMontantAnnule = chkMontantAnnuleShow.isChecked();
        isCheckedMontantNonLivre = chkMontantNonLivreShow.isChecked();
        isCheckedMontantLivre = chkMontantLivreShow.isChecked();
        isCheckedScj = chkScjShow.isChecked();
        // Reads the height back from the config, so text that failed to parse leaves hauteurLigne
        // at the previous number as well.
        hauteurLigne = String.valueOf(sectionConfigCommandeSituation.intHauteurLigne);
        sectionConfigCommandeSituation.enregistrerConfig();
				// With an empty grid nothing is redrawn here. The new settings take effect at the
				// next Rechercher, which calls configurerColonne itself.
				if (grid.Rows.size()>0)
				{
        	// Visibility and row height must be set before the header and detail are reloaded, or
        	// the grid would redraw with the old columns.
        	configurerColonne();
        	grid.loadHeader();
        	grid.loadDetail();
				}
        alert.dismiss();
      } 
    });
  }	

	private void initApplication(){		
		//CHARGEMENT DU LIBELLE INTERFACE
		setConfigControl(appSession.getInstance().vendeur.ID_PROFIL, "commandesituation");
		//CHARGEMENT LANGUE
		setLang((RelativeLayout) findViewById(R.id.commandesituation));
		// Builds the option popup once. btnOptionSituation_OnClick only shows this same instance.
		loadViewOption();		
	}

  /**
   * Inflates the option layout into an actionBar popup. Its preference entry closes the popup
   * before opening the config dialog, so the two never show at the same time.
   */
  private void loadViewOption(){
	  LayoutInflater inflaterOption = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  	ViewGroup layoutOption = (ViewGroup) inflaterOption.inflate(R.layout.view_option, null);
	  setLang((RelativeLayout) layoutOption.findViewById(R.id.view_option));
    quickOption = new actionBar(this);
  	quickOption.setView(layoutOption);
   	actionbar_preference = (scjTextView) layoutOption.findViewById(R.id.actionbar_preference);
   	actionbar_preference.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {        
      	quickOption.dismiss();         
        afficherVDR_CONFIG();
      }
    });
  }

	
	/**
	 * Binds every form and grid view, installs the grid's header and item handlers and the
	 * keyboard search action, then shows the axis radio buttons that apply to the current societe.
	 * This must run before any method that reads these fields.
	 */
	private void chargerControl(){		
		txtTitleSociete = (scjTextView) findViewById(R.id.txtTitleSociete);
		// The leading spaces pad the title. btnRechercher_OnClick sets the same text again,
		// because the societe can change through cmbSociete.
		txtTitleSociete.setText("  " +  SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe) );
		pb = (ProgressBar) findViewById(R.id.progressbar_loading);
		rowCodeModele = (scjTableRow) findViewById(R.id.rowCodeModele);
		// The model row is hidden when model filtering is off. txtCodeModele is still read by
		// construireRequete, but it stays empty unless text was set some other way.
		if (!appSession.getInstance().paramVendeur.sectionGeneral.isFiltreModele)
		{
			rowCodeModele.setVisibility(View.GONE);
		}
		
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		btnCritere = (scjButton) findViewById(R.id.btnCritere);
		popupmontant = (scjButton) findViewById(R.id.popupmontant);
		txtCodeCli = (scjEditText) findViewById(R.id.txtCodeCli);		
		txtRaiSoc = (scjEditText) findViewById(R.id.txtRaiSoc);		
		rowCdeAxe1 = (scjTableRow) findViewById(R.id.rowCdeAxe1);
		cmbCdeAxe1 = (scjSpinner) findViewById(R.id.cmbCdeAxe1);		
		txtCodeModele = (scjEditText) findViewById(R.id.txtCodeModele);		
		txtLibModele = (scjEditText) findViewById(R.id.txtLibModele);
		txtCDECodeCommande = (scjEditText) findViewById(R.id.txtCDECodeCommande);		
		cmbSociete = (scjSpinner) findViewById(R.id.cmbSociete);		
		cmbVendeur = (scjSpinner) findViewById(R.id.cmbVendeur);
		chkToutesSaisons = (scjCheckBox) findViewById(R.id.chkToutesSaisons);		
		lblSaison = (scjTextView) findViewById(R.id.lblSaison);		
		optSituationAxe1 = (scjRadioButton) findViewById(R.id.optSituationAxe1);
		optSituationAxe2 = (scjRadioButton) findViewById(R.id.optSituationAxe2);
		optSituationAxe3 = (scjRadioButton) findViewById(R.id.optSituationAxe3);
		optSituationAxe4 = (scjRadioButton) findViewById(R.id.optSituationAxe4);
		optSituationAxe5 = (scjRadioButton) findViewById(R.id.optSituationAxe5);
		optSituationTaille = (scjRadioButton) findViewById(R.id.optSituationTaille);
		optSituationColoris = (scjRadioButton) findViewById(R.id.optSituationColoris);
		optSituationModele = (scjRadioButton) findViewById(R.id.optSituationModele);
		optSituationCdeAxe1 = (scjRadioButton) findViewById(R.id.optSituationCdeAxe1);		
		cmbFiltreSur = (scjSpinner) findViewById(R.id.cmbFiltreSur);		
		cmbCdeSaison = (scjSpinner) findViewById(R.id.cmbCdeSaison);
		txtCDEPeriodeDebut = (scjDatePicker) findViewById(R.id.txtCDEPeriodeDebut);		
		txtCDEPeriodeFin = (scjDatePicker) findViewById(R.id.txtCDEPeriodeFin);		
		chkPeriode = (scjCheckBox) findViewById(R.id.chkCdePeriode);
    chkTousVendeur = (scjCheckBox) findViewById(R.id.chkTousVendeur);
		optCommandeSoldee = (scjRadioButton) findViewById(R.id.optCommandeSoldee);
		optCommandeNonSoldee = (scjRadioButton) findViewById(R.id.optCommandeNonSoldee);		
		layoutButtonRecherche = (LinearLayout) findViewById(R.id.layoutButtonRecherche);		
		layoutListFiltre = (LinearLayout) findViewById(R.id.layoutListFiltre);
		grid = (DataGrid) findViewById(R.id.dataGridSituation);
		// Sorts by the clicked column. A click on the column saved from the previous click flips
		// the order, and any other column starts ascending. Example: first click on A gives asc, a
		// second click on A gives desc, then a click on B gives asc and B becomes the saved
		// column.
		grid.setOnClickHeader(new DataGrid.OnClickHeader(){
			// The sort state lives in this anonymous listener, so it survives grid reloads but
			// starts fresh whenever chargerControl installs a new listener.
			String savColumn="";
			String savSort="desc";
			@Override
			public void onColumnClick(String column, DataGrid gd) {
				if (column==savColumn)
				{
					if (savSort=="desc")
					{
						savSort="asc";	
					}
					else
					{
						savSort="desc";
					}
				}
				else
				{
					savSort="asc";
					savColumn=column;
				}
				// Sorting is done by the grid on the rows already loaded, and refresh redraws
				// them. The SQL "order by" only decides the first order.
				gd.trierGrille(column, savSort);
				gd.refresh();
			}
			
		});
		// A long press drags column source to the position of column cible. The move is made in
		// the grid only and is not saved to the config.
		grid.setOnLongClickHeader(new DataGrid.OnLongClickHeader(){
			@Override
			public void onLongColumnClick(String source, String cible, DataGrid gd) {
				gd.deplacerColonne(source, cible);
				gd.refresh();
			}
		});		
		// Row clicks are received but do nothing.
		grid.setOnClickItem(new DataGrid.OnClickItem(){
			@Override
			public void onItemClick(View view) {			
			}
		});
		// Pressing the keyboard search action in the raison sociale field runs the same search as
		// the search button and flips to the grid. It does not refresh the saison label or the
		// societe title the way btnRechercher_OnClick does.
		txtRaiSoc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override		    	
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    	if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		    		// flagVue must be set before Rechercher, because Rechercher shows btnCritere
		    		// and popupmontant only when the list page is active.
		    		flagVue = "commandesituation_liste";
			    	String requete=construireRequete();
			    	Rechercher(requete);
					performSearch(v);
			    	layoutButtonRecherche.setVisibility(View.GONE);		
			    	layoutListFiltre.setVisibility(View.VISIBLE);		
					viewFlipper.showNext();		    		
		        }
		 	// Returning false leaves the event unconsumed, so the editor still applies its own
		 	// handling after the search.
		 	return false;
			}
		});
		chargerAxe();
	}

	/**
	 * Each query result decides whether a grouping radio button is shown. A button appears only
	 * when its cursor has more than one row, and otherwise keeps the visibility set by the layout.
	 * The cursors are kept in fields and replaced again by chargerCombo.
	 */
	private void chargerAxe(){

		curAxe1 = ARTAXE1.getAxe1(appSession.getInstance().societe, true);
		if (curAxe1.getCount()>1){			
			optSituationAxe1.setText(getMsg("textA1"));
			optSituationAxe1.setVisibility(View.VISIBLE);
		}

		curAxe2 = ARTAXE2.getAxe2(appSession.getInstance().societe, true);
		if (curAxe2.getCount()>1){			
			optSituationAxe2.setText(getMsg("textA2"));
			optSituationAxe2.setVisibility(View.VISIBLE);
		}

		curAxe3 = ARTAXE3.getAxe3(appSession.getInstance().societe, true);
		if (curAxe3.getCount()>1){			
			optSituationAxe3.setText(getMsg("textA3"));
			optSituationAxe3.setVisibility(View.VISIBLE);
		}

		curAxe4 = ARTAXE4.getAxe4(appSession.getInstance().societe, true);
		if (curAxe4.getCount()>1){			
			optSituationAxe4.setText(getMsg("textA4"));
			optSituationAxe4.setVisibility(View.VISIBLE);
		}

		curAxe5 = ARTAXE5.getAxe5(appSession.getInstance().societe, true);
		if (curAxe5.getCount()>1){			
			optSituationAxe5.setText(getMsg("textA5"));
			optSituationAxe5.setVisibility(View.VISIBLE);
		}
		
		// The -1 argument is the same one chargerCombo passes for its lists of CDEAXE1 values.
		curCdeAxe1 = CDEAXE1.getAxe1(appSession.getInstance().societe, -1, true);
		if (curCdeAxe1.getCount()>1){			
			optSituationCdeAxe1.setText(getMsg("lblCdeAxe1"));
			optSituationCdeAxe1.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Reloads everything that depends on the current societe: the period start, the saison spinner
	 * with its default, the CDEAXE1 spinner, and the datas map that backs cmbFiltreSur. It runs at
	 * start-up through the cmbSociete listener and again after each societe change, so each call
	 * starts from a new map.
	 */
	private void chargerCombo(){
		Calendar c = Calendar.getInstance();
		// The period start is reset to 1 January of the current year on every reload. The null
		// listener means date changes are only read when a query is built.
		txtCDEPeriodeDebut.init(c.get(Calendar.YEAR), Calendar.JANUARY, 1, null);
		
		curCdeSaison = ARTSAISON.getSaison(appSession.getInstance().societe);		
		cmbCdeSaison.ChargerListeDeroulante(getBaseContext(), curCdeSaison, "DOM_LIBELLE", "_id");
		
		Cursor curSaisonDefaut = ARTSAISON.getSaisonDefaut(appSession.getInstance().societe);
		// The default saison is selected only when the query returns a row. The cursor is closed
		// once its id is read, because only that id is kept.
		if (curSaisonDefaut.getCount()>0)
		{
			curSaisonDefaut.moveToFirst();
			int idSaisonDefaut = curSaisonDefaut.getInt(curSaisonDefaut.getColumnIndex("_id"));
		    curSaisonDefaut.close();
		    cmbCdeSaison.SelectItemSpinner("_id", curCdeSaison, String.valueOf(idSaisonDefaut));
		}
		// A new map each call, so keys from a previous societe do not linger when its axes differ.
		datas = new HashMap<String, String>();
		
		Cursor curListeCdeAxe1 = CDEAXE1.getAxe1(appSession.getInstance().societe, -1, true);
		// The CDEAXE1 filter row is shown only when there is more than one value to choose from.
		// When it is hidden, construireRequete still reads the spinner, but adds the filter only
		// for an id above 0.
		if (curListeCdeAxe1.getCount()>1)
		{
			cmbCdeAxe1.ChargerListeDeroulante(getBaseContext(), curListeCdeAxe1, "DOM_LIBELLE", "_id");
		}
		else
		{
			rowCdeAxe1.setVisibility(View.GONE);
		}
		
		// The second CDEAXE1 query passes false instead of true and is checked for null. Only its
		// row count decides whether "CdeAxe1" is offered as a grouping.
		curCdeAxe1 = CDEAXE1.getAxe1(appSession.getInstance().societe, -1, false);
		if (appSession.getInstance().paramVendeur.sectionGeneral.isFiltreCdeAxe1 && curCdeAxe1!=null)
		{
			if (curCdeAxe1.getCount()>1)
			{
				// Each label joins message texts with " - ", such as getMsg("msgClient") + " - " +
				// getMsg("msgTitleCommande") + " - " + getMsg("textCdeA1"). itemSelected maps
				// labels back to keys, so two keys must never end up with the same text.
				datas.put("CdeAxe1", getMsg("msgClient")+" - "+getMsg("msgTitleCommande")+" - "+getMsg("textCdeA1"));
			}
		}
		
		curAxe1 = ARTAXE1.getAxe1(appSession.getInstance().societe, true);
		if (appSession.getInstance().paramVendeur.sectionGeneral.isFiltreArtAxe1)
		{
			if (curAxe1.getCount()>1)
			{
				datas.put("Axe1", getMsg("msgClient")+" - "+getMsg("msgTitleCommande")+" - "+getMsg("textA1"));
			}
		}

		curAxe2 = ARTAXE2.getAxe2(appSession.getInstance().societe, true);
		if (appSession.getInstance().paramVendeur.sectionGeneral.isFiltreArtAxe2)
		{
			if (curAxe2.getCount()>1)
			{
				datas.put("Axe2", getMsg("msgClient")+" - "+getMsg("msgTitleCommande")+" - "+getMsg("textA2"));
			}
		}

		curAxe3 = ARTAXE3.getAxe3(appSession.getInstance().societe, true);
		if (appSession.getInstance().paramVendeur.sectionGeneral.isFiltreArtAxe3)
		{
			if (curAxe3.getCount()>1)
			{
				datas.put("Axe3", getMsg("msgClient")+" - "+getMsg("msgTitleCommande")+" - "+getMsg("textA3"));
			}
		}

		curAxe4 = ARTAXE4.getAxe4(appSession.getInstance().societe, true);
		if (appSession.getInstance().paramVendeur.sectionGeneral.isFiltreArtAxe4)
		{
			if (curAxe4.getCount()>1)
			{
				datas.put("Axe4", getMsg("msgClient")+" - "+getMsg("msgTitleCommande")+" - "+getMsg("textA4"));
			}
		}

		curAxe5 = ARTAXE5.getAxe5(appSession.getInstance().societe, true);
		if (appSession.getInstance().paramVendeur.sectionGeneral.isFiltreArtAxe5)
		{
			if (curAxe5.getCount()>1)
			{
				datas.put("Axe5", getMsg("msgClient")+" - "+getMsg("msgTitleCommande")+" - "+getMsg("textA5"));
			}
		}
		// "Modele", "Client" and "ClientCommande" are always offered. "Taille" and "Coloris" are
		// offered only when colour filtering is on, and each axis only when its parameter is on
		// and it has more than one value.
		datas.put("Modele", getMsg("msgClient")+" - "+getMsg("msgTitleCommande")+" - "+getMsg("msgLibelleModele"));
		if (appSession.getInstance().paramVendeur.sectionGeneral.isFiltreColoris)
		{
			datas.put("Taille", getMsg("msgClient")+" - "+getMsg("msgTitleCommande")+" - "+getMsg("msgColoris")+" - "+getMsg("msgTaille"));
			datas.put("Coloris", getMsg("msgClient")+" - "+getMsg("msgTitleCommande")+" - "+getMsg("msgColoris"));
		}
		datas.put("Client", getMsg("msgClient"));
    datas.put("ClientCommande", getMsg("msgClient")+" - "+getMsg("msgTitleCommande"));
		listFiltreSur=new ArrayList<String>();
    // HashMap iteration order is unspecified, so the labels are copied out and sorted below to
    // give the spinner a stable order.
    for (Map.Entry<String, String> entry : datas.entrySet()) {  	
    	listFiltreSur.add( entry.getValue().toString());	
    }
		Collections.sort(listFiltreSur, new Comparator<String>() {
			@Override
			 public int compare(String string1, String string2)
			{
			    // Comparison ignores case, so labels that differ only in letter case sort next to
			    // each other.
			    return  string1.compareToIgnoreCase(string2);
			}
		});
    
    // indexOf returns -1 when the saved label is not among the choices for this societe, for
    // example when that axis is disabled here.
    int pos = listFiltreSur.indexOf(strFiltreSurLib);
  	Log.i("btnRechercher","strStatSur:"+strFiltreSur+"/"+pos);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_white_item, listFiltreSur);
		cmbFiltreSur.setAdapter(adapter);    
    cmbFiltreSur.setSelection(pos);
		// The listener is attached after the adapter and the selection are set.
		itemSelected();
	}

	/**
	 * On each selection, finds the datas entry whose label equals the chosen text, stores its key
	 * and label, and re-runs the query. If no entry matches, strFiltreSur keeps its old key. If
	 * two entries matched, the last one in iteration order would win.
	 */
	private void itemSelected(){
		cmbFiltreSur.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			  for (Map.Entry entry : datas.entrySet()) {
			    	if (((String) entry.getValue()).equals(parent.getItemAtPosition(position).toString()))
			    	{
			    		strFiltreSur= entry.getKey().toString();
			    		strFiltreSurLib= entry.getValue().toString();
				    	Log.i("FILTRE", "SUR:"+strFiltreSur+"/"+strFiltreSurLib);
			    	}
			    }
		    	// The query runs even while the form page is showing. Rechercher then keeps
		    	// btnCritere and popupmontant hidden, because flagVue is still the search page.
		    	String requete=construireRequete();
		    	Log.i("SQL FILTRE", ":"+requete);
		    	Rechercher(requete);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Fills cmbSociete with the societes of the given vendeur id and preselects the societe in the
	 * session. Selecting an entry changes the session societe for the whole app, not just this
	 * screen, and then reloads the societe-dependent lists.
	 */
	private void chargerComboSociete(int idVendeur){
		
		curSociete = SOCSOCIETE.getSociete(idVendeur);
		cmbSociete.ChargerListeDeroulante(getBaseContext(), curSociete, "SOC_NOM", "_id");
		//SELECTIONNE SOCIETE
		cmbSociete.SelectItemSpinner("_id", curSociete, String.valueOf(appSession.getInstance().societe));
		
		//SELECTION SOCIETE
		cmbSociete.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				SimpleCursorAdapter adapter = (SimpleCursorAdapter) parent.getAdapter();
				curSociete = adapter.getCursor();
				// Takes column 0 of the adapter's cursor as the societe id. The session must
				// change before chargerCombo, because every query in chargerCombo reads
				// appSession.getInstance().societe.
				appSession.getInstance().societe = curSociete.getInt(0);
				chargerCombo();
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * Lists the vendeurs returned by the hierarchy query for the logged-in vendeur and preselects
	 * that vendeur. Each selection reloads cmbSociete for the chosen id, which in turn reloads the
	 * lists through chargerCombo.
	 */
	private void chargerComboVendeur(){
		curVendeur = VDRVENDEUR.getVendeurHierarchie(appSession.getInstance().vendeur.ID_VENDEUR);
		cmbVendeur.ChargerListeDeroulante(getBaseContext(), curVendeur, "NOM_PRENOM", "_id");
		
		//SELECTIONNE VENDEUR
		cmbVendeur.SelectItemSpinner("_id", curVendeur, String.valueOf(appSession.getInstance().vendeur.ID_VENDEUR));
		
		//SELECTION VENDEUR
		cmbVendeur.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {				
				SimpleCursorAdapter adapter = (SimpleCursorAdapter) parent.getAdapter();
				curVendeur = adapter.getCursor();
				// The adapter id is the "_id" column. It passes through String to reach the int
				// parameter, so it must fit in an int.
				chargerComboSociete(Integer.valueOf(String.valueOf(id)));
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * chargerControl must run first, because chargerComboVendeur and the listeners it sets use the
	 * spinners and text fields bound there.
	 */
	private void afficherSituationCommande(){
		
		chargerControl();
		chargerComboVendeur();
		
	}

	/**
	 * Sets each column caption from the message whose key is "msg" followed by the field name. For
	 * example, field CODE_CLIENT looks up "msgCODE_CLIENT", and if the formatted text is empty the
	 * caption stays "CODE_CLIENT". This must run after InitDataGrid has created the columns from
	 * the query.
	 */
	private void TraduireColonne()
	{
		String txtTraduction="";
		for(int i=0;i<grid.Columns.size();i++)
	    {
			    Log.i("TraduireColonne", ":"+i+"/"+grid.Columns(i).Field);

			    txtTraduction = scjChaine.Format(getMsg("msg"+grid.Columns(i).Field));

			    if (txtTraduction.isEmpty() == true) {txtTraduction = grid.Columns(i).Field;}
				grid.Columns(i).Caption=txtTraduction;		
	    }	
	}
	
	/**
	 * Applies column visibility and row height in two passes: first the isChecked flags with a
	 * height of 40, then the saved config values with the saved height. The second pass also
	 * copies the config back into the flags, so the saved config decides the result.
	 */
	private void configurerColonne()
	{
		grid.Columns("CODE_VENDEUR").Visible = isCheckedVendeur;
		grid.Columns("ID_COMMANDE").Visible = isCheckedScj;
		grid.Columns("CODE_VARIANTE").Visible = isCheckedCodeVariante;
		grid.Columns("VAR_LIBELLE").Visible = isCheckedLibVariante;
		grid.Columns("DET_PU").Visible = isCheckedPU;
		grid.Columns("CDE_DATE").Visible = isCheckedDate;
		grid.Columns("DET_QUANTITE").Visible = isCheckedQuantite;
		grid.Columns("DET_QUANTITE_ANNULE").Visible = isCheckedQuantiteAnnule;
		grid.Columns("DET_QUANTITE_NONLIVRE").Visible = isCheckedQuantiteNonLivre;
		grid.Columns("DET_QUANTITE_LIVRE").Visible = isCheckedQuantiteLivre;
		grid.Columns("DET_MONTANT").Visible = isCheckedMontant;
		grid.Columns("DET_MONTANT_ANNULE").Visible = isCheckedMontantAnnule;
		grid.Columns("DET_MONTANT_NONLIVRE").Visible = isCheckedMontantNonLivre;
		grid.Columns("DET_MONTANT_LIVRE").Visible = isCheckedMontantLivre;
    grid.Columns("CODE_COLORIS").Visible = isCheckedCodeColoris;
    grid.Columns("CODE_CLIENT").Visible = isCheckedCodeClient;
    grid.Columns("CLI_RSOCIALE").Visible = isCheckedRaiSoc;
    // Height 40 is applied here and then replaced by the saved height when this method ends.
    grid.initDetail(40);
	  grid.Columns("CDE_DATE").Visible = sectionConfigCommandeSituation.isAfficherDate;
	  isCheckedDate = sectionConfigCommandeSituation.isAfficherDate;
	  grid.Columns("CODE_VENDEUR").Visible = sectionConfigCommandeSituation.isAfficherVendeur;
	  isCheckedVendeur = sectionConfigCommandeSituation.isAfficherVendeur;
	  grid.Columns("ID_COMMANDE").Visible = sectionConfigCommandeSituation.isAfficherScj;
	  isCheckedScj = sectionConfigCommandeSituation.isAfficherScj;
	  grid.Columns("CODE_COLORIS").Visible = sectionConfigCommandeSituation.isAfficherCodeColoris;
    isCheckedCodeColoris = sectionConfigCommandeSituation.isAfficherCodeColoris;
		grid.Columns("CODE_CLIENT").Visible = sectionConfigCommandeSituation.isAfficherCodeClient;
    isCheckedCodeClient = sectionConfigCommandeSituation.isAfficherCodeClient;
		grid.Columns("CLI_RSOCIALE").Visible = sectionConfigCommandeSituation.isAfficherRaiSoc;
    isCheckedRaiSoc = sectionConfigCommandeSituation.isAfficherRaiSoc;
	  grid.Columns("DET_PU").Visible = sectionConfigCommandeSituation.isAfficherPU;
	  isCheckedPU = sectionConfigCommandeSituation.isAfficherPU;
		grid.Columns("DET_QUANTITE").Visible = sectionConfigCommandeSituation.isAfficherQuantite;
	  isCheckedQuantite = sectionConfigCommandeSituation.isAfficherQuantite;
		grid.Columns("DET_QUANTITE_ANNULE").Visible = sectionConfigCommandeSituation.isAfficherQuantiteAnnule;
	  isCheckedQuantiteAnnule = sectionConfigCommandeSituation.isAfficherQuantiteAnnule;
		grid.Columns("DET_QUANTITE_NONLIVRE").Visible = sectionConfigCommandeSituation.isAfficherQuantiteNonLivre;
	  isCheckedQuantiteNonLivre = sectionConfigCommandeSituation.isAfficherQuantiteNonLivre;
		grid.Columns("DET_QUANTITE_LIVRE").Visible = sectionConfigCommandeSituation.isAfficherQuantiteLivre;
	  isCheckedQuantiteLivre = sectionConfigCommandeSituation.isAfficherQuantiteLivre;
	  grid.Columns("DET_MONTANT").Visible = sectionConfigCommandeSituation.isAfficherMontant;
	  isCheckedMontant = sectionConfigCommandeSituation.isAfficherMontant;
	  grid.Columns("DET_MONTANT_ANNULE").Visible = sectionConfigCommandeSituation.isAfficherMontantAnnule;
	  isCheckedMontantAnnule = sectionConfigCommandeSituation.isAfficherMontantAnnule;
		grid.Columns("DET_MONTANT_NONLIVRE").Visible = sectionConfigCommandeSituation.isAfficherMontantNonLivre;
	  isCheckedMontantNonLivre = sectionConfigCommandeSituation.isAfficherMontantNonLivre;
	  grid.Columns("DET_MONTANT_LIVRE").Visible = sectionConfigCommandeSituation.isAfficherMontantLivre;
	  isCheckedMontantLivre = sectionConfigCommandeSituation.isAfficherMontantLivre;
	  grid.Columns("CODE_VARIANTE").Visible = sectionConfigCommandeSituation.isAfficherCodeVariante;
	  isCheckedCodeVariante = sectionConfigCommandeSituation.isAfficherCodeVariante;
	  grid.Columns("VAR_LIBELLE").Visible = sectionConfigCommandeSituation.isAfficherLibelleVariante;
	  isCheckedLibVariante = sectionConfigCommandeSituation.isAfficherLibelleVariante;
		// Applied last, so the saved row height is what the grid keeps. hauteurLigne is synced so
		// the config dialog shows the same number.
		grid.initDetail(sectionConfigCommandeSituation.intHauteurLigne);
		hauteurLigne = String.valueOf(sectionConfigCommandeSituation.intHauteurLigne);
	}
	
	/**
	 * Sets fixed widths, data types and alignment for the columns this screen may show. The width
	 * branch checks the grouping radio buttons, not strFiltreSur, so it follows whichever radio is
	 * checked at query time.
	 */
	private void ChargerProprietesColonne() 
	{
		grid.Columns("CODE_VENDEUR").Width = 80;
		grid.Columns("CODE_CLIENT").Width = 90;
		grid.Columns("CODE_COMMANDE").Width = 100;
		grid.Columns("ID_COMMANDE").Width = 100;		
		grid.Columns("MOD_LIBELLE_LONG").Width = 200;
		
		// Only one branch applies: Taille widens colour and size, Coloris widens colour only, and
		// any axis radio widens DOM_LIBELLE.
		if (optSituationTaille.isChecked())
		{
			grid.Columns("CODE_COLORIS").Width = 150;
			grid.Columns("ART_LIBELLE_COLORIS").Width = 150;
			grid.Columns("CODE_TAILLE").Width = 80;
		}
		else
			if (optSituationColoris.isChecked())
			{
				grid.Columns("CODE_COLORIS").Width = 150;
				grid.Columns("ART_LIBELLE_COLORIS").Width = 150;
			}
			else
				if (optSituationAxe1.isChecked() || optSituationAxe2.isChecked() || optSituationAxe3.isChecked() || optSituationAxe4.isChecked() || optSituationAxe5.isChecked() || optSituationCdeAxe1.isChecked())
				{
					grid.Columns("DOM_LIBELLE").Width = 150;
				}
		
		grid.Columns("DET_PU").Width = 90;
		grid.Columns("DET_QUANTITE").Width = 95;
		grid.Columns("DET_QUANTITE_ANNULE").Width = 90;
		grid.Columns("DET_QUANTITE_NONLIVRE").Width = 90;
		grid.Columns("DET_QUANTITE_LIVRE").Width = 90;
		grid.Columns("DET_MONTANT").Width = 120;
		grid.Columns("DET_MONTANT_ANNULE").Width = 100;
		grid.Columns("DET_MONTANT_NONLIVRE").Width = 100;
		grid.Columns("DET_MONTANT_LIVRE").Width = 120;	
		
		// DataType is a plain string the grid reads. Dates and quantities are typed separately
		// from amounts, and unit price and amounts are all "float".
		grid.Columns("CDE_DATE").DataType = "date";
		grid.Columns("DET_DATE_DELAI").DataType = "date";
		grid.Columns("DET_QUANTITE").DataType = "integer";
		grid.Columns("DET_QUANTITE_ANNULE").DataType = "integer";
		grid.Columns("DET_QUANTITE_NONLIVRE").DataType = "integer";
		grid.Columns("DET_QUANTITE_LIVRE").DataType = "integer";
		grid.Columns("DET_PU").DataType = "float";
		grid.Columns("DET_MONTANT").DataType = "float";		
		grid.Columns("DET_MONTANT_ANNULE").DataType = "float";
		grid.Columns("DET_MONTANT_NONLIVRE").DataType = "float";
		grid.Columns("DET_MONTANT_LIVRE").DataType = "float";
		grid.Columns("DET_PU").DataType = "float";
		
		// Amounts and unit price are right-aligned ("R") and quantities are centered ("C").
		grid.Columns("DET_PU").Align = "R";		
		grid.Columns("DET_QUANTITE").Align = "C";
		grid.Columns("DET_QUANTITE_ANNULE").Align = "C";
		grid.Columns("DET_QUANTITE_NONLIVRE").Align = "C";
		grid.Columns("DET_QUANTITE_LIVRE").Align = "C";
		grid.Columns("DET_MONTANT").Align = "R";	
		grid.Columns("DET_MONTANT_ANNULE").Align = "R";
		grid.Columns("DET_MONTANT_NONLIVRE").Align = "R";
		grid.Columns("DET_MONTANT_LIVRE").Align = "R";
		grid.Columns("DET_PU").Align = "R";
	}
	
	/**
	 * Creates the grid's columns and rows from the SQL, run against data.getRessourceDB().
	 * Captions and column properties are set afterwards, because the column set depends on which
	 * branch of construireRequete built the query.
	 */
	private void InitialiserGrille(String sql) {
		
    // Single selection and a 40-unit header are set before InitDataGrid so the new layout uses
    // them.
    grid.multiSelect = false; 
    grid.Header.Height = 40;
    grid.InitDataGrid(sql, data.getRessourceDB());
	  TraduireColonne();
	  ChargerProprietesColonne();
	}
    
    /**
     * Used when the activity opens for one client. It loads the societe-dependent lists, puts the
     * client's code into txtCodeCli so the query filters on it, runs the search and flips to the
     * grid. With client 0 it does nothing and the form page stays visible.
     */
    private void ChargerSituation(int client) 
    {
    	if (client != 0)
    	{
    		CLICLIENT cli = new CLICLIENT(client);

        	// chargerCombo is called directly so the default saison is selected before the first
        	// query. The cmbSociete listener may call it again later.
        	chargerCombo();

    		// The code is matched as a prefix in construireRequete, so other clients whose code or
    		// id starts with the same text appear too.
    		txtCodeCli.setText(cli.CODE_CLIENT.toString());
        	String requete=construireRequete();
        	Rechercher(requete);
    		// flagVue is set after Rechercher here, so Rechercher runs while the flag still names
    		// the search page.
    		flagVue = "commandesituation_liste";
    		layoutButtonRecherche.setVisibility(View.GONE);
    		layoutListFiltre.setVisibility(View.VISIBLE);
    		// The saison label is filled only when a real saison id above 0 is selected. Otherwise
    		// it keeps its current text.
    		if (scjInt.FormatDb(cmbCdeSaison.getSelectedItemId())>0)
    		{
    			lblSaison.setText(getMsg("lblSaison")+" "+ARTSAISON.getLibelleSaison(appSession.getInstance().societe, scjInt.FormatDb(cmbCdeSaison.getSelectedItemId()))+"    ");
    		}

    		viewFlipper.showNext();
    	}
	}

	/**
	 * Clears the text filters, selects the logged-in vendeur and the saison item with _id "0", and
	 * unchecks the three checkboxes. Radio buttons, the period dates, the CDEAXE1 spinner and the
	 * grouping spinner keep their values.
	 */
	private void effacerFormulaire(){

		txtCodeCli.setText("");
		txtRaiSoc.setText("");
		txtCodeModele.setText("");
		txtLibModele.setText("");
		txtCDECodeCommande.setText("");

		cmbVendeur.SelectItemSpinner("_id", curVendeur, appSession.getInstance().vendeur.ID_VENDEUR.toString());
		cmbCdeSaison.SelectItemSpinner("_id", curCdeSaison, "0");

		chkTousVendeur.setChecked(false);
		chkPeriode.setChecked(false);
		chkToutesSaisons.setChecked(false);
	}
	
	/**
	 * Builds the whole SQL string in three parts chosen by strFiltreSur: colonne holds the select
	 * list, jointure holds extra joins and groupement holds the group by. They are then combined
	 * with fixed base joins, the form's filters and a fixed order. Each branch selects the same
	 * eight DET_QUANTITE and DET_MONTANT columns, which afficherTotaux relies on.
	 */
	private String construireRequete(){	
		
		String colonne="";
		String jointure="";
		String groupement="";
		
		// One row per size within each colour. The colour join, colour label join and size grid
		// join are added only here, and labels use the vendeur's ID_LANGUE_DONNEE.
		if (strFiltreSur.equals("Taille"))
		{
			colonne=colonne + "VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE";
			colonne=colonne + ", MODL.MOD_LIBELLE_LONG, COL.CODE_COLORIS, COLL.ART_LIBELLE_COLORIS, AGD.CODE_TAILLE, SKU.DET_PU, SKU.DET_QUANTITE, SKU.DET_QUANTITE_ANNULE, SKU.DET_QUANTITE_NONLIVRE, (SKU.DET_QUANTITE-(SKU.DET_QUANTITE_ANNULE+SKU.DET_QUANTITE_NONLIVRE)) as DET_QUANTITE_LIVRE, (sum(SKU.DET_QUANTITE*SKU.DET_PU)) as DET_MONTANT,(sum(SKU.DET_QUANTITE_ANNULE * SKU.DET_PU)) as DET_MONTANT_ANNULE, (sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)) as DET_MONTANT_NONLIVRE  , ((sum(SKU.DET_QUANTITE*SKU.DET_PU)-(sum(SKU.DET_QUANTITE_ANNULE*SKU.DET_PU)+sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)))) as DET_MONTANT_LIVRE";			
			jointure=jointure+" left join ART_COLORIS as COL on ART.ID_COLORIS = COL.ID_COLORIS";
			jointure=jointure+" left join ART_ARTICLE_LIBELLE as COLL on ART.ID_ARTICLE = COLL.ID_ARTICLE and COLL.ID_LANGUE = "+scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);
			jointure=jointure+" left join ART_GRILLE_DETAIL as AGD on SKU.ID_DOMAINE_TAILLE = AGD.ID_DOMAINE_TAILLE";
			
			groupement=groupement+" group by VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, MODL.MOD_LIBELLE_LONG, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE, COL.CODE_COLORIS, COLL.ART_LIBELLE_COLORIS,AGD.CODE_TAILLE";
		}
		else
			if (strFiltreSur.equals("Coloris"))
			{
				colonne=colonne + "VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE";
				colonne=colonne + ", MODL.MOD_LIBELLE_LONG, COL.CODE_COLORIS, COLL.ART_LIBELLE_COLORIS, sum(SKU.DET_QUANTITE) as DET_QUANTITE, sum(SKU.DET_QUANTITE_ANNULE) as DET_QUANTITE_ANNULE, sum(SKU.DET_QUANTITE_NONLIVRE) as DET_QUANTITE_NONLIVRE, (sum(SKU.DET_QUANTITE)-(sum(SKU.DET_QUANTITE_ANNULE)+sum(SKU.DET_QUANTITE_NONLIVRE))) as DET_QUANTITE_LIVRE, (sum(SKU.DET_QUANTITE*SKU.DET_PU)) as DET_MONTANT,(sum(SKU.DET_QUANTITE_ANNULE * SKU.DET_PU)) as DET_MONTANT_ANNULE, (sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)) as DET_MONTANT_NONLIVRE  , ((sum(SKU.DET_QUANTITE*SKU.DET_PU)-(sum(SKU.DET_QUANTITE_ANNULE*SKU.DET_PU)+sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)))) as DET_MONTANT_LIVRE";		
			
				jointure=jointure+" left join ART_COLORIS as COL on ART.ID_COLORIS = COL.ID_COLORIS";		
				jointure=jointure+" left join ART_ARTICLE_LIBELLE as COLL on ART.ID_ARTICLE = COLL.ID_ARTICLE and COLL.ID_LANGUE = "+scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);
				
				groupement=groupement+" group by VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, MODL.MOD_LIBELLE_LONG, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE, COL.CODE_COLORIS, COLL.ART_LIBELLE_COLORIS";
			}
			else
				if (strFiltreSur.equals("Axe1"))
				{
					colonne=colonne + "VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE";
					colonne=colonne + ",lib.DOM_LIBELLE as 'Axe1', sum(SKU.DET_QUANTITE) as DET_QUANTITE, sum(SKU.DET_QUANTITE_ANNULE) as DET_QUANTITE_ANNULE, sum(SKU.DET_QUANTITE_NONLIVRE) as DET_QUANTITE_NONLIVRE,(sum(SKU.DET_QUANTITE)-(sum(SKU.DET_QUANTITE_ANNULE)+sum(SKU.DET_QUANTITE_NONLIVRE))) as DET_QUANTITE_LIVRE, (sum(SKU.DET_QUANTITE*SKU.DET_PU)) as DET_MONTANT,(sum(SKU.DET_QUANTITE_ANNULE * SKU.DET_PU)) as DET_MONTANT_ANNULE, (sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)) as DET_MONTANT_NONLIVRE  , ((sum(SKU.DET_QUANTITE*SKU.DET_PU)-(sum(SKU.DET_QUANTITE_ANNULE*SKU.DET_PU)+sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)))) as DET_MONTANT_LIVRE";		
					
					// Axis rows with CODE_MOV equal to the formatted "S" literal are left out
					// inside the join condition, the same rule used for CDE_SKU and CDE_ENTETE
					// rows.
					jointure=jointure+" left join ART_MODELE_AXE as MODAXE on MODAXE.ID_MODELE = MOD.ID_MODELE and (MODAXE.CODE_MOV<>"+scjChaine.FormatDb("S")+" or MODAXE.CODE_MOV is null)";
					jointure=jointure+" left join PAR_DOMAINE_LIBELLE as lib on lib.ID_DOMAINE=MODAXE.ID_DOMAINE_AXE1 and dom_table="+scjChaine.FormatDb("ART_AXE1")+" and lib.id_langue="+scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);	
								
					groupement=groupement+" group by VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE,MODAXE.ID_DOMAINE_AXE1, 'Axe1'";
				}
			else
				if (strFiltreSur.equals("Axe2"))
				{
						colonne=colonne + "VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE";
						colonne=colonne + ",lib.DOM_LIBELLE as 'Axe2', sum(SKU.DET_QUANTITE) as DET_QUANTITE, sum(SKU.DET_QUANTITE_ANNULE) as DET_QUANTITE_ANNULE, sum(SKU.DET_QUANTITE_NONLIVRE) as DET_QUANTITE_NONLIVRE,(sum(SKU.DET_QUANTITE)-(sum(SKU.DET_QUANTITE_ANNULE)+sum(SKU.DET_QUANTITE_NONLIVRE))) as DET_QUANTITE_LIVRE, (sum(SKU.DET_QUANTITE*SKU.DET_PU)) as DET_MONTANT,(sum(SKU.DET_QUANTITE_ANNULE * SKU.DET_PU)) as DET_MONTANT_ANNULE, (sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)) as DET_MONTANT_NONLIVRE  , ((sum(SKU.DET_QUANTITE*SKU.DET_PU)-(sum(SKU.DET_QUANTITE_ANNULE*SKU.DET_PU)+sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)))) as DET_MONTANT_LIVRE";		
					
						jointure=jointure+" left join ART_MODELE_AXE as MODAXE on MODAXE.ID_MODELE = MOD.ID_MODELE and (MODAXE.CODE_MOV<>"+scjChaine.FormatDb("S")+" or MODAXE.CODE_MOV is null)";
						jointure=jointure+" left join PAR_DOMAINE_LIBELLE as lib on lib.ID_DOMAINE=MODAXE.ID_DOMAINE_AXE2 and dom_table="+scjChaine.FormatDb("ART_AXE2")+" and lib.id_langue="+scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);	
										
						groupement=groupement+" group by VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE, MODAXE.ID_DOMAINE_AXE2, 'Axe2'";
				}
			else
				if (strFiltreSur.equals("Axe3"))
				{
						colonne=colonne + "VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE";
						colonne=colonne + ",lib.DOM_LIBELLE as 'Axe3', sum(SKU.DET_QUANTITE) as DET_QUANTITE, sum(SKU.DET_QUANTITE_ANNULE) as DET_QUANTITE_ANNULE, sum(SKU.DET_QUANTITE_NONLIVRE) as DET_QUANTITE_NONLIVRE,(sum(SKU.DET_QUANTITE)-(sum(SKU.DET_QUANTITE_ANNULE)+sum(SKU.DET_QUANTITE_NONLIVRE))) as DET_QUANTITE_LIVRE, (sum(SKU.DET_QUANTITE*SKU.DET_PU)) as DET_MONTANT,(sum(SKU.DET_QUANTITE_ANNULE * SKU.DET_PU)) as DET_MONTANT_ANNULE, (sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)) as DET_MONTANT_NONLIVRE  , ((sum(SKU.DET_QUANTITE*SKU.DET_PU)-(sum(SKU.DET_QUANTITE_ANNULE*SKU.DET_PU)+sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)))) as DET_MONTANT_LIVRE";		
					
						jointure=jointure+" left join ART_MODELE_AXE as MODAXE on MODAXE.ID_MODELE = MOD.ID_MODELE and (MODAXE.CODE_MOV<>"+scjChaine.FormatDb("S")+" or MODAXE.CODE_MOV is null)";
						jointure=jointure+" left join PAR_DOMAINE_LIBELLE as lib on lib.ID_DOMAINE=MODAXE.ID_DOMAINE_AXE3 and dom_table="+scjChaine.FormatDb("ART_AXE3")+" and lib.id_langue="+scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);	
										
						groupement=groupement+" group by VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE, MODAXE.ID_DOMAINE_AXE3, 'Axe3'";
				}
			else
				if (strFiltreSur.equals("Axe4"))
				{
					colonne=colonne + "VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE";
					colonne=colonne + ",lib.DOM_LIBELLE as 'Axe4', sum(SKU.DET_QUANTITE) as DET_QUANTITE, sum(SKU.DET_QUANTITE_ANNULE) as DET_QUANTITE_ANNULE, sum(SKU.DET_QUANTITE_NONLIVRE) as DET_QUANTITE_NONLIVRE, (sum(SKU.DET_QUANTITE)-(sum(SKU.DET_QUANTITE_ANNULE)+sum(SKU.DET_QUANTITE_NONLIVRE))) as DET_QUANTITE_LIVRE,(sum(SKU.DET_QUANTITE*SKU.DET_PU)) as DET_MONTANT,(sum(SKU.DET_QUANTITE_ANNULE * SKU.DET_PU)) as DET_MONTANT_ANNULE, (sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)) as DET_MONTANT_NONLIVRE  , ((sum(SKU.DET_QUANTITE*SKU.DET_PU)-(sum(SKU.DET_QUANTITE_ANNULE*SKU.DET_PU)+sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)))) as DET_MONTANT_LIVRE";		
				
					jointure=jointure+" left join ART_MODELE_AXE as MODAXE on MODAXE.ID_MODELE = MOD.ID_MODELE and (MODAXE.CODE_MOV<>"+scjChaine.FormatDb("S")+" or MODAXE.CODE_MOV is null)";
					jointure=jointure+" left join PAR_DOMAINE_LIBELLE as lib on lib.ID_DOMAINE=MODAXE.ID_DOMAINE_AXE4 and dom_table="+scjChaine.FormatDb("ART_AXE4")+" and lib.id_langue="+scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);	
								
					groupement=groupement+" group by VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE, MODAXE.ID_DOMAINE_AXE4, 'Axe4'";
				}
				else
					if (strFiltreSur.equals("Axe5"))
					{
						colonne=colonne + "VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE";
						colonne=colonne + ",lib.DOM_LIBELLE as 'Axe5', sum(SKU.DET_QUANTITE) as DET_QUANTITE, sum(SKU.DET_QUANTITE_ANNULE) as DET_QUANTITE_ANNULE, sum(SKU.DET_QUANTITE_NONLIVRE) as DET_QUANTITE_NONLIVRE,(sum(SKU.DET_QUANTITE)-(sum(SKU.DET_QUANTITE_ANNULE)+sum(SKU.DET_QUANTITE_NONLIVRE))) as DET_QUANTITE_LIVRE, (sum(SKU.DET_QUANTITE*SKU.DET_PU)) as DET_MONTANT,(sum(SKU.DET_QUANTITE_ANNULE * SKU.DET_PU)) as DET_MONTANT_ANNULE, (sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)) as DET_MONTANT_NONLIVRE  , ((sum(SKU.DET_QUANTITE*SKU.DET_PU)-(sum(SKU.DET_QUANTITE_ANNULE*SKU.DET_PU)+sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)))) as DET_MONTANT_LIVRE";		
					
						jointure=jointure+" left join ART_MODELE_AXE as MODAXE on MODAXE.ID_MODELE = MOD.ID_MODELE and (MODAXE.CODE_MOV<>"+scjChaine.FormatDb("S")+" or MODAXE.CODE_MOV is null)";
						jointure=jointure+" left join PAR_DOMAINE_LIBELLE as lib on lib.ID_DOMAINE=MODAXE.ID_DOMAINE_AXE5 and dom_table="+scjChaine.FormatDb("ART_AXE5")+" and lib.id_langue="+scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);	
											
						groupement=groupement+" group by VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE, MODAXE.ID_DOMAINE_AXE5,'Axe5'";
					}
					else
						if (strFiltreSur.equals("CdeAxe1"))
						{
							colonne=colonne + "VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE";
							colonne=colonne + ",lib.DOM_LIBELLE as 'CdeAxe1', sum(SKU.DET_QUANTITE) as DET_QUANTITE, sum(SKU.DET_QUANTITE_ANNULE) as DET_QUANTITE_ANNULE, sum(SKU.DET_QUANTITE_NONLIVRE) as DET_QUANTITE_NONLIVRE, (sum(SKU.DET_QUANTITE)-(sum(SKU.DET_QUANTITE_ANNULE)+sum(SKU.DET_QUANTITE_NONLIVRE))) as DET_QUANTITE_LIVRE,(sum(SKU.DET_QUANTITE*SKU.DET_PU)) as DET_MONTANT,(sum(SKU.DET_QUANTITE_ANNULE * SKU.DET_PU)) as DET_MONTANT_ANNULE, (sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)) as DET_MONTANT_NONLIVRE  , ((sum(SKU.DET_QUANTITE*SKU.DET_PU)-(sum(SKU.DET_QUANTITE_ANNULE*SKU.DET_PU)+sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)))) as DET_MONTANT_LIVRE";
						
							jointure=jointure+" left join PAR_DOMAINE_LIBELLE as lib on lib.ID_DOMAINE=CDE.ID_DOMAINE_AXE1 and dom_table="+scjChaine.FormatDb("CDE_AXE1")+" and lib.id_langue="+scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);	
											
							groupement=groupement+" group by VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE, CDE.ID_DOMAINE_AXE1,'CdeAxe1'";
						}
						else
							if (strFiltreSur.equals("Client"))
							{
								colonne=colonne + " VDR.CODE_VENDEUR, CLI.CODE_CLIENT, CLI.CLI_RSOCIALE"; 
								colonne=colonne + ",sum(SKU.DET_QUANTITE) as DET_QUANTITE, sum(SKU.DET_QUANTITE_ANNULE) as DET_QUANTITE_ANNULE, sum(SKU.DET_QUANTITE_NONLIVRE) as DET_QUANTITE_NONLIVRE, (sum(SKU.DET_QUANTITE)-(sum(SKU.DET_QUANTITE_ANNULE)+sum(SKU.DET_QUANTITE_NONLIVRE))) as DET_QUANTITE_LIVRE,(sum(SKU.DET_QUANTITE*SKU.DET_PU)) as DET_MONTANT,(sum(SKU.DET_QUANTITE_ANNULE* SKU.DET_PU)) as DET_MONTANT_ANNULE, (sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)) as DET_MONTANT_NONLIVRE  , (sum(SKU.DET_QUANTITE*SKU.DET_PU)-(sum(SKU.DET_QUANTITE_ANNULE*SKU.DET_PU)+sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU))) as DET_MONTANT_LIVRE,'' ";
								
								groupement=groupement+" group by VDR.CODE_VENDEUR, CLI.CODE_CLIENT, CLI.CLI_RSOCIALE";
							}
							else
								if (strFiltreSur.equals("ClientCommande"))
								{
									colonne=colonne + "VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE"; 
									colonne=colonne + ", sum(SKU.DET_QUANTITE) as DET_QUANTITE, sum(SKU.DET_QUANTITE_ANNULE) as DET_QUANTITE_ANNULE, sum(SKU.DET_QUANTITE_NONLIVRE) as DET_QUANTITE_NONLIVRE, (sum(SKU.DET_QUANTITE)-(sum(SKU.DET_QUANTITE_ANNULE)+sum(SKU.DET_QUANTITE_NONLIVRE))) as DET_QUANTITE_LIVRE,(sum(SKU.DET_QUANTITE*SKU.DET_PU)) as DET_MONTANT,(sum(SKU.DET_QUANTITE_ANNULE * SKU.DET_PU)) as DET_MONTANT_ANNULE, (sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)) as DET_MONTANT_NONLIVRE  , ((sum(SKU.DET_QUANTITE*SKU.DET_PU)-(sum(SKU.DET_QUANTITE_ANNULE*SKU.DET_PU)+sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)))) as DET_MONTANT_LIVRE,'' ";
									
									groupement=groupement+" group by VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE";
								}
							else
								{	
									if (appSession.getInstance().paramVendeur.sectionGeneral.isFiltreModele)
									{
										 colonne=colonne + "VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE";	
										 colonne=colonne + ", MOD.CODE_MODELE"; 
									}else
									{
										 colonne=colonne + "VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE"; 	 
									}
									colonne=colonne + ", MODL.MOD_LIBELLE_LONG, sum(SKU.DET_QUANTITE) as DET_QUANTITE, sum(SKU.DET_QUANTITE_ANNULE) as DET_QUANTITE_ANNULE, sum(SKU.DET_QUANTITE_NONLIVRE) as DET_QUANTITE_NONLIVRE, (sum(SKU.DET_QUANTITE)-(sum(SKU.DET_QUANTITE_ANNULE)+sum(SKU.DET_QUANTITE_NONLIVRE))) as DET_QUANTITE_LIVRE,(sum(SKU.DET_QUANTITE*SKU.DET_PU)) as DET_MONTANT,(sum(SKU.DET_QUANTITE_ANNULE * SKU.DET_PU)) as DET_MONTANT_ANNULE, (sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)) as DET_MONTANT_NONLIVRE  , ((sum(SKU.DET_QUANTITE*SKU.DET_PU)-(sum(SKU.DET_QUANTITE_ANNULE*SKU.DET_PU)+sum(SKU.DET_QUANTITE_NONLIVRE*SKU.DET_PU)))) as DET_MONTANT_LIVRE";
									
									groupement=groupement+" group by VDR.CODE_VENDEUR, CDE.CDE_DATE, CDE.CODE_COMMANDE, CDE.ID_COMMANDE,  CLI.CODE_CLIENT, CLI.CLI_RSOCIALE, MODL.MOD_LIBELLE_LONG, VAR.CODE_VARIANTE, VARL.VAR_LIBELLE";
								}
		
		String sql="";
		sql="select "+colonne;
		// All base joins are left joins. A CDE_ENTETE row with no matching SKU lines still yields
		// a row, with null sums.
		sql=sql+" from CDE_ENTETE as CDE ";
		sql=sql+" left join VDR_VENDEUR as VDR on CDE.ID_VENDEUR = VDR.ID_VENDEUR";
		sql=sql+" left join CLI_CLIENT as CLI on CDE.ID_CLIENT = CLI.ID_CLIENT";		
		// Excluded SKU lines are dropped in the join condition rather than in WHERE. A commande
		// whose lines are all excluded still appears, with null sums.
		sql=sql+" left join CDE_SKU as SKU on SKU.ID_COMMANDE = CDE.ID_COMMANDE and (SKU.CODE_MOV <>"+scjChaine.FormatDb("S")+" or SKU.CODE_MOV is null)";
		sql=sql+" left join ART_ARTICLE as ART on SKU.ID_ARTICLE = ART.ID_ARTICLE";
		sql=sql+" left join ART_MODELE as MOD on ART.ID_MODELE = MOD.ID_MODELE";
		sql=sql+" left join ART_MODELE_LIBELLE as MODL on ART.ID_MODELE = MODL.ID_MODELE and MODL.ID_LANGUE = "+scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);
		sql=sql+" left join ART_VARIANTE as VAR on ART.ID_VARIANTE = VAR.ID_VARIANTE";
		sql=sql+" left join ART_VARIANTE_LIBELLE as VARL on ART.ID_VARIANTE = VARL.ID_VARIANTE and VARL.ID_LANGUE ="+scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);
		sql=sql+jointure;		

		sql=sql+ " where ";
		// CDE_ENTETE rows are left out when CODE_MOV is the "S" literal or when CDE_STATUT is "B"
		// or "N". A null CODE_MOV is kept explicitly, because "<>" alone would drop it.
		sql = sql + " (CDE.CODE_MOV <>"+scjChaine.FormatDb("S")+" or CDE.CODE_MOV is null) ";
		sql = sql + " and (CDE.CDE_STATUT <>"+scjChaine.FormatDb("B")+" and CDE.CDE_STATUT <>"+scjChaine.FormatDb("N")+") ";
		
		//SAISON COMMANDE	
		if (chkToutesSaisons.isChecked()==false)
		{
			if (scjInt.FormatDb(cmbCdeSaison.getSelectedItemId())>0){
				sql=sql+ " and CDE.id_domaine_saison = "+scjInt.FormatDb(cmbCdeSaison.getSelectedItemId());
			}
		}

		//AXE COMMANDE	
		if (scjInt.FormatDb(cmbCdeAxe1.getSelectedItemId())>0)
		{
			sql=sql+ " and CDE.id_domaine_axe1 = "+scjInt.FormatDb(cmbCdeAxe1.getSelectedItemId());
		}
		
		// When checked, commandes of every ID_VENDEUR_ENFANT listed under the logged-in vendeur in
		// VDR_HIERARCHIE are included, whatever cmbVendeur shows. Otherwise only the vendeur
		// selected in cmbVendeur is included.
		if (chkTousVendeur.isChecked() == true)
		{
			sql = sql + " and CDE.ID_VENDEUR IN (SELECT ID_VENDEUR_ENFANT";
			sql = sql + " from VDR_HIERARCHIE HIE";
			sql = sql + " where HIE.ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR);
			sql = sql + " and (HIE.CODE_MOV <> " + scjChaine.FormatDb("S") + " or HIE.CODE_MOV is null))";
		}
		else
		{
			sql = sql + " and CDE.ID_VENDEUR = " + scjInt.FormatDb(cmbVendeur.getSelectedItemId());
		}

		//CODE CLIENT
		if (txtCodeCli.getText().toString().trim().equals("")==false){
			sql = sql + " and ((CLI.CODE_CLIENT like "+scjChaine.FormatDb(txtCodeCli.getText()+"%")+")";
			sql = sql + " or (CLI.ID_CLIENT like "+scjChaine.FormatDb(txtCodeCli.getText()+"%")+"))";
		}
		
		//RAISON SOCIALE
		if (client!=0)
			Log.i("RAISON SOCIALE",":"+txtRaiSoc.getText().toString().trim());
		// The raison sociale matches anywhere in CLI_RSOCIALE, because the typed text is wrapped
		// in "%" on both sides.
		if (txtRaiSoc.getText().toString().trim().equals("")==false){
			sql = sql + " and CLI.CLI_RSOCIALE like "+scjChaine.FormatDb("%"+txtRaiSoc.getText()+"%");
		}

		//CODE MODELE
		if (txtCodeModele.getText().toString().trim().equals("")==false){
			sql = sql + " and MOD.CODE_MODELE like "+scjChaine.FormatDb(txtCodeModele.getText()+"%");
		}

		//LIBELLE MODELE
		if (txtLibModele.getText().toString().trim().equals("")==false){
			sql = sql + " and MODL.MOD_LIBELLE_LONG like "+scjChaine.FormatDb("%"+txtLibModele.getText()+"%");
		}
	
		//COMMANDE
		if (txtCDECodeCommande.getText().toString().trim().equals("")==false){
			// As with the client, the text is a prefix matched against both CODE_COMMANDE and
			// ID_COMMANDE.
			sql = sql + " and ((CDE.CODE_COMMANDE like "+scjChaine.FormatDb(txtCDECodeCommande.getText()+"%")+")";
			sql = sql + " or (CDE.ID_COMMANDE like "+scjChaine.FormatDb(txtCDECodeCommande.getText()+"%")+"))";
		}
		
		//COMMANDE SOLDEE
		if (optCommandeSoldee.isChecked()==true){
			sql = sql + " and SKU.DET_QUANTITE_NONLIVRE = "+scjInt.FormatDb(0);
		}
		else if (optCommandeNonSoldee.isChecked()==true){
			sql = sql + " and SKU.DET_QUANTITE_NONLIVRE <> "+scjInt.FormatDb(0);
		}

		//PERIODE
		if (chkPeriode.isChecked()==true)
		{
			String dateDebut, dateFin;
			dateDebut = Integer.toString(txtCDEPeriodeDebut.getYear())+String.format("%02d", txtCDEPeriodeDebut.getMonth()+1)+String.format("%02d",txtCDEPeriodeDebut.getDayOfMonth());
			dateFin = Integer.toString(txtCDEPeriodeFin.getYear())+String.format("%02d", txtCDEPeriodeFin.getMonth()+1)+String.format("%02d",txtCDEPeriodeFin.getDayOfMonth());
			sql = sql + " and CDE.CDE_DATE >= "+dateDebut;
			sql = sql + " and CDE.CDE_DATE <= "+dateFin;
		}
		// The group by must come after all WHERE conditions, and the order by after the group by.
		sql = sql + groupement;
		sql = sql + " order by CDE.CDE_DATE,CDE.ID_COMMANDE ASC";
		Log.i("situation", "sql:"+sql);
		return sql;
	}	

    // Rechercher des situation
    public void Rechercher(String requete)
    {	
		// Rebuilds the grid from the given SQL. Columns must exist before configurerColonne sets
		// their visibility, and the header is loaded before the detail rows. The list-only buttons
		// follow flagVue, so callers that flip to the grid set the flag first.
		Log.i("Rechercher", "sql:"+requete);
    	
		//appel la méthode d'intialisation du dataGrid
		InitialiserGrille(requete);
		configurerColonne();
		grid.loadHeader();
		grid.loadDetail();
		
	    if ( flagVue.equals("commandesituation_liste") )
	    { 
	    	btnCritere.setVisibility(View.VISIBLE);
	    	popupmontant.setVisibility(View.VISIBLE);
	    }
	    else 
	    {
	    	btnCritere.setVisibility(View.GONE);
	    	popupmontant.setVisibility(View.GONE);
	    }
    }
    
    /**
     * Redraws the current rows without querying again, using the header height as the row height.
     */
    public void btnTestVisible_OnClick(View view)
    {
    	grid.loadHeader();
    	grid.initDetail(grid.Header.Height);
    	grid.loadDetail();
    }
    
	/**
	 * Runs the query for the current form and moves to the grid page. flagVue is set first so
	 * Rechercher shows the list buttons, then the societe title is refreshed because cmbSociete
	 * may have changed the session societe.
	 */
	public void btnRechercher_OnClick(View view){	
    	
    	Log.i("RECHERCHE", "CLIC");
		flagVue = "commandesituation_liste";
    	Rechercher(construireRequete());
    	
    	btnCritere.setVisibility(View.VISIBLE);
    	popupmontant.setVisibility(View.VISIBLE);
	    int pos = listFiltreSur.indexOf(strFiltreSurLib);
	    txtTitleSociete.setText("  " +  SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe) );
	    txtTitleSociete.setVisibility(View.VISIBLE);
    	layoutButtonRecherche.setVisibility(View.GONE);		
    	layoutListFiltre.setVisibility(View.VISIBLE);		
		// Cleared first, so the label stays empty when all saisons are chosen or when no saison id
		// above 0 is selected.
		lblSaison.setText("");
		if (chkToutesSaisons.isChecked()==false)
		{
			if (scjInt.FormatDb(cmbCdeSaison.getSelectedItemId())>0)
			{
				lblSaison.setText(getMsg("lblSaison")+" "+ARTSAISON.getLibelleSaison(appSession.getInstance().societe, scjInt.FormatDb(cmbCdeSaison.getSelectedItemId()))+"    ");
			}
		}
		
		// Each path to the grid calls showNext, and btnCritere_OnClick returns with showPrevious.
		viewFlipper.showNext(); 	    		
	}

	/**
	 * Only resets the form. The grid and its rows are left as they are.
	 */
	public void btnEffacer_OnClick(View view){	
		effacerFormulaire();		
	 }

 	/**
 	 * Returns to the form page. The list-only buttons and the societe title are hidden and flagVue
 	 * is reset, so a later resume does not re-run the query.
 	 */
 	public void btnCritere_OnClick(View view)
 	{		
 		Log.i("CRITERE", "CLIC");
	    	btnCritere.setVisibility(View.GONE);	
			popupmontant.setVisibility(View.GONE);
	    	txtTitleSociete.setVisibility(View.GONE);
			flagVue = "commandesituation_recherche";
	    	layoutListFiltre.setVisibility(View.GONE);	
	    	layoutButtonRecherche.setVisibility(View.VISIBLE);		
			viewFlipper.showPrevious();		    		
	 	}
 	
  /**
   * Shows the popup built by loadViewOption, anchored to the tapped view.
   */
  public void btnOptionSituation_OnClick(View view) {   
  	quickOption.show(view);
  } 
 	
	@Override
	protected void onResume() 
	{
	    // While the grid page is showing, the query is rebuilt from the current form on every
	    // resume. When started with a client id, ChargerSituation has already set the list page
	    // during onCreate, so the query runs a second time here.
	    super.onResume();
	    if ( flagVue.equals("commandesituation_liste") )
	    { 
                Rechercher(construireRequete());
	    }
	}

	@Override
	public void onBackPressed() {  
		// Back closes the activity even from the grid page, instead of flipping back to the form.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sums the eight quantity and amount columns over every row now in the grid and shows each
	 * total in a popup. Empty cells are skipped. Quantity cells must hold integer text for
	 * Integer.valueOf, while amounts go through Double.valueOf. Every branch of construireRequete
	 * selects these eight columns, so each lookup finds its column.
	 */
	private void afficherTotaux()
	{
		int intDetQuantite=0, intDetQuantiteAnnule=0, intDetQuantiteNonLivre=0, intDetQuantiteLivre=0;
		double intDetMontant=0, intDetMontantAnnule=0, intDetMontantNonLivre=0, intDetMontantLivre=0;

		for(int i=0;i<grid.Rows.size();i++)
	    {
			// Example: DET_QUANTITE cells "3", "" and "5" give 8, because the empty cell is
			// skipped instead of parsed.
			if (grid.Rows.get(i).Column("DET_QUANTITE").Value.equals("")==false)
			{
				intDetQuantite += Integer.valueOf(grid.Rows.get(i).Column("DET_QUANTITE").Value.toString());
			}

			if (grid.Rows.get(i).Column("DET_QUANTITE_ANNULE").Value.equals("")==false)
			{
				intDetQuantiteAnnule += Integer.valueOf(grid.Rows.get(i).Column("DET_QUANTITE_ANNULE").Value.toString());
			}

			if (grid.Rows.get(i).Column("DET_QUANTITE_NONLIVRE").Value.equals("")==false)
			{
				intDetQuantiteNonLivre += Integer.valueOf(grid.Rows.get(i).Column("DET_QUANTITE_NONLIVRE").Value.toString());
			}

			if (grid.Rows.get(i).Column("DET_QUANTITE_LIVRE").Value.equals("")==false)
			{
				intDetQuantiteLivre += Integer.valueOf(grid.Rows.get(i).Column("DET_QUANTITE_LIVRE").Value.toString());
			}

			if (grid.Rows.get(i).Column("DET_MONTANT").Value.equals("")==false)
			{
				intDetMontant += Double.valueOf(grid.Rows.get(i).Column("DET_MONTANT").Value.toString());
			}

			if (grid.Rows.get(i).Column("DET_MONTANT_ANNULE").Value.equals("")==false)
			{
				intDetMontantAnnule += Double.valueOf(grid.Rows.get(i).Column("DET_MONTANT_ANNULE").Value.toString());
			}

			if (grid.Rows.get(i).Column("DET_MONTANT_NONLIVRE").Value.equals("")==false)
			{
				intDetMontantNonLivre += Double.valueOf(grid.Rows.get(i).Column("DET_MONTANT_NONLIVRE").Value.toString());
			}

			if (grid.Rows.get(i).Column("DET_MONTANT_LIVRE").Value.equals("")==false)
			{
				intDetMontantLivre += Double.valueOf(grid.Rows.get(i).Column("DET_MONTANT_LIVRE").Value.toString());
			}
	    }	
		
		LayoutInflater inflaterAlert = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View layoutAlert = inflaterAlert.inflate(R.layout.commandesituation_popuptotaux, null);
	    setLang((LinearLayout) layoutAlert.findViewById(R.id.commandesituation_popuptotaux));

		scjTableRow rowQte = (scjTableRow) layoutAlert.findViewById(R.id.rowQte);
		scjTextView txtQte = (scjTextView) layoutAlert.findViewById(R.id.txtQte);
		scjTableRow rowQteAnnule = (scjTableRow) layoutAlert.findViewById(R.id.rowQteAnnule);
		scjTextView txtQteAnnule = (scjTextView) layoutAlert.findViewById(R.id.txtQteAnnule);
		scjTableRow rowQteNonLivre = (scjTableRow) layoutAlert.findViewById(R.id.rowQteNonLivre);
		scjTextView txtQteNonLivre = (scjTextView) layoutAlert.findViewById(R.id.txtQteNonLivre);
		scjTableRow rowQteLivre = (scjTableRow) layoutAlert.findViewById(R.id.rowQteLivre);
		scjTextView txtQteLivre = (scjTextView) layoutAlert.findViewById(R.id.txtQteLivre);
		scjTableRow rowMnt = (scjTableRow) layoutAlert.findViewById(R.id.rowMnt);
		scjTextView txtMnt = (scjTextView) layoutAlert.findViewById(R.id.txtMnt);
		scjTableRow rowMntAnnule = (scjTableRow) layoutAlert.findViewById(R.id.rowMntAnnule);
		scjTextView txtMntAnnule = (scjTextView) layoutAlert.findViewById(R.id.txtMntAnnule);
		scjTableRow rowMntNonLivre = (scjTableRow) layoutAlert.findViewById(R.id.rowMntNonLivre);
		scjTextView txtMntNonLivre = (scjTextView) layoutAlert.findViewById(R.id.txtMntNonLivre);
		scjTableRow rowMntLivre = (scjTableRow) layoutAlert.findViewById(R.id.rowMntLivre);
		scjTextView txtMntLivre = (scjTextView) layoutAlert.findViewById(R.id.txtMntLivre);
	         
		// A total of zero or below hides its row. An all-zero result therefore gives a popup with
		// only the close button.
		if (intDetQuantite>0)
		{
			// Quantities are formatted without decimals and amounts with FormatDecimalDb.
			txtQte.setText(scjNum.FormatNoDecimalDb(intDetQuantite));
		}
		else
		{
			rowQte.setVisibility(View.GONE);
		}
		
		if (intDetQuantiteAnnule>0)
		{
			txtQteAnnule.setText(scjNum.FormatNoDecimalDb(intDetQuantiteAnnule));
		}
		else
		{
			rowQteAnnule.setVisibility(View.GONE);
		}

		if (intDetQuantiteNonLivre>0)
		{
			txtQteNonLivre.setText(scjNum.FormatNoDecimalDb(intDetQuantiteNonLivre));
		}
		else
		{
			rowQteNonLivre.setVisibility(View.GONE);
		}

		if (intDetQuantiteLivre>0)
		{
			txtQteLivre.setText(scjNum.FormatNoDecimalDb(intDetQuantiteLivre));
		}
		else
		{
			rowQteLivre.setVisibility(View.GONE);
		}

		if (intDetMontant>0)
		{
			txtMnt.setText(scjNum.FormatDecimalDb(intDetMontant));
		}
		else
		{
			rowMnt.setVisibility(View.GONE);
		}

		if (intDetMontantAnnule>0)
		{
			txtMntAnnule.setText(scjNum.FormatDecimalDb(intDetMontantAnnule));
		}
		else
		{
			rowMntAnnule.setVisibility(View.GONE);
		}

		if (intDetMontantNonLivre>0)
		{
			txtMntNonLivre.setText(scjNum.FormatDecimalDb(intDetMontantNonLivre));
		}
		else
		{
			rowMntNonLivre.setVisibility(View.GONE);
		}

		if (intDetMontantLivre>0)
		{
			txtMntLivre.setText(scjNum.FormatDecimalDb(intDetMontantLivre));
		}
		else
		{
			rowMntLivre.setVisibility(View.GONE);
		}
	         
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setView(layoutAlert);
		// The close button has no listener, so a tap only dismisses the dialog, and the totals are
		// computed again on the next open.
		alert.setNegativeButton(getMsg("msgClose"), null);
		alert.show();
	}
	
	public void btnPopupMontant_OnClick(View view){	
		// The totals are read from the grid's current rows, so they follow the last query, not any
		// unsaved change in the form.
		afficherTotaux();	
	 }
}
