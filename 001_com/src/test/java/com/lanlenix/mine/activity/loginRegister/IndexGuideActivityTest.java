package com.lanlenix.mine.activity.loginRegister;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lanlenix.R;
import com.lanlenix.mine.activity.PermissionsActivity;
import com.lanlenix.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide: four pages, the last one's start button records the guide as seen and asks for permissions. */
@RunWith(RobolectricTestRunner.class)
public class IndexGuideActivityTest {
    @Test
    public void startOnTheLastPageRecordsTheGuideAndAsksForPermissions() {
        SpUtils.saveInt("guide1", 0);
        IndexGuideActivity guide = Robolectric.buildActivity(IndexGuideActivity.class).setup().get();
        assertEquals(4, guide.adapter.getCount());
        View last = guide.pages.get(3).root;
        last.findViewById(R.id.tv_start).performClick();
        assertEquals(1, SpUtils.getInt("guide1"));
        assertEquals(PermissionsActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
