/*
 * Builds the end-of-order dialog and gathers, for each order being closed, the print edition, the
 * mail address, the mail fields and the print options, and then reports them to a listener. The
 * constructor makes one RapportFinCommande per order and then shows the dialog. Picking a row in
 * the client spinner saves the form into the current report, reloads the edition and mail spinners
 * for that order, and loads that order's report back into the form. The edition and mail spinners
 * write straight into the current report. Either button then calls onEnvoyerEvt once per report,
 * so setOnEnvoyerEvtListener must be called before a button is clicked.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.PAREDITION;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Boite de dialogue de fin de commande : choix de l'impression, de l'adresse mail
 * et des options d'envoi pour chaque commande.
 */
public class FinCommande extends scjActivity implements MenuLang.OnLangClickListener {

	/**
	 * Holds the choices for one order, keyed by intCommande. Preview, thumbnail and CGV default to
	 * checked and pre-print to unchecked until the form is read. strValeur carries the language
	 * code sent as the last argument of onEnvoyerEvt.
	 */
	public class RapportFinCommande {
		public  Integer intCommande;
		public  String strmail = "";
		public  String strEDI_LIBELLE = "";
		public  String strEDI_NOM = "";
		public  String strDestinataire = "";
		public  String strObjet = "";
		public  String strCommentaire = "";
		public  String strValeur = "";
		public  Boolean blnApercu = true;
		public  Boolean blnVignette = true;
		public  Boolean blnCgv = true;
		public Boolean blnPreImprime = false;
	}

	/**
	 * Set after construction, but read only from the button clicks, so it only has to be set
	 * before the user clicks.
	 */
	OnEnvoyerEvtListener evtEnvoyerListener;
	public interface OnEnvoyerEvtListener {
		/**
		 * Envoyer is true from the send button and false from the other button. Every other
		 * argument comes from one RapportFinCommande.
		 */
		public  void onEnvoyerEvt(String strMail, String ImpressionEDI, Integer Commande, String Destinataire,String Objet,String Commentaire,Boolean Apercu,Boolean Vignette,Boolean Cgv,Boolean Envoyer, Boolean preImprime, String lang);
    }
	
	OnPasEnvoyerEvtListener evtPasEnvoyerListener;
	public interface OnPasEnvoyerEvtListener {
		public void onPasEnvoyerEvt(Boolean Envoyer);
	}
	public void setOnEnvoyerEvtListener(OnEnvoyerEvtListener listener) {
		evtEnvoyerListener = listener;
	}
	public void setOnPasEnvoyerEvtListener(OnPasEnvoyerEvtListener listener) {
		evtPasEnvoyerListener = listener;
	}
	
	/**
	 * Root view inflated from commande_popuppdf. Every findViewById in this class searches this
	 * view, so it must be inflated before chargerControl runs.
	 */
	private View DialogFinCommande;
	//########  Fonction ################
	private void chargerControl() {
		chkApercu = (scjCheckBox) DialogFinCommande.findViewById(R.id.chkApercu);
		chkVignette = (scjCheckBox) DialogFinCommande.findViewById(R.id.chkVignette);
		chkCgv = (scjCheckBox) DialogFinCommande.findViewById(R.id.chkCgv);
		
		lblPreImprime = (scjTextView) DialogFinCommande.findViewById(R.id.lblPreImprime);
		chkPreImprime = (scjCheckBox) DialogFinCommande.findViewById(R.id.chkPreImprime);
		// paramBonCommande is a field initializer, so it is set before the constructor body runs.
		// INVISIBLE keeps the space in the layout. The checkbox is still read in chargerRapport
		// and stays unchecked, as set from the report default.
		if ( paramBonCommande.isGestionPreImprime == false ) {
			lblPreImprime.setVisibility(View.INVISIBLE);
			chkPreImprime.setVisibility(View.INVISIBLE);
		}
		cmbImpression = (scjSpinner) DialogFinCommande.findViewById(R.id.cmbImpression);
		
		
		menuLang = (MenuLang) DialogFinCommande.findViewById(R.id.menuLang1);
		
		cmbClient = (scjSpinner) DialogFinCommande.findViewById(R.id.cmbClient);
		cmbAdresseMail = (scjSpinner) DialogFinCommande.findViewById(R.id.cmbAdresseMail);
		txtDestinataire = (scjEditText) DialogFinCommande.findViewById(R.id.txtDestinataire);
		txtObjet = (scjEditText) DialogFinCommande.findViewById(R.id.txtObjet);
		txtCommentaireMail = (scjEditText) DialogFinCommande.findViewById(R.id.txtCommentaireMail);
		
		//drapeau lang
		menuLang.setSelection(appSession.getInstance().lang);
		// The dialog itself is the language listener, so a flag click reaches onLangClick below.
		menuLang.setOnLangClickListener(this);
		// Listeners are attached only after every spinner and field above has been looked up,
		// because the handlers use them.
		itemSelected();
	}
	
