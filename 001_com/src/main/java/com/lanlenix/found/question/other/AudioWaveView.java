/*
 * Draws a waveform from a sample list that the caller fills. getRecList hands out the live list,
 * so samples added elsewhere appear on the next draw. startView sets running, and each onDraw then
 * schedules another draw after 50 ms. This goes on until stopView clears the flag, which leaves
 * the last frame on screen.
 */
package com.lanlenix.found.question.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The waveform of a voice answer while it is recorded or played: one bar per sample of the shared
 * sample list, the newest at the right (or at the left), redrawn while started.
 */
public class AudioWaveView extends View {
    private ArrayList<Short> recList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBase = true;
    private boolean directionLeft = true;
    private boolean running;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public ArrayList<Short> getRecList() {
        return recList;
    }

    public void setRecList(ArrayList<Short> recList) {
        this.recList = recList;
    }

    public void setDrawBase(boolean drawBase) {
        this.drawBase = drawBase;
    }

    public void setDirectionLeft(boolean directionLeft) {
        this.directionLeft = directionLeft;
    }

    public void startView() {
        running = true;
        invalidate();
    }

    public void stopView() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = getHeight() / 2f;
        if (drawBase) {
            canvas.drawLine(0, mid, getWidth(), mid, paint);
        }
        for (int i = 0; i < recList.size(); i++) {
            // Bars sit 4 px apart, and i 0 is the newest sample, the last one in the list. With
            // directionLeft the newest bar is at the right edge and older ones step left;
            // otherwise the newest is at x 0 and older ones step right.
            float x = directionLeft ? getWidth() - i * 4f : i * 4f;
            // The absolute sample is scaled to half the view's height. For example, a view 200 px
            // tall gives a mid of 100, and a sample of 16384 gives about 50, so the bar runs from
            // y 50 to y 150.
            float h = Math.abs(recList.get(recList.size() - 1 - i)) * mid / Short.MAX_VALUE;
            canvas.drawLine(x, mid - h, x, mid + h, paint);
        }
        if (running) {
            postInvalidateDelayed(50);
        }
    }
}
