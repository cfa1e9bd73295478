/*
 * An autocomplete text field that keeps enable and mandatory flags for add ("A") and modify ("M")
 * modes and applies the matching pair when setMode is called. The per-mode setters only store
 * values, so they must run before setMode to have an effect, while setObligedForm and setVisible
 * change the view at once. Mandatory styling sets black text and a dedicated background drawable.
 */
package com.galmevik.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;

public class scjAutoCompleteTextView extends AutoCompleteTextView{
	 
	Context context;
	
	private Boolean visible=true;
	private Boolean enabledModif=true;
	private Boolean enabledAjout=true;
	
	//OBLIGATOIRE OU NOn
	private Boolean obligedModif=false;
	private Boolean obligedAjout=false;
	private Boolean obligedForm=false;
	
	
	
	public scjAutoCompleteTextView(Context context) {
		 super(context); 
		 this.context = context;
	 }
	 
	 public scjAutoCompleteTextView(Context context, AttributeSet attrs) {
		 super(context, attrs);
		 this.context = context;
	 }
	 
	 public scjAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
		 this.context = context;
	 }
	 
	 
	 /**
	  * "A" applies the Ajout flags, "M" the Modif flags, and "RO" only disables the field. Any
	  * other code changes nothing, and a null mode throws NullPointerException from equals.
	  */
	 public void setMode(String mode){
		// --A-> Ajout //M-->Modification //RO ---> RO, c'est tout
		Log.i("COMPONEN", "MODE:"+mode+"/obli ajout:"+ obligedAjout);
		
		
		
		 if(mode.equals("A")){
			 setEnabled(enabledAjout);
			 setObliged(obligedAjout);
		 }
		 else if(mode.equals("M")){
			 setEnabled(enabledModif);
			 setObliged(obligedModif);
		 }
		 else if(mode.equals("RO")){
			 setEnabled(false);
		 }
	 }
	 
	 
	 public void setObliged(boolean obliged)
	 {
	   Log.i("check", " autoComplete :"+obliged);
	   // Only true restyles the field; false leaves whatever text colour and background it already
	   // has.
	   if (obliged)
	   {
			setTextColor(Color.parseColor("black"));
		    setBackgroundResource(R.drawable.background_obliged);
	   }
	 }
	
	
	//Ajouter un OBLIGATOIRE
	public void setObligedModif(Boolean obligedModif) {
		this.obligedModif = obligedModif;
	}
	public Boolean getObligedModif() {
		return obligedModif;
	}
	
	public void setObligedAjout(Boolean obligedAjout) {
		this.obligedAjout = obligedAjout;
		Log.i("COMPONENT", "OBLIGATOIRE AJOUT:"+obligedAjout);
	}
	public Boolean getObligedAjout() {
		return obligedAjout;
	}
	//En fonction du MODE
	public void setObligedForm(Boolean obligedForm) {
		this.obligedForm = obligedForm;
		// Applied immediately, whatever mode the form is in.
		setObliged(obligedForm);
	}
	public Boolean getObligedForm() { 
		return obligedForm;
	}
	//Ajouter un OBLIGATOIRE
	
	
	
	// Ajouter un actif ou non 
	public void setEnabledModif(Boolean enabledModif) {
		this.enabledModif = enabledModif;
	}
	public Boolean getEnabledModif() {
		return enabledModif;
	}
	
	public void setEnabledAjout(Boolean enabledAjout) {
		this.enabledAjout = enabledAjout;
		Log.i("COMPONENT", "ENABLE AJOUT:"+enabledAjout);
	}
	public Boolean getEnabledAjout() {
		return enabledAjout;
	}
	// Ajouter un actif ou non 
	
	 
	public void setVisible(Boolean visible){
		// INVISIBLE rather than GONE, so the hidden field still keeps its space in the layout.
		if(visible)
			setVisibility(View.VISIBLE);
		else
			setVisibility(View.INVISIBLE);

		this.visible = visible;
	}
	public Boolean getVisible() {
		return visible;
	}
	 
	
}
