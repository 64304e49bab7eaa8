/*
 * Runs a two-step work-email verification: the user asks for a code to be mailed, then submits
 * that code to request professional identity approval. The profile header is filled from the
 * business user info manager once its data arrives. The email captured when a code is requested is
 * the one submitted later, and canSendCode blocks new requests while a countdown runs. On a
 * successful submission the back stack is cleared and AuthPendingFragment takes the root
 * container. All subscriptions, including the countdown, are cancelled in onDestroy.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beizi.ad.R;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.quotation.fragment.BaseFragment;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import api.CardApi;
import com.lanlenix.utils.StringUtils;

public class BusinessAuthFragment extends BaseFragment {

    // 用户头像。
    public ImageView avatarView;
    // 用户姓名。
    public TextView nameView;
    // 用户职称。
    public TextView positionView;
    // 用户公司。
    public TextView companyView;

    // 邮箱地址。
    public EditText emailInput;
    // 验证码。
    public EditText codeInput;
    // 发送验证码。
    public TextView sendCodeButton;
    // 提交审核。
    public View submitButton;

    // 发送验证码时填写的邮箱。
    public String email;
    // 是否可以发送验证码。
    public boolean canSendCode = true;

    /**
     * Holds the profile, code-request, countdown and submit subscriptions so onDestroy can cancel
     * them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.business_auth_fragment, container, false);
        initViews(view);
        // The views must be looked up first, because bindListeners attaches click handlers to
        // them.
        bindListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    public final void initViews(View view) {
        // The title bar's back action goes through the activity's own back handling.
        new TitleBar(requireActivity(), view.findViewById(R.id.title))
                .setTitle("职业身份认证")
                .setBackClickListener(this::onBackClick);
        avatarView = view.findViewById(R.id.iv_author_icon);
        nameView = view.findViewById(R.id.tv_username);
        positionView = view.findViewById(R.id.tv_user_company);
        companyView = view.findViewById(R.id.tv_user_enterprise);
        emailInput = view.findViewById(R.id.et_content);
        codeInput = view.findViewById(R.id.et_valicode);
        sendCodeButton = view.findViewById(R.id.tv_get_valicode);
        submitButton = view.findViewById(R.id.tv_submit_email_company);
    }

    public final void bindListeners() {
        sendCodeButton.setOnClickListener(this::onSendCodeClick);
        submitButton.setOnClickListener(this::onSubmitClick);
        // Subscribes to the stored business user data, and showUserInfo fills the header views
        // when it arrives.
        Subscription subscription = BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::showUserInfo));
        subscriptions.add(subscription);
    }

    private void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    private void onSendCodeClick(View view) {
        // While the countdown runs, taps are ignored with no message.
        if (canSendCode) {
            // 点击不会重复发送验证码。
            email = emailInput.getText().toString();
            if (StringUtils.isEmpty(email)) {
                ToastUtils.show("请填写企业邮箱");
                return;
            }
            Subscription subscription = CardApi.requestEmailCode(email)
                    .subscribe(RxSchedulers.subscriber(this::handleSendCodeResult));
            subscriptions.add(subscription);
        }
    }

    private void onSubmitClick(View view) {
        if (StringUtils.isEmpty(email)) {
            // 没有发送验证码的时候，不需要提交。
            return;
        }
        String checkCode = codeInput.getText().toString();
        if (StringUtils.isEmpty(checkCode)) {
            ToastUtils.show("请输入邮箱验证码");
            return;
        }
        // Request failures show a message so the user knows the submission did not go through.
        Subscription subscription = CardApi.submitAuth(3, email, checkCode)
                .subscribe(this::handleSubmitResult, throwable -> ToastUtils.show("提交失败，请稍后重试"));
        subscriptions.add(subscription);
    }

    public static void ignoreError(Throwable throwable) {

    }

    private void showUserInfo(BusinessUserInfoResult.DataBean user) {
        // A null user leaves the header views unchanged, and the avatar is loaded only when a URL
        // is present.
        if (user != null) {
            if (StringUtils.isNotEmpty(user.avatar)) {
                ImageLoader.loadUrlForFragment(this, avatarView, user.avatar);
            }
            nameView.setText(user.real_name);
            positionView.setText(user.position);
            companyView.setText(user.company_name);
        }
    }

    private void handleSendCodeResult(BaseEntity entity) {
        if (entity.success()) {
            // Sending is locked only after the server confirms. A failed send shows the server
            // message and leaves sending allowed.
            canSendCode = false;
            ToastUtils.show("发送成功");
            // Each countdown value goes to updateCountdown, which unlocks sending when a value of
            // 0 or less arrives.
            Subscription subscription = RxSchedulers.countdown(60)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(RxSchedulers.subscriber(this::updateCountdown));
            subscriptions.add(subscription);
        } else {
            ToastUtils.show(entity.msg);
        }
    }

    private void updateCountdown(Integer countdown) {
        if (countdown > 0) {
            // A value of 45, for example, is shown as 45 followed by the resend text.
            sendCodeButton.setText(countdown + "秒后重发");
        } else {
            canSendCode = true;
            sendCodeButton.setText("获取验证码");
        }
    }

    private void handleSubmitResult(BaseEntity entity) {
        if (entity.success()) {
            // 认证信息提交成功，跳转到下一界面。
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Pops every back stack entry, including the first, so back navigation does not return
            // to this form after submission.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack(
                        fragmentManager.getBackStackEntryAt(0).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // The pending screen then replaces whatever is in the root container, with an open
            // transition.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.root, new AuthPendingFragment())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit();
        } else {
            ToastUtils.show(entity.msg);
        }
    }
}
