// Stand-in for the chart library's LineDataProvider (not served): what a fill formatter may ask the chart.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
    float getYChartMin();
    float getYChartMax();
}
