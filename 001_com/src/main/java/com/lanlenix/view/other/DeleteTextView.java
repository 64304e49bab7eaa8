/*
 * Draws a diagonal strike line across the whole text view, from bottom-left to top-right, on top
 * of the text.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 功能描述：划线的textview
 */
public class DeleteTextView extends AppCompatTextView {

    public Paint paint;

    public DeleteTextView(Context context) {
        super(context);
        initPaint();
    }

    public DeleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DeleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5.0f);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is read on every draw, so the line follows the text colour currently in use.
        paint.setColor(getCurrentTextColor());
        // Drawn after super.onDraw, so the line lies over the text rather than under it.
        canvas.drawLine(0, getHeight(), getWidth(), 0, paint);
    }
}
