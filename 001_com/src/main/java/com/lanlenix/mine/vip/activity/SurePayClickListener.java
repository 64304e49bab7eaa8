/*
 * Click listener that, on each tap, passes the stored order-details activity and VIP payment info
 * to VIp_SurePay_Activity.loadServiceAndStart.
 */
package com.lanlenix.mine.vip.activity;

import android.view.View;

import com.lanlenix.model.Vip.VipPayInfo;

public class SurePayClickListener implements View.OnClickListener {

    private final OrderDetailsActivity activity;
    private final VipPayInfo payInfo;

    /**
     * Both references are held for the listener's lifetime, so the activity stays reachable while
     * this listener is attached.
     */
    public SurePayClickListener(OrderDetailsActivity activity, VipPayInfo info) {
        this.activity = activity;
        this.payInfo = info;
    }

    @Override
    public void onClick(View v) {
        VIp_SurePay_Activity.loadServiceAndStart(activity, payInfo);
    }
}
