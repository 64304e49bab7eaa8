// Stand-in for the carrier one-pass login SDK (a sign-in service, not served): it never has a number
// or a token, so every request answers with its error callback and the app's own login form is used.
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public final class QuickLogin {
    private static QuickLogin instance;

    public static synchronized QuickLogin getInstance(Context context) {
        if (instance == null) instance = new QuickLogin();
        return instance;
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        if (listener != null) listener.onGetMobileNumberError("", "one-pass login is not available");
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void onePass(QuickLoginTokenListener listener) {
        if (listener != null) listener.onGetTokenError("", "one-pass login is not available");
    }

    public void quitActivity() {
    }
}
