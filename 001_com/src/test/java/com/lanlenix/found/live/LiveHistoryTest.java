package com.lanlenix.found.live;

import static com.lanlenix.found.FoundScreens.*;

import android.content.Intent;

import com.lanlenix.found.activity.live.LiveHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import server.LocalServer;

/** Live history: today's messages of the room, each under its sender's name. */
@RunWith(RobolectricTestRunner.class)
public class LiveHistoryTest {
    @Test
    public void showsTheDaysMessagesWithTheirSenders() {
        serve();
        LocalServer.write("/quotelivecenter/messages", json("{last_msg_time:'',message_list:[{msg_id:1,uid:9,msg_type:1,sub_type:1,"
                + "msg_time:" + System.currentTimeMillis() * 1000000 + ",msg_content:'沪铜今日收涨'}]}"));
        LocalServer.write("/usercenter/public_user_infos", json("{infos:[{id:9,real_name:'钱七'}]}"));
        LiveHistoryActivity screen = open(LiveHistoryActivity.class, new Intent().putExtra("room_id", 3L));
        awaitText(screen, LocalDate.now().toString());
        awaitText(screen, "沪铜今日收涨");
        awaitText(screen, "钱七");
    }
}
