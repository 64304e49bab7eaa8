/*
 * Shows a location screen: initView builds the title bar with a back control and the 所在位置 title,
 * and initData adds the "+新建位置" right-hand action to that same title bar, so initView must run
 * before initData. No data is loaded and no extras are read.
 */
package com.lanlenix.found.activity.galdeRen;

import android.os.Bundle;
import android.view.View;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.view.other.TitleBar;

public class ShowLocationActivity extends BaseActivity {
    private TitleBar titleBar;

    @Override
    protected void initPreferences() {
        setContentView(R.layout.activity_show_location);
    }

    @Override
    protected void initView() {
        titleBar=new TitleBar(this);
        titleBar.setBackVisible(true).setTitle("所在位置");
    }

    @Override
    protected void initData() {
        titleBar.setRightText("+新建位置").setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
