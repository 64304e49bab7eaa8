package com.lanlenix.business.activity;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.PostListResult;
import com.lanlenix.model.club.RelationshipsResult;

import activity.result.ActivityResultHelper;

/**
 * Runs after the card submission screen opened for a post's author returns, and updates that
 * author's cached relation.
 */
public class RelationshipResultCallback extends ActivityResultHelper.ResultCallback {
	private final BusinessClubActivity           activity;
	private final PostListResult.DataBean.PostListBean post;
	private final BaseQuickAdapter                adapter;

	public RelationshipResultCallback(BusinessClubActivity activity, int request, PostListResult.DataBean
			.PostListBean post, BaseQuickAdapter adapter) {
		super(request);
		this.activity = activity;
		this.post = post;
		this.adapter = adapter;
	}

	@Override
	public void onResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// user_info is non-null here because this callback is only created when the post has
			// one.
			RelationshipsResult.DataBean relation = activity.relationshipMap.get(String.valueOf(post.user_info.user_id));
			// Authors not yet in the map are left unchanged.
			if (relation != null) {
				relation.relationship = 3;
				adapter.notifyDataSetChanged();
			}
		}
	}
}
