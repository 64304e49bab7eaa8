/*
 * A growable list of data points. getItems returns the live list, so adding to it changes what
 * getCount reports.
 */
package com.lanlenix.view.chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表的一组数据点
 */
public class ChartData<T> {

    private final List<T> items = new ArrayList<>();

    public List<T> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }
}
