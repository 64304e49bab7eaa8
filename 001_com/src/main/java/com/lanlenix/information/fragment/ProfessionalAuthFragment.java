/*
 * Runs an email-code professional identity check: it shows the user's profile from
 * BusinessUserInfoManager, sends a code to the entered email, then submits the email and code
 * through ClubApi.submitAuth. The email is captured only when the send button is tapped, so submit
 * uses that address even if the field was edited later. A successful send blocks resending until a
 * 60-second countdown ends. A successful submit pops the back stack and puts
 * IdentityAuthIntroFragment in the container.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beizi.ad.R;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.view.other.TitleBar;

import app.api.ClubApi;

import com.lanlenix.utils.RxSchedulers;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class ProfessionalAuthFragment extends BaseFragment {

    public ImageView avatarView;
    public TextView nameText;
    public TextView positionText;
    public TextView companyText;
    public EditText emailEdit;
    public EditText codeEdit;
    public TextView sendCodeButton;
    public View submitButton;
    public CompositeSubscription disposables = new CompositeSubscription();



    /**
     * Set only in onSendCodeClick and read by onSubmitClick.
     */
    public String email;
    /**
     * False from a successful code send until updateCountdown gets a value of 0 or less.
     */
    public boolean canSendCode = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_professional_auth, container, false);
        initViews(rootView);
        setListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    public final void setListeners() {
        sendCodeButton.setOnClickListener(this::onSendCodeClick);
        submitButton.setOnClickListener(this::onSubmitClick);
        Subscription subscription = BusinessUserInfoManager.INS().getNotNullData()
          .compose(RxSchedulers.applySchedulers())
          .subscribe(RxSchedulers.subscriber(this::showUserInfo));
        disposables.add(subscription);
    }

    public final void initViews(View rootView) {
        TitleBar titleBarHolder = new TitleBar(requireActivity(), rootView.findViewById(R.id.title));
        titleBarHolder.setSubtitle("职业身份认证").setLeftClickListener(this::onBackClick);
        avatarView = rootView.findViewById(R.id.avatar);
        nameText = rootView.findViewById(R.id.name);
        positionText = rootView.findViewById(R.id.position);
        companyText = rootView.findViewById(R.id.company);
        emailEdit = rootView.findViewById(R.id.email);
        codeEdit = rootView.findViewById(R.id.code);
        sendCodeButton = rootView.findViewById(R.id.send_code);
        submitButton = rootView.findViewById(R.id.tv_next);
    }

    private void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    private void showUserInfo(BusinessUserInfoResult.DataBean result) {
        if (result != null) {
            if (StringUtils.isNotEmpty(result.avatar)) {
                ImageLoader.loadFragmentImageUrl(this, avatarView, result.avatar);
            }
            nameText.setText(result.real_name);
            positionText.setText(result.position);
            companyText.setText(result.company_name);
        }
    }

    private void onSubmitClick(View v) {
        // Returns with no message when the send button has not yet been tapped with a non-empty
        // email.
        if (StringUtils.isEmpty(email)) {
            return;
        }
        String code = codeEdit.getText().toString();
        if (StringUtils.isEmpty(code)) {
            ToastUtils.show("请输入邮箱验证码");
            return;
        }
        Subscription subscription = ClubApi.submitAuth(3, email, code)
          .subscribe(this::handleVerifyResult, ProfessionalAuthFragment::ignoreError);
        disposables.add(subscription);
    }

    /**
     * Error callback for submitAuth that drops the throwable, so a failed request shows no message
     * and changes no state.
     */
    public static void ignoreError(Throwable throwable) {

    }

    private void handleVerifyResult(BaseEntity entity) {

        if (entity.success()) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount()>0) {
                // Popping up to and including the first entry empties the back stack before the
                // replace, so Back from the intro page does not come back to this form.
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            getActivity().getSupportFragmentManager().beginTransaction()
              .replace(R.id.container, new IdentityAuthIntroFragment())
              .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
              .commit();
        }
        else {
            ToastUtils.show(entity.msg);
        }

    }

    private void onSendCodeClick(View v) {
        // Taps are ignored while the countdown runs.
        if (!canSendCode) {
            return;
        }
        email = emailEdit.getText().toString();
        if (StringUtils.isEmpty(email)) {
            ToastUtils.show("请填写企业邮箱");
            return;
        }
        Subscription subscription = ClubApi.requestAuthValidCode(email)
          .subscribe(RxSchedulers.subscriber(this::handleSendCodeResult));
        disposables.add(subscription);
    }

    private void handleSendCodeResult(BaseEntity entity) {
        if (entity.success()) {
            canSendCode = false;
            ToastUtils.show("发送成功");
            // updateCountdown treats each emitted value above 0 as seconds left and 0 or less as
            // finished.
            final int limitSeconds = 60;
            Subscription subscription = RxSchedulers.countdown(limitSeconds)
              .compose(RxSchedulers.applySchedulers())
              .subscribe(RxSchedulers.subscriber(this::updateCountdown));
            disposables.add(subscription);
        }
        else {
            ToastUtils.show(entity.msg);
        }
    }

    private void updateCountdown(Integer count) {
        // For example, 45 shows "45秒后重发"; 0 restores "获取验证码" and allows sending again.
        if (count > 0) {
            sendCodeButton.setText(count + "秒后重发");
        }
        else {
            canSendCode = true;
            sendCodeButton.setText("获取验证码");
        }
    }
}
