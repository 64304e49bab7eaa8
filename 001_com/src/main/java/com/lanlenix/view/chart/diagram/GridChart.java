/*
 * Draws a bordered grid inside the margins and lets gestures choose a window of data points, set
 * by visibleStart and visibleCount, over the first controller's data. setNewMargin and
 * onSizeChanged push the margins and view size into every controller's provider. onDraw then draws
 * the frame, the inner horizontal lines and finally the diagram controller over the content rect.
 * Each move call measures against the span or x saved by the previous call, so zoomStart must come
 * before zoomMove and slipStart before slipMove. A visibleCount of 0 stands for the whole data
 * set.
 */
package com.lanlenix.view.chart.diagram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanlenix.view.chart.chartcontrol.ChartController;
import com.lanlenix.view.chart.diagramcontrol.DiagramController;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格图表：边距内画网格，缩放与滑动改变显示的数据区间（visibleStart/visibleCount）
 */
public class GridChart extends View {

    /**
     * Splits the content into four equal bands; the loop in onDraw draws lines for i = 1..3. For
     * example, a height of 200 puts lines at top+50, top+100 and top+150.
     */
    private static final int GRID_LINES = 4;
    private final List<ChartController> controllerList = new ArrayList<>();
    private final Paint gridPaint = new Paint();
    private DiagramController diagramController;
    private int left, top, right, bottom;
    /**
     * lastX is the x where the last slip step was applied. lastSpan is the finger distance at the
     * last applied zoom step.
     */
    private float lastX, lastSpan;
    /**
     * visibleStart is the first shown index. visibleCount is the number of shown points, where 0
     * means all of them (see reset).
     */
    private int visibleStart, visibleCount;

    public GridChart(Context context) {
        this(context, null);
    }

    public GridChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    public List<ChartController> getControllerList() {
        return controllerList;
    }

    public void setNewMargin(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // Providers need the margins and the current view size before the layers lay out their
        // data.
        updateProviders();
        invalidate();
    }

    public void setDiagramController(DiagramController diagramController) {
        this.diagramController = diagramController;
        invalidate();
    }

    public void reset() {
        visibleStart = 0;
        visibleCount = 0;
        invalidate();
    }

    public int getVisibleStart() {
        return visibleStart;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    public void zoomStart(MotionEvent event) {
        lastSpan = span(event);
    }

    /**
     * Scales the shown count by lastSpan / span, so spreading the fingers shows fewer points. For
     * example, a count of 100 with lastSpan 200 and span 250 gives round(80) = 80. With fewer than
     * two pointers the span is 0, the step is skipped and lastSpan is kept. No redraw is requested
     * here.
     */
    public void zoomMove(MotionEvent event) {
        float span = span(event);
        if (lastSpan > 0 && span > 0) {
            int count = visibleCount > 0 ? visibleCount : Math.max(1, dataCount());
            visibleCount = Math.max(1, Math.round(count * lastSpan / span));
            // Keeps the window inside the data. If visibleCount exceeds dataCount, the inner min
            // goes negative and the outer max brings the start to 0.
            visibleStart = Math.max(0, Math.min(visibleStart, dataCount() - visibleCount));
            lastSpan = span;
        }
    }

    public void slipStart(MotionEvent event) {
        lastX = event.getX();
    }

    public void slipMove(MotionEvent event) {
        float width = getWidth() - left - right;
        int count = visibleCount > 0 ? visibleCount : dataCount();
        // Returns before layout (zero content width) or when there is no data, which also avoids
        // dividing by zero.
        if (width <= 0 || count <= 0) return;
        // Turns finger travel into whole points, and dragging left moves the window right. For
        // example, width 500 and count 50 with a 25 px drag left gives (int) 2.5 = 2.
        int shift = (int) ((lastX - event.getX()) * count / width);
        if (shift != 0) {
            visibleStart = Math.max(0, Math.min(Math.max(0, dataCount() - count), visibleStart + shift));
            // lastX moves only when at least one point was shifted, so small drags build up until
            // they reach a whole point.
            lastX = event.getX();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateProviders();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The content rect is the view minus the four margins; both the grid and the diagram use
        // it.
        RectF content = new RectF(left, top, getWidth() - right, getHeight() - bottom);
        canvas.drawRect(content, gridPaint);
        for (int i = 1; i < GRID_LINES; i++) {
            float y = content.top + content.height() * i / GRID_LINES;
            canvas.drawLine(content.left, y, content.right, y, gridPaint);
        }
        // Drawn after the grid so the diagram sits on top of it.
        if (diagramController != null) diagramController.draw(canvas, content);
    }

    private int dataCount() {
        // Only the first controller's data sets the range; with no controllers or no data the
        // count is 0.
        if (controllerList.isEmpty() || controllerList.get(0).getProvider().getData() == null) return 0;
        return controllerList.get(0).getProvider().getData().getCount();
    }

    private void updateProviders() {
        for (ChartController controller : controllerList) {
            controller.getProvider().setMargin(left, top, right, bottom);
            controller.getProvider().setSize(getWidth(), getHeight());
        }
    }

    /**
     * Only the horizontal distance between the first two pointers counts; one pointer yields 0,
     * which zoomMove treats as "skip".
     */
    private static float span(MotionEvent event) {
        if (event.getPointerCount() < 2) return 0;
        return Math.abs(event.getX(0) - event.getX(1));
    }
}
