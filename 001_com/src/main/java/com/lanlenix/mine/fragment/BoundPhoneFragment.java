/*
 * Fragment that shows the user's bound phone number, taken from the "phone" argument and masked
 * through ScreenUtils.maskPhone, next to a bind button. Tapping that button hands control back to
 * the hosting activity, which is asked to switch between its two fragment tags.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanlenix.mine.activity.my.BindPhoneActivity;
import com.lanlenix.utils.ScreenUtils;

public class BoundPhoneFragment extends Fragment implements View.OnClickListener {

    public View rootView;

    public TextView phoneHint;
    public TextView bindButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bound_phone, null);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initViews() {

        phoneHint = rootView.findViewById(R.id.phone_hint);
        bindButton = rootView.findViewById(R.id.bind_phone);
        bindButton.setOnClickListener(this);

        // Whoever creates this fragment must supply arguments containing "phone"; getArguments()
        // returns null when no arguments were set.
        String phone = getArguments().getString("phone");
        phoneHint.setText("绑定手机号:" + ScreenUtils.maskPhone(phone));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Casts the host to BindPhoneActivity, so hosting this fragment in any other activity
            // throws ClassCastException on tap.
            case R.id.bind_phone:
                ((BindPhoneActivity) getActivity()).switchFragment(
                        "fragment1", "fragment2");
                break;
            default:
                break;
        }
    }
}
