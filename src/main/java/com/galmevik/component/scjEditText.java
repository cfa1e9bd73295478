package com.galmevik.component;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * EditText with the mode-driven enabled and mandatory rules, plus visibility and maximum-length
 * helpers.
 */
public class scjEditText extends EditText {

	//----------------------------------
	//	VARIABLES
	//----------------------------------
	Context context;
	private int 					intMaxLenght;	
	private Boolean 				visible				= true;		/** Variable pour indiquer si le champ doit etre visible*/
	private Boolean 				enabledModif		= true; 	/** Variable pour indiquer si le champ est active en mode modification*/
	private Boolean					enabledAjout		= true;		/** Variable pour indiquer si le champ est active en mode ajout*/
	private Boolean 				obligedModif 		= false; 	/** Variable pour indiquer si le champ est obligatoire en mode modification*/
	private Boolean					obligedAjout 		= false;	/** Variable pour indiquer si le champ est obligatoire en mode ajout*/
	/**
	 * setMode never reads this flag. Only setObligedForm acts on it.
	 */
	private Boolean					obligedForm			= false;

	//----------------------------------
	//	CONSTRUCTEUR
	//----------------------------------
	public scjEditText(Context context) 
	{
		super(context);
		this.context=context;
	}
	
	public scjEditText(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context=context;
	}
	
	public scjEditText(Context context, AttributeSet attrs, int defStyle) 
	{
        super(context, attrs, defStyle);
        this.context=context;
    }
	
	//----------------------------------
	//	METHODES
	//----------------------------------

		public void setMode(String modeClasse)
		{
			// Mode codes are the same as in the other components. An unknown code changes nothing,
			// and a null throws.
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
		 * Change la taille maximale du texte de l'EditText
		 * @param : entier (la nouvelle taille)
		 */
		public void setEditTextMaxLength(int maxSize)
		{
			// Replaces the whole filter array, so any filter set earlier, from XML or code, is
			// dropped.
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(maxSize);
			this.setFilters(FilterArray);
		}
		
		public void setObliged(boolean obliged)
		{
			if (obliged)
			{
				// Mandatory fields get black text on the obliged background. Passing false later
				// leaves both in place.
				this.setTextColor(Color.parseColor("black"));
				this.setBackgroundResource(R.drawable.background_obliged);
			}
		}
	//----------------------------------
	//	GETTERS ET SETTERS
	//----------------------------------

	public void setObligedModif(Boolean obliged) 	{this.obligedModif = obliged;}
	public Boolean getObligedModif() 				{return obligedModif;}
	
	public void setObligedAjout(Boolean obliged) 	{this.obligedAjout = obliged;}
	public Boolean getObligedAjout() 				{return obligedAjout;}
	
	public void setObligedForm(Boolean obliged) 	
	{
		// Applies the marking at once. The ajout and modif setters only take effect on the next
		// setMode call.
		this.obligedForm = obliged;
		setObliged(obliged);
	}
	public Boolean getObligedForm() 				{return obligedForm;}
	
	public void setEnabledModif(Boolean enabled) 	{this.enabledModif = enabled;}
	public Boolean getEnabledModif() 				{return enabledModif;}
	
	public void setEnabledAjout(Boolean enabled) 	{this.enabledAjout = enabled;}
	public Boolean getEnabledAjout() 				{return enabledAjout;}
	
	public void setVisible(Boolean visible) 
	{
        // INVISIBLE keeps the field's space in the layout. visible only records the last call
        // here, not changes made through setVisibility.
        if (visible) 
            this.setVisibility(View.VISIBLE);
        else 
            this.setVisibility(View.INVISIBLE);
        
        this.visible = visible;
    }
	
    public Boolean getVisible() {return visible;}
    
	
}
