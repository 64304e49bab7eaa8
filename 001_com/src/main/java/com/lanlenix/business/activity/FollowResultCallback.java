package com.lanlenix.business.activity;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.PostListResult;
import com.lanlenix.model.club.RelationshipsResult;

import activity.result.ActivityResultHelper;

/**
 * Runs when the card submission screen started from a post's business_card_tv returns. It updates the cached
 * relationship of that post's author and redraws the list.
 */
public class FollowResultCallback extends ActivityResultHelper.ResultCallback {
    public final BusinessClubActivity activity;
    public final PostListResult.DataBean.PostListBean bean;
    public final BaseQuickAdapter adapter;

    public FollowResultCallback(BusinessClubActivity activity, int requestCode, PostListResult.DataBean.PostListBean bean, BaseQuickAdapter adapter) {
        super(requestCode);
        this.activity = activity;
        this.bean = bean;
        this.adapter = adapter;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only an entry already in the activity's map is changed. If the author has no cached
            // entry, nothing is updated.
            RelationshipsResult.DataBean dataBean = activity.relationships.get(String.valueOf(bean.user_info.user_id));
            if (dataBean != null) {
                dataBean.relationship = 3;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
