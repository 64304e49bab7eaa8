package com.lanlenix.business;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The club list ("more clubs"). */
@RunWith(RobolectricTestRunner.class)
public class ClubsTest {
    @Before
    public void serve() throws Exception {
        Screens.serve("com.lanlenix.business.activity.BusinessMoreClubActivity");
        Screens.login();
    }

    @Test
    public void listsTheClubs() {
        Activity screen = Screens.open("com.lanlenix.business.activity.BusinessMoreClubActivity", null);
        Screens.awaitText(screen, "铜业商友会");
        Screens.awaitText(screen, "铝业俱乐部");
    }
}
