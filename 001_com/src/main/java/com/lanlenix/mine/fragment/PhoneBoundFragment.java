/*
 * Shows the account's bound phone number in masked form, and lets the user switch the host
 * activity to the phone-binding form.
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

public class PhoneBoundFragment extends Fragment implements View.OnClickListener {
	public View rootView;
	public TextView phoneText;
	public TextView changeButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.phone_bound, null);
		initViews();
		return rootView;
	}

	public final void initViews() {
		phoneText = rootView.findViewById(R.id.phone);
		changeButton = rootView.findViewById(R.id.change_bind_phone);
		changeButton.setOnClickListener(this);
		// Requires arguments with a "phone" entry; the number goes through maskPhone before it is
		// displayed.
		String boundPhone = getArguments().getString("phone");
		phoneText.setText("绑定手机号:" + ScreenUtils.maskPhone(boundPhone));
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
		case R.id.change_bind_phone:
			((BindPhoneActivity) getActivity()).switchFragment("fragment1", "fragment2");
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
