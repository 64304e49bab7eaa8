/*
 * Covers creating a card group and opening one. The first test taps btn on
 * BusinessCardGroup1Activity, types a name into the latest dialog's input and presses its positive
 * button, then waits for that name on the screen. The second seeds a group and taps its row on
 * BusinessCardGroupActivity, which opens a screen titled with the group.
 */
package com.lanlenix.business;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.lanlenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/** The card groups: a group named in the add dialog is created and listed under the user's groups; a tapped group opens its cards. */
@RunWith(RobolectricTestRunner.class)
public class CardGroupsTest {
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessCardGroup1Activity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
    }

    @Test
    public void aNewGroupIsListed() {
        Activity screen = Screens.open(SCREEN, null);
        screen.findViewById(R.id.btn).performClick();
        // The dialog opened by the click is taken as the latest one Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("供应商");
        dialog.findViewById(android.R.id.button1).performClick();
        Screens.awaitText(screen, "供应商");
    }

    @Test
    public void aTappedGroupOpensItsCards() {
        com.google.gson.JsonObject group = new com.google.gson.JsonObject();
        group.addProperty("name", "客户");
        LocalServer.write("/cardcenter/groups/add", group);
        Activity groups = Screens.open("com.lanlenix.business.activity.BusinessCardGroupActivity", null);
        // The row's text adds the group's card count to its name: 0 for a group seeded with no
        // cards.
        Screens.touch(Screens.awaitText(groups, "客户(0)"));
        Screens.awaitText(Screens.next(groups), "客户");
    }
}
