/*
 * Covers the information-express screens under Robolectric against LocalServer. Each test serves,
 * seeds the endpoints it needs and opens one screen. It then waits for text or state and checks
 * it: what a member sees, what a non-member is offered, the settings, and a rich message.
 * Membership is set through SpUtils.enableVip, and @After resets it so no test starts as a member.
 * The ink helper draws the price view off screen to see whether any of it spills past its bounds.
 * The latest helper reads the newest settings record the screen sent.
 */
package com.lanlenix.found.information;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.found.activity.information.Found_InformationExpressActivity;
import com.lanlenix.found.activity.information.Found_InformationExpressSetActivity;
import com.lanlenix.found.activity.information.MmsDetailActivity;
import com.lanlenix.quotation.activity.bayVip_All_activity.VIp_SurePay_Activity;
import com.lanlenix.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.LocalServer;

/** Information express: a non-member's offer (banner, price, buy, which opens the payment with a new order), a member's welcome on an empty feed, then the messages of the type chosen in the title's popup; the push settings as the server keeps them, a switch saving at once; a rich message. */
@RunWith(RobolectricTestRunner.class)
public class InformationExpressTest {
    @After
    public void notAMember() {
        // SpUtils.vipStatus is static, so without this reset a member set by one test would carry
        // into the next.
        SpUtils.vipStatus = -1;
    }

    @Test
    public void aMemberIsWelcomedThenSeesTheChosenTypesMessages() {
        serve();
        SpUtils.enableVip(4);
        Found_InformationExpressActivity screen = open(Found_InformationExpressActivity.class, new Intent());
        // The welcome shows while the feed has nothing in it.
        awaitText(screen, "友情提醒");
        awaitText(screen, "去选择品种");
        // The message is written only after the screen has loaded, so it can reach the list only
        // through the type picked in the popup. Its msg_content is itself a JSON string holding
        // the text.
        LocalServer.write("/msgcenter/express", json("{msg_id:1,msg_type:5,sub_type:6,msg_status:0,msg_content:'{\"msg_content\":\"沪铜主力收涨1.2%\"}'}"));
        screen.findViewById(R.id.ll_infoExpress_title).performClick();
        // The title opens a popup; the latest popup shown by the application is taken to be it.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView[] futures = new TextView[1];
        await("the popup's 期货", () -> (futures[0] = find(popup, "期货")) != null);
        futures[0].performClick();
        View row = awaitText(screen, "沪铜主力收涨1.2%");
        // The row's third ancestor is the item holding category_text, which must name the chosen
        // type.
        assertEquals("期货", ((TextView) ((View) row.getParent().getParent().getParent()).findViewById(R.id.category_text)).getText().toString());
        assertEquals("期货", ((TextView) screen.findViewById(R.id.tv_infoTitle)).getText().toString());
    }

    @Test
    public void aNonMemberSeesTheOfferWithItsPriceAndBuyButton() {
        serve();
        // Price 1980 for product 4, 资讯快递, which the pay screen is expected to name.
        LocalServer.write("/ordercenter/productlist/add", json("{product_id:'4',product_type:'1',product_name:'资讯快递',price:1980}"));
        Found_InformationExpressActivity screen = open(Found_InformationExpressActivity.class, new Intent());
        await("the offer's banner", () -> com.lanlenix.Seen.visible(screen.findViewById(R.id.iv_found_ie_xuanchuan)));
        await("the price", () -> ((TextView) screen.findViewById(R.id.tv_found_ie_price)).getText().toString().contains("1980"));
        // The price is drawn whole inside its view: no ink of it falls outside, where the screen cuts it off.
        int[] ink = ink(screen.findViewById(R.id.tv_found_ie_price));
        // Slot 0 counts inked pixels inside the view's bounds and must be above zero, so something
        // was drawn.
        assertTrue(ink[0] > 0);
        // Slot 1 counts inked pixels outside the bounds and must be zero.
        assertEquals(0, ink[1]);
        com.lanlenix.Seen.touch(screen.findViewById(R.id.tv_found_ie_buy));
        // The buy button's started Intent is taken from the shadow and then opened, so the pay
        // screen runs with the extras buy gave it.
        Intent buy = shadowOf(screen).getNextStartedActivity();
        assertEquals(VIp_SurePay_Activity.class.getName(), buy.getComponent().getClassName());
        VIp_SurePay_Activity pay = open(VIp_SurePay_Activity.class, buy);
        awaitText(pay, "资讯快递");
        // Only part of the order line is matched, so the order number itself is not fixed by the
        // test.
        awaitText(pay, "~订单号:VIP");
        awaitText(pay, "确认支付");
    }

