/*
 * Sets or verifies the wallet password and then turns on the lock type the caller asked for,
 * storing the choice in the user's local UserSecret. start passes needSetPwd and the lock type.
 * When needSetPwd is true, the user sets a new six-digit password that is sent encoded to the
 * server. Otherwise the typed password is checked by the server as soon as it reaches six digits.
 * Either success leads to applyLockType, which finishes at once for types 0 and 1 or shows a
 * fingerprint or gesture setup fragment for types 2 and 3. finishWithLockType saves the type and
 * returns it in the result's type extra.
 */
package com.lanlenix.wallet.activity;

import com.lanlenix.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.greendao.UserSecret;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.StringEncoder;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.wallet.fragment.FingerFragment;
import com.lanlenix.wallet.fragment.GestureFragment;
import com.lanlenix.wallet.fragment.PwdFragment;

import rx.subscriptions.CompositeSubscription;

import api.VcodeCenterApi;

import rx.Subscription;
import com.lanlenix.utils.StringUtils;

public class InitPwdActivity extends BaseActivity {

    /**
     * Values are 0 none, 1 password, 2 fingerprint and 3 gesture. The value indexes lockTypeTitles
     * and lockTypeTips directly, so it must stay within 0 to 3.
     */
    public int lockType;
    public boolean needSetPwd;// true需要设置钱包密码，false不需要设置钱包密码，只需验证钱包密码
    /**
     * Loaded or newly created in initData. Every later step updates and saves this same instance.
     */
    public UserSecret userSecret;
    public String[] lockTypeTitles = {"关闭钱包锁", "开启密码解锁", "开启指纹解锁", "开启手势密码"};
    public String[] lockTypeTips = {"钱包锁已关闭", "密码解锁已开启", "指纹解锁已开启", "手势密码已开启"};

    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The caller's onActivityResult receives the result with requestCode. On success, the intent's
     * type extra holds the applied lock type.
     */
    public static void start(Activity activity, int requestCode, boolean needSetPwd, int lockType) {
        Intent intent = new Intent(activity, InitPwdActivity.class);
        intent.putExtra("needSetPwd", needSetPwd);
        intent.putExtra("type", lockType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_check_pwd);
    }

