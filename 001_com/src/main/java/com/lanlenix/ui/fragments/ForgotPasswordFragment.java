/*
 * Password-reset screen. The phone number is checked with Validator, then sent as the login of a
 * ResetPasswordRequest while a progress dialog is shown, and on success RegistrationActivity opens
 * with that number. The pending call and the dialog are kept in fields so onDestroyView can cancel
 * one and dismiss the other. The send button is disabled while a request is in flight and enabled
 * again in each outcome.
 */
package com.lanlenix.ui.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.auth.changePassword.ResetPasswordRequest;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.controllers.UserController;
import com.lanlenix.ui.activities.RegistrationActivity;
import com.lanlenix.ui.fragments.base.BackButtonFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.UiUtil;
import com.lanlenix.util.Validator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ForgotPasswordFragment extends BackButtonFragment {

    @BindView(R.id.phone_edit_text)
    AppCompatEditText edtPhone;
    @BindView(R.id.send_button)
    AppCompatButton btnSend;

    /**
     * Disposing it in onDestroyView stops both callbacks from running on a view that is gone.
     */
    private Disposable forgotPasswordDisposable;
    private ProgressDialog progressDialog;

    public ForgotPasswordFragment() {
        // Required empty public constructor
    }

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        bindingButterKnife(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The pending call is cancelled before the view is torn down, so no callback reaches the
        // unbound button or text field.
        if (forgotPasswordDisposable != null) {
            forgotPasswordDisposable.dispose();
            forgotPasswordDisposable = null;
        }
        // Dismissing a dialog that is still showing avoids leaking its window once the fragment's
        // view is gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroyView();
    }

    /**
     * On a bad format it puts the error on the phone field and returns false, which blocks the
     * request.
     */
    public boolean isValidRequest() {
        // Check for a valid phone.
        if (!Validator.isValidPhone(edtPhone.getText().toString())) {
            UiUtil.setEditTextError(edtPhone, getString(R.string.invalid_phone_format));
            return false;
        }
        return true;
    }

    @OnClick(R.id.send_button)
    public void sendClicked(View view) {
        // if the phone is valid, we attempt the forgot password request
        if (isValidRequest())
            attemptRequestForgotPassword();
    }

    public void attemptRequestForgotPassword() {
        try {
            // Focus moves to the button before the keypad is hidden, so the keyboard no longer has
            // the text field to follow.
            btnSend.requestFocus();
            hideKeyPadFocus(getActivity());
            // Disabled until one of the two callbacks enables it again, which blocks a second
            // request while one is pending.
            btnSend.setEnabled(false);

            // Reset errors.
            edtPhone.setError(null);

            // create the reset request with the entered phone as login
            final ResetPasswordRequest request = new ResetPasswordRequest();
            // Leading and trailing spaces are trimmed from the number before it goes into the
            // request.
            request.login = edtPhone.getText().toString().trim();

            final ProgressDialog dialog = CustomProgressDialog.create(getContext());
            dialog.show();
            // Kept so onDestroyView can dismiss it if the view goes away mid-request.
            progressDialog = dialog;
            // call the forgot password API
            forgotPasswordDisposable = UserController.forgotPassword(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SmmResponse>() {
                        @Override
                        public void accept(@NonNull SmmResponse result) throws Exception {
                            // The dialog is always dismissed, but the button and navigation are
                            // touched only while the fragment is added.
                            dialog.dismiss();
                            if (isAdded()) {
                                btnSend.setEnabled(true);
                                RegistrationActivity.openWithMobile(getActivity(), 120, edtPhone.getText().toString(), true, false);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            dialog.dismiss();
                            if (isAdded()) {
                                btnSend.setEnabled(true);
                                AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                            }
                        }
                    });

        } catch (NullPointerException e) {
            // Reached if a view or the activity is null when the request is being built; the
            // button is enabled again so the user can retry.
            btnSend.setEnabled(true);
            UiUtil.showMessage(getActivity(), getString(R.string.internal_error));
        }
    }
}
