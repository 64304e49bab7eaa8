/*
 * Shows its image through a circular clip and may stroke a ring over it. Each draw rebuilds the
 * clip path for the current size and lets the image view draw inside that clip. The border is
 * drawn after the clip is lifted, so the stroke itself is not cut.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows its image cut to the largest circle that fits, with an optional ring
 * around it (setBorderWidth, in px).
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CENTER_CROP scales the image to cover the whole view, so the circle has no empty edges.
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xffffffff);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        // The width is in px and is also the stroke width; invalidate redraws with it.
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side: a 200x120 view gives centre (100, 60) and r 60.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        // save and restore bracket the clip, so the border drawn afterwards is not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // A stroke is centred on its path, so the ring is drawn half a border width inside the
        // edge: with r 60 and border 4 it is drawn at 58 and covers 56 to 60.
        if (borderWidth > 0) canvas.drawCircle(cx, cy, r - borderWidth / 2f, borderPaint);
    }
}
