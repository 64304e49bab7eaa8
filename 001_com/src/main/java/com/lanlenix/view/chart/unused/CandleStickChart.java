/*
 * A StickChart subclass that keeps five private colour settings for rising, falling and flat cases
 * and otherwise passes construction and drawing to StickChart.
 */
package com.lanlenix.view.chart.unused;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

public class CandleStickChart extends StickChart {
    /**
     * Defaults are Color.RED for both rise values, Color.GREEN for both fall values and
     * Color.LTGRAY for flat; being private with no setters here, subclasses cannot change them.
     */
    private int riseColor = Color.RED;

    private int riseFillColor = Color.RED;
    private int fallColor = Color.GREEN;

    private int fallFillColor = Color.GREEN;
    private int flatColor = Color.LTGRAY;

    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandleStickChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
