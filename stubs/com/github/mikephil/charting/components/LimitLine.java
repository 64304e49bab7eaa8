// Stand-in for the chart library's LimitLine (not served): a horizontal line at one value, with a label.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition { RIGHT_MID }

    private float limit;
    private String label;
    private int lineColor = 0xffed5b5b;
    private float[] dash;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_MID;

    public LimitLine(float limit, String label) { this.limit = limit; this.label = label; }

    public float getLimit() { return limit; }
    public void setLimit(float limit) { this.limit = limit; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public void setLineColor(int color) { lineColor = color; }
    public int getLineColor() { return lineColor; }
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { dash = new float[]{lineLength, spaceLength, phase}; }
    public float[] getDash() { return dash; }
    public void setLabelPosition(LimitLabelPosition position) { labelPosition = position; }
    public LimitLabelPosition getLabelPosition() { return labelPosition; }
}
