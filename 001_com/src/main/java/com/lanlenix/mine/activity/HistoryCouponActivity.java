/*
 * Shows historical coupons: it sets an empty container layout and a titled bar with a back button,
 * then places a CouponListFragment2 in the container.
 */
package com.lanlenix.mine.activity;

import com.lanlenix.R;
import android.os.Bundle;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.fragment.CouponListFragment2;
import com.lanlenix.view.other.TitleBar;

public class HistoryCouponActivity extends BaseActivity {

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_empty);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        new TitleBar(this)
                .setSubtitle("历史优惠券")
                .showBackButton(true);
        // replace rather than add, so only this one fragment sits in fragment_container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, CouponListFragment2.newInstance())
                .commit();
    }
}
