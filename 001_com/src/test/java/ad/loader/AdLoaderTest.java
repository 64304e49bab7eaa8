/*
 * Checks that loading a native notification ad for a placement hands the caller the stored ad, or
 * reports one failure when the placement has none. Each test writes one ad record into LocalServer
 * and then calls load. load builds an AdLoader on the test application and drains the main looper,
 * so the callback has run before the asserts. The callback's two fields, the ad slot and the
 * failure count, are the state both tests read.
 */
package ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.model.AdItem;
import ad.model.AdResponse;
import server.LocalServer;

/** The ad loader asks the server stand-in and hands its caller the ads of the placement, or none. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AdLoaderTest {

    /**
     * A one-slot array lets the anonymous callback record the ad it was handed; it stays null when
     * no ad arrives.
     */
    private final AdResponse[] loaded = new AdResponse[1];
    private int failed;
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onAdLoaded(AdResponse ad) {
            loaded[0] = ad;
        }

        @Override
        public void onAdFailed() {
            failed++;
        }
    };

    /**
     * Runs before each test; clearing drops records an earlier test wrote, which could otherwise
     * match placement "home".
     */
    @Before
    public void start() {
        LocalServer.start();
        LocalServer.clear();
    }

    private void load(String placementId) {
        new AdLoader(RuntimeEnvironment.getApplication()).loadNativeNotification(placementId, callback);
        // Idling the main looper runs whatever the loader posted there, so a callback delivered on
        // the main thread has arrived before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noAdForThePlacementFails() {
        // The only stored ad belongs to placement "other", so loading "home" must end in exactly
        // one failure and no ad.
        JsonObject other = new JsonObject();
        other.addProperty("adPositionId", "other");
        other.addProperty("validDuration", 60000);
        LocalServer.write("/v1/api/sdk/ad/add", other);

        load("home");

        assertEquals(1, failed);
        assertNull(loaded[0]);
    }

    @Test
    public void storedAdIsHandedOn() {
        JsonObject ad = new JsonObject();
        ad.addProperty("adPositionId", "home");
        ad.addProperty("title", "Spring sale");
        ad.addProperty("validDuration", 60000);
        LocalServer.write("/v1/api/sdk/ad/add", ad);

        load("home");

        assertEquals(0, failed);
        // The first item of the response carries the stored title, and no failure was counted
        // alongside it.
        assertEquals("Spring sale", ((AdItem) loaded[0].getItems().get(0)).title);
    }
}
