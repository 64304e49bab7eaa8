/*
 * Logs a user in through the login screen against the local server, then sends a message in a
 * seeded group and opens the user's own card screen. The setup resets the server, the group
 * database and the remembered user. It then seeds the server, fills the login form and waits until
 * a user id exists. The test inserts group 7 locally, opens its chat with that id and sends a
 * text. It checks the one request the server recorded and the text on screen, then opens the card
 * screen, which shows the seeded company name.
 */
package com.lanlenix.group;

import static com.lanlenix.group.Ui.db;
import static com.lanlenix.group.Ui.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanlenix.R;
import com.lanlenix.business.activity.CardMineDetailActivity;
import com.lanlenix.group.model.SmmGroupInfo;
import com.lanlenix.group.ui.GroupChatActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.view.other.EditPassShowHide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.MineServer;

/** The stand-in's user1, logged in through the login screen, sends a group message and keeps their card open. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInUserTest {
    @Before
    public void logIn() {
        // Must run first: it starts and empties the server and forgets any earlier user, so the
        // data seeded below is not wiped.
        Ui.serve();
        MineServer.seed();
        // The card route answers with this record; its company name is what the card screen is
        // awaited for at the end.
        LocalServer.write("/clubcenter/usercard/completed/add", json("{real_name:'林海峰',company_name:'江南锡业贸易有限公司',style:'swjy'}"));
        Activity login = Ui.open(LoginActivity.class, null);
        login.findViewById(R.id.tv_switch_mode).performClick();
        ((EditText) login.findViewById(R.id.activity_login_account_input)).setText("user1");
        ((EditPassShowHide) login.findViewById(R.id.eph_password)).getEditText().setText("secret12");
        // The mark view is clicked before the login button, in that order.
        login.findViewById(R.id.activity_login_mark).performClick();
        login.findViewById(R.id.activity_login_button).performClick();
        // Login finishes asynchronously; a positive user id is what the message's send_id is later
        // compared with.
        Ui.await("the login", () -> UserInfoManager.INS().getUserId() > 0);
    }

    @Test
    public void sendsAGroupMessageAndSeesTheirCard() {
        SmmGroupInfo group = new SmmGroupInfo();
        // Must equal the "groupId" extra the chat is opened with below, or the chat finds no local
        // group.
        group.setGroupId(7);
        group.setGroupName("铜业交流群");
        group.setStatus(1);
        db().smmGroupDao().insert(group);
        GroupChatActivity chat = Ui.open(GroupChatActivity.class, new Intent().putExtra("groupId", 7));
        chat.getBinding().getInputEdit().setText("今天铜价涨了三百");
        chat.getBinding().getSendButton().performClick();
        // Exactly one record is required, so a duplicate send would keep this false until the wait
        // gives up.
        Ui.await("the sent message", () -> LocalServer.records("/smmimcenter/user/message").size() == 1);
        // The recorded request's send_id is read as a string, so the numeric id is converted
        // before comparing.
        assertEquals(String.valueOf(UserInfoManager.INS().getUserId()),
                LocalServer.records("/smmimcenter/user/message").get(0).get("send_id").getAsString());
        Ui.awaitText(chat, "今天铜价涨了三百");

        Activity card = Ui.open(CardMineDetailActivity.class, null);
        Ui.awaitText(card, "江南锡业贸易有限公司");
        // The card screen has not closed itself after loading the card.
        assertFalse(card.isFinishing());
    }
}
