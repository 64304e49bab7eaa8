/*
 * Robolectric tests of the steel spot service offer and the free trial form it opens. Before each
 * test, serve starts, clears and seeds the local server, then writes a steel price for product 502
 * and two services under both the order and spot centers, with only one of them linked to product
 * 502. Each test reaches the offer through open(). The trial test goes on from the offer's apply
 * click to ApplyFreeTrialActivity, built from the intent that click started, and then reads back
 * what the server recorded.
 */
package com.lanlenix.quotation.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import server.LocalServer;
import server.PriceServer;

/** A steel price's service offer (what the price details open for a price one may not see) and its free trial form. */
@RunWith(RobolectricTestRunner.class)
public class SteelSpotServiceScreensTest {
    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        write("/spotcenter/steel/price", "{category_id:12,product_breed:'螺纹钢',product_id:'502',product_name:'线材',market:'上海',spec:'8mm',origin:'沙钢'}");
        // Only service 8 is linked to product 502, though both 7 and 8 are written below, so the
        // offer test's single displayed service named 钢铁历史价格 shows the list is narrowed to this
        // price's services.
        write("/spotcenter/v3/related_services", "{product_id:'502',services:[8]}");
        write("/ordercenter/v2/service", "{service_id:7,service_name:'有色金属历史价格',status:1,price:3000,service_description:'有色'}");
        write("/ordercenter/v2/service", "{service_id:8,service_name:'钢铁历史价格',status:1,price:2000,service_description:'钢铁'}");
        write("/spotcenter/v3/service", "{service_id:7,simple_name:'有色',service_name:'有色金属历史价格'}");
        write("/spotcenter/v3/service", "{service_id:8,simple_name:'钢铁',service_name:'钢铁历史价格'}");
    }

    @Test
    public void serviceOfferShowsTheSteelPriceAndOnlyItsServicesWhileUnpaid() {
        // The expected apply label 申请7天试用 carries this days value of 7.
        write("/usercenter/trial_days", "{kaiguan:true,days:7}");
        QuotationSpotServiceActivity screen = open();
        // The screen loads after setup, so all four conditions are polled together; "8mm 沙钢" is
        // the spec and origin joined by a space.
        Seen.await("the price, its service and, as it is not paid for, the trial offer", () -> screen.displayedServices.size() == 1
                && "申请7天试用".equals(screen.applyTrialText.getText().toString())
                && Seen.find(screen.getWindow().getDecorView(), "线材") != null
                && Seen.find(screen.getWindow().getDecorView(), "8mm 沙钢") != null);
        assertEquals("钢铁历史价格", screen.displayedServices.get(0).service_name);
    }

    @Test
    public void freeTrialFormPicksThePricesServiceAndSendsTheApplication() {
        // The account's real name, company and cellphone are what the form shows and what the sent
        // application must carry.
        write("/usercenter/account", "{user_name:'lisi',real_name:'李四',cellphone:'13800000000',company_name:'上海钢联'}");
        QuotationSpotServiceActivity offer = open();
        offer.applyTrialText.performClick();
        // getNextStartedActivity hands back the intent the apply click started; its productId must
        // be the 502 given to open().
        Intent form = shadowOf(offer).getNextStartedActivity();
        assertEquals("502", form.getStringExtra("productId"));
        ApplyFreeTrialActivity screen = Robolectric.buildActivity(ApplyFreeTrialActivity.class, form).setup().get();
        // Name and product fill in after setup; tvProduct shows simple_name 钢铁 of service 8, the
        // only service linked to this price.
        Wait.until("the user's name and the picked service", () -> "李四".equals(text(screen, R.id.etName))
                && "钢铁".equals(text(screen, R.id.tvProduct)));
        ((TextView) screen.findViewById(R.id.etPosition)).setText("采购");
        ((TextView) screen.findViewById(R.id.etVerifyCode)).setText("1234");
        // Position and verify code are filled by hand before applying; the wait then holds until
        // the server has recorded a post to user_trial.
        screen.findViewById(R.id.tvApply).performClick();
        Wait.until("the application", () -> !LocalServer.records("/usercenter/5.0/user_trial").isEmpty());
        JsonObject sent = LocalServer.records("/usercenter/5.0/user_trial").get(0);
        // 8 is the picked service's id, not 7, which also exists on the server.
        assertEquals("8", sent.get("service_id").getAsString());
        assertEquals("上海钢联", sent.get("contact_company").getAsString());
        assertEquals("13800000000", sent.get("cellphone").getAsString());
    }

    /**
     * start is called on a plain built Activity, and the intent it starts is taken through
     * shadowOf to build the offer screen.
     */
    private static QuotationSpotServiceActivity open() {
        Activity details = Robolectric.buildActivity(Activity.class).setup().get();
        QuotationSpotServiceActivity.start(details, "502", 4);
        return Robolectric.buildActivity(QuotationSpotServiceActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Gson's JsonParser is lenient, so the unquoted keys and single-quoted strings used throughout
     * these tests parse into a JsonObject.
     */
    private static void write(String path, String json) {
        LocalServer.write(path, JsonParser.parseString(json).getAsJsonObject());
    }
}
