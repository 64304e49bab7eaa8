/*
 * Lists two bound devices, this phone's own and a second one, in BindDeviceManageActivity. It
 * follows the second row's unbind control to UnBindActivity, enters a code, and checks the request
 * the server receives.
 */
package com.lanlenix.mine.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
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

/** Unbinding another device from the bound devices' list with the SMS code sent to the account's phone. */
@RunWith(RobolectricTestRunner.class)
public class UnBindActivityTest {
    @Before
    public void serve() {
        // Every case starts from an empty server with a logged-in token.
        LocalServer.start();
        LocalServer.clear();
        SpUtils.saveStringAndSync("token", "token-1");
    }

    @Test
    public void unbindsADeviceFromTheList() {
        // The first bound device carries this phone's own device id, so the second entry,
        // device-2, is the other device to unbind.
        LocalServer.write("/usercenter/5.0/udm/user_device", JsonParser.parseString("{total: 5, used: 1, country_code: '86',"
                + " cellphone: '13800000000', bind_list: [{device_no: '" + ApiConfig.getDeviceId() + "', device_name: 'Pixel',"
                + " device_type: 'app'}, {device_no: 'device-2', device_name: 'Pad', device_type: 'app'}]}").getAsJsonObject());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindDeviceManageActivity.class).putExtra("isClear", false);
        BindDeviceManageActivity list = Robolectric.buildActivity(BindDeviceManageActivity.class, intent).setup().get();
        // Row 1 is the second device, and its label shows the device type in capitals before the
        // name, as (APP)Pad.
        View pad = Seen.awaitRow(list.binding.listView, 1);
        assertNotNull(Seen.find(pad, "(APP)Pad"));
        Seen.find(pad, "解绑").performClick();
        UnBindActivity page = Robolectric.buildActivity(UnBindActivity.class, Wait.next(list)).setup().get();
        // The unbind page must show the account's cellphone from the device list response.
        Seen.awaitText(page, "13800000000");
        // 1234 is typed into the code field and is later expected as vcode in the request.
        page.binding.picVercodeView.getVercode().setText("1234");
        Seen.awaitText(page, "解绑").performClick();
        // The page finishes only after the server has accepted the unbinding.
        Wait.until("the unbinding", page::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = LocalServer.records("/usercenter/5.0/udm/unbind_user_device_by_token").get(0);
        // Device number, phone and code are joined into one string, so a single comparison checks
        // all three.
        assertEquals("device-2 13800000000 1234", sent.get("device_no").getAsString() + " " + sent.get("cellphone").getAsString()
                + " " + sent.get("vcode").getAsString());
    }
}
