/*
 * Reacts to the Glide load of the cached splash image. On success it shows the skip button and a
 * countdown starting at 5, wires a tap on the image to the ad's web or in-app target, and records
 * the display time under splash_ad_time. The countdown's zero tick, the skip button or a failed
 * load all hand control back to SplashActivity.proceedToNextPage. The countdown subscription is
 * stored in the activity's subscriptions so that the activity's onDestroy stops it.
 */
package com.lanlenix.mine.activity.loginRegister;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.lanlenix.base.MainActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.other.StartAdInfo;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.SchemeUtils;

import com.bumptech.glide.request.RequestListener;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

class SplashImageCallback implements RequestListener<Drawable> {
    private final SplashActivity activity;
    private final View skipView;
    private final TextView countdownText;
    private final StartAdInfo info;
    private final ImageView adImage;

    public SplashImageCallback(SplashActivity splashActivity, View skip, TextView tv, StartAdInfo adInfo, ImageView imgView) {
        activity = splashActivity;
        skipView = skip;
        countdownText = tv;
        info = adInfo;
        adImage = imgView;
    }

    @Override

    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

        Logger.debugTagged("splash","onResourceReady");
        // Nothing here runs unless the image actually loaded; a failed load goes straight to
        // onLoadFailed.
        AnalyticsTracker.getInstance().trackPage(activity.getActivity(), "开屏广告-SMM");
        skipView.setVisibility(View.VISIBLE);
        // Shows 5 at once, because the countdown only updates the text on later ticks.
        countdownText.setText(String.valueOf(5));
        skipView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.proceedToNextPage();
            }
        });
        // Both fields must be set for the image to become clickable; otherwise taps do nothing and
        // only skip or the countdown leave.
        if (StringUtils.isNotEmpty(info.ad.link_type) && StringUtils.isNotEmpty(info.ad.link_addr)) {
            if ("weburl".equals(info.ad.link_type) && StringUtils.isNotEmpty(info.ad.link_addr)) {
                adImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        activity.reportStartAdClick(info);
                        Intent webIntent = WebSmmActivity.createIntent(activity, info.ad.link_url);
                        Intent mainIntent = new Intent(activity, MainActivity.class);

                        if (StringUtils.isNotEmpty(activity.action)  && "finish".equals(activity.action)){
                            activity.startActivity(webIntent);
                        }else {
                            // Stacks main under the target, so backing out of the ad lands on the
                            // main screen rather than closing the app.
                            activity.startActivities(new Intent[]{mainIntent, webIntent});
                        }
                        activity.finish();
                    }
                });
            }
            // Target is a scheme value turned into an Intent; if starting it throws, the normal
            // navigation runs instead.
            if ("smmapp".equals(info.ad.link_type) && StringUtils.isNotEmpty(info.ad.link_value)) {
                adImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        activity.reportStartAdClick(info);
                        Intent appIntent = SchemeUtils.createIntent(info.ad.link_value);
                        Intent mainIntent = new Intent(activity, MainActivity.class);
                        try {
                            if (StringUtils.isNotEmpty(activity.action)  && "finish".equals(activity.action)){
                                activity.startActivity(appIntent);
                            }else {
                                activity.startActivities(new Intent[]{mainIntent, appIntent});
                            }
                        } catch (Throwable e) {
                            activity.proceedToNextPage();
                        }

                        activity.finish();
                    }
                });
            }
        }

        // SplashActivity compares this timestamp with the current time before loading the next ad.
        SpUtils.saveLong("splash_ad_time", System.currentTimeMillis());
        Subscription countdown = RxSchedulers.countdown(5)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxSchedulers.subscriber(this::updateCountdown));

        activity.subscriptions.add(countdown);
        // False lets Glide continue and put the drawable into the ImageView.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // No image means no ad, so navigation happens immediately; returning false keeps Glide's
        // default failure handling.
        activity.proceedToNextPage();
        return false;
    }

    private void updateCountdown(Integer count) {
        // Positive counts refresh the label; the zero tick navigates, so the sequence must end at
        // 0.
        if (count > 0) {
            countdownText.setText(String.valueOf(count));
        } else {
            activity.proceedToNextPage();
        }
    }
}
