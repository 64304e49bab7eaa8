/*
 * Shows a bitmap fitted to the view height and lets the user choose a crop rectangle over it.
 * onMeasure computes imageRect, resets cropRect to the whole image and builds the scale matrix, so
 * setmBitmap must run before layout. On press, onTouchEvent chooses between resizing from a handle
 * found by hitTestHandle and moving the rectangle through moveCrop. onDraw shades everything
 * outside the rectangle and paints the handles. In mode 1, the default, only the top and bottom
 * edges move, and getCutBitmap keeps the full bitmap width.
 */
package com.example.imageedit.pictureUtil.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.screenshot.DisplayUtil;

public class PictureCutView extends View {
    // 底图
    public Bitmap bitmap;
    public Paint paint;
    /**
     * Scale only, with no translation; callers subtract imageRect's left and top before mapping.
     */
    public Matrix matrix;
    // 底图显示范围
    public RectF imageRect;
    // 裁剪框
    public RectF cropRect;
    // 上一次触摸点（屏幕坐标）
    public PointF lastPoint;
    // 裁剪框模式：0自由拉伸 1只允许上下调整
    public int cropMode = 1;
    // 裁剪框手柄大小
    public int handleSize = 20;
    // 当前操作的手柄：0-无 1-左上 2-右上 3-左下 4-右下（模式1下 1-上边 2-下边）
    public int activeHandle = 0;
    // 最小裁剪框大小
    public int minSize = 0;
    // 整个画布的大小
    public float viewWidth, viewHeight;
    // 触摸模式：0 无操作，1 移动，2 调整大小
    public int touchMode;

