/*
 * Opens the company authentication screen for a card the server reports as not authenticated. It
 * waits until the screen's frame holds IdentityAuthFragment. The local helper polls the condition
 * while advancing the main looper, and fails if the condition never holds.
 */
package com.lanlenix.information.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.information.fragment.IdentityAuthFragment;
import com.lanlenix.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.LocalServer;

/** Company authentication: a user not yet authenticated gets the form. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAuthTest {
    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        collection.CollectionManager.getInstance().createEvent();
        // Set before the screen is built, so it is already in place when the screen's first
        // requests go out.
        SpUtils.token = "token";
    }

    @Test
    public void showsTheFormToANewUser() throws Exception {
        JsonObject card = new JsonObject();
        // Only is_auth is sent, with value 0; every other card field is absent from the answer.
        card.addProperty("is_auth", 0);
        LocalServer.write("/clubcenter/usercard/completed/add", card);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessCompanyAuthActivity.class);
        BusinessCompanyAuthActivity screen = Robolectric.buildActivity(BusinessCompanyAuthActivity.class, intent).setup().get();
        await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof IdentityAuthFragment);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds; each one advances the fake clock by 50 ms and sleeps 50 ms, so the
        // wait gives up after about 15 seconds of real sleep.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // Runs the main-looper tasks due within the next 50 ms of fake time, which lets posted
            // answers reach the UI.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // Real time passes here so the server's own threads can answer between rounds.
            Thread.sleep(50);
        }
        // Checked once more, so a condition still false after the last round fails the test.
        assertTrue(done.getAsBoolean());
    }

}
