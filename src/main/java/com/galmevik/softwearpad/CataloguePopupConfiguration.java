/*
 * Shows a modal configuration dialog where the user picks a company and then depot, season, brand,
 * price list, currency and retail (PVC) price list and currency, and hands the chosen ids to a
 * listener. The constructor inflates the layout, binds the views, fills the company spinner and
 * shows the dialog at once. Selecting a company writes it to the app session and reloads every
 * other spinner for that company. The validate button re-reads all selections, passes them to the
 * registered listener and closes the dialog; the close button only dismisses it.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.extended.ARTDEPOT;
import com.galmevik.extended.ARTMARQUE;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.ARTTARIF;
import com.galmevik.extended.PARDEVISE;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

/**
 * Holds the dialog views plus the last selected id of each spinner, which are refreshed on reload
 * and again on validation.
 */
public class CataloguePopupConfiguration implements View.OnClickListener {

	private scjActivity _context;
	private ViewGroup dialogConfiguration ;
	private Dialog builder;
	private scjSpinner cmbDepot;
	private scjSpinner cmbSaison;
	private scjSpinner cmbMarque;
	private scjSpinner cmbTarif;
	private scjSpinner cmbDevise;
	private scjSpinner cmbTarifPvc;
	private scjSpinner cmbDevisePvc;
	private scjSpinner cmbSociete;
	private LinearLayout rowTarifPvc;
	private LinearLayout rowDevisePvc;
	private LinearLayout rowMarque;
	private LinearLayout llDepot;

	/**
	 * These ids are taken from each spinner's selected item id; the brand id is forced to -1 when
	 * mono-brand mode is off.
	 */
	private int id_domaine_depot;
	private int id_domaine_saison;
	private int id_domaine_marque;
	private int id_domaine_tarif;
	private int id_domaine_devise;
	private int id_domaine_tarif_pvc;
	private int id_domaine_devise_pvc;

	private scjButton btnCheckConfiguration;
	private scjButton btnCloseConfiguration;
	private VENDEUR_PARAMETRE.SectionCommande paramCommande;
	private OnConfigurationEvtListener evtConfigurationListener;
	private int societe;
	
	/**
	 * Constructeur
	 * @param context
	 */	
	public CataloguePopupConfiguration(scjActivity context) {
		// Reads the seller's order settings once; isMonoMarque and the PVC flags drive row
		// visibility and the brand id later on.
		paramCommande =  appSession.getInstance().paramVendeur.sectionCommande;
		_context = context;
		// The dialog is already visible when the constructor returns, so the listener is
		// registered afterwards but must be in place before validate is pressed.
		afficherConfiguration();
	}

	public void setOnConfigurationEvtListener(OnConfigurationEvtListener evt) {
		evtConfigurationListener = evt;
	}

	/**
	 * Lier des controles
	 */	
	private void chargerControl() {
		
		cmbSociete = (scjSpinner) dialogConfiguration.findViewById(R.id.cmbSociete);
		llDepot = (LinearLayout) dialogConfiguration.findViewById(R.id.llDepot);
		cmbDepot = (scjSpinner) dialogConfiguration.findViewById(R.id.cmbDepot);
		cmbSaison = (scjSpinner) dialogConfiguration.findViewById(R.id.cmbSaison);
		rowMarque = (LinearLayout) dialogConfiguration.findViewById(R.id.rowMarque);
		cmbMarque = (scjSpinner) dialogConfiguration.findViewById(R.id.cmbMarque);
		cmbTarif = (scjSpinner) dialogConfiguration.findViewById(R.id.cmbTarif);
		cmbDevise = (scjSpinner) dialogConfiguration.findViewById(R.id.cmbDevise);
		rowTarifPvc = (LinearLayout) dialogConfiguration.findViewById(R.id.rowTarifPvc);
		cmbTarifPvc = (scjSpinner) dialogConfiguration.findViewById(R.id.cmbTarifPvc);
		rowDevisePvc = (LinearLayout) dialogConfiguration.findViewById(R.id.rowDevisePvc);
		cmbDevisePvc = (scjSpinner) dialogConfiguration.findViewById(R.id.cmbDevisePvc);
		btnCheckConfiguration = (scjButton) dialogConfiguration.findViewById(R.id.btnCheckConfiguration);
		btnCloseConfiguration = (scjButton) dialogConfiguration.findViewById(R.id.btnCloseConfiguration);
	
		// Both buttons share onClick, which tells them apart by view id.
		btnCheckConfiguration.setOnClickListener(this);
		btnCloseConfiguration.setOnClickListener(this);
		
	}
	

	
	/**
	 * Charger combo
	 */		
	private void chargerCombo() {

		// The session company is only a starting value; it is replaced by whatever the freshly
		// loaded company spinner has selected.
		societe = appSession.getInstance().societe;
		Cursor vendeurSouCursor = SOCSOCIETE.getSociete(appSession.getInstance().vendeur.ID_VENDEUR);
		cmbSociete.ChargerListeDeroulante(_context,vendeurSouCursor,"SOC_NOM","_id");
		societe = (int) cmbSociete.getSelectedItemId();

		cmbSociete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long idSociete) {
				// Uses the adapter's item id at the chosen position, stores it in the session,
				// then reloads the dependent spinners for this company.
				societe = (int) parent.getItemIdAtPosition(position);
				
				appSession.getInstance().societe = societe;

				chargerAllCombo();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
	}

