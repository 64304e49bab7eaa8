package com.lanlenix.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 线性列表布局
 */

public class LinearListLayout extends LinearLayout {
    public List<Object> items;

    public LinearListLayout(Context context) {
        super(context);
    }

    public LinearListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child views are removed and items is left as a fresh empty list before the throw, so both
     * changes remain even though the call never returns normally.
     */
    public void setAdapter(LinearListAdapter ada) {
        removeAllViews();
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        items = new ArrayList<>();
        // 始终抛出 NullPointerException
        throw null;
    }

    public static abstract class LinearListAdapter<VH> {

    }
}
