/*
 * Root of this chart family on GridChart; every class here except LineChart descends from it, and
 * it only forwards its three constructors.
 */
package com.lanlenix.view.chart.unused;

import android.content.Context;
import android.util.AttributeSet;

import com.lanlenix.view.chart.diagram.GridChart;

public class StickChart extends GridChart {

    public StickChart(Context context) {
        super(context);
    }

    public StickChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
