/*
 * Binds the finance section of a customer form to the `_informations` record of a `CLIENT`. The
 * constructor looks up every widget in the activity's layout and hides the PVC rows according to
 * the seller's order settings. It then fills each spinner from a cursor and selects either the
 * default rows (new customer) or the customer's stored ids (existing customer). `recupererDonnees`
 * works the other way, copying widget values back into the same `CLIENT` object. The cursors are
 * kept in fields because `chargerDonnees` searches them again to place each selection.
 */
package com.galmevik.softwearpad;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.TableRow;

import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTableRow;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTTARIF;
import com.galmevik.extended.CLICREGLEMENT;
import com.galmevik.extended.CLIMODEPAIEMENT;
import com.galmevik.extended.CLITYPEPORT;
import com.galmevik.extended.PARDEVISE;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

/**
 * Holds no data of its own beyond the widgets and cursors: the `CLIENT` passed in is both the
 * source shown on screen and the target written back.
 */
public class ClientFicheFinance {

	//Text
	private scjEditText txtREMISE_PIED, txtREMISE, txtCOEFPVC;
	private scjEditText txtIDFISC1, txtArrondi, txtSIREN, txtSIRET;
	private scjEditText txtDOMICILIATION, txtRIB, txtIBAN, txtBIC, txtTvaIntra;
	private scjEditText txtRayon, txtIDFISC2;
	private scjSpinner cmbCREGLEMENT, cmbTARIFPVC, cmbMODEPAIEMENT;
	private scjSpinner cmbTYPE_PORT, cmbDEVISE, cmbTARIFBASE, cmbDEVISEPVC;
	private scjTextView lblDEVISEPVC;
	//Check
	private scjCheckBox chkETIQUETAGE;
	//Table Row
	private scjTableRow rowTARIFPVC;
	private TableRow rowCOEFPVC;
	//Autre
	private Cursor curReglement, curTarifBase, curTarifPvc;
	private Cursor curModePaiement, curTypePort, curDevise, curDevisePvc;

	/**
	 * Read from the session singleton once, when the object is created; its flags only decide
	 * which PVC rows `chargerControl` hides.
	 */
	private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;

	private Activity activity;
	private CLIENT client;
	/**
	 * True for a customer being created: `chargerCombo` then selects default rows, and the
	 * constructor skips `chargerDonnees`.
	 */
	private Boolean nouveau = false;

	/**
	 * The order matters: `chargerCombo` uses the spinners found by `chargerControl`, and
	 * `chargerDonnees` selects rows inside the cursors that `chargerCombo` stored in fields.
	 */
	public ClientFicheFinance(Activity zActivity, CLIENT zClient, boolean bNouveau) {
		activity = zActivity;
		client = zClient;
		nouveau = bNouveau;
		chargerControl();
		chargerCombo();
		if (!bNouveau) chargerDonnees();
	}

