// Stand-in for the chart library's DataSet (not served): a list of entries with its style; min and max
// are computed from the entries, entries are looked up by index or by x.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> implements IDataSet<T> {
    private List<T> values;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private boolean visible = true;
    private boolean highlightEnabled = true;
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private boolean drawLastValue;
    private int valuePrecision = 2;
    private IValueFormatter valueFormatter;
    private int valueTextColor = 0xff000000;
    private float valueTextSize = 9f;
    private int highLightColor = 0xff999999;
    private float yMin, yMax, xMin, xMax;

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
        this.label = label;
        colors.add(0xff8cebff);
        calcMinMax();
    }

    @Override public void calcMinMax() {
        yMin = xMin = Float.MAX_VALUE;
        yMax = xMax = -Float.MAX_VALUE;
        for (T e : values) {
            if (e == null) continue;
            float lo = e instanceof CandleEntry ? ((CandleEntry) e).getLow() : e.getY();
            float hi = e instanceof CandleEntry ? ((CandleEntry) e).getHigh() : e.getY();
            yMin = Math.min(yMin, lo);
            yMax = Math.max(yMax, hi);
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
        }
    }

    public void notifyDataSetChanged() { calcMinMax(); }

    @Override public List<T> getValues() { return values; }
    public void setValues(List<T> values) { this.values = values == null ? new ArrayList<>() : values; calcMinMax(); }
    @Override public int getEntryCount() { return values.size(); }
    @Override public T getEntryForIndex(int index) { return values.get(index); }

    /** The entry whose x is nearest to the given x (null when the set is empty). */
    @Override public T getEntryForXValue(float x, float closestToY) {
        // Every entry is scanned and closestToY is ignored, so unsorted values work and a tie
        // keeps the earlier entry; the library binary-searches values it expects sorted by x and
        // uses closestToY among entries sharing that x.
        T best = null;
        for (T e : values) {
            if (e != null && (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x))) best = e;
        }
        return best;
    }


    @Override public boolean addEntry(T e) {
        values.add(e);
        calcMinMax();
        return true;
    }

    @Override public T removeLast() {
        if (values.isEmpty()) return null;
        T e = values.remove(values.size() - 1);
        calcMinMax();
        return e;
    }

    public void clear() { values.clear(); calcMinMax(); }

    @Override public float getYMin() { return yMin; }
    @Override public float getYMax() { return yMax; }
    @Override public float getXMin() { return xMin; }
    @Override public float getXMax() { return xMax; }
    @Override public String getLabel() { return label; }

    public void setColor(int color) { colors.clear(); colors.add(color); }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int c : colors) this.colors.add(c);
    }

    @Override public int getColor() { return colors.isEmpty() ? 0xff8cebff : colors.get(0); }
    public int getColor(int index) { return colors.isEmpty() ? getColor() : colors.get(index % colors.size()); }

    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
    @Override public YAxis.AxisDependency getAxisDependency() { return axisDependency; }
    @Override public boolean isVisible() { return visible; }
    @Override public void setVisible(boolean visible) { this.visible = visible; }
    @Override public boolean isHighlightEnabled() { return highlightEnabled; }
    @Override public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    @Override public boolean isDrawValuesEnabled() { return drawValues; }
    @Override public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }
    /** Draws the value of the last entry at the right edge. */
    public void setDrawLastValue(boolean enabled) { drawLastValue = enabled; }
    public boolean isDrawLastValue() { return drawLastValue; }
    public void setValuePrecision(int digits) { valuePrecision = digits; }
    public int getValuePrecision() { return valuePrecision; }
    public void setValueFormatter(IValueFormatter formatter) { valueFormatter = formatter; }
    public IValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
    /**
     * The size is stored as given; the library converts it from dp to pixels.
     */
    public void setValueTextSize(float size) { valueTextSize = size; }
    public float getValueTextSize() { return valueTextSize; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public int getHighLightColor() { return highLightColor; }
}
