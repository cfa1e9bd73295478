/*
 * Full-screen swipeable photo viewer. onCreate reads ids from the intent and picks a cursor:
 * either all visuals of one article, or the colour variants of a model, where the long label is
 * also shown as a title. That one cursor feeds both the pager adapter, which loads one photo per
 * row, and the dot indicator, which has one dot per row. Scroll events move the highlighted dot
 * and, in model mode, the title. The adapter and selectDot both move the shared cursor, so each
 * reads from it right after positioning it, and onDestroy closes it.
 */
package com.galmevik.softwearpad;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.galmevik.component.scjImageView;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.scjactivity.scjActivity;

import java.io.File;

public class ImageFullScreen extends scjActivity {
	private ViewPager viewPager; 
	private LinearLayout layoutVisuel;
	private ImageView imageView;
	private scjImageView[] listImageView;
	private scjTextView msgPhoto;
	/**
	 * True only in the model branch, where selectDot also writes the row's long label into
	 * msgPhoto.
	 */
	private Boolean isAfficherTitre = false;
	
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;
	
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	
	Cursor curVisuel = null;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        // Must run before setContentView, otherwise the platform rejects the window feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.imagefullscreen);  
        
        msgPhoto = (scjTextView) findViewById(R.id.msgPhoto); 
        viewPager = (ViewPager) findViewById(R.id.pager); 
        layoutVisuel = (LinearLayout) findViewById(R.id.dotPanel);
        
        // A missing extra gives -1, so only a non-negative ID_ARTICLE selects the per-article
        // query below; the other ids are used only in the model query.
        int ID_ARTICLE=getIntent().getIntExtra("ID_ARTICLE", -1);
        int ID_MODELE=getIntent().getIntExtra("ID_MODELE", -1);
        int ID_SAISON=getIntent().getIntExtra("ID_SAISON", -1);
        int ID_SOCIETE=getIntent().getIntExtra("ID_SOCIETE", -1);
        
        int ID_DOMAINE_AXE1=getIntent().getIntExtra("ID_DOMAINE_AXE1", -1);
        int ID_DOMAINE_AXE2=getIntent().getIntExtra("ID_DOMAINE_AXE2", -1);
        int ID_DOMAINE_AXE3=getIntent().getIntExtra("ID_DOMAINE_AXE3", -1);
        int ID_DOMAINE_AXE4=getIntent().getIntExtra("ID_DOMAINE_AXE4", -1);
        int ID_DOMAINE_AXE5=getIntent().getIntExtra("ID_DOMAINE_AXE5", -1);
        
        
        // Page to open first; without the extra the viewer starts on the first photo.
        int Position = getIntent().getIntExtra("POSITION", 0);
        
        Log.i("FULLSCREEN", "position:"+Position);
        
        if(ID_ARTICLE>-1) {
        	// Si vous aviez sélectionné un id_article le scroll sera disponible
        	// sur l'ensemble des photos de l'article
        	curVisuel =  ARTARTICLE.getListArticleVisuel(ID_ARTICLE);
        	isAfficherTitre = false;
        } else {
        	// Sinon uniquement les photos du modèle seront accessible 
        	// que la requête lui ramene
        	curVisuel = ARTARTICLE.getListColorisVisuel(ID_SOCIETE,ID_MODELE, ID_SAISON,ID_DOMAINE_AXE1,ID_DOMAINE_AXE2,ID_DOMAINE_AXE3,ID_DOMAINE_AXE4,ID_DOMAINE_AXE5);
        	isAfficherTitre = true;
        }
        
        // On charge l'ensemble des images du modèle
        ImageFullScreen.pagerAdapter adapter = new ImageFullScreen.pagerAdapter(curVisuel); 
        // The dot panel is sized from the same cursor, so page i and dot i always refer to the
        // same row.
        viewPager.setAdapter(adapter);

        // Creating Dot panel 
        createDotPanel(layoutVisuel, curVisuel.getCount()); 

