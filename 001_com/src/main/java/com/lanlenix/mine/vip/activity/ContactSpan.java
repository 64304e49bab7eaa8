/*
 * Tapping this span calls PhoneUtil.dialHotline with the activity returned by the coupon screen it
 * was created with.
 */
package com.lanlenix.mine.vip.activity;

import android.text.style.ClickableSpan;
import android.view.View;

import com.lanlenix.utils.PhoneUtil;

/**
 * 点击后拨打客服热线
 */
public class ContactSpan extends ClickableSpan {
    private final CouponJumpActivity activity;

    public ContactSpan(CouponJumpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        PhoneUtil.dialHotline(activity.getActivity());
    }
}
