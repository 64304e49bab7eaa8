/*
 * Receives the result of the submit-card screen opened from a comment row: on RESULT_OK it sets
 * that row's relationship to 3 and redraws the list, and any other result changes nothing.
 */
package app.business.search;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.CardCommentListResult;

import activity.result.ActivityResultHelper;

//新增提交名片
class SubmitResultCallback extends ActivityResultHelper.ResultCallback {
    private final CardCommentsFragment fragment;
    private final CardCommentListResult.DataBean.ListBean item;
    /**
     * The adapter that holds item, so a redraw shows the changed row.
     */
    private final BaseQuickAdapter adapter;

    public SubmitResultCallback(CardCommentsFragment fragment, int requestCode, CardCommentListResult.DataBean.ListBean item, BaseQuickAdapter<?, ?> adapter) {
        super(requestCode);
        this.fragment = fragment;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Changes the same row object the adapter holds, so no data reload is needed.
            item.relationship = 3;
            adapter.notifyDataSetChanged();
        }
    }
}