	/**
	 * Each cast assumes the layout declares that id with the matching component type; a different
	 * type throws `ClassCastException` here.
	 */
	private void chargerControl() {
		txtREMISE_PIED = (scjEditText) activity.findViewById(R.id.txtREMISE_PIED);
		txtREMISE = (scjEditText) activity.findViewById(R.id.txtREMISE);

		cmbCREGLEMENT = (scjSpinner) activity.findViewById(R.id.cmbCREGLEMENT);
		cmbMODEPAIEMENT = (scjSpinner) activity.findViewById(R.id.cmbMODEPAIEMENT);
		cmbTYPE_PORT = (scjSpinner) activity.findViewById(R.id.cmbTYPE_PORT);
		cmbDEVISE = (scjSpinner) activity.findViewById(R.id.cmbDEVISE);

		rowCOEFPVC = (TableRow) activity.findViewById(R.id.rowCOEFPVC);

		rowTARIFPVC = (scjTableRow) activity.findViewById(R.id.rowTARIFPVC);
		txtCOEFPVC = (scjEditText) activity.findViewById(R.id.txtCOEFPVC);
		cmbTARIFPVC = (scjSpinner) activity.findViewById(R.id.cmbTARIFPVC);
		
		cmbDEVISEPVC = (scjSpinner) activity.findViewById(R.id.cmbDEVISEPVC);
		lblDEVISEPVC = (scjTextView) activity.findViewById(R.id.lblDEVISEPVC);

		cmbTARIFBASE = (scjSpinner) activity.findViewById(R.id.cmbTARIFBASE);

		txtArrondi = (scjEditText) activity.findViewById(R.id.txtArrondi);
		// Rounding and radius are made read-only here and are not filled or read anywhere else in
		// this class.
		txtArrondi.setEnabled(false);
		txtRayon = (scjEditText) activity.findViewById(R.id.txtRayon);
		txtRayon.setEnabled(false);

		txtSIRET = (scjEditText) activity.findViewById(R.id.txtSIRET);
		txtSIREN = (scjEditText) activity.findViewById(R.id.txtSIREN);
		txtIDFISC1 = (scjEditText) activity.findViewById(R.id.txtIDFISC1);
		txtIDFISC2 = (scjEditText) activity.findViewById(R.id.txtIDFISC2);
		txtTvaIntra = (scjEditText) activity.findViewById(R.id.txtTvaIntra);
		txtDOMICILIATION = (scjEditText) activity.findViewById(R.id.txtDOMICILIATION);
		txtRIB = (scjEditText) activity.findViewById(R.id.txtRIB);
		txtIBAN = (scjEditText) activity.findViewById(R.id.txtIBAN);
		txtBIC = (scjEditText) activity.findViewById(R.id.txtBIC);

		//CHECK
		chkETIQUETAGE = (scjCheckBox) activity.findViewById(R.id.chkETIQUETAGE);

		//Gestion des visibles
		if (paramCommande.isPvcGestionGlobale) {
			// With global PVC handling on, the coefficient and tariff rows stay visible only if
			// their header flag is set, while the PVC currency spinner and its label always remain
			// shown.
			if (!paramCommande.isPvcCoefEntete) rowCOEFPVC.setVisibility(TableRow.GONE);
			if (!paramCommande.isPvcTarifEntete) rowTARIFPVC.setVisibility(TableRow.GONE);
		} else {
			// With global PVC handling off, the PVC tariff row, the PVC currency spinner and
			// label, and the coefficient row are all hidden.
			rowTARIFPVC.setVisibility(TableRow.GONE);
			cmbDEVISEPVC.setVisibility(View.GONE);
			lblDEVISEPVC.setVisibility(View.GONE);
			rowCOEFPVC.setVisibility(TableRow.GONE);
		}
	}

