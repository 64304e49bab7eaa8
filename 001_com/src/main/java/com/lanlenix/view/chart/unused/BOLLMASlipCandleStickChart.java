/*
 * Extends MASlipCandleStickChart with one more ChartData slot, bandData, which callers store and
 * read through a plain setter and getter; construction and drawing go unchanged to the parent
 * chain.
 */
package com.lanlenix.view.chart.unused;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.lanlenix.view.chart.data.ChartData;

public class BOLLMASlipCandleStickChart extends MASlipCandleStickChart {
    /**
     * Starts null and keeps whatever reference setBandData last stored, null included, as the same
     * object rather than a copy.
     */
    private ChartData bandData;

    public BOLLMASlipCandleStickChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BOLLMASlipCandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BOLLMASlipCandleStickChart(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Delegates all painting upward, so this view draws exactly what MASlipCandleStickChart
        // draws.
        super.onDraw(canvas);
    }

    public ChartData getBandData() {
        return bandData;
    }

    public void setBandData(ChartData bandData) {
        this.bandData = bandData;
    }
}
