/*
 * Shows a modal pricing popup for one order line, laid out as a grid of up to 25 size columns with
 * gross price, net price and discount rows taken from the GrilleArticle passed in. The constructor
 * builds everything at once: afficherTarif inflates the layout, wires the controls, fills the
 * base-tariff spinner from a cursor, builds the grid, sets up two tabs and seeds the input hints,
 * then shows the Dialog. Edits to the discount, unit price or pack fields, and the validate
 * button, all go through refresh, which rewrites the net and discount cells of the checked sizes.
 * On validate the edited cell arrays are handed to the OnTarifEvtListener, and the dialog and
 * cursor are closed.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TableRow;
import android.widget.TextView;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTARTICLETARIF;
import com.galmevik.extended.ARTTARIF;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

public class CommandePopupTarif implements View.OnClickListener {
	/**
	 * Screen density used to turn the 50 by 40 cell sizes from dp into pixels.
	 */
	private float density;
	private scjActivity _context;
	
	private OnTarifEvtListener evtTarifListener;
	
	private scjSpinner cmbTarifBaseLigne;
	private scjEditText txtTarifPourcentage;
	private scjEditText txtTarifPU;
	private scjEditText txtTarifPack;
	private scjButton btnCheckTarif;
	private scjButton btnCloseTarif;
	private TabHost mTabHost;
	private scjTextView lblTarifPack;
	
	private TableRow grilleTaille;
	private TableRow grilleTarifBrut;
	private TableRow grilleTarifNet;
	private TableRow grilleRemise;
	
	/**
	 * Grid arrays have 26 slots but only indices 1 to 25 are filled. Slot i shows entry i-1 of the
	 * GrilleArticle arrays, and slot 0 stays null, including in the arrays handed to the listener.
	 */
	private LinearLayout[] linLayout = new LinearLayout[26];
	private TextView[] taille = new TextView[26];
	private TextView[] tarifBrut = new TextView[26];
	private TextView[] tarifNet = new TextView[26];
	private TextView[] tarifRemise = new TextView[26];
	/**
	 * A checkbox exists only for columns whose size label is non-null, so every read of
	 * tailleSelect[i] is guarded by that same test.
	 */
	private CheckBox[] tailleSelect = new CheckBox[26];
	
	private ViewGroup dialogTarif;
	private Dialog builder;
	/**
	 * Cursor backing the base-tariff spinner; it is closed when either dialog button is pressed.
	 */
	private Cursor cTarif;
	
	/**
	 * Domain of the selected base tariff. It is read once when the spinner is filled, and refresh
	 * uses it for lookups on the first tab.
	 */
	private Integer id_domaine_tarif;
	private Integer _societe;
	/**
	 * Loaded only for pack articles (isColis), and every use of it is guarded by that flag.
	 */
	private ARTARTICLE article;
	
	/**
	 * Order settings from the session, read when the popup object is created.
	 */
	private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
	
	public  GrilleArticle _article;
	
	/**OnTarifEvtListener stocké dans la variable privée evtTarifListener**/
    public void setOnTarifEvtListener(OnTarifEvtListener listener) { evtTarifListener = listener; }
	
	//*******************************************************************************
	// CommandePopupTarif
	//*******************************************************************************
	public CommandePopupTarif(scjActivity activity, View v,Integer societe,GrilleArticle grilleArticle) {
		_context=activity;
		_societe=societe;
		_article=grilleArticle;
		
		density = activity.getResources().getDisplayMetrics().density;
		
		// Builds and shows the dialog right away, so creating the object opens the popup. The
		// listener can only be set afterwards and must be in place before the validate button is
		// pressed.
		this.afficherTarif();
	}
	
	//*******************************************************************************
	// chargerControl
	//*******************************************************************************
	@SuppressWarnings("deprecation")
	private void chargerControl(){
		cmbTarifBaseLigne = (scjSpinner) dialogTarif.findViewById(R.id.cmbTarifBaseLigne);
		txtTarifPourcentage = (scjEditText) dialogTarif.findViewById(R.id.txtTarifPourcentage);
		txtTarifPU = (scjEditText) dialogTarif.findViewById(R.id.txtTarifPU);
		txtTarifPack = (scjEditText) dialogTarif.findViewById(R.id.txtTarifPack);
		lblTarifPack = (scjTextView) dialogTarif.findViewById(R.id.lblTarifPack);
		btnCheckTarif = (scjButton) dialogTarif.findViewById(R.id.btnCheckTarif);
		btnCloseTarif = (scjButton) dialogTarif.findViewById(R.id.btnCloseTarif);
		
		mTabHost = (TabHost) dialogTarif.findViewById(android.R.id.tabhost);
		
		grilleTaille = (TableRow) dialogTarif.findViewById(R.id.taille);
		grilleTarifBrut = (TableRow) dialogTarif.findViewById(R.id.pubrut);
		grilleTarifNet = (TableRow) dialogTarif.findViewById(R.id.punet);
		grilleRemise = (TableRow) dialogTarif.findViewById(R.id.remise);
		
		btnCheckTarif.setOnClickListener(this);
		btnCloseTarif.setOnClickListener(this);
		
		
		// Losing focus applies the typed discount. The percentage field reacts only to focus loss,
		// while the unit and pack price fields also react to the keyboard's done action.
		txtTarifPourcentage.setOnFocusChangeListener(new OnFocusChangeListener() {
	    	@Override
	        public void onFocusChange(View v, boolean hasFocus) {
	    		if (!hasFocus) refresh(v);
	        }
	    });
		
		txtTarifPU.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) refresh(v);
				// Returning false lets the keyboard still handle the done action itself.
				return false;
			}
		});
		
		txtTarifPU.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.i("Focus",":" + hasFocus);
				if (!hasFocus) refresh(v);
			}
		});
		
		txtTarifPack.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) refresh(v);
				return false;
			}
		});
		
		txtTarifPack.setOnFocusChangeListener(new OnFocusChangeListener() {
	    	@Override
	        public void onFocusChange(View v, boolean hasFocus) {
	    		if (!hasFocus) refresh(v);
	        }
	    });
		
		// Non-pack articles hide the pack field and its label. Pack articles load the article
		// record to get its piece count, which is appended to the label; for example, a count of
		// 12 adds " (12): " to the existing text.
		if (_article.isColis==false) {
			txtTarifPack.setVisibility(View.INVISIBLE);
			lblTarifPack.setVisibility(View.INVISIBLE);
		} else {
			article=new ARTARTICLE(_article._id);
			
			Integer nbPC=article.ART_NB_PIECES;
			lblTarifPack.setText(lblTarifPack.getText().toString() + " (" + nbPC + "): ");
		}
	}
	
	//*******************************************************************************
	// chargerCombo
	//******************************************************************************
	private void chargerCombo() {
		// The adapter shows DOM_LIBELLE and needs an _id column, and the spinner's selected item
		// id is that _id.
		cTarif = ARTTARIF.getTarifBase(_societe);
		
		SimpleCursorAdapter daTarifBase = new SimpleCursorAdapter(this._context,
		    android.R.layout.simple_spinner_item,
		    cTarif,
		    new String [] {"DOM_LIBELLE", "_id"},
		    new int[] {android.R.id.text1, android.R.id.text2});
		daTarifBase.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cmbTarifBaseLigne.setAdapter(daTarifBase);
		// Only the item selected right after the adapter is set is read here.
		id_domaine_tarif =Integer.parseInt(String.valueOf(cmbTarifBaseLigne.getSelectedItemId()));
		
		// Disabled when the vendor settings do not allow a base tariff per line.
		if (paramCommande.isTarifBaseLigne==false) cmbTarifBaseLigne.setEnabled(false);
	}
	
	//*******************************************************************************
	// chargerGrille
	//*******************************************************************************
	private void chargerGrille(){
		// Covers columns 1 to 25. Each column gets a size cell, plus a checkbox when a size is
		// present, in its own horizontal layout, and one cell in each of the gross, net and
		// discount rows, so the four rows stay aligned column by column.
		for (int i = 1; i < 26; i++) {
			linLayout[i] = new LinearLayout(_context);
			linLayout[i].setOrientation(LinearLayout.HORIZONTAL);
			grilleTaille.addView(linLayout[i]);
			
			taille[i] = new TextView(_context);
			taille[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			// Sizes are in dp scaled by density; for example, at density 2 a cell is 100 by 80
			// pixels.
			taille[i].setWidth((int) (50 * density));
			taille[i].setHeight((int) (40 * density));
			taille[i].setTextSize(14);
			taille[i].setTextColor(Color.parseColor("#000000"));
			taille[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			taille[i].setPadding(0, 0, 2, 0);
			taille[i].setText(_article.Taille[i-1]);
			linLayout[i].addView(taille[i]);
			if (_article.Taille[i-1]!=null) {
				tailleSelect[i] = new CheckBox(_context);
				tailleSelect[i].setWidth((int) (50 * density));
				tailleSelect[i].setPadding(10, 10, 10, 10);
				tailleSelect[i].setGravity(Gravity.CENTER_VERTICAL);
				// Every size starts checked, so edits apply to all sizes until they are unchecked.
				tailleSelect[i].setChecked(true);
				linLayout[i].addView(tailleSelect[i]);
			}
			
			tarifBrut[i] = new TextView(_context);
			tarifBrut[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			tarifBrut[i].setWidth((int) (50 * density));
			tarifBrut[i].setHeight((int) (40 * density));
			tarifBrut[i].setTextSize(14);
			tarifBrut[i].setTextColor(Color.parseColor("#000000"));
			tarifBrut[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tarifBrut[i].setText(_article.TarifBrut[i-1]);
			grilleTarifBrut.addView(tarifBrut[i]);
			
			tarifNet[i] = new TextView(_context);
			tarifNet[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			tarifNet[i].setWidth((int) (50 * density));
			tarifNet[i].setHeight((int) (40 * density));
			tarifNet[i].setTextSize(14);
			tarifNet[i].setTextColor(Color.parseColor("#000000"));
			tarifNet[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tarifNet[i].setText(_article.TarifNet[i-1]);
			grilleTarifNet.addView(tarifNet[i]);
			
			tarifRemise[i] = new TextView(_context);
			tarifRemise[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			tarifRemise[i].setWidth((int) (50 * density));
			tarifRemise[i].setHeight((int) (40 * density));
			tarifRemise[i].setTextSize(14);
			tarifRemise[i].setTextColor(Color.parseColor("#000000"));
			tarifRemise[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tarifRemise[i].setText(scjNum.FormatDecimalDb(_article.TauxRemise[i-1],false));
			grilleRemise.addView(tarifRemise[i]);
			
			
			// Sizes not allowed for the article (flag 0) keep their cells but are hidden with
			// GONE, so they take no space. Their checkbox stays checked, so refresh still writes
			// into them.
			if (_article.TailleAutorise[i-1]==0) {
				taille[i].setVisibility(View.GONE);
				if (_article.Taille[i-1]!=null) {
					tailleSelect[i].setVisibility(View.GONE);
				}
				tarifBrut[i].setVisibility(View.GONE);
				tarifNet[i].setVisibility(View.GONE);
				tarifRemise[i].setVisibility(View.GONE);
			}
		}
	}
	
	//*******************************************************************************
	// remplirControl
	//*******************************************************************************
	private void remplirControl() {
		// Hints show the current values of the first column, so empty fields display the existing
		// discount and net price.
		txtTarifPourcentage.setHint(tarifRemise[1].getText().toString());
		txtTarifPU.setHint(tarifNet[1].getText().toString());
		
		if (_article.isColis==true) {
			// The pack hint is the net of column 1 divided by the piece count; for example, 24.00
			// over 12 pieces gives 2.00. A count of 0 leaves the hint unset.
			if (article.ART_NB_PIECES>0) {
				Float punet=scjNum.FormatDecimal(tarifNet[1].getText().toString(),false);
				punet=punet/article.ART_NB_PIECES;
				
				txtTarifPack.setHint(scjNum.FormatDecimalDb(punet));
			}
		}
	}
	
	//*******************************************************************************
	// chargerOnglet
	//*******************************************************************************
	private void chargerOnglet(){
		mTabHost.setup();
	      
		// The tags TAR_BASE and TAR_POURCENTAGE are what refresh compares to choose its mode, so a
		// rename here must be matched there.
		TabSpec tab1 = mTabHost.newTabSpec("TAR_BASE");
		tab1.setIndicator("Autres tarifs");
		tab1.setContent(R.id.tab1);
		mTabHost.addTab(tab1);
	      
		TabSpec tab2 = mTabHost.newTabSpec("TAR_POURCENTAGE");
		tab2.setIndicator("Remise / Prix Net");
		tab2.setContent(R.id.tab2);
		mTabHost.addTab(tab2);
		
		// Opens on the second tab, the discount and net price one.
		mTabHost.setCurrentTab(1);
	}
	
	//*******************************************************************************
	// afficherTarif
	//*******************************************************************************
	private void afficherTarif(){
		dialogTarif = (ViewGroup) LayoutInflater.from(this._context).inflate(R.layout.tarif_popup, null);
		
		this.chargerControl();
		this.chargerCombo();
		this.chargerGrille();
		this.chargerOnglet();
		this.remplirControl();
		
		// Disabled here regardless of the setting applied in chargerCombo.
		cmbTarifBaseLigne.setEnabled(false);
		
		builder = new Dialog(this._context);
		builder.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		builder.setContentView(dialogTarif);
		builder.show();
	}
	
	//*******************************************************************************
	// onClick
	//*******************************************************************************
	public void onClick(View view) {
		// Closing discards the grid edits, since the listener is not called.
		if (view.getId() == R.id.btnCloseTarif) {
			builder.dismiss();
			cTarif.close();
		}
		
		if (view.getId() == R.id.btnCheckTarif) {
			// Applies any value still in the focused field before reporting, since refresh with
			// null looks up the focused view.
			refresh(null);
			
			// The listener receives the popup's own cell arrays, indexed 1 to 25 with slot 0 null.
			// It is called without a null check, so it must be set first.
			evtTarifListener.onTarifEvt(true, tarifNet, tarifRemise, tailleSelect);
			builder.dismiss();
			cTarif.close();
		}
	}
	
	/**
	 * Recomputes the net and discount cells of every column that has a size label and a checked
	 * box. On TAR_BASE the prices come from the selected base tariff; on TAR_POURCENTAGE the
	 * source is the field given by view, or the focused field when view is null. Input that does
	 * not parse as a number is ignored silently.
	 */
	private void refresh(View view) {
		if (view==null) view=dialogTarif.findFocus();
		
		if (mTabHost.getCurrentTabTag().equals("TAR_BASE")) {
			for (int i = 1; i < 26; i++) {
				if (_article.Taille[i-1]!=null && tailleSelect[i].isChecked()) {
					// A null result means this tariff has no price for that size, so the column
					// keeps its values. Otherwise the discount is derived from the gross cell; for
					// example, gross 50 and tariff 40 give (1 - 40/50) * 100 = 20.
					String pu=ARTARTICLETARIF.getTarif(id_domaine_tarif,_article.IDTaille[i-1], _article.Saison,_article._id);
					if (pu!=null) {
						Float punet=Float.parseFloat(pu);
						Float remise= (1 - (punet/ scjNum.FormatDecimal(tarifBrut[i].getText().toString()))) * 100;
						tarifNet[i].setText(scjNum.FormatDecimalDb(punet));
						tarifRemise[i].setText(scjNum.FormatDecimalDb(remise));
					}
				}
			}
		}
		
		// Each branch reads only the field that triggered the call. After applying, it clears the
		// fields and moves the new values into their hints, so a later focus loss on the now-empty
		// field does nothing.
		if (view != null && mTabHost.getCurrentTabTag().equals("TAR_POURCENTAGE")) {
			if (view.getId() == R.id.txtTarifPourcentage)
				if (txtTarifPourcentage.getText().length() > 0) {
					String pourcentage=txtTarifPourcentage.getText().toString();
					try { Float.parseFloat(pourcentage); } catch (NumberFormatException e) { return; }
					// Only values above 100 are refused; 100 itself gives a net of zero.
					if (Float.parseFloat(pourcentage)>100) {
						new AlertDialog.Builder(_context)
			    	        .setTitle(_context.getMsg("msgInformation"))
			    	        .setMessage(_context.getMsg("msgDepassementPourcent"))
			    	        .setNeutralButton(_context.getMsg("msgClose"), null)
			    	        .show();
						txtTarifPourcentage.setText("");
					} else {
						for (int i = 1; i < 26; i++) {
							if (_article.Taille[i-1]!=null && tailleSelect[i].isChecked()) {
								// The same percentage applies to every checked size; for example,
								// gross 40 at 25 percent gives 40 * 0.75 = 30.
								Float punet=scjNum.FormatDecimal(tarifBrut[i].getText().toString(),false) * (1-(Float.parseFloat(pourcentage)/100));
								tarifNet[i].setText(scjNum.FormatDecimalDb(punet));
								tarifRemise[i].setText(scjNum.FormatDecimalDb(Float.parseFloat(pourcentage)));
							}
						}
						
						txtTarifPU.setText("");
						txtTarifPU.setHint(tarifNet[1].getText().toString());
						
						txtTarifPourcentage.setText("");
						txtTarifPourcentage.setHint(tarifRemise[1].getText().toString());
						
						if (_article.isColis==true) {
							if (article.ART_NB_PIECES>0) {
								Float punet=scjNum.FormatDecimal(tarifNet[1].getText().toString());
								punet=punet/article.ART_NB_PIECES;
								
								txtTarifPack.setText("");
								txtTarifPack.setHint(scjNum.FormatDecimalDb(punet));
							}
						}
					}
				}
			
			if (view.getId() == R.id.txtTarifPU)
				if (txtTarifPU.getText().length() > 0) {
					// One net price is written to every checked size, and each discount comes from
					// that size's own gross. For example, net 30 gives 25 on a gross of 40 and 50
					// on a gross of 60.
					Float punet;
					try { punet = Float.parseFloat(txtTarifPU.getText().toString()); } catch (NumberFormatException e) { return; }
					for (int i = 1; i < 26; i++) {
						if (_article.Taille[i-1]!=null && tailleSelect[i].isChecked()) {
							Float pubrut=scjNum.FormatDecimal(tarifBrut[i].getText().toString(),false);
							Float remise= (1 - (punet / pubrut)) * 100;
							tarifNet[i].setText(scjNum.FormatDecimalDb(punet));
							tarifRemise[i].setText(scjNum.FormatDecimalDb(remise));
						}
					}
					
					txtTarifPourcentage.setText("");
					txtTarifPourcentage.setHint(tarifRemise[1].getText().toString());
					
					txtTarifPU.setText("");
					txtTarifPU.setHint(tarifNet[1].getText().toString());
					
					if (_article.isColis==true) {
						if (article.ART_NB_PIECES>0) {
							Float punetpack=scjNum.FormatDecimal(tarifNet[1].getText().toString());
							punetpack=punetpack / article.ART_NB_PIECES;
							
							txtTarifPack.setText("");
							txtTarifPack.setHint(scjNum.FormatDecimalDb(punetpack));
						}
					}
				}
			
			if (view.getId() == R.id.txtTarifPack)
				if (txtTarifPack.getText().length() > 0) {
					Float prixpack;
					try { prixpack = Float.parseFloat(txtTarifPack.getText().toString()); } catch (NumberFormatException e) { return; }
					// The entered value is multiplied by the piece count; for example, 2.50 times
					// 12 gives 30. Only column 1 is updated, whatever boxes are checked, and its
					// discount uses the gross of column 1.
					if (_article.isColis) {
						Float PUBrutPiece=scjNum.FormatDecimal(tarifBrut[1].getText().toString());
						if (article.ART_NB_PIECES>0) {
							Float punet=prixpack * article.ART_NB_PIECES;
							Float Taux=(1-(punet/PUBrutPiece))*100;
							
							tarifNet[1].setText(scjNum.FormatDecimalDb(punet));
							tarifRemise[1].setText(scjNum.FormatDecimalDb(Taux));
							
							txtTarifPU.setText("");
							txtTarifPU.setHint(scjNum.FormatDecimalDb(punet));
							
							txtTarifPourcentage.setText("");
							txtTarifPourcentage.setHint(tarifRemise[1].getText().toString());
							
							txtTarifPack.setHint(scjNum.FormatDecimalDb(prixpack));
							txtTarifPack.setText("");
						}
					}
				}
		}
	}
	
	//*******************************************************************************
	// OnTarifEvtListener - Interface
	//*******************************************************************************
	public interface OnTarifEvtListener  {
	    /**
	     * Receives the validation result; the validate button passes true. The arrays are the
	     * popup's live cell views, so their text holds the edited net prices and discounts, and
	     * the checkboxes hold the selected sizes.
	     */
	    void onTarifEvt(Boolean valide, TextView[] tarifNet, TextView[] Remise, CheckBox[] cbTaille);
	}
}
