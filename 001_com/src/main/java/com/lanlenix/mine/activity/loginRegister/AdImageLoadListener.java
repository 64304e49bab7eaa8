/*
 * Runs the splash-screen ad once its image request completes. A failed load goes straight to the
 * activity's enterApp. A loaded image reveals the ad container, makes a tap on it skip the ad, and
 * gives the image a click handler chosen by the ad's link type. It then records the time the ad
 * was shown and starts a countdown that enters the app when it runs out. The click listeners in
 * this package read the activity and ad info through this object's public final fields.
 */
package com.lanlenix.mine.activity.loginRegister;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;


import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.lanlenix.model.other.StartAdInfo;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.StringUtils;

import request.RequestListener;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;
import com.lanlenix.utils.Logger;

public class AdImageLoadListener implements RequestListener<Drawable> {
    public final SplashActivity activity;
    public final StartAdInfo info;
    public final View container;
    public final TextView countdownView;
    public final ImageView imageView;

    public AdImageLoadListener(SplashActivity activity, View container, TextView countdownView, StartAdInfo info, ImageView imageView) {
        this.activity = activity;
        this.container = container;
        this.countdownView = countdownView;
        this.info = info;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        activity.enterApp();
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Logger.errorTagged("splash", "onResourceReady");

        AnalyticsTracker.getInstance().onEvent(activity.getActivity(), "开屏广告-SMM");

        container.setVisibility(View.VISIBLE);
        container.setOnClickListener(new SkipClickListener(this));

        // This only sets the number shown before the first countdown tick arrives; the countdown
        // itself is started separately with its own literal 5.
        long adShowTotalTime = 5;//总共展示的时间
        countdownView.setText(String.valueOf(adShowTotalTime));

        // The image gets a click handler only when both link_type and link_addr are non-empty and
        // the type is "weburl", or "smmapp" with a non-empty link_value; otherwise a tap on the
        // image does nothing.
        if (StringUtils.isNotEmpty(info.ad.link_type) && StringUtils.isNotEmpty(info.ad.link_addr)) {
            if ("weburl".equals(info.ad.link_type) && StringUtils.isNotEmpty(info.ad.link_addr)) {
                imageView.setOnClickListener(new WebAdClickListener(this));
            }
            if ("smmapp".equals(info.ad.link_type) && StringUtils.isNotEmpty(info.ad.link_value)) {
                //连接到app内的目标页面
                imageView.setOnClickListener(new AppAdClickListener(this));
            }
        }

        // Stores the current time in milliseconds under "splash_ad_time", marking when an ad was
        // last shown.
        SpUtils.saveLong("splash_ad_time", System.currentTimeMillis());

        Subscription splashSubscription = RxSchedulers.countdown(5).observeOn(RxSchedulers.mainThread()).subscribe(RxSchedulers.subscriber(time -> showCountdown(countdownView, time)));
        // The subscription is handed to the activity so it is held with the activity's other
        // subscriptions rather than left unowned here.
        activity.disposables.add(splashSubscription);
        return false;
    }

    /**
     * Each tick above zero redraws the number, for example a tick of 3 shows "3"; a tick of 0 or
     * below calls enterApp.
     */
    private void showCountdown(TextView textView, Integer time) {
        if (time > 0) {
            textView.setText(String.valueOf(time));
        } else {
            activity.enterApp();
        }
    }

}
