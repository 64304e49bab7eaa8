/*
 * Handles the result of the card-submit screen opened from a comment row. On RESULT_OK it sets
 * relationship 3 on the bean that the adapter holds and redraws the list; any other result leaves
 * the row unchanged.
 */
package com.lanlenix.business.activity;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.CardCommentListResult;

import activity.result.ActivityResultHelper;

class CardSubmitCallback extends ActivityResultHelper.ResultCallback {

    /*package*/ final BusinessCommentActivity activity;
    private final CardCommentListResult.DataBean.ListBean bean;
    private final BaseQuickAdapter adapter;

    public CardSubmitCallback(
            BusinessCommentActivity activity,
            int requestCode,
            CardCommentListResult.DataBean.ListBean bean,
            BaseQuickAdapter adapter) {
        // The request code goes to ActivityResultHelper.ResultCallback, which uses it to route the
        // returned result to this callback.
        super(requestCode);
        this.activity = activity;
        this.bean = bean;
        this.adapter = adapter;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            // The bean is the adapter's own list item, so changing it in place and calling
            // notifyDataSetChanged is enough to redraw that row.
            bean.relationship = 3;
            adapter.notifyDataSetChanged();
        }
    }
}
