/*
 * Handles the result of the screen launched to send a business card from the potential-customers
 * list. On success it shows a toast, updates the captured customer row in place and redraws the
 * list.
 */
package com.lanlenix.business.activity;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.PotentialCustomersResult;
import com.lanlenix.utils.ToastUtils;

import activity.result.ActivityResultHelper;

public class SendCardResultCallback extends ActivityResultHelper.ResultCallback {
    public final BusinessCardPotentialActivity activity;
    public final PotentialCustomersResult.DataBean bean;
    public final BaseQuickAdapter adapter;

    public SendCardResultCallback(BusinessCardPotentialActivity activity, int requestCode, PotentialCustomersResult.DataBean bean, BaseQuickAdapter adapter) {
        super(requestCode);
        this.activity = activity;
        this.bean = bean;
        this.adapter = adapter;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        // Any other result code, such as a cancel, leaves the row unchanged and shows nothing.
        if (resultCode == Activity.RESULT_OK) {
            ToastUtils.show("递名片成功");
            bean.relationship = 3; //已递名片
            // The whole list is redrawn because the callback keeps no row position.
            adapter.notifyDataSetChanged();
        }
    }



}
