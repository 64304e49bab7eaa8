package com.lanlenix.mine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the main looper run until the server stand-in's answer has shown (at most 5 s). */
public final class Wait {
    public static void until(String what, BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("never happened: " + what);
    }

    /** The next screen that from opens. */
    public static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        until("a screen opened from " + from, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
