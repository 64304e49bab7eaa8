/*
 * Tests for the address book editor, opened through Screens once it is served and a user is logged
 * in. Text goes into the et_value field inside each row layout, and then the submit button is
 * clicked. The tests check the cards LocalServer has kept and the screen started next.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lanlenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The address book editor: a saved card is kept and the success screen opens; a card needs a name. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookEditTest {
    @Before
    public void serve() throws Exception {
        Screens.serve("com.lanlenix.business.activity.AddressBookEditActivity");
        Screens.login();
    }

    /**
     * Every row layout holds its own et_value, so the lookup starts from the row to reach that
     * row's field.
     */
    private static void type(Activity screen, int row, String text) {
        ((EditText) screen.findViewById(row).findViewById(R.id.et_value)).setText(text);
    }

    @Test
    public void savedCardIsKeptAndTheSuccessScreenOpens() {
        Activity screen = Screens.open("com.lanlenix.business.activity.AddressBookEditActivity", null);
        type(screen, R.id.layoutRealName, "赵强");
        type(screen, R.id.layoutPhone, "13900000009");
        type(screen, R.id.layoutCompanyName, "华东铜业有限公司");

        screen.findViewById(R.id.btn_submit).performClick();

        // A count of exactly 1 means the card was sent once.
        Screens.await("the kept card", () -> LocalServer.records("/cardcenter/cards").size() == 1);
        assertEquals("赵强", LocalServer.records("/cardcenter/cards").get(0).get("name").getAsString());
        Screens.await("the success screen", () -> {
            // peek leaves the intent queued; the class name is matched by its ending only.
            android.content.Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("SaveCardSuccessActivity");
        });
    }

    @Test
    public void cardWithoutNameIsNotSent() {
        Activity screen = Screens.open("com.lanlenix.business.activity.AddressBookEditActivity", null);
        type(screen, R.id.layoutPhone, "13900000009");
        screen.findViewById(R.id.btn_submit).performClick();
        // The condition holds at once; the count is only read after this wait.
        Screens.await("nothing sent", () -> true);
        assertEquals(0, LocalServer.records("/cardcenter/cards").size());
    }
}
