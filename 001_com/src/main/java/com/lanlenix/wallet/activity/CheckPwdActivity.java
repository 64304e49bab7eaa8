/*
 * Verifies the current user's identity before a wallet action and returns the outcome to the
 * caller through setResult. initData loads the user's stored UserSecret and then picks a check.
 * When the needPwdToken extra is true it uses the six-digit wallet password, which the server
 * checks. Otherwise it uses the lock type saved in UserSecret: 1 password, 2 fingerprint, 3
 * gesture. Each check puts its fragment into the single check_fl container, so moving from
 * fingerprint or gesture to password replaces the current screen. Every success ends in
 * setResultAndFinish, and password requests are held in subscriptions and cancelled in onDestroy.
 */
package com.lanlenix.wallet.activity;

import com.lanlenix.R;
import android.content.Intent;
import android.os.Bundle;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.greendao.UserSecret;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.StringEncoder;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ButtonDialog;
import com.lanlenix.wallet.fragment.FingerFragment;
import com.lanlenix.wallet.fragment.GestureFragment;
import com.lanlenix.wallet.fragment.PwdFragment;

import rx.subscriptions.CompositeSubscription;

import api.VcodeCenterApi;

import rx.Subscription;

public class CheckPwdActivity extends BaseActivity {

    /**
     * Loaded in initData. Its walletLockType picks the check, and its gesturePwd is the expected
     * answer for the gesture check.
     */
    public UserSecret mUserSecret;
    /**
     * Indexed 0 password, 1 fingerprint, 2 gesture, which is the lock type minus one.
     * mLockTypeInfos uses the same order.
     */
    public String[] mLockTypeTitles = {"钱包密码", "指纹密码", "手势密码"};
    public String[] mLockTypeInfos = {"请输入钱包密码，以验证身份", "请验证已有指纹", "请输入手势密码"};

    public boolean mNeedPwdToken;// true需要验证得到钱包密码的token，false只需验证钱包锁类型

