package com.galmevik.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with the mode-driven flags. It is also the base class of scjDragLayout.
 */
public class scjImageView extends ImageView  {

  
  //----------------------------------
	//	VARIABLES
	//----------------------------------
	Context context;
	/**
	 * These flags are read only by setMode.
	 */
	private Boolean 			enabledModif		= true; 	/** Variable pour indiquer si le champ est active en mode modification*/
	private Boolean				enabledAjout		= true;		/** Variable pour indiquer si le champ est active en mode ajout*/
	private Boolean 			obligedModif 		= false; 	/** Variable pour indiquer si le champ est obligatoire en mode modification*/
	private Boolean				obligedAjout 		= false;	/** Variable pour indiquer si le champ est obligatoire en mode ajout*/

	//----------------------------------
	//	CONSTRUCTEUR
	//----------------------------------
	public scjImageView(Context context) 
	{
		super(context);
		this.context=context;
	}

	public scjImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context=context;
	}

	//----------------------------------
	//	METHODES
	//----------------------------------
	public void setMode(String modeClasse)
	{
		// There is no "RO" branch, so read-only mode leaves this view as it is. A null mode
		// throws.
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

	/**
	 * The yellow background stays once set. Passing false does not remove it.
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
