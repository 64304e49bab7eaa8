/*
 * Tests the search screens in Robolectric against a local server that is seeded again for each
 * test. The @Before step registers the screens, logs in and writes two user cards. Each test may
 * write more records, then opens an activity through Screens, types a word and triggers the
 * search. It then waits for texts or views to appear, so every assertion runs only after the
 * awaited answer has been drawn.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The card search finds the cards whose name holds the typed word; a card found opens its page; the recommended contacts show their avatars. */
@RunWith(RobolectricTestRunner.class)
public class CardSearchTest {
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessSearchActivity";
    private static final String SEARCH = "com.lanlenix.business.activity.BusinessSearch2Activity";

    @Before
    public void serve() throws Exception {
        // The card detail screen is registered as well, because the second test follows a search
        // hit onto it.
        Screens.serve(SCREEN, SEARCH, "com.lanlenix.business.activity.CardDetailActivity");
        Screens.login();
        // The two cards' names share no character, so a one-character word can match one of them
        // and exclude the other.
        LocalServer.write("/clubcenter/usercard/add", JsonParser.parseString("{user_id:70,real_name:'李娜',company_name:'北方镍业有限公司'}").getAsJsonObject());
        LocalServer.write("/clubcenter/usercard/add", JsonParser.parseString("{user_id:71,real_name:'赵刚',company_name:'西部锌业有限公司'}").getAsJsonObject());
    }

    @Test
    public void findsCardsByName() {
        Activity screen = Screens.open(SCREEN, null);
        ((EditText) screen.findViewById(R.id.edit_autocomplete)).setText("李");
        screen.findViewById(R.id.btn_search).performClick();
        Screens.awaitText(screen, "李娜");
        // This check runs only after the match is on screen, so the other name's absence means it
        // was filtered out, not that it had not loaded yet.
        assertNull(Screens.find(screen.getWindow().getDecorView(), "赵刚"));
    }

    @Test
    public void aCardFoundOpensWithItsOwnActionsOnly() {
        // The tab counts awaited below assume this record and the setup's cards are all the server
        // holds that can match the typed character.
        LocalServer.write("/clubcenter/usercard/address/book/add", JsonParser.parseString(
                "{card_id:42,name:'赵敏',company:'江南锡业贸易有限公司',cellphone:'13900000001'}").getAsJsonObject());
        Activity search = Screens.open(SEARCH, null);
        ((EditText) search.findViewById(R.id.edit_autocomplete)).setText("赵");
        Screens.touch(search.findViewById(R.id.btn_search));
        // Every tab's answer is in, so the rows stay where they are.
        for (String tab : new String[]{"名片（1）", "公司（0）", "公开名片的人（1）", "找商机（0）"}) {
            Screens.awaitText(search, tab);
        }
        Seen.touch(Screens.awaitText(search, "赵敏"));
        // The assertions that follow look at the activity the touch started, not at the search
        // screen.
        Activity card = Screens.next(search);
        Screens.awaitText(card, "邀请TA");
        Screens.awaitText(card, "打电话");
        // No other card's row (分享/聊天/详情) lies under or over them.
        assertNull(Screens.find(card.getWindow().getDecorView(), "聊天"));
    }

    @Test
    public void theRecommendedContactsShowAnAvatarEach() {
        for (String c : new String[]{"{id:5,user_id:81,real_name:'周涛',company_name:'江南锡业贸易有限公司'}",
                "{id:6,user_id:82,real_name:'吴倩',company_name:'江南铜材有限公司'}"}) {
            // Each contact is a separate record with its own id, giving two rows to check.
            LocalServer.write("/clubcenter/potential/customers/add", JsonParser.parseString(c).getAsJsonObject());
        }
        Activity search = Screens.open(SEARCH, null);
        Screens.awaitText(search, "潜客推荐");
        for (String name : new String[]{"周涛", "吴倩"}) {
            // The avatar is looked up inside the name's parent, which ties each avatar to its own
            // row rather than to the first one on screen.
            android.view.View row = (android.view.View) Screens.awaitText(search, name).getParent();
            ImageView avatar = row.findViewById(R.id.avatar_imgv);
            // The test waits rather than asserting at once, because the image arrives later; the
            // avatar must be both visible and holding a drawable.
            Screens.await("the avatar of " + name, () -> Seen.visible(avatar) && avatar.getDrawable() != null);
        }
    }
}
