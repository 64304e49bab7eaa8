/*
 * Displays the coupon usage rules from the activity_coupon_rule layout under a title bar with a
 * back button; it loads no data and sets no listeners.
 */
package com.lanlenix.mine.activity.my;

import android.os.Bundle;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.view.other.TitleBar;

import androidx.annotation.Keep;

@Keep
public class CouponRuleActivity extends BaseActivity {
    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_coupon_rule);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        new TitleBar(this).setSubtitle("优惠券使用规则").showBackButton(true);
    }
}
