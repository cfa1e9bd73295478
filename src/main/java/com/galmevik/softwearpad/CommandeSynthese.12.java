package com.galmevik.softwearpad;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.VENDEUR_CONFIG;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CommandeSynthese extends scjActivity implements View.OnClickListener, View.OnTouchListener
{
	/**
	 * Layout
	 */
	private View openLayout;
	private View layout;
	
	/**
	 * Variables Modèle
	 */
	private scjListView panelA1;	
	private scjListView panelA2;	
	private scjListView panelA3;	
	private scjListView panelA4;	
	private scjListView panelA5;	
	
	/**
	 * Variables Diverses
	 */
	private ArrayList<GrilleArticle> Article;
	private Integer hit = 0;
	/**
	 * Keyed by article _id. bindView tests only for the presence of a key.
	 */
	private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();

    private  VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();
    private scjSpinner cmbTriSynthese;
	
	/**
	 * Fonction de Hit des Articles
	 * */
	public ArrayList<StaModele> cursorToStaModele(Cursor cursor) 
	{
		ArrayList<StaModele> Liste = new ArrayList<StaModele>();
		// An empty cursor yields an empty list. The cursor is closed on every path, so the caller
		// must not use it afterwards.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return Liste;
		}
		do {
			StaModele container = new StaModele();
			container._id  = cursor.getInt( cursor.getColumnIndex("_id"));
			container.Code  = cursor.getString( cursor.getColumnIndex("MODELECODE"));
			// A null label becomes an empty string, so the HTML built in getView never contains
			// "null".
			if ( cursor.getString( cursor.getColumnIndex("MODELELIBELLE")) == null ){
				container.Libelle = "";
			}else{
				container.Libelle = "" + cursor.getString( cursor.getColumnIndex("MODELELIBELLE"));
			}
			
			container.imagemodele  = cursor.getString( cursor.getColumnIndex("VIS_VIGNETTE"));
			container.HitSecteurQte = cursor.getInt( cursor.getColumnIndex("HIT_SECTEUR_QTE"));
			// The percentages are stored as ready-made display strings with a " %" suffix, so they
			// cannot be sorted numerically from here.
			container.HitSecteurPourc =  scjNum.FormatDecimalDb( cursor.getFloat( cursor.getColumnIndex("HIT_SECTEUR"))) + " %";
			container.HitNationalQte = cursor.getInt( cursor.getColumnIndex("HIT_NATIONAL_QTE"));
			container.HitNationalPourc =  scjNum.FormatDecimalDb( cursor.getFloat( cursor.getColumnIndex("HIT_NATIONAL"))  ) + " %";
			container.HitVendeurQte =  cursor.getInt( cursor.getColumnIndex("HIT_VENDEUR_QTE"));
			container.HitVendeurPourc =  scjNum.FormatDecimalDb( cursor.getFloat( cursor.getColumnIndex("HIT_VENDEUR"))) + " %";

			Liste.add(container);
		}while (cursor.moveToNext());
		cursor.close();
		return Liste;
		
		
	}


	/**
	 * A row of cursorToStaModele; each hit level keeps a quantity and a preformatted percentage.
	 */
	class StaModele
	{
		Integer _id;
		String  Code;
		String  Libelle;
		String imagemodele;
		Integer HitSecteurQte;
		String  HitSecteurPourc;
		Integer HitNationalQte;
		String  HitNationalPourc;
		Integer HitVendeurQte;
		String  HitVendeurPourc;
		
	}
	
	public static class modeleListAdapter extends ArrayAdapter<StaModele> 
	{
		View vue;
		Context mContext;
		int mlayoutResourceId;
		ArrayList<StaModele> mListModele;
		scjActivity mActivity;
		Integer mHit;
	
		public modeleListAdapter(scjActivity mActivity, int layoutResourceId, ArrayList<StaModele> mListModele,Integer hit) 
		{
		    super(mActivity, layoutResourceId,mListModele);
		    this.mActivity = mActivity;
		    mContext = mActivity.getBaseContext();
		    mlayoutResourceId = layoutResourceId;
		    this.mListModele = mListModele;
		    this.mHit = hit;
		 }
	   
	   
		@Override
		   public View getView(int position, View convertView, ViewGroup parent) {
		        ViewHolder viewHolder = null;

		        // Standard view holder: inflation and findViewById run only for new rows; recycled
		        // rows reuse the tagged holder.
		        if(convertView == null){
		            convertView = LayoutInflater.from(mContext).inflate(mlayoutResourceId, parent,false);
		            viewHolder = new ViewHolder();
		            viewHolder._id = (scjTextView) convertView.findViewById(R.id.lstID_MODELE);
		            viewHolder.imagemodele = (scjImageView) convertView.findViewById(R.id.lstImageModele);
		            viewHolder.Libelle = (scjTextView) convertView.findViewById(R.id.lstLIBELLE_MODELE);
		            viewHolder.HitQte = (scjTextView) convertView.findViewById(R.id.lstHITQUANTITE);
		            viewHolder.HitPourc = (scjTextView) convertView.findViewById(R.id.lstHITPOURCENTAGE);
		            convertView.setTag(viewHolder);
		        }
		        else {
		            viewHolder = (ViewHolder) convertView.getTag();
		           }

		        StaModele mLstMod = getItem(position);
		        viewHolder._id.setText(mLstMod._id.toString());
		        File file = new File(appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/" + mLstMod.imagemodele);
		        // The thumbnail is set only when its file exists under
		        // carte_sd/VISUELS/Articles/IMG/VIGNETTE.
		        if (file.exists()){ viewHolder.imagemodele.setImageURI(Uri.parse(appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/" + mLstMod.imagemodele)); }
		        String html = "<b>" + mLstMod.Code + "</b> - " + mLstMod.Libelle ;
		        viewHolder.Libelle.setText(Html.fromHtml(html));

		        if (mHit == 0)
		        	{
		        	// Side effect: the chosen hit mode is stored in the session, where
		        	// rechercheListAdapter.bindView reads it. Values outside 0 to 3 touch neither
		        	// the row views nor the session.
		        	appSession.getInstance().hit = 0;
		        	viewHolder.HitQte.setVisibility(View.GONE);
		        	viewHolder.HitPourc.setVisibility(View.GONE);
		        	}
		        // Hit mode 1 is secteur, 2 is national and 3 is vendeur; mode 0 hides both hit
		        // columns.
		        if (mHit == 1)
		        	{
		        	appSession.getInstance().hit = 1;
		        	viewHolder.HitQte.setText(mLstMod.HitSecteurQte.toString());
		        	viewHolder.HitPourc.setText(mLstMod.HitSecteurPourc);
		        	}
		        if (mHit == 2)
		        	{
		        	appSession.getInstance().hit = 2;
		        	viewHolder.HitQte.setText(mLstMod.HitNationalQte.toString());
		        	viewHolder.HitPourc.setText(mLstMod.HitNationalPourc);
		        	}
		        if (mHit == 3)
		        	{
		        	appSession.getInstance().hit = 3;
		        	viewHolder.HitQte.setText(mLstMod.HitVendeurQte.toString());
		        	viewHolder.HitPourc.setText(mLstMod.HitVendeurPourc);
		        	}

			    return convertView;
			    }
		   
	    private static class ViewHolder 
	    {
	    	    scjTextView _id;
	        	scjImageView imagemodele;
	        	scjTextView Libelle;
	        	scjTextView HitQte;
	        	scjTextView HitPourc;
	    }

		}
	
	public class ScaleAnimToShow extends ScaleAnimation 
	{
    	private View mView; 
    	private int mMarginBottomFromY;
    	private int mMarginBottomToY; 
        private LinearLayout.LayoutParams mLayoutParams; 

    	public ScaleAnimToShow(float fromX, float toX, float fromY, float toY, int duration, View view, boolean keepAtLast) 
        {
            // The arguments reach ScaleAnimation in swapped order (to before from), so the call
            // (1, 1, 1, 0) in hideOthers scales Y from 0 up to 1, growing the panel open.
            super(toX, fromX, toY, fromY);
            // Records the panel being opened so hideThemAll knows which one to close;
            // ScaleAnimToHide clears it again.
            openLayout = view;
            setDuration(duration);
            mView = view;
            mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            mView.setVisibility(View.VISIBLE);
            // The height is read once, at construction. A view that has not been laid out yet
            // reports 0, which makes both margins 0.
            int height = mView.getHeight(); 

            mMarginBottomFromY = 0;// the value which view.getLayoutParams().bottomMargin shown;  
            mMarginBottomToY = height;// the value which view.getLayoutParams().bottomMargin hide; 
            Log.v("CZ", ".................height..." + height + " , mMarginBottomFromY...." + mMarginBottomFromY + " , mMarginBottomToY.." + mMarginBottomToY);
        }
    	
    	@Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // The margin is only written while interpolatedTime is below 1.0; the final frame
            // leaves the last interpolated margin in place.
            if (interpolatedTime < 1.0f) {
                // The bottom margin runs from -height to 0 so the panel pushes the views below it
                // down as it opens. With height 200: t=0 gives -200, t=0.5 gives -100, t near 1
                // gives about 0.
                int newMarginBottom = (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime) - mMarginBottomToY;
                mLayoutParams.setMargins(mLayoutParams.leftMargin, mLayoutParams.topMargin, mLayoutParams.rightMargin, newMarginBottom);
                mView.getParent().requestLayout();
            } 
        }
    }
	
	public class ScaleAnimToHide extends ScaleAnimation 
	{
		private View mView; 
		private int mMarginBottomFromY;
		private int mMarginBottomToY; 
		private boolean mVanishAfter = false;
		private LinearLayout.LayoutParams mLayoutParams; 
		public ScaleAnimToHide(float fromX, float toX, float fromY, float toY, int duration, View view, boolean vanishAfter) 
		{
		     super(fromX, toX, fromY, toY);
		     setDuration(duration);
		     openLayout = null;
		     mView = view;
		     mVanishAfter = vanishAfter;
		     mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		     int height = mView.getHeight(); 
		     // With height 200, fromY 1, toY 0 and bottomMargin 0: from = 200 + 0 - 200 = 0, and
		     // to = (0 - (0 + 0)) - 200 = -200. The margin slides from 0 to -200, pulling the
		     // following views up.
		     mMarginBottomFromY = (int) (height * fromY) + mLayoutParams.bottomMargin - height; 
		     mMarginBottomToY = (int) (0 - ((height * toY) + mLayoutParams.bottomMargin)) - height; 
		}
		     
		 @Override
		 protected void applyTransformation(float interpolatedTime, Transformation t) {
			 super.applyTransformation(interpolatedTime, t);
		     if (interpolatedTime < 1.0f) {
		          int newMarginBottom = mMarginBottomFromY + (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);
		          mLayoutParams.setMargins(mLayoutParams.leftMargin, mLayoutParams.topMargin, mLayoutParams.rightMargin, newMarginBottom);
		          mView.getParent().requestLayout();
		     } else if (mVanishAfter) {
		          mView.setVisibility(View.GONE);
		     }
		 }
	 }

	
	@Override
	public void onClick(View v) 
	{
		hideOthers(v);
	}

	/**
     * Affiche le pannel selectionné et ferme les autres  
     * @param v	 
     */
	private void hideOthers(View v)
	{
		if (v.getId() == R.id.textA1)
		{
			// Visibility is captured before hideThemAll runs, so clicking the header of the open
			// panel only closes it; any other header closes the open one and opens its own.
			int visible = panelA1.getVisibility();
			hideThemAll();
			if (visible != View.VISIBLE)
			{
				panelA1.startAnimation(new ScaleAnimToShow(1, 1, 1, (float) 0, 500, panelA1, true)); 
			}
		}
		if (v.getId() == R.id.textA2)
		{
			int visible = panelA2.getVisibility();
			hideThemAll();
			if (visible != View.VISIBLE)
			{
				panelA2.startAnimation(new ScaleAnimToShow(1, 1, 1, (float) 0, 500, panelA2, true)); 
			}
		}
		if (v.getId() == R.id.textA3) 
		{
			int visible = panelA3.getVisibility();
			hideThemAll();
			if (visible != View.VISIBLE)
			{
				panelA3.startAnimation(new ScaleAnimToShow(1, 1, 1, (float) 0, 500, panelA3, true)); 
			}
		}
		if (v.getId() == R.id.textA4) 
		{
			int visible = panelA4.getVisibility();
			hideThemAll();
			if (visible != View.VISIBLE)
			{
				panelA4.startAnimation(new ScaleAnimToShow(1, 1, 1, (float) 0, 500, panelA4, true)); 
			}
		}
		if (v.getId() == R.id.textA5) 
		{
			int visible = panelA5.getVisibility();
			hideThemAll();
			if (visible != View.VISIBLE)
			{
				panelA5.startAnimation(new ScaleAnimToShow(1, 1, 1, (float) 0, 500, panelA5, true)); 
			}
		}
	}
	
    /**
     * Masque toutes les vues
     */
	private void hideThemAll()
	{
		// No panel is open, so there is nothing to animate closed.
		if(openLayout == null)return;
		
		if(openLayout == panelA1)
		{
			panelA1.startAnimation(new ScaleAnimToHide(1, 1, 1, (float) 0, 500, panelA1, true)); 
		}
		if(openLayout == panelA2)
		{
			panelA2.startAnimation(new ScaleAnimToHide(1, 1, 1, (float) 0, 500, panelA2, true)); 
		}
		if(openLayout == panelA3)
		{
			panelA3.startAnimation(new ScaleAnimToHide(1, 1, 1, (float) 0, 500, panelA3, true)); 
		}
		if(openLayout == panelA4)
		{
			panelA4.startAnimation(new ScaleAnimToHide(1, 1, 1, (float) 0, 500, panelA4, true)); 
		}
		if(openLayout == panelA5)
		{
			panelA5.startAnimation(new ScaleAnimToHide(1, 1, 1, (float) 0, 500, panelA5, true)); 
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    // Only DOWN and UP change interception. The parent is kept from stealing the gesture while
	    // the finger is down, so the inner list can scroll.
	    int action = event.getAction();
	    switch (action) {
	      case MotionEvent.ACTION_DOWN:
	        // Disallow ScrollView to intercept touch events.
	        v.getParent().requestDisallowInterceptTouchEvent(true);
	        break;

	      case MotionEvent.ACTION_UP:
	        // Allow ScrollView to intercept touch events.
	        v.getParent().requestDisallowInterceptTouchEvent(false);     
	        break;
	    }
		// Handle ontouch manually.
		v.onTouchEvent(event);
		return true;
	  }
	
	private void chargerMenuGeneral()
	{
	}

	

	private class LoadListTask extends AsyncTask<String, Void, Boolean>
	{
	    private ProgressDialog dialog;
	    private Context mcontext;
	    
	    public LoadListTask(Context ctx) {
	        mcontext = ctx;
	    }

	    protected void onPreExecute(){
	        dialog = new ProgressDialog( mcontext );
	        dialog.setMessage(getMsg("msgChargement"));
	        dialog.show();
	    }
	    
	    /**
	     * onPostExecute runs on the UI thread after loadCommande. The list is displayed first,
	     * then Article is sorted by the id of the item selected in cmbTriSynthese.
	     */
	    protected void onPostExecute(Boolean result) {
	    	dialog.setProgress(50);
	    	afficherSynthese();
	    	//Trie de la liste
        	itemSpinner pos = (itemSpinner) cmbTriSynthese.getSelectedItem();
        	int test = pos.getId();
        	Collections.sort(Article, new sortSynthese(test));
	    	
	   	    // The dialog is dismissed only if it is still showing, for example after the activity
	   	    // has gone.
	   	    if (dialog.isShowing()) {
	   	        dialog.dismiss();
	   	    }

	    	}
	    
	    protected Boolean doInBackground(final String... args){
	    	dialog.setProgress(25);
	    	loadCommande();
	    	dialog.setProgress(50);
	    	return true;
	        }
		}

	
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	


	public class rechercheListAdapter  extends CursorAdapter{
		
		
 public rechercheListAdapter(Context context, Cursor c) {
			
			super(context, c);
			Log.i("Adapter", "Recherche");
		}

	
	@Override
	public void bindView(View view, Context ctx, Cursor cursor) {
		scjTextView txtExpress = (scjTextView) view.findViewById(R.id.lstExpressVariante);
        	scjTextView txtID_ARTICLE = (scjTextView) view.findViewById(R.id.lstID_ARTICLE);
            scjTextView txtCODE_COLORIS = (scjTextView) view.findViewById(R.id.lstCODE_COLORIS);
            scjTextView txtCOL_LIBELLE = (scjTextView) view.findViewById(R.id.lstCOL_LIBELLE);
            scjTextView txtHIT_QUANTI = (scjTextView) view.findViewById(R.id.lstHIT_QUANTITE);
            // Session hit numbering: 1 secteur, 2 national, 3 vendeur. intHitDefaut below uses a
            // different order: 0 national, 1 secteur, 2 vendeur.
            Integer hit = appSession.getInstance().hit;
            // A row is drawn green when its article _id is a key of ListArticle. Otherwise it is
            // reset to black, because rows are recycled.
            boolean dansPanier = ListArticle.containsKey(cursor.getInt(cursor.getColumnIndex("_id")));
            if(dansPanier){
            	txtCODE_COLORIS.setTextColor(Color.GREEN);
            	txtCOL_LIBELLE.setTextColor(Color.GREEN);
            }else{
            	txtCODE_COLORIS.setTextColor(Color.BLACK);
            	txtCOL_LIBELLE.setTextColor(Color.BLACK);
            }
            try
            	{
            	if (cursor.getString( cursor.getColumnIndex("VARLIBELLE")) != null )
            		{
            		txtExpress.setText("One" + cursor.getString( cursor.getColumnIndex("VARLIBELLE")));
            		txtExpress.setVisibility(View.VISIBLE);
            		}
            	else   		
            		{
            		txtExpress.setVisibility(View.GONE);
            		}
            	}
            catch (Exception e) {
            	Log.i("Pas de variante", e.getMessage()+"");
            }
            txtID_ARTICLE.setText(String.valueOf(cursor.getInt( cursor.getColumnIndex("_id"))));
            
            // "@" as a colour code makes the row show the add label, and "->" in place of the
            // colour name.
            if (cursor.getString( cursor.getColumnIndex("CODE_COLORIS")).equals("@"))
        		txtCODE_COLORIS.setText(getMsg("btnAdd"));
        	else
        		txtCODE_COLORIS.setText(cursor.getString( cursor.getColumnIndex("CODE_COLORIS")));
        	
        	if (cursor.getString( cursor.getColumnIndex("ART_LIBELLE_COLORIS")).equals("@"))
        		txtCOL_LIBELLE.setText("->");
        	else
        		txtCOL_LIBELLE.setText(cursor.getString( cursor.getColumnIndex("ART_LIBELLE_COLORIS")));
        	
        	// Mode 0 falls back to the configured default hit tab. Any unknown default clears the
        	// text.
        	if (hit == 0) {
                // Si le config onglet hit par défaut = 0 (hit National), faire afficher le hit par défaut si vide
                if (sectionConfigCatalogue.intHitDefaut == 0) {
                    txtHIT_QUANTI.setText(getMsg("msgHIT_NATIONAL") + ": " + cursor.getInt(cursor.getColumnIndex("HIT_NATIONAL_QTE")));
                }
                // Si le config onglet hit par défaut = 1 (hit Secteur), faire afficher le hit par défaut si vide
                else if (sectionConfigCatalogue.intHitDefaut == 1) {
                    txtHIT_QUANTI.setText(getMsg("msgHIT_SECTEUR") + ": " + cursor.getInt(cursor.getColumnIndex("HIT_SECTEUR_QTE")));
                }
                // Si le config onglet hit par défaut = 2 (hit Vendeur), faire afficher le hit par défaut si vide
                else if (sectionConfigCatalogue.intHitDefaut == 2) {
                    txtHIT_QUANTI.setText(getMsg("msgHIT_VENDEUR") + ": " + cursor.getInt(cursor.getColumnIndex("HIT_VENDEUR_QTE")));
                } else {
                    txtHIT_QUANTI.setText("");
                }

            }
            if (hit == 1) {
                txtHIT_QUANTI.setText(getMsg("msgHIT_SECTEUR") + ": " + cursor.getInt(cursor.getColumnIndex("HIT_SECTEUR_QTE")));
            }
            if (hit == 2) {
                txtHIT_QUANTI.setText(getMsg("msgHIT_NATIONAL") + ": " + cursor.getInt(cursor.getColumnIndex("HIT_NATIONAL_QTE")));
            }

            if (hit == 3) {
                txtHIT_QUANTI.setText(getMsg("msgHIT_VENDEUR") + ": " + cursor.getInt(cursor.getColumnIndex("HIT_VENDEUR_QTE")));

            }
            // Inactive articles (ACTIF = 0) get a yellow background on both colour cells; active
            // ones are reset to transparent for recycled rows.
            if (cursor.getInt(cursor.getColumnIndex("ACTIF")) == 0) {
                txtCODE_COLORIS.setBackgroundColor(Color.parseColor ("#F6EC5A"));
                txtCOL_LIBELLE.setBackgroundColor(Color.parseColor ("#F6EC5A"));
            }
            else {
                txtCODE_COLORIS.setBackgroundColor(Color.TRANSPARENT);
                txtCOL_LIBELLE.setBackgroundColor(Color.TRANSPARENT);
            }

            }
	

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		 LayoutInflater inflater = LayoutInflater.from(context);
		 return inflater.inflate(R.layout.commandesynthese_listrecherche, parent, false);
		
		}
	}
	}
