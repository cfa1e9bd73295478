/*
 * A Spinner that switches its enabled state and mandatory highlight by form mode and fills itself
 * from a database Cursor. The per-mode setters only store flags, and setMode applies them later;
 * setObligedForm is the exception and applies its highlight at once. The Charger methods install
 * one of three adapters on a cursor. The item helpers then read values from that cursor by row
 * position, so a spinner position and a cursor row index are used interchangeably. None of these
 * methods removes a mandatory mark once it has been applied.
 */
package com.galmevik.component;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

public class scjSpinner extends Spinner {
	
	Context context;
	
	private Boolean visible = true;
	
	/**
	 * Enabled state to use in add mode ("A") and modify mode ("M"); these flags are only read by
	 * setMode.
	 */
	private Boolean enabledModif = true;
	private Boolean enabledAjout = true;

	/**
	 * Mandatory flags for each mode; obligedForm is only recorded for getObligedForm, since
	 * setObligedForm applies the highlight itself.
	 */
	private Boolean obligedModif = false;
	private Boolean obligedAjout = false;
	private Boolean obligedForm = false;
	
	/**
	 * Any mode other than "A", "M" or "RO" leaves the spinner untouched; "RO" disables it but
	 * keeps any mandatory background already set.
	 */
	public void setMode(String pMode){
		if(pMode.equals("A")){
			this.setEnabled(enabledAjout);
			this.setObliged(obligedAjout);
		} else if(pMode.equals("M")){
			this.setEnabled(enabledModif);
			this.setObliged(obligedModif);
		} else if(pMode.equals("RO")){
			this.setEnabled(false);
		}
	}

