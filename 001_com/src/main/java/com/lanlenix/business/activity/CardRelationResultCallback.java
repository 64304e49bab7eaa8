/*
 * Receives the result of the card-exchange screen opened from BusinessSearch2Activity. On
 * RESULT_OK it sets the tapped card's relationship to 3 and redraws the list; any other result
 * leaves the card unchanged.
 */
package com.lanlenix.business.activity;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.BusinessSearchCardResult;

import activity.result.ActivityResultHelper;

public class CardRelationResultCallback extends ActivityResultHelper.ResultCallback {
    public final BusinessSearch2Activity activity;
    public final BusinessSearchCardResult.DataBean.ListBean bean;
    public final BaseQuickAdapter adapter;

    public CardRelationResultCallback(BusinessSearch2Activity activity, int requestCode, BusinessSearchCardResult.DataBean.ListBean bean, BaseQuickAdapter adapter) {
        super(requestCode);
        this.activity = activity;
        this.bean = bean;
        this.adapter = adapter;
    }

    @Override
    public void onResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            // bean is the list item itself, so changing it and notifying the adapter redraws that
            // row with the new relationship.
            bean.relationship = 3;
            adapter.notifyDataSetChanged();
        }
    }
}
