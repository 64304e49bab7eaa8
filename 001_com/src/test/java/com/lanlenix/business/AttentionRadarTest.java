package com.lanlenix.business;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The attention radar lists the contacts of the followed industries. */
@RunWith(RobolectricTestRunner.class)
public class AttentionRadarTest {
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessAttentionRadarActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        JsonObject c = new JsonObject();
        c.addProperty("real_name", "郑洁");
        c.addProperty("company_name", "江南铅锌有限公司");
        LocalServer.write("/clubcenter/connection/second/add", c);
    }

    @Test
    public void listsTheContacts() {
        Activity screen = Screens.open(SCREEN, null);
        Screens.awaitText(screen, "郑洁");
    }
}
