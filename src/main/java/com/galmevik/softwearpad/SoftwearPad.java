/*
 * Runs the login screen of a landscape Android app: the user picks a seller and a company from
 * spinners filled from the database, enters a password, and the chosen seller's settings are
 * loaded into the shared appSession singleton before UpdateSoftwearPad is started and its result
 * code handled. onCreate must call loadParameter and loadProperty first, so that appSession holds
 * its config, properties and data layer before any query runs. The database version read from
 * PAR_PARAMETRE then decides whether the language menu and some later parameters are used at all.
 * The class also holds majBdd, an in-place schema migration that compares the stored version with
 * the package versionName through intVersion and applies each step whose threshold lies above the
 * stored version. It also holds majApp, which hands a packaged update found on storage to the
 * system installer.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.PARLIBELLETRADUCTION;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRMOTPASSE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.extended.VDRVENDEURMACHINE;
import com.galmevik.listofextended.ListOfPARLANGUE;
import com.galmevik.quicksyncclient.QuickSyncClient;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFichiers.scjLog;
import com.galmevik.scjFichiers.scjZip;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.PARAMETRE_GENERAL;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * The class-level onItemSelected and onNothingSelected are empty; both spinners get their own
 * anonymous listeners in loadComboVendeur and ListSociete instead.
 */
