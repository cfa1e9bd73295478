/*
 * Builds a dialog that creates or edits one agenda appointment (VDRAGENDA) and writes the form
 * back to it when the user validates. Either constructor calls afficherRdv, which inflates the
 * layout, binds views and listeners, fills the category and status spinners, then loads the record
 * or the creation day and start time. The chosen day is held in rdvDateDebut as yyyyMMdd, and the
 * start and end times in rdvHeureDebut and rdvHeureFin as HH:mm strings. The pickers and the
 * whole-day checkbox update these strings, and they are the values that get saved. Times are
 * snapped to quarter hours, and the end follows the start by _dureeRdv hours. Validation requires
 * the end to come after the start, then creates or modifies the record and notifies the
 * OnFermerListener given to setOnFermer.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTimePicker;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.CLICLIENTINTERLOCUTEUR;
import com.galmevik.extended.SVCSUIVICLIENT;
import com.galmevik.extended.VDRAGENDA;
import com.galmevik.extended.VDRSTATUTRDV;
import com.galmevik.extended.VDRTYPERDV;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjactivity.scjActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Registered as the item listener of the category, status and interlocutor spinners, but both
 * callbacks are empty; the selected ids are read straight from the spinners when saving.
 */
public class AgendaPopupRdv implements OnItemSelectedListener {
	/**
	 * These values select the cases of afficherDateHeure.
	 */
	static final int ID_DATEDEBUT=1;
	static final int ID_DATEFIN=2;
	static final int ID_HEUREDEBUT=3;
	static final int ID_HEUREFIN=4;
	/**
	 * Initial values for the date pickers; the months are zero-based, as returned by
	 * Calendar.MONTH and expected by DatePickerDialog.
	 */
	private int debAnnee,debMois,debJour;
	private int finAnnee,finMois,finJour;
	/**
	 * Initial values for the time pickers, rounded to a quarter hour by the click handlers and
	 * rewritten by the picker callbacks.
	 */
	private int debHeure,finHeure,debMin,finMin;
	private View DialogRdv;
	private Dialog alert;
	private scjActivity _activity; 
	private scjEditText txtRdvObjet,txtRdvCommentaire,txtRdvClient;
	private scjSpinner cmbRdvCategorie,cmbRdvStatut,cmbRdvInterlocuteur;
	private scjCheckBox chkRdvVisite,chkRdvJournee;
	private scjButton btnRdvDateDebut,btnRdvDateFin,btnRdvHeureDebut,btnRdvHeureFin,btnRdvAnnuler,btnRdvValider,btnRdvEffacer,btnRdvFermer;
	/**
	 * Kept as fields because SelectItemSpinner needs the same cursor that filled the spinner in
	 * order to find the row matching a stored id.
	 */
	private Cursor curListCategorie,curListStatut,curListInterlocuteur;
	private scjImageView imgRechClient;
	private OnFermerListener evtListener;
	private int _dureeRdv;// en heure
	private VDRAGENDA _rdv;
	private scjRadioButton optPro, optPerso;
	private LinearLayout llRdvValider,llRdvFermer;	
	/**
	 * Subject text to save; it is filled from the client label after a client search, and replaced
	 * by the typed subject when that is longer than one character.
	 */
	private String objetAuto;
	/**
	 * Client id saved with the appointment; it stays 0 until chargerRdv loads a client or the
	 * search popup returns one.
	 */
	private int idClient;
	private SimpleDateFormat pattern = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Start time as minutes after midnight, given only by the creation constructor.
	 */
	private Float _debut ;
	/**
	 * Stored unchanged in rdvDateDebut, so it is expected in the same yyyyMMdd form that the date
	 * picker produces.
	 */
	private String _dateCreation;
	private Boolean _isModifiable;
	private String rdvDateDebut,rdvHeureDebut,rdvHeureFin;
	private int ID_VENDEUR;

	/**
	 * Opens the dialog on an existing appointment. disabledControl runs after afficherRdv because
	 * it needs the views bound there. The seller id is taken from rdv inside chargerRdv.
	 */
	public AgendaPopupRdv(scjActivity activity,VDRAGENDA rdv,Integer duree,Boolean isModifiable) {
		_activity=activity;
		_rdv=rdv;
		_dureeRdv=duree;
		_isModifiable=isModifiable;
		afficherRdv();
		disabledControl();
	}
	/**
	 * Opens the dialog for a new appointment for seller idVendeur. The fields are set before
	 * afficherRdv because chargerRdv reads them. _rdv stays null, so Valider creates a record
	 * instead of modifying one.
	 */
	public AgendaPopupRdv(scjActivity activity,Integer idVendeur,Integer dureeRdv,String dateVisu,Boolean isModifiable,Float debut) {
		_activity=activity;
		ID_VENDEUR=idVendeur;
		_dureeRdv=dureeRdv;
		_debut=debut;
		_dateCreation=dateVisu;
		_isModifiable=isModifiable;
		Log.i("Date du rdv",":"+dateVisu+":"+debut);
		afficherRdv();
		llRdvValider.setVisibility(View.VISIBLE);
		llRdvFermer.setVisibility(View.GONE);
	}
	/**
	 * Must be called before the user presses Valider, since that handler calls
	 * evtListener.onFermer without a null check.
	 */
	public void setOnFermer(OnFermerListener listener){		
		evtListener=listener;
	}	
	
