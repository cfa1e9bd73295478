/*
 * Tilts each child of a horizontal gallery around its vertical axis by an angle that grows with
 * its distance from the gallery's centre, and moves tilted children in depth, for a cover-flow
 * look. onSizeChanged caches the centre, which getChildStaticTransformation reads for each child
 * it is asked to transform. transformImageBitmap turns the chosen angle into that child's matrix
 * through one Camera kept in a field. Every child must be an ImageView, since each one is cast to
 * that type.
 */
package com.galmevik.component;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

public class scjCoverFlow extends Gallery
{
	//----------------------------------
	//	VARIABLES
	//----------------------------------
	private     		Camera				mCamera 			= new Camera();
    /**
     * Upper bound, in degrees, on any child's tilt. Children tilted to this bound or beyond get no
     * zoom offset in transformImageBitmap.
     */
    private     		int             	mMaxRotationAngle	= 60;
    /**
     * Base depth offset added for children tilted less than the maximum. The tilt times 1.5 is
     * added on top of it.
     */
    private     		int 				mMaxZoom			= -120;
    /**
     * Horizontal centre of the padded content area, refreshed in onSizeChanged. It stays 0 until
     * the first size change.
     */
    private     		int         		mCoveflowCenter;
    
    //----------------------------------
	//	CONSTRUCTEURS
	//----------------------------------
    public scjCoverFlow(Context context) 
    {
        super(context);       
        // Without this the parent never calls getChildStaticTransformation, so no child would be
        // tilted. The other two constructors repeat it for the same reason.
        this.setStaticTransformationsEnabled(true);
    }
   
    public scjCoverFlow(Context context, AttributeSet attrs) 
    {
    	super(context, attrs);
    	this.setStaticTransformationsEnabled(true);
    }

    public scjCoverFlow(Context context, AttributeSet attrs, int defStyle) 
    {
    	super(context, attrs, defStyle);
    	this.setStaticTransformationsEnabled(true);
    }
    
    //----------------------------------
  	//	GETTERS / SETTERS
  	//----------------------------------
    /**
     * @return the mMaxRotationAngle
     */
    public int getMaxRotationAngle()
    {
        return mMaxRotationAngle;
    }

    /**
     * @param maxRotationAngle the mMaxRotationAngle to set
     */
    public void setMaxRotationAngle(int maxRotationAngle) 
    {
        mMaxRotationAngle = maxRotationAngle;
    }
    
    /**
     * @return the mMaxZoom
     */
    public int getMaxZoom() 
    {
        return mMaxZoom;
    }

    /**
     * @param maxZoom the mMaxZoom to set
     */
    public void setMaxZoom(int maxZoom) 
    {
        mMaxZoom = maxZoom;
    }
    
  //----------------------------------
 	//	METHODES
 	//---------------------------------- 
    /**
     * Get the center of the Coverflow
     * 
     * @return The center of this Coverflow.
     */  
    private int getCenterOfCoverflow() 
    {
        // Centre of the area inside the padding: a width of 500 with paddings 10 and 30 gives (500
        // - 40) / 2 + 10 = 240.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    /**
     * Get the center of the View
     * 
     * @param view
     * @return The center of the given view.
     */
    private static int getCenterOfView(View view) 
    {
        return view.getLeft() + view.getWidth() / 2;
    }

    protected boolean getChildStaticTransformation(View child, Transformation t) 
    {
        final int childCenter = getCenterOfView(child);
        final int childWidth = child.getWidth();
        int rotationAngle = 0;

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        // This is an exact match only. A child a few pixels off centre also gets 0 from the int
        // truncation below.
        if (childCenter == mCoveflowCenter) 
        {
            transformImageBitmap((ImageView) child, t, 0);
        } 
        else 
        {
            // The offset is measured in child widths and scaled by the maximum. With centre 240,
            // child centre 140 and width 100, the angle is 100 / 100 * 60 = 60. Children left of
            // centre get positive angles and children to the right get negative ones. A child
            // centred at 90 gives 90, which is clamped to 60 below.
            rotationAngle = (int) (((float) (mCoveflowCenter - childCenter) / childWidth) * mMaxRotationAngle);
            if (Math.abs(rotationAngle) > mMaxRotationAngle) 
                rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle : mMaxRotationAngle;
            
            transformImageBitmap((ImageView) child, t, rotationAngle);
        }

        return true;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {
        // Cached here so the per-child transformation does not recompute it for every child.
        this.mCoveflowCenter = getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Applies the rotation and the zoom to the given ImageView.
     * 
     * @param child
     *            The ImageView to transform.
     * @param t
     *            The transformation matrix.
     * @param rotationAngle
     *            The Angle of the Rotation.
     */
    private void transformImageBitmap(ImageView child, Transformation t, int rotationAngle) 
    {
        mCamera.save();
        final Matrix imageMatrix = t.getMatrix();
        final int imageHeight = child.getLayoutParams().height;
        final int imageWidth = child.getLayoutParams().width;
        final int rotation = Math.abs(rotationAngle);

        // Each child starts at a depth of 100, and the zoom below is added for tilts under the
        // maximum. A tilt of 0 gives 100 - 120 = -20, a tilt of 20 gives 100 - 90 = 10, and a tilt
        // of 60 or more stays at 100.
        mCamera.translate(0.0f, 0.0f, 100.0f);

        if (rotation < mMaxRotationAngle) 
        {
            float zoomAmount = (float) (mMaxZoom + (rotation * 1.5));
            mCamera.translate(0.0f, 0.0f, zoomAmount);
        }

        mCamera.rotateY(rotationAngle);
        mCamera.getMatrix(imageMatrix);
        // The camera works around the origin, so the image's centre is shifted there first and
        // back afterwards, making it turn about its own vertical middle. The size comes from the
        // layout params, so this pivot is centred only when those params hold pixel sizes.
        imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
        imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
        // Undoes this child's translations and rotation so the shared camera starts clean for the
        // next child.
        mCamera.restore();
    }
}
