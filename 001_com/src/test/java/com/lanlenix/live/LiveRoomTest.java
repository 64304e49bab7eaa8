package com.lanlenix.live;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanlenix.live.activity.BusinessLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.LocalServer;

/** A live room's detail: for a user with a card, the room's name and attachments; a replayable room opens on its replays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveRoomTest {
    @Test
    public void showsTheRoomsDetail() {
        serve();
        LocalServer.write("/clubcenter/usercard/completed", json("{real_name:'赵六'}"));
        LocalServer.write("/quotelivecenter/topic_brief/5", json("{id:5,name:'沪铜早盘解读',live_type:1}"));
        LocalServer.write("/quotelivecenter/v2/topic/5", json("{user_auth_list:{},topic_info:{id:5,name:'沪铜早盘解读',start_time:1797300000,"
                + "topic_brief:'<p>铜</p>',shop_ids:'',service_id:'',has_auth:true,status:1,custom_status:3,"
                + "attachment_list:[{name:'会议纪要.pdf',file_size:'1M',url:''}]}}"));
        BusinessLiveActivity screen;
        synchronized (LocalServer.class) { // the answers come after the first frame, as over a network
            screen = open(BusinessLiveActivity.class, new Intent().putExtra("topicId", 5L));
        }
        awaitText(screen, "沪铜早盘解读");
        awaitText(screen, "会议纪要.pdf     1M");
        assertEquals(3, screen.viewPager.getCurrentItem());
    }

    @Test
    public void anUpcomingRoomShowsTheReminderTheUserSet() {
        serve();
        long id = LocalServer.write("/quotelivecenter/v3/live", json("{name:'锌市前瞻',is_subscribe:1,custom_status:2}")).getAsJsonObject().get("id").getAsLong();
        LocalServer.write("/clubcenter/usercard/completed", json("{real_name:'赵六'}"));
        LocalServer.write("/quotelivecenter/topic_brief/" + id, json("{id:" + id + ",name:'锌市前瞻',live_type:1}"));
        LocalServer.write("/quotelivecenter/v2/topic/" + id, json("{user_auth_list:{},topic_info:{id:" + id + ",name:'锌市前瞻',start_time:"
                + (System.currentTimeMillis() / 1000 + 86400) + ",topic_brief:'',shop_ids:'',service_id:'',has_auth:true,status:1,custom_status:2}}"));
        BusinessLiveActivity screen = open(BusinessLiveActivity.class, new Intent().putExtra("topicId", id));
        awaitText(screen, "已设置提醒");
    }
}
