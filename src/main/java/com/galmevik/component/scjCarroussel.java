/*
 * A vertical carousel that stacks adapter views above and below a centred child and moves one item
 * per vertical fling. setAdapter builds the first window of children. Each fling posts
 * animationTask, which slides the children through childrenLayout and, at the end, recycles a
 * child off one edge through Collector and binds the next item on the other. mCurrentItem,
 * mCenterView and mGap together drive layout, drawing order and per-child transformation.
 * setDataSource wraps a Cursor in an adapter that loads thumbnail files.
 */
package com.galmevik.component;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * InnerView top to inner bottom .
 */
public class scjCarroussel extends ViewGroup {
 
    private static final float SCALE_RATIO = 1.0F;
 
    /**
     * Minimum vertical travel in pixels between fling start and end for the fling to count.
     */
    private static final int MAJOR_MOVE = 120;
    private static final int DURATION = 100;
 
    private int mSpaceBetweenViews = 50;
    private int mRotation;
    private int mTranslate;
    private boolean mRotationEnabled = false;
    private boolean mTranslateEnabled = false;
    /**
     * Window capacity. setAdapter halves it into mMaxChildUnderCenter, so the default 5 gives 2,
     * and it is read only at setAdapter and during window shifts.
     */
    private int mHowManyViews = 5;
    private float mChildSizeRatio = 0.6F;
 
    private BaseAdapter mAdapter = null;
 
    /**
     * Adapter position of the centred item. mCenterView is that item's child index; the two differ
     * once the window scrolls, because mCenterView is capped at mMaxChildUnderCenter.
     */
    private int mCurrentItem = 0;
    private int mCenterView = 0;
    private int mMaxChildUnderCenter;
    private int mChildrenWidth;
    private int mChildrenHeight;
    private int mChildrenWidthMiddle;
    private int mChildrenHeightMiddle;
    private int mWidthCenter;
    private int mHeightCenter;
    /**
     * Progress of the current slide, from 0 towards 1 when moving back to an earlier item and
     * towards -1 when moving forward.
     */
    private float mGap;
    private Collector mCollector = new Collector();
 
    private Matrix mMatrix = new Matrix();
 
    private boolean mIsAnimating = false;
    private int mItemtoReach = 0;
    private long mStartTime;
    private long mCurTime;
 
    /**
     * Runs on the UI thread through post and reposts itself until DURATION milliseconds have
     * passed.
     */
    private Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            mCurTime = SystemClock.uptimeMillis();
            long past = mCurTime - mStartTime;
 
            // The window is shifted while mCurrentItem still holds the old position, because
            // fillTop and fillBottom compute the item to bind from it.
            if (past > DURATION) {
                if (mItemtoReach > mCurrentItem) {
                    fillBottom();
                } else {
                    fillTop();
                }
 
                mCurrentItem = mItemtoReach;
                mGap = 0;
                mIsAnimating = false;
                mCenterView = mCurrentItem;
 
                // Past the first items the centre child index stays at mMaxChildUnderCenter, since
                // fillBottom then drops one top child for each child it adds.
                if (mCurrentItem >= mMaxChildUnderCenter)
                    mCenterView = mMaxChildUnderCenter;
 
                removeCallbacks(animationTask);
            } else {
                // Example: moving from item 2 to 3 with 50 ms elapsed gives (2-3)*0.5 = -0.5, so
                // childrenLayout lifts every child by half of mSpaceBetweenViews.
                mGap = (mCurrentItem - mItemtoReach) * ((float) past / DURATION);
                post(this);
            }
 
