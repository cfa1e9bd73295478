/*
 * Shows a dashboard of sales-objective headers filtered by season, salesperson and status, and
 * lets the user create a new header. The filter spinners and checkboxes feed fields and selections
 * that construireRequete turns into one SQL query on STA_OBJECTIF_CLIENT_ENTETE. afficherObjectifs
 * passes that query to the DataGrid, building the grid on the first call and only swapping its
 * data source afterwards. Tapping a row splits its composite _id and opens either the follow-up or
 * the entry screen, depending on the status. The new-objective dialog saves a header with status
 * EC and reloads the grid with the current filters, and onResume reloads it too, so changes made
 * in the launched screens show on return.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjSpinner;
import com.galmevik.datagrid.DataGrid;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDETYPE;
import com.galmevik.extended.STAOBJECTIFCLIENTENTETE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.scjAdapter.spinnerAdapter;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjactivity.scjActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class TableauBordObjectifs extends scjActivity {
	private DataGrid gridObjectifs;
	private scjSpinner cmbSaison, cmbVendeur, cmbTypeCommande, cmbStatut,
			cmbSaisieSaison, cmbSaisieVendeur, cmbSaisieTypeCommande;
	private scjCheckBox chkToutesSaisons, chkTousVendeur;
	private TableRow rowObjectifTypeCde, rowTypeCommande;
	private scjButton btnSaisieObjectifValider, btnSaisieObjectifAnnuler;
	private scjEditText txtOBJ_COMMENTAIRE;
	private Cursor curSaison, curVendeur, curTypeCommande, curSaisieSaison,
			curSaisieVendeur, curSaisieTypeCommande;
	/**
	 * Filter state starts at the company's default season, the logged-in salesperson and type -1,
	 * and the spinner listeners below overwrite these values.
	 */
	private Integer id_domaine_saison = ARTSAISON.getIdSaisonDefaut(appSession
			.getInstance().societe), id_vendeur = appSession
			.getInstance().vendeur.ID_VENDEUR, id_domaine_type_commande = -1;
	/**
	 * "Tous" is the status code that construireRequete treats as no status filter.
	 */
	private String obj_statut = "Tous";
	/**
	 * True until the grid has been built once; afficherObjectifs then switches to
	 * changeDataSource.
	 */
	private Boolean bnlInitGrid = true;
	private appData data = appSession.getInstance().data;
	Properties properties = appSession.getInstance().properties;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tableaubordobjectifs);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Traduction écran
		traduireEcran();
		// Chargement des controles
		chargerControl();
		// chargement combobox
		chargerCombo();
		// Must run after chargerControl and chargerCombo, because construireRequete reads the
		// checkboxes and spinners they bind. onResume queries again right after, and because
		// bnlInitGrid is then false, that second call only swaps the data source.
		afficherObjectifs();
	}
	private void traduireEcran() {

		// récupère la vue
		setLang((RelativeLayout) findViewById(R.id.tableaubordobjectifs));
	}

	private void chargerControl() {

		cmbSaison = (scjSpinner) findViewById(R.id.cmbSaison);
		chkToutesSaisons = (scjCheckBox) findViewById(R.id.chkToutesSaisons);
		cmbVendeur = (scjSpinner) findViewById(R.id.cmbVendeur);
		chkTousVendeur = (scjCheckBox) findViewById(R.id.chkTousVendeur);
		cmbTypeCommande = (scjSpinner) findViewById(R.id.cmbTypeCommande);
		rowObjectifTypeCde = (TableRow) findViewById(R.id.rowObjectifTypeCde);
		// The type-of-order filter row starts hidden, although chargerCombo still loads its
		// spinner.
		rowObjectifTypeCde.setVisibility(View.GONE);
		cmbStatut = (scjSpinner) findViewById(R.id.cmbStatut);
		gridObjectifs = (DataGrid) findViewById(R.id.gridObjectifs);
		gridObjectifs
				.setOnClickHeader(new DataGrid.OnClickHeader() {

					private String savColumn = "";
					private String savSort = "desc";

					@Override
					public void onColumnClick(String column, DataGrid gd) {
						// A click on the saved column flips its order between desc and asc. Any
						// other column becomes the saved one and starts ascending, so the first
						// click on a column always sorts asc.
						if (column == this.savColumn) {
							if (this.savSort == "desc") {
								this.savSort = "asc";
							} else
								this.savSort = "desc";
						} else {
							this.savSort = "asc";
							this.savColumn = column;
						}
						gd.trierGrille(column, this.savSort);
						gd.refresh();

					}
				});

		gridObjectifs.setOnClickItem(new DataGrid.OnClickItem() {

			@Override
			public void onItemClick(View v) {

				String[] partiesId;

				// The hidden _id column holds the key built in construireRequete as
				// season-salesperson-status-type.
				TextView txt = (TextView) v.findViewWithTag("_id") ;
				int idsaison = -1,
					idvendeur = -1;
					// For example, "12-5-EA-3" splits into 12, 5, "EA" and 3, giving idsaison 12
					// and idvendeur 5. Parts 0 to 3 are read, so the key must split into at least
					// four pieces.
					partiesId = txt.getText().toString().split( "-" );
					Log.i("SPLIT", "ID:"+partiesId[0]+"/"+partiesId[1]+"/"+partiesId[2]+"/"+partiesId[3]);
					if(partiesId[0]!=null)
					{
						idsaison = Integer.parseInt(partiesId[0]);
					}
					if(partiesId[1]!=null)
					{
						idvendeur = Integer.parseInt(partiesId[1]);
					}
					// Confirmed (CO) or waiting (EA) objectives open the follow-up screen. Any
					// other status, such as EC, opens the entry screen for the same season and
					// salesperson.
					if (partiesId[2].equals( "CO" ) || partiesId[2].equals( "EA" ) )
					{// lancer la page du suivi des objectifs
						Intent intent = new Intent(TableauBordObjectifs.this,
								SuiviObjectifs.class);
						intent.putExtra("ID_VENDEUR", idvendeur);
						intent.putExtra("ID_SAISON", idsaison);				
						// No result is read back; the reload in onResume picks up any change made
						// there.
						startActivityForResult(intent, 0);
					} else // sinon lancer la page de saisie des objectifs
					{						
						Intent intent = new Intent(TableauBordObjectifs.this,
								SaisieObjectifs.class);
						intent.putExtra("ID_VENDEUR", idvendeur);
						intent.putExtra("ID_SAISON", idsaison);
						startActivityForResult(intent, 0);
					}				
			}
		});

	}

	private void chargerCombo() {

		// Chargement des vendeurs
		curVendeur = VDRVENDEUR.getVendeurHierarchie(appSession.getInstance().vendeur.ID_VENDEUR);
		cmbVendeur.ChargerListeDeroulante(getBaseContext(), curVendeur,
				"NOM_PRENOM", "_id");
		// Preselects the logged-in salesperson, matching the initial id_vendeur.
		cmbVendeur.SelectItemSpinner("_id", curVendeur,
				String.valueOf(appSession.getInstance().vendeur.ID_VENDEUR));

		cmbVendeur.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long id) {
				// Get a pointer on the selected cursor.
				curVendeur = ((SimpleCursorAdapter) adapter.getAdapter())
						.getCursor();
				// Keeps the first column of the adapter's cursor. construireRequete reads the
				// spinner's selected id instead of this field.
				id_vendeur = curVendeur.getInt(0);
			}

			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});

		// Chargement des saisons
		curSaison = ARTSAISON.getSaison(appSession.getInstance().societe);
		cmbSaison.ChargerListeDeroulante(getBaseContext(), curSaison,
				"DOM_LIBELLE", "_id");
		// Preselects the default season, so the initial id_domaine_saison and the shown item
		// agree.
		cmbSaison.SelectItemSpinner(
				"_id",
				curSaison,
				String.valueOf(ARTSAISON
						.getIdSaisonDefaut(appSession.getInstance().societe)));

		cmbSaison.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long id) {
				// Get a pointer on the selected cursor.
				curSaison = ((SimpleCursorAdapter) adapter.getAdapter())
						.getCursor();
				id_domaine_saison = curSaison.getInt(0);
			}

			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});

		// Chargement des types de commande
		curTypeCommande = CDETYPE.getType(appSession.getInstance().societe,
				true);
		cmbTypeCommande.ChargerListeDeroulante(getBaseContext(),
				curTypeCommande, "DOM_LIBELLE", "_id");

		cmbTypeCommande.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long id) {
				// The adapter's item id at that position becomes the type code used in the query.
				id_domaine_type_commande = (int) adapter
						.getItemIdAtPosition(position);
			}

			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});

		// Chargement de la liste des statuts objectifs
		List<itemSpinner> list;
		// The ids are the OBJ_STATUT codes stored in the table, plus "Tous", which
		// construireRequete turns into no status condition. The same codes and messages are mapped
		// again in InitialiserGrille for display.
		list = new ArrayList<itemSpinner>();
		itemSpinner item = new itemSpinner();
		item.setId("Tous");
		item.setMessage(getMsg("msgTousStatut"));
		list.add(item);
		item = new itemSpinner();
		item.setId("CO");
		item.setMessage(getMsg("msgConfirmeStatut"));
		list.add(item);
		item = new itemSpinner();
		item.setId("EA");
		item.setMessage(getMsg("msgEnAttenteStatut"));
		list.add(item);
		item = new itemSpinner();
		item.setId("EC");
		item.setMessage(getMsg("msgEnCoursStatut"));
		list.add(item);

		spinnerAdapter Locadapter = new spinnerAdapter(this,
				R.layout.spinner_item2black, list);
		Locadapter.setDropDownViewResource(R.layout.spinner_item2black);

		cmbStatut.setAdapter(Locadapter);
		cmbStatut.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long id) {
				itemSpinner item = (itemSpinner) adapter
						.getItemAtPosition(position);
				Log.i("Id:", item.getId() + "/" + item.getMessage());
				// Only the code is kept; the query is not rerun until btnAfficher or onResume.
				obj_statut = item.getId();

			}

			public void onNothingSelected(AdapterView<?> parentView) {
				Log.i("Message", "Nothing is selected");
			}

		});

	}

	private String construireRequete() {
		String sql = "";

		int id_langue = appSession.getInstance().lang;

		// The _id concatenates season, salesperson, status and type with dashes. The row click
		// handler splits on "-" and relies on this order.
		sql = sql
				+ "select id_domaine_saison||'-'||objectif.id_vendeur||'-'||OBJ_STATUT||'-'||id_domaine_type_commande as _id,"
				+ "DOMSAI.DOM_LIBELLE as LIBSAISON, "
				+ "COALESCE(vdr.VDR_NOM, '')"
				+ " || ' ' || COALESCE(vdr.VDR_PRENOM, '') as NOM_PRENOM, "
				+ "objectif.STA_COMMENTAIRE_VENDEUR, "
				+ "vdrh.VDR_NOM || ' ' || vdrh.VDR_PRENOM as VALIDE , "
				+ " objectif.STA_COMMENTAIRE_HIERARCHIE, "
				+ "DOMTYPE.DOM_LIBELLE as LIBTYPECOMMANDE, "
				+ "OBJ_DATE_DEMANDE_CONFIRMATION, " + "OBJ_DATE_CONFIRMATION, "
				+ "OBJ_STATUT";
		// Left joins keep objectives whose season, salesperson, validator or type label is
		// missing, with those columns left null.
		sql = sql + " from STA_OBJECTIF_CLIENT_ENTETE as objectif";

		// Saison
		sql = sql
				+ " left join PAR_DOMAINE_LIBELLE as DOMSAI on objectif.id_domaine_saison= DOMSAI.id_domaine "
				+ "and DOMSAI.dom_table="
				+ scjChaine.FormatDb("ART_SAISON")
				+ " and DOMSAI.ID_LANGUE =" + scjInt.FormatDb(id_langue);

		// Vendeur
		sql = sql
				+ " left join VDR_VENDEUR as vdr on vdr.id_vendeur = objectif.id_vendeur";
		sql = sql
				+ " left join VDR_VENDEUR as vdrh on vdrh.id_vendeur = objectif.id_vendeur_hierarchie";

		// type de commande
		sql = sql
				+ " left join PAR_DOMAINE_LIBELLE as DOMTYPE on (objectif.id_domaine_type_commande = DOMTYPE.id_domaine) "
				+ " and DOMTYPE.dom_table=" + scjChaine.FormatDb("CDE_TYPE")
				+ " and (DOMTYPE.id_langue = " + id_langue + ") ";

		// Every optional condition ends with " and " or starts with " and ", and the salesperson
		// condition is always present. This keeps the WHERE clause well formed whether or not the
		// season filter is added.
		sql = sql + " where ";

		// id saison
		if (!chkToutesSaisons.isChecked())
			sql = sql + " objectif.id_domaine_saison ="
					+ scjInt.FormatDb(id_domaine_saison) + " and ";

		// id vendeur
		if (chkTousVendeur.isChecked())
		{
			// With "all salespeople" checked, the query lists the objectives of every child of the
			// logged-in salesperson in VDR_hierarchie whose link is not marked deleted (CODE_MOV
			// 'S'), and the salesperson spinner is ignored.
			sql = sql + " objectif.id_vendeur IN (SELECT ID_VENDEUR_ENFANT";
			sql = sql + " from VDR_hierarchie hie";
			sql = sql + " where hie.id_vendeur_parent = "+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR);
			sql = sql + " and "+ "(hie.CODE_MOV <> "+ scjChaine.FormatDb("S")+ " or "+ "hie.CODE_MOV is null))";
		} else {
			// par défaut
			sql = sql + " objectif.id_vendeur = " + cmbVendeur.getSelectedItemId();
		}

		// obj_statut
		if (!obj_statut.equals("Tous"))
			sql = sql + " and objectif.OBJ_STATUT = "
					+ scjChaine.FormatDb(obj_statut);

		// id_domaine_type_commande
		sql = sql + " and objectif.id_domaine_type_commande = "
				+ scjInt.FormatDb(id_domaine_type_commande);

		// code mouvement avec suppression
		sql = sql + " and (objectif.CODE_MOV <> "
				+ scjChaine.FormatDb("S") + " or objectif.CODE_MOV is null)";

		// trier par date
		sql = sql + " order by obj_date_demande_confirmation desc";
		Log.i("OBJECTIF ENTETE", "SQL:" + sql);
		return sql;
	}

	private void afficherObjectifs() {
		String sql = this.construireRequete();

		// initialise les grilles

		if (bnlInitGrid) {
			InitialiserGrille(sql);
			gridObjectifs.loadHeader();
			gridObjectifs.initDetail(35);
			gridObjectifs.loadDetail();
			bnlInitGrid = false;
		} else {
			// recharge un nouveau datasource
			gridObjectifs.changeDataSource(sql);
		}
	}

	public void btnAfficher_OnClick(View v) {
		afficherObjectifs();
	}

	public void btnNouveauObj_OnClick(View v) {
		creerObjectif();
	}

	private void InitialiserGrille(String sql) {
		Map<String, String> listItem = new HashMap<String, String>();

		// Chargement OBJ_STATUT
		listItem.put("Tous", getMsg("msgTousStatut"));
		listItem.put("CO", getMsg("msgConfirmeStatut"));
		listItem.put("EA", getMsg("msgEnAttenteStatut"));
		listItem.put("EC", getMsg("msgEnCoursStatut"));
		// Maps each OBJ_STATUT code to its translated label so the grid shows text instead of CO,
		// EA or EC.
		gridObjectifs.addStyle("OBJ_STATUT", "Text", listItem);

		gridObjectifs.Header.Height = 40;
		// The two column passes below run after InitDataGrid, which receives the query whose
		// aliases (LIBSAISON, NOM_PRENOM, VALIDE and so on) they address by name.
		gridObjectifs.InitDataGrid(sql, data.getRessourceDB());
		TraduireColonne();
		ChargerProprietesColonne();

	}

	private void ChargerProprietesColonne() {
		gridObjectifs.Columns("LIBSAISON").Width = 150;
		gridObjectifs.Columns("NOM_PRENOM").Width = 200;
		gridObjectifs.Columns("VALIDE").Width = 200;
		gridObjectifs.Columns("LIBTYPECOMMANDE").Width = 150;
		gridObjectifs.Columns("LIBTYPECOMMANDE").Visible = false;
		gridObjectifs.Columns("STA_COMMENTAIRE_VENDEUR").Width = 200;
		gridObjectifs.Columns("STA_COMMENTAIRE_HIERARCHIE").Width = 200;
		// The composite key stays in the grid for the row click handler but is not shown.
		gridObjectifs.Columns("_id").Visible = false;
		gridObjectifs.Columns("OBJ_DATE_DEMANDE_CONFIRMATION").Width = 100;
		gridObjectifs.Columns("OBJ_DATE_DEMANDE_CONFIRMATION").DataType = "date";
		gridObjectifs.Columns("OBJ_DATE_CONFIRMATION").Width = 100;
		gridObjectifs.Columns("OBJ_DATE_CONFIRMATION").DataType = "date";
		gridObjectifs.Columns("OBJ_STATUT").Width = 200;

	}

	private void TraduireColonne() {

		for (int i = 0; i < gridObjectifs.Columns.size(); i++) {

			// The caption comes from the message "msg" plus the field name. For example, LIBSAISON
			// looks up "msgLIBSAISON".
			String Libelle = scjChaine.Format(getMsg("msg"
					+ gridObjectifs.Columns(i).Field));

			
			// When no translation exists, the raw field name is used as the caption, except for a
			// header field named "M", which keeps the empty caption.
			if (Libelle.isEmpty()
					&& gridObjectifs.Header.getItem(i).Field.equals("M") == false)
				Libelle = gridObjectifs.Columns(i).Field;
			
			gridObjectifs.Columns(i).Caption = Libelle;
		}
	}

	private void TraduireLigne() {
		for (int i = 0; i < gridObjectifs.Rows.size(); i++) {
			gridObjectifs.Rows.get(0).Column(4).Value = "TOTO";
		}
	}
	
	private void chargerControlSaisie(View layout) {
		btnSaisieObjectifValider = (scjButton) layout
				.findViewById(R.id.btnSaisieObjectifValider);
		btnSaisieObjectifAnnuler = (scjButton) layout
				.findViewById(R.id.btnSaisieObjectifAnnuler);
		cmbSaisieSaison = (scjSpinner) layout.findViewById(R.id.cmbSaisieSaison);
		cmbSaisieVendeur = (scjSpinner) layout
				.findViewById(R.id.cmbSaisieVendeur);
		cmbSaisieTypeCommande = (scjSpinner) layout
				.findViewById(R.id.cmbSaisieTypeCommande);
		txtOBJ_COMMENTAIRE = (scjEditText) layout
				.findViewById(R.id.txtOBJ_COMMENTAIRE);
		rowTypeCommande = (TableRow) layout.findViewById(R.id.rowTypeCommande);
		rowTypeCommande.setVisibility(View.GONE);
	}

	private void chargerFormSaisie(View layout) {

		// Chargement des vendeurs
		if (curSaisieVendeur != null) curSaisieVendeur.close();
		curSaisieVendeur = VDRVENDEUR.getVendeurHierarchie(appSession.getInstance().vendeur.ID_VENDEUR);
		cmbSaisieVendeur.ChargerListeDeroulante(getBaseContext(),
				curSaisieVendeur, "NOM_PRENOM", "_id");
		cmbSaisieVendeur.SelectItemSpinner("_id", curSaisieVendeur,
				String.valueOf(appSession.getInstance().vendeur.ID_VENDEUR));

		// Chargement des saisons
		if (curSaisieSaison != null) curSaisieSaison.close();
		curSaisieSaison = ARTSAISON
				.getSaison(appSession.getInstance().societe);
		cmbSaisieSaison.ChargerListeDeroulante(getBaseContext(),
				curSaisieSaison, "DOM_LIBELLE", "_id");
		cmbSaisieSaison.SelectItemSpinner(
				"_id",
				curSaisieSaison,
				String.valueOf(ARTSAISON
						.getIdSaisonDefaut(appSession.getInstance().societe)));

		// Chargement des types de commande
		if (curSaisieTypeCommande != null) curSaisieTypeCommande.close();
		curSaisieTypeCommande = CDETYPE.getType(
				appSession.getInstance().societe, true);
		cmbSaisieTypeCommande.ChargerListeDeroulante(getBaseContext(),
				curSaisieTypeCommande, "DOM_LIBELLE", "_id");
	}

	private void creerObjectif() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The form is inflated on each call, so controls and listeners are rebound to the new
		// views every time the dialog opens.
		View layout = inflater.inflate(R.layout.enteteobjectif_form, null);
		LinearLayout ViewParent = (LinearLayout) layout
				.findViewById(R.id.enteteobjectif_form);
		setLang(ViewParent);
		chargerControlSaisie(layout);
		chargerFormSaisie(layout);

		// Ouverture de la fenêtre modal
		final Dialog builder = new Dialog(this);

		// Remove default tittle
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(layout);

		btnSaisieObjectifValider.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {					

				
					// The spinners' selected item ids are the _id values of the season,
					// salesperson and type cursors.
					int id_Saison = (int) cmbSaisieSaison.getSelectedItemId();
					int id_Vendeur = (int) cmbSaisieVendeur.getSelectedItemId();
					int id_TypeCommande = (int) cmbSaisieTypeCommande
							.getSelectedItemId();	
					String commentaire = txtOBJ_COMMENTAIRE.getText().toString();

					Calendar c = Calendar.getInstance();
				    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
				    
				    STAOBJECTIFCLIENTENTETE objectif = new STAOBJECTIFCLIENTENTETE();
				    objectif.ID_DOMAINE_SAISON = id_Saison;
				    // The saved header always gets type -1 and status EC, which the row click
				    // handler treats as "open the entry screen".
				    objectif.ID_DOMAINE_TYPE_COMMANDE = -1;
				    objectif.ID_VENDEUR = id_Vendeur;
				    objectif.STA_COMMENTAIRE_VENDEUR = commentaire;
				    objectif.OBJ_STATUT = "EC";
				    
				    Log.i("OBJECTIF", " NON ENREGISTRE");
					// The header is written only when no objective exists for this season, type
					// and salesperson. Otherwise nothing is saved, but the grid still reloads and
					// the dialog still closes.
					if(!STAOBJECTIFCLIENTENTETE.isObjectifExist(id_Saison, id_TypeCommande, id_Vendeur))
					{
						Log.i("OBJECTIF", "ENREGISTRE");
							// etatDroid "C" is set before submitChange, marking the record for
							// creation.
							objectif.etatDroid="C";							
							objectif.submitChange();
					}
					Log.i("OBJENTTE", "VALEUR:"+objectif.ID_DOMAINE_SAISON+"/"+objectif.ID_DOMAINE_TYPE_COMMANDE+"/"+objectif.ID_VENDEUR);
				
					//Recharger la liste
					String sql = construireRequete();
					Log.i("AJOUT", "OBJ:"+sql);
					// The reload uses the dashboard's current filters, so a new header appears
					// only if it matches them.
					gridObjectifs.changeDataSource(sql);
					builder.dismiss();	
			}
		});

		btnSaisieObjectifAnnuler
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						builder.dismiss();

					}
				});

		// Keeps the soft keyboard hidden when the dialog opens, as onCreate does for the main
		// screen.
		builder.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		builder.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list each time the screen returns to the front, including after
		// SuiviObjectifs or SaisieObjectifs.
		afficherObjectifs();
	}

}
