/* Stand-in for MPAndroidChart (not served): only the members the statistics screens call; it keeps the data it is given and draws it plainly. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    public BarData() { super(new ArrayList<String>(), new ArrayList<BarDataSet>()); }
    public BarData(List<String> xVals, List<BarDataSet> dataSets) { super(xVals, dataSets); }
}
