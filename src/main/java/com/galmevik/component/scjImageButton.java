package com.galmevik.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton whose enabled state and mandatory marking follow the form mode.
 */
public class scjImageButton extends ImageButton {

	//----------------------------------
	//	VARIABLES
	//----------------------------------
	Context context;
	/**
	 * Boolean wrappers. Setting one to null makes setMode throw when it unboxes the value.
	 */
	private Boolean 			enabledModif		= true; 	/** Variable pour indiquer si le champ est active en mode modification*/
	private Boolean				enabledAjout		= true;		/** Variable pour indiquer si le champ est active en mode ajout*/
	private Boolean 			obligedModif 		= false; 	/** Variable pour indiquer si le champ est obligatoire en mode modification*/
	private Boolean				obligedAjout 		= false;	/** Variable pour indiquer si le champ est obligatoire en mode ajout*/
	

	//----------------------------------
	//	CONSTRUCTEUR
	//----------------------------------
	public scjImageButton(Context context) 
	{
		super(context);
		this.context=context;
	}


	public scjImageButton(Context context, AttributeSet attrs) 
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
		// "RO" always disables the button whatever the flags hold. An unknown code leaves it as it
		// is.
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
	 * The yellow colour replaces the button's background drawable. Passing false restores nothing.
	 */
	public void setObliged(boolean obliged)
	{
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


}
