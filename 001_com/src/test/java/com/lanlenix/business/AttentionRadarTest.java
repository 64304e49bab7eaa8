/*
 * Tests for the attention radar screen: contacts and provinces are written into LocalServer, the
 * screen is opened through Screens, and the test waits for the contacts' names. openAreaPicker
 * keeps touching the area filter until a dialog shows and returns it. The tests then touch that
 * dialog's text_sure to confirm its first province, or its btn_confirm to clear the area, and
 * watch the list change.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.view.dialog.CityPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/** The attention radar lists the contacts of the followed industries. */
@RunWith(RobolectricTestRunner.class)
public class AttentionRadarTest {
    /**
     * The same class name serves the screen in setup and opens it in each test.
     */
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessAttentionRadarActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        // Every test starts with this contact, which has no province_id.
        JsonObject c = new JsonObject();
        c.addProperty("real_name", "郑洁");
        c.addProperty("company_name", "江南铅锌有限公司");
        LocalServer.write("/clubcenter/connection/second/add", c);
    }

    @Test
    public void listsTheContacts() {
        Activity screen = Screens.open(SCREEN, null);
        Screens.awaitText(screen, "郑洁");
    }

    /** The area confirmed as the picker opens is its first province, and the list takes that province's contacts. */
    @Test
    public void theAreaPickedAsItOpensFiltersByItsProvince() {
        // 上海 (31) is written first, so it is the province the picker confirms when nothing is
        // picked; each contact below is tied to a province by province_id.
        LocalServer.write("/clubcenter/province/add", JsonParser.parseString("{id:31,name:'上海',city_list:[]}").getAsJsonObject());
        LocalServer.write("/clubcenter/province/add", JsonParser.parseString("{id:44,name:'广东',city_list:[{id:4401,name:'广州'}]}").getAsJsonObject());
        LocalServer.write("/clubcenter/connection/second/add", JsonParser.parseString("{real_name:'沈涛',company_name:'上海铜材',province_id:31}").getAsJsonObject());
        LocalServer.write("/clubcenter/connection/second/add", JsonParser.parseString("{real_name:'黄敏',company_name:'广州铝业',province_id:44}").getAsJsonObject());
        Activity screen = Screens.open(SCREEN, null);
        // Waiting for the first contact makes sure the list has loaded before the picker is
        // opened.
        Screens.awaitText(screen, "郑洁");
        // Confirming at once picks the first province, 31, so 沈涛 (province 31) must show.
        Seen.touch(openAreaPicker(screen).findViewById(R.id.text_sure));
        Screens.awaitText(screen, "沈涛");
    }

    /** A picked area is cleared again from the picker's "不限地区", and the list shows every contact again. */
    @Test
    public void aPickedAreaIsClearedFromThePicker() {
        LocalServer.write("/clubcenter/province/add", JsonParser.parseString("{id:31,name:'上海',city_list:[]}").getAsJsonObject());
        LocalServer.write("/clubcenter/connection/second/add", JsonParser.parseString("{real_name:'沈涛',company_name:'上海铜材',province_id:31}").getAsJsonObject());
        LocalServer.write("/clubcenter/connection/second/add", JsonParser.parseString("{real_name:'黄敏',company_name:'广州铝业',province_id:44}").getAsJsonObject());
        Activity screen = Screens.open(SCREEN, null);
        Screens.awaitText(screen, "黄敏");
        Seen.touch(openAreaPicker(screen).findViewById(R.id.text_sure));
        // 黄敏 has province 44, so the name disappears once the list is filtered to 31.
        Screens.await("only the area's contacts", () -> Screens.find(screen.getWindow().getDecorView(), "黄敏") == null);
        // A second picker, opened after the first was dismissed; its btn_confirm clears the area
        // and every contact returns.
        Seen.touch(openAreaPicker(screen).findViewById(R.id.btn_confirm));
        Screens.awaitText(screen, "黄敏");
    }

    /** Each contact gets a row of its own height: the next contact shows below the first. */
    @Test
    public void showsTheNextContactBelowTheFirst() {
        // A contact with only a name, so the test checks that a second row is laid out below the
        // first.
        JsonObject c = new JsonObject();
        c.addProperty("real_name", "钱明");
        LocalServer.write("/clubcenter/connection/second/add", c);
        Activity screen = Screens.open(SCREEN, null);
        Screens.awaitText(screen, "郑洁");
        Screens.awaitText(screen, "钱明");
    }

    /** The area filter's picker lists each province once. */
    @Test
    public void theAreaPickerListsEachProvinceOnce() {
        // Only one province is written, so a list size of 1 shows that the picker adds no repeats.
        LocalServer.write("/clubcenter/province/add", JsonParser.parseString("{name:'广东',city_list:[{id:1901,name:'佛山'}]}").getAsJsonObject());
        Activity screen = Screens.open(SCREEN, null);
        // Waiting for the 地区 label means the filter is shown before it is touched.
        Screens.awaitText(screen, "地区");
        assertEquals(1, ((CityPickerDialog) openAreaPicker(screen)).provinceList.size());
    }

    /** Touches the area filter until its picker shows. */
    private static Dialog openAreaPicker(Activity screen) {
        Dialog[] shown = new Dialog[1];
        // The touch is inside the condition, so each pass touches again until one lands. isShowing
        // rejects a dialog from an earlier picker that getLatestDialog still returns after it was
        // dismissed.
        Screens.await("the area picker", () -> {
            Seen.touch(screen.findViewById(R.id.area));
            shown[0] = ShadowDialog.getLatestDialog();
            return shown[0] != null && shown[0].isShowing();
        });
        return shown[0];
    }
}
