// Stand-in for the chart library's Transformer (not served): maps chart values of one y axis to pixels.
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;

public class Transformer {
    private final BarLineChartBase<?> chart;
    private final YAxis.AxisDependency axis;

    public Transformer(BarLineChartBase<?> chart, YAxis.AxisDependency axis) { this.chart = chart; this.axis = axis; }

    public MPPointD getPixelForValues(float x, float y) {
        return new MPPointD(chart.xToPixel(x), chart.yToPixel(y, axis));
    }
}
