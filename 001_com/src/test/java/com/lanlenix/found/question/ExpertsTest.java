/*
 * Drives the expert screens under Robolectric against records seeded in LocalServer: the expert
 * list, an expert's home page, the invitation picker and the asking-price switch on the user's own
 * profile. Each test opens its activity with open, waits with await or awaitText for text that
 * loads after the screen starts, then acts on views. It checks either the next started Intent or
 * the request LocalServer recorded. The @Before seed gives every test the same two experts on the
 * v2 expert path. The h2000dp qualifier gives a tall screen, so the ListViews lay out enough rows
 * for getChildAt to reach them.
 */
package com.lanlenix.found.question;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.found.question.activity.SubAnsExpertActivity;
import com.lanlenix.found.question.activity.SubAnsExpertInvitationActivity;
import com.lanlenix.found.question.activity.SubAnsHisHomePageActivity;
import com.lanlenix.found.question.activity.SubAnsUserMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Experts: the expert list opens an expert's page (the expert under its avatar, a back control); inviting experts to answer a question; an expert setting the asking price. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ExpertsTest {
    /**
     * Prefix shared by the v2 paths that the seeded records and the recorded requests use.
     */
    private static final String Q = "/questioncenter/api/v2/";

    @Before
    public void seed() {
        serve();
        // Two experts in list order: the first has a description and allow_ask, the second an
        // empty description, which the invitation test finds by its '暂无简介' placeholder.
        LocalServer.write(Q + "expert", json("{name:'李四',description:'铜专家',allow_ask:true}"));
        LocalServer.write(Q + "expert", json("{name:'王五',description:''}"));
    }

    @Test
    public void theListOpensAnExpertsPage() {
        SubAnsExpertActivity screen = open(SubAnsExpertActivity.class, new Intent());
        awaitText(screen, "铜专家");
        ListView list = screen.findViewById(R.id.lv_ques_expert);
        // Position 2 reaches the second seeded expert, because position 0 is the list header (see
        // aTapOnTheHeaderOpensNoExpert); the started Intent must carry userId 2.
        list.performItemClick(null, 2, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubAnsHisHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("userId", 0));
        // the page shows the expert under its avatar, and its back control closes it
        LocalServer.write("/questioncenter/api/v1/other_user_profile", json("{name:'王五',description:'铝专家',question_money:10}"));
        // The profile reply is written only now, before the page opens, so the page can show the
        // '铝专家' description and not the list row's empty one.
        Activity page = open(SubAnsHisHomePageActivity.class, next);
        awaitText(page, "铝专家");
        await("the avatar", () -> com.lanlenix.Seen.visible(page.findViewById(R.id.iv_business_page_user_header)));
        com.lanlenix.Seen.touch(page.findViewById(R.id.iv_business_page_back));
        // isFinishing turns true as soon as finish() is called, so it proves the back control
        // closed the page without driving the lifecycle further.
        assertTrue(page.isFinishing());
    }

    @Test
    public void invitingSendsTheChosenExperts() {
        SubAnsExpertInvitationActivity screen = open(SubAnsExpertInvitationActivity.class,
                new Intent().putExtra("question_id", 7).putExtra("choose", false));
        // '暂无简介' is what the second expert's empty description shows as; once it appears, the rows
        // are loaded.
        awaitText(screen, "暂无简介");
        ListView list = screen.findViewById(R.id.lv_expert_invitation);
        // Child 2 holds the row whose invite sends user id 2, as the users check below shows.
        View invite = list.getChildAt(2).findViewById(R.id.item_invite_user_invite);
        invite.performClick();
        assertEquals("已选", ((TextView) invite).getText().toString());
        TextView confirm = screen.findViewById(R.id.tv_expert_invitation_confirm);
        // The confirm label counts the picks, so one pick reads '确定(1)'.
        assertEquals("确定(1)", confirm.getText().toString());
        confirm.performClick();
        await("the invitation sent", () -> screen.isFinishing());
        // The first body posted to invite_to_answer: question_id from the Intent extra 7, users
        // holding the one picked id 2.
        JsonObject sent = LocalServer.records(Q + "invite_to_answer").get(0);
        assertEquals("7", sent.get("question_id").getAsString());
        assertEquals("2", sent.get("users").getAsString());
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        // The screen finishes with result code 1, not RESULT_OK (-1), and returns the picks under
        // the 'list' extra.
        assertEquals(1, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra("list"));
    }

    /** A tap on the list's header (the search bar and the avatars above the rows) opens no expert's page. */
    @Test
    public void aTapOnTheHeaderOpensNoExpert() {
        SubAnsExpertActivity screen = open(SubAnsExpertActivity.class, new Intent());
        awaitText(screen, "铜专家");
        ListView list = screen.findViewById(R.id.lv_ques_expert);
        // Unlike the row tap, this passes the header view itself at position 0; no Intent may be
        // started.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /** A verified expert turns asking on and gives a price: the price editor saves it and the profile shows it. */
    @Test
    public void turningAskingOnSavesThePrice() throws Exception {
        // The profile as the switch finds it: asking off and a price of 5, which the price editor
        // shows first.
        LocalServer.write(Q + "my_user_profile", json("{name:'张三',expert_review_status:2,allow_ask:false,question_money:5}"));
        SubAnsUserMessageActivity screen = open(SubAnsUserMessageActivity.class, new Intent());
        awaitText(screen, "张三");
        com.lanlenix.Seen.touch(screen.findViewById(R.id.priceSwitch));
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The editor class is read from the started Intent and not named here; setup() takes it
        // through create, start and resume with that Intent.
        Activity editor = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // awaitText returns the view showing the old price '5', so the new price is typed into
        // that same field.
        awaitText(editor, "5").setText("20");
        com.lanlenix.Seen.touch(editor.findViewById(R.id.rightLayout));
        await("the price saved", editor::isFinishing);
        assertEquals("20", LocalServer.records(Q + "fee").get(0).get("fee").getAsString());
        // Robolectric does not pass results between activities by itself, so the editor's result
        // code and Intent are handed to the profile here; the profile then shows the price with
        // '元'.
        shadowOf(screen).receiveResult(next, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        awaitText(screen, "20元");
    }
}
