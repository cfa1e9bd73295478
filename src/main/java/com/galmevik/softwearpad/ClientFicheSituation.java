/*
 * Fills the read-only financial situation section of the client form from client._situation. The
 * constructor looks up every control in the activity's current layout, disables the text fields
 * and hides the RFA rows when the vendor order settings say so. chargerDonnees, run by the
 * constructor unless ajout is true, writes formatted amounts and hides each turnover row that has
 * no positive value. Visibility is only ever set to GONE here, so a row once hidden stays hidden
 * for the life of these views.
 */
package com.galmevik.softwearpad;

import android.app.Activity;
import android.view.View;

import com.galmevik.component.scjEditText;
import com.galmevik.component.scjTableRow;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

public class ClientFicheSituation {
	
	/** Contexte Activite */
	public Activity activity;
	
	/** Controles interface */
	private scjEditText
	    txtSIT_RISQUE, 
	    txtSIT_CREDIT,
	    txtSIT_CA_N2,
		txtSIT_CA_N1, 
		txtSIT_CA_N,
	    txtSIT_CA_RAL_N2,
		txtSIT_CA_RAL_N1, 
		txtSIT_CA_RAL_N, 
	    txtSIT_CA_RFA_N2,
		txtSIT_CA_RFA_N1, 
		txtSIT_CA_RFA_N, 
		txtSIT_ENCOURS, 
		txtSIT_SOLDE;
	
	/**
	 * Rows wrapping the CA fields; a row is hidden as a whole when its value is null, zero or
	 * negative.
	 */
	private scjTableRow rowCAN2;
	private scjTableRow rowCAN1;
	private scjTableRow rowCAN;
	
	/**
	 * RAL and RFA rows follow the same rule; the RFA rows can also be hidden by the vendor
	 * settings.
	 */
	private scjTableRow rowSIT_CA_RAL_N2;
	private scjTableRow rowSIT_CA_RAL_N1;
	private scjTableRow rowSIT_CA_RAL_N;
	private scjTableRow rowSIT_CA_RFA_N2;
	private scjTableRow rowSIT_CA_RFA_N1;
	private scjTableRow rowSIT_CA_RFA_N;
		
	/** Client affiche */
	private CLIENT client;
		
	/** Parametre vendeur - Commande */
	private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
	
	/**Constructeur */
	public ClientFicheSituation(Activity activitep, CLIENT clientp, boolean ajout){
		this.activity = activitep;
		this.client = clientp;
		// chargerControl must run first because chargerDonnees writes into the fields it sets;
		// paramCommande is already set by its field initializer, which runs before the constructor
		// body.
		this.chargerControl();
		// When ajout is true the fields keep their layout contents and every row stays as
		// chargerControl left it.
		if(!ajout)
			this.chargerDonnees();
	}
	
	/** Chargement des controles ecrans */
	private void chargerControl(){
		// Views come from the activity, so its content view must already contain these ids;
		// findViewById would return null otherwise and the setEnabled calls below would fail.
		txtSIT_RISQUE = (scjEditText)activity.findViewById(R.id.txtSIT_RISQUE);
		txtSIT_CREDIT = (scjEditText)activity.findViewById(R.id.txtSIT_CREDIT);
		txtSIT_CA_N2 = (scjEditText)activity.findViewById(R.id.txtSIT_CA_N2);
		txtSIT_CA_N1 = (scjEditText)activity.findViewById(R.id.txtSIT_CA_N1);
		txtSIT_CA_N = (scjEditText)activity.findViewById(R.id.txtSIT_CA_N);
		txtSIT_CA_RAL_N2 = (scjEditText)activity.findViewById(R.id.txtSIT_CA_RAL_N2);
		txtSIT_CA_RAL_N1 = (scjEditText)activity.findViewById(R.id.txtSIT_CA_RAL_N1);
		txtSIT_CA_RAL_N = (scjEditText)activity.findViewById(R.id.txtSIT_CA_RAL_N);
		txtSIT_CA_RFA_N2 = (scjEditText)activity.findViewById(R.id.txtSIT_CA_RFA_N2);
		txtSIT_CA_RFA_N1 = (scjEditText)activity.findViewById(R.id.txtSIT_CA_RFA_N1);
		txtSIT_CA_RFA_N = (scjEditText)activity.findViewById(R.id.txtSIT_CA_RFA_N);
		rowCAN2 = (scjTableRow)activity.findViewById(R.id.rowCAN2);
		rowCAN1 = (scjTableRow)activity.findViewById(R.id.rowCAN1);
		rowCAN = (scjTableRow)activity.findViewById(R.id.rowCAN);
		rowSIT_CA_RAL_N2 = (scjTableRow)activity.findViewById(R.id.rowSIT_CA_RAL_N2);
		rowSIT_CA_RAL_N1 = (scjTableRow)activity.findViewById(R.id.rowSIT_CA_RAL_N1);
		rowSIT_CA_RAL_N = (scjTableRow)activity.findViewById(R.id.rowSIT_CA_RAL_N);
		rowSIT_CA_RFA_N2 = (scjTableRow)activity.findViewById(R.id.rowSIT_CA_RFA_N2);
		rowSIT_CA_RFA_N1 = (scjTableRow)activity.findViewById(R.id.rowSIT_CA_RFA_N1);
		rowSIT_CA_RFA_N = (scjTableRow)activity.findViewById(R.id.rowSIT_CA_RFA_N);
		txtSIT_ENCOURS = (scjEditText)activity.findViewById(R.id.txtSIT_ENCOURS);
		txtSIT_SOLDE = (scjEditText)activity.findViewById(R.id.txtSIT_SOLDE);
		
		// All amounts are display-only.
		txtSIT_ENCOURS.setEnabled(false);
		txtSIT_SOLDE.setEnabled(false);
		txtSIT_RISQUE.setEnabled(false);
		txtSIT_CREDIT.setEnabled(false);
		txtSIT_CA_N2.setEnabled(false);
		txtSIT_CA_N1.setEnabled(false);
		txtSIT_CA_N.setEnabled(false);
		txtSIT_CA_RAL_N2.setEnabled(false);
		txtSIT_CA_RAL_N1.setEnabled(false);
		txtSIT_CA_RAL_N.setEnabled(false);
		txtSIT_CA_RFA_N2.setEnabled(false);
		txtSIT_CA_RFA_N1.setEnabled(false);
		txtSIT_CA_RFA_N.setEnabled(false);		
		
		// Hides the RFA rows whatever the data; chargerDonnees never makes a row visible again.
		if(!paramCommande.isAfficherRFA){
			rowSIT_CA_RFA_N2.setVisibility(View.GONE);
			rowSIT_CA_RFA_N1.setVisibility(View.GONE);
			rowSIT_CA_RFA_N.setVisibility(View.GONE);
		}
		
		
	}
	
