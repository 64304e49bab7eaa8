package com.lanlenix.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanlenix.Seen;

import java.util.function.BooleanSupplier;

/** Waits, moving the clock (Seen.await), until the server stand-in's answer has shown. */
public final class Wait {
    public static void until(String what, BooleanSupplier done) {
        Seen.await(what, done);
    }

    /** The next screen that from opens. */
    public static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        until("a screen opened from " + from, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
