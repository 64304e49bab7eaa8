/*
 * Custom view that draws a background bitmap, then replays the shared DrawHistory items (paths,
 * boxes, filled boxes, arrows, text) up to itemCount, and turns touch input into new items or into
 * drag, pinch-scale and rotate of a text item's matrix. itemCount is the visible length of the
 * shared history: undo and every new addition first call syncItemCount, which cuts stored entries
 * down to it before appending. A gesture runs ACTION_DOWN (create or fetch currentItem, snapshot
 * its matrix), ACTION_MOVE (add the item once past touchSlop, extend its path or transform it),
 * ACTION_UP (finish; on a tap, try to select a text item or report an outside click).
 */
package com.example.imageedit.pictureUtil.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import app.drawing.ArrowShape;
import app.drawing.BoxShape;
import app.drawing.PathShape;
import app.drawing.TextShape;
import history.DrawHistory;
import history.DrawItem;
import app.screenshot.DisplayUtil;
import app.screenshot.OutAreaClickListener;
import app.screenshot.ScreenshotConfig;
import app.screenshot.Undoable;

public class PictureDrawControlView extends View implements Undoable {
    public Bitmap bitmap;
    public Context context;

    public int color = Color.RED; //当前画笔颜色
    public DrawItem currentItem; // 当前item

    /**
     * Also copied into each new DrawItem; onDraw renders types 1, 2, 3 and 6 as path, box, filled
     * box and arrow.
     */
    public int style = 1; // 绘图/操作样式，0 为非绘图模式，4、5 为变换已有图形，5 为文字
    public int touchMode; // 触摸模式：801 拖动，306 缩放旋转，291 无

    public boolean itemAdded = false; // item是否已经添加到列表中
    /**
     * savedMatrix is the item's matrix at gesture start; each move rebuilds from it plus the total
     * change, so errors do not accumulate.
     */
    public Matrix bitmapMatrix, savedMatrix; // 用来保存矩阵变换
    public PointF midPoint; // 保存中点用于旋转和缩放
    public int viewWidth, viewHeight;
    public Paint paint;
    /**
     * Count of history entries currently shown; entries at index >= itemCount stay stored until
     * syncItemCount drops them. onDraw and selectItemAt clamp it to the list size.
     */
    public int itemCount = 0;

    //touchMode
    public float startDistance = 1f; // 两点的初始距离
    public float startAngle = 0; // 触屏的初始角度
    public float currentAngle = 0;

    //click event
    public boolean moved = false;// 是否仍视为点击（尚未超出拖动距离）
    public OutAreaClickListener outAreaListener; // 空白处点击事件
    public int touchSlop = 10; // 超过该距离才视为拖动

    /**
     * Shape helpers are rebuilt from DrawItem data on each draw pass; the fields only keep the
     * last instance, and setText reuses textItem if one exists.
     */
    public PathShape pathItem;
    public ArrowShape bitmapItem;
    public TextShape textItem;
    public BoxShape shapeItem;
    public BoxShape stampItem;

    /**
     * Every constructor routes through init so the matrices, midpoint and paint exist before any
     * draw or touch.
     */
    public PictureDrawControlView(Context context) {
        super(context);
        init(context);
    }

    public PictureDrawControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PictureDrawControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void undo() {
        // Unlike stepBack, this also asks syncItemCount to cut the stored history to the new
        // count, then sets style 0 to leave drawing mode.
        itemCount--;
        itemCount = itemCount < 0 ? 0 : itemCount;
        syncItemCount();
        style = 0;
    }

