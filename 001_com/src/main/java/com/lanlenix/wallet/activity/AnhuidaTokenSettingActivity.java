/*
 * Settings for the phone token: it loads the server's notification flag into a switch, sends that
 * flag when the user toggles it, calibrates the token clock against server time, and closes the
 * token after proving possession of the current code. titleBar is built in initData and
 * tokenSwitch in initView, and both must exist before initListeners attaches handlers to them.
 * Results go back to the caller through setResult with the extras hasCheckTime or hasCloseToken.
 * All requests share one CompositeSubscription, which is released in onDestroy.
 */
package com.lanlenix.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.greendao.AnhuidaToken;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.vcode.CheckTime;
import com.lanlenix.model.vcode.CheckToken;
import com.lanlenix.model.vcode.IsTokenCreated;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ButtonDialog;
import com.lanlenix.view.other.SwitchCheckBox;
import com.lanlenix.view.other.TitleBar;

import rx.subscriptions.CompositeSubscription;

import java.util.Calendar;
import java.util.TimeZone;

import api.VcodeCenterApi;

import com.lanlenix.utils.RxSchedulers;


import rx.Observable;

import otp.TokenGenerator;

/**
 * 手机令牌设置界面
 */
public class AnhuidaTokenSettingActivity extends BaseActivity {

    public CompositeSubscription subscriptions = new CompositeSubscription();

    public TitleBar titleBar;
    /**
     * Collects result extras over the screen's lifetime; it is created in initData and written by
     * a successful time check.
     */
    public Intent resultIntent;
    public SwitchCheckBox tokenSwitch;

    @Override
    public void initPreferences() {
        setContentView(R.layout.layout_anhuida_setting);
    }

    /**
     * Launched through a fragment, so the result returns to that fragment's onActivityResult with
     * the given requestCode.
     */
    public static void start(Context ctx, Fragment f, int requestCode) {
        f.startActivityForResult(new Intent(ctx, AnhuidaTokenSettingActivity.class), requestCode);
    }

