/*
 * Base for screens that do all of their setup in one abstract init(). It turns every BaseActivity
 * step into a no-op and calls init only after the full BaseActivity.onCreate sequence, including
 * the theme and status bar setup, has finished.
 */
package com.lanlenix.base;

import android.os.Bundle;

public abstract class SmmActivity extends BaseActivity {
    @Override
    public void initView() {

    }

    @Override
    public void initPreferences() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化方法
     */
    public abstract void init();
}
