/*
 * Takes the reply to the futures quote search for the fragment. Matches are appended to both
 * futureItems and futureData. The loading layout then shows either the results or the no-results
 * message.
 */
package com.lanlenix.information.fragment;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.model.Quotation_main.Quo_search_Bean;

import app.network.ApiCallback;

/**
 * Shows the futures matches of a quote search; no match shows the empty message.
 */
class FutureQuoteCallback implements ApiCallback {

    private final RelatedFutureQuoFragment fragment;

    FutureQuoteCallback(RelatedFutureQuoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        Quo_search_Bean bean = (Quo_search_Bean) result;
        if (bean != null && bean.data != null && bean.data.value != null) {
            fragment.futureItems.addAll(bean.data.value);
            fragment.futureData.addAll(bean.data.value);
        }
        // futureData keeps the results of earlier replies, so only a search that has found nothing
        // at all reaches the no-results state. A failed request shows the same message.
        if (fragment.futureData.isEmpty()) {
            onError(null);
        } else {
            fragment.loadingLayout.setViewState(0);
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(VolleyError error) {
        fragment.loadingLayout.setViewState(2);
        fragment.loadingLayout.setEmptyMessage("暂无相关搜索结果", R.drawable.normal_no_data);
    }
}