        // Pager listener over indicator 
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { 

            @Override 
            public void onPageSelected(int position) { 
            } 

            @Override 
            public void onPageScrolled(int position, float arg1, int arg2) { 
            	// Fires repeatedly while the user drags, so the dot and the title follow the page
            	// that is currently leftmost on screen.
            	selectDot(position); 
            } 

            @Override 
            public void onPageScrollStateChanged(int pos) { 
            	
            } 
        }); 
        
        // Positionne la page sur le visuel
        viewPager.setCurrentItem(Position);
        
        // createDotPanel has already highlighted dot 0, so this call makes the dot and the title
        // match the requested start page.
        selectDot(Position);
    }
    
    private void createDotPanel(LinearLayout _layoutVisuel, int count) { 

		// Clears existing dots so that calling this again does not stack a second set.
		_layoutVisuel.removeAllViews();

        listImageView = new scjImageView[count]; 

        for (int i = 0; i < listImageView.length; i++) { 
        	listImageView[i] = new scjImageView(this); 
        	// LinearLayout params: each dot wraps its drawable, sits 25 px from the one before it,
        	// and is centred within the panel.
        	LayoutParams layoutParams = new LayoutParams(0, 0); 
        	layoutParams.width = LayoutParams.WRAP_CONTENT;   
        	layoutParams.height = LayoutParams.WRAP_CONTENT;   
        	layoutParams.leftMargin = 25;
        	layoutParams.gravity = Gravity.CENTER; 
	
        	listImageView[i].setLayoutParams(layoutParams); 
        	listImageView[i].setImageResource(R.drawable.gray_circle); 
        	_layoutVisuel.addView(listImageView[i]);
        } 
        // With an empty cursor the dot array is empty and the count check in selectDot skips the
        // title, so this does nothing.
        selectDot(0); 

    } 
    
    private void selectDot(int idx) { 
    	// Exactly one dot turns black when idx is within range; an out-of-range idx leaves every
    	// dot gray.
    	for (int i = 0; i < listImageView.length; i++) { 
    		if(i == idx) {
    			listImageView[i].setImageResource(R.drawable.black_circle);
    		} else {
    			listImageView[i].setImageResource(R.drawable.gray_circle);
    		}
    	}
    	
    	if(isAfficherTitre) 
    	{
    		if(curVisuel != null && curVisuel.getCount() > 0) {
    			// Repositions the cursor that the adapter also moves, then reads ART_LIBELLE_LONG,
    			// which the colour query must return.
    			curVisuel.moveToPosition(idx);
    			msgPhoto.setText(curVisuel.getString(curVisuel.getColumnIndex("ART_LIBELLE_LONG")));
    		}
    	}
    }
    
    @Override  
    public void onBackPressed() {  
       this.finish();  
    }
    
    @Override
    public void onDestroy() {
    	// Releases the cursor once the activity goes; the adapter and selectDot must not read it
    	// after this point.
    	if(curVisuel != null) {
    		curVisuel.close();
    	}
    	super.onDestroy();
    }
    
	/**
	 * Classe gérant le scroll entre chaque visuel
	 */
	public class pagerAdapter extends PagerAdapter { 

		private Cursor _cursor;
		private LayoutInflater inflater;

		public pagerAdapter(Cursor Cursor) { 
			this._cursor = Cursor;
		} 
    
		@Override  
		public int getCount() { 
			// One page per cursor row.
			return _cursor.getCount(); 
		} 
    
		@Override  
		public Object instantiateItem(ViewGroup container, int position) { 
			// Wraps the index into the row range; for example, with 3 rows, position 4 becomes row
			// 1.
			position = position % getCount();
			// Must come before reading the PHOTO column, because the cursor is shared and may have
			// been moved by selectDot.
			_cursor.moveToPosition(position);
			
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View  viewLayout = inflater.inflate(R.layout.fullscreen_modele, container, false);	
    
			// The photo path is "carte_sd" + /VISUELS/Articles/IMG/PHOTO/ + the row's PHOTO value;
			// if that file is absent, no_photo.jpg from the same folder is used instead.
			ImageView ImageDefault = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
    
			// Si une photo existe on l'affiche sinon on affiche une image par defaut
			String PathImage = new File(appSession.getInstance().config.getProperty("carte_sd")+ "/VISUELS/Articles/IMG/PHOTO/"+_cursor.getString(_cursor.getColumnIndex("PHOTO"))).exists() ?  
		    									appSession.getInstance().config.getProperty("carte_sd")+ "/VISUELS/Articles/IMG/PHOTO/"+_cursor.getString(_cursor.getColumnIndex("PHOTO")) : 
		    									appSession.getInstance().config.getProperty("carte_sd")+ "/VISUELS/Articles/IMG/PHOTO/no_photo.jpg";
		    BitmapFactory.Options options = new BitmapFactory.Options();
		    // Decodes at 4 bytes per pixel, keeping full colour and alpha.
		    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		    
			// Returns null if the file cannot be decoded, in which case the view shows no image.
			Bitmap imageBitMap = BitmapFactory.decodeFile(PathImage,options);
			ImageDefault.setImageBitmap(imageBitMap);
    
			// The inflated view is both added to the pager and returned as the page key that
			// isViewFromObject matches.
			container.addView(viewLayout); 
    
			return viewLayout; 
    
		}     
    
		@Override  
		public void destroyItem(ViewGroup container, int position, Object object) { 
			// Expects the root of fullscreen_modele to be a RelativeLayout; any other root type
			// fails this cast.
			container.removeView((RelativeLayout) object); 
    
		}
    
		@Override  
		public boolean isViewFromObject(View view, Object object) { 
			// Identity comparison works because instantiateItem returns the view itself as the
			// key.
			return view == object;     
		} 
	}
}
