/* Stand-in for MPAndroidChart (not served): only the members the statistics screens call; it keeps the data it is given and draws it plainly. */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) { super(val, xIndex); }
}
