package com.lanlenix.business;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The card requests: each request shows its sender, with a set line where the sender left no message. */
@RunWith(RobolectricTestRunner.class)
public class CardRequestsTest {
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessCardRequestActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        JsonObject request = new JsonObject();
        request.addProperty("id", 7);
        request.addProperty("user_id", 70);
        request.addProperty("real_name", "李娜");
        request.addProperty("company_name", "北方镍业有限公司");
        JsonArray recent = new JsonArray();
        recent.add(request);
        JsonObject requests = new JsonObject();
        requests.add("with_three_day", recent);
        LocalServer.write("/clubcenter/usercard/request/add", requests);
    }

    @Test
    public void listsTheRequests() {
        Activity screen = Screens.open(SCREEN, null);
        Screens.awaitText(screen, "李娜");
        Screens.awaitText(screen, "请求添加你的电子名片");
    }
}
