package com.lanlenix.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewConfiguration;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;

import com.lanlenix.util.DataCenter;
import com.lanlenix.utils.SpUtils;

import collection.CollectionManager;

import skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: holds the request queue, the open activities (newest first) and the
 * display values that the charts read.
 */
public class SmmApplication extends Application {

    private static SmmApplication instance;

    /** Open activities, the newest at index 0 (BaseActivity adds and removes itself). */
    public static List<Activity> activityStack = new ArrayList<>();
    /** Every futures name, each in double quotes, for the search screen's contract tab. */
    public static String AllFuture = "";
    public static int touchSlop;
    public static int density;
    public static int bottomMargin;
    public static int chartBottomMargin;
    public static boolean configLoaded;
    public static boolean isShoppingDetailsShowing;

    public boolean isFirstLaunch;
    private RequestQueue requestQueue;
    private FirebaseAnalytics firebaseAnalytics;

    public static SmmApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static String getPushToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SpUtils.initPrefs();
        DataCenter.init(this);
        CollectionManager.getInstance().registerLifecycle(this);
        SkinManager.getInstance().init(this);
        float scale = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        density = Math.round(scale);
        bottomMargin = Math.round(20 * scale);
        chartBottomMargin = Math.round(15 * scale);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    /** The distribution channel named by the manifest's UMENG_CHANNEL meta-data. */
    public String getChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? "" : meta.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Starts the analytics SDK after the user agreed to the rules, delayed by the given seconds. */
    public void initMarketingSdks(int delaySeconds) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> firebaseAnalytics = FirebaseAnalytics.getInstance(this),
                delaySeconds * 1000L);
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }

    public QuickLogin getQuickLogin() {
        return QuickLogin.getInstance(this);
    }

    /** Asks the one-pass login SDK for this phone's number ahead of the login screen. */
    public void prefetchMobileNumber() {
        getQuickLogin().prefetchMobileNumber(null);
    }
}
