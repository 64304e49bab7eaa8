/*
 * Hands intents to the messaging service as delivered pushes and reads what it posts through the
 * notification manager's shadow. The setup makes the user a store user and marks the app as not
 * visible; the teardown restores the user type and clears the token. Each tap target is read from
 * the notification's saved pending intent. One test then starts the main screen from that intent
 * against a local price server.
 */
package com.lanlenix.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.application.SMMAPP;
import com.lanlenix.base.MainActivity;
import com.lanlenix.util.DataCenter;
import com.lanlenix.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNotificationManager;

import server.LocalServer;
import server.PriceServer;

/** A delivered push becomes one notification on a channel, whose tap opens the app's main screen (and, for an accepted offer, its chat). */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private Application app;
    private String userType;

    @Before
    public void user() {
        // The app's own start (SmmApplication) has made the DataCenter that the service reads.
        app = RuntimeEnvironment.getApplication();
        userType = DataCenter.getInstance().getUserType();
        // Under MOBILE_STORE an ordinary message opens the main screen with openType 3 and no chat
        // flag.
        DataCenter.getInstance().setUserType("MOBILE_STORE");
        // The app counts as not visible, which the accepted-offer test relies on for its
        // background case.
        SMMAPP.setIsVisible(false);
    }

    @After
    public void noUser() {
        DataCenter.getInstance().setUserType(userType);
        SpUtils.token = "";
    }

    private ShadowNotificationManager deliver(Intent push) {
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Returns the intent that the notification's content pending intent would start.
     */
    private static Intent tapped(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void aMessageShowsItsBodyAndItsTapOpensTheMainScreen() {
        ShadowNotificationManager nm = deliver(new Intent().putExtra("gcm.notification.body", "New order 7"));
        assertEquals(1, nm.size());
        // The service posts the notification under id 2, and the manager holds only that one.
        Notification n = nm.getNotification(2);
        assertEquals("New order 7", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(n.getChannelId()));
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        assertEquals(MainActivity.class.getName(), tapped(n).getComponent().getClassName());
        assertEquals(3, tapped(n).getIntExtra("openType", 0));
        assertFalse(tapped(n).hasExtra("isChat"));

        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // A token and the alert_permissions flag are set before the main screen starts from the
        // tapped intent.
        SpUtils.token = "t1";
        SpUtils.saveBoolean("alert_permissions", true);
        // Frames only as the clock moves: the main screen's button shakes without end.
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped(n)).setup().get();
        Seen.await("the main screen's tab bar", () -> Seen.visible(main.findViewById(R.id.tab_container)));
        assertFalse(main.isFinishing());
    }

    @Test
    public void dataOnlyMessagesShowNothing() {
        // A push with only data extras and no notification body posts nothing.
        assertEquals(0, deliver(new Intent().putExtra("orderId", "5")).size());
    }

    @Test
    public void anAcceptedOfferInTheBackgroundOpensItsChat() {
        // Any user type other than the store's takes the chat path for an accepted offer.
        DataCenter.getInstance().setUserType("SOMEONE_ELSE");
        Intent push = new Intent().putExtra("gcm.notification.body", "Offer accepted")
                .putExtra("notificationType", "ACCEPTED_OFFER").putExtra("clientUserId", "12").putExtra("orderId", "34");
        Intent open = tapped(deliver(push).getNotification(2));
        assertEquals(2, open.getIntExtra("openType", 0));
        assertTrue(open.getBooleanExtra("isChat", false));
        // The push carries the ids as strings, and they are read back as longs: "34" becomes
        // order_id 34 and "12" becomes client_id 12.
        assertEquals(34L, open.getLongExtra("order_id", 0));
        assertEquals(12L, open.getLongExtra("client_id", 0));
    }
}