	/**
	 * Binds every view of the inflated layout and attaches the handlers. It must run before
	 * chargerCombo and chargerRdv, which use these fields.
	 */
	private void chargerControl(){
		llRdvValider=(LinearLayout)DialogRdv.findViewById(R.id.llRdvValider);
		llRdvFermer=(LinearLayout)DialogRdv.findViewById(R.id.llRdvFermer);
		btnRdvValider=(scjButton)DialogRdv.findViewById(R.id.btnRdvValider);
		btnRdvAnnuler=(scjButton)DialogRdv.findViewById(R.id.btnRdvAnnuler);
		btnRdvEffacer=(scjButton)DialogRdv.findViewById(R.id.btnRdvEffacer);
		btnRdvFermer=(scjButton)DialogRdv.findViewById(R.id.btnRdvFermer);
		txtRdvObjet=(scjEditText)DialogRdv.findViewById(R.id.txtRdvObjet);
		txtRdvCommentaire=(scjEditText)DialogRdv.findViewById(R.id.txtRdvCommentaire);
		cmbRdvCategorie=(scjSpinner)DialogRdv.findViewById(R.id.cmbRdvCategorie);
		cmbRdvStatut=(scjSpinner)DialogRdv.findViewById(R.id.cmbRdvStatut);
		chkRdvVisite=(scjCheckBox)DialogRdv.findViewById(R.id.chkRdvVisite);
		// Visit is checked by default; chargerRdv clears it when the follow-up record of an
		// existing appointment says it was not a visit.
		chkRdvVisite.setChecked(true);
		txtRdvClient=(scjEditText)DialogRdv.findViewById(R.id.txtRdvClient);
		cmbRdvInterlocuteur=(scjSpinner)DialogRdv.findViewById(R.id.cmbRdvInterlocuteur);
		chkRdvJournee=(scjCheckBox)DialogRdv.findViewById(R.id.chkRdvJournee);
		btnRdvDateDebut=(scjButton)DialogRdv.findViewById(R.id.btnRdvDateDeb);
		btnRdvDateFin=(scjButton)DialogRdv.findViewById(R.id.btnRdvDateFin);		
		// The end date button is hidden, and both save methods write the start date as the end
		// date, so an appointment always stays within one day.
		btnRdvDateFin.setVisibility(View.GONE);
		btnRdvHeureDebut=(scjButton)DialogRdv.findViewById(R.id.btnRdvHeureDeb);
		btnRdvHeureFin=(scjButton)DialogRdv.findViewById(R.id.btnRdvHeureFin);
		optPro=(scjRadioButton)DialogRdv.findViewById(R.id.optPro);
		optPerso =(scjRadioButton)DialogRdv.findViewById(R.id.optPerso);		
		imgRechClient=(scjImageView)DialogRdv.findViewById(R.id.imgRechClient);
		
		// Fills the date and both times from the current clock, so the form has defaults before
		// chargerRdv replaces them with the record or creation values.
		initialiserFormulaire();

		chkRdvJournee.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				
				// A whole-day appointment is stored as 00:00 to 23:45, and the hour buttons are
				// disabled so the pickers cannot change it.
				if (isChecked==true){ 
					btnRdvHeureDebut.setEnabled(false);
					btnRdvHeureFin.setEnabled(false);
					btnRdvHeureDebut.setText("00:00");
					rdvHeureDebut="00:00";
					btnRdvHeureFin.setText("23:45");
					rdvHeureFin="23:45";
				}
				else{ 
					btnRdvHeureDebut.setEnabled(true);
					btnRdvHeureFin.setEnabled(true);
					// Unchecking recomputes the start and end from the current time; rdvDateDebut
					// is already set, so the chosen day is kept.
					initialiserFormulaire();
				}
			}
		});		

		btnRdvValider.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// The record is saved and the dialog closed only when the end is strictly after
				// the start; otherwise a warning is shown and the dialog stays open.
				if (isPlageHoraire()){
					if(_rdv!=null){
						modifierRdv();
					}else{						
						ajouterRdv();
					}
					alert.dismiss();
					evtListener.onFermer(true);
				}else{
					afficherAvertissement();
				}
			}
		});

		btnRdvFermer.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		
		btnRdvAnnuler.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				alert.dismiss();
			}
		});

		// Clears only the subject field; every other input keeps its value.
		btnRdvEffacer.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				txtRdvObjet.setText("");
			}
		});	

		// The picker opens on the record's start day, or on today for a new appointment or when
		// the stored date does not parse as yyyyMMdd.
		btnRdvDateDebut.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Calendar cal=Calendar.getInstance();
				if(_rdv!=null) {
					if (_rdv.AGE_DATE_DEBUT!=null){
						String dateDebut=_rdv.AGE_DATE_DEBUT;
						try {
							cal.setTime(pattern.parse(dateDebut));
						} catch (ParseException e) {						
							e.printStackTrace();
						}
					}
				}
				debAnnee=cal.get(Calendar.YEAR);
				debMois=cal.get(Calendar.MONTH);
				debJour=cal.get(Calendar.DAY_OF_MONTH);
				afficherDateHeure(ID_DATEDEBUT);
			}
		});
		
		// Seeds the end date picker from the record's start date in the same way, falling back to
		// today.
		btnRdvDateFin.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Calendar cal=Calendar.getInstance();
				if(_rdv!=null) {
					if (_rdv.AGE_DATE_DEBUT!=null){
						String dateDebut=_rdv.AGE_DATE_DEBUT;
						try {
							cal.setTime(pattern.parse(dateDebut));
						} catch (ParseException e) {						
							e.printStackTrace();
						}
					}
				}
				finAnnee=cal.get(Calendar.YEAR);
				finMois=cal.get(Calendar.MONTH);
				finJour=cal.get(Calendar.DAY_OF_MONTH);
				afficherDateHeure(ID_DATEFIN);
			}
		});
		
		btnRdvHeureDebut.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Calendar cal=Calendar.getInstance();	
				if(_rdv!=null) {
					if (_rdv.AGE_HEURE_DEBUT!=null){	
						String heureDebut=_rdv.AGE_HEURE_DEBUT;
				        String[] split = heureDebut.split(":");
				        cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf (split[0]));
				        cal.set(Calendar.MINUTE,Integer.valueOf (split[1]));
					}
				}
				// A time already in the form overrides the record's time, so the picker reopens on
				// the user's latest choice.
				if (rdvHeureDebut!=null){
			        String[] split = rdvHeureDebut.split(":");
			        cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf (split[0]));
			        cal.set(Calendar.MINUTE,Integer.valueOf (split[1]));
				}
				
				debHeure = cal.get(Calendar.HOUR_OF_DAY);
				debMin=cal.get(Calendar.MINUTE);
				
				// Rounds to the nearest quarter hour: 37 has a remainder of 7 and becomes 30,
				// while 38 has a remainder of 8 and becomes 45.
				int reste=debMin % 15;
				if (reste<8){
					debMin=debMin-reste;
				}else {
					debMin=debMin-reste+15;
				}
				afficherDateHeure(ID_HEUREDEBUT);
			}
		});
		
		btnRdvHeureFin.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Calendar cal=Calendar.getInstance();
				// Without a stored end time, the picker starts at the current time plus _dureeRdv
				// hours; a time already in the form then overrides either value.
				if(_rdv!=null && _rdv.AGE_HEURE_FIN!=null) {
					String heureFin=_rdv.AGE_HEURE_FIN;
			        String[] split = heureFin.split(":");
			        cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf (split[0]));
			        cal.set(Calendar.MINUTE,Integer.valueOf (split[1]));
				}else {
					cal.add(Calendar.HOUR_OF_DAY, _dureeRdv);
				}
				if (rdvHeureFin!=null){
			        String[] split = rdvHeureFin.split(":");
			        cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf (split[0]));
			        cal.set(Calendar.MINUTE,Integer.valueOf (split[1]));
				}
				finHeure=cal.get(Calendar.HOUR_OF_DAY);				
				finMin = cal.get(Calendar.MINUTE);
				// Same quarter-hour rounding as for the start, for example 52 becomes 45.
				int reste=finMin % 15;
				if (reste<8){
					finMin=finMin-reste;
				}else {
					finMin=finMin-reste+15;
				}
				
				afficherDateHeure(ID_HEUREFIN);
			}
		});

		imgRechClient.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {			
				afficherFenetreRecherche();
			}	
		});
		
	}
	
	/**
	 * When editing is allowed it only shows the Valider bar. Otherwise it disables every input and
	 * swaps the Valider bar for the Fermer bar, whose button only dismisses the dialog.
	 */
	private void disabledControl(){
		llRdvValider.setVisibility(View.VISIBLE);
		llRdvFermer.setVisibility(View.GONE);
		if (_isModifiable==false){
			btnRdvValider.setEnabled(false);
			btnRdvAnnuler.setEnabled(false);
			btnRdvEffacer.setEnabled(false);
			txtRdvObjet.setEnabled(false);
			txtRdvCommentaire.setEnabled(false);
			cmbRdvCategorie.setEnabled(false);
			cmbRdvStatut.setEnabled(false);
			chkRdvVisite.setEnabled(false);
			txtRdvClient.setEnabled(false);
			cmbRdvInterlocuteur.setEnabled(false);
			chkRdvJournee.setEnabled(false);
			btnRdvDateDebut.setEnabled(false);
			btnRdvDateFin.setEnabled(false);
			btnRdvHeureDebut.setEnabled(false);
			btnRdvHeureFin.setEnabled(false);
			optPro.setEnabled(false);
			optPerso.setEnabled(false);	
			imgRechClient.setEnabled(false);
			
			llRdvValider.setVisibility(View.GONE);
			llRdvFermer.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Loads both spinners with DOM_LIBELLE as the shown text and _id as the item id; this is the
	 * id that the save methods read with getSelectedItemId.
	 */
	private void chargerCombo() {
		curListCategorie=VDRTYPERDV.getTypeRdv();
		cmbRdvCategorie.ChargerListeDeroulante(_activity.getBaseContext(), curListCategorie, "DOM_LIBELLE", "_id");
		cmbRdvCategorie.setOnItemSelectedListener(this);
		
		curListStatut=VDRSTATUTRDV.getStatutRdv();
		cmbRdvStatut.ChargerListeDeroulante(_activity.getBaseContext(), curListStatut, "DOM_LIBELLE", "_id");
		cmbRdvStatut.setOnItemSelectedListener(this);
	}
	
	/**
	 * Reloads the interlocutor spinner with the contacts of the given client, shown by RAISON and
	 * keyed by _id.
	 */
	private void chargerComboInterlocuteur(int idClient)  {
		curListInterlocuteur=CLICLIENTINTERLOCUTEUR.getListInterlocuteur(idClient);
		cmbRdvInterlocuteur.ChargerListeDeroulante(_activity.getBaseContext(), curListInterlocuteur, "RAISON", "_id");
		cmbRdvInterlocuteur.setOnItemSelectedListener(this);
	}
	
	/**
	 * Copies the record into the form and into the rdvDateDebut, rdvHeureDebut and rdvHeureFin
	 * strings. Then, for creation, it applies the given day and start minute. It needs the
	 * spinners filled by chargerCombo, because it selects rows in their cursors.
	 */
	private void chargerRdv() {

		if(_rdv!=null) {
			if (_rdv.AGE_PERSONNEL==true){
				optPerso.setChecked(true);
			}else {
				optPro.setChecked(true);
			}
		}else{
			optPro.setChecked(true);
		}
		
		if(_rdv!=null) {
			if (_rdv.AGE_DATE_DEBUT!=null){
				String value=null;
				try {
					value = scjDate.Format(_activity.getBaseContext(), _rdv.AGE_DATE_DEBUT);
				} catch (Exception e) {
					e.printStackTrace();
				}
				btnRdvDateDebut.setText(value);
				rdvDateDebut=_rdv.AGE_DATE_DEBUT.toString();
			}
			if (_rdv.AGE_DATE_FIN!=null)  {
				String value=null;
				try {
					value = scjDate.Format(_activity.getBaseContext(), _rdv.AGE_DATE_FIN);
				} catch (Exception e) {					
					e.printStackTrace();
				}
				btnRdvDateFin.setText(value);
			}
			if (_rdv.AGE_HEURE_DEBUT!=null) {
				btnRdvHeureDebut.setText(_rdv.AGE_HEURE_DEBUT);	
				rdvHeureDebut=_rdv.AGE_HEURE_DEBUT.toString();
			}
			if (_rdv.AGE_HEURE_FIN!=null) { 
				btnRdvHeureFin.setText(_rdv.AGE_HEURE_FIN);
				rdvHeureFin=_rdv.AGE_HEURE_FIN.toString();
			}
			if (_rdv.AGE_LIBELLE!=null) {
				txtRdvObjet.setText(_rdv.AGE_LIBELLE);
			}
			if (_rdv.AGE_COMMENTAIRE!=null) {
				txtRdvCommentaire.setText(_rdv.AGE_COMMENTAIRE);
			}
			// An existing client cannot be changed: the search icon is greyed and disabled. The
			// interlocutor list is loaded for that client before the stored interlocutor is
			// selected in it.
			if  (_rdv.ID_CLIENT!=null && _rdv.ID_CLIENT>0) {
				CLICLIENT client =new CLICLIENT(_rdv.ID_CLIENT);
				idClient=client.ID_CLIENT;
				txtRdvClient.setText(client.CODE_CLIENT +" - "+client.CLI_RSOCIALE+" - "+client.CLI_VILLE);
				imgRechClient.setColorFilter(Color.LTGRAY);
				imgRechClient.setEnabled(false);
				chargerComboInterlocuteur(idClient);
				cmbRdvInterlocuteur.SelectItemSpinner("_id", curListInterlocuteur, String.valueOf(_rdv.ID_INTERLOCUTEUR));
			}			
			if  (_rdv.ID_VENDEUR!=null) {
				ID_VENDEUR=_rdv.ID_VENDEUR;
			}
			if (_rdv.ID_DOMAINE_STATUT_RDV!=null) {
				cmbRdvStatut.SelectItemSpinner("_id", curListStatut, String.valueOf(_rdv.ID_DOMAINE_STATUT_RDV)) ;	
			}
			if (_rdv.ID_DOMAINE_TYPE_RDV!=null) {
				cmbRdvCategorie.SelectItemSpinner("_id", curListCategorie, String.valueOf(_rdv.ID_DOMAINE_TYPE_RDV)) ;	
			}
			Log.i("suivi","-");
			SVCSUIVICLIENT suivi=new SVCSUIVICLIENT();
		    // When a follow-up record exists for this client and appointment, its visit flag
		    // overrides both the checkbox and _rdv.isVisite.
		    if (suivi.getSuiviRdv(_rdv.ID_CLIENT,_rdv.ID_AGENDA)) {
		    	Log.i("suivi","trouvé:"+suivi.SUI_VISITE+"/"+_rdv.isVisite);
				if (suivi.SUI_VISITE){ 
					chkRdvVisite.setChecked(true);
					_rdv.isVisite=true;
				}else { 
					chkRdvVisite.setChecked(false);
					_rdv.isVisite=false;
				}
		    }
		}
		
		// Uses the creation day for both the button label and rdvDateDebut, replacing the today
		// value set by initialiserFormulaire.
		if (_dateCreation!=null) {
			String value=null;
			try {
				value = scjDate.Format(_activity.getBaseContext(), _dateCreation);
			} catch (Exception e) {					
				e.printStackTrace();
			}
			btnRdvDateDebut.setText(value);
			rdvDateDebut=_dateCreation.toString();
			Log.i("DAte RDV",":"+btnRdvDateDebut.getText().toString()+"/"+rdvDateDebut);
		}
		
		// Splits the minute count into hours and minutes: 570 gives 30 minutes and (570 - 30) / 60
		// = 9 hours, so 09:30. initHeureFin then adds _dureeRdv to the same Calendar.
		if (_debut !=null){
			float minutes=_debut % 60;
			float heure=( _debut -minutes) / 60;			
			Calendar cal=Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, (int) heure);
			cal.set(Calendar.MINUTE,(int) minutes);
			initHeureDebut(cal);
			initHeureFin(cal);
		}
	}
	
	/**
	 * Both calls share one Calendar; initHeureDebut must run first because initHeureFin moves it
	 * forward by the duration.
	 */
	private void initialiserFormulaire(){
		Calendar cal=Calendar.getInstance();		
		initHeureDebut(cal);
		initHeureFin(cal);
	}
	/**
	 * Sets the start date only when none is chosen yet, then shows the start time rounded to a
	 * quarter hour and zero-padded.
	 */
	private void initHeureDebut(Calendar cal){
		if (rdvDateDebut==null){
			btnRdvDateDebut.setText(DateFormat.format("dd/MM/yyyy", cal));		
			rdvDateDebut=(String) DateFormat.format("yyyyMMdd", cal);
		}
		String strMinutes=String.valueOf(cal.get(Calendar.MINUTE));
		
		// Minute 0 gives "00" directly; other minutes go through formatMinute for rounding and
		// padding.
		if (strMinutes.equals("0") || strMinutes.equals("00") ){
			strMinutes="00";
		}else {
			strMinutes=formatMinute(cal.get(Calendar.MINUTE));
		}
		
		int heures=cal.get(Calendar.HOUR_OF_DAY);
		String strHeures;
		strHeures=formatHeure(heures);
		// Rounding can give 60, for example 9:53 rounds up to 10:00, so the minute becomes "00"
		// and the hour is incremented.
		if (strMinutes.equals("60")){ 
			strMinutes="00";
			heures+=1;
			strHeures=formatHeure(heures);			
		}
		btnRdvHeureDebut.setText(strHeures+":"+strMinutes);
		rdvHeureDebut=strHeures+":"+strMinutes;
	}
	
	/**
	 * Moves the given Calendar forward by _dureeRdv hours in place, then formats the end time in
	 * the same way as initHeureDebut, including the 60-minute rollover.
	 */
	private void initHeureFin(Calendar cal){
		cal.add(Calendar.HOUR_OF_DAY, _dureeRdv);
		String strMinutes=String.valueOf(cal.get(Calendar.MINUTE));
		
		if (strMinutes.equals("0") || strMinutes.equals("00") ){
			strMinutes="00";
		}else {
			strMinutes=formatMinute(cal.get(Calendar.MINUTE));
		}
		int heures=cal.get(Calendar.HOUR_OF_DAY);
		String strHeures=String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		
		strHeures=formatHeure(heures);
		if (strMinutes.equals("60")){ 
			strMinutes="00";
			heures+=1;
			strHeures=formatHeure(heures);			
		}
		btnRdvHeureFin.setText(strHeures+":"+strMinutes);
		rdvHeureFin=strHeures+":"+strMinutes;
	}
	
	/**
	 * Rounds to the nearest multiple of 15 and pads to two digits: 7 gives 00 ("0" + "0"), 8 gives
	 * 15, and 53 gives 60, which the callers turn into the next hour.
	 */
	private String formatMinute(int minute){
		int reste=minute % 15;		
		int min=0;
		if (reste<8){ 
			min=minute-reste;
		}else {	
			min=minute-reste+15;
		}
		//si les minutes sont inférieur à 10 on concat un "0" devant
		if (min<10){
			return ("0"+String.valueOf(min));
		} else {
			return (String.valueOf(min)); 
		}
	}
	
	/**
	 * Pads to two digits, so 9 gives "09" and 14 gives "14".
	 */
	private String formatHeure(int heure){
		//si l'heure est inférieur à 10 on concat un "0" devant
		if (heure<10){
			return ("0"+String.valueOf(heure));
		} else {
			return (String.valueOf(heure)); 
		}
	}
	
	/**
	 * Opens the picker chosen by id. The pickers start from the deb/fin fields that the button
	 * handlers have just set, and their callbacks write the results back into the form strings.
	 */
	private void afficherDateHeure(int id) {
		switch (id) {
        case ID_DATEDEBUT:
        	new DatePickerDialog(_activity, new DatePickerDialog.OnDateSetListener(){
    			public void onDateSet(DatePicker arg0, int year, int month, int day) {
    				Time chosenDate = new Time(); 
    				// Builds midnight of the chosen day so DateFormat can print it both for
    				// display (dd/MM/yyyy) and for storage (yyyyMMdd).
    				chosenDate.set(day, month, year); 
    				long dt = chosenDate.toMillis(true); 
    				btnRdvDateDebut.setText(DateFormat.format("dd/MM/yyyy", dt));
    				rdvDateDebut=(String) DateFormat.format("yyyyMMdd",dt);
    				if (_isModifiable==false){
    					String value=DateFormat.format("yyyyMMdd",dt).toString();
    					Calendar today=Calendar.getInstance();
    					String strAuj=DateFormat.format("yyyyMMdd",today).toString();
    					// In yyyyMMdd the year, month and day come in falling weight, so comparing
    					// the strings as numbers gives chronological order; a past day is replaced
    					// by today and a warning is shown.
    					if (Long.valueOf(value)<Long.valueOf(strAuj)){
    						afficherBlocageDate();
    						btnRdvDateDebut.setText(DateFormat.format("dd/MM/yyyy",Calendar.getInstance()));
    						rdvDateDebut=(String) DateFormat.format("yyyyMMdd",Calendar.getInstance());
    					}
    				}
    			}			
    		},debAnnee,debMois,debJour).show();
			break;
        
		case ID_DATEFIN:
			new DatePickerDialog(_activity, new DatePickerDialog.OnDateSetListener(){
    			public void onDateSet(DatePicker arg0, int year, int month, int day) {
    				Time chosenDate = new Time(); 
    				// Only the hidden end date label is updated; the saved end date comes from
    				// rdvDateDebut.
    				chosenDate.set(day, month, year); 
    				long dt = chosenDate.toMillis(true); 
    				btnRdvDateFin.setText(DateFormat.format("dd/MM/yyyy", dt)); 
    			}			
    		},finAnnee,finMois,finJour).show();
			break;
			
		case ID_HEUREDEBUT:
			scjTimePicker timeHeureDebut=new scjTimePicker(_activity);
			timeHeureDebut.setHeure(debHeure);
			timeHeureDebut.setMinute(debMin);
			timeHeureDebut.setOnTimeListener(new scjTimePicker.OnTimeListener() {
				public void onTime(String heure,String minutes) {
					debHeure=Integer.valueOf(heure);
					debMin=Integer.valueOf(minutes);
					btnRdvHeureDebut.setText(heure+":"+minutes);
					rdvHeureDebut=heure+":"+minutes;
					
					// The end follows a new start by _dureeRdv hours with the same minutes,
					// rounded to the quarter, and never later than 23:45 on the same day.
					finHeure=Integer.valueOf(heure)+_dureeRdv;
					finMin=Integer.valueOf(minutes);
					// With a two-hour duration, a start at 22:30 gives 24, so the end is held at
					// 23:45.
					if (finHeure>23){
						finHeure=23;
						finMin=45;
					}
					btnRdvHeureFin.setText(formatHeure(finHeure)+":"+formatMinute(finMin));
					rdvHeureFin=formatHeure(finHeure)+":"+formatMinute(finMin);
				}
			}); 
			break;
	        
		// Changes only the end; whether it falls after the start is checked by isPlageHoraire when
		// Valider is pressed.
		case ID_HEUREFIN:
			scjTimePicker timeHeureFin=new scjTimePicker(_activity);
			timeHeureFin.setHeure(finHeure);
			timeHeureFin.setMinute(finMin);
			timeHeureFin.setOnTimeListener(new scjTimePicker.OnTimeListener(){
				public void onTime(String heure,String minutes) {
					finHeure=Integer.valueOf(heure);
					finMin=Integer.valueOf(minutes);
					btnRdvHeureFin.setText(heure+":"+minutes);
					rdvHeureFin=heure+":"+minutes;
				}}
			);
         	break;
		}
	}
	
	/**
	 * Selections need no reaction, because the save methods read each spinner's current item id
	 * directly.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
	
	
	/**
	 * Opens the client search for the current seller. A chosen client replaces idClient and the
	 * label, reloads the interlocutors, and fills the subject only when it holds at most one
	 * character.
	 */
	private void afficherFenetreRecherche() {
		AgendaPopupRecherche alertRechercheClient= new AgendaPopupRecherche(_activity,ID_VENDEUR);
		alertRechercheClient.setOnRecherche(new AgendaPopupRecherche.OnRechercheListener(){
			@Override
			public void onRecherche(Integer idSelectClient) {
				idClient=idSelectClient;
				CLICLIENT client =new CLICLIENT(idSelectClient);
				txtRdvClient.setText(client.CODE_CLIENT +" - "+client.CLI_RSOCIALE+" - "+client.CLI_VILLE);
				if (txtRdvObjet.getText().length()<=1){
					objetAuto=client.CODE_CLIENT+" - "+client.CLI_RSOCIALE+" - "+client.CLI_VILLE;
					txtRdvObjet.setText(objetAuto);
				}
				chargerComboInterlocuteur(idSelectClient);
			}
        });		
	}
	
	/**
	 * Rebuilds the whole dialog on each call: inflate, bind, fill the spinners, load the values,
	 * apply the activity's language to the root layout, then show it with the soft keyboard
	 * hidden.
	 */
	public  void afficherRdv(){
		DialogRdv = LayoutInflater.from(_activity).inflate(R.layout.agenda_popuprdv, null);
		chargerControl();
		chargerCombo();
		chargerRdv();
		
		LinearLayout ll=(LinearLayout)DialogRdv.findViewById(R.id.llPopupRdv);
		_activity.setLang(ll);

		alert= new Dialog(_activity);
		alert.setContentView(DialogRdv);
		alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		alert.show();
	}
	
	
	/**
	 * Builds a new record from the form with the seller id, the same start and end day, and the C
	 * markers in CODE_MOV and etatDroid, then calls submitChange and gererSuivi on it.
	 */
	private void ajouterRdv(){
		// A subject of zero or one character is not used; objetAuto is kept, so an empty subject
		// saves the client label from the search, or null when no client was searched.
		if (txtRdvObjet.getText().length()>1){
			objetAuto=txtRdvObjet.getText().toString();
		}
		String strLibelle=objetAuto;
		String strCommentaire=txtRdvCommentaire.getText().toString(); 
		// The spinner item ids are the _id values of the loaded cursors, narrowed to int.
		Integer intTypeRdv=(int)(cmbRdvCategorie.getSelectedItemId());
		Integer intStatutRdv=(int)(cmbRdvStatut.getSelectedItemId()); 
		Boolean blnIsVisite=chkRdvVisite.isChecked();
		Boolean blPersonnel =optPerso.isChecked();
		Integer intIdClient=idClient;
		Integer intIdCInterlocuteur=(int)(cmbRdvInterlocuteur.getSelectedItemId());
	
		VDRAGENDA rdv=new VDRAGENDA();
		rdv.ID_VENDEUR=ID_VENDEUR;
		rdv.AGE_LIBELLE=strLibelle;
		rdv.AGE_COMMENTAIRE=strCommentaire;
		rdv.ID_DOMAINE_TYPE_RDV=intTypeRdv;
		rdv.ID_DOMAINE_STATUT_RDV=intStatutRdv;
		rdv.AGE_DATE_DEBUT=rdvDateDebut;		
		rdv.AGE_DATE_FIN=rdvDateDebut;
		rdv.AGE_HEURE_DEBUT=rdvHeureDebut;
		rdv.AGE_HEURE_FIN=rdvHeureFin;		
		rdv.ID_CLIENT=intIdClient;	
		rdv.ID_INTERLOCUTEUR=intIdCInterlocuteur;
		rdv.AGE_PERSONNEL =blPersonnel;
		rdv.isVisite=blnIsVisite; 
		rdv.CODE_MOV="C";	
		rdv.etatDroid="C";
		Log.i("Rdv","id:"+rdv.ID_AGENDA);
		rdv.submitChange();
		rdv.gererSuivi();
	}
	
	/**
	 * Writes the form into the record passed to the first constructor, marks it with M instead of
	 * C, and saves it. The caller's object is changed in place.
	 */
	public void modifierRdv(){
		if (txtRdvObjet.getText().length()>1){
			objetAuto=txtRdvObjet.getText().toString();
		}
		String strLibelle=objetAuto;
		String strCommentaire=txtRdvCommentaire.getText().toString(); 
		Integer intTypeRdv=(int)(cmbRdvCategorie.getSelectedItemId());
		Integer intStatutRdv=(int)(cmbRdvStatut.getSelectedItemId());
		Boolean blnIsVisite=chkRdvVisite.isChecked();
		Boolean blPersonnel =optPerso.isChecked();
		Integer intIdClient=idClient;
		Integer intIdInterlocuteur=(int)(cmbRdvInterlocuteur.getSelectedItemId());
			
		_rdv.AGE_LIBELLE=strLibelle;
		_rdv.ID_DOMAINE_TYPE_RDV=intTypeRdv;
		_rdv.ID_DOMAINE_STATUT_RDV=intStatutRdv;		
		_rdv.AGE_DATE_DEBUT=rdvDateDebut;		
		_rdv.AGE_DATE_FIN=rdvDateDebut;
		_rdv.AGE_HEURE_DEBUT=rdvHeureDebut;
		_rdv.AGE_HEURE_FIN=rdvHeureFin;		
		_rdv.ID_CLIENT=intIdClient;	
		_rdv.ID_INTERLOCUTEUR=intIdInterlocuteur;
		_rdv.AGE_COMMENTAIRE=strCommentaire;
		_rdv.AGE_PERSONNEL =blPersonnel;
		_rdv.isVisite=blnIsVisite;
		_rdv.CODE_MOV="M";
		_rdv.etatDroid="M";
		_rdv.submitChange();
		_rdv.gererSuivi();
	}
		
	/**
	 * Compares both times as minutes after midnight: 09:00 to 09:45 gives 540 and 585, which
	 * passes, while equal times fail.
	 */
	private Boolean isPlageHoraire(){
		String[] split = rdvHeureDebut.split(":");				
		int heureDebut=Integer.valueOf (split[0]);
		int minuteDebut=Integer.valueOf (split[1]);
		int debut=(heureDebut*60)+minuteDebut;
		
		split = rdvHeureFin.split(":");				
		int heureFin=Integer.valueOf (split[0]);
		int minuteFin=Integer.valueOf (split[1]);
		int fin=(heureFin*60)+minuteFin;
		
		Boolean isCorrecte;
		if (fin>debut) {
			isCorrecte=true;
		} else {
			isCorrecte=false;
		}
		return isCorrecte;
	}
	
	private void afficherAvertissement(){
		new AlertDialog.Builder(_activity).setTitle("Données incorrectes").setMessage("Veuillez vérifier vos heures de début et de fin").setNeutralButton("Fermer", null).show();                        
	}
	
	private void afficherBlocageDate(){
		new AlertDialog.Builder(_activity).setTitle("Date non permise").setMessage("Vous ne pouvez pas créer un événement antérieur à la date du jour").setNeutralButton("Fermer", null).show();                        
	}
	
	/**
	 * Receives true after a successful save; the Fermer and Annuler buttons close the dialog
	 * without calling it.
	 */
	public interface OnFermerListener{
		public void onFermer(Boolean modifier);
	}
	
	//---timepicker toutes les 15 minutes---
	public class TimePickerDialogs extends TimePickerDialog {

	    /**
	     * Snaps the dialog's minute to 15-minute steps. A step up by one (for example from 0 to 1)
	     * jumps to the next quarter. Any other off-step minute drops to the quarter below, so 29
	     * gives 15. Stepping up from 45 gives 60, which wraps to 0. mIgnoreEvent keeps the change
	     * event raised by setCurrentMinute from re-running this logic.
	     */
	    private final int TIME_PICKER_INTERVAL=15;
	    private boolean mIgnoreEvent = false;

	    public TimePickerDialogs(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
	        super(context, listener, hourOfDay, minute, is24HourView);
	    }

	    @Override
	    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
	        if (mIgnoreEvent)
	            return;

	        if (minute % TIME_PICKER_INTERVAL != 0){
	            int minuteFloor = minute - (minute % TIME_PICKER_INTERVAL);
	            minute = minuteFloor + (minute == minuteFloor + 1 ? TIME_PICKER_INTERVAL : 0);
	            if (minute == 60)  minute = 0;
	            mIgnoreEvent = true;
	            timePicker.setCurrentMinute(minute);
	            mIgnoreEvent = false;
	        }
	    }
	}
}
