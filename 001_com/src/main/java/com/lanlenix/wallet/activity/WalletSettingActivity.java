/*
 * Lets the user choose the wallet lock (none, password, fingerprint or gesture) and opens the
 * related screens. It reads the saved lock type from the local UserSecret and marks it with the
 * check icons. It also asks the server whether a wallet password exists and caches the answer in
 * isSetWallet. Choosing a different lock goes through checkAndOpenLockSetting, which starts
 * InitPwdActivity in set or verify mode with request code 4396. onActivityResult then applies the
 * returned type, and requests are tracked in subscriptions and cancelled on destroy.
 */
package com.lanlenix.wallet.activity;

import com.lanlenix.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.greendao.UserSecret;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.vcode.IsSetWallet;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WalletFeature;
import com.lanlenix.view.dialog.SaveToPhoneDialog;
import com.lanlenix.view.other.TitleBar;

import rx.subscriptions.CompositeSubscription;

import api.VcodeCenterApi;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

public class WalletSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mirrors the checked icon, so clicking the lock that is already selected does nothing.
     */
    public int selectedType;// 当前选择的钱包锁类型
    /**
     * Indexed by lock type from 0 to 3, in the order none, password, fingerprint, gesture.
     */
    public ImageView[] checkIcons;
    public RelativeLayout lockLayout;
    public TextView changePwdView, gestureView, serviceView;

    public UserSecret userSecret;
    /**
     * 1 means set and 0 means not set, as returned by the server. -1 makes checkAndOpenLockSetting
     * ask the server first.
     */
    public int isSetWallet = -1;// 钱包密码是否已设置，-1表示尚未查询

    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_wallet_setting);
    }

    @Override
    public void initData() {
        userSecret = SmmDbManager.getInstance().queryUserSecret(UserInfoManager.INS().getUserId());
        if (userSecret == null) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        // Needs checkIcons, gestureView and changePwdView to be bound already in initView.
        selectLockType(userSecret.walletLockType);// 设置当前钱包锁类型
        Subscription subscription = VcodeCenterApi.isWalletSet().subscribe(RxSchedulers.subscriber(isSetWallet -> {
            if (isSetWallet.code == 0) {
                this.isSetWallet = isSetWallet.data.is_set;
                // Shows the change-password entry only when the server reports a password. On a
                // non-zero code the field stays -1.
                changePwdView.setVisibility(this.isSetWallet == 1 ? View.VISIBLE : View.GONE);
            }
        }));
        subscriptions.add(subscription);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initView() {
        lockLayout = findViewById(R.id.lock_finger_rl);
        changePwdView = findViewById(R.id.wallet_setting_change_pwd_tv);
        gestureView = findViewById(R.id.wallet_setting_gesture_tv);
        serviceView = findViewById(R.id.wallet_setting_service_tv);

        new TitleBar(this).setTitle("钱包设置").setBackClickListener(view -> finish());

        findViewById(R.id.lock_none_rl).setOnClickListener(this);
        findViewById(R.id.lock_pwd_rl).setOnClickListener(this);
        findViewById(R.id.lock_finger_rl).setOnClickListener(this);
        findViewById(R.id.lock_gesture_rl).setOnClickListener(this);

        checkIcons = new ImageView[]{(ImageView) findViewById(R.id.none_check_iv),
                (ImageView) findViewById(R.id.pwd_check_iv),
                (ImageView) findViewById(R.id.finger_check_iv),
                (ImageView) findViewById(R.id.gesture_check_iv)};

        changePwdView.setOnClickListener(this);
        gestureView.setOnClickListener(this);
        serviceView.setOnClickListener(this);

        // The fingerprint row is made visible only when WalletFeature reports the feature is
        // enabled. Otherwise it keeps its layout visibility.
        if (WalletFeature.isEnabled()) {
            lockLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4396 is the request code passed to InitPwdActivity. A successful return means a password
        // now exists, so isSetWallet becomes 1 without a new request.
        if (requestCode == 4396 && resultCode == RESULT_OK) {// 开启钱包锁成功
            int type = data.getIntExtra("type", 0);
            userSecret.walletLockType = type;
            selectLockType(type);
            isSetWallet = 1;
        }
    }

    @Override
    public void onClick(View view) {
        // Stays -1 for the action entries, so only the four lock rows reach the final
        // checkAndOpenLockSetting call.
        int type = -1;
        int id = view.getId();
        if (id == R.id.lock_none_rl) {
            type = 0;
        } else if (id == R.id.lock_pwd_rl) {
            AnalyticsTracker.getInstance().trackEvent("钱包", "设置", "钱包密码解锁");
            type = 1;
        } else if (id == R.id.lock_finger_rl) {
            AnalyticsTracker.getInstance().trackEvent("钱包", "设置", "指纹解锁");
            type = 2;
        } else if (id == R.id.lock_gesture_rl) {
            AnalyticsTracker.getInstance().trackEvent("钱包", "设置", "手势解锁");
            type = 3;
        } else if (id == R.id.wallet_setting_change_pwd_tv) {
            ChangePwdActivity.start(this);
        } else if (id == R.id.wallet_setting_gesture_tv) {
            // Opens gesture setup directly, without the selectedType check below, so it works even
            // when gesture is already the chosen lock.
            checkAndOpenLockSetting(3);
        } else if (id == R.id.wallet_setting_service_tv) {// 拨打电话
            SaveToPhoneDialog saveToPhoneDialog = new SaveToPhoneDialog(this);
            saveToPhoneDialog.show();
            saveToPhoneDialog.setSaveText("拨打客服电话");
            saveToPhoneDialog.setSaveTextColor(getResources().getColor(R.color.main));
            // callService dials AppConstants.servicePhone, whatever string the dialog passes.
            saveToPhoneDialog.setSaveListener(s -> callService(s));
        }

        if ((type == -1) || (type == selectedType)) {
            return;
        }
        checkAndOpenLockSetting(type);
    }

    // 设置当前钱包锁类型
    public final void selectLockType(int type) {
        selectedType = type;
        for (int i = 0; i < checkIcons.length; i++) {
            checkIcons[i].setSelected(i == type);
        }
        // The gesture entry appears only for type 3. The change-password entry is shown for any
        // non-zero type but is not hidden here; only the server response hides it.
        gestureView.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        if (type != 0) {
            changePwdView.setVisibility(View.VISIBLE);
        }
    }

    // 校验钱包密码并开启钱包锁
    public final void checkAndOpenLockSetting(int type) {
        // While the state is unknown, the server answer decides between set mode and verify mode.
        // An error only shows a toast, and no screen opens.
        if (isSetWallet == -1) {
            Subscription subscription = VcodeCenterApi.isWalletSet().subscribe(isSetWallet -> {
                openLockSetting(type, isSetWallet);
            }, WalletSettingActivity::onRequestError);
            subscriptions.add(subscription);
        } else {
            // An isSetWallet of 0 opens InitPwdActivity in set mode, and 1 opens it in verify
            // mode.
            InitPwdActivity.start(this, 4396, isSetWallet == 0, type);
        }
    }

    // 选择钱包锁
    private void openLockSetting(int type, IsSetWallet isSetWallet) {
        if (isSetWallet.code == 0) {
            this.isSetWallet = isSetWallet.data.is_set;
            changePwdView.setVisibility(this.isSetWallet == 1 ? View.VISIBLE : View.GONE);
            // 1是 0否 0-进入初始化密码页面，1-进入校验页面
            InitPwdActivity.start(WalletSettingActivity.this, 4396, this.isSetWallet == 0, type);
        } else {
            ToastUtils.show(isSetWallet.msg);
        }
    }

    // 拨打客服电话
    private void callService(String tel) {
        PhoneUtil.dialNumber(this, AppConstants.servicePhone);
    }

    // 请求失败
    public static void onRequestError(Throwable throwable) {
        ToastUtils.show("请求数据异常");
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();// 取消全部请求
    }
}
