/* Stand-in for MPAndroidChart (not served): only the members the statistics screens call; it keeps the data it is given and draws it plainly. */
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { BOTTOM, TOP }
    public void setPosition(XAxisPosition p) {}
    public void setDrawGridLines(boolean b) {}
    public void setSpaceBetweenLabels(int n) {}
}
