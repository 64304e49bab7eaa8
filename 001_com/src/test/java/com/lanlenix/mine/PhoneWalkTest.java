package com.lanlenix.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonParser;
import com.lanlenix.OnScreen;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.base.MainActivity;
import com.lanlenix.mine.activity.loginRegister.SplashActivity;
import com.lanlenix.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import server.MineServer;
import server.PriceServer;

/** A new user's way in, by finger on a 360 by 740 dp phone: every screen and dialog it passes (the +86 picker, each tab, the live
 *  page's 分类 sheet) shows each control usable. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {
    /**
     * Holds faults from the whole walk, so one failing run reports every bad screen together
     * rather than only the first.
     */
    private final List<String> faults = new ArrayList<>();

    /**
     * Prefixes each fault with where it was found, for example "privacy: ...", so each line of the
     * joined report names its screen.
     */
    private void check(String where, View root) {
        for (String f : OnScreen.faults(root)) faults.add(where + ": " + f);
    }

    /**
     * Builds whatever activity the intent names by reflection, so any screen the previous one
     * started can be opened from its intent alone; the intent must be explicit. The 500 ms of
     * looper time lets delayed content show before the screen is checked.
     */
    private Activity open(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        check(a.getClass().getSimpleName(), a.getWindow().getDecorView());
        return a;
    }

    @Test
    public void fromTheStartThroughLoginToEachTab() throws Exception {
        // Clearing after start leaves only the records this test seeds and writes.
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        MineServer.seed();
        // Dates are in seconds, so item 1 is published 60 s ago and item 2 is published 120 s ago.
        long now = System.currentTimeMillis() / 1000;
        // Writes two news items and two quote blocks; for example, i = 2 gives the title '铜价周评第2期'
        // and block_id 2.
        for (int i = 1; i <= 2; i++) {
            LocalServer.write("/newscenter/v4/news", JsonParser.parseString("{news_id:" + i + ",title:'铜价周评第" + i + "期',type:'1',metal:'1',pub_date:" + (now - i * 60) + "}").getAsJsonObject());
            LocalServer.write("/newscenter/zone/block", JsonParser.parseString("{block_id:" + i + ",block_name:'报价" + i + "',first_item:'铜" + i + "',first_item_id:" + i + ",block_kind:'1'}").getAsJsonObject());
        }
        // The guide flag, the permission alert flag and the logout are reset so the splash screen
        // leads to the guide, which the next steps expect.
        SpUtils.saveInt("guide1", 0);
        SpUtils.saveBoolean("alert_permissions", false);
        SpUtils.logout();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the splash screen for two seconds of looper time before the activity it started is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity guide = open(shadowOf(splash).getNextStartedActivity());
        // The privacy dialog is taken as the latest dialog shown once the guide is open.
        Dialog privacy = ShadowDialog.getLatestDialog();
        check("privacy", privacy.getWindow().getDecorView());
        // The privacy terms are accepted with 同意 before the guide's enter button is touched.
        Seen.touch(privacy, Seen.find(privacy.getWindow().getDecorView(), "同意"));
        Seen.touch(guide.findViewById(R.id.tv_enter_app));
        Activity permissions = open(Wait.next(guide));
        Seen.touch(permissions.findViewById(R.id.tv));
        Activity login = open(Wait.next(permissions));
        Seen.touch(login.findViewById(R.id.activity_login_country_code));
        Dialog codes = ShadowDialog.getLatestDialog();
        check("+86 picker", codes.getWindow().getDecorView());
        // Stops here if any screen before login has faults, before credentials are entered.
        assertEquals("", String.join("\n", faults));
        Seen.touch(codes, Seen.find(codes.getWindow().getDecorView(), "取消"));
        Seen.touch(login.findViewById(R.id.tv_switch_mode));
        check("password login", login.getWindow().getDecorView());
        ((android.widget.EditText) login.findViewById(R.id.activity_login_account_input)).setText("user1");
        ((com.lanlenix.mine.activity.loginRegister.LoginActivity) login).passwordInput.getEditText().setText("secret12");
        Seen.touch(login.findViewById(R.id.activity_login_mark));
        Seen.touch(login.findViewById(R.id.activity_login_button));
        Intent toMain = Wait.next(login);
        // The main screen's float button shakes for ever; with frames left to run by themselves the host never idles.
        ShadowChoreographer.setPaused(true);
        // Built from the login's own intent, so whatever extras login passes reach the main
        // screen.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        MainActivity main = screen.get();
        // Each tab is touched by its label once that label shows, then given 500 ms before its
        // layout is checked.
        for (String tab : new String[] {"行情", "商务", "商城", "我的", "资讯"}) {
            Seen.touch(Seen.awaitText(main, tab));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            check(tab, main.getWindow().getDecorView());
        }
        // The live tab's 分类 control opens a sheet, which is read as the latest dialog.
        Seen.touch(Seen.awaitText(main, "直播"));
        Seen.touch(Seen.awaitText(main, "分类"));
        Dialog kinds = ShadowDialog.getLatestDialog();
        check("直播 分类", kinds.getWindow().getDecorView());
        assertEquals("", String.join("\n", faults));
        // Taking the main screen through to destroyed ends its work within this test.
        screen.pause().stop().destroy();
    }
}
