/*
 * Checks where the splash screen sends the user after two seconds of main-looper time: guide1
 * chooses the guide, and the token chooses between login and the main screen. nextAfterSplash()
 * builds the splash, advances the looper and returns the intent it started. logOut() clears the
 * token after each test so a logged-in state cannot carry over.
 */
package com.lanlenix.mine.activity.loginRegister;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanlenix.base.MainActivity;
import com.lanlenix.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start: the splash sends a new user to the guide, then (no ad is served) to login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @After
    public void logOut() {
        SpUtils.token = "";
    }

    private Intent nextAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by two seconds runs whatever the splash posted for that span,
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensTheGuide() {
        SpUtils.saveInt("guide1", 0);
        assertEquals(IndexGuideActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void loggedOutUserGoesToLogin() {
        SpUtils.saveInt("guide1", 1);
        assertEquals(LoginActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void loggedInUserGoesToTheMainScreen() {
        SpUtils.saveInt("guide1", 1);
        // Setting the token field directly makes the user count as logged in for the splash's
        // choice.
        SpUtils.token = "t1";
        assertEquals(MainActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }
}