    public PictureCutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PictureCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PictureCutView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化方法
     * @param context
     */
    public final void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        lastPoint = new PointF();
        // Both sizes are density-based pixels that replace the field defaults; handleSize drives
        // both the hit areas and the drawn handles.
        handleSize = DisplayUtil.dip2px(context, 6);
        minSize = DisplayUtil.dip2px(context, 100);
    }

    /**
     * 计算两点之间的距离
     */
    public final float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 判断是否命中手柄
     * @param x
     * @param y
     * @return
     */
    public final int hitTestHandle(float x, float y) {
        // Tests against the rectangle clipped to the image, which has the same corners onDraw
        // paints. Mode 0 accepts points within 3 handleSize of a corner, testing top-left,
        // top-right, bottom-left and bottom-right in turn, so the first match wins where zones
        // overlap. Mode 1 accepts a box reaching 4 handleSize sideways and 2 handleSize vertically
        // from the middle of the top or bottom edge. With handleSize 18 that box is 144 by 72
        // pixels.
        if (cropRect == null || imageRect == null)
            return 0;
        float left = Math.max(cropRect.left, imageRect.left);
        float right = Math.min(cropRect.right, imageRect.right);
        float top = Math.max(cropRect.top, imageRect.top);
        float bottom = Math.min(cropRect.bottom, imageRect.bottom);

        if (cropMode == 0) {
            // 左上
            if (distance(x, y, left, top) <= handleSize * 3) {
                return 1;
            }
            // 右上
            if (distance(x, y, right, top) <= handleSize * 3) {
                return 2;
            }
            // 左下
            if (distance(x, y, left, bottom) <= handleSize * 3) {
                return 3;
            }
            // 右下
            if (distance(x, y, right, bottom) <= handleSize * 3) {
                return 4;
            }
        } else {
            // 上边中间
            float centerX = (left + right) / 2;
            float dx = x - centerX;
            if (Math.abs(dx) < handleSize * 4 && Math.abs(y - top) < handleSize * 2) {
                return 1;
            }
            // 下边中间
            if (Math.abs(dx) < handleSize * 4 && Math.abs(y - bottom) < handleSize * 2) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * 移动裁剪框
     * @param currentPoint
     */
    public final void moveCrop(PointF currentPoint) {
        if (cropRect == null || lastPoint == null || currentPoint == null)
            return;
        // Works on the change since lastPoint, so the caller must update lastPoint after each
        // call.
        float dx = currentPoint.x - lastPoint.x;
        float dy = currentPoint.y - lastPoint.y;

        if (cropMode == 0) {
            // 限制裁剪框不超过底图范围
                if (cropRect.left + dx > imageRect.right)
                    dx = imageRect.right - cropRect.left;
                if (cropRect.right + dx > imageRect.right)
                    dx = imageRect.right - cropRect.right;
                if (cropRect.left + dx < imageRect.left)
                    dx = imageRect.left - cropRect.left;

                cropRect.left += dx;
                cropRect.right += dx;
        }
                // Clamping keeps the rectangle inside the image vertically. Example: with image
                // bottom 780, crop bottom 700 and dy 120, dy becomes 80, so the rectangle stops at
                // the image edge.
                if (cropRect.bottom + dy > imageRect.bottom)
                        dy = imageRect.bottom - cropRect.bottom;
                if (cropRect.top + dy < imageRect.top)
                        dy = imageRect.top - cropRect.top;
                cropRect.top += dy;
                cropRect.bottom += dy;
    }

    /**
     * 调整裁剪框大小
     */
    public final void resizeCrop(float x, float y, int handle) {
        if (cropRect == null)
            return;
        // 先把当前点限制到底图范围内
        x = x < imageRect.left ? imageRect.left : x;
        x = x > imageRect.right ? imageRect.right : x;
        y = y < imageRect.top ? imageRect.top : y;
        y = y > imageRect.bottom ? imageRect.bottom : y;

        float newLeft = cropRect.left;
        float newTop = cropRect.top;
        float newRight = cropRect.right;
        float newBottom = cropRect.bottom;

        if (cropMode == 0) {
            // Each corner handle moves its two adjacent edges to the point; mode 0 enforces no
            // minimum size.
            switch (handle) {
            case 1:
                newLeft = x;
                newTop = y;
                break;
            case 2:
                newRight = x;
                newTop = y;
                break;
            case 3:
                newLeft = x;
                newBottom = y;
                break;
            case 4:
                newRight = x;
                newBottom = y;
                break;
            }

        } else {
            // 只允许上下调整，并保持最小高度
            if (handle == 1) {
                if (newBottom - y < minSize) {
                    y = newBottom - minSize;
                }
                newTop = y;
            } else {
                // Any handle other than 1 moves the bottom, including 4, which a fresh drag sets.
                newBottom = y - newTop < minSize ? newTop + minSize : y;
            }
        }

        cropRect.set(newLeft, newTop, newRight, newBottom);
    }

    /**
     * 获取裁剪后的图片
     * @return
     */
    public Bitmap getCutBitmap() {
        if (cropRect == null) {
            return bitmap;
        }
        // 1. 将屏幕坐标有效区域转换为底图坐标
        float[] pts = new float[4];
        // Offsets are taken relative to imageRect, then scaled into bitmap pixels. Example: a 1000
        // by 2000 bitmap in a 1080 by 1840 view gives imageRect (90,20,990,1820) and scale
        // 1000/900. Crop top 220 and bottom 1120 map to 222 and about 1222, giving top 222 and
        // height about 1000.
        pts[0] = cropRect.left - imageRect.left;
        pts[1] = cropRect.top - imageRect.top;
        pts[2] = cropRect.right - imageRect.left;
        pts[3] = cropRect.bottom - imageRect.top;

        // 2. 再转换为底图实际坐标
        matrix.mapPoints(pts);
        // The height is capped so the region stays within the bitmap, since Bitmap.createBitmap
        // throws when the region extends past the source.
        if ((pts[3] - pts[1]) > bitmap.getHeight()) {
            pts[3] = pts[1] + bitmap.getHeight();
        }
        int top = (int) (Math.abs(pts[1]));
        int height = (int) (pts[3] - pts[1]);
        if ((top + height) > bitmap.getHeight()) {
            height = bitmap.getHeight() - top;
        }
        int left = 0;
        int width = bitmap.getWidth();
        // Mode 1 takes the full width and ignores the horizontal crop edges.
        if (cropMode == 0) {
            left = (int) (Math.abs(pts[0]));
            width = (int) (pts[2] - pts[0]);
            if ((left + width) > bitmap.getWidth()) {
                width = bitmap.getWidth() - left;
            }
        }
        // 3. 裁剪
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null)
            return;
        // 1. 绘制底图
        paint.setAlpha(255);
        canvas.drawBitmap(bitmap, null, imageRect, paint);
        // 2. 绘制裁剪框（先背景阴影再手柄）
        if (cropRect != null) {
            float left = Math.max(cropRect.left, imageRect.left);
            float right = Math.min(cropRect.right, imageRect.right);
            float top = Math.max(cropRect.top, imageRect.top);
            float bottom = Math.min(cropRect.bottom, imageRect.bottom);
            // 绘制四面阴影
            paint.setShader(null);
            paint.setColor(Color.BLACK);
            // setAlpha comes after setColor because setColor replaces the alpha with the color's
            // own, which is opaque for BLACK and WHITE.
            paint.setAlpha(100);
            paint.setStyle(Paint.Style.FILL);
            // 左面
            RectF leftShadow = new RectF(0, 0, left, viewHeight);
            canvas.drawRect(leftShadow, paint);
            // 右面
            RectF rightShadow = new RectF(right, 0, viewWidth, viewHeight);
            canvas.drawRect(rightShadow, paint);
            // 上面
            RectF topShadow = new RectF(left, 0, right, top);
            canvas.drawRect(topShadow, paint);
            // 下面
            RectF bottomShadow = new RectF(left, bottom, right, viewHeight);
            canvas.drawRect(bottomShadow, paint);

            // 3. 绘制裁剪框手柄

            if (cropMode == 0) {
                paint.setAlpha(255);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(left, top, handleSize, paint);
                canvas.drawCircle(right, top, handleSize, paint);
                canvas.drawCircle(left, bottom, handleSize, paint);
                canvas.drawCircle(right, bottom, handleSize, paint);
            } else {
                // 绘制上下中间手柄
                float centerX = (left + right) / 2;
                float handleWidth = handleSize * 2;
                // Integer division: with handleSize 18 the bar's half-height is 3, giving bars 72
                // pixels wide and 6 tall.
                float handleHeight = handleSize / 6;
                RectF topHandle = new RectF(centerX - handleWidth, top - handleHeight, centerX + handleWidth,
                        top + handleHeight);
                RectF bottomHandle = new RectF(centerX - handleWidth, bottom - handleHeight, centerX + handleWidth,
                        bottom + handleHeight);
                paint.setColor(Color.BLACK);
                paint.setAlpha(40);
                // A faint black border 2 pixels wider on each side is drawn first, so the white
                // bar painted after it stays on top.
                canvas.drawRect(new RectF(topHandle.left - 2, topHandle.top - 2, topHandle.right + 2, topHandle.bottom + 2), paint);
                canvas.drawRect(new RectF(bottomHandle.left - 2, bottomHandle.top - 2, bottomHandle.right + 2, bottomHandle.bottom + 2), paint);
                paint.setAlpha(255);
                paint.setColor(Color.WHITE);
                canvas.drawRect(topHandle, paint);
                canvas.drawRect(bottomHandle, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = (float) getMeasuredWidth();
        viewHeight = (float) getMeasuredHeight();
        // 1. 计算底图显示范围
        if (bitmap != null) {
            // The displayed width follows the bitmap's aspect ratio at the view height minus 20
            // pixels top and bottom, centred horizontally. A 1000 by 2000 bitmap in a 1080 by 1840
            // view is shown 900 wide with left 90.
            float scaleX = (viewHeight - 40) * ((float) bitmap.getWidth() / bitmap.getHeight());
            float left = (viewWidth - scaleX) / 2;
            // The crop rectangle below is reset to the whole image on every measure pass, so a
            // relayout discards the user's selection.
            this.imageRect = new RectF(left, 20, viewWidth - left, viewHeight - 20);
            // 2. 初始化裁剪框
            cropRect = new RectF(imageRect);

            // 3. 计算变化矩阵：屏幕坐标转底图实际坐标
            matrix = new Matrix();
            // One factor serves both axes because the displayed rectangle keeps the bitmap's
            // aspect ratio.
            float scale = bitmap.getWidth() / scaleX;
            matrix.postScale(scale, scale);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchMode = 0;
            lastPoint.set(event.getX(), event.getY());
            // A hit on a handle starts a resize; otherwise an existing rectangle is moved; with
            // neither, touchMode stays 0.
            activeHandle = hitTestHandle(event.getX(), event.getY());
            if (activeHandle > 0) {
                touchMode = 2;
            } else if (cropRect != null) {
                touchMode = 1;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchMode == 0) {
                // 如果触摸点移动范围大于30，则重新设置裁剪框
                if (imageRect != null && (Math.abs(event.getX() - lastPoint.x) > 30 || Math.abs(event.getY() - lastPoint.y) > 30)) {
                    // With no gesture chosen, a move of more than 30 pixels on either axis spans a
                    // new rectangle from the press point to the finger. The gesture then continues
                    // as a resize from the bottom-right handle.
                    cropRect = new RectF(Math.min(lastPoint.x, event.getX()), Math.min(lastPoint.y, event.getY()),
                            Math.max(lastPoint.x, event.getX()), Math.max(lastPoint.y, event.getY()));
                    touchMode = 2;
                    activeHandle = 4;
                }
            } else if (touchMode == 1) {
                moveCrop(new PointF(event.getX(), event.getY()));
                // Only moving needs lastPoint refreshed, since moveCrop uses deltas while
                // resizeCrop uses the absolute position.
                lastPoint.set(event.getX(), event.getY());
            } else {
                resizeCrop(event.getX(), event.getY(), activeHandle);
            }
            break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture's later MOVE
        // events coming to this view.
        invalidate();
        return true;
    }

    /**
     * Does not redraw or request layout; imageRect, cropRect and matrix are only built in
     * onMeasure.
     */
    public void setmBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;

    }
}
