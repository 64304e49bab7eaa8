// Stand-in for the chart library's BarLineChartBase (not served): a chart with x and y axes that the
// user can drag and zoom along x. It draws plainly: grid, lines, bars, candles, labels and highlights,
// each value scaled linearly into the content area.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> implements LineDataProvider {
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer leftTransformer = new Transformer(this, YAxis.AxisDependency.LEFT);
    private final Transformer rightTransformer = new Transformer(this, YAxis.AxisDependency.RIGHT);
    private final BarLineChartTouchListener touchListener = new BarLineChartTouchListener(this);
    private boolean dragEnabled = true;
    /**
     * dragYEnabled, scaleYEnabled and pinchZoom are stored but never read, and the y axes only
     * follow the data, so y never pans or zooms here; the library drags and scales y when these
     * allow it.
     */
    private boolean dragYEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean drawGridBackground;
    private boolean autoScaleMinMax;
    private float minOffset = 15f;
    /**
     * Never read, so it has no effect here; the library uses it to slow a fling after a drag.
     */
    private float dragDecelerationFrictionCoef = 0.9f;
    private float visibleXRangeMin;
    private float visibleXRangeMax = Float.MAX_VALUE;
    private Float pendingMoveX;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    // filled by prepare(): the x range of the data and the y range of each axis
    private float xMin, xMax, leftMin, leftMax, rightMin, rightMax;

    public BarLineChartBase(Context context) { this(context, null); }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // The library draws grid lines on both y axes by default; here the right axis starts with
        // them off.
        axisRight.setDrawGridLines(false);
    }

    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public YAxis getAxis(YAxis.AxisDependency axis) { return axis == YAxis.AxisDependency.LEFT ? axisLeft : axisRight; }
    public Transformer getTransformer(YAxis.AxisDependency axis) { return axis == YAxis.AxisDependency.LEFT ? leftTransformer : rightTransformer; }
    public ChartTouchListener getOnTouchListener() { return touchListener; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public boolean isDragEnabled() { return dragEnabled; }
    public void setDragYEnabled(boolean enabled) { dragYEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleXEnabled = enabled; scaleYEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }
    public boolean isScaleXEnabled() { return scaleXEnabled; }
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }
    public boolean isDoubleTapToZoomEnabled() { return doubleTapToZoom; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setAutoScaleMinMaxEnabled(boolean enabled) { autoScaleMinMax = enabled; }
    public void setMinOffset(float offset) { minOffset = offset; }
    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }
    public void setVisibleXRangeMaximum(float range) { visibleXRangeMax = range; invalidate(); }
    public void setVisibleXRangeMinimum(float range) { visibleXRangeMin = range; invalidate(); }
    public void setVisibleXRange(float min, float max) { visibleXRangeMin = min; visibleXRangeMax = max; invalidate(); }

    @Override public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && data != null && touchListener.onTouch(this, event);
    }

    // ---- value <-> pixel mapping; the x axis is scaled and panned by the view port's matrix ----

    public float getXChartMin() { prepare(); return xMin; }
    public float getXChartMax() { prepare(); return xMax; }
    @Override public float getYChartMin() { prepare(); return Math.min(leftMin, rightMin); }
    @Override public float getYChartMax() { prepare(); return Math.max(leftMax, rightMax); }

    private RectF content() { return viewPortHandler.getContentRect(); }

    private float scale() {
        float range = xMax - xMin;
        float min = Math.max(1f, range / Math.max(visibleXRangeMax, 1e-6f));
        float max = visibleXRangeMin > 0 ? Math.max(min, range / visibleXRangeMin) : Float.MAX_VALUE;
        max = Math.min(Math.max(max, min), Math.max(min, viewPortHandler.getMaximumScaleX()));
        float s = viewPortHandler.getScaleX();
        return Math.max(min, Math.min(max, s));
    }

    private float trans() {
        float width = content().width() * scale();
        return Math.max(Math.min(viewPortHandler.getTransX(), 0f), -(width - content().width()));
    }

    public float xToPixel(float x) {
        RectF c = content();
        return c.left + (x - xMin) / (xMax - xMin) * c.width() * scale() + trans();
    }

    public float pixelToX(float px) {
        RectF c = content();
        return xMin + (px - c.left - trans()) / (c.width() * scale()) * (xMax - xMin);
    }

    public float yToPixel(float y, YAxis.AxisDependency axis) {
        boolean left = axis == YAxis.AxisDependency.LEFT;
        float min = left ? leftMin : rightMin;
        float max = left ? leftMax : rightMax;
        RectF c = content();
        return c.bottom - (y - min) / (max - min) * c.height();
    }

    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis) { return getTransformer(axis).getPixelForValues(x, y); }

    public float getLowestVisibleX() { prepare(); return Math.max(xMin, pixelToX(content().left)); }
    public float getHighestVisibleX() { prepare(); return Math.min(xMax, pixelToX(content().right)); }
    public float getVisibleXRange() { return getHighestVisibleX() - getLowestVisibleX(); }

    /** Sets the x zoom and pan, kept within the zoom limits and the data's x range. */
    private void setView(float scale, float trans) {
        viewPortHandler.setScaleAndTransX(scale, trans);
        viewPortHandler.setScaleAndTransX(scale(), trans());
        for (IDataSet<? extends Entry> set : sets()) {
            if (set instanceof LineDataSet && ((LineDataSet) set).getOnVisibleRangeListener() != null) {
                ((LineDataSet) set).getOnVisibleRangeListener().onVisibleRange((int) Math.ceil(getLowestVisibleX()), (int) getHighestVisibleX());
            }
        }
        invalidate();
    }

    /** Scrolls so that x is at the left edge of the content area. */
    public void moveViewToX(float x) {
        if (getWidth() == 0 || data == null) { pendingMoveX = x; return; }
        prepare();
        setView(scale(), -(x - xMin) / (xMax - xMin) * content().width() * scale());
    }

    public void moveViewToXSync(float x) { moveViewToX(x); }

    public void translateX(float dX) {
        prepare();
        setView(scale(), trans() + dX);
    }

    /** Zooms the x axis by factor around the pixel x, keeping the value under it in place. */
    public void zoomX(float factor, float px) {
        if (!scaleXEnabled) return;
        prepare();
        float value = pixelToX(px);
        setView(scale() * factor, trans());
        setView(scale(), trans() + px - xToPixel(value));
    }

    /** Highlights the entry nearest to the pixel x in the first highlightable data set. */
    public void highlightAt(float px, boolean callListener) {
        // Stops at the first set that can be highlighted, where the library compares the nearest
        // entry of each set by pixel distance.
        if (data == null) return;
        prepare();
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            if (!set.isHighlightEnabled() || set.getEntryCount() == 0) continue;
            Entry e = set.getEntryForXValue(pixelToX(px), Float.NaN);
            highlightValue(new Highlight(e.getX(), e.getY(), i), callListener);
            return;
        }
    }

    // ---- ranges ----

    private List<? extends IDataSet<? extends Entry>> sets() { return data.getDataSets(); }

    /** Computes the content area, the x range and both y ranges from the data and the axes. */
    private void prepare() {
        text.setTextSize(10f * density);
        float labelH = text.getFontSpacing();
        float left = (minOffset + extraLeftOffset) * density;
        float top = (minOffset + extraTopOffset) * density;
        float right = (minOffset + extraRightOffset) * density;
        float bottom = (minOffset + extraBottomOffset) * density;
        // Reserves the width of the fixed text "0000.00" at 10 dp for outside labels whatever they
        // show, where the library measures the axis's longest formatted label.
        if (outsideLabels(axisLeft)) left += text.measureText("0000.00");
        if (outsideLabels(axisRight)) right += text.measureText("0000.00");
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            // Any position but BOTTOM reserves room on top; the library also has BOTH_SIDED,
            // TOP_INSIDE and BOTTOM_INSIDE, which this code treats as TOP.
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom += labelH; else top += labelH;
        }
        viewPortHandler.setChartDimens(getWidth(), left, top, Math.max(left + 1, getWidth() - right), Math.max(top + 1, getHeight() - bottom));
        if (data == null) return;
        xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : data.getXMin() - xAxis.getSpaceMin();
        xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : data.getXMax() + xAxis.getSpaceMax();
        if (data instanceof BarData || data instanceof CombinedData && ((CombinedData) data).getBarData() != null) {
            // Pads a fixed half unit each side whatever the bar width, so bars at x 0 to 9 span
            // -0.5 to 9.5; the library's BarChart pads half the bar width, and only with fitBars
            // on.
            if (!xAxis.isAxisMinCustom()) xMin -= 0.5f;
            if (!xAxis.isAxisMaxCustom()) xMax += 0.5f;
        }
        if (!(xMax > xMin)) xMax = xMin + 1f;
        float[] l = yRange(axisLeft);
        float[] r = yRange(axisRight);
        leftMin = l[0]; leftMax = l[1]; rightMin = r[0]; rightMax = r[1];
        xAxis.mAxisMinimum = xMin; xAxis.mAxisMaximum = xMax;
        axisLeft.mAxisMinimum = leftMin; axisLeft.mAxisMaximum = leftMax;
        axisRight.mAxisMinimum = rightMin; axisRight.mAxisMaximum = rightMax;
    }

    private boolean outsideLabels(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled() && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private float[] yRange(YAxis axis) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        float from = autoScaleMinMax && getWidth() > 0 ? pixelToX(content().left) : -Float.MAX_VALUE;
        float to = autoScaleMinMax && getWidth() > 0 ? pixelToX(content().right) : Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : sets()) {
            if (set.getAxisDependency() != axis.getAxisDependency() || !set.isVisible()) continue;
            for (Entry e : set.getValues()) {
                if (e == null || !e.isVisible() || e.getX() < from - 1 || e.getX() > to + 1) continue;
                min = Math.min(min, e instanceof CandleEntry ? ((CandleEntry) e).getLow() : e.getY());
                max = Math.max(max, e instanceof CandleEntry ? ((CandleEntry) e).getHigh() : e.getY());
            }
        }
        if (min > max) { min = 0f; max = 1f; }
        // Pads 10% of the range at each end, and a flat range by max(1, |max|/10), so all values
        // 50 give 45 to 55; the library pads by the axis's spaceTop and spaceBottom percentages
        // after widening a flat range by 1 each way.
        float space = (max - min) * 0.1f;
        if (space == 0f) space = Math.max(1f, Math.abs(max) * 0.1f);
        if (axis.isAxisMinCustom()) min = axis.getAxisMinimum(); else min -= space;
        if (axis.isAxisMaxCustom()) max = axis.getAxisMaximum(); else max += space;
        if (!(max > min)) max = min + 1f;
        return new float[]{min, max};
    }

    // ---- drawing ----

    @Override protected void onDraw(Canvas canvas) {
        prepare();
        if (data == null || data.getEntryCount() == 0 && !(data instanceof CombinedData)) {
            // Grey no-data text, where the library's default info colour is amber.
            text.setColor(0xff999999);
            text.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, text);
            return;
        }
        if (pendingMoveX != null) { Float x = pendingMoveX; pendingMoveX = null; moveViewToX(x); }
        RectF c = content();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xfff0f0f0);
            canvas.drawRect(c, paint);
        }
        drawYAxis(canvas, axisLeft);
        drawYAxis(canvas, axisRight);
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(c);
        List<? extends IDataSet<? extends Entry>> all = sets();
        for (IDataSet<? extends Entry> set : all) if (set instanceof BarDataSet && set.isVisible()) drawBars(canvas, (BarDataSet) set);
        for (IDataSet<? extends Entry> set : all) if (set instanceof CandleDataSet && set.isVisible()) drawCandles(canvas, (CandleDataSet) set);
        for (IDataSet<? extends Entry> set : all) if (set instanceof LineDataSet && set.isVisible()) drawLine(canvas, (LineDataSet) set);
        drawHighlights(canvas);
        canvas.restore();
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color, float width, float[] dash) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width * density);
        paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dash[0] * density, dash[1] * density}, dash[2]));
        canvas.drawLine(x1, y1, x2, y2, paint);
        paint.setPathEffect(null);
    }

    /** Label values from min to max: the axis's own positions, or labelCount evenly spaced ones. */
    private float[] labelValues(AxisBase axis, float min, float max) {
        if (axis.getLabelPositions() != null) return axis.getLabelPositions();
        // Spreads labels evenly between the exact ends, so they need not be round: labelCount 3
        // over -1.3 to 11.3 gives -1.3, 5 and 11.3; the library picks a rounded interval.
        int n = Math.max(2, axis.getLabelCount());
        float[] v = new float[n];
        for (int i = 0; i < n; i++) v[i] = min + (max - min) * i / (n - 1);
        return v;
    }

    private void drawYAxis(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) return;
        RectF c = content();
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        float min = left ? leftMin : rightMin, max = left ? leftMax : rightMax;
        float edge = left ? c.left : c.right;
        if (axis.isDrawAxisLineEnabled()) line(canvas, edge, c.top, edge, c.bottom, axis.getAxisLineColor(), axis.getAxisLineWidth(), null);
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        boolean alignLeft = left == inside;
        float offset = axis.getXOffset() * density;
        text.setTextSize(axis.getTextSize() * density);
        text.setTextAlign(alignLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float tx = alignLeft ? edge + offset : edge - offset;
        for (float v : labelValues(axis, min, max)) {
            float y = yToPixel(v, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) line(canvas, c.left, y, c.right, y, axis.getGridColor(), axis.getGridLineWidth(), axis.getGridDash());
            if (axis.isDrawLabelsEnabled() && axis.getTextSize() > 0) {
                text.setColor(axis.getValueColorFormatter() != null ? axis.getValueColorFormatter().getColor(v, axis) : axis.getTextColor());
                float ty = Math.min(c.bottom - 2, Math.max(c.top + text.getTextSize(), y + text.getTextSize() / 3f));
                canvas.drawText(axis.getFormattedLabel(v), tx, ty, text);
            }
        }
        if (axis.getLastPrice() != null) {
            float y = yToPixel(axis.getLastPrice(), axis.getAxisDependency());
            line(canvas, c.left, y, c.right, y, axis.getTextColor(), 0.5f, new float[]{4f, 3f, 0f});
        }
        for (LimitLine ll : axis.getLimitLines()) {
            if (!ll.isEnabled()) continue;
            float y = yToPixel(ll.getLimit(), axis.getAxisDependency());
            line(canvas, c.left, y, c.right, y, ll.getLineColor(), 1f, ll.getDash());
            if (ll.getLabel() != null) {
                text.setColor(ll.getTextColor());
                text.setTextSize(ll.getTextSize() * density);
                text.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(ll.getLabel(), c.right - ll.getXOffset() * density, y + text.getTextSize() / 3f, text);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        RectF c = content();
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float edge = bottom ? c.bottom : c.top;
        if (xAxis.isDrawAxisLineEnabled()) line(canvas, c.left, edge, c.right, edge, xAxis.getAxisLineColor(), xAxis.getAxisLineWidth(), null);
        text.setTextSize(xAxis.getTextSize() * density);
        text.setTextAlign(Paint.Align.CENTER);
        float lo = getLowestVisibleX(), hi = getHighestVisibleX();
        for (float v : labelValues(xAxis, lo, hi)) {
            if (v < lo || v > hi) continue;
            float x = xToPixel(v);
            if (xAxis.isDrawGridLinesEnabled()) line(canvas, x, c.top, x, c.bottom, xAxis.getGridColor(), xAxis.getGridLineWidth(), xAxis.getGridDash());
            if (xAxis.isDrawLabelsEnabled() && xAxis.getTextSize() > 0) {
                String label = xAxis.getFormattedLabel(v);
                float half = text.measureText(label) / 2f;
                float tx = xAxis.isAvoidFirstLastClippingEnabled() ? Math.max(c.left + half, Math.min(c.right - half, x)) : x;
                text.setColor(xAxis.getTextColor());
                canvas.drawText(label, tx, bottom ? edge + text.getTextSize() + 2 : edge - 4, text);
            }
        }
    }

    private void drawLine(Canvas canvas, LineDataSet set) {
        // Joins points with straight segments only; the library's cubic and stepped line modes
        // have no counterpart here.
        Path path = new Path();
        Path fill = new Path();
        float fillY = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set, this) : getYChartMin();
        float base = yToPixel(fillY, set.getAxisDependency());
        boolean open = false;
        float firstX = 0, lastX = 0;
        for (Entry e : set.getValues()) {
            if (e == null || !e.isVisible()) {
                if (open) fill.lineTo(lastX, base);
                open = false;
                continue;
            }
            float x = xToPixel(e.getX()), y = yToPixel(e.getY(), set.getAxisDependency());
            if (!open) { path.moveTo(x, y); fill.moveTo(x, base); fill.lineTo(x, y); firstX = x; }
            else { path.lineTo(x, y); fill.lineTo(x, y); }
            lastX = x;
            open = true;
        }
        if (open) fill.lineTo(lastX, base);
        if (set.isDrawFilledEnabled()) {
            Drawable d = set.getFillDrawable();
            if (d != null) {
                canvas.save();
                canvas.clipPath(fill);
                d.setBounds((int) content().left, (int) content().top, (int) content().right, (int) base);
                d.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        float[] dash = set.getDash();
        paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dash[0] * density, dash[1] * density}, dash[2]));
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
        if (set.isDrawCirclesEnabled() || set.isDrawValuesEnabled()) drawPoints(canvas, set, set.isDrawCirclesEnabled() ? set.getCircleColor() : 0);
        if (set.isDrawLastValue() && set.getEntryCount() > 0) {
            Entry e = set.getEntryForIndex(set.getEntryCount() - 1);
            text.setColor(set.getColor());
            text.setTextAlign(Paint.Align.RIGHT);
            text.setTextSize(set.getValueTextSize() * density);
            canvas.drawText(String.format(java.util.Locale.US, "%." + set.getValuePrecision() + "f", e.getY()),
                    content().right - 2, yToPixel(e.getY(), set.getAxisDependency()) - 4, text);
        }
    }

    /** Circles (when circleColor is not 0) and value texts of a set's points. */
    private void drawPoints(Canvas canvas, DataSet<?> set, int circleColor) {
        List<? extends Entry> values = set.getValues();
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(set.getValueTextSize() * density);
        text.setColor(set.getValueTextColor());
        paint.setStyle(Paint.Style.FILL);
        int index = data.getDataSets().indexOf(set);
        for (Entry e : values) {
            if (e == null || !e.isVisible()) continue;
            float x = xToPixel(e.getX()), y = yToPixel(e.getY(), set.getAxisDependency());
            // Circles are a fixed 3 dp with no hole, where the library uses the set's circle
            // radius, 8 dp by default, and draws a hole.
            if (circleColor != 0) { paint.setColor(circleColor); canvas.drawCircle(x, y, 3f * density, paint); }
            if (set.isDrawValuesEnabled()) {
                String s = set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(e.getY(), e, index, viewPortHandler)
                        : new java.text.DecimalFormat("0.##").format(e.getY());
                canvas.drawText(s, x, y - 5f * density, text);
            }
        }
    }

    private void drawBars(Canvas canvas, BarDataSet set) {
        float width = 0.85f;
        if (data instanceof BarData) width = ((BarData) data).getBarWidth();
        else if (data instanceof CombinedData && ((CombinedData) data).getBarData() != null) width = ((CombinedData) data).getBarData().getBarWidth();
        paint.setStyle(Paint.Style.FILL);
        float zero = yToPixel(Math.max(0f, set.getAxisDependency() == YAxis.AxisDependency.LEFT ? leftMin : rightMin), set.getAxisDependency());
        for (BarEntry e : set.getValues()) {
            if (e == null || !e.isVisible()) continue;
            // Picks the set colour by the entry's x cast to int, where the library picks by entry
            // index: entries at x 5 and 6 take colours 5 and 6, not 0 and 1.
            paint.setColor(e.getColor() != 0 ? e.getColor() : set.getColor((int) e.getX()));
            float y = yToPixel(e.getY(), set.getAxisDependency());
            canvas.drawRect(xToPixel(e.getX() - width / 2f), Math.min(y, zero), xToPixel(e.getX() + width / 2f), Math.max(y, zero), paint);
        }
        if (set.isDrawValuesEnabled()) drawPoints(canvas, set, 0);
    }

    private void drawCandles(Canvas canvas, CandleDataSet set) {
        // Each body is 70% of one x unit wide, at least 2 px; the library trims the set's barSpace
        // from each side, 0.1 by default, giving 80%.
        float half = Math.max(1f, (xToPixel(1f) - xToPixel(0f)) * 0.35f);
        YAxis.AxisDependency dep = set.getAxisDependency();
        for (CandleEntry e : set.getValues()) {
            if (e == null || !e.isVisible()) continue;
            boolean up = e.getClose() > e.getOpen(), down = e.getClose() < e.getOpen();
            int color = up ? set.getIncreasingColor() : down ? set.getDecreasingColor() : set.getNeutralColor();
            float x = xToPixel(e.getX());
            line(canvas, x, yToPixel(e.getHigh(), dep), x, yToPixel(e.getLow(), dep),
                    set.getShadowColorSameAsCandle() ? color : set.getColor(), set.getShadowWidth(), null);
            if (!set.getShowCandleBar()) continue;
            Paint.Style style = up ? set.getIncreasingPaintStyle() : set.getDecreasingPaintStyle();
            paint.setStyle(style == null ? Paint.Style.FILL : style);
            paint.setStrokeWidth(density);
            paint.setColor(color);
            float top = yToPixel(Math.max(e.getOpen(), e.getClose()), dep), bottom = yToPixel(Math.min(e.getOpen(), e.getClose()), dep);
            canvas.drawRect(x - half, top, x + half, Math.max(bottom, top + 1), paint);
            if (set.isDrawHighLow() && e instanceof com.github.mikephil.charting.data.CandleHighLowEntry) {
                com.github.mikephil.charting.data.CandleHighLowEntry m = (com.github.mikephil.charting.data.CandleHighLowEntry) e;
                text.setColor(color);
                text.setTextAlign(Paint.Align.CENTER);
                text.setTextSize(9f * density);
                java.text.DecimalFormat f = set.getValueFormat() != null ? set.getValueFormat() : new java.text.DecimalFormat("0.##");
                if ((m.getHighFlags() & set.getHighLowCycle()) != 0) canvas.drawText(f.format(e.getHigh()), x, yToPixel(e.getHigh(), dep) - 3, text);
                if ((m.getLowFlags() & set.getHighLowCycle()) != 0) canvas.drawText(f.format(e.getLow()), x, yToPixel(e.getLow(), dep) + text.getTextSize(), text);
            }
        }
    }

    private void drawHighlights(Canvas canvas) {
        if (highlighted == null) return;
        RectF c = content();
        for (Highlight h : highlighted) {
            IDataSet<? extends Entry> set = getDataSetForHighlight(h);
            Entry e = getEntryForHighlight(h);
            if (!(set instanceof DataSet) || e == null) continue;
            DataSet<?> ds = (DataSet<?>) set;
            float x = xToPixel(e.getX()), y = yToPixel(e.getY(), ds.getAxisDependency());
            // Bar sets get a vertical line here, where the library highlights a bar by redrawing
            // it in the highlight colour and alpha.
            boolean vertical = ds instanceof LineDataSet ? ((LineDataSet) ds).isVerticalHighlightIndicatorEnabled()
                    : !(ds instanceof CandleDataSet) || ((CandleDataSet) ds).isVerticalHighlightIndicatorEnabled();
            boolean horizontal = ds instanceof LineDataSet ? ((LineDataSet) ds).isHorizontalHighlightIndicatorEnabled()
                    : ds instanceof CandleDataSet && ((CandleDataSet) ds).isHorizontalHighlightIndicatorEnabled();
            if (vertical) line(canvas, x, c.top, x, c.bottom, ds.getHighLightColor(), 0.5f, null);
            if (horizontal) line(canvas, c.left, y, c.right, y, ds.getHighLightColor(), 0.5f, null);
        }
    }
}
