/*
 * Opens the meetings screen with no extras and waits for an exhibition title while checking that a
 * tour title is absent. It then clicks frame_check and checks the reverse, so each tab shows only
 * its own kind of meeting.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.lanlenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Meetings: the exhibition tab lists the coming meetings, the study-tour tab the tours. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessMeetingActivity";

    @Before
    public void serve() {
        Screens.serve(SCREEN);
    }

    @Test
    public void eachTabListsItsKindOfMeeting() {
        Activity screen = Screens.open(SCREEN, null);
        Screens.awaitText(screen, "2026铜产业大会");
        assertNull(Screens.find(screen.getWindow().getDecorView(), "铝加工考察团"));

        screen.findViewById(R.id.frame_check).performClick();
        Screens.awaitText(screen, "铝加工考察团");
        assertNull(Screens.find(screen.getWindow().getDecorView(), "2026铜产业大会"));
    }
}
