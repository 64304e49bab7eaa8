// Stand-in for NetEase's captcha SDK (com.netease.nis.captcha), not served: its result listener.
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onReady();

    void onValidate(String result, String validate, String msg);

    void onError(int code, String msg);

    void onClose();

    void onCancel();
}
