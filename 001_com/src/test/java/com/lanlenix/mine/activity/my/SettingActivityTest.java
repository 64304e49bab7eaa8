package com.lanlenix.mine.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.MessageDialog3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/** The settings' night switch stores the choice (theme 1 night, 0 default) that the start restores; log-out ends the session once the server agrees. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @After
    public void day() {
        SettingActivity.onThemeSwitchChanged(null, false);
    }

    @Test
    public void themeSwitchStoresTheChoice() {
        SettingActivity.onThemeSwitchChanged(null, true);
        assertEquals(1, SpUtils.getInt("theme"));
        SettingActivity.onThemeSwitchChanged(null, false);
        assertEquals(0, SpUtils.getInt("theme"));
    }

    @Test
    public void logOutAsksThenEndsTheSessionAndCloses() {
        LocalServer.start();
        LocalServer.clear();
        SpUtils.saveStringAndSync("token", "token-1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.logout_btn).performClick();
        MessageDialog3 ask = (MessageDialog3) ShadowDialog.getLatestDialog();
        ask.cancelButton.performClick();
        assertTrue(SpUtils.isLoggedIn());
        settings.findViewById(R.id.logout_btn).performClick();
        ((MessageDialog3) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        Wait.until("the log-out", settings::isFinishing);
        assertFalse(SpUtils.isLoggedIn());
    }
}
