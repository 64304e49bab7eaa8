/*
 * Hosts the mine fragment in a bare FragmentActivity and checks it logged out, after a recreate,
 * and logged in as a user with no avatar. Login state comes from SpUtils. A blank token gives the
 * logged-out view. The logged-in test saves a token, clears UserInfoManager's cached user and
 * waits for its refresh from LocalServer before the fragment is added. The fragment reports
 * through the callback passed to its constructor, and the tests keep that value in dot.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.Seen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanlenix.R;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.SettingActivity;
import com.lanlenix.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mine tab: logged out it shows the placeholders, rows that need an account open login, settings opens as is; logged in without an avatar, the header shows the placeholder picture. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Holds the last value the fragment's callback passed. It starts true, so a false after
     * refreshOnVisible shows that the callback ran.
     */
    private final boolean[] dot = {true};

    private FragmentActivity host(MineFragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when the test looks them
        // up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void loggedOutRowsGoToLoginAndSettingsOpens() {
        SpUtils.token = "";
        MineFragment mine = new MineFragment(visible -> dot[0] = visible);
        FragmentActivity activity = host(mine);
        Seen.awaitText(activity, "未登录");
        // Logged out, a row that needs an account starts LoginActivity, while settings starts
        // SettingActivity directly.
        mine.rootView.findViewById(R.id.tv_mine_vip_order).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        mine.rootView.findViewById(R.id.tv_mine_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logged out, a refresh on becoming visible reports false to the callback.
        mine.refreshOnVisible();
        assertFalse(dot[0]);
    }

    @Test
    public void theTabComesBackWhenTheScreenIsMadeAgain() {
        SpUtils.token = "";
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment(visible -> dot[0] = visible)).commitNow();
        // recreate rebuilds the activity, and 未登录 must show again in the rebuilt one.
        screen.recreate();
        Seen.awaitText(screen.get(), "未登录");
    }

    @Test
    public void anAccountWithoutAvatarShowsThePlaceholder() {
        server.LocalServer.start();
        server.LocalServer.clear();
        server.MineServer.seed();
        SpUtils.saveStringAndSync("token", "token-1");
        com.lanlenix.model.manager.UserInfoManager.INS().clear();
        // Both outcomes are ignored here; the wait below only needs the manager to hold a user.
        com.lanlenix.model.manager.UserInfoManager.INS().refresh().subscribe(user -> { }, error -> { });
        Seen.await("the logged-in user", () -> com.lanlenix.model.manager.UserInfoManager.INS().get() != null);
        MineFragment mine = new MineFragment(visible -> dot[0] = visible);
        FragmentActivity activity = host(mine);
        Seen.awaitText(activity, "用户一");
        assertTrue(Seen.visible(mine.avatarView));
        assertNotNull("the avatar shows a picture", mine.avatarView.getDrawable());
        // Blanks the token field again so the logged-in state is not left set on SpUtils.
        SpUtils.token = "";
    }
}
