/*
 * Marks one live-member row as waiting for the other party once the card-submit screen returns
 * RESULT_OK, then redraws the list; any other result code leaves the row untouched.
 */
package app.business.list;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.LiveMembersResult;

import activity.result.ActivityResultHelper;

/**
 * 刷新卡片状态
 */
public class CardRequestCallback extends ActivityResultHelper.ResultCallback {

    public final LiveMembersFragment fragment;
    public final LiveMembersResult.DataBean item;
    public final BaseQuickAdapter adapter;

    public CardRequestCallback(LiveMembersFragment fragment, int requestCode, LiveMembersResult.DataBean item, BaseQuickAdapter adapter) {
        super(requestCode);
        this.fragment = fragment;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onResult(int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The item is the object the adapter holds, so changing it in place and notifying the
            // adapter redraws the row without a reload.
            item.user_card.relationship = 3; //等待对方同意
            adapter.notifyDataSetChanged();
        }
    }
}
