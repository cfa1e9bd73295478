/*
 * Shows each active client's sales objective against the amount actually ordered, for the season,
 * vendor and order type passed in the intent, both for the whole season and for each axe1 entry
 * returned by CDEAXE1.getAxe1. onCreate fills a status lookup, reads the three ids, binds the
 * views, shows the objective header and loads the city spinner. afficherSuiviObjectifs then runs
 * an objective query and a comparative query, merges them row by row in cursorToMatrixCursor and
 * hands the result to the DataGrid. The client code, company name, postcode and city filters are
 * fields shared by the query builders, updated by the search keys and buttons before each refresh.
 * Totals of the rows loaded in the grid are shown in a popup dialog built on demand.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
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
import android.widget.TableRow;
import android.widget.TextView;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjSpinner;
import com.galmevik.datagrid.DataGrid;
import com.galmevik.datagrid.column;
import com.galmevik.extended.CDEAXE1;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.STAOBJECTIFCLIENTENTETE;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFichiers.scjLog;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;

import java.util.ArrayList;
import java.util.Properties;

public class SuiviObjectifs extends scjActivity {
	
	
	//CONTROLES
	
	private Cursor curVille;
	/**
	 * Screen density scale used in chargerControlForm to turn dp sizes into pixels; for example,
	 * density 2.0 turns 80 dp into 160 px.
	 */
	private float density;
	private DataGrid gridSuiviObjectifs; 
	/**
	 * True until the first display, when afficherSuiviObjectifs builds the grid's columns and
	 * headers once; afterwards it only swaps the data source, so the column layout keeps the axe1
	 * count seen at that first display.
	 */
	private Boolean bnlInitGrid=true;
	/**
	 * Session-wide data and properties are taken from the appSession singleton when the activity
	 * instance is created.
	 */
	private appData data = appSession.getInstance().data;
	
	private scjEditText txtInfoSaison, txtInfoVendeur, txtInfoDate, txtInfoStatut , txtInfoCommentaire, txtCodeClient, 
	txtCliRSociale, txtCp;
	private scjSpinner cmbVille;

	
	/**
	 * Read from the intent in initialiserSuivi; each falls back to -1 when the extra is missing
	 * and goes into every query through scjInt.FormatDb.
	 */
	private int ID_SAISON, 
		  		ID_VENDEUR, 
		  		ID_DOMAINE_TYPE_COMMANDE;
	
	/**
	 * Filter values read by the three query builders, where an empty string means no filter on
	 * that field. strVille holds the selected city as formatted by scjChaine.FormatDb, while ville
	 * is only written by the spinner listener.
	 */
	private String ville = "", 
				   strCp = "", 
				   strCodeClient="" , 
				   strCliRSociale="", 
				   strVille="";
	
	Properties properties = appSession.getInstance().properties;
	
	
	private scjButton btnFermerObjectif, btnCell0, btnCell1, btnCell2, btnCell3, btnCell4, btnCell5, btnCell6;
	
	/**
	 * Status id and display message pairs; chargerCombo matches OBJ_STATUT against these ids, so a
	 * status not among them leaves the status field as it was.
	 */
	private ArrayList<itemSpinner> list;
	
	private TableRow rowLibelle, rowObjectif, rowRealise, rowTotaux;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       //Désactiver le titre standard
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       // The title feature is removed just above because Android only accepts window features
       // before the content view is set.
       setContentView(R.layout.suiviobjectifs);
       
        //Clavier masqué à l'ouverture
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        
        density = getBaseContext().getResources().getDisplayMetrics().density;
        traduireEcran();
       
        // Must precede chargerCombo, which reads the status list and the three ids set here.
        initialiserSuivi();
  		
        // Binds the views that chargerCombo and the first afficherSuiviObjectifs write into, so it
        // has to come before them.
        chargerControl(); //CHARGER L'ENSEMBLE DES CONTROLES
        
        chargerCombo(); //CHARGER LES COMBOS
  		
  		// The first display runs with every filter empty, listing all matching clients of the
  		// vendor.
  		afficherSuiviObjectifs();
  		
		
	}
	
	//TRADUIRE L'ECRAN	
	 private void traduireEcran(){        
        	//On commence par le plus haut niveau
        	this.setLang((RelativeLayout) findViewById(R.id.suiviobjectifs));
		
    }
	 
	 
	/**
	 * Messages come from getMsg, so the status texts follow the screen language.
	 */
	private void initialiserSuivi(){
	 	//REMPLIR LE LISTE
	 	list = new ArrayList<itemSpinner>(); 
        itemSpinner itemS = new itemSpinner(); itemS.setId("Tous"); itemS.setMessage(getMsg("msgTousStatut")); list.add(itemS);
        itemSpinner itemS1 = new itemSpinner(); itemS1.setId("CO"); itemS1.setMessage(getMsg("msgConfirmeStatut")); list.add(itemS1);
        itemSpinner itemS2 = new itemSpinner(); itemS2.setId("EA"); itemS2.setMessage(getMsg("msgEnAttenteStatut")); list.add(itemS2);
        itemSpinner itemS3 = new itemSpinner();  itemS3.setId("EC"); itemS3.setMessage(getMsg("msgEnCoursStatut")); list.add(itemS3);
        
	    //RECUPERATION VALEUR -PARAMETRE
	    	ID_SAISON=getIntent().getIntExtra("ID_SAISON",-1);
	    	ID_VENDEUR=getIntent().getIntExtra("ID_VENDEUR",-1);
	    	ID_DOMAINE_TYPE_COMMANDE=getIntent().getIntExtra("ID_DOMAINE_TYPE_COMMANDE", -1);
	    	 
	    	Log.i("EXTRA", ":" + ID_SAISON + "/" + ID_VENDEUR + "/" + ID_DOMAINE_TYPE_COMMANDE);
	  	
	    	
	    	
	}
	    
	 /**
	  * Binds the form views and wires their listeners. Each of the three search fields, on the
	  * keyboard search action, copies only its own text into its filter field, leaving the other
	  * filters as they were, then calls performSearch and redisplays the grid.
	  */
	 private void chargerControl(){
		 //TEXTBOX SAISIE
	 	txtInfoSaison= (scjEditText)findViewById(R.id.txtInfoSaison);
	 	txtInfoVendeur= (scjEditText)findViewById(R.id.txtInfoVendeur);
	 	txtInfoDate= (scjEditText)findViewById(R.id.txtInfoDate);
	 	txtInfoStatut= (scjEditText)findViewById(R.id.txtInfoStatut);
	 	txtInfoCommentaire= (scjEditText)findViewById(R.id.txtInfoCommentaire);
	 	txtCodeClient= (scjEditText)findViewById(R.id.txtCodeClient);
	 	txtCliRSociale= (scjEditText)findViewById(R.id.txtCliRSociale);
	 	txtCp= (scjEditText)findViewById(R.id.txtCp);
	 	cmbVille= (scjSpinner)findViewById(R.id.cmbVille);
	 	
	 	
	 //-----------------------//
	 //--- GERER SAISIE ENTREE		 

	 	txtCodeClient.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		
		@Override
         public boolean onEditorAction(TextView vue, int actionId , KeyEvent event) {
         if (actionId == EditorInfo.IME_ACTION_SEARCH) { 
             		strCodeClient = txtCodeClient.getText().toString();
             		performSearch(vue);
             		afficherSuiviObjectifs();   //Appel pour afficher les résultats
             		}
             // Returning false lets the default editor action handling run as well.
             return false;
        }
 });

	 	// Same search handling, filling strCliRSociale only.
	 	txtCliRSociale.setOnEditorActionListener(new TextView.OnEditorActionListener() {
 	
 	@Override
          public boolean onEditorAction(TextView vue, int actionId , KeyEvent event) {
          if (actionId == EditorInfo.IME_ACTION_SEARCH) { 
             		strCliRSociale = txtCliRSociale.getText().toString() ;
             		performSearch(vue);
             		afficherSuiviObjectifs();   //Appel pour afficher les résultats
             		}
             return false;
         }
  });
 		
	 	// Same search handling, filling strCp only.
	 	txtCp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
 	
 	@Override
          public boolean onEditorAction(TextView vue, int actionId , KeyEvent event) {
          if (actionId == EditorInfo.IME_ACTION_SEARCH) { 
             		strCp = txtCp.getText().toString() ;
             		performSearch(vue);
             		afficherSuiviObjectifs();   //Appel pour afficher les résultats
             		}
             return false;
         }
  });
 		
	 	
	 	     
	 	
	 	
		//DATAGRID
	 	this.gridSuiviObjectifs = (DataGrid)this.findViewById(R.id.gridSuiviObjectifs);
	 	 this.gridSuiviObjectifs.setOnClickHeader(new DataGrid.OnClickHeader() {
	  		        // Sort state lives in this listener instance: savColumn starts empty and
	  		        // savSort starts at "desc".
	  		        String savColumn="",savSort="desc";
	  		        @Override
	  		        public void onColumnClick(String column, DataGrid grid) {
	  		           // The column name is compared with == against the saved one; on a match the
	  		           // order flips between asc and desc, otherwise the new column is saved and
	  		           // sorted ascending first.
	  		           if (column == savColumn) { 
	  		              if (savSort=="desc"){
	  		        	     savSort="asc";}
	  		              else {savSort="desc";}
	  		           } else {
	  		        	  savSort="asc";
	  		        	  savColumn=column;}
	  		           
	  		           
	  		           // Sorting happens inside the grid on the rows already loaded; no query is
	  		           // run again.
	  		           grid.trierGrille(column,savSort);
	  		           grid.refresh();
	  		        }
	  		        
	  	 	 });
	 	 
	 	// Item clicks are accepted but the handler does nothing.
	 	this.gridSuiviObjectifs.setOnClickItem(new DataGrid.OnClickItem() { 
 	  		        @Override
 	  		        public void onItemClick(android.view.View view) {
 	  		     }});
	 	
	 }
	 
	/**
	 * Fills the read-only header fields from the first row of the objective header for the season,
	 * vendor and order type, then loads the city spinner for the vendor. When no header row comes
	 * back the header fields stay empty, and the spinner is still loaded.
	 */
	private void chargerCombo(){
		Cursor objectif = STAOBJECTIFCLIENTENTETE.getObjectif(ID_SAISON, ID_VENDEUR, ID_DOMAINE_TYPE_COMMANDE);
		
		//AFFICHAGE DES INFORMATIONS
		if (objectif != null && objectif.getCount() > 0) {
			objectif.moveToFirst();				
			//LIBELLE SAISON ET LIBELLE VENDEUR
			this.txtInfoSaison.setText(objectif.getString(objectif.getColumnIndex("LIBSAISON")).toString());
			this.txtInfoVendeur.setText(objectif.getString(objectif.getColumnIndex("NOM_PRENOM")).toString());

			//FORMATTAGE DE LA DATE
			String dateFormat="";
			// If the date cannot be formatted the error is logged and the date field gets an empty
			// string.
			try {
				dateFormat = scjDate.Format(getBaseContext(), objectif.getString(objectif.getColumnIndex("OBJ_DATE_DEMANDE_CONFIRMATION")).toString());

			} catch (Exception e) {
				scjLog.Ecrire("Error formattage date - suivi objectif ");
				e.printStackTrace();
			}

			this.txtInfoDate.setText(dateFormat);

			//REMPLIR LE STATUT
			for (itemSpinner liste : list) {
				if (liste.getId().equals(objectif.getString(objectif.getColumnIndex("OBJ_STATUT")))){
					this.txtInfoStatut.setText(liste.getMessage().toString());
				}
			}
			//REMPLIR LE COMMENTAIRE VENDEUR
			this.txtInfoCommentaire.setText(objectif.getString(objectif.getColumnIndex("STA_COMMENTAIRE_VENDEUR")));
			
			Log.i("DONNEES", ":" + objectif.getString(objectif.getColumnIndex("LIBSAISON")).toString());
			Log.i("DONNEES", ":" + objectif.getString(objectif.getColumnIndex("NOM_PRENOM")).toString());
		}
		
		Log.i("DONNEES", "TERMINEE");
		// The header cursor is closed here, while curVille below stays open because the spinner
		// adapter reads from it.
		if (objectif != null)
			objectif.close();
		
		// Cities are selected by the session societe and the formatted vendor id; the trailing
		// true is passed as given to CLICLIENT.
		this.curVille =
			CLICLIENT.getVilleVendeur(appSession.getInstance().societe,scjInt.FormatDb(ID_VENDEUR),true) ;
				
			// Shows CLI_VILLE and keys the items by _id; the next call then selects the item whose
			// _id is -1.
			cmbVille.ChargerListeDeroulante(getBaseContext(),curVille,"CLI_VILLE","_id");
			cmbVille.SelectItemSpinner("_id", this.curVille, "-1");
			cmbVille.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position,
						long id) {
					// Reads column 1 of the adapter's cursor at its current position into ville;
					// the query filter itself comes from strVille, set in btnAfficher_OnClick.
					curVille = ((SimpleCursorAdapter)parent.getAdapter()).getCursor(); 
					ville = curVille.getString(1) ;
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
		});
	}
	
	/**
	 * Builds a single query with the season objective, summed realised amount and percentage gap
	 * per client, plus three columns per axe1 entry from the STATi and STACOMPi joins; the gap is
	 * computed in SQL as (sum / objective) * 100 - 100.
	 */
	private String construireRequete(){
		String sql="";
		int ilang=appSession.getInstance().lang;
		
		String SQLCompAxe =""; String SQLAxe = "";
		
		//Om va recuperer les colonnes dynamque Asie1 pour saison
		Cursor cursAxe1 = CDEAXE1.getAxe1(appSession.getInstance().societe);
		
		//Avoir les objectifs et les montants des axes
		if (cursAxe1 != null && cursAxe1.getCount()>0){	
			// Aliases are numbered from 1 in cursor order, so the i-th axe gets STATi and STACOMPi
			// and the columns Ti_MNT, MNTi_REA and MntiPourc.
			for (int i=0; i < cursAxe1.getCount() ; i++){
			//Controle les objectifs des axes
			cursAxe1.moveToPosition(i);
			int ii = i+1;
			
			SQLCompAxe += " ,  STAT" + ii + ".OBJ_MONTANT as T" + ii + "_MNT ";
			SQLCompAxe += " , sum(STACOMP" + ii + ".MNT_CDE_TOTAL) as MNT" + ii + "_REA ";
			SQLCompAxe += " , (((sum(STACOMP"+ ii +".MNT_CDE_TOTAL) / STAT"+ ii +".OBJ_MONTANT)*100)-100) as Mnt"+ ii +"Pourc ";
			
			//Montant obj pour tournée
            SQLAxe += " left join sta_objectif_cde_axe STAT" + ii + " on STAT" + ii + ".id_societe = " + appSession.getInstance().societe + " and        STAT" + ii + ".id_domaine_saison = " + scjInt.FormatDb(ID_SAISON) + " and        STAT" + ii + ".id_vendeur = " + scjInt.FormatDb(ID_VENDEUR) + " and        STAT" + ii + ".id_client = cli.id_client and        STAT" + ii + ".id_domaine_type_commande = " + scjInt.FormatDb(ID_DOMAINE_TYPE_COMMANDE) + " and        STAT" + ii + ".id_domaine_cde_axe1 = " +  cursAxe1.getInt(cursAxe1.getColumnIndex("_id"));
			
			
			//Montant réalisé pour tournée
			SQLAxe += " left join sta_comparative STACOMP"+ ii +" on STACOMP"+ ii +".id_societe = "+ appSession.getInstance().societe + " and        STACOMP"+ ii +".id_domaine_saison = "+ scjInt.FormatDb(ID_SAISON) + " and        STACOMP"+ ii +".id_vendeur = " + scjInt.FormatDb(ID_VENDEUR) + " and        STACOMP"+ ii +".id_client = cli.id_client and        STACOMP"+ ii +".id_domaine_cde_axe1 = " +  cursAxe1.getInt(cursAxe1.getColumnIndex("_id"));
			 
			
			}}
		
		// The filter clause is built the same way in all three builders: code, name and postcode
		// use substring LIKE matches, and city uses an equality.
		String SQLCompFiltre="";
		
		 //Les apostrophes saisies sont doublées pour rester dans la chaîne SQL
		 if (strCodeClient != null && !strCodeClient.equals("")){
			 
			 // Doubling apostrophes keeps the text inside the quoted literal; for example,
			 // l'atelier becomes l''atelier.
			 SQLCompFiltre=" and cli.code_client like '%" + strCodeClient.replace("'", "''") + "%'";
		 }
		 
		 if (strCliRSociale != null && !strCliRSociale.equals("")){
			 
			 SQLCompFiltre+=" and cli.cli_rsociale like '%" + strCliRSociale.replace("'", "''") + "%'";
		 }
		 
		 if (strCp != null && !strCp.equals("")){
			 
			 SQLCompFiltre+=" and cli.cli_cp like '%" + strCp.replace("'", "''") + "%'";
		 }
		 
		 if (strVille != null && !strVille.equals("")){
			 
			 // strVille is appended without added quotes, so it must already be a valid SQL value;
			 // btnAfficher_OnClick fills it through scjChaine.FormatDb.
			 SQLCompFiltre+=" and cli.cli_ville = " + strVille ;
		 }
		
		
		// The season objective is the sta_objectif_cde_axe row whose axe id is -1, while each
		// axe's objective is a separate join on that axe's id.
		sql = " select cli.id_client as _id, cli.id_client as CLIENT, cli.code_client, cli.cli_rsociale  ,STASAI.OBJ_MONTANT as SAI_MNT ";
		 sql += " ,sum(STACOMP.MNT_CDE_TOTAL) as MNT_REA, (((sum(STACOMP.MNT_CDE_TOTAL) / STASAI.OBJ_MONTANT)*100)-100) as MntPourc " + SQLCompAxe;
		 sql += " from cli_client cli inner join cli_client_vendeur ccv on ccv.id_client = cli.id_client";
		 sql += " left join sta_objectif_cde_axe STASAI on STASAI.id_societe = " + appSession.getInstance().societe + " and        STASAI.id_domaine_saison = " + scjInt.FormatDb(ID_SAISON) + " and        STASAI.id_vendeur = " + scjInt.FormatDb(ID_VENDEUR) + " and        STASAI.id_client = cli.id_client and        STASAI.id_domaine_type_commande = " + scjInt.FormatDb(ID_DOMAINE_TYPE_COMMANDE) + " and        STASAI.id_domaine_cde_axe1 = -1";
		 sql += " left join sta_comparative STACOMP on STACOMP.id_societe = " + appSession.getInstance().societe + " and        STACOMP.id_domaine_saison = " + scjInt.FormatDb(ID_SAISON) + " and        STACOMP.id_vendeur = " + scjInt.FormatDb(ID_VENDEUR) + " and        STACOMP.id_client = cli.id_client" + SQLAxe;
		 sql += " where (cli.code_mov <> 'S' or cli.code_mov is null) and ccv.id_vendeur = " +  scjInt.FormatDb(ID_VENDEUR) + " and cli.code_client <> '' and cli.code_client is not null and (cli.cli_actif = 1 or cli.cli_actif is null)" + SQLCompFiltre ;
		 // Grouping by _id folds the rows multiplied by the STACOMP joins back into one row per
		 // client.
		 sql +=	" group by _id  order by cli.code_client";
									 
		   
		   Log.i("OBJECTIF SUIVI",  "SQL:" + sql);	
		   return sql;
	}
	
