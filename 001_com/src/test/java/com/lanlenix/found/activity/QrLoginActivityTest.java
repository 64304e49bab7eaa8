package com.lanlenix.found.activity;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import com.lanlenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** QR login: a scanned code the web page issued is confirmed and the screen closes; a stale one is refused. */
@RunWith(RobolectricTestRunner.class)
public class QrLoginActivityTest {
    @Test
    public void onlyAnIssuedCodeLogsIn() {
        serve();
        LocalServer.write("/usercenter/qr_code", json("{code:'abc'}"));
        QrLoginActivity screen = open(QrLoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("smmapp://qrlogin?qrcode=abc")));
        screen.findViewById(R.id.login_text).performClick();
        await("the screen closes", screen::isFinishing);
        // The same code again, after it was already confirmed: this is the stale case.
        QrLoginActivity again = open(QrLoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("smmapp://qrlogin?qrcode=abc")));
        again.findViewById(R.id.login_text).performClick();
        await("the refusal", () -> "扫码登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // Record 0 is the seeded code; its confirmed field shows the first login marked it.
        assertEquals(true, LocalServer.records("/usercenter/qr_code").get(0).has("confirmed"));
    }
}
