/*
 * Feedback form in which the content is required and the contact and phone fields are optional.
 * The text is sent to AppCenterApi.submitAdvice together with a source value read from the launch
 * intent. For logged-in users, the phone field is pre-filled from the loaded user info. Both
 * requests are kept in disposables, which the constructor creates and onDestroy cancels.
 */
package com.lanlenix.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import app.api.AppCenterApi;
import rx.Subscription;
import com.lanlenix.utils.RxSchedulers;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class FeedBackActivity extends BaseActivity
{
    public EditText contactEdit;
    public EditText contentEdit;
    public EditText phoneEdit;
    /**
     * 2 when opened through start(); the default of 1 from initData applies to any intent without
     * the extra.
     */
    public int source;
    public CompositeSubscription disposables;

    /**
     * On success it shows a toast and closes; otherwise it shows the server's message and leaves
     * the form open for another try.
     */
    private void onSubmitResult(BaseEntity baseentity) {
        if (baseentity.success()) {
            ToastUtils.show("\u53cd\u9988\u5df2\u63d0\u4ea4");
            finish();
        } else {
            ToastUtils.show(baseentity.msg);
        }
    }

    private void onSubmitClick(View view) {
        String s = contentEdit.getText().toString();
        String s1 = contactEdit.getText().toString();
        String s2 = phoneEdit.getText().toString();
        // Only the content is checked, so contact and phone may be sent as empty strings.
        if (StringUtils.isEmpty(s)) {
            ToastUtils.show("\u5185\u5bb9\u5fc5\u586b");
            return;
        } else {
            Subscription subscription = AppCenterApi.submitAdvice(s, s1, s2, source).subscribe(RxSchedulers.subscriber((baseentity) -> {
                onSubmitResult(baseentity);
            }));
            disposables.add(subscription);
            return;
        }
    }

    private void onUserInfoLoaded(UserInfoResult userinforesult) {
        // The phone field is filled only for a valid result with a non-empty cellphone; if the
        // result arrives late, it replaces whatever the user has already typed.
        if (UserInfoResult.isValid(userinforesult) && 
            StringUtils.isNotEmpty(userinforesult.data.user.cellphone)) {
            phoneEdit.setText(userinforesult.data.user.cellphone);
            return;
        } else {
            return;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra("source", 2);
        context.startActivity(intent);
    }

    private void onHotlineClick(View view) {
        PhoneUtil.confirmDial(this, AppConstants.servicePhone);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.btn_submit).setOnClickListener(this::onSubmitClick);
    }

    @Override
    public void initData() {
        source = getIntent().getIntExtra("source", 1);
        // The user-info request is made only when logged in, so guests always type the phone
        // themselves.
        if (SpUtils.isLoggedIn()) {
            Subscription subscription = UserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber((userinforesult) -> {
                onUserInfoLoaded(userinforesult);
            }));
            disposables.add(subscription);
        }
    }

    @Override
    public void initView() {
        new TitleBar(this).setSubtitle("\u5e2e\u52a9\u4e0e\u53cd\u9988").showRightIcon(R.mipmap.web_tel).setRightClickListener((view) -> {
            onHotlineClick(view);
        }).setLeftClickListener((view) -> {
            onBackClick(view);
        });
        contentEdit = findViewById(R.id.et_content);
        contactEdit = findViewById(R.id.et_contact);
        phoneEdit = findViewById(R.id.et_phone);
    }

    public FeedBackActivity()
    {
        // Created in the constructor so the set exists before initData or a submit click adds to
        // it, whatever order the base class calls the init methods in.
        disposables = new CompositeSubscription();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        disposables.unsubscribe();
    }
}
