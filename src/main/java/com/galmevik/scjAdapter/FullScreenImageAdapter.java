/*
 * Builds each page of a swipeable full-screen catalogue viewer, one page per row of the given
 * cursor, showing the model's photo, caption, price, stock badge, a grid of colour thumbnails and
 * selection and quantity controls. instantiateItem moves the shared cursor to the page's row and
 * reads every column it needs during that call. The listeners it attaches use only captured finals
 * and view tags, so later clicks do not depend on where the cursor sits. Selection and quantity
 * state lives in maps shared with the caller (_checkedMap, mCheckedMapColoris, mQteModeleColoris,
 * articleQte), and the listeners update these together with the COMMANDE object. The nested
 * ImageAdapter2 fills each page's grid from a second cursor, which destroyItem releases when the
 * page is dropped.
 */
package com.galmevik.scjAdapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTARTICLE;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The constructor never sets mCheckedMapColoris, mQteModeleColoris or articleQte, and
 * instantiateItem dereferences them without a null check, so the caller must assign them before
 * the first page is built.
 */
public class FullScreenImageAdapter extends PagerAdapter {

	private scjActivity _activity;
	private LayoutInflater inflater;
	/**
	 * Shared by every page: instantiateItem repositions it, so column reads are only valid right
	 * after the moveToPosition of the same call.
	 */
	private Cursor _cursor;
	/**
	 * Keyed by model id. instantiateItem and the long-press listener unbox its values directly, so
	 * each model id in the cursor needs an entry.
	 */
	private HashMap<Integer, Boolean> _checkedMap;
	private COMMANDE _commande;
	/**
	 * Sort order name; the three HIT_* values choose which hit heading precedes HIT_QUANTITE in
	 * the caption.
	 */
	private String _triorder;
	/**
	 * Built for the order's company and used to turn a stock value into the badge colour.
	 */
	private ListOfARTSTKSTATUT listSTKSTATUT;
	
	/**
	 * Overwritten by each instantiateItem call and only read right after being set there.
	 */
	String path;
	
	//MAP
	public HashMap<Integer, HashMap<Integer, Boolean>> mCheckedMapColoris;
    /**
     * Model id, then colour id, to quantity kept as a decimal string; the plus and minus listeners
     * read it and write it back.
     */
    public HashMap<Integer, HashMap<Integer, String>> mQteModeleColoris;
    
	/**
	 * Reassigned for every page built, so it only ever refers to the grid of the most recently
	 * built page.
	 */
	private GridView gallerie;
	/**
	 * Display density refreshed per page; ImageAdapter2 multiplies its dp sizes by it.
	 */
	private float density;
	public HashMap<Integer, Boolean> articleCde;
	public ArrayList<Integer> COMMANDES;
	/**
	 * Model id to quantity string, consulted when a page is built to show an already ordered
	 * model.
	 */
	public HashMap<Integer, String> articleQte;
	/**
	 * Shared by all pages and listeners; each plus or minus click reloads it from
	 * mQteModeleColoris before changing it, so a value left by another page is not carried over.
	 */
	public Integer quantite;
	/**
	 * Quantity step; reset to 1 for each page, then read from ART_PCB when colours are shown.
	 */
	public Integer PCB;
	private VENDEUR_PARAMETRE.SectionCommande paramCommande;
	private VENDEUR_CONFIG configVendeur;
	private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue;
	private PARAMETRE_GENERAL.SectionCommande paramGeneral;
	
	//AVANCEE en RECHERCHE
	int blnActif, blnTous, referencement, axe1, axe2, axe3, axe4, axe5;	

	// constructeur
	
	public FullScreenImageAdapter(scjActivity activity, Cursor cursor, HashMap<Integer, Boolean> checkedMap, COMMANDE objectCommande, String triOrder, int actif, int tous, int refer, int a1, int a2, int a3, int a4, int a5) {
		// The search filters are stored unchanged and only forwarded as extras to the screens this
		// adapter launches.
		this._activity = activity;
		this._cursor = cursor;
		this._checkedMap = checkedMap;
		this._commande = objectCommande;
		this._triorder = triOrder;
		this.blnActif = actif;
		this.blnTous = tous;
		this.referencement = refer;
		this.axe1 = a1;
		this.axe2 = a2;
		this.axe3 = a3;
		this.axe4 = a4;
		this.axe5 = a5;
		// Reads the current session, so appSession must already hold the seller parameters, seller
		// and general parameters.
		this.paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
		this.configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
		// SectionConfigCatalogue is an inner class, so it is created through the seller
		// configuration instance that owns it.
		this.sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();
		this.paramGeneral = appSession.getInstance().paramGeneral.sectionCommande;
		// The stock status list is scoped to the company of the order header.
		this.listSTKSTATUT = new ListOfARTSTKSTATUT(objectCommande._entete.ID_SOCIETE);
	}

