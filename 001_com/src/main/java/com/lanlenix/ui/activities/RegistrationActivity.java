/*
 * Hosts the sign-in, sign-up, password-recovery and activation screens in one container, choosing
 * a single fragment from an integer type passed in the launching intent. Static open helpers build
 * that intent and add the extras the chosen screen reads: a phone number and flags for activation,
 * a reset key for a password reset, or a registration request turned into JSON with Gson for a
 * continued seller or driver sign-up. onCreate reads the type and hands the fragment to one of
 * three openers. Each opener replaces the container content without adding it to the back stack.
 */
package com.lanlenix.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.api.auth.register.RegisterDeliveryRequest;
import com.lanlenix.api.auth.register.RegisterSellerRequest;
import com.lanlenix.ui.activities.base.BaseActivity;
import com.lanlenix.ui.fragments.AccountsTypeFragment;
import com.lanlenix.ui.fragments.ActivationCodeFragment;
import com.lanlenix.ui.fragments.ContinueRegisterFragment;
import com.lanlenix.ui.fragments.ForgotPasswordFragment;
import com.lanlenix.ui.fragments.ResetPasswordFragment;
import com.lanlenix.ui.fragments.SignInFragment;
import com.lanlenix.ui.fragments.SignUpFragment;
import com.lanlenix.ui.fragments.SuccessRegisterFragment;
import com.lanlenix.ui.fragments.base.BaseFragment;
import com.lanlenix.util.FragmentUtil;

public class RegistrationActivity extends BaseActivity {

    /**
     * These are the values of the openType extra, and each one selects one branch in onCreate.
     * Callers pass one to the static open methods.
     */
    public static final int OPEN_ACCOUNTS_TYPE = 115;
    public static final int OPEN_REGISTRATION_CLIENT_TYPE = 116;
    public static final int OPEN_REGISTRATION_SELLER_TYPE = 117;
    public static final int OPEN_REGISTRATION_DELIVERY_TYPE = 118;
    public static final int OPEN_FORGOT_PASSWORD = 119;
    public static final int OPEN_ACTIVATION_CODE = 120;
    public static final int OPEN_SIGN_IN = 121;
    public static final int OPEN_CONTINUE_REGISTER_AS_SELLER = 122;
    public static final int OPEN_CONTINUE_REGISTER_AS_DRIVER = 123;
    public static final int OPEN_RESET_PASSWORD = 124;
    public static final int OPEN_SUCCESS_REGISTER = 125;
    /**
     * This intent extra holds the screen type that onCreate switches on.
     */
    private static final String OPEN_ACTIVITY_TYPE_KEY = "openType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerition);

