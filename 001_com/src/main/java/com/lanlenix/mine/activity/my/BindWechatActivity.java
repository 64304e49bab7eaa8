/*
 * Shows WeChatLoginFragment as the only content of a single-container layout under a back-enabled
 * title bar. initView must create the fragment before initData places it. launch opens the screen
 * from any Context.
 */
package com.lanlenix.mine.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.fragment.WeChatLoginFragment;
import com.lanlenix.view.other.TitleBar;

public class BindWechatActivity extends BaseActivity {

    public WeChatLoginFragment wechatFragment;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
       setContentView(R.layout.activity_layout_with_single_fragment);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        otherView = new TitleBar(this);
        otherView.showBackButton(true).setSubtitle("绑定微信");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in fl_container, so only this one is shown.
        transaction.replace(R.id.fl_container, wechatFragment, "bindWechatFragment").commit();
    }

    @Override
    public void initView() {
        wechatFragment = new WeChatLoginFragment();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, BindWechatActivity.class);
        context.startActivity(intent);
    }
}
