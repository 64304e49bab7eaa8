/*
 * Extends SlipLineChart without adding state; constructors forward their arguments and onDraw
 * simply delegates, so it renders exactly as SlipLineChart does.
 */
package com.lanlenix.view.chart.unused;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class SlipBandAreaChart extends SlipLineChart {
    public SlipBandAreaChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlipBandAreaChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlipBandAreaChart(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Keeping the super call is what lets the inherited SlipLineChart and GridChart drawing
        // run.
        super.onDraw(canvas);
    }
}
