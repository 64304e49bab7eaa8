/*
 * Callback that ActivityResultHelper runs for the card submit screen opened from a post row; it
 * updates the fragment's cached relationship for that post's poster.
 */
package app.business.list;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.PostListResult;
import com.lanlenix.model.club.RelationshipsResult;

import activity.result.ActivityResultHelper;

/**
 * This handles request code 13 from the business_card_tv click and marks the poster's cached
 * relationship as 3 when the screen returns RESULT_OK.
 */
public class RelationshipResultCallback extends ActivityResultHelper.ResultCallback {
    private final BusinessPostListFragment fragment;
    private final PostListResult.DataBean.PostListBean item;
    private final BaseQuickAdapter adapter;

    public RelationshipResultCallback(BusinessPostListFragment fragment, int requestCode, PostListResult.DataBean.PostListBean item, BaseQuickAdapter adapter) {
        super(requestCode);
        this.fragment = fragment;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onResult(int resultCode, @Nullable Intent data) {
        // The poster is looked up by user_id; other result codes and posters with no cached entry
        // change nothing. The adapter is redrawn so every row of that poster shows the new value.
        if (resultCode == Activity.RESULT_OK) {
            RelationshipsResult.DataBean entity = fragment.relationships.get(String.valueOf(item.user_info.user_id));
            if (entity != null) {
                entity.relationship = 3;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
