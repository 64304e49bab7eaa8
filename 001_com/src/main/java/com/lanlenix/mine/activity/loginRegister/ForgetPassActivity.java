/*
 * Resets a password using the phone number, a country code, a code from the verification view and
 * a new password typed twice. The submit button is enabled only while all four inputs have text.
 * Submitting checks the network, validates the input and adds a prefix for a non-default country
 * code. It then calls resetPassword and, on success, logs in with the new password; a login result
 * of code 0 stores the token and finishes with RESULT_OK. Subscriptions are kept in disposables
 * and released in onDestroy.
 */
package com.lanlenix.mine.activity.loginRegister;

import com.lanlenix.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.my.BindDeviceManageActivity;
import com.lanlenix.model.Token;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.DeviceRegistrar;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.StringEncoder;
import com.lanlenix.utils.SystemUiUtils;
import com.lanlenix.utils.ValidationUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.dialog.CityCodeDialog;
import com.lanlenix.view.dialog.SelectionCallback;
import com.lanlenix.view.other.CheckPicVercodeView;

import app.ui.binding.PasswordFormBinding;

import com.jakewharton.rxbinding.widget.RxTextView;

import app.network.ApiCallback;
import app.network.UserApi;

import rx.Observable;
import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

public class ForgetPassActivity extends BaseActivity {
    public EditText phoneInput;
    public TextView countryCodeText;
    public EditText codeInput;
  /**
   * Inflated in initPreferences; initView and initListeners use it, so they rely on that call
   * having run first.
   */
  public PasswordFormBinding binding;
  public CheckPicVercodeView picVerifyView;
    public CityCodeDialog cityCodeDialog;
    /**
     * phone and code are overwritten by each submitReset, and phone may gain a country-code prefix
     * there.
     */
    public String phone;
    public String code;
    public CompositeSubscription disposables = new CompositeSubscription();

    @Override
    public void initBundle(Bundle bundle) {

    }

  @Override
  public void initPreferences() {
    SystemUiUtils.setStatusBarLightMode(this.getWindow(), true);
    binding = PasswordFormBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
  }

  @Override
  public void initListeners() {
      binding.verificationTitle.setVisibility(View.GONE);

      binding.show.setOnClickListener(v -> onBackClick(v));
      binding.nextStep.setOnClickListener(v -> onSubmitClick(v));
      findViewById(R.id.btn_service).setOnClickListener(v -> onHelpClick(v));

      binding.pass.getEditText().setOnFocusChangeListener(this::onPasswordFocusChange);
  }

  @Override
    public void initData() {

    }

