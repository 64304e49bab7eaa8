/*
 * The device position is fed to the tracking service through the "location.fix" system property as
 * comma-separated latitude, longitude and bearing. track starts the service, polls the local
 * server for a sent record, then destroys it. The property is cleared after every test.
 */
package com.lanlenix.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import server.LocalServer;

/** The driver's tracking service sends each position the device gives to the server, bearing after the latitude. */
@RunWith(RobolectricTestRunner.class)
public class LocationBackgroundServiceTest {
    private static final String SENT = "/api/mobile/driver/order/location";

    @Before
    public void start() {
        LocalServer.start();
        LocalServer.clear();
    }

    @After
    public void noFix() {
        System.clearProperty("location.fix");
    }

    private List<JsonObject> track(String fix) throws InterruptedException {
        if (fix != null) {
            // Set before create, so the service finds it when it starts.
            System.setProperty("location.fix", fix);
        }
        ServiceController<LocationBackgroundService> service = Robolectric.buildService(LocationBackgroundService.class).create();
        List<JsonObject> sent = LocalServer.records(SENT);
        // Up to 300 rounds of 30 ms, about 9 s. Each round idles the main looper to run posted
        // work and rereads the records, stopping at the first record.
        for (int i = 0; i < 300 && sent.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
            sent = LocalServer.records(SENT);
        }
        // The service is destroyed even when nothing was sent, so it does not outlive the test.
        service.destroy();
        return sent;
    }

    @Test
    public void theDevicePositionReachesTheServer() throws InterruptedException {
        List<JsonObject> sent = track("31.95,118.78,87.5");
        assertEquals(1, sent.size());
        // From "31.95,118.78,87.5", latitude and bearing are sent joined as "31.95|87.5" and the
        // longitude goes alone.
        assertEquals("31.95|87.5", sent.get(0).get("driverCurrentLatitude").getAsString());
        assertEquals("118.78", sent.get(0).get("driverCurrentLongitude").getAsString());
    }

    @Test
    public void withoutAFixNothingIsSent() throws InterruptedException {
        // With no property set, track waits out all of its rounds and returns an empty list.
        assertTrue(track(null).isEmpty());
    }
}
