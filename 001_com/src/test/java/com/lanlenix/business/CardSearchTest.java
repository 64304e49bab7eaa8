package com.lanlenix.business;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.lanlenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The card search finds the cards whose name holds the typed word. */
@RunWith(RobolectricTestRunner.class)
public class CardSearchTest {
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessSearchActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        LocalServer.write("/clubcenter/usercard/add", JsonParser.parseString("{user_id:70,real_name:'李娜',company_name:'北方镍业有限公司'}").getAsJsonObject());
        LocalServer.write("/clubcenter/usercard/add", JsonParser.parseString("{user_id:71,real_name:'赵刚',company_name:'西部锌业有限公司'}").getAsJsonObject());
    }

    @Test
    public void findsCardsByName() {
        Activity screen = Screens.open(SCREEN, null);
        ((EditText) screen.findViewById(R.id.edit_autocomplete)).setText("李");
        screen.findViewById(R.id.btn_search).performClick();
        Screens.awaitText(screen, "李娜");
        assertNull(Screens.find(screen.getWindow().getDecorView(), "赵刚"));
    }
}
