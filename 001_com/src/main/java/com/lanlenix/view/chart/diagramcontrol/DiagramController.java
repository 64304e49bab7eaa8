/*
 * Draws extra graphics inside the content rect that GridChart passes in after drawing its grid.
 */
package com.lanlenix.view.chart.diagramcontrol;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 在图表内容区域上绘制的附加图形
 */
public interface DiagramController {

    void draw(Canvas canvas, RectF content);
}
