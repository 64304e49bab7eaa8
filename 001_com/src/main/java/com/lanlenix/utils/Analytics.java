/*
 * Keeps one instance, made on first use, whose one-argument methods forward to AnalyticsTracker.
 * Each event alias ends in onEvent with the application context, and each page alias ends in
 * trackScreen with a null activity.
 */
package com.lanlenix.utils;

import com.lanlenix.base.SmmApplication;

/**
 * The analytics reports under the names some screens use: one-label events and pages report
 * through AnalyticsTracker without an activity.
 */
public class Analytics extends AnalyticsTracker {

    private static Analytics analytics;

    /**
     * The instance is made on the first call and kept in a static field, so later calls return
     * that same object.
     */
    public static Analytics getInstance() {
        if (analytics == null) {
            analytics = new Analytics();
        }
        return analytics;
    }

    /**
     * Takes the context from SmmApplication.getInstance, so callers pass only the label.
     */
    public void onEvent(String label) {
        onEvent(SmmApplication.getInstance(), label);
    }

    public void trackEvent(String label) {
        onEvent(label);
    }

    public void logEvent(String label) {
        onEvent(label);
    }

    public void track(String label) {
        onEvent(label);
    }

    public void trackEventValue(String category, String action, String value, long duration) {
        trackEvent(category, action, value, duration);
    }

    public void trackPage(String screenName) {
        trackScreen(null, screenName);
    }

    public void trackScreen(String screenName) {
        trackScreen(null, screenName);
    }

    public void onPage(String screenName) {
        trackScreen(null, screenName);
    }

    public void onPageView(String screenName) {
        trackScreen(null, screenName);
    }
}
