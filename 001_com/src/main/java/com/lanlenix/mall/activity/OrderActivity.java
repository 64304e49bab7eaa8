/*
 * Hosts two OrderTypeFragment instances in one container and shows one at a time, driven by a
 * radio group and the type saved on the last visit. Both fragments are added once and then toggled
 * with hide and show, so each keeps its state while hidden. initData relies on the manager and
 * fragments set up in initView, because it checks a radio button and calls switchType right away.
 */
package com.lanlenix.mall.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.RadioGroup;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.fragment.OrderTypeFragment;
import com.lanlenix.utils.SpUtils;

/**
 * Buy/sell order screen. Type 1 is buy and 2 is sell, and the last choice is remembered in
 * SpUtils.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {
    private int orderType;
    private Fragment buyFragment;
    private Fragment sellFragment;

    private RadioGroup orderTypeGroup;
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // With no default branch, a checked id other than the two buttons changes nothing.
            switch (checkedId) {
                case R.id.rb_order_buy:
                    switchType(1);
                    break;

                case R.id.rb_order_sell:
                    switchType(2);
                    break;
            }
        }
    };

    private FragmentManager fragmentManager;

    @Override
    protected void initPreferences() {
        setContentView(R.layout.act_order);
    }

    @Override
    protected void initView() {
        orderTypeGroup = this.findViewById(R.id.rg_order_type);
        this.findViewById(R.id.iv_back).setOnClickListener(this);

        fragmentManager = this.getSupportFragmentManager();
        // Looking fragments up by tag reuses the ones the manager restored after recreation
        // instead of adding duplicates.
        buyFragment = fragmentManager.findFragmentByTag("ordertype_1");
        sellFragment = fragmentManager.findFragmentByTag("ordertype_2");

        if(null == buyFragment){
            buyFragment = OrderTypeFragment.newInstance(1);
        }
        if(null == sellFragment){
            sellFragment = OrderTypeFragment.newInstance(2);
        }
        // Both fragments are added in one transaction, and only when neither is attached. Buy is
        // added after sell, so it sits on top until switchType hides one.
        if (!sellFragment.isAdded() && !buyFragment.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.order_container, sellFragment, "ordertype_2").add(R.id.order_container, buyFragment, "ordertype_1").commit();
        }
    }

    private void switchType(int orderType) {
        this.orderType = orderType;
        if (orderType == 1) {
            // commitAllowingStateLoss lets the switch run even after state has been saved, at the
            // cost that such a transaction may be lost on restore.
            fragmentManager.beginTransaction().hide(sellFragment).show(buyFragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().hide(buyFragment).show(sellFragment).commitAllowingStateLoss();
        }
        // Saving on every switch, including the initial call from initData, means the next visit
        // opens on the last type shown.
        SpUtils.saveInt("order_type", this.orderType);
    }

    @Override
    protected void initData() {
        // Any saved value other than 1 selects the sell button, and switchType then shows the sell
        // fragment for it too.
        int orderType = SpUtils.getIntOrDefault("order_type", 1);
        // The button is checked before the listener is attached, so this check does not trigger
        // switchType; it is called directly below instead.
        orderTypeGroup.check(orderType == 1 ? R.id.rb_order_buy : R.id.rb_order_sell);
        switchType(orderType);
        orderTypeGroup.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initBundle(Bundle extras) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }
}
