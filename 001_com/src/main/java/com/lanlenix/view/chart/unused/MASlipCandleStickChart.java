/*
 * Adds a linesData ChartData slot to SlipCandleStickChart through a getter and setter, with
 * drawing delegated upward; BOLLMASlipCandleStickChart extends this class, so both its slot and
 * this one are available there.
 */
package com.lanlenix.view.chart.unused;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.lanlenix.view.chart.data.ChartData;

public class MASlipCandleStickChart extends SlipCandleStickChart {
    /**
     * Null until setLinesData runs; each call overwrites the previous reference, and passing null
     * clears it.
     */
    private ChartData linesData;

    public MASlipCandleStickChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MASlipCandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MASlipCandleStickChart(Context context) {
        super(context);
    }

    /**
     * Calls only the parent onDraw, so subclasses that also call super reach
     * SlipCandleStickChart's drawing through here.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public ChartData getLinesData() {
        return linesData;
    }

    public void setLinesData(ChartData linesData) {
        this.linesData = linesData;
    }
}
