/*
 * Logs in by phone and code against the local server, which is seeded with the account and with
 * the app logged out first. The terms flag is set directly instead of touching the tick. After the
 * asynchronous request the screen must finish with a success toast and save the account's token.
 */
package com.lanlenix.mine.activity.loginRegister;

import static org.junit.Assert.assertEquals;

import com.lanlenix.mine.Wait;
import com.lanlenix.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import server.MineServer;

/** Login by phone and code: a known phone logs that account in and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class LoginByCodeTest {
    @Test
    public void aKnownPhoneLogsIn() {
        LocalServer.start();
        LocalServer.clear();
        MineServer.seed();
        SpUtils.logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.phoneInput.setText("13800000000");
        login.verifyCodeInput.setText("1234");
        // Without this the click would stop at the terms check before any request is made.
        login.agreedToTerms = true;
        login.onLoginClick();
        Wait.until("the login", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("token-1", SpUtils.getString("token"));
    }
}