public class SoftwearPad extends scjActivity
		implements  View.OnClickListener, AdapterView.OnItemSelectedListener, MenuLang.OnLangClickListener  {
	/**
	 * Login button; onClick passes its clicks to LoginVendeur.
	 */
	private scjButton btnLogin;
	/**
	 * Forgotten-password button; onClick passes its clicks to ForgetPassword.
	 */
	private scjButton btnForgetMdp;
	/**
	 * Seller code typed by hand, read only in typed-code mode (pos true) to look up ID_VENDEUR.
	 */
	private scjEditText txtVendeur;
	/**
	 * Seller spinner; each selection sets login, rebuilds cmbSociete and loads that seller into
	 * appSession.
	 */
	private scjSpinner cmbVendeur;
	/**
	 * Password field; pressing Done on the keyboard logs in the same way as btnLogin.
	 */
	private scjEditText txtPassword;
	/**
	 * Company spinner; each selection writes appSession.societe, which ChargerVDR_PARAMETRE later
	 * reads.
	 */
	private scjSpinner cmbSociete;
	/**
	 * Root layout of the screen, passed to setLang so the translations are applied to every view
	 * under it.
	 */
	private RelativeLayout identification;
	private scjImageView imgLogo;
	/**
	 * Language menu, bound only when the database version is at least 1.0.10; with an older schema
	 * it stays null.
	 */
	private MenuLang langue;
	/**
	 * Status line that shows login errors and the result of the forgotten-password dialog.
	 */
	private scjTextView msgMessage;

	/**
	 * Text of the last failure in majApp or majBdd; stays null until one of them fails.
	 */
	private String msgError =null ;

	private AlertDialog dialog;
	private scjTextView txtVersion;

	Button buttonPos;
	Button buttonNeg;
	ProgressBar progressTest;
	int response;
	Animation animDragRight;
	Animation animDragLeft;

	/**
	 * Data layer created in loadProperty and also published as appSession.data.
	 */
	private appData bdd;
	/**
	 * App parameters loaded in loadParameter; the seller spinner writes the chosen seller id back
	 * through it.
	 */
	appParam parametre;

	public static final int MSG_ERR = 0;
	public static final int MSG_CNF = 1;
	public static final int MSG_IND = 2;

	/**
	 * The same Properties object as appSession's, not a copy; it supplies the saved seller id and
	 * the machine number.
	 */
	private Properties properties;

	protected ProgressDialog mProgressDialog;

	public static final String TAG = "ProgressBarActivity";
	/**
	 * Language id set in getLangDefault and used to preselect the language menu.
	 */
	int lang;
	QuickSyncClient QSClient;

	protected ProgressDialog pd;

	/**
	 * Recovered password, kept between GetPassword and the dialog that shows it, then reset to an
	 * empty string.
	 */
	private String MDP_MOTPASSE;
	/**
	 * When true, the login id is looked up from the code typed in txtVendeur instead of taken from
	 * the seller spinner; starts false.
	 */
	private Boolean pos=false;
	/**
	 * Id of the seller being logged in, set by the seller spinner or, in typed-code mode, looked
	 * up from txtVendeur.
	 */
	private int login;

	String storage;

	enum ErrorStatus {
	    NO_ERROR,
	    ERROR_1,
	    ERROR_2
	}
	
	/**
	 * Schema version string; onCreate replaces the default with PAR_PARAMETRE's VERSION value, and
	 * ChargerVDR_PARAMETRE compares against it.
	 */
	String strVersionBDD ="0.0";
	
	/**
	 * Builds the screen in a fixed order. Parameters and session objects come first, because scjDB
	 * and scjLog need them. Window flags come next, because requestWindowFeature must run before
	 * setContentView. Then the stored version is read, and the controls are bound before the
	 * seller spinner, whose selection listener fills cmbSociete and redraws the screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadParameter();
		loadProperty(); 
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.identification);
		identification = (RelativeLayout) findViewById(R.id.identification);

		Cursor curVersion = null;
		// Reads the stored schema version from the first row of the result, then closes the cursor
		// once the value is copied.
		curVersion = scjDB.execute("select PAR_VALEUR from PAR_PARAMETRE where PAR_CODE='VERSION'");
		curVersion.moveToFirst();
		strVersionBDD=curVersion.getString(curVersion.getColumnIndex("PAR_VALEUR"));
		curVersion.close();
		Log.i("version", "bdd:"+strVersionBDD);
		// intVersion("1.0.10") is 10010. An older stored version such as "1.9" gives 109, so the
		// default language and its translations are not loaded and the language menu stays
		// unbound.
		if(intVersion(strVersionBDD)>=intVersion("1.0.10")){
		
			getLangDefault();
			loadLangMenu();
			
		}
		// Controls must be bound before loadComboVendeur, since the seller listener fills
		// cmbSociete and needs it assigned.
		loadControl();
		
		loadComboVendeur();
		  
		// Applies the loaded translations to the whole layout; onLangClick and the seller listener
		// repeat this after every language change.
		if(intVersion(strVersionBDD)>=intVersion("1.0.10")){
			setLang(identification);
		}
	}


	/**
	 * Inflates the sousmenu options menu; returning true lets it be shown.
	 */
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sousmenu,menu);
        return true;
	}

    /**
     * Loads the app parameters. If loading throws, a dialog opens whose only button finishes the
     * activity; show() does not block, so onCreate carries on while the dialog is displayed.
     */
    private void loadParameter(){
		parametre = new appParam();
		try {
			parametre.loadParam(this);			
		} catch (Exception e) {
			Log.i("EEROR","PATH CARTE SD");
			new AlertDialog.Builder(this)
			.setTitle("Carte externe non trouv\u0413\u00a9e")
			.setMessage("Contacter Acme Logiciels - www.acme.example")
			.setNeutralButton("Fermer",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.show();
			// The stack trace is printed after the dialog is built, so the user sees the message
			// whatever the trace holds.
			e.printStackTrace();
		}
    }

    /**
     * Opens the log in the log/ folder under the internal_sd config path and creates the appData
     * instance, sharing it through appSession.data. On failure this dialog only closes itself,
     * while the one in loadParameter also finishes the activity.
     */
    private void loadProperty(){
		// Plain reference assignment, so changes made through either this field or the session are
		// seen by both.
		properties = appSession.getInstance().properties;
		try {
			new scjLog(appSession.getInstance().config.getProperty("internal_sd")+"log/");
			bdd = new appData();
			// Later code reaches the data layer through the session, so this must be set before
			// any other activity runs.
			appSession.getInstance().data=bdd;
		} catch (Exception e) {
			new AlertDialog.Builder(this)
			.setTitle("Carte externe non trouv\u0413\u00a9e")
			.setMessage("Contacter Acme Logiciels - www.acme.example")
			.setNeutralButton("Fermer",null)
			.show();
			e.printStackTrace();
		}    	
    }

    /**
     * Loads seller-profile and general parameters into appSession after a successful login. It
     * needs appSession.vendeur and appSession.societe already set, by Login and by the company
     * spinner.
     */
    private void ChargerVDR_PARAMETRE(){
    	// Version gate: "1.0.13" becomes 10013, so a stored "1.0.12" (10012) skips loading the
    	// profile parameters.
    	if(intVersion(strVersionBDD)>=intVersion("1.0.13")){
        	VENDEUR_PARAMETRE parametre=new VENDEUR_PARAMETRE(appSession.getInstance().vendeur.ID_PROFIL,appSession.getInstance().societe);
        	appSession.getInstance().paramVendeur=parametre;
		
    	}
    	if(intVersion(strVersionBDD)>=intVersion("1.0.24")){
    		// The machine property must hold an integer string, or Integer.parseInt throws
    		// NumberFormatException and the login stops here.
    		PARAMETRE_GENERAL parametreGeneral = new PARAMETRE_GENERAL(Integer.parseInt(appSession.getInstance().properties.getProperty("machine")), appSession.getInstance().societe);
    		appSession.getInstance().paramGeneral=parametreGeneral;
    	}
	
    	// Takes ID_CLIENT from the first system-client row of the current company; when there is
    	// no row the session falls back to client id 1999.
    	Cursor c=CLICLIENT.getClientSysteme(appSession.getInstance().societe);
    	if (c.getCount()>0){
    		c.moveToFirst();
    		appSession.getInstance().client_systeme=c.getInt(c.getColumnIndex("ID_CLIENT"));
    	}else
    		appSession.getInstance().client_systeme=1999;
    	c.close();
    }
    
    /**
     * Reads the default language from ListOfPARLANGUE, stores it in both the session and the lang
     * field, and loads that language's labels into appSession.listTraduction for setLang.
     */
    private void getLangDefault(){

    	ListOfPARLANGUE langue = new ListOfPARLANGUE();
    	appSession.getInstance().lang = langue.getLangueDefaut();
    	lang = appSession.getInstance().lang;

		appSession.getInstance().listTraduction = PARLIBELLETRADUCTION.ListOfPARLIBELLETRADUCTION(lang);

    }

    /**
     * Binds the language menu, routes its clicks to onLangClick and preselects the default
     * language; it must follow getLangDefault so that lang is already set.
     */
    private void loadLangMenu(){

		langue = (MenuLang) findViewById(R.id.menuLang1);
		langue.setOnLangClickListener(this);
		
		langue.setSelection(lang);

    }


    /**
     * Binds the views by id, shows the app name with the package versionName, and wires the clicks
     * and the keyboard's Done action on the password field.
     */
    private void loadControl(){

    	txtVersion = (scjTextView) findViewById(R.id.txtVersion2);
    	
    	imgLogo=(scjImageView)findViewById(R.id.imgLogo);
    	btnLogin = (scjButton) findViewById(R.id.btnLogin);
    	btnForgetMdp = (scjButton) findViewById(R.id.btnForgetMdp);
		
    	txtVendeur=(scjEditText)findViewById(R.id.txtVendeur);
    	cmbVendeur=(scjSpinner) findViewById(R.id.cmbVendeur);

		txtPassword=(scjEditText)findViewById(R.id.txtPassword);
		
		cmbSociete=(scjSpinner)findViewById(R.id.cmbSociete);
		
		msgMessage=(scjTextView)findViewById(R.id.msgMessage);

   		// Fallback text, kept when the package lookup throws NameNotFoundException.
   		String strVersion="Non d\u0413\u00a9tect\u0413\u00a9";
    	try {
			strVersion= getPackageManager().getPackageInfo(getPackageName(), 0 ).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	Log.i("version", ":"+strVersion+ "/"+txtVersion.getVisibility());
    	// The version comes from the installed package, not from the database, so it can differ
    	// from strVersionBDD.
    	txtVersion.setText(getString(R.string.app_name)+" V"+strVersion);

    	
		// The logo is registered with this listener, but onClick handles only the two buttons, so
		// a logo click has no effect here.
		imgLogo.setOnClickListener(this);

		btnForgetMdp.setOnClickListener(this);

		btnLogin.setOnClickListener(this);
		
		// Pressing Done logs in the same way as btnLogin; returning false leaves the action
		// unconsumed, so the editor's default handling still runs.
		txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					LoginVendeur(v);
		        }
		        return false;
		    }
		});
  	  
    }
	
	/**
	 * Resolves the seller id, checks the password, then loads the parameters and starts the update
	 * activity. On failure only the status message changes, and the password field keeps its text.
	 */
	private void LoginVendeur(View v) {

		String strPassword = txtPassword.getText().toString();

		// Typed-code mode: ID_VENDEUR is taken from the first row that matches the entered code
		// and replaces the id set by the spinner.
		if(pos){
			String strVendeur = txtVendeur.getText().toString();
			
			Cursor c=VDRVENDEUR.getIdentifiant(strVendeur);
			c.moveToFirst();
			login=c.getInt(c.getColumnIndex("ID_VENDEUR"));
			c.close();
		
		}
		

		// ChargerVDR_PARAMETRE must run before majSoftwearPad, so that the next activity finds the
		// profile, the general parameters and the system client already in appSession.
		if(Login(login, strPassword)){
			ChargerVDR_PARAMETRE();

			majSoftwearPad();
			
			
		}
		else {
			// The error text comes from the translation lookup, so it follows the language
			// currently chosen.
			msgMessage.setText(getMsg("msgErrorLogin"));
	
		}

	}

	/**
	 * Asks for a recovery answer in a dialog. If VDRMOTPASSE finds a row for the seller id and
	 * that answer, the stored password is shown in green in the status line; otherwise an error is
	 * shown in red.
	 */
	private void ForgetPassword(View v) {
		
		// Same typed-code lookup as in LoginVendeur, so the dialog checks the answer against the
		// seller whose code was typed.
		if(pos){
			String strVendeur = txtVendeur.getText().toString();
			
			Cursor c=VDRVENDEUR.getIdentifiant(strVendeur);
			c.moveToFirst();
			login=c.getInt(c.getColumnIndex("ID_VENDEUR"));
			c.close();
			
		}
		// Only the seller id is logged, not the answer.
		scjLog.Ecrire("mot de passe oubli\u0413\u00a9 pour: " + login);

		LayoutInflater factory = LayoutInflater.from(this);  
		// The dialog view is inflated with no parent, because AlertDialog.Builder.setView attaches
		// it itself.
		final View textEntryView = factory.inflate(R.layout.identification_forgetpassword, null);

		AlertDialog.Builder adbForgetPassword = new AlertDialog.Builder(this);
    	// Looked up again into a final local variable so that the anonymous button listener can
    	// reach the same status view.
    	final scjTextView msgMessage=(scjTextView)findViewById(R.id.msgMessage);


		adbForgetPassword.setTitle(getMsg("msgForgetTitle"));
		adbForgetPassword.setView(textEntryView);

		adbForgetPassword.setPositiveButton(getMsg("msgOk"), new  

				DialogInterface.OnClickListener(){  
			public void  onClick(DialogInterface dialog,int whichButton){

				// Read from the inflated dialog view, not from the activity layout, because
				// txtResponse exists only in identification_forgetpassword.
				scjEditText txtResponse = (scjEditText) textEntryView.findViewById(R.id.txtResponse);


				String strResponse = txtResponse.getText().toString();


				// login is read when the button is pressed, so it is the id that was current when
				// the dialog opened, unless the spinner changed in the meantime.
				if(GetPassword(login, strResponse)){
					msgMessage.setText(getMsg("msgForgetCheck"));
					msgMessage.append(" : "+MDP_MOTPASSE);
					msgMessage.setTextColor(Color.parseColor("green"));
					// Cleared right after display so that the value does not stay in the field
					// once shown.
					MDP_MOTPASSE="";
				}
				else {
					msgMessage.setText(getMsg("msgForgetError"));
					msgMessage.setTextColor(Color.parseColor("red"));
				}
				}  
			});  

		// A null listener makes Cancel only dismiss the dialog.
		adbForgetPassword.setNegativeButton(getMsg("msgCancel"), null); 

		adbForgetPassword.show();

		
	}
	
    /**
     * Fills the seller spinner from VDRVENDEURMACHINE, preselects the seller whose id is stored
     * under the vendeur property, and loads everything tied to a seller each time the selection
     * changes.
     */
    private void loadComboVendeur(){

    	Cursor curVendeur = null;

    	curVendeur = VDRVENDEURMACHINE.getVendeurMachine();
    	// startManagingCursor ties the cursor to the activity lifecycle, which is why it is not
    	// closed here.
    	startManagingCursor(curVendeur);

        // SimpleCursorAdapter needs an _id column in the cursor; each named column fills the view
        // with the matching id in the row layout, in array order.
        SimpleCursorAdapter aCursorAdapter = new SimpleCursorAdapter(
			SoftwearPad.this,
			R.layout.identification_listvendeur,
			curVendeur,
			new String[] {"_id","VDR_PRENOM","VDR_NOM","CODE_VENDEUR"},
			new int[] {R.id.tvIdentifiant,R.id.tvVDR_PRENOM,
					   R.id.tvVDR_NOM,R.id.tvCODE_VENDEUR}
        	);

        cmbVendeur.setAdapter(aCursorAdapter);
		
		// Preselects the row whose _id matches the seller id saved in the properties.
		cmbVendeur.SelectItemSpinner("_id", curVendeur, properties.getProperty("vendeur"));
		cmbVendeur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) { 
				SimpleCursorAdapter mAdapter = (SimpleCursorAdapter) parent.getAdapter();
				Cursor mCursor = mAdapter.getCursor();
	    		// Reads the first cursor column as the seller id, then rebuilds the company list
	    		// for that seller before loading the seller itself.
	    		login=mCursor.getInt(0);
				ListSociete(login);
	    		
				// Loads the full seller row and copies it the same way Login does, so the session
				// seller is set as soon as a seller is chosen, before any password is entered.
				Cursor curVendeur = VDRVENDEUR.getVendeur(login,"scj");
				if(curVendeur!=null && curVendeur.getCount()>0){
					curVendeur.moveToFirst();

					VDRVENDEUR vendeur = new VDRVENDEUR();
					vendeur.ID_VENDEUR=curVendeur.getInt(curVendeur.getColumnIndex("ID_VENDEUR"));
					vendeur.CODE_VENDEUR=curVendeur.getString(curVendeur.getColumnIndex("CODE_VENDEUR"));
					vendeur.ID_PROFIL=curVendeur.getInt(curVendeur.getColumnIndex("ID_PROFIL"));
					vendeur.VDR_NOM=curVendeur.getString(curVendeur.getColumnIndex("VDR_NOM"));
					vendeur.VDR_PRENOM=curVendeur.getString(curVendeur.getColumnIndex("VDR_PRENOM"));
					vendeur.VDR_FAX=curVendeur.getString(curVendeur.getColumnIndex("VDR_FAX"));
					vendeur.VDR_TEL=curVendeur.getString(curVendeur.getColumnIndex("VDR_TEL"));
					vendeur.VDR_MAIL=curVendeur.getString(curVendeur.getColumnIndex("VDR_MAIL"));
					// VDR_SYSTEME is stored as an integer; any value above zero maps to true.
					vendeur.VDR_SYSTEME=curVendeur.getInt(curVendeur.getColumnIndex("VDR_SYSTEME"))>0?true:false;
					vendeur.ID_LANGUE_DONNEE=curVendeur.getInt(curVendeur.getColumnIndex("ID_LANGUE_DONNEE"));
					vendeur.ID_LANGUE_LIBELLE=curVendeur.getInt(curVendeur.getColumnIndex("ID_LANGUE_LIBELLE"));
					
					// Older schemas lack ID_LANGUE_GRILLE_TAILLE, so the size-grid language then
					// falls back to the data language.
					if(scjDB.isFieldExist("VDR_VENDEUR", "ID_LANGUE_GRILLE_TAILLE"))
						vendeur.ID_LANGUE_GRILLE_TAILLE=curVendeur.getInt(curVendeur.getColumnIndex("ID_LANGUE_GRILLE_TAILLE"));
					else
						vendeur.ID_LANGUE_GRILLE_TAILLE=curVendeur.getInt(curVendeur.getColumnIndex("ID_LANGUE_DONNEE"));

					appSession.getInstance().vendeur = vendeur;

					// Saves the chosen id under the key vendeur, the same key the preselection
					// above reads from the properties.
					parametre.setParam(getBaseContext(), "vendeur", String.valueOf(login));
											
					VENDEUR_CONFIG cnf = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
					// SectionConfigGeneral is an inner class, so it is created through the cnf
					// instance; its isScreenReverseLandscape flag picks one of the two landscape
					// orientations.
					VENDEUR_CONFIG.SectionConfigGeneral cnfGeneral=cnf.new SectionConfigGeneral();
					if (cnfGeneral.isScreenReverseLandscape){
						setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

					}
				    else {
				    	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				    }

					// Stores the orientation in the session, as btnReturnScreen_OnClick also does.
					appSession.getInstance().orientation = getRequestedOrientation();

					// Switches the labels to the seller's own label language and reloads the
					// translations before setLang redraws the screen.
					appSession.getInstance().lang= vendeur.ID_LANGUE_LIBELLE;
					appSession.getInstance().listTraduction = PARLIBELLETRADUCTION.ListOfPARLIBELLETRADUCTION(vendeur.ID_LANGUE_LIBELLE);

					setLang(identification);

				}
				// The cursor is closed in both branches, including when it has no row.
				if(curVendeur!=null)
					curVendeur.close();

			}
			public void onNothingSelected(AdapterView<?> parent) { }
		});
    }

    /**
     * Rebuilds the company spinner for one seller, with a new adapter and listener each time the
     * seller changes; the latest selection sets appSession.societe.
     */
    private void ListSociete(long Identifiant){
    	
    	Cursor curSociete = null;

    	curSociete = SOCSOCIETE.getSociete(Identifiant);
    	// Each rebuild hands a new cursor to the activity, which manages it from then on.
    	startManagingCursor(curSociete);

        SimpleCursorAdapter aCursorAdapter = new SimpleCursorAdapter(
			SoftwearPad.this,
			R.layout.identification_listsociete,
			curSociete,
			new String[] {"_id","CODE_SOCIETE","SOC_NOM"},
			new int[] {R.id.tvIdentifiant, R.id.tvCODE_SOCIETE,	R.id.tvSOC_NOM}
        	);

        cmbSociete.setAdapter(aCursorAdapter);

        cmbSociete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) { 
				SimpleCursorAdapter mAdapter = (SimpleCursorAdapter) parent.getAdapter();
				Cursor mCursor = mAdapter.getCursor();
	    		// Company id taken from the first cursor column; ChargerVDR_PARAMETRE and the
	    		// later queries use it.
	    		appSession.getInstance().societe=mCursor.getInt(0);
			}
			
			public void onNothingSelected(AdapterView<?> parent) { }
		});
		
    }


	/**
	 * Returns true when VDRVENDEUR.getVendeur finds a row for the id and password, after copying
	 * that row into a new VDRVENDEUR stored as appSession.vendeur. Each attempt and its outcome
	 * are logged, and the cursor is closed on both paths.
	 */
	private Boolean Login(int Identifiant, String strPassword){
		scjLog.Ecrire("tentative connexion, login:"+Identifiant);
		
		Cursor curVendeur = VDRVENDEUR.getVendeur(Identifiant, strPassword);

		if(curVendeur.getCount()>0){

			curVendeur.moveToFirst();

			VDRVENDEUR vendeur = new VDRVENDEUR();
			vendeur.ID_VENDEUR=curVendeur.getInt(curVendeur.getColumnIndex("ID_VENDEUR"));
			vendeur.CODE_VENDEUR=curVendeur.getString(curVendeur.getColumnIndex("CODE_VENDEUR"));
			vendeur.ID_PROFIL=curVendeur.getInt(curVendeur.getColumnIndex("ID_PROFIL"));
			vendeur.VDR_NOM=curVendeur.getString(curVendeur.getColumnIndex("VDR_NOM"));
			vendeur.VDR_PRENOM=curVendeur.getString(curVendeur.getColumnIndex("VDR_PRENOM"));
			vendeur.VDR_FAX=curVendeur.getString(curVendeur.getColumnIndex("VDR_FAX"));
			vendeur.VDR_TEL=curVendeur.getString(curVendeur.getColumnIndex("VDR_TEL"));
			vendeur.VDR_MAIL=curVendeur.getString(curVendeur.getColumnIndex("VDR_MAIL"));
			vendeur.VDR_SYSTEME=curVendeur.getInt(curVendeur.getColumnIndex("VDR_SYSTEME"))>0?true:false;
			vendeur.ID_LANGUE_DONNEE=curVendeur.getInt(curVendeur.getColumnIndex("ID_LANGUE_DONNEE"));
			vendeur.ID_LANGUE_LIBELLE=curVendeur.getInt(curVendeur.getColumnIndex("ID_LANGUE_LIBELLE"));
			
			// Same column check as in the spinner listener, so both paths fill
			// ID_LANGUE_GRILLE_TAILLE the same way.
			if(scjDB.isFieldExist("VDR_VENDEUR", "ID_LANGUE_GRILLE_TAILLE"))
				vendeur.ID_LANGUE_GRILLE_TAILLE=curVendeur.getInt(curVendeur.getColumnIndex("ID_LANGUE_GRILLE_TAILLE"));
			else
				vendeur.ID_LANGUE_GRILLE_TAILLE=curVendeur.getInt(curVendeur.getColumnIndex("ID_LANGUE_DONNEE"));

			// Overwrites the seller the spinner already placed in the session with the row checked
			// against the password.
			appSession.getInstance().vendeur = vendeur;

			curVendeur.close();
			scjLog.Ecrire("connexion r\u0413\u00a9ussie");
			return true;  
		}
		else {
			curVendeur.close();
			scjLog.Ecrire("connexion \u0413\u00a9chou\u0413\u00a9e");
			return false;
		}
	    
	}


	/**
	 * Looks up the stored password for a seller id and recovery answer. On a match the value is
	 * kept in MDP_MOTPASSE for the caller to display and true is returned; otherwise it returns
	 * false and leaves the field untouched.
	 */
	private Boolean GetPassword(int Identifiant, String strResponse) {
		
		Cursor curPassword=VDRMOTPASSE.getPassword(Identifiant, strResponse);
		
    	if (curPassword.getCount()>0){
    		curPassword.moveToFirst();
    		MDP_MOTPASSE=curPassword.getString(curPassword.getColumnIndex("MDP_MOTPASSE"));
    		curPassword.close();
    		return true;
    		
    	}
    	else {
    		curPassword.close();
    		return false;
    		
       	}

		
	}
	
	
	/**
	 * Checks for VERSION/MAJ.VER under the internal_sd path. If it exists, the archive is unzipped
	 * into TRAVAIL/, MAJ.CFG there is read with appReaderIni, and the file named by key fic1 of
	 * section FICHIERS is handed to the system installer. Returns true only when MAJ.VER is
	 * absent; an error, with msgError set, and a started install both return false.
	 */
	private boolean majApp(){

		String appPath = appSession.getInstance().config.getProperty("internal_sd")+"VERSION/MAJ.VER";
		Log.i("PATH","APP:"+appPath);
		File appVersion = new File(appPath);  
		if(appVersion.exists()){
			Log.i("MAJ.VER d\u0413\u00a9tect\u0413\u00a9", "OK");
			
			
			// The archive is unzipped into TRAVAIL/, which is also where MAJ.CFG and the
			// installable file are read from below.
			scjZip.Decompresser(appSession.getInstance().config.getProperty("internal_sd")+"VERSION/MAJ.VER", 
								appSession.getInstance().config.getProperty("internal_sd")+"TRAVAIL/");
			
			appReaderIni reader= new appReaderIni();
			FileInputStream istream=null;
			// A missing MAJ.CFG after unzipping ends the update with msgError set.
			try {
				istream = new FileInputStream(appSession.getInstance().config.getProperty("internal_sd")+"TRAVAIL/MAJ.CFG");
			} catch (FileNotFoundException e) {
				scjLog.Ecrire("MAJ.CONF - configuration de maj non trouv\u0413\u00a9e");
				msgError="MAJ.VER: Un probl\u0413\u0401me est survenu lors de la mise \u0413\u00a0 jour de la structure de la base de donn\u0413\u00a9es. Veuillez contacter l'administrateur du logiciel. "+e.getMessage();
				return false;
			}
			// On a read failure the stream is closed here before returning, because the normal
			// close below is skipped.
			try {
				reader.load(istream);				
			} catch (Exception e) {
				try {
					istream.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				scjLog.Ecrire(":E:"+e.getMessage());
				msgError="MAJ.VER: Un probl\u0413\u0401me est survenu lors de la mise \u0413\u00a0 jour de la structure de la base de donn\u0413\u00a9es. Veuillez contacter l'administrateur du logiciel."+e.getMessage();
				return false;
			}	                   
	        // The stream is closed before the config values are used; a failure to close also ends
	        // the update.
	        try {
	            istream.close();
	        }
			catch (IOException e) {
				scjLog.Ecrire(":E:"+e.getMessage());
				msgError="MAJ.VER: Un probl\u0413\u0401me est survenu lors de la mise \u0413\u00a0 jour de la structure de la base de donn\u0413\u00a9es. Veuillez contacter l'administrateur du logiciel."+e.getMessage();
				return false;
			}
			
			// Section FICHIERS, key fic1 names the file inside TRAVAIL/ to install.
			String fileName = reader.getProperty("FICHIERS", "fic1");

			// ACTION_VIEW with the package-archive MIME type opens the system installer for the
			// extracted file.
			Intent promptInstall = new Intent(Intent.ACTION_VIEW)
			.setDataAndType(Uri.fromFile(new File(appSession.getInstance().config.getProperty("internal_sd")+"TRAVAIL/"+fileName)), 
			"application/vnd.android.package-archive");
			startActivity(promptInstall);
			
						
			// The install has been handed to the system, so false tells the caller not to go on.
			return false;
		}
		return true;
		
	}
	
	/**
	 * Resets profile parameters and form-control rights to fixed values for profiles 1999, 2999
	 * and 3999. Exceptions are only printed, and it returns true whatever happens.
	 */
	private Boolean majDroitParametre(){
    	try{
    		// Each call receives an insert of the full row and an update of the same key, setting
    		// delai_multiligne to false for one profile.
    		scjDB._executeInsertorUpdate(
    				"INSERT INTO vdr_parametre VALUES ('1999','COMMANDE','delai_multiligne','false','0','20130723141330','999','20130723141330','999','C','20130723141330','0')",
    				"UPDATE vdr_parametre set par_valeur='false' where id_profil = '1999' and par_section = 'COMMANDE' and par_clef = 'delai_multiligne'");

    		scjDB._executeInsertorUpdate(
    				"INSERT INTO vdr_parametre VALUES ('2999','COMMANDE','delai_multiligne','false','0','20130723141330','999','20130723141330','999','C','20130723141330','0')",
    				"UPDATE vdr_parametre set par_valeur='false' where id_profil = '2999' and par_section = 'COMMANDE' and par_clef = 'delai_multiligne'");

    		scjDB._executeInsertorUpdate(
    				"INSERT INTO vdr_parametre VALUES ('3999','COMMANDE','delai_multiligne','false','0','20130723141330','999','20130723141330','999','C','20130723141330','0')",
    				"UPDATE vdr_parametre set par_valeur='false' where id_profil = '3999' and par_section = 'COMMANDE' and par_clef = 'delai_multiligne'");
    	}catch(Exception e ){
    		e.printStackTrace();
    	}

		// Second group: marks required and locked fields on the clientfiche and commandeentete
		// forms, then sets delai_entete_mode to 3 and pcb_controle_saisie to true for the same
		// three profiles. A failure stops only the rest of this group.
		try{
			scjDB.ExecuteQuery("update ref_control set CON_DROIT_SAISIE = 1 where id_formulaire='clientfiche' and id_control='autotxtVille'");
			scjDB.ExecuteQuery("update vdr_droit_control set dro_obligatoire_ajout=1, dro_accessible_modif=0 where id_formulaire='clientfiche' and id_control='autotxtVille'");
			// Runs after the autotxtVille update and clears dro_accessible_modif for every
			// clientfiche control, that one included.
			scjDB.ExecuteQuery("update vdr_droit_control set dro_accessible_modif=0 where id_formulaire='clientfiche'");
			scjDB.ExecuteQuery("update vdr_droit_control set dro_obligatoire_ajout=1 where id_formulaire='clientfiche' and id_control = 'txtRSOCIALE'");
			scjDB.ExecuteQuery("update vdr_droit_control set dro_obligatoire_ajout=1 where id_formulaire='clientfiche' and id_control = 'txtADR1'");
			scjDB.ExecuteQuery("update vdr_droit_control set dro_obligatoire_ajout=1 where id_formulaire='clientfiche' and id_control = 'txtCP'");
			scjDB.ExecuteQuery("update vdr_droit_control set dro_obligatoire_ajout=1 where id_formulaire='clientfiche' and id_control = 'txtTELEPHONE'");
			scjDB.ExecuteQuery("update vdr_droit_control set dro_obligatoire_ajout=1 where id_formulaire='clientfiche' and id_control = 'txtSIRET'");
			scjDB.ExecuteQuery("update vdr_droit_control set dro_obligatoire_ajout=1 where id_formulaire='clientfiche' and id_control = 'txtSIREN'");
			scjDB.ExecuteQuery("update vdr_droit_control set dro_accessible_modif=0, dro_accessible_ajout=0 where id_formulaire = 'clientfiche' and id_control = 'txtCODCLI'");
			scjDB.ExecuteQuery("update vdr_droit_control set dro_accessible_modif=0 where id_formulaire = 'commandeentete' and id_control = 'cmbConditionReglement'");
			scjDB.ExecuteQuery("update vdr_droit_control set dro_accessible_modif=0 where id_formulaire = 'commandeentete' and id_control = 'cmbModePaiement'");
			scjDB.ExecuteQuery("update vdr_droit_control set dro_accessible_modif=0 where id_formulaire = 'commandeentete' and id_control = 'cmbTarifBase'");
			scjDB.ExecuteQuery("update vdr_droit_control set dro_accessible_modif=0 where id_formulaire = 'commandeentete' and id_control = 'cmbTypePort'");
			scjDB.ExecuteQuery("update vdr_droit_control set dro_obligatoire_ajout=1 where id_formulaire = 'clientfiche' and id_control = 'cmbTARIFBASE'");

			scjDB.ExecuteQuery("UPDATE vdr_parametre set par_valeur='3' where id_profil = '1999' and par_section = 'COMMANDE' and par_clef='delai_entete_mode'");
			scjDB.ExecuteQuery("UPDATE vdr_parametre set par_valeur='true' where id_profil = '1999' and par_section = 'COMMANDE' and par_clef='pcb_controle_saisie'");

			scjDB.ExecuteQuery("UPDATE vdr_parametre set par_valeur='3' where id_profil = '2999' and par_section = 'COMMANDE' and par_clef='delai_entete_mode'");
			scjDB.ExecuteQuery("UPDATE vdr_parametre set par_valeur='true' where id_profil = '2999' and par_section = 'COMMANDE' and par_clef='pcb_controle_saisie'");

			scjDB.ExecuteQuery("UPDATE vdr_parametre set par_valeur='3' where id_profil = '3999' and par_section = 'COMMANDE' and par_clef='delai_entete_mode'");
			scjDB.ExecuteQuery("UPDATE vdr_parametre set par_valeur='true' where id_profil = '3999' and par_section = 'COMMANDE' and par_clef='pcb_controle_saisie'");
			
			// Relabels two delivery-date domain entries and marks the other entries of the same
			// table with code_mov S, for language 1999.
			scjDB.ExecuteQuery("UPDATE par_domaine_libelle set dom_libelle='Le' , code_mov='M', site_mov=999, date_mov= 20130728123000, date_integration = 20130728123000 where id_domaine in  ('2283999','2284999') and id_langue = '1999' and dom_table='CDE_TYPE_DATE_LIVRAISON'");
			scjDB.ExecuteQuery("UPDATE par_domaine_libelle\tset code_mov='S' ,site_mov=999, date_mov= 20130728123000, date_integration = 20130728123000\twhere id_domaine not in  ('2283999','2284999') and id_langue = '1999'  and dom_table='CDE_TYPE_DATE_LIVRAISON'");
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}
	
	/**
	 * Migrates the database schema from its stored version to the app's versionName. Each block
	 * runs when the stored version, compared through intVersion, is below its threshold, so
	 * several blocks run in one pass for an old database. Returns false at the first hard failure
	 * without writing the new version, so the same blocks are tried again on the next call;
	 * otherwise true.
	 */
	private Boolean majBdd(){

		String strVersion;
		try {
			// The versionName of the installed package is the target version.
			strVersion= getPackageManager().getPackageInfo(getPackageName(), 0 ).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			scjLog.Ecrire("Error read version - "+e.getMessage());
			msgError="Erreur majBDD: Un probl\u0413\u0401me est survenu lors de la mise \u0413\u00a0 jour de la structure de la base de donn\u0413\u00a9es. Veuillez contacter l'administrateur du logiciel."+e.getMessage();
			return false;
		}
		
		Cursor curVersion = null;
		curVersion = scjDB.execute("select PAR_VALEUR from PAR_PARAMETRE where PAR_CODE='VERSION'");
		curVersion.moveToFirst();
		// This local copy hides the field of the same name. It is not reassigned between steps, so
		// every threshold is tested against the version the database had on entry.
		String strVersionBDD=curVersion.getString(curVersion.getColumnIndex("PAR_VALEUR"));
		Log.i("version", "bdd:"+strVersionBDD);
		
		// The literal apkVersion is rewritten to 1.1 first, because intVersion would throw
		// NumberFormatException on a non-numeric part.
		if(strVersionBDD.equals("apkVersion")){
			try {
				scjDB.ExecuteQuery("update PAR_PARAMETRE set PAR_VALEUR='1.1' where PAR_CODE='VERSION'");
				strVersionBDD="1.1";
				
			} catch (Exception e) {
				scjLog.Ecrire(":E:"+e.getMessage());
				msgError="Erreur majBDD: Un probl\u0413\u0401me est survenu lors de la mise \u0413\u00a0 jour de la structure de la base de donn\u0413\u00a9es. Veuillez contacter l'administrateur du logiciel."+e.getMessage();
				return false;
			}
		}
		
		
		  // When the strings are equal every step is skipped; the version write at the end is
		  // still checked.
		  if(!strVersionBDD.equals(strVersion)){
		  
			// Example: a stored "1.1" gives 101, below 102 for "1.2", so this first block runs; a
			// stored "1.0.10" (10010) is above 102 and skips it.
			if(intVersion(strVersionBDD)<intVersion("1.2")){
				try {
					
					// The old tables are renamed first because the new ones reuse their names;
					// their rows are copied over and the _TMP tables dropped at the end.
					scjDB.ExecuteQuery(
					  "ALTER TABLE CDE_DETAIL RENAME TO CDE_DETAIL_TMP");
					scjDB.ExecuteQuery(
					"ALTER TABLE CDE_SKU RENAME TO CDE_SKU_TMP");
					  
					// These two tables are dropped outright, recreated empty, and refilled with
					// fixed rows below.
					scjDB.ExecuteQuery("DROP TABLE IF EXISTS CDE_TYPE_DATE_LIVRAISON");
					scjDB.ExecuteQuery("DROP TABLE IF EXISTS ART_TARIF_SPECIAL");
					  
					  
					// The new CDE_DETAIL keeps the key ID_COMMANDE plus ID_LIGNE and holds the
					// season as ID_DOMAINE_SAISON.
					scjDB.ExecuteQuery(
						"CREATE TABLE CDE_DETAIL (ID_COMMANDE integer NOT NULL ,ID_LIGNE integer NOT NULL,ID_DOMAINE_SAISON integer,ID_ARTICLE integer,DET_DATE_DELAI numeric,DET_LETTRAGE varchar(10),DATE_CREATION numeric,SITE_CREATION smallint,DATE_MOV numeric,SITE_MOV smallint,CODE_MOV char(1),DATE_INTEGRATION numeric,ARCHIVE bit,PRIMARY KEY (ID_COMMANDE,ID_LIGNE) )");
					  
					// CDE_SKU adds ID_DOMAINE_TAILLE to the key, so one order line can hold one
					// row per size.
					scjDB.ExecuteQuery(
						"CREATE TABLE CDE_SKU (ID_COMMANDE\t\tinteger NOT NULL,"+
						"ID_LIGNE\t\tinteger NOT NULL,"+
						"ID_DOMAINE_TAILLE\t\tinteger NOT NULL,"+
						"ID_DOMAINE_SAISON\t\tinteger,"+
						"ID_ARTICLE\t\tinteger,"+
						"ID_DOMAINE_TARIF\t\tinteger,"+
						"DET_DATE_DELAI\t\tnumeric,"+
						"DET_GRATUIT\t\tnumeric,"+
						"DET_QUANTITE\t\tnumeric,"+
						"DET_MONTANT\t\tnumeric,"+
						"DET_MONTANT_BRUT\t\tnumeric,"+
						"DET_PU_REVIENT\t\tnumeric,"+
						"DET_PU_BRUT\t\tnumeric,"+
						"DET_PN\t\tnumeric,"+
						"DET_PU\t\tnumeric,"+
						"DET_TAUX_REMISE\t\tnumeric,"+
						"DET_COEFPVC\t\tnumeric,"+
						"DET_PUPVC\t\tnumeric,"+
						"DET_TAX_TGAP\t\tnumeric,"+
						"DET_TAX_TVA\t\tnumeric,"+
						"DET_TAX_DEEE\t\tnumeric,"+
						"DET_QUANTITE_ANNULE\t\tnumeric,"+
						"DET_QUANTITE_NONLIVRE\t\tnumeric,"+
						"ID_DOMAINE_DEVISE\t\tinteger NOT NULL,"+
						"ID_DOMAINE_ORIGINE_PRIX\t\tinteger,"+
						"DET_LETTRAGE\t\tvarchar(10) COLLATE NOCASE,"+
						"DATE_CREATION\t\tnumeric,"+
						"SITE_CREATION\t\tsmallint,"+
						"DATE_MOV\t\tnumeric,"+
						"SITE_MOV\t\tsmallint,"+
						"CODE_MOV\t\tchar(1) COLLATE NOCASE,"+
						"DATE_INTEGRATION\t\tnumeric,"+
						"ARCHIVE\t\tbit,"+
						"PRIMARY KEY (ID_COMMANDE, ID_LIGNE,ID_DOMAINE_TAILLE))");
					 
					scjDB.ExecuteQuery(
						"CREATE TABLE CDE_TYPE_DATE_LIVRAISON ("+                                                                    
						"ID_DOMAINE_TLV int NOT NULL ,"+
						"CODE_TLV varchar(20) DEFAULT (null) ,"+
						"TLV_FORMULE_DATE_DEBUT varchar(60) ,"+
						"TLV_FORMULE_DATE_FIN varchar(60)  ,"+
						"LIBELLE_MAINTENANCE varchar(120)  ,"+
						"TLV_ORDRE integer ,"+
						"TLV_DEFAUT integer  ,"+
						"DATE_CREATION numeric,"+
						"SITE_CREATION smallint,"+
						"DATE_MOV numeric,"+
						"SITE_MOV smallint,"+
						"CODE_MOV char(1),"+
						"DATE_INTEGRATION numeric,"+
						"ARCHIVE bit, "+
						"ID_SOCIETE integer,"+
						"PRIMARY KEY (ID_DOMAINE_TLV)"+
						")");  
					// ART_TARIF_SPECIAL is recreated with no rows; this block seeds none.
					scjDB.ExecuteQuery(
						"CREATE TABLE ART_TARIF_SPECIAL ("+
						"ID_TARIF_SPECIAL bit PRIMARY KEY  NOT NULL ,"+
						"CODE_TARIF_SPECIAL varchar(20),"+
						"ID_SOCIETE integer,"+
						"ID_ARTICLE integer,"+
						"ID_DOMAINE_TAILLE integer,"+
						"ID_DOMAINE_SAISON integer DEFAULT (null) ,"+
						"ID_CLIENT integer,"+
						"ID_ENSEIGNE integer,"+
						"ID_CENTRALE integer,"+

						"ID_DOMAINE_DEVISE integer NOT NULL ,"+
						"ID_DOMAINE_ORIGINE_PRIX integer,"+
						"ID_DOMAINE_CLI_AXE1 integer,"+
						"ID_DOMAINE_CLI_AXE2 integer,"+
						"ID_DOMAINE_CLI_AXE3 integer,"+
						"ID_DOMAINE_CLI_AXE4 integer,"+
						"ID_DOMAINE_CLI_AXE5 integer,"+
						"ID_DOMAINE_MARQUE integer,"+
						"ID_DOMAINE_ART_FAMILLE1 integer,"+
						"ID_DOMAINE_ART_FAMILLE2 integer,"+
						"ID_DOMAINE_ART_FAMILLE3 integer,"+
						"ID_DOMAINE_ART_FAMILLE4 integer,"+
						"ID_DOMAINE_ART_FAMILLE5 integer,"+
						"ID_DOMAINE_ART_AXE1 integer,"+
						"ID_DOMAINE_ART_AXE2 integer,"+
						"ID_DOMAINE_ART_AXE3 integer,"+
						"ID_DOMAINE_ART_AXE5 integer,"+
						"ID_DOMAINE_ART_AXE4 integer,"+

						"ATS_PU numeric NOT NULL ,"+
						"ATS_REMISE numeric,"+
						"ATS_REMISABLE bit,"+
						"ATS_DEBUT numeric,"+
						"ATS_FIN numeric,"+
						"ATS_PALIER_MIN integer NOT NULL ,"+
						"ATS_PALIER_MAX integer,"+
						"ATS_TYPE varchar(10),"+
						"ATS_PRIORITE smallint,"+

						"ARCHIVE bit,"+
						"DATE_CREATION numeric,"+
						"SITE_CREATION smallint,"+
						"DATE_MOV numeric,"+
						"SITE_MOV smallint,"+
						"CODE_MOV char(1),"+
						"DATE_INTEGRATION numeric);"
					);

					// INSERT ... SELECT is positional: the old ID_SAISON column fills the new
					// ID_DOMAINE_SAISON.
					scjDB.ExecuteQuery(
						  "INSERT INTO CDE_DETAIL "+ 
						  "SELECT "+
						  "ID_COMMANDE ,"+
						  "ID_LIGNE,"+
						  "ID_SAISON,"+
						  "ID_ARTICLE,"+
						  "DET_DATE_DELAI,"+
						  "DET_LETTRAGE,"+
						  "DATE_CREATION,"+
						  "SITE_CREATION,"+
						  "DATE_MOV,"+
						  "SITE_MOV,"+
						  "CODE_MOV,"+
						  "DATE_INTEGRATION,"+
						  "ARCHIVE "+
						  " FROM "+
						  "CDE_DETAIL_TMP"); 
					
				// Same positional copy for CDE_SKU; the SELECT list must follow the CREATE column
				// order exactly.
				scjDB.ExecuteQuery(
						  "INSERT INTO CDE_SKU "+ 
						  "SELECT "+
						  "ID_COMMANDE,"+
						  "ID_LIGNE,"+
						  "ID_DOMAINE_TAILLE,"+
						  "ID_SAISON,"+
						  "ID_ARTICLE,"+
						  "ID_DOMAINE_TARIF,"+
						  "DET_DATE_DELAI,"+
						  "DET_GRATUIT,"+
						  "DET_QUANTITE,"+
						  "DET_MONTANT,"+
						  "DET_MONTANT_BRUT,"+
						  "DET_PU_REVIENT,"+
						  "DET_PU_BRUT,"+
						  "DET_PN,"+
						  "DET_PU,"+
						  "DET_TAUX_REMISE,"+
						  "DET_COEFPVC,"+
						  "DET_PUPVC,"+
						  "DET_TAX_TGAP,"+
						  "DET_TAX_TVA,"+
						  "DET_TAX_DEEE,"+
						  "DET_QUANTITE_ANNULE,"+
						  "DET_QUANTITE_NONLIVRE,"+
						  "ID_DOMAINE_DEVISE,"+
						  "ID_DOMAINE_ORIGINE_PRIX,"+
						  "DET_LETTRAGE,"+
						  "DATE_CREATION,"+
						  "SITE_CREATION,"+
						  "DATE_MOV,"+
						  "SITE_MOV,"+
						  "CODE_MOV,"+
						  "DATE_INTEGRATION,"+
						  "ARCHIVE FROM "+
						  "CDE_SKU_TMP"); 
					 // Four delivery-date types for each of company ids 1999 and 2999; the formula
					 // columns are stored as plain text.
					 scjDB.ExecuteQuery("INSERT INTO CDE_TYPE_DATE_LIVRAISON VALUES(2280999,'2','','#J#+10','Avant Le',10,0,20130527120158,999,20130527120158,999,'S',20130719114831,NULL,1999)");
					 scjDB.ExecuteQuery("INSERT INTO CDE_TYPE_DATE_LIVRAISON VALUES(2281999,'4','#SAI_DATE_LIVRAISON_DEBUT#','#SAI_DATE_LIVRAISON_FIN#-10','Entre',10,0,20130527120158,999,20130527120158,999,'S',20130719114831,NULL,1999)");
					 scjDB.ExecuteQuery("INSERT INTO CDE_TYPE_DATE_LIVRAISON VALUES(2282999,'3','#SAI_DATE_LIVRAISON_DEBUT#+10','','Apr\u0413\u0401s Le',10,0,20130527120158,999,20130527120158,999,'S',20130719114831,NULL,1999)");
					 scjDB.ExecuteQuery("INSERT INTO CDE_TYPE_DATE_LIVRAISON VALUES(2283999,'1','#J#+10','#J#+10','Le',1,1,20130527120158,999,20130527120158,999,'C',20130719114831,NULL,1999)");
					
					 scjDB.ExecuteQuery("INSERT INTO CDE_TYPE_DATE_LIVRAISON VALUES(2284999,'2','','#J#+10','Avant Le',10,0,20130527120158,999,20130527120158,999,'S',20130719114831,NULL,2999)");
					 scjDB.ExecuteQuery("INSERT INTO CDE_TYPE_DATE_LIVRAISON VALUES(2285999,'4','#SAI_DATE_LIVRAISON_DEBUT#','#SAI_DATE_LIVRAISON_FIN#-10','Entre',10,0,20130527120158,999,20130527120158,999,'S',20130719114831,NULL,2999)");
					 scjDB.ExecuteQuery("INSERT INTO CDE_TYPE_DATE_LIVRAISON VALUES(2286999,'3','#SAI_DATE_LIVRAISON_DEBUT#+10','','Apr\u0413\u0401s Le',10,0,20130527120158,999,20130527120158,999,'S',20130719114831,NULL,2999)");
					 scjDB.ExecuteQuery("INSERT INTO CDE_TYPE_DATE_LIVRAISON VALUES(2287999,'1','#J#+10','#J#+10','Le',1,1,20130527120158,999,20130527120158,999,'C',20130719114831,NULL,2999)");
					 
					 // The temporary tables are dropped only after both copies succeed; an
					 // exception before this point leaves them in place and returns false.
					 scjDB.ExecuteQuery("DROP TABLE CDE_DETAIL_TMP");  
					 scjDB.ExecuteQuery("DROP TABLE CDE_SKU_TMP");
					  
					  
				} catch (Exception e) {
					e.printStackTrace();
				
				
					scjLog.Ecrire(":E:"+e.getMessage());
					msgError="Erreur majBDD: Un probl\u0413\u0401me est survenu lors de la mise \u0413\u00a0 jour de la structure de la base de donn\u0413\u00a9es. Veuillez contacter l'administrateur du logiciel."+e.getMessage();
					return false;
				}
				// Runs only after the block succeeded, because any failure has already returned
				// false above.
				majDroitParametre();
			
			}
				
			// Stored versions below 1.4 (104) rebuild CLI_CLIENT and CDE_ENTETE, replace
			// SVC_RELANCE, add the follow-up tables and seed their lookup rows. Any failure
			// returns false with msgError set.
			if(intVersion(strVersionBDD)<intVersion("1.4")){
				try {
					scjDB.ExecuteQuery("ALTER TABLE CLI_CLIENT RENAME TO CLI_CLIENT_TMP");
					scjDB.ExecuteQuery("ALTER TABLE CDE_ENTETE RENAME TO CDE_ENTETE_TMP");
					// SVC_RELANCE is dropped without IF EXISTS, so the table must exist for this
					// block to go on.
					scjDB.ExecuteQuery("DROP TABLE SVC_RELANCE");
					
					// New CLI_CLIENT layout, with CLI_IBAN and CLI_BIC as the last two columns.
					scjDB.ExecuteQuery("CREATE TABLE CLI_CLIENT ("+
							"ID_CLIENT integer PRIMARY KEY  NOT NULL ,"+
							"ID_DOMAINE_CREGLEMENT integer,"+
							"ID_DOMAINE_MODEPAIEMENT integer,"+
							"ID_DOMAINE_TYPE_CLIENT integer,"+
							"ID_SOCIETE integer NOT NULL ,"+
							"ID_ENSEIGNE integer,"+
							"ID_DOMAINE_DEVISE integer,"+
							"ID_DOMAINE_TYPE_PORT integer,"+
							"ID_DOMAINE_PAYS integer,"+
							"ID_DOMAINE_DEPOT integer,"+
							"ID_DOMAINE_TOURNEE_LIVRAISON integer,"+
							"ID_DOMAINE_TARIF integer,"+
							"ID_DOMAINE_TARIF_PLANCHER integer,"+
							"ID_DOMAINE_DEVISE_PVC integer,"+
							"ID_DOMAINE_TARIF_PVC integer,"+
							"CODE_CLIENT varchar(20),"+
							"CLI_ACTIF bit,"+
							"CLI_MOTRECHERCHE varchar(120),"+
							"CLI_QFINANCIERE varchar(1),"+
							"CLI_RSOCIALE varchar(120),"+
							"CLI_FRANCO numeric,"+
							"DATE_CREATION numeric NOT NULL ,"+
							"SITE_CREATION smallint NOT NULL ,"+
							"DATE_MOV numeric NOT NULL ,"+
							"SITE_MOV smallint NOT NULL ,"+
							"CODE_MOV char(1) NOT NULL ,"+
							"DATE_INTEGRATION numeric,"+
							"CLI_ADR1 varchar(120),"+
							"CLI_ADR2 varchar(120),"+
							"CLI_ADR3 varchar(120),"+
							"CLI_CP varchar(10),"+
							"CLI_VILLE varchar(120),"+
							"CLI_TELEPHONE varchar(20),"+
							"CLI_FAX varchar(20),"+
							"CLI_MAIL varchar(80),"+
							"CLI_SIRET varchar(15),"+
							"CLI_SIREN varchar(15),"+
							"CLI_APE varchar(10),"+
							"CLI_IDFISC1 varchar(15),"+
							"CLI_IDFISC2 varchar(15),"+
							"CLI_TVAINTRA varchar(60) DEFAULT (null) ,"+
							"CLI_DOMICILIATION varchar(25),"+
							"CLI_RIB varchar(40),"+
							"CLI_WEB bit,"+
							"CLI_REMISE numeric,"+
							"CLI_REMISE_PIED numeric,"+
							"CLI_COEFPVC numeric,"+
							"CLI_ETIQUETAGE bit,"+
							"CLI_TAXCODEPAYS varchar(20),"+
							"CLI_TGAP bit,"+
							"CLI_TVA bit,"+
							"CLI_DEEE bit,"+
							"CLI_DERNIERPRIXPRATIQUE bit,"+
							"ARCHIVE bit,"+
							"CLI_IBAN varchar(60),"+
							"CLI_BIC varchar(60)"+ 
							")");
					
					// CDE_ENTETE carries a one-letter CDE_STATUT in place of the old status id;
					// the copies below fill it.
					scjDB.ExecuteQuery("CREATE TABLE CDE_ENTETE ("+
							"ID_COMMANDE integer PRIMARY KEY  NOT NULL ,"+
							"ID_SOCIETE integer,"+
							"ID_CLIENT integer,"+
							"ID_VENDEUR integer,"+
							"CODE_COMMANDE varchar(20),"+
							"CDE_DATE varchar(8),"+
							"ID_DOMAINE_TYPE_COMMANDE integer,"+
							"CDE_STATUT varchar(1) ,"+
							"ID_DOMAINE_MODEPAIEMENT integer,"+
							"ID_DOMAINE_CREGLEMENT integer,"+
							"ID_DOMAINE_TARIF integer,"+
							"ID_DOMAINE_DEVISE integer,"+
							"ID_DOMAINE_TYPE_PORT integer,"+
							"ID_DOMAINE_TARIF_PVC integer,"+
							"ID_DOMAINE_DEVISE_PVC integer,"+
							"ID_DOMAINE_SAISON integer,"+
							"ID_DOMAINE_MARQUE integer,"+
							"ID_ADRESSE_LIVRAISON integer,"+
							"ID_ADRESSE_FACTURATION integer,"+
							"CDE_LIBELLE varchar(64),"+
							"CDE_REF_CLIENT varchar(64),"+
							"CDE_DATE_FERMETURE_DEBUT numeric,"+
							"CDE_DATE_FERMETURE_FIN numeric,"+
							"CDE_DATE_LIVRAISON_DEBUT numeric,"+
							"CDE_DATE_LIVRAISON_FIN numeric,"+
							"CDE_QUANTITE numeric,"+
							"CDE_MONTANT_TTC numeric,"+
							"CDE_MONTANT numeric,"+
							"CDE_MONTANT_BRUT numeric,"+
							"CDE_TAUX_REMISE numeric,"+
							"CDE_COEFPVC numeric,"+
							"DATE_CREATION numeric,"+
							"SITE_CREATION smallint,"+
							"DATE_MOV numeric,"+
							"SITE_MOV smallint,"+
							"CODE_MOV char(1),"+
							"DATE_INTEGRATION numeric,"+
							"ARCHIVE bit,"+
							"ID_DOMAINE_TLV INTEGER,"+
							"CDE_TYPE_DATE_LIVRAISON VARCHAR"+
							")");
					

					
					scjDB.ExecuteQuery("CREATE TABLE SVC_TYPE_CONTACT ("
							+"ID_DOMAINE_TYPE_CONTACT integer PRIMARY KEY not null,"
							+"CODE_TYPE            varchar(10)          not null,"
							+"LIBELLE_MAINTENANCE  varchar(120),"
							+"TPC_ORDRE            smallint,"
							+"TPC_DEFAUT           bit,"
							+"DATE_CREATION        numeric,"
							+"SITE_CREATION        smallint,"
							+"DATE_MOV             numeric,"
							+"SITE_MOV             smallint,"
							+"CODE_MOV             char(1),"
							+"DATE_INTEGRATION     numeric,"
							+"ARCHIVE              bit"
							+")");
					
					scjDB.ExecuteQuery("CREATE TABLE SVC_TYPE_ACTION ("
							+"ID_DOMAINE_TYPE_ACTION int PRIMARY KEY    not null,"
							+"CODE_TYPE            varchar(10)          not null,"
							+"LIBELLE_MAINTENANCE  varchar(120),"
							+"TPA_ORDRE            smallint,"
							+"TPA_DEFAUT           bit,"
							+"TPA_COMMANDE         bit,"
							+"TPA_VISITE           bit,"
							+"ID_DOMAINE_TYPE_COMMANDE integer,"
							+"TPA_RDV              bit,"
							+"TPA_RELANCE          bit,"
							+"DATE_CREATION        numeric,"
							+"SITE_CREATION        smallint,"
							+"DATE_MOV             numeric,"
							+"SITE_MOV             smallint,"
							+"CODE_MOV             char(1),"
							+"DATE_INTEGRATION     numeric,"
							+"ARCHIVE              bit"
							+")");
					// Follow-up entries are keyed by ID_SUIVI plus ID_AFFAIRE; SVC_COMPTE_RENDU
					// below uses the same key for its notes.
					scjDB.ExecuteQuery("CREATE TABLE SVC_SUIVI_CLIENT ("
							+"ID_SUIVI             integer  not null,"
							+"ID_AFFAIRE           integer  not null,"
							+"ID_VENDEUR           integer  null,"
							+"SUI_DATE_ACTION      numeric,"
							+"ID_DOMAINE_TYPE_ACTION integer,"
							+"ID_DOMAINE_TYPE_CONTACT integer,"
							+"ID_CLIENT            integer,"
							+"SUI_CONTACT          varchar(120),"
							+"SUI_COMMENTAIRE      varchar(250),"
							+"SUI_OBJET            varchar(64),"
							+"SUI_VISITE           bit,"
							+"SUI_INFO1            varchar(64),"
							+"SUI_INFO2            varchar(64),"
							+"SUI_INFO3            varchar(64),"
							+"SUI_INFO4            varchar(64),"
							+"SUI_ANNULER          bit,"
							+"ID_VENDEUR_AJOUT     integer,"
							+"SUI_DATE_HEURE_AJOUT numeric,"
							+"ID_VENDEUR_MODIF     int,"
							+"SUI_DATE_HEURE_MODIF numeric,"
							+"DATE_CREATION        numeric,"
							+"SITE_CREATION        smallint,"
							+"DATE_MOV             numeric,"
							+"SITE_MOV             smallint,"
							+"CODE_MOV             char(1),"
							+"DATE_INTEGRATION     numeric,"
							+"ARCHIVE              bit,"
							+"primary key (ID_SUIVI, ID_AFFAIRE)"
							+")");

					scjDB.ExecuteQuery("CREATE TABLE SVC_COMPTE_RENDU ("
							+"ID_SUIVI             integer  not null,"
							+"ID_AFFAIRE           integer  not null,"
							+"SCR_NOTE             varchar(120),"
							+"DATE_CREATION        numeric,"
							+"SITE_CREATION        smallint,"
							+"DATE_MOV             numeric,"
							+"SITE_MOV             smallint,"
							+"CODE_MOV             char(1),"
							+"DATE_INTEGRATION     numeric,"
							+"ARCHIVE              bit,"
							+"primary key (ID_SUIVI, ID_AFFAIRE)"
							+")");

					// SVC_RELANCE is keyed by client alone, so it holds one reminder row per
					// client.
					scjDB.ExecuteQuery("CREATE TABLE SVC_RELANCE ("+
							"ID_CLIENT\t\tinteger NOT NULL,"+
							"REL_DATE_PROCH_RELANCE\t\tnumeric,"+
							"REL_FREQ_RELANCE\t\tinteger,"+
							"REL_DATE_DERN_VISITE\t\tnumeric,"+
							"REL_FREQ_VISITE\t\tinteger,"+
							"REL_JOUR_VISITE\t\tsmallint,"+
							"DATE_CREATION\t\tnumeric,"+
							"SITE_CREATION\t\tsmallint,"+
							"DATE_MOV\t\tnumeric,"+
							"SITE_MOV\t\tsmallint,"+
							"CODE_MOV\t\tchar(1),"+
							"DATE_INTEGRATION\t\tnumeric,"+
							"ARCHIVE\t\tbit,"+
							"PRIMARY KEY (ID_CLIENT)"+
							")"
							);
					  
					// Copies the client rows column by column; the insert is positional, so this
					// list must match the CREATE order.
					scjDB.ExecuteQuery("INSERT INTO CLI_CLIENT SELECT ID_CLIENT,"+
                            "ID_DOMAINE_CREGLEMENT,"+
                            "ID_DOMAINE_MODEPAIEMENT,"+
                            "ID_DOMAINE_TYPE_CLIENT,"+
                            "ID_SOCIETE,"+
                            "ID_ENSEIGNE,"+
                            "ID_DOMAINE_DEVISE,"+
                            "ID_DOMAINE_TYPE_PORT,"+
                            "ID_DOMAINE_PAYS,"+
                            "ID_DOMAINE_DEPOT,"+
                            "ID_DOMAINE_TOURNEE_LIVRAISON,"+
                            "ID_DOMAINE_TARIF,"+
                            "ID_DOMAINE_TARIF_PLANCHER,"+
                            "ID_DOMAINE_DEVISE_PVC,"+
                            "ID_DOMAINE_TARIF_PVC,"+
                            "CODE_CLIENT,"+
                            "CLI_ACTIF,"+
                            "CLI_MOTRECHERCHE,"+
                            "CLI_QFINANCIERE,"+
                            "CLI_RSOCIALE,"+
                            "CLI_FRANCO,"+
                            "DATE_CREATION,"+
                            "SITE_CREATION,"+
                            "DATE_MOV,"+
                            "SITE_MOV,"+
                            "CODE_MOV,"+
                            "DATE_INTEGRATION,"+
                            "CLI_ADR1,"+
                            "CLI_ADR2,"+
                            "CLI_ADR3,"+
                            "CLI_CP,"+
                            "CLI_VILLE,"+
                            "CLI_TELEPHONE,"+
                            "CLI_FAX,"+
                            "CLI_MAIL,"+
                            "CLI_SIRET,"+
                            "CLI_SIREN,"+
                            "CLI_APE,"+
                            "CLI_IDFISC1,"+
                            "CLI_IDFISC2,"+
                            "CLI_TVAINTRA,"+
                            "CLI_DOMICILIATION,"+
                            "CLI_RIB,"+
                            "CLI_WEB,"+
                            "CLI_REMISE,"+
                            "CLI_REMISE_PIED,"+
                            "CLI_COEFPVC,"+
                            "CLI_ETIQUETAGE,"+
                            "CLI_TAXCODEPAYS,"+
                            "CLI_TGAP,"+
                            "CLI_TVA,"+
                            "CLI_DEEE,"+
                            "CLI_DERNIERPRIXPRATIQUE,"+
                            "ARCHIVE,"+
                            "CLI_IBAN,"+
                            "CLI_BIC"+
					" FROM "+
					"CLI_CLIENT_TMP");
					
					// The old ID_DOMAINE_STATUT becomes a one-letter CDE_STATUT: this query writes
					// N for 2270999 and 2276999, and the next four write A, T, B and R for their
					// own pairs. Headers whose status is none of these ten values are not copied.
					scjDB.ExecuteQuery("INSERT INTO CDE_ENTETE SELECT "+
							"ID_COMMANDE,"+
							"ID_SOCIETE,"+
							"ID_CLIENT,"+
							"ID_VENDEUR,"+
							"CODE_COMMANDE,"+
							"CDE_DATE,"+
							"ID_DOMAINE_TYPE_COMMANDE,"+
							"'N',"+
							"ID_DOMAINE_MODEPAIEMENT,"+
							"ID_DOMAINE_CREGLEMENT,"+
							"ID_DOMAINE_TARIF,"+
							"ID_DOMAINE_DEVISE,"+
							"ID_DOMAINE_TYPE_PORT,"+
							"ID_DOMAINE_TARIF_PVC,"+
							"ID_DOMAINE_DEVISE_PVC,"+
							"ID_DOMAINE_SAISON,"+
							"ID_DOMAINE_MARQUE,"+
							"ID_ADRESSE_LIVRAISON,"+
							"ID_ADRESSE_FACTURATION,"+
							"CDE_LIBELLE,"+
							"CDE_REF_CLIENT,"+
							"CDE_DATE_FERMETURE_DEBUT,"+
							"CDE_DATE_FERMETURE_FIN,"+
							"CDE_DATE_LIVRAISON_DEBUT,"+
							"CDE_DATE_LIVRAISON_FIN,"+
							"CDE_QUANTITE,"+
							"CDE_MONTANT_TTC,"+
							"CDE_MONTANT,"+
							"CDE_MONTANT_BRUT,"+
							"CDE_TAUX_REMISE,"+
							"CDE_COEFPVC,"+
							"DATE_CREATION,"+
							"SITE_CREATION,"+
							"DATE_MOV,"+
							"SITE_MOV,"+
							"CODE_MOV,"+
							"DATE_INTEGRATION,"+
							"ARCHIVE,"+
							"ID_DOMAINE_TLV,"+
							"CDE_TYPE_DATE_LIVRAISON "+
                            "FROM CDE_ENTETE_TMP "+
							"WHERE ID_DOMAINE_STATUT in (2270999, 2276999)");
					  
					// Writes A for statuses 2272999 and 2278999.
					scjDB.ExecuteQuery("INSERT INTO CDE_ENTETE SELECT "+
							"ID_COMMANDE,"+
							"ID_SOCIETE,"+
							"ID_CLIENT,"+
							"ID_VENDEUR,"+
							"CODE_COMMANDE,"+
							"CDE_DATE,"+
							"ID_DOMAINE_TYPE_COMMANDE,"+
							"'A',"+
							"ID_DOMAINE_MODEPAIEMENT,"+
							"ID_DOMAINE_CREGLEMENT,"+
							"ID_DOMAINE_TARIF,"+
							"ID_DOMAINE_DEVISE,"+
							"ID_DOMAINE_TYPE_PORT,"+
							"ID_DOMAINE_TARIF_PVC,"+
							"ID_DOMAINE_DEVISE_PVC,"+
							"ID_DOMAINE_SAISON,"+
							"ID_DOMAINE_MARQUE,"+
							"ID_ADRESSE_LIVRAISON,"+
							"ID_ADRESSE_FACTURATION,"+
							"CDE_LIBELLE,"+
							"CDE_REF_CLIENT,"+
							"CDE_DATE_FERMETURE_DEBUT,"+
							"CDE_DATE_FERMETURE_FIN,"+
							"CDE_DATE_LIVRAISON_DEBUT,"+
							"CDE_DATE_LIVRAISON_FIN,"+
							"CDE_QUANTITE,"+
							"CDE_MONTANT_TTC,"+
							"CDE_MONTANT,"+
							"CDE_MONTANT_BRUT,"+
							"CDE_TAUX_REMISE,"+
							"CDE_COEFPVC,"+
							"DATE_CREATION,"+
							"SITE_CREATION,"+
							"DATE_MOV,"+
							"SITE_MOV,"+
							"CODE_MOV,"+
							"DATE_INTEGRATION,"+
							"ARCHIVE,"+
							"ID_DOMAINE_TLV,"+
							"CDE_TYPE_DATE_LIVRAISON "+
                            "FROM CDE_ENTETE_TMP "+
							"WHERE ID_DOMAINE_STATUT in (2272999,2278999)");
					
					// Writes T for statuses 2273999 and 2279999.
					scjDB.ExecuteQuery("INSERT INTO CDE_ENTETE SELECT "+
							"ID_COMMANDE,"+
							"ID_SOCIETE,"+
							"ID_CLIENT,"+
							"ID_VENDEUR,"+
							"CODE_COMMANDE,"+
							"CDE_DATE,"+
							"ID_DOMAINE_TYPE_COMMANDE,"+
							"'T',"+
							"ID_DOMAINE_MODEPAIEMENT,"+
							"ID_DOMAINE_CREGLEMENT,"+
							"ID_DOMAINE_TARIF,"+
							"ID_DOMAINE_DEVISE,"+
							"ID_DOMAINE_TYPE_PORT,"+
							"ID_DOMAINE_TARIF_PVC,"+
							"ID_DOMAINE_DEVISE_PVC,"+
							"ID_DOMAINE_SAISON,"+
							"ID_DOMAINE_MARQUE,"+
							"ID_ADRESSE_LIVRAISON,"+
							"ID_ADRESSE_FACTURATION,"+
							"CDE_LIBELLE,"+
							"CDE_REF_CLIENT,"+
							"CDE_DATE_FERMETURE_DEBUT,"+
							"CDE_DATE_FERMETURE_FIN,"+
							"CDE_DATE_LIVRAISON_DEBUT,"+
							"CDE_DATE_LIVRAISON_FIN,"+
							"CDE_QUANTITE,"+
							"CDE_MONTANT_TTC,"+
							"CDE_MONTANT,"+
							"CDE_MONTANT_BRUT,"+
							"CDE_TAUX_REMISE,"+
							"CDE_COEFPVC,"+
							"DATE_CREATION,"+
							"SITE_CREATION,"+
							"DATE_MOV,"+
							"SITE_MOV,"+
							"CODE_MOV,"+
							"DATE_INTEGRATION,"+
							"ARCHIVE,"+
							"ID_DOMAINE_TLV,"+
							"CDE_TYPE_DATE_LIVRAISON "+
                            "FROM CDE_ENTETE_TMP "+
							"WHERE ID_DOMAINE_STATUT in (2273999,2279999)");
					  
					// Writes B for statuses 2271999 and 2277999.
					scjDB.ExecuteQuery("INSERT INTO CDE_ENTETE SELECT "+
							"ID_COMMANDE,"+
							"ID_SOCIETE,"+
							"ID_CLIENT,"+
							"ID_VENDEUR,"+
							"CODE_COMMANDE,"+
							"CDE_DATE,"+
							"ID_DOMAINE_TYPE_COMMANDE,"+
							"'B',"+
							"ID_DOMAINE_MODEPAIEMENT,"+
							"ID_DOMAINE_CREGLEMENT,"+
							"ID_DOMAINE_TARIF,"+
							"ID_DOMAINE_DEVISE,"+
							"ID_DOMAINE_TYPE_PORT,"+
							"ID_DOMAINE_TARIF_PVC,"+
							"ID_DOMAINE_DEVISE_PVC,"+
							"ID_DOMAINE_SAISON,"+
							"ID_DOMAINE_MARQUE,"+
							"ID_ADRESSE_LIVRAISON,"+
							"ID_ADRESSE_FACTURATION,"+
							"CDE_LIBELLE,"+
							"CDE_REF_CLIENT,"+
							"CDE_DATE_FERMETURE_DEBUT,"+
							"CDE_DATE_FERMETURE_FIN,"+
							"CDE_DATE_LIVRAISON_DEBUT,"+
							"CDE_DATE_LIVRAISON_FIN,"+
							"CDE_QUANTITE,"+
							"CDE_MONTANT_TTC,"+
							"CDE_MONTANT,"+
							"CDE_MONTANT_BRUT,"+
							"CDE_TAUX_REMISE,"+
							"CDE_COEFPVC,"+
							"DATE_CREATION,"+
							"SITE_CREATION,"+
							"DATE_MOV,"+
							"SITE_MOV,"+
							"CODE_MOV,"+
							"DATE_INTEGRATION,"+
							"ARCHIVE,"+
							"ID_DOMAINE_TLV,"+
							"CDE_TYPE_DATE_LIVRAISON "+
							"FROM CDE_ENTETE_TMP "+
							"WHERE ID_DOMAINE_STATUT in (2271999,2277999) ");
					  
					// Writes R for statuses 2274999 and 2280999.
					scjDB.ExecuteQuery("INSERT INTO CDE_ENTETE SELECT "+
							"ID_COMMANDE,"+
							"ID_SOCIETE,"+
							"ID_CLIENT,"+
							"ID_VENDEUR,"+
							"CODE_COMMANDE,"+
							"CDE_DATE,"+
							"ID_DOMAINE_TYPE_COMMANDE,"+
							"'R',"+
							"ID_DOMAINE_MODEPAIEMENT,"+
							"ID_DOMAINE_CREGLEMENT,"+
							"ID_DOMAINE_TARIF,"+
							"ID_DOMAINE_DEVISE,"+
							"ID_DOMAINE_TYPE_PORT,"+
							"ID_DOMAINE_TARIF_PVC,"+
							"ID_DOMAINE_DEVISE_PVC,"+
							"ID_DOMAINE_SAISON,"+
							"ID_DOMAINE_MARQUE,"+
							"ID_ADRESSE_LIVRAISON,"+
							"ID_ADRESSE_FACTURATION,"+
							"CDE_LIBELLE,"+
							"CDE_REF_CLIENT,"+
							"CDE_DATE_FERMETURE_DEBUT,"+
							"CDE_DATE_FERMETURE_FIN,"+
							"CDE_DATE_LIVRAISON_DEBUT,"+
							"CDE_DATE_LIVRAISON_FIN,"+
							"CDE_QUANTITE,"+
							"CDE_MONTANT_TTC,"+
							"CDE_MONTANT,"+
							"CDE_MONTANT_BRUT,"+
							"CDE_TAUX_REMISE,"+
							"CDE_COEFPVC,"+
							"DATE_CREATION,"+
							"SITE_CREATION,"+
							"DATE_MOV,"+
							"SITE_MOV,"+
							"CODE_MOV,"+
							"DATE_INTEGRATION,"+
							"ARCHIVE,"+
							"ID_DOMAINE_TLV,"+
							"CDE_TYPE_DATE_LIVRAISON "+
							"FROM CDE_ENTETE_TMP "+
							"WHERE ID_DOMAINE_STATUT in (2274999,2280999)"); 
					  
					// The old copies are dropped only after all five status copies have run.
					scjDB.ExecuteQuery("DROP TABLE CLI_CLIENT_TMP");
					scjDB.ExecuteQuery("DROP TABLE CDE_ENTETE_TMP");
					  
					// CLI_SITUATION gains two float columns; ADD COLUMN without a default leaves
					// existing rows null in them.
					scjDB.ExecuteQuery("ALTER TABLE CLI_SITUATION ADD COLUMN SIT_ENCOURS float");
					scjDB.ExecuteQuery("ALTER TABLE CLI_SITUATION ADD COLUMN SIT_SOLDE float");
					  
					// DOM_DOMAINE and CDE_STATUT are dropped without IF EXISTS, so both must be
					// present for the block to finish.
					scjDB.ExecuteQuery("DROP TABLE DOM_DOMAINE");
					scjDB.ExecuteQuery("DROP TABLE CDE_STATUT");
					
					
					// One label per status letter, keyed msgStatutN to msgStatutR, for language
					// 1999.
					scjDB.ExecuteQuery("insert into ref_message_traduction values(1999,'msgStatutN','Brouillon',20130801172330,999,20130801172330,999,'C',20130801172330,null)");
					scjDB.ExecuteQuery("insert into ref_message_traduction values(1999,'msgStatutA','A transmettre',20130801172330,999,20130801172330,999,'C',20130801172330,null)");
					scjDB.ExecuteQuery("insert into ref_message_traduction values(1999,'msgStatutT','Transmise',20130801172330,999,20130801172330,999,'C',20130801172330,null)");
					scjDB.ExecuteQuery("insert into ref_message_traduction values(1999,'msgStatutB','Bloqu\u0413\u00a9e',20130801172330,999,20130801172330,999,'C',20130801172330,null)");
					scjDB.ExecuteQuery("insert into ref_message_traduction values(1999,'msgStatutR','Re\u0413\u00a7ue',20130801172330,999,20130801172330,999,'C',20130801172330,null)");


					// Makes five situation fields read-only when adding, on every form where those
					// controls appear.
					scjDB.ExecuteQuery("update vdr_droit_control set dro_accessible_ajout=0 where id_control='txtSIT_CA_N'");
					scjDB.ExecuteQuery("update vdr_droit_control set dro_accessible_ajout=0 where id_control='txtSIT_CA_N1'");
					scjDB.ExecuteQuery("update vdr_droit_control set dro_accessible_ajout=0 where id_control='txtSIT_CA_N2'");
					scjDB.ExecuteQuery("update vdr_droit_control set dro_accessible_ajout=0 where id_control='txtSIT_RISQUE'");
					scjDB.ExecuteQuery("update vdr_droit_control set dro_accessible_ajout=0 where id_control='txtSIT_CREDIT'");

					// Seeds the six action types and seven contact types, then matching
					// PAR_DOMAINE_LIBELLE labels in language 1999 for both tables.
					scjDB.ExecuteQuery("INSERT INTO SVC_TYPE_ACTION VALUES(1999,'0000000001','Commande',1,0,1,0,NULL,0,0,20130827105330,999,20130827105330,999,'C',20130827105330,0)");
					scjDB.ExecuteQuery("INSERT INTO SVC_TYPE_ACTION VALUES(2999,'0000000002','Relance Client',2,0,0,0,NULL,0,1,20130827105330,999,20130827105330,999,'C',20130827105330,0)");
					scjDB.ExecuteQuery("INSERT INTO SVC_TYPE_ACTION VALUES(3999,'0000000003','RDV',3,0,0,0,NULL,1,0,20130827105330,999,20130827105330,999,'C',20130827105330,0)");
					scjDB.ExecuteQuery("INSERT INTO SVC_TYPE_ACTION VALUES(4999,'0000000004','Prospection Commerciale',4,0,0,0,NULL,0,0,20130827105330,999,20130827105330,999,'C',20130827105330,0)");
					scjDB.ExecuteQuery("INSERT INTO SVC_TYPE_ACTION VALUES(5999,'0000000005','Visite Commerciale',5,0,0,1,NULL,0,0,20130827105330,999,20130827105330,999,'C',20130827105330,0)");
					scjDB.ExecuteQuery("INSERT INTO SVC_TYPE_ACTION VALUES(6999,'0000000006','Suivi Commercial',6,0,0,0,NULL,0,0,20130827105330,999,20130827105330,999,'C',20130827105330,0)");
					
					scjDB.ExecuteQuery("INSERT INTO SVC_TYPE_CONTACT VALUES(1999,'0000000001','par T\u0413\u00a9l\u0413\u00a9phone',1,1,20130827105330,999,20130827105330,999,'C',20130827105330,0)");
					scjDB.ExecuteQuery("INSERT INTO SVC_TYPE_CONTACT VALUES(2999,'0000000002','par Courrier',2,0,20130827105330,999,20130827105330,999,'C',20130827105330,0)");
					scjDB.ExecuteQuery("INSERT INTO SVC_TYPE_CONTACT VALUES(3999,'0000000003','par Fax',3,0,20130827105330,999,20130827105330,999,'C',20130827105330,0)");
					scjDB.ExecuteQuery("INSERT INTO SVC_TYPE_CONTACT VALUES(4999,'0000000004','par E-Mail',4,0,20130827105330,999,20130827105330,999,'C',20130827105330,0)");
					scjDB.ExecuteQuery("INSERT INTO SVC_TYPE_CONTACT VALUES(5999,'0000000005','par Colis',5,0,20130827105330,999,20130827105330,999,'C',20130827105330,0)");
					scjDB.ExecuteQuery("INSERT INTO SVC_TYPE_CONTACT VALUES(6999,'0000000006','sur le Terrain',6,0,20130827105330,999,20130827105330,999,'C',20130827105330,0)");
					scjDB.ExecuteQuery("INSERT INTO SVC_TYPE_CONTACT VALUES(7999,'0000000007','au salon',7,0,20130827105330,999,20130827105330,999,'C',20130827105330,0)");
					
					scjDB.ExecuteQuery("INSERT INTO PAR_DOMAINE_LIBELLE VALUES(1999,1999,'par T\u0413\u00a9l\u0413\u00a9phone',20130827105330,999,20130827105330,999,'C',201308271053,0,'SVC_TYPE_CONTACT')");
					scjDB.ExecuteQuery("INSERT INTO PAR_DOMAINE_LIBELLE VALUES(2999,1999,'par Courrier',20130827105330,999,20130827105330,999,'C',201308271053,0,'SVC_TYPE_CONTACT')");
					scjDB.ExecuteQuery("INSERT INTO PAR_DOMAINE_LIBELLE VALUES(3999,1999,'par Fax',20130827105330,999,20130827105330,999,'C',201308271053,0,'SVC_TYPE_CONTACT')");
					scjDB.ExecuteQuery("INSERT INTO PAR_DOMAINE_LIBELLE VALUES(4999,1999,'par E-Mail',20130827105330,999,20130827105330,999,'C',201308271053,0,'SVC_TYPE_CONTACT')");
					scjDB.ExecuteQuery("INSERT INTO PAR_DOMAINE_LIBELLE VALUES(5999,1999,'par Colis',20130827105330,999,20130827105330,999,'C',201308271053,0,'SVC_TYPE_CONTACT')");
					scjDB.ExecuteQuery("INSERT INTO PAR_DOMAINE_LIBELLE VALUES(6999,1999,'sur le Terrain',20130827105330,999,20130827105330,999,'C',201308271053,0,'SVC_TYPE_CONTACT')");
					scjDB.ExecuteQuery("INSERT INTO PAR_DOMAINE_LIBELLE VALUES(7999,1999,'au Salon',20130827105330,999,20130827105330,999,'C',201308271053,0,'SVC_TYPE_CONTACT')");
					
					scjDB.ExecuteQuery("INSERT INTO PAR_DOMAINE_LIBELLE VALUES(1999,1999,'Commande',20130827105330,999,20130827105330,999,'C',20130827105330,0,'SVC_TYPE_ACTION')");
					scjDB.ExecuteQuery("INSERT INTO PAR_DOMAINE_LIBELLE VALUES(2999,1999,'Relance Client',20130827105330,999,20130827105330,999,'C',20130827105330,0,'SVC_TYPE_ACTION')");
					scjDB.ExecuteQuery("INSERT INTO PAR_DOMAINE_LIBELLE VALUES(3999,1999,'RDV',20130827105330,999,20130827105330,999,'C',20130827105330,0,'SVC_TYPE_ACTION')");
					scjDB.ExecuteQuery("INSERT INTO PAR_DOMAINE_LIBELLE VALUES(4999,1999,'Prospection Commerciale',20130827105330,999,20130827105330,999,'C',20130827105330,0,'SVC_TYPE_ACTION')");
					scjDB.ExecuteQuery("INSERT INTO PAR_DOMAINE_LIBELLE VALUES(5999,1999,'Visite Commerciale',20130827105330,999,20130827105330,999,'C',20130827105330,0,'SVC_TYPE_ACTION')");
					scjDB.ExecuteQuery("INSERT INTO PAR_DOMAINE_LIBELLE VALUES(6999,1999,'Suivi Commercial',20130827105330,999,20130827105330,999,'C',20130827105330,0,'SVC_TYPE_ACTION')");
					
				} catch (Exception e) {
					e.printStackTrace();
					scjLog.Ecrire(":E:"+e.getMessage());
					msgError="Erreur majBDD: Un probl\u0413\u0401me est survenu lors de la mise \u0413\u00a0 jour de la structure de la base de donn\u0413\u00a9es. Veuillez contacter l'administrateur du logiciel."+e.getMessage();
					return false;
				}
			}
			// Below 1.5 (105): recreates the appointment tables, seeds statuses and types, adds
			// their labels and registers the two lookup tables in QS_TABLESOUT for this machine.
			// Errors here are only printed, and the method goes on with the next steps.
			if(intVersion(strVersionBDD)<intVersion("1.5")){
				// Both statements are built before the try, with the machine id from the
				// properties placed into each as a quoted literal.
				String sqlQS_OutstatutRDV = "INSERT INTO QS_TABLESOUT VALUES ('"+properties.getProperty("machine")+"','VDR_STATUT_RDV',null,'20130926153030','999','20130926153030','999','C','20130926153030')";
				String sqlQS_OutTypeRDV = "INSERT INTO QS_TABLESOUT VALUES ('"+properties.getProperty("machine")+"','VDR_TYPE_RDV',null,'20130926153030','999','20130926153030','999','C','20130926153030')";
				try {
					// Each table is dropped if present and recreated, so this block can run again
					// on a database that already has them.
					scjDB.ExecuteQuery("DROP TABLE IF EXISTS VDR_TYPE_RDV");
					scjDB.ExecuteQuery("CREATE TABLE VDR_TYPE_RDV (ID_DOMAINE_TYPE_RDV  int                  not null,LIBELLE_MAINTENANCE  varchar(120)         null,TPR_DEFAUT           bit                  null,TPR_COULEUR          varchar(6)           null,TPR_ORDRE            smallint             null,DATE_CREATION        numeric          null,SITE_CREATION        smallint             null,DATE_MOV             numeric          null,SITE_MOV             smallint             null,CODE_MOV             char(1)              null,DATE_INTEGRATION     numeric          null,ARCHIVE              bit                  null,CODE_TYPE_RDV        varchar(10)          null,PRIMARY KEY (ID_DOMAINE_TYPE_RDV))");
				
					scjDB.ExecuteQuery("DROP TABLE IF EXISTS VDR_STATUT_RDV");
					scjDB.ExecuteQuery("CREATE TABLE VDR_STATUT_RDV (ID_DOMAINE_STATUT_RDV int                  not null,CODE_STATUT_RDV      varchar(10)          null,LIBELLE_MAINTENANCE  varchar(120)         null,STA_INITIAL          bit                  null,STA_REALISE          bit                  null,STA_ORDRE            smallint             null,DATE_CREATION        numeric          null,SITE_CREATION        smallint             null,DATE_MOV             numeric          null,SITE_MOV             smallint             null,CODE_MOV             char(1)              null,DATE_INTEGRATION     numeric          null,ARCHIVE              bit                  null,PRIMARY KEY (ID_DOMAINE_STATUT_RDV))");
					
					scjDB.ExecuteQuery("DROP TABLE IF EXISTS VDR_AGENDA_COMPTE_RENDU");
					scjDB.ExecuteQuery("CREATE TABLE VDR_AGENDA_COMPTE_RENDU (ID_AGENDA            int                  not null,ID_VENDEUR           int                  not null,ACR_NOTE             varchar(1000)            null,DATE_CREATION        numeric          null,SITE_CREATION        smallint             null,DATE_MOV             numeric          null,SITE_MOV             smallint             null,CODE_MOV             char(1)              null,DATE_INTEGRATION     numeric          null,ARCHIVE              bit                  null,PRIMARY KEY (ID_AGENDA, ID_VENDEUR))");
					
					scjDB.ExecuteQuery("DROP TABLE IF EXISTS VDR_AGENDA");
					scjDB.ExecuteQuery("CREATE TABLE VDR_AGENDA (ID_AGENDA            int                  not null,ID_VENDEUR           int                  not null,ID_CLIENT            int                  null,AGE_DATE_DEBUT       varchar(8)           null,AGE_HEURE_DEBUT      varchar(6)           null,AGE_DATE_FIN         varchar(8)           null,AGE_HEURE_FIN        varchar(6)           null,ID_DOMAINE_TYPE_RDV  int                  null,ID_INTERLOCUTEUR     int                  null,AGE_LIBELLE          varchar(256)         null,AGE_COMMENTAIRE      varchar(255)         null,AGE_PERSONNEL        bit                  null,ID_DOMAINE_STATUT_RDV int                  null,DATE_CREATION        numeric          null,SITE_CREATION        smallint             null,DATE_MOV             numeric          null,SITE_MOV             smallint             null,CODE_MOV             char(1)              null,DATE_INTEGRATION     numeric          null,ARCHIVE              bit                  null,PRIMARY KEY (ID_AGENDA, ID_VENDEUR))");
								
					scjDB.ExecuteQuery("insert into VDR_STATUT_RDV(ID_DOMAINE_STATUT_RDV, CODE_STATUT_RDV, LIBELLE_MAINTENANCE, STA_INITIAL, STA_REALISE, STA_ORDRE, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION ) values (1999,1999,'Pr\u0413\u00a9vu',1,0,1,'20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
					scjDB.ExecuteQuery("insert into VDR_STATUT_RDV(ID_DOMAINE_STATUT_RDV, CODE_STATUT_RDV,LIBELLE_MAINTENANCE, STA_INITIAL, STA_REALISE, STA_ORDRE, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION ) values (2999,2999,'R\u0413\u00a9alis\u0413\u00a9',0,1,2,'20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
							
					// Fourteen appointment types, each with a display order, a six-digit hex
					// colour and one default flag.
					scjDB.ExecuteQuery("insert into VDR_TYPE_RDV (ID_DOMAINE_TYPE_RDV, LIBELLE_MAINTENANCE, TPR_ORDRE, TPR_DEFAUT, TPR_COULEUR, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION) values(1999, 'Rendez-Vous Client', 1, 1, 'CC0000', '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
					scjDB.ExecuteQuery("insert into VDR_TYPE_RDV (ID_DOMAINE_TYPE_RDV, LIBELLE_MAINTENANCE, TPR_ORDRE, TPR_DEFAUT, TPR_COULEUR, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION) values(2999, 'Rendez-Vous Prospect', 2, 0, 'FF6600', '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
					scjDB.ExecuteQuery("insert into VDR_TYPE_RDV (ID_DOMAINE_TYPE_RDV, LIBELLE_MAINTENANCE, TPR_ORDRE, TPR_DEFAUT, TPR_COULEUR, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION) values(3999, 'Prospection Directe', 3, 0, 'FFCC33', '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
					scjDB.ExecuteQuery("insert into VDR_TYPE_RDV (ID_DOMAINE_TYPE_RDV, LIBELLE_MAINTENANCE, TPR_ORDRE, TPR_DEFAUT, TPR_COULEUR, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION) values(4999, 'Implantation Magasin', 4, 0, '33CC00', '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
					scjDB.ExecuteQuery("insert into VDR_TYPE_RDV (ID_DOMAINE_TYPE_RDV, LIBELLE_MAINTENANCE, TPR_ORDRE, TPR_DEFAUT, TPR_COULEUR, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION) values(5999, 'Phoning', 5, 0, '00CCCC', '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
					scjDB.ExecuteQuery("insert into VDR_TYPE_RDV (ID_DOMAINE_TYPE_RDV, LIBELLE_MAINTENANCE, TPR_ORDRE, TPR_DEFAUT, TPR_COULEUR, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION) values(6999, 'R\u0413\u00a9union T\u0413\u00a9l\u0413\u00a9phonique', 6, 0, '3366FF', '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
					scjDB.ExecuteQuery("insert into VDR_TYPE_RDV (ID_DOMAINE_TYPE_RDV, LIBELLE_MAINTENANCE, TPR_ORDRE, TPR_DEFAUT, TPR_COULEUR, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION) values(7999, 'R\u0413\u00a9union & Formation Interne', 7, 0, '6633FF', '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
					scjDB.ExecuteQuery("insert into VDR_TYPE_RDV (ID_DOMAINE_TYPE_RDV, LIBELLE_MAINTENANCE, TPR_ORDRE, TPR_DEFAUT, TPR_COULEUR, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION) values(8999, 'Show-Room', 8, 0, 'CC33CC', '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
					scjDB.ExecuteQuery("insert into VDR_TYPE_RDV (ID_DOMAINE_TYPE_RDV, LIBELLE_MAINTENANCE, TPR_ORDRE, TPR_DEFAUT, TPR_COULEUR, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION) values(9999, 'Salon Professionnel', 9, 0, '993300', '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
					scjDB.ExecuteQuery("insert into VDR_TYPE_RDV (ID_DOMAINE_TYPE_RDV, LIBELLE_MAINTENANCE, TPR_ORDRE, TPR_DEFAUT, TPR_COULEUR, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION) values(10999, 'Bureau & Administratif', 1, 0, '666600', '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
					scjDB.ExecuteQuery("insert into VDR_TYPE_RDV (ID_DOMAINE_TYPE_RDV, LIBELLE_MAINTENANCE, TPR_ORDRE, TPR_DEFAUT, TPR_COULEUR, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION) values(11999, 'D\u0413\u00a9placement', 11, 0, '336666', '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
					scjDB.ExecuteQuery("insert into VDR_TYPE_RDV (ID_DOMAINE_TYPE_RDV, LIBELLE_MAINTENANCE, TPR_ORDRE, TPR_DEFAUT, TPR_COULEUR, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION) values(12999, 'Jours F\u0413\u00a9ri\u0413\u00a9s & Vacances', 12, 0, '990000', '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
					scjDB.ExecuteQuery("insert into VDR_TYPE_RDV (ID_DOMAINE_TYPE_RDV, LIBELLE_MAINTENANCE, TPR_ORDRE, TPR_DEFAUT, TPR_COULEUR, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION) values(13999, 'Divers (R\u0413\u00a9vision, T\u0413\u00a9l\u0413\u00a9maintenance...)', 13, 0, '33FF33', '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
					scjDB.ExecuteQuery("insert into VDR_TYPE_RDV (ID_DOMAINE_TYPE_RDV, LIBELLE_MAINTENANCE, TPR_ORDRE, TPR_DEFAUT, TPR_COULEUR, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION) values(14999, 'Priv\u0413\u00a9', 14, 0, '000066', '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000')");
						
					// Adds one label row for each language and appointment type through a cross
					// join, skipping pairs whose ID_DOMAINE plus ID_LANGUE sum already appears for
					// this table; for example type 1999 in language 1999 is checked as 3998.
					scjDB.ExecuteQuery("insert into PAR_DOMAINE_LIBELLE select ID_DOMAINE_TYPE_RDV, ID_LANGUE, LIBELLE_MAINTENANCE , '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000',0,'VDR_TYPE_RDV' from PAR_LANGUE LAN cross join VDR_TYPE_RDV QO where QO.ID_DOMAINE_TYPE_RDV + ID_LANGUE not in (select ID_DOMAINE + ID_LANGUE from PAR_DOMAINE_LIBELLE where DOM_TABLE = 'VDR_TYPE_RDV')");
					scjDB.ExecuteQuery("insert into PAR_DOMAINE_LIBELLE select ID_DOMAINE_STATUT_RDV, ID_LANGUE, LIBELLE_MAINTENANCE , '20071202120000', '999', '20071202120000', '999', 'C', '20071202120000',0,'VDR_STATUT_RDV' from PAR_LANGUE LAN cross join VDR_STATUT_RDV QO where QO.ID_DOMAINE_STATUT_RDV + ID_LANGUE not in (select ID_DOMAINE + ID_LANGUE from PAR_DOMAINE_LIBELLE where DOM_TABLE = 'VDR_STATUT_RDV')");
					scjDB.ExecuteQuery(sqlQS_OutstatutRDV);
					scjDB.ExecuteQuery(sqlQS_OutTypeRDV);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// Below 1.6: adds five agenda and keypad settings for each distinct child seller in
			// vdr_hierarchie; failures are only printed.
			if(intVersion(strVersionBDD)<intVersion("1.6")){
									
				try {
					// Each statement inserts one row per distinct ID_VENDEUR_ENFANT, so a seller
					// listed only as a parent gets none.
					scjDB.ExecuteQuery("insert into vdr_config (ID_VENDEUR,PAR_SECTION,PAR_CLEF,PAR_VALEUR,PRO_DEFAUT,DATE_CREATION,SITE_CREATION,DATE_MOV,SITE_MOV,CODE_MOV,DATE_INTEGRATION,ARCHIVE) select distinct ID_VENDEUR_ENFANT,'commandeSaisie','digitClavier','1',0,'20131003103030',999,'20131003103030',999,'C','20131003103030',0 from vdr_hierarchie");
					scjDB.ExecuteQuery("insert into vdr_config (ID_VENDEUR,PAR_SECTION,PAR_CLEF,PAR_VALEUR,PRO_DEFAUT,DATE_CREATION,SITE_CREATION,DATE_MOV,SITE_MOV,CODE_MOV,DATE_INTEGRATION,ARCHIVE) select distinct ID_VENDEUR_ENFANT,'agenda','dureeRdv','1',0,'20131003103030',999,'20131003103030',999,'C','20131003103030',0 from vdr_hierarchie");
					scjDB.ExecuteQuery("insert into vdr_config (ID_VENDEUR,PAR_SECTION,PAR_CLEF,PAR_VALEUR,PRO_DEFAUT,DATE_CREATION,SITE_CREATION,DATE_MOV,SITE_MOV,CODE_MOV,DATE_INTEGRATION,ARCHIVE) select distinct ID_VENDEUR_ENFANT,'agenda','debutJournee','10',0,'20131003103030',999,'20131003103030',999,'C','20131003103030',0 from vdr_hierarchie");
					scjDB.ExecuteQuery("insert into vdr_config (ID_VENDEUR,PAR_SECTION,PAR_CLEF,PAR_VALEUR,PRO_DEFAUT,DATE_CREATION,SITE_CREATION,DATE_MOV,SITE_MOV,CODE_MOV,DATE_INTEGRATION,ARCHIVE) select distinct ID_VENDEUR_ENFANT,'agenda','afficherDimanche','true',0,'20131003103030',999,'20131003103030',999,'C','20131003103030',0 from vdr_hierarchie");
					scjDB.ExecuteQuery("insert into vdr_config (ID_VENDEUR,PAR_SECTION,PAR_CLEF,PAR_VALEUR,PRO_DEFAUT,DATE_CREATION,SITE_CREATION,DATE_MOV,SITE_MOV,CODE_MOV,DATE_INTEGRATION,ARCHIVE) select distinct ID_VENDEUR_ENFANT,'agenda','afficherSamedi','true',0,'20131003103030',999,'20131003103030',999,'C','20131003103030',0 from vdr_hierarchie");
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
				
			// From here on each step is a static V method of majBdd; a false result stops the
			// chain and returns false without touching the stored version.
			if(intVersion(strVersionBDD)<intVersion("1.7"))
				if(!majBdd.V1_7()) {Log.i("ERREUR", "majbdd");return false;}

			if(intVersion(strVersionBDD)<intVersion("1.8"))
				if(!majBdd.V1_8()) {Log.i("ERREUR", "majbdd");return false;}
			
			if(intVersion(strVersionBDD)<intVersion("1.9"))
				if(!majBdd.V1_9()) {Log.i("ERREUR", "majbdd");return false;}

			// intVersion makes every three-part 1.0.x version larger than any two-part 1.x one:
			// "1.9" is 109 and "1.0.10" is 10010. So these steps run after the 1.x ones, and a
			// database at 1.9 goes through all of them.
			if(intVersion(strVersionBDD)<intVersion("1.0.10"))
				if(!majBdd.V1_0_10()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.11"))
				if(!majBdd.V1_0_11()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.12"))
				if(!majBdd.V1_0_12()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.13"))
				if(!majBdd.V1_0_13()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.14"))
				if(!majBdd.V1_0_14()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.15"))
				if(!majBdd.V1_0_15()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.16"))
				if(!majBdd.V1_0_16()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.17"))
				if(!majBdd.V1_0_17()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.18"))
				if(!majBdd.V1_0_18()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.19"))
				if(!majBdd.V1_0_19()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.20"))
				if(!majBdd.V1_0_20()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.23"))
				if(!majBdd.V1_0_23()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.24"))
				if(!majBdd.V1_0_24()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.25"))
				if(!majBdd.V1_0_25()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.26"))
				if(!majBdd.V1_0_26()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.27"))
				if(!majBdd.V1_0_27()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.28"))
				if(!majBdd.V1_0_28()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.29"))
				if(!majBdd.V1_0_29()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.30"))
				if(!majBdd.V1_0_30()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.31"))
				if(!majBdd.V1_0_31()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.32"))
				if(!majBdd.V1_0_32()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.33"))
				if(!majBdd.V1_0_33()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.34"))
				if(!majBdd.V1_0_34()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.35"))
				if(!majBdd.V1_0_35()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.36"))
				if(!majBdd.V1_0_36()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.37"))
				if(!majBdd.V1_0_37()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.38"))
				if(!majBdd.V1_0_38()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.39"))
				if(!majBdd.V1_0_39()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.40"))
				if(!majBdd.V1_0_40()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.41"))
				if(!majBdd.V1_0_41()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.42"))
				if(!majBdd.V1_0_42()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.43"))
				if(!majBdd.V1_0_43()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.44"))
				if(!majBdd.V1_0_44()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.45"))
				if(!majBdd.V1_0_45()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.46"))
				if(!majBdd.V1_0_46()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.47"))
				if(!majBdd.V1_0_47()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.48"))
				if(!majBdd.V1_0_48()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.49"))
				if(!majBdd.V1_0_49()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.50"))
				if(!majBdd.V1_0_50()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.51"))
				if(!majBdd.V1_0_51()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.52"))
				if(!majBdd.V1_0_52()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.53"))
				if(!majBdd.V1_0_53()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.54"))
				if(!majBdd.V1_0_54()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.55"))
				if(!majBdd.V1_0_55()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.56"))
				if(!majBdd.V1_0_56()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.57"))
				if(!majBdd.V1_0_57()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.58"))
				if(!majBdd.V1_0_58()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.59"))
				if(!majBdd.V1_0_59()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.60"))
				if(!majBdd.V1_0_60()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.61"))
				if(!majBdd.V1_0_61()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.62"))
				if(!majBdd.V1_0_62()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.63"))
				if(!majBdd.V1_0_63()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.64"))
				if(!majBdd.V1_0_64()) {Log.i("ERREUR", "majbdd");return false;}
			if(intVersion(strVersionBDD)<intVersion("1.0.65"))
				if(!majBdd.V1_0_65()) {Log.i("ERREUR", "majbdd");return false;}
			
		}
		
		// Writes the app version as the new stored version only when it is newer, for example
		// versionName "1.0.65" (10065) over a stored "1.0.64" (10064). It then deletes MAJ.VER so
		// that majApp does not find it again, and clears the LOGS folder.
		if(intVersion(strVersion)>intVersion(strVersionBDD)){
			String strQuery = "update PAR_PARAMETRE set PAR_VALEUR="+scjChaine.FormatDb(strVersion) +" where PAR_CODE='VERSION'";
			try {
				scjDB.ExecuteQuery(strQuery);
				String appPath = appSession.getInstance().config.getProperty("internal_sd")+"VERSION/MAJ.VER";
				
				File appVersion = new File(appPath);
				appVersion.delete();
				
				deleteLOG();
				
			} catch (Exception e) {
				scjLog.Ecrire(":E:"+e.getMessage());
				msgError="Erreur majBDD: Un probl\u0413\u0401me est survenu lors de la mise \u0413\u00a0 jour de la structure de la base de donn\u0413\u00a9es. Veuillez contacter l'administrateur du logiciel."+e.getMessage();
				return false;
			}
		}

		return true;
		
	}

	
	/**
	 * Deletes each entry directly inside the LOGS folder under internal_sd and does nothing when
	 * the folder is missing. File.delete fails on a folder that still has content, so only files
	 * and empty folders are removed.
	 */
	public static void deleteLOG() {

		String strLOGDirectory;
		strLOGDirectory=appSession.getInstance().config.getProperty("internal_sd")+"LOGS";
		
		
		File fichierCourant = null;	
		File[] listeFichiers = null;

	
		fichierCourant = new File(strLOGDirectory);  
	
		if (fichierCourant.exists())
		{
			listeFichiers = fichierCourant.listFiles();
		
			for(int i=0;i<listeFichiers.length;i++){
		
				listeFichiers[i].delete();
						
			}
		}
		
	}	
	
	// Turns "1.0.10" into a comparable integer: every part after the first is zero-padded to two digits.
	private Integer intVersion(String strVersion){

		// Examples: "1.2" becomes "1"+"02" = 102, "1.0.10" becomes "1"+"00"+"10" = 10010, and
		// "1.0.65" becomes 10065.
		String[] arrVersion = strVersion.split("\\.");
	
		String strVersionNew="";
	
		for (int i=0;i<arrVersion.length;i++){
			if(i>0){
				if(Integer.parseInt(arrVersion[i])<10){
					strVersionNew+="0"+arrVersion[i];					
				}
				else
					strVersionNew+=arrVersion[i];
			}
			else
				strVersionNew+=arrVersion[i];
		}

		// Throws NumberFormatException for a non-numeric part or a result beyond int range, such
		// as a six-part version like 1.0.0.0.0.0.
		return Integer.parseInt(strVersionNew);
	
	}
	

	/**
	 * Runs the QuickSyncClient import and returns its success flag.
	 */
	private boolean syncData(){

		return QSClient.Importer();
	}

	/**
	 * Starts UpdateSoftwearPad with request code 0; what happens next depends on the result code
	 * handled in onActivityResult.
	 */
	private void majSoftwearPad(){
		
		startActivityForResult(new Intent(this,UpdateSoftwearPad.class),0);
	
	}

	 /**
	  * Result 9 finishes this screen, relaunches the app's launch activity with CLEAR_TOP, then
	  * falls into case 10, which sets result 10 and calls finish again. Result 10 on its own
	  * passes 10 to this screen's caller and finishes. Any other result leaves the login screen
	  * open.
	  */
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 switch(resultCode){
		 	case 9 :{
		 		finish();
				
				Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
				mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mStartActivity);

			    super.onActivityResult(requestCode, resultCode, data);
		 	}
		 	// falls through
			case 10 :{
				setResult(10);
				finish();
				break;
			}
			
			default:
			break;
		 }

	 }

	 /**
	  * Switches between landscape and reverse landscape and stores the new value in
	  * appSession.orientation; its public View signature fits a layout onClick handler.
	  */
	 public void btnReturnScreen_OnClick(View view){
			
			Log.i("Orientation","valeur:"+this.getRequestedOrientation());
			if(this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}
		    else {
		    	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    }
			
			appSession.getInstance().orientation = this.getRequestedOrientation();
			Log.i("ORIENTAION","CHANGE:"+ appSession.getInstance().orientation );
			
	 }

	/**
	 * Dispatches by view id; only the forgotten-password and login buttons do anything.
	 */
	public void onClick(View v) {
		if(v.getId() == btnForgetMdp.getId()){	
			Log.i("forgetMdp","cliqu\u0413\u00a9");
			ForgetPassword(v);
		}
		if(v.getId() == btnLogin.getId()){
			LoginVendeur(v);				
		}
		
	}

	/**
	 * The menu item id is the language id as text; Integer.valueOf throws NumberFormatException if
	 * it is not numeric. The translations are reloaded before setLang redraws the screen.
	 */
	@Override
	public void onLangClick(String itemId, MenuLang view) { 	
		appSession.getInstance().lang=Integer.valueOf(itemId);
		appSession.getInstance().listTraduction = PARLIBELLETRADUCTION.ListOfPARLIBELLETRADUCTION(Integer.valueOf(itemId));
		
		setLang(identification);
		
	}

	/**
	 * Empty: the spinners use their own anonymous listeners.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	 /**
	  * Back sends result 10, the same code this screen sets when the update activity returns 10.
	  */
	 @Override
	 public void onBackPressed() {

		setResult(10);
		 finish();

	 }
	 
	 /**
	  * Only the base cleanup runs here; cursors handed to startManagingCursor are handled by the
	  * activity.
	  */
	 @Override
	 protected void onDestroy() {
		 super.onDestroy();

	 }

}
