/* Stand-in for MPAndroidChart (not served): only the members the statistics screens call; it keeps the data it is given and draws it plainly. */
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition { RIGHT_OF_CHART, BELOW_CHART_LEFT, BELOW_CHART_RIGHT }
    public enum LegendForm { SQUARE }
    public void setPosition(LegendPosition p) {}
    public void setForm(LegendForm f) {}
    public void setFormSize(float s) {}
    public void setFormToTextSpace(float s) {}
    public void setTextSize(float s) {}
    public void setXEntrySpace(float s) {}
    public void setEnabled(boolean e) {}
}
