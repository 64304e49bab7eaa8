package com.lanlenix.wallet.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.lanlenix.mine.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The wallet's phone check: it names the masked phone, wants a code, and with the server's yes to the code it closes with OK. */
@RunWith(RobolectricTestRunner.class)
public class CheckPhoneActivityTest {
    @Test
    public void aCheckedCodeClosesWithOk() {
        LocalServer.start();
        LocalServer.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckPhoneActivity.class).putExtra("phone", "13800000000");
        CheckPhoneActivity check = Robolectric.buildActivity(CheckPhoneActivity.class, intent).setup().get();
        assertEquals("将发送验证码至138****0000", check.tipText.getText().toString());
        check.sendButton.performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        check.vercodeInput.setText("123456");
        check.sendButton.performClick();
        Wait.until("the check", check::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(check).getResultCode());
    }
}
