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
import com.lanlenix.utils.StringUtils2;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.UserSession;
import com.lanlenix.view.other.TitleBarHolder;

import app.api.AppCenterApi;
import pl.j_2;
import rxutils.RxSchedulers;
import yl.b_2;

public class FeedBackActivity extends BaseActivity
{
    public EditText contactEdit;
    public EditText contentEdit;
    public EditText phoneEdit;
    public int source;
    public b_2 disposables;

    private void onSubmitResult(BaseEntity baseentity) {
        if (baseentity.success()) {
            ToastUtils.show("\u53cd\u9988\u5df2\u63d0\u4ea4");
            finish();
        } else {
            ToastUtils.show(baseentity.msg);
        }
    }

    /**
     * Only the content is required; contact and phone may be submitted empty.
     */
    private void onSubmitClick(View view) {
        String s = contentEdit.getText().toString();
        String s1 = contactEdit.getText().toString();
        String s2 = phoneEdit.getText().toString();
        if (StringUtils2.isEmpty(s)) {
            ToastUtils.show("\u5185\u5bb9\u5fc5\u586b");
            return;
        } else {
            // source is 2 when opened through start(), otherwise 1.
            j_2 subscription = AppCenterApi.submitAdvice(s, s1, s2, source).L(RxSchedulers.subscriber((baseentity) -> {
                onSubmitResult(baseentity);
            }));
            disposables.a(subscription);
            return;
        }
    }

    /**
     * Fills the phone field only for a valid result with a non-empty cellphone; otherwise whatever
     * the user typed stays.
     */
    private void onUserInfoLoaded(UserInfoResult userinforesult) {
        if (UserInfoResult.isValid(userinforesult) && 
            StringUtils2.isNotEmpty(userinforesult.data.user.cellphone)) {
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
        PhoneUtil.confirmDial(this, AppConstants.hotline);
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
        // User info is fetched only for a logged-in session.
        if (UserSession.isLogin()) {
            j_2 subscription = UserInfoManager.INS().getNotNullData().h(RxSchedulers.transformer()).L(RxSchedulers.subscriber((userinforesult) -> {
                onUserInfoLoaded(userinforesult);
            }));
            disposables.a(subscription);
        }
    }

    @Override
    public void initView() {
        new TitleBarHolder(this).setSubtitle("\u5e2e\u52a9\u4e0e\u53cd\u9988").showRightIcon(2131690409).setRightClickListener((view) -> {
            onHotlineClick(view);
        }).setLeftClickListener((view) -> {
            onBackClick(view);
        });
        contentEdit = (EditText)findViewById(R.id.et_content);
        contactEdit = (EditText)findViewById(R.id.et_contact);
        phoneEdit = (EditText)findViewById(R.id.et_phone);
    }

    /**
     * Created in the constructor so it exists before initData adds the first subscription.
     */
    public FeedBackActivity()
    {
        disposables = new b_2();
    }

    @Override
    public void onDestroy()
    {
        // Pending submit and user-info requests are released together with the activity.
        super.onDestroy();
        disposables.unsubscribe();
    }
}
