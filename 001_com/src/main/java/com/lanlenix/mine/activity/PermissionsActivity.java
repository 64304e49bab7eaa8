/*
 * First-run permissions notice. Confirming saves the "alert_permissions" flag, opens login as a
 * new task when no user is logged in, and closes the screen. Back does not close it; two presses
 * within 2000 ms exit the process.
 */
package com.lanlenix.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.luck.picture.lib.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;

public class PermissionsActivity extends BaseActivity {

    /**
     * 记录返回键第一次按下的时间戳
     */
    public long lastBackPressTime = 0L;

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setStatusBarLight(false);
        setContentView(R.layout.activity_permissions);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.tv).setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }


    private void onConfirmClick(View v) {
        completeOnboarding();
    }

    public final void completeOnboarding() {
        SpUtils.saveBoolean("alert_permissions", true);
        if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginWithNewTask(this);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Because the field starts at 0, the first press always shows the toast, since the elapsed
        // time is then the full clock value. Super is never called, so back never finishes the
        // activity the normal way.
        long currentTime = System.currentTimeMillis();

        // 检查两次按键的时间间隔是否小于2000ms
        if (currentTime - lastBackPressTime < 2000L) {
            // 第二次按下时间在2秒内，彻底退出程序
            System.exit(0);

        } else {
            // 第一次按下或距离上次按下超过2秒
            ToastUtils.show("再按一次退出程序");
            // 记录本次按键时间
            lastBackPressTime = currentTime;
        }
    }
}
