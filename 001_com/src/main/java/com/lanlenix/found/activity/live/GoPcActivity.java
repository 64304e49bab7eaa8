/*
 * Scans a code to log a desktop session in with the current account. The scan button records an
 * analytics event and opens the scanner with request code 120. `onActivityResult` reads the
 * scanned text, and a "login||" payload from a logged-in user is sent on through
 * `submitScanLogin`. The server reply either closes the screen on code 0 or shows a toast.
 */
package com.lanlenix.found.activity.live;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.other.TitleBar;

import api.CompanySearchApi;

import com.lanlenix.utils.RxSchedulers;

import scan.ScanLauncher;
import com.lanlenix.utils.StringUtils;

public class GoPcActivity extends BaseActivity {


    public TextView buttonScan;

    public TitleBar titleBar;

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_go_pc);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {

        buttonScan = findViewById(R.id.tv_sao);

        buttonScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().onEvent("报价直播","电脑发布", "扫一扫");
                // The request code 120 must match the check in `onActivityResult`.
                ScanLauncher.launch(GoPcActivity.this, 120);
            }
        });

        titleBar = new TitleBar(this, findViewById(R.id.il_titile));
        titleBar.setSubtitle("报价直播")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 120) {

            // A cancelled scan comes back with no data and is ignored.
            if (data == null) {
                return;
            }


            Bundle bundle = data.getExtras();

            String result = bundle.getString("result");

            // Only text with the "login||" prefix is handled; any other scan result is dropped
            // without feedback.
            if (StringUtils.isNotEmpty(result) && result.startsWith("login||")) {

                // An empty `SpUtils.token` counts as logged out. A toast asks the user to log in
                // and no request is sent.
                if (!StringUtils.isNotEmpty(SpUtils.token)) {

                    Toast.makeText(GoPcActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                } else {

                    // 7 is the length of "login||", so "login||abc" yields "abc", which is what
                    // gets submitted.
                    String userId = result.substring(7);

                    submitScanLogin(this, userId);

                }
            }
        }
    }

    public final void submitScanLogin(final Context context, String result) {
        // Replies go to `handleLoginResult` and any thrown error goes to `showRequestError`, which
        // shows a fixed failure toast.
        CompanySearchApi.scanLogin(result)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(entity -> handleLoginResult(context, entity),
                        throwable -> showRequestError(context, throwable));
    }

    private void handleLoginResult(Context context, BaseEntity entity) {
        if (entity == null) {
            Toast.makeText(context, "扫码登录失败", Toast.LENGTH_SHORT).show();
        } else if (entity.code == 0) {

            // Code 0 means the desktop login was accepted, so the scan screen closes.
            finish();
        } else {
            Toast.makeText(context, entity.msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showRequestError(Context context, Throwable throwable) {
        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
    }
}
