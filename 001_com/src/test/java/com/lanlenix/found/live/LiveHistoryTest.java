package com.lanlenix.found.live;

import static com.lanlenix.found.FoundScreens.*;

import android.content.Intent;

import com.lanlenix.found.activity.live.LiveHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import server.LocalServer;

/** Live history: today's messages of the room, each under its sender's name, the user's own among them, a withdrawn one as such; its date control opens the day wheels, whose 确定 loads the day anew and 取消 leaves the list; its back control closes it. */
@RunWith(RobolectricTestRunner.class)
public class LiveHistoryTest {
    @org.junit.After
    public void loggedOut() {
        com.lanlenix.model.manager.UserInfoManager.INS().clear();
    }

    @Test
    public void showsTheDaysMessagesWithTheirSenders() {
        serve();
        com.lanlenix.model.manager.UserInfoManager.INS().set(com.lanlenix.utils.JsonUtils.fromJson("{code:0,data:{user:{user_id:5}}}",
                com.lanlenix.model.UserInfoResult.class));
        long now = System.currentTimeMillis() * 1000000;
        LocalServer.write("/quotelivecenter/messages", json("{last_msg_time:'',message_list:[{msg_id:1,uid:9,msg_type:1,sub_type:1,"
                + "msg_time:" + now + ",msg_content:'沪铜今日收涨'},{msg_id:2,uid:5,msg_type:1,sub_type:1,msg_time:" + now
                + ",msg_content:'升水多少'},{msg_id:3,uid:9,msg_type:1,sub_type:1,isDel:true,msg_time:" + now + ",msg_content:'x'}]}"));
        LocalServer.write("/usercenter/public_user_infos", json("{infos:[{id:9,real_name:'钱七'},{id:5,real_name:'王五'}]}"));
        LiveHistoryActivity screen = open(LiveHistoryActivity.class, new Intent().putExtra("room_id", 3L));
        awaitText(screen, LocalDate.now().toString());
        awaitText(screen, "沪铜今日收涨");
        awaitText(screen, "钱七");
        awaitText(screen, "升水多少");
        awaitText(screen, "\"钱七\"撤回了一条消息");
        com.lanlenix.Seen.touch(screen.findViewById(com.lanlenix.R.id.live_date));
        android.app.Dialog days = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.lanlenix.Seen.await("the date wheels", () -> days.isShowing() && com.lanlenix.Seen.visible(days.findViewById(com.lanlenix.R.id.wheel_view_day))
                && com.lanlenix.Seen.find(days.getWindow().getDecorView(), "确定") != null);
        // A message comes in meanwhile: 取消 closes the wheels and keeps the list, 确定 loads the day anew.
        LocalServer.write("/quotelivecenter/messages", json("{last_msg_time:'',message_list:[{msg_id:4,uid:9,msg_type:1,sub_type:1,"
                + "msg_time:" + (now + 1) + ",msg_content:'收盘前升水回落'}]}"));
        com.lanlenix.Seen.touch(days, com.lanlenix.Seen.find(days.getWindow().getDecorView(), "取消"));
        await("取消 closes the wheels", () -> !days.isShowing());
        org.junit.Assert.assertNotNull(find(screen.getWindow().getDecorView(), "沪铜今日收涨"));
        org.junit.Assert.assertNull(find(screen.getWindow().getDecorView(), "收盘前升水回落"));
        com.lanlenix.Seen.touch(screen.findViewById(com.lanlenix.R.id.live_date));
        android.app.Dialog again = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        await("确定 in the date wheels", () -> again.isShowing() && com.lanlenix.Seen.find(again.getWindow().getDecorView(), "确定") != null);
        com.lanlenix.Seen.touch(again, com.lanlenix.Seen.find(again.getWindow().getDecorView(), "确定"));
        awaitText(screen, "收盘前升水回落");
        com.lanlenix.Seen.touch(screen.findViewById(com.lanlenix.R.id.iv_back));
        org.junit.Assert.assertTrue(screen.isFinishing());
    }
}
