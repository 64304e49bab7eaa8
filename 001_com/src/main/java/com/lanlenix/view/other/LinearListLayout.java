package com.lanlenix.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
     * Child views are removed and items is left as a fresh empty list; the adapter's rows are then
     * added as children.
     */
    public void setAdapter(LinearListAdapter ada) {
        removeAllViews();
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        items = new ArrayList<>();
        adapter = ada;
        notifyDataChanged();
    }

    public LinearListAdapter adapter;

    /** Builds the rows again from the adapter. */
    public void notifyDataChanged() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, this));
        }
    }

    public static abstract class LinearListAdapter<VH> {
        public abstract int getCount();

        /** The row of position, laid out for parent. */
        public abstract View getView(int position, ViewGroup parent);
    }
}
