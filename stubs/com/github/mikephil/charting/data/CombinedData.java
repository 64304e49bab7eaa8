// Stand-in for the chart library's CombinedData (not served): line, bar, scatter and candle data of one
// chart; its data sets are theirs, in that order.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData lineData;
    private BarData barData;
    private ScatterData scatterData;
    private CandleData candleData;

    public void setData(LineData data) { lineData = data; }
    public void setData(BarData data) { barData = data; }
    public void setData(ScatterData data) { scatterData = data; }
    public void setData(CandleData data) { candleData = data; }
    public LineData getLineData() { return lineData; }
    public BarData getBarData() { return barData; }
    public CandleData getCandleData() { return candleData; }

    /** 0 line, 1 bar, 2 scatter, 3 candle data (null where not set). */
    public ChartData<?> getDataByIndex(int index) {
        ChartData<?>[] parts = {lineData, barData, scatterData, candleData};
        return index < 0 || index >= parts.length ? null : parts[index];
    }

    @Override public List<IDataSet<? extends Entry>> getDataSets() {
        List<IDataSet<? extends Entry>> all = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ChartData<?> d = getDataByIndex(i);
            if (d != null) all.addAll(d.getDataSets());
        }
        return all;
    }
}
