/*
 * Three-step wallet password change: step 0 checks the current six-digit password with the server,
 * step 1 takes the new one, and step 2 asks for it again and sends the update. Each step replaces
 * the content area with a fresh PwdFragment whose listener closes over its step number, so the
 * flow advances only through showStep. oldPwd and newPwd carry values between steps, and the local
 * UserSecret row gets the new encoded password once the server accepts it.
 */
package com.lanlenix.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.greendao.UserSecret;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.vcode.CheckWallet;
import com.lanlenix.utils.StringEncoder;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.wallet.fragment.PwdFragment;

import rx.subscriptions.CompositeSubscription;

import api.VcodeCenterApi;

/**
 * 修改密码，一共需要输入3次密码
 */
public class ChangePwdActivity extends BaseActivity {

    /**
     * One hint per step, indexed by the step number, so valid steps are only 0, 1 and 2.
     */
    public String[] stepHints = new String[]{"请输入钱包密码，以验证身份", "请设置钱包密码，用于安全验证", "再次输入以确认"};
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set in step 1 and compared with the step 2 entry.
     */
    public String newPwd;
    /**
     * Set only after the server accepts the step 0 password, then sent as the old password in the
     * update.
     */
    public String oldPwd;
    public UserSecret userSecret;


    public static void start(Context context) {
        Intent loginIntent = new Intent(context, ChangePwdActivity.class);
        context.startActivity(loginIntent);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_jr);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        int userId = UserInfoManager.INS().getUserId();
        if (userId <= 0) {
            UserInfoManager.INS().refresh();
            ToastUtils.show("数据异常");
            finish();
            return;
        }

        // A missing row is created and saved with just the user id, so onPwdChanged always has an
        // object to update.
        userSecret = SmmDbManager.getInstance().queryUserSecret(UserInfoManager.INS().getUserId());
        if (userSecret == null) {
            userSecret = new UserSecret();
            userSecret.userId = userId;
            SmmDbManager.getInstance().updateUserSecret(userSecret);
        }
        showStep(0);
    }

    @Override
    public void initView() {

    }

    public final void showStep(final int step) {
        PwdFragment pwdFragment = PwdFragment.newInstance(buildPwdModel(step));
        pwdFragment.setListener(new PwdFragment.PwdCallback() {
            @Override
            public void onPwdChanged(final String pwd) {
                // Shorter input is ignored; each step reacts only once all six digits are typed.
                if (pwd.length() == 6) {
                    switch (step) {
                        case 0:
                            //验证原来的密码
                            subscriptions.add(VcodeCenterApi.checkWalletPassword(StringEncoder.encode(pwd)).subscribe((CheckWallet checkWallet) -> {
                                onWalletChecked(pwd, pwdFragment, checkWallet);
                            }, (Throwable throwable) -> {
                                onWalletCheckError(pwdFragment, throwable);
                            }));
                            break;
                        case 1:
                            // No server call happens here; the value is only kept until the
                            // confirmation matches.
                            newPwd = pwd;
                            showStep(2);
                            break;
                        case 2:
                            // Example: entering 123456 and then 123465 shows the mismatch toast
                            // and clears step 2's input, while newPwd stays set, so the user only
                            // retries the confirmation.
                            if (newPwd.equals(pwd)) {
                                // The same encoded value is sent to the server and later stored
                                // locally, so the two stay identical.
                                final String newPwdMd5 = StringEncoder.encode(newPwd);
                                //更新密码到服务器
                                subscriptions.add(VcodeCenterApi.updateWallet(oldPwd, newPwdMd5).subscribe((BaseEntity baseEntity) -> {
                                    ChangePwdActivity.this.onPwdChanged(newPwdMd5, pwdFragment, baseEntity);
                                }, (Throwable throwable) -> {
                                    onPwdChangeError(pwdFragment, throwable);
                                }));
                            } else {
                                ToastUtils.show("两次输入密码不同！");
                                pwdFragment.clearPwd(500);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onPwdConfirmed(String pwd) {

            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.id_content, pwdFragment).commit();
    }

    private void onWalletChecked(String pwd, PwdFragment pwdFragment, CheckWallet checkWallet) {
        if (checkWallet.code == 0) {
            if (checkWallet.data.valid == 1) {
                oldPwd = pwd;
                showStep(1);
            } else {
                ToastUtils.show("密码校验失败");
                pwdFragment.clearPwd(500);
                // err_retry_count from the server is shown as the number of attempts left.
                pwdFragment.showInfo(3, "密码错误，你还可以输入" + checkWallet.data.err_retry_count + "次", getResources().getColor(R.color.fb));
            }
        } else {
            ToastUtils.show(checkWallet.msg);
            pwdFragment.clearPwd(500);
        }
    }

    private void onWalletCheckError(PwdFragment pwdFragment, Throwable throwable) {
        ToastUtils.show("请求失败");
        pwdFragment.clearPwd(500);
    }

    private void onPwdChanged(String pwdMd5, PwdFragment pwdFragment, BaseEntity baseEntity) {
        if (baseEntity.code == 0) {
            ToastUtils.show("修改钱包秘密成功");

            //更新secret
            userSecret.walletPwdMd5 = pwdMd5;
            SmmDbManager.getInstance().updateUserSecret(userSecret);
            finish();
        } else {
            ToastUtils.show(baseEntity.msg);
            pwdFragment.clearPwd(500);
        }
    }

    private void onPwdChangeError(PwdFragment pwdFragment, Throwable throwable) {
        ToastUtils.show("请求失败");
        pwdFragment.clearPwd(500);
    }


    public final PwdFragment.PwdModel buildPwdModel(int step) {
        PwdFragment.PwdModel pwdModel = new PwdFragment.PwdModel();
        pwdModel.title = "修改密码";
        pwdModel.info1 = "修改手机密码";
        // The title and first info line are the same for every step; only info3 changes.
        pwdModel.info3 = stepHints[step];
        return pwdModel;
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }
}
