/*
 * Draws a framing box: a thin white rectangle set slightly in from the edges, with thick
 * round-capped corner marks in the blue color resource. The dp sizes are converted to pixels once
 * at construction. The corner path depends on the view size, so onSizeChanged rebuilds it and
 * onDraw only replays it.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.luck.picture.lib.R;
import com.lanlenix.utils.ColorUtils;
import com.lanlenix.utils.DensityUtils;

public class CameraRectView extends View {

    public Paint borderPaint;
    public Paint cornerPaint;

    public Path cornerPath;

    /**
     * Pixel values converted from dp: corner stroke 5dp, corner arm length 32dp, border inset 2dp.
     */
    public int strokeWidth;
    public int cornerLength;
    public int inset;

    public CameraRectView(Context context) {
        this(context, null);
    }

    public CameraRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        strokeWidth = DensityUtils.dp2px(getContext(), 5.0F);
        cornerLength = DensityUtils.dp2px(getContext(), 32.0F);
        inset = DensityUtils.dp2px(getContext(), 2.0F);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 1.0F));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        cornerPaint = new Paint();
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStrokeWidth(strokeWidth);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(ColorUtils.getColor2(R.color.blue));
        cornerPaint.setStrokeCap(Paint.Cap.ROUND);
        cornerLength = DensityUtils.dp2px(getContext(), 32.0F);
        // Stays empty until the first size change, so a draw before layout shows only the border.
        cornerPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The border sits inset pixels in from every edge, so its 1dp stroke is not clipped at the
        // view bounds.
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        canvas.drawPath(cornerPath, cornerPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Corner lines run halfStroke in from each edge so the full thick stroke stays inside the
        // view; integer division drops an odd pixel. Example: at 3 px per dp the stroke is 15 px
        // and halfStroke is 7, so a 300 x 400 view gets corners at x 7 and 293 and at y 7 and 393.
        int halfStroke = strokeWidth / 2;
        int right = w - halfStroke;
        int bottom = h - halfStroke;

        // Each corner is two separate segments, vertical and then horizontal, that meet at the
        // corner point; the round caps make the joint look filled.
        cornerPath.reset();
        cornerPath.moveTo(halfStroke, halfStroke + cornerLength);
        cornerPath.lineTo(halfStroke, halfStroke);
        cornerPath.moveTo(halfStroke, halfStroke);
        cornerPath.lineTo(halfStroke + cornerLength, halfStroke);

        cornerPath.moveTo(right, halfStroke + cornerLength);
        cornerPath.lineTo(right, halfStroke);
        cornerPath.moveTo(right, halfStroke);
        cornerPath.lineTo(right - cornerLength, halfStroke);

        cornerPath.moveTo(halfStroke, bottom - cornerLength);
        cornerPath.lineTo(halfStroke, bottom);
        cornerPath.moveTo(halfStroke, bottom);
        cornerPath.lineTo(halfStroke + cornerLength, bottom);

        cornerPath.moveTo(right, bottom - cornerLength);
        cornerPath.lineTo(right, bottom);
        cornerPath.moveTo(right, bottom);
        cornerPath.lineTo(right - cornerLength, bottom);
    }
}
