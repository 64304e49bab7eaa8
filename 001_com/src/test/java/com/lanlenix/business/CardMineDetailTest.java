/*
 * Tests the user's card screen, which needs a known user id. Setup logs in and clears
 * UserInfoManager so no id is known, and a screen opened then finishes at once. The save test
 * seeds the mine server and refreshes the user info until its id is positive. It then writes a
 * card with approval_status 2, grants the image-read permission and opens the share sheet, whose
 * save row must toast where the picture went and close the sheet.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlenix.model.manager.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My card: a signed-in user whose user id is not known yet gets no card screen (it closes at once); the card saved from its share sheet is told where it went. */
@RunWith(RobolectricTestRunner.class)
public class CardMineDetailTest {
    private static final String SCREEN = "com.lanlenix.business.activity.CardMineDetailActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        UserInfoManager.INS().clear();
    }

    @Test
    public void closesWithoutUserId() {
        assertTrue(Screens.open(SCREEN, null).isFinishing());
    }

    @Test
    public void savingTheSharedCardTellsWhereItWent() {
        server.MineServer.seed();
        // The refresh result is dropped and errors go to an empty handler, so a failed refresh
        // shows up only as a timeout in the next wait.
        UserInfoManager.INS().refresh().subscribe(user -> { }, error -> { });
        Screens.await("the stand-in's user1", () -> UserInfoManager.INS().getUserId() > 0);
        com.google.gson.JsonObject card = new com.google.gson.JsonObject();
        card.addProperty("real_name", "赵敏");
        card.addProperty("company_name", "南方铝业");
        card.addProperty("approval_status", 2);
        server.LocalServer.write("/clubcenter/usercard/completed", card);
        // Granted before the screen opens, so saving to images has the permission.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        android.app.Activity screen = Screens.open(SCREEN, null);
        Screens.touch(screen.findViewById(com.lanlenix.R.id.share_btn));
        Screens.await("the share sheet's save row", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.card.ui.CardShareDialog
                && com.lanlenix.Seen.visible(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.lanlenix.R.id.ll_share_save)));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The touch goes through the sheet because the save row lives in the dialog's window, not
        // the activity's.
        com.lanlenix.Seen.touch(sheet, sheet.findViewById(com.lanlenix.R.id.ll_share_save));
        Screens.await("the saved card told", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
        assertFalse(sheet.isShowing());
    }
}
