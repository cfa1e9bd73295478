/*
 * Shows each catalogue thumbnail of an order as a RecyclerView row. Each row carries a photo, a
 * price, stock, a hit counter, a selection toggle and a quantity stepper. onBindViewHolder reads
 * the appSession parameters to choose what is visible, and switches between a per-model mode and a
 * per-model-and-colour mode through isAfficherCatalogueAvecColoris. Bindings read the public
 * selection and quantity maps, and the click handlers write to them and to the shared COMMANDE, so
 * those maps and the order stay in step. Taps on the photo, cart and zoom buttons start other
 * activities with the order header and axis filters. A tap on the quantity is handed to
 * OnSaisieRecyclerListener, and the order status or CATALOGUE mode then disables ordering controls
 * at the end of each bind.
 */
package com.galmevik.scjAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjTextView;
import com.galmevik.listofextended.ListOfARTSTKSTATUT;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.softwearpad.CatalogueFicheModele;
import com.galmevik.softwearpad.CommandeSaisie;
import com.galmevik.softwearpad.ImageFullScreen;
import com.galmevik.softwearpad.R;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.PARAMETRE_GENERAL;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;
import com.galmevik.workclass.VignetteCatalogue;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Binds one VignetteCatalogue per position, and getItemCount is the list size, so the list given
 * to the constructor is read live at each bind.
 */
public class catalogueRecyclerSwipAdapter extends RecyclerView.Adapter<catalogueRecyclerSwipAdapter.ViewHolder> {

	/**
	 * Serves both as the Context for building intents and as the activity whose
	 * startActivityForResult receives the results of the fiche and saisie screens.
	 */
	private scjActivity mContext;

	/**
	 * These initializers run before the constructor body and read the appSession singleton, so the
	 * session parameters and vendor must already be loaded when the adapter is created.
	 */
	private PARAMETRE_GENERAL.SectionCommande paramGeneral = appSession.getInstance().paramGeneral.sectionCommande;

	private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
	/**
	 * Built from the current vendor id; the two sections below are inner-class instances of this
	 * object, which is why they are created with configVendeur.new.
	 */
	private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
	private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();
	private VENDEUR_CONFIG.SectionConfigCommandeSaisie sectionConfigCommandeSaisie = configVendeur.new SectionConfigCommandeSaisie();

	/**
	 * Returned unchanged by getItemViewType for every position and replaceable through
	 * setItemViewType.
	 */
	private int type;

	/**
	 * Holds the last position passed to onBindViewHolder, which is not necessarily a row the user
	 * is looking at.
	 */
	public int vignettePosition;

	/**
	 * Compared with HIT_NATIONAL, HIT_VENDEUR and HIT_SECTEUR at each bind and forwarded as the
	 * TRI extra, so it must not be null.
	 */
	private String  mTriorder;

	
	//DONNEES ENTETE COMMANDE
	private Integer referencement;
	/**
	 * The five axis filters are not used for display; they are only forwarded as extras to the
	 * fiche, saisie and full-screen image activities.
	 */
	private Integer Axe1;
	private Integer Axe2;
	private Integer Axe3;
	private Integer Axe4;
	private Integer Axe5;
	private COMMANDE cde;

	//LISTE DES VIGNETTES DU CATALOGUE
	private List<VignetteCatalogue> vignetteCatalogue;

	/**
	 * Gives the background colour that matches a stock value; it is built once for the order's
	 * company.
	 */
	private ListOfARTSTKSTATUT listSTKSTATUT;

	/**
	 * Model id to selected flag, used when colours are off; a model that was never toggled has no
	 * entry, and get returns null.
	 */
	public HashMap<Integer, Boolean> mCheckedMap;
	/**
	 * Model id to colour id to selected flag; the constructor does not set it, so it must be
	 * assigned before the first bind in colour mode.
	 */
	public HashMap<Integer, HashMap<Integer, Boolean>> mCheckedMapColoris;

	/**
	 * Model id to quantity string, read only when colours are off; it must be assigned before
	 * binding, because get is called on it directly.
	 */
	public HashMap<Integer, String> articleQte;
	/**
	 * Model id to colour id to quantity string, read to show the quantity and written by the plus
	 * and minus buttons; it must be assigned before any bind in colour mode.
	 */
	public HashMap<Integer, HashMap<Integer, String>> mQteModeleColoris;
	
	/**
	 * Plain int flags boxed into Integer fields and only forwarded as ACTIF and TOUS extras.
	 */
	private Integer blnActif;
	private Integer blnTous;

	// VARIABLES COMMANDE
	public HashMap<Integer, Boolean> articleCde;

	// Création des interfaces Listener
	private OnSaisieRecyclerListener listenerSaisieRecycler;


