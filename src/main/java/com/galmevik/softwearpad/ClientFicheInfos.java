/*
 * Binds a client form in an Android activity to a CLIENT object, in both directions. The
 * constructor runs three steps in a fixed order: chargerControl looks up every widget,
 * chargerCombo fills the spinners from database cursors, and, for an existing client only,
 * chargerDonnees copies the client's values into the widgets. recupererDonnees later copies the
 * widgets back into the same CLIENT. The cursor fields stay open after loading because
 * chargerDonnees and recupererDonnees reuse them. Choosing a family reloads the sub-family list,
 * and choosing a sub-family reloads the sub-sub-family list; each of those rows is shown only when
 * its list has more than one entry.
 */
package com.galmevik.softwearpad;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SimpleCursorAdapter;

import com.galmevik.component.scjAutoCompleteTextView;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTableRow;
import com.galmevik.extended.ARTDEPOT;
import com.galmevik.extended.CLIAXE1;
import com.galmevik.extended.CLIAXE2;
import com.galmevik.extended.CLIAXE3;
import com.galmevik.extended.CLIAXE4;
import com.galmevik.extended.CLIAXE5;
import com.galmevik.extended.CLICENTRALE;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.CLICLIENTCENTRALE;
import com.galmevik.extended.CLIENSEIGNE;
import com.galmevik.extended.CLIFAMILLE;
import com.galmevik.extended.CLIFORMEJURIDIQUE;
import com.galmevik.extended.CLISFAMILLE;
import com.galmevik.extended.CLISSFAMILLE;
import com.galmevik.extended.CLITYPE;
import com.galmevik.extended.PARPAYS;
import com.galmevik.workclass.CLIENT;

public class ClientFicheInfos {

	private scjEditText txtCODCLI;
	private scjEditText txtRSOCIALE;
	private scjEditText txtRSOCIALE2;
	private scjSpinner cmbTypeClient;
	private scjSpinner cmbClientFormeJuridique;
	private scjSpinner cmbENSEIGNE;
	private scjEditText txtCLIENSEIGNESAISIE;
	private scjSpinner cmbCENTRALE;
	private scjEditText txtNumAdherent;
	
	private scjEditText txtTELEPHONE;
	private scjEditText txtFAX;
	private scjEditText txtMOBILE;
	private scjEditText txtEMAIL;
	
	private scjEditText txtADR1;
	private scjEditText txtADR2;
	private scjEditText txtADR3;
	private scjEditText txtCP;
	private scjAutoCompleteTextView autotxtVille;
	private scjEditText txtETAT;
	private scjEditText txtPROVINCE;
	private scjSpinner cmbCLIPAYS;
	
	private scjSpinner cmbDepot;
	private scjSpinner cmbFAMILLE;
	
	private scjSpinner cmbAxe1;
	private scjSpinner cmbAxe2;
	private scjSpinner cmbAxe3;
	private scjSpinner cmbAxe4;
	private scjSpinner cmbAxe5;
	
	private scjSpinner cmbSFAMILLE;
	private scjSpinner cmbSSFAMILLE;
	
	private scjTableRow rowAxe1;
	private scjTableRow rowAxe2;
	private scjTableRow rowAxe3;
	private scjTableRow rowAxe4;
	private scjTableRow rowAxe5;
	
	private scjTableRow rowSFAMILLE;
	private scjTableRow rowSSFAMILLE;
	
	/**
	 * Source of every widget, through findViewById, and of the base context handed to the list
	 * adapters.
	 */
	public Activity activity; 
	
	/**
	 * These cursors stay open after their spinners are filled. chargerDonnees passes them back to
	 * SelectItemSpinner, and both chargerDonnees and recupererDonnees test the axis cursors'
	 * getCount. curFamille, curSFamille and curSSFamille are reassigned inside the selection
	 * listeners.
	 */
	private Cursor curTypeClient;
	private Cursor curClientFormeJuridique;
	private Cursor curEnseigne;
	private Cursor curCentrale;
	private Cursor curPays;
	private Cursor curDepot;
	private Cursor curFamille;
	private Cursor curSFamille;
	private Cursor curSSFamille;
	private Cursor curAxe1;
	private Cursor curAxe2;
	private Cursor curAxe3;
	private Cursor curAxe4;
	private Cursor curAxe5;
	
