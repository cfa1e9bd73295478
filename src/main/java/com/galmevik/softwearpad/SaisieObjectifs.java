/*
 * Drives a screen where a salesperson's sales objectives are entered per client, for one season
 * and one order type. onCreate reads the season, salesperson and order-type ids from the intent,
 * fills the header fields and the city spinner, then loads a DataGrid from SQL built by
 * construireRequete. The grid shows last-season amounts and current objectives, with one column
 * pair for the whole season and one pair for each row returned by CDEAXE1.getAxe1. Filter fields,
 * checkboxes and the spinner only store values in the shared fields, which construireRequete reads
 * on every refresh. Tapping a row opens a runtime-built dialog whose Valider button submits
 * STAOBJECTIFCDEAXE and STAOBJECTIFCOMMENTAIRE records and re-queries; another dialog shows totals
 * summed from the grid, and the save button marks the header EA before opening SuiviObjectifs.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.datagrid.DataGrid;
import com.galmevik.datagrid.column;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDEAXE1;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.STACOMPARATIVE;
import com.galmevik.extended.STAOBJECTIFCDEAXE;
import com.galmevik.extended.STAOBJECTIFCLIENTENTETE;
import com.galmevik.extended.STAOBJECTIFCOMMENTAIRE;
import com.galmevik.scjFichiers.scjLog;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Relies on scjActivity for setLang, getMsg and performSearch; the fields below carry the filter
 * state shared by the input listeners, the button handlers and construireRequete.
 */
public class SaisieObjectifs extends scjActivity {

	/**
	 * Screen density used to turn dp sizes into pixels for the dialog cells, e.g. 80 dp at density
	 * 1.5 gives (int)(120 + 0.5) = 120 px.
	 */
	private float density;
	private View layout;
	private TableLayout tableSaisieObj;
	/**
	 * Rows of the totals dialog, filled by chargerControlForm(View).
	 */
	private TableRow rowBLibelle,rowBMNTN1,rowBSaisie,rowTitre;
	/**
	 * Rows of the per-client entry dialog; rowSaisie is walked again by the Valider listener to
	 * read the typed amounts.
	 */
	private TableRow rowLibelle,rowMntN1,rowSaisie;
	private scjButton btnFermerTotauxSaisie,btnSaisieObjectifValider,btnSaisieObjectifAnnuler;
	private scjEditText txtInfoSaison,txtInfoVendeur,txtInfoDate,txtInfoStatut,txtInfoCommentaire;
    private scjEditText txtCodeClient,txtCliRSociale,txtCp,txtSaisieObjectifCommentaire;
	private scjSpinner cmbVille;
	private scjCheckBox chkObjectifNonSaison,chkObjectifNonAxe;
	private scjTextView lblClientSaisie;
	private Integer rowBackground=0;
	private DataGrid gridSaisieObjectifs;
    /**
     * True until the first grid load; afterwards afficherSaisieObjectifs only swaps the data
     * source, so headers and column settings are built once.
     */
    private Boolean bnlInitGrid = true;
	/**
	 * City cursor shared by the spinner load, the selection listener (which replaces it with the
	 * adapter's cursor), btnAfficher_OnClick and btnEffacer_OnClick.
	 */
	private Cursor curVille;
	private appData data = appSession.getInstance().data;
	/**
	 * Filter values read by construireRequete; an empty string or false means that filter adds
	 * nothing to the WHERE clause.
	 */
	private String strVille="";
	private String strCp="";
	private String strCodeClient="";
	private String strCliRSociale="";
	private Boolean blnNonAxe=false;
	private Boolean blnNonSaison=false;
	/**
	 * Status choices in fixed order Tous, CO, EA, EC; chargerCombo maps the header's OBJ_STATUT
	 * code to its translated label through this list.
	 */
	private ArrayList<itemSpinner> list;
	
   	/**
   	 * Header record for the season, salesperson and order type; btnSave_OnClick changes its status
   	 * and submits it.
   	 */
   	private STAOBJECTIFCLIENTENTETE objectifEntete; 
	/**
	 * Ids read from the intent, -1 when an extra is absent; ID_SAISON_N1 selects the season whose
	 * sta_comparative amounts fill the N1 columns.
	 */
	private int ID_SAISON,ID_SAISON_N1,ID_VENDEUR,ID_DOMAINE_TYPE_COMMANDE;
	
	 Properties properties = appSession.getInstance().properties;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		// Suppression de la barre de titre
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    	
		// The layout must be set before traduireEcran and chargerControl look up views, and
		// initialiserSaisie must run before chargerCombo and the first grid load, since both read
		// the ids and the status list it sets.
		super.setContentView(R.layout.saisieobjectifs);
		
		// Clavier masque a l'ouverture de l'ecran
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		//recuperation de la densite
		density = getBaseContext().getResources().getDisplayMetrics().density; 
		
		// Traduction de l'écran selon la langue
		traduireEcran();

			
		// Initialisation de la saisie
		initialiserSaisie();	
		

		
		// Chargement des controles de l'ecran
		chargerControl();
			
		 
		
