/*
 * Registers a new account with a phone number, verification code and password. initView combines
 * the three inputs' text streams so the submit button is enabled only while all are non-empty. On
 * submit, once the terms box is ticked and the network is available, submitRegister validates the
 * fields, prefixes any non-+86 area code onto the phone and calls requestRegister. A zero response
 * code leads to saveTokenAndFinish, which stores the token, refreshes user info, registers the
 * device, opens CreateCardActivity with the phone and closes with RESULT_OK.
 */
package com.lanlenix.mine.activity.loginRegister;

import com.lanlenix.R;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.activity.ShowMemberItemActivity;
import com.lanlenix.model.Token;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.DeviceRegistrar;
import com.lanlenix.utils.LinkSpan;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.StringEncoder;
import com.lanlenix.utils.SystemUiUtils;
import com.lanlenix.utils.ValidationUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.dialog.CityCodeDialog;

import app.network.ApiCallback;
import app.network.UserApi;

import app.ui.binding.LoginLayoutBinding;
import app.ui.binding.VercodeLayoutBinding;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

public class RegisterPhoneActivity extends BaseActivity {
    /**
     * Set by submitRegister, possibly with an area-code prefix, and later passed to
     * CreateCardActivity.launch.
     */
    public String phone;
    public String code;

    public LoginLayoutBinding binding;

    /**
     * Terms-accepted state, flipped by onAgreeToggle and checked before any submit.
     */
    public boolean agreed;

    public CityCodeDialog cityCodeDialog;

    public CompositeSubscription subscriptions = new CompositeSubscription();
    public CompositeSubscription formSubscriptions = new CompositeSubscription();

    private void openMemberService(View v) {
        ActivityUtils.startActivity(currentActivity, ShowMemberItemActivity.class);
    }

    private void openPrivacyPolicy(View v) {
        startActivity(WebSmmActivity.createIntent(this, AppConstants.getPrivacyPolicyUrl(), false));
    }

    private void openLegalStatement(View v) {
        startActivity(WebSmmActivity.createIntent(this, AppConstants.getLegalStatementUrl(), false));
    }

