package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.database.Cursor;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmevik.clavier.scjClavier;
import com.galmevik.component.scjListView;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.ColumnIndexCache;
import com.galmevik.workclass.VignetteCatalogue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Catalogue extends scjActivity implements View.OnClickListener,View.OnTouchListener  {



	private int largeur;
	private int hauteur;

	String lart = "";

	/**
	 * The keyboard's parent must be a RelativeLayout. largeur and hauteur are 0 until
	 * afficherClavier has run.
	 */
	public void deplacerClavier(MotionEvent event,View monObjet)
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)monObjet.getLayoutParams();
		switch (event.getAction()){

		case MotionEvent.ACTION_DOWN:
			monObjet.setLayoutParams(layoutParams);
			break;
		case MotionEvent.ACTION_UP:
			// The keyboard's bottom edge follows the finger, and it is centred horizontally on it.
			layoutParams.topMargin = (int) (event.getRawY() - monObjet.getHeight());
			layoutParams.leftMargin = (int) (event.getRawX() - monObjet.getWidth() / 2);
			monObjet.setLayoutParams(layoutParams);
			// Edge clamping: near the top the top margin is pinned to 50. Within 150 of the bottom
			// the keyboard is held 150 above the screen bottom. For example, with hauteur 800 and
			// height 300, topMargin is 350.
			if (event.getRawY()<574) {
				layoutParams.topMargin = (int) 50;
				layoutParams.leftMargin = (int) (event.getRawX() - monObjet.getWidth() / 2);
			} else if (event.getRawY()>(hauteur-150)) {
				layoutParams.topMargin = (int) (hauteur -monObjet.getHeight()-150);
				layoutParams.leftMargin = (int) (event.getRawX() - monObjet.getWidth() / 2);
			}
			if (event.getRawX()<500) {
				layoutParams.leftMargin = (int) 50;
				monObjet.setLayoutParams(layoutParams);
			}
			else if (event.getRawX()>(largeur-(450))) {
				layoutParams.leftMargin = (int) (largeur -monObjet.getWidth());
				monObjet.setLayoutParams(layoutParams);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			layoutParams.topMargin = (int) (event.getRawY() - monObjet.getHeight());
			layoutParams.leftMargin = (int) (event.getRawX() - monObjet.getWidth() / 2);
			monObjet.setLayoutParams(layoutParams);
			Log.i("Clavier","Coordonate:"+event.getRawX()+"/"+event.getRawY()+"::"+hauteur+"/"+largeur+">>"+monObjet.getHeight()+"/"+monObjet.getWidth());
			if (event.getRawY()<574) {
				layoutParams.topMargin = (int) 50;
				layoutParams.leftMargin = (int) (event.getRawX() - monObjet.getWidth() / 2);
				monObjet.setLayoutParams(layoutParams);
			}
			if (event.getRawY()>(hauteur-150)) {
				layoutParams.topMargin = (int) (hauteur -monObjet.getHeight()-150);
				layoutParams.leftMargin = (int) (event.getRawX() - monObjet.getWidth() / 2);
				monObjet.setLayoutParams(layoutParams);
			}
			if (event.getRawX()<500) {
				layoutParams.leftMargin = (int) 50;
				monObjet.setLayoutParams(layoutParams);
			}
			if (event.getRawX()>(largeur-(450))) {
				layoutParams.leftMargin = (int) (largeur -monObjet.getWidth());
				monObjet.setLayoutParams(layoutParams);
			}
			break;
		}

	}

	// Clavier
	private scjClavier clavier;
	private ImageButton gauche_droite;


	public void afficherClavier(String modele,String coloris,int pcb) {
		SaisieModele=modele;
		SaisieColoris=coloris;
		SaisiePcb=pcb;
		Display d = (getWindowManager()).getDefaultDisplay();
		largeur = d.getWidth(); hauteur = d.getHeight(); // Permet de déterminer la taille de l'écran

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)clavier.getLayoutParams();
		// The keyboard's top-left corner is placed at the screen centre. Screen size is measured
		// again on each call.
		layoutParams.topMargin = hauteur/2;
		layoutParams.leftMargin = largeur/2;
		clavier.setLayoutParams(layoutParams);
		clavier.setOnSaisieListener(saisie);

		gauche_droite.setOnTouchListener(new View.OnTouchListener(){
		    @Override
		    public boolean onTouch(View arg0, MotionEvent event) {		    
		    	deplacerClavier(event,clavier);		      
		       // Returning false lets the ImageButton's own touch handling run. The button
		       // consumes ACTION_DOWN, so MOVE and UP events keep arriving for the drag.
		       return false;
		    }
		   });			
	}

	private void afficherInformationPCB(int pcb)
	{
		new AlertDialog.Builder(this)
		.setTitle(getMsg("msgInformation"))
		.setMessage(getMsg("msgInfoPcb")+pcb)
		.setNeutralButton(getMsg("msgClose"), null).show();	
	}

	@Override
	public void onClick(View v) {
		hideOthers(v);
	}



	/*
	 * Panel Selector
	 */
	private scjListView panel1;
	private scjListView panel2;
	private scjListView panel3;
	private scjListView panel4;
	private scjListView panel5;

	private scjListView panelA1;
	private scjListView panelA2;
	private scjListView panelA3;
	private scjListView panelA4;
	private scjListView panelA5;

	
	/*
	 * Pop up Panel Selector
	 */
	private scjListView panelP1;
	private scjListView panelP2;
	private scjListView panelP3;
	private scjListView panelP4;
	private scjListView panelP5;

	private scjListView panelAP1;
	private scjListView panelAP2;
	private scjListView panelAP3;
	private scjListView panelAP4;
	private scjListView panelAP5;

	private void hideOthers(View v){
		boolean isVisible ;
		if(v.getId()==R.id.text1){
			isVisible =panel1.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panel1.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panel1.getHeight());
			}

			// Visibility is read before this call, and the show animation is built after it.
			// hideThemAll clears openLayout, and ScaleAnimToShow then sets it to the new panel.
			// Tapping the open panel's header only hides it.
			hideThemAll();

			if(!isVisible)
				panel1.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panel1,true));
		}else if(v.getId()==R.id.text2){
			isVisible = panel2.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panel2.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panel2,true));
		}else if(v.getId()==R.id.text3){
			isVisible = panel3.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panel3.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panel3,true));
		}else if(v.getId()==R.id.text4){
			isVisible =panel4.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panel4.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panel4,true));
		}else if(v.getId()==R.id.text5){
			isVisible =panel5.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panel5.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panel5,true));
		}
		else if(v.getId()==R.id.textP1){
			isVisible =panelP1.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelP1.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelP1.getHeight());
			}

			// Every popup is hidden first, and the tapped one is shown again only if it was hidden
			// before. Popups toggle, and at most one stays visible.
			hidePopupAll();
			if(!isVisible) panelP1.setVisibility(View.VISIBLE);
			
			
		}
		else if(v.getId()==R.id.textAP1){
			isVisible = panelAP1.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelAP1.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelAP1.getHeight());
			}
			hidePopupAll();
			if(!isVisible) panelAP1.setVisibility(View.VISIBLE);
			
		}
		else if(v.getId()==R.id.textP2){
			isVisible =panelP2.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelP2.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelP2.getHeight());
			}

			hidePopupAll();
			if(!isVisible) panelP2.setVisibility(View.VISIBLE);
			
		}
		else if(v.getId()==R.id.textAP2){
			isVisible = panelAP2.getVisibility()==View.VISIBLE ;
			if(!isVisible) {
				panelAP2.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelAP2.getHeight());
			}

			hidePopupAll();
			if(!isVisible) panelAP2.setVisibility(View.VISIBLE);
			
		}
		else if(v.getId()==R.id.textP3){
			isVisible =panelP3.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelP3.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelP3.getHeight());
			}

			hidePopupAll();
			if(!isVisible) panelP3.setVisibility(View.VISIBLE);

		}
		else if(v.getId()==R.id.textAP3){
			isVisible =panelAP3.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelAP3.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelAP3.getHeight());
			}
			hidePopupAll();
			if(!isVisible) panelAP3.setVisibility(View.VISIBLE);
			
		}
		else if(v.getId()==R.id.textP4){
			isVisible = panelP4.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelP4.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelP4.getHeight());
			}

			hidePopupAll();
			if(!isVisible) panelP4.setVisibility(View.VISIBLE);
			
		} 
		else if(v.getId()==R.id.textAP4){
			isVisible =panelAP4.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelAP4.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelAP4.getHeight());
			}

			hidePopupAll();
			if(!isVisible) panelAP4.setVisibility(View.VISIBLE);
			
		}
		else if(v.getId()==R.id.textP5){
			isVisible = panelP5.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelP5.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelP5.getHeight());
			}
			hidePopupAll();
			if(!isVisible) panelP5.setVisibility(View.VISIBLE);
			
		}
		else if(v.getId()==R.id.textAP5){
			isVisible = panelAP5.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelAP5.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelAP5.getHeight());
			}
			hidePopupAll();
			if(!isVisible) panelAP5.setVisibility(View.VISIBLE);
			
		}
		else if(v.getId()==R.id.textA1){
			isVisible = panelA1.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panelA1.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panelA1,true));
		}else if(v.getId()==R.id.textA2){
			isVisible = panelA2.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panelA2.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panelA2,true));
		}else if(v.getId()==R.id.textA3){
			isVisible = panelA3.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panelA3.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panelA3,true));
		}else if(v.getId()==R.id.textA4){
			isVisible = panelA4.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panelA4.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panelA4,true));
		}else if(v.getId()==R.id.textA5){
			isVisible = panelA5.getVisibility()==View.VISIBLE;
			
			hideThemAll();

			if(!isVisible)
				panelA5.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panelA5,true));
		}
	}

	private View openLayout; 
	private void hideThemAll(){
		if(openLayout == null ) { // No layout is open!
			return;
		}else {
			if(openLayout == panel1 )
				panel1.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panel1,true));
			if(openLayout == panel2)
				panel2.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panel2,true));
			if(openLayout == panel3)
				panel3.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panel3,true));
			if(openLayout == panel4)
				panel4.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panel4,true));
			if(openLayout == panel5)
				panel5.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panel5,true));

			if(openLayout == panelA1 )
				panelA1.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panelA1,true));
			if(openLayout == panelA2 )
				panelA2.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panelA2,true));
			if(openLayout == panelA3)
				panelA3.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panelA3,true));
			if(openLayout == panelA4)
				panelA4.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panelA4,true));
			if(openLayout == panelA5)
				panelA5.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panelA5,true));
		}
	}
	
	private void hidePopupAll(){
		
		panelP1.setVisibility(View.GONE);
		panelAP1.setVisibility(View.GONE);
		panelP2.setVisibility(View.GONE);
		panelAP2.setVisibility(View.GONE);
		panelP3.setVisibility(View.GONE);
		panelAP3.setVisibility(View.GONE);
		panelP4.setVisibility(View.GONE);
		panelAP4.setVisibility(View.GONE);
		panelP5.setVisibility(View.GONE);
		panelAP5.setVisibility(View.GONE);
				
		
	}
	


	public class ScaleAnimToHide extends ScaleAnimation{

		private boolean mVanishAfter = false;

		private int mMarginBottomFromY, mMarginBottomToY;
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;

		public ScaleAnimToHide(float fromX, float toX, float fromY, float toY,
				int duration,View view,boolean vanishAfter) {
			super(fromX, toX, fromY, toY);
			setDuration(duration);
			openLayout = null;
			mView = view;
			mVanishAfter = vanishAfter ;
			mLayoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
			int height =  mView.getHeight() ;
			// With fromY 1 and toY 0, height h and bottom margin b, the margin goes from b to -b -
			// h. For example, h = 200 and b = 0 gives 0 to -200, which slides the panel up out of
			// view.
			mMarginBottomFromY = (int) (height * fromY) + mLayoutParams.bottomMargin -height;
			mMarginBottomToY = (int) (0 - ((height * toY) + mLayoutParams.bottomMargin))-height;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);

			if (interpolatedTime < 1.0f) {

				// Calculating the new bottom margin, and setting it
				int mMarginBottom = mMarginBottomFromY
						+ (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);

				mLayoutParams.setMargins(mLayoutParams.leftMargin,
						mLayoutParams.topMargin, mLayoutParams.rightMargin,
						mMarginBottom);

				// Invalidating the layout, making us seeing the changes we made
				mView.getParent().requestLayout();

			} else if (mVanishAfter) {
				// Making it disappear from the screen
				mView.setVisibility(View.GONE);
			}
		}
	}

	public class ScaleAnimToShow extends ScaleAnimation{

		private int mMarginBottomFromY, mMarginBottomToY;
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;

		public ScaleAnimToShow(float fromX, float toX, float fromY, float toY,
				int duration,View view,boolean vanishAfter) {
			// Scale runs from the end values back to the start values
			super(toX, fromX, toY, fromY);
			// Recording the shown panel here depends on ordering in hideOthers. hideThemAll must
			// run first, because every ScaleAnimToHide constructor resets openLayout to null.
			openLayout = view;
			setDuration(duration);
			mView = view;
			// The panel must sit in a LinearLayout, or this cast throws ClassCastException. The
			// same rule applies in ScaleAnimToHide.
			mLayoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
			// The panel is made visible before its height is read, so the margin range uses its
			// laid-out height.
			mView.setVisibility(View.VISIBLE);
			int height =  mView.getHeight() ;
			mMarginBottomFromY = 0;
			mMarginBottomToY = height;
			Log.v("CZ",".................height..."+mMarginBottomToY+" , mMarginBottomFromY...."+mMarginBottomFromY+" , mMarginBottomToY.."+mMarginBottomToY);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);

			if (interpolatedTime < 1.0f) {

				// Calculating the new bottom margin, and setting it
				int mMarginBottom = ((int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime))- mMarginBottomToY;
				mLayoutParams.setMargins(mLayoutParams.leftMargin,
						mLayoutParams.topMargin, mLayoutParams.rightMargin,
						mMarginBottom);

				// Invalidating the layout, making us seeing the changes we made
				mView.getParent().requestLayout();

			} 

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Disallow the parent to intercept touch events.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_UP:
			// Allow the parent to intercept touch events.
			v.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}

		// Handle the view's own touch events.
		v.onTouchEvent(event);
		// Returning true consumes every event, after the view has handled it itself.
		return true;
	}

	HashMap<String, String> map ;
	HashMap<Integer,String> QteModele;
	private HashMap<Integer,Boolean> checkedMap;
	public HashMap<Integer, HashMap<Integer, String>> mQteModeleColoris;
	public HashMap<Integer, HashMap<Integer, Boolean>> mCheckedMapColoris;
	
	public List<VignetteCatalogue> getListeVignetteCatalogue(COMMANDE com,Cursor mCursor) 
	{
		ColumnIndexCache cache = new ColumnIndexCache();
		List<VignetteCatalogue> list =  new ArrayList<VignetteCatalogue>() ;

		list.clear();
		lart="";

		Log.i("VignetteCatalogue", "QteModele -> getListeModeleSelectionnerEtCommander");
		QteModele = com.getListeModeleSelectionnerEtCommander() ;
		checkedMap =new HashMap<Integer, Boolean>();//ListeView of Checkbox initialisation
		Log.i("VignetteCatalogue", "mQteModeleColoris -> getListeModeleSelectionnerEtCommander");
		// The colour maps are rebuilt only when the colour catalogue setting is on. The per-row
		// branch below reads them under the same setting.
		if(appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris)
		{
			mQteModeleColoris=com.getListeModeleColorisSelectionnerEtCommander();
			mCheckedMapColoris=new HashMap<Integer, HashMap<Integer,Boolean>>();
		}
		
		StringBuilder builder=new StringBuilder(" ");
		Log.i("VignetteCatalogue", "DEBUT CURSOR");
		if (mCursor.moveToFirst()){
			Log.i("VignetteCatalogue", "MOVE TO FIRST");
			do{
				VignetteCatalogue vigCat  = new VignetteCatalogue();
				Integer _id = mCursor.getInt(cache.getColumnIndex (mCursor, "_id") );
				String LibeleMarque = mCursor.getString(cache.getColumnIndex (mCursor, "HIT_QUANTITE")) ;
				String MOD_LIBELLE_LONG = mCursor.getString(cache.getColumnIndex (mCursor, "MOD_LIBELLE_LONG")) ;
				String CODE_MODELE = mCursor.getString(cache.getColumnIndex (mCursor, "CODE_MODELE")) ;
				String VIS_VIGNETTE = mCursor.getString(cache.getColumnIndex (mCursor, "VIS_VIGNETTE")) ;
				String MOD_TARIF = mCursor.getString(cache.getColumnIndex (mCursor, "MOD_TARIF")) ;
				String MOD_PVC = mCursor.getString(cache.getColumnIndex (mCursor, "MOD_PVC")) ;
				String SIG_TAR = mCursor.getString(cache.getColumnIndex (mCursor, "SIG_TAR")) ;
				String SIG_PVC = mCursor.getString(cache.getColumnIndex (mCursor, "SIG_PVC")) ;
				vigCat.setId(_id) ; 
				vigCat.setHIT_QUANTITE(LibeleMarque);
				vigCat.setMOD_LIBELLE_LONG(MOD_LIBELLE_LONG);
				vigCat.setCODE_MODELE(CODE_MODELE);
				vigCat.setVIS_VIGNETTE(VIS_VIGNETTE);
				vigCat.setSIG_TAR(SIG_TAR);
				vigCat.setSIG_PVC(SIG_PVC);
				vigCat.setMOD_TARIF(MOD_TARIF);
				vigCat.setMOD_PVC(MOD_PVC);

				// Catalogue par coloris
				if(appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris)
				{
					Integer IDARTICLE = mCursor.getInt(cache.getColumnIndex (mCursor, "IDARTICLE") );
					Integer PCB = mCursor.getInt(cache.getColumnIndex (mCursor, "ART_PCB"));
					String STOCK = mCursor.getString(cache.getColumnIndex (mCursor, "sto")) ; 
					Integer ID_COLORIS = mCursor.getInt(cache.getColumnIndex (mCursor, "ID_COLORIS"));
					String ART_LIBELLE_COLORIS = mCursor.getString(cache.getColumnIndex (mCursor, "ART_LIBELLE_COLORIS"));
					Boolean TU = mCursor.getInt(cache.getColumnIndex (mCursor, "TU")) > 0;
					vigCat.setIdArticle(IDARTICLE);
					vigCat.setPCB(PCB);
					vigCat.setStock(STOCK);
					vigCat.setID_COLORIS(ID_COLORIS);
					vigCat.setART_LIBELLE_COLORIS(ART_LIBELLE_COLORIS);
					vigCat.setTU(TU);
					// In colour mode the list collects article ids; otherwise it collects model
					// _id values.
					builder.append(IDARTICLE);
					builder.append(",");
					// Colour check states are recorded only for models that have an entry in
					// mQteModeleColoris. Other models get no inner map.
					if(mQteModeleColoris.get(_id)!=null)
					{
						String qte = mQteModeleColoris.get(_id).get(ID_COLORIS);
						if(qte != null){
							// A stored quantity of "0" marks the model/colour as checked. Any
							// other number, or a missing entry, leaves it unchecked. A non-numeric
							// string makes Integer.valueOf throw NumberFormatException.
							if(Integer.valueOf(qte)==0){
								if(mCheckedMapColoris.containsKey(_id))
									mCheckedMapColoris.get(_id).put(ID_COLORIS, true);
								else
								{
									HashMap<Integer, Boolean> map=new HashMap<Integer, Boolean>();
									map.put(ID_COLORIS, true);
									mCheckedMapColoris.put(_id, map);
								}
							}
							else {
								if(mCheckedMapColoris.containsKey(_id))
									mCheckedMapColoris.get(_id).put(ID_COLORIS, false);
								else
								{
									HashMap<Integer, Boolean> map=new HashMap<Integer, Boolean>();
									map.put(ID_COLORIS, false);
									mCheckedMapColoris.put(_id, map);
								}
							}

						}
						else{
							if(mCheckedMapColoris.containsKey(_id))
								mCheckedMapColoris.get(_id).put(ID_COLORIS, false);
							else
							{
								HashMap<Integer, Boolean> map=new HashMap<Integer, Boolean>();
								map.put(ID_COLORIS, false);
								mCheckedMapColoris.put(_id, map);
							}
						}
					}
				}
				else{
					builder.append(vigCat.getId());
					builder.append(",");
				}
				
				list.add(vigCat) ;

				// QteModele maps a model _id to its quantity as a string.
				String qte = QteModele.get(_id);
				if(qte!=null){
					if(Integer.valueOf(qte)==0)
						checkedMap.put(_id, true);//true:checked ListeView Catalogue
					else
						checkedMap.put(_id, false);
				}
				else
					checkedMap.put(_id, false);

			}while(mCursor.moveToNext());
		}
		Log.i("VignetteCatalogue", "FIN CURSOR");
		// The builder starts with one space so this deletion never fails: with rows it strips the
		// trailing comma (" 4,7," becomes " 4,7"); with an empty cursor it strips the space and
		// lart becomes "". Any non-empty result keeps its leading space.
		builder.deleteCharAt(builder.length()-1);
		lart=builder.toString();
		return list ;
	}
	
	private String SaisieModele="";
	private String SaisieColoris="";
	/**
	 * This defaults to 1 until afficherClavier supplies a pcb.
	 */
	private int SaisiePcb=1;

	public void btnMenu_OnClick(View v){
	}

	private void selectedView(View v){
	}
}
