/*
 * Hosts a GridChart with one or two MyIndicator crosshair overlays and routes every touch through
 * them: onInterceptTouchEvent takes all events from the children, and onTouchEvent passes each
 * through an optional OnTouchAllListener and then the gesture, zoom and slip detectors, whose
 * adapters drive the chart and the indicator. A press shows the indicator either at once or, when
 * judgeEnabled is set, after a 300 ms hold posted through messageHandler. The static touchLocked
 * flag then keeps it shown, so later presses drag it relative to its last spot. updateIndicators
 * snaps the point to a data column using the range cached by updateChartRange from the first
 * controller's provider, and invalidate() hides and unlocks the indicator.
 */
package com.lanlenix.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanlenix.base.SmmApplication;
import com.lanlenix.view.chart.provider.ChartDataProvider;
import com.lanlenix.view.chart.diagramcontrol.DiagramController;
import com.lanlenix.view.chart.gesture.DefaultTouchGestureDetector;
import com.lanlenix.view.chart.gesture.DefaultTouchGestureDetector.TouchGestureListener;
import com.lanlenix.view.chart.gesture.SlipDetector;
import com.lanlenix.view.chart.gesture.SlipDetector.SlipListener;
import com.lanlenix.view.chart.gesture.TouchGestureDetector;
import com.lanlenix.view.chart.gesture.ZoomDetector;
import com.lanlenix.view.chart.gesture.ZoomDetector.ZoomListener;
import com.lanlenix.view.chart.diagram.GridChart;
import com.lanlenix.utils.Logger;

/**
 * 自定义的容器，主要是负责触屏事件的分发
 *
 */
public class MyGridChart extends RelativeLayout {

    private Context context;
    private OnTouchAllListener onTouchAllListener;
    private LineStateChangeListener lineStateListener;
    /**
     * The chart drawn between the indicator overlays; zoom, slip, margin and controller queries
     * all go to it.
     */
    private GridChart gridChart;
    private MyIndicator mainIndicator;
    /**
     * Second overlay, created only when K-line mode is turned on and null otherwise, so every use
     * checks for it.
     */
    private MyIndicator subIndicator;

    /**
     * 是否启用触屏事件，默认 true
     */
    private boolean touchEnabled = true;

    /**
     * 指示线是否处于锁定显示状态，默认 false
     */
    public static boolean touchLocked = false;

    /**
     * 记录当前触摸点
     */
    protected PointF touchPoint;

    /**
     * 记录按下的点
     */
    protected PointF startPoint;


    /**
     * 记录再次按下时的点
     */
    protected PointF movePoint;

    /**
     * 触屏手势监听器
     */
    protected TouchGestureListener touchGestureListener = new TouchGestureAdapter() {};

    /**
     * 触屏手势检测器
     */
    protected TouchGestureDetector touchGestureDetector = new DefaultTouchGestureDetector(touchGestureListener);

    /**
     * 缩放监听器
     */
    protected ZoomListener zoomListener = new ZoomAdapter() {};

    /**
     * 缩放检测器
     */
    protected ZoomDetector zoomDetector = new ZoomDetector(zoomListener);

    /**
     * 滑动监听器
     */
    protected SlipListener slipListener = new SlipAdapter() {};

    /**
     * 滑动检测器
     */
    protected SlipDetector slipDetector = new SlipDetector(slipListener);

    /**
     * Column count and content box of the first controller's provider, cached by updateChartRange.
     * updateIndicators uses them to snap and clamp the indicator; zooming zeroes segmentCount so
     * the next shown indicator rereads them.
     */
    private int segmentCount = 0;
    private float contentWidth = 0;
    private float contentHeight = 0;

    private float offsetX = 0;
    private float offsetY = 0;

    /**
     * 是否启用滑动, 默认 true
     */
    private boolean slipEnabled = true;

    /**
     * 是否启用缩放, 默认 true
     */
    private boolean zoomEnabled = true;
    /**
     * 是不是k线图
     */
    private boolean kChartMode = false;
    /**
     * Each constructor builds the child views through initViews.
     */
    public MyGridChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public MyGridChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MyGridChart(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }


    /**
     * 为 true 时长按才显示指示线，否则按下即显示
     */
    private boolean judgeEnabled = true;

