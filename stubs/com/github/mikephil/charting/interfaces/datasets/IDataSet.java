// Stand-in for the chart library's IDataSet (not served): what callers and the charts ask of any data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import java.util.List;

public interface IDataSet<T extends Entry> {
    List<T> getValues();
    int getEntryCount();
    T getEntryForIndex(int index);
    T getEntryForXValue(float x, float closestToY);
    boolean addEntry(T e);
    T removeLast();
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    void calcMinMax();
    String getLabel();
    int getColor();
    YAxis.AxisDependency getAxisDependency();
    boolean isVisible();
    void setVisible(boolean visible);
    boolean isHighlightEnabled();
    void setHighlightEnabled(boolean enabled);
    boolean isDrawValuesEnabled();
    void setDrawValues(boolean enabled);
}
