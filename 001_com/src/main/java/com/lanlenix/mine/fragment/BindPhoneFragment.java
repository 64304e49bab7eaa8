/*
 * Lets the user bind a phone number to the signed-in account. initViews wires the phone field, the
 * code view and the country label together, and enables the submit button only while both the
 * phone and code fields hold text. A tap validates the input, adds any non-default country code to
 * the number and calls bindPhone. A successful bind stores the returned token, registers the
 * device, refreshes user info and finishes the host activity with RESULT_OK.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.R;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.network.ApiCallback;
import app.network.UserApi;

import com.android.volley.VolleyError;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.my.TokenResult;
import com.lanlenix.utils.DeviceRegistrar;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.view.dialog.CityCodeDialog;
import com.lanlenix.view.dialog.SelectionCallback;
import com.lanlenix.view.other.CheckPicVercodeView;

import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;
import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

public class BindPhoneFragment extends Fragment {

	public View rootView;

	public TextView countryCodeText;
	public EditText phoneEdit;
	public EditText vercodeEdit;
	public CheckPicVercodeView vercodeView;
	public Button submitButton;
	public String phone;
	public String vercode;
	/**
	 * Holds the text-watch subscription created in initViews.
	 */
	public CompositeSubscription disposables = new CompositeSubscription();
	public CityCodeDialog cityCodeDialog;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.social_bind_phone, null);
		initViews();
		return rootView;
	}

	/**
	 * 绑定手机
	 */
	public void bindPhone(String phone, String validate) {
		// Only a response with code 0 and a non-empty token changes state. Code 0 without data or
		// token does nothing, and any other code shows the server message.
		UserApi.bindPhone(phone, validate, new ApiCallback() {
			@Override
			public void onSuccess(Object response) {
				TokenResult result = (TokenResult) response;
				if (result.code == 0) {
					if (result.data != null) {
						if (StringUtils.isNotEmpty(result.data.token)) {
							// 保存登录后凭证
							SpUtils.saveString("token", result.data.token);
							DeviceRegistrar.registerDevice();
							UserInfoManager.INS().refresh();
							// The fragment may be detached by the time the callback runs, so the
							// result, toast and finish apply only while an activity is still
							// attached.
							Activity activity = getActivity();
							if (activity != null) {
								activity.setResult(Activity.RESULT_OK);

								ToastUtils.show(activity,"绑定成功");
								activity.finish();
							}
						}
					}
				}else {
					ToastUtils.show(getActivity(), result.msg);
				}
			}

			@Override
			public void onError(VolleyError error) {
				Activity activity = getActivity();
				if (activity != null) {
					ToastUtils.show(activity, "绑定失败");
				}
			}
		});

	}

	public final void initViews() {
		phoneEdit = rootView.findViewById(R.id.et_phone);
		countryCodeText = rootView.findViewById(R.id.tv_country);
		vercodeView = rootView.findViewById(R.id.vercodeView_21);
		// Takes the code field from the code view and hands the view the phone field and the
		// country label.
		vercodeEdit = vercodeView.getVercode();
		vercodeView.setEditPhone(phoneEdit);
		vercodeView.setCountryCode(countryCodeText);
		vercodeView.setCheckPhoneUsed(true);
		vercodeView.setVercodeMode(MessageTypes.vercodeModes.get(5));
		submitButton = rootView.findViewById(R.id.vercode_next_step);
		submitButton.setText("绑定");
		bindClickListeners();
		// combineLatest emits only after both fields have emitted. RxTextView.textChanges emits
		// the current text on subscribe, so the button state is set as soon as this subscribes and
		// again on every edit of either field.
		Observable<Boolean> shouldSubmit = Observable.combineLatest(
				RxTextView.textChanges(phoneEdit),
				RxTextView.textChanges(vercodeEdit),

				(mobile, validate) -> areFieldsFilled(mobile, validate)
		);
		Subscription subscription = shouldSubmit.subscribe(flag -> {
			this.setSubmitEnabled(flag);
		});
		disposables.add(subscription);
		cityCodeDialog = new CityCodeDialog(requireContext());
		cityCodeDialog.setListener(new SelectionCallback() {
			@Override
			public void onSelected(String s) {
				// Keeps only the text between the full-width brackets, e.g. "Xxx（+852）" gives
				// "+852". Both brackets must be present, or substring gets invalid bounds and
				// throws.
				BindPhoneFragment.this.countryCodeText.setText(s.substring(s.indexOf("（") + 1, s.indexOf("）")));
			}
		});
	}

	public void bindClickListeners() {
		submitButton.setOnClickListener(v -> onSubmitClick(v));
		countryCodeText.setOnClickListener(v -> {
			onCountryClick(v);
		});
	}

	/**
	 * True only when both values are non-empty. They are not trimmed, so whitespace-only input
	 * still enables the button; onSubmitClick checks again after trimming.
	 */
	public static Boolean areFieldsFilled(
			CharSequence phone,
			CharSequence validate
	) {
		return StringUtils.isNotEmpty(phone) &&
				StringUtils.isNotEmpty(validate);
	}

	private void setSubmitEnabled(Boolean enabled) {
		if (enabled) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	private void onSubmitClick(View v) {
		phone = phoneEdit.getText().toString().trim();
		vercode = vercodeEdit.getText().toString().trim();

		// With no network the tap is ignored and no message is shown.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			return;
		}
		if(TextUtils.isEmpty(phone)){
			ToastUtils.show(getActivity(),"手机号不能为空");
		}else if(TextUtils.isEmpty(vercode)){
			ToastUtils.show(getActivity(),"验证码不能为空");
		}else {
			// An empty code or "+86" sends the bare number. Any other code has its "+" removed and
			// is joined with a dash, e.g. "+852" and "91234567" give "852-91234567".
			if(!countryCodeText.getText().toString().equals("") && !countryCodeText.getText().toString().equals("+86")){
				String code = countryCodeText.getText().toString();
				phone = (code.contains("+") ? code.replace("+","") : code)+"-"+phone;

			}
			bindPhone(phone,vercode);
		}
	}

	private void onCountryClick(View v) {
		cityCodeDialog.show();
	}

}
