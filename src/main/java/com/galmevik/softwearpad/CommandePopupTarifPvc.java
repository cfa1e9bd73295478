/*
 * Shows a popup for editing one GrilleArticle's PVC prices size by size, in a grid of up to 25
 * columns, each with a size, a selection checkbox, a gross tariff, a PVC and a coefficient. The
 * constructor builds and shows the dialog at once: it inflates the layout, wires the controls,
 * fills the tariff spinner from a database cursor, builds the grid, sets up two tabs and fills the
 * hints. On the "TAR_PVC" tab, changing the spinner's tariff domain reloads stored PVCs for the
 * checked sizes. On the "TAR_COEF" tab, entering a coefficient or a PVC recomputes the other value
 * for every checked size. The validate button hands the grid's PVC, coefficient and checkbox
 * arrays to the registered listener, then dismisses the dialog, which closes the spinner's cursor.
 */
package com.galmevik.softwearpad;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTARTICLETARIF;
import com.galmevik.extended.ARTTARIF;
import com.galmevik.scjFormat.scjNum;

@SuppressWarnings("deprecation")
public class CommandePopupTarifPvc implements OnClickListener{

	/**
	 * Created in afficherTarif; onClick dismisses it.
	 */
	private Dialog builder;
	/**
	 * Root of the inflated layout; every findViewById lookup and the findFocus fallback in refresh
	 * go through it.
	 */
	private ViewGroup dialogTarifPvc;
	private Context _context;
	private Integer _societe;
	private float density;
	/**
	 * Per-size source data: Taille, TarifBrut, Pvc, CoefPvc, TailleAutorise and IDTaille are read
	 * at index i-1 for grid column i.
	 */
	public GrilleArticle _article;

	private scjSpinner		cmbTarifPvc;
	private scjEditText		txtTarifCoef;
	private scjEditText		txtTarifPVC;
	private scjEditText		txtTarifPack;
	private scjTextView		lblTarifPVC;
	private scjTextView		lblTarifPack;
	private scjButton		btnCloseTarif;
	private scjButton		btnCheckTarif;
	private TabHost			mTabHost;
	/**
	 * Loaded only when _article.isColis; refresh reads ART_NB_PIECES only under that same
	 * condition.
	 */
	private ARTARTICLE		article;

	private TableRow		grilleTaille;
	private TableRow		grilleTarifBrut;
	private TableRow		grilleTarifPvc;
	private TableRow		grilleCoef;

	/**
	 * Domain id of the spinner's current tariff; starting at 0 means a first selection whose id is
	 * nonzero triggers a refresh.
	 */
	private Integer 		id_domaine_tarif	= 0;
	/**
	 * Grid arrays hold 26 slots but only indexes 1 to 25 are filled, so slot 0 stays null;
	 * tailleSelect[i] also stays null wherever Taille[i-1] is null.
	 */
	private LinearLayout[]	linLayout			= new LinearLayout[26];
	private TextView[] 		taille				= new TextView[26];
	private TextView[] 		tarifBrut			= new TextView[26];
	private TextView[] 		tarifPvc			= new TextView[26];
	private TextView[] 		tarifCoef 			= new TextView[26];
	private CheckBox[] 		tailleSelect 		= new CheckBox[26];
	private OnTarifPvcEvtListener evtTarifPvcListener;

	/**
	 * onClick calls it with trouve set to true and the grid's own arrays, which keep the index and
	 * null layout described for the grid fields.
	 */
	public interface OnTarifPvcEvtListener {
		void onTarifPvcEvt(Boolean trouve, TextView[] valeurs, TextView[] coefficient, CheckBox[] check);
	}

	public void setOnTarifPvcEvtListener(OnTarifPvcEvtListener lis) {
		evtTarifPvcListener = lis;
	}

	/**
	 * Builds and shows the dialog before returning, so a listener can only be set on a popup that
	 * is already visible; it must be set before the validate button is pressed.
	 */
	public CommandePopupTarifPvc(Context context, View context_view, Integer societe, GrilleArticle article) {

		_context = context;
		_societe = societe;
		_article = article;
		// Scales the 50 by 40 cell sizes used in chargerGrille from density units to pixels.
		this.density=_context.getResources().getDisplayMetrics().density;

		afficherTarif();
	}

