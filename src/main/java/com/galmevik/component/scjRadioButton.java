package com.galmevik.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

/**
 * RadioButton with mode-driven enabled and mandatory flags and a visibility wrapper.
 */
public class scjRadioButton extends RadioButton {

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
	public scjRadioButton (Context context) 
	{
		super(context);
		this.context=context;
	}


	public scjRadioButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context=context;
	}

	//----------------------------------
	//	METHODES
	//----------------------------------			

	/**
	 * Methode permettant de modifier le mode
	 * @param : 
	 * - modeClasse : chaine, choix possible : A (mode Ajout), M (mode modification), RO (Read Only)
	 */
	public void setMode(String modeClasse)
	{
		// "RO" disables the button whatever the flags hold. An unknown code changes nothing, and a
		// null mode throws.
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
		else if (modeClasse.equals("RO"))
			setEnabled(false);
	}

	/**
	 * Marks a mandatory button with black text on yellow. Passing false resets neither colour.
	 */
	public void setObliged(boolean obliged)
	{
		if (obliged)
		{
			setBackgroundColor(Color.parseColor("yellow"));
			setTextColor(Color.parseColor("black"));
		}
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
		// INVISIBLE keeps the button's space in the layout.
		if (visible) 
			this.setVisibility(View.VISIBLE);
		else 
			this.setVisibility(View.INVISIBLE);

		this.visible = visible;
	}

	public Boolean getVisible() {return visible;}

}
