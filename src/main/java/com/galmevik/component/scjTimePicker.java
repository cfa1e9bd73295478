/*
 * A LinearLayout that builds and shows a time dialog as soon as it is constructed, with an hour
 * picker and a quarter-hour minute picker. chargerTimePicker inflates custom_timepicker and calls
 * chargerControl to wire the pickers and buttons. The set button reports the chosen labels to the
 * OnTimeListener and then dismisses the dialog. Picker values are indexes into tabHeure and
 * tabMinute, so the setters and getters work with indexes, not minutes.
 */
package com.galmevik.component;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class scjTimePicker extends LinearLayout {
	
	// Dialog
	private View dialogTime;
	private Dialog alert;
	private Context _context;
	
	// Variables
	private String[] tabHeure = {"00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23"};
	/**
	 * Minute steps: picker index 0 to 3 maps to 00, 15, 30 and 45.
	 */
	private String[] tabMinute = {"00","15","30","45"};
	
	// Numbers picker
	private NumberPicker custHeure;
	private NumberPicker custMinute;
	
	// Listener
	private OnTimeListener listener;
	
	public scjTimePicker(Context context) {
		super(context);
		_context = context;
		// Because the dialog is built here, it appears the moment the view is created.
		chargerTimePicker();
	}
	
    public scjTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
		_context = context;
        chargerTimePicker();
    }
    
    public interface OnTimeListener {
    	public void onTime(String pHeure, String pMinute);
	}
    
    public void setOnTimeListener(OnTimeListener l) {
		this.listener = l;
	}
    
    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Either constructor has already built the dialog, so this only runs when alert is still
		// null.
		if (alert == null) {
			chargerTimePicker();
		}
	}
    
    private void chargerControl() {
    	custHeure = (NumberPicker) dialogTime.findViewById(R.id.custHeure);
    	custMinute = (NumberPicker) dialogTime.findViewById(R.id.custMinute);
    	scjButton btnReglerTime = (scjButton) dialogTime.findViewById(R.id.btnReglerTime);
    	scjButton btnAnnulerTime = (scjButton) dialogTime.findViewById(R.id.btnAnnulerTime);
    	
    	// The range 0 to 23 matches tabHeure, so index n shows the label for hour n.
    	custHeure.setMinValue(0);
    	custHeure.setMaxValue(23);
    	custHeure.setDisplayedValues(tabHeure);
    	custHeure.setOnLongPressUpdateInterval(100);
    	custHeure.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    	custMinute.setMinValue(0);
    	custMinute.setMaxValue(3);
    	custMinute.setDisplayedValues(tabMinute);
    	custMinute.setOnLongPressUpdateInterval(100);
    	custMinute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    	
    	// The listener must be set through setOnTimeListener before this is pressed, because it is
    	// called without a check. It receives the labels, so index 2 and index 3 give "02" and
    	// "45".
    	btnReglerTime.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	    		listener.onTime(tabHeure[custHeure.getValue()],tabMinute[custMinute.getValue()]);
	    		alert.dismiss();
	    	}
	    });
    	
    	btnAnnulerTime.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	    		alert.dismiss();
	    	}
	    });
    }
    
    public void chargerTimePicker(){
    	LayoutInflater factoryTime = LayoutInflater.from(_context);
    	// dialogTime must be inflated before chargerControl looks up its views, and the dialog is
    	// created only after the controls are wired.
    	dialogTime = factoryTime.inflate(R.layout.custom_timepicker, null);
    	chargerControl();
    	alert = new Dialog(_context);
    	alert.setContentView(dialogTime);
    	alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //Clavier masqué à l'ouverture
    	alert.setTitle("S\ufffdlection Heure");
    	alert.show();
    }
    
    public void setHeure(int pHeure){
		for(int xx = 0;xx<tabHeure.length;xx++){
			if(String.valueOf(pHeure).equals(tabHeure[xx])){
				custHeure.setValue(xx);
			}
		}
    	// This sets the index to pHeure directly, which selects hour pHeure because tabHeure entry
    	// n is hour n.
    	custHeure.setValue(pHeure);
    }
    
    public void setMinute(int pMinute){
		for(int xx = 0;xx<tabMinute.length;xx++){
			// Only exact quarter hours match; 30 selects index 2, and any other minute leaves the
			// picker unchanged.
			if(Integer.parseInt(tabMinute[xx]) == pMinute){
				custMinute.setValue(xx);
			}
		}
    }
    
    public int getHeure(){
    	// The index equals the hour, since tabHeure runs from 00 to 23.
    	return custHeure.getValue();
    }

    public int getMinute(){
    	// Returns the picker index, not minutes: 45 reads as 3, and tabMinute maps it back to its
    	// label.
    	return custMinute.getValue();
    }
    
}
