/*
 * A lazily created single instance whose alias methods forward to AnalyticsTracker's onEvent and
 * trackScreen.
 */
package com.lanlenix.utils;

import android.app.Activity;

/**
 * The analytics reports under the names other screens use (see AnalyticsTracker).
 */
public class EventTracker extends AnalyticsTracker {

    private static EventTracker tracker;

    public static EventTracker getInstance() {
        if (tracker == null) {
            tracker = new EventTracker();
        }
        return tracker;
    }

    public void onAction(String category, String action, String value) {
        onEvent(category, action, value);
    }

    public void track(String category, String action, String value) {
        onEvent(category, action, value);
    }

    /**
     * Overloads by parameter type: an activity and a screen name report a screen view, while three
     * strings report an event.
     */
    public void track(Activity act, String screenName) {
        trackScreen(act, screenName);
    }
}
