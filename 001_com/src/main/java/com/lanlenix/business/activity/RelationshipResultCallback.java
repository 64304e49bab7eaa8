package com.lanlenix.business.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanlenix.R;
import com.lanlenix.utils.ColorCache;

import activity.result.ActivityResultHelper;

/**
 * Handles the result of the submit-card screen. On RESULT_OK it marks the request as pending
 * locally, matching what refreshCardView shows for relationship 3, without a reload.
 */
public class RelationshipResultCallback extends ActivityResultHelper.ResultCallback {
    private final BusinessCardDetail2Activity activity;

    public RelationshipResultCallback(BusinessCardDetail2Activity activity, int resultCode) {
        super(resultCode);
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            activity.userInfo.relationship = 3;
            activity.btnExchangeCard.setText("等待对方同意");
            activity.btnExchangeCard.setBackgroundColor(ColorCache.getColor(R.color.orange));
            activity.btnExchangeCard.setEnabled(false);
        }
    }
}
