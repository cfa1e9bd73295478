/*
 * A check box carrying enable and mandatory flags for add ("A") and modify ("M") modes, applied
 * together when setMode is called; "RO" just disables it. The per-mode setters only store values,
 * while setObligedForm and setVisible change the view at once. Mandatory styling is a yellow
 * background with black text.
 */
package com.galmevik.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

public class scjCheckBox extends CheckBox{
	 
	Context context;
	
	private Boolean visible=true;
	private Boolean enabledModif=true;
	private Boolean enabledAjout=true;
	
	//OBLIGATOIRE OU NOn
	private Boolean obligedModif=false;
	private Boolean obligedAjout=false;
	private Boolean obligedForm=false;
	
	
	
	 public scjCheckBox(Context context) {
		 super(context); 
		 this.context = context;
	 }
	 
	 public scjCheckBox(Context context, AttributeSet attrs) {
		 super(context, attrs);
		 this.context = context;
	 }

	 public scjCheckBox(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        this.context = context;
	 }


	 
	 
	 public void setMode(String mode){
		 // equals is called on mode, so a null mode throws. An unknown code leaves the enabled
		 // state and styling unchanged.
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
	   // A false argument is ignored, so once the box is yellow it keeps that background.
	   if (obliged)
	   {
		   setBackgroundColor(Color.parseColor("yellow"));
		   setTextColor(Color.parseColor("black"));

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
	}
	public Boolean getObligedAjout() {
		return obligedAjout;
	}
	//En fonction du MODE
	public void setObligedForm(Boolean obligedForm) {
		this.obligedForm = obligedForm;
		// Styles the box immediately, whatever mode the form is in.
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
	}
	public Boolean getEnabledAjout() {
		return enabledAjout;
	}
	// Ajouter un actif ou non 
	
	 
	public void setVisible(Boolean visible){
		// INVISIBLE keeps the box's space in its parent layout.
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
