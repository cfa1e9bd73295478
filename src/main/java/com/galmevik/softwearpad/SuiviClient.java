/*
 * Shows and edits the follow-up records of one client. onCreate reads the client id from the
 * intent, binds the views, fills the client header and the reminder fields, then queries the
 * follow-ups into a list. Tapping a row shows its details from the shared cursor curActions and
 * stores its id in suiviSelectionner, which the modify, delete and comment actions read. Add and
 * modify open a dialog form whose spinners are backed by cursors kept in fields. Validating writes
 * the record through submitChange, may write a reminder, and reloads the list.
 */
package com.galmevik.softwearpad;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.SVCRELANCE;
import com.galmevik.extended.SVCSUIVICLIENT;
import com.galmevik.extended.SVCTYPEACTION;
import com.galmevik.extended.SVCTYPECONTACT;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.scjAdapter.suiviclientActionAdapter;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;

import java.util.Calendar;
import java.util.Properties;

public class SuiviClient extends scjActivity {
	/**
	 * Comes from the "ID_CLIENT" intent extra, or 1999 when the extra is absent. Every query and
	 * every write in this activity is keyed on it.
	 */
	private int ID_CLIENT;
	private scjTextView txtSuiviAction;
	private scjTextView txtSuiviContact;
	private scjTextView txtSuiviVendeur;
	private scjTextView txtSuiviAffecteA;
	private scjTextView txtSuiviAffecteLe;
	private scjTextView txtSuiviInitPar;
	private scjTextView txtSuiviInitLe;
	private scjTextView txtSuiviCommentaire;

	private scjEditText txtFrequenceVisite;

	private scjListView listActions;

	private scjButton btnSuiviModifier;
	private scjButton btnSuiviSupprimer;

	private scjEditText txtJourVisite;
	private scjEditText txtDateDerVisite;
	private scjEditText txtDateRelance;
	private scjEditText txtPeriodeRelance;

	/**
	 * Last date chosen in the reminder-date picker, used as the picker's starting date. The month
	 * is zero-based, as Calendar and DatePickerDialog both use.
	 */
	private int relDay;
	private int relMonth;
	private int relYear;
	
	private int derVisiteDay;
	private int derVisiteMonth;
	private int derVisiteYear;
	
	/**
	 * Starting date for the visit-day picker, updated the same way as the two date groups above.
	 */
	private int jDay;
	private int jMonth;
	private int jYear;

	// Formulaire suivi
	private scjEditText txtSuiviObjet;
	private scjEditText txtSuiviInterlocuteur;
	private scjEditText txtSuiviSCommentaire;
	private scjSpinner cmbSuiviAffecteA;
	private scjSpinner cmbSuiviTypeAction;
	private scjSpinner cmbSuiviTypeContact;
	private scjCheckBox chkSuiviVisite;
	/**
	 * These three cursors back the form spinners. They stay open after loading because
	 * chargerSuivi and cmbSuiviAffecteA.SelectItemSpinner search them for the "_id" to select.
	 */
	private Cursor curAction;
	private Cursor curContact;
	private Cursor curVendeur;

	private Dialog alert;

	private suiviclientActionAdapter adapterActions;
	/**
	 * Holds the cursor behind the list adapter. chargerDetailSuivi reads rows from it by list
	 * position. It is closed only when a non-empty reload replaces it.
	 */
	private Cursor curActions = null;

	/**
	 * Its "machine" entry goes through Integer.parseInt for every SITE_CREATION and SITE_MOV
	 * value. A missing or non-numeric entry throws NumberFormatException when a record is saved.
	 */
	private Properties properties = appSession.getInstance().properties;
	/**
	 * Id of the follow-up last tapped, or -1 before any tap. Modify, delete and the comment popup
	 * do nothing unless it is greater than zero.
	 */
	private int suiviSelectionner = -1;

	/**
	 * Row currently painted grey, so the next tap can repaint it white.
	 */
	View viewSelected = null;

