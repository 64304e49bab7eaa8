// Stand-in for the chart library's Entry (not served): one point, x and y, with an optional payload.
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private float y;
    private Object data;
    private boolean visible = true;

    public Entry() {}

    public Entry(float x, float y) { this.x = x; this.y = y; }

    public Entry(float x, float y, Object data) { this(x, y); this.data = data; }

    /** A point that holds its place on the x axis but is not drawn when visible is false. */
    public Entry(float x, float y, boolean visible) { this(x, y); this.visible = visible; }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public Entry copy() { Entry e = new Entry(x, y, data); e.visible = visible; return e; }
}
