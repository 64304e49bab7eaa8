/*
 * Handles the answer to a quote search for the related-quotes tab. Each match is appended to the
 * fragment's spot list and its id is collected, and a non-empty id list is handed to the fragment
 * to load briefs. A missing answer, a missing value list or an empty one ends in the same empty
 * state that a network error shows.
 */
package com.lanlenix.information.fragment;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.model.Quotation_main.Quo_search_Bean;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiCallback;

/**
 * Keeps the spot matches of a quote search and asks for their briefs; no match shows the empty message.
 */
class SpotSearchCallback implements ApiCallback {

    private final RelatedQuoFragment fragment;

    SpotSearchCallback(RelatedQuoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // A null result passes the cast and then falls through to the empty branch.
        Quo_search_Bean bean = (Quo_search_Bean) result;
        List<String> ids = new ArrayList<>();
        if (bean != null && bean.data != null && bean.data.value != null) {
            // Matches are appended, not swapped in, so any items already in the list stay.
            fragment.spotItems.addAll(bean.data.value);
            for (Quo_search_Bean.DataBean.ValueBean item : bean.data.value) {
                ids.add(item.id);
            }
        }
        // Reusing onError makes "no matches" look exactly like a failed request: state 2 plus the
        // no-data message.
        if (ids.isEmpty()) {
            onError(null);
        } else {
            fragment.loadSpotBriefs(ids);
        }
    }

    @Override
    public void onError(VolleyError error) {
        fragment.loadingLayout.setViewState(2);
        fragment.loadingLayout.setEmptyMessage("暂无相关搜索结果", R.drawable.normal_no_data);
    }
}
