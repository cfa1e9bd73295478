/*
 * Shows a modal client search dialog for the agenda: building the object inflates the layout,
 * wires the controls, fills the filter spinners from database cursors and shows the dialog at
 * once. Validating, or pressing the search key in any of the three text fields, builds a SQL
 * select from the current filters and loads the result into the list through clientListAdapter.
 * Tapping a row passes its client id to the registered OnRechercheListener and dismisses the
 * dialog, whose dismiss handler closes the cursors it opened. The listener is set with
 * setOnRecherche after construction and must be in place before a row is tapped.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageButton;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.CLICENTRALE;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.CLIENSEIGNE;
import com.galmevik.extended.CLITYPE;
import com.galmevik.extended.PARPAYS;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRAGENDA;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjactivity.scjActivity;

public class AgendaPopupRecherche {

	 private Dialog alert;
	 private int ID_VENDEUR;
     private OnRechercheListener evtRech;

	 private scjListView lstClient;
     private View DialogRdv;
	 private scjButton btnRdvValider;
	 private scjButton btnRdvAnnuler;
	 private scjButton btnRdvEffacer;
	 /**
	  * The spinner cursors stay open for the life of the dialog because the spinners read from
	  * them; the dismiss handler in afficherRecherche closes them.
	  */
	 private Cursor curPays, curEnseigne, curCentrale, curRechType, curRechVille;
	 private Cursor curListSociete, curListClient;
	 private scjImageButton tblFeu;
	 private scjEditText txtRechCP, txtRechCode, txtRechRSociale;
	 private scjSpinner cmbRdvSociete, cmbPays, cmbEnseigne, cmbCentrale, cmbRechVille;
	 private scjSpinner cmbRechType,cmbVendeur;
	 private scjCheckBox chkTousVendeur;
	 private scjRadioButton optClientsActifsOui, optClientsActifsNon;
	 private Cursor curVendeur;
	 private scjActivity _activity;
	 /**
	  * Shared by the tblFeu click handler, which advances it, the clear button, which resets it,
	  * and chargerDonneesClient, which turns it into a CLI_QFINANCIERE filter.
	  */
	 private int intPosFeu = 0;
	 
	// 0=eteint
	 // 1=vert
	 // 2=orange
	 // 3=rouge
	 
	 public AgendaPopupRecherche(scjActivity Act, VDRAGENDA vDRAGENDA) {
		 // The dialog is built and shown inside the constructor, so it is already visible when the
		 // caller gets the object back.
		 _activity = Act;
		 
		 afficherRecherche();
		 
	 }
	 public AgendaPopupRecherche(scjActivity Act, Integer idVendeur) {
		 _activity = Act;
		 ID_VENDEUR = idVendeur;
		 afficherRecherche();
		 
	 }
	 /**
	  * Must be called before the user taps a result row, since the row click calls this listener
	  * without checking it.
	  */
	 public void setOnRecherche(OnRechercheListener listener){
			this.evtRech = listener;
	 }
	 
	/**
	 * Must run after DialogRdv is inflated and before chargerCombo, which fills the spinners
	 * looked up here.
	 */
	private void chargerControl() {

		
		btnRdvValider = (scjButton) DialogRdv.findViewById(R.id.btnRechercheValider);
		btnRdvAnnuler = (scjButton) DialogRdv.findViewById(R.id.btnRdvAnnuler);
		btnRdvEffacer = (scjButton) DialogRdv.findViewById(R.id.btnRdvEffacer);
		cmbRdvSociete = (scjSpinner) DialogRdv.findViewById(R.id.cmbRdvSociete);
		cmbVendeur = (scjSpinner) DialogRdv.findViewById(R.id.cmbVendeur);
		cmbRechVille= (scjSpinner) DialogRdv.findViewById(R.id.cmbRechVille);
		cmbPays=(scjSpinner) DialogRdv.findViewById(R.id.cmbPays);
		cmbRechType=(scjSpinner) DialogRdv.findViewById(R.id.cmbRechType);
		cmbEnseigne=(scjSpinner) DialogRdv.findViewById(R.id.cmbEnseigne);
		cmbCentrale=(scjSpinner) DialogRdv.findViewById(R.id.cmbCentrale);
		txtRechCP=(scjEditText) DialogRdv.findViewById(R.id.txtRechCP);
		txtRechCode=(scjEditText) DialogRdv.findViewById(R.id.txtRechCode);
		txtRechRSociale=(scjEditText) DialogRdv.findViewById(R.id.txtRechRSociale);
		chkTousVendeur = (scjCheckBox) DialogRdv.findViewById(R.id.chkTousVendeur);
		optClientsActifsOui = (scjRadioButton) DialogRdv.findViewById(R.id.optClientsActifsOui);
		optClientsActifsNon = (scjRadioButton) DialogRdv.findViewById(R.id.optClientsActifsNon);

		lstClient = (scjListView) DialogRdv.findViewById(R.id.lstClient);
		chkTousVendeur=(scjCheckBox) DialogRdv.findViewById(R.id.chkTousVendeur);
		
		tblFeu = (scjImageButton) DialogRdv.findViewById(R.id.tblFeu);
		tblFeu.setBackgroundResource(R.drawable.suiviclient_feueteint);
		
		tblFeu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cycles the light through 0, 1, 2, 3 and back to 0; for example a fourth tap from
				// the off state goes from 3 back to 0 and shows the off image.
				if (intPosFeu==3) {
					intPosFeu=0;
				}else {
					intPosFeu ++;
				}
				
				switch (intPosFeu) {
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
				default:
					break;
				}
			}
		});

		btnRdvValider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The query is rebuilt from the controls on every click, so the list always
				// reflects the filters at that moment.
				afficherListeClient(chargerDonneesClient());
			}
		});
		btnRdvAnnuler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		btnRdvEffacer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets each filter spinner to the row whose _id is "0", puts the societe and
				// vendeur spinners back to the session's own values, and empties the texts and the
				// light; the all-vendors checkbox and the active radio buttons keep their state.
				cmbCentrale.SelectItemSpinner("_id",curCentrale,"0");
				cmbEnseigne.SelectItemSpinner("_id",curEnseigne,"0");
				cmbPays.SelectItemSpinner("_id",curPays,"0");
				cmbRdvSociete.SelectItemSpinner("_id",curListSociete,String.valueOf(appSession.getInstance().societe)); //_idSociete
				cmbRechType.SelectItemSpinner("_id",curRechType,"0");
				cmbRechVille.SelectItemSpinner("_id",curRechVille,"0");
				cmbVendeur.SelectItemSpinner("_id",curVendeur,String.valueOf(appSession.getInstance().vendeur.ID_VENDEUR));
				txtRechCP.setText("");
				txtRechCode.setText("");
				txtRechRSociale.setText("");
				tblFeu.setBackgroundResource(R.drawable.suiviclient_feueteint);
				intPosFeu=0;
			}
		});
        
		// Returning false leaves the editor action unconsumed, so the default handling for the key
		// still runs after the search.
		txtRechCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    	if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		    		afficherListeClient(chargerDonneesClient());}
		    	return false;}}); 	
		
		txtRechRSociale.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    	if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		    		afficherListeClient(chargerDonneesClient());}
		    	return false;}}); 	
		
		txtRechCP.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    	if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		    		afficherListeClient(chargerDonneesClient());}
		    	return false;}}); 	
	}
	
 
	/**
	 * Each spinner shows one column of its cursor and uses _id as its value; the filter spinners
	 * start on _id "0", which chargerDonneesClient reads as position 0, meaning no filter.
	 */
	private void chargerCombo() {
		//COMBO SOCIETE
		curListSociete=SOCSOCIETE.getSociete(appSession.getInstance().vendeur.ID_VENDEUR);
		cmbRdvSociete.ChargerListeDeroulante(_activity.getBaseContext(), curListSociete, "SOC_NOM","_id");
		// Starts on the session's societe, the same value the clear button restores.
		cmbRdvSociete.SelectItemSpinner("_id",curListSociete, String.valueOf(appSession.getInstance().societe));
		itemSelected();
		
		//COMBO VENDEUR
		curVendeur= VDRVENDEUR.getVendeurHierarchie(appSession.getInstance().vendeur.ID_VENDEUR);
		cmbVendeur.ChargerListeDeroulante(_activity.getBaseContext(), curVendeur,"NOM_PRENOM",  "_id");
		cmbVendeur.SelectItemSpinner("_id",curVendeur,String.valueOf(appSession.getInstance().vendeur.ID_VENDEUR));
		
		//COMBO ENSEIGNE
		curEnseigne = CLIENSEIGNE.getEnseigne(appSession.getInstance().societe,true);
		cmbEnseigne.ChargerListeDeroulante(_activity.getBaseContext(), curEnseigne, "ENS_LIBELLE",  "_id");
		cmbEnseigne.SelectItemSpinner("_id",curEnseigne,"0");

		curPays = PARPAYS.getPays(appSession.getInstance().societe,true);
		cmbPays.ChargerListeDeroulante(_activity.getBaseContext(), curPays, "DOM_LIBELLE",  "_id");
		cmbPays.SelectItemSpinner("_id",curPays,"0");

		curCentrale = CLICENTRALE.getCentrale(appSession.getInstance().societe,true);
		cmbCentrale.ChargerListeDeroulante(_activity.getBaseContext(), curCentrale, "CEN_NOM", "_id");
 		cmbCentrale.SelectItemSpinner("_id",curCentrale,"0");
			
		curRechVille = CLICLIENT.getVille(appSession.getInstance().societe,true);
		cmbRechVille.ChargerListeDeroulante(_activity.getBaseContext(), curRechVille, "CLI_VILLE",  "_id");
		cmbRechVille.SelectItemSpinner("_id",curRechVille,"0");
			
		curRechType = CLITYPE.getType(appSession.getInstance().societe,true);
		cmbRechType.ChargerListeDeroulante(_activity.getBaseContext(), curRechType, "DOM_LIBELLE",  "_id");
		cmbRechType.SelectItemSpinner("_id",curRechType,"0");
		
	}
	
	/**
	 * Builds the search SQL by appending clauses to a fixed select of _id, code, name, postcode,
	 * town and country label; the column names returned must match those read by
	 * clientListAdapter, and the _id alias is what the row click receives as id.
	 */
	public String chargerDonneesClient() {
		String strSql;
		// Client
		strSql = "select cli.ID_CLIENT as _id, CODE_CLIENT, CLI_RSOCIALE";
		strSql += ", CLI_CP, CLI_VILLE, dompay.DOM_LIBELLE LIB_PAYS";
		
		strSql += " from cli_client cli";
		strSql += " inner join cli_client_vendeur ccv on (cli.id_client = ccv.id_client)";
		strSql += " inner join vdr_vendeur vdr on (ccv.id_vendeur = vdr.id_vendeur)";
		strSql += " left join CLI_ENSEIGNE ens  on (cli.id_enseigne = ens.id_enseigne)";
		strSql += " left join PAR_PAYS pp ";
		strSql += " on (cli.id_domaine_pays = pp.id_domaine_pays)";
		// Left joins keep clients with no enseigne or country; the country label is taken in the
		// session vendor's data language.
		strSql += " left join PAR_DOMAINE_LIBELLE as dompay on pp.id_domaine_pays = dompay.id_domaine and dom_table=" + scjChaine.FormatDb("PAR_PAYS") + " and dompay.id_langue = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);

		//Liaison Centrale
		if (!(cmbCentrale.getSelectedItemPosition() == 0)) {
			strSql += " inner join CLI_CLIENT_CENTRALE ccc on (cli.id_client = ccc.id_client)";
			strSql += " inner join CLI_CENTRALE centrale on (ccc.id_centrale = centrale.id_centrale)";
		}
		
		strSql += " where ";
		// Excludes rows whose CODE_MOV is "S" while keeping rows where it is null.
		strSql += "  (cli.CODE_MOV <> " + scjChaine.FormatDb("S") + " or cli.CODE_MOV is null)";				
		// Filters on the selected societe row id, passed as a quoted string.
		strSql += " and CLI.ID_SOCIETE = " + scjChaine.FormatDb(String.valueOf(cmbRdvSociete.getSelectedItemId()));
		
		//SI TOUS LES VENDEUR
		if (chkTousVendeur.isChecked()) {
			strSql += " and vdr.id_vendeur IN (SELECT ID_VENDEUR_ENFANT";
			strSql += " from VDR_hierarchie hie";
			strSql += " where hie.id_vendeur_parent = " + scjInt.FormatDb(
                    cmbVendeur.getSelectedItemId());
			strSql += " and (hie.CODE_MOV <> " + scjChaine.FormatDb("S") + " or hie.CODE_MOV is null))";
		}else {
			strSql += " and vdr.id_vendeur = "+scjInt.FormatDb(cmbVendeur.getSelectedItemId());
		}
		//Test de la recherche CODE"XXX%"
		if (!(txtRechCode.getText().toString().trim().equals(""))) {
			strSql += " and CODE_CLIENT like " + scjChaine.FormatDb(txtRechCode.getText() + "%");
		}
		
		//Test de la recherche RS"%XXX%"
		if (!(txtRechRSociale.getText().toString().trim().equals(""))) {
			// The name is matched anywhere in CLI_RSOCIALE, so "dup" gives '%dup%'.
			strSql += " and CLI_RSOCIALE like " + scjChaine.FormatDb("%" + txtRechRSociale.getText() + "%");
		}
		
		//Test de la recherche CP"XXX%"
		if (!(txtRechCP.getText().toString().trim().equals(""))) {
			strSql += " and CLI_CP like " + scjChaine.FormatDb(txtRechCP.getText() + "%");
		}
		
		//Test si une ville est selectionnee
		if (!(cmbRechVille.getSelectedItemPosition() == 0)) {
			strSql += " and CLI_VILLE = ";
			strSql += scjChaine.FormatDb(cmbRechVille.getStringItemSpinner("CLI_VILLE",curRechVille,cmbRechVille.getSelectedItemPosition()));
		}
		
		//Test si client ACTIF // sinon Inactif
		if (optClientsActifsOui.isChecked()) {
			strSql += " and cli_actif = " + scjInt.FormatDb(1);
		} else if (optClientsActifsNon.isChecked()) {
			strSql += " and cli_actif = " + scjInt.FormatDb(0);
		}
		
	
// Repaints the light to match intPosFeu and adds the matching quality filter: 1 gives "A", 2 gives
// "R", 3 gives "B", and 0 adds nothing.
switch (intPosFeu) {
case 0:
	tblFeu.setBackgroundResource(R.drawable.suiviclient_feueteint);
	
break;

case 1:
	tblFeu.setBackgroundResource(R.drawable.suiviclient_feuvert);
	strSql += " and CLI_QFINANCIERE = " + scjChaine.FormatDb("A");
break;
case 2:
	tblFeu.setBackgroundResource(R.drawable.suiviclient_feuorange);
	strSql += " and CLI_QFINANCIERE = " + scjChaine.FormatDb("R");
break;
case 3:
	tblFeu.setBackgroundResource(R.drawable.suiviclient_feurouge);
	strSql += " and CLI_QFINANCIERE = " + scjChaine.FormatDb("B");
break;

default:
	break;
}

		//Test si Enseigne impacter
		if (!(cmbEnseigne.getSelectedItemPosition() == 0)) {
			strSql += " and cli.id_enseigne = " + scjInt.FormatDb(cmbEnseigne.getSelectedItemId());
		}
		
		//Test si une Centrale est sélectionner
		if (!(cmbCentrale.getSelectedItemPosition() == 0)) {
			strSql += " and ccc.id_centrale = " + scjInt.FormatDb(cmbCentrale.getSelectedItemId());
		}
		// Logs the full query text under the "query" tag.
		Log.i("query","recherche client: " + strSql);
		return strSql;
	}
	
	/**
	 * Runs the query and binds the result to the list; an empty result leaves the list with no
	 * adapter rather than an empty one.
	 */
	private void afficherListeClient(String strSql){
		//Table Client
		if (curListClient != null) {
			lstClient.setAdapter(null);
			curListClient.close();
		}
		curListClient = scjDB.execute(strSql);
		if (curListClient.getCount() > 0) {
			clientListAdapter adapterClientList = new clientListAdapter(_activity,curListClient);
			lstClient.setAdapter(adapterClientList);
			lstClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					Log.i("item","selectionner:" + position + "/" + id);

					// The long id from the adapter is the _id column, that is ID_CLIENT;
					// converting through String to Integer throws if the id exceeds the int range.
					evtRech.onRecherche(Integer.valueOf(String.valueOf(id)));
					alert.dismiss();
				}
			});
		}else {
			lstClient.setAdapter(null);
		}
		
		
	}

	/**
	 * Order matters: the view is inflated first, controls are looked up and wired, then spinners
	 * are filled, and only then is the dialog created and shown.
	 */
	public void afficherRecherche() {
		
		DialogRdv = LayoutInflater.from(_activity).inflate(R.layout.agenda_popuprecherche, null);
	
		LinearLayout layRoot = (LinearLayout)DialogRdv.findViewById(R.id.agenda_popuprecherche);
		_activity.setLang(layRoot);//charge les langs
		
		chargerControl();
		
		//appel le chargment de combo
		chargerCombo();
		
		alert = new Dialog(_activity,R.style.Dialog);
		alert.setContentView(DialogRdv);
		// Every spinner cursor is non-null here because chargerCombo ran before show; the client
		// cursor is checked since it exists only after a search.
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				curListSociete.close();
				curVendeur.close();
				curEnseigne.close();
				curPays.close();
				curCentrale.close();
				curRechVille.close();
				curRechType.close();
				if (curListClient != null) {
					curListClient.close();
				}
			}
		});
		// Keeps the soft keyboard hidden when the dialog opens so the filters are visible first.
		alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The title is looked up by key through the activity's message table.
		alert.setTitle(_activity.getMsg("msgRecherche Client"));
		alert.show();
		
	}
	/**
	 * Any change of societe clears the result list, since the listed clients belong to the
	 * previous societe.
	 */
	private void itemSelected() {
		//Societe
		cmbRdvSociete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			 @Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView,int position, long id) {
					lstClient.setAdapter (null);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		} );
	}
	/**
	 * Turns each client cursor row into an agenda_listclient row showing code, name and postcode.
	 */
	public class clientListAdapter extends CursorAdapter {

		public clientListAdapter(Context context, Cursor cursor) {
			super(context, cursor);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			scjTextView lblCODECLIENT = (scjTextView) view.findViewById(R.id.lstCODE_CLIENT);
			scjTextView lblCLI_RSOCIALE = (scjTextView) view.findViewById(R.id.lstCLI_RSOCIALE);
			scjTextView lblCLI_CP = (scjTextView) view.findViewById(R.id.lstCLI_CP);
			lblCODECLIENT.setText(cursor.getString(cursor.getColumnIndex("CODE_CLIENT")));
			lblCLI_RSOCIALE.setText(cursor.getString(cursor.getColumnIndex("CLI_RSOCIALE")));
			lblCLI_CP.setText(cursor.getString(cursor.getColumnIndex("CLI_CP")));
		}
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return LayoutInflater.from(context).inflate(R.layout.agenda_listclient,parent, false);
		}
	}
	
	/**
	 * Receives the ID_CLIENT of the row the user tapped, just before the dialog closes.
	 */
	public interface OnRechercheListener {
 		public void onRecherche(Integer id);
	}
}
