package app.business.search;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.LiveMembersResult;

import helper.ActivityResultHelper;

/**
 * Result handler for the card submission screen opened from a member row. It keeps the row's item
 * and adapter so the row can be updated without reloading.
 */
class SubmitCardCallback extends ActivityResultHelper.ActivityResultCallback {
    private final LiveMembersResult.DataBean item;
    private final BaseQuickAdapter adapter;

    public SubmitCardCallback(int requestCode, LiveMembersResult.DataBean item, BaseQuickAdapter adapter) {
        super(requestCode);
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if ( resultCode == Activity.RESULT_OK){
            // 成功递上名片后，刷新列表（改已提交）
            item.user_card.relationship = 3;
            // The item's position is not kept, so the whole list is redrawn.
            adapter.notifyDataSetChanged();
        }
    }
}
