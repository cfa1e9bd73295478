/*
 * A cursor adapter that shows each row's photo in an ImageView with a mirrored, fading reflection
 * below it. newView creates a bare ImageView, and bindView loads the image named by VIS_PHOTO from
 * the configured carte_sd path, using no_photo.jpg when that file is absent. bindView then draws
 * the selection and order bands, looked up in the articleCde and articleQte maps by the row's _id,
 * followed by the gap and the reflection. The caller must fill both public maps before any row is
 * bound.
 */
package com.galmevik.scjAdapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.io.File;
import java.util.HashMap;

public class catalogueCoverFlowAdapter extends CursorAdapter
{
	/**
	 * Band colours for selected and ordered articles, read once when the adapter is created.
	 */
	private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
	
	public HashMap<Integer,Boolean> articleCde;
	public HashMap<Integer,String> articleQte;
	
	/**
	 * Height in pixels of the strip between the photo and its reflection.
	 */
	final int reflectionGap = 2;
	int index = 0;
	private Context mContext;
	
	public catalogueCoverFlowAdapter(Context context, Cursor c)
	{
		super(context, c);
		mContext = context;
	}
	
    /**
     * First reads only the image bounds, then decodes with a power-of-two sample size that brings
     * the height below 400. For a height of 1000: 1000/1 and 1000/2 are both at least 400, and
     * 1000/4 = 250 is not, so the scale is 4. A height of 0 keeps a scale of 1.
     */
    private static Bitmap decodeFile(File pfFichier)
    {
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(pfFichier.getPath(), o);
	        //Find the correct scale value. It should be the power of 2.
	        final int REQUIRED_SIZE = 400;
	        
	        int height_tmp = o.outHeight;
	        
	        int scale = 1;
	        
	        while (height_tmp / scale >= REQUIRED_SIZE)
	            scale *= 2;
	        
	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	
	        o2.inSampleSize = scale;
	        o.inJustDecodeBounds = false;
	        // A file that cannot be opened or decoded gives null; decodeFile closes the file it opens.
	        return BitmapFactory.decodeFile(pfFichier.getPath(), o2);
    }

    public void bindView(View view, Context context, Cursor cursor)
    {
    	File myFile = new File(appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/PHOTO/"+cursor.getString(cursor.getColumnIndex("VIS_PHOTO")) );
    	Bitmap bitmap;
    	if (myFile.exists())
    	{
    		bitmap = decodeFile(myFile);
    	}
    	else
    	{
    		bitmap = decodeFile(new File(appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/PHOTO/no_photo.jpg"));
    	}
 	
    	int width = bitmap.getWidth();
    	int height = bitmap.getHeight();
    	
    	Matrix matrix = new Matrix();
    	// Flips vertically, so the copied half appears upside down like a reflection.
    	matrix.preScale(1, -1);
	
    	//Create the reflection bitmap
    	Bitmap reflectionBitmap = Bitmap.createBitmap(bitmap, 0, height / 2, width, height / 2, matrix, false);
	
    	//Create the bitmap which will hold the final image
    	Bitmap finaleReflection = Bitmap.createBitmap(width, (height + height / 2), Bitmap.Config.ARGB_8888);
	
    	//Create the canvas to draw on
    	Canvas canvas = new Canvas(finaleReflection);
	
		
		//Draw the original bitmap
    	canvas.drawBitmap(bitmap, 0 , 0 , null);
    	// Draws 15-pixel bands at the top and bottom. The order band is drawn afterwards, so a
    	// positive quantity covers the selection colour.
    	if ( articleCde.get(cursor.getInt(cursor.getColumnIndex("_id"))))
		{
			//draw the selection bands
			Paint rouge = new Paint();
			rouge.setColor(Color.parseColor(paramCommande.strCouleurSelection));
			
			canvas.drawRect(0, 0, width, 15, rouge);
			canvas.drawRect(0, height-15, width, height, rouge);
		}
		
		String strQte = articleQte.get(cursor.getInt(cursor.getColumnIndex("_id")));
		// The quantity is kept as a string and parsed here; only a value above zero draws the
		// order band.
		if(strQte != null && Integer.valueOf(strQte) > 0 )
		{
			Paint bleu = new Paint();
			bleu.setColor(Color.parseColor(paramCommande.strCouleurCommande));
			
			canvas.drawRect(0, 0, width, 15, bleu);
			canvas.drawRect(0, height-15, width, height, bleu);
		}
		
		
		//Draw the reflection gap
    	Paint bluePaint = new Paint();
    	bluePaint.setColor(Color.parseColor("#01376D"));
    	canvas.drawRect(0, height, width, height + reflectionGap, bluePaint);
	
    	//Draw the reflection
    	canvas.drawBitmap(reflectionBitmap, 0, height + reflectionGap, null);
	
    	//Create the shader
    	Paint shaderPaint = new Paint();
    	// The gradient runs from the top of the reflection down, with alpha going from 0x70 to 0.
    	// DST_IN keeps the pixels already drawn but scales them by that alpha, so the reflection
    	// fades out.
    	LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0, finaleReflection.getHeight() + reflectionGap, 0x70ffffff,0x00ffffff, Shader.TileMode.CLAMP);
    	shaderPaint.setShader(shader);
    	//Set the transfer mode to be porter duff and destination in
    	shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	
		//Draw a rectangle with that gradient
		canvas.drawRect(0, height, width, finaleReflection.getHeight() + reflectionGap, shaderPaint);
		
		//set the final bitmap
		ImageView myCoverFlowImage = (ImageView)view;
		
		myCoverFlowImage.setImageBitmap(finaleReflection);
		// The layout height is twice the photo height while the bitmap is 1.5 times it;
		// CENTER_INSIDE fits the bitmap inside that box.
		myCoverFlowImage.setLayoutParams(new Gallery.LayoutParams(width, height*2 ));
		
		//Center the coverflow view
		myCoverFlowImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    public View newView(Context context, Cursor cursor, ViewGroup group)
    {
        // The view starts empty; bindView sets all of its content.
        return new ImageView(mContext);
    }

}