    @Test
    public void settingsShowTheServersChoicesAndSaveASwitch() {
        serve();
        // In the served settings, 1 reads as checked and 2 as unchecked: price, quote and mms are
        // on, and news is off.
        LocalServer.write("/expresscenter/setting", json("{user_id:8,receive_price:1,receive_quote:1,receive_news:2,receive_mms:1}"));
        Found_InformationExpressSetActivity screen = open(Found_InformationExpressSetActivity.class, new Intent());
        // News going unchecked marks the settings as applied, so the other boxes can be read after
        // it.
        await("the settings", () -> !screen.newsCheckBox.isChecked());
        assertTrue(screen.priceCheckBox.isChecked());
        assertTrue(screen.mmsCheckBox.isChecked());
        // The click goes to the inner checkBox, the view that takes the tap.
        screen.priceCheckBox.checkBox.performClick();
        // The switch saves at once; the wait ends when the newest record has price turned off as
        // "2".
        await("the saved settings", () -> "2".equals(latest().get("receive_price").getAsString()));
        JsonObject saved = latest();
        // The same record is expected to carry quote and news as "2" and mms as "1".
        assertEquals("2", saved.get("receive_quote").getAsString());
        assertEquals("2", saved.get("receive_news").getAsString());
        assertEquals("1", saved.get("receive_mms").getAsString());
        assertFalse(screen.priceCheckBox.isChecked());
    }

    @Test
    public void aRichMessageShowsItsTitleAndDate() {
        serve();
        LocalServer.write("/expresscenter/mms/12", json("{mms_id:12,mms_title:'铜市周报',mms_date:'2026-12-14',mms_content:'<p>铜</p>'}"));
        // The message id is passed as a long extra under "mmsid".
        MmsDetailActivity screen = open(MmsDetailActivity.class, new Intent().putExtra("mmsid", 12L));
        awaitText(screen, "铜市周报");
        awaitText(screen, "2026-12-14");
    }

    /** The view drawn on its own with room around it: its inked pixels inside its bounds, and outside them. */
    private static int[] ink(View view) {
        // A 20-pixel margin on each side gives room to catch ink drawn past the view's edges.
        int m = 20, w = view.getWidth(), h = view.getHeight();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(w + 2 * m, h + 2 * m, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(drawn);
        // Moves the origin to (m, m) so the view lands in the middle of the larger bitmap.
        canvas.translate(m, m);
        view.draw(canvas);
        int[] ink = new int[2];
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // Any pixel that is not fully transparent counts as ink.
                if (android.graphics.Color.alpha(drawn.getPixel(x, y)) != 0) {
                    // With m 20, w 100 and h 40, a pixel at (10, 30) lies left of x = 20, so it
                    // counts as outside, in slot 1; one at (50, 30) counts as inside, in slot 0.
                    ink[x >= m && x < m + w && y >= m && y < m + h ? 0 : 1]++;
                }
            }
        }
        return ink;
    }

    private static JsonObject latest() {
        // Takes the last record, which is the one most recently sent.
        List<JsonObject> records = LocalServer.records("/expresscenter/setting");
        return records.get(records.size() - 1);
    }
}