    public EditText codeInput;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the form-validation stream; once unsubscribed, a CompositeSubscription also
        // unsubscribes anything added to it later.
        subscriptions.unsubscribe();
        formSubscriptions.unsubscribe();
    }

    /**
     * Feeds combineLatest: true only when phone, code and password are all non-empty.
     */
    public static Boolean isFormValid(CharSequence phone, CharSequence code,
                                      CharSequence pwd) {
        return StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(code)
                && StringUtils.isNotEmpty(pwd);
    }

    private void updateSubmitEnabled(Boolean flag) {
        if (flag) {
            binding.submitButton.setEnabled(true);
        } else {
            binding.submitButton.setEnabled(false);
        }
    }

    /**
     * Keeps the text between the full-width brackets, e.g. "中国（+86）" gives "+86"; a name without
     * both brackets makes substring throw.
     */
    private void updateCountryName(String name) {
        binding.verifyBlock.captionText
                .setText(name.substring(name.indexOf("（") + 1, name.indexOf("）")));
    }

    private void onSendCodeClick(View v) {
        // The button with id pic_vercode_button is routed here, and the click only calls
        // WeChatHelper.openCustomerService.
        WeChatHelper.openCustomerService(getActivity());
    }

    /**
     * Checks password strength when the field loses focus and hides the error again once it
     * regains focus.
     */
    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (!ValidationUtils.isStrongPassword(binding.confirmPasswordField.getTextValue())) {
                binding.confirmPasswordField.showError("密码格式错误");
            }
        } else {
            binding.confirmPasswordField.setErrorVisible(false);
        }
    }

    private void onCountryCodeClick(View v) {
        cityCodeDialog.show();
    }

    /**
     * The click comes from titleText, while eyeIcon shows the checkbox state.
     */
    private void onAgreeToggle(View v) {
        this.agreed = !agreed;
        if (agreed) {
            binding.eyeIcon.setImageResource(R.mipmap.ui_checkbox_highlight);
        } else {
            binding.eyeIcon.setImageResource(R.mipmap.ui_checkbox);
        }
    }

    private void onRegisterClick(View v) {
        // Without agreement the submit is refused with a toast and a shake on the checkbox image.
        if (!agreed) {
            Toast.makeText(currentActivity, "请阅读并勾选协议条款", Toast.LENGTH_LONG).show();
            binding.eyeIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            return;
        }
        // When no network is available, submitRegister is simply not called.
        if (NetworkUtils.isNetworkAvailable(currentActivity)) {
            submitRegister();
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCloseClick(View v) {
        finish();
    }

    public final void saveTokenAndFinish(String token) {
        // An empty token returns early, so nothing is saved and the screen stays open.
        if (StringUtils.isEmpty(token)) {
            return;
        }
        // The token is stored with sync before the user-info refresh and device registration run.
        SpUtils.saveStringAndSync("token", token);

        UserInfoManager.INS().refresh();

        DeviceRegistrar.registerDevice();

        CreateCardActivity.launch(this, phone);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Static bridge the anonymous ApiCallback uses to reach the instance method.
     */
    public static void handleToken(RegisterPhoneActivity activity, String token) {
        activity.saveTokenAndFinish(token);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {

        SystemUiUtils.setStatusBarLightMode(getWindow(), true);
        binding = LoginLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
    }

    @Override
    public void initListeners() {
        binding.closeIcon.setOnClickListener(this::onBackClick);
        binding.labelBottom.setOnClickListener(this::onCloseClick);
        binding.verifyBlock.captionText.setOnClickListener(this::onCountryCodeClick);
        binding.titleText.setOnClickListener(this::onAgreeToggle);
        binding.submitButton.setOnClickListener(this::onRegisterClick);
    }

    @Override
    public void initData() {
        // Each bracketed title becomes a blue, non-underlined link; LinkMovementMethod on labelTop
        // is what makes the spans respond to taps.
        SpannableString text = SpanBuilder.create("我已阅读并同意《示例公司会员服务条款》《隐私权政策》《法律声明》")
                .setSpan(new LinkSpan().setColor(getResources().getColor(R.color.main_color_blue)).setUnderline(false)
                        .setClickListener(this::openMemberService), "《示例公司会员服务条款》")
                .setSpan(new LinkSpan().setColor(getResources().getColor(R.color.main_color_blue)).setUnderline(false)
                        .setClickListener(this::openPrivacyPolicy), "《隐私权政策》")
                .setSpan(new LinkSpan().setColor(getResources().getColor(R.color.main_color_blue)).setUnderline(false)
                        .setClickListener(this::openLegalStatement), "《法律声明》")
                .build();
        binding.labelTop.setMovementMethod(LinkMovementMethod.getInstance());
        binding.labelTop.setText(text);
    }

    @Override
    public void initView() {
        binding.verifyBlock.submitButton.setVisibility(View.GONE);

        // codeInput is one of the three form sources, and submitRegister reads the code from it.
        codeInput = binding.verifyBlock.picVercode.getVercode();
        VercodeLayoutBinding verifyBlock = binding.verifyBlock;
        verifyBlock.picVercode.setCountryCode(verifyBlock.captionText);
        VercodeLayoutBinding phoneBlock = binding.verifyBlock;
        phoneBlock.picVercode.setEditPhone(phoneBlock.inputField);
        binding.verifyBlock.picVercode.setVercodeMode(MessageTypes.vercodeModes.get(3));
        // The phone-already-registered check is switched on for this picture-code widget.
        binding.verifyBlock.picVercode.setCheckPhoneUsed(true); // 注册需验证手机号是否已注册

        binding.confirmPasswordField.setErrorVisible(false);

        // formValid
        Subscription formSub = rx.Observable.combineLatest(
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(binding.verifyBlock.inputField),
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(codeInput),
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(binding.confirmPasswordField.getEditText()),
                RegisterPhoneActivity::isFormValid)
                .subscribe(this::updateSubmitEnabled);
        formSubscriptions.add(formSub);

        cityCodeDialog = new CityCodeDialog(this);
        cityCodeDialog.setListener(this::updateCountryName);

        View sendCodeButton = findViewById(R.id.pic_vercode_button);
        sendCodeButton.setOnClickListener(this::onSendCodeClick);

        binding.confirmPasswordField.getEditText().setOnFocusChangeListener(this::onPasswordFocusChanged);

    }

    public final void submitRegister() {

        // The first empty field, checked in the order phone, code, password, gets a toast and
        // stops the submit.
        phone = binding.verifyBlock.inputField.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        String password = binding.confirmPasswordField.getTextValue();

        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(currentActivity, "手机号不能为空");
        } else if (StringUtils.isEmpty(code)) {
            ToastUtils.show(currentActivity, "验证码不能为空");
        } else if (StringUtils.isEmpty(password)) {
            ToastUtils.show(currentActivity, "密码不能为空");
        } else {
            // Strength is checked only after all fields are non-empty; a weak password shows the
            // field error and stops.
            if (!ValidationUtils.isStrongPassword(password)) {
                binding.confirmPasswordField.showError("密码格式错误");
                return;
            }
            // 防止多次提交
            debounceClick(binding.submitButton, new Handler());

            // 非+86区号时拼接到手机号前
            if (!binding.verifyBlock.captionText.getText().toString().equals("") && !binding.verifyBlock.captionText.getText().toString().equals("+86")) {
                String areaCode = binding.verifyBlock.captionText.getText().toString();
                if (areaCode.contains("+")) {
                    areaCode = areaCode.replace("+", "");
                }
                // For example, a caption of "+852" and phone "91234567" give "852-91234567"; an
                // empty or "+86" caption leaves the phone unchanged.
                phone = areaCode + "-" + phone;
            }

            requestRegister(phone, code, password);
        }


    }

    public final void requestRegister(String phone, String vercode, String password) {
        // The password is passed through StringEncoder.encode, and the fourth argument is sent as
        // an empty string.
        UserApi.register(phone, vercode, StringEncoder.encode(password), "", new ApiCallback() {

            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                LoginResult loginResult = (LoginResult) obj;
                // Re-serialises the untyped data with Gson to read it as a Token; this runs before
                // the result code is checked.
                Token token = gson.fromJson(gson.toJson(loginResult.getData()), Token.class);
                if (loginResult.code == 0) { // 注册成功
                    // On success, loginType is reset to an empty string before the token is
                    // handled.
                    SpUtils.saveStringAndSync("loginType", "");
                    handleToken(RegisterPhoneActivity.this, token.token);
                } else {
                    // Any non-zero code shows the server's message and leaves the form open for
                    // another try.
                    ToastUtils.show(currentActivity, loginResult.msg);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Transport failures get a generic failure toast, and the form stays as it was.
                ToastUtils.show(currentActivity, "注册失败");
            }
        });
    }
}
