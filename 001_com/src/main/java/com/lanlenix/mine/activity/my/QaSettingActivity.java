/*
 * Shows and edits the user's question-and-answer profile: an intro, topics they are good at, a
 * price per question and a switch that lets others ask them. Each resume calls loadMyInfo, which
 * fetches the profile into myInfo and fills the rows and switch. Until that fetch succeeds, myInfo
 * is null and the edit handlers return early. The row handlers open an edit screen with a title
 * and the current value. The switch handler either opens the price editor or turns asking off
 * through saveAskSetting, and non-experts are offered certification via onExpertClick.
 */
package com.lanlenix.mine.activity.my;

import com.lanlenix.R;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.question.activity.SubAnsZuanjiaActivity;
import com.lanlenix.mine.activity.UpdateNameActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.QuesMyInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.dialog.ButtonDialog;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.SmmRowView;
import com.lanlenix.view.other.SmmSwitch;
import com.lanlenix.view.other.TitleBar;

import route.ActivityRoute;

import app.api.ResponseCallback;
import app.api.QuestionApi;

@ActivityRoute
public class QaSettingActivity extends BaseActivity {

    public SmmRowView introRow;
    public SmmRowView goodAtRow;
    public SmmRowView priceRow;
    public SmmSwitch askSwitch;

