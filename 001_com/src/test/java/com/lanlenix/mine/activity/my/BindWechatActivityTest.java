/*
 * Binds wechat from the logged-in account screen against the local server. In this test, clicking
 * the button only produces the 登录错误 toast, so the test then calls the auth listener's onComplete
 * itself with an openid and an access token. The screen must then finish, and the server must
 * record both values with the bind type wechat.
 */
package com.lanlenix.mine.activity.my;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.lanlenix.mine.Wait;
import com.lanlenix.utils.SpUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.LocalServer;

/** Binding WeChat from the account safety: the screen asks the sign-in SDK and binds what it answers. */
@RunWith(RobolectricTestRunner.class)
public class BindWechatActivityTest {
    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        SpUtils.saveStringAndSync("token", "token-1");
    }

    @Test
    public void bindsTheWechatSignIn() {
        BindWechatActivity page = Robolectric.buildActivity(BindWechatActivity.class).setup().get();
        page.wechatFragment.wechatButton.performClick();
        assertEquals("登录错误", ShadowToast.getTextOfLatestToast());
        Map<String, String> answer = new HashMap<>();
        answer.put("openid", "openid-1");
        answer.put("access_token", "access-1");
        // Calling onComplete directly plays the sign-in SDK's successful answer, and these two
        // keys are what the bind request must send.
        page.wechatFragment.authListener.onComplete(SHARE_MEDIA.WEIXIN, 0, answer);
        Wait.until("the binding", page::isFinishing);
        JsonObject sent = LocalServer.records("/usercenter/v3/logged_bind_third").get(0);
        assertEquals("openid-1 access-1 wechat", sent.get("openid").getAsString() + " " + sent.get("access_token").getAsString()
                + " " + sent.get("bind_type").getAsString());
    }
}
