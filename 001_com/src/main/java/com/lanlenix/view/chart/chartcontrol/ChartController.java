/*
 * Holds the ChartDataProvider for one chart layer, fixed at construction. GridChart reads it to
 * push margins and view size and to count the data points.
 */
package com.lanlenix.view.chart.chartcontrol;

import com.lanlenix.view.chart.provider.ChartDataProvider;

/**
 * 图表中的一层：数据区域由 provider 给出
 */
public class ChartController {

    private final ChartDataProvider provider;

    public ChartController(ChartDataProvider provider) {
        this.provider = provider;
    }

    public ChartDataProvider getProvider() {
        return provider;
    }
}
