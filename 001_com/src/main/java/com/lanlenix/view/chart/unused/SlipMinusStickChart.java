/*
 * Forwards its three constructors to SlipStickChart and adds nothing else; MACDChart extends it.
 */
package com.lanlenix.view.chart.unused;

import android.content.Context;
import android.util.AttributeSet;

public class SlipMinusStickChart extends SlipStickChart {
    public SlipMinusStickChart(Context context) {
        super(context);
    }

    public SlipMinusStickChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlipMinusStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