  @Override
    public void initView() {
      picVerifyView = findViewById(R.id.checkPicVercodeView);
      findViewById(R.id.pro_1).setVisibility(View.GONE);
      countryCodeText = findViewById(R.id.option_list);
      countryCodeText.setOnClickListener(v -> onCityCodeClick(v));

    binding.pass1.setTipVisible(false);
    binding.pass.setRuleVisible(true);

    phoneInput = findViewById(R.id.phone);
    // The code field belongs to the verification view, so the enable check watches that view's own
    // input.
    codeInput = picVerifyView.getVercode();
    picVerifyView.setCountryCode(countryCodeText);
    picVerifyView.setEditPhone(phoneInput);
    picVerifyView.setVercodeMode(MessageTypes.vercodeModes.get(4));

    binding.pass1.setTextHint("\u786e\u8ba4\u5bc6\u7801");
    binding.nextStep.setText("\u63d0\u4ea4");

    // the submit button is enabled only while every field has text
    Subscription sub = Observable.combineLatest(
            RxTextView.textChanges(phoneInput),
            RxTextView.textChanges(codeInput),
            RxTextView.textChanges(binding.pass.getEditText()),
            RxTextView.textChanges(binding.pass1.getEditText()),
            (phone, code, code2, code3) -> allFieldsFilled(phone, code, code2, code3))
        .subscribe(enable -> updateSubmitEnabled(enable));

    disposables.add(sub);

    cityCodeDialog = new CityCodeDialog(this);
    cityCodeDialog.setListener(new SelectionCallback() {
      @Override
      public void onSelected(String str) {
        // Keeps the substring between the first opening and closing delimiter and shows it as the
        // country code; submitReset later strips any '+' from it.
        String code = str.substring(str.indexOf("\uff08") + 1, str.indexOf("\uff09"));

        countryCodeText.setText(code);
      }
    });
  }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
        disposables.clear();
    }

    /**
     * 登录
     */
    public final void loginAndFinish(final String phone, String pass) {
        // The password is encoded with StringEncoder before it is sent. The response data is
        // serialized back to JSON and read as a Token, so the token is extracted from the generic
        // data object.
        UserApi.login(phone, StringEncoder.encode(pass), new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                final Gson gson = new Gson();
                final LoginResult result = (LoginResult) obj;
                Token isBhoolenGuid = gson.fromJson(gson.toJson(result.getData()), Token.class);

                // Code 0 stores the token, registers the device, refreshes user info, then
                // finishes with RESULT_OK. Codes 10003 and 10021 show the server's message. Code
                // 10066 opens device management with the token. Any other code shows getMsg().
                switch (result.code){
                    case 0:
                        if (isBhoolenGuid != null) {
                          SpUtils.saveStringAndSync("token", isBhoolenGuid.token);
                            DeviceRegistrar.registerDevice();

                            UserInfoManager.INS().refresh();
                        }
                      ForgetPassActivity.this.setResult(RESULT_OK);
                      ForgetPassActivity.this.finish();
                        ToastUtils.show(currentActivity, "\u767b\u5f55\u6210\u529f");
                        break;
                    case 10003:
                    case 10021:
                        ToastUtils.show(currentActivity, result.msg);
                        break;
                    case 10066:
                        Intent intent = new Intent(currentActivity, BindDeviceManageActivity.class);
                        intent.putExtra("TOKEN",isBhoolenGuid.token);
                        startActivity(intent);
                        break;
                    default:
                        ToastUtils.show(currentActivity, result.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(currentActivity, "\u7f51\u7edc\u9519\u8bef");
            }
        });
    }

    /**
     * 重置密码
     */
    public final void submitReset() {
        // The checks run in order and only the first failure is reported. Password strength is
        // checked before the two entries are compared.
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        String pass = binding.pass.getTextValue();
        String pass2 = binding.pass1.getTextValue();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(currentActivity,"\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (StringUtils.isEmpty(code)) {
            ToastUtils.show(currentActivity,"\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (StringUtils.isEmpty(pass) || StringUtils.isEmpty(pass2)) {
            ToastUtils.show(currentActivity,"\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (!ValidationUtils.isStrongPassword(pass)) {
            binding.pass.showError("\u5bc6\u7801\u683c\u5f0f\u9519\u8bef");
        } else if (!pass.equals(pass2)) {
            binding.pass1.showError("2\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4");
        } else {
            // A code other than empty or "+86" is put in front of the phone with its '+' removed.
            // For example, "+852" and "12345678" become "852-12345678".
            if(!countryCodeText.getText().toString().equals("")&&!countryCodeText.getText().toString().equals("+86")){
                String countryCodeStr = countryCodeText.getText().toString();
                if(countryCodeStr.contains("+")){
                    countryCodeStr = countryCodeStr.replace("+","");
                }
                phone = countryCodeStr+"-"+phone;
            }
           debounceClick(binding.nextStep, new Handler());
            resetPassword(phone, code, pass);
        }
    }

    /**
     * Shows the server's message for every response. Only code 0 goes on to log in, using the same
     * possibly prefixed phone and the new plain password, which loginAndFinish encodes again.
     */
    public final void resetPassword(final String phone, final String code, final String newPass) {
        UserApi.resetPassword(phone, code, StringEncoder.encode(newPass), new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                LoginResult result = (LoginResult) obj;
                ToastUtils.show(currentActivity,result.msg);
                if (result.code == 0) {
                    loginAndFinish(phone, newPass);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(currentActivity, "\u7f51\u7edc\u9519\u8bef");
            }
        });
    }


    private void onCityCodeClick(View v) {
      this.cityCodeDialog.show();
    }

    private void onHelpClick(View v) {
      WeChatHelper.openCustomerService(this.getActivity());
    }

  private void onBackClick(View v) {
    this.finish();
  }

  /**
   * Without a network the tap does nothing.
   */
  private void onSubmitClick(View v) {
    if (NetworkUtils.isNetworkAvailable(this.currentActivity)) {
      this.submitReset();
    }
  }

  /**
   * Checks strength only when the first password field loses focus, so the error shows when the
   * user leaves the field rather than while typing.
   */
  private void onPasswordFocusChange(View v, boolean b) {
    if (!b) {
      if (!ValidationUtils.isStrongPassword(binding.pass.getTextValue()))
        binding.pass.showError("\u5bc6\u7801\u683c\u5f0f\u9519\u8bef");
    }
  }

  private static Boolean allFieldsFilled(CharSequence phone, CharSequence verifyCode, CharSequence pass, CharSequence confirmPass) {
    return StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(verifyCode) && StringUtils.isNotEmpty(pass) && StringUtils.isNotEmpty(confirmPass);
  }

  private void updateSubmitEnabled(Boolean enabled) {
    if (enabled)
      binding.nextStep.setEnabled(true);
    else
      binding.nextStep.setEnabled(false);
  }

}
