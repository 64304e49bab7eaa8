/*
 * Checks the four-page guide shown on first launch, with guide1 set to 0 so the guide counts as
 * unseen. The first test clicks the last page's start button and expects guide1 to become 1 and
 * the permissions screen to start next. The second works by touch on the first page: the picture
 * must fill over half the page, the four marks must sit on one row from left to right with the
 * first coloured apart, and the skip button leads to the permissions screen, whose confirm opens
 * login.
 */
package com.lanlenix.mine.activity.loginRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.lanlenix.R;
import com.lanlenix.Seen;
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
        // Index 3 is the fourth and last page, and its root holds the start button.
        View last = guide.pages.get(3).root;
        last.findViewById(R.id.tv_start).performClick();
        assertEquals(1, SpUtils.getInt("guide1"));
        assertEquals(PermissionsActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** By finger: the first page shows its picture and its four marks in a row (its own marked), 跳过 asks for permissions, whose 确定 opens login. */
    @Test
    public void aFingerGoesFromTheFirstPageThroughPermissionsToLogin() {
        SpUtils.saveInt("guide1", 0);
        // The permission-alert flag and the login are reset here because the permissions screen is
        // built later from the recorded intent and reads this state.
        SpUtils.saveBoolean("alert_permissions", false);
        SpUtils.logout();
        IndexGuideActivity guide = Robolectric.buildActivity(IndexGuideActivity.class).setup().get();
        View page = guide.pages.get(0).root;
        // The picture must be visible and taller than half the page, so an image that has
        // collapsed fails the wait.
        Seen.await("the first page's picture", () -> Seen.visible(guide.pages.get(0).image)
                && guide.pages.get(0).image.getHeight() > page.getHeight() / 2);
        int[] ids = {R.id.guide_page_one, R.id.guide_page_two, R.id.guide_page_three, R.id.guide_page_four};
        // Positions come as x at index 0 and y at index 1, and each later mark must share the
        // first mark's y and lie to its right.
        int[] first = new int[2], at = new int[2];
        page.findViewById(ids[0]).getLocationInWindow(first);
        for (int i = 1; i < ids.length; i++) {
            View mark = page.findViewById(ids[i]);
            mark.getLocationInWindow(at);
            assertEquals("mark " + i + " on the first mark's row", first[1], at[1]);
            assertEquals(true, Seen.visible(mark) && at[0] > first[0]);
        }
        // The first page's own mark has a different colour from the second one, which marks it as
        // the current page.
        assertNotEquals(((ColorDrawable) page.findViewById(ids[0]).getBackground()).getColor(),
                ((ColorDrawable) page.findViewById(ids[1]).getBackground()).getColor());
        Seen.touch(page.findViewById(R.id.tv_enter_app));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), next.getComponent().getClassName());
        // A started activity does not run on its own here, so the permissions screen is built from
        // the recorded intent.
        Activity permissions = Robolectric.buildActivity(PermissionsActivity.class, next).setup().get();
        Seen.touch(Seen.awaitText(permissions, "确定"));
        assertEquals(LoginActivity.class.getName(), shadowOf(permissions).getNextStartedActivity().getComponent().getClassName());
    }
}
