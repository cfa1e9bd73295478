/*
 * Shows a dialog for linking clients to a list of orders: the upper list shows the orders passed
 * in, and the lower list shows clients from a search narrowed by the selected company, the session
 * vendor, a code prefix and a name fragment. The constructor finds the views, loads the order list
 * and company spinner, wires the events, then shows the dialog. Closing the dialog closes both
 * cursors. Add and remove requests go to listeners the caller registers, and every such request is
 * followed by a refresh of both lists. Callers should register both listeners right after
 * construction, because the buttons call them directly.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandeEnteteAjoutClient  {
	private scjListView lstClientCommande;
	private scjListView lstNouveauClient;
	private clientListAdapter adpListClient;
	private listClientCommandeAdapter adapterClientCommande;
	private scjSpinner cmbRdvSociete;
	private scjEditText txtRechCodeClient;
	private scjEditText txtRechSocialeClient;
	private scjImageView imgRechClient;
	private scjImageView imgEffaceCritere;
	private Cursor curListSociete;
	private Cursor curListClient = null;
	private View DialogDup;
	private Dialog alert;
	private scjButton btnClose;
	private OnAjoutClientCommandeListener evtAjoutListener;
	private OnSupprClientCommandeListener evtSupprListener;
	private scjActivity _activity;
	/**
	 * Both adapters read this same list, so any change made to it shows up after their
	 * notifyDataSetChanged calls.
	 */
	private ArrayList<COMMANDE> _commandes;

	public CommandeEnteteAjoutClient(scjActivity act,
	                                 ArrayList<HashMap<String, String>> ArrayStatutClient,
	                                 ArrayList<COMMANDE> cmd) {
		_activity = act;
		_commandes = cmd;
		Log.i("Commande", "Nb:" + _commandes.size());
		DialogDup = LayoutInflater.from(_activity).inflate(
				R.layout.commandeentete_ajoutclient, null);
		_activity.setLang((LinearLayout) DialogDup
				                                 .findViewById(R.id.commandeentete_ajoutclient));
		// The order matters: chargerControl fills the view fields that chargerDonnees and
		// gestionEvenement use.
		chargerControl();
		chargerDonnees();
		gestionEvenement();

		// DISPLAY DIALOG
		alert = new Dialog(_activity, R.style.Dialog);
		alert.setContentView(DialogDup);
		alert.getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Both cursors stay open for the dialog's lifetime because the spinner and the search list
		// read from them; they are released only here.
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (curListSociete != null)
					curListSociete.close();
				if (curListClient != null)
					curListClient.close();
			}
		});
		alert.show();
	}

	public void setOnAjoutClientCommande(OnAjoutClientCommandeListener listener) {
		evtAjoutListener = listener;
	}

	public void setOnSupprClientCommande(OnSupprClientCommandeListener listener) {
		evtSupprListener = listener;
	}

	private void chargerControl() {
		lstClientCommande = (scjListView) DialogDup
				                                  .findViewById(R.id.lstClientCommande);
		cmbRdvSociete = (scjSpinner) DialogDup
				                             .findViewById(R.id.cmbRdvSociete);
		txtRechCodeClient = (scjEditText) DialogDup
				                                  .findViewById(R.id.txtRechCodeClient);
		txtRechSocialeClient = (scjEditText) DialogDup
				                                     .findViewById(R.id.txtRechSocialeClient);
		imgRechClient = (scjImageView) DialogDup
				                               .findViewById(R.id.imgRechClient);
		imgEffaceCritere = (scjImageView) DialogDup
				                                  .findViewById(R.id.imgEffaceCritere);
		lstNouveauClient = (scjListView) DialogDup
				                                 .findViewById(R.id.lstNouveauClient);
		btnClose = (scjButton) DialogDup.findViewById(R.id.btnClose);
	}

	private void chargerDonnees() {
		// AFFICHAGE DATA
		adapterClientCommande = new listClientCommandeAdapter(_activity,
				R.layout.commandeentete_listclientcommande, _commandes);

		lstClientCommande.setAdapter(adapterClientCommande);

		// The spinner is loaded from this cursor, and the session company is preselected by
		// matching its "_id" column.
		curListSociete = SOCSOCIETE
				                 .getSociete(appSession.getInstance().vendeur.ID_VENDEUR.intValue());
		cmbRdvSociete.ChargerListeDeroulante(_activity.getBaseContext(),
				curListSociete, "SOC_NOM", "_id");
		cmbRdvSociete.SelectItemSpinner("_id", curListSociete,
				String.valueOf(appSession.getInstance().societe));
	}

	/**
	 * Builds the client search SQL from the current filters; "_id" is aliased because a
	 * CursorAdapter needs that column. A blank or whitespace-only field adds no condition, but the
	 * untrimmed text goes into the pattern. For example, code "AB" gives CODE_CLIENT like a
	 * FormatDb("AB%") prefix match, and name "DUP" gives "%DUP%".
	 */
	public String chargerListeClient() {
		String q = "select cli.ID_CLIENT as _id, CODE_CLIENT, CLI_RSOCIALE";
		q += ", CLI_CP, CLI_VILLE, dompay.DOM_LIBELLE LIB_PAYS, CLI_QFINANCIERE";
		q += " from cli_client cli";
		q += " inner join cli_client_vendeur ccv on (cli.id_client = ccv.id_client)";
		q += " inner join vdr_vendeur vdr on (ccv.id_vendeur = vdr.id_vendeur)";
		q += " left join CLI_ENSEIGNE ens  on (cli.id_enseigne = ens.id_enseigne)";
		q += " left join PAR_PAYS pp ";
		q += " on (cli.id_domaine_pays = pp.id_domaine_pays)";
		// The language test sits in the join condition rather than in the where clause, so clients
		// with no translated country label are still returned, with LIB_PAYS null.
		q += " left join PAR_DOMAINE_LIBELLE as dompay on pp.id_domaine_pays = dompay.id_domaine and dom_table="
				+ scjChaine.FormatDb("PAR_PAYS");
		q += " and dompay.id_langue = "
				+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);
		q += " where ";
		// Rows whose CODE_MOV is "S" are excluded; rows where it is null are kept.
		q += "  (cli.CODE_MOV <> " + scjChaine.FormatDb("S")
				+ " or cli.CODE_MOV is null)";
		q += " and CLI.ID_SOCIETE = "
				+ scjChaine.FormatDb(String.valueOf(cmbRdvSociete
						                                    .getSelectedItemId()));
		q += " and vdr.id_vendeur = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR);
		if (!txtRechCodeClient.getText().toString().trim().equals("")) {
			q += " and CODE_CLIENT like "
					+ scjChaine.FormatDb(txtRechCodeClient.getText() + "%");
		}
		if (!txtRechSocialeClient.getText().toString().trim().equals("")) {
			q += " and CLI_RSOCIALE like "
					+ scjChaine.FormatDb("%" + txtRechSocialeClient.getText()
					+ "%");
		}
		Log.i("query", "liste client: " + q);

		return q;
	}

	private void gestionEvenement() {
		imgRechClient.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				afficherListeClient();
			}
		});

		txtRechCodeClient.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
			                              KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					afficherListeClient();
					// Both branches return false, so the keyboard's default handling of the action
					// still runs after the search.
					return false;
				}
				return false;
			}
		});

		txtRechSocialeClient.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
			                              KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					afficherListeClient();
					return false;
				}
				return false;
			}
		});

		// This only clears the two fields; the current result list stays until the next search.
		imgEffaceCritere.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				txtRechCodeClient.setText("");
				txtRechSocialeClient.setText("");
			}
		});

		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.dismiss();
			}
		});
	}

	/**
	 * When a search returns no rows, the previous list stays on screen and the new cursor is
	 * closed at once. The old cursor is closed only after the new adapter is set, so the list
	 * never reads a closed cursor.
	 */
	private void afficherListeClient() {
		Cursor curNouveau = scjDB.execute(chargerListeClient());
		if (curNouveau.getCount() > 0) {
			Cursor curAncien = curListClient;
			curListClient = curNouveau;
			adpListClient = new clientListAdapter(_activity, curListClient);
			lstNouveauClient.setAdapter(adpListClient);
			if (curAncien != null)
				curAncien.close();
		} else {
			curNouveau.close();
		}
	}

	/**
	 * Binds each search row: the client's code, name and town are shown in red when any order in
	 * _commandes already has that client, and an add button passes the client id to the add
	 * listener.
	 */
	public class clientListAdapter extends CursorAdapter {
		public clientListAdapter(Context context, Cursor c) {
			super(context, c);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// Binding operations
			scjButton btnAjoutClient = (scjButton) view
					                                       .findViewById(R.id.imgAjoutClient);
			scjTextView txtCodeClient = (scjTextView) view
					                                          .findViewById(R.id.lstCODE_CLIENT);
			scjTextView txtRSocialeClient = (scjTextView) view
					                                              .findViewById(R.id.lstCLI_RSOCIALE);
			scjTextView txtVilleClient = (scjTextView) view
					                                           .findViewById(R.id.lstCLI_VILLE);
			scjImageView imgStatutClient = (scjImageView) view
					                                              .findViewById(R.id.imgStatutClient);

			// The map is rebuilt on every bind. A CLI_QFINANCIERE value other than A, B or R finds
			// no entry, so the image is given a null URI.
			Map<String, Uri> imagesStatut = new HashMap<String, Uri>();
			imagesStatut.put("A",
					Uri.parse(appSession.getInstance().config
							.getProperty("internal_sd")
							+ "/VISUELS/"
							+ "clientportefeuille_bouleverte.png"));
			imagesStatut.put("B",
					Uri.parse(appSession.getInstance().config
							.getProperty("internal_sd")
							+ "/VISUELS/"
							+ "clientportefeuille_boulerouge.png"));
			imagesStatut.put("R",
					Uri.parse(appSession.getInstance().config
							.getProperty("internal_sd")
							+ "/VISUELS/"
							+ "clientportefeuille_bouleorange.png"));

			int idClient = cursor.getInt(cursor.getColumnIndex("_id"));
			Boolean inCommande = false;
			for (COMMANDE cmd : _commandes) {
				if (cmd._entete.ID_CLIENT.intValue() == idClient) {
					inCommande = true;
				}
			}

			if (inCommande) {
				txtCodeClient.setTextColor(Color.parseColor("#CC0000"));
				txtRSocialeClient.setTextColor(Color.parseColor("#CC0000"));
				txtVilleClient.setTextColor(Color.parseColor("#CC0000"));
			} else {
				txtCodeClient.setTextColor(Color.parseColor("#000000"));
				txtRSocialeClient.setTextColor(Color.parseColor("#000000"));
				txtVilleClient.setTextColor(Color.parseColor("#000000"));
			}

			// The id travels through the tag as text and is parsed back with Integer.valueOf in
			// the click handler.
			btnAjoutClient.setTag(String.valueOf(idClient));
			txtCodeClient.setText(cursor.getString(cursor
					                                       .getColumnIndex("CODE_CLIENT")));
			txtRSocialeClient.setText(cursor.getString(cursor
					                                           .getColumnIndex("CLI_RSOCIALE")));
			txtVilleClient.setText(cursor.getString(cursor
					                                        .getColumnIndex("CLI_VILLE")));
			imgStatutClient.setImageURI(imagesStatut.get(cursor.getString(cursor
					                                                       .getColumnIndex("CLI_QFINANCIERE"))));

			btnAjoutClient.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Both adapters are refreshed so the order list and the red marking in the
					// search results reflect whatever the listener changed.
					evtAjoutListener.onAjoutClientCommande(Integer.valueOf(v.getTag().toString()));
					if (adapterClientCommande != null)
						adapterClientCommande.notifyDataSetChanged();
					if (adpListClient != null)
						adpListClient.notifyDataSetChanged();
				}
			});
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Define the new view
			return LayoutInflater.from(context).inflate(
					R.layout.commandeentete_listclient, parent, false);
		}
	}
	/**
	 * Asks how a removal should be handled. The button labelled msgSave calls the remove listener
	 * with save true, msgNoSave calls it with false, and msgCancel only closes the prompt; the two
	 * listener paths then refresh both lists.
	 */
	private void confirmerSuppressionClientCommande(final COMMANDE commande) {
		new AlertDialog.Builder(_activity)
				.setTitle(
						_activity.getMsg("msgCommande") + " - "
								+ _activity.getMsg("msgID_QUITTER"))
				.setMessage(_activity.getMsg("msgEnregistrerCommande"))
				.setPositiveButton(_activity.getMsg("msgCancel"), null)
				.setNegativeButton(_activity.getMsg("msgSave"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								evtSupprListener.onSupprClientCommande(commande._entete.ID_COMMANDE,
										true);
								if (adapterClientCommande != null)
									adapterClientCommande.notifyDataSetChanged();
								if (adpListClient != null)
									adpListClient.notifyDataSetChanged();
							}
						})
				.setNeutralButton(_activity.getMsg("msgNoSave"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								evtSupprListener.onSupprClientCommande(
										commande._entete.ID_COMMANDE, false);
								if (adapterClientCommande != null)
									adapterClientCommande.notifyDataSetChanged();
								if (adpListClient != null)
									adpListClient.notifyDataSetChanged();
							}
						}).show();

	}
	/**
	 * Draws one row per order. getView and getDropDownView share getCustomView, and the context
	 * must be an scjActivity because of the cast used there.
	 */
	public class listClientCommandeAdapter extends ArrayAdapter<COMMANDE> {
		Context _context;
		int _layout;
		List<COMMANDE> data = null;

		public listClientCommandeAdapter(Context context, int layout, List<COMMANDE> Donnees) {
			super(context, layout, Donnees);

			_context = context;
			_layout = layout;
			data = Donnees;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		/**
		 * A new row view is inflated on every call, and a CLIENT is built from the order's client
		 * id to supply the code and name, so each displayed row loads that client afresh.
		 */
		public View getCustomView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = ((scjActivity) _context).getLayoutInflater();
			convertView = inflater.inflate(_layout, parent, false);

			// Get each Items on the list
			final scjButton btnSupprClient = (scjButton) convertView.findViewById(R.id.imgSupprClient);
			scjButton btnAjoutClient = (scjButton) convertView.findViewById(R.id.imgAjoutClient);
			scjTextView txtCodeClient = (scjTextView) convertView.findViewById(R.id.txtCodeClient);
			scjTextView txtRSocialeClient = (scjTextView) convertView.findViewById(R.id.txtRSocialeClient);
			scjTextView txtNumCommande = (scjTextView) convertView.findViewById(R.id.txtNumCommande);
			final COMMANDE commande = data.get(position);

			CLIENT cli = new CLIENT(commande._entete.ID_CLIENT.intValue());

			txtCodeClient.setText(cli._informations.CODE_CLIENT.toString());
			txtRSocialeClient.setText(cli._informations.CLI_RSOCIALE.toString());
			txtNumCommande.setText(commande._entete.ID_COMMANDE.toString());

			btnSupprClient.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.i("Commande","SUPPRESSION:"+commande._entete.ID_COMMANDE);
					confirmerSuppressionClientCommande(commande);
					return;
				}
			});

			// Passes the order's client id, so the add listener receives the same kind of value as
			// from the search list.
			btnAjoutClient.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					evtAjoutListener.onAjoutClientCommande(commande._entete.ID_CLIENT);
					if (adapterClientCommande != null)
						adapterClientCommande.notifyDataSetChanged();
					if (adpListClient != null)
						adpListClient.notifyDataSetChanged();
					return;
				}
			});

			return convertView;
		}
	}

	public interface OnAjoutClientCommandeListener {
		/**
		 * As called here, cltcmd is always a client id.
		 */
		void onAjoutClientCommande(int cltcmd);
	}

	public interface OnSupprClientCommandeListener {
		/**
		 * As called here, cltcmd is an order id, and save is true only from the msgSave button.
		 */
		void onSupprClientCommande(int cltcmd, boolean save);
	}
}