	/**
	 * Dialog ids handled by onCreateDialog, one per date field.
	 */
	static final int ID_DATERELANCE = 1;
	static final int ID_DATEDERVISITE = 2;
	static final int ID_JOURVISITE = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.suiviclient);

		Intent i = getIntent();
		ID_CLIENT = i.getIntExtra("ID_CLIENT", 1999);


		// chargerControl must run first, because chargerRelanceClient writes into the edit texts
		// that it binds.
		chargerControl();

		chargerRaisonClient();

		chargerRelanceClient();

		chargerListeSuivis(ID_CLIENT);
	}

	private void chargerControl() {
		// All three date groups start on today's date. For example, on the 5th of March, relMonth
		// is 2 and relDay is 5.
		Calendar c = Calendar.getInstance();
		relYear = c.get(Calendar.YEAR);
		relMonth = c.get(Calendar.MONTH);
		relDay = c.get(Calendar.DAY_OF_MONTH); 
		
		derVisiteYear=jYear = relYear;
		derVisiteMonth=jMonth = relMonth;
		derVisiteDay=jDay = relDay;
		
		btnSuiviModifier = (scjButton) findViewById(R.id.btnSuiviModifier);
		btnSuiviSupprimer = (scjButton) findViewById(R.id.btnSuiviSupprimer);

		txtDateRelance = (scjEditText) findViewById(R.id.txtDateRelance);
		txtDateDerVisite = (scjEditText) findViewById(R.id.txtDateDerVisite);
		txtJourVisite = (scjEditText) findViewById(R.id.txtJourVisite);
		txtPeriodeRelance = (scjEditText) findViewById(R.id.txtPeriodeRelance);
		txtFrequenceVisite = (scjEditText) findViewById(R.id.txtFrequenceVisite);

		listActions = (scjListView) findViewById(R.id.listAction);

		txtSuiviAction = (scjTextView) findViewById(R.id.txtSuiviAction);
		txtSuiviContact = (scjTextView) findViewById(R.id.txtSuiviContact);
		txtSuiviVendeur = (scjTextView) findViewById(R.id.txtSuiviVendeur);
		txtSuiviAffecteA = (scjTextView) findViewById(R.id.txtSuiviAffecteA);
		txtSuiviAffecteLe = (scjTextView) findViewById(R.id.txtSuiviAffecteLe);
		txtSuiviInitPar = (scjTextView) findViewById(R.id.txtSuiviInitPar);
		txtSuiviInitLe = (scjTextView) findViewById(R.id.txtSuiviInitLe);
		txtSuiviCommentaire = (scjTextView) findViewById(R.id.txtSuiviCommentaire);

		setLang((RelativeLayout) findViewById(R.id.suiviclient));
	}

	private void chargerListeSuivis(Integer id_client) {
		// id_suivi is aliased to _id because the adapter and chargerDetailSuivi look up that
		// column. The left joins keep follow-ups that have no action type or no label in the
		// session's data language, and their DOM_LIBELLE is then null. Rows are sorted with the
		// most recent action first.
		String sql = "SELECT id_suivi as _id,DOM_LIBELLE,ID_VENDEUR,SUI_DATE_ACTION,ID_VENDEUR_AJOUT,SUI_DATE_HEURE_AJOUT,SUI_VISITE,"
				+ "SUI_ANNULER,SUI_INFO1,SUI_INFO2,SUI_INFO3,SUI_INFO4, SUI_COMMENTAIRE,SUI_CONTACT,sui.ID_DOMAINE_TYPE_ACTION"
				+ " FROM svc_suivi_client as sui"
				+ " left join svc_type_action as tpa on sui.id_domaine_type_action = tpa.id_domaine_type_action"
				+ " left join PAR_DOMAINE_LIBELLE as domtpa on (tpa.id_domaine_type_action = domtpa.id_domaine  and dom_table="
				+ scjChaine.FormatDb("SVC_TYPE_ACTION")
				+ " and id_langue="
				+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE)
				+ ")"
				+ " where id_client="
				+ id_client.toString() + " order by SUI_DATE_ACTION DESC";

		Log.i("Liste des suivis", ":" + sql);
		Cursor nouveau = scjDB.execute(sql);

		// With no rows, no new adapter is built and whatever adapter the list already had stays in
		// place, together with its cursor.
		if (nouveau.getCount() > 0) {
			// The adapter wraps the new cursor before the old cursor is closed, so the list is
			// never left showing a closed cursor.
			adapterActions = new suiviclientActionAdapter(this, nouveau);
			listActions.setAdapter(adapterActions);
			if (curActions != null) curActions.close();
			curActions = nouveau;
		} else {
			nouveau.close();
		}
		
		// The listener is set again on every reload and replaces the previous one.
		listActions
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				// Only one row is highlighted at a time: the previous view goes back to white
				// before the tapped one turns grey.
				if (viewSelected!=null ) {
					viewSelected.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
				v.setBackgroundColor(Color.parseColor("#C0C0C0"));

				viewSelected = v;

				// The position indexes curActions directly, because the adapter was built over
				// that same cursor.
				chargerDetailSuivi(position);
			}
		});
	}

	private void chargerDetailSuivi(Integer position) {

		// Moves the shared cursor to the tapped row. Every read below comes from that row.
		curActions.moveToPosition(position);

		suiviSelectionner = curActions.getInt(curActions
				.getColumnIndex("_id"));

		txtSuiviAction.setText(curActions.getString(curActions
				.getColumnIndex("DOM_LIBELLE")));
		txtSuiviContact.setText(curActions.getString(curActions
				.getColumnIndex("SUI_CONTACT")));
		String dateScj;
		// The seller field is always cleared. The assigned and initiating sellers go into their
		// own fields.
		txtSuiviVendeur.setText("");
		txtSuiviAffecteA.setText(VDRVENDEUR.getNom(curActions.getInt(curActions
				.getColumnIndex("ID_VENDEUR"))));
		// If the stored action date cannot be formatted, the field shows an empty string instead
		// of failing the whole detail load.
		try {
			dateScj = scjDate.Format(this, curActions.getLong(curActions
					.getColumnIndex("SUI_DATE_ACTION")));
		} catch (Exception e) {
			dateScj = "";
			e.printStackTrace();
		}
		txtSuiviAffecteLe.setText(dateScj);

		txtSuiviInitPar.setText(VDRVENDEUR.getNom(curActions.getInt(curActions
				.getColumnIndex("ID_VENDEUR_AJOUT"))));
		try {
			dateScj = scjDate
					.Format(
							this,
							curActions
									.getLong(curActions
											.getColumnIndex("SUI_DATE_HEURE_AJOUT")));
		} catch (Exception e) {
			dateScj = "";
			e.printStackTrace();
		}
		txtSuiviInitLe.setText(dateScj);
		txtSuiviCommentaire.setText(curActions.getString(curActions
				.getColumnIndex("SUI_COMMENTAIRE")));
		
		// The listener reads suiviSelectionner when the click happens, so it always opens the
		// record shown last.
		txtSuiviCommentaire.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				afficherPopupCommentaire(suiviSelectionner);
			}
		});
		

		int typeAction = curActions.getInt(curActions
				.getColumnIndex("ID_DOMAINE_TYPE_ACTION"));

		// Modify and delete are shown only for follow-ups whose action type counts as manual.
		// Other types keep both buttons invisible.
		if (SVCTYPEACTION.isActionManuelle(typeAction)) {
			btnSuiviModifier.setVisibility(View.VISIBLE);
			btnSuiviSupprimer.setVisibility(View.VISIBLE);
		} else {
			btnSuiviModifier.setVisibility(View.INVISIBLE);
			btnSuiviSupprimer.setVisibility(View.INVISIBLE);
		}

	}

	private void chargerRaisonClient() {
		scjTextView clicode = (scjTextView) findViewById(R.id.CODECLI);
		scjTextView clinom = (scjTextView) findViewById(R.id.NOMCLI);

		// search raison social
		CLIENT client = new CLIENT(ID_CLIENT);

		// When the client has no code, both header fields keep their layout text.
		if (client._informations.CODE_CLIENT != null) {
			clicode.setText(": " + client._informations.CODE_CLIENT);
			clinom.setText(" - " + client._informations.CLI_RSOCIALE);
		}

	}

	private void chargerRelanceClient() {
		SVCRELANCE relance = new SVCRELANCE();

		// The fields are filled only when a reminder record exists for the client. A date that
		// fails to format leaves its field unchanged, and the other fields are still filled.
		if (relance.getRelance(ID_CLIENT)) {
			try {
				txtDateRelance.setText(scjDate.Format(this,
						String.valueOf(relance.REL_DATE_PROCH_RELANCE)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			txtPeriodeRelance.setText(String.valueOf(relance.REL_FREQ_RELANCE));

			try {
				txtDateDerVisite.setText(scjDate.Format(this,
						String.valueOf(relance.REL_DATE_DERN_VISITE)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			txtFrequenceVisite.setText(String.valueOf(relance.REL_FREQ_VISITE));

			txtJourVisite.setText(String.valueOf(relance.REL_JOUR_VISITE));
		}
	}

	private void afficherSuivi() {
		// A null record makes the form create a new follow-up instead of modifying one.
		afficherSuivi(null);
	}

	private void afficherSuivi(SVCSUIVICLIENT suiviTmp) {
		final SVCSUIVICLIENT suivi = suiviTmp;

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.suiviclient_formulaire, null);

		LinearLayout l = (LinearLayout) layout
				.findViewById(R.id.suiviclient_formulaire);

		setLang(l);

		// The dialog is kept in a field so the Validate and Cancel listeners can dismiss it. Each
		// call replaces it.
		alert = new Dialog(SuiviClient.this);

		// Order matters: the views must be bound before the spinners are filled. The spinners must
		// be filled before chargerSuivi can select the record's values in them.
		chargerControlFormulaire(layout);
		chargerComboFormulaire();
		chargerSuivi(suivi);

		scjButton btnValider = (scjButton) layout
				.findViewById(R.id.btnSuiviValider);
		scjButton btnAnnuler = (scjButton) layout
				.findViewById(R.id.btnSuiviAnnuler);
		scjButton btnEffacer = (scjButton) layout
				.findViewById(R.id.btnSuiviEffacer);

		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(layout);

		btnValider.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Saves the follow-up, then the reminder, then reloads the list so the new or
				// changed row appears. Only after that does the form close.
				gererSuivi(suivi);

				gererRelance();

				chargerListeSuivis(ID_CLIENT);
				alert.dismiss();
			}
		});

		btnAnnuler.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.dismiss();
			}
		});

		btnEffacer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the three text fields are cleared. The spinners and the visit checkbox keep
				// their values.
				txtSuiviObjet.setText("");
				txtSuiviInterlocuteur.setText("");
				txtSuiviSCommentaire.setText("");
			}
		});

		alert.show();

	}

	private void modifierSuivi() {
		// The record is reloaded by id, so the form shows its stored values rather than the
		// columns of the list cursor.
		if (suiviSelectionner > 0) {

			SVCSUIVICLIENT suivi = new SVCSUIVICLIENT(suiviSelectionner);
			afficherSuivi(suivi);
		}
	}

	private void supprimerSuivi() {
		if (suiviSelectionner > 0) {

			SVCSUIVICLIENT suivi = new SVCSUIVICLIENT(suiviSelectionner);

			// The follow-up is cancelled through annulerSuivi, then the list is reloaded.
			suivi.annulerSuivi(suiviSelectionner);
			chargerListeSuivis(ID_CLIENT);
		}
	}

	private void chargerControlFormulaire(View layout) {
		txtSuiviObjet = (scjEditText) layout.findViewById(R.id.txtSuiviObjet);
		cmbSuiviTypeAction = (scjSpinner) layout
				.findViewById(R.id.cmbSuiviTypeAction);
		cmbSuiviTypeContact = (scjSpinner) layout
				.findViewById(R.id.cmbSuiviTypeContact);
		txtSuiviInterlocuteur = (scjEditText) layout
				.findViewById(R.id.txtSuiviInterlocuteur);
		cmbSuiviAffecteA = (scjSpinner) layout
				.findViewById(R.id.cmbSuiviAffecteA);
		chkSuiviVisite = (scjCheckBox) layout.findViewById(R.id.chkSuiviVisite);
		txtSuiviSCommentaire = (scjEditText) layout
				.findViewById(R.id.txtSuiviSCommentaire);
	}

	private void chargerComboFormulaire() {
		// Cursors from a previously opened form are closed before new ones replace them.
		if (curAction != null) curAction.close();
		if (curContact != null) curContact.close();
		if (curVendeur != null) curVendeur.close();
		// Only manual action types are offered, which matches the types for which
		// chargerDetailSuivi shows the modify button.
		curAction = SVCTYPEACTION.getActionManuelle(true);
		cmbSuiviTypeAction.ChargerListeDeroulante(getBaseContext(), curAction,
				"DOM_LIBELLE", "_id");

		// Contact
		curContact = SVCTYPECONTACT.getContact();
		cmbSuiviTypeContact.ChargerListeDeroulante(getBaseContext(),
				curContact, "DOM_LIBELLE",
				"_id");

		// Liste des vendeurs de la hierarchie
		curVendeur = VDRVENDEUR.getVendeurHierarchie(appSession.getInstance().vendeur.ID_VENDEUR);

		cmbSuiviAffecteA.ChargerListeDeroulante(getBaseContext(), curVendeur,
				"NOM_PRENOM", "_id");

		// Sélection du vendeur
		cmbSuiviAffecteA.SelectItemSpinner("_id",
				curVendeur, String.valueOf(appSession.getInstance().vendeur.ID_VENDEUR));
	}

	private void chargerSuivi(SVCSUIVICLIENT suivi) {
		if (suivi != null) {
			cmbSuiviTypeAction.SelectItemSpinner(
					"_id", curAction,
					String.valueOf(suivi.ID_DOMAINE_TYPE_ACTION));
			cmbSuiviTypeContact.SelectItemSpinner(
					"_id", curContact,
					String.valueOf(suivi.ID_DOMAINE_TYPE_CONTACT));
			cmbSuiviAffecteA.SelectItemSpinner(
					"_id", curVendeur,
					String.valueOf(suivi.ID_VENDEUR));

			// Null text fields pass through scjChaine.Format before display.
			txtSuiviObjet.setText(scjChaine.Format(suivi.SUI_OBJET));
			txtSuiviInterlocuteur.setText(scjChaine.Format(suivi.SUI_CONTACT));
			chkSuiviVisite.setChecked(suivi.SUI_VISITE);
			txtSuiviSCommentaire.setText(scjChaine
					.Format(suivi.SUI_COMMENTAIRE));
		}
	}

	private void gererSuivi(SVCSUIVICLIENT suiviTmp) {
		final SVCSUIVICLIENT suivi;
		// A new record gets an id from the sequence, the creating seller, the same timestamp for
		// its add, action and creation dates, the site, and movement code "C". An existing record
		// only gets code "M".
		if (suiviTmp == null) {
			suivi = new SVCSUIVICLIENT();
			suivi.ID_SUIVI = SVCSUIVICLIENT.getSequence();
			suivi.ID_VENDEUR_AJOUT = appSession.getInstance().vendeur.ID_VENDEUR;
			suivi.SUI_DATE_HEURE_AJOUT = scjDate.DateTimeToScj();
			suivi.SUI_DATE_ACTION = scjDate.DateTimeToScj();
			suivi.DATE_CREATION = scjDate.DateTimeToScj();
			suivi.SITE_CREATION = Integer.parseInt(properties
					.getProperty("machine"));
			suivi.CODE_MOV = "C";
		} else {
			suivi = suiviTmp;
			suivi.CODE_MOV = "M";
		}

		// Each spinner's selected item id is the "_id" value of its cursor row, that is, the
		// seller id or the domain id.
		suivi.ID_VENDEUR = scjInt.FormatDb(cmbSuiviAffecteA
				.getSelectedItemId());
		suivi.ID_CLIENT = ID_CLIENT;
		suivi.SUI_ANNULER = false;
		suivi.SUI_VISITE = chkSuiviVisite.isChecked();

		suivi.ID_DOMAINE_TYPE_ACTION = scjInt.FormatDb(cmbSuiviTypeAction
				.getSelectedItemId());
		suivi.ID_DOMAINE_TYPE_CONTACT = scjInt.FormatDb(cmbSuiviTypeContact
				.getSelectedItemId());

		suivi.SUI_CONTACT = scjChaine.Format(txtSuiviInterlocuteur.getText()
				.toString());
		suivi.SUI_OBJET = scjChaine
				.Format(txtSuiviObjet.getText().toString());
		// Unlike the object and the contact, the comment is stored as typed, without
		// scjChaine.Format.
		suivi.SUI_COMMENTAIRE = txtSuiviSCommentaire.getText().toString();

		suivi.ID_VENDEUR_MODIF = appSession.getInstance().vendeur.ID_VENDEUR;
		suivi.SUI_DATE_HEURE_MODIF = scjDate.DateTimeToScj();

		// The four info fields are set to null on every save, including on modifications.
		suivi.SUI_INFO1 = null;
		suivi.SUI_INFO2 = null;
		suivi.SUI_INFO3 = null;
		suivi.SUI_INFO4 = null;

		suivi.DATE_MOV = scjDate.DateTimeToScj();
		suivi.SITE_MOV = Integer.parseInt(properties
				.getProperty("machine"));

		suivi.submitChange();
	}

	public void gererRelance() {
		// A reminder is written only when the follow-up is flagged as a visit.
		if (chkSuiviVisite.isChecked()) {
			SVCRELANCE relance = new SVCRELANCE();
			// When the client has no reminder yet, dates are set to null and frequencies to 0
			// before the record is submitted. An existing reminder only gets new movement stamps
			// and code "M".
			if (!relance.getRelance(ID_CLIENT)) {
				relance.REL_DATE_PROCH_RELANCE = null;
				relance.REL_FREQ_RELANCE = 0;
				relance.REL_FREQ_VISITE = 0;
				relance.REL_JOUR_VISITE = null;
			} else {
				relance.DATE_MOV = scjDate.DateTimeToScj();
				relance.SITE_MOV = Integer.parseInt(properties
						.getProperty("machine"));

				relance.CODE_MOV = "M";
			}
			relance.submitChange();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Each case builds and shows a DatePickerDialog itself and returns null, so no dialog is
		// handed to the framework. Each picker opens on its stored date and, when a date is set,
		// writes it to its field and its date group.
		switch (id) {
		case ID_DATERELANCE:
			new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
							Time chosenDate = new Time();
							// Time.set takes day, zero-based month and year. For example, day 7
							// with monthOfYear 0 is displayed as "07/01" followed by the
							// four-digit year.
							chosenDate.set(dayOfMonth, monthOfYear, year);
							long dateMillis = chosenDate.toMillis(true);
							txtDateRelance.setText( DateFormat.format("dd/MM/yyyy", dateMillis));
							relYear = year;
							relMonth = monthOfYear;
							relDay = dayOfMonth;
						}
					}, relYear, relMonth, relDay).show();
			return null;
			
		case ID_DATEDERVISITE:
			new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
					Time chosenDate = new Time();
					chosenDate.set(dayOfMonth, monthOfYear, year);
					long dateMillis = chosenDate.toMillis(true);
					txtDateDerVisite.setText( DateFormat.format("dd/MM/yyyy", dateMillis));
					derVisiteYear = year;
					derVisiteMonth = monthOfYear;
					derVisiteDay = dayOfMonth;
				}
			}, derVisiteYear, derVisiteMonth, derVisiteDay).show();
			return null;

		case ID_JOURVISITE:
			new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
					Time chosenDate = new Time();
					chosenDate.set(dayOfMonth, monthOfYear, year);
					long dateMillis = chosenDate.toMillis(true);
					txtJourVisite.setText( DateFormat.format("dd/MM/yyyy", dateMillis));
					jYear = year;
					jMonth = monthOfYear;
					jDay = dayOfMonth;
				}
			}, jYear, jMonth, jDay).show();
			return null;
		}
		return null;
	}

	public void btnSuiviAjouter_OnClick(View v) {
		afficherSuivi();
	}

	public void btnSuiviModifier_OnClick(View v) {
		modifierSuivi();
	}
	
	public void btnSuiviSupprimer_OnClick(View v) {
		supprimerSuivi();
	}


	private void afficherPopupCommentaire(int idSuivi){
		// Does nothing for an id of zero or less, which includes -1 before any row has been
		// tapped.
		if (idSuivi>0){
			LayoutInflater inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflate.inflate(R.layout.suiviclient_commentaire, null);
			
			// The record is loaded fresh by id. Only its comment and movement stamps change before
			// it is resubmitted.
			final SVCSUIVICLIENT suivi = new SVCSUIVICLIENT(idSuivi);
			
			final scjEditText txtCommentaire = (scjEditText)layout.findViewById(R.id.txtCommentaire);
			
			txtCommentaire.setText(suivi.SUI_COMMENTAIRE);
			
			final Dialog dialog = new Dialog(SuiviClient.this); 
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			dialog.setTitle(getMsg("Commentaire"));
			dialog.setContentView(layout);
			
			scjButton btnAnnuler = (scjButton)layout.findViewById(R.id.btnCommentaireAnnule);
			scjButton btnValider = (scjButton)layout.findViewById(R.id.btnCommentaireValide);
			
			btnValider.setOnClickListener(new View.OnClickListener()  {
				public void onClick(View v) {
					suivi.SUI_COMMENTAIRE = txtCommentaire.getText().toString();
					suivi.DATE_MOV = scjDate.DateTimeToScj();
					suivi.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
					suivi.CODE_MOV = "M";
				
					// The record is saved first, then the list is reloaded so the updated comment
					// appears before the popup closes.
					suivi.submitChange();
					
					chargerListeSuivis(ID_CLIENT);
					dialog.dismiss();
				}
			});

			btnAnnuler.setOnClickListener(new View.OnClickListener()  {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			
			dialog.show();
		}
	}

}
