/*
 * Builds and shows a dialog that draws one article's delivery dates of an order as a one-row
 * planning grid and lets the user mark which dates the article should be duplicated onto. The
 * constructor does all the work: it inflates the layout, binds the controls, loads the dates from
 * the order lines, colours the cells, then shows the dialog. The date lists are the shared state.
 * chargerDonnees must create the row tagged "cadence" before any ajouterDate call. Tapping the
 * validate button hands the newly chosen dates and the dropped dates to the registered listener.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTARTICLESAISON;
import com.galmevik.extended.ARTSAISONDELAI;
import com.galmevik.extended.CDEDETAIL;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class CommandePopupCadencerDuplication extends scjActivity {
	private scjSpinner cmbLstDateLivraison;
	private LinearLayout rowDatePlanningLivraison, rowLstDateLivraison;
	private scjImageView imgDatePlanningLivraison;
	private TableRow rowColumnPlanningLivraison;
	private TableLayout tablelayout;
	/**
	 * Every date that has a column, as yyyyMMdd strings with no duplicates. It is sorted once at
	 * load, and dates added later get their columns appended at the right end.
	 */
	private ArrayList<String> dates = new ArrayList<String>();
	/**
	 * Dates where this article already has a quantity. These cells ignore clicks.
	 */
	private ArrayList<String> datesDupliquees = new ArrayList<String>();
	/**
	 * Parallel to datesDupliquees: the quantity text at the same index.
	 */
	private ArrayList<String> datesQuantites = new ArrayList<String>();
	/**
	 * Dates of this article's lines with no quantity. They start blue, and deselecting one moves
	 * it into dateASupprimer.
	 */
	private ArrayList<String> datesSelectionnees = new ArrayList<String>();
	/**
	 * Preselected dates the user has deselected. They are reported to the listener as the second
	 * list.
	 */
	private ArrayList<String> dateASupprimer = new ArrayList<String>();
	private String dateRefreshSelection;
	private scjTextView lblCodeArticlePlanning, lblLibArticlePlanning;
	private COMMANDE _commande;
	private GrilleArticle _article;
	private scjActivity _activity;
	private View DialogCadencerDate;
	private OnEnregistrerDuplicationListener evtListener;
	/**
	 * Dates newly selected in this dialog that were not preselected. They are passed to the
	 * listener as arrayTag.
	 */
	private ArrayList<String> arrayTag = new ArrayList<String>();
	/**
	 * Parses the yyyyMMdd numbers stored on the order into Calendar values.
	 */
	private SimpleDateFormat pattern = new SimpleDateFormat("yyyyMMdd");
	private VENDEUR_PARAMETRE.SectionCommande paramCommande;
	private float density;

	/**
	 * Everything happens here: afficherPlanning runs at once, so the dialog is already visible
	 * when the constructor returns.
	 */
	public CommandePopupCadencerDuplication(scjActivity activity,
			COMMANDE commande, GrilleArticle article) {
		_activity = activity;
		_commande = commande;
		_article = article;
		paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
		density = _activity.getResources().getDisplayMetrics().density;

		afficherPlanning();

	}

	/**
	 * From this class isRefresh is always true.
	 */
	public interface OnEnregistrerDuplicationListener {
		void onEnregistrerDuplication(Boolean isRefresh,
				ArrayList<String> arrayTag,
				ArrayList<String> arrayTagDateSupprime);
	}

	public void setOnEnregistrerDuplication(
			OnEnregistrerDuplicationListener Listener) {
		this.evtListener = Listener;
	}

	/**
	 * Toggles a cadence cell between grey (off) and blue (on). It keeps arrayTag and
	 * dateASupprimer in step so that a preselected date toggled twice ends up in neither list.
	 */
	private View.OnClickListener clickCellule = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TableRow row = (TableRow) v.getParent();
			String tag = v.getTag().toString();
			if (!datesDupliquees.contains(tag)) {
				Long minDateLivraison = ARTARTICLESAISON.getDelaiMin(
						_article.Saison, _commande._entete.ID_SOCIETE,
						_article._id);
				// The lower bound is the later of the article's minimum delay and the order's
				// start delivery date.
				if (minDateLivraison <= _commande._entete.CDE_DATE_LIVRAISON_DEBUT)
					minDateLivraison = _commande._entete.CDE_DATE_LIVRAISON_DEBUT;
				// The tag is a yyyyMMdd string, so comparing it as a number matches calendar
				// order.
				if (minDateLivraison <= Long.parseLong(tag)) {
					// A cell is on when it was newly added, or when it was preselected and not yet
					// dropped. Turning it off removes it from arrayTag and, if it was preselected,
					// records it for deletion.
					if (arrayTag.contains(tag) || (datesSelectionnees.contains(tag) && !dateASupprimer.contains(tag))){
						v.setBackgroundColor(Color.parseColor("#50C0C0C0"));
						arrayTag.remove(tag);
						if (datesSelectionnees.contains(tag))
							dateASupprimer.add(tag);
					}else{
						v.setBackgroundColor(Color.parseColor("#4477AC"));
						// Turning a dropped preselected date back on only cancels the deletion.
						// Only dates that were not preselected go into arrayTag.
						if (dateASupprimer.contains(tag))
							dateASupprimer.remove(tag);
						else
							arrayTag.add(tag);
					}
				} else {
					// The date is earlier than allowed, so the minimum is shown as dd/MM/yyyy. If
					// parsing fails, the calendar keeps the current time.
					Calendar cal = Calendar.getInstance();
					try {
						cal.setTime(pattern
								.parse(minDateLivraison.toString()));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					CharSequence dateAfficher = DateFormat.format("dd/MM/yyyy",
							cal);
					afficherDelai(dateAfficher.toString());
				}
			}
		}
	};
	/**
	 * Start values for the date picker. The month is 0-based, as Calendar.MONTH returns it.
	 */
	private int myYear;
	private int myMonth;
	private int myDay;
	static final int ID_DATEPLANNINGLIVRAISON = 0;
	static final int ID_DATEREFRESH = 1;

	/**
	 * Binds the views of the inflated layout and picks the date-entry mode from the vendor
	 * settings. If line delay management is off, no visibility is changed and the layout's
	 * defaults stay.
	 */
	private void chargerControl() {
		// Contrôle des délaies.
		rowLstDateLivraison = (LinearLayout) DialogCadencerDate
				.findViewById(R.id.rowLstDateLivraison);
		cmbLstDateLivraison = (scjSpinner) DialogCadencerDate
				.findViewById(R.id.cmbLstDateLivraison);
		rowDatePlanningLivraison = (LinearLayout) DialogCadencerDate
				.findViewById(R.id.rowDatePlanningLivraison);
		imgDatePlanningLivraison = (scjImageView) DialogCadencerDate
				.findViewById(R.id.imgDatePlanningLivraison);
		lblCodeArticlePlanning = (scjTextView) DialogCadencerDate
				.findViewById(R.id.lblCodeArticlePlanning);
		lblLibArticlePlanning = (scjTextView) DialogCadencerDate
				.findViewById(R.id.lblLibArticlePlanning);

		// Sélection du mode (Liste ou Date)
		if (paramCommande.isDelaiLigneGestion) {
			Cursor curDelai;
			// Modes 1 and 2 both show the date-picker icon. Mode 3 hides it and shows a list of
			// refined delivery dates for the order's season, company and start date.
			switch (paramCommande.intDelaiLigneMode) {
			case 1:
				// Datepicker
				imgDatePlanningLivraison.setVisibility(View.VISIBLE);
				rowLstDateLivraison.setVisibility(View.GONE);
				rowDatePlanningLivraison.setVisibility(View.VISIBLE);
				break;
			case 2:
				// Datepicker
				imgDatePlanningLivraison.setVisibility(View.VISIBLE);
				rowLstDateLivraison.setVisibility(View.GONE);
				rowDatePlanningLivraison.setVisibility(View.VISIBLE);
				
				break;
			case 3:
				// Liste
				imgDatePlanningLivraison.setVisibility(View.GONE);
				rowDatePlanningLivraison.setVisibility(View.GONE);
				rowLstDateLivraison.setVisibility(View.VISIBLE);

				// Chargement de la liste.
				curDelai = ARTSAISONDELAI.getDateLivraisonAffinee(
						_commande._entete.ID_DOMAINE_SAISON.intValue(),
						_commande._entete.ID_SOCIETE.intValue(),
						_commande._entete.CDE_DATE_LIVRAISON_DEBUT.longValue(), true);
				cmbLstDateLivraison.ChargerListeDeroulante(_activity,
						curDelai, "DEL_DATE", "_id");

				// Evenement click.
				cmbLstDateLivraison
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						Log.i("COMBO", "SELECTION:" + position + "/"
								+ id);
						// The selected row id is turned into a delay string. It only becomes a new
						// column if it has 8 characters and has no column yet.
						String ligne = ARTSAISONDELAI
								.getDelaiLigne((int) id);
						Log.i("Date Combo", ":" + ligne);
						if (!dates.contains(ligne)
								&& ligne.length() == 8) {
							dates.add(ligne.toString());
							ajouterDate(ligne.toString());
						}
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> parent) {
					}
				});
				break;
			}
		}

		rowColumnPlanningLivraison = (TableRow) DialogCadencerDate
				.findViewById(R.id.rowColumnPlanningLivraison);
		tablelayout = (TableLayout) DialogCadencerDate
				.findViewById(R.id.tblPlanningLivraison);
		// Set in every mode. The picker opens on the order's start delivery date, or on today if
		// that date is null or fails to parse.
		imgDatePlanningLivraison.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance();
				if (_commande._entete.CDE_DATE_LIVRAISON_DEBUT != null) {
					String dateDebut = _commande._entete.CDE_DATE_LIVRAISON_DEBUT
							.toString();
					try {
						cal.setTime(pattern.parse(dateDebut));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				myYear = cal.get(Calendar.YEAR);
				myMonth = cal.get(Calendar.MONTH);
				myDay = cal.get(Calendar.DAY_OF_MONTH);
				showDialog(ID_DATEPLANNINGLIVRAISON);
			}
		});
	}

	/**
	 * For the planning id it builds and shows the DatePickerDialog directly, then returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case ID_DATEPLANNINGLIVRAISON:
			new DatePickerDialog(_activity,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							CharSequence dateAfficher, dateEnregistrer;
							// Time.set takes the DatePicker's 0-based month unchanged, and
							// toMillis converts the chosen day to milliseconds for formatting.
							Time time = new Time();
							time.set(dayOfMonth, //
									monthOfYear, //
									year);
							long dt = time.toMillis(true);
							dateAfficher = DateFormat.format("dd/MM/yyyy", dt);
							dateEnregistrer = DateFormat.format("yyyyMMdd", dt);
							// Dates before the order's start delivery date only raise an
							// information message, and no column is added.
							if (Long.parseLong(dateEnregistrer.toString()) < _commande._entete.CDE_DATE_LIVRAISON_DEBUT) {
								new AlertDialog.Builder(_activity)
										.setTitle(_activity

												.getMsg("msgInformation"))
										.setMessage(
												_activity

														.getMsg("msgDatePlanning"))
										.setNeutralButton(_activity

												.getMsg("msgClose"), null)
										.show();
							} else {
								// ajouter la date au tableau de dates.
								try {
									dateAfficher = scjDate.Format(_activity, dateEnregistrer);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The dates list guards against a second column for the same day.
								if (!dates.contains(dateEnregistrer)) {
									dates.add(dateEnregistrer.toString());
									ajouterDate(dateEnregistrer.toString());
								}
							}
						}
					}, myYear, myMonth, myDay).show();
			return null;
		default:
			return null;
		}
	}


	/**
	 * Ajouter la colonne d'une date au planning.
	 * 
	 * @param dateEnregistrement
	 */
	private void ajouterDate(String dateEnregistrement) {
		// Adds a header cell to the column row and a clickable grey cell to the cadence row. It
		// expects the row tagged "cadence" to exist already.
		TableRow.LayoutParams cellLayoutParams;
		scjTextView cell;

		// Colonne header date.
		cellLayoutParams = new TableRow.LayoutParams();
		cellLayoutParams.setMargins(1, 1, 1, 1);
		cell = new scjTextView(_activity.getApplicationContext());
		cell.setGravity(Gravity.CENTER_VERTICAL);
		// Sizes are in dp and scaled by the screen density; for example, a density of 1.5 gives a
		// cell 150 pixels wide and 60 pixels high.
		cell.setWidth((int) (100 * density));
		cell.setHeight((int) (40 * density));
		cell.setPadding(4, 0, 0, 0);
		cell.setTextSize(14);
		cell.setTextColor(Color.parseColor("#FFFFFF"));
		cell.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		cell.setTag(dateEnregistrement);
		String dateAfficher = dateEnregistrement;
		try {
			dateAfficher = scjDate.Format(_activity, dateAfficher);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cell.setText(dateAfficher);
		Log.i("Tag", "column:" + dateEnregistrement);
		Log.i("Text", "column:" + dateAfficher);
		// The header cell and the cadence cell carry the same tag. Lookups start from the cadence
		// row, so they only ever find the cadence cell.
		rowColumnPlanningLivraison.addView(cell, cellLayoutParams);

		// Cellule cadence.
		TableRow rowCadence = (TableRow) DialogCadencerDate
				.findViewWithTag("cadence");
		cellLayoutParams = new TableRow.LayoutParams();
		cellLayoutParams.setMargins(1, 1, 1, 1);
		cell = new scjTextView(_activity.getApplicationContext());
		cell.setTag(dateEnregistrement);
		cell.setGravity(Gravity.CENTER);
		cell.setWidth((int) (100 * density));
		cell.setHeight((int) (50 * density));
		cell.setPadding(4, 0, 0, 0);
		cell.setTextSize(14);
		// Grey is the "off" colour that clickCellule also restores on deselection.
		cell.setBackgroundColor(Color.parseColor("#50C0C0C0"));
		cell.setTextColor(Color.parseColor("#FFFFFF"));
		cell.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		cell.setOnClickListener(clickCellule);
		rowCadence.addView(cell, cellLayoutParams);
	}

	/**
	 * Sélectionner les date avec une quantité en couleur verte et les
	 * sélectionnées sans quantité en bleu.
	 */
	private void selectionDate() {
		TableRow rowCadence = (TableRow) DialogCadencerDate
				.findViewWithTag("cadence");
		// indexOf returns the first match, so if a date is listed twice its cell shows the first
		// quantity.
		for (String dateDuplique : datesDupliquees) {
			scjTextView t = (scjTextView) rowCadence
					.findViewWithTag(dateDuplique);
			t.setBackgroundColor(Color.parseColor("#BDD74C"));
			t.setText(datesQuantites.get(datesDupliquees.indexOf(dateDuplique)));
		}
		for (String dateSelectionnee : datesSelectionnees) {
			scjTextView t = (scjTextView) rowCadence
					.findViewWithTag(dateSelectionnee);
			
			t.setBackgroundColor(Color.parseColor("#4477AC"));
		}
	}

	/**
	 * Charger les dates.
	 * 
	 */
	private void chargerDonnees() {
		// Each order line not marked "S" gives its delay date a column, whatever the article. Only
		// lines of this article decide colours: a quantity above 0 makes a date duplicated
		// (green), and 0 makes it selected (blue).
		for (CDEDETAIL lignes : _commande._details.getAllValue()) {
			Long quantite =_commande._skus.getQuantite(lignes.ID_LIGNE);
			if (!lignes.CODE_MOV.equals("S")) {
				String dateLivraison = lignes.DET_DATE_DELAI.toString();
				if (!dates.contains(dateLivraison))
					dates.add(dateLivraison);
				if (lignes.ID_ARTICLE.intValue() == _article._id) {
					Log.i("DATE", "COULEUR:" + lignes.ID_LIGNE + "/"
							+ dateLivraison + "/" + quantite);
					if (quantite > 0){
						datesDupliquees.add(dateLivraison);
						datesQuantites.add(quantite.toString());
					}
					else
						datesSelectionnees.add(dateLivraison);
				}

			}
		}
		// Header.
		lblCodeArticlePlanning.setText(_article.Code);
		lblLibArticlePlanning.setText(_article.Libelle);

		// Création de la ligne cadencé.
		TableRow row = new TableRow(_activity.getApplicationContext());
		row.setTag("cadence");
		TableRow.LayoutParams t = new TableRow.LayoutParams();
		t.setMargins(1, 1, 1, 1);
		tablelayout.addView(row, t);

		// Ajout des dates.
		Collections.sort(dates);
		for (String d : dates) {
			Log.i("SORT", "DATE:" + d);
			ajouterDate(d);
		}

	}

	/**
	 * Afficher le planning de livraison.
	 */
	public void afficherPlanning() {
		// Récupération du layout.
		DialogCadencerDate = LayoutInflater.from(_activity).inflate(
				R.layout.commande_cadencer_date, null);
		LinearLayout l = (LinearLayout) DialogCadencerDate
				.findViewById(R.id.commande_cadencer_date);
		// The translated texts are applied to the layout before the controls are bound.
		_activity.setLang(l);

		// lier les control à l'écran.
		chargerControl();
		// charger les données.
		chargerDonnees();
		// Mise en couleur des dates.
		selectionDate();
		// button valider
		scjButton btnValider = (scjButton) DialogCadencerDate
				.findViewById(R.id.btnValidePlanning);
		// A plain Dialog with no title bar, with the soft keyboard kept hidden.
		final Dialog dialog = new Dialog(_activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(DialogCadencerDate);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.show();

		btnValider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order details are submitted before the dialog closes. Then the listener,
				// which is called without a null check, gets the chosen and dropped dates.
				_commande._details.submitChanges();
				dialog.dismiss();
				evtListener.onEnregistrerDuplication(true, arrayTag,dateASupprimer);
			}
		});
	}

	/**
	 * Shows the earliest allowed date after the prohibition message text.
	 */
	private void afficherDelai(String delai) {
		new AlertDialog.Builder(_activity)
				.setTitle(_activity.getMsg("msgInterdiction"))
				.setMessage(_activity.getMsg("msgDateDelai") + delai)
				.setNeutralButton(_activity.getMsg("msgClose"), null).show();
	}

}
