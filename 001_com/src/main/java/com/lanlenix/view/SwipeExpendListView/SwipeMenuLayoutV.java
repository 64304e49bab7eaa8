/*
 * A counterpart that scrolls along Y by up to menuHeight, which setMeasure sets to the layout
 * height minus 45 dp. Touch handling takes effect only after setTwoChild(true).
 * onInterceptTouchEvent decides when to take a drag away from the children, and onTouchEvent drags
 * the layout and snaps it open or closed. setSelector opens or closes it from code. Opening from a
 * drag, and setSelector(1), report an analytics event labelled with gaName.
 */
package com.lanlenix.view.SwipeExpendListView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.DensityUtils;

import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.Logger;

public class SwipeMenuLayoutV extends LinearLayout {
    public Scroller scroller;
    public ViewGroup contentView;
    public int[] screenSize;
    // The width of the menu
    public int menuHeight = 120;
    // Is the view open
    public boolean isOpen = false;
    // Is pressed
    public boolean pressed = false;

    public PointF touchDownPoint;
    public boolean hasTwoChildren = false;
    public boolean intercept = false;
    public boolean highlight = false;

    public SwipeMenuLayoutV(Context context) {
        this(context, null);
    }

    public SwipeMenuLayoutV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean movable = true;
    //move
    public boolean moved = true;
    public Context context;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SwipeMenuLayoutV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize(context);
    }

    /**
     * initialize the layout with screen options
     *
     * @param context context
     */
    public final void initialize(Context context) {
        screenSize = ScreenUtils.getScreenSize(context);
        // A starting value from DensityUtils.dp2px; setMeasure replaces it once the height is
        // known.
        menuHeight = DensityUtils.dp2px(context, menuHeight);
        scroller = new Scroller(context);
    }

    public PointF startPoint = new PointF();
    public int downX, downY;

    public void setHightLine(boolean isHightLine) {
        highlight = isHightLine;
    }


    public void setOnSlidingListener(SwipeMenuLayout.OnSlidingListener mListener) {

    }

    /**
     * Smoothly scroll to dest
     */
    public final void smoothScrollY(int destX, int destY) {
        int sy = getScrollY();
        int dy = destY - sy;
        // Only Y moves and destX is ignored; the duration is half the distance in ms, so 300 px
        // takes 150 ms, and 1 px gives 0 through integer division.
        scroller.startScroll(0, sy, 0, dy, Math.abs(dy) / 2);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs each frame until the Scroller finishes, because postInvalidate leads to another
        // draw.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
    public int gaId;
    public String gaName;

    /**
     * gaName becomes the label of the analytics events sent when the menu opens.
     */
    public void setGa(int ga, String type) {
        gaId = ga;
        gaName = type;
    }
    public int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * When true, onInterceptTouchEvent claims every event; ACTION_UP in onTouchEvent sets it back
     * to false.
     */
    public void setIntercept(boolean b){
        intercept = b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!hasTwoChildren) {
            return super.onInterceptTouchEvent(ev);
        }
        // Stays true on DOWN and on small moves, and turns false once the pointer is more than 10
        // px from startPoint on either axis.
        boolean detected = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(ev.getX(), ev.getY());
                touchDownPoint = new PointF(ev.getX(), ev.getY());
                // Seeds the previous position that onTouchEvent's first move is measured from.
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - startPoint.x) > 10 || Math.abs(ev.getY() - startPoint.y) > 10) {
                    detected = false;
                }
                break;
            default:
                break;
        }
        // Intercepts when forced, or after passing the 10 px slop while closed and either below
        // the bottom 45 dp strip's top or not highlighted; with a height of 600 and an offset of
        // 135, a highlighted item is intercepted only for y above 465.
        return intercept || (detected == false && isOpen == false && ev.getY() > getHeight() - DensityUtils.dp2px(context, 45F)) || (detected == false && isOpen == false && highlight == false);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Sizes the children again after each layout so they follow the measured height.
        if(hasTwoChildren){
            setMeasure(getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // setMeasure reads contentView, so it relies on a measure pass having run first.
        contentView = (ViewGroup) getChildAt(1);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

    }
    private void setMeasure(int height){
        // Before the first measure the height is 0; returning here keeps the children from getting
        // negative heights.
        if(height == 0){
            return;
        }
        ViewGroup viewGroup = (ViewGroup)getChildAt(0);
        if(viewGroup.getLayoutParams()==null){
            return;
        }
        // setMeasure runs from onLayout, so it calls requestLayout only when a size really
        // changes; an unconditional call would start a new layout every pass.
        boolean unchanged = viewGroup.getLayoutParams().height == height- DensityUtils.dp2px(context,45F)
                && contentView.getLayoutParams().height == height;
        viewGroup.getLayoutParams().height = height- DensityUtils.dp2px(context,45F);
        contentView.getLayoutParams().height = height;
        // menuHeight equals the first child's height; with a height of 600 and an offset of 135,
        // the first child gets 465, the second 600, and the scroll range is 0..465.
        menuHeight = height- DensityUtils.dp2px(context,45F);
        if (!unchanged) {
            requestLayout();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasTwoChildren) {
            return super.onTouchEvent(event);
        }
        int scrolly = getScrollY();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int destY = 0;
                if (isOpen) {
                    // Different thresholds by state: an open menu stays open only past 70% of
                    // menuHeight, while a closed one opens past 30%; with 400 that means above 280
                    // and above 120.
                    if (scrolly - menuHeight * .7f > 0) {
                        destY = menuHeight;
                        isOpen = true;
                    }
                } else {
                    if (scrolly - menuHeight * .3f > 0) {
                        destY = menuHeight;
                        isOpen = true;
                        // Reported only when a closed menu opens.
                        AnalyticsTracker.getInstance().trackEvent("行情", "现货买卖对比", gaName);
                    }
                }
                if (destY == 0) {
                    isOpen = false;
                }
                // The forced intercept and the highlight last for one gesture only.
                intercept = false;
                highlight = false;
                smoothScrollY(0, destY);
                break;
            case MotionEvent.ACTION_DOWN:
                movable = true;
                moved = false;
                touchDownPoint = new PointF(event.getX(), event.getY());
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                pressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Vertical travel under 10 px from the down point is ignored.
                if (Math.abs(touchDownPoint.y - event.getY()) < 10) {
                    break;
                }
                if (movable) {
                    moved = true;
                    // downY holds the previous event's y; dragging up by 30 adds 30 to the scroll,
                    // kept within 0..menuHeight.
                    int detaY = y - downY;
                    int newScrolly = scrolly - detaY;
                    Logger.info("===== newscrolly " + newScrolly + "    mmhhh " + menuHeight + "   detaly " + detaY + "    sctolly " + scrolly);
                    if (detaY != 0) {
                        if (newScrolly < 0) {
                            newScrolly = 0;
                        } else if (newScrolly > menuHeight) {
                            newScrolly = menuHeight;
                        }
                        scrollTo(0, newScrolly);
                    }
                }
                break;
        }
        downX = x;
        downY = y;
        // Consumes every event once there are two children, so the rest of the gesture keeps
        // arriving here.
        return true;
    }

    /**
     * Passing true sizes the children at once; before the first measure the height is 0, so that
     * is left to onLayout.
     */
    public void setTwoChild(boolean mmm) {
        hasTwoChildren = mmm;
        if (mmm) {
            setMeasure(getMeasuredHeight());
        }
    }
    /**
     * 0 closes and any other value opens, but the event is sent only for exactly 1, even if the
     * menu is already open.
     */
    public void setSelector(int p) {
        int destY;
        if(p == 0){
            destY = 0;
        }else{
            destY = menuHeight;
        }
        isOpen = p != 0;
        smoothScrollY(0, destY);
        if(p == 1){
            AnalyticsTracker.getInstance().trackEvent("行情", "现货买卖对比", gaName);
        }
    }
}