	    // Alimentation de la liste deroulante
		chargerCombo();

		
		// Construction de la requete et chargement de la grille principale
        afficherSaisieObjectifs();
	} // onCreate
	
	/**
	 * Applies the current language to every control under the screen's root layout through
	 * setLang.
	 */
	private void traduireEcran(){
		// Chargement des controles de l'ecran
	    RelativeLayout layScreen = (RelativeLayout) findViewById(R.id.saisieobjectifs);
	    
		setLang(layScreen);
	}
	
	/**
	 * Builds the status list, reads the intent extras and creates the header object from the same
	 * three ids every query on this screen uses.
	 */
	private void initialiserSaisie(){
		list = new ArrayList<itemSpinner>();	
		itemSpinner itemSpinner = new itemSpinner();
 		itemSpinner.setId("Tous");
 		itemSpinner.setMessage(getMsg("msgTousStatut"));
 		list.add(itemSpinner);
 		itemSpinner = new itemSpinner();
 		itemSpinner.setId("CO");
 		itemSpinner.setMessage(getMsg("msgConfirmeStatut"));
 		list.add(itemSpinner);
 		itemSpinner = new itemSpinner();
		itemSpinner.setId("EA");
		itemSpinner.setMessage(getMsg("msgEnAttenteStatut"));
		list.add(itemSpinner);
		itemSpinner = new itemSpinner();
		itemSpinner.setId("EC");
		itemSpinner.setMessage(getMsg("msgEnCoursStatut"));
		list.add(itemSpinner);
	
		ID_SAISON=getIntent().getIntExtra("ID_SAISON",-1);
		ID_SAISON_N1=getIntent().getIntExtra("ID_SAISON_N1",-1);
		// The intent value just read is replaced by the season ARTSAISON derives from ID_SAISON,
		// so the N1 columns follow the selected season.
		ID_SAISON_N1 = ARTSAISON.getIdSaisonN1(ID_SAISON);
		ID_VENDEUR=getIntent().getIntExtra("ID_VENDEUR",-1);
		ID_DOMAINE_TYPE_COMMANDE=getIntent().getIntExtra("ID_DOMAINE_TYPE_COMMANDE",-1);
		
        // The header object is kept for the whole screen; only btnSave_OnClick writes it back.
        objectifEntete = new STAOBJECTIFCLIENTENTETE(ID_SAISON,ID_VENDEUR,ID_DOMAINE_TYPE_COMMANDE);
        Log.i("EXTRA", ":"+ID_SAISON + "/" +ID_VENDEUR + "/" + ID_DOMAINE_TYPE_COMMANDE + "->" + objectifEntete.DATE_CREATION );
	}
	
	/**
	 * Looks up the filter and info views, wires the search action of three text fields, and sets
	 * the grid's header-sort and row-click handlers.
	 */
	private void chargerControl(){
		txtInfoSaison=(scjEditText) findViewById(R.id.txtInfoSaison);
		txtInfoVendeur=(scjEditText) findViewById(R.id.txtInfoVendeur);
		txtInfoDate=(scjEditText) findViewById(R.id.txtInfoDate);
		txtInfoStatut=(scjEditText) findViewById(R.id.txtInfoStatut);
		txtInfoCommentaire=(scjEditText) findViewById(R.id.txtInfoCommentaire);
		
		txtCodeClient=(scjEditText) findViewById(R.id.txtCodeClient);
		txtCliRSociale=(scjEditText) findViewById(R.id.txtCliRSociale);
		txtCp=(scjEditText) findViewById(R.id.txtCp);
		
		cmbVille=(scjSpinner) findViewById(R.id.cmbVille);		
		
		// The search key copies this field and both checkboxes into the filter fields and reloads
		// the grid; the other text filters keep their last stored values. Returning false leaves
		// the key event unconsumed.
		txtCodeClient.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
            	if ( actionId == EditorInfo.IME_ACTION_SEARCH ) {
            		strCodeClient= txtCodeClient.getText().toString();
            		blnNonAxe= chkObjectifNonAxe.isChecked();
            		blnNonSaison= chkObjectifNonSaison.isChecked();

            		performSearch(v);
                    afficherSaisieObjectifs();

            	}
                return false;
            }
        });
		
		// Same search pattern as the client-code field, storing the company-name filter.
		txtCliRSociale.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
            	if ( actionId == EditorInfo.IME_ACTION_SEARCH ) {
            		strCliRSociale = txtCliRSociale.getText().toString();
            		blnNonAxe= chkObjectifNonAxe.isChecked();
            		blnNonSaison= chkObjectifNonSaison.isChecked();
            		performSearch(v);
                    afficherSaisieObjectifs();
            	}
                return false;
            }
        });
		
		// Same search pattern, storing the postcode filter.
		txtCp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
            	if ( actionId == EditorInfo.IME_ACTION_SEARCH ) {
            		strCp= txtCp.getText().toString();
            		blnNonAxe= chkObjectifNonAxe.isChecked();
            		blnNonSaison= chkObjectifNonSaison.isChecked();
            		performSearch(v);
                    afficherSaisieObjectifs();
            	}
                return false;
            }
        });
		
		// These are assigned after the listeners above are registered; the listeners read them
		// only when a search key is pressed, by which time they are set.
		chkObjectifNonSaison=(scjCheckBox) findViewById(R.id.chkObjectifNonSaison);
		chkObjectifNonAxe=(scjCheckBox) findViewById(R.id.chkObjectifNonAxe);
		
		
		gridSaisieObjectifs = (DataGrid) findViewById(R.id.gridSaisieObjectifs);

		// savColumn and savSort live in this listener instance across clicks: clicking the saved
		// column again flips between asc and desc, and any other column sorts ascending and
		// becomes the saved one.
		gridSaisieObjectifs.setOnClickHeader(new DataGrid.OnClickHeader(){
			String savColumn="";
			String savSort="desc";
			@Override
			public void onColumnClick(String nomColonne, DataGrid grid) {
				if (nomColonne== savColumn)
				{
					if (savSort== "desc")
					{
						savSort= "asc";
					}
					else
					{
						savSort= "desc";
					}
				}
				else
				{
					savSort= "asc";
					savColumn= nomColonne;
				}
				// The grid is sorted in memory and redrawn; no new query is run.
				grid.trierGrille(nomColonne, savSort);
				grid.refresh();
			}
			
		});
		
		// A row tap opens the entry dialog for that row's client.
		gridSaisieObjectifs.setOnClickItem(new DataGrid.OnClickItem(){

			@Override
			public void onItemClick(View v) {
				Log.i("View Touch", "Column name:" + v.getTag().toString());
				
				// Each row holds a TextView tagged _id, which the query fills with cli.id_client,
				// so the parsed number is the client id given to afficherSaisie.
				TextView text = (TextView)v.findViewWithTag("_id");
				Log.i("ZONE CLIQUEE","TextView:" +  v.getTag().toString() + "/" + text.getText().toString());
				int idClient = Integer.valueOf(text.getText().toString());
				afficherSaisie(idClient);			
			}
			
		});
		
		rowTitre=(TableRow) findViewById(R.id.rowTitre);

	}
	
	/**
	 * Fills the read-only info fields from the header query, then loads the city spinner and its
	 * listener.
	 */
	private void chargerCombo(){
		Cursor curObjectifcdeaxe = STAOBJECTIFCLIENTENTETE.getObjectif(ID_SAISON,ID_VENDEUR,ID_DOMAINE_TYPE_COMMANDE);
		// Only the first row of the header query is used; when the query returns nothing the info
		// fields keep their layout values.
		if(curObjectifcdeaxe != null && curObjectifcdeaxe.getCount()>0)
		{
		 curObjectifcdeaxe.moveToFirst();
		 txtInfoSaison.setText(curObjectifcdeaxe.getString(curObjectifcdeaxe.getColumnIndex("LIBSAISON")).toString());
		 txtInfoVendeur.setText(curObjectifcdeaxe.getString(curObjectifcdeaxe.getColumnIndex("NOM_PRENOM")).toString());
		 String strDate = "";
         // A date that fails to format is logged and shown as an empty field.
         try {
			 strDate = scjDate.Format(getBaseContext(),curObjectifcdeaxe.getString(curObjectifcdeaxe.getColumnIndex("OBJ_DATE_DEMANDE_CONFIRMATION")).toString());
		} catch (Exception e) {
        	scjLog.Ecrire("Error formattage date - saisie objectif ");
			e.printStackTrace();
		}
		 txtInfoDate.setText(strDate);
		 
		 // Each status entry is compared with OBJ_STATUT; the matching entry's message fills the
		 // field, and a code not in the list leaves it unchanged.
		 for(itemSpinner item : list){
			 if (item.getId().equals(curObjectifcdeaxe.getString(curObjectifcdeaxe.getColumnIndex("OBJ_STATUT")).toString()))
			 {
				 txtInfoStatut.setText(item.getMessage().toString());
			 }
		 }
		 String strCommentaire="";
		 // A null vendor comment is shown as an empty field.
		 if (curObjectifcdeaxe.getString(curObjectifcdeaxe.getColumnIndex("STA_COMMENTAIRE_VENDEUR")) != null) {
			 strCommentaire=curObjectifcdeaxe.getString(curObjectifcdeaxe.getColumnIndex("STA_COMMENTAIRE_VENDEUR")).toString();
		 }
		 txtInfoCommentaire.setText(strCommentaire);

		 Log.i("DONNEES", ":"+curObjectifcdeaxe.getString(curObjectifcdeaxe.getColumnIndex("LIBSAISON")).toString());	
		 Log.i("DONNEES", ":"+curObjectifcdeaxe.getString(curObjectifcdeaxe.getColumnIndex("NOM_PRENOM")).toString());	
		 
		 

		}
		Log.i("DONNEES", "TERMINEE");
		// The cursor is closed whether or not it had rows.
		if (curObjectifcdeaxe != null) curObjectifcdeaxe.close();
		
		 // Cities are loaded for the current company and salesperson; CLI_VILLE is displayed and
		 // _id is the key column.
		 curVille = CLICLIENT.getVilleVendeur(appSession.getInstance().societe, scjInt.FormatDb(ID_VENDEUR), true);
       	 cmbVille.ChargerListeDeroulante(getBaseContext(), curVille, "CLI_VILLE", "_id");
     	 cmbVille.SelectItemSpinner("_id", curVille, "-1");
     	// Selection only updates strVille; the grid is reloaded later by a search action or a
     	// button.
     	cmbVille.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {        		
			@Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	curVille = ((SimpleCursorAdapter)parent.getAdapter()).getCursor();
            	// Position 0 means no city filter, so strVille is cleared; otherwise the second
            	// cursor column at that position becomes the exact-match city filter.
            	if (position != 0 && curVille.moveToPosition(position)) {
            		strVille=  curVille.getString(1);
            	} else {
            		strVille = "";
            	}
            	Log.i("CLI_VILLE", "274:" + strVille);
            }
    		
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

	}
	
	/**
	 * Builds the grid SQL: one season pair (objective for axe -1 and summed last-season amount)
	 * plus, for each CDEAXE1 row, a joined objective STATn and a summed last-season amount COMPn,
	 * then the client filters.
	 */
	private String construireRequete(){
		int lang = appSession.getInstance().lang; 
		String strJointure ="";
		String strAdditionCol="";
		String strWhere="";
		
			
		Cursor cur = CDEAXE1.getAxe1(appSession.getInstance().societe);
		if(cur != null && cur.getCount()>0){
			for(int i=0;i < cur.getCount();i++){
				cur.moveToPosition(i);
				// Columns are named by position, T1_MNT/T1_MNTN1 for the first row of the cursor
				// and so on; calculerTotaux and ChargerProprietesColonne rebuild the same names
				// from the same cursor order.
				strAdditionCol +=	" ,  STAT"+ (i+1) + ".OBJ_MONTANT as T" + (i+1) + "_MNT " ;
				strAdditionCol +=	" ,  COMP"+ (i+1) + ".MNT_CDE_TOTAL as T" + (i+1) + "_MNTN1 " ;
				strJointure += " left join sta_objectif_cde_axe STAT"+ (i+1) + " on STAT"+ (i+1) + ".id_societe = " + appSession.getInstance().societe +
								" and        STAT"+ (i+1) + ".id_domaine_saison = " + scjInt.FormatDb(ID_SAISON) +
								" and        STAT"+ (i+1) + ".id_vendeur = " + scjInt.FormatDb(ID_VENDEUR) +
								" and        STAT"+ (i+1) + ".id_client = cli.id_client" +
								" and        STAT"+ (i+1) + ".id_domaine_type_commande = " + scjInt.FormatDb(ID_DOMAINE_TYPE_COMMANDE) +
								" and        STAT"+ (i+1) + ".id_domaine_cde_axe1 = " + cur.getInt(cur.getColumnIndex("_id")) ;
				// Builds an OR list over all axes, e.g. two axes give " and ((STAT1.OBJ_MONTANT is
				// null) or (STAT2.OBJ_MONTANT is null)) ", keeping clients that lack an objective
				// on at least one axis.
				if( i==0 ) {
					strWhere +=	" and ((STAT"+ (i+1) + ".OBJ_MONTANT is null)" ;
				} else {
					strWhere +=	" or (STAT"+ (i+1) + ".OBJ_MONTANT is null)" ;
				}
				// Each COMPn subquery sums mnt_cde_total per client for the N1 season, salesperson
				// and this axis id, so a client with several comparative rows still yields one
				// grid row.
				strJointure +=	" left join ( select id_client,sum(mnt_cde_total) as MNT_CDE_TOTAL from sta_comparative where id_societe = " + appSession.getInstance().societe + 
								" and id_domaine_saison = " + scjInt.FormatDb(ID_SAISON_N1) +  
								" and id_vendeur = "  + scjInt.FormatDb(ID_VENDEUR) +  
								" and id_domaine_cde_axe1 = "  + cur.getInt(cur.getColumnIndex("_id")) + 
								" group by id_client ) as COMP"+ (i+1) + " on COMP"+ (i+1) + ".id_client=ccv.ID_CLIENT"  ;

			}
			// Closes the parenthesis opened at the first axis; with no axes strWhere stays empty
			// and the no-axis filter adds nothing.
			strWhere +=	") " ;
		}
		if (cur != null) cur.close();

		// Les apostrophes saisies sont doublees pour rester dans le litteral SQL
		String strWhereFinal ="";	
		// Text filters match anywhere in the value, e.g. a postcode filter of 75 keeps 75001 and
		// 17500; the city filter below is an exact match.
		if (strCodeClient != null && !strCodeClient.equals("")){
			strWhereFinal +=" and cli.code_client like '%" + strCodeClient.replace("'", "''") + "%'";
		}
		if (strCliRSociale != null && !strCliRSociale.equals("")){
			strWhereFinal +=" and cli.cli_rsociale like '%" + strCliRSociale.replace("'", "''") + "%'";
		}
		if (strCp != null && !strCp.equals("")){
			strWhereFinal +=" and cli.cli_cp like '%" + strCp.replace("'", "''") + "%'";
		}
		if (strVille != null && !strVille.equals("")){
			Log.i("CLI_VILLE", "343:"+Integer.toString(strVille.length()));
			strWhereFinal +=" and cli.cli_ville = '" + strVille.replace("'", "''") + "'";
		}
		// Keeps only clients with neither a quantity nor an amount on their season objective row
		// (axe -1).
		if (blnNonSaison) {
			strWhereFinal +=" and (STASAI.OBJ_QUANTITE is null and STASAI.OBJ_MONTANT is null)";
		}
		// Appends the axis clause built above, so it applies only when the checkbox was ticked at
		// the last search.
		if (blnNonAxe) {
			strWhereFinal +=strWhere;
		}
		String strSql;
		// Lists clients linked to the salesperson that are not marked S, have a non-empty code,
		// are active or unflagged, and are not B; OBJ_COMMENTAIRE becomes '*' when a comment
		// exists, else a blank.
		strSql= " select cli.id_client as _id, cli.id_client as CLIENT, cli.code_client, cli.cli_rsociale," +
                " COMPSAI.MNT_CDE_TOTAL as SAI_MNTN1, STASAI.OBJ_MONTANT as SAI_MNT" +
		        strAdditionCol  +
		        ", CASE WHEN com.OBJ_COMMENTAIRE IS NOT NULL THEN '*' ELSE ' ' END AS OBJ_COMMENTAIRE"+
                " from cli_client cli" +
                " inner join cli_client_vendeur ccv on ccv.id_client = cli.id_client"+
		        " left join sta_objectif_cde_axe STASAI on STASAI.id_societe = " + appSession.getInstance().societe + 
                " and        STASAI.id_domaine_saison = " + scjInt.FormatDb(ID_SAISON) + 
		        " and        STASAI.id_vendeur = " + scjInt.FormatDb(ID_VENDEUR) +
                " and        STASAI.id_client = cli.id_client"+
		        " and        STASAI.id_domaine_type_commande = " + scjInt.FormatDb(ID_DOMAINE_TYPE_COMMANDE) +
                " and        STASAI.id_domaine_cde_axe1 = -1" +
		        " left join ( select id_client,sum(mnt_cde_total) as MNT_CDE_TOTAL from sta_comparative where id_societe = " + appSession.getInstance().societe + 
                " and id_domaine_saison = " + scjInt.FormatDb(ID_SAISON_N1) +  
                " and id_vendeur = "  + scjInt.FormatDb(ID_VENDEUR) +  
                " group by id_client ) as COMPSAI on COMPSAI.id_client=ccv.ID_CLIENT"  +
                strJointure + 
                " left join sta_objectif_commentaire as com on com.id_societe="+appSession.getInstance().societe+
                " and com.id_domaine_saison="+scjInt.FormatDb(ID_SAISON)+
                " and com.id_vendeur = "+scjInt.FormatDb(ID_VENDEUR)+" and com.id_client = cli.id_client"+
                " and com.id_domaine_type_commande = "+scjInt.FormatDb(ID_DOMAINE_TYPE_COMMANDE)+
                " where (cli.code_mov <> 'S' or cli.code_mov is null)"+
                " and ccv.id_vendeur = " + scjInt.FormatDb(ID_VENDEUR) +  
                " and cli.code_client <> ''"+
                " and cli.code_client is not null"+
                " and (cli.cli_actif = 1 or cli.cli_actif is null)"+
                " and cli.cli_qfinanciere<>'B'" +
                strWhereFinal +
			    " order by cli.code_client";
		Log.i("OBJECTIF SAISIE","SQL:"+ strSql);
		
		return strSql;
	}

	/**
	 * Rebuilds the SQL from the current filter fields and either builds the grid once or swaps its
	 * data source on later calls.
	 */
	private void afficherSaisieObjectifs(){
		
		String strSql = construireRequete();
		if (bnlInitGrid) {
			InitialiserGrille(strSql);
			gridSaisieObjectifs.loadSuperHeader();
			gridSaisieObjectifs.loadHeader();
			// initDetail receives 35, the value this screen passes for the detail rows.
			gridSaisieObjectifs.initDetail(35);
			gridSaisieObjectifs.loadDetail();
			bnlInitGrid = false;
		} else {
			gridSaisieObjectifs.changeDataSource(strSql);
		}

	}
	
	/**
	 * Marks the header as EA (the waiting status in the list) with move code M, submits it, then
	 * opens the follow-up screen for the same salesperson and season and closes this one.
	 */
	public void btnSave_OnClick(View v) {


		objectifEntete.OBJ_STATUT = "EA";
		objectifEntete.CODE_MOV = "M";
		objectifEntete.etatDroid = "M";
		objectifEntete.submitChange();
    	Intent intent = new Intent(this, SuiviObjectifs.class);
        intent.putExtra("ID_VENDEUR", objectifEntete.ID_VENDEUR);
        intent.putExtra("ID_SAISON", objectifEntete.ID_DOMAINE_SAISON);
        startActivityForResult(intent, 0);
        finish();

		
	}	

	/**
	 * Shows or hides the filter panel and swaps the arrow icon to match the new state.
	 */
	public void btnToggleForm_OnClick(View v) {

	    

	    LinearLayout llForm = (LinearLayout)findViewById(R.id.llForm);
		ImageButton btnToggleForm= (ImageButton)findViewById(R.id.btnToggleForm);

		if (llForm.getVisibility() == View.VISIBLE) {
			llForm.setVisibility(View.GONE);
			btnToggleForm.setImageResource(R.drawable.sort_desc);
        } else {
        	llForm.setVisibility(View.VISIBLE);
        	btnToggleForm.setImageResource(R.drawable.sort_asc);
        }
	}

	/**
	 * Sums the grid's visible rows into an array indexed as described at the size line; the axis
	 * count comes from a fresh CDEAXE1 query, which must match the columns built in
	 * construireRequete.
	 */
	private int[] calculerTotaux() {
		int intNbItem = 0;
        Cursor curCdeAxe1 = CDEAXE1.getAxe1(appSession.getInstance().societe);
        if (curCdeAxe1 != null && curCdeAxe1.getCount() > 0) { intNbItem = curCdeAxe1.getCount(); } 
        int intColonne = (intNbItem * 2 ) + 3 ; // 1->MNTN1 // 2->MNTN // 3->T1N1 // 4->T1 ... (2n+1)->T(n)N1 // (2n+2)->T(n) 	
        // Index 0 is never written; with two axes the size is 7, using 1 and 2 for the season and
        // 3 to 6 for T1N1, T1, T2N1, T2.
        int[] intTotauxMnt= new int[intColonne];
        if (curCdeAxe1 != null) curCdeAxe1.close();
        for (int i = 0;  i < gridSaisieObjectifs.Rows.size(); i++) {
        	// Empty cells are skipped; += of a double into an int element truncates after each
        	// addition, e.g. 100 + 12.7 stores 112.
        	if (!gridSaisieObjectifs.Rows.get(i).Column("SAI_MNTN1").Value.equals("")) {intTotauxMnt[1]+=Double.valueOf(gridSaisieObjectifs.Rows.get(i).Column("SAI_MNTN1").Value.toString());}
		    if (!gridSaisieObjectifs.Rows.get(i).Column("SAI_MNT").Value.equals(""))   {intTotauxMnt[2]+=Double.valueOf(gridSaisieObjectifs.Rows.get(i).Column("SAI_MNT").Value.toString());}  	
			for(int j=1;j<= intNbItem;j++){
	        	 // For axis j the N1 amount goes to 2j+1 and the objective to 2j+2, e.g. j = 2
	        	 // uses 5 and 6; empty cells add 0.
	        	 if (!gridSaisieObjectifs.Rows.get(i).Column("T"+j +"_MNTN1").Value.equals("")){intTotauxMnt[(2*j) + 1]+=Double.valueOf(gridSaisieObjectifs.Rows.get(i).Column("T"+j +"_MNTN1").Value.toString());}else{intTotauxMnt[(2*j) + 1]+=Double.valueOf("0");}
	        	 if (!gridSaisieObjectifs.Rows.get(i).Column("T"+j +"_MNT").Value.equals(""))  {intTotauxMnt[(2*j) + 2]+=Double.valueOf(gridSaisieObjectifs.Rows.get(i).Column("T"+j +"_MNT").Value.toString()) ;}else{intTotauxMnt[(2*j) + 2]+=Double.valueOf("0");}
	       	}
         }
        return intTotauxMnt;
	}
	
	/**
	 * Builds the three rows of the totals dialog: titles, last-season totals (read-only) and
	 * objective totals, one cell per season and per axis.
	 */
	private void chargerControlForm(View vTotauxSaisie) {
		btnFermerTotauxSaisie=(scjButton) vTotauxSaisie.findViewById(R.id.btnFermerObjectif);
		rowBLibelle=(TableRow) vTotauxSaisie.findViewById(R.id.rowLibelle);
		rowBMNTN1 =  (TableRow) vTotauxSaisie.findViewById(R.id.rowObjectif);
		rowBSaisie=  (TableRow) vTotauxSaisie.findViewById(R.id.rowRealise);
        Cursor curCdeAxe1 = CDEAXE1.getAxe1(appSession.getInstance().societe);
        
        // Totals come from gridSaisieObjectifs.Rows, so they reflect the current filters, not
        // every client of the salesperson.
        int[] intTotauxMnt = calculerTotaux();
        
		// Cells are 80 x 40 dp with a 4 px right margin, converted with density and rounded by
		// adding 0.5 before the int cast.
		TableRow.LayoutParams params = new TableRow.LayoutParams(((int)(80 * density + 0.5f)), ((int)(40 * density + 0.5f)));
	    params.setMargins(0, 0, 4, 0);
	    TableRow.LayoutParams paramsA = new TableRow.LayoutParams(((int)(80 * density + 0.5f)), ((int)(40 * density + 0.5f)));
       	paramsA.setMargins(0, 0, 4, 0);
        
       	
        // Blank corner cell so that the season and axis titles sit above the value columns of the
        // two rows below.
        TextView lblLibelle = new TextView(getBaseContext());
        lblLibelle.setText(" ");
        lblLibelle.setGravity(Gravity.CENTER);
        lblLibelle.setWidth((int)(90 * density + 0.5f));
	    lblLibelle.setHeight((int)(40 * density + 0.5f));
	    lblLibelle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	    lblLibelle.setTextColor(Color.parseColor("#000000"));
	    lblLibelle.setBackgroundResource(R.drawable.button_pressed);
	    rowBLibelle.addView(lblLibelle, params);

	    TextView lblSaison = new TextView(getBaseContext());
	    lblSaison.setText(getMsg("msgSAISON"));
	    lblSaison.setGravity(Gravity.CENTER);
	    lblSaison.setWidth((int)(90 * density + 0.5f));
	    lblSaison.setHeight((int)(40 * density + 0.5f));
	    lblSaison.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	    lblSaison.setTextColor(Color.parseColor("#000000"));
	    lblSaison.setBackgroundResource(R.drawable.button_pressed);
	    rowBLibelle.addView(lblSaison, params);
	    
       	TextView lblMntN1 = new TextView(getBaseContext());
       	lblMntN1.setText(getMsg("msgMNTN1"));
       	lblMntN1.setGravity(Gravity.CENTER);
       	lblMntN1.setWidth((int)(90 * density + 0.5f));
       	lblMntN1.setHeight((int)(40 * density + 0.5f));
       	lblMntN1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
       	lblMntN1.setTextColor(Color.parseColor("#000000"));
       	lblMntN1.setBackgroundResource(R.drawable.button_pressed);
       	rowBMNTN1.addView(lblMntN1, params);

       	EditText txtMntN1 = new EditText(getBaseContext());
       	txtMntN1.setTag("-1#MNTN1");
       	txtMntN1.setGravity(Gravity.CENTER);
       	txtMntN1.setWidth((int)(90 * density + 0.5f));
       	txtMntN1.setHeight((int)(40 * density + 0.5f));
       	txtMntN1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
       	txtMntN1.setTextColor(Color.parseColor("#000000"));
       	txtMntN1.setBackgroundColor(Color.parseColor("#50C0C0C0"));
       	txtMntN1.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
       	txtMntN1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
       	txtMntN1.setText(scjNum.FormatNoDecimalDb(intTotauxMnt[1]));
       	// Disabled, so the last-season total is display only.
       	txtMntN1.setEnabled(false);
       	
       	rowBMNTN1.addView(txtMntN1, paramsA);
        
       	TextView lblMNTOBJ = new TextView(getBaseContext());
       	lblMNTOBJ.setText(getMsg("msgMNTOBJ"));
       	lblMNTOBJ.setGravity(Gravity.CENTER);
       	lblMNTOBJ.setWidth((int)(90 * density + 0.5f));
       	lblMNTOBJ.setHeight((int)(40 * density + 0.5f));
       	lblMNTOBJ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
       	lblMNTOBJ.setTextColor(Color.parseColor("#000000"));
       	lblMNTOBJ.setBackgroundResource(R.drawable.button_pressed);
       	rowBSaisie.addView(lblMNTOBJ, params);

        EditText txtMnt = new EditText(getBaseContext());
       	txtMnt.setTag("-1#MNT");
       	txtMnt.setGravity(Gravity.CENTER);
       	txtMnt.setWidth((int)(90 * density + 0.5f));
       	txtMnt.setHeight((int)(40 * density + 0.5f));
       	txtMnt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
       	txtMnt.setTextColor(Color.parseColor("#000000"));
       	txtMnt.setBackgroundColor(Color.parseColor("#25C0C0C0"));
       	txtMnt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
       	txtMnt.setText(scjNum.FormatNoDecimalDb(intTotauxMnt[2]));
       	rowBSaisie.addView(txtMnt, paramsA);
       	
       	
       	
       	// Axis count is taken from the cursor opened at the start of this method, the same source
       	// calculerTotaux used.
       	int intNbItem = 0;
        if (curCdeAxe1 != null && curCdeAxe1.getCount() > 0) { intNbItem = curCdeAxe1.getCount(); } 
        if (curCdeAxe1 != null && curCdeAxe1.getCount() > 0) {
        	// i starts at 1 to match the 2i+1 and 2i+2 indexes of the totals array.
        	for(int i=1;i<= intNbItem;i++){
        		TextView lblTitreAxeN1 = new TextView(getBaseContext());
        		lblTitreAxeN1.setText(getMsg("msgTournee")+ " " + i);
        		lblTitreAxeN1.setGravity(Gravity.CENTER);
        		lblTitreAxeN1.setWidth((int)(90 * density + 0.5f));
        		lblTitreAxeN1.setHeight((int)(40 * density + 0.5f));
        		lblTitreAxeN1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        		lblTitreAxeN1.setTextColor(Color.parseColor("#000000"));
        		lblTitreAxeN1.setBackgroundResource(R.drawable.button_pressed);
        		rowBLibelle.addView(lblTitreAxeN1, paramsA);

        		EditText txtMntN1Axe = new EditText(getBaseContext());
        		txtMntN1Axe.setGravity(Gravity.CENTER);
        		txtMntN1Axe.setWidth((int)(90 * density + 0.5f));
        		txtMntN1Axe.setHeight((int)(40 * density + 0.5f));
        		txtMntN1Axe.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        		txtMntN1Axe.setTextColor(Color.parseColor("#000000"));
        		txtMntN1Axe.setBackgroundColor(Color.parseColor("#50C0C0C0"));
        		txtMntN1Axe.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        		txtMntN1Axe.setText(scjNum.FormatNoDecimalDb(intTotauxMnt[(2*i) + 1]));
        		txtMntN1Axe.setEnabled(false);
        		txtMntN1Axe.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        		rowBMNTN1.addView(txtMntN1Axe, paramsA);
        		
        		EditText txtMntAxe = new EditText(getBaseContext());
        		txtMntAxe.setTag("T"+i +"MNT");
        		txtMntAxe.setGravity(Gravity.CENTER);
        		txtMntAxe.setWidth((int)(90 * density + 0.5f));
        		txtMntAxe.setHeight((int)(40 * density + 0.5f));
        		txtMntAxe.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        		txtMntAxe.setTextColor(Color.parseColor("#000000"));
        		txtMntAxe.setBackgroundColor(Color.parseColor("#25C0C0C0"));
        		txtMntAxe.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        		txtMntAxe.setText(scjNum.FormatNoDecimalDb(intTotauxMnt[(2*i) + 2]));
        		rowBSaisie.addView(txtMntAxe, paramsA);
            }
        }
        if (curCdeAxe1 != null) curCdeAxe1.close();
        	
		
	}
	
	/**
	 * Inflates the totals layout, translates it, fills it and shows it in a title-less dialog.
	 */
	private void afficherTotaux(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vTotauxSaisie = inflater.inflate(R.layout.totauxobjectif, null);

        LinearLayout llTotauxSaisie=(LinearLayout) vTotauxSaisie.findViewById(R.id.totauxobjectif);
        setLang(llTotauxSaisie);
        
		// Chargement des controles du form
       	chargerControlForm(vTotauxSaisie);
       	       	
		// chargerControlForm ran first because it assigns btnFermerTotauxSaisie, whose click
		// listener is set just below.
		final Dialog builder = new Dialog(SaisieObjectifs.this);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(vTotauxSaisie);
        
        btnFermerTotauxSaisie.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	builder.dismiss();
		    }
		});

        
        // Keeps the soft keyboard hidden when the dialog opens.
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        builder.show();
	}
	
	public void btnPopupMontant_OnClick(View v) {
		afficherTotaux();
	}
	
	/**
	 * Reads every filter control at once, unlike the search actions which read only their own
	 * field and the checkboxes.
	 */
	public void btnAfficher_OnClick(View v) {
		strCodeClient= txtCodeClient.getText().toString();
		strCliRSociale= txtCliRSociale.getText().toString();
		strCp= txtCp.getText().toString();
		blnNonAxe= chkObjectifNonAxe.isChecked();
		blnNonSaison= chkObjectifNonSaison.isChecked();
		// Position 0 is the no-city choice; any other position looks up CLI_VILLE in curVille at
		// that position.
		if (cmbVille.getSelectedItemPosition()!=0){
			strVille = cmbVille.getStringItemSpinner("CLI_VILLE", curVille, cmbVille.getSelectedItemPosition());
		} else {
			strVille = "";
		}
		
		afficherSaisieObjectifs();
	}
		
	/**
	 * Clears every filter value and its control, resets the spinner with _id -1, then reloads the
	 * unfiltered grid.
	 */
	public void btnEffacer_OnClick(View v) {
		strCodeClient="";
		txtCodeClient.setText(strCodeClient);
		strCliRSociale="";
		txtCliRSociale.setText(strCliRSociale);
		strCp="";
		txtCp.setText(strCp);
		strVille="";
       	cmbVille.SelectItemSpinner("_id", curVille, "-1");
		blnNonAxe=false;
		chkObjectifNonAxe.setChecked(blnNonAxe);
		blnNonSaison=false;
		chkObjectifNonSaison.setChecked(blnNonSaison);

		
		afficherSaisieObjectifs();
	}
	
	/**
	 * InitDataGrid must run first, since TraduireColonne and ChargerProprietesColonne read the
	 * columns it creates from the query.
	 */
	private void InitialiserGrille(String strSql)
    {
		gridSaisieObjectifs.multiColor= true;
		gridSaisieObjectifs.Header.Height =25;

		//Attribution de la bdd à la grille.
		gridSaisieObjectifs.InitDataGrid(strSql, data.getRessourceDB());
				
		//Traduction des champs
		TraduireColonne();
	
		//Chargement des propriétés des colonnes
		ChargerProprietesColonne();
		
    }

	/**
	 * Declares the super-headers in order (CLIENT at 0, SAISON at 1, one per axis from 2) and sets
	 * widths and number formats of the matching columns.
	 */
	private void ChargerProprietesColonne(){
		int intPosition=0;
		//Insertion des superheader
		Cursor curCdeAxe1;
		
		column sCliInfo = new column("CLIENT", "CLIENT", 0);
		gridSaisieObjectifs.SuperHeader.add(sCliInfo);
		// The client super-header spans the visible code and company-name columns; CLIENT itself
		// is hidden below.
		gridSaisieObjectifs.SuperHeader("CLIENT").Width = 260+26;
		gridSaisieObjectifs.SuperHeader("CLIENT").Align = "C";
		
		gridSaisieObjectifs.Columns("CLIENT").Visible = false;
		gridSaisieObjectifs.Columns("CODE_CLIENT").Width = 80;
		gridSaisieObjectifs.Columns("CLI_RSOCIALE").Width = 200;
		
		column sMntInfo = new column("SAISON", "SAISON", 1);
		gridSaisieObjectifs.SuperHeader.add(sMntInfo);
		gridSaisieObjectifs.SuperHeader("SAISON").Width = 175+35;
		gridSaisieObjectifs.SuperHeader("SAISON").Align = "C";

		// intsep is the display format set on every amount column.
		gridSaisieObjectifs.Columns("SAI_MNT").DataType = "intsep";
		gridSaisieObjectifs.Columns("SAI_MNT").Width = 87+17;
		
		gridSaisieObjectifs.Columns("SAI_MNTN1").Width = 87+17;
		gridSaisieObjectifs.Columns("SAI_MNTN1").DataType = "intsep";
		
		// Axis super-headers take positions 2, 3, and so on in cursor order, after the client and
		// season groups.
		intPosition=2;
		curCdeAxe1 = CDEAXE1.getAxe1(appSession.getInstance().societe);

		if(curCdeAxe1 != null && curCdeAxe1.getCount()>0){
			for(int i=0;i < curCdeAxe1.getCount();i++){
				// The same key string is used for add and for the lookups just below, so the two
				// must stay identical.
				column sTourneeInfo = new column("Tourn\u0439e " + (i+1), getMsg("lblCdeAxe1") + " " + (i+1), intPosition++);
				gridSaisieObjectifs.SuperHeader.add(sTourneeInfo);
				gridSaisieObjectifs.SuperHeader("Tourn\u0439e " + (i+1)).Width = 175+35;
				gridSaisieObjectifs.SuperHeader("Tourn\u0439e " + (i+1)).Align = "C";
				
				gridSaisieObjectifs.Columns("T" + (i+1) + "_MNT").DataType = "intsep";
				gridSaisieObjectifs.Columns("T" + (i+1) + "_MNTN1").DataType = "intsep";
				gridSaisieObjectifs.Columns("T" + (i+1) + "_MNT").Width = 87+17;
				gridSaisieObjectifs.Columns("T" + (i+1) + "_MNTN1").Width = 87+17;
						
			}
		}
		
		if (curCdeAxe1 != null) curCdeAxe1.close();
		// The comment-flag column is narrow and centred, as it holds only '*' or a blank.
		gridSaisieObjectifs.Columns("OBJ_COMMENTAIRE").Width = 18+42;
		gridSaisieObjectifs.Columns("OBJ_COMMENTAIRE").Align = "C";
	}

	/**
	 * Sets each column caption from the msg+field message; when that is empty and the header
	 * item's field is not M, the raw field name is used, otherwise the caption stays empty.
	 */
	private void TraduireColonne(){
		String Caption = "";
		for (int i = 0; i < gridSaisieObjectifs.Columns.size(); i++)
		{
			Caption = scjChaine.Format(getMsg("msg" + gridSaisieObjectifs.Columns(i).Field));
			if (Caption.isEmpty() && !gridSaisieObjectifs.Header.getItem(i).Field.equals("M"))
				Caption = gridSaisieObjectifs.Columns(i).Field;
				
			gridSaisieObjectifs.Columns(i).Caption = Caption;
		}

	}
	
	/**
	 * Builds the entry dialog for one client: titles, last-season amounts (read-only) and editable
	 * objectives, first for the season (axe -1), then per axis.
	 */
	private void chargerControlForm(View vSaisieObjectifs, int idClient) {
		lblClientSaisie=(scjTextView) vSaisieObjectifs.findViewById(R.id.msgSaisieObjectifClient);
		btnSaisieObjectifValider=(scjButton) vSaisieObjectifs.findViewById(R.id.btnSaisieObjectifValider);
		btnSaisieObjectifAnnuler=(scjButton) vSaisieObjectifs.findViewById(R.id.btnSaisieObjectifAnnuler);
		txtSaisieObjectifCommentaire=(scjEditText) vSaisieObjectifs.findViewById(R.id.txtSaisieObjectifCommentaire);
		rowLibelle=(TableRow) vSaisieObjectifs.findViewById(R.id.rowLibelle);
		rowMntN1 =  (TableRow) vSaisieObjectifs.findViewById(R.id.rowMntN1);
		rowSaisie=  (TableRow) vSaisieObjectifs.findViewById(R.id.rowSaisie);
        Cursor curCdeAxe1 = CDEAXE1.getAxe1(appSession.getInstance().societe);
        
		TableRow.LayoutParams params = new TableRow.LayoutParams(((int)(80 * density + 0.5f)), ((int)(40 * density + 0.5f)));
	    params.setMargins(0, 0, 4, 0);
	    TableRow.LayoutParams paramsA = new TableRow.LayoutParams(((int)(80 * density + 0.5f)), ((int)(40 * density + 0.5f)));
       	paramsA.setMargins(0, 0, 4, 0);
        
       	
        TextView lblNonAffecte = new TextView(getBaseContext());
        lblNonAffecte.setText(" ");
        lblNonAffecte.setGravity(Gravity.CENTER);
        lblNonAffecte.setWidth((int)(90 * density + 0.5f));
	    lblNonAffecte.setHeight((int)(40 * density + 0.5f));
	    lblNonAffecte.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	    lblNonAffecte.setTextColor(Color.parseColor("#000000"));
	    rowLibelle.addView(lblNonAffecte, params);

	    TextView lblSaison = new TextView(getBaseContext());
	    lblSaison.setText(getMsg("msgSAISON"));
	    lblSaison.setGravity(Gravity.CENTER);
	    lblSaison.setWidth((int)(90 * density + 0.5f));
	    lblSaison.setHeight((int)(40 * density + 0.5f));
	    lblSaison.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	    lblSaison.setTextColor(Color.parseColor("#000000"));
	    lblSaison.setBackgroundResource(R.drawable.button_pressed);
	    rowLibelle.addView(lblSaison, params);
	    
       	TextView lblMntN1 = new TextView(getBaseContext());
       	lblMntN1.setText(getMsg("msgMNTN1"));
       	lblMntN1.setGravity(Gravity.CENTER);
       	lblMntN1.setWidth((int)(90 * density + 0.5f));
       	lblMntN1.setHeight((int)(40 * density + 0.5f));
       	lblMntN1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
       	lblMntN1.setTextColor(Color.parseColor("#000000"));
       	lblMntN1.setBackgroundResource(R.drawable.button_pressed);
       	rowMntN1.addView(lblMntN1, params);
       	
       	// Axis -1 asks STACOMPARATIVE for the season-wide last-season amount of this client.
       	Float fltMontant = STACOMPARATIVE.getMontant(ID_SAISON_N1,ID_VENDEUR,idClient,ID_DOMAINE_TYPE_COMMANDE,-1);
       	EditText txtMntN1 = new EditText(getBaseContext());
       	txtMntN1.setTag("-1#MNTN1");
       	txtMntN1.setGravity(Gravity.CENTER);
       	txtMntN1.setWidth((int)(90 * density + 0.5f));
       	txtMntN1.setHeight((int)(40 * density + 0.5f));
       	txtMntN1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
       	txtMntN1.setTextColor(Color.parseColor("#000000"));
       	txtMntN1.setBackgroundColor(Color.parseColor("#50C0C0C0"));
       	txtMntN1.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
       	txtMntN1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
       	txtMntN1.setText(scjNum.FormatNoDecimalDb(fltMontant));
       	txtMntN1.setEnabled(false);
       	
       	rowMntN1.addView(txtMntN1, paramsA);
        
//  Objectif de la saison (axe -1)
       	STAOBJECTIFCDEAXE objectifcdeaxeCDE = new STAOBJECTIFCDEAXE(ID_SAISON,ID_VENDEUR,-1,idClient,ID_DOMAINE_TYPE_COMMANDE);

       	TextView lblMNTOBJ = new TextView(getBaseContext());
       	lblMNTOBJ.setText(getMsg("msgMNTOBJ"));
       	lblMNTOBJ.setGravity(Gravity.CENTER);
       	lblMNTOBJ.setWidth((int)(90 * density + 0.5f));
       	lblMNTOBJ.setHeight((int)(40 * density + 0.5f));
       	lblMNTOBJ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
       	lblMNTOBJ.setTextColor(Color.parseColor("#000000"));
       	lblMNTOBJ.setBackgroundResource(R.drawable.button_pressed);
       	rowSaisie.addView(lblMNTOBJ, params);

        EditText txtMnt = new EditText(getBaseContext());
       	txtMnt.setTag("-1#MNT");
       	txtMnt.setGravity(Gravity.CENTER);
       	txtMnt.setWidth((int)(90 * density + 0.5f));
       	txtMnt.setHeight((int)(40 * density + 0.5f));
       	txtMnt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
       	txtMnt.setTextColor(Color.parseColor("#000000"));
       	txtMnt.setBackgroundColor(Color.parseColor("#25C0C0C0"));
       	txtMnt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
       	// An objective that is missing, zero or negative shows as an empty field.
       	if (  objectifcdeaxeCDE != null  && objectifcdeaxeCDE.OBJ_MONTANT != null && objectifcdeaxeCDE.OBJ_MONTANT > 0){
       		txtMnt.setText(scjNum.FormatNoDecimalDb(objectifcdeaxeCDE.OBJ_MONTANT));
       	} else {
           	txtMnt.setText("");
       	}
       	
       	txtMnt.setImeOptions(EditorInfo.IME_ACTION_NEXT);
       	rowSaisie.addView(txtMnt, paramsA);
       	
        if (curCdeAxe1 != null && curCdeAxe1.getCount() > 0) {
        	for(int i=0;i< curCdeAxe1.getCount();i++){
        		curCdeAxe1.moveToPosition(i);
        		TextView lblTitreAxeN1 = new TextView(getBaseContext());
        		lblTitreAxeN1.setText(getMsg("msgTournee")+" "+(i+1));
        		lblTitreAxeN1.setGravity(Gravity.CENTER);
        		lblTitreAxeN1.setWidth((int)(90 * density + 0.5f));
        		lblTitreAxeN1.setHeight((int)(40 * density + 0.5f));
        		lblTitreAxeN1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        		lblTitreAxeN1.setTextColor(Color.parseColor("#000000"));
        		lblTitreAxeN1.setBackgroundResource(R.drawable.button_pressed);
        		rowLibelle.addView(lblTitreAxeN1, paramsA);

        		// Each axis id is used both to load the stored objective and the last-season
        		// amount, and is written into the tags that Valider parses.
        		int intId =curCdeAxe1.getInt(curCdeAxe1.getColumnIndex("_id"));
        		STAOBJECTIFCDEAXE objectifcdeaxe = new STAOBJECTIFCDEAXE(ID_SAISON,ID_VENDEUR,intId,idClient,ID_DOMAINE_TYPE_COMMANDE);

        		fltMontant = STACOMPARATIVE.getMontant(ID_SAISON_N1,ID_VENDEUR,idClient,ID_DOMAINE_TYPE_COMMANDE,intId);
        		
        		EditText txtMntN1Axe = new EditText(getBaseContext());
        		// Tagged with a QTE suffix but placed in rowMntN1, which Valider does not walk.
        		txtMntN1Axe.setTag(curCdeAxe1.getInt(curCdeAxe1.getColumnIndex("_id"))+"#QTE");
        		txtMntN1Axe.setGravity(Gravity.CENTER);
        		txtMntN1Axe.setWidth((int)(90 * density + 0.5f));
        		txtMntN1Axe.setHeight((int)(40 * density + 0.5f));
        		txtMntN1Axe.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        		txtMntN1Axe.setTextColor(Color.parseColor("#000000"));
        		txtMntN1Axe.setBackgroundColor(Color.parseColor("#50C0C0C0"));
        		txtMntN1Axe.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        		txtMntN1Axe.setText(scjNum.FormatNoDecimalDb(fltMontant));
        		txtMntN1Axe.setEnabled(false);
        		txtMntN1Axe.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        		rowMntN1.addView(txtMntN1Axe, paramsA);
        		
        		EditText txtMntAxe = new EditText(getBaseContext());
        		// The tag id#MNT gives Valider the axis id for this field.
        		txtMntAxe.setTag(curCdeAxe1.getInt(curCdeAxe1.getColumnIndex("_id"))+"#MNT");
        		txtMntAxe.setGravity(Gravity.CENTER);
        		txtMntAxe.setWidth((int)(90 * density + 0.5f));
        		txtMntAxe.setHeight((int)(40 * density + 0.5f));
        		txtMntAxe.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        		txtMntAxe.setTextColor(Color.parseColor("#000000"));
        		txtMntAxe.setBackgroundColor(Color.parseColor("#25C0C0C0"));
        		txtMntAxe.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);


               	if (  objectifcdeaxe != null  && objectifcdeaxe.OBJ_MONTANT != null && objectifcdeaxe.OBJ_MONTANT > 0){
               		txtMntAxe.setText(scjNum.FormatNoDecimalDb(objectifcdeaxe.OBJ_MONTANT));
               	} else {
               		txtMntAxe.setText("");
               	}

       		
        		
        		// The last axis field ends input with Done; every earlier field moves to the next.
        		if ( i==curCdeAxe1.getCount()-1 )
        		{
        			txtMntAxe.setImeOptions(EditorInfo.IME_ACTION_DONE);
        		}
        		else
        		{
        			txtMntAxe.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        		}

        		rowSaisie.addView(txtMntAxe, paramsA);
            }
        }
        if (curCdeAxe1 != null) curCdeAxe1.close();
        	
		
	}

	/**
	 * Opens the entry dialog for a client; Valider writes one objective record per amount field
	 * and the comment, then refreshes the grid.
	 */
	private void afficherSaisie(final int idClient){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View vSaisieObjectifs = inflater.inflate(R.layout.saisieobjectif_form, null);
        LinearLayout llSaisieObjectifs=(LinearLayout) vSaisieObjectifs.findViewById(R.id.saisieobjectif_form);
        
        setLang(llSaisieObjectifs);
		// Chargement des controles du form
       	chargerControlForm(vSaisieObjectifs,idClient);

        
        final CLICLIENT client = new CLICLIENT(idClient);
        // The dialog title shows the client's code and company name.
        lblClientSaisie.setText(client.CODE_CLIENT + " - " + client.CLI_RSOCIALE);

        Log.i("COMMENTAIRE", "CHAMP:"+ appSession.getInstance().societe + ID_SAISON + "," + ID_VENDEUR + "," + client.ID_CLIENT + "," + ID_DOMAINE_TYPE_COMMANDE );
        
        // Loads any saved comment for this company, season, salesperson, client and order type
        // into the comment field.
        STAOBJECTIFCOMMENTAIRE staobjectifcommentaire =new STAOBJECTIFCOMMENTAIRE(appSession.getInstance().societe,ID_SAISON,ID_VENDEUR,client.ID_CLIENT,ID_DOMAINE_TYPE_COMMANDE);
        txtSaisieObjectifCommentaire.setText(staobjectifcommentaire.OBJ_COMMENTAIRE);
		final Dialog builder = new Dialog(SaisieObjectifs.this);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(vSaisieObjectifs);
        btnSaisieObjectifValider.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	String[] strTAG;
		    	// Starts at 1 to skip the title label; every later child is an amount field tagged
		    	// id#MNT, e.g. with axes 3 and 7 the tags -1#MNT, 3#MNT and 7#MNT produce three
		    	// records.
		    	for (int i=1;i< rowSaisie.getChildCount();i++) {
		    		EditText txt = (EditText) rowSaisie.getChildAt(i);
		    		strTAG = txt.getTag().toString().split("#");
		    		int idCdeAxe1 = Integer.parseInt(strTAG[0]);
		    		STAOBJECTIFCDEAXE objectifcdeaxe =new STAOBJECTIFCDEAXE(ID_SAISON,ID_VENDEUR,idCdeAxe1,client.ID_CLIENT,ID_DOMAINE_TYPE_COMMANDE);
		    		// Only non-MNTN1 fields copy their text into OBJ_MONTANT through
		    		// scjNum.FormatDecimal.
		    		if (!strTAG[1].equals("MNTN1")) {
			    		if (txt.getText().toString() != null) {
							objectifcdeaxe.OBJ_MONTANT = scjNum.FormatDecimal(txt.getText().toString());
							
						}
		    		}
		    		// Every field is submitted, including ones the user did not change.
		    		objectifcdeaxe.submitChange();
		    	}
	    		STAOBJECTIFCOMMENTAIRE staobjectifcommentaire =new STAOBJECTIFCOMMENTAIRE(appSession.getInstance().societe,ID_SAISON,ID_VENDEUR,client.ID_CLIENT,ID_DOMAINE_TYPE_COMMANDE);
	    		// An empty comment field submits nothing, so a comment already stored is kept.
	    		if (txtSaisieObjectifCommentaire.getText().toString() != null && txtSaisieObjectifCommentaire.getText().toString().length() > 0) {
		    		Log.i("Commentaire", "<> vide:" + txtSaisieObjectifCommentaire.getText().toString().length());
		    		Log.i("Commentaire", "valeur :" + txtSaisieObjectifCommentaire.getText().toString());
		    		staobjectifcommentaire.OBJ_COMMENTAIRE=txtSaisieObjectifCommentaire.getText().toString();
		    		staobjectifcommentaire.submitChange();
		    	}
				// Re-queries the grid before closing so the new objectives and the comment flag
				// are visible.
				afficherSaisieObjectifs();
				builder.dismiss();
		    }
		});
        // Cancel closes the dialog without writing anything.
        btnSaisieObjectifAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        
        // The keyboard stays hidden until the user taps a field.
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        builder.show();
	}
	
}