    /**
     * Profile from the last successful loadMyInfo. It is null before then and replaced whole on
     * each reload, while saveAskSetting changes its fields in place.
     */
    public QuesMyInfo.DataBean myInfo;

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_qa_setting);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initListeners() {
        introRow.setRightClick(this::onEditIntroClick);
        goodAtRow.setRightClick(this::onEditGoodAtClick);
        priceRow.setRightClick(this::onEditPriceClick);
        askSwitch.setClickListener(this::onAskSwitchToggle);
    }

    private void onEditIntroClick(View view) {

        if (myInfo == null) {
            return;
        }

        // The editor gets the screen title under "title" and the current text under "name". The
        // intro goes to a different UpdateNameActivity class than the other two rows.
        Intent intent = new Intent(this, UpdateNameActivity.class);

        Bundle bundle = new Bundle();

        bundle.putString("title", "简介");
        bundle.putString("name", myInfo.description);

        intent.putExtras(bundle);

        startActivity(intent);
    }

    private void onEditGoodAtClick(View view) {

        if (myInfo == null) {
            return;
        }

        Intent intent = new Intent(this, com.lanlenix.found.activity.galdeRen.UpdateNameActivity.class);

        Bundle bundle = new Bundle();

        bundle.putString("title", "擅长问题");
        bundle.putString("name", myInfo.good_at);

        intent.putExtras(bundle);

        startActivity(intent);
    }

    private void onEditPriceClick(View view) {

        if (myInfo == null) {
            return;
        }

        // The price can only be edited while asking is allowed; otherwise the tap does nothing.
        if (myInfo.allow_ask) {

            Intent intent = new Intent(this, com.lanlenix.found.activity.galdeRen.UpdateNameActivity.class);

            Bundle bundle = new Bundle();

            bundle.putString("title", "提问价格");
            bundle.putString("name", String.valueOf(myInfo.question_money));

            intent.putExtras(bundle);

            startActivity(intent);

        }

    }

    /**
     * Maps the review status to the launch argument: 0 and 3 both launch with 0, 1 and 2 pass
     * their own value, and any other status launches nothing. It relies on myInfo being set, which
     * holds because the dialog that calls it is shown only after onAskSwitchToggle's null check.
     */
    private void onExpertClick(View view) {
        int expertStatus = myInfo.expert_review_status;
        switch (expertStatus) {
            case 0:
                SubAnsZuanjiaActivity.launch(this, 0);
                break;
            case 1:
                SubAnsZuanjiaActivity.launch(this, expertStatus);
                break;
            case 2:
                SubAnsZuanjiaActivity.launch(this, expertStatus);
                break;
            case 3:
                SubAnsZuanjiaActivity.launch(this, 0);
                break;
        }
    }

    private boolean onAskSwitchToggle() {
        if (myInfo != null) {
            // Status 2 is the only one that lets the switch work. isChecked is read before
            // anything changes, so an unchecked switch means asking is being turned on, which goes
            // through the price editor rather than a direct save. A checked switch means turning
            // it off with allowAsk 0 and an empty price.
            if(myInfo.expert_review_status == 2){
                AnalyticsTracker.getInstance().onEvent("问答", "我的/向我提问开关", "" + UserInfoManager.INS().getUserId());
                if(!askSwitch.isChecked()){
                    Intent intent = new Intent(this, com.lanlenix.found.activity.galdeRen.UpdateNameActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "提问价格");
                    bundle.putString("name", String.valueOf(myInfo.question_money));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    // The price row is hidden before the request is sent; onError makes it visible
                    // again.
                    priceRow.setVisibility(View.GONE);
                    saveAskSetting(0, "");
                    askSwitch.setChecked(false);
                }
            }else{
                // For any other status, an allowed-ask flag is cleared the same way before the
                // certification prompt is shown.
                if (myInfo.allow_ask) {
                    priceRow.setVisibility(View.GONE);
                    saveAskSetting(0, "");
                    askSwitch.setChecked(false);
                }
                new ButtonDialog(this).setMessage("请进行专家认证后\n\r设置个人被提问的金额").setCancelText("取消").setCancelTextColor(Color.RED).setValueText("去认证").setValueTextColor(0xFF03A3FF).setSecondClickListener(this::onExpertClick).show();
            }
        }
        // Returns true on every path, including when myInfo is null.
        return true;
    }

    /**
     * The local state changes before the request is sent, and the price is reset to 0. Both are
     * restored if the request fails. The price row shows "--" only when the server returns code 0.
     */
    public final void saveAskSetting(int allowAsk, String questionPriceStr) {
        // Captured so that onError can put both fields and the switch back.
        final boolean oldAllowAsk = myInfo.allow_ask;
        final double oldQuestionMoney = myInfo.question_money;
        myInfo.allow_ask = allowAsk == 1;
        myInfo.question_money = 0.00;

        QuestionApi.editUserProfileAllowAsk(allowAsk, questionPriceStr, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                LoadingDialogManager.dismissLoading();
                BaseEntity baseEntity = (BaseEntity) o;
                // A nonzero code is not treated as failure: the local changes stay and the
                // subtitle is left as it was.
                if (baseEntity.code == 0) {
                    priceRow.setSubtitle("--");
                }
            }

            @Override
            public void onError(VolleyError e) {
                LoadingDialogManager.dismissLoading();
                myInfo.allow_ask = oldAllowAsk;
                myInfo.question_money = oldQuestionMoney;
                askSwitch.setChecked(oldAllowAsk);
                priceRow.setVisibility(View.VISIBLE);
                Toast.makeText(QaSettingActivity.this, "设置失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initData() {

        new TitleBar(this, findViewById(R.id.item_spinner)).setTitle("问答设置").setOnBackClickListener((View.OnClickListener) this::onBackClick);

        introRow.setTitle("简介");
        goodAtRow.setTitle("擅长问题");
        priceRow.setTitle("提问金额");

    }

    @Override
    public void initView() {
        introRow = findViewById(R.id.intro_row);
        goodAtRow = findViewById(R.id.good_at_row);
        priceRow = findViewById(R.id.price_row);
        askSwitch = findViewById(R.id.ask_switch);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Fetches the profile. On code 0 with data, it replaces myInfo and refreshes all three
     * subtitles and the switch. On any other code or a network error, the screen keeps its
     * previous values.
     */
    public final void loadMyInfo() {

        QuestionApi.myInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {

                QuesMyInfo quesMyInfo = (QuesMyInfo) o;

                if (quesMyInfo.code == 0 && quesMyInfo.getData() != null) {

                    QaSettingActivity.this.myInfo = quesMyInfo.getData();

                    goodAtRow.setSubtitle(myInfo.good_at);
                    introRow.setSubtitle(quesMyInfo.getData().description);
                    // The price is formatted by NumUtils and followed by the currency character.
                    priceRow.setSubtitle(NumUtils.formatDoubleLoose(quesMyInfo.getData().question_money) + "元");
                    askSwitch.setChecked(myInfo.allow_ask);
                }

            }

            @Override
            public void onError(VolleyError e) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means values saved in an edit screen show up when the user comes back.
        loadMyInfo();
    }
}
