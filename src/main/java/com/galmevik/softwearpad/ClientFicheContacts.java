/*
 * Manages the contacts section of a client record screen: two list views show the client's
 * contacts, and tapping a row or calling btnCnew_OnClick opens a popup form for adding, editing or
 * deleting a contact. The client's _contacts collection is the only store. Each edit or delete
 * removes the contact, sets its state code and adds it back, after which chargerDonnees rebuilds
 * both lists. The form fields are bound only by afficherSaisieContact, so recupererDonnees,
 * effacerFormulaire and the button handlers work only once a popup has been opened. ReadContact
 * holds the contact that update and delete act on.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTableRow;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.CLICIVILITE;
import com.galmevik.extended.CLICLIENTINTERLOCUTEUR;
import com.galmevik.extended.CLIFONCTION;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ClientFicheContacts {
	/**
	 * Host screen, used for view lookup, localized messages, dialogs, system services and applying
	 * language and form mode to each popup.
	 */
	public scjActivity activity;
	
	private scjListView listContact;
	private scjListView listContactPrincipal;

	/**
	 * Each call to chargerDonnees replaces both adapters with new instances instead of updating
	 * the old ones.
	 */
	private ArrayAdapter<?> lvadapter;
	private ArrayAdapter<?> lvadapterP;	
    private LinearLayout clientfiche_popupcontact;
	private scjTableRow rowPopupCivilite, rowPopupFonction;

	private Cursor civilite;
	private Cursor fonction;
	
	private scjSpinner cmbID_DOMAINE_CIVILITE;
	private scjEditText txtINT_NOM, txtINT_PRENOM, txtINT_TELEPHONE, txtINT_PORTABLE, txtINT_MAIL, txtINT_FAX, txtINT_SERVICE, txtINT_COMMENTAIRE;
	private scjCheckBox chkINT_PRINCIPAL;
	private View DialogContact;
	private scjSpinner cmbCLI_FONCTION; 
	private Dialog alert;
	/**
	 * Compared against paramClient.intInterlocuteur_MAX in btnCnew_OnClick before a new contact
	 * form may open.
	 */
	private Integer cptContact = 0;
	private scjButton btnDelete, btnUpdate ,btnAdd, btnCancel;
	/**
	 * interlo is the contact from the last tapped row and is set to null by effacerFormulaire.
	 * ReadContact receives the same object but is not cleared there, so it still points to the
	 * last opened contact after the form is reset.
	 */
	private CLICLIENTINTERLOCUTEUR interlo, ReadContact;
	private VENDEUR_PARAMETRE.SectionClient paramClient;
	/**
	 * Passed to activity.setFormMode each time a popup is built.
	 */
	private String mode;
	private CLIENT client;
	
	/**
	 * Built when the object is created, from the session's vendor id, so appSession must already
	 * hold a vendor. The nested section supplies the row height used by MyContactAdapter.
	 */
	private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
	private VENDEUR_CONFIG.SectionConfigClientFiche sectionConfigClientfiche = configVendeur.new SectionConfigClientFiche();
	
	/**
	 * Lookup must run before loading, because chargerDonnees calls setAdapter on the list views
	 * that chargerControl finds.
	 */
	public ClientFicheContacts(scjActivity activity,CLIENT client,String mode,boolean nouveauClient) {
		this.activity= activity;
		this.client = client;
		paramClient = appSession.getInstance().paramVendeur.sectionClient;
		this.mode = mode;
		chargerControl();
		chargerDonnees();		
	}
	
	private void chargerControl(){	
		// Looked up in the activity's own layout, so its content view must already contain both
		// list ids when this object is constructed.
		listContact  = (scjListView)activity.findViewById(R.id.listContact);
		listContactPrincipal =(scjListView)activity.findViewById(R.id.listContactPrincipal);
		
	}
	
	/**
	 * Builds a new adapter and a new click listener for each list on every call. The add, update
	 * and delete handlers call it again so both lists reflect the changed collection.
	 */
	public void chargerDonnees(){
		ArrayList<CLICLIENTINTERLOCUTEUR> listallContact = client. _contacts.getAllValue();
		ArrayList<CLICLIENTINTERLOCUTEUR> allContactsPrincipal = client. _contacts.getAllInterlocuteurPrincipal();
		ArrayList<CLICLIENTINTERLOCUTEUR> allContactsDiffPrincipal =client. _contacts.getAllInterlocuteurAutre();
		
		// cptContact is overwritten only for a non-empty list. With null or no contacts it keeps
		// its previous value. Contacts marked "S" are not counted.
		if(listallContact != null && listallContact.size() > 0)
			cptContact = allContactsPrincipal.size() + allContactsDiffPrincipal.size();
		
		lvadapter = new MyContactAdapter(activity.getBaseContext(), R.id.listContact,allContactsDiffPrincipal);	
		listContact.setAdapter(lvadapter);
		listContact.setOnItemClickListener(new OnItemClickListener() {				
				public void onItemClick(AdapterView<?> parent,View con, int position,	long id) {		
					
					// The dialog shows without blocking, so ReadContact is assigned before any
					// button in the popup can be clicked.
					interlo = (CLICLIENTINTERLOCUTEUR)listContact.getItemAtPosition(position);
					afficherSaisieContact(interlo, false);
					ReadContact = interlo;
					
				}
			});
		
		lvadapterP = new MyContactAdapter(activity.getBaseContext(), R.id.listContactPrincipal,allContactsPrincipal);
		listContactPrincipal.setAdapter(lvadapterP);
		listContactPrincipal.setOnItemClickListener(new OnItemClickListener() {				
			public void onItemClick(AdapterView<?> parent,View con, int position,	long id) {		
				
				interlo = (CLICLIENTINTERLOCUTEUR)listContactPrincipal.getItemAtPosition(position);
				afficherSaisieContact(interlo, false);
				ReadContact = interlo;
				
			}
		});

	}
	
	/**
	 * Inflates a new layout and a new Dialog on every call, rebinding every form field to the
	 * fresh views. isNew selects an empty spinner choice and shows only Add and Cancel. Otherwise
	 * the contact's stored ids are selected and Update, Delete and Cancel are shown. Text fields
	 * are copied from ContactCX in both cases.
	 */
	public void afficherSaisieContact(CLICLIENTINTERLOCUTEUR ContactCX, Boolean isNew) {
		
		DialogContact = LayoutInflater.from(activity).inflate(R.layout.clientfiche_popupcontact, null);
		
		clientfiche_popupcontact = (LinearLayout) DialogContact.findViewById(R.id.clientfiche_popupcontact);            
		// Language and form mode are applied to the popup's root layout before any field is
		// filled.
		activity.setLang(clientfiche_popupcontact);
		activity.setFormMode(clientfiche_popupcontact, this.mode);
		
		alert = new Dialog(activity); 
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		cmbID_DOMAINE_CIVILITE = (scjSpinner)DialogContact.findViewById(R.id.cmbID_DOMAINE_CIVILITE);
    	txtINT_NOM = (scjEditText)DialogContact.findViewById(R.id.txtINT_NOM);
    	// Marks the name as required. This is what getControlFormObligatoire reports when
    	// recupererDonnees validates the form.
    	txtINT_NOM.setObligedForm(true);
    	txtINT_PRENOM= (scjEditText)DialogContact.findViewById(R.id.txtINT_PRENOM);
    	
    	txtINT_TELEPHONE= (scjEditText)DialogContact.findViewById(R.id.txtINT_TELEPHONE);
    	chkINT_PRINCIPAL= (scjCheckBox)DialogContact.findViewById(R.id.chkINT_PRINCIPAL);
    	txtINT_PORTABLE= (scjEditText)DialogContact.findViewById(R.id.txtINT_PORTABLE);
    	txtINT_MAIL=(scjEditText)DialogContact.findViewById(R.id.txtINT_MAIL);
    	txtINT_FAX= (scjEditText)DialogContact.findViewById(R.id.txtINT_FAX);
    	txtINT_SERVICE= (scjEditText)DialogContact.findViewById(R.id.txtINT_SERVICE);
    	txtINT_COMMENTAIRE= (scjEditText)DialogContact.findViewById(R.id.txtINT_COMMENTAIRE);
    	cmbCLI_FONCTION = (scjSpinner)DialogContact.findViewById(R.id.cmbCLI_FONCTION);
    	   	
    	
    	rowPopupCivilite = (scjTableRow)DialogContact.findViewById(R.id.rowPopupCivilite);
    	rowPopupFonction = (scjTableRow)DialogContact.findViewById(R.id.rowPopupFonction);
    	// Both rows are hidden, yet their spinners are still loaded, and recupererDonnees still
    	// saves their selected ids into the contact.
    	rowPopupCivilite.setVisibility(View.GONE);
    	rowPopupFonction.setVisibility(View.GONE);
    	
    	txtINT_COMMENTAIRE.setText(ContactCX.INT_COMMENTAIRE);
    	
		civilite = CLICIVILITE.getCivilite(appSession.getInstance().societe);
		cmbID_DOMAINE_CIVILITE.ChargerListeDeroulante(activity.getBaseContext(), civilite, "DOM_LIBELLE", "_id");
		// For an existing contact, toString is called on ID_DOMAINE_CIVILITE, so that Integer must
		// not be null. The same holds for ID_DOMAINE_FONCTION below.
		if(isNew)
			cmbID_DOMAINE_CIVILITE.SelectItemSpinner("_id",civilite,"");
		else
			cmbID_DOMAINE_CIVILITE.SelectItemSpinner("_id",civilite, ContactCX.ID_DOMAINE_CIVILITE.toString());
	
		txtINT_NOM.setText(ContactCX.INT_NOM);
		txtINT_PRENOM.setText(ContactCX.INT_PRENOM);
		txtINT_TELEPHONE.setText(ContactCX.INT_TELEPHONE);
		txtINT_PORTABLE.setText(ContactCX.INT_PORTABLE);
		txtINT_MAIL.setText(ContactCX.INT_MAIL);
		txtINT_FAX.setText(ContactCX.INT_FAX);
		txtINT_SERVICE.setText(ContactCX.INT_SERVICE);	
		chkINT_PRINCIPAL.setChecked(ContactCX.INT_PRINCIPAL);	

		fonction = CLIFONCTION.getFonction(appSession.getInstance().societe);
		cmbCLI_FONCTION.ChargerListeDeroulante(activity.getBaseContext(), fonction, "DOM_LIBELLE", "_id");
		if (isNew)
			cmbCLI_FONCTION.SelectItemSpinner("_id", fonction, "");
		else
			cmbCLI_FONCTION.SelectItemSpinner("_id", fonction, ContactCX.ID_DOMAINE_FONCTION.toString());
	
		btnAdd = (scjButton)DialogContact.findViewById(R.id.btnCadd);
		btnCancel = (scjButton)DialogContact.findViewById(R.id.btnCcancel);			
		btnCancel.setEnabled(true);
		btnUpdate = (scjButton)DialogContact.findViewById(R.id.btnCupdate);
		btnDelete = (scjButton)DialogContact.findViewById(R.id.btnCdelete);			
	
		if(isNew){
			btnAdd.setVisibility(View.VISIBLE);			
			btnCancel.setVisibility(View.VISIBLE);
			btnUpdate.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
		}
		else{
			btnAdd.setVisibility(View.GONE);	
			btnCancel.setVisibility(View.VISIBLE);
			btnUpdate.setVisibility(View.VISIBLE);
			btnDelete.setVisibility(View.VISIBLE);
		}

		// Content is set before show. The listeners attached after show are in place before any
		// click, because clicks are delivered later on the UI thread.
		alert.setContentView(DialogContact);
		// Keeps the soft keyboard hidden when the popup opens, even though the name field is
		// editable.
		alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		alert.show();
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				btnCcancel_OnClick(v);}
			});
		btnAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnCadd_OnClick(v);}
			});

		btnUpdate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {		
				btnCupdate_OnCLick(v);
			}
	 	});
		
		btnDelete.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {	
			btnCdelete_OnClick(v);
				
			}
	 	});		
	}
		
	/**
	 * Renders one contact per row. It reuses the recycled row view when one is given and inflates
	 * clientfiche_listinterlocuteur otherwise.
	 */
	public class MyContactAdapter extends ArrayAdapter<CLICLIENTINTERLOCUTEUR> {
		   public MyContactAdapter(Context context, int textViewResourceId,
		     ArrayList<CLICLIENTINTERLOCUTEUR> objects) {
		    super(context, textViewResourceId, objects);

		   }

		   @Override
		   public View getView(int position, View con, ViewGroup parent) {
		    View view = con;
		    CLICLIENTINTERLOCUTEUR interlocuteur = getItem(position);
		    if (con == null) {
		     LayoutInflater inflater = LayoutInflater.from(getContext());
		     view = inflater.inflate(R.layout.clientfiche_listinterlocuteur, null);
		    }
		    if(!interlocuteur.etatDroid.equals("D") || !interlocuteur.etatDroid.equals("S"))
		    {
			    scjTextView  id= (scjTextView )view.findViewById(R.id.lstID_INTERLOCUTEUR);
			    scjTextView  nom= (scjTextView )view.findViewById(R.id.lstINT_NOM);
			    scjTextView  prenom= (scjTextView )view.findViewById(R.id.lstINT_PRENOM);
			    scjTextView  tel= (scjTextView )view.findViewById(R.id.lstINT_TELEPHONE);
			    scjTextView  portable= (scjTextView )view.findViewById(R.id.lstINT_PORTABLE);		    
			    
			    // toString is called on each value, so a contact with a null id, name, first name,
			    // phone or mobile field throws here.
			    id.setText(interlocuteur.ID_INTERLOCUTEUR.toString());		    
			    nom.setText(interlocuteur.INT_NOM.toString());
			    prenom.setText(interlocuteur.INT_PRENOM.toString());
			    tel.setText(interlocuteur.INT_TELEPHONE.toString());
			    portable.setText(interlocuteur.INT_PORTABLE.toString());		    

			    //HAUTEUR LIGNE
				scjTextView  lstLigne = (scjTextView )view.findViewById(R.id.hauteur_Ligne);
				ViewGroup.LayoutParams params=lstLigne.getLayoutParams();
				// LayoutParams.height is in pixels. The configured value sets the height of the
				// hauteur_Ligne view inside the row.
				params.height = sectionConfigClientfiche.intHauteurLigne;
				lstLigne.setLayoutParams(params);
		    }
		    
		    return view;
		   }
		}

	/**
	 * Removes the contact and adds it back under a new state. A contact whose state is "C" stays
	 * "C", and any other state becomes "M". For example, a contact added earlier as "C" and then
	 * edited is still "C", while one loaded with another state becomes "M". CODE_MOV always
	 * mirrors etatDroid.
	 */
	public void modifierContact(CLICLIENTINTERLOCUTEUR cliclientinterlocuteurCX)
	{
		client._contacts.delete(cliclientinterlocuteurCX);
		
		//mise à jour du DroidSTATE si le State d'origine est différent de INSERT
		if(cliclientinterlocuteurCX.etatDroid.equals("C"))
			cliclientinterlocuteurCX.etatDroid = "C";
		else
			cliclientinterlocuteurCX.etatDroid = "M";

		cliclientinterlocuteurCX.CODE_MOV = cliclientinterlocuteurCX.etatDroid;
		client._contacts.add(cliclientinterlocuteurCX);
	}
	
	/**
	 * The contact is not dropped. It is added back with state "S", so it stays in the collection
	 * under that state. The user then gets a toast near the top of the screen, 50 pixels down, and
	 * a 500 ms vibration.
	 */
	public void supprimerContact(CLICLIENTINTERLOCUTEUR cliclientinterlocuteurCX)
	{
		client._contacts.delete(cliclientinterlocuteurCX);
		cliclientinterlocuteurCX.etatDroid = "S";
		cliclientinterlocuteurCX.CODE_MOV = cliclientinterlocuteurCX.etatDroid;
		client._contacts.add(cliclientinterlocuteurCX);
		Vibrator mVibrator;				
		mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getMsg("msgSupprContact"), Toast.LENGTH_LONG); 												
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 50); 
		toast.show();
		mVibrator.vibrate(500);
	}
	
	/**
	 * Checks required fields, then copies every form value into the given object. On a false
	 * return the object is unchanged.
	 */
	private Boolean recupererDonnees(CLICLIENTINTERLOCUTEUR cliclientinterlocuteur)
	{
		// The spinner's long row id is narrowed to int. For these spinners, that id comes from the
		// cursor's "_id" column, as loaded by ChargerListeDeroulante.
		Integer idCivilite = (int) cmbID_DOMAINE_CIVILITE.getSelectedItemId();		
		String  nom = txtINT_NOM.getText().toString();
		String  prenom = txtINT_PRENOM.getText().toString();
		String  tel = txtINT_TELEPHONE.getText().toString();
		String  portable = txtINT_PORTABLE.getText().toString();
		String  mail = txtINT_MAIL.getText().toString();
		String  fax = txtINT_FAX.getText().toString();
		String  service = txtINT_SERVICE.getText().toString();
		String  commentaire= txtINT_COMMENTAIRE.getText().toString();
		Integer idFonction = (int) cmbCLI_FONCTION.getSelectedItemId();
		Boolean principal = chkINT_PRINCIPAL.isChecked();
			
		//		VALIDATION DES CONTROLS OBLIGATOIRES
		ArrayList<View> liste = activity.getControlFormObligatoire(clientfiche_popupcontact);
		
		// Clears focus on the first missing required control and reports failure, leaving the object
		// untouched. Callers show the warning.
		if(liste.size() > 0){
			DialogContact.findViewById(liste.get(0).getId()).clearFocus();
			return false;
		}
		
		// Ties the contact to the client currently shown, whether it is new or being edited.
		cliclientinterlocuteur.ID_CLIENT = client._informations.ID_CLIENT;
		cliclientinterlocuteur.ID_DOMAINE_CIVILITE= idCivilite;
		cliclientinterlocuteur.INT_NOM = nom;
		cliclientinterlocuteur.INT_PRENOM = prenom;
		cliclientinterlocuteur.INT_TELEPHONE = tel;
		cliclientinterlocuteur.INT_PRINCIPAL = principal;
		cliclientinterlocuteur.INT_PORTABLE = portable;
		cliclientinterlocuteur.INT_MAIL = mail;
		cliclientinterlocuteur.INT_FAX = fax;
		cliclientinterlocuteur.INT_SERVICE = service;
		cliclientinterlocuteur.INT_COMMENTAIRE = commentaire;
		cliclientinterlocuteur.ID_DOMAINE_FONCTION = idFonction;
		return true;
		
	}
	
	/**
	 * Shown above the popup. In the update case the popup stays open, so the user can complete the
	 * required field.
	 */
	private void afficherAvertissement() {
		new AlertDialog.Builder(activity)
				.setTitle(activity.getMsg("msgInformation"))
				.setMessage(activity.getMsg("msgObligatoire"))
				.setNeutralButton(activity.getMsg("msgClose"),	null).show();
	}
	
	private void afficherAvertissementLimite() {
		new AlertDialog.Builder(activity)
				.setTitle(activity.getMsg("msgInformation"))
				.setMessage(activity.getMsg("msgLimiteContact"))
				.setNeutralButton(activity.getMsg("msgClose"),	null).show();
	}
	
	/**
	 * Resets every field and switches the visible buttons to add mode. It does not dismiss the
	 * dialog; callers that want it closed must call dismiss themselves.
	 */
	private void effacerFormulaire()
	{
		cmbID_DOMAINE_CIVILITE.SelectItemSpinner("_id",civilite,"");
		txtINT_NOM.setText("");
		txtINT_PRENOM.setText("");
		txtINT_TELEPHONE.setText("");
		chkINT_PRINCIPAL.setChecked(false);
		txtINT_PORTABLE.setText("");
		txtINT_MAIL.setText("");
		txtINT_FAX.setText("");
		txtINT_SERVICE.setText("");		
		txtINT_COMMENTAIRE.setText("");
		cmbCLI_FONCTION.SelectItemSpinner("_id", fonction, "");	
		
		btnAdd.setVisibility(View.VISIBLE);			
		btnDelete.setVisibility(View.GONE);			
		btnUpdate.setVisibility(View.GONE);			
		interlo = null;
	}
	
	/**
	 * Entry point for a new contact. It is not wired inside this class, so the screen's own button
	 * has to call it.
	 */
	public void btnCnew_OnClick(View v) {
		// The form opens while the new contact keeps the count within intInterlocuteur_MAX: with
		// MAX = 5 and 4 contacts loaded it opens, with 5 it refuses. The counter itself is left to
		// chargerDonnees, so cancelling the dialog costs nothing.
		if (cptContact + 1 > paramClient.intInterlocuteur_MAX)
		{
			afficherAvertissementLimite();
		}
		else
			afficherSaisieContact(new CLICLIENTINTERLOCUTEUR(), true);
		
	}
	
	/**
	 * Clears the form before dismissing, which also resets interlo.
	 */
	public void btnCcancel_OnClick(View v) {
		effacerFormulaire();
    	alert.dismiss();
	}
	
	/**
	 * Acts on ReadContact, so it expects a contact opened by tapping a list row. When validation
	 * passes, the contact is saved, the form is cleared and the lists are reloaded. The popup
	 * stays open in add mode. When validation fails, the warning appears and the popup keeps the
	 * typed values.
	 */
	public void btnCupdate_OnCLick(View v) {
		if(recupererDonnees(ReadContact)){
			modifierContact(ReadContact);
			effacerFormulaire();
			chargerDonnees();
			btnAdd.setVisibility(View.VISIBLE);	
			btnUpdate.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
		}
		else
			afficherAvertissement();

	}
	
	/**
	 * The limit check happens only before the form opens in btnCnew_OnClick; adding here does not
	 * repeat it. The popup is dismissed whatever the outcome, so on a validation failure the
	 * warning appears after the typed values are gone.
	 */
	public void btnCadd_OnClick(View v) {
		CLICLIENTINTERLOCUTEUR cliinterlocuteur = new CLICLIENTINTERLOCUTEUR();
		
		if(recupererDonnees(cliinterlocuteur)){
			// The new object keeps the state it had at construction. Unlike modifierContact, no
			// etatDroid or CODE_MOV is set here.
			client._contacts.add(cliinterlocuteur);
			effacerFormulaire();
			chargerDonnees();
			Vibrator mVibrator;			
			mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getMsg("msgAddContact"), Toast.LENGTH_LONG); 												
			toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 50); 
			toast.show();
			mVibrator.vibrate(500);
		}
		else
			afficherAvertissement();

    	alert.dismiss();
	}
	
	/**
	 * Deletes ReadContact at once, without asking for confirmation. The popup stays open and
	 * switches to add mode, and the lists are reloaded so the change shows.
	 */
	public void btnCdelete_OnClick(View v) {
		supprimerContact(ReadContact);
		effacerFormulaire();
		chargerDonnees();
		btnAdd.setVisibility(View.VISIBLE);	
		btnUpdate.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);


	}
	
	public void chargerConfig(){

	}

}
