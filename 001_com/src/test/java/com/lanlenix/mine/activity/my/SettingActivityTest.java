/*
 * Covers three SettingActivity paths: the theme switch through its static handler, log-out through
 * the confirmation dialog, and an avatar change through the album picker's result. The theme is
 * stored through SpUtils and outlives a single case, so day() resets it after each one.
 */
package com.lanlenix.mine.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.MessageDialog3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import server.LocalServer;
import server.MineServer;

/** The settings' night switch stores the choice (theme 1 night, 0 default) that the start restores; log-out ends the session once the server agrees. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @After
    public void day() {
        // Turns night mode off after every case so the stored theme does not leak into later ones.
        SettingActivity.onThemeSwitchChanged(null, false);
    }

    @Test
    public void themeSwitchStoresTheChoice() {
        // The handler is static and is called with a null view; only the stored int is checked.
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
        // Cancelling must leave the session as it was.
        ask.cancelButton.performClick();
        assertTrue(SpUtils.isLoggedIn());
        // The second press opens a new dialog, which is read again as the latest; confirming it
        // must log out and finish the screen.
        settings.findViewById(R.id.logout_btn).performClick();
        ((MessageDialog3) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        Wait.until("the log-out", settings::isFinishing);
        assertFalse(SpUtils.isLoggedIn());
    }

    @Test
    public void anAvatarPickedFromTheAlbumIsUploadedAndBecomesTheUsers() throws Exception {
        LocalServer.start();
        LocalServer.clear();
        MineServer.seed();
        SpUtils.saveStringAndSync("token", "token-1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waits for the account to load so that the avatar row acts on a known user.
        Wait.until("the user", () -> settings.userInfo != null);
        settings.avatarRow.rightArea.performClick();
        android.view.View pick = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Wait.until("the dialog's buttons", () -> Seen.find(pick, "拍照") != null && Seen.find(pick, "相册") != null);
        Seen.find(pick, "相册").performClick();
        // The album is opened for a result, and the started Intent is kept so the result can be
        // routed back to it.
        Intent album = Wait.next(settings);
        File picture = File.createTempFile("avatar", ".jpg");
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // The picked path is returned under selected_result; an empty temporary file is enough for
        // the upload the screen then starts.
        org.robolectric.Shadows.shadowOf(settings).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_result", chosen));
        Wait.until("the upload's answer", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored avatar must point at an uploaded file, recognised by /upload/ in its address.
        assertTrue(LocalServer.records("/usercenter/account").get(0).get("avatar").getAsString().contains("/upload/"));
    }
}
