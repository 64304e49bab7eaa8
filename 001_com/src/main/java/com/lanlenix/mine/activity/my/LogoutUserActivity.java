/*
 * Confirms account cancellation behind a countdown. initData starts a countdown from 5, and each
 * value is posted to the button, which becomes enabled with new text at 0. A click sends the
 * logout request. On success it calls SpUtils.logout, resets DateTimePickerDialog, closes this
 * screen and opens MainActivity; on failure it shows the server message. The countdown and every
 * request share one CompositeSubscription that is cancelled in onDestroy.
 */
package com.lanlenix.mine.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.MainActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.DateTimePickerDialog;
import com.lanlenix.utils.ResUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import app.api.UserCenterApi;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

public class LogoutUserActivity extends BaseActivity {
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public TextView logoutButton;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_logout_user);
    }

    @Override
    public void initListeners() {
        logoutButton.setOnClickListener(view -> {
            onLogoutClick(view);
        });
    }

    @Override
    public void initData() {
        Subscription subscription = RxSchedulers.countdown(5).compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::postCountdown));
        subscriptions.add(subscription);
    }

    @Override
    public void initView() {
        new TitleBar(this).setSubtitle("注销账号").showBackButton(true);
        logoutButton = findViewById(R.id.tv_commit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        Logger.info("onEnterAnimationComplete");
    }

    private void postCountdown(Integer countdown) {
        // Posting to the button queues the update on the main thread's message queue.
        logoutButton.post(() -> {
            updateCountdown(countdown);
        });
    }

    private void updateCountdown(Integer countdown) {
        // Only the value 0 enables the button and changes its colour; other values show the count,
        // for example 3 gives "(3)同意注销账号".
        if(countdown == 0) {
            logoutButton.setText("同意注销账号");
            logoutButton.setBackgroundColor(ResUtils.getColor2(R.color.smm_font_gray2));
            logoutButton.setEnabled(true);
        } else {
            logoutButton.setText("(" + countdown + ")同意注销账号");
        }
    }

    private void onLogoutClick(View view) {
        // Each click starts a new request, and every one is tracked so it can be cancelled in
        // onDestroy.
        Subscription subscription = UserCenterApi.logout().subscribe(RxSchedulers.subscriber(this::onLogoutResult));
        subscriptions.add(subscription);
    }

    private void onLogoutResult(BaseEntity result) {
        if(result.success()) {
            // Local state is cleared before navigating, so MainActivity starts without the old
            // session.
            SpUtils.logout();
            DateTimePickerDialog.reset();
            finish();
            ActivityUtils.startActivity(this, MainActivity.class);
        } else {
            // On failure the screen stays open, so the user can try again.
            ToastUtils.show(result.msg);
        }
    }
}
