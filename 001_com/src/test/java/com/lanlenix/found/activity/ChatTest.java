/*
 * Drives the chat screen between user 8, set as the signed-in user in setup, and peer 9, using the
 * local server and its message socket. Each test connects the socket and waits for it before
 * opening the screen. It then pushes notices in which msg_head carries the message id, type 6, a
 * sub_type, both user ids and a time, and msg_body is a JSON string. The tests cover text sent,
 * received and kept in the local database, an agreed card exchange whose dialog copies and
 * remarks, and a refused exchange whose server reply fails.
 */
package com.lanlenix.found.activity;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.activity.UpdateNameActivity;
import com.lanlenix.model.found.galderen.ChatFriendInfo;
import com.lanlenix.model.greendao.BossSellDBManager;
import com.lanlenix.model.found.galderen.Msg;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.UserInfoResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.network.WebSocketManager;
import server.LocalServer;

/** Trade-talk chat: a sent message goes to the server, a pushed one arrives on the socket; both are kept. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Before
    public void seed() {
        serve();
        // User 8 is the uid in every pushed notice and the first id in the database query below.
        UserInfoManager.INS().set(new Gson().fromJson("{code:0,data:{user:{user_id:8,real_name:'赵六'}}}", UserInfoResult.class));
    }

    @Test
    public void sentAndPushedMessagesShowAndAreKept() {
        // Waiting for the connection means each later push goes out on a connected socket.
        WebSocketManager.getInstance().connectMessage();
        await("the message socket", () -> WebSocketManager.getInstance().isMessageConnected());
        ChatActivity chat = open(ChatActivity.class, ChatActivity.createIntent(RuntimeEnvironment.getApplication(),
                new ChatFriendInfo(9, "钱七", "钱氏铜业")));
        ((EditText) chat.findViewById(R.id.input_box)).setText("你好，铜还有货吗");
        chat.findViewById(R.id.send_button).performClick();
        awaitText(chat, "你好，铜还有货吗");
        await("the message sent", () -> LocalServer.records("/msgcenter/personal_message").size() == 1);
        JsonObject sent = LocalServer.records("/msgcenter/personal_message").get(0);
        // to_user must be 9, the peer id given to ChatFriendInfo.
        assertEquals("9", sent.get("to_user").getAsString());

        // msg_time is the current time in milliseconds times 1,000,000. Sub_type 1 carries plain
        // text in msg_body's content.
        LocalServer.push("{cmd:'notice',data:{msg_head:{msg_id:77,msg_type:6,sub_type:1,uid:8,sender_uid:9,msg_time:"
                + System.currentTimeMillis() * 1000000L + "},msg_body:'{\"content\":\"有货，100吨\"}'}}");
        awaitText(chat, "有货，100吨");
        List<String> kept = new ArrayList<>();
        await("both messages kept", () -> {
            kept.clear();
            // Queries every kept message between users 8 and 9, from time 0 up to Long.MAX_VALUE.
            // The list is rebuilt on each poll because saving may finish after the text shows.
            for (Msg msg : BossSellDBManager.queryUserList(8, 9, 0L, Long.MAX_VALUE)) {
                kept.add(msg.getMsg_content());
            }
            return kept.stream().anyMatch(m -> m.contains("有货，100吨")) && kept.stream().anyMatch(m -> m.contains("你好，铜还有货吗"));
        });
    }

    /** An agreed card exchange opens the peer's card; its copy and remark buttons are there for a finger. */
    @Test
    public void theExchangedCardCopiesAndRemarks() {
        // The stored card for other_id 9 supplies the dialog's data; its wechat value qian7 is
        // what the copy must put on the clipboard.
        LocalServer.write("/directsellcenter/api/card/add", json("{other_id:9,real_name:'钱七',wechat:'qian7',cellphone:'13800000009'}"));
        WebSocketManager.getInstance().connectMessage();
        await("the message socket", () -> WebSocketManager.getInstance().isMessageConnected());
        ChatActivity chat = open(ChatActivity.class, ChatActivity.createIntent(RuntimeEnvironment.getApplication(),
                new ChatFriendInfo(9, "钱七", "钱氏铜业")));
        // Sub_type 4 with status 1 yields the 对方已同意交换名片 notice in the chat.
        LocalServer.push("{cmd:'notice',data:{msg_head:{msg_id:78,msg_type:6,sub_type:4,uid:8,sender_uid:9,msg_time:"
                + System.currentTimeMillis() * 1000000L + "},msg_body:'{\"status\":1}'}}");
        // The offer button is looked up under the parent of the notice's text, so the tap lands on
        // that message row's button.
        Seen.touch(((View) awaitText(chat, "对方已同意交换名片").getParent()).findViewById(R.id.offer_button));
        Dialog card = ShadowDialog.getLatestDialog();
        // Waits for both the wechat text and a visible copy view, since the dialog may fill in
        // after it opens.
        await("the card", () -> find(card.getWindow().getDecorView(), "qian7") != null && Seen.visible(card.findViewById(R.id.copy_view)));
        Seen.touch(card, card.findViewById(R.id.copy_view));
        assertEquals("qian7", ((ClipboardManager) chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        Seen.touch(card, card.findViewById(R.id.remark_view));
        // The remark button must start UpdateNameActivity, checked by the class name of the next
        // started intent.
        assertEquals(UpdateNameActivity.class.getName(), org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    /** Refusing a card request that the server turns down, after a later text: the request's buttons come back. */
    @Test
    public void aRefusedCardReplyThatFailsOpensTheRequestAgain() {
        // Replaces the send endpoint's handler: a reply carrying exchange_id 4242 throws, and any
        // other send is stored as usual.
        LocalServer.route("/directsellcenter/api/send_message", (method, params, stored) -> {
            if (params.has("exchange_id") && params.get("exchange_id").getAsString().equals("4242")) {
                throw new IllegalStateException("交换已失效");
            }
            return stored;
        });
        WebSocketManager.getInstance().connectMessage();
        await("the message socket", () -> WebSocketManager.getInstance().isMessageConnected());
        ChatActivity chat = open(ChatActivity.class, ChatActivity.createIntent(RuntimeEnvironment.getApplication(),
                new ChatFriendInfo(9, "钱七", "钱氏铜业")));
        // Computed once so the text can be placed 1,000,000 units later, which is one millisecond
        // at this scale. That puts the text after the request.
        long now = System.currentTimeMillis() * 1000000L;
        // Sub_type 3 carries the card request whose exchange_id 4242 the route above rejects.
        LocalServer.push("{cmd:'notice',data:{msg_head:{msg_id:80,msg_type:6,sub_type:3,uid:8,sender_uid:9,msg_time:"
                + now + "},msg_body:'{\"exchange_id\":4242,\"content\":\"请求交换名片\"}'}}");
        LocalServer.push("{cmd:'notice',data:{msg_head:{msg_id:81,msg_type:6,sub_type:1,uid:8,sender_uid:9,msg_time:"
                + (now + 1000000L) + "},msg_body:'{\"content\":\"方便交换一下名片吗\"}'}}");
        awaitText(chat, "方便交换一下名片吗");
        View reject = chat.findViewById(R.id.btn_reject);
        reject.performClick();
        // An enabled reject button shows the request's buttons came back after the failed reply.
        await("the request open again", () -> chat.findViewById(R.id.btn_reject).isEnabled());
    }
}