	/**
	 * Charger combo
	 */		
	public void chargerAllCombo() {

		// Each block below loads a company-filtered cursor, preselects the row whose default
		// column equals "1", and records the selected id.
		Cursor depotCursor = ARTDEPOT.getDepot(societe,false);

		// The depot row is shown only with two or more depots; with one depot the row is hidden
		// but the spinner is still loaded, so that single depot's id is still used.
		if (depotCursor != null && depotCursor.getCount() > 1) {
					llDepot.setVisibility(View.VISIBLE);
					cmbDepot.ChargerListeDeroulante(_context,depotCursor,"DOM_LIBELLE","_id");
					cmbDepot.SelectItemSpinner("DEP_DEFAUT", depotCursor, "1");
					id_domaine_depot = (int) cmbDepot.getSelectedItemId();

			} else {
						llDepot.setVisibility(View.GONE);
						cmbDepot.ChargerListeDeroulante(_context,depotCursor,"DOM_LIBELLE","_id");
						cmbDepot.SelectItemSpinner("DEP_DEFAUT", depotCursor, "1");
						id_domaine_depot = (int) cmbDepot.getSelectedItemId();
				}
		
		Cursor saisonCursor = ARTSAISON.getSaison(societe,false);
		cmbSaison.ChargerListeDeroulante(_context,saisonCursor,"DOM_LIBELLE","_id");
		cmbSaison.SelectItemSpinner("SAI_DEFAUT", saisonCursor, "1");
		id_domaine_saison = (int) cmbSaison.getSelectedItemId();

		Cursor tarifCursor = ARTTARIF.getTarifBase(societe);
		cmbTarif.ChargerListeDeroulante(_context,tarifCursor,"DOM_LIBELLE","_id");
		cmbTarif.SelectItemSpinner("TAR_DEFAUT", tarifCursor, "1");
		id_domaine_tarif = (int) cmbTarif.getSelectedItemId();

		Cursor deviseCursor = PARDEVISE.getDevise(societe);
		cmbDevise.ChargerListeDeroulante(_context,deviseCursor,"DOM_LIBELLE","_id");
		cmbDevise.SelectItemSpinner("DEV_DEFAUT",deviseCursor,"1");
		id_domaine_devise = (int) cmbDevise.getSelectedItemId();

		Cursor tarifPvcCursor = ARTTARIF.getTarifPvc(societe);
		cmbTarifPvc.ChargerListeDeroulante(_context,tarifPvcCursor,"DOM_LIBELLE","_id");
		cmbTarifPvc.SelectItemSpinner("TAR_DEFAUT", tarifPvcCursor, "1");
		id_domaine_tarif_pvc = (int) cmbTarifPvc.getSelectedItemId();

		// The currency query runs a second time so the PVC currency spinner gets its own cursor.
		Cursor deviseCursorPvc = PARDEVISE.getDevise(societe);
		cmbDevisePvc.ChargerListeDeroulante(_context,deviseCursorPvc,"DOM_LIBELLE","_id");
		cmbDevisePvc.SelectItemSpinner("DEV_DEFAUT",deviseCursorPvc,"1");
		id_domaine_devise_pvc = (int) cmbDevisePvc.getSelectedItemId();

		Cursor marqueCursor = ARTMARQUE.getMarque(societe);
		cmbMarque.ChargerListeDeroulante(_context,marqueCursor,"DOM_LIBELLE","_id");
		cmbMarque.SelectItemSpinner("MAR_DEFAUT",marqueCursor,"1");
		
		id_domaine_marque =(int) cmbMarque.getSelectedItemId();
		
		
		
		// In mono-brand mode the brand id comes from the first row of getMarqueDefaut, keeping the
		// spinner's selection if that cursor is empty; otherwise the row is hidden and the id is
		// -1.
		if (paramCommande.isMonoMarque){
			rowMarque.setVisibility(View.VISIBLE);
			Cursor marqueCursorDefaut = ARTMARQUE.getMarqueDefaut(societe);
			if (marqueCursorDefaut.moveToFirst()) {
				id_domaine_marque =marqueCursorDefaut.getInt(marqueCursorDefaut.getColumnIndex("_id"));
			}
			marqueCursorDefaut.close();
			
		
		}else{
			rowMarque.setVisibility(View.GONE);
			id_domaine_marque = -1;
		}
		
		// PVC rows stay as laid out only when global PVC management and header PVC pricing are
		// both on; in every other combination both rows are hidden.
		if (paramCommande.isPvcGestionGlobale) {
			if (!paramCommande.isPvcTarifEntete) {
				rowTarifPvc.setVisibility(View.GONE);
				rowDevisePvc.setVisibility(View.GONE);
			}
		}else
		{
			rowTarifPvc.setVisibility(View.GONE);
			rowDevisePvc.setVisibility(View.GONE);
		}
		
		
	}

