/*
 * Draws one dashed line through the centre of the view. The line is horizontal when the
 * orientation attribute equals defaultOrientation and vertical otherwise. The constructor reads
 * the dash length, gap, colour, width and orientation once from the DividerView styled attributes.
 * setBgColor changes only the line colour.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanlenix.R;

public class DividerView extends View {

    /**
     * Static and shared by every instance. An orientation equal to it draws a horizontal line.
     */
    public static int defaultOrientation;
    public Paint paint; //画笔
    public int orientation; //默认类型

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dashLength, dashGap, lineWidth;
        int lineColor;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);
        try {
            // Attributes are read by their index within the styleable array. The defaults are a 5
            // px dash, a 5 px gap, a 3 px width and black.
            dashLength = a.getDimensionPixelSize(0, 5);
            dashGap = a.getDimensionPixelSize(1, 5);
            lineColor = a.getColor(3, Color.BLACK);
            lineWidth = a.getDimensionPixelSize(2, 3);
            this.orientation = a.getInt(4, defaultOrientation);
        } finally {
            a.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        // Dashes alternate on and off with these lengths, starting at phase 0. With the defaults,
        // 5 px is drawn and then 5 px is skipped.
        paint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setBgColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (orientation == defaultOrientation) {
            // The line runs at half the height, so it is centred vertically whatever the height of
            // the view.
            canvas.drawLine(0, 0.5f * getHeight(), getWidth(), 0.5f * getHeight(), paint);
        } else {
            canvas.drawLine(0.5f * getWidth(), 0, 0.5f * getWidth(), getHeight(), paint);
        }
    }
}
