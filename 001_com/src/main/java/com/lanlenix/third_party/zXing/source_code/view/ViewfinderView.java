/*
 * Draws the scanner overlay over a framing rectangle taken from
 * CameraManager.get().getFramingRect(). Everything outside the rectangle is dimmed. Inside it, the
 * view draws either the result bitmap or a white 2-pixel border with eight corner bars. Each live
 * draw, meaning one with no result bitmap, advances laserFrame one step through the LASER_ALPHAS
 * indices and wraps back to 0. addResultPoint collects points into a set. clearResultBitmap drops
 * the bitmap and requests a redraw, so the live overlay comes back.
 */
package com.lanlenix.third_party.zXing.source_code.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import camera.CameraManager;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * All drawing parameters are public, mutable fields read on every onDraw, so changing the corner
 * sizes takes effect on the next invalidate.
 */
public final class ViewfinderView extends View {

    /**
     * 线路的透明度
     */
    public static final int[] LASER_ALPHAS = {0, 64, 128,
            192, 255, 192, 128, 64};
    /**
     * 扫描线起始位置
     */
    public int scanOffset = 0;
    /**
     * 四个拐角的线粗
     */
    public int cornerThickness = 8;
    /**
     * 扫描框离四个拐角距离
     */
    public int cornerGap = 4;
    /**
     * 四个拐角的线长
     */
    public int cornerLength = 40;
    /**
     * Shared by the mask, the result bitmap and the border; each onDraw resets its color before
     * use, and setColor also resets the alpha set for the bitmap.
     */
    public final Paint maskPaint;
    /**
     * Anti-aliased and fixed to cornerColor in the constructor; used only for the eight corner
     * bars.
     */
    public final Paint cornerPaint;
    /**
     * Colors are ARGB ints: maskColor has alpha 0x60 (96 of 255), while resultMaskColor uses 0xB0
     * (176) to dim the surroundings more once a result is shown.
     */
    public final int maskColor;
    public final int resultMaskColor;
    public final int frameColor;
    public final int laserColor;
    public final int shadowColor;
    public final int cornerColor;

    /**
     * Collection of ResultPoints. This is of type Collection,
     * but really it's a Set.
     */
    public Collection<ResultPoint> resultPoints;
    /**
     * When non-null, onDraw switches to the darker mask and draws this bitmap at the frame's
     * top-left at its own pixel size, with no border or corners.
     */
    public Bitmap resultBitmap;
    /**
     * Index into LASER_ALPHAS, kept in 0..7 by the modulo in onDraw.
     */
    public int laserFrame;

    /**
     * Colors are hard-coded constants rather than read from attrs or resources.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerPaint = new Paint();
        cornerPaint.setAntiAlias(true);
        getResources();
        maskColor = 0x60000000;
        resultMaskColor = 0xB0000000;
        frameColor = 0xFFFFFFFF;
        laserColor = 0xFFFFFFFF;
        shadowColor = 0xc0ffff00;
        cornerColor = 0xff59c8c8;
        laserFrame = 0;
        cornerPaint.setColor(cornerColor);
        maskPaint = new Paint();
        // A HashSet, so a point equal to one already added is kept only once.
        resultPoints = new HashSet<ResultPoint>(5);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // If the camera manager has no framing rect, nothing at all is drawn, not even the mask.
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Draw the exterior (i.e. outside the framing rect) darkened
        maskPaint.setColor(resultBitmap != null ? resultMaskColor : maskColor);
        // Four mask bands leave the frame clear, treating right and bottom as inclusive. For
        // example, with frame (100,200,500,600), the bands are the top 0..200, the left strip x
        // 0..100, the right strip from x 501, and the bottom from y 601.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, maskPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                maskPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, maskPaint);
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            maskPaint.setAlpha(255);
            // Alpha is forced to 255 so the bitmap is opaque despite the translucent mask color
            // just used.
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, maskPaint);
        } else {


            //自定义中间框
            maskPaint.setColor(frameColor);

            // Four 2-pixel strips lie just inside the frame's top, left, right and bottom edges,
            // forming the white border.
            canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 2, maskPaint);
            canvas.drawRect(frame.left, frame.top, frame.left + 2, frame.bottom, maskPaint);
            canvas.drawRect(frame.right - 2, frame.top, frame.right, frame.bottom, maskPaint);
            canvas.drawRect(frame.left, frame.bottom - 2, frame.right, frame.bottom, maskPaint);

            //画四个拐角颜色
            //左上角
            canvas.drawRect(frame.left - cornerThickness,
                    frame.top - cornerThickness,
                    frame.left - cornerGap,
                    frame.top + cornerLength,
                    cornerPaint);
            // Each corner is an L of two bars lying outside the frame, between cornerGap and
            // cornerThickness from the edge. With the defaults 4 and 8, the bars are 4 px thick,
            // and with left=100 the left bars span x 92..96. This bar is the vertical bar of the
            // bottom-left corner, reaching cornerLength up along the left edge.
            canvas.drawRect(frame.left - cornerThickness,
                    frame.bottom - cornerLength,
                    frame.left - cornerGap,
                    frame.bottom + cornerThickness,
                    cornerPaint);
            // Horizontal bar of the top-left corner, running cornerLength right from the corner
            // along the top edge.
            canvas.drawRect(frame.left - cornerThickness,
                    frame.top - cornerThickness,
                    frame.left + cornerLength,
                    frame.top - cornerGap,
                    cornerPaint);
            // Horizontal bar of the top-right corner, ending cornerThickness past frame.right.
            canvas.drawRect(frame.right - cornerLength,
                    frame.top - cornerThickness,
                    frame.right + cornerThickness,
                    frame.top - cornerGap,
                    cornerPaint);
            // Horizontal bar of the bottom-left corner, just below frame.bottom.
            canvas.drawRect(frame.left - cornerThickness,
                    frame.bottom + cornerGap,
                    frame.left + cornerLength,
                    frame.bottom + cornerThickness,
                    cornerPaint);
            // Horizontal bar of the bottom-right corner.
            canvas.drawRect(frame.right - cornerLength,
                    frame.bottom + cornerGap,
                    frame.right + cornerThickness,
                    frame.bottom + cornerThickness,
                    cornerPaint);
            // Vertical bar of the top-right corner, to the right of frame.right.
            canvas.drawRect(frame.right + cornerGap,
                    frame.top - cornerThickness,
                    frame.right + cornerThickness,
                    frame.top + cornerLength,
                    cornerPaint);
            // Vertical bar of the bottom-right corner.
            canvas.drawRect(frame.right + cornerGap,
                    frame.bottom - cornerLength,
                    frame.right + cornerThickness,
                    frame.bottom + cornerThickness,
                    cornerPaint);


            maskPaint.setColor(laserColor);
            // Steps through the eight alpha slots; for example, 7 becomes (7+1)%8 = 0.
            laserFrame = (laserFrame + 1) % LASER_ALPHAS.length;
            maskPaint.setStrokeWidth(5.0f);
        }
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
    }

    /**
     * Collects a point into resultPoints; a duplicate point leaves the set unchanged.
     */
    public void addResultPoint(ResultPoint point) {
        resultPoints.add(point);
    }

    /**
     * invalidate schedules onDraw, which with a null bitmap draws the lighter mask, border and
     * corners again.
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }
}
