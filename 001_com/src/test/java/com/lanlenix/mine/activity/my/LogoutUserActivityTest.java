/*
 * Opens LogoutUserActivity for a logged-in user and checks that the notice sits above a disabled
 * agree button. It then waits until the button enables itself, and confirms that touching it
 * starts MainActivity and clears the login.
 */
package com.lanlenix.mine.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.Seen;

import com.lanlenix.base.MainActivity;
import com.lanlenix.mine.Wait;
import com.lanlenix.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** Account deletion: the notice shows above the agree button, which waits out its countdown, then deletes, ends the session and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutUserActivityTest {
    /**
     * Returns the view's top edge as a y coordinate in its window, so two views can be compared
     * whatever their parents are.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void deletesAfterTheCountdown() {
        LocalServer.start();
        LocalServer.clear();
        SpUtils.saveStringAndSync("token", "token-1");
        LogoutUserActivity page = Robolectric.buildActivity(LogoutUserActivity.class).setup().get();
        TextView notice = Seen.awaitText(page, "~注销账号后");
        assertTrue(Seen.visible(page.findViewById(R.id.leftLayout)));
        // The button's top must be at or below the notice's bottom edge, which is the notice's top
        // plus its height.
        assertTrue("the agree button under the notice", top(page.logoutButton) >= top(notice) + notice.getHeight());
        assertFalse(page.logoutButton.isEnabled());
        // The enabled state is polled through a method reference on each check, since it only
        // turns on after the countdown.
        Wait.until("the countdown's end", page.logoutButton::isEnabled);
        Seen.touch(page.logoutButton);
        assertEquals(MainActivity.class.getName(), Wait.next(page).getComponent().getClassName());
        // Deleting the account must also end the local session, not only open the main screen.
        assertFalse(SpUtils.isLoggedIn());
    }
}
