package com.galmevik.softwearpad;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;
import java.util.HashMap;

/**
 * Catalogue screen. It owns two quick-action popups (display modes and options) and a filter
 * dialog. It receives clicks on the breadcrumb labels and touches on their list panels.
 */
public class Catalogue extends scjActivity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Read once, when the activity is constructed. Later changes to the session's parameters are
	 * not seen here.
	 */
	VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;	
	private scjImageView ic_popmedium;
	private scjImageView ic_popsmall;
	private scjImageView ic_popliste;
	private scjImageView ic_popgallery;
	private scjTextView actionbar_preference;
	actionBar quickVignette;
	actionBar quickOption;
	private Dialog alert;
	private Cursor curAxe1;
	private Cursor curAxe2;
	private Cursor curAxe3;
	private Cursor curAxe4;
	private Cursor curAxe5;
	private Cursor  curMarque;
	private Cursor  curColoris;
	
	private scjEditText txtCodeArticle;
	private scjEditText txtLibArticle;
	private scjEditText txtART_GENCOD;
	private scjCheckBox chkOnlyStock;
	
	private scjSpinner cmbMarque;
	private scjSpinner cmbColoris;
	
	private LinearLayout llFFamilleP1;
	private LinearLayout llFFamilleP2;
	private LinearLayout llFFamilleP3;
	private LinearLayout llFFamilleP4;
	private LinearLayout llFFamilleP5;
	private scjListView panelP1;
	private scjListView panelP2;
	private scjListView panelP3;
	private scjListView panelP4;
	private scjListView panelP5;
	private TextView textP1;
	private TextView textP2;
	private TextView textP3;
	private TextView textP4;
	private TextView textP5;
	
	private LinearLayout llFAxeP1;
	private LinearLayout llFAxeP2;
	private LinearLayout llFAxeP3;
	private LinearLayout llFAxeP4;
	private LinearLayout llFAxeP5;
	private scjListView panelAP1;
	private scjListView panelAP2;
	private scjListView panelAP3;
	private scjListView panelAP4;
	private scjListView panelAP5;
	private TextView textAP1;
	private TextView textAP2;
	private TextView textAP3;
	private TextView textAP4;
	private TextView textAP5;
	private scjRadioButton optModeleActifs;
	private scjRadioButton optModeleInactifs;
	private scjRadioButton optModeleTous;
	
	private COMMANDE cde;
	String lart="";
	HashMap<String, String> map;
	private HashMap<Integer, Boolean> checkedMap;
	private HashMap<Integer, HashMap<Integer, Boolean>> checkedMapColoris;
	HashMap<Integer, String> QteModele ;
	HashMap<Integer, HashMap<Integer,String>> QteModeleColoris;
	
	/**
	 * lartFirst takes the IDARTICLE list from the first ArticleColorisCde call only. Later calls
	 * update lart but leave lartFirst as it is.
	 */
	private Boolean isFirst = true;
	private String lartFirst ="";
	
	/*Gestion des fils d'ariane des axes*/
	private int ItemFamille1 = -1;
	private int ItemFamille2 = -1;
	private int ItemFamille3 = -1;
	private int ItemFamille4 = -1;
	private int ItemFamille5 = -1;
	private String TextFamille1 = "";
	private String TextFamille2 = "";
	private String TextFamille3 = "";
	private String TextFamille4 = "";
	private String TextFamille5 = "";
	private String TextAxe1 = "";
	private String TextAxe2 = "";
	private String TextAxe3 = "";
	private String TextAxe4 = "";
	private String TextAxe5 = "";
	private int id_domaine_axe1 = -1;
	private int id_domaine_axe2 = -1;
	private int id_domaine_axe3 = -1;
	private int id_domaine_axe4 = -1;
	private int id_domaine_axe5 = -1;

	/**
	 * FiltrerCatalogue always sets exactly one of these to 1. All three start at 0, so no radio
	 * button is checked the first time the filter opens.
	 */
	int isModeleActifs = 0;
	int isModeleInactifs = 0;
	int isModeleTous = 0;
	
	/**
	 * These stay null until the first filter is applied, so the first dialog fills its text boxes
	 * with null.
	 */
	private String codeArticle = null;
	private String libArticle = null;
	private String ART_GENCOD = null;
	
	
	private void loadViewCatalogue() {
		// inflate reuseable layout
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootContent = (ViewGroup) mInflater.inflate(R.layout.view_catalogue,null);
		
		RelativeLayout list = (RelativeLayout) rootContent.findViewById(R.id.view_catalogue);
		setLang(list);
		// setup quickaction
		quickVignette = new actionBar(this);
		quickVignette.setView(rootContent);

		// inflate buttons
		ic_popmedium = (scjImageView) rootContent.findViewById(R.id.ic_popmedium);
		ic_popsmall = (scjImageView) rootContent.findViewById(R.id.ic_popsmall);
		ic_popliste = (scjImageView) rootContent.findViewById(R.id.ic_popliste);
		ic_popgallery = (scjImageView) rootContent.findViewById(R.id.ic_popgallery);
	}

	private void loadViewOption() {

		// inflate reuseable layout
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootContent = (ViewGroup) mInflater.inflate(R.layout.view_option,null);
		RelativeLayout list = (RelativeLayout) rootContent.findViewById(R.id.view_option);
		setLang(list);
		// setup quickaction
		quickOption = new actionBar(this);
		quickOption.setView(rootContent);

		// inflate buttons and add actions buttons
		actionbar_preference = (scjTextView) rootContent.findViewById(R.id.actionbar_preference);
		actionbar_preference.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickOption.dismiss();
				afficherVDR_CONFIG();
			}

		});

	}
	
	/**
	 * Builds a new Dialog and a new view on every call. loadControlFilter reassigns every widget
	 * field, so the handlers in this class always act on the latest dialog.
	 */
	private void loadFilter() {
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(R.layout.catalogue_filtre, null);
	    LinearLayout list = (LinearLayout) view.findViewById(R.id.catalogue_filtre);
	    
	    setLang(list);
	    alert = new Dialog(Catalogue.this);
		loadControlFilter(view);
		loadCombo(cde);
		
		//Charge la listPopup FamilleArticle.
		loadListePopup();
	    
	    scjButton btnCatFiltre = (scjButton) view.findViewById(R.id.btnCatFiltre);
		scjButton btnCatAnnule = (scjButton) view.findViewById(R.id.btnCatAnnule);
		scjButton btnCatReset = (scjButton) view.findViewById(R.id.btnCatReset);

		LinearLayout blocAxe = (LinearLayout) view.findViewById(R.id.blocAxe);
		
		// The axis block is shown only if some axis cursor has more than one row. A null cursor or
		// one with a single row gives nothing to choose.
		if ((curAxe1 != null && curAxe1.getCount()>1 )||(curAxe2 != null && curAxe2.getCount()>1 )||(curAxe3 != null && curAxe3.getCount()>1 ) || (curAxe4 != null && curAxe4.getCount()>1 )|| (curAxe5 != null && curAxe5.getCount()>1 )) {
			blocAxe.setVisibility(View.VISIBLE);
		}else {
			blocAxe.setVisibility(View.GONE);		
		}
			
		// Android requires requestWindowFeature before setContentView, otherwise it throws.
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(view);
		
		
		btnCatFiltre.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	FiltrerCatalogue();
		        
		    }

		});
		
		btnCatAnnule.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	alert.dismiss();
		    }

		});
		
		btnCatReset.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	
		    	// A new order resets to active models only. An existing order resets to all
		    	// models.
		    	chkOnlyStock.setChecked(false);
		    	optModeleActifs.setChecked(cde.isNouvelleCommande);
		    	optModeleTous.setChecked(!cde.isNouvelleCommande);
		    	
		    	txtCodeArticle.setText("");
				txtLibArticle.setText("");
				txtART_GENCOD.setText("");
				
				if (curColoris!= null) {
					cmbColoris.SelectItemSpinner("_id",curColoris,String.valueOf(-1));
				}
				//Réinitialisation des axes.
				ItemFamille1 = -1;
				TextFamille1 = getMsg("text1");
				textP1.setText(TextFamille1);
				ItemFamille2 = -1;
				TextFamille2 = getMsg("text2");
				textP2.setText(TextFamille2);
				ItemFamille3 = -1;
				TextFamille3 = getMsg("text3");
				textP3.setText(TextFamille3);
				ItemFamille4 = - 1;
				TextFamille4 = getMsg("text4");
				textP4.setText(TextFamille4);
				ItemFamille5 = -1;
				TextFamille5 = getMsg("text5");
				textP5.setText(TextFamille5);
				id_domaine_axe1 = -1;
				TextAxe1 = getMsg("textA1");
				textAP1.setText(TextAxe1);
				id_domaine_axe2 = -1;
				TextAxe2 = getMsg("textA2");
				textAP2.setText(TextAxe2);
				id_domaine_axe3 = -1;
				TextAxe3 = getMsg("textA3");
				textAP3.setText(TextAxe3);
				id_domaine_axe4 = -1;
				TextAxe4 = getMsg("textA4");
				textAP4.setText(TextAxe4);
				id_domaine_axe5 = -1;
				TextAxe5 = getMsg("textA5");
				textAP5.setText(TextAxe5);

				cmbMarque.SelectItemSpinner("_id",curMarque,String.valueOf(-1));
				cmbColoris.SelectItemSpinner("_id",curColoris,String.valueOf(-1));
				// Reset clears the widgets and the breadcrumb state and reloads while the dialog
				// stays open. codeArticle, libArticle, ART_GENCOD, the isModele flags and
				// isEnStock keep their last filtered values until FiltrerCatalogue runs.
				loadData(cde);
		    }

		});
		
		// Keeps the keyboard closed when the dialog first shows.
		alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		alert.show();
	}
	
	/**
	 * Copies the dialog's widgets into fields that outlive the dialog, reloads the data, then
	 * closes the dialog.
	 */
	private void FiltrerCatalogue() {
		
		codeArticle = txtCodeArticle.getText().toString();
		Log.i("RADIO",":"+optModeleActifs.isChecked()+"/"+ optModeleInactifs.isChecked()+"/"+optModeleTous.isChecked());
		// Actifs takes priority over Inactifs. If neither is checked, Tous is set to 1, even when
		// optModeleTous is not checked either.
		if (optModeleActifs.isChecked()) {
			isModeleActifs = 1;
			isModeleInactifs = 0;
			isModeleTous =0;
		} else {
			if (optModeleInactifs.isChecked()) {
				isModeleActifs = 0;
				isModeleInactifs = 1;
				isModeleTous =0;
			} else {
				isModeleActifs = 0;
				isModeleInactifs = 0;
				isModeleTous =1;
			}
		}
		
		libArticle = txtLibArticle.getText().toString();
		Log.i("txtAR_GENCOD","FILTRER CATALOGUE:");
		ART_GENCOD = txtART_GENCOD.getText().toString();
		// The stock flag lives in the session, not in this activity, so it is shared with whatever
		// else reads appSession.
		appSession.getInstance().isEnStock = chkOnlyStock.isChecked();
		Log.i("FILTRER","CATALOGUE");
		loadData(cde);
		alert.dismiss();
		
	}
	
	/**
	 * Controle les spinner du filtre
	 */
	private void loadControlFilter(View view) {
		
		chkOnlyStock = (scjCheckBox) view.findViewById(R.id.chkOnlyStock);
		optModeleActifs = (scjRadioButton) view.findViewById(R.id.optModeleActifs);
		optModeleInactifs = (scjRadioButton) view.findViewById(R.id.optModeleInactifs);
		optModeleTous = (scjRadioButton) view.findViewById(R.id.optModeleTous);
		
		txtCodeArticle = (scjEditText) view.findViewById(R.id.txtCodeArticle);
		txtLibArticle = (scjEditText) view.findViewById(R.id.txtLibArticle);
		txtART_GENCOD = (scjEditText) view.findViewById(R.id.txtART_GENCOD);

		cmbMarque = (scjSpinner) view.findViewById(R.id.cmbMarque);
		cmbColoris = (scjSpinner) view.findViewById(R.id.cmbColoris);
		
		llFFamilleP1 = (LinearLayout) view.findViewById(R.id.llFFamilleP1);
		llFFamilleP2 = (LinearLayout) view.findViewById(R.id.llFFamilleP2);
		llFFamilleP3 = (LinearLayout) view.findViewById(R.id.llFFamilleP3);
		llFFamilleP4 = (LinearLayout) view.findViewById(R.id.llFFamilleP4);
		llFFamilleP5 = (LinearLayout) view.findViewById(R.id.llFFamilleP5);
		textP1= (TextView) view.findViewById(R.id.textP1);		
		textP2= (TextView) view.findViewById(R.id.textP2);		
		textP3= (TextView) view.findViewById(R.id.textP3);		
		textP4= (TextView) view.findViewById(R.id.textP4);		
		textP5= (TextView) view.findViewById(R.id.textP5);		

		textAP1= (TextView) view.findViewById(R.id.textAP1);		
		textAP2= (TextView) view.findViewById(R.id.textAP2);		
		textAP3= (TextView) view.findViewById(R.id.textAP3);		
		textAP4= (TextView) view.findViewById(R.id.textAP4);		
		textAP5= (TextView) view.findViewById(R.id.textAP5);		

		llFAxeP1 = (LinearLayout) view.findViewById(R.id.llFPAxe1);
		llFAxeP2 = (LinearLayout) view.findViewById(R.id.llFPAxe2);
		llFAxeP3 = (LinearLayout) view.findViewById(R.id.llFPAxe3);
		llFAxeP4 = (LinearLayout) view.findViewById(R.id.llFPAxe4);
		llFAxeP5 = (LinearLayout) view.findViewById(R.id.llFPAxe5);
		
		panelP1 = (scjListView) view.findViewById(R.id.panelP1);
		panelP2 = (scjListView) view.findViewById(R.id.panelP2);
		panelP3 = (scjListView) view.findViewById(R.id.panelP3);
		panelP4 = (scjListView) view.findViewById(R.id.panelP4);
		panelP5 = (scjListView) view.findViewById(R.id.panelP5);

		panelAP1 = (scjListView) view.findViewById(R.id.panelAP1);
		panelAP2 = (scjListView) view.findViewById(R.id.panelAP2);
		panelAP3 = (scjListView) view.findViewById(R.id.panelAP3);
		panelAP4 = (scjListView) view.findViewById(R.id.panelAP4);
		panelAP5 = (scjListView) view.findViewById(R.id.panelAP5);

		textP1.setOnClickListener(this);
		textP2.setOnClickListener(this);
		textP3.setOnClickListener(this);
		textP4.setOnClickListener(this);
		textP5.setOnClickListener(this);
		
		textAP1.setOnClickListener(this);
		textAP2.setOnClickListener(this);
		textAP3.setOnClickListener(this);
		textAP4.setOnClickListener(this);
		textAP5.setOnClickListener(this);
		
		// A saved label is shown only if it is longer than one character. Otherwise the localized
		// default is shown.
		if (TextFamille1.length()>1) {
			textP1.setText(TextFamille1);
		}else {
			textP1.setText(getMsg("text1"));
		}

		if (TextFamille2.length()>1) {
			textP2.setText(TextFamille2);
		}else {
			textP2.setText(getMsg("text2"));
		}

		if (TextFamille3.length()>1) {
			textP3.setText(TextFamille3);
		}else {
			textP3.setText(getMsg("text3"));
		}

		if (TextFamille4.length()>1) {
			textP4.setText(TextFamille4);
		}else {
			textP4.setText(getMsg("text4"));
		}

		if (TextFamille5.length()>1) {
			textP5.setText(TextFamille5);
		}

		if (TextAxe1.length()>1) {
			textAP1.setText(TextAxe1);
		}else {
			textAP1.setText(getMsg("textA1"));
		}

		if (TextAxe2.length()>1) {
			textAP2.setText(TextAxe2);
		}else {
			textAP2.setText(getMsg("textA2"));
		}

		if (TextAxe3.length()>1) {
			textAP3.setText(TextAxe3);
		}else {
			textAP3.setText(getMsg("textA3"));
		}

		if (TextAxe4.length()>1) {
			textAP4.setText(TextAxe4);
		}else {
			textAP4.setText(getMsg("textA4"));
		}

		if (TextAxe5.length()>1) {
			textAP5.setText(TextAxe5);
		}else {
			textAP5.setText(getMsg("textA5"));
		}
		
		panelP1.setOnTouchListener(this);
		panelP2.setOnTouchListener(this);
		panelP3.setOnTouchListener(this);
		panelP4.setOnTouchListener(this);
		panelP5.setOnTouchListener(this);

		panelAP1.setOnTouchListener(this);
		panelAP2.setOnTouchListener(this);
		panelAP3.setOnTouchListener(this);
		panelAP4.setOnTouchListener(this);
		panelAP5.setOnTouchListener(this);
		
		// With a single brand, the brand label, its layout and its spinner are all hidden, and the
		// spinner is disabled.
		if (paramCommande.isMonoMarque) {
			scjTextView lblMarque = (scjTextView) view.findViewById(R.id.lblMarque);
			LinearLayout layoutMarque = (LinearLayout) view.findViewById(R.id.layoutMarque);
			layoutMarque.setVisibility(View.GONE);
			lblMarque.setVisibility(View.GONE);
			cmbMarque.setEnabled(false);
			cmbMarque.setVisibility(View.GONE);
		}
			

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtART_GENCOD.getWindowToken(), 0);
		// Enter without Shift applies the filter. Returning true consumes the key so the field
		// gets no newline.
		txtART_GENCOD.setOnKeyListener(new View.OnKeyListener() {
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // If the event is a key-down event on the "enter" button
		        if ((keyCode == EditorInfo.IME_ACTION_SEARCH || keyCode == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN &&
		            event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) &&  !event.isShiftPressed()) {
		        	FiltrerCatalogue();
		          return true;
		        }
		        return false;
		    }
		});

		/*Charge les données*/
		chkOnlyStock.setChecked(appSession.getInstance().isEnStock);
		optModeleActifs.setChecked(isModeleActifs > 0 ? true : false);
		optModeleInactifs.setChecked(isModeleInactifs > 0 ? true : false);
		optModeleTous.setChecked(isModeleTous > 0 ? true : false);
		txtCodeArticle.setText(codeArticle);
		txtLibArticle.setText(libArticle);
		txtART_GENCOD.setText(ART_GENCOD);

	}
	
	
	/**
	 * Rebuilds checkedMap on every call. A model maps to true only if QteModele holds it with
	 * quantity "0", meaning it was selected but not ordered. A non-zero quantity or no entry maps
	 * to false. A non-numeric quantity makes Integer.valueOf throw NumberFormatException.
	 */
	public void ArticleCde(COMMANDE cde, Cursor c) {
		
		Log.i("ARTICLE CDE","DEBUT");
		QteModele = cde.getListeModeleSelectionnerEtCommander();
		Log.i("ARTICLE CDE","QteModele OK");
		checkedMap = new HashMap<Integer, Boolean>();

		if (c!=null ) {
				Log.i("ARTICLE CDE","CIRSOR NON NULL");
			// Iteration starts from the cursor's current position. A cursor that was already read
			// must be moved back before the first row before it is passed in.
			while (c.moveToNext()) {
				// getColumnIndex returns -1 when "_id" is missing, and getInt then fails.
				int id = c.getInt(c.getColumnIndex("_id"));

				String qte = QteModele.get(id);
				if (qte !=null ) 
				{
					if (Integer.valueOf(qte).intValue() == 0) { // modele commandable mais sans quantité
						checkedMap.put(id,true);
					
					} else {
						// modele commandé avec quantité
						checkedMap.put(id,false);
						
					}
				}
				else{
					checkedMap.put(id, false);
				}
			}
		}

		Log.i("ARTICLE CDE","FIN:");
		
	}
	
	/**
	 * Same rule as ArticleCde, but keyed by model and then by coloris. Rows whose model has no
	 * entry in QteModeleColoris get no checked entry, but their IDARTICLE still goes into lart.
	 */
	public void ArticleColorisCde(COMMANDE cde, Cursor c) {
		
		Log.i("ARTICLE COLORIS CDE","DEBUT");
		QteModeleColoris  = cde.getListeModeleColorisSelectionnerEtCommander();
		checkedMapColoris = new HashMap<Integer, HashMap<Integer, Boolean>>();
		
		lart = "";
		Log.i("ARTICLE COLORIS CDE","DEBUT:"+lart +"/"+(c != null ? c.getCount() : 0));
		
		if (c != null) {
			if (c.getCount()>0) {
				c.moveToFirst();
				while (c.moveToNext()) {
					int id = c.getInt(c.getColumnIndex("_id"));
					int idColoris = c.getInt(c.getColumnIndex("ID_COLORIS"));
					// Builds a comma-separated id list. For example, rows with IDARTICLE 12 and 15
					// give "12,15," here.
					lart = lart+ c.getInt(c.getColumnIndex("IDARTICLE"))+",";
					if (QteModeleColoris.get(id) !=null) {
					String qte = QteModeleColoris.get(id).get(idColoris);
						if (qte != null ) 
						{
							if (Integer.valueOf(qte).intValue() == 0) { // modele commandable mais sans quantité
								if (checkedMapColoris.containsKey(id)) {
									checkedMapColoris.get(id).put(idColoris, true);
								}
								else {
									HashMap<Integer, Boolean> mapCol = new HashMap<Integer, Boolean>();
									mapCol.put(idColoris, true);
									checkedMapColoris.put(id, mapCol);
								}	
							} else {
								// modele commandé avec quantité
								if (checkedMapColoris.containsKey(id)) {
									checkedMapColoris.get(id).put(idColoris, false);
								}
								else {
									HashMap<Integer, Boolean> mapCol = new HashMap<Integer, Boolean>();
									mapCol.put(idColoris, false);
									checkedMapColoris.put(id, mapCol);
								}
							}
							
						}
						else{
							if (checkedMapColoris.containsKey(id)) {
								checkedMapColoris.get(id).put(idColoris, false);
							}
							else {
								HashMap<Integer, Boolean> mapCol = new HashMap<Integer, Boolean>();
								mapCol.put(idColoris, false);
								checkedMapColoris.put(id, mapCol);
							}
						}
					} 	
				}
				
				// Drops the trailing comma, turning "12,15," into "12,15". With no rows read, lart
				// stays empty.
				if (lart.length()>0)
					lart = lart.substring(0,lart.length()-1);
			}	
		}	
		
		Log.i("ARTICLE COLORIS CDE","FIN:"+lart);
		
		
		if (isFirst) {
			lartFirst = lart;
			isFirst = false;
		}
		else		
			isFirst = false;
			
	}
	
}
