/*
 * Makes a ListView act as a nested-scrolling child by forwarding every NestedScrollingChild method
 * to one NestedScrollingChildHelper. This lets scroll and fling distances be offered to a
 * cooperating parent. Each constructor creates the helper and turns nested scrolling on.
 */
package com.lanlenix.found.question.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedListView extends ListView implements NestedScrollingChild {

    public NestedScrollingChildHelper scrollingChildHelper;

    public NestedListView(Context context) {
        super(context);
        initScrollingHelper(context);
    }

    public NestedListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initScrollingHelper(context);
    }

    public NestedListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initScrollingHelper(context);
    }

    /**
     * The helper must exist before setNestedScrollingEnabled is called, because the override below
     * dereferences it.
     */
    public final void initScrollingHelper(Context context) {
        this.scrollingChildHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
    }

    /**
     * These override View methods with the same signatures, so calls made by the framework's own
     * scrolling code also go through the helper.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // Returns true when the parent consumed part of dx or dy. The consumed amounts are written
        // into consumed, and offsetInWindow receives how far this view moved.
        return this.scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.scrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.scrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.scrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.scrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * axes selects horizontal and/or vertical. Returns true only if a parent accepted, and
     * stopNestedScroll later ends the scroll.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return this.scrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.scrollingChildHelper.stopNestedScroll();
    }

}