            childrenLayout(mGap);
            invalidate();
        }
    };
 
    private GestureDetector mGestureDetector = new GestureDetector(new
GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Ignored while a slide runs or before an adapter is set, so flings cannot stack.
            if (!mIsAnimating && mAdapter != null) {
                // Needs more than 120 px of vertical travel and a mostly vertical velocity;
                // otherwise false leaves the event unhandled.
                if (Math.abs((int) (e2.getY() - e1.getY())) > MAJOR_MOVE
                        && Math.abs(velocityX) < Math.abs(velocityY)) {
                    // A downward fling goes to the previous item and an upward one to the next,
                    // each only if that item exists.
                    if (velocityY > 0) {
                        if (mCurrentItem > 0) {
                            mItemtoReach = mCurrentItem - 1;
                            mStartTime = SystemClock.uptimeMillis();
                            mIsAnimating = true;
                            post(animationTask);
 
                            return true;
                        }
 
                    } else {
                        if (mCurrentItem < mAdapter.getCount() - 1) {
                            mItemtoReach = mCurrentItem + 1;
                            mStartTime = SystemClock.uptimeMillis();
                            mIsAnimating = true;
                            post(animationTask);
 
                            return true;
                        }
                    }
                }
            }
            return false;
        };
    });
 
    public scjCarroussel(Context context) {
        super(context);
        initSlidingAnimation();
    }
 
    public scjCarroussel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSlidingAnimation();
    }
 
    public scjCarroussel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSlidingAnimation();
    }
 
    /**
	     * Set space in pixels between two children.
	     *
	     * @param space Space size.
	     */
    public void setSpaceBetweenViews(int space) {
        mSpaceBetweenViews = space;
    }
 
    /**
	     * Enable and set rotation degree for each children depending of his
position.
	     *
	     * @param rotate Rotation degree.
	     */
    public void setRotation(int rotate) {
        mRotationEnabled = true;
        mRotation = rotate;
    }
 
    /**
	     * Disable rotation functionality.
	     */
    public void disableRotation() {
        mRotationEnabled = false;
    }
 
    /**
	     * Enable and set horizontal translation for each children depending of his
position.
	     *
	     * @param translate Translation amount.
	     */
    public void setTranslate(int translate) {
        mTranslateEnabled = true;
        mTranslate = translate;
    }
 
    /**
	     * Disable translation functionality.
	     */
    public void disableTranslate() {
        mTranslateEnabled = false;
    }
 
    /**
	     * Define this spinner capacity by number of child.
	     *
	     * @param howMany number of child.
	     */
    public boolean setHowManyViews(int howMany) {
        // Odd counts are rejected with false.
        if (howMany % 2 != 0) return false;
 
        mHowManyViews = howMany;
        return true;
    }
 
    /**
	     * Define child width and height on percent of width and height of this
spinner
	     *
	     * @param ratio for child 1.0 is 100% 0.0 is 0%
	     */
    public boolean setChildSizeRation(float ratio) {
        if (ratio > 1.0F || ratio < 0.0F) return false;
 
        mChildSizeRatio = ratio;
        return true;
    }
 
    /**
	     * Set adapter
	     */
    public void setDataSource(Cursor cursor)
    {
    	setAdapter(new CarrousselAdapter(this.getContext(), cursor));
    }
    
    public void setAdapter(BaseAdapter adapter) {
        if (adapter != null) {
            mAdapter = adapter;
            mCurrentItem = 0;
            mCenterView = 0;
            removeAllViews();
 
            if (mHowManyViews % 2 == 0)
                mMaxChildUnderCenter = (mHowManyViews / 2);
            else
                mMaxChildUnderCenter = (mHowManyViews / 2);
 
 
            int i = 0;
            // Adds children for items 0 up to mMaxChildUnderCenter, fewer if the adapter is
            // shorter. With capacity 5 and 10 items that is items 0, 1 and 2, with item 0 centred.
            for (; i <= mMaxChildUnderCenter && i <= mAdapter.getCount() -
1; i++)
                addView(mAdapter.getView(i, null, this));
 
            childrenLayout(0);
            invalidate();
        }
    }
 
    /**
     * Called before mCurrentItem moves back by one. Surplus bottom children go to the Collector,
     * then item mCurrentItem - (mMaxChildUnderCenter + 1) is bound at index 0. With centre item 5
     * and a half-window of 2, that prepends item 2; near the start the index is negative and
     * nothing is prepended.
     */
    private void fillTop() {
        if (mCenterView < mMaxChildUnderCenter) {
            if (getChildCount() > mMaxChildUnderCenter + 1) {
                View oldView = getChildAt(getChildCount() - 1);
                detachViewFromParent(oldView);
                mCollector.collect(oldView);
            }
        }
 
        if (getChildCount() >= mHowManyViews) {
            View oldView = getChildAt(mHowManyViews - 1);
            detachViewFromParent(oldView);
            mCollector.collect(oldView);
        }
 
        int itemNumber = mCurrentItem - (mMaxChildUnderCenter + 1);
        if (itemNumber >= 0) {
            View old = mCollector.retrieve();
            View view = mAdapter.getView(itemNumber, old, this);
            // A recycled view is re-attached with attachViewToParent and measured to the child
            // size. With an empty pool the adapter has created a new view, which is added
            // normally.
            if (old != null) {
                attachViewToParent(view, 0, generateDefaultLayoutParams());
                view.measure(mChildrenWidth, mChildrenHeight);
            } else
                addView(view, 0);
        }
    }
 
    /**
     * Called before mCurrentItem moves forward. Example with capacity 5, half-window 2 and 10
     * items: moving from items 0 and 1 appends items 3 and 4. Moving from item 2, with mCenterView
     * at 2, recycles the top child (item 0) and appends item 5, keeping five children.
     */
    private void fillBottom() {
        if (mCenterView >= mMaxChildUnderCenter) {
            View oldView = getChildAt(0);
            detachViewFromParent(oldView);
            mCollector.collect(oldView);
        }
 
        if (getChildCount() >= mHowManyViews) {
            View oldView = getChildAt(0);
            detachViewFromParent(oldView);
            mCollector.collect(oldView);
        }
 
        int itemNumber = mCurrentItem + (mMaxChildUnderCenter + 1);
        // Beyond the adapter's end nothing is appended, so the window shrinks as the last items
        // reach the centre.
        if (itemNumber < mAdapter.getCount()) {
            View old = mCollector.retrieve();
            View view = mAdapter.getView(itemNumber, old, this);
            if (old != null) {
                attachViewToParent(view, -1, generateDefaultLayoutParams());
                view.measure(mChildrenWidth, mChildrenHeight);
            } else
                addView(view, -1);
        }
    }
 
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }
 
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new LayoutParams(p);
    }
 
    private void initSlidingAnimation() {
        // These flags make the framework call getChildDrawingOrder and
        // getChildStaticTransformation.
        setChildrenDrawingOrderEnabled(true);
        setStaticTransformationsEnabled(true);
 
        this.setOnTouchListener(new View.OnTouchListener() {
 
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector and is consumed. Returning true for the down
                // event is what lets the later move and up events arrive for fling detection.
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        mWidthCenter = w / 2;
        mHeightCenter = h / 2;
 
        // Example: an 800x600 container with ratio 0.6 gives 480x360 children centred at (400,
        // 300).
        mChildrenWidth = (int) (w * mChildSizeRatio);
        mChildrenHeight = (int) (h * mChildSizeRatio);
 
        mChildrenWidthMiddle = mChildrenWidth / 2;
        mChildrenHeightMiddle = mChildrenHeight / 2;
 
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            measureChild(v, mChildrenWidth, mChildrenHeight);
        }
 
        setMeasuredDimension(w, h);
    }
 
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        childrenLayout(0);
    }
 
    /**
     * Every child gets the same horizontally centred box and is shifted vertically by its slot
     * distance from mCenterView plus offset, times mSpaceBetweenViews. Example with height 600,
     * child height 360, spacing 50 and centre 2: child 0 sits at top 20, child 2 at 120 and child
     * 4 at 220.
     */
    private void childrenLayout(float offset) {
        int originChildLeft = mWidthCenter - mChildrenWidth / 2;
        int originChildTop = mHeightCenter - mChildrenHeight / 2;
 
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            float age = mCenterView - i - offset;
            int top = (int) (originChildTop - age * mSpaceBetweenViews);
            view.layout(originChildLeft, top, originChildLeft +
mChildrenWidth, top + mChildrenHeight);
        }
    }
 
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Children above the centre are drawn first, then those below from the far end inward, and
        // the centre child last so it is on top. Past halfway through a slide, the neighbour takes
        // the top slot. With 5 children and centre 2 the order is 0, 1, 4, 3, 2.
        int max = mCenterView;
        if (mGap > 0.5f)
            max--;
        else if (mGap < -0.5f)
            max++;
 
        if (i < max) return i;
        if (i > max) return max + (childCount - 1) - i;
        return childCount - 1;
    }
 
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation transformation) {
        // center equals a centred child's top, so age is the child's distance from the centre in
        // slots, positive above it.
        int center = (mHeightCenter - mChildrenHeightMiddle);
        float age = (float) (-child.getTop() + center) / mSpaceBetweenViews;
        // The centred child is left untransformed, but true is returned for every child.
        if (age != 0) {
            float am = Math.abs(age);
            // With SCALE_RATIO at 1.0 this is 1 for every age.
            float scale = (float) Math.pow(SCALE_RATIO, am);
 
            transformation.clear();
            transformation.setTransformationType(Transformation.TYPE_MATRIX);
            Matrix m = transformation.getMatrix();
 
            m.setScale(scale, scale);
 
            if (mTranslateEnabled)
                m.setTranslate(mTranslate * am, 0);
 
            // Children above the centre pivot on the middle of their top edge, and those below on
            // the middle of their bottom edge.
            if (age > 0) {
                m.preTranslate(-mChildrenWidthMiddle, 0);
                m.postTranslate(mChildrenWidthMiddle, 0);
            } else {
                m.preTranslate(-mChildrenWidthMiddle, -mChildrenHeight);
                m.postTranslate(mChildrenWidthMiddle, mChildrenHeight);
            }
 
            mMatrix.reset();
            // Rotation is mRotation degrees per slot of distance, about the child's centre, and is
            // then combined with m.
            if (mRotationEnabled) mMatrix.setRotate(mRotation * age);
            mMatrix.preTranslate(-mChildrenWidthMiddle, -mChildrenHeightMiddle);
            mMatrix.postTranslate(mChildrenWidthMiddle, mChildrenHeightMiddle);
 
            m.setConcat(m, mMatrix);
 
        }
        return true;
    }
 
    /**
     * FIFO pool of detached children. retrieve returns the oldest one, or null when the pool is
     * empty, and that null makes the adapter create a new view.
     */
    private class Collector {
        ArrayList<View> mOldViews = new ArrayList<View>();
 
        public void collect(View view) {
            mOldViews.add(view);
        }
 
        public View retrieve() {
            if (mOldViews.size() == 0) return null;
            else return mOldViews.remove(0);
        }
    }
    
    private class CarrousselAdapter extends CursorAdapter {
  	  
		public CarrousselAdapter(Context context, Cursor c) {
			super(context, c);
		}
		
	      /* decodes the image subsampled by a power of two, keeping both sides around 150 px or more */
		private Bitmap decodeFile(File f){
		        // Example: a 1000x800 image gets scale 4, because the halvings 500x400 and 250x200
		        // both stay at or above 150, so it decodes to about 250x200. An IOException yields
		        // null.
		        try {
		            //Decode image size
		            BitmapFactory.Options o = new BitmapFactory.Options();
		            o.inJustDecodeBounds = true;
		            FileInputStream in = new FileInputStream(f);
		            BitmapFactory.decodeStream(in,null,o);
		            in.close();
		   
		            //The new size we want to scale to
		            final int REQUIRED_SIZE=150; //Desired bitmap resolution
		   
		            //Find the correct scale value. It should be the power of 2.
		            int scale=1;
		            while(o.outWidth/scale/2>=REQUIRED_SIZE && o.outHeight/scale/2>=REQUIRED_SIZE) {
		                scale*=2;
		            }
		   
		            //Decode with inSampleSize
		            BitmapFactory.Options o2 = new BitmapFactory.Options();
		            o2.inSampleSize=scale;
		            o.inJustDecodeBounds = false;
		            in = new FileInputStream(f);
		            Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
		            in.close();
		            return bitmap;
		        } catch (IOException e) {
		        }
		        return null;
		    }
		
		
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			Log.i("adapeter", "icicii");
			String fichier=cursor.getString(cursor.getColumnIndex("VIS_VIGNETTE"));
			
			ImageView iconView = (ImageView) view;
			   File homeIcon=new File("/mnt/external_sd/VISUELS/Articles/IMG/VIGNETTE/"+fichier);
			   // A missing file clears the image, so a recycled view does not keep the previous
			   // item's picture.
			   if(homeIcon.exists()){
			        Log.i("chemin", "vignette: "+"/mnt/external_sd/VISUELS/Articles/IMG/VIGNETTE/"+fichier);
			     Bitmap myBitmap = decodeFile(new File("/mnt/external_sd/VISUELS/Articles/IMG/VIGNETTE/"+fichier));
			     iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			     iconView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			     iconView.setImageBitmap(myBitmap);
			    	   
			} else {
				iconView.setImageDrawable(null);
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			
				// bindView casts the view to ImageView, so this method must keep returning one.
				return new ImageView(context);
			
		}
    	
    	
    	
    }
}
