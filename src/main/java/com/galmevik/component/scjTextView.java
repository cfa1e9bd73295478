/*
 * A TextView whose enabled state and mandatory colours follow the form mode. Flags are stored
 * beforehand by the per-mode setters and applied when setMode is called.
 */
package com.galmevik.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text view with mode-driven enabled and mandatory flags. Its id is also kept in its own field.
 */
public class scjTextView extends TextView {

	Context context;
	
	private Boolean visible = true;

	/**
	 * Copy of the value passed to setId; getId still returns the View's own id, not this field.
	 */
	private int id;
	
	private Boolean enabledModif = true;
	private Boolean enabledAjout = true;

	private Boolean obligedModif = false;
	private Boolean obligedAjout = false;
	
	@Override
	public void setId(int id) {
		super.setId(id);
		this.id = id;
	}
	
	@Override
	public int getId(){
		return super.getId();
	}
	
	public void setMode(String pMode){
		// Only "A" and "M" are handled; any other mode, including "RO", leaves the view as it is.
		if(pMode.equals("A")){
			setEnabled(enabledAjout);
			setObliged(obligedAjout);
		} else if(pMode.equals("M")){
			setEnabled(enabledModif);
			setObliged(obligedModif);
		}
	}
		
	public void setObliged(boolean pObliged){
		// parseColor accepts these colour names; false changes nothing, so the yellow background
		// and black text remain once applied.
		if(pObliged){
			setBackgroundColor(Color.parseColor("yellow"));
			setTextColor(Color.parseColor("black"));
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
		
	public scjTextView(Context context) {
		super(context);
		this.context = context;
	}

	public scjTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	
	/**
	 * Visibilite du text view
	 * @param pVisible
	 */
	public void setVisible(Boolean pVisible){
		if (pVisible == true) {
			this.setVisibility(View.VISIBLE);
		}else{
			// GONE removes the view from the layout instead of leaving a blank space.
			this.setVisibility(View.GONE);
		}
		visible = pVisible;
	}
	public Boolean getVisible(){
		return visible;
	}
	
}
