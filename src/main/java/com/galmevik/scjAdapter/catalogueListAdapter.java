/*
 * Binds catalogue cursor rows to a reusable row layout, as either one row per model or, when the
 * general parameter isAfficherCatalogueAvecColoris is on, one row per model and colour. newView
 * inflates the layout once and keeps its subviews in a RecordListItemCache stored as the view tag.
 * bindView then reads the cursor columns, vendor settings and general settings to set hits,
 * prices, stock, texts, quantity and selection styling, and attaches listeners. The quantity
 * buttons, checkbox and select button write into the public selection and quantity maps and into
 * the COMMANDE. The detail and order buttons open CatalogueFicheModele or CommandeSaisie. The
 * constructor never sets the public maps or COMMANDES, yet bindView reads them, so the owner
 * assigns them before the list binds.
 */
package com.galmevik.scjAdapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.galmevik.softwearpad.R;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.PARAMETRE_GENERAL;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each cursor row must expose _id as the model id; in colour mode ID_COLORIS picks the colour. The
 * sort order and filter values given to the constructor only steer the hit display and are
 * forwarded to the screens this adapter opens.
 */
public class catalogueListAdapter extends CursorAdapter {

	/*
	 * CONFIGURATION VENDEUR CATALOGUE
	 */
	private VENDEUR_PARAMETRE.SectionCommande paramCommande=appSession.getInstance().paramVendeur.sectionCommande;
	// Slection des donnes tableau paramtres
	private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
	/**
	 * Built as an inner instance of the current vendor's config. bindView reads its intHitDefaut
	 * to choose the hit display when the sort order is not one of the HIT_ orders.
	 */
	private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();
	/**
	 * Its isAfficherCatalogueAvecColoris flag switches nearly every step of bindView, and the
	 * checkbox listener, between per-model and per-model-colour keys.
	 */
	private PARAMETRE_GENERAL.SectionCommande paramGeneral=appSession.getInstance().paramGeneral.sectionCommande;
	
	/*
	 * LISTE DES COMMANDES ASSOCIEES
	 */
	public ArrayList<Integer> COMMANDES;	
	/*
	 * LISTE des articles slectionns
	 */
	public HashMap<Integer, Boolean> articleCde;
	/**
	 * Quantity text per model id, read only in model mode. A missing key gives a null quantity, so
	 * the row gets no ordered styling.
	 */
	public HashMap<Integer, String> articleQte;
	/**
	 * Selection state per model id, taken from the constructor argument. The checkbox listener's
	 * updates therefore land in the caller's map object.
	 */
	HashMap<Integer, Boolean> mCheckedMap;
	/**
	 * Model id to colour id to checked state. Inner maps are created on first use by the checkbox
	 * listener.
	 */
	public HashMap<Integer, HashMap<Integer, Boolean>> mCheckedMapColoris;
	/**
	 * Model id to colour id to quantity kept as decimal text. The plus and minus listeners write
	 * it and bindView reads it back, so a count survives view recycling and scrolling.
	 */
	public HashMap<Integer, HashMap<Integer, String>> mQteModeleColoris;
	/*
	 * REFERENCE A LA COMMANDE
	 */
	COMMANDE cde;
	/*
	 * PARAMETRES TRI
	 */
	String mTriorder;
	/**
	 * These filter values (actif, tous, referencement, axe1 to axe5) are never used for display.
	 * They are only copied into the intents of the detail and order screens.
	 */
	int blnActif;
	int blnTous;
	int referencement;
	int axe1;
	int axe2;
	int axe3;
	int axe4;
	int axe5;	
	/*
	 * DIVERS
	 */
	Cursor mCursor;
	/**
	 * Used to start the other screens for a result with request code 0, so that the activity's
	 * onActivityResult sees their return.
	 */
	scjActivity mActivity;
	Context mContext;
	View vue;
	/**
	 * Stock statuses of the order's company, used to turn a stock status code into a background
	 * colour.
	 */
	private ListOfARTSTKSTATUT listSTKSTATUT;
	
