// Stand-in for the chart library's AxisBase (not served): an axis's range, labels, grid and limit lines.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueColorFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import java.util.ArrayList;
import java.util.List;

public class AxisBase extends ComponentBase {
    private IAxisValueFormatter valueFormatter;
    private IAxisValueColorFormatter valueColorFormatter;
    /**
     * The library's grid and axis-line colours both default to Color.GRAY, not to these values.
     */
    private int gridColor = 0xffdddddd;
    private float gridLineWidth = 1f;
    private float[] gridDash;
    private int axisLineColor = 0xffaaaaaa;
    private float axisLineWidth = 1f;
    private int labelCount = 6;
    private boolean forceLabels;
    private float[] labelPositions;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean centerAxisLabels;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private final List<LimitLine> limitLines = new ArrayList<>();
    private boolean customAxisMax;
    private boolean customAxisMin;
    /** The axis range in use: the one set, or the one the chart last computed from its data. */
    public float mAxisMaximum;
    public float mAxisMinimum;
    private float spaceMin;
    private float spaceMax;

    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }
    /**
     * Gives null when no formatter was set, whereas the library's getter creates and returns a
     * default formatter.
     */
    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
    /** Colours each label by its value. */
    public void setValueColorFormatter(IAxisValueColorFormatter formatter) { valueColorFormatter = formatter; }
    public IAxisValueColorFormatter getValueColorFormatter() { return valueColorFormatter; }
    public void setGridColor(int color) { gridColor = color; }
    public int getGridColor() { return gridColor; }
    public void setGridLineWidth(float width) { gridLineWidth = width; }
    public float getGridLineWidth() { return gridLineWidth; }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { gridDash = new float[]{lineLength, spaceLength, phase}; }
    public float[] getGridDash() { return gridDash; }
    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisLineWidth(float width) { axisLineWidth = width; }
    public float getAxisLineWidth() { return axisLineWidth; }
    public void setLabelCount(int count) { labelCount = count; }
    /**
     * Stores the count as given, whereas the library clamps it to 2 to 25; the library's
     * one-argument form also clears the force flag, which this stub leaves unchanged.
     */
    public void setLabelCount(int count, boolean force) { labelCount = count; forceLabels = force; }
    public int getLabelCount() { return labelCount; }
    /** Labels at exactly these axis values instead of evenly spaced ones. */
    public void setLabelPositions(float[] positions) { labelPositions = positions; }
    public float[] getLabelPositions() { return labelPositions; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public void setCenterAxisLabels(boolean enabled) { centerAxisLabels = enabled; }
    public void setGranularity(float granularity) { this.granularity = granularity; granularityEnabled = true; }
    public float getGranularity() { return granularity; }
    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }
    public boolean isGranularityEnabled() { return granularityEnabled; }
    public void addLimitLine(LimitLine line) { limitLines.add(line); }
    public void removeAllLimitLines() { limitLines.clear(); }
    public List<LimitLine> getLimitLines() { return limitLines; }
    public void setAxisMaximum(float max) { customAxisMax = true; mAxisMaximum = max; }
    public void setAxisMinimum(float min) { customAxisMin = true; mAxisMinimum = min; }
    public void resetAxisMaximum() { customAxisMax = false; }
    public void resetAxisMinimum() { customAxisMin = false; }
    public boolean isAxisMaxCustom() { return customAxisMax; }
    public boolean isAxisMinCustom() { return customAxisMin; }
    public float getAxisMaximum() { return mAxisMaximum; }
    public float getAxisMinimum() { return mAxisMinimum; }
    public void setSpaceMin(float space) { spaceMin = space; }
    public float getSpaceMin() { return spaceMin; }
    public void setSpaceMax(float space) { spaceMax = space; }
    public float getSpaceMax() { return spaceMax; }

    /** The label text for an axis value: the formatter's, or the value with up to two decimals. */
    public String getFormattedLabel(float value) {
        // The library's getFormattedLabel takes an entry index, and its default formatter sets its
        // decimals from the axis range instead of a fixed pattern.
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value, this);
        return new java.text.DecimalFormat("0.##").format(value);
    }
}
