/*
 * Client record screen that loads one client, or starts a new one, and edits it across six tabs in
 * a ViewFlipper. onCreate runs initApplication, then reads ID_VENDEUR, then chargerClient, then
 * afficherFiche, and that order is needed: chargerClient finds the action buttons that
 * chargerMenuGeneral wires, and chargerOnglet creates the tab helpers that the config dialog, save
 * and exit paths call. Every tab helper receives the same CLIENT instance. The clone taken after
 * loading and after each save is compared with it on exit to decide whether to ask to save. Saving
 * pulls data back from the tabs, checks it in recupererDonnees, then calls submitChange.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.CLICLIENTCOMMENTAIRE;
import com.galmevik.extended.CLICLIENTVENDEUR;
import com.galmevik.extended.CLITYPECOMMENTAIRE;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.listofextended.ListOfCLICLIENTVENDEUR;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Also serves as the item-click listener for a menu grid; onItemClick steps the flipper just as
 * the tab strip does.
 */
public class ClientFiche extends scjActivity implements AdapterView.OnItemClickListener{

	/**
	 * Read once from the session singleton when the activity is built; its "machine" entry is
	 * parsed as an int to stamp the site on comment records, so a non-numeric value makes
	 * Integer.parseInt throw there.
	 */
	private Properties properties = appSession.getInstance().properties;
	
	/* Mode de la fiche : A (ajout), M (modification), RO (consultation) */
	private String mode;
	
	//Quick Action 
	private actionBar quickOption;
	
	/**
	 * Entry of the option popup that closes the popup and opens the row-height dialog.
	 */
	private scjTextView actionbar_preference;
	
	
	/*Variables utilisées pour afficher les différentes vues du menu*/
	private RelativeLayout layoutFicheClient;
	/**
	 * Last comment view inflated by chargerVueCommentaire; afficherCommentaire reads it, so that
	 * method must have run first.
	 */
	private View layout;
	
	
	/*Variables utilisées pour afficher les menus*/
	private LinearLayout item_Generalite;
	private LinearLayout item_Contact;
	private LinearLayout item_Situation;
	private LinearLayout item_Finances;
	private LinearLayout item_Adresses;
	private LinearLayout item_Horaires;
	
	private scjTextView txtTitleSociete;
	
	/**
	 * Client actions; each handler reads client._informations.ID_CLIENT, so they are enabled only
	 * while nouveauClient is false.
	 */
	private scjButton actionbar_commande;
	private scjButton actionbar_carnet;
	private scjButton actionbar_situation;
	private scjButton actionbar_suivi;
	private scjButton actionbar_encours;
	private scjButton statcomp;
	private scjButton localisation;
	
	/**
	 * Only looked up in the read-only branch of chargerClient, where it is hidden.
	 */
	private scjButton btnSave;
	private scjSpinner cmbVendeur;
	/**
	 * Vendor hierarchy under the session vendor; the vendor spinner is shown only when this cursor
	 * has more than one row.
	 */
	private Cursor curVendeur;
	
	/* Classes utilisées */
	private ClientFicheInfos cliInfos;
	/**
	 * Created in chargerOnglet; the tab button handlers below delegate to these, and
	 * actualiserClient and recupererDonnees call recupererDonnees on the infos, finance and
	 * horaires helpers.
	 */
	private ClientFicheContacts cliContacts;
	private ClientFicheFinance cliFinance;
    private ClientFicheAdresses cliAdresses;
    private ClientFicheHoraire cliHoraires;
    
    //Configuration des controles et client sélectionné
    private VDRVENDEUR vendeur = appSession.getInstance().vendeur;
    /**
     * Built from the session vendor when the activity is instantiated, so the session vendor must
     * already be set at that point.
     */
    private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
    private VENDEUR_CONFIG.SectionConfigClientFiche sectionConfigClientFiche;
    private VENDEUR_PARAMETRE.SectionClient paramClient = appSession.getInstance().paramVendeur.sectionClient;
    private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
    /**
     * Client being edited; the tab helpers receive this same object and write their fields into
     * it.
     */
    private CLIENT client = null;
    /**
     * Snapshot used on exit: when client.compareTo(clientClone) returns false outside read-only
     * mode, the user is asked whether to save.
     */
    private CLIENT clientClone = null;
    
    
	/*Variables utilisées pour afficher les libelles des onglets*/
	public int ongletClient[] = {R.string.msgGeneralite,
								 R.string.msgContacts,
								 R.string.msgSituation,
								 R.string.msgFinances,
								 R.string.msgAdresses,
								 R.string.msgHoraires};
	
	/*Variables utilisées pour afficher les libelles des onglets*/
	public String ongletClientLib[] = {"msgGeneralite",
									   "msgContacts",
									   "msgSituation",
									   "msgFinances",
									   "msgAdresses",
									   "msgHoraires"};
	
    /*Variables utilisées pour la grid du menu*/
	public GridView menuGrid;
	/**
	 * Built from ongletClient and ongletClientLib, whose entries are paired by index (0
	 * Généralités through 5 Horaires).
	 */
	public ImageAdapter imgAdapter;
	
	/*Variables utilisées pour menu d'onglet*/
	public ViewFlipper viewFlipper;
	/**
	 * Index of the flipper child on screen, 0 to 5 in the same order as the tab strip; each tab
	 * change moves the flipper by the difference from this value.
	 */
	private int MENU_POSITION = 0;
	
	//EditText 
	private scjEditText txtCommentaire;
	/**
	 * Comment type list; the id of the selected item is the comment type id compared with
	 * ID_DOMAINE_TYPE_COMMENTAIRE.
	 */
	private scjSpinner cmbTypeCommentaire;
	
	
	/**
	 * All comments of the client, reloaded from client._commentaires each time the comment dialog
	 * is built.
	 */
	private ArrayList<CLICLIENTCOMMENTAIRE> Commentaires;
	
	/**
	 * Vendor passed by the caller, 0 when absent; chargerClient uses it to preselect the vendor
	 * spinner.
	 */
	private int ID_VENDEUR;
	private boolean nouveauClient = false;
	/**
	 * Company captured at creation and again before each child activity starts; onResume writes it
	 * back into the session.
	 */
	private int societe = appSession.getInstance().societe;
	private actionBar mQuickAction;
	

	/**
	 * With no ID_CLIENT extra the default 1999 is positive, so client 1999 is loaded; only a value
	 * of 0 or less takes the creation branch of chargerClient.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Must come before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clientfiche);
		
		// Keeps the soft keyboard closed when the screen opens, even if a text field takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		//Initialiser les controles
		initApplication();
		
		//Initialiser le vendeur
		ID_VENDEUR = getIntent().getIntExtra("ID_VENDEUR",0);
		
		//Charger le client et sa hiérarchie
		chargerClient(getIntent().getIntExtra("ID_CLIENT", 1999));
		
		//Afficher la fiche du client
		afficherFiche();
		
		
	}
	
	/**
	 * Creates the inner config section of configVendeur; it holds intHauteurLigne, the row height
	 * shown and saved by afficherVDR_CONFIG.
	 */
	private void chargerConfig(){
		sectionConfigClientFiche = configVendeur.new SectionConfigClientFiche();
	}
	
