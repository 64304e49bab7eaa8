// Stand-in for the chart library's BarEntry (not served): a bar with its own colour (0 = the set's colour).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private int color;

    public BarEntry(float x, float y) { super(x, y); }

    public BarEntry(float x, float y, int color) { super(x, y); this.color = color; }

    public BarEntry(float x, float y, int color, boolean visible) { super(x, y, visible); this.color = color; }

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
}
