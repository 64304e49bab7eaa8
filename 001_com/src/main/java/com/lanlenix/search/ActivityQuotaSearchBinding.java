/*
 * Holds the views of the search screen's layout, each found once by id, so callers use typed
 * fields in place of repeated lookups. inflate builds the view tree with no parent, and the
 * private constructor fills every field from that tree. getRoot hands back the top view for
 * setContentView.
 */
package com.lanlenix.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;

/** The views of activity_quota_search (the spot/futures search screen). */
public final class ActivityQuotaSearchBinding {
    public final LinearLayout rootView;
    public final ImageView backButton;
    public final EditText searchInput;
    public final ImageView clearInputButton;
    public final TextView searchButton;
    public final LinearLayout historyLayout;
    public final TextView clearHistoryButton;
    public final RecyclerView historyList;
    public final TextView emptyHint;
    public final LinearLayout hotLayout;
    public final RecyclerView hotList;
    public final FrameLayout resultContainer;

    /**
     * The cast needs the layout's top element to be a LinearLayout, or inflate throws
     * ClassCastException. findViewById returns null for an id the layout lacks, so such a field
     * would stay null.
     */
    private ActivityQuotaSearchBinding(View root) {
        rootView = (LinearLayout) root;
        backButton = root.findViewById(R.id.quota_search_back);
        searchInput = root.findViewById(R.id.quota_search_input);
        clearInputButton = root.findViewById(R.id.quota_search_clear_input);
        searchButton = root.findViewById(R.id.quota_search_button);
        historyLayout = root.findViewById(R.id.quota_search_history_layout);
        clearHistoryButton = root.findViewById(R.id.quota_search_clear_history);
        historyList = root.findViewById(R.id.quota_search_history_list);
        emptyHint = root.findViewById(R.id.quota_search_empty_hint);
        hotLayout = root.findViewById(R.id.quota_search_hot_layout);
        hotList = root.findViewById(R.id.quota_search_hot_list);
        resultContainer = root.findViewById(R.id.quota_search_result);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with a null parent and attachToRoot false, so its root gets no layout
     * params from a parent here; the caller attaches it, for example through setContentView.
     */
    public static ActivityQuotaSearchBinding inflate(LayoutInflater inflater) {
        return new ActivityQuotaSearchBinding(inflater.inflate(R.layout.activity_quota_search, null, false));
    }
}
