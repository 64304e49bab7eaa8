/*
 * Confirms ownership of a phone number passed in the "phone" extra: it shows the masked number,
 * sets up the embedded code view in the "check_account" mode for that number, and submits the
 * entered code to the server. The result is handled by VercodeCallback, which returns RESULT_OK
 * and closes the screen on success.
 */
package com.lanlenix.wallet.activity;

import android.app.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.CheckPicVercodeView;
import com.lanlenix.view.other.TitleBar;

import app.api.VerifyCodeApi;

/**
 * Description: 校验手机号是否正确
 */
public class CheckPhoneActivity extends BaseActivity {
    public TitleBar titleView;
    public Activity activityContext = this;

    public TextView tipText;
    public Button sendButton;
    public CheckPicVercodeView vercodeView;
    public EditText vercodeInput;


    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_check_phone);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleView = new TitleBar(activityContext);
        titleView.showBack(true).setTitle("填写验证码");

        // Without a number there is nothing to verify, so the screen closes right away and the
        // views below are never set up.
        final String phone = getIntent().getStringExtra("phone");
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show("错误的手机号");
            finish();
            return;
        }
        tipText = findViewById(R.id.id_check_tip);
        sendButton = findViewById(R.id.id_btn_send);
        vercodeView = findViewById(R.id.id_vercode_view);

        tipText.setText("将发送验证码至" + ScreenUtils.maskPhone(phone));

        vercodeInput = vercodeView.getVercode();

        // The same mode string is passed to checkVerifyCode below; keep the two in step.
        vercodeView.setVercodeMode("check_account");
        vercodeView.setPhone(phone);

        sendButton.setOnClickListener(v -> {
            sendVercode(phone, v);
        });
    }

    /**
     * 提交输入的验证码进行校验
     */
    private void sendVercode(String phone, View v) {
        String vercode = vercodeInput.getText().toString();
        // Empty input is rejected locally, and no request is sent.
        if (StringUtils.isNotEmpty(vercode)) {
            VerifyCodeApi.checkVerifyCode(phone, "check_account", vercode, new VercodeCallback(this));
        } else {
            ToastUtils.show("验证码不能为空");
        }
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }
}
