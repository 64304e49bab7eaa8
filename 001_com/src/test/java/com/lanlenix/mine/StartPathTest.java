package com.lanlenix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lanlenix.R;
import com.lanlenix.base.MainActivity;
import com.lanlenix.mine.activity.PermissionsActivity;
import com.lanlenix.mine.activity.loginRegister.IndexGuideActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import server.LocalServer;
import server.MineServer;
import server.PriceServer;

/** A new user goes from the guide through the app's own buttons to login, and after a login against the server stand-in to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    @Test
    public void guideThenLoginThenMainScreen() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        MineServer.seed();
        SpUtils.saveInt("guide1", 0);
        SpUtils.logout();
        IndexGuideActivity guide = Robolectric.buildActivity(IndexGuideActivity.class).setup().get();
        guide.pages.get(3).root.findViewById(R.id.tv_start).performClick();
        Activity permissions = Robolectric.buildActivity(PermissionsActivity.class, Wait.next(guide)).setup().get();
        permissions.findViewById(R.id.tv).performClick();
        Intent toLogin = Wait.next(permissions);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.findViewById(R.id.tv_switch_mode).performClick();
        login.accountInput.setText("user1");
        login.passwordInput.getEditText().setText("secret12");
        login.findViewById(R.id.activity_login_mark).performClick();
        login.loginButton.performClick();
        Intent toMain = Wait.next(login);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(SpUtils.token.startsWith("token-"));

        // The main screen's float button shakes for ever; with frames left to run by themselves the host never idles.
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        MainActivity main = screen.get();
        assertEquals(0, main.currentIndex);
        assertTrue(main.fragments.get(0).isAdded());
        // Answers still on their way would lay the screen out after this test, before the next one's host is up.
        screen.pause().stop().destroy();
    }
}
