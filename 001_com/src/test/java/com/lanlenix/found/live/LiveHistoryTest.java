/*
 * Exercises LiveHistoryActivity under Robolectric against LocalServer, opened with a room_id extra
 * of 3. The first test logs in user 5, serves today's messages and names, and then walks the date
 * control: 取消 keeps the list as it was, and 确定 reloads it. The second test replaces the messages
 * route so that today's page is held while a day a year back is picked. It checks the late page
 * does not overwrite the picked day's list, and a finally block releases the hold and restores the
 * route. @After clears the logged-in user.
 */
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
        // The logged-in user is cleared so user 5 does not carry into other tests.
        com.lanlenix.model.manager.UserInfoManager.INS().clear();
    }

    @Test
    public void showsTheDaysMessagesWithTheirSenders() {
        serve();
        // Logs in as user 5, so the message with uid 5 is the user's own.
        com.lanlenix.model.manager.UserInfoManager.INS().set(com.lanlenix.utils.JsonUtils.fromJson("{code:0,data:{user:{user_id:5}}}",
                com.lanlenix.model.UserInfoResult.class));
        // Message times are in nanoseconds: milliseconds times 1,000,000.
        long now = System.currentTimeMillis() * 1000000;
        // Three messages from uid 9 and 5; the third is marked isDel, so it should show as
        // withdrawn, not as its text.
        LocalServer.write("/quotelivecenter/messages", json("{last_msg_time:'',message_list:[{msg_id:1,uid:9,msg_type:1,sub_type:1,"
                + "msg_time:" + now + ",msg_content:'沪铜今日收涨'},{msg_id:2,uid:5,msg_type:1,sub_type:1,msg_time:" + now
                + ",msg_content:'升水多少'},{msg_id:3,uid:9,msg_type:1,sub_type:1,isDel:true,msg_time:" + now + ",msg_content:'x'}]}"));
        LocalServer.write("/usercenter/public_user_infos", json("{infos:[{id:9,real_name:'钱七'},{id:5,real_name:'王五'}]}"));
        LiveHistoryActivity screen = open(LiveHistoryActivity.class, new Intent().putExtra("room_id", 3L));
        // The list shows today's date in ISO form, as LocalDate gives it.
        awaitText(screen, LocalDate.now().toString());
        awaitText(screen, "沪铜今日收涨");
        awaitText(screen, "钱七");
        awaitText(screen, "升水多少");
        // The withdrawn message reads with its sender's name in quotes.
        awaitText(screen, "\"钱七\"撤回了一条消息");
        com.lanlenix.Seen.touch(screen.findViewById(com.lanlenix.R.id.live_date));
        android.app.Dialog days = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The wheels are read only once the dialog shows, its day wheel is visible and 确定 has been
        // drawn.
        com.lanlenix.Seen.await("the date wheels", () -> days.isShowing() && com.lanlenix.Seen.visible(days.findViewById(com.lanlenix.R.id.wheel_view_day))
                && com.lanlenix.Seen.find(days.getWindow().getDecorView(), "确定") != null);
        // A message comes in meanwhile: 取消 closes the wheels and keeps the list, 确定 loads the day anew.
        LocalServer.write("/quotelivecenter/messages", json("{last_msg_time:'',message_list:[{msg_id:4,uid:9,msg_type:1,sub_type:1,"
                + "msg_time:" + (now + 1) + ",msg_content:'收盘前升水回落'}]}"));
        com.lanlenix.Seen.touch(days, com.lanlenix.Seen.find(days.getWindow().getDecorView(), "取消"));
        await("取消 closes the wheels", () -> !days.isShowing());
        org.junit.Assert.assertNotNull(find(screen.getWindow().getDecorView(), "沪铜今日收涨"));
        // After 取消 the list was not reloaded, so the new message is absent.
        org.junit.Assert.assertNull(find(screen.getWindow().getDecorView(), "收盘前升水回落"));
        com.lanlenix.Seen.touch(screen.findViewById(com.lanlenix.R.id.live_date));
        // The dialog is looked up again, since opening the control again may show a new one.
        android.app.Dialog again = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        await("确定 in the date wheels", () -> again.isShowing() && com.lanlenix.Seen.find(again.getWindow().getDecorView(), "确定") != null);
        com.lanlenix.Seen.touch(again, com.lanlenix.Seen.find(again.getWindow().getDecorView(), "确定"));
        // 确定 reloads the day and brings the new message in.
        awaitText(screen, "收盘前升水回落");
        com.lanlenix.Seen.touch(screen.findViewById(com.lanlenix.R.id.iv_back));
        // The back control finishes the screen.
        org.junit.Assert.assertTrue(screen.isFinishing());
    }

    @Test
    public void aDayPickedWhileTheFirstDayIsLoadingShowsOnlyThePickedDaysMessages() throws Exception {
        serve();
        long now = System.currentTimeMillis() * 1000000;
        // The ISO date that the first request is expected to carry as start_date.
        String today = LocalDate.now().toString();
        // Today's page is held on the server until the user has picked the day a year before.
        java.util.concurrent.CountDownLatch picked = new java.util.concurrent.CountDownLatch(1);
        // route() returns the route it replaces, which the finally block puts back.
        LocalServer.Route plain = LocalServer.route("/quotelivecenter/messages", (method, params, stored) -> {
            // Only the request for today is held; the picked day's request is answered at once.
            boolean first = params.get("start_date").getAsString().equals(today);
            if (first) {
                try {
                    // Waits up to 20 seconds for the pick, so a failed test does not hang the
                    // server for good.
                    picked.await(20, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Today's page carries id 1 and 今天的升水; any other day's page carries id 2 and 去年的升水.
            return json("{last_msg_time:'',message_list:[{msg_id:" + (first ? 1 : 2) + ",uid:9,msg_type:1,sub_type:1,msg_time:" + now
                    + ",msg_content:'" + (first ? "今天的升水" : "去年的升水") + "'}]}");
        });
        try {
            LiveHistoryActivity screen = open(LiveHistoryActivity.class, new Intent().putExtra("room_id", 3L));
            awaitText(screen, today);
            com.lanlenix.Seen.touch(screen.findViewById(com.lanlenix.R.id.live_date));
            android.app.Dialog days = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.view.View years = days.findViewById(com.lanlenix.R.id.wheel_view_year);
            await("the year wheel", () -> days.isShowing() && com.lanlenix.Seen.visible(years));
            // A finger drags the year wheel down by one row, to the year before.
            int[] at = new int[2];
            years.getLocationInWindow(at);
            // The drag starts at the centre of the year wheel and moves by one row, taking the
            // height of its first child as the row height.
            float x = at[0] + years.getWidth() / 2f, y = at[1] + years.getHeight() / 2f, step = ((android.view.ViewGroup) years).getChildAt(0).getHeight();
            long t = android.os.SystemClock.uptimeMillis();
            // Down, move and up are 100 ms apart, all sent through the dialog, so the wheel
            // scrolls as under a finger.
            days.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            days.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x, y + step, 0));
            days.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, y + step, 0));
            com.lanlenix.Seen.touch(days, com.lanlenix.Seen.find(days.getWindow().getDecorView(), "确定"));
            // The first four characters of the ISO date a year back, its year.
            String lastYear = LocalDate.now().minusYears(1).toString().substring(0, 4);
            // The shown date starts with the picked year, which confirms the pick took effect
            // before today's page is released.
            awaitText(screen, "~" + lastYear + "-");
            // Only now does today's page get answered, after the picked day's request has gone
            // out.
            picked.countDown();
            awaitText(screen, "去年的升水");
            // Today's late page was answered first: the list keeps to the picked day.
            Thread.sleep(500);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            org.junit.Assert.assertNull(find(screen.getWindow().getDecorView(), "今天的升水"));
            // One row only: the picked day's message, with none of today's added or swapped in.
            org.junit.Assert.assertEquals(1, ((android.widget.ListView) screen.findViewById(com.lanlenix.R.id.lv_chat)).getAdapter().getCount());
        } finally {
            // Releasing the latch again frees a held request if the test failed before the pick.
            picked.countDown();
            LocalServer.route("/quotelivecenter/messages", plain);
        }
    }
}
