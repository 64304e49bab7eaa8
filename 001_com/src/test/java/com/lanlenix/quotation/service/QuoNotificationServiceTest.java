/*
 * Runs the quotes notification service under Robolectric, signed out against a seeded local
 * server. It checks the remote views the service builds and the notification it posts, then sends
 * the close broadcast and checks that the service stops and saves the switch off. SpUtils.token is
 * static shared state, so it is saved and restored around the test.
 */
package com.lanlenix.quotation.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;
import server.PriceServer;

/** The quotes notification: signed out it lists the first spot category's prices; its close button ends it and turns it off. */
@RunWith(RobolectricTestRunner.class)
public class QuoNotificationServiceTest {
    private final String token = SpUtils.token;

    @After
    public void restore() {
        SpUtils.token = token;
    }

    @Test
    public void listsTheFirstCategorysPricesAndClosesFromItsButton() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // An empty token is the signed-out case.
        SpUtils.token = "";
        Context app = RuntimeEnvironment.getApplication();
        QuoNotificationService service = Robolectric.buildService(QuoNotificationService.class).create().get();
        Wait.until("the prices", () -> service.hasData);
        // Applying the remote views to a throwaway parent inflates real views to inspect;
        // notification_wrapper holds one child per price row.
        ViewGroup rows = service.remoteViews.apply(app, new FrameLayout(app)).findViewById(R.id.notification_wrapper);
        assertEquals(2, rows.getChildCount());
        assertEquals("1#电解铜", ((TextView) rows.getChildAt(0).findViewById(R.id.notification_title)).getText().toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 200 is the id under which the service posts the notification.
        assertTrue(shadowOf(manager).getNotification(200) != null);

        // The switch is set on first, so reading it as off below proves the close wrote it; the
        // default of true would also fail if the key were missing.
        SpUtils.saveBoolean("notification_switch", true);
        // The close action's name comes from the no_cut_name string, and the broadcast is limited
        // to the app's own package.
        app.sendBroadcast(new Intent(app.getString(R.string.no_cut_name)).setPackage(app.getPackageName()));
        Wait.until("the service stopping", () -> shadowOf(service).isStoppedBySelf());
        assertFalse(SpUtils.getBooleanOrDefault("notification_switch", true));
    }
}
