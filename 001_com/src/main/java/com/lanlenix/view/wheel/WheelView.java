/*
 * Turns the current item of a vertical picker by drag and lays out its own rows. onMeasure binds
 * visibleItems + 2 slot views from the adapter around currentItem and takes the tallest as the row
 * height; onLayout stacks them, shifted by offset. Touch moves change offset through scrollBy,
 * which steps currentItem whenever offset passes half a row; on release, settle animates offset
 * back to 0. Every measure pass rebinds the slots, so a change to currentItem or offset needs only
 * requestLayout.
 */
package com.lanlenix.view.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel that shows visibleItems rows of its adapter's items, the current one in the
 * middle. Dragging turns it; on release it settles on the nearest item. Changing listeners hear
 * every change of the current item, scrolling listeners the start and end of a turn.
 */
public class WheelView extends ViewGroup {

    private AbstractWheelAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Height of the tallest slot view, set in each onMeasure; while it is 0, touches are ignored.
     */
    private int itemHeight;
    /**
     * Pixel shift of the rows from rest; a positive value moves them down toward the previous
     * item. scrollBy keeps it within half a row either way.
     */
    private float offset;
    private float lastY;
    private boolean scrolling;
    private ValueAnimator settle;
    /**
     * Slot k shows adapter index currentItem - visibleItems / 2 - 1 + k. The first and last slots
     * sit just outside the visible rows, so rows scrolling in are already bound.
     */
    private final List<View> slots = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        slots.clear();
        // Clamps the kept index into the new adapter; with no items, min gives -1 and max turns it
        // into 0.
        currentItem = Math.max(0, Math.min(currentItem, count() - 1));
        requestLayout();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (count() == 0) return;
        index = Math.max(0, Math.min(index, count() - 1));
        // Zeroing offset makes the new item rest in the middle; listeners hear only a real change.
        offset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, index);
        }
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Fills the slots with the items around the current one, reusing the slot views. */
    private void bindSlots() {
        int half = visibleItems / 2;
        for (int k = 0; k < visibleItems + 2; k++) {
            View old = k < slots.size() ? slots.get(k) : null;
            // Indexes outside the adapter give null, and the slot then keeps its old view, made
            // INVISIBLE, or stays null if it never had one. Example: visibleItems 5 and
            // currentItem 10 bind indexes 7 to 13, with 10 in slot 3.
            View v = adapter == null ? null : adapter.getItem(currentItem - half - 1 + k, old, this);
            if (k < slots.size()) {
                slots.set(k, v == null ? old : v);
            } else {
                slots.add(v);
            }
            View shown = slots.get(k);
            if (shown != null) {
                // addViewInLayout attaches without requesting another layout, since this runs
                // inside onMeasure.
                if (shown.getParent() == null) addViewInLayout(shown, -1, generateDefaultLayoutParams(), true);
                shown.setVisibility(v == null ? INVISIBLE : VISIBLE);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        bindSlots();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        itemHeight = 0;
        for (View v : slots) {
            if (v == null) continue;
            // Each row gets the full width and chooses its own height.
            v.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = Math.max(itemHeight, v.getMeasuredHeight());
        }
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centres the visibleItems rows and puts slot 0 one row above them. Example: a height of
        // 200 and itemHeight 40 give top -40, so slot 3 spans 80 to 120, the middle.
        int top = (getHeight() - itemHeight * visibleItems) / 2 - itemHeight + Math.round(offset);
        for (int k = 0; k < slots.size(); k++) {
            View v = slots.get(k);
            if (v != null) v.layout(0, top + k * itemHeight, getWidth(), top + (k + 1) * itemHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go elsewhere when there is nothing to turn or no row
        // height yet.
        if (!isEnabled() || count() == 0 || itemHeight == 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running settle so it does not fight the new drag, and keeps the parent
                // from taking the moves.
                if (settle != null) settle.cancel();
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
                }
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return true;
    }

    /** Moves the items by dy px, stepping the current item each time one passes the middle. */
    private void scrollBy(float dy) {
        offset += dy;
        // Example: itemHeight 40 and offset 25 become -15, with the previous item current. At the
        // first or last item offset is only clamped, so the drag stops half a row past it.
        while (offset > itemHeight / 2f && currentItem > 0) {
            offset -= itemHeight;
            setCurrentKeepingOffset(currentItem - 1);
        }
        while (offset < -itemHeight / 2f && currentItem < count() - 1) {
            offset += itemHeight;
            setCurrentKeepingOffset(currentItem + 1);
        }
        offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
        requestLayout();
    }

    private void setCurrentKeepingOffset(int index) {
        float keep = offset;
        // setCurrentItem zeroes offset, so it is restored to keep the rows under the finger.
        setCurrentItem(index);
        offset = keep;
    }

    private void settle() {
        // Offset is already within half a row, so settling over 150 ms never changes currentItem.
        settle = ValueAnimator.ofFloat(offset, 0);
        settle.setDuration(150);
        settle.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            requestLayout();
        });
        settle.start();
        // Finished listeners are told at release, as the animation starts, and only after a drag
        // that moved.
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
        }
    }
}
