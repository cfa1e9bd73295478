package com.galmevik.softwearpad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTDEPOT;
import com.galmevik.extended.ARTMARQUE;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.ARTTARIF;
import com.galmevik.extended.CDEAXE1;
import com.galmevik.extended.CDEAXE2;
import com.galmevik.extended.CDEAXE3;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CDEENTETESERVICE;
import com.galmevik.extended.CDESERVICE;
import com.galmevik.extended.CDETYPE;
import com.galmevik.extended.CDETYPECOMMENTAIRE;
import com.galmevik.extended.CDETYPEDATELIVRAISON;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLICLIENTREFERENCEMENT;
import com.galmevik.extended.CLICLIENTVENDEUR;
import com.galmevik.extended.CLICREGLEMENT;
import com.galmevik.extended.CLIMODEPAIEMENT;
import com.galmevik.extended.CLIREFERENCEMENT;
import com.galmevik.extended.CLITYPEPORT;
import com.galmevik.extended.PARDEVISE;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.scjAdapter.servicesAdapter;
import com.galmevik.scjFichiers.scjLog;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;

/**
 * Header screen for one or several orders. It receives either client ids, to create one new order
 * per client, or existing order ids. cmbClient switches the current order, and each order is
 * cloned at load so it can be compared or restored on exit.
 */
@SuppressLint("UseSparseArrays")
public class CommandeEntete extends scjActivity
{
	// Spinner
	private scjSpinner cmbClient;
	private scjSpinner cmbVendeur;
	private scjSpinner cmbTypeCde;
	private scjSpinner cmbSaison;
	private scjSpinner cmbTarifBase;
	private scjSpinner cmbModePaiement;
	private scjSpinner cmbDepot;
	private scjSpinner cmbDevise;
	private scjSpinner cmbTypePort;
	private scjSpinner cmbConditionReglement;
	private scjSpinner cmbCdeAxe1;
	private scjSpinner cmbCdeAxe2;
	private scjSpinner cmbCdeAxe3;
	private scjSpinner cmbTarifPVC;
	private scjSpinner cmbDevisePVC;
	private scjSpinner cmbMarqueCde;
	private scjSpinner cmbTypeCommentaire;
	private scjSpinner cmbReferencement;
	private scjSpinner cmbAdrFact;
	private scjSpinner cmbAdrLiv;
	private scjCheckBox chkLivraisonAnticipee;
	private scjSpinner cmbTypeDateLivraison;
	
	public scjButton btnCommentaire;
	public scjButton btnEnregistrer;
	public scjButton btnQuitter;
	public scjButton btnSynthese;
	public scjButton imgDetailCDE;

	// EditText
	private scjEditText txtRefClient;
	private scjEditText txtRemise;
	private scjEditText txtCoefPVC;
	private scjEditText txtCommentaire;
	private scjEditText txtDateLivraisonDebut;
	private scjEditText txtDateLivraisonFin;
	
	private scjImageView imgDateLivraisonDebut;
	private scjImageView imgDateLivraisonFin;
	private scjImageView imgListeDateLivraison;

	// TextView
	private scjTextView txtCommande;
	private scjTextView txtCodeCli;
	private scjTextView txtRaiSoc;
	private scjTextView txtAdr1;
	private scjTextView txtAdr2;
	private scjTextView txtCp;
	private scjTextView txtVille;
	private scjTextView txtDateCde;
	private scjTextView txtSociete;
	private scjTextView lblDateLivraisonFin;
	private scjTextView txtTVDelai;
	// TableRow
	private TableRow rowMarque;
	private TableRow rowReferencement;
	private TableRow rowCdeAxe1;
	private TableRow rowCdeAxe2;
	private TableRow rowCdeAxe3;
	private TableRow rowTarifPVC;
	private TableRow rowDevisePVC;
	private TableRow rowServices;
	private TableRow rowCoefPVC;
	private TableRow rowDepot;

	// Cursor
	private Cursor curModePaiement;
	private Cursor curMarque;
	private Cursor curDepot;
	private Cursor curDevise;
	private Cursor curTypePort;
	private Cursor curConditionReglement;
	private Cursor curTypeCde;
	private Cursor curSaison;
	private Cursor curTarifBase;
	private Cursor curCdeAxe1;
	private Cursor curCdeAxe2;
	private Cursor curCdeAxe3;
	private Cursor curDevisePVC;
	private Cursor curTarifPVC;
	private Cursor curAdrFact;
	private Cursor curAdrLiv;
	private Cursor curReferencement;
	private Cursor curvendeur;
	private Cursor curDateLivraison;

	// Others
	private RelativeLayout commandeentete;
	private CharSequence strDate;
	private CharSequence strDateEntete;
	/**
	 * Delivery dates are kept as yyyyMMdd numbers. This parser turns their string form back into
	 * Date values for the pickers.
	 */
	private SimpleDateFormat pattern = new SimpleDateFormat("yyyyMMdd");
	private int myYear;
	private int myMonth;
	private int myDay;
	/**
	 * onCreateDialog handles only ID_DATELIVRAISONDEBUT. The end-date dialog opens the same
	 * picker.
	 */
	static final int ID_DATELIVRAISONDEBUT = 0;
	static final int ID_DATELIVRAISONFIN = 1;

	private ArrayList<Integer> CLIENTS;
	private ArrayList<Integer> COMMANDES;
	/**
	 * This is -1 when no COMMANDE extra was passed; then no order is preselected.
	 */
	private int COMMANDE;
	private ArrayList<Integer> CREATION_COMMANDE;
	/**
	 * listCommande holds the live orders. listCommandeClone holds copies taken at load, used on
	 * exit to detect changes and to restore orders the user does not save.
	 */
	private ArrayList<COMMANDE> listCommande;
	private ArrayList<COMMANDE> listCommandeClone;
	private ArrayList<HashMap<String, String>> listClient;
	private SimpleAdapter adapterMultiCommande;
	/**
	 * Every spinner listener writes into this order, not into the order chargerCombo received.
	 */
	private COMMANDE commande_en_cours;
	private View layout;

	// QuickAction
	private actionBar QuickAction;
	private actionBar quickaction;

	private ArrayList<CDECOMMENTAIRE> Commentaires;
	private ArrayList<CDEENTETESERVICE> Services;
	/**
	 * This is read when the activity object is built, so appSession must already hold paramVendeur
	 * before this screen starts.
	 */
	private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
	private VDRVENDEUR vendeur;
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		new scjLog(appSession.getInstance().config.getProperty("internal_sd") + "log/");
		setContentView(R.layout.commandeentete);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // Cache le clavier

