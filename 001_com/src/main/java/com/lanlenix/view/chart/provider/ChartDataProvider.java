/*
 * Holds one layer's data and the geometry that GridChart pushes in: the margins and the full view
 * size. The content size is the view size minus the margins, and the offsets are the left and top
 * margins, where the content starts.
 */
package com.lanlenix.view.chart.provider;

import com.lanlenix.view.chart.data.ChartData;

/**
 * 图表区域（边距、内容大小）与数据
 */
public class ChartDataProvider {

    private ChartData<?> data;
    private float marginLeft, marginTop, marginRight, marginBottom;
    private float width, height;

    public ChartData<?> getData() {
        return data;
    }

    public void setData(ChartData<?> data) {
        this.data = data;
    }

    public void setMargin(float left, float top, float right, float bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getMarginTop() {
        return marginTop;
    }

    /**
     * getOffsetY and getMarginTop both return marginTop.
     */
    public float getOffsetX() {
        return marginLeft;
    }

    public float getOffsetY() {
        return marginTop;
    }

    public float getContentWidth() {
        // For example, width 400 with margins 20 and 30 gives 350. Before layout, the width is 0
        // and the negative result is floored at 0.
        return Math.max(0, width - marginLeft - marginRight);
    }

    public float getContentHeight() {
        return Math.max(0, height - marginTop - marginBottom);
    }
}
