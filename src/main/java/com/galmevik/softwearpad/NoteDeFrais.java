/*
 * Shows one week of expense-note entries for a chosen salesperson as a grid, with one row per
 * expense type grouped under clickable category headers, one column per day from Monday to Sunday,
 * and a total column. onCreate looks up the controls, fills the salesperson spinner and builds the
 * empty grid once. getSemaine then fixes the Monday-to-Sunday range from the shared _calendar,
 * loads or creates the week's header in myEntete, and calls chargerGrille, which loads the week's
 * details into listNDFDetail and writes them into the cells held in mapType. The arrows shift
 * _calendar by a week, and a spinner change reloads the same week for another salesperson, both
 * through getSemaine. Clicking a day cell finds that day's detail or builds a new one and opens a
 * dialog; validating it stores the detail, sets the header total from the list and redraws the
 * grid.
 */
package com.galmevik.softwearpad;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.VDRNDFCATEGORIE;
import com.galmevik.extended.VDRNDFDETAIL;
import com.galmevik.extended.VDRNDFENTETE;
import com.galmevik.extended.VDRNDFTYPE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.listofextended.ListOfVDRNDFDETAIL;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

@SuppressLint("UseSparseArrays")
public class NoteDeFrais extends scjActivity {
	// declaration variables
	private float density = 0;
	/**
	 * Running count of type rows built by creerGrille, never reset; its parity alternates white
	 * and tinted backgrounds across all categories, so the stripe pattern carries on from one
	 * category into the next.
	 */
	private Integer rowBackground = 0;
	private TableLayout tableNoteFrais;
	Properties properties = appSession.getInstance().properties;
	/**
	 * Dates are formatted yyyyMMdd and read back as Long values, so a later day is always a larger
	 * number and two days compare with equals on Long.
	 */
	private SimpleDateFormat pattern = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Salesperson cursor kept open for the life of the activity: the spinner reads from it and
	 * effacerFormulaire reselects through it, and onDestroy closes it.
	 */
	private Cursor curVendeur;
	private scjButton btnNoteValider;
	private scjButton btnNoteAnnuler;
	// HASH MAP
	private HashMap<Integer, TextView[]> mapType = new HashMap<Integer, TextView[]>();
	/**
	 * Details of the shown week and salesperson, replaced on every chargerGrille; the cell click
	 * looks details up in it and the dialog deletes, adds and submits through it, so it must be
	 * loaded before a cell is clicked.
	 */
	private ListOfVDRNDFDETAIL listNDFDetail;
	/**
	 * Header of the shown week and salesperson, set by getSemaine with CODE_MOV and etatDroid at C
	 * when no stored header matched and M when one did; the dialog writes the new total into it.
	 */
	private VDRNDFENTETE myEntete;

	// declaration controles
	private scjSpinner cmbVendeur;
	private scjTextView lblNumSemaine;
	private scjTextView lblDebutSemaine;
	private scjTextView lblFinSemaine;
	private scjTextView txtMontantTotal;

	// FORM DETAIL
	private scjTextView lblNDFMONTANT;
	private scjEditText txtNDFMONTANT;
	private scjTextView lblNDFQUANTITE;
	private scjEditText txtNDFQUANTITE;
	private scjEditText txtNDFTOTAL;
	private scjEditText txtNDFPLAFOND;
	private scjEditText txtNDFPIECE;
	private scjEditText txtNDFCOMMENTAIRE;

	// **************************************************
	// declaration des date
	public Integer _numSemaine = 1;
	/**
	 * Calendar.DAY_OF_WEEK of the day getSemaine started from, read before the calendar is moved
	 * to Monday.
	 */
	public Integer _numJour;
	/**
	 * First and last day of the shown week as yyyyMMdd numbers; _debSem is also the key used to
	 * load the header and the week passed to the PDF screen.
	 */
	public Long _debSem;
	public Long _finSem;
	/**
	 * Year, zero-based month and day of the shown Monday; chargerGrille and the cell click rebuild
	 * dates from these three instead of reading _calendar.
	 */
	public Integer _debAnnee;
	public Integer _debMois;
	public Integer _debJour;
	public Integer _finAnnee;
	public Integer _finMois;
	public Integer _finJour;
	public Integer _premierJour = 2;
	/**
	 * Shared calendar moved in place by getSemaine: after each call it sits on the Sunday of the
	 * shown week, and the arrow handlers add or remove one week from there.
	 */
	public Calendar _calendar;
	public Boolean bnlInitGrid = true;

