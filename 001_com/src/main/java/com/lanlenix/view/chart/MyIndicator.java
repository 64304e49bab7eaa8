/*
 * Transparent overlay that draws white crosshair lines at a stored point. updatePoint copies or
 * clears the point and redraws, while setMax and the margin setters bound where the lines go;
 * touches are refused so they reach the views below.
 */
package com.lanlenix.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public class MyIndicator extends View {

    public static final int DIRECTION_VERTICAL = 1;
    public static final int DIRECTION_HORIZONTAL = 2;
    public static final int DIRECTION_ALL = 3;
    private Paint paint;
    private float maxWidth;
    private float maxHeight;
    private float marginTop = 0;
    private float marginBottom = 0;
    /**
     * 记录所存储的点.
     */
    private PointF point;
    private PointF startPoint;
    private PointF endPoint;
    private boolean hasPoint = false;
    private int direction = DIRECTION_ALL;

    public MyIndicator(Context context) {
        super(context);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        point = new PointF();
        maxHeight = 0;

    }

    /**
     * height bounds the vertical line and the y clamp; width is the length of the horizontal line.
     */
    public void setMax(float height, int width) {
        maxHeight = height;
        maxWidth = width;
    }

    public void setMarginBottom(float margin) {
        marginBottom = margin;
    }
    public void setMarginJian(float margin) {
        marginTop = margin;
    }

    /**
     * 设置显示在当前视图的线条
     * @param point 要显示的点，null是不显示
     */

    public void updatePoint(PointF point) {
        if (point != null) {
            hasPoint = true;
            // The coordinates are copied, so later changes to the caller's point are not drawn
            // until the next call.
            this.point.set(point.x, point.y);
            invalidate();
        } else {
            hasPoint = false;
            startPoint = null;
            endPoint = null;
            invalidate();
        }

    }
    public void setPointDown(PointF point) {

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
       // Returning false leaves every touch to the views beneath.
       return false;
    }

    /**
     * 设置线条方向，是否需要横向或者竖向线条
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (point != null && hasPoint) {
            // y is clamped in place to 0..maxHeight - marginTop - marginBottom, so the stored
            // point changes. Example: maxHeight 800, marginTop 40 and marginBottom 60 hold y
            // within 0..700, and the vertical line runs from y 40 to 700.
            if (point.y > maxHeight - marginTop - marginBottom) {
                point.y = maxHeight - marginTop - marginBottom;
            }

            if (point.y < 0) {
                point.y = 0;
            }

            // DIRECTION_ALL draws both lines; each of the other two values draws one.
            if (direction == DIRECTION_VERTICAL || direction == DIRECTION_ALL) {
                canvas.drawLine(point.x, marginTop, point.x, maxHeight - marginTop - marginBottom , paint);
            }
            if (direction == DIRECTION_HORIZONTAL || direction == DIRECTION_ALL) {
                canvas.drawLine(0, point.y , maxWidth, point.y , paint);
            }

        }

    }
}