	private void chargerControl() {
		cmbTarifPvc = (scjSpinner)dialogTarifPvc.findViewById(R.id.cmbTarifPvc);
		txtTarifCoef = (scjEditText)dialogTarifPvc.findViewById(R.id.txtTarifCoef);
		lblTarifPVC = (scjTextView)dialogTarifPvc.findViewById(R.id.lblTarifPVC);
		txtTarifPVC = (scjEditText)dialogTarifPvc.findViewById(R.id.txtTarifPVC);
		txtTarifPack = (scjEditText)dialogTarifPvc.findViewById(R.id.txtTarifPack);
		lblTarifPack = (scjTextView)dialogTarifPvc.findViewById(R.id.lblTarifPack);
		btnCheckTarif = (scjButton)dialogTarifPvc.findViewById(R.id.btnCheckTarif);
		btnCloseTarif = (scjButton)dialogTarifPvc.findViewById(R.id.btnCloseTarif);
		mTabHost	  = (TabHost)dialogTarifPvc.findViewById(android.R.id.tabhost);

		grilleTaille = (TableRow)dialogTarifPvc.findViewById(R.id.taille);
		grilleTarifBrut = (TableRow)dialogTarifPvc.findViewById(R.id.pubrut);
		grilleTarifPvc = (TableRow)dialogTarifPvc.findViewById(R.id.pupvc);
		grilleCoef = (TableRow)dialogTarifPvc.findViewById(R.id.coef);

		btnCheckTarif.setOnClickListener(this);
		btnCloseTarif.setOnClickListener(this);

		// Leaving the coefficient field applies its value through refresh, passing the field
		// itself so refresh knows which input to use.
		txtTarifCoef.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.i("Focus",":" + hasFocus);
				if(!hasFocus){
					refresh(v);
				}
			}
        });

		txtTarifPVC.setOnEditorActionListener(new OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId,
		            KeyEvent event) {
		        // Only the Done action applies the value; returning false leaves the event
		        // unconsumed, so the default editor handling still runs.
		        if(actionId == EditorInfo.IME_ACTION_DONE) {
		        	refresh(v);
		        }
		        return false;
		    }
		});
		txtTarifPVC.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.i("Focus",":" + hasFocus);
				if(!hasFocus){
					refresh(v);
				}
			}
        });

		txtTarifPack.setVisibility(View.INVISIBLE);
		lblTarifPack.setVisibility(View.INVISIBLE);
		// For packs, the piece count is appended to the PVC label; with 6 pieces, " (6): " is
		// added.
		if(_article.isColis) {
			article = new ARTARTICLE(_article._id);
			Integer nbPC = article.ART_NB_PIECES;
			this.lblTarifPVC.setText(this.lblTarifPVC.getText().toString() + " (" + nbPC + "): ");
		}

	}

	/**
	 * The cursor stays open as the adapter's data and is closed only in the dialog's dismiss
	 * listener; column 0 is read as the domain id in itemSelected.
	 */
	private void chargerCombo() {
		Cursor curTarifPvc = ARTTARIF.getTarifPvc(_societe);
		SimpleCursorAdapter spinnerArrayAdapter = new SimpleCursorAdapter(_context,
	            android.R.layout.simple_spinner_item, curTarifPvc,
	            new String[] {"DOM_LIBELLE", "_id"},
	            new int[] {android.R.id.text1, android.R.id.text2});
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbTarifPvc.setAdapter(spinnerArrayAdapter);
        itemSelected();
	}

	/**
	 * Builds grid column i from _article entry i-1. The size cell and its checkbox share a
	 * horizontal LinearLayout in the size row, while the other cells go directly into their rows.
	 * Checkboxes exist only for non-null sizes and start checked.
	 */
	private void chargerGrille() {

		for(int i=1; i<26; i++){
			linLayout[i] = new LinearLayout(_context);
			linLayout[i].setOrientation(LinearLayout.HORIZONTAL);
			grilleTaille.addView(linLayout[i]);

			taille[i] = new TextView(_context);
			taille[i].setGravity(Gravity.CENTER);
			taille[i].setWidth(((int)(50*density)));
			taille[i].setHeight(((int)(40*density)));
			taille[i].setTextSize(14);
			taille[i].setTextColor( Color.parseColor("#000000"));
			taille[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			taille[i].setPadding(0, 0, 2, 0);
			taille[i].setText(_article.Taille[i-1]);
			linLayout[i].addView(taille[i]);

			if(_article.Taille[i-1]!=null) {
				tailleSelect[i] = new CheckBox(_context);
				tailleSelect[i].setWidth(((int)(50*density)));
				tailleSelect[i].setPadding(10, 10, 10, 10);
				tailleSelect[i].setGravity(Gravity.CENTER_VERTICAL);
				tailleSelect[i].setChecked(true);
				linLayout[i].addView(tailleSelect[i]);
			}

			tarifBrut[i] = new TextView(_context);
			tarifBrut[i].setGravity(Gravity.CENTER);
			tarifBrut[i].setWidth(((int)(50*density)));
			tarifBrut[i].setHeight(((int)(40*density)));
			tarifBrut[i].setTextSize(14);
			tarifBrut[i].setTextColor( Color.parseColor("#000000"));
			tarifBrut[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tarifBrut[i].setText(_article.TarifBrut[i-1]);
			grilleTarifBrut.addView(tarifBrut[i]);

			tarifPvc[i] = new TextView(_context);
			tarifPvc[i].setGravity(Gravity.CENTER);
			tarifPvc[i].setWidth(((int)(50*density)));
			tarifPvc[i].setHeight(((int)(40*density)));
			tarifPvc[i].setTextSize(14);
			tarifPvc[i].setTextColor( Color.parseColor("#000000"));
			tarifPvc[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tarifPvc[i].setText(_article.Pvc[i-1]);
			grilleTarifPvc.addView(tarifPvc[i]);

			tarifCoef[i] = new TextView(_context);
			tarifCoef[i].setGravity(Gravity.CENTER);
			tarifCoef[i].setWidth(((int)(50*density)));
			tarifCoef[i].setHeight(((int)(40*density)));
			tarifCoef[i].setTextSize(14);
			tarifCoef[i].setTextColor( Color.parseColor("#000000"));
			tarifCoef[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tarifCoef[i].setText(scjNum.FormatDecimalDb(_article.CoefPvc[i-1],false));
			grilleCoef.addView(tarifCoef[i]);

			// Masquer les tailles qui ne sont pas autorisées
			if(_article.TailleAutorise[i-1]==0) {
				taille[i].setVisibility(View.GONE);
				if(_article.Taille[i-1]!=null) {
					tailleSelect[i].setVisibility(View.GONE);
				}
				tarifBrut[i].setVisibility(View.GONE);
				tarifPvc[i].setVisibility(View.GONE);
				tarifCoef[i].setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Needs chargerGrille to have run first, because the hints copy column 1's coefficient and
	 * PVC.
	 */
	private void remplirControl() {

		txtTarifCoef.setHint(tarifCoef[1].getText().toString());
		txtTarifPVC.setHint(tarifPvc[1].getText().toString());

	}

	/**
	 * setup() has to come before addTab for a TabHost obtained with findViewById; tab index 1
	 * opens on "Coef / PVC" (TAR_COEF).
	 */
	private void chargerOnglet() {

		mTabHost.setup();

		TabSpec spec = mTabHost.newTabSpec("TAR_PVC");
		spec.setIndicator("Autres tarifs PVC");
	    spec.setContent(R.id.tab1);
	    mTabHost.addTab(spec);

	    spec = mTabHost.newTabSpec("TAR_COEF");
	    spec.setIndicator("Coef / PVC");
	    spec.setContent(R.id.tab2);
	    mTabHost.addTab(spec);

	    mTabHost.setCurrentTab(1);

	}


	/**
	 * The order matters: chargerControl finds the views the later steps use, and chargerGrille
	 * creates the cells that remplirControl reads.
	 */
	@SuppressLint("InflateParams")
	private void afficherTarif() {

        LayoutInflater mInflater = LayoutInflater.from(_context);
        dialogTarifPvc = (ViewGroup)mInflater.inflate(R.layout.tarifpvc_popup, null);

        chargerControl();
        chargerCombo();
        chargerGrille();
		chargerOnglet();
		remplirControl();

        builder = new Dialog(_context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(dialogTarifPvc);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((SimpleCursorAdapter)cmbTarifPvc.getAdapter()).getCursor().close();
            }
        });

        builder.show();

    }

	/**
	 * Before notifying, validate calls refresh with null so that a value still typed in the
	 * focused field is applied to the grid first.
	 */
	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.btnCloseTarif) {
			builder.dismiss();
		}
		if(view.getId()==R.id.btnCheckTarif) {
			refresh(null);
			evtTarifPvcListener.onTarifPvcEvt(true, tarifPvc, tarifCoef, tailleSelect);
			builder.dismiss();
		}

	}

	/**
	 * The current tab picks the mode. With a null ctrl, the focused view in the dialog is used,
	 * and if that is also null only the TAR_PVC branch can act.
	 */
	private void refresh(View ctrl) {

		if(ctrl==null){
			ctrl = dialogTarifPvc.findFocus();
		}

		// Load the PVC of the selected tariff for each size and compute the coef.
		if(mTabHost.getCurrentTabTag().equals("TAR_PVC")){
			for(int i=1; i<26; i++){
				if(_article.Taille[i-1]!=null){
					// tailleSelect[i] is non-null here because Taille[i-1] was checked just above.
					if(tailleSelect[i].isChecked()) {
						// A null tariff leaves the column unchanged. Otherwise coef = PVC / gross:
						// a stored PVC of 30 over a gross of 12 gives 2.5. A gross of 0 gives an
						// infinite or NaN coefficient rather than an exception.
						String tr  = ARTARTICLETARIF.getTarif(id_domaine_tarif, _article.IDTaille[i-1], _article.Saison,_article._id);
						if(tr!=null){
							Float tarifPvc = Float.parseFloat(tr);
							Float tarifBrut = scjNum.FormatDecimal(this.tarifBrut[i].getText().toString());
							Float coef = tarifPvc / tarifBrut ;

							this.tarifPvc[i].setText(scjNum.FormatDecimalDb(tarifPvc));
							this.tarifCoef[i].setText(scjNum.FormatDecimalDb(coef));
						}
					}
				}
			}
		}

		// Apply the entered coef or PVC to every selected size.
		if(ctrl != null && mTabHost.getCurrentTabTag().equals("TAR_COEF")){
			if(ctrl.getId()==R.id.txtTarifCoef) {
				if(txtTarifCoef.getText().length()>0) {
					String pCoef_temp = txtTarifCoef.getText().toString();
					// A value that is not a number stops the whole update, leaving the grid and
					// both input fields untouched.
					try { Float.parseFloat(pCoef_temp); } catch (NumberFormatException e) { return; }
					for(int i=1; i<26; i++){
						if(_article.Taille[i-1]!=null && tailleSelect[i].isChecked()) {
							Float tarifBrut = scjNum.FormatDecimal(this.tarifBrut[i].getText().toString());
							// Gross 12 with coef 2.5 gives 30. For a pack of 6 pieces, the result
							// is divided by the count, giving 5 per piece.
							Float tarifPvc = tarifBrut * Float.parseFloat(pCoef_temp) ;
							if(_article.isColis && this.article.ART_NB_PIECES>0) {
								tarifPvc = (tarifBrut * Float.parseFloat(pCoef_temp)) / this.article.ART_NB_PIECES;
							}
							this.tarifPvc[i].setText(scjNum.FormatDecimalDb(tarifPvc));
							this.tarifCoef[i].setText(scjNum.FormatDecimalDb(Float.parseFloat(pCoef_temp)));
						}
					}
					// Both inputs are cleared and show column 1's new values as hints, ready for
					// the next entry.
					this.txtTarifPVC.setText("");
					this.txtTarifPVC.setHint(tarifPvc[1].getText().toString());
					this.txtTarifCoef.setText("");
					this.txtTarifCoef.setHint(tarifCoef[1].getText().toString());
				}
			}
			if(ctrl.getId()==R.id.txtTarifPVC) {
				if(txtTarifPVC.getText().length()>0) {
					Float tarifPvc;
					try { tarifPvc = Float.parseFloat(txtTarifPVC.getText().toString()); } catch (NumberFormatException e) { return; }
					for(int i=1; i<26; i++){
						if(_article.Taille[i-1]!=null && tailleSelect[i].isChecked()) {
							Float tarifBrut = scjNum.FormatDecimal(this.tarifBrut[i].getText().toString());
							// PVC 30 over gross 12 gives 2.5. For a pack of 6 pieces, the PVC is
							// treated as per piece, so 5 * 6 / 12 also gives 2.5, the reverse of
							// the coefficient branch.
							Float coef = tarifPvc / tarifBrut;
							if(_article.isColis && this.article.ART_NB_PIECES>0) {
								coef = tarifPvc * this.article.ART_NB_PIECES / tarifBrut;
							}
							this.tarifPvc[i].setText(scjNum.FormatDecimalDb(tarifPvc));
							this.tarifCoef[i].setText(scjNum.FormatDecimalDb(coef));
						}
					}
					this.txtTarifCoef.setText("");
					this.txtTarifCoef.setHint(tarifCoef[1].getText().toString());
					this.txtTarifPVC.setText("");
					this.txtTarifPVC.setHint(this.tarifPvc[1].getText().toString());
				}
			}
		}

	 }

	/**
	 * The refresh runs only when the domain id actually changes, so a repeat selection of the same
	 * domain does not reload prices.
	 */
	private void itemSelected() {

		// Action when select item and refresh
        cmbTarifPvc.setOnItemSelectedListener(new OnItemSelectedListener() {

		    @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		    	Cursor curs = ((SimpleCursorAdapter)parent.getAdapter()).getCursor();
				if(id_domaine_tarif!=curs.getInt(0)){
					id_domaine_tarif = curs.getInt(0);
					refresh(null);
				}

		    }

		    @Override
            public void onNothingSelected(AdapterView<?> parent) {}

		});

	}
}
