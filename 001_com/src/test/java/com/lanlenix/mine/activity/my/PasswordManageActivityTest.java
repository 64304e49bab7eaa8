/*
 * Opens PasswordManageActivity in change mode against the seeded account and submits twice, first
 * with a wrong old password and then with the right one. It checks the toast, whether the screen
 * finishes, and the password the server stores afterwards.
 */
package com.lanlenix.mine.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringEncoder;
import com.lanlenix.view.other.EditPassShowHide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import server.MineServer;

/** Changing the password: a wrong old password keeps the screen open with the server's message; the right one stores the new. */
@RunWith(RobolectricTestRunner.class)
public class PasswordManageActivityTest {
    @Test
    public void changesThePasswordOnlyWithTheRightOldOne() {
        LocalServer.start();
        LocalServer.clear();
        MineServer.seed();
        SpUtils.saveStringAndSync("token", "token-1");
        // isChangePwd set to true opens the screen for changing an existing password, which asks
        // for the old one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordManageActivity.class).putExtra("isChangePwd", true);
        PasswordManageActivity page = Robolectric.buildActivity(PasswordManageActivity.class, intent).setup().get();
        fill(page, R.id.input_old_pwd, "wrong123");
        fill(page, R.id.input_new_pwd, "newPass12");
        fill(page, R.id.input_confirm_pwd, "newPass12");
        page.findViewById(R.id.btn_submit).performClick();
        // The toast is read through String.valueOf, so a null before any toast is compared as text
        // instead of throwing.
        Wait.until("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("原密码错误"));
        // A refusal must keep the screen open for another try.
        assertFalse(page.isFinishing());
        // Only the old password is refilled; the new and confirm fields keep newPass12 from the
        // first try.
        fill(page, R.id.input_old_pwd, "secret12");
        page.findViewById(R.id.btn_submit).performClick();
        Wait.until("the change", page::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the encoded form, so the expected value is passed through
        // StringEncoder.encode before comparing.
        assertEquals(StringEncoder.encode("newPass12"), LocalServer.records("/usercenter/account").get(0).get("password").getAsString());
    }

    /**
     * The password fields are EditPassShowHide wrappers, so the text goes into their inner
     * EditText.
     */
    private static void fill(PasswordManageActivity page, int id, String text) {
        ((EditPassShowHide) page.findViewById(id)).getEditText().setText(text);
    }
}
