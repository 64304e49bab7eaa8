// Stand-in for the chart library's per-label colour formatter of axes (not served): the colour of an
// axis label by its value.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueColorFormatter {
    int getColor(float value, AxisBase axis);
}