	String statut = "0";
	int client;
	TextView _memo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is dropped before setContentView, the point after which Android rejects
		// window feature requests.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notedefrais);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		density = this.getResources().getDisplayMetrics().density;
		// Controls are looked up and the grid built before getSemaine, which writes the week
		// labels, reads the spinner and fills the rows through mapType.
		initApplication();
		afficherNoteDeFrais();
		// on intialise le calendar
		_calendar = Calendar.getInstance();
		// on initialise la semaine affichée
		this.getSemaine(_calendar);
		// un changement de vendeur recharge l'entete et la grille
		cmbVendeur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Starts at the id chargerComboVendeur selected, so a callback for the salesperson
			// already shown, such as the one for the initial selection, is ignored and only a
			// different id reloads.
			private long vendeurAffiche = cmbVendeur.getSelectedItemId();

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (id == vendeurAffiche) return;
				vendeurAffiche = id;
				// The same week stays shown: getSemaine moves _calendar from its Sunday back to
				// that week's Monday, then loads the new salesperson's header and grid.
				getSemaine(_calendar);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initApplication() {
		RelativeLayout notedefrais = (RelativeLayout) this.findViewById(R.id.notedefrais);
		this.setLang(notedefrais);

	}

	// ----------------------------------------------------------------------------MODULE
	private void afficherNoteDeFrais() {
		// chargerControl must run first, since the other two use cmbVendeur and tableNoteFrais.
		chargerControl();
		chargerComboVendeur();
		creerGrille();

	}

	private void chargerControl() {
		// COMBOBOX
		cmbVendeur = (scjSpinner) findViewById(R.id.cmbVendeur);
		// DATE
		lblNumSemaine = (scjTextView) findViewById(R.id.lblNumSemaine);
		lblDebutSemaine = (scjTextView) findViewById(R.id.lblDebutSemaine);
		lblFinSemaine = (scjTextView) findViewById(R.id.lblFinSemaine);
		// VALEURs
		txtMontantTotal = (scjTextView) findViewById(R.id.txtMontantTotal);
		// Holds every category header, type block and separator that creerGrille adds; the
		// category click handler scans its direct children.
		tableNoteFrais = (TableLayout) findViewById(R.id.tableNoteFrais);
	}

	private void chargerComboVendeur() {
		// The cursor's NOM_PRENOM column gives the spinner labels and _id the item ids used as
		// salesperson ids throughout.
		curVendeur = VDRVENDEUR.getVendeurHierarchie(appSession.getInstance().vendeur.ID_VENDEUR);
		// charger de données dans le spinner les données
		cmbVendeur.ChargerListeDeroulante(this.getBaseContext(), curVendeur, "NOM_PRENOM", "_id");
		// selection par défaut
		cmbVendeur.SelectItemSpinner("_id", curVendeur, String.valueOf(appSession.getInstance().vendeur.ID_VENDEUR));
	}

	// ----------------------------------------------------------------------------MODULE
	// CREATION GRILLE

