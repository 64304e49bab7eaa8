/*
 * Runs the login screen. A phone-plus-SMS-code form and an account-plus-password form share one
 * layout and switch on loginMode, the quick-login SDK offers a carrier one-tap page on top, and
 * QQ, WeChat and Weibo authorization arrive through UMAuthListener callbacks. Every path ends with
 * a server token, which loginWithToken hands to loadUserInfo; that method stores the token and
 * fetches profile and membership data together, and on success handleLoginSuccess announces the
 * login and closes the screen. New accounts, password reset and unbound social accounts detour
 * through child activities started for result with request codes 0, 1 and 2, and a RESULT_OK from
 * any of them goes to the same success step. Rx subscriptions are collected in disposables and
 * cancelled in onDestroy.
 */
package com.lanlenix.mine.activity.loginRegister;

import androidx.annotation.Keep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.netease.nis.quicklogin.utils.LoginUiHelper;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.MainActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.activity.ShowMemberItemActivity;
import com.lanlenix.mine.activity.my.BindDeviceManageActivity;
import com.lanlenix.model.QQReturn;
import com.lanlenix.model.Token;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.jsData.LoginStatus;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.model.user.OnePassLoginResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.DeviceRegistrar;
import com.lanlenix.utils.LinkSpan;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringEncoder;
import com.lanlenix.utils.SystemUiUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.view.dialog.CityCodeDialog;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.dialog.MessageDialog;
import com.lanlenix.view.dialog.SelectionCallback;
import com.lanlenix.view.other.CheckPicVercodeView;
import com.lanlenix.view.other.EditPassShowHide;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.network.ApiCallback;

import app.network.UserApi;


import app.api.UserCenterApi;

import collection.CollectionManager;

import theme.ThemeUtils;

import com.lanlenix.utils.RxBus;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import java.util.List;
import java.util.Map;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

