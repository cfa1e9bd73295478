/* Stand-in for MPAndroidChart (not served): only the members the statistics screens call; it keeps the data it is given and draws it plainly. */
package com.github.mikephil.charting.data;

public class Entry {
    private final float val;
    private final int xIndex;
    public Entry(float val, int xIndex) { this.val = val; this.xIndex = xIndex; }
    public float getVal() { return val; }
    public int getXIndex() { return xIndex; }
}
