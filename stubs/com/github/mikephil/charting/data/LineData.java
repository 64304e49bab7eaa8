// Stand-in for the chart library's LineData (not served): the line data sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData() {}
    public LineData(ILineDataSet... sets) { super(sets); }
    public LineData(List<ILineDataSet> sets) { super(sets); }
}
