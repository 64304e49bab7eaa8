/*
 * A SlipStickChart subclass that forwards its three constructors and adds nothing;
 * SlipBandAreaChart builds on it.
 */
package com.lanlenix.view.chart.unused;

import android.content.Context;
import android.util.AttributeSet;

public class SlipLineChart extends SlipStickChart {

    public SlipLineChart(Context context) {
        super(context);
    }

    public SlipLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlipLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
