/*
 * Tests the club list, the club home and a club's page in Robolectric. Each test writes its own
 * clubs, posts or members to the local server before it opens a screen. Activities that a touch
 * starts are read back as intents from Robolectric's shadow and not followed. The one exception is
 * the send screen, taken through Screens.next so a card request can be completed and the home
 * reopened. The row helper climbs from a text view up to its RecyclerView row, which keeps lookups
 * inside one person's entry.
 */
package com.lanlenix.business;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The club list ("more clubs"); a club's page: its empty list says so, and a join is kept; a guest sees its members;
 * a card sent from the 商友会 home reads as pending when it is loaded again. */
@RunWith(RobolectricTestRunner.class)
public class ClubsTest {
    private static final String CLUB = "com.lanlenix.business.activity.BusinessClubDetailActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve("com.lanlenix.business.activity.BusinessMoreClubActivity", CLUB);
        Screens.login();
    }

    @Test
    public void listsTheClubs() {
        Activity screen = Screens.open("com.lanlenix.business.activity.BusinessMoreClubActivity", null);
        // Neither club is written by this class, so the test relies on records it does not set up.
        Screens.awaitText(screen, "铜业商友会");
        Screens.awaitText(screen, "铝业俱乐部");
        // Its search bar is seen and opens the search.
        Screens.touch(screen.findViewById(com.lanlenix.R.id.button_search));
        org.junit.Assert.assertEquals("com.lanlenix.business.activity.BusinessSearch2Activity",
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp")
    public void theClubHomesPostOpensTheCardRequestAndItsClub() {
        // user_info's id 801 is the card id the 递名片 request must carry; it is separate from
        // user_id 81.
        LocalServer.write("/clubcenter/post/add", JsonParser.parseString(
                "{club_id:1,post_type:2,title:'收购铜杆',club_name:'铜业商友会',user_info:{id:801,user_id:81,real_name:'周涛'}}").getAsJsonObject());
        Activity home = Screens.open("com.lanlenix.business.activity.BusinessClubActivity", null);
        Screens.touch(Screens.awaitText(home, "递名片"));
        android.content.Intent request = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        org.junit.Assert.assertNotNull("递名片 opened nothing", request);
        // The request must carry the card id taken from user_info's id, not the user id.
        org.junit.Assert.assertEquals(801, request.getLongExtra("cardId", 0));
        // Each getNextStartedActivity call takes one intent off the queue; the card request was
        // read already, so the next read returns the tag's start.
        Screens.touch(home.findViewById(com.lanlenix.R.id.club_tag_tv));
        android.content.Intent club = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        org.junit.Assert.assertNotNull("the 商友会 tag opened nothing", club);
        org.junit.Assert.assertEquals(CLUB, club.getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp")
    public void aCardSentFromTheClubHomeReadsAsPendingWhenTheHomeIsOpenedAgain() {
        // Two posts by different authors let one card be sent while the other is checked as
        // untouched.
        for (String author : new String[]{"801,user_id:81,real_name:'周涛'", "802,user_id:82,real_name:'李娜'"}) {
            LocalServer.write("/clubcenter/post/add", JsonParser.parseString(
                    "{club_id:1,post_type:2,title:'收购铜杆',club_name:'铜业商友会',user_info:{id:" + author + "}}").getAsJsonObject());
        }
        Activity home = Screens.open("com.lanlenix.business.activity.BusinessClubActivity", null);
        // 递名片 shows once the relationships are in; the row is looked up as it is then (a reload rebinds the rows).
        Screens.await("周涛's 递名片", () -> Screens.find(row(Screens.awaitText(home, "周涛")), "递名片") != null);
        // The row is looked up again before the touch, because the rows may have been rebound
        // since the wait.
        Screens.touch(Screens.find(row(Screens.awaitText(home, "周涛")), "递名片"));
        Activity send = Screens.next(home);
        Screens.touch(Screens.awaitText(send, "发送"));
        // The send screen finishing is taken as the request having gone out.
        Screens.await("the request sent", send::isFinishing);
        // This is a new activity instance, so the pending label must come from state kept outside
        // the first home screen.
        Activity again = Screens.open("com.lanlenix.business.activity.BusinessClubActivity", null);
        Screens.await("周涛's card pending", () -> Screens.find(row(Screens.awaitText(again, "周涛")), "等待对方同意") != null);
        // The other author's row still offers 递名片, so only the card that was sent changed state.
        org.junit.Assert.assertNotNull(Screens.find(row(Screens.awaitText(again, "李娜")), "递名片"));
    }

    /** The list row that holds view. */
    private static android.view.View row(android.view.View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (android.view.View) view.getParent();
        // Precondition: view sits inside a RecyclerView row. Otherwise the climb reaches the top
        // of the tree and fails there with an exception.
        return view;
    }

    @Test
    public void anEmptyClubSaysSoAndAJoinIsKept() {
        Bundle extras = new Bundle();
        // The club id is read from the server's answer to the write.
        extras.putLong("id", LocalServer.write("/clubcenter/club/add", JsonParser.parseString(
                "{name:'锡业商友会',introduction:'锡产业链交流',user_role:'guest'}").getAsJsonObject()).getAsJsonObject().get("id").getAsLong());
        Activity club = Screens.open(CLUB, extras);
        // Touching join must switch the label to joined; reopening the club below checks that the
        // join was kept and not only shown.
        com.lanlenix.Seen.touch(Screens.awaitText(club, "+ 加入"));
        Screens.awaitText(club, "已加入");
        // Opened again, the club reads as joined and opens on its (empty) posts.
        Activity again = Screens.open(CLUB, extras);
        Screens.awaitText(again, "已加入");
        Screens.awaitText(again, "还没有发布过信息");
        Screens.awaitText(again, "发布一条吧");
    }

    @Test
    public void aGuestSeesTheMembersWhoseAddOpensTheCardRequestAndBackCloses() {
        // The members name the club by the id its record was written with.
        long id = 901;
        // members_amount 2 matches the two members written below and the 成员(2) label awaited
        // later.
        LocalServer.write("/clubcenter/club/add", JsonParser.parseString("{id:901,name:'锌业商友会',members_amount:2,user_role:'guest'}").getAsJsonObject());
        for (String member : new String[]{"刘洋", "周敏"}) {
            LocalServer.write("/clubcenter/club/members/add", JsonParser.parseString(
                    "{club_id:" + id + ",real_name:'" + member + "',company_name:'华北锌业有限公司'}").getAsJsonObject());
        }
        Bundle extras = new Bundle();
        extras.putLong("id", id);
        Activity club = Screens.open(CLUB, extras);
        Screens.awaitText(club, "成员(2)");
        // The pager settles on the members as the display draws it (a finger on a settling pager only stops it).
        android.view.View root = club.getWindow().getDecorView();
        // One bitmap the size of the window is reused for every draw while waiting, so the window
        // must already have its size at this point.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.view.View pager = club.findViewById(com.lanlenix.R.id.viewpager);
        // The members page is the list's parent, and its left edge is the offset the pager must
        // scroll to.
        android.view.View members = (android.view.View) club.findViewById(com.lanlenix.R.id.recyclerView).getParent();
        Screens.await("the members in place", () -> {
            root.draw(new android.graphics.Canvas(frame));
            // Drawing runs the ViewPager's computeScroll, which advances the settle. The members
            // page is in place once scrollX equals its left edge: a page with left 1080 needs
            // scrollX 1080.
            return members.getLeft() == pager.getScrollX();
        });
        Screens.awaitText(club, "周敏");
        Screens.awaitText(club, "锌业商友会");
        com.lanlenix.Seen.touch(Screens.awaitText(club, "添加"));
        org.junit.Assert.assertEquals("com.lanlenix.information.activity.BusinessSubmitCardActivity",
                org.robolectric.Shadows.shadowOf(club).getNextStartedActivity().getComponent().getClassName());
        java.util.ArrayList<android.view.View> back = new java.util.ArrayList<>();
        // The back button is found by its content description rather than by its text; get(0)
        // throws if no view carries it.
        club.getWindow().getDecorView().findViewsWithText(back, "返回", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Screens.touch(back.get(0));
        // isFinishing is checked straight after the touch, so back must finish the club page
        // without any wait.
        org.junit.Assert.assertTrue(club.isFinishing());
    }
}
