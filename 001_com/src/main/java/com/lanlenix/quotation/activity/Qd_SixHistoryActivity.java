/*
 * Activity that overrides each of the five BaseActivity initialization hooks with an empty body,
 * so it adds no view, data, listener or argument handling of its own.
 */
package com.lanlenix.quotation.activity;

import android.os.Bundle;

import com.lanlenix.base.BaseActivity;

public class Qd_SixHistoryActivity extends BaseActivity {

    @Override
    protected void initPreferences() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initBundle(Bundle bundle) {

    }
}
