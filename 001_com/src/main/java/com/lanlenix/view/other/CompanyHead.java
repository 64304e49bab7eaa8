/*
 * Draws a circular avatar and, after setQiye(true), overlays a badge in its bottom-right quarter.
 * The badge bitmap is decoded and scaled on the first draw that needs it, then reused.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.lanlenix.R;

/**
 * 头像控件
 */

public class CompanyHead extends CircleImageView {

    public Bitmap badgeBitmap;
    public Paint bitmapPaint;
    public Rect sourceRect;
    public Rect destRect;

    public boolean isQiye;


    public CompanyHead(Context context) {
        super(context);
        initPaint();
    }

    public CompanyHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CompanyHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isQiye) {
            // The badge and both rects are built once, from the view size at that draw. Later size
            // changes reuse them.
            if (badgeBitmap == null) {
                badgeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_qiye_v);

                // Scales the badge to a quarter of the view. A 200 px view and a 40 px badge give
                // 200 / 160 = 1.25, so the badge becomes 50 px.
                float scaleWidth = ((float) getWidth()) / (badgeBitmap.getWidth() * 4);
                float scaleHeight = ((float) getHeight()) / (badgeBitmap.getHeight() * 4);

                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);

                badgeBitmap = Bitmap.createBitmap(badgeBitmap, 0, 0, badgeBitmap.getWidth(), badgeBitmap.getHeight(), matrix, true);

                // The source rect matches the scaled badge size, and the destination is the
                // bottom-right quarter of the view.
                sourceRect = new Rect(0, 0, getWidth() / 4, getHeight() / 4);
                destRect = new Rect(getWidth() * 3 / 4, getHeight() * 3 / 4, getWidth(), getHeight());
            }

            canvas.drawBitmap(badgeBitmap, sourceRect, destRect, bitmapPaint);
        }
    }

    public void setQiye(boolean qiye) {
        // Redraws only when the value actually changes.
        if (isQiye != qiye) {
            isQiye = qiye;
            invalidate();
        }

    }
}