	private void creerGrille() {
		// LES CATEGORIES
		final Cursor curCate = VDRNDFCATEGORIE.getCategories(false);

		// Builds the empty grid once: for each category a 35dp header, then, if it has types, a
		// vertical block tagged with the category _id holding one TableRow per type, then a 2dp
		// white separator. Each row gets nine cells, the label at weight 3 and eight cells at
		// weight 1, each followed by a 2dp divider, and the cells go into mapType under the type
		// _id for chargerGrille to fill. A category without types gets only its header.
		if (curCate.getCount() > 0) {
			curCate.moveToFirst();
			do {
				// LINEAR LAYOUT DES CATEGORIES
				final LinearLayout linearCate = new LinearLayout(this);
				// The dp value times the display density gives pixels, e.g. 35 × 2.0 = 70 px.
				linearCate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (35f * density)));
				linearCate.setBackgroundColor(Color.parseColor("#80013710"));
				// VALEUR DE CATEGORIE
				final String tag = curCate.getString(curCate.getColumnIndex("_id"));
				// un clic sur la catégorie affiche ou masque ses types
				linearCate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggles each direct child whose class is exactly LinearLayout and whose
						// tag equals this category's id, which matches only this category's type
						// block: headers and separators carry no tag, and type rows are TableRows
						// nested inside the blocks.
						View child;
						for (int i = 0; i < tableNoteFrais.getChildCount(); i++) {
							child = tableNoteFrais.getChildAt(i);
							if (child.getClass().getName().equals("android.widget.LinearLayout") && (child.getTag() != null) && child.getTag().equals(tag)) {
								if (child.getVisibility() == View.VISIBLE) {
									child.setVisibility(View.GONE);
								} else {
									child.setVisibility(View.VISIBLE);
								}

							}

						}

					}
				});
				tableNoteFrais.addView(linearCate);
				// label de catégorie
				TextView txtCategorie = new TextView(this);
				txtCategorie.setTextColor(Color.parseColor("#FFFFFF"));
				txtCategorie.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				txtCategorie.setPadding(0, 0, (int) (2f * density), 0);
				txtCategorie.setText(curCate.getString(curCate.getColumnIndex("DOM_LIBELLE")));
				linearCate.addView(txtCategorie);
				// LES TYPES
				final Cursor curType = VDRNDFTYPE.getTypes(curCate.getInt(curCate.getColumnIndex("_id")), false);
				if (curType.getCount() > 0) {
					curType.moveToFirst();
					// LINEAR LAYOUT DES TYPES
					final LinearLayout linearType = new LinearLayout(this);
					linearType.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					linearType.setOrientation(LinearLayout.VERTICAL);
					linearType.setTag(curCate.getString(curCate.getColumnIndex("_id")));
					tableNoteFrais.addView(linearType);
					// CREATION DE LA SEPARATION DE CHAQUE DEBUT DE CATEGOIRE
					LinearLayout linearSep = new LinearLayout(this);
					linearSep.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (2f * density)));
					linearSep.setBackgroundColor(Color.parseColor("#FFFFFF"));
					tableNoteFrais.addView(linearSep);
					do {
						// les cellules de la ligne du type
						TextView[] txtCellTypeTotal = new TextView[10];
						// rowBackground le num de ligne;
						rowBackground++;
						TableRow tableRow = new TableRow(this);
						tableRow.setPadding((int) (5f * density), 0, (int) (5f * density), 0);
						// The row tag is the type _id, which OnClickCellule reads back through the
						// clicked cell's parent.
						tableRow.setTag(curType.getString(curType.getColumnIndex("_id")));
						// An even count gives white and an odd one the tint; the first row built
						// has count 1, so it is tinted.
						if ((rowBackground % 2) == 0)
							tableRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
						else
							tableRow.setBackgroundColor(Color.parseColor("#2001376D"));
						linearType.addView(tableRow);
						// Ten slots are made but only 0 to 8 are filled: 0 the type label, 1 to 7
						// the days Monday to Sunday, 8 the week total.
						for (int j = 0; j < 9; j++) {

							txtCellTypeTotal[j] = new TextView(this);
							txtCellTypeTotal[j].setTextColor(Color.parseColor("#000000"));
							txtCellTypeTotal[j].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
							txtCellTypeTotal[j].setPadding(0, 0, (int) (2f * density), 0);
							// The cell tag is its column index, which OnClickCellule turns into a
							// day offset from Monday.
							txtCellTypeTotal[j].setTag(j);
							// *************************************

							if (j == 0) {
								txtCellTypeTotal[j].setGravity(Gravity.LEFT);
								txtCellTypeTotal[j].setLayoutParams(new TableRow.LayoutParams(0, (int) (35f * density), 3));
								txtCellTypeTotal[j].setText(curType.getString(curType.getColumnIndex("DOM_LIBELLE")));
							} else {
								txtCellTypeTotal[j].setGravity(Gravity.CENTER);
								txtCellTypeTotal[j].setLayoutParams(new TableRow.LayoutParams(0, (int) (35f * density), 1));
								// Column 8 holds the week total, so it gets no click listener;
								// columns 1 to 7 open the day form.
								if (j != 8) {
									txtCellTypeTotal[j].setOnClickListener(OnClickCellule);
								}
							}
							// *************************************
							tableRow.addView(txtCellTypeTotal[j]);
							// j is always below 9 here, so every cell, the last one included, is
							// followed by a 2dp divider.
							if (j < 9) {
								TextView textView = new TextView(this);
								textView.setLayoutParams(new TableRow.LayoutParams((int) (2f * density), TableRow.LayoutParams.MATCH_PARENT));
								textView.setBackgroundColor(Color.parseColor("#75D3D3D3"));

								tableRow.addView(textView);
							}
						}
						// chargerGrille reaches a type's cells only through this map.
						mapType.put(curType.getInt(curType.getColumnIndex("_id")), txtCellTypeTotal);
					} while (curType.moveToNext());
				}
				// Closed once per category, whether or not it returned rows.
				curType.close();
			} while (curCate.moveToNext());
		}

		curCate.close();

	}

	// ICI ON REMPLIT LA GRILLE

	private void chargerGrille() {

		// on va chercher l'entete et voir le montant

		txtMontantTotal.setText(scjNum.FormatDecimalDb(myEntete.NDF_MONTANT));
		// Rebuilds the Monday from the stored fields and adds six days, so the detail list covers
		// Monday to Sunday; a Monday the 29th of a 31-day month gives a range ending on Sunday the
		// 4th of the next month.
		Calendar debCal = Calendar.getInstance();
		debCal.set(Calendar.YEAR, _debAnnee);
		debCal.set(Calendar.MONTH, _debMois);
		debCal.set(Calendar.DAY_OF_MONTH, _debJour);
		Long dateFrom = Long.valueOf(pattern.format(debCal.getTime()));
		debCal.add(Calendar.DAY_OF_MONTH, 6);
		Long dateTo = Long.valueOf(pattern.format(debCal.getTime()));
		// Loads the shown salesperson's details in that range into a new list, replacing the
		// previous week's.
		listNDFDetail = new ListOfVDRNDFDETAIL(scjInt.FormatDb(cmbVendeur.getSelectedItemId()), dateFrom, dateTo);
		ArrayList<VDRNDFDETAIL> lstDetail = listNDFDetail.getAllValue();

		Iterator<Map.Entry<Integer, TextView[]>> it = mapType.entrySet().iterator();

		Map.Entry<Integer, TextView[]> value;
		Integer typeId;
		TextView[] cel;
		Calendar myCal = Calendar.getInstance();
		// Cells 1 to 8 of every type are blanked first, so a day or total with no detail this week
		// shows empty instead of keeping the previous week's value.
		while (it.hasNext()) {
			value = it.next();
			typeId = value.getKey();
			cel = value.getValue();
			// on vide la cellule avec des blcs
			for (int i = 1; i < 9; i++) {
				cel[i].setText("");
			}

			// For each detail, myCal restarts on Monday; for a detail of this row's type, cell i
			// is compared with Monday + (i − 1) days, so i = 1 is Monday and i = 7 Sunday, and the
			// matching cell shows amount × quantity, e.g. 12.5 × 2 shows 25.
			for (VDRNDFDETAIL detail : lstDetail) {
				// on passe les jours.
				myCal.set(Calendar.YEAR, _debAnnee);
				myCal.set(Calendar.MONTH, _debMois);
				myCal.set(Calendar.DAY_OF_MONTH, _debJour);
				if (typeId.equals(detail.ID_DOMAINE_TYPE_NDF)) {
					for (int i = 1; i < 9; i++) {
						// on cole le jour
						if (i > 1) {
							myCal.add(Calendar.DAY_OF_MONTH, 1);
						}
						if (Long.valueOf(pattern.format(myCal.getTime())).equals(detail.NDF_DATE)) {
							cel[i].setText(scjNum.FormatDecimalDb((detail.NDF_MONTANT * detail.NDF_QUANTITE)));

						}
					}
					// on met à jour le total
					Float montantNDFDETAIL = listNDFDetail.getMontantNDFDETAIL(scjInt.FormatDb(cmbVendeur.getSelectedItemId()), detail.ID_DOMAINE_TYPE_NDF);
					// The row total comes from listNDFDetail for the salesperson and type and is
					// written only when one is returned; it is recomputed once per matching
					// detail.
					if (montantNDFDETAIL != null) {
						cel[8].setText(scjNum.FormatDecimalDb(montantNDFDETAIL));
					}

				}
			}

		}

	}

	// DES METHODES POUR OK

	private void getSemaine(Calendar calInit) {
		// On passe le calendrier à la semaine en cours
		_numSemaine = calInit.get(Calendar.WEEK_OF_YEAR);
		// The week number is read before debutSemaine moves the calendar, so it comes from the day
		// the calendar was on when getSemaine was called.
		lblNumSemaine.setText(_numSemaine.toString());
		// debutSemaine must run first: finSemaine starts from the _deb fields it sets, and
		// together they leave calInit on the Sunday.
		this.debutSemaine(calInit);
		this.finSemaine(calInit);
		String deb = "";
		try {
			// A formatting failure is printed and leaves the label empty instead of stopping the
			// week load.
			deb = scjDate.Format(this.getBaseContext(), _debSem);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String fin = "";
		try {
			fin = scjDate.Format(this.getBaseContext(), _finSem);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// on initialise les labon
		lblDebutSemaine.setText(deb);
		lblFinSemaine.setText(fin);
		// on va charger l'entete de note
		myEntete = new VDRNDFENTETE(scjInt.FormatDb(cmbVendeur.getSelectedItemId()), // idVendeurInit
				_debSem); // date début semaine
		// A header with both key fields null counts as not found: a fresh one is keyed here with
		// the salesperson and Monday and flagged C, while a found one is flagged M.
		if ((myEntete.ID_VENDEUR == null) && (myEntete.NDF_DEBUT_SEMAINE == null)) {
			Log.i("ENTETE", "NULL");
			myEntete = new VDRNDFENTETE();
			myEntete.ID_VENDEUR = scjInt.FormatDb(cmbVendeur.getSelectedItemId());
			myEntete.NDF_DEBUT_SEMAINE = _debSem;
			myEntete.CODE_MOV = "C";
			myEntete.etatDroid = "C";
		} else {
			// CODE_MOV
			Log.i("ENTETE", "EXISTANTE:");
			myEntete.CODE_MOV = "M";
			myEntete.etatDroid = "M";
		}
		// The grid reads myEntete for the total, so it is filled only after the header is set.
		this.chargerGrille();

	}

	/**
	 * Moves the shared calendar one week forward from the Sunday where the last getSemaine left
	 * it; getSemaine then moves it back to that week's Monday.
	 */
	private void setSemaineSuivante(Calendar calInit) {
		// ON INCREMENT LA SEMAINE
		calInit.add(Calendar.WEEK_OF_YEAR, 1);
		// On ajoute une semaine
		this.getSemaine(calInit);

	}

	/**
	 * Same as setSemaineSuivante, one week back from the shown Sunday.
	 */
	private void setSemainePrecedente(Calendar calInit) {
		// on decremente la semaine
		calInit.add(Calendar.WEEK_OF_YEAR, -1);
		// On retire une semaine
		this.getSemaine(calInit);

	}

	private void debutSemaine(Calendar calInit) {
		// on passe le premier jour de la semaine
		// on dit que la semaine commence un lundi
		_numJour = calInit.get(Calendar.DAY_OF_WEEK);
		// le dimanche appartient à la semaine commencée le lundi précédent
		Integer nbJours = 2 - (_numJour == Calendar.SUNDAY ? 8 : _numJour);

		// Offset to the Monday on or before the day: Calendar numbers Sunday 1 to Saturday 7, and
		// Sunday counts as 8 so it joins the week begun six days earlier. Wednesday (4) gives 2 −
		// 4 = −2, Sunday gives 2 − 8 = −6, Monday gives 0.
		calInit.add(Calendar.DAY_OF_MONTH, nbJours);
		// on met à jour le champs de début de semaine
		_debSem = Long.valueOf(pattern.format(calInit.getTime()));
		// initialisation des valeurs dates
		_debAnnee = calInit.get(Calendar.YEAR);
		_debMois = calInit.get(Calendar.MONTH);
		_debJour = calInit.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Puts calInit on the Monday from the _deb fields, so debutSemaine must have run, then adds
	 * six days; month and year roll over, e.g. a Monday the 29th of December gives Sunday the 4th
	 * of January with _finAnnee one above _debAnnee.
	 */
	private void finSemaine(Calendar calInit) {
		// on passe le premier jour de la semaine
		// on dit que la semaine commence un lundi
		calInit.set(Calendar.YEAR, _debAnnee);
		calInit.set(Calendar.MONTH, _debMois);
		calInit.set(Calendar.DAY_OF_MONTH, _debJour);
		// on ajoute 6 jours pour l'avoir la date
		calInit.add(Calendar.DAY_OF_MONTH, 6);
		_finSem = Long.valueOf(pattern.format(calInit.getTime()));
		// initialisation des valeurs dates
		_finAnnee = calInit.get(Calendar.YEAR);
		_finMois = calInit.get(Calendar.MONTH);
		_finJour = calInit.get(Calendar.DAY_OF_MONTH);
	}

	// METHODE EFFACER FORM
	// ----------------------------------------------------------------------------ACTIONS
	private void effacerFormulaire() {
		// on repositionnes le spinner
		cmbVendeur.SelectItemSpinner("_id", curVendeur, appSession.getInstance().vendeur.ID_VENDEUR.toString());
	}

	/**
	 * Reselects the logged-in salesperson; if that changes the selection, the spinner listener
	 * reloads the week for them.
	 */
	public void btnEffacer_OnClick(View v) {
		effacerFormulaire();
	}

	// FLECHE POUR REVENIR EN ARRIERE
	public void imgPrecedent_OnClick(View v) {
		this.setSemainePrecedente(_calendar);
	}

	public void imgSuivant_OnClick(View v) {
		this.setSemaineSuivante(_calendar);
	}

	// The week shown, as a PDF opened in the viewer.
	public void btnPdf_OnClick(View v) {
		// The salesperson id goes as an int cast from the spinner's long item id, and the week as
		// its Monday in yyyyMMdd form.
		Intent intent = new Intent(this, PdfNoteDeFrais.class);
		intent.putExtra("ID_VENDEUR", (int) cmbVendeur.getSelectedItemId());
		intent.putExtra("SEMAINE", _debSem.longValue());
		intent.putExtra("APERCU", true);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		if (curVendeur != null) {
			curVendeur.close();
		}
		super.onDestroy();
	}

	// **************************************************************************
	// ON CHARGE L'ECRAN DE SAISIE DE NOTE

	// LE LISTENER CLICK DE LA CELLULE
	View.OnClickListener OnClickCellule = new View.OnClickListener() {
		// Rebuilds the day from the cell: the parent row tag is the type id and the cell tag the
		// column, so column 1 is Monday and column 7 is Monday + 6, Sunday. An existing detail for
		// the salesperson, type and day is edited; otherwise a new one is built from the type, the
		// week's Monday and that day.
		public void onClick(View v) {
			String sTagType = ((TableRow) v.getParent()).getTag().toString();
			String sTagJour = v.getTag().toString();
			Calendar calJour = Calendar.getInstance();
			calJour.set(Calendar.YEAR, _debAnnee);
			calJour.set(Calendar.MONTH, _debMois);
			calJour.set(Calendar.DAY_OF_MONTH, _debJour);
			Long dateDebut = Long.valueOf(pattern.format(calJour.getTime()));
			// la date de la semaine
			calJour.add(Calendar.DAY_OF_MONTH, Integer.parseInt(sTagJour) - 1);
			Long laDate = Long.valueOf(pattern.format(calJour.getTime()));

			VDRNDFDETAIL detail = listNDFDetail.getVDRNDFDETAIL(scjInt.FormatDb(cmbVendeur.getSelectedItemId()), Integer.parseInt(sTagType), laDate);
			if (detail == null) {
				detail = new VDRNDFDETAIL(sTagType, dateDebut, laDate);
			}

			afficherFormDetail(sTagType, sTagJour, detail);

		}

	};

	// la cellule
	private void afficherFormDetail(final String sTagType, String sTagJour, final VDRNDFDETAIL myDetail) {

		// Each opening inflates a fresh form, and chargerControlForm rebinds the activity's form
		// fields to it, so those fields point at the last dialog opened.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.notedefrais_form, null);
		// on met le langage
		LinearLayout pageForm = (LinearLayout) layout.findViewById(R.id.notedefrais_form);
		this.setLang(pageForm);

		// on charge les controles
		this.chargerControlForm(layout);
		this.chargerForm(myDetail);
		final Dialog alert = new Dialog(this);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(layout);
		// ************** LES BOUTONS VALIDER ET ANNULER
		btnNoteValider.setOnClickListener(new View.OnClickListener() {
			// An empty field falls back to its hint, which chargerForm filled with the stored
			// value; if amount or quantity has neither text nor hint, the dialog closes without
			// saving.
			public void onClick(View v) {

				String montant_data;
				String quantite_data;
				String piece_data;
				String commentaire_data;
				String montant_grille = null;

				if ((txtNDFMONTANT.getText().toString().equals("") && (txtNDFMONTANT.getHint() == null))
						|| (txtNDFQUANTITE.getText().toString().equals("") && (txtNDFQUANTITE.getHint() == null))) {
					alert.dismiss();
				} else {
					montant_data = ((txtNDFMONTANT.getText().toString().equals("") ? txtNDFMONTANT.getHint().toString() : txtNDFMONTANT.getText().toString()));
					quantite_data = ((txtNDFQUANTITE.getText().toString().equals("") ? txtNDFQUANTITE.getHint().toString() : txtNDFQUANTITE.getText().toString()));
					piece_data = (txtNDFPIECE.getText().toString().equals("") ? txtNDFPIECE.getHint().toString() : txtNDFPIECE.getText().toString());
					commentaire_data = (txtNDFCOMMENTAIRE.getText().toString().equals("") ? txtNDFCOMMENTAIRE.getHint().toString() : txtNDFCOMMENTAIRE.getText()
							.toString());
					String montant_total_data = txtNDFTOTAL.getText().toString();
					// mettre à jour les données
					VDRNDFTYPE typ = new VDRNDFTYPE(myDetail.ID_DOMAINE_TYPE_NDF);
					if ((montant_data == null) || (quantite_data == null)) {
						montant_grille = null;
					} else {
						// VOIR SI LE TYPE EST UN FORFAIT
						if (typ.TPN_FORFAIT) {
							// A flat-rate type ignores the typed amount: the unit amount becomes
							// the ceiling and the row total ceiling × quantity, e.g. ceiling 15
							// and quantity 3 give a unit of 15 and a total of 45.
							montant_grille = scjNum.FormatDecimalDb(typ.TPN_PLAFOND * Float.parseFloat(quantite_data));
							montant_data = scjNum.FormatDecimalDb(typ.TPN_PLAFOND);
						}
						// on change le montant en dure
						else if (typ.TPN_MONTANT) {
							// Worked case: quantity 2 × amount 30 = 60; with a ceiling of 50 the
							// total becomes 50 and the stored unit amount 50 / 2 = 25.
							float montant_total_calculer = scjNum.FormatDecimal(quantite_data) * scjNum.FormatDecimal(montant_data);
							// Above the ceiling, the stored unit amount becomes the ceiling spread over
							// the quantity, so that amount × quantity gives the ceiling. A type without
							// a ceiling reads 0 here (setData reads a null column as 0), so only a
							// ceiling above 0 caps.
							if ((typ.TPN_PLAFOND != null) && (typ.TPN_PLAFOND > 0) && (montant_total_calculer > typ.TPN_PLAFOND)) {
								montant_total_calculer = typ.TPN_PLAFOND;
								montant_data = scjNum.FormatDecimalDb(montant_total_calculer / scjNum.FormatDecimal(quantite_data));
							}
							montant_grille = scjNum.FormatDecimalDb(montant_total_calculer);
						} else {
							// For a type that is neither flat-rate nor amount-based, the quantity
							// itself is compared with the ceiling.
							if ((typ.TPN_PLAFOND != null) && (scjNum.FormatDecimal(quantite_data) > typ.TPN_PLAFOND)) {
								montant_grille = scjNum.FormatDecimalDb(typ.TPN_PLAFOND);
							}
						}
						// A new detail (C) only needs its salesperson set; an existing one is
						// removed from the list, flagged M and added back below with its new
						// values.
						if (myDetail.etatDroid.equals("C")) {
							// on remplis que les champs nonmodifi:able

							myDetail.ID_VENDEUR = scjInt.FormatDb(cmbVendeur.getSelectedItemId());

						} else {
							listNDFDetail.delete(myDetail);
							myDetail.CODE_MOV = "M";
							myDetail.etatDroid = "M";
						}
						myDetail.NDF_MONTANT = scjNum.FormatDecimal(montant_data, false);
						myDetail.NDF_QUANTITE = scjNum.FormatDecimal(quantite_data, false);
						myDetail.NDF_NUMERO_PIECE = piece_data;
						myDetail.NDF_COMMENTAIRE = commentaire_data;

						listNDFDetail.add(myDetail);
						// The list is submitted before the header total is read from it, and
						// chargerGrille comes last, loading the week's details into a new list and
						// redrawing.
						listNDFDetail.submitChanges();
						// The header total is the list's total with the edited detail included,
						// saved with the C or M flag getSemaine set.
						myEntete.NDF_MONTANT = listNDFDetail.getMontantDETAILTotal();
						myEntete.submitChange();
						chargerGrille();
					}
					alert.dismiss();
				}

			}
		});
		// ****************ANNULER
		btnNoteAnnuler.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.dismiss();
			}
		});

		alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		alert.show();
	}

	private void chargerControlForm(View layout) {
		btnNoteValider = (scjButton) layout.findViewById(R.id.btnNoteValider);
		btnNoteAnnuler = (scjButton) layout.findViewById(R.id.btnNoteAnnuler);

		lblNDFMONTANT = (scjTextView) layout.findViewById(R.id.lblNDFMONTANT);
		txtNDFMONTANT = (scjEditText) layout.findViewById(R.id.txtNDFMONTANT);
		lblNDFQUANTITE = (scjTextView) layout.findViewById(R.id.lblNDFQUANTITE);
		txtNDFQUANTITE = (scjEditText) layout.findViewById(R.id.txtNDFQUANTITE);
		txtNDFTOTAL = (scjEditText) layout.findViewById(R.id.txtNDFTOTAL);
		// PLAFOND
		txtNDFPLAFOND = (scjEditText) layout.findViewById(R.id.txtNDFPLAFOND);
		txtNDFPIECE = (scjEditText) layout.findViewById(R.id.txtNDFPIECE);
		txtNDFCOMMENTAIRE = (scjEditText) layout.findViewById(R.id.txtNDFCOMMENTAIRE);

	}

	/**
	 * Stored values go in as hints rather than text, so an untouched field is saved with its old
	 * value through the hint fallback in the validate handler; the total field shows amount ×
	 * quantity, e.g. 12.5 × 2 = 25.
	 */
	private void chargerForm(VDRNDFDETAIL myDetail) {
		txtNDFMONTANT.setHint(scjNum.FormatDecimalDb(myDetail.NDF_MONTANT, false));
		txtNDFQUANTITE.setHint(scjNum.FormatDecimalDb(myDetail.NDF_QUANTITE, false));
		// on change le montant
		txtNDFTOTAL.setText(scjNum.FormatDecimalDb((myDetail.NDF_MONTANT * myDetail.NDF_QUANTITE), false));
		// on enleve les modifications
		txtNDFPIECE.setHint(myDetail.NDF_NUMERO_PIECE);
		txtNDFCOMMENTAIRE.setHint(myDetail.NDF_COMMENTAIRE);
		VDRNDFTYPE typ = new VDRNDFTYPE(myDetail.ID_DOMAINE_TYPE_NDF);
		// on bloque ou on autorise certains champs
		lblNDFMONTANT.setEnabled(typ.TPN_MONTANT);
		// The type's flags enable or disable the amount and quantity fields, and the ceiling shown
		// is read from the type.
		lblNDFQUANTITE.setEnabled(typ.TPN_QUANTITE);
		txtNDFMONTANT.setEnabled(typ.TPN_MONTANT);
		txtNDFQUANTITE.setEnabled(typ.TPN_QUANTITE);
		txtNDFPLAFOND.setText(scjNum.FormatDecimalDb(typ.TPN_PLAFOND, false));
	}
}
