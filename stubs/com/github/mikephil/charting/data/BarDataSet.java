// Stand-in for the chart library's BarDataSet (not served): bars' entries and their settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private boolean drawBarShadow;

    public BarDataSet(List<BarEntry> values, String label) { super(values, label); }

    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
}