	/**
	 * Définir les attributes de dialogue
	 */	
	private void afficherConfiguration() {

		// Controls must be bound before chargerCombo, which uses cmbSociete.
		dialogConfiguration = (ViewGroup) LayoutInflater.from(_context).inflate(R.layout.catalogue_configuration, null);
		chargerControl();
		chargerCombo();
		builder = new Dialog(_context);
		// Android requires window features to be requested before setContentView.
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(dialogConfiguration);
		builder.show();
	}
	@Override
	public void onClick(View v) {
		// Closing dismisses the dialog without notifying the listener.
		if (v.getId() == R.id.btnCloseConfiguration) {
			builder.dismiss();
		}
		if (v.getId() == R.id.btnCheckConfiguration) {

			// All ids are read again here so that changes the user made after loading, not the
			// preselected defaults, are reported.
			societe = (int) cmbSociete.getSelectedItemId();
			id_domaine_depot = (int) cmbDepot.getSelectedItemId();
			id_domaine_saison = (int) cmbSaison.getSelectedItemId();


			// With mono-brand on, the brand now comes from the spinner, not from getMarqueDefaut
			// as it did during loading.
			if (paramCommande.isMonoMarque) {
				id_domaine_marque = (int) cmbMarque.getSelectedItemId();
			}else
			{
				id_domaine_marque = -1;
			}

			id_domaine_tarif = (int) cmbTarif.getSelectedItemId();
			id_domaine_devise = (int) cmbDevise.getSelectedItemId();
			// PVC ids are read even when their rows are hidden, so they carry the preselected
			// defaults.
			id_domaine_tarif_pvc = (int) cmbTarifPvc.getSelectedItemId();
			id_domaine_devise_pvc = (int) cmbDevisePvc.getSelectedItemId();

			// The listener runs before the dialog is dismissed, and the arguments follow the
			// interface order: company, depot, season, brand, price list, currency, PVC price
			// list, PVC currency.
			evtConfigurationListener.onConfigurationEvt(societe,id_domaine_depot,id_domaine_saison,id_domaine_marque,id_domaine_tarif,id_domaine_devise,id_domaine_tarif_pvc,id_domaine_devise_pvc);

			builder.dismiss();
		}
	}
	
	/**
	 * Trigger d click sur boutton
	 */
	public void btnCloseConfiguration_OnClick(View v) {

		if (v.getId() == R.id.btnCloseConfiguration) {
			builder.dismiss();
		}
		if (v.getId() == R.id.btnCheckConfiguration) {

			builder.dismiss();
		}
	}
	
	/**
	 * Interface pour @OnConfigurationEvtListener
	 */	
	public interface OnConfigurationEvtListener {

		/**
		 * Receives the selected ids as ints; marque is -1 when mono-brand mode is off.
		 */
		public void onConfigurationEvt(int societe,int depot, int saison,int marque,int tarif,int devise,int tarifpvc,int devisepvc);
		
	}

}
