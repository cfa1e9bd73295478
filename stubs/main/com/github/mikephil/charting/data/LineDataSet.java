/* Stand-in for MPAndroidChart (not served): only the members the statistics screens call; it keeps the data it is given and draws it plainly. */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public LineDataSet(List<Entry> yVals, String label) { super(yVals, label); }
    public void setLineWidth(float w) {}
    public void setCircleColor(int c) {}
    public void setFillColor(int c) {}
    public void setDrawCubic(boolean b) {}
}