	/** Chargement des donnees dans les controles */
	public void chargerDonnees(){	
		
		// A null value leaves the field's text unchanged, while zero or negative amounts are still
		// shown; a SIT_SOLDE of -300 is displayed, whereas a CA value of -300 would hide its row.
		if(client._situation.SIT_RISQUE != null)
			txtSIT_RISQUE.setText(scjNum.FormatDecimalDb(client._situation.SIT_RISQUE, true));
		
		if(client._situation.SIT_CREDIT != null)
			txtSIT_CREDIT.setText(scjNum.FormatDecimalDb(client._situation.SIT_CREDIT, true));
		
		if(client._situation.SIT_ENCOURS != null)
			txtSIT_ENCOURS.setText(scjNum.FormatDecimalDb(client._situation.SIT_ENCOURS, true));
		
		if(client._situation.SIT_SOLDE != null)
			txtSIT_SOLDE.setText(scjNum.FormatDecimalDb(client._situation.SIT_SOLDE, true));
						
		// Only a positive turnover is shown: SIT_CA_N2 = 0.0 hides rowCAN2, while 1250.5 sets the
		// formatted text and leaves the row's visibility as it was.
		if(client._situation.SIT_CA_N2 != null && client._situation.SIT_CA_N2 > 0)
			txtSIT_CA_N2.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_N2, true));
		else
			rowCAN2.setVisibility(View.GONE);
		
		if(client._situation.SIT_CA_N1 != null && client._situation.SIT_CA_N1 > 0)
			txtSIT_CA_N1.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_N1, true));
		else
			rowCAN1.setVisibility(View.GONE);
								
		if(client._situation.SIT_CA_N != null && client._situation.SIT_CA_N > 0)
			txtSIT_CA_N.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_N, true));
		else
			rowCAN.setVisibility(View.GONE);
		
		// Same positive-only rule for the RAL amounts.
		if(client._situation.SIT_CA_RAL_N2 != null && client._situation.SIT_CA_RAL_N2 > 0)
			txtSIT_CA_RAL_N2.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_RAL_N2, true));
		else
			rowSIT_CA_RAL_N2.setVisibility(View.GONE);
		
		if(client._situation.SIT_CA_RAL_N1 != null && client._situation.SIT_CA_RAL_N1 > 0)
			txtSIT_CA_RAL_N1.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_RAL_N1, true));
		else
			rowSIT_CA_RAL_N1.setVisibility(View.GONE);
		
		if(client._situation.SIT_CA_RAL_N != null && client._situation.SIT_CA_RAL_N > 0)
			txtSIT_CA_RAL_N.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_RAL_N, true));
		else
			rowSIT_CA_RAL_N.setVisibility(View.GONE);
		
		// A positive RFA value sets the text but does not undo the hiding done in chargerControl
		// when isAfficherRFA is false.
		if(client._situation.SIT_CA_RFA_N2 != null && client._situation.SIT_CA_RFA_N2 > 0)
			txtSIT_CA_RFA_N2.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_RFA_N2, true));
		else
			rowSIT_CA_RFA_N2.setVisibility(View.GONE);
		
		if(client._situation.SIT_CA_RFA_N1 != null && client._situation.SIT_CA_RFA_N1 > 0)
			txtSIT_CA_RFA_N1.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_RFA_N1, true));
		else
			rowSIT_CA_RFA_N1.setVisibility(View.GONE);
		
		if(client._situation.SIT_CA_RFA_N != null && client._situation.SIT_CA_RFA_N > 0)
			txtSIT_CA_RFA_N.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_RFA_N, true));
		else
			rowSIT_CA_RFA_N.setVisibility(View.GONE);
				
	}

}