	/**
	 * Every spinner follows the same pattern. A cursor is first queried with the customer's
	 * current id; for an existing customer whose spinner's `getObligedModif()` is false, that
	 * cursor is replaced by the query taking `true`. The list then shows `DOM_LIBELLE` and uses
	 * `_id` as the item id.
	 */
	private void chargerCombo() {
		//Chargement des différentes condition de réglement
		curReglement = CLICREGLEMENT.getConditionReglement(appSession.getInstance().societe, client._informations.ID_DOMAINE_CREGLEMENT);
		// The first cursor is closed before the field is overwritten, since nothing references it
		// afterwards.
		if (!nouveau && !cmbCREGLEMENT.getObligedModif()) { curReglement.close(); curReglement = CLICREGLEMENT.getConditionReglement(appSession.getInstance().societe, true); }
		cmbCREGLEMENT.ChargerListeDeroulante(activity.getBaseContext(), curReglement, "DOM_LIBELLE", "_id");

		//Chargement des modes de paiement
		curModePaiement = CLIMODEPAIEMENT.getModePaiement(appSession.getInstance().societe, client._informations.ID_DOMAINE_MODEPAIEMENT);
		if (!nouveau && !cmbMODEPAIEMENT.getObligedModif()) { curModePaiement.close(); curModePaiement = CLIMODEPAIEMENT.getModePaiement(appSession.getInstance().societe, true); }
		cmbMODEPAIEMENT.ChargerListeDeroulante(activity.getBaseContext(), curModePaiement, "DOM_LIBELLE", "_id");

		//Chargement des types de port
		curTypePort = CLITYPEPORT.getTypePort(appSession.getInstance().societe, client._informations.ID_DOMAINE_TYPE_PORT);
		if (!nouveau && !cmbTYPE_PORT.getObligedModif())
			{ curTypePort.close(); curTypePort = CLITYPEPORT.getTypePort(appSession.getInstance().societe, true); }
		cmbTYPE_PORT.ChargerListeDeroulante(activity.getBaseContext(), curTypePort, "DOM_LIBELLE", "_id");
	
		//chargement des dévises
		curDevise = PARDEVISE.getDevise(appSession.getInstance().societe, client._informations.ID_DOMAINE_DEVISE);
		if (!nouveau && !cmbDEVISE.getObligedModif()) { curDevise.close(); curDevise = PARDEVISE.getDevise(appSession.getInstance().societe, true); }
		cmbDEVISE.ChargerListeDeroulante(activity.getBaseContext(), curDevise, "DOM_LIBELLE", "_id");

		//Chargement du tarif PVC
		curTarifPvc = ARTTARIF.getTarifPvc(appSession.getInstance().societe, client._informations.ID_DOMAINE_TARIF_PVC);
		if (!nouveau && !cmbTARIFPVC.getObligedModif()) { curTarifPvc.close(); curTarifPvc = ARTTARIF.getTarifPvc(appSession.getInstance().societe, true); }
		cmbTARIFPVC.ChargerListeDeroulante(activity.getBaseContext(), curTarifPvc, "DOM_LIBELLE", "_id");

		//Chargement du tarif de base
		curTarifBase = ARTTARIF.getTarifBase(appSession.getInstance().societe, client._informations.ID_DOMAINE_TARIF);
		if (!nouveau && !cmbTARIFBASE.getObligedModif()) { curTarifBase.close(); curTarifBase = ARTTARIF.getTarifBase(appSession.getInstance().societe, true); }
		cmbTARIFBASE.ChargerListeDeroulante(activity.getBaseContext(), curTarifBase, "DOM_LIBELLE", "_id");
		
		//chargement des dévises
		curDevisePvc = PARDEVISE.getDevise(appSession.getInstance().societe, client._informations.ID_DOMAINE_DEVISE_PVC);
		if (!nouveau && !cmbDEVISEPVC.getObligedModif()) { curDevisePvc.close(); curDevisePvc = PARDEVISE.getDevise(appSession.getInstance().societe, true); }
		cmbDEVISEPVC.ChargerListeDeroulante(activity.getBaseContext(), curDevisePvc, "DOM_LIBELLE", "_id");

		//Si nouveau on prend les défauts
		if (nouveau) {
			cmbCREGLEMENT.SelectItemSpinner("CREG_DEFAUT", curReglement, "1");
			cmbMODEPAIEMENT.SelectItemSpinner("PAI_DEFAUT", curModePaiement, "1");
			cmbTYPE_PORT.SelectItemSpinner("TPP_DEFAUT", curTypePort, "1");

			cmbDEVISE.SelectItemSpinner("DEV_DEFAUT", curDevise, "1");
			cmbTARIFPVC.SelectItemSpinner("TAR_DEFAUT", curTarifPvc, "1");
			cmbTARIFBASE.SelectItemSpinner("TAR_DEFAUT", curTarifBase, "1");
			
			cmbDEVISEPVC.SelectItemSpinner("DEV_DEFAUT", curDevisePvc, "1");
		}
	}