	private CLIENT client;

	
	/**
	 * True for a client being created. In that case chargerDonnees is skipped, the lookup lists
	 * keep the query built from the client's own ids, and the enseigne spinner is asked for "-1".
	 */
	private Boolean nouveau = false;
	
	/**
	 * The order matters: chargerCombo uses the widget fields set by chargerControl, and
	 * chargerDonnees selects entries in cursors opened by chargerCombo. Calling them in another
	 * order would dereference null fields.
	 */
	public ClientFicheInfos( Activity activity, CLIENT client, boolean nouveau ){
		
		this.activity = activity;
		this.client = client;
		this.nouveau = nouveau;
		this.chargerControl();
		this.chargerCombo();
		if( !nouveau ){
			this.chargerDonnees();
		}
		
	}
	
	/**
	 * Every id looked up here must exist in the activity's current layout, because each returned
	 * view is cast and then used without a null test. The client code field is disabled for
	 * editing, but recupererDonnees still reads it back.
	 */
	private void chargerControl(){
		//Entête
		
		txtCODCLI = (scjEditText)activity.findViewById(R.id.txtCODCLI);
		txtCODCLI.setEnabled(false);
		txtRSOCIALE = (scjEditText)activity.findViewById(R.id.txtRSOCIALE);
		txtRSOCIALE2 = (scjEditText)activity.findViewById(R.id.txtRSOCIALE2);
		cmbTypeClient = (scjSpinner)activity.findViewById(R.id.cmbTypeClient);
		cmbClientFormeJuridique = (scjSpinner)activity.findViewById(R.id.cmbClientFormeJuridique);
		cmbENSEIGNE = (scjSpinner)activity.findViewById(R.id.cmbENSEIGNE);
		txtCLIENSEIGNESAISIE = (scjEditText)activity.findViewById(R.id.txtCLIENSEIGNESAISIE);
		cmbCENTRALE = (scjSpinner)activity.findViewById(R.id.cmbCENTRALE);
		txtNumAdherent = (scjEditText)activity.findViewById(R.id.txtNumAdherent);
		cmbCLIPAYS = (scjSpinner)activity.findViewById(R.id.cmbCLIPAYS);
		
		//Contact
		txtTELEPHONE = (scjEditText)activity.findViewById(R.id.txtTELEPHONE);
		txtFAX = (scjEditText)activity.findViewById(R.id.txtFAX);
		txtMOBILE = (scjEditText)activity.findViewById(R.id.txtMOBILE);
		txtEMAIL = (scjEditText)activity.findViewById(R.id.txtEMAIL);
		
		//Adresse
		txtADR1 = (scjEditText)activity.findViewById(R.id.txtADR1);
		txtADR1.setTextSize(12);
		txtADR2 = (scjEditText)activity.findViewById(R.id.txtADR2);
		txtADR2.setTextSize(12);
		txtADR3 = (scjEditText)activity.findViewById(R.id.txtADR3);
		txtADR3.setTextSize(12);
		txtCP = (scjEditText)activity.findViewById(R.id.txtCP);
		autotxtVille = (scjAutoCompleteTextView)activity.findViewById(R.id.autotxtVille);
		txtETAT = (scjEditText)activity.findViewById(R.id.txtETAT);
		txtPROVINCE = (scjEditText)activity.findViewById(R.id.txtPROVINCE);
		
		cmbDepot = (scjSpinner)activity.findViewById(R.id.cmbDepot);
		cmbFAMILLE = (scjSpinner)activity.findViewById(R.id.cmbFAMILLE);
	
		cmbSFAMILLE = (scjSpinner)activity.findViewById(R.id.cmbSFAMILLE);
		cmbSSFAMILLE = (scjSpinner)activity.findViewById(R.id.cmbSSFAMILLE);
		
		// Each axis has a table row paired with its spinner. chargerCombo hides the row when that
		// axis offers one entry or none.
		rowAxe1 = ((scjTableRow)activity.findViewById(R.id.rowAxe1));
		cmbAxe1 = (scjSpinner)activity.findViewById(R.id.cmbAxe1);
	
		rowAxe2 = ((scjTableRow)activity.findViewById(R.id.rowAxe2));
		cmbAxe2 = (scjSpinner)activity.findViewById(R.id.cmbAxe2);
	
		rowAxe3 = ((scjTableRow)activity.findViewById(R.id.rowAxe3));
		cmbAxe3 = (scjSpinner)activity.findViewById(R.id.cmbAxe3);
	
		rowAxe4 = ((scjTableRow)activity.findViewById(R.id.rowAxe4));
		cmbAxe4 = (scjSpinner)activity.findViewById(R.id.cmbAxe4);
	
		rowAxe5 = ((scjTableRow)activity.findViewById(R.id.rowAxe5));
		cmbAxe5 = (scjSpinner)activity.findViewById(R.id.cmbAxe5);
		
		rowSFAMILLE = ((scjTableRow)activity.findViewById(R.id.rowSFAMILLE));
		rowSSFAMILLE = ((scjTableRow)activity.findViewById(R.id.rowSSFAMILLE));
	}
	
