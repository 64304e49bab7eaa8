/*
 * Sets a new password from a reset key and phone number given as fragment arguments. A save click
 * first runs isValidRequest and, only if it passes, changePasswordRequest builds a
 * ChangerPasswordRequest, disables the save button and sends it through UserController off the
 * main thread. On success RegistrationActivity is opened; on failure the button is enabled again
 * and the error goes to AppSpecificUtil.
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
import com.lanlenix.api.auth.changePassword.ChangerPasswordRequest;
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
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ResetPasswordFragment extends BackButtonFragment {

    /**
     * Argument key for the reset key. The phone number is read under ActivationCodeFragment's key,
     * so callers must set both.
     */
    public static final String RESET_PASSWORD_KEY = "reset_password_key";

    @BindView(R.id.save_button)
    AppCompatButton btnSave;
    @BindView(R.id.password_edit_text)
    AppCompatEditText edtPassword;
    @BindView(R.id.confirm_password_edit_text)
    AppCompatEditText edtConfirmPassword;

    private String resetPasswordKey;
    private String resetPasswordPhone;



    @OnClick(R.id.save_button)
    public void saveClicked(View view) {
        if (isValidRequest()) {
            changePasswordRequest();
        }
    }

    /**
     * Checks run in order, password, then confirmation, then equality, and stop at the first
     * failure, so only one field gets an error. Example: "secret12" and "secret13" both passing
     * Validator reach the third check and mark the confirmation field with password_confirm_same.
     */
    private boolean isValidRequest() {
        if (!Validator.isValidPasswrd(edtPassword.getText().toString())) {
            UiUtil.setEditTextError(edtPassword, getString(R.string.invalid_password));
            return false;
        }
        if (!Validator.isValidPasswrd(edtConfirmPassword.getText().toString())) {
            UiUtil.setEditTextError(edtConfirmPassword, getString(R.string.invalid_password));
            return false;
        }

        if (!edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString())) {
            UiUtil.setEditTextError(edtConfirmPassword, getString(R.string.password_confirm_same));
            return false;
        }
        return true;
    }


    public void changePasswordRequest() {
        // Any NullPointerException raised while building the request or subscribing lands in the
        // catch, which enables the button again and shows internal_error.
        try {
            ChangerPasswordRequest changerPasswordRequest = new ChangerPasswordRequest();
            changerPasswordRequest.newPassword = edtPassword.getText().toString();
            changerPasswordRequest.login = resetPasswordPhone;
            changerPasswordRequest.key = resetPasswordKey;

            // Focus moves to the button before hiding the keyboard, and old field errors are
            // cleared before sending.
            btnSave.requestFocus();
            hideKeyPadFocus(getActivity());
            // The button stays disabled while the request is pending, so a second tap cannot send
            // it twice; only the error path enables it again.
            btnSave.setEnabled(false);
            edtConfirmPassword.setError(null);
            edtPassword.setError(null);
            final ProgressDialog dialog = CustomProgressDialog.create(getContext());
            UserController.changePassword(changerPasswordRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SmmResponse>() {
                        @Override
                        public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                            if (isAdded()) {
                                dialog.dismiss();
                                // 121 is passed to RegistrationActivity.open as is.
                                RegistrationActivity.open(getContext(), 121);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            if (isAdded()) {
                                dialog.dismiss();
                                // The button is enabled again so that the user can retry after
                                // fixing the input.
                                btnSave.setEnabled(true);
                                AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                            }
                        }
                    });
        } catch (NullPointerException exception) {
            btnSave.setEnabled(true);
            UiUtil.showMessage(getActivity(), getString(R.string.internal_error));
        }
    }

    public static ResetPasswordFragment newInstance() {
        return new ResetPasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both the key and the phone stay null and are sent that way.
        if (getArguments() != null) {
            resetPasswordKey = getArguments().getString(RESET_PASSWORD_KEY);
            resetPasswordPhone = getArguments().getString(ActivationCodeFragment.REGISTER_USER_PHONE_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        bindingButterKnife(this, view);
        return view;
    }

}
