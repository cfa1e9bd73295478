/*
 * Screen that starts a transmission as soon as it opens: it lists the order counts for the TRA and
 * BLO statuses, then runs TacheTransmission in the background. The task submits a PARVERSION row,
 * runs the QuickSyncClient export, then for each configured connection connects, runs every
 * transfer type and disconnects. Step text reaches txtMessage through publishProgress, and errors
 * are kept in msgError; a failure leaves the screen open with the message in red.
 */
package com.galmevik.softwearpad;

import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.CDEENTETE;
import com.galmevik.extended.PARVERSION;
import com.galmevik.extended.VDRSYNCHROVISUELS;
import com.galmevik.listofextended.ListOfVDRSYNCHROVISUELS;
import com.galmevik.quickcomclient.scjQuickComClient;
import com.galmevik.quicksyncclient.QuickSyncClient;
import com.galmevik.scjAdapter.menuTransAdapter;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.QuickComConfig;
import com.galmevik.workclass.QuickComConnexion;
import com.galmevik.workclass.QuickComTransfert;
import com.galmevik.workclass.QuickComTypeTransfert;

import android.database.Cursor;

import java.util.Properties;

/**
 * Transmission with the head office: exports the seller's changes to SAI, then for each connection
 * of quickcomclient.cfg runs every transfer type (uploads, downloads, picture synchro). Returns 9
 * when done, so that the app restarts and imports what it received at the next sign-in.
 */
public class Transmission extends scjActivity {

