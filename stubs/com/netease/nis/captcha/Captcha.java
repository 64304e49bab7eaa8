// Stand-in for NetEase's captcha SDK (com.netease.nis.captcha), not served. There is no human check
// here: validate() reports a passed check with a token made from the captcha id.
package com.netease.nis.captcha;

public class Captcha {
    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration config;

    public static Captcha getInstance() { return INSTANCE; }

    public Captcha init(CaptchaConfiguration config) { this.config = config; return this; }

    public void validate() {
        if (config == null || config.listener == null) return;
        config.listener.onReady();
        config.listener.onValidate("true", "validate-" + config.captchaId, "");
    }
}
