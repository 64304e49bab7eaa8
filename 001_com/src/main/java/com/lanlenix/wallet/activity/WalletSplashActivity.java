/*
 * Shows the wallet intro screen with two exits: one opens WalletSettingActivity, and the other
 * simply closes the screen.
 */
package com.lanlenix.wallet.activity;

import com.lanlenix.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanlenix.base.BaseActivity;

/**
 * 钱包启动页
 */

public class WalletSplashActivity extends BaseActivity {

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_wallet_splash);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initView() {
        findViewById(R.id.goto_duobao_setup_tv).setOnClickListener(this::openWalletSetting);
        findViewById(R.id.close_iv).setOnClickListener(this::closeSplash);
    }

    // 打开钱包设置
    private void openWalletSetting(View view) {
        startActivity(new Intent(this, WalletSettingActivity.class));
        // Finishing here removes the intro from the back stack, so pressing back in settings does
        // not return to it.
        finish();
    }

    // 关闭启动页
    private void closeSplash(View view) {
        finish();
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }
}
