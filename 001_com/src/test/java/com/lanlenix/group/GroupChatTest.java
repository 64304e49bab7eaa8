/*
 * End-to-end Robolectric tests of the group list, chat, search, forward, notice, member and
 * picture screens, run against LocalServer. Endpoints are seeded with LocalServer.write, and
 * LocalServer.records is read back to compare with what the app stored. Before each test, serve
 * sets the signed-in user to id 5, the id the held-menu test gives the user's own message. Most
 * tests seed group 7 through the DAOs or a conversation sync, then open a screen with Ui.open and
 * drive it with Seen.touch or direct clicks. They then wait with Ui.await until the database,
 * server records, toasts, dialogs or started intents show the outcome, because that work finishes
 * after the triggering call.
 */
package com.lanlenix.group;

import static com.lanlenix.group.Ui.db;
import static com.lanlenix.group.Ui.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanlenix.Seen;
import com.lanlenix.group.model.ChatHistoryInfo;
import com.lanlenix.group.model.SmmGroupInfo;
import com.lanlenix.group.ui.ChatSearchActivity;
import com.lanlenix.group.ui.ChatShareSearchActivity;
import com.lanlenix.group.ui.GroupChatActivity;
import com.lanlenix.group.ui.GroupListActivity;
import com.lanlenix.group.ui.GroupNoticeActivity;
import com.lanlenix.group.ui.GroupSetActivity;
import com.lanlenix.group.ui.GroupSearchActivity;
import com.lanlenix.group.ui.GroupUserListActivity;
import com.lanlenix.group.ui.adapter.MsgSendType;
import com.lanlenix.mall.activity.PhotoViewPagerActivity;
import com.lanlenix.group.ui.utils.GroupWebSocketManager;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

import server.LocalServer;

