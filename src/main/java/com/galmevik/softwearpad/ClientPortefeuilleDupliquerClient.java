/*
 * Shows a dialog that copies a client into another company chosen from a spinner, or reuses the
 * client's existing record there. The constructor stores the activity and client and calls
 * afficherDupliquer, which binds the controls, fills the spinner, wires the buttons and shows the
 * dialog. Choosing a spinner entry rewrites the session-wide company at once; Validate resolves
 * the target client id and reports it through the OnFermerDupClientListener, while Cancel only
 * closes the dialog.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;

public class ClientPortefeuilleDupliquerClient
{

	public interface OnFermerDupClientListener
	{
		/**
		 * Called only from Validate, with true and the client id in the chosen company; Cancel
		 * does not call it.
		 */
		abstract void onFermerDupClient(Boolean isAfficheClient,int IdNouveauClient);
	}
	private OnFermerDupClientListener evtListener;
	/**
	 * Fermeture de la fonction de dupliquation de client
	 * @param event
	 */
	public void setOnFermerDupClient(OnFermerDupClientListener event)
	{
		// Must be set before Validate is pressed, since its click handler calls the listener
		// unconditionally.
		this.evtListener = event;
	}
	
	/**
	 * Fonction permettant la dupliquation de client
	 * */
	public ClientPortefeuilleDupliquerClient (scjActivity activity, CLIENT client)
	{
		this._activity = activity;
		this._client = client;

		afficherDupliquer();
	}
	
	private scjActivity _activity;
	private CLIENT _client;
	
	private View DialogDup;
	private Dialog alert;
	
	private scjButton btnDupValider;
	private scjButton btnDupAnnuler;
	private scjSpinner cmbDupSociete;
	
	private Cursor curDupSociete;
	
	
	private void chargerControl()
	{
		btnDupValider = (scjButton)DialogDup.findViewById(R.id.btnDupValider);
		btnDupAnnuler = (scjButton)DialogDup.findViewById(R.id.btnDupAnnuler);
		cmbDupSociete = (scjSpinner)DialogDup.findViewById(R.id.cmbDupSociete);
	}
	
	private void chargerCombo ()
	{
		// The spinner lists the companies returned for the current vendor and the client's own
		// company, showing SOC_NOM keyed by _id, and preselects the session's current company.
		curDupSociete = SOCSOCIETE.getOtherSociete(appSession.getInstance().vendeur.ID_VENDEUR, _client._informations.ID_SOCIETE);

		cmbDupSociete.ChargerListeDeroulante(_activity, curDupSociete, "SOC_NOM", "_id");
		cmbDupSociete.SelectItemSpinner("_id", curDupSociete, String.valueOf(appSession.getInstance().societe));
		
		cmbDupSociete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id)
			{
				SimpleCursorAdapter sca=(SimpleCursorAdapter)parent.getAdapter();
				curDupSociete=sca.getCursor();
				curDupSociete.moveToPosition(pos);
				
				// The first column of the chosen row becomes the session company right away, so it
				// stays changed even if the dialog is then cancelled.
				appSession.getInstance().societe = curDupSociete.getInt(0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	private void gestionEvenement()
	{
		btnDupValider.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// For a cursor-backed spinner the selected item id is the row's _id, here the
				// target company.
				int societe = Integer.parseInt(String.valueOf(cmbDupSociete.getSelectedItemId()));
				
				int idClientSociete;
				
				Log.i("TEST", "EXISTANCE");
				Log.i("TEST", "EXISTANCE SUITE:" + _client._informations.intExistSociete(societe));
				// A negative result means the client has no record in that company, so dupliquer
				// creates one; otherwise the result is the existing id, e.g. 42 is passed on
				// without duplicating.
				if(_client._informations.intExistSociete(societe) < 0)					
					idClientSociete = _client.dupliquer(societe);
				else
					idClientSociete = _client._informations.intExistSociete(societe);
				
				alert.dismiss();
				evtListener.onFermerDupClient(true,idClientSociete);
			}
		});
		
		btnDupAnnuler.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alert.dismiss();
			}
		});
	}
	
	public void afficherDupliquer()
	{
		DialogDup=LayoutInflater.from(_activity).inflate(R.layout.clientportefeuille_dupliquerclient, null);
		LinearLayout layout=(LinearLayout)DialogDup.findViewById(R.id.clientportefeuille_dupliquerclient);
		_activity.setLang(layout);
		
		chargerControl();
		chargerCombo();
		gestionEvenement();
		
		alert = new Dialog(_activity,R.style.Dialog);
		alert.setContentView(DialogDup);
		alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		alert.show();
	}
	
}
