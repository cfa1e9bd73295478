/*
 * Lets a user pick search criteria on one page of a ViewFlipper, then shows the matching clients
 * in a DataGrid on the other page. chargerDonneesClient turns the current state of every field,
 * spinner, check box, radio button and the traffic-light cycle into one SQL string.
 * afficherListeClient builds the grid from that string on the first search and later only swaps
 * the grid's data source; onResume reruns the query whenever the list page is shown. Tapping a row
 * stores its id in id_client and opens a per-client action bar whose items check the client's
 * active flag and CLI_QFINANCIERE before starting other screens. Per-seller column visibility
 * lives in sectionConfigClientPortefeuille, which a dialog edits, saves and reapplies to the grid.
 * The spinner cursors stay in fields until onDestroy closes them.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galmevik.component.scjAutoCompleteTextView;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTableRow;
import com.galmevik.component.scjTextView;
import com.galmevik.datagrid.DataGrid;
import com.galmevik.extended.CLICENTRALE;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.CLICLIENTVENDEUR;
import com.galmevik.extended.CLIENSEIGNE;
import com.galmevik.extended.CLIFAMILLE;
import com.galmevik.extended.CLISFAMILLE;
import com.galmevik.extended.CLISSFAMILLE;
import com.galmevik.extended.CLITYPE;
import com.galmevik.extended.PARPAYS;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.extended.VDRVENDEURSOCIETE;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * getMsg, setLang, setConfigControl and performSearch are not declared here, so they come from
 * scjActivity or its ancestors.
 */
public class ClientPortefeuille extends scjActivity {

	/**
	 * Action ids for the per-client action bar. They are compile-time constants because the
	 * listener's switch uses them as case labels, and each must stay distinct. The general menu
	 * uses id 1 on a separate bar.
	 */
	static final private int ID_COMMANDE = 4;
    static final private int ID_DUPLIQUER = 5;
    static final private int ID_CONSULTER = 6;
    static final private int ID_SITUATION = 7;
    static final private int ID_SUIVI = 8;
    static final private int ID_CARNET = 9;
    static final private int ID_DELETE = 10;

  	/**
  	 * Used only to supply the database resource when the grid is first initialised.
  	 */
  	private appData data=appSession.getInstance().data;
  	/**
  	 * Field initialisers run when the activity is constructed, before onCreate, so the session
  	 * must already hold a vendeur at that point.
  	 */
  	private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
    /**
     * Stays null until chargerConfig runs. afficherVDR_CONFIG and configurerColonne both
     * dereference it, so it must be loaded first.
     */
    private VENDEUR_CONFIG.SectionConfigClientPortefeuille sectionConfigClientPortefeuille;
    /**
     * Starts from the session's parameters. The company spinner listener replaces this field and
     * paramCommande with parameters loaded for the chosen company; the session object itself is
     * not updated.
     */
    private VENDEUR_PARAMETRE.SectionClient paramClient = appSession.getInstance().paramVendeur.sectionClient;
	private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;

    /**
     * Id from column 0 of the family cursor, used to load the sub-family list. ItemSousFamille
     * plays the same role one level down.
     */
    private int ItemFamille = 0;
    private int ItemSousFamille = 0;
    
  	/**
  	 * Traffic-light filter state, always 0 to 3. 0 adds no clause, 1 filters CLI_QFINANCIERE "A",
  	 * 2 filters "R" and 3 filters "B".
  	 */
  	private int intPosFeu = 0;
	/**
	 * Client that the action bar works on. A row tap sets it, and btnMultiCommande_OnClick
	 * overwrites it with each checked row it visits.
	 */
	private int id_client;
  	/**
  	 * Either "Recherche" or "Liste". It is compared with equals in onResume and
  	 * afficherListeClient.
  	 */
  	private String flagVue = "Recherche";
  	/**
  	 * True until the first afficherListeClient call builds the grid, and false after that.
  	 */
  	public Boolean bnlInitGrid = true;
	
  	private LinearLayout layoutButtonRecherche;
  	private LinearLayout layoutButtonListe;
  	private TableLayout tblFeu;
  	private ViewFlipper viewFlipper;
  	/**
  	 * QuickAction holds the general menu. mQuickAction holds the per-client actions and is rebuilt
  	 * whenever the company changes.
  	 */
  	private actionBar QuickAction;
  	private actionBar mQuickAction;
  	private scjTextView txtTitleSociete;
  	
  	/**
  	 * Popup that holds the preference entry, built in loadViewOption.
  	 */
  	private actionBar quickOption;

  	private scjSpinner cmbSociete;
	private scjSpinner cmbVendeur;
	private scjSpinner cmbEnseigne;
	private scjSpinner cmbPays;
	private scjSpinner cmbCentrale;
	private scjSpinner cmbTypeClient;
	private scjSpinner cmbFamille;
	private scjSpinner cmbSousFamille;
	private scjSpinner cmbSousSousFamille;

  	private scjAutoCompleteTextView txtVille;
	
  	private scjButton btnNouveauClientListe;
  	private scjButton btnNouveauClientRecherche;
  	private scjButton btnCritere;
  	private scjButton popupmontant;

  	private scjEditText txtCodeCli;
  	private scjEditText txtRaiSoc;
  	private scjEditText txtCp;
  	private scjEditText txtMotClef;
  	
  	private scjCheckBox chkTousVendeur;
  	private scjCheckBox chkClientARelancer;
  	
  	private scjRadioButton optClientsActifsOui;
  	private scjRadioButton optClientsActifsNon;
  	private scjRadioButton optClientsActifsTous;
  	
  	private scjTextView actionbar_preference;
  	/**
  	 * Cursors are kept in fields so onDestroy can close them. curSociete is reassigned to the
  	 * adapter's cursor when a company is picked.
  	 */
  	private Cursor curSociete;
  	private Cursor curVendeur;
  	private Cursor curEnseigne;
  	private Cursor curPays;
  	private Cursor curCentrale;
  	private Cursor curTypeClient;
  	private Cursor curFamille;
  	private Cursor curSousFamille;
  	private Cursor curSousSousFamille;
  	private Cursor curVille;
  	
  	private DataGrid grid;
        
