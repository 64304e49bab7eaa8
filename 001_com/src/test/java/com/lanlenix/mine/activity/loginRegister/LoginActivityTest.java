/*
 * Checks the login screen's field checks without any server. open() builds a fresh screen for each
 * test, and onLoginClick() is called directly, so the disabled button does not block it. In phone
 * mode an empty phone is refused first. In account mode the account, the password and the terms
 * are asked for in that order, each filled before the next click. The last test touches the terms
 * tick, the social icons and the close button to check their state.
 */
package com.lanlenix.mine.activity.loginRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.lanlenix.R;
import com.lanlenix.Seen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login form checks its fields in order and stops at the first empty one, before any request. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void emptyPhoneIsRefused() {
        LoginActivity login = open();
        // The button starts disabled, yet calling the handler directly still runs the checks.
        assertFalse(login.loginButton.isEnabled());
        login.onLoginClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountModeAsksForAccountThenPasswordThenTheTerms() {
        LoginActivity login = open();
        // Switching the mode sets loginMode to account, which changes which fields are checked.
        login.findViewById(R.id.tv_switch_mode).performClick();
        assertEquals("account", login.loginMode);
        login.onLoginClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        login.accountInput.setText("user1");
        login.onLoginClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login.passwordInput.setText("secret12");
        login.onLoginClick();
        assertEquals("请阅读并勾选协议条款", ShadowToast.getTextOfLatestToast());
    }

    /** The close and the three social icons show pictures; a social login asks for the terms; the tick shows unticked, ticked, unticked; the close leaves. */
    @Test
    public void theTermsTickShowsItsStateAndASocialIconAsksForIt() {
        LoginActivity login = open();
        ImageView tick = login.findViewById(R.id.activity_login_password_display_icon);
        Seen.await("the terms tick", () -> Seen.visible(tick));
        assertNotNull(login.findViewById(R.id.close_layout).getBackground());
        for (ImageView icon : new ImageView[]{login.weixinLoginIcon, login.qqLoginIcon, login.weiboLoginIcon}) {
            assertTrue(Seen.visible(icon) && icon.getDrawable() != null);
        }
        // A social login with the terms unticked gets the same terms message as the form.
        Seen.touch(login.weiboLoginIcon);
        assertEquals("请阅读并勾选协议条款", ShadowToast.getTextOfLatestToast());
        // The tick's colour before any touch is kept so that two touches can be shown to bring it
        // back.
        int unticked = ((ColorDrawable) tick.getDrawable()).getColor();
        Seen.touch(login.findViewById(R.id.activity_login_mark));
        assertTrue(login.agreedToTerms);
        assertNotEquals(unticked, ((ColorDrawable) tick.getDrawable()).getColor());
        Seen.touch(login.findViewById(R.id.activity_login_mark));
        assertEquals(unticked, ((ColorDrawable) tick.getDrawable()).getColor());
        // Touching the close area finishes the screen.
        Seen.touch(login.findViewById(R.id.close_layout));
        assertTrue(login.isFinishing());
    }
}
