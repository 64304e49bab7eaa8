// Stand-in for Firebase Analytics (not served): keeps the events and screens the app reports, sends nothing.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    public static final class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    private static FirebaseAnalytics instance;
    public final List<String> events = new ArrayList<>();
    public String currentScreen;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Keeps only the event name: the params are dropped and nothing is sent.
     */
    public void logEvent(String name, Bundle params) {
        events.add(name);
    }

    public void setCurrentScreen(Activity activity, String screenName, String classOverride) {
        currentScreen = screenName;
    }
}
