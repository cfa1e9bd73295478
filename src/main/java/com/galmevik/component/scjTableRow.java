/*
 * A TableRow whose enabled state and mandatory background follow the mode passed to setMode. It
 * uses flags stored beforehand by the per-mode setters, while setObligedForm applies its highlight
 * at once. setVisible takes the row out of the table layout when hiding it.
 */
package com.galmevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TableRow;

public class scjTableRow extends TableRow {

	Context context;
	
	private Boolean visible = true;
	
	private Boolean enabledModif = true;
	private Boolean enabledAjout = true;

	private Boolean obligedModif = false;
	private Boolean obligedAjout = false;
	private Boolean obligedForm = false;
	
	/**
	 * Only "A", "M" and "RO" have an effect, and "RO" disables the row without touching its
	 * background. setEnabled on the row does not cascade to its child views.
	 */
	public void setMode(String pMode){
		if(pMode.equals("A")){
			this.setEnabled(enabledAjout);
			this.setObliged(obligedAjout);
		} else if(pMode.equals("M")){
			this.setEnabled(enabledModif);
			this.setObliged(obligedModif);
		}else if(pMode.equals("RO")){
			this.setEnabled(false);
		}
	}
	
	public void setObliged(boolean pObliged){
		Log.i("check","EditText :" +  pObliged);
		// false leaves the current background in place, so a mandatory mark is not undone.
		if(pObliged){
			this.setBackgroundResource(R.drawable.background_obliged);
		}
	}
	
	public void setObligedModif(Boolean pObliged){
		obligedModif = pObliged;
	}
	public Boolean getObligedModif(){
		return obligedModif;
	}
	
	public void setObligedAjout(Boolean pObliged){
		obligedAjout = pObliged;
	}
	public Boolean getObligedAjout(){
		return obligedAjout;
	}

	public void setObligedForm(Boolean pObliged){
		obligedForm = pObliged;
		// Stores the flag and applies it immediately, whereas the modif and ajout flags wait for
		// setMode.
		setObliged(pObliged);
	}
	public Boolean getObligedForm(){
		return obligedForm;	
	}
	
	public void setEnabledModif(Boolean pEnabled){
		enabledModif = pEnabled;
	}
	public Boolean getEnabledModif(){
		return enabledModif;
	}
	
	public void setEnabledAjout(Boolean pEnabled){
		enabledAjout = pEnabled;
	}
	public Boolean getEnabledAjout(){
		return enabledAjout;
	}
		
	public scjTableRow(Context context) {
		super(context);
		this.context = context;
	}

	public scjTableRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Visibilite du table row
	 * @param pVisible
	 */
	public void setVisible(Boolean pVisible){
		if (pVisible == true) {
			this.setVisibility(View.VISIBLE);
		}else{
			// GONE collapses the row so the remaining rows close up, unlike the INVISIBLE used by
			// the spinner.
			this.setVisibility(View.GONE);
		}
		visible = pVisible;
	}
	public Boolean getVisible(){
		return visible;
	}
	
}
