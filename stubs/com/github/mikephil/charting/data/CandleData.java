// Stand-in for the chart library's CandleData (not served): the candle data sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

public class CandleData extends ChartData<ICandleDataSet> {
    public CandleData(ICandleDataSet... sets) { super(sets); }
}
