/*
 * A SwipeRefreshLayout that adds load-more to the one ListView passed to setChildView.
 * dispatchTouchEvent records the raw y of each finger down and up. When the list stops scrolling,
 * checkLoadMore requires the last row to be fully shown, no load already running, and an upward
 * pull of at least touchSlop. setLoading(true) then stops any refresh, jumps to the last row and
 * calls OnLoadListener.onLoad. The caller must later call setLoading(false), which clears the flag
 * and the recorded pull points. onInterceptTouchEvent keeps the parent's pull-to-refresh
 * interception only for vertical moves where isAtEdge finds the list at its top or bottom.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 刷新布局
 */
public class RefreshLayout extends SwipeRefreshLayout {
    /**
     * Chains to the two-argument constructor, so touchSlop is always set.
     */
    public RefreshLayout(Context context) {
        this(context, null);
    }

    //监听器
    public OnLoadListener onLoadListener;
    //判断是否处于加载
    public boolean loading = false;
    //上拉起点y
    public float pullStartY;
    //上拉终点y
    public float pullEndY;
    //触屏y坐标
    public int touchDownY;
    //触屏x坐标
    public int touchDownX;
    //滑动位移
    public final int touchSlop;
    //listView
    public ListView listView;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system distance in pixels that a touch must move to count as a scroll, scaled for
        // screen density; here it is also the minimum upward pull for load-more.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before interception and before dispatch to the child, so both points are
        // recorded even when the ListView consumes the gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取开始时上拉的点的坐标。
                pullStartY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                //获取结束时上拉的点的坐标。
                pullEndY = ev.getRawY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The parent decision is computed on every event so its gesture tracking stays current,
        // then it is overridden below.
        boolean result = super.onInterceptTouchEvent(ev);
        final int touchY = (int) ev.getRawY();
        final int touchX = (int) ev.getRawX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownY = touchY;
                this.touchDownX = touchX;
                // Down is never intercepted, so the list always receives the start of the gesture.
                result = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final int deltaY = touchY - touchDownY;
                final int deltaX = touchX - touchDownX;
                // True when the move is more horizontal than vertical; for example deltaX 30 and
                // deltaY -10 gives true, and the touch stays with the child.
                boolean goDown = Math.abs(deltaX) > Math.abs(deltaY);
                //纵向滑动且到达边缘时沿用父类的拦截结果
                if (goDown || !isAtEdge(deltaY)){
                    result = false;
                }
                break;
            default:
                // Up, cancel and all other actions are never intercepted.
                result = false;
                break;
        }
        return result;
    }

    /**
     * Must be called before load-more works: setLoading returns early and isAtEdge reports no edge
     * while listView is null. It replaces any scroll listener the list already had.
     */
    public void setChildView(final ListView listView) {
        this.listView = listView;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //列表停止滚动且满足加载条件时，加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        canLoadMore(RefreshLayout.this)) {
                    runLoadMore(RefreshLayout.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setLoading(boolean loading) {
        if(listView == null){
            return;
        }
        // Passing true requires an OnLoadListener and an adapter to be set, since both are used
        // below without checks.
        this.loading = loading;
        if (this.loading) {
            if(isRefreshing())
                setRefreshing(false);
            // For example, with 20 adapter rows this selects position 19, keeping the bottom of
            // the list in view.
            listView.setSelection(listView.getAdapter().getCount() - 1);
            onLoadListener.onLoad();
        } else {
            // Resetting both points drops the pull distance from the finished gesture, so a new
            // down and up must be recorded before isPullDistanceReached can pass again.
            pullStartY = pullEndY = 0;
        }
    }

    public static boolean canLoadMore(RefreshLayout mlistView) {
        return mlistView.checkLoadMore();
    }

    public static void runLoadMore(RefreshLayout mlistView) {
        mlistView.loadMore();
    }

    public final void loadMore() {
        if (onLoadListener != null){
            setLoading(true);
        }
    }

    public final boolean checkLoadMore() {
        // The && operators short-circuit, so the loading flag and pull distance are checked only
        // when the list is at its bottom.
        return isListAtBottom() && !loading && isPullDistanceReached();
    }

    public final boolean isListAtBottom() {
        // True only when the list has rows, the last adapter position is visible and the last
        // child's bottom lies within the list height.
        return (listView.getCount() > 0 && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1
                && listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight());
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public final boolean isPullDistanceReached(){
        // For example, down at y 900 and up at y 850 gives 50, which passes with a touchSlop of
        // 24; a downward pull gives a negative value and never passes.
        return pullStartY - pullEndY >= touchSlop;
    }

    public final boolean isAtEdge(final int deltaY){
        // While refreshing the list counts as not at an edge, so onInterceptTouchEvent leaves the
        // touch with the child.
        if(isRefreshing()){
            return false;
        }
        if(listView != null){
            // A positive deltaY means the finger moved down, pulling toward the top of the list.
            if (deltaY > 0) {
                //向下滚动
                final View child = listView.getChildAt(0);
                if (child == null) {
                    return false;
                } else if (listView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
                    return true;
                } else {
                    final int top = child.getTop();
                    final int padding = listView.getPaddingTop();
                    // Allows up to 8 pixels between the first child's top and the list's top
                    // padding.
                    return listView.getFirstVisiblePosition() == 0 &&
                            Math.abs(top - padding) <= 8;
                }

            } else if (deltaY < 0) {
                // The finger moved up; the bottom edge counts when the last child ends within this
                // layout's height and the final position is visible.
                final View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                if (lastChild == null) {
                    return false;
                }else if (lastChild.getBottom() <= getHeight() &&
                        listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    return true;
                }
            }
        }
        // A deltaY of zero, or no list set, is never treated as an edge.
        return false;
    }

    /**
     * onLoad is called from setLoading(true), after any refresh has been stopped.
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
