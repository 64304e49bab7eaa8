/*
 * Shows account and security settings as five rows and refreshes them from the server each time
 * the screen resumes. onResume asks UserInfoManager to refresh, drops empty results and hands the
 * user to showUserInfo. showUserInfo fills subtitles and colours and stores userInfo and
 * hasPassword. When a password is set, it also starts a weak-password check whose result may
 * overwrite the password subtitle. The click handlers read userInfo and hasPassword, so before the
 * first refresh completes they see null and false. Every request goes into one
 * CompositeSubscription that is cancelled in onDestroy.
 */
package com.lanlenix.mine.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.MyApproveActivity;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.my.CheckPasswordSafeBean;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.view.other.SmmRowView;
import com.lanlenix.view.other.TitleBar;

import app.api2.UserApi;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import androidx.annotation.Keep;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.ToastUtils;

@Keep
public class AccountSafeActivity extends BaseActivity {

    public SmmRowView passwordRow;
    public SmmRowView phoneRow;
    public SmmRowView wechatRow;
    public SmmRowView realNameRow;
    public SmmRowView deviceRow;

    /**
     * Collects every request this screen starts; onResume adds a new one on each resume, and all
     * are cancelled together in onDestroy.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Null until the first refresh delivers a user; the bind-WeChat and real-name handlers toast a
     * wait message while it is null.
     */
    public UserInfo userInfo;
    /**
     * False until showUserInfo runs, so opening password management before the first refresh
     * reports no password.
     */
    public boolean hasPassword;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_account_safe);
    }

    @Override
    public void initListeners() {
        passwordRow.setRightClick(view -> {
            openPasswordManage(view);
        });

        phoneRow.setRightClick(view -> {
            openBindPhone(view);
        });

        wechatRow.setRightClick(view -> {
            openBindWechat(view);
        });

        realNameRow.setRightClick(view -> {
            openRealNameAuth(view);
        });

        deviceRow.setRightClick(view -> {
            openBindDevice(view);
        });

        findViewById(R.id.tv_logout).setOnClickListener(view -> {
            openLogout(view);
        });
    }

    @Override
    public void initData() {
        passwordRow.setTitle("登录密码");
        phoneRow.setTitle("绑定手机");
        wechatRow.setTitle("绑定微信");
        realNameRow.setTitle("实名认证");
        deviceRow.setTitle("绑定设备管理");
    }

    @Override
    public void initView() {
        new TitleBar(this).setSubtitle("账号与安全").showBackButton(true);
        passwordRow = findViewById(R.id.rv_password);
        phoneRow = findViewById(R.id.rv_phone);
        wechatRow = findViewById(R.id.rv_wechat);
        realNameRow = findViewById(R.id.rv_real_name);
        deviceRow = findViewById(R.id.rv_bind_device);

        // The row is hidden but still filled and coloured in showUserInfo.
        realNameRow.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null results, null data and data without a user are filtered out, so showUserInfo always
        // receives a non-null user.
        Subscription subscription = UserInfoManager.INS()
                .refresh()
                .filter(result -> result != null)
                .map(result -> result.data)
                .filter(data -> data != null && data.getUser() != null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(userInfoData -> {
                    showUserInfo(userInfoData.getUser());
                }));
        subscriptions.add(subscription);
    }

    public final void showUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        phoneRow.setSubtitle(ScreenUtils.maskPhone(userInfo.cellphone));
        // The bound state picks both the colour and the label, for example bound gives the blue
        // colour with "已绑定".
        wechatRow.setSubtitleColor(getResources().getColor(userInfo.wechat_binded ? R.color.smm_font_blue4 : R.color.smm_font_gray2));
        wechatRow.setSubtitle(userInfo.wechat_binded ? "已绑定" : "未绑定");
        // With a password set the subtitle is cleared here, and checkPasswordSafe may replace it
        // later.
        passwordRow.setSubtitle(userInfo.need_set_password ? "未设置" : "");
        if (userInfo.need_set_password) {
            passwordRow.setSubtitleColor(getResources().getColor(R.color.smm_font_gray2));
        }
        // The label comes from VerifyConstants.statusNames keyed by is_verified.
        realNameRow.setSubtitle(VerifyConstants.statusNames.get(userInfo.is_verified));

        int isVerified = userInfo.is_verified;
        // Only -1, 0, 1 and 2 choose a colour; any other value keeps the row's existing subtitle
        // colour.
        if (isVerified == -1) {
            realNameRow.setSubtitleColor(getResources().getColor(R.color.smm_font_gray2));
        } else if (isVerified == 0) {
            realNameRow.setSubtitleColor(getResources().getColor(R.color.smm_res_blue_1));
        } else if (isVerified == 1) {
            realNameRow.setSubtitleColor(getResources().getColor(R.color.smm_res_zhaoyun));
        } else if (isVerified == 2) {
            realNameRow.setSubtitleColor(getResources().getColor(R.color.smm_res_failed_red_1));
        }
        // The weak-password check runs only when a password exists, and it runs again on every
        // resume.
        if(!userInfo.need_set_password) {
            hasPassword = true;
            subscriptions.add(UserApi.checkSimplePassword().subscribe(
                    comparisonBean -> checkPasswordSafe(comparisonBean),
                    e -> printError(e)
            ));
        } else {
            hasPassword = false;
        }
    }

    private void checkPasswordSafe(CheckPasswordSafeBean bean){
        // Only a successful response whose data is true marks the password weak; false or a failed
        // response leaves the subtitle as showUserInfo set it.
        if(bean.success()) {
            if(bean.getData()) {
                passwordRow.setSubtitle("安全等级低");
                passwordRow.setSubtitleColor(getResources().getColor(R.color.smm_res_red));
            }
        }
    }

    public static void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private void openPasswordManage(View view) {
        // hasPassword tells the password screen whether a password already exists.
        PasswordManageActivity.PasswordManageLauncher.start(this, hasPassword);
    }

    private void openBindPhone(View view) {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        this.startActivity(intent);
    }

    private void openBindWechat(View view) {
        if (this.userInfo != null) {
            // When WeChat is already bound, the click does nothing.
            if (!userInfo.wechat_binded) {
                BindWechatActivity.launch(this);
            }
        } else {
            ToastUtils.show(currentActivity, "未获取到个人信息，请稍候");
        }
    }

    private void openRealNameAuth(View view) {
        if (userInfo != null) {
            int isVerified = userInfo.is_verified;
            // is_verified 0 or 1 only toasts the status name. Every other value, including -1 and
            // 2, opens MyApproveActivity.
            if (isVerified != 0 && isVerified != 1) {
                ActivityUtils.startActivity(currentActivity, MyApproveActivity.class);
            } else {
                ToastUtils.show(currentActivity, VerifyConstants.statusNames.get(isVerified));
            }
        } else {
            ToastUtils.show(currentActivity, "未获取到个人信息，请稍候");
        }
    }

    private void openBindDevice(View view) {
        Intent intent = new Intent(currentActivity, BindDeviceManageActivity.class);
        // Passes isClear as false to the device management screen.
        intent.putExtra("isClear", false);
        startActivity(intent);
    }

    private void openLogout(View view) {
        ActivityUtils.startActivity(this, LogoutUserActivity.class);
    }
}
