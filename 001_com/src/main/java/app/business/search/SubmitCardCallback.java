package app.business.search;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.BusinessSearchCardResult;
import com.lanlenix.model.club.LiveMembersResult;

import activity.result.ActivityResultHelper;

/**
 * On RESULT_OK, marks the item's relationship as 3 and redraws the whole list. Any other result
 * code leaves the item unchanged. Opened from a member row (second constructor), it keeps the
 * row's item and adapter so the row can be updated without reloading.
 */
public class SubmitCardCallback extends ActivityResultHelper.ResultCallback {
    private final BusinessSearchCardResult.DataBean.ListBean item;
    private final BaseQuickAdapter adapter;
    private final app.business.search.BusinessCardSearchFragment fragment;
    private LiveMembersResult.DataBean member;

    public SubmitCardCallback(BusinessCardSearchFragment fragment, int requestCode, BusinessSearchCardResult.DataBean.ListBean item, BaseQuickAdapter adapter) {
        super(requestCode);
        this.fragment = fragment;
        this.item = item;
        this.adapter = adapter;
    }

    public SubmitCardCallback(int requestCode, LiveMembersResult.DataBean item, BaseQuickAdapter adapter) {
        this(null, requestCode, null, adapter);
        this.member = item;
    }

    @Override
    public void onResult(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            // 成功递上名片后，刷新列表（改已提交）
            if (member != null) member.user_card.relationship = 3;
            else item.relationship = 3;
            adapter.notifyDataSetChanged();
        }
    }
}
