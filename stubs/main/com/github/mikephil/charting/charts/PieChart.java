/* Stand-in for MPAndroidChart (not served): only the members the statistics screens call; it keeps the data it is given and draws it plainly. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/** Draws the first data set as slices sized by each entry's share of the total, with the centre text. */
public class PieChart extends Chart<PieData> {
    private String centerText;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCenterText(String t) { centerText = t; }
    public void setUsePercentValues(boolean b) {}
    public void setExtraOffsets(float l, float t, float r, float b) {}
    public void setDragDecelerationFrictionCoef(float c) {}
    public void setDrawHoleEnabled(boolean b) {}
    public void setHoleColor(int c) {}
    public void setTransparentCircleColor(int c) {}
    public void setTransparentCircleAlpha(int a) {}
    public void setHoleRadius(float r) {}
    public void setTransparentCircleRadius(float r) {}
    public void setDrawCenterText(boolean b) {}
    public void setRotationAngle(float a) {}
    public void setRotationEnabled(boolean b) {}
    public void setHighlightPerTapEnabled(boolean b) {}

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSets().isEmpty()) return;
        PieDataSet s = data.getDataSets().get(0);
        float total = 0, angle = 0;
        for (Entry e : s.getYVals()) total += e.getVal();
        if (total <= 0) return;
        float d = Math.min(getWidth(), getHeight());
        RectF oval = new RectF(0, 0, d, d);
        for (Entry e : s.getYVals()) {
            float sweep = 360f * e.getVal() / total;
            paint.setColor(s.getColors().get(e.getXIndex() % s.getColors().size()));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (centerText != null) { paint.setColor(0xFF000000); canvas.drawText(centerText, d / 4, d / 2, paint); }
    }
}
