/*
 * Switches a FrameLayout between its content and three extra state views: loading (2), empty (3)
 * and error (4), where 1 means the content child. onFinishInflate records the first inflated child
 * as state 1. The subclass factory methods build the other state views on first use; they are
 * cached in stateViews and added or removed as the state changes. The content child is never
 * removed, so each state view is added after it and drawn on top of it.
 */
package com.lanlenix.view.loadview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseLoadingLayout extends FrameLayout {
    /**
     * Stays 0 until onFinishInflate sets it to 1.
     */
    public int state;

    public SparseArray<View> stateViews;

    public BaseLoadingLayout(Context context) {
        super(context);
    }

    public BaseLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示对应状态的页面
     */
    private void setStatus(int status){
        //如果当前状态也是要设置的状态,那么什么都不做
        if (state == status) {
            return;
        }

        //如果当前状态不是正常状态，那么先移除原来显示的view
        if (state != 1) {
            // The view comes from the cache, so the instance removed here is the one added
            // earlier.
            View viewByState = getStateView(state);
            removeView(viewByState);
        }

        //如果要设置的状态不是正常状态,那么就添加指定的布局
        if (status != 1) {
            View stateView = getStateView(status);
            addView(stateView);
        }
        //更新状态state
        state = status;
    }


    /**
     * 显示内容
     */
    public void showContent() {
        setStatus(1);

    }

    /**
     * 显示空数据页面
     */
    public void showEmpty(){
        setStatus(3);

    }

    /**
     * 显示错误页面
     */
    public void showError() {

        setStatus(4);
    }

    /**
     * 显示正在加载页面
     */
    public void showLoading() {

        setStatus(2);
    }


    /**
     * 返回当前状态对应的view
     */
    public View getStateView(int status){
        // stateViews is created here if onFinishInflate found no child.
        if (stateViews == null) {
            stateViews = new SparseArray<>();
        }
        View view = stateViews.get(status);
        if (view == null) {
            // State 1 and any unknown state have no factory, so they give null unless a view was
            // cached.
            switch(status) {
                case 2:
                    view = createLoadingView();
                    break;
                case 3:
                    view = createEmptyView();
                    break;
                case 4:
                    view = createErrorView();
                    break;
            }
            if (view != null) {
                // Null results are not cached, so the factory is called again on the next lookup.
                this.stateViews.put(status, view);
            }
        }
        return view;
    }


    /**
     * 创建空数据布局
     */
    public abstract View createEmptyView();

    /**
     * 创建错误布局
     */
    public abstract View createErrorView();


    /**
     * 加载中的布局
     */
    public abstract View createLoadingView();


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        state = 1;
        if (this.getChildCount() > 0) {
            LayoutInflater.from(getContext());
            //获取孩子
            View child = this.getChildAt(0);
            this.stateViews = new SparseArray<>();
            // Only the first child is recorded. Any further children are never removed, so they
            // stay in place in every state.
            this.stateViews.put(1,child);
        }
    }
}
