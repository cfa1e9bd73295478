/* Stand-in for MPAndroidChart (not served): only the members the statistics screens call; it keeps the data it is given and draws it plainly. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Draws one bar per entry, the data sets side by side at each x index, scaled to the largest value. */
public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setDrawBarShadow(boolean b) {}
    public void setDrawValueAboveBar(boolean b) {}
    public void setMaxVisibleValueCount(int n) {}
    public void setPinchZoom(boolean b) {}
    public void setDrawGridBackground(boolean b) {}

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getXVals().isEmpty() || data.getDataSets().isEmpty()) return;
        float max = 0;
        for (BarDataSet s : data.getDataSets()) for (BarEntry e : s.getYVals()) max = Math.max(max, e.getVal());
        if (max <= 0) return;
        int sets = data.getDataSets().size();
        float slot = (float) getWidth() / data.getXVals().size(), bar = slot / (sets + 1);
        for (int i = 0; i < sets; i++) {
            BarDataSet s = data.getDataSets().get(i);
            for (BarEntry e : s.getYVals()) {
                paint.setColor(s.getColors().get(e.getXIndex() % s.getColors().size()));
                float left = e.getXIndex() * slot + i * bar;
                canvas.drawRect(left, getHeight() * (1 - e.getVal() / max), left + bar, getHeight(), paint);
            }
        }
    }
}
