package com.lanlenix.business;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlenix.Seen;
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
        // As in a fresh app process: no user's card held from a store an earlier test served.
        com.lanlenix.model.manager.BusinessUserInfoManager.INS().clear();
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

    /** The screen that from started last, made as the system would (its intent). */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) {
        Intent started = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        if (started == null) {
            throw new AssertionError("no screen opened from " + from);
        }
        return Robolectric.buildActivity(screen(started.getComponent().getClassName()), started).setup().get();
    }

    /** A finger's tap on view once the screen shows it. */
    static void touch(View view) {
        Seen.await("shown: " + view, () -> Seen.visible(view));
        Seen.touch(view);
    }

    static void await(String what, BooleanSupplier done) {
        Seen.await(what, done);
    }

    /** Waits until a visible text view of the screen reads text, and returns it. */
    static TextView awaitText(Activity activity, String text) {
        return Seen.awaitText(activity, text);
    }

    /**
     * Waits until a visible text view of the screen reads text, drawing the screen at each step as the display
     * would: scrolls that run while it draws (a pager moving to the tab picked) then move on.
     */
    static TextView awaitDrawn(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        TextView[] found = new TextView[1];
        Seen.await(text, () -> {
            root.draw(new android.graphics.Canvas(frame));
            return (found[0] = Seen.find(root, text)) != null;
        });
        return found[0];
    }

    /** The visible text view under view that reads text, else null. */
    static TextView find(View view, String text) {
        return Seen.find(view, text);
    }
}
