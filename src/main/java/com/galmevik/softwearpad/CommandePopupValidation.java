/*
 * Shows a dialog where the seller checks, signs and validates one or more orders, then routes them
 * to sending or closes the calling activity. The constructor prepares the signature folder and
 * builds the dialog at once: controls are looked up and wired first, then the order combo is
 * filled, and its selection listener loads each order's warnings, visit answer, comment and saved
 * signature. `_commande_en_cours` is the order shown in the form. Switching orders saves the form
 * into the previous order first. The validate button saves the current order, then processes every
 * order in `_commandes`: zero-line purge, optional split by delivery date, then blocking and draft
 * status.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.SVCSUIVICLIENT;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class CommandePopupValidation {
	//CONTROL
	private scjSpinner cmbNewClient,cmbClientCommande;
	private scjButton btnValideValidation;
	private scjTextView lblConditionVente;
	private GestureOverlayView signature;
	private scjTextView txtMessageZero,txtMessageDoublon;
	private scjCheckBox chkAcceptCGV,chkLigneZero,chkEclaterDate;
	private scjRadioButton optVisiteOui,optVisiteNon;
	private scjButton btnResetSig;
	private scjEditText txtSuiviCommentaire;

	//INIT
	private View DialogValidation;
	/**
	 * Order currently shown in the form; stays null until the combo selection listener first runs,
	 * yet the cancel, CGV-label and validate handlers dereference it.
	 */
	private COMMANDE _commande_en_cours=null;
	/**
	 * Seller parameters are read once from the session when the object is built, so later changes
	 * to them do not affect an open dialog.
	 */
	private VENDEUR_PARAMETRE.SectionCommande paramCommande=appSession.getInstance().paramVendeur.sectionCommande;
	//PROPRIETE
	private scjActivity _activity;
	/**
	 * Each map must hold the keys "NOM" (combo text) and "ID_COMMANDE" (compared as a string
	 * against each order's ID when an item is selected).
	 */
	private ArrayList<HashMap<String, String>> _listClient;
	private ArrayList<COMMANDE> _commandes;
	
	// Constructeur
	public CommandePopupValidation(scjActivity activity,ArrayList<HashMap<String, String>> ListClient,ArrayList<COMMANDE> commandes) {
		_activity=activity;
		_listClient=ListClient;
		_commandes=commandes;
		// `initValidation` must run before `afficherValidation`, because saving a signature later
		// writes into the folder it creates.
		initValidation();
		afficherValidation();
	}
	
	private void initValidation(){
		// `mkdir` creates only the last level, so the `carte_sd` directory itself must already
		// exist.
		File repSignature = new File(appSession.getInstance().config.getProperty("carte_sd") +"/SIGNATURES/");				
		if(!repSignature.exists()) {repSignature.mkdir();}
	}
	
	private void chargerControl(){

		btnValideValidation=(scjButton)DialogValidation.findViewById(R.id.btnValideValidation);
		cmbNewClient=(scjSpinner) DialogValidation.findViewById(R.id.cmbNewClient);
		cmbClientCommande=(scjSpinner)DialogValidation.findViewById(R.id.cmbClientCommande);
		txtMessageZero= (scjTextView)DialogValidation.findViewById(R.id.txtMessageZero);
		txtMessageDoublon=(scjTextView)DialogValidation.findViewById(R.id.txtMessageDoublon);
		chkLigneZero= (scjCheckBox) DialogValidation.findViewById(R.id.chkLigneZero);
		// Both checkboxes start from the seller's parameters; the validate handler reads their
		// state, not the parameters.
		chkLigneZero.setChecked(this.paramCommande.isPurgeLigneAZero);
		chkEclaterDate= (scjCheckBox) DialogValidation.findViewById(R.id.chkEclaterDate);
		chkEclaterDate.setChecked(this.paramCommande.isEclaterDateLivraison);
		// INVISIBLE rather than GONE keeps the box's space in the layout.
		if(!this.paramCommande.isAfficherEclaterDateLivraison) chkEclaterDate.setVisibility(View.INVISIBLE);
		
		chkAcceptCGV= (scjCheckBox) DialogValidation.findViewById(R.id.chkAcceptCGV);
		lblConditionVente= (scjTextView)DialogValidation.findViewById(R.id.lblConditionVente);
		signature=(GestureOverlayView) DialogValidation.findViewById(R.id.imgSignature);
		optVisiteOui=(scjRadioButton)DialogValidation.findViewById(R.id.optVisiteOui);
		txtSuiviCommentaire=(scjEditText) DialogValidation.findViewById(R.id.txtSuiviCommentaire);
		optVisiteNon=(scjRadioButton)DialogValidation.findViewById(R.id.optVisiteNon);
		btnResetSig =(scjButton) DialogValidation.findViewById(R.id.btnResetSig);
		
		// Clearing the strokes alone would leave a previously saved signature image visible as the
		// background, so the background is reset to white as well.
		btnResetSig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					signature.setBackgroundColor(Color.WHITE);
					signature.cancelClearAnimation();
					signature.clear(true);
			}
		});

		// With blocking terms of sale, the validate button starts disabled and only the CGV
		// checkbox enables it; otherwise the checkbox and label are removed from the layout.
		if(this.paramCommande.isCGVBloquante){
			chkAcceptCGV.setVisibility(View.VISIBLE);
			lblConditionVente.setVisibility(View.VISIBLE);
			btnValideValidation.setEnabled(false);
		}
		else{
			chkAcceptCGV.setVisibility(View.GONE);
			lblConditionVente.setVisibility(View.GONE);
			btnValideValidation.setEnabled(true);
		}
		//AFFICHAGE CASE A COCHER CGV
		chkAcceptCGV.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(CommandePopupValidation.this.paramCommande.isCGVBloquante)
					btnValideValidation.setEnabled(isChecked);								
			}            
        });
		//LABEL CGV
		lblConditionVente.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//si PDF
				if(new File(appSession.getInstance().config.getProperty("internal_sd") +"/VISUELS/CGV_"+_commande_en_cours._entete.ID_SOCIETE+".pdf").exists()){
					Intent intent = new Intent(Intent.ACTION_VIEW);
		        	intent.setDataAndType(Uri.fromFile(new File(appSession.getInstance().config.getProperty("internal_sd") +"/VISUELS/CGV_"+_commande_en_cours._entete.ID_SOCIETE+".pdf")), "application/pdf");
		        	_activity.startActivity(intent);	
				}
				//si JPG
				else
					new FiltreZoom(_activity,"CGV_"+_commande_en_cours._entete.ID_SOCIETE+".jpg");
			}   
		});
	}
	
	private void chargerCombo() {
			
		// Client list of the session company, shown by `chargerDonnees` only when the current
		// order belongs to the system client.
		Cursor c = CLICLIENT.getListClient(appSession.getInstance().societe );
		cmbNewClient.ChargerListeDeroulante(_activity.getBaseContext(),c,"CLIENT","_id");
		
		//COMBO CLIENT
		String[] from=new String[]{"NOM","ID_COMMANDE"};		
		SimpleAdapter adapterCombo = new SimpleAdapter(_activity.getBaseContext(), _listClient, android.R.layout.simple_spinner_item,from,new int[]{ android.R.id.text1,android.R.id.text2});
		adapterCombo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cmbClientCommande.setAdapter(adapterCombo);
		//affiche la premiere par defaut
		itemSelected();
	}
	
	private void chargerDonnees(COMMANDE commande){
		//si ligne a zero
		if(commande.isExistLigneAZero()){
			txtMessageZero.setTextColor(Color.RED);
			Animation anim = new AlphaAnimation(0.0f, 1.0f);
	        anim.setDuration(500);
	        anim.setStartOffset(20);
	        anim.setRepeatMode(Animation.REVERSE);
	        anim.setRepeatCount(Animation.INFINITE);	
		    txtMessageZero.startAnimation(anim);	
			txtMessageZero.setVisibility(TextView.VISIBLE);
		}
		else txtMessageZero.setVisibility(TextView.GONE);
		//si doublons
		if(!this.paramCommande.isAutoriserDoublonArticle && commande.isExistDoublonsArticle()){
			txtMessageDoublon.setTextColor(Color.RED);
			Animation anim = new AlphaAnimation(0.0f, 1.0f);
	        anim.setDuration(800);
	        anim.setStartOffset(20);
	        anim.setRepeatMode(Animation.REVERSE);
	        anim.setRepeatCount(Animation.INFINITE);	
		    txtMessageDoublon.startAnimation(anim);	
		    txtMessageDoublon.setVisibility(TextView.VISIBLE);
		}
		else txtMessageDoublon.setVisibility(TextView.GONE);
		//si client systeme on affiche la liste des clients
		if(commande._entete.ID_CLIENT.intValue()==appSession.getInstance().client_systeme)	cmbNewClient.setVisibility(View.VISIBLE);
		else cmbNewClient.setVisibility(View.GONE);
		//visite client
		SVCSUIVICLIENT suivi=new SVCSUIVICLIENT();
		// A stored follow-up record for this order overrides the in-memory values and also writes
		// its visit flag back to the order. Without one, the form defaults to "visit yes" and the
		// comment held in the order.
		if(suivi.getSuivi(commande._entete.ID_COMMANDE)){
			Log.i("suivi","trouv\u0439:"+suivi.ID_SUIVI+"/"+suivi.SUI_VISITE);
			if(suivi.SUI_VISITE){
				commande.isVisite=true;
				optVisiteOui.setChecked(true);
			}
			else{
				optVisiteNon.setChecked(true);
				commande.isVisite=false;
			}
			txtSuiviCommentaire.setText(suivi.SUI_COMMENTAIRE);
		}
		else{
			optVisiteOui.setChecked(true);
			txtSuiviCommentaire.setText(commande.strSuiviCommentaire);
		}
		//chargement signature
		signature.cancelClearAnimation();
		signature.clear(true);
		File file = new File(appSession.getInstance().config.getProperty("carte_sd") +"/SIGNATURES/"+commande._entete.ID_COMMANDE+".jpg");
		if(file.exists()) {
			signature.setBackgroundDrawable(Drawable.createFromPath(appSession.getInstance().config.getProperty("carte_sd") +"/SIGNATURES/"+commande._entete.ID_COMMANDE+".jpg"));
		}
		else signature.setBackgroundColor(Color.WHITE);
	}
	
	//AFFICHE LES LIGNES A ZERO
	public void afficherLigneZero(){
		// `getArticleAZero` yields IDs separated by a trailing character; dropping the last one
		// turns, for example, "12,15," into "12,15" for the IN clause. An empty result would make
		// `substring` throw.
		String ListeIdArticle=_commande_en_cours.getArticleAZero();
		ListeIdArticle=ListeIdArticle.substring(0, ListeIdArticle.length()-1);
		//EXECUTION REQUETE
		String SQL="SELECT article.ID_ARTICLE as _id,ART_LIBELLE_LONG, CODE_ARTICLE  FROM ART_ARTICLE as article "; 
		SQL+=" left join ART_ARTICLE_LIBELLE as libelle on article.id_article=libelle.id_article ";
		SQL+=" where article.ID_SOCIETE="+_commande_en_cours._entete.ID_SOCIETE+" and article.ART_COLIS_UNIQUEMENT <> 1";
		SQL+=" and (article.CODE_MOV <> "+scjChaine.FormatDb("S")+" or article.CODE_MOV is null) and article.ID_ARTICLE in ("+ListeIdArticle+")"; 
		SQL+=" group by article.ID_ARTICLE order by ART_LIBELLE_LONG ASC";
		Log.i("LIGNE A ZERO","SQL:"+SQL);
		Cursor c = scjDB.execute(SQL);
		
		// When rows exist, the cursor is handed to the adapter and left open for the list; an
		// empty cursor is closed here.
		if(c!=null && c.getCount()>0){
			//creation layout
			LayoutInflater flaterzero=LayoutInflater.from(_activity);
			View viewPopUpZero = flaterzero.inflate(R.layout.commande_lignezero, null);
			//liste
			scjListView list = (scjListView) viewPopUpZero.findViewById(R.id.lstArticleAZero);
			articleAZeroAdapter artAZeroAdapter=new articleAZeroAdapter(_activity,c);
			// Associe l'adapter a la listview
			list.setAdapter(artAZeroAdapter);
			//popUP
			Dialog dial = new Dialog(_activity);
	    	dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dial.setContentView(viewPopUpZero);	
	    	dial.show();	
		}	
		else if(c!=null) c.close();
	}
	
	//AFFICHE LA VALIDATION
	public void afficherValidation(){
		//creation layout
		LayoutInflater flater=LayoutInflater.from(_activity);
		// Must be inflated before `chargerControl`, which looks up every control in this view.
		DialogValidation = flater.inflate(R.layout.commande_signature, null);
		//charger controle et donnees
		LinearLayout layout = (LinearLayout) DialogValidation.findViewById(R.id.commande_signature);
		chargerControl();
		chargerCombo();
		//traduction
		_activity.setLang(layout);
		//popUP
		Dialog dial = new Dialog(_activity);
        dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dial.setContentView(DialogValidation);
    	// Backing out of the dialog finishes the activity with result 1 only when the current
    	// order is flagged as saved; otherwise the user stays on the order screen.
    	dial.setOnCancelListener(new Dialog.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(_commande_en_cours.isEnregistrer){
					_activity.setResult(1);
					_activity.finish();
				}					
			}
		});
    	
    	//clavier masque a l'ouverture
		dial.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dial.show();			
		
		//si click enregistrer
		btnValideValidation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//desactive bouton
				v.setEnabled(false);
				// Only the displayed order's form still needs saving here; the others were saved
				// when the combo switched away from them.
				sauvegardeDonnees(_commande_en_cours);
				
				ArrayList<COMMANDE> commandes_transmettre=new ArrayList<COMMANDE>();
				ArrayList<HashMap<String, String>> ListClientSynthese = new ArrayList<HashMap<String, String>>();
				boolean cgvsigne=true;
				
				//Parcourir les commandes
				for(COMMANDE comm : _commandes){
					Log.i("VALIDATION","COMMANDE ID:"+comm._entete.ID_COMMANDE+"/"+comm.getNbLigne());				
					//SI LIGNE A 0
					if(chkLigneZero.isChecked()) {
						Log.i("VALIDATION","SUPPRESSION LIGNE ZERO");
						comm.supprimerLigneAZero();
					}
					//SI ECLATER PAR DATE
					if(chkEclaterDate.isChecked()){
						Log.i("VALIDATION","ECLATER PAR DATE:"+comm._entete.ID_COMMANDE+"/"+comm.getNbLigne());
						// `eclaterParDate` receives the accumulating list and returns it with this
						// order's split parts appended. Without splitting, the order is marked for
						// transmission and added whole.
						commandes_transmettre=comm.eclaterParDate(commandes_transmettre);
					}				
					else {
						comm.enregistrerATransmettre();
						commandes_transmettre.add(comm);
					}
				}
				//construction liste client synthese
				for(COMMANDE comm : commandes_transmettre){
					//recuperation client
					CLIENT cli = new CLIENT(comm._entete.ID_CLIENT.intValue());
					//ajout a la liste
					HashMap<String, String> map_commande_client = new HashMap<String, String>();
					map_commande_client.put("ID_COMMANDE",comm._entete.ID_COMMANDE.toString());
					String adresse=cli._informations.CLI_RSOCIALE2;
					// When the order has its own delivery address, that address's second
					// company-name line replaces the client's.
					if(comm._entete.ID_ADRESSE_LIVRAISON!=null)	adresse=CLICLIENTADRESSE.getRSociale2AdrLivraison(comm._entete.ID_ADRESSE_LIVRAISON);
					map_commande_client.put("NOM",cli._informations.CODE_CLIENT+" - "+cli._informations.CLI_RSOCIALE+"  "+adresse+", R\u0439f: "+comm._entete.ID_COMMANDE);
					ListClientSynthese.add(map_commande_client);   
					//SI UNE COMMANDE COMPREND DES LIGNES AVEC QUANTITE 0, LE VENDEUR NE DOIT PAS POUVOIR CREER CETTE COMMANDE NI L'ENVOYER.
					if(comm._skus.getNbPieces()<1){
						comm.enregistrerBloquer();
					}
					//si ligne a zero bloquante
					if(paramCommande.isBloquerLigneAZero && comm.isExistLigneAZero())	comm.enregistrerBloquer();
					//si cgv non signee
					if(paramCommande.isCGVBloquante && !comm.isFileCGVExists()){
						comm.enregistrerBrouillon();
						cgvsigne=false;
					}
				}
				//ENVOIS DES COMMANDES
				if(paramCommande.intModeEnvoi.intValue()==1 && cgvsigne){
					FinCommande ecranFin= new FinCommande(_activity, ListClientSynthese, commandes_transmettre);
					ecranFin.setOnEnvoyerEvtListener(new FinCommande.OnEnvoyerEvtListener(){
						@Override
						public void onEnvoyerEvt(String Mail,
								String EDI_NOM, Integer Commande,
								String Destinataire, String Objet,
								String Message, Boolean blnApercu,
								Boolean blnVignette, Boolean blnCgv,
								Boolean blnSend, Boolean blnPreImprime,String strValeur) {
							// Final copies let the anonymous `Runnable` below capture the
							// listener's arguments.
							final Integer finalCommande=Commande;
							final String finalMail=Mail;
							final String finalLibelle=EDI_NOM;
							final Boolean finalblnApercu=blnApercu;
							final Boolean finalblnVignette=blnVignette;
							final Boolean finalblnCgv=blnCgv;
							final Boolean finalblnSend=blnSend;
							final Boolean finalblnPreImprime=blnPreImprime;
							final String finaldestinataire=Destinataire;
							final String finalobjet=Objet;
							final String finalmessage=Message;							
							final String finalstrValeur=strValeur;
							// Non-cancellable spinner shown while the PDF-generation activity is
							// launched.
							final ProgressDialog pd = ProgressDialog.show(_activity,"Patientez..", "Chargement...", true,false);
							
							Runnable run = new Runnable(){
								// Runs on a new thread: starts `PdfCommande` with request code 0
								// and the chosen options as extras, then dismisses the progress
								// dialog and finishes the activity with result 1.
								public void run(){
									//ON LANCE L'EDITION
									Intent intentEdition= new Intent(_activity,PdfCommande.class);
									intentEdition.putExtra("COMMANDE", finalCommande);
									intentEdition.putExtra("mail", finalMail);
									intentEdition.putExtra("edi", finalLibelle);
									Log.i("EDITION", "LIBELLE:"+finalLibelle);
									intentEdition.putExtra("destinataire", finaldestinataire);
									intentEdition.putExtra("objet", finalobjet);
									intentEdition.putExtra("message", finalmessage);									
									intentEdition.putExtra("APERCU",finalblnApercu);
									intentEdition.putExtra("VIGNETTE",finalblnVignette);
									intentEdition.putExtra("CGV",finalblnCgv);
									intentEdition.putExtra("SEND",finalblnSend);
									intentEdition.putExtra("PREIMPRIME",finalblnPreImprime);
									intentEdition.putExtra("LANGUE",finalstrValeur);
									_activity.startActivityForResult(intentEdition,0);
									pd.dismiss();
									_activity.setResult(1);
									_activity.finish();								
								}
							};
							new Thread(run).start();	
						}						
					});
				}
				else{
					if(!cgvsigne){
						new AlertDialog.Builder(_activity)
						.setTitle(_activity.getMsg("msgInformation"))
						.setMessage(_activity.getMsg("msgErrorCGV"))
						.setNeutralButton(_activity.getMsg("msgClose"), new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int whichButton) {
									_activity.setResult(1);
									_activity.finish();				            
						    }
						}).show();
					}
					else{
						_activity.setResult(1);
						_activity.finish();
					}
				}						
			}
		});		
	}
	
	/**
	 * Copies the visit answer and comment into the order and writes the pad to "<ID_COMMANDE>.jpg"
	 * in the signatures folder. The pad is then cleared, so a second save of the same order
	 * without new strokes overwrites the file with a blank image.
	 */
	private void sauvegardeDonnees(COMMANDE commande){
		commande.isVisite= optVisiteOui.isChecked();
		commande.strSuiviCommentaire= txtSuiviCommentaire.getText().toString();
		saveSig(appSession.getInstance().config.getProperty("carte_sd") +"/SIGNATURES/"+commande._entete.ID_COMMANDE);
		signature.cancelClearAnimation();
		signature.clear(true);
		//suppr ligne a zero
		if(chkLigneZero.isChecked()) commande.supprimerLigneAZero();
	}
	
	// chargement de la signature dans un jpg
	public void saveSig(String filename) {
		 Log.i("SAUVEGARDE","SIGNATURE:"+filename);
		 try {
			  signature.setDrawingCacheEnabled(true);
			  Bitmap bitmap = Bitmap.createBitmap(signature.getDrawingCache());
			  File file = new File(filename+ ".jpg");
			  file.createNewFile();
			  FileOutputStream ostream = new FileOutputStream(file);
			  bitmap.compress(Bitmap.CompressFormat.JPEG, 50, ostream);
			  ostream.close();
			  signature.cancelClearAnimation();
			  signature.clear(true);
			  signature.destroyDrawingCache();
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
		}
		
	//CLASS ADAPTER POUR LA LISTE DES LIGNES A ZERO COTE VALIDATION
	public class articleAZeroAdapter extends CursorAdapter{
		public articleAZeroAdapter(Context activityContext,Cursor cursor) {
			super(activityContext, cursor);
		}
		@Override
		public void bindView(View vue, Context acontext, Cursor c) {
			//ID
			scjTextView lblId=(scjTextView) vue.findViewById(R.id.lstID_MODELE);
			lblId.setText(c.getString(0));
			//LIBELLE
			scjTextView lblLibelle=(scjTextView) vue.findViewById(R.id.lstLIBELLE_MODELE);
			lblLibelle.setText(c.getString(2)+" - "+c.getString(1));
		}
		@Override
		public View newView(Context context, Cursor cur, ViewGroup parent) {
			final LayoutInflater li = LayoutInflater.from(context);
			// Inflated with attach=false because the list view adds the row itself.
			return li.inflate(R.layout.commandesynthese_listmodele, parent, false);
		}
	}

	//LORS DU CHANGEMENT D'ITEM
	private void itemSelected(){
		// Looks up the order whose ID string equals the selected map's "ID_COMMANDE". On first
		// selection it becomes current without saving. A different order makes the form save into
		// the old one before switching. Reselecting the same order just reloads it from storage.
		cmbClientCommande.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				HashMap<?, ?> map = (HashMap<?, ?>) parent.getItemAtPosition(position);
				Log.i("CHANGEMENT DE COMMANDE","");
				for(COMMANDE comm:_commandes){
					if(comm._entete.ID_COMMANDE.toString().equals(map.get("ID_COMMANDE"))){
						if(_commande_en_cours!=null){		
							Log.i("CHANGEMENT DE COMMANDE","ENCOURS");
							if(!_commande_en_cours._entete.ID_COMMANDE.equals(comm._entete.ID_COMMANDE)){
								Log.i("SI COMMANDE EN COURS !=","sauvegarde");
								sauvegardeDonnees(_commande_en_cours);
								_commande_en_cours=comm;
							}
						}
						else{
							Log.i("CHANGEMENT DE COMMANDE"," PAS ENCOURS");
							_commande_en_cours=comm;
						}
						//CHARGEMENT DE LA NOUVELLE COMMANDE
						chargerDonnees(comm);
					}
				}
			}
			// Nothing to do: the last loaded order stays current.
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}	
}