@Keep
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result hook for loadUserInfo: onSuccess runs after the user info is stored, and fail gets
     * the server message or null, so implementations must accept a null message.
     */
    public interface LoginCallback {
        void onSuccess();

        void fail(String msg);
    }

    /**
     * Read from the "action" extra in initData, defaulting to 0, and compared with ACTION_SECOND
     * in handleLoginSuccess to decide whether the main screen opens after login.
     */
    public int loginAction;
    public TextView agreementText, forgetPassText, registerText, switchModeText, loginHintText;
    public EditText phoneInput, verifyCodeInput, accountInput;
    public EditPassShowHide passwordInput;
    public Button loginButton;
    /**
     * Holds every Rx subscription this screen tracks so onDestroy can cancel them; once
     * unsubscribed, a CompositeSubscription also unsubscribes anything added later at once, so
     * replies that arrive after destroy are dropped.
     */
    public rx.subscriptions.CompositeSubscription disposables = new rx.subscriptions.CompositeSubscription();
    public CheckPicVercodeView picVerifyView;
    public ImageView passwordToggleIcon, weixinLoginIcon, qqLoginIcon, weiboLoginIcon;
    public String phoneNumber, verifyCode;
    public TextView countryCodeText, termsLinkText;
    /**
     * Flipped by the agreement mark in onClick and false at start; both form modes and all three
     * social buttons stop with a toast until it is true.
     */
    public boolean agreedToTerms;
    public ConstraintLayout phoneLoginLayout;
    public LinearLayout accountLoginLayout;
    public CityCodeDialog cityCodeDialog;

    /**
     * Only ACTION_SECOND is compared in this class, against loginAction; it matches the value 1
     * that startLoginWithNewTask puts in the extra.
     */
    public final int ACTION_FIRST = 0;
    public final int ACTION_SECOND = 1;
    public final int ACTION_THIRD = 2;
    /**
     * Only "phone" and "account" are ever assigned; isFormValid tests for "account" and
     * onLoginClick tests for "phone", so the two agree only while the value stays one of these
     * two.
     */
    public String loginMode = "phone";

    /**
     * Tag of the social service behind the current login: set to "qq", "weiXin" or "sina" by the
     * listeners and cleared to empty by phone and one-tap login; it is saved as loginType only
     * when loginAction is ACTION_SECOND.
     */
    public String thirdPartyLoginType = "";

    /**
     * QQ authorization handler. The SDK map may carry the token under accessToken or access_token,
     * so both keys are tried before the openid and token are sent to the server.
     */
    public UMAuthListener qqAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String openid = data.get("openid");
            String token = data.get("accessToken");
            if (StringUtils.isEmpty(token)) {
                token = data.get("access_token");
            }
            if (StringUtils.isNotEmpty(openid) && StringUtils.isNotEmpty(token)) {
                Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
                // Copied into a final local because token is reassigned above, and the anonymous
                // callback can only capture effectively final variables.
                String finalToken = token;
                UserApi.loginWithQq(finalToken, openid, new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The server reply picks the route: code 0 with binded logs in with the
                        // returned token, code 0 without it opens BindLoginActivity with the QQ
                        // credentials, 10066 opens device binding with the returned token, and
                        // anything else shows the server message.
                        QQReturn qqr = (QQReturn) response;
                        if (qqr.code == 0) {
                            thirdPartyLoginType = "qq";
                            if (qqr.data.binded) {
                                loginWithToken(qqr.data.token);
                            } else {
                                openBindLogin(openid, finalToken, "qq");
                            }
                        } else if (qqr.code == 10066) {
                            openBindDevice(qqr.data.token);
                        } else {
                            ToastUtils.show(currentActivity, qqr.msg);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtils.show(currentActivity, "网络错误");
                    }
                });
            } else {
                ToastUtils.show(currentActivity, "授权信息有误!");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.show(currentActivity, "授权信息已失效,请重试!");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.show(currentActivity, "登录取消");
        }
    };

    /**
     * WeChat handler. Unlike the QQ and Weibo handlers it reads only the access_token key and uses
     * the Rx API, and it shows the success toast before the keys are checked.
     */
    public UMAuthListener weixinAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Logger.info("weixinUmAuthListener");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            if (!StringUtils.isEmpty(data.get("openid"))
                    && !StringUtils.isEmpty(data.get("access_token"))) {

                UserCenterApi.wechatLogin(data.get("access_token"), data.get("openid"))
                        .subscribe(
                                qqr -> handleWeChatResult(data, qqr),
                                error -> handleWeChatError(error)
                        );
            } else {
                ToastUtils.show(currentActivity, "token有误!");
            }
        }

        // Routes the same way as the QQ branch: code 0 and bound logs in, code 0 unbound opens
        // bind login with type "wechat", 10066 opens device binding, and anything else shows the
        // server message.
        private void handleWeChatResult(Map<String, String> data, QQReturn qqr) {
            if (qqr.code == 0) {
                thirdPartyLoginType = "weiXin";
                if (qqr.data.binded) {
                    loginWithToken(qqr.data.token);
                } else {
                    openBindLogin(data.get("openid"), data.get("access_token"), "wechat");
                }
            } else if (qqr.code == 10066) {
                openBindDevice(qqr.data.token);
            } else {
                ToastUtils.show(currentActivity, qqr.msg);
            }
        }

        // Every failure of the request shows one generic message; the Throwable is not inspected.
        private void handleWeChatError(Throwable error) {
            ToastUtils.show(currentActivity, "登录错误");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.show(currentActivity, "授权信息已失效,请重试!");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.show(currentActivity, "登录取消");
        }
    };

    public UMAuthListener weiboAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Logs only the key names of the SDK map, not their values.
            Logger.infoTagged("testum:", "onComplete===" + new Gson().toJson(data.keySet()));
            // The Weibo user id comes from uid; the token comes from accessToken, with
            // access_token as the fallback.
            String uid = data.get("uid");
            String token = data.get("accessToken");
            if (StringUtils.isEmpty(token)) {
                token = data.get("access_token");
            }
            if (!StringUtils.isEmpty(uid)
                    && !StringUtils.isEmpty(token)) {
                Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
                String finalToken = token;
                // Routing mirrors the QQ branch, but the bind type passed on is "wb" while the
                // stored login tag is "sina".
                UserApi.loginWithWeibo(token, uid, new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        QQReturn qqr = (QQReturn) response;
                        if (qqr.code == 0) {
                            thirdPartyLoginType = "sina";
                            if (qqr.data.binded) {
                                loginWithToken(qqr.data.token);
                            } else {
                                openBindLogin(uid, finalToken, "wb");
                            }
                        } else if (qqr.code == 10066) {
                            openBindDevice(qqr.data.token);
                        } else {
                            ToastUtils.show(currentActivity, qqr.msg);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtils.show(currentActivity, "网络错误");
                    }
                });
            } else {
                ToastUtils.show(currentActivity, "token有误!");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Logger.infoTagged("testum:", "onError");
            ToastUtils.show(currentActivity, "授权信息已失效,请重试!");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Logger.infoTagged("testum:", "onCancel");
            ToastUtils.show(currentActivity, "登录取消");
        }
    };

    /**
     * Uses the phone layout's visibility as the current state and swaps to the other form,
     * updating the hint text, the switch text and the focused field to match.
     */
    private void toggleLoginMode(View view) {
        if (phoneLoginLayout.getVisibility() == View.GONE) {
            loginMode = "phone";
            // Writing each field's own text back fires its text-change stream, so the
            // combineLatest in initListeners runs isFormValid again under the new loginMode.
            // Without this the button would keep the old mode's state until the user typed.
            // loginMode is set first so the new check already sees it.
            phoneInput.setText(phoneInput.getText());
            verifyCodeInput.setText(verifyCodeInput.getText());
            loginHintText.setText("未注册手机验证后自动登录");
            switchModeText.setText("使用账号密码登录");
            phoneLoginLayout.setVisibility(View.VISIBLE);
            accountLoginLayout.setVisibility(View.GONE);
            phoneInput.requestFocus();
        } else {
            loginMode = "account";
            // Same refresh for account mode; loginMode is assigned before the fields are rewritten
            // so the new check sees "account".
            accountInput.setText(accountInput.getText());
            passwordInput.setText(passwordInput.getTextValue());
            loginHintText.setText("使用已注册的账号密码登录");
            switchModeText.setText("使用手机快捷登录");
            phoneLoginLayout.setVisibility(View.GONE);
            accountLoginLayout.setVisibility(View.VISIBLE);
            accountInput.requestFocus();
        }
    }

    /**
     * Opens the screen with action 1, which makes handleLoginSuccess save loginType and start
     * MainActivity before finishing.
     */
    public static void startLoginWithNewTask(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("action", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * start and launch both open the screen with action 0, so a successful login only finishes and
     * returns to the caller.
     */
    public static void start(Context context) {
        startLogin(context, 0);
    }

    public static void launch(Context context) {
        startLogin(context, 0);
    }

    public static void startLoginClearTask(Context context) {
        startLoginWithNewTask(context);
    }

    public static void startLogin(Context context, int action) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    /**
     * No action extra is set, so loginAction falls back to 0; the caller learns of success through
     * the RESULT_OK set in loginWithToken or onActivityResult.
     */
    public static void startLoginForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    private void openMembershipTerms(View view) {
        ActivityUtils.startActivity(currentActivity, ShowMemberItemActivity.class);
    }

    private void openPrivacyPolicy(View view) {
        startActivity(WebSmmActivity.createIntent(this, AppConstants.getPrivacyPolicyUrl(), false));
    }

    private void openLegalStatement(View view) {
        startActivity(WebSmmActivity.createIntent(this, AppConstants.getLegalStatementUrl(), false));
    }

    private void contactService(View view) {
        WeChatHelper.openCustomerService(getActivity());
    }

    /**
     * Checks only for emptiness. In account mode both account and password must be non-empty,
     * otherwise both phone and code; for example phone "123" with an empty code is invalid in
     * phone mode even when the account fields are filled.
     */
    private Boolean isFormValid(CharSequence phone, CharSequence code, CharSequence account, CharSequence password) {
        if (loginMode.equals("account")) {
            return StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(password);
        } else {
            return StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(code);
        }
    }

    /**
     * Enables the login button exactly when the latest form check passed.
     */
    private void updateLoginButton(Boolean isValid) {
        if (isValid) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Stores the token first, then requests profile and membership data in parallel. zip emits
     * once both have answered, and an error in either request ends in onUserInfoError.
     */
    public final void loadUserInfo(String token, LoginCallback callback) {
        SpUtils.saveStringAndSync("token", token);
        Subscription subscription = rx.Observable.zip(
                        app.api2.UserApi.getUserInfo(),
                        app.api2.UserApi.getUserVipInfo(),
                        (result, vipInfo) -> {
                            // Membership entries are attached to the profile only when the list is
                            // non-empty and the profile carries a user; otherwise membership_list
                            // stays as the profile reply set it.
                            List<UserInfo.UserServiceInfo> vipServices = vipInfo.data;
                            if (vipServices != null && vipServices.size() > 0
                                    && result.data != null && result.data.user != null) {
                                result.data.user.membership_list = vipInfo.data;
                            }
                            return result;
                        }
                )
                .subscribe(
                        result -> {
                            // Success needs a non-null result with code 0 and data. Otherwise fail
                            // gets the server message, or null when there is no result at all.
                            if (result != null && result.code == 0 && result.data != null) {
                                UserInfoManager.INS().set(result);
                                callback.onSuccess();
                            } else {
                                callback.fail(result == null ? null : result.msg);
                            }
                        },
                        error -> onUserInfoError(callback, error)
                );
        // Tracked so that onDestroy cancels requests still pending.
        disposables.add(subscription);
    }

    /**
     * Clears the stored login through SpUtils.logout, undoing the token saved in loadUserInfo, and
     * reports failure with no message so the caller falls back to its default text.
     */
    public static void onUserInfoError(LoginCallback callback, Throwable error) {
        SpUtils.logout();
        callback.fail(null);
    }

    /**
     * Configures the quick-login SDK's own login page, then prefetches the carrier number. onePass
     * is started only when the prefetch succeeds, so if it fails nothing happens and the user
     * stays on this activity's forms.
     */
    public final void setupOnePassLogin() {
        QuickLogin quickLogin = SmmApplication.getInstance().getQuickLogin();

        // Extra text link shown on the SDK page; its custom-view listener below calls
        // quitActivity, which returns the user to the forms here.
        TextView accountLoginButton = new TextView(this);
        accountLoginButton.setTextColor(ColorUtils2.getColor2(R.color.color_5c5c5c));
        accountLoginButton.setText("已有ACME账号登录");
        accountLoginButton.setTextSize(12);
        int padding = DensityUtils.dp2px(this, 10f);
        accountLoginButton.setPadding(padding, padding, padding, padding);

        RelativeLayout.LayoutParams accountLoginLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        accountLoginLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Converted from dp to pixels because LayoutParams margins are in pixels.
        int topMargin = DensityUtils.dp2px(this, 350f);
        accountLoginLayout.setMargins(0, topMargin, 0, 0);
        accountLoginButton.setLayoutParams(accountLoginLayout);

        quickLogin.setUnifyUiConfig(
                new UnifyUiConfig.Builder()
                        .setNavigationTitle("注册/登录")
                        .addCustomView(
                                inflateCustomView(),
                                "",
                                1,
                                new LoginUiHelper.CustomViewListener() {
                                    @Override
                                    public void onClick(Context context, View view) {
                                        // These child listeners are attached inside the custom
                                        // view's click callback, so they exist only after the SDK
                                        // has reported a click on that view.
                                        view.findViewById(R.id.close_layout).setOnClickListener(
                                                v -> quickLogin.quitActivity()
                                        );
                                        view.findViewById(R.id.weixin_login_text).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                WeChatHelper.openCustomerService(getActivity());
                                            }
                                        });
                                    }
                                }
                        )
                        .setHideNavigation(true)
                        .setStatusBarColor(android.R.color.transparent)
                        .setStatusBarDarkColor(true)
                        .setBackgroundImageDrawable(ThemeUtils.getDrawable(this, R.drawable.default_background))
                        .setNavigationIconDrawable(ThemeUtils.getDrawable(this, R.drawable.default_background))
                        .setLoginBtnText("本机号码一键登录")
                        .setLogoIconDrawable(ThemeUtils.getDrawable(this, R.drawable.login_logo))
                        .setLogoWidth(170)
                        .setLogoHeight(170)
                        .setLogoXOffset(0)
                        .setLogoTopYOffset(50)
                        .setMaskNumberColor(ColorUtils2.getColor2(R.color.color_e35c5c))
                        .setMaskNumberTypeface(Typeface.DEFAULT_BOLD)
                        .setMaskNumberTopYOffset(250)
                        .setMaskNumberDpSize(20)
                        .setLoginBtnTextColor(Color.WHITE)
                        .setLoginBtnTextDpSize(17)
                        .setLoginBtnBackgroundRes(
                                "login_bg_5"
                        )
                        .setLoginBtnWidth(305)
                        .setLoginBtnHeight(45)
                        .setSloganTopYOffset(200)
                        .setLoginBtnTopYOffset(300)
                        .setProtocolText("《ACME会员服务条款》")
                        .setPrivacyProtocolColor(ColorUtils2.getColor2(R.color.login_checkbox))
                        .setProtocolLink("http://platform.acme.example/appcenter/userprotocol")
                        .setPrivacyMarginLeft(50)
                        .setPrivacyMarginRight(50)
                        .setPrivacyBottomYOffset(50)
                        .setPrivacyState(false)
                        .setPrivacyTextMarginLeft(10)
                        .setPrivacyCheckBoxHeight(25)
                        .setPrivacyCheckBoxWidth(25)
                        .addCustomView(
                                accountLoginButton, "tv_other",
                                0,
                                (context, v) -> quickLogin.quitActivity()
                        )
                        .build(LoginActivity.this)
        );

        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String ydToken, String mobileNumber) {
                quickLogin.onePass(new QuickLoginTokenListener() {
                    @Override
                    public void onGetTokenSuccess(String ydToken, String accessCode) {
                        Logger.info("testquicklogin===YDToken received");
                        Logger.info("testquicklogin===accessCode received");
                        // The SDK page is closed before the server call, so results are reported
                        // here as toasts or screens, not on that page.
                        quickLogin.quitActivity();
                        Subscription dis = UserCenterApi.oneClickLogin(ydToken, accessCode).subscribe(
                                RxSchedulers.subscriber(
                                        result -> handleOnePassResult(result)
                                )
                        );
                        // Tracked so that a reply arriving after onDestroy is dropped.
                        disposables.add(dis);
                    }

                    // is_register 1 marks a new account: the token is stored, the device
                    // registered and user info refreshed, then CreateCardActivity opens with
                    // request code 0 and an empty phone, and its RESULT_OK reaches
                    // onActivityResult. Any other value logs in normally through loginWithToken.
                    private void handleOnePassResult(OnePassLoginResult result) {
                        if (result.success()) {
                            if (StringUtils.isNotEmpty(result.data.token)) {
                                thirdPartyLoginType = "";
                                if (result.data.is_register == 1) {
                                    SpUtils.saveStringAndSync("token", result.data.token);
                                    DeviceRegistrar.registerDevice();
                                    UserInfoManager.INS().refresh();
                                    Intent intent = new Intent(LoginActivity.this, CreateCardActivity.class);
                                    intent.putExtra("cellPhone", "");
                                    LoginActivity.this.startActivityForResult(intent, 0);
                                } else {
                                    loginWithToken(result.data.token);
                                }
                            } else {
                                ToastUtils.show("一键登录失败");
                            }
                        } else {
                            // Code 10066 sends the returned token to device binding even though
                            // success was false; other failures show the server message.
                            if (result.code == 10066) {
                                openBindDevice(result.data.token);
                            } else {
                                ToastUtils.show(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onGetTokenError(String ydToken, String msg) {
                        // Closing the SDK page here returns the user to the regular forms.
                        ToastUtils.show("获取登录信息失败");
                        quickLogin.quitActivity();
                    }
                });
            }

            // Empty: when the number cannot be prefetched, no one-tap step follows and the regular
            // forms stay in use.
            @Override
            public void onGetMobileNumberError(String ydToken, String msg) {
            }
        });
    }

    /**
     * Checks the visible form in a fixed order, required fields first and then agreement, so the
     * first problem found is the one reported; only then is the loading dialog shown and the
     * request sent.
     */
    public final void onLoginClick() {
        if (loginMode.equals("phone")) {
            phoneNumber = phoneInput.getText().toString().trim();
            verifyCode = verifyCodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtils.show(currentActivity, "手机号不能为空");
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.show(currentActivity, "验证码不能为空");
                return;
            }
            if (!agreedToTerms) {
                Toast.makeText(currentActivity, "请阅读并勾选协议条款", Toast.LENGTH_LONG).show();
                return;
            }
            // Any code other than empty or "+86" is put before the number without its plus sign
            // and joined with a dash; for example code "+852" and number "12345678" become
            // "852-12345678". With "+86" or an empty code the bare number is sent.
            if (!countryCodeText.getText().toString().equals("") && !countryCodeText.getText().toString().equals("+86")) {
                String countryCode = countryCodeText.getText().toString();
                if (countryCode.contains("+")) {
                    countryCode = countryCode.replace("+", "");
                }
                phoneNumber = countryCode + "-" + phoneNumber;
            }

            // This dialog is closed in both callbacks of loginWithPhoneCode, or later by
            // loginWithToken.
            LoadingDialogManager.showLoading(currentActivity, "正在登录,请稍后", true);
            loginWithPhoneCode(phoneNumber, verifyCode);
        } else {
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getTextValue().trim();
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(currentActivity, "请输入账号", Toast.LENGTH_LONG).show();
                accountInput.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(currentActivity, "请输入密码", Toast.LENGTH_LONG).show();
                passwordInput.requestFocus();
                return;
            }
            if (!agreedToTerms) {
                Toast.makeText(currentActivity, "请阅读并勾选协议条款", Toast.LENGTH_LONG).show();
                return;
            }
            LoadingDialogManager.showLoading(currentActivity, "正在登录,请稍后", true);
            // debounceClick comes from BaseActivity and gets the button and a fresh Handler; only
            // the account path calls it.
            debounceClick(loginButton, new Handler());
            loginWithAccount(account, password);
        }
    }

    /**
     * Sets light status-bar mode and inflates the layout; the views looked up in initView exist
     * only after this.
     */
    @Override
    public void initPreferences() {
        SystemUiUtils.setStatusBarLightMode(getWindow(), true);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initListeners() {
        // Depends on the views from initView. combineLatest waits for a first value from each of
        // the four fields, which RxTextView gives on subscription, then checks the form again on
        // every change to any of them.
        Subscription loginDisposable = rx.Observable.combineLatest(
                        com.jakewharton.rxbinding.widget.RxTextView.textChanges(phoneInput),
                        com.jakewharton.rxbinding.widget.RxTextView.textChanges(verifyCodeInput),
                        com.jakewharton.rxbinding.widget.RxTextView.textChanges(accountInput),
                        com.jakewharton.rxbinding.widget.RxTextView.textChanges(passwordInput.getEditText()),
                        (phone, code, account, password) -> isFormValid(phone, code, account, password)
                )
                .subscribe(valid -> updateLoginButton(valid));
        disposables.add(loginDisposable);

        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPassText.setOnClickListener(this);
        // Close finishes without setting a result, so a caller using startLoginForResult sees
        // RESULT_CANCELED.
        findViewById(R.id.close_layout).setOnClickListener(v -> onCloseClick(v));
        switchModeText.setOnClickListener(v -> toggleLoginMode(v));
    }

    @Override
    public void initData() {
        // Each LinkSpan is attached to its bracketed title inside the sentence; the
        // LinkMovementMethod set below makes those spans clickable.
        SpannableString s = SpanBuilder.create("我已阅读并同意《ACME会员服务条款》《隐私权政策》《法律声明》")
                .setSpan(
                        new LinkSpan().setColor(getResources().getColor(R.color.color_e35c5c)).setUnderline(false).setClickListener(v -> openMembershipTerms(v)),
                        "《ACME会员服务条款》"
                )
                .setSpan(
                        new LinkSpan().setColor(getResources().getColor(R.color.color_e35c5c)).setUnderline(false).setClickListener(v -> openPrivacyPolicy(v)),
                        "《隐私权政策》"
                )
                .setSpan(
                        new LinkSpan().setColor(getResources().getColor(R.color.color_e35c5c)).setUnderline(false).setClickListener(v -> openLegalStatement(v)),
                        "《法律声明》"
                )
                .build();
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(s);
        // Read here but used only once a login succeeds.
        loginAction = getIntent().getIntExtra("action", 0);
        // The one-tap flow is set up again on every creation of this activity.
        setupOnePassLogin();
    }

    @Override
    public void initView() {
        // The two form containers found here are the ones toggleLoginMode shows and hides.
        phoneLoginLayout = findViewById(R.id.be_l_phone);
        accountLoginLayout = findViewById(R.id.be_l_account);
        countryCodeText = findViewById(R.id.activity_login_country_code);
        countryCodeText.setOnClickListener(this);
        phoneInput = findViewById(R.id.activity_login_username_input);
        picVerifyView = findViewById(R.id.activity_login_verify_code_input);
        // verifyCodeInput is the EditText inside picVerifyView, which is also handed the phone
        // field and the country code view below.
        verifyCodeInput = picVerifyView.getVercode();
        picVerifyView.setEditPhone(phoneInput);
        picVerifyView.setCountryCode(countryCodeText);
        picVerifyView.setVercodeMode(MessageTypes.vercodeModes.get(2));
        accountInput = findViewById(R.id.activity_login_account_input);
        passwordInput = findViewById(R.id.eph_password);
        passwordInput.setTextHint(getResources().getString(R.string.memberWarn1));
        passwordInput.hideTip(true);
        weixinLoginIcon = findViewById(R.id.activity_login_weixin_icon);
        qqLoginIcon = findViewById(R.id.activity_login_qq_icon);
        weiboLoginIcon = findViewById(R.id.activity_login_weibo_icon);
        weixinLoginIcon.setOnClickListener(this);
        qqLoginIcon.setOnClickListener(this);
        weiboLoginIcon.setOnClickListener(this);

        loginButton = findViewById(R.id.activity_login_button);
        passwordToggleIcon = findViewById(R.id.activity_login_password_display_icon);
        termsLinkText = findViewById(R.id.activity_login_mark);
        termsLinkText.setOnClickListener(this);
        registerText = findViewById(R.id.activity_login_register);
        forgetPassText = findViewById(R.id.activity_login_forget_password);
        agreementText = findViewById(R.id.activity_login_membership);
        // Stays disabled until the form stream in initListeners reports a valid form.
        loginButton.setEnabled(false);
        switchModeText = findViewById(R.id.tv_switch_mode);
        loginHintText = findViewById(R.id.tv_login_hint);

        findViewById(R.id.account_tips_layout).setVisibility(View.GONE);
        cityCodeDialog = new CityCodeDialog(this);
        cityCodeDialog.setListener(new SelectionCallback() {
            @Override
            public void onSelected(String code) {
                // keep only the part inside the full-width brackets
                code = code.substring(code.indexOf("（") + 1, code.indexOf("）"));
                // For a choice such as "Hong Kong（+852）" the label becomes "+852", and
                // onLoginClick strips the plus when it builds the number.
                countryCodeText.setText(code);
            }
        });
        // Opens customer service, as the WeChat text on the SDK page does.
        findViewById(R.id.change_operator).setOnClickListener(v -> contactService(v));
    }

    /**
     * Inflated with no parent, so layout parameters on the XML root are not applied; the SDK adds
     * the view itself.
     */
    public final View inflateCustomView() {
        return LayoutInflater.from(this).inflate(R.layout.one_pass_custom_view, null);
    }

    /**
     * Common end of every login path. On success the loading dialog closes, business info is
     * refreshed, RESULT_OK is set and handleLoginSuccess runs; on failure the stored login is
     * cleared and the message is shown, or a retry prompt when it is empty.
     */
    public final void loginWithToken(String token) {
        loadUserInfo(token, new LoginCallback() {
            @Override
            public void onSuccess() {
                LoadingDialogManager.dismissLoading();
                BusinessUserInfoManager.INS().refresh();
                setResult(RESULT_OK);
                handleLoginSuccess();
                ToastUtils.show(currentActivity, "登录成功");
            }

            @Override
            public void fail(String msg) {
                LoadingDialogManager.dismissLoading();
                SpUtils.logout();
                msg = !StringUtils.isNotEmpty(msg) ? "请重试" : msg;
                ToastUtils.show(currentActivity, msg);
            }
        });
    }

    /**
     * Refreshes the collection session and device registration, then posts a LoginStatus carrying
     * the stored token to RxBus subscribers. For ACTION_SECOND it also stores the login tag and
     * opens MainActivity, and in every case the screen finishes.
     */
    public final void handleLoginSuccess() {
        CollectionManager.getInstance().refreshSession();
        DeviceRegistrar.registerDevice();
        RxBus.getDefault().post(new LoginStatus(SpUtils.token));
        if (ACTION_SECOND == loginAction) {
            SpUtils.saveStringAndSync("loginType", thirdPartyLoginType);
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 0 is registration or new-account setup, 1 is password reset and 2 is
            // social account binding; RESULT_OK from any of them counts as a finished login, and
            // other codes and results are ignored.
            if (requestCode == 0 || requestCode == 1 || requestCode == 2) {
                setResult(RESULT_OK);
                handleLoginSuccess();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only forwards to the default; the back key itself is consumed in onKeyDown.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // With no network every click handled here is ignored, including the agreement mark and
        // the country code picker.
        if (!NetworkUtils.isNetworkAvailable(currentActivity)) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_login_register:
                startActivityForResult(new Intent(currentActivity, RegisterPhoneActivity.class), 0);
                break;
            case R.id.activity_login_button:
                onLoginClick();
                break;
            case R.id.activity_login_forget_password:
                startActivityForResult(new Intent(currentActivity, ForgetPassActivity.class), 1);
                break;
            case R.id.activity_login_mark:
                // Toggles agreement and swaps the checkbox image, which is drawn by
                // passwordToggleIcon.
                agreedToTerms = !agreedToTerms;
                if (agreedToTerms) {
                    passwordToggleIcon.setImageResource(R.drawable.login_checkbox_checked);
                } else {
                    passwordToggleIcon.setImageResource(R.drawable.login_checkbox_unchecked);
                }
                break;
            case R.id.activity_login_weixin_icon:
                // Each social button checks agreement first, then that the target app is
                // installed, and only then starts authorization through ShareHelper with the
                // matching listener.
                if (!agreedToTerms) {
                    Toast.makeText(currentActivity, "请阅读并勾选协议条款", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    ToastUtils.show("QQ登录请先安装QQ！");
                    return;
                }
                ShareHelper.doOauthVerify2(this, SHARE_MEDIA.QQ, qqAuthListener);
                break;
            case R.id.activity_login_qq_icon:
                if (!agreedToTerms) {
                    Toast.makeText(currentActivity, "请阅读并勾选协议条款", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.show("微信登录请先安装微信！");
                    return;
                }
                ShareHelper.doOauthVerify2(this, SHARE_MEDIA.WEIXIN, weixinAuthListener);
                break;
            case R.id.activity_login_weibo_icon:
                if (!agreedToTerms) {
                    Toast.makeText(currentActivity, "请阅读并勾选协议条款", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
                    ToastUtils.show("微博登录请先安装微博！");
                    return;
                }
                ShareHelper.doOauthVerify2(this, SHARE_MEDIA.SINA, weiboAuthListener);
                break;
            case R.id.activity_login_country_code:
                cityCodeDialog.show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every tracked Rx request so no callback acts on this finished activity.
        disposables.unsubscribe();
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet, so the first press
     * always shows the hint.
     */
    public long lastBackPressTime = 0;
    public long backPressInterval = 1500;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Double press to exit: a press more than 1500 ms after the last hint shows the hint
            // again, and a press within that window finishes. Presses at 0 and 1200 ms finish;
            // presses at 0 and 1600 ms show the hint twice. Returning true consumes the key either
            // way.
            if ((System.currentTimeMillis() - lastBackPressTime) > backPressInterval) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.show(currentActivity, "再按一次退出程序");
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * SMS-code login. The loading dialog opened by onLoginClick closes as soon as any reply
     * arrives, and a network error closes it without a message.
     */
    public void loginWithPhoneCode(String phone, String verifyCode) {
        UserApi.loginByVerifyCode(phone, verifyCode, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                OnePassLoginResult result = (OnePassLoginResult) response;
                LoadingDialogManager.dismissLoading();
                if (result.success()) {
                    thirdPartyLoginType = "";
                    // New accounts go to CreateCardActivity with the entered number, which may
                    // carry a country prefix from onLoginClick; request code 0 routes its
                    // RESULT_OK to handleLoginSuccess.
                    if (result.data.is_register == 1) {
                        SpUtils.saveStringAndSync("token", result.data.token);
                        DeviceRegistrar.registerDevice();
                        UserInfoManager.INS().refresh();
                        Intent intent = new Intent(LoginActivity.this, CreateCardActivity.class);
                        intent.putExtra("cellPhone", phone);
                        LoginActivity.this.startActivityForResult(intent, 0);
                    } else {
                        loginWithToken(result.data.token);
                    }
                } else {
                    if (result.code == 10066) {
                        openBindDevice(result.data.token);
                    } else {
                        ToastUtils.show(currentActivity, result.msg);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.dismissLoading();
            }
        });
    }

    /**
     * Starts device binding with the given token, not for result; this screen is not finished
     * here.
     */
    public final void openBindDevice(String tokenStr) {
        Intent intent = new Intent(currentActivity, BindDeviceManageActivity.class);
        intent.putExtra("TOKEN", tokenStr);
        this.startActivity(intent);
    }

    /**
     * Passes the social id, token and bind type to BindLoginActivity under request code 2; its
     * RESULT_OK completes login in onActivityResult.
     */
    public void openBindLogin(String openid, String token, String thirdPartyType) {
        Intent intent = new Intent(this, BindLoginActivity.class);
        intent.putExtra("openid", openid);
        intent.putExtra("access_token", token);
        intent.putExtra("bind_type", thirdPartyType);
        startActivityForResult(intent, 2);
    }

    public final void loginWithAccount(String account, String password) {
        // The password goes through StringEncoder.encode before it is sent.
        UserApi.login(account, StringEncoder.encode(password), new ApiCallback() {
            private void openForgetPassword(View view) {
                LoginActivity.this.startActivityForResult(new Intent(currentActivity, ForgetPassActivity.class), 1);
            }

            @Override
            public void onSuccess(Object response) {
                final Gson gson = new Gson();

                LoginResult loginResult = (LoginResult) response;
                // getData is serialized again and parsed as Token to get typed fields from the
                // generic payload; this one object supplies the token and the error counts for
                // every branch below.
                Token loginResultData = gson.fromJson(gson.toJson(loginResult.getData()), Token.class);
                // On code 0 the loading dialog stays up until loginWithToken finishes.
                if (loginResult.code == 0) {
                    if (loginResultData != null && StringUtils.isNotEmpty(loginResultData.token)) {
                        loginWithToken(loginResultData.token);
                    }
                } else {
                    LoadingDialogManager.dismissLoading();
                    if (loginResult.code == 10066) {
                        openBindDevice(loginResultData.token);
                    } else if (loginResult.code == 20004) {
                        // Code 20004 shows a dialog whose action opens the forgot-password screen
                        // with request code 1.
                        new MessageDialog(LoginActivity.this)
                                .setTitle("当前密码存在安全风险，请立即修改密码")
                                .setNegativeTextColor(LoginActivity.this.getResources().getColor(R.color.text_ff7e12))
                                .setNegativeText("立即修改")
                                .hideNegativeButton().setNegativeListener(v -> openForgetPassword(v))
                                .show();
                    } else if (10004 == loginResult.code && loginResultData.account_error_count >= 5 && loginResultData.account_error_count < loginResultData.error_limit) {
                        // Code 10004 with at least 5 failures, still below the limit, shows how
                        // many tries remain: error_limit 10 and 7 failures gives 3. With fewer
                        // than 5 failures the generic server message is shown instead.
                        ToastUtils.show("账户名或登录密码不正确，还剩" + (loginResultData.error_limit - loginResultData.account_error_count) + "次重试机会或找回密码。");
                    } else if (10004 == loginResult.code && loginResultData.account_error_count >= loginResultData.error_limit) {
                        // At or past the limit, for example 10 of 10, the lockout message is
                        // shown.
                        ToastUtils.show("1小时内密码错误次数超限, 请稍候再试");
                    } else {
                        ToastUtils.show(currentActivity, loginResult.getMsg());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.dismissLoading();
            }
        });
    }
}
