/*
 * A StickChart subclass that adds nothing beyond forwarding its three constructors, so every
 * behaviour is StickChart's.
 */
package com.lanlenix.view.chart.unused;

import android.content.Context;
import android.util.AttributeSet;

public class MinusStickChart extends StickChart {
    public MinusStickChart(Context context) {
        super(context);
    }

    public MinusStickChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MinusStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