	private void chargerDonnees() {
		// Each _listClient map gives NOM for the visible text and ID_COMMANDE for the second text
		// view. The client listener reads ID_COMMANDE back from the selected map to find the
		// order.
		String[] cols = new String[]{"NOM","ID_COMMANDE"};
		int[] layoutID = new int[]{android.R.id.text1,android.R.id.text2};
		SimpleAdapter adapter = new SimpleAdapter(_activity.getBaseContext(),_listClient,android.R.layout.simple_spinner_item,cols,layoutID);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cmbClient.setAdapter(adapter);
	}
	
	private void chargerEdition(int idTypeCommande) {
		
		// Lists the editions linked to the order type. The label comes through a left join in the
		// seller's data language, so an edition with no label still appears, with a null LIBELLE.
		// The inner join drops editions whose CODE_MOV is 'S', and the where clause drops links
		// marked 'S'. The column order _id, LIBELLE, EDI_NOM must stay, because the cmbImpression
		// listener reads columns 1 and 2 by position.
		String s = "SELECT cde.id_domaine_edition as _id,EDI_LIBELLE as LIBELLE,EDI_NOM FROM par_edition_commande as cde "
				+ "left join par_edition_libelle as edilib "
				+ "on cde.ID_DOMAINE_EDITION=edilib.ID_DOMAINE_EDITION "
				+ "and edilib.ID_LANGUE="+appSession.getInstance().vendeur.ID_LANGUE_DONNEE+" "
				+ "inner join par_edition as edi "
				+ "on cde.id_domaine_edition=edi.id_domaine_edition and (edi.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or edi.CODE_MOV is null) "
				+ "where	cde.id_domaine_type_commande="+scjInt.FormatDb(idTypeCommande)+ " and cde.code_mov <> 'S'";
		
		Log.i("EDITION", "REPORT:" + s);
		// The cursor behind the previous adapter is closed before it is replaced. Otherwise each
		// client switch would leave one more cursor open.
		fermerCurseur(cmbImpression);
		Cursor cursor = scjDB.execute(s);
		// SimpleCursorAdapter needs a column named _id, which is why the query aliases
		// id_domaine_edition that way.
		String[] cols = new String[]{"LIBELLE","_id"};
		int[] layoutID = new int[]{android.R.id.text1,android.R.id.text2};
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(_activity,android.R.layout.simple_spinner_item,cursor,cols,layoutID);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cmbImpression.setAdapter(adapter);
	}
	
	private void chargerMail(int Client) {
		
		// Joins the client's own address with those of its contacts and skips empty strings. _id
		// is the same client id on every row, so UNION folds an address found in both tables into
		// one row. MAIL is column 1, the index the mail listener reads.
		String s =  "select distinct id_client as _id,CLI_MAIL as MAIL from cli_client as cli where id_client="+ Client
				+ " and cli_mail<>'' union select id_client as _id, int_mail as MAIL from cli_client_interlocuteur as int where id_client="+ Client
				+ " and int_mail<>''";
		fermerCurseur(cmbAdresseMail);
		Cursor cursor = scjDB.execute(s);
		String[] cols = new String[]{"MAIL","_id"};
		int[] layoutID = new int[]{android.R.id.text1,android.R.id.text2};
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(_activity,android.R.layout.simple_spinner_item,cursor,cols,layoutID);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cmbAdresseMail.setAdapter(adapter);
		}
	
	private void fermerCurseur(scjSpinner spinner) {
		// Only a cursor-backed adapter has anything to close. Before the first load, getAdapter()
		// gives no SimpleCursorAdapter and nothing happens.
		if (spinner.getAdapter() instanceof SimpleCursorAdapter)
			fermerCurseur(((SimpleCursorAdapter) spinner.getAdapter()).getCursor());
	}
	
	
	private  void chargerFormulaire()
	{
		// Copies the current report into the widgets. The mail and edition spinners are not set
		// here, because they are reloaded per order.
		chkApercu.setChecked(rapport.blnApercu);
		chkVignette.setChecked(rapport.blnVignette);
		chkCgv.setChecked(rapport.blnCgv);
		chkPreImprime.setChecked(rapport.blnPreImprime);
		txtDestinataire.setText(rapport.strDestinataire);
		txtObjet.setText(rapport.strObjet);
		txtCommentaireMail.setText(rapport.strCommentaire);
	}
	private  void effacerFormulaire()
	{
		// Only the text fields are cleared. The checkboxes keep their values until
		// chargerFormulaire sets them from the next report.
		txtDestinataire.setText("");
		txtObjet.setText("");
		txtCommentaireMail.setText("");
	}

	
	private void initFinCommande() {

		// Initiailisation des rapports à imprimer
		for (COMMANDE _c : _commandes)
		{
			RapportFinCommande rapport = new RapportFinCommande();
			// The report is matched to a spinner row by comparing this id as a string with the
			// row's ID_COMMANDE.
			rapport.intCommande = _c._entete.ID_COMMANDE;
			
			// Default edition name, so an order whose edition spinner is never touched is still
			// sent with an edition.
			rapport.strEDI_NOM = PAREDITION.getEditionNomDefaut();
			_listRapport.add(rapport);
		}
		
	}
	
