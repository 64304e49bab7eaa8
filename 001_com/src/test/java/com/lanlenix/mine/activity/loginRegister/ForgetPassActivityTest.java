/*
 * Tests the password reset screen against the local server, seeded with one account. Before each
 * test, open() resets the server, logs out and builds a fresh screen. submit() fills the phone, a
 * fixed code and both password fields, then presses next. The tests check that a successful reset
 * logs in and stores the encoded new password, that an unknown phone leaves the screen open with
 * the server's message, and that mismatched passwords leave the stored password as it was.
 */
package com.lanlenix.mine.activity.loginRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import server.MineServer;

/** A forgotten password: the reset sets the account's new password on the server stand-in, then the screen logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {
    private ForgetPassActivity forget;

    @Before
    public void open() {
        LocalServer.start();
        LocalServer.clear();
        MineServer.seed();
        SpUtils.logout();
        forget = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
    }

    /**
     * The code is always 1234, and the two password arguments are kept separate so a mismatch can
     * be tested.
     */
    private void submit(String phone, String pass, String again) {
        forget.phoneInput.setText(phone);
        forget.codeInput.setText("1234");
        forget.binding.pass.getEditText().setText(pass);
        forget.binding.pass1.getEditText().setText(again);
        forget.binding.nextStep.performClick();
    }

    @Test
    public void theResetSetsTheNewPasswordAndLogsIn() {
        Seen.awaitText(forget, "~8-20位");
        submit("user1", "Newpass34", "Newpass34");
        Wait.until("the login", () -> forget.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        assertTrue(SpUtils.isLoggedIn());
        // The server stores passwords encoded, so the expected value is passed through
        // StringEncoder as well.
        assertEquals(StringEncoder.encode("Newpass34"), LocalServer.records("/usercenter/account").get(0).get("password").getAsString());
    }

    @Test
    public void anUnknownPhoneKeepsTheScreenWithTheServersMessage() {
        submit("13900000009", "Newpass34", "Newpass34");
        // Only the end of the toast is compared, so any text before the server's message does not
        // matter.
        Wait.until("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("该手机号未注册"));
        assertTrue(!forget.isFinishing() && !SpUtils.isLoggedIn());
    }

    @Test
    public void twoDifferentPasswordsAreShownAsAnErrorAndNothingIsSent() {
        submit("user1", "Newpass34", "Newpass35");
        Seen.awaitText(forget, "2次密码输入不一致");
        // The seeded password, secret12, is still stored, which shows that no reset request
        // reached the server.
        assertEquals(StringEncoder.encode("secret12"), LocalServer.records("/usercenter/account").get(0).get("password").getAsString());
    }
}
