/*
 * Shows a call entry for mobile quotations with a fixed time range and opens the dialer when
 * tapped. onCreateView inflates the layout, fills the views, then starts an asynchronous config
 * request whose number replaces the default in phoneNumber. A tap before the reply arrives, or
 * after a failed reply, dials the default from Constants.
 */
package com.lanlenix.mall.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.UserApi;
import com.lanlenix.model.AppConfigResult;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.StringUtils;

public class MobileQuotationFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private RelativeLayout mQuotationRel;
	private TextView quotationTimeTextView;
	/**
	 * Default number to dial; only a successful reply with a non-empty number overwrites it.
	 */
	private String phoneNumber = Constants.QUOTATION_PHONE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mobile_quotation, container, false);
		initViews();
		loadPhoneNumber();
		return rootView;
	}

	private void initViews() {
		mQuotationRel = rootView.findViewById(R.id.rl_mobileQuotation);
		mQuotationRel.setOnClickListener(this);
		quotationTimeTextView = rootView.findViewById(R.id.tv_quotationTime);
		// Shown as the start and end times from Constants joined by a hyphen.
		quotationTimeTextView.setText(Constants.QUOTATION_START_TIME + "-" + Constants.QUOTATION_END_TIME);
	}

	// 获得手机报价电话号码
	public void loadPhoneNumber() {
		UserApi.getAppConfig(new ApiCallback() {
			@Override
			public void onSuccess(Object obj) {
				AppConfigResult result = (AppConfigResult) obj;
				// A non-zero code or an empty number keeps the current value.
				if (result.code == 0 && StringUtils.isNotEmpty(result.data.phonenumber)) {
					phoneNumber = result.data.phonenumber;
				}
			}

			@Override
			public void onError(VolleyError error) {
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_mobileQuotation:     // 手机拨号
			// ACTION_DIAL only puts the number into the dialer; the user still places the call.
			Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
			// A failure to start the dialer, e.g. when no app handles the intent, is printed and
			// otherwise ignored.
			try {
				getActivity().startActivity(call);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
