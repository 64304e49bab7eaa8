/*
 * Couples a RecyclerView with the header whose id is scrolling_header inside a CoordinatorLayout.
 * The list is laid out shorter by the collapsed header height and shifted down to sit just under
 * the header, which grows and fades as it moves up. Nested vertical scrolls move the header up
 * before the list scrolls, and move it back down with scroll the list could not use. On fling or
 * release, a Scroller animation settles the header fully expanded or fully collapsed; a Runnable
 * posted to a Handler drives it. The settling flag keeps a release from restarting an animation
 * that a fling already began.
 */
package com.lanlenix.view.behavior;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.lanlenix.R;

import java.lang.ref.WeakReference;

public class HeaderScrollingBehavior extends CoordinatorLayout.Behavior {

    private WeakReference<View> headerRef;
    /**
     * Set when a settle animation ends: true if the header finished away from translation 0.
     */
    private boolean headerMoved = false;
    private Scroller scroller;
    /**
     * True while settleRunnable is animating the header. It stops a release from starting a second
     * settle.
     */
    private boolean settling = false;
    /**
     * Created with no looper argument, so it posts to the thread that constructs the behavior.
     */
    private Handler handler;

    public HeaderScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        handler = new Handler();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Every override casts the child to RecyclerView, so this behavior must only be attached
        // to a RecyclerView.
        return isDependentHeader(parent, (RecyclerView) child, dependency);
    }

    public boolean isDependentHeader(CoordinatorLayout parent, RecyclerView child, View dependency) {
        if (dependency != null && dependency.getId() == R.id.scrolling_header) {
            headerRef = new WeakReference<>(dependency);
            return true;
        }
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return measureScrollingChild(parent, (RecyclerView) child, layoutDirection);
    }

    // A match_parent child is laid out above the collapsed header height
    public boolean measureScrollingChild(CoordinatorLayout parent, RecyclerView child, int layoutDirection) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        if (lp.height == CoordinatorLayout.LayoutParams.MATCH_PARENT) {
            // Example: a parent 1000 high with collapsed height 200 gives a list 800 high.
            // translateHeaderWithChild then moves the list down to the header's bottom, so with
            // the header collapsed it spans 200 to 1000.
            child.layout(0, 0, parent.getWidth(), (int) (parent.getHeight() - getCollapsedHeight()));
            return true;
        } else {
            return super.onLayoutChild(parent, child, layoutDirection);
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return translateHeaderWithChild(parent, (RecyclerView) child, dependency);
    }

    public boolean translateHeaderWithChild(CoordinatorLayout parent, RecyclerView child, View dependency) {
        final Resources resources = getHeaderView().getResources();
        final float fraction = 1f - Math.abs(dependency.getTranslationY() / (dependency.getHeight() - resources.getDimension(R.dimen.collapsed_header_height)));
        // Scale goes from 1 when expanded to 1.4 when collapsed, while alpha goes from 1 to 0.
        final float scaleXY = 1f + 0.4f * (1f - fraction);
        // Places the list's top at the header's current bottom edge.
        child.setTranslationY(dependency.getHeight() + dependency.getTranslationY());
        dependency.setScaleX(scaleXY);
        dependency.setScaleY(scaleXY);
        dependency.setAlpha(fraction);
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return acceptNestedScroll(coordinatorLayout, (RecyclerView) child, directTargetChild, target, nestedScrollAxes);
    }

    public boolean acceptNestedScroll(CoordinatorLayout parent, RecyclerView child, View directTargetChild, View target, int nestedScrollAxes) {
        // 2 is the vertical scroll axis
        return (nestedScrollAxes & 2) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        stopScrolling(coordinatorLayout, (RecyclerView) child, directTargetChild, target, nestedScrollAxes);
    }

    public void stopScrolling(CoordinatorLayout parent, RecyclerView child, View directTargetChild, View target, int nestedScrollAxes) {
        // A new drag cancels any running settle so the finger controls the header. Clearing
        // settling lets the later release start a fresh settle.
        scroller.abortAnimation();
        settling = false;
        super.onNestedScrollAccepted(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        preScrollHeader(coordinatorLayout, (RecyclerView) child, target, dx, dy, consumed);
    }

    public void preScrollHeader(CoordinatorLayout parent, RecyclerView child, View target, int dx, int dy, int[] consumed) {
        // Upward content scroll moves the header first and consumes all of dy, but only if the
        // result stays strictly above the collapsed limit. With height 600 and collapsed 200 the
        // limit is -400: at -390 with dy 20 the header stays put and the list scrolls instead.
        if (dy >= 0) {
            View headerView = getHeaderView();
            float bottom = headerView.getTranslationY() - dy;
            if (bottom > -(headerView.getHeight() - getCollapsedHeight())) {
                headerView.setTranslationY(bottom);
                consumed[1] = dy;
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        postScrollHeader(coordinatorLayout, (RecyclerView) child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    public void postScrollHeader(CoordinatorLayout parent, RecyclerView child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Downward scroll the list could not use pulls the header back down, but only while the
        // new translation stays below 0.
        if (dyUnconsumed <= 0) {
            View headerView = getHeaderView();
            float bottom = headerView.getTranslationY() - dyUnconsumed;
            if (bottom < 0) {
                headerView.setTranslationY(bottom);
            }
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return onFlingHeader(coordinatorLayout, (RecyclerView) child, target, velocityX, velocityY);
    }

    /**
     * Returning true when a settle starts consumes the fling, so the list does not fling as well.
     */
    public boolean onFlingHeader(CoordinatorLayout parent, RecyclerView child, View target, float velocityX, float velocityY) {
        return startSettleAnimation(velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        settleHeaderOnRelease(coordinatorLayout, (RecyclerView) child, target);
    }

    public void settleHeaderOnRelease(CoordinatorLayout parent, RecyclerView child, View target) {
        // A release with no running settle uses velocity 800, which takes the slow branch and
        // snaps to the nearer end.
        if (!settling)
            startSettleAnimation(800);
    }

    // Animates the header to fully expanded or fully collapsed
    private boolean startSettleAnimation(float velocityY) {
        boolean animated = true;
        View headerView = getHeaderView();
        float top = headerView.getTranslationY();
        float bottom = -(headerView.getHeight() - getCollapsedHeight());
        boolean stopAtTop = false;
        // When the header already rests at either end there is no animation, and the method
        // returns false.
        if (top != 0 && top != bottom) {
            if (Math.abs(velocityY) <= 800f) {
                // The nearer end wins. Top -100 with bottom -400 compares 100 to 300, so the
                // header expands to 0.
                stopAtTop = Math.abs(top) < Math.abs(top - bottom);
                velocityY = 800f;
            } else {
                // Fast flings follow their direction: negative velocity expands the header and
                // positive velocity collapses it.
                stopAtTop = velocityY <= 0;
            }
            // Duration in milliseconds is 1,000,000 divided by speed, so the slow case gives 1250
            // and a 4000 fling gives 250.
            float duration = 1000000f / Math.abs(velocityY);
            float targetY = stopAtTop ? 0 : bottom;
            scroller.startScroll(0, (int) top, 0, (int) (targetY - top), (int) duration);
            handler.post(settleRunnable);
            settling = true;
        } else {
            animated = false;
        }
        return animated;
    }

    private Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run applies the Scroller's current position and reposts itself until
            // computeScrollOffset reports that the animation has finished.
            if (scroller.computeScrollOffset()) {
                getHeaderView().setTranslationY(scroller.getCurrY());
                handler.post(this);
            } else {
                headerMoved = getHeaderView().getTranslationY() != 0;
                settling = false;
            }
        }
    };

    /**
     * Reads the header's resources, so it depends on layoutDependsOn having stored the header
     * first.
     */
    private float getCollapsedHeight() {
        return getHeaderView().getResources().getDimension(R.dimen.collapsed_header_height);
    }

    private View getHeaderView() {
        return headerRef.get();
    }

}