    // 计算两个点的中点
    public final void calculateMidPoint(PointF point, MotionEvent event) {
        // Averages the first two pointers, e.g. (100,200) and (300,400) give (200,300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    // 计算旋转的角度
    public final float calculateAngle(MotionEvent event) {
        // Angle of the vector from pointer 1 to pointer 0, in degrees from -180 to 180; dx=10,
        // dy=10 gives 45. Rotation uses the difference of two such readings.
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        double radians = Math.atan2(y, x);
        return (float) Math.toDegrees(radians);
    }

    // 计算两个点之间的距离
    public final float calculateDistance(MotionEvent event) {
        // Euclidean distance between the first two pointers, e.g. dx=3, dy=4 gives 5; called only
        // while two pointers are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Distance between (p[0],p[1]) and (p[2],p[3]) in a flat array, the layout Matrix.mapPoints
     * fills.
     */
    public final float pointDistance(float[] point) {
        float x = point[0] - point[2];
        float y = point[1] - point[3];
        return (float) Math.sqrt(x * x + y * y);
    }

    public final void syncItemCount() {
        // History holding 5 entries with itemCount 3 is truncated to 3; if itemCount exceeds the
        // stored count it is pulled down instead.
        if (itemCount < DrawHistory.getInstance().getCount()) {
            DrawHistory.getInstance().truncate(itemCount); // 抛弃当前项之后的项
        } else if (itemCount > DrawHistory.getInstance().getCount()) {
            itemCount = DrawHistory.getInstance().getCount(); // 这种情况应该不存在
        }
    }

    public final void init(Context ctx) {
        this.context = ctx;
        // Sets the shared static offset to 20dp, which setText also uses as text size; touchSlop
        // is replaced by 2dp in pixels.
        ScreenshotConfig.translateOffset = DisplayUtil.dpToFloat(context, 20f);
        this.touchSlop = DisplayUtil.dpToPx(context, 2f); // 拖动距离判断，避免误操作
        midPoint = new PointF();
        savedMatrix = new Matrix();
        bitmapMatrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
    }

    /**
     * 获取最终合成的图像
     */
    public  Bitmap getBitmap() {
        // Captures what the view renders, bitmap plus visible items, through the drawing cache;
        // the copy is made before the cache is switched off.
        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(this.getDrawingCache());
        this.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public float getBitmapHeight() {
        // Without a bitmap the screen height in pixels stands in; getBitmapWidth does the same
        // with width.
        if (bitmap == null) {
            return this.context.getResources().getDisplayMetrics().heightPixels;
        }
        return bitmap.getHeight();
    }

    public Matrix getBitmapMatrix() {
        return this.bitmapMatrix;
    }

    public float getBitmapWidth() {
        if (bitmap == null) {
            return this.context.getResources().getDisplayMetrics().widthPixels;
        }
        return bitmap.getWidth();
    }

    /* 判断触摸位置是否落在文本框上
    触摸到文本框时将其设为当前item并返回true
    */
    public final boolean selectItemAt(PointF point) {
        // Walks visible items newest first so the topmost hit wins; only type 5 text items are
        // tested, by building a temporary TextShape from the item's matrix, text and the touch
        // point and calling handleTouch.
        List<DrawItem> items = DrawHistory.getInstance().getItems();
        if (itemCount > items.size()) {
            itemCount = items.size();
        }

        for (int i = itemCount - 1; i >= 0; i--) {
            DrawItem item = items.get(i);
            TextShape base = null; //base用来调用handleTouch
            switch (item.getType()) {
                case 5: //判断触摸到文字
                    textItem = new TextShape(context);
                    base = textItem;
                    textItem.setListener(this);
                    textItem.setShowHandle(item.isShowHandle());//判断是否文本选中
                    base.setMatrix(item.getMatrix());
                    textItem.setText(item.getText());
                    textItem.setColor(item.getColor());
                    textItem.setEndPoint(point);
                    break;
            }
            if (base != null) {
                if (base.handleTouch()) {//判断触摸到选中后的文本框
                    // Dropping stored entries beyond itemCount first means the item moved to the
                    // list end lands at index itemCount-1 and stays visible.
                    if (i != itemCount - 1) {
                        syncItemCount();
                        moveItemToTop(i); // 移动选中图形置顶显示
                    } else {
                        item.setSelected(base.isSelected());
                    }
                    // Returns false, leaving style and currentItem unchanged, when no text item is
                    // under the point.
                    style = 5; // 恢复为文本编辑状态
                    currentItem = item;
                    return true;
                }
            }
        }
        return false;
    }
    //把选中的图层至上
    public final void moveItemToTop(int index) {
        // Marks the chosen item selected, clears the flag on the old last item, then moves it to
        // the end so onDraw paints it last, on top; an empty list is left alone.
        List<DrawItem> items = DrawHistory.getInstance().getItems();
        if (items.size() == 0) {
            return;
        }
        // 选中该项，并取消原顶层项的选中
        DrawItem item = items.get(index);
        item.setSelected(true);
        items.get(items.size() - 1).setSelected(false);

        items.remove(index);
        items.add(item);
    }

    /**
     * step back
     */
    public void stepBack() {
        // Only hides the newest item, floored at 0; history is untouched, so stepForward can show
        // it again.
        itemCount--;
        itemCount = itemCount < 0 ? 0 : itemCount;
    }

    /**
     * step forward
     */
    public void stepForward() {
        // Capped at the stored count: with 4 entries and itemCount 4 it stays 4.
        itemCount++;
        itemCount = itemCount > DrawHistory.getInstance().getCount() ? DrawHistory.getInstance().getCount() : itemCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //1.绘制bitmap
        if (bitmap != null) {
            // Bitmap goes first so items paint over it.
            canvas.drawBitmap(this.bitmap, this.bitmapMatrix, paint);
        }

        //2.绘制涂鸦、文字
        List<DrawItem> items = DrawHistory.getInstance().getItems();
        if (itemCount > items.size()) {
            itemCount = items.size();
        }
        for (int i = 0; i < itemCount; i++) {
            DrawItem item = items.get(i);
            // Only the last visible item keeps its selected flag; earlier ones are cleared on
            // every pass.
            if (i != itemCount - 1) {
                item.setSelected(false);
            }

            switch (item.getType()) {

                case 2: // 方框
                    // Box, filled box and arrow items with no end point are skipped; paths need
                    // none.
                    if (item.getEndPoint() != null) {
                        shapeItem = new BoxShape(item.getStartPoint(), item.getEndPoint());
                        shapeItem.setColor(item.getColor());
                        shapeItem.draw(canvas);
                    }
                    break;

                case 1: // 画笔路径
                    pathItem = new PathShape(item.getPath());
                    pathItem.setPath(item.getPath());
                    pathItem.setColor(item.getColor());
                    pathItem.draw(canvas);
                    break;

                case 6:
                    if (item.getEndPoint() != null) {
                        bitmapItem = new ArrowShape(item.getStartPoint(), item.getEndPoint());
                        bitmapItem.setColor(item.getColor());
                        bitmapItem.draw(canvas);
                    }
                    break;

                case 3: // 填充方框
                    if (item.getEndPoint() != null) {
                        stampItem = new BoxShape(item.getStartPoint(), item.getEndPoint());
                        stampItem.setFilled(true);
                        stampItem.setColor(item.getColor());
                        stampItem.draw(canvas);
                    }
                    break;

                case 5: // 文字
                    textItem = new TextShape(context);
                    textItem.setListener(this);
                    textItem.setMatrix(item.getMatrix());
                    textItem.setText(item.getText());
                    textItem.setColor(item.getColor());
                    textItem.setShowHandle(item.isShowHandle());//绘制完显示选中效果

                    textItem.draw(canvas);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A bitmap taller than the view is scaled to fit the height at equal ratio, centered
        // horizontally and top-aligned: view 1080x1920, bitmap 1000x3840 gives scale 0.5, width
        // 500, offset x 290. Otherwise it is centered unscaled: 800x600 gives offset (140,660).
        // Integer division applies there.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        if (bitmap != null) {
            if (bitmap.getHeight() > viewHeight) { // 图片放缩时必须是等比例
                float scale = (float) viewHeight / bitmap.getHeight();
                float scaledWidth = scale * bitmap.getWidth();
                bitmapMatrix.reset();
                bitmapMatrix.postScale(scale, scale);
                bitmapMatrix.postTranslate((viewWidth / 2) - (scaledWidth / 2), 0);
            } else {
                bitmapMatrix.setTranslate(viewWidth / 2 - bitmap.getWidth() / 2, viewHeight / 2 - bitmap.getHeight() / 2);
            }
        }
    }


    // 触摸事件处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index so POINTER_DOWN and POINTER_UP match.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                moved = true;
                // Throwaway item used only for its start point and tap detection; ACTION_MOVE
                // stops early for style 0, so it never joins the history.
                if (style == 0) { // 非绘图模式
                    currentItem = new DrawItem();
                } else if (style == 5 || style == 4) {
                    // Transform styles act on an item fetched from DrawHistory; itemAdded keeps
                    // ACTION_MOVE from adding it again.
                    currentItem = DrawHistory.getInstance().obtainItem();
                    itemAdded = true;
                } else { // 绘图模式时直接生成新的操作，插入到现有操作链表中
                    // The new item joins the history only once the finger passes touchSlop, so a
                    // tap leaves no empty item.
                    itemAdded = false; // 初始尚未添加到列表中
                    // 生成新的图像操作
                    currentItem = new DrawItem();
                    currentItem.setStyle(style);
                    currentItem.setColor(color);
                    currentItem.setPath(new Path());
                    currentItem.getPath().setLastPoint(event.getX(), event.getY());
                }
                // The start point is the reference for both the slop test and the drag offset.
                currentItem.setStartPoint(event.getX(), event.getY());
                savedMatrix.set(currentItem.getMatrix());
                touchMode = 801; // 拖动
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                moved = false;
                // Pinch starts only with fingers more than 10px apart, which keeps startDistance,
                // the later divisor, away from near zero; the start angle is recorded either way.
                startDistance = calculateDistance(event);
                if (startDistance > 10f) {
                    savedMatrix.set(currentItem.getMatrix());
                    calculateMidPoint(midPoint, event);
                    touchMode = 306; // 缩放旋转
                }
                startAngle = calculateAngle(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger ends the pinch; with mode 291 moves change no matrix until a
                // new ACTION_DOWN.
                touchMode = 291;
                break;

            case MotionEvent.ACTION_MOVE:
                // Each axis of the first pointer is tested separately against the start point.
                if (Math.abs(currentItem.getStartPoint().x - event.getX()) > touchSlop
                        || Math.abs(currentItem.getStartPoint().y - event.getY()) > touchSlop) {
                    // 用户严重移动，避免判断为点击操作
                    moved = false;
                    if (outAreaListener != null) {
                        outAreaListener.onOutAreaDrag();
                    }
                }

                if (style == 0) { // 判断为非绘图模式
                    break;
                }

                if (!itemAdded && !moved) { // 如果还未添加则现添加当前路径到列表
                    itemAdded = true;
                    syncItemCount(); // 先舍去当前之后的记录，此方法下面add新加入的才有意义
                    DrawHistory.getInstance().add(currentItem);
                    itemCount++;
                }

                // 根据绘制模式和触控模式进行相应绘制
                currentItem.getPath().lineTo(event.getX(), event.getY());
                currentItem.addPoint(event.getX(), event.getY());
                // Only items showing their handle are dragged, scaled or rotated.
                if ((style == 4 || style == 5) && currentItem.isShowHandle()) {
                    Matrix matrix = currentItem.getMatrix();
                    float x = 0, y = 0;
                    // Matrix is the saved one plus the total offset since ACTION_DOWN.
                    if (touchMode == 801) {
                        x = event.getX() - currentItem.getStartPoint().x;
                        y = event.getY() - currentItem.getStartPoint().y;
                        matrix.set(savedMatrix);
                        matrix.postTranslate(x, y); // create the transformation in the matrix of points
                    } else if (touchMode == 306) { // 处理缩放和旋转
                        if (event.getPointerCount() == 2) {
                            calculateMidPoint(midPoint, event);
                            float distance = calculateDistance(event);
                            // The item's center, in its own coordinates (origin if unset), mapped
                            // through the matrix gives the on-screen pivot.
                            float[] point = new float[]{0, 0};
                            if (currentItem.getCenter() != null) {
                                point[0] = currentItem.getCenter().x;
                                point[1] = currentItem.getCenter().y;
                            }
                            matrix.set(savedMatrix);

                            // Mapping (0,0) and (0,1) and measuring them gives the saved matrix's
                            // current scale factor.
                            float base_point[] = {0, 0, 0, 1};
                            matrix.mapPoints(base_point);
                            float base_length = pointDistance(base_point);

                            if (distance > 10f) {
                                float scale = distance / startDistance; // 得到缩放倍数
                                matrix.mapPoints(point);
                                float max_rate = 5;
                                float min_rate = 0.4f;
                                // Keeps the total scale between 0.4 and 5: base 2 with pinch 3
                                // would give 6, so scale becomes 2.5.
                                if (scale * base_length > max_rate) {
                                    scale = max_rate / base_length;
                                } else if (scale * base_length < min_rate) {
                                    scale = min_rate / base_length;
                                }
                                matrix.postScale(scale, scale, point[0], point[1]);//缩放
                            }
                            point[0] = 0;
                            point[1] = 0;
                            if (currentItem.getCenter() != null) {
                                point[0] = currentItem.getCenter().x;
                                point[1] = currentItem.getCenter().y;
                            }
                            matrix.mapPoints(point);

                            // Rotation is the total angle change since the second finger landed:
                            // 30 then 75 rotates by 45 about the pivot.
                            currentAngle = calculateAngle(event); // 根据初始的角度和现在的角度计算需要旋转的角度值
                            matrix.postRotate(currentAngle - startAngle, point[0], point[1]); // 旋转
                        }
                    }
                    currentItem.setMatrix(matrix);
                }
                break;

            case MotionEvent.ACTION_UP:
                // Drawing styles take the release point as the final path point.
                if (style != 0) {
                    currentItem.getPath().lineTo(event.getX(), event.getY());
                    currentItem.addPoint(event.getX(), event.getY());
                }
                currentItem = null;
                touchMode = 291;
                // On a tap, a text item under the finger is selected; otherwise the outside-click
                // listener is told.
                if (moved) {
                    if (!selectItemAt(new PointF(event.getX(), event.getY()))) {//切换至编辑模式
                        if (outAreaListener != null) {
                            outAreaListener.onOutAreaClick();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Redraws after every event and returns true so the view keeps receiving the gesture.
        invalidate();
        return true;
    }

    public void setBubbleStyle(int style)//气泡形状
    {
    }

    public void setColor(int color) { this.color = color; }

    public void setOutAreaClickListener(OutAreaClickListener l) {
        this.outAreaListener = l;
    }
    //设置笔刷类型
    public void setStyle(int style) { this.style = style; }

    // 添加文字
    public void setText(String text, int color) {
        // Null or empty text adds nothing.
        if ("".equals(text) || text == null) {
            return;
        }

        if (textItem == null) {
            textItem = new TextShape(context);
            textItem.setListener(this);
        }
        // Split lines size the item: width from the first line, height from line height times line
        // count.
        String[] values = text.split("\n");
        Paint paint = new Paint();
        paint.setTextSize(ScreenshotConfig.translateOffset);
        textItem.setText(text);
        textItem.setColor(color);
        setStyle(5);

        currentItem = new DrawItem();
        currentItem.setText(text);
        currentItem.setColor(color);
        currentItem.setStyle(5);
        // Centers the first line horizontally and puts the top at mid-height: a 200px first line
        // in a 1080px view starts at x 440.
        currentItem.getMatrix().postTranslate(viewWidth / 2 - (paint.measureText(values[0])) / 2, viewHeight / 2);
        currentItem.setSelected(true);
        // Center is half the first-line width and half the total height, e.g. 3 lines of 30px give
        // y 45; ACTION_MOVE scales and rotates about it.
        currentItem.setCenter(new PointF(paint.measureText(values[0]) / 2, (paint.descent() - paint.ascent()) * values.length / 2));
        // Cutting hidden entries first puts the new item at index itemCount, inside the visible
        // range.
        syncItemCount();
        DrawHistory.getInstance().add(currentItem);
        itemCount++;
    }
    public void setWidthHeight(int width, int height)
    {
        // Lets setmBitmap center the bitmap before the first measure pass.
        viewWidth = width;
        viewHeight = height;
    }

    public void setmBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        // With no width yet, onMeasure positions the bitmap instead.
        if (viewWidth != 0)
        {
            bitmapMatrix = new Matrix();
            bitmapMatrix.setTranslate(viewWidth / 2 - bitmap.getWidth() / 2, viewHeight / 2 - bitmap.getHeight() / 2);
        }
    }
}
