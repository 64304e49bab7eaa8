/*
 * Handles the result of the card-submit screen opened from BusinessWhoseemeFragment for one row.
 * On RESULT_OK it sets that row's relationship to 3 and refreshes the adapter, so the row is bound
 * again with the add button hidden and the pending label shown.
 */
package app.business.list;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.BusinessWhoseemeResult;

import activity.result.ActivityResultHelper;

/**
 * * @description: 名片页面回调
 */
class WhoseemeCardCallback extends ActivityResultHelper.ResultCallback {
    
    private final BaseQuickAdapter adapter;
    private final BusinessWhoseemeFragment fragment;
    private final BusinessWhoseemeResult.DataBean.ListBean bean;

    public WhoseemeCardCallback(BusinessWhoseemeFragment fragmentDetail, int requestCode, BusinessWhoseemeResult.DataBean.ListBean bean, BaseQuickAdapter adapter) {
        super(requestCode);
        fragment = fragmentDetail;
        this.bean = bean;
        this.adapter = adapter;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        // Any other result code leaves the row unchanged.
        if (resultCode == Activity.RESULT_OK) {
            bean.relationship = 3;
            adapter.notifyDataSetChanged();
        }
    }
}
