/* Stand-in for MPAndroidChart (not served): only the members the statistics screens call; it keeps the data it is given and draws it plainly. */
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency { LEFT }
    public void setLabelCount(int n, boolean force) {}
    public void setSpaceTop(float p) {}
    public void setAxisMinValue(float v) {}
    public void setDrawGridLines(boolean b) {}
    public void setEnabled(boolean b) {}
}
