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

import com.lanlenix.application.SMMAPP;
import com.lanlenix.util.DataCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/** A delivered push becomes one notification on a channel, whose tap opens the user's screen (and, for an accepted offer, its chat). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MyFirebaseMessagingServiceTest {
    private Application app;

    @Before
    public void user() {
        app = RuntimeEnvironment.getApplication();
        DataCenter.init(app);
        DataCenter.getInstance().setUserType("MOBILE_STORE");
        SMMAPP.setIsVisible(false);
    }

    private ShadowNotificationManager deliver(Intent push) {
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Intent tapped(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void aMessageShowsItsBodyAndOpensTheStoreScreen() {
        ShadowNotificationManager nm = deliver(new Intent().putExtra("gcm.notification.body", "New order 7"));
        assertEquals(1, nm.size());
        Notification n = nm.getNotification(2);
        assertEquals("New order 7", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(n.getChannelId()));
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        assertEquals(3, tapped(n).getIntExtra("openType", 0));
        assertFalse(tapped(n).hasExtra("isChat"));
    }

    @Test
    public void dataOnlyMessagesShowNothing() {
        assertEquals(0, deliver(new Intent().putExtra("orderId", "5")).size());
    }

    @Test
    public void anAcceptedOfferInTheBackgroundOpensItsChat() {
        DataCenter.getInstance().setUserType("SOMEONE_ELSE");
        Intent push = new Intent().putExtra("gcm.notification.body", "Offer accepted")
                .putExtra("notificationType", "ACCEPTED_OFFER").putExtra("clientUserId", "12").putExtra("orderId", "34");
        Intent open = tapped(deliver(push).getNotification(2));
        assertEquals(2, open.getIntExtra("openType", 0));
        assertTrue(open.getBooleanExtra("isChat", false));
        assertEquals(34L, open.getLongExtra("order_id", 0));
        assertEquals(12L, open.getLongExtra("client_id", 0));
    }
}
