/*
 * Drives the address tab of a client form: it lists the CLIENT's addresses, edits one address at a
 * time in a dialog, and lists the contacts linked to the selected address. The constructor binds
 * the tab controls, builds the dialog and its buttons, then fills the address list. A click on a
 * row copies that address into the dialog fields and stores it in ReadAdress, which the update,
 * delete and add-contact paths then act on. Additions, edits and deletions change client._adresses
 * in memory and mark rows with etatDroid/CODE_MOV letters. saveData must be called to push them
 * through submitChanges.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.CLIADRESSEINTERLOCUTEUR;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLICLIENTINTERLOCUTEUR;
import com.galmevik.extended.PARPAYS;
import com.galmevik.listofextended.ListOfCLIADRESSEINTERLOCUTEUR;
import com.galmevik.listofextended.ListOfCLICLIENTINTERLOCUTEUR;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.util.ArrayList;
import java.util.Properties;

public class ClientFicheAdresses {	
	public View DialogAdresse;
	
	private scjActivity viewAdress;
	private Dialog alert;
	private View PopupAdresse;
	private scjActivity activity;
	private Cursor pays ;
	private CLICLIENTADRESSE ReadAdress;
	private Properties properties=appSession.getInstance().properties; 
	private Integer cptAdrLiv=0;
	private Integer cptAdrFact=0;
	/**
	 * Per-seller display settings; only intHauteurLigne, the forced row height of both list
	 * adapters, is read here.
	 */
	private VENDEUR_CONFIG configVendeur=new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
	private VENDEUR_CONFIG.SectionConfigClientFiche sectionConfigClientFiche=configVendeur.new SectionConfigClientFiche();
	/**
	 * Supplies the per-type address limits and the flags used by btnRecuperer_OnClick.
	 */
	private VENDEUR_PARAMETRE.SectionClient paramClient=appSession.getInstance().paramVendeur.sectionClient;
	private ArrayList<CLICLIENTADRESSE> listAdresseTemp = new ArrayList<CLICLIENTADRESSE>();//Adresses supprimées, réajoutées au client lors de l'enregistrement
	/**
	 * Contacts of the selected address, rebuilt by chargerListeContacts; lvCadapter is built over
	 * this exact list, so creerContact, modifierContact and supprimerContact edit it and then call
	 * notifyDataSetChanged.
	 */
	private ArrayList<CLICLIENTINTERLOCUTEUR> listAContact = new ArrayList<CLICLIENTINTERLOCUTEUR>();
	/**
	 * Every contact of the client, used by chargerListeContacts to resolve link rows into
	 * contacts.
	 */
	private ArrayList<CLICLIENTINTERLOCUTEUR> contacts = new ArrayList<CLICLIENTINTERLOCUTEUR>();
	/**
	 * Address-contact link rows taken from list_adresse_contacts; creerContact appends to both, so
	 * the filter and the later submitChanges see the same new links.
	 */
	private ArrayList<CLIADRESSEINTERLOCUTEUR> list_adrcontact = new ArrayList<CLIADRESSEINTERLOCUTEUR>();
	private ListOfCLICLIENTINTERLOCUTEUR list_contact;
	private ListOfCLIADRESSEINTERLOCUTEUR list_adresse_contacts;
	/**
	 * Result flag of creerAdresse, read right after it by btnValider_OnClick and
	 * btnUpdate_OnClick; it is reset to false at the start of each call.
	 */
	private Boolean isAdresseCree=false;
	
	//Controles de la fiche
	public LinearLayout clientfiche_adresses;
	public LinearLayout llFormulaire;
	public scjListView listAdresse;
	public scjListView listContact;
	private scjButton btnAdd;
	private scjButton btnRecuperer;
	private scjButton btnAddAdresseContact;
	
	//Controles de la popup adresse
	private LinearLayout clientfiche_popupadresse;
	private scjButton btnUpdate;
	private scjButton btnValider;
	private scjButton btnReseter;
	private scjButton btnDelete;
	private scjEditText txtADR_RSOCIALE;
	private scjEditText txtADR_RSOCIALE2;
	private scjEditText txtADR_ENSEIGNE;
	private scjEditText txtADR_ADR1;
	private scjEditText txtADR_ADR2;
	private scjEditText txtADR_CP;
	private scjEditText txtADR_VILLE;
	private scjEditText txtADRETAT;
	private scjEditText txtADRPROVINCE;
	private scjEditText txtADRTELEPHONE;
	private scjEditText txtADRFAX;
	private scjEditText txtADRMAIL;
	private scjCheckBox chkADR_LIVRAISON;
	private scjCheckBox chkADR_LIVRAISON_DEFAUT;
	private scjCheckBox chkADR_FACTURATION;
	private scjCheckBox chkADR_FACTURATION_DEFAUT;
	private scjSpinner cmbID_DOMAINE_PAYS;
	
	/**
	 * Callback handed to the contact popup; the action string picks create, update or delete, and
	 * any other value is ignored.
	 */
	private ClientFichePopupContact.OnChangeContact saisie=new ClientFichePopupContact.OnChangeContact() {
		
		@Override
		public void OnChangeInterlo(CLICLIENTINTERLOCUTEUR interlocTemp,
				String action) {
			if (action.equals("add")) {
				creerContact(interlocTemp);
			}
			if (action.equals("update")) {
				modifierContact(interlocTemp);
			}
			if (action.equals("delete")) {
				supprimerContact(interlocTemp);
			}				
		}
	};
	
	public MyClassAdapter lvAadapter;
	public ArrayAdapter<?> lvCadapter;
	private CLIENT client;
	private String mode;
	
	

	/* * * * * * * * * * * * * * * * * *
	 * Partie MyClassAdapter
	 * * * * * * * * * * * * * * * * * * */
	public class MyClassAdapter extends ArrayAdapter<CLICLIENTADRESSE> {
	    /**
	     * Rows to display; kept so getView can fetch the address at a position.
	     */
	    private ArrayList<CLICLIENTADRESSE> items = null;
	    private Context context;
	    /**
	     * Highlighted row, -1 for none; set from selectionnerAdresse through setSelectedPosition.
	     */
	    private int selectedPos = -1;
	    
	    
	    public MyClassAdapter(Context context, int itemList,
	            ArrayList<CLICLIENTADRESSE> items) {
	        super(context, itemList, items);
	        this.context = context;
	        this.items = items;
	    }
	    
	    /**
	     * Stores the highlighted row and redraws the list, so only the row whose position equals
	     * pos gets the tint in getView.
	     */
	    public void setSelectedPosition(int pos){
	        selectedPos = pos;
	        // inform the view of this change
	        notifyDataSetChanged();
	    }
	    
	    /**
	     * Reuses convertView when given and inflates the row layout otherwise. Fields are bound
	     * only for rows whose etatDroid is not "S". The selection background is set for every row,
	     * so a recycled view never keeps an old highlight.
	     */
	    @Override
		   public View getView(final int position, View convertView, ViewGroup parent) {
		       View view = convertView;
		       if (view == null) {
		    	   //Inflate the layout
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = inflater.inflate(R.layout.clientfiche_listadresse, null);      		     
		       }
		       
		       final CLICLIENTADRESSE temp = items.get(position);
		       
		       // "S" is the letter set by supprimerAdresse on deleted addresses.
		       if (! temp.etatDroid.equals("S")){
			       
		    	   //récupérer les controles
			       final scjTextView lstID_ADRESSE = (scjTextView) view.findViewById(R.id.lstID_ADRESSE);
			       final scjTextView lstADR_RSOCIALE = (scjTextView) view.findViewById(R.id.lstADR_RSOCIALE);
			       final scjTextView lstADR_ENSEIGNE = (scjTextView) view.findViewById(R.id.lstADR_ENSEIGNE);
			       final scjTextView lstADR_RSOCIALE2 = (scjTextView) view.findViewById(R.id.lstADR_RSOCIALE2);
			       final scjTextView lstADR_ADRESSE=(scjTextView) view.findViewById(R.id.lstADR_ADRESSE);
				   final scjTextView lstADR_VILLE = (scjTextView) view.findViewById(R.id.lstADR_VILLE);
				   final scjTextView lstADR_TELEPHONE = (scjTextView) view.findViewById(R.id.lstADR_TELEPHONE);
				   final scjTextView lstADR_MAIL = (scjTextView) view.findViewById(R.id.lstADR_MAIL);
			       final scjTextView hauteur_Ligne = (scjTextView) view.findViewById(R.id.hauteur_Ligne);
			       
			       final ImageView imgTelephone=(ImageView) view.findViewById(R.id.imgTelephone);
			       final ImageView imgMail=(ImageView) view.findViewById(R.id.imgMail);
			       final ImageView imgLivraison=(ImageView) view.findViewById(R.id.imgLivraison);
			       final ImageView imgFacture=(ImageView) view.findViewById(R.id.imgFacture);
			       final ImageView imgLivraisonDefaut=(ImageView) view.findViewById(R.id.imgLivraisonDefaut);
			       final ImageView imgFactureDefaut=(ImageView) view.findViewById(R.id.imgFactureDefaut);
			       
				   //initialiser le control avec les valeurs du temp				   
				   ViewGroup.LayoutParams params = hauteur_Ligne.getLayoutParams();
				   // Fixes the height of the row spacer to the configured value so that all rows
				   // share one height.
				   params.height=sectionConfigClientFiche.intHauteurLigne;
				   hauteur_Ligne.setLayoutParams(params);
				   
				   
				   
				   lstID_ADRESSE.setText(temp.ID_ADRESSE.toString());

				   lstADR_RSOCIALE.setText(temp.ADR_RSOCIALE.toString());
				   if(temp.ADR_ENSEIGNE!=null && temp.ADR_ENSEIGNE.length()>0){
				   	   lstADR_ENSEIGNE.setText(temp.ADR_ENSEIGNE.toString());
				   	   lstADR_ENSEIGNE.setVisibility(View.VISIBLE);
				   }
				   else{
					   lstADR_ENSEIGNE.setVisibility(View.GONE);
				   }
				   if(temp.ADR_RSOCIALE2!=null && temp.ADR_RSOCIALE2.length()>0){
					   lstADR_RSOCIALE2.setText(temp.ADR_RSOCIALE2.toString());
					   lstADR_RSOCIALE2.setVisibility(View.VISIBLE);
				   }
				   else{
					  lstADR_RSOCIALE2.setVisibility(View.GONE);
				   }
				   // Joins the two address lines with ", " only when both are non-empty. For
				   // example "1 rue X" and "Bât B" give "1 rue X, Bât B", while "1 rue X" and ""
				   // give "1 rue X".
				   String adresse= temp.ADR_ADR1;
				   if (temp.ADR_ADR2!=null && temp.ADR_ADR2.length()>0 && temp.ADR_ADR1!=null && temp.ADR_ADR1.length()>0)
					   adresse =temp.ADR_ADR1+", "+temp.ADR_ADR2;
				   else
					   adresse =temp.ADR_ADR1+temp.ADR_ADR2;
				   lstADR_ADRESSE.setText(adresse);
				   
				   // Postcode and city are joined with a space, and a null part becomes "". For
				   // example "75001" with a null city shows "75001 ".
				   if(temp.ADR_CP!=null || temp.ADR_VILLE!=null){
				   	lstADR_VILLE.setText((temp.ADR_CP!=null?temp.ADR_CP:"")+" "+(temp.ADR_VILLE!=null?temp.ADR_VILLE:""));
				   }
				   else lstADR_VILLE.setText("");

				   
				   //Contrôle sur le téléphone
				   if(temp.ADR_TELEPHONE!=null && temp.ADR_TELEPHONE.length()>0){
					   // Phone and mail rows, icon included, are hidden entirely when empty, so
					   // the row shrinks instead of showing a blank line.
					   imgTelephone.setVisibility(View.VISIBLE);
				       lstADR_TELEPHONE.setText(temp.ADR_TELEPHONE);
				       lstADR_TELEPHONE.setVisibility(View.VISIBLE);
				   }else{
					   imgTelephone.setVisibility(View.GONE);
				       lstADR_TELEPHONE.setVisibility(View.GONE);
				   }
				   
				   //Contrôle sur le mail
				   if(temp.ADR_MAIL!=null && temp.ADR_MAIL.length()>0){
					   imgMail.setVisibility(View.VISIBLE);
				       lstADR_MAIL.setText(temp.ADR_MAIL);
				       lstADR_MAIL.setVisibility(View.VISIBLE);
				   }else{
					   imgMail.setVisibility(View.GONE);
				       lstADR_MAIL.setVisibility(View.GONE);
				   }
				   
				 //Positionner l'image de la livraison et celle de la facture en fonction des paramètres
				   if(temp.ADR_LIVRAISON==true){
					   imgLivraison.setImageResource(R.drawable.livraisonblack32);
				   }else{
					   imgLivraison.setImageResource(R.drawable.livraisongrey32);					   
				   }
				   if(temp.ADR_FACTURATION==true){
					   imgFacture.setImageResource(R.drawable.factureblack32);
				   }else{
					   imgFacture.setImageResource(R.drawable.facturegrey32);					   
				   }
				   
				   //Positionner l'image selon que l'adresse soit celle par defaut de la livraison ou/et par defaut de la facturation
				   if(temp.ADR_LIVRAISON_DEFAUT==true){
					   imgLivraisonDefaut.setImageResource(R.drawable.checkgreen32);
				   }
				   else{
					   imgLivraisonDefaut.setImageResource(R.drawable.checkgrey32);
				   }
				   if(temp.ADR_FACTURATION_DEFAUT==true){
					   imgFactureDefaut.setImageResource(R.drawable.checkgreen32);
				   }
				   else{
					   imgFactureDefaut.setImageResource(R.drawable.checkgrey32);
				   }
		       
		       }
			       // "#33027CF7" is parsed as #AARRGGBB, so the tint has low alpha (0x33) over the
			       // row.
			       if (selectedPos == position) {
			            // Set the background color for the selected item
			            view.setBackgroundColor(Color.parseColor("#33027CF7"));
			        } else {
			            // Default background
			            view.setBackgroundColor(Color.WHITE);
			        }
		       return view;
		   }
	}
	/* * * * * * * * * * * * * * * * * *
	 * Partie MyContactAdapter
	 * * * * * * * * * * * * * * * * * * */
	public class MyContactAdapter extends ArrayAdapter<CLICLIENTINTERLOCUTEUR> {
	    /**
	     * Same binding scheme as MyClassAdapter, for contacts, but without a selection highlight.
	     */
	    private ArrayList<CLICLIENTINTERLOCUTEUR> items;
	    private Context context;


	    public MyContactAdapter(Context context, int itemList,
	            ArrayList<CLICLIENTINTERLOCUTEUR> items) {
	    	super(context, itemList, items);
	        this.context = context;
	        this.items = items;
	    }

	    @Override
		   public View getView(final int position, View convertView, ViewGroup parent) {
		       View view = convertView;
		       if (view == null) {
		    	   //Inflate the layout
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = inflater.inflate(R.layout.clientfiche_listinterlocuteur, null);
		       }

		       final CLICLIENTINTERLOCUTEUR temp = items.get(position);

		       // Contacts marked "S" by supprimerContact stay in the list but skip field binding.
		       if (! temp.etatDroid.equals("S")){

		    	 //récupérer les controles
			       final scjTextView lstID_INTERLOCUTEUR = (scjTextView) view.findViewById(R.id.lstID_INTERLOCUTEUR);
			       final scjTextView lstINT_NOM = (scjTextView) view.findViewById(R.id.lstINT_NOM);
			       final scjTextView lstINT_PRENOM = (scjTextView) view.findViewById(R.id.lstINT_PRENOM);
			       final scjTextView lstINT_TELEPHONE=(scjTextView) view.findViewById(R.id.lstINT_TELEPHONE);
				   final scjTextView lstINT_PORTABLE = (scjTextView) view.findViewById(R.id.lstINT_PORTABLE);
				   final scjTextView hauteur_Ligne = (scjTextView) view.findViewById(R.id.hauteur_Ligne);



				   //initialiser le control avec les valeurs du temp
				   ViewGroup.LayoutParams params = hauteur_Ligne.getLayoutParams();
				   params.height=sectionConfigClientFiche.intHauteurLigne;
				   hauteur_Ligne.setLayoutParams(params);



				   lstID_INTERLOCUTEUR.setText(temp.ID_INTERLOCUTEUR.toString());

				   lstINT_NOM.setText(temp.INT_NOM.toString());

				   lstINT_PRENOM.setText(temp.INT_PRENOM.toString());

				   lstINT_TELEPHONE.setText(temp.INT_TELEPHONE.toString());

				   lstINT_PORTABLE.setText(temp.INT_PORTABLE.toString());

		       }


		       return view;
		   }
	}

	/* * * * * * * * * * * * * * * * * *
	 * Les différentes méthode de la Class
	 * * * * * * * * * * * * * * * * * * */
	/** Constructeur.
	 * 
	 */
	public ClientFicheAdresses(scjActivity activity,CLIENT client,String mode,boolean a_Creer) {
	    // The order matters: the tab controls must exist before the popup is built, and the popup
	    // fields must exist before the address list is wired, because a row click writes into
	    // those fields.
	    this.activity=activity;
	    this.client=client;
	    this.mode=mode;
		chargerControl();
		
		//creation du popup
		initPopupAdresse();
		
		//initialisation de la liste des adresses
		chargerListeAdresses();
				
	}
	/**
	 * Binds the controls of the tab itself. The add-contact button starts hidden and is shown only
	 * once an address is selected, since creerContact needs ReadAdress.
	 */
	private void chargerControl(){
		//-Charger les controles (Uniquement utilise)		
		viewAdress=activity;
		clientfiche_adresses				 = (android.widget.LinearLayout) viewAdress.findViewById(R.id.clientfiche_adresses);
		//-Charger les controles
		llFormulaire						 = (android.widget.LinearLayout) viewAdress.findViewById(R.id.llFormulaire);
		listAdresse							 = (scjListView) viewAdress.findViewById(R.id.listAdresse);
		listContact							 = (scjListView) viewAdress.findViewById(R.id.listContact2);
		btnAdd								 = (scjButton) viewAdress.findViewById(R.id.btnAdd);
		btnRecuperer						 = (scjButton) viewAdress.findViewById(R.id.btnRecuperer);
		btnAddAdresseContact				 = (scjButton) viewAdress.findViewById(R.id.btnAddAdresseContact);
		btnAddAdresseContact.setVisibility(View.GONE);
		//----------------------------
	}
	/**
	 * Binds the dialog controls from the inflated popup view. The company-name field is marked
	 * mandatory; creerAdresse and modifierAdresse still check it themselves before accepting the
	 * form.
	 */
	private void chargerControl(View PopupAdresse){
		//-Charger les controles Popup Adresse
		btnUpdate				             = (scjButton) PopupAdresse.findViewById(R.id.btnCupdate);
		btnValider			                 = (scjButton) PopupAdresse.findViewById(R.id.btnCadd);
		btnReseter				             = (scjButton) PopupAdresse.findViewById(R.id.btnCcancel);
		btnDelete				             = (scjButton) PopupAdresse.findViewById(R.id.btnCdelete);
		txtADR_RSOCIALE						 = (scjEditText) PopupAdresse.findViewById(R.id.txtADR_RSOCIALE);
		txtADR_RSOCIALE.setTextSize(12f);
		txtADR_RSOCIALE.setObligedForm(true);
		txtADR_RSOCIALE2					 = (scjEditText) PopupAdresse.findViewById(R.id.txtADR_RSOCIALE2);
		txtADR_RSOCIALE2.setTextSize(12f);
		txtADR_ENSEIGNE						 = (scjEditText) PopupAdresse.findViewById(R.id.txtADR_ENSEIGNE);
		txtADR_ADR1							 = (scjEditText) PopupAdresse.findViewById(R.id.txtADR_ADR1);
		txtADR_ADR1.setTextSize(12f);
		txtADR_ADR2							 = (scjEditText) PopupAdresse.findViewById(R.id.txtADR_ADR2);
		txtADR_ADR2.setTextSize(12f);
		txtADR_CP							 = (scjEditText) PopupAdresse.findViewById(R.id.txtADR_CP);
		txtADR_VILLE						 = (scjEditText) PopupAdresse.findViewById(R.id.txtADR_VILLE);
		txtADRETAT							 = (scjEditText) PopupAdresse.findViewById(R.id.txtADRETAT);
		txtADRPROVINCE						 = (scjEditText) PopupAdresse.findViewById(R.id.txtADRPROVINCE);
		txtADRTELEPHONE						 = (scjEditText) PopupAdresse.findViewById(R.id.txtADRTELEPHONE);
		txtADRFAX							 = (scjEditText) PopupAdresse.findViewById(R.id.txtADRFAX);
		txtADRMAIL							 = (scjEditText) PopupAdresse.findViewById(R.id.txtADRMAIL);
		chkADR_LIVRAISON					 = (scjCheckBox) PopupAdresse.findViewById(R.id.chkADR_LIVRAISON);
		chkADR_LIVRAISON_DEFAUT				 = (scjCheckBox) PopupAdresse.findViewById(R.id.chkADR_LIVRAISON_DEFAUT);
		chkADR_FACTURATION					 = (scjCheckBox) PopupAdresse.findViewById(R.id.chkADR_FACTURATION);
		chkADR_FACTURATION_DEFAUT			 = (scjCheckBox) PopupAdresse.findViewById(R.id.chkADR_FACTURATION_DEFAUT);
		cmbID_DOMAINE_PAYS					 = (scjSpinner) PopupAdresse.findViewById(R.id.cmbID_DOMAINE_PAYS);
		//-----------------------
	}
	/**
	 * Loads the country cursor into the spinner, showing DOM_LIBELLE and keyed by _id, then
	 * preselects the row whose PAY_DEFAUT is "1". The same cursor is reused later to select a
	 * country by _id.
	 */
	private void chargerCombo(){
		pays=PARPAYS.getPays(appSession.getInstance().societe);
		cmbID_DOMAINE_PAYS.ChargerListeDeroulante(activity.getBaseContext(), pays, "DOM_LIBELLE","_id");
		cmbID_DOMAINE_PAYS.SelectItemSpinner("PAY_DEFAUT",pays,"1");
	}
	/** Charger la liste d'adresse du client
	 * 
	 */
	public void chargerListeAdresses(){
		//Chargement des contacts du client et les adresses
		
		contacts= client._contacts.getAllValue();
		// A fresh link list is created and its rows read; chargerListeContacts filters them by
		// address ID.
		list_adresse_contacts=new ListOfCLIADRESSEINTERLOCUTEUR();
		list_adrcontact = list_adresse_contacts.getAllValue();
		// The delivery and billing counters start from the stored addresses. Each later creation
		// adds to them and each deletion or rejected form removes from them, so they can be
		// compared against the per-type limits.
		ArrayList<CLICLIENTADRESSE> adresses=client._adresses.getAllValue();
		
		//Controle du nb de maximal d'adresse par type contre le parametrage
		if(adresses!=null && adresses.size()>0){
			for (CLICLIENTADRESSE adresseTemp : adresses) {			
				if(adresseTemp.ADR_LIVRAISON){
					cptAdrLiv+=1;
				}
				if(adresseTemp.ADR_FACTURATION){
					cptAdrFact+=1;
				}
			}
		}
		
		//Initialisation des adapter (Type Data et Type View)
		lvAadapter = new MyClassAdapter(activity.getBaseContext(), R.id.listAdresse,adresses);
		listAdresse.setAdapter(lvAadapter);	
		
		//Evénement sur le Click de la liste: permet d'afficher l'adresse sélectionnée
		listAdresse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int pos, long id) {
                selectionnerAdresse(pos);
                afficherAdresse(mode);
            }
        });	

	}
	/**Initialiser popup Adresse
	 * 
	 */
	public void initPopupAdresse(){
		//-Configurer la popup adresse
		PopupAdresse = LayoutInflater.from(activity).inflate(R.layout.clientfiche_popupadresse, null);
		// The popup view is inflated once and reused for every add or edit; afficherAdresse only
		// sets it as the dialog content and switches its form mode.
		clientfiche_popupadresse						 = (android.widget.LinearLayout) PopupAdresse.findViewById(R.id.clientfiche_popupadresse);
		//--------------------
		//-Configurer ses controles
		
		activity.setConfigControl(appSession.getInstance().vendeur.ID_PROFIL,"clientfiche_popupadresse",clientfiche_popupadresse);
		activity.setLang(clientfiche_popupadresse);
		//-----------------------
		//Configurer la Popup Adresse
		alert = new Dialog(activity);
		// The title bar must be removed before any content is set on the Dialog, which is why this
		// comes ahead of afficherAdresse.
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//------
		//-Charger les controles 
		chargerControl(PopupAdresse);
		chargerCombo();
		
		btnReseter.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				btnReseter_OnClick(v);
			}
		});
		btnUpdate.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				btnUpdate_OnClick(v);
			}
		});
		btnDelete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				btnDelete_OnClick(v);
			}
		});
		btnValider.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				btnValider_OnClick(v);
			}
		});
		
	}
	/**
	 * statut is handed to the activity's setFormMode on the popup layout ("A" from btnAdd_OnClick,
	 * the constructor's mode from a row click). The soft keyboard is kept hidden when the dialog
	 * opens.
	 */
	private void afficherAdresse(String statut){
		
		Log.i("AFFICHER ADRESSE", "MODE:"+statut);		
		activity.setFormMode(clientfiche_popupadresse,statut);
		//-----------------
		alert.setContentView(PopupAdresse);
		alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//Cacher le clavier virtuel
		alert.show();
	}

	/** Sélectionner une adresse de la liste des adresses
	 * 
	 * @param position position de l'élément dans la liste
	 */
	public void selectionnerAdresse(int position){
	    
		// With an empty list, nothing is selected and only the country spinner is reset to its
		// default row.
		if (listAdresse.getCount()>0){
			CLICLIENTADRESSE adresse= (CLICLIENTADRESSE) listAdresse.getItemAtPosition(position);
		    Log.i("ADRESSE","COMPLEMENT:"+adresse.ADR_RSOCIALE2);
			
		    	txtADR_RSOCIALE.setText(adresse.ADR_RSOCIALE);
		    	txtADR_RSOCIALE2.setText(adresse.ADR_RSOCIALE2);
		    	txtADR_ENSEIGNE.setText(adresse.ADR_ENSEIGNE);
		    	txtADR_ADR1.setText(adresse.ADR_ADR1);
		    	txtADR_ADR2.setText(adresse.ADR_ADR2);
		    	txtADR_CP.setText(adresse.ADR_CP);
		    	txtADR_VILLE.setText(adresse.ADR_VILLE);
		    	txtADRETAT.setText(adresse.ADR_ETAT);
		    	txtADRPROVINCE.setText(adresse.ADR_PROVINCE);
		    	txtADRTELEPHONE.setText(adresse.ADR_TELEPHONE);
		    	txtADRFAX.setText(adresse.ADR_FAX);
		        txtADRMAIL.setText(adresse.ADR_MAIL);
		    	chkADR_LIVRAISON.setChecked(adresse.ADR_LIVRAISON);
		    	chkADR_LIVRAISON_DEFAUT.setChecked(adresse.ADR_LIVRAISON_DEFAUT);
		    	chkADR_FACTURATION.setChecked(adresse.ADR_FACTURATION);
		    	chkADR_FACTURATION_DEFAUT.setChecked(adresse.ADR_FACTURATION_DEFAUT);
				cmbID_DOMAINE_PAYS.SelectItemSpinner("_id",pays,adresse.ID_DOMAINE_PAYS.toString());
		    	
		    	
				// In edit mode, update, delete and reset are offered instead of validate, and
				// contacts may now be attached to the selected address.
				btnValider.setVisibility(View.GONE);
				btnUpdate.setVisibility(View.VISIBLE);
				btnDelete.setVisibility(View.VISIBLE);
				btnReseter.setVisibility(View.VISIBLE);
				btnAddAdresseContact.setVisibility(View.VISIBLE);
				
				
				//Afficher les contacts se rapport à l'adresse
				chargerListeContacts(adresse);
				//-----------------------------
				ReadAdress=adresse;
			    lvAadapter.setSelectedPosition(position);
		}
		else{
			cmbID_DOMAINE_PAYS.SelectItemSpinner("PAY_DEFAUT",pays,"1");
		}

	}
	/**
	 * Matches each link row whose ID_ADRESSE equals the address's ID against all client contacts
	 * by ID_INTERLOCUTEUR. A contact linked twice to the same address is listed twice. A new list
	 * and adapter are built each time, and lvCadapter then refers to this newest list.
	 */
	public void chargerListeContacts(CLICLIENTADRESSE adresse)
	{
		listAContact = new ArrayList<CLICLIENTINTERLOCUTEUR>();
		
		for (CLIADRESSEINTERLOCUTEUR adrresInter : list_adrcontact) {
			
			if(adrresInter.ID_ADRESSE.equals(adresse.ID_ADRESSE)){
				
				for (CLICLIENTINTERLOCUTEUR contact : contacts) {
					
					if(contact.ID_INTERLOCUTEUR.equals(adrresInter.ID_INTERLOCUTEUR)){
									
						listAContact.add(contact);
					}
					
				}
			}	
		}
		
		//Initialisation des adapter (Type Data et Type View)	
		lvCadapter = new MyContactAdapter(activity.getBaseContext(), R.id.listContact,listAContact);
		listContact.setAdapter(lvCadapter);			
	}
	
	/**
	 * Copies the form into adresse, checks the per-type limits and then the mandatory company
	 * name, and adds adresse to client._adresses only when all checks pass. On each rejection path
	 * the counters are rolled back and a warning dialog is shown.
	 */
	public void creerAdresse(CLICLIENTADRESSE adresse){
		Log.i("creerAdresse", "debut");
		isAdresseCree=false;
		String rsociale= txtADR_RSOCIALE.getText().toString();
		String rsociale2=txtADR_RSOCIALE2.getText().toString();
		String enseigne=txtADR_ENSEIGNE.getText().toString();
		String adr1=txtADR_ADR1.getText().toString();
		String adr2=txtADR_ADR2.getText().toString();
		String cp=txtADR_CP.getText().toString(); 
		String ville=txtADR_VILLE.getText().toString();
		String etat=txtADRETAT.getText().toString();
		String province=txtADRPROVINCE.getText().toString();
		String tel=txtADRTELEPHONE.getText().toString();
		String fax=txtADRFAX.getText().toString();
		String mail=txtADRMAIL.getText().toString();
		Boolean livraison=chkADR_LIVRAISON.isChecked();
		Boolean livraisonDefaut=chkADR_LIVRAISON_DEFAUT.isChecked();
		Boolean facturation=chkADR_FACTURATION.isChecked();
		Boolean facturationDefaut=chkADR_FACTURATION_DEFAUT.isChecked();
		// The spinner's item ID is the _id column of the country cursor, given as the key when it
		// was loaded.
		int id_domaine_pays=(int)cmbID_DOMAINE_PAYS.getSelectedItemId();
		
		//Enregistrer les saisis
		adresse.ID_CLIENT=client._informations.ID_CLIENT; 
		adresse.ADR_ENSEIGNE=enseigne;
		adresse.ADR_RSOCIALE=rsociale;
		adresse.ADR_RSOCIALE2=rsociale2;
		adresse.ADR_ADR1=adr1;
		adresse.ADR_ADR2=adr2;
		adresse.ADR_CP=cp;
		adresse.ADR_VILLE=ville;
		adresse.ADR_ETAT=etat;
		adresse.ADR_PROVINCE=province;
		adresse.ADR_TELEPHONE=tel;
		adresse.ADR_FAX=fax;
		adresse.ADR_MAIL=mail;	
		adresse.ADR_LIVRAISON=livraison;
		adresse.ADR_LIVRAISON_DEFAUT=livraisonDefaut; 
		adresse.ADR_FACTURATION=facturation; 
		adresse.ADR_FACTURATION_DEFAUT=facturationDefaut;
		adresse.ID_DOMAINE_PAYS=id_domaine_pays;
		// A new object from btnValider_OnClick is never ReadAdress, so it always gets "C". An
		// edited address that is still "C" (created but not yet saved) also keeps "C".
		adresse.etatDroid=(adresse==ReadAdress && !"C".equals(adresse.etatDroid))?"M":"C";
		// CODE_MOV always mirrors etatDroid. "C" marks the address as created; an already saved
		// address passed in by btnUpdate_OnClick is marked "M" instead.
		adresse.CODE_MOV=adresse.etatDroid; 
		//---------------------
		
		
		//Controle sur le max
		if(adresse.ADR_LIVRAISON){
			// The counter is raised before the test, so the test reads "one more than allowed".
			// For example, with intAdresse_Liv_MAX = 2 and two delivery addresses, a third makes
			// cptAdrLiv 3 > 2, so it is rolled back to 2 and the warning is shown.
			cptAdrLiv+=1;
		}		
		if(adresse.ADR_FACTURATION){
			cptAdrFact+=1;
		}
		// The delivery limit is tested before the billing limit; when both are exceeded, only the
		// delivery warning is shown.
		if(cptAdrLiv>paramClient.intAdresse_Liv_MAX){
			annulerCompteurs(adresse);
			afficherAvertissementLivMax();
		}
		else if(cptAdrFact>paramClient.intAdresse_Fact_MAX){
			annulerCompteurs(adresse);
			afficherAvertissementFactMax();
		}
		else{
			//Validation du champ raison sociale
			if(txtADR_RSOCIALE.getText().toString().length()<1){
				// annulerCompteurs runs here too, because the counters were already raised above
				// for an address that is not added.
				txtADR_RSOCIALE.clearFocus();
				annulerCompteurs(adresse);
				afficherAvertissement();
				
			}
			else{
				//Ajouter l'adresse
				client._adresses.add(adresse);
				
				isAdresseCree=true;
			}
		}
	}
	/**
	 * Generic warning for a missing mandatory field, shown with localized strings from the
	 * activity.
	 */
	private void afficherAvertissement(){
		new AlertDialog.Builder(activity)
	    .setTitle(activity.getMsg("msgInformation"))
	    .setMessage(activity.getMsg("msgObligatoire"))
	    .setNeutralButton(activity.getMsg("msgClose"), null)
	    .show();
	}
	/**
	 * The message is the delivery limit number followed by the localized text.
	 */
	private void afficherAvertissementLivMax(){
		new AlertDialog.Builder(activity)
	    .setTitle(activity.getMsg("msgInformation"))
	    .setMessage(String.valueOf(paramClient.intAdresse_Liv_MAX)+" "+activity.getMsg("msgAvertissementLivMax"))
	    .setNeutralButton(activity.getMsg("msgClose"), null)
	    .show();
	}
	/**
	 * Undoes the increments for whatever flags adresse carries now. Callers must pass the address
	 * with the same flags that were counted, or the counters drift.
	 */
	private void annulerCompteurs(CLICLIENTADRESSE adresse){
		if(adresse.ADR_LIVRAISON){
			cptAdrLiv-=1;
		}
		if(adresse.ADR_FACTURATION){
			cptAdrFact-=1;
		}
	}
	private void afficherAvertissementFactMax(){
		new AlertDialog.Builder(activity)
	    .setTitle(activity.getMsg("msgInformation"))
	    .setMessage(String.valueOf(paramClient.intAdresse_Fact_MAX)+" "+activity.getMsg("msgAvertissementFactMax"))
	    .setNeutralButton(activity.getMsg("msgClose"), null)
	    .show();
	}
	
	/**
	 * Checks the company name and then sets the states of the address pair: a still-unsaved "C"
	 * source keeps the target as "C", otherwise the target becomes "M" and the source "IM". This
	 * is the only method that sets "IM".
	 */
	public void modifierAdresse(CLICLIENTADRESSE adresseTemp ,CLICLIENTADRESSE adresseCible)
	{
		
		if(txtADR_RSOCIALE.getText().toString().length()<1){
			txtADR_RSOCIALE.clearFocus();
			afficherAvertissement();
		}
		else{
			if (adresseTemp.etatDroid.equals("C")){
				adresseCible.etatDroid="C";
			}
			else{
				adresseCible.etatDroid="M";
				adresseTemp.etatDroid="IM";
			}
		}

	}

	/** Supprimer l'adresse
	 * 
	 * @param adresseTemp
	 */
	public void supprimerAdresse(CLICLIENTADRESSE adresseTemp){	
		
		// The address is marked "S" and kept in listAdresseTemp after removal, so that saveData
		// can put it back before submitChanges and the deletion is sent.
		annulerCompteurs(adresseTemp);
		
		adresseTemp.CODE_MOV="S";
		adresseTemp.etatDroid="S";
		listAdresseTemp.add(adresseTemp);
		client._adresses.delete(adresseTemp);
	
	}

	/** Creation d'un contact pour l'adresse
	 * 
	 */
	public void nouveauContact()
	{
		
		
		// A new popup and an empty contact are created on each call; the popup reports back
		// through saisie, which leads to creerContact, modifierContact or supprimerContact.
		ClientFichePopupContact Contact= new ClientFichePopupContact(activity);

		Contact.setOnChangeContact(saisie);
		
		CLICLIENTINTERLOCUTEUR nouveauInter = new CLICLIENTINTERLOCUTEUR();
		
		Contact.showSaisieContact(client,nouveauInter,true);
		
		
	}
	/**
	 * Adds the contact to the client list, to the link lists and to the displayed list. Its link
	 * row points at ReadAdress, so an address must be selected first.
	 */
	public void creerContact(CLICLIENTINTERLOCUTEUR interlocuteur){
		contacts.add(interlocuteur); 
		CLIADRESSEINTERLOCUTEUR adrInter = new CLIADRESSEINTERLOCUTEUR(); 
		adrInter.ID_ADRESSE=ReadAdress.ID_ADRESSE;
		adrInter.ID_INTERLOCUTEUR=interlocuteur.ID_INTERLOCUTEUR;
		adrInter.DATE_CREATION=scjDate.DateTimeToScj();
		// The "machine" property must hold an integer; parseInt throws NumberFormatException
		// otherwise.
		adrInter.SITE_CREATION=Integer.parseInt(properties.getProperty("machine"));
		adrInter.DATE_MOV=scjDate.DateTimeToScj();
		adrInter.SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
		adrInter.DATE_INTEGRATION=scjDate.DateTimeToScj();
		adrInter.CODE_MOV="C";
		adrInter.etatDroid="C";
		list_adrcontact.add(adrInter);
		list_adresse_contacts.add(adrInter);
		listAContact.add(interlocuteur);				
		lvCadapter.notifyDataSetChanged();
		
	}
	/**
	 * A still-unsaved contact stays "C", and any other contact becomes "M". Removing and re-adding
	 * it moves it to the end of both lists and copies the state into CODE_MOV.
	 */
	public void modifierContact(CLICLIENTINTERLOCUTEUR interlocuteur){
		
		if (interlocuteur.etatDroid.equals("C")){
			interlocuteur.etatDroid="C";
		}
		else{
			interlocuteur.etatDroid="M";
		}
		listAContact.remove(interlocuteur);
				contacts.remove(interlocuteur);
				
				interlocuteur.CODE_MOV=interlocuteur.etatDroid;
				contacts.add(interlocuteur);
				listAContact.add(interlocuteur);
											
				lvCadapter.notifyDataSetChanged();
		
		
	}
	/**
	 * An unsaved "C" contact is dropped from the displayed list only. A saved one is kept and
	 * marked "S", which the contact adapter then skips when binding.
	 */
	public void supprimerContact(CLICLIENTINTERLOCUTEUR interlocuteur){
		
			if (interlocuteur.etatDroid.equals("C")){
				listAContact.remove(interlocuteur);	
			}
			else{
				interlocuteur.etatDroid="S";
			}
			interlocuteur.CODE_MOV=interlocuteur.etatDroid;
				
			lvCadapter.notifyDataSetChanged();
		
		
	}
	
	/** Enregistrer des données
	 * 
	 */
	public void saveData(){
		
		// Deleted addresses are put back into client._adresses before submitChanges, so their "S"
		// rows are sent along with the other changes.
		for (CLICLIENTADRESSE adresseTemp : listAdresseTemp) {
			
			client._adresses.add(adresseTemp);
		}
		
		client._adresses.submitChanges();
		// list_contact is only submitted when it has been assigned; the link rows added by
		// creerContact go through list_adresse_contacts.
		if(list_contact!=null)
			list_contact.submitChanges();
		
		if(list_adresse_contacts!=null)
			list_adresse_contacts.submitChanges();
	}
	
	/** Effacer le formulaire
	 * 
	 */
	private void effacerFormulaire(){
		// Clears every dialog field, selects the default country again and shows the add and
		// recover buttons. btnReseter is left as it is; callers hide it when needed.
		txtADR_RSOCIALE.setText("");
		txtADR_RSOCIALE2.setText("") ;
		txtADR_ENSEIGNE.setText("")  ;
		txtADR_ADR1.setText("");
		txtADR_ADR2.setText("");
		txtADR_CP.setText("");
		txtADR_VILLE.setText("");
		txtADRETAT.setText("");
		txtADRPROVINCE.setText("");
		txtADRTELEPHONE.setText("");
		txtADRFAX.setText("");
		txtADRMAIL.setText("");	
		chkADR_LIVRAISON.setChecked(false);
		chkADR_LIVRAISON_DEFAUT.setChecked(false);
		chkADR_FACTURATION.setChecked(false);
		chkADR_FACTURATION_DEFAUT.setChecked(false);
		cmbID_DOMAINE_PAYS.SelectItemSpinner("PAY_DEFAUT",pays,"1");
		
		btnAdd.setVisibility(View.VISIBLE);
		btnRecuperer.setVisibility(View.VISIBLE);
		btnValider.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		btnUpdate.setVisibility(View.GONE);
	}
	
	/** Bouton ajouter
	 * 
	 * @param v
	 */
	public void btnAdd_OnClick(View v){
		// Opens the dialog in mode "A" with only validate and reset available. The fields are
		// whatever effacerFormulaire left, normally empty.
		btnUpdate.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		btnValider.setVisibility(View.VISIBLE);
		btnReseter.setVisibility(View.VISIBLE);
		afficherAdresse("A");
	}
	
	/** Bouton Valider
	 * 
	 * @param v
	 */
	public void btnValider_OnClick(View v){
			// A new address object is created on each click; the dialog closes whether or not
			// creerAdresse accepted it.
			creerAdresse(new CLICLIENTADRESSE());
			
			if(isAdresseCree){
					lvAadapter.notifyDataSetChanged();					
					effacerFormulaire();
					llFormulaire.setVisibility(View.GONE);
					btnValider.setVisibility(View.GONE);
					btnReseter.setVisibility(View.GONE);
					btnAdd.setVisibility(View.VISIBLE);
			}
				
			alert.dismiss();
	}
	
	/** Bouton Recuperer
	 * 
	 * @param v
	 */
	public void btnRecuperer_OnClick(View v){
		// Builds an address from the client's own identity fields. The delivery and billing flags
		// come from the seller parameters, and the default flags are forced to false. The limits
		// are checked the same way as in creerAdresse, but there is no company-name check because
		// the guard above requires CLI_RSOCIALE to be non-empty.
		if(client._informations.CLI_RSOCIALE!=null && !client._informations.CLI_RSOCIALE.equals("")){
			
		    	
			CLICLIENTADRESSE adresse=new CLICLIENTADRESSE();
			
			//Enregistrer les saisis
			adresse.ID_CLIENT=client._informations.ID_CLIENT;
			adresse.ADR_ENSEIGNE="";
			adresse.ADR_RSOCIALE=client._informations.CLI_RSOCIALE;
			adresse.ADR_RSOCIALE2=client._informations.CLI_RSOCIALE2;
			adresse.ADR_ADR1=client._informations.CLI_ADR1;
			adresse.ADR_ADR2=client._informations.CLI_ADR2;
			adresse.ADR_CP=client._informations.CLI_CP;
			adresse.ADR_VILLE=client._informations.CLI_VILLE;
			adresse.ADR_ETAT=client._informations.CLI_ETAT;
			adresse.ADR_PROVINCE=client._informations.CLI_PROVINCE;
			adresse.ADR_TELEPHONE=client._informations.CLI_TELEPHONE;
			adresse.ADR_FAX=client._informations.CLI_FAX;
			adresse.ADR_MAIL=client._informations.CLI_MAIL;	
			adresse.ADR_LIVRAISON=paramClient.isRecupAdresseLivraison;
			adresse.ADR_LIVRAISON_DEFAUT=false; 
			adresse.ADR_FACTURATION=paramClient.isRecupAdresseFacturation; 
			adresse.ADR_FACTURATION_DEFAUT=false;
			adresse.ID_DOMAINE_PAYS=client._informations.ID_DOMAINE_PAYS;
			adresse.etatDroid="C";
			adresse.CODE_MOV=adresse.etatDroid; 
			//---------------------
			
			Log.i("Compteur", "liv/fact:"+String.valueOf(cptAdrLiv)+"/"+String.valueOf(cptAdrFact)+"::"+String.valueOf(paramClient.intAdresse_Liv_MAX)+"/"+String.valueOf(paramClient.intAdresse_Fact_MAX));
			
			//Controle sur le max
			if(adresse.ADR_LIVRAISON){
				cptAdrLiv+=1;
			}		
			if(adresse.ADR_FACTURATION){
				cptAdrFact+=1;
			}
			if(cptAdrLiv>paramClient.intAdresse_Liv_MAX){
				annulerCompteurs(adresse);
				afficherAvertissementLivMax();
			}
			else if(cptAdrFact>paramClient.intAdresse_Fact_MAX){
				annulerCompteurs(adresse);
				afficherAvertissementFactMax();
			}
			else{
				
				client._adresses.add(adresse);
				
				lvAadapter.notifyDataSetChanged();

				effacerFormulaire();

				
			}
		}
		else{
			afficherAvertissementRecuperer();
		}
	}
	
	/** Bouton Reseter
	 * 
	 * @param v
	 */
	public void btnReseter_OnClick(View v){
		// Discards the form and closes the dialog without touching client._adresses or the
		// counters.
		effacerFormulaire();
		btnReseter.setVisibility(View.GONE);
		btnValider.setVisibility(View.GONE);
		llFormulaire.setVisibility(View.GONE);
		alert.dismiss();
	}
	
	/** Bouton Supprimer
	 * 
	 * @param v
	 */
	public void btnDelete_OnClick(View v){
			
		// Acts on ReadAdress, the last selected row; the delete button is only shown after a
		// selection.
		supprimerAdresse(ReadAdress);
		lvAadapter.notifyDataSetChanged();
		effacerFormulaire();
		btnAdd.setVisibility(View.VISIBLE);
		btnRecuperer.setVisibility(View.VISIBLE);
		btnReseter.setVisibility(View.GONE);
		btnUpdate.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		btnValider.setVisibility(View.GONE);
		llFormulaire.setVisibility(View.GONE);
		
		alert.dismiss();
		
	}
	
	/** Bouton Modifier
	 * 
	 * @param v
	 */
	public void btnUpdate_OnClick(View v){
			// The address is edited in place, so a clone is kept first. The entry is removed and
			// its counts undone so that creerAdresse re-counts and re-adds it with the form
			// values. For example, with a delivery limit of 1 and this as the only delivery
			// address, the count goes 1 → 0 → 1 and the limit still passes.
			CLICLIENTADRESSE avant=ReadAdress.clone();
			client._adresses.delete(ReadAdress);
			
			annulerCompteurs(ReadAdress);
			creerAdresse(ReadAdress);
			// On rejection, creerAdresse has already rolled back its own increments, so restoring
			// the clone and counting its original flags returns the list and counters to their
			// state before the edit.
			if(!isAdresseCree){
				ReadAdress=avant;
				client._adresses.add(ReadAdress);
				if(ReadAdress.ADR_LIVRAISON){
					cptAdrLiv+=1;
				}
				if(ReadAdress.ADR_FACTURATION){
					cptAdrFact+=1;
				}
			}
			
			if(isAdresseCree)
			{
					lvAadapter.notifyDataSetChanged();
					btnValider.setVisibility(View.GONE);
					effacerFormulaire();
					btnAdd.setVisibility(View.VISIBLE);
					btnRecuperer.setVisibility(View.VISIBLE);
					btnUpdate.setVisibility(View.GONE);
					btnDelete.setVisibility(View.GONE);
					btnReseter.setVisibility(View.GONE);
					llFormulaire.setVisibility(View.GONE);
			}
			
			alert.dismiss();
	}
	
	/**Bouton ajout d'un contact dans l'adresse
	 * 
	 * @param v
	 */
	public void btnAddAdresseContact_OnClick(View v){
		
		// Opens the contact popup for a new contact, which creerContact then links to ReadAdress.
		nouveauContact();
	}
	
	/**
	 * Shown by btnRecuperer_OnClick when the client has no company name to copy.
	 */
	private void afficherAvertissementRecuperer(){
		new AlertDialog.Builder(activity)
	    .setTitle(activity.getMsg("msgInformation"))
	    .setMessage(activity.getMsg("msgRecuperer"))
	    .setNeutralButton(activity.getMsg("msgClose"), null)
	    .show();
	}

}
