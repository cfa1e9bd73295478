/* Stand-in for MPAndroidChart (not served): only the members the statistics screens call; it keeps the data it is given and draws it plainly. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {
    private final List<T> yVals;
    private final String label;
    private final List<Integer> colors = new ArrayList<Integer>();
    public DataSet(List<T> yVals, String label) { this.yVals = yVals; this.label = label; colors.add(0xFF8CC8E8); }
    public List<T> getYVals() { return yVals; }
    public List<Integer> getColors() { return colors; }
    public void setColors(List<Integer> c) { colors.clear(); colors.addAll(c); }
    public void setColors(int[] c) { colors.clear(); for (int i : c) colors.add(i); }
    public void setColor(int c) { colors.clear(); colors.add(c); }
    public void setValueTextSize(float s) {}
    public void setValueTextColor(int c) {}
    public void setDrawValues(boolean b) {}
    public void setAxisDependency(YAxis.AxisDependency d) {}
}
