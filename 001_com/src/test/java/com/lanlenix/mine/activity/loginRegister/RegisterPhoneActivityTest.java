/*
 * Covers registration by phone against the local server, seeded with one existing account, and
 * open() resets it and builds a new screen for each test. fill() sets the phone, the code and the
 * password, and a click on titleText ticks the terms before submit. A new phone is stored with its
 * encoded password, logs in and starts the card screen with the phone, while a known phone is
 * refused. The terms, each empty field and a weak password each stop the submit, in that order.
 */
package com.lanlenix.mine.activity.loginRegister;

import com.lanlenix.Seen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

/** Registering by phone: the terms first, then each field in order and the password's strength; the server stand-in stores the new account or refuses a phone it knows. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPhoneActivityTest {
    private RegisterPhoneActivity register;

    @Before
    public void open() {
        LocalServer.start();
        LocalServer.clear();
        MineServer.seed();
        register = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
    }

    private void fill(String phone, String code, String password) {
        register.binding.verifyBlock.inputField.setText(phone);
        register.codeInput.setText(code);
        register.binding.confirmPasswordField.getEditText().setText(password);
    }

    @Test
    public void aNewPhoneIsRegisteredAndGoesOnToTheCard() {
        fill("13900000001", "1234", "Secret12");
        // The click on titleText ticks the terms, and without it the submit stops at the terms
        // message, as the third test shows.
        register.binding.titleText.performClick();
        register.binding.submitButton.performClick();
        // The next started activity only follows the server's answer, so it is waited for rather
        // than read at once.
        Intent next = Wait.next(register);
        assertEquals(CreateCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000001", next.getStringExtra("cellPhone"));
        assertTrue(SpUtils.isLoggedIn());
        // anyMatch finds the new account among the seeded one, with its password stored encoded.
        assertTrue(LocalServer.records("/usercenter/account").stream().anyMatch(a -> a.get("user_name").getAsString().equals("13900000001")
                && a.get("password").getAsString().equals(StringEncoder.encode("Secret12"))));
    }

    @Test
    public void aKnownPhoneIsRefusedWithTheServersMessage() {
        fill("user1", "1234", "Secret12");
        register.binding.titleText.performClick();
        register.binding.submitButton.performClick();
        Wait.until("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("该手机号已注册"));
        // Only the seeded account is still stored, so the refusal created nothing.
        assertEquals(1, LocalServer.records("/usercenter/account").size());
    }

    @Test
    public void theTermsEachEmptyFieldAndAWeakPasswordStopTheSubmit() {
        register.binding.submitButton.performClick();
        assertEquals("请阅读并勾选协议条款", ShadowToast.getTextOfLatestToast());
        register.binding.titleText.performClick();
        register.binding.submitButton.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        fill("13900000001", "", "");
        register.binding.submitButton.performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        fill("13900000001", "1234", "");
        register.binding.submitButton.performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // This password differs from the accepted Secret12 only by its lowercase first letter, yet
        // it fails the format check, and the message is looked for on the screen rather than in a
        // toast.
        fill("13900000001", "1234", "secret12");
        register.binding.submitButton.performClick();
        Seen.awaitText(register, "密码格式错误");
        // The count staying at 1 shows that none of the refused submits reached the server.
        assertEquals(1, LocalServer.records("/usercenter/account").size());
    }
}
