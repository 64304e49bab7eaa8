package com.lanlenix.business;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The club list ("more clubs"); a club's page: its empty list says so, and a join is kept. */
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
        Screens.awaitText(screen, "铜业商友会");
        Screens.awaitText(screen, "铝业俱乐部");
    }

    @Test
    public void anEmptyClubSaysSoAndAJoinIsKept() {
        Bundle extras = new Bundle();
        extras.putLong("id", LocalServer.write("/clubcenter/club/add", JsonParser.parseString(
                "{name:'锡业商友会',introduction:'锡产业链交流',user_role:'guest'}").getAsJsonObject()).getAsJsonObject().get("id").getAsLong());
        Activity club = Screens.open(CLUB, extras);
        com.lanlenix.Seen.touch(Screens.awaitText(club, "+ 加入"));
        Screens.awaitText(club, "已加入");
        // Opened again, the club reads as joined and opens on its (empty) posts.
        Activity again = Screens.open(CLUB, extras);
        Screens.awaitText(again, "已加入");
        Screens.awaitText(again, "还没有发布过信息");
        Screens.awaitText(again, "发布一条吧");
    }
}