	/**
	 * Each spinner is filled from a cursor, using a label column for display and "_id" for the
	 * item id. Where a default applies, SelectItemSpinner is given a column name, the cursor and a
	 * value to match. For example, the type list passes "TYP_DEFAUT" and "1".
	 */
	private void chargerCombo(){
		
		curTypeClient = CLITYPE.getType(appSession.getInstance().societe, client._informations.ID_DOMAINE_TYPE_CLIENT);
		cmbTypeClient.ChargerListeDeroulante(activity.getBaseContext(),curTypeClient, "DOM_LIBELLE", "_id");
		cmbTypeClient.SelectItemSpinner("TYP_DEFAUT", curTypeClient, "1");
		
		
		curClientFormeJuridique = CLIFORMEJURIDIQUE.getForme(appSession.getInstance().societe, client._informations.ID_DOMAINE_FORME_JURIDIQUE);
		cmbClientFormeJuridique.ChargerListeDeroulante(activity.getBaseContext(),curClientFormeJuridique, "DOM_LIBELLE", "_id");
		
		
		// For an existing client whose spinner returns false from getObligedModif, the first
		// query, which is built from the client's ID_ENSEIGNE, is closed and replaced by
		// getEnseigne(societe, true). The old cursor is closed before the field is overwritten, so
		// it is not left open. The same pattern applies to the family list and to the five axes.
		curEnseigne = CLIENSEIGNE.getEnseigne(appSession.getInstance().societe,client._informations.ID_ENSEIGNE);
		if( !nouveau && !cmbENSEIGNE.getObligedModif() ){
			curEnseigne.close();
			curEnseigne = CLIENSEIGNE.getEnseigne(appSession.getInstance().societe, true);
		}
		cmbENSEIGNE.ChargerListeDeroulante(activity.getBaseContext(),curEnseigne, "ENS_LIBELLE","_id");
		if( nouveau ){
			cmbENSEIGNE.SelectItemSpinner("_id", curEnseigne, "-1");
		}
		
		curCentrale = CLICENTRALE.getCentrale(appSession.getInstance().societe, true);
		cmbCENTRALE.ChargerListeDeroulante(activity.getBaseContext(),curCentrale, "CEN_NOM","_id");
		
		curPays = PARPAYS.getPays(appSession.getInstance().societe);
		cmbCLIPAYS.ChargerListeDeroulante(activity.getBaseContext(),curPays, "DOM_LIBELLE","_id");
		cmbCLIPAYS.SelectItemSpinner("PAY_DEFAUT", curPays, "1");
		
		curDepot = ARTDEPOT.getDepot(appSession.getInstance().societe, client._informations.ID_DOMAINE_DEPOT);
		cmbDepot.ChargerListeDeroulante(activity.getBaseContext(),curDepot, "DOM_LIBELLE","_id");
		cmbDepot.SelectItemSpinner("DEP_DEFAUT", curDepot, "1");
		
		curFamille = CLIFAMILLE.getFamille(appSession.getInstance().societe,client._informations.ID_DOMAINE_FAMILLE);
		if( !nouveau && !cmbFAMILLE.getObligedModif() ){
			curFamille.close();
			curFamille = CLIFAMILLE.getFamille(appSession.getInstance().societe, true);
		}
		cmbFAMILLE.ChargerListeDeroulante(activity.getBaseContext(),curFamille, "DOM_LIBELLE","_id");
		cmbFAMILLE.SelectItemSpinner("FAM_DEFAUT", curFamille, "1");
		// Runs on each family selection. It rebuilds the sub-family list for the chosen family id
		// and installs a fresh sub-family listener, which replaces the one set on the previous
		// selection.
		cmbFAMILLE.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    		@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
		
		    			// Column 0 is read at the row of the selected position.
		    			curFamille =((SimpleCursorAdapter) parent.getAdapter()).getCursor();
		    			curFamille.moveToPosition(position);
		    			int idFamille = curFamille.getInt(0);
						// The previous sub-family cursor is kept aside and closed only after the
						// spinner has been loaded with the new one. This way the spinner is handed
						// its new cursor before the old cursor is released.
						Cursor ancienSFamille = curSFamille;
						curSFamille = CLISFAMILLE.getSousFamille( appSession.getInstance().societe, idFamille, true );
						cmbSFAMILLE.ChargerListeDeroulante(parent.getContext(),curSFamille, "DOM_LIBELLE","_id");
						if( ancienSFamille != null ){
							ancienSFamille.close();
						}
						cmbSFAMILLE.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				    			// The sub-family id comes from column 0 of the adapter's cursor at
				    			// the selected position. For example, position 0 reads the first
				    			// row.
				    			curSFamille =((SimpleCursorAdapter) parent.getAdapter()).getCursor();
				    			curSFamille.moveToPosition(position);
				    			int idSFamille = curSFamille.getInt(0);
				    			Cursor ancienSSFamille = curSSFamille;
				    			curSSFamille = CLISSFAMILLE.getSousSousFamille( appSession.getInstance().societe, idSFamille, true );
				    			// Built directly with SimpleCursorAdapter, which needs a column
				    			// named "_id" in the cursor. DOM_LIBELLE is shown in the spinner
				    			// item layout, and the dropdown uses the standard spinner dropdown
				    			// layout.
				    			SimpleCursorAdapter adapterCurSSFamille = new SimpleCursorAdapter(parent.getContext(), 
										 android.R.layout.simple_spinner_item, 
										 curSSFamille, 
										 new String[]{"DOM_LIBELLE","_id"}, 
										 new int[]{android.R.id.text1,android.R.id.text2});
				    			adapterCurSSFamille.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				    			cmbSSFAMILLE.setAdapter(adapterCurSSFamille);
				    			// As with the sub-family list, the old sub-sub-family cursor is
				    			// closed only after the new adapter is in place.
				    			if( ancienSSFamille != null ){
				    				ancienSSFamille.close();
				    			}
				    			// The row is shown when the list has more than one entry and
				    			// hidden otherwise.
				    			if( curSSFamille.getCount() > 1 ){
				    				rowSSFAMILLE.setVisibility(View.VISIBLE);
				    			}else{
				    				rowSSFAMILLE.setVisibility(View.GONE);
				    			}
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
						// Same visibility rule for the sub-family row: a list of one entry hides
						// it, and a list of two or more entries shows it.
						if( curSFamille.getCount() > 1 ){
							rowSFAMILLE.setVisibility(View.VISIBLE);
		    			}else{
							rowSFAMILLE.setVisibility(View.GONE);
		    			}
		    		}
		    		@Override
					public void onNothingSelected(AdapterView<?> parent) {
		    			
		    		}
		   });
		
		// Autocomplete ville		
		Cursor cursor = CLICLIENT.getVille(appSession.getInstance().societe);
		String villes[] = new String[cursor.getCount()];

		int i = 0;
		while (cursor.moveToNext()) {
		   villes[i] = cursor.getString(cursor.getColumnIndex("CLI_VILLE")); 
		   i++; 
		}
		cursor.close();

		ArrayAdapter<String> adapterVille = new ArrayAdapter<String>(activity.getBaseContext(), android.R.layout.simple_dropdown_item_1line, villes );
		autotxtVille.setAdapter(adapterVille);
		
		//Axe1
		curAxe1 = CLIAXE1.getAxe1(appSession.getInstance().societe,client._axes.ID_DOMAINE_AXE1);
		if( !nouveau && !cmbAxe1.getObligedModif()  ){
			curAxe1.close();
			curAxe1 = CLIAXE1.getAxe1(appSession.getInstance().societe, true);
		}
		if( curAxe1.getCount() > 1 ){
			cmbAxe1.ChargerListeDeroulante(activity.getBaseContext(),curAxe1, "DOM_LIBELLE","_id");
			cmbAxe1.SelectItemSpinner("_id", curAxe1, "0");
		}else{
			rowAxe1.setVisibility(View.GONE);
		}
		
		//Axe2
		curAxe2 = CLIAXE2.getAxe2(appSession.getInstance().societe,client._axes.ID_DOMAINE_AXE2);
		if( !nouveau && !cmbAxe2.getObligedModif() ){
			curAxe2.close();
			curAxe2 = CLIAXE2.getAxe2(appSession.getInstance().societe, true);
		}
		if( curAxe2.getCount() > 1 ){
			cmbAxe2.ChargerListeDeroulante(activity.getBaseContext(),curAxe2, "DOM_LIBELLE","_id");
			cmbAxe2.SelectItemSpinner("_id", curAxe2, "0");
		}else{
			rowAxe2.setVisibility(View.GONE);
		}
		
		//Axe3
		curAxe3 = CLIAXE3.getAxe3(appSession.getInstance().societe,client._axes.ID_DOMAINE_AXE3);
		if( !nouveau && !cmbAxe3.getObligedModif() ){
			curAxe3.close();
			curAxe3 = CLIAXE3.getAxe3(appSession.getInstance().societe, true);
		}
		if( curAxe3.getCount() > 1 ){
			cmbAxe3.ChargerListeDeroulante(activity.getBaseContext(),curAxe3, "DOM_LIBELLE","_id");
			cmbAxe3.SelectItemSpinner("_id", curAxe3, "0");
		}else{
			rowAxe3.setVisibility(View.GONE);
		}
		
		curAxe4 = CLIAXE4.getAxe4(appSession.getInstance().societe,client._axes.ID_DOMAINE_AXE4);
		if( !nouveau && !cmbAxe4.getObligedModif() ){
			curAxe4.close();
			curAxe4 = CLIAXE4.getAxe4(appSession.getInstance().societe, true);
		}
		if( curAxe4.getCount() > 1 ){
			cmbAxe4.ChargerListeDeroulante(activity.getBaseContext(),curAxe4, "DOM_LIBELLE","_id");
			cmbAxe4.SelectItemSpinner("_id", curAxe4, "0");
		}else{
			rowAxe4.setVisibility(View.GONE);
		}
		
		curAxe5 = CLIAXE5.getAxe5(appSession.getInstance().societe,client._axes.ID_DOMAINE_AXE5);
		if( !nouveau && !cmbAxe5.getObligedModif()  ){
			curAxe5.close();
			curAxe5 = CLIAXE5.getAxe5(appSession.getInstance().societe, true);
		}
		if( curAxe5.getCount() > 1 ){
			cmbAxe5.ChargerListeDeroulante(activity.getBaseContext(),curAxe5, "DOM_LIBELLE","_id");
			// Axis 5 is asked for "-1", where axes 1 to 4 are asked for "0".
			cmbAxe5.SelectItemSpinner("_id", curAxe5, "-1");
		}else{
			rowAxe5.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Called by the constructor only for an existing client. Text fields are set directly. Each
	 * spinner is then positioned by "_id" using the client's stored id, and a null or 0 id falls
	 * back to "-1". For example, ID_DOMAINE_PAYS 33 selects "33", and 0 selects "-1".
	 */
	public void chargerDonnees( ){
		
		txtCODCLI.setText( client._informations.CODE_CLIENT );
		txtRSOCIALE.setText( client._informations.CLI_RSOCIALE );
		txtRSOCIALE2.setText( client._informations.CLI_RSOCIALE2 );
		txtCLIENSEIGNESAISIE.setText( client._informations.CLI_ENSEIGNE_SAISIE );
		txtTELEPHONE.setText( client._informations.CLI_TELEPHONE );
		txtFAX.setText( client._informations.CLI_FAX );
		txtMOBILE.setText( client._informations.CLI_TELEPHONE2 );
		txtEMAIL.setText( client._informations.CLI_MAIL );
		
		txtADR1.setText( client._informations.CLI_ADR1 );
		txtADR2.setText( client._informations.CLI_ADR2 );
		txtADR3.setText( client._informations.CLI_ADR3 );
		txtCP.setText( client._informations.CLI_CP );
		txtETAT.setText( client._informations.CLI_ETAT );
		txtPROVINCE.setText( client._informations.CLI_PROVINCE );
		autotxtVille.setText( client._informations.CLI_VILLE );
		
		// The null test comes first so that comparing the Integer with 0 never unboxes a null.
		if( ( client._informations.ID_DOMAINE_TYPE_CLIENT != null ) && ( client._informations.ID_DOMAINE_TYPE_CLIENT != 0 ) ){
		    cmbTypeClient.SelectItemSpinner("_id", curTypeClient, client._informations.ID_DOMAINE_TYPE_CLIENT.toString() );		
		}else{
			cmbTypeClient.SelectItemSpinner("_id", curTypeClient, "-1" );
		}
		
		if( ( client._informations.ID_DOMAINE_FORME_JURIDIQUE != null ) && ( client._informations.ID_DOMAINE_FORME_JURIDIQUE != 0 ) ){
		    cmbClientFormeJuridique.SelectItemSpinner("_id", curClientFormeJuridique, client._informations.ID_DOMAINE_FORME_JURIDIQUE.toString() );
		}else{
			cmbClientFormeJuridique.SelectItemSpinner("_id", curClientFormeJuridique, "-1" );		
		}
		
		if( ( client._informations.ID_ENSEIGNE != null ) && ( client._informations.ID_ENSEIGNE != 0 ) ){
		    cmbENSEIGNE.SelectItemSpinner("_id", curEnseigne, client._informations.ID_ENSEIGNE.toString());
		}else{
			cmbENSEIGNE.SelectItemSpinner("_id", curEnseigne, "-1" );		
		}
		
		// Only the first entry of the client's centrales is shown, which fills both the centrale
		// spinner and the member number.
		if( client._centrales.taille() > 0 ){
			cmbCENTRALE.SelectItemSpinner("_id", curCentrale, client._centrales.get(0).ID_CENTRALE.toString() );
			txtNumAdherent.setText(client._centrales.get(0).CEN_NUM_ADHERENT);
		}
		
		if( ( client._informations.ID_DOMAINE_PAYS != null ) && ( client._informations.ID_DOMAINE_PAYS != 0 ) ){
			cmbCLIPAYS.SelectItemSpinner("_id", curPays, client._informations.ID_DOMAINE_PAYS.toString() );
		}else{
			cmbCLIPAYS.SelectItemSpinner("_id", curPays, "-1" );
		}
		
		if( ( client._informations.ID_DOMAINE_DEPOT != null ) && ( client._informations.ID_DOMAINE_DEPOT != 0 ) ){
		    cmbDepot.SelectItemSpinner("_id", curDepot, client._informations.ID_DOMAINE_DEPOT.toString() );
		}else{
			cmbDepot.SelectItemSpinner("_id", curDepot, "-1" );
		}
		
		if( ( client._informations.ID_DOMAINE_FAMILLE != null ) && ( client._informations.ID_DOMAINE_FAMILLE != 0 ) ){
		    cmbFAMILLE.SelectItemSpinner("_id", curFamille, client._informations.ID_DOMAINE_FAMILLE.toString());	
		}else{
			cmbFAMILLE.SelectItemSpinner("_id", curFamille, "-1" );
		}
		
		// Axe1
		if( (curAxe1.getCount() > 1 ) && ( client._axes.ID_DOMAINE_AXE1 != null ) ){
		    cmbAxe1.SelectItemSpinner("_id", curAxe1, client._axes.ID_DOMAINE_AXE1.toString());	
		}
		
		// Axe2
		if( ( curAxe2.getCount() > 1 ) && ( client._axes.ID_DOMAINE_AXE2 != null ) ){
		    cmbAxe2.SelectItemSpinner("_id", curAxe2, client._axes.ID_DOMAINE_AXE2.toString());	
		}
		
		// Axe3
		if( ( curAxe3.getCount() > 1 ) && ( client._axes.ID_DOMAINE_AXE3 != null ) ){
			Log.i("AXE3",":"+client._axes.ID_DOMAINE_AXE3);
		    cmbAxe3.SelectItemSpinner("_id", curAxe3, client._axes.ID_DOMAINE_AXE3.toString());	
		}
	
		// Axe4
		if( ( curAxe4.getCount() > 1 ) && ( client._axes.ID_DOMAINE_AXE4 != null ) ){
		    cmbAxe4.SelectItemSpinner("_id", curAxe4, client._axes.ID_DOMAINE_AXE4.toString());	
		}
	
		// Axe5
		if( ( curAxe5.getCount() > 1 ) && ( client._axes.ID_DOMAINE_AXE5 != null ) ){
		    cmbAxe5.SelectItemSpinner("_id", curAxe5, client._axes.ID_DOMAINE_AXE5.toString());	
		}
		
	}
	
	/**
	 * Copies widget contents back into the client. Type, country, depot and family are always
	 * overwritten with the selected item id. Legal form and enseigne are filled only when the
	 * client has none yet (null or 0) and the spinner's selected id is above -1, so an existing
	 * value is not changed here.
	 */
	public void recupererDonnees( ){
		
		client._informations.ID_SOCIETE = appSession.getInstance().societe;
		client._informations.CODE_CLIENT = txtCODCLI.getText().toString();
		client._informations.CLI_RSOCIALE = txtRSOCIALE.getText().toString();
		client._informations.CLI_RSOCIALE2 = txtRSOCIALE2.getText().toString();
		client._informations.CLI_TELEPHONE = txtTELEPHONE.getText().toString();
		client._informations.CLI_FAX = txtFAX.getText().toString();
		client._informations.CLI_TELEPHONE2 = txtMOBILE.getText().toString();
		client._informations.CLI_MAIL = txtEMAIL.getText().toString();
		
		client._informations.CLI_ADR1 = txtADR1.getText().toString();
		client._informations.CLI_ADR2 = txtADR2.getText().toString();
		client._informations.CLI_ADR3 = txtADR3.getText().toString();
		client._informations.CLI_CP = txtCP.getText().toString();
		client._informations.CLI_VILLE = autotxtVille.getText().toString();
		client._informations.CLI_ETAT = txtETAT.getText().toString();
		client._informations.CLI_PROVINCE = txtPROVINCE.getText().toString();
		
		client._informations.ID_DOMAINE_TYPE_CLIENT = (int)cmbTypeClient.getSelectedItemId();
		if( ( ( client._informations.ID_DOMAINE_FORME_JURIDIQUE == null ) || ( client._informations.ID_DOMAINE_FORME_JURIDIQUE == 0 ) )  && ( cmbClientFormeJuridique.getSelectedItemId() > -1 )){
			client._informations.ID_DOMAINE_FORME_JURIDIQUE = (int)cmbClientFormeJuridique.getSelectedItemId();
		}
		if( ( ( client._informations.ID_ENSEIGNE == null ) || ( client._informations.ID_ENSEIGNE == 0 ) )  && ( cmbENSEIGNE.getSelectedItemId() > -1 )){
			client._informations.ID_ENSEIGNE = (int)cmbENSEIGNE.getSelectedItemId();
		}
		client._informations.ID_DOMAINE_PAYS = (int)cmbCLIPAYS.getSelectedItemId();
		
		client._informations.ID_DOMAINE_DEPOT = (int)cmbDepot.getSelectedItemId();
		client._informations.ID_DOMAINE_FAMILLE = (int)cmbFAMILLE.getSelectedItemId();
		
		// The typed enseigne replaces the stored one only when the field is non-empty. Clearing
		// the field therefore keeps the previous value.
		if( ( txtCLIENSEIGNESAISIE.getText() != null ) && ( txtCLIENSEIGNESAISIE.getText().length() > 0) ){
			client._informations.CLI_ENSEIGNE_SAISIE = txtCLIENSEIGNESAISIE.getText().toString();
		}
		
		Log.i("ADHERENT", ":"+txtNumAdherent.getText().toString());
		// When the client already has a centrale, its first entry is updated in place and flagged
		// "M" in both CODE_MOV and etatDroid. Otherwise a new CLICLIENTCENTRALE is built for the
		// client's ID_CLIENT with CODE_MOV "C", submitted, added and the list submitted. After
		// that first call the list has one entry, so later calls take the update branch.
		if( client._centrales.taille() > 0 ){
			client._centrales.get(0).ID_CENTRALE = (int)cmbCENTRALE.getSelectedItemId();
			client._centrales.get(0).CEN_NUM_ADHERENT = txtNumAdherent.getText().toString();
			client._centrales.get(0).CODE_MOV = "M";
			client._centrales.get(0).etatDroid="M"; 
		}else{
			CLICLIENTCENTRALE clicentrale = new CLICLIENTCENTRALE();
			clicentrale.ID_CLIENT = client._informations.ID_CLIENT;
			clicentrale.ID_CENTRALE = (int)cmbCENTRALE.getSelectedItemId();
			clicentrale.CEN_NUM_ADHERENT = txtNumAdherent.getText().toString();
			clicentrale.CODE_MOV = "C";
			clicentrale.etatDroid="M"; 
			clicentrale.submitChange();
			client._centrales.add(clicentrale);
			client._centrales.submitChanges();
		}
		
		// Axis ids are written back only for axes whose lists were loaded. A hidden axis keeps
		// whatever value the client already had.
		if( curAxe1.getCount() > 1 ){
			client._axes.ID_DOMAINE_AXE1 = (int)cmbAxe1.getSelectedItemId();
		}
		if( curAxe2.getCount() > 1 ){
			client._axes.ID_DOMAINE_AXE2 = (int)cmbAxe2.getSelectedItemId();
		}
		if( curAxe3.getCount() > 1 ){
			client._axes.ID_DOMAINE_AXE3 = (int)cmbAxe3.getSelectedItemId();
		}
		if( curAxe4.getCount() > 1 ){
			client._axes.ID_DOMAINE_AXE4 = (int)cmbAxe4.getSelectedItemId();
		}
		if( curAxe5.getCount() > 1 ){
			client._axes.ID_DOMAINE_AXE5 = (int)cmbAxe5.getSelectedItemId();
		}
	}

}
