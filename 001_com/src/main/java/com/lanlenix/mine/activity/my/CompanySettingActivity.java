/*
 * Company settings menu with a title bar and two rows, each opening its own screen through
 * ActivityUtils. initView builds the title bar and registers this activity as the click listener
 * of both rows; onClick routes by view id.
 */
package com.lanlenix.mine.activity.my;

import android.app.Activity;

import android.content.Context;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.utils.ActivityUtils;

public class CompanySettingActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar titleBar;
    /**
     * Holds this activity so the title bar and the navigation calls in onClick can use it.
     */
    public Activity context = this;

    private RelativeLayout whiteListItem;
    private RelativeLayout companyTitleItem;

    @Override
    public void initPreferences() {
        setContentView(R.layout.company_setting);
    }

    @Override
    public void initView() {

        /*配置顶部标题栏*/
        titleBar = new TitleBar(context);
        titleBar.setBackVisible(true).setTitle("企业设置");

        companyTitleItem = findViewById(R.id.rl_companyTitle);
        companyTitleItem.setOnClickListener(this);

        whiteListItem = findViewById(R.id.rl_whiteList);
        whiteListItem.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initBundle(Bundle savedInterceptState) {

    }

    @Override
    public void onClick(View v) {
        // Clicks whose id matches neither case are ignored.
        switch (v.getId()) {
            case R.id.rl_companyTitle:
                ActivityUtils.startActivity(context,CompanyTitleActivity.class);
                break;
            case R.id.rl_whiteList:
                ActivityUtils.startActivity(context,WhiteListActivity.class);
                break;
        }
    }
}
