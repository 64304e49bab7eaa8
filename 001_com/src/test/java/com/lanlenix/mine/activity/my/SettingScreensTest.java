/*
 * Starts the local server and logs in with a token before each case. It then exercises
 * NoticeSettingActivity, MessageSettingActivity, QaSettingActivity and the about screens against
 * data written to the server. Changes are checked through the records the server receives, not
 * only through the screen.
 */
package com.lanlenix.mine.activity.my;

import com.lanlenix.Seen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.found.activity.galdeRen.UpdateNameActivity;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.UpdateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The settings' pages: notice, message and Q&A settings show the server's settings and pass a change on; about us. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        SpUtils.saveStringAndSync("token", "token-1");
    }

    @Test
    public void showsThePushCategoriesAndSavesASwitch() {
        // Two push categories carry bits 1 and 2, and push_perm is 1. Only bit 1 is set, so the
        // first switch starts on and the second off.
        LocalServer.write("/msgcenter/v2/push_config/add", json("{perm_conf: [{name: '行情', push_bit: 1}, {name: '资讯', push_bit: 2}],"
                + " push_perm: 1, mute_start: '22:30', mute_end: '08:00'}"));
        NoticeSettingActivity page = Robolectric.buildActivity(NoticeSettingActivity.class).setup().get();
        Wait.until("the categories", () -> page.permissionItems.size() == 2);
        // The mute window shows as its start and end on two lines.
        Seen.awaitText(page, "22:30\n08:00");
        assertTrue(page.permissionItems.get(0).isSwitchOn());
        assertFalse(page.permissionItems.get(1).isSwitchOn());
        // Checking the second switch adds bit 2, and 1 | 2 gives 3, the push_perm the save must
        // send.
        page.permissionItems.get(1).permissionSwitch.setChecked(true);
        // The written config is the first record under push_config, so the save is the second and
        // is read at index 1.
        Wait.until("the save", () -> LocalServer.records("/msgcenter/v2/push_config").size() == 2);
        assertEquals("3", LocalServer.records("/msgcenter/v2/push_config").get(1).get("push_perm").getAsString());
    }

    @Test
    public void aMutedConfigKeepsItsHoursWhenShown() {
        // All bits are off and muting is on; changing a switch must send the mute hours back
        // unchanged.
        LocalServer.write("/msgcenter/v2/push_config/add", json("{perm_conf: [{name: '行情', push_bit: 1}],"
                + " push_perm: 0, is_mute: 1, mute_start: '22:30', mute_end: '08:00'}"));
        NoticeSettingActivity page = Robolectric.buildActivity(NoticeSettingActivity.class).setup().get();
        Seen.awaitText(page, "22:30\n08:00");
        // The only category sits at index 0.
        page.permissionItems.get(0).permissionSwitch.setChecked(true);
        Wait.until("the save", () -> LocalServer.records("/msgcenter/v2/push_config").size() >= 2);
        assertEquals("22:30", LocalServer.records("/msgcenter/v2/push_config").get(1).get("mute_start").getAsString());
    }

    @Test
    public void messageSettingsOpenTheSystemMessages() {
        MessageSettingActivity page = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        page.findViewById(R.id.rl_systemMess).performClick();
        assertEquals(VersionDescriptionActivity.class.getName(), Wait.next(page).getComponent().getClassName());
    }

    @Test
    public void qaSettingsShowTheProfileAndEditThePrice() throws Exception {
        LocalServer.write("/questioncenter/api/v2/my_user_profile", json("{description: '十年铜贸易', question_money: 5, allow_ask: true}"));
        QaSettingActivity page = Robolectric.buildActivity(QaSettingActivity.class).setup().get();
        Seen.awaitText(page, "十年铜贸易");
        // question_money 5 shows with the 元 suffix, while the editor shows it as 5.0.
        Seen.awaitText(page, "5元");
        page.priceRow.rightArea.performClick();
        Intent next = Wait.next(page);
        assertEquals("提问价格", next.getStringExtra("title"));
        // The editor class is taken from the started Intent, so it is built exactly as the app
        // asked, and it is checked against UpdateNameActivity at the end.
        Activity editor = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Seen.awaitText(editor, "5.0").setText("20");
        // The right title-bar control saves, and the screen finishes once the fee reaches the
        // server.
        Seen.touch(editor.findViewById(R.id.rightLayout));
        Wait.until("the price saved", editor::isFinishing);
        assertEquals("20", LocalServer.records("/questioncenter/api/v2/fee").get(0).get("fee").getAsString());
        assertEquals(UpdateNameActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aboutChecksForUpdatesAndOpensTheDescription() {
        // With no newer version flagged, checking for updates answers with the latest-version
        // toast at once.
        UpdateUtil.hasNewVersion = false;
        NewAboutActivity page = Robolectric.buildActivity(NewAboutActivity.class).setup().get();
        page.findViewById(R.id.riseRowViewTwo).performClick();
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.rowSmmOther).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, Wait.next(page)).setup().get();
        // AboutActivity is built from the Intent the about row started, and its text must begin
        // with the group's name.
        assertTrue(Seen.awaitText(about, "~示例平台集团").getText().toString().startsWith("示例平台集团"));
    }

    /**
     * Gson's JsonParser accepts lenient JSON, so the cases can write single-quoted values and
     * unquoted names.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
