// Stand-in for the chart library's Chart (not served): a view holding the chart data, its x axis,
// description and legend, the highlighted values and the listeners.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Unlike the library's Chart, this stub only stores settings and data: it draws nothing, lays out
 * no child views and ignores touches.
 */
public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    protected T data;
    protected final XAxis xAxis = new XAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected String noDataText = "No chart data available.";
    protected boolean touchEnabled = true;
    protected Highlight[] highlighted;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    protected float extraLeftOffset, extraTopOffset, extraRightOffset, extraBottomOffset;
    private boolean drawMarkers = true;
    private boolean drawWatermark;
    private int highLightMode;

    public Chart(Context context) { this(context, null); }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {}

    /**
     * In the library, notifyDataSetChanged is abstract and each chart type rebuilds its axes and
     * renderers there; here it only asks the data to recompute its ranges.
     */
    public void setData(T data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() { return data; }

    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    /** Recomputes the min and max of every data set after their entries changed. */
    public void notifyDataSetChanged() { if (data != null) data.notifyDataChanged(); }

    public XAxis getXAxis() { return xAxis; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }
    public void setNoDataText(String text) { noDataText = text; invalidate(); }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectionListener = l; }
    public void setOnChartGestureListener(OnChartGestureListener l) { gestureListener = l; }
    public OnChartGestureListener getOnChartGestureListener() { return gestureListener; }
    public void setExtraLeftOffset(float offset) { extraLeftOffset = offset; }
    public void setExtraTopOffset(float offset) { extraTopOffset = offset; }
    public void setExtraRightOffset(float offset) { extraRightOffset = offset; }
    public void setExtraBottomOffset(float offset) { extraBottomOffset = offset; }
    public void setDrawMarkers(boolean enabled) { drawMarkers = enabled; }
    public void setmDrawWatermark(boolean enabled) { drawWatermark = enabled; }
    public void setHighLightMode(int mode) { highLightMode = mode; }

    /** Runs the job once the chart is laid out. */
    public void addViewportJob(Runnable job) { post(job); }

    public Highlight[] getHighlighted() { return highlighted; }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public void highlightValue(Highlight high) { highlightValue(high, false); }

    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null ? null : getEntryForHighlight(high);
        highlighted = e == null ? null : new Highlight[]{high};
        if (callListener && selectionListener != null) {
            if (e == null) selectionListener.onNothingSelected();
            else selectionListener.onValueSelected(e, high);
        }
        invalidate();
    }

    /**
     * The library checks dataSetIndex against the data set count and clears the highlight when it
     * is out of range; this stub passes it on unchecked.
     */
    public void highlightValue(float x, int dataSetIndex) { highlightValue(new Highlight(x, Float.NaN, dataSetIndex), true); }

    /** dataIndex picks the part of a CombinedData (0 line, 1 bar, 2 scatter, 3 candle) the set index counts in. */
    public void highlightValue(float x, int dataSetIndex, int dataIndex) { highlightValue(new Highlight(x, Float.NaN, dataSetIndex, dataIndex), true); }

    public void highlightValue(float x, float y, int dataSetIndex, boolean callListener) { highlightValue(new Highlight(x, y, dataSetIndex), callListener); }

    /** The data set a highlight points at, or null. */
    public IDataSet<? extends Entry> getDataSetForHighlight(Highlight h) {
        if (data == null) return null;
        ChartData<?> part = data;
        if (data instanceof CombinedData && h.getDataIndex() >= 0) part = ((CombinedData) data).getDataByIndex(h.getDataIndex());
        return part == null ? null : part.getDataSetByIndex(h.getDataSetIndex());
    }

    /** The entry nearest to the highlight's x in its data set, or null. */
    public Entry getEntryForHighlight(Highlight h) {
        IDataSet<? extends Entry> set = getDataSetForHighlight(h);
        return set == null ? null : set.getEntryForXValue(h.getX(), h.getY());
    }
}
