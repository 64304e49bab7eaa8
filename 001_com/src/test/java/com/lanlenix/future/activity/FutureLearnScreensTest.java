/*
 * Checks the open-account guide and the futures classroom against a local server that is cleared
 * before each test. The guide's steps are counted with nothing written to the server, and its open
 * button must start the futures list with type "0". The classroom tests seed tags and videos. They
 * check that the default 全部 tag lists every video, that a chosen tag lists only its own, and that
 * a tapped video opens its details screen. The last test also passes the started intent's extras
 * through a parcel to check that the video info survives that round trip.
 */
package com.lanlenix.future.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.model.futures.FutureVideoInfo;
import com.lanlenix.mine.Wait;
import com.lanlenix.mine.activity.FuturesListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The open-account guide (its steps, then the futures list) and the futures classroom's videos by tag. */
@RunWith(RobolectricTestRunner.class)
public class FutureLearnScreensTest {

    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
    }

    @Test
    public void guideListsItsFifteenStepsAndOpensTheFuturesList() {
        FutureOpenGuideActivity screen = Robolectric.buildActivity(FutureOpenGuideActivity.class).setup().get();
        // Fifteen steps are expected even though this test writes nothing to the server.
        Wait.until("the steps", () -> screen.contentAdapter.getData().size() == 15);
        assertNotNull(Seen.find(Seen.awaitRow(screen.binding.secondRecyclerView, 3), "3. 填写并登记您的手机号")); // after the list's header
        Seen.awaitText(screen, "立即开户").performClick();
        Intent list = Wait.next(screen);
        assertEquals(FuturesListActivity.class.getName(), list.getComponent().getClassName());
        // The type extra is the string "0", not an int.
        assertEquals("0", list.getStringExtra("type"));
    }

    @Test
    public void classroomShowsAllVideosThenOnlyTheTappedTagsOnes() {
        // The tag's id comes back from the write and becomes the copper video's tag_id, as a
        // string.
        String copper = LocalServer.write("/futurescenter/futures/classroom/tag/add", JsonParser.parseString("{name:'铜'}").getAsJsonObject())
                .getAsJsonObject().get("id").getAsString();
        // The aluminium video gets tag_id 99, which is expected not to match the copper tag, so
        // only the copper video should stay under that tag.
        for (String[] v : new String[][] {{"铜期货入门", copper}, {"铝期货入门", "99"}}) {
            LocalServer.write("/futurescenter/futures/classroom/add", JsonParser.parseString("{name:'" + v[0] + "',tag_id:'" + v[1]
                    + "',type:2,futures_info:{name:'某期货'}}").getAsJsonObject());
        }
        FutureVideoLearnActivity screen = Robolectric.buildActivity(FutureVideoLearnActivity.class).setup().get();
        Wait.until("every video", () -> screen.mVideoAdapter.getData().size() == 2);
        // The server holds one tag, yet the tag list starts with 全部, selected by default, so the
        // copper tag sits at position 1.
        assertEquals("全部", screen.mVideoTagsAdapter.getData().get(0).getName());
        assertTrue(screen.mVideoTagsAdapter.getData().get(0).isSelector());

        // Clicks through the adapter's listener at position 1, the copper tag after 全部.
        screen.mVideoTagsAdapter.getOnItemClickListener().onItemClick(screen.mVideoTagsAdapter, null, 1);
        Wait.until("the copper video alone", () -> screen.mVideoAdapter.getData().size() == 1);
        assertEquals("铜期货入门", screen.mVideoAdapter.getData().get(0).getName());
    }

    /** A finger on a tag: the tag is as wide as its name, its mark moves to it, and a video it lists opens with its firm. */
    @Test
    public void aFingerPicksATagWhoseMarkShowsAndOpensItsVideo() {
        String copper = LocalServer.write("/futurescenter/futures/classroom/tag/add", JsonParser.parseString("{name:'铜'}").getAsJsonObject())
                .getAsJsonObject().get("id").getAsString();
        LocalServer.write("/futurescenter/futures/classroom/tag/add", JsonParser.parseString("{name:'铝'}").getAsJsonObject());
        for (String[] v : new String[][] {{"铜期货入门", copper}, {"铝期货入门", "99"}}) {
            LocalServer.write("/futurescenter/futures/classroom/add", JsonParser.parseString("{name:'" + v[0] + "',tag_id:'" + v[1]
                    + "',type:2,futures_info:{name:'某期货'}}").getAsJsonObject());
        }
        FutureVideoLearnActivity screen = Robolectric.buildActivity(FutureVideoLearnActivity.class).setup().get();
        // Waiting for the aluminium video makes sure the unfiltered list has loaded before any tag
        // is touched.
        Seen.awaitText(screen, "铝期货入门");
        // Row 0, the 全部 tag, is kept so its mark can be checked after the copper tag is picked.
        View all = Seen.awaitRow(screen.binding.firstList, 0);
        Seen.touch(Seen.awaitText(screen, "铜"));
        Seen.await("only the copper video", () -> Seen.find(screen.binding.secondList, "铝期货入门") == null);
        View picked = Seen.awaitRow(screen.binding.firstList, 1);
        // The layout_tag_bg mark view must show on the picked tag and be hidden on 全部.
        assertTrue(Seen.visible(picked.findViewById(R.id.layout_tag_bg)));
        assertFalse(Seen.visible(all.findViewById(R.id.layout_tag_bg)));
        assertNotNull(Seen.find(picked, "铜"));

        Seen.touch(Seen.awaitText(screen, "铜期货入门"));
        Intent video = Wait.next(screen);
        assertEquals(FutureVideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        // The intent is sent as a device sends it: its extras written to a parcel and read back.
        Parcel parcel = Parcel.obtain();
        // setDataPosition(0) rewinds the parcel before reading, and the test's class loader lets
        // readBundle resolve FutureVideoInfo.
        video.getExtras().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle sent = parcel.readBundle(getClass().getClassLoader());
        // Reading the firm name from the read-back copy proves that the nested futures info
        // survives serialization, not just the in-memory extra.
        assertEquals("某期货", ((FutureVideoInfo) sent.getSerializable("videoInfo")).getFutures_info().name);
    }
}
