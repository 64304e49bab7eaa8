/*
 * Marks one liked-user row as waiting for the other party once the card-submit screen returns
 * RESULT_OK, then redraws the list; other result codes change nothing.
 */
package app.business.list;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.MyLikedResult;

import activity.result.ActivityResultHelper;

/**
 * 申请好友的回调,刷新ui
 */
public class LikedCardCallback extends ActivityResultHelper.ResultCallback {

    public final MyLikedFragment fragment;
    public final MyLikedResult.DataBean item;
    public final BaseQuickAdapter adapter;

    public LikedCardCallback(MyLikedFragment fragment, int requestCode, MyLikedResult.DataBean item, BaseQuickAdapter adapter) {
        super(requestCode);
        this.fragment = fragment;
        this.item = item;
        this.adapter = adapter;
    }

    /**
     * 刷新操作按钮
     */
    @Override
    public void onResult(int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The item is the adapter's own row object, so on rebind MyLikedFragment's convert
            // hides the add button and shows the waiting label.
            item.relationship = 3; //等待对方同意
            adapter.notifyDataSetChanged();
        }
    }
}
