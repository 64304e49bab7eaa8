// Stand-in for the ad SDK's splash-ad callback (see SplashAd).
package com.beizi.fusion;

public interface AdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdFailedToLoad(int errorCode);

    void onAdClicked();

    void onAdTick(long millisUntilFinished);

    void onAdClosed();
}
