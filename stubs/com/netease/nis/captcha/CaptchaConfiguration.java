// Stand-in for NetEase's captcha SDK (com.netease.nis.captcha), not served: the captcha settings.
package com.netease.nis.captcha;

import android.content.Context;

/**
 * Builder fills one object in place, and build returns that object with the context set.
 */
public class CaptchaConfiguration {
    public enum ModeType { MODE_CAPTCHA, MODE_INTELLIGENT_NO_SENSE }

    public String captchaId;
    public ModeType mode;
    public CaptchaListener listener;
    public Context context;

    public static class Builder {
        private final CaptchaConfiguration c = new CaptchaConfiguration();

        public Builder captchaId(String captchaId) { c.captchaId = captchaId; return this; }

        public Builder mode(ModeType mode) { c.mode = mode; return this; }

        public Builder listener(CaptchaListener listener) { c.listener = listener; return this; }

        public CaptchaConfiguration build(Context context) { c.context = context; return c; }
    }
}
