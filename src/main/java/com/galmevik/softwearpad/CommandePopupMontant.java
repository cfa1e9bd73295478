/*
 * Shows a summary dialog for one order: net and gross amounts, the counts from getNbColis,
 * getNbGratuit, getNbPiece and getNbLigne, and the services amount when enabled. The id overload
 * loads a COMMANDE and delegates; the COMMANDE overload looks up the views, fills them, then shows
 * a Dialog. A new dialog is built on every call.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjTextView;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.text.DecimalFormat;

public class CommandePopupMontant {

	private View DialogMontant;
	private scjButton btnClose;
	/**
	 * Read once, when this object is created, from the session's vendor settings. It decides
	 * whether the services row is shown.
	 */
	private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
	private scjActivity activity;
	private Dialog builder; // les boites Dialogues
	private TableRow rowColis, rowGratuit, rowMontantService;
	private scjTextView txtMontantNet, txtMontantBrut, txtMontantService, txtNbColis;
	private scjTextView txtNbPiece, txtNbLigne, txtNbGratuit;
	
	public CommandePopupMontant(scjActivity acti) {
		this.activity = acti;
	}

	/** Affiche le recapitulatif de la commande.
	 * @param IDCommande
	 */
	public void showMontant(int IDCommande) {
		COMMANDE cmd = new COMMANDE(IDCommande);
		showMontant(cmd);
	}

	/** Affiche le recapitulatif de la commande.
	 */
	public void showMontant(COMMANDE cmd) {
		// Counts use grouping and at most two decimals; amounts use scjNum.FormatDecimalDb
		// instead.
		DecimalFormat formater = new DecimalFormat("##,###.##");

		DialogMontant = LayoutInflater.from(activity).inflate(R.layout.commande_popupmontant, null);
		LinearLayout fond = ((LinearLayout) DialogMontant.findViewById(R.id.commande_popupmontant));

		rowColis = (TableRow) DialogMontant.findViewById(R.id.rowColis);
		rowGratuit = (TableRow) DialogMontant.findViewById(R.id.rowGratuit);
		txtMontantNet = (scjTextView) DialogMontant.findViewById(R.id.txtMontantNet);
		txtMontantBrut = (scjTextView) DialogMontant.findViewById(R.id.txtMontantBrut);
		txtMontantService = (scjTextView) DialogMontant.findViewById(R.id.txtMontantService);
		rowMontantService = (TableRow) DialogMontant.findViewById(R.id.rowMontantService);
		txtNbColis = (scjTextView) DialogMontant.findViewById(R.id.txtNbColis);
		txtNbPiece = (scjTextView) DialogMontant.findViewById(R.id.txtNbPiece);
		txtNbLigne = (scjTextView) DialogMontant.findViewById(R.id.txtNbLigne);
		txtNbGratuit = (scjTextView) DialogMontant.findViewById(R.id.txtNbGratuit);
		btnClose = (scjButton) DialogMontant.findViewById(R.id.btnClose);

		Float montant = cmd.getMontant();
		Float remise = cmd._entete.CDE_TAUX_REMISE;
		// A null rate leaves the amount unchanged. Otherwise the amount drops by that percentage;
		// for example, 200 with a rate of 10 gives 200 − 20 = 180.
		if(remise!=null)
			montant -= montant * (remise/100);
		txtMontantNet.setText(scjNum.FormatDecimalDb(montant));
		txtMontantBrut.setText(scjNum.FormatDecimalDb((cmd.getMontantBrut())));
		txtNbColis.setText(formater.format(cmd.getNbColis()));
		// Rows whose count is zero or less are hidden.
		if(cmd.getNbColis() > 0)
			rowColis.setVisibility(View.VISIBLE);
		else
			rowColis.setVisibility(View.GONE);
		txtNbGratuit.setText(formater.format(cmd.getNbGratuit()));
		if(cmd.getNbGratuit() > 0)
			rowGratuit.setVisibility(View.VISIBLE);
		else
			rowGratuit.setVisibility(View.GONE);
		txtNbPiece.setText(formater.format(cmd.getNbPiece()));
		txtNbLigne.setText(formater.format(cmd.getNbLigne()));
		// When services are not managed, the service row keeps the visibility set in the layout.
		if(paramCommande.isServiceGestion) {
			txtMontantService.setText(scjNum.FormatDecimalDb((cmd.CalculerMontantServices())));
			rowMontantService.setVisibility(View.VISIBLE);
		}

		// setLang runs after the values are filled and before the dialog is shown.
		activity.setLang(fond);

		builder = new Dialog(activity);  
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		builder.setContentView(DialogMontant);
		builder.show();
		
		// The close button is wired after show. Because builder is a field, the handler dismisses
		// the dialog from the latest call.
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}
}