/**
 * Builds the objective query: one row per client with _id, CODE_CLIENT, CLI_RSOCIALE, SAI_MNT,
 * then T1_MNT to Tn_MNT, one per axe1 entry in the order getAxe1 returns them. Clients must be
 * linked to the vendor, active or with a null active flag, not marked with code_mov 'S', have a
 * non-empty code, and have cli_qfinanciere other than 'B'.
 */
private String construireObjectif(){
		String sql="";
		int ilang=appSession.getInstance().lang;
		
		String SQLCompAxe =""; String SQLAxe = "";
		
		//Om va recuperer les colonnes dynamque Asie1 pour saison
		Cursor cursAxe1 = CDEAXE1.getAxe1(appSession.getInstance().societe);
		
		//Avoir les objectifs des axes
		if (cursAxe1 != null && cursAxe1.getCount()>0){	
			for (int i=0; i < cursAxe1.getCount() ; i++){
			//Controle les objectifs des axes
			cursAxe1.moveToPosition(i);
			int ii = i+1;
			
			// Only objective columns are built here; realised amounts come from
			// construireComparatif and are merged in cursorToMatrixCursor.
			SQLCompAxe += " ,  STAT" + ii + ".OBJ_MONTANT as T" + ii + "_MNT ";
			
			//Montant obj pour tournée
            SQLAxe += " left join sta_objectif_cde_axe STAT" + ii + " on STAT" + ii + ".id_societe = " + appSession.getInstance().societe + " and        STAT" + ii + ".id_domaine_saison = " + scjInt.FormatDb(ID_SAISON) + " and        STAT" + ii + ".id_vendeur = " + scjInt.FormatDb(ID_VENDEUR) + " and        STAT" + ii + ".id_client = cli.id_client and        STAT" + ii + ".id_domaine_type_commande = " + scjInt.FormatDb(ID_DOMAINE_TYPE_COMMANDE) + " and        STAT" + ii + ".id_domaine_cde_axe1 = " +  cursAxe1.getInt(cursAxe1.getColumnIndex("_id"));
			
		}}
		
		String SQLCompFiltre="";
		
		 //Les apostrophes saisies sont doublées pour rester dans la chaîne SQL
		 if (strCodeClient != null && !strCodeClient.equals("")){
			 
			 SQLCompFiltre=" and cli.code_client like '%" + strCodeClient.replace("'", "''") + "%'";
		 }
		 
		 if (strCliRSociale != null && !strCliRSociale.equals("")){
			 
			 SQLCompFiltre+=" and cli.cli_rsociale like '%" + strCliRSociale.replace("'", "''") + "%'";
		 }
		 
		 if (strCp != null && !strCp.equals("")){
			 
			 SQLCompFiltre+=" and cli.cli_cp like '%" + strCp.replace("'", "''") + "%'";
		 }
		 
		 if (strVille != null && !strVille.equals("")){
			 
			 SQLCompFiltre+=" and cli.cli_ville = " + strVille ;
		 }
		
		
		// The axe cursor is no longer needed once the joins are built, so it is closed before the
		// SQL is assembled.
		if (cursAxe1 != null) cursAxe1.close();
		sql = " select cli.id_client as _id, cli.code_client as CODE_CLIENT, cli.cli_rsociale as CLI_RSOCIALE  ,STASAI.OBJ_MONTANT as SAI_MNT ";
		 sql +=  SQLCompAxe;
		 sql += " from cli_client cli inner join cli_client_vendeur ccv on ccv.id_client = cli.id_client";
		 // Every objective join is a left join, so a client with no objective row still appears,
		 // with null amounts.
		 sql += " left join sta_objectif_cde_axe STASAI on STASAI.id_societe = " + appSession.getInstance().societe + " and        STASAI.id_domaine_saison = " + scjInt.FormatDb(ID_SAISON) + " and        STASAI.id_vendeur = " + scjInt.FormatDb(ID_VENDEUR) + " and        STASAI.id_client = cli.id_client and        STASAI.id_domaine_type_commande = " + scjInt.FormatDb(ID_DOMAINE_TYPE_COMMANDE) + " and        STASAI.id_domaine_cde_axe1 = -1" + SQLAxe;
		 
		 sql += " where (cli.code_mov <> 'S' or cli.code_mov is null) and ccv.id_vendeur = " +  scjInt.FormatDb(ID_VENDEUR) + " and cli.code_client <> '' and cli.code_client is not null and (cli.cli_actif = 1 or cli.cli_actif is null) and cli.cli_qfinanciere <> 'B'" + SQLCompFiltre ;
		 // Ordered by _id, like the comparative query.
		 sql +=	" order by _id";
				
		   
		   Log.i("OBJECTIF SUIVI",  "SQL OBJECTIF:" + sql);	
		   return sql;
	}
	
	/**
	 * Builds the realised query: one row per client and axe1 id holding the summed MNT_CDE_TOTAL,
	 * with the same client restrictions and filters as construireObjectif. Because of the left
	 * join, a client with no sta_comparative rows still gets one row, with a null axe id and a
	 * null sum.
	 */
	private String construireComparatif(){
		String sql="";
		int ilang=appSession.getInstance().lang;
		
		
		
		
		String SQLCompFiltre="";
		
		 //Les apostrophes saisies sont doublées pour rester dans la chaîne SQL
		 if (strCodeClient != null && !strCodeClient.equals("")){
			 
			 SQLCompFiltre=" and cli.code_client like '%" + strCodeClient.replace("'", "''") + "%'";
		 }
		 
		 if (strCliRSociale != null && !strCliRSociale.equals("")){
			 
			 SQLCompFiltre+=" and cli.cli_rsociale like '%" + strCliRSociale.replace("'", "''") + "%'";
		 }
		 
		 if (strCp != null && !strCp.equals("")){
			 
			 SQLCompFiltre+=" and cli.cli_cp like '%" + strCp.replace("'", "''") + "%'";
		 }
		 
		 if (strVille != null && !strVille.equals("")){
			 
			 SQLCompFiltre+=" and cli.cli_ville =" + strVille ;
		 }
		
		
		sql = " select cli.id_client as _id, cli.code_client as CODE_CLIENT, cli.cli_rsociale as CLI_RSOCIALE, ID_DOMAINE_CDE_AXE1 ";
		 sql += " ,sum(STACOMP.MNT_CDE_TOTAL) as MNT_REA  ";
		 sql += " from cli_client cli inner join cli_client_vendeur ccv on ccv.id_client = cli.id_client";
		 sql += " left join sta_comparative STACOMP on STACOMP.id_societe = " + appSession.getInstance().societe + " and        STACOMP.id_domaine_saison = " + scjInt.FormatDb(ID_SAISON) + " and        STACOMP.id_vendeur = " + scjInt.FormatDb(ID_VENDEUR) + " and        STACOMP.id_client = cli.id_client";
		 sql += " where (cli.code_mov <> 'S' or cli.code_mov is null) and ccv.id_vendeur = " +  scjInt.FormatDb(ID_VENDEUR) + " and cli.code_client <> '' and cli.code_client is not null and (cli.cli_actif = 1 or cli.cli_actif is null) and cli.cli_qfinanciere<>'B'" + SQLCompFiltre + " group by _id, CODE_CLIENT, CLI_RSOCIALE, ID_DOMAINE_CDE_AXE1  order by _id";
									 
		   
		   Log.i("OBJECTIF SUIVI",  "SQL COMPARATIF:" + sql);	
		   return sql;
	}
	
	/**
	 * Runs both queries with the current filters and shows the merged result; the first call
	 * builds the grid and later calls only replace its data.
	 */
	private void afficherSuiviObjectifs(){
		
	//EXECUTION DU SQL
		Cursor curObjectif = scjDB.execute(this.construireObjectif());
		Cursor curComparatif = scjDB.execute(this.construireComparatif());
		
		Log.i("TEMPS", "AVANT MATRIX");
		// cursorToMatrixCursor closes both query cursors: the objective one directly, the
		// comparative one through cursorToList.
		MatrixCursor newCur = this.cursorToMatrixCursor(curObjectif, curComparatif);
		Log.i("TEMPS", "APRES MATRIX");
		
		//REMLIR GRILLE
    	if (this.bnlInitGrid){
        	// InitialiserGrille needs the merged cursor so the grid knows its column names before
        	// they are configured; the load calls then draw the super header, the header and the
        	// detail, in that order.
        	this.InitialiserGrille(newCur);
        	gridSuiviObjectifs.loadSuperHeader();
			gridSuiviObjectifs.loadHeader();
			gridSuiviObjectifs.initDetail(35);
			gridSuiviObjectifs.loadDetail();
        	this.bnlInitGrid=false;
    	}else{
        	// Later refreshes keep the column layout created by the first call.
        	gridSuiviObjectifs.changeDataSource(newCur);
    	}

	}
	
	/**
	 * 
	 * @param curObj : Le cursor des objectifs par client
	 * @param curCompa : Le cursor des comparatif
	 * @return curFinal : Le cursor final
	 */
	public MatrixCursor cursorToMatrixCursor(Cursor curObj, Cursor curCompa) {
		// Merges objective rows with realised amounts into an in-memory cursor of 6 fixed columns
		// plus 3 per axe1 entry: objective, realised and percentage gap. Realised amounts are
		// found by scanning the whole comparative list for each client and for each axe, so the
		// work grows with clients times comparative rows times axes.
		ArrayList<SuiviObjectif> listComparatif = cursorToList(curCompa);

		Cursor cursAxe1 = CDEAXE1.getAxe1(appSession.getInstance().societe);	
		// Example: with 3 axe entries the cursor has 3*3 + 6 = 15 columns.
		String[] tabCol = new String[3*cursAxe1.getCount() + 6];
		tabCol[0] = "_id";
		tabCol[1] = "CODE_CLIENT";
		tabCol[2] = "CLI_RSOCIALE";
		tabCol[3] = "SAI_MNT";
		tabCol[4] = "MNT_REA";
		tabCol[5] = "MntPourc";
		int i = 6;
		
		// These names must match those produced by construireObjectif and used by
		// ChargerProprietesColonne and calculerTotaux, since all of them number axes from 1 in
		// getAxe1 order.
		if (cursAxe1 != null && cursAxe1.getCount()>0){
			for (int ii=0; ii < cursAxe1.getCount() ; ii++){
				cursAxe1.moveToPosition(ii);
				int iii = ii+1;
				tabCol[i++] = "T" + iii + "_MNT";
				tabCol[i++] = "MNT" + iii + "_REA";
				tabCol[i++] = "Mnt" + iii + "Pourc";
			}}

		MatrixCursor curFinal = new MatrixCursor(tabCol);
		
		
		
		//On va parser tous les enregistrements du cursor des objectifs par client et ensuite on vas mettre l'ensemble dans un matrixcursor
		if (curObj != null  && curObj.getCount()!=0){
			curObj.moveToFirst();
			Log.i("COLUMNS", "LENGTH:" + tabCol.length + "/" + tabCol.length );
			do{
				// Axe columns start at index 6, after the fixed client and season columns.
				int iMatrix = 6;
				int idxId_Client = 0;
				float nSommeAxe1 = 0;

				//Recuperer les objectifs et calculer les montants comparatif en parcourant le pourcaurs
				Object[] rowI = new Object[tabCol.length];
				
				
				rowI[idxId_Client] = curObj.getInt(curObj.getColumnIndex("_id"));
				rowI[1] = curObj.getString(curObj.getColumnIndex("CODE_CLIENT"));
				rowI[2] = curObj.getString(curObj.getColumnIndex("CLI_RSOCIALE"));
				rowI[3] = curObj.getFloat(curObj.getColumnIndex("SAI_MNT"));
				
				//EN PARCOURANT + AJOUT DANS ROW
				for (SuiviObjectif iMntSum : listComparatif) {				
					// The season realised total adds every comparative row of this client whatever
					// its axe, including a row with no axe id.
					if (iMntSum._id == curObj.getInt(curObj.getColumnIndex("_id"))){ 
						nSommeAxe1 = nSommeAxe1 + iMntSum.MNT_REA;
					}}
				rowI[4] = nSommeAxe1;
					
				// Gap relative to the objective: an objective of 1000 with 1200 realised gives
				// (1200/1000)*100 - 100 = 20, and 800 realised gives -20. With a zero objective
				// the cell holds an empty string instead of the division result.
				if (curObj.getFloat(curObj.getColumnIndex("SAI_MNT"))!=0){
					rowI[5] = (nSommeAxe1/curObj.getFloat(curObj.getColumnIndex("SAI_MNT")))*100 - 100 ;
				}else{
					rowI[5] = "";
				}
				
				//RECUPERER LES OBJECTIFS PAR AXE
				if (cursAxe1 != null ){
					
					// For axe k the three cells are Tk_MNT, MNTk_REA and MntkPourc; the realised
					// cell starts as "0" and the gap as "" until a matching comparative row
					// overwrites them.
					for (int ii = 0; ii < cursAxe1.getCount(); ii++){
						cursAxe1.moveToPosition(ii);
						int iii = ii+1;
					
						rowI[iMatrix++] = curObj.getFloat(curObj.getColumnIndex("T" + iii + "_MNT"));
						rowI[iMatrix++] = "0";
						rowI[iMatrix++] = "";
							
						// A match needs both the client id and the axe _id from getAxe1. iMatrix
						// already points past the three cells, so iMatrix-2 and iMatrix-1 address
						// the realised and gap cells.
						for (SuiviObjectif iMntSum : listComparatif) {					
							if (iMntSum._id == curObj.getInt(curObj.getColumnIndex("_id")) 
							 && iMntSum.CdeAxe1 == cursAxe1.getInt(cursAxe1.getColumnIndex("_id"))){
								
								//AFFECTATION COLONNE MONTANT REALISE PAR AXE
								rowI[iMatrix-2] = iMntSum.MNT_REA;
							
								// Same gap formula per axe; for example, an objective of 500 with
								// 450 realised gives -10.
								if (curObj.getFloat(curObj.getColumnIndex("T" + iii + "_MNT"))!=0){
									rowI[iMatrix-1] = ((iMntSum.MNT_REA / curObj.getFloat(curObj.getColumnIndex("T" + iii + "_MNT"))) *100) -100  ;
								}else{
									rowI[iMatrix-1] = "";
								}
							}
						}
						
					}
				}
				
				
				curFinal.addRow(rowI);				
			} while (curObj.moveToNext());
			
			
		}
		// The comparative cursor is not closed here because cursorToList already closed it.
		if (curObj != null) curObj.close();
		if (cursAxe1 != null) cursAxe1.close();
		
		return curFinal;
	}
	
	 
	
	 
	 /**
	  * Hides or shows the filter panel llForm, showing the sort_desc icon when hidden and sort_asc
	  * when shown.
	  */
	 public void btnToggleForm_OnClick(View v){
	    	//FERMETURE PANNEAU
	    	LinearLayout llform = (LinearLayout)this.findViewById(R.id.llForm);
	    	ImageButton btn = (ImageButton)this.findViewById(R.id.btnToggleForm);
	    	if (llform.getVisibility() == View.VISIBLE){
	    		llform.setVisibility(View.GONE);
	    		btn.setImageResource(R.drawable.sort_desc);
	    	}else{
	    		llform.setVisibility(View.VISIBLE);
	    		btn.setImageResource(R.drawable.sort_asc);
	    	}
	 }
	    
	    /**
	     * Reads all three text filters at once, unlike the search keys, which update one filter
	     * each.
	     */
	    public void btnAfficher_OnClick(View v){
	    	strCodeClient = this.txtCodeClient.getText().toString(); strCliRSociale = this.txtCliRSociale.getText().toString(); strCp = this.txtCp.getText().toString(); 
	    	// Position 0 means no city filter; otherwise the CLI_VILLE at the selected position of
	    	// curVille is formatted by scjChaine.FormatDb into strVille.
	    	if (this.cmbVille.getSelectedItemPosition() != 0)	    		
	        strVille =  scjChaine.FormatDb(this.cmbVille.getStringItemSpinner("CLI_VILLE", this.curVille, this.cmbVille.getSelectedItemPosition())); else strVille = "";
	    	afficherSuiviObjectifs();
	    }
	    
	    /**
	     * Clears all four filters and their views, resets the spinner to the _id -1 item, and
	     * reloads the grid.
	     */
	    public void btnEffacer_OnClick(View v){
	    	strCodeClient=""; this.txtCodeClient.setText(strCodeClient); 
	    	strCliRSociale=""; this.txtCliRSociale.setText(strCliRSociale);
	    	strCp=""; this.txtCp.setText(strCp); 
	    	strVille="";this.cmbVille.SelectItemSpinner("_id", this.curVille, "-1");
	    
	    	afficherSuiviObjectifs();
	    }
	    
	    /**
	     * Sets display options and the header height, then creates the columns and applies
	     * captions and properties.
	     */
	    private void InitialiserGrille(MatrixCursor newCur){
	    	//INITIALISER LA GRILLE
	        this.gridSuiviObjectifs.multiColor=true;
	        //CHARGER ENTETE
            this.gridSuiviObjectifs.Header.Height=25;
	        // The grid's columns are created here from the cursor's names, so TraduireColonne and
	        // ChargerProprietesColonne must run after it.
	        this.gridSuiviObjectifs.InitDataGrid(newCur);
	        
	        //TRADUIRE COLONNE
	        this.TraduireColonne();
	        
	        //CHARGER LES PROPRIETES DES COLONNES
	        this.ChargerProprietesColonne();
	        
	        
	    }
	    
	    /**
	     * Sets column widths, alignment and formats, and adds super headers over the client
	     * columns, over the season columns, and one per axe1 entry from position 2 upward. Every
	     * name looked up here must exist in the merged cursor, so the axe count must match the one
	     * used when the cursor was built.
	     */
	    private void ChargerProprietesColonne(){
	    	column cl;
	    	
	    	//CONFIGURATION ENTETE DE COLONNE
	    	//column(Name , Expression, Position)
	    	cl = new column("CLIENT","CLIENT",0);
	    	this.gridSuiviObjectifs.SuperHeader.add(cl);
	    	this.gridSuiviObjectifs.SuperHeader("CLIENT").Width=284;
	    	this.gridSuiviObjectifs.SuperHeader("CLIENT").Align="C";
	    	
	    	// _id stays in the rows but is hidden from view.
	    	this.gridSuiviObjectifs.Columns("_id").Visible = false;
	    	this.gridSuiviObjectifs.Columns("CODE_CLIENT").Width=80;
	    	this.gridSuiviObjectifs.Columns("CLI_RSOCIALE").Width=200;
	    	
	    	//CONFIGURATION ENTETE DE COLONNE POUR SAISON
	    	cl = new column("SAISON","SAISON",1);
	    	this.gridSuiviObjectifs.SuperHeader.add(cl);
	    	this.gridSuiviObjectifs.SuperHeader("SAISON").Width=304;
	    	this.gridSuiviObjectifs.SuperHeader("SAISON").Align="C";
	    	
	    	// Amount columns use the intsep format and the gap column uses intsepColor.
	    	this.gridSuiviObjectifs.Columns("SAI_MNT").DataType="intsep"; this.gridSuiviObjectifs.Columns("MNT_REA").DataType="intsep"; this.gridSuiviObjectifs.Columns("MntPourc").DataType="intsepColor";
	    	this.gridSuiviObjectifs.Columns("SAI_MNT").Align="R"; this.gridSuiviObjectifs.Columns("MNT_REA").Align="R"; this.gridSuiviObjectifs.Columns("MntPourc").Align="R";
	    	this.gridSuiviObjectifs.Columns("SAI_MNT").Width=100; this.gridSuiviObjectifs.Columns("MNT_REA").Width=100; this.gridSuiviObjectifs.Columns("MntPourc").Width=100;
	    	
	    	Cursor Tourne = CDEAXE1.getAxe1(appSession.getInstance().societe);
	    	
	    	int i = 0; int ii = 0;
	    	if (Tourne != null && Tourne.getCount()>0){
				for (i=0; i < Tourne.getCount() ; i++){
					ii = i+1;
					
					//CONFIGURATION ENTETE DE COLONNE POUR CHAQUE TOURNEE
					cl = new column("Tourn\u0439e " + ii,getMsg("lblCdeAxe1") + " " + ii,i+2); //i+2 pour position des colonnes
					// The super header key is the literal plus the axe number and is reused for
					// the lookups below; the shown caption comes from the lblCdeAxe1 message.
					this.gridSuiviObjectifs.SuperHeader.add(cl);
					this.gridSuiviObjectifs.SuperHeader("Tourn\u0439e " + ii).Width=304;
					this.gridSuiviObjectifs.SuperHeader("Tourn\u0439e " + ii).Align="C";
					
					Tourne.moveToPosition(i);
					
					this.gridSuiviObjectifs.Columns("T" + ii + "_MNT").DataType="intsep";
					this.gridSuiviObjectifs.Columns("MNT" + ii + "_REA").DataType="intsep";
					this.gridSuiviObjectifs.Columns("Mnt"+ ii +"Pourc").DataType="intsepColor";
					
					this.gridSuiviObjectifs.Columns("T" + ii + "_MNT").Align="R";
					this.gridSuiviObjectifs.Columns("MNT" + ii + "_REA").Align="R";
					this.gridSuiviObjectifs.Columns("Mnt"+ ii +"Pourc").Align="R";
					
					this.gridSuiviObjectifs.Columns("T" + ii + "_MNT").Width=100;
					this.gridSuiviObjectifs.Columns("MNT" + ii + "_REA").Width=100;
					this.gridSuiviObjectifs.Columns("Mnt"+ ii +"Pourc").Width=100;
				}
	    	}
	    	if (Tourne != null)
	    		Tourne.close();
	    	}
	    	
	    	
	    	/**
	    	 * Sums the rows loaded in the grid, so only clients passing the current filter, into
	    	 * an int array: [1] season objective, [2] season realised, then [2k+1] objective and
	    	 * [2k+2] realised for axe k. Example: 2 axes give a length of 2*2 + 3 = 7, with axe 1
	    	 * at [3] and [4] and axe 2 at [5] and [6].
	    	 */
	    	private int[] calculerTotaux(){
	    		//TOTAUX : [1] objectif saison, [2] réalisé saison, puis objectif/réalisé par tournée
	    		int[] nTotaux ;
	    		int TailleTab = 0;
	    		
	    		Cursor cursAxe1 = CDEAXE1.getAxe1(appSession.getInstance().societe);
	    		if (cursAxe1 != null && cursAxe1.getCount()>0){	
	    			TailleTab = cursAxe1.getCount();
	    		}
	    		if (cursAxe1 != null) cursAxe1.close();
	    		nTotaux = new int[TailleTab*2+3];
				
	    		// Each cell's text is parsed as a Double and the running total is cast to int
	    		// after every addition, so fractions are dropped row by row; empty cells are
	    		// skipped.
	    		for (int i = 0; i < this.gridSuiviObjectifs.Rows.size(); i++){
	    			if (!this.gridSuiviObjectifs.Rows.get(i).Column("SAI_MNT").Value.equals(""))
	    				nTotaux[1] = (int)(nTotaux[1] + Double.valueOf(this.gridSuiviObjectifs.Rows.get(i).Column("SAI_MNT").Value.toString()));
	    			
	    			if (!this.gridSuiviObjectifs.Rows.get(i).Column("MNT_REA").Value.equals(""))
	    				nTotaux[2] = (int)(nTotaux[2] + Double.valueOf(this.gridSuiviObjectifs.Rows.get(i).Column("MNT_REA").Value.toString()));
	    			
	    			for (int ii1 = 1; ii1 <= TailleTab; ii1++){
	    			  if (!this.gridSuiviObjectifs.Rows.get(i).Column("T" + ii1 + "_MNT").Value.equals("")){
    		    	        nTotaux[ii1 * 2 + 1] = (int)(nTotaux[ii1 * 2 + 1] + Double.valueOf(this.gridSuiviObjectifs.Rows.get(i).Column("T" + ii1 + "_MNT").Value.toString()));
    		            } else {
    		    	        nTotaux[ii1 * 2 + 1] += 0;
    		            }
	    			 
	    			  if (!this.gridSuiviObjectifs.Rows.get(i).Column("MNT" + ii1 + "_REA").Value.equals("")){
    		                nTotaux[ii1 * 2 + 2] = (int)(nTotaux[ii1 * 2 + 2] + Double.valueOf(this.gridSuiviObjectifs.Rows.get(i).Column("MNT" + ii1 + "_REA").Value.toString()));
	    		          } else {
	    		                nTotaux[ii1 * 2 + 2] += 0;
	    		          }
	    			}
	    		}
	    	
	    		return nTotaux;
	    	}
	    	
	    	//REGION DES POPUP DE MONTANT
		    private void afficherTotaux(){
		    	// Inflates a fresh totals layout on each call, translates it, fills it and shows
		    	// it in a dialog without a title.
		    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		    	    	
		    	View llTotaux = inflater.inflate(R.layout.totauxobjectif, null);
		    	setLang((LinearLayout)llTotaux.findViewById(R.id.totauxobjectif));
		    	
		    			    	
		    	// Must run before the close listener is set below, since it assigns
		    	// btnFermerObjectif from this layout.
		    	this.chargerControlForm(llTotaux);
		    	
		        // Declared final so the close listener can dismiss it.
		        final Dialog builder = new Dialog(this);
				builder.requestWindowFeature(Window.FEATURE_NO_TITLE); //Pas de bord
				
				//Les spécificités de la popup
				builder.setContentView(llTotaux);
				
		        //Clavier masqué à l'ouverture
				builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				
				//ajout de l'écouteur du bouton fermer
				this.btnFermerObjectif.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						builder.dismiss();
					}   
				});
				        
				
				//Afficher la dialogue
				builder.show();
				
		    	
		    }
		    
		    /**
		     * Click handler that opens the totals popup.
		     */
		    public void btnPopupMontant_OnClick(View v){
		    	this.afficherTotaux();
		    }
		    
		    /**
		     * Adds header labels, objective cells and realised cells to the three table rows of
		     * the inflated popup: the season first, then one column per axe1 entry, with values
		     * taken from calculerTotaux.
		     */
		    private void chargerControlForm(View v){
		    	this.btnFermerObjectif = (scjButton)v.findViewById(R.id.btnFermerObjectif);
		    	this.rowLibelle = (TableRow)v.findViewById(R.id.rowLibelle);
		    	this.rowObjectif = (TableRow)v.findViewById(R.id.rowObjectif);
		    	this.rowRealise = (TableRow)v.findViewById(R.id.rowRealise);
		    	
		    	Cursor Tourne = CDEAXE1.getAxe1(appSession.getInstance().societe);
		    	
		    	//AFFICHER LES TOTAUX DES COLONNES
		    	int[] nTotaux = this.calculerTotaux();
		    	Log.i("Longueur", "VALEUR:" + nTotaux.length);
		    	// The log reads indices up to 10, so it runs only when the array has more than 10
		    	// entries, which means at least four axes (2*4 + 3 = 11).
		    	if (nTotaux.length > 10) {
		    		Log.i("RESULTAT", "TOTAUX:" + nTotaux[1] + "/" + nTotaux[2] + "/" + nTotaux[3] + "/" + nTotaux[4] + "/" + nTotaux[5] + "/" + nTotaux[6]);
		    		Log.i("RESULTAT", "TOTAUX1:" + nTotaux[7] + "/" + nTotaux[8]);
		    		Log.i("RESULTAT", "TOTAUX2:" + nTotaux[9] + "/" + nTotaux[10]);
		    	}

		    	//AFFICHAGE POUR MONTANT OBJECTIF ET MONTANT REALISE
		    	TableRow.LayoutParams lp = new TableRow.LayoutParams((int)(density * 80 + 0.5f), (int)(density * 40 + 0.5f));
		    	// dp converted to pixels and rounded to nearest; at density 1.5, 80 dp gives
		    	// 120.5, cast to 120, and 40 dp gives 60.
		    	lp.setMargins(0, 0, 4, 0);
		    	TableRow.LayoutParams lp2 = new TableRow.LayoutParams((int)(density * 80 + 0.5f), (int)(density * 40 + 0.5f));
		    	lp2.setMargins(0, 0, 4, 0);
		    	
        		//TEXTVIEW
		    	TextView text00 = new TextView(this.getBaseContext());
		    	// Blank corner cell above the row labels.
		    	text00.setText(" " );
		    	text00.setGravity(Gravity.CENTER);
		    	text00.setWidth((int)(density * 90 + 0.5f));
		    	text00.setHeight((int)(density * 40 + 0.5f));
		    	text00.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		    	text00.setTextColor(Color.parseColor("#000000"));
		    	rowLibelle.addView(text00,lp);
		    	
		    	TextView text = new TextView(this.getBaseContext());
		    	text.setText(getMsg("msgSAISON"));
		    	text.setGravity(Gravity.CENTER);
		    	text.setWidth((int)(density * 90 + 0.5f));
		    	text.setHeight((int)(density * 40 + 0.5f));
		    	text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		    	text.setTextColor(Color.parseColor("#000000"));
		    	text.setBackgroundResource(R.drawable.button_pressed);
		    	rowLibelle.addView(text,lp);
		    	
		    	TextView text0 = new TextView(this.getBaseContext());
		    	text0.setText(getMsg("msgMNTOBJ"));
		    	text0.setGravity(Gravity.CENTER);
		    	text0.setWidth((int)(density * 90 + 0.5f));
		    	text0.setHeight((int)(density * 40 + 0.5f));
		    	text0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		    	text0.setTextColor(Color.parseColor("#000000"));
		    	text0.setBackgroundResource(R.drawable.button_pressed);
		    	rowObjectif.addView(text0,lp);
		    	
		    	//EDITTEXT TOTAL OBJECTIF SAISON
		    	EditText txtSaiMntObjectif = new EditText(this.getBaseContext());
		    	txtSaiMntObjectif.setTag("-1#" + "MNTN1");
		    	txtSaiMntObjectif.setGravity(Gravity.CENTER);
		    	txtSaiMntObjectif.setWidth((int)(density * 90 + 0.5f));
		    	txtSaiMntObjectif.setHeight((int)(density * 40 + 0.5f));
		    	txtSaiMntObjectif.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		    	txtSaiMntObjectif.setTextColor(Color.parseColor("#000000"));
		    	txtSaiMntObjectif.setBackgroundColor(Color.parseColor("#50C0C0C0"));
		    	txtSaiMntObjectif.setInputType(InputType.TYPE_CLASS_NUMBER);
	    		txtSaiMntObjectif.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		    	txtSaiMntObjectif.setText(scjNum.FormatNoDecimalDb (nTotaux[1] ));
		    	// Objective totals are disabled, while the realised totals stay enabled.
		    	txtSaiMntObjectif.setEnabled(false);
		    	rowObjectif.addView(txtSaiMntObjectif,lp2);
		    	
		    	//TEXTVIEW
		    	TextView text00x = new TextView(this.getBaseContext());
		    	text00x.setText(getMsg("msgMNTREA"));
		    	text00x.setGravity(Gravity.CENTER);
		    	text00x.setWidth((int)(density * 90 + 0.5f));
		    	text00x.setHeight((int)(density * 40 + 0.5f));
		    	text00x.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		    	text00x.setTextColor(Color.parseColor("#000000"));
		    	text00x.setBackgroundResource(R.drawable.button_pressed);
		    	rowRealise.addView(text00x,lp);

		    	//EDITTEXT TOTAL REALISE SAISON
		    	EditText txtSaiMntRealise = new EditText(this.getBaseContext());
		    	txtSaiMntRealise.setTag("-1#" + "MNT");
		    	txtSaiMntRealise.setGravity(Gravity.CENTER);
		    	txtSaiMntRealise.setWidth((int)(density * 90 + 0.5f));
		    	txtSaiMntRealise.setHeight((int)(density * 40 + 0.5f));
		    	txtSaiMntRealise.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		    	txtSaiMntRealise.setTextColor(Color.parseColor("#000000"));
		    	txtSaiMntRealise.setBackgroundColor(Color.parseColor("#25C0C0C0"));
		    	txtSaiMntRealise.setInputType(InputType.TYPE_CLASS_NUMBER);
		    	txtSaiMntRealise.setText(scjNum.FormatNoDecimalDb (nTotaux[2]));
		    	rowRealise.addView(txtSaiMntRealise,lp2);

		    	int count = 0;
				if (Tourne != null && Tourne.getCount() > 0) {
					int ii = 0; int idxTotaux = 0;
					count = Tourne.getCount();
					for (ii = 1; ii <= count; ii++){
						
						//TEXTVIEW
						TextView textv = new TextView(this.getBaseContext());
						textv.setText(getMsg("msgTournee") + " " + ii);
						textv.setGravity(Gravity.CENTER);
						textv.setWidth((int)(density * 90 + 0.5f));
						textv.setHeight((int)(density * 40 + 0.5f));
						textv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
						textv.setTextColor(Color.parseColor("#000000"));
						textv.setBackgroundResource(R.drawable.button_pressed);
						rowLibelle.addView(textv, lp2);
						
						//EDITTEXT TOTAL OBJECTIF TOURNEE
						EditText txtMonObjectif = new EditText(this.getBaseContext());
						txtMonObjectif.setGravity(Gravity.CENTER);
						txtMonObjectif.setWidth((int)(density * 90 + 0.5f));
						txtMonObjectif.setHeight((int)(density * 40 + 0.5f));
						txtMonObjectif.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
						txtMonObjectif.setTextColor(Color.parseColor("#000000"));
						txtMonObjectif.setBackgroundColor(Color.parseColor("#50C0C0C0"));
						txtMonObjectif.setInputType(InputType.TYPE_CLASS_NUMBER);
						// Axe ii's totals are read at ii*2+1 and ii*2+2, matching calculerTotaux;
						// for example, axe 2 reads [5] and [6].
						idxTotaux = ii*2;
						txtMonObjectif.setText(scjNum.FormatNoDecimalDb (nTotaux[idxTotaux + 1]));
						txtMonObjectif.setEnabled(false);
						txtMonObjectif.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						rowObjectif.addView(txtMonObjectif, lp2);
						
						//EDITTEXT TOTAL REALISE TOURNEE
						EditText txtMonRealise = new EditText(this.getBaseContext());
						txtMonRealise.setGravity(Gravity.CENTER);
						txtMonRealise.setWidth((int)(density * 90 + 0.5f));
						txtMonRealise.setHeight((int)(density * 40 + 0.5f));
						txtMonRealise.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
						txtMonRealise.setTextColor(Color.parseColor("#000000"));
						txtMonRealise.setBackgroundColor(Color.parseColor("#25C0C0C0"));
						txtMonRealise.setInputType(InputType.TYPE_CLASS_NUMBER);
						txtMonRealise.setText(scjNum.FormatNoDecimalDb (nTotaux[idxTotaux + 2]));
						
						rowRealise.addView(txtMonRealise, lp2);
					}
				}
				if (Tourne != null) Tourne.close();
		    }
	    
			/**
			 * Sets each column caption from the translation "msg" plus the field name. When none
			 * is found the caption falls back to the field name, except where the header item's
			 * field is "M", which keeps the empty caption.
			 */
			private void TraduireColonne(){
		    	for (int i = 0; i < this.gridSuiviObjectifs.Columns.size(); i++){
		    		String sLangue = scjChaine.Format(getMsg("msg" + this.gridSuiviObjectifs.Columns(i).Field));
		    		if (sLangue.isEmpty() && !this.gridSuiviObjectifs.Header.getItem(i).Field.equals("M"))sLangue = this.gridSuiviObjectifs.Columns(i).Field;
		    		this.gridSuiviObjectifs.Columns(i).Caption=sLangue;
		    	}
		    }
			
		    /**
		     * Copies each comparative row into a SuiviObjectif and then closes the cursor, so the
		     * caller cannot read it again.
		     */
		    public ArrayList<SuiviObjectif> cursorToList(Cursor curo) {
				ArrayList<SuiviObjectif> value = new ArrayList<SuiviObjectif>();
				
				// A null or empty cursor yields an empty list.
				if (curo != null  && curo.getCount()!=0){
					curo.moveToFirst();
				     do {
				    	 SuiviObjectif o = new SuiviObjectif();
				         o._id = curo.getInt(curo.getColumnIndex("_id"));
				         o.Code = curo.getString(curo.getColumnIndex("CODE_CLIENT"));
				         o.RSociale = curo.getString(curo.getColumnIndex("CLI_RSOCIALE"));         
				         o.CdeAxe1 = curo.getInt(curo.getColumnIndex("ID_DOMAINE_CDE_AXE1"));
				         o.MNT_REA = curo.getFloat(curo.getColumnIndex("MNT_REA"));
				         value.add(o);
				     } while (curo.moveToNext());
				}
				if (curo != null) curo.close();
				return value;
		    }

		    
		    /**
		     * Holds one comparative row: client id, code, company name, axe1 id and realised
		     * amount; the merge compares _id and CdeAxe1 and sums MNT_REA.
		     */
		    class SuiviObjectif {
		        Integer _id;
		        String Code;
		        String RSociale;
		        Integer CdeAxe1;
		        Float MNT_REA;
		    }
	    
}
