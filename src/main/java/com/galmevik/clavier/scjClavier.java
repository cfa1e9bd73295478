/*
 * A numeric keypad view that inflates one of two layouts into itself, groups digit presses into
 * entries of one to three digits, and reports each finished entry or command press to a registered
 * OnSaisieListener. The constructor inflates the layout, onFinishInflate binds the buttons through
 * setupViewItems, and every keypad button click goes to chiffreClick, which shares ecranstr, cpt
 * and mCurrent as state. A multiply-only calculator path (mulClick, egalClick, resetClick, calcul)
 * uses the same screen field and sets update so the next key press clears it.
 */
package com.galmevik.clavier;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class scjClavier extends LinearLayout {
	public String Tag;
	Button button0, button1, button2, button3, button4, button5, button6,button7, button8, button9;
	public ImageButton buttoncopier,buttoncoller,buttoncut,buttonerase,buttondupliquer;
	ImageButton buttonclose, buttonnext, buttonprevious, buttonup,buttondown;
	EditText ecran;

	// interface de notification
	public static interface OnSaisieListener {
		/**
		 * Receives the digits typed so far and either an empty button name (a digit group just
		 * completed) or a command name such as "next" or "erase"; the clavier argument identifies
		 * which keypad fired.
		 */
		void onSaisie(String saisie, String bouton, scjClavier clavier);;

	}

	private OnSaisieListener listener;
	/**
	 * Set once mulClick has stored a first operand, so a further multiply press chains through
	 * calcul instead of re-reading the operand.
	 */
	private boolean clicOperateur = false;
	/**
	 * When true, the next chiffreClick empties the screen before handling its key.
	 */
	private boolean update = false;
	private String operateur = "";
	private double chiffre1 ;
	/**
	 * Digits of the group in progress, passed to the listener.
	 */
	public String ecranstr="";
	public String digit="0";
	/**
	 * 1-based position of the next digit within the group; compared with mCurrent to decide when
	 * the group is complete.
	 */
	public int cpt=1;
	
	public void setOnSaisieListener(OnSaisieListener l) {
		listener = l;
	}

	/**
	 * Replaces the host activity's whole content view, not this keypad's children; getContext()
	 * must be an Activity or the cast throws ClassCastException.
	 */
	public void switchView() {
		((Activity) getContext()).setContentView(R.layout.leftclavier);
	}

	/**
	 * The context must be an Activity because the inflater is taken from it; the layout is
	 * inflated with this view as parent, so its buttons become children that setupViewItems finds
	 * by id.
	 */
	public scjClavier(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//Récuperer la valeur de l'attribut vertical ou pas
		TypedArray taArray = context.obtainStyledAttributes(attrs,R.styleable.scjClavier);
		Log.i("attribute", "nb: "+taArray.getIndexCount());
			String vertical = taArray.getString(R.styleable.scjClavier_vertical);
		taArray.recycle();
	
		// getString returns null when the attribute is absent; only the exact value "vertical"
		// selects leftclavier, anything else falls back to clavier.
		if (vertical != null){
			if (vertical.equals("vertical")){
					((Activity) getContext()).getLayoutInflater().inflate(R.layout.leftclavier, this);
				}
			else
				((Activity) getContext()).getLayoutInflater().inflate(R.layout.clavier, this);
		}else
			((Activity) getContext()).getLayoutInflater().inflate(R.layout.clavier, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs once the inflated children exist, so the findViewById calls can resolve the keypad
		// buttons.
		setupViewItems();
	}

	protected int mCurrent;

	private static final int DEFAULT_MIN = 1;
	private static final int DEFAULT_MAX = 3;
	Button mIncrementButton;
	Button mDecrementButton;
	
	TextView mPicker;

	// Gestion des evenements des touches
	private void setupViewItems() {
		button0 = (Button) findViewById(R.id.button0);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		button4 = (Button) findViewById(R.id.button4);
		button5 = (Button) findViewById(R.id.button5);
		button6 = (Button) findViewById(R.id.button6);
		button7 = (Button) findViewById(R.id.button7);
		button8 = (Button) findViewById(R.id.button8);
		button9 = (Button) findViewById(R.id.button9);
		buttoncopier = (ImageButton) findViewById(R.id.buttoncopier);
		buttoncoller = (ImageButton) findViewById(R.id.buttoncoller);
		buttoncut = (ImageButton) findViewById(R.id.buttoncut);
		buttonerase = (ImageButton) findViewById(R.id.btnerase);
		buttondupliquer = (ImageButton) findViewById(R.id.btndupliquer);
		buttonclose = (ImageButton) findViewById(R.id.btnclose);
		buttonnext = (ImageButton) findViewById(R.id.btnnext);		
		buttonprevious = (ImageButton) findViewById(R.id.btnprevious);
		buttonup = (ImageButton) findViewById(R.id.btnup);	
		buttondown = (ImageButton) findViewById(R.id.btndown);	
		
		ecran = (EditText) findViewById(R.id.EditText01);
		
		// Each view found here is dereferenced when its listener is attached, so every id must
		// exist in the inflated layout.
		mPicker = (TextView) findViewById(R.id.timepicker_input);
		// Groups start at one digit; each tap on the picker advances the size by one, wrapping
		// from 3 back to 1.
		mCurrent = 1;
		mPicker.setText(String.valueOf(mCurrent));
		mPicker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {		
				changeCurrent(mCurrent + 1);
			}
		});
		
		button0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("0");
			}
		});
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("1");
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("2");
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("3");
			}
		});
		button4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("4");
			}
		});
		button5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("5");
			}
		});
		button6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("6");
			}
		});
		button7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("7");
			}
		});
		button8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("8");
			}
		});
		button9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("9");
			}
		});

		//Gestion des fonctions
		buttonclose.setOnClickListener(new View.OnClickListener() {
			// The ten command buttons reuse chiffreClick with a name instead of a digit;
			// chiffreClick recognises exactly these names.
			public void onClick(View v) {
				chiffreClick("close");
			}
		});
		buttonnext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("next");
			}
		});
		buttonprevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("previous");
			}
		});
		buttonup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("up");
			}
		});
		buttondown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("down");
			}
		});
		buttoncopier.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("copy");
			}
		});
		buttoncoller.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("past");
			}
		});
		buttoncut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("cut");
			}
		});
		buttonerase.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("erase");
			}
		});
		buttondupliquer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chiffreClick("dupliquer");
			}
		});
	}
	
	//Récuperer le bouton utilisé
	public Editable getBouton(){
		return ecran.getText();
		
	} 
	
	//Modifier le nombre de chiffres par saisie (1 à 3, en boucle)
	public void changeCurrent(int m){
		// Going past DEFAULT_MAX wraps to DEFAULT_MIN and also discards the partial group; e.g. at
		// 3, a tap calls changeCurrent(4), which clears the screen and sets the size to 1. Values
		// below the minimum wrap to 3 without clearing.
		if (m > DEFAULT_MAX) {
			ecran.setText("");
			ecranstr="";
			cpt=1;
			m=DEFAULT_MIN;
		} else {
			if (m < DEFAULT_MIN) {
				m=DEFAULT_MAX;
			}
		}
		mCurrent = m;
		
		// Set the widget's text
		mPicker.setText(String.valueOf(mCurrent));

	}

	//Désactiver bouton
	public void desactiverBouton(View Vue) {
		Vue.setVisibility(View.INVISIBLE);
	}

	//Evenement pour chaque touche cliqué
	public void chiffreClick(String value) {
		// nettoyage si on a cliqué
		// précédemment sur un opérateur
		if (update == true) {
			update = false;
			ecran.setText("");
		}
			if (!ecran.getText().equals("")) {
				// Only digit values extend ecranstr, built as the screen text plus the new digit;
				// command names never enter the typed text.
				if (!value .equals( "up" )&& !value .equals( "down" )
						&& !value .equals("close")&& !value .equals("next") 
						&& !value .equals("previous")&& !value .equals("erase")
						&& !value .equals("copy")&& !value .equals("past") 
						&& !value .equals("cut")&& !value .equals("dupliquer"))

					ecranstr= ecran.getText() + value;

			}
			// A command reports the digits typed so far together with its name, then starts a
			// fresh group.
			if (value .equals( "up" )|| value .equals( "down" )|| value .equals("close")|| value.equals("next") || value.equals("previous")|| value .equals("erase") || value .equals("copy") || value .equals("past") || value .equals("cut") || value.equals("dupliquer")){
				if (listener != null) {
					listener.onSaisie(ecranstr, value,this);
				}
				ecran.setText("");
				ecranstr="";
				cpt=1;
			}else{
				ecran.setText(ecranstr);
				Log.e("Chiffre", "cliqué:"+value+"/"+ecranstr+"/"+cpt+"/"+mCurrent);
				// With mCurrent 2: pressing 4 shows "4" and cpt goes from 1 to 2; pressing 7 makes
				// ecranstr "47", cpt equals 2, so onSaisie("47", "") fires, the screen clears, and
				// cpt is set to 0 then incremented back to 1.
				if (cpt == mCurrent){
					if (listener != null) {
						listener.onSaisie(ecranstr, "",this);
					}
					ecran.setText("");
					ecranstr="";
					// Set to 0 rather than 1 because the increment below always runs.
					cpt=0;
				}
				cpt=cpt+1;
			}
	}

	/**
	 * Returns the screen text, except that a lone "0" is reported as an empty string.
	 */
	public String getTouche() {
		String touche = "";
		if (!ecran.getText().toString().equals("0"))
			touche = "" + ecran.getText();
		return touche;

	}

	// le bouton multiplier
	public void mulClick() {
		// On a chained press the pending product is folded in and shown; on a first press an empty
		// screen returns without changing any state.
		if (clicOperateur) {
			calcul();
			ecran.setText(String.valueOf(chiffre1));
		} else {
			if (ecran.getText().length() == 0) {
				return;
			}
			// Double.valueOf throws NumberFormatException if the screen text is not a parseable
			// number.
			chiffre1 = Double.valueOf(ecran.getText().toString());
			clicOperateur = true;
		}
		operateur = "*";
		// update makes the next key press clear the screen so the second operand is typed fresh.
		update = true;
	}

	// le bouton egal
	public void egalClick() {
		calcul();
		update = true;
		// Cleared so the next mulClick reads a new operand instead of chaining.
		clicOperateur = false;
	}

	// bouton annulation
	public void resetClick() {
		clicOperateur = false;
		update = true;
		chiffre1 = 0;
		operateur = "";
		ecran.setText("");
	}

	private void calcul() {
		// Only "*" is handled, and an empty screen leaves chiffre1 unchanged; e.g. chiffre1 3.0
		// with screen "4" gives 12.0, shown as "12.0".
		if (operateur.equals("*") && ecran.getText().length() > 0) {
			chiffre1 *= Double.valueOf(ecran.getText().toString());
			ecran.setText(String.valueOf(chiffre1));
		}
	}

	/**
	 * Returns getTouche(); the view argument is not used.
	 */
	public String onClick(View v) {
		return getTouche();
	}
}
