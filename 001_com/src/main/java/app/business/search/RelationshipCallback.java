/*
 * Carries a searched post and the list adapter through a card-submission screen started for
 * result. On RESULT_OK it looks up the author's entry in the fragment's relationships map, keyed
 * by user_id as a string, sets it to 3 and redraws the list.
 */
package app.business.search;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.PostListResult;
import com.lanlenix.model.club.RelationshipsResult;

import activity.result.ActivityResultHelper;

public class RelationshipCallback extends ActivityResultHelper.ResultCallback {
    public final SearchPostFragment fragment;
    public final PostListResult.DataBean.PostListBean bean;
    public final BaseQuickAdapter adapter;

    public RelationshipCallback(SearchPostFragment fragment, int requestCode, PostListResult.DataBean.PostListBean bean,
                                BaseQuickAdapter adapter) {
        super(requestCode);
        this.fragment = fragment;
        this.bean = bean;
        this.adapter = adapter;
    }

    @Override
    public void onResult(int resultCode, Intent intent) {
        // After a successful card submission, update the cached relationship of the post's author
        if (resultCode == Activity.RESULT_OK) {
            RelationshipsResult.DataBean data = fragment.relationships.get(String.valueOf(bean.user_info.user_id));
            // An author whose relationship was never fetched has no entry, so nothing changes and
            // no redraw happens.
            if (data != null) {
                data.relationship = 3;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
