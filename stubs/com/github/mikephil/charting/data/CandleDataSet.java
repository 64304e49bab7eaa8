// Stand-in for the chart library's CandleDataSet (not served): candles' entries, colours and styles.
package com.github.mikephil.charting.data;

import android.graphics.Paint;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import java.text.DecimalFormat;
import java.util.List;

/**
 * The shadow width is stored as given, starting at 1; the library converts it from dp to pixels
 * and starts at 3.
 */
public class CandleDataSet extends DataSet<CandleEntry> implements ICandleDataSet {
    private float shadowWidth = 1f;
    private boolean shadowColorSameAsCandle;
    private boolean showCandleBar = true;
    private int increasingColor = 0xffe94556;
    private int decreasingColor = 0xff41b158;
    private int neutralColor = 0xff979ba5;
    private Paint.Style increasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style decreasingPaintStyle = Paint.Style.FILL;
    private boolean drawHighLow;
    private int highLowCycle = 1;
    private DecimalFormat valueFormat;
    private boolean highPrecision;
    private boolean drawHorizontalHighlight = true;
    private boolean drawVerticalHighlight = true;

    public CandleDataSet(List<CandleEntry> values, String label) { super(values, label); }

    public void setShadowWidth(float width) { shadowWidth = width; }
    public float getShadowWidth() { return shadowWidth; }
    public void setShadowColorSameAsCandle(boolean same) { shadowColorSameAsCandle = same; }
    public boolean getShadowColorSameAsCandle() { return shadowColorSameAsCandle; }
    public void setShowCandleBar(boolean show) { showCandleBar = show; }
    public boolean getShowCandleBar() { return showCandleBar; }
    public void setIncreasingColor(int color) { increasingColor = color; }
    public int getIncreasingColor() { return increasingColor; }
    public void setDecreasingColor(int color) { decreasingColor = color; }
    public int getDecreasingColor() { return decreasingColor; }
    public void setNeutralColor(int color) { neutralColor = color; }
    public int getNeutralColor() { return neutralColor; }
    public void setIncreasingPaintStyle(Paint.Style style) { increasingPaintStyle = style; }
    public Paint.Style getIncreasingPaintStyle() { return increasingPaintStyle; }
    public void setDecreasingPaintStyle(Paint.Style style) { decreasingPaintStyle = style; }
    public Paint.Style getDecreasingPaintStyle() { return decreasingPaintStyle; }
    /** Labels the candles that CandleHighLowEntry marks as a cycle's high or low. */
    public void setDrawHighLow(boolean enabled) { drawHighLow = enabled; }
    public boolean isDrawHighLow() { return drawHighLow; }
    /** Which cycle's highs and lows get labels (CandleHighLowEntry flags: 1 week, 2 month, 4 year). */
    public void setHighLowCycle(int cycle) { highLowCycle = cycle; }
    public int getHighLowCycle() { return highLowCycle; }
    public void setValueFormat(DecimalFormat format) { valueFormat = format; }
    public DecimalFormat getValueFormat() { return valueFormat; }
    public void setHighPrecision(boolean enabled) { highPrecision = enabled; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { drawHorizontalHighlight = enabled; }
    public boolean isHorizontalHighlightIndicatorEnabled() { return drawHorizontalHighlight; }
    public void setDrawVerticalHighlightIndicator(boolean enabled) { drawVerticalHighlight = enabled; }
    public boolean isVerticalHighlightIndicatorEnabled() { return drawVerticalHighlight; }
}
