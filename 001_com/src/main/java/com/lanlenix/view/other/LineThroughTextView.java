/*
 * Text view that draws a red, 2 px, anti-aliased diagonal line across its full bounds on top of
 * its normal text.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LineThroughTextView extends AppCompatTextView {

    public Paint linePaint;

    public LineThroughTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * Called from both constructors so the paint exists before the first onDraw.
     */
    public final void initPaint() {
        linePaint = new Paint();
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(2f);
        linePaint.setColor(Color.RED);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text is drawn first so the line lands over it.
        super.onDraw(canvas);
        // Diagonal strike from bottom-left to top-right in the view's own coordinates
        canvas.drawLine(0, getHeight(), getWidth(), 0, linePaint);
    }

    public LineThroughTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
