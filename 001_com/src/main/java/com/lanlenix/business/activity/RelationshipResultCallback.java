/*
 * Reacts to a screen started for a result. On success it sets the shown user's relation to 3 in
 * place, with no reload. Which of two places it updates depends on the constructor used: the club
 * activity's relationships map plus its list adapter, or the card detail activity's user info and
 * exchange button.
 */
package com.lanlenix.business.activity;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.R;
import com.lanlenix.model.club.PostListResult;
import com.lanlenix.model.club.RelationshipsResult;
import com.lanlenix.utils.ColorCache;

import activity.result.ActivityResultHelper;

/**
 * Handles the result of the submit-card screen. On RESULT_OK it marks the request as pending
 * locally, matching what refreshCardView shows for relationship 3, without a reload.
 * Opened for a post's author from BusinessClubActivity, it updates that author's cached relation.
 */
public class RelationshipResultCallback extends ActivityResultHelper.ResultCallback {
    /**
     * Null when built through the club constructor, and only read on the detail branch.
     */
    private final BusinessCardDetail2Activity activity;
    private BusinessClubActivity clubActivity;
    private PostListResult.DataBean.PostListBean post;
    private BaseQuickAdapter adapter;

    public RelationshipResultCallback(BusinessCardDetail2Activity activity, int resultCode) {
        super(resultCode);
        this.activity = activity;
    }

    public RelationshipResultCallback(BusinessClubActivity activity, int request, PostListResult.DataBean
            .PostListBean post, BaseQuickAdapter adapter) {
        // Casting null picks the detail constructor, whose second argument goes to the superclass
        // as the request value.
        this((BusinessCardDetail2Activity) null, request);
        this.clubActivity = activity;
        this.post = post;
        this.adapter = adapter;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        // A non-null clubActivity marks the club constructor; otherwise the detail branch runs.
        if (resultCode == Activity.RESULT_OK && clubActivity != null) {
            // Keys are user ids as strings, so id 42 looks up "42". A missing entry skips both the
            // update and the refresh.
            RelationshipsResult.DataBean relation = clubActivity.relationships.get(String.valueOf(post.user_info.user_id));
            if (relation != null) {
                relation.relationship = 3;
                adapter.notifyDataSetChanged();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            activity.userInfo.relationship = 3;
            activity.exchangeCardButton.setText("等待对方同意");
            activity.exchangeCardButton.setBackgroundColor(ColorCache.getColor2(R.color.orange));
            // Disabling the button stops a second request while the first is pending.
            activity.exchangeCardButton.setEnabled(false);
        }
    }
}