    @Override
    public void initData() {
        needSetPwd = getIntent().getBooleanExtra("needSetPwd", false);
        // Defaults to 0, which turns the lock off, when the extra is missing.
        lockType = getIntent().getIntExtra("type", 0);

        int userId = UserInfoManager.INS().getUserId();
        if (userId <= 0) {
            UserInfoManager.INS().refresh();
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        userSecret = SmmDbManager.getInstance().queryUserSecret(UserInfoManager.INS().getUserId());
        // A user with no stored record gets a new one that carries this userId and is saved at
        // once. Later update calls then act on that record.
        if (userSecret == null) {
            userSecret = new UserSecret();
            userSecret.userId = userId;
            SmmDbManager.getInstance().updateUserSecret(userSecret);
        }

        PwdFragment.PwdModel pwdModel = new PwdFragment.PwdModel();
        // Setting mode shows the digits and a Done action. Verify mode shows the title of the lock
        // being enabled; for example, type 2 gives 开启指纹解锁.
        if (needSetPwd) {// 首次设置钱包密码
            pwdModel.title = "钱包密码";
            pwdModel.info2 = "初次使用，请设置钱包密码";
            pwdModel.titleRight = "完成";
            pwdModel.showPwd = true;
        } else {// 开启某一种钱包锁，需要验证密码
            pwdModel.title = "钱包锁";
            pwdModel.info1 = lockTypeTitles[lockType];
            pwdModel.info3 = "请输入钱包密码，以验证身份";
        }
        final PwdFragment fragment = PwdFragment.newInstance(pwdModel);
        fragment.setListener(new PwdFragment.PwdCallback() {
            @Override
            public void onPwdChanged(String str) {// 密码变化
                // Only verify mode checks on each change, and only at six digits. In setting mode
                // the password is sent from onPwdConfirmed instead.
                if (!needSetPwd && str.length() == 6) {
                    Subscription subscription = VcodeCenterApi.checkWalletPassword(StringEncoder.encode(str)).subscribe(checkWallet -> {
                        if (checkWallet.code == 0) {
                            if (checkWallet.data.valid == 1) {
                                applyLockType();
                            } else {
                                ToastUtils.show("校验失败");
                                // A wrong password clears the digits after 500 ms and keeps the
                                // screen open for another try.
                                fragment.clearPwd(500);
                            }
                        } else {
                            ToastUtils.show(checkWallet.msg);
                        }
                    }, throwable -> {
                        ToastUtils.show("请求失败");
                    });
                    subscriptions.add(subscription);
                }
            }

            @Override
            public void onPwdConfirmed(String str) {// 确认
                // Rejects empty input or input shorter than six before any request is made.
                if ((StringUtils.isEmpty(str)) || (str.length() < 6)) {
                    ToastUtils.show("请输入6位密码");
                    return;
                }
                // 设置钱包密码
                String pwdMd5 = StringEncoder.encode(str);
                Subscription subscription = VcodeCenterApi.setWallet(pwdMd5).subscribe(baseEntity -> {
                    if (baseEntity.code == 0) {
                        // applyLockType runs before the encoded password is stored. For types 0
                        // and 1 it calls finishWithLockType, which saves userSecret. The update
                        // after this line then saves it again with walletPwdMd5 set.
                        applyLockType();
                        // 钱包密码设置成功
                        userSecret.walletPwdMd5 = pwdMd5;
                        SmmDbManager.getInstance().updateUserSecret(userSecret);
                    } else {
                        ToastUtils.show(baseEntity.msg);
                    }
                }, throwable -> {
                    ToastUtils.show("请求失败");
                });
                subscriptions.add(subscription);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.check_fl, fragment).commit();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initView() {

    }

    // 应用钱包锁
    public final void applyLockType() {
        // Types 0 and 1 need no further input. Types 2 and 3 need an extra setup screen before the
        // type is saved.
        switch (lockType) {
            case 0:
                finishWithLockType();
                break;
            case 1:
                finishWithLockType();
                break;
            case 2:
                showFingerSetup();
                break;
            case 3:
                showGestureSetup();
                break;
        }
    }

    // 指纹设置
    public final void showFingerSetup() {
        FingerFragment.FingerModel fingerModel = new FingerFragment.FingerModel();
        fingerModel.title = "指纹验证";
        fingerModel.info = "请验证已有指纹以开启";
        // Only onAuthSucceeded does anything here, so a successful fingerprint is the only way
        // this screen completes the flow.
        FingerFragment fragment = FingerFragment.newInstance(fingerModel);
        fragment.setListener(new FingerFragment.FingerCallback() {
            @Override
            public void onAuthSucceeded() {
                finishWithLockType();
            }

            @Override
            public void onWalletPwdClick() {

            }

            @Override
            public void onAuthFailed() {

            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.check_fl, fragment).commit();
    }

    // 手势设置
    public final void showGestureSetup() {
        GestureFragment.GestureModel gestureModel = new GestureFragment.GestureModel();
        gestureModel.title = "设置手势密码";
        gestureModel.info = "请设置手势密码";
        // Because isVerify is not set here, the entered pattern is treated as a new gesture. It is
        // stored as gesturePwd, the value CheckPwdActivity later uses as its answer.
        GestureFragment fragment = GestureFragment.newInstance(gestureModel);
        fragment.setListener(new GestureFragment.GestureCallback() {
            @Override
            public void onWalletPwdClick() {

            }

            @Override
            public void onGestureEntered(String pwd) {
                userSecret.gesturePwd = pwd;
                SmmDbManager.getInstance().updateUserSecret(userSecret);
                finishWithLockType();
            }

            @Override
            public void onVerifyFailed(int errorTime) {

            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.check_fl, fragment).commit();
    }

    public final void finishWithLockType() {
        // The tip and the saved type both come from lockType. For example, 3 shows 手势密码已开启 and
        // saves walletLockType 3.
        ToastUtils.show(lockTypeTips[lockType]);
        userSecret.walletLockType = lockType;
        SmmDbManager.getInstance().updateUserSecret(userSecret);
        Intent intent = new Intent();
        intent.putExtra("type", lockType);
        // Only this method sets a result. Leaving the activity any other way returns
        // RESULT_CANCELED to the caller.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending check or set request so that no callback runs after destruction.
        subscriptions.unsubscribe();// 取消全部请求
    }
}
