/*
 * Request callback for the system-message list, tied to its listeners through the fragment's
 * loading, page, messages and adapter fields. The constructor raises loading, so the load listener
 * skips further page requests until this callback lowers it on success or error.
 */
package com.lanlenix.mine.fragment;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.model.mallCenter.MessageList;

import app.network.ApiCallback;

/** Puts a page of system messages into SystemMessageFragment's list; an empty first page shows the empty state. */
class SystemMessageCallback implements ApiCallback<MessageList> {
    private final SystemMessageFragment fragment;

    SystemMessageCallback(SystemMessageFragment fragment) {
        this.fragment = fragment;
        fragment.loading = true;
    }

    @Override
    public void onSuccess(MessageList result) {
        fragment.loading = false;
        fragment.hideLoading();
        fragment.loadingLayout.setViewState(0);
        // Page 1, as set by refresh, clears the old rows, and any other page appends.
        if (fragment.page == 1) fragment.messages.clear();
        if (result.data != null && result.data.message_list != null) fragment.messages.addAll(result.data.message_list);
        fragment.adapter.notifyDataSetChanged();
        if (fragment.messages.isEmpty()) {
            fragment.loadingLayout.setViewState(2);
            fragment.loadingLayout.setEmptyContent("你暂时还没有消息", R.mipmap.empty_img_msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // On error only the flag and indicator are reset, and the view state stays as it was.
        fragment.loading = false;
        fragment.hideLoading();
    }
}
