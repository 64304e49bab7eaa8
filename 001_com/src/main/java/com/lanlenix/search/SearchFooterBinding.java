package com.lanlenix.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;

/** The views of search_footer: the end-of-results footer of the news search list with its retry text. */
public final class SearchFooterBinding {
    public final LinearLayout root;
    public final TextView retryView;

    private SearchFooterBinding(View view) {
        root = (LinearLayout) view;
        retryView = view.findViewById(R.id.search_footer_retry);
    }

    public static SearchFooterBinding inflate(LayoutInflater inflater) {
        return new SearchFooterBinding(inflater.inflate(R.layout.search_footer, null, false));
    }
}
