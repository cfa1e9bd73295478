/*
 * Shows a dialog for entering or editing one client contact and reports the result to an
 * OnChangeContact listener. showSaisieContact inflates the layout, fills the civility and function
 * spinners from two cursors, copies the contact's fields into the text boxes and picks the visible
 * buttons from bNew. The button handlers read the form back into the same interlo object through
 * getCLIENT_INTERLOCUTEUR, which hands it to the listener with the action "add", "update" or
 * "delete". The two cursors stay open until the dialog is dismissed.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjSpinner;
import com.galmevik.extended.CLICIVILITE;
import com.galmevik.extended.CLICLIENTINTERLOCUTEUR;
import com.galmevik.extended.CLIFONCTION;
import com.galmevik.scjData.scjSequence;
import com.galmevik.scjFichiers.scjLog;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.PARAMETRE_GENERAL;

import java.util.Properties;

public class ClientFichePopupContact
{
	/**
	 * Root view inflated from the layout; it and every control field below are replaced on each
	 * showSaisieContact call.
	 */
	private View DialogContact;
	/**
	 * Dialog hosting DialogContact; the cancel button and a successful add dismiss it.
	 */
	private Dialog adb;

	private LinearLayout clientfiche_popupcontact;

	private scjEditText txtINT_NOM;
	private scjEditText txtINT_PRENOM;
	private scjEditText txtINT_TELEPHONE;
	private scjEditText txtINT_PORTABLE;
	private scjEditText txtINT_MAIL;
	private scjEditText txtINT_FAX;
	private scjEditText txtINT_SERVICE;

	private scjSpinner cmbID_DOMAINE_CIVILITE;
	private scjSpinner cmbCLI_FONCTION;
	private scjActivity activity;
	private scjButton cancel;
	private scjButton add;
	private scjButton update;
	private scjButton delete;
	/**
	 * Cursors backing the two spinners; reset() selects from them again, so they must still be
	 * open when it runs, and the dismiss listener closes them.
	 */
	private Cursor civilite;
	private Cursor fonction;
	/**
	 * getCLIENT_INTERLOCUTEUR calls this directly, so setOnChangeContact must have been called
	 * before any add, update or delete.
	 */
	private OnChangeContact listencontact;

	/**
	 * client only supplies ID_CLIENT; interlo is the object edited in place and handed to the
	 * listener.
	 */
	private CLIENT client;
	private CLICLIENTINTERLOCUTEUR interlo;

	public void setOnChangeContact(OnChangeContact listencontact)
	{
		this.listencontact = listencontact;
	}

	/**
	 * Callback for contact changes; in this class action is always one of "add", "update" or
	 * "delete".
	 */
	public interface OnChangeContact
	{
		void OnChangeInterlo(CLICLIENTINTERLOCUTEUR interlocuteur, String action);
	}

	/**
	 * Constructeur
	 * 
	 */
	public ClientFichePopupContact(scjActivity laActivity)
	{
		activity = laActivity;
		// Builds an scjLog for the log/ folder under the internal_sd path; the instance is not
		// kept.
		@SuppressWarnings("unused")
		scjLog log = new scjLog(appSession.getInstance().config.getProperty("internal_sd") + "log/");
	}

	/**
	 * cliInter must be non-null even when bNew is true, since its text fields are copied into the
	 * form; when bNew is false its ID_DOMAINE_CIVILITE and ID_DOMAINE_FONCTION must be non-null
	 * because toString() is called on them.
	 */
	public void showSaisieContact(CLIENT cli, CLICLIENTINTERLOCUTEUR cliInter, Boolean bNew)
	{
		client = cli;
		interlo = cliInter;

		LayoutInflater factory = LayoutInflater.from(activity);
		DialogContact = factory.inflate(R.layout.clientfiche_popupcontact, null);
		cmbID_DOMAINE_CIVILITE = (scjSpinner) DialogContact.findViewById(R.id.cmbID_DOMAINE_CIVILITE);
		txtINT_NOM = (scjEditText) DialogContact.findViewById(R.id.txtINT_NOM);
		// Marks the name as mandatory; btnCadd_OnClick checks this flag before adding.
		txtINT_NOM.setObligedForm(true);
		Log.i("Nom", "Etat oblig\u0439:" + txtINT_NOM.getObligedForm());

		txtINT_PRENOM = (scjEditText) DialogContact.findViewById(R.id.txtINT_PRENOM);
		txtINT_TELEPHONE = (scjEditText) DialogContact.findViewById(R.id.txtINT_TELEPHONE);
		txtINT_PORTABLE = (scjEditText) DialogContact.findViewById(R.id.txtINT_PORTABLE);
		txtINT_MAIL = (scjEditText) DialogContact.findViewById(R.id.txtINT_MAIL);
		txtINT_FAX = (scjEditText) DialogContact.findViewById(R.id.txtINT_FAX);
		txtINT_SERVICE = (scjEditText) DialogContact.findViewById(R.id.txtINT_SERVICE);
		cmbCLI_FONCTION = (scjSpinner) DialogContact.findViewById(R.id.cmbCLI_FONCTION);

		// Charge la liste deroulante de la Civilite
		civilite = CLICIVILITE.getCivilite(appSession.getInstance().societe, true);
		cmbID_DOMAINE_CIVILITE.ChargerListeDeroulante(activity.getBaseContext(), civilite, "DOM_LIBELLE", "_id");

		// A new contact selects with an empty key; an existing one selects the row whose _id
		// equals its stored civility id.
		if (bNew)
		{
			cmbID_DOMAINE_CIVILITE.SelectItemSpinner("_id", civilite, "");
		}
		else
		{
			cmbID_DOMAINE_CIVILITE.SelectItemSpinner("_id", civilite, interlo.ID_DOMAINE_CIVILITE.toString());
		}

		// Charge les informations du contact
		txtINT_NOM.setText(interlo.INT_NOM);
		txtINT_PRENOM.setText(interlo.INT_PRENOM);
		txtINT_TELEPHONE.setText(interlo.INT_TELEPHONE);
		txtINT_PORTABLE.setText(interlo.INT_PORTABLE);
		txtINT_MAIL.setText(interlo.INT_MAIL);
		txtINT_FAX.setText(interlo.INT_FAX);
		txtINT_SERVICE.setText(interlo.INT_SERVICE);

		// Charge la liste deroulante de la fonction
		fonction = CLIFONCTION.getFonction(appSession.getInstance().societe, true);
		cmbCLI_FONCTION.ChargerListeDeroulante(activity.getBaseContext(), fonction, "DOM_LIBELLE", "_id");

		if (bNew)
		{
			cmbCLI_FONCTION.SelectItemSpinner("_id", fonction, "");
		}
		else
		{
			cmbCLI_FONCTION.SelectItemSpinner("_id", fonction, interlo.ID_DOMAINE_FONCTION.toString());
		}

		add = (scjButton) DialogContact.findViewById(R.id.btnCadd);
		cancel = (scjButton) DialogContact.findViewById(R.id.btnCcancel);
		update = (scjButton) DialogContact.findViewById(R.id.btnCupdate);
		delete = (scjButton) DialogContact.findViewById(R.id.btnCdelete);



		// New contact: add and cancel only; existing contact: cancel, update and delete.
		if (bNew)
		{
			add.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			update.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			
		}
		else
		{
			add.setVisibility(View.GONE);
			cancel.setVisibility(View.VISIBLE);
			update.setVisibility(View.VISIBLE);
			delete.setVisibility(View.VISIBLE);

		}

		adb = new Dialog(activity);
		adb.requestWindowFeature(Window.FEATURE_NO_TITLE);
		adb.setContentView(DialogContact);
		// Final copies let the dismiss listener close the cursors of this call, even if a later
		// call reassigns the civilite and fonction fields.
		final Cursor civiliteDialog = civilite;
		final Cursor fonctionDialog = fonction;
		adb.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface dialog)
			{
				civiliteDialog.close();
				fonctionDialog.close();
			}
		});
		// Keeps the soft keyboard hidden when the dialog opens.
		adb.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
		adb.show();

		// reset() runs before dismiss() so the spinners can use the cursors before onDismiss
		// closes them.
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				reset();
				adb.dismiss();
			}
		});

		add.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				btnCadd_OnClick(v);
			};
		});

	}

	/**
	 * Returns the form to the new-contact state: empty texts, spinners selected with an empty key,
	 * add shown, update and delete hidden; cancel is left as it was.
	 */
	private void reset()
	{
		cmbID_DOMAINE_CIVILITE.SelectItemSpinner("_id", civilite, "");
		txtINT_NOM.setText("");
		txtINT_PRENOM.setText("");
		txtINT_TELEPHONE.setText("");
		txtINT_PORTABLE.setText("");
		txtINT_MAIL.setText("");
		txtINT_FAX.setText("");
		txtINT_SERVICE.setText("");
		cmbCLI_FONCTION.SelectItemSpinner("_id", fonction, "");
		add.setVisibility(View.VISIBLE);
		delete.setVisibility(View.GONE);
		update.setVisibility(View.GONE);
	}

	/**
	 * Overwrites ID_CLIENT and every editable field of the given object from the form, then
	 * notifies the listener; ID_INTERLOCUTEUR is not touched here, so add sets it beforehand and
	 * update or delete keep the existing one.
	 */
	private void getCLIENT_INTERLOCUTEUR(CLIENT client, CLICLIENTINTERLOCUTEUR cliclientinterlocuteur, String action)
	{
		// getSelectedItemId returns a long, narrowed here to int; the same holds for the function
		// id below.
		Integer ID_DOMAINE_CIVILITE = (int) cmbID_DOMAINE_CIVILITE.getSelectedItemId();
		String INT_NOM = txtINT_NOM.getText().toString();
		String INT_PRENOM = txtINT_PRENOM.getText().toString();
		String INT_TELEPHONE = txtINT_TELEPHONE.getText().toString();
		String INT_PORTABLE = txtINT_PORTABLE.getText().toString();
		String INT_MAIL = txtINT_MAIL.getText().toString();
		String INT_FAX = txtINT_FAX.getText().toString();
		String INT_SERVICE = txtINT_SERVICE.getText().toString();
		Integer ID_DOMAINE_FONCTION = (int) cmbCLI_FONCTION.getSelectedItemId();

		cliclientinterlocuteur.ID_CLIENT = client._informations.ID_CLIENT;
		cliclientinterlocuteur.ID_DOMAINE_CIVILITE = ID_DOMAINE_CIVILITE;
		cliclientinterlocuteur.INT_NOM = INT_NOM;
		cliclientinterlocuteur.INT_PRENOM = INT_PRENOM;
		cliclientinterlocuteur.INT_TELEPHONE = INT_TELEPHONE;
		cliclientinterlocuteur.INT_PORTABLE = INT_PORTABLE;
		cliclientinterlocuteur.INT_MAIL = INT_MAIL;
		cliclientinterlocuteur.INT_FAX = INT_FAX;
		cliclientinterlocuteur.INT_SERVICE = INT_SERVICE;
		cliclientinterlocuteur.ID_DOMAINE_FONCTION = ID_DOMAINE_FONCTION;

		listencontact.OnChangeInterlo(cliclientinterlocuteur, action);

	}

	/**
	 * Only clears the form; the dialog is not dismissed.
	 */
	public void btnCcancel_OnClick(View v)
	{
		reset();
	}

	/**
	 * Sends "update", then clears the form; the dialog stays open.
	 */
	public void btnCupdate_OnClick(View v)
	{
		getCLIENT_INTERLOCUTEUR(client, interlo, "update");
		reset();
		add.setVisibility(View.VISIBLE);
		update.setVisibility(View.GONE);
		delete.setVisibility(View.GONE);

	}

	/**
	 * Validates the name, takes a new ID_INTERLOCUTEUR from the sequence, sends "add", clears the
	 * form, shows a toast with a vibration and closes the dialog.
	 */
	public void btnCadd_OnClick(View v)
	{
		// Example: a name of "   " trims to length 0, so the method returns silently with the
		// dialog still open and no sequence value taken.
		if (txtINT_NOM.getObligedForm() && txtINT_NOM.getText().toString().trim().length() == 0)
		{
			return;
		}

		// Recuperation des properties
		Properties p = appSession.getInstance().properties;
		/** Recuperer la section des sequences */
		PARAMETRE_GENERAL.SectionSequence sectionSequence = appSession.getInstance().paramGeneral.sectionSequence;
		/** Determiner le nouveau ID_INTERLOCUTEUR */
		scjSequence seq = new scjSequence(Integer.parseInt(p.getProperty("machine")), "CLI_CLIENT_INTERLOCUTEUR",
				"ID_INTERLOCUTEUR", sectionSequence.strMode);
		int ID_INTERLOCUTEUR = 0;
		// On failure the error is logged and the method returns before interlo is changed or the
		// listener called, leaving the dialog open.
		try {
			ID_INTERLOCUTEUR = seq.getSequence();
		} catch (Exception e) {
			scjLog.Ecrire("Error sequence - popup contact");
			e.printStackTrace();
			return;
		}

		// Set before getCLIENT_INTERLOCUTEUR so the listener receives the new id.
		interlo.ID_INTERLOCUTEUR = ID_INTERLOCUTEUR;

		getCLIENT_INTERLOCUTEUR(client, interlo, "add");
		reset();
		String strMsg = activity.getMsg("msgAddContact");
		Vibrator vib = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
		Toast toast = Toast.makeText(activity.getApplicationContext(), strMsg, Toast.LENGTH_LONG);
		// Toast pinned top-right, shifted 200 px in from the right edge and 10 px down from the
		// top.
		toast.setGravity(Gravity.TOP | Gravity.RIGHT, 200, 10);
		toast.show();
		// Vibrates for 500 ms as confirmation.
		vib.vibrate(500);
		// Dismissed after reset() so the cursors are still open while reset uses them.
		adb.dismiss();

	}

	/**
	 * Sends "delete", clears the form and confirms with a toast and vibration; unlike add, the
	 * dialog stays open.
	 */
	public void btnCdelete_OnClick(View v)
	{
		getCLIENT_INTERLOCUTEUR(client, interlo, "delete");
		reset();
		add.setVisibility(View.VISIBLE);
		update.setVisibility(View.GONE);
		delete.setVisibility(View.GONE);
		String strMsg = activity.getMsg("msgSupprContact");
		Vibrator vib = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
		Toast toast = Toast.makeText(activity.getApplicationContext(), strMsg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP | Gravity.RIGHT, 200, 10);
		toast.show();
		vib.vibrate(500);

	}

}
