package com.lanlenix.view.loadview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout around a screen's content that can show one registered view per state instead of
 * it. State 0 is the content itself; setViewForState registers a layout for another state.
 */
public class LoadingLayout extends FrameLayout {

    private final SparseArray<View> stateViews = new SparseArray<>();
    private int viewState;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Inflates layoutRes as the view of state, replacing the one registered before. */
    public void setViewForState(int layoutRes, int state) {
        View old = stateViews.get(state);
        if (old != null) removeView(old);
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        stateViews.put(state, view);
        addView(view);
        setViewState(viewState);
    }

    public View getViewForState(int state) {
        return stateViews.get(state);
    }

    /** Shows the view of state (the content for 0, or a state without a view) and hides the rest. */
    public void setViewState(int state) {
        viewState = state;
        View shown = stateViews.get(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStateView = stateViews.indexOfValue(child) >= 0;
            child.setVisibility(isStateView ? (child == shown ? VISIBLE : GONE) : (shown == null ? VISIBLE : GONE));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setViewState(viewState);
    }
}
