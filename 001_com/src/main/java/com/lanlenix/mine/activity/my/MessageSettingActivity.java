/*
 * Message settings screen with a title bar and three rows that all report clicks to this activity.
 * onClick routes by view id: the info row opens EditDataActivity and the system row opens
 * VersionDescriptionActivity, each through ActivityUtils. Ids without a case, such as the exchange
 * row's, pass through the switch with no action.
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

public class MessageSettingActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar titleBar;
    /**
     * This activity, used by the title bar and by ActivityUtils in onClick.
     */
    public Activity context = this;

    private RelativeLayout systemItem;
    private RelativeLayout infoItem;
    private RelativeLayout exchangeItem;

    @Override
    public void initPreferences() {
        setContentView(R.layout.message_setting);
    }

    @Override
    public void initView() {

        /*配置顶部标题栏*/
        titleBar = new TitleBar(context);
        titleBar.setBackVisible(true).setTitle("");


        infoItem = findViewById(R.id.rl_infoMess);
        infoItem.setOnClickListener(this);

        exchangeItem = findViewById(R.id.rl_exchangeMess);

        exchangeItem.setOnClickListener(this);

        systemItem = findViewById(R.id.rl_systemMess);
        systemItem.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Only calls the superclass; nothing is reloaded on resume.
        super.onResume();

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_infoMess:
                ActivityUtils.startActivity(context, EditDataActivity.class);
                break;
            case R.id.rl_systemMess:
                ActivityUtils.startActivity(context, VersionDescriptionActivity.class);
                break;
        }
    }


    @Override
    public void initBundle(Bundle savedInterceptState) {

    }
}