/** Group chat: the list synced from the server, sending in a chat, search, notice and members. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    /**
     * Runs before every test: the server setup comes up, the user manager holds user 5 and the
     * business profile holds a real name.
     */
    @Before
    public void serve() {
        Ui.serve();
        UserInfoManager.INS().set(JsonUtils.fromJson("{code:0,data:{user:{user_id:5,cellphone:'13800000000',nickname:'我',"
                + "avatar:'',company_name:'示例铜业',email:'',real_name:''}}}", UserInfoResult.class));
        BusinessUserInfoManager.INS().set(JsonUtils.fromJson("{real_name:'张三'}", BusinessUserInfoResult.DataBean.class));
    }

    /** Group 7 as the list screen's sync stores it, and as the server knows it (three members). */
    static GroupChatActivity openChat(String announcement) {
        SmmGroupInfo group = new SmmGroupInfo();
        group.setGroupId(7);
        group.setGroupName("铜业交流群");
        group.setGroupAnnouncements(announcement);
        group.setStatus(1);
        // Inserted before the activity is created, so group 7 and its announcement are already in
        // the database when the chat opens.
        db().smmGroupDao().insert(group);
        // group/add is seeded with three members, which is why several tests wait for exactly 3
        // stored members of group 7.
        LocalServer.write("/smmimcenter/user/group/add", json("{group_id:7,group_name:'铜业交流群',status:1,members:["
                + "{user_id:5,nickname:'我',status:1},{user_id:9,nickname:'老王',status:1},{user_id:11,nickname:'小李',status:1}]}"));
        return Ui.open(GroupChatActivity.class, new Intent().putExtra("groupId", 7));
    }

    /**
     * Fills the input and clicks send in one step. Sending finishes later, so callers wait for its
     * outcome.
     */
    static void send(GroupChatActivity chat, String text) {
        chat.getBinding().getInputEdit().setText(text);
        chat.getBinding().getSendButton().performClick();
    }

    @Test
    public void listsTheGroupsFromTheServerAndARowOpensItsChat() {
        // Two sync answers, one per group, each carrying one text message. Group 7's single
        // message leaves it with a notRead count of 1, as asserted below.
        LocalServer.write("/smmimcenter/user/conversation/sync", json("{group_id:7,group_info:{group_name:'铜业交流群',status:1},"
                + "messages:[{group_id:7,server_msg_id:'m1',seq:1,content:'早上好',content_type:101,send_id:'9',send_time:1765800000}]}"));
        LocalServer.write("/smmimcenter/user/conversation/sync", json("{group_id:8,group_info:{group_name:'铝锭现货群',status:1},"
                + "messages:[{group_id:8,server_msg_id:'n1',seq:1,content:'出货顺畅',content_type:101,send_id:'9',send_time:1765803600}]}"));
        GroupListActivity list = Ui.open(GroupListActivity.class, null);
        Ui.awaitText(list, "~早上好");
        Ui.awaitText(list, "~出货顺畅");
        Ui.awaitText(list, "群聊");
        Ui.awaitText(list, "全部已读");
        assertEquals(1, db().smmGroupDao().getById(7).getNotRead());
        // 全部已读 marks every group's messages read: the badges go, the messages stay.
        Seen.touch(Ui.awaitText(list, "全部已读"));
        // Both conditions must hold: every stored group's notRead reaches 0, and no view still
        // shows the badge text 1.
        Ui.await("the badges cleared", () -> db().smmGroupDao().getAll().stream().allMatch(g -> g.getNotRead() == 0)
                && Ui.find(list.getWindow().getDecorView(), "1") == null);
        assertEquals("早上好", db().chatHistoryDao().getRecent(7, 1).get(0).getChatContent());
        // A finger on the row, through the window (the refresh layout holding the list sees it first), opens the group's chat.
        Seen.touch(Ui.awaitText(list, "铜业交流群"));
        // getNextStartedActivity removes the intent from the shadow's queue, so the lambda keeps
        // it in the array for the assertions after the wait.
        Intent[] started = new Intent[1];
        Ui.await("the chat opened", () -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        Intent chat = started[0];
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(7, chat.getIntExtra("groupId", 0));
    }

    @Test
    public void theListsHeadersShowThePinnedGroupAndTheSearchATouchOpens() {
        // Only group 7 is sent with is_pinned true, so it alone should be laid out above the other
        // group.
        LocalServer.write("/smmimcenter/user/conversation/sync", json("{group_id:7,is_pinned:true,group_info:{group_name:'铜业交流群',status:1},"
                + "messages:[{group_id:7,server_msg_id:'m1',seq:1,content:'早上好',content_type:101,send_id:'9',send_time:1765800000}]}"));
        LocalServer.write("/smmimcenter/user/conversation/sync", json("{group_id:8,group_info:{group_name:'铝锭现货群',status:1},"
                + "messages:[{group_id:8,server_msg_id:'n1',seq:1,content:'出货顺畅',content_type:101,send_id:'9',send_time:1765803600}]}"));
        GroupListActivity list = Ui.open(GroupListActivity.class, null);
        TextView pinned = Ui.awaitText(list, "铜业交流群");
        TextView other = Ui.awaitText(list, "铝锭现货群");
        // Compares the two names' y positions in window coordinates; the smaller y is higher on
        // screen.
        int[] a = new int[2], b = new int[2];
        pinned.getLocationInWindow(a);
        other.getLocationInWindow(b);
        assertEquals("the pinned group above the others", true, a[1] < b[1]);
        // A touch on the (only) pinned group opens its own chat.
        Seen.touch(pinned);
        Intent[] started = new Intent[1];
        Ui.await("the pinned group's chat opened", () -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(7, started[0].getIntExtra("groupId", 0));
        // The same array is reused: each wait stores the next started intent, here the group
        // search.
        Seen.touch(Ui.awaitText(list, "搜索"));
        Ui.await("the search opened", () -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(GroupSearchActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void withNoGroupsTheListGivesItsPlaceToTheEmptyState() {
        // Nothing is seeded for the sync, so the empty-state text must show and the list view
        // lvMsg must be GONE, not just empty.
        GroupListActivity list = Ui.open(GroupListActivity.class, null);
        Ui.awaitText(list, "暂无群聊");
        assertEquals(View.GONE, list.findViewById(com.lanlenix.R.id.lvMsg).getVisibility());
    }

    @Test
    public void aMessageIsForwardedToTheGroupPickedFromTheSearch() throws Exception {
        // Group 7 gets latelyShare 1 and group 8 gets -1, the two values that let the forward
        // screen fill both headers the waits below require.
        for (int id : new int[] {7, 8}) {
            SmmGroupInfo group = new SmmGroupInfo();
            group.setGroupId(id);
            group.setGroupName(id == 7 ? "铜业交流群" : "铝锭现货群");
            group.setStatus(1);
            group.setLatelyShare(id == 7 ? 1 : -1);
            db().smmGroupDao().insert(group);
        }
        // seq 900: server id m900, apart from the ids the stand-in gives the forwarded copy.
        long message = Ui.row(900, 101, "电解铜现货升水", 1);
        ChatShareSearchActivity screen = Ui.open(ChatShareSearchActivity.class, new Intent().putExtra("message", message));
        Ui.awaitText(screen, "最近转发");
        Ui.awaitText(screen, "最近聊天");
        Ui.awaitText(screen, "铝锭现货群");
        // Each group row shows its avatar (the plain placeholder) at a size to see.
        assertTrue(screen.findViewById(com.lanlenix.R.id.avatarImageView).getWidth() >= 24 * screen.getResources().getDisplayMetrics().density);
        TextView input = screen.findViewById(com.lanlenix.R.id.search_input_01a8);
        input.setText("锌");
        // onEditorAction with IME_ACTION_SEARCH runs the search the way the keyboard's search key
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.awaitText(screen, "没有找到\"锌\"相关的结果");
        // The no-result state must also clear the earlier list, so 铝锭现货群 may no longer be shown.
        assertNull(Seen.find(screen.getWindow().getDecorView(), "铝锭现货群"));
        // A search that finds a group after one that found none shows it.
        input.setText("铝锭");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.awaitText(screen, "铝锭现货群");
        // ivClear empties the search. The test then waits for group 8's row to show again and
        // touches it to pick the forward target.
        Seen.touch(screen.findViewById(com.lanlenix.R.id.ivClear));
        Seen.touch(Ui.awaitText(screen, "铝锭现货群"));
        // The screen finishes once the forward's answer arrives, and the 已发送 toast confirms it.
        Ui.await("the forward's answer", screen::isFinishing);
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
        // The forwarded copy is stored for group 8 with SUCCESS status and the original text.
        assertEquals("电解铜现货升水", db().chatHistoryDao().getBySendStatus(8, MsgSendType.SUCCESS.ordinal()).get(0).getChatContent());
    }

    @Test
    public void sendsATextMessageKeptInTheDatabaseAndPushedOverTheSocket() {
        GroupWebSocketManager socket = GroupWebSocketManager.Companion.getInstance2();
        socket.updateGroupAuth(true); // as the group list does when the user is in a group
        GroupChatActivity chat = openChat("");
        List<String> pushed = new ArrayList<>();
        // Each pushed message is recorded as its group id followed by its content, so one string
        // checks both group and text.
        socket.getMessageObservable().subscribe(m -> pushed.add(m.getGroup_id() + m.getContent()));
        // The socket must be connected before sending, so the sent text reaches the subscriber as
        // a push.
        Ui.await("socket", socket::isConnected);
        send(chat, "今天铜价涨了");
        Ui.await("the push", () -> pushed.contains("7今天铜价涨了"));
        // A server push of a type-105 message with an empty msg and a file name. The observable
        // reports it with the file name as content, as the next wait checks.
        LocalServer.push("{cmd:'msg',seq:'m9',response:{data:{type:105,group_id:'7',msg:'',file:{file_name:'报价单.pdf'}}}}");
        Ui.await("a file's push, named by its file", () -> pushed.contains("7报价单.pdf"));
        // The sent row turns to SUCCESS only after the server's answer is applied to it, so this
        // wait orders the checks below after that answer.
        Ui.await("the server's id", () -> db().chatHistoryDao().getBySendStatus(7, MsgSendType.SUCCESS.ordinal()).size() == 1);
        List<ChatHistoryInfo> kept = db().chatHistoryDao().getAllByGroup(7);
        assertEquals(1, kept.size());
        assertEquals("今天铜价涨了", kept.get(0).getChatContent());
        // The server id kept on the row must equal server_msg_id in the first record of the
        // message endpoint.
        assertEquals(LocalServer.records("/smmimcenter/user/message").get(0).get("server_msg_id").getAsString(),
                kept.get(0).getServiceMessageId());
        Ui.awaitText(chat, "今天铜价涨了");
    }

    @Test
    public void muteSetInTheSettingsShowsItsMarkOnTheReopenedChat() {
        GroupChatActivity chat = openChat("");
        // The three members from group/add must be stored before the settings screen is opened.
        Ui.await("members stored", () -> db().groupUserDao().getByGroup(7).size() == 3);
        Seen.touch(chat.getBinding().getSettingButton());
        // The intent the chat started is passed to Ui.open, so the settings screen gets exactly
        // the extras the chat gave it.
        GroupSetActivity settings = Ui.open(GroupSetActivity.class, shadowOf(chat).getNextStartedActivity());
        Ui.await("the mute switch", () -> Seen.visible(settings.findViewById(com.lanlenix.R.id.first_switch)));
        Seen.touch(settings.findViewById(com.lanlenix.R.id.first_switch));
        // The 设置成功 toast marks the end of the mute request before the chat is reopened.
        Ui.await("设置成功", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The group's new name marks the server's answer, which sets the mark after the stored copy did.
        LocalServer.records("/smmimcenter/user/group").get(0).addProperty("group_name", "铜业交流群（华东）");
        // A second chat instance for group 7, so the mark must come from what this open loads, not
        // from state held by the first chat.
        GroupChatActivity again = Ui.open(GroupChatActivity.class, new Intent().putExtra("groupId", 7));
        Ui.awaitText(again, "铜业交流群（华东）");
        assertTrue("the mute mark", Seen.visible(again.getBinding().getDisturbIcon()));
    }

    @Test
    public void aFingerHeldOnAMessageOpensItsMenuInsideTheWindowCopyCopiesDeleteAsksFirst() throws Exception {
        // A member's message, and the user's own, sent just now (its menu offers 撤回 too: five entries).
        for (String text : new String[] {"铝锭到货了", "电解铜现货升水"}) {
            // The sender is chosen by text length. 电解铜现货升水 has 7 characters and is the user's own;
            // 铝锭到货了 has 5 and is 老王's. The length also sets seq and the server id, giving m7 and
            // m5, so the two rows never collide.
            boolean mine = text.length() == 7;
            ChatHistoryInfo info = new ChatHistoryInfo();
            info.setGroupId(7);
            info.setServiceMessageId("m" + text.length());
            info.setSeq(text.length());
            info.setContentType(101);
            info.setChatContent(text);
            info.setUserName(mine ? "我" : "老王");
            info.setUserId(mine ? 5 : 9);
            info.setSendTime(System.currentTimeMillis() / 1000);
            info.setSendStatus(MsgSendType.SUCCESS.ordinal());
            info.setReadState(1);
            // The view type puts the user's message on the right and the member's on the left,
            // matching each sender.
            info.setItemViewType((mine ? com.lanlenix.group.ui.adapter.ChatHistoryType.RIGHT_MSG : com.lanlenix.group.ui.adapter.ChatHistoryType.LEFT_MSG).ordinal());
            kotlinx.coroutines.BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> db().chatHistoryDao().insert(info, cont));
        }
        GroupChatActivity chat = openChat("");
        TextView message = Ui.awaitText(chat, "电解铜现货升水");
        // Each message beside its sender's avatar, at a size to see and hold (a finger held on it offers @).
        View avatar = chat.findViewById(com.lanlenix.R.id.iv_record);
        // The avatar must be visible and at least 32 dp tall, converted to pixels through the
        // display density.
        assertTrue(Seen.visible(avatar) && avatar.getHeight() >= 32 * chat.getResources().getDisplayMetrics().density);
        hold(chat, message);
        android.widget.PopupWindow[] menu = new android.widget.PopupWindow[1];
        // Robolectric's application shadow tracks the most recently shown PopupWindow. The wait
        // requires it to exist and still be showing.
        Ui.await("the menu", () -> (menu[0] = shadowOf(chat.getApplication()).getLatestPopupWindow()) != null && menu[0].isShowing());
        View panel = menu[0].getContentView();
        TextView copy = Ui.find(panel, "复制");
        Ui.await("复制 and 撤回 at a size to touch", () -> Seen.visible(Ui.find(panel, "撤回"))
                && copy.getHeight() > 0 && copy.getWidth() >= copy.getPaint().measureText("复制"));
        int[] p = new int[2];
        panel.getLocationOnScreen(p);
        View window = chat.getWindow().getDecorView();
        // The panel's screen x and right edge must lie within the decor view's width. Being taller
        // than one entry means more than one row of entries is on show.
        assertTrue("the menu inside the window", p[0] >= 0 && p[0] + panel.getWidth() <= window.getWidth() && panel.getHeight() > copy.getHeight());
        Seen.touch(copy);
        Ui.await("已复制", () -> "已复制".equals(ShadowToast.getTextOfLatestToast()));
        // Held again after 复制, the same message opens its menu again, and 转发 opens the forward search.
        hold(chat, message);
        Ui.await("the menu after 复制", () -> menu[0].isShowing() && Seen.visible(Ui.find(panel, "转发")));
        Thread.sleep(900); // the menu drops a second touch within 800 ms of the first
        Seen.touch(Ui.find(panel, "转发"));
        Ui.await("转发 opened", () -> { Intent next = shadowOf(chat).getNextStartedActivity();
            return next != null && ChatShareSearchActivity.class.getName().equals(next.getComponent().getClassName()); });
        // On a member's message 删除 asks first, with 取消 beside 确定; 取消 keeps the message.
        TextView other = Ui.awaitText(chat, "铝锭到货了");
        hold(chat, other);
        Ui.await("the menu again", () -> menu[0].isShowing() && Seen.visible(Ui.find(panel, "删除")));
        Thread.sleep(900); // the menu drops a second touch within 800 ms of the first
        // On the member's message 删除 does not delete at once. It must open a dialog asking
        // 是否删除该条消息？.
        Seen.touch(Ui.find(panel, "删除"));
        Ui.await("the question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否删除该条消息？") != null);
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        TextView cancel = Ui.find(ask.getWindow().getDecorView(), "取消"), confirm = Ui.find(ask.getWindow().getDecorView(), "确定");
        // Equal tops, with 取消's right edge not past 确定's left edge: the two buttons share a row
        // with 取消 first.
        assertTrue("取消 beside 确定", cancel != null && confirm != null && cancel.getTop() == confirm.getTop() && cancel.getRight() <= confirm.getLeft());
        Seen.touch(ask, cancel);
        Ui.await("the question closed", () -> !ask.isShowing());
        // After 取消 the member's message is still shown.
        assertTrue(Seen.visible(other));
        Thread.sleep(900); // the guard passes, so that the next screen's first touch (in a later test) counts
    }

    /** A finger held on view: down, a second, up, through the chat's window. */
    static void hold(GroupChatActivity chat, View view) {
        // Touches at the view's centre in window coordinates, the coordinates the activity's
        // dispatchTouchEvent takes.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Both events share the down time t; the up carries the later event time, as one gesture
        // needs.
        long t = android.os.SystemClock.uptimeMillis();
        chat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Runs the main looper through one second of virtual time between down and up, longer than
        // the platform's long-press timeout, so the hold registers as a long press.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        chat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void blankTextIsRefusedAndAFailedSendIsKeptForResending() {
        GroupChatActivity chat = openChat("");
        // Three spaces count as blank: the refusal dialog 不能发送空消息! must show and nothing may be
        // stored for group 7.
        send(chat, "   ");
        Ui.await("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不能发送空消息!") != null);
        assertEquals(0, db().chatHistoryDao().getAllByGroup(7).size());
        // With the server stopped, the send fails. The message stays stored with FAIL status and
        // the 发送失败 toast shows; the server is started again at the end.
        LocalServer.stop();
        send(chat, "断线了");
        Ui.await("the failure", () -> db().chatHistoryDao().getBySendStatus(7, MsgSendType.FAIL.ordinal()).size() == 1);
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals("断线了", db().chatHistoryDao().getAllByGroup(7).get(0).getChatContent());
        LocalServer.start();
    }

    @Test
    public void searchFindsTheTextInTheChatHistory() throws Exception {
        Ui.row(1, 101, "电解铜现货升水", 1);
        Ui.row(2, 101, "铝锭到货了", 1);
        ChatSearchActivity screen = Ui.open(ChatSearchActivity.class, new Intent().putExtra("groupId", 7));
        TextView input = Ui.find(screen.getWindow().getDecorView(), null);
        // No editor action is sent here, unlike the forward screen: the chat search runs from the
        // text change alone.
        input.setText("升水");
        Ui.awaitText(screen, "电解铜现货升水");
        assertNull(Ui.find(screen.getWindow().getDecorView(), "铝锭到货了"));
        input.setText("锌");
        Ui.awaitText(screen, "没有找到\"锌\"相关的结果");
    }

    @Test
    public void noticeAndMembersComeFromTheGroup() {
        // The topbar endpoint answers with group_at_read 0 and the same announcement text that
        // openChat stores, so the bar shows it.
        LocalServer.write("/smmimcenter/user/group/announcement/topbar", json("{group_id:7,group_at_read:0,announcement_content:'周五停盘检修'}"));
        GroupChatActivity chat = openChat("周五停盘检修");
        Ui.awaitText(chat, "周五停盘检修").performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupNoticeActivity.class.getName(), next.getComponent().getClassName());
        Ui.awaitText(Ui.open(GroupNoticeActivity.class, next), "周五停盘检修");
        Ui.await("members stored", () -> db().groupUserDao().getByGroup(7).size() == 3);
        GroupUserListActivity members = Ui.open(GroupUserListActivity.class, new Intent().putExtra("groupId", 7));
        int[] title = new int[2], member = new int[2];
        // y positions in the window: the title 群成员（3）, counting the three members from group/add,
        // must sit above the member 老王.
        Ui.awaitText(members, "群成员（3）").getLocationInWindow(title);
        Ui.awaitText(members, "老王").getLocationInWindow(member);
        assertTrue("the title above the members", title[1] < member[1]);
        Seen.touch(members.findViewById(com.lanlenix.R.id.iv_back));
        // The back button finishes the member list straight away, within the touch.
        assertTrue(members.isFinishing());
    }

    @Test
    public void theNoticeReadOnItsScreenLeavesTheChatsBar() {
        LocalServer.write("/smmimcenter/user/group/announcement/topbar", json("{group_id:7,group_at_read:0,announcement_content:'周五停盘检修'}"));
        GroupChatActivity chat = openChat("周五停盘检修");
        // The same bar view is kept and checked again after the notice screen opens, while the
        // chat stays created behind it.
        TextView bar = Ui.awaitText(chat, "周五停盘检修");
        Seen.touch(bar);
        Ui.open(GroupNoticeActivity.class, shadowOf(chat).getNextStartedActivity());
        Seen.await("the read notice's bar gone from the chat", () -> !Seen.visible(bar));
    }

    @Test
    public void theGroupSearchFindsTheGroupAndSaysWhenNothingMatches() throws Exception {
        SmmGroupInfo group = new SmmGroupInfo();
        group.setGroupId(7);
        group.setGroupName("铜业交流群");
        group.setStatus(1);
        db().smmGroupDao().insert(group);
        Ui.row(1, 101, "电解铜现货升水", 1);
        // A message kept from a group that is no longer stored is found too.
        ChatHistoryInfo left = new ChatHistoryInfo();
        // Group 9 has no stored group row; its message must still be found by the group search.
        left.setGroupId(9);
        left.setServiceMessageId("g1");
        left.setContentType(101);
        left.setChatContent("铜业周报");
        kotlinx.coroutines.BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> db().chatHistoryDao().insert(left, cont));
        GroupSearchActivity search = Ui.open(GroupSearchActivity.class, null);
        TextView input = search.findViewById(com.lanlenix.R.id.search_input_01a8);
        // The hint is checked as the input's own text; it is not typed content.
        assertEquals("搜索SMM群", input.getHint().toString());
        input.setText("铜业");
        // This screen searches on a touch of its 搜索 button, not from an editor action.
        Seen.touch(Ui.awaitText(search, "搜索"));
        Ui.awaitText(search, "铜业交流群");
        Ui.awaitText(search, "铜业周报");
        input.setText("锌");
        Seen.touch(Ui.awaitText(search, "搜索"));
        // With nothing found, the combined no-result text shows and the earlier group row is gone.
        Ui.awaitText(search, "没有找到相关的群聊和聊天记录");
        assertNull(Ui.find(search.getWindow().getDecorView(), "铜业交流群"));
        Seen.touch(search.findViewById(com.lanlenix.R.id.ivBack));
        assertTrue(search.isFinishing());
    }

    @Test
    public void aMemberTouchedInTheAtListIsMentioned() throws Exception {
        // A first-time user: no members stored yet. The background pool is held until the server's answer is in (the
        // group's new name in the title), so the chat's read of the stored (empty) members comes after it.
        CountDownLatch hold = new CountDownLatch(1);
        // Queues 64 tasks that block on the latch. They occupy the default dispatcher's workers,
        // so coroutines dispatched there wait until countDown.
        for (int i = 0; i < 64; i++) {
            Dispatchers.getDefault().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                try {
                    hold.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        SmmGroupInfo group = new SmmGroupInfo();
        group.setGroupId(7);
        group.setGroupName("铜业交流群");
        group.setStatus(1);
        db().smmGroupDao().insert(group);
        LocalServer.write("/smmimcenter/user/group/add", json("{group_id:7,group_name:'铜业交流群（华东）',status:1,members:["
                + "{user_id:5,nickname:'我',status:1},{user_id:9,nickname:'老王',status:1},{user_id:11,nickname:'小李',status:1}]}"));
        GroupChatActivity chat;
        // countDown sits in finally so the blocked tasks are released even if opening the chat or
        // the wait fails.
        try {
            chat = Ui.open(GroupChatActivity.class, new Intent().putExtra("groupId", 7));
            Ui.awaitText(chat, "铜业交流群（华东）");
        } finally {
            hold.countDown();
        }
        Ui.await("members stored", () -> db().groupUserDao().getByGroup(7).size() == 3);
        // Typing @ opens the member picker dialog, which must list 老王 from the members stored
        // after the server's answer.
        chat.getBinding().getInputEdit().setText("@");
        Ui.await("the member list", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "老王") != null);
        android.app.Dialog members = ShadowDialog.getLatestDialog();
        Seen.touch(members, Ui.find(members.getWindow().getDecorView(), "老王"));
        // The done button's label counts picked members, so 完成(1) shows exactly one is picked.
        Ui.await("one picked", () -> Ui.find(members.getWindow().getDecorView(), "完成(1)") != null);
        Seen.touch(members, Ui.find(members.getWindow().getDecorView(), "完成(1)"));
        // The pick is inserted as @老王 followed by one space.
        Ui.await("the mention in the input", () -> "@老王 ".equals(chat.getBinding().getInputEdit().getText().toString()));
    }

    @Test
    public void aPictureFromTheAlbumIsUploadedSentAndShown() throws Exception {
        GroupChatActivity chat = openChat("");
        // The title bar's back and settings icons show their pictures.
        for (View icon : new View[] {chat.getBinding().getBackButton(), chat.getBinding().getSettingButton()}) {
            // Each icon must be visible and have a drawable set, not just take up space.
            assertTrue(Seen.visible(icon) && ((android.widget.ImageView) icon).getDrawable() != null);
        }
        // A 60×40 PNG written to the cache directory becomes the picture picked from the album.
        java.io.File picture = new java.io.File(chat.getCacheDir(), "furnace.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Permissions are granted up front so the album button goes on to start the picker.
        shadowOf(chat.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.CAMERA);
        Seen.touch(chat.getBinding().getMoreButton());
        Ui.await("the album button", () -> Seen.visible(chat.getBinding().getAlbumButton()));
        Seen.touch(chat.getBinding().getAlbumButton());
        // getNextStartedActivityForResult keeps the request with its intent, which receiveResult
        // needs to route the result back to the chat.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] started = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        Ui.await("the album opened", () -> (started[0] = shadowOf(chat).getNextStartedActivityForResult()) != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = started[0];
        // Set only while the album activity is built and gives its result, and cleared in finally
        // so later tests don't see it.
        System.setProperty("album.pictures", picture.getPath());
        try {
            io.github.valvanex.imgselector.album.AlbumActivity album = org.robolectric.Robolectric.buildActivity(
                    io.github.valvanex.imgselector.album.AlbumActivity.class, pick.intent).setup().get();
            // Delivers the album's result intent to the chat as RESULT_OK for the original
            // request, as if the picker had returned.
            shadowOf(chat).receiveResult(pick.intent, android.app.Activity.RESULT_OK, shadowOf(album).getResultIntent());
        } finally {
            System.clearProperty("album.pictures");
        }
        // Sent once the upload answers the stored file's key; the picture shows at a size to see and touch.
        Ui.await("the picture sent", () -> LocalServer.records("/smmimcenter/user/message").size() == 1);
        // The sent message has content type 102, the type the synced picture messages in this file
        // also carry.
        assertEquals(102, LocalServer.records("/smmimcenter/user/message").get(0).get("content_type").getAsInt());
        // The picture row must show, at least 48 dp tall once converted through the display
        // density.
        Ui.await("the picture shown", () -> Seen.visible(chat.findViewById(com.lanlenix.R.id.iv_img))
                && chat.findViewById(com.lanlenix.R.id.iv_img).getHeight() >= 48 * chat.getResources().getDisplayMetrics().density);
    }

    @Test
    public void anImageTouchedOpensTheViewerWithItsControlsToTouch() throws Exception {
        // Group 7 is synced with two picture messages from different senders.
        LocalServer.write("/smmimcenter/user/conversation/sync", json("{group_id:7,group_info:{group_name:'铜业交流群',status:1},messages:["
                + "{group_id:7,server_msg_id:'p1',seq:1,content:'http://127.0.0.1:1/pic/furnace.png',content_type:102,send_id:'9',send_time:1765800000},"
                + "{group_id:7,server_msg_id:'p2',seq:2,content:'http://127.0.0.1:1/pic/ingot.png',content_type:102,send_id:'11',send_time:1765800600}]}"));
        GroupListActivity list = Ui.open(GroupListActivity.class, null);
        Seen.touch(Ui.awaitText(list, "铜业交流群"));
        LocalServer.write("/smmimcenter/user/group/add", json("{group_id:7,group_name:'铜业交流群',status:1,members:["
                + "{user_id:5,nickname:'我',status:1},{user_id:9,nickname:'老王',status:1},{user_id:11,nickname:'小李',status:1}]}"));
        // The chat is opened with the intent the list row started, after group/add has been seeded
        // for the members.
        GroupChatActivity chat = Ui.open(GroupChatActivity.class, shadowOf(list).getNextStartedActivity());
        Ui.await("members stored", () -> db().groupUserDao().getByGroup(7).size() == 3);
        Ui.await("an image row", () -> Seen.visible(chat.findViewById(com.lanlenix.R.id.iv_img)));
        Seen.touch(chat.findViewById(com.lanlenix.R.id.iv_img));
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoViewPagerActivity.class.getName(), opened.getComponent().getClassName());
        PhotoViewPagerActivity viewer = Ui.open(PhotoViewPagerActivity.class, opened);
        Ui.awaitText(viewer, "~/2");
        // Each control must become visible. The resource entry name in the wait's message tells
        // which one did not.
        for (int id : new int[] {com.lanlenix.R.id.top_bar_back, com.lanlenix.R.id.top_bar_more, com.lanlenix.R.id.iv_save,
                com.lanlenix.R.id.iv_share, com.lanlenix.R.id.vp_list}) {
            Ui.await("shown: " + viewer.getResources().getResourceEntryName(id), () -> Seen.visible(viewer.findViewById(id)));
        }
        // The more control offers the save, with a word on it; cancel closes the sheet.
        Seen.touch(viewer.findViewById(com.lanlenix.R.id.top_bar_more));
        // Taken right after the touch, so the wait below checks that very dialog for 保存到手机.
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        Ui.await("the save sheet", () -> Ui.find(sheet.getWindow().getDecorView(), "保存到手机") != null);
        Seen.touch(sheet, Ui.find(sheet.getWindow().getDecorView(), "取消"));
        Ui.await("the sheet closed", () -> !sheet.isShowing());
        // Touching forward finishes the viewer.
        Seen.touch(viewer.findViewById(com.lanlenix.R.id.iv_forward));
        Ui.await("the viewer closed to forward", viewer::isFinishing);
    }

    @Test
    public void aChatOpenedFromItsLinkSyncsEachGroupUpToItsOwnLastMessage() throws Exception {
        LocalServer.write("/smmimcenter/user/conversation/sync", json("{group_id:7,group_info:{group_name:'铜业交流群',status:1},messages:["
                + "{group_id:7,server_msg_id:'m2',seq:2,content:'早上好',content_type:101,send_id:'9',send_time:1765800000},"
                + "{group_id:7,server_msg_id:'m3',seq:3,content:'铜价上涨',content_type:101,send_id:'9',send_time:1765800600}]}"));
        LocalServer.write("/smmimcenter/user/conversation/sync", json("{group_id:8,group_info:{group_name:'铝锭现货群',status:1},"
                + "messages:[{group_id:8,server_msg_id:'n9',seq:9,content:'出货顺畅',content_type:101,send_id:'9',send_time:1765803600}]}"));
        // Group 7 was synced up to seq 1 before.
        com.lanlenix.group.model.LackChatHistoryInfo before = new com.lanlenix.group.model.LackChatHistoryInfo();
        before.setGroupId(7);
        before.setMaxSeq(1);
        kotlinx.coroutines.BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> db().lackChatHistoryDao().insert(before, cont));
        // A view link carrying group_id 7 in its query, with no groupId extra, so the chat has to
        // read the group from the link.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("smmapp://group/chat?group_id=7"));
        // setClass targets the chat while keeping the link's action and data. setup() takes the
        // activity through create, start and resume.
        GroupChatActivity chat = org.robolectric.Robolectric.buildActivity(GroupChatActivity.class,
                link.setClass(org.robolectric.RuntimeEnvironment.getApplication(), GroupChatActivity.class)).setup().get();
        Ui.awaitText(chat, "铜价上涨");
        Ui.await("the synced messages stored", () -> db().chatHistoryDao().getAllByGroup(7).size() == 2
                && db().chatHistoryDao().getAllByGroup(8).size() == 1);
        // Each group's stored maxSeq becomes its own last synced seq: group 7 moves from 1 to 3,
        // and group 8, with no earlier record, takes 9 from its single message.
        Ui.await("group 7 resumes after its seq 3", () -> db().lackChatHistoryDao().getByGroup(7).getMaxSeq() == 3);
        assertEquals(9, db().lackChatHistoryDao().getByGroup(8).getMaxSeq());
    }
}
