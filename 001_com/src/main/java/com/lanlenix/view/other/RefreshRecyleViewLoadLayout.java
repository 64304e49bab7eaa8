package com.lanlenix.view.other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshRecyleViewLoadLayout extends SwipeRefreshLayout {

    public RefreshRecyleViewLoadLayout(Context context) {
        this(context, null);
    }
    public RefreshRecyleViewLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four color resources for the refresh spinner, set in the shared constructor so every
        // instance uses the same scheme.
        setColorSchemeResources(2131099931,
                2131099932,
                2131099933,
                2131099934);
    }

}
