/*
 * Launches a WeChat mini program chosen by the host of the URI that opened this screen, passing
 * the URI's "path" query value (or "" when absent). "club" and "smm" use two different launch
 * helpers. "ad" also needs a "userName" query value naming the program and shows a toast when it
 * is missing. Any other host launches nothing. In every case the screen closes itself one second
 * later.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.os.Bundle;
import android.os.Handler;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.other.TitleBar;

/**
 * 打开小程序的跳转页
 */
public class JumpActivity extends BaseActivity{
    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_jump);
    }

    @Override
    public void initView() {
        new TitleBar(this).showBackButton(true)
                .setSubtitle("打开小程序");
    }

    @Override
    public void initData() {
        String host = this.getIntent().getData().getHost();
        String path = this.getIntent().getData().getQueryParameter("path");
        if(path == null){
            path = "";
        }
        if ("club".equals(host)) {
            WeChatHelper.launchMiniProgram(this, path);
        }
        else if ("smm".equals(host)) {
            WeChatHelper.launchOtherMiniProgram(this, path);
        }
        else if ("ad".equals(host)) {
            String originalId = this.getIntent().getData().getQueryParameter("userName");
            if(originalId == null || "".equals(originalId)){
                ToastUtils.show("缺少参数,小程序原始id");
            } else {
                WeChatHelper.launchMiniProgramForUser(this, originalId, path);
            }
        }
        // Closes the screen one second after the launch attempt, even when nothing was launched or
        // the parameter was missing.
        new Handler().postDelayed(this::finishSelf, 1000);
    }

    @Override
    public void initListeners() {

    }

    private void finishSelf() {
        finish();
    }
}
