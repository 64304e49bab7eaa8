/*
 * Exercises the card detail screen and the card review screen against a local server. Setup logs
 * in and seeds an address-book card with id 42, and each detail test opens CardDetailActivity with
 * a cardId extra that picks one seeded card. The like tests also seed card 43, linked to club card
 * 900 whose social statistics give five likes, then tap 点赞: the count reaches six when the server
 * answers and stays at five when the like route throws. The last test opens
 * BusinessCommentActivity on club card 900 and follows a reviewer's 加好友.
 */
package com.lanlenix.business;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** A card from the address book opens with its holder's name, company and job; a club card keeps 评论 and 点赞 in reach; a reviewer's 加好友 opens the card to send. */
@RunWith(RobolectricTestRunner.class)
public class CardDetailTest {
    private static final String SCREEN = "com.lanlenix.business.activity.CardDetailActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        JsonObject card = new JsonObject();
        card.addProperty("card_id", 42);
        card.addProperty("name", "赵敏");
        card.addProperty("company", "西部锌业有限公司");
        card.addProperty("position", "贸易部经理");
        LocalServer.write("/clubcenter/usercard/address/book/add", card);
    }

    @Test
    public void showsTheCard() {
        Bundle extras = new Bundle();
        // The id goes in as a long here; the review screen below takes its cardId as an int.
        extras.putLong("cardId", 42);
        Activity screen = Screens.open(SCREEN, extras);
        // The title joins the holder's name with 的名片.
        Screens.awaitText(screen, "赵敏的名片");
        Screens.awaitText(screen, "西部锌业有限公司");
    }

    @Test
    public void aClubCardsLikeIsInReach() {
        // club_card_id ties card 43 to the statistics record below, whose card_id is 900.
        LocalServer.write("/clubcenter/usercard/address/book/add", com.google.gson.JsonParser.parseString(
                "{card_id:43,club_card_id:900,user_id:70,name:'孙丽',company:'华东铜业有限公司',job:'经理'}").getAsJsonObject());
        LocalServer.write("/clubcenter/user_card/social_statistics/add", com.google.gson.JsonParser.parseString(
                "{card_id:900,comment_count:2,liked_count:5}").getAsJsonObject());
        Bundle extras = new Bundle();
        extras.putLong("cardId", 43);
        Activity screen = Screens.open(SCREEN, extras);
        android.widget.TextView[] likes = new android.widget.TextView[1];
        // likes[0] is filled inside the wait so later checks read the same view; the wait holds
        // until that view is visible and shows the seeded liked_count of 5.
        Screens.await("5 likes", () -> com.lanlenix.Seen.visible(likes[0] = screen.findViewById(com.lanlenix.R.id.diversify_detail_receive_comments_tv))
                && "5".contentEquals(likes[0].getText()));
        Screens.touch(Screens.awaitText(screen, "点赞"));
        // A like the server accepts raises the count by one, from 5 to 6.
        Screens.await("6 likes", () -> "6".contentEquals(likes[0].getText()));
    }

    @Test
    public void theCompanysTagsShowUnderItsName() {
        // Name matches card 42's company, and the two tags share one semicolon-joined field; the
        // test then waits for each tag's text.
        LocalServer.write("/clubcenter/company/business/add", com.google.gson.JsonParser.parseString(
                "{Id:8,Name:'西部锌业有限公司',Tags:'锌冶炼;有色金属'}").getAsJsonObject());
        Bundle extras = new Bundle();
        extras.putLong("cardId", 42);
        Activity screen = Screens.open(SCREEN, extras);
        Screens.awaitText(screen, "锌冶炼");
        Screens.awaitText(screen, "有色金属");
    }

    @Test
    public void aLikeTheServerRefusesLeavesTheCount() {
        LocalServer.write("/clubcenter/usercard/address/book/add", com.google.gson.JsonParser.parseString(
                "{card_id:43,club_card_id:900,user_id:70,name:'孙丽',company:'华东铜业有限公司',job:'经理'}").getAsJsonObject());
        LocalServer.write("/clubcenter/user_card/social_statistics/add", com.google.gson.JsonParser.parseString(
                "{card_id:900,comment_count:2,liked_count:5}").getAsJsonObject());
        // Every call to the like route throws, so the like fails with this message.
        LocalServer.route("/user_card_like/yes_or_not", (method, params, stored) -> {
            throw new IllegalStateException("点赞失败");
        });
        // The finally block puts back a like route that returns the stored record, even when an
        // assertion fails, so later tests get a like route that answers.
        try {
            Bundle extras = new Bundle();
            extras.putLong("cardId", 43);
            Activity screen = Screens.open(SCREEN, extras);
            android.widget.TextView[] likes = new android.widget.TextView[1];
            Screens.await("5 likes", () -> com.lanlenix.Seen.visible(likes[0] = screen.findViewById(com.lanlenix.R.id.diversify_detail_receive_comments_tv))
                    && "5".contentEquals(likes[0].getText()));
            Screens.touch(Screens.awaitText(screen, "点赞"));
            // The refusal is read from the latest toast; String.valueOf turns a missing toast into
            // "null" instead of throwing.
            Screens.await("the refusal shown", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains("点赞失败"));
            // After a refused like the count must still read 5.
            org.junit.Assert.assertEquals("5", likes[0].getText().toString());
        } finally {
            LocalServer.route("/user_card_like/yes_or_not", (method, params, stored) -> stored);
        }
    }

    @Test
    public void aReviewersAddFriendOpensTheCardToSend() {
        // Seeds a card for user 81, the reviewer of the comment below.
        LocalServer.write("/clubcenter/usercard/add", com.google.gson.JsonParser.parseString("{id:810,user_id:81,real_name:'周涛'}").getAsJsonObject());
        LocalServer.write("/clubcenter/user_card_comment/add", com.google.gson.JsonParser.parseString(
                "{card_id:900,user_id:81,real_name:'周涛',relationship:0,content:'合作愉快',created_time_str:'2026-12-10 10:00:00'}").getAsJsonObject());
        Bundle extras = new Bundle();
        // Here cardId is an int and names club card 900, the card the comment points to.
        extras.putInt("cardId", 900);
        extras.putString("name", "孙丽");
        Activity reviews = Screens.open("com.lanlenix.business.activity.BusinessCommentActivity", extras);
        Screens.awaitText(reviews, "周涛");
        Screens.touch(Screens.awaitText(reviews, "加好友"));
        // getNextStartedActivity gives null when nothing was opened, which the next assertion
        // reports.
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(reviews).getNextStartedActivity();
        org.junit.Assert.assertNotNull("加好友 opened nothing", opened);
        org.junit.Assert.assertEquals("com.lanlenix.information.activity.BusinessSubmitCardActivity", opened.getComponent().getClassName());
    }
}
