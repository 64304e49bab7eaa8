/*
 * Forwards its constructors to StickChart; the slip candle, line, minus, colored and
 * moving-average variants all extend it.
 */
package com.lanlenix.view.chart.unused;

import android.content.Context;
import android.util.AttributeSet;

public class SlipStickChart extends StickChart {

    public SlipStickChart(Context context) {
        super(context);
    }

    public SlipStickChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlipStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
