/*
 * Clickable text span that dials the hotline on tap through PhoneUtil, using the activity that
 * CouponJumpActivity returns.
 */
package com.lanlenix.mine.vip.activity;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanlenix.utils.PhoneUtil;

public class ServiceLinkSpan extends ClickableSpan {
    private final CouponJumpActivity activity;

    public ServiceLinkSpan(CouponJumpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The activity is fetched again on each click, not once at construction.
        PhoneUtil.dialHotline(activity.getActivity());
    }
}
