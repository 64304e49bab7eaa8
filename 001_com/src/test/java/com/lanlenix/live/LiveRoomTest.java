/*
 * Robolectric tests that drive BusinessLiveActivity against the local server. Each test seeds the
 * server with a user card, the room's brief and its topic, and sometimes replays, comments, shops
 * or services, then opens the activity with a topicId extra and waits for texts to appear. The
 * tests pair custom_status 3 with a replayable room, 2 with an upcoming one and 1 with a live one.
 * Some tests hold LocalServer's class lock while opening, so the screen is built before the data
 * lands. Waits that depend on a pager scroll go through LiveSpecialColumnTest.awaitDrawn, which
 * draws frames; the h2000dp qualifier makes each screen 2000dp tall.
 */
package com.lanlenix.live;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

/** A live room's detail: a replayable room opens on its own replays, and its 详情 shows the name, the attachments one
 *  below another and the column's rooms; an upcoming room not bought shows its countdown, reminder and trial banner apart, and keeps a reminder
 *  set when opened again; a live room lists its comments and shows one sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveRoomTest {
    @Test
    public void showsTheRoomsDetail() {
        serve();
        LocalServer.write("/clubcenter/usercard/completed", json("{real_name:'赵六'}"));
        // The brief only names the room and its live_type; the full topic below carries status,
        // attachments and the column's rooms.
        LocalServer.write("/quotelivecenter/topic_brief/5", json("{id:5,name:'沪铜早盘解读',live_type:1}"));
        // album_info lists two rooms of the column, and only room 6 has a service_id ('9'); that
        // is the room the 付费 check at the end expects to be marked.
        LocalServer.write("/quotelivecenter/v2/topic/5", json("{user_auth_list:{},album_info:{topic_list:[{id:5,name:'沪铜早盘解读'},"
                + "{id:6,name:'沪铜午盘解读',service_id:'9'}]},topic_info:{id:5,name:'沪铜早盘解读',start_time:1797300000,"
                + "topic_brief:'<p>铜</p>',shop_ids:'',service_id:'',has_auth:true,status:1,custom_status:3,"
                + "attachment_list:[{name:'会议纪要.pdf',file_size:'1M',url:''},{name:'铜库存周报.xlsx',file_size:'320K',url:''},"
                + "{name:'现货升贴水走势图.png',file_size:'88K',url:''}]}}"));
        // Two replays belong to room 5 and must both show; the third belongs to room 6 and is
        // checked to be absent.
        LocalServer.write("/quotelivecenter/v2/video", json("{room_id:5,show_name:'早盘回放 上',during_time:'00:14:44',created_time:1796893200,file_path:'',preview_address:'',label_json_str:''}"));
        LocalServer.write("/quotelivecenter/v2/video", json("{room_id:5,show_name:'早盘回放 下',during_time:'00:21:05',created_time:1796896800,file_path:'',preview_address:'',label_json_str:''}"));
        LocalServer.write("/quotelivecenter/v2/video", json("{room_id:6,show_name:'别的直播间的回放',during_time:'00:05:00',created_time:1796896800,file_path:'',preview_address:'',label_json_str:''}"));
        BusinessLiveActivity screen;
        // The screen is opened while the class lock is held, so its first layout happens with no
        // topic or replays yet and the test covers data that arrives late.
        synchronized (LocalServer.class) { // the answers come after the first frame, as over a network
            screen = open(BusinessLiveActivity.class, new Intent().putExtra("topicId", 5L));
        }
        // A replayable room opens on its replays: this room's, side by side.
        LiveSpecialColumnTest.awaitDrawn(screen, "早盘回放 上");
        awaitText(screen, "早盘回放 下");
        // The replay page is the pager's fourth page, index 3.
        assertEquals(3, screen.viewPager.getCurrentItem());
        // find returns null when no view in the tree shows the text, so the other room's replay
        // must not be listed here.
        assertNull(find(screen.getWindow().getDecorView(), "别的直播间的回放"));
        // 详情: the name and the attachments under their heading, one below another, each read whole on one line.
        com.lanlenix.Seen.touch(awaitText(screen, "详情"));
        LiveSpecialColumnTest.awaitDrawn(screen, "沪铜早盘解读");
        awaitText(screen, "附件");
        // Each attachment row joins the file name and its file_size with five spaces, e.g.
        // '会议纪要.pdf' and '1M' become "会议纪要.pdf     1M".
        android.widget.TextView first = awaitText(screen, "会议纪要.pdf     1M");
        android.widget.TextView third = awaitText(screen, "现货升贴水走势图.png     88K");
        // The third attachment has the longest name; a line count of 1 means it is not wrapped.
        assertEquals(1, third.getLineCount());
        // The third row's top at or below the first row's bottom means the rows are stacked, not
        // placed side by side.
        assertTrue(onScreen(third).top >= onScreen(first).bottom);
        // The column's rooms under them, the paid one marked.
        awaitText(screen, "共2场直播");
        awaitText(screen, "沪铜午盘解读");
        awaitText(screen, "付费");
    }

    @Test
    public void aReplayOnMobileDataWaitsForTheViewersGoAhead() {
        serve();
        LocalServer.write("/clubcenter/usercard/completed", json("{real_name:'赵六'}"));
        LocalServer.write("/quotelivecenter/topic_brief/5", json("{id:5,name:'沪铜早盘解读',live_type:1}"));
        LocalServer.write("/quotelivecenter/v2/topic/5", json("{user_auth_list:{},topic_info:{id:5,name:'沪铜早盘解读',start_time:1797300000,"
                + "topic_brief:'',shop_ids:'',service_id:'',has_auth:true,status:1,custom_status:3}}"));
        // With custom_status 3 and one replay for room 5, the room opens on its replay page, where
        // the mobile-data prompt awaited next must appear.
        LocalServer.write("/quotelivecenter/v2/video", json("{room_id:5,show_name:'早盘回放',during_time:'00:14:44',created_time:1796893200,file_path:'',preview_address:'',label_json_str:''}"));
        // The phone is on mobile data (Robolectric's network): the replay asks before it plays.
        awaitText(open(BusinessLiveActivity.class, new Intent().putExtra("topicId", 5L)), "正在使用移动网络，继续播放将消耗流量");
    }

    @Test
    public void theBoothTabPickedBeforeTheRoomLoadsLeavesTheRoomOpen() {
        serve();
        LocalServer.write("/clubcenter/usercard/completed", json("{real_name:'赵六'}"));
        LocalServer.write("/quotelivecenter/topic_brief/8", json("{id:8,name:'铜价午间快评',live_type:1}"));
        // shop_ids '3' gives this live room (custom_status 1) a 云展台 tab to pick.
        LocalServer.write("/quotelivecenter/v2/topic/8", json("{user_auth_list:{},topic_info:{id:8,name:'铜价午间快评',start_time:1797300000,"
                + "topic_brief:'',shop_ids:'3',service_id:'',has_auth:true,status:1,custom_status:1}}"));
        // The comment stored for room 8 is what the 评论 tab must list once the topic arrives.
        LocalServer.write("/quotelivecenter/comments", json("{room_id:8,last_msg_time:'',list:[{msg_id:901,user_id:77,name:'孙老师',msg_type:1,"
                + "msg_content:'重点看沪铜主力合约',show_time:'10分钟前'}]}"));
        BusinessLiveActivity screen;
        synchronized (LocalServer.class) { // the room's answer is still on its way
            screen = open(BusinessLiveActivity.class, new Intent().putExtra("topicId", 8L));
            // The tab is touched while the lock is still held, so the pick happens before the
            // room's data can be applied.
            com.lanlenix.Seen.touch(awaitText(screen, "云展台"));
        }
        // The room goes on: once its answer is in, 评论 lists its comments.
        com.lanlenix.Seen.touch(awaitText(screen, "评论"));
        LiveSpecialColumnTest.awaitDrawn(screen, "重点看沪铜主力合约");
    }

    @Test
    public void theBoothTabPickedBeforeTheRoomLoadsShowsItsShops() {
        serve();
        LocalServer.write("/clubcenter/usercard/completed", json("{real_name:'赵六'}"));
        // Company 3 matches the topic's shop_ids '3', so it is the shop the booth is expected to
        // list.
        LocalServer.write("/clubcenter/vipCompany/add", json("{company_id:3,status:2,year_base:3,company_detail_info:{name:'华东铜业有限公司',registered_capital:'5000万元'}}"));
        LocalServer.write("/quotelivecenter/topic_brief/8", json("{id:8,name:'铜价午间快评',live_type:1}"));
        // start_time is the current time in seconds plus 86400, one day ahead, so the room is
        // upcoming whenever the test runs.
        LocalServer.write("/quotelivecenter/v2/topic/8", json("{user_auth_list:{},topic_info:{id:8,name:'铜价午间快评',start_time:"
                + (System.currentTimeMillis() / 1000 + 86400) + ",topic_brief:'',shop_ids:'3',service_id:'',has_auth:true,status:1,custom_status:2}}"));
        BusinessLiveActivity screen;
        synchronized (LocalServer.class) { // the room's answer is still on its way
            screen = open(BusinessLiveActivity.class, new Intent().putExtra("topicId", 8L));
            com.lanlenix.Seen.touch(awaitText(screen, "云展台"));
        }
        // An upcoming room stays on the tab picked: once the room's answer is in, the booth lists its shop instead of 加载中.
        LiveSpecialColumnTest.awaitDrawn(screen, "华东铜业有限公司");
    }

    @Test
    public void anUpcomingRoomShowsTheReminderTheUserSet() {
        serve();
        // write returns the stored live record with its assigned id; that id is reused for the
        // brief, the topic and the intent, so all of them describe one room. is_subscribe:1 on
        // this record is the only subscribe flag seeded.
        long id = LocalServer.write("/quotelivecenter/v3/live", json("{name:'锌市前瞻',is_subscribe:1,custom_status:2}")).getAsJsonObject().get("id").getAsLong();
        LocalServer.write("/clubcenter/usercard/completed", json("{real_name:'赵六'}"));
        LocalServer.write("/quotelivecenter/topic_brief/" + id, json("{id:" + id + ",name:'锌市前瞻',live_type:1}"));
        // One day ahead, as above, so the room is upcoming.
        LocalServer.write("/quotelivecenter/v2/topic/" + id, json("{user_auth_list:{},topic_info:{id:" + id + ",name:'锌市前瞻',start_time:"
                + (System.currentTimeMillis() / 1000 + 86400) + ",topic_brief:'',shop_ids:'',service_id:'',has_auth:true,status:1,custom_status:2}}"));
        BusinessLiveActivity screen = open(BusinessLiveActivity.class, new Intent().putExtra("topicId", id));
        awaitText(screen, "已设置提醒");
    }

    @Test
    public void anUpcomingRoomNotBoughtShowsItsCountdownReminderAndTrialBannerApart() {
        serve();
        // is_subscribe:0 means the room starts without a reminder, so 开播提醒 is shown first.
        long id = LocalServer.write("/quotelivecenter/v3/live", json("{name:'镍市开盘前瞻',is_subscribe:0,custom_status:2}")).getAsJsonObject().get("id").getAsLong();
        LocalServer.write("/clubcenter/usercard/completed", json("{real_name:'孙七'}"));
        // Service 501 has one price type at 99 (origin 199); the banner's ¥99.0 comes from this
        // price, formatted with one decimal.
        LocalServer.write("/ordercenter/v2/service/add", json("{service_id:501,service_name:'镍市直播',price_type_list:[{price_type:1,price:99,origin_price:199}]}"));
        LocalServer.write("/quotelivecenter/topic_brief/" + id, json("{id:" + id + ",name:'镍市开盘前瞻',live_type:1}"));
        // service_id '501' with has_auth false makes the room not bought, and trial_countdown
        // gives it a trial banner.
        LocalServer.write("/quotelivecenter/v2/topic/" + id, json("{user_auth_list:{},topic_info:{id:" + id + ",name:'镍市开盘前瞻',start_time:"
                + (System.currentTimeMillis() / 1000 + 2 * 86400 + 3600) + ",topic_brief:'',shop_ids:'',service_id:'501',has_auth:false,"
                + "trial_countdown:300,status:1,custom_status:2}}"));
        BusinessLiveActivity screen = open(BusinessLiveActivity.class, new Intent().putExtra("topicId", id));
        View remind = awaitText(screen, "开播提醒");
        // Seven header views: the status, day and second texts of the live controller, the
        // reminder, the banner's greeting, its price and its buy button.
        View[] header = {screen.liveController.statusText, screen.liveController.dayText, screen.liveController.secondText, remind,
                awaitText(screen, "~亲爱的用户"), awaitText(screen, "¥99.0"), awaitText(screen, "立即购买")};
        assertEquals("02", screen.liveController.dayText.getText().toString());
        // Each view must be visible and its on-screen rectangle must not meet any later one's;
        // with seven views that is 21 pairs.
        for (int i = 0; i < header.length; i++) {
            assertTrue(com.lanlenix.Seen.visible(header[i]));
            for (int j = i + 1; j < header.length; j++) {
                assertFalse(i + " lies over " + j, Rect.intersects(onScreen(header[i]), onScreen(header[j])));
            }
        }
        // Touching the reminder sets it, and the label turns to 已设置提醒.
        com.lanlenix.Seen.touch(remind);
        awaitText(screen, "已设置提醒");
        // The room, opened again, keeps the reminder; a touch on it sends no second one.
        com.lanlenix.Seen.touch(awaitText(open(BusinessLiveActivity.class, new Intent().putExtra("topicId", id)), "已设置提醒"));
        assertEquals("已设置提醒", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLiveRoomShowsItsCommentsAndACommentSent() {
        serve();
        LocalServer.write("/clubcenter/usercard/completed", json("{real_name:'赵六'}"));
        LocalServer.write("/quotelivecenter/topic_brief/8", json("{id:8,name:'铜价午间快评',live_type:1}"));
        // anchor_info.user_id 77 matches comment 901's user_id, which is why that comment must
        // carry the 主播 tag.
        LocalServer.write("/quotelivecenter/v2/topic/8", json("{user_auth_list:{},topic_info:{id:8,name:'铜价午间快评',start_time:1797300000,"
                + "topic_brief:'',shop_ids:'',service_id:'',has_auth:true,status:1,custom_status:1,anchor_info:{user_id:77}}}"));
        LocalServer.write("/quotelivecenter/comments", json("{room_id:8,last_msg_time:'',list:[{msg_id:901,user_id:77,name:'孙老师',msg_type:1,"
                + "msg_content:'重点看沪铜主力合约',show_time:'10分钟前'},{msg_id:902,user_id:88,name:'钱七',msg_type:1,msg_content:'现货升水还会扩大吗？',show_time:'5分钟前'}]}"));
        BusinessLiveActivity screen = open(BusinessLiveActivity.class, new Intent().putExtra("topicId", 8L));
        com.lanlenix.Seen.touch(awaitText(screen, "评论"));
        LiveSpecialColumnTest.awaitDrawn(screen, "重点看沪铜主力合约");
        awaitText(screen, "现货升水还会扩大吗？");
        awaitText(screen, "主播");
        // The text is typed straight into the input field, and the send button is then touched;
        // the sent text must appear in the list.
        screen.inputEdit.setText("升水看到多少");
        com.lanlenix.Seen.touch(screen.sendButton);
        awaitText(screen, "升水看到多少");
    }

    /**
     * Fills a rectangle with the view's visible area in window coordinates, so views with
     * different parents can be compared in one space.
     */
    private static Rect onScreen(View view) {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        return r;
    }
}
