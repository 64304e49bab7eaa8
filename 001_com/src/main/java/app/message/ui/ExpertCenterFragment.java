/*
 * Shows the Q&A expert center: the user's avatar, name, description, balance and expert review
 * status, plus rows that open related screens. Views are looked up once in onCreateView. On each
 * onResume the stored token is checked, and when one is present the user's info is fetched through
 * QuestionApi.myInfo and drawn by applyInfo. applyInfo sets the expertStatus field, which onClick
 * later reads to decide the mode the expert application screen opens in. Every click except the
 * explanation row sends a user without a token to the login screen.
 */
package app.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lanlenix.R;
import com.lanlenix.found.question.activity.QuesMyIncomeActivity;
import com.lanlenix.found.question.activity.SubAnsPeopleQuestionAcitivity;
import com.lanlenix.found.question.activity.SubAnsPeoplesAnswerActivity;
import com.lanlenix.found.question.activity.SubAnsQuestionExplain;
import com.lanlenix.found.question.activity.SubAnsShouchangActivity;
import com.lanlenix.found.question.activity.SubAnsUserMessageActivity;
import com.lanlenix.found.question.activity.SubAnsZuanjiaActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.found.question.QuesMyInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.CacheCleaner;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.other.CircleImageView;

import app.api.QuestionApi;
import app.api.ResponseCallback;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.utils.SpUtils;

public class ExpertCenterFragment extends BaseFragment implements View.OnClickListener{

    // 根布局
    public View rootView;

    public CircleImageView avatarView;
    /**
     * statusView shows the review state set in applyInfo. loginHintView takes the place of name
     * and description when no token is stored.
     */
    public TextView nameView, loginHintView, descriptionView, balanceView, statusView;
    public RelativeLayout userMessageLayout, peopleQuestionLayout, peoplesAnswerLayout, incomeLayout,
            explainLayout, favoriteLayout;

