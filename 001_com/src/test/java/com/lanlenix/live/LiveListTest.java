/*
 * Robolectric tests of the live room list, run at a screen height of 2000dp. The @Before seed
 * calls serve() and writes one label, 期货, two albums and two rooms; only the first room carries
 * the label's id, the second only label 5, and the label tab test tells them apart that way. Each
 * test opens NewBusinessLiveActivity and waits on shown text through the statically imported
 * FoundScreens helpers, with two local helpers that count matching text views and find the colour
 * behind a view.
 */
package com.lanlenix.live;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.lanlenix.live.activity.NewBusinessLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The live rooms: the recommended page lists the albums and rooms; the albums column every album; a label's tab only its rooms; an upcoming room counts down (days, hours, minutes, seconds with their units)
 *  under label tabs that read apart from their bar, and takes a reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveListTest {
    private static final String V3 = "/quotelivecenter/v3/";

    @Before
    public void seed() {
        serve();
        // The label's id is the one the server assigns, read back from the written record and put
        // into the first room's label_ids.
        String label = LocalServer.write(V3 + "label", json("{name:'期货'}")).getAsJsonObject().get("id").getAsString();
        LocalServer.write(V3 + "album", json("{name:'铜市周评',topic_list:[]}"));
        LocalServer.write(V3 + "album", json("{name:'钢铁月度论坛',topic_list:[]}"));
        // label_ids is a comma-separated list: this room has the new label and label 5.
        LocalServer.write(V3 + "live", json("{name:'沪铜早盘解读',label_ids:'" + label + ",5',status:1,start_time:1797300000}"));
        LocalServer.write(V3 + "live", json("{name:'铝锭现货访谈',label_ids:'5',status:1,start_time:1797300000}"));
    }

    @Test
    public void recommendedShowsAlbumsAndRooms() {
        Activity screen = open(NewBusinessLiveActivity.class, new Intent());
        awaitText(screen, "铜市周评");
        awaitText(screen, "沪铜早盘解读");
        awaitText(screen, "铝锭现货访谈");
    }

    @Test
    public void aLabelShowsOnlyItsRooms() {
        // The index extra names the label whose tab opens first.
        Activity screen = open(NewBusinessLiveActivity.class, new Intent().putExtra("index", "期货"));
        awaitText(screen, "沪铜早盘解读");
        assertNull(find(screen.getWindow().getDecorView(), "铝锭现货访谈"));
        assertNull(find(screen.getWindow().getDecorView(), "铜市周评"));
    }

    @Test
    public void theAlbumsColumnListsEveryAlbum() {
        Activity screen = open(NewBusinessLiveActivity.class, new Intent());
        awaitText(screen, "沪铜早盘解读");
        ((android.view.View) awaitText(screen, "直播专栏").getParent()).performClick();
        android.view.View window = screen.getWindow().getDecorView();
        await("the albums alone", () -> find(window, "铜市周评") != null && find(window, "钢铁月度论坛") != null
                && find(window, "沪铜早盘解读") == null);
    }

    @Test
    public void thePageShownAgainKeepsEachLabelTabOnce() {
        NewBusinessLiveActivity screen = open(NewBusinessLiveActivity.class, new Intent());
        awaitText(screen, "期货");
        // Its view made again, as when a pager brings the page back.
        androidx.fragment.app.FragmentManager pages = screen.getSupportFragmentManager();
        androidx.fragment.app.Fragment live = pages.getFragments().get(0);
        // Detaching and attaching again destroys and rebuilds the fragment's view, as when a pager
        // brings the page back; the label tab must not be added a second time.
        pages.beginTransaction().detach(live).commitNow();
        pages.beginTransaction().attach(live).commitNow();
        awaitText(screen, "沪铜早盘解读");
        assertEquals(1, shown(screen.getWindow().getDecorView(), "期货"));
    }

    /** How many shown text views under view read text. */
    private static int shown(android.view.View view, String text) {
        // Counts this view when it is a shown TextView reading text, then adds the counts of all
        // its children.
        int n = view instanceof android.widget.TextView && view.isShown() && text.contentEquals(((android.widget.TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            n += shown(((android.view.ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    @Test
    public void anUpcomingRoomCountsDownAndTakesAReminder() {
        LocalServer.write(V3 + "live", json("{name:'锌市前瞻',status:1,custom_status:2,is_subscribe:0,start_time:"
                + (System.currentTimeMillis() / 1000 + 2 * 86400 + 3600) + "}"));
        Activity screen = open(NewBusinessLiveActivity.class, new Intent());
        awaitText(screen, "锌市前瞻");
        awaitText(screen, "02");
        for (String unit : new String[]{"天", "时", "分", "秒"}) {
            awaitText(screen, unit);
        }
        // A label tab not chosen reads apart from the bar it stands on.
        android.widget.TextView futures = awaitText(screen, "期货");
        // The unchosen tab's text colour must differ from the colour behind it.
        assertNotEquals(barColour(futures), futures.getCurrentTextColor());
        awaitText(screen, "开播提醒").performClick();
        awaitText(screen, "已设置提醒");
        // The reminder tap toasts 设置提醒成功 and the button then reads 已设置提醒.
        assertEquals("设置提醒成功", ShadowToast.getTextOfLatestToast());
    }

    /** The colour of the nearest plain-colour background behind view (the window's white where none). */
    private static int barColour(android.view.View view) {
        // Walks up the parents until one is not a View, such as the view root above the decor
        // view.
        for (android.view.View v = view; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
            if (v.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
                return ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor();
            }
        }
        // Opaque white when no ColorDrawable background is found.
        return 0xFFFFFFFF;
    }
}
