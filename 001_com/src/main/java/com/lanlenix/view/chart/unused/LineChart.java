/*
 * A GridChart subclass that adds no fields or drawing; its three constructors forward their
 * arguments unchanged, so inflation with or without a default style attribute reaches GridChart.
 */
package com.lanlenix.view.chart.unused;

import android.content.Context;
import android.util.AttributeSet;

import com.lanlenix.view.chart.diagram.GridChart;

public class LineChart extends GridChart {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
