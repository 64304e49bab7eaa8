/*
 * Adds a linesData ChartData slot directly on StickChart, with a getter and setter, and leaves
 * construction and painting to StickChart.
 */
package com.lanlenix.view.chart.unused;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.lanlenix.view.chart.data.ChartData;

public class MAStickChart extends StickChart {
    /**
     * Starts null; setLinesData replaces it with whatever reference is passed, null included.
     */
    private ChartData linesData;

    public MAStickChart(Context context) {
        super(context);
    }

    public MAStickChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MAStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only delegates to StickChart.onDraw, so the stored linesData has no effect on what this
     * method draws.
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
