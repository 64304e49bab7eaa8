// Stand-in for the chart library's CandleEntry (not served): open, high, low and close at one x; y is the close.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private float high;
    private float low;
    private float open;
    private float close;

    public CandleEntry(float x, float high, float low, float open, float close) {
        super(x, close);
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
    }

    public float getHigh() { return high; }
    public void setHigh(float high) { this.high = high; }
    public float getLow() { return low; }
    public void setLow(float low) { this.low = low; }
    public float getOpen() { return open; }
    public float getClose() { return close; }
    public void setClose(float close) { this.close = close; setY(close); }
}
