/*
 * Exercises the question screens end to end against LocalServer: a question's details and answers,
 * votes, a blocked answer, adopting a best answer, inviting experts, asking and answering, and the
 * hot and discover tabs of SubAnswerActivity. The @Before seed writes two questions, one answer
 * for each and an answerer profile, so the details of question 1 must show only its own answer.
 * Some tests log a user in through UserInfoManager to act as asker or reader, and @After clears it
 * so the next test starts logged out. Tests that replace a route with LocalServer.route put the
 * previous one back in finally, so later tests read stored records again.
 */
package com.lanlenix.found.question;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.found.question.activity.SubAnsQuestionActivity;
import com.lanlenix.found.question.activity.SubAnsQuestionDetailsActivty;
import com.lanlenix.found.question.activity.SubAnsQuestionSuccessActivity;
import com.lanlenix.found.question.activity.SubAns_pingbiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Questions and answers: a question's details with its answers (votes, a blocked one, an ended question); asking a question. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    /**
     * Prefix of the v2 question-center paths used for seeding and for reading back requests.
     */
    private static final String Q = "/questioncenter/api/v2/";

    @Before
    public void seed() {
        serve();
        // The seeded questions carry no id; the answers below point at them as 1 and 2 in write
        // order, and most tests open question 1.
        LocalServer.write(Q + "question", json("{title:'铜价下周会涨吗',question_type:1,answer_count:1,"
                + "create_time:'2026-12-01 10:00:00',user:{id:5,name:'张三'},category:{id:2,name:'铜'}}"));
        LocalServer.write(Q + "question", json("{title:'别的问题',question_type:1,user:{id:5},category:{id:2}}"));
        LocalServer.write(Q + "answer", json("{question_id:1,content:'会涨',create_time:'2026-12-02 10:00:00',"
                + "user:{id:6,name:'李四',description:'铜专家'}}"));
        // An answer that belongs to question 2 only, so the details of question 1 can show that
        // answers are filtered by question.
        LocalServer.write(Q + "answer", json("{question_id:2,content:'不知道',user:{id:7,name:'王五'}}"));
        LocalServer.write(Q + "other_user_profile", json("{name:'李四',question_money:0}"));
    }

    @org.junit.After
    public void loggedOut() {
        // Clears whichever user a test set, so a login never carries into the next test.
        com.lanlenix.model.manager.UserInfoManager.INS().clear();
    }

    @Test
    public void detailsShowTheQuestionAndOnlyItsAnswers() {
        Activity screen = open(SubAnsQuestionDetailsActivty.class, new Intent().putExtra("question_id", 1));
        awaitText(screen, "铜价下周会涨吗");
        awaitText(screen, "李四");
        // This answerer only answered question 2; finding no such text anywhere in the window
        // shows the other question's answer stayed out.
        assertEquals(null, find(screen.getWindow().getDecorView(), "王五"));
    }

    @Test
    public void aQuestionInNoAreaShowsItsAnswers() {
        // Unlike the seeded questions this one has no category, and its explicit id 3 is the one
        // the Intent asks for.
        LocalServer.write(Q + "question", json("{id:3,title:'镍价怎么看',question_type:1,user:{id:5,name:'张三'}}"));
        LocalServer.write(Q + "answer", json("{question_id:3,content:'先看库存',user:{id:6,name:'李四'}}"));
        Activity screen = open(SubAnsQuestionDetailsActivty.class, new Intent().putExtra("question_id", 3));
        awaitText(screen, "镍价怎么看");
        awaitText(screen, "先看库存");
    }

    @Test
    public void anAnswerTakesAVoteABlockedOneShowsItsPanelAndTheEndedQuestionNoAnswerControl() {
        // An extra answer on question 1 with status 2 and a reason, which the screen must show as
        // '该回答已被屏蔽'.
        LocalServer.write(Q + "answer", json("{question_id:1,content:'广告',status:2,reason:'含广告',user:{id:8,name:'吴十'}}"));
        // a reader who neither asked nor answered
        com.lanlenix.model.manager.UserInfoManager.INS().set(com.lanlenix.utils.JsonUtils.fromJson("{code:0,data:{user:{user_id:9}}}",
                com.lanlenix.model.UserInfoResult.class));
        // The reader has user id 9, neither the asker (5) nor an answerer, so the rows show the
        // avatar and both vote controls.
        Activity screen = open(SubAnsQuestionDetailsActivty.class, new Intent().putExtra("question_id", 1));
        awaitText(screen, "会涨");
        // The first answer sits at child 1, after the row at 0.
        android.view.View row = com.lanlenix.Seen.awaitRow((android.widget.ListView) screen.findViewById(R.id.lv_question_detail), 1);
        android.view.View up = row.findViewById(R.id.item_subans_card_answer_upvote);
        await("the avatar and the vote controls", () -> com.lanlenix.Seen.visible(row.findViewById(R.id.item_subans_card_answer_avatar))
                && com.lanlenix.Seen.visible(up) && com.lanlenix.Seen.visible(row.findViewById(R.id.item_subans_card_answer_downvote)));
        awaitText(screen, "~已结束"); // the question itself is in, as a reader waits for the page
        com.lanlenix.Seen.touch(up);
        // After one vote the up control's text includes ' 1', with the leading space.
        await("the vote counted", () -> find(up, " 1") != null);
        // awaitText returns the view with the blocked notice; touching it must start
        // SubAns_pingbiActivity, checked next.
        com.lanlenix.Seen.touch(awaitText(screen, "该回答已被屏蔽"));
        assertEquals(SubAns_pingbiActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // the question has ended (no deadline left): no answer control, and no empty strip in its place
        awaitText(screen, "~已结束");
        assertEquals(false, com.lanlenix.Seen.visible(screen.findViewById(R.id.tv_sub_ans_answer)));
    }

    @Test
    public void adoptingAsksWithCancelBesideConfirmAndOnlyConfirmAccepts() {
        // the asker
        com.lanlenix.model.manager.UserInfoManager.INS().set(com.lanlenix.utils.JsonUtils.fromJson("{code:0,data:{user:{user_id:5}}}",
                com.lanlenix.model.UserInfoResult.class));
        // User id 5 is the asker of question 1, so its answer row offers '采纳'.
        Activity screen = open(SubAnsQuestionDetailsActivty.class, new Intent().putExtra("question_id", 1));
        android.view.View row = com.lanlenix.Seen.awaitRow((android.widget.ListView) screen.findViewById(R.id.lv_question_detail), 1);
        android.view.View adopt = row.findViewById(R.id.item_subans_card_answer_adopt_text);
        await("采纳", () -> com.lanlenix.Seen.visible(adopt));
        com.lanlenix.Seen.touch(adopt);
        android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View panel = asked.getWindow().getDecorView();
        // The dialog's words may come after it is shown, so all three are awaited before any is
        // measured.
        await("the question with its words", () -> find(panel, "~所选最佳答案不可更改") != null && find(panel, "取消") != null && find(panel, "确定") != null);
        // Window coordinates of the message and both buttons: index 0 is x, index 1 is y.
        int[] message = new int[2], cancel = new int[2], ok = new int[2];
        find(panel, "~所选最佳答案不可更改").getLocationInWindow(message);
        find(panel, "取消").getLocationInWindow(cancel);
        find(panel, "确定").getLocationInWindow(ok);
        // Equal y means the two buttons sit on one line; the next check puts the message above
        // them and '取消' left of '确定'.
        assertEquals("取消 beside 确定", cancel[1], ok[1]);
        assertEquals("the message above them", true, message[1] < cancel[1] && cancel[0] < ok[0]);
        com.lanlenix.Seen.touch(asked, find(panel, "取消"));
        // Cancel closes the dialog and posts nothing; the later check for exactly one
        // accept_answer record shows only confirm posted.
        assertEquals(false, asked.isShowing());
        com.lanlenix.Seen.touch(adopt);
        // A fresh dialog is fetched for the second try, since the cancelled one was dismissed.
        android.app.Dialog again = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        await("确定", () -> find(again.getWindow().getDecorView(), "确定") != null);
        com.lanlenix.Seen.touch(again, find(again.getWindow().getDecorView(), "确定"));
        await("the answer accepted", () -> LocalServer.records("/questioncenter/api/v1/accept_answer").size() == 1);
        // The answer_id sent must equal the id stored for the first answer on the answer path, the
        // one in row 1.
        assertEquals(LocalServer.records(Q + "answer").get(0).get("id").getAsString(), LocalServer.records("/questioncenter/api/v1/accept_answer").get(0).get("answer_id").getAsString());
    }

    @Test
    public void theAcceptedAnswerShowsAsBestAfterConfirming() {
        com.lanlenix.model.manager.UserInfoManager.INS().set(com.lanlenix.utils.JsonUtils.fromJson("{code:0,data:{user:{user_id:5}}}",
                com.lanlenix.model.UserInfoResult.class));
        Activity screen = open(SubAnsQuestionDetailsActivty.class, new Intent().putExtra("question_id", 1));
        android.widget.ListView list = screen.findViewById(R.id.lv_question_detail);
        android.view.View adopt = com.lanlenix.Seen.awaitRow(list, 1).findViewById(R.id.item_subans_card_answer_adopt_text);
        await("采纳", () -> com.lanlenix.Seen.visible(adopt));
        com.lanlenix.Seen.touch(adopt);
        android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        await("确定", () -> find(asked.getWindow().getDecorView(), "确定") != null);
        com.lanlenix.Seen.touch(asked, find(asked.getWindow().getDecorView(), "确定"));
        // getChildCount > 1 keeps getChildAt(1) from running while the list is rebuilt with fewer
        // rows.
        await("the answer marked best, 采纳 gone", () -> list.getChildCount() > 1
                && com.lanlenix.Seen.visible(list.getChildAt(1).findViewById(R.id.item_subans_card_answer_best))
                && !com.lanlenix.Seen.visible(list.getChildAt(1).findViewById(R.id.item_subans_card_answer_adopt_text)));
    }

    @Test
    public void invitingShowsTitleBackAndRowsToPick() {
        // Two experts with fixed ids; the second has an empty description and so shows '暂无简介'.
        LocalServer.write(Q + "expert", json("{id:6,name:'李四',description:'铜专家'}"));
        LocalServer.write(Q + "expert", json("{id:7,name:'王五',description:''}"));
        Activity screen = open(com.lanlenix.found.question.activity.SubAnsExpertInvitationActivity.class,
                new Intent().putExtra("question_id", 1).putExtra("choose", false));
        awaitText(screen, "邀请回答");
        awaitText(screen, "确定");
        // Row 2 is the second expert, the one with the placeholder description.
        android.view.View row = com.lanlenix.Seen.awaitRow((android.widget.ListView) screen.findViewById(R.id.lv_expert_invitation), 2);
        await("王五 to invite", () -> find(row, "王五") != null && find(row, "暂无简介") != null && find(row, "邀请") != null);
        com.lanlenix.Seen.touch(find(row, "邀请"));
        await("picked", () -> find(row, "已选") != null);
        awaitText(screen, "确定(1)");
        // The title's back control finishes the screen even with one expert picked.
        com.lanlenix.Seen.touch(screen.findViewById(R.id.iv_base_title_back));
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void theInvitationsSearchIsTouchedAndItsPickComesBack() {
        // Two users on the v1 search path, only one matching '铜', so the search must show one row
        // and hide the other.
        LocalServer.write("/questioncenter/api/v1/user", json("{name:'铜专家赵七'}"));
        LocalServer.write("/questioncenter/api/v1/user", json("{name:'铝专家钱九'}"));
        Activity screen = open(com.lanlenix.found.question.activity.SubAnsExpertInvitationActivity.class,
                new Intent().putExtra("question_id", 1).putExtra("choose", false));
        com.lanlenix.Seen.touch(awaitText(screen, "搜索"));
        // The search screen is started for a result; its Intent opens it here and its result is
        // handed back by hand below.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        com.lanlenix.found.question.activity.QuesSearchExpertInvitationActivity search =
                open(com.lanlenix.found.question.activity.QuesSearchExpertInvitationActivity.class, asked);
        ((EditText) search.findViewById(R.id.search_edit)).setText("铜");
        com.lanlenix.Seen.touch(awaitText(search, "搜索"));
        android.view.View row = com.lanlenix.Seen.awaitRow(search.resultListView, 0);
        await("铜专家赵七 to invite", () -> find(row, "铜专家赵七") != null && find(search.getWindow().getDecorView(), "铝专家钱九") == null);
        com.lanlenix.Seen.touch(find(row, "邀请"));
        com.lanlenix.Seen.touch(awaitText(search, "完成"));
        // receiveResult gives the search screen's result to the inviting screen, whose confirm
        // count then includes the pick.
        shadowOf(screen).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        awaitText(screen, "确定(1)");
    }

    @Test
    public void askingSendsTheQuestionToTheChosenExpert() {
        // With tiwentype 6 and no other extra the screen asks the expert with id 6, named from the
        // seeded profile; the sent invitee_id is checked below.
        SubAnsQuestionActivity screen = open(SubAnsQuestionActivity.class, new Intent().putExtra("tiwentype", 6));
        awaitText(screen, "向李四");
        EditText title = screen.findViewById(R.id.et_title);
        // The send checks run in order, each shown as a toast: an empty text, then no area, then a
        // text under thirty characters; each click here meets the next one.
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        title.setText("铜价下周会涨吗？");
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("请选择专区", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.ll_zhuanqu).performClick();
        // The area pick comes back with RESULT_CANCELED and the category extras, and the next send
        // no longer asks for an area.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("category_id", 2).putExtra("category_name", "铜"));
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("提问字数最少30字", ShadowToast.getTextOfLatestToast());
        // This text is 36 characters, enough to pass the thirty-character minimum.
        title.setText("铜价下周会涨吗？现货升水扩大，库存下降，进口窗口关闭，请专家分析一下走势");
        screen.findViewById(R.id.tv_send).performClick();
        // The two seeded questions plus the new one make three records; index 2 is the one just
        // sent.
        await("the question stored", () -> LocalServer.records(Q + "question").size() == 3);
        JsonObject asked = LocalServer.records(Q + "question").get(2);
        assertEquals("6", asked.get("invitee_id").getAsString());
        assertEquals("2", asked.get("category_id").getAsString());
        boolean[] success = {false};
        // The screen may start more than one activity, so each wait drains every started Intent
        // and remembers whether any was the success screen.
        await("the success screen", () -> {
            for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                success[0] |= SubAnsQuestionSuccessActivity.class.getName().equals(next.getComponent().getClassName());
            }
            return success[0];
        });
    }

    /** The reward field takes a decimal amount (it is a decimal field): the question is sent with it. */
    @Test
    public void anOpenQuestionIsSentWithADecimalReward() {
        SubAnsQuestionActivity screen = open(SubAnsQuestionActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_title)).setText("铜价下周会涨吗？现货升水扩大，库存下降，进口窗口关闭，请专家分析一下走势");
        screen.findViewById(R.id.ll_zhuanqu).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("category_id", 2).putExtra("category_name", "铜"));
        ((EditText) screen.findViewById(R.id.et_price)).setText("10.5");
        // prize_money must go out as the typed '10.5', compared in its string form.
        screen.findViewById(R.id.tv_send).performClick();
        await("the question stored", () -> LocalServer.records(Q + "question").size() == 3);
        assertEquals("10.5", LocalServer.records(Q + "question").get(2).get("prize_money").getAsString());
    }

    /** 回答: two pictures picked, one taken off by its cross; the answer goes out with the other, and the add tile has no cross. */
    @Test
    public void anAnswerGoesOutWithThePicturesLeftInItsGrid() throws Exception {
        com.lanlenix.found.question.activity.SubAnsAnswerActivity screen = open(
                com.lanlenix.found.question.activity.SubAnsAnswerActivity.class, new Intent().putExtra("question_id", 1));
        // Two real PNG files of 60 by 40 pixels, so the picker hands back paths to readable
        // images.
        String[] pictures = new String[2];
        for (int i = 0; i < 2; i++) {
            java.io.File picture = java.io.File.createTempFile("answer", ".png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
                android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures[i] = picture.getPath();
        }
        // The media and camera permissions are granted up front, so the picker is not held up by a
        // permission request.
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.CAMERA);
        com.lanlenix.Seen.touch(awaitText(screen, "文字回答"));
        com.lanlenix.Seen.touch(screen.findViewById(R.id.line));
        org.robolectric.shadows.ShadowActivity.IntentForResult[] pick = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        // The wait keeps polling until the album is started for a result, storing the Intent for
        // the album below.
        await("the album opened", () -> (pick[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        // The paths are put in the album.pictures property only while AlbumActivity is built, and
        // cleared in finally even if building fails, so no other test sees them.
        System.setProperty("album.pictures", String.join(",", pictures));
        try {
            Activity album = org.robolectric.Robolectric.buildActivity(
                    io.github.valvanex.imgselector.album.AlbumActivity.class, pick[0].intent).setup().get();
            shadowOf(screen).receiveResult(pick[0].intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        } finally {
            System.clearProperty("album.pictures");
        }
        // With two pictures the grid holds tiles 0 and 1, with the add tile at 2.
        android.widget.GridView grid = screen.findViewById(R.id.is_pooling_container_tag);
        android.view.View addTile = com.lanlenix.Seen.awaitRow(grid, 2);
        assertEquals(false, com.lanlenix.Seen.visible(addTile.findViewById(R.id.item_im_sub_qes_delete)));
        // Tile 0's cross takes off the first picture, leaving one.
        com.lanlenix.Seen.touch(com.lanlenix.Seen.awaitRow(grid, 0).findViewById(R.id.item_im_sub_qes_delete));
        ((EditText) screen.findViewById(R.id.exo_subtitles)).setText("铜价下周会涨，因为库存持续下降，需求回暖，加上美元走弱，铜价有望继续上行。");
        ((EditText) screen.findViewById(R.id.exo_track_selection_view)).setText("5");
        com.lanlenix.Seen.touch(awaitText(screen, "提交"));
        await("the answer sent", () -> LocalServer.records("/questioncenter/api/v1/answer_question").size() == 1);
        // images is a comma-separated string; one entry is left after the removal.
        assertEquals(1, LocalServer.records("/questioncenter/api/v1/answer_question").get(0).get("images").getAsString().split(",").length);
    }

    /** The hot questions end in a "没有更多了" row: a tap on it opens nothing (it is no question). */
    @Test
    public void theHotListsEndRowOpensNothing() {
        LocalServer.write(Q + "hot_question", json("{id:1,title:'铜价下周会涨吗',question_cat:2}"));
        com.lanlenix.found.question.activity.SubAnswerActivity screen = open(com.lanlenix.found.question.activity.SubAnswerActivity.class, new Intent());
        app.question.fragment.HotQuestionFragment[] hot = new app.question.fragment.HotQuestionFragment[1];
        // The hot tab's fragment is looked up by its tag 'qa_main_fragments_0' and counts as
        // loaded once its items hold the one seeded question.
        await("the hot question", () -> (hot[0] = (app.question.fragment.HotQuestionFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("qa_main_fragments_0")) != null && hot[0].items.size() == 1);
        android.view.View end = com.lanlenix.Seen.awaitRow(hot[0].listView, 1);
        // find returns the row itself, so the text lies on the row view rather than in a child.
        assertEquals(end, find(end, "没有更多了")); // the end row, shown with a size
        com.lanlenix.Seen.touch(end);
        // The wait ends once the row is no longer pressed, so the touch is fully handled before
        // the check for a started activity.
        await("the tap taken", () -> !end.isPressed());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /** Pulled up, the hot questions add their next page (asked for by the first page's offset) under the first page. */
    @Test
    public void theHotListsNextPageComesUnderItsFirst() {
        // Pages by offset: no or an empty offset gives the first two questions with offset '2' and
        // has_more true, offset '2' gives the third with has_more false, and any other offset an
        // empty list.
        LocalServer.Route before = LocalServer.route(Q + "hot_question_list", (method, params, stored) -> {
            boolean first = !params.has("offset") || params.get("offset").getAsString().isEmpty();
            return json(first ? "{infos:[{id:1,title:'铜价下周会涨吗'},{id:2,title:'铝锭库存为何下降'}],has_more:true,offset:'2'}"
                    : "2".equals(params.get("offset").getAsString()) ? "{infos:[{id:3,title:'锌矿加工费怎么看'}],has_more:false,offset:'3'}" : "{infos:[]}");
        });
        try {
            com.lanlenix.found.question.activity.SubAnswerActivity screen = open(com.lanlenix.found.question.activity.SubAnswerActivity.class, new Intent());
            app.question.fragment.HotQuestionFragment[] hot = new app.question.fragment.HotQuestionFragment[1];
            await("the first page", () -> (hot[0] = (app.question.fragment.HotQuestionFragment) screen.getSupportFragmentManager()
                    .findFragmentByTag("qa_main_fragments_0")) != null && find(hot[0].listView, "铝锭库存为何下降") != null);
            hot[0].refreshLayout.loadMore();
            // Both the new and a first-page title must be present, so the next page is added under
            // the first, not swapped in.
            await("the next page under the first", () -> find(hot[0].listView, "锌矿加工费怎么看") != null
                    && find(hot[0].listView, "铜价下周会涨吗") != null);
        } finally {
            // With no route set before, the restored one returns the stored records unchanged.
            LocalServer.route(Q + "hot_question_list", before != null ? before : (method, params, stored) -> stored);
        }
    }

    /** The 发现 tab's 专家 and 专区 entries show, and a finger on each opens its screen. */
    @Test
    public void theDiscoverTabsEntriesOpenTheExpertsAndTheAreas() {
        LocalServer.write(Q + "expert", json("{name:'李四',description:'铜专家'}"));
        com.lanlenix.found.question.activity.SubAnswerActivity screen = open(com.lanlenix.found.question.activity.SubAnswerActivity.class, new Intent());
        com.lanlenix.Seen.touch(screen.findViewById(R.id.qa_main_tab_discover));
        com.lanlenix.Seen.touch(awaitText(screen, "专家"));
        // Each entry's Intent is opened as its activity, to check it leads to a working screen:
        // the experts screen shows the seeded description, the areas screen '有色专区'.
        awaitText(open(com.lanlenix.found.question.activity.SubAnsExpertActivity.class, shadowOf(screen).getNextStartedActivity()), "铜专家");
        com.lanlenix.Seen.touch(awaitText(screen, "专区"));
        awaitText(open(com.lanlenix.found.question.activity.SubAnsZhuanquShowActivity.class, shadowOf(screen).getNextStartedActivity()), "有色专区");
    }

    /** The 发现 tab's banner with its one ad (shown still) offers the ad's phone number to call. */
    @Test
    public void theDiscoverBannersOneAdOffersItsPhone() {
        // One ad with an empty pic_url and a contact phone; the banner must offer '拨打电话' for it.
        server.LocalServer.write("/adcenter/position/get/position", json("{name:'有色问答',pic_url:'',contact_phone:'021-55550123'}"));
        com.lanlenix.found.question.activity.SubAnswerActivity screen = open(com.lanlenix.found.question.activity.SubAnswerActivity.class, new Intent());
        com.lanlenix.Seen.touch(screen.findViewById(R.id.qa_main_tab_discover));
        awaitText(screen, "拨打电话");
    }

    /** With no ads at its position (a reply without their list), the 发现 tab shows no banner. */
    @Test
    public void theDiscoverTabShowsNoBannerWithoutAds() {
        // Every request to the ad position gets JsonNull, a reply without the ads list.
        LocalServer.Route before = LocalServer.route("/adcenter/position/get/position", (method, params, stored) -> com.google.gson.JsonNull.INSTANCE);
        try {
            com.lanlenix.found.question.activity.SubAnswerActivity screen = open(com.lanlenix.found.question.activity.SubAnswerActivity.class, new Intent());
            com.lanlenix.Seen.touch(screen.findViewById(R.id.qa_main_tab_discover));
            awaitText(screen, "专家");
            // 'qa_main_fragments_1' is the discover tab's fragment, looked up after its '专家' entry
            // shows.
            app.message.ui.HomeFragment discover = (app.message.ui.HomeFragment) screen.getSupportFragmentManager().findFragmentByTag("qa_main_fragments_1");
            // The banner must end up not visible once the tab has loaded.
            await("no banner", () -> !com.lanlenix.Seen.visible(discover.banner));
        } finally {
            LocalServer.route("/adcenter/position/get/position", before);
        }
    }

    /** Opened a second time, the 发现 tab's banner shows its one ad again (its phone to call). */
    @Test
    public void theDiscoverBannersAdShowsAgainOnASecondOpening() {
        server.LocalServer.write("/adcenter/position/get/position", json("{name:'有色问答',pic_url:'',contact_phone:'021-55550123'}"));
        com.lanlenix.found.question.activity.SubAnswerActivity screen = open(com.lanlenix.found.question.activity.SubAnswerActivity.class, new Intent());
        com.lanlenix.Seen.touch(screen.findViewById(R.id.qa_main_tab_discover));
        awaitText(screen, "拨打电话");
        // The first screen is finished before a second opening, so the new activity must load and
        // show the ad again on its own.
        screen.finish();
        com.lanlenix.found.question.activity.SubAnswerActivity again = open(com.lanlenix.found.question.activity.SubAnswerActivity.class, new Intent());
        com.lanlenix.Seen.touch(again.findViewById(R.id.qa_main_tab_discover));
        awaitText(again, "拨打电话");
    }

    /** The 发现 tab's 专家问答 tab lists the experts' questions, not the rewarded ones. */
    @Test
    public void theExpertTabListsTheExpertsQuestions() {
        // One question on each of the two paths; only the one on expert_question_answer may appear
        // under '专家问答'.
        LocalServer.write(Q + "expert_question_answer", json("{question:{id:11,title:'专家谈铝价走势',user:{id:5,name:'张三'}}}"));
        LocalServer.write(Q + "normal_question_answer", json("{question:{id:12,title:'悬赏：锌锭哪里买',user:{id:6,name:'李四'}}}"));
        com.lanlenix.found.question.activity.SubAnswerActivity screen = open(com.lanlenix.found.question.activity.SubAnswerActivity.class, new Intent());
        com.lanlenix.Seen.touch(screen.findViewById(R.id.qa_main_tab_discover));
        com.lanlenix.Seen.touch(awaitText(screen, "专家问答"));
        // The window is drawn at each wait, as a phone draws its frames, so that the pager's scroll runs.
        await("the expert question", () -> com.lanlenix.Seen.drawn(screen.getWindow().getDecorView()) != null
                && find(screen.getWindow().getDecorView(), "专家谈铝价走势") != null);
    }
}