	// nombre d'items
	@Override
	public int getCount() {
		// A null cursor gives zero pages.
		if (_cursor != null)
			return this._cursor.getCount();
		else
			return 0;
	}
	
	
	// initialisation d"un item
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		
		// Wraps the pager position into the cursor range, e.g. position 12 with 10 rows reads row
		// 2.
		final int index = position % getCount();
		
		// Every cursor read below takes its value from this row.
		_cursor.moveToPosition(index);
		
		
		
		inflater = (LayoutInflater) _activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
				false);

		ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
		scjButton btnFlowPanier = (scjButton) viewLayout.findViewById(R.id.btnFlowPanier);
		
		gallerie = (GridView) viewLayout.findViewById(R.id.gallery);
		
		this.density = _activity.getResources().getDisplayMetrics().density;
		LinearLayout llMarquee = (LinearLayout) viewLayout.findViewById(R.id.llMarquee);
		final scjCheckBox chkSelectModele = (scjCheckBox) viewLayout.findViewById(R.id.chkSelectModele);
		final scjButton btnSelect = (scjButton) viewLayout.findViewById(R.id.btnSelect);
		Button btnClose = (Button) viewLayout.findViewById(R.id.btnClose);
		
		final scjTextView txtCoverModele = (scjTextView) viewLayout.findViewById(R.id.txtCoverModele);
		final scjTextView txtPrix = (scjTextView) viewLayout.findViewById(R.id.txtPRIX);
		
		final scjTextView txtStock = (scjTextView) viewLayout.findViewById(R.id.txtStock);
		final ImageView txtColorStock = (ImageView) viewLayout.findViewById(R.id.txtColorStock);
		
		final TableLayout tblModele = (TableLayout) viewLayout.findViewById(R.id.tblModele);
		final LinearLayout llQuantite = (LinearLayout) viewLayout.findViewById(R.id.llQuantite);
		final scjTextView txtIdColoris = (scjTextView) viewLayout.findViewById(R.id.txtID_COLORIS);
		
		final scjButton btnPlus = (scjButton) viewLayout.findViewById(R.id.btnPlus);
		final scjButton btnMoins = (scjButton) viewLayout.findViewById(R.id.btnMoins);
		final scjTextView txtQuantite = (scjTextView) viewLayout.findViewById(R.id.txtQuantite);
		
		


	    // Resets the shared counters before this page reads its own values.
	    quantite = 0;
	    PCB = 1;
	    
	    String photo = _cursor.getString(_cursor.getColumnIndex("VIS_PHOTO"));
	    
	    
	    // The photo is looked up under the "carte_sd" configuration root; when the file is
	    // missing, no_photo.jpg in the same folder is shown instead.
	    File img = new File(appSession.getInstance().config.getProperty("carte_sd") +  "/VISUELS/Articles/IMG/PHOTO/" + photo);
	    if(img.exists()){
			
				path = appSession.getInstance().config.getProperty("carte_sd")  + "/VISUELS/Articles/IMG/PHOTO/" + _cursor.getString(
	     	    	 						    _cursor.getColumnIndex("VIS_PHOTO")) ;
			
		}else{
			
			path = appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/PHOTO/no_photo.jpg" ;
		}
	    
	    
       
		

		// CHARGEMENT IMAGE
		
		BitmapFactory.Options options = new BitmapFactory.Options();

		// Decodes the whole file at full resolution, because no sample size is set.
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
		imgDisplay.setImageBitmap(BitmapFactory.decodeFile(path,options));

		//TOP NATIONAL, TOP SECTEUR OU TOP VENDEUR
		
		String labelHit = "";
		// The three hit sort orders each pair their own message key with the formatted
		// HIT_QUANTITE.
		if (_triorder.equals("HIT_NATIONAL")){
			
			labelHit = _activity.getMsg("msgHIT_NATIONAL") + ": " + scjChaine.Format(_cursor.getString(
											_cursor.getColumnIndex("HIT_QUANTITE")),false);
			
		}else if (_triorder.equals("HIT_VENDEUR")){
			
			labelHit = _activity.getMsg("msgHIT_VENDEUR") + ": " + scjChaine.Format(_cursor.getString(
											_cursor.getColumnIndex("HIT_QUANTITE")),false);
			
		}else if (_triorder.equals("HIT_SECTEUR")){
			
			labelHit = _activity.getMsg("msgHIT_SECTEUR") + ": " + scjChaine.Format(_cursor.getString(
											_cursor.getColumnIndex("HIT_QUANTITE")),false);
			
		}else{
			
			// For any other sort order, the final assignment in this branch leaves labelHit empty,
			// so the caption carries no hit text.
			if(sectionConfigCatalogue.intHitDefaut == 0){
				labelHit = _activity.getMsg("msgHIT_NATIONAL") + ": " + scjChaine.Format(_cursor.getString(
										_cursor.getColumnIndex("HIT_QUANTITE")),false);
			}else if(sectionConfigCatalogue.intHitDefaut == 1){
				labelHit = _activity.getMsg("msgHIT_SECTEUR") + ": " + scjChaine.Format(_cursor.getString(
										_cursor.getColumnIndex("HIT_QUANTITE")),false);
			}else if(sectionConfigCatalogue.intHitDefaut == 2){
				labelHit = _activity.getMsg("msgHIT_VENDEUR") + ": " + scjChaine.Format(_cursor.getString(
										_cursor.getColumnIndex("HIT_QUANTITE")),false);
			}
			labelHit = _activity.getMsg("msgHIT_SECTEUR") + ": " + scjChaine.Format(_cursor.getString(
					_cursor.getColumnIndex("HIT_QUANTITE")),false);
			labelHit = "";
		}
		
		//CHARGEMENT DES INFOS
		final String modele = _cursor.getString(_cursor.getColumnIndex("_id"));
		String ref = _cursor.getString(_cursor.getColumnIndex("CODE_MODELE"));
		String libelle = _cursor.getString(_cursor.getColumnIndex("MOD_LIBELLE_LONG"));
		String couleur = "";
		final String coloris;
		
		// With colours shown, the caption gets the colour label unless it is null or "@" (both
		// become ""), and coloris is the row's ID_COLORIS. Otherwise coloris is "0".
		if(paramGeneral.isAfficherCatalogueAvecColoris){
    		
    		couleur =_cursor.getString(_cursor.getColumnIndex("ART_LIBELLE_COLORIS"));
    		
    		couleur =(_cursor.getString(_cursor.getColumnIndex("ART_LIBELLE_COLORIS")) != null && _cursor.getString(_cursor.getColumnIndex("ART_LIBELLE_COLORIS")).equals("@")==false) ? _cursor.getString(_cursor.getColumnIndex("ART_LIBELLE_COLORIS")): "";
    		
    		coloris = _cursor.getString(_cursor.getColumnIndex("ID_COLORIS"));
    		
    	}
    	else{
    		
    		couleur = "";
    		coloris = "0";
    		
    	}
		
		//AFFICHAGE QUANTITE TU    	
    	
    	if(paramGeneral.isAfficherCatalogueAvecColoris){
    		
    		// A TU above 0 shows the quantity row. INVISIBLE keeps its space, while GONE in
    		// non-colour mode removes it from the layout.
    		if(_cursor.getInt(_cursor.getColumnIndex("TU")) > 0)
    			llQuantite.setVisibility(View.VISIBLE);
    		else
    			llQuantite.setVisibility(View.INVISIBLE);
    	}
    	else{
    		llQuantite.setVisibility(View.GONE);
    	}
    	
		txtCoverModele.setText(ref + " - " + libelle + "  " + couleur + "   " + labelHit);
		
		
		
		Log.i("APPEL","LISTE COLORIS:" + index);
		// Second cursor listing this model's colour visuals for the season and the five axis
		// filters; the grid adapter owns it until destroyItem swaps it out.
		Cursor cursorColoris = ARTARTICLE.getListColorisVisuel(appSession.getInstance().societe, Integer.valueOf(modele), _commande._entete.ID_DOMAINE_SAISON, axe1, axe2, axe3, axe4, axe5);
		
		gallerie.setAdapter(new ImageAdapter2(cursorColoris));
	    
	    
	    gallerie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
	    		
	    		// Opens the image viewer on the tapped thumbnail index, passing the same season
	    		// and axis filters so it can rebuild the same list.
	    		Intent toFullScreen = new Intent(_activity.getBaseContext(), ImageFullScreen.class);
				
				toFullScreen.putExtra("ID_SOCIETE", _commande._entete.ID_SOCIETE);
				toFullScreen.putExtra("ID_SAISON", _commande._entete.ID_DOMAINE_SAISON);
				toFullScreen.putExtra("ID_MODELE",Integer.valueOf(modele));
				toFullScreen.putExtra("POSITION", i);
	    		toFullScreen.putExtra("ID_DOMAINE_AXE1", axe1);
				toFullScreen.putExtra("ID_DOMAINE_AXE2", axe2);
				toFullScreen.putExtra("ID_DOMAINE_AXE3", axe3);
				toFullScreen.putExtra("ID_DOMAINE_AXE4", axe4);
				toFullScreen.putExtra("ID_DOMAINE_AXE5", axe5);
				_activity.startActivity(toFullScreen);
	    	}
	    });
	
		
		
		//AFFICHAGE PU
		if(paramCommande.isAffichagePUCatalogue){
    		
    		//RECUPERATION DES DONNES

    		String sig = _cursor.getString(_cursor.getColumnIndex("SIG_TAR"));
    		// Null currency signs become a single space before being appended.
    		String sigPVC = _cursor.getString(_cursor.getColumnIndex("SIG_PVC"));
    		
    		String PU = (_cursor.getString(_cursor.getColumnIndex("MOD_TARIF")));
    		String PVC = (_cursor.getString(_cursor.getColumnIndex("MOD_PVC")));
    		
    		sig = (sig != null) ? sig : " ";
    		sigPVC = (sigPVC != null) ? sigPVC : " ";
    		
    		// Both prices present and enabled gives "PU sign/PVC sign"; otherwise the first
    		// enabled price that is present is shown alone, and with neither the price view is
    		// removed.
    		if(paramCommande.isVignetteAffichagePuModele && PU !=null && paramCommande.isVignetteAffichagePVCModele && PVC !=null){
    			txtPrix.setText( scjNum.FormatDecimalDb(scjNum.FormatDecimal(PU)) + sig + "/" + scjNum.FormatDecimalDb(scjNum.FormatDecimal(PVC)) + sigPVC);
    		}
    		else if(paramCommande.isVignetteAffichagePuModele && PU !=null){
	    		txtPrix.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(PU)) + sig );
	    	}else if(paramCommande.isVignetteAffichagePVCModele && PVC !=null){
	    		txtPrix.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(PVC)) + sigPVC);		    	
	    	}else{
	    		txtPrix.setVisibility(View.GONE);
	    	}
    	}else{
    		txtPrix.setVisibility(View.GONE);
    	}  	
    	
    	if(paramGeneral.isAfficherCatalogueAvecColoris){
    		
    		// Stock and PCB are only meaningful per colour, so non-colour mode hides the badge and
    		// keeps PCB at 1.
    		String stock = _cursor.getString(_cursor.getColumnIndex("sto"));
    		
    		PCB = (_cursor.getInt(_cursor.getColumnIndex("ART_PCB")));
    		
    	
    		
    		if(stock!=null){
        		txtStock.setText(stock);
        		
        		// "#90" is prepended as the alpha byte, so getCouleur must return six hex digits
        		// for parseColor to accept the result.
        		String color = listSTKSTATUT.getCouleur(stock);
        	    txtStock.setTextColor(Color.parseColor("#90"+color));
        	    // Each drawable type exposes its colour differently; a background of any other
        	    // type keeps its own colour.
        	    Drawable background = txtColorStock.getBackground();
        	    if (background instanceof ShapeDrawable) {  
                    ((ShapeDrawable)background).getPaint().setColor(Color.parseColor("#90"+color));  
                } else if (background instanceof GradientDrawable) {  
                    ((GradientDrawable)background).setColor(Color.parseColor("#90"+color));  
                } else if (background instanceof ColorDrawable) {  
                    ((ColorDrawable)background).setColor(Color.parseColor("#90"+color));  
                }  
        	}else{
        		txtStock.setText("");
        		txtStock.setBackgroundColor(Color.parseColor("#FFFFFF"));
        	}
    		
    	}else{
    		txtStock.setVisibility(View.GONE);
    		PCB = 1;
    	}
    	
    	
	    	    
	    // First background from the model-level flag; the styling below may replace it.
	    if(_checkedMap.get(_cursor.getInt(_cursor.getColumnIndex("_id")))){
	    	
	    	tblModele.setBackgroundColor(Color.parseColor(paramCommande.strCouleurSelection));

	    	
	    }else{
	    	tblModele.setBackgroundColor(Color.parseColor("#80000000"));

	    }
				
		// A stored quantity above 0 marks the model as ordered: order colour, selection disabled
		// and the order icon.
		String qte = articleQte.get(_cursor.getInt(_cursor.getColumnIndex("_id")));
		
		Log.i("QUANTITE","valeur:" + qte);
		
		if(qte != null){
			
			if(Integer.valueOf(qte)> 0){
					
				tblModele.setBackgroundColor(Color.parseColor(paramCommande.strCouleurCommande));
				chkSelectModele.setEnabled(false);
				btnSelect.setEnabled(false);
				Drawable top = _activity.getResources().getDrawable(R.drawable.checkboxorder24);
				btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, top, null, null );	    			
				
			}else{
				chkSelectModele.setEnabled(true);
				btnSelect.setEnabled(true);
				Drawable top = _activity.getResources().getDrawable(R.drawable.checkbox24);
				btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, top, null, null );	    			
			}
	    }
		
		 // Captured for the select and long-press listeners, which run after the cursor has moved
		 // on.
		 final Integer modeleId = _cursor.getInt(_cursor.getColumnIndex("_id"));
		 final int modeleIdValue = Integer.valueOf(modeleId);
		Boolean check = false;
	    // In colour mode the flag comes from the nested map and is null when this colour has no
	    // entry; otherwise it comes from _checkedMap.
	    if(paramGeneral.isAfficherCatalogueAvecColoris){
	    	
	    	if(mCheckedMapColoris.containsKey(modeleIdValue)){
	    		check = mCheckedMapColoris.get(modeleIdValue).get(_cursor.getInt(_cursor.getColumnIndex("ID_COLORIS")));
	    	}
	    	else{
	    		check = false;
	    	}
	    }
		else{

	    	check = _checkedMap.get(modeleIdValue);
	    }
    	
	    //GESTION DU +/-/SELECT
    	if(check == null){
			
			// A missing flag is shown as unselected.
			chkSelectModele.setChecked(false);
			tblModele.setBackgroundColor(Color.parseColor("#80000000"));
			Drawable top = _activity.getResources().getDrawable(R.drawable.checkboxoff24);
			btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, top, null, null );	    			
			
		}else	if(check){
			
				tblModele.setBackgroundColor(Color.parseColor(paramCommande.strCouleurSelection));
			Drawable top = _activity.getResources().getDrawable(R.drawable.checkbox24);
			btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, top, null, null );	    			
			
			
			chkSelectModele.setChecked(check);

		}
		else{
			
		    	tblModele.setBackgroundColor(Color.parseColor("#80000000"));
		    	
		    	Drawable top = _activity.getResources().getDrawable(R.drawable.checkboxoff24);
				btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, top, null, null );	    			
				
				chkSelectModele.setChecked(check);
		}
		
		if(paramGeneral.isAfficherCatalogueAvecColoris){
			
			// In colour mode, qte is replaced only when this model and colour have a stored
			// quantity; otherwise it keeps the value read from articleQte.
			if(mQteModeleColoris.containsKey(_cursor.getInt(_cursor.getColumnIndex("_id"))))
				if(mQteModeleColoris.get(_cursor.getInt(_cursor.getColumnIndex("_id"))).containsKey(_cursor.getInt(_cursor.getColumnIndex("ID_COLORIS")))){
					qte = mQteModeleColoris.get(_cursor.getInt(_cursor.getColumnIndex("_id"))).get(_cursor.getInt(_cursor.getColumnIndex("ID_COLORIS")));
			}
		}
		else{
			
			qte = articleQte.get(_cursor.getInt(_cursor.getColumnIndex("_id")));
		}
		
		
		//SAISIE QUANTITE
		Log.i("FullScreenImage qte",":" + qte);
		
		if(paramGeneral.isAfficherCatalogueAvecColoris){
			
			
			// Shows the quantity and seeds the shared counter, or clears both when there is
			// nothing above 0.
			if(qte != null && Integer.valueOf(qte) > 0){
				
					txtQuantite.setText(qte);
					quantite = Integer.valueOf(qte);		
									
			}
			else{
				txtQuantite.setText("");
				quantite = 0;
			}
			
		}
			
		

		// Reapplies the ordered styling after the selection styling, so an ordered model never
		// ends up shown as merely selected or unselected.
		if(qte != null){
			
			if(Integer.valueOf(qte)> 0){
					
					tblModele.setBackgroundColor(Color.parseColor(paramCommande.strCouleurCommande));
					chkSelectModele.setEnabled(false);
					btnSelect.setEnabled(false);
					Drawable top = _activity.getResources().getDrawable(R.drawable.checkboxorder24);
					btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, top, null, null );	    			
					
					
			}
				
		}
		
		
		// The tag "modelId-colourId" (colour 0 without colours) is split on "-" by the listener,
		// so ids are expected to contain no minus sign.
		if(paramGeneral.isAfficherCatalogueAvecColoris)
	    	btnPlus.setTag(_cursor.getString(_cursor.getColumnIndex("_id")) + "-" + _cursor.getString(_cursor.getColumnIndex("ID_COLORIS")));
	    else
	    	btnPlus.setTag(_cursor.getString(_cursor.getColumnIndex("_id")) + "-" + 0);
		
		final scjTextView txtQuantite2 = txtQuantite;
		// Freezes this page's step, because the shared PCB is overwritten whenever a neighbouring
		// page is built.
		final Integer pcbPage = PCB;
		
		
		btnPlus.setOnClickListener(new View.OnClickListener() {
	
	        @Override
	        public void onClick(View v) {
	        	
	        	String tag = (String) v.getTag();
	        	
	        	Log.i("TAG", ":" + tag);
	        	
	        	// tag = "idmodele-idcoloris"
	        	String[] data = tag.split("-");
	        	
	        	String idmodele  =  data[0];
	        	String idcoloris  = data[1];
	        	
	        	Log.i("TAG","split:" + idmodele + "/" + idcoloris);
	        	
	        	Log.i("quantite", "pcb:" + quantite + "/" + PCB);
	        	
	        	// Starts from the stored quantity for this model and colour, e.g. stored "6" with
	        	// a step of 6 becomes 12, saved as "12".
	        	if(mQteModeleColoris.containsKey(Integer.valueOf(idmodele))){
	        		if(mQteModeleColoris.get(Integer.valueOf(idmodele)).containsKey(Integer.valueOf(idcoloris)))
	        			quantite = Integer.valueOf(mQteModeleColoris.get(Integer.valueOf(idmodele)).get(Integer.valueOf(idcoloris)));
	        		else
	        			quantite = 0;
	        	}
	        	else
	        	{
	        		quantite = 0;
	        	}
	        	
	        	quantite += pcbPage;
	        		        	
			    txtQuantite2.setText(quantite.toString());
	        	
	        	if(mQteModeleColoris.containsKey(Integer.valueOf(idmodele))){
	        	    if(mQteModeleColoris.get(Integer.valueOf(idmodele)).containsKey(Integer.valueOf(idcoloris))){
	        	    	mQteModeleColoris.get(Integer.valueOf(idmodele)).remove(Integer.valueOf(idcoloris));
	        	    	mQteModeleColoris.get(Integer.valueOf(idmodele)).put(Integer.valueOf(idcoloris), quantite.toString());
	        	    }
	        	    else{
	        	    	mQteModeleColoris.get(Integer.valueOf(idmodele)).put(Integer.valueOf(idcoloris), quantite.toString());
	        	    }
	        	}else{
	        		// The first quantity for a model creates its inner colour map.
	        		HashMap<Integer, String> map = new HashMap<Integer, String>();
	        		map.put(Integer.valueOf(idcoloris), quantite.toString());
	        		mQteModeleColoris.put(Integer.valueOf(idmodele), map);
	        	}
	        	  
	        
	            // Passes the new total, not the increment.
	            _commande.ajouterQuantiteArticle(idmodele, idcoloris, quantite);
	        }
	    });
	    
	    if(paramGeneral.isAfficherCatalogueAvecColoris)
	    btnMoins.setTag(_cursor.getString(_cursor.getColumnIndex("_id")) + "-" + _cursor.getString(_cursor.getColumnIndex("ID_COLORIS")));
	    else
		    btnMoins.setTag(_cursor.getString(_cursor.getColumnIndex("_id")) + "-" + 0);
		
		
		final scjTextView txtQuantite3 = txtQuantite;
		// The minus button acts only on a stored quantity above 0, which implies its map entry
		// exists, so the map is always rewritten. Math.max clamps at zero, e.g. 4 with a step of 6
		// gives 0.
		btnMoins.setOnClickListener(new View.OnClickListener() {
	
	        @Override
	        public void onClick(View v) {
	        	
	        	String tag = (String) v.getTag();
	        	
	        	String[] data = tag.split("-");
	        	
	        	String idmodele  =  data[0];
	        	String idcoloris  = data[1];
	        	
	        	if(mQteModeleColoris.containsKey(Integer.valueOf(idmodele))){
	        		if(mQteModeleColoris.get(Integer.valueOf(idmodele)).containsKey(Integer.valueOf(idcoloris)))
	        			quantite = Integer.valueOf(mQteModeleColoris.get(Integer.valueOf(idmodele)).get(Integer.valueOf(idcoloris)));
	        		else
	        			quantite = 0;
	        	}
	        	else
	        	{
	        		quantite = 0;
	        	}
	        	
	        	if(quantite > 0){
	        		
	        		quantite = Math.max(0, quantite - pcbPage);
				    txtQuantite3.setText(quantite.toString());
		        	
		        	if(mQteModeleColoris.containsKey(Integer.valueOf(idmodele))){
		        	    if(mQteModeleColoris.get(Integer.valueOf(idmodele)).containsKey(Integer.valueOf(idcoloris))){
		        	    	mQteModeleColoris.get(Integer.valueOf(idmodele)).remove(Integer.valueOf(idcoloris));
		        	    	mQteModeleColoris.get(Integer.valueOf(idmodele)).put(Integer.valueOf(idcoloris), quantite.toString());
		        	    }
		        	   
		        	}
		        	
		        	_commande.ajouterQuantiteArticle(idmodele, idcoloris, quantite);
	        	}     
	        }
	    });
		
		// In colour mode the tag holds the colour id that the listener parses; otherwise it holds
		// the model id, which the listener does not parse.
		if(paramGeneral.isAfficherCatalogueAvecColoris){
		
			btnSelect.setTag( _cursor.getString(_cursor.getColumnIndex("ID_COLORIS")));
		}else{
			btnSelect.setTag( _cursor.getString(_cursor.getColumnIndex("_id")));
		}
	    
	    final scjCheckBox chk = chkSelectModele;
	    final scjButton btnSelectRef = btnSelect;
	    
	
		// The new state is the negation of the checkbox before it flips at the end, so the
		// checkbox toggle must stay the last step.
		btnSelect.setOnClickListener(new View.OnClickListener() {
	
	        @Override
	        public void onClick(View v) {
	        	
	        	String idcoloris  = (String) v.getTag();	        	
	        	
	        	Log.i("BTN SELECT","CLICK");
	        	if(paramGeneral.isAfficherCatalogueAvecColoris){
	        		
	        		
	        		Log.i("BTNSELECT", "REMOVE COLORIS" + modeleIdValue + "/" + idcoloris);
	        		
	        		if(mCheckedMapColoris.containsKey(modeleIdValue)){

	        			// Stores the flag for this colour under the captured model id.
	        			mCheckedMapColoris.get(modeleIdValue).remove(Integer.valueOf(Integer.parseInt(idcoloris)));
	        			mCheckedMapColoris.get(modeleIdValue).put(Integer.parseInt(idcoloris), !chk.isChecked());

	        		}
	        		else{
	        			
	        			HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
		        		map.put(Integer.parseInt(idcoloris), !chk.isChecked());
		        		mCheckedMapColoris.put(modeleIdValue, map);
	        		}
	        		Log.i("BTNSELECT", "COLORIS AJOUTE");
	        		
	        	}
	        	else
	        	{
	        		// Removing with the int and putting with the Integer address the same boxed
	        		// key.
	        		_checkedMap.remove(modeleIdValue);
	        		_checkedMap.put(modeleId, !chk.isChecked());
	        	}
	        	
	        	// An unchecked box means this click selects: selection colour, the order object
	        	// records the article or model, and the checked icon appears.
	        	if(chk.isChecked()==false){
	        		
	        		tblModele.setBackgroundColor(Color.parseColor(paramCommande.strCouleurSelection));
	        		
	        		if(paramGeneral.isAfficherCatalogueAvecColoris)
	        			_commande.selectionnerArticle(Integer.valueOf(modeleId), Integer.parseInt(idcoloris));
	        		else
	        			_commande.selectionnerModele(Integer.valueOf(modeleId));
	        		
	        		
	        		Drawable top = _activity.getResources().getDrawable(R.drawable.checkbox24);
		    		
	        		btnSelectRef.setCompoundDrawablesWithIntrinsicBounds( null, top, null, null );
	        		
	        	}else{
	        		
	        		// Deselecting restores the translucent background and removes the article or
	        		// model from the order.
	        		tblModele.setBackgroundColor(Color.parseColor("#80000000"));
	        		
	        		if(paramGeneral.isAfficherCatalogueAvecColoris)
	        			_commande.deselectionnerModeleColoris(Integer.valueOf(modeleId), Integer.parseInt(idcoloris));
	        		else
	        			_commande.deselectionnerModele(Integer.valueOf(modeleId));
	        		
	    				Drawable top = _activity.getResources().getDrawable(R.drawable.checkboxoff24);
	        			btnSelectRef.setCompoundDrawablesWithIntrinsicBounds( null, top, null, null );
	        		
	        	}
	        	
				// A short 50 ms vibration confirms the toggle.
				Vibrator v1 =  (Vibrator) _activity.getSystemService(Context.VIBRATOR_SERVICE);
	            v1.vibrate(50);
	            
	            chk.setChecked(!chk.isChecked());
	        }
	    });
	    
		//ALLER AU FLOW
		btnFlowPanier.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	
		    	// Opens order entry on this model with the order id and filters; request code 0.
		    	Intent toFlowPanier = new Intent(_activity, CommandeSaisie.class);
		 		
		 		toFlowPanier.putExtra("COMMANDE",_commande._entete.ID_COMMANDE.toString());
		 		toFlowPanier.putExtra("MODELE",modele);
		    	
		    	toFlowPanier.putExtra("ACTIF", blnActif);
		    	toFlowPanier.putExtra("TOUS", blnTous);
		    	
		    	toFlowPanier.putExtra("AXE1", axe1);
	 			toFlowPanier.putExtra("AXE2", axe2);
	 			toFlowPanier.putExtra("AXE3", axe3);
	 			toFlowPanier.putExtra("AXE4", axe4);
	 			toFlowPanier.putExtra("AXE5", axe5);

		    	_activity.startActivityForResult(toFlowPanier, 0);
		    	
		    }
		});
		
		
		// Catalogue mode has no order to enter, so the basket shortcut is hidden.
		if(_commande.strMode.equals("CATALOGUE")){
			btnFlowPanier.setVisibility(View.GONE);
		}
		
		//ALLER FICHE MODELE
		
		imgDisplay.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v) {
		    	
		    	// Opens the model sheet with the header's season, tariff and depot, plus this
		    	// model, colour and filters.
		    	Intent toArticle = new Intent(_activity, CatalogueFicheModele.class);
		 		
		    	toArticle.putExtra("COMMANDE",_commande._entete.ID_COMMANDE.toString());
		    	toArticle.putExtra("SAISON", _commande._entete.ID_DOMAINE_SAISON);
				toArticle.putExtra("TARIF", _commande._entete.ID_DOMAINE_TARIF);
				toArticle.putExtra("DEPOT", _commande._entete.ID_DOMAINE_DEPOT);
				
				toArticle.putExtra("MODELE", modele);
				toArticle.putExtra("COLORIS", coloris);
	    		
		    	toArticle.putExtra("ACTIF", blnActif);
		    	toArticle.putExtra("TOUS", blnTous);
		    	toArticle.putExtra("REFERENCEMENT", referencement);
		    	toArticle.putExtra("AXE1", axe1);
	 			toArticle.putExtra("AXE2", axe2);
	 			toArticle.putExtra("AXE3", axe3);
	 			toArticle.putExtra("AXE4", axe4);
	 			toArticle.putExtra("AXE5", axe5);
		    	
		    	_activity.startActivityForResult(toArticle, 0);
		    	
		    }
		});
	    
		
		
	//GESTION SELON LE STATUT DE LA COMMANDE (T ou R : lecture seule)
    if(!(_commande._entete.CDE_STATUT.equals("T") || _commande._entete.CDE_STATUT.equals("R"))){
    	
    	// For orders not in status T or R, catalogue mode hides selection, while order mode lets a
    	// long press on the photo toggle the model.
    	if(_commande.strMode.equals("CATALOGUE")){
    		
    		
    		chkSelectModele.setEnabled(false);
			btnSelect.setEnabled(false);
			Drawable top = _activity.getResources().getDrawable(R.drawable.checkboxoff24);
			btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, top, null, null );	    			
			btnSelect.setVisibility(View.GONE);
			
    	}else{
		
			imgDisplay.setOnLongClickListener(new View.OnLongClickListener() {
				
	
		        @Override
		        public boolean onLongClick(View v) {
		            
		        	// Toggles only the model-level flag, even in colour mode, and mirrors it in
		        	// the order and the caption background.
		        	boolean check = !_checkedMap.get(modeleId);
		        	
		        	
		        	
		    		_checkedMap.remove(modeleId);
		
		    		_checkedMap.put(modeleId,check);
		            
		        	if(check){
		        		
		        		_commande.selectionnerModele(modeleId);
		        		
		        	}else{
		        		
		        		_commande.deselectionnerModele(modeleId);
		        		
		        	}
		        	
		        	if(_checkedMap.get(modeleId)){
			    		
			    		txtCoverModele.setBackgroundColor(Color.parseColor(paramCommande.strCouleurSelection));
	
			    	}else{
			    		txtCoverModele.setBackgroundColor(Color.TRANSPARENT);
			    	}
		            
		            
		            // Returns false, so the long press is reported as not handled.
		            return false;
		        }
		    });
		
    	}
	
	    }else{
	    	
	    	// Statuses T and R are read-only, so all selection and quantity controls are disabled.
	    	btnPlus.setEnabled(false);
	    	btnMoins.setEnabled(false);
	    	chkSelectModele.setEnabled(false);
			btnSelect.setEnabled(false);
			Drawable top = _activity.getResources().getDrawable(R.drawable.checkboxoff24);
			btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, top, null, null );	    			
			
			
	    	
	    }
    

    // close button click event
    btnClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        	// Closing finishes the whole hosting activity, not only this page.
        	_activity.finish();
        }
    });
		
    	// The returned view is itself the page key that isViewFromObject compares.
    	container.addView(viewLayout);

		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast assumes the inflated layout root is a RelativeLayout.
		container.removeView((RelativeLayout) object);
		// changeCursor(null) closes the colour cursor opened for this page's grid.
		GridView grille = (GridView) ((View) object).findViewById(R.id.gallery);
		if (grille != null && grille.getAdapter() instanceof CursorAdapter)
			((CursorAdapter) grille.getAdapter()).changeCursor(null);

	}

	

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		// Pages are keyed by their own view, so identity is enough.
		return view == object;
	}
	
	/**
	 * Grid adapter that turns each colour row into a fixed-size thumbnail, using the outer
	 * activity and density.
	 */
	class ImageAdapter2 extends CursorAdapter{
			    
        /**
         * Never assigned here, so it stays 0 and the background resource it sets is immediately
         * replaced by white.
         */
        int mGalleryItemBackground;
    
    
    public ImageAdapter2(Cursor c) {
        super(_activity, c);
        
    }
	    
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		 // Builds the thumbnail path from the VIGNETTE column; a missing file shows the no_image
		 // drawable.
		 String path = appSession.getInstance().config.getProperty("carte_sd")  + "VISUELS/Articles/IMG/VIGNETTE/" + cursor.getString(cursor.getColumnIndex("VIGNETTE")) ;
	        
         view.setBackgroundResource(mGalleryItemBackground);
         
         
         
         File f = new File(path);
         if(f.exists()){
        	 ((scjImageView) view).setImageURI(Uri.parse(path));
         }
        else{
       	 ((scjImageView) view).setImageResource(R.drawable.no_image);
        }

         
         // Cell size in dp scaled to pixels, e.g. density 2.0 gives 156 by 210 px.
         view.setLayoutParams(new AbsListView.LayoutParams( (int)( 78 * density)  ,(int)(105 *density)));
         view.setPadding(0, 0, 0, 0);
         view.setBackgroundColor(Color.WHITE);
         Log.i("ImageAdapter2", "Path OK");
	}

	
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		scjImageView imageView = new scjImageView(context);
		// Width held at 70 dp. The view is bound as soon as it is created, so it is filled before
		// its first display.
		imageView.setMinimumWidth((int)(70 * density));
		imageView.setMaxWidth((int)(70 * density));
        bindView(imageView, context, cursor);
        return (imageView);
    }
	
    
}
}
