/*
 * Links a third-party login, identified by the "openid", "bind_type" and "access_token" extras, to
 * an existing account. The login button is enabled only while both account and password are
 * non-empty. Login sends the encoded password with the openid; a returned token then goes to
 * loadUserInfo, which saves it, fetches user and membership info, stores them and finishes with
 * RESULT_OK. The other button hands the same extras to ThirdBindPhoneActivity instead. The share
 * SDK's stored authorizations are cleared on back and on stop until loadUserInfo clears keepOauth.
 * All subscriptions go into one CompositeSubscription released in onDestroy.
 */
package com.lanlenix.mine.activity.loginRegister;

import com.lanlenix.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Token;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.DeviceRegistrar;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringEncoder;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.TitleBar;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.network.ApiCallback;
import app.network.UserApi;


import java.util.List;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

/**
 * 功能：绑定已有账户
 */
public class BindLoginActivity extends BaseActivity implements View.OnClickListener {

    //用户名输入框
    private EditText accountInput;
    //密码输入框
    private EditText passwordInput;
    //登录按钮；绑定手机按钮
    private Button loginButton, bindPhoneButton;
    /**
     * Request code accepted, along with 9, by onActivityResult to close this screen on success.
     */
    private final int typeCode = 0;
    private final int typeCodeAlt = 1;
    private String openId;
    private String bindType;
    private String accessToken;
    private TextView forgetPassLink;
    /**
     * Holds the text-watching stream and the user-info request so onDestroy can unsubscribe them
     * together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Stays true until loadUserInfo runs; while true, onStop deletes the stored authorizations.
     */
    private boolean keepOauth = true;

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.login_register_activity);
    }

    @Override
    public void initListeners() {
        loginButton.setOnClickListener(this);
        forgetPassLink.setOnClickListener(this);
        bindPhoneButton.setOnClickListener(this);
    }

    /**
     * 绑定成功后拉取用户信息，保存 token 并返回
     */
    private void bindAccount(final String token) {
        // loadUserInfo has already saved the token; it is saved again here once the user info has
        // loaded.
        loadUserInfo(token, new LoginActivity.LoginCallback() {
            @Override
            public void onSuccess() {
                SpUtils.saveStringAndSync("token", token);
                DeviceRegistrar.registerDevice();
                finishWithSuccess();
                ToastUtils.show(currentActivity, "绑定成功");
            }

            @Override
            public void fail(String opt) {
                // Falls back to "请重试" when the failure carries no message, e.g. after a network
                // error in loadUserInfo.
                if (!StringUtils.isNotEmpty(opt)) {
                    opt = "请重试";
                }
                ToastUtils.show(currentActivity, opt);
            }
        });
    }

    private void bindByOpenId(String userName, String pwd) {
        // Both the bind type and openid extras are required; without them the loading dialog is
        // dismissed and a message is shown instead of a request.
        if (!StringUtils.isEmpty(bindType) && !StringUtils.isEmpty(openId)) {
            // The password goes through StringEncoder.encode before it is sent.
            UserApi.bindThirdParty(userName, StringEncoder.encode(pwd),
                    openId, bindType, new ApiCallback() {
                        @Override
                        public void onError(VolleyError e) {
                            LoadingDialogManager.dismissLoading();
                            ToastUtils.show(currentActivity, "请重试");
                        }

                        @Override
                        public void onSuccess(Object data) {
                            Gson gson = new Gson();
                            LoginResult result = (LoginResult) data;
                            // Round-trips the generic data through Gson JSON to convert it into a
                            // Token.
                            Token token = gson.fromJson(gson.toJson(result.getData()).toString(),
                                    new TypeToken<Token>() {
                                    }.getType());
                            LoadingDialogManager.dismissLoading();
                            // Needs code 0 and a non-empty token; anything else shows the server
                            // message. The dialog is already dismissed, so the user-info fetch
                            // runs without it.
                            if (result.code == 0 && token != null && !TextUtils.isEmpty(token.token)) {
                                bindAccount(token.token);
                            } else {
                                ToastUtils.show(currentActivity, result.getMsg());
                            }
                        }
                    });
        } else {
            LoadingDialogManager.dismissLoading();
            ToastUtils.show(currentActivity, "openid 不能为空~!");
        }
    }

    @Override
    public void initData() {
        //请求类型
        bindType = getIntent().getStringExtra("bind_type");
        openId = getIntent().getStringExtra("openid");
        accessToken = getIntent().getStringExtra("access_token");

        // combineLatest re-evaluates on every edit of either box. The text-change streams emit the
        // current text on subscribe, so the button state is set right away.
        Subscription subscription = rx.Observable.combineLatest(com.jakewharton.rxbinding.widget.RxTextView.textChanges(accountInput),
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(passwordInput), (a, b) -> bothNotEmpty(a, b))
                .subscribe(enabled -> setLoginEnabled(enabled));
        subscriptions.add(subscription);
    }

    private static Boolean bothNotEmpty(CharSequence a, CharSequence b) {
        return (StringUtils.isNotEmpty(a) && StringUtils.isNotEmpty(b));
    }

    @Override
    public void initView() {
        otherView = new TitleBar(currentActivity);
        otherView.setSubtitle("绑定/创建账号").showBackButton(true);
        accountInput = findViewById(R.id.container);
        passwordInput = findViewById(R.id.pass);
        bindPhoneButton = findViewById(R.id.bind_phone_btn);
        loginButton = findViewById(R.id.login);
        forgetPassLink = findViewById(R.id.forget_pass_link);
    }

    private void setLoginEnabled(Boolean enabled) {
        if (enabled) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * 登录已有账号并绑定
     */
    private void attemptLogin() {
        // 记住输入的内容
        String userName = accountInput.getText().toString();
        String pwd = passwordInput.getText().toString();

        // The account is rejected when blank after trimming, but the password is compared
        // untrimmed, so a spaces-only password passes.
        if (userName.trim().equals("")) {
            Toast.makeText(currentActivity, "请输入账号", Toast.LENGTH_LONG).show();
            accountInput.requestFocus();
        } else if (pwd.equals("")) {
            Toast.makeText(currentActivity, "请输入密码", Toast.LENGTH_LONG).show();
            passwordInput.requestFocus();
        } else {
            LoadingDialogManager.showLoading(currentActivity, "正在提交,请稍后", true);
            debounceClick(loginButton, new Handler());
            bindByOpenId(userName, pwd);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes with success only on RESULT_OK for request code 0 or 9; the forgot-password
        // screen uses 1, so its result does not close this one.
        if (resultCode == RESULT_OK && (requestCode == typeCode || requestCode == 9)) finishWithSuccess();
    }

    private void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by back clears the stored authorization for all three platforms, regardless of
        // keepOauth.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.SINA, null);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bind_phone_btn:
                // This screen finishes right after starting the phone-bind screen, so that
                // screen's result never arrives here.
                ThirdBindPhoneActivity.startForBind(this, openId, accessToken, bindType);
                finish();
                break;
            case R.id.login:
                attemptLogin();
                break;
            case R.id.forget_pass_link:
                intent = new Intent(currentActivity, ForgetPassActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * The token is saved before the requests are built. keepOauth is cleared here, so
     * authorizations survive later stops even if this load fails.
     */
    private void loadUserInfo(String htoken, LoginActivity.LoginCallback callback) {
        SpUtils.saveStringAndSync("token", htoken);
        keepOauth = false;
        // zip waits for both user info and membership info; the membership list is merged into the
        // user only when it is non-empty and the user object exists.
        Subscription subscription = rx.Observable.zip(
                app.api2.UserApi.getUserInfo(),
                app.api2.UserApi.getUserVipInfo(),
                (result, info) -> {
                    //合并会员信息
                    List<UserInfo.UserServiceInfo> vipList = info.data;
                    if (vipList != null && vipList.size() > 0
                            && result.data != null && result.data.user != null) {
                        result.data.user.membership_list = info.data;
                    }
                    return result;
                })
                .subscribe(result -> {
                    // Success needs code 0 and non-null data; otherwise the callback gets the
                    // server message, or null when the merged result is null.
                    if (result != null && result.code == 0 && result.data != null) {
                        UserInfoManager.INS().set(result);
                        callback.onSuccess();
                    } else {
                        callback.fail(result == null ? null : result.msg);
                    }
                }, error -> onLoadUserInfoError(callback, error));
        subscriptions.add(subscription);
    }

    /**
     * A request error calls SpUtils.logout and reports failure with no message.
     */
    private static void onLoadUserInfoError(LoginActivity.LoginCallback callback, Throwable error) {
        SpUtils.logout();
        callback.fail(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop also runs when this screen opens ForgetPassActivity, so authorizations are
        // cleared then too unless loadUserInfo has run.
        if (keepOauth) {
            UMShareAPI.get(currentActivity).deleteOauth(currentActivity, SHARE_MEDIA.WEIXIN, null);
            UMShareAPI.get(currentActivity).deleteOauth(currentActivity, SHARE_MEDIA.QQ, null);
            UMShareAPI.get(currentActivity).deleteOauth(currentActivity, SHARE_MEDIA.SINA, null);
        }
    }
}
