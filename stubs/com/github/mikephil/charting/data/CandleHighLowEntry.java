// Stand-in for the chart library's CandleHighLowEntry (not served): a candle that marks itself as the
// high or low of one or more cycles (bit flags: 1 week, 2 month, 4 year); marked candles get a label.
package com.github.mikephil.charting.data;

public class CandleHighLowEntry extends CandleEntry {
    private int highFlags;
    private int lowFlags;

    public CandleHighLowEntry(float x, float high, float low, float open, float close) {
        super(x, high, low, open, close);
    }

    public CandleHighLowEntry(float x, float high, float low, float open, float close, boolean isHigh, boolean isLow) {
        this(x, high, low, open, close);
        setHighFlag(isHigh);
        setLowFlag(isLow);
    }

    public void setHighLowFlag(int cycle, boolean high, boolean on) {
        if (high) highFlags = on ? highFlags | cycle : highFlags & ~cycle;
        else lowFlags = on ? lowFlags | cycle : lowFlags & ~cycle;
    }

    public void setHighFlag(boolean on) { setHighLowFlag(1, true, on); }
    public void setLowFlag(boolean on) { setHighLowFlag(1, false, on); }
    public int getHighFlags() { return highFlags; }
    public int getLowFlags() { return lowFlags; }
}
