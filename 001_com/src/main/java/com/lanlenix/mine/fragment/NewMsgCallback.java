/*
 * Request callback tied to the fragment's listeners through its shared loading, page, messages,
 * adapter and loadingLayout fields. Creating it raises loading, which the load listener checks so
 * it can drop next-page calls. Either outcome lowers the flag and hides the indicator.
 */
package com.lanlenix.mine.fragment;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.model.found.question.SubansMessagesBean;

import app.network.ApiCallback;

/** Puts a page of new messages into SystemNewMsgFragment's list; an empty first page shows the empty state. */
class NewMsgCallback implements ApiCallback<SubansMessagesBean> {
    private final SystemNewMsgFragment fragment;

    NewMsgCallback(SystemNewMsgFragment fragment) {
        this.fragment = fragment;
        fragment.loading = true;
    }

    @Override
    public void onSuccess(SubansMessagesBean result) {
        fragment.loading = false;
        fragment.hideLoading();
        fragment.loadingLayout.setViewState(0);
        // Page 1 replaces the rows and later pages append, e.g. page 3 adds its rows after those
        // of pages 1 and 2.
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
        fragment.loading = false;
        fragment.hideLoading();
        // State 1 is set only when the list is empty, so rows already shown stay visible after a
        // failed later page.
        if (fragment.messages.isEmpty()) fragment.loadingLayout.setViewState(1);
    }
}
