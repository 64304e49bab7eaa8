/*
 * Shows the registration-success layout. signUpClicked opens the registration screen in its
 * sign-in mode and then finishes the host activity, so going back does not return to this screen.
 */
package com.lanlenix.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.lanlenix.R;
import com.lanlenix.ui.activities.RegistrationActivity;
import com.lanlenix.ui.fragments.base.BaseFragment;

/**
 * Shown once an account is registered: its one button opens the sign-in screen in place of this
 * one.
 */
public class SuccessRegisterFragment extends BaseFragment {

    AppCompatButton btnSignIn;

    public static SuccessRegisterFragment newInstance() {
        return new SuccessRegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_success_register, container, false);
        bindingButterKnife(this, view);
        return view;
    }

    /**
     * Works only while the fragment is attached: once it is detached getActivity() returns null,
     * and the finish call then throws NullPointerException.
     */
    public void signUpClicked(View view) {
        RegistrationActivity.open(getActivity(), RegistrationActivity.OPEN_SIGN_IN);
        getActivity().finish();
    }
}
