/* Stand-in for MPAndroidChart (not served): only the members the statistics screens call; it keeps the data it is given and draws it plainly. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
    private final List<String> xVals;
    private final List<T> dataSets;
    PercentFormatter formatter;
    public ChartData(List<String> xVals, List<T> dataSets) { this.xVals = xVals; this.dataSets = dataSets; }
    public List<String> getXVals() { return xVals; }
    public List<T> getDataSets() { return dataSets; }
    public void addDataSet(T d) { dataSets.add(d); }
    public void setValueFormatter(PercentFormatter f) { formatter = f; }
    public void setValueTextSize(float s) {}
    public void setValueTextColor(int c) {}
}
