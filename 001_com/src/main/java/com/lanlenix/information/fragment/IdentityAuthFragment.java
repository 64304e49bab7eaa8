/*
 * Presents three tappable images under a titled bar, and each tap opens a CertificateFragment
 * whose "type" argument is 1, 2 or 3. The title bar's left button hands off to the activity's back
 * handling, and the chosen screen is stacked over this one rather than replacing it.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.beizi.ad.R;

import com.lanlenix.view.other.TitleBar;

import com.lanlenix.quotation.fragment.BaseFragment;

public class IdentityAuthFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_identity_auth, container, false);
        initViews(rootView);
        return rootView;
    }

    public final void initViews(View rootView) {
        new TitleBar(requireActivity(), rootView.findViewById(R.id.title))
                .setSubtitle("职业身份认证")
                .setLeftClickListener(this::onBackClick);
        // The image-to-type mapping is fixed here: iv_card gives 1, iv_license gives 2 and
        // iv_email gives 3.
        rootView.findViewById(R.id.iv_card).setOnClickListener(this::onTypeOneClick);
        rootView.findViewById(R.id.iv_license).setOnClickListener(this::onTypeTwoClick);
        rootView.findViewById(R.id.iv_email).setOnClickListener(this::onTypeThreeClick);
    }

    private void onBackClick(View v) {
        getActivity().onBackPressed();
    }

    private void onTypeOneClick(View v) {
        openTypeFragment(1);
    }

    private void onTypeTwoClick(View v) {
        openTypeFragment(2);
    }

    private void onTypeThreeClick(View v) {
        openTypeFragment(3);
    }

    /**
     * The new fragment is added into relative_layout while this one is only hidden, and the
     * transaction goes on the back stack, so a back press removes it and shows this fragment again
     * with its views intact.
     */
    public final void openTypeFragment(int type) {
        Fragment fragment = new CertificateFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.relative_layout, fragment)
                .hide(this)
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }
}