	/**
	 * Dialog that edits the row height of the address lists, saves it into the vendor config and
	 * refreshes both lists so the new height applies.
	 */
	private void afficherVDR_CONFIG(){
		
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//Appel vue 
		View layout = li.inflate(R.layout.clientfiche_vdrconfig, null);
		LinearLayout lay = (LinearLayout) layout.findViewById(R.id.clientfiche_vdrconfig);
		setLang(lay);
		
		
		//Recuperer controles
		final scjEditText txtHauteurLigne= (scjEditText) layout.findViewById(R.id.txtHauteurLigne);
		
		// Prefills the field with the stored height; intHauteurLigne is an object, hence toString.
		txtHauteurLigne.setText(sectionConfigClientFiche.intHauteurLigne.toString());
		
		
		//Recuperation des controles
		scjButton btnCancel = (scjButton) layout.findViewById(R.id.btnCancelConfig);
		scjButton btnValide = (scjButton) layout.findViewById(R.id.btnValideConfig);
		
	    //Affectation du layout au dialog
	    final Dialog alert = new Dialog(this);
	    // Same rule as onCreate: the no-title feature is requested before setContentView.
	    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    alert.setContentView(layout);
	    alert.show();
	   
	    //Annuler
	    btnCancel.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View view) { 
            	alert.dismiss();
            }
		 }); 
	    
		//Valider
	    btnValide.setOnClickListener(new View.OnClickListener() {  
            // Empty input opens an information dialog and saves nothing. Otherwise "40" is stored
            // as 40, saved and both adapters are refreshed. "abc" makes Integer.valueOf throw; the
            // inner catch shows a message and nothing is saved. The toast echoes the typed text in
            // both non-empty cases.
            public void onClick(View view) { 
            	
        		String msg="";
        		try 
        		{ 
        			    msg=txtHauteurLigne.getText().toString();
        			    //Si le champ est vide afficher un message
        			    if (msg.length()<= 0 )
        			    {
	        			  	  	AlertDialog.Builder dialog = new AlertDialog.Builder(ClientFiche.this);
	        			  	    dialog.setTitle("Information");
	        			  	    dialog.setMessage("Remplir les champs et essayer de nouveau");
	        			  	    dialog.setNeutralButton("Fermer", null); 
	        		            dialog.show();
        			    }
        			    //Sinon on enregistre la configuration
        			    else
        			    { 
			            	try{
			            		sectionConfigClientFiche.intHauteurLigne = Integer.valueOf(msg);
			            		sectionConfigClientFiche.enregistrerConfig();
			            		// Redraws both address lists so rows pick up the new height;
			            		// cliAdresses exists once onCreate has finished.
			            		cliAdresses.lvAadapter.notifyDataSetChanged();
			            		cliAdresses.lvCadapter.notifyDataSetChanged();
				            }
			            	catch (Exception e)
			                {
			            		showMessage("Vous devez saisir un entier pour la hauteur de ligne");
			            	}
			            	Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();         		   
        		  }
        		} catch (NumberFormatException nfe){};
        		// Reached on every path, including empty input, so the configuration dialog closes
        		// even while the information dialog stays open.
        		alert.dismiss();           	
            }
		 }); 
	    
		
	}
	
	
	/**
	 * Runs before the client is loaded: config section first, then per-profile control setup and
	 * translated labels for the whole screen, then the option popup.
	 */
	private void initApplication(){
		//Récupérer la configuration du vendeur
		chargerConfig();
		
    	// Applies the control configuration for the seller's profile on the screen key
    	// "clientfiche".
    	setConfigControl(vendeur.ID_PROFIL.intValue(), "clientfiche");
    	setLang((RelativeLayout)findViewById(R.id.fiche_client));
    	loadViewOption();
	}
	
	/**
	 * Builds the option popup from view_option, translates its labels and routes its preference
	 * entry to the row-height dialog.
	 */
	private void loadViewOption(){
		// Ajout du QuickAction à l'option de la vue
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup viewOnglet = (ViewGroup) inflater.inflate(R.layout.view_option,null);
		setLang((RelativeLayout)viewOnglet.findViewById(R.id.view_option));
		quickOption = new actionBar(this);
		quickOption.setView(viewOnglet);
		
		actionbar_preference = (scjTextView) viewOnglet.findViewById(R.id.actionbar_preference);
		actionbar_preference.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {	
				quickOption.dismiss();
				afficherVDR_CONFIG();

			}
		});
	}
	
	/**
	 * Finds the screen controls, wires the tab strip, fills the vendor spinner, then chooses the
	 * mode. A positive id loads the client with its linked vendor; any other id creates a new one.
	 * The client is stored in the field and also returned; onCreate ignores the return value.
	 */
	private CLIENT chargerClient(int idClient){

		txtTitleSociete=(scjTextView)findViewById(R.id.txtTitleSociete);
		// Title is two spaces followed by the code and name of the session company.
		txtTitleSociete.setText("  "+ (SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe)));
		
		
		//Chargement menu
		
		//Get Layout
		item_Generalite = (LinearLayout) findViewById(R.id.item_Generalite);
		item_Contact = (LinearLayout) findViewById(R.id.item_Contact);
		item_Situation = (LinearLayout) findViewById(R.id.item_Situation);
		item_Finances = (LinearLayout) findViewById(R.id.item_Finances);
		item_Adresses = (LinearLayout) findViewById(R.id.item_Adresses);
		item_Horaires = (LinearLayout) findViewById(R.id.item_Horaires);
			
		//Sélection du premier layout à l'ouverture
		selectedView(item_Generalite);
	 
		//Event listener pour chaque view / navigation
		item_Generalite.setOnClickListener(ClickSelection);
		item_Contact.setOnClickListener(ClickSelection);
		item_Situation.setOnClickListener(ClickSelection);
		item_Finances.setOnClickListener(ClickSelection);
		item_Adresses.setOnClickListener(ClickSelection);
		item_Horaires.setOnClickListener(ClickSelection);
		
		//Layout Menu
		layoutFicheClient = (RelativeLayout) findViewById(R.id.fiche_client);
		
		//Menu QuickAction
		actionbar_commande = (scjButton) findViewById(R.id.actionbar_commande);
		actionbar_carnet = (scjButton) findViewById(R.id.actionbar_carnet);
		actionbar_situation = (scjButton) findViewById(R.id.actionbar_situation);
		actionbar_suivi = (scjButton) findViewById(R.id.actionbar_suivi);
		actionbar_encours = (scjButton) findViewById(R.id.actionbar_encours);
		statcomp = (scjButton) findViewById(R.id.statcomp);
		localisation = (scjButton) findViewById(R.id.localisation);
		
		//Bouton localisation masqué
		localisation.setVisibility(View.GONE);
		
		//Gestion des droits par profil
		MenuProfil menuProfil = new MenuProfil(appSession.getInstance().vendeur.ID_PROFIL);
		ArrayList<String> ListMenu=menuProfil.getItemMenu();
		if(!ListMenu.contains("STATCOMP")) statcomp.setVisibility(View.GONE);
		
		//Spinner sur les vendeurs
		cmbVendeur = (scjSpinner) findViewById(R.id.cmbVendeur);
		// Spinner shows the NOM_PRENOM column and uses _id as the item id.
		curVendeur = VDRVENDEUR.getVendeurHierarchie(appSession.getInstance().vendeur.ID_VENDEUR);
		cmbVendeur.ChargerListeDeroulanteWhite(getBaseContext(), curVendeur, "NOM_PRENOM", "_id");
		// Preselects the vendor from the intent, then hides the spinner; the branches below show
		// it again only when more than one vendor exists and the mode is not read-only.
		cmbVendeur.SelectItemSpinner("_id", curVendeur, String.valueOf(ID_VENDEUR));
		cmbVendeur.setVisibility(View.GONE);
		
		//Si modification deja un ID_CLIENT passe en parametre
		if (idClient > 0){
			nouveauClient = false;
			// Existing clients are loaded with the vendor recorded in CLICLIENTVENDEUR, which then
			// replaces the spinner preselection.
			int vendeur = CLICLIENTVENDEUR.getVendeur(idClient);
			client = new CLIENT(idClient,vendeur);
			Log.i("CLIENT", "VENDEUR:"+idClient + "/" + vendeur);
			
			// Mode choice, with null checked first: status "A" gives M whatever
			// isClientModification is; any other status, or null, gives RO when
			// isClientModification is false and M when it is true.
			if ((client._informations.CLI_STATUT != null) && (client._informations.CLI_STATUT.equals("A"))){
				//Si client autorise modification
				mode = "M";
				setFormMode(layoutFicheClient, mode);
				if ((curVendeur != null) && (curVendeur.getCount() > 1)) { 
					cmbVendeur.setVisibility(View.VISIBLE);
					cmbVendeur.SelectItemSpinner("_id", curVendeur, String.valueOf(vendeur));
				}				
			}
			else if(paramClient.isClientModification==false){
				//Si client consultation
				mode = "RO";
				// Buttons and the comment entry are enabled after setFormMode, so these settings
				// are the last ones applied to them in read-only mode.
				setFormMode(layoutFicheClient, mode);
				//Menu Commentaire
				scjButton btnCommentaire = (scjButton)findViewById(R.id.btnCommentaire);
				scjButton btnQuitter = (scjButton)findViewById(R.id.btnQuitter);
				btnQuitter.setEnabled(true);
				btnSave = (scjButton)findViewById(R.id.btnSave);
				// No saving in read-only mode; btnQuitter and onBackPressed also skip the save
				// prompt when mode is RO.
				btnSave.setVisibility(View.INVISIBLE);
				
				btnCommentaire.setEnabled(true);
				actionbar_carnet.setEnabled(true);
				actionbar_commande.setEnabled(true);
				actionbar_situation.setEnabled(true);
				actionbar_suivi.setEnabled(true);
				actionbar_encours.setEnabled(true);
				statcomp.setEnabled(true);
				localisation.setEnabled(true);
			
						
			}else{
				//Si client autorise modification
				mode = "M";
				setFormMode(layoutFicheClient, mode);
				if ((curVendeur != null) && (curVendeur.getCount() > 1)) { 
					cmbVendeur.setVisibility(View.VISIBLE);
					cmbVendeur.SelectItemSpinner("_id", curVendeur, String.valueOf(vendeur));
				}		
			}
			
		}
		//Sinon l'ID client n'est pas present dans ce cas c'est une creation d'un nouveau client 
		else{
			// New client: built for the vendor selected in the spinner, which at this point is the
			// ID_VENDEUR preselection when that row exists.
			nouveauClient = true;
			client = new CLIENT(scjInt.FormatDb(cmbVendeur.getSelectedItemId()),nouveauClient);
			mode = "A";
			setFormMode(layoutFicheClient, "A");
			
			// A new client has no stored id yet, so every action that opens client data is
			// disabled until btnSave_OnClick succeeds.
			actionbar_carnet.setEnabled(false);
			actionbar_commande.setEnabled(false);
			actionbar_situation.setEnabled(false);
			actionbar_suivi.setEnabled(false);
			actionbar_encours.setEnabled(false);
			statcomp.setEnabled(false);
			localisation.setEnabled(false);
			
			if ((curVendeur != null) && (curVendeur.getCount() > 1)) { 
				cmbVendeur.setVisibility(View.VISIBLE);
			}
		}
		
		//Desactivation des icones Suivi si droit inactif
		if(!ListMenu.contains("SUIVICLI")) actionbar_suivi.setVisibility(View.GONE);
		
		//Cloner le client
		clientClone = (CLIENT)client.clone();
		Log.i("CLIENT", "CLONE:"+ clientClone._informations.ID_DOMAINE_TARIF_PVC);
		Log.i("CLIENT", "CLONE ENSEIGNE:"+ client._informations.ID_ENSEIGNE+ "/"+clientClone._informations.ID_ENSEIGNE);
		Log.i("CLIENT", "CLONE FORME JURIDIQUE:"+ client._informations.ID_DOMAINE_FORME_JURIDIQUE + "/"+clientClone._informations.ID_DOMAINE_FORME_JURIDIQUE);
		Log.i("CLIENT", "CLONE TYPE PORT:"+ client._informations.ID_DOMAINE_TYPE_PORT + "/"+clientClone._informations.ID_DOMAINE_TYPE_PORT);
		Log.i("CLIENT", "CLONE ETAT:"+ client._informations.CLI_ETAT + "/"+clientClone._informations.CLI_ETAT);
		
		return client;
	}
	
	//Chargement des différents évènements des menus généraux
	private void chargerMenuGeneral(){
		// Menu with one item, id 1; the listener ignores the position and id, so any item opens
		// the row-height dialog.
		mQuickAction = new actionBar(this);
		mQuickAction.addActionItem(new actionBarItem(1, getMsg("msgPERSONNALISER"), getResources().getDrawable(R.drawable.actionbar_preferences)));
		mQuickAction.setOnActionItemClickListener(new actionBar.OnActionItemClickListener() {
			public void onItemClick(actionBar source, int pos, int actionId) {
				afficherVDR_CONFIG();
			}
		});
		
		//Ajoute un évènement de clic pour effectuer le traitement de sélection de la commande dans le menu 
		actionbar_commande.setOnClickListener(new View.OnClickListener() {
			// Order policy on the financial status: "B" with intAutoriseClientBloque 2 only warns;
			// with 1 it warns and still opens the order. "R" follows intAutoriseClientRisque in
			// the same way. Any other status, null, or a setting such as 0 opens the order without
			// a warning.
			public void onClick(View view) {	
				if (("B".equals(client._informations.CLI_QFINANCIERE)) && (paramCommande.intAutoriseClientBloque==2)){
					afficherAvertissementBloquer();
				}
				else if (("B".equals(client._informations.CLI_QFINANCIERE)) && (paramCommande.intAutoriseClientBloque==1)){
					afficherAvertissementBloquer();
					Commander();
				}
				else if (("R".equals(client._informations.CLI_QFINANCIERE)) && (paramCommande.intAutoriseClientRisque==2)){
					afficherAvertissementRisque();
				}
				else if (("R".equals(client._informations.CLI_QFINANCIERE)) && (paramCommande.intAutoriseClientRisque==1)){
					afficherAvertissementRisque();
					Commander();
				}
				else{
					Commander();
				}

			}
		});
	
		//Ajoute un évènement de clic pour effectuer le traitement de sélection du carnet dans le menu
		actionbar_carnet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {	
				//La classe correspondante est appelée
				ArrayList<Integer> ListMenu = new ArrayList<Integer>();				
				Intent intent = new Intent(ClientFiche.this,CommandeCarnet.class);												
				ListMenu.add(client._informations.ID_CLIENT);
				intent.putExtra("CLIENTS",client._informations.ID_CLIENT);
				//Récupération de l'ID de la société
				societe=appSession.getInstance().societe;
				startActivity(intent);
			}
		});
		
		//Ajoute un évènement de clic pour effectuer le traitement de sélection de la situation dans le menu
		actionbar_situation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				//La classe correspondante est appelée
				ArrayList<Integer> ListMenu = new ArrayList<Integer>();			
				Intent intent = new Intent(ClientFiche.this,CommandeSituation.class);
				ListMenu.add(client._informations.ID_CLIENT);
				intent.putExtra("ID_CLIENT",client._informations.ID_CLIENT);
				//Récupération de l'ID de la société
				societe=appSession.getInstance().societe;
				startActivity(intent);
				
			}
		});
		
		//Ajoute un évènement de clic pour effectuer le traitement de sélection du suivi dans le menu
		actionbar_suivi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				//La classe correspondante est appelée
				ArrayList<Integer> ListMenu = new ArrayList<Integer>();			
				Intent intent = new Intent(ClientFiche.this,SuiviClient.class);
				ListMenu.add(client._informations.ID_CLIENT);
				intent.putExtra("ID_CLIENT",client._informations.ID_CLIENT);
				//Récupération de l'ID de la société
				societe=appSession.getInstance().societe;
				startActivity(intent);
				
			}
		});
		
		//Ajoute un évènement de clic pour effectuer le traitement de sélection des encours dans le menu
		actionbar_encours.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				//Affichage des documents du client en cours
				new ClientPopupEnCours(ClientFiche.this,client._informations.ID_CLIENT);
			}
		});	
		
		//Ajoute un évènement de clic pour effectuer le traitement de sélection des comparatifs dans le menu
		statcomp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				//La classe correspondante est appelée
				ArrayList<Integer> ListMenu = new ArrayList<Integer>();			
				Intent intent = new Intent(ClientFiche.this,StatComparative.class);
				ListMenu.add(client._informations.ID_CLIENT);
				intent.putExtra("ID_CLIENT",client._informations.ID_CLIENT);
				//Récupération de l'ID de la société
				societe=appSession.getInstance().societe;
				startActivity(intent);				
			}
		});		
		
		//Ajoute un évènement de clic pour lancer la navigation vers l'adresse du client
		localisation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Spaces become '+' and parts are joined by "%2C". For ADR1 "12 rue X", empty
				// ADR2, CP "75001" and VILLE "Paris" the query is "12+rue+X%2C75001+Paris". ADR1,
				// ADR2, CP and VILLE must be non-null.
				String _VAR_ADRESSE = client._informations.CLI_ADR1.replace(" ", "+") + (client._informations.CLI_ADR2.length()>0?"%2C"+client._informations.CLI_ADR2.replace(" ", "+"):"")  + "%2C" +  client._informations.CLI_CP.replace(" ", "+") + "+" + client._informations.CLI_VILLE.replace(" ", "+");
 
				// Launches turn-by-turn navigation through the google.navigation URI scheme.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+_VAR_ADRESSE));
				startActivity(intent);		
			}
		});	
		
		// Re-applied after wiring. actionbar_encours is not in this list, so it keeps the state
		// chargerClient gave it.
		actionbar_commande.setEnabled(!nouveauClient);
		actionbar_carnet.setEnabled(!nouveauClient);
		actionbar_situation.setEnabled(!nouveauClient);
		actionbar_suivi.setEnabled(!nouveauClient);
		statcomp.setEnabled(!nouveauClient);
		localisation.setEnabled(!nouveauClient);
	}
	
	// LANCEMENT DE CLASSE COMMANDES
	//passage des parametres requis à la classe
	private void Commander(){
		/* Envoi des parametres à CommandeEntete */
		ArrayList<Integer> ListCLIENT = new ArrayList<Integer>();
		// Sends the client as a one-element Integer list under "CLIENTS", with request code 0.
		Intent intent = new Intent(ClientFiche.this, CommandeEntete.class);
		ListCLIENT.add(client._informations.ID_CLIENT);
		intent.putIntegerArrayListExtra("CLIENTS", ListCLIENT);
		// Récupération de l'ID de la société
		societe = appSession.getInstance().societe;
		startActivityForResult(intent, 0);
	}
	
	// AVERTISSEMENT CLIENT BLOQUE
	// Utilisation d'une fenêtre d'alerte pour afficher l'avertissement
	private void afficherAvertissementBloquer() {
		// The two financial warnings only inform; the decision to continue to the order is taken
		// in the commande click handler.
		new AlertDialog.Builder(this)
		.setTitle(getMsg("msgInformation"))
		.setMessage(getMsg("msgInfoClientBloque"))
		.setNeutralButton(getMsg("msgClose"), null)
		.show();
	}

	// AVERTISSEMENT CLIENT RISQUE
	// Utilisation d'une fenêtre d'alerte pour afficher l'avertissement
	private void afficherAvertissementRisque() {
		new AlertDialog.Builder(this)
		.setTitle(getMsg("msgInformation"))
		.setMessage(getMsg("msgInfoClientRisque"))
		.setNeutralButton(getMsg("msgClose"), null)
		.show();
	}
	
	/**
	 * Fills the header with the client's code, name, financial status light and inactive flag,
	 * then builds the tab grid adapter.
	 */
	private void chargerMenuClient(){
		//Init
		scjTextView CCLI = (scjTextView)findViewById(R.id.CCLI);
		scjTextView NCLI = (scjTextView)findViewById(R.id.NCLI);
		scjImageView imgQFINANCIERE = (scjImageView)findViewById(R.id.imgQFINANCIERE);
		scjTextView CLIACTIF = (scjTextView)findViewById(R.id.CLIACTIF);
		
		//Champs
		if (client._informations.CODE_CLIENT != null)
		{
			CCLI.setText(": " + client._informations.CODE_CLIENT);
			NCLI.setText(" - " + client._informations.CLI_RSOCIALE);
			
			// "A" green, "R" orange, "B" red; any other value leaves the image set by the layout.
			if (client._informations.CLI_QFINANCIERE != null){
				if (client._informations.CLI_QFINANCIERE.equals("A"))
					imgQFINANCIERE.setImageResource(R.drawable.suiviclient_feuvert);
				if (client._informations.CLI_QFINANCIERE.equals("R"))
					imgQFINANCIERE.setImageResource(R.drawable.suiviclient_feuorange);
				if (client._informations.CLI_QFINANCIERE.equals("B"))
					imgQFINANCIERE.setImageResource(R.drawable.suiviclient_feurouge);
			}
			
			//Si le client est actif ou non afficher le statut
			if (client._informations.CLI_ACTIF == false) {
				CLIACTIF.setTextColor(Color.RED);
				CLIACTIF.setText("  "+ getMsg("msgInActif"));
				CLIACTIF.setVisibility(View.VISIBLE);
				// Blinks the inactive label: alpha 0 to 1 over 500 ms, reversed and repeated
				// without end.
				Animation anim = new AlphaAnimation(0.0f, 1.0f);
				anim.setDuration(500); 
				anim.setStartOffset(20);
				anim.setRepeatMode(Animation.REVERSE);
				anim.setRepeatCount(Animation.INFINITE);
				CLIACTIF.startAnimation(anim);
			}
			else{
				CLIACTIF.setVisibility(View.GONE);
			}
		}
		
		imgAdapter = new ImageAdapter(ClientFiche.this,ongletClient,ongletClientLib);
        
		
	}
	
	
	/**
	 * Tab strip handler: highlights the tab, copies the editable tab data into the client, maps
	 * the view id to an index and steps the flipper there. An unmatched id falls back to index 0.
	 */
	View.OnClickListener ClickSelection = new View.OnClickListener() {  
		public void onClick(View view) { 
			// Lance la méthode de sélection des view
			selectedView(view);
			
			//Actualiser le client avec les modifications 
			actualiserClient();
			
			// Test chaque view avec le ID afin d'avoir la bonne vue
			int iPos=0;
			
			
			// Indexes must follow the flipper's child order; a tab mapped to the wrong index would
			// show another tab's page.
			if (view.getId() == R.id.item_Generalite) {
				iPos = 0;
			}

			if (view.getId() == R.id.item_Contact) {
				iPos = 1;
			}
			
			if (view.getId() == R.id.item_Situation) {
				iPos = 2;
			}

			if (view.getId() == R.id.item_Finances) {
				iPos = 3;
			}

			if (view.getId() == R.id.item_Adresses) {
				iPos = 4;
			}
			
			if (view.getId() == R.id.item_Horaires) {
				iPos = 5;
			}

			// Défilement du viewflipper en fonction de l'écart avec la
			// position courante du menu
			if (iPos - MENU_POSITION > 0) {// Menu à droite
				// Example: from index 1 to 4, showNext runs 3 times; from 4 to 1, the else loop
				// runs showPrevious 3 times; the same index runs neither loop.
				for (int i = 0; i < (iPos - MENU_POSITION); i++) {
					viewFlipper.showNext();
				}
			} else {
				// retour
				for (int i = 0; i < (MENU_POSITION - iPos); i++) {
					viewFlipper.showPrevious();
				}
			}
			// Affectation de la position au menu
			MENU_POSITION = iPos;
		}
	};
	
	/**
	 * Clears the highlight on all six tabs before setting it on the given view, so exactly one of
	 * them stays selected; the six fields must already be looked up.
	 */
	private void selectedView(View view) {
		
		item_Generalite.setSelected(false);
		item_Contact.setSelected(false);
		item_Situation.setSelected(false);
		item_Finances.setSelected(false);
		item_Adresses.setSelected(false);
		item_Horaires.setSelected(false);

		view.setSelected(true);
	}
	
	
	/**
	 * All helpers share the same client; contacts and addresses also receive the mode. The
	 * situation helper is not kept, so it is never asked to give data back. viewFlipper must be
	 * found before any tab click.
	 */
	private void chargerOnglet(){
		cliInfos = new ClientFicheInfos(ClientFiche.this,client,nouveauClient);
		cliContacts = new ClientFicheContacts(ClientFiche.this,client,mode,nouveauClient);
		new ClientFicheSituation(ClientFiche.this,client,nouveauClient);
		cliFinance = new ClientFicheFinance(ClientFiche.this, client,nouveauClient);
        cliAdresses = new ClientFicheAdresses(ClientFiche.this,client,mode,nouveauClient);
        cliHoraires = new ClientFicheHoraire(ClientFiche.this, client,nouveauClient);
        
		// Code necessaire pour la swipe sur chaque menu
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		
	}
	
	
	/**
	 * chargerMenuGeneral needs the buttons found by chargerClient; chargerOnglet runs last because
	 * it creates the helpers used by later saves.
	 */
	private void afficherFiche(){
		
		chargerMenuGeneral();
		chargerMenuClient();
		chargerOnglet();

	}
	
	/**
	 * Inflates a new comment view on each opening, applies the mode, loads the comments before the
	 * types, then fills the text from the chosen type.
	 */
	private void chargerVueCommentaire(){
		
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//Appel vue 
		layout = li.inflate(R.layout.commandeentete_commentaire, null);
		
		LinearLayout l = (LinearLayout)layout.findViewById(R.id.commandeentete_commentaire);
		setLang(l);
		
		//Activation des boutons de la vue selon le mode de la fiche
		setFormMode(l,mode);
		
		//Récupération du spinner
		cmbTypeCommentaire = (scjSpinner) layout.findViewById(R.id.cmbTypeCommentaire);
		
		//Récupération de la zone de texte
		txtCommentaire = (scjEditText)  layout.findViewById(R.id.txtCommentaire);
		
		chargerCommentaire();
		chargerTypeCommentaire();
		
		// On each type change the text is cleared, then the memo of each comment with that type id
		// is written in turn, so the last match in list order wins; no match leaves it empty.
		cmbTypeCommentaire.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,
                    int position, long id) {
               int ID_DOMAINE = (int) parent.getItemIdAtPosition(position);
               
               txtCommentaire.setText("");
               for(CLICLIENTCOMMENTAIRE c : Commentaires){
            		   if(c.ID_DOMAINE_TYPE_COMMENTAIRE == ID_DOMAINE){
            			   txtCommentaire.setText(c.CLI_MEMO);
            		   }
               }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
	}
	
	/**
	 * Comment types of the current session company, shown by DOM_LIBELLE with _id as the item id.
	 */
	private void chargerTypeCommentaire(){
		Cursor curTypeCommentaire = CLITYPECOMMENTAIRE.getTypeCommentaire(appSession.getInstance().societe);
		cmbTypeCommentaire.ChargerListeDeroulante(getBaseContext(), curTypeCommentaire, "DOM_LIBELLE", "_id");		

	}
	
	private void chargerCommentaire(){
		Commentaires = client._commentaires.getAllValue();
	}
	
	/**
	 * New comment: creation, integration and movement times all come from scjDate.DateTimeToScj
	 * and the site from the "machine" property; CODE_MOV and etatDroid are "C", and the record
	 * joins client._commentaires.
	 */
	private void creerCommentaire(CLICLIENTCOMMENTAIRE c){
		c.DATE_CREATION = scjDate.DateTimeToScj();
		c.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
		c.DATE_INTEGRATION = scjDate.DateTimeToScj();
		c.DATE_MOV = scjDate.DateTimeToScj();
		c.SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
		c.CODE_MOV="C";
		c.etatDroid ="C";
		client._commentaires.add(c);
	}
	
	/**
	 * A comment still marked "C" stays "C", so a record not yet sent keeps its creation state; any
	 * other state becomes "M". CODE_MOV mirrors the result. etatDroid must be non-null.
	 */
	private void modifierCommentaire(CLICLIENTCOMMENTAIRE c){
		if (c.etatDroid.equals("C"))
			c.etatDroid ="C";
		else
			c.etatDroid ="M";
		c.DATE_INTEGRATION = scjDate.DateTimeToScj();
		c.DATE_MOV = scjDate.DateTimeToScj();
		c.SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
		c.CODE_MOV=c.etatDroid;
	}
	
	/**
	 * Builds the comment view, puts it in a title-less dialog and wires Valider to save and close,
	 * Annuler to close only.
	 */
	private void afficherCommentaire(){
		
		chargerVueCommentaire();
		
		//Affectation du layout au dialog
	    final Dialog alert = new Dialog(this);
	    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    alert.setTitle("Commentaire");
	    alert.setContentView(layout);
	    
	    //Bouton annuler
	    scjButton butannuler = (scjButton) layout.findViewById(R.id.btnCommentaireAnnule);
	    
	    scjButton btnCommentaireValide = (scjButton) layout.findViewById(R.id.btnCommentaireValide);
	    btnCommentaireValide.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View view) {
				// Saving happens before dismissal; enregistrerCommentaire also persists the whole
				// comment collection.
				enregistrerCommentaire();
				alert.dismiss();			
			}
		});
	   
	    butannuler.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View view) {
			 alert.dismiss();
			}
		});
	    alert.show();
		
	}
	
	/* MENU */
	public void btnMenu_OnClick(View view) {
		// mQuickAction is created in chargerMenuGeneral, which runs during onCreate.
		mQuickAction.show(view);
	}
	
	
	/**
	 * Saves only when recupererDonnees passes every check. Afterwards the clone is retaken so
	 * leaving without further edits does not prompt, the client is no longer treated as new, and
	 * the actions are enabled.
	 */
	public void btnSave_OnClick(View view){
		
		if (recupererDonnees()){

			if (nouveauClient){
				// A new client gets its vendor link from its id and the vendor chosen in the
				// spinner.
				client._cliven = new ListOfCLICLIENTVENDEUR(client._informations.ID_CLIENT,scjInt.FormatDb(cmbVendeur.getSelectedItemId())); 
			}
			else {
				client._informations.CODE_MOV="M";
			}
			client.submitChange();
			clientClone = (CLIENT)client.clone();
			nouveauClient = false;
			
			actionbar_carnet.setEnabled(!nouveauClient);
			actionbar_commande.setEnabled(!nouveauClient);
			actionbar_situation.setEnabled(!nouveauClient);
			actionbar_suivi.setEnabled(!nouveauClient);
			statcomp.setEnabled(!nouveauClient);
			localisation.setEnabled(!nouveauClient);
			
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			Toast t = Toast.makeText(getApplicationContext(), getMsg("msgSauvegarde"), Toast.LENGTH_LONG);
			// Toast anchored top-right, offset 200 px horizontally and 10 px vertically, followed
			// by a one-second vibration.
			t.setGravity(Gravity.TOP | Gravity.RIGHT, 200, 10);
			t.show();
			vibrator.vibrate(1000);
		}
	}
	
	/**
	 * These handlers only forward the click to the address or contact helper, which must have been
	 * created by chargerOnglet.
	 */
	public void btnAdd_OnClick(View view){
		cliAdresses.btnAdd_OnClick(view);
	}
	
	public void btnValider_OnClick(View view){
		cliAdresses.btnValider_OnClick(view);
	}
	
	public void btnRecuperer_OnClick(View view){
		cliAdresses.btnRecuperer_OnClick(view);
	}
	
	public void btnCnew_OnClick(View view){
		cliContacts.btnCnew_OnClick(view);
	}
	
	public void btnReseter_OnClick(View view){
		cliAdresses.btnReseter_OnClick(view);
	}
	
	public void btnDelete_OnClick(View view){
		cliAdresses.btnDelete_OnClick(view);
	}
	
	public void btnAddAdresseContact_OnClick(View view){
		cliAdresses.btnAddAdresseContact_OnClick(view);
	}
	
	public void btnUpdate_OnClick(View view){
		cliAdresses.btnUpdate_OnClick(view);
	}
	
	public void btnCommentaire_OnClick(View view){
		afficherCommentaire();
	}
	
	/**
	 * Updates every loaded comment of this client whose type equals the selected type. When none
	 * matches, a new comment is created with the session language. The whole collection is
	 * submitted either way.
	 */
	public void enregistrerCommentaire(){
		CLICLIENTCOMMENTAIRE c;
		Boolean modification = false;
		
		// Type id is an int and getSelectedItemId a long; the int is widened before comparing.
		for(CLICLIENTCOMMENTAIRE r : Commentaires){
			if ((r.ID_CLIENT.equals(client._informations.ID_CLIENT)) && (r.ID_DOMAINE_TYPE_COMMENTAIRE == cmbTypeCommentaire.getSelectedItemId())){
				r.CLI_MEMO = txtCommentaire.getText().toString();
				modification = true;
				modifierCommentaire(r);
			}
		}
		if (modification == false){
			c = new CLICLIENTCOMMENTAIRE();
			c.ID_CLIENT = client._informations.ID_CLIENT;
			c.CLI_MEMO = txtCommentaire.getText().toString();
			c.ID_DOMAINE_TYPE_COMMENTAIRE = (int)cmbTypeCommentaire.getSelectedItemId();
			c.ID_LANGUE = appSession.getInstance().lang;
			creerCommentaire(c);
		}
		
		client._commentaires.submitChanges();
	}
	
	/**
	 * Opens the option popup built in loadViewOption.
	 */
	public void btnOptionClientFiche_OnClick(View view){
		quickOption.show(view);
	}
	
	/**
	 * A new client always gets the save prompt. For an existing client the prompt appears only
	 * outside read-only mode when the client differs from the clone; otherwise the screen closes.
	 */
	public void btnQuitter_OnClick(View view){
		Log.i("QUITTER","Nouveau Client:" + nouveauClient);
		// The log call itself runs actualiserClient, so tab data is copied into the client here
		// and again below.
		Log.i("QUITTER","ActualiserClient:" + actualiserClient());
		
		if (nouveauClient){
			confirmerSortie();
		}
		else {
			if (actualiserClient()){
				Log.i("QUITTER","MODE RO:" +mode.equals("RO"));
				Log.i("Valeurs Client" , ":" +client._informations.ID_CLIENT + "/"+ client._informations.ID_DOMAINE_CREGLEMENT+ "/"+client._informations.ID_DOMAINE_MODEPAIEMENT+ "/"+client._informations.ID_DOMAINE_TYPE_CLIENT +"/"+client._informations.ID_SOCIETE +"/enseigne:"+client._informations.ID_ENSEIGNE+"/"+client._informations.ID_DOMAINE_DEVISE+"/port:"+client._informations.ID_DOMAINE_TYPE_PORT +"/"+client._informations.ID_DOMAINE_PAYS +"/"+client._informations.ID_DOMAINE_DEPOT+"/"+client._informations.ID_DOMAINE_TOURNEE_LIVRAISON+"/"+client._informations.ID_DOMAINE_TARIF+"/"+ client._informations.ID_DOMAINE_TARIF_PLANCHER+"/"+client._informations.ID_DOMAINE_DEVISE_PVC+"/"+client._informations.ID_DOMAINE_TARIF_PVC+"/"+client._informations.CODE_CLIENT+"/" + client._informations.CLI_ACTIF+"/"+client._informations.CLI_MOTRECHERCHE+"/"+client._informations.CLI_QFINANCIERE+"/" + client._informations.CLI_RSOCIALE +"/" +client._informations.CLI_RSOCIALE2+"/" +client._informations.CLI_FRANCO +"/"+client._informations.CLI_ADR1+"/"+client._informations.CLI_ADR2+"/"+client._informations.CLI_ADR3+"/"+client._informations.CLI_CP+"/"+client._informations.CLI_VILLE+"/"+client._informations.CLI_TELEPHONE+"/"+ client._informations.CLI_FAX+"/"+ client._informations.CLI_MAIL+"/"+ client._informations.CLI_SIRET+"/"+ client._informations.CLI_SIREN+"/"+client._informations.CLI_APE +"/"+ client._informations.CLI_IDFISC1+"/"+client._informations.CLI_IDFISC2 +"/"+client._informations.CLI_TVAINTRA+"/"+client._informations.CLI_DOMICILIATION +"/"+client._informations.CLI_RIB+"/"+ client._informations.CLI_IBAN+"/"+ client._informations.CLI_BIC +"/"+client._informations.CLI_WEB+"/"+client._informations.CLI_REMISE+"/"+client._informations.CLI_REMISE_PIED+"/"+client._informations.CLI_COEFPVC+"/"+client._informations.CLI_ETIQUETAGE+"/"+client._informations.CLI_TAXCODEPAYS+"/"+client._informations.CLI_TGAP+"/" + client._informations.CLI_TVA+"/"+ client._informations.CLI_DEEE +"/"+client._informations.CLI_DERNIERPRIXPRATIQUE+"/" + client._informations.ARCHIVE +"/" +client._informations.ID_DOMAINE_FAMILLE+"/"+client._informations.ID_DOMAINE_SFAMILLE+"/"+client._informations.ID_DOMAINE_SSFAMILLE + "/Forme juridique:"+ client._informations.ID_DOMAINE_FORME_JURIDIQUE + "/etat:"+ client._informations.CLI_ETAT);
				Log.i("Valeurs Client Clone" , ":" +clientClone._informations.ID_CLIENT + "/"+ clientClone._informations.ID_DOMAINE_CREGLEMENT+ "/"+clientClone._informations.ID_DOMAINE_MODEPAIEMENT+ "/"+clientClone._informations.ID_DOMAINE_TYPE_CLIENT +"/"+clientClone._informations.ID_SOCIETE +"/enseigne:"+clientClone._informations.ID_ENSEIGNE+"/"+clientClone._informations.ID_DOMAINE_DEVISE+"/port:"+clientClone._informations.ID_DOMAINE_TYPE_PORT +"/"+clientClone._informations.ID_DOMAINE_PAYS +"/"+clientClone._informations.ID_DOMAINE_DEPOT+"/"+clientClone._informations.ID_DOMAINE_TOURNEE_LIVRAISON+"/"+clientClone._informations.ID_DOMAINE_TARIF+"/"+ clientClone._informations.ID_DOMAINE_TARIF_PLANCHER+"/"+clientClone._informations.ID_DOMAINE_DEVISE_PVC+"/"+clientClone._informations.ID_DOMAINE_TARIF_PVC+"/"+clientClone._informations.CODE_CLIENT+"/" + clientClone._informations.CLI_ACTIF+"/"+clientClone._informations.CLI_MOTRECHERCHE+"/"+clientClone._informations.CLI_QFINANCIERE+"/" + clientClone._informations.CLI_RSOCIALE +"/" +clientClone._informations.CLI_RSOCIALE2+"/" +clientClone._informations.CLI_FRANCO +"/"+clientClone._informations.CLI_ADR1+"/"+clientClone._informations.CLI_ADR2+"/"+clientClone._informations.CLI_ADR3+"/"+clientClone._informations.CLI_CP+"/"+clientClone._informations.CLI_VILLE+"/"+clientClone._informations.CLI_TELEPHONE+"/"+clientClone._informations.CLI_FAX+"/"+clientClone._informations.CLI_MAIL+"/"+clientClone._informations.CLI_SIRET+"/"+clientClone._informations.CLI_SIREN+"/"+clientClone._informations.CLI_APE +"/"+ clientClone._informations.CLI_IDFISC1+"/"+clientClone._informations.CLI_IDFISC2 +"/"+clientClone._informations.CLI_TVAINTRA+"/"+clientClone._informations.CLI_DOMICILIATION +"/"+clientClone._informations.CLI_RIB+"/"+clientClone._informations.CLI_IBAN+"/"+clientClone._informations.CLI_BIC +"/"+clientClone._informations.CLI_WEB+"/"+clientClone._informations.CLI_REMISE+"/"+clientClone._informations.CLI_REMISE_PIED+"/"+clientClone._informations.CLI_COEFPVC+"/"+clientClone._informations.CLI_ETIQUETAGE+"/"+clientClone._informations.CLI_TAXCODEPAYS+"/"+clientClone._informations.CLI_TGAP+"/" + clientClone._informations.CLI_TVA+"/"+clientClone._informations.CLI_DEEE +"/"+clientClone._informations.CLI_DERNIERPRIXPRATIQUE+"/" + clientClone._informations.ARCHIVE +"/" +clientClone._informations.ID_DOMAINE_FAMILLE+"/"+clientClone._informations.ID_DOMAINE_SFAMILLE+"/"+clientClone._informations.ID_DOMAINE_SSFAMILLE + "/forme juridique:"+ clientClone._informations.ID_DOMAINE_FORME_JURIDIQUE + "/etat:"+ clientClone._informations.CLI_ETAT);
				
				// Read-only mode closes directly; otherwise compareTo decides between prompting
				// and closing.
				if ((!mode.equals("RO")) && (!client.compareTo(clientClone))){
					confirmerSortie();
				}
				else{
					finish();
				}
			}
		}
		
	}
	
	
	/**
	 * Grid taps step the flipper from MENU_POSITION to the tapped position, like the tab strip,
	 * but the strip highlight is left unchanged.
	 */
	@Override
	public void onItemClick(AdapterView<?> a, View view, int iPos, long id) {
		//Actualiser le client avec les modifications
		actualiserClient();

		if (iPos - MENU_POSITION > 0) {// Menu à droite
									// chaque position vers la droite
									// correspond à un viewflipper swipe
			for (int i = 0; i < (iPos - MENU_POSITION); i++) {
				viewFlipper.showNext();
			}
		} else {
			for (int i = 0; i < (MENU_POSITION - iPos); i++) {
				viewFlipper.showPrevious();
			}

		}
		// Affectation de la position au menu
		MENU_POSITION = iPos;
	}
	
	/**
	 * super.onBackPressed is not called, so the screen closes only through finish or a button of
	 * the save prompt.
	 */
	@Override
	public void onBackPressed() {
		//Actualiser le client avec les modifications
		if (nouveauClient) confirmerSortie();
		else if (actualiserClient()){
			if ((!mode.equals("RO")) && (!client.compareTo(clientClone))){
				confirmerSortie();
			}
			else{
				finish();
			}
		}
	}
	
	/**
	 * Copies data of the infos, finance and horaires tabs into the client; contacts, addresses and
	 * situation are not read here. Always returns true, so the callers' checks on it always pass.
	 */
	private Boolean actualiserClient(){
		cliInfos.recupererDonnees();
	    cliFinance.recupererDonnees();
	    cliHoraires.recupererDonnees();
	    return true;
	}
	
	/**
	 * Save validates first: on failure the warning from recupererDonnees shows and the screen
	 * stays. Cancel does nothing. No-save closes without writing. Save does not set _cliven or
	 * CODE_MOV the way btnSave_OnClick does.
	 */
	private void confirmerSortie(){
		new AlertDialog.Builder(this)
			.setTitle(getMsg("msgID_QUITTER"))
			.setMessage(getMsg("msgConfirmEnregistrer"))
			.setPositiveButton(getMsg("msgSave"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(recupererDonnees()){
						client.submitChange();
						finish();
					}
				}
			})
			.setNegativeButton(getMsg("msgCancel"), null)
			.setNeutralButton(getMsg("msgNoSave"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.show();
	}
	
	// AVERTISSEMENT CHAMPS OBLIGATOIRES
	// Utilisation d'une fenêtre d'alerte pour afficher l'avertissement
	private void afficherAvertissement(){
		new AlertDialog.Builder(this)
		.setTitle(getMsg("msgInformation"))
		.setMessage(getMsg("msgObligatoire"))
		.setNeutralButton(getMsg("msgClose"), null)
		.show();
	}
	
	// AVERTISSEMENT EMAIL INVALIDE
	// Utilisation d'une fenêtre d'alerte pour afficher l'avertissement
	private void afficherAvertissementMail(){
		new AlertDialog.Builder(this)
		.setTitle(getMsg("msgInformation"))
		.setMessage(getMsg("msgErrorMail"))
		.setNeutralButton(getMsg("msgClose"), null)
		.show();
	}
	
	// Avertissement adresse facturation minimum
	private void afficherAvertissementFactMin(){
		// The configured minimum number is placed before the translated text.
		new AlertDialog.Builder(this)
		.setTitle(getMsg("msgInformation"))
		.setMessage(paramClient.intAdresse_Fact_MIN +" "+getMsg("msgAvertissementFactMin"))
		.setNeutralButton(getMsg("msgClose"), null)
		.show();
	}
	
	// Avertissement adresse livraison minimum
	private void afficherAvertissementLivMin(){
		new AlertDialog.Builder(this)
		.setTitle(getMsg("msgInformation"))
		.setMessage(paramClient.intAdresse_Liv_MIN + " "+getMsg("msgAvertissementLivMin"))
		.setNeutralButton(getMsg("msgClose"), null)
		.show();
	}
	
	// Couple incompatible
	private void afficherCoupleIncompatible(){
		new AlertDialog.Builder(this)
		.setTitle(getMsg("msgInformation"))
		.setMessage(getMsg("msgCoupleIncompatible"))
		.setNeutralButton(getMsg("msgClose"), null)
		.show();
	}
	
	/**
	 * Pulls tab data, then stops at the first failed check with its own warning: required fields,
	 * e-mail, billing address minimum, delivery address minimum, currency and tariff pair.
	 * Example: with intAdresse_Fact_MIN 1 and no billing address, the billing warning shows and
	 * nothing is saved.
	 */
	private boolean recupererDonnees(){
		//Récupération des données sur chaque vue
	    cliInfos.recupererDonnees();
	    cliFinance.recupererDonnees();
	    cliHoraires.recupererDonnees();
	    
	    //Contrôle sur la validation des champs obligatoires
	    ArrayList<View> arrayObligatoire=getControlObligatoire(layoutFicheClient ,mode);
	    
	    Log.i("Zone obligatoire" , "nb vue:"+arrayObligatoire.size());
	    
	    // At least one required control is empty for this mode; focus is cleared on the first one
	    // before the warning.
	    if(arrayObligatoire.size()>0){
	    	Log.i("zone" , "="+(arrayObligatoire.get(0)).getClass().getName());
	    	 findViewById(arrayObligatoire.get(0).getId()).clearFocus();
	    	 afficherAvertissement();
			return false;
		}
	    
	    //Test adresse mail valide
	    if ((client._informations.CLI_MAIL != null) && (client._informations.CLI_MAIL.length() > 0) && ((!isValidEmail(client._informations.CLI_MAIL)))){
        	afficherAvertissementMail();
        	return false;
        }
	    
	    Log.i("ADRESSE FACT/LIV" , ":"+client._adresses.getCountAdrFact() + "->"+paramClient.intAdresse_Fact_MIN+"/"+client._adresses.getCountAdrLiv() + "->"+paramClient.intAdresse_Liv_MIN);
	  
	    //Test Adresse de facturation
	    if (client._adresses.getCountAdrFact() < paramClient.intAdresse_Fact_MIN){
	    	afficherAvertissementFactMin();
	    	return false;
	    }
	    
	    //Test Adresse de livraison
	    if (client._adresses.getCountAdrLiv() < paramClient.intAdresse_Liv_MIN){
	    	afficherAvertissementLivMin();
	    	return false;
	    }
	    
	    //Test validité devise/tarif
	    if(client.isValiditeTarifDevise()){
		    // Enregistrer les adresses
	    	cliAdresses.saveData();
		    // Addresses are written here, before the caller runs client.submitChange.
		    return true;
	    }else{
	    	afficherCoupleIncompatible();
	    	return false;
	    }
	    
	}
	
	/**
	 * Null or empty input returns false; otherwise the whole text must match Android's
	 * EMAIL_ADDRESS pattern.
	 */
	public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
	
	/**
	 * Grid adapter over the six tabs: labels come from getMsg on the key array, icons from the
	 * string resources; items carry no object and id 0.
	 */
	public class ImageAdapter extends BaseAdapter
	{
		
		private Context context;

		private final int[] menuValues;
		
		private final String[] libValues;
		
		public ImageAdapter(Context context,int[] menuValues, String[] libValues)
		{
			this.context = context;
			this.menuValues = menuValues;
			this.libValues = libValues;

		}

		/**
		 * Cells are filled only when convertView is null; a recycled view is returned as it is,
		 * keeping the label and icon it was built with.
		 */
		@Override
		public View getView(int index, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			if (convertView == null)
			{
				@SuppressWarnings("unused")
				GridView gridView = new GridView(context);

					convertView = inflater.inflate(R.layout.clientfiche_menu,null);
					// set value into textview
					TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
					textView.setText(getMsg(libValues[index]));
					// set image based on selected text
					ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_icon);

					// The icon is chosen by comparing the resource text with fixed labels; text
					// matching none of them leaves the layout's default icon.
					String libelle = getString(menuValues[index]);

					if (libelle.equals("Contacts"))
					{
						imageView.setImageResource(R.drawable.clientfiche_contact);
					} else if (libelle.equals("Adresse"))
					{
						imageView.setImageResource(R.drawable.clientfiche_adresse);
					} else if (libelle.equals("G\u0439n\u0439ralit\u0439s"))
					{
						imageView.setImageResource(R.drawable.clientfiche_generalite);
					} else if (libelle.equals("Situation"))
					{
						imageView.setImageResource(R.drawable.clientfiche_situation);
					} else if (libelle.equals("Finances"))
					{
						imageView.setImageResource(R.drawable.clientfiche_finance);
					} else if (libelle.equals("Horaires"))
					{
						imageView.setImageResource(R.drawable.clientfiche_horaires);
					}
				
			}

			return convertView;
		}

		@Override
		public int getCount()
		{
			// One cell per entry of menuValues, six with ongletClient.
			return menuValues.length;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}
	}
	
	/**
	 * Writes the saved company back into the session when this screen returns to the foreground:
	 * stored 3 with the session at 5 sets the session back to 3.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		Log.i("ON RESUME", "SOCIETE:" + societe + "/" + appSession.getInstance().societe);
		//Réaffectation de la société
		appSession.getInstance().societe = societe;
	}
	
}
