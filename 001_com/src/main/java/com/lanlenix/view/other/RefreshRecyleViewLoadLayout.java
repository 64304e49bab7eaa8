/*
 * A SwipeRefreshLayout whose refresh spinner cycles through four colour resources. Both
 * constructors end in the two-argument one, so the scheme is applied however the view is created.
 */
package com.lanlenix.view.other;

import com.lanlenix.R;
import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshRecyleViewLoadLayout extends SwipeRefreshLayout {

    public RefreshRecyleViewLoadLayout(Context context) {
        this(context, null);
    }
    public RefreshRecyleViewLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.google_blue,
                R.color.google_green,
                R.color.google_red,
                R.color.google_yellow);
    }

}
