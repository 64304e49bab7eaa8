/*
 * Inflates the account-type screen and reacts to its three buttons. Each click opens
 * RegistrationActivity from the hosting activity with a different integer: 116 for the client
 * button, 117 for the seller button and 118 for the delivery button.
 */
package com.lanlenix.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.ui.activities.RegistrationActivity;
import com.lanlenix.ui.fragments.base.BackButtonFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class AccountsTypeFragment extends BackButtonFragment {


    public static AccountsTypeFragment newInstance() {
        return new AccountsTypeFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here would give the view a parent too early.
        View view = inflater.inflate(R.layout.fragment_accounts_type, container, false);

        bindingButterKnife(this, view);

        return view;
    }

    @OnClick(R.id.client_button)
    public void clientClicked(View view) {
        RegistrationActivity.open(getActivity() ,116);
    }

    @OnClick(R.id.seller_button)
    public void sellerClicked(View view) {
        RegistrationActivity.open(getActivity() ,117);
    }

    @OnClick(R.id.delivery_button)
    public void deliveryClicked(View view) {
        RegistrationActivity.open(getActivity() ,118);
    }
}
