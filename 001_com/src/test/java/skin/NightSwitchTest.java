/*
 * Starts MainActivity against the local servers seeded with prices, and records the tab bar's day
 * background and the second tab's text colour. It then turns SettingActivity's themeSwitch on and
 * off. After each change the main screen is paused and resumed and the colours are read again: on
 * gives the night colours, off gives back the recorded day ones.
 */
package skin;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.MainActivity;
import com.lanlenix.mine.activity.my.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import server.LocalServer;
import server.PriceServer;

/** The settings' theme switch turns the main screen's tab bar to the night skin's colours and back. */
@RunWith(RobolectricTestRunner.class)
public class NightSwitchTest {
    @Test
    public void settingsSwitchTurnsTheMainScreenToNightAndBack() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // Frames only as the clock moves: the main screen's button shakes without end.
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup tabs = main.get().findViewById(R.id.tab_container);
        TextView business = (TextView) tabs.getChildAt(1);
        // The day colours are captured before any change, so the check for the way back compares
        // against what this run showed, not against fixed values.
        int dayBackground = ((ColorDrawable) tabs.getBackground()).getColor(), dayText = business.getCurrentTextColor();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.themeSwitch.setChecked(true);
        // The pause and resume give the main screen a chance to apply the theme before its colours
        // are read.
        main.pause().resume();
        // Night background and text colours.
        assertEquals(0xFF1D1F31, ((ColorDrawable) tabs.getBackground()).getColor());
        assertEquals(0xFFF1F2F4, business.getCurrentTextColor());

        settings.themeSwitch.setChecked(false);
        main.pause().resume();
        assertEquals(dayBackground, ((ColorDrawable) tabs.getBackground()).getColor());
        assertEquals(dayText, business.getCurrentTextColor());
    }
}
