/*
 * Adds a linesData ChartData slot to SlipStickChart and otherwise defers construction and drawing
 * to it; callers store the data with setLineData and read it back with getLinesData.
 */
package com.lanlenix.view.chart.unused;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.lanlenix.view.chart.data.ChartData;

public class MASlipStickChart extends SlipStickChart {
    /**
     * Null until setLineData is called; it holds the last reference passed, without copying.
     */
    private ChartData linesData;

    public MASlipStickChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MASlipStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MASlipStickChart(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public ChartData getLinesData() {
        return linesData;
    }

    /**
     * Note the name: this is setLineData, while the matching getter is getLinesData.
     */
    public void setLineData(ChartData linesData) {
        this.linesData = linesData;
    }
}
