/*
 * Reports analytics events and screen views through the StatService library, and sends screen
 * views to CollectionManager and Firebase Analytics as well. The many public overloads are aliases
 * that funnel into three methods: onEventWithDuration for category/action/value events,
 * onEvent(Context, String) for single-label events, and trackScreenWithName for screens. Every
 * report is also written to the log under the "GAUtil" tag. A single shared instance is created
 * lazily by getInstance.
 */
package com.lanlenix.utils;

import android.app.Activity;

import com.baidu.mobstat.StatService;
import com.lanlenix.base.SmmApplication;

import collection.CollectionManager;

public class AnalyticsTracker {

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    public static AnalyticsTracker instance;

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public final void logDebug(String msg) {
        Logger.infoTagged("GAUtil", msg);
    }

    /**
     * 事件跟踪数据上报
     */
    public void onEvent(String category, String action, String value) {
        onEventWithDuration(category, action, value, 0);
    }

    /** An event named by one label, reported from a screen. */
    public void onEvent(android.content.Context context, String label) {
        logDebug("event:" + label);
        StatService.onEvent(context, label, "");
    }

    /**
     * 带时间的事件跟踪上报，duration 未使用
     */
    public void onEventWithDuration(String category, String action, String value, long duration) {
        logDebug("eventV3:" + category + "-" + action + "-" + value);
        // The event id joins category and action with "-", and value is the label. For example,
        // ("trade", "click", "buy") reports id "trade-click" with label "buy". The application
        // context is used, so no Activity is needed.
        StatService.onEvent(SmmApplication.getInstance(), category + "-" + action, value);
    }

    /**
     * 界面埋点
     */
    public void trackScreen(Activity act, String screenName) {
        trackScreenWithName(act, screenName, null);
    }

    /** The names other screens call these reports by. */
    public void trackEvent(String category, String action, String value) {
        onEvent(category, action, value);
    }

    public void trackEvent(String category, String action, String value, long duration) {
        onEventWithDuration(category, action, value, duration);
    }

    public void onEvent(String category, String action, String value, long duration) {
        onEventWithDuration(category, action, value, duration);
    }

    public void trackEvent(android.content.Context context, String label) {
        onEvent(context, label);
    }

    public void trackPage(Activity act, String screenName) {
        trackScreen(act, screenName);
    }

    public void trackPageView(Activity act, String screenName) {
        trackScreen(act, screenName);
    }

    public void onPageView(Activity act, String screenName) {
        trackScreen(act, screenName);
    }

    public void trackScreenWithName(Activity act, String screenName, String extra) {
        logDebug("setScreenName:" + screenName);

        // Without an extra tag the screen is logged by its name alone; otherwise the tag is logged
        // with it.
        if (StringUtils.isEmpty(extra)) {
            CollectionManager.getInstance().logScreen(screenName);
        } else {
            CollectionManager.getInstance().logScreenWithTag(screenName, extra);
        }
        // The Activity-bound reporters run only when act is non-null, but the CollectionManager
        // log above happens either way. Because onPageStart and onPageEnd are called back to back,
        // StatService records a visit and not the time spent on the page.
        if (act != null) {
            SmmApplication.getInstance().getFirebaseAnalytics().setCurrentScreen(act, screenName, null/*classOverride*/);
            StatService.onPageStart(act, screenName);
            StatService.onPageEnd(act, screenName);
        }
    }
}