	/**
	 * Stores references without copying, so the checkedMap and the order that are passed in are
	 * shared with the caller and change as rows are toggled.
	 */
	public  catalogueRecyclerSwipAdapter(scjActivity context, List<VignetteCatalogue> vignetteCatalogue, int type
			, final HashMap<Integer, Boolean> checkedMap, final COMMANDE cde, Integer idSaison, String triOrder
			, int actif, int tous, int Referencement, int AXE1, int AXE2, int AXE3, int AXE4, int AXE5) {

		this.vignetteCatalogue = vignetteCatalogue;
		this.type = type;
		this.mCheckedMap = checkedMap;
		this.mTriorder = triOrder;
		this.mContext = context;

		this.referencement = Referencement;
		this.Axe1 = AXE1;
		this.Axe2 = AXE2;
		this.Axe3 = AXE3;
		this.Axe4 = AXE4;
		this.Axe5 = AXE5;

		this.cde = cde;
		// Reads cde._entete, so a null order or header fails here rather than later at bind time.
		this.listSTKSTATUT = new ListOfARTSTKSTATUT(cde._entete.ID_SOCIETE);

		this.blnActif = actif;
		this.blnTous = tous;

	}


	//============================== Gestion des ECOUTEURS ==============================

	// Déclaration des interfaces Listener
	public void setOnSaisieRecyclerListener(OnSaisieRecyclerListener listener) {
		// Must be set before the user taps a quantity field, because that click calls the listener
		// without checking it.
		this.listenerSaisieRecycler = listener;
	}


