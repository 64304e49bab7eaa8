// Stand-in for the chart library's ScatterData (not served): the callers only add an empty one.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class ScatterData extends ChartData<IDataSet<? extends Entry>> {}
