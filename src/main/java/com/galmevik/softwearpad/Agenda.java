/*
 * Android screen that shows a week of appointments in an scjCalendrier for a seller picked from a
 * spinner. It lets the user create, edit, move and delete those appointments, and edit the
 * seller's local calendar settings. Every reload follows the same three steps: build a new AGENDA
 * for ID_VENDEUR and the visible week (_debSem to _finSem), call poserRdv to clear and place each
 * appointment, then call afficherAgenda to redraw. ID_VENDEUR and myAGENDA are shared state set
 * when a seller is selected. The move, delete and client-card listeners read that state, so they
 * depend on a selection having happened first.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.VDRAGENDA;
import com.galmevik.extended.VDRTYPERDV;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.scjcalendrier.scjCalendrier;
import com.galmevik.workclass.AGENDA;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Agenda extends scjActivity{

	/**
	 * Holds the seller hierarchy cursor that feeds the spinner; the selection listener replaces it
	 * with the adapter's current cursor.
	 */
	private Cursor curVendeur;
	private actionBar quickOption;

	/**
	 * Seller whose agenda is shown. It stays null until the spinner reports a selection, and the
	 * popups and reloads pass it on as is.
	 */
	private Integer ID_VENDEUR;
	private VENDEUR_CONFIG.SectionConfigAgenda sectionConfigAgenda;
	/**
	 * Parses AGE_DATE_DEBUT and AGE_DATE_FIN, which are read as eight-digit year, month and day
	 * strings.
	 */
	private SimpleDateFormat pattern = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Read while the activity object is being built, so appSession must already hold paramVendeur
	 * by then.
	 */
	private VENDEUR_PARAMETRE.SectionAgenda paramAgenda=appSession.getInstance().paramVendeur.sectionAgenda;
	/**
	 * Built for the logged-in seller, not for the one chosen in the spinner, so the calendar
	 * settings follow the session user.
	 */
	private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
	private scjTextView actionbar_preference;
	

	/**
	 * Appointments of the selected seller for the visible week. It is rebuilt on every seller or
	 * date change and after a saved popup.
	 */
	private AGENDA myAGENDA;
	
	private scjCalendrier agenda;
	private scjSpinner cmbVendeur;
	private CalendarView calendarEncours;
	private ImageView imgAjouterRdv;
	private ImageView imgTrash;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.agenda);
    	
    	// chargerControl must run first, because chargerConfig writes into agenda and
    	// gestionEvenement attaches listeners to the views it finds. chargerDonnees runs last so
    	// the selection listener is already attached when the spinner is filled and preselected.
    	chargerControl();
    	chargerConfig();
    	chargerMenuGeneral();
    	gestionEvenement();
    	chargerDonnees();
    }
	/**
	 * Charger le menu de l'entete
	 */
	private void chargerMenuGeneral(){
		((scjButton)findViewById(R.id.actionbar_today)).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						 // Moves the small calendar to the current moment.
						 Calendar currentCal=Calendar.getInstance();
						 calendarEncours.setDate(currentCal.getTimeInMillis());
					}
				});
		
		loadViewOption();
	}
	/**
	 * Charger les options de l'entete (la roue cranté pour les paramètres)
	 */
	private void loadViewOption(){
		// view option
    	LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the view is handed to the actionBar popup rather than to
		// this screen's layout.
		ViewGroup viewOption = (ViewGroup)inflater.inflate(R.layout.view_option,null);
		setLang((RelativeLayout)viewOption.findViewById(R.id.view_option)); // Applique la traduction
		// Popup that holds the option view; btnOptionAgenda_OnClick shows it.
		quickOption= new actionBar(this);
		quickOption.setView(viewOption);
		//le bouton preference
		actionbar_preference = (scjTextView)viewOption.findViewById(R.id.actionbar_preference);
		actionbar_preference.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					// The options popup is closed before the config dialog opens, so the two never
					// show at once.
					quickOption.dismiss();
					afficherVDR_CONFIG();
				
			}
		
		
		});	
	
	}
	/**
	 * Charger la config de l'agenda dans la base locale
	 */
	private void chargerConfig(){
		// Inner-class instance bound to configVendeur; its fields provide the saved settings that
		// are copied into the calendar below.
		sectionConfigAgenda=configVendeur.new SectionConfigAgenda();
		//config de l'agenda
		agenda.heureDebut=sectionConfigAgenda.intDebutJournee*60;
		agenda.dureeRdv = sectionConfigAgenda.intDureeRdv;

		agenda.isAfficherDimanche = sectionConfigAgenda.isAfficherDimanche;
		agenda.isAfficherSamedi = sectionConfigAgenda.isAfficherSamedi;

		// This permission comes from the session parameters, not from the local config, so the
		// config dialog cannot change it.
		agenda.isAutoriser_rdv_anterieur=this.paramAgenda.isAutoriserRdvAnterieur;
	}
	/**
	 * Ouvrir la fenetre pour la config de l'agenda locale du vendeur 
	 */
	private void afficherVDR_CONFIG() {
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View vueConfig = layoutInflater.inflate (R.layout.agenda_vdrconfig, null);
		
		// Traduit tous les textes de la fenetre
		setLang((LinearLayout)vueConfig.findViewById(R.id.agenda_vdrconfig));

		
		final scjCheckBox chkDimancheAfficher = (scjCheckBox)vueConfig.findViewById(R.id.chkDimancheAfficher);
		final scjCheckBox chkSamediAfficher = (scjCheckBox)vueConfig.findViewById(R.id.chkSamediAfficher);
		final scjEditText txtTempsRdv = (scjEditText)vueConfig.findViewById(R.id.txtTempsRdv);
		final scjEditText txtHeureDebutJournee = (scjEditText)vueConfig.findViewById(R.id.txtHeureDebutJournee);
		
		scjButton btnCancel = (scjButton)vueConfig.findViewById(R.id.btnCancelConfig);
		scjButton btnValide = (scjButton)vueConfig.findViewById(R.id.btnValideConfig);
		
		// The dialog opens prefilled with the current settings, so validating without edits saves
		// them unchanged.
		chkDimancheAfficher.setChecked(sectionConfigAgenda.isAfficherDimanche);
		chkSamediAfficher.setChecked(sectionConfigAgenda.isAfficherSamedi);
		txtTempsRdv.setText(sectionConfigAgenda.intDureeRdv.toString());
		txtHeureDebutJournee.setText(sectionConfigAgenda.intDebutJournee.toString());
		
		final Dialog alert = new Dialog(Agenda.this);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(vueConfig);
		alert.show();
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		
		btnValide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// parseInt throws on empty or non-numeric text. The dialog then stays open and
				// nothing is copied, saved or redrawn.
				int dureeRdv;
				int debutJournee;
				try {
					dureeRdv=Integer.parseInt(txtTempsRdv.getText().toString());
					debutJournee=Integer.parseInt(txtHeureDebutJournee.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				// These fields are only overwritten after both numbers have parsed, so a failed
				// entry leaves the config and the calendar untouched.
				sectionConfigAgenda.isAfficherDimanche=chkDimancheAfficher.isChecked();
				sectionConfigAgenda.isAfficherSamedi=chkSamediAfficher.isChecked();
				sectionConfigAgenda.intDureeRdv=dureeRdv;
				sectionConfigAgenda.intDebutJournee=debutJournee;
				
				// Uses the same hours-to-minutes conversion as chargerConfig. The calendar fields
				// are updated before afficherAgenda so that the redraw uses the new values.
				agenda.heureDebut = sectionConfigAgenda.intDebutJournee*60;
				agenda.dureeRdv = sectionConfigAgenda.intDureeRdv;

				agenda.isAfficherDimanche = sectionConfigAgenda.isAfficherDimanche;
				agenda.isAfficherSamedi = sectionConfigAgenda.isAfficherSamedi;
			
				// Saves before the redraw and before closing, so the settings persist even though
				// the dialog is dismissed right after.
				sectionConfigAgenda.enregistrerConfig();
				agenda.afficherAgenda();
				alert.dismiss();
			}
		});
	}
	/**
	 * Affecter les controls aux variables
	 */
	private void chargerControl(){
		
		// Every later step reads agenda, so it is looked up first.
		agenda=(scjCalendrier)findViewById(R.id.calAgenda);
		
		//traduction de la weekList
		agenda.semaine.libJour.remove(0);
		agenda.semaine.libJour.remove(1);
		agenda.semaine.libJour.remove(2);
		agenda.semaine.libJour.remove(3);
		agenda.semaine.libJour.remove(4);
		agenda.semaine.libJour.remove(5);
		agenda.semaine.libJour.remove(6);
		agenda.semaine.libJour.remove(7);
		// Keys 0 to 7 receive the translated day names. Key 1 is Sunday and key 6 is Friday, and
		// both 0 and 7 hold Saturday.
		agenda.semaine.libJour.put(0,this.getMsg("lblSamedi"));
		agenda.semaine.libJour.put(1,this.getMsg("lblDimanche"));
		agenda.semaine.libJour.put(2,this.getMsg("lblLundi"));
		agenda.semaine.libJour.put(3,this.getMsg("lblMardi"));
		agenda.semaine.libJour.put(4,this.getMsg("lblMercredi"));
		agenda.semaine.libJour.put(5,this.getMsg("lblJeudi"));
		agenda.semaine.libJour.put(6,this.getMsg("lblVendredi"));
		agenda.semaine.libJour.put(7,this.getMsg("lblSamedi"));		
		
		//traduction des info bulles
		agenda.infoBulle_item1=this.getMsg("infoBulle_item1");
		agenda.infoBulle_item2=this.getMsg("infoBulle_item2");
		agenda.infoBulle_item3=this.getMsg("infoBulle_item3");
		agenda.infoBulle_item4=this.getMsg("infoBulle_item4");

		cmbVendeur=(scjSpinner)findViewById(R.id.cmbVendeur); 
		calendarEncours=(CalendarView)findViewById(R.id.calendarEncours);
		imgAjouterRdv=(ImageView)findViewById(R.id.imgAjouterRdv);
		imgTrash=(ImageView)findViewById(R.id.imgTrash);
		
		agenda.infoBulle();
		agenda.infoBulleMini();
	}
	/**
	 * Charger les données dans la liste déroulante, création de la liste "Vendeur" 
	 */
	private void chargerDonnees(){
		// Cursor over the hierarchy rooted at the logged-in seller. The spinner shows its
		// NOM_PRENOM column and uses "_id" as the item id.
		curVendeur=VDRVENDEUR.getVendeurHierarchie(appSession.getInstance().vendeur.ID_VENDEUR);
		cmbVendeur.ChargerListeDeroulante(getBaseContext(), curVendeur, "NOM_PRENOM", "_id"); 
		// Preselects the logged-in seller by matching its id against the "_id" column.
		cmbVendeur.SelectItemSpinner("_id",curVendeur,String.valueOf(appSession.getInstance().vendeur.ID_VENDEUR));  
	}
	/**
	 * Gérer les event onClick
	 */
	private void gestionEvenement(){
		
		/**
		 * Gère l'event Selection du vendeur sur la liste déroulante
		 */
		cmbVendeur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent,View v, int position, long id) {	
				// Keeps curVendeur pointing at the cursor the adapter currently uses.
				curVendeur=((SimpleCursorAdapter)parent.getAdapter()).getCursor();
				
				// The long id goes through a String to an Integer, so 42L gives "42" and then 42.
				// An id outside the int range throws NumberFormatException.
				ID_VENDEUR=Integer.valueOf(String.valueOf(id));
				// Loads the selected seller's appointments for the visible week, places them, then
				// redraws.
				myAGENDA = new AGENDA(Integer.valueOf(String.valueOf(id)),agenda.semaine._debSem,agenda.semaine._finSem);
				poserRdv();
				agenda.afficherAgenda();
			}
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		
		/**
		 * Gère l'event Click sur le bouton "ajouter rdv sans ticket mais avec client"
		 */
		imgAjouterRdv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				afficherFenetreRdv();
			}
		});
		
		/**
		 * Gère l'event Selection sur le calendrier (controle "CalendarEncours") en haut à gauche
		 */
		calendarEncours.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				// Saves the week number before setDate, so the flip animation plays only when the
				// chosen day lies in another week.
				Integer numS=agenda.semaine._numSemaine;

            	Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.flipinprevious);
				agenda.semaine.setDate(year, month, dayOfMonth);
				
				// Reuses ID_VENDEUR from the last spinner selection, so the week's appointments
				// are loaded for that seller.
				myAGENDA = new AGENDA(ID_VENDEUR,agenda.semaine._debSem,agenda.semaine._finSem);
				poserRdv();
				agenda.afficherAgenda();
				
				if (numS!=agenda.semaine._numSemaine) agenda.startAnimation(animation);
			}
		});
		
		/**
		 * Gère l'event Creation d'event sur l'agenda
		 */
		agenda.setOnCreerEvtListener(new scjCalendrier.OnCreerEvtListener() {
			public void onCreerEvt(String nouvDate, Boolean dperm, Float resteTemps) {
				// The date, dperm flag and remaining time supplied by the calendar are passed
				// through unchanged to creerEvenement.
				creerEvenement(nouvDate,dperm,resteTemps);
			}
		});
		/**
		 * Gère l'event Deplacement d'event sur l'agenda
		*/
		agenda.setOnDeplacerEvtListener(new scjCalendrier.OnDeplacerEvtListener() {
			public void onDeplacerEvt(String eventId, double deltaMinutes, String codeMvt) {
					// Only the stored appointment is updated here. The screen is not reloaded, so
					// the calendar's own display of the move stands.
					myAGENDA.deplacerRdv(eventId, deltaMinutes, codeMvt);
			}
		});
		/**
		 * Gère l'event Suppression d'event
		 */
		agenda.setOnSupprimerEvtListener(new scjCalendrier.OnSupprimerEvtListener() {
			public void onSupprimerEvt(String eventId){
				 // The event id arrives as a String and is parsed to the Integer key. After
				 // deletion, the trash icon switches to its full image.
				 myAGENDA.supprimerRdv(Integer.valueOf(eventId));
				 imgTrash.setBackgroundResource(R.drawable.corbeille_pleine);
			}
		});
		/**
		 * Gère l'event onClick sur le bouton "fiche client" de la popup de l'agenda
		 */
		agenda.setOnFicheListener(new scjCalendrier.OnFicheListener() {
			public void onFicheEvt(String eventId){
				// Looks up the appointment by its parsed id and opens the client card for its
				// ID_CLIENT.
				VDRAGENDA vdragenda = myAGENDA.getRdv(Integer.parseInt(eventId));
				Intent i = new Intent(Agenda.this,ClientFiche.class);
				i.putExtra("ID_CLIENT",vdragenda.ID_CLIENT);
				startActivity(i);
			}
		});
		/**
		 * Gère l'event onClick sur le bouton "Suivi client" de la popup de l'agenda
		 */
		agenda.setOnSuiviListener(new scjCalendrier.OnSuiviListener() {
			public void onSuiviEvt(String eventId){
				// Same lookup as the client card, but it opens the client follow-up screen
				// instead.
				VDRAGENDA vdragenda = myAGENDA.getRdv(Integer.parseInt(eventId));
				Intent i = new Intent(Agenda.this,SuiviClient.class);
				i.putExtra("ID_CLIENT",vdragenda.ID_CLIENT);
				 startActivity(i);
			}
		});
		/**
		 * Gère l'event onEdit sur l'agende 
		 */
		agenda.setOnEditerEvtListener(new scjCalendrier.OnEditerEvtListener(){
			public void onEditerEvt(String idAge, Boolean lock){
				VDRAGENDA vdragenda = myAGENDA.getRdv(Integer.parseInt(idAge));
				
				// Opens the popup on an existing appointment with the default duration and the
				// lock flag from the calendar. The week is reloaded only when the popup reports
				// that it saved.
				AgendaPopupRdv popupRdv = new AgendaPopupRdv(Agenda.this,vdragenda,agenda.dureeRdv,lock);
				popupRdv.setOnFermer(new AgendaPopupRdv.OnFermerListener() {
					public void onFermer(Boolean enreg){
						if (enreg) {
							myAGENDA = new AGENDA(ID_VENDEUR,agenda.semaine._debSem,agenda.semaine._finSem);
							poserRdv();
							agenda.afficherAgenda();
						}
					}
				});
			}
		});
	}
	/**
	 * Afficher la popup Rdv via un événement onClick sur le calendrier
	 */
	private void creerEvenement(String nouvDate, Boolean dperm, Float resteTemps){

		// Opens a creation popup for the selected seller at the date the calendar gives, passing
		// the calendar's dperm flag and remaining time.
		AgendaPopupRdv popupRdv = new AgendaPopupRdv(Agenda.this,ID_VENDEUR,agenda.dureeRdv,nouvDate,dperm,resteTemps);
		popupRdv.setOnFermer(new AgendaPopupRdv.OnFermerListener() {
			public void onFermer(Boolean enreg){
				if (enreg) {
					myAGENDA = new AGENDA(ID_VENDEUR,agenda.semaine._debSem,agenda.semaine._finSem);
					poserRdv();
					agenda.afficherAgenda();
				}
			}
		});

	}
	
	/**
	 * Afficher la popup Rdv via un click Button R.id.imgAjouterRdv
	 */
	private void afficherFenetreRdv(){

		// Logs the selected seller, the default duration and whether appointments in the past are
		// allowed.
		Log.i("New RDV", "vendeur/duree/autorise:"+ID_VENDEUR+"/"+agenda.dureeRdv+"/"+agenda.isAutoriser_rdv_anterieur);
		// No date and no remaining time are passed here, and the past-appointment permission takes
		// the place of the dperm flag that calendar clicks supply.
		AgendaPopupRdv popupRdv = new AgendaPopupRdv(Agenda.this,ID_VENDEUR,agenda.dureeRdv,null,agenda.isAutoriser_rdv_anterieur,null);
		popupRdv.setOnFermer(new AgendaPopupRdv.OnFermerListener() {
			public void onFermer(Boolean enreg){
				if (enreg) {
					myAGENDA = new AGENDA(ID_VENDEUR,agenda.semaine._debSem,agenda.semaine._finSem);
					poserRdv();
					agenda.afficherAgenda();
				}
			}
		});

	}
	
	/**
	 * Event onClick sur le bouton option afin d'afficher QuiockOption l'animation des option 
	 */
	public void btnOptionAgenda_OnClick(View v){
		// Takes a View so it can serve as a click handler, and passes that view to show.
		quickOption.show(v);
	}
	/**
	 * Determiner la position de l'évenement sur l'agenda
	 */
	private void poserRdv(){
		
		int EvtMnStart;
		int EvtMnEnd;
		int EvtDuree;
		Calendar startTime;
		Calendar endTime;
		
		// Clears the calendar first, so a reload does not keep the previous week's or seller's
		// events.
		agenda.viderAgenda();

				for (VDRAGENDA vdragenda: myAGENDA.rdvs.getAllValue()){
					// Times are split on ":" into hours and minutes. For example, "09:30" gives
					// 9*60+30 = 570 and "10:15" gives 615, so the duration is 45 minutes.
					String[] EvtHmStart = vdragenda.AGE_HEURE_DEBUT.split(":");
					String[] EvtHmEnd = vdragenda.AGE_HEURE_FIN.split(":");
					EvtMnStart = Integer.valueOf(EvtHmStart[0])*60+Integer.valueOf(EvtHmStart[1]);
					EvtMnEnd = Integer.valueOf(EvtHmEnd[0])*60+Integer.valueOf(EvtHmEnd[1]);
					EvtDuree = EvtMnEnd-EvtMnStart;

					startTime=Calendar.getInstance();
					// If parsing fails, the stack trace is printed and startTime keeps the current
					// moment from getInstance; the same holds for endTime below.
					try {
						startTime.setTime(pattern.parse(vdragenda.AGE_DATE_DEBUT));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					endTime=Calendar.getInstance();
					try {
						endTime.setTime(pattern.parse(vdragenda.AGE_DATE_FIN));
					} catch (ParseException e) {
						e.printStackTrace();
					}

					// An appointment counts as a client appointment only when ID_CLIENT is
					// strictly greater than zero.
					Boolean isClient = false;
					if (vdragenda.ID_CLIENT >0){isClient = true;}

					// The type label is looked up by ID_DOMAINE_TYPE_RDV, and the start minute and
					// duration computed above set the event's placement in the day.
					agenda.poserEvenement(vdragenda.ID_AGENDA, vdragenda.AGE_LIBELLE, VDRTYPERDV.getTypeLibelle(vdragenda.ID_DOMAINE_TYPE_RDV), vdragenda.COULEUR, startTime, endTime, EvtMnStart,EvtDuree, isClient);
				}
	}

}
