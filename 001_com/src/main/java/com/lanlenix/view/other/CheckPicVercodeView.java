/*
 * Sends a verification code to a phone number or email address and runs the resend countdown on
 * its button. A tap takes the number from the linked input and checks that it is not empty. It can
 * optionally check that the account does not already exist, then asks the server for countdown and
 * captcha settings. If a captcha is required and none has been passed, the captcha runs first and
 * its token goes with the code request. A successful send starts a countdown that disables the
 * button and reports through VerifyStateListener. Mode, number source and country view come from
 * the setters.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.lanlenix.R;
import com.lanlenix.model.my.CheckVercodeResult;
import com.lanlenix.model.user.CheckExistResult;
import com.lanlenix.utils.ColorUtils;
import com.lanlenix.utils.ToastUtils;

import app.network.ApiCallback;
import app.network.VercodeRequests;

import api.CompanySearchApi;

import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class CheckPicVercodeView extends RelativeLayout {

  /**
   * Starts as an empty string; setPhone or the linked input replaces it.
   */
  public String phone = "";
  public String vercodeMode;
  public TextView countryCodeView;
  public EditText phoneEdit;
  public EditText vercodeEdit;
  /**
   * emailMode picks the email send call and its empty-input message; checkPhoneUsed adds the
   * account-existence check before sending.
   */
  public boolean emailMode, checkPhoneUsed;
  public TextView verifyButton;
  public VerifyCountDown countDownTimer;
  public int countDown = 60;
  /**
   * Token from a passed captcha; empty or null means none is held. It is cleared when the number
   * changes or a send fails.
   */
  public String captchaCode;
  public Captcha captcha;
  public String captchaId;
  /**
   * Server replies set this to true; nothing in this view sets it back to false, so once it is set
   * every later send without a token goes through the captcha.
   */
  public boolean needImageCode = false;
  public Context context;

  public VerifyStateListener verifyStateListener;

  public CheckPicVercodeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public CheckPicVercodeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public CheckPicVercodeView(Context context) {
    super(context);
    initView(context);
  }

  public final void initView(Context context) {
    this.context = context;
    // Inflates into this layout itself; the country code view and the phone input are not part of
    // it and stay null until their setters run.
    LayoutInflater.from(context).inflate(R.layout.view_check_pic_vercode, this);
    vercodeEdit = findViewById(R.id.et_verify_code);
    verifyButton = findViewById(R.id.tv_verify_btn);
    setupListeners();
  }

  public final void startCountDown(int second) {
    // Any running timer is cancelled first, so two timers never update the button at once.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    countDownTimer = new VerifyCountDown(second);
    countDownTimer.start();
  }

  public EditText getVercode() {
    return vercodeEdit;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void clearVercode() {
    vercodeEdit.setText("");
  }

  /** Back to the first state: the countdown stops, the code is cleared and the button can send again. */
  public void resetState() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    clearVercode();
    // Passing 0 also tells the listener that sending is enabled again.
    setVerifyBtnState(0);
  }

  public final void fetchImageCodeState() {
    // Asks the server, for the current mode, whether a captcha is required and which captcha id to
    // use. Only true and non-empty values are copied, so earlier settings are kept.
    VercodeRequests.checkIp(vercodeMode, new ApiCallback() {
      @Override
      public void onSuccess(Object data) {
        final CheckVercodeResult result = (CheckVercodeResult) data;
        if (result.data.need_image_code) {
          needImageCode = true;
        }
        if (StringUtils.isNotEmpty(result.data.captcha)) {
          captchaId = result.data.captcha;
        }
      }

      @Override
      public void onError(VolleyError error) {

      }
    });
  }

  private void getVerCodeTime() {
    // Second server step of a tap: updates the countdown, the captcha requirement and the captcha
    // id for this number and mode, then either runs the captcha or sends at once. A non-zero code
    // shows the server message and stops the flow.
    VercodeRequests.getCellphoneCountdown(phone, vercodeMode, new ApiCallback() {
      @Override
      public void onSuccess(Object data) {
        CheckVercodeResult result = (CheckVercodeResult) data;
        if (result.code == 0) {
          if (result.data.count_down > 0) {
            countDown = result.data.count_down;
          }
          if (result.data.need_image_code) {
            needImageCode = true;
          }
          if (StringUtils.isNotEmpty(result.data.captcha)) {
            captchaId = result.data.captcha;
          }
          // Checked after the reply has updated needImageCode, so a captcha that is required only
          // now still runs before sending.
          if (needImageCode && TextUtils.isEmpty(captchaCode)) {
            startCaptcha();
          } else {
            sendVercodeRequest();
          }
        } else {
          ToastUtils.show(context, result.msg);
        }
      }

      @Override
      public void onError(VolleyError error) {
        ToastUtils.show("\u8bf7\u6c42\u5931\u8d25");
      }
    });
  }

  public final void startCaptcha() {
    // The captcha object is built once with the captchaId known at that moment and reused on later
    // calls. With no id yet, a message is shown and nothing is sent.
    if (captcha == null) {
      if (StringUtils.isEmpty(captchaId)) {
        ToastUtils.show("\u6821\u9a8c\u6570\u636e\u83b7\u53d6\u5931\u8d25");
        return;
      }
      captcha = Captcha.getInstance().init(new CaptchaConfiguration.Builder()
          .captchaId(captchaId)
          .mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
          .listener(new CaptchaListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onValidate(String result, String validate, String msg) {
              // Only a non-empty token continues. The token is kept, so the next send for the same
              // number skips the captcha.
              if (StringUtils.isNotEmpty(validate)) {
                captchaCode = validate;
                sendVercodeRequest();
              }
            }

            @Override
            public void onError(int errorCode, String message) {
              Logger.info(String.valueOf(message));
              ToastUtils.show("\u8bf7\u6c42\u5931\u8d25");
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onCancel() {

            }
          })
          .build(getContext())
      );
    }
    captcha.validate();
  }

  public final void sendVercodeRequest() {
    // prefix the number with the country code unless it is empty or +86
    String target = phone;
    if (countryCodeView != null && !countryCodeView.getText().toString().equals("") && !countryCodeView.getText().toString().equals("+86")) {
      String countryCode = countryCodeView.getText().toString();
      if (countryCode.contains("+")) {
        countryCode = countryCode.replace("+", "");
      }
      // Example: a country view showing '+852' and phone '12345678' give '852-12345678'. The
      // prefix is also applied in email mode when a country view is set.
      target = countryCode + "-" + phone;
    }
    if (emailMode) {
      VercodeRequests.sendEmail(target, "email_verify_account", captchaCode, new ApiCallback() {
        @Override
        public void onSuccess(Object data) {
          onVercodeResult((CheckVercodeResult) data);
        }

        @Override
        public void onError(VolleyError error) {
          ToastUtils.show("\u8bf7\u6c42\u5931\u8d25");
        }
      });
    } else {
      VercodeRequests.sendSms(target, vercodeMode, captchaCode, new ApiCallback() {
        @Override
        public void onSuccess(Object data) {
          onVercodeResult((CheckVercodeResult) data);
        }

        @Override
        public void onError(VolleyError error) {
          ToastUtils.show("\u8bf7\u6c42\u5931\u8d25");
        }
      });
    }
  }

  /**
   * Handles replies from both send calls. On success the countdown uses the reply's count_down
   * when it is positive and 60 seconds otherwise, and the listener hears false before the timer
   * starts. On failure the token is dropped, so the next tap needs a new captcha when one is
   * required. Code 1000003 turns on that requirement.
   */
  public final void onVercodeResult(CheckVercodeResult result) {
    if (result.code == 0) {
      ToastUtils.show(context, "\u53d1\u9001\u6210\u529f");
      int count = 60;
      if (result.data != null) {
        if (result.data.count_down > 0) {
          count = result.data.count_down;
        }
      }
      if (verifyStateListener != null) {
        verifyStateListener.onVerifyStateChanged(false);
      }

      startCountDown(count);
    } else {
      if (result.code == 1000003) {
        needImageCode = true;
      }
      captchaCode = "";
      ToastUtils.show(context, result.msg);
    }
  }

  public final void setupListeners() {
    verifyButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // When the linked input is set it overrides phone, and a changed number drops the old
        // captcha token.
        if (phoneEdit != null) {
          if (!phone.equals(phoneEdit.getText().toString())) {
            captchaCode = "";
            phone = phoneEdit.getText().toString();
          }
        }

        if (emailMode) {
          if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(context, "\u7535\u5b50\u90ae\u7bb1\u4e0d\u80fd\u4e3a\u7a7a");
            return;
          }

        } else if (TextUtils.isEmpty(phone)) {
          ToastUtils.show(context, "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
          return;
        }


        // An existing account, a failed reply or an error stops the flow with a message; only a
        // confirmed non-existent account continues.
        if (checkPhoneUsed) {
          CompanySearchApi.checkExist(phone).compose(RxSchedulers.applySchedulers()).subscribe(
              (CheckExistResult result) -> {
                if (result.success()) {
                  if (result.data.exist) {
                    ToastUtils.show("\u7528\u6237\u5df2\u5b58\u5728\uff01");
                  } else {
                    requestVercodeFlow();
                  }
                } else {
                  ToastUtils.show("\u8bf7\u6c42\u5931\u8d25");
                }
              },
              throwable -> ToastUtils.show("\u8bf7\u6c42\u5931\u8d25")
          );

        } else {
          requestVercodeFlow();
        }

      }
    });
  }

  public final void requestVercodeFlow() {
    // Runs the captcha first when one is required and no token is held. Otherwise it asks the
    // server for settings, whose reply may still call for the captcha.
    if (needImageCode && TextUtils.isEmpty(captchaCode)) {
      startCaptcha();
    } else {
      getVerCodeTime();
    }
  }

  private void setVerifyBtnState(int second) {
    if (verifyButton == null) {
      return;
    }
    // A value of 0 or below re-enables the button and notifies the listener with true; a positive
    // value disables the button and shows the seconds left.
    if (second <= 0) {
      verifyButton.setClickable(true);
      verifyButton.setText("\u91cd\u65b0\u83b7\u53d6");
      verifyButton.setTextColor(ColorUtils.getColor2(R.color.text_blue));
      if (verifyStateListener != null) {
        verifyStateListener.onVerifyStateChanged(true);
      }
    } else {
      verifyButton.setClickable(false);
      verifyButton.setText(second + "\u79d2\u540e\u91cd\u53d1");
      verifyButton.setTextColor(ColorUtils.getColor2(R.color.text_state_des));
    }
  }

  public void setCheckPhoneUsed(boolean checkPhoneUsed) {
    this.checkPhoneUsed = checkPhoneUsed;
  }

  public void setCountryCode(TextView countryCodeView) {
    this.countryCodeView = countryCodeView;
  }

  public void setEditPhone(EditText phoneEdit) {
    this.phoneEdit = phoneEdit;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setVercodeMode(String vercodeMode) {
    this.vercodeMode = vercodeMode;
    // Also queries the captcha settings right away, so the mode should be set before the user can
    // tap.
    fetchImageCodeState();
  }

  public void setEmailMode(boolean emailMode) {
    this.emailMode = emailMode;
  }

  public void setVerifyStateListener(VerifyStateListener verifyStateListener) {
    this.verifyStateListener = verifyStateListener;
  }

  public interface VerifyStateListener {
    void onVerifyStateChanged(boolean verifyEnable);
  }

  public class VerifyCountDown extends CountDownTimer {

    public VerifyCountDown(int second) {
      // Converts seconds to milliseconds, with one tick per second.
      this(second * 1000, 1000L);
    }

    public VerifyCountDown(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Integer division floors the remaining time, so a first tick just under 60000 ms shows 59.
      setVerifyBtnState((int) (millisUntilFinished / 1000L));
    }

    @Override
    public void onFinish() {
      setVerifyBtnState(0);
    }
  }
}
