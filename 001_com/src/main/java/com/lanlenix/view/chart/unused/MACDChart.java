/*
 * Builds on SlipMinusStickChart and only forwards its three constructors, so all behaviour comes
 * from that class and its SlipStickChart, StickChart and GridChart ancestors.
 */
package com.lanlenix.view.chart.unused;

import android.content.Context;
import android.util.AttributeSet;

public class MACDChart extends SlipMinusStickChart {
    public MACDChart(Context context) {
        super(context);
    }

    public MACDChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MACDChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
