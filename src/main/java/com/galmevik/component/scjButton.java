/*
 * A button with the same mode-driven flags as the other form components. The setters store enable
 * and mandatory values for add and modify, and setMode applies the pair for the given mode. A
 * mandatory button gets a yellow background and black text.
 */
package com.galmevik.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class scjButton extends Button{
	 
	Context context;
	
	private Boolean visible=true;
	private Boolean enabledModif=true;
	private Boolean enabledAjout=true;
	
	//OBLIGATOIRE OU NOn
	private Boolean obligedModif=false;
	private Boolean obligedAjout=false;
	
	 public scjButton(Context context) {
		 super(context); 
		 this.context = context;
	 }
	 
	 public scjButton(Context context, AttributeSet attrs) {
		 super(context, attrs);
		 this.context = context;
	 }
	 
	
	 
	 
	 /**
	  * "A" or "M" applies that mode's enable and mandatory flags, and "RO" only disables the
	  * button. Other codes leave it unchanged, and a null mode throws.
	  */
	 public void setMode(String mode){
		// --A-> Ajout //M-->Modification //RO ---> RO, c'est tout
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
	   // Passing false does nothing, so the yellow styling stays once applied.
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
		// Hiding uses INVISIBLE, so the button still occupies its layout space.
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
