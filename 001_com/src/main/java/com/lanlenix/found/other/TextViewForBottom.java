/*
 * A TextView that skips its normal text drawing and instead paints its whole text as one line, in
 * a fixed red slanted paint, with the baseline close to the bottom edge.
 */
package com.lanlenix.found.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewForBottom extends TextView {

    public Paint paint;

    public TextViewForBottom(Context context) {
        super(context);
        initPaint(context);
    }

    public TextViewForBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public TextViewForBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * The paint copies the view's text size only once, at construction, so a later setTextSize
     * call does not change what onDraw paints.
     */
    public final void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        //getTextSize返回的是px值
        paint.setTextSize(getTextSize());
        paint.setColor(0xffff0000);
        paint.setTextSkewX(-0.25f);
        paint.setStrokeWidth(5);
    }

    // 只绘制文字，贴近底部
    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so TextView's gravity, padding and layout are ignored. The
        // baseline sits 10 px above the measured height, so a height of 60 gives y = 50.
        float bottomOffset = getMeasuredHeight() - 10;
        int titleXOffset = 0;
        canvas.drawText(getText().toString(), 0 + titleXOffset, bottomOffset, paint);
    }
}
