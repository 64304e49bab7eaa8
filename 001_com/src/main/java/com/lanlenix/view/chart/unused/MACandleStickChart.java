/*
 * Adds a linesData ChartData slot to CandleStickChart, exposed by a getter and setter; its onDraw
 * only delegates upward, so rendering is whatever CandleStickChart and its parents produce.
 */
package com.lanlenix.view.chart.unused;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.lanlenix.view.chart.data.ChartData;

public class MACandleStickChart extends CandleStickChart {
    /**
     * Null until setLinesData is called; the setter stores the given reference as is, and a later
     * call replaces it.
     */
    private ChartData linesData;

    public MACandleStickChart(Context context) {
        super(context);
    }

    public MACandleStickChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MACandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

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