	public void setObliged(boolean pObliged){
		Log.i("check","spinner :" +  pObliged);
		// Only true changes the background; false does not restore the previous one, so a spinner
		// marked mandatory stays marked.
		if(pObliged){
			this.setBackgroundResource(R.drawable.background_spinner_obliged);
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
		// Unlike the per-mode setters, this shows the highlight immediately instead of waiting for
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
	
	public scjSpinner(Context context) {
		super(context);
		this.context = context;
	}
	
	public scjSpinner (Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Selection spinner car clef primaire (selection sur une clef primaire à l'initialisation d'une form)
	 * @param pNomChamp : Champ sur lequel on recherche la valeur
	 * @param pValeur : Valeur recherché
	 */
	public void SelectItemSpinner(String pNomChamp,Cursor pCursor,String pValeur) {
		// Scans every row without stopping at the first match, so the last matching row wins: for
		// column values "3", "7", "3" and pValeur "3", the selection ends at 2. Null values are
		// skipped, and an empty cursor or no match leaves the selection unchanged. The cursor is
		// left on its last row.
		if (pCursor.getCount() > 0) {
			pCursor.moveToFirst();
		
			for(int xx=0; xx<pCursor.getCount();xx++){
				pCursor.moveToPosition(xx);
				if ( pCursor.getString(pCursor.getColumnIndex(pNomChamp)) != null
				     && pCursor.getString(pCursor.getColumnIndex(pNomChamp)).equals(pValeur)){
					setSelection(xx);
				}
			}
		}
	}	
	
	/**
	 * Selectionne l'item nPosition comme valeur integer.
	 * @param pNomChamp : Champ sur lequel on recherche la valeur
	 * @param pNPosition : position recherché
	 */
	public int getIntItemSpinner(String pNomChamp,Cursor pCursor,int pNPosition) {
		// An empty cursor gives 0, which cannot be told apart from a real 0 in the column;
		// pNPosition is used directly as the row index of this cursor.
		int nValeur = 0;
		if (pCursor.getCount() != 0) {
			pCursor.moveToFirst();
			pCursor.moveToPosition(pNPosition);
			nValeur = pCursor.getInt(pCursor.getColumnIndex(pNomChamp));
		}
		return nValeur;
	}
	
	/**
	 * Recherche la valeur dans le champ sélectionné comme valeur String.
	 * @param pNomChamp : Champ sur lequel on recherche la valeur
	 * @param pNPosition : position recherché
	 */
	public String getStringItemSpinner(String pNomChamp,Cursor pCursor,int pNPosition) {
		// Same lookup as getIntItemSpinner, but an empty cursor yields null.
		String sValeur = null;
		if (pCursor.getCount() != 0) {
			pCursor.moveToFirst();
			pCursor.moveToPosition(pNPosition);
			sValeur = pCursor.getString(pCursor.getColumnIndex(pNomChamp));
		}
		return sValeur;
	}

	/**
	 * Visibilite du spinner
	 * @param pVisible
	 */
	public void setVisible(Boolean pVisible){
		// INVISIBLE keeps the spinner's space in the layout, so hiding it does not shift
		// neighbouring views.
		if (pVisible == true) {
			this.setVisibility(View.VISIBLE);
		}else{
			this.setVisibility(View.INVISIBLE);
		}
		visible = pVisible;
	}
	public Boolean getVisible(){
		return visible;
	}	
	
	
	/**
	 * Creation liste deroulante avec 2 colonnes
	 * 
	 * @param pCursor
	 */
	public void ChargerListeDeroulante(Context pCtx,Cursor pCursor,String pColumn1,String pColumn2){
		//create and configure the adapter
		String[] displayFields = new String[] {pColumn1,pColumn2};
		// pColumn1 fills text1 and pColumn2 fills text2; as with any CursorAdapter, the cursor
		// needs an _id column.
		int[] displayViews = new int[] { android.R.id.text1, android.R.id.text2};
		SimpleCursorAdapter spinnerAdapter = new SimpleCursorAdapter(pCtx, android.R.layout.simple_spinner_item, pCursor, displayFields, displayViews);
		// The open list uses the platform drop-down row layout, while the closed spinner shows
		// simple_spinner_item.
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.setAdapter(spinnerAdapter);
	}
	
	/**
	 * Changement de cursor sur une listeDeroulante
	 * 
	 * @param pCursor
	 */
	public void SwitchCursor(Cursor pCursor){
		((CursorAdapter) this.getAdapter()).changeCursor(pCursor);
	}

	/**
	 * Creation liste deroulante avec 2 colonnes
	 * 
	 * @param pCursor
	 */
	public void ChargerListeDeroulanteWhite(Context pCtx,Cursor pCursor,String pColumn1,String pColumn2){
		// The column names are not passed on: ComboCursorAdapter reads columns 0 and 1 by
		// position, so the query must put the two display columns first.
		ComboCursorAdapter spinnerAdapter = new ComboCursorAdapter(pCtx,pCursor);
		this.setAdapter(spinnerAdapter);
	}

	/**
	 * Creation liste deroulante avec 2 colonnes
	 * 
	 * @param pCursor
	 */
	public void ChargerListeDeroulanteSmall(Context pCtx,Cursor pCursor,String pColumn1,String pColumn2){
		ComboSmallCursorAdapter spinnerAdapter = new ComboSmallCursorAdapter(pCtx,pCursor);
		this.setAdapter(spinnerAdapter);
	}
		
	/**
	 * No drop-down view is overridden, so CursorAdapter builds drop-down rows with newView too,
	 * giving spinner_itemwhite in both the closed and open states.
	 */
	public class ComboCursorAdapter extends CursorAdapter {
		public ComboCursorAdapter(Context pContext,Cursor pCursor) {
		 	super(pContext, pCursor);
		}
		
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView txtItem1 = (TextView) view.findViewById(R.id.txtItemText1);
			TextView txtItem2 = (TextView) view.findViewById(R.id.txtItemText2);
			// Columns are read by index rather than by name, so column 0 goes to the first text
			// and column 1 to the second.
			txtItem1.setText(cursor.getString(0));
			txtItem2.setText(cursor.getString(1));
		}
		
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// attachToRoot is false because the spinner attaches the returned row itself.
			return LayoutInflater.from(context).inflate(R.layout.spinner_itemwhite, parent, false);
		}	
		
	}
	
	/**
	 * Binds exactly like ComboCursorAdapter; only the inflated layout, spinner_itemsmall, differs.
	 */
	public class ComboSmallCursorAdapter extends CursorAdapter {
		public ComboSmallCursorAdapter(Context pContext,Cursor pCursor) {
		 	super(pContext, pCursor);
		}
		
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView txtItem1 = (TextView) view.findViewById(R.id.txtItemText1);
			TextView txtItem2 = (TextView) view.findViewById(R.id.txtItemText2);
			txtItem1.setText(cursor.getString(0));
			txtItem2.setText(cursor.getString(1));
		}
		
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return LayoutInflater.from(context).inflate(R.layout.spinner_itemsmall, parent, false);
		}	
		
	}
	
}
