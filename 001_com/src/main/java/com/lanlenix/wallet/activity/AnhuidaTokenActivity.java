/*
 * Gate for the phone-token screen: it requires a logged-in user with a positive id, then shows
 * either a binding fragment or the token fragment, depending on whether a token for that user is
 * stored locally. When a stored token exists, its device id is sent to the server to check its
 * status. A stale result removes the local token and makes the user leave through a dialog.
 * Network calls are collected in one CompositeSubscription, which is released in onDestroy.
 */
package com.lanlenix.wallet.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.greendao.AnhuidaToken;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.vcode.IsTokenCreated;
import com.lanlenix.utils.AppConstants2;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ButtonDialog;

import rx.subscriptions.CompositeSubscription;

import profile.TokenBindFragment;
import profile.AnhuidaTokenFragment;

import api.VcodeCenterApi;
import com.lanlenix.utils.SpUtils;

/**
 * 手机令牌界面
 */
public class AnhuidaTokenActivity extends BaseActivity {

    /**
     * Holds every request started here so onDestroy can cancel them together; in RxJava 1,
     * anything added after unsubscribe is cancelled at once.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_jr);
    }

    @Override
    public void initListeners() {


    }

    @Override
    public void initData() {
        // Without a session the login screen opens and this one closes, so nothing below runs for
        // a logged-out user.
        if (!SpUtils.isLoggedIn()) {
            ToastUtils.show("未登录");
            LoginActivity.startLogin(this, 1);
            finish();
            return;
        }
        int userId = UserInfoManager.INS().getUserId();
        // Ids of zero or below are treated as invalid data, because the id keys the local token
        // lookup.
        if (userId <= 0) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }

        AnhuidaToken anhuidaToken = SmmDbManager.getInstance().queryAnhuidaToken(userId);
        // No stored token means the device is not bound yet: the bind fragment is shown first and
        // is swapped for the token fragment once it reports a secret through the callback.
        if (anhuidaToken == null) {
            TokenBindFragment fragment = new TokenBindFragment();
            fragment.setTokenCallback(new TokenBindFragment.TokenCallback() {
                @Override
                public void onSecretReceived(String secret) {
                    Fragment tokenFragment = new AnhuidaTokenFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.id_content, tokenFragment).commit();
                }
            });
            getSupportFragmentManager().beginTransaction().replace(R.id.id_content, fragment).commit();
        } else {
            Fragment tokenFragment = new AnhuidaTokenFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.id_content, tokenFragment).commit();

            // The server check runs only on this branch, because it needs the stored token's
            // device id.
            loadTokenStatus();
        }
    }

    /**
     * 查询令牌状态，未开通或设备令牌已被替换时提示令牌失效
     */
    public final void loadTokenStatus() {
        final AnhuidaToken anhuidaToken = SmmDbManager.getInstance().queryAnhuidaToken(UserInfoManager.INS().getUserId());
        if (anhuidaToken != null) {
            // Failures go to ignoreError, which does nothing, so the token fragment simply stays
            // on screen.
            subscriptions.add(VcodeCenterApi.isCellphoneTokenOpen(anhuidaToken.deviceId).subscribe(isTokenCreated -> {
                showInvalidTokenDialog(anhuidaToken, isTokenCreated);
            }, (Throwable t) -> {
                ignoreError(t);
            }));
        }
    }

    private void showInvalidTokenDialog(final AnhuidaToken anhuidaToken, IsTokenCreated isTokenCreated) {
        // A non-zero code leaves everything unchanged; is_open is checked before device_status, so
        // a token that is not opened reports that hint even if the device was also replaced.
        if (isTokenCreated.code == 0) {
            String hint = "";
            if (isTokenCreated.data.is_open == 0) {
                hint = "您尚未开通手机令牌";
            } else if (isTokenCreated.data.device_status == 1) {
                hint = "此设备令牌已被替换";
            }
            if (StringUtils.isNotEmpty(hint)) {
                // The local token is deleted before the dialog appears, so the next visit goes to
                // the bind fragment whichever button the user picks.
                SmmDbManager.getInstance().delAnhuidaToken(anhuidaToken);
                ToastUtils.show(hint);
                ButtonDialog dlg = new ButtonDialog(this);
                dlg.title("令牌失效").message(hint).positiveText("联系客服").negativeText("取消").onPositive(v -> {
                    PhoneUtil.dialNumber(this, AppConstants2.SERVICE_PHONE);
                    finish();
                })
                        .onNegative(v -> {
                            finish();
                        })
                        .setCanceledOnTouchOutside(false);
                // Together with setCanceledOnTouchOutside(false), this means the dialog can only
                // be closed by one of its two buttons, and both of them finish the activity.
                dlg.setCancelable(false);
                dlg.show();
            }
        }
    }

    public static void ignoreError(Throwable t) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the status request if it is still pending, so its handler does not build a
        // dialog for a destroyed activity.
        subscriptions.unsubscribe();
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }
}
