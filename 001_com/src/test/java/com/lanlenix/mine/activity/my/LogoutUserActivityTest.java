package com.lanlenix.mine.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanlenix.base.MainActivity;
import com.lanlenix.mine.Wait;
import com.lanlenix.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** Account deletion: the button waits out its countdown, then deletes, ends the session and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutUserActivityTest {
    @Test
    public void deletesAfterTheCountdown() {
        LocalServer.start();
        LocalServer.clear();
        SpUtils.saveStringAndSync("token", "token-1");
        LogoutUserActivity page = Robolectric.buildActivity(LogoutUserActivity.class).setup().get();
        assertFalse(page.logoutButton.isEnabled());
        Wait.until("the countdown's end", page.logoutButton::isEnabled);
        page.logoutButton.performClick();
        assertEquals(MainActivity.class.getName(), Wait.next(page).getComponent().getClassName());
        assertFalse(SpUtils.isLoggedIn());
    }
}