	/**
	 * Only runs for an existing customer. Each id is matched against the `_id` column of its
	 * cursor; a null id and a zero id are treated alike and replaced by `"-1"`.
	 */
	private void chargerDonnees() {
		// Logs the stored base-tariff id before it is selected.
		Log.i("TARIF DE BASE", "DANS LA BASE:" + client._informations.ID_DOMAINE_TARIF);
		//Reglement
		if (client._informations.ID_DOMAINE_CREGLEMENT != null
				&& client._informations.ID_DOMAINE_CREGLEMENT != 0) {
			// `toString` of the boxed id gives the text compared with `_id`; for example, id 12
			// searches for `"12"`.
			cmbCREGLEMENT.SelectItemSpinner("_id", curReglement, client._informations.ID_DOMAINE_CREGLEMENT.toString());
		} else {
			cmbCREGLEMENT.SelectItemSpinner("_id", curReglement, "-1");
		}
		//Mode Paiement
		if (client._informations.ID_DOMAINE_MODEPAIEMENT != null
				&& client._informations.ID_DOMAINE_MODEPAIEMENT != 0) {
			cmbMODEPAIEMENT.SelectItemSpinner("_id", curModePaiement, client._informations.ID_DOMAINE_MODEPAIEMENT.toString());

		} else {
			cmbMODEPAIEMENT.SelectItemSpinner("_id", curModePaiement, "-1");

		}
		//Type port
		if (client._informations.ID_DOMAINE_TYPE_PORT != null
				&& client._informations.ID_DOMAINE_TYPE_PORT != 0) {
			cmbTYPE_PORT.SelectItemSpinner("_id", curTypePort, client._informations.ID_DOMAINE_TYPE_PORT.toString());

		} else {
			cmbTYPE_PORT.SelectItemSpinner("_id", curTypePort, "-1");

		}
		//Devise
		if (client._informations.ID_DOMAINE_DEVISE != null
				&& client._informations.ID_DOMAINE_DEVISE != 0) {
			cmbDEVISE.SelectItemSpinner("_id", curDevise, client._informations.ID_DOMAINE_DEVISE.toString());
		} else {
			cmbDEVISE.SelectItemSpinner("_id", curDevise, "-1");
		}
		//Tarif
		if (client._informations.ID_DOMAINE_TARIF != null
				&& client._informations.ID_DOMAINE_TARIF != 0) {

			cmbTARIFBASE.SelectItemSpinner("_id", curTarifBase, client._informations.ID_DOMAINE_TARIF.toString());

		} else {
			cmbTARIFBASE.SelectItemSpinner("_id", curTarifBase, "-1");
		}
		
	
		
		//devisePVC
		if (client._informations.ID_DOMAINE_DEVISE_PVC != null
				&& client._informations.ID_DOMAINE_DEVISE_PVC != 0) {
			cmbDEVISEPVC.SelectItemSpinner("_id", curDevisePvc, client._informations.ID_DOMAINE_DEVISE_PVC.toString());

		} else {
			cmbDEVISEPVC.SelectItemSpinner("_id", curDevisePvc, "-1");
		}
		
		//TArif PVC
		if (client._informations.ID_DOMAINE_TARIF_PVC != null
				&& client._informations.ID_DOMAINE_TARIF_PVC != 0) {
			cmbTARIFPVC.SelectItemSpinner("_id", curTarifPvc, client._informations.ID_DOMAINE_TARIF_PVC.toString());

		} else {
			cmbTARIFPVC.SelectItemSpinner("_id", curTarifPvc, "-1");
		}

		//Check
		chkETIQUETAGE.setChecked(client._informations.CLI_ETIQUETAGE);

		// Shown as plain `toString` output, without the `FormatDecimalDb` formatting the discounts
		// receive below.
		txtCOEFPVC.setText(client._informations.CLI_COEFPVC.toString());
		
		//Chager les infos
		txtSIRET.setText(client._informations.CLI_SIRET);
		txtSIREN.setText(client._informations.CLI_SIREN);
		txtIDFISC1.setText(client._informations.CLI_IDFISC1);
		txtIDFISC2.setText(client._informations.CLI_IDFISC2);
		txtTvaIntra.setText(client._informations.CLI_TVAINTRA);
		txtDOMICILIATION.setText(client._informations.CLI_DOMICILIATION);
		txtRIB.setText(client._informations.CLI_RIB);
		txtIBAN.setText(client._informations.CLI_IBAN);
		txtBIC.setText(client._informations.CLI_BIC);

		//Les numériques
		if (client._informations.CLI_REMISE_PIED != null)
			txtREMISE_PIED.setText(scjNum.FormatDecimalDb(client._informations.CLI_REMISE_PIED.toString(), true));

		// A null discount leaves the field as the layout created it rather than showing zero.
		if (client._informations.CLI_REMISE != null)
			txtREMISE.setText(scjNum.FormatDecimalDb(client._informations.CLI_REMISE.toString(), true));
	}

