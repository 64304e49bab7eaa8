/*
 * A horizontal row whose first child is the content and whose second child is a menu; a sideways
 * drag scrolls the row left by up to the menu's width. On release it snaps fully open or closed,
 * animated by the Scroller, which computeScroll advances one frame at a time. Touch state is
 * shared across events: ACTION_DOWN resets the flags and records downPoint, ACTION_MOVE reads
 * downPoint and lastX, and ACTION_UP picks the snap target. Background changes and onReset are
 * passed on to the SwipeHelper.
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

import skin.SwipeCallback;
import skin.SwipeHelper;

import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.DensityUtils;

/**
 * 侧滑Item布局
 */

public class SwipeMenuLayout extends LinearLayout implements SwipeCallback {

    public Scroller scroller;
    public ViewGroup menuView;
    public int[] screenSize;
    // The width of the menu
    public int menuWidth = 120;
    // Is the view open
    public boolean menuOpen = false;
    // Is pressed
    public boolean pressed = false;
    // whether the touch able
    public boolean swipeEnabled = true;
    //move
    public boolean moved = true;
    //measured
    public boolean measured = false;

    public int lastX, lastY;
    public PointF downPoint;

    public SwipeHelper swipeHelper;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        swipeHelper = new SwipeHelper(this);
        swipeHelper.loadFromAttributes(attrs, defStyle);
        initialize(context);
    }

    /**
     * initialize the layout with screen options
     *
     * @param context context
     */
    public final void initialize(Context context) {
        screenSize = ScreenUtils.getScreenSize(context);
        // The starting 120 goes through DensityUtils.dp2px, and onMeasure later replaces it with
        // the menu child's measured width.
        menuWidth = DensityUtils.dp2px(context, menuWidth);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
    }


    public boolean isItemPressed() {
        return pressed;
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    public void setOnSlidingListener(OnSlidingListener mListener) {
    }

    public int getScollX() {
        return getScrollX();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the animation runs, and postInvalidate asks for
        // another draw, so this repeats each frame until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void onReset() {
        if (swipeHelper != null) {
            swipeHelper.apply();
        }
    }

    public SwipeMenuLayout close() {
        menuOpen = false;
        // Stops a running snap, so later computeScroll frames cannot move the row away from 0
        // again.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scrollTo(0, 0);
        return this;
    }

    public final void smoothScrollTo(int destX, int destY) {
        int sx = getScrollX();
        int dx = destX - sx;
        // Only X moves and destY is ignored; the duration is 3 ms per pixel, so going from 60 to
        // 240 takes 540 ms.
        scroller.startScroll(sx, 0, dx, 0, Math.abs(dx) * 3);
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!measured) {
            // Expects a ViewGroup at index 1 for the menu and the content at index 0; menuWidth
            // becomes the menu's measured width and is written into its layout params.
            menuView = (ViewGroup) getChildAt(1);
            measureChild(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            measureChild(getChildAt(0), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams vlp = menuView.getLayoutParams();
            menuWidth = menuView.getMeasuredWidth();
            vlp.width = menuWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int scrollx = getScrollX();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int destX = 0;
                // Opens only past 75% of menuWidth: with a width of 300, scrollX 226 opens and 225
                // closes.
                if (scrollx - menuWidth * .75f > 0) {
                    // to left
                    destX = menuWidth;
                    menuOpen = true;
                }
                if (destX == 0) {
                    menuOpen = false;
                }
                smoothScrollTo(destX, 0);

                break;
            case MotionEvent.ACTION_DOWN:
                swipeEnabled = true;
                moved = false;
                // Every gesture must start with a DOWN, because ACTION_MOVE reads downPoint.
                downPoint = new PointF(event.getX(), event.getY());
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                pressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal travel under 10 px from the down point is ignored.
                if(Math.abs(downPoint.x - event.getX()) < 10){
                    break;
                }
                // If the finger moves more than 10 px vertically before any drag has started,
                // swiping stays off until the next ACTION_DOWN.
                if(Math.abs(downPoint.y - event.getY()) > 10 && !moved){
                    swipeEnabled = false;
                    break;
                }
                if (swipeEnabled) {
                    moved = true;
                    // The delta is taken from the previous event's x, not from the down point;
                    // moving 20 px left adds 20 to the scroll, kept within 0..menuWidth.
                    int detaX = x - lastX;
                    int newScrollx = scrollx - detaX;
                    if (detaX != 0) {
                        if (newScrollx < 0) {
                            newScrollx = 0;
                        } else if (newScrollx > menuWidth) {
                            newScrollx = menuWidth;
                        }
                        scrollTo(newScrollx, 0);
                    }
                }
                break;
        }
        // Updated on every action, including DOWN, so the first move is measured from where the
        // touch went down.
        lastX = x;
        lastY = y;
        return super.onTouchEvent(event);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (swipeHelper != null) {
            swipeHelper.onSetBackgroundResource(resid);
        }
    }

    public interface OnSlidingListener {
    }
}
