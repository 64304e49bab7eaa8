package com.lanlenix.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The RefreshLayout of the quotation lists: pull to refresh only, no loading of more pages.
 */
public class RefreshLayoutForQuotation extends RefreshLayout {

    public RefreshLayoutForQuotation(Context context) {
        this(context, null);
    }

    public RefreshLayoutForQuotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Only records the list for the edge checks; the list keeps its own scroll listener. */
    @Override
    public void setChildView(ListView listView) {
        this.listView = listView;
    }
}
