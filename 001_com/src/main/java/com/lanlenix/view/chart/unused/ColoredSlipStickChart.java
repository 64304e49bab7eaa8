/*
 * A SlipStickChart variant whose constructors forward their arguments unchanged.
 */
package com.lanlenix.view.chart.unused;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class ColoredSlipStickChart extends SlipStickChart {
    public ColoredSlipStickChart(Context context) {
        super(context);
    }

    public ColoredSlipStickChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ColoredSlipStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The body is empty and super.onDraw is not called, so none of the onDraw code in
     * SlipStickChart, StickChart or GridChart runs for this view.
     */
    @Override
    protected void onDraw(Canvas canvas) {

    }
}