	private void afficherFinCommande() {

		// Inflated without a parent because the view becomes the dialog's content below.
		DialogFinCommande = LayoutInflater.from(_activity).inflate(R.layout.commande_popuppdf, null);
		LinearLayout linearLayout2 = (LinearLayout) DialogFinCommande.findViewById(R.id.commande_popuppdf);
		
		chargerControl();
		chargerDonnees();

		//bouton envoyer et le mettre en lang

		scjButton btnMsgEnvoyer = (scjButton) DialogFinCommande.findViewById(R.id.msgEnvoyer);
		scjButton btnMsgPasEnvoyer = (scjButton) DialogFinCommande.findViewById(R.id.msgPasEnvoyer);

		// Applies the session language to the texts inside the popup layout.
		_activity.setLang(linearLayout2);
		
		final Dialog myDialog = new Dialog(_activity);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With both cancel paths turned off, only the two buttons close the dialog.
		myDialog.setCancelable(false);
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setContentView(DialogFinCommande);
		myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Closes the cursors of both spinners however the dialog ends.
				fermerCurseur(cmbImpression);
				fermerCurseur(cmbAdresseMail);
			}
		});
		// Keeps the soft keyboard hidden when the dialog opens, even though it has text fields.
		myDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		myDialog.show();								
		
		
		//Callback si _envoyer click flag true
		btnMsgEnvoyer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the report on screen needs reading here. Reports for orders shown earlier
				// were saved when the client selection moved away from them.
				chargerRapport();
				for (RapportFinCommande rapport : _listRapport)
				{
					// One callback per order, in the order the reports were built from _commandes.
					// strValeur is passed as the language.
					evtEnvoyerListener.onEnvoyerEvt(rapport.strmail, rapport.strEDI_NOM,rapport.intCommande,rapport.strDestinataire,rapport.strObjet,rapport.strCommentaire,rapport.blnApercu,rapport.blnVignette,rapport.blnCgv,true,rapport.blnPreImprime,rapport.strValeur);
				
				}
				myDialog.dismiss();
			}
		});

		//Callback si envoyer_pasclick flag false
		btnMsgPasEnvoyer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chargerRapport();
				for (RapportFinCommande rapport : _listRapport)
				{
					// Same per-order callback with the send flag false, followed by a dismiss.
					evtEnvoyerListener.onEnvoyerEvt(rapport.strmail, rapport.strEDI_NOM,rapport.intCommande,rapport.strDestinataire,rapport.strObjet,rapport.strCommentaire,rapport.blnApercu,rapport.blnVignette,rapport.blnCgv,false,rapport.blnPreImprime,rapport.strValeur);
					myDialog.dismiss();
				}
			}
		});
		
		
	}
	
	private  void chargerRapport() {
		 
		// Expects rapport to be set, which happens once a client row has been selected. The mail
		// and edition are not read here because their spinner listeners already store them in the
		// report.
		rapport.strDestinataire = txtDestinataire.getText().toString();
		rapport.strObjet = txtObjet.getText().toString();
		rapport.blnApercu = chkApercu.isChecked();
		rapport.blnVignette = chkVignette.isChecked();
		rapport.blnCgv = chkCgv.isChecked();
		rapport.blnPreImprime = chkPreImprime.isChecked();
		rapport.strCommentaire = txtCommentaireMail.getText().toString();
		

	}
	
	
	private void itemSelected() {

		// combo des clients
		cmbClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Switching rows, say from order 12 to order 15: the form is saved into report 12 and
			// the text fields are cleared. Editions and mails are then loaded for order 15,
			// _commande_en_cours becomes order 15, and report 15 is made current and shown.
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// mémorisation des données
			
				if (rapport != null) chargerRapport();
				// Clearing comes after the save above, so the old order's text is stored before it
				// is wiped.
				effacerFormulaire();
				
				// Each spinner item is one map from _listClient, set by the SimpleAdapter in
				// chargerDonnees.
				HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
					for (COMMANDE tmp : _commandes) {
						// IDs are compared as strings because the map holds String values.
						if (tmp._entete.ID_COMMANDE.toString().equals(map.get("ID_COMMANDE"))) {
							Log.i("commande","select:"+tmp._entete.ID_COMMANDE );
							chargerEdition(tmp._entete.ID_DOMAINE_TYPE_COMMANDE);
						    chargerMail(tmp._entete.ID_CLIENT);
						    // Ajout basculement commande
						    if(_commande_en_cours != null )
				        	{
							    Log.i("commande en cours","existe deja");
				        		// _commande_en_cours is replaced only when the selected order
				        		// differs from it, so selecting the same row again keeps the same
				        		// instance.
				        		if(_commande_en_cours._entete.ID_COMMANDE.equals(tmp._entete.ID_COMMANDE)==false)
				        		{
				        			
				        			_commande_en_cours=tmp;
				        		}
				        	}
				        	else
				        	{
							    Log.i("commande en cours","="+tmp._entete.ID_COMMANDE);

				        		_commande_en_cours=tmp;	
				        	}
						    //fin ajout basculement commande
						}
					}
						// Sets the current report to the one for the selected order, so later
						// spinner, flag and button actions apply to it.
						for (RapportFinCommande tmp : _listRapport) {
							if (tmp.intCommande.toString().equals(map.get("ID_COMMANDE")))
							{
								rapport = tmp;
								chargerFormulaire();
							}
					
						}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// An edition pick overwrites the default edition name set in initFinCommande, but only for
		// the current report.
		cmbImpression.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
				SimpleCursorAdapter adapter = (SimpleCursorAdapter) parent.getAdapter();
				Cursor cursor = adapter.getCursor();
				
				cursor.moveToPosition(position);
				// Index 2 is EDI_NOM and index 1 is LIBELLE, following the column order of the
				// query in chargerEdition.
				strEDI_NOM = cursor.getString(2);
				strEDI_LIBELLE = cursor.getString(1);
				rapport.strEDI_NOM = strEDI_NOM;
				rapport.strEDI_LIBELLE = strEDI_LIBELLE;
			
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The chosen address is stored only in the current report. A report whose mail spinner was
		// never shown keeps an empty strmail.
		cmbAdresseMail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
				SimpleCursorAdapter adapter = (SimpleCursorAdapter) parent.getAdapter();
				Cursor cursor = adapter.getCursor();

				cursor.moveToPosition(position);

				// Column 1 is MAIL in the query from chargerMail.
				mail = cursor.getString(1);
				rapport.strmail = mail;

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}
	
	
	@Override
	public void onLangClick(String strValue, MenuLang sender) {
		rapport.strValeur = strValue;
		// One language choice applies to every order, not only the one on screen.
		for (RapportFinCommande tmp : _listRapport) {
			tmp.strValeur = strValue;
			}
		langClicked = strValue;
	}
	
	
	

	//########  Global Variable ################

	private scjActivity _activity;

    /**
     * The order matching the selected client row. It starts null, so the first selection sets it
     * directly.
     */
    private COMMANDE _commande_en_cours = null;

    private scjSpinner cmbClient;
	private scjSpinner cmbImpression;
	
	private scjSpinner cmbAdresseMail;

	private MenuLang menuLang;

	/**
	 * The report whose values are on screen. It stays null until a client row has been selected.
	 */
	private RapportFinCommande rapport;

	private String mail = "";
	private String strEDI_NOM = "";
	private String strEDI_LIBELLE = "";
	private ArrayList<HashMap<String, String>> _listClient;
	private ArrayList<COMMANDE> _commandes;
	private String langClicked = "";
	/**
	 * One entry per order, in the same order as _commandes, filled before the dialog is shown.
	 */
	private ArrayList<RapportFinCommande> _listRapport = new ArrayList<RapportFinCommande>();
	/**
	 * Read from the session at construction, and used by chargerControl to hide the pre-print
	 * option.
	 */
	private VENDEUR_PARAMETRE.SectionBonCommande paramBonCommande = appSession.getInstance().paramVendeur.sectionBonCommande;
	
	private scjEditText txtDestinataire;
	private scjEditText txtObjet;
	private scjCheckBox chkApercu;
	private scjCheckBox chkVignette;
	private scjCheckBox chkCgv;
	private scjCheckBox chkPreImprime;
	
	private scjEditText txtCommentaireMail;

	private scjTextView lblPreImprime;
	
	
	public FinCommande(scjActivity activity,ArrayList<HashMap<String, String>> listClient, ArrayList<COMMANDE> commandes) {

		// The fields are set before initFinCommande, which reads _commandes, and
		// afficherFinCommande, which reads _activity and _listClient.
		_activity = activity;
		_listClient = listClient;
		_commandes = commandes;
		// Reports must exist before the dialog is shown, because the client listener looks them up
		// in _listRapport.
		initFinCommande();
		afficherFinCommande();
	}
}
