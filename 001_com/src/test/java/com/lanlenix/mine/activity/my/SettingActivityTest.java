package com.lanlenix.mine.activity.my;

import static org.junit.Assert.assertEquals;

import com.lanlenix.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings' night switch stores the choice (theme 1 night, 0 default) that the start restores. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @After
    public void day() {
        SettingActivity.onThemeSwitchChanged(null, false);
    }

    @Test
    public void themeSwitchStoresTheChoice() {
        SettingActivity.onThemeSwitchChanged(null, true);
        assertEquals(1, SpUtils.getInt("theme"));
        SettingActivity.onThemeSwitchChanged(null, false);
        assertEquals(0, SpUtils.getInt("theme"));
    }
}
