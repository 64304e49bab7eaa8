package com.lanlenix.business;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.model.collection.LogEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.BooleanSupplier;

import collection.CollectionManager;

import server.BusinessServer;
import server.LocalServer;

/**
 * Opens the part's screens by name, so that a screen not yet in the build fails its test instead
 * of breaking the test build; waits for the server stand-in's answers to show.
 */
final class Screens {
    /** Fails the test while one of the screens is not in the build; else starts the server stand-in afresh. */
    static void serve(String... screens) {
        for (String name : screens) {
            screen(name);
        }
        RuntimeEnvironment.getApplication();
        // The app opens its analytics session at start; screens log into it.
        CollectionManager.getInstance().event = new LogEvent();
        LocalServer.start();
        LocalServer.clear();
        BusinessServer.seed();
    }

    static void login() throws Exception {
        Class.forName("com.lanlenix.utils.SpUtils").getField("token").set(null, "token");
        // The permissions screen was seen; else the main screen logs the user out and opens it.
        com.lanlenix.utils.SpUtils.saveBoolean("alert_permissions", true);
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screen(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build", e);
        }
    }

    static Activity open(String name, android.os.Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen(name));
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Frames only when the clock moves: the main screen's button shakes without end.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(screen(name), intent).setup().get();
    }

    static void await(String what, BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            // Moves the clock too, so that frames (layout of lists) run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("never showed: " + what);
    }

    /** Waits until a shown text view of the screen reads text, and returns it. */
    static TextView awaitText(Activity activity, String text) {
        TextView[] found = new TextView[1];
        await(text, () -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = find(((ViewGroup) view).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
