/* Stand-in for MPAndroidChart (not served): only the members the statistics screens call; it keeps the data it is given and draws it plainly. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    protected T data;
    protected String description;
    protected final Legend legend = new Legend();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) { super(context); setWillNotDraw(false); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); setWillNotDraw(false); }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {}

    public void setData(T data) { this.data = data; invalidate(); }
    public T getData() { return data; }
    public void setDescription(String d) { description = d; }
    public Legend getLegend() { return legend; }
    public void highlightValues(Object[] h) {}
    /**
     * Redraws at once and ignores the duration, whereas MPAndroidChart animates the chart over the
     * given milliseconds.
     */
    public void animateX(int ms) { invalidate(); }
    public void animateY(int ms) { invalidate(); }
    public void animateY(int ms, Easing.EasingOption e) { invalidate(); }
}
