// Stand-in for the one-pass login SDK's custom-view callback holder (see QuickLogin).
package com.netease.nis.quicklogin.utils;

import android.content.Context;
import android.view.View;

public final class LoginUiHelper {
    public interface CustomViewListener {
        void onClick(Context context, View view);
    }
}