    public Handler handler = new Handler();
    /**
     * Last balance from the server; a value of zero or below leaves balanceView untouched.
     */
    public double balance;
    /**
     * Comes from expert_review_status and stays 0 until myInfo returns, so a tap before that opens
     * the application in mode 0.
     */
    public int expertStatus = 0; // 0:还不是专家，

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_findquestion_expertcenter, null);

        initViews();
        initData();
        return rootView;
    }

    public final void initViews() {
        avatarView = rootView.findViewById(R.id.avatarView);
        nameView = rootView.findViewById(R.id.nameView);
        loginHintView = rootView.findViewById(R.id.loginHint);
        descriptionView = rootView.findViewById(R.id.descriptionView);
        balanceView = rootView.findViewById(R.id.balanceView);
        userMessageLayout = rootView.findViewById(R.id.userMessageLayout);
        peopleQuestionLayout = rootView.findViewById(R.id.peopleQuestionLayout);
        peoplesAnswerLayout = rootView.findViewById(R.id.peoplesAnswerLayout);
        incomeLayout = rootView.findViewById(R.id.incomeLayout);
        explainLayout = rootView.findViewById(R.id.explainLayout);
        favoriteLayout = rootView.findViewById(R.id.favoriteLayout);
        statusView = rootView.findViewById(R.id.statusView);

        // The apply button is looked up by id rather than kept in a field; it and the six rows all
        // use this fragment as their click listener.
        rootView.findViewById(R.id.applyZhuanjia).setOnClickListener(this);
        // 添加监听器
        CacheCleaner.setOnClickListeners(this,userMessageLayout, peopleQuestionLayout, peoplesAnswerLayout, incomeLayout,explainLayout, favoriteLayout);
    }

    public final void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so a login or logout made on another screen shows on return.
        // Info is only fetched while a token exists.
        if (StringUtils.isNotEmpty(SpUtils.token)) {
            nameView.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.VISIBLE);
            loginHintView.setVisibility(View.GONE);
            loadMyInfo();
        } else {
            nameView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            loginHintView.setVisibility(View.VISIBLE);
        }
    }

    public final void loadMyInfo() {

        // onError does nothing, so the values already on screen remain.
        QuestionApi.myInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                    QuesMyInfo data = (QuesMyInfo) o;
                    // 加载用户信息
                    if(null!=data.getData()) {
                        applyInfo(data.getData());
                    }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    public final void applyInfo(QuesMyInfo.DataBean info) {
        nameView.setText(info.name);
        descriptionView.setText(info.description);
        balance = info.balance;
        // balanceView is only written when the balance is positive, e.g. 12.5 shows "余额: "
        // followed by the amount from NumUtils.formatDoubleLoose and "元". A zero balance keeps
        // whatever text the view already had.
        if (balance > 0) {
            balanceView.setText("余额: ");
            SpannableString sp = new SpannableString(NumUtils.formatDoubleLoose(balance) + "元");
            // The span covers the amount and the unit, so both are drawn in the same orange.
            sp.setSpan(new ForegroundColorSpan(0xFFFC8108), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            balanceView.append(sp);
        }
        ((RequestBuilder) ((RequestBuilder) Glide.with(getActivity()).load(info.avatar).centerCrop())
                .error(R.drawable.icon_avatar_default)).into(avatarView);
        expertStatus = info.expert_review_status;  // 0:还不是专家，
        // Values outside 0–3 leave statusView's text and style unchanged.
        switch (expertStatus){
            case 0: // 还不是专家:申请专家
                statusView.setText("申请专家");
                statusView.setBackgroundResource(R.drawable.shape_zhuanjia_applyzhuanjia);
                statusView.setTextColor(0xFFFFFFFF);
                break;
            case 1: // 审核中
                statusView.setBackgroundResource(R.drawable.shape_zhuanjia_xiugaizhuanjia);
                statusView.setText("审核中");
                statusView.setTextColor(0xFFFFFFFF);
                break;
            case 2: // 已通过:  修改专家信息
                statusView.setText("问答专家");
                statusView.setBackgroundResource(R.drawable.shape_zhuanjia_shouchang);
                statusView.setTextColor(0xFF999999);
                break;
            case 3:  // 已拒绝   去申请
                statusView.setText("申请失败");
                statusView.setBackgroundResource(R.drawable.shape_btn_guanzhu);
                statusView.setTextColor(0xFFFFFFFF);
                break;
        }
    }


    @Override
    public void onClick(View v) {

        // Handled before the token check, so the explanation opens without a login.
        if(v.getId() == R.id.explainLayout) {
            SubAnsQuestionExplain.start(getActivity(),1);
            return;
        }

        // Every other click needs a token; without one the user is sent to login and nothing else
        // happens.
        if (TextUtils.isEmpty(SpUtils.token)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        //用户没有登陆不能进行回答问题或者收藏问题或者提问专为我回答
        switch (v.getId()) {
            case R.id.applyZhuanjia:
                // Statuses 0 and 3 both open a new application with mode 0, while 1 and 2 pass the
                // status through. Only 0, 1 and 3 log an analytics event with the user id.
                switch (expertStatus){
                    case 0: // 还不是专家:申请专家
                        // 申请专家
                        SubAnsZuanjiaActivity.launch(getActivity(),0);
                        AnalyticsTracker.getInstance().onEvent("问答","立即认证",""+UserInfoManager.INS().getUserId());
                        break;
                    case 1: // 审核中
                        AnalyticsTracker.getInstance().onEvent("问答","审核中",""+UserInfoManager.INS().getUserId());
                        SubAnsZuanjiaActivity.launch(getActivity(),expertStatus);
                        break;
                    case 2: // 已通过:  修改专家信息
                        SubAnsZuanjiaActivity.launch(getActivity(),expertStatus);
                        break;

                    case 3: // 已拒绝   去申请
                        AnalyticsTracker.getInstance().onEvent("问答","已拒绝",""+UserInfoManager.INS().getUserId());
                        // 申请专家
                        SubAnsZuanjiaActivity.launch(getActivity(),0);
                        break;
                }

                break;
            // 我回答的
            case R.id.peoplesAnswerLayout:
               SubAnsPeoplesAnswerActivity.start(getActivity());
                break;
            // 收藏
            case R.id.favoriteLayout:
                SubAnsShouchangActivity.start(getActivity());
                break;
            // 我的收益
            case R.id.incomeLayout:
                QuesMyIncomeActivity.start(getActivity());
                break;
            // 专为我回答的
            case R.id.peopleQuestionLayout:
                SubAnsPeopleQuestionAcitivity.start(getActivity());
                break;
            case R.id.userMessageLayout:
                SubAnsUserMessageActivity.launch(getActivity());
                break;
            // 须知
            case R.id.explainLayout:
                SubAnsQuestionExplain.start(getActivity(),1);
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
