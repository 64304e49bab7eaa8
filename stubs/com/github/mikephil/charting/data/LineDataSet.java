// Stand-in for the chart library's LineDataSet (not served): a line's entries and its line, fill,
// circle and highlight settings.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    /**
     * Only LINEAR exists here; the library also has stepped and bezier modes.
     */
    public enum Mode { LINEAR }

    /** Told which index span is in view, e.g. to recompute an average over it. */
    public interface OnVisibleRangeListener { void onVisibleRange(int start, int end); }

    private Mode mode = Mode.LINEAR;
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private int circleColor = 0xff8cebff;
    private boolean drawFilled;
    private int fillColor = 0xff8cebff;
    private int fillAlpha = 85;
    private Drawable fillDrawable;
    /**
     * This stays null until set; the library starts with a default fill formatter and falls back
     * to it when given null.
     */
    private IFillFormatter fillFormatter;
    private float[] dash;
    private boolean drawHorizontalHighlight = true;
    private boolean drawVerticalHighlight = true;
    private OnVisibleRangeListener visibleRangeListener;
    private int lineStyle;

    public LineDataSet(List<Entry> values, String label) { super(values, label); }

    public void setMode(Mode mode) { this.mode = mode; }
    /**
     * The width is stored unchanged; the library limits it to a range and converts it from dp to
     * pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setCircleColor(int color) { circleColor = color; }
    public int getCircleColor() { return circleColor; }
    public void setDrawFilled(boolean enabled) { drawFilled = enabled; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setFillColor(int color) { fillColor = color; fillDrawable = null; }
    public int getFillColor() { return fillColor; }
    public void setFillAlpha(int alpha) { fillAlpha = alpha; }
    public int getFillAlpha() { return fillAlpha; }
    public void setFillDrawable(Drawable drawable) { fillDrawable = drawable; }
    public Drawable getFillDrawable() { return fillDrawable; }
    public void setFillFormatter(IFillFormatter formatter) { fillFormatter = formatter; }
    public IFillFormatter getFillFormatter() { return fillFormatter; }
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { dash = new float[]{lineLength, spaceLength, phase}; }
    public float[] getDash() { return dash; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { drawHorizontalHighlight = enabled; }
    public boolean isHorizontalHighlightIndicatorEnabled() { return drawHorizontalHighlight; }
    public void setDrawVerticalHighlightIndicator(boolean enabled) { drawVerticalHighlight = enabled; }
    public boolean isVerticalHighlightIndicatorEnabled() { return drawVerticalHighlight; }
    /** A style number of the caller's own; kept, not drawn. */
    public void setLineStyle(int style) { lineStyle = style; }
    public void setOnVisibleRangeListener(OnVisibleRangeListener listener) { visibleRangeListener = listener; }
    public OnVisibleRangeListener getOnVisibleRangeListener() { return visibleRangeListener; }
}