    /**
     * Collects every password-check request so that onDestroy can cancel any response still
     * pending.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_check_pwd);
    }

    @Override
    public void initData() {
        // Defaults to false, so a caller that omits the extra gets the lock-type check.
        mNeedPwdToken = getIntent().getBooleanExtra("needPwdToken", false);

        int userId = UserInfoManager.INS().getUserId();
        // A non-positive id means there is no usable login. A refresh is requested and the screen
        // closes without setting a result, so the caller receives RESULT_CANCELED.
        if (userId <= 0) {
            UserInfoManager.INS().refresh();
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        mUserSecret = SmmDbManager.getInstance().queryUserSecret(UserInfoManager.INS().getUserId());
        if (mUserSecret == null) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        if (mNeedPwdToken) {// 需要验证得到钱包密码的token
            showPwdVerify();
        } else {// 需要验证钱包锁类型
            int walletLockType = mUserSecret.walletLockType;
            // Type 0 means no lock is set, so there is nothing to verify and the activity closes
            // with no result.
            if (walletLockType == 0) {
                ToastUtils.show("无需解锁");
                finish();
                return;
            }
            if (walletLockType == 1) {
                showPwdVerify();
            } else if (walletLockType == 2) {
                showFingerVerify();
            } else if (walletLockType == 3) {
                showGestureVerify();
            }
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initView() {

    }

    // 密码验证
    public final void showPwdVerify() {
        final PwdFragment.PwdModel pwdModel = new PwdFragment.PwdModel();
        pwdModel.title = mLockTypeTitles[0];
        pwdModel.info2 = mLockTypeInfos[0];
        pwdModel.titleRight = "忘记密码";
        final PwdFragment fragment = PwdFragment.newInstance(pwdModel);
        fragment.setListener(new PwdFragment.PwdCallback() {
            @Override
            public void onPwdChanged(String pwd) {// 密码变化
                // The server is queried only once the sixth digit is entered. Shorter input does
                // nothing, so each full six-digit entry sends one request.
                if (pwd.length() == 6) {
                    Subscription subscription = VcodeCenterApi.checkWalletPassword(StringEncoder.encode(pwd)).subscribe(checkWallet -> {
                        if (checkWallet.code == 0) {
                            if (checkWallet.data.valid == 1) {
                                // A valid value of 1 returns RESULT_OK with the server's
                                // wallet_token. This is the only path that fills pwdToken.
                                setResultAndFinish(true, checkWallet.data.wallet_token);
                            } else {
                                ToastUtils.show("密码校验失败");
                                // Clears the input after 500 ms and shows the remaining retries in
                                // red. For example, when err_retry_count is 3 the message says 3
                                // more attempts are allowed.
                                fragment.clearPwd(500);
                                fragment.showInfo(2, "密码错误，你还可以输入" + checkWallet.data.err_retry_count + "次",
                                        getResources().getColor(R.color.red));
                            }
                        } else {
                            // A non-zero code is a server-side refusal. Its message is shown and
                            // the typed digits are left in place.
                            ToastUtils.show(checkWallet.msg);
                        }
                    }, throwable -> {
                        ToastUtils.show("请求失败");
                    });
                    subscriptions.add(subscription);
                }
            }

            @Override
            public void onPwdConfirmed(String pwd) {// 忘记密码
                // Handled as the forget-password action, so the pwd argument is not read. The
                // dialog's second button dials AppConstants.servicePhone.
                new ButtonDialog(CheckPwdActivity.this)
                        .setTitleText("忘记密码")
                        .setMessage("联系客服重置密码 " + AppConstants.servicePhone)
                        .setValueText("拨打")
                        .setSecondClickListener(view -> {
                            PhoneUtil.dialNumber(CheckPwdActivity.this, AppConstants.servicePhone);
                        })
                        .show();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.check_fl, fragment).commit();
    }

    // 指纹验证
    public final void showFingerVerify() {
        FingerFragment.FingerModel fingerModel = new FingerFragment.FingerModel();
        fingerModel.title = mLockTypeTitles[1];
        fingerModel.info = mLockTypeInfos[1];
        // Lets the user switch to the password check through onWalletPwdClick.
        fingerModel.showWalletPwd = true;
        FingerFragment fragment = FingerFragment.newInstance(fingerModel);
        fragment.setListener(new FingerFragment.FingerCallback() {
            @Override
            public void onAuthSucceeded() {
                // Fingerprint success carries no token, so a caller that needs pwdToken must start
                // with needPwdToken set to true.
                setResultAndFinish(true, null);
            }

            @Override
            public void onWalletPwdClick() {
                showPwdVerify();
            }

            @Override
            public void onAuthFailed() {
                // Failure only shows a toast, and the fragment stays in place for another attempt.
                ToastUtils.show("指纹校验失败");
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.check_fl, fragment).commit();
    }

    // 手势验证
    public final void showGestureVerify() {
        GestureFragment.GestureModel gestureModel = new GestureFragment.GestureModel();
        gestureModel.title = mLockTypeTitles[2];
        gestureModel.info = mLockTypeInfos[2];
        gestureModel.showWalletPwd = true;
        // With isVerify set and answer filled from the stored gesture, the fragment does the
        // comparison. Here onGestureEntered is taken as a match and onVerifyFailed as a mismatch.
        gestureModel.isVerify = true;
        gestureModel.answer = mUserSecret.gesturePwd;
        final GestureFragment fragment = GestureFragment.newInstance(gestureModel);
        fragment.setListener(new GestureFragment.GestureCallback() {
            @Override
            public void onWalletPwdClick() {
                showPwdVerify();
            }

            @Override
            public void onGestureEntered(String pwd) {
                setResultAndFinish(true, null);
            }

            @Override
            public void onVerifyFailed(int errorTime) {
                ToastUtils.show("手势校验失败");
                // Clears the drawn pattern after 500 ms so the user can try again.
                fragment.resetGestureDelayed(500L);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.check_fl, fragment).commit();
    }

    public final void setResultAndFinish(boolean success, String pwdToken) {
        Intent intent = new Intent();
        // pwdToken is null after fingerprint or gesture success.
        intent.putExtra("pwdToken", pwdToken);
        setResult(success ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending password checks so their callbacks do not run against a destroyed
        // activity or its fragment.
        subscriptions.unsubscribe();// 取消全部请求
    }
}
