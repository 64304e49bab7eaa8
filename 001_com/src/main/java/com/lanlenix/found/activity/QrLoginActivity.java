/*
 * Confirms a QR-code login from a deep link. initPreferences sends users without a saved token to
 * LoginActivity, and initData takes the qrcode query parameter. Tapping login_text posts that code
 * through CompanySearchApi.qrLogin. A reply with code 0 closes the screen, while any other reply
 * or an error shows a toast. Requests are held in one CompositeSubscription, which is cancelled in
 * onDestroy.
 */
package com.lanlenix.found.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.BaseEntity;

import api.CompanySearchApi;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

/**
 * 扫码登录
 */

public class QrLoginActivity extends BaseActivity implements View.OnClickListener {
    public String qrCode;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        // 未登录
        if (StringUtils.isEmpty(SpUtils.token)) {
            // Finishing and then starting LoginActivity swaps this screen for the login page;
            // setContentView below still runs.
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        }
        setContentView(R.layout.activity_qr_login);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // Outside a VIEW intent, or with no data URI, qrCode stays null.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri == null) return;
            qrCode = uri.getQueryParameter("qrcode");
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.user_agreement_text).setOnClickListener(this);
        findViewById(R.id.login_text).setOnClickListener(this);
        findViewById(R.id.close_img).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_text:
                submitQrLogin();
                break;
            case R.id.user_agreement_text:
            // The agreement link and the close icon both just close the screen.
            case R.id.close_img:
                finish();
                break;
        }
    }

    /**
     * 扫描登录
     */
    public final void submitQrLogin() {
        QrLoginActivity activity = this;

        subscriptions.add(CompanySearchApi.qrLogin(qrCode)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(enData -> activity.onLoginResult(enData), e -> activity.onLoginError(e)));
    }

    private void onLoginResult(BaseEntity enData) {
        // A null reply counts as a failure, the same as a non-zero code.
        if (enData != null && enData.code == 0) {
            finish();
        } else {
            Toast.makeText(this, "扫码登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void onLoginError(Throwable throwable) {
        Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops any pending qrLogin callback, so it no longer reaches this destroyed
        // activity.
        subscriptions.unsubscribe();
    }
}
