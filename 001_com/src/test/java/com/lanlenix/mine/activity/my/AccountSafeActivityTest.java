/*
 * Covers the account and safety screens against the local server, seeded with one account, with
 * token-1 saved before each test so requests run as that user. One test checks the masked phone
 * and the unbound wechat row, and that the row's arrow starts BindWechatActivity. Another loads
 * the user first, then binds a new phone by code. The last serves a device list whose single
 * device is this one, then checks the header, the row and the tip dialog.
 */
package com.lanlenix.mine.activity.my;

import com.lanlenix.Seen;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.network.ApiConfig;
import server.LocalServer;
import server.MineServer;

/** Account and safety: the rows show the user's phone and WeChat state; binding a phone; the bound devices and their tip dialog. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeActivityTest {
    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        MineServer.seed();
        SpUtils.saveStringAndSync("token", "token-1");
    }

    @Test
    public void showsTheAccountAndOpensWechatBinding() {
        AccountSafeActivity page = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        // The phone is shown masked, with its middle digits replaced by asterisks.
        Seen.awaitText(page, "138****0000");
        // The status text must be in the row's subtitle view itself, not just anywhere in the row.
        assertEquals(page.wechatRow.subtitleView, Seen.find(page.wechatRow, "未绑定"));
        page.wechatRow.rightArea.performClick();
        assertEquals(BindWechatActivity.class.getName(), Wait.next(page).getComponent().getClassName());
    }

    @Test
    public void bindsANewPhone() {
        // The cached user is cleared and reloaded, and the test waits for it, so the bind screen
        // opens with a user already present.
        UserInfoManager.INS().clear();
        UserInfoManager.INS().refresh();
        Wait.until("the user", () -> UserInfoManager.INS().get() != null);
        BindPhoneActivity page = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        page.codeFragment.phoneEdit.setText("13900000000");
        page.codeFragment.vercodeEdit.setText("1234");
        page.codeFragment.submitButton.performClick();
        Wait.until("the binding", page::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000000", LocalServer.records("/usercenter/account").get(0).get("cellphone").getAsString());
    }

    @Test
    public void listsTheBoundDevices() {
        // The device number is this device's own id, so the row is marked as the current device.
        LocalServer.write("/usercenter/5.0/udm/user_device", JsonParser.parseString("{total: 5, used: 1, bind_list: [{device_no: '"
                + ApiConfig.getDeviceId() + "', device_name: 'Pixel', device_type: 'app'}]}").getAsJsonObject());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindDeviceManageActivity.class).putExtra("isClear", false);
        BindDeviceManageActivity page = Robolectric.buildActivity(BindDeviceManageActivity.class, intent).setup().get();
        // The header carries the total and used counts from the served list.
        Seen.awaitText(page, "当前绑定设备（自主解绑 5 次/年，当前已操作解绑 1 次）");
        assertNotNull(Seen.find(Seen.awaitRow(page.binding.listView, 0), "(当前设备)Pixel"));
        // Loading the list must not start any other screen.
        assertNull(shadowOf(page).getNextStartedActivity());

        Seen.touch(page.binding.actionIcon);
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View close = tip.findViewById(R.id.iv_close);
        Wait.until("the tip dialog", () -> Seen.visible(close));
        assertNotNull(Seen.find(tip.getWindow().getDecorView(), "账号安全与设备管理提示"));
        assertNotNull(Seen.find(tip.getWindow().getDecorView(), "~自主解绑每年限5次"));
        Seen.touch(tip, close);
        // The close icon dismisses the tip dialog.
        assertFalse(tip.isShowing());
    }
}
