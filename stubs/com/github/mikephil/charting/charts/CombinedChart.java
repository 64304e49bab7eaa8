// Stand-in for the chart library's CombinedChart (not served): lines, bars and candles in one chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    public CombinedChart(Context context) { this(context, null); }
    public CombinedChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public CombinedData getCombinedData() { return data; }
    public LineData getLineData() { return data == null ? null : data.getLineData(); }
    public BarData getBarData() { return data == null ? null : data.getBarData(); }
    public CandleData getCandleData() { return data == null ? null : data.getCandleData(); }
}