    /**
     * kChartMode is still false when the constructors call this, so only the chart and a main
     * indicator with its default direction (both lines) are added; setIsKChart(true) rebuilds the
     * children. Children are added bottom to top, so the main indicator is drawn over the chart.
     */
    private void initViews() {
        // Lets onDraw run for this layout, which a ViewGroup skips by default.
        setWillNotDraw(false);
        gridChart = new GridChart(context);
        // touchLocked is static and shared by every instance, so a new chart clears any lock left
        // by another.
        MyGridChart.touchLocked = false;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (kChartMode) {
            subIndicator = new MyIndicator(context);
            subIndicator.setDirection(MyIndicator.DIRECTION_VERTICAL);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(subIndicator, params2);
        }
        addView(gridChart, params);

        mainIndicator = new MyIndicator(context);
        if (kChartMode) {
            mainIndicator.setDirection(MyIndicator.DIRECTION_HORIZONTAL);
        }
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mainIndicator, params2);


        touchPoint = new PointF();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Indicator height follows this view's measured height while the width is the screen width
        // in pixels. The top margin comes from the first controller's provider, so nothing is set
        // until a controller exists.
        if (mainIndicator != null && gridChart.getControllerList().size() > 0) {
            mainIndicator.setMax(getMeasuredHeight(), context.getResources().getDisplayMetrics().widthPixels);
            mainIndicator.setMarginJian(gridChart.getControllerList().get(0).getProvider().getMarginTop());
        }
        if (subIndicator!= null && gridChart.getControllerList().size() > 0) {
            subIndicator.setMax(getMeasuredHeight(), context.getResources().getDisplayMetrics().widthPixels);
            subIndicator.setMarginJian(gridChart.getControllerList().get(0).getProvider().getMarginTop());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {


        super.onTouchEvent(ev);
        // The checks short-circuit: a false from the touch-all listener or from any detector stops
        // the detectors after it and makes this return false.
        boolean eventJudge = true;
        if (touchEnabled) {
            //先交由全部触屏事件监听器进行筛选，再交由后续具体的简单触屏事件手势探测器进行处理
            if ((onTouchAllListener != null && !onTouchAllListener.onTouchAll(ev))
                    || !touchGestureDetector.handleTouch(ev)
                    || !zoomDetector.handleTouch(ev)
                    || !slipDetector.handleTouch(ev)) {
                eventJudge = false;
            }
            return eventJudge;
        } else {
            // With touch disabled every event is refused and none reaches the detectors.
            return false;
        }
    }

    /**
     * Runs only the three detectors, skipping the touch-all listener and the touchEnabled check;
     * && stops at the first detector returning false.
     */
    public boolean checkGestures(MotionEvent ev) {
        boolean eventJudge;

        //交由后续具体的简单触屏事件手势探测器进行处理
        eventJudge = touchGestureDetector.handleTouch(ev)
                && zoomDetector.handleTouch(ev)
                && slipDetector.handleTouch(ev);

        return eventJudge;
    }



    /**
     * Reads the first controller only. segmentCount changes only when its provider is a
     * ChartDataProvider with data, otherwise the previous value stays; size and offsets are read
     * whenever a controller exists.
     */
    private void updateChartRange() {
        if (gridChart.getControllerList().size() > 0 && gridChart.getControllerList().get(0) != null) {
            if (gridChart.getControllerList().get(0).getProvider() instanceof ChartDataProvider) {
                if (gridChart.getControllerList().get(0).getProvider().getData() != null) {
                    segmentCount = gridChart.getControllerList().get(0).getProvider().getData().getCount();

                }
            }

        }
        if (gridChart.getControllerList().size() > 0) {
            contentWidth = gridChart.getControllerList().get(0).getProvider().getContentWidth();
            contentHeight = gridChart.getControllerList().get(0).getProvider().getContentHeight();
            offsetX = gridChart.getControllerList().get(0).getProvider().getOffsetX();
            offsetY = gridChart.getControllerList().get(0).getProvider().getOffsetY();
        }
    }

    /**
     * 拦截所有触屏事件，交由本视图处理
     *
     * @param ev
     *            事件
     * @return 是否拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every event means children, the indicator overlays included, never receive
        // touches; all of them go to onTouchEvent.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //将取消事件改为移动事件继续处理
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            event.setAction(MotionEvent.ACTION_MOVE);
            onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }



    /**
     * 设置图表新设置的四周间距
     */
    public void setNewMargin(int left, int top, int right, int bottom) {
        if (gridChart != null) {
            // Only the bottom margin reaches the indicators; their top margin is refreshed from
            // the provider in onMeasure.
            gridChart.setNewMargin(left, top, right, bottom);
        }
        if (mainIndicator != null) {
            mainIndicator.setMarginBottom(bottom);
        }
        if (subIndicator != null) {
            subIndicator.setMarginBottom(bottom);
        }
    }

    /**
     * 获取 图表九宫格
     */
    public GridChart getGridChart() {
        return gridChart;
    }

    /**
     * 获取 触屏手势探测器
     */
    public TouchGestureDetector getTouchGestureDetector() {
        return touchGestureDetector;
    }

    /**
     * 设置 触屏手势探测器
     */
    public void setTouchGestureDetector(TouchGestureDetector touchGestureDetector) {
        // onTouchEvent reads this field on each event, so a replacement takes effect at once; the
        // TouchGestureAdapter is wired only into the default detector.
        this.touchGestureDetector = touchGestureDetector;
    }

    public SlipDetector.SlipListener getOnSlipListener(){
        return slipListener;
    }

    public void setJudge(boolean isJudge) {
        this.judgeEnabled = isJudge;
    }
    /**
     * Builds a new detector around the given listener and keeps the current slip enabled flag. The
     * SlipAdapter that moved the chart is no longer attached, so the listener decides what a slip
     * does.
     */
    public void setOnSlipListener(SlipDetector.SlipListener listener) {
        slipListener = listener;
        slipDetector = new SlipDetector(slipListener);
        slipDetector.setEnabled(slipEnabled);
    }

    /**
     * When a locked indicator is dragged on a later press (startPoint is where the indicator was,
     * movePoint where the finger went down), the point moves by the finger's offset instead of
     * jumping to the finger, then is clamped to the content box. Example: startPoint (100, 50),
     * movePoint (300, 80) and finger (320, 90) give (120, 60); with offsetX 10 and contentWidth
     * 500, x stays within 10..510.
     */
    private void setTouchPoint(MotionEvent event) {
        touchPoint.set(event.getX(), event.getY());
        if (startPoint != null && movePoint != null) {
            Logger.info("gc move : " + startPoint.x + "  " + startPoint.y + "   " + movePoint.x + "   " + movePoint.y + "   " + touchPoint.x + "   " + touchPoint.y);
            float x = touchPoint.x - movePoint.x + startPoint.x;
            float y = touchPoint.y - movePoint.y + startPoint.y;
                if (x< offsetX) {
                    x = offsetX;
                }
                if (x> contentWidth + offsetX) {
                    x = contentWidth + offsetX;
                }

                if (y< offsetY) {
                    y = offsetY;
                }
                if (y> contentHeight + offsetY) {
                    y = contentHeight + offsetY;
                }
            Logger.info("gc show " + x + "   " + y);
                touchPoint.set(x, y);
        }
    }

    public PointF getTouchPoint() {

        // Returns the live object, so callers see later changes to it.
        if (touchPoint == null) {
            return new PointF(0, 0);
        }
        return touchPoint;
    }
    @Override
    public void invalidate() {
        super.invalidate();
        Logger.info("gc invalidate");
        if (lineStateListener != null) {
            lineStateListener.onClick(null, touchPoint);
        }
        MyGridChart.touchLocked = false;
        if (gridChart != null) {
            gridChart.invalidate();
        }
        updateIndicators(false);
    }

    public void resetChart() {
        if (gridChart != null) {
            gridChart.reset();
        }
    }
    /**
     * Turns all touch handling on or off; when off onTouchEvent returns false.
     */
    public void setCanCFocusable(boolean canTouch) {
        this.touchEnabled = canTouch;
    }

    /**
     * Redraws only the chart, unlike invalidate(), so the indicator state is kept.
     */
    public void refreshChart() {
        if (gridChart != null) {
            gridChart.invalidate();
        }
    }

    /**
     * With isShow the point is snapped to its data column before both overlays draw it; without it
     * both are hidden.
     */
    public void updateIndicators(boolean isShow) {
        if (mainIndicator != null) {
            if (isShow) {

                // unitWidth is one column's width. Example: contentWidth 600, segmentCount 60 and
                // offsetX 20 give unitWidth 10; x 137 gives index 117 / 10 = 11 and x = 110 + 5 +
                // 20 = 135. The index is clamped to 0..segmentCount - 1 and touchPoint itself is
                // rewritten.
                if (segmentCount != 0 && contentWidth != 0) {
                    float unitWidth = contentWidth / ((float)segmentCount);
                    int srcIndex = (int) ((touchPoint.x - offsetX)/ unitWidth);
                    if (srcIndex < 0) {
                        srcIndex = 0;
                    } else if (srcIndex >= segmentCount) {
                        srcIndex = segmentCount - 1;
                    }
                    touchPoint.x = srcIndex * unitWidth + unitWidth / 2 + offsetX;
                    // Outside K-line mode the first and last columns snap to the edges instead of
                    // their centres: with the numbers above, index 0 gives 20 and index 59 gives
                    // 620, the right edge of the content.
                    if (!kChartMode) {
                        if (srcIndex == 0) {
                            touchPoint.x = unitWidth * srcIndex + offsetX;
                        } else if (srcIndex == segmentCount - 1) {
                            touchPoint.x = unitWidth + srcIndex * unitWidth + offsetX;
                        }
                    }
                    mainIndicator.updatePoint(touchPoint);
                    if (subIndicator != null) {
                        subIndicator.updatePoint(touchPoint);
                    }
                } else {
                    // With no count or width yet, the range is reloaded and the raw point shown;
                    // snapping starts on the next call.
                    updateChartRange();
                    mainIndicator.updatePoint(touchPoint);
                    if (subIndicator != null) {
                        subIndicator.updatePoint(touchPoint);
                    }
                }

            } else {
                mainIndicator.updatePoint(null);
                if (subIndicator != null) {
                    subIndicator.updatePoint(null);
                }
            }
        }

    }
    public void setDiagramController(DiagramController diagramController) {
        if (gridChart != null) {
            gridChart.setDiagramController(diagramController);
        }
    }

    /**
     * The flags are stored for the adapters, which check them too, and pushed into the current
     * detectors.
     */
    public void setTouchType(boolean slipEnabled, boolean zoomEnabled) {
        this.slipEnabled = slipEnabled;
        this.zoomEnabled = zoomEnabled;
        if (zoomDetector != null) {
            zoomDetector.setEnabled(zoomEnabled);
        }
        if (slipDetector != null) {
            slipDetector.setEnabled(slipEnabled);
        }
    }

    /**
     * 设置是不是K线图
     */
    public void setIsKChart(boolean isKChart) {
        // Only true rebuilds the children: the sub indicator (vertical line) below the chart, the
        // main indicator (horizontal line) above it. False only clears the flag and keeps the
        // existing views. The new indicators get their size and margin on the next measure.
        this.kChartMode = isKChart;
        if (isKChart) {
            removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if (kChartMode) {
                subIndicator = new MyIndicator(context);
                subIndicator.setDirection(MyIndicator.DIRECTION_VERTICAL);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                addView(subIndicator, params2);
            }
            addView(gridChart, params);

            mainIndicator = new MyIndicator(context);
            if (kChartMode) {
                mainIndicator.setDirection(MyIndicator.DIRECTION_HORIZONTAL);
            }
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(mainIndicator, params2);

            postInvalidate();

        }

    }
    /**
     * 设置在线被选中或者状态改变时的监听器
     */
    public void setLineStateChangeListener(LineStateChangeListener lineStateListener) {
        this.lineStateListener = lineStateListener;
    }

    /**
     * 设置 所有触屏事件 监听器
     */
    public void setOnTouchAllListener(OnTouchAllListener onTouchAllListener) {
        this.onTouchAllListener = onTouchAllListener;
    }

    /**
     * True from a press until the hold message fires or the finger moves past the touch slop;
     * still true on release means a plain click.
     */
    private boolean clickCandidate = false;
    /**
     * Delivers the 300 ms hold message (what 1) posted in onTouchDown: it locks the indicator,
     * clears clickCandidate so the release is not a click, reports the point and shows the
     * indicators. msg.obj is touchPoint itself, so the position is whatever the moves left in it
     * by delivery.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            MyGridChart.touchLocked = true;
            clickCandidate = false;
            if (lineStateListener != null && msg.obj != null) {
                lineStateListener.onPointUpdate((PointF) msg.obj);
            }

            mainIndicator.setPointDown((PointF) msg.obj);
            if (subIndicator != null) {
                subIndicator.setPointDown((PointF) msg.obj);
            }
            updateIndicators(true);

        };

    };

    /**
     * 触屏手势监听器
     */
    public abstract class TouchGestureAdapter implements TouchGestureListener {

        @Override
        public void onTouchDown(MotionEvent event, PointF screen) {
            // Refreshes the cached range, then picks the drag reference. On a first press
            // startPoint is the press and movePoint stays null, so moves follow the finger; when
            // startPoint survives from a locked gesture it takes the indicator's last position and
            // movePoint the press, so setTouchPoint moves the indicator relatively.
            if (touchPoint == null) {
                touchPoint = new PointF();
            }
            updateChartRange();

            clickCandidate = true;
            if (startPoint == null) {
                startPoint = new PointF(event.getX(), event.getY());
            } else {
                startPoint.set(touchPoint.x, touchPoint.y);
                movePoint = new PointF(event.getX(), event.getY());
            }
            // touchPoint holds the raw press here; setTouchPoint applies the relative offset only
            // on moves and release.
            touchPoint.set(event.getX(), event.getY());


            // judgeEnabled and unlocked: wait for a 300 ms hold before showing. Locked: keep
            // showing and pass the press to the overlays. judgeEnabled off: lock and show at once.
            if (judgeEnabled) {
                if (!MyGridChart.touchLocked) {
                    Message message = Message.obtain();
                    message.obj = touchPoint;
                    message.what = 1;
                    messageHandler.sendMessageDelayed(message, 300);

                } else {
                    mainIndicator.setPointDown(touchPoint);
                    if (subIndicator != null) {
                        subIndicator.setPointDown(touchPoint);
                    }
                }

            } else {
                MyGridChart.touchLocked = true;
                updateIndicators(true);

            }
        }

        @Override
        public void onTouchMove(MotionEvent event, PointF delta) {

            if (touchPoint == null) {
                touchPoint = new PointF();
            }
            // A move with no press recorded in this view starts a fresh reference.
            if (startPoint == null) {
                startPoint = new PointF(event.getX(), event.getY());
            }
            setTouchPoint(event);
            float dx = Math.abs(touchPoint.x - startPoint.x);
            float dy = Math.abs(touchPoint.y - startPoint.y);

            // Moving past the touch slop from startPoint rules out a click and, in hold mode,
            // cancels the pending hold message, so the indicator does not appear for a drag.
            if (dx > SmmApplication.touchSlop || dy > SmmApplication.touchSlop) {
                clickCandidate = false;

                if (judgeEnabled) {
                    messageHandler.removeMessages(1);

                }
            }

            // Locked: report the drag and redraw the indicator at the snapped point. Unlocked:
            // only the chart redraws and the indicator stays hidden.
            if (MyGridChart.touchLocked) {
                if (lineStateListener != null) {
                    lineStateListener.onDrag(event, touchPoint);
                }

                updateIndicators(true);
            } else {
                refreshChart();
            }


        }

        @Override
        public void onTouchUp(MotionEvent event, PointF delta) {
            // Releasing before the hold fires cancels it.
            setTouchPoint(event);


            if (judgeEnabled) {
                messageHandler.removeMessages(1);

            }

            // A click hides and unlocks the indicator, so a tap also dismisses a locked indicator.
            if (clickCandidate) {
                Logger.info("gc   是点击事件");
                if (lineStateListener != null) {
                    lineStateListener.onClick(event, touchPoint);
                }
                MyGridChart.touchLocked = false;
                updateIndicators(false);
            }
            // The references are kept only while locked, so the next press drags the indicator
            // from where it is.
            if (!MyGridChart.touchLocked) {
                startPoint = null;
                movePoint = null;
            }

        }

        @Override
        public void cancelPendingClick() {
            messageHandler.removeMessages(1);
        }

    }

    /**
     * 缩放监听器
     */
    public abstract class ZoomAdapter implements ZoomListener {

        @Override
        public void onZoomStart(MotionEvent event) {
            // Zeroing segmentCount makes the next updateIndicators(true) reread the range from the
            // provider instead of snapping with the old count; invalidate() here also hides and
            // unlocks the indicator.
            if (zoomEnabled) {
                segmentCount = 0;
                gridChart.zoomStart(event);
                invalidate();
            }
        }

        @Override
        public void onZoomMove(MotionEvent event) {
            if (zoomEnabled) {
                segmentCount = 0;
                gridChart.zoomMove(event);
                invalidate();
            }
        }

    }

    /**
     * 滑动监听器
     */
    public abstract class SlipAdapter implements SlipListener {

        @Override
        public void onSlipStart(MotionEvent event) {
            // When enabled, slip events move the chart, and invalidate() hides the indicator while
            // it moves.
            if (slipEnabled) {
                gridChart.slipStart(event);
                invalidate();
            }
        }

        @Override
        public void onSlipMove(MotionEvent event) {
            if (slipEnabled) {
                gridChart.slipMove(event);
                invalidate();
            }
        }

    }

    /**
     * 在线被选中或者状态改变时的监听器
     */
    public interface LineStateChangeListener {

        /**
         * 长按后指示线被锁定显示时回调
         */
        public void onPointUpdate(PointF point);

        /**
         * 锁定状态下拖动时回调
         */
        public void onDrag(MotionEvent ev, PointF src);

        /**
         * 点击时回调，重绘时也会以 null 事件回调
         */
        public void onClick(MotionEvent event, PointF touchPoint);


    }

    /**
     * 总触屏事件监听接口
     */
    public interface OnTouchAllListener {

        /**
         * 返回值为true 就继续交由手势探测器处理， 返回值为false 就中断执行
         */
        public boolean onTouchAll(MotionEvent ev);

    }

}
