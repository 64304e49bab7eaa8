/*
 * Binds a phone to a third-party login against an empty local server, with the app logged out
 * first. The intent carries the openid, the access token and the bind type. After the phone and
 * code are submitted, the screen must finish with RESULT_OK, the server must hold a new account,
 * and its recorded request must carry those three values plus the code. The saved token must be
 * token- followed by the new account's id, and the card screen must be started with the phone.
 */
package com.lanlenix.mine.activity.loginRegister;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanlenix.mine.Wait;
import com.lanlenix.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/** After a third-party login: verifying a phone by SMS code creates the account and goes on to its card. */
@RunWith(RobolectricTestRunner.class)
public class ThirdBindPhoneActivityTest {
    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        SpUtils.logout();
    }

    @Test
    public void bindsAPhoneToTheThirdPartyLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdBindPhoneActivity.class)
                .putExtra("openid", "openid-1").putExtra("access_token", "access-1").putExtra("bind_type", "wechat");
        ThirdBindPhoneActivity page = Robolectric.buildActivity(ThirdBindPhoneActivity.class, intent).setup().get();
        page.phoneEdit.setText("13900000000");
        page.vercodeEdit.setText("1234");
        page.submitButton.performClick();
        Wait.until("the binding", page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JsonObject account = LocalServer.records("/usercenter/account").get(0);
        // The expected token is built from the id the server gave the new account; an id of 1, for
        // example, gives token-1.
        assertEquals("token-" + account.get("id").getAsString(), SpUtils.getString("token"));
        JsonObject sent = LocalServer.records("/usercenter/4.0/third_user_with_cellphone").get(0);
        // Joining the four recorded fields in a fixed order checks them all in one assertion.
        assertEquals("openid-1 access-1 wechat 1234", sent.get("openid").getAsString() + " " + sent.get("access_token").getAsString()
                + " " + sent.get("bind_type").getAsString() + " " + sent.get("verify_code").getAsString());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CreateCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000000", next.getStringExtra("cellPhone"));
    }
}
