/*
 * Checks that the business live list screen shows what a local server holds: the live and upcoming
 * entries of the newest topic, then a past entry. Setup must log in and seed both topic paths
 * before the one test opens the screen and waits for each name and the on-air label.
 */
package com.lanlenix.business;

import android.app.Activity;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The business live list: the lives on air and coming, then the past ones. */
@RunWith(RobolectricTestRunner.class)
public class BusinessLiveListTest {
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessLiveListActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        LocalServer.write("/quotelivecenter/v2/newest_topic/add", JsonParser.parseString(
                "{live_list:[{name:'沪铝午间直播',custom_status:1}],upcoming_list:[{name:'铜市夜盘前瞻',custom_status:2}]}").getAsJsonObject());
        LocalServer.write("/quotelivecenter/v2/past_topic/add", JsonParser.parseString("{name:'铜价周度复盘',custom_status:3}").getAsJsonObject());
    }

    @Test
    public void listsLiveComingAndPast() {
        Activity screen = Screens.open(SCREEN, null);
        Screens.awaitText(screen, "沪铝午间直播");
        // No seeded field holds this label, so the screen supplies it itself for an entry in the
        // live list.
        Screens.awaitText(screen, "正在直播");
        Screens.awaitText(screen, "铜市夜盘前瞻");
        Screens.awaitText(screen, "铜价周度复盘");
    }
}
