/*
 * Wraps a PopupWindow and the view it shows. The root is set with setContentView, and preShow then
 * makes the window wrap its content, take focus and close on a touch outside it.
 */
package com.galmevik.softwearpad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of actionBar: the PopupWindow that shows mRootView, closed by a touch outside it.
 */
public class actionBarPopup {
    protected PopupWindow mWindow;
    protected View mRootView;
    protected WindowManager mWindowManager;

    public actionBarPopup(Context context) {
        mWindow = new PopupWindow(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    protected void preShow() {
        // A transparent background drawable is set because a PopupWindow needs a background for a
        // touch outside to dismiss it.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        // Sets the content again from mRootView, so setContentView must come first or the window
        // gets a null view.
        mWindow.setContentView(mRootView);
    }

    public void setContentView(View root) {
        mRootView = root;
        mWindow.setContentView(root);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mWindow.setOnDismissListener(listener);
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
