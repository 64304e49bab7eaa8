// Stand-in for the ad SDK's splash ad (not served): it serves no ad, so loadAd() answers with
// onAdFailedToLoad and the splash goes on as its code does without an ad.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    public static final int ERROR_NO_AD = 3;
    private final AdListener listener;

    public SplashAd(Context context, View skipView, String adUnitId, AdListener listener, long timeoutMillis) {
        this.listener = listener;
    }

    public void loadAd(int width, int height) {
        if (listener != null) listener.onAdFailedToLoad(ERROR_NO_AD);
    }

    public void show(ViewGroup container) {
    }

    public void reportNotShow() {
    }

    public void cancel(Context context) {
    }
}
