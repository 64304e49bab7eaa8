package com.lanlenix.view.other;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RefreshLayout whose load-more can be switched off, e.g. once the last page has come.
 */
public class RefreshLoadLayout extends RefreshLayout {

    private boolean loadEnable = true;

    public RefreshLoadLayout(Context context) {
        this(context, null);
    }

    public RefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** False stops scrolling to the bottom from starting another load. */
    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading && !loadEnable) return;
        super.setLoading(loading);
    }

    public interface LoadListener extends OnLoadListener {
    }
}
