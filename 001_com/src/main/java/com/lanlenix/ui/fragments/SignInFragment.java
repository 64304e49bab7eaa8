/*
 * Shows the phone and password sign-in screen and runs the login sequence. A tap on the sign-in
 * button is validated first. attemptSigning then sends the credentials and stores the returned
 * tokens, and getUserInformation saves the profile into DataCenter and opens MainActivity with a
 * value chosen by user type. Both network calls run on the io scheduler and deliver on the main
 * thread. The sign-in button stays disabled and a progress dialog stays up from submission until
 * the second call finishes or either call fails. Other buttons open registration,
 * forgotten-password or contact screens, or enter MainActivity without signing in.
 */
package com.lanlenix.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.auth.LoginResponse;
import com.lanlenix.api.auth.LoginUserInfo;
import com.lanlenix.api.auth.UserLogin;
import com.lanlenix.controllers.UserController;
import com.lanlenix.notifications.MyFirebaseInstanceIdService;
import com.lanlenix.ui.activities.MainActivity;
import com.lanlenix.ui.activities.RegistrationActivity;
import com.lanlenix.ui.fragments.base.BaseFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.LocaleHelper;
import com.lanlenix.util.UiUtil;
import com.lanlenix.util.Validator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SignInFragment extends BaseFragment {

    @BindView(R.id.phone_edit_text)
    AppCompatEditText edtPhone;
    @BindView(R.id.password_edit_text)
    AppCompatEditText edtPassword;
    @BindView(R.id.sign_in_button)
    AppCompatButton btnSignIn;

    public SignInFragment() {
        // Required empty public constructor
    }

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_sign_in,
                container, false);
        // The binder result is stored in the unbinder field inherited from BaseFragment so the
        // view references can be released later.
        unbinder= ButterKnife.bind(this,rootView);
        return rootView;

    }

    /**
     * Expects isValidLogin to have passed already; it does not check the fields again.
     */
    private void attemptSigning() {

        try {

            UserLogin sign = new UserLogin();
            sign.password = edtPassword.getText().toString();
            sign.username = edtPhone.getText().toString();

            // Focus moves to the button so that the edit texts lose focus before the keyboard is
            // hidden.
            btnSignIn.requestFocus();

            /* Hide soft keyboard.*/
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // Disabling the button blocks a second submission while the request is in flight;
            // every completion path below enables it again.
            btnSignIn.setEnabled(false);
            edtPhone.setError(null);
            edtPassword.setError(null);

            // On success the dialog is handed to getUserInformation, so it stays visible across
            // both requests and is dismissed only when the last one finishes.
            final ProgressDialog dialog = CustomProgressDialog.create(getContext());
            dialog.show();
            UserController.login(sign.username, sign.password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LoginResponse>() {
                        @Override
                        public void accept(@NonNull LoginResponse response) throws Exception {
                            // An empty access token counts as a failed login with no message: the
                            // button is re-enabled and the dialog closed.
                            if (!TextUtils.isEmpty(response.accessToken)) {

                                // Both tokens are stored with a "Bearer " prefix, so an access
                                // token abc is saved as "Bearer abc".
                                DataCenter.getInstance().setToken("Bearer " + response.accessToken);
                                DataCenter.getInstance().setRefreshToken("Bearer " + response.refreshToken);
                                getUserInformation(dialog);
                            } else {
                                btnSignIn.setEnabled(true);
                                dialog.dismiss();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            btnSignIn.setEnabled(true);
                            dialog.dismiss();
                            // The error handler needs the activity, so it runs only while the
                            // fragment is attached; the button and dialog are reset either way.
                            if (isAdded())
                                AppSpecificUtil.handleLoginError(getActivity(), throwable,edtPhone.getText().toString());
                        }
                    });
        } catch (NullPointerException e)   {
            // Reached on a NullPointerException while reading the fields or preparing the request;
            // the dialog may not exist yet, so only the button is reset and a generic internal
            // error is shown.
            btnSignIn.setEnabled(true);
            UiUtil.showMessage(getActivity(), getString(R.string.internal_error));
        }
    }

    /**
     * Fetches the signed-in user's profile after the tokens are stored, and is responsible for
     * dismissing the dialog it receives.
     */
    private void getUserInformation(final ProgressDialog dialog) {

        UserController.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginUserInfo>() {
                    @Override
                    public void accept(@NonNull LoginUserInfo loginUserInfo) throws Exception {
                        // The language is applied only when the server sends one, so an empty
                        // value keeps the current locale.
                        if (!TextUtils.isEmpty(loginUserInfo.language)) {
                            LocaleHelper.setUserLanguage(getContext(),loginUserInfo.language);
                        }
                        // A missing user type skips both storing the profile and navigating, which
                        // leaves the user on this screen with the button re-enabled.
                        if (!TextUtils.isEmpty(loginUserInfo.userType)) {
                            DataCenter.getInstance().setUserType(loginUserInfo.userType);
                            DataCenter.getInstance().setUserId(loginUserInfo.userId);
                            DataCenter.getInstance().setUserName(loginUserInfo.name);
                            DataCenter.getInstance().setUserAvatar(loginUserInfo.avatarUrl);
                            DataCenter.getInstance().setUserRate(loginUserInfo.totalRate);
                            DataCenter.getInstance().setUserMoneyValue(loginUserInfo.money);
                            DataCenter.getInstance().setUserIsBlocked(loginUserInfo.blocked);
                            DataCenter.getInstance().setIsVerifiedUser(loginUserInfo.isVerified);


                            // Each known type opens MainActivity with its own value: MOBILE_CLIENT
                            // gives 2, MOBILE_STORE gives 3 and MOBILE_DRIVER gives 4. Any other
                            // type still stores the profile but opens nothing.
                            switch (loginUserInfo.userType) {
                                case "MOBILE_CLIENT":
                                    MainActivity.openWithClear(getActivity(),2);
                                    break;
                                case "MOBILE_DRIVER":
                                    MainActivity.openWithClear(getActivity(),4);
                                    break;
                                case "MOBILE_STORE":
                                    MainActivity.openWithClear(getActivity(),3);
                                    break;
                            }
                            // The token refresh runs for every non-empty user type, including
                            // types that did not navigate.
                            MyFirebaseInstanceIdService firebaseTokenService = new MyFirebaseInstanceIdService();
                            firebaseTokenService.onTokenRefresh();

                        }
                        // Reached on every successful response, with or without a user type.
                        btnSignIn.setEnabled(true);

                        dialog.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        btnSignIn.setEnabled(true);
                        dialog.dismiss();
                        // The error UI is skipped once the fragment is detached.
                        if (isAdded()) {
                            AppSpecificUtil.handleErrorCallBack(getActivity(),getView(),throwable);
                        }
                    }
                });
    }

    @OnClick(R.id.sign_in_button)
    public void singInClicked(View view) {
        // Sign-in starts only when both fields pass validation.
        if (isValidLogin())
            attemptSigning();
    }


    /**
     * Checks the phone first and stops at the first failure, so when both fields are invalid only
     * the phone field shows an error and the password is not checked.
     */
    public boolean isValidLogin() {

        if (!Validator.isValidPhone(edtPhone.getText().toString())) {
            UiUtil.setEditTextError(edtPhone, getString(R.string.invalid_phone_format));
            return false;
        }else
        if (!Validator.isValidPasswrd(edtPassword.getText().toString())) {
            UiUtil.setEditTextError(edtPassword, getString(R.string.invalid_password));
            return false;
        }
        return true;
    }

    @OnClick(R.id.sign_up_button)
    public void signUpClicked(View view) {
        // Opens RegistrationActivity with the value 115; forgotClicked opens the same activity
        // with 119.
        RegistrationActivity.open(getActivity(),115);
    }

    @OnClick(R.id.contact_us_button)
    public void contactUsClicked(View view) {
        // Places the contact screen in container_layout through FragmentUtil.
        FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), ContactUsFragment.newInstance(), R.id.container_layout);
    }

    @OnClick(R.id.forgot_password_text_view)
    public void forgotClicked(View view) {
        RegistrationActivity.open(getActivity(),119);
    }

    @OnClick(R.id.skip_login_text_view)
    public void skipLoginClicked(View view) {
        // Skipping sign-in opens MainActivity with the same value 2 that is used for MOBILE_CLIENT
        // accounts.
        MainActivity.openWithClear(getActivity(),2);
    }

}