    @Override
    public void initListeners() {

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.id_time_adjust).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncTime();
            }
        });

        findViewById(R.id.id_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AnhuidaTokenSettingActivity.this, AnhuidaTokenInfoActivity.class));
            }
        });

        findViewById(R.id.id_remove_token).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonDialog dlg = new ButtonDialog(AnhuidaTokenSettingActivity.this);
                dlg.title("是否关闭手机令牌").message(getString(R.string.remove_anhuida_token_tip)).positiveText("关闭").onPositive(v1 -> {
                    closeToken();
                }).show();
            }
        });

        tokenSwitch.setOncheckedChangeListener(new SwitchCheckBox.CheckedChangeListener() {
            @Override
            public void onChecked(boolean isChecked, boolean byUser) {
                // Only changes flagged byUser go to the server; the handlers below then set the
                // switch to match the outcome.
                if (byUser) {
                    syncNotify(isChecked);
                }
            }
        });
    }


    public final void syncNotify(boolean notify) {
        subscriptions.add(VcodeCenterApi.setCellphoneTokenNotify(notify).subscribe(baseEntity -> {
            onNotifySwitched(notify, baseEntity);
        }, t -> {
            onNotifySwitchError(notify, t);
        }));
    }

    /**
     * A code of 0 keeps the requested state and any other code flips the switch back; for example,
     * asking for true and getting an error code leaves it unchecked.
     */
    private void onNotifySwitched(boolean switchValue, BaseEntity baseEntity) {
        if (baseEntity.code == 0) {

            tokenSwitch.setChecked(switchValue);
        } else {
            tokenSwitch.setChecked(!switchValue);
        }
    }

    private void onNotifySwitchError(boolean switchValue, Throwable throwable) {
        tokenSwitch.setChecked(!switchValue);
    }

    public final void syncTime() {
        subscriptions.add(VcodeCenterApi.getServerTime().subscribe(RxSchedulers.subscriber((checkTime) -> {
            onCheckTimeResult(checkTime);
        })));
    }

    private void onCheckTimeResult(CheckTime checkTime) {
        if (checkTime.code == 0) {
            TimeZone tz = TimeZone.getTimeZone("UTC");
            Calendar c = Calendar.getInstance(tz);
            // Both values are in seconds since the epoch; the UTC calendar only supplies the
            // current instant, which does not depend on the zone. Example: server 1,000,100 and
            // local 1,000,000 give TokenGenerator an offset of 100 seconds.
            long serial = checkTime.data.timestamp - c.getTimeInMillis() / 1000;
            TokenGenerator.setTimeOffset(serial);
            // Tells the caller the clock changed; extras already in resultIntent are kept.
            resultIntent.putExtra("hasCheckTime", true);
            setResult(RESULT_OK, resultIntent);
            ToastUtils.show("时间已校准");
        } else {
            ToastUtils.show(checkTime.msg);
        }
    }


    public final void closeToken() {
        final AnhuidaToken anhuidaToken = SmmDbManager.getInstance().queryAnhuidaToken(UserInfoManager.INS().getUserId());
        // The current one-time code is derived from the locally stored secret and sent with the
        // action "shutdown"; the server answers with a code_token that the close request needs.
        String token = new TokenGenerator(anhuidaToken.tokensecret).generateCode();
        // flatMap chains the check and the close into one stream, so onCloseTokenResult sees a
        // single BaseEntity for both steps.
        subscriptions.add(VcodeCenterApi.checkCellphoneToken(token, "shutdown").flatMap(checkToken -> {
            return verifyCodeToken(checkToken);
        }).subscribe(baseEntity -> {
            onCloseTokenResult(anhuidaToken, baseEntity);
        }, (throwable) -> {
            onRequestError(throwable);
        }));


    }

    /**
     * Turns a check result into the close request or a ready-made failure: a non-zero code, or
     * valid other than 1, yields a BaseEntity with code -1 and a message, so these cases reach the
     * same result handler as a refused close instead of the error handler.
     */
    public static Observable<BaseEntity> verifyCodeToken(CheckToken checkToken) {
        if (checkToken.code == 0) {
            if (checkToken.data.valid == 1) {
                return VcodeCenterApi.closeCellphoneToken(checkToken.data.code_token);
            } else {
                BaseEntity baseEntity = new BaseEntity();
                baseEntity.code = -1;
                baseEntity.msg = "口令校验失败";
                return Observable.just(baseEntity);
            }
        } else {
            BaseEntity baseEntity = new BaseEntity();
            baseEntity.code = -1;
            baseEntity.msg = checkToken.msg;
            return Observable.just(baseEntity);
        }
    }

    public static void onRequestError(Throwable throwable) {
        ToastUtils.show("请求失败");
    }

    private void onCloseTokenResult(final AnhuidaToken anhuidaToken, BaseEntity baseEntity) {
        if (baseEntity.code == 0) {
            ToastUtils.show("已关闭令牌");
            // The local token is removed only after the server succeeds; the hasCloseToken extra
            // goes in a fresh Intent, so any hasCheckTime from this visit is not returned.
            SmmDbManager.getInstance().delAnhuidaToken(anhuidaToken);

            Intent intent = new Intent();
            intent.putExtra("hasCloseToken", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.show(baseEntity.msg);
        }
    }

    @Override
    public void initData() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("手机令牌设置");
        // Loads the notification flag for the switch; a non-zero code leaves the switch as it was
        // laid out.
        subscriptions.add(VcodeCenterApi.isCellphoneTokenOpen("").subscribe(RxSchedulers.subscriber(result -> {
            onTokenStatusLoaded(result);
        })));

        resultIntent = new Intent();
    }

    private void onTokenStatusLoaded(IsTokenCreated isTokenCreated) {
        if (isTokenCreated.code == 0) {
            tokenSwitch.setCheckedNoAinm(isTokenCreated.data.is_notify_open == 1);
        }
    }

    @Override
    public void initView() {
        tokenSwitch = findViewById(R.id.id_notify_switch);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their handlers do not touch the views of a destroyed screen.
        subscriptions.unsubscribe();
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }
}
