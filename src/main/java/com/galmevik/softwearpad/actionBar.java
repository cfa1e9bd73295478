/*
 * Builds a popup list of tappable action items, each an icon and title inflated into a track view,
 * and shows it centered horizontally above or below an anchor view. addActionItem records the item
 * and inflates its row. The row's click handler reports the item's position and action id to the
 * item listener, then posts a dismiss unless the item is sticky. show measures the content, picks
 * a side, places one of two arrows, chooses an animation style and opens the window. onDismiss
 * restores the anchor's background and calls the dismiss listener only when no non-sticky item was
 * chosen.
 */
package com.galmevik.softwearpad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class actionBar extends actionBarPopup  implements PopupWindow.OnDismissListener  {

    /**
     * Items in insertion order; an item's index here equals the position passed to the click
     * listener.
     */
    private List<actionBarItem> mActionItemList = new ArrayList<actionBarItem>();
    private ImageView mArrowDown;
    private ImageView mArrowUp;
    private Animation mTrackAnim;
    private LayoutInflater inflater;
    private ViewGroup mTrack;
    /**
     * Set when a non-sticky item is tapped and cleared on each show; it stops onDismiss from
     * notifying the dismiss listener after an item was chosen.
     */
    private boolean mDidAction;
    public View anchor;
    /**
     * Holds the flag given to show; when true the anchor is tinted while the popup is open and
     * repainted on dismiss.
     */
    private Boolean color;

    /**
     * Count of items added so far, used as each new item's position and to compute its insertion
     * index in the track.
     */
    private int mChildPos;
    private OnActionItemClickListener mItemClickListener;
    private OnDismissListener mDismissListener;

    /**
     * Values for mAnimStyle; any other value leaves the window's animation style untouched.
     */
    public static final int ANIM_GROW_FROM_LEFT = 1;
    public static final int ANIM_GROW_FROM_RIGHT = 2;
    public static final int ANIM_GROW_FROM_CENTER = 3;
    public static final int ANIM_AUTO = 4;

    private int mAnimStyle;
    private boolean mAnimateTrack;

    public actionBarItem getActionItem(int index) {
        return mActionItemList.get(index);
    }

    public actionBar(Context context) {
        super(context);

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTrackAnim = AnimationUtils.loadAnimation(context, R.anim.rail);

        // The curve is 1.2 - (1.55t - 1.1)^2: t=0 gives -0.01, it peaks at 1.2 near t=0.71, and
        // t=1 gives about 0.9975, so the track overshoots before settling.
        mTrackAnim.setInterpolator(new Interpolator() {
            public float getInterpolation(float t) {
                final float inner = (t * 1.55f) - 1.1f;

                return 1.2f - inner * inner;
            }
        });

        setRootViewId(R.layout.quickaction);

        mAnimStyle = ANIM_AUTO;
        mAnimateTrack = true;
        mChildPos = 0;
    }


    /**
     * Replaces the whole popup content; mActionItemList and mChildPos keep their values, so items
     * added afterwards continue the old numbering in the new track.
     */
    public void  setRootViewId(int id)
    {
        mRootView = inflater.inflate(id, null);
        mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);

        mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
        mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);

        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(mRootView);
    }


    /**
     * Shows the given view in the popup in place of the action items.
     */
    public void setView(View view) {
        setContentView(view);
    }


    public void mAnimateTrack(boolean animateTrack) {
        mAnimateTrack = animateTrack;
    }


    public void setAnimStyle(int mAnimStyle) {
        this.mAnimStyle = mAnimStyle;
    }


    public void addActionItem(actionBarItem action) {
        mActionItemList.add(action);

        String title = action.getTitle();
        Drawable icon = action.getIcon();

        View container = inflater.inflate(R.layout.actionbar_item, null);

        ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
        TextView text = (TextView) container.findViewById(R.id.tv_title);

        // A missing icon or title hides its view, so an item may show text only or icon only.
        if (icon != null) {
            img.setImageDrawable(icon);
        } else {
            img.setVisibility(View.GONE);
        }

        if (title != null) {
            text.setText(title);
        } else {
            text.setVisibility(View.GONE);
        }

        // Captured per row: the first item gets pos 0, the second 1, and so on, matching its index
        // in mActionItemList.
        final int pos =  mChildPos;
        final int actionId = action.getActionId();

        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    Log.i("clique","ici");
                    mItemClickListener.onItemClick(actionBar.this, pos, actionId);
                }

                if (!getActionItem(pos).isSticky()) {
                    mDidAction = true;

                    // Dismissal is posted rather than done at once, so the click handling finishes
                    // before the window is torn down.
                    v.post(new Runnable() {
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }
        });

        container.setFocusable(true);
        container.setClickable(true);

        // Inserted at mChildPos+1, so the first item lands at child index 1 and track index 0 is
        // never taken by an item.
        mTrack.addView(container, mChildPos+1);

        mChildPos++;
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }


    public void show(View anchor) {
        show(anchor,false);
    }

    public void show( View anchor,Boolean act ){
        color =  act;
        this.anchor = anchor;
        Log.i("couleur","active :"+act);
        Log.i("View","tag: "+anchor.getTag());
        if(color) {
            this.anchor.setBackgroundColor(Color.parseColor("#33027CF7"));
        }
        preShow();


        int xPos, yPos;


        int[] location = new int[2];

        // Cleared before showing, so a tap from an earlier showing cannot suppress this showing's
        // dismiss callback.
        mDidAction = false;

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                + anchor.getHeight());


        mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootWidth        = mRootView.getMeasuredWidth();
        int rootHeight       = mRootView.getMeasuredHeight();

        int screenWidth      = mWindowManager.getDefaultDisplay().getWidth();

        // Centered on the screen: with a 1080-pixel screen and a 400-pixel popup, xPos is 340.
        xPos = ((screenWidth - rootWidth) / 2);
        yPos = anchorRect.top - rootHeight;

        boolean onTop    = true;

        // display on bottom
        if (rootHeight > anchor.getTop()) {
            // Taken when the popup is taller than anchor.getTop(), the anchor's offset inside its
            // parent rather than its screen top: a 300-pixel popup over an anchor at offset 200
            // opens below, starting at the anchor's bottom edge.
            yPos = anchorRect.bottom;
            onTop = false;
        }

        // A popup above points down at the anchor; one below points up.
        showArrow(((onTop) ? R.id.arrow_down : R.id.arrow_up), anchorRect.centerX());

        setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);

        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY , xPos, yPos);

        if (mAnimateTrack) mTrack.startAnimation(mTrackAnim);
    }


    private void setAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
        int arrowPos = requestedX - mArrowUp.getMeasuredWidth()/2;


        switch (mAnimStyle) {
            case ANIM_GROW_FROM_LEFT:
                mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                break;

            case ANIM_GROW_FROM_RIGHT:
                mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                break;

            case ANIM_GROW_FROM_CENTER:
                mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                break;

            case ANIM_AUTO:
                // With screenWidth 1080 the quarter is 270: arrowPos up to 270 grows from the
                // left, 271 to 809 from the center, and 810 or more from the right.
                if (arrowPos <= screenWidth/4) {
                    mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                } else if (arrowPos > screenWidth/4 && arrowPos < 3 * (screenWidth/4)) {
                    mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                } else {
                    mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                }

                break;
        }
    }


    private void showArrow(int whichArrow, int requestedX) {
        final View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp : mArrowDown;
        final View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown : mArrowUp;

        // Both arrows are positioned using the up arrow's measured width.
        final int arrowWidth = mArrowUp.getMeasuredWidth();


        showArrow.setVisibility(View.VISIBLE);


        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();

        // The anchor's center minus half the arrow width, so the arrow's middle lines up with
        // requestedX.
        param.leftMargin = requestedX - arrowWidth / 2;
        hideArrow.setVisibility(View.INVISIBLE);
    }


    public void setOnDismissListener(actionBar.OnDismissListener listener) {
        // Passing this selects the overload that takes a PopupWindow.OnDismissListener, so this
        // object's onDismiss runs when the window closes and forwards to the stored listener.
        setOnDismissListener(this);

        mDismissListener = listener;
    }


    @Override
    public void onDismiss() {

        if(color) {
            anchor.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        if (!mDidAction && mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }


    /**
     * pos is the item's insertion order and actionId the id taken from the item.
     */
    public interface OnActionItemClickListener {
        public abstract void onItemClick(actionBar source, int pos, int actionId);
    }


    public interface OnDismissListener {
        public abstract void onDismiss();

    }
}
