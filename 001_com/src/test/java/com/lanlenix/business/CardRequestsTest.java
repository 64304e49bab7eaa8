/*
 * Tests the card request screen and the new-friends screen against a local server. Setup serves
 * the request screen and XingeActivity, logs in and seeds one request from 李娜 in the
 * within-three-days list. One test follows a new-friend push through XingeActivity to whichever
 * screen resolves the link it starts, and expects both seeded exchange requests there. Another
 * agrees to one request and rejects the other through its confirm dialog. The last two check the
 * listed request and that tapping the 近三天 header starts nothing.
 */
package com.lanlenix.business;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The card requests: each request shows its sender, with a set line where the sender left no message; a tapped section header opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class CardRequestsTest {
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessCardRequestActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN, "com.lanlenix.base.XingeActivity");
        Screens.login();
        JsonObject request = new JsonObject();
        request.addProperty("id", 7);
        request.addProperty("user_id", 70);
        // No message field is set, so listsTheRequests expects the screen's own line in its place.
        request.addProperty("real_name", "李娜");
        request.addProperty("company_name", "北方镍业有限公司");
        JsonArray recent = new JsonArray();
        recent.add(request);
        JsonObject requests = new JsonObject();
        requests.add("with_three_day", recent);
        LocalServer.write("/clubcenter/usercard/request/add", requests);
    }

    @Test
    public void aNewFriendPushOpensTheExchangeRequests() {
        for (String name : new String[]{"周涛", "吴倩"}) {
            JsonObject card = new JsonObject();
            card.addProperty("name", name);
            card.addProperty("company", "江南锡业贸易有限公司");
            JsonObject exchange = new JsonObject();
            exchange.addProperty("status", 1);
            exchange.add("card_info", card);
            LocalServer.write("/cardcenter/exchange/request/add", exchange);
        }
        // The push SDK opens XingeActivity with the message; jump_type 201 links to the new friends.
        android.net.Uri push = android.net.Uri.parse("smmapp://xg").buildUpon()
                .appendQueryParameter("data", "{msg_type:3,sub_type:1,jump_type:'201'}").build();
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, push);
        // XingeActivity is built with the view intent that carries the push URI.
        Activity xinge = org.robolectric.Robolectric.buildActivity(Screens.screen("com.lanlenix.base.XingeActivity"), intent).setup().get();
        android.content.Intent link = null;
        // Drains every started intent and keeps the last one with a data URI; intents without data
        // are passed over.
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(xinge).getNextStartedActivity()) != null; ) {
            link = i.getData() != null ? i : link;
        }
        org.junit.Assert.assertNotNull("no screen took the link", link);
        // The package manager finds the activity declared to take the link; null means none
        // matches.
        android.content.ComponentName taker = link.resolveActivity(xinge.getPackageManager());
        org.junit.Assert.assertNotNull("no screen takes " + link.getData(), taker);
        // That screen is built with the link intent itself, so it reads the same URI.
        Activity friends = org.robolectric.Robolectric.buildActivity(Screens.screen(taker.getClassName()), link).setup().get();
        Screens.awaitText(friends, "周涛");
        Screens.awaitText(friends, "吴倩");
    }

    @Test
    public void newFriendsAgreeAndRejectDoWhatTheySay() {
        for (String name : new String[]{"周涛", "吴倩"}) {
            // Both requests share card_id 300, so only their names tell the rows apart.
            LocalServer.write("/cardcenter/exchange/request/add", com.google.gson.JsonParser.parseString(
                    "{card_id:300,status:1,card_info:{name:'" + name + "',company:'江南锡业贸易有限公司'}}").getAsJsonObject());
        }
        Activity friends = Screens.open("com.lanlenix.mine.card.activity.CardNewFriendActivity", null);
        // The view two parents above the name's text view is taken as the row, and its accept view
        // and status text are searched there.
        android.view.View first = (android.view.View) Screens.awaitText(friends, "周涛").getParent().getParent();
        Screens.touch(first.findViewById(com.lanlenix.R.id.accept_view));
        // Agreeing puts 已同意 in that row.
        Screens.await("周涛 agreed", () -> Screens.find(first, "已同意") != null);
        android.view.View second = (android.view.View) Screens.awaitText(friends, "吴倩").getParent().getParent();
        Screens.touch(Screens.find(second, "拒绝"));
        // Tapping the row's 拒绝 opens a confirm dialog, which has its own 拒绝.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView[] reject = new android.widget.TextView[1];
        Screens.await("the dialog's 拒绝", () -> (reject[0] = Screens.find(dialog.getWindow().getDecorView(), "拒绝")) != null);
        // The touch goes through the dialog because that button lives in the dialog's window.
        com.lanlenix.Seen.touch(dialog, reject[0]);
        Screens.await("吴倩 rejected", () -> Screens.find(second, "已拒绝") != null);
    }

    @Test
    public void listsTheRequests() {
        Activity screen = Screens.open(SCREEN, null);
        Screens.awaitText(screen, "李娜");
        Screens.awaitText(screen, "请求添加你的电子名片");
    }

    @Test
    public void aTappedSectionHeaderOpensNothing() {
        Activity screen = Screens.open(SCREEN, null);
        Screens.touch(Screens.awaitText(screen, "近三天"));
        // A null next started activity means the header tap launched nothing.
        org.junit.Assert.assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
