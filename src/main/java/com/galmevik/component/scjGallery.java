/*
 * Shows the images named by a cursor's VIS_PHOTO column in an overlapping gallery, and pushes each
 * child back in depth the further it sits from the centre. setDataSource wraps the cursor in an
 * adapter. That adapter's bindView loads each file from the given directory at a reduced sample
 * size and sizes the view to twice the decoded bitmap. The depth effect uses one Camera held in a
 * static field, which every construction replaces.
 */
package com.galmevik.component;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;

public class scjGallery extends Gallery
{
	//----------------------------------
	//	VARIABLES
	//----------------------------------
	private static Camera mCamera;
	
	//----------------------------------
	//	CONSTRUCTEURS
	//----------------------------------
	public scjGallery(Context context)
	{
		this(context, null);
	}

	public scjGallery(Context context, AttributeSet attrs)
	{

		this(context, attrs, 0);
	}

	public scjGallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mCamera = new Camera();
		// Negative spacing makes neighbouring children overlap by 40 pixels.
		setSpacing(-40);
	}

	//----------------------------------
	//	METHODES
	//----------------------------------
	public void setDataSource(Cursor res, String pathImage)
	{
		Log.i("datasource", "gallery");
		// pathImage is put in front of each VIS_PHOTO value as it stands, so it must end with a
		// path separator when those values are bare file names.
		this.setAdapter(new GalleryCursorAdapter(getContext(), res, pathImage));
	}
	
	public class GalleryCursorAdapter extends CursorAdapter
	{
		String pathImage;
		
		public GalleryCursorAdapter(Context context, Cursor c, String pathImage)
		{
			super(context, c);
			this.pathImage = pathImage;
		}
		
		private Bitmap decodeFile(File f)
		{
			Log.i("decodefile", "gallery");
		        //Decode image size
		        BitmapFactory.Options o = new BitmapFactory.Options();
		        // This first pass reads only the image's dimensions and allocates no pixels.
		        o.inJustDecodeBounds = true;
		        BitmapFactory.decodeFile(f.getPath(),o);

		        //Find the correct scale value. It should be the power of 2.
		        final int REQUIRED_SIZE=150;
		        int width_tmp=o.outWidth, height_tmp=o.outHeight;
		        int scale=1;
		        // The scale doubles until one more halving would drop either side below 150. For a
		        // 1200 x 900 image, scale 1 passes (600, 450) and scale 2 passes (300, 225). The
		        // loop stops at 4 because 900 / 8 = 112, so the bitmap decodes at about 300 x 225.
		        while(true)
		        {
		            if(width_tmp/scale/2<REQUIRED_SIZE || height_tmp/scale/2<REQUIRED_SIZE)
		                break;
		            scale*=2; 
		        }

		        //Decode with inSampleSize
		        BitmapFactory.Options o2 = new BitmapFactory.Options();
		        // The scale is always a power of two, and it stays 1 when either side is under
		        // 300.
		        o2.inSampleSize=scale;
		        o.inJustDecodeBounds = false;
		        // A file that cannot be opened or decoded makes this method return null; decodeFile
		        // closes the file it opens.
		        return BitmapFactory.decodeFile(f.getPath(), o2);
		}
		
		@Override
		public void bindView(View view, Context context, Cursor cursor)
		{
			String path = cursor.getString(cursor.getColumnIndex("VIS_PHOTO"));
			ImageView i = ((ImageView) view);
			Log.i("bind", "gallery");

			// When the file is missing or cannot be decoded, the view is cleared.
			Bitmap bm = null;
			if (new File(pathImage + path).exists())
			{
				bm = decodeFile(new File(pathImage + path));
			}
			if (bm == null)
			{
				i.setImageBitmap(null);
				i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			else
			{
				i.setImageBitmap(bm);
				// The view is twice the decoded size: a 300 x 225 bitmap gets a 600 x 450 view,
				// and FIT_CENTER scales the image to fit it.
				i.setLayoutParams(new Gallery.LayoutParams(bm.getWidth()*2, bm.getHeight()*2));
				i.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent)
		{
			return new ImageView(context);
		}
		
	}
	
	protected boolean getChildStaticTransformation(View child, Transformation t)
	{

		int Center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int ChildCenter = child.getLeft() + child.getWidth() / 2;
		int ChildWidth = child.getWidth();
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		// Distance from the centre, measured in child widths. With centre 240, child centre 390
		// and width 100, this gives 1.5 and so a depth of 600 below. The centred child gets 0 and
		// keeps its size.
		float d = Math.abs((float) (Center - ChildCenter) / ChildWidth);

		mCamera.save();
		final Matrix matrix = t.getMatrix();

		mCamera.translate(0, 0, (float) (d * 400.0));
		mCamera.getMatrix(matrix);

		// Moves the child's centre to the origin before the depth transform and back after, so the
		// shrinking stays centred on the child.
		matrix.preTranslate(-ChildWidth / 2, -child.getHeight() / 2);
		matrix.postTranslate(ChildWidth / 2, child.getHeight() / 2);
		// Clears this child's translation so the next child starts from an untransformed camera.
		mCamera.restore();
		return true;
	}
}
