/*
 * Shows a popup where the user enters a line discount percentage and chooses between complementary
 * and global discount. The result is handed to a registered listener. The entry is checked
 * whenever the field loses focus and again on validation. Validation then passes on whether the
 * complementary option is checked, together with the accepted rate, and closes the dialog.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjRadioButton;
import com.galmevik.scjactivity.scjActivity;

public class CommandePopupRemiseLigne implements View.OnClickListener{
	private scjActivity _context;
	private Dialog builder;
	private ViewGroup dialogRemiseLigne;
	private scjEditText txtRemiseLignePourcentage;
	private scjRadioButton radioRemiseComplementaire,radioRemiseGlobale;
	private scjButton btnCheckRemiseLigne;	
	private scjButton btnCloseRemiseLigne;
	public GrilleArticle _article;
	
	/**
	 * Last accepted rate, from 0 to 100. It is reset to 0 when an entry is rejected and left as is
	 * when the field is empty.
	 */
	private float remiseLigne=(float) 0.0;
		
private float density=0;	
private OnRemiseLigneEvtListener evtRemiseLigneListener;
/**
 * Receives the result of validation: true when the complementary option is checked, and the rate
 * in percent.
 */
public interface OnRemiseLigneEvtListener{
	void onRemiseLigneEvt(Boolean IsComplementaire,float remise);
}
public void setOnRemiseLigneEvtListener(OnRemiseLigneEvtListener evtRemiseLigne) {
	evtRemiseLigneListener = evtRemiseLigne;
}
	/**
	 * The dialog is shown as soon as the object is built.
	 */
	public CommandePopupRemiseLigne(scjActivity context,Integer numero){
		
		_context = context;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		afficherRemiseLigne();
		
	}

	private void chargerControl() 
	{
		txtRemiseLignePourcentage = (scjEditText)dialogRemiseLigne.findViewById(R.id.txtRemiseLignePourcentage);
		radioRemiseComplementaire = (scjRadioButton)dialogRemiseLigne.findViewById(R.id.radioRemiseComplementaire);
		radioRemiseGlobale = (scjRadioButton)dialogRemiseLigne.findViewById(R.id.radioRemiseGlobale);
		btnCheckRemiseLigne = (scjButton)dialogRemiseLigne.findViewById(R.id.btnCheckRemiseLigne);
		btnCloseRemiseLigne = (scjButton)dialogRemiseLigne.findViewById(R.id.btnCloseRemiseLigne);
		btnCheckRemiseLigne.setOnClickListener(this);
		btnCloseRemiseLigne.setOnClickListener(this);
		txtRemiseLignePourcentage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Leaving the field checks it right away, so an out-of-range entry is flagged
				// before the user presses validate.
				if (!hasFocus) {refresh(v);}
			}});
	}
	
	private void afficherRemiseLigne()
	{
		dialogRemiseLigne = (ViewGroup)LayoutInflater.from(_context).inflate(R.layout.remiseligne_popup, null);
		final LinearLayout mLinearLayout = (LinearLayout)dialogRemiseLigne.findViewById(R.id.remiseligne_popup);
		chargerControl();
		_context.setLang(mLinearLayout);
		builder = new Dialog(_context);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(dialogRemiseLigne);
		builder.show();
		
	}


	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btnCloseRemiseLigne){
			builder.dismiss();
		}
		if(v.getId()==R.id.btnCheckRemiseLigne){
			// Re-reads the field first, because it may still have focus and not yet have been
			// checked. A rejected entry reaches the listener as 0.
			refresh(null);
			// A listener must have been registered through setOnRemiseLigneEvtListener before the
			// user validates, as this call is made without a check.
			evtRemiseLigneListener.onRemiseLigneEvt(radioRemiseComplementaire.isChecked(), remiseLigne);
			builder.dismiss();
		}		
	}
	
	private void refresh(View view){
		if(view==null)
		{
			dialogRemiseLigne.findFocus();		
		}
		// An empty field is skipped, which leaves remiseLigne at its previous value.
		if (txtRemiseLignePourcentage.getText().length() > 0) {
			String saisie=txtRemiseLignePourcentage.getText().toString();
			float valeur;
			try {
				valeur = Float.parseFloat(saisie);
			} catch (NumberFormatException e) {
				// An entry that is not a number is rejected like an out-of-range one.
				valeur = -1;
			}
			// Accepts 0 to 100 inclusive. "12.5" gives 12.5, while "150" or "abc" show a warning,
			// clear the field and set the rate to 0.
			if((valeur>100) || (valeur<0)){
				//msgDepassementPourcent
				new AlertDialog.Builder(_context)
				.setTitle(_context.getMsg("msgInformation"))
				.setMessage(_context.getMsg("msgDepassementPourcent"))
				.setNeutralButton(_context.getMsg("msgClose"), null)
				.show();
				txtRemiseLignePourcentage.setText("");
				remiseLigne=0;
			}else{
				remiseLigne = valeur;
			}
	
		}
	}
			
}
