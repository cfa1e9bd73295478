package com.galmevik.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView with mode-driven enabled and mandatory flags and a visibility wrapper.
 */
public class scjGridView extends GridView {

	//----------------------------------
	//	VARIABLES
	//----------------------------------
	Context context;
	/**
	 * Records only calls to setVisible.
	 */
	private Boolean 			visible				= true;		/** Variable pour indiquer si le champ doit etre visible*/
	private Boolean 			enabledModif		= true; 	/** Variable pour indiquer si le champ est active en mode modification*/
	private Boolean				enabledAjout		= true;		/** Variable pour indiquer si le champ est active en mode ajout*/
	private Boolean 			obligedModif 		= false; 	/** Variable pour indiquer si le champ est obligatoire en mode modification*/
	private Boolean				obligedAjout 		= false;	/** Variable pour indiquer si le champ est obligatoire en mode ajout*/

	//----------------------------------
	//	CONSTRUCTEUR
	//----------------------------------
	public scjGridView(Context context) 
	{
		super(context);
		this.context = context;
	}

	public scjGridView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
	}

	//----------------------------------
	//	METHODES
	//----------------------------------
	public void setMode(String modeClasse)
	{
		// Only "A" and "M" are handled here. "RO" and any other code leave the grid unchanged, and
		// a null mode throws.
		if (modeClasse.equals("A"))
		{
			setEnabled(enabledAjout);
			setObliged(obligedAjout);
		}
		else if (modeClasse.equals("M"))
		{
			setEnabled(enabledModif);
			setObliged(obligedModif);
		}
	}

	public void setObliged(boolean obliged)
	{
		// Mandatory marking is a yellow background. Passing false does not clear a colour set
		// earlier.
		if (obliged)
			setBackgroundColor(Color.parseColor("yellow"));
	}

	//----------------------------------
	//	GETTERS ET SETTERS
	//----------------------------------
	public void setObligedModif(Boolean obliged) 	{this.obligedModif = obliged;}
	public Boolean getObligedModif() 				{return obligedModif;}

	public void setObligedAjout(Boolean obliged) 	{this.obligedAjout = obliged;}
	public Boolean getObligedAjout() 				{return obligedAjout;}

	public void setEnabledModif(Boolean enabled) 	{this.enabledModif = enabled;}
	public Boolean getEnabledModif() 				{return enabledModif;}

	public void setEnabledAjout(Boolean enabled) 	{this.enabledAjout = enabled;}
	public Boolean getEnabledAjout() 				{return enabledAjout;}

	public void setVisible(Boolean visible) 
	{
		// INVISIBLE hides the grid but keeps its space in the layout.
		if (visible) 
			this.setVisibility(View.VISIBLE);
		else 
			this.setVisibility(View.INVISIBLE);

		this.visible = visible;
	}
	
	public Boolean getVisible() {return visible;}
}
