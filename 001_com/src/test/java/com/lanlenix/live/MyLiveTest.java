/*
 * Robolectric test of MyLiveActivity: two rooms are seeded, one subscribed and one not, and the
 * list must show only the subscribed one under the 我的直播 title.
 */
package com.lanlenix.live;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.lanlenix.live.activity.MyLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.LocalServer;

/** My live: the rooms the user subscribed to, and no others. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyLiveTest {
    @Test
    public void listsTheSubscribedRooms() {
        serve();
        // is_subscribe 1 here and 0 on the next room is the only difference that decides which of
        // the two rooms is listed.
        LocalServer.write("/quotelivecenter/v3/live", json("{name:'沪铜早盘解读',is_subscribe:1,status:1,start_time:1797300000}"));
        LocalServer.write("/quotelivecenter/v3/live", json("{name:'铝锭现货访谈',is_subscribe:0,status:1,start_time:1797300000}"));
        Activity screen = open(MyLiveActivity.class, new Intent());
        awaitText(screen, "我的直播");
        awaitText(screen, "沪铜早盘解读");
        assertNull(find(screen.getWindow().getDecorView(), "铝锭现货访谈"));
    }
}