		// Controls are found before chargerDonnees, which already needs cmbTypeDateLivraison and
		// the delivery-date tables while creating new orders.
		initApplication();
		chargerDonnees();

	}

	/********************************************************
	 * On charge les différents contrôles de l'écran
	 * 
	 ********************************************************/
	private void chargerControl()
	{
		cmbClient = (scjSpinner) findViewById(R.id.cmbClient);
		cmbVendeur = (scjSpinner) findViewById(R.id.cmbVendeur);
		cmbAdrLiv = (scjSpinner) findViewById(R.id.cmbAdrLiv);
		cmbAdrFact = (scjSpinner) findViewById(R.id.cmbAdrFact);
		cmbTypeDateLivraison = (scjSpinner) findViewById(R.id.cmbTypeDateLivraison);
		chkLivraisonAnticipee = (scjCheckBox)findViewById(R.id.chkLivraisonAnticipee);
		
		txtCommande = (scjTextView) findViewById(R.id.txtCommande);
		txtRefClient = (scjEditText) findViewById(R.id.txtRefClient);
		txtDateCde = (scjTextView) findViewById(R.id.txtDateCde);

		txtCodeCli = (scjTextView) findViewById(R.id.txtCodeCli);
		txtRaiSoc = (scjTextView) findViewById(R.id.txtRaiSoc);
		txtAdr1 = (scjTextView) findViewById(R.id.txtAdr1);
		txtAdr2 = (scjTextView) findViewById(R.id.txtAdr2);
		txtCp = (scjTextView) findViewById(R.id.txtCp);
		txtVille = (scjTextView) findViewById(R.id.txtVille);
		txtSociete = (scjTextView) findViewById(R.id.txtSociete);

		cmbTypeCde = (scjSpinner) findViewById(R.id.cmbTypeCde);
		cmbSaison = (scjSpinner) findViewById(R.id.cmbSaison);
		cmbTarifBase = (scjSpinner) findViewById(R.id.cmbTarifBase);
		cmbModePaiement = (scjSpinner) findViewById(R.id.cmbModePaiement);

		rowDepot = (TableRow)findViewById(R.id.rowDepot);
		cmbDepot = (scjSpinner) findViewById(R.id.cmbDepot);
		cmbDevise = (scjSpinner) findViewById(R.id.cmbDevise);
		txtRemise = (scjEditText) findViewById(R.id.txtRemise);
		cmbTypePort = (scjSpinner) findViewById(R.id.cmbTypePort);
		cmbConditionReglement = (scjSpinner) findViewById(R.id.cmbConditionReglement);

		rowCdeAxe1 = (TableRow) findViewById(R.id.rowCdeAxe1);
		cmbCdeAxe1 = (scjSpinner) findViewById(R.id.cmbCdeAxe1);
		rowCdeAxe2 = (TableRow) findViewById(R.id.rowCdeAxe2);
		cmbCdeAxe2 = (scjSpinner) findViewById(R.id.cmbCdeAxe2);
		rowCdeAxe3 = (TableRow) findViewById(R.id.rowCdeAxe3);
		cmbCdeAxe3 = (scjSpinner) findViewById(R.id.cmbCdeAxe3);
		rowMarque = (TableRow) findViewById(R.id.rowMarque);
		cmbMarqueCde = (scjSpinner) findViewById(R.id.cmbMarqueCde);
		rowReferencement = (TableRow) findViewById(R.id.rowReferencement);
		cmbReferencement = (scjSpinner) findViewById(R.id.cmbReferencement);

		rowTarifPVC = (TableRow) findViewById(R.id.rowTarifPVC);
		cmbTarifPVC = (scjSpinner) findViewById(R.id.cmbTarifPVC);
		cmbTarifPVC.setEnabled(false);
		rowDevisePVC = (TableRow) findViewById(R.id.rowDevisePVC);
		cmbDevisePVC = (scjSpinner) findViewById(R.id.cmbDevisePVC);
		cmbDevisePVC.setEnabled(false);
		rowCoefPVC = (TableRow) findViewById(R.id.rowCoefPVC);
		txtCoefPVC = (scjEditText) findViewById(R.id.txtCoefPVC);
		txtCoefPVC.setEnabled(false);

		rowServices = (TableRow) findViewById(R.id.rowServices);
				lblDateLivraisonFin = (scjTextView)findViewById(R.id.lblDateLivraisonFin);
		txtDateLivraisonDebut = (scjEditText) findViewById(R.id.txtDateLivraisonDebut);
		imgDateLivraisonDebut = (scjImageView) findViewById(R.id.imgDateLivraisonDebut);
		txtDateLivraisonFin = (scjEditText) findViewById(R.id.txtDateLivraisonFin);
		imgDateLivraisonFin = (scjImageView) findViewById(R.id.imgDateLivraisonFin);
		imgListeDateLivraison = (scjImageView) findViewById(R.id.imgListeDateLivraison); 
		btnCommentaire = (scjButton) findViewById(R.id.btnCommentaire);
		imgDetailCDE = (scjButton) findViewById(R.id.imgDetailCDE);
		btnQuitter = (scjButton) findViewById(R.id.btnQuitter);
		btnSynthese = (scjButton) findViewById(R.id.btnSynthese);
		
		// The comparative statistics button stays visible only when the profile's menu items
		// include STATCOMP.
		scjButton btnStatComp = (scjButton) findViewById(R.id.btnStatComp);

		/* *******************************************
		 * Affichage du bouton si protection par menu
		 ******************************************/
		MenuProfil protMenu = new MenuProfil(appSession.getInstance().vendeur.ID_PROFIL);
		ArrayList<String> ret = protMenu.getItemMenu();
		
		if (!ret.contains("STATCOMP"))
		{
			btnStatComp.setVisibility(View.GONE);
		}
		
		// This runs last because it hides or disables the date controls found above.
		GererControlesDelaiEntete();
	}
	
 
	/*********************************************************
	 *  Partie menu et traduction Contrôles
	 ********************************************************/
	/**
	 * Gestion des messages et des labels des différents controls.
	 */
	private void initApplication()
	{
		chargerControl();
		chargerMenuGeneral();

		setConfigControl(appSession.getInstance().vendeur.ID_PROFIL, "commandeentete");
		commandeentete = (RelativeLayout) findViewById(R.id.commandeentete);
		setLang(commandeentete);
	}
	 
	
	/*********************************************************************
	 * 1. Récupérer les données
	 *********************************************************************/
	private void recupererDonnees() 
	{
		/* *********************************************************************************
		 * On récupère le détail du vendeur (profil, utilisateur connecté, parametres, etc)
		 ***********************************************************************************/
		vendeur = appSession.getInstance().vendeur;
		
		/* ************************************************************
		 * ON récupčre la liste des identifiants des commandes et clients
		 ***************************************************************/
		CLIENTS = this.getIntent().getIntegerArrayListExtra("CLIENTS");
		COMMANDES  = this.getIntent().getIntegerArrayListExtra("COMMANDES");
		COMMANDE = this.getIntent().getIntExtra("COMMANDE", -1);
	}

	/***************************************************
	 * Charger les commandes en cours d'modification
	 * commandes existante
	 **************************************************/
	private void chargerListeCommandes()
	{
		// Existing orders are each loaded by id and cloned immediately, before any edit. The clone
		// is the state to restore if the user leaves without saving.
		if (COMMANDES != null)
		{
			listClient = new ArrayList<HashMap<String, String>>();
			listCommande = new ArrayList<COMMANDE>();
			listCommandeClone = new ArrayList<COMMANDE>();
			
			for (int i : COMMANDES)
			{
				COMMANDE cde = new COMMANDE(i);
				listCommande.add(cde);

				COMMANDE clone = (COMMANDE)cde.clone();
				listCommandeClone.add(clone);
				
				HashMap<String, String> map = new HashMap<String, String>();
				CLIENT cli = new CLIENT(cde._entete.ID_CLIENT);
				map.put("ID_COMMANDE", cde._entete.ID_COMMANDE.toString());
				String nom = cli._informations.CLI_RSOCIALE2;
				// Whenever the order has a delivery address, its company name replaces the
				// client's second name in the spinner label.
				if (cde._entete.ID_ADRESSE_LIVRAISON != null)
				{
					String adr = CLICLIENTADRESSE.getRSocialeAdrLivraison(cde._entete.ID_ADRESSE_LIVRAISON);
					nom = adr;
				}
				map.put("NOM", cli._informations.CODE_CLIENT + " - " + nom + ", R?f: " + cde._entete.ID_COMMANDE);
				listClient.add(map);
			}
			
			// The clones are also published in the session for other screens.
			appSession.getInstance().listCommandeClone = listCommandeClone;
		}
	}
	
	/*******************************************************
	 * Charger les commandes en cours de création
	 *******************************************************/
	private void chargerListeClients()
	{
		// New orders, one per client id. Each is filled with the client's defaults, saved at once
		// and only then cloned, so leaving without saving has to delete it from the database.
		if (CLIENTS != null)
		{
			listClient = new ArrayList<HashMap<String, String>>();
			listCommande = new ArrayList<COMMANDE>();
			listCommandeClone = new ArrayList<COMMANDE>();
			CREATION_COMMANDE = new ArrayList<Integer>();
			
			for (int i : CLIENTS)
			{
				CLIENT cli = new CLIENT(i);
				
				// On lance la création de la commande
				final COMMANDE cde = new COMMANDE(-1);
				// Nécessaire pour savoir si on est en création ou en modification
				cde.isNouvelleCommande = true;
				cde._entete.ID_CLIENT = cli._informations.ID_CLIENT;
				cde._entete.ID_SOCIETE = cli._informations.ID_SOCIETE;

				/***************************************************************
				 * On récupčre l'identifiant du vendeur (cdeentete)
				 **************************************************************/
				int idVendeur = CLICLIENTVENDEUR.getVendeur(cli._informations.ID_CLIENT);
				// The seller linked to the client takes priority. A value of 0 or below means
				// none, and the logged-in seller is used instead.
				if (idVendeur > 0)
				{
					cde._entete.ID_VENDEUR = idVendeur;
				}
				else
				{
					cde._entete.ID_VENDEUR = vendeur.ID_VENDEUR;					
				}
				
				/***************************************************************
				 * On initialise le statut de la commande
				 **************************************************************/
				cde._entete.CDE_STATUT = "N";

				/********************************************************************
				 * Mise ŕ jour des donnée par défaut aprčs la création de la commande
				 * (données en fonction du client)
				 *******************************************************************/
				cde._entete.ID_DOMAINE_TYPE_PORT = cli._informations.ID_DOMAINE_TYPE_PORT;
				cde._entete.ID_DOMAINE_CREGLEMENT = cli._informations.ID_DOMAINE_CREGLEMENT;
				cde._entete.ID_DOMAINE_MODEPAIEMENT = cli._informations.ID_DOMAINE_MODEPAIEMENT;
				cde._entete.ID_DOMAINE_DEPOT = cli._informations.ID_DOMAINE_DEPOT;
				cde._entete.ID_DOMAINE_DEVISE = cli._informations.ID_DOMAINE_DEVISE;
				cde._entete.ID_DOMAINE_DEVISE_PVC = cli._informations.ID_DOMAINE_DEVISE_PVC;
				cde._entete.ID_DOMAINE_TARIF_PVC = cli._informations.ID_DOMAINE_TARIF_PVC;
				
				// The client's foot discount becomes the header rate, and its line discount
				// becomes the line rate.
				cde._entete.CDE_COEFPVC = cli._informations.CLI_COEFPVC;
				cde._entete.CDE_TAUX_REMISE = cli._informations.CLI_REMISE_PIED;
				cde._entete.CDE_TAUX_REMISE_LIGNE = cli._informations.CLI_REMISE;
				cde._entete.ID_DOMAINE_TARIF = cli._informations.ID_DOMAINE_TARIF;

				//Identifiant de la saison par défaut
				Cursor curSaisonDefaut = ARTSAISON.getSaisonDefaut(cli._informations.ID_SOCIETE);
				// The company is expected to have a default season. The result of moveToFirst is
				// not checked before the first row is read.
				curSaisonDefaut.moveToFirst();
				cde._entete.ID_DOMAINE_SAISON = curSaisonDefaut.getInt(curSaisonDefaut.getColumnIndex("_id"));

				// Identifiant de la marque par défaut
				Cursor curMarqueDefaut = ARTMARQUE.getMarqueDefaut(cli._informations.ID_SOCIETE);
				// Here the default brand is set, or -1 when the company has none. chargerEntete
				// later replaces it with -1 when mono-marque is off.
				if (curMarqueDefaut.moveToFirst())
					cde._entete.ID_DOMAINE_MARQUE = curMarqueDefaut.getInt(curMarqueDefaut.getColumnIndex("_id"));
				else
					cde._entete.ID_DOMAINE_MARQUE = -1;
				curSaisonDefaut.close();
				curMarqueDefaut.close();

				// On récupčre l'adresse par défaut.
				cde._entete.ID_ADRESSE_LIVRAISON  = CLICLIENTADRESSE.getAdresseLivDefaut(cli._informations);

				// On récupčre l'adresse de facturation par défaut.
				cde._entete.ID_ADRESSE_FACTURATION = CLICLIENTADRESSE.getAdresseFactDefaut(cli._informations);

				/*****************************
				 * Domaine type de date de livraison
				 ****************************/
				setTypeDateLivraisonDefaut(cde);

				listCommande.add(cde);
				CREATION_COMMANDE.add(cde._entete.ID_COMMANDE);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ID_COMMANDE", cde._entete.ID_COMMANDE.toString());
				
				String nom = cli._informations.CLI_RSOCIALE2;
				if (cde._entete.ID_ADRESSE_LIVRAISON != null)
				{
					String adr = CLICLIENTADRESSE.getRSocialeAdrLivraison(cde._entete.ID_ADRESSE_LIVRAISON);
					nom = adr;
				}
				map.put("NOM", cli._informations.CODE_CLIENT + " - " + nom + ", R\u0413\u00a9f: " + cde._entete.ID_COMMANDE);
				listClient.add(map);
				
				Log.i("AVANT SUBMIT", "SITE CREATION:" + cde._entete.SITE_CREATION);
				// On la fait stocker la commande ŕ la base de données
				cde.submitChange();
				Log.i("APRES SUBMIT", "SITE CREATION:" + cde._entete.SITE_CREATION);
				
				COMMANDE clone = (COMMANDE)cde.clone();
				listCommandeClone.add(clone);
			}
			if (CREATION_COMMANDE != null)
			{
				// From here COMMANDES lists only the ids of the orders just created, and Catalogue
				// receives this list.
				COMMANDES = CREATION_COMMANDE;
			}
			appSession.getInstance().listCommandeClone = listCommandeClone;
		}
	}
	
	/*******************************************************************
	 * Si le paramétrage de la société est de forcer ŕ bloquer
	 ********************************************************************/
	private void afficherAvertissementBloquer()
	{
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
		dlgBuilder.setTitle(getMsg("msgInformation"));
		dlgBuilder.setMessage(getMsg("msgInfoClientBloque"));
		dlgBuilder.setNeutralButton(getMsg("msgClose"), null);
		dlgBuilder.show();
	}

	/*******************************************************************
	 * Si le paramétrage de la société est de forcer ŕ c'est un risque
	 ********************************************************************/
	private void afficherAvertissementRisque()
	{
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
		dlgBuilder.setTitle(getMsg("msgInformation"));
		dlgBuilder.setMessage(getMsg("msgInfoClientRisque"));
		dlgBuilder.setNeutralButton(getMsg("msgClose"), null);
		dlgBuilder.show();
	}
	
	/******************************************************************
	 * Permet d'ajouter un nouveau client dans la liste des commandes 
	 *******************************************************************/
	private void ajoutNouveauClientCommande(final int idClient)
	{
		// CLI_QFINANCIERE B is checked before R. A setting of 2 shows the warning and creates no
		// order. A setting of 1 shows it and still creates the order. Any other value creates the
		// order without a warning.
		final CLIENT cli = new CLIENT(idClient);
		/***********************************************************************
		 * Afficher un message si le paramétrage indique que le client est bloqué ou risqué
		 *********************************************************************/
		if (cli._informations.CLI_QFINANCIERE.equals("B") && paramCommande.intAutoriseClientBloque == 2)
		{
			afficherAvertissementBloquer();
		}
		else
		{
			if (cli._informations.CLI_QFINANCIERE.equals("B") && paramCommande.intAutoriseClientBloque == 1)
			{
				afficherAvertissementBloquer();
				ajoutNouveauClientOk(cli);
			}
			else
			{
				if (cli._informations.CLI_QFINANCIERE.equals("R") && paramCommande.intAutoriseClientRisque == 2)
				{
					afficherAvertissementRisque();
				}
				else
				{
					if (cli._informations.CLI_QFINANCIERE.equals("R") && paramCommande.intAutoriseClientRisque == 1)
					{
						afficherAvertissementRisque();
						ajoutNouveauClientOk(cli);
					}
					else
					{
						ajoutNouveauClientOk(cli);
					}
				}
			}
		}
		
	}

	/*****************************************************************************
	 * On continue ŕ créer la commande sans s'occuper du blocage client
	 ****************************************************************************/
	private void ajoutNouveauClientOk(final CLIENT cli)
	{

		// On lance la création de la commande
		final COMMANDE cde = new COMMANDE(-1);
		// Nécessaire pour savoir si on est en création ou en modification
		cde.isNouvelleCommande = true;
		cde._entete.ID_CLIENT = cli._informations.ID_CLIENT; // On met ŕ jour l'identifiant du client
		cde._entete.ID_SOCIETE = cli._informations.ID_SOCIETE;

		/***************************************************************
		 * On récupčre l'identifiant du vendeur (cdeentete)
		 **************************************************************/
		int idVendeur = CLICLIENTVENDEUR.getVendeur(cli._informations.ID_CLIENT);
		if (idVendeur > 0)
		{
			cde._entete.ID_VENDEUR = idVendeur;
		}
		else
		{
			cde._entete.ID_VENDEUR = vendeur.ID_VENDEUR;					
		}
		
		/***************************************************************
		 * On initialise le statut de la commande
		 **************************************************************/
		cde._entete.CDE_STATUT = "N";

		/********************************************************************
		 * Mise ŕ jour des donnée par défaut aprčs la création de la commande
		 * (données en fonction du client)
		 *******************************************************************/
		cde._entete.ID_DOMAINE_TYPE_PORT = cli._informations.ID_DOMAINE_TYPE_PORT;
		cde._entete.ID_DOMAINE_CREGLEMENT = cli._informations.ID_DOMAINE_CREGLEMENT;
		cde._entete.ID_DOMAINE_MODEPAIEMENT = cli._informations.ID_DOMAINE_MODEPAIEMENT;
		cde._entete.ID_DOMAINE_DEPOT = cli._informations.ID_DOMAINE_DEPOT;
		cde._entete.ID_DOMAINE_DEVISE = cli._informations.ID_DOMAINE_DEVISE;
		cde._entete.ID_DOMAINE_DEVISE_PVC = cli._informations.ID_DOMAINE_DEVISE_PVC;
		cde._entete.ID_DOMAINE_TARIF_PVC = cli._informations.ID_DOMAINE_TARIF_PVC;
		cde._entete.CDE_COEFPVC = cli._informations.CLI_COEFPVC;
		cde._entete.CDE_TAUX_REMISE = cli._informations.CLI_REMISE_PIED;
		cde._entete.CDE_TAUX_REMISE_LIGNE = cli._informations.CLI_REMISE;
		cde._entete.ID_DOMAINE_TARIF = cli._informations.ID_DOMAINE_TARIF;

		//Identifiant de la saison par défaut
		Cursor curSaisonDefaut = ARTSAISON.getSaisonDefaut(cli._informations.ID_SOCIETE);
		curSaisonDefaut.moveToFirst();
		cde._entete.ID_DOMAINE_SAISON = curSaisonDefaut.getInt(curSaisonDefaut.getColumnIndex("_id"));
		curSaisonDefaut.close();

		// Identifiant de la marque par défaut, uniquement en mono-marque
		if (paramCommande.isMonoMarque)
		{
			Cursor curMarqueDefaut = ARTMARQUE.getMarqueDefaut(cli._informations.ID_SOCIETE);
			if (curMarqueDefaut.moveToFirst())
				cde._entete.ID_DOMAINE_MARQUE = curMarqueDefaut.getInt(curMarqueDefaut.getColumnIndex("_id"));
			else
				cde._entete.ID_DOMAINE_MARQUE = -1;
			curMarqueDefaut.close();
		}
		else
		{
			// When mono-marque is off the brand is -1, unlike the client-list path above, which
			// always reads the default brand.
			cde._entete.ID_DOMAINE_MARQUE = -1;	
		}
		
		listCommande.add(cde);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ID_COMMANDE", cde._entete.ID_COMMANDE.toString());
		
		// Addresses and delivery type are not defaulted on this path, so the label uses
		// CLI_RSOCIALE2. chargerEntete fills the addresses from the spinners once the order is
		// selected.
		String nom = cli._informations.CLI_RSOCIALE2;
		if (cde._entete.ID_ADRESSE_LIVRAISON != null) 
		{
			String adrLiv = CLICLIENTADRESSE.getRSocialeAdrLivraison(cde._entete.ID_ADRESSE_LIVRAISON);
			nom = adrLiv;
		}
		map.put("NOM", cli._informations.CODE_CLIENT + " - " + nom + ", R\u043f\u0457\u0405f: " + cde._entete.ID_COMMANDE);
		listClient.add(map);
		
		// On la fait stocker la commande ŕ la base de données
		cde.submitChange();
		
		COMMANDE clone = (COMMANDE)cde.clone();
		listCommandeClone.add(clone);

		// The new id joins COMMANDES so Catalogue receives it with the other orders.
		COMMANDES.add(cde._entete.ID_COMMANDE);
		
		appSession.getInstance().listCommandeClone = listCommandeClone;
		
		Log.i("Recharge commande", "1");
		// The adapter wraps listClient directly, so the new entry appears after this notification.
		adapterMultiCommande.notifyDataSetChanged();
	}

	/********************************************************
	 *  On charge la combo qui liste les clients des commandes en cours
	 *******************************************************/
	private void chargerComboMultiCommandes()
	{
		String[] listlibelle = { "NOM", "ID_COMMANDE" };
		adapterMultiCommande = new SimpleAdapter(getBaseContext(), listClient, R.layout.spinner_item2, listlibelle,
				new int[] { R.id.txtItemText1, R.id.txtItemText2 });
		cmbClient.setAdapter(adapterMultiCommande);
		cmbClient.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				// Rows are matched on the ID_COMMANDE string stored in the adapter map.
				HashMap<?, ?> map = (HashMap<?, ?>) parent.getItemAtPosition(position);
				
				for (COMMANDE commande : listCommande)
				{
					if (commande._entete.ID_COMMANDE.toString().equals(map.get("ID_COMMANDE")))
					{
						// Each selection saves the newly selected order before its header is
						// shown. chargerCombo must run before chargerEntete, because chargerEntete
						// selects values in the cursors that chargerCombo loads.
						commande_en_cours = commande;
						
						// On force l'enregistrement de la commande sélectionnée
						commande_en_cours.submitChange();
						
						Log.i("Recharge commande", "2");
						chargerCombo(commande);
						chargerEntete(commande);

						// T and R orders are read-only. After setFormMode, the navigation, detail,
						// synthesis, comment and order-switch controls are enabled again so the
						// user can still view the order and move between orders.
						if((commande._entete.CDE_STATUT.equals("T"))||(commande._entete.CDE_STATUT.equals("R")))
						{
							// On charge le mode read only sur la commande
							setFormMode(commandeentete, "RO");

							imgDateLivraisonDebut.setEnabled(false);
							imgDateLivraisonFin.setEnabled(false);
							imgDetailCDE.setEnabled(true);
							btnQuitter.setEnabled(true);
							btnSynthese.setEnabled(true);
							
							// Si une commande est multi client on doit quand même pouvoir changer de commande en cours.
							// même si l'autre est invalidée.
							cmbClient.setEnabled(true);
							
							btnCommentaire.setEnabled(true);
						}
						else
						{
							Log.i("Recharge commande", "3");
							setFormMode(commandeentete, "M");
						}

						Log.i("LIVRAISON", "OBLIGATOIRE2 ?" + cmbAdrLiv.getObligedModif());

						// Si on a des détails rattachées, on ne peut plus changer ni la saison ni la marque
						if (commande._details.size() > 0)
						{
							cmbSaison.setEnabled(false);
							cmbTypeCde.setEnabled(false);
							cmbMarqueCde.setEnabled(false);
							cmbTarifBase.setEnabled(false);

							cmbReferencement.setEnabled(false);
						}
						else if (!commande._entete.CDE_STATUT.equals("T") && !commande._entete.CDE_STATUT.equals("R"))
						{
							// On réactive les données de l'entete qui ont une incidence sur les tarifs
							cmbSaison.setEnabled(true);
							cmbMarqueCde.setEnabled(true);
							cmbTypeCde.setEnabled(true);
							cmbReferencement.setEnabled(true);

							Log.i("Recharge commande", "4");
							setFormMode(commandeentete, "M");
						}
					}
				}
			}
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
	}

	private void chargerDonnees()
	{
		// Order matters here. recupererDonnees must set vendeur before chargerListeClients uses
		// it, and the list loaders must fill listClient before the spinner adapter is built on it.
		recupererDonnees();
		chargerListeCommandes();
		// When both extras are present, this rebuilds the lists and replaces COMMANDES with the
		// ids of the new orders.
		chargerListeClients();
		chargerComboMultiCommandes();

		Log.i("Recharge commande", "5");
		selectionnerCommande(COMMANDE);
	}

	private void selectionnerCommande(int idCommande)
	{
		// -1 (no COMMANDE extra) leaves the spinner on its first item. The spinner's selection
		// callback loads the order, not this method.
		if (idCommande > -1)
		{
			int index = 0;
			for (HashMap<String, String> map : listClient)
			{
				if (map.get("ID_COMMANDE").equals(String.valueOf(idCommande)))
				{
					cmbClient.setSelection(index);
				}
				index += 1;
			}
		}
	}
	
	/*********************************************************
	 *  Charger les actions des menus
	 ********************************************************/ 
	/***************************************************
	 * Charger le menu général
	 **************************************************/
	private void chargerMenuGeneral()
	{
		// Préparation des items de la liste
		QuickAction = new actionBar(this);
		actionBarItem miItemOptions = new actionBarItem(1, getString(R.string.msgPERSONNALISER),
					getResources().getDrawable(R.drawable.actionbar_preferences));
			
		//Préparation du menu menu
		QuickAction.addActionItem(miItemOptions);
		QuickAction.setOnActionItemClickListener(new actionBar.OnActionItemClickListener()
		{
			public void onItemClick(actionBar source, int pos, int actionId)
			{
			}
		});
	}

	
	/*****************************************************************************
	 * Charger les combos (méthodes)
	 *****************************************************************************/
	private void chargerCombo(final COMMANDE cde)
	{
		CLIENT cli = new CLIENT(cde._entete.ID_CLIENT);
		
		/********************************************************************
		 * On charge la combo vendeur
		 *******************************************************************/
		curvendeur = VDRVENDEUR.getVendeurHierarchie(vendeur.ID_VENDEUR);
		// Only sellers in the logged-in seller's hierarchy are offered.
		cmbVendeur.ChargerListeDeroulante(getBaseContext(), curvendeur, "NOM_PRENOM", "_id");
		cmbVendeur.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				long selected = parent.getItemIdAtPosition(position);
				commande_en_cours._entete.ID_VENDEUR = (int)selected;
			}
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});

		/********************************************************************
		 * Combo adresse livraison
		 *******************************************************************/
		// Combo adresse livraison
		curAdrLiv = CLICLIENTADRESSE.getAdresseLiv(cli._informations);
		cmbAdrLiv.ChargerListeDeroulante(getBaseContext(), curAdrLiv, "ADR_RSOCIALE", "_id");
		cmbAdrLiv.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0, View v, int position, long id)
			{
				long selected = arg0.getItemIdAtPosition(position);
				commande_en_cours._entete.ID_ADRESSE_LIVRAISON  = (int)selected;
			}
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
		
		/********************************************************************
		 * Combo adresse de facturation
		 *******************************************************************/
		curAdrFact = CLICLIENTADRESSE.getAdresseFact(cli._informations);
		cmbAdrFact.ChargerListeDeroulante(getBaseContext(), curAdrFact, "ADR_RSOCIALE", "_id");
		cmbAdrFact.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0, View v, int position, long id)
			{
				long selected = arg0.getItemIdAtPosition(position);
				commande_en_cours._entete.ID_ADRESSE_FACTURATION   = (int)selected;
			}
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
		
		/********************************************************************
		 * Check livraison anticipée
		 *******************************************************************/
		chkLivraisonAnticipee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				commande_en_cours._entete.CDE_LIVRAISON_ANTICIPEE = isChecked;
			}
		});
		


		/****************************************************************************
		 * Combo Type de date de livraison
		 ***************************************************************************/
		curDateLivraison = CDETYPEDATELIVRAISON.getTypeDateLivraison(cli._informations.ID_SOCIETE);
		cmbTypeDateLivraison.ChargerListeDeroulante(getBaseContext(), curDateLivraison, "DOM_LIBELLE", "_id");
		cmbTypeDateLivraison.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				long selected = parent.getItemIdAtPosition(position);
				commande_en_cours._entete.ID_DOMAINE_TLV  = (int)selected;
				
		    	//On identifie si on a "A DATE"
    	    	int codeTLV = CDETYPEDATELIVRAISON.getCode((int)selected);
    	    	
    			// Code 4 is the A DATE type. Only it has an end date, so the end fields are hidden
    			// for every other type.
    			if (codeTLV != 4)
    			{   
    				txtDateLivraisonFin.setVisibility(View.GONE);
    				imgDateLivraisonFin.setVisibility(View.GONE);
    				lblDateLivraisonFin.setVisibility(View.GONE);
    			}
    			else
    			{
    				lblDateLivraisonFin.setVisibility(View.VISIBLE);
    				txtDateLivraisonFin.setVisibility(View.VISIBLE);
    				imgDateLivraisonFin.setVisibility(View.VISIBLE);
    			}
				
    			//Si on a pas de detail on peut recalculer le delai par défaut
				if ( commande_en_cours._details.size() == 0)
				{
					// The default delay is recomputed only while the order has no lines. An order
					// with lines keeps its dates.
					commande_en_cours._entete.setDelaiParDefaut((int)selected);
				}
				
				// On met ŕ jour le délai d'livraison
				getDelaiLivraison(commande_en_cours);
			}
			public void onNothingSelected(AdapterView<?> arg0) { }
		});

		
		
		/*******************************
		 * On charge la combo Type de commandes
		 ****************************/
		if (commande_en_cours.isNouvelleCommande)
		{
			curTypeCde = CDETYPE.getType(cli._informations.ID_SOCIETE, false, true);
		}
		else
		{
			curTypeCde = CDETYPE.getType(cli._informations.ID_SOCIETE);
		}
		cmbTypeCde.ChargerListeDeroulante(getBaseContext(), curTypeCde, "DOM_LIBELLE", "_id");
		cmbTypeCde.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				long selected = parent.getItemIdAtPosition(position);
				commande_en_cours._entete.ID_DOMAINE_TYPE_COMMANDE  = (int)selected;
				Log.i("TYPE COMMANDE2", ":" + commande_en_cours._entete.ID_DOMAINE_TYPE_COMMANDE);
				
				// Changing the type or the season recomputes the default delay (only while there
				// are no lines), saves the header and shows it again.
				if ( commande_en_cours._details.size() == 0)
				{
					commande_en_cours._entete.setDelaiParDefaut(commande_en_cours._entete.ID_DOMAINE_TLV);
				}

				/********************************************************************
				 * On enregistre l'operation avant de recharger les données
				 *******************************************************************/
				Enregistrer();
				chargerEntete(commande_en_cours);
			}
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});

		/*******************************
		 * On charge la combo Saison
		 ****************************/
		if (cde.isNouvelleCommande)
		{
			curSaison = ARTSAISON.getSaison(cli._informations.ID_SOCIETE, false, true);
		}
		else
		{
			curSaison = ARTSAISON.getSaison(cli._informations.ID_SOCIETE, false, false);
		}
		cmbSaison.ChargerListeDeroulante(getBaseContext(), curSaison, "DOM_LIBELLE", "_id");
		cmbSaison.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				long selected = parent.getItemIdAtPosition(position);
				commande_en_cours._entete.ID_DOMAINE_SAISON  = (int)selected;
				
				/*************************************************************************************
				 * Si la commande est en création on alimente le type de commande en fonction
				 * de la saison sélectionnée et du paramétrage pour le type par défaut de saison
				 ************************************************************************************/
				if (commande_en_cours._entete.CDE_STATUT.equals("N"))
				{
					// A new order (status N, set at creation) gets the company default type for a
					// reassort or non-reassort season on every season change. This overrides any
					// type chosen before.
					commande_en_cours._entete.ID_DOMAINE_TYPE_COMMANDE = CDETYPE.getTypeDefaut(commande_en_cours._entete.ID_SOCIETE, 
							                                                        ARTSAISON.isReassort((int)selected));
				}
				
				if ( commande_en_cours._details.size() == 0)
				{
					commande_en_cours._entete.setDelaiParDefaut(commande_en_cours._entete.ID_DOMAINE_TLV);
				}
				/********************************************************************
				 * On enregistre l'operation avant de recharger les données
				 *******************************************************************/
				Enregistrer();
				chargerEntete(commande_en_cours);
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		/********************************************************************
		 * On charge la combo marque commande
		 *******************************************************************/
		curMarque = ARTMARQUE.getMarqueCommande(cli._informations.ID_SOCIETE, cli._informations.ID_CLIENT);
		cmbMarqueCde.ChargerListeDeroulante(getBaseContext(), curMarque, "DOM_LIBELLE", "_id");
		cmbMarqueCde.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				long selected = parent.getItemIdAtPosition(position);
				commande_en_cours._entete.ID_DOMAINE_MARQUE  = (int)selected;
				
				Log.i("Chargement", "REFRESH AXE1:" + selected);
				// The axes depend on the brand, so their cursors are reloaded for the new brand.
				refreshCdeAxe1(commande_en_cours._entete.ID_SOCIETE, (int)selected);
				
				/********************************************************************
				 * On enregistre l'operation avant de recharger les données
				 *******************************************************************/
				Enregistrer();

			}
			public void onNothingSelected(AdapterView<?> arg0) { }
		});

		/********************************************************************
		 * On charge le référencement
		 *******************************************************************/
		curReferencement = CLICLIENTREFERENCEMENT.getReferencement(cli._informations.ID_SOCIETE, cli._informations.ID_CLIENT);
		// The referencement row appears only in mono-referencement mode and only when the client
		// has at least one referencement.
		if (paramCommande.isMonoReferencement)
		{
			if (curReferencement != null )
			{
				if (curReferencement.getCount() > 0)
				{
					cmbReferencement.ChargerListeDeroulante(getBaseContext(), curReferencement, "Libelle", "_id");
					cmbReferencement.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
					{
						public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
						{
						
							//On met automatiquement les axes suivant le paramétrage de l'utilisateur
							//par rapport au référencement.
							long selected = parent.getItemIdAtPosition(position);
							// The chosen referencement is stored, its values are applied to the
							// header, and the header is saved.
							commande_en_cours._entete.ID_REFERENCEMENT = (int)selected;
							parametrerReferencement((int)selected);
							
							/********************************************************************
							 * On enregistre l'operation avant de recharger les données
							 *******************************************************************/
							Enregistrer();
						}
						public void onNothingSelected(AdapterView<?> arg0)
						{
						}
					});
				}
				else
				{
					rowReferencement.setVisibility(View.GONE);
				}
			}
			else
			{
				rowReferencement.setVisibility(View.GONE);
			}
		}
		else
		{
			rowReferencement.setVisibility(View.GONE);
		}
		
		/********************************************************************
		 * On charge le tarif de base
		 *******************************************************************/
		curTarifBase = ARTTARIF.getTarifBase(cli._informations.ID_SOCIETE, 
                             commande_en_cours._entete.ID_DOMAINE_TARIF);
		cmbTarifBase.ChargerListeDeroulante(getBaseContext(), curTarifBase, "DOM_LIBELLE", "_id");
		cmbTarifBase.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				long selected = parent.getItemIdAtPosition(position);
				commande_en_cours._entete.ID_DOMAINE_TARIF  = (int)selected;
			}
			public void onNothingSelected(AdapterView<?> arg0) { }
		});

		/********************************************************************
		 * On charge le tarif PVC
		 *******************************************************************/
		curTarifPVC = ARTTARIF.getTarifPvc(cli._informations.ID_SOCIETE, 
                           commande_en_cours._entete.ID_DOMAINE_TARIF_PVC);
		cmbTarifPVC.ChargerListeDeroulante(getBaseContext(), curTarifPVC, "DOM_LIBELLE", "_id");
		cmbTarifPVC.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				long selected = parent.getItemIdAtPosition(position);
				commande_en_cours._entete.ID_DOMAINE_TARIF_PVC  = (int)selected;
			}
			public void onNothingSelected(AdapterView<?> arg0) { }
		});

		/********************************************************************
		 * On charge la devise PVC
		 *******************************************************************/
		curDevisePVC = PARDEVISE.getDevise(appSession.getInstance().societe, 
                              commande_en_cours._entete.ID_DOMAINE_DEVISE_PVC);
		
		cmbDevisePVC.ChargerListeDeroulante(getBaseContext(), curDevisePVC, "DOM_LIBELLE", "_id");
		cmbDevisePVC.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				long selected = parent.getItemIdAtPosition(position);
				commande_en_cours._entete.ID_DOMAINE_DEVISE_PVC  = (int)selected;
			}
			public void onNothingSelected(AdapterView<?> arg0) { }
		});
		
		/************************************************************************
		 * On charge le mode de paiement
		 ***********************************************************************/
		curModePaiement = CLIMODEPAIEMENT.getModePaiement(cli._informations.ID_SOCIETE, 
                                  commande_en_cours._entete.ID_DOMAINE_MODEPAIEMENT);
		cmbModePaiement.ChargerListeDeroulante(getBaseContext(), curModePaiement, "DOM_LIBELLE", "_id");
		cmbModePaiement.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				long selected = parent.getItemIdAtPosition(position);
				commande_en_cours._entete.ID_DOMAINE_MODEPAIEMENT  = (int)selected;
			}
			public void onNothingSelected(AdapterView<?> arg0) { }
		});

		/********************************************************************
		 * On charge le dépot
		 *******************************************************************/
		curDepot = ARTDEPOT.getDepot(appSession.getInstance().societe, 
                         commande_en_cours._entete.ID_DOMAINE_DEPOT);
		// The depot row is shown only when there is more than one depot. With a single depot the
		// spinner is still loaded, so the order gets its value.
		if ( curDepot != null)
		{
			if (curDepot.getCount() > 1)
			{
				rowDepot.setVisibility(View.VISIBLE);				
			}
			else
			{
				rowDepot.setVisibility(View.GONE);				
			}
		}
		else
		{
			rowDepot.setVisibility(View.GONE);				
		}
		
		cmbDepot.ChargerListeDeroulante(getBaseContext(), curDepot, "DOM_LIBELLE", "_id");
		cmbDepot.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				long selected = parent.getItemIdAtPosition(position);
				commande_en_cours._entete.ID_DOMAINE_DEPOT  = (int)selected;
			}
			public void onNothingSelected(AdapterView<?> arg0) { }
		});

		/********************************************************************
		 * On charge la devise
		 *******************************************************************/
		curDevise = PARDEVISE.getDevise(cli._informations.ID_SOCIETE,
                        commande_en_cours._entete.ID_DOMAINE_DEVISE);
		cmbDevise.ChargerListeDeroulante(getBaseContext(), curDevise, "DOM_LIBELLE", "_id");
		cmbDevise.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				long selected = parent.getItemIdAtPosition(position);
				commande_en_cours._entete.ID_DOMAINE_DEVISE  = (int)selected;
			}
			public void onNothingSelected(AdapterView<?> arg0) { }
		});

		/********************************************************************
		 * On charge le type de port
		 *******************************************************************/
		curTypePort = CLITYPEPORT.getTypePort(cli._informations.ID_SOCIETE, 
                          commande_en_cours._entete.ID_DOMAINE_TYPE_PORT);
		cmbTypePort.ChargerListeDeroulante(getBaseContext(), curTypePort, "DOM_LIBELLE", "_id");
		cmbTypePort.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				long selected = parent.getItemIdAtPosition(position);
				commande_en_cours._entete.ID_DOMAINE_TYPE_PORT  = (int)selected;
			}
			public void onNothingSelected(AdapterView<?> arg0) { }
		});

		/********************************************************************
		 * On charge la condition de réglément du client
		 *******************************************************************/
		curConditionReglement = CLICREGLEMENT.getConditionReglement(cli._informations.ID_SOCIETE, 
				                    commande_en_cours._entete.ID_DOMAINE_CREGLEMENT);
		cmbConditionReglement.ChargerListeDeroulante(getBaseContext(), curConditionReglement, "DOM_LIBELLE", "_id");
		cmbConditionReglement.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				long selected = parent.getItemIdAtPosition(position);
				commande_en_cours._entete.ID_DOMAINE_CREGLEMENT  = (int)selected;
			}
			public void onNothingSelected(AdapterView<?> arg0) { }
		});

		/********************************************************************
		 * On charge le combo cdeaxe1, cdeaxe2, cdeaxe3
		 *******************************************************************/
		if (commande_en_cours.isNouvelleCommande)
		{
			// New orders list only active axis values; existing orders use the full lists.
			curCdeAxe1 = CDEAXE1.getAxe1Actif(cde._entete.ID_SOCIETE, cde._entete.ID_DOMAINE_MARQUE);
			curCdeAxe2 = CDEAXE2.getAxe2Actif(cde._entete.ID_SOCIETE, cde._entete.ID_DOMAINE_MARQUE, true);
			curCdeAxe3 = CDEAXE3.getAxe3Actif(cde._entete.ID_SOCIETE, cde._entete.ID_DOMAINE_MARQUE, true);
		}
		else
		{
			curCdeAxe1 = CDEAXE1.getAxe1(cde._entete.ID_SOCIETE, cde._entete.ID_DOMAINE_MARQUE);
			curCdeAxe2 = CDEAXE2.getAxe2(cde._entete.ID_SOCIETE, cde._entete.ID_DOMAINE_MARQUE, true);
			curCdeAxe3 = CDEAXE3.getAxe3(cde._entete.ID_SOCIETE, cde._entete.ID_DOMAINE_MARQUE, true);
		}
		
		// L'axe 1 n'est proposé que s'il n'est pas géré par le délai et qu'il offre un choix
		if ((paramCommande.isGestionCdeAxe1Delai == false) && (curCdeAxe1.getCount()>1))
		{
			cmbCdeAxe1.ChargerListeDeroulante(getBaseContext(), curCdeAxe1, "DOM_LIBELLE", "_id");
			cmbCdeAxe1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
				{
					long selected = parent.getItemIdAtPosition(position);
					commande_en_cours._entete.ID_DOMAINE_AXE1  = (int)selected;
				}
				public void onNothingSelected(AdapterView<?> arg0) { }
			});
		}
		else
		{
			rowCdeAxe1.setVisibility(View.GONE);
		}
		
		// Axes 2 and 3 are offered only when there is more than one value.
		if (curCdeAxe2.getCount()>1)
		{
			cmbCdeAxe2.ChargerListeDeroulante(getBaseContext(), curCdeAxe2, "DOM_LIBELLE", "_id");
			cmbCdeAxe2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
				{
					long selected = parent.getItemIdAtPosition(position);
					commande_en_cours._entete.ID_DOMAINE_AXE2  = (int)selected;
				}
				public void onNothingSelected(AdapterView<?> arg0) { }
			});
		}
		else
		{
			rowCdeAxe2.setVisibility(View.GONE);
		}
		
		if (curCdeAxe3.getCount()>1)
		{
			cmbCdeAxe3.ChargerListeDeroulante(getBaseContext(), curCdeAxe3, "DOM_LIBELLE", "_id");
			cmbCdeAxe3.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
				{
					long selected = parent.getItemIdAtPosition(position);
					commande_en_cours._entete.ID_DOMAINE_AXE3  = (int)selected;
				}
				public void onNothingSelected(AdapterView<?> arg0) { }
			});
		}
		else
		{
			rowCdeAxe3.setVisibility(View.GONE);
		}

		
		// On récupčre la date du délai de livraison saison
		final Calendar cal = Calendar.getInstance();
		String dtLiv;
		if (commande_en_cours._entete.CDE_DATE_LIVRAISON_DEBUT != null)
		{
			dtLiv = commande_en_cours._entete.CDE_DATE_LIVRAISON_DEBUT.toString();	
			try
			{
				cal.setTime(pattern.parse(dtLiv));
			}
			catch (ParseException e)
			{
				scjLog.Ecrire("PAS DE DATE LIVRAISON SAISON DEBUT");
				e.printStackTrace();
			}
		}
		imgDateLivraisonDebut.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// When no start date is stored, toString throws, the catch swallows it and the
				// dialog opens with empty text.
				String dateAffichee = "";
				try
				{
					dateAffichee = scjDate.Format(getBaseContext(), commande_en_cours._entete.CDE_DATE_LIVRAISON_DEBUT.toString());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				showDateDelai(cde, dateAffichee);
			}
		});

		imgDateLivraisonFin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String dateAffichee = "";
				try
				{
					// The same applies to a missing end date.
					dateAffichee = scjDate.Format(getBaseContext(), commande_en_cours._entete.CDE_DATE_LIVRAISON_FIN.toString());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				showDateDelaiFin(cde, dateAffichee);
			}
		});
	}

	/******************************************************************************************************************************
	 * On va mettre par défaut le référencement dans les données de l'entetes et verrouillé les données impactées
	 ******************************************************************************************************************************/
	private void parametrerReferencement(int position)
	{
		// This receives a referencement id (the selected item id or the stored ID_REFERENCEMENT),
		// not a list position. Each value the referencement defines is written to the order and
		// its spinner is locked. The season applies above -1; the other fields apply only above 1.
		Log.i("REFERENCEMENT", "SELECTIONNE:" + position);
		CLIREFERENCEMENT referencement = new CLIREFERENCEMENT(position);
		
		// Saison
		if (referencement.ID_DOMAINE_SAISON > -1)
		{
			cmbSaison.SelectItemSpinner("_id", curSaison, referencement.ID_DOMAINE_SAISON.toString());
			commande_en_cours._entete.ID_DOMAINE_SAISON = referencement.ID_DOMAINE_SAISON;
			cmbSaison.setEnabled(false);
		}
		
		// Type commande
		if (referencement.ID_DOMAINE_TYPE_COMMANDE > 1)
		{
			cmbTypeCde.SelectItemSpinner("_id", curTypeCde, referencement.ID_DOMAINE_TYPE_COMMANDE.toString());
			commande_en_cours._entete.ID_DOMAINE_TYPE_COMMANDE = referencement.ID_DOMAINE_TYPE_COMMANDE;
			cmbTypeCde.setEnabled(false);
		}
		
		// marque
		if (referencement.ID_DOMAINE_MARQUE > 1)
		{
			cmbMarqueCde.SelectItemSpinner("_id", curMarque, referencement.ID_DOMAINE_MARQUE.toString());
			commande_en_cours._entete.ID_DOMAINE_MARQUE = referencement.ID_DOMAINE_MARQUE;
			cmbMarqueCde.setEnabled(false);
		}

		// Axe1
		if (referencement.ID_DOMAINE_AXE1 > 1)
		{
			cmbCdeAxe1.SelectItemSpinner("_id",  curCdeAxe1, referencement.ID_DOMAINE_AXE1.toString());
			commande_en_cours._entete.ID_DOMAINE_AXE1 = referencement.ID_DOMAINE_AXE1;
			cmbCdeAxe1.setEnabled(false);
		}
		
		// axe 2 
		if (referencement.ID_DOMAINE_AXE2 > 1)
		{
			cmbCdeAxe2.SelectItemSpinner("_id",  curCdeAxe2, referencement.ID_DOMAINE_AXE2.toString());
			commande_en_cours._entete.ID_DOMAINE_AXE2 = referencement.ID_DOMAINE_AXE2;
			cmbCdeAxe2.setEnabled(false);
		}
		
		// Axe3
		if (referencement.ID_DOMAINE_AXE3 > 1)
		{
			cmbCdeAxe3.SelectItemSpinner("_id",  curCdeAxe3, referencement.ID_DOMAINE_AXE3.toString());
			commande_en_cours._entete.ID_DOMAINE_AXE3 = referencement.ID_DOMAINE_AXE3;
			cmbCdeAxe3.setEnabled(false);
		}
	}
	

	/****************************************************
	 *  Requery de la combo axe1 apres
	 *  le changement de la marque (donc recalcul 
	 *  des axes1-2-3 possibles).
	 *  
	 ***************************************************/
	private void refreshCdeAxe1(int ID_SOCIETE, int ID_DOMAINE_MARQUE)
	{
		/********************************************************************
		 * On charge le combo cdeaxe1, cdeaxe2, cdeaxe3
		 *******************************************************************/
		if (commande_en_cours.isNouvelleCommande)
		{
			curCdeAxe1 = CDEAXE1.getAxe1Actif(ID_SOCIETE, ID_DOMAINE_MARQUE);
			curCdeAxe2 = CDEAXE2.getAxe2Actif(ID_SOCIETE, ID_DOMAINE_MARQUE);
			curCdeAxe3 = CDEAXE3.getAxe3Actif(ID_SOCIETE, ID_DOMAINE_MARQUE, true);
		}
		else
		{
			curCdeAxe1 = CDEAXE1.getAxe1(ID_SOCIETE, ID_DOMAINE_MARQUE);
			curCdeAxe2 = CDEAXE2.getAxe2(ID_SOCIETE, ID_DOMAINE_MARQUE);
			curCdeAxe3 = CDEAXE3.getAxe3(ID_SOCIETE, ID_DOMAINE_MARQUE, true);
		}
		
		// Unlike chargerCombo, the delay setting here hides axes 2 and 3 as well as axis 1.
		Log.i("Chargement", "CDE_AXE1:" + curCdeAxe1.getCount() + "/" + paramCommande.isGestionCdeAxe1Delai);
		if ((paramCommande.isGestionCdeAxe1Delai == false) && (curCdeAxe1.getCount()>1))
		{
			cmbCdeAxe1.ChargerListeDeroulante(getBaseContext(), curCdeAxe1, "DOM_LIBELLE", "_id");
			rowCdeAxe1.setVisibility(View.VISIBLE);	
		}
		else
		{
			rowCdeAxe1.setVisibility(View.GONE);
		}
		
		Log.i("Chargement", "CDE_AXE2:" + curCdeAxe2.getCount() + "/" + paramCommande.isGestionCdeAxe1Delai);
		if ((paramCommande.isGestionCdeAxe1Delai == false) && (curCdeAxe2.getCount()>1))
		{
			Log.i("AXE2", "VISIBLE");
			cmbCdeAxe2.ChargerListeDeroulante(getBaseContext(), curCdeAxe2, "DOM_LIBELLE", "_id");
			rowCdeAxe2.setVisibility(View.VISIBLE);	
		}
		else
		{
			Log.i("AXE2", "GONE");
			rowCdeAxe2.setVisibility(View.GONE);
		}
		
		if ((paramCommande.isGestionCdeAxe1Delai == false) && (curCdeAxe3.getCount()>1))
		{
			cmbCdeAxe3.ChargerListeDeroulante(getBaseContext(), curCdeAxe3, "DOM_LIBELLE", "_id");
			rowCdeAxe3.setVisibility(View.VISIBLE);	
		}
		else
		{
			rowCdeAxe3.setVisibility(View.GONE);
		}
	}
	
	
	/****************************************************************
	 * Charger l'entęte de la commande
	 ***************************************************************/
	private void chargerEntete(final COMMANDE cde)
	{
		//On va charger le client en cours
		CLIENT cli = new CLIENT(cde._entete.ID_CLIENT);

		// This needs the cursors loaded by chargerCombo. Every field left null takes the spinner's
		// current item and writes it back, so the order ends up holding a value for each list.
		txtCommande.setText(cde._entete.ID_COMMANDE.toString());

		String dateAffichee = "";
		try
		{
			dateAffichee = scjDate.Format(getBaseContext(), cde._entete.CDE_DATE.toString());
		}
		catch (Exception e)
		{
			scjLog.Ecrire("Error formattage date - commande entete - load entete");
			e.printStackTrace();
		}

		txtDateCde.setText(dateAffichee);
		txtCodeCli.setText(cli._informations.CODE_CLIENT);
		txtRaiSoc.setText(cli._informations.CLI_RSOCIALE);
		txtAdr1.setText(cli._informations.CLI_ADR1);
		txtAdr2.setText(cli._informations.CLI_ADR2);
		txtCp.setText(cli._informations.CLI_CP);
		txtVille.setText(cli._informations.CLI_VILLE);

		txtRefClient.setText(cde._entete.CDE_REF_CLIENT);
		txtRemise.setText(scjNum.FormatDecimalDb(cde._entete.CDE_TAUX_REMISE));

		// On force la combo vendeur
		cmbVendeur.SelectItemSpinner("_id", curvendeur, cde._entete.ID_VENDEUR.toString());
		
		if (cde._entete.ID_ADRESSE_LIVRAISON != null)
		{
			cmbAdrLiv.SelectItemSpinner("_id", curAdrLiv, cde._entete.ID_ADRESSE_LIVRAISON.toString());
		}
		else
		{
			int idAdrLiv = (int)cmbAdrLiv.getSelectedItemId();
			cde._entete.ID_ADRESSE_LIVRAISON = idAdrLiv;
		}

		if (cde._entete.ID_ADRESSE_FACTURATION != null)
		{
			cmbAdrFact.SelectItemSpinner("_id", curAdrFact, cde._entete.ID_ADRESSE_FACTURATION.toString());
		}
		else
		{
			int idAdrFact = (int)cmbAdrFact.getSelectedItemId();
			cde._entete.ID_ADRESSE_FACTURATION = idAdrFact;
		}
		
		if(cde._entete.CDE_LIVRAISON_ANTICIPEE!=null)
		{
			chkLivraisonAnticipee.setChecked(cde._entete.CDE_LIVRAISON_ANTICIPEE);
		}
		else
		{
			// A null anticipated-delivery flag is shown as checked.
			chkLivraisonAnticipee.setChecked(true);
		}

		Log.i("DATE", "LIVRAISON CHARGEREntete:" + cde._entete.CDE_DATE_LIVRAISON_DEBUT);
		// On met ŕ jour le délai d'livraison
		getDelaiLivraison(cde);
		Log.i("DATE AFTER", "LIVRAISON:" + cde._entete.CDE_DATE_LIVRAISON_DEBUT);
		
		// On charge le nom de la société utilisée par le client
		Cursor curSociete = SOCSOCIETE.getNomSociete(cli._informations.ID_SOCIETE);
		curSociete.moveToFirst();
		txtSociete.setText(curSociete.getString(curSociete.getColumnIndex("SOC")));
		curSociete.close();
		// The order's company is reset to the client's company each time the header is shown.
		cde._entete.ID_SOCIETE = cli._informations.ID_SOCIETE;

		// Type de commande
		Log.i("CHARGER ENTETE", "TYPE COMMANDE" + cde._entete.ID_DOMAINE_TYPE_COMMANDE);
		if (cde._entete.ID_DOMAINE_TYPE_COMMANDE != null)
		{
			cmbTypeCde.SelectItemSpinner("_id", curTypeCde, cde._entete.ID_DOMAINE_TYPE_COMMANDE.toString());
		}
		else
		{
			int idTypeCommande = (int)cmbTypeCde.getSelectedItemId();
			cde._entete.ID_DOMAINE_TYPE_COMMANDE = idTypeCommande;
		}
		Log.i("AFTER CHARGER ENTETE", "TYPE COMMANDE" + cde._entete.ID_DOMAINE_TYPE_COMMANDE);
		
		// Saison
		if (cde._entete.ID_DOMAINE_SAISON != null)
		{
			cmbSaison.SelectItemSpinner("_id", curSaison, cde._entete.ID_DOMAINE_SAISON.toString());
		}
		else
		{
			int idSaison = (int)cmbSaison.getSelectedItemId();
			cde._entete.ID_DOMAINE_SAISON = idSaison;
		}
					
		// Tarif de base
		if (cde._entete.ID_DOMAINE_TARIF != null &&  cde._entete.ID_DOMAINE_TARIF > 0)
		{
			// Tariff, currency, payment mode and payment condition treat 0 or below like null. The
			// "-1" item is selected and the spinner's resulting id is stored.
			cmbTarifBase.SelectItemSpinner("_id", curTarifBase, cde._entete.ID_DOMAINE_TARIF.toString());
		}
		else
		{
			cmbTarifBase.SelectItemSpinner("_id", curTarifBase, "-1");
			int idTarif = (int)cmbTarifBase.getSelectedItemId();
			cde._entete.ID_DOMAINE_TARIF   = idTarif;
		}

		// Devise
		if (cde._entete.ID_DOMAINE_DEVISE  != null && cde._entete.ID_DOMAINE_DEVISE > 0)
		{
			cmbDevise.SelectItemSpinner("_id", curDevise, cde._entete.ID_DOMAINE_DEVISE .toString());
		}
		else
		{
			cmbDevise.SelectItemSpinner("_id", curDevise, "-1");
			int idDevise = (int)cmbDevise.getSelectedItemId();
			cde._entete.ID_DOMAINE_DEVISE   = idDevise;
		}

		//Mode de paiement
		if (cde._entete.ID_DOMAINE_MODEPAIEMENT  != null && cde._entete.ID_DOMAINE_MODEPAIEMENT > 0)
		{
			cmbModePaiement.SelectItemSpinner("_id", curModePaiement, cde._entete.ID_DOMAINE_MODEPAIEMENT .toString());
		}
		else
		{
			cmbModePaiement.SelectItemSpinner("_id", curModePaiement, "-1");
			int idModePaiement = (int)cmbModePaiement.getSelectedItemId();
			cde._entete.ID_DOMAINE_MODEPAIEMENT    = idModePaiement ;
		}

		// Condition de réglément
		if (cde._entete.ID_DOMAINE_CREGLEMENT  != null && cde._entete.ID_DOMAINE_CREGLEMENT > 0)
		{
			cmbConditionReglement.SelectItemSpinner("_id", curConditionReglement, cde._entete.ID_DOMAINE_CREGLEMENT .toString());
		}
		else
		{
			cmbConditionReglement.SelectItemSpinner("_id", curConditionReglement, "-1");
			int idCondReglement = (int)cmbConditionReglement.getSelectedItemId();
			cde._entete.ID_DOMAINE_CREGLEMENT    = idCondReglement;
		}
		
		// Dépot par défaut
		if (cde._entete.ID_DOMAINE_DEPOT != null)
		{
			cmbDepot.SelectItemSpinner("_id", curDepot, cde._entete.ID_DOMAINE_DEPOT.toString());
		}
		else
		{
			// With no depot stored, the depot whose DEP_DEFAUT is 1 is picked.
			cmbDepot.SelectItemSpinner("DEP_DEFAUT", curDepot, "1");
			int idDepot = (int)cmbDepot.getSelectedItemId();
			cde._entete.ID_DOMAINE_DEPOT = idDepot;
		}

		// Type de port
		if (cde._entete.ID_DOMAINE_TYPE_PORT != null)
		{
			cmbTypePort.SelectItemSpinner("_id", curTypePort, cde._entete.ID_DOMAINE_TYPE_PORT.toString());
		}
		else
		{
			int idTypePort = (int)cmbTypePort.getSelectedItemId();
			cde._entete.ID_DOMAINE_TYPE_PORT = idTypePort;
		}
		
		// Marque
		if (paramCommande.isMonoMarque)
		{
			if (cde._entete.ID_DOMAINE_MARQUE != null)
			{
				cmbMarqueCde.SelectItemSpinner("_id", curMarque, cde._entete.ID_DOMAINE_MARQUE.toString());
			}
			else
			{
				int idMarque = (int)cmbMarqueCde.getSelectedItemId();
				cde._entete.ID_DOMAINE_MARQUE = idMarque;
			}
			rowMarque.setVisibility(View.VISIBLE);	
		}
		else
		{
			// When mono-marque is off, the order carries brand -1 and the row is hidden.
			cde._entete.ID_DOMAINE_MARQUE = -1;
			rowMarque.setVisibility(View.GONE);	
		}

		Log.i("REFRESH ENTETE", ":" + cde._entete.ID_SOCIETE + "/" + cde._entete.ID_DOMAINE_MARQUE);
		
		// axe 1
		Log.i("Axe1", ":" + curCdeAxe1.getCount() + "/" + cde._entete.ID_DOMAINE_AXE1);
		if (cde._entete.ID_DOMAINE_AXE1 != null && cde._entete.ID_DOMAINE_AXE1 > 0)
		{
			cmbCdeAxe1.SelectItemSpinner("_id", curCdeAxe1, cde._entete.ID_DOMAINE_AXE1.toString());
		}
		else
		{
			int idCdeAxe1 = (int)cmbCdeAxe1.getSelectedItemId();
			cde._entete.ID_DOMAINE_AXE1 = idCdeAxe1;
		}

		// axe 2
		Log.i("Axe2", ":" + curCdeAxe2.getCount() + "/" + cde._entete.ID_DOMAINE_AXE2);
		if (cde._entete.ID_DOMAINE_AXE2 != null && cde._entete.ID_DOMAINE_AXE2 > 0)
		{
			cmbCdeAxe2.SelectItemSpinner("_id", curCdeAxe2, cde._entete.ID_DOMAINE_AXE2.toString());
		}
		else
		{
			int idCdeAxe2 = (int)cmbCdeAxe2.getSelectedItemId();
			cde._entete.ID_DOMAINE_AXE2 = idCdeAxe2;
		}

		// axe 3
		if (cde._entete.ID_DOMAINE_AXE3 != null && cde._entete.ID_DOMAINE_AXE3 > 0)
		{
			cmbCdeAxe3.SelectItemSpinner("_id", curCdeAxe3, cde._entete.ID_DOMAINE_AXE3.toString());
		}
		else
		{
			int idCdeAxe3 = (int)cmbCdeAxe3.getSelectedItemId();
			cde._entete.ID_DOMAINE_AXE3 = idCdeAxe3;
		}

		if (paramCommande.isMonoReferencement)
		{
			Log.i("REFERENCEMENT", "valeur:" + commande_en_cours._entete.ID_REFERENCEMENT);
			//Commande validée ou retournée sans référencement : on masque la ligne.
			//Sinon on met ŕ jour le combo et on ne le rend pas invisible.
			if ( (((cde._entete.CDE_STATUT.equals("T"))||(cde._entete.CDE_STATUT.equals("R")))) &&  
				(commande_en_cours._entete.ID_REFERENCEMENT == 0))
			{
				rowReferencement.setVisibility(View.GONE);	
			}
			else
			{
				if (cde._entete.ID_REFERENCEMENT != null)
				{
					cmbReferencement.SelectItemSpinner("_id", curReferencement, cde._entete.ID_REFERENCEMENT.toString());
				}
				else
				{
					int idRef = (int)cmbReferencement.getSelectedItemId();
					cde._entete.ID_REFERENCEMENT = idRef;
				}
	
				// Référencement
				if (paramCommande.isMonoReferencement)
				{
					if ( curReferencement != null)
					{
						if ( curReferencement.getCount() > 0)
						{
							rowReferencement.setVisibility(View.VISIBLE);	
						}
						else
						{
							rowReferencement.setVisibility(View.GONE);	
						}
					}
					else
					{
						rowReferencement.setVisibility(View.GONE);	
					}
				}
				else
				{
					rowReferencement.setVisibility(View.GONE);	
				}
			}
		}
		else
		{
			// When mono-referencement is off, the order carries referencement -1.
			cde._entete.ID_REFERENCEMENT = -1;
			rowReferencement.setVisibility(View.GONE);	
		}
		
		// PVC rows show only under global PVC management. The coefficient and the tariff/currency
		// pair each have their own header switch.
		if (paramCommande.isPvcGestionGlobale)
		{
			// PVC coef
			if (paramCommande.isPvcCoefEntete)
			{
				if (cde._entete.CDE_COEFPVC != null)
				{
					txtCoefPVC.setText(cde._entete.CDE_COEFPVC.toString());
				}
				else
				{
					// A null coefficient is read from txtCoefPVC, which must then hold text that
					// Float.valueOf can parse.
					float coef = Float.valueOf(txtCoefPVC.getText().toString());
					cde._entete.CDE_COEFPVC = coef;
				}
			}
			else
			{
				rowCoefPVC.setVisibility(View.GONE);	
			}
	
			// Tarif PVC
			if (paramCommande.isPvcTarifEntete)
			{
				if (cde._entete.ID_DOMAINE_TARIF_PVC != null && cde._entete.ID_DOMAINE_TARIF_PVC > 0)
				{
					cmbTarifPVC.SelectItemSpinner("_id", curTarifPVC, cde._entete.ID_DOMAINE_TARIF_PVC.toString());
				}
				else
				{
					cmbTarifPVC.SelectItemSpinner("_id", curTarifPVC, "-1");
					int idTarif = (int)cmbTarifPVC.getSelectedItemId();
					cde._entete.ID_DOMAINE_TARIF_PVC  = idTarif;
				}
	
				// Devise PVC
				if ( cde._entete.ID_DOMAINE_DEVISE_PVC  != null && cde._entete.ID_DOMAINE_DEVISE_PVC > 0)
				{
					cmbDevisePVC.SelectItemSpinner("_id", curDevisePVC, cde._entete.ID_DOMAINE_DEVISE_PVC.toString());
				}
				else
				{
					cmbDevisePVC.SelectItemSpinner("_id", curDevisePVC, "-1");
					int idDevise = (int)cmbDevisePVC.getSelectedItemId();
					cde._entete.ID_DOMAINE_DEVISE_PVC   = idDevise;
				}
			}
			else
			{
				rowTarifPVC.setVisibility(View.GONE);	
				rowDevisePVC.setVisibility(View.GONE);	
			}
		}
		else
		{
			rowCoefPVC.setVisibility(View.GONE);	
			rowTarifPVC.setVisibility(View.GONE);	
			rowDevisePVC.setVisibility(View.GONE);	
		}
		
		// Services
		if (!paramCommande.isServiceGestion)
		{
			rowServices.setVisibility(View.GONE);	
		}
	}

	/*****************************************************************************
	 * Controle l'affichage de la gestion des délais de l'entete
	 *****************************************************************************/
	private void GererControlesDelaiEntete()
	{
		Log.i("GESTION DELAI", ":" + paramCommande.isDelaiGestion);
		//On affiche ou pas les lignes relatives ŕ la TLV de la commande
		if (paramCommande.isDelaiGestion == false)
		{
			// Without delay management the whole delivery-date block is hidden.
			TableLayout tblTitle = (TableLayout)findViewById(R.id.tblTitleDateLivraison);
			TableLayout tblDate = (TableLayout)findViewById(R.id.tblDateLivraison);
			tblDate.setVisibility(View.GONE);
			tblTitle.setVisibility(View.GONE);
		}
		
		//On active ou pas les contrôles
		int intMode = 0;
		if ( paramCommande.intDelaiEnteteMode != null )
		{
			intMode = paramCommande.intDelaiEnteteMode;	
		}
		
		// intDelaiEnteteMode, with null read as 0. Mode 0 leaves everything free. Mode 1 locks the
		// type and both dates and hides the list. Mode 2 locks the type and start and hides the
		// end picker. Mode 3 is free with the list hidden. Mode 4 is like 2 but shows the list.
		// Any other value changes nothing.
		switch (intMode)
		{
			case 0:break;//les deux champs délais de livraison sont en saisie libre
						//sans limitation de l'utilisateur
			
			case 1:	//On verrouille le delai d'livraison
					cmbTypeDateLivraison.setEnabled(false);
					imgDateLivraisonDebut.setEnabled(false);
					imgDateLivraisonFin.setEnabled(false);
					imgListeDateLivraison.setVisibility(View.GONE); 
					break;

			case 2:	//On verrouille le type de délai
					cmbTypeDateLivraison.setEnabled(false);
					imgDateLivraisonDebut.setEnabled(false);
					imgDateLivraisonFin.setVisibility(View.GONE); 
					imgListeDateLivraison.setVisibility(View.GONE); 
					break;

			case 3: imgListeDateLivraison.setVisibility(View.GONE);
					break; //les deux champs délais de livraison s'adaptent en
			               //suivant du choix du type de délai
			               //sans limitation de l'utilisateur
			               
			case 4:	//On verrouille le type de délai
			        //mais on laisse saisir la date dans la liste
					cmbTypeDateLivraison.setEnabled(false);
					imgDateLivraisonDebut.setEnabled(false);
					imgDateLivraisonFin.setVisibility(View.GONE); 
					imgListeDateLivraison.setVisibility(View.VISIBLE); 
					break;

		}
	}

	/************************************************************************
	 * Met par défaut le type de délai lors de la création de la commande
	 * suivant le mode de délai de l'entete
	 ************************************************************************/
	private void setTypeDateLivraisonDefaut(COMMANDE cde)
	{
		//On affiche ou pas les lignes relatives ŕ la TLV de la commande
		if (paramCommande.isDelaiGestion == false)
		{
			TableLayout tblTitle = (TableLayout)findViewById(R.id.tblTitleDateLivraison);
			TableLayout tblDate = (TableLayout)findViewById(R.id.tblDateLivraison);
			tblDate.setVisibility(View.GONE);
			tblTitle.setVisibility(View.GONE);
			
			// Without delay management the order still gets the company's default delivery type.
			cde._entete.ID_DOMAINE_TLV = CDETYPEDATELIVRAISON.getIdentifiantDefaut(cde._entete.ID_SOCIETE);
		}
		
		//On active ou pas les contrôles
		int intMode = 0;
		if ( paramCommande.intDelaiEnteteMode != null )
		{
			intMode = paramCommande.intDelaiEnteteMode;	
		}
		
		// This mirrors GererControlesDelaiEntete. Mode 1 forces code 4 (A DATE), modes 2 and 4
		// force code 1, and mode 3 uses the company default. The default branch sets
		// ID_DOMAINE_TLV to the company default without moving the spinner.
		switch (intMode)
		{
			default: //On positionne le combo sur le type par défaut
					cde._entete.ID_DOMAINE_TLV = CDETYPEDATELIVRAISON.getIdentifiantDefaut(cde._entete.ID_SOCIETE);
					break;

			case 1: //On positionne sur le A DATE car verrouillé
					cde._entete.ID_DOMAINE_TLV = CDETYPEDATELIVRAISON.getIdentifiant("4",cde._entete.ID_SOCIETE);
					cmbTypeDateLivraison.setSelection(CDETYPEDATELIVRAISON.getIdentifiant("4",cde._entete.ID_SOCIETE.intValue()));
					break;

			case 2: //On positionne sur le type de code 1 car verrouillé
					cde._entete.ID_DOMAINE_TLV = CDETYPEDATELIVRAISON.getIdentifiant("1",cde._entete.ID_SOCIETE);
					cmbTypeDateLivraison.setSelection(CDETYPEDATELIVRAISON.getIdentifiant("1",cde._entete.ID_SOCIETE.intValue()));
					break;

			case 3: //On positionne sur le type par défaut
					cde._entete.ID_DOMAINE_TLV = CDETYPEDATELIVRAISON.getIdentifiantDefaut(cde._entete.ID_SOCIETE);
					cmbTypeDateLivraison.setSelection(CDETYPEDATELIVRAISON.getIdentifiantDefaut(cde._entete.ID_SOCIETE.intValue()));
					break;
					               
			case 4: //On positionne sur le type de code 1
					cde._entete.ID_DOMAINE_TLV = CDETYPEDATELIVRAISON.getIdentifiant("1",cde._entete.ID_SOCIETE);
					cmbTypeDateLivraison.setSelection(CDETYPEDATELIVRAISON.getIdentifiant("1",cde._entete.ID_SOCIETE.intValue()));
					break;
		
		}

	}	
	
	/************************************************************************
	 * Met à jour les délais à partir du combo des typesde délais
	 ************************************************************************/
	private void getDelaiLivraison(final COMMANDE cde)
	{
	    Log.i("DATE DEFAUT", "1");
		String dateAffichee = "";

		//Type de délai
		if (cde._entete.ID_DOMAINE_TLV  != null)
		{
			// A null delivery type takes the spinner's current item.
			cmbTypeDateLivraison.SelectItemSpinner("_id",  curDateLivraison, cde._entete.ID_DOMAINE_TLV .toString());
		}
		else
		{
			int idTLV = (int)cmbTypeDateLivraison.getSelectedItemId();
			cde._entete.ID_DOMAINE_TLV  = idTLV;
		}
		
		// Délai livraison début
		if (cde._entete.CDE_DATE_LIVRAISON_DEBUT != null) 
		{
			try
			{
				dateAffichee = scjDate.Format(getBaseContext(), cde._entete.CDE_DATE_LIVRAISON_DEBUT.toString());
			}
			catch (Exception e)
			{
				scjLog.Ecrire("Error formattage date - commande entete - load entete");
				e.printStackTrace();
			}
			txtDateLivraisonDebut.setText(dateAffichee);
		} 
		else
		{
			// With no start date stored, the field shows the formatted 19800101 value, and a
			// missing end shows 20800101. Neither value is written to the order.
			try
			{
				dateAffichee= scjDate.Format(getBaseContext(), "19800101");
			}
			catch (Exception e)
			{
				scjLog.Ecrire("Error formattage date - commande entete - load entete");
				e.printStackTrace();
			}
			txtDateLivraisonDebut.setText(dateAffichee);
		}
		// Délai livraison fin
		Log.i("DateDeLivraison", "Fin:" + cde._entete.CDE_DATE_LIVRAISON_FIN);
		if (cde._entete.CDE_DATE_LIVRAISON_FIN != null)
		{
			try
			{
				dateAffichee = scjDate.Format(getBaseContext(), cde._entete.CDE_DATE_LIVRAISON_FIN.toString());
			}
			catch (Exception e)
			{
				scjLog.Ecrire("Error formattage date - commande entete - load entete");
				e.printStackTrace();
			}
			txtDateLivraisonFin.setText(dateAffichee);
		} 
		else
		{
			try
			{
				dateAffichee = scjDate.Format(getBaseContext(), "20800101");
			}
			catch (Exception e)
			{
				scjLog.Ecrire("Error formattage date - commande entete - load entete");
				e.printStackTrace();
			}
			txtDateLivraisonFin.setText(dateAffichee);
		}
	}
	
	/**
	 * Opens the start-date dialog. The date picked is checked against the default start, then
	 * applied to the header, and also to the lines when chkDelaiLigne is checked. Only cde's
	 * verifierDateDelai and majDelaiDetail are used here; the header fields read and written
	 * belong to commande_en_cours.
	 */
	private void showDateDelai(final COMMANDE cde, String dateAffichee)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(this);

		View calendarLayout = layoutInflater.inflate(R.layout.commandeentete_datedelai, null);
		LinearLayout root = (LinearLayout) calendarLayout.findViewById(R.id.commandeentete_datedelai);
		this.setLang(root);
		
		final scjCheckBox chkDelaiLigne = (scjCheckBox) calendarLayout.findViewById(R.id.chkDelaiLigne);
		txtTVDelai = (scjTextView) calendarLayout.findViewById(R.id.txtTVDelai);
		scjButton btnChangeDate = (scjButton) calendarLayout.findViewById(R.id.btnChangeDate);
		txtTVDelai.setText(dateAffichee);
		
		// Either way the box starts checked. The user can uncheck it, and so change the header
		// dates without touching the lines, only when isDelaiMultiligne is set.
		if (paramCommande.isDelaiMultiligne)
		{
			chkDelaiLigne.setChecked(paramCommande.isDelaiMultiligne);
			chkDelaiLigne.setEnabled(paramCommande.isDelaiMultiligne);
		}
		else
		{
			chkDelaiLigne.setChecked(!paramCommande.isDelaiMultiligne);
			chkDelaiLigne.setEnabled(paramCommande.isDelaiMultiligne);
		}
		
		//Action pour choisir la date s'il ne veut pas celle-imposée par défaut
		btnChangeDate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				//On récupčre la date saisi par l'utilisateur
				final Calendar cal = Calendar.getInstance();
				String dtLiv;

				if (commande_en_cours._entete.CDE_DATE_LIVRAISON_DEBUT != null)
				{
					dtLiv = commande_en_cours._entete.CDE_DATE_LIVRAISON_DEBUT.toString();	
					try
					{
						cal.setTime(pattern.parse(dtLiv));
					}
					catch (ParseException e)
					{
						scjLog.Ecrire("PAS DE DATE LIVRAISON SAISON DEBUT");
						e.printStackTrace();
					}
				}
				// The picker opens on the stored start date, or on today when there is none or it
				// does not parse.
				myYear = cal.get(Calendar.YEAR);
				myMonth = cal.get(Calendar.MONTH);
				myDay = cal.get(Calendar.DAY_OF_MONTH);
				showDialog(ID_DATELIVRAISONDEBUT);


				
			}
		});

		//On reporte l'état de la case cochée
		chkDelaiLigne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				chkDelaiLigne.setChecked(isChecked);
			}
		});
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(calendarLayout);
		
		builder.setPositiveButton(this.getMsg("msgValider"), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				SimpleDateFormat patternEntete =  new SimpleDateFormat("yyyyMMdd");

				// strDateEntete is an activity field, set by the date picker and shared by both
				// date dialogs. It holds the last date picked in either dialog. If no date was
				// ever picked, validating does nothing.
				if (strDateEntete != null)
				{
					//On vérifie que la date est supérieure ou égale au délai par défaut
					Long dateDemandé = Long.valueOf(strDateEntete.toString());
					Long dateDefaut = commande_en_cours._entete.getDelaiDebutParDefaut(commande_en_cours._entete.ID_DOMAINE_TLV);
					// Both values are yyyyMMdd numbers, so numeric order is calendar order. A
					// requested start earlier than the default start for the current delivery type
					// is refused with msgErreurDateAnterieur.
					if (dateDemandé >= dateDefaut)
					{
						//Les délais de livraisons
						if (chkDelaiLigne.isChecked())
						{   
							//Si la date du délai existe 
							if (strDateEntete != null)
							{
								//Si on arrive ŕ modifier le délai
								if (cde.verifierDateDelai(Long.valueOf(strDateEntete.toString())))
								{
									//On met à jour le champ date début
									txtDateLivraisonDebut.setText(strDate);
									
									//On met a jour les deux délais d'livraison de l'entete
									commande_en_cours._entete.CDE_DATE_LIVRAISON_DEBUT  = Long.valueOf(strDateEntete.toString());
									
									//si le délai n'est pas de type A DATE
									if (commande_en_cours._entete.ID_DOMAINE_TLV.intValue() != CDETYPEDATELIVRAISON.getIdentifiant("4", commande_en_cours._entete.ID_SOCIETE.intValue()))
									{
										// With per-line delays, the header is changed only if
										// verifierDateDelai accepts the date for the lines. For
										// any type other than A DATE the period is one day, so the
										// end follows the start. The header is saved before
										// majDelaiDetail pushes the date to the lines.
										commande_en_cours._entete.CDE_DATE_LIVRAISON_FIN  = Long.valueOf(strDateEntete.toString());
									}
									
									/********************************************************************
									 * On enregistre l'operation avant de recharger les données
									 *******************************************************************/
									Enregistrer();
																						
									//On en profite pour recharger les lignes de la commande en cours
									// si il y en a
									cde.majDelaiDetail();
								}
								else
								{
									// verifierDateDelai refused the date, so neither the header
									// nor the lines change.
									ShowBlocageDelai();
								}
							}	
						}
						else
						{
							//Si la date du délai existe 
							if (strDateEntete != null)
							{
								//En A DATE, seul le début change
								if (commande_en_cours._entete.ID_DOMAINE_TLV.intValue() == CDETYPEDATELIVRAISON.getIdentifiant("4", commande_en_cours._entete.ID_SOCIETE.intValue()))
								{
								
									//On n'accepte la date que si elle est inférieure ou égale ŕ la date du délai de fin
									if (Long.valueOf(strDateEntete.toString()) <= commande_en_cours._entete.CDE_DATE_LIVRAISON_FIN)
									{
										//On met à jour le champ date début
										txtDateLivraisonDebut.setText(strDate);
										
										//On met a jour entete seulement le début
										Log.i("Recharge commande", "8");
										// In A DATE only the start moves, and only when it does
										// not pass the stored end. A later start is dropped
										// without a message.
										commande_en_cours._entete.CDE_DATE_LIVRAISON_DEBUT   = Long.valueOf(strDateEntete.toString());

										/********************************************************************
										 * On enregistre l'operation avant de recharger les données
										 *******************************************************************/
										Enregistrer();
									}
								}
								else
								{
									Log.i("Recharge commande", "9");
									//On met à jour le champ date début
									txtDateLivraisonDebut.setText(strDate);
									
									//On met à jour les deux délais
									commande_en_cours._entete.CDE_DATE_LIVRAISON_DEBUT  = Long.valueOf(strDateEntete.toString());
									// For every other type the period is a single day, so the end
									// is set equal to the new start.
									commande_en_cours._entete.CDE_DATE_LIVRAISON_FIN  = commande_en_cours._entete.CDE_DATE_LIVRAISON_DEBUT;

									/********************************************************************
									 * On enregistre l'operation avant de recharger les données
									 *******************************************************************/
									Enregistrer();
								}
							}	
						}
					}
					else
					{
						AlertDialog.Builder dlgInvalideDate = new AlertDialog.Builder(CommandeEntete.this);
						dlgInvalideDate.setTitle(getMsg("msgInformation"));
						dlgInvalideDate.setMessage(getMsg("msgErreurDateAnterieur"));
						dlgInvalideDate.setNeutralButton(getMsg("msgClose"), null);
						dlgInvalideDate.show();
					}
				}
			}
		});
		
		builder.show();
	}   

	/**
	 * Opens the end-date dialog, which acts only for the A DATE type.
	 */
	private void showDateDelaiFin(final COMMANDE cde, String dateAffichee)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(this);

		View calendarLayout = layoutInflater.inflate(R.layout.commandeentete_datedelai, null);
		LinearLayout root = (LinearLayout) calendarLayout.findViewById(R.id.commandeentete_datedelai);
		this.setLang(root);
		
		scjTextView lblDelaiLigne = (scjTextView) calendarLayout.findViewById(R.id.lblDelaiLigne);
		scjCheckBox chkDelaiLigne = (scjCheckBox) calendarLayout.findViewById(R.id.chkDelaiLigne);
		
		// The per-line option applies only to the start date, so it is hidden in the end-date
		// dialog.
		chkDelaiLigne.setVisibility(View.GONE);
		lblDelaiLigne.setVisibility(View.GONE);
		txtTVDelai = (scjTextView) calendarLayout.findViewById(R.id.txtTVDelai);
		scjButton btnChangeDate = (scjButton) calendarLayout.findViewById(R.id.btnChangeDate);
		txtTVDelai.setText(dateAffichee);
		
		//Action pour choisir la date s'il ne veut pas celle-imposée par défaut
		btnChangeDate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				//On récupčre la date saisi par l'utilisateur
				final Calendar cal = Calendar.getInstance();
				String dtLiv;

				if (commande_en_cours._entete.CDE_DATE_LIVRAISON_FIN != null)
				{
					dtLiv = commande_en_cours._entete.CDE_DATE_LIVRAISON_FIN.toString();	
					try
					{
						cal.setTime(pattern.parse(dtLiv));
					}
					catch (ParseException e)
					{
						scjLog.Ecrire("PAS DE DATE LIVRAISON SAISON FIN");
						e.printStackTrace();
					}
				}
				myYear = cal.get(Calendar.YEAR);
				myMonth = cal.get(Calendar.MONTH);
				myDay = cal.get(Calendar.DAY_OF_MONTH);
				// This reuses the start-date picker id. onCreateDialog fills the shared strDate
				// and strDateEntete fields, and this dialog's Valider button then reads them as
				// the end date.
				showDialog(ID_DATELIVRAISONDEBUT);
			}
		});

		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(calendarLayout);
		
		builder.setPositiveButton(this.getMsg("msgValider"), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				
				//On vérifie que la date est supérieur ou égal ŕ la date début
				if (strDateEntete != null)
				{
					//Si on a "A DATE"
					if (commande_en_cours._entete.ID_DOMAINE_TLV.intValue() == CDETYPEDATELIVRAISON.getIdentifiant("4", commande_en_cours._entete.ID_SOCIETE.intValue()))
					{   
						// The end date is taken only for the A DATE type, and only when it is not
						// before the stored start. Otherwise the choice is dropped without a
						// message.
						if (Long.valueOf(strDateEntete.toString()) >= commande_en_cours._entete.CDE_DATE_LIVRAISON_DEBUT)
						{   
							//On met à jour le champ date fin
							txtDateLivraisonFin.setText(strDate);
							
							//On met a jour le délai de la fin seulement
							commande_en_cours._entete.CDE_DATE_LIVRAISON_FIN   = Long.valueOf(strDateEntete.toString());
							
							Log.i("Recharge commande", "10");
							/********************************************************************
							 * On enregistre l'operation avant de recharger les données
							 *******************************************************************/
							Enregistrer();
						}
					}
				}
			}
		});
		
		builder.show();
	}   
	
    
	private void ShowBlocageDelai()
	{
		AlertDialog.Builder dlgBlocageDate = new AlertDialog.Builder(CommandeEntete.this);
		dlgBlocageDate.setTitle(getMsg("msgInterdiction"));
		dlgBlocageDate.setMessage(getMsg("msgBlocageDelai"));
		dlgBlocageDate.setNeutralButton(getMsg("msgClose"), null);
		dlgBlocageDate.show();
	}
	
	
	
	/**
	 * Only ID_DATELIVRAISONDEBUT is handled. The picker is shown here directly and null is
	 * returned, so the platform keeps no managed dialog. Each showDialog call therefore builds a
	 * fresh picker on the current myYear, myMonth and myDay.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// On récupčre l'identifiant transmis dnas le onCreateDialog
		switch (id)
		{
			case ID_DATELIVRAISONDEBUT:
						DatePickerDialog dpdLivDebut = new DatePickerDialog(this, 
								             new DatePickerDialog.OnDateSetListener()
								{
								     public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
								     {
								    	//On prépare la date
								    	 Time chosenDate = new Time();
								    	 // DatePicker months are 0-based, and Time.set(day, month,
								    	 // year) expects the same 0-based month, so no adjustment
								    	 // is needed.
								    	 chosenDate.set(dayOfMonth, monthOfYear, year);
								    	 long dtDate = chosenDate.toMillis(true);
								    	 strDate = DateFormat.format("dd/MM/yyyy", dtDate);
								    	 // The stored form is eight digits, yyyyMMdd, later read
								    	 // back with Long.valueOf. strDate is then replaced by the
								    	 // display form from scjDate.Format; the dd/MM/yyyy text
								    	 // remains only if formatting throws.
								    	 strDateEntete = DateFormat.format("yyyyMMdd", dtDate);
								    	
								    	 try
								 		{
								 			strDate = scjDate.Format(getBaseContext(), strDateEntete);
								 		}
								 		catch (Exception e)
								 		{
								 			e.printStackTrace();
								 		}
								    	 
								 		// txtTVDelai refers to the text view of whichever date
								 		// dialog was opened last.
								 		txtTVDelai.setText(strDate);
								     }
					
								 }, myYear, myMonth, myDay);
						dpdLivDebut.show();
						break;
		}
		return null;
	}
	

	/****************************************************************************************************
	 *  Charger le commentaire de la commande
	 ***************************************************************************************************/
	private void chargerVueCommentaire()
	{
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
	    layout = inflater.inflate(R.layout.commandeentete_commentaire, null); 
	    cmbTypeCommentaire = (scjSpinner)layout.findViewById(R.id.cmbTypeCommentaire);
	    txtCommentaire = (scjEditText)layout.findViewById(R.id.txtCommentaire);
	    
	    
	    //Sélection du change
	    cmbTypeCommentaire.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				// Picking a type shows the stored text for that type, or an empty field if the
				// order has none.
				long selected = parent.getItemIdAtPosition(position);
				
				//Réinitialisation du commentaire
				txtCommentaire.setText("");
				
				for (CDECOMMENTAIRE comment : Commentaires)
				{
					if (comment.ID_DOMAINE_TYPE_COMMENTAIRE == (int)selected)
					{
						txtCommentaire.setText(comment.COM_OBSERVATION);
					}
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) { }
		});
	    
	    
	}

	private void chargerComboTypeCommentaire()
	{
		final Cursor curTypeCommentaire = CDETYPECOMMENTAIRE.getTypeCommentaire(appSession.getInstance().societe);
		cmbTypeCommentaire.ChargerListeDeroulante(getBaseContext(), curTypeCommentaire, "DOM_LIBELLE", "_id");
	}
	
	private void chargerCommentaires()
	{
		Commentaires = commande_en_cours._commentaires.getAllValue();
	}
	
	/***************************************************************************
	 * Créer l'objet commentaire 
	 **************************************************************************/
	private void creerCommentaire(CDECOMMENTAIRE commentaire)
	{
		Properties properties = appSession.getInstance().properties;

		commentaire.DATE_CREATION = scjDate.DateTimeToScj();
		// SITE_CREATION and SITE_MOV come from the machine property. Integer.parseInt throws if
		// that property is missing or not numeric.
		commentaire.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
		commentaire.DATE_INTEGRATION = scjDate.DateTimeToScj();
		commentaire.DATE_MOV = scjDate.DateTimeToScj();
		commentaire.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
		commentaire.CODE_MOV = "C";
		commentaire.etatDroid = "C";
		commande_en_cours._commentaires.add(commentaire);
	}

	/***************************************************************************
	 * Modifier l'objet commentaire 
	 **************************************************************************/
	private void modifierCommentaire(CDECOMMENTAIRE commentaire)
	{
		Properties properties = appSession.getInstance().properties;
		
		// The comment is removed and added back so the collection holds it with its new state. A
		// comment still in state C stays C; any other becomes M.
		commande_en_cours._commentaires.delete(commentaire);
		if (commentaire.etatDroid.equals("C"))
		{
			commentaire.etatDroid = "C";
		}
		else
		{
			commentaire.etatDroid = "M";
		}
		commentaire.DATE_INTEGRATION = scjDate.DateTimeToScj();
		commentaire.DATE_MOV = scjDate.DateTimeToScj();
		commentaire.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
		commentaire.CODE_MOV = commentaire.etatDroid;
		commande_en_cours._commentaires.add(commentaire);
	}

	/***************************************************************************
	 * Afficher les commentaires modifiables 
	 **************************************************************************/
	private void afficherCommentaires()
	{
		// On charge la vue et ses contrôles
		chargerVueCommentaire();
		chargerComboTypeCommentaire();
		chargerCommentaires();
		
		final Dialog builder = new Dialog(this);
		final scjButton btnAnnuler = (scjButton)layout.findViewById(R.id.btnCommentaireAnnule);
		btnEnregistrer = (scjButton)layout.findViewById(R.id.btnCommentaireValide);
		
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(layout);

		// Traduction
		LinearLayout root = (LinearLayout) layout.findViewById(R.id.commandeentete_commentaire);
		this.setLang(root);
		
		// Gestion des droits sur commande
		if (commande_en_cours._entete.CDE_STATUT.equals("T") || commande_en_cours._entete.CDE_STATUT.equals("R"))
		{
			// T and R orders open the comment in read-only form.
			btnEnregistrer.setEnabled(false);
			// On charge le mode read only sur la commande
			txtCommentaire.setEnabled(false);
		}
		
		btnEnregistrer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btnEnregistrer_OnClick(v);
				builder.dismiss();
			}
		});
		
		btnAnnuler.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				builder.dismiss();
			}
		});

		builder.show();
	}

	/***************************************************************************
	 * Afficher la liste des services 
	 **************************************************************************/
	private void afficherServices(View view)
	{
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup popupView = (ViewGroup) layoutInflater.inflate(R.layout.popup_services, null);
		
		final scjListView lstServices = (scjListView)popupView.findViewById(R.id.lstServices);
		
		Services = commande_en_cours._services.getAllValue();
		HashMap<String , Boolean> CoherencesMaps = new HashMap<String, Boolean>();
		HashMap<String , Boolean> EditableMaps = new HashMap<String, Boolean>();
		for (CDEENTETESERVICE service : Services)
		{
			// The key is the three ids joined with "-", as servicesAdapter reads it. For example,
			// service 12, tariff 3 and currency 1 give "12-3-1".
			String clef = service.ID_DOMAINE_SERVICE + "-" + service.ID_DOMAINE_TARIF + "-" + service.ID_DOMAINE_DEVISE;
			// A service whose CODE_MOV is S is flagged as not coherent.
			boolean service_coherent = !service.CODE_MOV.equals("S");
			CoherencesMaps.put(clef, service_coherent);
			
			// A service with a unit price above zero is not editable. A zero or negative price
			// leaves it editable.
			if(service.SER_PU > 0.00)
			{
				EditableMaps.put(clef, false);
			}
			else
			{
				EditableMaps.put(clef, true);
			}
			Log.i("service", "id/valeur:" + clef + "/" + service_coherent);
		}
		
		// The services offered depend on the order's company, tariff and currency.
		final Cursor curService = CDESERVICE.getSERVICE(commande_en_cours._entete.ID_SOCIETE, 
				commande_en_cours._entete.ID_DOMAINE_TARIF, commande_en_cours._entete.ID_DOMAINE_DEVISE);
		lstServices.setAdapter(new servicesAdapter(this, curService, CoherencesMaps, EditableMaps, commande_en_cours));		
		
		quickaction = new actionBar(this.getContext());
		quickaction.setView(popupView);
		quickaction.show(view);
		
		quickaction.setOnDismissListener(new actionBar.OnDismissListener()
		{
			public void onDismiss()
			{
				Log.i("Popup", "Close");
				curService.close();
			}
		});
	}

	/***************************************************************************
	 * Actions des boutons 
	 **************************************************************************/
	public void btnMenu_OnClick(View view)
	{
		QuickAction.show(view);
	}

	public void imgDetailCDE_OnClick(View view)
	{
		// getControlObligatoire lists the mandatory controls left empty in edit mode. The
		// catalogue opens only when that list is empty.
		ArrayList<View> views = getControlObligatoire(commandeentete, "M");
		
		// Si tout les champs sont saisis on a bien la méthode
		if ( views.size() > 0 )
		{
			int i = views.get(0).getId();
			View v = findViewById(i);
			v.clearFocus();
			// On fait un controle en fonction de la position par rapport
			afficherAvertissement();
		}
		else
		{
			//Avant d'afficher le OK, on va afficher un message personnaliser si besoin
			if (paramCommande.strMessageEntete != null && paramCommande.strMessageEntete.length() > 1)
			{
				// A custom header message is shown only when strMessageEntete has more than one
				// character. The catalogue then opens only on Yes.
				AlertDialog.Builder dlgDemandeConfirmer = new AlertDialog.Builder(this);
				
				dlgDemandeConfirmer.setTitle(getMsg("msgInformation"));
				
				dlgDemandeConfirmer.setMessage(getTraduction(paramCommande.strMessageEntete));
				
				dlgDemandeConfirmer.setNegativeButton(this.getMsg("msgConfirmNo"), null);
				dlgDemandeConfirmer.setPositiveButton(this.getMsg("msgConfirmYes"), 
						new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int which)
					{
						lancerCatalogue();
					}
				});
				dlgDemandeConfirmer.show();
			}
			else
			{
				lancerCatalogue();
			}
		}
		
	}
	
	/*******************************************************
	 *  Permet d'ajouter un client
	 *******************************************************/
	private void ajoutClientCommande()
	{
		Log.i("Ouverture Popup", "nb Commande:" + listCommande.size());
		// The add-client popup works on the same listClient and listCommande objects shown here.
		CommandeEnteteAjoutClient ajoutClient = new CommandeEnteteAjoutClient(this, listClient, listCommande);
		
		ajoutClient.setOnSupprClientCommande(new CommandeEnteteAjoutClient.OnSupprClientCommandeListener()
		{
			@Override
			public void onSupprClientCommande(int idCommande, boolean isValider)
			{
				Log.i("COMMANDE", "NB:" + listCommande.size());
				// With a single order left, this callback does nothing, so the last order can
				// never be removed or validated from here.
				if (listCommande.size() > 1)
				{
					for (COMMANDE cde : listCommande)
					{	
						if (cde._entete.ID_COMMANDE.intValue() == idCommande )
						{
							//Si l'action est envoyer dans le mod validation, il faut uniquement 
							//valider la commande et non l'enlever de la liste de base
							if (isValider)
							{
								// On prépare la liste de commandes ŕ valider
								ArrayList<COMMANDE> cdes = new ArrayList<COMMANDE>();
								// Validating hands this one order alone to
								// CommandePopupValidation, then drops it from this screen's lists.
								cdes.add(cde);
								
								//On pépare la liste des clients
								ArrayList<HashMap<String, String>> lstCli = new ArrayList<HashMap<String, String>>();
								HashMap<String, String> hashmap = new HashMap<String, String>();
								CLIENT cli = new CLIENT(cde._entete.ID_CLIENT);
								hashmap.put("ID_COMMANDE", cde._entete.ID_COMMANDE.toString());
								String nom = "";
								nom = cli._informations.CLI_RSOCIALE2;
								// On récupere le client
								if (cde._entete.ID_ADRESSE_LIVRAISON != null)
								{
									String adrLiv = CLICLIENTADRESSE.getRSocialeAdrLivraison(cde._entete.ID_ADRESSE_LIVRAISON);
									nom = adrLiv;
								}
								hashmap.put("NOM", cli._informations.CODE_CLIENT + " - " + nom + ", R\u043f\u0457\u0405f: " + cde._entete.ID_COMMANDE);
								lstCli.add(hashmap);

								//On lance un ecran de validation
								new CommandePopupValidation(CommandeEntete.this, lstCli, cdes);

								//Ensuite on efface la commande
								effacerCommande(cde);
							}
							else
							{
								// On efface les lignes de la commande, les entetes. 
								// Puis on l'efface de la liste commande
								if ( cde.isNouvelleCommande)
								{
									// A new order removed from the list is deleted from the
									// database.
									Log.i("SUPPR", "NEW");
									cde.deleteBDD();
								}
								else
								{
									Log.i("SUPPR", "CLONE");
									for (COMMANDE cdeClone : listCommandeClone)
									{
										if (cde._entete.ID_COMMANDE .equals(cdeClone._entete.ID_COMMANDE))
										{
											/*************************************************************
											 * On supprime la commande en base, on restaure le clone
											 * et on n'enregistre pas la commande retirée de la liste.
											 *************************************************************/
											cde.deleteBDD();
											// An existing order is deleted, its clone from load
											// time is written back, and the live object is marked
											// not to be saved.
											cdeClone.enregistrerClonage();
											cde.nePasEnregistrer();
										}
									}
								}
								Log.i("SUPPR", "EFFACER");
								effacerCommande(cde);
							}
							// Leaving the loop right after the match is required. effacerCommande
							// removes this order from listCommande, and carrying on through the
							// same list after that removal would throw a
							// ConcurrentModificationException.
							break;
						}
					}
					
					adapterMultiCommande.notifyDataSetChanged();
				}
			}
		});
		ajoutClient.setOnAjoutClientCommande(new CommandeEnteteAjoutClient.OnAjoutClientCommandeListener()
		{
			@Override
			public void onAjoutClientCommande(int idClient)
			{
				// Adding a client goes through the financial-status checks first.
				ajoutNouveauClientCommande(idClient);
			}
		});
	}
	
	/************************************************************************************
	 * On remplace l'entrée de la commande dans la liste des clients
	 ***********************************************************************************/
	private void changeComboClient(COMMANDE commande)
	{
		HashMap<String, String> htmRemove = new HashMap<String, String>();
			
		for (HashMap<String, String> hashmap : listClient)
		{
			if (hashmap.get("ID_COMMANDE").equals(String.valueOf(commande._entete.ID_COMMANDE)))
			{
				htmRemove  = hashmap;
			}
		}

		listClient.remove(htmRemove);
		CLIENT cli = new CLIENT(commande._entete.ID_CLIENT);
		
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("ID_COMMANDE", commande._entete.ID_COMMANDE.toString());
		String nom = cli._informations.CLI_RSOCIALE2;

		if (commande._entete.ID_ADRESSE_LIVRAISON != null)
		{
			String adr = CLICLIENTADRESSE.getRSocialeAdrLivraison(commande._entete.ID_ADRESSE_LIVRAISON);
			nom = adr; 
		}
		hashmap.put("NOM", cli._informations.CODE_CLIENT + " - " + nom+ ", R\u043f\u0457\u0405f: " + commande._entete.ID_COMMANDE);
		listClient.add(hashmap);

		Log.i("Recharge commande", "12");
		adapterMultiCommande.notifyDataSetChanged();
	}
	
	/************************************************************************
	 * Effacer la commande de toutes les listes (vue + données)
	 ***********************************************************************/
	private void effacerCommande(COMMANDE commande)
	{
		listCommande.remove(commande);

		CLIENT cli = new CLIENT(commande._entete.ID_CLIENT);
				
		// On efface le client de la liste de commande
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("ID_COMMANDE", commande._entete.ID_COMMANDE.toString());
		
		String nom = cli._informations.CLI_RSOCIALE2;
		
		if (commande._entete.ID_ADRESSE_LIVRAISON != null)
		{
			String adr = CLICLIENTADRESSE.getRSocialeAdrLivraison(commande._entete.ID_ADRESSE_LIVRAISON);
			nom = adr; 
		}
		
		// Si la commande existe, on la supprime
		hashmap.put("NOM", cli._informations.CODE_CLIENT + " - " + nom + ", R\u043f\u0457\u0405f: " + commande._entete.ID_COMMANDE.toString());
		// The spinner entry is found by its ID_COMMANDE, so the label text does not have to
		// match the one built when the entry was added.
		HashMap<String, String> htmRemove = hashmap;
		for (HashMap<String, String> map : listClient)
		{
			if (map.get("ID_COMMANDE").equals(hashmap.get("ID_COMMANDE")))
			{
				htmRemove = map;
			}
		}
		listClient.remove(htmRemove);

		// ID_COMMANDE is an Integer, so this calls remove(Object) and drops the id by value.
		// Passing an int here would remove by index instead.
		COMMANDES.remove(commande._entete.ID_COMMANDE);
	}
	
	/**********************************************************************
	 * Lancer le catalogue (ou la synthèse si la commande n'est pas modifiable)
	 *********************************************************************/
	private void lancerCatalogue()
	{
		//Avant de lancer le catalogue, il faut enregistrer l'info de l'entete
		commande_en_cours._entete.CDE_REF_CLIENT  = txtRefClient.getText().toString();
		// The client reference and discount typed in the header are copied into the order and
		// saved before leaving. An empty discount is stored as null.
		if (txtRemise.getText().toString().length() > 0)
		{
			commande_en_cours._entete.CDE_TAUX_REMISE = scjNum.FormatDecimal(txtRemise.getText().toString());
		}
		else
		{
			commande_en_cours._entete.CDE_TAUX_REMISE = null;
		}
		
		commande_en_cours.submitChange();
		
		//On change le catalogue en cours par appsestion
		appSession.getInstance().menu = Catalogue.class;
		// The session holds the order list and Catalogue as the current menu for the next screens.
		appSession.getInstance().listCommande = listCommande;
		
		// On vérifie si l'utilisateur peut modifier ou non la commande
		if (commande_en_cours._entete.CDE_STATUT.equals("T") || commande_en_cours._entete.CDE_STATUT.equals("R"))
		{
			// On a pas le droit de modifier => = Synthèse
			Intent intent = new Intent(this, CommandeSynthese.class);
			// On lui envoie la commande courante
			intent.putExtra("COMMANDE", commande_en_cours._entete.ID_COMMANDE);
			intent.putExtra("INDICE", 95); // 95 = Provenance de l'entete
			startActivityForResult(intent, 0);
		}
		else
		{
			// A tariff or currency of -1 blocks the catalogue and shows msgObligatoireTarif.
			if (commande_en_cours._entete.ID_DOMAINE_TARIF != -1 && commande_en_cours._entete.ID_DOMAINE_DEVISE != -1)
			{
				// On lance le catalogue
				Intent intent = new Intent(this, Catalogue.class);
				// On lui envoie la commande courante
				intent.putExtra("COMMANDE", commande_en_cours._entete.ID_COMMANDE);
				intent.putExtra("COMMANDES", COMMANDES);
				startActivityForResult(intent, 0);
			}
			else
			{
				Log.i("COMMANDE ENTETE", "TARIF:" + commande_en_cours._entete.ID_DOMAINE_TARIF);
				afficherAvertissementTarif();
			}
		}  
	}

	/**
	 * Same save-first steps as lancerCatalogue, but it always opens CommandeSynthese and sends no
	 * INDICE.
	 */
	private void lancerSynthese()
	{
		//Avant de lancer la synthèse, il faut enregistrer l'info de l'entete
		commande_en_cours._entete.CDE_REF_CLIENT  = txtRefClient.getText().toString();
		if (txtRemise.getText().toString().length() > 0)
		{
			commande_en_cours._entete.CDE_TAUX_REMISE = scjNum.FormatDecimal(txtRemise.getText().toString());
		}
		else
		{
			commande_en_cours._entete.CDE_TAUX_REMISE = null;
		}
		
		commande_en_cours.submitChange();
		
		//On change le catalogue en cours par appsestion
		appSession.getInstance().menu = Catalogue.class;
		appSession.getInstance().listCommande = listCommande;
		
		// On vérifie si l'utilisateur peut modifier ou non la commande
		if (commande_en_cours._entete.CDE_STATUT.equals("T") || commande_en_cours._entete.CDE_STATUT.equals("R"))
		{
			Intent intent = new Intent(this, CommandeSynthese.class);
			// On lui envoie la commande courante
			intent.putExtra("COMMANDE", commande_en_cours._entete.ID_COMMANDE);
			startActivityForResult(intent, 0);
		}
		else
		{
			if (commande_en_cours._entete.ID_DOMAINE_TARIF != -1 && commande_en_cours._entete.ID_DOMAINE_DEVISE != -1)
			{
				Intent intent = new Intent(this, CommandeSynthese.class);
				// On lui envoie la commande courante
				intent.putExtra("COMMANDE", commande_en_cours._entete.ID_COMMANDE);
				startActivityForResult(intent, 0);
			}
			else
			{
				Log.i("COMMANDE ENTETE", "TARIF:" + commande_en_cours._entete.ID_DOMAINE_TARIF);
				afficherAvertissementTarif();
			}
		}  
	}

	
	public void imgServices_OnClick(View view)
	{
		afficherServices(view);
	}

	public void btnCommentaire_OnClick(View view)
	{
		afficherCommentaires();
	}
	
	public void btnStatComp_OnClick(View view)
	{
		Intent intent = new Intent(this, StatComparative.class);
		// On lui envoie le client de la commande courante
		intent.putExtra("ID_CLIENT", commande_en_cours._entete.ID_CLIENT);
		startActivity(intent);
	}

	/**
	 * The client reference is copied into the order first, so it takes part in the comparison with
	 * the clones.
	 */
	public void btnQuitter_OnClick(View view)
	{
		//On vérifie d'abord qu'une commande est validée ou non
		Log.i("COMMANDE", "STATUT" + commande_en_cours._entete.CDE_STATUT);
		
		//On mémorise la référence client
		commande_en_cours._entete.CDE_REF_CLIENT  = txtRefClient.getText().toString();

		//On initialise la modification ŕ false
		Boolean modification = false;
		
		//On parcourt la liste et on regarde par rapport au clone
		for (COMMANDE cde : listCommande)
		{
			for (COMMANDE cdeCompare : listCommandeClone)
			{
				//Il a modification et la commande n'est pas validé ou retourné
				if (cde._entete.ID_COMMANDE.equals(cdeCompare._entete.ID_COMMANDE) && cde.compareTo(cdeCompare) == false
					&& (cde._entete.CDE_STATUT.equals("T")==false)
					&& (cde._entete.CDE_STATUT.equals("R")==false))
				{
					modification = true;
				}
			}
		}
		
		// A session modify flag of 1 forces the confirmation even when no order differs from the
		// clones.
		if (modification || appSession.getInstance().modify == 1)
		{
			confirmerSortie();
		}
		else
		{
			// On pas de modification donc on quitte
			appSession.getInstance().modify = 0;
			finish();
		}
	}

	public void btnSynthese_OnClick(View view)
	{
		//Vérifier si tous les champs obligatoires de l'entete de cde sont remplis avant d'aller sur la synthèse
        ArrayList<View> views = getControlObligatoire(commandeentete, "M");
		
		// Si tout les champs sont saisis on a bien la méthode
		if ( views.size() > 0 )
		{
			int i = views.get(0).getId();
			View v = findViewById(i);
			v.clearFocus();
			// On fait un controle en fonction de la position par rapport
			afficherAvertissement();
		}
		else
		{
			lancerSynthese();
		}
	}

	private void afficherAvertissement()
	{
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
		dlgBuilder.setTitle(getMsg("msgInformation"));
		dlgBuilder.setMessage(getMsg("msgObligatoire"));
		dlgBuilder.setNeutralButton(getMsg("msgClose"), null);
		dlgBuilder.show();
	}

	private void afficherAvertissementTarif()
	{
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
		dlgBuilder.setTitle(getMsg("msgInformation"));
		dlgBuilder.setMessage(getMsg("msgObligatoireTarif"));
		dlgBuilder.setNeutralButton(getMsg("msgClose"), null);
		dlgBuilder.show();
	}
	
	public void btnAddClient_OnClick(View view)
	{
		ajoutClientCommande();
	}
	
	public void btnEnregistrer_OnClick(View view)
	{
		// On vérifi si elle existe ou pas
		Boolean commentaire_existe = false;
		ArrayList<CDECOMMENTAIRE> com = commande_en_cours._commentaires.getAllValue();
		for (CDECOMMENTAIRE comment : com)
		{
			// A comment is identified by order and comment type, so there is one per type. An
			// existing one is updated; otherwise a new one is created, and submitChanges then
			// writes the collection.
			if ( comment.ID_COMMANDE.equals(commande_en_cours._entete.ID_COMMANDE) && 
				 comment.ID_DOMAINE_TYPE_COMMENTAIRE.intValue() ==  cmbTypeCommentaire.getSelectedItemId())
			{
				comment.COM_OBSERVATION = txtCommentaire.getText().toString();
				commentaire_existe = true;
				modifierCommentaire(comment);
			}
		}
		if ( commentaire_existe == false)
		{
			CDECOMMENTAIRE comment = new CDECOMMENTAIRE();	
			comment.ID_COMMANDE = commande_en_cours._entete.ID_COMMANDE;
			comment.COM_OBSERVATION = txtCommentaire.getText().toString();
			comment.ID_DOMAINE_TYPE_COMMENTAIRE = (int)cmbTypeCommentaire.getSelectedItemId();
			creerCommentaire(comment);
		}
		commande_en_cours._commentaires.submitChanges();
	}
	
	/******************************************************************
	 * Enregistre les informations de la commande.
	 *****************************************************************/
	private void Enregistrer()
	{
		// Only the header is saved here, not lines or comments. Argument and security exceptions
		// are logged and the screen carries on.
		try
		{
			//on enregistre directement l'entete
			commande_en_cours._entete.submitChange();
		}
		catch (IllegalArgumentException e)
		{
			scjLog.Ecrire("Error enregistrement entete - commande entete");
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			scjLog.Ecrire("Error enregistrement entete - commande entete");
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i("ACTIVITY RESULT ENTETE", ":" + requestCode + "/" + resultCode + " commande:" + commande_en_cours._entete.CDE_STATUT);
		
		/**********************************************************************
		 * Si l'utilisateur retourne dans entete suite ŕ la valideation de
		 * la commande -> Il sort de l'écran entete de commande
		 *********************************************************************/
		if (resultCode == 0 && commande_en_cours.isEnregistrer)
		{
			// When the child screen returns result 0 after the order was saved, this screen closes
			// too.
			finish();
		}

		// On recharge les commandes au cas ou une a été ajoutée
		if (resultCode == 0)
		{
			// Catalogue may add orders to the session list, so listCommande is reloaded from it.
			listCommande = appSession.getInstance().listCommande;
		}
		
		// Results 1 and 2 always close the header screen.
		if (resultCode == 1)
		{
			finish();
		}

		if (resultCode == 2)
		{
			finish();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
		
	/**
	 * Back behaves like the Quitter button. The client reference is stored first so it is part of
	 * the comparison with the clones.
	 */
	@Override
	public void onBackPressed()
	{
		//On mémorise la référence client
		commande_en_cours._entete.CDE_REF_CLIENT  = txtRefClient.getText().toString();

		//On initialise la modification ŕ false
		Boolean modification = false;
		
		//On parcourt la liste et on regarde par rapport au clone
		for (COMMANDE cde : listCommande)
		{
			for (COMMANDE cdeCompare : listCommandeClone)
			{
				//Il a modification et la commande n'est pas validé ou retourné
				if (cde._entete.ID_COMMANDE.equals(cdeCompare._entete.ID_COMMANDE) && cde.compareTo(cdeCompare) == false
					&& (cde._entete.CDE_STATUT.equals("T")==false)
					&& (cde._entete.CDE_STATUT.equals("R")==false))
				{
					modification = true;
				}
			}
		}
		
		if (modification || appSession.getInstance().modify == 1)
		{
			confirmerSortie();
		}
		else
		{
			// On pas de modification donc on quitte
			appSession.getInstance().modify = 0;
			finish();
		}
	}
	
	@Override
	public void onResume()
	{
		// This is skipped until an order has been selected in cmbClient. An order with lines keeps
		// referencement, season, type, brand, base tariff and depot locked.
		if ( commande_en_cours != null)
		{
			// Si on a des détails rattachées, on ne peut plus changer ni la saison ni la marque
			if (commande_en_cours._details.size() > 0)
			{
				cmbReferencement.setEnabled(false);
				cmbSaison.setEnabled(false);
				cmbTypeCde.setEnabled(false);
				cmbMarqueCde.setEnabled(false);
				cmbTarifBase.setEnabled(false);
				cmbDepot.setEnabled(false);
			}
			else if (!commande_en_cours._entete.CDE_STATUT.equals("T") && !commande_en_cours._entete.CDE_STATUT.equals("R"))
			{
				// On met uniquement en enable les datas relatives au referencement
				cmbReferencement.setEnabled(true);
				cmbSaison.setEnabled(true);
				cmbTypeCde.setEnabled(true);
				cmbMarqueCde.setEnabled(true);
				cmbDepot.setEnabled(true);

				//On applique le référencement si un est paramétré et si différent de null
				if (paramCommande.isMonoReferencement)
				{
					if (curReferencement!=null)
					{
						if ( curReferencement.getCount() > 0)
						{	
							// Reapplying the referencement locks again the fields it defines.
							// ID_REFERENCEMENT is passed as an id.
							parametrerReferencement(commande_en_cours._entete.ID_REFERENCEMENT);
						}
					}
				}	
			}
		}
		
		super.onResume();
	}
	
	private void confirmerSortie()
	{
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
		dlgBuilder.setTitle(getMsg("msgCommande") + " - "+ getMsg("msgID_QUITTER"));
		dlgBuilder.setMessage(getMsg("msgEnregistrerCommande"));
		
		
		// Button roles do not follow their labels. The positive button carries msgCancel and only
		// closes; the negative button carries msgSave and validates.
		dlgBuilder.setPositiveButton(getMsg("msgCancel"), null);
		dlgBuilder.setNegativeButton(getMsg("msgSave"), 
				new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
		        // Saving requires every mandatory header control in edit mode to be filled.
		        // Otherwise the warning is shown and nothing is validated.
		        ArrayList<View> views = getControlObligatoire(commandeentete, "M");
				
				// Si tout les champs sont saisis on a bien la méthode
				if ( views.size() > 0 )
				{
					int i = views.get(0).getId();
					View v = findViewById(i);
					v.clearFocus();
					// On fait un controle en fonction de la position par rapport
					afficherAvertissement();
				}
				else
				{
					// On valide les commandes
					new CommandePopupValidation(CommandeEntete.this, listClient, listCommande);
				}
			}
		});
		// The no-save path deletes new orders from the database. Existing ones are deleted and
		// written back from the clone taken when the screen loaded, then the screen closes.
		dlgBuilder.setNeutralButton(getMsg("msgNoSave"),
			new DialogInterface.OnClickListener()
			{     
				public void onClick(DialogInterface dialog, int which)
				{
					// On doit supprimer les commandes.
					for ( COMMANDE cde : listCommande)
					{
						// si la commande est nouvelle -> On la supprime de la base
						if ( cde.isNouvelleCommande)
						{
							cde.deleteBDD();
							
						}
						else
						{
							// On récupčre dans le clone, la commande pour voir si elle existe en tant que clone ou non
							for (COMMANDE cdeClone : listCommandeClone)
							{
								if (cde._entete.ID_COMMANDE .equals(cdeClone._entete.ID_COMMANDE))
								{
									/****************************************************************
									 * On efface la commande modifiée puis on restaure
									 * les informations initiales depuis le clone
									 ***************************************************************/
									cde.deleteBDD();
									cdeClone.enregistrerClonage();
									cdeClone.nePasEnregistrer(); 
									cde = cdeClone;
								}
							}
						}
					}
					
					//Après on sort de l'écran
					finish();			
				 }
			});
		dlgBuilder.show();
	}
}
