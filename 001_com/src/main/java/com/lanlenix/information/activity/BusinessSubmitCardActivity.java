/*
 * Lets the user write a message and send it with a card request identified by cardId and source,
 * which callers pass through createIntent. initData reads those extras and pre-fills the message
 * from cached business user info. The title bar's right text calls sendCard. Its result either
 * closes the screen with RESULT_OK, opens the card-limit dialog for one server code, or shows the
 * server message.
 */
package com.lanlenix.information.activity;

import com.lanlenix.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.api.ClubApi;
import app.card.ui.CardDialogs;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.SubmitCardResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class BusinessSubmitCardActivity extends BaseActivity {

    public EditText messageEdit;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    public long cardId;
    public String source;

    /**
     * The extra keys "cardId" and "source" must match the ones initData reads.
     */
    public static Intent createIntent(Context context, long cardId, String source) {
        Intent intent = new Intent(context, BusinessSubmitCardActivity.class);
        intent.putExtra("cardId", cardId);
        intent.putExtra("source", source);
        return intent;
    }

    private void fillGreeting(BusinessUserInfoResult.DataBean resultDataBean) {
        // The greeting is only pre-filled when approval_status is positive. For company "A" and
        // name "B" it reads "你好，我是A的B"; with an empty company it reads "你好，我是B".
        if (resultDataBean.approval_status > 0) {
            messageEdit.setText(new StringBuilder().append("你好，我是")
                    .append(StringUtils.isEmpty(resultDataBean.company_name) ? "" : resultDataBean.company_name + "的")
                    .append(resultDataBean.real_name).toString());
        }
    }

    private void onSubmitClick(View view) {
        sendCard();
    }

    private void handleSubmitResult(SubmitCardResult submitCardResult) {
        // Success returns RESULT_OK to the caller and closes. Code 10155 is routed to
        // CardDialogs.showCardLimitDialog with the whole result; any other failure just shows msg.
        if (submitCardResult.success()) {
            ToastUtils.show("发送成功");
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else if (submitCardResult.code == 10155) {
            CardDialogs.showCardLimitDialog(this, submitCardResult);
        } else {
            ToastUtils.show(submitCardResult.msg);
        }
    }

    /**
     * 初始化Bundle数据
     */
    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    /**
     * 初始化配置
     */
    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_submit_card);
    }

    /**
     * 初始化监听获取
     */
    @Override
    public void initListeners() {

    }

    public final void sendCard() {
        String text = messageEdit.getText().toString();
        if (text == null) text = "";
        // The typed text is sent as is, so an empty message is still submitted.
        subscriptions.add(ClubApi.submitCard(cardId, source, text)
                .subscribe(RxSchedulers.subscriber(this::handleSubmitResult)));
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // cardId defaults to 0 when the extra is missing.
        cardId = getIntent().getLongExtra("cardId", 0);
        source = getIntent().getStringExtra("source");

        subscriptions.add(BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::fillGreeting)));
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        new TitleBar(this)
                .setSubtitle("给TA留言")
                .showBackButton(true)
                .showRightText("发送")
                .setRightClickListener(this::onSubmitClick);

        messageEdit = findViewById(R.id.message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the greeting and submit requests so their callbacks cannot reach a finished
        // activity.
        subscriptions.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the default back handling.
        ActivityUtils.hideKeyboard(this);
    }
}
