/*
 * Runs the phone-code step for both sign-up and password recovery. The arguments supply the phone
 * number and the mode. The mode decides which UserController calls resendCode and
 * sendActivationCode make, and which RegistrationActivity screen opens on success. Each request
 * shows a progress dialog, runs on the io scheduler and is handled on the main thread only while
 * the fragment is still added. A 60-second CountDownTimer keeps the resend text disabled until it
 * runs out. It starts when the view is created and again after each successful resend, and
 * onDestroyView cancels it.
 */
package com.lanlenix.ui.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.VerifyPhoneRequest;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.controllers.UserController;
import com.lanlenix.ui.activities.RegistrationActivity;
import com.lanlenix.ui.fragments.base.BackButtonFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.LocaleHelper;
import com.lanlenix.util.UiUtil;
import com.lanlenix.util.Validator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class ActivationCodeFragment extends BackButtonFragment {
    /**
     * These are the argument keys read in onCreate. Callers put the phone number, the
     * password-recovery flag and the auto-resend flag under them.
     */
    public static String REGISTER_USER_PHONE_NUMBER = "register_user_phone_number";
    public static String FORGOT_PASSWORD_ACCESS = "forgot_password_access";
    public static final String REQUEST_RESEND_CODE = "request_resend_code";


    @BindView(R.id.code_edit_text)
    AppCompatEditText edtCode;
    @BindView(R.id.timer_text_view)
    AppCompatTextView tvTimer;
    @BindView(R.id.resend_text_view)
    AppCompatTextView tvResend;
    @BindView(R.id.confirm_button)
    AppCompatButton btnConfirm;

    private String registerPhoneNumber;
    /**
     * Both flags stay false when arguments are missing, which selects the sign-up endpoints and no
     * automatic resend.
     */
    private boolean isForgetPassword = false;
    private boolean isRequestResendCode = false;
    /**
     * Holds the single running timer, so it can be cancelled before a restart or when the view
     * goes away.
     */
    private CountDownTimer countDownTimer;

    public static ActivationCodeFragment newInstance() {
        return new ActivationCodeFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            registerPhoneNumber = getArguments().getString(REGISTER_USER_PHONE_NUMBER);
            isForgetPassword = getArguments().getBoolean(FORGOT_PASSWORD_ACCESS, false);
            isRequestResendCode = getArguments().getBoolean(REQUEST_RESEND_CODE,false);
        }
        // With REQUEST_RESEND_CODE set, a new code is requested as soon as the fragment is
        // created, without any tap.
        if(isRequestResendCode) {
            resendCode();
        }
    }

    @OnClick(R.id.resend_text_view)
    public void resendCode() {
        // Each request gets its own dialog, and the callbacks below dismiss it.
        ProgressDialog dialog = CustomProgressDialog.create(getContext());
        dialog.show();
        // Sign-up resends through resendActivationCode, while password recovery calls
        // resendForgotPassword for the same number.
        if (!isForgetPassword) {
            UserController.resendActivationCode(registerPhoneNumber).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SmmResponse>() {
                        @Override
                        public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                            // Callbacks can arrive after the fragment has been removed. The
                            // isAdded check keeps them from touching its views and context then.
                            if (ActivationCodeFragment.this.isAdded()) {
                                dialog.dismiss();
                                // A successful resend restarts the countdown, which locks resend
                                // for another 60 seconds.
                                showCountDownTimerView(tvTimer);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            if (ActivationCodeFragment.this.isAdded()) {
                                dialog.dismiss();
                                // Errors go to the shared handler, which receives the activity and
                                // the root view.
                                AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                            }
                        }
                    });
        } else {
            UserController.resendForgotPassword(registerPhoneNumber).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SmmResponse>() {
                        @Override
                        public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                            if (ActivationCodeFragment.this.isAdded()) {
                                dialog.dismiss();
                                showCountDownTimerView(tvTimer);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            if (ActivationCodeFragment.this.isAdded()) {
                                dialog.dismiss();
                                AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                            }
                        }
                    });
        }

    }

    /**
     * When Validator rejects the text, this shows invalid_code_format on the field and returns
     * false. The format rule itself lives in Validator.
     */
    public boolean isValidCode() {
        if (!Validator.isValidVerificationCode(edtCode.getText().toString())) {
            UiUtil.setEditTextError(edtCode, getString(R.string.invalid_code_format));
            return false;
        }
        return true;
    }

    @OnClick(R.id.confirm_button)
    public void sendActivationCode() {

        // Nothing is sent if the format check fails, because the field is already showing the
        // error.
        if (isValidCode()) {
            ProgressDialog dialog = CustomProgressDialog.create(getContext());
            dialog.show();
            VerifyPhoneRequest request = new VerifyPhoneRequest();
            // The request pairs the phone number from the arguments (login) with the typed code
            // (key).
            request.login = registerPhoneNumber;
            request.key = edtCode.getText().toString();

            if (!isForgetPassword) {
                UserController.confirmActivationCode(request).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<SmmResponse>() {
                            @Override
                            public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                                if (ActivationCodeFragment.this.isAdded()) {
                                    dialog.dismiss();
                                    // After sign-up confirmation, RegistrationActivity is opened
                                    // with code 125.
                                    RegistrationActivity.open(getContext(), 125);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                if (ActivationCodeFragment.this.isAdded()) {
                                    dialog.dismiss();
                                    AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                                }
                            }
                        });
            } else {
                // Recovery confirms the key on a separate endpoint, with the same dialog and error
                // handling.
                UserController.confirmForgotPasswordKey(request).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<SmmResponse>() {
                            @Override
                            public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                                if (ActivationCodeFragment.this.isAdded()) {
                                    dialog.dismiss();
                                    // Recovery continues with code 124 and passes along the code
                                    // and phone number. The code is reread from the field at this
                                    // moment.
                                    RegistrationActivity.openWithKey(getContext(), 124, edtCode.getText().toString(), registerPhoneNumber);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                if (ActivationCodeFragment.this.isAdded()) {
                                    dialog.dismiss();
                                    AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                                }
                            }
                        });
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_activation_code, container, false);

        bindingButterKnife(this, view);
        // Views are bound before initViews, which starts the countdown at once, so resend is
        // locked for the first minute.
        initViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer stops ticks and onFinish from running against views that are being
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    private void initViews(View v) {
        showCountDownTimerView(tvTimer);
    }

    /**
     * Dims resend to 40% opacity and disables it, then starts a fresh 60-second timer that updates
     * tvTimer once per second.
     */
    public void showCountDownTimerView(final AppCompatTextView tvTimer) {
        tvResend.setAlpha(0.4f);
        tvResend.setEnabled(false);

        // Formatting with the app language's locale writes the digits the way that locale writes
        // numbers.
        final Locale arLocale = new Locale(LocaleHelper.getLanguage(getContext()));
        // Cancelling first means a resend during a running countdown replaces it, instead of
        // leaving two timers writing to the same views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Ticks only update the text while the fragment is added.
                if (ActivationCodeFragment.this.isAdded()) {
                    // Integer division drops the fraction and the minutes field is always 00. For
                    // example, 42750 ms left prints 00:42.
                    tvTimer.setText(String.format(arLocale, "%02d:%02d", 0, (millisUntilFinished / 1000)));
                }
            }

            // Restores full opacity and clickability once the minute has passed.
            public void onFinish() {
                try {
                    tvResend.setAlpha(1);
                    tvResend.setEnabled(true);
                } catch (Exception ex) {

                }

            }
        }.start();
    }
}
