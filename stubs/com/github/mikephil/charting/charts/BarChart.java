// Stand-in for the chart library's BarChart (not served).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) { this(context, null); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Stored only, so values stay above the bar end, where the library draws them inside the bar
     * when this is false.
     */
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }
}
