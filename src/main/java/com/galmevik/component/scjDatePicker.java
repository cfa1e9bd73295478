package com.galmevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * DatePicker whose enabled state and mandatory marking depend on the form mode.
 */
public class scjDatePicker extends DatePicker {

	//----------------------------------
	//	VARIABLES
	//----------------------------------
	Context context;
	
	//variables pour le mode
	private Boolean 				enabledModif		= true; 	/** Variable pour indiquer si le champ est active en mode modification*/
	/**
	 * These are Boolean wrappers. A null passed to a setter makes setMode throw when it unboxes
	 * the value.
	 */
	private Boolean					enabledAjout		= true;		/** Variable pour indiquer si le champ est active en mode ajout*/
	private Boolean 				obligedModif 		= false; 	/** Variable pour indiquer si le champ est obligatoire en mode modification*/
	private Boolean					obligedAjout 		= false;	/** Variable pour indiquer si le champ est obligatoire en mode ajout*/

	//----------------------------------
	//	CONSTRUCTEUR
	//----------------------------------
	public scjDatePicker(Context context) 
	{
		super(context);
		this.context=context;
	}
	
	public scjDatePicker(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context=context;
	}
	
	public scjDatePicker(Context context, AttributeSet attrs, int defStyle) 
	{
        super(context, attrs, defStyle);
        this.context=context;
    }
	
	//----------------------------------
	//	METHODES
	//----------------------------------
	public void setMode(String modeClasse)
	{
		// "A" applies the ajout flags, "M" the modif flags and "RO" disables the picker. Any other
		// code changes nothing, and a null mode throws.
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
	 * Only true has an effect. false does not restore the earlier background, so the marking stays
	 * until something else replaces it.
	 */
	public void setObliged(boolean obliged)
	{
		if (obliged)
		{
			this.setBackgroundResource(R.drawable.background_obliged);
		}
	}
	
	//getters et setters
	public void setObligedModif(Boolean obliged) 	{this.obligedModif = obliged;}
	public Boolean getObligedModif() 				{return obligedModif;}
	
	public void setObligedAjout(Boolean obliged) 	{this.obligedAjout = obliged;}
	public Boolean getObligedAjout() 				{return obligedAjout;}
	
	public void setEnabledModif(Boolean enabled) 	{this.enabledModif = enabled;}
	public Boolean getEnabledModif() 				{return enabledModif;}
	
	public void setEnabledAjout(Boolean enabled) 	{this.enabledAjout = enabled;}
	public Boolean getEnabledAjout() 				{return enabledAjout;}
}