	private scjTextView txtMessage;
	private ProgressBar progressTransfert;
	private scjButton btnFermer;
	/**
	 * Shared by the background task and onPostExecute: the client's error callback overwrites it,
	 * while the fallback messages are set only when it is still null, so an error the client
	 * reported wins over a generic one.
	 */
	private String msgError = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transmission);
		txtMessage = (scjTextView) findViewById(R.id.txtMessage);
		progressTransfert = (ProgressBar) findViewById(R.id.progressTransfert);
		btnFermer = (scjButton) findViewById(R.id.btnFermer);
		((ListView) findViewById(R.id.lstTransmission)).setAdapter(new menuTransAdapter(this, getCommandes()));
		// Started from onCreate after the views are looked up, so each opening of the screen
		// launches one transmission.
		new TacheTransmission().execute();
	}

	/**
	 * Two fixed rows, TRA and BLO, each with the count from the matching CDEENTETE query for the
	 * session's société.
	 */
	private Cursor getCommandes() {
		int societe = appSession.getInstance().societe;
		MatrixCursor commandes = new MatrixCursor(new String[] { "_id", "STATUT", "NOMBRE" });
		commandes.addRow(new Object[] { 0, "TRA", nombre(CDEENTETE.getQteTransCommande(societe)) });
		commandes.addRow(new Object[] { 1, "BLO", nombre(CDEENTETE.getQteBloqueCommande(societe)) });
		return commandes;
	}

	/**
	 * Reads the second column of the first row as text and closes the cursor; a null or empty
	 * cursor gives "0" instead of failing.
	 */
	private String nombre(Cursor cur) {
		String nb = "0";
		if (cur != null && cur.moveToFirst())
			nb = cur.getString(1);
		if (cur != null)
			cur.close();
		return nb;
	}

	public void btnFermer_OnClick(View v) {
		finish();
	}

	/**
	 * Inner AsyncTask whose Boolean result tells success; it reads and writes the activity's
	 * fields directly.
	 */
	private class TacheTransmission extends AsyncTask<Void, String, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			// config supplies the storage paths used below, properties the machine number.
			Properties config = appSession.getInstance().config;
			Properties properties = appSession.getInstance().properties;
			try {
				publishProgress("Export des données");
				// parseInt throws if machine is missing or not numeric; the catch below turns that
				// into msgError and a false result.
				new PARVERSION(Integer.parseInt(properties.getProperty("machine")), getString(R.string.app_name)).submitChange();
				new QuickSyncClient(properties.getProperty("machine"), appSession.getInstance().vendeur.ID_VENDEUR, appSession.getInstance().paramGeneral.sectionCommande.isModifSiege, Transmission.this).Exporter();

				QuickComConfig qcConfig = new QuickComConfig(config.getProperty("internal_sd") + "quickcomclient.cfg");
				// A new client per connection, set field by field from cnx; a failure on one
				// connection ends the whole run, so later connections are not tried.
				for (QuickComConnexion cnx : qcConfig._lstQCCnx) {
					scjQuickComClient client = new scjQuickComClient();
					client.strServeur = cnx.mstrServeur;
					client.intPort = cnx.mintPort;
					client.strIdentifiant = cnx.mstrLogin;
					client.strMotPasse = cnx.mstrPassword;
					client.blnModePassif = cnx.mblnPassif;
					client.blnModeTrace = cnx.mblnModeTrace;
					client.intNombreTentative = cnx.mintNombreTentative;
					client.setOnErreur(new scjQuickComClient.OnErreur() {
						public void OnErreurEvent(String strEvent, String strMessage) {
							msgError = strEvent + " : " + strMessage;
						}
					});
					client.setOnProgressionTransfert(new scjQuickComClient.OnProgressionTransfert() {
						public void OnProgressionTransfertEvent(long lngBytesProgress, long lngBytesTotal) {
							// Skips a zero total; for example 512 of 2048 bytes sets the bar to
							// 25.
							if (lngBytesTotal > 0)
								progressTransfert.setProgress((int) (lngBytesProgress * 100 / lngBytesTotal));
						}
					});
					publishProgress("Connexion " + cnx.mstrNomPrincipal);
					// When the connection fails and the client reported no error, a generic
					// message names the server.
					if (!client.SeConnecter()) {
						if (msgError == null)
							msgError = "Connexion impossible : " + cnx.mstrServeur;
						return false;
					}
					// The finally disconnects even when a transfer type fails or throws, before
					// the return or exception leaves the loop.
					try {
						for (QuickComTypeTransfert type : qcConfig._lstQCTypeTransferts) {
							// Null entries in the type list are skipped; the first type that fails
							// stops the run.
							if (type != null && !transferer(client, type, config))
								return false;
						}
					} finally {
						client.SeDeconnecter();
					}
				}
			} catch (Exception e) {
				// Any exception, from parseInt, the export, the config or a transfer, becomes the
				// message shown on screen.
				msgError = e.toString();
				return false;
			}
			return true;
		}

		private boolean transferer(scjQuickComClient client, QuickComTypeTransfert type, Properties config) {
			// The type's suppression and overwrite flags apply in both directions and stay set on
			// the client for every transfer of that type.
			client.SupprimerFichierLocalApresEnvoi(type.mblnSuppression);
			client.SupprimerFichierDistantApresReception(type.mblnSuppression);
			client.EcraserLeFichierLocal(type.mblnEcrasement);
			client.EcraserLeFichierDistant(type.mblnEcrasement);
			for (QuickComTransfert transfert : type.mcolTransferts) {
				publishProgress(type.mstrTypeTransfert + " : " + transfert.mstrRepertoireSource + " -> " + transfert.mstrRepertoireDestination);
				boolean ok;
				// The route is chosen per transfer: a mode means picture synchro, a source under
				// internal_sd or carte_sd means upload, anything else means download.
				if (transfert.mstrMode != null) {
					final String repertoire = transfert.mstrRepertoireSource;
					// Loaded for the source folder before syncing; it supplies the known files to
					// Synchroniser as a map and resolves names for deletions.
					final ListOfVDRSYNCHROVISUELS visuels = new ListOfVDRSYNCHROVISUELS(repertoire);
					client.setOnAjouterFichier(new scjQuickComClient.OnAjouterFichier() {
						public void OnAjouterFichierEvent(String strNomFichier, String strDate) {
							// Added and changed files are both recorded the same way, by
							// submitting a VDRSYNCHROVISUELS row with the date parsed as a long.
							new VDRSYNCHROVISUELS(repertoire, strNomFichier, Long.parseLong(strDate)).submitChange();
						}
					});
					client.setOnModifierFichier(new scjQuickComClient.OnModifierFichier() {
						public void OnModifierFichierEvent(String strNomFichier, String strDate) {
							new VDRSYNCHROVISUELS(repertoire, strNomFichier, Long.parseLong(strDate)).submitChange();
						}
					});
					client.setOnSupprimerFichier(new scjQuickComClient.OnSupprimerFichier() {
						public void OnSupprimerFichierEvent(String strNomFichier) {
							// A deleted file is removed from the records only if visuels knows its
							// name; unknown names are ignored.
							VDRSYNCHROVISUELS visuel = visuels.getVisuel(strNomFichier);
							if (visuel != null)
								visuel.supprimer();
						}
					});
					// mstrMode is an index into TFTPModeSynchronisation, so "0" picks the first
					// constant; a non-numeric or out-of-range mode throws and ends in the outer
					// catch.
					ok = client.Synchroniser(scjQuickComClient.TFTPModeSynchronisation.values()[Integer.parseInt(transfert.mstrMode)],
							transfert.mstrRepertoireSource, transfert.mstrRepertoireDestination, transfert.mstrFichier, visuels.convertHashMap());
				} else if (transfert.mstrRepertoireSource.startsWith(config.getProperty("internal_sd")) || transfert.mstrRepertoireSource.startsWith(config.getProperty("carte_sd"))) {
					ok = client.Envoyer(transfert.mstrRepertoireSource, transfert.mstrRepertoireDestination, transfert.mstrFichier);
				} else {
					ok = client.Telecharger(transfert.mstrRepertoireSource, transfert.mstrRepertoireDestination, transfert.mstrFichier);
				}
				// Ends at the first failed transfer; the remaining transfers of this type and any
				// later types are skipped.
				if (!ok) {
					if (msgError == null)
						msgError = "Erreur de transfert " + type.mstrTypeTransfert;
					return false;
				}
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// Runs on the UI thread, so only the latest step text stays visible.
			txtMessage.setText(values[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Whatever the result, the bar hides and the close button shows, so a failed run can
			// be closed with btnFermer_OnClick.
			progressTransfert.setVisibility(View.INVISIBLE);
			btnFermer.setVisibility(View.VISIBLE);
			if (result) {
				// Result 9 is how the calling screen learns the transmission succeeded.
				setResult(9);
				finish();
			} else {
				txtMessage.setTextColor(Color.RED);
				txtMessage.setText(msgError);
			}
		}
	}
}