	/** Called when the activity is first created. */
    @Override
        public void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature to be called before setContentView, so this order
        // must be kept.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clientportefeuille);
	    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
       	// initApplication loads the column config and the option popup. afficherPortefeuilleClient
       	// then builds the menus and binds the views.
       	initApplication();
        afficherPortefeuilleClient();
    }

    private void chargerConfig(){
        // The section is an inner class instance tied to this configVendeur object.
        sectionConfigClientPortefeuille = configVendeur.new SectionConfigClientPortefeuille();
    }
    
    /**
     * The check boxes start from the current section flags. Cancel closes the dialog without
     * touching the section. Validate copies every box back, saves, and redraws the grid columns.
     * isAfficherStatut has no box here, but configurerColonne still applies it.
     */
    private void afficherVDR_CONFIG() {
		  LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  View layout = li.inflate(R.layout.clientportefeuille_vdrconfig, null);
		  setLang((LinearLayout) layout.findViewById(R.id.clientportefeuille_vdrconfig));

        // These local views are captured by the validate listener below, which reads their state
        // when the button is pressed.
        scjCheckBox chkCANShow = (scjCheckBox)layout.findViewById(R.id.chkCANShow);
        scjCheckBox chkCAN1Show = (scjCheckBox)layout.findViewById(R.id.chkCAN1Show);
        scjCheckBox chkCAN2Show = (scjCheckBox)layout.findViewById(R.id.chkCAN2Show);
        scjCheckBox chkCARALNShow = (scjCheckBox)layout.findViewById(R.id.chkCARALNShow);
        scjCheckBox chkCARALN1Show = (scjCheckBox)layout.findViewById(R.id.chkCARALN1Show);
        scjCheckBox chkCARALN2Show = (scjCheckBox)layout.findViewById(R.id.chkCARALN2Show);
        scjCheckBox chkCARFANShow = (scjCheckBox)layout.findViewById(R.id.chkCARFANShow);
        scjCheckBox chkCARFAN1Show = (scjCheckBox)layout.findViewById(R.id.chkCARFAN1Show);
        scjCheckBox chkCARFAN2Show = (scjCheckBox)layout.findViewById(R.id.chkCARFAN2Show);
        scjCheckBox chkADRESSE1Show = (scjCheckBox)layout.findViewById(R.id.chkADRESSE1Show);
        scjCheckBox chkADRESSE2Show = (scjCheckBox)layout.findViewById(R.id.chkADRESSE2Show);
        scjCheckBox chkADRESSE3Show = (scjCheckBox)layout.findViewById(R.id.chkADRESSE3Show);
        scjCheckBox chkCPShow = (scjCheckBox)layout.findViewById(R.id.chkCPShow);
        scjCheckBox chkVILLEShow = (scjCheckBox)layout.findViewById(R.id.chkVILLEShow);
        scjCheckBox chkPAYSShow = (scjCheckBox)layout.findViewById(R.id.chkPAYSShow);
        scjCheckBox chkTELShow = (scjCheckBox)layout.findViewById(R.id.chkTELShow);
        scjCheckBox chkDTVISITEShow = (scjCheckBox)layout.findViewById(R.id.chkDTVISITEShow);
        scjCheckBox chkENSEIGNEShow = (scjCheckBox)layout.findViewById(R.id.chkENSEIGNEShow);
        scjCheckBox chkCOMPLNOMShow = (scjCheckBox)layout.findViewById(R.id.chkCOMPLNOMShow);
        scjCheckBox chkCLITYPEShow = (scjCheckBox)layout.findViewById(R.id.chkCLITYPEShow);
        scjButton btnCancelConfig = (scjButton)layout.findViewById(R.id.btnCancelConfig);
        scjButton btnValideConfig = (scjButton)layout.findViewById(R.id.btnValideConfig);
        
        chkCANShow.setChecked(sectionConfigClientPortefeuille.isAfficherCAN);
        chkCAN1Show.setChecked(sectionConfigClientPortefeuille.isAfficherCAN1);
        chkCAN2Show.setChecked(sectionConfigClientPortefeuille.isAfficherCAN2);
        
        chkCARALNShow.setChecked(sectionConfigClientPortefeuille.isAfficherCARALN);
        chkCARALN1Show.setChecked(sectionConfigClientPortefeuille.isAfficherCARALN1);
        chkCARALN2Show.setChecked(sectionConfigClientPortefeuille.isAfficherCARALN2);
        
        chkCARFANShow.setChecked(sectionConfigClientPortefeuille.isAfficherCARFAN);
        chkCARFAN1Show.setChecked(sectionConfigClientPortefeuille.isAfficherCARFAN1);
        chkCARFAN2Show.setChecked(sectionConfigClientPortefeuille.isAfficherCARFAN2);
        
        chkADRESSE1Show.setChecked(sectionConfigClientPortefeuille.isAfficherAdresse1);
        chkADRESSE2Show.setChecked(sectionConfigClientPortefeuille.isAfficherAdresse2);
        chkADRESSE3Show.setChecked(sectionConfigClientPortefeuille.isAfficherAdresse3);
        
        chkCPShow.setChecked(sectionConfigClientPortefeuille.isAfficherCP);
        chkVILLEShow.setChecked(sectionConfigClientPortefeuille.isAfficherVille);
        chkTELShow.setChecked(sectionConfigClientPortefeuille.isAfficherTel);
        chkPAYSShow.setChecked(sectionConfigClientPortefeuille.isAfficherPays);
        chkDTVISITEShow.setChecked(sectionConfigClientPortefeuille.isAfficherDTVisite);
        chkENSEIGNEShow.setChecked(sectionConfigClientPortefeuille.isAfficherEnseigne);
        chkCOMPLNOMShow.setChecked(sectionConfigClientPortefeuille.isAfficherComplNom);
        chkCLITYPEShow.setChecked(sectionConfigClientPortefeuille.isAfficherCliType);

		  // A plain Dialog with no title bar is used here, rather than an AlertDialog, so the
		  // inflated layout fills the whole window.
		  final Dialog alert = new Dialog(this);
	      alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
	      alert.setContentView(layout);
		  alert.show();		

		  btnCancelConfig.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					alert.dismiss();
				}
		  });

		  btnValideConfig.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					sectionConfigClientPortefeuille.isAfficherCAN = chkCANShow.isChecked();
					sectionConfigClientPortefeuille.isAfficherCAN1 = chkCAN1Show.isChecked();
					sectionConfigClientPortefeuille.isAfficherCAN2 = chkCAN2Show.isChecked();
					
					sectionConfigClientPortefeuille.isAfficherCARALN = chkCARALNShow.isChecked();
					sectionConfigClientPortefeuille.isAfficherCARALN1 = chkCARALN1Show.isChecked();
					sectionConfigClientPortefeuille.isAfficherCARALN2 = chkCARALN2Show.isChecked();
					
					sectionConfigClientPortefeuille.isAfficherCARFAN = chkCARFANShow.isChecked();
					sectionConfigClientPortefeuille.isAfficherCARFAN1 = chkCARFAN1Show.isChecked();
					sectionConfigClientPortefeuille.isAfficherCARFAN2 = chkCARFAN2Show.isChecked();
					
					sectionConfigClientPortefeuille.isAfficherAdresse1 = chkADRESSE1Show.isChecked();
					sectionConfigClientPortefeuille.isAfficherAdresse2 = chkADRESSE2Show.isChecked();
					sectionConfigClientPortefeuille.isAfficherAdresse3 = chkADRESSE3Show.isChecked();
					
					sectionConfigClientPortefeuille.isAfficherCP = chkCPShow.isChecked();
					sectionConfigClientPortefeuille.isAfficherVille = chkVILLEShow.isChecked();
					sectionConfigClientPortefeuille.isAfficherTel = chkTELShow.isChecked();
					sectionConfigClientPortefeuille.isAfficherPays = chkPAYSShow.isChecked();
					sectionConfigClientPortefeuille.isAfficherDTVisite = chkDTVISITEShow.isChecked();
					sectionConfigClientPortefeuille.isAfficherEnseigne = chkENSEIGNEShow.isChecked();
					sectionConfigClientPortefeuille.isAfficherComplNom = chkCOMPLNOMShow.isChecked();
					sectionConfigClientPortefeuille.isAfficherCliType = chkCLITYPEShow.isChecked();

					// The section is persisted before the grid is touched, so the choice is kept
					// even when no list is shown.
					sectionConfigClientPortefeuille.enregisterConfig();
					
					// The columns are reconfigured and the header and detail rebuilt only when the
					// grid holds rows. 35 matches the value passed to initDetail in
					// afficherListeClient.
					if (grid.Rows.size() > 0) {
						configurerColonne();
						grid.loadHeader();
						grid.initDetail(35);
						grid.loadDetail();
					}
					alert.dismiss();
				}
		});
	}

    /**
     * Sums nine amount columns over every grid row, checked or not, and shows each positive total
     * in a popup. A total of zero or less hides its row. For example, SIT_CA_N cells "100.5", ""
     * and "20" give 120.5, while a column of empty cells totals 0 and its row disappears.
     */
    private void afficherTotaux() {
    	double totalCAN = 0;
        double totalCAN1 = 0;
        double totalCAN2 = 0;
        double totalRAL = 0;
        double totalRAL1 = 0;
        double totalRAL2 = 0;
        double totalRFA = 0;
        double totalRFA1 = 0;
        double totalRFA2 = 0;
        
		// Reads grid.Rows directly, so the sums reflect the last loaded data source and not the
		// rows visible on screen.
		for (int i = 0; i< grid.Rows.size(); i++){
            // Amounts are summed as doubles, so fractions are kept. Empty cells are skipped, and
            // any other non-numeric text makes Double.valueOf throw.
            if (!grid.Rows.get(i).Column("SIT_CA_N").Value.equals("")) totalCAN = totalCAN + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_N").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_N1").Value.equals("")) totalCAN1 = totalCAN1 + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_N1").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_N2").Value.equals("")) totalCAN2 = totalCAN2 + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_N2").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_RAL_N").Value.equals("")) totalRAL = totalRAL + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_RAL_N").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_RAL_N1").Value.equals("")) totalRAL1 = totalRAL1 + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_RAL_N1").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_RAL_N2").Value.equals("")) totalRAL2 = totalRAL2 + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_RAL_N2").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_RFA_N").Value.equals("")) totalRFA = totalRFA + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_RFA_N").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_RFA_N1").Value.equals("")) totalRFA1 = totalRFA1 + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_RFA_N1").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_RFA_N2").Value.equals("")) totalRFA2 = totalRFA2 + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_RFA_N2").Value.toString()).doubleValue();
		}
		
		// Inflated with a null parent because the layout becomes the content of the AlertDialog
		// built below.
		LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
		View layout = li.inflate(R.layout.clientportefeuille_popuptotaux, null);
		setLang((LinearLayout) layout.findViewById(R.id.clientportefeuille_popuptotaux));
		 
        scjTableRow rowCAN = (scjTableRow)layout.findViewById(R.id.rowCAN);
        scjTextView txtTotalCAN = (scjTextView)layout.findViewById(R.id.txtTotalCAN);
        scjTableRow rowCAN1 = (scjTableRow)layout.findViewById(R.id.rowCAN1);
        scjTextView txtTotalCAN1 = (scjTextView)layout.findViewById(R.id.txtTotalCAN1);
        scjTableRow rowCAN2 = (scjTableRow)layout.findViewById(R.id.rowCAN2);
        scjTextView txtTotalCAN2 = (scjTextView)layout.findViewById(R.id.txtTotalCAN2);
        scjTableRow rowRAL = (scjTableRow)layout.findViewById(R.id.rowRAL);
        scjTextView txtTotalRAL = (scjTextView)layout.findViewById(R.id.txtTotalRAL);
        scjTableRow rowRAL1 = (scjTableRow)layout.findViewById(R.id.rowRAL1);
        scjTextView txtTotalRAL1 = (scjTextView)layout.findViewById(R.id.txtTotalRAL1);
        scjTableRow rowRAL2 = (scjTableRow)layout.findViewById(R.id.rowRAL2);
        scjTextView txtTotalRAL2 = (scjTextView)layout.findViewById(R.id.txtTotalRAL2);
        scjTableRow rowRFA = (scjTableRow)layout.findViewById(R.id.rowRFA);
        scjTextView txtTotalRFA = (scjTextView)layout.findViewById(R.id.txtTotalRFA);
        scjTableRow rowRFA1 = (scjTableRow)layout.findViewById(R.id.rowRFA1);
        scjTextView txtTotalRFA1 = (scjTextView)layout.findViewById(R.id.txtTotalRFA1);
        scjTableRow rowRFA2 = (scjTableRow)layout.findViewById(R.id.rowRFA2);
        scjTextView txtTotalRFA2 = (scjTextView)layout.findViewById(R.id.txtTotalRFA2);
 
  		// The check is strictly greater than zero, so a negative sum such as -12.0 is hidden just
  		// like zero.
  		if (totalCAN > 0) {
  			txtTotalCAN.setText(scjNum.FormatDecimalDb(totalCAN));
  		} else {
  			rowCAN.setVisibility(View.GONE);
  		}
  		
  		if (totalCAN1 > 0) {
  			txtTotalCAN1.setText(scjNum.FormatDecimalDb(totalCAN1));
  		} else {
  			rowCAN1.setVisibility(View.GONE);
  		}
  		
  		if (totalCAN2 > 0) {
  			txtTotalCAN2.setText(scjNum.FormatDecimalDb(totalCAN2));
  		} else {
  			rowCAN2.setVisibility(View.GONE);
  		}
  		
  		if (totalRAL > 0) {
  			txtTotalRAL.setText(scjNum.FormatDecimalDb(totalRAL));
  		} else {
  			rowRAL.setVisibility(View.GONE);
  		}

  		if (totalRAL1 > 0) {
  			txtTotalRAL1.setText(scjNum.FormatDecimalDb(totalRAL1));
  		} else {
  			rowRAL1.setVisibility(View.GONE);
  		}

  		if (totalRAL2 > 0) {
  			txtTotalRAL2.setText(scjNum.FormatDecimalDb(totalRAL2));
  		} else {
  			rowRAL2.setVisibility(View.GONE);
  		}

  		if (totalRFA > 0) {
  			txtTotalRFA.setText(scjNum.FormatDecimalDb(totalRFA));
  		} else {
  			rowRFA.setVisibility(View.GONE);
  		}

  		if (totalRFA1 > 0) {
  			txtTotalRFA1.setText(scjNum.FormatDecimalDb(totalRFA1));
  		} else {
  			rowRFA1.setVisibility(View.GONE);
  		}

  		if (totalRFA2 > 0) {
  			txtTotalRFA2.setText(scjNum.FormatDecimalDb(totalRFA2));
  		} else {
  			rowRFA2.setVisibility(View.GONE);
  		}

		// The only button is a close button with a null listener, so pressing it just dismisses
		// the popup.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		builder.setNegativeButton(getMsg("msgClose"), null);
  	  	builder.show();        	
	}
    
    /**
     * Repeats the summing of afficherTotaux and returns TRUE when no total is positive. For
     * example, all totals at 0, or SIT_CA_N at -5 with every other total at 0, both return TRUE,
     * and afficherListeClient then hides the amounts button.
     */
    private Boolean isAucunMontant() {
        double totalCAN = 0;
        double totalCAN1 = 0;
        double totalCAN2 = 0;
        double totalRAL = 0;
        double totalRAL1 = 0;
        double totalRAL2 = 0;
        double totalRFA = 0;
        double totalRFA1 = 0;
        double totalRFA2 = 0;
        
		for (int i = 0; i< grid.Rows.size(); i++){
            if (!grid.Rows.get(i).Column("SIT_CA_N").Value.equals("")) totalCAN = totalCAN + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_N").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_N1").Value.equals("")) totalCAN1 = totalCAN1 + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_N1").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_N2").Value.equals("")) totalCAN2 = totalCAN2 + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_N2").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_RAL_N").Value.equals("")) totalRAL = totalRAL + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_RAL_N").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_RAL_N1").Value.equals("")) totalRAL1 = totalRAL1 + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_RAL_N1").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_RAL_N2").Value.equals("")) totalRAL2 = totalRAL2 + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_RAL_N2").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_RFA_N").Value.equals("")) totalRFA = totalRFA + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_RFA_N").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_RFA_N1").Value.equals("")) totalRFA1 = totalRFA1 + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_RFA_N1").Value.toString()).doubleValue();
            if (!grid.Rows.get(i).Column("SIT_CA_RFA_N2").Value.equals("")) totalRFA2 = totalRFA2 + Double.valueOf(grid.Rows.get(i).Column("SIT_CA_RFA_N2").Value.toString()).doubleValue();
		}
		
		// The result is the negation of "any total above zero", so a single positive total
		// anywhere makes it FALSE.
		return Boolean.valueOf(!(totalCAN > 0 || totalCAN1 > 0 || totalCAN2 > 0 || totalRAL > 0 || totalRAL1 > 0 || totalRAL2 > 0 || totalRFA > 0 || totalRFA1 > 0 || totalRFA2 > 0));
	}
    
	/**
	 * Public with one View parameter, the signature Android requires for a handler named in a
	 * layout's onClick attribute. Nothing in this class registers it. The other public *_OnClick
	 * methods follow the same pattern.
	 */
	public void btnPopupMontant_OnClick(View v) {
		afficherTotaux();
	}
	
	/**
	 * chargerConfig must come first so the section exists before any config dialog can open.
	 * setConfigControl receives the seller's profile id and the screen key, and setLang then
	 * processes the root layout.
	 */
	private void initApplication() {
	    chargerConfig();
	    setConfigControl(appSession.getInstance().vendeur.ID_PROFIL.intValue(),"clientportefeuille");
	    setLang((RelativeLayout) findViewById(R.id.clientportefeuille));
	    loadViewOption();
	}
	
	/**
	 * Builds the option popup once. Its preference entry closes the popup before opening the
	 * column dialog, so the two never show at the same time.
	 */
	private void loadViewOption() {
		LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup root = (ViewGroup) li.inflate(R.layout.view_option, null);
		setLang((RelativeLayout) root.findViewById(R.id.view_option));
		 
		quickOption = new actionBar(this);
		quickOption.setView(root);
		
		actionbar_preference = (scjTextView) root.findViewById(R.id.actionbar_preference);
		actionbar_preference.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					quickOption.dismiss();
					afficherVDR_CONFIG();
				}
			});
	}

	/**
	 * Builds a fresh action bar each call and replaces the field. Items appear in the order they
	 * are added, and several depend on the current paramClient and profile, which is why the
	 * company listener calls this again.
	 */
	private void chargerBarreActionCommande() {
        //// Preparer les items de la barre d'actions
        mQuickAction 	= new actionBar(this);
        actionBarItem commande = new actionBarItem(ID_COMMANDE, getMsg("msgIDCOMMANDE"), getResources().getDrawable(R.drawable.suiviclient_commander));
        actionBarItem dupliquer = new actionBarItem(ID_DUPLIQUER, getMsg("msgID_DUPLIQUER"), getResources().getDrawable(R.drawable.suiviclient_dupliquer));
        actionBarItem ficheClient = new actionBarItem(ID_CONSULTER, getMsg("msgficheClient"), getResources().getDrawable(R.drawable.suiviclient_consulter));
        actionBarItem carnet = new actionBarItem(ID_CARNET, getMsg("msgID_CARNET"), getResources().getDrawable(R.drawable.suiviclient_carnet));
        actionBarItem situation = new actionBarItem(ID_SITUATION, getMsg("msgID_SITUATION"), getResources().getDrawable(R.drawable.suiviclient_situation));
        actionBarItem suiviclient = new actionBarItem(ID_SUIVI, getMsg("msgID_SUIVI"), getResources().getDrawable(R.drawable.suiviclient_suivi));
        actionBarItem delete = new actionBarItem(ID_DELETE, getMsg("msgID_DELETE"), getResources().getDrawable(R.drawable.commande_delete));
        
        //// Ajouter et définir les items à la barre d'actions
        mQuickAction.addActionItem(commande);
        
		// Duplicate is offered only when client creation is allowed and the logged seller is
		// linked to more than one company, for example 2 companies with creation on.
		if (paramClient.isClientCreation && VDRVENDEURSOCIETE.getNbSociete(appSession.getInstance().vendeur.ID_VENDEUR) > 1) {
			mQuickAction.addActionItem(dupliquer);
		}
        
        mQuickAction.addActionItem(ficheClient);
        mQuickAction.addActionItem(carnet);
        mQuickAction.addActionItem(situation);
        
        // The follow-up entry appears only when the profile's menu items contain "SUIVICLI".
        MenuProfil mnuProfil = new MenuProfil(appSession.getInstance().vendeur.ID_PROFIL);
        if (mnuProfil.getItemMenu().contains("SUIVICLI")) {
			mQuickAction.addActionItem(suiviclient);
        }
        
		// Delete is offered whenever creation is allowed. The delete case below adds further
		// conditions before anything happens.
		if (paramClient.isClientCreation) {
	        mQuickAction.addActionItem(delete);
		}
		
        // Reads id_client when an item is clicked. The row tap sets that field just before showing
        // the bar.
        mQuickAction.setOnActionItemClickListener(new actionBar.OnActionItemClickListener() {
                public void onItemClick(actionBar source, int pos,
                                int actionId) {
                                switch (actionId) {
                                case ID_COMMANDE:
                                    // Loads the client record so its active flag and
                                    // CLI_QFINANCIERE can decide whether the order screen may
                                    // open.
                                    CLICLIENT clicli = new CLICLIENT(id_client);
									ArrayList<Integer> intent_clients = new ArrayList<Integer>();
									final Intent intent = new Intent(ClientPortefeuille.this, CommandeEntete.class);
									intent_clients.add(id_client);
									intent.putIntegerArrayListExtra("CLIENTS", intent_clients);
									Log.i("CLIENT",":"+clicli.CLI_QFINANCIERE+"/"+paramCommande.intAutoriseClientBloque);
									
									// A null or false CLI_ACTIF shows only the inactive warning,
									// and no order starts.
									if (clicli.CLI_ACTIF != null && clicli.CLI_ACTIF){
										// With the client active: "B" and block setting 2 shows a
										// warning only, and "B" and setting 1 asks first, with OK
										// starting the order. "R" follows the same pattern using
										// intAutoriseClientRisque. Any other case starts the order
										// directly; for example, "B" with setting 0 falls to the
										// final else.
										if (clicli.CLI_QFINANCIERE.equals("B") && paramCommande.intAutoriseClientBloque.intValue()==2) {
											afficherAvertissementBloquer();
										} else if (clicli.CLI_QFINANCIERE.equals("B") && paramCommande.intAutoriseClientBloque.intValue()==1) {
											new AlertDialog.Builder(ClientPortefeuille.this)
												.setTitle(getMsg("msgInformation"))
												.setMessage(getMsg("msgInfoClientBloque"))
												.setPositiveButton(getMsg("msgOk"), new Dialog.OnClickListener() {
													// Request code 0, the same code used for every order
													// launch in this class.
													public void onClick(DialogInterface arg0, int arg1) { startActivityForResult(intent, 0);}})
												.setNegativeButton(getMsg("msgClose"), null).show();
										} else if (clicli.CLI_QFINANCIERE.equals("R") && paramCommande.intAutoriseClientRisque.intValue()==2){
											afficherAvertissementRisque();
										} else if (clicli.CLI_QFINANCIERE.equals("R") && paramCommande.intAutoriseClientRisque.intValue()==1){
											new AlertDialog.Builder(ClientPortefeuille.this)
												.setTitle(getMsg("msgInformation"))
												.setMessage(getMsg("msgInfoClientRisque"))
												.setPositiveButton(getMsg("msgOk"), new Dialog.OnClickListener() {
													public void onClick(DialogInterface arg0, int arg1) { startActivityForResult(intent, 0);}})
												.setNegativeButton(getMsg("msgCancel"), null).show();
										} else {
											startActivityForResult(intent, 0);
										}
									} else {
										afficherAvertissementNonActif();
									}
									break;

                                case ID_DUPLIQUER:
                                	dupliquerClient();
                                	break;

                                // Each of these cases passes the current id_client as the int
                                // extra "ID_CLIENT".
                                case ID_CONSULTER:
									Intent intentClient = new Intent(ClientPortefeuille.this, ClientFiche.class);
									intentClient.putExtra("ID_CLIENT", id_client);
									startActivity(intentClient);
                                    break;
                                    
                                case ID_SITUATION:
            						Intent intentsituation = new Intent(ClientPortefeuille.this, CommandeSituation.class);
            						intentsituation.putExtra("ID_CLIENT", id_client);
            						startActivity(intentsituation);
                                    break;
                                    
                                case ID_SUIVI:
	                                Intent intentsuivi = new Intent(ClientPortefeuille.this, SuiviClient.class);
	                                intentsuivi.putExtra("ID_CLIENT", id_client);
	                                startActivity(intentsuivi);
                                    break;
                                    
                                // Unlike the order case, this sends id_client as a single int
                                // under the key "CLIENTS" instead of an Integer list.
                                case ID_CARNET:
                                	Intent intentcarnet = new Intent(ClientPortefeuille.this, CommandeCarnet.class);
                                    intentcarnet.putExtra("CLIENTS", id_client);
                                    startActivity(intentcarnet);
                                    break;

                                case ID_DELETE:
                		        // The seller comes from the client-seller link and is needed to
                		        // build the CLIENT object that is deleted.
                		        int ID_VENDEUR = CLICLIENTVENDEUR.getVendeur(id_client);
	            				CLIENT client = new CLIENT(id_client,ID_VENDEUR);
	                        	Log.i("CLIENT","ID/STATUT/COMMANDE:"+client._informations.ID_CLIENT+"/"+client._informations.CLI_STATUT+"/"+client.getNbCommande());
								// The confirmation is shown only for status "A" with zero orders.
								// Otherwise, for example status "A" with 2 orders, the click does
								// nothing.
								if (client._informations.CLI_STATUT != null && client._informations.CLI_STATUT.equals("A") && client.getNbCommande() == 0){
									supprimerClient(client);
								}
        						break;
                            
                                }
                }
        });

        // The dismiss listener does nothing; closing the bar has no side effect.
        mQuickAction.setOnDismissListener(new actionBar.OnDismissListener() {
                public void onDismiss() {
                        
                }
        });
        
	}
	
	/**
	 * The callback's id_client parameter hides the field, so the field keeps the source client.
	 * The card opens only when isAfficheClient is true and the returned id is not -1.
	 */
	private void dupliquerClient() {
		CLIENT client = new CLIENT(id_client);
		ClientPortefeuilleDupliquerClient dialog = new ClientPortefeuilleDupliquerClient(this, client);
		dialog.setOnFermerDupClient(new ClientPortefeuilleDupliquerClient.OnFermerDupClientListener() {
			public void onFermerDupClient(Boolean isAfficheClient, int id_client) {
				if (isAfficheClient) {
					if (id_client != -1){
                        // Affichage de la fiche.
						Intent ficheClientQuit = new Intent(ClientPortefeuille.this, ClientFiche.class);
						ficheClientQuit.putExtra("ID_CLIENT", id_client);
						startActivity(ficheClientQuit);
					}
				}
			}}); 
	}
	
    /**
     * Nothing happens until the user confirms. OK deletes, rebuilds the query from the current
     * criteria and reloads the grid in place; Cancel leaves everything as it was.
     */
    private void supprimerClient(final CLIENT client){

    	AlertDialog.Builder alertbox = new AlertDialog.Builder(this)
	    	.setTitle(getMsg("msgClient") + " - "+ getMsg("msgClientSuppression"))
	    	.setMessage(getMsg("msgConfirmClientSupprimer"))
	    	.setPositiveButton(getMsg("msgOk"), new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface arg0, int arg1) {
					client.supprimer();
					String sSql = chargerDonneesClient();
					grid.changeDataSource(sSql);
	    		}})
	    	.setNegativeButton(getMsg("msgCancel"), null);
    	alertbox.show();
    }
    
	/**
	 * Information dialogs with one neutral close button and no action. The risk and inactive
	 * variants below differ only in their message key.
	 */
	private void afficherAvertissementBloquer(){
    	new AlertDialog.Builder(this)
    	.setTitle(getMsg("msgInformation"))
    	.setMessage(getMsg("msgInfoClientBloque"))
    	.setNeutralButton(getMsg("msgClose"), null).show();
	}

	private void afficherAvertissementRisque(){
		
    	new AlertDialog.Builder(this)
    	.setTitle(getMsg("msgInformation"))
    	.setMessage(getMsg("msgInfoClientRisque"))
    	.setNeutralButton(getMsg("msgClose"), null).show();
	}
	
	private void afficherAvertissementNonActif(){
		
    	new AlertDialog.Builder(this)
    	.setTitle(getMsg("msgInformation"))
    	.setMessage(getMsg("msgInfoClientNonActif"))
    	.setNeutralButton(getMsg("msgClose"), null).show();
	}
	
	/**
	 * Binds every view that later methods use, so it must run before chargerCombo and
	 * appliquerParametre. It also sets the company title, turns the traffic light off, picks the
	 * default active-status radio and wires all grid and keyboard listeners.
	 */
	private void chargerControl() {
		txtTitleSociete	= (scjTextView) findViewById(R.id.txtTitleSociete);
		txtTitleSociete.setText("  "+SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe));
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		btnCritere = (scjButton) findViewById(R.id.btnCritere);
		popupmontant = (scjButton) findViewById(R.id.popupmontant);
		
		txtCodeCli = (scjEditText) findViewById(R.id.txtCodeCli);
		txtRaiSoc = (scjEditText) findViewById(R.id.txtRaiSoc);
		txtCp = (scjEditText) findViewById(R.id.txtCp);
		txtVille = (scjAutoCompleteTextView) findViewById(R.id.txtVille);
		txtMotClef =(scjEditText) findViewById(R.id.txtMotClef);
		tblFeu = (TableLayout) findViewById(R.id.tblFeu);
	    // Shows the off light, which matches intPosFeu starting at 0.
	    tblFeu.setBackgroundResource(R.drawable.suiviclient_feueteint);
	    
		cmbSociete = (scjSpinner) findViewById(R.id.cmbSociete);
		cmbVendeur = (scjSpinner) findViewById(R.id.cmbVendeur);
	  	cmbEnseigne = (scjSpinner) findViewById(R.id.cmbEnseigne);
	  	cmbPays = (scjSpinner) findViewById(R.id.cmbPays);
	  	cmbCentrale = (scjSpinner) findViewById(R.id.cmbCentrale);
	  	cmbTypeClient = (scjSpinner) findViewById(R.id.cmbTypeClient);
	  	cmbFamille = (scjSpinner) findViewById(R.id.cmbFamille);
	  	cmbSousFamille = (scjSpinner) findViewById(R.id.cmbSousFamille);
	  	cmbSousSousFamille = (scjSpinner) findViewById(R.id.cmbSousSousFamille);
	  	
	  	chkTousVendeur =(scjCheckBox) findViewById(R.id.chkTousVendeur);
	  	chkClientARelancer =(scjCheckBox) findViewById(R.id.chkClientAReancer);
	  	optClientsActifsOui = (scjRadioButton) findViewById(R.id.optClientsActifsOui);
	  	optClientsActifsNon = (scjRadioButton) findViewById(R.id.optClientsActifsNon);
	  	optClientsActifsTous = (scjRadioButton) findViewById(R.id.optClientsActifsTous);

	  	Log.i("STATUT","ACTIF:"+paramClient.intStatutDefaut);
		// 0 selects "no", 1 selects "yes", and any other value selects "all". For example, a
		// default of 2 checks Tous, and chargerDonneesClient then adds no cli_actif clause.
		if (paramClient.intStatutDefaut.intValue() == 0) {	  		
			optClientsActifsNon.setChecked(true);
			optClientsActifsOui.setChecked(false);
			optClientsActifsTous.setChecked(false);
	  	} else if (paramClient.intStatutDefaut.intValue() == 1) {
	  		optClientsActifsOui.setChecked(true);
			optClientsActifsNon.setChecked(false);
			optClientsActifsTous.setChecked(false);
		} else {
			optClientsActifsTous.setChecked(true);
			optClientsActifsOui.setChecked(false);
			optClientsActifsNon.setChecked(false);
	  	}
	  	
	  	layoutButtonRecherche = (LinearLayout) findViewById(R.id.layoutButtonRecherche);
	  	layoutButtonListe = (LinearLayout) findViewById(R.id.layoutButtonListe);
	    
		btnNouveauClientListe = (scjButton) findViewById(R.id.btnNouveauClientListe);
		btnNouveauClientRecherche = (scjButton) findViewById(R.id.btnNouveauClientRecherche);
	    grid = (DataGrid) findViewById(R.id.dataGridClient);
	    
		// Maps each CLI_QFINANCIERE code to an image file under the "internal_sd" config path.
		// addStyle below links the map to that column so the grid can draw a picture instead of
		// the code.
		Map<String, Uri> imageFeu = new HashMap<String, Uri>();
		imageFeu.put("A", Uri.parse(appSession.getInstance().config.getProperty("internal_sd")+"/VISUELS/clientportefeuille_bouleverte.png"));
		imageFeu.put("B", Uri.parse(appSession.getInstance().config.getProperty("internal_sd")+"/VISUELS/clientportefeuille_boulerouge.png"));
		imageFeu.put("R", Uri.parse(appSession.getInstance().config.getProperty("internal_sd")+"/VISUELS/clientportefeuille_bouleorange.png"));
		
	    // Rows can be checked one by one, but not all at once through this setting. Columns can be
	    // dragged, which the long-click header listener below handles.
	    grid.multiSelect = true;
	    grid.allMultiSelect = false;
	    grid.draganddrop = true;	
	    grid.addStyle("CLI_QFINANCIERE", "ImageView", imageFeu); 

	    // savColumn and savSort are fields of the listener object, so they persist between clicks.
	    // A newly clicked column is saved and sorted descending.
	    grid.setOnClickHeader(new DataGrid.OnClickHeader() {
			String savColumn = "";
			String savSort = "asc";
			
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

	    // Moves the dragged column to the drop position and redraws the grid.
	    grid.setOnLongClickHeader(new DataGrid.OnLongClickHeader() {
			public void onLongColumnClick(String source, String destination, DataGrid grid) {
				grid.deplacerColonne(source, destination);
				grid.refresh();
			}
		});

		// The row's id comes from the TextView tagged "_id". A non-numeric text would make
		// Integer.valueOf throw. The second argument to show is the inverse of the row's "M" check
		// box state.
		grid.setOnClickItem(new DataGrid.OnClickItem() {
			public void onItemClick(View view){
				TextView viewid = (TextView) view.findViewWithTag("_id");
				id_client = Integer.valueOf(viewid.getText().toString()).intValue();
				scjCheckBox ck = (scjCheckBox) view.findViewWithTag("M");
				mQuickAction.show(view, Boolean.valueOf(!ck.isChecked())); 
			}
		});

	    // The header check box checks or unchecks every row through setAllCheck, then redraws the
	    // grid.
	    grid.setOnCheckHeader(new DataGrid.OnCheckHeader() {
			public void onColumnCheck(Boolean check, DataGrid grid) {
				grid.setAllCheck(check);
				grid.refresh();
			}
		});
		
	    grid.setOnCheckItem(new DataGrid.OnCheckItem() {
			public void onCheckItem(CompoundButton checkbox, Boolean bIsCheck) {
			}
		});

	    // The search key on any of the five text fields runs the search and flips to the list
	    // page. Unlike btnRechercher_OnClick, these listeners neither refresh nor show
	    // txtTitleSociete. Returning false leaves the event unconsumed.
	    txtCodeCli.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					flagVue = "Liste";
					performSearch(v);
					layoutButtonRecherche.setVisibility(View.GONE);
					layoutButtonListe.setVisibility(View.VISIBLE);
					afficherListeClient(chargerDonneesClient());
					viewFlipper.showNext();
				}
				return false;
			}
		});
	    
	    // Same search-and-flip behaviour as the code field.
	    txtRaiSoc.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					flagVue = "Liste";
					performSearch(v);
					layoutButtonRecherche.setVisibility(View.GONE);
					layoutButtonListe.setVisibility(View.VISIBLE);
					afficherListeClient(chargerDonneesClient());
					viewFlipper.showNext();
				}
				return false;
			}
		});

	    // Same search-and-flip behaviour as the code field.
	    txtCp.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					flagVue = "Liste";
					performSearch(v);
					layoutButtonRecherche.setVisibility(View.GONE);
					layoutButtonListe.setVisibility(View.VISIBLE);
					afficherListeClient(chargerDonneesClient());
					viewFlipper.showNext();
				}
				return false;
			}
		});

	    // Same search-and-flip behaviour, triggered from the city field.
	    txtVille.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					flagVue = "Liste";
					performSearch(v);
					layoutButtonRecherche.setVisibility(View.GONE);
					layoutButtonListe.setVisibility(View.VISIBLE);
					afficherListeClient(chargerDonneesClient());
					viewFlipper.showNext();
				}
				return false;
			}
		});

	    // Same search-and-flip behaviour, triggered from the keyword field.
	    txtMotClef.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					flagVue = "Liste";
					performSearch(v);
					layoutButtonRecherche.setVisibility(View.GONE);
					layoutButtonListe.setVisibility(View.VISIBLE);
					afficherListeClient(chargerDonneesClient());
					viewFlipper.showNext();
				}
				return false;
			}
		});
	}
 	
	/**
	 * Fills every criteria spinner from cursors scoped to the session company, then fills the city
	 * autocomplete. Lookup lists preselect the "-1" entry, and chargerDonneesClient reads that
	 * entry as "no filter". The family spinners form a cascade, each level reloaded by the one
	 * above.
	 */
	private void chargerCombo() {

		//// Combo Sociétés
        curSociete = SOCSOCIETE.getSociete(appSession.getInstance().vendeur.ID_VENDEUR.intValue());
        // Companies come from those linked to the logged seller. The session company is
        // preselected by matching "_id".
        cmbSociete.ChargerListeDeroulante(getBaseContext(), curSociete,"SOC_NOM","_id");
        cmbSociete.SelectItemSpinner("_id", curSociete, String.valueOf(appSession.getInstance().societe));
        cmbSociete.setOnItemSelectedListener(new OnItemSelectedListener(){
        	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            	// Picking a company updates the session company and reloads the profile parameters
            	// for it. appliquerParametre shows or hides the creation buttons, and the action
            	// bar is rebuilt with the new rights.
            	curSociete = ((SimpleCursorAdapter)parent.getAdapter()).getCursor();
            	curSociete.moveToPosition(pos);
            	// getInt(0) reads column 0 at the chosen position. That value becomes the session
            	// company, which other lookups here read through appSession.
            	appSession.getInstance().societe = curSociete.getInt(0);
            	
	            // Loads parameters for this profile and company, so the visibility of the creation
	            // buttons and the action bar contents follow the selected company.
	            VENDEUR_PARAMETRE paramVendeur = new VENDEUR_PARAMETRE(appSession.getInstance().vendeur.ID_PROFIL, curSociete.getInt(0));
	          
	            paramClient = paramVendeur.sectionClient;
	            paramCommande = paramVendeur.sectionCommande;
	      
	            appliquerParametre();
	            chargerBarreActionCommande();
            
 	       }
        	public void onNothingSelected(AdapterView<?> parent) {
            }
       	});
        
		//// Combo Vendeur
		curVendeur = VDRVENDEUR.getVendeurHierarchie(appSession.getInstance().vendeur.ID_VENDEUR);
        cmbVendeur.ChargerListeDeroulante(getBaseContext(), curVendeur,"NOM_PRENOM","_id");
        cmbVendeur.SelectItemSpinner("_id", curVendeur,String.valueOf(appSession.getInstance().vendeur.ID_VENDEUR));
        
        //// Combo Enseigne
        curEnseigne = CLIENSEIGNE.getEnseigne(appSession.getInstance().societe,true);
        // Shows the "-1" entry. The query treats position 0 of this spinner as no filter.
        cmbEnseigne.ChargerListeDeroulante(getBaseContext(), curEnseigne,"ENS_LIBELLE","_id");
        cmbEnseigne.SelectItemSpinner("_id", curEnseigne,"-1");

        //// Auto Complete Ville
        curVille = CLICLIENT.getVille(appSession.getInstance().societe);
        // The array is sized from the row count and filled by moveToNext from before the first
        // row. For example, 3 cities fill villes[0] to villes[2]. The cursor ends past the last
        // row and stays open until onDestroy.
        String villes[] = new String[curVille.getCount()];
        int i = 0;
        while(curVille.moveToNext()) {
         villes[i] = curVille.getString(curVille.getColumnIndex("CLI_VILLE"));
         i = i + 1;
        }

        ArrayAdapter<String> adpVille = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_dropdown_item_1line,villes);
	    txtVille.setAdapter(adpVille);

	    //// Combo Pays
        curPays = PARPAYS.getPays(appSession.getInstance().societe,true);
        // The query checks this spinner's selected id against -1, whereas enseigne and centrale
        // are checked by position.
        cmbPays.ChargerListeDeroulante(getBaseContext(), curPays,"DOM_LIBELLE","_id");
        cmbPays.SelectItemSpinner("_id", curPays,"-1");
        
        //// Combo Centrale
        curCentrale = CLICENTRALE.getCentrale(appSession.getInstance().societe,true);
        cmbCentrale.ChargerListeDeroulante(getBaseContext(), curCentrale,"CEN_NOM","_id");
        cmbCentrale.SelectItemSpinner("_id", curCentrale,"-1");
        
        //// Combo Type Client
        curTypeClient = CLITYPE.getType(appSession.getInstance().societe,true);
        // Type and the family levels are filtered only when their selected id is greater than -1.
        cmbTypeClient.ChargerListeDeroulante(getBaseContext(), curTypeClient,"DOM_LIBELLE","_id");
        cmbTypeClient.SelectItemSpinner("_id", curTypeClient,"-1");
        
        //// Combo Famille
        curFamille = CLIFAMILLE.getFamille(appSession.getInstance().societe,true);
        cmbFamille.ChargerListeDeroulante(getBaseContext(), curFamille,"DOM_LIBELLE","_id");
        cmbFamille.SelectItemSpinner("_id", curFamille,"-1");
        // Each family choice reloads the sub-family spinner for that family, resets it to "-1" and
        // attaches a new listener. That listener in turn reloads the sub-sub-family spinner for
        // the chosen sub-family.
        cmbFamille.setOnItemSelectedListener(new OnItemSelectedListener(){
        	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            	Cursor cur = ((SimpleCursorAdapter)parent.getAdapter()).getCursor();
            	// Reads column 0 of the adapter's cursor as the family id passed to the sub-family
            	// lookup.
            	ItemFamille = cur.getInt(0);
            	
                //// Combo Sous Famille
                curSousFamille = CLISFAMILLE.getSousFamille(appSession.getInstance().societe,ItemFamille,true);
                cmbSousFamille.ChargerListeDeroulante(parent.getContext(), curSousFamille,"DOM_LIBELLE","_id");
                cmbSousFamille.SelectItemSpinner("_id", curSousFamille,"-1");
                // The listener is replaced every time the family changes, so only the latest one
                // is active.
                cmbSousFamille.setOnItemSelectedListener(new OnItemSelectedListener(){
                	public void onItemSelected(AdapterView<?> subparent, View subview, int subpos, long subid) {
       	            	Cursor subCur = ((SimpleCursorAdapter)subparent.getAdapter()).getCursor();
                    	ItemSousFamille = subCur.getInt(0);
                    	
		                //// Combo Sous Sous Famille
		                curSousSousFamille = CLISSFAMILLE.getSousSousFamille(appSession.getInstance().societe,ItemSousFamille,true);
		                cmbSousSousFamille.ChargerListeDeroulante(subparent.getContext(), curSousSousFamille,"DOM_LIBELLE","_id");
		                cmbSousSousFamille.SelectItemSpinner("_id", curSousSousFamille,"-1");
		                // The last level only needs its value when the query is built, so its
		                // listener does nothing.
		                cmbSousSousFamille.setOnItemSelectedListener(new OnItemSelectedListener(){
		                	public void onItemSelected(AdapterView<?> subsubparent, View subsubview, int subsubpos, long subsubid) {
		                    }
		                	public void onNothingSelected(AdapterView<?> subsubparent) {
		                    }
		               	});
                    }
                	public void onNothingSelected(AdapterView<?> subparent) {
                    }
               	});
            }
        	public void onNothingSelected(AdapterView<?> parent) {
            }
       	});
        
	}
	
	/**
	 * The general menu and action bar are built first, then the views are bound. Combos must
	 * follow chargerControl because they fill the spinners it binds, and appliquerParametre needs
	 * the new-client buttons bound there.
	 */
	private void afficherPortefeuilleClient() {
		
 		//// Ajouter les menus généraux
 		chargerMenuGeneral();
 		//// Préparation des items de la barre d'actions
 		chargerBarreActionCommande();
		chargerControl();
		chargerCombo();
		appliquerParametre();
	}

	/**
	 * Both new-client buttons, one on each page, share the same visibility, driven by
	 * isClientCreation.
	 */
	private void appliquerParametre() {
        if (!paramClient.isClientCreation) {
	    	btnNouveauClientListe.setVisibility(View.GONE);
	    	btnNouveauClientRecherche.setVisibility(View.GONE);
	    } else {
	    	btnNouveauClientListe.setVisibility(View.VISIBLE);
	    	btnNouveauClientRecherche.setVisibility(View.VISIBLE);
	    }   
	}

	/**
	 * Each caption comes from the message "msg" plus the field name. When that formatted text is
	 * empty, the field name itself is used, except for "M", which keeps an empty caption. For
	 * example, CLI_VILLE with an empty message gets the caption "CLI_VILLE".
	 */
	private void traduireColonne() {
	    String sText = "";
	    for (int i = 0; i< grid.Header.getSize(); i++){ 
	      	sText = scjChaine.Format(getMsg("msg"+grid.Header.getItem(i).Field));
	       	if (sText.isEmpty() && ! grid.Header.getItem(i).Field.equals("M")) {
	       		sText = grid.Header.getItem(i).Field;
	       	}
	       	grid.Header.getItem(i).Caption = sText;
	    }
	}

	/**
	 * Runs after traduireColonne, so the blank caption set here for CLI_QFINANCIERE overrides any
	 * translated one. TYP_COULEUR is typed as a colour but hidden.
	 */
	private void ChargerProprietesColonne(){
		grid.Columns("CLI_QFINANCIERE").Image = true;
	    grid.Columns("CLI_QFINANCIERE").Align = "C";
	    grid.Columns("CLI_QFINANCIERE").Caption = "";
	    grid.Columns("CLI_QFINANCIERE").Width = 40;
	    
	    grid.Columns("REL_DATE_DERN_VISITE").DataType = "date";
	    
	    grid.Columns("CODE_VENDEUR").Width = 80;
	    grid.Columns("CODE_VENDEUR").Align = "L";
	    
	    grid.Columns("TYP_ABREVIATION").Width = 75;
	    grid.Columns("TYP_ABREVIATION").Align = "L";
	    
	    grid.Columns("CLI_RSOCIALE").Align = "L";
	    grid.Columns("CLI_RSOCIALE").Width = 300;
	    grid.Columns("CLI_RSOCIALE2").Align = "L";
	    grid.Columns("CLI_RSOCIALE2").Width = 300;
	    grid.Columns("TYP_COULEUR").DataType = "Couleur";
	    grid.Columns("TYP_COULEUR").Visible = false;
	}
	
	/**
	 * Maps each saved flag to one column's visibility. Columns not listed here keep whatever
	 * visibility the grid gave them.
	 */
	private void configurerColonne() {
		
		grid.Columns("SIT_CA_N").Visible = sectionConfigClientPortefeuille.isAfficherCAN;
        grid.Columns("SIT_CA_N1").Visible = sectionConfigClientPortefeuille.isAfficherCAN1;
        grid.Columns("SIT_CA_N2").Visible = sectionConfigClientPortefeuille.isAfficherCAN2;
        
        grid.Columns("SIT_CA_RAL_N").Visible = sectionConfigClientPortefeuille.isAfficherCARALN;
        grid.Columns("SIT_CA_RAL_N1").Visible = sectionConfigClientPortefeuille.isAfficherCARALN1;
        grid.Columns("SIT_CA_RAL_N2").Visible = sectionConfigClientPortefeuille.isAfficherCARALN2;
        
        grid.Columns("SIT_CA_RFA_N").Visible = sectionConfigClientPortefeuille.isAfficherCARFAN;
        grid.Columns("SIT_CA_RFA_N1").Visible = sectionConfigClientPortefeuille.isAfficherCARFAN1;
        grid.Columns("SIT_CA_RFA_N2").Visible = sectionConfigClientPortefeuille.isAfficherCARFAN2;
        
        grid.Columns("CLI_CP").Visible = sectionConfigClientPortefeuille.isAfficherCP;
        grid.Columns("CLI_VILLE").Visible = sectionConfigClientPortefeuille.isAfficherVille;
        grid.Columns("LIB_PAYS").Visible = sectionConfigClientPortefeuille.isAfficherPays;
        grid.Columns("CLI_TELEPHONE").Visible = sectionConfigClientPortefeuille.isAfficherTel;
        
        grid.Columns("REL_DATE_DERN_VISITE").Visible = sectionConfigClientPortefeuille.isAfficherDTVisite;
        grid.Columns("ENS_LIBELLE").Visible = sectionConfigClientPortefeuille.isAfficherEnseigne;
        grid.Columns("TYP_ABREVIATION").Visible = sectionConfigClientPortefeuille.isAfficherCliType;
        grid.Columns("CLI_RSOCIALE2").Visible = sectionConfigClientPortefeuille.isAfficherComplNom;
  
        grid.Columns("CLI_ADR1").Visible = sectionConfigClientPortefeuille.isAfficherAdresse1;
        grid.Columns("CLI_ADR2").Visible = sectionConfigClientPortefeuille.isAfficherAdresse2;
        grid.Columns("CLI_ADR3").Visible = sectionConfigClientPortefeuille.isAfficherAdresse3;
        grid.Columns("CLI_QFINANCIERE").Visible = sectionConfigClientPortefeuille.isAfficherStatut;
	}
	
	/**
	 * Returns the SQL without running it. The inner joins keep only clients that have a seller
	 * link; rows whose CODE_MOV is "S" are left out of the client, link, hierarchy and follow-up
	 * tables; every other criterion adds one "and" clause. Results are sorted by CLI_RSOCIALE
	 * ascending.
	 */
	public String chargerDonneesClient() {
	    
		String sSql = "select cli.ID_CLIENT as _id, CLI_QFINANCIERE, CODE_VENDEUR, TYP_ABREVIATION, TYP_COULEUR, CODE_CLIENT, CLI_RSOCIALE, CLI_RSOCIALE2, ENS_LIBELLE";
		sSql += ",CLI_ADR1,CLI_ADR2,CLI_ADR3, CLI_CP, CLI_VILLE, dompay.DOM_LIBELLE LIB_PAYS, CLI_TELEPHONE, SIT_CA_N, SIT_CA_N1, SIT_CA_N2, SIT_CA_RAL_N, SIT_CA_RAL_N1, SIT_CA_RAL_N2, SIT_CA_RFA_N, SIT_CA_RFA_N1, SIT_CA_RFA_N2, REL_DATE_DERN_VISITE";
		sSql += " from cli_client cli";
		sSql += " left join CLI_TYPE as type on cli.ID_DOMAINE_TYPE_CLIENT = type.ID_DOMAINE_TYPE_CLIENT";
		// The link is joined only when its CODE_MOV is not "S" or is null. Only such links can
		// bring a client into the result.
		sSql += " inner join cli_client_vendeur ccv on (cli.id_client = ccv.id_client) and (ccv.CODE_MOV <>"+scjChaine.FormatDb("S")+" or ccv.CODE_MOV is null)";
		sSql += " inner join vdr_vendeur vdr on (ccv.id_vendeur = vdr.id_vendeur)";

		sSql += " left join CLI_ENSEIGNE ens  on (cli.id_enseigne = ens.id_enseigne)";
		sSql += " left join CLI_SITUATION sit  on (cli.id_client = sit.id_client)";
		sSql += " left join PAR_PAYS pp ";
		sSql += " on (cli.id_domaine_pays = pp.id_domaine_pays)";
		// Country labels are read in the seller's data language, taken from ID_LANGUE_DONNEE.
		sSql += " left join PAR_DOMAINE_LIBELLE as dompay on pp.id_domaine_pays = dompay.id_domaine and dom_table="+scjChaine.FormatDb("PAR_PAYS");
		sSql += " and dompay.id_langue = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);
		
        //// si une centrale est sélectionnée, faire le lien avec la table CENTRALE
        if (cmbCentrale.getSelectedItemPosition() != 0) {
            sSql += " inner join CLI_CLIENT_CENTRALE ccc on (cli.id_client = ccc.id_client)";
            sSql += " inner join CLI_CENTRALE centrale on (ccc.id_centrale = centrale.id_centrale)";
        }
		sSql += " left join SVC_RELANCE sr on (cli.id_client = sr.id_client)"; // Client à relancer

	    // The company comes from the spinner's selected item id, not from the session field.
	    sSql += " where cli.id_societe = "+scjInt.FormatDb(Long.valueOf(cmbSociete.getSelectedItemId()));
	    sSql += " and (cli.CODE_MOV <> "+scjChaine.FormatDb("S")+" or cli.CODE_MOV is null)";

        //// RECHERCHE AVEC TOUS LES VENDEUR ENFANT DU VENDEUR CONNECTE
        if (chkTousVendeur.isChecked()) {
            sSql += " and vdr.id_vendeur IN (SELECT ID_VENDEUR_ENFANT";
            sSql += " from VDR_hierarchie hie";
            sSql += " where hie.id_vendeur_parent = "+scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR);
            sSql += " and (hie.CODE_MOV <> "+scjChaine.FormatDb("S")+" or hie.CODE_MOV is null))";
        } else {
            //// RECHERCHE UNIQUEMENT DU VENDEUR SELECTIONNE
            sSql += " and vdr.id_vendeur = "+scjInt.FormatDb(Long.valueOf(cmbVendeur.getSelectedItemId()));
        }
  
		// Code, postal code, city and keyword match by prefix, and the company name matches
		// anywhere. For example, "75" in txtCp gives "CLI_CP like" with "75%", while "dup" in
		// txtRaiSoc is wrapped as "%dup%". Blank or whitespace-only fields add nothing.
		if (!txtCodeCli.getText().toString().trim().equals("")) sSql += " and CODE_CLIENT like " + scjChaine.FormatDb(txtCodeCli.getText()+"%");
		if (!txtRaiSoc.getText().toString().trim().equals("")) sSql += " and CLI_RSOCIALE like " + scjChaine.FormatDb("%"+txtRaiSoc.getText()+"%");
		if (cmbEnseigne.getSelectedItemPosition() != 0) sSql += " and cli.id_enseigne = "+scjInt.FormatDb(Long.valueOf(cmbEnseigne.getSelectedItemId()));
		if (!txtCp.getText().toString().trim().equals("")) sSql += " and CLI_CP like " + scjChaine.FormatDb(txtCp.getText()+"%");
		Log.i("VILLE/PAYS","Position:"+txtVille.getText()+"/"+cmbPays.getSelectedItemPosition());
		if (!txtVille.getText().toString().trim().equals("")) sSql += " and CLI_VILLE like " + scjChaine.FormatDb(txtVille.getText()+"%");
		// Each spinner uses its own "no filter" test: id -1 for pays, id greater than -1 for type
		// and the family levels, position 0 for enseigne and centrale. Changing a spinner's list
		// must keep its sentinel.
		if (cmbPays.getSelectedItemId() != -1) sSql += " and cli.id_domaine_pays = "+scjInt.FormatDb(Long.valueOf(cmbPays.getSelectedItemId()));
		if (cmbCentrale.getSelectedItemPosition() != 0) sSql += " and ccc.id_centrale = "+scjInt.FormatDb(Long.valueOf(cmbCentrale.getSelectedItemId()));
		if (cmbTypeClient.getSelectedItemId() > -1) sSql += " and cli.id_domaine_type_client = "+scjInt.FormatDb(Long.valueOf(cmbTypeClient.getSelectedItemId()));
		if (cmbFamille.getSelectedItemId() > -1) sSql += " and cli.id_domaine_famille = "+scjInt.FormatDb(Long.valueOf(cmbFamille.getSelectedItemId()));
		if (cmbSousFamille.getSelectedItemId() > -1) sSql += " and cli.id_domaine_sfamille = "+scjInt.FormatDb(Long.valueOf(cmbSousFamille.getSelectedItemId()));
		if (cmbSousSousFamille.getSelectedItemId() > -1) sSql += " and cli.id_domaine_ssfamille = "+scjInt.FormatDb(Long.valueOf(cmbSousSousFamille.getSelectedItemId()));
		if (!txtMotClef.getText().toString().trim().equals("")) sSql += " and CLI_MOTRECHERCHE like " + scjChaine.FormatDb(txtMotClef.getText()+"%");
		
		//// AFFICHER QUE LES CLIENTS A RELANCER
		if (chkClientARelancer.isChecked()) {
			Calendar aujourdhui = Calendar.getInstance();
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.FRANCE);
			String strDateRelance = dateFormatter.format(aujourdhui.getTime());

			sSql += " and cli.id_client in ";
			sSql += " (select id_client from svc_relance where rel_date_proch_relance < "+scjInt.FormatDb(strDateRelance);
			sSql += " and (CODE_MOV <> "+scjChaine.FormatDb("S")+" or CODE_MOV is null)";
			sSql += ")";
		}
        
		// The "all" radio adds no clause, so active and inactive clients are both returned.
		if (optClientsActifsOui.isChecked()) {
			sSql += " and cli_actif = "+scjInt.FormatDb(Integer.valueOf(1));
		} else if (optClientsActifsNon.isChecked()) {
			sSql += " and cli_actif = "+scjInt.FormatDb(Integer.valueOf(0));
		}
		
        // Also resets the light's background to match intPosFeu, so building the query has a
        // visible side effect. The mapping 1 to "A", 2 to "R" and 3 to "B" must match
        // tblFeu_OnClick.
        switch (intPosFeu){
        case 0:
    		tblFeu.setBackgroundResource(R.drawable.suiviclient_feueteint);
            break;
        case 1:
    		tblFeu.setBackgroundResource(R.drawable.suiviclient_feuvert);
    		sSql += " and CLI_QFINANCIERE = "+scjChaine.FormatDb("A");
            break;
        case 2:
        	tblFeu.setBackgroundResource(R.drawable.suiviclient_feuorange);
        	sSql += " and CLI_QFINANCIERE = "+scjChaine.FormatDb("R");
            break;
        case 3:
        	tblFeu.setBackgroundResource(R.drawable.suiviclient_feurouge);
        	sSql += " and CLI_QFINANCIERE = "+scjChaine.FormatDb("B");
            break;
        }
		
	    sSql += " order by CLi_RSOCIALE ASC";
	    Log.i("query","recherche client: "+sSql);
	    return sSql;
	}
		
	/**
	 * InitDataGrid must run before the column helpers, which read the header and columns it
	 * creates. ChargerProprietesColonne runs last so its caption for CLI_QFINANCIERE wins.
	 */
	public void InitialiserGrille(String sSql){
	    grid.InitDataGrid(sSql, data.getRessourceDB());
	    traduireColonne();
	    ChargerProprietesColonne();
	}
	
	/**
	 * The first call builds the whole grid, including column visibility. Later calls only change
	 * the data source, so column settings made at build time carry over. The list-page buttons
	 * then follow flagVue, and the amounts button is hidden when no total is positive.
	 */
	public void afficherListeClient(String sSql) {
		if (bnlInitGrid) {
		    InitialiserGrille(sSql);
			configurerColonne();
		    grid.loadHeader();
		    grid.initDetail(35);
		    grid.loadDetail();
		    bnlInitGrid = false;
		} else {
		    grid.changeDataSource(sSql);
		}
		
		if (flagVue.equals("Liste")) {
			btnCritere.setVisibility(View.VISIBLE);
			popupmontant.setVisibility(View.VISIBLE);
			
			if (isAucunMontant()) {
				popupmontant.setVisibility(View.GONE);
			}
		} else {
			btnCritere.setVisibility(View.GONE);
			popupmontant.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the list controls and the company title, shows the search buttons and flips back one
	 * page. This assumes the list page is the current one.
	 */
	private void afficherFormulaireRecherche() {
		btnCritere.setVisibility(View.GONE);
		popupmontant.setVisibility(View.GONE);

		layoutButtonListe.setVisibility(View.GONE);
		txtTitleSociete.setVisibility(View.GONE);
		
		layoutButtonRecherche.setVisibility(View.VISIBLE);
		// flagVue goes back to "Recherche" while the search form is shown, so onResume does not
		// reload the list behind it.
		flagVue = "Recherche";
		viewFlipper.showPrevious();
	}
	
	/**
	 * Opens the option popup anchored to the pressed view.
	 */
	public void btnOptionClient_OnClick(View v) {
		quickOption.show(v);
	}
	
	public void btnCritere_OnClick(View v) {
		afficherFormulaireRecherche();
	}
	
	public void btnMenu_OnClick(View v) {
		QuickAction.show(v);
	}

	/**
	 * Opens an empty client card, with ID_CLIENT 0, for the seller currently chosen in the
	 * spinner. The handler on the search page below does the same thing.
	 */
	public void btnNouveauClientListe_OnClick (View v) {
		final Intent intent = new Intent(this, ClientFiche.class);
		intent.putExtra("ID_CLIENT", 0);
		intent.putExtra("ID_VENDEUR", scjInt.FormatDb(Long.valueOf(cmbVendeur.getSelectedItemId())));
		startActivity(intent);
	}

	public void btnNouveauClientRecherche_OnClick(View v) {
		final Intent intent = new Intent(this, ClientFiche.class);
		intent.putExtra("ID_CLIENT", 0);
		intent.putExtra("ID_VENDEUR", scjInt.FormatDb(Long.valueOf(cmbVendeur.getSelectedItemId())));
		startActivity(intent);
	}

	/**
	 * Collects every checked row, where "M" is "1", into the order list and checks each client.
	 * The code kept is the one from the last checked client that triggers a block, so an inactive
	 * client followed by a "B" client with setting 2 ends at 1. Only setting 2 blocks here;
	 * setting 1, which asks in the single order, passes silently.
	 */
	public void btnMultiCommande_OnClick(View v) {
		int intControlMontantBloque = 0;
		
		final Intent intent = new Intent(this, CommandeEntete.class);
		ArrayList<Integer> intent_clients = new ArrayList<Integer>();
		for (int i = 0; i < grid.Rows.size(); i++){
			if (grid.Rows.get(i).Column("M").Value == "1") {
				 id_client = Integer.valueOf(grid.Rows.get(i).Column("_id").Value).intValue();
				 CLICLIENT clicli = new CLICLIENT(id_client);
				 intent_clients.add(id_client);

				if (clicli.CLI_ACTIF != null && clicli.CLI_ACTIF){
					if (clicli.CLI_QFINANCIERE.equals("B") && paramCommande.intAutoriseClientBloque.intValue()==2) {
						intControlMontantBloque = 1;
					} else if (clicli.CLI_QFINANCIERE.equals("R") && paramCommande.intAutoriseClientRisque.intValue()==2){
						intControlMontantBloque = 2;
					} 
				} else  {
					intControlMontantBloque = 3;
				}
			}
		}
		
		// The order screen opens only when nothing blocked and at least one client was checked.
		// With no checked rows, only the toast appears.
		if (intControlMontantBloque == 0 && intent_clients.size() > 0) {
			intent.putIntegerArrayListExtra("CLIENTS", intent_clients);
			startActivityForResult(intent, 0);
		} else {
			if (intent_clients.size() == 0) Toast.makeText(getApplicationContext(), "Vous devez s\u00e9lectionner au moins un client.", Toast.LENGTH_SHORT).show();
			
			if (intControlMontantBloque == 1){
				afficherAvertissementBloquer();
			} else if (intControlMontantBloque == 2) {
				afficherAvertissementRisque();
			} else if (intControlMontantBloque == 3) {
				afficherAvertissementNonActif();
			}
		}
	}
	
	/**
	 * Same switch to the list page as the keyboard search, plus a refresh and display of the
	 * company title.
	 */
	public void btnRechercher_OnClick (View v) {
		flagVue = "Liste";
		layoutButtonRecherche.setVisibility(View.GONE);
		layoutButtonListe.setVisibility(View.VISIBLE);
		txtTitleSociete.setText("  "+SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe));
		txtTitleSociete.setVisibility(View.VISIBLE);
		afficherListeClient(chargerDonneesClient());
		viewFlipper.showNext();
	}
		
	/**
	 * Clears the text fields and sets every criteria spinner except the company back to its
	 * default. It turns the light off and restores the default active-status radio with the same
	 * rule as chargerControl. No query runs until the next search.
	 */
	public void btnEffacer_OnClick (View v) {
		txtCodeCli.setText("");
		txtRaiSoc.setText("");
		txtCp.setText("");
		txtVille.setText("");
		txtMotClef.setText("");

		cmbVendeur.SelectItemSpinner("_id", curVendeur,appSession.getInstance().vendeur.ID_VENDEUR.toString());
        cmbEnseigne.SelectItemSpinner("_id", curEnseigne,"-1");
        cmbPays.SelectItemSpinner("_id", curPays,"-1");
        cmbCentrale.SelectItemSpinner("_id", curCentrale,"-1");
        cmbTypeClient.SelectItemSpinner("_id", curTypeClient,"-1");
        cmbFamille.SelectItemSpinner("_id", curFamille,"-1");
        cmbSousFamille.SelectItemSpinner("_id", curSousFamille,"-1");
        cmbSousSousFamille.SelectItemSpinner("_id", curSousSousFamille,"-1");
		
        intPosFeu = 0;
		tblFeu.setBackgroundResource(R.drawable.suiviclient_feueteint);
		
		chkTousVendeur.setChecked(false);
		chkClientARelancer.setChecked(false);
		
	  	Log.i("STATUT","ACTIF:"+paramClient.intStatutDefaut);
		if (paramClient.intStatutDefaut.intValue() == 0) {
			optClientsActifsNon.setChecked(true);
			optClientsActifsOui.setChecked(false);
			optClientsActifsTous.setChecked(false);
	  	} else if (paramClient.intStatutDefaut.intValue() == 1) {
	  		optClientsActifsOui.setChecked(true);
			optClientsActifsNon.setChecked(false);
			optClientsActifsTous.setChecked(false);
		} else {
			optClientsActifsTous.setChecked(true);
			optClientsActifsOui.setChecked(false);
			optClientsActifsNon.setChecked(false);
	  	}    
	}
	
	/**
	 * Cycles 0, 1, 2, 3 and back to 0, updating only the picture. The filter takes effect the next
	 * time chargerDonneesClient runs.
	 */
	public void tblFeu_OnClick (View v) {

		if (intPosFeu == 3){
			intPosFeu = 0;	
		} else {
			intPosFeu++;
		}
		
		switch (intPosFeu){
		case 0:
    		tblFeu.setBackgroundResource(R.drawable.suiviclient_feueteint);
			break;
		case 1:
			tblFeu.setBackgroundResource(R.drawable.suiviclient_feuvert);
			break;
		case 2:
			tblFeu.setBackgroundResource(R.drawable.suiviclient_feuorange);
			break;
		case 3:
			tblFeu.setBackgroundResource(R.drawable.suiviclient_feurouge);
			break;
		}
	}
	
	@Override
    protected void onResume(){
		super.onResume();
		// flagVue starts as "Recherche", so the resume right after onCreate runs no query. Once a
		// search has been done, each return to this screen while the list is shown reruns it with
		// the current criteria.
		if (flagVue.equals("Liste")) {
	    	afficherListeClient(chargerDonneesClient());
		}	
	}
	
	@Override
    public void onBackPressed(){
		finish();
	}
	
 	@Override  
    protected void onDestroy() {
 		if (curSociete != null) curSociete.close();
 		if (curVendeur != null) curVendeur.close();
 		if (curEnseigne != null) curEnseigne.close();
 		if (curPays != null) curPays.close();
 		if (curCentrale != null) curCentrale.close();
 		if (curTypeClient != null) curTypeClient.close();
 		if (curFamille != null) curFamille.close();
 		if (curSousFamille != null) curSousFamille.close();
 		if (curSousSousFamille != null) curSousSousFamille.close();
 		if (curVille != null) curVille.close();
 		super.onDestroy();
  	}

  	/**
  	 * The menu has a single item, and the listener ignores actionId, so any click opens the column
  	 * dialog.
  	 */
  	private void chargerMenuGeneral() {
		QuickAction = new actionBar(this);
		QuickAction.addActionItem(new actionBarItem(1, getMsg("msgPERSONNALISER"), getResources().getDrawable(R.drawable.actionbar_preferences)));
		QuickAction.setOnActionItemClickListener(new actionBar.OnActionItemClickListener() {
			public void onItemClick(actionBar source, int pos, int actionId) {
				afficherVDR_CONFIG();
			}
		});
	}
}
