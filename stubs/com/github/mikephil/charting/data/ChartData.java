// Stand-in for the chart library's ChartData (not served): the data sets of one chart, with their
// combined min and max.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> dataSets;

    public ChartData() { dataSets = new ArrayList<>(); }

    @SafeVarargs
    public ChartData(T... sets) { dataSets = new ArrayList<>(Arrays.asList(sets)); }

    public ChartData(List<T> sets) { dataSets = sets == null ? new ArrayList<>() : sets; }

    public List<T> getDataSets() { return dataSets; }
    public int getDataSetCount() { return getDataSets().size(); }

    public T getDataSetByIndex(int index) {
        List<T> sets = getDataSets();
        return index < 0 || index >= sets.size() ? null : sets.get(index);
    }

    public void addDataSet(T set) { if (set != null) dataSets.add(set); }
    public boolean removeDataSet(T set) { return dataSets.remove(set); }

    /** Adds e to the data set at the given index and recomputes that set's min and max. */
    @SuppressWarnings("unchecked")
    public void addEntry(Entry e, int dataSetIndex) {
        T set = getDataSetByIndex(dataSetIndex);
        if (set != null) ((IDataSet<Entry>) set).addEntry(e);
    }

    public int getEntryCount() {
        int n = 0;
        for (T set : getDataSets()) n += set.getEntryCount();
        return n;
    }

    public void notifyDataChanged() { for (T set : getDataSets()) set.calcMinMax(); }

    /** True when any data set can be highlighted. */
    public boolean isHighlightEnabled() {
        // This returns true as soon as one set allows highlighting; the library's version returns
        // true only when every set allows it.
        for (T set : getDataSets()) if (set.isHighlightEnabled()) return true;
        return false;
    }

    public void setHighlightEnabled(boolean enabled) { for (T set : getDataSets()) set.setHighlightEnabled(enabled); }
    public void setDrawValues(boolean enabled) { for (T set : getDataSets()) set.setDrawValues(enabled); }

    /**
     * This is recomputed from the sets on each call; the library caches these bounds and refreshes
     * them in notifyDataChanged.
     */
    public float getYMin() { float v = Float.MAX_VALUE; for (T s : getDataSets()) if (s.getEntryCount() > 0) v = Math.min(v, s.getYMin()); return v; }
    public float getYMax() { float v = -Float.MAX_VALUE; for (T s : getDataSets()) if (s.getEntryCount() > 0) v = Math.max(v, s.getYMax()); return v; }
    public float getXMin() { float v = Float.MAX_VALUE; for (T s : getDataSets()) if (s.getEntryCount() > 0) v = Math.min(v, s.getXMin()); return v; }
    public float getXMax() { float v = -Float.MAX_VALUE; for (T s : getDataSets()) if (s.getEntryCount() > 0) v = Math.max(v, s.getXMax()); return v; }
}
