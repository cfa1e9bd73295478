/*
 * LinearLayout that reads an optional css_layout string from its XML attributes and returns it
 * through getCssName; when built from code with the one-argument constructor, it has no name and
 * getCssName returns null.
 */
package com.galmevik.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that carries a css name (attribute css_layout) for scjActivity.setCss.
 */
public class scjLinearLayout extends LinearLayout {

	private String cssName;

	public scjLinearLayout(Context context) {
		super(context);
	}

	public scjLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scjLinearLayout);
		cssName = a.getString(R.styleable.scjLinearLayout_css_layout);
		a.recycle();
	}

	public String getCssName() {
		return cssName;
	}
}