        // A missing extra gives 0, which matches no case, so the container is left empty.
        int type = getIntent().getIntExtra(OPEN_ACTIVITY_TYPE_KEY, 0);
        switch (type) {
            case OPEN_ACCOUNTS_TYPE:
                openFragment(AccountsTypeFragment.newInstance());
                break;
            case OPEN_REGISTRATION_CLIENT_TYPE:
                // The number passed to SignUpFragment depends on the account kind: 2 for client, 3
                // for seller and 4 for delivery. SplashActivity passes the same numbers to
                // MainActivity for the matching user types.
                openFragment(SignUpFragment.newInstance(2));
                break;
            case OPEN_REGISTRATION_DELIVERY_TYPE:
                openFragment(SignUpFragment.newInstance(4));
                break;
            case OPEN_REGISTRATION_SELLER_TYPE:
                openFragment(SignUpFragment.newInstance(3));
                break;
            case OPEN_FORGOT_PASSWORD:
                openFragment(ForgotPasswordFragment.newInstance());
                break;
            case OPEN_ACTIVATION_CODE:
                openFragmentWithMobile(ActivationCodeFragment.newInstance());
                break;
            case OPEN_SIGN_IN:
                openFragment(SignInFragment.newInstance());
                break;
            case OPEN_CONTINUE_REGISTER_AS_SELLER:
                // userData carries the JSON written by openToContinueAsSeller or
                // openToContinueAsDriver. The second argument, 201 or 202, tells the fragment
                // whether the user is continuing as a seller or as a driver.
                openFragment(ContinueRegisterFragment.newInstance(getIntent().getStringExtra("userData"), 201));
                break;
            case OPEN_CONTINUE_REGISTER_AS_DRIVER:
                openFragment(ContinueRegisterFragment.newInstance(getIntent().getStringExtra("userData"), 202));
                break;
            case OPEN_RESET_PASSWORD:
                openFragmentWithKey(ResetPasswordFragment.newInstance());
                break;
            case OPEN_SUCCESS_REGISTER:
                openFragment(SuccessRegisterFragment.newInstance());
                break;
        }

    }

    /**
     * Because the fragment is not added to the back stack, pressing back leaves this activity
     * instead of returning to an earlier fragment.
     */
    private void openFragment(BaseFragment fragment) {
        FragmentUtil.replaceFragmentWithOutAddToBackStack(this, fragment, R.id.container_layout);
    }

    /**
     * Copies the reset key and the phone number from the intent into the fragment's arguments. An
     * absent extra is left out of the bundle, so the fragment has to cope with a missing key.
     */
    private void openFragmentWithKey(BaseFragment fragment) {
        Bundle bundle = new Bundle();
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().hasExtra("reset_password_key")) {
            bundle.putString("reset_password_key", getIntent().getExtras().getString("reset_password_key"));
        }
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().hasExtra(ActivationCodeFragment.REGISTER_USER_PHONE_NUMBER)) {
            bundle.putString(ActivationCodeFragment.REGISTER_USER_PHONE_NUMBER, getIntent().getExtras().getString(ActivationCodeFragment.REGISTER_USER_PHONE_NUMBER));
        }

        fragment.setArguments(bundle);
        FragmentUtil.replaceFragmentWithOutAddToBackStack(this, fragment, R.id.container_layout);
    }

    /**
     * Copies the phone number, the resend-code flag and the forgot-password flag that
     * openWithMobile puts in the intent. Each one is copied only if it is present.
     */
    private void openFragmentWithMobile(BaseFragment fragment) {
        Bundle bundle = new Bundle();
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().hasExtra(ActivationCodeFragment.REGISTER_USER_PHONE_NUMBER)) {
            bundle.putString(ActivationCodeFragment.REGISTER_USER_PHONE_NUMBER, getIntent().getExtras().getString(ActivationCodeFragment.REGISTER_USER_PHONE_NUMBER));
        }

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().hasExtra("request_resend_code")) {
            bundle.putBoolean("request_resend_code", getIntent().getExtras().getBoolean("request_resend_code"));
        }

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().hasExtra(ActivationCodeFragment.FORGOT_PASSWORD_ACCESS)) {
            bundle.putBoolean(ActivationCodeFragment.FORGOT_PASSWORD_ACCESS, getIntent().getExtras().getBoolean(ActivationCodeFragment.FORGOT_PASSWORD_ACCESS));
        }

        fragment.setArguments(bundle);
        FragmentUtil.replaceFragmentWithOutAddToBackStack(this, fragment, R.id.container_layout);
    }

    /**
     * Starts the screen on top of the current task, with no extras besides the type.
     */
    public static void open(Context context, int type) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.putExtra(OPEN_ACTIVITY_TYPE_KEY, type);
        context.startActivity(intent);
    }

    public static void openWithClear(Context context, int type) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.putExtra(OPEN_ACTIVITY_TYPE_KEY, type);
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so back
        // cannot return to an earlier screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The extras are read only when type is OPEN_ACTIVATION_CODE. access becomes the
     * FORGOT_PASSWORD_ACCESS flag.
     */
    public static void openWithMobile(Context context, int type, String phoneNumber, boolean access, boolean requestResendCode) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.putExtra(OPEN_ACTIVITY_TYPE_KEY, type);
        intent.putExtra(ActivationCodeFragment.REGISTER_USER_PHONE_NUMBER, phoneNumber);
        intent.putExtra(ActivationCodeFragment.FORGOT_PASSWORD_ACCESS, access);
        intent.putExtra("request_resend_code", requestResendCode);
        context.startActivity(intent);
    }

    public static void openToContinueAsSeller(Context context, int type, RegisterSellerRequest registerSellerRequest) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.putExtra(OPEN_ACTIVITY_TYPE_KEY, type);
        // The request goes into the intent as a JSON string, and onCreate passes that string on to
        // ContinueRegisterFragment.
        String data = new Gson().toJson(registerSellerRequest);

        intent.putExtra("userData", data);
        context.startActivity(intent);
    }

    /**
     * The userData extra is read only when type is OPEN_CONTINUE_REGISTER_AS_DRIVER.
     */
    public static void openToContinueAsDriver(Context context, int type, RegisterDeliveryRequest registerDeliveryRequest) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        String data = new Gson().toJson(registerDeliveryRequest);

        intent.putExtra("userData", data);
        intent.putExtra(OPEN_ACTIVITY_TYPE_KEY, type);
        context.startActivity(intent);
    }

    /**
     * The key and the phone number are read only when type is OPEN_RESET_PASSWORD.
     */
    public static void openWithKey(Context context, int type, String key, String phoneNumber) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.putExtra(OPEN_ACTIVITY_TYPE_KEY, type);
        intent.putExtra("reset_password_key", key);
        intent.putExtra(ActivationCodeFragment.REGISTER_USER_PHONE_NUMBER, phoneNumber);
        context.startActivity(intent);
    }
}
