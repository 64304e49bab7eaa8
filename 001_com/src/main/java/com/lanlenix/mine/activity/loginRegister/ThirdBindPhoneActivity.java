/*
 * Binds a third-party login (openid, access token and bind type passed as extras by startForBind)
 * to a phone number verified by a code. The submit button is enabled only while both inputs are
 * non-empty, driven by combined text-change streams. Submit checks the network and inputs, then
 * calls UserApi.createThirdUserWithCellphone behind a loading dialog. On success with a token it
 * stores the token, re-registers the device, refreshes user info, opens CreateCardActivity and
 * finishes with RESULT_OK. Subscriptions are collected and cancelled in onDestroy.
 */
package com.lanlenix.mine.activity.loginRegister;

import com.lanlenix.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.user.CreateUserResult;
import com.lanlenix.utils.DeviceRegistrar;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.LoadingDialog2;
import com.lanlenix.view.other.CheckPicVercodeView;
import com.lanlenix.view.other.TitleBar;

import app.api2.UserApi;

import rx.Observable;
import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.utils.RxSchedulers;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class ThirdBindPhoneActivity extends BaseActivity{
	public EditText phoneEdit;
	public EditText vercodeEdit;
	public CheckPicVercodeView vercodeView;
	public String openId;
	public String accessToken;
	public String bindType;

	/**
	 * Holds the button-state stream and any bind request, so onDestroy stops their callbacks.
	 */
	public CompositeSubscription subscriptions = new CompositeSubscription();// 订阅管理器
	public LoadingDialog2 loadingDialog;
	public Button submitButton;
	/**
	 * Kept from the last submit so onBindResult can pass the phone number to CreateCardActivity.
	 */
	public String phone;
	public String vercode;

	@Override
	public void initBundle(Bundle savedInstanceState) {
	}

	@Override
	public void initPreferences() {
		setContentView(R.layout.activity_third_bind_phone);
	}

	@Override
	public void initListeners() {
		// submitButton is assigned in initView, so this needs initView to have run first.
		submitButton.setOnClickListener(this::onSubmitClick);
	}

	/**
	 * Inputs are trimmed, so whitespace-only text counts as empty. With no network it returns
	 * without a toast.
	 */
	private void onSubmitClick(View view) {
		this.phone = this.phoneEdit.getText().toString().trim();
		this.vercode = this.vercodeEdit.getText().toString().trim();
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.show(getActivity(), "手机号不能为空");
		} else if (TextUtils.isEmpty(vercode)) {
			ToastUtils.show(getActivity(), "验证码不能为空");
		} else {
			this.bindPhone(phone, vercode);
		}
	}

	/**
	 * Combiner for the two text streams; true only when both are non-empty.
	 */
	public static Boolean isInputValid(CharSequence phone, CharSequence vercode) {
		return StringUtils.isNotEmpty(phone)
				&& StringUtils.isNotEmpty(vercode);
	}

	private void setSubmitEnabled(Boolean enabled) {
		if (enabled) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	@Override
	public void initData() {
		this.openId = getIntent().getStringExtra("openid");
		this.accessToken = getIntent().getStringExtra("access_token");
		this.bindType = getIntent().getStringExtra("bind_type");
	}

	@Override
	public void initView() {
		phoneEdit = findViewById(R.id.input_field);
		vercodeView = findViewById(R.id.pic_vercode);
		submitButton = findViewById(R.id.submit_button_00aa);

		new TitleBar(this)
				.setTitle("验证手机号")
				.showBackButton(true);
		// The code field belongs to the verification view, which also reads the phone field when
		// it requests a code.
		vercodeEdit = vercodeView.getVercode();
		vercodeView.setEditPhone(phoneEdit);
		vercodeView.setVercodeMode(MessageTypes.vercodeModes.get(3));
		// combineLatest emits only after both fields have emitted; RxTextView emits the current
		// text on subscribe, so the button state is set immediately.
		Subscription submitSub = Observable.combineLatest(
				RxTextView.textChanges(phoneEdit),
				RxTextView.textChanges(vercodeEdit),
				ThirdBindPhoneActivity::isInputValid
		).subscribe(this::setSubmitEnabled);
		subscriptions.add(submitSub);

		loadingDialog = new LoadingDialog2(this, "绑定中...");
	}

	//绑定手机
	public void bindPhone(final String phone, String vercode) {
		// Dismissed in both onBindResult and onBindError, so the dialog never stays open after a
		// reply.
		loadingDialog.show();
		Subscription subscription = UserApi.createThirdUserWithCellphone(openId, accessToken, bindType, phone, vercode)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(this::onBindResult,this::onBindError);
		subscriptions.add(subscription);
	}

	private void onBindResult(CreateUserResult result) {
		loadingDialog.dismiss();

		if (result.success()) {
			// A success without a token only closes the dialog; the screen stays open with no
			// message.
			if (StringUtils.isNotEmpty(result.data.token)){
				// The token is stored before registering and refreshing, since those steps follow
				// it.
				SpUtils.saveStringAndSync("token", result.data.token);
				DeviceRegistrar.registerDevice();
				UserInfoManager.INS().refresh();
				CreateCardActivity.launch(this,phone);
				// Tells the caller, which used request code 9, that binding completed.
				setResult(RESULT_OK);
				finish();
			}
		} else {
			ToastUtils.show(getActivity(), result.msg);
		}
	}

	private void onBindError(Throwable throwable) {
		this.loadingDialog.dismiss();
		throwable.printStackTrace();
		// Generic message; the error details go only to the stack trace.
		ToastUtils.show("发生错误, 请重新绑定.");
	}

	public static void startForBind(Activity activity, String openId, String token, String bindType) {
		Intent intent = new Intent(activity, ThirdBindPhoneActivity.class);
		intent.putExtra("openid", openId);
		intent.putExtra("access_token", token);
		intent.putExtra("bind_type", bindType);
		// Request code 9 identifies this flow in the caller's onActivityResult.
		activity.startActivityForResult(intent, 9);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		subscriptions.unsubscribe();
	}

}