	/**
	 * Must be called after construction, because it reads the widgets found by `chargerControl`.
	 * It overwrites the customer's fields in place and saves nothing itself.
	 */
	public void recupererDonnees() {
		// The three numeric fields are parsed with the same `FormatDecimal` call; the result
		// depends only on that helper, including for an empty field.
		client._informations.CLI_REMISE_PIED = scjNum.FormatDecimal(txtREMISE_PIED.getText(), true);
		client._informations.CLI_REMISE = scjNum.FormatDecimal(txtREMISE.getText(), true);
		client._informations.CLI_COEFPVC = scjNum.FormatDecimal(txtCOEFPVC.getText(), true);


		// Payment terms, payment mode, shipping type and PVC price list are written whenever a row
		// is selected. The blank row (-1) or no selection leaves the stored id unchanged.
		if (cmbCREGLEMENT.getSelectedItemId() > -1)
			client._informations.ID_DOMAINE_CREGLEMENT = (int) cmbCREGLEMENT.getSelectedItemId();

		// Like payment terms, the id is only written when the selected id is above -1, so a
		// customer with no payment mode keeps its previous value.
		if (cmbMODEPAIEMENT.getSelectedItemId() > -1)
			client._informations.ID_DOMAINE_MODEPAIEMENT = (int) cmbMODEPAIEMENT.getSelectedItemId();

		if (cmbTYPE_PORT.getSelectedItemId() > -1)
			client._informations.ID_DOMAINE_TYPE_PORT = (int) cmbTYPE_PORT.getSelectedItemId();

		// Unlike the guarded ids above, currency, PVC currency and base tariff are always written.
		// If the selected id is -1, the cast stores -1, which `chargerDonnees` later treats as a
		// real id because it is neither null nor 0.
		client._informations.ID_DOMAINE_DEVISE = (int) cmbDEVISE.getSelectedItemId();
		client._informations.ID_DOMAINE_DEVISE_PVC =  (int) cmbDEVISEPVC.getSelectedItemId();
		client._informations.ID_DOMAINE_TARIF = (int) cmbTARIFBASE.getSelectedItemId();

		// Same guard as payment terms: a selection of -1 or below keeps the stored PVC tariff.
		if (cmbTARIFPVC.getSelectedItemId() > -1)
			client._informations.ID_DOMAINE_TARIF_PVC = (int) cmbTARIFPVC.getSelectedItemId();

		// The boolean is read directly from the checkbox's checked state.
		client._informations.CLI_ETIQUETAGE = chkETIQUETAGE.isChecked();

		//Chager les infos
		client._informations.CLI_SIRET = txtSIRET.getText().toString();
		client._informations.CLI_SIREN = txtSIREN.getText().toString();
		client._informations.CLI_IDFISC1 = txtIDFISC1.getText().toString();
		client._informations.CLI_IDFISC2 = txtIDFISC2.getText().toString();
		client._informations.CLI_TVAINTRA = txtTvaIntra.getText().toString();
		client._informations.CLI_DOMICILIATION = txtDOMICILIATION.getText().toString();
		client._informations.CLI_RIB = txtRIB.getText().toString();
		client._informations.CLI_IBAN = txtIBAN.getText().toString();
		client._informations.CLI_BIC = txtBIC.getText().toString();
	}
}