	//============================== CREATION DE LA CLASSE : OVERRIDE ==============================

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Ignores viewType and always inflates the same large thumbnail layout, so the type value
		// has no effect on which views are created.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.catalogue_tres_grande_vignette, parent, false);
		return new ViewHolder(v);
	}

	//============================== CREATION DE LA VUE : ON BIND ==============================

	@Override
	public void onBindViewHolder(final ViewHolder vh, int position) {

		final VignetteCatalogue vignette = vignetteCatalogue.get(position);
		this.vignettePosition = position;

		
		// Boxed once here and captured by the select click handler, which uses it as the key into
		// both selection maps.
		Integer idModele = Integer.valueOf(vignette.getId());
		String strLibelleHit = "";
		Integer imgResId = R.drawable.business32;



		// A named hit sort always shows the hit box with the quantity; only HIT_NATIONAL swaps the
		// default business icon for the flag.
		if (mTriorder.equals("HIT_NATIONAL")) {
			//le hit national
			strLibelleHit = scjChaine.Format(vignette.getHIT_QUANTITE(), Boolean.FALSE);
			vh.llHIT.setVisibility(View.VISIBLE);
			imgResId = R.drawable.flag32;

		} else if (mTriorder.equals("HIT_VENDEUR")) {
			//le hit vendeur
			strLibelleHit = scjChaine.Format(vignette.getHIT_QUANTITE(), Boolean.FALSE);
			vh.llHIT.setVisibility(View.VISIBLE);
		} else if (mTriorder.equals("HIT_SECTEUR")) {
			//le hit secteur
			strLibelleHit = scjChaine.Format(vignette.getHIT_QUANTITE(), Boolean.FALSE);
			vh.llHIT.setVisibility(View.VISIBLE);
		} else {

			//hit par défaut
			if (sectionConfigCatalogue.intHitDefaut == 0) {
				
				// With no hit sort, the vendor's catalogue setting decides: values 0, 1 and 2 show
				// the quantity, and 0 also uses the flag icon.
				strLibelleHit = scjChaine.Format(vignette.getHIT_QUANTITE(), Boolean.FALSE);
				vh.llHIT.setVisibility(View.VISIBLE);
				imgResId = R.drawable.flag32;
					
			} else if (sectionConfigCatalogue.intHitDefaut == 1) {
				
				strLibelleHit = scjChaine.Format(vignette.getHIT_QUANTITE(), Boolean.FALSE);
				vh.llHIT.setVisibility(View.VISIBLE);

			} else if (sectionConfigCatalogue.intHitDefaut == 2) {
				
				strLibelleHit = scjChaine.Format(vignette.getHIT_QUANTITE(), Boolean.FALSE);
				vh.llHIT.setVisibility(View.VISIBLE);

			} else {
	
				// pas de HIT
				strLibelleHit = "";
				// Any other setting hides the hit box; the empty label later sets it to INVISIBLE,
				// so the row keeps its space.
				vh.llHIT.setVisibility(View.GONE);
				imgResId = R.drawable.flag32;

			}
		}

		// affichage du PRIX du modèle (tarif et/ou PVC)
		if (paramCommande.isAffichagePUCatalogue) {

			String strDeviseTarif = vignette.getSIG_TAR();
			String strDevisePVC = vignette.getSIG_PVC();

			String prixModel = vignette.getMOD_TARIF();
			String pvcModel = vignette.getMOD_PVC();

			Log.i("AFFICHAGE PRIX", "prix/pvc/devise/devisepvc:" + prixModel + "/" + pvcModel + "/" + strDeviseTarif + "/" + strDevisePVC);

			// A missing currency becomes a single space, so the concatenation below never prints
			// the word null.
			if (strDeviseTarif == null) {
				strDeviseTarif = " ";
			}
			if (strDevisePVC == null) {
				strDevisePVC = " ";
			}

			vh.txtPRIX.setVisibility(View.VISIBLE);
			// Both prices are shown as "price+currency/PVC+currency" only when both flags are on
			// and both values exist; otherwise the branches fall back to one price, or hide the
			// field when neither applies.
			if (paramCommande.isVignetteAffichagePuModele && prixModel != null && paramCommande.isVignetteAffichagePVCModele && pvcModel != null) {
				vh.txtPRIX.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(prixModel)) + strDeviseTarif + "/" + scjNum.FormatDecimalDb(scjNum.FormatDecimal(pvcModel)) + strDevisePVC);
			} else {

				if (paramCommande.isVignetteAffichagePuModele && prixModel != null) {
					vh.txtPRIX.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(prixModel)) + strDeviseTarif);
				} else {

					if (paramCommande.isVignetteAffichagePVCModele && pvcModel != null) {
						vh.txtPRIX.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(pvcModel)) + strDevisePVC);
					} else {
						vh.txtPRIX.setText("");
						vh.txtPRIX.setVisibility(View.GONE);
					}

				}
			}
		} else {
			vh.txtPRIX.setVisibility(View.GONE);
		}

		// affichage du STOCK de la DISPO (Couleur ou non)
		if (paramGeneral.isAfficherCatalogueAvecColoris) {

			String strStock = vignette.getStock();
			// Each thumbnail's pack size becomes the step of its plus and minus buttons.
			vh.PCB = vignette.getPCB();

			if (strStock != null) {

				// The stock figure is written only when valued stock is enabled, but the status
				// colour is applied in either case.
				if(sectionConfigCommandeSaisie.isStockValorise){
					vh.txtStock.setText(strStock);
				}
				else{
					vh.txtStock.setText("");
				}

				String strCouleurStock = listSTKSTATUT.getCouleur(strStock);
				// The "90" prefix fills the alpha byte of Color.parseColor's #AARRGGBB form, so
				// getCouleur has to return exactly six hex digits or parseColor throws.
				vh.txtStock.setBackgroundColor(Color.parseColor("#90" + strCouleurStock));

			} else {

				vh.txtStock.setText("");
				vh.txtStock.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			}
		} else {
			// Without colours the stock is hidden and the step resets to 1, because holders are
			// recycled and may still carry a pack size from an earlier bind.
			vh.txtStock.setVisibility(View.GONE);
			vh.PCB = 1;
		}
		
		// affichage du LIBELLE MODELE (oui ou non)
		vh.txtMOD_LIBELLE_LONG.setText(vignette.getMOD_LIBELLE_LONG());
		vh.txtCODE_MODELE.setText(vignette.getCODE_MODELE());

		if (paramGeneral.isAfficherCatalogueAvecColoris) {

			// The quantity stepper is visible only for single-size items; multi-size items stay
			// INVISIBLE, so the layout does not shift.
			if (vignette.isTailleUnique()) {
				vh.llQuantite.setVisibility(View.VISIBLE);
			}
			else{
				vh.llQuantite.setVisibility(View.INVISIBLE);
			}

			vh.txtID_COLORIS.setText(vignette.getID_COLORIS().toString());
			vh.txtLIBELLE_COLORIS.setText(vignette.getART_LIBELLE_COLORIS());
			
			
			// A null colour label or the value "@" hides the label.
			if (vignette.getART_LIBELLE_COLORIS() == null || vignette.getART_LIBELLE_COLORIS().equals("@") ) {
				vh.txtLIBELLE_COLORIS.setVisibility(View.GONE);
			} else {
				vh.txtLIBELLE_COLORIS.setVisibility(View.VISIBLE);
			}
		} else {
			vh.txtLIBELLE_COLORIS.setVisibility(View.GONE);
			vh.llQuantite.setVisibility(View.GONE);
		}


		//Affichage du libelle modèle
		if (paramCommande.isVignetteAffichageLibelleModele) {

			vh.txtMOD_LIBELLE_LONG.setVisibility(View.VISIBLE);

			// The bold flag for the model code is applied only when the label is shown, and the
			// next block applies the label's bold flag only when the code is shown.
			if (paramCommande.isVignetteCodeModeleGras) {
				vh.txtCODE_MODELE.setTypeface(null, Typeface.BOLD);
			} else {
				vh.txtCODE_MODELE.setTypeface(null, Typeface.NORMAL);
			}

		} else {
			vh.txtMOD_LIBELLE_LONG.setVisibility(View.GONE);
		}

		//Affichage du code du modèle
		if (paramCommande.isVignetteAffichageCodeModele) {
			vh.txtCODE_MODELE.setVisibility(View.VISIBLE);

			if (paramCommande.isVignetteLibelleModeleGras) {
				vh.txtMOD_LIBELLE_LONG.setTypeface(null, Typeface.BOLD);
			} else {
				vh.txtMOD_LIBELLE_LONG.setTypeface(null, Typeface.NORMAL);
			}
		} else {
			vh.txtCODE_MODELE.setVisibility(View.GONE);
		}

		// Affichage du HIT
		if (strLibelleHit != null && !strLibelleHit.equals("")) {
			vh.imgHIT.setImageResource(imgResId);
			vh.txtHIT.setText(strLibelleHit);
		} 
		else{
			vh.llHIT.setVisibility(View.INVISIBLE);
		}

		//Affichage de la photo
		File fileTest = new File(appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/" + vignette.getVIS_VIGNETTE());
		if (fileTest.exists()) {

			// The full file is decoded on every bind, with no sampling or caching.
			Bitmap bmImgDetails = BitmapFactory.decodeFile(appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/" + vignette.getVIS_VIGNETTE());
			vh.imgPhoto.setImageBitmap(bmImgDetails);

		} else {
			vh.imgPhoto.setImageResource(R.drawable.no_image);
		}

		if (paramGeneral.isAfficherCatalogueAvecColoris) {
			// The tag has the form "model-colour", for example "125-7"; without colours it is
			// "125-0", so the click always finds two parts.
			vh.imgPhoto.setTag(vignette.getId()+ "-" + vignette.getID_COLORIS());
		} else {
			vh.imgPhoto.setTag(vignette.getId()+ "-" + 0);
		}

		vh.imgPhoto.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v) {
			
			// Splitting "125-7" on "-" gives "125" and "7", which are sent as the MODELE and
			// COLORIS extras.
			String strTag = v.getTag().toString();
			String[] TagParts = strTag.split("-");
			String strIDModele = TagParts[0];
			String strIDColoris = TagParts[1];


			Intent intent = new Intent(mContext, CatalogueFicheModele.class);

			intent.putExtra("COMMANDE", cde._entete.ID_COMMANDE.toString());
			intent.putExtra("SAISON", cde._entete.ID_DOMAINE_SAISON);
			intent.putExtra("TARIF", cde._entete.ID_DOMAINE_TARIF);
			intent.putExtra("DEPOT", cde._entete.ID_DOMAINE_DEPOT);

			intent.putExtra("MODELE", strIDModele);
			intent.putExtra("COLORIS", strIDColoris);

			intent.putExtra("REFERENCEMENT", referencement);

			intent.putExtra("ACTIF", blnActif);
			intent.putExtra("TOUS", blnTous);
			
			intent.putExtra("AXE1", Axe1);
			intent.putExtra("AXE2", Axe2);
			intent.putExtra("AXE3", Axe3);
			intent.putExtra("AXE4", Axe4);
			intent.putExtra("AXE5", Axe5);
			
			// Request code 0 sends the result of the model sheet back to mContext's
			// onActivityResult.
			mContext.startActivityForResult(intent, 0);		
		}});
		
		// The cart button tags only the model id, so CommandeSaisie opens at model level even in
		// colour mode.
		vh.commande.setTag(vignette.getId());
		vh.commande.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v) {
			String strIDModele = v.getTag().toString();
			
			Intent intent = new Intent(mContext, CommandeSaisie.class);
			intent.putExtra("COMMANDE", cde._entete.ID_COMMANDE.toString());
			intent.putExtra("MODELE", strIDModele);
			intent.putExtra("ACTIF", blnActif);
			intent.putExtra("TOUS", blnTous);
			intent.putExtra("TRI", mTriorder);

			intent.putExtra("AXE1", Axe1);
			intent.putExtra("AXE2", Axe2);
			intent.putExtra("AXE3", Axe3);
			intent.putExtra("AXE4", Axe4);
			intent.putExtra("AXE5", Axe5);

			mContext.startActivityForResult(intent, 0);		
		}});
		
		vh.loupe.setTag(vignette.getId());
		vh.loupe.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v) {
			String strIDModele = v.getTag().toString();	
			
			Intent intent = new Intent(mContext, ImageFullScreen.class);
			intent.putExtra("ID_SOCIETE", cde._entete.ID_SOCIETE);
			intent.putExtra("ID_SAISON", cde._entete.ID_DOMAINE_SAISON);
			// The tag string is converted back to Integer here, while the other screens receive
			// the model id as a String extra.
			intent.putExtra("ID_MODELE", Integer.valueOf(strIDModele));

			intent.putExtra("ID_DOMAINE_AXE1", Axe1);
			intent.putExtra("ID_DOMAINE_AXE2", Axe2);
			intent.putExtra("ID_DOMAINE_AXE3", Axe3);
			intent.putExtra("ID_DOMAINE_AXE4", Axe4);
			intent.putExtra("ID_DOMAINE_AXE5", Axe5);

			mContext.startActivity(intent);	
		}});
		
	
		// gestion de la quantité saisie
		String strContenu = null;

		// SI ON EST DANS LE MODE COMMANDE COULEUR
		if (paramGeneral.isAfficherCatalogueAvecColoris) {

			// The size call fails if mQteModeleColoris was never assigned, and this is the first
			// place it is read in colour mode.
			Log.i("RECYCLER", "mQTEMODELECOLORIS:" + mQteModeleColoris.size());
			Log.i("RECYCLER", "ARTICLEID:" + vignette.getId());
			
			if (mQteModeleColoris.containsKey(vignette.getId())){
				
				Log.i("ARTICLE", "EN COMMANDE");
				
				// A quantity is picked up only when both the model and this colour have an entry;
				// otherwise strContenu stays null and the field is cleared below.
				if (mQteModeleColoris.get(vignette.getId()).containsKey(vignette.getID_COLORIS())) {
						
						strContenu = mQteModeleColoris.get(vignette.getId()).get(vignette.getID_COLORIS());
					
						Log.i("ARTICLE", "COMMANDE QTE:" + strContenu);
					}
				}
		}
		else{
			strContenu = articleQte.get(vignette.getId());
		}

		if (paramGeneral.isAfficherCatalogueAvecColoris) {

			// A stored value must parse as an integer; zero or a negative value is shown as blank
			// and resets the holder's quantity to 0.
			if (strContenu != null && Integer.valueOf(strContenu) > 0) {
				vh.txtQuantite.setText(strContenu);
				vh.quantite = Integer.valueOf(strContenu);
			} else {
				vh.txtQuantite.setText("");
				vh.quantite = 0;
			}

			// Tags the quantity field with "model-colour" so that its click can report which item
			// is being edited.
			vh.txtQuantite.setTag(vignette.getId()+ "-" + vignette.getID_COLORIS());
		}
		else{
			vh.txtQuantite.setTag(vignette.getId()+ "-" + 0);
		}

		vh.txtQuantite.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v) {

		String strTag = v.getTag().toString();
		String[] TagParts = strTag.split("-");
		String strIDModele = TagParts[0];
		String strIDColoris = TagParts[1];

			// Hands the holder's current quantity and pack size to the listener, which is expected
			// to open a quantity entry for that model and colour.
			listenerSaisieRecycler.onSaisieRecycler(strIDModele, strIDColoris, vh.quantite, vh.PCB);
		}});

		if (paramGeneral.isAfficherCatalogueAvecColoris) {
			vh.btnPlus.setTag(vignette.getId()+ "-" + vignette.getID_COLORIS());
		}
		else{
			vh.btnPlus.setTag(vignette.getId()+ "-" + 0);

		}

		vh.btnPlus.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v) {

		String strTag = v.getTag().toString();
		String[] TagParts = strTag.split("-");
		String strIDModele = TagParts[0];
		String strIDColoris = TagParts[1];

			// Each tap adds one pack: from 0 with a PCB of 6 the quantity becomes 6, and the
			// string "6" is stored under model then colour.
			vh.quantite = vh.quantite + vh.PCB;
			vh.txtQuantite.setText(vh.quantite.toString());

			// A missing model entry gets a new inner map; an existing colour entry is removed
			// before the put, and this has the same effect as an overwrite.
			if (mQteModeleColoris.containsKey(Integer.valueOf(strIDModele))) {
				if (mQteModeleColoris.get(Integer.valueOf(strIDModele)).containsKey(Integer.valueOf(strIDColoris))) {
					mQteModeleColoris.get(Integer.valueOf(strIDModele)).remove(Integer.valueOf(strIDColoris));
					mQteModeleColoris.get(Integer.valueOf(strIDModele)).put(Integer.valueOf(strIDColoris), vh.quantite.toString());
				} else {
					mQteModeleColoris.get(Integer.valueOf(strIDModele)).put(Integer.valueOf(strIDColoris), vh.quantite.toString());
				}
			} else {
				HashMap<Integer, String> QuantiteColoris = new HashMap<Integer, String>();
				QuantiteColoris.put(Integer.valueOf(strIDColoris), vh.quantite.toString());
				mQteModeleColoris.put(Integer.valueOf(strIDModele), QuantiteColoris);
			}

			// The order receives the new total, not the increment, so repeated taps pass 6, 12, 18
			// and so on.
			cde.ajouterQuantiteArticle(strIDModele, strIDColoris, vh.quantite);

			// Once a quantity exists, the row switches to the order colour and locks selection,
			// which matches the state that bind produces for a row with a positive quantity.
			if (vh.quantite > 0) {
				vh.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurCommande));
				vh.chk.setEnabled(false);
				vh.btnSelect.setEnabled(false);

				Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkboxorder24);
				vh.btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, drawableSelect, null, null);
			}
		}});

		if (paramGeneral.isAfficherCatalogueAvecColoris) {
			vh.btnMoins.setTag(vignette.getId()+ "-" + vignette.getID_COLORIS());

		}
		else{
			vh.btnMoins.setTag(vignette.getId()+ "-" + 0);

		}

		vh.btnMoins.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v) {

		String strTag = v.getTag().toString();
		String[] TagParts = strTag.split("-");
		String strIDModele = TagParts[0];
		String strIDColoris = TagParts[1];
			// Nothing changes at 0. Otherwise one pack is removed and clamped at 0, so a quantity
			// of 4 with a PCB of 6 becomes 0 and not -2.
			if (vh.quantite > 0) {
				vh.quantite = Math.max(0, vh.quantite - vh.PCB);
				vh.txtQuantite.setText(vh.quantite.toString());

				// Unlike plus, minus updates the map only when the model and colour entry already
				// exists; it never creates one.
				if (mQteModeleColoris.containsKey(Integer.valueOf(strIDModele)) && mQteModeleColoris.get(Integer.valueOf(strIDModele)).containsKey(Integer.valueOf(strIDColoris))) {
					mQteModeleColoris.get(Integer.valueOf(strIDModele)).remove(Integer.valueOf(strIDColoris));
					mQteModeleColoris.get(Integer.valueOf(strIDModele)).put(Integer.valueOf(strIDColoris), vh.quantite.toString());
				}

				cde.ajouterQuantiteArticle(strIDModele, strIDColoris, vh.quantite);
			}

			// When the quantity reaches 0 and the model is still in the map, the row shows the
			// selected colour and icon but keeps the select button disabled.
			if (vh.quantite <= 0 && mQteModeleColoris.containsKey(Integer.valueOf(strIDModele))) {
				vh.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurSelection));
				vh.chk.setEnabled(false);
				vh.btnSelect.setEnabled(false);

				Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkbox24);
				vh.btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, drawableSelect, null, null);
			}

		}});
		

		//gestion de la sélection
		Boolean bcheck = false;
		
		if (paramGeneral.isAfficherCatalogueAvecColoris) {

			if (mCheckedMapColoris.containsKey(idModele)) {
				// This can still be null when the model has other colours but not this one, and
				// then it follows the never-toggled path.
				bcheck = mCheckedMapColoris.get(idModele).get(vignette.getID_COLORIS());

			} else {
				bcheck = false;
			}
		}
		else{
			bcheck = mCheckedMap.get(idModele);
		}
		
		// Re-enabled on every bind because recycled holders may have been disabled by an earlier
		// row's order state or status.
		vh.chk.setEnabled(true);
		vh.btnSelect.setEnabled(true);

		// A never-toggled row shows unchecked, with the select button enabled.
		if (bcheck == null) {
			
			// setChecked is used here because a null Boolean cannot be unboxed into
			// chk.setChecked.
			vh.chk.setChecked(false);

			vh.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor("#000000"));
			Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
			vh.btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, drawableSelect, null, null);
		} else if (bcheck) {

			if (paramGeneral.isAfficherCatalogueAvecColoris) {
				// In colour mode a selected flag is shown as selected only if the order has a line
				// for this article; otherwise the box is checked but drawn with the off icon and
				// black text.
				if (cde.getNoLigne(vignette.getIdArticle()) > 0) {
					vh.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurSelection));

					Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkbox24);
					vh.btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, drawableSelect, null, null);

					vh.chk.setChecked(bcheck);
				}
				else{
					vh.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor("#000000"));
					Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
					vh.btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, drawableSelect, null, null);

					vh.chk.setChecked(bcheck);
				}
			}
			else{
				vh.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurSelection));

				Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkbox24);
				vh.btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, drawableSelect, null, null);

				vh.chk.setChecked(bcheck);
			}
		} else {
			vh.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor("#000000"));

			Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
			vh.btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, drawableSelect, null, null);

			vh.chk.setChecked(bcheck);
		}

		//affichage cmde en cours
		if (strContenu  != null && Integer.valueOf(strContenu) > 0) {
			// Applied after the selection block, so a row with an ordered quantity always shows
			// the order colour and locked selection, whatever its selected flag says.
			vh.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurCommande));
			vh.chk.setEnabled(false);
			vh.btnSelect.setEnabled(false);

			Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkboxorder24);
			vh.btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, drawableSelect, null, null);
		}

		if (paramGeneral.isAfficherCatalogueAvecColoris) {
			// In colour mode the select button carries the colour id; the model id comes from the
			// captured idModele.
			vh.btnSelect.setTag(vignette.getID_COLORIS());
		}
		else{
			vh.btnSelect.setTag(vignette.getId());
		}

		vh.btnSelect.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v) {

		// In colour mode the tag is parsed as the colour id; without colours it is read but the
		// model id from the vignette is used instead.
		String strTag = (v).getTag().toString();
			if (paramGeneral.isAfficherCatalogueAvecColoris) {

				if (mCheckedMapColoris.containsKey(idModele)) {

					mCheckedMapColoris.get(idModele).remove(Integer.parseInt(strTag));
					// The map stores the new state, which is the opposite of the box's current
					// checked state, before the box itself is toggled at the end.
					mCheckedMapColoris.get(idModele).put(Integer.parseInt(strTag), !vh.chk.isChecked());
				} else {

					final HashMap<Integer, Boolean> Coloris = new HashMap<Integer, Boolean>();

					Coloris.put(Integer.parseInt(strTag), !vh.chk.isChecked());
					mCheckedMapColoris.put(idModele, Coloris);
				}
			}
			else{
				mCheckedMap.remove(idModele);
				mCheckedMap.put(Integer.valueOf(vignette.getId()), !vh.chk.isChecked());
			}

			// This branch tests the state before the toggle: an unchecked box means the tap
			// selects, so the order is told to select the article or model, and a checked box
			// means it deselects.
			if (vh.chk.isChecked() == false) {

				//gestion couleur de sélection
				vh.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurSelection));

				if (paramGeneral.isAfficherCatalogueAvecColoris) {
					cde.selectionnerArticle(Integer.valueOf(vignette.getId()), Integer.parseInt(strTag));
				}
				else{
					cde.selectionnerModele(Integer.valueOf(vignette.getId()));
				}

				Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkbox24);
				vh.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, drawableSelect, null, null);

			} else {
				vh.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor("#000000"));

				if (paramGeneral.isAfficherCatalogueAvecColoris) {
					cde.deselectionnerModeleColoris(Integer.valueOf((vignette.getId())), Integer.parseInt(strTag));
				}
				else{
					cde.deselectionnerModele(Integer.valueOf((vignette.getId())));
				}

				Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
				vh.btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, drawableSelect, null, null);
			}
			
			// A 50 ms vibration confirms each toggle.
			Vibrator vibre = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			vibre.vibrate(50);
				
			// Toggled last, because every earlier step reads the pre-tap state to decide between
			// select and deselect.
			vh.chk.setChecked(!vh.chk.isChecked());
		}});

		// Status T or R locks the whole row after all the earlier enabling, so these checks must
		// stay at the end of the bind.
		if (cde._entete.CDE_STATUT.equals("T") || cde._entete.CDE_STATUT.equals("R")) {
			vh.btnPlus.setEnabled(false);
			vh.btnMoins.setEnabled(false);
			vh.chk.setEnabled(false);
			vh.btnSelect.setEnabled(false);

			Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
			vh.btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, drawableSelect, null, null);
		}
		// Gestion du MODE CATALOGUE
		else {

			//catalogue seulement
			if (cde.strMode.equals("CATALOGUE")) {
				// CATALOGUE mode hides the quantity, select and cart controls but leaves the photo
				// and zoom buttons usable.
				vh.llQuantite.setVisibility(View.GONE);
				vh.chk.setEnabled(false);
				vh.btnSelect.setEnabled(false);

				Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
				vh.btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, drawableSelect, null, null);
				vh.btnSelect.setVisibility(View.GONE);
				vh.commande.setVisibility(View.GONE);
			}
		}
	}

	//============================== Propriétés de la classe : Override	  ==============================

	@Override
	public int getItemCount() {
		return vignetteCatalogue.size();
	}

	@Override
	public int getItemViewType(int position) {

		// Every position reports the same type, so RecyclerView treats all rows as interchangeable
		// for recycling.
		return type;
	}

	/**
	 * Changing the type does not refresh rows that are already bound.
	 */
	public void setItemViewType(int type) {
		this.type = type;
	}

	//============================== Création de la classe : LES ZONES DE TEXTE & LES IMAGES	  ==============================

	
	public static class ViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Read once per holder, so the zoom button's visibility follows the session setting at
		 * holder creation, not at bind.
		 */
		private PARAMETRE_GENERAL.SectionCommande paramGeneral = appSession.getInstance().paramGeneral.sectionCommande;

		public RelativeLayout rel; 
		public RelativeLayout rlQuantite;
		public LinearLayout llQuantite;
		public LinearLayout cadre;
		public scjImageView imgPhoto;
		public scjTextView txtHIT;
		public scjTextView txtPRIX;
		public scjTextView txtStock;
		public scjTextView txtMOD_LIBELLE_LONG;
		public scjTextView txtCODE_MODELE;
		public scjTextView txtID_COLORIS;
		public scjTextView txtLIBELLE_COLORIS;
		public scjTextView txtMOD_QTE;
		public scjTextView txtQuantite;

		public scjTextView lblCODE_MODELE;
		public ImageView imgHIT;
		public LinearLayout llHIT;
		public LinearLayout llMarquee;
		
		public scjButton loupe;
		public scjButton commande;
		public scjCheckBox chk;

		public scjButton btnSelect;

		public scjButton btnPlus;
		public scjButton btnMoins;

		/**
		 * Pack size used as the plus and minus step, reset to 1 at creation and overwritten at
		 * bind in colour mode.
		 */
		public Integer PCB;
		/**
		 * The quantity currently shown in this row. It starts null and is given a value only by
		 * the colour-mode bind, so plus and minus depend on that bind having run.
		 */
		public Integer quantite;

		//------------------------------------

		public ViewHolder(View itemView) {

			super(itemView);

			// initialisation
			rel = (RelativeLayout) itemView.findViewById(R.id.relVignette);
			rlQuantite = (RelativeLayout) itemView.findViewById(R.id.rlQuantite);
			llQuantite = (LinearLayout) itemView.findViewById(R.id.llQuantite);

			cadre = (LinearLayout) itemView.findViewById(R.id.cadrevignette);
			imgPhoto = (scjImageView) itemView.findViewById(R.id.imgPhoto);
			txtPRIX =  (scjTextView) itemView.findViewById(R.id.txtPRIX);
			txtStock =  (scjTextView) itemView.findViewById(R.id.txtStock);

			llMarquee = (LinearLayout) itemView.findViewById(R.id.llMarquee);
			// The long-label field is bound to the view whose id is txtMOD_LIBELLE_COURT.
			txtMOD_LIBELLE_LONG = (scjTextView) itemView.findViewById(R.id.txtMOD_LIBELLE_COURT);
			txtID_COLORIS = (scjTextView) itemView.findViewById(R.id.txtID_COLORIS);
			txtLIBELLE_COLORIS = (scjTextView) itemView.findViewById(R.id.txtLIBELLE_COLORIS);
			txtCODE_MODELE = (scjTextView) itemView.findViewById(R.id.txtCODE_MODELE);

			llHIT = (LinearLayout) itemView.findViewById(R.id.llHIT);
			imgHIT = (ImageView) itemView.findViewById(R.id.imgHIT);
			txtHIT = (scjTextView) itemView.findViewById(R.id.txtHIT);

			txtMOD_QTE = (scjTextView) itemView.findViewById(R.id.txtMOD_QTE);

			loupe = (scjButton) itemView.findViewById(R.id.btnZoom);
			if (paramGeneral.isGestionCouleur) {
				loupe.setVisibility(View.VISIBLE);
			}
			else{
				loupe.setVisibility(View.GONE);
			}
			
			commande = (scjButton) itemView.findViewById(R.id.btnPanier);
			chk = (scjCheckBox) itemView.findViewById(R.id.chkSelectModele);
			
			btnSelect = (scjButton) itemView.findViewById(R.id.btnSelect);
			btnPlus = (scjButton) itemView.findViewById(R.id.btnPlus);
			btnMoins = (scjButton) itemView.findViewById(R.id.btnMoins);
			txtQuantite = (scjTextView) itemView.findViewById(R.id.txtQuantite);
			PCB = 1;
		}
	}

	// Déclaration des interfaces Listener
	public interface OnSaisieRecyclerListener {
		/**
		 * Receives the model and colour ids as strings from the tag, plus the current quantity and
		 * pack size; the int parameters unbox the holder's Integer fields.
		 */
		public abstract void onSaisieRecycler(String strIDModele, String strIDColoris, int quantite, int pcbcolis);
	}
}
