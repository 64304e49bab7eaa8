/*
 * Click listener for the buy-again button in the expired-order dialog; it opens the payment
 * confirmation screen from the given activity with the payment info captured when the dialog was
 * built.
 */
package com.lanlenix.mine.vip.activity;

import android.view.View;

import com.lanlenix.model.Vip.VipPayInfo;

public class RepurchaseClickListener implements View.OnClickListener {

    public final OrderDetailsActivity activity;
    public final VipPayInfo vipPayInfo;

    public RepurchaseClickListener(OrderDetailsActivity activity, VipPayInfo vipPayInfo) {
        this.activity = activity;
        this.vipPayInfo = vipPayInfo;
    }

    @Override
    public void onClick(View view) {
        VIp_SurePay_Activity.start(activity, vipPayInfo);
    }
}
