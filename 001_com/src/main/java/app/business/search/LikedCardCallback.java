/*
 * Handles the submit-screen result for one liked row: on RESULT_OK it marks the row submitted and
 * redraws the list.
 */
package app.business.search;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.MyLikedResult;

import activity.result.ActivityResultHelper;

class LikedCardCallback extends ActivityResultHelper.ResultCallback {
    private final MyLikedResult.DataBean item;
    private final BaseQuickAdapter adapter;

    public LikedCardCallback(int requestCode, MyLikedResult.DataBean item, BaseQuickAdapter adapter) {
        super(requestCode);
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if ( resultCode == Activity.RESULT_OK){
            // 成功递上名片后，刷新列表（改已提交）
            item.relationship = 3;
            // No row position is kept, so the whole list is redrawn; convert then hides the button
            // and shows the waiting label for relationship 3.
            adapter.notifyDataSetChanged();
        }
    }
}
