/*
 * Handles the result of the card-submit screen that onExchangeCardClicked opens. On RESULT_OK it
 * marks the relationship as pending (3) and shows the disabled waiting button without reloading.
 */
package com.lanlenix.business.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanlenix.R;
import com.lanlenix.utils.ColorUtils2;

import activity.result.ActivityResultHelper;

public class RelationshipRequestCallback extends ActivityResultHelper.ResultCallback {

    private final BusinessCardDetail2Activity activity;

    public RelationshipRequestCallback(BusinessCardDetail2Activity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        // Other result codes leave the relationship and button as they were.
        if (resultCode == Activity.RESULT_OK) {
            activity.userInfo.relationship = 3;
            activity.exchangeCardButton.setText("等待对方同意");
            activity.exchangeCardButton.setBackgroundColor(ColorUtils2.getColor2(R.color.global_mediumgray));
            activity.exchangeCardButton.setEnabled(false);
        }
    }
}