    /**
     * The order's header must be present, because ID_SOCIETE is read from it here to load the
     * stock statuses.
     */
    public catalogueListAdapter(scjActivity activity, Cursor cursor, HashMap<Integer,Boolean> map, COMMANDE cde,  String order, int actif, int tous, int referencement, int axe1,int axe2,int axe3,int axe4,int axe5) {
    	
        super(activity, cursor);
        mActivity = activity;
        mContext = mActivity.getBaseContext();
        mCursor = cursor;
        mCheckedMap = map;
        this.cde = cde;
        mTriorder = order;
        blnActif = actif;
        blnTous = tous;
        this.referencement = referencement;
        this.axe1=axe1;
        this.axe2=axe2;
        this.axe3=axe3;
        this.axe4=axe4;
        this.axe5=axe5;
        
        listSTKSTATUT=new ListOfARTSTKSTATUT(cde._entete.ID_SOCIETE);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    	// The tag is always the cache set in newView, so every subview is reached without
    	// findViewById on each bind.
    	RecordListItemCache cache = (RecordListItemCache) view.getTag();

    	/*
    	 * *****************************************************************************************************************************
    	 * 
    	 * 		PARAMETRES D'AFFICHAGE 
    	 * 
    	 * *****************************************************************************************************************************
    	 */
    	
    	/*
    	 * AFFICHAGE DES HIT
    	 */
    	
    	// valeur par dfaut du msg
		String msgHIT = "";
		// valeur par dfaut de l'image
		int imgHIT = R.drawable.business32;		
    	// The sort orders HIT_NATIONAL, HIT_VENDEUR and HIT_SECTEUR, and otherwise the vendor
    	// default 0, 1 or 2, all show the HIT_QUANTITE column. National and default 0 use the flag
    	// icon; the others keep the business icon. For example, a non-hit sort order with
    	// intHitDefaut 1 shows the quantity with business32. Any other default hides the frame.
    	if (mTriorder.equals("HIT_NATIONAL")) {
			// HIT
        	msgHIT = scjChaine.Format(cursor.getString(cursor.getColumnIndex("HIT_QUANTITE")),false);
			// Affichage du cadre HIT
			cache.llHIT.setVisibility(View.VISIBLE);
			// chargement de l'image
			imgHIT=R.drawable.flag32;
		} else if (mTriorder.equals("HIT_VENDEUR")) {
			// HIT
        	msgHIT = scjChaine.Format(cursor.getString(cursor.getColumnIndex("HIT_QUANTITE")),false);
			// Affichage du cadre HIT
			cache.llHIT.setVisibility(View.VISIBLE);
		} else if (mTriorder.equals("HIT_SECTEUR")) {
			// HIT
        	msgHIT = scjChaine.Format(cursor.getString(cursor.getColumnIndex("HIT_QUANTITE")),false);
			// Affichage du cadre HIT
			cache.llHIT.setVisibility(View.VISIBLE);
		} else if (sectionConfigCatalogue.intHitDefaut==0) {
			// HIT
        	msgHIT = scjChaine.Format(cursor.getString(cursor.getColumnIndex("HIT_QUANTITE")),false);
			// Affichage du cadre HIT
			cache.llHIT.setVisibility(View.VISIBLE);
			// chargement de l'image
			imgHIT=R.drawable.flag32;
		} else if (sectionConfigCatalogue.intHitDefaut==1) {
			// HIT
        	msgHIT = scjChaine.Format(cursor.getString(cursor.getColumnIndex("HIT_QUANTITE")),false);
			// Affichage du cadre HIT
			cache.llHIT.setVisibility(View.VISIBLE);
		} else if (sectionConfigCatalogue.intHitDefaut==2) {
			// HIT
        	msgHIT = scjChaine.Format(cursor.getString(cursor.getColumnIndex("HIT_QUANTITE")),false);
			// Affichage du cadre HIT
			cache.llHIT.setVisibility(View.VISIBLE);
		} else {
			// Affichage du cadre HIT
			cache.llHIT.setVisibility(View.GONE);
			// chargement de l'image
			imgHIT=R.drawable.flag32;
		}    	

    	/*
    	 * ACTIVATION DE L'AFFICHAGE DU PRIX CATALOGUE
    	 */
		if (paramCommande.isAffichagePUCatalogue) {
			// Visibility is set back to VISIBLE because a recycled view may still carry GONE from
			// an earlier row.
			cache.txtPRIX.setVisibility(View.VISIBLE);
			String sigTar = cursor.getString(cursor.getColumnIndex("SIG_TAR"));
			String sigPvc = cursor.getString(cursor.getColumnIndex("SIG_PVC"));
			String modTarif = cursor.getString(cursor.getColumnIndex("MOD_TARIF"));	
			String modPvc = cursor.getString(cursor.getColumnIndex("MOD_PVC"));
			// A null sign becomes a space so the concatenation below never prints the word null.
			if (sigTar==null) sigTar=" ";
			if (sigPvc==null) sigPvc=" ";
			// Si le paramtrage permet l'affichage des prix
			if (paramCommande.isVignetteAffichagePuModele && modTarif!=null) {			
				// Si le paramtrage permet l'affichage du PVC
				if (paramCommande.isVignetteAffichagePVCModele && modPvc!=null) {
					// Both amounts go through FormatDecimal and then FormatDecimalDb, giving
					// "<tarif><SIG_TAR>/<pvc><SIG_PVC>". If only the PVC is allowed and present,
					// the next branch shows "<pvc><SIG_PVC>" alone.
					cache.txtPRIX.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(modTarif)) + sigTar + "/" + scjNum.FormatDecimalDb(scjNum.FormatDecimal(modPvc)) + sigPvc);
				} else {
					cache.txtPRIX.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(modTarif)) + sigTar);	
				}
			} else {										
				// Si le paramtrage permet l'affichage du PVC
				if (paramCommande.isVignetteAffichagePVCModele && modPvc!=null) {
					cache.txtPRIX.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(modPvc)) + sigPvc);
				} else {
					// Neither amount is allowed or present, so the price line is hidden.
					cache.txtPRIX.setVisibility(View.GONE);
				}
			}
		} else {
			// bloc invisible
			cache.txtPRIX.setVisibility(View.GONE);				
		}

		// Stock and pack size are only used in colour mode. In model mode PCB is forced to 1, so
		// plus and minus step by single units.
		if (paramGeneral.isAfficherCatalogueAvecColoris)
		{
			// ACTIVATION DE L'AFFICHAGE DU STOCK
	    	String code = cursor.getString(cursor.getColumnIndex("sto"));
	    	// ART_PCB is the step the plus and minus buttons add or subtract.
	    	cache.PCB=cursor.getInt(cursor.getColumnIndex("ART_PCB"));
	    	
	    	if (code != null) { // code de statut stock
		    	// Valeur du statut
		    	cache.txtStock.setText(code);
		    	// Couleur du  statut
		    	String color=listSTKSTATUT.getCouleur(code);
		    	// The "#90" prefix sets the alpha byte to 0x90 in front of the status colour.
		    	// Color.parseColor needs that colour to be six hex digits so the string forms
		    	// #AARRGGBB.
		    	cache.txtStock.setBackgroundColor(Color.parseColor("#90"+color));
	    	} else {
	    		// With no status code, the text and background are reset so a recycled view does
	    		// not keep the previous row's status.
	    		cache.txtStock.setText("");
		    	cache.txtStock.setBackgroundColor(Color.parseColor("#FFFFFF"));
	    	}
		}
		else
		{
			// bloc invisible
			cache.txtStock.setVisibility(View.GONE);
			// CACHE:QTE PCB
			cache.PCB=1;
		}

    	/*
    	 * *****************************************************************************************************************************
    	 * 
    	 * 		REGLAGE DES DONNEES MODELES
    	 * 
    	 * *****************************************************************************************************************************
    	 */   

    	// AFFICHAGE TEXTES
    	cache.lblCODE_MODELE.setText(cursor.getString(cursor.getColumnIndex("CODE_MODELE")));
    	
    	cache.txtMOD_LIBELLE_LONG.setText(cursor.getString(cursor.getColumnIndex("MOD_LIBELLE_LONG")));

    	if (paramGeneral.isAfficherCatalogueAvecColoris)
    	{
	    	// Affichage ou non de la zone quantit lorsque le modle n'est pas saisissable
	    	if (cursor.getInt(cursor.getColumnIndex("TU")) > 0)
	    	{
	    		// A model with TU above 0 can take a quantity entry.
	    		cache.llQuantite.setVisibility(View.VISIBLE);
	    	}
	    	else
	    	{
	    		// INVISIBLE rather than GONE keeps the space, so rows with and without a quantity
	    		// zone stay aligned.
	    		cache.llQuantite.setVisibility(View.INVISIBLE);
	    	}
	    	
	    	// COLORIS
	    	cache.txtID_COLORIS.setText(cursor.getString(cursor.getColumnIndex("ID_COLORIS")));		// ID_COLORIS
	    	cache.txtLIBELLE_COLORIS.setText(cursor.getString(cursor.getColumnIndex("ART_LIBELLE_COLORIS")));	// LIBELLE_COLORIS
	    	// affichage, ou non, du libell colotis, si empty ou "@"
			if (cursor.getString(cursor.getColumnIndex("ART_LIBELLE_COLORIS"))==null || cursor.getString(cursor.getColumnIndex("ART_LIBELLE_COLORIS")).equals("@"))
			{
				// Colour labels that are null or "@" are hidden.
				cache.txtLIBELLE_COLORIS.setVisibility(View.GONE);
			}
			else
			{
				cache.txtLIBELLE_COLORIS.setVisibility(View.VISIBLE);
			}
    	}
    	else
    	{
    		// In model mode there is no colour label and no quantity zone per row.
    		cache.txtLIBELLE_COLORIS.setVisibility(View.GONE);
    		cache.llQuantite.setVisibility(View.GONE);
    	}
    	
    	// PARAMETRES D'AFFICHAGE
    	// LIBELLE MODELE
    	if (paramCommande.isVignetteAffichageLibelleModele) {
    		// Inside the long-label branch, the bold flag applied is the one for the code label.
    		// The code branch below applies the long label's bold flag, so each typeface only
    		// changes when the other field's display flag is on.
    		cache.txtMOD_LIBELLE_LONG.setVisibility(View.VISIBLE);
    		// CODE MODELE EN GRAS
    		if (paramCommande.isVignetteCodeModeleGras) {
    			cache.lblCODE_MODELE.setTypeface(null,Typeface.BOLD);
    		} else {
    			cache.lblCODE_MODELE.setTypeface(null,Typeface.NORMAL);
        	}	    			
    	} else {
    		cache.txtMOD_LIBELLE_LONG.setVisibility(View.GONE);
    	}		    	
    	// CODE MODELE
    	if (paramCommande.isVignetteAffichageCodeModele) {
    		cache.lblCODE_MODELE.setVisibility(View.VISIBLE);
    		// LIBELLE MODELE EN GRAS
    		if (paramCommande.isVignetteLibelleModeleGras) {
    			cache.txtMOD_LIBELLE_LONG.setTypeface(null,Typeface.BOLD);
    		} else {
    			cache.txtMOD_LIBELLE_LONG.setTypeface(null,Typeface.NORMAL);
        	}		    			
    	} else {
    		cache.lblCODE_MODELE.setVisibility(View.GONE);
    	}    	

    	if (paramGeneral.isAfficherCatalogueAvecColoris)
    	{
    		// The tag is "modelId-colourId", for example _id 152 and ID_COLORIS 7 give "152-7".
    		// The listener splits on "-" to send MODELE "152" and COLORIS "7".
    		cache.txtMOD_LIBELLE_LONG.setTag(cursor.getString(cursor.getColumnIndex("_id")) +"-"+ cursor.getString(cursor.getColumnIndex("ID_COLORIS")));
    	}
    	else
    	{
    		// In model mode colour 0 is sent, so the split always yields two parts.
    		cache.txtMOD_LIBELLE_LONG.setTag(cursor.getString(cursor.getColumnIndex("_id")) +"-0");	// 0 par dfaut dans la zone de coloris
    	}
    	// A new listener is set on every bind. It reads the ids from the view tag rather than the
    	// cursor, because the cursor has moved to other rows by the time of the click.
    	cache.txtMOD_LIBELLE_LONG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	String info[]=((String)view.getTag()).split("-");
            	String idModele=info[0];
            	String idColoris=info[1];
            	
                Intent intent = new Intent(mContext, CatalogueFicheModele.class);
                // The detail screen gets the linked orders, the order id and the order header's
                // season, tariff and depot domains, then the row ids and the catalogue filters.
                intent.putIntegerArrayListExtra("COMMANDES",COMMANDES);
                intent.putExtra("COMMANDE",cde._entete.ID_COMMANDE.toString());
                intent.putExtra("SAISON",cde._entete.ID_DOMAINE_SAISON);
                intent.putExtra("TARIF",cde._entete.ID_DOMAINE_TARIF);
                intent.putExtra("DEPOT",cde._entete.ID_DOMAINE_DEPOT);
            	intent.putExtra("MODELE",idModele);
            	intent.putExtra("COLORIS",idColoris);
            	intent.putExtra("ACTIF",blnActif);
            	intent.putExtra("TOUS",blnTous);
            	intent.putExtra("REFERENCEMENT",referencement);
            	intent.putExtra("AXE1",axe1);
            	intent.putExtra("AXE2",axe2);
            	intent.putExtra("AXE3",axe3);
            	intent.putExtra("AXE4",axe4);
            	intent.putExtra("AXE5",axe5);
            	mActivity.startActivityForResult(intent,0);
            }
        });

    	// HIT
    	if ( msgHIT==null || msgHIT.equals("")) {
    		// An empty hit text hides the frame but keeps its space. This runs after the hit block
    		// above, so it also replaces the GONE that block sets when no hit applies.
    		cache.llHIT.setVisibility(View.INVISIBLE);
    	} else {
    		cache.imgHIT.setImageResource(imgHIT);
    		cache.txtHIT.setText(msgHIT);
    	}

    	// The code label's tag holds only the model id, so this path opens the detail screen
    	// without a COLORIS extra.
    	cache.lblCODE_MODELE.setTag(cursor.getString(cursor.getColumnIndex("_id")));
    	cache.lblCODE_MODELE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {        
            	String idModele=(String)view.getTag();
            	
                Intent intent = new Intent(mContext, CatalogueFicheModele.class);
                intent.putIntegerArrayListExtra("COMMANDES",COMMANDES);
                intent.putExtra("COMMANDE",cde._entete.ID_COMMANDE.toString());
                intent.putExtra("SAISON",cde._entete.ID_DOMAINE_SAISON);
                intent.putExtra("TARIF",cde._entete.ID_DOMAINE_TARIF);
                intent.putExtra("DEPOT",cde._entete.ID_DOMAINE_DEPOT);
            	intent.putExtra("MODELE",idModele);
            	// Affichage catalogue
            	intent.putExtra("ACTIF",blnActif);
            	intent.putExtra("TOUS",blnTous);
            	intent.putExtra("REFERENCEMENT",referencement);
            	intent.putExtra("AXE1",axe1);
            	intent.putExtra("AXE2",axe2);
            	intent.putExtra("AXE3",axe3);
            	intent.putExtra("AXE4",axe4);
            	intent.putExtra("AXE5",axe5);
            	mActivity.startActivityForResult(intent,0);
            }
        });

    	/*
    	 * *****************************************************************************************************************************
    	 * 
    	 * 		REGLAGE DES DONNEES COMMANDES
    	 * 
    	 * *****************************************************************************************************************************
    	 */    

    	/*
    	 * CREATION D'UNE COMMANDE 
    	 */
    	cache.commande.setTag(cursor.getString(cursor.getColumnIndex("_id")));
    	// Opens the order entry screen for the model. It sends the order id, model id, ACTIF, TOUS
    	// and the five axes, but not REFERENCEMENT or the order's domains.
    	cache.commande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {  
	            String idModele=(String)view.getTag();
   	
                Intent intent = new Intent(mActivity.getBaseContext(), CommandeSaisie.class);
                intent.putExtra("COMMANDE",cde._entete.ID_COMMANDE.toString());                
                intent.putExtra("MODELE",idModele);
            	// Affichage catalogue
            	intent.putExtra("ACTIF",blnActif);
            	intent.putExtra("TOUS",blnTous);
            	intent.putExtra("AXE1",axe1);
            	intent.putExtra("AXE2",axe2);
            	intent.putExtra("AXE3",axe3);
            	intent.putExtra("AXE4",axe4);
            	intent.putExtra("AXE5",axe5);

            	mActivity.startActivityForResult(intent,0);
            }
        });

    	
    	/*
    	 * QUANTITE
    	 */  	
    	String qte = "";
		
    	// In colour mode the quantity is looked up by model id, then by colour id. A model or
    	// colour missing from the map gives null, which later means no quantity and no ordered
    	// styling.
    	if (paramGeneral.isAfficherCatalogueAvecColoris)
    	{
    		if ( mQteModeleColoris.containsKey(cursor.getInt(cursor.getColumnIndex("_id"))) )
    		{
    			HashMap<Integer, String> mTempColoris=mQteModeleColoris.get(cursor.getInt(cursor.getColumnIndex("_id")));
    			
    			if (mTempColoris.containsKey(cursor.getInt(cursor.getColumnIndex("ID_COLORIS"))))
    			{
    				qte=mTempColoris.get(cursor.getInt(cursor.getColumnIndex("ID_COLORIS")));		
    			}	
    			else
    			{
    				qte=null;
    			}
	    	}
    		else
    		{
    			qte=null;
    		}
    	}
    	else
    	{
    		// In model mode the quantity comes from articleQte keyed by model id, and may be null.
    		qte=articleQte.get(cursor.getInt(cursor.getColumnIndex("_id")));
    	}
    	
    	if (paramGeneral.isAfficherCatalogueAvecColoris)
    	{
	    	// Integer.valueOf throws NumberFormatException on non-integer text, so the map values
	    	// must be plain integers.
	    	if (qte != null && Integer.valueOf(qte)>0) {
	    		cache.txtQuantite.setText(qte);
	    		// The cache keeps the numeric count that the plus and minus listeners build on.
	    		cache.quantite=Integer.valueOf(qte);
	    	} else {
	    		cache.txtQuantite.setText("");
	    		// The count is reset so a recycled view does not start from the previous row's
	    		// count.
	    		cache.quantite=0;
	    	}
    	}
    	
    	/*
    	 * *****************************************************************************************************************************
    	 * 
    	 * 		LES BOUTONS
    	 * 
    	 * *****************************************************************************************************************************
    	 */ 
		/*
		 * BOUTON QTE +
		 */    	  	
    	// Tag MODELE-ID_COLORIS
		if (paramGeneral.isAfficherCatalogueAvecColoris)
		{
			// Same "modelId-colourId" format as the long label. The listeners split it back into
			// ids when clicked.
			cache.btnPlus.setTag(cursor.getString(cursor.getColumnIndex("_id")) + "-" + cursor.getString(cursor.getColumnIndex("ID_COLORIS")));
		}
		else
		{
			cache.btnPlus.setTag(cursor.getString(cursor.getColumnIndex("_id")) + "-0"); // 0 par dfaut dans la zone de coloris
		}
		
		// Adds one pack to the row's count, for example 6 plus PCB 6 gives 12. The new total is
		// stored in the nested map and passed to the order. In model mode the tag carries colour
		// 0, so the total is stored under colour 0.
		cache.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {     
            	String info[]=((String)view.getTag()).split("-");
            	String idModele=info[0];
            	String idColoris=info[1];
            	
            	Log.i("BTN PLUS","QTE: "+ cache.quantite);

            	// Gestion quantit locale
            	cache.quantite=cache.quantite+cache.PCB;
            	// The shown text follows the cache count straight away, without waiting for a
            	// rebind.
            	cache.txtQuantite.setText(cache.quantite.toString());

				// Gestion quantit sur commande pour coloris
            	if (mQteModeleColoris.containsKey(Integer.valueOf(idModele)))
            	{
            		if (mQteModeleColoris.get(Integer.valueOf(idModele)).containsKey(Integer.valueOf(idColoris)))
            		{
            			mQteModeleColoris.get(Integer.valueOf(idModele)).remove(Integer.valueOf(idColoris));
            			mQteModeleColoris.get(Integer.valueOf(idModele)).put(Integer.valueOf(idColoris), cache.quantite.toString());
            		}
            		else
            		{
            			mQteModeleColoris.get(Integer.valueOf(idModele)).put(Integer.valueOf(idColoris), cache.quantite.toString());
            		}
            	}
            	else
            	{
            		// The model's first quantity creates its inner colour map.
            		HashMap<Integer, String> mColoris = new HashMap<Integer, String>();
            		mColoris.put(Integer.valueOf(idColoris), cache.quantite.toString());
            		mQteModeleColoris.put(Integer.valueOf(idModele), mColoris);
            	}

				// Gestion quantit sur commande
            	cde.ajouterQuantiteArticle(idModele,idColoris,cache.quantite);
			}
    	});
		
		/*
		 * BOUTON QTE -
		 */    	
    	// Tag MODELE-ID_COLORIS
		if (paramGeneral.isAfficherCatalogueAvecColoris)
		{
			cache.btnMoins.setTag(cursor.getString(cursor.getColumnIndex("_id")) + "-" + cursor.getString(cursor.getColumnIndex("ID_COLORIS")));
		}
		else
		{
			cache.btnMoins.setTag(cursor.getString(cursor.getColumnIndex("_id")) + "-0"); // 0 par dfaut dans la zone de coloris
		}
		
		// Removes one pack but never goes below zero; for example 4 minus PCB 6 gives 0. The map
		// is only updated when the model and colour are already present. The order receives the
		// new total in every case where the count was above 0.
		cache.btnMoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		String info[]=((String)view.getTag()).split("-");
            	String idModele=info[0];
            	String idColoris=info[1];
        		
            	// A count already at 0 makes the click do nothing, so the order is not told again.
            	if (cache.quantite>0) {
            		// Gestion quantit locale
            		cache.quantite=Math.max(0, cache.quantite-cache.PCB);
            		cache.txtQuantite.setText(cache.quantite.toString());
            		
            		// Gestion quantit sur commande pour coloris
                	if (mQteModeleColoris.containsKey(Integer.valueOf(idModele)))
                	{
                		if (mQteModeleColoris.get(Integer.valueOf(idModele)).containsKey(Integer.valueOf(idColoris)))
                		{
                			mQteModeleColoris.get(Integer.valueOf(idModele)).remove(Integer.valueOf(idColoris));
                			mQteModeleColoris.get(Integer.valueOf(idModele)).put(Integer.valueOf(idColoris), cache.quantite.toString());
                		}
                	}
                	
            		// Gestion quantit sur commande
            		cde.ajouterQuantiteArticle(idModele,idColoris,cache.quantite);
        		}
	        }
        });

    	/*
    	 * CASE A COCHER
    	 */
    	Integer sid = cursor.getInt(cursor.getColumnIndex("_id"));
        // The int copy and sid are captured by the listeners below. They are fixed per bind, so
        // each listener keeps its own row's model id.
        final int id = Integer.valueOf(sid);

    	/*
    	 * GESTION DES COULEURS SI AFFICHAGE DES COULEURS ACTIF
    	 */
        cache.chk.setOnCheckedChangeListener(null);
        // Both controls are enabled again because a recycled view may have been disabled for an
        // ordered row or a read-only order. The checked listener was detached just above, so the
        // setChecked calls below do not fire the previous row's handler.
        cache.chk.setEnabled(true);
        cache.btnSelect.setEnabled(true);
        
        // Three states: null means the row was never touched and shows it unchecked; true and false
        // come from the maps.
        Boolean isArticleSelected=false;
        
		// In colour mode, a model missing from the outer map leaves the value false, while a model
		// present without this colour gives null. Both render as unchecked.
		if (paramGeneral.isAfficherCatalogueAvecColoris)
		{
			// Si l'hashmap des couleurs contient ce modle
	    	if ( mCheckedMapColoris.containsKey(id))
	    	{
	    		// On cherche l'article dans l'hashmap
	    		isArticleSelected=mCheckedMapColoris.get(id).get(cursor.getInt(cursor.getColumnIndex("ID_COLORIS")));	    		
	    	}	    	
		}
		else
		{
			// On cherche l'article dans l'hashmap
			isArticleSelected = mCheckedMap.get(id);
		}
    	
    	if (isArticleSelected == null) {
            cache.chk.setChecked(false);
            // Couleur du lobelle par dfaut
            cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor("#000000"));
            // Icone par dfaut
            Drawable d = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
	    	cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, d, null,null);
    	} else if (isArticleSelected) {  
    		if (paramGeneral.isAfficherCatalogueAvecColoris )
    		{
    			// In colour mode a true selection only gets the selected colour and icon when
    			// cde.getNoLigne for the row's IDARTICLE is above 0. Otherwise the box is still
    			// checked but the row keeps the default colour and icon.
    			if (cde.getNoLigne(cursor.getInt(cursor.getColumnIndex("IDARTICLE"))) > 0)
    			{
		    		// couleur du label si click
			    	cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurSelection));
			    	// Icone bouton "Slectionn"
			    	Drawable d = mContext.getResources().getDrawable(R.drawable.checkbox24);
			    	cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, d, null,null);
		    		cache.chk.setChecked(isArticleSelected);
    			}
    			else
    			{
    				// Couleur du lobelle par dfaut
    	            cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor("#000000"));
    	            // Icone par dfaut
    	            Drawable d = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
    		    	cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, d, null,null);
    		    	cache.chk.setChecked(isArticleSelected);
    			}
    		}
    		else
    		{
	    		// couleur du label si click
		    	cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurSelection));
		    	// Icone bouton "Slectionn"
		    	Drawable d = mContext.getResources().getDrawable(R.drawable.checkbox24);
		    	cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, d, null,null);
	    		cache.chk.setChecked(isArticleSelected);
    		}
    	} else {
            // Couleur du lobelle par dfaut
            cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor("#000000"));
            // Icone bouton "Non slectionn"
            Drawable d = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
	    	cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, d, null,null);
	    	// An explicit false shows the default colour and the unchecked icon.
	    	cache.chk.setChecked(isArticleSelected);
    	}
        
        /*
         * GESTION DE LA COMMANDE SI QUANTITE SUPERIEURE A 0
         */
    	if (qte != null && Integer.valueOf(qte)>0) {       		
        	// couleur du label si command
        	cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurCommande));
        	// case  cocher dsactive
    		cache.chk.setEnabled(false);
        	// bouton de slection dsactiv
        	cache.btnSelect.setEnabled(false);
        	// Icone bouton "Command"
	    	Drawable d = mContext.getResources().getDrawable(R.drawable.checkboxorder24);
	    	// A positive quantity overrides the selection styling above. The label takes the order
	    	// colour and both selection controls are disabled, so an ordered row cannot be
	    	// deselected from here.
	    	cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, d, null,null);
    	}
    	
    	/*
    	 * TAGAGE DE LA CASE A COCHER
    	 */
		if (paramGeneral.isAfficherCatalogueAvecColoris) {
			// The checkbox tag carries the colour id in colour mode. The listener parses it only
			// in that mode and uses sid for the model in model mode.
			cache.chk.setTag(cursor.getString(cursor.getColumnIndex("ID_COLORIS")));
		} 
		else 
		{
			cache.chk.setTag(cursor.getString(cursor.getColumnIndex("_id")));
		}
        
		/*
		 * GESTION DE LA CASE A COCHER
		 */
        cache.chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Order of work: record the state in the map, update the order, restyle the row, then
            // give a 50 ms vibration. The same path runs when btnSelect toggles the box.
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
             
            	String tag = (String) buttonView.getTag();
            	
            	Log.i("BTN SELECT","CLICK");
            	
            	/*
            	 * MODIFICATION DE LA SELECTION
            	 */
            	if (paramGeneral.isAfficherCatalogueAvecColoris)
            	{
            		Log.i("BTNSELECT", "REMOVE COLORIS"+id+"/"+tag);
            		if (mCheckedMapColoris.containsKey(id))
            		{
                		// Replaces this colour's state in the model's existing inner map.
                		mCheckedMapColoris.get(id).remove(Integer.valueOf(Integer.parseInt(tag)));
                		mCheckedMapColoris.get(id).put(Integer.parseInt(tag), isChecked);
            		}
            		else
            		{
            			HashMap<Integer, Boolean> mColoris=new HashMap<Integer, Boolean>();
            			mColoris.put(Integer.parseInt(tag), isChecked);
            			// The model's first selection change creates its inner colour map.
            			mCheckedMapColoris.put(id,mColoris);	// ajoute couleur  la hashmap
            		}
            		Log.i("BTNSELECT", "COLORIS AJOUTE");
            	}
            	else
            	{
            		mCheckedMap.remove(Integer.valueOf(id));
                	// In model mode the flat map keyed by model id is updated in place.
                	mCheckedMap.put(sid, isChecked);
            	}

            	if (isChecked) {
            		// couleur du label si click
    		    	cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurSelection));
    		    	
    		    	if (paramGeneral.isAfficherCatalogueAvecColoris)
    		    	{
    		    		// Colour mode selects the specific model and colour; model mode selects
    		    		// the whole model.
    		    		cde.selectionnerArticle(Integer.valueOf(sid), Integer.parseInt(tag));
    		    	}
    		    	else
    		    	{
    		    		cde.selectionnerModele(Integer.valueOf(sid));	
    		    	}

			    	// Icone bouton "Slectionn"
			    	Drawable d = mContext.getResources().getDrawable(R.drawable.checkbox24);
			    	cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, d, null,null);
            	} else {
            		// Couleur du lobelle par dfaut
    	            cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor("#000000"));
    	            
    	            if (paramGeneral.isAfficherCatalogueAvecColoris)
        		    {
    	            	// Deselection mirrors selection, using the model and colour pair in colour
    	            	// mode and the model alone otherwise.
    	            	cde.deselectionnerModeleColoris(Integer.valueOf(sid), Integer.parseInt(tag));
        		    }
        		    else
        		    {
        		    	cde.deselectionnerModele(Integer.valueOf(sid));
        		    }

            		// Icone bouton "Non slectionn"
    		    	Drawable f = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
    		    	cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, f, null,null);
            	}
            	Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            	v.vibrate(50);
            }
        });
    	
    	/*
    	 * GESTION DU BOUTON DE SLECTION
    	 */
        cache.btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {  
            	// Toggling the checkbox fires its listener, so all selection logic stays in that
            	// one handler.
            	cache.chk.setChecked(!cache.chk.isChecked());
            }
        });
    	
        
    	// Orders with status "T" or "R" are read-only. Otherwise CATALOGUE mode only browses, so
    	// selection is disabled and the select and order buttons are hidden.
    	if (cde._entete.CDE_STATUT.equals("T") || cde._entete.CDE_STATUT.equals("R")) 
    	{
    		cache.chk.setEnabled(false); 
    	} 
    	else 
    	{
    		if (cde.strMode.equals("CATALOGUE")) 
    		{
        		cache.chk.setEnabled(false); // La slection des articles est grise
    			cache.btnSelect.setVisibility(View.GONE);
    			cache.commande.setVisibility(View.GONE);
    		}
    	}

    	// Runs last in bindView so read-only and CATALOGUE rules override all styling set earlier.
    	// It also disables plus and minus and forces the unchecked icon.
    	if (cde._entete.CDE_STATUT.equals("T") || cde._entete.CDE_STATUT.equals("R")) 
    	{
    		cache.btnPlus.setEnabled(false);
        	cache.btnMoins.setEnabled(false);
        	cache.chk.setEnabled(false);		// catalogue en lecture seule
        	cache.btnSelect.setEnabled(false);	// catalogue en lecture seule
        	// Icone bouton "Non slectionn"
        	Drawable g = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
	    	cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, g, null,null);
    	} 
    	else 
    	{
    		// In CATALOGUE mode quantity entry and selection controls are removed from the row
    		// entirely.
    		if (cde.strMode.equals("CATALOGUE")) {
    			cache.llQuantite.setVisibility(View.GONE);
    			cache.chk.setEnabled(false);
    			cache.btnSelect.setEnabled(false);
            	// Icone bouton "Non slectionn"
            	Drawable d = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
    	    	cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, d, null,null);
        		cache.btnSelect.setVisibility(View.GONE);
    			cache.commande.setVisibility(View.GONE);
    		}
    	}    	
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the list attaches the row itself.
        View v = inflater.inflate(R.layout.catalogue_list, parent, false);

        // Each subview is looked up once here. bindView reuses them through the tag for every row
        // this view later shows.
        RecordListItemCache cache = new RecordListItemCache();
        cache.cadre=(LinearLayout)v.findViewById(R.id.thumbnail);
        cache.llQuantite=(LinearLayout)v.findViewById(R.id.llQuantite);
        cache.imgPhoto=(scjImageView) v.findViewById(R.id.imgPhoto);
        cache.txtMOD_LIBELLE_LONG = (scjTextView)v.findViewById(R.id.txtMOD_LIBELLE_LONG);
        cache.lblCODE_MODELE=(scjTextView)v.findViewById(R.id.lblCODE_MODELE);
        cache.txtID_COLORIS=(scjTextView) v.findViewById(R.id.txtID_COLORIS);
        cache.txtLIBELLE_COLORIS=(scjTextView) v.findViewById(R.id.txtLIBELLE_COLORIS);
    	cache.txtPRIX = (scjTextView)v.findViewById(R.id.txtPRIX);
    	cache.txtStock = (scjTextView)v.findViewById(R.id.txtStock);
        cache.llHIT = (LinearLayout)v.findViewById(R.id.llHIT);
        cache.imgHIT = (ImageView)v.findViewById(R.id.imgHIT);
        cache.txtHIT = (scjTextView)v.findViewById(R.id.txtHIT);
        cache.txtMOD_QTE = (scjTextView)v.findViewById(R.id.txtMOD_QTE);
        cache.loupe=(scjButton)v.findViewById(R.id.btnZoom);
        cache.commande=(scjButton)v.findViewById(R.id.btnPanier);
        cache.btnSelect=(scjButton)v.findViewById(R.id.btnSelect);
        cache.chk = (scjCheckBox)v.findViewById(R.id.chkSelectModele);
		// BUT INITIALISATION quantit global
    	cache.btnPlus = (scjButton) v.findViewById(R.id.btnPlus);
    	cache.btnMoins = (scjButton) v.findViewById(R.id.btnMoins);
    	cache.txtQuantite = (scjTextView) v.findViewById(R.id.txtQuantite);
    	// These defaults keep quantite and PCB non-null: bindView's colour branch overwrites them,
    	// and the plus listener does arithmetic and toString on them.
    	cache.quantite=0;	// quantit par dfaut
    	cache.PCB=1;		// PCB par dfaut
        v.setTag(cache);

        return v;
    }

    /**
     * Per-row holder for the subviews plus the row's live count and pack size. The listeners set
     * in bindView capture it and mutate it between binds.
     */
    static final class RecordListItemCache {
    	
        public LinearLayout cadre;
        public LinearLayout llQuantite;
        public scjImageView imgPhoto;
        public scjTextView lblCODE_MODELE;
        public scjTextView txtMOD_LIBELLE_LONG;
        public scjTextView txtID_COLORIS;
        public scjTextView txtLIBELLE_COLORIS;
        public scjTextView txtMOD_QTE;
		public scjTextView txtPRIX;
		public scjTextView txtStock;
        public LinearLayout llHIT;
        public ImageView imgHIT;
        public scjTextView txtQuantite;
        public scjTextView txtHIT;
    	public scjButton loupe;
    	public scjButton commande;
    	public scjButton btnSelect;
    	public scjCheckBox chk;
        public scjButton btnPlus;
        public scjButton btnMoins;

        public boolean checked;
        /**
         * Boxed values; the plus and minus listeners unbox them and call toString, so they must
         * never be null.
         */
        public Integer quantite;
        public Integer PCB;
    
    }

}
