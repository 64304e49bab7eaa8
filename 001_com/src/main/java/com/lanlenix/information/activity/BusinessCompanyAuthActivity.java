/*
 * Picks which identity-auth screen to show once fresh business user info arrives: initData
 * refreshes it through BusinessUserInfoManager on RxSchedulers.applySchedulers, and showAuthPage
 * reacts to data.is_auth.
 */
package com.lanlenix.information.activity;

import com.lanlenix.R;

import android.os.Bundle;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.information.fragment.IdentityAuthFragment;
import com.lanlenix.information.fragment.IdentityAuthIntroFragment;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ToastUtils;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;

public class BusinessCompanyAuthActivity extends BaseActivity {
    public CompositeSubscription subscriptions = new CompositeSubscription();


    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {

        setContentView(R.layout.activity_business_company_auth);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

        Subscription subscription = BusinessUserInfoManager.INS().refresh()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber((this::showAuthPage)));
        subscriptions.add(subscription);

    }

    @Override
    public void initView() {

    }

    /**
     * is_auth 1 shows a toast and closes the activity, 4 puts IdentityAuthIntroFragment into
     * R.id.frame, and any other value puts IdentityAuthFragment there; the frame stays empty until
     * the refresh delivers.
     */
    private void showAuthPage(BusinessUserInfoResult.DataBean data) {
        switch (data.is_auth) {
            case 1:
                ToastUtils.show("已认证");
                finish();
                break;
            case 4:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame, new IdentityAuthIntroFragment())
                        .commit();
                break;
            default:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame, new IdentityAuthFragment())
                        .commit();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the refresh if still pending, so showAuthPage never commits a fragment
        // transaction on a destroyed activity.
        subscriptions.unsubscribe();
    }
}
