/*
 * Checks SkinManager through ThemeUtils.getColor. Loading "night.skin" changes what bg_color and
 * text_important resolve to, and restoring brings back the app's own colour. A stored theme of 1
 * in "ym_prefs" is applied by init, and a colour the skin does not define falls through to the
 * app. The After hook restores the default theme because all tests share the one SkinManager
 * instance.
 */
package skin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lanlenix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import theme.ThemeUtils;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void off() {
        // SkinManager is reached through getInstance, so without this a night skin loaded by one
        // test would still apply in the next.
        SkinManager.getInstance().restoreDefaultTheme();
    }

    @Test
    public void nightSkinGivesItsColoursByNameAndRestoreGivesTheAppsBack() {
        // Read straight from the context before any skin loads, as the baseline that restoring is
        // compared with.
        int day = context.getColor(R.color.bg_color);
        SkinManager.getInstance().loadSkin("night.skin", 0);
        assertEquals(0xFF1D1F31, ThemeUtils.getColor(context, R.color.bg_color));
        assertEquals(0xFFF1F2F4, ThemeUtils.getColor(context, R.color.text_important));
        SkinManager.getInstance().restoreDefaultTheme();
        assertEquals(day, ThemeUtils.getColor(context, R.color.bg_color));
    }

    @Test
    public void storedNightChoiceIsRestoredAtStart() {
        // commit writes synchronously, so init reads the stored value.
        context.getSharedPreferences("ym_prefs", Context.MODE_PRIVATE).edit().putInt("theme", 1).commit();
        SkinManager.getInstance().init(context);
        assertEquals(0xFF1D1F31, ThemeUtils.getColor(context, R.color.bg_color));
    }

    @Test
    public void colourTheSkinLacksComesFromTheApp() {
        SkinManager.getInstance().loadSkin("night.skin", 0);
        // With the night skin loaded, bar_grey still resolves to the app's own resource value.
        assertEquals(context.getColor(R.color.bar_grey), ThemeUtils.getColor(context, R.color.bar_grey));
    }
}
