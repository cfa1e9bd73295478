/*
 * Builds the pages of a swipeable full-screen catalogue, one page per VignetteCatalogue entry.
 * Each page shows a large photo, a grid of the model's colour thumbnails, price and stock labels,
 * and controls to select the article and change its quantity. Selection and quantity state lives
 * in maps shared with the caller: the injected _checkedMap and the public mCheckedMapColoris,
 * articleQte and mQteModeleColoris. The page's button handlers write to these maps and pass each
 * change on to the COMMANDE. When paramGeneral.isAfficherCatalogueAvecColoris is set, that state
 * is keyed by model and colour; otherwise it is keyed by model alone.
 */
package com.galmevik.scjAdapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.galmevik.workclass.VignetteCatalogue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class catalogueSwipAdapter extends PagerAdapter {
		
	private scjActivity _activity;  
	/**
	 * Index of the page built most recently. The pager also builds neighbouring pages ahead of
	 * time, so this follows build order and is not necessarily the page on screen.
	 */
	public int vignettePosition;
	public HashMap<Integer, Boolean> articleCde;
	/**
	 * Selection flags for colour mode, keyed by model id and then colour id. It must be assigned
	 * before a page is built in colour mode, because instantiateItem reads it without a null
	 * check.
	 */
	public HashMap<Integer, HashMap<Integer, Boolean>> mCheckedMapColoris;
	/**
	 * Quantity per model id, stored as a numeric string. Every page reads it while being built, so
	 * it must be non-null before the first instantiateItem call.
	 */
	public HashMap<Integer, String> articleQte;
	/**
	 * Quantity strings keyed by model id and then colour id. The plus and minus handlers read and
	 * rewrite this map on every tap, whatever the display mode.
	 */
	public HashMap<Integer, HashMap<Integer, String>> mQteModeleColoris;
	public ArrayList<Integer> COMMANDES;
	/**
	 * Scratch quantity shared by all pages. Each click handler reloads it from mQteModeleColoris
	 * before using it, so a value left behind by another page never carries over.
	 */
	public Integer quantite;
	/**
	 * Pack size of the page being built: reset to 1 for each page, then taken from the article in
	 * colour mode. Handlers use the frozen copy pcbPage because this field is overwritten when
	 * neighbouring pages are built.
	 */
	public Integer PCB;
	private List<VignetteCatalogue> vignetteCatalogue;
    private LayoutInflater inflater;
    private GridView gallerie;
    private float density;
    /**
     * Model-level selection flags supplied by the caller. The same map object is updated here, so
     * the caller sees every change.
     */
    private HashMap<Integer, Boolean> _checkedMap;
	private COMMANDE _commande;
	private VENDEUR_PARAMETRE.SectionCommande paramCommande;
	private VENDEUR_CONFIG configVendeur;
	private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue;
	/**
	 * Sort key. HIT_NATIONAL, HIT_VENDEUR and HIT_SECTEUR add a hit-count label to the cover text;
	 * any other value leaves the label empty. It must be non-null because equals is called on it.
	 */
	private String _triorder;
	private PARAMETRE_GENERAL.SectionCommande paramGeneral;
	private ListOfARTSTKSTATUT listSTKSTATUT;
	/**
	 * When non-null, its row count replaces the list size in getCount.
	 */
	private Cursor _cursor;
	String path;
	/**
	 * These filter values are stored unchanged and passed to the colour query and to every
	 * activity the page starts.
	 */
	int blnActif;
    int blnTous;
    int referencement;
    int axe1;
    int axe2;
    int axe3;
    int axe4;
    int axe5;
    
	/**
	 * Reads the vendor and general order parameters from the appSession singleton, so the session
	 * must already be populated. The stock status list is loaded for the order's company and later
	 * used to colour stock labels, so cdee._entete must be non-null.
	 */
	public catalogueSwipAdapter(scjActivity act, List<VignetteCatalogue> _vignetteCatalogue, HashMap<Integer, Boolean> coch, COMMANDE cdee, String tri, int blnActif, int blnTous, int referencement, int axe1, int axe2, int axe3, int axe4, int axe5) 
	{
		paramCommande=appSession.getInstance().paramVendeur.sectionCommande;
		configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
		// SectionConfigCatalogue is an inner class of VENDEUR_CONFIG, so it can only be created
		// through the configVendeur instance.
		sectionConfigCatalogue=configVendeur.new SectionConfigCatalogue();
		paramGeneral=appSession.getInstance().paramGeneral.sectionCommande;
		_activity = act;
		vignetteCatalogue = _vignetteCatalogue;
		_checkedMap = coch;
		_commande = cdee;
		_triorder = tri;
		this.blnActif=blnActif;
		this.blnTous=blnTous;
		this.referencement=referencement;
		this.axe1 = axe1;
	    this.axe2 = axe2;
	    this.axe3 = axe3;
	    this.axe4 = axe4;
	    this.axe5 = axe5;
	    listSTKSTATUT = new ListOfARTSTKSTATUT(cdee._entete.ID_SOCIETE);
	}

	@Override
	public int getCount() {
		// The count comes from _cursor when it is set; otherwise it is the size of the article
		// list.
		if(_cursor!=null)
			return _cursor.getCount();
		else
			return vignetteCatalogue.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) 
	{
		
		// Wraps the pager position onto the list. With a count of 5, position 7 gives index 2.
		int index=position%getCount();
		final VignetteCatalogue article =vignetteCatalogue.get(index);
		vignettePosition=index;
        
		inflater = (LayoutInflater) _activity.getSystemService(_activity.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the page is added to the container explicitly just before
        // it is returned.
        final View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,false);
 
        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
        final scjButton btnFlowPanier = (scjButton) viewLayout.findViewById(R.id.btnFlowPanier);
        gallerie = (GridView) viewLayout.findViewById(R.id.gallery);
        density=_activity.getResources().getDisplayMetrics().density;
        LinearLayout llMarquee= (LinearLayout) viewLayout.findViewById(R.id.llMarquee);
        final scjCheckBox chkSelectModele=(scjCheckBox) viewLayout.findViewById(R.id.chkSelectModele);
		final scjButton btnSelect=(scjButton) viewLayout.findViewById(R.id.btnSelect);
		Button btnClose=(Button) viewLayout.findViewById(R.id.btnClose);
		final scjTextView txtCoverModele=(scjTextView) viewLayout.findViewById(R.id.txtCoverModele);
		// Keeps the cover's original background so the long-press handler can put it back when the
		// model is deselected.
		final Drawable fondCoverModele=txtCoverModele.getBackground();
		final scjTextView txtPrix=(scjTextView) viewLayout.findViewById(R.id.txtPRIX);
		final scjTextView txtStock=(scjTextView) viewLayout.findViewById(R.id.txtStock);
		final TableLayout tblModele=(TableLayout) viewLayout.findViewById(R.id.tblModele);
		final LinearLayout llQuantite=(LinearLayout) viewLayout.findViewById(R.id.llQuantite);
		final scjTextView txtIdColoris=(scjTextView) viewLayout.findViewById(R.id.txtID_COLORIS);
		final scjButton btnPlus=(scjButton) viewLayout.findViewById(R.id.btnPlus);
		final scjButton btnMoins=(scjButton) viewLayout.findViewById(R.id.btnMoins);
		final scjTextView txtQuantite=(scjTextView) viewLayout.findViewById(R.id.txtQuantite);
		quantite=0;
		PCB=1;
		
		// The full-size photo is looked up under the carte_sd root. When the article's file is
		// missing, no_photo.jpg from the same folder is used instead.
		if(new File(appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/PHOTO/" + article.getVIS_VIGNETTE()).exists())
		{
			path = appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/PHOTO/" + article.getVIS_VIGNETTE();
		}else
        	path = appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/PHOTO/" + "no_photo.jpg";
        
		Bitmap image = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 decodes at full colour depth. decodeFile returns null for an unreadable file,
        // which leaves the image view empty.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        image = BitmapFactory.decodeFile(path,options);
        imgDisplay.setImageBitmap(image);
        
        String labelHit="";
		if(_triorder.equals("HIT_NATIONAL"))
			labelHit=_activity.getMsg("msgHIT_NATIONAL")+": "+scjChaine.Format(article.getHIT_QUANTITE(), false);
		else if(_triorder.equals("HIT_VENDEUR"))
			labelHit=_activity.getMsg("msgHIT_VENDEUR")+": "+scjChaine.Format(article.getHIT_QUANTITE(), false);
		else if(_triorder.equals("HIT_SECTEUR"))
			labelHit=_activity.getMsg("msgHIT_SECTEUR")+": "+scjChaine.Format(article.getHIT_QUANTITE(), false);
		else
		{
			// The default hit label is built but not displayed
			String labelHitDefaut;
			if(sectionConfigCatalogue.intHitDefaut==0)
				labelHitDefaut=_activity.getMsg("msgHIT_NATIONAL")+": "+scjChaine.Format(article.getHIT_QUANTITE(), false);
			else if(sectionConfigCatalogue.intHitDefaut==1)
				labelHitDefaut=_activity.getMsg("msgHIT_SECTEUR")+": "+scjChaine.Format(article.getHIT_QUANTITE(), false);
			else if(sectionConfigCatalogue.intHitDefaut==2)
				labelHitDefaut=_activity.getMsg("msgHIT_VENDEUR")+": "+scjChaine.Format(article.getHIT_QUANTITE(), false);
			labelHitDefaut=_activity.getMsg("msgHIT_SECTEUR")+": "+scjChaine.Format(article.getHIT_QUANTITE(), false);
			labelHit="";
		}
		
		// The model id is kept as a final string so the click listeners created below can capture
		// it.
		final String modele=article.getId().toString();
		String modeleCode=article.getCODE_MODELE();
		String libelle=article.getMOD_LIBELLE_LONG();
		String libelleColoris="";
		final String id_coloris;
		
		// In colour mode, a null colour label or the value "@" means no label, so nothing is
		// appended to the cover text.
		if(paramGeneral.isAfficherCatalogueAvecColoris)
		{
			libelleColoris=article.getART_LIBELLE_COLORIS();
			if(article.getART_LIBELLE_COLORIS()==null || article.getART_LIBELLE_COLORIS().equals("@"))
				libelleColoris="";
			else
				libelleColoris=article.getART_LIBELLE_COLORIS();
			
			// Final so the listeners can capture it. In model mode it is the string "0", which is
			// passed to the model sheet activity.
			id_coloris=article.getID_COLORIS().toString();
		}else
			id_coloris="0";
		
		// The quantity row appears only for single-size articles in colour mode. INVISIBLE keeps
		// its space in the layout; GONE in model mode removes it.
		if(paramGeneral.isAfficherCatalogueAvecColoris)
		{
			if(article.isTailleUnique())
				llQuantite.setVisibility(View.VISIBLE);
			else
				llQuantite.setVisibility(View.INVISIBLE);
		}else
			llQuantite.setVisibility(View.GONE);
			
		txtCoverModele.setText(modeleCode+" - "+libelle+"  "+libelleColoris+"   "+labelHit);
		
		Log.i("APPEL","LISTE COLORIS:"+index);
		// Queries the colour visuals for this model with the order's season and the five axis
		// filters. The thumbnail adapter owns the cursor, and destroyItem releases it.
		Cursor listColorisVisuel = ARTARTICLE.getListColorisVisuel(appSession.getInstance().societe, Integer.valueOf(modele),_commande._entete.ID_DOMAINE_SAISON,axe1,axe2,axe3,axe4,axe5);
		gallerie.setAdapter(new ImageAdapter2(listColorisVisuel));
		
		// Opens the full-screen viewer with the tapped grid position and the same company, season,
		// model and axis values used by the query above.
		gallerie.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		    @Override
		    public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
		        Intent myIntent=new Intent(_activity.getBaseContext(),ImageFullScreen.class);
		        myIntent.putExtra("ID_SOCIETE", _commande._entete.ID_SOCIETE);
		        myIntent.putExtra("ID_SAISON", _commande._entete.ID_DOMAINE_SAISON);
		        myIntent.putExtra("ID_MODELE", Integer.valueOf(modele));
		        myIntent.putExtra("POSITION", position);
		        myIntent.putExtra("ID_DOMAINE_AXE1",axe1);
		        myIntent.putExtra("ID_DOMAINE_AXE2",axe2);
		        myIntent.putExtra("ID_DOMAINE_AXE3",axe3);
		        myIntent.putExtra("ID_DOMAINE_AXE4",axe4);
		        myIntent.putExtra("ID_DOMAINE_AXE5",axe5);
		        _activity.startActivity(myIntent);
		    }
		});
		
		//Affichage du prix si la config est defini
		if(paramCommande.isAffichagePUCatalogue)
		{
			// A null currency sign becomes a single space. When both prices may be shown, the text
			// reads tariff, sign, "/", retail price, sign.
			String sigtar=article.getSIG_TAR();
			String sigpvc=article.getSIG_PVC();
			String mod_tarif=article.getMOD_TARIF();
			String mod_pvc=article.getMOD_PVC();
			if(sigtar==null)
				sigtar=" ";
			if(sigpvc==null)
				sigpvc=" ";
			// Checked in order: both prices, tariff only, retail only. If none applies, the label
			// is hidden.
			if(paramCommande.isVignetteAffichagePuModele && mod_tarif!=null && paramCommande.isVignetteAffichagePVCModele && mod_pvc!=null)
				txtPrix.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(mod_tarif))+sigtar+"/"+scjNum.FormatDecimalDb(scjNum.FormatDecimal(mod_pvc))+sigpvc);
			else if(paramCommande.isVignetteAffichagePuModele && mod_tarif!=null)
				txtPrix.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(mod_tarif))+sigtar);
			else if(paramCommande.isVignetteAffichagePVCModele && mod_pvc!=null)
				txtPrix.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(mod_pvc))+sigpvc);
			else
				txtPrix.setVisibility(View.GONE);
		}else
			txtPrix.setVisibility(View.GONE);
		
		// In colour mode the stock label and the pack size both come from the article.
		if(paramGeneral.isAfficherCatalogueAvecColoris)
		{
			String stock=article.getStock();
			PCB=article.getPCB();
			if(stock!=null)
			{
				txtStock.setText(stock);
				// "#90" plus the status colour builds an ARGB value with alpha 0x90 (144 of 255),
				// so getCouleur must return exactly six hex digits for parseColor to accept it.
				txtStock.setBackgroundColor(Color.parseColor("#90" +listSTKSTATUT.getCouleur(stock)));
			}else
			{
				txtStock.setText("");
				txtStock.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
		}else
		{
			txtStock.setVisibility(View.GONE);
			// A pack size of 1 in model mode makes each plus or minus tap change the quantity by
			// one.
			PCB=1;
		}
		
		
		//Test mise en couleur
        if(Boolean.TRUE.equals(_checkedMap.get(article.getId())))
        {
        	tblModele.setBackgroundColor(Color.parseColor(paramCommande.strCouleurSelection));
        }else
        {
        	tblModele.setBackgroundColor(Color.parseColor("#80000000"));
        }
        // Integer.valueOf below requires the stored value to be numeric. For example, "3" marks
        // the article as ordered and locks its selection controls.
        String valeur=articleQte.get(article.getId());
        Log.i("QUANTITE", "valeur:"+valeur);
     
   	 	if(valeur!=null)
		{
   	 		if(Integer.valueOf(valeur)>0)
			{
				tblModele.setBackgroundColor(Color.parseColor(paramCommande.strCouleurCommande));
				chkSelectModele.setEnabled(false);
				btnSelect.setEnabled(false);
				
				btnSelect.setCompoundDrawablesWithIntrinsicBounds(null,_activity.getResources().getDrawable(R.drawable.checkboxorder24), null, null);
			}else
			{
				chkSelectModele.setEnabled(true);
				btnSelect.setEnabled(true);
				
				btnSelect.setCompoundDrawablesWithIntrinsicBounds(null,_activity.getResources().getDrawable(R.drawable.checkbox24), null, null);
			}
		}
	     
        // id and sid hold the same value. Both are captured by the select handler, which uses them
        // as map keys and order arguments.
        final Integer id = Integer.valueOf(article.getId());
        final Integer sid = article.getId();
        
	    Boolean check=false;
	    if(paramGeneral.isAfficherCatalogueAvecColoris)
	    {
	    	if(mCheckedMapColoris.containsKey(id))
		    {
		    	// If the colour has no entry in the model's map, get returns null, and the null
		    	// branch below shows the article as unchecked.
		    	check=mCheckedMapColoris.get(id).get(article.getID_COLORIS());
		    }else
		    {
		    	check=false;
		    }
	    }else
	    {
	    	check=_checkedMap.get(id);
	    }
        
	    // No entry in either map shows the article unchecked.
	    if(check==null)
	    {
	    	
	    	chkSelectModele.setChecked(false);
			tblModele.setBackgroundColor(Color.parseColor("#80000000"));
			btnSelect.setCompoundDrawablesWithIntrinsicBounds(null,_activity.getResources().getDrawable(R.drawable.checkboxoff24), null, null);
	    }else
	    {
	    	if(check==true)
	    	{
	    		tblModele.setBackgroundColor(Color.parseColor(paramCommande.strCouleurSelection));
	    		btnSelect.setCompoundDrawablesWithIntrinsicBounds(null,_activity.getResources().getDrawable(R.drawable.checkbox24), null, null);
	    		chkSelectModele.setChecked(check);
	    	}else
	    	{
	    		tblModele.setBackgroundColor(Color.parseColor("#80000000"));
	    		btnSelect.setCompoundDrawablesWithIntrinsicBounds(null,_activity.getResources().getDrawable(R.drawable.checkboxoff24), null, null);
	    		chkSelectModele.setChecked(check);
	    	}
	    }
        
	    // In colour mode, valeur is replaced only when a per-colour quantity exists; otherwise it
	    // keeps the articleQte value read earlier.
	    if(paramGeneral.isAfficherCatalogueAvecColoris)
	    { 
		    if(mQteModeleColoris.containsKey(article.getId()))
		    {
		    	if(mQteModeleColoris.get(article.getId()).containsKey(article.getID_COLORIS()))
		    	{
		    		valeur=mQteModeleColoris.get(article.getId()).get(article.getID_COLORIS());
		    		
		    	}
		    }
	    }else
	    {
	    	valeur=articleQte.get(article.getId());
	    }
		
	    Log.i("FullScreenImage qte",":"+valeur);
	    // The quantity text is written only in colour mode. A zero or missing quantity shows as
	    // empty text, not "0".
	    if(paramGeneral.isAfficherCatalogueAvecColoris)
	    {
		    if(valeur!=null)
		    {
		    	if(Integer.valueOf(valeur)>0)
				{
		    		txtQuantite.setText(valeur);
			    	quantite=Integer.valueOf(valeur);
				}else
				{
					txtQuantite.setText("");
					quantite=0;
				}
		    }else
		    {
		    	txtQuantite.setText("");
		    	quantite=0;
		    }
	    }
	    
	    
	    // Applied again after the selection colouring so a positive quantity always ends with the
	    // ordered colour and locked controls.
	    if(valeur!=null)
		{
			if(Integer.valueOf(valeur)>0)
			{
				tblModele.setBackgroundColor(Color.parseColor(paramCommande.strCouleurCommande));
				chkSelectModele.setEnabled(false);
				btnSelect.setEnabled(false);	
				
				btnSelect.setCompoundDrawablesWithIntrinsicBounds(null,_activity.getResources().getDrawable(R.drawable.checkboxorder24), null, null);
			}
		}
		
        // The tag encodes "model-colour", with colour 0 in model mode. The handlers split it on
        // "-" to recover both ids.
        if(paramGeneral.isAfficherCatalogueAvecColoris)
        {
	        btnPlus.setTag(article.getId()+"-"+article.getID_COLORIS());
        }else
        {
        	btnPlus.setTag(article.getId()+"-0");
        }
        // Final copies for the anonymous listeners. pcbPage freezes this page's pack size so
        // building another page cannot change this page's step.
        final scjTextView txtViewQuantite=txtQuantite;
        final Integer pcbPage=PCB;
        // Reloads the stored quantity for the tag's model and colour (0 when absent), adds one
        // pack, shows the result, stores it back and sends the new total to the order.
        btnPlus.setOnClickListener(new View.OnClickListener() 
        {
		   @Override
		   public void onClick(View v)
		   {
			   String laValeur=(String) v.getTag();
			   Log.i("TAG", ":"+laValeur);
			   String valeur[]=laValeur.split("-");
			   String id_modele=valeur[0];
			   String id_coloris=valeur[1];
			   Log.i("TAG", "split:"+id_modele+"/"+id_coloris);
			   Log.i("quantite", "pcb:"+quantite+"/"+PCB);
			   
			   if(mQteModeleColoris.containsKey(Integer.valueOf(id_modele)))
		       {
		    	   if(mQteModeleColoris.get(Integer.valueOf(id_modele)).containsKey(Integer.valueOf(id_coloris)))
		    	   {
		    		   quantite=Integer.valueOf(mQteModeleColoris.get(Integer.valueOf(id_modele)).get(Integer.valueOf(id_coloris)));
		    	   }else
		    	   	   quantite=0;
		    	   
		       }else
		    	   quantite=0;
				   
			   // Example: stored "6" with a pack size of 6 gives 12, shown and stored as "12".
			   quantite=quantite+pcbPage;
			   txtViewQuantite.setText(quantite.toString());
			   
			   if(mQteModeleColoris.containsKey(Integer.valueOf(id_modele)))
		       {
		    	   if(mQteModeleColoris.get(Integer.valueOf(id_modele)).containsKey(Integer.valueOf(id_coloris)))
		    	   {
		    		   // Removing then putting the same key simply replaces the stored string.
		    		   mQteModeleColoris.get(Integer.valueOf(id_modele)).remove(Integer.valueOf(id_coloris));
		    		   mQteModeleColoris.get(Integer.valueOf(id_modele)).put(Integer.valueOf(id_coloris),quantite.toString());
		    	   }else
		    		   mQteModeleColoris.get(Integer.valueOf(id_modele)).put(Integer.valueOf(id_coloris),quantite.toString());
		       }else
		       {
		    	   // The first quantity for a model creates its inner colour map.
		    	   HashMap<Integer,String> qteColoris=new HashMap<Integer,String>();
		    	   qteColoris.put(Integer.valueOf(id_coloris),quantite.toString());
		    	   mQteModeleColoris.put(Integer.valueOf(id_modele),qteColoris);
		       }
			
			   // The order receives the new total quantity, not the increment.
			   _commande.ajouterQuantiteArticle(id_modele, id_coloris, quantite);
		   }
	   });
        
        
        if(paramGeneral.isAfficherCatalogueAvecColoris)
        {
	        btnMoins.setTag(article.getId().toString()+"-"+article.getID_COLORIS().toString());
        }else
        {
        	btnMoins.setTag(article.getId().toString()+"-0");
        }
        // Same lookup as the plus handler, then one pack is subtracted, clamped at zero. Nothing
        // happens when the stored quantity is zero or absent.
        btnMoins.setOnClickListener(new View.OnClickListener() 
        {
		   @Override
		   public void onClick(View v)
		   {
			   String laValeur=(String) v.getTag();
			   String valeur[]=laValeur.split("-");
			   String id_modele=valeur[0];
			   String id_coloris=valeur[1];

			   if(mQteModeleColoris.containsKey(Integer.valueOf(id_modele)))
		       {
		    	   if(mQteModeleColoris.get(Integer.valueOf(id_modele)).containsKey(Integer.valueOf(id_coloris)))
		    	   {
		    		   quantite=Integer.valueOf(mQteModeleColoris.get(Integer.valueOf(id_modele)).get(Integer.valueOf(id_coloris)));
		    	   }else
		    	   	   quantite=0;
		       }else
		    	   quantite=0;
			   
			   
			   if(quantite>0)
			   {
			   	// Example: stored 4 with a pack size of 6 gives max(0, -2) = 0.
			   	quantite=Math.max(0, quantite-pcbPage);
			   	
			   	txtViewQuantite.setText(quantite.toString());
			   
			   	// A positive quantite can only have come from the map, so the entry always exists
			   	// here and is rewritten.
			   	if(mQteModeleColoris.containsKey(Integer.valueOf(id_modele)))
			   	{
			   		if(mQteModeleColoris.get(Integer.valueOf(id_modele)).containsKey(Integer.valueOf(id_coloris)))
			   		{
			   			mQteModeleColoris.get(Integer.valueOf(id_modele)).remove(Integer.valueOf(id_coloris));
			   			mQteModeleColoris.get(Integer.valueOf(id_modele)).put(Integer.valueOf(id_coloris), quantite.toString());	
			   		}
		    	   
			   	}
			   
			   _commande.ajouterQuantiteArticle(id_modele, id_coloris, quantite);
			   }
		   }
	    });
		
       
        // In colour mode the tag holds the colour id, which is parsed as the key into the model's
        // colour map; in model mode the tag is not parsed.
        if(paramGeneral.isAfficherCatalogueAvecColoris)
        {
	        btnSelect.setTag(article.getID_COLORIS().toString());
        }else
        {
        	btnSelect.setTag(article.getId().toString());
        }
	    
        // Toggles the selection. The new state is the opposite of the checkbox's current state; it
        // is written to the right map, sent to the order, and reflected in the background and
        // icon. The checkbox is flipped last so it matches the stored state.
        btnSelect.setOnClickListener(new View.OnClickListener() 
	    {
            @Override
            public void onClick(View v)
            {

                String tag=(String) v.getTag();

                Log.i("BTN SELECT", "CLICK");

                if(paramGeneral.isAfficherCatalogueAvecColoris)
                {
                    Log.i("BTNSELECT", "REMOVE COLORIS"+id+"/"+tag);

                    if(mCheckedMapColoris.containsKey(id))
                    {
                        mCheckedMapColoris.get(id).remove(Integer.parseInt(tag));
                        mCheckedMapColoris.get(id).put(Integer.parseInt(tag),!chkSelectModele.isChecked());
                    }else
                    {
                        HashMap<Integer, Boolean> map=new HashMap<Integer, Boolean>();
                        map.put(Integer.parseInt(tag),!chkSelectModele.isChecked());
                        mCheckedMapColoris.put(id,map);
                    }
                    Log.i("BTNSELECT", "COLORIS AJOUTE");
                }else
                {
                    // id and sid are equal, so this replaces the model's existing flag.
                    _checkedMap.remove(id);
                    _checkedMap.put(sid,!chkSelectModele.isChecked());
                }

                if(!chkSelectModele.isChecked())
                {
                    tblModele.setBackgroundColor(Color.parseColor(paramCommande.strCouleurSelection));
                    if(paramGeneral.isAfficherCatalogueAvecColoris)
                    {
                        _commande.selectionnerArticle(Integer.valueOf(sid.intValue()), Integer.parseInt(tag));
                    }else
                    {
                        _commande.selectionnerModele(Integer.valueOf(sid.intValue()));
                    }

                    Drawable checkbox=_activity.getResources().getDrawable(R.drawable.checkbox24);
                    btnSelect.setCompoundDrawablesWithIntrinsicBounds(null,checkbox, null, null);

                }else
                {
                    tblModele.setBackgroundColor(Color.parseColor("#80000000"));
                    if(paramGeneral.isAfficherCatalogueAvecColoris)
                    {
                        _commande.deselectionnerModeleColoris(Integer.valueOf(sid.intValue()),Integer.parseInt(tag));
                    }else
                    {
                        _commande.deselectionnerModele(Integer.valueOf(sid.intValue()));
                    }

                    Drawable checkbox=_activity.getResources().getDrawable(R.drawable.checkboxoff24);
                    btnSelect.setCompoundDrawablesWithIntrinsicBounds(null,checkbox, null, null);
                }

                // A 50 ms vibration confirms the toggle; the Vibrator service needs the VIBRATE
                // permission.
                Vibrator vibe=(Vibrator)_activity.getSystemService(_activity.VIBRATOR_SERVICE);
                vibe.vibrate(50);

                // Flipped only after every check of isChecked above, because those checks rely on
                // the old state.
                chkSelectModele.setChecked(!chkSelectModele.isChecked());

            }
	    });
        
        //Declancher la commande
        btnFlowPanier.setOnClickListener(new View.OnClickListener() 
	    {			
			@Override
			public void onClick(View v) 
			{
				// Opens order entry for this order and model, with the active and all flags and
				// the axis filters; it is started for a result with request code 0.
				Intent myIntent=new Intent(_activity,CommandeSaisie.class);
				myIntent.putExtra("COMMANDE", _commande._entete.ID_COMMANDE.toString());
				myIntent.putExtra("MODELE", String.valueOf(modele));
				myIntent.putExtra("ACTIF",blnActif);
		        myIntent.putExtra("TOUS",blnTous);	
		        myIntent.putExtra("AXE1", axe1);
		        myIntent.putExtra("AXE2", axe2);
		        myIntent.putExtra("AXE3", axe3);
		        myIntent.putExtra("AXE4", axe4);
		        myIntent.putExtra("AXE5", axe5);
				_activity.startActivityForResult(myIntent,0);
			}
	    });
	    
        // Catalogue mode has no order entry, so the cart button is hidden.
        if(_commande.strMode.equals("CATALOGUE"))
       	{
	   			btnFlowPanier.setVisibility(View.GONE);
       	}
        
       
            
	    // Tapping the photo opens the model sheet for this model and colour, passing the order's
	    // season, tariff and depot along with the filter values.
	    imgDisplay.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View view) {
				Intent myIntent=new Intent(_activity,CatalogueFicheModele.class);
				myIntent.putExtra("COMMANDE", _commande._entete.ID_COMMANDE.toString());    
                myIntent.putExtra("SAISON", _commande._entete.ID_DOMAINE_SAISON);
                myIntent.putExtra("TARIF", _commande._entete.ID_DOMAINE_TARIF);    
                myIntent.putExtra("DEPOT", _commande._entete.ID_DOMAINE_DEPOT);
                myIntent.putExtra("MODELE", String.valueOf(modele));
                myIntent.putExtra("COLORIS", String.valueOf(id_coloris));
                myIntent.putExtra("ACTIF",blnActif);
		        myIntent.putExtra("TOUS",blnTous);
                myIntent.putExtra("REFERENCEMENT", referencement);
                myIntent.putExtra("AXE1",axe1);
                myIntent.putExtra("AXE2",axe2);
                myIntent.putExtra("AXE3",axe3);
                myIntent.putExtra("AXE4",axe4);
                myIntent.putExtra("AXE5",axe5);
                _activity.startActivityForResult(myIntent,0);
			}
		});
	    
	  //Pas de modification en lecture
	    if(_commande._entete.CDE_STATUT.equals("T") || _commande._entete.CDE_STATUT.equals("R"))
	    {
	    	// The listeners are already attached, but disabled views never receive their clicks.
	    	btnPlus.setEnabled(false);
	        btnMoins.setEnabled(false);
	        chkSelectModele.setEnabled(false);
	        btnSelect.setEnabled(false);
	        
	        btnSelect.setCompoundDrawablesWithIntrinsicBounds(null,_activity.getResources().getDrawable(R.drawable.checkboxoff24), null, null);
	        
	    }else
	    {
	    	// Catalogue mode only browses, so the select controls are disabled and the select
	    	// button is hidden.
	    	if(_commande.strMode.equals("CATALOGUE"))
	    	{
	    		chkSelectModele.setEnabled(false);
	    		btnSelect.setEnabled(false);
	
	    		btnSelect.setCompoundDrawablesWithIntrinsicBounds(null,_activity.getResources().getDrawable(R.drawable.checkboxoff24), null, null);
	    		
	    		btnSelect.setVisibility(View.GONE);
		        
	    	}else
	    	{
	    		// Long press toggles only the model-level flag, updates the order, and tints the
	    		// cover text instead of the table. It reads the model's existing entry in
	    		// _checkedMap and inverts it.
	    		imgDisplay.setOnLongClickListener(new View.OnLongClickListener()
	        	{
	       	
					@Override
					public boolean onLongClick(View v) 
					{
						Boolean check_coche=!_checkedMap.get(article.getId());
						_checkedMap.remove(article.getId());
						_checkedMap.put(article.getId(), check_coche);
						
						if(check_coche)
						{	
							_commande.selectionnerModele(article.getId());
						}
						else
						{
							_commande.deselectionnerModele(article.getId());
						}
		
						if(_checkedMap.get(article.getId()))
						{
							txtCoverModele.setBackgroundColor(Color.parseColor(paramCommande.strCouleurSelection));
						}else
						{
							txtCoverModele.setBackgroundDrawable(fondCoverModele);
						}
						   
					    // Returning false leaves the long press unconsumed, so the photo's click
					    // listener can still run when the finger lifts.
					    return false;
						}
					});
	       }
	    }
       
	    // Closing the page finishes the hosting activity.
	    btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) 
			{
				_activity.finish();
				
			}
		});
	    
        // The page view itself is returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(viewLayout);
        return viewLayout;
        
    }
	
	 @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        // The page's root layout must be a RelativeLayout for this cast. changeCursor(null)
	        // closes the thumbnail cursor opened in instantiateItem.
	        container.removeView((RelativeLayout) object);
	        GridView grille=(GridView) ((View) object).findViewById(R.id.gallery);
	        ((CursorAdapter) grille.getAdapter()).changeCursor(null);

	    }
	 
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
		
	}
	
    /**
     * Cursor-backed grid adapter for the colour thumbnails. Each row's VIGNETTE column names a
     * file under the thumbnail folder, and the cursor must contain that column. Tile sizes use the
     * outer class's density.
     */
    class ImageAdapter2 extends CursorAdapter
    {
    	int mGalleryItemBackground;
    	 
        public ImageAdapter2(Cursor c) {
            super(_activity, c);
        }
   
        public void bindView(View v, Context context, Cursor c) {
            v.setBackgroundResource(mGalleryItemBackground);     
            
            // Uses the thumbnail file when it exists and falls back to the no_image drawable
            // otherwise.
            if(new File(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/"+c.getString(c.getColumnIndex("VIGNETTE"))).exists())
            	((scjImageView) v).setImageURI(Uri.parse(appSession.getInstance().config.getProperty("carte_sd")+"VISUELS/Articles/IMG/VIGNETTE/" + c.getString(c.getColumnIndex("VIGNETTE"))));
            else
            	((scjImageView) v).setImageResource(R.drawable.no_image);
            
            // Tiles are 78 by 105 density-independent pixels; at a density of 2.0 that is 156 by
            // 210 pixels.
            v.setLayoutParams(new AbsListView.LayoutParams((int) (78 * density),
            (int) (105 * density)));
            v.setPadding(0, 0, 0, 0);
            v.setBackgroundColor(Color.WHITE);
            Log.i("ImageAdapter2", "Path OK");
        }
   
        /**
         * Creates a thumbnail view with a 70 dp width bound and binds the current row to it right
         * away.
         */
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            scjImageView i = new scjImageView(context);          
            i.setMinimumWidth((int) (70 * density));
            i.setMaxWidth((int) (70 * density));
            bindView(i, context, cursor);      
            return i;
        }
		
    }

}
