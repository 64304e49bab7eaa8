package com.lanlenix.found;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.lanlenix.Seen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the server stand-in afresh, opens the part's screens and waits for what they show. */
public final class FoundScreens {
    public static void serve() {
        RuntimeEnvironment.getApplication();
        collection.CollectionManager.getInstance().event = new com.lanlenix.model.collection.LogEvent();
        server.LocalServer.start();
        server.LocalServer.clear();
        com.lanlenix.utils.SpUtils.token = "token";
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Waits (moving the clock, so the screen lays itself out) until done. */
    public static void await(String what, BooleanSupplier done) {
        Seen.await(what, done);
    }

    /** The visible text view that reads text. */
    public static TextView awaitText(Activity activity, String text) {
        return Seen.awaitText(activity, text);
    }

    /** The visible text view under view that reads text, else null. */
    public static TextView find(View view, String text) {
        return Seen.find(view, text);
    }
}
