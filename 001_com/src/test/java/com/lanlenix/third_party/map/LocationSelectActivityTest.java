/*
 * Opens LocationSelectActivity, taps locate and idles the main looper. With a position set through
 * the "location.fix" property, the list shows just that place, and confirming ends the screen with
 * it as an OK result. Without a position, confirming leaves the screen open. The property is
 * cleared after each test.
 */
package com.lanlenix.third_party.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.model.club.PositionItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking a meeting place: "locate" offers the device's position first, selected; confirming hands it back. */
@RunWith(RobolectricTestRunner.class)
public class LocationSelectActivityTest {
    @After
    public void noFix() {
        System.clearProperty("location.fix");
    }

    private static LocationSelectActivity locate() {
        // visible() attaches the window, so the list can lay out rows and clicks reach views.
        LocationSelectActivity screen = Robolectric.buildActivity(LocationSelectActivity.class).setup().visible().get();
        screen.findViewById(R.id.locate_button).performClick();
        // Idling runs the work that the locate tap posted.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void theDevicePositionIsHandedBack() {
        // Only latitude and longitude are given here, with no bearing.
        System.setProperty("location.fix", "31.23,121.47");
        LocationSelectActivity screen = locate();
        RecyclerView places = screen.findViewById(R.id.recycler_view);
        Seen.awaitRow(places, 0);
        // Exactly one place: the device position alone.
        assertEquals(1, places.getAdapter().getItemCount());
        // The device position is offered already selected, so confirming needs no pick first.
        screen.findViewById(R.id.item).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        PositionItem place = shadowOf(screen).getResultIntent().getParcelableExtra("data");
        // The id "当前位置" marks the device position.
        assertEquals("当前位置", place.id);
        assertEquals(31.23, place.latLonPoint.getLatitude(), 1e-9);
        assertEquals(121.47, place.latLonPoint.getLongitude(), 1e-9);
    }

    @Test
    public void withoutAPositionConfirmingDoesNothing() {
        LocationSelectActivity screen = locate();
        // No fix gives nothing to hand back, so the screen stays open.
        screen.findViewById(R.id.item).performClick();
        assertFalse(screen.isFinishing());
    }
}
