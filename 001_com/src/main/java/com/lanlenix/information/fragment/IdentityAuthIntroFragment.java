/*
 * Inflates a fixed intro layout and wires only its title bar, setting the subtitle and handing the
 * left button to the activity's back handling. No other view in the layout gets a listener or data
 * here.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beizi.ad.R;

import com.lanlenix.view.other.TitleBar;

import com.lanlenix.quotation.fragment.BaseFragment;

public class IdentityAuthIntroFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_identity_auth_intro, container, false);
        initViews(rootView);
        return rootView;
    }

    public final void initViews(View rootView) {
        new TitleBar(requireActivity(), rootView.findViewById(R.id.title))
                .setSubtitle("职业身份认证")
                .setLeftClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        getActivity().onBackPressed();
    }
}
