/*
 * Lets the user skip the splash ad: a tap on the ad container calls the activity's enterApp at
 * once.
 */
package com.lanlenix.mine.activity.loginRegister;

import android.view.View;

public class SkipClickListener implements View.OnClickListener {
    public final AdImageLoadListener listener;

    public SkipClickListener(AdImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.activity.enterApp();
    }
}
