package com.lanlenix.found.live;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.found.activity.live.LiveActivity;
import com.lanlenix.found.activity.live.LiveHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/** The live room as a link opens it (smmapp://live/room?id=N): the room's name, its messages under their senders, newest first, a message sent on top, and there again after 切换直播间 and back; 更多 -> 历史 opens the room's history, which lists it; a link without a room id closes it. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomLinkTest {
    @org.junit.After
    public void loggedOut() {
        com.lanlenix.model.manager.UserInfoManager.INS().clear();
    }

    @Test
    public void opensFromItsLinkWithTheRoomsMessages() {
        serve();
        com.lanlenix.model.manager.UserInfoManager.INS().set(com.lanlenix.utils.JsonUtils.fromJson("{code:0,data:{user:{user_id:5}}}",
                com.lanlenix.model.UserInfoResult.class));
        LocalServer.write("/usercenter/account", json("{id:5,user_id:5,user_name:'wang5'}")); // the stand-in's current user
        LocalServer.write("/quotelivecenter/live_room", json("{name:'铜现货直播'}"));
        // write returns the stored object with its id; the second room's id goes into the link.
        long room = LocalServer.write("/quotelivecenter/live_room", json("{name:'铝现货直播'}")).getAsJsonObject().get("id").getAsLong();
        // An hour in nanoseconds, the unit of msg_time: 3600 times 10^9.
        long hour = 3600L * 1000000000;
        long now = System.currentTimeMillis() * 1000000;
        // Two messages, one and a half hour before now, so the later, 沪铝午后走强, should come first.
        LocalServer.write("/quotelivecenter/messages", json("{room_id:" + room + ",last_msg_time:'',message_list:[{msg_id:1,uid:9,msg_type:1,"
                + "sub_type:1,msg_time:" + (now - hour) + ",msg_content:'沪铝早盘平开'},{msg_id:2,uid:9,msg_type:1,"
                + "sub_type:1,msg_time:" + (now - hour / 2) + ",msg_content:'沪铝午后走强'}]}"));
        LocalServer.write("/usercenter/public_user_infos", json("{infos:[{id:9,real_name:'钱七'}]}"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smmapp://live/room?id=" + room));
        // The link must resolve to LiveActivity through the manifest, not merely open it when
        // named directly.
        ComponentName taker = link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        assertEquals(LiveActivity.class.getName(), taker.getClassName());
        // The Intent keeps the link's data, with the component that resolved it, so the activity
        // reads the room id from the link.
        LiveActivity screen = Robolectric.buildActivity(LiveActivity.class, link.setComponent(taker)).setup().get();
        awaitText(screen, "铝现货直播");
        awaitText(screen, "沪铝午后走强");
        awaitText(screen, "钱七");
        // A message sent goes on top (newest first), above the day's messages, which read newest first too.
        ((android.widget.EditText) screen.findViewById(R.id.livechat_edit)).setText("升水回落");
        Seen.touch(screen.findViewById(R.id.livechat_send));
        android.widget.ListView list = screen.findViewById(R.id.livechat_list);
        String[] newestFirst = {"升水回落", "沪铝午后走强", "沪铝早盘平开"};
        // Row i must show the i-th text of newestFirst; each row is waited for before its text.
        for (int i = 0; i < newestFirst.length; i++) {
            View row = Seen.awaitRow(list, i);
            // Copied to a local so the lambda below can capture it.
            String text = newestFirst[i];
            await(text + " in row " + i, () -> find(row, text) != null);
        }

        // 切换直播间 to the other room and back: the message sent is among the room's messages from the server.
        for (String name : new String[]{"铜现货直播", "铝现货直播"}) {
            Seen.touch(screen.findViewById(R.id.btn_switch_room));
            // The switch button opens a popup; the latest popup shown by the application is taken
            // to be the room list.
            View rooms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            await(name + " in the rooms", () -> find(rooms, name) != null);
            Seen.touch(find(rooms, name));
            awaitText(screen, name);
        }
        View first = Seen.awaitRow(list, 0);
        // After the reload from the server, the sent message is back on top.
        await("升水回落 back in row 0", () -> find(first, "升水回落") != null);
        Seen.touch(screen.findViewById(R.id.btn_more));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View history = more.getContentView().findViewById(R.id.live_history_action);
        await("历史 in the more popup", () -> Seen.visible(history) && find(history, "历史") != null);
        Seen.touch(history);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveHistoryActivity.class.getName(), opened.getComponent().getClassName());
        // The history screen gets the linked room's id as its room_id.
        assertEquals(room, opened.getLongExtra("room_id", -1));
        // 历史 lists it too.
        awaitText(open(LiveHistoryActivity.class, opened), "升水回落");
    }

    @Test
    public void aLinkWithoutARoomIdClosesTheScreen() {
        serve();
        // With no id in the link, the screen is expected to be finishing right after it opens.
        assertTrue(open(LiveActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("smmapp://live/room"))).isFinishing());
    }
}
