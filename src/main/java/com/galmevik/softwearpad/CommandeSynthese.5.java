package com.galmevik.softwearpad;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.galmevik.clavier.scjClavier;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.scjAdapter.spinnerAdapter;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommandeSynthese extends scjActivity implements View.OnClickListener, android.view.View.OnTouchListener {
	private scjClavier monClavier;
	private scjClavier ClavierLeft;
	private scjClavier ClavierRight;
	
	private int id_coloris;
	private int id_variante;
	 
	private View layout;
	private actionBar quickOption;
	
		private ArrayList<HashMap<String, String>> listClient;
			
	// Objets Systeme

	private scjSpinner cmbVariante;
	private scjSpinner cmbClient;
	private scjSpinner cmbColoris;	
	
	COMMANDE cde;
	
	private ArrayList<COMMANDE> listCommande;
	private ArrayList<COMMANDE> listCommandeClone;
	
	// Filtres

	int isModeleActifs = 0;
	int isModeleTous = 0;
	
	private Integer id_domaine_axe1;
	private Integer id_domaine_axe2;
	private Integer id_domaine_axe3;
	private Integer id_domaine_axe4;
	private Integer id_domaine_axe5;

	/**
	 * Both sections are inner-class instances created in field initializers, so configVendeur must
	 * be non-null when the activity is constructed, or construction throws a NullPointerException.
	 */
	private VENDEUR_CONFIG.SectionConfigCommandeSaisie sectionConfigCommandeSaisie = configVendeur.new SectionConfigCommandeSaisie();
	private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();

	private scjSpinner cmbTriSynthese;
	private scjRadioButton optTriAsc;
	private scjRadioButton optTriDesc;
	private scjButton btnSort;

	
	/**
	 * Shows the seller display settings dialog. Cancel drops every change; only Valider copies the
	 * controls into both config sections, saves them and refreshes the keyboards, the sort
	 * controls and the synthesis.
	 */
	private void afficherVDR_CONFIG() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.commandesaisie_vdrconfig, null);
		setLang((LinearLayout)layout.findViewById(R.id.commandesaisie_vdrconfig));
		final scjCheckBox chkStockAffichage = (scjCheckBox) layout
				.findViewById(R.id.chkStockAffichage);
		final scjCheckBox chkStockValorise = (scjCheckBox) layout
				.findViewById(R.id.chkStockValorise);
		final scjCheckBox chkBrutAffichage = (scjCheckBox) layout
				.findViewById(R.id.chkBrutAffichage);
		final scjCheckBox chkTarifAffichage = (scjCheckBox) layout
				.findViewById(R.id.chkTarifAffichage);
		final scjCheckBox chkPVCAffichage = (scjCheckBox) layout
				.findViewById(R.id.chkPVCAffichage);
		final scjEditText txtDigitClavier = (scjEditText) layout
				.findViewById(R.id.txtDigitClavier);
		final scjCheckBox chkArrivageAffichage = (scjCheckBox) layout
				.findViewById(R.id.chkArrivageAffichage);		
		final scjCheckBox chkTailleAffichage = (scjCheckBox) layout
				.findViewById(R.id.chkTailleAffichage);
		
		final scjSpinner cmbHitDefaut = (scjSpinner) layout
				.findViewById(R.id.cmbHitDefaut);
		
		// Boutons
		final scjButton btnCancel = (scjButton) layout.findViewById(R.id.btnCancelConfig);
		final scjButton btnValide = (scjButton) layout.findViewById(R.id.btnValideConfig);
	

		final scjSpinner cmbTriModele = (scjSpinner) layout.findViewById(R.id.cmbTriModele);
		
		ArrayList<itemSpinner> listTriModele = new ArrayList<itemSpinner>();
		
		itemSpinner itemTri = new itemSpinner();
		itemTri.setId("Saisie");
		itemTri.setMessage(getMsg("msgOrdreSaisie"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("DateLivraison");
		itemTri.setMessage(getMsg("lblDateLivraison"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("CodeModele");
		itemTri.setMessage(getMsg("lblCodeModele"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("LibelleModele");
		itemTri.setMessage(getMsg("lblLibModele"));
		listTriModele.add(itemTri);

		itemTri = new itemSpinner();
		itemTri.setId("CodeArticle");
		itemTri.setMessage(getMsg("msgCODE_ARTICLE"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("LibelleArticle");
		itemTri.setMessage(getMsg("msgART_LIBELLE_LONG"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("LibelleColoris");
		itemTri.setMessage(getMsg("msgCOL_LIBELLE"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("HitSecteur");
		itemTri.setMessage(getMsg("msgHIT_SECTEUR"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("HitNational");
		itemTri.setMessage(getMsg("msgHIT_NATIONAL"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("HitVendeur");
		itemTri.setMessage(getMsg("msgHIT_VENDEUR"));
		listTriModele.add(itemTri);
		
		cmbTriModele.setAdapter(new spinnerAdapter(this,
			R.layout.spinner_item2black, listTriModele));
			// The stored value is a list position, not an id, because it is saved with
			// getSelectedItemPosition(). Reordering or inserting items above changes the meaning
			// of values already saved.
			cmbTriModele.setSelection(sectionConfigCommandeSaisie.intTriSynthese);
		 
		optTriAsc = (scjRadioButton) layout.findViewById(R.id.optTriAsc);
		optTriDesc = (scjRadioButton) layout.findViewById(R.id.optTriDesc);
		
		optTriAsc.setChecked(sectionConfigCommandeSaisie.isTriSyntheseAsc);
		optTriDesc.setChecked(!sectionConfigCommandeSaisie.isTriSyntheseAsc);
		
		List<itemSpinner> listHitDefaut = new ArrayList<itemSpinner>();

		itemSpinner item = new itemSpinner();
		item.setId("Hit_National");
		item.setMessage(getMsg("msgHIT_NATIONAL"));
		listHitDefaut.add(item);
		
		item = new itemSpinner();
		item.setId("Hit_Secteur");
		item.setMessage(getMsg("msgHIT_SECTEUR"));
		listHitDefaut.add(item);
		
		item = new itemSpinner();
		item.setId("Hit Vendeur");
		item.setMessage(getMsg("msgHIT_VENDEUR"));
		listHitDefaut.add(item);
			
		item = new itemSpinner();
		item.setId("Aucun");
		item.setMessage(getMsg("msgAUCUN"));
		listHitDefaut.add(item);		
		
		cmbHitDefaut.setAdapter(new spinnerAdapter(this,
				R.layout.spinner_item2black, listHitDefaut));
				// intHitDefaut is also a position into listHitDefaut, so this item order must stay
				// stable.
				cmbHitDefaut.setSelection(sectionConfigCatalogue.intHitDefaut);
		
		txtDigitClavier.setText(sectionConfigCommandeSaisie.intDigitClavier
				.toString());
		chkStockAffichage
				.setChecked(sectionConfigCommandeSaisie.isStockAffichage);
		// Stock valuation is editable only while stock display is checked. The listener below
		// keeps this in step, but its checked state is saved either way.
		chkStockValorise.setEnabled(sectionConfigCommandeSaisie.isStockAffichage);
		chkStockValorise
				.setChecked(sectionConfigCommandeSaisie.isStockValorise);
		chkBrutAffichage
				.setChecked(sectionConfigCommandeSaisie.isBrutAffichage);
		chkTarifAffichage.setChecked(sectionConfigCommandeSaisie
				.isTarifAffichage);
		chkPVCAffichage
				.setChecked(sectionConfigCommandeSaisie.isPvcAffichage);

		chkArrivageAffichage
				.setChecked(sectionConfigCommandeSaisie.isArrivageAffichage);	
		
		chkTailleAffichage.setChecked(sectionConfigCommandeSaisie.isTailleAffichage);	
		
		
		chkStockAffichage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					chkStockValorise.setEnabled(true);
				}
				else
				{
					chkStockValorise.setEnabled(false);	
				}
			}
		});
		
		final Dialog alert = new Dialog(this);
		alert.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		alert.setContentView(layout);
 
		alert.show();
		
		btnCancel.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View v) {
				alert.dismiss();
			 }
		});


		
		btnValide.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View v) {
				sectionConfigCommandeSaisie.isStockAffichage = chkStockAffichage.isChecked();
				sectionConfigCommandeSaisie.isStockValorise  = chkStockValorise.isChecked();

				sectionConfigCommandeSaisie.isBrutAffichage = chkBrutAffichage.isChecked();
				sectionConfigCommandeSaisie.isTarifAffichage = chkTarifAffichage.isChecked();
				sectionConfigCommandeSaisie.isPvcAffichage = chkPVCAffichage.isChecked();
				// Integer.valueOf throws NumberFormatException on empty or non-numeric text. The
				// flags assigned above stay changed in memory, but nothing below runs, so nothing
				// is saved and the dialog stays open.
				sectionConfigCommandeSaisie.intDigitClavier = Integer
						.valueOf(txtDigitClavier.getText().toString());
				sectionConfigCommandeSaisie.isArrivageAffichage = chkArrivageAffichage.isChecked();
				sectionConfigCommandeSaisie.isTailleAffichage = chkTailleAffichage.isChecked();
				
				sectionConfigCatalogue.intHitDefaut = cmbHitDefaut.getSelectedItemPosition();

				// TRI Par défaut du synoptique
				sectionConfigCommandeSaisie.intTriSynthese=cmbTriModele.getSelectedItemPosition();
				sectionConfigCommandeSaisie.isTriSyntheseAsc=optTriAsc.isChecked();
				
				Log.i("VDRCONFIG","VENDEUR CONFIG:" + sectionConfigCommandeSaisie.isBrutAffichage + "/" + sectionConfigCommandeSaisie.isStockValorise + "/" + appSession.getInstance().vendeur.ID_VENDEUR);


				
				// Enregistrer les valeurs
				sectionConfigCommandeSaisie.enregistrerConfig();
				// The hit default belongs to the catalogue section, so it is saved separately.
				sectionConfigCatalogue.enregistrerConfig();

				// All three keyboards take the new digit count so they stay identical.
				monClavier.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);
				ClavierLeft.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);
				ClavierRight.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);

				// The "asc"/"desc" tag and the icon of btnSort follow the saved direction.
				if (sectionConfigCommandeSaisie.isTriSyntheseAsc) {
					btnSort.setTag("asc");
					v.setTag("asc");
					// Load image
					Drawable img = getResources().getDrawable(
							R.drawable.sort_asc);
					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, img);
				} else {
					btnSort.setTag("desc");
					v.setTag("desc");
					// Load image
					Drawable img = getResources().getDrawable(
							R.drawable.sort_desc);
					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, img);
				}
				
				// The sort combo and button are updated before afficherSynthese() runs.
				cmbTriSynthese.setSelection(sectionConfigCommandeSaisie.intTriSynthese);
				
				afficherSynthese();

				alert.dismiss();
			 }
		});
	
	}
	
	/**
	 * Builds the options popup. Its preference entry closes the popup before opening the settings
	 * dialog.
	 */
	private void loadViewOption(){

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		
		final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.view_option, null);
		setLang((RelativeLayout)layout.findViewById(R.id.view_option));

		quickOption = new actionBar(this);
		quickOption.setView(layout);
		

		
		scjTextView btnPref = (scjTextView) layout.findViewById(R.id.actionbar_preference);
				
		btnPref.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				quickOption.dismiss();
				afficherVDR_CONFIG();
			}
			
		});

	}
	
	private void initApplication() {	

		// Charger les contrôles
		chargerControl();
		chargerConfig();	
		setLang((RelativeLayout)findViewById(R.id.commandesynthese));
	}	

	private void recupererDonnees() {
		// Récupérer les données
		listCommande = appSession.getInstance().listCommande;
		listCommandeClone = appSession.getInstance().listCommandeClone;
		
		// A missing extra yields -1 for the order and for each axis. COMMANDE is then built from
		// -1 and the axis filters carry -1.
		int IDCommande = this.getIntent().getIntExtra("COMMANDE", -1);
		
		this.cde = new COMMANDE(IDCommande);
		this.id_domaine_axe1 = this.getIntent().getIntExtra("AXE1", -1);
		this.id_domaine_axe2 = this.getIntent().getIntExtra("AXE2", -1);
		this.id_domaine_axe3 = this.getIntent().getIntExtra("AXE3", -1);
		this.id_domaine_axe4 = this.getIntent().getIntExtra("AXE4", -1);
		this.id_domaine_axe5 = this.getIntent().getIntExtra("AXE5", -1);
	}
	
	ArrayList<Integer> list_multi_commandes = new ArrayList<Integer>();

	private void chargerListeCommandes() {		
		listClient = new ArrayList<HashMap<String, String>>();

		
		
		for (COMMANDE commande : listCommande) {
		
			list_multi_commandes.add(commande._entete.ID_COMMANDE);
		
			HashMap<String, String> map = new HashMap<String, String>();

			CLIENT client = new CLIENT(commande._entete.ID_CLIENT.intValue());
			
			// SimpleAdapter binds String values, so the id is stored as text under the same key
			// listed in the from array.
			map.put("ID_COMMANDE", commande._entete.ID_COMMANDE.toString());
			
			String RSOCIALE = client._informations.CLI_RSOCIALE2;
			
		// When the order has a delivery address, that address's company name replaces the client's
		// CLI_RSOCIALE2 in the label.
		if (commande._entete.ID_ADRESSE_LIVRAISON != null ) {

			RSOCIALE = CLICLIENTADRESSE.getRSocialeAdrLivraison(commande._entete.ID_ADRESSE_LIVRAISON);
		}
			map.put("NOM", client._informations.CODE_CLIENT  + " - " + RSOCIALE + ", R\u043f\u0457\u0405f: " + commande._entete.ID_COMMANDE);

			listClient.add(map);

		
		}
					
		
	
	
	}
	
	private void chargerComboMultiCommandes() {
		// from and to pair by index: NOM goes to txtItemText1 and ID_COMMANDE goes to
		// txtItemText2.
		String[] from = { "NOM", "ID_COMMANDE"};
		int[] to = { R.id.txtItemText1, R.id.txtItemText2 };

		SimpleAdapter adapter = new SimpleAdapter(this.getBaseContext(),
				listClient, R.layout.spinner_item2, from, to);

		cmbClient.setAdapter(adapter);

		itemSelected();
		
		
	}

	/**
	 * existance is the variant count for the article. At least one variant fills the combo and
	 * preselects its first row; none hides the combo and sets id_variante to -1.
	 */
	private void chargerComboVariante(int idArticle) {
		int existance;

		// EXISTANCE DES VARIANTES POUR L'ARTICLE CONCERNE
		existance = ARTARTICLE.existanceVariante(cde._entete.ID_SOCIETE.intValue(),
				idArticle);

		// S'IL Y A AU MOINS UNE VARIANTE
		if (existance >= 1) {
			// LISTE DES VARIANTES DE L'ARTICLE
			Cursor curseur = ARTARTICLE.getVariante(cde._entete.ID_SOCIETE,
					idArticle, null, cde._entete.ID_DOMAINE_SAISON,
					isModeleTous, isModeleActifs, this.id_domaine_axe1,
					this.id_domaine_axe2, this.id_domaine_axe3,
					this.id_domaine_axe4, this.id_domaine_axe5, true);

			cmbVariante.ChargerListeDeroulante(this.getBaseContext(),
					curseur, "libelle", "_id");

			this.itemSelected(idArticle);

			cmbVariante.setVisibility(View.VISIBLE);

			// On sélectionne la variante par défaut
			curseur.moveToFirst();
			this.id_variante = curseur.getInt(curseur
					.getColumnIndex("_id"));

		}

		// SI IL N'Y A PAS DE VARIANTE
		else if (existance < 1) {
     // PAS DE VARIANTE ..
			this.cmbVariante.setVisibility(View.GONE);
			this.id_variante = -1;
		
	
		}


		// SI IL N'Y A QU'UNE VARIANTE
		else {

			this.cmbVariante.setVisibility(View.GONE);
			this.id_variante = ARTARTICLE.getUniqueVariante(cde._entete.ID_SOCIETE, idArticle);
		}

	}

	/**
	 * This reads id_variante, so chargerComboVariante must run first for the same article. With
	 * more than one coloris, the combo is shown only when a variant exists; otherwise id_coloris
	 * is -1. With zero or one coloris, the unique coloris is looked up.
	 */
	private void chargerComboColoris(int idArticle) {

		int existance = ARTARTICLE.existanceColoris(
				cde._entete.ID_SOCIETE, idArticle);

		if (existance > 1 && this.id_variante != -1) {
			Cursor curseur = ARTARTICLE.getColoris(
					cde._entete.ID_SOCIETE, idArticle, cde._entete.ID_DOMAINE_SAISON, true);

			cmbColoris.ChargerListeDeroulante(this.getBaseContext(),
					curseur, "libelle", "_id");

			itemSelected(idArticle);

			cmbColoris.setVisibility(View.VISIBLE);

			// Same as for variants: move onto the first row before reading the default coloris id.
			curseur.moveToFirst();
			this.id_coloris = curseur.getInt(curseur
					.getColumnIndex("_id"));


		} else if (existance > 1) {
			// PAS DE VARIANTE : AUCUN COLORIS SELECTIONNE
			this.cmbColoris.setVisibility(View.GONE);

			this.id_coloris = -1;

		} else {

			this.cmbColoris.setVisibility(View.GONE);
			this.id_coloris = ARTARTICLE.getUniqueColoris(
					cde._entete.ID_SOCIETE, idArticle);

		}
		
	}

	/**
	 * recupererDonnees must run first, since it fills listCommande and cde. The list, the combo
	 * and the order selection all depend on them.
	 */
	private void chargerDonnees() {
		recupererDonnees();
		chargerListeCommandes();
		chargerComboMultiCommandes();
		selectionnerCommande(cde._entete.ID_COMMANDE);
		
		
	}

	private void chargerInterface() {
		chargerMenuGeneral();
	}

}
