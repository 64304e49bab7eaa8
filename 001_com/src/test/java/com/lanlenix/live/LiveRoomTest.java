package com.lanlenix.live;

import static com.lanlenix.found.FoundScreens.*;
import static com.lanlenix.price.fragment.spot.PriceSpotScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.lanlenix.live.activity.BusinessLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.LocalServer;

/** A live room's detail: for a user with a card, the room's name and attachments; a replayable room opens on its replays;
 *  an upcoming room not bought shows its countdown, reminder and trial banner apart. */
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

    @Test
    public void anUpcomingRoomNotBoughtShowsItsCountdownReminderAndTrialBannerApart() {
        serve();
        long id = LocalServer.write("/quotelivecenter/v3/live", json("{name:'镍市开盘前瞻',is_subscribe:0,custom_status:2}")).getAsJsonObject().get("id").getAsLong();
        LocalServer.write("/clubcenter/usercard/completed", json("{real_name:'孙七'}"));
        LocalServer.write("/ordercenter/v2/service/add", json("{service_id:501,service_name:'镍市直播',price_type_list:[{price_type:1,price:99,origin_price:199}]}"));
        LocalServer.write("/quotelivecenter/topic_brief/" + id, json("{id:" + id + ",name:'镍市开盘前瞻',live_type:1}"));
        LocalServer.write("/quotelivecenter/v2/topic/" + id, json("{user_auth_list:{},topic_info:{id:" + id + ",name:'镍市开盘前瞻',start_time:"
                + (System.currentTimeMillis() / 1000 + 2 * 86400 + 3600) + ",topic_brief:'',shop_ids:'',service_id:'501',has_auth:false,"
                + "trial_countdown:300,status:1,custom_status:2}}"));
        BusinessLiveActivity screen = open(BusinessLiveActivity.class, new Intent().putExtra("topicId", id));
        View remind = awaitText(screen, "开播提醒");
        View[] header = {screen.liveController.statusText, screen.liveController.dayText, screen.liveController.secondText, remind,
                awaitText(screen, "~亲爱的用户"), awaitText(screen, "¥99.0"), awaitText(screen, "立即购买")};
        assertEquals("02", screen.liveController.dayText.getText().toString());
        for (int i = 0; i < header.length; i++) {
            assertTrue(com.lanlenix.Seen.visible(header[i]));
            for (int j = i + 1; j < header.length; j++) {
                assertFalse(i + " lies over " + j, Rect.intersects(onScreen(header[i]), onScreen(header[j])));
            }
        }
        tap(remind);
        awaitText(screen, "已设置提醒");
    }

    private static Rect onScreen(View view) {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        return r;
    }
}
